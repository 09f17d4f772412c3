/*
 * Represents a resizable statechart state that can also act as a composite, holding entry and exit
 * action code, a size, an optional fill colour and a list of child statechart elements. Each
 * setter and child-list change fires a property change whose name matches the field's @Property
 * value. That lets editors and views track the state without polling. Children are linked both
 * ways: the list here and each child's parent-state reference are updated together by the add and
 * remove methods. Visibility at runtime is taken from the owning statechart's entry point when one
 * exists.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CollectionUtils;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

@NotEngineClass
@Name(typeName = ModelElementType.STATE)
public class State extends BaseState implements IResizable{
	/**
	 * width
	 */
	@Clone
	@Property("Width")
	private double width;
	/**
	 * height
	 */
	@Clone
	@Property("Height")
	private double height;
	
	/**
	 * Entry action code.
	 */
	@CodeField(CodeKind.STATEMENTS)
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("Fill Color")
	@Label(LabelsRepo.ENTRY_ACTION)
	@Property("Entry Action Code")
	private String entryAction;
	
	/**
	 * Exit action code.
	 */
	@CodeField(CodeKind.STATEMENTS)
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("Entry Action Code")
	@Label(LabelsRepo.EXIT_ACTION)
	@Property("Exit Action Code")
	private String exitAction;
	
	/**
	 * Collection of child elements.
	 */
	private ArrayList<AbstractStateChartElement> childElements;

	/**
	 * Null means no fill colour has been chosen; both constructors start with null.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@Label(LabelsRepo.FILL_COLOR)
	@Property("Fill Color")
	protected Integer fillColor;
	
	/**
	 * Constructor
	 */
	public State() {
		// New states start at 100 by 30 with empty action code and no children.
		width = 100;
		height = 30;
		entryAction = "";
		exitAction = "";
		childElements = new ArrayList<AbstractStateChartElement>();
		fillColor = null;
	}

	/**
	 * Constructor
	 * @param name name
	 */
	public State(String name) {
		// Sets the name through the BaseState constructor, then applies the same defaults as the
		// no-argument constructor; keep the two in step when changing defaults.
		super(name);
		width = 100;
		height = 30;
		entryAction = "";
		exitAction = "";
		childElements = new ArrayList<AbstractStateChartElement>();
		fillColor = null;
	}

	/**
	 * Returns the entry action code.
	 * @return the entryAction
	 */
	public String getEntryAction() {
		return formatOutputCode(entryAction);
	}

	/**
	 * Sets the entry action code.
	 * @param entryAction the entryAction to set
	 */
	public void setEntryAction(String entryAction) {
		// The field holds the formatInputCode form and the event carries that form; getEntryAction
		// returns it run through formatOutputCode. setExitAction follows the same pattern.
		String oldEntryAction = this.entryAction;
		this.entryAction = formatInputCode(entryAction);
		firePropertyChange("Entry Action Code", oldEntryAction, this.entryAction);
	}

	/**
	 * Returns the exit action code.
	 * @return the exitAction
	 */
	public String getExitAction() {
		return formatOutputCode(exitAction);
	}

	/**
	 * Sets the exit action code.
	 * @param exitAction the exitAction to set
	 */
	public void setExitAction(String exitAction) {
		String oldExitAction = this.exitAction;
		this.exitAction = formatInputCode(exitAction);
		firePropertyChange("Exit Action Code", oldExitAction, this.exitAction);
	}
	
	@Override
	public boolean isShowAtRuntime() {
		// Unlike InitialStatePointer, there is no self-check here: any existing entry point
		// decides, and only a state outside a statechart, or in one without an entry point, falls
		// back to the inherited value.
		Statechart statechart = getStatechart();
		if (statechart != null){
			EntryPoint entryPoint = statechart.getEntryPoint();
			if (entryPoint != null){
				return entryPoint.isShowAtRuntime();
			}
		}
		return super.isShowAtRuntime();
	}
	
	public void addChildElement(AbstractStateChartElement element) {
		// There is no duplicate check, so adding the same element twice stores it twice. This
		// method does not take the element out of any previous parent's list; it only overwrites
		// the element's parent reference.
		childElements.add(element);
		element.setParentState(this);
		
		firePropertyChange("Add Child Element", null, element);
	}
	
	public void removeChildElement(AbstractStateChartElement element) {
		// Removes only the first matching entry. An element that is not a child throws, and in
		// that case no parent link changes and no event fires.
		if (childElements.remove(element)) {
			element.setParentState(null);
			firePropertyChange("Remove Child Element", element, null);
		} else {
			throw new IllegalArgumentException("Failed to remove child element from composite State.Element not found.");
		}
	}
	
	public void removeAllChildElements() {
		// Parent links are cleared before the list is emptied, because the loop needs the
		// elements. A single event without old or new values follows.
		for (AbstractStateChartElement el : childElements) {
			el.setParentState(null);
		}
		childElements.clear();
		firePropertyChange("Remove Child Element");
	}
	
	public Collection<AbstractStateChartElement> getChildElements() {
		// Callers get a read-only view, so the list can only change through the add and remove
		// methods that keep the parent links and events in step.
		return Collections.unmodifiableCollection(childElements);
	}
	
	public Collection<State> getChildStates() {
		// Yields only the children that are State instances, so pointers and other elements are
		// left out.
		return CollectionUtils.filterByType(childElements, State.class);
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double width) {
		// No range check is made, so zero or negative sizes are stored as given; setHeight behaves
		// the same way.
		double oldWidth = this.width;
		this.width = width;
		firePropertyChange("Width", oldWidth, width);
	}

	@Override
	public void setHeight(double height) {
		double oldHeight = this.height;
		this.height = height;
		firePropertyChange("Height", oldHeight, height);
	}

	/**
	 * @return the fillColor
	 */
	public Integer getFillColor() {
		return fillColor;
	}

	/**
	 * @param fillColor the fillColor to set
	 */
	public void setFillColor(Integer fillColor) {
		// Null is accepted and returns the state to having no chosen colour.
		Integer oldFillColor = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChange("Fill Color", oldFillColor, this.fillColor);
	}
	
}
