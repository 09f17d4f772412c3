/*
 * Derives road geometry and appearance from a road's own settings and from the nearest enclosing
 * RoadNetwork, found by walking up the parent chain. Lane counts, widths and side shifts combine
 * the network's driving direction and lane width with each road's forward and backward lane
 * counts, while the appearance getters fall back to fixed colors and line styles when an element
 * is in no network. Junction road ends are gathered from incoming and outgoing connections, and
 * markup positions are placed along a road's path and then shifted sideways onto the correct side.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.engine.presentation.UtilitiesColor;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.road.AbstractRoadMarkup;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.ParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadDrivingDirectionEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadLineStyleEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.support.RoadEnd;
import com.miremex.objectmodel.support.SegmentEnd;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry2;
import com.miremex.util.ColorTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.jdt.annotation.Nullable;

public class RoadUtilities {

	/**
	 * Outside any network the result stays 10; inside one, the network's lane width is converted
	 * through UnitUtilities with 10 passed as the fallback.
	 */
	public static double getLaneWidth(AbstractModelElement context) {
		final double defaultValue = 10;
		double laneWidth = 10;
		RoadNetwork roadNetwork = RoadUtilities.getNetwork(context);
		if (roadNetwork != null) {
			UnitValue<Double, LengthUnits> laneWidthValue = roadNetwork
					.getLaneWidth();
			laneWidth = UnitUtilities.getDoubleValue(roadNetwork,
					laneWidthValue, defaultValue);
		}
		return laneWidth;
	}
	
	/**
	 * A one-way road counts zero backward lanes whatever count it stores, so width and shift
	 * calculations ignore that stored value.
	 */
	public static int getBackwardLanesCount(Road road) {
		return road.isBidirectional() ? road.getBackwardLanesCount() : 0;
	}

	/**
	 * With right-hand driving the forward lanes are on the right; left-hand driving swaps them.
	 * Example: a two-way road with 2 forward and 1 backward lane has 2 right and 1 left lanes
	 * under right-hand driving, and 1 right and 2 left under left-hand driving.
	 */
	public static int getRightLanesCount(Road road) {
		return isRightDirection(road) ? road.getForwardLanesCount()
				: getBackwardLanesCount(road);
	}

	public static int getLeftLanesCount(Road road) {
		return isRightDirection(road) ? getBackwardLanesCount(road)
				: road.getForwardLanesCount();
	}

	/**
	 * Only an enclosing network set to LEFT_HAND gives false, so roads outside any network are
	 * treated as right-hand.
	 */
	public static boolean isRightDirection(Road road) {
		boolean result = true;
		RoadNetwork roadNetwork = RoadUtilities.getNetwork(road);
		if (roadNetwork != null) {
			if (roadNetwork.getDrivingDirection() == RoadDrivingDirectionEnum.LEFT_HAND) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * All three conditions must hold: the road is two-way, its delimiter width converts to a
	 * nonzero value, and it has neither a delimiter color nor a material.
	 */
	public static boolean isTransparentDelimiter(Road road) {
		if (road.isBidirectional()
				&& UnitUtilities
						.getDoubleValue(road, road.getDelimiterWidth(), 0d) != 0d
				&& (road.getRoadDelimiterColor() == null && road
						.getRoadDelimiterMaterial() == null)) {
			return true;
		}
		return false;
	}

	public static double getRoadWidth(Road road) {
		return getRoadWidth(road, getLaneWidth(road));
	}

	/**
	 * Delimiter width plus all lanes times lane width. Example: a two-way road with 2 forward and
	 * 1 backward lane, lane width 10 and delimiter 4 gives 4 + 3 * 10 = 34; a one-way road with 2
	 * lanes gives 0 + 2 * 10 = 20.
	 */
	public static double getRoadWidth(Road road, double laneWidth) {
		int f = road.getForwardLanesCount();
		int b = getBackwardLanesCount(road);
		return getDelimiterWidth(road) + (f + b) * laneWidth;
	}

	/**
	 * Returns the element itself when it is a network, otherwise recurses on its parent, giving
	 * null once the parent chain ends without a network.
	 */
	public static @Nullable
	RoadNetwork getNetwork(@Nullable
	AbstractModelElement context) {
		if (context == null)
			return null;
		if (context instanceof RoadNetwork)
			return (RoadNetwork) context;
		return getNetwork(context.getParent());
	}
	
	public static boolean isInNetwork(AbstractModelElement context) {
		if (getNetwork(context) != null)
			return true;
		return false;
	}

	/**
	 * A one-way road adds no delimiter even when a delimiter width is set.
	 */
	public static double getDelimiterWidth(Road road) {
		return road.isBidirectional() ? UnitUtilities.getDoubleValue(road,
				road.getDelimiterWidth(), 0) : 0;
	}
	
	/**
	 * This and the following appearance getters return the network's own value inside a network,
	 * which may itself be null, and a fixed fallback outside one: white lines, gray background, no
	 * material, dashed lane lines, single direction lines.
	 */
	public static Integer getDirectionsDelimitingLineColor(AbstractMarkup markup) {
		RoadNetwork network = getNetwork(markup);
		return network != null ? network.getDirectionsDelimitingLineColor()
				: ColorTools.WHITE;
	}
	
	public static Integer getRoadBackgroundColor(AbstractModelElement context) {
		RoadNetwork network = getNetwork(context);
		return network != null ? network.getRoadBackgroundColor()
				: Integer.valueOf(ColorTools.getIntegerArgb(UtilitiesColor.gray));
	}
	
	public static MaterialEnum getRoadBackgroundMaterial(AbstractModelElement context) {
		RoadNetwork network = getNetwork(context);
		return network != null ? network.getRoadBackgroundMaterial() : null;
	}
	
	public static Integer getLaneDelimiterColor(AbstractModelElement context) {
		RoadNetwork network = RoadUtilities.getNetwork(context);
		return network != null ? network.getLanesDelimitingLineColor()
				: ColorTools.WHITE;
	}
	
	public static RoadLineStyleEnum getLaneDelimiterStyle(
			AbstractModelElement context) {
		RoadNetwork network = RoadUtilities.getNetwork(context);
		return network != null ? network.getLanesDelimitingLineStyle()
				: RoadLineStyleEnum.SINGLE_DASHED;
	}
	
	public static RoadLineStyleEnum getDirectionDelimiterStyle(
			AbstractModelElement context) {
		RoadNetwork network = RoadUtilities.getNetwork(context);
		return network != null ? network.getDirectionsDelimitingLineStyle()
				: RoadLineStyleEnum.SINGLE;
	}
	
	/**
	 * Markup whose parent is a road uses the lane width, reduced to 70% for parking lots, so a
	 * lane width of 10 gives 7 for a parking lot; any other markup gets 10.
	 */
	public static double getSideRoadWidth(AbstractMarkup markup) {
		if (markup.getParent() instanceof Road) {
			Road road = (Road) markup.getParent();
			double laneWidth = getLaneWidth(road);
			return markup instanceof ParkingLot ? laneWidth * 0.7 : laneWidth;
		}

		final double defaultSizeValue = 10.0;
		return defaultSizeValue;
	}
	
	/**
	 * The value comes from ms, while context is what UnitUtilities converts against; 14 is the
	 * fallback handed to it. getBusStopLength below does the same with a fallback of 50.
	 */
	public static double getParkingSpaceLength(ParkingLot context, ParkingLot ms) {
		final double defaultValue = 14;
		return UnitUtilities.getDoubleValue(context,
						ms.getParkingSpaceLength(), defaultValue);
	}
	
	public static double getBusStopLength(BusStop context, BusStop bs) {
		final double defaultValue = 50;
		return UnitUtilities
				.getDoubleValue(context, bs.getLength(), defaultValue);
	}
	
	/**
	 * Appends to res when one is passed, otherwise to a new list. Incoming roads are added first
	 * with false, then outgoing roads with true, and connections that are not roads are skipped.
	 * updateSegmentEnds then runs over the whole list, including entries res held before the call.
	 */
	public static List<RoadEnd> createRoadEnds(RoadJunction junction,
			List<RoadEnd> res) {
		if (res == null)
			res = new ArrayList<RoadEnd>();

		RoadEnd re;

		Iterator<IConnection> it = junction.getIncomingConnections()
				.iterator();
		while (it.hasNext()) {
			IConnection conn = it.next();
			if (conn instanceof Road) {
				re = new RoadEnd((Road) conn, junction, false);
				res.add(re);
			}
		}

		it = junction.getOutgoingConnections().iterator();
		while (it.hasNext()) {
			IConnection conn = it.next();
			if (conn instanceof Road) {
				re = new RoadEnd((Road) conn, junction, true);
				res.add(re);
			}
		}
		SegmentEnd.updateSegmentEnds(res);
		return res;
	}

	/**
	 * Signed distance from the road's centre line to the outer edge of one side: half the
	 * delimiter plus that side's lanes. Example: right-hand driving, 2 forward lanes, lane width
	 * 10, delimiter 4 gives +(2 + 20) = 22 for the forward side, and with 1 backward lane -(2 +
	 * 10) = -12 for the backward side.
	 */
	public static double getShift(Road road, boolean forwardSide) {
		double sign = getRightDirectionSign(road, forwardSide);
		int n = forwardSide ? road.getForwardLanesCount()
				: getBackwardLanesCount(road);
		double laneWidth = RoadUtilities.getLaneWidth(road);
		return sign
				* (RoadUtilities.getDelimiterWidth(road) / 2d + n * laneWidth);
	}

	/**
	 * Under right-hand driving the forward side gets +1 and the backward side -1; left-hand
	 * driving flips both signs.
	 */
	public static double getRightDirectionSign(Road road, boolean forwardSide) {
		boolean right = forwardSide;
		boolean isRight = RoadUtilities.isRightDirection(road);
		if (!isRight)
			right = !right;
		return right ? 1 : -1;
	}
	
	/**
	 * Writes into p and returns it. On a road the point is taken at the markup's offset along the
	 * path and then moved along the path normal by getShift, so it lands at the outer edge of the
	 * markup's side; markup outside a road keeps its own x and y.
	 */
	public static PrecisionPoint getLocation(PrecisionPoint p,
			AbstractRoadMarkup m) {
		if (m.getParent() instanceof Road) {
			Road road = (Road) m.getParent();

			double offset = getOffset(m);
			PathGeometry2.getPointAt(road, p, offset);
			Vector normal = PathGeometry2.getNormalAt(road, offset);
			double shift = getShift(road, m.isOnForwardSide());

			GeometryUtils.translateByVector(p, normal, shift);
		} else
			p.setPreciseLocation(m.getX(), m.getY());
		return p;
	}

	public static double getOffset(AbstractRoadMarkup m) {
		return m.getOffset();
	}

	/**
	 * The minimum of 2 meters is converted through UnitUtilities, then limited to at least 2 and
	 * at most the road length, and measured from the start for the forward side and from the end
	 * for the backward side. Example: with a converted offset of 20 on a road of length 100,
	 * forward gives 20 and backward 80; on a road of length 1 both clamps give 1, so backward
	 * gives 0.
	 */
	public static double getStopLineOffset(Road road, boolean forwardSide) {
		double len = PathGeometry2.getLength(road);
		final double defaultOffset = 15;
		final double minOffset = 2;
		double offset = UnitUtilities.getDoubleValue(road, minOffset,
				LengthUnits.METER, defaultOffset);
		offset = Math.max(offset, minOffset);
		offset = Math.min(len, offset);
		return forwardSide ? offset : (len - offset);
	}
}
