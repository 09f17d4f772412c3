/*
 * Models a list-box control on top of the shared list-of-values behaviour, adding only a
 * multiple-selection flag and its own property source. The engine shape is named ShapeListBox both
 * in @EngineClasses and in getEngineShapeClassName. For this class, the inherited String Values
 * table is placed directly below the Multiple Selection row.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeListBox;
import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.controls.ListBoxPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(ShapeListBox.class)
@Name(typeName= ModelElementType.LIST_BOX)
public class ListBox extends ListOfValuesControl implements IFillableStatic {

    /**
     * Off by default. Its checkbox is disabled while Link To is true.
     */
    @Property("Multiple Selection")
    @Widget(WidgetType.CHECKBOX)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.MULTIPLE_SELECTION)
    @Disable(conditions = @Condition(propertyName = "Link To", values = {HideDisableValue.BOOLEAN_TRUE}))
    @Clone
    private boolean multipleSelection = false;

    public ListBox() {
        super();
    }

    public ListBox(String name) {
        super(name);
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        // Supplies a ListBoxPropertySource bound to this instance, overriding the superclass's
        // property source.
        return new ListBoxPropertySource(this);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeListBox";
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        // The old value is boxed to a Boolean before the field changes, so the event carries the
        // old and new values as objects.
        Boolean oldMultipleSelection = this.multipleSelection;
        this.multipleSelection = multipleSelection;
        firePropertyChange("Multiple Selection", oldMultipleSelection, multipleSelection);
    }
}
