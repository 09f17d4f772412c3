package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractControlledConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorPointNode;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.Crane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.RackConfigurationTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.TransferTable;
import com.miremex.objectmodel.elements.graphical.markup.material.Turntable;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.support.ConveyorEnd;
import com.miremex.objectmodel.support.SegmentEnd;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class MaterialUtilities {

    private MaterialUtilities() {}

    public static double getWidthInPixels(Conveyor conveyor) {
        return ScaleUtilities.toPixels(conveyor, conveyor.getWidth());
    }

    public static List<ConveyorEnd> createConveyorEnds(AbstractConveyorNode node, List<ConveyorEnd> list) {
        return createConveyorEnds(node, list, true);
    }

    /**
     * A null list makes a new one; otherwise ends are appended to the given list. Incoming
     * conveyors are added first with false, outgoing with true, then the list is either updated as
     * segment ends or just sorted.
     */
    public static List<ConveyorEnd> createConveyorEnds(AbstractConveyorNode node, List<ConveyorEnd> list, boolean updateSegments) {
        if (list == null) {
            list = new ArrayList<>();
        }
        for (IConnection connection : node.getIncomingConnections()) {
            if (connection instanceof Conveyor) {
                list.add(new ConveyorEnd((Conveyor)connection, node, false));
            }
        }
        for (IConnection connection : node.getOutgoingConnections()) {
            if (connection instanceof Conveyor) {
                list.add(new ConveyorEnd((Conveyor)connection, node, true));
            }
        }
        if (updateSegments) {
            SegmentEnd.updateSegmentEnds(list);
        } else {
            Collections.sort(list);
        }
        return list;
    }

    public static double getStationLength(ConveyorSimpleStation station, ConveyorSimpleStation delegate) {
        // 40.0 is the value used when the delegate's length cannot be read.
        return UnitUtilities.getDoubleValue(station, delegate.getLength(), 40.0);
    }

    public static double getStationLength(ConveyorSimpleStation station) {
        return getStationLength(station, station);
    }

    public static double getConnectionOffset(Conveyor conveyor, AbstractConveyorNode node) {
        // A point node has no body, so a conveyor attaches at its exact position.
        if (node instanceof ConveyorPointNode) {
            return 0;
        }
        if (node instanceof TransferTable) {
            TransferTable nodeTransferTable = (TransferTable)node;
            List<ConveyorEnd> ends = createConveyorEnds(nodeTransferTable, null, false);
            // A conveyor not yet connected to the table gets a provisional end so its angle can be
            // compared with the connected ones.
            if (!nodeTransferTable.getConnections().contains(conveyor)) {
                 boolean isOut;
                // the conveyor is treated as outgoing if its start is closer to the table than its end
                PrecisionPoint pos = GeometryUtils.getElementPosition(conveyor);
                PrecisionPoint nodePos = GeometryUtils.getElementPosition(node);
                PrecisionPoint startPoint = new PrecisionPoint();
                PrecisionPoint endPoint = new PrecisionPoint();
                PointList pl = conveyor.getPointList();
                pl.getPoint(startPoint, 0);
                // The end point is taken from index size - 3 of the point list, not the last
                // index.
                pl.getPoint(endPoint, pl.size() - 3);
                startPoint.translate(pos);
                endPoint.translate(pos);
                if (startPoint.getDistance(nodePos) < endPoint.getDistance(nodePos) ) {
                    isOut = true;
                } else {
                    isOut = false;
                }
                ends.add(new ConveyorEnd(conveyor, nodeTransferTable, isOut));
                Collections.sort(ends);
            }
            Optional<ConveyorEnd> findEnd = ends.stream().filter(conveyorEnd -> conveyorEnd.getElement() == conveyor).findFirst();
            if (findEnd.isPresent()) {
                double angle = findEnd.get().getAngle();
                double maxWidth = 0;
                for (ConveyorEnd end : ends) {
                    // Only ends at right angles (within 0.5 degrees) to this conveyor set the
                    // offset. For angles 0 and 270, d = 270 and (270 + 90) % 360 = 0 matches.
                    double d = Math.abs(angle - end.getAngle());
                    if (GeometryUtils.isWithinTolerance(((d - 90) % 360), 0.5)
                        || GeometryUtils.isWithinTolerance(((d + 90) % 360), 0.5)) {
                        maxWidth =  Math.max(maxWidth, getWidthInPixels(end.getElement()));
                    }
                }
                // With no perpendicular conveyor, half this conveyor's own width is used.
                if (maxWidth == 0.0) {
                    maxWidth = getWidthInPixels(conveyor);
                }
                return maxWidth / 2;
            }
        }
        // Base offset is half of the widest of this conveyor and the node's conveyors. A turntable
        // doubles it to the full width, and a controlled node then scales it by its radius.
        double off = Math.max(getMaxConveyorWidth(node), getWidthInPixels(conveyor)) / 2;
        if (node instanceof Turntable) {
            off *= 2;
        }
        if (node instanceof AbstractControlledConveyorNode) {
            off *= ((AbstractControlledConveyorNode)node).getRadius();
        }
        return off;
    }

    public static double getMaxConveyorWidth(AbstractConveyorNode node) {
        // 5.0 pixels is returned for a node with no connections.
        return node.getConnections().stream().map(MaterialUtilities::getWidthInPixels).max(Double::compareTo).orElse(5.0);
    }

    /**
     * Set trolley location and parking position of the bridge with the specified index.
     *
     * @param bridge the bridge to set up
     * @param bridgeId index of the bridge in the crane
     * @param crane the crane owning the bridge
     */
    public static void setupBridgeParameters(OverheadCraneBridge bridge, int bridgeId, OverheadCrane crane){
        UnitValue<Double, LengthUnits> safetyGap = crane.getBridgeSafetyGap();
        UnitValue<Double, LengthUnits> bridgeWidth = crane.getBridgeWidth();
        // All lengths are converted to meters so that the stored parking position and trolley
        // location are in one unit.
        double safetyGapMeters = safetyGap.getUnit().convertTo(safetyGap.getValue(), LengthUnits.METER);
        double bridgeWidthMeters = bridgeWidth.getUnit().convertTo(bridgeWidth.getValue(), LengthUnits.METER);
        double craneWidthMeters = crane.getCraneWidth().getUnit().convertTo(crane.getCraneWidth().getValue(), LengthUnits.METER);
        double bridgeLocationMeters = bridge.getTrolleyLocation().getUnit().convertTo(bridge.getTrolleyLocation().getValue(), LengthUnits.METER);

        double parkingPositionMeters;
        // Each bridge parks one bridge width plus safety gap after the previous one. With width 3
        // m and gap 1 m, bridges park at 0, 4, 8 m. This reads bridge bridgeId - 1, so bridges
        // must be set up in index order.
        if (bridgeId > 0){
            UnitValue<Double, LengthUnits> previousCraneParkingPosition = (crane.getBridges().get(bridgeId - 1)).getParkingPosition();
            double previousParkingPositionMeters = previousCraneParkingPosition.getUnit().convertTo(previousCraneParkingPosition.getValue(), LengthUnits.METER);
            parkingPositionMeters = previousParkingPositionMeters + bridgeWidthMeters + safetyGapMeters;
        }  else {
            parkingPositionMeters = 0.0;
        }

        // The trolley is kept within 0 to the crane width.
        double newTrolleyLocation = GeometryUtils.clamp(bridgeLocationMeters, 0.0, craneWidthMeters);
        bridge.setParkingPosition(new UnitValue<>(parkingPositionMeters, LengthUnits.METER));
        bridge.setTrolleyLocation(new UnitValue<>(newTrolleyLocation, LengthUnits.METER));
    }

    /**
     * @param crane the crane to get cabin dimensions for
     * @return the width of the cabin in pixels
     *
     */
    public static double getCraneCabinWidth(Crane crane) {
        return ScaleUtilities.toPixels(crane, ModelDefaultValues.DEFAULT_CRANE_CABIN_WIDTH);
    }

    /**
     * Computes the point where a conveyor connects to a spur: the point on the spur's parent conveyor
     * at the spur offset, shifted sideways by half the widths of both conveyors.
     *
     * @param result receives the calculated point
     * @param inPoint the spur whose offset and side are used
     * @param outPoint the spur whose parent conveyor is used
     * @param connection the conveyor connected to the spur
     */
    public static void getConnectionPoint(PrecisionPoint result, ConveyorSpur inPoint, ConveyorSpur outPoint, Conveyor connection) {
        // Without a conveyor parent there is nothing to measure on, and result is left unchanged.
        if (!(outPoint.getParent() instanceof Conveyor)) {
            return;
        }

        Conveyor exitPointParent = (Conveyor) outPoint.getParent();
        double exitWidth = getWidthInPixels(connection);
        double attachedWidth = getWidthInPixels(exitPointParent);

        // point on the parent conveyor at the spur offset
        PathGeometry2.getPointAt(exitPointParent, result, inPoint.getOffset());
        // shift the point along the normal to the side of the spur
        GeometryUtils.translateByVector(
                result,
                PathGeometry2.getNormalAt(exitPointParent, inPoint.getOffset()),
                (inPoint.isOnRightSide() ? 1 : -1) * ((exitWidth * 0.5) + (attachedWidth / 2.0))
        );
    }

    /**
     * Finds the connected conveyors of this conveyor.
     * @param c The conveyor to find connected conveyors of
     * @param conveyors A collection which contains all the connected conveyors
     */
    public static void findConnectedConveors(Conveyor c, Collection<Conveyor> conveyors) {
        // Only conveyors attached through spurs that are direct graphical children are added; the
        // collection is appended to, never cleared.
        c.getGraphicalChildren().forEach(e -> {
            if (e instanceof ConveyorSpur) {
                ((ConveyorSpur) e).getConnections().forEach(conn -> {
                    if (conn instanceof Conveyor) {
                        conveyors.add((Conveyor) conn);
                    }
                });
            }
        });
    }

    /**
     * Returns true if the parking positions of the crane's bridges keep the safety gap between neighbouring bridges
     * and lie on the runway.
     *
     * @param expected The crane to check
     * @param o The element used for scale conversion
     * @return true if valid
     */
    public static boolean isValidOverheadCrane(OverheadCrane expected, OverheadCrane o) {
        double safetyGapPixels = ScaleUtilities.toPixels(o, expected.getBridgeSafetyGap());
        double bridgeWidthPixels = ScaleUtilities.toPixels(o, expected.getBridgeWidth());
        double craneRunwayLength = ScaleUtilities.toPixels(o, expected.getRunwayLength());
        // Distance from one bridge's parking position to the earliest allowed parking position of
        // the next.
        double safetyGapStart = safetyGapPixels + bridgeWidthPixels;
        List<OverheadCraneBridge> bridges = expected.getBridges();
        int numBridges = bridges.size();
        // the minimum and maximum are the boundaries of where each bridge can be parked on the runway
        if (numBridges > 0) {
            double[] parkingPositions = new double[numBridges];
            double[] minimumOperatingPositions = new double[numBridges];
            double[] maximumOperatingPositions = new double[numBridges];

            for (int i = 0; i < numBridges; i++) {
                parkingPositions[i] = ScaleUtilities.toPixels(o, bridges.get(i).getParkingPosition());
            }

            // The first bridge may start at 0 and the last may go to the runway end; inner bridges
            // are bounded by neighbours' parking positions.
            minimumOperatingPositions[0] = 0;
            for (int i = 1; i < numBridges; i++) {
                minimumOperatingPositions[i] = parkingPositions[i - 1] + safetyGapStart;
            }

            maximumOperatingPositions[numBridges - 1] = craneRunwayLength;
            for (int i = 0; i < numBridges - 1; i++) {
                maximumOperatingPositions[i] = parkingPositions[i + 1] - safetyGapStart;
            }

            for (int i = 0; i < numBridges; i++) {
                // Bounds are clamped to the runway before comparing, so no parking position
                // outside 0 to runway length passes.
                minimumOperatingPositions[i] = GeometryUtils.clamp(minimumOperatingPositions[i], 0, craneRunwayLength);
                maximumOperatingPositions[i] = GeometryUtils.clamp(maximumOperatingPositions[i], 0, craneRunwayLength);

                if (parkingPositions[i] < minimumOperatingPositions[i] || parkingPositions[i] > maximumOperatingPositions[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    public static double getMinOverheadCraneWidth(OverheadCrane expected, OverheadCrane o) {
        double safetyGapPixels = ScaleUtilities.toPixels(o, expected.getBridgeSafetyGap());
        double bridgeWidthPixels = ScaleUtilities.toPixels(o, expected.getBridgeWidth());
        double safetyGapStart = safetyGapPixels + bridgeWidthPixels;
        int numberBridges = expected.getNumberOfBridges();
        // Minimum width needed to park all bridges apart; for 3 bridges with width 3 and gap 1
        // pixels it is 2 * 4 = 8.
        return (numberBridges - 1) * safetyGapStart;
    }

    public static double getValidBridgeLocation(OverheadCraneBridge o, double location) {
        double returnedLocation = location;
        if (o.getParent() instanceof OverheadCrane) {
            OverheadCrane oc = (OverheadCrane) o.getParent();
            List<OverheadCraneBridge> bridges = oc.getBridges();
            int index = bridges.indexOf(o);
            int numberBridges = bridges.size();
            double trolleyLength = ScaleUtilities.toPixels(oc, oc.getBridgeWidth());
            double runwayLength = ScaleUtilities.toPixels(oc, oc.getRunwayLength());
            // Half of width plus gap, doubled again below, so neighbours are kept one full width
            // plus gap apart.
            double safetyGapStart = (trolleyLength + ScaleUtilities.toPixels(oc, oc.getBridgeSafetyGap())) / 2.0;

            // A bridge not found in its crane's list is returned unchanged.
            if (index >= 0) {
                double minimumLocation = (index == 0) ? 0 : ScaleUtilities.toPixels(o, bridges.get(index - 1).getParkingPosition()) + 2.0 * safetyGapStart;
                double maximumLocation = (index == numberBridges - 1) ? runwayLength : ScaleUtilities.toPixels(o, bridges.get(index + 1).getParkingPosition()) - 2.0 * safetyGapStart;

                // Clamped to the neighbour bounds, then kept non-negative even if the bounds
                // cross.
                returnedLocation = Math.max(Math.min(Math.max(returnedLocation, minimumLocation), maximumLocation), 0);
            }
        }

        return returnedLocation;
    }

    /**
     * Number of aisles of the rack storage with the given number of units (racks). A single-bay
     * configuration has an aisle between every two racks; back-to-back racks stand in pairs with
     * an aisle between pairs, and a single rack first (at the sides for an even count, at the left
     * for an odd count) adds one aisle for an even count. Example: 4 units back to back give 1
     * aisle, or 2 with single racks at the sides.
     */
    public static int getNumberOfAisles(RackStorage storage, int numberOfUnits) {
        if (storage.getRackConfigurationType() == RackConfigurationTypeEnum.SINGLE_BAY) {
            return numberOfUnits - 1;
        }
        boolean singleUnitFirst = numberOfUnits % 2 == 0 ? storage.isPlaceSingleRacksAtSides() : storage.isOddRackAtTheLeft();
        return (singleUnitFirst ? numberOfUnits : numberOfUnits - 1) / 2;
    }

    public static int getNumberOfAisles(RackStorage storage) {
        return getNumberOfAisles(storage, storage.getNumberOfUnits());
    }

    /**
     * Storage (rack) width in pixels: aisles plus units across the racks.
     */
    public static double getStorageWidth(RackStorage storage) {
        return ScaleUtilities.toPixels(storage, storage.getWidth());
    }

    public static double getSlotDepthPx(RackStorage storage) {
        return ScaleUtilities.toPixels(storage, storage.getSlotDepth());
    }

    /**
     * Aisle width in pixels that makes the racks fill the given rack width:
     * rack width = aisle width * number of aisles + slot depth * number of units.
     * The storage must have aisles.
     */
    public static double getAisleWidth(RackStorage storage, double rackWidthPx, double slotDepthPx) {
        return (rackWidthPx - slotDepthPx * storage.getNumberOfUnits()) / getNumberOfAisles(storage);
    }

    /**
     * Minimal width in pixels of the passage (access zone) at the left of the racks: stacker
     * cranes leave an aisle into it, so it is at least as wide as an aisle and as a slot; without
     * aisles, as a slot. Other service types need no passage (0).
     */
    public static double calculateMinimalPassagePx(StorageServiceTypeEnum serviceType, int numberOfAisles,
            double aisleWidthPx, double slotDepthPx) {
        if (serviceType != StorageServiceTypeEnum.STACKER_CRANES) {
            return 0;
        }
        return numberOfAisles > 0 ? Math.max(aisleWidthPx, slotDepthPx) : slotDepthPx;
    }

    /**
     * Minimal passage for the given slot depth, with the storage's service type and aisles.
     */
    public static double calculateMinimalPassagePx(RackStorage storage, double slotDepthPx) {
        return calculateMinimalPassagePx(storage.getServiceType(), getNumberOfAisles(storage),
                ScaleUtilities.toPixels(storage, storage.getAisleWidth()), slotDepthPx);
    }

    /**
     * Minimal passage for the given aisles, with the storage's service type and slot depth.
     */
    public static double calculateMinimalPassagePx(RackStorage storage, int numberOfAisles, double aisleWidthPx) {
        return calculateMinimalPassagePx(storage.getServiceType(), numberOfAisles, aisleWidthPx, getSlotDepthPx(storage));
    }

    /**
     * Minimal length in pixels by which stacker crane rails reach beyond the racks: one cell
     * (bay), so that a crane can serve the outermost cell.
     */
    public static double calculateMinimalStackerCraneRailOffsetPx(double cellWidthPx) {
        return cellWidthPx;
    }

    /**
     * Crane offset in pixels kept on the rails for the given crane base length: the current offset,
     * at most the rail offset less the base length, and not negative.
     */
    public static double calculateFixedStackerCraneCraneOffset(StackerCraneSystem system, double baseLengthPx) {
        double railOffsetPx = ScaleUtilities.toPixels(system, system.getRailOffset());
        double craneOffsetPx = ScaleUtilities.toPixels(system, system.getCraneOffset());
        return Math.max(0, Math.min(craneOffsetPx, railOffsetPx - baseLengthPx));
    }

    /**
     * Fits a stacker crane system to the rack storage it is placed in: the rails reach at least
     * half the rack length beyond the crane base and the minimal offset for the cell width, and
     * the crane stays on the rails.
     */
    public static void updateStackerCraneSystemProperties(StackerCraneSystem system) {
        if (!(system.getParent() instanceof RackStorage)) {
            return;
        }
        RackStorage storage = (RackStorage) system.getParent();
        double cellWidthPx = ScaleUtilities.toPixels(storage, storage.getCellWidth());
        double rackLengthPx = cellWidthPx * storage.getNumberOfBays();
        double baseLengthPx = ScaleUtilities.toPixels(system, system.getBaseLength());
        double railOffsetPx = Math.max((rackLengthPx - baseLengthPx) / 2d, calculateMinimalStackerCraneRailOffsetPx(cellWidthPx));
        railOffsetPx = Math.max(railOffsetPx, ScaleUtilities.toPixels(system, system.getRailOffset()));
        system.setRailOffset(ScaleUtilities.toUnits(railOffsetPx, system, system.getRailOffset()));
        system.setCraneOffset(ScaleUtilities.toUnits(calculateFixedStackerCraneCraneOffset(system, baseLengthPx), system, system.getCraneOffset()));
    }

}
