/*
 * Model element that ends an action chain: getNext always gives null and setNext ignores its
 * argument, so nothing can follow it. It holds a size and return-code text, which is stored
 * through formatInputCode and read back through formatOutputCode. It also holds a label-only
 * property whose hide rule on ReturnModificator is the opposite of the code editor's.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.RETURN)
public class Return extends AbstractActionElement {

    /**
     * The width and height overrides return these fields, so a new element starts 80 wide by 20
     * high.
     */
    @Clone
    @Property("Width")
    private double width = 80;

    @Clone
    @Property("Height")
    private double height = 20;

    /**
     * The code editor is hidden under the SHOW_RETURN rule on ReturnModificator. The FAKE label
     * below uses DO_NOT_SHOW_RETURN on that same property.
     */
    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RETURN)
    @Hide(ruleConditions = @RuleCondition(propertyNames = "ReturnModificator", rules = RuleEnum.SHOW_RETURN))
    @Property("Decision Return Code")
    private String returnCode = "";

    /**
     * The code never reads or writes this field. Its annotations place a label widget next to the
     * return code editor in the general section.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LABEL)
    @Label(LabelsRepo.NO_RETURNS_VALUE)
    @TopAdjacent("Decision Return Code")
    @Hide(ruleConditions = @RuleCondition(propertyNames = "ReturnModificator", rules = RuleEnum.DO_NOT_SHOW_RETURN))
    @Property("FAKE")
    private boolean fake;

    public Return() {
        super();
    }

    public Return(String name) {
        super(name);
    }

    public String getReturnCode() {
        return formatOutputCode(returnCode);
    }

    public void setReturnCode(String returnCode) {
        final String oldReturnCode = this.returnCode;
        this.returnCode = formatInputCode(returnCode);
        // The event carries the stored, input-formatted text rather than the raw argument.
        firePropertyChange("Decision Return Code", oldReturnCode, this.returnCode);
    }

    @Override
    public AbstractActionElement getNext() {
        // Null marks this element as having no successor.
        return null;
    }
    @Override
    public void setNext(AbstractActionElement element) {
        // not supported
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
        final double oldWidth = this.width;
        this.width = width;
        firePropertyChange("Width", oldWidth, width);
    }

    @Override
    public void setHeight(double height) {
        final double oldHeight = this.height;
            this.height = height;
        firePropertyChange("Height", oldHeight, height);
    }
}
