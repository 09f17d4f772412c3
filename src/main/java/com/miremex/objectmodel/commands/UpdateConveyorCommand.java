/*
 * Adjusts a conveyor's endpoints where it attaches to controlled nodes or spurs, by building trim
 * commands from SegmentTrimCommands and running them. The list is built on the first execute that
 * finds a matching end and is reused afterwards, so later execute, undo and redo calls replay the
 * same commands.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractControlledConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.SegmentTrimCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UpdateConveyorCommand implements ICommand {

	private Conveyor conveyor;

	private List<ICommand> commands = new ArrayList<>();

	@Override
	public void redo() {
		commands.forEach(command -> command.redo());
	}

	public UpdateConveyorCommand(Conveyor conveyor) {
		this.conveyor = conveyor;
	}

	@Override
	public void undo() {
		commands.forEach(command -> command.undo());
	}

	@Override
	public void execute() {
		// An empty list triggers a rebuild, so a conveyor with no matching end is rechecked on
		// every execute. Each node end's offset comes from MaterialUtilities.
		if (commands.size() == 0) {
			// Each end is checked for a node and for a spur separately, and the boolean is true
			// for the source end and false for the target.
			if (conveyor.getSource() instanceof AbstractControlledConveyorNode) {
				AbstractControlledConveyorNode node = ((AbstractControlledConveyorNode) conveyor.getSource());
				double conveyorOffset = MaterialUtilities.getConnectionOffset(conveyor, node);
				commands.addAll(SegmentTrimCommands.createEndpointCommands(node, conveyorOffset, true, conveyor));
			}
			if (conveyor.getTarget() instanceof AbstractControlledConveyorNode) {
				AbstractControlledConveyorNode node = ((AbstractControlledConveyorNode) conveyor.getTarget());
				double conveyorOffset = MaterialUtilities.getConnectionOffset(conveyor, node);
				commands.addAll(SegmentTrimCommands.createEndpointCommands(node, conveyorOffset, false, conveyor));
			}
			if (conveyor.getSource() instanceof ConveyorSpur) {
				commands.addAll(SegmentTrimCommands.createSpurCommands(conveyor, (ConveyorSpur) conveyor.getSource(), true));
			}
			if (conveyor.getTarget() instanceof ConveyorSpur) {
				commands.addAll(SegmentTrimCommands.createSpurCommands(conveyor, (ConveyorSpur) conveyor.getTarget(), false));
			}
		}

		commands.forEach(command -> command.execute());
	}

	@Override
	public String getCommandName() {
		return "";
	}

	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(conveyor);
	}
}
