/*
 * Holds the statechart elements reached from one entry point, kept both in one list in insertion
 * order and in a separate list for each element type. It is shown as a tree group under the owning
 * class's statecharts group. add routes each element to its type list and back-links the element
 * to this chart, and setElements empties every list before adding again. The chart's name and
 * group location id come from its entry point.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.treegroups.AbstractGroup;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.util.CodeGenMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class Statechart extends AbstractGroup
{
  private Collection<AbstractStateChartElement> elements;
  private Collection<State> states;
  private Collection<Transition> transitions;
  private EntryPoint entryPoint;
  private Collection<InitialStatePointer> initialStatePointers;
  private Collection<HistoryState> historyStates;
  private Collection<Branch> branches;
  private ActiveObjectClass parent;
  private Collection<FinalState> finalStates;

  public Statechart(ActiveObjectClass parent)
  {
    super(parent.getStatechartsGroup());
    this.elements = new LinkedList<AbstractStateChartElement>();
    this.initialStatePointers = new LinkedList<InitialStatePointer>();
    this.finalStates = new LinkedList<FinalState>();
    this.transitions = new LinkedList<Transition>();
    this.states = new LinkedList<State>();
    this.historyStates = new LinkedList<HistoryState>();
    this.branches = new LinkedList<Branch>();
    this.parent = parent;
  }

  /**
   * @see com.miremex.objectmodel.elements.treegroups.AbstractGroup#getName()
   */
  public String getName()
  {
    // Requires an entry point to have been added; otherwise this throws NullPointerException.
    return entryPoint.getName();
  }

  /**
   * An entry point is stored among the initial state pointers and also becomes the chart's entry
   * point, so a later entry point replaces an earlier one. Unknown types throw before anything is
   * recorded. Lists are not deduplicated, so adding the same element twice lists it twice.
   */
  public void add(AbstractStateChartElement element)
  {
    if (element instanceof State)
    {
      states.add((State) element);
    }
    else if (element instanceof Transition)
    {
      transitions.add((Transition) element);
    }
    else if (element instanceof HistoryState)
    {
      historyStates.add((HistoryState) element);
    }
    else if (element instanceof Branch)
    {
      branches.add((Branch) element);
    }
    else if (element instanceof FinalState)
    {
      finalStates.add((FinalState) element);
    }
    else if (element instanceof InitialStatePointer)
    {
      initialStatePointers.add((InitialStatePointer)element);
      if (element instanceof EntryPoint)
      {
        this.entryPoint = (EntryPoint) element;
      }
    }
    else
    {
      throw new IllegalArgumentException("Unknown element type");
    }
    elements.add(element);
    element.setStatechart(this);
  }

  public boolean contains(Object object)
  {
    return elements.contains(object);
  }

  public Collection<AbstractStateChartElement> getElements()
  {
    return elements;
  }

  public void setElements(Collection<AbstractStateChartElement> elements)
  {
    // The entry point and all lists are reset first, so the result depends only on the given
    // collection.
    this.entryPoint = null;
    this.initialStatePointers.clear();
    this.finalStates.clear();
    this.elements.clear();
    this.transitions.clear();
    this.states.clear();
    this.historyStates.clear();
    this.branches.clear();
    for (AbstractStateChartElement element : elements)
    {
    	add(element);
    }
  }

  /**
   * Returns all elements of statechart in specific order:
   *
   * <li>Transitions
   * <li>States
   * <li>History states
   * <li>Branches
   * <li>Final states
   * <li>Initial state pointers
   */
  public Collection<AbstractStateChartElement> getSortedElements()
  {
    // Groups elements by type in a fixed order, whatever order they were added in; within each
    // type the insertion order is kept.
    Collection<AbstractStateChartElement> result = new ArrayList<AbstractStateChartElement>(elements.size());
    result.addAll(transitions);
    result.addAll(states);
    result.addAll(historyStates);
    result.addAll(branches);
    result.addAll(finalStates);
    result.addAll(initialStatePointers);
    return result;
  }

  public Collection<Branch> getBranches()
  {
    return branches;
  }

  public Collection<FinalState> getFinalStates()
  {
    return finalStates;
  }

  public Collection<HistoryState> getHistoryStates()
  {
    return historyStates;
  }

  public Collection<State> getStates()
  {
    return states;
  }

  @CodeGenMethod
  public List<BaseState> getAllTypeStates()
  {
    // Initial state pointers and transitions are excluded. The list is a new one, so changing it
    // leaves the chart unchanged.
    List<BaseState> allStates = new ArrayList<BaseState>(states.size() + branches.size() + historyStates.size() + finalStates.size());
    allStates.addAll(states);
    allStates.addAll(branches);
    allStates.addAll(historyStates);
    allStates.addAll(finalStates);

    return allStates;
  }

  public Collection<Transition> getTransitions()
  {
    return transitions;
  }

  public EntryPoint getEntryPoint()
  {
    return entryPoint;
  }

  public Collection<InitialStatePointer> getInitialStatePointers()
  {
    return initialStatePointers;
  }

  public ActiveObjectClass getParent()
  {
    return parent;
  }

  public void setParent(ActiveObjectClass aoc)
  {
    // Updates both the owning class and the tree parent, keeping them in step.
    parent = aoc;
    super.setParent(aoc.getStatechartsGroup());
  }

  public ITreeNode[] getTreeChildren()
  {
    return elements.toArray(new AbstractModelElement[elements.size()]);
  }

  @Override
  protected long getGroupLocationId()
  {
    // 0 is returned when the chart has no entry point.
    if (getEntryPoint() != null)
    {
      return getEntryPoint().getId();
    }
    return 0;
  }

  public long getGroupTypeId()
  {
    return 19L;
  }

}
