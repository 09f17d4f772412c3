/*
 * Declares a stacker crane system markup: an orderable container whose cranes are read through
 * getStackerCranes, linked to one OMRackStorage. It carries enums for input/output system type,
 * input and output locations and mast type. It also has frame, trolley and rail colours, and
 * IUnitValue lengths for rail offset, crane offset, base length and initial lift height.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;
import com.miremex.objectmodel.elements.units.LengthUnits;

import java.util.List;

public interface OMStackerCraneSystem extends IOrderableContainer, ILibraryControlledElement, OMAbstractMarkup {

	/**
	 * The wildcard type lets callers read each element as OMStackerCrane but not add to the list
	 * through it, and no setter for the cranes is declared.
	 */
	List<? extends OMStackerCrane> getStackerCranes();

	OMRackStorage getStorage();
	void setStorage(OMRackStorage storage);

	StackerCraneIOSystemTypeEnum getInputOutputSystemType();
	void setInputOutputSystemType(StackerCraneIOSystemTypeEnum type);

	StackerCraneIOSystemLocationEnum getInputSystemLocation();
	void setInputSystemLocation(StackerCraneIOSystemLocationEnum location);

	StackerCraneIOSystemLocationEnum getOutputSystemLocation();
	void setOutputSystemLocation(StackerCraneIOSystemLocationEnum location);

	StackerCraneMastTypeEnum getCraneType();
	void setCraneType(StackerCraneMastTypeEnum craneType);

	Integer getFrameColor();
	void setFrameColor(Integer frameColor);

	Integer getTrolleyColor();
	void setTrolleyColor(Integer trolleyColor);

	Integer getRailColor();
	void setRailColor(Integer railColor);

	IUnitValue<Double, LengthUnits> getRailOffset();
	void setRailOffset(IUnitValue<Double, LengthUnits> railOffset);

	IUnitValue<Double, LengthUnits> getCraneOffset();
	void setCraneOffset(IUnitValue<Double, LengthUnits> craneOffset);

	IUnitValue<Double, LengthUnits> getBaseLength();
	void setBaseLength(IUnitValue<Double, LengthUnits> baseLength);

	IUnitValue<Double, LengthUnits> getInitialLiftHeight();
	void setInitialLiftHeight(IUnitValue<Double, LengthUnits> initialLiftHeight);

}
