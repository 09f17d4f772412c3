/*
 * Resolves, for one connection source, which agent type each generic parameter of each embedded
 * object stands for, and turns the results into type-name replacements. The constructor does all
 * the work: it creates the nodes, lets the context add edges, then runs one pass and up to 100
 * rounds of depth-first visits. In each round a node merges the values of its dependencies, and
 * the rounds stop once no node's class or resolution changes. After construction the query methods
 * only read the finished nodes, and the replacement map is built on the first substitution
 * request.
 */
package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.IGenericParamHolder;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the generic parameter substitutions of the embedded objects of one context.
 * <p>
 * Every generic parameter of an embedded object is a node of a dependency graph; the nodes are
 * visited repeatedly, merging the values of their dependencies, until no node changes any more
 * or the iteration limit is reached.
 */
public class GenericParamHolder implements IGenericParamHolder<EmbeddedObject>
{
  /**
   * Caps the rounds that follow the initial pass; if values still change after 100 rounds, they
   * are kept as they stand.
   */
  private static final int MAX_ITERATIONS = 100;
  private ConnectionSource context;
  /**
   * Every node is a key, the main nodes included, and starts with an empty list until the context
   * adds edges.
   */
  private Map<GenericParamNode, List<GenericParamNode>> dependencies;
  /**
   * Keyed by object and parameter; each object's main node uses a null parameter in its key.
   */
  private Map<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> nodesByParam;
  private Map<ActiveObjectClass, Map<String, GenericParameter>> aocParamsCache;
  /**
   * Null until the first substitution request, and filled only after the constructor has finished
   * all rounds.
   */
  private Map<EmbeddedObject, NameSubstitutor> substitutionsByObject;

  /**
   * Captures the class name of a constructor call, for example "Truck" from "new Truck(5)".
   */
  private static Pattern NEW_EXPR_PATTERN = Pattern.compile("new[\\s]+([^\\s]+)[(]");
  /**
   * Takes the first run of non-whitespace; for the declaration text "T extends Number" it yields
   * "T".
   */
  private static Pattern NAME_PATTERN = Pattern.compile("[^\\s]+");

  private static final boolean debug = false;
  private static boolean debugEnabled()
  {
    return debug;
  }


  private NameSubstitutor getSubstitutions(EmbeddedObject obj)
  {
    if (substitutionsByObject == null)
      buildSubstitutionMap();
    return substitutionsByObject.get(obj);
  }

  /**
   * An object gets a substitutor as soon as it has one generic parameter node, even if none of its
   * values is filled. Only non-empty values become replacements, keyed by the parameter's generic
   * type name.
   */
  private void buildSubstitutionMap()
  {
    Map<EmbeddedObject, NameSubstitutor> byObject = new HashMap<>();

    for (Map.Entry<Pair<EmbeddedObject, GenericParameter>, GenericParamNode> e : nodesByParam.entrySet())
    {
      GenericParameter gp = e.getKey().getSecond();
      // entry for the main class
      if (gp == null)
        continue;

      EmbeddedObject obj = e.getKey().getFirst();
      NameSubstitutor sub = byObject.get(obj);
      if (sub == null)
        byObject.put(obj, sub = new NameSubstitutor());

      GenericParameterSubstitute gps = e.getValue().toSubstitute();
      if (!ModelUtilities.isEmpty(gps.getValue()))
        sub.replacements.put(ModelUtilities.getGenericTypeName(gp), gps.getValue().getCode());
    }

    substitutionsByObject = byObject;
  }



  @Override
  public GenericParameterSubstitute getGenericParameterValue(EmbeddedObject eo, GenericParameter gp)
  {
    // Null for ignored objects and for objects whose agent type is not generic, since no parameter
    // node exists for them.
    GenericParamNode node = nodesByParam.get(new Pair<>(eo, gp));
    return node == null ? null : node.toSubstitute();
  }

  @Override
  public String substituteGenericForType(String type, EmbeddedObject eo)
  {
    // the name CAN be empty, that's why we're checking for "" as well
    if (type == null || type.trim().length() == 0)
      return "Object";

    // Objects without a substitutor, such as non-generic or ignored ones, get the type text back
    // unchanged.
    NameSubstitutor subst = getSubstitutions(eo);
    return subst == null ? type : subst.replace(type);
  }

  /**
   * Package-private: the manager builds one holder per agent type and chain and caches it.
   */
  GenericParamHolder(ConnectionSource cxt)
  {
    if (debugEnabled())
      System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

    context = cxt;
    collectDependencies();

    int i;

    // initial pass over all nodes
    for (GenericParamNode node : dependencies.keySet())
      visitNode(node);

    // Each round first visits all nodes, then compares each node with its state from the previous
    // round. A round with no change ends the loop, after i+1 rounds.
    for (i = 0; i < MAX_ITERATIONS; i++)
    {
      // The snapshot keeps the same node set for the visit, compare and debug loops of this round.
      GenericParamNode[] allNodes = dependencies.keySet().toArray(new GenericParamNode[0]);


      for (GenericParamNode node : allNodes)
        visitNode(node);

      boolean changed = false;
      for (GenericParamNode node : allNodes)
        changed = refreshState(node) | changed;

      if (debugEnabled())
      {
        for (GenericParamNode node : allNodes)
        {
          // we don't print the main class
          if (node.parameter == null)
            continue;

          System.out.print(node.embeddedObject.toString() + " (" + node.parameter + "): ");
          System.out.println(node.toSubstitute());
        }
        System.out.println("-------------------------------------------");
      }

      if (!changed)
      {
        if (debugEnabled())
          System.out.println("Number of iterations: " + (i + 1));
        break;
      }
    }

    // i reaches the limit only when no round broke out of the loop.
    if (debugEnabled() && i == MAX_ITERATIONS)
    {
      System.out.println("WARNING: " +
              "Maximum number of iterations reached: " + MAX_ITERATIONS);
    }
  }

  // check whether the state of the node has changed during its visit
  private static boolean refreshState(GenericParamNode node)
  {
    // Compares by reference against the values saved at the end of the last round. It then saves
    // the current values as the new baseline and makes the node visitable again.
    boolean changed = node.resolvedClass != node.fallbackClass || node.resolution != node.resolutionBackup;
    node.fallbackClass = node.resolvedClass;
    node.resolutionBackup = node.resolution;
    node.visitState = VisitState.NOT_VISITED;
    return changed;
  }

  /**
   * This method fills the graph structure. The nodes are defined using the embedded objects, the connections
   * between them are then added by the context.
   */
  private void collectDependencies()
  {
    // Rebuilt from scratch, so the holder reflects the context's embedded objects as they were at
    // construction.
    dependencies = new HashMap<>();
    nodesByParam = new HashMap<>();

    for (EmbeddedObject eo : context.getEmbeddedObjects())
    {
      if (ModelUtilities.isIgnored(eo))
        continue;

      // An unresolved agent type reference aborts construction, so the manager caches no holder
      // for this context.
      if (!eo.getAocReference().isResolved())
        throw new RuntimeException("Internal error: Couldn't find Agent Type: " + eo.getAocReference().getFullReadableName());

      // Parameter nodes exist only for generic agent types, but every non-ignored object still
      // gets a main node.
      if (((ActiveObjectClass) eo.getAocReference().getElement()).isGeneric())
        for (GenericParamNode n : createNodes(eo))
        {
          dependencies.put(n, new ArrayList<>());
          nodesByParam.put(n.key, n);
        }

      GenericParamNode mainNode = new GenericParamNode(eo, null);

      dependencies.put(mainNode, new ArrayList<>());
      nodesByParam.put(mainNode.key, mainNode);
    }

    // Edges are added last, after every node exists, so the context can find both ends in
    // nodesByParam.
    context.collectConnections(dependencies, nodesByParam);
  }

  private List<GenericParamNode> createNodes(EmbeddedObject eo)
  {
    List<GenericParamNode> nodes = new ArrayList<>();

    // One node per substitute. An explicit value sets the class at once; an empty one is resolved
    // from the parameter's type-in reference or from its default.
    for (GenericParameterSubstitute gps : eo.getGenericParameterSubstitutes())
    {
      GenericParamNode n = null;

      if (!ModelUtilities.isEmpty(gps.getValue()))
        n = createNode(eo, gps);
      else
      {
        n = new GenericParamNode(eo, (GenericParameter) gps.getGenericParameterReference().getElement());
        resolveNodeValue(n);
      }
      nodes.add(n);
    }

    return nodes;
  }

  // used when the substitute has an explicit value
  private GenericParamNode createNode(EmbeddedObject eo, GenericParameterSubstitute subst)
  {
    GenericParameter gp = (GenericParameter) subst.getGenericParameterReference().getElement();
    GenericParamNode n = new GenericParamNode(eo, gp);
    n.substitute = subst;
    // The explicit value's code is looked up as an agent type name relative to the object; the
    // node is marked resolved even if that lookup gives null.
    n.setClass(ModelUtilities.getAocByName(subst.getValue().getCode(), n.embeddedObject));
    n.resolution = ResolutionState.RESOLVED;
    return n;
  }

  // this method resolves values of the node whose substitute value is empty
  private static void resolveNodeValue(GenericParamNode node)
  {
    // The node stays unresolved when its type is not taken from a parameter of the agent type;
    // then only the visits can give it a class.
    ItemReference ref = node.parameter.getTypeInReference();
    if (ref == null)
      return;

    if (!(ref.getElement() instanceof Parameter))
      return;

    Parameter actualParam = (Parameter) ref.getElement();

    // Reads the value this object gives to that parameter of its agent type.
    ICodeValue actualVal = node.embeddedObject.getParamValue(actualParam).getValue();

    // if the param has a value, we should use it
    if (!ModelUtilities.isEmpty(actualVal))
    {
      if (actualVal instanceof EntityCodeValue)
      {
        ClassReference aocRef = ((EntityCodeValue) actualVal).
                getEntityEmbeddedObject().
                getAocReference();

        // An entity value names an embedded object; its agent type is used only when the reference
        // resolves, and otherwise the class is null.
        node.resolvedClass = ReferenceUtil.isOK(aocRef) ?
                (ActiveObjectClass) aocRef.getElement() :
                null;
      }
      else
        node.resolvedClass = findAocInCode(node, actualVal.getCode());
    }
    // otherwise we use the expected value as the fallback
    else
      node.resolvedClass = ModelUtilities.getAocByName(GenericParamUtils.getDefaultSubstitution(node.parameter.getValue().getCode()),
              node.embeddedObject);

    node.resolution = ResolutionState.RESOLVED;
  }

  private static ActiveObjectClass findAocInCode(GenericParamNode node, String code)
  {
    // A constructor call wins over an agent class reference; if neither appears in the code, null
    // is returned.
    Matcher matcher = NEW_EXPR_PATTERN.matcher(code);

    if (matcher.find())
      return ModelUtilities.getAocByName(matcher.group(1), node.embeddedObject);
    else
    {
      // finally, we're looking for agent classes references
      matcher = EntityCodeValue.AGENT_CLASS_PARSER.matcher(code);
      if (matcher.find())
        return ModelUtilities.getAocByName(matcher.group(1), node.embeddedObject);
    }
    return null;
  }


  @Override
  public ActiveObjectClass getAOCFromName(ActiveObjectClass rootAOC, EmbeddedObject eo, String name)
  {
    // Non-generic root types have no parameter nodes, so null is returned without a lookup.
    if (!rootAOC.isGeneric())
      return null;

    // The name is matched against the first word of each parameter declaration, for example "T"
    // for "T extends Number".
    GenericParameter gp = getParamsByName(rootAOC).get(name);

    GenericParamNode node = nodesByParam.get(new Pair<>(eo, gp));

    return node == null ? null : node.resolvedClass;
  }

  private Map<String, GenericParameter> getParamsByName(ActiveObjectClass rootAOC)
  {
    if (aocParamsCache == null)
      aocParamsCache = new HashMap<>();
    // The per-type map is stored before it is filled, and any later call returns that map without
    // scanning the parameters again.
    Map<String, GenericParameter> byName = aocParamsCache.get(rootAOC);

    if (byName == null)
      aocParamsCache.put(rootAOC, byName = new HashMap<>());
    else
      return byName;

    for (GenericParameter gp : rootAOC.getGenericParameters())
      byName.put(getParamName(gp), gp);

    return byName;
  }

  private String getParamName(GenericParameter gp)
  {
    Matcher m = NAME_PATTERN.matcher(gp.getValue().getCode());

    // A blank declaration yields null, so all such parameters share the null key and the last one
    // wins.
    return m.find() ? m.group(0) : null;
  }

  private void visitNode(GenericParamNode node)
  {
    // the node for the main class has no parameter and is not visited
    if (node.parameter == null)
      return;

    // nodes with a forced class keep it, finished nodes are not visited again
    if (node.forcedClass != null || node.visitState == VisitState.FINISHED)
    {
      return;
    }
    else if (node.visitState == VisitState.VISITED)
    {
      // VISITED means the node is still on the current depth-first path; returning here cuts the
      // cycle, and the caller merges this node's value as it stands.
      return;
    }
    else
    {
      // Set before recursing, so a cycle that leads back to this node stops here.
      node.visitState = VisitState.VISITED;

      for (GenericParamNode dep : dependencies.get(node))
        if (dep != null)
        {
          visitNode(dep);
          node.mergeFrom(dep);
        }

      // Stays finished until refreshState resets it after the round, so each node is expanded at
      // most once per round.
      node.visitState = VisitState.FINISHED;
    }
  }
}
