/*
 * Replaces the parent's corrections entirely and never calls them, so no validity check,
 * re-parking or trolley clamping happens here. It only lengthens the runway so that the last
 * bridge's parking position fits on it.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.util.ScaleUtilities;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Ensure bridges are parked inside the runway.
 * Keep bridge parking positions unchanged.
 */
public class UpdateOverheadCraneWidthCommand extends UpdateOverheadCraneCommand {

	public UpdateOverheadCraneWidthCommand(OverheadCrane crane) {
		super(crane);
	}
	
	@Override
	protected void createUpdateCommands() {
		int bridgeCount = crane.getNumberOfBridges();
		// With no bridges there is no last bridge to read, so no command is made.
		if(bridgeCount == 0) {
			return;
		}
		
		double runwayLengthPx = ScaleUtilities.toPixels(crane, crane.getRunwayLength());
		double lastBridgePositionPx = ScaleUtilities.toPixels(crane, ((OverheadCraneBridge) crane.getBridges().get(bridgeCount - 1)).getParkingPosition());
		
		// Only the last bridge in the list is checked. For example, a last bridge parked at 120 px
		// on a 100 px runway sets the length to 120 px, expressed in units. A last position inside
		// the runway leaves the length alone.
		if(lastBridgePositionPx > runwayLengthPx) {
			UnitValue runwayLength = ScaleUtilities.toUnits(lastBridgePositionPx, crane, crane.getRunwayLength());
			commands.add(new PropertyChangeCommand(new StructuredSelection(crane), "Length", runwayLength));
		}
	}

}
