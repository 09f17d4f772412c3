/*
 * Declares the properties of a rack storage markup element. These cover lengths held as IUnitValue
 * with LengthUnits, layout counts (bays, shelves, units, cells per slot, bays between legs), and
 * enums choosing bay and unit definition, rack type, configuration, SKU flow and service type.
 * Drawing options include colours, material, rotation and flip. Most properties are getter and
 * setter pairs. The full library class name and input generic parameter name are read-only, and
 * the final pair links the storage to a stacker crane system.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.IGraphicalContainer;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.IVisibleCode;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;

import java.util.Map;

public interface OMRackStorage extends IGraphicalContainer, IFillable, ILineColorable, IVisibleCode, ILibraryControlledElement, OMAbstractMarkup,
		IFillMaterialEnabled {

	/**
	 * Each physical length pairs a Double with LengthUnits, so a number is only meaningful
	 * together with its unit.
	 */
	IUnitValue<Double, LengthUnits> getAisleWidth();
	void setAisleWidth(IUnitValue<Double, LengthUnits> aisleWidth);

	StorageBaysDefinitionTypeEnum getBayDefinitionType();
	void setBayDefinitionType(StorageBaysDefinitionTypeEnum bayDefinitionType);

	int getBaysBetweenLegs();
	void setBaysBetweenLegs(int baysBetweenLegs);

	IUnitValue<Double, LengthUnits> getBottomPassage();
	void setBottomPassage(IUnitValue<Double, LengthUnits> bottomPassage);

	IUnitValue<Double, LengthUnits> getCellWidth();
	void setCellWidth(IUnitValue<Double, LengthUnits> cellWidth);

	void setNumberOfShelves(int number);
	int getNumberOfShelves();

	IUnitValue<Double, LengthUnits> getShelfHeight();
	void setShelfHeight(IUnitValue<Double, LengthUnits> shelfHeight);

	boolean isDrawLegs();
	void setDrawLegs(boolean isDrawLegs);
	
	/**
	 * Fill and line colours each appear twice, as a nullable Integer and as a String code; nothing
	 * in this interface ties one to the other.
	 */
	Integer getFillColor();
	void setFillColor(Integer color);
	
	String getFillColorCode();
	void setFillColorCode(String fillColorCode);
	
	MaterialEnum getFillMaterial();
	void setFillMaterial(MaterialEnum fillMaterial);

	String getFullLibraryClassName();
	
	IUnitValue<Double, LengthUnits> getHeight();
	void setHeight(IUnitValue<Double, LengthUnits> height);
	
	String getInputGenericParameterName();
	
	/**
	 * The controller can be replaced, while the full library class name and input generic
	 * parameter name have only getters, so this interface offers no way to change them.
	 */
	LibraryElementController getLibraryController();
	void setLibraryController(LibraryElementController controller);

	Integer getLineColor();
	void setLineColor(Integer color);
	
	String getLineColorCode();
	void setLineColorCode(String lineColorCode);
	
	int getNumberOfBays();
	void setNumberOfBays(int bays);

	int getNumberOfCellsPerSlot();
	void setNumberOfCellsPerSlot(int number);

	int getNumberOfUnits();
	void setNumberOfUnits(int units);
	
	Map<Integer, Double> getPathPositions();
	void setPathPositions(Map<Integer, Double> points);
	
	/**
	 * The configuration enum gives units per bay: 1 for SINGLE_BAY and 2 for BACK_TO_BACK. For
	 * example, 10 bays in BACK_TO_BACK can contain up to 20 rack units.
	 */
	RackConfigurationTypeEnum getRackConfigurationType();
	void setRackConfigurationType(RackConfigurationTypeEnum configurationType);
	
	RackTypeEnum getRackType();
	void setRackType(RackTypeEnum rackType);
	
	float getRotation();
	void setRotation(float rotation);

	double getTiltAngle();
	void setTiltAngle(double angle);
	
	boolean isSimplifiedAgentAnimation();
	void setSimplifiedAgentAnimation(boolean simplifiedAgentAnimation);
	
	boolean isSingleUnitFirst();
	void setSingleUnitFirst(boolean singleUnitFirst);

	boolean isPlaceSingleRacksAtSides();
	void setPlaceSingleRacksAtSides(boolean placeSingleRacksAtSides);

	boolean isOddRackAtTheLeft();
	void setOddRackAtTheLeft(boolean isOddRackAtTheLeft);
	
	RackSkuFlowTypeEnum getSkuFlowType();
	void setSkuFlowType(RackSkuFlowTypeEnum skuFlowType);
	
	boolean isFlipped();
	void setFlipped(boolean flipped);
	
	IUnitValue<Double, LengthUnits> getSlotDepth();
	void setSlotDepth(IUnitValue<Double, LengthUnits> slotDepth);
	
	IUnitValue<Double, LengthUnits> getTopPassage();
	void setTopPassage(IUnitValue<Double, LengthUnits> passage);
	
	StorageUnitsDefinitionTypeEnum getUnitsDefinitionType();
	void setUnitsDefinitionType(StorageUnitsDefinitionTypeEnum unitsDefinitionType);
	
	IUnitValue<Double, LengthUnits> getWidth();
	void setWidth(IUnitValue<Double, LengthUnits> width);

	IUnitValue<Double, LengthUnits> getAccessZone();
	void setAccessZone(IUnitValue<Double, LengthUnits> accessZone);

	/**
	 * Service type and crane system are set separately, and OMStackerCraneSystem has its own
	 * storage setter, so nothing here keeps the two references pointing at each other.
	 */
	StorageServiceTypeEnum getServiceType();
	void setServiceType(StorageServiceTypeEnum storageServiceType);

	OMStackerCraneSystem getStackerCraneSystem();
	void setStackerCraneSystem(OMStackerCraneSystem stackerCraneSystem);

}
