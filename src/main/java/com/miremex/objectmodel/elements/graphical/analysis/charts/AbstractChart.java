/*
 * Base model element for charts. It holds size and position values with their paired code strings,
 * colours, the chart-area, legend and labels parts, visibility, selection and replication code,
 * time-window settings, and data auto-update and logging options. Each setter here saves the old
 * value, stores the new one and fires a property change under the same name used in that field's
 * @Property annotation. Code strings pass through formatInputCode when stored and formatOutputCode
 * when read. Subclasses supply the item expressions and the engine class name, and clone rebuilds
 * the parts and parent links for the copy.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.cloud.IOutput;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.ISizeCode;
import com.miremex.objectmodel.elements.graphical.IVisibleCode;
import com.miremex.objectmodel.elements.graphical.IXYCode;
import com.miremex.objectmodel.elements.graphical.TimeoutUnitEnum;
import com.miremex.objectmodel.elements.graphical.analysis.IDataUpdatingElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.ChartArea;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.Labels;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.Legend;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.controls.IReplicatable;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.AbstractLevelElement;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.util.CloneSupport;
import com.miremex.util.CodeGenMethod;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractChart extends AbstractLevelElement implements IContainer, IOutput, IRCNode, IGroupable, IResizable,
		ISizeCode, IVisibleCode, IXYCode, IDataUpdatingElement, IEngineClassPresenter, IReplicatable {

	/**
	 * Still cloned and still fires "Embedded Icon" on change, so reading or setting it keeps
	 * working even though it is deprecated.
	 */
	@Deprecated
	@Property("Embedded Icon")
	@Clone
	private boolean embeddedIcon = false;

	/**
	 * New charts start at 260 wide by 210 high; the dualWith attribute pairs this number with
	 * "Width Code".
	 */
	@Property("Width")
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Label(LabelsRepo.WIDTH)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Width Code", widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("x")
	@Clone
	private double width = 260;

	/**
	 * Stored in the form produced by formatInputCode; getWidthCode converts it back with
	 * formatOutputCode, so callers never see the stored form.
	 */
	@Property("Width Code")
	@CodeField
	@Clone
	private String widthCode = "";

	@Property("Height")
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Label(LabelsRepo.HEIGHT)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Height Code", widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("y")
	@Clone
	private double height = 210;

	@Property("Height Code")
	@CodeField
	@Clone
	private String heightCode = "";

	/**
	 * An Integer rather than an int, so null can mean no colour set; null is the default. Its
	 * editor placement varies by subclass: PieChart is ignored, TimePlot sits under "Label
	 * Format", and the time stack and colour charts sit under "Labels Text Color".
	 */
	@Property("Abstract Chart Background Color")
	@Section(SectionName.APPEARANCE_SECTION)
	@Label(LabelsRepo.BACKGROUND_COLOR)
	@Widget(WidgetType.NO_FILL_COLOR_EDITOR)
	@TopAdjacent(value = "Labels Vertical Position", ignore = PieChart.class, customAdjacent= {
		@CustomAdjacent(value = "Label Format", classes =TimePlot.class),
		@CustomAdjacent(value = "Labels Text Color", classes = {TimeStackChart.class, TimeColorChart.class})})
	@Clone
	private Integer backgroundColor = null;

	/**
	 * Null by default, like the background colour.
	 */
	@Property("Abstract Chart Border Color")
	@Section(SectionName.APPEARANCE_SECTION)
	@TopAdjacent("Abstract Chart Background Color")
	@Label(LabelsRepo.BORDER_COLOR)
	@Widget(WidgetType.NO_LINE_COLOR_EDITOR)
	@Clone
	private Integer borderColor = null;

	@Property("x Code")
	@CodeField
	@Clone
	private String xCode = "";

	@Property("y Code")
	@CodeField
	@Clone
	private String yCode = "";

	/**
	 * The three parts below are final and built with this chart as their owner; clone copies their
	 * field values into the copy's own parts instead of replacing them.
	 */
	@ComplexProperty
	private final ChartArea chartArea = new ChartArea(this);

	@ComplexProperty
	private final Legend legend = new Legend(this);

	@ComplexProperty
	private final Labels labels = new Labels(this);

	@Property("Visible Code")
	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.VISIBLE)
	@Widget(WidgetType.CODE_EDITOR)
	@CodeField
	@Clone
	private String visibleCode = "";

	@Property("On Selection Change Code")
	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.ON_SELECTION_CHANGE)
	@Widget(WidgetType.CODE_EDITOR)
	@CodeField(CodeKind.STATEMENTS)
	@TopAdjacent("ReplicationCode")
	@Clone
	private String onSelectionChangeCode = "";

	/**
	 * Kept as an ICodeValue owned by this chart rather than a plain string; changes go through
	 * ModelUtilities.processCodeValueChange in setReplicationCode.
	 */
	@Property("ReplicationCode")
	@Generate(condition=CodegenConditionEnum.REPLICATION_CODE_CHANGED_FROM_EMPTY_OR_CONVERSELY)
	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.REPLICATION)
	@Widget(WidgetType.CODE_EDITOR)
	@CodeField
	@TopAdjacent("Visible Code")
	@Clone
	private ICodeValue replicationCode = new CodeValue(this);

	@Property("Show Legend")
	@Section(SectionName.LEGEND_SECTION)
	@Label(LabelsRepo.SHOW_LEGEND)
	@Widget(WidgetType.CHECKBOX)
	@Clone
	private boolean showLegend = true;

	/**
	 * Shown only when the TIME_WINDOW_MOVES_SHOW_CONDITION rule allows it; defaults to
	 * MOVEMENT_WITH_TIME.
	 */
	@Property("Time Windows Movement Type")
	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.TIME_WONDOW_MOVES)
	@Widget(WidgetType.TIME_WINDOWS_MOVEMENT_TYPE_RADIO)
	@Hide(ruleConditions = {@RuleCondition(rules= RuleEnum.TIME_WINDOW_MOVES_SHOW_CONDITION)})
	@TopAdjacent("On Selection Change Code")
	@Clone
	private TimeWindowsMovementTypeEnum timeWindowsMovementType = TimeWindowsMovementTypeEnum.MOVEMENT_WITH_TIME;

	/**
	 * Placed in the scale section for time stack charts and time plots, and in the general section
	 * for time colour charts.
	 */
	@Property("Time Window Units")
	@Section(customSection = {
			@CustomSection(value = SectionName.SCALE_SECTION, classes = { TimeStackChart.class, TimePlot.class }),
			@CustomSection(value = SectionName.GENERAL_SECTION, classes = { TimeColorChart.class }) })
	@LeftAdjacent("Time Window Expression Code")
	@Widget(WidgetType.TIME_UNIT_COMBO)
	@Clone
	private TimeoutUnitEnum timeWindowUnits = TimeoutUnitEnum.MODEL_TIME_UNIT;

	/**
	 * Update time properties editor
	 */
	@Property(value = "ANALYSIS_UPDATE_TIME_PROPERTIES", readOnly = true)
	@Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
	@Hide(conditions = { @Condition(propertyName = "Analysis Auto Update", values = {HideDisableValue.BOOLEAN_FALSE}) },
			ruleConditions = @RuleCondition(rules = {RuleEnum.PARENT_IS_EXPERIMENT}))
	@Widget(WidgetType.AME_WIDGET)
	@TopAdjacent(value = "Analysis Auto Update")
	@Clone
	private RecurringEventProperties updateTimeProperties;

	/**
	 * Has no initializer; both constructors set it to true.
	 */
	@Property("Analysis Auto Update")
	@Generate
	@Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
	@Widget(WidgetType.DATA_AUTO_UPDATE_RADIO)
	@Clone
	private boolean autoUpdate;


	/**
	 * Hidden for bar, pie, stack and histogram charts. Its section and position change per
	 * subclass, and the indication marks LOGGING_IS_OFF when it is off.
	 */
	@Property("Logging")
	@Section(value = SectionName.ADVANCED_SECTION, customSection = {
			@CustomSection(value = SectionName.ANALYSIS_DATA_UPDATING_SECTION, classes = { Statistics.class, DataSet.class }),
			@CustomSection(value = SectionName.GENERAL_SECTION, classes = HistogramData.class) },
			hideFor = {BarChart.class, PieChart.class, StackChart.class, Histogram.class, Histogram2D.class, Histogram2DData.class})
	@Indication(status = StatusEnum.LOGGING_IS_OFF, propertyNames = "Logging")
	@Widget(WidgetType.LOGGING_CHECKBOX)
	@TopAdjacent(customAdjacent = {
			@CustomAdjacent(value = "ANALYSIS_UPDATE_TIME_PROPERTIES", classes = { Statistics.class, DataSet.class }),
			@CustomAdjacent(value = "Histogram Data Calculate Percentilies", classes = { HistogramData.class }),
			@CustomAdjacent(value = "Show label", classes = { BarChart.class, StackChart.class, PieChart.class, 
					Plot.class, TimePlot.class, TimeColorChart.class, TimeStackChart.class })
	})
	@Clone
	private boolean logging;

	/**
	 * Turns the label off and turns auto update and logging on by default. It also creates the
	 * update-time properties owned by this chart, which getChildren reports as the only child. The
	 * named constructor below must keep these same four steps.
	 */
	public AbstractChart() {
		super();
		setShowLabel(false);
		autoUpdate = true;
		updateTimeProperties = new RecurringEventProperties(this);
		logging = true;
	}

	/**
	 * Same defaults as the no-argument constructor, with the given element name passed to the
	 * superclass.
	 */
	public AbstractChart(String aName) {
		super(aName);
		setShowLabel(false);
		autoUpdate = true;
		updateTimeProperties = new RecurringEventProperties(this);
		logging = true;
	}

	/**
	 * Returns the parent only when it is a Group, and null for any other parent or none.
	 */
	@Override
	public Group getGroup() {
		return getParent() instanceof Group ? (Group) getParent() : null;
	}

	/**
	 * Subclasses return the expressions the chart displays; AbstractOrdinaryChart returns its data
	 * items.
	 */
	public abstract Collection<? extends Expression> getItemExpressions();

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public String getHeightCode() {
		// The stored code is converted back to its output form on each read.
		return formatOutputCode(heightCode);
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public String getWidthCode() {
		return formatOutputCode(widthCode);
	}

	@Override
	public boolean isEmbeddedIcon() {
		return embeddedIcon;
	}

	@Override
	public void setEmbeddedIcon(boolean embeddedIcon) {
		// The old value is boxed before the field changes, so the event carries both the previous
		// and the new value.
		final Boolean OLD_VALUE = this.embeddedIcon;
		this.embeddedIcon = embeddedIcon;
		firePropertyChange("Embedded Icon", OLD_VALUE, this.embeddedIcon);
	}

	@Override
	public void setHeight(double height) {
		final Double OLD_VALUE = this.height;
		this.height = height;
		firePropertyChange("Height", OLD_VALUE, height);
	}

	@Override
	public void setHeightCode(String code) {
		final String OLD_HEIGHT_CODE = this.heightCode;
		// The new code is converted to its stored form before the event fires, so listeners
		// receive the stored form as the new value.
		this.heightCode = formatInputCode(code);
		firePropertyChange("Height Code", OLD_HEIGHT_CODE, heightCode);
	}

	@Override
	public void setWidth(double width) {
		final Double OLD_VALUE = this.width;
		this.width = width;
		firePropertyChange("Width", OLD_VALUE, width);
	}

	@Override
	public void setWidthCode(String code) {
		final String OLD_WIDTH_CODE = this.widthCode;
		this.widthCode = formatInputCode(code);
		firePropertyChange("Width Code", OLD_WIDTH_CODE, widthCode);
	}

	public ChartArea getChartArea() {
		return chartArea;
	}

	public Legend getLegend() {
		return legend;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Integer backgroundColor) {
		final Integer OLD_VALUE = this.backgroundColor;
		this.backgroundColor = backgroundColor;
		firePropertyChange("Abstract Chart Background Color", OLD_VALUE, this.backgroundColor);
	}

	public Integer getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Integer borderColor) {
		final Integer OLD_VALUE = this.borderColor;
		this.borderColor = borderColor;
		firePropertyChange("Abstract Chart Border Color", OLD_VALUE, this.borderColor);
	}

	@Override
	public String getXCode() {
		return formatOutputCode(xCode);
	}

	@Override
	public void setXCode(String code) {
		final String OLD_VALUE = this.xCode;
		this.xCode = formatInputCode(code);
		firePropertyChange("x Code", OLD_VALUE, this.xCode);
	}

	@Override
	public String getYCode() {
		return formatOutputCode(yCode);
	}

	@Override
	public void setYCode(String code) {
		final String OLD_VALUE = this.yCode;
		this.yCode = formatInputCode(code);
		firePropertyChange("y Code", OLD_VALUE, this.yCode);
	}

	public Labels getLabels() {
		return labels;
	}

	@Override
	public ICodeValue getReplicationCode() {
		return replicationCode;
	}

	@Override
	public void setReplicationCode(ICodeValue value) {
		// Java evaluates arguments left to right, so the second argument is the old
		// replicationCode, read before the third argument assigns the processed value. The event
		// therefore carries old and new values without a temporary variable.
		firePropertyChange("ReplicationCode", replicationCode, replicationCode = ModelUtilities.processCodeValueChange(replicationCode, value, this));
	}

	@Override
	public String getVisibleCode() {
		return formatOutputCode(visibleCode);
	}

	@Override
	public void setVisibleCode(String code) {
		final String OLD_VALUE = this.visibleCode;
		this.visibleCode = formatInputCode(code);
		firePropertyChange("Visible Code", OLD_VALUE, this.visibleCode);
	}

	public String getOnSelectionChangeCode() {
		return formatOutputCode(onSelectionChangeCode);
	}

	public void setOnSelectionChangeCode(String code) {
		final String OLD_VALUE = this.onSelectionChangeCode;
		this.onSelectionChangeCode = formatInputCode(code);
		firePropertyChange("On Selection Change Code", OLD_VALUE, this.onSelectionChangeCode);
	}

	@Override
	@CodeGenMethod
	public abstract String getEngineShapeClassName();

	@Override
	public AbstractChart clone() {
		// The copy's chart area, legend and labels get their field values from this chart through
		// CloneSupport.cloneFields.
		final AbstractChart CHART = (AbstractChart) super.clone();

		CloneSupport.cloneFields(getChartArea(), CHART.getChartArea());
		CloneSupport.cloneFields(getLegend(), CHART.getLegend());
		CloneSupport.cloneFields(getLabels(), CHART.getLabels());

		// Each child of the copy is pointed at the copy as its parent; children come from
		// getChildren, so subclasses that override it are reparented the same way.
		for (AbstractModelElement element : CHART.getChildren()) {
			element.setParent(CHART);
		}

		return CHART;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean showLegend) {
		final Boolean OLD_VALUE = this.showLegend;
		this.showLegend = showLegend;
		firePropertyChange("Show Legend", OLD_VALUE, this.showLegend);
	}

	@Override
	public String getFreeElementName(String prefix) {
		// Delegates with a count of 1, so it throws just as getFreeElementNames does.
		return getFreeElementNames(prefix, 1).get(0);
	}

	/**
	 * Always throws, whatever prefix or count is passed.
	 */
	@Override
	public List<String> getFreeElementNames(String prefix, int count) {
		// Charts don't use free names
		throw new UnsupportedOperationException("getFreeElementName() method is unsupported for charts");
	}

	public TimeWindowsMovementTypeEnum getTimeWindowsMovementType() {
		return timeWindowsMovementType;
	}

	public void setTimeWindowsMovementType(TimeWindowsMovementTypeEnum timeWindowsMovementType) {
		final TimeWindowsMovementTypeEnum OLD_MOVEMENT_TYPE = this.timeWindowsMovementType;
		this.timeWindowsMovementType = timeWindowsMovementType;
		firePropertyChange("Time Windows Movement Type", OLD_MOVEMENT_TYPE, this.timeWindowsMovementType);
	}

	public TimeoutUnitEnum getTimeWindowUnits() {
		return timeWindowUnits;
	}

	public void setTimeWindowUnits(TimeoutUnitEnum timeWindowUnits) {
		final TimeoutUnitEnum OLD_TIME_WINDOW_UNITS = this.timeWindowUnits;
		this.timeWindowUnits = timeWindowUnits;
		firePropertyChange("Time Window Units", OLD_TIME_WINDOW_UNITS, this.timeWindowUnits);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Charts report no tree children.
		return null;
	}

	@Override
	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	@Override
	public void setAutoUpdate(boolean autoUpdate) {
		final Boolean OLD_VALUE = this.autoUpdate;
		this.autoUpdate = autoUpdate;
		firePropertyChange("Analysis Auto Update", OLD_VALUE, autoUpdate);
	}

	@Override
	public RecurringEventProperties getUpdateTimeProperties() {
		return updateTimeProperties;
	}

	@Override
	public boolean isLogging() {
		return logging;
	}

	@Override
	public void setLogging(boolean logging) {
		final Boolean OLD_VALUE = this.logging;
		this.logging = logging;
		firePropertyChange("Logging", OLD_VALUE, logging);
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		// Only the update-time properties object counts as a child here; AbstractOrdinaryChart
		// overrides this to return its data items instead.
		return Collections.singleton(updateTimeProperties);
	}

	@Override
	public IClassReferencable getClassReferencableParent() {
		// Looks up the enclosing container through ModelUtilities.
		return ModelUtilities.getContainer(this);
	}

}
