package com.miremex.objectmodel.support;

import static com.miremex.ui.GeometryUtils.addPoints;
import static com.miremex.ui.GeometryUtils.getAngleBetween;
import static com.miremex.ui.GeometryUtils.getDotProduct;
import static com.miremex.ui.GeometryUtils.getLineIntersection;
import static com.miremex.ui.GeometryUtils.getNormalScaled;
import static com.miremex.ui.GeometryUtils.isZero;
import static com.miremex.ui.GeometryUtils.scale;
import static com.miremex.ui.GeometryUtils.translateByVector;
import static java.lang.Math.cos;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IMovable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.ui.ArcChain;
import com.miremex.ui.ArcSegment;
import com.miremex.ui.CurveGeometry;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.LineSegment;
import com.miremex.ui.ShapePathBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

/**
 * This class represents a connection end on connection segments.
 * It introduces the connection angle - an angle between a segment's end and a specified point.
 * "tangent point" - some point which lies on a tangent.
 * "tangent vector" - a vector lying on a segment tangent, produced from the segments.
 */
public class SegmentEnd<T extends ISegmentModel & IMovable & IConnection> implements Comparable<SegmentEnd<?>> {
	/**
	 * Tangent length
	 */
	public static final double TANGENT_LENGTH = 10;


	protected double width = 0;
	protected T element;
	protected PrecisionPoint base = new PrecisionPoint();
	protected Vector directionToJunction;
	protected Vector rightNormal;
	protected boolean source;
    /**
     * This angle is an angle between a line from the center to the base point, and a line parallel to X axis,
     * NOT related to the displayed angle of attachment. Defines the order of segment ends.
     */
	protected double angle;

	/**
     * Creates an end of the connection at the given element
     *
     * @param connectionElement - a connection this end belongs to
     * @param other - an element the end is attached to; the end is a source end if it is the connection's source
     */
    public SegmentEnd(T connectionElement, AbstractGraphicalElement other) {
        this(connectionElement, other, connectionElement.getSource() == other);
    }

    /**
     * Creates an end of the connection at the given element
     *
     * @param connectionElement - a connection this end belongs to
     * @param other - an element the end is attached to
     * @param source - whether this end is at the start of the connection's segments
     */
    public SegmentEnd(T connectionElement, AbstractGraphicalElement other, boolean source) {
        element = connectionElement;
        this.source = source;
        this.calculatePoints(other, connectionElement, source);
    }

    /**
	 * Calculates the base point, as well as the direction
	 * to the junction (directionToJunction vector) and the right normal.
	 *
     * Segments with zero angle at the connection's end are skipped when the connection has several segments.
     *
	 * @param other - an element on another end of connection
	 * @param connection - self model element
	 * @param source - indicates whether we sit on source
	 */
    protected void calculatePoints(AbstractGraphicalElement other, T connection, boolean source) {
        List<ShapePathBuilder> segments = connection.getSegments();

        int n = segments.size();

        // Starts from the first segment for a source end and from the last for a target end; an
        // empty segment list fails here.
        int i = source ? 0 : n - 1;
        ShapePathBuilder segment = segments.get(i);
        if (n > 1) {
            // Steps inward past segments whose current angle is zero, so the end is taken from the
            // first segment that has a direction.
            while (isZero(segment.getCurrentAngle()) && i >= 0 && i <= n - 1) {
                segment = segments.get(i);
                i += source ? 1 : -1;
            }
        }
        Vector tan = null;
        // When no segment has a nonzero angle, the tangent falls back to the X unit vector and the
        // base point keeps its earlier value.
        if (isZero(segment.getCurrentAngle())) {
            tan = new Vector(1, 0);
        } else if (segment instanceof LineSegment) {
            LineSegment straightSegment = (LineSegment) segment;
            tan = getNormalScaled(straightSegment.getEndPoint(), straightSegment.getStartPoint(), 1.0);
            base.setPreciseLocation(source ? straightSegment.getStartPoint() : straightSegment.getEndPoint());
        } else if (segment instanceof ArcChain) {
            ArcChain arcChain = (ArcChain) segment;
            ArcSegment arc = null;
            // An arc with zero radius or zero sweep contributes no tangent, so the other arc of
            // the chain is used instead.
            if(isZero(arcChain.getFirst().radius) || isZero(arcChain.getFirst().sweepAngle)){
                arc = arcChain.getSecond();
            } else if(isZero(arcChain.getSecond().radius) || isZero(arcChain.getSecond().sweepAngle)){
                arc = arcChain.getFirst();
            } else {
                arc = source ? arcChain.getFirst(): arcChain.getSecond();
            }

            // A source end sits at the arc's start angle and a target end at start plus sweep; the
            // angle is in degrees.
            double angle = toRadians(arc.startAngle + (source ? 0 : arc.sweepAngle));
            double x = cos(angle) * arc.radius + arc.centerX;
            // The sine is negated because Y grows downward on screen, so a 90 degree angle gives a
            // point above the center.
            double y = -sin(angle) * arc.radius + arc.centerY;

            base = new PrecisionPoint(x, y);
            tan = GeometryUtils.getDirection(new PrecisionPoint(arc.centerX, arc.centerY), base);
            // Multiplying by the sign of the sweep makes the radial vector follow the arc's
            // turning direction; a negative sweep flips it.
            scale(tan, signum(arc.sweepAngle));
        }

        // Moves the base point by the connection's position minus the attached element's position,
        // or by the connection's position alone when no element is given.
        double dx = connection.getX();
        double dy = connection.getY();
        if (other != null) {
        	dx -= other.getX();
        	dy -= other.getY();
        }
        base.translate(dx, dy);

        rightNormal = tan;
        // The direction to the junction is perpendicular to the right normal, so both vectors
        // always stay at right angles.
        directionToJunction = tan.getOrthogonalComplement();
        // Source and target ends negate different vectors, so that after the shared negation below
        // each side has a consistent orientation.
        if (source) {
            scale(directionToJunction, -1);
        } else {
            scale(rightNormal, -1);
        }
        scale(directionToJunction, -1);
        scale(rightNormal, -1);

        // The angle is first measured from the origin; updateSegmentEnds later measures it again
        // from the common center.
        this.updateAngle(GeometryUtils.origin);
    }

    /**
     * Updates SegmentEnd's angle considering a given #center point.
     */
    public void updateAngle(PrecisionPoint center) {
        angle = getAngleBetween(GeometryUtils.unitX, new Vector(center, base));
    }

    public double getAngle() {
        return angle;
    }

    @Override
    public int compareTo(SegmentEnd<?> o) {
        // orders by descending angle
        return Double.compare(o.angle, this.angle);
    }

    public T getElement() {
        return element;
    }

    public double getWidth() {
        return width;
    }

    public PrecisionPoint getBasePoint() {
        return base;
    }

    public boolean isSource() {
        return source;
    }

    public Vector getDirection() {
    	return directionToJunction;
    }
    
    public Vector getRightNormal() {
        return rightNormal;
    }

	/**
     * Returns a point at specified distance from base point towards right normal direction
     *
     * @param distance - the distance from base point to lie
     * @return new precise point.
     */
    public PrecisionPoint getPoint(double distance) {
        // A positive distance moves along the right normal and a negative one moves the other way,
        // which gives the right and left edge points.
        return translateByVector(new PrecisionPoint(base), rightNormal, distance);
    }
   
    public PrecisionPoint getTangentPoint(PrecisionPoint origin, double length) {
        return translateByVector(new PrecisionPoint(origin), directionToJunction, length);
   }

    public PrecisionPoint getRightEndPoint() {
        return getPoint(getWidth());
    }

    public PrecisionPoint getLeftEndPoint() {
        return getPoint(-getWidth());
    }
    
    public List<ShapePathBuilder> createBaseSegments(boolean directed) {
    	List<ShapePathBuilder> baseElements = new ArrayList<ShapePathBuilder>();
    	PrecisionPoint leftEnd = getLeftEndPoint();
    	PrecisionPoint rightEnd = getRightEndPoint();
    	baseElements.add(new LineSegment(leftEnd, rightEnd));
    	return baseElements;
    }
    
    protected List<ShapePathBuilder> createSegments(SegmentEnd<?> otherEnd, 
    		PrecisionPoint start, PrecisionPoint startTangent, PrecisionPoint end, PrecisionPoint endTangent) {
     	PointList points = createPointList(otherEnd, start, startTangent, end, endTangent);
        return CurveGeometry.segmentsFromPoints(points);
    }
    
    /**
     * Builds the points of a curve going from start to end along the given tangents.
     *
     * @return list of generated points
     */
    protected PointList createPointList(SegmentEnd<?> otherEnd, 
    		PrecisionPoint start, PrecisionPoint startTangent, PrecisionPoint end, PrecisionPoint endTangent) {
     	PrecisionPointList points = new PrecisionPointList();
    	PrecisionPoint center = new PrecisionPoint();
    	PrecisionPoint endCenter = new PrecisionPoint();
    	PrecisionPoint intersection = getLineIntersection(start, startTangent, end, endTangent);
    	    	
    	// With no intersection the points are added straight from the two tangents.
    	if (intersection == null) {
        	addPoints(points, start, center, startTangent, end, endTangent, endCenter);
    	} else {
    		// Facing means the intersection lies ahead of both ends along their tangents.
    		boolean facing = getDotProduct(endTangent, intersection, end) > 0 
    				&& getDotProduct(startTangent, intersection, start) > 0;
    		
    		if (facing) {
    			double startDistance = start.getDistance(intersection);
    			double endDistance = end.getDistance(intersection);
    			// Moving the farther end's junction by the difference of the distances makes both
    			// ends equally far from the intersection. For example, with 30 and 10, the
    			// junction moves 20 toward it.
    			if (endDistance > startDistance) {
    				// the end is farther from the intersection - a junction point is moved
    				// from the end towards the intersection
    				PrecisionPoint endJunction = translateByVector(new PrecisionPoint(end), otherEnd.directionToJunction, endDistance - startDistance);
        			PrecisionPoint endTangentPoint = otherEnd.getTangentPoint(endJunction, TANGENT_LENGTH);
        			
        			addPoints(points, start, center, startTangent);

        			// The junction is skipped when it coincides with either end, which would add a
        			// zero-length piece.
        			if (!isZero(start.getDistance(endJunction)) && !isZero(end.getDistance(endJunction)))
        				addPoints(points, endJunction, endTangentPoint, endJunction);
        			
        			addPoints(points, end, end, endCenter);

        		} else if (startDistance > endDistance) {
        			// Otherwise the mirrored scenario
        			PrecisionPoint startJunction = translateByVector(new PrecisionPoint(start), directionToJunction, startDistance - endDistance);
        			PrecisionPoint startTangentPoint = getTangentPoint(startJunction, TANGENT_LENGTH);        			
        			
        			addPoints(points, start, center, start);
        			
        			if (!isZero(start.getDistance(startJunction)) && !isZero(end.getDistance(startJunction)))
        				addPoints(points, startJunction, startJunction, startTangentPoint);
        			
        			addPoints(points, end, endTangent, endCenter);

        		} else {
        			// start and end are at same distance from the intersection
        			addPoints(points, start, center, startTangent, end, endTangent, endCenter);
        		}
    			
    		} else {
    			// In this case lines back away from each other,
    			// the direction is taken as connecting the tangent points
        		double ratio = start.getDistance(end) / 5;
    			PrecisionPoint startTangentPoint = getTangentPoint(start, ratio);
    			PrecisionPoint endTangentPoint = otherEnd.getTangentPoint(end, ratio);
    			Vector direction = GeometryUtils.getDirection(startTangentPoint, endTangentPoint);

    			PrecisionPoint startJunction = translateByVector(new PrecisionPoint(startTangentPoint), direction, ratio);
    			PrecisionPoint endJunction = translateByVector(new PrecisionPoint(endTangentPoint), direction, -ratio);
    			
    			addPoints(points, start, center, startTangentPoint);
    			if (!isZero(start.getDistance(startJunction)))
        			addPoints(points, startJunction, startTangentPoint, endJunction);
    			if (!isZero(startJunction.getDistance(endJunction)) && !isZero(endJunction.getDistance(end)))
        			addPoints(points, endJunction, startJunction, endTangentPoint);
    			addPoints(points, end, endTangentPoint, endCenter);
    		}
    	}
    	return points;
    }
    
    public List<ShapePathBuilder> createRightSideSegments(SegmentEnd<?> otherEnd) {
    	PrecisionPoint start = getRightEndPoint();
    	PrecisionPoint startJunction = getTangentPoint(start, TANGENT_LENGTH);
    	PrecisionPoint end = otherEnd.getLeftEndPoint();
    	PrecisionPoint endJunction = otherEnd.getTangentPoint(end, TANGENT_LENGTH);
    	
    	return createSegments(otherEnd, start, startJunction, end, endJunction);
    }

    /**
     * Returns the mean of the base points of the given segment ends
     */
    public static PrecisionPoint getCenter(List<? extends SegmentEnd<?>> ends) {
        PrecisionPoint center = new PrecisionPoint();
        ends.forEach(end -> center.translate(end.getBasePoint()));
        // An empty list divides by zero size and yields non-finite coordinates; updateSegmentEnds
        // avoids this by checking for emptiness first.
        center.scale(1.0/ends.size());
        return center;
    }

    /**
     * Sorts segment ends by their angles.
     * Angles are taken relatively to the center of the ends
     *
     */
    public static void updateSegmentEnds(List<? extends SegmentEnd<?>> ends) {
        if(!ends.isEmpty()){
            PrecisionPoint center = getCenter(ends);
            ends.forEach(end -> end.updateAngle(center));
            // Sorts in place by descending angle around the shared center, which gives the order
            // of the ends around it.
            Collections.sort(ends);
        }
    }	
}
