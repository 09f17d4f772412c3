package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base for time charts that own an ordered list of colored expressions, a time window expression
 * and a label format. Its list API mirrors AbstractPlot's but uses different event names.
 */
public abstract class AbstractTimeChart extends AbstractChart implements IDatasetExpressions, ITimeChart {
	
	/**
	 * The editor places this field in the scale section for TimeStackChart and in the general
	 * section for TimeColorChart.
	 */
	@Clone
	@CodeField
	@Section(customSection = {@CustomSection(value = SectionName.SCALE_SECTION, classes = TimeStackChart.class),
			@CustomSection(value = SectionName.GENERAL_SECTION, classes = TimeColorChart.class)})
	@Widget(WidgetType.CODE_EDITOR_150)
	@Label(LabelsRepo.TIME_WINDOW)
	@Property("Time Window Expression Code")
	private String timeWindowExpression = "100";
	
	/**
	 * Read-only ordered child list; only one element can be selected at a time in the editor list
	 * widget.
	 */
	@Clone
	@NoReport
	@OneElementSelection
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.COLOR_EXPRESSIONS_LIST)
	@Dependency(value = {"Dataset Expression Added", "Dataset Expression Removed", "Dataset Expression Inserted"})
	@Property(value = "DATASET_EXPRESSIONS", readOnly = true)
	@Generate(generationPropertyNames = {"Dataset Expression Added"})
	private final List<ColoredExpression> datasetExpressions = new ArrayList<>();
	
	/**
	 * Value for the variable that defines how many samples to keep in memory
	 */
	@Clone
	@Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
	@Widget(WidgetType.WRAPPED_TEXT_EDITOR_INTEGER)
	@Label(LabelsRepo.DISPLAY_UP_TO)
	@TopAdjacent("ANALYSIS_UPDATE_TIME_PROPERTIES")
	@Property("Dataset Samples To Keep")
	private long samplesToKeep = 100;
	
	/**
	 * {@link LabelFormatEnum}
	 */
	@Clone
	@Section(SectionName.APPEARANCE_SECTION)
	@Widget(WidgetType.LABEL_FORMAT_COMBO)
	@Label(LabelsRepo.TIME_AXIS_FORMAT)
	@TopAdjacent(value = "Labels Vertical Position",
	customAdjacent = {@CustomAdjacent(value = "Labels Horizontal Position", classes = TimeColorChart.class)})
	@Property("Label Format")
	private LabelFormatEnum labelFormat = LabelFormatEnum.MODEL_TIME_UNITS;

	public AbstractTimeChart() {
		super();
	}

	public AbstractTimeChart(String name) {
		super(name);
	}

	/**
	 * An expression defining the time window of the time chart.
	 * @return expression
	 */
	@Override
	public String getTimeWindowExpression() {
		return formatOutputCode(timeWindowExpression);
	}
	
	/**
	 * An expression defining the time window of the time chart.
	 * @param timeWindowExpression
	 */
	@Override
	public void setTimeWindowExpression(String timeWindowExpression) {
		String oldValue = this.timeWindowExpression;
		// The input is normalized and stored; the event reports the stored form, not the raw
		// argument.
		this.timeWindowExpression = formatInputCode(timeWindowExpression);
		firePropertyChange("Time Window Expression Code", oldValue, this.timeWindowExpression);
	}	

	@Override
	public String getEngineShapeClassName() {
		return "Abstract Time Chart";
	}
	
	@Override
	public List<ColoredExpression> getDatasetExpressions() {
		return Collections.unmodifiableList(datasetExpressions);
	}

	/**
	 * Adds given dataset expression to the end of the list.
	 * @param expression
	 */
	public void addDatasetExpression(ColoredExpression expression) {
		datasetExpressions.add(expression);
		expression.setParent(this);
		firePropertyChange("Dataset Expression Added", null, expression); 
	}

	/**
	 * Adds given dataset expression to specified index.
	 * @param expression
	 * @param index
	 */
	public void addDatasetExpression(ColoredExpression expression, int index) {
		// index may equal size() to append; any other out-of-range value throws before the parent
		// is set or an event fires.
		datasetExpressions.add(index, expression);
		expression.setParent(this);
		firePropertyChange("Dataset Expression Added", null, expression); 
	}

	/**
	 * Inserts given dataset expression to specified index or throws IndexOutOfBoundsException if the item is not present in datasetExpressions list.
	 * 
	 * @param expression
	 * @param index
	 * @throws IndexOutOfBoundsException  if index is out of bounds
	 */
	public void insertDatasetExpression(ColoredExpression expression, int index) {
		// Valid targets are 0..size()-1 because the item is already present. The target counts
		// positions after the item is taken out.
		if (index > datasetExpressions.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		int oldIndex = datasetExpressions.indexOf(expression);
		// if old index = -1 then List doesn't have this item
		if (oldIndex == -1) {
			throw new IndexOutOfBoundsException("List does not contain the item!");
		}
		datasetExpressions.remove(oldIndex);
		datasetExpressions.add(index, expression);
		firePropertyChange("Dataset Expression Inserted", expression, null);
	}

	/**
	 * Removes given dataset expression.
	 * @param expression
	 * @return
	 */
	public boolean removeDatasetExpression(ColoredExpression expression) {
		// Only the first equal occurrence is removed, and the event fires only when something was
		// removed.
		boolean contains = datasetExpressions.remove(expression);
		if (contains) {
			firePropertyChange("Dataset Expression Removed", expression, null);
		}
		return contains;
	}

	/**
	 * Removes dataset expression with specified index.
	 * @param index
	 * @throws IndexOutOfBoundsException  if index is out of bounds
	 */
	public void removeDatasetExpression(int index) {
		if (index > datasetExpressions.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		Expression expression = datasetExpressions.get(index);
		datasetExpressions.remove(index);
		firePropertyChange("Dataset Expression Removed", expression, null);
	}
	
	@Override
	public int indexOf(ColoredExpression expression) {
		return datasetExpressions.indexOf(expression);
	}

	/**
	 * Returns dataset expression with specified index.
	 * @param index
	 * @return  {@link ColoredExpression}
	 */
	public ColoredExpression getDatasetExpression(int index) {
		return datasetExpressions.get(index);
	}	
	
	@Override
	public boolean acceptAsChild(AbstractModelElement element) {
		return element instanceof ColoredExpression;
	}

	@Override
	public void addModelElement(AbstractModelElement element) {
		if (acceptAsChild(element)) {
			// Unlike addDatasetExpression, this adds straight to the list: no parent is set and no
			// "Dataset Expression Added" event fires.
			datasetExpressions.add((ColoredExpression) element);
		} else {
			throw new IllegalStateException(this.getClass().getSimpleName() + ".addModelElement: incorrect element" + element);
		}
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		return getDatasetExpressions();
	}

	@Override
	public Collection<? extends Expression> getItemExpressions() {
		return getDatasetExpressions();
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		if (element instanceof ColoredExpression) {
			// Any other element type returns false rather than throwing.
			return removeDatasetExpression((ColoredExpression)element);
		}
		return false;
	}
	
	/**
	 * Returns {@link LabelFormatEnum}
	 * @return
	 */
	@Override
	public LabelFormatEnum getLabelFormat() {
		return labelFormat;
	}

	/**
	 * Sets {@link LabelFormatEnum}
	 * @param format
	 */
	@Override
	public void setLabelFormat(LabelFormatEnum format) {
		LabelFormatEnum oldValue = labelFormat;
		labelFormat = format;
		firePropertyChange("Label Format", oldValue, format);
	}
	
	@Override
	public long getSamplesToKeep() {
		return samplesToKeep;
	}

	/**
	 * Sets value for the variable that defines how many samples to keep in memory
	 * @param samplesToKeep
	 */
	public void setSamplesToKeep(long samplesToKeep) {
		// Boxed for the property change event; the new value is boxed explicitly as well.
		Long oldValue = this.samplesToKeep;
		this.samplesToKeep = samplesToKeep;
		firePropertyChange("Dataset Samples To Keep", oldValue, Long.valueOf(samplesToKeep));
	}
}
