/*
 * Creates, places, counts and converts the child markups of service-like containers: service
 * points and lines, queue paths, escalators and overhead-crane bridges. The adjust methods compare
 * the current child count with the requested count and append create or delete commands to a
 * caller-supplied collection, so the model changes only when those commands run. New services and
 * queues get their position from computeAnchor, which sorts the existing siblings and repeats the
 * spacing of the last two. Without siblings, it falls back to offsets from the container, its
 * waiting area, or the topmost queue or service. Queue shapes are flat point lists made of
 * triples, each a vertex followed by two auxiliary points, and the conversion methods rebuild that
 * layout when switching between line and serpentine queues. The four static spacing values are
 * read by every layout method, so changing one moves everything created afterwards.
 */
package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.AbstractQueuePath;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.AbstractServiceUnit;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Escalator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineQueueTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

/**
 * Basic Auxiliary Strategy. Performs common operations for Service Points, Service Lines, Queue Lines, Queue Serpentines
 */
abstract class ServiceLayoutHelper extends TypedAdditionalCommand {

  /**
   * Horizontal distance between a service and its queue; it is also the x of the second vertex in
   * both default queue shapes.
   */
  protected static double serviceGap = 60;
  /**
   * Full corridor width of a serpentine queue; lineToSerpentine puts side points queueWidth / 2 on
   * each side of a vertex.
   */
  protected static double queueWidth = 20;
  /**
   * Default length of a service line's direction vector, and the extra shift for queues that start
   * from the service.
   */
  protected static double lineLength = 20;
  /**
   * Distance between a service and the point beside it where a queue attaches, and the horizontal
   * offset of serpentine-to-line handles.
   */
  protected static double pointOffset = 20;

  /**
   * Appends create commands when more queues are required and delete commands when fewer are,
   * choosing the reversed or forward list; requiredQueueNumber must be non-negative, and an equal
   * count appends nothing.
   */
  protected static void adjustQueues(ServiceWithLine model, int requiredQueueNumber,
                                     boolean reversed, Collection<ICommand> commands) {

    final List<AbstractQueuePath> objects = reversed ? model.getReversedQueues() : model.getQueues();
    final int oldQueueNumber = objects.size();
    final int result = requiredQueueNumber - oldQueueNumber;

    for (int i = 1; i <= result; ++i) {
      // The creation callback receives the container handed to it by the factory and reads the
      // queue type from model, so each new queue gets the model's current type.
      commands.add(PropertyChangeCommandFactory.createCreateCommand(model, model2 ->
          reversed
              ? createQueuePath(model2, true, model.getQueueType())
              : createQueuePath(model2, false, model.getQueueType())
      ));
    }
    // Deletes from the end of the list, so the oldest queues survive: with 3 queues and 1
    // required, result is -2 and indices 2 then 1 are deleted.
    for (int i = 1; i <= -result; ++i) {
      commands.add(PropertyChangeCommandFactory.createDeleteCommand(objects.get(oldQueueNumber - i)));
    }
  }

  /**
   * Same grow-or-shrink pattern as adjustQueues, applied to the group's escalators; surplus
   * escalators are deleted from the end of the list.
   */
  protected static void adjustEscalators(EscalatorGroup model, int requiredEscalatorsNumber,
                                         Collection<ICommand> commands) {
    final List<Escalator> escalators = model.getEscalators();
    final int oldEscalatorsNumber = escalators.size();
    final int result = requiredEscalatorsNumber - oldEscalatorsNumber;

    for (int i = 1; i <= result; ++i) {
      commands.add(PropertyChangeCommandFactory.createCreateCommand(model, ServiceLayoutHelper::createEscalator));
    }
    for (int i = 1; i <= -result; ++i) {
      commands.add(PropertyChangeCommandFactory.createDeleteCommand(escalators.get(oldEscalatorsNumber - i)));
    }
  }

  /**
   * Same grow-or-shrink pattern for crane bridges, followed by a width update command.
   */
  protected static void adjustBridges(OverheadCrane model, int required, Collection<ICommand> commands) {
    final List<OverheadCraneBridge> bridges = model.getBridges();
    final int old = bridges.size();
    final int count = required - old;

    for (int i = 1; i <= count; ++i) {
      commands.add(PropertyChangeCommandFactory.createCreateCommand(model, ServiceLayoutHelper::createBridge));
    }
    for (int i = 1; i <= -count; ++i) {
      commands.add(PropertyChangeCommandFactory.createDeleteCommand(bridges.get(old - i)));
    }

    // Appended after every create and delete, even when the count is unchanged, so the crane width
    // is recomputed once after the bridge changes.
    commands.add(new UpdateOverheadCraneWidthCommand(model));
  }

  public ServiceLayoutHelper(String label) {
    // Passes the label on and fixes Services.class as the element type given to the superclass.
    super(label, Services.class);
  }

  /**
   * ServiceWithArea returns true, and so does a ServiceWithLine of POINT type with its waiting area
   * enabled.
   */
  protected static boolean isAreaService(Services selectedModel) {
    if (selectedModel instanceof ServiceWithArea) {
      return true;
    } else if (selectedModel instanceof ServiceWithLine) {
      final ServiceWithLine swl = (ServiceWithLine) selectedModel;
      // A ServiceWithLine of any other service type is never treated as an area service, even with
      // its waiting area enabled.
      if (swl.getServiceType() == ServiceWithLineTypeEnum.POINT) {
        if (swl.isWaitingAreaEnabled()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Writes four values into result, which must hold at least four slots: anchor x and y in [0] and
   * [1], and the step to add for the next element in [2] and [3]. Returns the last sibling in
   * sorted order, or null when modelsList is empty.
   */
  protected static AbstractGraphicalElement computeAnchor(
      Services selectedModel, double[] result, List<? extends AbstractGraphicalElement> modelsList) {
    // Fallback anchor, used when there are no siblings: pointOffset to the right of the container
    // origin.
    double x = selectedModel.getX() + pointOffset;
    double y = selectedModel.getY();

    // Waiting-area points are added to the container position, so they are relative to it; the
    // anchor moves right of the area's rightmost point and 10 above its top. Example: container at
    // (100,50), area x from 0 to 80, lowest y 5: anchor (100+80+20, 50+5-10) = (200,45).
    if (isAreaService(selectedModel)) {
      final PointList pl = selectedModel.getWaitingArea().getPointList();
      double maxX = Double.NEGATIVE_INFINITY;
      double minY = Double.POSITIVE_INFINITY;

      final PrecisionPoint pp = new PrecisionPoint();
      for (int i = 0; i < pl.size(); ++i) {
        pl.getPoint(pp, i);
        if (maxX < pp.preciseX()) maxX = pp.preciseX();
        if (minY > pp.preciseY()) minY = pp.preciseY();
      }

      x = selectedModel.getX() + maxX + pointOffset;
      y = selectedModel.getY() + minY - 10;
    }

    double gapX = 0;
    // Default step is 20 along y when the sibling layout gives no better direction.
    double gapY = 20;

    AbstractGraphicalElement lastService = null;
    List<AbstractGraphicalElement> markups = new ArrayList<>(modelsList);
    // Compares two elements on whichever coordinate differs more between them, so a row sorts left
    // to right and a column top to bottom. Example: (0,0) against (5,100) has |dx| 5 < |dy| 100,
    // so y decides.
    Collections.sort(markups, new Comparator() {
      public int compareElements(AbstractGraphicalElement s1, AbstractGraphicalElement s2) {

        final double dx = s1.getX() - s2.getX();
        final double dy = s1.getY() - s2.getY();

        if (Math.abs(dx) > Math.abs(dy)) {
          return Double.compare(s1.getX(), s2.getX());
        } else {
          return Double.compare(s1.getY(), s2.getY());
        }
      }

      public int compare(Object o1, Object o2) {
        return compareElements((AbstractGraphicalElement) o1, (AbstractGraphicalElement) o2);
      }
    });

    // Any existing sibling overrides the container or waiting-area anchor with the position of the
    // last sorted sibling.
    if (markups.size() > 0) {
      lastService = markups.get(markups.size() - 1);
      x = lastService.getX();
      y = lastService.getY();
    }

    // With one sibling there is no spacing to repeat, so the direction comes from its shape: a
    // vertical queue or line (x difference within ERROR) steps 20 sideways in x.
    if (markups.size() == 1) {
      final double ERROR = 1;
      if (lastService instanceof QueueLine) {
        PointList points = ((QueueLine) lastService).getPointList();
        // Needs at least six points, two vertex triples; points 0 and 3 are the first two
        // vertices.
        if (points.size() > 5) {
          final Point start = points.getPoint(0);
          final Point end = points.getPoint(3);

          if (Math.abs(end.preciseX() - start.preciseX()) <= ERROR) {
            gapX = 20;
            gapY = 0;
          } else if (Math.abs(end.preciseY() - start.preciseY()) <= ERROR) {
            gapX = 0;
            gapY = 20;
          }
        }
      } else if (lastService instanceof ServiceLine) {
        ServiceLine line = (ServiceLine) lastService;
        if (Math.abs(line.getDX()) <= ERROR) {
          gapX = 20;
          gapY = 0;
        } else if (Math.abs(line.getDX()) <= ERROR) {
          gapX = 0;
          gapY = 20;
        }
      }
    } else if (markups.size() >= 2) {
      //find difference between two last
      AbstractGraphicalElement penultimate = markups.get(markups.size() - 2);
      // Repeats the spacing between the last two siblings: last at (100,140) and penultimate at
      // (100,100) give a step of (0,40).
      gapX = x - penultimate.getX();
      gapY = y - penultimate.getY();
    }

    result[0] = x;
    result[1] = y;
    // Clamps each step component to at most 200 in size while keeping its sign: 350 becomes 200
    // and -500 becomes -200. The anchor itself is not clamped.
    double max = 200;
    if (Math.abs(gapX) > max) {
      gapX = max * Math.signum(gapX);
    }
    if (Math.abs(gapY) > max) {
      gapY = max * Math.signum(gapY);
    }

    result[2] = gapX;
    result[3] = gapY;
    return lastService;
  }

  /**
   * Returns null for parents that are not Services. The new point goes at anchor plus step and
   * takes the rotation of the last sibling when that sibling is a ServicePoint.
   */
  public static ServicePoint createServicePoint(IContainer parent) {
    if (parent instanceof Services) {
      ServicePoint servicePoint = null;

      final Services model = (Services) parent;
      final double[] r = new double[4];
      // All services of any kind count as siblings here, so points and lines share one spacing
      // sequence.
      final List<? extends AbstractGraphicalElement> modelList = model.getServices();
      final AbstractGraphicalElement last = computeAnchor(model, r, modelList);
      double x = r[0];
      double y = r[1];
      double dx = r[2];
      double dy = r[3];

      float rotation = 0;
      if (last instanceof ServicePoint) {
        rotation = ((ServicePoint) last).getRotation();
      } else {
        if (model instanceof ServiceWithLine) {
          ServiceWithLine serviceWithLine = (ServiceWithLine) model;
          // When the last sibling is not a point, including when there is none, a ServiceWithLine
          // moves the point right by serviceGap + pointOffset, 80 with the defaults.
          x += serviceGap + pointOffset;
          if (last == null && !serviceWithLine.getQueues().isEmpty()) {
            AbstractGraphicalElement source = serviceWithLine.getQueues().get(0);
            for (AbstractGraphicalElement l : serviceWithLine.getQueues()) {
              if (l.getY() < source.getY()) {
                source = l;
              }
            }
            // Subtracting dy cancels the step added when setting y later, so a first point sits
            // level with the topmost queue, 80 to its right plus the x step.
            y = source.getY() - dy;
            x = source.getX() + serviceGap + pointOffset;
          }
        }
      }

      final AbstractContainerElement serviceParent = ObjModelUtils.getParentContainer(model);
      // The element is created for the container returned by getParentContainer(model), not for
      // model itself.
      servicePoint = ModelElementFactory.createElement(ServicePoint.class, serviceParent);
      servicePoint.setX(x + dx);
      servicePoint.setY(y + dy);
      servicePoint.setRotation(rotation);

      return servicePoint;
    }
    return null;
  }

  public static ServiceLine createServiceLine(IContainer parent) {
    if (parent instanceof Services) {
      ServiceLine serviceLine = null;

      final Services model = (Services) parent;
      double[] r = new double[4];

      // Only existing ServiceLines count for spacing, so service points in the same container do
      // not change where a new line goes.
      List<AbstractMarkup> modelList = new LinkedList<>();
      for (AbstractMarkup service: model.getServices()) {
        if (service instanceof ServiceLine) {
          modelList.add(service);
        }
      }

      final AbstractGraphicalElement last = computeAnchor(model, r, modelList);

      double x = r[0];
      double y = r[1];
      double dx = r[2];
      double dy = r[3];

      // Without a previous line the new line points along +x with length lineLength; otherwise it
      // copies the last line's direction vector.
      double ldx = lineLength;
      double ldy = 0;
      if (last instanceof ServiceLine) {
        ServiceLine serviceLine_ = (ServiceLine) last;
        ldx = serviceLine_.getDX();
        ldy = serviceLine_.getDY();
      }

      if (model instanceof ServiceWithLine) {
        ServiceWithLine serviceWithLine = (ServiceWithLine) model;

        // A first line is placed level with the topmost queue, the same way createServicePoint
        // does it.
        if (last == null && !serviceWithLine.getQueues().isEmpty()) {
          AbstractQueuePath queueSource = serviceWithLine.getQueues().get(0);
          for (AbstractQueuePath l : serviceWithLine.getQueues()) {
            if (l.getY() < queueSource.getY()) {
              queueSource = l;
            }
          }
          y = queueSource.getY() - dy;
          x = queueSource.getX() + serviceGap + pointOffset;
        }
      }


      AbstractContainerElement serviceParent = ObjModelUtils.getParentContainer(model);
      serviceLine = ModelElementFactory.createElement(ServiceLine.class, serviceParent);
      serviceLine.setX(x + dx);
      serviceLine.setY(y + dy);
      serviceLine.setDX(ldx);
      serviceLine.setDY(ldy);


      if (model instanceof ServiceWithLine) {
        final ServiceWithLine swl = (ServiceWithLine) model;
        // Lines become bidirectional only in a LINEAR container that is bidirectional; in other
        // ServiceWithLine types they are set one-way.
        serviceLine.setBidirectional(swl.getServiceType() == ServiceWithLineTypeEnum.LINEAR && swl.isBidirectional());
      }

      return serviceLine;
    }
    return null;
  }

  /**
   * Unlike the service creators, which return null, this throws for any parent that is not an
   * EscalatorGroup.
   */
  protected static Escalator createEscalator(IContainer parent) {
    if (parent instanceof EscalatorGroup) {
      final EscalatorGroup group = (EscalatorGroup) parent;

      final AbstractContainerElement serviceParent = ObjModelUtils.getParentContainer(group);
      return ModelElementFactory.createElement(Escalator.class, serviceParent);
    }

    throw new RuntimeException("Internal error: Invalid container: " + parent);
  }

  protected static OverheadCraneBridge createBridge(IContainer parent) {
    if (parent instanceof OverheadCrane) {
      final OverheadCrane crane = (OverheadCrane) parent;

      final AbstractContainerElement container = ObjModelUtils.getParentContainer(crane);
      final OverheadCraneBridge bridge = ModelElementFactory.createElement(OverheadCraneBridge.class, container);
      // Bridge parameters are set up from the crane's bridge count as it stands when this runs.
      MaterialUtilities.setupBridgeParameters(bridge, crane.getNumberOfBridges(), crane);
      return bridge;
    }

    throw new RuntimeException("Internal error: Invalid container: " + parent);
  }

  /**
   * Returns a new array on each call, holding 12 coordinates, which is six points or two vertex
   * triples: a vertex at (0,0) and one at (serviceGap,0), each followed by two auxiliary points.
   * Callers may rotate the array in place.
   */
  private static double[] queueShapePoints(ServiceWithLineQueueTypeEnum queueTypeEnum) {
    switch (queueTypeEnum) {
      case LINE: {
        return new double[]{
            0, 0,
            -25, 0,
            25, 0,
            serviceGap, 0,
            15, 0,
            0, 0
        };
      }
      case SERPENTINE: {
        // Serpentine auxiliary points lie 10 above and below each vertex, half of the default
        // queueWidth.
        return new double[]{
            0, 0,
            0, -10,
            0, 10,
            serviceGap, 0,
            serviceGap, -10,
            serviceGap, 10
        };
      }
    }
    // Reached for any queue type other than LINE or SERPENTINE; a null type fails earlier, at the
    // switch itself.
    throw new IllegalStateException();
  }

  /**
   * Parent must be a Services instance, because the cast is unconditional. For a ServiceWithLine,
   * the position starts at the anchor from existing queues in the same direction. Without such
   * queues it starts beside the topmost service. When there are fewer queues than services, the
   * position is snapped to the next unserved service. The returned element is always newly created
   * from queueType.
   */
  protected static AbstractQueuePath createQueuePath(IContainer parent, boolean startFromService, ServiceWithLineQueueTypeEnum queueType) {
    final double[] r = new double[4];
    AbstractGraphicalElement last = null;
    AbstractQueuePath queuePath = null;
    double x = 0, y = 0, dx, dy;
    PointList pointList = new PrecisionPointList(queueShapePoints(queueType));

    final Services model = (Services) parent;
    if (model instanceof ServiceWithLine) {
      final ServiceWithLine serviceWithLine = (ServiceWithLine) model;

      final List<AbstractQueuePath> modelList = startFromService ?
          serviceWithLine.getReversedQueues() : serviceWithLine.getQueues();

      dx = 0;
      dy = 0;
      x = 0;
      y = 0;
      last = computeAnchor(model, r, modelList);
      x = r[0];
      y = r[1];
      dx = r[2];
      dy = r[3];

      // Example with the topmost service at (300,100): a forward queue starts at x = 300-60-20 =
      // 220, a reversed one at 220-20 = 200, before the step is added.
      if (last == null && !serviceWithLine.getServices().isEmpty()) {
        AbstractGraphicalElement source = serviceWithLine.getServices().get(0);
        for (AbstractGraphicalElement l : serviceWithLine.getServices()) {
          if (l.getY() < source.getY()) {
            source = l;
          }
        }
        y = source.getY() - dy;
        if (startFromService) {
          x = source.getX() - serviceGap - pointOffset - lineLength;
        } else {
          x = source.getX() - serviceGap - pointOffset;
        }
      }


      // Reuses the last queue's shape as a copy, so the two queues do not share one point list.
      if (last instanceof QueueLine) {
        pointList = ((QueueLine) last).getPointList().getCopy();
      } else if (last instanceof QueueSerpentine) {
        pointList = ((QueueSerpentine) last).getPointList().getCopy();
      }

      if (last == null && startFromService) {
        // Moves a first reversed queue past the service by 2*60+20 = 140: x 200 becomes 340.
        x += 2 * serviceGap + pointOffset;
      }


      x += dx;
      y += dy;

      final List<? extends AbstractServiceUnit> object2DList = ((ServiceWithLine) model).getServices();
      final int queueNumber = modelList.size();
      final int serviceNumber = object2DList.size();

      AbstractServiceUnit service = null;
      // A new queue with index queueNumber pairs with the service at the same index. With 2 queues
      // and 3 services it goes to service 2; with as many queues as services, the anchor position
      // stands.
      if (queueNumber < serviceNumber) {  //find allocation for a new queue
        service = object2DList.get(queueNumber);

        // Only the position and points of this element are used, and only when no queue exists
        // yet; the returned element is created again further down.
        queuePath = createQueueFromMarkup(model, service, startFromService, queueType);

        PrecisionPoint newPoint = new PrecisionPoint();
        AbstractQueuePath oldQueue = modelList.isEmpty() ? null : modelList.get(modelList.size() - 1);
        if (oldQueue == null) {
          x = queuePath.getX();
          y = queuePath.getY();
          pointList = queuePath.getPointList().getCopy();

        } else {
          pointList = oldQueue.getPointList().getCopy();
          // Shifts the copied shape so its point at size-3, the last vertex, lands on the spot
          // beside the service. Example: last vertex at relative (60,0) and spot (400,120) give
          // origin (340,120).
          setPointBeside(newPoint, service, startFromService);
          final PrecisionPoint r1 = new PrecisionPoint();
          pointList.getPoint(r1, pointList.size() - 3);
          x = newPoint.x - r1.x;
          y = newPoint.y - r1.y;
        }

      }
    }

    final AbstractContainerElement container = ObjModelUtils.getParentContainer(model);
    switch (queueType) {
      case LINE: {
        queuePath = ModelElementFactory.createElement(QueueLine.class, container);
        break;
      }
      case SERPENTINE: {
        queuePath = ModelElementFactory.createElement(QueueSerpentine.class, container);
        break;
      }
    }

    queuePath.setX(x);
    queuePath.setY(y);
    // The reversed flag records whether the queue starts from the service side, matching the list
    // it was counted in.
    queuePath.setReversed(startFromService);
    queuePath.setPointList(pointList);

    return queuePath;
  }

  /**
   * Converts an existing line or point into a new ServicePoint at the same origin. Any other
   * markup type leaves the point's position and rotation as the factory created them.
   */
  protected static ServicePoint createPointFromMarkup(IContainer parent, AbstractMarkup markup) {
    final Services model = (Services) parent;
    final AbstractContainerElement container = ObjModelUtils.getParentContainer(model);

    final ServicePoint servicePoint = ModelElementFactory.createElement(ServicePoint.class, container);

    if (markup instanceof ServiceLine) {
      final ServiceLine line = (ServiceLine) markup;
      final double x = line.getX();
      final double y = line.getY();

      // A line's rotation is the angle from the x axis to its direction vector.
      final double rotation = GeometryUtils.getAngleBetween(GeometryUtils.unitX, new Vector(line.getDX(), line.getDY()));
      servicePoint.setX(x);
      servicePoint.setY(y);
      servicePoint.setRotation((float) rotation);
    }

    if (markup instanceof ServicePoint) {
      final ServicePoint point = (ServicePoint) markup;
      servicePoint.setX(point.getX());
      servicePoint.setY(point.getY());
      servicePoint.setRotation(point.getRotation());
    }
    return servicePoint;
  }

  protected static ServiceLine createLineFromMarkup(IContainer parent, AbstractMarkup markup, boolean bidirectional) {
    final Services model = (Services) parent;
    final AbstractContainerElement container = ObjModelUtils.getParentContainer(model);

    final ServiceLine line = ModelElementFactory.createElement(ServiceLine.class, container);

    // A point becomes a line of length lineLength along +x, turned by the point's rotation about
    // the origin; a line is copied as is.
    if (markup instanceof ServicePoint) {
      final ServicePoint point = (ServicePoint) markup;
      final float angle = point.getRotation();
      final double dx = lineLength, dy = 0;
      final double[] dd = new double[]{dx, dy};
      GeometryUtils.rotatePoints(dd, angle, 0, 0);
      line.setDX(dd[0]);
      line.setDY(dd[1]);
      line.setX(point.getX());
      line.setY(point.getY());
    } else if (markup instanceof ServiceLine) {
      final ServiceLine sourceLine = (ServiceLine) markup;
      line.setX(sourceLine.getX());
      line.setY(sourceLine.getY());
      line.setDX(sourceLine.getDX());
      line.setDY(sourceLine.getDY());
    }

    line.setBidirectional(bidirectional);
    return line;
  }

  /**
   * Builds a queue of the given type next to a service markup. The default shape is turned toward
   * or away from the service, moved onto the spot from setPointBeside, and then reversed. The
   * first point after reversal becomes the queue position, and toRelativePoints turns the list
   * into the queue's points.
   */
  protected static AbstractQueuePath createQueueFromMarkup(IContainer parent, AbstractMarkup markup, boolean fromServiceMarkup, ServiceWithLineQueueTypeEnum queueType) {
    final Services model = (Services) parent;
    final AbstractContainerElement container = ObjModelUtils.getParentContainer(model);
    AbstractQueuePath queuePath = null;

    switch (queueType) {
      case LINE: {
        queuePath = ModelElementFactory.createElement(QueueLine.class, container);
        break;
      }
      case SERPENTINE: {
        queuePath = ModelElementFactory.createElement(QueueSerpentine.class, container);
        break;
      }
    }
    queuePath.setReversed(fromServiceMarkup);


    double[] queueShapePoints = queueShapePoints(queueType);


    if (markup instanceof AbstractQueuePath) {
      final QueueLine line = (QueueLine) markup;
      final PointList targetPoints = new PrecisionPointList(queueShapePoints);
      // Places a default shape 2*60 + 2*20 + 20 = 180 to the right of the source queue's position.
      double vertexDx = 2 * serviceGap + 2 * pointOffset + lineLength;

      queuePath.setX(line.getX() + vertexDx);
      queuePath.setY(line.getY());
      queuePath.setPointList(targetPoints);
    } else if (markup instanceof ServiceLine) {
      final ServiceLine line = (ServiceLine) markup;

      final Vector direction = new Vector(line.getDX(), line.getDY());

      // Adds 0 degrees to the line's angle when fromServiceMarkup is true and 180 when it is
      // false, so the queue runs along the line or against it.
      float angle = (float) (90 - (fromServiceMarkup ? 1 : -1) * 90 + GeometryUtils.getAngleBetween(GeometryUtils.unitX, direction));
      final PrecisionPoint newPoint = new PrecisionPoint();
      setPointBeside(newPoint, line, fromServiceMarkup);

      GeometryUtils.rotatePoints(queueShapePoints, angle, 0, 0);
      PointList pointList = new PrecisionPointList(queueShapePoints);

      pointList.translate(newPoint);

      pointList = PathGeometry.reversePoints(pointList);
      final Point firstPoint = pointList.getFirstPoint();
      PointList adjusted = PathGeometry.toRelativePoints(pointList);
      queuePath.setX(firstPoint.x);
      queuePath.setY(firstPoint.y);
      queuePath.setPointList(adjusted);

    } else if (markup instanceof ServicePoint) {
      final ServicePoint point = (ServicePoint) markup;
      // Same turn rule applied to the point's rotation in degrees: rotation 30 with
      // fromServiceMarkup false gives 210.
      float angle = (float) (90 - (fromServiceMarkup ? 1 : -1) * 90 + point.getRotation());
      final double rad = Math.toRadians(angle);
      final Vector direction = new Vector(Math.cos(rad), Math.sin(rad));

      final PrecisionPoint newPoint = new PrecisionPoint();
      setPointBeside(newPoint, point, fromServiceMarkup);

      GeometryUtils.rotatePoints(queueShapePoints, angle, 0, 0);
      PointList pointList = new PrecisionPointList(queueShapePoints);

      pointList.translate(newPoint);

      pointList = PathGeometry.reversePoints(pointList);
      final Point firstPoint = pointList.getFirstPoint();
      PointList adjusted = PathGeometry.toRelativePoints(pointList);
      queuePath.setX(firstPoint.x);
      queuePath.setY(firstPoint.y);
      queuePath.setPointList(adjusted);
    }

    return queuePath;
  }

  /**
   * Writes into point the attachment spot pointOffset away from the service. For a line at
   * (100,100) with dx=40 and dy=0, true gives (160,100), past the end, and false gives (80,100),
   * before the start. For a point at (100,100) with rotation 0, true gives (120,100) and false
   * gives (80,100).
   */
  protected static double setPointBeside(PrecisionPoint point, AbstractServiceUnit object, boolean directionTo) {
    double newAngle = 0;
    final int re = directionTo ? 1 : -1;

    if (object instanceof ServiceLine) {
      final ServiceLine line = (ServiceLine) object;
      final Vector vector = new Vector(line.getDX(), line.getDY());
      final Vector normalized = GeometryUtils.normalize(vector);

      point.setPreciseX(line.getX() + re*pointOffset*normalized.x);
      point.setPreciseY(line.getY() + re*pointOffset*normalized.y);

      if (directionTo) {
        point.translate(line.getDX(), line.getDY());
      }
    } else if (object instanceof ServicePoint) {
      final ServicePoint point2D = (ServicePoint) object;
      // Adds 0 degrees to the point's rotation for true and 180 for false, then steps pointOffset
      // along that heading.
      final double angle = Math.toRadians(point2D.getRotation() + (90.0 - re * 90.0));
      final Vector vector = new Vector(Math.cos(angle), Math.sin(angle));

      point.setPreciseX(point2D.getX() + pointOffset*vector.x);
      point.setPreciseY(point2D.getY() + pointOffset*vector.y);
    }

    return newAngle;
  }

  /**
   * Builds converted copies of both forward and reversed queues and queues a delete for each
   * original. Only then are create commands appended for the copies, so all deletes come before
   * any create in the collection.
   */
  protected static void convertQueues(ServiceWithLine model, ServiceWithLineQueueTypeEnum nuQueueType, Collection<ICommand> commands) {
    List<AbstractQueuePath> newQueue = new ArrayList<>(model.getQueues().size());


    model.getQueues().forEach(queue -> {
      newQueue.add(convertQueue(model, queue, nuQueueType));
      commands.add(PropertyChangeCommandFactory.createDeleteCommand(queue));
    });

    List<AbstractQueuePath> newReversedQueue = new ArrayList<>(model.getReversedQueues().size());


    model.getReversedQueues().forEach(queue -> {
      newQueue.add(convertQueue(model, queue, nuQueueType));
      commands.add(PropertyChangeCommandFactory.createDeleteCommand(queue));
    });

    newQueue.forEach(l -> {
      commands.add(PropertyChangeCommandFactory.createCreateCommand(model, l));
    });
    newReversedQueue.forEach(l -> {
      commands.add(PropertyChangeCommandFactory.createCreateCommand(model, l));
    });
  }

  /**
   * Only the two cross conversions exist; asking for the type a queue already has throws
   * IllegalStateException, so callers must pass a changed type.
   */
  private static AbstractQueuePath convertQueue(ServiceWithLine model, AbstractQueuePath source, ServiceWithLineQueueTypeEnum nuQueueType) {
    switch (nuQueueType) {
      case LINE:
        if (source instanceof QueueSerpentine) {
          return serpentineToLine(model, (QueueSerpentine) source);
        }
        break;
      case SERPENTINE:
        if (source instanceof QueueLine) {
          return lineToSerpentine(model, (QueueLine) source);
        }
        break;
    }
    throw new IllegalStateException();

  }

  /**
   * Keeps name, reversed flag and position, and takes every third point of the serpentine, its
   * vertices. It gives each vertex two handles pointOffset right and left of it, then lets
   * addCornerPoints aim the handles along the segments. Vertices (0,0),(60,0) give
   * (0,0),(25,0),(25,0),(60,0),(35,0),(35,0).
   */
  private static QueueLine serpentineToLine(ServiceWithLine model, QueueSerpentine sourceQueue) {
    final QueueLine established = ModelElementFactory.createElement(QueueLine.class, model);

    established.setName(sourceQueue.getName());
    established.setReversed(sourceQueue.isReversed());
    established.setX(sourceQueue.getX());
    established.setY(sourceQueue.getY());
    established.setZ(sourceQueue.getZ());

    PrecisionPoint old = null;
    PrecisionPoint head = null;
    PrecisionPoint tail = null;
    PrecisionPoint left = null;
    PrecisionPoint right = null;

    final PointList originali = sourceQueue.getPointList();
    final PointList adjusted = new PointList3D();

    for (int i = 0; i < originali.size(); i += 3) {
      // The cast requires the point list to hand out PrecisionPoint instances.
      final PrecisionPoint point = (PrecisionPoint) originali.getPoint(i);
      if (old != null) {
        tail = new PrecisionPoint(pointOffset, 0);
        tail.translate(old.preciseX(), old.preciseY());

        head = new PrecisionPoint(-pointOffset, 0);
        head.translate(old.preciseX(), old.preciseY());

        adjusted.addPoint(tail);
        // The handles of the previous vertex are written only once the next vertex is known,
        // keeping the vertex-plus-two-points layout.
        adjusted.addPoint(head);
      }
      adjusted.addPoint(new PrecisionPoint(point.preciseX(), point.preciseY()));


      if (old == null) {
        old = point;
      } else {
        // The final vertex gets its handles here, because no later step would write them.
        if (i == originali.size() - 3) {
          tail = new PrecisionPoint(pointOffset, 0);
          tail.translate(point.preciseX(), point.preciseY());

          head = new PrecisionPoint(-pointOffset, 0);
          head.translate(point.preciseX(), point.preciseY());
          adjusted.addPoint(tail);
          adjusted.addPoint(head);
        }
        old = point;
      }
    }

    addCornerPoints(adjusted);
    established.setPointList(adjusted);

    return established;
  }

  /**
   * Walks consecutive vertex pairs of the line. The start and end vertices each get two side
   * points queueWidth / 2 across the segment direction. Each inner vertex gets two points along
   * the corner bisector, spaced so the corridor keeps its width through the turn. Two vertices
   * give six points; a single vertex gives an empty list.
   */
  private static QueueSerpentine lineToSerpentine(ServiceWithLine model, QueueLine sourceQueue) {
    final QueueSerpentine established = ModelElementFactory.createElement(QueueSerpentine.class, model);

    established.setName(sourceQueue.getName());
    established.setReversed(sourceQueue.isReversed());
    established.setX(sourceQueue.getX());
    established.setY(sourceQueue.getY());
    established.setZ(sourceQueue.getZ());

    PrecisionPoint old = null;
    PrecisionPoint head = null;
    PrecisionPoint tail = null;
    PrecisionPoint left = null;
    PrecisionPoint right = null;
    PrecisionPoint[] previousDirectionVector = null;


    final PointList originali = sourceQueue.getPointList();
    final PointList adjusted = new PointList3D();
    for (int i = 0; i < originali.size(); i += 3) {
      final PrecisionPoint point = (PrecisionPoint) originali.getPoint(i);
      if (old == null) {
        old = point;
        continue;
      }

      final PrecisionPoint[] currentDirectionVector = new PrecisionPoint[]{old, point};

      // Heading of the current segment in radians; it turns local offsets such as (0,-10) into
      // world offsets. For a horizontal segment it is 0, so the side points are the vertex plus
      // (0,-10) and (0,10).
      final double getAlpha = Math.atan2(point.preciseY() - old.preciseY(), point.preciseX() - old.preciseX());
      final double getSin = Math.sin(getAlpha);
      final double getCos = Math.cos(getAlpha);

      // The first segment emits the start vertex and its two side points.
      if (i == 3) {
        head = new PrecisionPoint(old.x, old.y);
        tail = new PrecisionPoint(0, -queueWidth / 2);
        tail.setPreciseLocation(tail.preciseX() * getCos - tail.preciseY() * getSin, tail.preciseX() * getSin + tail.preciseY() * getCos);
        tail.translate(head.preciseX(), head.preciseY());

        left = new PrecisionPoint(0, queueWidth / 2);
        left.setPreciseLocation(left.preciseX() * getCos - left.preciseY() * getSin, left.preciseX() * getSin + left.preciseY() * getCos);
        left.translate(head.preciseX(), head.preciseY());

        adjusted.addPoint(head);
        adjusted.addPoint(tail);
        adjusted.addPoint(left);
      }

      // From the second segment on, old is the corner between the previous and current segment.
      if (previousDirectionVector != null) {
        head = new PrecisionPoint(old.x, old.y);


        final double angle = angleBetween(previousDirectionVector, currentDirectionVector);
        // Miter length for the corner: a straight continuation (angle pi) gives 20/sin(pi/2) = 20,
        // half 10, the same as the ends. A right-angle turn gives 20/sin(pi/4), about 28.28, half
        // about 14.14.
        final double errorRatio = Math.abs(queueWidth / Math.sin(angle / 2));

        tail = new PrecisionPoint(-errorRatio * 0.5, 0);
        right = new PrecisionPoint(errorRatio * 0.5, 0);

        int orientation = turnDirection(previousDirectionVector[0].preciseX(), previousDirectionVector[0].preciseY(),
            previousDirectionVector[1].preciseX(), previousDirectionVector[1].preciseY(), point.preciseX(), point.preciseY());
        double getAngleB = getAlpha;
        // Chooses which side of the segment heading the bisector lies on from the turn direction.
        // For a straight horizontal run the orientation is 0, so the angle becomes pi/2, putting
        // the points at (0,-10) and (0,10) as at the ends.
        if (orientation >= 0) {
          getAngleB += angle * 0.5;
        } else if (orientation < 0) {
          getAngleB += Math.PI - angle * 0.5;
        }

        final double getSinB = Math.sin(getAngleB);
        final double getCosB = Math.cos(getAngleB);
        tail.setPreciseLocation(tail.preciseX() * getCosB - tail.preciseY() * getSinB, tail.preciseX() * getSinB + tail.preciseY() * getCosB);
        tail.translate(head.preciseX(), head.preciseY());

        right.setPreciseLocation(right.preciseX() * getCosB - right.preciseY() * getSinB, right.preciseX() * getSinB + right.preciseY() * getCosB);
        right.translate(head.preciseX(), head.preciseY());

        adjusted.addPoint(head);
        adjusted.addPoint(tail);
        adjusted.addPoint(right);
      }

      // The last segment also emits the end vertex with its side points.
      if (i == originali.size() - 3) {
        head = new PrecisionPoint(point.x, point.y);
        tail = new PrecisionPoint(0, -queueWidth / 2);
        tail.setPreciseLocation(tail.preciseX() * getCos - tail.preciseY() * getSin, tail.preciseX() * getSin + tail.preciseY() * getCos);
        tail.translate(head.preciseX(), head.preciseY());

        left = new PrecisionPoint(0, queueWidth / 2);
        left.setPreciseLocation(left.preciseX() * getCos - left.preciseY() * getSin, left.preciseX() * getSin + left.preciseY() * getCos);
        left.translate(head.preciseX(), head.preciseY());

        adjusted.addPoint(head);
        adjusted.addPoint(tail);
        adjusted.addPoint(left);
      }

      old = point;
      // Remembers the segment just processed, so the next pass can measure the corner at its end
      // vertex.
      if (previousDirectionVector == null) {
        previousDirectionVector = new PrecisionPoint[]{currentDirectionVector[0], currentDirectionVector[1]};
      } else {
        previousDirectionVector[0] = currentDirectionVector[0];
        previousDirectionVector[1] = currentDirectionVector[1];
      }
    }

    established.setPointList(adjusted);
    return established;
  }

  /**
   * Angle in [0, pi] between the first edge reversed and the second edge, so a straight
   * continuation gives pi and a right-angle turn pi/2; a zero-length edge makes the division give
   * NaN.
   */
  private static double angleBetween(PrecisionPoint[] edge, PrecisionPoint[] anotherEdge) {
    double a = edge[0].preciseX() - edge[1].preciseX();
    double b = edge[0].preciseY() - edge[1].preciseY();
    double c = anotherEdge[1].preciseX() - anotherEdge[0].preciseX();
    double d = anotherEdge[1].preciseY() - anotherEdge[0].preciseY();

    return Math.acos((a * c + b * d) / (edge[0].getDistance(edge[1]) * anotherEdge[0].getDistance(anotherEdge[1])));
  }

  /**
   * Returns 1 or -1 for the side of the line through (x1,y1) and (x2,y2) on which (x3,y3) lies,
   * taking travel direction into account, and 0 when it is on the line. Near-vertical and
   * near-horizontal lines are handled apart to avoid dividing by a tiny x difference. Example:
   * (0,0),(10,0),(20,5) gives 1.
   */
  private static int turnDirection(double x1, double y1, double x2, double y2, double x3, double y3) {
    if (Math.abs(x2 - x1) < 0.000001) {
      if (x3 < x2) {
        return y2 > y1 ? 1 : -1;
      } else if (x3 > x2) {
        return y2 > y1 ? -1 : 1;
      } else {
        return 0;
      }
    }
    if (Math.abs(y2 - y1) < 0.000001) {
      if (y3 < y2) {
        return x2 > x1 ? -1 : 1;
      } else if (y3 > y2) {
        return x2 > x1 ? 1 : -1;
      } else {
        return 0;
      }
    }

    // General case compares the point with the line y = kx + b. For (0,0),(10,10),(10,20), k=1 and
    // b=0, and 20 > 10 with x rising gives 1.
    double k = (y2 - y1) / (x2 - x1);
    double b = y1 - x1 * k;
    if (k != 0) {
      if (y3 > (k * x3 + b)) {
        return x2 > x1 ? 1 : -1;
      } else if (y3 < (k * x3 + b)) {
        return x2 > x1 ? -1 : 1;
      } else {
        return 0;
      }
    }
    return 0;
  }

  /**
   * Visits each vertex index 0, 3, 6 and so on, so the list is expected to follow the
   * vertex-plus-two-points layout.
   */
  public static void addCornerPoints(PointList vertices) {
    for (int i = 0; i < vertices.size(); i += 3) {
      addCornerPoint(i, vertices);
    }
  }

  /**
   * Sets the handle at pointIndex+2 25 units from this vertex toward the next one, and the handle
   * at pointIndex+4 25 units back from the next vertex. The next vertex wraps to index 0 after the
   * last, so with 9 points index 6 writes positions 8 and 1.
   */
  public static void addCornerPoint(int pointIndex, PointList vertices) {
    final double VERTEX_EXTEND = 25;

    final int size = vertices.size();
    // Indices that are not multiples of 3 are ignored. Negative multiples pass this check, since
    // -3 % 3 is 0, and are then counted from the end: -3 with size 9 becomes 6.
    if (pointIndex % 3 != 0) {
      return;
    }

    if (pointIndex < 0) {
      pointIndex += size;
    }


    final PrecisionPoint prev = (PrecisionPoint) vertices.getPoint(pointIndex);
    final PrecisionPoint next = (PrecisionPoint) vertices.getPoint((pointIndex + 3) % size);
    final PrecisionPoint result = GeometryUtils.normalize(new Vector(prev, next)).toPoint();

    result.performScale(VERTEX_EXTEND);
    final PrecisionPoint head = new PrecisionPoint(prev);
    head.translate(result);

    result.performScale(-1);
    final PrecisionPoint tail = new PrecisionPoint(next);
    tail.translate(result);

    vertices.setPoint(head, (pointIndex + 2) % size);
    vertices.setPoint(tail, (pointIndex + 4) % size);
  }
}
