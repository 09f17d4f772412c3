/*
 * A chart that describes a method of an active object class, holding its signature data
 * (arguments, return modificator and type, access, static flag, units) and its own size,
 * defaulting to 20 by 20. It heads a chain of action elements, yet its tree children are not
 * stored: they are recomputed on each call by scanning every action chart element of the owning
 * class and keeping those whose getTreeParent resolves to this chart. Its own tree parent is the
 * class's action chart group. Child indicators are gathered through the same scan, and build
 * exclusion uses the chart's own stored flag, which the child elements defer to.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.graphical.IMethod;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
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
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.indication.Indicator;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@Name(typeName = ModelElementType.ACTION_CHART)
@NotEngineClass
public class ActionChart extends AbstractActionElement implements IUnitable, IMethod {
	@Clone
	@Property("Width")
	private double width = 20;
	@Clone
	@Property("Height")
	private double height = 20;

	@Clone
	@NoReport
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TABLE_ARGUMENTS)
	@Label(LabelsRepo.ARGUMENTS)
	@TopAdjacent("ReturnType")
	@OneElementSelection
	@Generate
	@Property("Parameters")
	private List<MethodArgument> arguments;
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ACTION_OR_VALUE_RADIO)
	@Generate
	@Property("ReturnModificator")
	private ReturnModificatorEnum returnModificator = ReturnModificatorEnum.VOID;
	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
	@TopAdjacent("ReturnModificator")
	@Label(LabelsRepo.RETURN_TYPE)
	@Hide(conditions = @Condition(propertyName = "ReturnModificator", values = HideDisableValue.JUST_ACTION))
	@Generate(condition = CodegenConditionEnum.NOT_CUSTOM_TYPE)
	@Property("ReturnType")
	private String returnType = "double";

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.ACCESS_COMBO)
	@TopAdjacent("Static")
	@Label(LabelsRepo.ACCESS)
	@Property("Access Type")
	private AccessTypeEnum access = AccessTypeEnum.defaultAccess;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Fill Color")
	@Label(LabelsRepo.STATIC)
	@Generate
	@Property("Static")
	private boolean staticFunction = false;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@TopAdjacent("Access Type")
	@Label(LabelsRepo.USE_UNITS)
	@Property("Use Units")
	private boolean useUnits;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_STRING, verticalyCentered = true)
	@LeftAdjacent("Use Units")
	@Disable(conditions = @Condition(propertyName = "Use Units", values = HideDisableValue.BOOLEAN_FALSE))
	@Property("Unit")
	private String unit = "";

	public ActionChart(String name) {
		super(name);
	}

	public ActionChart() { }

	@Override
	public ITreeNode[] getTreeChildren() {
		Collection<AbstractActionElement> children = getChildren();
		// The array is built fresh from getChildren, so it mirrors the chain links at the moment
		// of the call.
		return children.toArray(new AbstractActionElement[children.size()]);
	}

	public Collection<AbstractActionElement> getChildren() {
		// Each call scans every chart element of the class, and each element walks its previous
		// chain, so the cost grows with the element count times the chain length.
		ActiveObjectClass aoc = (ActiveObjectClass)getParent();
		Collection<AbstractActionElement> res = new ArrayList<AbstractActionElement>();
		for(AbstractActionElement n : aoc.getActionChartElements()) {
			// The identity test keeps only elements whose backward walk stops at this chart;
			// elements of other charts and those in the unresolved group are skipped.
			if (n.getTreeParent() == this) {
				res.add(n);
			}
		}
		return res;
	}

	@Override
	public List<MethodArgument> getArguments() {
		// Null becomes an immutable empty list; otherwise callers get a read-only view, so changes
		// go through setArguments, which fires the event.
		if (arguments == null) {
			return Collections.emptyList();
		} else {
			return Collections.unmodifiableList(arguments);
		}
	}

	@Override
	public void setArguments(List<MethodArgument> arguments) {
		List<MethodArgument> oldValue = this.arguments;
		this.arguments = arguments;
		// The old value sent to listeners may be null if arguments were never set.
		firePropertyChange("Parameters", oldValue, arguments);
	}

	@Override
	public ReturnModificatorEnum getReturnModificator() {
		return returnModificator;
	}

	@Override
	public void setReturnModificator(ReturnModificatorEnum returnModificator) {
		ReturnModificatorEnum oldValue = this.returnModificator;
		this.returnModificator = returnModificator;
		firePropertyChange("ReturnModificator", oldValue, this.returnModificator);
	}

	@Override
	public String getReturnType() {
		// Unlike the condition code in AbstractLoop, the stored type is returned without
		// formatOutputCode.
		return returnType;
	}

	@Override
	public void setReturnType(String returnType) {
		String oldValue = this.returnType;
		// The field keeps the formatted text, but the event below carries the raw argument rather
		// than the stored value.
		this.returnType = formatInputCode(returnType);
		firePropertyChange("ReturnType", oldValue, returnType);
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
	public void setWidth(double width) {
		double oldValue = this.width;
		this.width = width;
		firePropertyChange("Width", oldValue, this.width);
	}

	@Override
	public void setHeight(double height) {
		double oldValue = this.height;
		this.height = height;
		firePropertyChange("Height", oldValue, this.height);
	}

	public AccessTypeEnum getAccess() {
		return access;
	}

	public boolean isStaticFunction() {
		return staticFunction;
	}

	public void setAccess(AccessTypeEnum access) {
		AccessTypeEnum oldValue = this.access;
		this.access = access;
		firePropertyChange("Access Type", oldValue, access);
	}

	public void setStaticFunction(boolean staticFunction) {
		Boolean oldValue = this.staticFunction;
		this.staticFunction = staticFunction;
		firePropertyChange("Static", oldValue, staticFunction);
	}

	@Override
	public ITreeNode getTreeParent() {
		// Overrides the chain walk in the base class: a chart always sits directly under the
		// class's action chart group.
		return ((ActiveObjectClass)getParent()).getActionChartGroup();
	}

	public Collection <? extends Indicator> getChildIndicators() {
		// Collects the indicators of each child, requested with argument true, in the order
		// getChildren returns them; an empty chart yields an empty collection.
		Collection <Indicator> indicators = new ArrayList<Indicator>();
		for (AbstractActionElement element : getChildren()) {
			indicators.addAll(element.getIndicators(true));
		}
		return indicators;
	}

	@Override
	public void setUseUnits(boolean useUnits) {
		Boolean oldValue = this.useUnits;
		this.useUnits = useUnits;
		firePropertyChange("Use Units", oldValue, useUnits);
	}

	@Override
	public boolean isUseUnits() {
		return useUnits;
	}

	@Override
	public void setUnit(String unit) {
		String oldValue = this.unit;
		// The value is stored whether or not Use Units is on; the annotation on the field only
		// disables its editor in that case.
		this.unit = unit;
		firePropertyChange("Unit", oldValue, unit);
	}

	@Override
	public String getUnit() {
		return unit;
	}

	@Override
	public boolean isExcludeFromBuild() {
		// The chart uses its own graphical-element setting; its child elements defer to the chart.
		return isGraphicalExcludeFromBuild();
	}
}
