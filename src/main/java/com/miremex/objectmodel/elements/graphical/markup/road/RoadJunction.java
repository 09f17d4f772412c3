/*
 * A road intersection. It stores only its lane connectors, in an ordered container, and a
 * fake-node flag. The roads attached to it are not stored. Each query scans the enclosing active
 * object class for Road elements and keeps those whose source or target is this junction by
 * identity. Incoming and outgoing sets, and the junction's stoplines, are all derived from that
 * scan, so they always reflect the roads' current endpoints. A junction outside any active object
 * class reports no connections.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.Intersection;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.IFakeableNode;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@EngineClasses(Intersection.class)
@Name(typeName = ModelElementType.ROAD_JUNCTION)
public class RoadJunction extends AbstractMarkup implements IOrderableContainer, IConnectable, IFakeableNode,
		IRoadElement {
	/**
	 * Holds lane connectors only. acceptAsChild delegates straight here, with no extra type test
	 * like the one Road applies.
	 */
	private final OrderableContainerBehavior<LaneConnector> container = new OrderableContainerBehavior<>(this);

	@Clone
	private boolean isFakeNode = false;

	/**
	 * Instantiates a new road junction.
	 */
	public RoadJunction() {
	}

	/**
	 * Instantiates a new road junction with the name.
	 *
	 * @param name the name of the road junction
	 */
	public RoadJunction(String name) {
		super(name);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "Intersection";
	}

	/**
	 * Rescans the whole active object class on every call, with RoadNetwork passed to the search
	 * along with Road. A road whose source and target are both this junction appears once. When
	 * the junction has no parent active object class, it returns an empty list.
	 */
	public Collection<Road> getConnections(){
		ActiveObjectClass root = ModelUtilities.getParentAoc(this);
		if(root == null){
			return Collections.emptyList();
		}
		return ObjModelUtils.findElementsOfType(root, Road.class, RoadNetwork.class).stream()
				.filter(c -> c.getTarget() == this || c.getSource() == this)
				.collect(Collectors.toList());

	}

	/**
	 * Roads whose target is this junction. A road with both ends here is counted both here and in
	 * getOutgoingConnections.
	 */
	@Override
	public Collection<IConnection> getIncomingConnections() {
		ActiveObjectClass root = ModelUtilities.getParentAoc(this);
		if(root == null){
			return Collections.emptyList();
		}
		return ObjModelUtils.findElementsOfType(root, Road.class, RoadNetwork.class).stream()
				.filter(c -> c.getTarget() == this )
				.collect(Collectors.toList());
	}

	/**
	 * Roads whose source is this junction. It uses the same scan as getIncomingConnections, with
	 * the opposite endpoint.
	 */
	@Override
	public Collection<IConnection> getOutgoingConnections() {
		ActiveObjectClass root = ModelUtilities.getParentAoc(this);
		if(root == null){
			return Collections.emptyList();
		}
		return ObjModelUtils.findElementsOfType(root, Road.class, RoadNetwork.class).stream()
				.filter(c -> c.getSource() == this )
				.collect(Collectors.toList());
	}


	@Override
	public ITreeNode getTreeParent() {
		return getParent() instanceof RoadNetwork
				? getParent()
				: super.getTreeParent();
	}

	/**
	 * Lane connectors are the only children. Stoplines belong to the roads and are only looked up
	 * from here.
	 */
	@Override
	public Collection<LaneConnector> getChildren() {
		return getLaneConnectors();
	}

	public List<LaneConnector> getLaneConnectors() {
		return container.getChildren();
	}

	/**
	 * Gathers the stoplines of every connected road and keeps those bound to this junction. For
	 * example, a road running from junction A to junction B with one stopline at each end gives A
	 * only the stopline whose getJunction() is A.
	 */
	public List<RoadStopline> getStopLines() {
		return getConnections().stream()
				.flatMap(c -> c.getStopLines().stream())
				.filter(r -> r.getJunction() == this)
				.collect(Collectors.toList());
	}

	@Override
	public void addModelElement(AbstractModelElement modelElement) {
		container.addModelElement(modelElement);
	}

	@Override
	public boolean removeModelElement(AbstractModelElement modelElement) {
		return container.removeModelElement(modelElement);
	}

	@Override
	public String getFreeElementName(String baseName) {
		return container.getFreeElementName(baseName);
	}

	@Override
	public List<String> getFreeElementNames(String baseName, int count) {
		return container.getFreeElementNames(baseName, count);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement child) {
		return container.acceptAsChild(child);
	}

	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement child) {
		return container.getFollowingElement(child);
	}

	@Override
	public void insertBefore(AbstractModelElement element, AbstractModelElement beforeElement) {
		container.insertBefore(element, beforeElement);
	}

	@Override
	public void moveBefore(AbstractModelElement element, AbstractModelElement beforeElement) {
		container.moveBefore(element, beforeElement);
	}

	@Override
	public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
		return container.getChildren();
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return getLaneConnectors().toArray(new ITreeNode[0]);
	}

    @Override
    public boolean isFakeNode() {
        return isFakeNode;
    }

    @Override
    public void setFakeNode(boolean isFakeNode) {
        var oldVal = this.isFakeNode;
        this.isFakeNode = isFakeNode;
        this.firePropertyChange("Fake node", oldVal, isFakeNode);
    }

}
