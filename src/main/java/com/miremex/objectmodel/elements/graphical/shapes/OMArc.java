/*
 * Declares the contract for an arc shape that combines fill, radius, resize, rotation, Z-scale,
 * Z-height, 3D height and circle capabilities from its parent interfaces. Many numeric properties
 * come paired with a String property of the same name ending in "Code", each set through its own
 * setter. Many inherited accessors are redeclared here with @Override, so the arc's full property
 * set can be read in one place.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.ICircle;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.IRadiusXYCode;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IRotationCode;
import com.miremex.objectmodel.elements.graphical.IScaled3DCode;
import com.miremex.objectmodel.elements.graphical.IZHeightCode;

public interface OMArc extends
		IFillable,
		IRadiusXYCode,
		IResizable,
		IRotatable,
		IRotationCode,
		IScaled3DCode,
		IZHeightCode,
		IShape3DHeight,
		ICircle {
	/**
	 * The span angle and the start angle each keep a numeric value and a separate String code,
	 * both declared in this interface rather than inherited.
	 */
	double getAngle();

	void setAngle(double angle);

	String getAngleCode();

	void setAngleCode(String angleCode);

	@Override
	boolean isCircle();

	@Override
	void setCircle(boolean circle);

	/**
	 * DZ is declared in this interface rather than inherited, with its own String code
	 * counterpart.
	 */
	double getDZ();

	void setDZ(double dz);

	String getDZCode();

	void setDZCode(String dzCode);

	@Override
	Integer getFillColor();

	@Override
	void setFillColor(Integer fillColor);

	@Override
	String getFillColorCode();

	@Override
	void setFillColorCode(String fillColorCode);

	/**
	 * Unlike the fill color, the fill material is typed by MaterialEnum and has no String code
	 * counterpart.
	 */
	MaterialEnum getFillMaterial();

	void setFillMaterial(MaterialEnum fillMaterial);

	@Override
	double getHeight();

	@Override
	void setHeight(double height);

	@Override
	double getRadiusX();

	@Override
	void setRadiusX(double radiusX);

	@Override
	String getRadiusXCode();

	@Override
	void setRadiusXCode(String radiusXCode);

	@Override
	double getRadiusY();

	@Override
	void setRadiusY(double radiusY);

	@Override
	String getRadiusYCode();

	@Override
	void setRadiusYCode(String radiusYCode);

	@Override
	float getRotation();

	@Override
	void setRotation(float rotation);

	@Override
	String getRotationCode();

	@Override
	void setRotationCode(String rotationCode);

	/**
	 * For the Z scale, only the String code accessors are redeclared here; no numeric Z-scale
	 * accessor appears in this interface.
	 */
	@Override
	String getScaleZCode();

	@Override
	void setScaleZCode(String scaleZCode);

	double getStartAngle();

	void setStartAngle(double startAngle);

	String getStartAngleCode();

	void setStartAngleCode(String startAngleCode);

	@Override
	double getWidth();

	@Override
	void setWidth(double width);

	/**
	 * Z and Z height each keep a numeric value and a String code, and all of their accessors are
	 * redeclared from parent interfaces.
	 */
	@Override
	double getZ();

	@Override
	void setZ(double z);

	@Override
	String getZCode();

	@Override
	void setZCode(String zCode);

	@Override
	double getZHeight();

	@Override
	void setZHeight(double zHeight);

	@Override
	String getZHeightCode();

	@Override
	void setZHeightCode(String zHeightCode);
}
