/*
 * Attaches a statechart manager and four network managers (plain, GIS, road, conveyor) to one
 * ActiveObjectClass. Each manager listens both to the workspace command stack and to property
 * changes of that class. The constructor syncs statecharts once before adding the property
 * listener. dispose removes the same listeners from both sources.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.WorkspaceContext;
import com.miremex.objectmodel.elements.graphical.markup.GISNetworkManager;
import com.miremex.objectmodel.elements.graphical.markup.NetworkManager;
import com.miremex.objectmodel.elements.graphical.markup.RoadNetworkManager;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetworkManager;
import com.miremex.objectmodel.elements.graphical.statechart.StateChartManager;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Give work support for ActiveObjectClass
 */
public class ActiveObjectClassWorkSupport {

    /**
     * The workspace context is reached through this on every getContext call and is never cached
     * here.
     */
    private final ModelWorkSupport modelSupport;
    private final ActiveObjectClass aoc;

    private final StateChartManager statechartManager;
    /**
     * Keeps each registered network manager so dispose can remove it from both event sources.
     */
    private final List<NetworkManager> networkManagers = new ArrayList<>();

    public ActiveObjectClassWorkSupport(ModelWorkSupport modelSupport, ActiveObjectClass aoc) {
        this.modelSupport = Objects.requireNonNull(modelSupport);
        this.aoc = Objects.requireNonNull(aoc);

        statechartManager = new StateChartManager(aoc);
        getContext().getCommandStack().addCommandStackListener(statechartManager);
        // Runs one initial statechart update with false before the property listener is attached.
        statechartManager.updateStatecharts(false);
        ModelUtilities.addPropertyChangeListener(aoc, statechartManager);

        addNetworkManager(new NetworkManager(aoc));
        addNetworkManager(new GISNetworkManager(aoc));
        addNetworkManager(new RoadNetworkManager(aoc));
        addNetworkManager(new ConveyorNetworkManager(aoc));
    }

    public StateChartManager getStatechartManager() {
        return statechartManager;
    }

    public ActiveObjectClass getAoc() {
        return aoc;
    }

    /**
     * Registers the manager on the command stack and as a property listener, then records it, so
     * dispose can undo both registrations.
     */
    private void addNetworkManager(NetworkManager manager) {
        getContext().getCommandStack().addCommandStackListener(manager);
        ModelUtilities.addPropertyChangeListener(aoc, manager);
        networkManagers.add(manager);
    }

    /**
     * Removes the statechart manager's listeners and then walks a copy of the manager list,
     * removing each manager from both sources.
     */
    public void dispose() {
        ModelUtilities.removePropertyChangeListener(aoc, statechartManager);
        getContext().getCommandStack().removeCommandStackListener(statechartManager);

        new ArrayList<>(networkManagers).forEach(nm -> {
            ModelUtilities.removePropertyChangeListener(aoc, nm);
            getContext().getCommandStack().removeCommandStackListener(nm);
        });
    }

    public WorkspaceContext getContext() {
        return modelSupport.getContext();
    }

}
