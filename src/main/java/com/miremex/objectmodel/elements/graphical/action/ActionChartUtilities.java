/*
 * Builds undoable ICommand objects that keep an action chart's linked elements consistent when
 * elements are created or removed, and answers questions about the chart's shape. Elements form
 * chains through previous and next links. A Decision also holds true and false branch heads, and a
 * loop holds a body head; each such head links back to its owner as its previous element, while
 * the owner's own next points elsewhere. The create and remove entry points combine relinking,
 * recursive removal and Return-consistency commands. Each command captures its state in execute
 * and replays or reverses it in redo and undo.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ModelElementFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;

public class ActionChartUtilities
{
	/**
	 * Collects the commands to run together with creating element. First comes a
	 * Return-consistency command whenever the chain leads back to an ActionChart. For a new
	 * Return, a second command follows that detaches whatever the Return has made unreachable. An
	 * empty list means neither applies.
	 */
	public static List<ICommand> createAdditionalCommandsForCreate(AbstractActionElement element)
	{
		List<ICommand> commands = new ArrayList<>();

		ICommand returnCommand = createReturnConsistencyCommand(element);
		if (returnCommand != null)
		{
			commands.add(returnCommand);
		}
		if (element instanceof Return)
		{
			ICommand cmd = createReturnDropCommand(element);
			if (cmd != null)
			{
				commands.add(cmd);
			}
		}

		return commands;
	}

	/**
	 * The purpose of this command is to drop <i>dangling</i> action elements when a new Return is created (or dropped) in the middle of the action chart
	 *
	 * @param element newly added element -- 'Return' in this case
	 * @return command to execute
	 */
	public static ICommand createReturnDropCommand(AbstractActionElement element)
	{
		// An element with no parent is not in a container yet, so there is nothing to detach, and
		// the caller skips the null.
		if (element.getParent() == null)
		{
			return null;
		}

		return new ICommand()
		{
			// Filled in by execute so that redo and undo repeat or reverse exactly the same
			// detachment; they stay null when nothing was dropped.
			Decision droppedDecision = null;
			AbstractActionElement droppedSibling = null;
			IContainer container = null;

			@Override
			public void execute()
			{
				AbstractActionElement e = element;
				// Walks back from the new Return toward the chain head. On entering a Decision
				// branch, the walk stops unless the other branch exists and needs no Return; in
				// that case the Decision's next element is chosen for dropping. For example, with
				// true branch [new Return], false branch [Code, Return] and next C, the false
				// branch needs no Return, so C is dropped. Entering a loop body ends the walk with
				// nothing dropped.
				while (e.getPrevious() != null)
				{
					if (e.getPrevious() instanceof Decision && e.getPrevious().getNext() != e)
					{
						Decision d = (Decision) e.getPrevious();
						AbstractActionElement anotherElement = d.getTrueAction() == e
								? d.getFalseAction()
								: d.getTrueAction();

						if (anotherElement == null || ActionChartUtilities.isReturnRequired(anotherElement))
						{
							break;
						}

						// When this Decision has no next element, the walk continues outward, so
						// an enclosing Decision can supply the element to drop.
						if (d.getNext() != null)
						{
							droppedDecision = d;
							break;
						}
					}
					else if (e.getPrevious() instanceof AbstractLoop && e.getPrevious().getNext() != e)
					{
						break;
					}

					e = e.getPrevious();
				}

				// The follower is unlinked from the Decision. A Return follower is removed from
				// its container, while any other follower only loses its back link and stays in
				// the container as a detached chain.
				if (droppedDecision != null && droppedDecision.getNext() != null)
				{
					droppedSibling = droppedDecision.getNext();
					droppedDecision.setNext(null);

					if (droppedSibling instanceof Return)
					{
						container = (IContainer) droppedSibling.getParent();
						container.removeModelElement(droppedSibling);
					}
					else
					{
						droppedSibling.setPrevious(null);
					}
				}
			}

			@Override
			public String getCommandName()
			{
				return "";
			}

			@Override
			public void redo()
			{
				if (droppedSibling != null)
				{
					// Repeats the detachment recorded by execute without walking the chart again.
					droppedDecision.setNext(null);
					if (droppedSibling instanceof Return)
					{
						container.removeModelElement(droppedSibling);
					}
					else
					{
						droppedSibling.setPrevious(null);
					}
				}
			}

			@Override
			public void undo()
			{
				if (droppedSibling != null)
				{
					// Restores the follower first (re-adding a removed Return to its container)
					// and then relinks the Decision's next, reversing execute's order.
					if (droppedSibling instanceof Return)
					{
						container.addModelElement(droppedSibling);
					}
					else
					{
						droppedSibling.setPrevious(droppedDecision);
					}
					droppedDecision.setNext(droppedSibling);
				}
			}

			@Override
			public final Set<Model> getModels()
			{
				return ModelUtilities.getAMEModels((AbstractModelElement) container);
			}
		};
	}

	/**
	 * @param element element to delete
	 */
	public static List<ICommand> createAdditionalCommandsForRemove(AbstractActionElement element)
	{
		// Deleting an ActionChart removes its whole following chain. Deleting any other element
		// first relinks its neighbours around it, then removes everything nested in a Decision's
		// branches or a loop's body. Last, it re-checks whether the remaining chain needs a
		// trailing Return.
		final List<ICommand> commands = new ArrayList<>();

		if (element instanceof ActionChart)
		{
			addRemovalCommands(element.getNext(), commands);
		}
		else
		{
			if (element.getPrevious() != null || element.getNext() != null)
			{
				createFixingLinksCommands(element, commands);
			}

			if (element instanceof Decision)
			{
				Decision d = (Decision) element;
				addRemovalCommands(d.getFalseAction(), commands);
				addRemovalCommands(d.getTrueAction(), commands);
			}
			else if (element instanceof AbstractLoop)
			{
				final AbstractLoop loop = (AbstractLoop) element;
				addRemovalCommands(loop.getBodyAction(), commands);
			}

			// The consistency command decides at execute time, after the relinking commands
			// earlier in the list have run, so it sees the chain without the removed element.
			if (element.getPrevious() != null)
			{
				ICommand returnCommand = createReturnConsistencyCommand(element.getPrevious());
				if (returnCommand != null)
				{
					commands.add(returnCommand);
				}
			}
		}

		return commands;
	}

	/**
	 * Adds one removal command for every element reachable from element, depth first. The order is
	 * the element itself, then its Decision branches or loop body, then its next element, and the
	 * recursion stops at a null link.
	 */
	private static void addRemovalCommands(
			final AbstractActionElement element,
			List<ICommand> commands)
	{
		if (element == null)
		{
			return;
		}

		commands.add(new ICommand()
		{
			private IOrderableContainer orderableContainer;
			private AbstractModelElement followingElement;

			@Override
			public void execute()
			{
				// Container and following element are read when the command executes, so undo
				// reinserts the element before whatever followed it just before its removal.
				orderableContainer = (IOrderableContainer) element.getParent();
				followingElement = orderableContainer.getFollowingElement(element);
				redo();
			}

			@Override
			public String getCommandName()
			{
				return "";
			}

			@Override
			public void redo()
			{
				orderableContainer.removeModelElement(element);
			}

			@Override
			public void undo()
			{
				orderableContainer.insertBefore(element, followingElement);
			}

			@Override
			public final Set<Model> getModels()
			{
				return ModelUtilities.getAMEModels((AbstractModelElement) orderableContainer);
			}
		});

		if (element instanceof Decision)
		{
			addRemovalCommands(((Decision) element).getTrueAction(), commands);
			addRemovalCommands(((Decision) element).getFalseAction(), commands);
		}
		else if (element instanceof AbstractLoop)
		{
			addRemovalCommands(((AbstractLoop) element).getBodyAction(), commands);
		}

		addRemovalCommands(element.getNext(), commands);
	}

	/**
	 * Adds <code>Return</code> at the end of the action chart to fulfill consistency if needed
	 *
	 * @param element element of the action chart
	 * @return command of the 'Return for consistency added', or null if the element is not in an action chart
	 */
	public static ICommand createReturnConsistencyCommand(AbstractActionElement element)
	{
		// Following previous links climbs out of any branch or loop body too, because a branch or
		// body head points back to its owner.
		while (element.getPrevious() != null)
		{
			element = element.getPrevious();
		}

		if (!(element instanceof ActionChart))
		{
			return null;
		}
		final ActionChart chart = (ActionChart) element;
		// The chart's parent is cast to ActiveObjectClass; that is where a new Return is created
		// and registered.
		final ActiveObjectClass aoc = (ActiveObjectClass) chart.getParent();
		return new ICommand()
		{
			Return returnElement;
			AbstractActionElement lastElement;

			@Override
			public void execute()
			{
				// Checked at execute time. The command appends nothing when the chain already ends
				// in a Return or Break, or in a Decision whose two branches both do. Otherwise the
				// Return goes after the last element of the top-level chain only.
				if (isReturnRequired(chart))
				{
					lastElement = chart;

					while (lastElement.getNext() != null)
					{
						lastElement = lastElement.getNext();
					}

					returnElement = ModelElementFactory.createElement(Return.class, aoc);

					// If the factory yields no element, execute changes nothing, and redo and undo
					// stay no-ops as well.
					if (returnElement != null)
					{
						returnElement.setPrevious(lastElement);
						lastElement.setNext(returnElement);
						aoc.addModelElement(returnElement);
					}
				}
			}

			@Override
			public String getCommandName()
			{
				return "Return added for consistency"; //$NON-NLS-1$
			}

			@Override
			public void redo()
			{
				if (returnElement != null)
				{
					returnElement.setPrevious(lastElement);
					lastElement.setNext(returnElement);
					aoc.addModelElement(returnElement);
				}
			}

			@Override
			public void undo()
			{
				if (returnElement != null)
				{
					aoc.removeModelElement(returnElement);
					lastElement.setNext(null);
					returnElement.setPrevious(null);
				}
			}

			@Override
			public final Set<Model> getModels()
			{
				Set<Model> models = ModelUtilities.getAMEModels(lastElement);
				models.addAll(ModelUtilities.getAMEModels(returnElement));
				return models;
			}
		};
	}

	/**
	 * Determine whether action chart ends with <code>Return</code> element
	 *
	 * @param element current inspected element
	 * @return true if <code>Return</code> element must be at the end
	 */
	public static boolean isReturnRequired(AbstractActionElement element)
	{
		// Follows next links to the tail. A Return or Break tail ends the flow. A Decision tail
		// ends it only when both branches exist and neither needs a Return. Any other tail, loops
		// included, needs one. Example: Code -> Decision(true [Return], false [Break]) gives
		// false; with the false branch missing it gives true.
		if (element instanceof Return)
		{
			return false;
		}

		if (element instanceof Break)
		{
			return false;
		}

		if (element.getNext() != null)
		{
			boolean r = isReturnRequired(element.getNext());
			return r;
		}

		if (element instanceof Decision)
		{
			Decision d = (Decision) element;
			if (d.getTrueAction() == null || d.getFalseAction() == null)
			{
				return true;
			}

			if (!isReturnRequired(d.getTrueAction()) && !isReturnRequired(d.getFalseAction()))
			{
				return false;
			}
		}

		return true;
	}

	/*
	 * This method creates commands to fix links after all concerned items are removed
	 */
	public static void createFixingLinksCommands(AbstractActionElement element, List<ICommand> commands)
	{
		// The previous element's forward link is repointed to the removed element's next. A
		// Decision gets its matching branch property, a loop its body property, and any other
		// element its next link. Which one applies depends on whether the removed element is a
		// branch or body head. For example, removing B from A -> B -> C sets A's next to C and C's
		// previous to A.
		if (element.getPrevious() != null)
		{
			if (element.getPrevious() instanceof Decision && element.getPrevious().getNext() != element)
			{
				Decision d = (Decision) element.getPrevious();
				commands.add(new PropertyChangeCommand(
						new StructuredSelection(d),
						d.getTrueAction() == element ? "True Action" : "False Action", //$NON-NLS-1$ //$NON-NLS-2$
						element.getNext()));
			}
			else if (element.getPrevious() instanceof AbstractLoop && element.getPrevious().getNext() != element)
			{
				final AbstractLoop loop = (AbstractLoop) element.getPrevious();
				commands.add(new PropertyChangeCommand(
						new StructuredSelection(loop),
						"Fisrt element of loop body", //$NON-NLS-1$
						element.getNext()));
			}
			else
			{
				commands.add(new PropertyChangeCommand(
						new StructuredSelection(element.getPrevious()),
						"Decision Link to Next Element", //$NON-NLS-1$
						element.getNext()));
			}
		}

		if (element.getNext() != null)
		{
			commands.add(new PropertyChangeCommand(
					new StructuredSelection(element.getNext()),
					"Decision Link to Previous Element", //$NON-NLS-1$
					element.getPrevious()));
		}
	}

	public static boolean canHaveNext(AbstractActionElement element)
	{
		// A Decision may be followed if a branch is missing or if the tail of either branch may
		// itself be followed. Otherwise both branches end in Return or Break, or in Decisions that
		// do. Any other element may be followed unless it is a Return or Break.
		if (element instanceof Decision)
		{
			Decision d = (Decision) element;
			AbstractActionElement trueElement = d.getTrueAction();

			if (trueElement == null)
			{
				return true;
			}

			while (trueElement.getNext() != null)
			{
				trueElement = trueElement.getNext();
			}

			// the end of the true branch can have next
			if (canHaveNext(trueElement))
			{
				return true;
			}

			AbstractActionElement falseElement = d.getFalseAction();

			if (falseElement == null)
			{
				return true;
			}

			if (falseElement != null)
			{

				while (falseElement.getNext() != null)
				{
					falseElement = falseElement.getNext();
				}
			}

			return canHaveNext(falseElement);
		}
		return !(element instanceof Return || element instanceof Break);
	}

	public static boolean canHavePrevious(AbstractActionElement element)
	{
		// An ActionChart is the head of its chain, so it alone is refused a previous element.
		return !(element instanceof ActionChart);
	}

	public static boolean canBeDeleted(Return returnElement)
	{
		// Reaching a Decision branch head or loop body head on the way back means the Return is
		// nested, and it may be deleted. Reaching the head without that allows deletion only if
		// the head is not an ActionChart.
		AbstractActionElement element = returnElement;
		while (element.getPrevious() != null)
		{
			if (element.getPrevious() instanceof Decision)
			{
				Decision decision = (Decision) element.getPrevious();
				if (decision.getTrueAction() == element || decision.getFalseAction() == element)
				{
					return true;
				}
			}
			else if (element.getPrevious() instanceof AbstractLoop)
			{
				AbstractLoop loop = (AbstractLoop) element.getPrevious();
				if (loop.getBodyAction() == element)
				{
					return true;
				}
			}

			element = element.getPrevious();
		}

		return !(element instanceof ActionChart);
	}
}
