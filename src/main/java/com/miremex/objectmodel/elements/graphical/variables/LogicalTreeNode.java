/*
 * Generic boolean expression tree in which each node holds an operator, leaf elements and nested
 * sub-nodes. evaluate tests the leaves with a caller's predicate, then recurses into sub-nodes,
 * stopping early as the operator allows. forEach and getFlattened visit leaves depth-first, with a
 * node's own elements before those of its sub-nodes. copy rebuilds the structure and clones every
 * element.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OMDataObject;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.ICopiable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class LogicalTreeNode <E extends AbstractModelElement> implements ICopiable<LogicalTreeNode<E>>, OMDataObject {

	/**
	 * Null after the no-argument constructor; evaluate then throws NullPointerException at the
	 * switch, so set it before evaluating.
	 */
	private LogicalOperator operator;
	private List<LogicalTreeNode<E>> subNodes = new ArrayList<>();
	private List<E> elements = new ArrayList<>();

	public LogicalTreeNode() {
	}

	public LogicalTreeNode(LogicalOperator operator) {
		this.operator = operator;
	}

	public LogicalTreeNode(LogicalOperator operator, List<E> elements) {
		this.operator = operator;
		// Keeps the caller's list rather than a copy, so add and remove change it. An unmodifiable
		// list makes them throw.
		this.elements = elements;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	public void setOperator(LogicalOperator operator) {
		this.operator = operator;
	}

	public void addSubNode(LogicalTreeNode<E> subNode) {
		subNodes.add(subNode);
	}

	public void removeSubNode(LogicalTreeNode<E> subNode) {
		this.subNodes.remove(subNode);
	}

	public void add(E object) {
		this.elements.add(object);
	}

	public void remove(E object) {
		this.elements.remove(object);
	}

	public boolean evaluate(Predicate<E> predicate) {
			// An empty AND node yields true and an empty OR node yields false. For example, take
			// AND over [a, b] with one OR sub-node over [c, d], where the predicate is true for a,
			// b and d: a and b pass, then c fails and d passes in the sub-node, so the result is
			// true.
			switch (operator) {
				case AND:
					for (E element : elements) {
						if (!predicate.test(element)) {
							return false;
						}
					}
					for (LogicalTreeNode<E> subNode : subNodes) {
						if (!subNode.evaluate(predicate)) {
							return false;
						}
					}
					return true;

				case OR:
					for (E element : elements) {
						if (predicate.test(element)) {
							return true;
						}
					}
					for (LogicalTreeNode<E> subNode : subNodes) {
						if (subNode.evaluate(predicate)) {
							return true;
						}
					}
					return false;

				// Only reached by an operator other than the two listed constants. It logs and
				// yields false.
				default:
					ErrorHandlingUtils.log("Invalid operator: " + operator);
					return false;
			}
	}

	public void forEach(Consumer<? super E> consumer) {
		elements.forEach(consumer);

		for (LogicalTreeNode<E> subNode : subNodes) {
			subNode.forEach(consumer);
		}
	}

	public Collection<E> getElements() {
		return Collections.unmodifiableList(elements);
	}
	public Collection<LogicalTreeNode<E>> getSubNodes() {
		return Collections.unmodifiableList(subNodes);
	}

	public Collection<E> getFlattened() {
		// With no sub-nodes this returns a read-only live view; otherwise it returns a fresh
		// mutable list. Callers cannot rely on either kind.
		if (subNodes.isEmpty()) return Collections.unmodifiableList(elements);
		else {
			ArrayList<E> flattened = new ArrayList<>();
			this.forEach(element -> flattened.add(element));
			return flattened;
		}
	}

	public boolean isEmpty() {
		// Checks direct contents only, so a node whose single sub-node is itself empty still
		// counts as non-empty.
		if (this.elements.isEmpty() && this.subNodes.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public LogicalTreeNode<E> copy() {
		// The copy keeps the operator but always gets its own lists, even if this node wraps a
		// caller's list. Elements are cloned through an unchecked cast.
		LogicalTreeNode<E> cloned = new LogicalTreeNode<>(operator);
		for (E element : elements) {
			cloned.add((E)element.clone());
		}
		for (LogicalTreeNode<E> subNode: subNodes){
			cloned.addSubNode(subNode.copy());
		}
		return cloned;

	}
}
