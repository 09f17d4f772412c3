/*
 * Alias layer over ServiceLayoutProcessor: every static method forwards its arguments unchanged to
 * one inherited helper and returns its result. Several names share one helper, so the behaviour
 * lives in those helpers.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineQueueTypeEnum;

import java.util.Collection;

/**
 * Processor of a services property: the layout helpers of {@link ServiceLayoutProcessor} under
 * the names the rule tables call them by.
 */
abstract class LabeledRelationsProcessor extends ServiceLayoutProcessor {

	LabeledRelationsProcessor(String propertyName) {
		super(propertyName);
	}

	/**
	 * Overloads are picked by the static argument type: an EscalatorGroup goes to
	 * updateEscalators, an OverheadCrane to updateCraneBridges.
	 */
	static void addCountCommands(EscalatorGroup group, int count, Collection<ICommand> commands) {
		updateEscalators(group, count, commands);
	}

	static void addCountCommands(OverheadCrane crane, int count, Collection<ICommand> commands) {
		updateCraneBridges(crane, count, commands);
	}

	static void addQueueCommands(ServiceWithLine service, int count, boolean reversed, Collection<ICommand> commands) {
		updateQueues(service, count, reversed, commands);
	}

	/**
	 * Same call as addQueueCommands; both reach updateQueues with the reversed flag passed
	 * through.
	 */
	static void addServiceQueueCommands(ServiceWithLine service, int count, boolean reversed, Collection<ICommand> commands) {
		updateQueues(service, count, reversed, commands);
	}

	/**
	 * Takes no command collection; the new point from createServicePoint is returned to the
	 * caller.
	 */
	static ServicePoint addContainerCommand(IContainer parent) {
		return createServicePoint(parent);
	}

	static ServiceLine addServiceLineCommand(IContainer parent) {
		return createServiceLine(parent);
	}

	/**
	 * Forwards to the markup-based creator with the markup passed on.
	 */
	static ServicePoint initServicePoint(IContainer parent, AbstractMarkup markup) {
		return createServicePointFromMarkup(parent, markup);
	}

	static ServiceLine initServiceLine(IContainer parent, AbstractMarkup markup, boolean bidirectional) {
		return createServiceLineFromMarkup(parent, markup, bidirectional);
	}

	/**
	 * Identical to initServiceLine: both call createServiceLineFromMarkup with the same arguments.
	 */
	static ServiceLine recreateMarkup(IContainer parent, AbstractMarkup markup, boolean bidirectional) {
		return createServiceLineFromMarkup(parent, markup, bidirectional);
	}

	/**
	 * The command collection goes to recreateQueues together with the new queue type.
	 */
	static void setQueueType(ServiceWithLine service, ServiceWithLineQueueTypeEnum type, Collection<ICommand> commands) {
		recreateQueues(service, type, commands);
	}
}
