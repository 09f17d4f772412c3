/*
 * Collects a class's result-producing elements as IRCNode children; the plain tree children are
 * always empty. Outputs, analysis data elements and charts, including charts nested at any depth
 * inside containers, are grouped by type name. Small groups are shown inline in sorted order.
 * Larger ones are wrapped in RCVirtualGroupNode objects, which are cached in virtualGroups so that
 * the same node is reused on each call. findVirtualGroup finds only groups that an earlier
 * getRCNodes or hasRCNodes call has built.
 */
package com.miremex.objectmodel.elements.treegroups;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.support.cloud.RCVirtualGroupNode;
import com.miremex.ui.ObjectModelMessages;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OutputsGroup extends AbstractGroup implements IRCNode {

    public OutputsGroup(ITreeNode treeNode) {
        super(treeNode);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return new ITreeNode[0];
    }

    @Override
    public String getName() {
        return ObjectModelMessages.OUTPUTS;
    }

    @Override
    protected long getGroupTypeId() {
        return 29;
    }

    /**
     * Maps a group name from getElementVirtualGroupName to its node. An entry is added the first
     * time a group grows past the minimal size and is never removed.
     */
    private Map<String, RCVirtualGroupNode> virtualGroups = new HashMap<>();

    public static String getElementVirtualGroupName(AbstractModelElement element) {
        if (element instanceof EmbeddedObject) {
            EmbeddedObject embeddedObject = (EmbeddedObject) element;
            return embeddedObject.getAocReference().getPackageName() + "." + embeddedObject.getAocReference().getElementName();
        } else {
            Name elementType = element.getClass().getAnnotation(Name.class);
            return elementType.typeName().getDisplayName();
        }
    }

    public IRCNode findVirtualGroup(AbstractModelElement element) {
        return virtualGroups.get(getElementVirtualGroupName(element));
    }

    @Override
    public IRCNode[] getRCNodes() {
        return getRCNodesStream().toArray(IRCNode[]::new);
    }

    /**
     * Runs the same pipeline as getRCNodes but stops at the first node. Because of this, it may
     * build or refresh cached virtual groups only for the first group.
     */
    @Override
    public boolean hasRCNodes() {
        return getRCNodesStream().findAny().isPresent();
    }

    /**
     * The cast assumes the parent field holds an ActiveObjectClass. Top-level charts come from
     * filterCharts, and charts inside containers come from collectCharts.
     */
    private Stream<IRCNode> getRCNodesStream() {
        ActiveObjectClass aoc = (ActiveObjectClass) parent;
        return getGroupedElements(UtilitiesCollection.streamOfElements(new Stream[]{
                aoc.getOutputs().stream().filter(ModelUtilities::isNotIgnored),
                aoc.getAnalysisDataElements().stream().filter(ModelUtilities::isNotIgnored),
                filterCharts(aoc.getAnimationLayerElements().stream()),
                collectCharts(aoc.getAnimationLayerElements()),
                // embedded objects are currently excluded
                aoc.getEmbeddedObjects().stream().filter(eo -> false).
                        filter(ModelUtilities::isNotIgnored).
                        filter(eo -> eo.getRCNodes().length != 0).
                        sorted(EMBEDDED_OBJECTS_COMPARATOR)
        }));
    }

    /**
     * Descends recursively. Each non-ignored container yields its own direct charts, then the
     * charts of containers nested inside it: in class→G{C1, H{C2}}, C1 comes before C2. An ignored
     * container cuts off its whole subtree.
     */
    private Stream<AbstractChart> collectCharts(Collection<? extends AbstractAnimationLayerElement> elements) {
        return elements.stream()
                .filter(ModelUtilities::isNotIgnored)
                .filter(element -> element instanceof IOrderableContainer)
                .map(element -> (IOrderableContainer) element)
                .flatMap(container -> Stream.concat(
                        filterCharts(container.getAnimationLayerElements().stream()),
                        collectCharts(container.getAnimationLayerElements())
                ));
    }

    /**
     * Keeps non-ignored charts, except those whose replication code StringUtilities.containsCode
     * reports as containing code.
     */
    private Stream<AbstractChart> filterCharts(Stream<? extends AbstractAnimationLayerElement> elements) {
        return elements
                .filter(element -> element instanceof AbstractChart)
                .filter(ModelUtilities::isNotIgnored)
                .map(element -> (AbstractChart) element)
                .filter(chart -> !StringUtilities.containsCode(chart.getReplicationCode()));
    }

    /**
     * The LinkedHashMap keeps groups in the order in which their first element appears. Elements
     * in each group are sorted by their natural ordering.
     */
    private <T extends AbstractModelElement & IRCNode> Stream<IRCNode> getGroupedElements(Stream<T> elements) {
        return elements
                .collect(Collectors.groupingBy(OutputsGroup::getElementVirtualGroupName, LinkedHashMap::new, Collectors.toList()))
                .entrySet()
                .stream()
                .flatMap( entry -> {
                    String groupName = entry.getKey();
                    List<T> entries = entry.getValue();
                    if (entries.size() <= RCVirtualGroupNode.MINIMAL_GROUP_SIZE) {
                        return entries.stream().sorted();
                    } else {
                        // The display name is the part after the last dot, so "pkg.Queue" gives
                        // "Queue". A name without a dot is used whole.
                        int lastIndexOfTypeSeparator = groupName.lastIndexOf(".");
                        String displayName = lastIndexOfTypeSeparator == -1 ? groupName : groupName.substring(lastIndexOfTypeSeparator + 1);
                        Collections.sort(entries);
                        return Stream.of(getRCVirtualGroupNode(groupName, displayName, entries));
                    }
                });
    }

    /**
     * Reuses the cached node and only replaces its nodes, so the display name is fixed when the
     * node is first created.
     */
    private <T extends AbstractModelElement & IRCNode> IRCNode getRCVirtualGroupNode(String groupName, String displayName, List<T> entries) {
        RCVirtualGroupNode virtualGroupNode = virtualGroups.get(groupName);
        if (virtualGroupNode == null) {
            virtualGroupNode = new RCVirtualGroupNode(displayName, (List) entries);
            virtualGroups.put(groupName, virtualGroupNode);
        } else {
            virtualGroupNode.setRCNodes(entries.toArray(new IRCNode[0]));
        }
        return virtualGroupNode;
    }

    /**
     * Sorts by package, placing library packages after all others. It only checks library
     * membership when the two packages differ. Ties are broken first by the referenced class name,
     * then by the embedded object's own name.
     */
    private static final Comparator<? super EmbeddedObject> EMBEDDED_OBJECTS_COMPARATOR = (eo1, eo2) -> {
        String packageName1 = eo1.getAocReference().getPackageName();
        String packageName2 = eo2.getAocReference().getPackageName();
        int packageNameCompare = packageName1.compareTo(packageName2);
        if (packageNameCompare != 0) {
            boolean package1IsLibrary = ModelUtilities.LIBRARY_PACKAGES.contains(packageName1);
            boolean package2IsLibrary = ModelUtilities.LIBRARY_PACKAGES.contains(packageName2);
            if (package1IsLibrary != package2IsLibrary) {
                return package1IsLibrary ? 1 : -1;
            }
            return packageNameCompare;
        }
        String aocNameCompare = eo1.getAocReference().getElementName();
        String aocName1 = eo2.getAocReference().getElementName();
        int aocNameResult = aocNameCompare.compareTo(aocName1);
        if (aocNameResult != 0) {
            return aocNameResult;
        }
        return eo1.getName().compareTo(eo2.getName());
    };
}
