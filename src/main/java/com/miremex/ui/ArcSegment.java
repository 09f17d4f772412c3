/*
 * Describes a circular arc by center, radius, and startAngle and sweepAngle in degrees, and
 * implements ShapePathBuilder on it: drawing into an SWT Path, hit-testing, projecting points, and
 * measuring and slicing by arc length. Angles grow anticlockwise on screen, since pointAtAngle
 * subtracts the sine term from centerY. getEndPoint gives the point at startAngle and
 * getStartPoint the point at startAngle + sweepAngle. lineTo, moveTo and setCenter change the arc
 * in place, while split, reversed and withRadiusOffset return new segments.
 */
package com.miremex.ui;

import com.miremex.util.ErrorHandlingUtils;

import java.util.Locale;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.swt.graphics.Path;

public class ArcSegment implements ShapePathBuilder{

	public double centerX;
	public double centerY;
	public double radius;
	public double startAngle;
	public double sweepAngle;

	/**
	 * Reference direction (1, 0) from which angleBetween measures each angle in this class.
	 */
	private static Vector xAxis = new Vector(1.,0.);

	public ArcSegment(double centerX, double centerY, double radius, double startAngle, double sweepAngle){
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
		// The sum is NaN if any field is NaN, which logs an IllegalArgumentException carrying
		// toString(); the object is still built.
		if(Double.isNaN(centerX + centerY + radius + startAngle + sweepAngle)) ErrorHandlingUtils.log(new IllegalArgumentException(toString()));
	}
	
	public ArcSegment(ArcSegment copy){
		this(copy.centerX, copy.centerY, copy.radius, copy.startAngle, copy.sweepAngle);
	}
	
	@Override
	public Object clone() {
		return copy3();
	}
	
	public ArcSegment copy3(){
		return new ArcSegment(this);
	}

	@Override
	public void appendArc(Path path, double scale, boolean moveTo) {
		if(isDegenerate()) return;

		// Scaled bounding square of the circle, as SWT addArc expects; the angles are passed
		// unscaled, in degrees.
		float r = (float)(radius * scale); 
		float x = (float)(centerX * scale - r);
		float y = (float)(centerY * scale - r);
		float w = (float)(2 * r);
		float h = (float)(2 * r);
		float startAng = (float)startAngle;
		float arcAngle = (float)sweepAngle;

		PrecisionPoint p = getEndPoint();
		PrecisionPoint q = getStartPoint(); 

		double arcLen = p.getDistance(q);
		// When the arc length exceeds the chord by less than 0.01, a straight line from the
		// startAngle point to the other end is drawn instead.
		if(getCurrentAngle() - arcLen < 0.01){
			if(moveTo) path.moveTo((float)(p.preciseX() * scale), (float)(p.preciseY() * scale));
			path.lineTo((float)(q.preciseX() * scale), (float)(q.preciseY() * scale));
		} else path.addArc(x, y, w, h, startAng, arcAngle);
	}

	public boolean isOnArc(PrecisionPoint p) {
		if(isDegenerate()) return false;

		// Only the distance from the center is tested, to within 0.001 of radius; the angular
		// range is not.
		double pr = Math.hypot(p.preciseX() - centerX, p.preciseY() - centerY);
		double dr = radius - pr;
		return GeometryUtils.isWithinTolerance(dr, 0.001);
	}

	@Override
	public boolean containsPoint(double x, double y, double tolerance){
		// NB: if handles ArcSegment with negative sweepAngle. 
		// do not use it for other purposes without properly handling this case

		if(isDegenerate()) return false;

		x = x - centerX;
		y = y - centerY;

		Vector xy = new Vector(x, y);
		Vector direction;
		
		double startDirection, endDirection;
		if(sweepAngle > 0){ //NB: consider 0 < s < 180 and -180 < s < 0  
			startDirection = startAngle;
			endDirection = startAngle + sweepAngle;
		} else {
			startDirection = startAngle + sweepAngle;
			endDirection = startAngle;
		}
		
		direction = xAxis;
		// Both values lie in [0, 360), so a point is inside the range when its offset does not
		// exceed the sweep. Example: startAngle 350, sweepAngle 20 gives sweep 20, and a point at
		// 5 degrees has offset 15.
		double sweep = normalizeAngle(endDirection - startDirection);
		double totalOffset = normalizeAngle(angleBetween(xy, direction) - startDirection); // offset from sweep start point
		

		double rx = radius + tolerance;
		double ry = radius + tolerance;
		double Rx = Math.max(0, radius - tolerance); // NB: Rx <= rx, Ry <= ry
		double Ry = Math.max(0, radius - tolerance);
		
		// With equal semi-axes the tests reduce to an annulus between radius−tolerance and
		// radius+tolerance; an inner radius clamped to 0 makes the second test always pass.
		if(totalOffset <= sweep && Math.pow(ry*x, 2.) + Math.pow(rx*y, 2.) <= Math.pow(rx*ry, 2.) && Math.pow(Ry*x, 2.) + Math.pow(Rx*y, 2.) >= Math.pow(Rx*Ry, 2.)) return true;
		else return false;
	}		
	
	private double angleBetween(Vector v1, Vector v2){ // Angle measured from v2 to v1 anti-clockwise in degrees
		// A zero-length vector has no direction, so 0 is returned.
		if(v1.getLength() * v2.getLength() == 0) return 0;
		// Against xAxis the cross product's sign is that of -v1.y, so points above the center on
		// screen get positive angles, matching pointAtAngle.
		double sign  = Math.signum(v1.getCrossProduct(v2));
		double angle = v1.getAngle(v2);
		if(sign != 0) angle = angle * sign;
		if(angle < 0) angle += 360; // normalize angle
		return angle;
	}

	private double normalizeAngle(double angle){
		// Java % keeps the dividend's sign, so a negative result is shifted up: -90 becomes 270,
		// and 360 becomes 0.
		angle = angle % 360;
		if(angle < 0) angle += 360;
		return angle;
	}

	@Override
	public String toString() {
		PrecisionPoint p = getEndPoint();
		PrecisionPoint q = getStartPoint(); 
		String arr = String.format(Locale.US, "s(%.1f; %.1f), e(%.1f; %.1f)", p.preciseX(), p.preciseY(), q.preciseX(), q.preciseY());
		return String.format(Locale.US, "l=%.1f Arc(%.1f; %.1f), r=%.1f, s=%.1f, a=%.1f, %s", getCurrentAngle(), centerX, centerY, radius, startAngle, sweepAngle, arr);
	}
	
	@Override
	public void addSegment(PrecisionPoint point, PrecisionPoint dest) {
		// Scales the center-to-dest offset to the radius, projecting dest radially onto the
		// circle; a dest at the center yields the center itself.
		double destDX = dest.preciseX() - centerX;
		double destDY = dest.preciseY() - centerY;
		double length = (double)Math.sqrt((double)destDX*destDX + (double)destDY*destDY);
		double scale = GeometryUtils.isZero(length) ? 0 : radius / length;
		double addDX = destDX * scale;
		double addDY = destDY * scale;
		point.setPreciseLocation(centerX + addDX, centerY + addDY);
		// A projection outside the arc, with 0.1 tolerance, snaps to whichever endpoint is nearer
		// dest.
		if(!containsPoint(centerX + addDX, centerY + addDY, 0.1)){
			PrecisionPoint p = getEndPoint();
			PrecisionPoint q = getStartPoint();
			if(p.getDistance(dest) < q.getDistance(dest)) point.setLocation(p);
			else point.setLocation(q);
		}
	}
	
	@Override
	public double getCurrentAngle() {
		// An arc length, not an angle: radius 10 and sweep 90 give about 15.71.
		return Math.abs(radius * sweepAngle * Math.PI / 180.);
	}

	@Override
	public void addPointAtAngle(PrecisionPoint p, double angle) {
		double angleAt;
		double totalAngle = getCurrentAngle();
		// angle is a distance along the arc, clamped to [0, length] and mapped linearly to
		// degrees; radius 10, startAngle 0, sweepAngle 90 and angle 7.854 give 45.
		if(GeometryUtils.isGreaterOrEqual(0., angle) || GeometryUtils.isZero(totalAngle)) angleAt = startAngle;
		else if(GeometryUtils.isGreaterOrEqual(angle, totalAngle)) angleAt = startAngle + sweepAngle;
		else angleAt = startAngle + sweepAngle * angle / totalAngle ;
		pointAtAngle(p, angleAt);
	}

	private PrecisionPoint pointAtAngle(PrecisionPoint p, double angle){ // angle is in degrees anti-clockwise
		double rad = angle * (Math.PI / 180.);
		p.setPreciseLocation(radius * Math.cos(rad) + centerX, -radius * Math.sin(rad) + centerY);
		return p;
	}
	
	@Override
	public PrecisionPoint getEndPoint() {
		return pointAtAngle(new PrecisionPoint(), startAngle);
	}
	
	@Override
	public PrecisionPoint getStartPoint() {
		return pointAtAngle(new PrecisionPoint(), startAngle + sweepAngle);
	}

	@Override
	public double distanceTo(PrecisionPoint target) {
		// Arc length from the startAngle point to target's projection, which addSegment clamps
		// onto the arc.
		if(GeometryUtils.isZero(sweepAngle)) return 0.;
		
		PrecisionPoint topPoint = new PrecisionPoint();
		addSegment(topPoint, target);
		Vector xy = new Vector(topPoint.preciseX() - centerX, topPoint.preciseY() - centerY);
		Vector direction = xAxis;
		double sweep = angleBetween(xy, direction);
		
		double startDirection, endDirection;
		if(sweepAngle > 0){ //NB: consider 0 < s < 180 and -180 < s < 0  
			startDirection = startAngle;
			endDirection = startAngle + sweepAngle;
		} else {
			startDirection = startAngle + sweepAngle;
			endDirection = startAngle;
		}
		double sweepAng = normalizeAngle(endDirection - startDirection);
		double offset = normalizeAngle(sweep - startDirection);
		
		// For a negative sweep the offset is counted from the lower bound, so subtracting it from
		// the sweep measures back from startAngle: startAngle 90, sweepAngle -90 and a projection
		// at 90 give 0.
		if(sweepAngle > 0) return Math.abs(radius * offset * Math.PI / 180.);
		else return Math.abs(radius * (sweepAng - offset) * Math.PI / 180.);
	}

	public ArcSegment reversed() {
		// Starts at the old startAngle + sweepAngle point with the sweep negated, covering the
		// same points backwards.
		return new ArcSegment(centerX, centerY, radius, normalizeAngle(startAngle + sweepAngle), -sweepAngle);
	}

	/**
	 * split(len, true) keeps the first len of length from startAngle and split(len, false) the
	 * rest. Example: radius 10, sweep 90, len 5.236 gives ratio 1/3, so sweep 30, or startAngle+30
	 * with sweep 60.
	 */
	public ArcSegment split(double len, boolean start) {
		ArcSegment arc = new ArcSegment(this);
		double totalAngle = getCurrentAngle(); 
		if(GeometryUtils.isZero(totalAngle)) return arc;
		len = Math.min(totalAngle, Math.abs(len));
		double ratio = len / totalAngle;
		if(start) arc.sweepAngle = sweepAngle * ratio;
		else{
			arc.startAngle = normalizeAngle(startAngle + sweepAngle * ratio);
			arc.sweepAngle = sweepAngle * (1 - ratio);
		}
		return arc;
	}
	
	public boolean isDegenerate(){
		// Near-zero radius (0.001) or sweep (0.01 degrees) makes the arc draw nothing and contain
		// nothing, and ArcChain skips it.
		return GeometryUtils.isWithinTolerance(radius, 0.001) || GeometryUtils.isWithinTolerance(sweepAngle, 0.01);
	}
	
	public PrecisionPoint getCenter(){
		return new PrecisionPoint(centerX, centerY);
	}
	
	public void setCenter(PrecisionPoint center){
		centerX = center.preciseX();
		centerY = center.preciseY();
	}

	public void lineTo(PrecisionPoint p) {
		// The startAngle + sweepAngle point is captured before startAngle changes, so that end
		// stays fixed while the other end swings to p's direction; p's distance from the center is
		// ignored.
		PrecisionPoint startPoint = getStartPoint();
		startAngle = angleOf(p);
		sweepAngle = angleFromStart(startPoint);
	}

	public void moveTo(PrecisionPoint p){
		sweepAngle = angleFromStart(p);
	}
	
	public double angleFromStart(PrecisionPoint p){
		return angleRelativeTo(p, startAngle);
	}
	
	public double angleRelativeTo(PrecisionPoint p, double relativeTo){
		double angle = angleOf(p) - relativeTo;
		// The result takes the sweep's sign: angleOf 30 relative to 300 gives 90 for a
		// non-negative sweep and -270 for a negative one.
		if(angle < 0) angle = sweepAngle < 0 ? angle : 360 + angle;
		else angle = sweepAngle < 0 ? angle - 360 : angle;
		angle = angle % 360;
		return angle;
	}

	public double angleOf(PrecisionPoint p){
		return angleBetween(new Vector(getCenter(), p), xAxis);
	}

	public ArcSegment withRadiusOffset(double offset) {
		ArcSegment a = new ArcSegment(this);
		// Radius grows by offset for a positive sweep and shrinks for a negative one, never below
		// 0: radius 10, sweep -90, offset 2 gives 8.
		if(!GeometryUtils.isZero(radius)) a.radius = Math.max(0, radius + Math.signum(a.sweepAngle) * offset);
		return a;
	}

	@Override
	public Vector getDirection(double distance) {
		PrecisionPoint p = new PrecisionPoint();
		addPointAtAngle(p, distance);
		// The orientation passed on is the negated sweep sign, so reversing the arc flips it.
		double oriented = -1 * Math.signum(sweepAngle);
		return GeometryUtils.getNormalScaled(getCenter(), p, oriented);
	}

	@Override
	public ShapePathBuilder turn(double radius, boolean start) {
		return split(radius, start);
	}

	@Override
	public ShapePathBuilder reverse() {
		return reversed();
	}

	@Override
	public ShapePathBuilder copy() {
		return copy3();
	}

	@Override
	public ShapePathBuilder moveForward(double offset) {
		return withRadiusOffset(offset);
	}
}
