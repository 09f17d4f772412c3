/*
 * Holds the styling and identity state shared by markup placed on a GIS map, either directly or
 * inside a GIS network. Each styled value is paired with a code string. Setters store code strings
 * through formatInputCode, and getters return them through formatOutputCode. Every setter except
 * setOsmId fires a property-change event named after the field's @Property label. The field
 * annotations lay out the editor built from createPropertySource. getGISMap resolves the owning
 * map from the parent, and the subclasses' connection lookups depend on it.
 */
package com.miremex.objectmodel.elements.graphical.markup.gis;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.IReadOnly;
import com.miremex.objectmodel.elements.graphical.IVisibleCode;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.GISNetwork;
import com.miremex.objectmodel.elements.graphical.markup.INetworkElement;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.GISAbstractMarkupPropertySource;

public abstract class AbstractGISMarkup extends AbstractMarkup implements IReadOnly, IVisibleCode, INetworkElement<GISNetwork>, ISearchableGISElement, ILineMaterialEnabled {
	
    /**
     * Set through setOsmId without any property-change event, and null until assigned.
     */
    @Property("OSM id")
    private Long osmId;
    
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@TopAdjacent(value = "Fill Color", ignore = GISRoute.class)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
	@Label(LabelsRepo.LINE_COLOR)
	@Property(value = "Line Color", custom = true)
	private Integer lineColor = ModelDefaultValues.DEFAULT_GIS_LINE_COLOR;
	
	@Clone	
	private MaterialEnum lineMaterial;
	
	/**
	 * Holds the form produced by formatInputCode and is read back through formatOutputCode, so
	 * direct field access sees the stored form rather than the returned one.
	 */
	@CodeField
	@Clone
	@Property("Line Color Code")
	private String lineColorCode = "";
	
	@Clone
	@TopAdjacent("Line Color")
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL,  dualWith = "Line Width Code")
	@Label(LabelsRepo.LINE_WIDTH)
	@Property("Line Width")
	double lineWidth = 1;
	
	@CodeField
	@Clone
	@Property("Line Width Code")
	private String lineWidthCode = "";
	
	/**
	 * Defaults to DASHED, which the GISPoint constructors replace with SOLID. The editor disables
	 * it according to the DRAW_MODE_IS_NOT_3D rule on 'Shape Draw Mode'.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@TopAdjacent("Line Width")
	@Widget(value = WidgetType.LINE_STYLE_EDITOR_DUAL,  dualWith = "Line Style Code")
	@Label(LabelsRepo.LINE_STYLE)
	@Disable(ruleConditions = @RuleCondition(propertyNames = "Shape Draw Mode", rules = RuleEnum.DRAW_MODE_IS_NOT_3D))
	@Property("Line Style")
	EnumLineStyle lineStyle = EnumLineStyle.DASHED;
	
	@CodeField
	@Clone
	@Property("Line Style Code")
	private String lineStyleCode = "";
	
	/**
	 * Shown under the lock-position label and exposed through IReadOnly.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.LOCK_POSITION)
	@Property("Read Only")
	private boolean readOnly = false;
	
	/**
	 * Hidden from the general section for GISRoute, and placed after 'Read Only' for the others.
	 */
	@Clone
	@Section(value = SectionName.GENERAL_SECTION, hideFor = GISRoute.class)
	@Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
	@Label(LabelsRepo.TITLE)
	@TopAdjacent("Read Only")
	@Property("Title")
	private String title = "";

	@CodeField
	@Clone
	@Property("Visible Code")
	private String visibleCode = "";
	
	public AbstractGISMarkup() {
		super();
	}
	
	public AbstractGISMarkup(String name) {
		super(name);
	}
	
	/**
	 * Resolves the owning map from the parent. A GISMap parent is returned directly, and a
	 * GISNetwork parent is stepped over to its own parent. Any other parent, including an
	 * ActiveObjectClass or no parent at all, yields null. The connection lookups in GISPoint and
	 * GISRegion return empty collections in that case.
	 */
	public GISMap getGISMap() {
		AbstractModelElement parent = getParent();
		if (parent instanceof GISMap) {
			return (GISMap) parent;
		} else if (parent instanceof GISNetwork) {
			// Networks sit one level below the map, so the network's parent is taken as the map.
			return (GISMap) ((GISNetwork) parent).getParent();
		}
		if (parent instanceof ActiveObjectClass)
			return null;
		return null;
	}
	
	/**
	 * The superclass copy is given the source's parent, so getGISMap and getNetwork on the clone
	 * resolve to the same map and network as the original.
	 */
	@Override
	public AbstractGISMarkup clone() {
		AbstractGISMarkup markup = (AbstractGISMarkup) super.clone();
		markup.setParent(this.getParent());
		return markup;
	}
	
	@Override
	public Integer getLineColor() {
		return lineColor;
	}

	@Override
	public void setLineColor(Integer lineColor) {
		Integer oldLineColor = this.lineColor;
		this.lineColor = lineColor;
		firePropertyChange("Line Color", oldLineColor, this.lineColor);
	}

	@Override
	public MaterialEnum getLineMaterial() {
		return lineMaterial;
	}
	
	@Override
	public void setLineMaterial(MaterialEnum lineMaterial) {
		MaterialEnum oldLineMaterial = this.lineMaterial;
		this.lineMaterial = lineMaterial;
		firePropertyChange("Line Color", oldLineMaterial, this.lineMaterial);
	}
	
	@Override
	public String getLineColorCode() {
		return formatOutputCode(this.lineColorCode);
	}
	
	/**
	 * The argument is normalised by formatInputCode before it is stored, so the event carries the
	 * old and new stored forms, not the raw argument.
	 */
	@Override
	public void setLineColorCode(String code) {
		String lineColorCode = this.lineColorCode;
		this.lineColorCode = formatInputCode(code);
		firePropertyChange("Line Color Code", lineColorCode, this.lineColorCode);
	}

	public EnumLineStyle getLineStyle() {
		return lineStyle;
	}
	
	public void setLineStyle(EnumLineStyle lineStyle) {
		EnumLineStyle oldLineStyle = this.lineStyle;
		this.lineStyle = lineStyle;
		firePropertyChange("Line Style", oldLineStyle, this.lineStyle);
	}
	
	public String getLineStyleCode() {
		return formatOutputCode(this.lineStyleCode);
	}
	
	public void setLineStyleCode(String code) {
		String lineStyleCode = this.lineStyleCode;
		this.lineStyleCode = formatInputCode(code);
		firePropertyChange("Line Style Code", lineStyleCode, this.lineStyleCode);
	}
	
	public double getLineWidth() {
		return lineWidth;
	}

	/**
	 * Zero is accepted. A negative width throws before any state changes, so no event fires. For
	 * example, -0.5 throws, while 0 is stored and fires 'Line Width'.
	 */
	public void setLineWidth(double lineWidth) {
		if (lineWidth < 0) {
			throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
		}
		double oldLineWidth = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChange("Line Width", oldLineWidth, lineWidth);
	}

	public String getLineWidthCode() {
		return formatOutputCode(this.lineWidthCode);
	}
	
	public void setLineWidthCode(String code) {
		String lineWidthCode = this.lineWidthCode;
		this.lineWidthCode = formatInputCode(code);
		firePropertyChange("Line Width Code", lineWidthCode, this.lineWidthCode);
	}

	/**
	 * Yields the parent only when it is a network. A markup whose parent is the map directly gets
	 * null.
	 */
	@Override
	public GISNetwork getNetwork() {
		return (getParent() instanceof Network) ? (GISNetwork) getParent() : null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}

	/**
	 * Markup is a leaf in the model tree. This returns null rather than an empty array, so tree
	 * walkers must check for null.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}
	
	/**
	 * GISRegion overrides this with its own property source.
	 */
	@Override
	public AbstractModelElementPropertySource<?> createPropertySource(){
		return new GISAbstractMarkupPropertySource<AbstractGISMarkup>(this);
	}

	@Override
	public Long getOsmId() {
		return osmId;
	}

	@Override
	public void setOsmId(Long osmId) {
		this.osmId = osmId;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		Boolean oldReadOnly = this.readOnly;
		this.readOnly = readOnly;
		firePropertyChange("Read Only", oldReadOnly, this.readOnly);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		String oldTitle = this.title;
		this.title = title;
		firePropertyChange("Title", oldTitle, this.title);
	}

	@Override
	public String getVisibleCode() {
		return formatOutputCode(this.visibleCode);
	}

	/**
	 * The same normalise-then-fire pattern as the other code setters, under the 'Visible Code'
	 * name.
	 */
	@Override
	public void setVisibleCode(String code) {
		String visibleCode = this.visibleCode;
		this.visibleCode = formatInputCode(code);
		firePropertyChange("Visible Code", visibleCode, this.visibleCode);
	}

}
