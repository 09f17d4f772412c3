/*
 * Builds a fixed table of string rules for one process-modeling block library and hands it to the
 * ParamRewriter superclass while the object is constructed. The constructor passes the library's
 * qualified name to the superclass, then calls registerProperties, which makes one addRule call
 * per rule. Each rule names a block type, one property of that block and a pair of identifiers.
 * Across every call there are exactly four pairs: index with indexCopy, entity with agent, entity1
 * with agent1, and entity2 with agent2. The class declares no fields, so whatever addRule records
 * is held by the superclass.
 */
package com.miremex.ui;

/**
 * Holds no state of its own; its only job is to fill the superclass with the rule table below, so
 * editing the table means editing registerProperties.
 */
public class ProcessModelingProperties extends ParamRewriter {
	/**
	 * Takes no arguments because both the library name and every rule are fixed strings in this
	 * class.
	 */
	public ProcessModelingProperties() {
		// The library name goes to the superclass before any rule is added, since Java runs the
		// super call first; rules are therefore always registered against an already initialised
		// superclass.
		super("com.miremex.libraries.processmodeling");
		// Running registration inside the constructor means every instance carries the full rule
		// set as soon as construction returns, with no separate setup call for callers to
		// remember.
		registerProperties();
	}
	/**
	 * Every argument is a string literal, so a misspelled block or property name still compiles;
	 * mismatches would surface only where the superclass uses the rules. In every call the fourth
	 * argument is the third with entity replaced by agent, except the index to indexCopy pair.
	 */
	private void registerProperties()
	{
		// Split is the only block given the index to indexCopy pair, across three properties; two
		// of them, onExitCopy and population, are registered again further down with the entity to
		// agent pair. A single property can therefore carry more than one pair.
		addRule("Split", "newEntity", "index", "indexCopy");

		addRule("Split", "onExitCopy", "index", "indexCopy");
		addRule("Split", "population", "index", "indexCopy");

		// Source gets eleven calls, all with the plain entity to agent pair. Its location and
		// speed group (locationX, locationY, locationZ, locationNetwork, locationNode,
		// locationAttractor, speed) recurs unchanged for Split, Assembler, Enter and Batch.
		addRule("Source", "locationX", "entity","agent");
		addRule("Source", "locationY", "entity","agent");
		addRule("Source", "locationZ", "entity","agent");
		addRule("Source", "locationNetwork", "entity","agent");
		addRule("Source", "locationNode", "entity","agent");
		addRule("Source", "locationAttractor", "entity","agent");
		addRule("Source", "speed", "entity","agent");
		addRule("Source", "population", "entity","agent");
		addRule("Source", "onAtExit", "entity","agent");
		addRule("Source", "onExit", "entity","agent");
		addRule("Source", "onDiscard", "entity","agent");

		// Sink has a single rule, on its onEnter property only.
		addRule("Sink", "onEnter", "entity","agent");
		
		// Delay covers its delayTime value and four event properties, all with the single entity
		// to agent pair.
		addRule("Delay", "delayTime", "entity","agent");
		addRule("Delay", "onEnter", "entity","agent");
		addRule("Delay", "onAtExit", "entity","agent");
		addRule("Delay", "onExit", "entity","agent");
		addRule("Delay", "onRemove", "entity","agent");
		
		// Queue has ten calls. Nine properties take one pair, while comparison takes two, seen on
		// the next two lines.
		addRule("Queue", "priority", "entity","agent");
		// comparison is registered twice, once with entity1 to agent1 and once with entity2 to
		// agent2; a second call with the other numbered pair adds to the property rather than
		// replacing the first.
		addRule("Queue", "comparison", "entity1","agent1");
		addRule("Queue", "comparison", "entity2","agent2");
		addRule("Queue", "timeout", "entity","agent");
		addRule("Queue", "onEnter", "entity","agent");
		addRule("Queue", "onAtExit", "entity","agent");
		addRule("Queue", "onExit", "entity","agent");
		addRule("Queue", "onExitTimeout", "entity","agent");
		addRule("Queue", "onExitPreempted", "entity","agent");
		addRule("Queue", "onRemove", "entity","agent");

		// SelectOutput registers condition and probability as well as three event properties, each
		// with the entity to agent pair.
		addRule("SelectOutput", "condition", "entity","agent");
		addRule("SelectOutput", "probability", "entity","agent");
		addRule("SelectOutput", "onEnter", "entity","agent");
		addRule("SelectOutput", "onExitTrue", "entity","agent");
		addRule("SelectOutput", "onExitFalse", "entity","agent");

		// SelectOutput5 takes sixteen calls: condition1 to condition4 (four), probability1 to
		// probability5 (five), exitNumber, onEnter, and onExit1 to onExit5 (five). There are four
		// condition names but five probability and exit names, so a new numbered property must be
		// added name by name.
		addRule("SelectOutput5", "condition1", "entity","agent");
		addRule("SelectOutput5", "condition2", "entity","agent");
		addRule("SelectOutput5", "condition3", "entity","agent");
		addRule("SelectOutput5", "condition4", "entity","agent");
		addRule("SelectOutput5", "probability1", "entity","agent");
		addRule("SelectOutput5", "probability2", "entity","agent");
		addRule("SelectOutput5", "probability3", "entity","agent");
		addRule("SelectOutput5", "probability4", "entity","agent");
		addRule("SelectOutput5", "probability5", "entity","agent");
		addRule("SelectOutput5", "exitNumber", "entity","agent");
		addRule("SelectOutput5", "onEnter", "entity","agent");
		addRule("SelectOutput5", "onExit1", "entity","agent");
		addRule("SelectOutput5", "onExit2", "entity","agent");
		addRule("SelectOutput5", "onExit3", "entity","agent");
		addRule("SelectOutput5", "onExit4", "entity","agent");
		addRule("SelectOutput5", "onExit5", "entity","agent");


		// Hold registers just condition and onEnter.
		addRule("Hold", "condition", "entity","agent");
		addRule("Hold", "onEnter", "entity","agent");

		// Match has twenty calls and mixes pair kinds. matchCondition, comparison1, comparison2
		// and onMatch each get both numbered pairs (entity1 to agent1 and entity2 to agent2);
		// every other Match property gets only the plain entity to agent pair.
		addRule("Match", "matchCondition", "entity1","agent1");
		addRule("Match", "matchCondition", "entity2","agent2");
		// priority1 and priority2 use the plain entity pair even though the matching comparison1
		// and comparison2 use the numbered pairs. The number in a property name does not select
		// the pair; each call states its pair explicitly.
		addRule("Match", "priority1", "entity","agent");
		addRule("Match", "comparison1", "entity1","agent1");
		addRule("Match", "comparison1", "entity2","agent2");
		addRule("Match", "priority2", "entity","agent");
		addRule("Match", "comparison2", "entity1","agent1");
		addRule("Match", "comparison2", "entity2","agent2");
		addRule("Match", "timeout1", "entity","agent");
		addRule("Match", "timeout2", "entity","agent");
		addRule("Match", "onEnter1", "entity","agent");
		addRule("Match", "onEnter2", "entity","agent");
		// onMatch, like matchCondition, is given both numbered pairs.
		addRule("Match", "onMatch", "entity1","agent1");
		addRule("Match", "onMatch", "entity2","agent2");
		addRule("Match", "onExit1", "entity","agent");
		addRule("Match", "onExit2", "entity","agent");
		addRule("Match", "onExitTimeout1", "entity","agent");
		addRule("Match", "onExitTimeout2", "entity","agent");
		addRule("Match", "onExitPreempted1", "entity","agent");
		addRule("Match", "onExitPreempted2", "entity","agent");

        // This second Split group adds twelve entity to agent rules, bringing Split to fifteen
        // calls in total. population and onExitCopy here join the index to indexCopy rules
        // registered at the top of the method.
        addRule("Split", "numberOfCopies", "entity","agent");
		addRule("Split", "locationX", "entity","agent");
		addRule("Split", "locationY", "entity","agent");
		addRule("Split", "locationZ", "entity","agent");
		addRule("Split", "locationNetwork", "entity","agent");
		addRule("Split", "locationNode", "entity","agent");
		addRule("Split", "locationAttractor", "entity","agent");
		addRule("Split", "speed", "entity","agent");
		// Split population now carries two pairs, index to indexCopy from the first group and
		// entity to agent from this one.
		addRule("Split", "population", "entity","agent");
		addRule("Split", "onAtEnter", "entity","agent");
		addRule("Split", "onExitCopy", "entity","agent");
		addRule("Split", "onExit", "entity","agent");

		// Combine's newEntity gets only the numbered pairs, entity1 to agent1 and entity2 to
		// agent2, and never the plain entity pair.
		addRule("Combine", "newEntity", "entity1","agent1");
		addRule("Combine", "newEntity", "entity2","agent2");
		// population and onExit each receive three calls, one per pair: entity, entity1 and
		// entity2. These two are the only properties in the table registered with all three
		// entity-based pairs.
		addRule("Combine", "population", "entity","agent");
		addRule("Combine", "population", "entity1","agent1");
		addRule("Combine", "population", "entity2","agent2");
		addRule("Combine", "onEnter1", "entity","agent");
		addRule("Combine", "onEnter2", "entity","agent");
		addRule("Combine", "onExit", "entity","agent");
		addRule("Combine", "onExit", "entity1","agent1");
		addRule("Combine", "onExit", "entity2","agent2");

		// Assembler has twenty-eight calls, all with the entity to agent pair. It shares the
		// resource trio (resourceSets, resourcePool, resourceQuantity) with Seize and Service. It
		// also shares the task group (priority, taskMayPreemptOtherTasks, taskPreemptionPolicy,
		// terminatedTasksEnter, resourceChoiceCondition) with Seize, Service, RackStore and
		// RackPick.
		addRule("Assembler", "resourceSets", "entity","agent");
		addRule("Assembler", "resourcePool", "entity","agent");
		addRule("Assembler", "resourceQuantity", "entity","agent");
		addRule("Assembler", "delayTime", "entity","agent");
		addRule("Assembler", "locationX", "entity","agent");
		addRule("Assembler", "locationY", "entity","agent");
		addRule("Assembler", "locationZ", "entity","agent");
		addRule("Assembler", "locationNetwork", "entity","agent");
		addRule("Assembler", "locationNode", "entity","agent");
		addRule("Assembler", "locationAttractor", "entity","agent");
		addRule("Assembler", "speed", "entity","agent");
		addRule("Assembler", "priority", "entity","agent");
		addRule("Assembler", "taskMayPreemptOtherTasks", "entity","agent");
		addRule("Assembler", "taskPreemptionPolicy", "entity","agent");
		addRule("Assembler", "terminatedTasksEnter", "entity","agent");
		addRule("Assembler", "resourceChoiceCondition", "entity","agent");
		addRule("Assembler", "population", "entity","agent");
		// onEnter1 to onEnter5 are five separate names, each needing its own call.
		addRule("Assembler", "onEnter1", "entity","agent");
		addRule("Assembler", "onEnter2", "entity","agent");
		addRule("Assembler", "onEnter3", "entity","agent");
		addRule("Assembler", "onEnter4", "entity","agent");
		addRule("Assembler", "onEnter5", "entity","agent");
		addRule("Assembler", "onEnterDelay", "entity","agent");
		addRule("Assembler", "onAtExit", "entity","agent");
		addRule("Assembler", "onExit", "entity","agent");
		addRule("Assembler", "onTaskTerminated", "entity","agent");
		addRule("Assembler", "onTaskSuspended", "entity","agent");
		addRule("Assembler", "onTaskResumed", "entity","agent");

		// ResourcePool registers only three event properties: onSeize, onRelease and onWrapUp.
		addRule("ResourcePool", "onSeize", "entity","agent");
		addRule("ResourcePool", "onRelease", "entity","agent");
		addRule("ResourcePool", "onWrapUp", "entity","agent");
	
		// Seize has twenty-nine calls, all entity to agent. It lists both destination node or
		// attractor or resource targets and destinationX, destinationY and destinationZ
		// coordinates.
		addRule("Seize", "resourceSets", "entity","agent");
		addRule("Seize", "resourcePool", "entity","agent");
		addRule("Seize", "resourceQuantity", "entity","agent");
		addRule("Seize", "sendResources", "entity","agent");
		addRule("Seize", "destinationNode", "entity","agent");
		addRule("Seize", "destinationAttractor", "entity","agent");
		addRule("Seize", "destinationResource", "entity","agent");
		addRule("Seize", "destinationX", "entity","agent");
		addRule("Seize", "destinationY", "entity","agent");
		addRule("Seize", "destinationZ", "entity","agent");
		addRule("Seize", "attachResources", "entity","agent");
		addRule("Seize", "priority", "entity","agent");
		addRule("Seize", "taskMayPreemptOtherTasks", "entity","agent");
		addRule("Seize", "taskPreemptionPolicy", "entity","agent");
		addRule("Seize", "terminatedTasksEnter", "entity","agent");
		addRule("Seize", "resourceChoiceCondition", "entity","agent");
		addRule("Seize", "timeout", "entity","agent");
		addRule("Seize", "canceledUnitsRelease", "entity","agent");
		addRule("Seize", "onEnter", "entity","agent");
		addRule("Seize", "onExitTimeout", "entity","agent");
		addRule("Seize", "onExitPreempted", "entity","agent");
		addRule("Seize", "onSeizeUnit", "entity","agent");
		addRule("Seize", "onPrepareUnit", "entity","agent");
		addRule("Seize", "onExit", "entity","agent");
		addRule("Seize", "onRemove", "entity","agent");
		addRule("Seize", "onTaskTerminated", "entity","agent");
		addRule("Seize", "onTaskSuspended", "entity","agent");
		addRule("Seize", "onTaskResumed", "entity","agent");
		addRule("Seize", "onUnitFinishedWrapUp", "entity","agent");
		
		// Release has twelve calls. It includes wrapUpUsageState alongside the three wrapUpTask
		// properties; Service is the only other block given wrapUpUsageState.
		addRule("Release", "resourcePool", "entity","agent");
		addRule("Release", "quantity", "entity","agent");
		addRule("Release", "resources", "entity","agent");
		addRule("Release", "movingGoHome", "entity","agent");
		addRule("Release", "wrapUpTaskPolicyType", "entity","agent");
		addRule("Release", "wrapUpTaskPriority", "entity","agent");
		addRule("Release", "wrapUpTaskPreemptionPolicy", "entity","agent");
		addRule("Release", "wrapUpUsageState", "entity","agent");
		addRule("Release", "onEnter", "entity","agent");
		addRule("Release", "onReleaseUnit", "entity","agent");
		addRule("Release", "onExit", "entity","agent");
		addRule("Release", "onWrapUpTerminated", "entity","agent");
		
		// Service has twenty-nine calls and combines the resource trio, the task group, the three
		// wrapUpTask properties and wrapUpUsageState, each with the entity to agent pair.
		addRule("Service", "resourceSets", "entity","agent");		
		addRule("Service", "resourcePool", "entity","agent");		
		addRule("Service", "resourceQuantity", "entity","agent");		
		addRule("Service", "delayTime", "entity","agent");		
		addRule("Service", "sendResources", "entity","agent");		
		addRule("Service", "destinationNode", "entity","agent");		
		addRule("Service", "destinationAttractor", "entity","agent");		
		addRule("Service", "movingGoHome", "entity","agent");		
		addRule("Service", "priority", "entity","agent");		
		addRule("Service", "taskMayPreemptOtherTasks", "entity","agent");		
		addRule("Service", "taskPreemptionPolicy", "entity","agent");		
		addRule("Service", "terminatedTasksEnter", "entity","agent");		
		addRule("Service", "wrapUpTaskPolicyType", "entity","agent");		
		addRule("Service", "wrapUpTaskPriority", "entity","agent");		
		addRule("Service", "wrapUpTaskPreemptionPolicy", "entity","agent");		
		addRule("Service", "resourceChoiceCondition", "entity","agent");		
		addRule("Service", "timeout", "entity","agent");		
		addRule("Service", "wrapUpUsageState", "entity","agent");		
		addRule("Service", "onEnter", "entity","agent");		
		addRule("Service", "onExitTimeout", "entity","agent");		
		addRule("Service", "onExitPreempted", "entity","agent");		
		addRule("Service", "onSeizeUnit", "entity","agent");		
		addRule("Service", "onEnterDelay", "entity","agent");		
		addRule("Service", "onAtExit", "entity","agent");		
		addRule("Service", "onExit", "entity","agent");		
		addRule("Service", "onTaskTerminated", "entity","agent");		
		addRule("Service", "onTaskSuspended", "entity","agent");		
		addRule("Service", "onTaskResumed", "entity","agent");		
		addRule("Service", "onRemove", "entity","agent");		
		
		// ResourceTaskStart and ResourceTaskEnd each get one rule, on onRemove and onExit
		// respectively.
		addRule("ResourceTaskStart", "onRemove", "entity","agent");		
		addRule("ResourceTaskEnd", "onExit", "entity","agent");		

		// Enter repeats the location and speed group plus population, then adds three event
		// properties, for eleven calls.
		addRule("Enter", "locationX", "entity","agent");
		addRule("Enter", "locationY", "entity","agent");
		addRule("Enter", "locationZ", "entity","agent");
		addRule("Enter", "locationNetwork", "entity","agent");
		addRule("Enter", "locationNode", "entity","agent");
		addRule("Enter", "locationAttractor", "entity","agent");
		addRule("Enter", "speed", "entity","agent");
		addRule("Enter", "population", "entity","agent");
		addRule("Enter", "onEnter", "entity","agent");
		addRule("Enter", "onRemove", "entity","agent");
		addRule("Enter", "onAtEnter", "entity","agent");

		// Exit has a single rule, on onExit.
		addRule("Exit", "onExit", "entity","agent");

		// MoveTo has twenty calls. Beside destination targets and coordinates it covers
		// destinationRotation, destinationVerticalRotation, destinationNetwork and offsetX to
		// offsetZ. Both setSpeed and speed are listed as separate properties.
		addRule("MoveTo", "destinationNode", "entity","agent");
		addRule("MoveTo", "destinationAttractor", "entity","agent");
		addRule("MoveTo", "destinationResource", "entity","agent");
		addRule("MoveTo", "destinationAgent", "entity","agent");		
		addRule("MoveTo", "destinationX", "entity","agent");
		addRule("MoveTo", "destinationY", "entity","agent");
		addRule("MoveTo", "destinationZ", "entity","agent");
		addRule("MoveTo", "destinationRotation", "entity","agent");
		addRule("MoveTo", "destinationVerticalRotation", "entity","agent");
		addRule("MoveTo", "destinationNetwork", "entity","agent");
		addRule("MoveTo", "offsetX", "entity","agent");
		addRule("MoveTo", "offsetY", "entity","agent");
		addRule("MoveTo", "offsetZ", "entity","agent");
		addRule("MoveTo", "movementType", "entity","agent");
		addRule("MoveTo", "setSpeed", "entity","agent");
		addRule("MoveTo", "speed", "entity","agent");
		addRule("MoveTo", "tripTime", "entity","agent");
		addRule("MoveTo", "onEnter", "entity","agent");
		addRule("MoveTo", "onExit", "entity","agent");
		addRule("MoveTo", "onRemove", "entity","agent");
		
		// Conveyor registers entityLength and four event properties.
		addRule("Conveyor", "entityLength", "entity","agent");
		addRule("Conveyor", "onEnter", "entity","agent");
		addRule("Conveyor", "onAtExit", "entity","agent");
		addRule("Conveyor", "onExit", "entity","agent");
		addRule("Conveyor", "onRemove", "entity","agent");

		// Batch repeats the location and speed group but, unlike Source, Split, Assembler and
		// Enter, has no population rule; it adds onEnter, onAdd and onRemove.
		addRule("Batch", "locationX", "entity","agent");
		addRule("Batch", "locationY", "entity","agent");
		addRule("Batch", "locationZ", "entity","agent");
		addRule("Batch", "locationNetwork", "entity","agent");
		addRule("Batch", "locationNode", "entity","agent");
		addRule("Batch", "locationAttractor", "entity","agent");
		addRule("Batch", "speed", "entity","agent");
		addRule("Batch", "onEnter", "entity","agent");
		addRule("Batch", "onAdd", "entity","agent");
		addRule("Batch", "onRemove", "entity","agent");

		// Unbatch has one rule, on onExit.
		addRule("Unbatch", "onExit", "entity","agent");
		
		// Dropoff and Pickup below both register condition, each with its own event names.
		addRule("Dropoff", "condition", "entity","agent");
		addRule("Dropoff", "onDropoff", "entity","agent");
		addRule("Dropoff", "onDropoffExit", "entity","agent");

		// Pickup gets two rules, condition and onPickup.
		addRule("Pickup", "condition", "entity","agent");
		addRule("Pickup", "onPickup", "entity","agent");
		
		// The Start and End variants of this block pair each get one onEnter rule.
		addRule("RestrictedAreaStart", "onEnter", "entity","agent");
		addRule("RestrictedAreaEnd", "onEnter", "entity","agent");

		// TimeMeasureStart and TimeMeasureEnd each register only onEnter.
		addRule("TimeMeasureStart", "onEnter", "entity","agent");
		addRule("TimeMeasureEnd", "onEnter", "entity","agent");

		// ResourceSendTo registers resources, three destination targets and onEnter and onExit; it
		// has no coordinate properties.
		addRule("ResourceSendTo", "resources", "entity","agent");
		addRule("ResourceSendTo", "destinationNode", "entity","agent");
		addRule("ResourceSendTo", "destinationAttractor", "entity","agent");
		addRule("ResourceSendTo", "destinationResource", "entity","agent");		
		addRule("ResourceSendTo", "onEnter", "entity","agent");
		addRule("ResourceSendTo", "onExit", "entity","agent");

		// ResourceAttach and ResourceDetach below register the same three properties: resources,
		// onEnter and onExit.
		addRule("ResourceAttach", "resources", "entity","agent");
		addRule("ResourceAttach", "onEnter", "entity","agent");
		addRule("ResourceAttach", "onExit", "entity","agent");
		
		// Same three properties as ResourceAttach.
		addRule("ResourceDetach", "resources", "entity","agent");
		addRule("ResourceDetach", "onEnter", "entity","agent");
		addRule("ResourceDetach", "onExit", "entity","agent");
	
		// RackSystem registers only its onPut and onRemove events.
		addRule("RackSystem", "onPut", "entity","agent");
		addRule("RackSystem", "onRemove", "entity","agent");
		

		// RackStore has twenty-five calls. It carries the task group and the three wrapUpTask
		// properties but not wrapUpUsageState, plus rack placement properties (row, position,
		// level, leftAisle) and elevationTimePerLevel.
		addRule("RackStore", "rackSystem", "entity","agent");		
		addRule("RackStore", "row", "entity","agent");		
		addRule("RackStore", "position", "entity","agent");		
		addRule("RackStore", "level", "entity","agent");		
		addRule("RackStore", "leftAisle", "entity","agent");		
		addRule("RackStore", "elevationTimePerLevel", "entity","agent");		
		addRule("RackStore", "delayTime", "entity","agent");		
		addRule("RackStore", "resourceSets", "entity","agent");		
		addRule("RackStore", "movingResource", "entity","agent");		
		addRule("RackStore", "priority", "entity","agent");		
		addRule("RackStore", "taskMayPreemptOtherTasks", "entity","agent");		
		addRule("RackStore", "taskPreemptionPolicy", "entity","agent");		
		addRule("RackStore", "terminatedTasksEnter", "entity","agent");		
		addRule("RackStore", "wrapUpTaskPolicyType", "entity","agent");		
		addRule("RackStore", "wrapUpTaskPriority", "entity","agent");		
		addRule("RackStore", "wrapUpTaskPreemptionPolicy", "entity","agent");		
		addRule("RackStore", "resourceChoiceCondition", "entity","agent");		
		addRule("RackStore", "onEnter", "entity","agent");		
		addRule("RackStore", "onResourcesArrived", "entity","agent");		
		addRule("RackStore", "onDelayStarts", "entity","agent");		
		addRule("RackStore", "onDelayEnds", "entity","agent");		
		addRule("RackStore", "onExit", "entity","agent");		
		addRule("RackStore", "onTaskTerminated", "entity","agent");		
		addRule("RackStore", "onTaskSuspended", "entity","agent");		
		addRule("RackStore", "onTaskResumed", "entity","agent");		

		// RackPick has twenty-eight calls. It mirrors RackStore's task, wrap-up and event
		// properties, but it has destination properties and dropTimePerLevel in place of
		// RackStore's placement fields and elevationTimePerLevel.
		addRule("RackPick", "rackSystem", "entity","agent");		
		addRule("RackPick", "destinationNode", "entity","agent");		
		addRule("RackPick", "destinationAttractor", "entity","agent");		
		addRule("RackPick", "destinationResource", "entity","agent");		
		addRule("RackPick", "destinationAgent", "entity","agent");		
		addRule("RackPick", "destinationX", "entity","agent");		
		addRule("RackPick", "destinationY", "entity","agent");		
		addRule("RackPick", "destinationZ", "entity","agent");		
		addRule("RackPick", "delayTime", "entity","agent");		
		addRule("RackPick", "dropTimePerLevel", "entity","agent");		
		addRule("RackPick", "resourceSets", "entity","agent");		
		addRule("RackPick", "movingResource", "entity","agent");		
		addRule("RackPick", "priority", "entity","agent");		
		addRule("RackPick", "taskMayPreemptOtherTasks", "entity","agent");		
		addRule("RackPick", "taskPreemptionPolicy", "entity","agent");		
		addRule("RackPick", "terminatedTasksEnter", "entity","agent");		
		addRule("RackPick", "wrapUpTaskPolicyType", "entity","agent");		
		addRule("RackPick", "wrapUpTaskPriority", "entity","agent");		
		addRule("RackPick", "wrapUpTaskPreemptionPolicy", "entity","agent");		
		addRule("RackPick", "resourceChoiceCondition", "entity","agent");		
		addRule("RackPick", "onEnter", "entity","agent");		
		addRule("RackPick", "onResourcesArrived", "entity","agent");		
		addRule("RackPick", "onDelayStarts", "entity","agent");		
		addRule("RackPick", "onDelayEnds", "entity","agent");		
		addRule("RackPick", "onExit", "entity","agent");		
		addRule("RackPick", "onTaskTerminated", "entity","agent");		
		addRule("RackPick", "onTaskSuspended", "entity","agent");		
		addRule("RackPick", "onTaskResumed", "entity","agent");	
		
		// Wait has nine calls; only comparisonForPreemption takes the numbered pairs, as the two
		// following lines show.
		addRule("Wait", "timeout", "entity","agent");
		addRule("Wait", "priority", "entity","agent");
		// comparisonForPreemption is registered with entity1 to agent1 here and entity2 to agent2
		// on the next line, following the same two-call pattern as Queue comparison.
		addRule("Wait", "comparisonForPreemption", "entity1","agent1");	
		addRule("Wait", "comparisonForPreemption", "entity2","agent2");
		addRule("Wait", "onEnter", "entity","agent");
		addRule("Wait", "onExit", "entity","agent");
		addRule("Wait", "onExitTimeout", "entity","agent");
		addRule("Wait", "onExitPreempted", "entity","agent");
		addRule("Wait", "onRemove", "entity","agent");
		
		// SelectOutputIn and SelectOutputOut are registered separately, with choice on the In
		// block and probability on the Out block.
		addRule("SelectOutputIn", "choice", "entity","agent");
		addRule("SelectOutputIn", "onEnter", "entity","agent");
		
		// SelectOutputOut gets two rules, probability and onExit.
		addRule("SelectOutputOut", "probability", "entity","agent");
		addRule("SelectOutputOut", "onExit", "entity","agent");

		// PlainTransfer has three event rules, including onCancelEnter, which no other block
		// registers; this is the last group in the table.
		addRule("PlainTransfer", "onAtEnter", "entity","agent");
		addRule("PlainTransfer", "onCancelEnter", "entity","agent");
		addRule("PlainTransfer", "onEnter", "entity","agent");
	}
}
