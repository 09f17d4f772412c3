/*
 * Tests controls, action charts, 3D windows and 3D objects, all edited through the workspace
 * command stack. main gives the Main agent type of a fresh model. create builds an element for a
 * parent and adds it through a create command, so its creation can be undone like the property
 * changes that follow. Each test checks the knock-on changes a property change makes to related
 * properties or elements, and most also check that undo restores them.
 */
package com.miremex.objectmodel.elements.graphical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Code;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.ComboBox;
import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.graphical.controls.NavigationTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.OrientationEnum;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.shapes.Camera3D;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.commands.resources.NewResourceCommand;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.ui.ActionChartCodeGenerator;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;
import com.miremex.objectmodel.elements.util.VariableLinkUtils;
import com.miremex.objectmodel.helpers.ActionChartHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlsAndActionChartsTest {

	/**
	 * This is the workspace's static stack. Every test here executes its changes on it, so undo
	 * reverses the latest of them.
	 */
	private static final CommandStack STACK = MiremexWorkspace.getCommandStack();

	private static ActiveObjectClass main(String model) {
		return ModelFactory.createModel(model, model.toLowerCase(), ModelTimeUnitEnum.Second).findActiveObject("Main");
	}

	/**
	 * The element is built for the parent and then added by a create command on the stack. It is
	 * returned after it is added so the test can go on changing it through commands.
	 */
	private static <T extends AbstractModelElement> T create(IContainer parent, Class<T> type) {
		T element = ModelElementFactory.createElement(type, parent);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(parent, element));
		return element;
	}

	@Test
	void turningASliderSwapsItsWidthAndHeight() {
		Slider slider = create(main("Slider"), Slider.class);
		double width = slider.getWidth();
		double height = slider.getHeight();
		// Turning the slider vertical swaps its width and height in the same command. Undo swaps
		// them back and restores HORIZONTAL, which the test shows to be a new slider's
		// orientation.
		STACK.execute(PropertyChangeCommandFactory.createCommand(slider, "Orientation", OrientationEnum.VERTICAL));
		assertTrue(slider.isVertical());
		assertEquals(height, slider.getWidth());
		assertEquals(width, slider.getHeight());
		STACK.undo();
		assertEquals(width, slider.getWidth());
		assertEquals(OrientationEnum.HORIZONTAL, slider.getOrientation());
	}

	@Test
	void linkingAListBoxEndsMultipleSelection() {
		ListBox list = create(main("List"), ListBox.class);
		STACK.execute(PropertyChangeCommandFactory.createCommand(list, "Multiple Selection", true));
		// Turning Link To on also switches Multiple Selection off. A single undo brings Multiple
		// Selection back, so both changes belong to one command.
		STACK.execute(PropertyChangeCommandFactory.createCommand(list, "Link To", true));
		assertTrue(list.isLinkTo());
		assertFalse(list.isMultipleSelection());
		STACK.undo();
		assertTrue(list.isMultipleSelection());
	}

	@Test
	void controlsAcceptOnlyVariablesOfTheirValueType() {
		ActiveObjectClass main = main("Links");
		PlainVariable number = create(main, PlainVariable.class);
		number.setType("int");
		PlainVariable flag = create(main, PlainVariable.class);
		flag.setType("boolean");
		PlainVariable texts = create(main, PlainVariable.class);
		texts.setType("String[]");
		Slider slider = create(main, Slider.class);
		CheckBox check = create(main, CheckBox.class);
		ComboBox combo = create(main, ComboBox.class);
		ListBox list = create(main, ListBox.class);

		// A slider takes an int but not a boolean, and a check box the reverse. Combo and list
		// boxes take a String[], and a list box refuses an int.
		assertTrue(VariableLinkUtils.isValidVariableType(slider, number));
		assertFalse(VariableLinkUtils.isValidVariableType(slider, flag));
		assertTrue(VariableLinkUtils.isValidVariableType(check, flag));
		assertFalse(VariableLinkUtils.isValidVariableType(check, number));
		assertTrue(VariableLinkUtils.isValidVariableType(combo, texts));
		assertTrue(VariableLinkUtils.isValidVariableType(list, texts));
		assertFalse(VariableLinkUtils.isValidVariableType(list, number));
	}

	@Test
	void deletingAnActionRelinksItsNeighboursAndUndoRestoresThem() {
		ActiveObjectClass main = main("Actions");
		ActionChart chart = create(main, ActionChart.class);
		// first, second and end are linked into the chain through setNext and setPrevious before
		// their create commands run. The chart's children then follow that chain in order.
		Code first = ModelElementFactory.createElement(Code.class, main);
		Code second = ModelElementFactory.createElement(Code.class, main);
		chart.setNext(first);
		first.setPrevious(chart);
		first.setNext(second);
		second.setPrevious(first);
		// a chart ends in a Return
		Return end = ModelElementFactory.createElement(Return.class, main);
		second.setNext(end);
		end.setPrevious(second);
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(main, first));
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(main, second));
		STACK.execute(PropertyChangeCommandFactory.createCreateCommand(main, end));
		assertEquals(List.of(first, second, end), List.copyOf(chart.getChildren()));
		// ordering from the middle of the chain keeps the earlier actions first
		STACK.execute(ActionChartHelper.createOrderingCommand(second));
		assertEquals(List.of(chart, first, second, end), List.copyOf(main.getActionChartElements()));

		// Deleting first links chart and second directly, in both directions, and drops first from
		// the children. Undo restores every link and the original children.
		STACK.execute(PropertyChangeCommandFactory.createDeleteCommand(first));
		assertSame(second, chart.getNext());
		assertSame(chart, second.getPrevious());
		assertEquals(List.of(second, end), List.copyOf(chart.getChildren()));
		STACK.undo();
		assertSame(first, chart.getNext());
		assertSame(first, second.getPrevious());
		assertEquals(List.of(first, second, end), List.copyOf(chart.getChildren()));

		// without its Return the chart gets one again when an action is deleted
		STACK.execute(PropertyChangeCommandFactory.createDeleteCommand(end));
		STACK.execute(PropertyChangeCommandFactory.createDeleteCommand(second));
		// end was already deleted, so once second goes, first is the last action. A new Return is
		// attached after it and linked back to it.
		assertInstanceOf(Return.class, first.getNext());
		assertSame(first, first.getNext().getPrevious());

		// deleting the chart takes the whole chain with it
		STACK.execute(PropertyChangeCommandFactory.createDeleteCommand(chart));
		// The chart's deletion removes first and the Return that follows it from Main's action
		// chart elements.
		assertFalse(main.getActionChartElements().contains(first));
		assertFalse(main.getActionChartElements().contains(first.getNext()));
	}

	@Test
	void valuelessReturnEndingADecisionBranchIsWrittenInTheBranch() {
		ActiveObjectClass main = main("EarlyReturn");
		ActionChart chart = create(main, ActionChart.class);
		// The true branch holds only a valueless Return, and after follows the decision in the
		// main chain.
		Decision decision = ModelElementFactory.createElement(Decision.class, main);
		decision.setConditionCode("done");
		decision.setTrueAction(ModelElementFactory.createElement(Return.class, main));
		Code after = ModelElementFactory.createElement(Code.class, main);
		after.setActionCode("work();");
		chart.setNext(decision);
		decision.setNext(after);

		// With the separator "\n" written before each statement, the text starts with a newline.
		// The return is written inside the if block, and work(); follows the block.
		assertEquals("\nif ( done ) {\n\treturn;\n}\nwork();",
				ActionChartCodeGenerator.createWithSeparator("\n").generate(chart));
	}

	@Test
	void window3DFollowsACameraOnlyWithRestrictedNavigation() {
		ActiveObjectClass main = main("Window");
		Window3D window = create(main, Window3D.class);
		Camera3D camera = create(main, Camera3D.class);
		// A new window has full navigation. Turning Follow Camera on sets navigation to none, and
		// setting Camera to null turns following off again.
		assertEquals(NavigationTypeEnum.full, window.getNavigationType());
		STACK.execute(PropertyChangeCommandFactory.createCommand(window, "Camera", camera));
		STACK.execute(PropertyChangeCommandFactory.createCommand(window, "Follow Camera", true));
		assertTrue(window.isFollowCamera());
		assertEquals(NavigationTypeEnum.none, window.getNavigationType());
		STACK.execute(PropertyChangeCommandFactory.createCommand(window, "Camera", null));
		assertNull(window.getCamera());
		assertFalse(window.isFollowCamera());
	}

	@Test
	void choosingA3DFileReadsItsMaterialColours(@TempDir Path folder) throws Exception {
		ActiveObjectClass main = main("Objects");
		// the workspace sets the folder of a model it opens
		main.getModel().setModelFolder(folder.toString());
		Path file = folder.resolve("robot.dae");
		// The COLLADA text declares one material, paint, whose effect red has the diffuse colour 1
		// 0 0 1. Reading the file should give a colour table with exactly that one named entry.
		Files.writeString(file, "<COLLADA><library_materials><material name=\"paint\"><instance_effect url=\"#red\"/></material>"
				+ "</library_materials><library_effects><effect id=\"red\"><diffuse><color>1 0 0 1</color></diffuse></effect>"
				+ "</library_effects></COLLADA>");
		// The file becomes a model resource through a command. Its result is the resource that the
		// object's File Name reference points to.
		NewResourceCommand addFile = new NewResourceCommand(main.getModel(), file);
		STACK.execute(addFile);
		Object3D object = create(main, Object3D.class);
		STACK.execute(PropertyChangeCommandFactory.createCommand(object, "File Name", new ResourceReference(addFile.getResult())));
		assertSame(addFile.getResult(), object.getResource());
		assertEquals(1, object.getColorTable().size());
		assertEquals("paint", object.getColorTable().get(0).getName());
		// & 0xFFFFFF keeps the low 24 colour bits and drops the top byte. The diffuse 1 0 0 must
		// give 0xFF0000.
		assertEquals(0xFF0000, object.getColorTable().get(0).getOriginalColor() & 0xFFFFFF);
		// Undo reverses the File Name change, leaving the object with no resource reference.
		STACK.undo();
		assertNull(object.getResourceReference());
	}
}
