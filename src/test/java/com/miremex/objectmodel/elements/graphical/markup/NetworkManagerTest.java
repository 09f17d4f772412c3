/*
 * Checks that connecting two `PointNode` elements with a `Path` groups all three under a `Network`
 * child of the level. Every step goes through the shared workspace `CommandStack`, so undo and
 * redo must move the nodes between the level and the network. Two ways of carrying the network
 * update are exercised: a `CompoundCommand` that takes it in as an extra command, and a plain
 * property command whose update is replayed on undo.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.junit.jupiter.api.Test;

class NetworkManagerTest {

	@Test
	void connectedNodesAndPathFormANetworkThatUndoAndRedoFollow() {
		ActiveObjectClass main = ModelFactory.createModel("Yard", "yard", ModelTimeUnitEnum.Second).findActiveObject("Main");
		Level level = main.getCurrentLevel();
		CommandStack stack = MiremexWorkspace.getCommandStack();

		PointNode a = ModelElementFactory.createElement(PointNode.class, level);
		// Nodes are created with plain create commands; with no path yet, the test expects them to
		// stay direct children of the level.
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(level, a));
		PointNode b = ModelElementFactory.createElement(PointNode.class, level);
		b.setX(100);
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(level, b));
		assertSame(level, a.getParent());

		Path path = ModelElementFactory.createElement(Path.class, level);
		// A draw2d `PointList` built from x,y pairs holds six points: three at (0,0) and three at
		// (100,0). These match the positions of `a` and `b`.
		path.setPointList(new PointList(new int[] {0, 0, 0, 0, 0, 0, 100, 0, 100, 0, 100, 0}));
		path.setSource(a);
		path.setTarget(b);
		// a compound command takes the network update in as its extra command
		CompoundCommand create = new CompoundCommand("create path");
		create.addCommand(PropertyChangeCommandFactory.createCreateCommand(level, path));
		stack.execute(create);

		Network network = (Network) path.getParent();
		assertSame(network, a.getParent());
		assertSame(network, b.getParent());
		assertSame(level, network.getParent());

		// Undoing the path creation must take the network apart. Afterwards the level's children
		// are exactly `a` then `b`, in creation order, with neither the network nor the path left.
		stack.undo();
		assertSame(level, a.getParent());
		assertSame(level, b.getParent());
		assertEquals(List.of(a, b), List.copyOf(level.getChildren()));
		stack.redo();
		assertSame(network, a.getParent());
		assertSame(network, path.getParent());

		// a plain property command: the update is cached and replayed on undo
		stack.execute(PropertyChangeCommandFactory.createCommand(path, "Connection Target", null));
		// Clearing the target through "Connection Target" moves `b` back to the level. `a` keeps
		// the path as its connection, so it stays in the network.
		assertSame(level, b.getParent());
		assertSame(network, a.getParent());
		// Undo both restores the path's target and puts `b` back into the same network object,
		// which is what replaying the cached update achieves.
		stack.undo();
		assertSame(b, path.getTarget());
		assertSame(network, b.getParent());
		stack.redo();
		assertSame(level, b.getParent());
	}
}
