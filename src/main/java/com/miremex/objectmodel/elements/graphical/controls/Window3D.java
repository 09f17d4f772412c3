/*
 * Defines the 3D window model element: a control that views a scene through an optional Camera3D
 * and carries settings for following the camera, navigation, a default view area and far clipping
 * distance. Some inherited control members have no use here. The action code, enable expression,
 * replication code setter and fill colour accessors throw UnsupportedOperationException. isEnabled
 * is fixed at true, isPublicFlag at false, and getTreeChildren and getReplicationCode return null.
 * The fill colour accessors still carry annotations, which place the scene grid and background
 * colour entries in the scene section as custom properties. Each setter fires a change under the
 * field's @Property name.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeWindow3D;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.elements.graphical.shapes.Camera3D;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.shape.Window3DPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(ShapeWindow3D.class)
@Name(typeName = ModelElementType.WINDOW3_D)
public class Window3D extends Control implements IFillableStatic {

	/**
	 * Null means no camera is chosen, and the Follow Camera checkbox is disabled while it is null.
	 * This is the only field cloned with cloneReference = false.
	 */
	@Clone(cloneReference = false)
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CAMERA_COMBO)
	@Label(LabelsRepo.CAMERA)
	@Property("Camera")
	private Camera3D camera = null;

	/**
	 * Declares 'Camera' as a dependency, and its condition disables it while the camera is NULL.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.FOLLOW_CAMERA)
	@Disable(conditions = @Condition(propertyName = "Camera", values = HideDisableValue.NULL))
	@Dependency("Camera")
	@TopAdjacent("Camera")
	@Property("Follow Camera")
	private boolean followCamera = false;

	/**
	 * Defaults to full. It declares both 'Camera' and 'Follow Camera' as dependencies and sits
	 * below the follow checkbox.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.NAVIGATION_TYPE_COMBO)
	@Label(LabelsRepo.NAVIGATION_TYPE)
	@TopAdjacent("Follow Camera")
	@Dependency({"Camera", "Follow Camera"})
	@Property("Navigation Type")
	private NavigationTypeEnum navigationType = NavigationTypeEnum.full;
	
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.CREATE_DEFAULT_VIEW_AREA)
	@Property("Make Default View Area")
	private boolean makeDefaultViewArea = true;

	/**
	 * 2000 by default. It is edited as a double in a half-width field placed below 'Show label',
	 * which is not declared in this class.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.FAR_CLIPPING_DISTANCE)
	@Property("Far Clipping Distance")
	@TopAdjacent("Show label")
	private double farClippingDistance = 2000.;

	// Placeholder property that shows the shared scene properties note
	@Section(SectionName.SCENE_SECTION)
	@Widget(WidgetType.LABEL)
	@Label(LabelsRepo.SCENE_PROPERTIES_ARE_SHARED)
	@Property("FAKE")
	private boolean fake;

	/**
	 * Unlike Slider and RadioButtons, neither constructor sets a default size.
	 */
	public Window3D() {
	}

	public Window3D(String name) {
		super(name);
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		return new Window3DPropertySource(this);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Returns null rather than an empty array for the window's tree children.
		return null;
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeWindow3D";
	}

	@Override
	@Section(SectionName.SCENE_SECTION)
	@Widget(WidgetType.NO_COLOR_COLOR_EDITOR)
	@Label(LabelsRepo.GRID_COLOR)
	@TopAdjacent("FAKE")
	@Property(value = "Scene Grid Color", custom = true)
	public void setFillColor(Integer color) {
		// Only the annotations matter here: they declare 'Scene Grid Color' in the scene section
		// below the placeholder note, and calling the method throws.
		throw new UnsupportedOperationException();
	}

	@Override
	@Section(SectionName.SCENE_SECTION)
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@Label(LabelsRepo.BACKGROUND_COLOR)
	@TopAdjacent("Scene Grid Color")
	@Property(value = "Scene Background Color", custom = true)
	public Integer getFillColor() {
		// In the same way, declares 'Scene Background Color' below the grid colour entry; reading
		// it directly throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getFillColorCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEnabled() {
		// Fixed at true, and the enable expression accessors throw, so enablement cannot be
		// configured for this element.
		return true;
	}

	@Override
	public void setActionCode(String code) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getActionCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setEnableExpression(String expression) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getEnableExpression() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReplicationCode(ICodeValue value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ICodeValue getReplicationCode() {
		// Returns null while the setter throws, so reading replication code is allowed but writing
		// it is not.
		return null;
	}

	public Camera3D getCamera() {
		return camera;
	}

	public void setCamera(Camera3D camera) {
		Camera3D oldCamera = this.camera;
		this.camera = camera;
		firePropertyChange("Camera", oldCamera, camera);
	}

	public boolean isFollowCamera() {
		return followCamera;
	}

	public void setFollowCamera(boolean followCamera) {
		// Autoboxed to Boolean for the event's old value, matching Boolean.valueOf for the new
		// one.
		Boolean oldValue = this.followCamera;
		this.followCamera = followCamera;
		firePropertyChange("Follow Camera", oldValue, Boolean.valueOf(followCamera));
	}

	public NavigationTypeEnum getNavigationType() {
		return navigationType;
	}

	public void setNavigationType(NavigationTypeEnum navigationType) {
		NavigationTypeEnum oldNavigationType = this.navigationType;
		this.navigationType = navigationType;
		// Stores the argument as given; null is not rejected.
		firePropertyChange("Navigation Type", oldNavigationType, navigationType);
	}

	@Override
	public boolean isPublicFlag() {
		// Always false for this element.
		return false;
	}

	public boolean isMakeDefaultViewArea() {
		return makeDefaultViewArea;
	}

	public void setMakeDefaultViewArea(boolean makeDefaultViewArea) {
		Boolean oldValue = this.makeDefaultViewArea;
		this.makeDefaultViewArea = makeDefaultViewArea;
		// Reports the field after assignment, which equals the argument.
		firePropertyChange("Make Default View Area", oldValue, Boolean.valueOf(this.makeDefaultViewArea));
	}

	public double getFarClippingDistance() {
		return farClippingDistance;
	}

	public void setFarClippingDistance(double farClippingDistance) {
		Double oldDistance = this.farClippingDistance;
		this.farClippingDistance = farClippingDistance;
		// Old and new values are passed as Double objects; any double, including a negative value,
		// is stored without a check.
		firePropertyChange("Far Clipping Distance", oldDistance, Double.valueOf(farClippingDistance));
	}
}
