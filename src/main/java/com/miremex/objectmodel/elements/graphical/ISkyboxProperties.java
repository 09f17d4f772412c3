/*
 * Describes the 3D environment background: an optional resource, grid and background colours,
 * intensity, three per-axis rotations and an environment type.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.references.ResourceReference;

public interface ISkyboxProperties {
	ResourceReference getResourceReference();
	void setResourceReference(ResourceReference resourceReference);

	/**
	 * Boxed Integer colours allow null alongside actual values.
	 */
	Integer getGridColor(); // null - use default color
	void setGridColor(Integer gridColor);

	Integer getBackgroundColor(); // null - use default color
	void setBackgroundColor(Integer backgroundColor);

	/**
	 * Intensity is a double, while the rotations are floats. Values pass through getters and
	 * setters at those precisions.
	 */
	void setIntensity(double intensity);
	void setRotationX(float rotationX);
	void setRotationY(float rotationY);
	void setRotationZ(float rotationZ);

	double getIntensity();
	float getRotationX();
	float getRotationY();
	float getRotationZ();

	SkyboxEnum getEnvironmentType();
	void setEnvironmentType(SkyboxEnum environmentType);
}
