/*
 * Builds curved path pieces from polyline control points. For each window of points it either
 * draws a straight line or fits two tangent circular arcs (a biarc), trying normals on both sides
 * and keeping the pair that turns less. segmentsFromPoints feeds createSegment, which calls
 * computeFilletArcs, which runs computeFilletArcsForSide once per side. That method gets the two
 * centers and the join point from computeFilletPoints, which solves a quadratic in
 * solveTangentParameter, and turns them into arcs with createArc and angleBetween. Further static
 * helpers offset, reverse and trim lists of ShapePathBuilder segments; xAxis is the only shared
 * state.
 */
package com.miremex.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

public class CurveGeometry {
  public static final Vector xAxis = new Vector(1, 0);

  private static ArcSegment createArc(
      PrecisionPoint p0,
      PrecisionPoint p1,
      PrecisionPoint center,
      double direction)
  {
    // Both angles are measured from the center toward each endpoint against xAxis, so each lies in
    // [0, 360) as angleBetween returns them.
    double startAngle = angleBetween(new Vector(center, p0), xAxis);
    double endAngle = angleBetween(new Vector(center, p1), xAxis);
    double swee = 0;
    double dif = endAngle - startAngle;
    // A positive direction gives a sweep in (-360, 0), any other gives (0, 360), and equal angles
    // give 0; e.g. start 30 and end 90 give dif 60, so -300 or 60, while start 90 and end 30 give
    // dif -60, so -60 or 300.
    if (GeometryUtils.isZero(dif)) swee = 0;
    else if (dif < 0) swee = direction > 0 ? dif : 360 + dif;
    else swee = direction > 0 ? dif - 360 : dif;
    swee = swee % 360;
    // The radius comes from p0 alone, so p1 is expected to lie on the same circle.
    double r = p0.getDistance(center);
    double x = center.preciseX();
    double y = center.preciseY();
    return new ArcSegment(x, y, r, startAngle, swee);
  }

  private static double solveTangentParameter(
      double ratio,
      PrecisionPoint p0,
      PrecisionPoint q0,
      Vector n0,
      Vector n1)
  {
    // The caller puts the centers at p0 + t·n0 and q0 + ratio·t·n1, so their difference is (bX,
    // bY) + t·(aX, aY).
    double aX = n0.x - ratio * n1.x;
    double bX = p0.preciseX() - q0.preciseX();
    double aY = n0.y - ratio * n1.y;
    double bY = p0.preciseY() - q0.preciseY();
    // Setting that difference's length equal to (1 + ratio)·t gives A·t² + 2B·t + C = 0 with these
    // coefficients.
    double A = aX * aX + aY * aY - Math.pow(1.0 + ratio, 2.0);
    double B = aX * bX + aY * bY;
    double C = bX * bX + bY * bY;
    // When A vanishes the equation is linear, so t = -C / (2B); otherwise the root with the minus
    // sign is used, and a negative discriminant yields NaN.
    return GeometryUtils.isZero(A) ? -C / 2. / B : (-B - Math.sqrt(B * B - A * C)) / A;
  }

  private static PrecisionPoint[] computeFilletPoints(
      PrecisionPoint p0,
      PrecisionPoint p1,
      PrecisionPoint p2,
      PrecisionPoint p3,
      boolean isLeft)
  {
    double dir = isLeft ? 1 : -1;
    Vector n0 = GeometryUtils.getNormalScaled(p0, p1, dir);
    Vector n1 = GeometryUtils.getNormalScaled(p2, p3, dir);
    double d1 = p0.getDistance(p1);
    double d2 = p2.getDistance(p3);
    double t1 = 0, t2 = 0, ratio;
    // A zero-length first leg fixes t1 at 0 and solves only t2 with the point and normal roles
    // swapped; a zero second leg is the mirror case with t2 at 0.
    if (GeometryUtils.isZero(d1)) {
      ratio = 0;
      t2 = solveTangentParameter(ratio, p2, p0, n1, n0);
    } else if (GeometryUtils.isZero(d2)) {
      ratio = 0;
      t1 = solveTangentParameter(ratio, p0, p2, n0, n1);
    } else {
      // ratio = (d2/d1)² and t2 = ratio·t1; e.g. d1 = 2 and d2 = 4 give ratio 4, so the second
      // offset is four times the first.
      ratio = Math.pow(d2 / d1, 2.0);
      t1 = solveTangentParameter(ratio, p0, p2, n0, n1);
      t2 = ratio * t1;
    }

    PrecisionDimension d = new PrecisionDimension();
    PrecisionPoint a1 = new PrecisionPoint(p0);
    d.setPreciseSize(n0.x * t1, n0.y * t1);
    a1.translate(d);

    PrecisionPoint a2 = new PrecisionPoint(p2);
    d.setPreciseSize(n1.x * t2, n1.y * t2);
    a2.translate(d);

    // a3 lies on a2→a1 at fraction t2/(t1+t2) from a2, where both arcs meet; e.g. t1 = 1 and t2 =
    // 3 put it three quarters of the way to a1.
    PrecisionPoint a3 = new PrecisionPoint(a2);
    if (!GeometryUtils.isZero(t1 + t2)) {
      ratio = t2 / (t1 + t2);
      d.setPreciseWidth((a1.preciseX() - a2.preciseX()) * ratio);
      d.setPreciseHeight((a1.preciseY() - a2.preciseY()) * ratio);
      a3.translate(d);
    } else {
      // With t1 + t2 at zero there is no join point, and the null makes createSegment fall back to
      // a line.
      return null;
    }

    return new PrecisionPoint[] {a1, a2, a3};
  }

  private static ArcSegment[] computeFilletArcsForSide(
      PrecisionPoint p0,
      PrecisionPoint p1,
      PrecisionPoint p2,
      PrecisionPoint p3,
      boolean isLeft)
  {
    PrecisionPoint[] p = computeFilletPoints(p0, p1, p2, p3, isLeft);

    if (p == null) return null;

    PrecisionPoint a1 = p[0];
    PrecisionPoint a2 = p[1];
    PrecisionPoint a3 = p[2];

    double dir1 = GeometryUtils.getCrossProduct2(p0, p1, a1);
    double dir2 = GeometryUtils.getCrossProduct2(p3, p2, a2);

    ArcSegment arc1 = createArc(p0, a3, a1, dir1);
    ArcSegment arc2 = createArc(a3, p2, a2, dir2);

    return new ArcSegment[] {arc1, arc2};
  }

  private static ArcSegment[] computeFilletArcs(
      PrecisionPoint p1,
      PrecisionPoint p2,
      PrecisionPoint p3,
      PrecisionPoint p4)
  {
    try {
      ArcSegment[] leftSegs = computeFilletArcsForSide(p1, p2, p3, p4, true);
      ArcSegment[] rightSegs = computeFilletArcsForSide(p1, p2, p3, p4, false);
      if (leftSegs == null || rightSegs == null) return null;
      ArcSegment l1 = leftSegs[0];
      ArcSegment l2 = leftSegs[1];
      ArcSegment r1 = rightSegs[0];
      ArcSegment r2 = rightSegs[1];

      // The candidates are ranked by √(s1² + s2²) of their sweep sizes; e.g. left 30 and 40 give
      // 50 and right 60 and 10 give about 60.8, so left wins, and ties go to the right side.
      double lSwee1 = Math.abs(l1.sweepAngle);
      double lSwee2 = Math.abs(l2.sweepAngle);
      double rSwee1 = Math.abs(r1.sweepAngle);
      double rSwee2 = Math.abs(r2.sweepAngle);

      return Math.hypot(lSwee1, lSwee2) < Math.hypot(rSwee1, rSwee2)
          ? leftSegs
          : rightSegs;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Returns the angle between two vectors.
   * 
   * @param first the first vector
   * @param second the second vector
   * @return the angle between two vectors
   */
  public static double angleBetween(Vector first, Vector second) {
    if (GeometryUtils.isZero(first.getLength() * second.getLength())) return 0;

    // getAngle is unsigned in degrees; the cross-product sign makes it signed and negatives move
    // into [0, 360), e.g. 90 with a negative cross product becomes -90 and then 270.
    double cross = Math.signum(first.getCrossProduct(second));
    double result = first.getAngle(second);
    if (cross != 0.0) {
      result *= cross;
    }
    if (result < 0) {
      result += 360;
    }
    return result;
  }

  public static ShapePathBuilder createSegment(
      PrecisionPoint p1,
      PrecisionPoint p2,
      PrecisionPoint p3,
      PrecisionPoint p4)
  {
    // When GeometryUtils.crossesSegment reports that p1→p2 and p3→p4 cross, no arcs are tried and
    // p1 is joined straight to p3.
    if (GeometryUtils.crossesSegment(p1, p2, p3, p4)) {
      return new LineSegment(p1, p3);
    }
    ArcSegment[] arcs = computeFilletArcs(p1, p2, p3, p4);

    if (arcs != null) {
      return new ArcChain(arcs[0], arcs[1]);
    }

    return new LineSegment(p1, p3);
  }

  public static List<ShapePathBuilder> offsetSegments(List<ShapePathBuilder> jointSegs, double offset) {
    List<ShapePathBuilder> controlSegs = new ArrayList<>(jointSegs.size());
    jointSegs.forEach(seg -> controlSegs.add(seg.moveForward(offset)));

    List<ShapePathBuilder> result = new ArrayList<>(jointSegs.size());
    for (int i = 0; i < controlSegs.size(); i++) {
      // s1 and final_s0 are the same reversed segment, so lineTo and moveTo below both edit the
      // one object that is added; s0 is null for the first segment and s2 for the last.
      ShapePathBuilder s1 = controlSegs.get(i).reverse();
      ShapePathBuilder final_s0 = s1;
      ShapePathBuilder s0 = null, s2 = null;
      if (i != 0) s0 = controlSegs.get(i - 1);
      if (i != controlSegs.size() - 1) s2 = controlSegs.get(i + 1);

      PrecisionPoint p0 = PathGeometry2.findIntersection(s0, s1);
      PrecisionPoint p1 = PathGeometry2.findIntersection(final_s0, s2);

      if (p0 != null) final_s0.lineTo(p0);
      if (p1 != null) s1.moveTo(p1);
      result.add(final_s0);
      // When this segment does not meet the next one, a LineSegment from its start to the next
      // segment's start bridges the gap.
      if (p1 == null && s2 != null) {
        result.add(new LineSegment(final_s0.getStartPoint(), s2.getStartPoint()));
      }
    }

    return result;
  }

  /**
   * Each segment is reversed and the reversed segments are returned in reverse order, so the path
   * runs backwards. The input list is not changed.
   */
  public static List<ShapePathBuilder> reverseSegments(List<ShapePathBuilder> segs) {
    List<ShapePathBuilder> result = new ArrayList<>(segs.size());
    for (ShapePathBuilder s : segs) {
      result.add(s.reverse());
    }
    Collections.reverse(result);
    return result;
  }

  public static List<ShapePathBuilder> trimSegments(List<ShapePathBuilder> origin, double low, double dist) {
    
    // An empty input comes back as the same list object, not a new one.
    if(origin.size()==0)
      return origin;
    List<ShapePathBuilder> results = new ArrayList<>(origin.size());
    double totalLength = PathGeometry2.getTotalLength(origin);
    if(GeometryUtils.isGreaterOrEqual(low, totalLength))
      return results;
    double high = Math.min(totalLength, low+dist);
    
    int minIndex = 0, maxIndex = origin.size()-1;
    double d=0;
    boolean found = false;
    // Using getCurrentAngle as each segment's measure, minIndex becomes the first segment whose
    // end passes low and maxIndex the last one that starts before high.
    for(int i=0; i<origin.size(); i++) {
      ShapePathBuilder origin_i = origin.get(i);
      if(GeometryUtils.isGreater(d+origin_i.getCurrentAngle(), low) && !found) {
        minIndex = i;
        found = true;
      }
      if(GeometryUtils.isGreater(high, d)){
        maxIndex = i;
      }
      d+=origin_i.getCurrentAngle();
    }
    
    double trimDist = 0;
    for(int i=minIndex; i<=maxIndex; i++) {
      trimDist+=origin.get(i).getCurrentAngle();
    }
    
    d=0;
    for(int i=0; i<=minIndex-1; i++) {
      d+=origin.get(i).getCurrentAngle();
    }
    // a is how far low lies into the first kept segment and b how much of the last one stays
    // before high; e.g. measures 10, 10, 10 with low 5 and dist 12 give high 17, segments 0 and 1,
    // a = 5 and b = 10 - (20 - 17) = 7.
    double a = low-d;
    double b = origin.get(maxIndex).getCurrentAngle() - (d + trimDist - high);
    for(int i=minIndex; i<=maxIndex; i++) {
      results.add(origin.get(i));
    }
    
    int n = results.size();
    if(n>0) {
      // The end is turned before the start, so a single kept segment gets its start turn on the
      // result of its end turn; other kept entries are the same objects as in origin.
      results.set(n-1, results.get(n-1).turn(b, true));
      results.set(0, results.get(0).turn(a, false));
    }
    
    return results;
  }

  public static List<ShapePathBuilder> segmentsFromPoints(PointList pointList) {
    List<ShapePathBuilder> results = new ArrayList<>();

    PrecisionPoint[] pts = new PrecisionPoint[5];
    // Windows of five points start at index 3·i, so neighbours share two points, and size/3 - 1
    // windows keep 3·i + 4 in range; e.g. 9 points give windows 0–4 and 3–7.
    for (int i = 0; i < pointList.size() / 3 - 1; i++) {
      int offset = 3 * i;

      for (int j = 0; j < 5; j++) {
        pts[j] = new PrecisionPoint();
        pointList.getPoint(pts[j], offset + j);
      }

      // The segment joins pts[0] to pts[3], with pts[2] and pts[4] passed as the second and fourth
      // points.
      ShapePathBuilder seg = CurveGeometry.createSegment(pts[0], pts[2], pts[3], pts[4]);
      results.add(seg);
    }

    return results;
  }

}
