/*
 * Graphical connection between a source and a target IConnectable, drawn as a polyline whose
 * points are stored here. The endpoint setters keep parent links in step for
 * EmbeddedConnectableReference endpoints, and getChildren reports those references as the
 * connector's children. The connector is never public. In the tree it sits under the connectors
 * group of its parent, which must be an ActiveObjectClass.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

@Name(typeName = ModelElementType.CONNECTOR)
@NotEngineClass
public class Connector extends AbstractGraphicalElement implements IReadContainer, IPolylineModel, IConnection {
	
	@Property("Connection Source")
	private IConnectable source;

	@Property("Connection Target")
	private IConnectable target;

	@Clone
	@Property("pointlist changed")
	private PointList pointList;
	
	public Connector() {
		// The default geometry is a straight horizontal segment 50 units long, from (0,0) to
		// (50,0).
		this.pointList = new PointList(new int[]{
			0, 0,
			50, 0
		});					
		//hidden connector by default
		this.setShowLabel(false);
	}
	
	public Connector(String name) {
		// Runs the default constructor first, so the point list and the hidden label are set
		// before the name.
		this();
		this.setName(name);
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
		// The old reference is unlinked before the new one is linked, so passing the same embedded
		// reference again leaves it parented to this connector.
		this.source = source;
		// clean up parents in embedded connectable references
		if (oldSource instanceof EmbeddedConnectableReference) {
			((EmbeddedConnectableReference<?>) oldSource).setParent(null);
		}
		// make this connector the parent of the new embedded connectable reference
		if (source instanceof EmbeddedConnectableReference) {
			((EmbeddedConnectableReference<?>) source).setParent(this);
		}

		// The event fires only after the parent links are updated, so listeners see a child set
		// that already matches the new endpoints.
		this.firePropertyChange("Connection Source", oldSource, this.source);		
	}

	@Override
	public void setTarget(IConnectable target) {
		IConnectable oldTarget = this.target;
		this.target = target;		
		// clean up parents in embedded connectable references
		if (oldTarget instanceof EmbeddedConnectableReference) {
			((EmbeddedConnectableReference<?>) oldTarget).setParent(null);
		}
		// make this connector the parent of the new embedded connectable reference
		if (target instanceof EmbeddedConnectableReference) {
			((EmbeddedConnectableReference<?>) target).setParent(this);
		}
		this.firePropertyChange("Connection Target", oldTarget, this.target);
	}

	@Override
	public PointList getPointList() {
		return this.pointList;
	}

	@Override
	public void setPointList(PointList pointList) {
		// Unlike Flow, this accepts any non-null list, including one with fewer than two points.
		if(pointList == null)
			throw new IllegalArgumentException("Points must not be null!");
				
		PointList oldPointList = this.pointList;		
		this.pointList = pointList;		
		this.firePropertyChange("pointlist changed", oldPointList, pointList);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The parent must be an ActiveObjectClass, otherwise the cast throws ClassCastException.
		return ((ActiveObjectClass) getParent()).getConnectorsGroup();
	}

	/**
	 * Ignores its argument, so isPublicFlag keeps returning false.
	 */
	@Override
	public void setPublicFlag(boolean publicFlag) {
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		// Holds at most the two endpoints, and only those that are embedded references, which this
		// connector parents through setSource and setTarget.
		List<AbstractModelElement> result = new ArrayList<>(2);
		if (this.getSource() instanceof EmbeddedConnectableReference) {
			result.add((AbstractModelElement) this.getSource());
		}
		if (this.getTarget() instanceof EmbeddedConnectableReference) {
			result.add((AbstractModelElement) this.getTarget());
		}

		return result;
	}
}
