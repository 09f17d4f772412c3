/*
 * Models a single point on a GIS map, positioned by latitude and longitude and sized by a pixel
 * radius, with fill and line styling. Both constructors switch the line to solid at width 1,
 * replacing the dashed default inherited from AbstractGISMarkup. Incoming and outgoing connections
 * come from collecting every connection in the owning map and keeping those whose target or source
 * is this very instance. Without a map, both collections are empty. getCoordinatesKey turns the
 * position into a fixed-width string key.
 */
package com.miremex.objectmodel.elements.graphical.markup.gis;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.IFakeableNode;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

/**
 * Represents a GIS point on the map. 
 */
@EngineClasses(com.miremex.engine.markup.GISPoint.class)
@Name(typeName = ModelElementType.G_I_S_POINT)
public class GISPoint extends AbstractGISMarkup implements IFillable, IFakeableNode, IConnectableGISNode, Serializable {
	
	private static final long serialVersionUID = -8491450113710776194L;

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName(){
		return "GISPoint";
	}
	
	/**
	 * Cloned with the point but has no editor annotations, and setFakeNode fires no change event.
	 */
	@Clone
	private boolean isFakeNode = false;
	
	public GISPoint() {
		super();
		// Going through the setters fires 'Line Width' and 'Line Style' events during
		// construction. Width 1 equals the inherited default, while the style changes from DASHED
		// to SOLID.
		setLineWidth(1);
		setLineStyle((EnumLineStyle.SOLID));
	}

	public GISPoint(String name) {
		super(name);
		setLineWidth(1);
		setLineStyle((EnumLineStyle.SOLID));
	}
	
	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE)
	@Label(value = LabelsRepo.LATITUDE)
	@Property(value = "Latitude")
	private double latitude = 0;
	
	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE)
	@TopAdjacent("Latitude")
	@Label(value = LabelsRepo.LONGTITUDE)
	@Property(value = "Longitude")
	private double longitude = 0;
	
	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.RADIUS_EDITOR_DUAL, dualWith = "Radius Code")
	@Label(value = LabelsRepo.RADIUS_PX)
	@TopAdjacent("Longitude")
	@Property(value = "Radius")
	int radius = 3;
	
	@CodeField
	@Clone
	@Property("Radius Code")
	private String radiusCode = "";
	
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
	@Label(LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color")
	private Integer fillColor = ModelDefaultValues.DEFAULT_GIS_FILL_COLOR;
	
	@CodeField
	@Clone
	@Property("Fill Color Code")
	private String fillColorCode = "";

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		double oldLatitude = this.latitude;
		this.latitude = latitude;
		firePropertyChange("Latitude", oldLatitude, latitude);
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		double oldLongitude = this.longitude;
		this.longitude = longitude;
		firePropertyChange("Longitude", oldLongitude, longitude);
	}
	
	@Override
	@CodeGenMethod
	public Integer getFillColor() {
		return fillColor;
	}

	@Override
	public void setFillColor(Integer fillColor) {
		Integer oldFillColor = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChange("Fill Color", oldFillColor, this.fillColor);
	}
	

	@Override
	public String getFillColorCode() {
		return formatOutputCode(this.fillColorCode);
	}
	
	@Override
	public void setFillColorCode(String code) {
		String fillColorCode = this.fillColorCode;
		this.fillColorCode = formatInputCode(code);
		firePropertyChange("Fill Color Code", fillColorCode, this.fillColorCode);
	}

	
	@Override
	public boolean isFakeNode() {
		return isFakeNode;
	}

	@Override
	public void setFakeNode(boolean isFakeNode) {
		this.isFakeNode = isFakeNode;
	}
	
	public int getRadius() {
		return radius;
	}
	
	/**
	 * Stores any int, including zero or negatives, without the check that setLineWidth applies.
	 */
	public void setRadius(int radius) {
		Integer oldRadius = this.radius;
		this.radius = radius;
		firePropertyChange("Radius", oldRadius, this.radius);
	}
	
	public String getRadiusCode() {
		return formatOutputCode(this.radiusCode);
	}
	
	public void setRadiusCode(String code) {
		String radiusCode = this.radiusCode;
		this.radiusCode = formatInputCode(code);
		firePropertyChange("Radius Code", radiusCode, this.radiusCode);
	}
	@Override
	public Collection<IConnection> getIncomingConnections() {
		// Every call rescans all connections gathered from the map container. Matching uses
		// identity, so only this instance counts, not a clone at the same coordinates. The result
		// is wrapped read-only.
		return getGISMap() != null ? Collections.unmodifiableCollection(UtilitiesCollection.filter(ObjModelUtils.collectConnections((IContainer) getGISMap(), (Collection) null), route -> route.getTarget() == this))
									 : Collections.emptyList();
	}

	@Override
	public Collection<IConnection> getOutgoingConnections() {
		// Mirrors getIncomingConnections, but matches on the connection's source instead of its
		// target.
		return getGISMap() != null ? Collections.unmodifiableCollection(UtilitiesCollection.filter(ObjModelUtils.collectConnections((IContainer) getGISMap(), (Collection) null), route -> route.getSource() == this))
									 : Collections.emptyList();
	}

	@Override
	public String getCoordinatesKey() {
		// Each coordinate gets six decimals, zero-padded to ten characters including sign and
		// point. Latitude 48.1 and longitude 11.5 give "048.100000:011.500000", and -3.5 becomes
		// "-03.500000". Points equal to six decimals share a key. String.format uses the default
		// locale, so the decimal separator follows it.
		return String.format("%010.6f:%010.6f", getLatitude(), getLongitude());
	}
	
}
