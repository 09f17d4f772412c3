/*
 * Models a polyline shape whose points, closing flag, fill and 3D placement are edited through a
 * property editor driven by the field annotations. For each field that declares @Property, its
 * setter passes the same string to firePropertyChange, so editor rows, TopAdjacent ordering and
 * change events all match. Expression fields pass through formatInputCode when set and
 * formatOutputCode when read, and change events carry the stored form. setPointList turns any
 * incoming list into a PointList3D, the engine counterpart is ShapePolyLine, and editing goes
 * through a PolyLinePropertySource wrapping this instance.
 */
package com.miremex.objectmodel.elements.graphical.shapes.lines;

import com.miremex.engine.presentation.ShapePolyLine;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IClosed;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.elements.graphical.IScaled3DCode;
import com.miremex.objectmodel.elements.graphical.IZHeightCode;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.IShape3DHeight;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.shape.PolyLinePropertySource;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.PointList;

/**
 * Names the same engine class that getEngineShapeClassName returns as a string.
 */
@EngineClasses(ShapePolyLine.class)
@Name(typeName = ModelElementType.POLYLINE)
public class Polyline extends BaseLine implements IClosed, IFillable, IPolylineModel3D, IScaled3DCode, IZHeightCode,
        IFillMaterialEnabled, IShape3DHeight
{
    @Clone
    @Label(LabelsRepo.CLOSED)
    @Widget(WidgetType.CHECKBOX)
    @Section(SectionName.GENERAL_SECTION)
    @Property("Polyline closed")
    private boolean closed = false;

    /**
     * Its TopAdjacent points at "pointlist changed", the property name of pointList, and the "dX
     * Code" row is in turn placed after this field.
     */
    @CodeField
    @Clone
    @Label(LabelsRepo.NUMBER_OF_POINTS)
    @Section(SectionName.POINTS_SECTION)
    @Property("Points Code")
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacent(customAdjacent = @CustomAdjacent(classes = Polyline.class, value = "pointlist changed"))
    private String pointsCode = "";

    /**
     * The customSection list picks the section per class: the points section for Polyline, no
     * section for Curve.
     */
    @Clone
    @Widget(WidgetType.TABLE_POINTS)
    @NoReport
    @OneElementSelection
    @Property(value="pointlist changed")
    @Section(customSection = {@CustomSection(value = SectionName.POINTS_SECTION, classes = Polyline.class),
                              @CustomSection(value = SectionName.NONE, classes = Curve.class)}
    )
    private PointList pointList = new PointList3D(new double[]{0, 0, 30, 10, 30, -20, 50, -10, 60, -30});

    /**
     * Boxed and uninitialized, so it is null until setFillColor is called; dualWith ties its color
     * widget to the "Fill Color Code" property.
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
    @Label(LabelsRepo.FILL_COLOR)
    @TopAdjacent("Line Color")
    @Property(custom = true, value = "Fill Color")
    private Integer fillColor;
    @Clone
    private MaterialEnum fillMaterial;

    @CodeField
    @Clone
    @Property("Fill Color Code")
    private String fillColorCode = "";

    /**
     * The dX, dY and dZ rows chain their TopAdjacent targets down from "Points Code", which fixes
     * their order in the points section.
     */
    @Clone
    @CodeField
    @Section(SectionName.POINTS_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.DX_INDEX_PT)
    @TopAdjacent("Points Code")
    @Property("dX Code")
    private String dXCode = "";

    @Clone
    @CodeField
    @Section(SectionName.POINTS_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.DY_INDEX_PT)
    @TopAdjacent("dX Code")
    @Property("dY Code")
    private String dYCode = "";

    /**
     * Unlike dX and dY, this row is put in no section for Curve.
     */
    @Clone
    @CodeField
    @Section(customSection = {@CustomSection(value = SectionName.POINTS_SECTION, classes = Polyline.class),
                              @CustomSection(value = SectionName.NONE, classes = Curve.class)}
    )
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.DZ_INDEX_PT)
    @TopAdjacent("dY Code")
    @Property("dZ Code")
    private String dZCode = "";

    /**
     * Starts at 0, shares a dual double editor with "z Code", and is hidden for Curve.
     */
    @Clone
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Code")
    @TopAdjacent("y")
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = Curve.class)
    @Label(LabelsRepo.Z)
    @Property("z")
    private double z = 0;

    @CodeField
    @Clone
    @Property("z Code")
    private String zCode = "";

    /**
     * Starts at 10 and sits after "z"; like z, it is hidden for Curve.
     */
    @Clone
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE, dualWith = "z Height Code")
    @TopAdjacent("z")
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = Curve.class)
    @Label(LabelsRepo.Z_HEIGHT)
    @Property("z Height")
    private double zHeight = 10;

    @CodeField
    @Clone
    @Property("z Height Code")
    private String zHeightCode = "";

    @CodeField
    @Clone
    @Widget(WidgetType.CODE_EDITOR)
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = Curve.class)
    @Label(LabelsRepo.SCALE_Z)
    @TopAdjacent("Y Scale Code")
    @Property("Z Scale Code")
    private String scaleZCode = "";

    public Polyline() {
        super();
    }

    public Polyline(String name) {
        super(name);
    }

    /**
     * Each call builds a new PolyLinePropertySource bound to this element.
     */
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new PolyLinePropertySource<>(this);
    }

    /**
     * Code getters return formatOutputCode of the stored text, so what callers read may differ
     * from what was stored.
     */
    public String getPointsCode() {
        return formatOutputCode(pointsCode);
    }

    public void setPointsCode(String pointsCode) {
        String old = this.pointsCode;
        this.pointsCode = formatInputCode(pointsCode);
        firePropertyChange("Points Code", old, this.pointsCode);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    /**
     * The old value comes from isClosed(), so a subclass override of isClosed supplies it.
     */
    @Override
    public void setClosed(boolean closed) {
        boolean old = isClosed();
        this.closed = closed;
        firePropertyChange("Polyline closed", old, closed);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapePolyLine";
    }

    /**
     * Reads the live list, so edits made through the list returned by getPointList are counted.
     */
    public int getPointsCount() {
        return this.pointList.size();
    }

    @Override
    public void setPointList(PointList pointList) {
        // Null is rejected before any state changes.
        if (pointList == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }
        // Alignment is applied to the incoming list before it is kept or copied, so whatever it
        // changes there is what gets stored.
        GeometryUtils.alignToFirstPoint(this, pointList);
        PointList oldValue = this.pointList;
        // A PointList3D is kept as the same instance, not copied, so the caller still shares it;
        // any other PointList is copied into a new PointList3D with addAll.
        if (pointList instanceof PointList3D) {
            this.pointList = (PointList3D) pointList;
        } else {
            this.pointList = new PointList3D();
            this.pointList.addAll(pointList);
        }
        // Fires with the previous and the new instance under the name that pointsCode's
        // TopAdjacent refers to.
        firePropertyChange("pointlist changed", oldValue, this.pointList);
    }

    @Override
    public void setFillColorCode(String fillColorCode) {
        String old = this.fillColorCode;
        this.fillColorCode = formatInputCode(fillColorCode);
        firePropertyChange("Fill Color Code", old, this.fillColorCode);
    }

    @Override
    public String getFillColorCode() {
        return formatOutputCode(fillColorCode);
    }

    @Override
    public Integer getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(Integer fillColor) {
        Integer old = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", old, this.fillColor);
    }

    /**
     * Returns the live list; changing it directly alters this element without any "pointlist
     * changed" event.
     */
    @Override
    public PointList getPointList() {
        return pointList;
    }

    public String getDXCode() {
        return formatOutputCode(dXCode);
    }

    public String getDYCode() {
        return formatOutputCode(dYCode);
    }

    public String getDZCode() {
        return formatOutputCode(dZCode);
    }

    /**
     * The dX, dY, dZ, z, z Height and Z Scale code setters all follow the same store-then-fire
     * steps as setPointsCode.
     */
    public void setDXCode(String expression) {
        String old = this.dXCode;
        dXCode = formatInputCode(expression);
        firePropertyChange("dX Code", old, this.dXCode);
    }

    public void setDYCode(String expression) {
        String old = this.dYCode;
        dYCode = formatInputCode(expression);
        firePropertyChange("dY Code", old, this.dYCode);
    }

    public void setDZCode(String expression) {
        String old = this.dZCode;
        dZCode = formatInputCode(expression);
        firePropertyChange("dZ Code", old, this.dZCode);
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public String getZCode() {
        return formatOutputCode(zCode);
    }

    @Override
    public double getZHeight() {
        return zHeight;
    }

    /**
     * Takes the value as given, with no range check.
     */
    @Override
    public void setZ(double zRelative) {
        double old = this.z;
        z = zRelative;
        firePropertyChange("z", old, this.z);
    }

    @Override
    public void setZCode(String expression) {
        String old = this.zCode;
        zCode = formatInputCode(expression);
        firePropertyChange("z Code", old, this.zCode);
    }

    @Override
    public void setZHeight(double zHeight) {
        // The old value is boxed into a Double; no check rejects zero or negative heights.
        Double old = this.zHeight;
        this.zHeight = zHeight;
        firePropertyChange("z Height", old, this.zHeight);
    }

    @Override
    public String getScaleZCode() {
        return formatOutputCode(scaleZCode);
    }

    @Override
    public void setScaleZCode(String expression) {
        String old = this.scaleZCode;
        this.scaleZCode = formatInputCode(expression);
        firePropertyChange("Z Scale Code", old, this.scaleZCode);
    }

    @Override
    public String getZHeightCode() {
        return formatOutputCode(zHeightCode);
    }

    @Override
    public void setZHeightCode(String expression) {
        String old = zHeightCode;
        this.zHeightCode = formatInputCode(expression);
        firePropertyChange("z Height Code", old, zHeightCode);
    }

    @Override
    public MaterialEnum getFillMaterial() {
        return fillMaterial;
    }

    @Override
    public void setFillMaterial(MaterialEnum material) {
        // Listeners on "Fill Color" receive MaterialEnum values from here as well as Integer
        // colors from setFillColor.
        MaterialEnum old = fillMaterial;
        this.fillMaterial = material;
        firePropertyChange("Fill Color", old, this.fillMaterial);
    }
}
