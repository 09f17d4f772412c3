package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.scale.IVerticalScaleType;
import com.miremex.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractPlot extends AbstractChart implements IDatasetExpressions, IVerticalScaleType {
	/**
	 * Lower bound of the vertical scale as source code; it is disabled in the editor while the
	 * scale type is AUTO, but it is still kept and cloned.
	 */
	@Clone
	@CodeField
	@Section(SectionName.SCALE_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR, widthPolicy = WidthPolicy.HALF, labelColumn = Column.NONE)	
	@Label(LabelsRepo.FROM)
	@TopAdjacent("Chart Vertical Scale Type")
	@Disable(conditions = {@Condition(propertyName = "Chart Vertical Scale Type", values = HideDisableValue.CHART_SCALE_AUTO)})
	@Property("Chart Vertical Scale From Code")	
	private String verScaleFromExpression = "0";
	
	/**
	 * Upper bound of the vertical scale as source code; it is laid out to the right of the "from"
	 * field and is disabled under the same AUTO condition.
	 */
	@Clone
	@CodeField
	@Section(SectionName.SCALE_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR, widthPolicy = WidthPolicy.HALF, labelColumn = Column.NONE)	
	@Label(LabelsRepo.TO)
	@LeftAdjacent("Chart Vertical Scale From Code")
	@Disable(conditions = {@Condition(propertyName = "Chart Vertical Scale Type", values = HideDisableValue.CHART_SCALE_AUTO)})
	@Property("Chart Vertical Scale To Code")	
	private String verScaleToExpression = "1";
	
	/**
	 * The scale type radio sits below a different property depending on the subclass: the
	 * horizontal scale "from" field for Plot and the time window field for TimePlot.
	 */
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(WidgetType.SCALE_TYPE_RADIO)
	@Label(LabelsRepo.VERTICAL_SCALE)	
	@TopAdjacent(customAdjacent = {@CustomAdjacent(value = "Chart Horizontal Scale From Code", classes = Plot.class),
			@CustomAdjacent(value = "Time Window Expression Code", classes = TimePlot.class)})
	@Generate
	@Property("Chart Vertical Scale Type")	
	private ScaleTypeEnum verScaleType = ScaleTypeEnum.AUTO;
	
	/**
	 * Ordered child list. Its order is the order the items are shown and generated in. It is
	 * exposed only as a read-only view, so every change goes through the methods below and fires
	 * one of the three dependency events.
	 */
	@Clone
	@NoReport
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.PLOT_ITEMS)
	@Dependency(value = {"Abstract Plot Data Item Added","Abstract Plot Data Item Removed","Abstract Plot Data Item Inserted"})
	@Generate(generationPropertyNames = {"Abstract Plot Data Item Added"})
	@Property(value = "Plot Expressions", readOnly = true)
	private final List<PlotExpression> datasetExpressions = new ArrayList<>();
	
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
	 * Shows or hides a line on the plot.
	 */
	@Clone
	@Section(SectionName.APPEARANCE_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.DRAW_LINE)
	@TopAdjacent("Chart Area Grid Color")
	@Property("Draw Line")
	private boolean drawLine = true;
	
	/**
	 * {@link InterpolationEnum}
	 */
	@Clone
	@Section(SectionName.APPEARANCE_SECTION)
	@Widget(WidgetType.INTERPOLATION_RADIO)
	@Label(LabelsRepo.INTERPOLATION)
	@TopAdjacent("Draw Line")
	@Hide(conditions = {@Condition(propertyName = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)})
	@Property("Interpolation")
	private InterpolationEnum interpolation = InterpolationEnum.LINEAR;
	

	public AbstractPlot() {
		super();
	}

	public AbstractPlot(String name) {
		super(name);
	}

	/**
	 * Returns vertical scale from code expression value.
	 * @return expression
	 */
	@Override
	public String getVerScaleFromExpression() {
		// Stored code is normalized on input and formatted again on output, so this may differ
		// from the string passed to the setter.
		return formatOutputCode(verScaleFromExpression);
	}

	/**
	 * Returns vertical scale to code expression value.
	 * @return expression
	 */
	@Override
	public String getVerScaleToExpression() {
		return formatOutputCode(verScaleToExpression);
	}

	/**
	 * Returns vertical scale type value.
	 * @return {@link ScaleTypeEnum}
	 */
	@Override
	public ScaleTypeEnum getVerScaleType() {
		return verScaleType;
	}

	/**
	 * Sets vertical scale from code expression value.
	 * @param code
	 */
	@Override
	public void setVerScaleFromExpression(String code) {
		String oldValue = verScaleFromExpression;
		// The old value is read before formatting so the event carries the previously stored text.
		verScaleFromExpression = formatInputCode(code);
		firePropertyChange("Chart Vertical Scale From Code", oldValue, verScaleFromExpression);
	}

	/**
	 * Sets vertical scale to code expression value.
	 * @param code
	 */
	@Override
	public void setVerScaleToExpression(String code) {
		String oldValue = verScaleToExpression;
		verScaleToExpression = formatInputCode(code);
		firePropertyChange("Chart Vertical Scale To Code", oldValue, verScaleToExpression);
	}

	/**
	 * Sets vertical scale type.
	 * @param type  {@link ScaleTypeEnum}
	 */
	@Override
	public void setVerScaleType(ScaleTypeEnum type) {
		ScaleTypeEnum oldValue = verScaleType;
		this.verScaleType = type;
		firePropertyChange("Chart Vertical Scale Type", oldValue, verScaleType);
	}

	@Override
	public List<PlotExpression> getDatasetExpressions() {
		// Callers get a read-only view; modifying it throws UnsupportedOperationException.
		return Collections.unmodifiableList(datasetExpressions);
	}

	/**
	 * Adds given dataset expression to the end of the list.
	 * @param expression
	 */
	public void addDatasetExpression(PlotExpression expression) {
		datasetExpressions.add(expression);
		// The parent is set after the add, so the expression is already in the list when it is
		// linked.
		expression.setParent(this);
		firePropertyChange("Abstract Plot Data Item Added", null, expression); 
	}

	/**
	 * Adds given dataset expression to specified index.
	 * @param expression
	 * @param index
	 */
	public void addDatasetExpression(PlotExpression expression, int index) {
		// Here index may equal size(), which appends; outside 0..size() the list throws
		// IndexOutOfBoundsException before the parent is set or any event is fired.
		datasetExpressions.add(index, expression);
		expression.setParent(this);
		firePropertyChange("Abstract Plot Data Item Added", null, expression); 
	}

	/**
	 * Inserts given dataset expression to specified index or throws IndexOutOfBoundsException if the item is not present in datasetExpressions list.
	 * 
	 * @param expression
	 * @param index
	 * @throws IndexOutOfBoundsException  if index is out of bounds
	 */
	public void insertDatasetExpression(PlotExpression expression, int index) {
		// Moves an item already in the list. Valid targets are 0..size()-1; on an empty list every
		// index fails. Example: with 3 items, index 3 is rejected here although
		// addDatasetExpression would accept it.
		if (index > datasetExpressions.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		int oldIndex = datasetExpressions.indexOf(expression);
		// if old index = -1 then List doesn't have this item
		if (oldIndex == -1) {
			throw new IndexOutOfBoundsException("List does not contain the item!");
		}
		// The item is removed before it is re-added, so the target index counts positions after
		// removal. Example: moving the item at 0 to 2 in [a,b,c] gives [b,c,a].
		datasetExpressions.remove(oldIndex);
		datasetExpressions.add(index, expression);
		// The moved expression is passed as the old value and the new value is null, the same
		// shape as the remove event.
		firePropertyChange("Abstract Plot Data Item Inserted", expression, null);
	}

	/**
	 * Removes given dataset expression.
	 * @param expression
	 * @return
	 */
	public boolean removeDatasetExpression(PlotExpression expression) {
		// List.remove uses equals, so only the first equal occurrence is removed. No event fires
		// when nothing was removed.
		boolean contains = datasetExpressions.remove(expression);
		if (contains) {
			firePropertyChange("Abstract Plot Data Item Removed", expression, null);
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
		// The element is read before removal so the event can carry it.
		PlotExpression expression = datasetExpressions.get(index);
		datasetExpressions.remove(index);
		firePropertyChange("Abstract Plot Data Item Removed", expression, null);
	}
	
	@Override
	public int indexOf(ColoredExpression expression) {
		return datasetExpressions.indexOf(expression);
	}

	/**
	 * Returns dataset expression with specified index.
	 * @param index
	 * @return  plotExpression {@link PlotExpression}
	 */
	public PlotExpression getDatasetExpression(int index) {
		return datasetExpressions.get(index);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement element) {
		return element instanceof PlotExpression;
	}

	@Override
	public void addModelElement(AbstractModelElement element) {
		if (acceptAsChild(element)) {
			// Goes through addDatasetExpression so the parent link and the "added" event happen,
			// unlike a direct list add.
			addDatasetExpression((PlotExpression) element);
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
		if (element instanceof PlotExpression) {
			// Elements of other types are not children here, so the method reports false instead
			// of throwing.
			return removeDatasetExpression((PlotExpression)element);
		}
		return false;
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
		// Boxed so that firePropertyChange receives objects for both old and new values.
		Long oldValue = this.samplesToKeep;
		this.samplesToKeep = samplesToKeep;
		firePropertyChange("Dataset Samples To Keep", oldValue, Long.valueOf(samplesToKeep));
	}
	
	/**
	 * Checks if the line is currently shown on the plot.
	 * @return
	 */
	public boolean isDrawLine() {
		return drawLine;
	}
	
	/**
	 * Returns {@link InterpolationEnum}
	 * @return enum
	 */
	public InterpolationEnum getInterpolation() {
		return interpolation;
	}

	/**
	 * Shows or hides a line on the plot.
	 * @param drawLine
	 */
	public void setDrawLine(boolean drawLine) {
		Boolean oldValue = this.drawLine;
		this.drawLine = drawLine;
		firePropertyChange("Draw Line", oldValue, Boolean.valueOf(drawLine));
	}
	
	/**
	 * Sets {@link InterpolationEnum}
	 * @param interpolation
	 */
	public void setInterpolation(InterpolationEnum interpolation) {
		InterpolationEnum oldValue = this.interpolation;
		this.interpolation = interpolation;
		firePropertyChange("Interpolation", oldValue, interpolation);
	}
	
	
}
