/*
 * Defines the radio button group model element: a list-of-values control whose one extra setting
 * is its orientation, which is VERTICAL unless changed. Both constructors apply the 150 by 100
 * default size after the superclass constructor. createPropertySource wraps the element in its own
 * property source, and isVertical derives a boolean from the orientation.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeRadioButtonGroup;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.controls.RadioButtonsPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * The Radio Buttons element.
 */
@EngineClasses(ShapeRadioButtonGroup.class)
@Name(typeName = ModelElementType.RADIO_BUTTONS)
public class RadioButtons extends ListOfValuesControl {
	/**
	 * 150 wide by 100 high; both constructors apply it.
	 */
	public static final Dimension DEFAULT_RADIOBUTTONS_SIZE = new Dimension(150, 100);

    @Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ORIENTATION_ENUM_RADIO)
	@Label(LabelsRepo.ORIENTATION)
    @Property("Orientation")
    private OrientationEnum orientation = OrientationEnum.VERTICAL;
    
    /**
     * Creates radio buttons element without name.
     */
	public RadioButtons() {
		super();
		// Set after super(), so this size replaces any size the superclass constructor applied.
		setSize(DEFAULT_RADIOBUTTONS_SIZE);
	}
    
    /**
	 * Creates radio buttons element with given name.
	 * @param name - the model element name
	 */
	public RadioButtons(String name) {
		super(name);
		setSize(DEFAULT_RADIOBUTTONS_SIZE);
	}

    @Override
    public String getEngineShapeClassName() {
        // A plain string that matches the simple name of the class given in @EngineClasses above.
        return "ShapeRadioButtonGroup";
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new RadioButtonsPropertySource(this);
    }

	/**
	 * @return Orientation of model element
	 */
	public OrientationEnum getOrientation() {
		return this.orientation;
	}

	/**
	 * Sets the orientation
	 * of the element.
	 * @param orientationEnum - the new orientation
	 */
	public void setOrientation(OrientationEnum orientationEnum) {
		OrientationEnum oldOrientation = this.orientation;
		this.orientation = orientationEnum;
    	// The event uses the same name as the field's @Property value and passes the previous and
    	// new orientation; the argument is stored as given, with no check.
    	firePropertyChange("Orientation", oldOrientation, orientationEnum);
	}

	/**
	 * @return Checks if the radio buttons are vertically oriented
	 */
	@CodeGenMethod
	public boolean isVertical() {
		// Reads through the getter and compares with VERTICAL, so HORIZONTAL or any other value
		// gives false.
		return this.getOrientation().equals(OrientationEnum.VERTICAL);
	}

}
