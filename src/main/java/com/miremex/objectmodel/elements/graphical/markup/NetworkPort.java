/*
 * Models a port that paths, conveyors, rail tracks and roads can attach to, and that may name a
 * paired port by its code. Every connection query starts from the port's enclosing container.
 * getConnections(predicate) gathers connections of those four kinds from the networks, levels,
 * conveyor networks, railyards and road networks held there. The other connection getters only
 * supply a predicate that compares this port by identity with each connection's ends.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.IConnectableConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.railroad.IRailElement;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.IRoadElement;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.CollectionUtils;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@EngineClasses(com.miremex.engine.markup.NetworkPort.class)
@Name(typeName = ModelElementType.NETWORK_PORT)
public class NetworkPort extends AbstractMarkup implements IConnectableNode, IConnectableConveyorNode, IRailElement, IRoadElement {
	/**
	 * Stored as formatInputCode returns it and read back through formatOutputCode; starts as an
	 * empty string.
	 */
	@Clone
	@CodeField
	@OneElementSelection
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.PAIRED_PORT_ELEMENT_CHOOSER_DUAL, dualWith = "PAIRED_PORT")
	@Label(LabelsRepo.PAIRED_PORT)
	@Property("PAIRED_PORT")
	private String pairedPortCode = "";

	public NetworkPort() {
		super();
	}

	public NetworkPort(String name) {
		super(name);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "NetworkPort";
	}

	/**
	 * Only a parent that is a Network counts; with any other parent, or none, this returns null.
	 */
	@Override
	public Network getNetwork() {
		return getParent() instanceof Network ? (Network) getParent() : null;
	}

	/**
	 * Returns a new list of the connections that pass the predicate, or an empty list when the
	 * port has no parent container.
	 */
	public Collection<IConnection> getConnections(Predicate<? super IConnection> predicate) {
		final AbstractContainerElement p = ObjModelUtils.getParentContainer(this);
		
		if(p == null) {
			return Collections.emptyList();
		} else {
			// The search covers the whole parent container, so connections between other elements
			// are included unless the predicate drops them.
			return ObjModelUtils.getConnectedElements(
							p,
							CollectionUtils.toSet(Path.class, Conveyor.class, RailTrack.class, Road.class),	// contains all possible connection types -- Paths, Conveyors, RailTracks, Roads
							CollectionUtils.toSet(Level.class, Network.class, ConveyorNetwork.class, Railyard.class, RoadNetwork.class)		// contains all possible connection holders -- Networks, Levels, ConveyorNetworks, Railyards, RoadNetworks
						)
					.stream()
					.filter(predicate)
					.collect(Collectors.toList());
		}
	}
	
	public Collection<IConnection> getConnections() {
		// Identity comparison: a connection whose end is a different but equal object is not
		// counted, and a loop from the port back to itself appears once.
		return getConnections(conn -> (conn.getSource() == this || conn.getTarget() == this));
	}

    /**
     * A connection that both starts and ends at this port is in both the incoming and the outgoing
     * list.
     */
    @Override
    public Collection<IConnection> getIncomingConnections() {
        return getConnections(conn -> conn.getTarget() == this);
    }

	@Override
	public Collection<IConnection> getOutgoingConnections() {
        return getConnections(conn -> conn.getSource() == this);
    }

    public String getPairedPortCode() {
        return formatOutputCode(pairedPortCode);
    }

    public void setPairedPortCode(String pairedPortCode) {
        // Arguments are evaluated left to right, so the old value is read before the third
        // argument assigns the formatted code.
        this.firePropertyChange("PAIRED_PORT", this.pairedPortCode, this.pairedPortCode = formatInputCode(pairedPortCode));
    }
}
