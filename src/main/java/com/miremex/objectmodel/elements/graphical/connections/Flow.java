/*
 * A formula variable that is also a connection between a source and a target, drawn as a polyline
 * with a valve. createInstance builds a flow with a generated id as its name and registers it on
 * both given endpoints. setPointList rejects lists with fewer than two points, and getPointList
 * widens a two-point list to three when it is read. The valve position is kept within [0,1].
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.IdGenerator;
import com.miremex.util.NotEngineClass;

import org.eclipse.draw2d.geometry.PointList;

@NotEngineClass
@Name(typeName = ModelElementType.FLOW)
public class Flow extends AbstractFormulaVariable implements IPolylineModel, IConnection {

	@Property("Connection Source")
	private IConnectable source;

	@Property("Connection Target")
	private IConnectable target;

	@Clone
	@Property("pointlist changed")
	private PointList pointList;

	@Deprecated
	@Property("Valve Position")
	private double valvePosition;

	@Clone
	@Property("Valve Index")
	private int valveIndex;

	public Flow() {
		// The default geometry is a horizontal segment 200 units long; getPointList turns it into
		// (0,0), (100,0), (200,0) on the first read.
		this.pointList = new PointList(new int[] {
				0, 0,
				200, 0
		});
		
		this.valvePosition = 0.5; //valve position is within interval [0,1]
		this.valveIndex = 1;
	}
	
	public Flow(String name) {
		this();
		this.setName(name);
	}

	public static Flow createInstance(IConnectable source, IConnectable target) {
		Flow newFlow = new Flow();
		newFlow.setId(IdGenerator.getId());
		// The name is the string form of the generated id, e.g. id 42 gives the name "42".
		newFlow.setName(String.valueOf(newFlow.getId()));
		if (source != null) {
			// The flow's source is set first, then the endpoint's addOutgoingConnection runs. The
			// default implementation sets the source again, while EmbeddedConnectableReference
			// ignores the call.
			newFlow.setSource(source);
			source.addOutgoingConnection(newFlow);
		}
		if (target != null) {
			newFlow.setTarget(target);
			target.addIncomingConnection(newFlow);
		}

		return newFlow;
	}

	@Override
	public IConnectable getSource() {
		return this.source;
	}

	@Override
	public IConnectable getTarget() {
		return this.target;
	}

	@Override
	public void setSource(IConnectable source) {
		IConnectable oldSource = this.source;
		// Unlike Connector, this keeps no parent links for embedded references.
		this.source = source;

		this.firePropertyChange("Connection Source", oldSource, this.source);
	}

	@Override
	public void setTarget(IConnectable target) {
		IConnectable oldTarget = this.target;
		this.target = target;

		this.firePropertyChange("Connection Target", oldTarget, this.target);
	}

	@Override
	public PointList getPointList() {
		// a two-point flow gets a midpoint inserted
		if (pointList.size() == 2) {
			pointList.getLastPoint();
			// Changes the stored list in place without firing a property change, so every later
			// read sees three points; lists of any other size are returned unchanged.
			pointList.insertPoint(pointList.getMidpoint(), 1);
		}
		return this.pointList;
	}

	@Override
	public void setPointList(PointList pointList) {
		if (pointList == null)
			throw new IllegalArgumentException("Points must not be null!");
		if (pointList.size() < 2)
			throw new IllegalArgumentException("Points should have at least two points!");

		PointList oldPointList = this.pointList;
		this.pointList = pointList;
		this.firePropertyChange("pointlist changed", oldPointList, pointList);
	}

	public double getValvePosition() {
		return valvePosition;
	}

	public void setValvePosition(double valvePosition) {
		// Both ends of the range are allowed: 0 and 1 are accepted, while 1.01 throws.
		if (valvePosition < 0 || valvePosition > 1)
			throw new IllegalArgumentException("Valve position should be in [0,1] range!");

		double oldValvePosition = this.valvePosition;
		this.valvePosition = valvePosition;
		this.firePropertyChange("Valve Position", oldValvePosition, this.valvePosition);
	}

	public int getValveIndex() {
		return valveIndex;
	}

	public void setValveIndex(int valveIndex) {
		// There is no range check; any int is stored and announced.
		int oldIndex = this.valveIndex;
		this.valveIndex = valveIndex;
		this.firePropertyChange("Valve Index", oldIndex, this.valveIndex);
	}
}
