/*
 * Gathers the library element controllers found under an active object class's animation layer and
 * links generic parameters between controllers whose controlled elements are connected. For each
 * controller with an input parameter name, getConnectedElements finds the neighbouring elements in
 * the model, and findGenericParameter maps each neighbour's output parameter name to a parameter
 * of its controller's class. An edge from the input parameter node to the output one is then
 * added. Parameter lookups are cached per controlled element class in two maps that live only for
 * one collectConnections call.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.PositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Collects connections between library controlled elements.
 */
class LibraryConnectionSource implements ConnectionSource {
  private final Collection<LibraryElementController> controllers;

  public LibraryConnectionSource(ILibraryControlledElement element) {
    // The element's container must be an active object class; any other container fails the cast.
    this((ActiveObjectClass) ModelUtilities.getContainer((AbstractModelElement) element));
  }

  public LibraryConnectionSource(ActiveObjectClass aoc) {
    // The first predicate picks which animation layer elements are considered and drops those
    // excluded from build; the second keeps only LibraryElementController results that are not
    // excluded from build.
    this.controllers = Collections.unmodifiableCollection(ModelUtilities.getChildrenDeep(aoc.getAnimationLayerElements(),
        e ->  // special filter
            !e.isExcludeFromBuild() &&
                (e instanceof Level ||
                    e instanceof ConveyorNetwork ||
                    e instanceof Network ||
                    e instanceof ILibraryControlledElement ||
                    e instanceof RoadNetwork ||
                    e instanceof Road ||
                    e instanceof RailTrack ||
                    e instanceof Railyard ||
                    e instanceof Services),
        LibraryElementController.class,
        c -> !c.isExcludeFromBuild()));
  }

  @Override
  public Collection<? extends EmbeddedObject> getEmbeddedObjects() {
    // The controllers serve as this source's embedded objects.
    return controllers;
  }

  @Override
  public void collectConnections(Map<GenericParamNode, List<GenericParamNode>> graph,
      Map<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> parameterNodes) {
    // Inputs and outputs get separate caches because one element class can hold different
    // parameter names for each role.
    Map<Class<? extends ILibraryControlledElement>, GenericParameter> inputParameters = new HashMap<>();
    Map<Class<? extends ILibraryControlledElement>, GenericParameter> outputParameters = new HashMap<>();

    /** find connected elements */
    for (LibraryElementController controller : controllers) {
      ILibraryControlledElement element = controller.getControlledElement();

      GenericParameter inParameter = findGenericParameter(inputParameters, controller, element.getInputGenericParameterName());
      // Elements with no input parameter name, or whose controller class has no matching
      // parameter, get no edges.
      if (inParameter == null)
        continue;
      /** go through connected elements */
      for (ILibraryControlledElement connection : getConnectedElements(element).collect(Collectors.toList())) {
        // Ignored neighbours are skipped; the cast requires every connected element to be an
        // AbstractModelElement.
        if (ModelUtilities.isIgnored((AbstractModelElement) connection))
          continue;

        LibraryElementController connectedController = connection.getLibraryController();
        GenericParameter outParameter =
            findGenericParameter(outputParameters, connectedController, connection.getOutputGenericParameterName());
        if (outParameter == null)
          continue;
        // Edges run from input to output: a station whose input name resolves to T, on a conveyor
        // whose output name resolves to E, gives (station controller, T)→(conveyor controller, E).
        linkGenericParameters(graph, parameterNodes, controller, inParameter, connectedController, outParameter);
      }
    }

  }

  /**
   * Returns elements connected to {@code element}
   * based on current state of the model.
   * <p>
   * Currently handles only conveyor-related elements.
   */
  private Stream<ILibraryControlledElement> getConnectedElements(ILibraryControlledElement element) {
    // Stations and positions take their parent, cast to Conveyor, as their only neighbour.
    if (element instanceof ConveyorSimpleStation ||
        element instanceof PositionOnConveyor) {
      return Stream.of((Conveyor) ((AbstractModelElement) element).getParent());
    } else if (element instanceof Conveyor) {
      Conveyor conveyor = (Conveyor) element;
      // A conveyor's source end is always a neighbour; its target end counts only when the
      // conveyor is bidirectional.
      Stream<ILibraryControlledElement> connections =
          toLibraryElements(Collections.singletonList(conveyor.getSource()));
      if (conveyor.isBidirectional()) {
        connections = Stream.concat(connections,
            toLibraryElements(Collections.singletonList(conveyor.getTarget())));
      }
      return connections;
    } else if (element instanceof AbstractConveyorNode) {
      AbstractConveyorNode node = (AbstractConveyorNode)element;
      // A conveyor node keeps connections that end at it or are bidirectional; one-way outgoing
      // connections are left out.
      return toLibraryElements(
          node.getConnections(c -> c.isBidirectional() || c.getTarget() == node));
    } else if (element instanceof Lift) {
      Lift lift = (Lift) element;
      // Lift connects only conveyor
      Collection<IConnection> connections =
          lift.getConnections(c -> c instanceof Conveyor &&
                (((Conveyor)c).isBidirectional() || c.getTarget() == lift));
      return toLibraryElements(connections);
    }
    // Any other controlled element type aborts the whole collection with a RuntimeException.
    throw new RuntimeException("Unsupported class: " + element.getClass());
  }

  private static Stream<ILibraryControlledElement> toLibraryElements(Collection<?> elements) {
    // Entries that are not library-controlled elements, including null ends, fail isInstance and
    // are dropped.
    return elements.stream()
        .filter(ILibraryControlledElement.class::isInstance)
        .map(ILibraryControlledElement.class::cast);
  }

  private static GenericParameter findGenericParameter(
      Map<Class<? extends ILibraryControlledElement>, GenericParameter> cachedParameters,
      LibraryElementController controller,
      String genericParameterName) {
    // A null name means the element has no parameter for this role, and nothing is cached.
    if (genericParameterName == null)
      return null;

    // The cache key is the controlled element's runtime class, so the first controller of a class
    // decides the parameter for later controllers of that class in the same map, whatever their
    // own class or name.
    Class<? extends ILibraryControlledElement> elementClass = controller.getControlledElement().getClass();
    // Cache look-up
    GenericParameter result = cachedParameters.get(elementClass);
    // containsKey tells a cached miss, stored as null, apart from a class not yet looked up, so
    // failed searches are not repeated.
    if (result == null && !cachedParameters.containsKey(elementClass)) {
      // Otherwise use naming to find the parameter
      ActiveObjectClass aoc = ((ActiveObjectClass)controller.getAocReference().getElement());
      if (aoc != null) {
        // Matches by generic type name; if several parameters share the name, findAny may return
        // any of them.
        Optional<GenericParameter> mayBeParameter = aoc.getGenericParameters().stream()
            .filter(p -> genericParameterName.equals(ModelUtilities.getGenericTypeName(p)))
            .findAny();
        if (mayBeParameter.isPresent()) {
          result = mayBeParameter.get();
        }
      }
      // Cache result
      cachedParameters.put(elementClass, result);
    }
    return result;
  }
}
