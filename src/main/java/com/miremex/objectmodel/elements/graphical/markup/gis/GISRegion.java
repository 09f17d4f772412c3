/*
 * Models a filled area on a GIS map whose outline is the polyline inherited from
 * AbstractPointableGIS. It adds fill color, fill color code and fill material on top of the shared
 * line styling, and it supplies its own property source. Like GISPoint, it can be a connection
 * endpoint. Its incoming and outgoing connections are taken from all connections of the owning map
 * by identity of target or source. They are empty when the region has no map.
 */
package com.miremex.objectmodel.elements.graphical.markup.gis;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.GISRegionPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

/**
 * Represents an area based on polyline of GIS coordinate map.
 */
@EngineClasses(com.miremex.engine.markup.GISRegion.class)
@Name(typeName = ModelElementType.G_I_S_REGION)
public class GISRegion extends AbstractPointableGIS implements IFillable, IConnectableGISNode, IFillMaterialEnabled, Serializable {

	private static final long serialVersionUID = 6944878164406614743L;

	public GISRegion() {
		super();
	}

	public GISRegion(String name) {
		super(name);
	}
	
	/**
	 * Uses GISRegionPropertySource instead of the generic GIS markup property source created in
	 * AbstractGISMarkup.
	 */
	@Override
	public AbstractModelElementPropertySource<?> createPropertySource(){
		return new GISRegionPropertySource(this);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName(){
		return "GISRegion";
	}
	
	/**
	 * Marked custom, like the inherited line color, and starts from the same default as GISPoint's
	 * fill color.
	 */
	@Section(value = SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
	@Label(value = LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color", custom = true)
	@Clone
	private Integer fillColor = ModelDefaultValues.DEFAULT_GIS_FILL_COLOR;
	
	/**
	 * Has no editor annotations. setFillMaterial announces changes under 'Fill Color', so
	 * listeners on that name receive both color and material changes.
	 */
	@Clone	
	private MaterialEnum fillMaterial;
	
	@CodeField
	@Clone
	@Property("Fill Color Code")
	private String fillColorCode = "";

	@Override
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
	
	/**
	 * Normalised by formatInputCode before it is stored, so the event reports the stored forms.
	 */
	@Override
	public void setFillColorCode(String code) {
		String fillColorCode = this.fillColorCode;
		this.fillColorCode = formatInputCode(code);
		firePropertyChange("Fill Color Code", fillColorCode, this.fillColorCode);
	}
	
	@Override
	public MaterialEnum getFillMaterial() {
		return fillMaterial;
	}
	
	@Override
	public void setFillMaterial(MaterialEnum fillMaterial) {
		MaterialEnum oldFillMaterial = this.fillMaterial;
		this.fillMaterial = fillMaterial;
		firePropertyChange("Fill Color", oldFillMaterial, this.fillMaterial);
	}
	
	@Override
	public Collection<IConnection> getIncomingConnections() {
		// Every call rescans the map's connections and keeps those whose target is this region by
		// identity, wrapped read-only. With no map, the result is an empty list.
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
	
}
