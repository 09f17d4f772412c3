/*
 * Copies MireMex model elements and then repairs what a plain copy leaves wrong. cloneFields and
 * cloneValue copy @Clone-annotated fields by reflection, caching each class's per-field clone
 * mode. cloneElements, cloneList and cloneListWithRelations make clones and record each
 * original→clone pair, shadows included, in a source-clone map. restoreClonesRelations then walks
 * that map to re-point connections, action chains, states, presentations, experiment roots,
 * shadows and hide conditions at clones, add stoplines and lane connectors, and shift coordinates.
 * fixCloneCoordinates, fixElementsToPaste and restoreDimensionRelations are further passes over
 * the same map or pasted elements, so the map must be filled before any of these relink steps run.
 */
package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.AbstractComplexParameterValue;
import com.miremex.objectmodel.elements.experiment.IExperimentWithRoot;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IMovable;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.AbstractLoop;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.IAttractable;
import com.miremex.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.variables.HideCondition;
import com.miremex.objectmodel.elements.graphical.variables.IShadowable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry2;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

/**
 * Utilities for clone support of MireMex model elements.
 */
public class CloneSupport {

    private static Map<Class<?>, Map<String, Integer>> cloneModeCache = new HashMap<>();
    private static final int NOT_CLONED = 0;
    private static final int CLONE_REFERENCE = 1;
    private static final int CLONE_VALUE = 2;

    /**
     * Cloners of complex parameter values. Those values hold no element id of their own, so a
     * clone made by either one is the same: a value of the same kind with code values copied for
     * the given owner.
     */
    public static final CloneSupport DEFAULT = new CloneSupport();
    public static final CloneSupport PRESERVING_ID = new CloneSupport();

    /**
     * The instanceof chain picks the copy constructor for the runtime kind, and each constructor
     * takes the new owner first, so the copy belongs to that owner. Any other kind, null included,
     * falls through to the exception.
     */
    public AbstractComplexParameterValue cloneComplexParamValue(AbstractModelElement owner, AbstractComplexParameterValue value) {
        if (value instanceof RangeVariationParamValue) {
            return new RangeVariationParamValue(owner, (RangeVariationParamValue) value);
        } else if (value instanceof FreeformParamValue) {
            return new FreeformParamValue(owner, (FreeformParamValue) value);
        } else if (value instanceof OptimizationExperimentParamValue) {
            return new OptimizationExperimentParamValue(owner, (OptimizationExperimentParamValue) value);
        }
        throw new IllegalArgumentException("Unsupported parameter value: " + value);
    }

    /**
     * Copy values of fields annotated with {@link Clone} from one object to another one, walking the whole class
     * hierarchy. For fields with {@code cloneReference} set, a non-null value of a {@link Cloneable} or
     * {@link ICopiable} type is cloned (arrays are copied shallowly, other values via {@code copy()},
     * {@code getCopy()}, {@code clone()} or a copy-constructor). {@link ArrayList} and {@link TreeSet} values are
     * copied into new collections (with cloned elements for {@code cloneReference} fields). All other values are
     * set to the target field as they are.
     *
     * @param fromObject A source object
     * @param toObject A target object
     */
    public static void cloneFields(Object fromObject, Object toObject) {
        // The do-while walks from the runtime class up to Object, so fields declared in
        // superclasses are copied too. Each class in the chain has its own cache block keyed by
        // field name.
        try {
            // Iterating all fields in class hierarchy
            Class from = fromObject.getClass();
            do {
                // Getting cache-block for class
                Map<String, Integer> classCache = cloneModeCache.get(from);
                if (classCache == null) {
                    classCache = new HashMap<>();
                    cloneModeCache.put(from, classCache);
                }
                // Iterating declared fields in current class
                for (Field field : from.getDeclaredFields()) {
                    // Getting clone mode for field (from cache or annotation)
                    Integer cloneMode = classCache.get(field.getName());
                    // A cached NOT_CLONED skips the field before setAccessible and the annotation
                    // lookup run.
                    if (cloneMode != null && cloneMode == NOT_CLONED)
                        continue;
                    // Needed for non-public fields; without it field.get and field.set throw
                    // IllegalAccessException, and the outer catch would end the whole walk.
                    field.setAccessible(true);
                    if (cloneMode == null) {
                        Clone annotation = field.getAnnotation(Clone.class);
                        if (annotation != null)
                            cloneMode = annotation.cloneReference() ? CLONE_REFERENCE : CLONE_VALUE;
                        else
                            cloneMode = NOT_CLONED;
                        // The mode is cached under the field name for this class, so later calls
                        // for any object of the same class reuse it.
                        classCache.put(field.getName(), cloneMode);
                    }
                    if (cloneMode == NOT_CLONED)
                        continue;
                    // Cloning a field
                    boolean cloneReference = cloneMode == CLONE_REFERENCE; 
                    // The branch below is chosen by the declared field type, not the runtime
                    // value. A field declared as ArrayList is Cloneable, so it goes through
                    // cloneValue and gets a shallow clone. A field declared as List reaches the
                    // collection branch, where each element is cloned.
                    Class<?> fieldClass = field.getType();
                    Object obj = field.get(fromObject);
                    // This branch needs reference mode, a non-null value and a declared type that
                    // is Cloneable or ICopiable. Any other case falls to the
                    // copy-collection-or-assign branch.
                    if (cloneReference && obj != null && (Cloneable.class.isAssignableFrom(fieldClass)
                            || ICopiable.class.isAssignableFrom(fieldClass))) { // cloning method exists
                        try {
                            // Arrays get a new array of the same component type and length, filled
                            // by System.arraycopy, so elements are shared and not cloned. For
                            // example, a Point[3] becomes a new Point[3] holding the same three
                            // Point objects.
                            if (fieldClass.isArray()) {
                                int arraySize = Array.getLength(obj);
                                Object newArray = Array.newInstance(fieldClass.getComponentType(), arraySize);
                                System.arraycopy(obj, 0, newArray, 0, arraySize);
                                field.set(toObject, newArray);
                            } else {
                                // cloneValue receives both owners so it can reparent a cloned
                                // model element and bind code values to the target.
                                field.set(toObject, cloneValue(obj, fieldClass, fromObject, toObject));
                            }
                        } catch (Throwable e) {
                            // A failure on one field is logged and that target field keeps its old
                            // value; the loop goes on with the next field.
                            ErrorHandlingUtils.log(e);
                        }
                    } 
                    else { // copy collections, set other values as they are
                        if (obj instanceof ArrayList) {
                            @SuppressWarnings("unchecked")
                            ArrayList<Object> listObj = (ArrayList<Object>) obj;
                            // An ALObservableList source yields a new ALObservableList owned by
                            // the target and named by the field's @Property value, so such a field
                            // needs that annotation. Any other ArrayList becomes a plain ArrayList
                            // presized to the source length.
                            ArrayList<Object> clone = obj instanceof ALObservableList ? 
                                    new ALObservableList<>((AbstractModelElement) toObject, field.getAnnotation(Property.class).value()) : new ArrayList<> (listObj.size());
                            for (Object element: listObj) 
                            {
                                // In reference mode each element is cloned by its own runtime
                                // class; otherwise both lists hold the same element objects.
                                clone.add(cloneReference ? cloneValue(element,element.getClass(), fromObject, toObject) : element);
                            }
                            field.set(toObject, clone);
                        } else if (obj instanceof TreeSet) {
                            @SuppressWarnings("unchecked")
                            TreeSet<Object> setObj = (TreeSet<Object>) obj;
                            // The new TreeSet uses natural ordering, so its elements are ordered
                            // and deduplicated by their compareTo.
                            TreeSet<Object> clone = new TreeSet<> ();
                            for (Object element: setObj) 
                            {
                                clone.add(cloneReference ? cloneValue(element,element.getClass(), fromObject, toObject) : element);
                            }
                            field.set(toObject, clone);

                        } else {
                            // Every other value, including primitives, strings and null, is
                            // assigned as is, so mutable objects in value mode are shared between
                            // source and target.
                            field.set(toObject, obj);                                
                        }
                    }
                }
            } while ((from = from.getSuperclass()) != null);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            // Reflection access errors end the walk, leaving the target with only the fields
            // copied so far.
            ErrorHandlingUtils.log(e);
        }
    }

    /**
     * Clone support for values of object fields and array elements
     *
     * @param value Value to clone
     * @param valueClass Class of value
     * @param oldParent Object the value is taken from
     * @param newParent Object the clone is intended for
     * @return cloned object (null if any errors occured)
     */
    private static Object cloneValue(Object value, Class<?> valueClass, Object oldParent, Object newParent) {
        // Stays null when no cloning route works, and the caller then stores that null.
        Object clone = null;
        // Code values are copied through ModelUtilities with the new parent as owner, and only
        // when that parent is a model element. The reparenting step below does not run for them.
        if (value instanceof ICodeValue && newParent instanceof AbstractModelElement) {
            clone = ModelUtilities.processCodeValueCloning((ICodeValue) value, (AbstractModelElement) newParent);
        } else { 
            try { //getting clone method, call it
                Method cloneMethod = null;
                // The order of checks decides the route: ICopiable copy() first, then Draw2D
                // getCopy() for Point, then boxed numbers, then a public clone(). getMethod finds
                // only public methods, so an inherited protected Object.clone raises
                // NoSuchMethodException and the copy-constructor fallback runs.
                if (ICopiable.class.isAssignableFrom(valueClass)) { //ICopiable (copy) support
                    cloneMethod = valueClass.getMethod("copy");
                } else if (Point.class.isAssignableFrom(valueClass)) { //Draw2D point
                    cloneMethod = valueClass.getMethod("getCopy");
                } else if (Number.class.isAssignableFrom(valueClass)) {
                    // Boxed numbers are rebuilt from the primitive type in their static TYPE
                    // field. For Integer, TYPE is int.class, so the Integer(int) constructor is
                    // invoked and reflection unboxes the value. A Number class without TYPE, such
                    // as BigDecimal, throws here and falls to the copy constructor.
                    Class<? extends Object> primitiveClass = (Class<? extends Object>) valueClass.getField("TYPE").get(null);
                    // Returns at once and skips the reparenting step, since a number is not a
                    // model element.
                    return valueClass.getConstructor(primitiveClass).newInstance(value);
                }
                else { // Clonable (clone) support
                    cloneMethod = valueClass.getMethod("clone");
                }
                if (cloneMethod != null)
                    clone = cloneMethod.invoke(value);
            } catch (Exception e) { // no cloning method found - trying to find a copy constructor
                try {
                    // Fallback: a public constructor taking exactly the value's class, as in new
                    // Foo(Foo).
                    clone = valueClass.getConstructor(valueClass).newInstance(value);
                } catch (Exception e1) { // no cloning method (constructor) found
                    // The failure is logged with the class name, and clone stays null.
                    ErrorHandlingUtils.log(String.format("Couldn't clone %s (clone(), copy() (ICopiable interface) and copy-constructor not found)", valueClass.toString()), e1);
                }
            }

            // setting valid parent for elements
            if (value instanceof AbstractModelElement && clone instanceof AbstractModelElement) {
                AbstractModelElement element = (AbstractModelElement) value;
                AbstractModelElement cloneElement = (AbstractModelElement) clone;
                if (element.getParent() != null && element.getParent().equals(oldParent))
                    cloneElement.setParent((AbstractModelElement) newParent);
            }
        }
        return clone;
    }

    /**
     * Correct clone's coordinates for elements inside groups
     *
     * @param source IGroupable && IMovable
     * @param clone IGroupable && IMovable
     */
    public static void correctGroupedCloneCoordinates(AbstractModelElement source, AbstractModelElement clone) {
        // Both elements must be groupable and movable; anything else is rejected with an
        // exception.
        if (source instanceof IGroupable && source instanceof IMovable &&
                clone instanceof IGroupable && clone instanceof IMovable) {
            IGroupable groupable = (IGroupable) source;
            IMovable cloneMovable = (IMovable) clone;
            // The chain of enclosing groups is taken from the source element.
            Group parentGroup = groupable.getGroup();
            if (parentGroup != null) { //element is inside a group
                double x = cloneMovable.getX();
                double y = cloneMovable.getY();
                // Each enclosing group's position is added in turn up to the top. For example, a
                // clone at x=10 whose source sits in a group at x=50, nested in a group at x=100,
                // ends at x=160; y is summed the same way.
                while (parentGroup != null) {
                    x+=parentGroup.getX();
                    y+=parentGroup.getY();
                    parentGroup = parentGroup.getGroup();
                }
                ((IMovable) clone).setX(x);
                ((IMovable) clone).setY(y);
            }
        } else throw new IllegalArgumentException("Element must be IGroupable && IMovable");
    }

    /**
     * Correct coordinates of the children of a cloned container: they are shifted by the difference between
     * source and clone positions, so that their positions relative to the source stay the same.
     *
     * @param source Applicable = IContainer
     * @param clone Applicable = IContainer
     */
    public static void correctNetworkLevelCloneCoordinates(AbstractModelElement source, AbstractModelElement clone) {
        // Only the source type is checked. The clone is cast to IContainer and both elements are
        // cast to IMovable, so both must be movable containers.
        if (source instanceof IContainer) {
            IContainer cloneContainer = (IContainer) clone;
            IMovable oldMovable = (IMovable) source;
            final IMovable cloneMovable = (IMovable) clone;
            // The offset is source minus clone, and offsetChildren subtracts it, so children move
            // by the clone's displacement. For example, source x=100 and clone x=130 give
            // xOffset=-30, so a child at 110 moves to 140.
            double xOffset = oldMovable.getX() - cloneMovable.getX();
            double yOffset = oldMovable.getY() - cloneMovable.getY();
            offsetChildren(cloneContainer, xOffset, yOffset);
        } else throw new IllegalArgumentException("Element must be IContainer");
    }
    
    /**
     * Shifts every movable child and recurses into markup containers and road junctions, so nested
     * markup keeps its place relative to the moved container.
     */
    private static void offsetChildren(IContainer sourceContainer, double xOffset, double yOffset) {
        for (AbstractModelElement elem: sourceContainer.getChildren()) {
            if (elem instanceof IMovable) {
                IMovable elemIMovable = (IMovable) elem;
                elemIMovable.setX(elemIMovable.getX() - xOffset);
                elemIMovable.setY(elemIMovable.getY() - yOffset);
            }
            // A child that is neither a markup container nor a junction is shifted, but its own
            // children stay where they are.
            if (ModelUtilities.isMarkupContainer(elem) || elem instanceof RoadJunction) {
                offsetChildren((IContainer) elem, xOffset, yOffset);
            }
        }
    }

    /**
     * For cloned markup, road junction elements, groups method restore coordinates (it's important for elements inside containers/groups)
     * For cloned Parameters - HideCondition parameters. For cloned IConnections - sources and targets.
     * 
     * @param map a Map with pairs of original and cloned elements
     */
    public static void restoreClonesRelations(Map<AbstractModelElement, AbstractModelElement> map) {
        // Snapshot of the originals, used to test whether a connection end or an experiment root
        // was part of the cloned set.
        Set<AbstractModelElement> originals = map.keySet();
        for (Map.Entry<AbstractModelElement, AbstractModelElement> pair : map.entrySet()) {
            AbstractModelElement original = pair.getKey();
            AbstractModelElement clone = pair.getValue();
            // Entries with a null clone get no repair at all.
            if (clone != null) {
                // GIS map children are cloned again with child.clone(), reparented to the map
                // clone and added to it. These child clones are not put into the map.
                if (original instanceof GISMap && clone instanceof GISMap) {
                    GISMap gisMap = (GISMap) original;
                    GISMap gisMapClone = (GISMap) clone;
                    for (AbstractModelElement child : gisMap.getChildren()) {
                        AbstractModelElement childClone = child.clone();
                        childClone.setParent(gisMapClone);
                        gisMapClone.addModelElement(childClone);
                    }
                }
                // For junctions, lane connectors are added before the coordinate shift below, so
                // they are shifted with the other movable children of the junction clone.
                if (original instanceof Road) addFixedRoadStoplines(map, (Road) original);
                if (original instanceof RoadJunction) addFixedLaneConnectors(map, (RoadJunction) original);
                // Because this is an else-if chain, each element gets at most one of these
                // repairs, chosen by the first matching type. Shadows are handled after the chain
                // for any shadowable element.
                if (original instanceof MarkupAggregator ||
                    original instanceof Services ||
                    original instanceof RoadJunction) correctNetworkLevelCloneCoordinates(original, clone);
                else if (original instanceof IGroupable) {
                    // Grouped elements that are not network-level containers get their coordinates
                    // summed up the group chain.
                    correctGroupedCloneCoordinates(original, clone);
                } else if (original instanceof Parameter) {
                    ((Parameter) clone)
                        .getParamEditor().getHideConditionsTree()
                        .forEach(hc -> {
                            // Each hide condition in the cloned parameter is re-pointed at the
                            // clone of its parameter when the map has one; otherwise it keeps
                            // pointing at the original.
                            Parameter hcParam = (Parameter) map.get(hc.getParameter());
                            if (hcParam != null) {
                                hc.setParameter(hcParam);
                            }
                        });
                } else if (original instanceof IConnection) {
                    // Each end follows three cases. If the original end was cloned, the clone end
                    // becomes that clone. If the end is an embedded reference whose embedded
                    // object was cloned, a new reference to the same item is built on the object's
                    // clone. Otherwise the end the clone already has stays.
                    IConnection origConnection = (IConnection) original;
                    IConnection cloneConnection = (IConnection) clone;
                    IConnectable sourceInOriginals = origConnection.getSource();
                    if (sourceInOriginals != null && originals.contains(sourceInOriginals)) {
                        cloneConnection.setSource((IConnectable) map.get(sourceInOriginals));
                    } else if (sourceInOriginals instanceof EmbeddedConnectableReference) {
                        EmbeddedObject parent = ((EmbeddedConnectableReference<?>) sourceInOriginals).getEmbeddedObject();
                        if (originals.contains(parent)) {
                            EmbeddedObject parentClone = (EmbeddedObject) map.get(parent);
                            EmbeddedConnectableReference<?> cloneSource =
                                new EmbeddedConnectableReference<>(parentClone, ((EmbeddedConnectableReference<?>) sourceInOriginals).getItem());
                            cloneConnection.setSource(cloneSource);
                        }
                    }
                    // The target end follows the same three cases as the source end.
                    IConnectable targetInOriginals = origConnection.getTarget();
                    if (targetInOriginals != null && originals.contains(targetInOriginals)) {
                        cloneConnection.setTarget((IConnectable) map.get(targetInOriginals));
                    } else if (targetInOriginals instanceof EmbeddedConnectableReference) {
                        EmbeddedObject parent = ((EmbeddedConnectableReference<?>) targetInOriginals).getEmbeddedObject();
                        if (originals.contains(parent)) {
                            EmbeddedObject parentClone = (EmbeddedObject) map.get(parent);
                            EmbeddedConnectableReference<?> cloneSource =
                                    new EmbeddedConnectableReference<>(parentClone, ((EmbeddedConnectableReference<?>) targetInOriginals).getItem());
                            cloneConnection.setTarget(cloneSource);
                        }
                    }
                } else if (original instanceof State) {
                    // Children of the original state that have clones in the map are added to the
                    // cloned state, in the original order. Children without clones are not added.
                    State originalState = (State) original;
                    State cloneState = (State) clone;
                    for (AbstractStateChartElement child : originalState.getChildElements()) {
                        AbstractStateChartElement childClone = (AbstractStateChartElement) map.get(child);
                        if (childClone != null) {
                            cloneState.addChildElement(childClone);
                        }
                    }
                } else if (original instanceof EmbeddedObject) {
                    // Links the cloned object and the cloned presentation both ways, but fills
                    // only sides that are still null, so an existing link is not overwritten.
                    EmbeddedObjectPresentation presentation = ((EmbeddedObject) original).getPresentation();
                    if (presentation != null) {
                        EmbeddedObject objCopy = (EmbeddedObject) clone;
                        EmbeddedObjectPresentation objPresentationCopy = (EmbeddedObjectPresentation) map.get(presentation);
                        if (objPresentationCopy != null) {
                            if (objCopy.getPresentation() == null) {
                                objCopy.setPresentation(objPresentationCopy);
                            }
                            if (objPresentationCopy.getOwner() == null) {
                                objPresentationCopy.setOwner(objCopy);
                            }
                        }
                    }
                } else if (original instanceof AbstractActionElement) {
                    // Previous and next links, loop bodies and decision branches are redirected to
                    // clones only when their targets were cloned too. Links to elements outside
                    // the map stay as clone() left them.
                    AbstractActionElement originalElement = (AbstractActionElement) original;
                    if (originalElement.getPrevious() != null
                            && map.containsKey(originalElement.getPrevious())) {
                        ((AbstractActionElement) clone).setPrevious((AbstractActionElement) map.get(originalElement.getPrevious()));
                    }
                    if (originalElement.getNext() != null
                            && map.containsKey(originalElement.getNext())) {
                        ((AbstractActionElement) clone).setNext((AbstractActionElement) map.get(originalElement.getNext()));
                    }
                    // A loop is also an action element, so it gets the previous and next links
                    // above as well as its body action here.
                    if (original instanceof AbstractLoop) {
                        AbstractLoop originalLoop = (AbstractLoop) originalElement;
                        if (originalLoop.getBodyAction() != null
                                && map.containsKey(originalLoop.getBodyAction())) {
                            ((AbstractLoop) clone).setBodyAction((AbstractActionElement) map.get(originalLoop.getBodyAction()));
                        }
                    }
                    if (original instanceof Decision) {
                        Decision originalDecision = (Decision) originalElement;
                        if (originalDecision.getTrueAction() != null
                                && map.containsKey(originalDecision.getTrueAction())) {
                            ((Decision) clone).setTrueAction((AbstractActionElement) map.get(originalDecision.getTrueAction()));
                        }
                        if (originalDecision.getFalseAction() != null
                                && map.containsKey(originalDecision.getFalseAction())) {
                            ((Decision) clone).setFalseAction((AbstractActionElement) map.get(originalDecision.getFalseAction()));
                        }
                    }
                } else if (original instanceof IExperimentWithRoot) {
                    // An experiment is relinked only when its root class was cloned in the same
                    // batch. Its parameter values are then copied and keyed by the cloned root's
                    // parameters.
                    IExperimentWithRoot origExperiment = (IExperimentWithRoot) original;
                    ActiveObjectClass root = origExperiment.getActiveObjectClass();
                    if (root != null && originals.contains(root)) {
                        // Here map.get(origExperiment) is the same object as clone.
                        IExperimentWithRoot cloneExperiment = (IExperimentWithRoot) map.get(origExperiment);
                        ActiveObjectClass cloneRoot = (ActiveObjectClass) map.get(root);
                        cloneExperiment.setActiveObjectClass(cloneRoot);
                        if (origExperiment instanceof ParamVariationExperiment) {
                            CloneSupport.copyParamVariationParams((ParamVariationExperiment) origExperiment, (ParamVariationExperiment) cloneExperiment, root, cloneRoot);
                        } else if (origExperiment instanceof OptimizationExperiment) {
                            CloneSupport.copyOptimizationParams((OptimizationExperiment) origExperiment, (OptimizationExperiment) cloneExperiment, root, cloneRoot);
                        }
                    }
                }
                // Fixing connections between shadows
                if (original instanceof IShadowable) {
                    // Runs for every shadowable element, whatever branch of the chain above
                    // applied.
                    copyShadows(map, (IShadowable) original, (IShadowable) clone);
                }
            }
        }
    }

    /**
     * Returns collection of all child dimensions for dimensions in collection provided
     *
     * @param parentDimensions dimensions, for which children are returned
     * @return all the found dimensions
     */
    public static Set<AbstractModelElement> addChilds(Collection<AbstractModelElement> parentDimensions) {
        // For each Dimension in the input, collects every dimension whose super-dimension
        // reference names it, then recurses so grandchildren and deeper levels are included.
        // Non-Dimension inputs are ignored, and the HashSet keeps a dimension reached twice only
        // once.
        Set<AbstractModelElement> childDimensions = new HashSet<>();
        for (AbstractModelElement parent : parentDimensions) {
            if (parent instanceof Dimension) {
                Dimension parentDimension = (Dimension) parent;
                Model model = parentDimension.getModel();
                if (model == null)
                    return childDimensions;
                for (Dimension dimension : model.getDimensions()) {
                    DimensionReference superDim = dimension.getSuperDimensionReference();
                    // A child matches by name: its super reference's element name must equal the
                    // parent's name.
                    if (superDim != null && superDim.getElementName().equals(parentDimension.getName())) {
                        childDimensions.add(dimension);
                        // Recurses with a one-element list to gather the child's own children.
                        childDimensions.addAll(addChilds(new ArrayList<>(Arrays.asList(dimension))));
                    }
                }
            }
        }
        return childDimensions;
    }
    
    /**
     * Copy values of optimization experiment parameter values to the target experiment
     */
    private static void copyOptimizationParams(OptimizationExperiment origExperiment, OptimizationExperiment targetExperiment,
            ActiveObjectClass selectedAOC, ActiveObjectClass targetAoc) {
        // Values are read from the original experiment's store by parameter name and keyed by the
        // parameter of the same name in the target class. The copy therefore relies on both
        // classes having parameters with matching names.
        Map<Parameter, OptimizationExperimentParamValue> valuesMap = new HashMap<>();
        for (Parameter parameter : selectedAOC.getParameters()) {
            valuesMap.put(
                    targetAoc.getParameterByName(parameter.getName()), 
                    (OptimizationExperimentParamValue) origExperiment.getParameterValuesStore().getParameterValue(parameter.getName()));
        }
        for (Parameter parameter : valuesMap.keySet()) {
            // Each stored value is wrapped in a new OptimizationExperimentParamValue owned by the
            // target experiment, instead of being shared.
            targetExperiment.getParameterValuesStore().setParameterValue(parameter, new OptimizationExperimentParamValue(targetExperiment, valuesMap.get(parameter)));
        }
    }

    /**
     * Copy values of free-form and range parameter variation experiment parameter values to the target experiment
     */
    private static void copyParamVariationParams(ParamVariationExperiment origExperiment, ParamVariationExperiment targetExperiment,
            ActiveObjectClass selectedAOC, ActiveObjectClass targetAoc) {
        // Uses the same name-matching scheme as copyOptimizationParams, applied first to the
        // free-form values.
        Map<Parameter, FreeformParamValue> valuesMap = new HashMap<>();
        for (Parameter parameter : selectedAOC.getParameters()) {
            valuesMap.put(targetAoc.getParameterByName(parameter.getName()), 
                    (FreeformParamValue) origExperiment.getFreeformParamValues().getParameterValue(parameter.getName()));
        }
        for (Parameter parameter : valuesMap.keySet()) {
            targetExperiment.getFreeformParamValues().setParameterValue(parameter, new FreeformParamValue(targetExperiment, valuesMap.get(parameter)));
        }
        // Range variation values go through a second map built the same way.
        Map<Parameter, RangeVariationParamValue> timeMap = new HashMap<>();
        for (Parameter parameter : selectedAOC.getParameters()) {
            timeMap.put(targetAoc.getParameterByName(parameter.getName()), 
                    (RangeVariationParamValue) origExperiment.getRangeVariationParamValues().getParameterValue(parameter.getName()));
        }
        for (Parameter parameter : timeMap.keySet()) {
            targetExperiment.getRangeVariationParamValues().setParameterValue(parameter, new RangeVariationParamValue(targetExperiment, timeMap.get(parameter)));
        }
    }

    /**
     * Clones elements and adds these clones to source-clone map.
     *
     * @param elements Collection of elements to clone
     * @param map Source-clone map
     * @param <T> {@link AbstractModelElement} subclass of elements to clone
     * @return a list with elements' clones
     */
    private static <T extends AbstractModelElement> List<T> cloneElements(Collection<T> elements, Map<AbstractModelElement, AbstractModelElement> map) {
        // For each element, the clone and the clones of its shadows are made. The shadow clones
        // are attached to the element clone and recorded in the map, so copyShadows can find them
        // later.
        List<T> clones = new ArrayList<>(elements.size());
        for (AbstractModelElement element : elements) {
            AbstractModelElement clone = (AbstractModelElement) element.clone();
            if (element instanceof IShadowable) {
                for (Shadow elShadow : ((IShadowable) element).getShadows()) {
                    Shadow shadowClone = (Shadow) elShadow.clone();
                    ((IShadowable) clone).addShadow(shadowClone);
                    map.put(elShadow, shadowClone);
                }
            }

            clones.add((T) clone);
            // The original→clone pair is recorded after its shadows; restoreClonesRelations later
            // needs these pairs.
            map.put(element, clone);
        }
        return clones;
    }

    /**
     * Clone elements and add the clones to parent.
     *
     * @param parent Root element, which will be parent to cloned elements
     * @param elements Copied elements
     * @param map Source-clone map
     */
    public static void cloneList(AbstractContainerElement parent, Collection<? extends AbstractModelElement> elements, Map<AbstractModelElement, AbstractModelElement> map) {
        // Clones are added to the parent in the iteration order of elements. Relations are not
        // restored here; that takes restoreClonesRelations on the same map.
        List<? extends AbstractModelElement> clones = cloneElements(elements, map);
        clones.forEach(parent::addModelElement);
    }



    /**
     * Removes hide conditions of parameters that refer to parameters with another parent and re-sets
     * class references of embedded objects.
     *
     * @param elementsToPaste Copied elements
     */
    public static void fixElementsToPaste(Collection<AbstractModelElement> elementsToPaste) {
        for (AbstractModelElement element : elementsToPaste) {
            if (element instanceof Parameter) {
                Parameter parameter = (Parameter) element;
                // Hide conditions are gathered first and removed after the traversal, so the tree
                // is not changed while forEach walks it.
                List<HideCondition> removeHCList = new LinkedList<>();
                parameter.getParamEditor().getHideConditionsTree().forEach(hc -> {
                    // A hide condition is kept only when its parameter has the very same parent
                    // object, compared by identity, as the pasted parameter.
                    if (hc.getParameter().getParent() != element.getParent()) {
                        removeHCList.add(hc);
                    }
                });
                for (HideCondition hc: removeHCList) {
                    parameter.getParamEditor().removeHideCondition(hc);
                }
            } else if (element instanceof EmbeddedObject) {
                EmbeddedObject embeddedObject = (EmbeddedObject) element;
                // The current class reference is passed back through its setter, so whatever the
                // setter does on assignment runs for the pasted object.
                embeddedObject.setAocReference(embeddedObject.getAocReference());
            }
        }
    }
    
    /**
     * Iterates shadows of shadowable element and links new shadowable clones (from map values) to shadow clones (also from map values)
     *
     * @param map Source-clone map
     * @param element Shadowable element
     * @param clone Clone of shadowable element
     */
    private static void copyShadows(Map<AbstractModelElement, AbstractModelElement> map, IShadowable element, IShadowable clone) {
        // Only shadows whose clone is in the map are added to the clone.
        for (Shadow elemShadow : element.getShadows()) {
            Shadow shadowClone = (Shadow) map.get(elemShadow);
            if (shadowClone != null) {
                clone.addShadow(shadowClone);
            }
        }
    }

    /**
     * Return random positive or negative offset (5 <= |offset| <= 20).
     *
     * @param random Random number generator
     * @return random positive or negative offset
     */
    private static double randomOffset(Random random) {
        // The sign comes from nextBoolean and the magnitude from 5 + nextDouble*15, which lies in
        // [5, 20). For example, true with 0.5 gives +12.5, and false with 0.2 gives -8.0.
        return (random.nextBoolean() ? 1 : -1) * (5 + random.nextDouble() * 15);
    }

    /**
     * If map's clones were placed over source elements, apply offset to clone coordinates. Works only with elements
     * with the same parent.
     *
     * @param map Source-clone map
     */
    public static void fixCloneCoordinates(final Map<AbstractModelElement, AbstractModelElement> map) {
        // One generator with a default seed per call, so offsets differ from run to run.
        Random random = new Random();
        for (final Map.Entry<AbstractModelElement, AbstractModelElement> entry : map.entrySet()) {
            AbstractModelElement orig = entry.getKey();
            AbstractModelElement clone = entry.getValue();
            //apply only to elements with the same parent
            if (!(orig instanceof AbstractGraphicalElement) || orig.getParent() != clone.getParent())
                continue;
            // Only graphical elements whose clone has the same parent as the original are moved,
            // meaning clones placed next to their source. The parent is read from the clone.
            AbstractGraphicalElement originalElement = (AbstractGraphicalElement) entry.getKey();
            AbstractGraphicalElement cloneElement = (AbstractGraphicalElement) entry.getValue();
            AbstractModelElement parent = cloneElement.getParent(); //annotated root or parent element
            double px = cloneElement.getX();
            double py = cloneElement.getY();
            // Inside an attractable parent, up to 100 random points around the original are tried
            // until one lies inside the parent's markup polygon, tested at int precision. With no
            // polygon, the first try is taken.
            if (parent instanceof IAttractable) { //IAttractable
                int limit = 0;
                final int limitMax = 100;

                PointList shape = GeometryUtils.getMarkupPoints(parent);
                double newX;
                double newY;
                do {
                    newX = originalElement.getX() + randomOffset(random);
                    newY = originalElement.getY() + randomOffset(random);
                    limit++;
                } while (shape != null && !shape.polygonContainsPoint((int) newX, (int) newY) && limit < limitMax);
                // limit is at least 1 after the do-while, so the point is applied unless the loop
                // ran out of tries. For example, success on try 3 gives limit=3 and the rounded
                // point is used, while limit=100 leaves the clone where it was.
                if (limit < limitMax && limit != 0) {
                    px = Math.round(newX);
                    py = Math.round(newY);
                    cloneElement.setX(px);
                    cloneElement.setY(py);
                }
            } else if (parent instanceof Group) { //groups child elements
                // In a group, the clone is shifted once from its own position, with no containment
                // check.
                px = Math.round(cloneElement.getX() + randomOffset(random));
                py = Math.round(cloneElement.getY() + randomOffset(random));
                cloneElement.setX(px);
                cloneElement.setY(py);
            } else if (cloneElement instanceof RailStopline && parent instanceof RailTrack) { //stop lines
                RailStopline stopline = (RailStopline) cloneElement;
                RailTrack track = (RailTrack) parent;

                int limit = 0;
                final int limitMax = 100;

                double length = PathGeometry2.getLength(track);
                // Starting above the length forces at least one try. For example, with length 100
                // and offset 95, +12.5 gives 107.5 and is rejected, then -8.0 gives 87.0, which is
                // accepted with limit=2.
                double newOffset = length + 1;

                while (newOffset > length && limit < limitMax) {
                    newOffset = stopline.getOffset() + randomOffset(random);
                    limit++;
                }
                if (limit < limitMax && limit != 0) {
                    stopline.setOffset(newOffset);
                }
            }
        }   //map's entries for
    }

    /**
     * Create fixed lane connectors connecting IConnectable (clones) for a lane connector's source and target
     * (clones). This method is called after cloning elements.
     *
     * @param map Source-clone map
     * @param element An original {@code RoadJunction}
     */
    public static void addFixedLaneConnectors(final Map<AbstractModelElement, AbstractModelElement> map, RoadJunction element) {
        // Expects the junction to be cloned already and every child of the original junction to be
        // a LaneConnector. Each connector is cloned and added to the junction clone only when both
        // its source and its target have IConnectable clones in the map; otherwise it is dropped.
        RoadJunction clone = (RoadJunction) map.get(element);
        for (Object connectorObj : element.getChildren()) {
            LaneConnector connector = (LaneConnector) connectorObj;
            LaneConnector connectorClone = (LaneConnector) connector.clone();
            Object connectorSrc = map.get(connector.getSource());
            Object connectorTrg = map.get(connector.getTarget());
            if (connectorSrc instanceof IConnectable && connectorTrg instanceof IConnectable) {
                connectorClone.setSource((IConnectable) connectorSrc);
                connectorClone.setTarget((IConnectable) connectorTrg);
                clone.addModelElement(connectorClone);
            }
        }
    }

    /**
     * Create road stopline clones for stoplines whose junction was cloned, linked to the junction clones.
     * This method is called after cloning elements.
     *
     * @param map Source-clone map
     * @param element An original {@code Road}
     */
    public static void addFixedRoadStoplines(final Map<AbstractModelElement, AbstractModelElement> map, Road element) {
        // Only RoadStopline children are handled. Each one gets a clone pointing at its junction's
        // clone and is added to the road clone; stoplines with no junction or with an uncloned
        // junction are not added.
        Road clone = (Road) map.get(element);
        for (AbstractMarkup child : element.getChildren()) {
            if (child instanceof RoadStopline) {
                RoadStopline stopline = (RoadStopline) child;
                RoadJunction junction = stopline.getJunction();
                if (junction != null && map.get(junction) != null) { //only stoplines connected to cloned junctions
                    RoadStopline cloneStopline = (RoadStopline) stopline.clone();
                    cloneStopline.setJunction((RoadJunction) map.get(junction));
                    clone.addModelElement(cloneStopline);
                }
            }
        }
    }

    /**
     * Clones list of elements and correct structural relations
     *
     * @param elements Collection of elements to clone
     * @param <T> {@link AbstractModelElement} subclass of elements to clone
     * @return a List<T> with elements clones
     */
    public static <T extends AbstractModelElement> List<T> cloneListWithRelations(List<T> elements) {
        // A fresh map per call, so relations are restored only among the elements of this list.
        Map<AbstractModelElement, AbstractModelElement> map = new HashMap<>();
        List<T> clones = cloneElements(elements, map);
        restoreClonesRelations(map);
        return clones;
    }

    /**
     * Restores relations for cloned dimension elements.
     * @param map a map with elements and theirs clones.
     */
    public static void restoreDimensionRelations(Map<AbstractModelElement, AbstractModelElement> map) {
        // Only entries whose key is a Dimension are taken, and their values are cast to Dimension.
        Map<Dimension, Dimension> dimensionMap = map.entrySet().stream()
                .filter(e -> e.getKey() instanceof Dimension)
                .collect(Collectors.toMap(e -> (Dimension) e.getKey(), e -> (Dimension) e.getValue()));
        if (dimensionMap.isEmpty())
            return;
        // The clones are copied into a list before the DimensionUtils calls and passed to both
        // reference updates. Items are replaced first, then super references are updated, then
        // super item references.
        List<Dimension> dimensionClones = new ArrayList<>(dimensionMap.values());
        DimensionUtils.replaceItems(dimensionMap);
        DimensionUtils.updateSuperReference(dimensionClones, dimensionMap);
        DimensionUtils.updateSuperItemReference(dimensionClones);
    }
}
