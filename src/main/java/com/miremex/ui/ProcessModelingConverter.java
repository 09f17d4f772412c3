package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;

public class ProcessModelingConverter extends AbstractLibraryConverter {

  /**
   * Only the exact trimmed code "true" selects the priority value; anything else, including
   * "false", drops the target parameter.
   */
  private static final ValueConverter priorityMapping = new ValueConverter() {

    @Override
    public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
      if (ModelUtilities.isEmpty(sourceValue))
        return null;
      return "true".equals(sourceValue.getCode().trim()) ? new CodeValue("self.PRIORITY_VALUE") : null; //$NON-NLS-1$ //$NON-NLS-2$
    }
  };
  private static final ValueConverter trueMapping = new ConditionalValueConverter(new CodeValue("true")); //$NON-NLS-1$
  private static final ValueConverter resourcesMapping = new BooleanValueChooser(new CodeValue("self.ALL"), new CodeValue("self.SPECIFIED_RESOURCES"), false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  /**
   * Wraps a single value as a braced collection, e.g. "pool" becomes "{ pool }"; empty values stay
   * as they are.
   */
  private static final ValueConverter braceMapping = new ValueConverter() {
    @Override
    public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
      return ModelUtilities.isEmpty(sourceValue) ? sourceValue : new CodeValue("{ " + sourceValue.getCode() + " }"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  };
  private static final ValueConverter destinationMapping = new BooleanValueChooser(new CodeValue("self.DEST_CELL_BASE"), new CodeValue("self.DEST_AISLE"), true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  public ProcessModelingConverter() {
    // Source package first, so objects from that package are routed here; the target is the
    // process modeling library.
    super("com.miremex.libraries.enterprise", "com.miremex.libraries.processmodeling"); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "Assembler", "Assembler").addConverter("resourcePool", "seizeFromOnePool", trueMapping)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    addEntry(new ParamNameMapping(this, "Batch", "Batch").mapTo("permanent", "permanent", new DefaultValueMapping(new CodeValue("true")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    addEntry(new ParamNameMapping(this, "Combine", "Combine").mapTo("combineMode", "combineMode", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        new StringReplacer(new String[][]
        { { "com.miremex.libraries.enterprise.Combine.", "self." } })));//$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "Conveyor", "Conveyor").mapTo("space", "entityLength") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        .addConverter("space", "changeLengthOfEntity", new ConditionalValueConverter(new CodeValue("true")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

    addEntry(new ParamNameMapping(this, "Delay", "Delay")); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "Dropoff", "Dropoff").mapTo("dropoffType", "dropoffType", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { { "com.miremex.libraries.enterprise.Dropoff.", "self." } }))); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "Hold", "Hold").mapTo("mode", "mode", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { { "com.miremex.libraries.enterprise.Hold.", "self." } }))); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "Match", "Match").addConverter("enablePreemption1", "priorityMode1", priorityMapping) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        .addConverter("enablePreemption2", "priorityMode2", priorityMapping)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    addEntry(new ParamNameMapping(this, "NetworkAttach", "ResourceAttach").mapTo("attachAll", "attachMode", resourcesMapping)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    addEntry(new ParamNameMapping(this, "NetworkDetach", "ResourceDetach").mapTo("detachAll", "detachMode", resourcesMapping)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    // Entries with a null source name always write a fixed value to the target, whatever the
    // source holds.
    addEntry(new ParamNameMapping(this, "NetworkEnter", "MoveTo") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .addConverter(null, "mode", new FixedCodeValueConverter(new CodeValue("self.MODE_PLACE_TO"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .addConverter(null, "destinationType", new FixedCodeValueConverter(new CodeValue("self.DEST_NODE"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .addConverter("speed", "setSpeed", new ConditionalValueConverter(new CodeValue("true"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        .mapTo("entryNode", "destinationNode")); // $NON-NLS-1$ //$NON-NLS-2$
    // Both network source classes map to the same target class, MoveTo, with different settings.
    addEntry(new ParamNameMapping(this, "NetworkMoveTo", "MoveTo") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .mapTo("destinationIsNode", "destinationType", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new BooleanValueChooser(new CodeValue("self.DEST_NODE"), new CodeValue("self.DEST_RESOURCE"), true)));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    addEntry(new ParamNameMapping(this, "NetworkRelease", "Release").mapTo("releaseAll", "releaseMode", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        new BooleanValueChooser(new CodeValue("self.ALL"), new CodeValue("self.SPECIFIED_RESOURCES"), false))); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "NetworkResourcePool", "ResourcePool").mapTo("type", "type", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        new StringReplacer(new String[][]
        { { "com.miremex.libraries.enterprise.Network.", "self." } })) //$NON-NLS-1$ //$NON-NLS-2$ 
        .mapTo("capacityDefinitionType", "capacityDefinitionType", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { { "com.miremex.libraries.enterprise.NetworkResourcePool.CAPACITY_DIRECT", "self.CAPACITY_DIRECT" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            { "com.miremex.libraries.enterprise.NetworkResourcePool.CAPACITY_HOME_SHAPE", "self.CAPACITY_HOME_LOCATION" }, { "com.miremex.libraries.enterprise.NetworkResourcePool.CAPACITY_SCHEDULE", "self.CAPACITY_SCHEDULE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            { "com.miremex.libraries.enterprise.NetworkResourcePool.CAPACITY_SCHEDULE_ON_OFF", "self.CAPACITY_SCHEDULE_ON_OFF" } //$NON-NLS-1$ //$NON-NLS-2$
      }))
        .mapTo("onReturnHome", "onWrapUp") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("homeNode", "homeNodes", new ValueConverter() { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          @Override
          public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
            ICodeValue type = lookup.getCodeValue("homeShapeType"); //$NON-NLS-1$
            // An empty shape type is treated as a home node, so the node value is still used; any
            // other type drops it.
            if (!ModelUtilities.isEmpty(type) && !"com.miremex.libraries.enterprise.NetworkResourcePool.HOME_NODE".equals(type.getCode())) //$NON-NLS-1$
              return null;
            // A missing source value produces the code "{ null }".
            return new CodeValue("{ " + (sourceValue == null ? null : sourceValue.getCode()) + " }"); //$NON-NLS-1$ //$NON-NLS-2$
          }
        })
        .mapTo("homePath", "homeNodes", new ValueConverter() { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          @Override
          public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
            ICodeValue type = lookup.getCodeValue("homeShapeType"); //$NON-NLS-1$
            if (type == null || !"com.miremex.libraries.enterprise.NetworkResourcePool.HOME_PATH".equals(type.getCode())) //$NON-NLS-1$
              return null;
            return sourceValue;
          }
        })); 
    // The destination constants are rewritten from the NetworkSendTo prefix to self., because
    // Seize used those constants too.
    addEntry(new ParamNameMapping(this, "NetworkSeize", "Seize").mapTo("resources", "resourceSets", braceMapping) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        .mapTo("destinationType", "destinationType", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { { "com.miremex.libraries.enterprise.NetworkSendTo.", "self." } })) //$NON-NLS-1$ //$NON-NLS-2$ 
        .mapTo("animationGuide", "entityLocationQueue")); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "NetworkSendTo", "ResourceSendTo") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .mapTo("destinationType", "destinationType", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { { "com.miremex.libraries.enterprise.NetworkSendTo.", "self." } }))); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "NetworkStoragePick", "RackPick").mapTo("storage", "rackSystem") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        .mapTo("destination", "destinationNode") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("resources", "resourceSets", braceMapping) //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("moveAllTheWay", "movementDestination", destinationMapping)); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "NetworkStoragePut", "RackStore").mapTo("storage", "rackSystem") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        .mapTo("resources", "resourceSets", braceMapping) //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("moveAllTheWay", "movementDestination", destinationMapping)); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "NetworkStorageZone", "RackSystem").mapTo("storages", "palletRacks")); //$NON-NLS-1$ //$NON-NLS-2$
    // The literal "null" queue is mapped to no value, and the port flag is set to false only when
    // a queue is given.
    addEntry(new ParamNameMapping(this, "Pickup", "Pickup").mapTo("pickupType", "pickupType", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { { "com.miremex.libraries.enterprise.Pickup.", "self." } })) //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("queue", "queue", new CodeAliasMap(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { { "null", null } })) //$NON-NLS-1$
        .addConverter("queue", "queueIsConnectedToPort", new ConditionalValueConverter(new CodeValue("false"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        );
    addEntry(new ParamNameMapping(this, "Queue", "Queue").addConverter("enablePreemption", "priorityMode", priorityMapping)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    addEntry(new ParamNameMapping(this, "Release", "Release").mapTo("releaseMode", "releaseMode", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        new StringReplacer(new String[][] { { "com.miremex.libraries.enterprise.Release.SPECIFIED", "self.SPECIFIED_QUANTITY" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                     { "com.miremex.libraries.enterprise.Release.ALL_OF_POOL", "self.ALL_FROM_POOLS" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                         { "com.miremex.libraries.enterprise.Release.ALL", "self.ALL" } })) //$NON-NLS-1$ //$NON-NLS-2$
        .addConverter("releaseMode", "resources", new ValueConverter() { //$NON-NLS-1$ //$NON-NLS-2$   //$NON-NLS-3$
              @Override
              public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
                if (ModelUtilities.isEmpty(sourceValue))
                  return null;
                if (!sourceValue.getCode().trim().equals("com.miremex.libraries.enterprise.Release.ALL_OF_POOL")) //$NON-NLS-1$
                  return null;
                ICodeValue resourcePool = lookup.getCodeValue("resourcePool"); //$NON-NLS-1$
                if (resourcePool != null)
                  return new CodeValue("{ " + resourcePool + " }"); //$NON-NLS-1$ //$NON-NLS-2$
                return null;
              }
            })); 
    addEntry(new ParamNameMapping(this, "ResourcePool", "ResourcePool").mapTo("capacityDefinitionType", "capacityDefinitionType", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new StringReplacer(new String[][]
        { { "com.miremex.libraries.enterprise.ResourcePool.CAPACITY_DIRECT", "self.CAPACITY_DIRECT" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            { "com.miremex.libraries.enterprise.ResourcePool.CAPACITY_SCHEDULE", "self.CAPACITY_SCHEDULE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            { "com.miremex.libraries.enterprise.ResourcePool.CAPACITY_SCHEDULE_ON_OFF", "self.CAPACITY_SCHEDULE_ON_OFF" } }))); //$NON-NLS-1$ //$NON-NLS-2$
    addEntry(new ParamNameMapping(this, "Seize", "Seize").addConverter(null, "seizeFromOnePool", new FixedCodeValueConverter(new CodeValue("true"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        .mapTo("quantity", "resourceQuantity") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("destinationType", "destinationType", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { { "com.miremex.libraries.enterprise.NetworkSendTo.", "self." } })) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .mapTo("animationGuide", "entityLocationQueue")); //$NON-NLS-1$ //$NON-NLS-2$
    // Outputs are shifted up by one index: source 0 goes to target 1, and the default exit, outD,
    // goes to index 5.
    addEntry(new ParamNameMapping(this, "SelectOutput5", "SelectOutput5") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        .mapTo("probability0", "probability1") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        .mapTo("probability1", "probability2") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("probability2", "probability3") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("probability3", "probability4") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("probability4", "probability5") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("condition0", "condition1") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("condition1", "condition2") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("condition2", "condition3") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("condition3", "condition4") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("onExit0", "onExit1") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("onExit1", "onExit2") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("onExit2", "onExit3") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("onExit3", "onExit4") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("onExit4", "onExit5") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("onExitDefault", "onExit5") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("useConditions", "type", new ValueConverter() { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          @Override
          public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
            // A missing, empty or "false" value gives probabilities, "true" gives conditions, and
            // any other expression passes through unchanged.
            return (sourceValue == null || "".equals(sourceValue.getCode()) || "false".equals(sourceValue == null ? null : sourceValue.getCode())) //$NON-NLS-1$ //$NON-NLS-2$
                ? new CodeValue("self.TYPE_PROBABILITIES") : //$NON-NLS-1$
                ("true".equals(sourceValue == null ? null : sourceValue.getCode()) ? new CodeValue("self.TYPE_CONDITIONS") : sourceValue); //$NON-NLS-1$ //$NON-NLS-2$
          }
        }) 
        .addAlias("out0", "out1") //$NON-NLS-1$ //$NON-NLS-2$
        .addAlias("out1", "out2") //$NON-NLS-1$ //$NON-NLS-2$
        .addAlias("out2", "out3") //$NON-NLS-1$ //$NON-NLS-2$
        .addAlias("out3", "out4") //$NON-NLS-1$ //$NON-NLS-2$
        .addAlias("outD", "out5")); //$NON-NLS-1$ //$NON-NLS-2$

    addEntry(new ParamNameMapping(this, "Service", "Service").addConverter(null, "seizeFromOnePool", new FixedCodeValueConverter(new CodeValue("true"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        .mapTo("quantity", "resourceQuantity") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuide", "entityLocationQueue")); //$NON-NLS-1$ //$NON-NLS-2$

    addEntry(new ParamNameMapping(this, "Source", "Source").mapTo("arrivalType", "arrivalType", new StringReplacer(new String[][] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { { "com.miremex.libraries.enterprise.Source.RATE", "self.RATE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            { "com.miremex.libraries.enterprise.Source.INTERARRIVAL_TIME", "self.INTERARRIVAL_TIME" }, { "com.miremex.libraries.enterprise.Source.RATE_SCHEDULE", "self.RATE_SCHEDULE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            { "com.miremex.libraries.enterprise.Source.ARRIVAL_SCHEDULE", "self.ARRIVAL_SCHEDULE" }, { "com.miremex.libraries.enterprise.Source.MANUAL", "self.MANUAL" } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$
      })).addConverter("entitiesPerArrival", "multipleEntitiesPerArrival", new ConditionalValueConverter(new CodeValue("true")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    addEntry(new ParamNameMapping(this, "Split", "Split").addConverter(null, "seizeFromOnePool", new FixedCodeValueConverter(new CodeValue("true"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        .mapTo("onEnter", "onAtEnter") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuide", "entityLocationQueue")); //$NON-NLS-1$ //$NON-NLS-2$
  }

  @Override
  protected ParameterCodeSource createEntry() {
    return new ParamNameMapping(this, null, null).mapTo("animationGuide", "entityLocation") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        .mapTo("animationGuide1", "entityLocation1") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuide2", "entityLocation2") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideShape", "entityLocation") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideQueue", "entityLocationQueue") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideQueue1", "entityLocationQueue1") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideQueue2", "entityLocationQueue2") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideQueue3", "entityLocationQueue3") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideQueue4", "entityLocationQueue4") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideQueue5", "entityLocationQueue5") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("animationGuideDelay", "entityLocationDelay") //$NON-NLS-1$ //$NON-NLS-2$
        .mapTo("enableStats", "forceStatisticsCollection") //$NON-NLS-1$ //$NON-NLS-2$
        .addConverter("resourcePool", "seizeFromOnePool", new ValueConverter() { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          @Override
          public IStringCodeValue convert(AbstractModelElement context, IStringCodeValue sourceValue, ParamLookup lookup) {
            return ModelUtilities.isEmpty(sourceValue) ? null : new CodeValue("true"); //$NON-NLS-1$
          }
        })
        .dropAlias("access") //$NON-NLS-1$
        .dropAlias("port"); //$NON-NLS-1$
  }

  /**
   * Objects of this library use the agent type normalizer instead of the default one.
   */
  @Override
  public TextRewriter getModel() {
    return AgentTypeNormalizer.INSTANCE;
  }
}
