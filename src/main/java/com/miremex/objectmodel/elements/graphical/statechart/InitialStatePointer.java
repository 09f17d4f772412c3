/*
 * Models the arrow that marks which state a statechart or composite state starts in: a connection
 * with no source whose target must be a BaseState, drawn as a polyline stored relative to the
 * element's own x/y. Each setter fires a property change named after the field's @Property value,
 * so listeners see the old and new action, target and point list. The geometry helpers turn the
 * relative points into absolute ones. The target's ancestor chain feeds getInboundCrossedStates.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * Pointer to the initial state of a statechart or composite state.
 */
@NotEngineClass
@Name(typeName = ModelElementType.INITIAL_STATE_POINTER)
public class InitialStatePointer extends AbstractStateChartElement
		implements IPolylineModel, IConnection {

	/**
	 * Action code
	 */
	@CodeField(CodeKind.STATEMENTS)
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.ACTION)
	@Property("Action Code")
	protected String action;

	/**
	 * Target state.
	 */
	@Property("Connection Target")
	private IConnectable target;

	/**
	 * Position and shape
	 */
	@Clone
	@Property("pointlist changed")
	private PointList pointList;

	/**
	 * Constructor
	 */
	public InitialStatePointer() {
		super();
		action = "";
		// Default shape is a vertical 40-unit segment from (0,0) to (0,40), relative to the
		// element's position, so a new pointer draws straight down from where it is placed.
		pointList = new PointList(new int[]{0, 0, 0, 40});
		setShowLabel(false);
	}

	/**
	 * Constructor
	 * 
	 * @param name name
	 */
	public InitialStatePointer(String name) {
		// Calls this() first so the default action, shape and hidden label are set before the name
		// is applied.
		this();
		setName(name);
	}

	/**
	 * Returns the action code.
	 * @return the action
	 */
	public String getAction() {
		return formatOutputCode(action);
	}

	/**
	 * Sets the action code.
	 * @param action the action to set
	 */
	public void setAction(String action) {
		// The stored text is the formatInputCode form; the event carries that stored form, while
		// getAction returns it passed through formatOutputCode.
		String oldAction = this.action;
		this.action = formatInputCode(action);
		firePropertyChange("Action Code", oldAction, this.action);
	}

	@Override
	public boolean isShowAtRuntime() {
		// Visibility follows the statechart's entry point when there is one. The identity check
		// keeps the delegated call off this same object, since calling it on itself would recurse
		// without end.
		Statechart statechart = getStatechart();
		if (statechart != null){
			EntryPoint entryPoint = statechart.getEntryPoint();
			if (entryPoint != null && entryPoint != this){
				return entryPoint.isShowAtRuntime();
			}
		}
		return super.isShowAtRuntime();
	}

	@Override
	public IConnectable getSource() {
		// A pointer has no source end; it is anchored only by its own position.
		return null;
	}

	@Override
	public IConnectable getTarget() {
		return target;
	}

	@Override
	public void setSource(IConnectable source) {
		// Only reports to standard error; the pointer keeps no source, so getSource stays null.
		System.err.println("ISP.setSource() - Unsupported");
	}

	@Override
	public void setTarget(IConnectable target) {
		// Null clears the target. A non-BaseState is rejected before any field changes, so no
		// event fires in that case.
		if (target != null && !(target instanceof BaseState)) {
			throw new IllegalArgumentException("Wrong target type.");
		}
		IConnectable oldTarget = this.target;
		this.target = (BaseState) target;
		firePropertyChange("Connection Target", oldTarget, this.target);
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public void setPointList(final PointList pointList) {
		// Rejects null before the swap, so pointList is never null and getStartPoint/getEndPoint
		// can read it.
		if (pointList == null) {
			throw new NullPointerException();
		}
		PointList oldPointList = this.pointList;
		this.pointList = pointList;
		firePropertyChange("pointlist changed", oldPointList, pointList);
	}

	/**
	 * Returns start point in absolute coordinate system.
	 *
	 * @return start point
	 */
	public org.eclipse.draw2d.geometry.Point getStartPoint() {
		// Shifts the first relative point by the element's x/y: with the default list and x=100,
		// y=50 the start is (100,50) and the end (100,90).
		org.eclipse.draw2d.geometry.Point checkStartPoint = this.getPointList()
				.getFirstPoint();
		checkStartPoint.translate(new PrecisionPoint(this.getX(), this.getY()));
		return checkStartPoint;
	}

	/**
	 * Returns end point in absolute coordinate system.
	 *
	 * @return end point
	 */
	public org.eclipse.draw2d.geometry.Point getEndPoint() {
		org.eclipse.draw2d.geometry.Point checkEndPoint = this.getPointList()
				.getLastPoint();
		checkEndPoint.translate(new PrecisionPoint(this.getX(), this.getY()));
		return checkEndPoint;
	}

	public List<State> getInboundCrossedStates() {
		final List<State> stateList = new ArrayList<State>();
		// Walks up from the target's parent until it reaches this pointer's parent or the root.
		// For a target T in C in B, with B's parent being the pointer's parent, it collects C then
		// B. If T shares the pointer's parent, the list stays empty.
		if (target != null) {
			State parent = ((BaseState) target).getParentState();
			while (parent != null && parent != this.getParentState()) {
				stateList.add(parent);
				parent = parent.getParentState();
			}
			// Reversed so the outermost crossed state comes first, giving [B, C] in the example
			// above.
			Collections.reverse(stateList);
		}

		return stateList;
	}

}
