/*
 * Brings an overhead crane's dependent values back into line. The change commands are built when
 * execute is called and then run in list order; undo and redo walk the same list. If the crane
 * fails its validity check, the runway is lengthened to the minimum width and all bridges are
 * re-parked in even steps from zero. In every case, each bridge's trolley location is clamped into
 * the crane width. Subclasses replace createUpdateCommands to choose other corrections.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.ui.GeometryUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;

public class UpdateOverheadCraneCommand implements ICommand {

	protected OverheadCrane crane;
	/**
	 * Shared with subclasses, whose createUpdateCommands add their own corrections here.
	 */
	protected List<ICommand> commands = new ArrayList<>();

	public UpdateOverheadCraneCommand(OverheadCrane crane) {
		this.crane = crane;
	}

	@Override
	public void redo() {
		commands.forEach(ICommand::redo);
	}

	@Override
	public void undo() {
		commands.forEach(ICommand::undo);
	}

	@Override
	public void execute() {
		createUpdateCommands();
		commands.forEach(ICommand::execute);
	}

	protected void createUpdateCommands() {
		// if crane is invalid than its size should fit crane parts
		if (!MaterialUtilities.isValidOverheadCrane(crane, crane)) {
			// make crane runway big enough to fit the crane
			double runwayLength = ScaleUtilities.toPixels(crane, crane.getRunwayLength());
			double minLength = MaterialUtilities.getMinOverheadCraneWidth(crane, crane);
			// This only lengthens: a runway already at or above the minimum is left alone, even
			// when the crane is invalid for another reason.
			if (runwayLength < minLength) {
				UnitValue minSize = ScaleUtilities.toUnits(minLength, crane, crane.getRunwayLength());
				commands.add(new PropertyChangeCommand(new StructuredSelection(crane), "Length", minSize));
			}

			List<OverheadCraneBridge> bridges = crane.getBridges();
			int bridgeCount = bridges.size();
			
			double safetyGap = ScaleUtilities.toPixels(crane, crane.getBridgeSafetyGap());
			double bridgeWidth = ScaleUtilities.toPixels(crane, crane.getBridgeWidth());
			// Bridges are parked one after another from zero, each taking its width plus the
			// safety gap. With a 20 px width and a 5 px gap, three bridges park at 0, 25 and 50
			// px.
			double parkingInterval = bridgeWidth + safetyGap;
			
			for (int i = 0; i < bridgeCount; ++i) {
				double bridgeParkingPositionPx = i * parkingInterval;
				OverheadCraneBridge bridge = bridges.get(i);
				UnitValue parkingPosition = ScaleUtilities.toUnits(bridgeParkingPositionPx, crane, bridge.getParkingPosition());
				commands.add(new PropertyChangeCommand(new StructuredSelection(bridge), "BRIDGE_PARKING_POSITION", parkingPosition));
			}
		}

		// make sure all trolley locations are inside the crane width
		
		double upperLimit = ScaleUtilities.toPixels(crane, crane.getCraneWidth());
		
		// This clamping runs whether or not the crane was valid. All values are read before any
		// command runs, so the upper limit is the crane width as it was before this command's own
		// changes.
		for (OverheadCraneBridge bridge : crane.getBridges()) {
			double trolleyLocation = ScaleUtilities.toPixels(crane, bridge.getTrolleyLocation());
			double correctedLocation = GeometryUtils.clamp(trolleyLocation, 0, upperLimit);
			// Only trolleys whose location actually changed get a command. For example, a trolley
			// at -3 px becomes 0, while one already inside the width gets none.
			if (trolleyLocation != correctedLocation) {
				UnitValue newLocation = ScaleUtilities.toUnits(correctedLocation, crane, bridge.getTrolleyLocation());
				commands.add(new PropertyChangeCommand(new StructuredSelection(bridge), "TROLLEY_LOCATION", newLocation));
			}
		}
	}

	@Override
	public String getCommandName() {
		return "";
	}

	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(crane);
	}

}
