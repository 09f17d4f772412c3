package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.commands.ChangeParentCommand;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.ICommandStackListener;
import com.miremex.objectmodel.commands.IHasExtraCommand;
import com.miremex.objectmodel.commands.MergePathCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractGISMarkup;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.railroad.IRailElement;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.support.indication.IndicatorManager;
import com.miremex.ui.ModelElementFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of the logic for managing networks in the form of IConnection elements.
 * The main idea is that all markups considered as nodes must be dragged into Network
 * and the connections as well.
 */
public class NetworkManager implements ICommandStackListener, PropertyChangeListener {

    /**
     * Placeholder stored in the cache when the update command was attached to the original command
     * as its extra command; seeing it means the original command already undoes and redoes the
     * update itself, so nothing must be replayed.
     */
    protected static final CompoundCommand EXTRA_COMMAND_MARKER = new CompoundCommand("");

    private boolean cloneEvent = false;

    /**
     * Root model class is needed here to get collection of all markup elements
     */
    protected ActiveObjectClass aoc;

    /**
     * Map of executed piggyback commands (instead of storing a list).
     * Value is a CompoundCommand for re-doing/undoing re-distribution commands.
     * Key is the originally undoable command, after execution of which we perform re-distribution
     */
    private Map<ICommand, CompoundCommand> piggybackCommands;
    
    /**
     * If true, network rebuilding is required.  
     */
    private boolean networksUpdateRequired = false;

    // actual command on the top of undo stack before execution 
    private ICommand undoS;
    // actual command on the top of undo stack after execution
    private ICommand undoE;
    // actual command on the top of redo stack after execution
    private ICommand redoE;

    public NetworkManager(ActiveObjectClass activeObjectClass) {
        this.aoc = activeObjectClass;
        // Cache holds ten more entries than the undo stack can, so updates for every undoable
        // command stay cached while older ones are evicted.
        piggybackCommands = createBoundedCache(MiremexWorkspace.getCommandStack().getUndoLimit() + 10);
    }

    private static <K,V> Map<K,V> createBoundedCache(final int maxEntries) {
        // Access-ordered map with capacity 1.5 times the limit; for a limit of 110 the initial
        // capacity is 165, and a put that makes size 111 evicts the least recently used entry.
        return new LinkedHashMap<K, V>(maxEntries * 3/2, 0.7f, true) {
            private static final long serialVersionUID = 1L;
            @Override
            protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
                return size() > maxEntries; 
            }
        };
    }

	@Override
	public void startExecution() {
	    // Undo top before execution is compared later with the redo top to tell an undo from a new
	    // action or a redo.
	    undoS = MiremexWorkspace.getCommandStack().getUndoCommand();
	    // Events during the command are analysed; endExecution sets this back to true so its own
	    // rebuild commands do not re-trigger an update.
	    cloneEvent = false;
	}

    
    private CompoundCommand createNetworkUpdateCommand(ICommand command) {
        
        CompoundCommand result = new CompoundCommand("");
        
        /**
         * Post-Processing. Build the model graph
         */
        IndicatorManager indicatorManager = MiremexWorkspace.getWorkspace().getIndicatorManager();
        // Indicator updates are batched for the whole rebuild and ended once after all steps.
        indicatorManager.startExecution();

        // Remove all nodes with valency less than two
        removeFakeNodes(result);

        // Rebuild the whole network structure whenever the incoming/outgoing bindings
        // of any node are changed.  
        rebuildNetworks(result);

        // Add extra internal commands after default network update commands.
        addExtraCommands(result);
        
        indicatorManager.endExecution();
        
        // When the command can carry extra commands the update becomes part of it, and only the
        // marker is cached.
        if (command instanceof IHasExtraCommand) {
            ((IHasExtraCommand) command).addExtraCommand(result);
            return EXTRA_COMMAND_MARKER;
        } else {
            return result;
        }
        
    }

    
    protected void addExtraCommands(CompoundCommand command) {
        // empty by default
    }

    /**
     * A CompoundCommand is generated post factum when the operation is first performed.
     * This command is cached and simply redone in future identical actions.
     */
    private void redoPiggybackCommand(ICommand command) {
        // The first time a command finishes, the update is built by performing it; later runs of
        // the same command redo the cached update.
        CompoundCommand c = piggybackCommands.get(command);
        if (c == null) {
            CompoundCommand newCommand = createNetworkUpdateCommand(command);
            piggybackCommands.put(command, newCommand);
        } else if (c != EXTRA_COMMAND_MARKER) {
            c.redo();
        }
    }

    /**
     * Handles undo of a command whose update is cached.
     */
    private void replayPiggybackCommand(ICommand command) {
        CompoundCommand c = piggybackCommands.get(command);
        if (c == null) {
            CompoundCommand newCommand = createNetworkUpdateCommand(command);
            piggybackCommands.put(command, newCommand);
        } else if (c != EXTRA_COMMAND_MARKER) {
            // Temporarily re-applies the command so the cached update can be undone in the state
            // it was recorded in, then undoes the command again; this order keeps the update's
            // undo matched to that state.
            command.redo();
            c.undo();
            command.undo();
        }
    }

    @Override
    public void endExecution() {
        cloneEvent = true;
        
        undoE = MiremexWorkspace.getCommandStack().getUndoCommand();
        redoE = MiremexWorkspace.getCommandStack().getRedoCommand();
        
        try {
            // All rebuild edits run under the model's write mutex.
            synchronized(aoc.getWriteMutex()) {
                if(networksUpdateRequired) {
                    // The command just undone moved from the undo top to the redo top, so equal
                    // references mean this execution was an undo.
                    if ((undoS != null) && (undoS == redoE)) {
                        // undo
                        replayPiggybackCommand(undoS);
                    } else {                    
                        // redo
                        redoPiggybackCommand(undoE);
                    }
                    IndicatorManager.validateNetworkPorts( aoc);
                }
            }
        } finally {
            // In finally so a failed rebuild does not leave the flag set for the next command.
            networksUpdateRequired = false;
        }
    }

    /**
    *  Removes fakes nodes from Network (nodes with valency <=1)
    *  Also merges the paths around a fake node of valency 2 when their bidirectional states allow it
    */
    protected void removeFakeNodes(CompoundCommand command) {
        // Only nodes that declare themselves fake are candidates; other nodes are kept whatever
        // their connection count.
        for (IConnectable node : getNodes()) {
            if ((node instanceof IFakeableNode) && ((IFakeableNode)node).isFakeNode()) {
                Collection<IConnection> incoming = node.getIncomingConnections();
                Collection<IConnection> outgoing = node.getOutgoingConnections();
                int connctCount = incoming.size() + outgoing.size() ;
                // A node with two connections is removed by merging its two paths into one.
                if (connctCount == 2) {
                    Iterator<IConnection> incomings = incoming.iterator();
                    Iterator<IConnection> outgoings = outgoing.iterator();

                    Path connection= null, other = null;
                    boolean merge = true;
                    if (incoming.size() == 1 && outgoing.size() == 1) {
                        // eat outgoing one
                        connection= (Path)incomings.next();
                        other = (Path)outgoings.next();
                        // One path in and one out form a chain; they merge only if both are
                        // bidirectional or both are not.
                        merge = connection.isBidirectional() == other.isBidirectional(); // only merge of same type elements
                    } else if (outgoing.size() == 2) {
                        connection= (Path)outgoings.next();
                        other = (Path)outgoings.next();
                        // Two paths leaving the same node have opposite directions once joined, so
                        // both must be bidirectional.
                        merge = connection.isBidirectional() && other.isBidirectional();
                    } else if (incoming.size() == 2) {
                        connection= (Path)incomings.next();
                        other = (Path)incomings.next();
                        merge = connection.isBidirectional() && other.isBidirectional();
                    }

                    if (merge) {
                        // With a null command the merge is skipped, but the delete branch below
                        // adds to the command directly.
                        if (command != null) {
                            MergePathCommand cmd = new MergePathCommand(connection, other, node);
                            cmd.execute();
                            command.addCommand(cmd);
                        }
                    }
                } else if (connctCount <= 1) {
                    // unnecessary node
                    AbstractModelElement el = (AbstractModelElement) node;
                    // The node is moved out of its network to its own container before being
                    // deleted, so the delete is recorded against that container.
                    ChangeParentCommand pcmd = new ChangeParentCommand(el, getContainerForElement(el));
                    pcmd.execute();
                    command.addCommand(pcmd);
                    ICommand cmd = PropertyChangeCommandFactory.createDeleteCommand(el);
                    cmd.execute();
                    command.addCommand(cmd);
                }
            }
        }
    }

    /**
     * Collects nodes at top level and one level down inside Network containers; nodes in other
     * container types are not searched.
     */
    private List<IConnectableNode> getNodes() {
        List<IConnectableNode> result = new ArrayList<IConnectableNode>();
        for(AbstractModelElement el: getAllMarkups()) {
            if (el instanceof IConnectableNode) {
                result.add((IConnectableNode) el);
            }
            if(el instanceof Network) {
                Network net = (Network) el;
                for (AbstractMarkup m: net.getChildren()) {
                    if (m instanceof IConnectableNode) {
                        result.add((IConnectableNode) m);
                    }
                }
            }
        }
        return result;
    }

    /**
    *  Rebuilds Network structure for MHL Markup elements
    */
    private void rebuildNetworks(CompoundCommand result) 
    {
        // Undirected graph in which paths and nodes are vertices and each path is linked to its
        // end nodes.
        Map<AbstractModelElement, Set<AbstractModelElement>> graph = buildConnectivityMap();
        List<Set<AbstractModelElement>> components = new ArrayList<Set<AbstractModelElement>>();
        Set<AbstractModelElement> processed = new LinkedHashSet<>();
        for(AbstractModelElement n : getAllMarkups()) 
        {
            if(! isNetworkElement(n)) {
                continue;
            }
            if(processed.contains(n)) {
                continue;
            }
            
            // Each unprocessed network element starts a new component; processed ones were reached
            // from an earlier start.
            Set<AbstractModelElement> comp = new LinkedHashSet<>();
            collectComponent(n, comp, graph);
            processed.addAll(comp);
            // A lone node with no paths forms no network; a lone path still does.
            if( comp.size() > 1 
                || (comp.size() == 1 && isConnectionElement(n))) {
                components.add(comp);
            } // ELSE - we have one single node, not a connection
        }

        Set<Object> reused = new HashSet<>();
        Map<Set<AbstractModelElement>, AbstractModelElement> reusedNetworkObjects = new HashMap<>();

        // Larger components are handled first so they get the existing networks and smaller pieces
        // get new ones, for example after a split.
        Collections.sort(components, (a, b) -> (b.size() - a.size()));
        components.forEach(this::rearrangeComponent);

        IContainer defaultContainer = getDefaultContainer();
        boolean defaultLevelParent = defaultContainer instanceof Level;
        /**
         * Choose one of the network elements that are currently bound to this component
         */
        for(Set<AbstractModelElement> group : components) 
        { 
            /**
             * Only the network of the first element that has one is considered
             */
            AbstractModelElement reusedNetwork = null;
            // Only the first element in the group with a network parent decides; if that network
            // is already taken, the loop still breaks and the group gets a new network.
            for(AbstractModelElement el : group ) 
            {
                AbstractModelElement network = getNetwork(el);
                if (network == null) {
                    continue;
                }
                if ( !reused.contains(network)) {
                    // On a non-level default container a reused network is moved under that
                    // container.
                    if(!defaultLevelParent) {
                        if( ! defaultContainer.getChildren().contains(network)) {
                            ChangeParentCommand cm = new ChangeParentCommand(network, defaultContainer);
                            cm.execute();
                            result.addCommand(cm);
                        }
                    }
                    reused.add(network);
                    reusedNetwork = network;
                }
                break;
            }
            // Assignments are finished for all groups before any reparenting, so moves in one
            // group cannot change getNetwork for another.
            reusedNetworkObjects.put(group, reusedNetwork);
        }
        for(Set<AbstractModelElement> group : components) 
        {
            AbstractModelElement reusedNetwork = reusedNetworkObjects.get(group);
            if (reusedNetwork == null)
            {
                reusedNetwork = createNetwork(group, result);
            }
            for(AbstractModelElement el : group ) 
            {
            	 AbstractModelElement parent = el.getParent();
                 // Elements whose parent is not a container, such as spurs inside a conveyor, stay
                 // with their parent.
                 if(reusedNetwork != parent && parent instanceof IContainer) 
                 {
                    ChangeParentCommand cm = new ChangeParentCommand(el, (IContainer) reusedNetwork);
                    cm.execute();
                    result.addCommand(cm);
                }
            }
        }


        List<AbstractModelElement> allNetworks = new ArrayList<>();
        // Networks are searched across all levels when the default container is a level, otherwise
        // only among its children.
        Iterable<? extends AbstractModelElement> it = defaultLevelParent ? 
                ObjModelUtils.getLevelElements(aoc) : defaultContainer.getChildren();
        for(AbstractModelElement c : it) 
        {
            // remove network objects that are not reused and empty
            if(isNetwork(c)) {
                allNetworks.add(c);
            }
        }
        removeEmptyContainers(graph, allNetworks, result);
    }

    protected void rearrangeComponent(Collection<AbstractModelElement> group) {
        // empty for default
    }

    private boolean isConnectionElement(AbstractModelElement n) {
        return isConnection(n);
    }

    private AbstractModelElement getNetwork(AbstractModelElement el) {
        AbstractModelElement parent = el.getParent();
        if (isNetwork(parent)) {
            return parent;
        }
        return null;
    }

    /**
     * Creates network element. Say, for MHL elements it is Network
     */
    @SuppressWarnings("unchecked")
    protected AbstractModelElement createNetwork(Set<AbstractModelElement> toReparent, CompoundCommand command) {
        // The network type follows the elements; it is placed at the first element's position and
        // in that element's level.
        AbstractGraphicalElement network = ModelElementFactory.createElement(getNetworkClass(toReparent), aoc);
        AbstractGraphicalElement elementWithParent = null;
        if (toReparent.size() > 0) {
            elementWithParent = (AbstractGraphicalElement)toReparent.iterator().next();
            network.setX(elementWithParent.getX());
            network.setY(elementWithParent.getY());
        }
        // With an empty set, elementWithParent is null and getContainerForElement falls back to
        // the default container.
        ChangeParentCommand cm = new ChangeParentCommand(network, getContainerForElement(elementWithParent));
        cm.execute();
        command.addCommand(cm);
        return network;
    }

    /**
     * Detect the network class from the element types:
     * rail elements give Railyard, GIS markups give GISNetwork, otherwise Network
     */
    @SuppressWarnings("unchecked")
    protected Class<? extends AbstractGraphicalElement> getNetworkClass(Set<AbstractModelElement> elements) {
        Class<? extends AbstractGraphicalElement> type = Network.class;

        for (AbstractModelElement el : elements) {
            // Ports say nothing about the network type, so they are skipped.
            if (el instanceof NetworkPort) {
                // do not parttake port in type alg
            } else if (el instanceof IRailElement) {
                // The first rail or GIS element decides the type and the loop stops.
                type = Railyard.class;
                break;
            } else if (el instanceof AbstractGISMarkup) {
                type = GISNetwork.class;
                break;
            }
    
        }
        return type;
    }


	/**
	 * Moves isolated non-path nodes out of every network, then dissolves networks left with no
	 * path.
	 */
	private void removeEmptyContainers(Map<AbstractModelElement, Set<AbstractModelElement>> graph,
            Collection<? extends AbstractModelElement> allNetworks, CompoundCommand result) 
	{
        List<AbstractModelElement> cleanup = new ArrayList<AbstractModelElement>();
        for (AbstractModelElement ao : allNetworks) {
            IContainer networkContainer = (IContainer) ao;
            List<AbstractModelElement> fakeNodes = new ArrayList<AbstractModelElement>();
            for (AbstractModelElement n: networkContainer.getChildren()) {
                if (isNetworkElement(n)) {
                    Set<AbstractModelElement> conns = graph.get(n);
                    // Nodes absent from the graph give null and are kept; only those present with
                    // no links are moved.
                    if (conns != null && conns.size() == 0 && !isConnectionElement(n)) {
                        fakeNodes.add(n);
                    }
                }
            }
            for (AbstractModelElement f : fakeNodes) {
                ChangeParentCommand cp = new ChangeParentCommand(f, getContainerForElement(f));
                cp.execute();
                result.addCommand(cp);
            }

            boolean conLeft = false;
            for(AbstractModelElement child : networkContainer.getChildren()) {
                if(isConnection(child)) {
                    conLeft = true;
                    break;
                }
            }
            if (!conLeft) {
                cleanup.add(ao);
            }
        }
        
        for(AbstractModelElement clean : cleanup) {
            IContainer nw = (IContainer) clean;
            // Copy of the children so moving them out does not change the list being iterated.
            for (AbstractModelElement a : new ArrayList<AbstractModelElement> (nw.getChildren())) {
                ChangeParentCommand cp = new ChangeParentCommand(a, getContainerForElement(a));
                cp.execute();
                result.addCommand(cp);
            }
            // A null parent detaches the emptied network, removing it from the model.
            ChangeParentCommand cp = new ChangeParentCommand(clean, null);
            cp.execute();
            result.addCommand(cp);
        }
    }

    @SuppressWarnings("unchecked")
    private void addNodeToGraph(AbstractModelElement n, Map<AbstractModelElement, Set<AbstractModelElement>> map) {
        if (!map.containsKey(n)) {
            map.put(n, new LinkedHashSet<AbstractModelElement>());
        }
    }


    private void connectNodes(Map<AbstractModelElement, Set<AbstractModelElement>> graph, AbstractModelElement a, AbstractModelElement b) 
    {
        addNodeToGraph(a, graph);
        addNodeToGraph(b, graph);
        // Links are stored both ways so collectComponent reaches every member from any start.
        graph.get(b).add(a);
        graph.get(a).add(b);
    }

    /**
     * Iterates over all marked-up elements - both nodes and connections
     */
    private Map<AbstractModelElement, Set<AbstractModelElement>> buildConnectivityMap() 
    {
        LinkedHashMap<AbstractModelElement, Set<AbstractModelElement>> result = new LinkedHashMap<>();
        for(AbstractModelElement markup: getAllMarkups()) 
        {
            if(isConnectable(markup)) {
                addNodeToGraph(markup, result);
            } 
            else if(isConnection(markup)) 
            {
                IConnection conn = (IConnection) markup;
                addNodeToGraph(markup, result);
                if(isConnectable(conn.getSource())) 
                {
                    // A spur inside a conveyor stands for its parent path, so the path is linked
                    // to the conveyor rather than to the spur.
                    connectNodes(result, markup, getFixedTarget((AbstractModelElement) conn.getSource()));
                }
                if(isConnectable(conn.getTarget())) 
                {
                    connectNodes(result, markup, getFixedTarget((AbstractModelElement) conn.getTarget()));
                }
            }

            if (markup instanceof Storage) 
            {
                Storage btrs = (Storage) markup;
                addNodeToGraph(btrs, result);
                // A storage links to its target path, and to its source path only for the
                // two-aisle type.
                if (btrs.getTarget() instanceof Path) {
                    connectNodes(result, (Path) btrs.getTarget(), btrs);
                }
                if (btrs.getSource() instanceof Path && btrs.getType() == StorageTypeEnum.twoAisles) {
                    connectNodes(result, (Path) btrs.getSource(), btrs);
                }
            }
        }
        return (result); 
    }

    private AbstractModelElement getFixedTarget(AbstractModelElement element) 
    {
        // Only a spur directly inside a connection is replaced by that connection.
        if((element instanceof ConveyorSpur) && isConnection(element.getParent())) {
            element = element.getParent();
        }
        return element;
    }

    protected Collection<AbstractMarkup> getAllMarkups() {
        return aoc.getMarkupElements(true);
    }

    /**
     * Is it really object that can serve as a node / end of line?
     */
    protected boolean isConnectable(Object o) {
        return (o instanceof IConnectableNode) || (o instanceof RailroadSwitch);
    }

    /**
     * Is it really object that can serve as a line between nodes?
     */
	protected boolean isConnection(Object o) {
        return o instanceof Path;
    }

    protected boolean isNetwork(Object o) {
        return (o instanceof Network) || (o instanceof Railyard);
    }

    protected IContainer getContainerForElement(AbstractModelElement el) {
        if (el instanceof ILevelElement) {
            Level level = ((ILevelElement) el).getLevel();
            if (level != null)
                return level;
        }
        return getDefaultContainer();
    }

    protected IContainer getDefaultContainer() {
        return aoc.getCurrentLevel();
    }

    /**
     * Whether a passed object should be included in the connections analysis
     */
    protected boolean isNetworkElement(Object o) {
        return (o instanceof INetworkElement) || (o instanceof IRailElement);
    }

    /**
     * Traverse a component of the graph based on connection links, and fill in a
     * set with all elements of this component. Recursive walk will stop at elements 
     * that are already included into the set (useful for diagrams with a "loop"). 
     * @param node root node for component search
     * @param destination destination set to include all reachable nodes
     * @param graph graph structure
     */
    private void collectComponent(AbstractModelElement node, Set<AbstractModelElement> destination, Map<AbstractModelElement, Set<AbstractModelElement>> graph)
    {
        destination.add(node);
        // Recursive depth first walk; a very long chain of paths may overflow the stack.
        for (AbstractModelElement next : graph.get(node)) {
            if (!destination.contains(next)) {
                collectComponent(next, destination, graph);
            }
        }
    }

    @Override
    public void stackChanged() {
    }

    /**
     * Marks the network structure for rebuilding when a network element is added
     * to the default container, is added to or removed from a network,
     * or changes its connection source or target.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
    	
    	// Events produced while endExecution applies its own commands are ignored, so the rebuild
    	// does not trigger itself.
    	if (cloneEvent) {
        	return;
        }
        String property = event.getPropertyName();
        // Only additions to the default container count here; removals are caught when the element
        // leaves its network.
        if (event.getSource() == getDefaultContainer()) {      	
           if ("Child added".equals(property) && event.getNewValue() != null && isNetworkElement(event.getNewValue()))
            {
                // just added an element to the root - this new element may somehow involve connection to the network
                networksUpdateRequired = true;
            }
        } else if (isNetwork(event.getSource())) 
        {
            if (("Child added".equals(property)|| "Child removed".equals(property)) 
              && (isNetworkElement(event.getOldValue()) || isNetworkElement(event.getNewValue())))
            {
                networksUpdateRequired = true;
            }
        } else if (isNetworkElement(event.getSource())) 
        {
            // connectivity might have been changed for an element, let's reanalyze the whole structure
            if (("Connection Source".equals(event.getPropertyName())
                    || "Connection Target".equals(event.getPropertyName()))) 
            {
                networksUpdateRequired = true;
            }
        }

    }
}
