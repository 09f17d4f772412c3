/*
 * Checks how chart datasets are created: `ModelElementFactory.createPlotExpression` picks each new
 * dataset's expression name and title from the chart's current dataset list and sets the parent.
 * It also sets a default point style that depends on the chart type. A `TimePlot` gets no points
 * and a plain `Plot` gets circles.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.miremex.ui.ModelElementFactory;

import org.junit.jupiter.api.Test;

class ChartDatasetsTest {

	@Test
	void newDatasetsGetFreeNamesAndTimePlotsDrawNoPoints() {
		ActiveObjectClass aoc = ModelElementFactory.createModelElement(ActiveObjectClass.class);
		TimePlot timePlot = ModelElementFactory.createElement(TimePlot.class, aoc);
		aoc.addModelElement(timePlot);
		// Each expression is added before the next one is created because the factory reads the
		// live list from `getDatasetExpressions()`. The first dataset is expected to be
		// "my_dataset" and the second "my_dataset1", so the second name only differs because the
		// first is already in the list.
		for (int i = 0; i < 2; i++)
			timePlot.addDatasetExpression(ModelElementFactory.createPlotExpression(timePlot.getDatasetExpressions(), 0xff0000ff, timePlot));

		PlotExpression second = timePlot.getDatasetExpression(1);
		assertEquals("my_dataset", timePlot.getDatasetExpression(0).getExpression());
		assertEquals("my_dataset1", second.getExpression());
		assertEquals("Dataset Title 1", second.getTitle());
		assertSame(timePlot, second.getParent());
		assertEquals(PointStyleEnum.NONE, second.getPointStyle());

		// The `Plot` is never added to `aoc`, yet the test still expects `CIRCLE` as the default
		// point style for a dataset created on it.
		Plot plot = ModelElementFactory.createElement(Plot.class, aoc);
		assertEquals(PointStyleEnum.CIRCLE, ModelElementFactory.createPlotExpression(plot.getDatasetExpressions(), 0, plot).getPointStyle());
	}
}
