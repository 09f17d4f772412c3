/*
 * Works out which agent class stands behind each generic parameter of the embedded objects in one
 * context. The constructor builds a graph with one node per substitute of a generic agent type and
 * one node per embedded object. The context adds dependency edges to that graph. Propagation then
 * repeats until no node's class or state changes, up to MAX_ITERATIONS rounds. Afterwards the
 * results answer three kinds of lookup: per-parameter substitutes, classes by parameter name, and
 * textual type substitution through a lazily built map for each object.
 */
package com.miremex.util.generic;

import com.miremex.codegen.CodeValueGenerator;
import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.IGenericParamHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.javatuples.Pair;

public class GenericParamHolder implements IGenericParamHolder<OMEmbeddedObject> {

    /**
     * Counts only rounds in which a change was seen. After 100 such rounds the constructor stops
     * even if nodes are still changing.
     */
    private static final int MAX_ITERATIONS = 100;

    /**
     * Only read while collecting resolutions in the constructor.
     */
    private GenericContext context;

    // all the relationships between graph nodes
    private Map<ResolutionNode, List<ResolutionNode>> dependencies;

    // quick access by keys
    private Map<Pair<OMEmbeddedObject, GenericParameter>, ResolutionNode> resolutions;

    // accessors by name
    private Map<ActiveObjectClass, Map<String, GenericParameter>> paramsByAoc;

    // for fast access (caching results & apply required preprocessing)
    private Map<OMEmbeddedObject, PreprocessedSubstitutor> substitutors;

    /**
     * Returns the constant false, so every debug print block is skipped.
     */
    private static boolean isDebug() {
        return false;
    }

    /**
     * The map is built on first use from resolutions, which the constructor leaves in place and
     * nothing changes later. An object with no parameter nodes gets null here.
     */
    private PreprocessedSubstitutor getSubstitutor(OMEmbeddedObject eo) {
        if (substitutors == null) {
            buildSubstitutors();
        }
        return substitutors.get(eo);
    }

    /**
     * Skips agent nodes, whose parameter is null. For each parameter node it maps the generic type
     * name to the code of that node's substitute.
     */
    private void buildSubstitutors() {
        Map<OMEmbeddedObject, PreprocessedSubstitutor> res = new HashMap<>();
        for (Map.Entry<Pair<OMEmbeddedObject, GenericParameter>, ResolutionNode> e : resolutions.entrySet()) {
            GenericParameter gp = e.getKey().getValue1();
            if (gp == null) {
                continue;
            }
            OMEmbeddedObject eo = e.getKey().getValue0();
            // The entry is created before the value is checked. An object whose substitutes are
            // all empty therefore still gets an empty substitutor rather than null.
            PreprocessedSubstitutor ss = res.get(eo);
            if (ss == null) {
                ss = new PreprocessedSubstitutor();
                res.put(eo, ss);
            }
            GenericParameterSubstitute s = e.getValue().toSubstitute();
            // An empty substitute adds no mapping, so that type name passes through process
            // unchanged.
            if (!ModelUtilities.isEmpty(s.getValue())) {
                ss.mapping.put(ModelUtilities.getGenericTypeName(gp), s.getValue().getCode());
            }
        }
        substitutors = res;
    }

    @Override
    public GenericParameterSubstitute getGenericParameterValue(OMEmbeddedObject eo, GenericParameter gp) {
        // Lookup relies on Pair equality. A pair that was never registered, such as an ignored
        // object, yields null.
        ResolutionNode n = resolutions.get(new Pair<>(eo, gp));
        return n == null ? null : n.toSubstitute();
    }

    @Override
    public String substituteGenericForType(String type, OMEmbeddedObject eo) {
        // A null or blank type becomes "Object" without consulting any substitutor.
        if (type == null || type.trim().length() == 0) {
            return "Object";
        }
        // With no substitutor for the object, the type text is returned unchanged.
        PreprocessedSubstitutor ps = getSubstitutor(eo);
        return ps == null ? type : ps.process(type);
    }


    GenericParamHolder(GenericContext ctx) {
        if (isDebug()) System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        this.context = ctx;
        collectResolutions();

        // This first pass leaves every visited node FINISHED. The first loop round's propagate
        // therefore returns at once for all of them, and that round only records the changes from
        // this pass.
        for (ResolutionNode rn : dependencies.keySet()) {
            propagate(rn);
        }

        boolean dataChanged = false;

        int numIterations = 0;
        while (numIterations < MAX_ITERATIONS) {
            // The same snapshot is used for both propagate and updateFlags, so every node gets its
            // flags reset in the same round.
            ResolutionNode[] nodes = dependencies.keySet().toArray(new ResolutionNode[0]);

            for (ResolutionNode node : nodes) {
                propagate(node);
            }
            // read updated data (if any)
            dataChanged = false;
            // Uses non-short-circuit |= rather than ||, so updateFlags runs for every node and
            // resets its visit state even after a change has already been found.
            for (ResolutionNode node : nodes) {
                dataChanged |= updateFlags(node);
            }

            // dump progress
            if (isDebug()) {
                for (ResolutionNode n : nodes) {
                    if (n.genericParameter != null) {
                        System.out.print(n.owner.toString() + " (" + n.genericParameter + "): ");
                        System.out.println(n.toSubstitute());
                    }

                }
                System.out.println("-------------------------------------------");
            }

            // For example, if the first round sees changes and the second sees none, the loop
            // breaks with numIterations at 1.
            if (dataChanged) {
                ++numIterations;
            } else {
                // done
                if (isDebug()) System.out.println("Number of iterations: " + (numIterations + 1));
                break;
            }
        }

        // Reaching the cap means the last counted round still saw a change.
        if (isDebug() && numIterations == MAX_ITERATIONS) {
            System.out.println("WARNING: Maximum number of iterations reached: " + MAX_ITERATIONS);
        }
    }

    /**
     * Compares classes by identity and compares states. It then stores the current values as the
     * previous ones and sets the node back to NOT_VISITED so the next round visits it again.
     */
    private static boolean updateFlags(ResolutionNode node) {
        boolean dataChanged = node.resolvedAoc != node.previousAoc || node.resolutionState != node.previousState;
        node.previousAoc = node.resolvedAoc;
        node.previousState = node.resolutionState;
        node.visitState = VisitState.NOT_VISITED;
        return dataChanged;
    }

    /**
     * Every node is put into dependencies with an empty list before buildConnections runs, because
     * linkParameters appends to the list of an existing key.
     */
    private void collectResolutions() {
        dependencies = new HashMap<>();
        resolutions = new HashMap<>();

        for (OMEmbeddedObject eo : context.getEmbeddedObjects()) {
            if (ModelUtilities.isIgnored(eo)) {
                continue;
            }
            // Every non-ignored object must have a resolved agent type. Otherwise analysis aborts
            // with a RuntimeException.
            if (!eo.getAocReference().isResolved()) {
                throw new RuntimeException("Internal error: Couldn't find Agent Type: " + eo.getAocReference().getFullReadableName());
            }

            boolean generic = ((ActiveObjectClass) eo.getAocReference().getElement()).isGeneric();
            ResolutionNode reso;
            if (generic) {
                List<ResolutionNode> defined = createParamNodes(eo);
                for (ResolutionNode n : defined) {
                    dependencies.put(n, new ArrayList<>());
                    resolutions.put(n.key, n);
                }

            }
            // create agent node as well
            reso = new ResolutionNode(eo, null);
            dependencies.put(reso, new ArrayList<>());
            resolutions.put(reso.key, reso);
        }

        context.buildConnections(dependencies, resolutions);
    }

    /*
     * Generic parameters may be resolved from substitute values
     * or agent's 'Type in' parameter.
     */
    private List<ResolutionNode> createParamNodes(OMEmbeddedObject eo) {
        // Produces one node per substitute, in substitute order.
        List<ResolutionNode> res = new ArrayList<>();
        for (GenericParameterSubstitute gps : eo.getGenericParameterSubstitutes()) {
            ResolutionNode r = null;
            // A substitute that has a value becomes a fixed node. An empty one starts from its
            // Type-in parameter if there is one, and otherwise stays UNRESOLVED.
            if (!ModelUtilities.isEmpty(gps.getValue())) {
                r = createSubstituteNode(eo, gps);
            } else {
                r = new ResolutionNode(eo, (GenericParameter) gps.getGenericParameterReference().getElement());
                resolveFromParam(r);
            }
            res.add(r);
        }
        return res;
    }

    /**
     * Storing the substitute makes toSubstitute hand back the user's object unchanged.
     */
    private ResolutionNode createSubstituteNode(OMEmbeddedObject eo, GenericParameterSubstitute gps) {
        GenericParameter op = (GenericParameter) gps.getGenericParameterReference().getElement();
        ResolutionNode r;
        r = new ResolutionNode(eo, op);
        r.substitute = gps;
        // If the name matches no class, explicitAoc stays null. propagate will then still visit
        // the node and may merge other classes into it, even though it is RESOLVED.
        r.setResolvedClass(ModelUtilities.getAocByName(gps.getValue().getCode(), r.owner));
        r.resolutionState = ResolutionState.RESOLVED;
        return r;
    }

    /**
     * Handles only a Type-in that points to a Parameter. A Port Type-in is left to the context's
     * dependency edges.
     */
    private static void resolveFromParam(ResolutionNode node) {
        ItemReference<?> ref = node.genericParameter.getTypeInReference();
        // With no Type-in, the node keeps its UNRESOLVED state and null class.
        if (ref == null) {
            return;
        }
        if (ref.getElement() instanceof Parameter) {
            Parameter param = (Parameter) ref.getElement();
            ICodeValue cv = node.owner.getParamValue(param).getValue();
            if (!ModelUtilities.isEmpty(cv)) {
                // An entity value gives that entity's agent class, or null when its reference is
                // not OK.
                if (cv instanceof EntityCodeValue) {
                    ClassReference ar = ((EntityCodeValue) cv).getEntityEmbeddedObject().getAocReference();
                    node.resolvedAoc = ReferenceUtil.isOK((IReference) ar)
                            ? (ActiveObjectClass) ar.getElement()
                            : null;
                } else {
                    node.resolvedAoc = parseAocFromCode(node, cv.getCode());
                }
            } else {
                // An empty parameter value falls back to the default substitution taken from the
                // generic parameter's own code.
                node.resolvedAoc =
                        ModelUtilities.getAocByName(
                                GenericParamUtils.getDefaultSubstitution(node.genericParameter.getValue().getCode()),
                                node.owner);
            }
            // The node is marked RESOLVED even when the class found is null.
            node.resolutionState = ResolutionState.RESOLVED;
        }
    }

    /**
     * Captures the token between "new" plus whitespace and the opening parenthesis. For example,
     * "new Truck(5)" gives "Truck".
     */
    private static Pattern NEW_CLASS_PATTERN = Pattern.compile("new[\\s]+([^\\s]+)[(]");

    /**
     * Tries the "new" pattern first and then AGENT_CLASS_PARSER. If neither finds a match, it
     * returns null.
     */
    private static ActiveObjectClass parseAocFromCode(ResolutionNode node, String code) {
        // first try to extract agent name from "new"
        Matcher m = NEW_CLASS_PATTERN.matcher(code);
        if (m.find()) {
            return ModelUtilities.getAocByName(m.group(1), node.owner);
        } else {
            // try to interpret whole code simply
            m = CodeValueGenerator.AGENT_CLASS_PARSER.matcher(code);
            if (m.find()) {
                return ModelUtilities.getAocByName(m.group(1), node.owner);
            }
        }
        return null;
    }

    /**
     * If the name is unknown, gp is null and the lookup lands on the agent node. That node's class
     * is never set, so the result is null.
     */
    @Override
    public ActiveObjectClass getAOCFromName(ActiveObjectClass context, OMEmbeddedObject eo, String name) {
        if (!context.isGeneric()) {
            return null;
        }
        GenericParameter gp = getParamsByName(context).get(name);
        ResolutionNode res = resolutions.get(new Pair<>(eo, gp));
        return res == null ? null : res.resolvedAoc;
    }


    /* ----------------------------------------------------------------------------------------------------------- */
    /* --------------------------------------- Internal implementation -------------------------------------------- */
    /* ----------------------------------------------------------------------------------------------------------- */

    private Map<String, GenericParameter> getParamsByName(ActiveObjectClass context) {
        // Builds and caches the name-to-parameter map once per agent class.
        if (paramsByAoc == null) {
            paramsByAoc = new HashMap<>();
        }
        Map<String, GenericParameter> m = paramsByAoc.get(context);
        if (m == null) {
            m = new HashMap<>();
            for (GenericParameter gp : context.getGenericParameters()) {
                // When two parameters share a key, the later one replaces the earlier.
                m.put(getParamKey(gp), gp);
            }
            paramsByAoc.put(context, m);
        }
        return m;
    }

    private static Pattern NAME_PATTERN = Pattern.compile("[^\\s]+");

    /**
     * Returns the first whitespace-free token of the parameter code, for example "T" from "T
     * extends Agent". A blank code yields null.
     */
    private String getParamKey(GenericParameter gp) {
        String name = gp.getValue().getCode();
        Matcher m = NAME_PATTERN.matcher(name);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }


    /**
     * Depth-first pass that merges each dependency's class into this node after first updating
     * that dependency.
     */
    private void propagate(ResolutionNode node) {
        if (node.genericParameter == null) {
            return;
        }
        // shortcut for explicitly defined substitution
        if (node.explicitAoc != null
                || node.visitState == VisitState.FINISHED) {
            // Nodes with an explicit class are never changed. FINISHED nodes were already handled
            // in this round.
            return;
        }
        // On a cycle it returns without merging. The caller then merges this node's current
        // partial value, and later rounds settle the rest.
        if (node.visitState == VisitState.VISITED) {
            return; // loop detected
        } else {
            node.visitState = VisitState.VISITED;
        }

        // The list is never null here, because every graph node was put into dependencies with a
        // list.
        List<ResolutionNode> depend = dependencies.get(node);
        for (ResolutionNode dep : depend) {
            // Null entries come from linkParameters when the neighbour's pair has no node.
            if (dep == null) {
                continue;
            }
            propagate(dep);
            // The merge happens after recursing, so the dependency's value is already current for
            // this round.
            node.mergeFrom(dep);
        }
        // Marked FINISHED so other parents reuse this result within the same round.
        node.visitState = VisitState.FINISHED;
    }
}
