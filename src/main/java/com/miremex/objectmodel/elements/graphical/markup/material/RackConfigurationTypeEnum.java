package com.miremex.objectmodel.elements.graphical.markup.material;

/**
 * Specifies how rack units are arranged in bays.
 */
public enum
RackConfigurationTypeEnum {

	/** SINGLE_BAY can contain one rack unit per bay. */
	SINGLE_BAY(1),

	/** BACK_TO_BACK can contain 2 rack units per bay. */
	BACK_TO_BACK(2);

	/**
	 * The count is fixed per constant, 1 for SINGLE_BAY and 2 for BACK_TO_BACK, and any new
	 * constant must supply one.
	 */
	private final int unitsInBay;

	RackConfigurationTypeEnum(int unitsInBay) {
		this.unitsInBay = unitsInBay;
	}

	public int getUnitsInBay() {
		return unitsInBay;
	}

}
