/*
 * Declares the get and set pairs for a 3D window control: the camera it views through, the far
 * clipping distance, navigation type, whether it follows the camera or makes the default view
 * area, and a skybox environment with a resource reference, intensity and per-axis rotation.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.elements.graphical.shapes.OMCamera3D;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.references.ResourceReference;

public interface OMWindow3D extends IFillableStatic, OMControl{

	/**
	 * The camera is held as an OMCamera3D object reference, while following it is a separate
	 * boolean with its own setter.
	 */
	OMCamera3D getCamera();
	
	void setCamera(OMCamera3D new_camera);

	double getFarClippingDistance();

	void setFarClippingDistance(double new_farClippingDistance);

	boolean isFollowCamera();
	
	void setFollowCamera(boolean new_followCamera);

	boolean isMakeDefaultViewArea();
		
	void setMakeDefaultViewArea(boolean new_makeDefaultViewArea);

	NavigationTypeEnum getNavigationType();

	void setNavigationType(NavigationTypeEnum new_navigationType);
	
	/**
	 * The environment type is a SkyboxEnum value, set apart from the ResourceReference below.
	 */
	SkyboxEnum getEnvironmentType();

	void setEnvironmentType(SkyboxEnum new_environmentType);

	ResourceReference getResourceReference();

	void setResourceReference(ResourceReference new_resourceReference);

	double getEnvironmentIntensity();

	void setEnvironmentIntensity(double new_environmentIntensity);

	/**
	 * Environment rotation is three separate floats, one per axis, while intensity is a double. A
	 * double passed here must be cast down and may lose precision.
	 */
	float getEnvironmentRotationX();

	void setEnvironmentRotationX(float new_environmentRotationX);

	float getEnvironmentRotationY();

	void setEnvironmentRotationY(float new_environmentRotationY);
	
	float getEnvironmentRotationZ();
	
	void setEnvironmentRotationZ(float new_environmentRotationZ);
}
