/*
 * Drop-down list control with a default size of 100 by 20. It adds an editable flag to the
 * list-of-values control it extends and supplies its own property source.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeComboBox;
import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.controls.ComboBoxPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

@EngineClasses(value = ShapeComboBox.class)
@Name(typeName = ModelElementType.COMBO_BOX)
public class ComboBox extends ListOfValuesControl implements IFillableStatic {
    public static final Dimension DEFAULT_COMBOBOX_SIZE = new Dimension(100, 20);

    /**
     * Both constructors set only the default size; no other defaults are applied here.
     */
    public ComboBox() {
        setSize(DEFAULT_COMBOBOX_SIZE);
    }

    public ComboBox(String name) {
        super(name);
        setSize(DEFAULT_COMBOBOX_SIZE);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeComboBox";
    }

    /**
     * Returns a ComboBoxPropertySource bound to this instance.
     */
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new ComboBoxPropertySource(this);
    }

    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.CHECKBOX)
    @Label(value = LabelsRepo.EDITABLE)
    @Property(value = "Editable")
    private boolean editable = false;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        Boolean oldEditable = this.editable;
        this.editable = editable;
        firePropertyChange("Editable", oldEditable, editable);
    }
}
