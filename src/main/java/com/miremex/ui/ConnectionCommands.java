package com.miremex.ui;

import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.IHasExtraCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.util.MaterialUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.javatuples.Pair;

/**
 * Helper tools that make point list change commands for connections and
 * segment models.
 */
public class ConnectionCommands {

  /**
   * Adds commands that alter the point list of the segment model as extra
   * commands of the provided command.
   * 
   * @param segments segment model to process
   * @param shortage distance along the segments; nothing is added if it is zero
   *          or not less than the length of the segments
   * @param dir decides from which end the shortage is measured
   * @param command command to add the commands to
   */
  public static void addSegmentCommands(ISegmentModel segments, double shortage, PolylineUtils.Direction dir, IHasExtraCommand command) {
    // Each property pair becomes its own extra command on the segment model; an empty pair list
    // adds nothing.
    getSegmentPointPairs(segments, shortage, dir).stream()
        .map(pointPairs -> toPropertyCommand(pointPairs, (AbstractGraphicalElement) segments))
        .forEach(extraCommand -> command.addExtraCommand(extraCommand));
  }

  /**
   * Returns modified point list properties of the segment model if the length
   * of its segments exceeds the shortage.
   * 
   * @param segments to process
   * @param shortage distance measured from the end chosen by the direction
   * @param dir direction to measure the shortage in
   * @return modified property pairs; empty if the shortage is zero or not less
   *         than the length of the segments.
   */
  private static List<Pair<String, Object>> getSegmentPointPairs(ISegmentModel segments, double shortage, PolylineUtils.Direction dir) {
    // This immutable empty list is returned when no change applies, so callers must not add to the
    // result.
    List<Pair<String, Object>> segmentPoints = Collections.<Pair<String, Object>>emptyList();
    if (GeometryUtils.isZero(shortage)) return segmentPoints;
    AbstractGraphicalElement segAGE = (AbstractGraphicalElement) segments;
    // Edits go to a copy; the element's own point list changes only when the commands run.
    PointList pointList = (PointList) ((IPolylineModel) segments).getPointList().getCopy();
    SegmentPath smd = dir.segmentPath(segments.getSegments());
    // The comparison is strict, so a shortage equal to the path length yields no change.
    if (smd.getLength() > shortage) {
      // With a path length of 10 and a shortage of 3, the offset is 3 forward and 7 backward.
      double offset = dir == PolylineUtils.Direction.FORWARD ? shortage : smd.getLength() - shortage;
      PrecisionPoint point = new PrecisionPoint();
      smd.getPointAt(point, offset);
      // The point is shifted by the element position before insertion, as getConnectionPointPairs
      // does with its points.
      point.translate(segAGE.getX(), segAGE.getY());
      int indToZero = PointListUtils.insertPoint(point, segAGE, pointList);
      // Trimming happens only when insertPoint returns a non-negative index; a negative result
      // leaves the list as it was after insertion.
      if (indToZero >= 0) {
        dir.trim(pointList);
      }
      segmentPoints = getPointListPairs(segAGE, pointList);
    }
    return segmentPoints;
  }

  /**
   * Makes commands that alter the end points of paths and conveyors connected
   * to the provided connectable at either end.
   * 
   * @param connectable to process
   * @param shortage offset passed on to the end point adjustment
   * @return property change commands for the connected paths and conveyors
   */
  public static <ConnectableAGE extends AbstractGraphicalElement & IConnectable> List<ICommand> getConnectionCommands(ConnectableAGE connectable,
      double shortage) {
    // Forward connections are processed before backward ones, so the commands keep that order.
    List<ICommand> commands = new ArrayList<>();
    addConnectionCommands(connectable, PolylineUtils.Direction.FORWARD, shortage, commands);
    addConnectionCommands(connectable, PolylineUtils.Direction.BACKWARD, shortage, commands);
    return commands;
  }

  /**
   * Calls {@link #getConnectionPointPairs(AbstractGraphicalElement, double, AbstractGraphicalElement)}
   * for each {@link IConnection} of the provided {@link IConnectable} in the
   * given direction that is an {@link Path} or an {@link Conveyor}, and
   * transforms the result into {@link ICommand}s.
   * Commands are added to the provided commands list.
   * 
   * @param connectable to process
   * @param dir direction of the connections to process
   * @param shortage offset passed on to the end point adjustment
   * @param commands target store for the commands to add
   * @see #getConnectionPointPairs(AbstractGraphicalElement, double,
   *      AbstractGraphicalElement)
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static <ConnectableAGE extends AbstractGraphicalElement & IConnectable> void addConnectionCommands(ConnectableAGE connectable,
      PolylineUtils.Direction dir, double shortage, List<ICommand> commands) {
    // This is an unchecked cast through a raw Collection; every item is taken to be an
    // IConnection.
    Collection<IConnection> dird = (Collection<IConnection>) (Collection) dir.connections(connectable);
    for (IConnection conn : dird) {
      // Only paths and conveyors are adjusted; other connection kinds are skipped.
      if (conn instanceof Path || conn instanceof Conveyor) {
        AbstractGraphicalElement connAGE = (AbstractGraphicalElement) conn;
        getConnectionPointPairs(connectable, shortage, (AbstractGraphicalElement & IConnection) conn).stream()
            .map(segmentPoints -> toPropertyCommand(segmentPoints, connAGE))
            .forEach(connCommand -> commands.add(connCommand));
      }
    }
  }

  /**
   * Moves the end point of the connection that touches the source element.
   * If the end point coincides with the source location, the next point is
   * used as the base instead. If the new end point is too close to the next
   * point, that next point is removed.
   * 
   * @param source element the connection is attached to
   * @param shortage offset used when placing the end point at the source
   * @param c connection to process
   * @return modified property pairs of the connection
   */
  public static <ConnectionAGE extends AbstractGraphicalElement & IConnection> List<Pair<String, Object>> getConnectionPointPairs(AbstractGraphicalElement source,
      double shortage, ConnectionAGE c) {
    PointList pl = (PointList) ((IPolylineModel) c).getPointList().getCopy();
    PrecisionPoint loc = GeometryUtils.getPosition(source);
    PrecisionPoint l = new PrecisionPoint();
    // The direction tells which end of the connection touches the source element.
    PolylineUtils.Direction con = PolylineUtils.Direction.of(c, source);
    int lpInd = con.endIndex(pl);
    pl.getPoint(l, lpInd);
    l.translate(c.getX(), c.getY());
    // If the end already lies on the source location within 0.001, the neighbour point is used as
    // the base, so the offset does not start from the source itself.
    if (GeometryUtils.pointsEqual(loc, l, 0.001)) {
      pl.getPoint(l, lpInd + con.step());
      l.translate(c.getX(), c.getY());
    }
    GeometryUtils.offsetToElement(l, source, shortage);
    // The point goes back to coordinates relative to the connection before it is stored.
    l.translate(-c.getX(), -c.getY());
    lpInd = con.endIndex(pl);
    PointListUtils.setPoint(lpInd, l, pl);
    // check that next point is not too close to this one
    if (pl.size() / 3 > 2) {
      int rpInd = lpInd + con.step();
      PrecisionPoint r = new PrecisionPoint();
      pl.getPoint(r, rpInd);
      double d = l.getDistance(r);
      if (GeometryUtils.isZero(d)) {
        // Three removals at the same index drop the three entries of one point, because later
        // entries shift down after each removal.
        pl.removePoint(rpInd);
        pl.removePoint(rpInd);
        pl.removePoint(rpInd);
      }
    }
    return getPointListPairs(c, pl);
  }
  
  /**
   * Turns a point list into property pairs for the element.
   * Use {@link #toPropertyCommand(Pair, AbstractGraphicalElement)} to make a
   * command.
   * Pairs include x and y when the first point is not at zero, and the point
   * list.
   * 
   * @param oge element the point list belongs to
   * @param pl list to convert
   * @return pairs suitable for element
   */
  public static List<Pair<String, Object>> getPointListPairs(AbstractGraphicalElement oge, PointList pl) {
    // With the element at (100, 50) and the first point at (5, -2), the pairs get x = 105 and y =
    // 48.
    double x = oge.getX();
    double y = oge.getY();
    Point fp = pl.getFirstPoint();
    x += fp.preciseX();
    y += fp.preciseY();
    PointList gpl = PolylineUtils.toGPointList(pl);
    List<Pair<String, Object>> pairs = new ArrayList<>();
    // The test is an exact comparison; a first point already at zero leaves that coordinate out of
    // the pairs.
    if (fp.preciseX() != 0) pairs.add(new Pair<String, Object>("x", x));
    if (fp.preciseY() != 0) pairs.add(new Pair<String, Object>("y", y));
    pairs.add(new Pair<String, Object>("pointlist changed", gpl));
    return pairs;
  }
  
  /**
   * Moves the end of conveyor c chosen by dir onto the spur connection point projected onto c, and
   * returns the conveyor property pairs.
   */
  public static List<Pair<String, Object>> getConveyorSpurPairs(Conveyor c, ConveyorSpur spur, PolylineUtils.Direction dir) {
    PrecisionPoint p2 = new PrecisionPoint();
    MaterialUtilities.getConnectionPoint(p2, spur, spur, c);
    PointList pl = (PointList) c.getPointList().getCopy();
    GeometryUtils.projectOntoElement(p2, c, -1.0);
    PointListUtils.setPoint(dir.endIndex(pl), p2, pl);
    return ConnectionCommands.getPointListPairs(c, pl);
  }
  
  /**
   * Makes one command per property; value 0 is the property name and value 1 is the new value.
   */
  public static ICommand toPropertyCommand(Pair<String, Object> p, AbstractGraphicalElement onTarget) {
    return PropertyChangeCommandFactory.createCommand(onTarget, p.getValue0(), p.getValue1());
  }
}
