package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeTextField;
import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.controls.EditBoxPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * Editbox. Typically, allows the user to enter textual response, but can also
 * display any object specified in the Default Value property
 */
@EngineClasses(ShapeTextField.class)
@Name(typeName = ModelElementType.EDIT_BOX)
public class EditBox extends ControlWithText implements IFillableStatic, IDefaultValueCode, INumericRangeControl, IVariableLinkable {

	/**
	 * The 100 x 30 size applied by both constructors, replacing the 100 x 100 default inherited
	 * from Control. Being a mutable Dimension, it is passed to setSize, which copies its width and
	 * height into the control's own fields.
	 */
	public static final Dimension DEFAULT_EDITBOX_SIZE = new Dimension(100, 30);

	/**
	 * minimum value of edit box if {@link #setLinkTo} is {@code false}
	 *
	 * @see #getMinValue()
	 * @see #setMinValue(String)
	 */
	@CodeField
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.MINIMUM_VALUE)
	@TopAdjacent("Link To")
	@Disable(ruleConditions = {
			@RuleCondition(propertyNames = {"Link", "Link To"}, rules = {RuleEnum.EDIT_BOX_MIN_MAX_ENABLED})
	})
	@Clone
	@Property("Minimum Value")
	private String minValue = "";

	/**
	 * maximum value of edit box if {@link #setLinkTo} is {@code false}
	 *
	 * @see #getMaxValue()
	 * @see #setMaxValue(String)
	 */
	@CodeField
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.MAXIMUM_VALUE)
	@TopAdjacent("Minimum Value")
	@Disable(ruleConditions = {
			@RuleCondition(propertyNames = {"Link", "Link To"}, rules = {RuleEnum.EDIT_BOX_MIN_MAX_ENABLED})
	})
	@Clone
	@Property("Maximum Value")
	private String maxValue = "";

	/**
	 * A value that should be initially displayed in the Edit box. May have various
	 * formats:
	 * <ul>
	 * <li>enter a string of text, e.g. {@code “Some text”.}.
	 * <li>specify an expression, e.g. {@code paramVar1+paramVar2}.
	 * </ul>
	 * <p>
	 *
	 * @see #getDefaultValueCode()
	 * @see #setDefaultValueCode(String)
	 */
	@Clone
	@CodeField
	@Widget(WidgetType.CODE_EDITOR)
	@Hide(conditions = {
			@Condition(propertyName = "Link To", values = {HideDisableValue.BOOLEAN_TRUE})
	})
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.DEFAULT_VALUE)
	@TopAdjacent("Maximum Value")
	@Property("Default Value Code")
	private String defaultValueCode = "";


	/**
	 * Specifies a model variable to associate with the value in the Edit Box.
	 *
	 * @see #getLink()
	 * @see #setLink(VariableReference)
	 */
	@Widget(value = WidgetType.LINK_TO_EDITOR_INTEGER_DOUBLE_STRING_DUAL, dualWith = "Link")
	@Section(SectionName.GENERAL_SECTION)
	@Clone
	@Disable(conditions = {
			@Condition(propertyName = "Link To", values = {HideDisableValue.BOOLEAN_FALSE})
	})
	@LeftAdjacent("Link To")
	@Generate
	@OneElementSelection
	@Property(value = "Link", custom = true)
	private VariableReference link = null;

	/**
	 * Determines whether this Edit Box component is linked to a variable. If the
	 * property is {@code true} then link to the selected variable.
	 *
	 * @see #isLinkTo()
	 * @see #setLinkTo(boolean)
	 */
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Section(SectionName.GENERAL_SECTION)
	@Clone
	@Label(LabelsRepo.LINK_TO)
	@Generate
	@OneElementSelection
	@Property("Link To")
	private boolean linkTo = false;

	/**
	 * setSize fires Width and Height changes during construction, before any listener is likely
	 * attached.
	 */
	public EditBox() {
		setSize(DEFAULT_EDITBOX_SIZE);
	}

	public EditBox(String name) {
		super(name);
		setSize(DEFAULT_EDITBOX_SIZE);

	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeTextField";
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		return new EditBoxPropertySource(this);
	}

	/**
	 * Returns the output form of the stored code. The property is hidden in the editor while Link
	 * To is true, because the linked variable then supplies the value.
	 */
	@Override
	public String getDefaultValueCode() {
		return formatOutputCode(defaultValueCode);
	}

	@Override
	public void setDefaultValueCode(String defaultValueCode) {
		String oldDefaultValueCode = this.defaultValueCode;
		this.defaultValueCode = formatInputCode(defaultValueCode);
		firePropertyChange("Default Value Code", oldDefaultValueCode, this.defaultValueCode);
	}

	/**
	 * May be null, both before a variable is chosen and while Link To is false. The Link editor
	 * stays disabled until Link To is true.
	 */
	@Override
	public VariableReference getLink() {
		return link;
	}

	@Override
	public boolean isLinkTo() {
		return linkTo;
	}

	@Override
	public void setLink(VariableReference link) {
		VariableReference oldLink = this.link;
		this.link = link;
		firePropertyChange("Link", oldLink, link);
	}

	@Override
	public void setLinkTo(boolean linkTo) {
		Boolean oldLinkTo = this.linkTo;
		this.linkTo = linkTo;
		firePropertyChange("Link To", oldLinkTo, linkTo);
	}

	/**
	 * Expression for the upper bound. Empty means the field keeps its initial empty value, and the
	 * rule on Link and Link To decides whether it is editable.
	 */
	@Override
	public String getMaxValue() {
		return formatOutputCode(maxValue);
	}

	public void setMaxValue(String maxValue) {
		String oldMh = this.maxValue;
		this.maxValue = formatInputCode(maxValue);
		firePropertyChange("Maximum Value", oldMh, maxValue);
	}

	/**
	 * Expression for the lower bound, returned in output form. Paired with getMaxValue through the
	 * INumericRangeControl interface.
	 */
	@Override
	public String getMinValue() {
		return formatOutputCode(minValue);
	}

	public void setMinValue(String minValue) {
		String oldMv = this.minValue;
		this.minValue = formatInputCode(minValue);
		firePropertyChange("Minimum Value", oldMv, minValue);
	}
}
