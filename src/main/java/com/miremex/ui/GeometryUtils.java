package com.miremex.ui;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IGraphicalContainer;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.IOffset;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractMaterialMarkup;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.AbstractRoadMarkup;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.shapes.AbstractShape;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.variables.FlowAuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.IShadowable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.RoadUtilities;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Straight;
import org.eclipse.draw2d.geometry.Vector;

public class GeometryUtils {
	public static final double EPSILON = 1E-6;

	public static final double TWO_PI = Math.PI * 2.0;

	public static final PrecisionPoint origin = new PrecisionPoint(0, 0);

	public static final double sinOneDegree = Math.sin(Math.PI / 180.0);

	public static final Vector unitX = new Vector(1, 0);

	/**
	 * Shared buffer for getPolylineLength, getPointAtDistance and getArcLengthAt. Each call
	 * overwrites it, so its value must not be kept across calls, and calls on more than one thread
	 * at once interfere.
	 */
	private static PrecisionPoint scratch1 = new PrecisionPoint();

	/**
	 * Shared buffer like scratch1, also written by getElementLocation for road and segment markup.
	 * A location read from it must be copied out before the next call that uses it.
	 */
	private static PrecisionPoint scratch2 = new PrecisionPoint();

	/**
	 * For a flow the anchor is taken from its relative point list. With more than two points the
	 * second point is used; otherwise the anchor is half the span between the first two points.
	 * The list must hold at least two points.
	 */
	private static double getAnchorX(AbstractGraphicalElement el) {
		if (el instanceof Flow) {
			Flow flow = (Flow) el;
			if (flow.getPointList().size() > 2) {
				return el.getX() + flow.getPointList().getPoint(1).x;
			}
			return el.getX() + (flow.getPointList().getPoint(1).x - flow.getPointList().getPoint(0).x) / 2;
		}

		return el.getX();
	}

	private static double getAnchorY(AbstractGraphicalElement el) {
		if (el instanceof Flow) {
			Flow flow = (Flow) el;
			if (flow.getPointList().size() > 2) {
				return el.getY() + flow.getPointList().getPoint(1).y;
			}
			return el.getY() + (flow.getPointList().getPoint(1).y - flow.getPointList().getPoint(0).y) / 2;
		}

		return el.getY();
	}

	/**
	 * Finds the closest pair among two elements and their shadows and stores it
	 * in out[0] and out[1]
	 */
	public static void findClosestPair(AbstractGraphicalElement elFrom, AbstractGraphicalElement elTo, AbstractGraphicalElement[] out) {
		// from and to keep the original pair, while elFrom and elTo become the running best. The
		// comparisons use strict less-than, so on a tie the pair found earlier is kept.
		AbstractGraphicalElement from = elFrom;
		AbstractGraphicalElement to = elTo;

		double minDistance = Math.hypot(GeometryUtils.getAnchorX(from) - GeometryUtils.getAnchorX(to), GeometryUtils.getAnchorY(from) - GeometryUtils.getAnchorY(to));

		if (elFrom instanceof IShadowable) {
			if (elTo instanceof IShadowable) {
				for (Shadow sh : ((IShadowable) elTo).getShadows()) {
					double d = Math.hypot(GeometryUtils.getAnchorX(from) - GeometryUtils.getAnchorX(sh), GeometryUtils.getAnchorY(from) - GeometryUtils.getAnchorY(sh));
					if (d < minDistance) {
						minDistance = d;
						elFrom = from;
						elTo = sh;
					}
				}
			}
			// Compare each shadow of the source with both the original target and every shadow of
			// the target, so that all combinations are covered.
			for (Shadow sh : ((IShadowable) elFrom).getShadows()) {
				double d = Math.hypot(GeometryUtils.getAnchorX(sh) - GeometryUtils.getAnchorX(to), GeometryUtils.getAnchorY(sh) - GeometryUtils.getAnchorY(to));
				if (d < minDistance) {
					minDistance = d;
					elFrom = sh;
					elTo = to;
				}

				if (to instanceof IShadowable) {
					for (Shadow sh2 : ((IShadowable) to).getShadows()) {
						d = Math.hypot(GeometryUtils.getAnchorX(sh) - GeometryUtils.getAnchorX(sh2), GeometryUtils.getAnchorY(sh) - GeometryUtils.getAnchorY(sh2));

						if (d < minDistance) {
							minDistance = d;
							elFrom = sh;
							elTo = sh2;
						}
					}
				}
			}

		} else {
			if (elTo instanceof IShadowable) {
				for (Shadow sh : ((IShadowable) elTo).getShadows()) {
					double d = Math.hypot(GeometryUtils.getAnchorX(from) - GeometryUtils.getAnchorX(sh), GeometryUtils.getAnchorY(from) - GeometryUtils.getAnchorY(sh));
					if (d < minDistance) {
						minDistance = d;
						elFrom = from;
						elTo = sh;
					}
				}
			}
		}
		// out needs at least two slots. With no shadows it returns the two given elements.
		out[0] = elFrom;
		out[1] = elTo;
	}

	/**
	 * Finds the element closest to the flow aux variable among the shadow host
	 * and its shadows
	 */
	public static AbstractGraphicalElement findNearestShadow(FlowAuxVariable flowAux, AbstractGraphicalElement shadowHost) {
		AbstractGraphicalElement from = shadowHost;
		// The host itself is the default, so the result is never null. A shadow replaces it only
		// when strictly nearer.
		double minDistance = Math.hypot(GeometryUtils.getAnchorX(flowAux) - GeometryUtils.getAnchorX(shadowHost), GeometryUtils.getAnchorY(flowAux) - GeometryUtils.getAnchorY(shadowHost));

		if (shadowHost instanceof IShadowable) {
			for (Shadow sh : ((IShadowable) shadowHost).getShadows()) {
				double d = Math.hypot(GeometryUtils.getAnchorX(flowAux) - GeometryUtils.getAnchorX(sh), GeometryUtils.getAnchorY(flowAux) - GeometryUtils.getAnchorY(sh));
				if (d < minDistance) {
					minDistance = d;
					from = sh;
				}
			}
		}

		return from;
	}

	/**
	 * Sets the coordinates of endpoint on closest element
	 */
	private static void getEndpointCoords(AbstractGraphicalElement elFrom, AbstractGraphicalElement elTo, double[] out) {
		AbstractGraphicalElement[] arr = new AbstractGraphicalElement[2];
		findClosestPair(elFrom, elTo, arr);

		out[0] = arr[0].getX();
		out[1] = arr[0].getY();
		out[2] = arr[1].getX();
		out[3] = arr[1].getY();
	}

	/**
	 * Sets the arc height of the link so that it passes through the given point,
	 * if the link's closest endpoints are the given elements
	 */
	public static void setLinkArcHeight(Link link, AbstractGraphicalElement nodePressed, int width, int height, AbstractGraphicalElement elClosest, double[] out) {
		// out must have room for at least six values. Slots 0 to 3 receive the endpoints of the
		// closest source and target pair, and slots 4 and 5 the pressed point.
		getEndpointCoords((AbstractGraphicalElement) link.getSource(), (AbstractGraphicalElement) link.getTarget(), out);

		// Only adjust the arc when the pair nearest each other is the pressed node and the given
		// closest element. Otherwise out keeps the endpoints and the link is left unchanged.
		if (!(out[0] == nodePressed.getX() && out[1] == nodePressed.getY() && out[2] == elClosest.getX() && out[3] == elClosest.getY())) {
			return;
		}

		out[4] = width;
		out[5] = height;
		// Rotate about the first endpoint so that the chord between the endpoints lies on the x
		// axis. The pressed point in slots 4 and 5 turns with it.
		rotatePoints(out, -(float) Math.toDegrees(Math.atan2(out[3] - out[1], out[2] - out[0])), out[0], out[1]);
		// Shift so the chord midpoint sits on the origin. The endpoints become (-L/2, 0) and (L/2,
		// 0) for a chord of length L.
		translatePoints(out, -(out[0] + out[2]) / 2.0, -out[1]);

		double x, y, angle;

		// Pair the pressed point with the endpoint on the same side of the chord midpoint.
		if (out[4] < 0) {
			x = (out[0] + out[4]) / 2;
			y = (out[1] + out[5]) / 2;
			angle = Math.atan2(out[4] - out[0], -out[5] + out[1]);
		} else {
			x = (out[2] + out[4]) / 2;
			y = (out[3] + out[5]) / 2;
			angle = Math.atan2(out[4] - out[2], -out[5] + out[3]);
		}

		// h is where the perpendicular bisector of the pressed point and that endpoint meets the y
		// axis, which is the centre of the circle through both endpoints. The height subtracts the
		// radius, and the sign of y chooses which side of the chord the arc bulges toward.
		double h = x * Math.tan(angle) - y;

		link.setHeight(h - Math.hypot(out[0], out[1] - h) * Math.signum(y));
	}

	public static void rotatePoints(double[] pts, float rad, double cx, double cy) {

		if (rad != 0) {
			// pts holds x, y pairs, so its length must be even, or the odd last entry causes an
			// out-of-bounds read.
			for (int i = 0; i < pts.length; i += 2) {
				double x = pts[i] - cx, y = pts[i + 1] - cy;
				// The angle parameter is taken in degrees and converted here. A caller holding
				// radians must convert them to degrees first.
				double r = Math.atan2(y, x) + Math.toRadians(rad);
				double hypot = Math.sqrt(x * x + y * y);
				pts[i] = cx + hypot * Math.cos(r);
				pts[i + 1] = cy + hypot * Math.sin(r);
			}
		}
	}

	private static void translatePoints(double[] out, double x, double y) {
		for (int i = 0; i < out.length; i += 2) {
			out[i] += x;
			out[i + 1] += y;
		}
	}

	public static void transformByGroup(double[] out, Group g) {
		// Groups are applied from the innermost outward. Each one rotates about its own origin and
		// then shifts by its own location into its parent's coordinates.
		for (; g != null; g = g.getGroup()) {
			GeometryUtils.rotatePoints(out, g.getRotation(), 0, 0);
			GeometryUtils.translatePoints(out, g.getX(), g.getY());
		}
	}

	/**
	 * Coordinates are truncated to int. For example 3.9 becomes 3, and -3.9 becomes -3.
	 */
	public static void getElementLocation(AbstractGraphicalElement el, Point loc) {
		if (el instanceof Flow) {
			ConnectableGeometry.findValvePoint((Flow) el, loc);
		} else if (el instanceof AbstractRoadMarkup) {
			RoadUtilities.getLocation(scratch2, (AbstractRoadMarkup) el);
			loc.setLocation(scratch2);
		} else if (!(el instanceof AbstractMaterialMarkup) && !(el instanceof RailStopline) || !(el.getParent() instanceof ISegmentModel)) {
			loc.setLocation((int) el.getX(), (int) el.getY());
		} else {
			ISegmentModel model = (ISegmentModel) el.getParent();

			double s = ((IOffset) el).getOffset();
			if (el instanceof ConveyorSimpleStation) {
				// A simple station is located at its start, which is the offset minus its length.
				// This is clamped so it never goes before the path start.
				s = Math.max(0, s - MaterialUtilities.getStationLength((ConveyorSimpleStation) el));
			}

			PathGeometry2.getPointAt(model, scratch2, s);
			loc.setLocation(scratch2);
		}
	}

	public static int floorToTen(int i) {
		// Integer division truncates toward zero. For example 27 gives 20, while -15 gives -10
		// rather than -20.
		return i / 10 * 10;
	}

	/**
	 * Try to obtain the model coordinates of given aoc icon.
	 *
	 * @param aoc an active object class
	 * @param origin
	 * @return minimum x and y coordinates of aoc icon or null if icon is absent or
	 * empty
	 */
	public static Point getIconOrigin(ActiveObjectClass aoc, Point origin) {
		// Point.SINGLETON is shared, library-wide scratch, so lb is only valid until the next call
		// that uses it.
		int x = Integer.MAX_VALUE, y = Integer.MAX_VALUE;
		if (origin == null) {
			origin = new Point();
		}
		Point lb = Point.SINGLETON;
		lb.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
		collectMinCorner(ModelUtilities.getIconElements(aoc), origin, lb);
		// The minimum still at MAX_VALUE means no element was visited, which happens for an empty
		// icon. In that case origin is left unchanged and null is returned.
		boolean invalid = lb.x == Integer.MAX_VALUE;

		if (invalid) {
			return null;
		}
		x = lb.x;
		y = lb.y;

		// The minimum corner is snapped to a multiple of ten. For example (-15, 27) becomes (-10,
		// 20).
		origin.setLocation(floorToTen(x), floorToTen(y));
		return origin;
	}

	private static void collectMinCorner(Collection<? extends AbstractGraphicalElement> elements, Point leftBottom, Point out) {

		Iterator<? extends AbstractGraphicalElement> i = elements.iterator();
		while (i.hasNext()) {
			AbstractGraphicalElement el = i.next();
			// Empty groups and elements that are not nested containers count as leaves and
			// contribute their own absolute location. Other containers are searched recursively.
			// leftBottom is reused as scratch for each leaf.
			if (el instanceof Group && ((Group) el).getGraphicalChildren().size() == 0 || !ModelUtilities.isNestedContainer(el)) {
				getAbsoluteLocation(el, leftBottom);
				out.x = Math.min(out.x, leftBottom.x);
				out.y = Math.min(out.y, leftBottom.y);
				continue;
			}
			collectMinCorner(((IGraphicalContainer) el).getGraphicalChildren(), leftBottom, out);
		}
	}

	/**
	 * Gets absolute coordinates of given element.
	 *
	 * @param el
	 * @param location
	 */
	public static void getAbsoluteLocation(AbstractGraphicalElement el, Point location) {
		getElementLocation(el, location);

		// Only shapes inside a group are mapped through the group chain. All other elements keep
		// their local location.
		if (el instanceof AbstractShape) {
			AbstractModelElement parent = ((AbstractShape) el).getParent();

			if (parent instanceof Group) {
				double[] coords = { location.preciseX(), location.preciseY() };
				GeometryUtils.transformByGroup(coords, (Group) parent);
				location.setLocation((int) coords[0], (int) coords[1]);
			}
		}
	}

	/**
	 * Computes position of embedded object relative to its icon origin.
	 *
	 * @param embedded
	 * @param port
	 * @param offset is set to (embedded.x + port.x - origX, embedded.y + port.y -
	 * origY) where (origX, origY) = embedded.aoc icon origin
	 */
	public static void computeEmbeddedOffset(EmbeddedObject embedded, Port port, PrecisionPoint offset) {
		if (embedded.getAocReference().isResolved()) {
			Point iconOrigin = getIconOrigin((ActiveObjectClass) embedded.getAocReference().getElement(), null);
			// offset is left untouched when the class reference is unresolved or its icon is
			// empty.
			if (iconOrigin != null) {
				offset.setPreciseX(port.getX() + embedded.getX() - iconOrigin.preciseX());
				offset.setPreciseY(port.getY() + embedded.getY() - iconOrigin.preciseY());
			}
		}
	}

	/**
	 * Gets position of embedded object relative to top-left aoc bounding box
	 * corner.
	 *
	 * @param embedded
	 * @return
	 */
	public static Point getEmbeddedLocation(EmbeddedObject embedded) {
		PrecisionPoint location;

		if (embedded.getAocReference().isResolved()) {
			// getAocOrigin always returns a new point, so reusing it as the result does not change
			// shared state.
			location = getAocOrigin((ActiveObjectClass) embedded.getAocReference().getElement());
		} else {
			location = new PrecisionPoint(0, 0);
		}
		location.setPreciseLocation(embedded.getX() - location.preciseX(), embedded.getY() - location.preciseY());
		return location;
	}

	/**
	 * Try to obtain the model coordinates of given aoc chain.
	 *
	 * @param aoc an active object class
	 * @return minimum x and y coordinates of first aoc icon in a chain or (0, 0)
	 * if icon is absent or empty
	 */
	public static PrecisionPoint getAocOrigin(ActiveObjectClass aoc) {

		PrecisionPoint po = new PrecisionPoint();
		// Walk the superclass chain and take the first class whose icon has elements. If none has
		// any, the origin is (0, 0).
		for (ActiveObjectClass cl = aoc; cl != null; cl = ObjModelUtils.getSuperClass((AbstractContainerElement) cl)) {
			if (getIconOrigin(cl, po) != null) {
				return po;
			}
		}
		po.setPreciseLocation(0, 0);
		return po;
	}

	public static boolean isWithinDistance(Point p1, Point p2, double tolerance) {
		double distance = p1.getDistance(p2);
		return isWithinTolerance(distance, tolerance);
	}

	/**
	 * returns true if two values differs less than on EPSILON
	 *
	 * @param a
	 * @param b
	 * @return true if two values differs less than on EPSILON
	 */
	public static boolean isEqual(double a, double b) {
		return isZero(Math.abs(a - b));
	}

	/**
	 * a counts as greater only when it exceeds b by at least EPSILON. For example
	 * isGreater(1.0000005, 1) is false.
	 */
	public static boolean isGreater(double a, double b) {
		if (!isZero(Math.abs(a - b)) && a > b) {
			return true;
		}
		return false;
	}

	/**
	 * Values within EPSILON of each other count as equal, so this is true when a is at most
	 * EPSILON below b.
	 */
	public static boolean isGreaterOrEqual(double a, double b) {
		if (isZero(Math.abs(a - b)) || a > b) {
			return true;
		}
		return false;
	}

	/**
	 * returns true if |x| < EPSILON
	 *
	 * @param x
	 * @return true if |x| < EPSILON
	 */
	public static boolean isZero(double x) {
		// use EPSILON as abolute tolerance
		if (Math.abs(x) < EPSILON) {
			return true;
		}
		return false;
	}

	public static double signOrZero(double x) {
		return isZero(x) ? 0.0 : Math.signum(x);
	}

	public static boolean isWithinTolerance(double x, double tolerance) {
		if (Math.abs(x) < tolerance) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if two segments are collinear and overlap
	 *
	 * @param a1 x1 y1
	 * @param a2 x2 y2
	 * @param b1 x3 y3
	 * @param b2 x4 y4
	 * @return true if segments [a1a2] and [b1b2] are crossing
	 */
	public static boolean crossesSegment(PrecisionPoint a1, PrecisionPoint a2, PrecisionPoint b1, PrecisionPoint b2) {
		/* process special cases when lines are collinear */

		if (isOnSegmentRay(a2, b1, a1, sinOneDegree) && isOnSegmentRay(b2, a1, b1, sinOneDegree) ||
				isOnSegmentRayOpposite(a2, b1, a1, sinOneDegree) && isOnSegmentRayOpposite(b2, a1, b1, sinOneDegree)) {

			return true;
		}
		return false;

	}

	/**
	 * Check if point b1 is on ray of segment a1a2
	 *
	 * @param a1 start point of segment
	 * @param a2 end point of segment
	 * @param b1 point on ray
	 * @param angleTolerance in case of positive tolerance, special case when a1a2
	 * is considered collinear with b1a2
	 * @return true if quasi-collinear and on ray starting at a2
	 * @note we seek required orientation to eliminate sign ambiguity and indirectly
	 * check if point is on given segment or ray
	 */
	private static boolean isOnSegmentRay(Point a1, Point a2, Point b1, double angleTolerance) {
		return isCollinearRelation(a1, a2, b1, false, angleTolerance);
	}

	private static boolean isOnSegmentRayOpposite(Point a1, Point a2, Point b1, double angleTolerance) {
		return isCollinearRelation(a1, a2, b1, true, angleTolerance);
	}

	private static boolean isCollinearRelation(Point a1, Point a2, Point b1, boolean oppositeDirection, double angleTolerance) {
		double distA = a1.getDistance(b1);
		double distB = a2.getDistance(b1);
		double cp = GeometryUtils.getCrossProduct2(a1, a2, b1);

		// check if lines are parallel
		if (isZero(cp) || isWithinTolerance(cp, distA * distB * angleTolerance)) {

			// check opposite orientation
			double dp = GeometryUtils.getDotProduct(a1, a2, b1);
			// The sign of the dot product tells whether a1 and a2 lie on the same side of b1 or on
			// opposite sides. A value within EPSILON of zero is accepted either way.
			return oppositeDirection ? isGreaterOrEqual(0, dp) : isGreaterOrEqual(dp, 0);
		}

		return false;
	}

	public static boolean isCollinear(Point a1, Point a2, Point b) {
		// check if lines are parallel
		if (isZero(getCrossProduct2(a1, a2, b))) {
			// check opposite orientation
			double dp = getDotProduct(a1, a2, b);
			// Only points on the same side of b count. When a1 and a2 lie on opposite sides of b,
			// the result is false.
			return isGreaterOrEqual(dp, 0);
		}
		return false;
	}

	public static double getCrossProduct2(Point a1, Point a2, Point b) {
		double cp = (a1.preciseX() - b.preciseX()) * (a2.preciseY() - b.preciseY()) - (a1.preciseY() - b.preciseY()) * (a2.preciseX() - b.preciseX());
		return cp;
	}

	public static double getDotProduct(Point a1, Point a2, Point b) {
		double dp = (a1.preciseX() - b.preciseX()) * (a2.preciseX() - b.preciseX()) + (a1.preciseY() - b.preciseY()) * (a2.preciseY() - b.preciseY());
		return dp;
	}

	public static double getCosAngle(Point a1, Point a2, Point b) {
		double dp = GeometryUtils.getDotProduct(a1, a2, b);
		double dist2 = a1.getDistance(b) * a2.getDistance(b);
		// A zero length side gives 0 instead of dividing by zero.
		return GeometryUtils.isZero(dist2) ? 0 : dp / dist2;
	}

	public static double getSinAngle(Point a1, Point a2, Point b) {
		double cp = GeometryUtils.getCrossProduct2(a1, a2, b);
		double dist2 = a1.getDistance(b) * a2.getDistance(b);
		return GeometryUtils.isZero(dist2) ? 0 : cp / dist2;
	}

	/**
	 * Computes the sign of the sine of the angle between OE and OP and also checks
	 * if points are collinear.
	 *
	 * @param o
	 * @param p
	 * @param e
	 * @return 0 if points are collinear or the sine is zero, otherwise the sign of
	 * the sine
	 */
	public static double getAngleSign(Point o, Point p, Point e) {

		// This returns 0 only when e and p lie on the same side of o. Opposite points along a line
		// fall through, and their sine within EPSILON also gives 0.
		if (isCollinear(e, o, p)) {
			return 0.0;
		}

		double sinA = getSinAngle(e, p, o);

		return signOrZero(sinA);
	}

	/**
	 * Computes coordinates describing storage polygon as <br>
	 * {x1, y1; x2, y2; x3, y3; x4, y4}
	 *
	 * @param storage
	 * @param top if false, return description of bottom aisle only
	 * @return null if bottom aisle is absent
	 */
	public static double[] getStorageCorners(Storage storage, boolean top) {
		return computeStorageCorners(storage, storage.getType(), top);
	}

	public static double[] computeStorageCorners(Storage storage, StorageTypeEnum type, boolean upper) {

		double y = 0;
		double aisleHeight = storage.getAisleHeight();

		// The upper rectangle is the single aisle, above or below the storage, or for two storages
		// the strip between them. The lower rectangle exists only for twoAisles.
		if (upper) {
			switch (type) {
			case oneAisle:
				if (storage.isAisleBelow()) {
					y = storage.getY() + storage.getHeight();
				} else {
					y = storage.getY() - aisleHeight;
				}
				break;
			case twoAisles:
				y = storage.getY() - aisleHeight;
				break;
			case twoStorages:
				y = storage.getY() + storage.getHeight();
				break;
			}
		} else {
			if (type != StorageTypeEnum.twoAisles) {
				return null;
			}
			y = storage.getY() + storage.getHeight();
		}

		// lower or upper aisle
		double height = upper ? aisleHeight : Math.abs(storage.getRightAisleHeight());
		double x = storage.getX();
		double width = storage.getWidth();

		double[] coords = { x, y, x + width, y, x + width, y + height, x, y + height };
		// Corners rotate about the storage origin, which is also the first corner before rotation.
		rotatePoints(coords, storage.getRotation(), storage.getX(), storage.getY());
		return coords;
	}

	public static PointList getMarkupPoints(AbstractModelElement shape) {
		PointList points = null;
		if (shape instanceof AbstractPolygonMarkup) {
			AbstractPolygonMarkup polygon = (AbstractPolygonMarkup) shape;
			points = polygon.getPointList();
		} else if (shape instanceof AbstractRectangleMarkup) {
			points = GeometryUtils.getRectanglePoints(shape);
		}
		return points;
	}

	public static PointList getRectanglePoints(AbstractModelElement element) {

		double w = 0, h = 0;
		float rotation = 0;

		if (element instanceof IResizable) {
			IResizable r = (IResizable) element;
			w = r.getWidth();
			h = r.getHeight();
		}

		if (element instanceof IRotatable) {
			IRotatable r = (IRotatable) element;
			rotation = r.getRotation();
		}

		PointList result = new PointList();
		double[] coords = makeRectangleCoords(w, h);
		// The corners are relative to the element's own origin and rotated about it. The element
		// location is not added.
		GeometryUtils.rotatePoints(coords, rotation, 0, 0);// relative points

		for (int i = 0; i < coords.length / 2; i++) {
			result.addPoint(new PrecisionPoint(coords[2 * i], coords[2 * i + 1]));
		}

		return result;
	}

	public static double[] makeRectangleCoords(double w, double h) {
		double[] coords = { 0, 0, w, 0, w, h, 0, h };
		return coords;
	}

	public static double getDistanceToSegment(PrecisionPoint a, PrecisionPoint b, PrecisionPoint c) {
		double d = 0;
		Vector ab = new Vector(a, b);
		Vector ac = new Vector(a, c);

		double len = ab.getLength();
		if (isZero(len)) {
			return a.getDistance(c);
		}
		// dot is the length of the projection of ac onto ab. Values outside 0..len mean the
		// nearest point is an endpoint. A zero-length segment makes len zero.
		double dot = ab.getDotProduct(ac) / len;

		if (dot <= 0) {
			d = a.getDistance(c);
		} else if (dot >= len) {
			d = b.getDistance(c);
		} else {
			double cross = ab.getCrossProduct(ac);
			d = Math.abs(cross / len);
		}
		return d;
	}

	/**
	 * Substitutes PointList points with its distinct points
	 *
	 * @param points will not contain consecutive points closer than 0.5
	 */
	public static void removeDuplicatePoints(PointList points) {
		PointList filtered = new PointList();
		PrecisionPoint a = new PrecisionPoint(), b = new PrecisionPoint();

		int count = points.size();
		// Each point is compared with its successor, and the last point with the first, so the
		// list is treated as closed. Of a run of close points, the last one is kept.
		for (int i = 0; i < count; i++) {
			points.getPoint(a, i);
			points.getPoint(b, (i + 1) % count);
			// For a single-point list, the point is compared with itself, so the list becomes
			// empty.
			if (a.getDistance(b) > 0.5) {
				filtered.addPoint(a);
			}
		}

		// The list is rewritten only when something was dropped, so the caller's list object is
		// kept in both cases.
		if (points.size() != filtered.size()) {
			points.removeAllPoints();
			points.addAll(filtered);
		}
	}

	public static Vector getDirection(PrecisionPoint from, PrecisionPoint to) {
		return GeometryUtils.normalize(new Vector(from, to));
	}

	public static Vector getNormalized(Vector v) {
		double len = v.getLength();

		if (!isZero(len)) {
			return v.getDivided(len);
		} else {
			// A vector shorter than EPSILON normalizes to zero length instead of producing
			// infinities.
			return new Vector(0, 0);
		}
	}

	public static Vector normalize(Vector v) {
		double d = v.getLength();
		if (!GeometryUtils.isZero(d)) {
			v.x /= d;
			v.y /= d;
		} else {
			v.x = 0;
			v.y = 0;
		}
		return v;
	}

	/**
	 * Computes normal vector of length normalScale to related (f, to) vector
	 *
	 * @param f starts fromPoint vector
	 * @param to starts toPoint vector
	 * @param normalScale length of resulting normal vector
	 * @return normal to (f, to) vector with given normalScale
	 */
	public static Vector getNormalScaled(PrecisionPoint f, PrecisionPoint to, double normalScale) {
		double sy = -(to.preciseY() - f.preciseY());
		double sx = (to.preciseX() - f.preciseX());
		double d = Math.sqrt(sy * sy + sx * sx);

		if (!isZero(d)) {
			sy /= d;
			sx /= d;
		} else {
			sx = sy = 0;
		}

		// The normal is the direction rotated by 90 degrees. For example a segment from (0,0) to
		// (1,0) with scale 2 gives (0, -2).
		return new Vector(normalScale * sy, normalScale * sx);
	}

	public static Vector scale(Vector v, double scale) {
		v.x *= scale;
		v.y *= scale;
		return v;
	}

	/**
	 * Project point onto linear segment and get tangent result
	 *
	 * @param p input point
	 * @param tangent output point
	 * @param from segment start
	 * @param to segment end
	 */
	public static void computeTangentPoint(PrecisionPoint p, PrecisionPoint tangent, PrecisionPoint from, PrecisionPoint to) {
		projectOntoSegment(p, tangent, from, to, true);
	}

	/**
	 * Project point onto linear segment and get projection result
	 *
	 * @param p input point
	 * @param projection output point
	 * @param from segment start
	 * @param to segment end
	 * @param mapToSegment constrains projected point to be inside given segment
	 * (nearest could be {@literal from} or {@literal to} point)
	 * @return distance from p to nearest projected point
	 */
	public static double projectOntoSegment(PrecisionPoint p, PrecisionPoint projection, PrecisionPoint from, PrecisionPoint to, boolean mapToSegment) {
		double dpe = from.getDistance(to);
		// A degenerate segment projects every point onto its start.
		if (isZero(dpe)) {
			projection.setPreciseLocation(from);
			return projection.getDistance(p);
		}

		Vector dir;
		dir = getDirection(from, to);
		double h = dir.getDotProduct(new Vector(from, p));
		PrecisionPoint t = translateByVector(new PrecisionPoint(from), dir, h);

		if (mapToSegment) {
			/* map point to segment as necessary */

			double d1 = getDotProduct(t, to, from);
			if (d1 > 0) {
				if (t.getDistance(from) > dpe) {
					t.setPreciseLocation(to);
				}
			} else {
				t.setPreciseLocation(from);
			}
		}
		projection.setPreciseLocation(t);
		return projection.getDistance(p);
	}

	public static void moveTowardElement(PrecisionPoint p, AbstractGraphicalElement el, double r) {
		PrecisionPoint center = getElementPosition(el);
		Vector dir = getDirection(center, p);
		// p is moved to distance r from the element location, along the line from the location
		// toward p. When p coincides with the location, the direction is zero and p lands on the
		// location.
		p.setPreciseLocation(center.preciseX() + r * dir.x, center.preciseY() + r * dir.y);
	}

	public static int intersectCircleWithLine(PrecisionPoint i1, PrecisionPoint i2, PrecisionPoint c, double r, PrecisionPoint from, PrecisionPoint to) {
		double h;

		PrecisionPoint t = new PrecisionPoint();
		// h is the distance from the centre to the infinite line, not to the segment.
		h = projectOntoSegment(c, t, from, to, false);

		if (isGreaterOrEqual(r, h)) {
			Vector dir = getDirection(from, to);
			// This is half the chord length. For example r = 5 and h = 3 give b = 4, so the points
			// lie 4 each side of the foot point t.
			double b = Math.sqrt(Math.max(0, r * r - h * h));
			i1.setLocation(t);
			i2.setLocation(t);
			translateByVector(i1, dir, -b);
			translateByVector(i2, dir, b);

			// A tangent line still writes two equal points, and returns 1.
			return isEqual(h, r) ? 1 : 2;
		}
		return 0;
	}

	/**
	 * Computes intersection set of two circles
	 *
	 * @param i1 (first intersection point) to store result
	 * @param i2 (second intersection point) to store result
	 * @param c1 first circle center
	 * @param r1 first circle radius
	 * @param c2 second circle center
	 * @param r2 second circle radius
	 * @return set cardinality (not equal tangent types) of intersection of two
	 * circles or -1 if circles are identical. If result is {@literal 2} then two
	 * resulting points are set to i1 and i2. Otherwise only first point contains
	 * meaningful first point and i2.equals(i1) for convinience
	 */
	public static int intersectCircles(PrecisionPoint i1, PrecisionPoint i2, PrecisionPoint c1, double r1, PrecisionPoint c2, double r2) {
		double d = c1.getDistance(c2);
		boolean identical = isZero(d) && isEqual(r1, r2);

		// This flags that the larger circle reaches past the other centre. It only matters here
		// for the direction sign of the tangent point.
		boolean contains = Math.max(r1, r2) > d;

		Vector dir = getDirection(c1, c2);

		boolean internalTangent = isEqual(d, Math.abs(r1 - r2));
		boolean externalTangent = isEqual(d, r1 + r2);
		// For internal tangency the touch point lies on the c2 side when r1 > r2, and on the
		// opposite side when r1 < r2.
		double sign = (internalTangent || contains) ? Math.signum(r1 - r2) : 1.0;

		if (identical) {
			// infinite number of solutions
			return -1;
		} else if (externalTangent || internalTangent) {
			i1.setLocation(c1);
			translateByVector(i1, dir, sign * r1);
			i2.setLocation(i1);
			return 1;
		} else if (isZero(d) || d > r1 + r2 || d < Math.abs(r1 - r2)) {
			return 0;
		} else {
			// m is the distance from c1 to the chord midpoint along the centre line. For example
			// c1 = (0,0), r1 = 5, c2 = (8,0), r2 = 5 gives m = 4, r = 3, and points (4, 3) and (4,
			// -3).
			double m = 0.5 * ((r1 * r1 - r2 * r2) / d + d);
			PrecisionPoint p = translateByVector(new PrecisionPoint(c1), dir, m);
			double r = Math.sqrt(r1 * r1 - m * m);

			Vector complement = dir.getOrthogonalComplement();
			i1.setLocation(p);
			i2.setLocation(p);
			translateByVector(i1, complement, r);
			translateByVector(i2, complement, -r);

			return 2;
		}
	}

	/**
	 * Computes intersection point of two lines if any
	 *
	 * @param p1 (first point of first line)
	 * @param p2 (second point of first line)
	 * @param from (first point of second line)
	 * @param to (second point of second line)
	 *
	 * @return intersection point or null if lines are collinear or do not cross
	 */
	public static PrecisionPoint getLineIntersection(PrecisionPoint p1, PrecisionPoint p2, PrecisionPoint from, PrecisionPoint to) {

		PrecisionPoint i = null;

		Vector dir = getDirection(p1, p2);
		Vector segDir = getDirection(from, to);
		double cross = dir.getCrossProduct(segDir);

		// Lines whose direction sine is within EPSILON count as parallel and give null. This
		// includes a zero-length input, whose direction is zero.
		if (isZero(cross)) {
			return null;
		}

		Straight seg = new Straight(from, to);
		Straight line = new Straight(p1, p2);
		Vector r = seg.getIntersection(line);
		if (r != null) {
			i = new PrecisionPoint(r.x, r.y);
		}

		return i;
	}

	public static double getPolylineLength(PointList points) {
		double len = 0;
		for (int i = 0; i < points.size() - 1; i++) {
			points.getPoint(scratch1, i);
			points.getPoint(scratch2, i + 1);
			final double d = scratch1.getDistance(scratch2);
			len += d;
		}
		return len;
	}

	/**
	 *
	 * @param points
	 * @param p
	 * @param dist
	 * @return p will contain the polyline point at length dist from start, or the
	 * endpoint of the polyline if dist exceeds the polyline length; code returned
	 * is {@literal 0}, or {@literal -1} if the walked length exceeds dist
	 */
	public static int getPointAtDistance(PointList points, PrecisionPoint p, double dist) {
		double s = 0;

		// A distance of about zero returns the first point, so points must not be empty.
		if (isZero(dist)) {
			points.getPoint(scratch1, 0);
			p.setPreciseLocation(scratch1);
			return 0;
		}

		for (int i = 0; i < points.size() - 1; i++) {
			points.getPoint(scratch1, i);
			points.getPoint(scratch2, i + 1);
			double d = scratch1.getDistance(scratch2);

			// Zero-length segments are skipped, so repeated points do not cause division by zero.
			if (!isZero(d)) {
				if (s + d > dist) {
					// on segment piece
					final double t = dist - s;
					p.setPreciseLocation((scratch2.preciseX() - scratch1.preciseX()) / d * t + scratch1.preciseX(), (scratch2.preciseY() - scratch1.preciseY()) / d * t + scratch1.preciseY());
					return 0;
				} else {
					s += d;
				}
			}
		}
		// When dist is at or past the total length, the last point is returned.
		points.getPoint(scratch1, points.size() - 1);
		p.setPreciseLocation(scratch1);

		return s > dist ? -1 : 0;
	}

	/**
	 * Finds length of polyline part before first projection point.
	 *
	 * @param points
	 * @param p
	 * @return
	 */
	public static double getArcLengthAt(PointList points, PrecisionPoint p) {
		double distance = Double.MAX_VALUE, a = 0;
		PrecisionPoint tangent = new PrecisionPoint();
		double s = 0.0;

		for (int i = 0; i < points.size() - 1; i++) {
			points.getPoint(scratch1, i);
			points.getPoint(scratch2, i + 1);
			// The point is projected onto each segment, clamped to it. The first segment with the
			// strictly smallest distance wins, and its arc length is the length before it plus the
			// offset within it.
			computeTangentPoint(p, tangent, scratch1, scratch2);
			final double d = tangent.getDistance(p);
			if (d < distance) {
				distance = d;
				a = s + scratch1.getDistance(tangent);
			}
			s += scratch1.getDistance(scratch2);
		}

		return a;
	}

	/**
	 * Aligns first element position to first point coordinates and corrects point
	 * list of respective point coordinates,
	 *
	 * @param pe
	 * @param points
	 */
	public static void alignToFirstPoint(AbstractGraphicalElement pe, PointList points) {
		if (points.size() > 0) {
			Point np = points.getFirstPoint();
			// The element moves by the first point and the points move back by the same amount.
			// The absolute positions stay the same, and the first point becomes (0, 0).
			if (np.preciseX() != 0 || np.preciseY() != 0) {
				pe.setX(pe.getX() + np.preciseX());
				pe.setY(pe.getY() + np.preciseY());
				translateList(points, new PrecisionPoint(-np.preciseX(), -np.preciseY()));
			}
		}
	}

	/**
	 * Translates given list by specified vector and returns input list
	 *
	 * @param points list of point coordinates
	 * @param translation vector
	 * @return points
	 */
	public static PointList translateList(PointList points, Point translation) {
		if (points instanceof PrecisionPointList) {
			((PrecisionPointList) points).translate(translation.preciseX(), translation.preciseY());
		} else {
			points.translate(translation);
		}
		return points;
	}

	/**
	 * Offsets point c along the bisector of the angle o1 c o2 by given distance
	 *
	 * @param c
	 * @param o1
	 * @param o2
	 * @param r
	 */
	public static void offsetAlongBisector(PrecisionPoint c, PrecisionPoint o1, PrecisionPoint o2, double r) {
		// The sign of the angle at c decides which way along the bisector a positive r moves.
		double signOCO = GeometryUtils.getAngleSign(o1, c, o2);
		Vector dir;

		if (signOCO == 0) {
			// When the points are collinear there is no bisector, so the normal to o1 o2 is used
			// with the plain distance r.
			dir = getNormalScaled(o1, o2, 1.0);
		} else {
			Vector v1 = getDirection(c, o1);
			Vector v2 = getDirection(c, o2);
			dir = normalize(v1.getAdded(v2));

			double alpha = Math.toRadians(v1.getAngle(v2) / 2);

			// Dividing by sin of half the angle makes the distance to each side equal r. For
			// example, at a 90 degree corner c moves r times the square root of 2 along the
			// bisector.
			r = -1.0 * signOCO * r / Math.sin(alpha);
		}

		c.translate(r * dir.x, r * dir.y);
	}

	public static double normalizeAngle360(double angle) {
		// Java's remainder keeps the sign of the dividend, so negatives are shifted up. For
		// example -370 gives 350.
		double d = angle % 360D;
		if (d < 0.0) {
			d += 360D;
		}

		// A whole turn other than 0 maps to 360, not 0. For example 720 and -360 give 360, while 0
		// stays 0.
		if (Math.abs(angle) > 180.0 && d < GeometryUtils.EPSILON) {
			d = 360.0;
		}
		return d;
	}

	/**
	 * Translates point by vector v scaled with r coefficient
	 */
	public static PrecisionPoint translateByVector(PrecisionPoint p, Vector v, double r) {
		if (p == null) {
			p = new PrecisionPoint();
		}
		p.translate(v.x * r, v.y * r);
		return p;
	}

	/**
	 * Translates point by vector v scaled with r
	 */
	public static PrecisionPoint translateByScaled(PrecisionPoint p, PrecisionPoint v, double r) {
		if (p == null) {
			p = new PrecisionPoint();
		}
		p.translate(v.preciseX() * r, v.preciseY() * r);
		return p;
	}

	public static void translateByElement(PrecisionPoint in, AbstractGraphicalElement el) {
		translateByElementScaled(in, el, 1);
	}

	/**
	 * Translates point by element location scaled with r
	 */
	public static void translateByElementScaled(PrecisionPoint in, AbstractGraphicalElement el, double r) {
		in.translate(el.getX() * r, el.getY() * r);
	}

	/**
	 * Translates point by vector v scaled with r
	 */
	public static void translateByPointScaled(PrecisionPoint in, Point v, double r) {
		in.translate(v.preciseX() * r, v.preciseY() * r);
	}

	public static double getAngleBetween(Vector v1, Vector v2) {
		double l1 = v1.getLength();
		double l2 = v2.getLength();

		// if any of vector magnitude is zero
		if (isZero(l1 * l2)) {
			// A zero-length vector gives 0 rather than NaN.
			return 0;
		}

		double cross = v1.getCrossProduct(v2);
		double sign = Math.signum(cross);
		double cos = v1.getDotProduct(v2) / (l1 * l2);

		// Clamp against rounding just outside [-1, 1], which would make acos return NaN.
		double value = Math.max(Math.min(cos, 1.0f), -1.0f);
		double angle = Math.toDegrees(Math.acos(value));
		if (!isZero(cross)) {
			// any sign but 0
			angle *= sign;
		}
		// The result is in [0, 360), measured in the direction of a positive cross product.
		if (angle < 0) {
			angle += 360;
		}

		return angle;
	}

	/**
	 * Adds given points to the list
	 *
	 * @param list
	 * @param points
	 */
	public static void addPoints(PointList list, PrecisionPoint... points) {
		for (PrecisionPoint po : points) {
			list.addPoint(po);
		}
	}

	public static PrecisionPoint getElementPosition(AbstractModelElement box) {
		PrecisionPoint position = new PrecisionPoint();
		if (box instanceof AbstractGraphicalElement) {
			AbstractGraphicalElement region = (AbstractGraphicalElement) box;
			position.setPreciseLocation(region.getX(), region.getY());
		}
		return position;
	}

	public static PrecisionPoint getOffsetBetween(Point in1, Point in2) {
		return new PrecisionPoint(in2.preciseX() - in1.preciseX(), in2.preciseY() - in1.preciseY());
	}

	public static PrecisionPoint getLocationInto(AbstractGraphicalElement el, PrecisionPoint location) {
		if (location == null) {
			location = new PrecisionPoint();
		}

		location.setPreciseLocation(el.getX(), el.getY());
		return location;
	}

	public static double roundToDecimals(double d, int c) {
		double pow = Math.pow(10.0, c);
		// Rounds half up on the scaled value. For example (1.2345, 2) gives 1.23, and (2.5, 0)
		// gives 3.0.
		return Math.round(d * pow) / pow;
	}

	/**
	 * Rotates point around origin using cosine and sine of the angle
	 *
	 * @param p
	 * @param sin
	 * @param cos
	 */
	public static void rotatePointSinCos(PrecisionPoint p, double sin, double cos) {
		// Both new coordinates are computed from the old values in one call, so x is not
		// overwritten before y uses it.
		p.setPreciseLocation(cos * p.preciseX() - sin * p.preciseY(), sin * p.preciseX() + cos * p.preciseY());
	}

	/**
	 * Rotates point around origin.
	 *
	 * @param p
	 * @param rotation
	 */
	public static void rotatePoint(PrecisionPoint p, float rotation) {
		if (rotation != 0) {
			double r = Math.toRadians(rotation);
			rotatePointSinCos(p, Math.sin(r), Math.cos(r));
		}
	}

	public static double clamp(double value, double lowerBound, double upperBound) {
		// If lowerBound exceeds upperBound, upperBound is returned.
		return Math.min(Math.max(value, lowerBound), upperBound);
	}
}
