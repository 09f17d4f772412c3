/*
 * Builds and resizes the children of service containers (service points, service lines, line or
 * serpentine queue paths, escalators and crane bridges) and turns size changes into create and
 * delete commands appended to a caller's collection. The update methods compare a child count with
 * a required count and add either create commands, whose callbacks call the static factories here
 * when they run, or delete commands for the trailing children. The factories call computeLayout,
 * which sorts the existing siblings by position and derives a base point and a step from the last
 * two, then place the new element one step past the last one. Queue shapes are relative point
 * lists laid out as triples, each a corner followed by two handle points; queueShapePoints, both
 * queue converters and adjustCorner all depend on that layout. The layout distances are shared
 * mutable static fields that every method reads at call time.
 */
package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import org.eclipse.draw2d.geometry.PointList;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.AbstractQueuePath;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.AbstractServiceUnit;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Escalator;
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
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Binds the processor to Services containers through the superclass constructor; every layout
 * helper is static, so subclasses and the command callbacks call them without an instance.
 */
abstract class ServiceLayoutProcessor extends TypedRelationsProcessor {
    /**
     * Length of the default queue shape along x, also used as the horizontal gap unit between
     * queues and services; non-final, so changing it affects every later layout.
     */
    protected static double lineLength = 60.0;
    /**
     * Full width of a serpentine lane; convertLineToSerpentine puts its side points half of this,
     * 10 units, on each side of each corner.
     */
    protected static double serpentineWidth = 20.0;
    /**
     * Default service-line vector length (spacing, 0), and the extra offset applied to reversed
     * queues placed next to services.
     */
    protected static double spacing = 20.0;
    /**
     * Gap between neighbouring elements; also the distance from a service to its queue start and
     * the horizontal handle offset in convertSerpentineToLine.
     */
    protected static double margin = 20.0;

    /**
     * Appends commands only, nothing changes until they run; delta > 0 adds delta create commands,
     * delta < 0 deletes the last -delta queues, delta 0 adds nothing. Example: 5 queues,
     * requiredSize 3 gives delta -2, so queues 4 and 3 are deleted.
     */
    protected static void updateQueues(final ServiceWithLine service, int requiredSize, final boolean revertedQueues, Collection<ICommand> out) {
        // The same flag selects the list here and is passed to each creator, so new queues join
        // the same direction that was counted.
        List<AbstractQueuePath> queues = revertedQueues ? service.getReversedQueues() : service.getQueues();
        int curSize = queues.size();
        int delta = requiredSize - curSize;
        for (int i = 1; i <= delta; i++) {
            // service.getQueueType() is read inside the lambda, so the queue type in effect when
            // the command runs decides the shape, not the type at this call.
            CommandCallback<?> creator = (CommandCallback<AbstractQueuePath>) (parent) -> ServiceLayoutProcessor.createQueuePath(parent, revertedQueues, service.getQueueType());
            out.add(PropertyChangeCommandFactory.createCreateCommand(service, creator));
        }
        for (int i = 1; i <= -delta; i++) {
            // i runs from 1, so the indices are curSize-1, curSize-2, …: deletion always takes the
            // tail of the list.
            final AbstractModelElement queue = queues.get(curSize - i);
            out.add(PropertyChangeCommandFactory.createDeleteCommand(queue));
        }
    }

    /**
     * Same count reconciliation as updateQueues for the escalators of a group; example: 2
     * escalators and requiredSize 4 gives two create commands that call createEscalator.
     */
    protected static void updateEscalators(final EscalatorGroup container, int requiredSize, Collection<ICommand> out) {
        List<Escalator> escalators = container.getEscalators();
        int curSize = escalators.size();
        int delta = requiredSize - curSize;
        for (int i = 1; i <= delta; i++) {
            CommandCallback<?> creator = (CommandCallback<Escalator>) (parent) -> ServiceLayoutProcessor.createEscalator(parent);
            out.add(PropertyChangeCommandFactory.createCreateCommand(container, creator));
        }
        for (int i = 1; i <= -delta; i++) {
            final AbstractModelElement esc = escalators.get(curSize - i);
            out.add(PropertyChangeCommandFactory.createDeleteCommand(esc));
        }
    }

    /**
     * Same count reconciliation for crane bridges, followed by a width update command for the
     * crane.
     */
    protected static void updateCraneBridges(final OverheadCrane container, int requiredSize, Collection<ICommand> out) {
        List<OverheadCraneBridge> bridges = container.getBridges();
        int curSize = bridges.size();
        int delta = requiredSize - curSize;
        for (int i = 1; i <= delta; i++) {
            CommandCallback<?> creator = (CommandCallback<OverheadCraneBridge>) (parent) -> ServiceLayoutProcessor.createCraneBridge(parent);
            out.add(PropertyChangeCommandFactory.createCreateCommand(container, creator));
        }
        for (int i = 1; i <= -delta; i++) {
            final AbstractModelElement esc = bridges.get(curSize - i);
            out.add(PropertyChangeCommandFactory.createDeleteCommand(esc));
        }
        // Added after any create or delete commands, and also when the count is already right, so
        // the width command is always part of the output.
        out.add(new UpdateOverheadCraneWidthCommand(container));
    }

    /**
     * The template goes to the superclass together with Services.class, the container type this
     * processor handles.
     */
    public ServiceLayoutProcessor(String template) {
        super(template, Services.class);
    }

    /**
     * A ServiceWithArea always counts as having a waiting area; a ServiceWithLine counts only when
     * its service type is POINT and the area is enabled; any other container returns false.
     */
    protected static boolean hasWaitingArea(Services container) {
        boolean b = container instanceof ServiceWithArea;
        if (b) {
            return true;
        } else {
            if (container instanceof ServiceWithLine) {
                ServiceWithLine sl = (ServiceWithLine) container;
                if (sl.getServiceType() == ServiceWithLineTypeEnum.POINT && sl.isWaitingAreaEnabled()) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Writes four numbers into transform, which must hold at least four entries: [0],[1] are the
     * base point and [2],[3] the step to the next element. Returns the last element after sorting,
     * or null when elements is empty.
     */
    protected static AbstractGraphicalElement computeLayout(Services container, double[] transform, List<? extends AbstractGraphicalElement> elements) {
        // Default base when there are no siblings and no waiting area: margin to the right of the
        // container at its y.
        double x = container.getX() + margin;
        double y = container.getY();
        double xpadding = 0.0;
        double ypadding = 20.0;
        // prevAngle keeps the default 20 as the step size used when only one sibling exists;
        // ypadding 20 is also the default step when nothing else applies.
        double prevAngle = ypadding;
        AbstractGraphicalElement lastAfterSort = null;
        // Waiting-area points are treated as relative to the container, since they are added to
        // its x and y; the base moves margin right of the rightmost point and 10 above the topmost
        // one.
        if (hasWaitingArea(container)) {
            double maxX = Double.NEGATIVE_INFINITY;
            double minY = Double.POSITIVE_INFINITY;
            PointList points = container.getWaitingArea().getPointList();
            PrecisionPoint p = new PrecisionPoint();

            for (int i = 0; i < points.size(); ++i) {
                points.getPoint(p, i);
                if (maxX < p.preciseX()) {
                    maxX = p.preciseX();
                }

                if (minY > p.preciseY()) {
                    minY = p.preciseY();
                }
            }

            x = container.getX() + maxX + margin;
            y = container.getY() + minY - 10.0;
        }

        // Sorts a copy so the caller's list, often a live child list, keeps its order.
        List<AbstractGraphicalElement> sortedElements = new ArrayList(elements);
        Collections.sort(sortedElements, new Comparator() {
            public int compareByPosition(AbstractGraphicalElement o1, AbstractGraphicalElement o2) {
                double dx = o1.getX() - o2.getX();
                double dy = o1.getY() - o2.getY();
                // Orders along the axis where the two elements differ more. Example: (100,10)
                // against (50,30) gives dx 50 and dy -20, so x decides and the first element sorts
                // after the second.
                return Math.abs(dx) > Math.abs(dy) ? Double.compare(o1.getX(), o2.getX()) : Double.compare(o1.getY(), o2.getY());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return this.compareByPosition((AbstractGraphicalElement) o1, (AbstractGraphicalElement) o2);
            }
        });
        // Any sibling overrides both the default and the waiting-area base: the base becomes the
        // position of the last element in the sort.
        if (sortedElements.size() > 0) {
            lastAfterSort = sortedElements.get(sortedElements.size() - 1);
            x = lastAfterSort.getX();
            y = lastAfterSort.getY();
        }

        // With a single sibling the step is inferred from its orientation, because there is no
        // second element to subtract.
        if (sortedElements.size() == 1) {
            double epsilon = 1.0;
            Point a;
            if (lastAfterSort instanceof QueueLine) {
                QueueLine l = (QueueLine) lastAfterSort;
                PointList points = l.getPointList();
                // More than five points means at least two triples, so points 0 and 3 are the
                // first two corners of the queue.
                if (points.size() > 5) {
                    a = points.getPoint(0);
                    Point b = points.getPoint(3);
                    // Corners within 1 unit in x form a vertical segment, so the step goes
                    // sideways by 20 in x; corners level in y keep the 20-unit y step. Otherwise
                    // the defaults (0, 20) remain.
                    if (Math.abs(b.preciseX() - a.preciseX()) <= epsilon) {
                        xpadding = prevAngle;
                        ypadding = 0.0;
                    } else if (Math.abs(b.preciseY() - a.preciseY()) <= epsilon) {
                        xpadding = 0.0;
                        ypadding = prevAngle;
                    }
                }
            } else if (lastAfterSort instanceof ServiceLine) {
                ServiceLine l = (ServiceLine) lastAfterSort;
                // A service line whose dx is within 1 unit of zero is vertical, so the next one is
                // placed 20 units to the side in x.
                if (Math.abs(l.getDX()) <= epsilon) {
                    xpadding = prevAngle;
                    ypadding = 0.0;
                } else if (Math.abs(l.getDX()) <= epsilon) {
                    xpadding = 0.0;
                    ypadding = prevAngle;
                }
            }
        } else if (sortedElements.size() >= 2) {
            // With two or more siblings the step repeats the last gap. Example: last at (140,50)
            // and second-to-last at (100,50) give a step of (40,0).
            AbstractGraphicalElement preLast = sortedElements.get(sortedElements.size() - 2);
            xpadding = x - preLast.getX();
            ypadding = y - preLast.getY();
        }

        // The base point is stored before clamping; only the step is limited.
        transform[0] = x;
        transform[1] = y;
        // Each step component is clamped to ±200 with its sign kept; example: xpadding -350
        // becomes -200.
        double xpadding_max = 200.0;
        if (Math.abs(xpadding) > xpadding_max) {
            xpadding = xpadding_max * Math.signum(xpadding);
        }

        if (Math.abs(ypadding) > xpadding_max) {
            ypadding = xpadding_max * Math.signum(ypadding);
        }

        transform[2] = xpadding;
        transform[3] = ypadding;
        return lastAfterSort;
    }

    /**
     * Returns null for any parent that is not a Services. The new point sits at base plus step and
     * copies the rotation of the last point, or uses 0.
     */
    public static ServicePoint createServicePoint(IContainer parent) {
        if (!(parent instanceof Services)) {
            return null;
        } else {
            Services container = (Services) parent;

            double[] transform = new double[4];
            // All services are passed, lines included, so the step follows the mixed sequence of
            // points and lines.
            List<? extends AbstractMarkup> elements = container.getServices();
            AbstractGraphicalElement lastAfterSort = computeLayout(container, transform, elements);
            double x = transform[0], y = transform[1];
            double xpadding = transform[2], ypadding = transform[3];
            float r = 0.0F;
            if (lastAfterSort instanceof ServicePoint) {
                ServicePoint lastServicePoint = (ServicePoint) lastAfterSort;
                r = lastServicePoint.getRotation();
            } else if (container instanceof ServiceWithLine) {
                ServiceWithLine serviceWithLine = (ServiceWithLine) container;
                x += lineLength + margin;
                // With no services yet, the point lines up with the topmost queue (smallest y).
                // Subtracting ypadding cancels the step added when y is set, so the point ends
                // level with that queue, 80 units to its right plus xpadding.
                if (lastAfterSort == null) {
                    if (!serviceWithLine.getQueues().isEmpty()) {
                        AbstractGraphicalElement topElement = serviceWithLine.getQueues().get(0);

                        for (AbstractGraphicalElement line : serviceWithLine.getQueues()) {
                            if (line.getY() < topElement.getY()) {
                                topElement = line;
                            }
                        }

                        y = topElement.getY() - ypadding;
                        x = topElement.getX() + lineLength + margin;
                    }
                }
            }

            // The element is built with OM8.newAME in the container that getParentContainer
            // returns for the Services, not in the Services itself.
            AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(container);
            ServicePoint created = (ServicePoint) OM8.newAME(ServicePoint.class, om_parent);
            created.setX(x + xpadding);
            created.setY(y + ypadding);
            created.setRotation(r);
            return created;
        }
    }

    /**
     * Only existing ServiceLines take part in the layout, so service points in the same container
     * do not affect where the line goes. Returns null for a non-Services parent.
     */
    public static ServiceLine createServiceLine(IContainer parent) {
        if (!(parent instanceof Services)) {
            return null;
        } else {
            Services container = (Services) parent;
            double[] transform = new double[4];
            List<ServiceLine> elements = new LinkedList();
            Iterator i = container.getServices().iterator();

            while (i.hasNext()) {
                AbstractMarkup services = (AbstractMarkup) i.next();
                if (services instanceof ServiceLine) {
                    elements.add((ServiceLine) services);
                }
            }

            AbstractGraphicalElement lastAfterSort = computeLayout(container, transform, elements);
            double x = transform[0], y = transform[1];
            double xpadding = transform[2], ypadding = transform[3];
            // Default line vector (20, 0); replaced by the last line's vector so new lines copy
            // its direction and length.
            double dx = spacing;
            double dy = 0.0;
            if (lastAfterSort instanceof ServiceLine) {
                ServiceLine lastServiceLine = (ServiceLine) lastAfterSort;
                dx = lastServiceLine.getDX();
                dy = lastServiceLine.getDY();
            }

            if (container instanceof ServiceWithLine) {
                ServiceWithLine line = (ServiceWithLine) container;
                // lastAfterSort is null whenever no ServiceLine exists, even if service points
                // exist, so the first line is placed beside the topmost queue. The y - ypadding
                // offset cancels the step added at creation.
                if (lastAfterSort == null && !line.getQueues().isEmpty()) {
                    AbstractGraphicalElement topElement = line.getQueues().get(0);

                    for (AbstractGraphicalElement q : line.getQueues()) {
                        if (q.getY() < topElement.getY()) {
                            topElement = q;
                        }
                    }

                    y = topElement.getY() - ypadding;
                    x = topElement.getX() + lineLength + margin;
                }
            }

            AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(container);
            ServiceLine created = (ServiceLine) OM8.newAME(ServiceLine.class, om_parent);
            created.setX(x + xpadding);
            created.setY(y + ypadding);
            created.setDX(dx);
            created.setDY(dy);
            // For a ServiceWithLine the flag is set only when the type is LINEAR and bidirectional
            // is on, so it is false otherwise; other containers leave the new line's default.
            if (container instanceof ServiceWithLine) {
                ServiceWithLine line = (ServiceWithLine) container;
                created.setBidirectional(line.getServiceType() == ServiceWithLineTypeEnum.LINEAR && line.isBidirectional());
            }

            return created;
        }
    }

    /**
     * Does no layout. Unlike the service factories it throws for a wrong parent type instead of
     * returning null.
     */
    protected static Escalator createEscalator(IContainer parent) {
        if (parent instanceof EscalatorGroup) {
            EscalatorGroup container = (EscalatorGroup) parent;
            AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(container);
            Escalator created = (Escalator) OM8.newAME(Escalator.class, om_parent);
            return created;
        } else {
            throw new RuntimeException("Internal error: Invalid container: " + parent);
        }
    }

    protected static OverheadCraneBridge createCraneBridge(IContainer parent) {
        if (parent instanceof OverheadCrane) {
            OverheadCrane container = (OverheadCrane) parent;
            AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(container);
            OverheadCraneBridge created = (OverheadCraneBridge) OM8.newAME(OverheadCraneBridge.class, om_parent);
            // Receives the crane's bridge count as it stands when the callback runs, which is
            // before this bridge has been added.
            MaterialUtilities.setupBridgeParameters(created, container.getNumberOfBridges(), container);
            return created;
        } else {
            throw new RuntimeException("Internal error: Invalid container: " + parent);
        }
    }

    /**
     * Returns a new flat x,y array of six points, two triples, each a corner followed by two
     * handles. LINE puts corners at x = 0 and x = lineLength along the x axis; SERPENTINE adds
     * handles 10 above and below each corner. Callers may rotate the array in place.
     */
    private static double[] queueShapePoints(ServiceWithLineQueueTypeEnum type) {
        switch (type) {
            case LINE:
                // line
                return new double[] {0., 0., -25., 0., 25., 0., +lineLength, 0., 15., 0., 0., 0.};
            case SERPENTINE:
                // serpentine
                return new double[] {0., 0., 0., -10., 0., +10., +lineLength, 0., +lineLength, -10., +lineLength, +10.};
            default:
                // Any other value throws; a null type throws NullPointerException from the enum
                // switch.
                throw new IllegalStateException();
        }
    }

    /**
     * Casts the parent to Services without a check. Order: layout over queues of the same
     * direction, fall back to the topmost service, copy the last queue's shape, shift the first
     * reversed queue, add the step, then align with the first service that has no queue.
     */
    public static AbstractQueuePath createQueuePath(IContainer parent, boolean reversed, ServiceWithLineQueueTypeEnum type) {
        double[] transform = new double[4];
        double x, y;
        x = y = 0.;

        // create default line from origin
        PointList pl = new PrecisionPointList(queueShapePoints(type));

        // modify location according to layout
        Services container = (Services) parent;
        if (container instanceof ServiceWithLine) {
            ServiceWithLine serviceWithLine = (ServiceWithLine) container;
            List<AbstractQueuePath> queues = reversed ? serviceWithLine.getReversedQueues() : serviceWithLine.getQueues();
            AbstractGraphicalElement lastAfterSort = computeLayout(container, transform, queues);
            double xpadding = 0, ypadding = 0;

            x = transform[0];
            y = transform[1];
            xpadding = transform[2];
            ypadding = transform[3];

            // if no queues but services, place over most upper
            if (lastAfterSort == null && !serviceWithLine.getServices().isEmpty()) {
                AbstractGraphicalElement topElement = serviceWithLine.getServices().get(0);

                for (AbstractGraphicalElement q : serviceWithLine.getServices()) {
                    if (q.getY() < topElement.getY()) {
                        topElement = q;
                    }
                }

                y = topElement.getY() - ypadding;
                if (reversed) {
                    x = topElement.getX() - lineLength - margin - spacing;
                } else {
                    x = topElement.getX() - lineLength - margin;
                }
            }

            // take the shape of the last queue, if any
            if (lastAfterSort instanceof QueueLine) {
                QueueLine last = (QueueLine) lastAfterSort;
                PointList lastPL = last.getPointList();
                pl = lastPL.getCopy();
            } else if (lastAfterSort instanceof QueueSerpentine) {
                QueueSerpentine last = (QueueSerpentine) lastAfterSort;
                PointList lastPL = last.getPointList();
                pl = lastPL.getCopy();
            }

            // the first reversed queue is shifted to the other side of the services
            if (lastAfterSort == null && reversed) {
                x += 2 * lineLength + margin;
            }

            x += xpadding;
            y += ypadding;

            List<? extends AbstractServiceUnit> serviceList = serviceWithLine.getServices();

            // align the new queue with the next service without a queue
            int ind = queues.size();
            if (ind < serviceList.size()) {
                AbstractServiceUnit serviceUnit = serviceList.get(ind);
                AbstractQueuePath serviceQueuePath = createQueuePathFromMarkup(parent, serviceUnit, reversed, type);

                PrecisionPoint pt = new PrecisionPoint();
                AbstractQueuePath prevQueue = queues.isEmpty() ? null : queues.get(queues.size() - 1);
                // For the first queue, position and shape come entirely from the service-derived
                // path, replacing everything computed above.
                if (prevQueue == null) {
                    x = serviceQueuePath.getX();
                    y = serviceQueuePath.getY();
                    pl = (PointList) serviceQueuePath.getPointList().getCopy();
                } else {
                    // Later queues reuse the previous queue's shape, shifted so its last corner
                    // (index size-3) lands on the service's queue start. Example: start (200,80)
                    // and corner (60,0) give x 140, y 80.
                    pl = (PointList) prevQueue.getPointList().getCopy();
                    placeQueueStart(pt, serviceUnit, reversed);
                    PrecisionPoint prevPt = new PrecisionPoint();
                    pl.getPoint(prevPt, pl.size() - 3);
                    x = pt.x - prevPt.x;
                    y = pt.y - prevPt.y;
                }
            }
        }

        AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(container);
        AbstractQueuePath created = null;

        // Only LINE and SERPENTINE create an element; the shape in pl is set whatever its source.
        switch (type) {
            case LINE:
                created = (QueueLine) OM8.newAME(QueueLine.class, om_parent);
                break;
            case SERPENTINE:
                created = (QueueSerpentine) OM8.newAME(QueueSerpentine.class, om_parent);
                break;
        }

        created.setX(x);
        created.setY(y);
        created.setReversed(reversed);
        created.setPointList(pl);
        return created;
    }

    /**
     * Casts the parent to Services. From a line it takes the line's start and the angle from the x
     * axis to (dx,dy); from a point it copies position and rotation; other markup leaves the
     * defaults.
     */
    public static ServicePoint createServicePointFromMarkup(IContainer parent, AbstractMarkup markup) {

        Services node = (Services) parent;
        AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(node);
        ServicePoint created = (ServicePoint) OM8.newAME(ServicePoint.class, om_parent);

        if (markup instanceof ServiceLine) {
            ServiceLine serviceLine = (ServiceLine) markup;
            double x = serviceLine.getX();
            double y = serviceLine.getY();
            double rotation = GeometryUtils.getAngleBetween(GeometryUtils.unitX, new Vector(serviceLine.getDX(), serviceLine.getDY()));
            created.setX(x);
            created.setY(y);
            created.setRotation((float) rotation);
        }

        if (markup instanceof ServicePoint) {
            ServicePoint servicePoint = (ServicePoint) markup;
            created.setX(servicePoint.getX());
            created.setY(servicePoint.getY());
            created.setRotation(servicePoint.getRotation());
        }

        return created;
    }

    /**
     * From a point it builds a vector of length spacing (20) along the point's rotation, turned
     * about the origin; from a line it copies start and vector. Bidirectional comes from the
     * argument in every case.
     */
    public static ServiceLine createServiceLineFromMarkup(IContainer parent, AbstractMarkup markup, boolean bidirectional) {
        Services node = (Services) parent;
        AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(node);
        ServiceLine created = (ServiceLine) OM8.newAME(ServiceLine.class, om_parent);

        if (markup instanceof ServicePoint) {
            ServicePoint servicePoint = (ServicePoint) markup;
            float r = servicePoint.getRotation();
            double dx = spacing;
            double dy = 0.0;

            // adjust by rotation
            {
                // rotatePoints works on the array in place, so the rotated vector is read back
                // from pts.
                double[] pts = new double[] {dx, dy};
                GeometryUtils.rotatePoints(pts, r, 0.0, 0.0);
                dx = pts[0];
                dy = pts[1];
            }

            created.setDX(dx);
            created.setDY(dy);
            created.setX(servicePoint.getX());
            created.setY(servicePoint.getY());
        } else if (markup instanceof ServiceLine) {
            ServiceLine serviceLine = (ServiceLine) markup;
            created.setX(serviceLine.getX());
            created.setY(serviceLine.getY());
            created.setDX(serviceLine.getDX());
            created.setDY(serviceLine.getDY());
        }

        created.setBidirectional(bidirectional);
        return created;
    }

    /**
     * Builds a queue placed for the given markup. For services it rotates the default shape, moves
     * it to the queue start, reverses its order and makes it relative to its new first point.
     */
    protected static AbstractQueuePath createQueuePathFromMarkup(IContainer parent, AbstractMarkup placeAfterThis, final boolean reversed, ServiceWithLineQueueTypeEnum queueType) {
        Services node = (Services) parent;
        AbstractContainerElement om_parent = ObjModelUtils.getParentContainer(node);
        AbstractQueuePath created = null;

        switch (queueType) {
            case LINE:
                created = (QueueLine) OM8.newAME(QueueLine.class, om_parent);
                break;
            case SERPENTINE:
                created = (QueueSerpentine) OM8.newAME(QueueSerpentine.class, om_parent);
                break;
        }

        created.setReversed(reversed);
        double[] pts = queueShapePoints(queueType);

        if (placeAfterThis instanceof AbstractQueuePath) {
            QueueLine line = (QueueLine) placeAfterThis;
            PointList shape = new PrecisionPointList(pts);
            // After an existing queue the new one goes 2·60 + 2·20 + 20 = 180 units to the right
            // at the same y, keeping the unrotated default shape.
            double dx = 2 * lineLength + 2 * margin + spacing;
            created.setX(line.getX() + dx);
            created.setY(line.getY());
            created.setPointList(shape);
        } else if (placeAfterThis instanceof ServiceLine) {
            ServiceLine serviceLine = (ServiceLine) placeAfterThis;
            Vector orientation = new Vector(serviceLine.getDX(), serviceLine.getDY());
            // sign is 1 for reversed and -1 otherwise, so angleRel is 0 reversed and 180 forward:
            // forward queues point away from the service's front.
            final byte sign = reversed ? (byte) 1 : (byte) -1;
            double angleRel = 90. - sign * 90.;
            double angle = angleRel + GeometryUtils.getAngleBetween(GeometryUtils.unitX, orientation);
            PrecisionPoint pt = new PrecisionPoint();
            placeQueueStart(pt, serviceLine, reversed);
            // Rotates about the origin, where the shape's first corner lies, before moving it, so
            // that corner lands exactly on pt.
            GeometryUtils.rotatePoints(pts, (float) angle, 0.0, 0.0);
            PointList shape = new PrecisionPointList(pts);
            shape.translate(pt);

            // After reversePoints the first point of the list becomes the queue's absolute x,y,
            // and toRelativePoints expresses the list against it.
            shape = PathGeometry.reversePoints(shape);
            Point p2 = shape.getFirstPoint();
            shape = PathGeometry.toRelativePoints(shape);
            created.setX(p2.x);
            created.setY(p2.y);
            created.setPointList(shape);
        } else if (placeAfterThis instanceof ServicePoint) {
            ServicePoint servicePoint = (ServicePoint) placeAfterThis;
            float r = servicePoint.getRotation();

            final byte sign = reversed ? (byte) 1 : (byte) -1;

            float angleRel = 90.f - sign * 90.f;
            // Same 0 or 180 offset as for lines, added to the point's rotation.
            float angle = r + angleRel;

            double rad = Math.toRadians(angle);
            Vector orientation = new Vector(Math.cos(rad), Math.sin(rad));
            PrecisionPoint servicePosition = new PrecisionPoint();
            // Gives the start point margin away from the service point along the same angle that
            // turns the shape.
            placeQueueStart(servicePosition, servicePoint, reversed);

            // rotate
            {
                GeometryUtils.rotatePoints(pts, angle, 0.0, 0.0);
            }

            // move to queue start
            PointList shape = new PrecisionPointList(pts);
            shape.translate(servicePosition);

            shape = PathGeometry.reversePoints(shape);
            Point p2 = shape.getFirstPoint();

            shape = PathGeometry.toRelativePoints(shape);
            created.setX(p2.x);
            created.setY(p2.y);
            created.setPointList(shape);
        }

        return created;
    }

    /**
     * Writes the queue start into pt and leaves pt untouched for other service types. Line at
     * (100,50) with vector (40,0): forward gives (80,50), reversed gives (120,50) + (40,0) =
     * (160,50). Point at (100,50) with rotation 0: forward (80,50), reversed (120,50).
     */
    protected static double placeQueueStart(PrecisionPoint pt, AbstractServiceUnit fromElement, final boolean reversed) {
        final byte sign = reversed ? (byte) 1 : (byte) -1;
        double factor = 0.0;
        if (fromElement instanceof ServiceLine) {
            ServiceLine serviceLine = (ServiceLine) fromElement;
            Vector sv = GeometryUtils.normalize(new Vector(serviceLine.getDX(), serviceLine.getDY()));
            pt.setPreciseX(serviceLine.getX() + sign * margin * sv.x);
            pt.setPreciseY(serviceLine.getY() + sign * margin * sv.y);
            if (reversed) {
                pt.translate(serviceLine.getDX(), serviceLine.getDY());
            }
        } else if (fromElement instanceof ServicePoint) {
            ServicePoint servicePoint = (ServicePoint) fromElement;
            float r = servicePoint.getRotation();
            double rad = Math.toRadians(r + (90.0 - sign * 90.0));
            Vector orientation = new Vector(Math.cos(rad), Math.sin(rad));
            pt.setPreciseX(servicePoint.getX() + margin * orientation.x);
            pt.setPreciseY(servicePoint.getY() + margin * orientation.y);
        }
        return factor;
    }

    /**
     * Converts queues right away when the commands are built; every delete command in out comes
     * before every create command. Each queue must be of the other type, or convertQueue throws.
     */
    protected static void recreateQueues(ServiceWithLine service, ServiceWithLineQueueTypeEnum type, Collection<ICommand> out) {
        List<AbstractQueuePath> movedB = new ArrayList<>(service.getQueues().size());
        service.getQueues().forEach(three -> {
            // The converted queue is built with the service as its parent, while the command only
            // adds it later.
            final AbstractQueuePath converted = convertQueue(service, three, type);
            movedB.add(converted);
            out.add(PropertyChangeCommandFactory.createDeleteCommand(three));
        });
        List<AbstractQueuePath> movedR = new ArrayList<>(service.getReversedQueues().size());
        service.getReversedQueues().forEach(three -> {
            final AbstractQueuePath converted = convertQueue(service, three,
                type);
            movedB.add(converted);
            out.add(PropertyChangeCommandFactory.createDeleteCommand(three));
        });

        movedB.forEach(three ->
            out.add(PropertyChangeCommandFactory.createCreateCommand(service, three)));
        movedR.forEach(three ->
            out.add(PropertyChangeCommandFactory.createCreateCommand(service, three)));
    }

    /**
     * Converts only serpentine to line or line to serpentine; asking for a queue's own type throws
     * IllegalStateException, e.g. LINE with a QueueLine.
     */
    public static AbstractQueuePath convertQueue(ServiceWithLine service, AbstractQueuePath queue, ServiceWithLineQueueTypeEnum type) {
        switch (type) {
            case LINE:
                if (queue instanceof QueueSerpentine) {
                    QueueSerpentine serpentine = (QueueSerpentine) queue;
                    return convertSerpentineToLine(service, serpentine);
                }
                break;
            case SERPENTINE:
                if (queue instanceof QueueLine) {
                    QueueLine line = (QueueLine) queue;
                    return convertLineToSerpentine(service, line);
                }
                break;
        }

        throw new IllegalStateException();
    }

    private static QueueLine convertSerpentineToLine(ServiceWithLine service, QueueSerpentine input) {
        // Copies name, direction and position, so only the shape changes.
        QueueLine res = (QueueLine) OM8.newAME(QueueLine.class, service);
        res.setName(input.getName());
        res.setReversed(input.isReversed());
        res.setX(input.getX());
        res.setY(input.getY());
        res.setZ(input.getZ());

        // out shape
        PointList pl = new PointList3D();

        // curEl is the previous corner; its handle pair is added only once the next corner
        // arrives, so each corner is followed by its handles.
        Vector3D curEl = null;
        Vector3D nextEl;

        // take every third point (the corner points of the serpentine)
        PointList inPL = input.getPointList();
        // Corners are every third point. Handles of margin on either side, horizontally, are
        // inserted after each corner, so n corners give 3n points. Two corners give 6 points, the
        // same layout queueShapePoints uses. Points must be Vector3D, or the cast throws.
        for (int i = 0; i < inPL.size(); i += 3) {
            nextEl = ((PointList3D) inPL).get(i);
            if (null != curEl) {
                // control points around the previous corner
                PrecisionPoint p1 = new PrecisionPoint(ServiceLayoutProcessor.margin, 0.);
                p1.translate(curEl.getX(), curEl.getY());
                PrecisionPoint p2 = new PrecisionPoint(-ServiceLayoutProcessor.margin, 0.);
                p2.translate(curEl.getX(), curEl.getY());
                pl.addPoint(p1);
                pl.addPoint(p2);
            }

            pl.addPoint(new PrecisionPoint(nextEl.getX(), nextEl.getY()));
            if (null == curEl) {
                curEl = nextEl;
            } else {
                // only last
                if (i == inPL.size() - 3) {
                    // The last corner gets its handles at once, because no later corner would add
                    // them.
                    PrecisionPoint p1 = new PrecisionPoint(ServiceLayoutProcessor.margin, 0.);
                    p1.translate(nextEl.getX(), nextEl.getY());
                    PrecisionPoint p2 = new PrecisionPoint(-ServiceLayoutProcessor.margin, 0.);
                    p2.translate(nextEl.getX(), nextEl.getY());
                    pl.addPoint(p1);
                    pl.addPoint(p2);
                }

                curEl = nextEl;
            }
        }

        // Replaces the horizontal placeholder handles with points along each segment, so the
        // handles follow the line's direction.
        adjustAllCorners(pl);

        res.setPointList(pl);
        return res;
    }

    /**
     * Each corner of the line becomes a triple: the corner and two side points that together span
     * serpentineWidth. Inputs with fewer than six points give an empty shape.
     */
    private static QueueSerpentine convertLineToSerpentine(ServiceWithLine service, QueueLine input) {
        QueueSerpentine res = (QueueSerpentine) OM8.newAME(QueueSerpentine.class, service);
        res.setName(input.getName());
        res.setReversed(input.isReversed());
        res.setX(input.getX());
        res.setY(input.getY());
        res.setZ(input.getZ());

        // out shape
        PointList pl = new PointList3D();

        PrecisionPoint curEl = null;
        PrecisionPoint nextEl;
        PrecisionPoint[] segm = null;
        PrecisionPoint[] prevSegment = null;

        // take every third point (the corner points of the line)
        PointList inPL = input.getPointList();
        for (int i = 0; i < inPL.size(); i += 3) {
            // A new PrecisionPoint each time keeps curEl and nextEl from pointing to the same
            // object; getPoint fills and returns the passed point.
            nextEl = (PrecisionPoint) inPL.getPoint(new PrecisionPoint(), i);
            if (null == curEl) {
                curEl = nextEl;
                continue;
            }

            segm = new PrecisionPoint[] {curEl, nextEl};
            // direction of the current segment
            double a1 = (segm[1].preciseX() - segm[0].preciseX());
            double a2 = (segm[1].preciseY() - segm[0].preciseY());
            double angle = Math.atan2(a2, a1);

            final double sin = Math.sin(angle);
            final double cos = Math.cos(angle);
            // i == 3 is the first segment. Example: segment (0,0)→(60,0) has angle 0, giving
            // (0,0), (0,-10), (0,10), the same as the default serpentine triple.
            if (i == 3) {
                // first point
                PrecisionPoint pa = new PrecisionPoint(segm[0].preciseX(), segm[0].preciseY());
                PrecisionPoint s1 = new PrecisionPoint(0., -serpentineWidth * 0.5);
                s1.setPreciseLocation(s1.preciseX() * cos - s1.preciseY() * sin, s1.preciseX() * sin + s1.preciseY() * cos);
                s1.translate(pa.preciseX(), pa.preciseY());

                PrecisionPoint s2 = new PrecisionPoint(0., +serpentineWidth * 0.5);
                s2.setPreciseLocation(s2.preciseX() * cos - s2.preciseY() * sin, s2.preciseX() * sin + s2.preciseY() * cos);
                s2.translate(pa.preciseX(), pa.preciseY());

                // set each third
                pl.addPoint(pa);
                pl.addPoint(s1);
                pl.addPoint(s2);
            }

            // inner corner between the previous and the current segment
            if (null != prevSegment) {
                PrecisionPoint pa = new PrecisionPoint(segm[0].preciseX(), segm[0].preciseY());
                double prev_x1 = prevSegment[0].preciseX();
                double prev_y1 = prevSegment[0].preciseY();
                double prev_x2 = prevSegment[1].preciseX();
                double prev_y2 = prevSegment[1].preciseY();
                double x2 = segm[1].preciseX();
                double y2 = segm[1].preciseY();

                double ang = angleBetween(prevSegment, segm);

                // The width line at an inner corner lies on the bisector and grows as the turn
                // sharpens: straight through (ang = π) gives 20, a right angle gives 20/sin(π/4) ≈
                // 28.3.
                double l = Math.abs(serpentineWidth / Math.sin(ang / 2.));

                // line from left to right
                PrecisionPoint s1 = new PrecisionPoint(-l * 0.5, 0.d);
                PrecisionPoint s2 = new PrecisionPoint(+l * 0.5, 0.d);

                final int sideOfLine = sideOfLine(prev_x1, prev_y1, prev_x2, prev_y2, x2, y2);
                double ang2 = angle;
                // Picks the bisector on the side the path turns to; with collinear corners (0)
                // both formulas give angle + π/2, perpendicular to the segment.
                if (sideOfLine >= 0) {
                    ang2 += ang * 0.5;
                } else if (sideOfLine < 0) {
                    ang2 += Math.PI - ang * 0.5;
                }

                // now ang2 means slope of width line for the second corner
                double sin1 = Math.sin(ang2);
                double cos1 = Math.cos(ang2);

                s1.setPreciseLocation(s1.preciseX() * cos1 - s1.preciseY() * sin1, s1.preciseX() * sin1 + s1.preciseY() * cos1);
                s1.translate(pa.preciseX(), pa.preciseY());
                s2.setPreciseLocation(s2.preciseX() * cos1 - s2.preciseY() * sin1, s2.preciseX() * sin1 + s2.preciseY() * cos1);
                s2.translate(pa.preciseX(), pa.preciseY());

                // set each third
                pl.addPoint(pa);
                pl.addPoint(s1);
                pl.addPoint(s2);

            }


            // only last
            if (i == inPL.size() - 3) {

                // last point
                PrecisionPoint pa = new PrecisionPoint(segm[1].preciseX(), segm[1].preciseY());
                PrecisionPoint s1 = new PrecisionPoint(0., -serpentineWidth * 0.5);
                s1.setPreciseLocation(s1.preciseX() * cos - s1.preciseY() * sin, s1.preciseX() * sin + s1.preciseY() * cos);
                s1.translate(pa.preciseX(), pa.preciseY());

                PrecisionPoint s2 = new PrecisionPoint(0., +serpentineWidth * 0.5);
                s2.setPreciseLocation(s2.preciseX() * cos - s2.preciseY() * sin, s2.preciseX() * sin + s2.preciseY() * cos);
                s2.translate(pa.preciseX(), pa.preciseY());

                // set each third
                pl.addPoint(pa);
                pl.addPoint(s1);
                pl.addPoint(s2);
            }

            curEl = nextEl;
            if (null == prevSegment) {
                // copy
                prevSegment = new PrecisionPoint[] {segm[0], segm[1]};
            } else {
                prevSegment[0] = segm[0];
                prevSegment[1] = segm[1];
            }
        }

        res.setPointList(pl);
        return res;
    }

    /**
     * Measures the angle at the shared corner between the first segment reversed and the second,
     * in radians from 0 to π; straight continuation gives π. A zero-length segment divides by
     * zero.
     */
    private static double angleBetween(PrecisionPoint[] from, PrecisionPoint[] to) {
        double dot =  ((from[0].preciseX() - from[1].preciseX())*(to[1].preciseX() - to[0].preciseX()) + (from[0].preciseY() - from[1].preciseY())*(to[1].preciseY() - to[0].preciseY()) );
        dot /= from[0].getDistance(from[1]) * to[0].getDistance(to[1]);
        return Math.acos(dot);
    }

    /**
     * Returns 1, -1 or 0, matching the sign of the cross product (b−a)×(p−a). Example: a (0,0), b
     * (10,0), p (5,5) gives 1. Near-vertical and near-horizontal lines (within 1e-6) use direct
     * comparisons.
     */
    private static int sideOfLine(double xa, double ya, double xb, double yb, double x, double y)
    {
        // Get proper rotation
        if(Math.abs(xb - xa) < 1.e-6) {
            // Vertical line
            if(x < xb) {
                return yb > ya ? 1 : -1;
            } else if(x > xb) {
                return yb > ya ? -1 : 1;
            } else {
                return 0;
            }
        } else if(Math.abs(yb - ya) < 1.e-6) {
            // Horizontal line
            if(y < yb) {
                return xb > xa ? -1 : 1;
            } else if(y > yb) {
                return xb > xa ? 1 : -1;
            } else {
                return 0;
            }
        } else {
            // Get line values
            double tan = (yb - ya) / (xb - xa);
            double intercept = ya - tan * xa;

            // Get Y position on line of X
            double yl = tan * x + intercept;

            // Check on which side the y is
            if(tan != 0.0) {
                if(y > yl) {
                    return xb > xa ? 1 : -1;
                } else if(y < yl) {
                    return xb > xa ? -1 : 1;
                } else {
                    return 0;
                }
            } else {
                // Horizontal line; already handled above
                return 0;
            }
        }
    }

    /**
     * Each corner call rewrites its own second handle and the next corner's first handle, wrapping
     * at the end. For six points: corner 0 sets points 2 and 4, corner 3 sets points 5 and 1, so
     * each handle is written once.
     */
    public static void adjustAllCorners(PointList pl) {
        for (int i = 0; i < pl.size(); i += 3) {
            adjustCorner(i, pl);
        }
    }

    /**
     * Only indices that are multiples of 3 are corners; any other index is ignored. A negative
     * index counts from the end, so -3 means m - 3. Points must be PrecisionPoint, or the casts
     * throw.
     */
    public static void adjustCorner(int cornerIndex, PointList pl) {
        int m = pl.size();
        if (cornerIndex % 3 != 0) {
            return;
        }
        if (cornerIndex < 0) {
            cornerIndex += m;
        }

        PrecisionPoint inp1, inp2, offset, outp1, outp2;
        inp1 = (PrecisionPoint) pl.getPoint(cornerIndex);
        // Wraps modulo m, so the last corner pairs with the first.
        inp2 = (PrecisionPoint) pl.getPoint((cornerIndex + 3) % m);

        // compute adjusted points
        offset = GeometryUtils.normalize(new Vector(inp1, inp2)).toPoint();
        // Fixed 25 units, independent of margin. Corners (0,0) and (60,0) give handles at (25,0)
        // and (35,0).
        offset.performScale(25.0);
        outp1 = new PrecisionPoint(inp1);
        outp1.translate(offset);
        offset.performScale(-1.0);
        outp2 = new PrecisionPoint(inp2);
        outp2.translate(offset);

        // Index +2 is this corner's second handle and +4 the next corner's first, both measured 25
        // units inward along the segment.
        pl.setPoint(outp1, (cornerIndex + 2) % m);
        pl.setPoint(outp2, (cornerIndex + 4) % m);
    }
}
