/*
 * Merges two polyline connections of the same kind into one undoable edit. execute first snapshots
 * the kept path's geometry and both paths' endpoints. It then has the subclass compute the merged
 * point list and position, and finally reconnects inPath and removes outPath. calculateNewValues
 * must fill newPointList, newX and newY, because mergePaths applies them as given and redo reuses
 * them without recalculating. Each entry point runs inside a workspace transaction and ends it
 * only when this call acquired it.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Set;

import org.eclipse.draw2d.geometry.PointList;

public abstract class AbstractMergeCommand <T extends AbstractGraphicalElement & IPolylineModel & IConnection> implements ICommand{

	protected IContainer pathParent;
	protected T inPath;
	protected T outPath;
	protected double inPathX;
	protected double inPathY;
	protected double newX;
	protected double newY;
	protected IConnectable inPathSource;
	protected IConnectable inPathTarget;
	protected IConnectable outPuathSource;
	protected IConnectable outPathTarget;
	protected PointList pointList;
	protected PointList newPointList;
	protected boolean inReversed;
	protected boolean outReversed;


	protected void setInitialValues() {
		inPathX = inPath.getX();
		inPathY = inPath.getY();
		pointList = inPath.getPointList();
		inPathSource = inPath.getSource();
		inPathTarget = inPath.getTarget();
		outPuathSource = outPath.getSource();
		outPathTarget = outPath.getTarget();
		// Captured while outPath is still attached, so mergePaths can remove it and undo can
		// re-add it; this is null when the parent is not an IContainer.
		pathParent = getContainer(outPath);
	}

	@Override
	public void undo() {
		// acquired stays false when acquireTransaction returns false or throws, so endTransaction
		// is only called for a transaction this call opened.
		boolean acquired = false;
		try {
			acquired = MiremexWorkspace.getWorkspace().acquireTransaction();
			// Restores the snapshot from setInitialValues; the endpoints of both paths are reset
			// because mergePaths moved one end of inPath and cleared both ends of outPath.
			this.inPath.setPointList(pointList);
			this.inPath.setX(inPathX);
			this.inPath.setY(inPathY);
			this.inPath.setSource(inPathSource);
			this.inPath.setTarget(inPathTarget);

			outPath.setSource(outPuathSource);
			outPath.setTarget(outPathTarget);

			if (pathParent != null) {
				pathParent.addModelElement((AbstractModelElement) outPath);
			}
		} finally {
			if (acquired) {
				MiremexWorkspace.getWorkspace().endTransaction();
			}
		}
	}

	@Override
	public void execute() {
		boolean acquired = false;
		try {
			acquired = MiremexWorkspace.getWorkspace().acquireTransaction();
			// The snapshot must come before calculateNewValues and mergePaths, since those change
			// inPath and detach outPath.
			setInitialValues();
			this.calculateNewValues();
			mergePaths();
		} finally {
			if (acquired) {
				MiremexWorkspace.getWorkspace().endTransaction();
			}
		}
	}

	@Override
	public void redo() {
		boolean acquired = false;
		try {
			acquired = MiremexWorkspace.getWorkspace().acquireTransaction();
			// Reapplies the merged values computed during the first execute instead of
			// recalculating them.
			mergePaths();
		} finally {
			if (acquired) {
				MiremexWorkspace.getWorkspace().endTransaction();
			}
		}
	}

	protected abstract void calculateNewValues();

	protected void mergePaths() {
		this.inPath.setPointList(this.newPointList);
		this.inPath.setX(newX);
		this.inPath.setY(newY);

		//Prepare target
		IConnectable inTarget = null;
		// The outPath endpoint is read here, before the two setters below clear both of its ends.
		if (outReversed) {
			inTarget = outPath.getSource();
		} else {
			inTarget = outPath.getTarget();
		}
		//connect the merged end of inPath
		if (inReversed) {
			inPath.setSource(inTarget);
		} else {
			inPath.setTarget(inTarget);
		}
		// Both ends of outPath are cleared before removal; undo restores them from the snapshot.
		outPath.setTarget(null);
		outPath.setSource(null);

		//Remove outPath
		if (pathParent != null) {
			pathParent.removeModelElement((AbstractModelElement) outPath);
		}
	}

	@Override
	public String getCommandName() {
		return "";//$NON-NLS-1$
	}

	/**
	 * Returns the parent only when it is an IContainer, so an element with no parent or a
	 * non-container parent yields null.
	 */
	public static IContainer getContainer(AbstractModelElement el) {
		IContainer result = null;
		AbstractModelElement parent = el.getParent();

		if (parent instanceof IContainer) {
			result = (IContainer) parent;
		}
		return result;
	}
	
	@Override
	public final Set<Model> getModels() {
		// pathParent is assigned only in setInitialValues, so before execute it is still null.
		return ModelUtilities.getAMEModels((AbstractModelElement) pathParent);
	}
}
