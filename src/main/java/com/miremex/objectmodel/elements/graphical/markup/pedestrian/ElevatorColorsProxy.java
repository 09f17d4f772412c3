/*
 * ElevatorColorsProxy maps the generic line and fill colour interfaces onto an elevator's walls
 * and platform. Implementers supply twelve wall and platform accessors. The twelve default methods
 * forward line colour, code and material to the wall accessors, and fill colour, code and material
 * to the platform accessors. A call such as setFillColor therefore runs the implementer's
 * setPlatformColor, including any formatting or change events it performs.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;

public interface ElevatorColorsProxy extends IFillable, ILineColorable, IFillMaterialEnabled, ILineMaterialEnabled {
	Integer getWallColor();

	String getWallColorCode();

	MaterialEnum getWallMaterial();

	void setWallColor(Integer wallColor);

	void setWallColorCode(String wallColorCode);

	void setWallMaterial(MaterialEnum wallMaterial);

	Integer getPlatformColor();

	String getPlatformColorCode();

	MaterialEnum getPlatformMaterial();

	void setPlatformColor(Integer platformColor);

	void setPlatformColorCode(String platformColorCode);

	void setPlatformMaterial(MaterialEnum platformMaterial);

	/**
	 * Line getters and setters read and write the wall values, so a line colour change made
	 * through ILineColorable changes the wall colour.
	 */
	@Override
	default Integer getLineColor() {
		return getWallColor();
	}

	@Override
	default String getLineColorCode() {
		return getWallColorCode();
	}

	@Override
	default MaterialEnum getLineMaterial() {
		return getWallMaterial();
	}

	@Override
	default void setLineColor(Integer color) {
		setWallColor(color);
	}

	@Override
	default void setLineColorCode(String code) {
		setWallColorCode(code);
	}

	@Override
	default void setLineMaterial(MaterialEnum material) {
		setWallMaterial(material);
	}

	/**
	 * Fill getters and setters read and write the platform values in the same way.
	 */
	@Override
	default Integer getFillColor() {
		return getPlatformColor();
	}

	@Override
	default String getFillColorCode() {
		return getPlatformColorCode();
	}

	@Override
	default MaterialEnum getFillMaterial() {
		return getPlatformMaterial();
	}

	@Override
	default void setFillColor(Integer color) {
		setPlatformColor(color);
	}

	@Override
	default void setFillColorCode(String code) {
		setPlatformColorCode(code);
	}

	@Override
	default void setFillMaterial(MaterialEnum material) {
		setPlatformMaterial(material);
	}
}
