/*
 * Detaches an embedded object from the connectors of its parent ActiveObjectClass, gathering every
 * change in one compound command. For each connector with an end resolved to the object, it either
 * queues a command clearing that end or, for a zero-length connector or one whose other end is
 * empty when the delete-hanging preference is set, queues its deletion. With the move-block
 * preference set, it also picks the connectors on the lowest-ranked "in" and "out" ports and, if
 * both exist, queues a command merging them. undo and redo just delegate to the compound command,
 * and getAbsolutePointList runs the same scan against a scratch compound command to preview the
 * merged path.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.ui.GeometryUtils;

import java.util.Set;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.jface.viewers.StructuredSelection;

public class DisconnectCommand implements ICommand, IHasExtraCommand {
	protected EmbeddedObject element;
	private final AbstractModelElement parent;
	/**
	 * Not final because getAbsolutePointList swaps in a scratch instance and then restores this
	 * one.
	 */
	private CompoundCommand compoundCommand = new CompoundCommand();
    
    public DisconnectCommand(EmbeddedObject element) {
    	this.element = element;
    	this.parent = element.getParent();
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
	public String getCommandName() {
		return "";
	}

	@Override
	public void execute() {
		// The merge command is built after the scan has queued its clear and delete commands, so
		// it is queued after all of them.
		final MergeConnectorsCommand mergeCommand = createMergeCommand();
		if (mergeCommand != null)
			addExtraCommand(mergeCommand);
		compoundCommand.execute();
	}

	/**
	 * Side effect: every call adds clear and delete commands for the object's connectors to the
	 * current compound command.
	 */
	private MergeConnectorsCommand createMergeCommand() {
		EmbeddedObject object = element;
		// Both preferences are read again on every scan, so a preview and a later execute can
		// differ if they change in between.
		boolean deleteHangingConnector = MireMexPreferences.getPreferenceStore().getBoolean("MireMex.DeleteHangingConnector");
		boolean moveBlockCloseToAnother = MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ConnectionFlowChartsByMovingBlockCloseToAnotherBlock");
		Connector inputConnection = null;
		Connector outputConnection = null;
		// MAX_VALUE sentinels let the first port with a valid rank win; the strict less-than below
		// keeps the earlier connector on ties.
		int inIndex = Integer.MAX_VALUE;
		int outIndex = Integer.MAX_VALUE;
		boolean inIsSource = false;
		boolean outIsSource = false;
		// The cast requires the object's parent to be an ActiveObjectClass.
		for (Connector connection : ((ActiveObjectClass)object.getParent()).getConnectors()) {
			// A connector counts as hanging when GeometryUtils.isZero holds for its polyline
			// length.
			boolean isHangingConnection = GeometryUtils.isZero(GeometryUtils.getPolylineLength(connection.getPointList())); 
			if (connection.getSource() instanceof EmbeddedConnectableReference) {
				EmbeddedConnectableReference sourceReference = (EmbeddedConnectableReference) connection.getSource();
				if (sourceReference.isResolved() && sourceReference.getEmbeddedObject() == object) {
					// Only a connector with length whose far end is set, or whose far end is empty
					// while the preference is off, is kept and has its source cleared; any other
					// is deleted.
					if (!isHangingConnection && !(deleteHangingConnector && connection.getTarget() == null)) {
						clearConnectionSource(connection);
						if (moveBlockCloseToAnother) {
							AbstractModelElement item = (AbstractModelElement) sourceReference.getItem();
							// Ports rank by indexOfSuffix: "in" gives 0 and beats "in1" at 1,
							// while an "out" port gives -1 here and only counts as an output.
							int newInIndex = indexOfSuffix(item.getName(), "in");
							int newOutIndex = indexOfSuffix(item.getName(), "out");
							if (newInIndex >= 0 && newInIndex < inIndex) {
								inIndex = newInIndex;
								inputConnection = connection;
								inIsSource = true;
							}
							if (newOutIndex >= 0 && newOutIndex < outIndex) {
								outIndex = newOutIndex;
								outputConnection = connection;
								outIsSource = false;
							}
						}
					}
					else {
						addExtraCommand(PropertyChangeCommandFactory.createDeleteCommand(connection));
					}
				}
			}
			// This is not an else, so a connector whose two ends are both on the object goes
			// through both blocks.
			if (connection.getTarget() instanceof EmbeddedConnectableReference) {
				EmbeddedConnectableReference targetReference = (EmbeddedConnectableReference) connection.getTarget();
				if (targetReference.isResolved() && targetReference.getEmbeddedObject() == object) {
					if (!isHangingConnection && !(deleteHangingConnector && connection.getSource() == null)) {
						clearConnectionTarget(connection);
						if (moveBlockCloseToAnother) {
							AbstractModelElement item = (AbstractModelElement) targetReference.getItem();
							int newInIndex = indexOfSuffix(item.getName(), "in");
							int newOutIndex = indexOfSuffix(item.getName(), "out");
							if (newInIndex >= 0 && newInIndex < inIndex) {
								inIndex = newInIndex;
								inputConnection = connection;
								inIsSource = false;
							}
							if (newOutIndex >= 0 && newOutIndex < outIndex) {
								outputConnection = connection;
								outIndex = newOutIndex;
								outIsSource = true;
							}
						}
					}
					else {
						addExtraCommand(PropertyChangeCommandFactory.createDeleteCommand(connection));
					}
				}
			}
		}
		if (inputConnection != null && outputConnection != null)
			return new MergeConnectorsCommand(inputConnection, outputConnection, inIsSource, outIsSource);
		else return null;
	}
	
	/**
	 * Ranks a port name: 0 for the bare suffix, the parsed number when the rest is numeric,
	 * otherwise 100 plus the first remaining char; -1 when the name lacks the prefix. For example,
	 * "input" gives 100 + 'p' = 212, and "in-3" parses to -3, which callers reject with their >= 0
	 * check.
	 */
	private static int indexOfSuffix(String name, String suffix) {
		if (name.equals(suffix))
			return 0;
		if (name.startsWith(suffix)) {
			String number = name.substring(suffix.length(), name.length());
			try {
				return Integer.parseInt(number);
			} catch (NumberFormatException nfe) {
				// non-numeric suffixes rank after numeric ones
				return 100 + number.charAt(0);
			}
		}
		return -1;
	}

	private void clearConnectionTarget(IConnection c) {
		// Queues a null assignment to the connector's "Connection Target" property; nothing
		// changes until the compound command executes.
		addExtraCommand(new PropertyChangeCommand(new StructuredSelection(c), "Connection Target", null));
	}

	private void clearConnectionSource(IConnection c) {
		addExtraCommand(new PropertyChangeCommand(new StructuredSelection(c), "Connection Source", null));
	}	

	@Override
	public void addExtraCommand(ICommand command) {
		compoundCommand.addExtraCommand(command);
	}
	
	@Override
	public final Set<Model> getModels() {
		return ModelUtilities.getAMEModels(parent);
	}
	
	/**
	 * This goes through createMergeCommand with a scratch compound command, so nothing is queued
	 * on this instance.
	 */
	public PointList getAbsolutePointList() {
		// The real compound command is saved and restored in finally, so commands the scan queues
		// during a preview are discarded even if it throws.
		final CompoundCommand savedCommand = compoundCommand;
		compoundCommand = new CompoundCommand();
		try {
			final MergeConnectorsCommand mergeCommand = createMergeCommand();
			if (mergeCommand != null)
				return mergeCommand.getAbsolutePointList();
			else return new PointList();
		} finally {
			compoundCommand = savedCommand;
		}
	}
}
