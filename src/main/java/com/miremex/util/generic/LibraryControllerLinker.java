/*
 * Links generic parameters between the library element controllers of one active object class. The
 * constructor collects the controllers once. buildConnections then treats each controller as a
 * target and looks up its input generic parameter by type name. It walks the elements that feed
 * the controlled element: a station's conveyor, a conveyor's source, or the incoming conveyors of
 * a node or lift. For each feeding element that is not ignored and whose controller has a matching
 * output parameter, it links that output to the target's input. Parameter lookups are memoised per
 * controlled-element class, but only within one buildConnections call.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.PositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Elevator;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.javatuples.Pair;

/**
 * Establishes generic parameter connections between the
 * controllers of linked library objects inside the passed container.
 */
class LibraryControllerLinker implements GenericContext {
	/**
	 * Unmodifiable view built in the constructor; getEmbeddedObjects hands it out directly, so
	 * callers cannot add or remove controllers.
	 */
	private final Collection<LibraryElementController> controllers;

	/**
	 * Delegates to the class constructor, so the controllers come from the entire class that
	 * contains the element, not just the element itself.
	 */
	public LibraryControllerLinker(ILibraryControlledElement elem) {
		// The container of the element must be an ActiveObjectClass, or this cast throws
		// ClassCastException.
		this((ActiveObjectClass) ModelUtilities.getContainer((AbstractModelElement) elem));
	}

    public LibraryControllerLinker(ActiveObjectClass omaoc) {
        // The first filter admits non-excluded levels, networks, roads, rail elements, services
        // and library-controlled elements. Only LibraryElementController instances are collected,
        // and the last filter drops controllers marked as excluded from build.
        controllers = Collections.unmodifiableCollection(ModelUtilities.getChildrenDeep(
				omaoc.getAnimationLayerElements(),
				e -> !e.isExcludeFromBuild() && (e instanceof Level ||
						e instanceof ConveyorNetwork || e instanceof Network ||
						e instanceof ILibraryControlledElement ||
						e instanceof RoadNetwork || e instanceof Road ||
						e instanceof RailTrack || e instanceof Railyard ||
						e instanceof Services),
				LibraryElementController.class,
				e -> !e.isExcludeFromBuild()
		));
    }

    @Override
    public Collection<? extends EmbeddedObject> getEmbeddedObjects() {
        return controllers;
    }

    @Override
	public void buildConnections(final Map<ResolutionNode, List<ResolutionNode>> connections,
								 final Map<Pair<EmbeddedObject, GenericParameter>, ResolutionNode> parameterToNode) {
		// There are separate caches because input and output parameter names are looked up
		// independently for the same element class. Both caches are rebuilt on every call.
		final HashMap<Class<? extends ILibraryControlledElement>, GenericParameter> elementClassToInputParameterCache = new HashMap<>();
		final HashMap<Class<? extends ILibraryControlledElement>, GenericParameter> elementClassToOutputParameterCache = new HashMap<>();
		for (final LibraryElementController targetController : controllers) {
			ILibraryControlledElement controlledElement = targetController.getControlledElement();
			GenericParameter inputParameter = findGenericParameter(elementClassToInputParameterCache, targetController, controlledElement.getInputGenericParameterName());
			// A target whose element declares no input parameter name, or has no matching
			// parameter, gets no incoming links at all.
			if (inputParameter != null) {
				getConnectedElements(controlledElement)
						.filter(cle -> !ModelUtilities.isIgnored((AbstractModelElement) cle))
						.forEach(e -> {
							// The feeding element's own controller is the source side of the link.
							LibraryElementController sourceController = e.getLibraryController();
							GenericParameter outputParameter = findGenericParameter(elementClassToOutputParameterCache, sourceController, e.getOutputGenericParameterName());
							if (outputParameter != null) {
								// Both controllers and parameters are passed to linkParameters
								// together with the shared maps supplied by the caller.
								linkParameters(connections, parameterToNode, targetController, inputParameter, sourceController, outputParameter);
							}
						});
			}
		}
	}

	private Stream<ILibraryControlledElement> getConnectedElements(ILibraryControlledElement input) {
		// This assumes the parent of a station or a position is always an Conveyor. Any other
		// parent throws ClassCastException.
		if (input instanceof ConveyorSimpleStation || input instanceof PositionOnConveyor) {
			// the conveyor the element is placed on
			return Stream.of((Conveyor) ((AbstractModelElement) input).getParent());
		}

		if (input instanceof Conveyor) {
			Conveyor conveyor = (Conveyor) input;

			// Conveyor traffic normally enters from the source end. Wrapping the source in a
			// singleton list lets a null or non-library source drop out, because Class.isInstance
			// returns false for null.
			Stream<ILibraryControlledElement> libElements = filterLibraryElements(Collections.singletonList(conveyor.getSource()));
			// A reversible conveyor can also be fed from its target end, so the target joins the
			// stream too.
			if (ModelUtilities.isConveyorReversible(conveyor)) {
				libElements = Stream.concat(libElements, filterLibraryElements(Collections.singletonList(conveyor.getTarget())));
			}
			return libElements;
		}

		if (input instanceof AbstractConveyorNode) {
			AbstractConveyorNode node = (AbstractConveyorNode) input;
			// Keeps connections that end at this node, or that are reversible and so may flow into
			// it either way.
			return filterLibraryElements(node.getConnections(c -> ModelUtilities.isConveyorReversible(c) || c.getTarget() == node));
		}

		if (input instanceof Lift) {
			Lift lift = (Lift) input;
			// Same rule as for nodes, but only conveyor connections of the lift are considered.
			return filterLibraryElements(lift.getConnections(c -> c instanceof Conveyor && (ModelUtilities.isConveyorReversible((Conveyor) c) || c.getTarget() == lift)));
		}

		// Elevators have no feeding elements, so they never receive links.
		if (input instanceof Elevator) {
			return Stream.empty();
		}

		// Any other controlled-element type fails the whole buildConnections call.
		throw new RuntimeException("Unsupported class: " + input.getClass());
	}

	/**
	 * Drops anything that is not library-controlled. For example, a conveyor whose source is a
	 * plain node yields an empty stream.
	 */
	private static Stream<ILibraryControlledElement> filterLibraryElements(Collection<?> elements) {
		return elements.stream()
				.filter(ILibraryControlledElement.class::isInstance)
				.map(ILibraryControlledElement.class::cast);
	}

	/**
	 * Returns null when no parameter is found. The cache key is only the controlled element's
	 * class, so the first lookup for a class decides the answer for every later controller of that
	 * class.
	 */
	private static GenericParameter findGenericParameter(Map<Class<? extends ILibraryControlledElement>, GenericParameter> cache,
															   LibraryElementController controller,
															   String generic) {
		if (generic == null) {
			return null;
		}

		final Class<? extends ILibraryControlledElement> elementClass = controller.getControlledElement().getClass();
		GenericParameter pt = cache.get(elementClass);
		// A cached null means the class was searched before and nothing matched. For example, the
		// first miss for a class stores null; on the next call get returns null, containsKey
		// returns true, and the search is skipped.
		if (pt == null && !cache.containsKey(elementClass)) {
	        // If the reference resolves to no element, pt stays null and that miss is cached.
	        ActiveObjectClass aoc = (ActiveObjectClass) controller.getAocReference().getElement();
			if (aoc != null) {
				Optional<GenericParameter> optional = aoc.getGenericParameters().stream()
						.filter(p -> generic.equals(ModelUtilities.getGenericTypeName(p)))
						.findAny();
				if (optional.isPresent()) {
					pt = optional.get();
				}
			}
			cache.put(elementClass, pt);
		}
		return pt;
	}

}
