package com.miremex.ui;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3DImpl;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

/**
 * Static helpers over segmented paths. Coordinates handed in are in the parent frame and are
 * shifted by the element's X and Y before they reach the segments, whose points are
 * element-relative.
 */
public class PathGeometry2 {

  /* Geometry */

  public static final int HIT_TOLERANCE = 5;

  /**
   * The model must also be an AbstractGraphicalElement, or the cast throws ClassCastException.
   */
  public static boolean isPointOnModel(ISegmentModel m, double x, double y, double tolerance) {
    AbstractGraphicalElement e = (AbstractGraphicalElement) m;
    x -= e.getX();
    y -= e.getY();
    return isPointOnSegments(m.getSegments(), x, y, tolerance);
  }

  /**
   * Returns true on the first segment that accepts the point within the tolerance; an empty list
   * gives false.
   */
  public static boolean isPointOnSegments(List<ShapePathBuilder> segments, double x, double y, double tolerance) {
    for (ShapePathBuilder b : segments) {
      if (b.containsPoint(x, y, tolerance)) {
        return true;
      }
    }
    return false;
  }

  public static double getLength(ISegmentModel model) {
    return getTotalLength(model.getSegments());
  }

  /**
   * Path length is the sum of getCurrentAngle() over the segments, which this class treats as each
   * segment's length. An empty list gives 0.
   */
  public static double getTotalLength(List<ShapePathBuilder> segments) {
    double length = 0;
    for (ShapePathBuilder segment : segments) {
      length += segment.getCurrentAngle();
    }
    return length;
  }


  /**
   * The point list stores three entries per vertex: the vertex and then two control points. Only
   * indices that are multiples of 3 name a vertex, so any other index gives false.
   */
  public static boolean isCurveAt(int splitIndex, PointList l) {
    int n = l.size();
    if (splitIndex % 3 != 0) {
      return false;
    }
    // A negative index counts back from the end. For example, -3 with 12 points becomes 9, and the
    // modulo then wraps the following vertex back to index 0.
    if (splitIndex < 0) {
      splitIndex = splitIndex + n;
    }
    // The elements of the list are cast to PrecisionPoint, so the list must hold PrecisionPoint
    // instances.
    return GeometryUtils.crossesSegment(
      (PrecisionPoint) l.getPoint(splitIndex),
      (PrecisionPoint) l.getPoint((splitIndex + 2) % n),
      (PrecisionPoint) l.getPoint((splitIndex + 3) % n),
      (PrecisionPoint) l.getPoint((splitIndex + 4) % n));
  }

  /**
   * Finds tangent direction at path point with given distance from beginning.
   *
   * @param segments
   * @param d distance from beginning
   * @return tangent vector
   */
  public static Vector getTangentAt(List<ShapePathBuilder> segments, double d) {
    PrecisionPoint loc = new PrecisionPoint();
    double length = getTotalLength(segments);
    // The distance is clamped to the total length so that the probe points stay on the path.
    d = Math.min(d, length);
    fillPointAt(segments, loc, d);
    PrecisionPoint start = new PrecisionPoint(loc);
    PrecisionPoint end = new PrecisionPoint(loc);
    // The direction comes from two points 0.1 apart along the path, one on each side of d. At
    // either end of the path only one side moves and the other stays at loc, so the direction is
    // still defined there.
    double delta = 0.1;
    if (d + delta <= length) {
      fillPointAt(segments, end, d + delta);
    }
    if (d - delta >= 0) {
      fillPointAt(segments, start, d - delta);
    }
    return GeometryUtils.getDirection(start, end);
  }

  /**
   * Finds normal vector at point with given distance from beginning.
   *
   * @param segments
   * @param d distance from beginning
   * @return normal vector
   */
  public static Vector getNormalAt(List<ShapePathBuilder> segments, double d) {
    return getTangentAt(segments, d).getOrthogonalComplement();
  }

  /**
   * Finds normal vector at point with given distance from beginning.
   *
   * @param m
   * @param d distance from beginning
   * @return normal vector
   */
  public static Vector getNormalAt(ISegmentModel m, double d) {
    return getNormalAt(m.getSegments(), d);
  }

  /**
   * Finds the segment of the given path closest to loc. Returns null if the path has no segments.
   *
   * @param m
   * @param loc
   * @return closest segment
   */
  public static ShapePathBuilder getClosestSegment(ISegmentModel m, Point loc) {
    AbstractGraphicalElement e = (AbstractGraphicalElement) m;
    PrecisionPoint startPoint = new PrecisionPoint(loc.preciseX() - e.getX(), loc.preciseY() - e.getY());
    double minD = Integer.MAX_VALUE;
    PrecisionPoint cp = new PrecisionPoint();
    ShapePathBuilder closestSegment = null;
    for (ShapePathBuilder b : m.getSegments()) {
      // addSegment is used here to write into cp the point of the segment closest to startPoint.
      b.addSegment(cp, startPoint);
      double d = cp.getDistance(startPoint);
      if (d < minD) {
        minD = d;
        closestSegment = b;
      }
    }
    return closestSegment;
  }


  /**
   * Finds path point at distance d from beginning and translates it by the element's position.
   *
   * @param m
   * @param loc target point
   * @param d   length
   */
  public static void getPointAt(ISegmentModel m, PrecisionPoint loc, double d) {
    fillPointAt(m.getSegments(), loc, d);
    if (m instanceof AbstractGraphicalElement) {
      AbstractGraphicalElement e = (AbstractGraphicalElement) m;
      loc.translate(e.getX(), e.getY());
    }
  }


  /**
   * Finds path point at distance d from beginning. If d is greater than the total segments length, the last
   * segment is used.
   *
   * @param segments list of segments
   * @param loc      target point for new point
   * @param d        length
   */
  public static void fillPointAt(List<ShapePathBuilder> segments, PrecisionPoint loc, double d) {
    if (segments.isEmpty()) {
      return;
    }
    double length = 0;
    for (ShapePathBuilder b : segments) {
      // The comparison uses GeometryUtils.isGreaterOrEqual instead of >=, so values of d at a
      // segment boundary are assigned to the earlier segment.
      if (GeometryUtils.isGreaterOrEqual(length + b.getCurrentAngle(), d)) {
        b.addPointAtAngle(loc, d - length);
        return;
      }
      length += b.getCurrentAngle();
    }
    ShapePathBuilder last = segments.get(segments.size() - 1);
    last.addPointAtAngle(loc, d - length + last.getCurrentAngle());
  }


  /**
   * Finds length (distance from beginning) of polyline point within it. Point does not necessarily lie on
   * polyline - the closest path point is considered. The point is translated into element coordinates.
   *
   * @param m
   * @param p
   * @return distance from beginning
   */
  public static double getLengthAtPoint(ISegmentModel m, PrecisionPoint p) {
    AbstractGraphicalElement e = (AbstractGraphicalElement) m;
    PrecisionPoint startPoint = new PrecisionPoint(p);
    startPoint.translate(-e.getX(), -e.getY());
    return getLengthAtPoint(m.getSegments(), startPoint);
  }

  /**
   * Finds length (distance from beginning) of polyline point within it. Point does not necessarily lie on
   * polyline - the closest path point is considered. Coordinates are not transformed.
   *
   * @param segments
   * @param startPoint
   * @return distance from beginning
   */
  public static double getLengthAtPoint(List<ShapePathBuilder> segments, PrecisionPoint startPoint) {
    PrecisionPoint cp = new PrecisionPoint();
    double minD = Double.MAX_VALUE;
    ShapePathBuilder closestSegment = null;
    double distInSegment = 0;

    for (ShapePathBuilder b : segments) {
      b.addSegment(cp, startPoint);
      double d = cp.getDistance(startPoint);
      if (d < minD) {
        minD = d;
        closestSegment = b;
        distInSegment = b.distanceTo(cp);
      }
    }

    // When the list is empty, closestSegment stays null and the result is 0.
    double length = distInSegment;
    for (ShapePathBuilder b : segments) {
      if (b == closestSegment) {
        return length;
      }
      length += b.getCurrentAngle();
    }
    return length;
  }


  /**
   * Finds the index of the polyline vertex lying closer than 2 to loc. Returns -10 if there is none.
   *
   * @param m
   * @param loc
   * @return vertex index
   */
  public static int getNearestVertexIndex(IPolylineModel m, PrecisionPoint loc) {
    AbstractGraphicalElement e = (AbstractGraphicalElement) m;
    PrecisionPoint startPoint = new PrecisionPoint(loc.preciseX() - e.getX(), loc.preciseY() - e.getY());
    PointList l = m.getPointList();
    // Only vertex entries (multiples of 3) are tested, and the first one closer than 2 units wins.
    // The returned value is a vertex number, not a list index: for example, list index 6 gives 2.
    int n = l.size() / 3;
    int closestOffset = -10;
    PrecisionPoint cp = new PrecisionPoint();
    for (int i = 0; i < n; ++i) {
      l.getPoint(cp, i * 3);
      if (cp.getDistance(startPoint) < 2) {
        closestOffset = i;
        break;
      }
    }
    return closestOffset;
  }


  /**
   * Places the two handles of the segment starting at splitIndex along the direction to the next vertex.
   *
   * @param splitIndex
   * @param l
   */
  public static void smoothSegmentAt(int splitIndex, PointList l) {
    PrecisionPoint splitPoint, handleIn, handleOut;
    int n = l.size();
    if (splitIndex % 3 != 0) {
      return;
    }
    if (splitIndex < 0) {
      splitIndex = splitIndex + n;
    }
    splitPoint = (PrecisionPoint) l.getPoint(splitIndex);
    PrecisionPoint nextPoint = (PrecisionPoint) l.getPoint((splitIndex + 3) % n);

    // Both handles are set 25 units along the chord to the next vertex. The first lies after
    // splitPoint and the second before nextPoint, so the segment leaves and arrives along the
    // straight chord.
    PrecisionPoint direction = GeometryUtils.normalize(new Vector(splitPoint, nextPoint)).toPoint();

    double handlerLength = 25d;

    direction.performScale(handlerLength);
    handleIn = new PrecisionPoint(splitPoint);
    handleIn.translate(direction);
    // The direction is reversed in place so the same vector can place the handle that sits back
    // from nextPoint.
    direction.performScale(-1);
    handleOut = new PrecisionPoint(nextPoint);
    handleOut.translate(direction);

    l.setPoint(handleIn, (splitIndex + 2) % n);
    l.setPoint(handleOut, (splitIndex + 4) % n);
  }

  /**
   * Moves point at splitIndex to the target point and alters the adjacent control points, smoothing curved
   * neighbouring segments.
   *
   * @param splitIndex
   * @param loc
   * @param l
   */
  public static void moveVertex(int splitIndex, Point loc, PointList l) {
    moveVertexWithHandles(splitIndex, loc, l, true);
  }


  /**
   * Moves point at splitIndex to the target point and alters the adjacent control points:
   * if the previous segment (at splitIndex-3) is a curve, it is smoothed, otherwise its control point is translated
   * together with the split point. Similarly with the next segment. Smoothing uses
   * {@link #smoothSegmentAt(int, PointList)}.
   *
   * @param splitIndex
   * @param loc
   * @param l
   * @param alignTanget to smooth the transition when point is moved onto segment, use alignTanget = true
   */
  public static void moveVertexWithHandles(int splitIndex, Point loc, PointList l, boolean alignTanget) {
    PrecisionPoint splitPoint;
    PrecisionPoint handleIn;
    PrecisionPoint handleOut;
    splitPoint = (PrecisionPoint) l.getPoint(splitIndex);
    handleIn = (PrecisionPoint) l.getPoint(splitIndex + 1);
    handleOut = (PrecisionPoint) l.getPoint(splitIndex + 2);

    // Both curve checks run before the vertex moves, because moving it changes what isCurveAt
    // sees.
    boolean curveIn = alignTanget && isCurveAt(splitIndex - 3, l);
    boolean curveOut = alignTanget && isCurveAt(splitIndex, l);

    l.setPoint(loc, splitIndex);

    // splitPoint still holds the old position, because it was read before setPoint. The difference
    // is therefore the vertex's displacement, which the handles of any non-curved side are moved
    // by.
    Dimension diff = loc.getDifference(splitPoint);
    if (curveIn) {
      smoothSegmentAt(splitIndex - 3, l);
    } else {
      handleIn.translate(diff);
      l.setPoint(handleIn, splitIndex + 1);
    }

    if (curveOut) {
      smoothSegmentAt(splitIndex, l);
    } else {
      handleOut.translate(diff);
      l.setPoint(handleOut, splitIndex + 2);
    }
  }

  public static PrecisionPoint findArcLineIntersection(ArcSegment arc, LineSegment line, boolean isSecond) {
    if (arc.isDegenerate()) {
      return null;
    }
    PrecisionPoint i1 = new PrecisionPoint();
    PrecisionPoint i2 = new PrecisionPoint();
    PrecisionPoint resultPoint = null;

    PrecisionPoint endPoint = null;
    // The line is passed end-first. With isSecond, the candidate nearest the line's end point is
    // tested against the arc's end; otherwise the candidate nearest the start point is tested
    // against the arc's start. Either way the candidate is accepted only within 180 degrees.
    if (GeometryUtils.intersectCircleWithLine(i1, i2, arc.getCenter(), arc.radius, line.getEndPoint(), line.getStartPoint()) > 0) {
      if (isSecond) {
        PrecisionPoint i = i1.getDistance(line.getEndPoint()) < i2.getDistance(line.getEndPoint()) ? i1 : i2;
        double a = arc.angleFromStart(i);
        if (Math.abs(a - arc.sweepAngle) < 180) {
          resultPoint = i;
        }
      } else {
        PrecisionPoint i = i1.getDistance(line.getStartPoint()) < i2.getDistance(line.getStartPoint()) ? i1 : i2;
        double a = arc.angleOf(i);
        if (Math.abs(arc.startAngle - a) < 180) {
          resultPoint = i;
        }
      }
    }

    return resultPoint;
  }

  public static PrecisionPoint intersectLines(LineSegment s1, LineSegment s2) {
    return GeometryUtils.getLineIntersection(s1.getEndPoint(), s1.getStartPoint(), s2.getEndPoint(), s2.getStartPoint());
  }


  /**
   * Segments that already meet are returned as they are: when s1 starts within 0.01 of where s2
   * ends, that shared point is the result.
   */
  public static PrecisionPoint findIntersection(ShapePathBuilder s1, ShapePathBuilder s2) {
    if (s1 != null && s2 != null) {
      PrecisionPoint s1s = s1.getStartPoint();
      PrecisionPoint s2e = s2.getEndPoint();
      if (GeometryUtils.isWithinTolerance(s1s.getDistance(s2e), 0.01)) {
        return s1s;
      }
    }

    if (s2 instanceof LineSegment) {
      LineSegment ls2 = (LineSegment) s2;
      if (s1 instanceof LineSegment) {
        return intersectLines((LineSegment) s1, ls2);
      } else if (s1 instanceof ArcChain) {
        ArcChain s = (ArcChain) s1;
        PrecisionPoint pp = findArcLineIntersection(s.getSecond(), ls2, true);
        if (pp != null) {
          return pp;
        } else {
          pp = findArcLineIntersection(s.getFirst(), ls2, true);
          if (pp != null) {
            return pp;
          }
        }
      }
    } else if (s2 instanceof ArcChain) {
      ArcChain s2Chain = (ArcChain) s2;
      if (s1 instanceof LineSegment) {
        LineSegment s2FirstS = (LineSegment) s1;
        PrecisionPoint pp = findArcLineIntersection(s2Chain.getFirst(), s2FirstS, false);
        return pp != null ? pp : findArcLineIntersection((s2Chain.getSecond()), s2FirstS, false);
      } else if (s1 instanceof ArcChain) {
        ArcChain s = (ArcChain) s1;
        // crossing with the first arc of s2
        PrecisionPoint pp = intersectLineSegments(s.getSecond(), s2Chain.getFirst());
        if (pp != null) {
          return pp;
        }
        else {
          pp = intersectLineSegments(s.getFirst(), s2Chain.getFirst());
          if (pp != null) {
            return pp;
          }
        }
        // crossing with the second arc of s2
        pp = intersectLineSegments(s.getSecond(), s2Chain.getSecond());
        if (pp != null) {
          return pp;
        } else {
          pp = intersectLineSegments(s.getFirst(), s2Chain.getSecond());
          if (pp != null) {
            return pp;
          }
        }
      }
    }
    return null;
  }

  /**
   * Despite the name, this intersects two arcs through their circles. A negative count from
   * intersectCircles falls back to the start point of s1. A crossing only counts when it lies
   * within half the sweep of both arcs, measured from their far ends; if both crossings qualify,
   * the one nearer the end of s1 is chosen.
   */
  public static PrecisionPoint intersectLineSegments(ArcSegment s1, ArcSegment s2) {
    if (s1.isDegenerate() || s2.isDegenerate()) {
      return null;
    }
    PrecisionPoint resultPoint = null;
    PrecisionPoint int1 = new PrecisionPoint();
    PrecisionPoint int2 = new PrecisionPoint();

    int intersectCount = GeometryUtils.intersectCircles(int1, int2, s2.getCenter(), s2.radius, s1.getCenter(), s1.radius);
    if (intersectCount < 0) {
      resultPoint = s1.getStartPoint();
    }

    if (intersectCount > 0) {
      double ia1 = s1.angleFromStart(int1);
      double ia2 = s1.angleFromStart(int2);
      double da1 = Math.abs(s1.sweepAngle - ia1);
      double da2 = Math.abs(s1.sweepAngle - ia2);

      double a1 = s2.angleRelativeTo(s2.getStartPoint(), s2.angleOf(int1));
      double a2 = s2.angleRelativeTo(s2.getStartPoint(), s2.angleOf(int2));
      double a3 = Math.abs(s2.sweepAngle - a1);
      double a4 = Math.abs(s2.sweepAngle - a2);

      double sweepAngleToHalf1 = Math.abs(s1.sweepAngle) * 0.5d;
      double sweepAngleToHalf2 = Math.abs(s2.sweepAngle) * 0.5d;

      boolean cp1 = da1 < sweepAngleToHalf1 && a3 < sweepAngleToHalf2;
      boolean cp2 = da2 < sweepAngleToHalf1 && a4 < sweepAngleToHalf2;

      if (cp1 && cp2) {
        resultPoint = da1 < da2 ? int1 : int2;
      } else if (cp1) {
        resultPoint = int1;
      } else if (cp2) {
        resultPoint = int2;
      }
    }
    return resultPoint;
  }


  /**
   * @param location
   * @param context
   * @param pl       point list the new vertex is inserted into
   * @return index of the inserted vertex, or -1 if none was inserted
   */
  public static int insertVertexAt(Point location, AbstractGraphicalElement context, PointList pl) {
    if (!(context instanceof ISegmentModel)) return -1;

    int resIndex = -1;

    int segmentIndex = -1;
    ShapePathBuilder closestSegment = getClosestSegment((ISegmentModel) context, location);
    for (int i = 0; i < ((ISegmentModel) context).getSegments().size(); i++) {
      if (((ISegmentModel) context).getSegments().get(i) == closestSegment) {
        segmentIndex = i;
        break;
      }
    }

    if (segmentIndex > -1) {
      PrecisionPoint loc = new PrecisionPoint(location.preciseX() - context.getX(), location.preciseY() - context.getY());
      PrecisionPoint projection = new PrecisionPoint();
      int n = pl.size();

      if (closestSegment instanceof ArcChain) {
        ArcChain s = (ArcChain) closestSegment;
        ArcSegment s1 = s.getFirst();
        ArcSegment s2 = s.getSecond();
        ArcSegment closestArc = null;
        if (s1.containsPoint(loc.preciseX(), loc.preciseY(), HIT_TOLERANCE)) {
          closestArc = s1;
        } else if (s2.containsPoint(loc.preciseX(), loc.preciseY(), HIT_TOLERANCE)) {
          closestArc = s2;
        }

        if (closestArc != null) {
          closestArc.addSegment(projection, loc);
          PrecisionPoint center = new PrecisionPoint(closestArc.centerX, closestArc.centerY);
          Vector projectionNormal = GeometryUtils.getNormalScaled(center, projection, 1);
          Vector projectionNormalScaled;
          if (closestArc == s1) {
            // The handle length is copied from the existing handle on the same side of the arc
            // chain, so the curvature near the new vertex stays about the same.
            projectionNormalScaled = projectionNormal.getMultiplied(((PrecisionPoint) pl.getPoint(segmentIndex * 3)).getDistance((PrecisionPoint) pl.getPoint(segmentIndex * 3 + 2)));
          } else {
            projectionNormalScaled = projectionNormal.getMultiplied(((PrecisionPoint) pl.getPoint((3 * segmentIndex + 3) % n)).getDistance((PrecisionPoint) pl.getPoint((3 * segmentIndex + 4) % n)));
          }
          PrecisionPoint l1 = new PrecisionPoint();
          PrecisionPoint l2 = new PrecisionPoint();
          // The sign of the sweep decides which normal direction becomes the incoming handle and
          // which becomes the outgoing one.
          if (closestArc.sweepAngle < 0) {
            l1.setPreciseLocation(projection.preciseX() - projectionNormalScaled.x, projection.preciseY() - projectionNormalScaled.y);
            l2.setPreciseLocation(projection.preciseX() + projectionNormalScaled.x, projection.preciseY() + projectionNormalScaled.y);
          } else {
            l2.setPreciseLocation(projection.preciseX() - projectionNormalScaled.x, projection.preciseY() - projectionNormalScaled.y);
            l1.setPreciseLocation(projection.preciseX() + projectionNormalScaled.x, projection.preciseY() + projectionNormalScaled.y);
          }
          //
          // Inserting point to polyline
          //
          pl.insertPoint(projection, 3 * segmentIndex + 3);
          pl.insertPoint(l1, 3 * segmentIndex + 4);
          pl.insertPoint(l2, 3 * segmentIndex + 5);

          // For 3D lists, the new vertex takes its Z from the segment's start vertex.
          if (pl instanceof PointList3D) {
            PointList3D pl3 = (PointList3D) pl;
            Vector3D p = pl3.getPoint3D(3 * segmentIndex);
            pl3.set(3 * segmentIndex + 3, new Vector3DImpl(projection.preciseX(), projection.preciseY(), p.getZ()));
          }
          resIndex = segmentIndex + 1;
        }
      } else if (closestSegment instanceof LineSegment && closestSegment.containsPoint(loc.preciseX(), loc.preciseY(), HIT_TOLERANCE)) {
        closestSegment.addSegment(projection, loc);
        //
        // Inserting point to polyline
        //
        pl.insertPoint(projection, 3 * segmentIndex + 3);
        pl.insertPoint(projection, 3 * segmentIndex + 4);
        pl.insertPoint(projection, 3 * segmentIndex + 5);

        if (pl instanceof PointList3D) {
          PointList3D pl3 = (PointList3D) pl;
          Vector3D p = pl3.getPoint3D(3 * segmentIndex);
          pl3.set(3 * segmentIndex + 3, new Vector3DImpl(projection.preciseX(), projection.preciseY(), p.getZ()));
        }

        smoothSegmentAt(3 * segmentIndex, pl);
        smoothSegmentAt(3 * segmentIndex + 3, pl);
        resIndex = segmentIndex + 1;
      }
    }
    return resIndex;
  }


  public static double getDistanceToPath(ISegmentModel m, PrecisionPoint loc) {
    double minD = Integer.MAX_VALUE;
    PrecisionPoint cp = new PrecisionPoint();
    PrecisionPoint startPoint = new PrecisionPoint(loc);
    if (m instanceof AbstractGraphicalElement) {
      AbstractGraphicalElement e = (AbstractGraphicalElement) m;
      startPoint.translate(-e.getX(), -e.getY());
    }
    for (ShapePathBuilder b : m.getSegments()) {
      b.addSegment(cp, startPoint);
      double d = cp.getDistance(startPoint);
      if (d < minD) {
        minD = d;
      }
    }
    return minD;
  }

  /**
   * Returns the distance from location to the closest path point, signed by the side of the path the location lies on.
   * @param m
   * @param location
   * @return signed offset
   */
  public static double getSignedOffset(ISegmentModel m, PrecisionPoint location) {
    double distToLoc = PathGeometry2.getLengthAtPoint(m, location);
    PrecisionPoint pointAt = new PrecisionPoint();
    PathGeometry2.getPointAt(m, pointAt, distToLoc);
    Vector n = PathGeometry2.getNormalAt(m, distToLoc);
    Vector o = n.getOrthogonalComplement();
    // The test point is placed 20 units along the tangent, and the sign of the angle it forms with
    // location gives the side of the path.
    PrecisionPoint offsetPoint = GeometryUtils.translateByVector(new PrecisionPoint(pointAt), o, 20.0);
    return location.getDistance(pointAt) * GeometryUtils.getAngleSign(location, pointAt, offsetPoint);
  }
}
