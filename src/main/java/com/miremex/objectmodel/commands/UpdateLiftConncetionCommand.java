/*
 * Re-attaches the ends of a connection element to the lifts it is linked to. On the first execute
 * it reads the element's polyline and moves the start vertex onto the source lift and the end
 * vertex onto the target lift, for whichever ends are lifts. The resulting shape is turned into
 * point list commands held in the extra command set. Later execute calls, and undo and redo, only
 * replay those stored commands. Other commands can be attached through addExtraCommand.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.LiftConnectionHelper;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry2;
import com.miremex.ui.SegmentTrimCommands;

import java.util.Set;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class UpdateLiftConncetionCommand implements ICommand, IHasExtraCommand {
	private HasExtraCommandImpl extraCommands = new HasExtraCommandImpl();
	/**
	 * Makes sure the commands are built only once, so calling execute again does not add them
	 * twice.
	 */
	private boolean executed = false;
	private AbstractGraphicalElement element;
	
	public UpdateLiftConncetionCommand(AbstractGraphicalElement element) {
		this.element = element;
	}
	
	@Override
	public void redo() {
		extraCommands.redo();
	}

	@Override
	public void undo() {
		extraCommands.undo();
	}

	@Override
	public void execute() {
		if (!executed) {
			executed = true;
			if (element instanceof IConnection) {
				IConnection connection = (IConnection) element;

				PointList updatedPolyline = ((IPolylineModel) element).getPointList();

				// Vertices are read from the unchanged polyline and written into this copy, so
				// moving the source end does not change where the target end is read from.
				PointList tempPolyline = updatedPolyline.getCopy();

				// Readjust endpoints to the connected lifts
				if (connection.getSource() instanceof Lift) {
					adjustLiftEnd(updatedPolyline, tempPolyline, (Lift) connection.getSource(), true);
				}
				if (connection.getTarget() instanceof Lift) {
					adjustLiftEnd(updatedPolyline, tempPolyline, (Lift) connection.getTarget(), false);
				}
				extraCommands.addAll(SegmentTrimCommands.createPointListCommands(element, tempPolyline));
			}
		}
		
		extraCommands.execute();
	}

	private void adjustLiftEnd(PointList updatedPolyline, PointList tempPolyline, Lift end, boolean isSource) {
		PrecisionPoint newPoint = null; 
		PrecisionPoint originalPoint = null;
		
		// This is the index of the point we're about to adjust (either start or end point)
	    int index = (isSource) ? 0 : updatedPolyline.size() - 3;
	    
		LiftConnectionHelper helper = new LiftConnectionHelper(end);

		originalPoint = new PrecisionPoint();
		// The vertex is stored relative to the element. It is shifted by the element position
		// before the helper finds a connection point from it.
		updatedPolyline.getPoint(originalPoint, index);

		GeometryUtils.translateByElement(originalPoint, element);
		
		newPoint = new PrecisionPoint();
		helper.findConnectionPoint(newPoint, originalPoint);
		
		// The factor -1 reverses that shift, bringing the found point back to element-relative
		// coordinates to match the polyline.
		GeometryUtils.translateByElementScaled(newPoint, element, -1);
		
		PathGeometry2.moveVertex(index, newPoint, tempPolyline);
	}

	@Override
	public String getCommandName() {
		return extraCommands.getCommandName();
	}

	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(element);
	}

	@Override
	public void addExtraCommand(ICommand command) {
		extraCommands.addExtraCommand(command);
	}

}
