/*
 * Holds a path's editable state: its 3D point list, the curve segments derived from it, line and
 * path styling, and the direction, speed limit and transporter limit settings. Each setter stores
 * the new value and then fires a property change, which is how the property source from
 * createPropertySource and other listeners follow edits. The constructors build every segment with
 * updateSegments. After that, setPointList rebuilds only the segments whose five source points
 * moved by more than 0.1, and removes any past the new segment count, so segments stays in step
 * with pointList. Segments use only the x and y of each point. Source and target record the path's
 * connection ends.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.PathPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.CurveGeometry;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

@EngineClasses(com.miremex.engine.markup.Path.class)
@Name(typeName = ModelElementType.PATH)
public class Path extends AbstractNetworkElement implements IPolylineModel3D, IConnectable, IConnection, ISegmentModel, IControlPoints, ILineMaterialEnabled {

    @Clone
    @Property("Conrol Points")
    boolean controlPoints = false;

    /**
     * Line color and line width carry the same hide list: road, railroad and conveyor. Those are
     * the three path types for which Width is not hidden.
     */
    @Clone
    @TopAdjacent ( "Path Type" )
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @Label(LabelsRepo.LINE_COLOR)
    @Hide (conditions = @Condition (propertyName = "Path Type", values = {
            HideDisableValue.PATH_TYPE_ROAD,
            HideDisableValue.PATH_TYPE_RAILROAD,
            HideDisableValue.PATH_TYPE_CONVEYOR
    }))
    @Property( value="Line Color", custom=true )
    protected Integer       lineColor  = ModelDefaultValues.DEFAULT_MARKUP_COLOR;

    @Clone
    protected MaterialEnum lineMaterial;

    @CodeField
    @Clone
    @Property("Line Color Code")
    protected String lineColorCode = "";

    @Clone
    @TopAdjacent ( "Line Color" )
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL, dualWith = "Line Width Code")
    @Label(LabelsRepo.LINE_WIDTH)
    @Hide (conditions = @Condition (propertyName = "Path Type", values = {
        HideDisableValue.PATH_TYPE_ROAD,
        HideDisableValue.PATH_TYPE_RAILROAD,
        HideDisableValue.PATH_TYPE_CONVEYOR
        }))
    @Property("Line Width")
    protected double    lineWidth  = 1;

    @CodeField
    @Clone
    @Property("Line Width Code")
    protected String lineWidthCode = "";

    /**
     * Points are read in overlapping groups: segment i uses points 3i through 3i+4. A list of n
     * points gives n/3 - 1 segments in integer division, so a list with fewer than 6 points gives
     * no segments at all.
     */
    @Clone
    @Section( SectionName.POINTS_SECTION )
    @Widget( WidgetType.TABLE_POINTS_WITH_STRAIT_SEGMENTS )
    @OneElementSelection
    @NoReport
    @Property("pointlist changed")
    protected PointList     pointList  = new PointList3D(new double[]{
            0, 0, 17.8,
            0, 25, 0,
            50, 0, 25,
            0, 73.7, 0,
            30 , 60 , 6.3 ,
            60 , 55 , 60 ,
            80 , 60 , 55 ,
            60 , 80 , 60
    });

    /**
     * Curves derived from pointList, one per segment index. It is null until a constructor calls
     * updateSegments, and updateSegment builds nothing while it is null.
     */
    @Clone
    private List<ShapePathBuilder> segments;

    @Property ( "Connection Source" )
    private IConnectable source;

    @Property ( "Connection Target" )
    private IConnectable target;

    @Clone
	@Section( SectionName.SHAPE_LINE_COLOR_SECTION )
    @Widget ( WidgetType.PATH_TYPE_COMBO )
	@Label( LabelsRepo.TYPE )
    @Property ( "Path Type" )
    private PathTypeEnum pathType = PathTypeEnum.dashedLine;

    /**
     * Hidden for the dashed line and line types, where lineWidth is shown instead. RailTrack shows
     * it under a track gauge label. setWidth rejects negative values.
     */
    @Clone
	@Section( SectionName.SHAPE_LINE_COLOR_SECTION )
    @Widget( WidgetType.DOUBLE_UNIT_EDITOR )
    @TopAdjacent( "Line Width" )
	@Label( customLabel = {
            @CustomLabel(classes = Path.class,       value = LabelsRepo.WIDTH),
            @CustomLabel(classes = RailTrack.class,  value = LabelsRepo.TRACK_GAUGE, withColons = true)
    })
    @Hide( conditions = @Condition ( propertyName = "Path Type", values = {
            HideDisableValue.PATH_TYPE_DASHED_LINE,
            HideDisableValue.PATH_TYPE_LINE
    }) )
    @Property ( "Width" )
    private UnitValue<Double, LengthUnits> width = ModelDefaultValues.DEFAULT_PATH_WIDTH;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget( value = WidgetType.CHECKBOX_WITH_CODE, dualWith = "Path bidirectional code value" )
    @TopAdjacent( "LIMIT_NUMBER_OF_TRANSPORTERS_VALUE" )
    @Label(LabelsRepo.BIDIRECTIONAL)
    @Property("Path bidirection")
    private boolean bidirectional = true;

    @CodeField
    @Clone
    @Property("Path bidirectional code value")
    private String  bidirectionalCodeValue = "";


    @Clone
    @Section(
            value = SectionName.GENERAL_SECTION,
            hideFor = RailTrack.class
    )
    @Widget(WidgetType.CHECKBOX_WITH_COLONS_WHEN_SELECTED)
    @Label(LabelsRepo.SPEED_LIMIT)
    @Property("SPEED_LIMIT")
    private boolean speedLimit = false;

    /**
     * Created with this path as its owner. Replacements go through
     * ModelUtilities.processCodeValueChange in setSpeedLimitValue, so the argument is not stored
     * directly.
     */
    @Clone
    @Section(
            value = SectionName.GENERAL_SECTION,
            hideFor = RailTrack.class
    )
    @Widget(WidgetType.CONCRETE_CODE_UNIT_EDITOR)
    @LeftAdjacent(value = "SPEED_LIMIT")
    @Hide(conditions = @Condition(propertyName = "SPEED_LIMIT", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("SPEED_LIMIT_VALUE")
    private ICodeUnitValue<?, SpeedUnits> speedLimitValue = new CodeUnitValue<>("10.0", SpeedUnits.MPS, this);


    @Clone
    @Section(
            value = SectionName.GENERAL_SECTION,
            hideFor = RailTrack.class
    )
    @TopAdjacent(value = "SPEED_LIMIT")
    @Widget(WidgetType.CHECKBOX_WITH_COLONS_WHEN_SELECTED)
    @Label(LabelsRepo.LIMIT_NUMBER_OF_TRANSPORTERS)
    @Property("LIMIT_NUMBER_OF_TRANSPORTERS")
    private boolean limitNumberOfTransporters = false;


    /**
     * Shown only while the limit check box is set. The setter takes any int, with no range check.
     */
    @Clone
    @Section(
            value = SectionName.GENERAL_SECTION,
            hideFor = RailTrack.class
    )
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_INTEGER, dualWith = "LIMIT_NUMBER_OF_TRANSPORTERS_CODE_VALUE")
    @TopAdjacent(value = "LIMIT_NUMBER_OF_TRANSPORTERS")
    @Hide(conditions = @Condition(propertyName = "LIMIT_NUMBER_OF_TRANSPORTERS", values = HideDisableValue.BOOLEAN_FALSE))
    @Label(LabelsRepo.SET_LIMIT)
    @Property("LIMIT_NUMBER_OF_TRANSPORTERS_VALUE")
    private int   limitNumberOfTransportersValue = 10;


    @CodeField
    @Clone
    @Property("LIMIT_NUMBER_OF_TRANSPORTERS_CODE_VALUE")
    private String  limitNumberOfTransportersCodeValue = "";


    /**
     * Field initializers run after super() returns and before this body, so updateSegments sees
     * the default point list. It has to run here because setPointList removes from segments and
     * expects the list to exist.
     */
    public Path() {
        super();
        updateSegments();
    }


    /**
     * Builds the segments the same way the no-argument constructor does.
     */
    public Path( String name ) {
        super(name);
        updateSegments();
    }

    public boolean isSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(boolean speedLimit) {
        Boolean old = this.speedLimit;
        this.speedLimit = speedLimit;
        firePropertyChange("SPEED_LIMIT", old, this.speedLimit);
    }

    public ICodeUnitValue<?, SpeedUnits> getSpeedLimitValue() {
        return speedLimitValue;
    }

    public void setSpeedLimitValue(ICodeUnitValue<?, SpeedUnits> speedLimitValue) {
        // Java evaluates arguments left to right, so the old value is read first. The assignment
        // then stores the processed value and also passes it as the new value.
        firePropertyChange("SPEED_LIMIT_VALUE", this.speedLimitValue, this.speedLimitValue = ModelUtilities.processCodeValueChange( this.speedLimitValue, speedLimitValue, this ));
    }

    public boolean isLimitNumberOfTransporters() {
        return limitNumberOfTransporters;
    }

    public void setLimitNumberOfTransporters(boolean limitNumberOfTransporters) {
        Boolean old = this.limitNumberOfTransporters;
        this.limitNumberOfTransporters = limitNumberOfTransporters;
        firePropertyChange("LIMIT_NUMBER_OF_TRANSPORTERS", old, this.limitNumberOfTransporters);
    }

    public int getLimitNumberOfTransportersValue() {
        return limitNumberOfTransportersValue;
    }

    public void setLimitNumberOfTransportersValue(int limitNumberOfTransportersValue) {
        Integer old = this.limitNumberOfTransportersValue;
        this.limitNumberOfTransportersValue = limitNumberOfTransportersValue;
        firePropertyChange("LIMIT_NUMBER_OF_TRANSPORTERS_VALUE", old, this.limitNumberOfTransportersValue);
    }


    public String getLimitNumberOfTransportersCodeValue() {
        return limitNumberOfTransportersCodeValue;
    }

    public void setLimitNumberOfTransportersCodeValue(String limitNumberOfTransportersCodeValue) {
        String old = this.limitNumberOfTransportersCodeValue;
        this.limitNumberOfTransportersCodeValue = limitNumberOfTransportersCodeValue;
        firePropertyChange("LIMIT_NUMBER_OF_TRANSPORTERS_CODE_VALUE", old, this.limitNumberOfTransportersCodeValue);
    }

    public String getBidirectionalCodeValue() {
        return bidirectionalCodeValue;
    }

    public void setBidirectionalCodeValue(String bidirectionalCodeValue) {
        String old = this.bidirectionalCodeValue;
        this.bidirectionalCodeValue = bidirectionalCodeValue;
        firePropertyChange("Path bidirectional code value", old, this.bidirectionalCodeValue);
    }


    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        // A new property source is created on every call, bound to this path.
        return new PathPropertySource( this );
    }


    @Override public String getEngineShapeClassName() {
        return "Path";
    }


    @Override public IConnectable getSource() {
        return source;
    }


    @Override public IConnectable getTarget() {
        return target;
    }


    @Override public void setSource( IConnectable source ) {
        IConnectable old = this.source;
        this.source = source;
        firePropertyChange( "Connection Source", old, this.source );
    }


    @Override public void setTarget( IConnectable target ) {
        IConnectable old = this.target;
        this.target = target;
        firePropertyChange( "Connection Target", old, this.target );
    }


    /**
     * As a connectable the path reports no connections of its own. The empty set returned is
     * immutable, so callers cannot add to it.
     */
    @Override public Collection<IConnection> getIncomingConnections() {
        return Collections.emptySet();
    }


    @Override public Collection<IConnection> getOutgoingConnections() {
        return Collections.emptySet();
    }

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    @Override
    public void setLineColor( Integer lineColor ) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial ( MaterialEnum lineMaterial ) {
        MaterialEnum oldLineMaterial = this.lineMaterial;
        this.lineMaterial = lineMaterial;
        // Listeners on "Line Color" are also notified when the material changes, with material
        // values as the old and new values.
        firePropertyChange("Line Color", oldLineMaterial, this.lineMaterial);
    }

    @Override
    public String getLineColorCode() {
        // The stored text is what formatInputCode produced in the setter; it goes through
        // formatOutputCode on the way out.
        return formatOutputCode( lineColorCode );
    }

    @Override
    public void setLineColorCode( String lineColorCode ) {
        String old = this.lineColorCode;
        this.lineColorCode = formatInputCode( lineColorCode );
        firePropertyChange("Line Color Code", old, this.lineColorCode);
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth( double lineWidth ) {
        // Zero is accepted. A negative width throws before anything is stored, so the old width
        // and no event remain.
        if ( lineWidth < 0 ) {
            throw new IllegalArgumentException( "Incorrect line width: " + lineWidth );
        }
        double oldLineWidth = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChange("Line Width", oldLineWidth, lineWidth);
    }

    public String getLineWidthCode() {
        return formatOutputCode( this.lineWidthCode );
    }

    public void setLineWidthCode( String lineWidthCode ) {
        String oldLineWidthCode = this.lineWidthCode;
        this.lineWidthCode = formatInputCode( lineWidthCode );
        firePropertyChange("Line Width Code", oldLineWidthCode, this.lineWidthCode);
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    @Override
    public List<ShapePathBuilder> getSegments() {
        // Returns the internal list itself, so changes made by a caller alter this path's
        // segments. After updateSegments a holder of the old list no longer sees updates.
        return segments;
    }

    @Override
    public boolean isControlPoints() {
        return controlPoints;
    }

    // Segment i is built from the 5 points starting at 3 * i; the second of them is not used for the curve.
    protected void updateSegment( int index ) {
        // Nothing is built while segments is still null.
        if (segments != null) {
            PrecisionPoint[] smallOutlinePoints = new PrecisionPoint[5];
            for (int i = 0; i < 5; i++) {
                // The cast relies on setPointList always storing a PointList3D. Callers keep index
                // below size/3 - 1, so the highest index read, index*3+4, stays within the list.
                Vector3D point = ((PointList3D) pointList).get(index * 3 + i);
                // The z coordinate is dropped; a segment is built from x and y only.
                smallOutlinePoints[i] = new PrecisionPoint(point.getX(), point.getY());
            }
            ShapePathBuilder newSegment = CurveGeometry.createSegment(smallOutlinePoints[0], smallOutlinePoints[2], smallOutlinePoints[3], smallOutlinePoints[4]);
            // An index at or past the current count appends. setPointList visits indices in
            // ascending order, so new segments arrive in sequence.
            if ( index < segments.size() ) {
                segments.set( index, newSegment );
            }
            else {
                segments.add( newSegment );
            }
        }
    }

    /**
     * Replaces the list object and builds every segment from scratch. Example: 11 points give 11/3
     * - 1 = 2 segments, built from points 0-4 and 3-7, and points 8-10 feed no segment.
     */
    protected void updateSegments(){
        segments = new ArrayList<ShapePathBuilder>();
        PrecisionPoint[] smallOutlinePoints = new PrecisionPoint[5];
        for (int s = 0; s < pointList.size() / 3 - 1; s++) {
            for ( int i = 0; i < 5; i++ ) {
                Vector3D point = ((PointList3D)pointList).get(s * 3 + i);
                smallOutlinePoints[i] = new PrecisionPoint(point.getX(), point.getY());
            }
            segments.add( CurveGeometry.createSegment( smallOutlinePoints[0], smallOutlinePoints[2], smallOutlinePoints[3], smallOutlinePoints[4]));
        }
    }

    @Override
    public void setControlPoints( boolean controlPoints ) {
        Boolean oldControlPoints = this.controlPoints;
        this.controlPoints = controlPoints;
        firePropertyChange("Conrol Points", oldControlPoints, this.controlPoints);
    }

    @Override
    public void setPointList( PointList pointList ) {
        // Throws before anything changes, so a null keeps the current points and segments.
        if (pointList == null) throw new IllegalArgumentException( "Points must not be null!" );
        PointList oldPoints = this.pointList;
        // A PointList3D argument is stored by reference, so later edits to it by the caller reach
        // this path without an event. Any other list is copied into a new PointList3D.
        if ( pointList instanceof PointList3D ) {
            this.pointList = pointList;
        }
        else {
            this.pointList = new PointList3D();
            this.pointList.addAll( pointList );
        }

        // Reused as targets for getPoint in every comparison, so no new points are created per
        // check.
        PrecisionPoint point = new PrecisionPoint();
        PrecisionPoint oldPoint = new PrecisionPoint();
        for ( int i = 0; i < pointList.size() / 3 - 1; i++ ) {
            boolean isChanged = false;
            for ( int j = 0; j < 5; j++ ) {
                // A point beyond the end of the old list, or a segment index past the old segment
                // count, counts as a change, so every segment added by a longer list is built and appended.
                if ( ( 3 * i + j ) >= oldPoints.size() || i >= oldPoints.size() / 3 - 1 ) {
                    isChanged = true;
                    break;
                }
                pointList.getPoint( point, 3 * i + j );
                oldPoints.getPoint( oldPoint, 3 * i + j );
                // Example: moving one point from (10, 10) to (10, 10.05) is within 0.1, so that
                // segment keeps its old curve.
                if ( point.getDistance( oldPoint ) > 0.1 ) {
                    isChanged = true;
                    break;
                }
            }
            if ( isChanged ) {
                updateSegment( i );
            }
        }

        // Example: old 14 points give 14/3 - 1 = 3 segments and new 8 points give 1, so i runs 1
        // and 2 and the last two segments are removed. If the new count is equal or larger,
        // nothing is removed.
        int oldSize = oldPoints.size() / 3 - 1;
        for ( int i = pointList.size() / 3 - 1; i < oldSize; i ++ ) {
            segments.remove( segments.size()  - 1 );
        }

        // Fired only after segments has been rebuilt and trimmed, so listeners read segments that
        // match the new points.
        firePropertyChange("pointlist changed", oldPoints, this.pointList);
    }

    public PathTypeEnum getPathType () {
		return pathType;
	}

	public void setPathType ( PathTypeEnum pathType ) {
		PathTypeEnum oldPathType = this.pathType;
		this.pathType = pathType;
		firePropertyChange( "Path Type", oldPathType, this.pathType );
	}

    public UnitValue<Double, LengthUnits> getWidth() {
        return width;
    }

    public void setWidth( UnitValue<Double, LengthUnits> width ) {
        // Calls getValue on the argument, so width must not be null. A negative value throws and
        // leaves the old width in place.
        if ( width.getValue() < 0 ) {
            throw new IllegalArgumentException( "Incorrect path width: " + width );
        }
        UnitValue<Double, LengthUnits> oldWidth = this.width;
        this.width = width;
        firePropertyChange( "Width", oldWidth, width );
    }

    public boolean isBidirectional() {
        return bidirectional;
    }

    public void setBidirectional( boolean bidirectional ) {
        Boolean value = this.bidirectional;
        this.bidirectional = bidirectional;
        firePropertyChange( "Path bidirection", value, this.bidirectional );
    }
}
