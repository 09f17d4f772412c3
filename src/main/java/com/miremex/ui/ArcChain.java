/*
 * Models a path made of two ArcSegments, first then second, and answers each ShapePathBuilder
 * query by delegating to one or both of them. Lengths along the chain run through first and
 * continue into second, so a position past first's arc length goes to second with that length
 * subtracted. A segment with near-zero radius or sweep counts as degenerate, and the other one is
 * used instead. Projections onto both segments are written into two reused scratch points, and the
 * nearer result decides.
 */
package com.miremex.ui;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.swt.graphics.Path;

public class ArcChain implements ShapePathBuilder{

    /**
     * Static, so one distance limit applies to every instance when addSegment tests whether
     * first's projection is accepted.
     */
    public static double tolerance = 3.;

	ArcSegment first;
	ArcSegment second;
	
	/**
	 * Overwritten by every addSegment and distanceTo call, so their contents are only meaningful
	 * within that call.
	 */
	PrecisionPoint firstScratch = new PrecisionPoint();
	PrecisionPoint secondScratch = new PrecisionPoint();
	
	@Override
	public void appendArc(Path path, double scale, boolean moveTo){
		first.appendArc(path, scale, moveTo);
		// A degenerate first appends nothing, so in that case second must issue the moveTo itself.
		second.appendArc(path, scale, moveTo && first.isDegenerate());
	}
	
	public ArcChain(ArcSegment first, ArcSegment second){
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean containsPoint(double x, double y, double tolerance){
		return first.containsPoint(x, y, tolerance) || second.containsPoint(x, y, tolerance);
	}

	public ArcSegment getFirst() {
		return first;
	}

	public ArcSegment getSecond() {
		return second;
	}

	@Override
	public void addSegment(PrecisionPoint point, PrecisionPoint dest) {
		// A segment whose length is exactly zero cannot take a useful projection, so the other
		// segment answers alone.
		if(first.getCurrentAngle() == 0) second.addSegment(point, dest);
		else if(second.getCurrentAngle() == 0) first.addSegment(point, dest);
		else{
			first.addSegment(firstScratch, dest);
			second.addSegment(secondScratch, dest);
			// First's projection wins ties, but only if it lies within tolerance of first;
			// otherwise second's projection is used.
			if(firstScratch.getDistance(dest) <= secondScratch.getDistance(dest) && first.containsPoint(firstScratch.preciseX(), firstScratch.preciseY(), tolerance))
				point.setPreciseLocation(firstScratch);
			else point.setPreciseLocation(secondScratch);
		}
	}

	@Override
	public Object clone() {
		return copy2();
	}
	
	public ArcChain copy2(){
		return new ArcChain(new ArcSegment(first), new ArcSegment(second));
	}

	@Override
	public String toString() {
		return "[" + first + ";\n\t" + second + "]";
	}

	@Override
	public double getCurrentAngle() {
		return first.getCurrentAngle() + second.getCurrentAngle();
	}

	@Override
	public void addPointAtAngle(PrecisionPoint p, double angle) {
		// Requests at or beyond the total length are clamped to the startAngle + sweepAngle point
		// of the segment from getEdgeArc(false).
		if(GeometryUtils.isGreaterOrEqual(angle, getCurrentAngle())){
			p.setPreciseLocation(getEdgeArc(false).getStartPoint());
			return;
		}
		double firstAngle = first.getCurrentAngle();
		// Example: with first 10 long and second 20, angle 15 goes to second as 5, while angle 10
		// stays on first because the test includes equality.
		if(first.isDegenerate()) second.addPointAtAngle(p, angle);
		else if(second.isDegenerate()) first.addPointAtAngle(p, angle);
		else if(GeometryUtils.isGreaterOrEqual(firstAngle, angle)) first.addPointAtAngle(p, angle);
		else second.addPointAtAngle(p, angle - firstAngle);
	}

	/**
	 * Returns first for end=true and second for end=false, falling back to the other segment when
	 * the preferred one is degenerate.
	 */
	public ArcSegment getEdgeArc(boolean end) {
		if(end) return !first.isDegenerate() ? first : second; 
		else return !second.isDegenerate() ? second : first;
	}

	@Override
	public ShapePathBuilder reverse() {
		// Swapping the order and reversing each segment covers the same points in the opposite
		// direction.
		return new ArcChain(second.reversed(), first.reversed()); 
	}

	@Override
	public ShapePathBuilder copy() {
		return copy2();
	}

	/**
	 * split(len, true) keeps the leading len of the chain and split(len, false) drops it, with len
	 * clamped to [0, total]. Example: first 10, second 20, len 15 gives first plus second's first
	 * 5, or a placeholder plus second's last 15.
	 */
	public ArcChain split(double len, boolean start) {
		len = Math.min(getCurrentAngle(), Math.abs(len));
		if(start) {
			// The untouched segment is shared with this chain, not copied.
			if(len > first.getCurrentAngle()) return new ArcChain(first, second.split(len - first.getCurrentAngle(), start));
			else {
				ArcSegment filletFirst = first.split(len, start);
				// Zero-radius, zero-sweep placeholder at second's center keeps the chain at two
				// segments; its startAngle is filletFirst's startAngle plus sweepAngle.
				ArcSegment filletSecond = new ArcSegment(second.centerX, second.centerY, 0, filletFirst.startAngle + filletFirst.sweepAngle, 0);
				return new ArcChain(filletFirst, filletSecond);
			}
		} else {
			if(len > first.getCurrentAngle()) {
				ArcSegment filletSecond = second.split(len - first.getCurrentAngle(), start);
				ArcSegment filletFirst = new ArcSegment(first.centerX, first.centerY, 0, filletSecond.startAngle + filletSecond.sweepAngle, 0);
				return new ArcChain(filletFirst, filletSecond);
			} else return new ArcChain(first.split(len, start), second);
		}
	}

	@Override
	public ShapePathBuilder moveForward(double offset) {
		return new ArcChain(first.withRadiusOffset(offset), second.withRadiusOffset(offset));
	}

	@Override
	public void lineTo(PrecisionPoint p){
		// If p is off first's circle, or on both circles while second is longer, first collapses
		// to zero radius at p and second is changed instead.
		if(!first.isOnArc(p) || (second.isOnArc(p) && second.getCurrentAngle() > first.getCurrentAngle())){ 
			first.setCenter(p);
			first.radius = 0;
			second.lineTo(p);
		} else first.lineTo(p);
	}

	@Override
	public void moveTo(PrecisionPoint p) {
		// Same choice as lineTo with the roles swapped: second collapses at p and first moves.
		if(!second.isOnArc(p) || (first.isOnArc(p) && first.getCurrentAngle() > second.getCurrentAngle())){
			second.setCenter(p);
			second.radius = 0.;
			first.moveTo(p);	
		} else second.moveTo(p);
	}

	@Override
	public PrecisionPoint getEndPoint() {
		return getEdgeArc(true).getEndPoint();
	}

	@Override
	public PrecisionPoint getStartPoint() {
		return getEdgeArc(false).getStartPoint();
	}

	@Override
	public Vector getDirection(double angle) {
		double firstAngle = first.getCurrentAngle();
		if(first.isDegenerate()) return second.getDirection(angle);
		else if(second.isDegenerate()) return first.getDirection(angle);
		else if(GeometryUtils.isGreaterOrEqual(firstAngle, angle)) return first.getDirection(angle);
		else return second.getDirection(angle - firstAngle);
	}

	@Override
	public ShapePathBuilder turn(double radius, boolean start) {
		return split(radius, start);
	}

	@Override
	public double distanceTo(PrecisionPoint target) {
		if(first.isDegenerate()) return second.distanceTo(target);
		else if(second.isDegenerate()) return first.distanceTo(target);
		first.addSegment(firstScratch, target);
		second.addSegment(secondScratch, target);
		// A strictly nearer projection on first means the distance lies within first; otherwise it
		// is first's full length plus the distance into second.
		if(firstScratch.getDistance(target) < secondScratch.getDistance(target)) return first.distanceTo(target); 
		else return first.getCurrentAngle() + second.distanceTo(target);
	}
}
