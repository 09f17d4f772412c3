/*
 * Abstract model element holding the editable properties shared by user-interface controls:
 * position and size code, the enabled flag and its expression, visibility and replication code,
 * action code, fill color and the embedded-icon flag. Each field carries a @Property name, and
 * each single-property setter passes that same name to firePropertyChange, along with the value
 * captured before assignment, so listeners receive old and new values. Code-text properties are
 * written through formatInputCode and read back through formatOutputCode, so the stored text and
 * the text callers see can differ. Subclasses must supply the engine shape class name and may
 * replace the default width and height of 100.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.ISizeCode;
import com.miremex.objectmodel.elements.graphical.IVisibleCode;
import com.miremex.objectmodel.elements.graphical.IXYCode;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.miremex.objectmodel.elements.graphical.markup.AbstractLevelElement;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomWidget;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.Dimension;

public abstract class Control extends AbstractLevelElement
		implements IGroupable, IResizable, ISizeCode, IVisibleCode, IXYCode, IEngineClassPresenter, IReplicatable {

	/**
	 * Action statements run by the control; empty by default, and stored in input-formatted form
	 * like every other code field here.
	 */
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP_3_LINES)
	@Section(SectionName.CONTROL_ACTION_SECTION)
	@Clone
	@Property("Control Action Code")
	@CodeField(CodeKind.STATEMENTS)
	private String actionCode = "";

	@Property("Enable Expression")
	@CodeField
	@Clone
	private String enableExpression = "";

	/**
	 * The switcher is paired through dualWith with the "Enable Expression" property above, so the
	 * literal flag and the expression are edited as one widget; the TopAdjacent overrides place
	 * "Label Text" above it for Button and nothing for FileChooser.
	 */
	@Widget(value = WidgetType.SWITCHER_DUAL_INHERITED, dualWith = "Enable Expression")
	@Section(value = SectionName.GENERAL_SECTION, hideFor = { Window3D.class, ProgressBar.class })
	@Label(LabelsRepo.ENABLED_WITH_COLON)
	@TopAdjacent(value = "Default Value Code", customAdjacent = { @CustomAdjacent(value = "Label Text", classes = Button.class),
			@CustomAdjacent(value = "", classes = FileChooser.class) })
	@Clone
	@Property("Enabled")
	private boolean enabled = true;

	@CodeField
	@Clone
	@Property("Width Code")
	private String widthCode = "";

	@CodeField
	@Clone
	@Property("Height Code")
	private String heightCode = "";

	/**
	 * Initialised with this element as owner so the value object starts out non-null; later
	 * changes go through setReplicationCode rather than plain assignment.
	 */
	@Widget(WidgetType.CODE_EDITOR)
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = Window3D.class)
	@Label(LabelsRepo.REPLICATION)
	@Generate(condition = CodegenConditionEnum.REPLICATION_CODE_CHANGED_FROM_EMPTY_OR_CONVERSELY)
	@Property("ReplicationCode")
	@CodeField
	@Clone
	@TopAdjacent("Visible Code")
	private ICodeValue replicationCode = new CodeValue(this);

	@Widget(WidgetType.CODE_EDITOR)
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = Window3D.class)
	@Label(LabelsRepo.VISIBLE)
	@Property("Visible Code")
	@CodeField
	@Clone
	private String visibleCode = "";

	@CodeField
	@Clone
	@Property("x Code")
	private String xCode = "";

	@CodeField
	@Clone
	@Property("y Code")
	private String yCode = "";

	/**
	 * Deprecated string form of the fill color, kept alongside the Integer fillColor field below,
	 * which has its own editor widget.
	 */
	@CodeField
	@Clone
	@Deprecated
	@Property("Fill Color Code")
	private String fillColorCode = "";

	/**
	 * Null means no background color has been set; the setter accepts null as well.
	 */
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Section(value = SectionName.SHAPE_LINE_COLOR_SECTION, hideFor = {Button.class, ProgressBar.class, Slider.class, CheckBox.class, RadioButtons.class})
	@Label(LabelsRepo.BACKGROUND_COLOR)
	@Property("Fill Color")
	@Clone
	private Integer fillColor = null;

	/**
	 * Default 100 until a subclass resizes it, for example EditBox sets 100 through
	 * DEFAULT_EDITBOX_SIZE; Window3D gets a single numeric editor instead of the editor paired
	 * with "Width Code".
	 */
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Width Code", widthPolicy = WidthPolicy.HALF,
			customWidget = @CustomWidget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF, classes = Window3D.class))
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Label(LabelsRepo.WIDTH)
	@LeftAdjacent("x")
	@Clone
	@Property("Width")
	private double width = 100;

	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "Height Code", widthPolicy = WidthPolicy.HALF,
			customWidget = @CustomWidget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF, classes = Window3D.class))
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Label(LabelsRepo.HEIGHT)
	@LeftAdjacent("y")
	@Clone
	@Property("Height")
	private double height = 100;

	/**
	 * The checkbox is disabled by a rule on "PublicElement" and hidden when the parent is an
	 * experiment; the Dependency annotation names the same property.
	 */
	@Widget(WidgetType.CHECKBOX_ICON)
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = Window3D.class)
	@Label(LabelsRepo.ICON)
	@TopAdjacent("Show label")
	@Disable(ruleConditions = {
			@RuleCondition(propertyNames = "PublicElement", rules = RuleEnum.EMBEDDED_ICON_ENABLED)})
	@Hide(ruleConditions = {
			@RuleCondition(rules = RuleEnum.PARENT_IS_EXPERIMENT)})
	@Dependency("PublicElement")
	@Clone
	@Property("Embedded Icon")
	private boolean embeddedIcon = false;

	/**
	 * Returns parent {@link Group} object
	 * <p>
	 * Use this method to get the parent of the present chart element. If the parent
	 * is not a {@link Group}, for instance, it is a model, then the method returns
	 * {@code null}.
	 *
	 * @return Group - parent {@link Group} object
	 */
	@Override
	public Group getGroup() {
		// The instanceof test also yields null when getParent() returns null, so callers get null
		// both for a missing parent and for a non-Group parent.
		return getParent() instanceof Group ? (Group) getParent() : null;
	}

	public Control() {
		// Delegates with an empty name so both constructors share the showLabel setting.
		this("");
	}

	public Control(String name) {
		super(name);
		// Runs after the superclass constructor, so it overrides whatever label visibility the
		// superclass set: controls start with the label hidden.
		this.showLabel = false;
	}

	public void setSize(Dimension size) {
		// Fires two separate events, "Width" then "Height"; the int fields of Dimension widen to
		// double, so the EditBox default of 100 by 30 becomes 100.0 by 30.0.
		setWidth(size.width);
		setHeight(size.height);
	}

	public void setActionCode(String newActionCode) {
		String oldActionCode = actionCode;
		actionCode = formatInputCode(newActionCode);
		firePropertyChange("Control Action Code", oldActionCode, newActionCode);
	}

	public String getEnableExpression() {
		return formatOutputCode(enableExpression);
	}

	public void setEnableExpression(String enableExpression) {
		String oldEnableExpression = this.enableExpression;
		this.enableExpression = formatInputCode(enableExpression);
		firePropertyChange("Enable Expression", oldEnableExpression, this.enableExpression);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		// The old value is captured before assignment so the event carries both states, for
		// example false then true.
		Boolean old = this.enabled;
		this.enabled = enabled;
		firePropertyChange("Enabled", old, this.enabled);
	}

	public String getActionCode() {
		return formatOutputCode(actionCode);
	}

	@Override
	public String getHeightCode() {
		return formatOutputCode(heightCode);
	}

	@Override
	public void setHeightCode(String heightCode) {
		String oldHeightCode = this.heightCode;
		this.heightCode = formatInputCode(heightCode);
		firePropertyChange("Height Code", oldHeightCode, this.heightCode);
	}

	@Override
	public String getWidthCode() {
		return formatOutputCode(widthCode);
	}

	@Override
	public void setWidthCode(String widthCode) {
		String oldWidthCode = this.widthCode;
		this.widthCode = formatInputCode(widthCode);
		firePropertyChange("Width Code", oldWidthCode, this.widthCode);
	}

	/**
	 * Each concrete control returns the engine class name as a plain string; EditBox returns
	 * "ShapeTextField".
	 */
	@Override
	@CodeGenMethod
	public abstract String getEngineShapeClassName();

	@Override
	public String getVisibleCode() {
		return formatOutputCode(visibleCode);
	}

	@Override
	public String getXCode() {
		return formatOutputCode(xCode);
	}

	@Override
	public String getYCode() {
		return formatOutputCode(yCode);
	}

	@Override
	public ICodeValue getReplicationCode() {
		// Returns the stored value object itself rather than formatted text, unlike the String
		// code getters.
		return replicationCode;
	}

	@Override
	public void setReplicationCode(ICodeValue newValue) {
		// Java evaluates the arguments left to right, so the current replicationCode is read as
		// the old value before the assignment inside the third argument replaces it; the object
		// returned by processCodeValueChange becomes both the new field value and the new value in
		// the event.
		firePropertyChange("ReplicationCode", replicationCode,
				replicationCode = ModelUtilities.processCodeValueChange(replicationCode, newValue, this));
	}

	@Override
	public void setVisibleCode(String visibleCode) {
		String oldVisibleCode = this.visibleCode;
		this.visibleCode = formatInputCode(visibleCode);
		firePropertyChange("Visible Code", oldVisibleCode, this.visibleCode);
	}

	@Override
	public void setXCode(String xCode) {
		String oldXCode = this.xCode;
		this.xCode = formatInputCode(xCode);
		firePropertyChange("x Code", oldXCode, this.xCode);
	}

	@Override
	public void setYCode(String yCode) {
		String oldYCode = this.yCode;
		this.yCode = formatInputCode(yCode);
		firePropertyChange("y Code", oldYCode, this.yCode);
	}

	@Deprecated()
	public String getFillColorCode() {
		return formatOutputCode(fillColorCode);
	}

	@Deprecated()
	public void setFillColorCode(String fillColorCode) {
		String oldFillColorCode = this.fillColorCode;
		this.fillColorCode = formatInputCode(fillColorCode);
		firePropertyChange("Fill Color Code", oldFillColorCode, this.fillColorCode);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Controls expose no tree children and return null rather than an empty array, so callers
		// must test for null.
		return null;
	}

	public Integer getFillColor() {
		return fillColor;
	}

	public void setFillColor(Integer fillColor) {
		Integer oldFillColor = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChange("Fill Color", oldFillColor, this.fillColor);
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setHeight(double height) {
		double oldHeight = this.height;
		// Assigned without range checks: zero or negative heights are stored as given and still
		// fire "Height".
		this.height = height;
		firePropertyChange("Height", oldHeight, this.height);
	}

	@Override
	public void setWidth(double width) {
		double oldWidth = this.width;
		this.width = width;
		firePropertyChange("Width", oldWidth, this.width);
	}

	@Override
	public boolean isEmbeddedIcon() {
		return embeddedIcon;
	}

	@Override
	public void setEmbeddedIcon(boolean embeddedIcon) {
		Boolean oldValue = this.embeddedIcon;
		this.embeddedIcon = embeddedIcon;
		firePropertyChange("Embedded Icon", oldValue, this.embeddedIcon);
	}
}
