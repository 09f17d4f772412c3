/*
 * Builds and reshapes the markup elements of service groups: service points, service lines, queue
 * paths, escalators and crane bridges. createServicePoint, createServiceLine and createQueuePath
 * place a new element beside its siblings through computeLayout. computeLayout returns the last
 * sibling in position order and fills a four-slot array with an anchor and a step; the caller adds
 * the step to the anchor. The adjust methods compare a requested count with the current one and
 * append create or delete commands to a caller's collection; the create commands use factories
 * that call back into this class. Queue and control-point lists are flat point lists in groups of
 * three: an endpoint followed by two ports or control points. convertQueues swaps queues between
 * line and serpentine form, and the static spacing fields are shared by all of this and read at
 * each call.
 */
package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.draw2d.geometry.Point;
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
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for all Services property commands
 */
abstract class ServiceCommandsBase extends NamedPropertyHandler<Services>
{
    /**
     * Reach of a queue template from its origin (the 60 in both templates), also added into the
     * gaps between services and queues in createServicePoint, createServiceLine, createQueuePath
     * and createQueueFromMarkup.
     */
    protected static double queueOffset = 60;
    /**
     * Lane width used by lineToSerpentine: end ports sit half of it (10) to either side of the
     * path, and corner ports are sized from it.
     */
    protected static double serpentineSpacing = 20.0;

    /**
     * Length of a service line made from a service point, and an extra step back for a reversed
     * queue anchored to a service in createQueuePath.
     */
    protected static double lineLength = 20.0;
    /**
     * Gap kept between a group or unit and its neighbours: added after the group's X in
     * computeLayout, used as the distance in offsetPointForUnit, and as the placeholder port
     * offset in serpentineToLine.
     */
    protected static double pointMargin = 20.0;

    /**
     * Returns six x,y pairs, two groups of three points, for the queue kind. Each call builds a
     * new array, which matters because createQueueFromMarkup rotates the result in place. Any kind
     * other than LINE or SERPENTINE throws IllegalStateException.
     */
    private static double[] queueTemplatePoints(ServiceWithLineQueueTypeEnum type)
    {
        switch (type)
        {
            case LINE:
                return new double[] {
                        0.0    , 0.0 , //left
                        -25.0  , 0.0 , //left
                        25.0   , 0.0 , // right
                        queueOffset , 0.0 , //right
                        15, 0 , //middle opening
                        0.0    , 0.0 //middle opening
                };
            case SERPENTINE:
                return new double[] {
                        0.0, 0, //center
                        0.0, -10.0, //center opening top
                        0.0, 10.0,  //center opening bottom
                        queueOffset, 0.0, //center front
                        queueOffset, -10, //opening top
                        queueOffset, 10 //opening bottom
                };
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Places a new service point after all of the group's existing services, points and lines
     * alike; returns null when the container is not a Services. The point takes the anchor plus
     * the step from computeLayout, and the last sorted service's rotation when that service is a
     * point. Example: a line group at (100,50) without a waiting area and with no services or
     * queues gives anchor (120,50) and step (0,20); the 80 shift below makes x 200, so the point
     * lands at (200,70) with rotation 0.
     */
    public static ServicePoint createServicePoint(IContainer model)
    {
        if(model instanceof Services)
        {
            ServicePoint point = null;
            Services services = (Services)model;

            double[] queueLayout = new double[4];
            AbstractMarkup newElem = null;
            // queueLayout receives anchor x, anchor y, step x and step y in slots 0 to 3.
            AbstractGraphicalElement lastElem = computeLayout(services, queueLayout, services.getServices());
            double x = queueLayout[0];
            double y = queueLayout[1];

            double angle = 0;

            double dx = queueLayout[2];
            double dy = queueLayout[3];

            if(lastElem instanceof ServicePoint)
            {
                ServicePoint lastPoint = (ServicePoint) lastElem;
                angle = lastPoint.getRotation();
            }
            else if(services instanceof ServiceWithLine)
            {
                ServiceWithLine sequentialService = (ServiceWithLine)services;
                // For line groups the anchor moves queueOffset plus pointMargin (80) to the right
                // whenever the last sorted service is not a point, so this happens both with no
                // services and after a service line.
                x = x + queueOffset +pointMargin;

                // With no services yet, the point is lined up with the queue of smallest Y: y is
                // set to that Y minus the step so the later y + dy lands exactly on it, and x goes
                // 80 past the queue.
                if(lastElem == null && !sequentialService.getQueues().isEmpty())
                {
                    AbstractGraphicalElement lastInList = sequentialService.getQueues().get(0);

                    for(AbstractGraphicalElement elem : sequentialService.getQueues())
                    {
                        if(elem.getY() < lastInList.getY())
                        {
                            lastInList = elem;
                        }
                    }

                    y = lastInList.getY() - dy;
                    x = lastInList.getX() + queueOffset + pointMargin;
                }
            }

            // The element is created in the group's parent container rather than in the group
            // itself.
            AbstractContainerElement container = ObjModelUtils.getParentContainer(services);
            point = (ServicePoint) ModelElementFactory.createElement(ServicePoint.class, container);
            point.setX(x + dx);
            point.setY(y + dy);
            point.setRotation((float) angle);

            return point;
        }
        return null;
    }

    /**
     * Factory for the create commands of adjustEscalators: builds an escalator in the parent
     * container of the group. Any other container type throws RuntimeException.
     */
    protected static Escalator createEscalator(IContainer model)
    {
        if(model instanceof EscalatorGroup)
        {
            EscalatorGroup serviceWDestination = (EscalatorGroup)model;
            AbstractContainerElement c = ObjModelUtils.getParentContainer(serviceWDestination);
            Escalator e = ModelElementFactory.createElement(Escalator.class, c);

            return e;
        }
        throw new RuntimeException("Internal error: Invalid container: " + model);
    }

    /**
     * Factory for the create commands of adjustBridges: builds a bridge in the crane's parent
     * container and has MaterialUtilities set it up from the crane and its current bridge count.
     * Any other container throws RuntimeException.
     */
    protected static OverheadCraneBridge createCraneBridge(IContainer model)
    {
        if(model instanceof OverheadCrane)
        {
            OverheadCrane crane = (OverheadCrane)model;
            AbstractContainerElement c = ObjModelUtils.getParentContainer(crane);
            OverheadCraneBridge b = ModelElementFactory.createElement(OverheadCraneBridge.class, c);

            MaterialUtilities.setupBridgeParameters(b, crane.getNumberOfBridges(), crane);

            return b;
        }
        throw new RuntimeException("Internal error: Invalid container: " + model);
    }

    /**
     * Places a new service line after the group's existing lines, ignoring service points, and
     * copies the last line's DX,DY so the new line keeps its direction; with no line yet the
     * direction is (lineLength, 0). Returns null when the container is not a Services.
     */
    public static ServiceLine createServiceLine(IContainer element)
    {
        if(element instanceof Services)
        {
            ServiceLine line = null;
            Services services = (Services)element;
            double[] layout = new double[4];

            // Only ServiceLine children feed the layout, so a group that holds points but no lines
            // starts from the group's default anchor.
            List<AbstractMarkup> containedObject = new LinkedList<AbstractMarkup>();
            for(AbstractMarkup e : services.getServices())
            {
                if(e instanceof ServiceLine)
                {
                    containedObject.add(e);
                }
            }

            AbstractGraphicalElement lastElem = computeLayout(services, layout, containedObject);
            double x = layout[0];
            double y = layout[1];

            double dx = layout[2];
            double dy = layout[3];

            double lineDX = lineLength;
            double lineDY = 0;

            if(lastElem instanceof ServiceLine)
            {
                ServiceLine lastLine = (ServiceLine) lastElem;
                lineDX = lastLine.getDX();
                lineDY = lastLine.getDY();
            }


			// Same anchoring as createServicePoint: with no lines yet, y is pre-shifted by minus
			// the step so y + dy equals the topmost queue's Y, and x goes 80 past it. Unlike
			// createServicePoint, there is no 80 shift once lines exist.
			if(services instanceof ServiceWithLine && lastElem == null && !((ServiceWithLine)services).getQueues().isEmpty())
			{
				ServiceWithLine sequential = (ServiceWithLine)services;
				AbstractGraphicalElement lastInList = ((ServiceWithLine)services).getQueues().get(0);
				for(AbstractGraphicalElement elem : sequential.getQueues())
				{
					if(elem.getY() < lastInList.getY())
					{
						lastInList = elem;
					}
				}
				y = lastInList.getY() - dy;
				x = lastInList.getX() + queueOffset + pointMargin;
			}

            AbstractContainerElement container = ObjModelUtils.getParentContainer(services);
            line = ModelElementFactory.createElement(ServiceLine.class, container);

            line.setX(x + dx);
            line.setY(y + dy);
            line.setDX(lineDX);
            line.setDY(lineDY);

            if(services instanceof ServiceWithLine)
            {
                ServiceWithLine sequential = (ServiceWithLine)services;
                // Bidirectional only when the group is of LINEAR type and has its bidirectional
                // flag set; other Services keep the factory's default.
                line.setBidirectional(sequential.getServiceType() == ServiceWithLineTypeEnum.LINEAR && sequential.isBidirectional());
            }

            return line;
        }
        return null;
    }

    /**
     * Appends commands that bring the forward or reversed queue list to num entries: one create
     * command per missing queue, or one delete per surplus queue taken from the tail. Example: 5
     * queues and num 3 deletes the queues at index 4 and then 3; num equal to the size adds
     * nothing. The commands are only collected here.
     */
    protected static void adjustQueues(ServiceWithLine destinations, int num, boolean isReversed, Collection<ICommand> commands)
    {
        List<? extends AbstractQueuePath> queues = isReversed ? destinations.getReversedQueues() : destinations.getQueues();
        int n = queues.size();

        for (int i = 1; i <= num - n; i++)
        {
            // The factory reads the group's queue type when it is invoked, not when the command is
            // built, and passes the direction on to createQueuePath.
            CommandCallback<AbstractQueuePath> factory = isReversed ?
                    model -> createQueuePath(model, true, destinations.getQueueType()) :
                    model -> createQueuePath(model, false, destinations.getQueueType());
            commands.add(PropertyChangeCommandFactory.createCreateCommand(destinations, factory));
        }

        for (int i = 1; i <= -num + n; i++)
        {
            // i running from 1 picks indexes n-1, n-2 and so on, so deletes go from the end of the
            // list backwards.
            commands.add(PropertyChangeCommandFactory.createDeleteCommand(queues.get(n - i)));
        }
    }

    /**
     * Same count matching as adjustQueues for an escalator group: missing escalators get create
     * commands built with createEscalator, and surplus ones are deleted from the end of the list.
     */
    protected static void adjustEscalators(EscalatorGroup destinations, int num, Collection<ICommand> commands)
    {
        List<Escalator> escalators = destinations.getEscalators();
        int n = escalators.size();

        for (int i = 1; i <= num - n; i++)
        {
            commands.add(PropertyChangeCommandFactory.createCreateCommand(destinations, model -> createEscalator(model)));
        }

        for (int i = 1; i <= -(num - n); i++)
        {
            commands.add(PropertyChangeCommandFactory.createDeleteCommand(escalators.get(n - i)));
        }
    }

    /**
     * Same count matching for a crane's bridges. A width update for the crane is then always
     * appended as the last command, even when the count is unchanged.
     */
    protected static void adjustBridges(OverheadCrane crane, int num, Collection<ICommand> commands)
    {
        List<OverheadCraneBridge> escalators = crane.getBridges();
        int n = escalators.size();

        for (int i = 1; i <= num - n; i++)
        {
            commands.add(PropertyChangeCommandFactory.createCreateCommand(crane, model -> createCraneBridge(model)));
        }

        for (int i = 1; i <= -(num - n); i++)
        {
            commands.add(PropertyChangeCommandFactory.createDeleteCommand(escalators.get(n - i)));
        }
        commands.add(new UpdateOverheadCraneWidthCommand(crane));
    }

    /**
     * Builds a queue path of the given kind, placed after the group's existing queues of the same
     * direction. It starts from the template and copies the last queue's shape if there is one; if
     * a service sits at the index equal to the number of such queues, the queue is fitted to that
     * service instead. Services that are not line groups get the bare template at (0,0), and a
     * model that is not a Services fails the cast below.
     */
    protected static AbstractQueuePath createQueuePath(IContainer model, boolean isReversed, ServiceWithLineQueueTypeEnum type)
    {
        double[] queueLayout = new double[4];
        AbstractMarkup newElem = null;
        double elemDX = 0.0;
        double elemDY = 0.0;

        double x = 0.0;
        double y = 0.0;

        PointList pointList = new PrecisionPointList(queueTemplatePoints(type));

        Services destinations = (Services)model;

        if(destinations instanceof ServiceWithLine)
        {
            ServiceWithLine sequentialService = (ServiceWithLine)destinations;
            List<? extends AbstractQueuePath> containedObject = isReversed ? sequentialService.getReversedQueues() : sequentialService.getQueues();

            // Only queues of the requested direction go into the layout, so forward and reversed
            // queues are placed independently of each other.
            AbstractGraphicalElement lastElem = computeLayout(destinations, queueLayout, containedObject);
            elemDX = 0.0;
            elemDY = 0.0;

            double dx = queueLayout[0];
            double dy = queueLayout[1];
            double offX = queueLayout[2];
            double offY = queueLayout[3];

            // With no queue of this direction yet, the start comes from the service of smallest Y:
            // 80 to its left for forward queues, and 100 to its left for reversed ones before the
            // shift below.
            if(lastElem == null && !sequentialService.getServices().isEmpty())
            {
                AbstractGraphicalElement lastInList = sequentialService.getServices().get(0);

                for(AbstractGraphicalElement elem : sequentialService.getServices())
                {
                    if(elem.getY() < lastInList.getY())
                    {
                        lastInList = elem;
                    }
                }
                dy = lastInList.getY() - offY;
                if(isReversed)
                {
                    dx = lastInList.getX() - queueOffset - pointMargin - lineLength;
                }
                else
                {
                    dx = lastInList.getX() - queueOffset - pointMargin;
                }
            }

            if(lastElem instanceof QueueLine)
            {
                QueueLine lastLine = (QueueLine) lastElem;
                pointList = lastLine.getPointList().getCopy();
            }
            else if(lastElem instanceof QueueSerpentine)
            {
                QueueSerpentine lastSerpentine = (QueueSerpentine) lastElem;
                pointList = lastSerpentine.getPointList().getCopy();
            }

            // A first reversed queue is pushed 140 (2 * 60 + 20) to the right. When anchored to a
            // service, this nets 40 to the service's right, against 80 to its left for a forward
            // queue.
            if(lastElem == null && isReversed)
            {
                dx += 2*queueOffset + pointMargin;
            }

            x = dx + offX;
            y = dy + offY;

            List<? extends AbstractMarkup> services = sequentialService.getServices();
            // st is both the number of queues in this direction and the index of the service the
            // next queue should serve, so a queue is fitted to a service only while services
            // outnumber queues.
            int st = containedObject.size();
            if(st < services.size())
            {
                AbstractServiceUnit queue = (AbstractServiceUnit) services.get(st);
                // The queue built from the service supplies position and points only when no
                // earlier queue exists; otherwise only the offset point below is used.
                AbstractQueuePath markupQueue = createQueueFromMarkup(destinations, queue, isReversed, type);
                PrecisionPoint prevPoint = new PrecisionPoint();

                AbstractQueuePath lastQueue = containedObject.isEmpty() ? null : containedObject.get(containedObject.size() - 1);
                if(lastQueue == null)
                {
                    x = markupQueue.getX();
                    y = markupQueue.getY();
                    pointList = (PointList) markupQueue.getPointList().getCopy();
                }
                else
                {
                    // The last queue's shape is reused and moved so that its point at index
                    // size-3, the first point of its final group, lands on the service's offset
                    // point: x + tmp.x equals prevPoint.x. Example: offset point (150,40) and
                    // point (60,0) give position (90,40).
                    pointList = (PointList) lastQueue.getPointList().getCopy();

                    // TODO: ??? Findout if this offset calculation is ok
                    offsetPointForUnit(prevPoint, queue, isReversed);

                    PrecisionPoint tmpPoint = new PrecisionPoint();
                    pointList.getPoint(tmpPoint, pointList.size() - 3);

                    x = prevPoint.x - tmpPoint.x;
                    y = prevPoint.y - tmpPoint.y;
                }
            }
        }

        AbstractContainerElement container = ObjModelUtils.getParentContainer(destinations);
        AbstractQueuePath path = null;

        // The element class follows the requested kind, while the copied points may come from an
        // earlier queue of either kind.
        switch (type)
        {
            case LINE:
                path = (AbstractQueuePath) ModelElementFactory.createElement(QueueLine.class, container);
                break;
            case SERPENTINE:
                path = (AbstractQueuePath) ModelElementFactory.createElement(QueueSerpentine.class, container);
                break;
        }

        path.setX(x);
        path.setY(y);
        path.setReversed(isReversed);
        path.setPointList(pointList);

        return path;
    }

	/**
	 * Works out where the next element of a row goes and returns the last element in sorted order,
	 * or null for an empty list. computed needs at least four slots: the anchor in [0],[1] (the
	 * last element's position, or a default beside the group) and the step to add in [2],[3]. The
	 * list is copied before sorting, so the caller's order is kept.
	 */
	protected static AbstractGraphicalElement computeLayout(Services destinations, double[] computed, List<? extends AbstractGraphicalElement> list)
	{
		AbstractGraphicalElement lastElem = null;
		double spacing = 20.0;
		double elemDX = 0.0;
		double elemDY = spacing;

	    // Default anchor for an empty row: pointMargin to the right of the group's position, at
	    // its Y.
	    double dx = destinations.getX() + pointMargin;
	    double dy = destinations.getY();

        // Area groups anchor to the right of their waiting area instead: the largest X and
        // smallest Y of its points are added to the group position, plus pointMargin in X and
        // minus 10 in Y. Example: a group at (100,100) with area points spanning x 0..80 and y
        // -20..30 gives anchor (200,70).
        if (isAreaService(destinations)) {
            double maxX = Double.NEGATIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
            PointList pointList = destinations.getWaitingArea().getPointList();
            PrecisionPoint point = new PrecisionPoint();
            for (int i = 0; i < pointList.size(); i++) {
                pointList.getPoint(point, i);
                if (maxX < point.preciseX()) {
                    maxX = point.preciseX();
                }
                if (minY > point.preciseY()) {
                    minY = point.preciseY();
                }
            }
            dx = destinations.getX() + maxX + pointMargin;
            dy = destinations.getY() + minY - 10;
        }

	    List<AbstractGraphicalElement> containedObject = new ArrayList<AbstractGraphicalElement>(list);

	    // For each compared pair, orders by X when their X gap exceeds their Y gap, and by Y
	    // otherwise, so a horizontal row sorts by increasing X and a vertical one by increasing Y.
	    Collections.sort(containedObject, new Comparator<AbstractGraphicalElement>()
        {
            @Override
            public int compare(AbstractGraphicalElement o1, AbstractGraphicalElement o2)
            {
                double dx = o1.getX() - o2.getX();
                double dy = o1.getY() - o2.getY();
                if(Math.abs(dx) > Math.abs(dy))
                {
                    return Double.compare(o1.getX(), o2.getX());
                }
                else
                {
                    return Double.compare(o1.getY(), o2.getY());
                }
            }
        });

	    // The last sorted element becomes the anchor, so callers add the step to the far end of
	    // the row.
	    if(containedObject.size() > 0)
	    {
	        lastElem = containedObject.get(containedObject.size() - 1);
	        dx = lastElem.getX();
	        dy = lastElem.getY();
	    }

        // With one element, the step defaults to (0, 20) and turns sideways to (20, 0) when the
        // element runs vertically. That is a queue line with more than five points whose points 0
        // and 3 differ in X by at most the threshold, or a service line whose DX is within the
        // threshold; a horizontal queue line keeps (0, 20).
        if(containedObject.size() == 1)
        {
            double threshold = 1; // threshold for finding paths as horizontal or vertical
            if(lastElem instanceof QueueLine)
            {
                QueueLine lastLine = (QueueLine) lastElem;
                PointList list1 = lastLine.getPointList();

                if(list1.size() > 5)
                {
                    Point first = list1.getPoint(0);
                    // Points 0 and 3 are the first two endpoints of the queue's groups of three.
                    Point second = list1.getPoint(3);

                    if(Math.abs(second.preciseX() - first.preciseX()) <= threshold)
                    {
                        elemDX = spacing;
                        elemDY = 0.0;
                    }
                    else if(Math.abs(second.preciseY() - first.preciseY()) <= threshold)
                    {
                        elemDX = 0.0;
                        elemDY = spacing;
                    }
                }

            }
            else if(lastElem instanceof ServiceLine)
            {
                ServiceLine lastLine = (ServiceLine) lastElem;

                if(Math.abs(lastLine.getDX()) <= threshold)
                {
                    elemDX = spacing;
                    elemDY = 0.0;
                }
                else if(Math.abs(lastLine.getDX()) <= threshold)
                {
                    elemDX = 0.0;
                    elemDY = spacing;
                }
            }
        }
        else if(containedObject.size() >= 2)
        {
            // With two or more elements, the step repeats the gap between the last two sorted
            // ones. Example: elements at (100,50) and (100,90) give anchor (100,90) and step
            // (0,40).
            AbstractGraphicalElement beforeLastElem = containedObject.get(containedObject.size() - 2);
            elemDX = dx - beforeLastElem.getX();
            elemDY = dy - beforeLastElem.getY();
        }

	    computed[0] = dx;
	    computed[1] = dy;

	    // Each step component is clamped to 200 in size, keeping its sign, so a gap of 300 becomes
	    // 200; the anchor is stored before this and is not clamped.
	    double max = 200;
	    if(Math.abs(elemDX) > max)
	    {
	    	elemDX = max * Math.signum(elemDX);
	    }

	    if(Math.abs(elemDY) > max)
	    {
	    	elemDY = max * Math.signum(elemDY);
	    }

	    computed[2] = elemDX;
	    computed[3] = elemDY;

	    return lastElem;
	}

    /**
     * Turns a service markup into a new service point in the group's parent container. A line
     * gives its start position and the angle of its DX,DY direction from the X axis; a point is
     * copied. Any other markup leaves the factory defaults.
     */
    protected static ServicePoint createPointFromMarkup(IContainer destinations, AbstractMarkup markupService)
    {
        AbstractContainerElement container = ObjModelUtils.getParentContainer((Services)destinations);
        ServicePoint point = (ServicePoint) ModelElementFactory.createElement(ServicePoint.class, container);

        if(markupService instanceof ServiceLine)
        {
            ServiceLine line = (ServiceLine) markupService;

            double x = line.getX();
            double y = line.getY();
            double angle = GeometryUtils.getAngleBetween(GeometryUtils.unitX, new Vector(line.getDX(), line.getDY()));
            point.setX(x);
            point.setY(y);
            point.setRotation((float) angle);
        }

        if(markupService instanceof ServicePoint)
        {
            ServicePoint servicePoint = (ServicePoint) markupService;
            point.setX(servicePoint.getX());
            point.setY(servicePoint.getY());
            point.setRotation(servicePoint.getRotation());
        }

        return point;
    }

    /**
     * Turns a service markup into a new service line in the group's parent container: from a
     * point, a line of length lineLength starting at the point; from a line, a copy of position
     * and direction. Bidirectional is set from isReversed in every case.
     */
    protected static ServiceLine createLineFromMarkup(IContainer destinations, AbstractMarkup markupService, boolean isReversed)
    {
        AbstractContainerElement container = ObjModelUtils.getParentContainer((Services)destinations);
        ServiceLine optionalShape = (ServiceLine) ModelElementFactory.createElement(ServiceLine.class, container);

        if(markupService instanceof ServicePoint)
        {
            ServicePoint point = (ServicePoint) markupService;
            float angle = point.getRotation();

            // The vector (lineLength, 0) is rotated about the origin by the point's rotation and
            // becomes the line's DX,DY.
            double[] arr = new double[] {lineLength, 0.0};

            GeometryUtils.rotatePoints(arr, angle, 0, 0);
            double dx = arr[0];
            double dy = arr[1];

            optionalShape.setDX(dx);
            optionalShape.setDY(dy);
            optionalShape.setX(point.getX());
            optionalShape.setY(point.getY());

        }
        else if(markupService instanceof ServiceLine)
        {
            ServiceLine line = (ServiceLine) markupService;
            optionalShape.setX(line.getX());
            optionalShape.setY(line.getY());
            optionalShape.setDX(line.getDX());
            optionalShape.setDY(line.getDY());
        }

        optionalShape.setBidirectional(isReversed);

        return optionalShape;
    }

    /**
     * Builds a queue of kind t for a service, in the group's parent container. After a queue
     * markup, the template is placed 180 (2*60 + 2*20 + 20) to its right at the same Y. For a
     * service line or point, the template is rotated by the unit's direction, plus 180 for forward
     * queues, and moved to the point from offsetPointForUnit.
     */
    protected static AbstractQueuePath createQueueFromMarkup(IContainer destinations, AbstractMarkup markupService, boolean isReversed, ServiceWithLineQueueTypeEnum t)
    {
        AbstractContainerElement container = ObjModelUtils.getParentContainer((Services)destinations);
        AbstractQueuePath queue = null;
        switch (t)
        {
            case LINE:
                queue = (AbstractQueuePath) ModelElementFactory.createElement(QueueLine.class, container);
                break;
            case SERPENTINE:
                queue = (AbstractQueuePath) ModelElementFactory.createElement(QueueSerpentine.class, container);
                break;
        }
        queue.setReversed(isReversed);

        double[] template = queueTemplatePoints(t);

        if(markupService instanceof AbstractQueuePath)
        {
            QueueLine queueLine = (QueueLine) markupService;
            PrecisionPointList pointList = new PrecisionPointList(template);

            double dlen = (queueOffset*2 + pointMargin*2 + lineLength);
            queue.setX(queueLine.getX() + dlen);
            queue.setY(queueLine.getY());
            queue.setPointList(pointList);

        }
        else if(markupService instanceof ServiceLine)
        {
            ServiceLine line = (ServiceLine) markupService;
            Vector vx = new Vector(line.getDX(), line.getDY());
            // mult is 1 for reversed and -1 for forward, so 90 - 90*mult adds 0 or 180 to the
            // line's angle: a forward queue's template points against the line's direction.
            int mult  = isReversed ? 1 : -1;
            double angle =  90 - 90 *mult  + GeometryUtils.getAngleBetween(GeometryUtils.unitX, vx);
            PrecisionPoint offsetPoint = new PrecisionPoint();
            // offsetPoint receives the attachment point: pointMargin before the line's start for
            // forward queues, and pointMargin past its end for reversed ones.
            double offsetDist = offsetPointForUnit(offsetPoint, line, isReversed);

            float fangle = (float) angle;
            GeometryUtils.rotatePoints(template, fangle, 0, 0);
            PointList pointList = new PrecisionPointList(template);
            pointList.translate(offsetPoint);

            // The template is rotated about its origin and moved to the offset point. It is then
            // reversed and split into an absolute first point, which becomes the queue position rounded to
            // integers, and a list relative to it.
            PointList list = PathGeometry.reversePoints(pointList);
            //set queue position
            Point firstPoint = list.getFirstPoint();
            PointList pathPoints = PathGeometry.toRelativePoints(list);

            queue.setX(firstPoint.x);
            queue.setY(firstPoint.y);
            queue.setPointList(pathPoints);
        }
        else if(markupService instanceof ServicePoint)
        {
            ServicePoint point = (ServicePoint) markupService;
            int mult = isReversed ? 1 : -1;
            // Adds the same 0 or 180 to the point's rotation as the line branch adds to the line's
            // angle.
            float pangle = point.getRotation() + (90f - 90f * mult);

            double langle = Math.toRadians(pangle);
            Vector dir = new Vector(Math.cos(langle), Math.sin(langle) );

            PrecisionPoint offsetPoint = new PrecisionPoint();
            offsetPointForUnit(offsetPoint, point, isReversed);

            GeometryUtils.rotatePoints(template, pangle, 0, 0);
            PointList pointList = new PrecisionPointList(template);
            pointList.translate(offsetPoint);

            // Same reverse-and-split step as in the service-line branch.
            PointList list = PathGeometry.reversePoints(pointList);
            //set queue position
            Point firstPoint = list.getFirstPoint();
            PointList pathPoints = PathGeometry.toRelativePoints(list);

            queue.setX(firstPoint.x);
            queue.setY(firstPoint.y);
            queue.setPointList(pathPoints);
        }

        return queue;
    }

    /**
     * Writes into point where a queue attaches to a service unit, and returns 0. For a line, it is
     * pointMargin back along the normalized DX,DY from the start when forward, or pointMargin
     * forward plus the whole DX,DY when reversed: a line at (100,100) with DX 40 gives (80,100)
     * and (160,100). For a point, it is pointMargin out at the rotation plus 180 or plus 0:
     * rotation 0 at (50,50) gives (30,50) and (70,50). Other units leave point untouched.
     */
    protected static double offsetPointForUnit(PrecisionPoint point, AbstractServiceUnit unit, boolean isReversed)
    {
        double dist = 0;
        int mult = isReversed ? 1 : -1;
        if(unit instanceof ServiceLine)
        {
            ServiceLine lastLine = (ServiceLine) unit;
            Vector perp = GeometryUtils.normalize(new Vector(lastLine.getDX(), lastLine.getDY()));
            point.setPreciseX(lastLine.getX() + mult * pointMargin * perp.x);
            point.setPreciseY(lastLine.getY() + mult * pointMargin * perp.y);

            if(isReversed)
            {
                // adjust offset based on line length
                point.translate(lastLine.getDX(), lastLine.getDY());
            }
        }
        else if(unit instanceof ServicePoint)
        {
            ServicePoint servicePoint = (ServicePoint) unit;
            double langle = Math.toRadians(servicePoint.getRotation() + (90.0 - mult * 90.0));
            Vector perp = new Vector(Math.cos(langle), Math.sin(langle) );
            point.setPreciseX(servicePoint.getX() + pointMargin * perp.x);
            point.setPreciseY(servicePoint.getY() + pointMargin * perp.y);
        }
        return dist;
    }

    /**
     * Registers the element name with Services as the handled type in NamedPropertyHandler.
     */
    public ServiceCommandsBase(String elementName)
    {
        super(elementName, Services.class);
    }

    /**
     * A ServiceWithArea yields true, and so does a ServiceWithLine of POINT type with its waiting
     * area enabled.
     */
    protected static boolean isAreaService(Services service) {
        if (service instanceof ServiceWithArea) {
            return true;
        } else if (service instanceof ServiceWithLine) {
            if (((ServiceWithLine) service).getServiceType() == ServiceWithLineTypeEnum.POINT && ((ServiceWithLine) service).isWaitingAreaEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces every queue of the group, forward and reversed, with a converted copy of kind t.
     * All delete commands come first in list order, then the create commands, forward copies
     * before reversed ones. Every queue must be of the other kind, since convertQueue throws
     * IllegalStateException for one that already matches t. The copies are built while the
     * commands are collected.
     */
    protected static void convertQueues(ServiceWithLine service, ServiceWithLineQueueTypeEnum t,
                                        Collection<ICommand> commands) {
        List<AbstractQueuePath> paths = new ArrayList<>(service.getQueues().size());
        service.getQueues().forEach(
                x -> {
                    paths.add(convertQueue(service, x, t));
                    commands.add(PropertyChangeCommandFactory.createDeleteCommand(x));
                }
        );

        List<AbstractQueuePath> reversedPaths = new ArrayList<>(service.getReversedQueues().size());
        service.getReversedQueues().forEach(
                x -> {
                    // Converted reversed queues are gathered into paths as well, so they follow
                    // the forward ones in the create order.
                    paths.add(convertQueue(service, x, t));
                    commands.add(PropertyChangeCommandFactory.createDeleteCommand(x));
                }
        );

        paths.forEach(
                x -> commands.add(PropertyChangeCommandFactory.createCreateCommand(service, x))
        );
        reversedPaths.forEach(
                x -> commands.add(PropertyChangeCommandFactory.createCreateCommand(service, x))
        );
    }

    /**
     * Dispatches to serpentineToLine or lineToSerpentine; any other pairing of target kind and
     * queue class throws IllegalStateException.
     */
    private static AbstractQueuePath convertQueue(ServiceWithLine service, AbstractQueuePath queuePath, ServiceWithLineQueueTypeEnum t) {
        switch (t) {
            case LINE:
                if (queuePath instanceof QueueSerpentine) {
                    return serpentineToLine(service, (QueueSerpentine) queuePath);
                }
                break;
            case SERPENTINE:
                if (queuePath instanceof QueueLine) {
                    return lineToSerpentine(service, (QueueLine) queuePath);
                }
                break;
        }
        throw new IllegalStateException();
    }

    /**
     * Builds a queue line with the serpentine's name, direction flag and position, created in the
     * group itself. Each serpentine endpoint (every third point) is kept and followed by two
     * placeholder ports pointMargin to either side in X, giving one group of three per endpoint.
     * updateControlPoints then overwrites every placeholder with control points along the new
     * segments.
     */
    private static QueueLine serpentineToLine(ServiceWithLine service, QueueSerpentine queue) {

        // 1. create new queue
        QueueLine queueLine = ModelElementFactory.createElement(QueueLine.class, service);

        // 2. initialize everything common
        queueLine.setName(queue.getName());
        queueLine.setReversed(queue.isReversed());
        queueLine.setX(queue.getX());
        queueLine.setY(queue.getY());
        queueLine.setZ(queue.getZ());

        // 3. process point list
        PrecisionPoint lastEndpoint = null;
        PrecisionPoint currentEndpoint = null;

        double x1, y1, x2, y2;
        x1 = y1 = x2 = y2 = 0;

        // 3.1 holds the point list to be set
        PointList listToSet = new PointList3D();

        // 3.2 get source point list
        PointList serpentineList = queue.getPointList();

        for (int idx = 0; idx < serpentineList.size(); idx += 3) {
            // The cast requires the stored list to hand back PrecisionPoint instances.
            currentEndpoint = (PrecisionPoint) serpentineList.getPoint(idx);

            // Ports for the previous endpoint are added only now, after that endpoint and before
            // the current one, which keeps each endpoint followed by its two ports.
            if (lastEndpoint != null) {
                // 3.3 left port
                PrecisionPoint entrance = new PrecisionPoint(pointMargin, 0.0);
                entrance.translate(lastEndpoint.preciseX(), lastEndpoint.preciseY());
                // 3.4 right port
                PrecisionPoint exit = new PrecisionPoint(-pointMargin, 0.0);
                exit.translate(lastEndpoint.preciseX(), lastEndpoint.preciseY());
                // 3.4 add ports around endpoint if it's not last endpoint
                listToSet.addPoint(entrance);
                listToSet.addPoint(exit);
            }

            // The endpoint is copied into a new point rather than shared with the serpentine's
            // list.
            listToSet.addPoint(new PrecisionPoint(currentEndpoint.preciseX(), currentEndpoint.preciseY()));

            if (lastEndpoint == null) {
                lastEndpoint = currentEndpoint;
            } else {
                // 3.3 if it's the last point in queue (endpoint), add two ports around it
                if (idx == serpentineList.size() - 3) {
                    // 3.3 left port
                    PrecisionPoint entrance = new PrecisionPoint(pointMargin, 0.0);
                    entrance.translate(currentEndpoint.preciseX(), currentEndpoint.preciseY());
                    // 3.4 right port
                    PrecisionPoint exit = new PrecisionPoint(-pointMargin, 0.0);
                    exit.translate(currentEndpoint.preciseX(), currentEndpoint.preciseY());
                    // 3.4 add ports around last endpoint
                    listToSet.addPoint(entrance);
                    listToSet.addPoint(exit);
                }

                lastEndpoint = currentEndpoint;
            }
        }

        // Example: endpoints (0,0) and (100,0) get control points (25,0) and (75,0) at indexes 2
        // and 4; the closing segment back to the first endpoint fills index 5 with (75,0) and
        // index 1 with (25,0).
        updateControlPoints(listToSet);
        queueLine.setPointList(listToSet);
        // 4. return new queue
        return queueLine;
    }

    /**
     * Builds a serpentine with the line's name, direction flag and position, created in the group
     * itself, with one group of three per line endpoint: the endpoint, then two ports. The first
     * and last endpoints get ports half of serpentineSpacing to either side, perpendicular to
     * their segment. Each inner endpoint becomes a corner whose ports lie on the bend's bisector.
     * A line with a single endpoint yields an empty list.
     */
    private static QueueSerpentine lineToSerpentine(ServiceWithLine service, QueueLine queue) {
        // 1. create new queue
        QueueSerpentine queueSerpentine = ModelElementFactory.createElement(QueueSerpentine.class, service);

        // 2. initialize everything common
        queueSerpentine.setName(queue.getName());
        queueSerpentine.setReversed(queue.isReversed());
        queueSerpentine.setX(queue.getX());
        queueSerpentine.setY(queue.getY());
        queueSerpentine.setZ(queue.getZ());

        // 3. process point list
        Double angle;
        PrecisionPoint lastEndpoint = null;
        PrecisionPoint currentEndpoint = null;
        PrecisionPoint[] pairOfRelevantEndpoints = null;
        PrecisionPoint[] previousPairOfRelevantEndpoints = null;

        double x1, y1, x2, y2;
        x1 = y1 = x2 = y2 = 0;

        // 3.1 holds the point list to be set
        PointList listToSet = new PointList3D();

        // 3.2 get source point list
        PointList queueList = queue.getPointList();

        for (int idx = 0; idx < queueList.size(); idx += 3) {
            currentEndpoint = (PrecisionPoint) queueList.getPoint(idx);

            if (lastEndpoint == null) {
                lastEndpoint = currentEndpoint;
            } else {
                pairOfRelevantEndpoints = new PrecisionPoint[]{lastEndpoint, currentEndpoint};
                // 3.3 get segment angle
                angle = Math.atan2(currentEndpoint.preciseY() - lastEndpoint.preciseY(),
                        currentEndpoint.preciseX() - lastEndpoint.preciseX());
                double sin = Math.sin(angle);
                double cos = Math.cos(angle);

                // idx 3 marks the first segment, so the first endpoint's group is written before
                // any corner. Rotating (0, -10) and (0, 10) by the segment angle puts the ports 10
                // to each side of the segment; for angle 0 they are 10 above and below in Y.
                if (idx == 3) {
                    // 3.4 we have new endpoint, create new port section
                    PrecisionPoint newEndpoint = new PrecisionPoint(lastEndpoint.x, lastEndpoint.y);
                    PrecisionPoint newEndpointTopPort = new PrecisionPoint(0.0, -serpentineSpacing * 0.5f);
                    newEndpointTopPort.setPreciseLocation(newEndpointTopPort.preciseX() * cos - newEndpointTopPort.preciseY() * sin, newEndpointTopPort.preciseX() * sin + newEndpointTopPort.preciseY() * cos);
                    newEndpointTopPort.translate(newEndpoint.preciseX(), newEndpoint.preciseY());
                    PrecisionPoint newEndpointBottomPort = new PrecisionPoint(0.0, serpentineSpacing * 0.5f);
                    newEndpointBottomPort.setPreciseLocation(newEndpointBottomPort.preciseX() * cos - newEndpointBottomPort.preciseY() * sin, newEndpointBottomPort.preciseX() * sin + newEndpointBottomPort.preciseY() * cos);
                    newEndpointBottomPort.translate(newEndpoint.preciseX(), newEndpoint.preciseY());
                    // 3.5 add section to list
                    listToSet.addPoint(newEndpoint);
                    listToSet.addPoint(newEndpointTopPort);
                    listToSet.addPoint(newEndpointBottomPort);
                }

                // From the second segment on, lastEndpoint is the shared vertex and aa is the
                // angle between the two segments there. The ports sit hypote/2 out on either side,
                // with hypote = 20 / sin(aa/2), so each port stays 10 from both segments, as at
                // the ends. Example: (0,0), (100,0), (200,0) gives aa = pi, hypote 20, side 0, a =
                // pi/2, and ports (100,-10) and (100,10).
                if (previousPairOfRelevantEndpoints != null) {
                    // 3.6 there were already two previous points, create corner
                    PrecisionPoint newEndpoint = new PrecisionPoint(lastEndpoint.x, lastEndpoint.y);
                    double aa = angleBetween(previousPairOfRelevantEndpoints, pairOfRelevantEndpoints);
                    double hypote = Math.abs(serpentineSpacing / Math.sin(aa / 2.0));
                    PrecisionPoint newEndpointLeftPort = new PrecisionPoint(-hypote * 0.5, 0.0);
                    PrecisionPoint newEndpointRightPort = new PrecisionPoint(hypote * 0.5, 0.0);
                    // Both choices of a put the port axis on the corner's bisector; side picks
                    // which of its two directions, and so which port comes first.
                    int side = sideOfLine(previousPairOfRelevantEndpoints[0].preciseX(), previousPairOfRelevantEndpoints[0].preciseY(), previousPairOfRelevantEndpoints[1].preciseX(), previousPairOfRelevantEndpoints[1].preciseY(), pairOfRelevantEndpoints[1].preciseX(), pairOfRelevantEndpoints[1].preciseY());
                    double a = (double) angle;
                    if (side >= 0) {
                        a += aa * 0.5;
                    } else if (side < 0) {
                        a += Math.PI - aa * 0.5;
                    }

                    double sina = Math.sin(a);
                    double cosa = Math.cos(a);
                    // 3.7 position points
                    newEndpointLeftPort.setPreciseLocation(newEndpointLeftPort.preciseX() * cosa - newEndpointLeftPort.preciseY() * sina, newEndpointLeftPort.preciseX() * sina + newEndpointLeftPort.preciseY() * cosa);
                    newEndpointLeftPort.translate(newEndpoint.preciseX(), newEndpoint.preciseY());
                    newEndpointRightPort.setPreciseLocation(newEndpointRightPort.preciseX() * cosa - newEndpointRightPort.preciseY() * sina, newEndpointRightPort.preciseX() * sina + newEndpointRightPort.preciseY() * cosa);
                    newEndpointRightPort.translate(newEndpoint.preciseX(), newEndpoint.preciseY());
                    // 3.8 add section to list
                    listToSet.addPoint(newEndpoint);
                    listToSet.addPoint(newEndpointLeftPort);
                    listToSet.addPoint(newEndpointRightPort);
                }

                // The last segment's far endpoint closes the list with perpendicular ports at that
                // segment's angle. With only two endpoints, this block and the first-segment block
                // run in the same pass.
                if (idx == queueList.size() - 3) {
                    // 3.9 top port
                    PrecisionPoint newEndpoint = new PrecisionPoint(currentEndpoint.x, currentEndpoint.y);
                    PrecisionPoint newEndpointTopPort = new PrecisionPoint(0.0, -serpentineSpacing * 0.5f);
                    newEndpointTopPort.setPreciseLocation(newEndpointTopPort.preciseX() * cos - newEndpointTopPort.preciseY() * sin, newEndpointTopPort.preciseX() * sin + newEndpointTopPort.preciseY() * cos);
                    newEndpointTopPort.translate(newEndpoint.preciseX(), newEndpoint.preciseY());
                    // 3.10 bottom port
                    PrecisionPoint newEndpointBottomPort = new PrecisionPoint(0.0, serpentineSpacing * 0.5f);
                    newEndpointBottomPort.setPreciseLocation(newEndpointBottomPort.preciseX() * cos - newEndpointBottomPort.preciseY() * sin, newEndpointBottomPort.preciseX() * sin + newEndpointBottomPort.preciseY() * cos);
                    newEndpointBottomPort.translate(newEndpoint.preciseX(), newEndpoint.preciseY());
                    // 3.11 add section to list
                    listToSet.addPoint(newEndpoint);
                    listToSet.addPoint(newEndpointTopPort);
                    listToSet.addPoint(newEndpointBottomPort);
                }

                // 3.12 adjust points, save last endpoint and previous pair of relevant endpoints
                lastEndpoint = currentEndpoint;
                if (previousPairOfRelevantEndpoints == null) {
                    previousPairOfRelevantEndpoints = new PrecisionPoint[]{pairOfRelevantEndpoints[0], pairOfRelevantEndpoints[1]};
                } else {
                    previousPairOfRelevantEndpoints[0] = pairOfRelevantEndpoints[0];
                    previousPairOfRelevantEndpoints[1] = pairOfRelevantEndpoints[1];
                }
            }
        }

        queueSerpentine.setPointList(listToSet);
        // 4. return new queue
        return queueSerpentine;
    }

    /**
     * Angle in radians, 0 to pi, between segment a taken backwards and segment b taken forwards,
     * which is the angle at their shared vertex when a ends where b starts. A straight
     * continuation gives pi and a right-angle turn pi/2. A zero-length segment makes the divisor
     * zero and the result NaN.
     */
    private static double angleBetween(PrecisionPoint[] a, PrecisionPoint[] b) {
        double seg1x = a[0].preciseX() - a[1].preciseX();
        double seg1y = a[0].preciseY() - a[1].preciseY();
        double seg2x = b[1].preciseX() - b[0].preciseX();
        double seg2y = b[1].preciseY() - b[0].preciseY();
        double dotProduct = seg1x * seg2x + seg1y * seg2y;
        double norm = a[0].getDistance(a[1]) * b[0].getDistance(b[1]);
        return Math.acos(dotProduct / norm);
    }

    /**
     * Returns 1, -1 or 0 for which side of the directed line from (x1,y1) to (x2,y2) the third
     * point lies on, matching the sign of (x2-x1)*(thirdY-y1) - (y2-y1)*(thirdX-x1), with 0 on the
     * line. Lines within epsilon of vertical or horizontal compare one coordinate against the end
     * point; others use slope and intercept. Example: line (0,0) to (10,0) and point (5,3) gives
     * 1.
     */
    private static int sideOfLine(double x1, double y1, double x2, double y2, double thirdX, double thirdY) {
        double epsilon = 0.000001;

        if (Math.abs(x2 - x1) < epsilon) {
            if (thirdX < x2) {
                return (y2 > y1 ? 1 : -1);
            } else if (thirdX > x2) {
                return (y2 > y1 ? -1 : 1);
            } else {
                return 0;
            }
        } else if (Math.abs(y2 - y1) < epsilon) {
            if (thirdY < y2) {
                return (x2 > x1 ? -1 : 1);
            } else if (thirdY > y2) {
                return (x2 > x1 ? 1 : -1);
            } else {
                return 0;
            }
        }

        double a = (y2 - y1) / (x2 - x1);
        double b = y1 - a * x1;
        double lineYPoint = a * thirdX + b;
        if (a != 0) {
            if (thirdY > lineYPoint) {
                return (x2 > x1 ? 1 : -1);
            } else if (thirdY < lineYPoint) {
                return (x2 > x1 ? -1 : 1);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Rebuilds the control points of a list of endpoint-plus-two groups, visiting endpoints at
     * indexes 0, 3, 6 and so on. The last endpoint is paired with the first, so the list is
     * treated as closed; an empty list is left alone.
     */
    public static void updateControlPoints(PointList pointList) {
        int nPoints = pointList.size();
        int i = 0;
        while (i < nPoints) {
            updateControlPoint(i, pointList);
            i += 3;
        }
    }

    /**
     * For the endpoint at index i, sets index i+2 to that endpoint moved 25 toward the next
     * endpoint at i+3, and index i+4 to the next endpoint moved 25 back toward it, with indexes
     * wrapping modulo the size. i must be a multiple of 3, otherwise nothing happens, and the
     * points must be PrecisionPoint instances.
     */
    public static void updateControlPoint(int i, PointList pointList) {
        int nPoints = pointList.size();

        if (i % 3 != 0) return;

        // Negative i counts from the end: -3 with 9 points maps to 6. The check above still passes
        // for it because Java's % keeps the sign and -3 % 3 is 0.
        if (i < 0) i = i + nPoints;

        PrecisionPoint segmentStart = (PrecisionPoint) pointList.getPoint(i);
        PrecisionPoint segmentEnd = (PrecisionPoint) pointList.getPoint((i + 3) % nPoints);
        Vector vector = new Vector(segmentStart, segmentEnd);
        vector = GeometryUtils.normalize(vector);
        PrecisionPoint segment = vector.toPoint();
        segment.performScale(25);
        PrecisionPoint controlStart = new PrecisionPoint(segmentStart);
        controlStart.translate(segment);
        // Flipping the scaled vector reuses it for the offset back from the segment's end.
        segment.performScale(-1);
        PrecisionPoint controlEnd = new PrecisionPoint(segmentEnd);
        controlEnd.translate(segment);

        pointList.setPoint(controlStart, (i + 2) % nPoints);
        pointList.setPoint(controlEnd, (i + 4) % nPoints);
    }

}
