/*
 * Keeps the nesting and statechart grouping of an active object class's statechart elements in
 * step with model edits. propertyChange turns incoming events into two pending flags, and for some
 * single-element moves it reassigns that element's parent state at once. startExecution clears the
 * flags, and endExecution does the deferred work under the class's write mutex and then clears
 * them again. updateRelations rebuilds the parent-state links from rectangle containment, and
 * updateStatecharts regroups elements into Statechart objects by walking from each top-level entry
 * point. updateStatecharts can then remap agent link entry-point references to the new charts.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.commands.ICommandStackListener;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.support.indication.IndicatorManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

public class StateChartManager implements ICommandStackListener, PropertyChangeListener
{

  /**
   * Set when a State is added, removed, moved or resized, or another BaseState is removed. While
   * it is set, per-element parent reassignment is skipped, because the full rebuild in
   * endExecution recomputes every parent anyway.
   */
  private boolean relationsUpdateRequired = false;

  /**
   * Set when reachability or build inclusion may have changed, so endExecution must regroup
   * statecharts; it also decides whether entry-point references are remapped after a relations
   * rebuild.
   */
  private boolean statechartsUpdateRequired = false;

  private ActiveObjectClass aoc;

  public StateChartManager(ActiveObjectClass aoc)
  {
    this.aoc = aoc;
  }

  /**
   * Only records what must be recomputed, except for the immediate assignParentState calls. The
   * actual rebuild waits for endExecution, so many events in one batch cost one update.
   */
  public synchronized void propertyChange(PropertyChangeEvent event)
  {
    String property = event.getPropertyName();

    // Indicator events return early and set no flag.
    if (property.equals("Indicator added") ||
        property.equals("Indicator removed") ||
        property.equals("Indicators changed"))
    {
      return;
    }

    boolean geometryChanged = false;
    if ("x".equals(property) || "y".equals(property) || "Width".equals(property) || "Height".equals(property))
    {
      geometryChanged = true;
    }

    if (event.getSource() == aoc)
    {
      // A new State may enclose existing elements, so it needs the full rebuild. Any other element
      // only needs its own parent found.
      if ("Child added".equals(property) && event.getNewValue() != null)
      {
        if (event.getNewValue() instanceof State)
        {
          relationsUpdateRequired = true;
        }
        else if (event.getNewValue() instanceof AbstractStateChartElement)
        {
          if (!relationsUpdateRequired)
          {
            assignParentState((AbstractStateChartElement) event.getNewValue());
          }
        }
      }
      else if ("Child removed".equals(property) && event.getOldValue() != null)
      {
        // Removing any BaseState invalidates nesting. Its connection lists are emptied so that the
        // removed state no longer holds its transitions.
        if (event.getOldValue() instanceof State)
        {
          relationsUpdateRequired = true;

          // Remove all connections of state.
          removeAllConnections((BaseState) event.getOldValue());
        }
        else if (event.getOldValue() instanceof BaseState)
        {
          relationsUpdateRequired = true;

          // Remove all connections of state.
          removeAllConnections((BaseState) event.getOldValue());
        }
        else if (event.getOldValue() instanceof Transition)
        {
          // The removed transition is taken out of the connection lists of its endpoint states;
          // either endpoint may be null if the transition was never fully connected.
          Transition transition = (Transition) event.getOldValue();
          if (transition.getSource() != null)
          {
            ((BaseState) transition.getSource()).removeOutgoingConnection(transition);
          }
          if (transition.getTarget() != null)
          {
            ((BaseState) transition.getTarget()).removeIncomingConnection(transition);
          }

          statechartsUpdateRequired = true;
        }
        else if (event.getOldValue() instanceof InitialStatePointer)
        {
          InitialStatePointer ip = (InitialStatePointer) event.getOldValue();
          if (ip.getTarget() != null)
          {
            ((BaseState) ip.getTarget()).removeIncomingConnection(ip);
          }
          // Otherwise, parent state retains a reference to the removed initial state pointer.
          if (ip.getParentState() != null)
          {
            ip.getParentState().removeChildElement(ip);
          }

          statechartsUpdateRequired = true;
        }
        else if (event.getOldValue() instanceof EntryPoint)
        {
          statechartsUpdateRequired = true;
        }
      }
    }
    else
    {
      // Moving or resizing a State can change which elements it encloses, so only a full rebuild
      // is correct.
      if (event.getSource() instanceof State)
      {
        if (geometryChanged)
        {
          relationsUpdateRequired = true;
        }
      }
      else if (event.getSource() instanceof BaseState)
      {
        if (geometryChanged)
        {
          if (!relationsUpdateRequired)
          {
            assignParentState((AbstractStateChartElement) event.getSource());
          }
        }
      }
      else if (event.getSource() instanceof Transition || event.getSource() instanceof InitialStatePointer)
      {
        // Re-pointing a connection changes which elements are reachable from an entry point, so
        // the grouping must be redone.
        if ("Connection Source".equals(property) || "Connection Target".equals(property))
        {
          statechartsUpdateRequired = true;
        }
        else
        {
          // Moving a connection or its bend points can move it into another state. The pending
          // flag is checked so that a full rebuild is not duplicated.
          if (("x".equals(property) || "y".equals(property) || "pointlist changed".equals(property)) && !relationsUpdateRequired)
          {
            assignParentState((AbstractStateChartElement) event.getSource());

            if (event.getSource() instanceof InitialStatePointer)
            {
              statechartsUpdateRequired = true;
            }
          }
        }
      }
    }

    // Excluded elements are skipped when statecharts are collected, so toggling exclusion on an
    // element or on the class changes the grouping.
    if (event.getSource() instanceof AbstractStateChartElement || event.getSource() instanceof ActiveObjectClass)
    {
      if ("Exclude From Build".equals(property))
      {
        statechartsUpdateRequired = true;
      }
    }

    if (event.getSource() instanceof Transition)
    {
      if ("Default Transition".equals(property))
      {
        statechartsUpdateRequired = true;
      }
    }

  }

  /**
   * Update relations between states and other state chart elements
   * by checking if every element is inside some state
   *
   */
  public void updateRelations()
  {
    // Works on a copy of the class's element list and compares each element only with the elements
    // before it, so each pair is examined once. Bounds are cached as elements are reached, so
    // every earlier element has an entry. For example, with State A at (0,0,100,100), State B at
    // (10,10,50,50) and transition T inside B, in that order: B gets parent A, and T first gets A;
    // then, because A's bounds contain B's, T is moved to B, the tighter state.
    List<AbstractStateChartElement> elements = new ArrayList<AbstractStateChartElement>(aoc.getStateChartElements());
    HashMap<AbstractStateChartElement, Rectangle> bounds = new HashMap<AbstractStateChartElement, Rectangle>(elements.size());

    for (int i = 0; i < elements.size(); ++i)
    {
      AbstractStateChartElement element = elements.get(i);

      // Remove element from its parent state (if any)
      if (element.getParentState() != null)
      {
        // Each element is detached before it is checked, so links from the previous layout never
        // survive.
        element.getParentState().removeChildElement(element);
      }

      if (element instanceof State)
      {
        State element_state = (State) element;
        // Children are cleared here and assigned again by later comparisons, including those where
        // this state is the containing one.
        element_state.removeAllChildElements();

        // Bounds of the element state.
        Rectangle element_bounds = new PrecisionRectangle(element_state.getX(),
                element_state.getY(), element_state.getWidth(),
                element_state.getHeight());
        bounds.put(element, element_bounds);

        for (int j = 0; j < i; ++j)
        {
          AbstractStateChartElement checked_element = elements.get(j);

          // Check if the current state element is inside some state.
          Rectangle checked_element_bounds = bounds.get(checked_element);
          // An earlier State encloses this one. The parent is replaced only when the current
          // parent encloses the candidate, which keeps the innermost enclosing state.
          if (checked_element instanceof State && checked_element_bounds.contains(element_bounds))
          {
            if (element.getParentState() == null)
            {
              ((State) checked_element).addChildElement(element);
              moveBeforeParentState(element);
            }
            else if (bounds.get(element.getParentState()).contains(checked_element_bounds))
            {
              element.getParentState().removeChildElement(element);
              ((State) checked_element).addChildElement(element);
              moveBeforeParentState(element);
            }
          }
          else
          // Check if a state element is inside the checked element.
          if (element_bounds.contains(checked_element_bounds))
          {
            if (checked_element.getParentState() == null)
            {
              ((State) element).addChildElement(checked_element);
              moveBeforeParentState(checked_element);
            }
            else
            {
              // Reassign the state only if we are inside a higher level state.
              Rectangle parent_bounds = bounds.get(checked_element.getParentState());

              // The earlier element's current parent also encloses this state, so this state is
              // the tighter fit and takes the child.
              if (parent_bounds.contains(element_bounds))
              {
                checked_element.getParentState().removeChildElement(checked_element);
                ((State) element).addChildElement(checked_element);
                moveBeforeParentState(checked_element);
              }
              else if (element_bounds.contains(parent_bounds))
              {
                // This state encloses the current parent, so the parent is kept and only the list
                // position is refreshed.
                moveBeforeParentState(checked_element);
              }
            }
          }
        }
      }
      else
      {
        // A non-state element starts as an empty rectangle, which becomes a point box at its x and
        // y. A transition instead uses the bounds of its point list, shrunk by one in each
        // dimension and offset by the element position.
        Rectangle element_bounds = new Rectangle();
        // Transition must be considered as the minimal bounding rectangle of its point list.
        if (element instanceof Transition)
        {
          element_bounds = ((Transition) element).getPointList().getCopy().getBounds();
          element_bounds.resize(-1, -1);
        }
        element_bounds.translate(new PrecisionPoint(element.getX(), element.getY()));
        bounds.put(element, element_bounds);

        for (int j = 0; j < i; ++j)
        {
          AbstractStateChartElement checked_element = elements.get(j);

          // Check if the current state chart element is inside some state.
          if (checked_element instanceof State)
          {
            Rectangle checked_element_bounds = bounds.get(checked_element);
            if (checked_element_bounds.contains(element_bounds))
            {
              if (element.getParentState() == null)
              {
                ((State) checked_element).addChildElement(element);
                moveBeforeParentState(element);
              }
              else if (bounds.get(element.getParentState()).contains(checked_element_bounds))
              {
                element.getParentState().removeChildElement(element);
                ((State) checked_element).addChildElement(element);
                moveBeforeParentState(element);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Update all statecharts
   */
  public void updateStatecharts(boolean updateRefs)
  {
    // Every element's statechart is cleared first, because collectStatechartElements treats a null
    // statechart as "not yet visited".
    List<Statechart> statecharts = new ArrayList<Statechart>(aoc.getStatecharts().size());

    for (AbstractStateChartElement e : aoc.getStateChartElements())
    {
      e.setStatechart(null);
    }

    // collect starting points for every vacant element
    for (AbstractStateChartElement element : aoc.getStateChartElements())
    {
      // Only top-level, included entry points start a statechart. Entry points nested inside
      // states are reached through their parents' walks or not at all.
      if (!element.isExcludeFromBuild() && element instanceof EntryPoint && element.getParentState() == null)
      {
        Statechart statechart = null;

        if (element.getStatechart() != null)
        {
          statechart = element.getStatechart();
          statechart.getElements().clear();
        }
        else
        {
          statechart = new Statechart(aoc);
        }

        collectStatechartElements(statechart, element);

        if (statechart.getElements().size() != 0)
        {
          statecharts.add(statechart);
        }
      }
    }

    // Runs against the freshly built list before it is stored on the class.
    List<AbstractStateChartElement> unresolvedIndicators = IndicatorManager.validateForUnresolvedStatechartElements(aoc, statecharts);

    if (updateRefs)
    {
      // Must run before setStatecharts, because updateStatechartRefs reads the class's current
      // statecharts as the previous list.
      updateStatechartRefs(statecharts);
    }

    aoc.setStatecharts(statecharts);
    aoc.setUnresolvedStateChartElements(unresolvedIndicators);
  }


  /**
   * Update statechart entry point references to the new generating statechart.
   * (When number of statecharts changed)
   */
  private void updateStatechartRefs(List<Statechart> statecharts)
  {
    // Does nothing when the number of charts is unchanged. When it differs, each agent link gets a
    // rebuilt reference list: its resolved references are kept, retargeted by entry-point name,
    // and references to newly named charts are appended. For example, with previous charts {Main}
    // and new charts {Main, Alarm}, a link holding [Main] ends with [new Main entry point, Alarm
    // entry point].
    List<Statechart> previousStatecharts = aoc.getStatecharts();
    if (statecharts.size() != previousStatecharts.size())
    {
      // Remap names of entry points
      HashMap<String, Statechart> previousStatechartNames = getStatechartNames(previousStatecharts);
      HashMap<String, Statechart> statechartNames = getStatechartNames(statecharts);

      // Determine names of new statecharts
      Set<String> newStatechartNames = new HashSet<String>();
      newStatechartNames.addAll(statechartNames.keySet());
      newStatechartNames.removeAll(previousStatechartNames.keySet());

      for (AgentLink agentLink : aoc.getAgentLinks())
      {
        List<ItemReference<EntryPoint>> entryPointRefs = new ArrayList<ItemReference<EntryPoint>>(agentLink.getStatechartRefs());
        List<ItemReference<EntryPoint>> updatedEntryPointRefs = new ArrayList<ItemReference<EntryPoint>>();
        remapEntryPointRefs(statechartNames, entryPointRefs, updatedEntryPointRefs);

        // Add entry points for new statecharts
        for (String name : newStatechartNames)
        {
          Statechart statechart = statechartNames.get(name);
          updatedEntryPointRefs.add(new ItemReference<EntryPoint>(statechart.getEntryPoint()));
        }

        agentLink.setStatechartRefs(updatedEntryPointRefs);
      }
    }
  }

  /**
   * Adds references to the entry points of the statecharts whose names match the resolved references.
   */
  private static void remapEntryPointRefs(HashMap<String, Statechart> statechartNames, List<ItemReference<EntryPoint>> entryPointRefs, List<ItemReference<EntryPoint>> updatedEntryPointRefs)
  {
    // Unresolved references, and references whose name no longer names a chart, are dropped.
    for (ItemReference<EntryPoint> ref : entryPointRefs)
    {
      if (ref.isResolved())
      {
        EntryPoint element = ref.getElement();
        String name = element.getName();
        Statechart statechart = statechartNames.get(name);
        if (statechart != null)
        {
          updatedEntryPointRefs.add(new ItemReference<EntryPoint>(statechart.getEntryPoint()));
        }
      }
    }
  }

  /**
   * Keys are the charts' entry-point names. When two charts share a name, the later one in the
   * list wins.
   */
  private static HashMap<String, Statechart> getStatechartNames(List<Statechart> statecharts)
  {
    HashMap<String, Statechart> result = new HashMap<String, Statechart>();
    for (Statechart statechart : statecharts)
    {
      result.put(statechart.getName(), statechart);
    }
    return result;
  }

  /**
   * Collect AbstractStateChartElement elements grouped by Statechart.
   *
   * @param element - state chart element as seed
   * @param current_sc - current state chart
   */
  private void collectStatechartElements(Statechart current_sc, AbstractStateChartElement element)
  {
    // Depth-first walk that adds every included element reachable from the seed. An element that
    // already has a statechart counts as visited, which stops cycles through transitions.
    if (element != null && element.getStatechart() == null && !element.isExcludeFromBuild())
    {
      // A second entry point is never pulled into a chart that already has one, so each chart has
      // a single entry point.
      if (current_sc.getEntryPoint() != null && element instanceof EntryPoint)
      {
        return;  // Cancel recursion for loops
      }

      // add the element into current_sc
      current_sc.add(element);

      if (element instanceof InitialStatePointer)
      {
        InitialStatePointer pointer = (InitialStatePointer) element;
        collectStatechartElements(current_sc, (AbstractStateChartElement) pointer.getTarget());
      }
      else if (element instanceof Transition)
      {
        Transition transition = (Transition) element;
        collectStatechartElements(current_sc, (AbstractStateChartElement) transition.getTarget());
      }
      else if (element instanceof BaseState)
      {
        BaseState state = (BaseState) element;

        // Walking up to the parent state puts the whole enclosing state, and what it reaches, into
        // the same chart.
        collectStatechartElements(current_sc, (AbstractStateChartElement) element.getParentState());

        for (IConnection transition : state.getOutgoingConnections())
        {
          collectStatechartElements(current_sc, (AbstractStateChartElement) transition);
        }

        if (element instanceof State)
        {
          State substate = (State) element;

          for (AbstractStateChartElement child : substate.getChildElements())
          {
            // Only children whose class is exactly InitialStatePointer are followed, so nested
            // subclasses such as entry points are not followed here; history states are also
            // entered.
            if (child.getClass().equals(InitialStatePointer.class) || child instanceof HistoryState)
            {
              collectStatechartElements(current_sc, child);
            }
          }
        }
      }
    }
  }



  /**
   * Assign parent state (if any) to specified element
   */
  private void assignParentState(AbstractStateChartElement element)
  {
    // Picks the innermost State whose rectangle encloses the element's rectangle, scanning every
    // element of the class.
    if (element == null)
    {
      throw new IllegalArgumentException("Element must be not null");
    }

    // Non-state, non-transition elements keep an empty rectangle, so they are tested as a point at
    // their x and y.
    Rectangle element_rectangle = new Rectangle();
    Rectangle checked_rectangle = new Rectangle();
    Rectangle current_parent_state_rectangle = new Rectangle();

    if (element instanceof State)
    {
      element_rectangle.setSize(new PrecisionDimension(((State) element).getWidth(), ((State) element).getHeight()));
    }
    else if (element instanceof Transition)
    {
      element_rectangle = ((Transition) element).getPointList().getCopy().getBounds();
      element_rectangle.resize(-1, -1);
    }
    element_rectangle.translate(new PrecisionPoint(element.getX(), element.getY()));

    State assigned_parent_state = null;

    for (AbstractStateChartElement checked_element : aoc.getStateChartElements())
    {
      if (checked_element instanceof State)
      {
        State checked_state = (State) checked_element;
        checked_rectangle.setLocation(new PrecisionPoint(checked_state.getX(), checked_state.getY()));
        checked_rectangle.setSize(new PrecisionDimension(checked_state.getWidth(), (int) checked_state.getHeight()));

        if (checked_rectangle.contains(element_rectangle))
        {
          // A candidate replaces the current choice only when the current choice's rectangle
          // contains it, which moves toward tighter states.
          if (assigned_parent_state == null || current_parent_state_rectangle.contains(checked_rectangle))
          {
            assigned_parent_state = checked_state;
            current_parent_state_rectangle.setLocation(new PrecisionPoint(assigned_parent_state.getX(), assigned_parent_state.getY()));
            current_parent_state_rectangle.setSize(new PrecisionDimension(assigned_parent_state.getWidth(), assigned_parent_state.getHeight()));
          }
        }
      }
    }

    // The child lists are touched only when the parent actually changes.
    if (element.getParentState() != assigned_parent_state)
    {
      if (element.getParentState() != null)
      {
        element.getParentState().removeChildElement(element);
      }
      if (assigned_parent_state != null)
      {
        assigned_parent_state.addChildElement(element);
        moveBeforeParentState(element);
      }
    }

    // Always requests a statechart regroup, even when the parent did not change.
    statechartsUpdateRequired = true;
  }

  /**
   * Move model element to the position before its parent state
   */
  private void moveBeforeParentState(AbstractStateChartElement element)
  {
    // Scans the class's element list in order. If the element comes before its parent, it is
    // repositioned by calling moveBefore with the element that follows the parent, or null when
    // the parent is last. The loop breaks right after that call, so the iterator is not used after
    // the list changes.
    if (element == null)
    {
      throw new IllegalArgumentException("Element must be not null");
    }
    AbstractStateChartElement parent_state = element.getParentState();
    if (parent_state != null)
    {
      // The read of the element list and the reposition happen under the class's write mutex as
      // one step.
      synchronized (aoc.getWriteMutex())
      {
        ActiveObjectClass parent_class = (ActiveObjectClass) parent_state.getParent();
        Iterator iParentStateChart = parent_class.getStateChartElements().iterator();
        boolean beforeParent = false;
        while (iParentStateChart.hasNext())
        {
          AbstractStateChartElement current = (AbstractStateChartElement) iParentStateChart.next();
          if (element.equals(current))
          {
            beforeParent = true;
          }
          if (parent_state.equals(current))
          {
            if (beforeParent)
            {
              AbstractModelElement next = iParentStateChart.hasNext() ? (AbstractModelElement) iParentStateChart.next() : null;
              parent_class.moveBefore(element, next);
            }
            break;
          }
        }
      }
    }
  }

  /**
   * Detach all incoming and outgoing connections from the state
   */
  private void removeAllConnections(BaseState state)
  {
    if (state == null)
    {
      throw new IllegalArgumentException("State must be not null");
    }

    // Only the state's own lists are emptied; the connections' source and target fields are left
    // unchanged.
    for (IConnection transition : state.getIncomingConnections())
    {
      state.removeIncomingConnection(transition);
    }

    for (IConnection transition : state.getOutgoingConnections())
    {
      state.removeOutgoingConnection(transition);
    }
  }

  public void stackChanged()
  {
  }

  /**
   * Clears the flags so that each batch of events starts fresh.
   */
  public void startExecution()
  {
    relationsUpdateRequired = false;
    statechartsUpdateRequired = false;
  }

  public void endExecution()
  {
    try
    {
      synchronized (aoc.getWriteMutex())
      {
        // A relations rebuild always regroups the statecharts. Entry-point references are remapped
        // only if a statechart change was also flagged; a statechart-only change always remaps
        // them.
        if (relationsUpdateRequired)
        {
          updateRelations();
          updateStatecharts(statechartsUpdateRequired);
          IndicatorManager.validateStatechartElements(aoc);
        }
        else if (statechartsUpdateRequired)
        {
          updateStatecharts(true);
          IndicatorManager.validateStatechartElements(aoc);
        }
      }
    }
    finally
    {
      // The flags are reset even when an update throws, so a failed batch does not leak into the
      // next one.
      relationsUpdateRequired = false;
      statechartsUpdateRequired = false;
    }
  }
}
