/*
 * Base type for the elements of an action chart, which are joined into a doubly linked sequence
 * through next and previous references and carry a fill color and a comment. Each setter stores
 * the new value and then fires a property change under the same string as the field's @Property
 * annotation. Tree placement comes from the chain: an element walks back along previous links to
 * the ActionChart that heads it, or falls back to the owning class's unresolved group. Build
 * exclusion is likewise taken from the enclosing chart, while the element's own graphical flag
 * stays readable through a package-private accessor.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class AbstractActionElement extends AbstractGraphicalElement {
	/**
	 * The next and previous links are what getTreeParent walks; each setter changes only this
	 * element's field, so linking two elements takes a setNext on one and a setPrevious on the
	 * other.
	 */
	@Generate
	@Property("Decision Link to Next Element")
	private AbstractActionElement next = null;
	@Generate
	@Property("Decision Link to Previous Element")
	private AbstractActionElement previous = null;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@Label(LabelsRepo.FILL_COLOR)
	@TopAdjacent(value = "Comment for Code",
			customAdjacent = {
					@CustomAdjacent(value = "", classes = ActionChart.class),
					@CustomAdjacent(value = "Name", classes = {Break.class, Return.class})
			})
	@Property("Fill Color")
	protected Integer fillColor = null;

	@Clone
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = {ActionChart.class, Break.class, Return.class})
	@Widget(WidgetType.MULTI_LINE_TEXT_EDITOR)
	@Label(LabelsRepo.LABEL)
	@TopAdjacent(customAdjacent =
	@CustomAdjacent(value = "Name",
			classes = {DoWhileLoop.class, ForLoop.class, WhileLoop.class, Code.class, Decision.class})
	)
	@Property("Comment for Code")
	private String comment = "";

	public AbstractActionElement(String name) {
		super(name);
	}

	public AbstractActionElement() { }

	public Integer getFillColor() {
		return fillColor;
	}

	public void setFillColor(Integer fillColor) {
		// The old value is captured before the assignment so that listeners receive both the
		// previous and the new fill color.
		Integer oldValue = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChange("Fill Color", oldValue, this.fillColor);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Ordinary action elements are leaves and report null rather than an empty array;
		// ActionChart overrides this to list its chain.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The walk starts at previous and follows it backwards: for a chain C -> A -> B with C a
		// chart, B checks A (not a chart), then A's previous C, stops and returns C.
		ITreeNode parent = previous;
		while (parent != null && !(parent instanceof ActionChart)) {
			// The cast holds because previous links are typed as AbstractActionElement; the
			// ITreeNode variable type only serves the final return.
			parent = ((AbstractActionElement) parent).getPrevious();
		}
		if (parent == null) {
			// An element whose backward chain ends without reaching a chart is placed in the
			// unresolved group; getParent() must be an ActiveObjectClass or this cast fails.
			parent = ((ActiveObjectClass) getParent()).getActionChartGroup().getUnresolvedGroup();
		}
		return parent;
	}

	/**
	 * Size is abstract so each subclass keeps its own fields and defaults, such as 100 by 30 for
	 * loops and 20 by 20 for charts.
	 */
	public abstract double getWidth();

	public abstract void setWidth(double width);

	public abstract double getHeight();

	public abstract void setHeight(double Height);

	public AbstractActionElement getNext() {
		return next;
	}

	public void setNext(AbstractActionElement next) {
		AbstractActionElement oldValue = this.next;
		this.next = next;
		firePropertyChange("Decision Link to Next Element", oldValue, this.next);
	}

	public AbstractActionElement getPrevious() {
		return previous;
	}

	public void setPrevious(AbstractActionElement previous) {
		AbstractActionElement oldValue = this.previous;
		this.previous = previous;
		firePropertyChange("Decision Link to Previous Element", oldValue, this.previous);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		String oldValue = this.comment;
		this.comment = comment;
		firePropertyChange("Comment for Code", oldValue, this.comment);
	}

	/**
	 * Action elements have no public flag: the setter ignores its argument and isPublicFlag always
	 * answers false.
	 */
	@Override
	public void setPublicFlag(boolean publicFlag) {
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	/**
	 * Reads the inherited flag without this class's override, so ActionChart can report its own
	 * stored setting.
	 */
	boolean isGraphicalExcludeFromBuild() {
		return super.isExcludeFromBuild();
	}

	@Override
	public boolean isExcludeFromBuild() {
		// Elements follow their chart's setting; when ModelUtilities finds no chart the element
		// counts as included, returning false.
		ActionChart ac = ModelUtilities.getActionChart(this);
		return ac != null ? ac.isExcludeFromBuild() : false;
	}
}
