package com.miremex.ui;

import java.util.Locale;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.swt.graphics.Path;

/**
 * Straight segment between two shared points; the getters and lineTo/moveTo expose or mutate those
 * same point objects, so callers see each other's changes.
 */
public class LineSegment  implements ShapePathBuilder {
	private PrecisionPoint start;
	private PrecisionPoint end;
	
	public LineSegment(PrecisionPoint _start, PrecisionPoint _end) {
		start = _start;
		end = _end;
	}
	
	@Override
	public PrecisionPoint getStartPoint() {
        return start;
    }

    @Override
    public PrecisionPoint getEndPoint() {
        return end;
    }
	
    /**
     * Despite the name, this overwrites the start point in place.
     */
    @Override
    public void lineTo(PrecisionPoint _start) {
        start.setLocation(_start);
    }
    
    /**
     * Despite the name, this overwrites the end point in place.
     */
    @Override
    public void moveTo(PrecisionPoint _end) {
        end.setLocation(_end);
    }
    
    @Override
    public void appendArc(Path _path, double _scale, boolean _moveTo) {
        // The start point is emitted only when this segment opens a new subpath; otherwise the
        // path's current point is assumed to be the start.
        if (_moveTo) {
            _path.moveTo((float) (start.preciseX() * _scale),
                         (float) (start.preciseY() * _scale));
        }
        
        _path.lineTo((float) (end.preciseX() * _scale), 
                     (float) (end.preciseY() * _scale));
    }
    
    @Override
    public boolean containsPoint(double _x, double _y, double _delta) {
        PrecisionPoint mouse = new PrecisionPoint(_x, _y);
        // Both vectors are taken from start; the cross product gives the perpendicular distance
        // and the dot product the projection along the segment.
        Vector segment = new Vector(end, start);
        Vector v = new Vector(mouse, start);

        // A zero-length segment makes l zero, so both divisions below yield NaN or infinity.
        double l = segment.getLength();
        double distance = Math.abs(segment.getCrossProduct(v) / l);
        double parameter = segment.getDotProduct(v) / l;
        
        // True when the point is within _delta of the line and its projection lies between the two
        // ends, e.g. segment (0,0)-(10,0) with point (5,1) and delta 2 gives distance 1 and
        // parameter 5.
        return (GeometryUtils.isGreaterOrEqual(_delta, distance) 
                  && GeometryUtils.isGreaterOrEqual(parameter, 0.0)
                  && GeometryUtils.isGreaterOrEqual(l, parameter));
    }
    
    @Override
	public void addSegment(PrecisionPoint _rotatePoint, PrecisionPoint _newEnd) {
		GeometryUtils.computeTangentPoint(_newEnd, _rotatePoint, start, end);
	}
    
	@Override
	public Object clone() {
		return copySegment();
	}

	public LineSegment copySegment() {
		return new LineSegment(new PrecisionPoint(start), new PrecisionPoint(end));
	}
	
    @Override
	public String toString() {
		return String.format(Locale.US, "[l=%.1f Strait: (%.1f; %.1f), (%.1f; %.1f)]", getCurrentAngle(), start.preciseX(), start.preciseY(), end.preciseX(), end.preciseY());
	}

    /**
	 * Returns the length of currently defined segment.
	 */
    @Override
	public double getCurrentAngle() {
        // The name is kept for the interface; for a straight segment the "angle" is its length.
        return start.getDistance(end);
    }
    
    /**
	 * Places the point at the given distance from the start along the segment.
	 * @param _point to which promote found coordinates
	 * @param _toAngle distance from the start to place the point at.
	 */
    @Override
	public void addPointAtAngle(PrecisionPoint _point, double _toAngle) {
    	//based on linear interpolation
        double angle = getCurrentAngle();
        
        // Non-positive distances and degenerate segments clamp to start; distances beyond the
        // length clamp to end.
        if (_toAngle <= 0 || GeometryUtils.isZero(angle)) {
            _point.setPreciseLocation(start);
        } else if (_toAngle >= angle) {
            _point.setPreciseLocation(end);
        } else {
            // Linear interpolation: for length 10 and distance 4, the offset is 0.4 of end minus
            // start.
            Dimension vector = end.getDifference(start);
            vector.scale(_toAngle/angle);
            _point.setPreciseLocation(start);
            _point.translate(vector);
        }
    }
    
    /**
     * Returns the distance from the starting point to the point computed
     * by addSegment for the given location.
     */
    @Override
	public double distanceTo(PrecisionPoint _point) {
    	// This local shadows the end field; it receives the point computed by addSegment.
    	PrecisionPoint end = new PrecisionPoint();
    	addSegment(end, _point);
    	return start.getDistance(end);
    }

	public LineSegment reversed() {
		// Shares the same point objects as this segment, so mutating one affects the other.
		return new LineSegment(end, start);
	}

	/**
     * Cuts a straight segment from a given end to current angle.
     * @param _angle a length of a returned segment
     * @param _start from which end of a reference segment a new segment should start
     * @return a new straight segment covering a given angle on a referenced one
     */
	public LineSegment cut(double _angle, boolean _start) {
        // The cut is limited to the segment length and the sign of _angle is ignored.
        double len = Math.min(getCurrentAngle(), Math.abs(_angle));
        Vector v = GeometryUtils.getDirection(start, end);
        // The new point is always measured from start, even when _start is false and the kept part
        // begins there.
        PrecisionPoint newEnd = GeometryUtils.translateByVector(new PrecisionPoint(start), v, len);
        return _start? new LineSegment(start, newEnd) : new LineSegment(newEnd, end);
	}
    
    /**
     * Returns a copy of the segment with both ends moved by pointAt
     * @param _amount distance to move the ends by
     * @return the moved straight segment
     */
    public LineSegment shrink(double _amount) {
        PrecisionPoint newStart = new PrecisionPoint(getStartPoint());
        PrecisionPoint newEnd = new PrecisionPoint(getEndPoint());
        
        // Both ends are shifted by the same amount along the unit normal, so this offsets the
        // segment sideways rather than shortening it.
        pointAt(newStart, _amount);
        pointAt(newEnd, _amount);
        
        return new LineSegment(newStart, newEnd);
    }
    
    public PrecisionPoint pointAt(PrecisionPoint _point, double _value) {
    	// The normal has unit length, so _value is the distance moved; _point is changed in place
    	// and returned.
    	Vector v = GeometryUtils.getNormalScaled(start, end, 1.0);
    	GeometryUtils.translateByVector(_point, v, _value);
    	return _point;
    }

	@Override
	public Vector getDirection(double _gapDisplacement) {
		return GeometryUtils.getDirection(start, end);
	}

	@Override
	public ShapePathBuilder turn(double _gap, boolean _atStart) {
		return cut(_gap, _atStart);
	}

	@Override
	public ShapePathBuilder reverse() {
        return reversed();
	}

	@Override
	public ShapePathBuilder copy() {
		return copySegment();
	}

	@Override
	public ShapePathBuilder moveForward(double _gap) {
		return shrink(_gap);
	}

}
