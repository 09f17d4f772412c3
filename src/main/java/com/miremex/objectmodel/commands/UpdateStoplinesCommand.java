/*
 * Moves or removes a road's stop lines so they stay valid after the road's path changes. Stop
 * lines not tied to a junction are pulled back onto the path when their offset falls outside it.
 * Stop lines tied to the road's source or target junction get their offset recomputed from that
 * end. A stop line tied to any other junction is deleted. All changes go into one compound command
 * executed at the end, which undo and redo replay.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry2;

import java.util.Set;

public class UpdateStoplinesCommand implements ICommand {

	private CompoundCommand compoundCommand = new CompoundCommand();
	private Road road;
	public UpdateStoplinesCommand(Road road) {
		this.road = road;
	}

	@Override
	public void redo() {
		compoundCommand.redo();
	}

	@Override
	public void undo() {
		compoundCommand.undo();
	}

	@Override
	public void execute() {
		double roadPathLength = PathGeometry2.getLength(road);
		for (RoadStopline stopline : road.getStopLines()) {
			if (stopline.getJunction() == null) {
				// An offset at or past the end is set to 4 before the end on a path of at least 5,
				// e.g. 46 on a path of 50. A shorter path puts it at the very end.
				if (GeometryUtils.isGreaterOrEqual(stopline.getOffset(), roadPathLength)) {
					double realOffset = roadPathLength;
					if (roadPathLength >= 5) {
						// should be close enough to the end but fit inside
						realOffset = roadPathLength - 4.0;
					}
					compoundCommand.addCommand(PropertyChangeCommandFactory.createCommand(stopline, "Offset", realOffset));
				} else {
					if (stopline.getOffset() < 0) {
						// A negative offset is placed 4 from the start on a path of at least 5. On
						// a shorter path it takes the path length, which is the end, as in the
						// branch above.
						double realOffset = roadPathLength;
						if (roadPathLength >= 5) {
							// should be close enough to the start but fit inside
							realOffset = 4.0;
						}
						compoundCommand.addCommand(PropertyChangeCommandFactory.createCommand(stopline, "Offset", realOffset));
					}
				}
			} else {
				if (stopline.getJunction() == road.getSource()) {
					// set to a new offset from the road source
					double realOffset = RoadUtilities.getStopLineOffset(road, true);
					compoundCommand.addCommand(PropertyChangeCommandFactory.createCommand(stopline, "Offset", realOffset));
				} else if (stopline.getJunction() == road.getTarget()) {
					// set to a new offset from the road target
					double realOffset = RoadUtilities.getStopLineOffset(road, false);
					compoundCommand.addCommand(PropertyChangeCommandFactory.createCommand(stopline, "Offset", realOffset));
				} else {
					// delete invalid stopline
					compoundCommand.addCommand(PropertyChangeCommandFactory.createDeleteCommand(stopline));
				}
			}
		}
		compoundCommand.execute();
	}

	@Override
	public String getCommandName() {
		return "";
	}

	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(road);
	}

}
