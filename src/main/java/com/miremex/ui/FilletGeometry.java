/*
 * Rounds the corner between segment AB and segment CD with two tangent circular arcs running from
 * A to C. It falls back to the straight segment AC when the segments intersect or no fillet can be
 * built. roundedCorner calls filletArcs, which builds an arc pair for each side through
 * filletArcsWithSide; that solves arc centers and their joint in computeFilletPoints and
 * solveTangentParam, then converts them with buildArc. The other static helpers work on lists of
 * ArcSegment: offsetting, reversing, trimming to a length and turning a draw2d PointList into
 * rounded corners.
 */
package com.miremex.ui;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Builds fillet curves (pairs of circular arcs) between path segments.
public class FilletGeometry {

    /**
     * Reference direction: buildArc measures start and end angles from the positive X axis through
     * angleBetween.
     */
    public static final Vector unitVectorX = new Vector(1.0, 0.0);

    /**
     * Builds the arc around ci from ai to bi.
     *
     * @param ai start point of the arc
     * @param bi end point of the arc
     * @param ci center of the arc
     * @param arcSign sign selecting the sweep direction
     */
    private static CircularArc buildArc(PrecisionPoint ai, PrecisionPoint bi, PrecisionPoint ci, double arcSign) {
    	
        // Both angles fall in [0, 360), so their difference lies strictly between -360 and 360.
        double startAngle = angleBetween(new Vector(ci, ai), unitVectorX);
        double endAngle = angleBetween(new Vector(ci, bi), unitVectorX);

        // A positive arcSign forces a sweep in (-360, 0], any other value a sweep in [0, 360); for
        // example, start 30 and end 300 give 270, which becomes -90 when arcSign is positive.
        double sweepAngleDeg = endAngle - startAngle;

        if (GeometryUtils.isZero(sweepAngleDeg)) {
        	sweepAngleDeg = 0;
        }
        else if (sweepAngleDeg < 0) {
            sweepAngleDeg = arcSign > 0 ? sweepAngleDeg : 360d + sweepAngleDeg;
        }
        else {// delta > 0
            sweepAngleDeg = arcSign > 0 ? sweepAngleDeg - 360d : sweepAngleDeg;
        }

        sweepAngleDeg = (sweepAngleDeg) % 360d;

        // The radius comes from ai alone; bi only contributes its angle, so it is expected at the
        // same distance from ci.
        double radius = ai.getDistance(ci);
        
        double ciX = ci.preciseX();
        double ciY = ci.preciseY();

        return new CircularArc(ciX, ciY, radius, startAngle, sweepAngleDeg);
    }

    private static double solveTangentParam(double ratio, PrecisionPoint m_ai, PrecisionPoint m_aj,
                                            Vector m_vi, Vector m_vj) {
        // Finds s so that the centers ai + s·vi and aj + ratio·s·vj lie (1 + ratio)·s apart, i.e.
        // |(ai - aj) + s(vi - ratio·vj)|² = ((1 + ratio)s)²; aLin and aQuad are the x and y parts
        // of vi - ratio·vj, bLin and bQuad those of ai - aj.
        double aLin = m_vi.x - ratio * m_vj.x;
        double bLin = m_ai.preciseX() - m_aj.preciseX();
        double aQuad = m_vi.y - ratio * m_vj.y;
        double bQuad = m_ai.preciseY() - m_aj.preciseY();

        //Solving a normal quadratic equation
        double cQuad = aLin * aLin + aQuad * aQuad - Math.pow((1 + ratio), 2);
        // cQuad is the s² coefficient, bQuad2 half the s coefficient and lhs the constant term.
        double bQuad2 = aLin * bLin + aQuad * bQuad;
        double lhs = bLin * bLin + bQuad * bQuad;
        double s;
        // A near-zero s² coefficient leaves the linear equation 2·bQuad2·s + lhs = 0; otherwise
        // the half-coefficient formula takes the minus root, and a negative discriminant gives
        // NaN.
        if(GeometryUtils.isZero(cQuad))
            s = -lhs / (2 * bQuad2);
        else
            s = (-bQuad2 - Math.sqrt(bQuad2 * bQuad2 - cQuad * lhs)) / cQuad;

        return s;
    }

    /**
     * Computes the arc centers for segments AB and CD and the joint point of the two arcs,
     * or null if the arcs cannot be joined.
     */
    private static PrecisionPoint[] computeFilletPoints(PrecisionPoint ai, PrecisionPoint bi,
                                                  PrecisionPoint ci, PrecisionPoint di, boolean upFlag) {
        // side flips both perpendiculars, so the two calls from filletArcs place the centers on
        // opposite sides of the segments.
        double side = (upFlag) ? 1 : -1;
        Vector vi = GeometryUtils.perpendicularVector(ai, bi, side);
        Vector vj = GeometryUtils.perpendicularVector(ci, di, side);

        double abLength = ai.getDistance(bi);
        double cdLength = ci.getDistance(di);
        double si = 0;
        double sj = 0;
        double ratio2 = 0;
        // A zero-length AB keeps si at 0, so mi stays at ai, and only CD's parameter is solved
        // with the segment roles swapped; a zero-length CD is the mirror case.
        if (GeometryUtils.isZero(abLength)) {
            sj = solveTangentParam(0, ci, ai, vj, vi);
        } else if (GeometryUtils.isZero(cdLength)) {
            si = solveTangentParam(0, ai, ci, vi, vj);
        } else {
            // The CD parameter is tied to the AB one by the squared length ratio; lengths 2 and 4
            // give ratio2 = 4 and sj = 4·si.
            ratio2 = Math.pow(cdLength / abLength, 2);
            si = solveTangentParam(ratio2, ai, ci, vi, vj);
            sj = ratio2 * si;

        }

        // One dimension object is reused; each translate reads it before it is overwritten.
        PrecisionDimension dimension = new PrecisionDimension();
        PrecisionPoint mi = new PrecisionPoint(ai);
        dimension.setPreciseSize(vi.x * si, vi.y * si);
        mi.translate(dimension);

        PrecisionPoint mj = new PrecisionPoint(ci);
        dimension.setPreciseSize(vj.x * sj, vj.y * sj);
        mj.translate(dimension);
        PrecisionPoint m = new PrecisionPoint(mj);

        if (!GeometryUtils.isZero(si + sj)) {
            // m splits mj to mi at fraction sj/(si + sj); with si = 2 and sj = 6 it sits 0.75 of
            // the way, 6 from mj and 2 from mi when the centers are 8 apart.
            double timeParam = sj / (si + sj);

            dimension.setPreciseWidth((mi.preciseX() - mj.preciseX()) * timeParam);
            dimension.setPreciseHeight((mi.preciseY() - mj.preciseY()) * timeParam);

            m.translate(dimension);
        }
        else {
            // A zero parameter sum leaves no joint point, and filletArcs then rejects the fillet.
            return null;
        }

        return new PrecisionPoint[] {mi, mj, m};
    }

    private static CircularArc[] filletArcs(PrecisionPoint ai, PrecisionPoint bi,
                                            PrecisionPoint ci, PrecisionPoint di) {
    	// Any exception from the geometry is printed and turned into null, which roundedCorner
    	// answers with a straight segment.
    	try {
	    	boolean upFlag = true;
	    	CircularArc[] upArcs = filletArcsWithSide(ai, bi, ci, di, upFlag);
	    	CircularArc[] downArcs = filletArcsWithSide(ai, bi, ci, di, !upFlag);
	    	
	    	// Both sides must succeed; one failure rejects the fillet entirely.
	    	if (upArcs == null || downArcs == null) {
	    		return null;
	    	}
	    	
	    	CircularArc b1 = upArcs[0];
	    	CircularArc b2 = upArcs[1];
	        CircularArc b3 = downArcs[0];
	        CircularArc b4 = downArcs[1];
	
	    	double mbetaDeg = Math.abs(b1.sweepAngle);
	        double mgammaDeg = Math.abs(b2.sweepAngle);
	        double mbetaDeg1 = Math.abs(b3.sweepAngle);
	        double mgammaDeg1 = Math.abs(b4.sweepAngle);
	
	        // Each side is scored by the hypotenuse of its two absolute sweeps and the smaller
	        // score wins, ties going to the down side; sweeps 90 and 90 score about 127.3, sweeps
	        // 30 and 40 score 50.
	        double maxAngle1 = Math.hypot(mbetaDeg, mgammaDeg);
	        double maxAngle2 = Math.hypot(mbetaDeg1, mgammaDeg1);
	        
	        return maxAngle1 < maxAngle2 ? upArcs : downArcs;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    private static CircularArc[] filletArcsWithSide(PrecisionPoint ai, PrecisionPoint bi,
                                            PrecisionPoint ci, PrecisionPoint di, boolean upFlag) {
        PrecisionPoint m_ai = ai;
        PrecisionPoint m_bi = bi;
        PrecisionPoint m_aj = ci;
        PrecisionPoint m_bj = di;

        PrecisionPoint[] points = computeFilletPoints(ai, bi, ci, di, upFlag);
        
        if (points == null) {
        	return null;
        }
        
        PrecisionPoint mi = points[0];
        PrecisionPoint mj = points[1];
        PrecisionPoint m = points[2];

        // These values become arcSign in buildArc, whose sign picks each arc's sweep direction;
        // the second call passes D before C.
        double biArcAngle2 = GeometryUtils.crossProduct(m_ai, m_bi, mi);
        double biArcAngle3 = GeometryUtils.crossProduct(m_bj, m_aj, mj);
        
        // The first arc runs from A to the joint m around mi, the second from m to C around mj; B
        // and D only steer directions and lengths.
        CircularArc b1 = buildArc(m_ai, m, mi, biArcAngle2);
        CircularArc b2 = buildArc(m, m_aj, mj, biArcAngle3);
        
        return new CircularArc[] {b1, b2};
    }
    
    /**
     * Computes an angle from ray OX to ray OM
     *
     * @param vectorOM
     * @param vectorOX
     * @return <br/>0 if one of rays start and end points coincide <br/> 0 if arc is straight line <br/> angle degree in range [0; 360] otherwise
     */
    public static double angleBetween(Vector vectorOM, Vector vectorOX) {
        double vectorLengthsProduct = vectorOM.getLength() * vectorOX.getLength();
        if(GeometryUtils.isZero(vectorLengthsProduct))
            return 0;

        // OM = (0, -1) gives direction +1 and 90 degrees, while OM = (0, 1) gives -90, shifted to
        // 270; collinear rays keep 0 or 180 unsigned.
        double direction = Math.signum(vectorOM.getCrossProduct(vectorOX));
        double angle = vectorOM.getAngle(vectorOX);

        if (direction != 0)
            angle = direction * angle;

        if (angle < 0)
            angle += 360;

        return angle;
    }

    public static ArcSegment roundedCorner(PrecisionPoint ai, PrecisionPoint bi,
                                           PrecisionPoint ci, PrecisionPoint di) {
        
    	// Intersecting segments get the straight chord from A to C instead of a fillet.
    	if (GeometryUtils.segmentsIntersect(ai, bi, ci, di)) {
            return new PrecisionSegment(ai, ci);
        }

        CircularArc[] arcs = filletArcs(ai, bi, ci, di);
        
        if (arcs != null) {
        	return new CompositePath(arcs[0], arcs[1]);
        } else {
        	return new PrecisionSegment(ai, ci);
        }        
    }
    
    public static List<ArcSegment> offsetPath(List<ArcSegment> path, double offset) {
    	List<ArcSegment> grownSegments = new ArrayList<>(path.size());
    	// Every segment is grown first so each intersection below is taken between grown
    	// neighbours.
    	path.forEach(arc -> grownSegments.add(arc.grow(offset)));

    	List<ArcSegment> result = new ArrayList<>(path.size());
    	
    	for (int i=0; i<grownSegments.size(); i++) {
    		// The duplicate is edited, leaving grownSegments unchanged for intersections computed
    		// in later iterations.
    		ArcSegment currentSegment = grownSegments.get(i).duplicate();
    		    		
    		ArcSegment previousSegment = null;
    		ArcSegment nextSegment = null;
    		
    		if (i != 0)
    			previousSegment = grownSegments.get(i-1);
    		
    		if (i != grownSegments.size()-1)
    			nextSegment = grownSegments.get(i+1);
    		
    		PrecisionPoint newStart = PathUtils.findIntersection(previousSegment, currentSegment);
    		PrecisionPoint newEnd = PathUtils.findIntersection(currentSegment, nextSegment);
    		
    		if (newStart != null)
    			currentSegment.setStartPoint(newStart);
    		
    		if (newEnd != null)
    			currentSegment.setEndPoint(newEnd);

    		result.add(currentSegment);
    		
    		// When a segment and its successor do not meet, a straight segment joins this end to
    		// the next start, so the result can hold more segments than the input.
    		if (newEnd == null && nextSegment != null) {
    			result.add(new PrecisionSegment(currentSegment.getEndPoint(), nextSegment.getStartPoint()));
    		}
    	}
    	
    	return result;
    }
    
    public static List<ArcSegment> reversePath(List<ArcSegment> path) {

        // Each segment is reversed and then the order, so the result runs from the old end back to
        // the old start.
        List<ArcSegment> result = new ArrayList<>(path.size());
        for (ArcSegment segment : path) {
            result.add(segment.reverse());
        }
        Collections.reverse(result);

        return result;
    }
    
    // the path is assumed to be connected
    public static List<ArcSegment> trimPath(List<ArcSegment> path, double startPosition, double trimLength) {

	    // An empty path is returned as the same list, not a copy.
	    if (path.size() == 0)
	        return path;

	    List<ArcSegment> result = new ArrayList<>(path.size());

	    double pathLength = PathUtils.getLength(path);

	    // A start at or beyond the end yields an empty list; the end is clamped to the path length
	    // below.
	    if (GeometryUtils.isApproxGreaterOrEqual(startPosition, pathLength))
	        return result;

	    double endPosition = Math.min(pathLength, startPosition + trimLength);

	    int i0 = 0;
	    boolean foundStart = false;
	    int iLast = path.size() - 1;

	    double pathPosition = 0;
	    // i0 becomes the first segment ending after startPosition and iLast the last one starting
	    // before endPosition; lengths 10, 20, 30 with start 15 and trim length 20 (end 35) give i0
	    // = 1 and iLast = 2.
	    for (int j = 0; j < path.size(); j++) {
	        ArcSegment segment = path.get(j);

	        if (GeometryUtils.isApproxGreater(pathPosition + segment.getLength(), startPosition) && !foundStart){
	            i0 = j;
	            foundStart = true;
	        }
	        if (GeometryUtils.isApproxGreater(endPosition, pathPosition)) {
	            iLast = j;
	        }

	        pathPosition += segment.getLength();
	    }

	    double resultLength = 0;
	    for (int i = i0; i <= iLast; i++) {
	        resultLength += path.get(i).getLength();
	    }

	    double firstSegPathPosition = 0;
	    for (int i = 0; i <= i0-1; i++)
	        firstSegPathPosition += path.get(i).getLength();

	    // Both trims are distances from the start of their own segment: 15 - 10 = 5 for the first
	    // and 30 - (60 - 35) = 5 for the last in that example.
	    double firstSegmentTrim = startPosition - firstSegPathPosition;

	    double lastSegPathPosition = firstSegPathPosition + resultLength;

	    double lastSegmentTrim = (lastSegPathPosition - endPosition);
	    lastSegmentTrim = path.get(iLast).getLength() - lastSegmentTrim;

	    for (int i = i0; i <= iLast; i++)
	        result.add(path.get(i));

	    int countSegment = result.size();
	    if (countSegment > 0) {
	        // The last segment is cut before the first so that, when they are the same segment,
	        // its start has not moved yet and lastSegmentTrim still measures from it.
	        result.set(countSegment - 1, result.get(countSegment - 1).cutAt(lastSegmentTrim, true));
	        result.set(0, result.get(0).cutAt(firstSegmentTrim, false));
	    }
	    
	    return result;
	}

    public static List<ArcSegment> pathFromPointList(PointList pointList) {
        List<ArcSegment> segs = new ArrayList<>();

        PrecisionPoint[] points = new PrecisionPoint[5];

        // Windows of five points advance by three, so neighbouring windows share two points; eight
        // points give (8 - 2) / 3 = 2 windows, indices 0-4 and 3-7, and fewer than five give none.
        for ( int p = 0; p < (pointList.size() - 2) / 3; ++p) {
            int offset = 3 * p;

            for (int i = 0; i < 5; i++) {
                // A fresh point per slot means no point object is shared with corners from earlier
                // windows.
                points[i] = new PrecisionPoint();
                pointList.getPoint(points[i], offset + i);
            }
            // Point 1 of each window is read but unused; the corner joins segment p0-p2 to p3-p4
            // and runs from p0 to p3, where the next window starts.
            segs.add(FilletGeometry.roundedCorner(points[0], points[2], points[3], points[4]));
        }

        return segs;
    }
}
