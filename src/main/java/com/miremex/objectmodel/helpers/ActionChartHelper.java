/*
 * Computes layout geometry for action charts and builds two editor commands for them. The
 * measuring methods walk element chains through getNext and recurse into decision branches and
 * loop bodies. This way, widths and heights of nested structures are built up from the innermost
 * elements outward. A decision's appearance code drives its layout: the low two bits pick the
 * branch arrangement, and codes of 4 and above swap which action lies on the true side. The two
 * command factories each return an anonymous ICommand. One picks a free single-letter variable
 * name for a local variable or for-loop. The other reorders elements in their parent class's
 * container so that each element comes before its nested and following elements.
 */
package com.miremex.objectmodel.helpers;

import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.AbstractLoop;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.draw2d.geometry.Point;

public class ActionChartHelper
{

	/**
	 * Returns the offset of a decision branch's starting point relatively to the decision shape itself.
	 * 
	 * @param decision
	 * @param isTrueBranch
	 * @return offset point
	 */
	public static Point getBranchOffset(Decision decision, boolean isTrueBranch)
	{
		// The offset starts directly below the decision. Codes the switch does not match (for
		// example 1 for the true branch) leave it there, so that branch starts at the bottom.
		Point offset = new Point(0, decision.getHeight());
		// convert decision appearance into ascending sequence
		int ascendingAppearance = decision.getAppearance() ^ (isTrueBranch ? 0 : 4);
		// pick the element for current branch
		AbstractActionElement currentBranchTarget = isTrueBranch ? decision.getTrueAction() : decision.getFalseAction();
		AbstractActionElement oppositeBranchTarget = isTrueBranch ? decision.getFalseAction() : decision.getTrueAction();

		// process ascending appearances
		switch (ascendingAppearance)
		{
			// Code 2 falls through into 0, so the opposite branch's width plus 10 is added in
			// front of the current branch's width.
			case 2:
				offset.x += getBranchWidth(oppositeBranchTarget, true) + 10;
			case 0:
				offset.x += getBranchWidth(currentBranchTarget, false) + 10;
				// Branches to the right start at least 20 beyond the decision's half width. For
				// example, decision width 60 and current branch width 30 give max(50, 40) = 50,
				// and halving y makes the branch start at mid-height.
				offset.x = Math.max((int) decision.getWidth() / 2 + 20, offset.x);
				offset.y /= 2;
				break;
			// Codes 5 and 4 mirror 2 and 0 on the left: the same sums are taken with the side
			// flags reversed, and x is negated.
			case 5:
				offset.x += getBranchWidth(oppositeBranchTarget, false) + 10;
			case 4:
				offset.x += getBranchWidth(currentBranchTarget, true) + 10;
				offset.x = -Math.max((int) decision.getWidth() / 2 + 20, offset.x);
				offset.y /= 2;
				break;
		}
		return offset;
	}


	/**
	 * Returns the width of a given decision branch without the decision's width.
	 * 
	 * @param start Starting element of the branch. Branch itself has no graphical representation so it cannot be
	 *            referenced.
	 * @param isTrueBranch
	 * @return the horizontal size of the branch
	 */
	public static int getBranchWidth(AbstractActionElement start, boolean isTrueBranch)
	{
		// Result is the largest extent on the side named by isTrueBranch over all elements of the
		// chain, not their sum. A null start gives 0.
		int width = 0;
		while (start != null)
		{
			if (start instanceof Decision)
			{
				Decision decision = (Decision) start;
				int decX = (int) decision.getWidth() / 2;
				int decWidth = decX + 20;
				int decisionAppearance = decision.getAppearance();
				// For codes of 4 and above, the true and false actions are swapped, so these
				// locals hold the elements by side rather than by condition.
				AbstractActionElement trueBranchElement = decisionAppearance < 4 ? decision.getTrueAction()
						: decision.getFalseAction();
				AbstractActionElement falseBranchElement = decisionAppearance < 4 ? decision.getFalseAction()
						: decision.getTrueAction();
				int newWidth = 0;
				if (isTrueBranch)
				{
					// Code 3 matches no case and leaves newWidth at 0, so such a decision adds
					// nothing on this side.
					switch (decisionAppearance & 3)
					{
						case 0:
							newWidth = Math.max(decWidth, getBranchWidth(trueBranchElement, false) + 10) + getBranchWidth(trueBranchElement, true);
							break;
						case 1:
							// For example, a decision of width 60 whose branch needs 25 on this
							// side gives max(30, 25) = 30.
							newWidth = Math.max(decX, getBranchWidth(trueBranchElement, true));
							break;
						case 2:
							newWidth = getBranchWidth(trueBranchElement, true)
									+ Math.max(decWidth, getBranchWidth(trueBranchElement, false) + getBranchWidth(falseBranchElement, true) + 20);
							break;
					}
					width = Math.max(width, newWidth);
				}
				else
				{
					// The false side mirrors the true side with cases 1 and 2 exchanged and the
					// side flags reversed.
					switch (decisionAppearance & 3)
					{
						case 0:
							newWidth = getBranchWidth(falseBranchElement, false) + Math.max(decWidth, getBranchWidth(falseBranchElement, true) + 10);
							break;
						case 1:
							newWidth = getBranchWidth(falseBranchElement, false)
									+ Math.max(decWidth, getBranchWidth(falseBranchElement, true) + getBranchWidth(trueBranchElement, false) + 20);
							break;
						case 2:
							newWidth = Math.max(decX, getBranchWidth(falseBranchElement, false));
							break;

					}
					width = Math.max(width, newWidth);
				}
			}
			else if (start instanceof AbstractLoop)
			{
				AbstractLoop loop = (AbstractLoop) start;
				// A loop needs its half width plus 20, or its body's width on the same side plus
				// 20, whichever is larger.
				int xLoopBound = (int) loop.getWidth() / 2 + 20;
				int xSubLoop = getBranchWidth(loop.getBodyAction(), isTrueBranch) + 20;
				width = Math.max(Math.max(width, xLoopBound), xSubLoop);
			}
			else
			{
				// Plain elements count half their width; for example, an 80-wide action gives 40.
				width = Math.max(width, (int) start.getWidth() / 2);
			}
			start = start.getNext();
		}
		return width;
	}


	/**
	 * Returns size from the top to the bottom of root element
	 * 
	 * @param root
	 * @return vertical size
	 */
	public static double getElementHeight(AbstractActionElement root)
	{
		// A decision is as tall as the taller of its two branch columns, but at least its height
		// plus 30. For example, take height 40, appearance 0, one 20-high false element, no true
		// action, and no successor: the false column is 20+30+20+20 = 90, the true column is 20+20
		// = 40, and the result is 90.
		if (root instanceof Decision)
		{
			Decision decision = ((Decision) root);
			int decisionAppearance = decision.getAppearance();
			int decisionHeight = (int) decision.getHeight();
			int decisionBodyHeight = decisionHeight + 30;
			AbstractActionElement curElement = decision.getFalseAction();
			// A column starts at the decision's full height for the listed codes, otherwise at
			// half height.
			int falseSize = (decisionAppearance == 2 || decisionAppearance == 5
					? decisionHeight : decisionHeight / 2) + getElementSpacing(decision, curElement);
			while (curElement != null)
			{
				falseSize += getElementHeight(curElement);
				falseSize += getElementSpacing(curElement, curElement.getNext());
				curElement = curElement.getNext();
			}
			curElement = decision.getTrueAction();
			int trueSize = (decisionAppearance == 1 || decisionAppearance == 6
					? decisionHeight : decisionHeight / 2) + getElementSpacing(decision, curElement);
			while (curElement != null)
			{
				trueSize += getElementHeight(curElement);
				trueSize += getElementSpacing(curElement, curElement.getNext());
				curElement = curElement.getNext();

			}
			return Math.max(Math.max(decisionBodyHeight, falseSize), trueSize);
		}
		// Do-while loops fall through to their own height; the height of their body is added
		// instead through getElementSpacing by the element before them.
		if (root instanceof AbstractLoop && !(root instanceof DoWhileLoop))
		{
			AbstractLoop loop = (AbstractLoop) root;
			int loopBodyHeight = (int) loop.getHeight() + 30;
			int loopCodeHeight = (int) loop.getHeight();
			AbstractActionElement curElement = loop.getBodyAction();
			loopCodeHeight += getElementSpacing(loop, curElement);
			while (curElement != null)
			{
				loopCodeHeight += getElementHeight(curElement);
				loopCodeHeight += getElementSpacing(curElement, curElement.getNext());
				curElement = curElement.getNext();
			}
			return Math.max(loopBodyHeight, loopCodeHeight);
		}
		// Plain elements and do-while loops return their own height, truncated to an int.
		return (int) root.getHeight();
	}


	public static int getDoWhileHeight(DoWhileLoop loop)
	{
		// The body follows the loop shape here, so the total is the loop's height plus the
		// spacing, height and trailing spacing of each body element.
		int height = (int) loop.getHeight();
		AbstractActionElement curElement = loop.getBodyAction();
		height += getElementSpacing(loop, curElement);
		while (curElement != null)
		{
			height += getElementHeight(curElement);
			height += getElementSpacing(curElement, curElement.getNext());
			curElement = curElement.getNext();
		}
		return height;
	}


	public static int getElementSpacing(AbstractActionElement prev, AbstractActionElement next)
	{
		// Before a do-while loop, the gap includes the loop's body. For example, a 40-high loop
		// with a total of 150 gives 150 - 40 + 30 = 140.
		if (next instanceof DoWhileLoop)
			return getDoWhileHeight(((DoWhileLoop) next)) - (int) next.getHeight() + 30;

		// After a decision, 30 is used only when next is not the decision's successor, which in
		// the calls here means the start of a branch. A null next after a decision with no
		// successor gets 20.
		return prev instanceof ActionChart || (prev instanceof Decision && prev.getNext() != next) ? 30 : 20;
	}

	/**
	 * Matches a declaration with an initializer whose variable is a single lowercase letter, with
	 * an optional generic argument list that has no nested brackets. Group 2 is the letter: "int i
	 * = 0" yields i, while "int idx = 0" does not match.
	 */
	private static final Pattern declarationWithInitPattern = Pattern.compile("^[A-Za-z][_0-9A-Za-z]*(\\s+|\\s*<[^>]++>\\s*)([a-z])\\s*=\\s*.++$");
	/**
	 * Same rule without an initializer, applied to a collection iterator's item code; for example,
	 * "Object o" yields o.
	 */
	private static final Pattern declarationPattern = Pattern.compile("^[A-Za-z][_0-9A-Za-z]*(\\s+|\\s*<[^>]++>\\s*)([a-z])$");


	/**
	 * The returned command's execute names a LocalVariable with the first free letter from a, or a
	 * counting ForLoop with the first free letter from i. Its undo and redo do nothing and it
	 * reports no models.
	 */
	public static ICommand setVariableNameCommand(final AbstractActionElement actionElement)
	{
		return new ICommand()
		{

			@Override
			public void execute()
			{
				// form a set of existing variable names that are reachable for a given element
				Set<String> variableNames = new HashSet<String>();
				// The element's own name is not counted. The walk continues through enclosing
				// decisions and loops, because a branch's first element reports its container as
				// previous.
				AbstractActionElement curElement = actionElement.getPrevious();

				while (curElement != null)
				{
					if (curElement instanceof LocalVariable)
					{
						variableNames.add(curElement.getName());
					}

					curElement = curElement.getPrevious();
				}

				// Go from action element backwards to the start of the chart looking for for-loop iterators
				curElement = actionElement;
				while (curElement.getPrevious() != null)
				{
					if (curElement.getPrevious() instanceof ForLoop)
					{
						ForLoop forLoop = (ForLoop) curElement.getPrevious();
						if (forLoop.getNext() != curElement) // only elements inside the loop body see its variable
						{
							Matcher m;
							// A loop variable that does not match the single-letter patterns adds
							// no name.
							if (forLoop.isCollectionIterator())
							{
								m = declarationPattern.matcher(forLoop.getItemCode().trim());
							}
							else
							{
								m = declarationWithInitPattern.matcher(forLoop.getInitializerCode().trim());
							}
							if (m.matches())
							{
								variableNames.add(m.group(2)); // get var name
							}
						}
					}
					curElement = curElement.getPrevious();
				}

				curElement = actionElement;
				// Later siblings count too, so the new name does not clash with variables declared
				// further down the same level.
				while (curElement.getNext() != null)
				{
					if (curElement.getNext() instanceof LocalVariable)
					{
						variableNames.add(curElement.getNext().getName());
					}

					curElement = curElement.getNext();
				}

				// For example, with a and b visible, a new variable becomes c. If a through z are
				// all taken, the name is left unchanged.
				if (actionElement instanceof LocalVariable)
				{
					// set letters from 'a'
					for (char c = 'a'; c <= 'z'; c++)
					{
						if (!variableNames.contains(Character.toString(c)))
						{
							actionElement.setName(Character.toString(c));
							break;
						}
					}
				}
				else if (actionElement instanceof ForLoop)
				{
					ForLoop forLoop = (ForLoop) actionElement;
					if (forLoop.isCollectionIterator())
					{
						return;
					}
					// set letters from 'i'
					for (char c = 'i'; c <= 'z'; c++)
					{
						// For example, inside the body of a loop that declares i, a new loop gets
						// int j = 0, j < 10 and j++.
						if (!variableNames.contains(Character.toString(c)))
						{
							forLoop.setInitializerCode("int " + c + " = 0");
							forLoop.setConditionCode(c + " < 10");
							forLoop.setIterationCode(c + "++");
							break;
						}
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

			}

			@Override
			public void undo()
			{

			}

			@Override
			public final Set<Model> getModels()
			{
				return new TreeSet<Model>();
			}
		};
	}


	/**
	 * Creates a command that restores the correct order of layered elements
	 * in the ActionChart container for the chain starting at the given element.
	 * 
	 * @param startElement
	 */
	public static ICommand createOrderingCommand(final AbstractActionElement startElement)
	{
		return new ICommand()
		{

			// anchorElement stays null when execute returns early, and undo and redo then do
			// nothing.
			private ActiveObjectClass parentAoc;
			// anchor element relatively to which the start element must be moved
			private AbstractActionElement anchorElement;
			// flat collection of reordered elements
			private List<AbstractActionElement> orderedElements = new ArrayList<AbstractActionElement>();

			// Maps each moved element to the element that followed it in the container just before
			// it moved.
			private HashMap<AbstractActionElement, AbstractActionElement> originalFollowers = new HashMap<AbstractActionElement, AbstractActionElement>();


			@Override
			public void execute()
			{
				// do nothing if the model element is at 0 position
				if (startElement.getPrevious() == null) return;

				// The cast requires the start element's parent to be an ActiveObjectClass.
				parentAoc = (ActiveObjectClass) startElement.getParent();
				// find correct position of the first element
				AbstractActionElement element = startElement;
				// Stops at the first element of the innermost branch or body: its previous
				// element's getNext differs, so that previous element is the enclosing decision or
				// loop and becomes the anchor.
				while (element.getPrevious() != null)
				{
					if (element.getPrevious().getNext() != element)
					{
						anchorElement = element.getPrevious();
						break;
					}
					element = element.getPrevious();
				}
				// With no enclosing container, the walk ends at the chain's first element, which
				// becomes the anchor. Reordering starts at its successor, which exists because
				// startElement lies after it.
				if (anchorElement == null)
				{
					anchorElement = element;
					element = element.getNext();
				}

				// build a flat ordered structure for the current chain
				// restore ordering in the chain
				moveChainBefore(element, (AbstractActionElement) parentAoc.getFollowingElement(anchorElement));
			}


			// Orders subChain first, then a decision's false and true branches or a loop's body,
			// then the rest of the chain, all before subChainFollower. Each element moves directly
			// before the element added to orderedElements just before it. For example, A→D→B with
			// D's true branch T, false branch F, and follower X gives A D F T B X and the list [B,
			// T, F, D, A].
			private void moveChainBefore(AbstractActionElement subChain, AbstractActionElement subChainFollower)
			{

				if (subChain.getNext() != null)
				{
					moveChainBefore(subChain.getNext(), subChainFollower);
				}
				AbstractActionElement currentFollower = subChain.getNext() == null ? subChainFollower : subChain.getNext();

				if (subChain instanceof Decision)
				{
					Decision decision = (Decision) subChain;
					if (decision.getTrueAction() != null)
					{
						moveChainBefore(decision.getTrueAction(), currentFollower);
						currentFollower = decision.getTrueAction();
					}
					if (decision.getFalseAction() != null)
					{
						moveChainBefore(decision.getFalseAction(), currentFollower);
						currentFollower = decision.getFalseAction();
					}
				}
				else if (subChain instanceof AbstractLoop)
				{
					AbstractLoop loop = (AbstractLoop) subChain;
					if (loop.getBodyAction() != null)
					{
						moveChainBefore(loop.getBodyAction(), currentFollower);
						currentFollower = loop.getBodyAction();
					}
				}
				orderedElements.add(subChain);
				// Undo puts each element back before the follower it had just before its own move.
				originalFollowers.put(subChain, (AbstractActionElement) parentAoc.getFollowingElement(subChain));
				parentAoc.moveBefore(subChain, currentFollower);
			}


			@Override
			public String getCommandName()
			{
				return null;
			}


			@Override
			public void undo()
			{
				if (anchorElement == null) return;
				// Reverse order undoes the last move first, so each recorded follower is back in
				// place when its element returns.
				for (int i = orderedElements.size() - 1; i > -1; --i)
				{
					AbstractActionElement el = orderedElements.get(i);
					parentAoc.moveBefore(el, originalFollowers.get(el));
				}
			}


			@Override
			public void redo()
			{
				if (anchorElement == null) return;
				// restore ordering
				for (int i = 0; i < orderedElements.size(); ++i)
				{
					AbstractActionElement element = orderedElements.get(i);
					// each element goes before the previously ordered one, the first one before the anchor's follower
					AbstractActionElement followingElement = i > 0 ? orderedElements.get(i - 1)
							: (AbstractActionElement) parentAoc.getFollowingElement(anchorElement);
					parentAoc.moveBefore(element, followingElement);
				}
			}

			@Override
			public final Set<Model> getModels()
			{
				return ModelUtilities.getAMEModels(parentAoc);
			}
		};
	}
}
