/*
 * Exercises CommandStack and the commands built by PropertyChangeCommandFactory, RenameCommand and
 * the resource commands, all against in-memory models. The stack tests cover undo and redo order,
 * the saved-state mark, validation, the undo limit and per-model clearing of database commands.
 * The remaining tests check the side effects that create, delete and rename commands carry to
 * related elements, and that undo reverses them. Some tests use their own CommandStack and others
 * the workspace's shared one, always on a freshly created model.
 */
package com.miremex.objectmodel.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.database.IDatabaseCommand;
import com.miremex.objectmodel.commands.resources.NewResourceCommand;
import com.miremex.objectmodel.commands.resources.ToAbsoluteResourceCommand;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

class CommandJobsTest {

	/** A database command of the given model that records how often it ran. */
	static class DbCommand implements IDatabaseCommand {
		final Model model;
		final IStatus status;
		/**
		 * runs rises on execute and redo and falls on undo, so it shows how many times the command
		 * is applied at present.
		 */
		int runs;

		DbCommand(Model model, IStatus status) {
			this.model = model;
			this.status = status;
		}

		@Override public void execute() { runs++; }
		@Override public void redo() { runs++; }
		@Override public void undo() { runs--; }
		@Override public String getCommandName() { return "db"; }
		@Override public Set<Model> getModels() { return Set.of(model); }
		/**
		 * validate returns the status given at construction, which lets a test make the stack
		 * refuse the command.
		 */
		@Override public IStatus validate(ValidateOptions vo) { return status; }
	}

	private static Model model(String name) {
		// Each call makes a new model whose package name is the lowercase form of its name.
		return ModelFactory.createModel(name, name.toLowerCase(), ModelTimeUnitEnum.Minute);
	}

	@Test
	void stackUndoesRedoesDropsTheRedoBranchAndTracksTheSavedState() {
		CommandStack stack = new CommandStack();
		Option option = new Option("a");
		stack.execute(PropertyChangeCommandFactory.createCommand(option, "Name", "b"));
		stack.execute(PropertyChangeCommandFactory.createCommand(option, "Name", "c"));
		// The two renames take the option from a to b to c, leaving the stack dirty.
		assertTrue(stack.isDirty());
		stack.undo();
		stack.undo();
		assertEquals("a", option.getName());
		// Undoing back to the start returns to the saved state, so the stack is no longer dirty.
		assertFalse(stack.isDirty());
		stack.redo();
		assertEquals("b", option.getName());
		// A new command drops the redo side; the saved state stays reachable by undo.
		stack.execute(PropertyChangeCommandFactory.createCommand(option, "Name", "d"));
		assertFalse(stack.canRedo());
		// With nothing left to redo, this redo leaves the name at d.
		stack.redo();
		assertEquals("d", option.getName());
		// Two undos step back through d and b to the original a, which is still the saved state.
		stack.undo();
		stack.undo();
		assertEquals("a", option.getName());
		assertFalse(stack.isDirty());
	}

	@Test
	void stackRefusesInvalidCommandsAndKeepsOnlyTheUndoLimit() {
		CommandStack stack = new CommandStack();
		Model model = new Model("m");
		DbCommand refused = new DbCommand(model, Status.CANCEL_STATUS);
		// A command whose validate status is not OK never runs and is not pushed, so nothing can
		// be undone.
		stack.execute(refused);
		assertEquals(0, refused.runs);
		assertFalse(stack.canUndo());

		// With a limit of two, the third execution pushes out first: two undos use up the history,
		// and first stays applied once.
		stack.setUndoLimit(2);
		DbCommand first = new DbCommand(model, Status.OK_STATUS);
		stack.execute(first);
		stack.execute(new DbCommand(model, Status.OK_STATUS));
		stack.execute(new DbCommand(model, Status.OK_STATUS));
		stack.undo();
		stack.undo();
		assertFalse(stack.canUndo());
		assertEquals(1, first.runs);
		// The saved state was dropped with the oldest command: no undo reaches it again.
		assertTrue(stack.isDirty());
	}

	@Test
	void clearingTheDatabaseStackDropsTheLatestDatabaseCommandAndAllOlderOfThatModel() {
		CommandStack stack = new CommandStack();
		Model model = new Model("m");
		Model other = new Model("o");
		Option option = new Option("a");
		DbCommand otherModel = new DbCommand(other, Status.OK_STATUS);
		stack.execute(otherModel);
		stack.execute(new DbCommand(model, Status.OK_STATUS));
		// The anonymous subclasses tie these property changes to model, so clearing can treat them
		// as commands of that model.
		stack.execute(new PropertyChangeCommand(new StructuredSelection(option), "Name", "b") {
			@Override
			public Set<Model> getModels() {
				return Set.of(model);
			}
		});
		DbCommand latestDb = new DbCommand(model, Status.OK_STATUS);
		stack.execute(latestDb);
		ICommand newer = new PropertyChangeCommand(new StructuredSelection(option), "Name", "c") {
			@Override
			public Set<Model> getModels() {
				return Set.of(model);
			}
		};
		stack.execute(newer);

		// Oldest first, the stack holds otherModel, a database command of model, the rename to b,
		// latestDb and newer. Clearing keeps newer, which lies above latestDb, drops latestDb and
		// every older command of model, database or not, and keeps otherModel, which belongs to
		// another model.
		stack.clearDatabaseStack(model);
		assertSame(newer, stack.getUndoCommand());
		stack.undo();
		assertSame(otherModel, stack.getUndoCommand());
	}

	@Test
	void addingAndDeletingAGisMapSwitchesTheSpaceTypeUndoably() {
		CommandStack stack = MiremexWorkspace.getCommandStack();
		ActiveObjectClass main = model("Gis").findActiveObject("Main");
		SpaceTypeEnum initial = main.getEnvironmentProperties().getSpaceType();
		GISMap map = new GISMap("map");

		// Creating a GIS map in Main also switches the environment's space type to GIS; undo
		// removes the map and restores the earlier type.
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(main, map));
		assertSame(main, map.getParent());
		assertEquals(SpaceTypeEnum.GIS, main.getEnvironmentProperties().getSpaceType());
		stack.undo();
		assertFalse(main.getChildren().contains(map));
		assertEquals(initial, main.getEnvironmentProperties().getSpaceType());
		stack.redo();

		// Deleting the map sets the type to CONTINUOUS rather than to the type held before the map
		// existed, and undo brings back both the map and GIS.
		stack.execute(PropertyChangeCommandFactory.createDeleteCommand(map));
		assertFalse(main.getChildren().contains(map));
		assertEquals(SpaceTypeEnum.CONTINUOUS, main.getEnvironmentProperties().getSpaceType());
		stack.undo();
		assertSame(main, map.getParent());
		assertEquals(SpaceTypeEnum.GIS, main.getEnvironmentProperties().getSpaceType());
	}

	@Test
	void undoingALevelChangePutsNeighbouringElementsBackInOrder() {
		CommandStack stack = MiremexWorkspace.getCommandStack();
		ActiveObjectClass main = model("Levels").findActiveObject("Main");
		Level from = new Level("from");
		main.addModelElement(from);
		Level to = new Level("to");
		main.addModelElement(to);
		Group a = new Group("a");
		Group b = new Group("b");
		Group c = new Group("c");
		from.addModelElement(a);
		from.addModelElement(b);
		from.addModelElement(c);

		// Moving a and b to another level and undoing must put them back in their old places
		// before c, not append them after it.
		stack.execute(new ChangeLevelCommand(new StructuredSelection(List.of(a, b)), to));
		assertSame(to, b.getParent());
		stack.undo();
		assertEquals(List.of(a, b, c), from.getAnimationLayerElements());
	}

	@Test
	void aGroupDoesNotAcceptItselfAsAChild() {
		Group group = new Group("group");
		// acceptAsChild refuses the group itself.
		assertFalse(group.acceptAsChild(group));
	}

	private static RunConfigurationOutput output(BarChart chart) {
		RunConfigurationOutput output = new RunConfigurationOutput();
		// The output points to the chart through an item reference, the link that deletion has to
		// follow.
		output.setOutputReference(new ItemReference<>(chart));
		return output;
	}

	@Test
	void deletingChartsInLevelsAndGroupsDropsTheirRunConfigurationOutputs() {
		CommandStack stack = MiremexWorkspace.getCommandStack();
		Model model = model("Outputs");
		ActiveObjectClass main = model.findActiveObject("Main");
		Level level = new Level("level");
		main.addModelElement(level);
		Group group = new Group("group");
		level.addModelElement(group);
		BarChart inGroup = new BarChart("inGroup");
		group.addModelElement(inGroup);
		BarChart onLevel = new BarChart("onLevel");
		level.addModelElement(onLevel);
		RunConfiguration configuration = new RunConfiguration("run");
		model.addModelElement(configuration);
		RunConfigurationOutput groupOutput = output(inGroup);
		RunConfigurationOutput levelOutput = output(onLevel);
		configuration.getOutputsList().add(groupOutput);
		configuration.getOutputsList().add(levelOutput);

		// Deleting a chart that sits directly on a level removes its output from the run
		// configuration.
		stack.execute(PropertyChangeCommandFactory.createDeleteCommand(onLevel));
		assertEquals(List.of(groupOutput), configuration.getOutputsList());
		// Deleting the level also removes the output of the chart nested in its group; two undos
		// restore both outputs in their first order and put the chart back under the level.
		stack.execute(PropertyChangeCommandFactory.createDeleteCommand(level));
		assertTrue(configuration.getOutputsList().isEmpty());
		stack.undo();
		stack.undo();
		assertEquals(List.of(groupOutput, levelOutput), configuration.getOutputsList());
		assertSame(level, onLevel.getParent());
	}

	@Test
	void deletingAnOptionsListClearsItsDistributionsOnce() {
		Model model = model("Options");
		OptionsList list = new OptionsList("list");
		model.addModelElement(list);
		CustomDistribution distribution = new CustomDistribution("d");
		model.findActiveObject("Main").addModelElement(distribution);
		distribution.setOptionsList(list);

		ICommand command = PropertyChangeCommandFactory.createDeleteCommand(list);
		// Only the command is built; its child commands are inspected by property name, and
		// exactly one of them changes the distribution's Options List property.
		List<String> names = ((CompoundCommand) command).getCommands().stream()
				.filter(c -> c instanceof PropertyChangeCommand)
				.map(c -> ((PropertyChangeCommand) c).propertyName)
				.collect(Collectors.toList());
		// Executing it needs the workbench: removing a model's child disposes its Java resources.
		assertEquals(1, names.stream().filter("Options List"::equals).count());
	}

	@Test
	void newResourceIsStoredRelativeToTheModelFolderAndNotTwice() {
		Model model = model("Res");
		Path folder = Paths.get(System.getProperty("java.io.tmpdir"), "res-model").toAbsolutePath();
		model.setModelFolder(folder.toString());
		// The given path goes into img, out through .. and back in, so storing it must normalise
		// it to img/a.png relative to the model folder.
		NewResourceCommand command = new NewResourceCommand(model, folder.resolve("img/../img/a.png").toString());
		command.execute();
		Resource resource = command.getResult();
		assertEquals(Paths.get("img", "a.png"), resource.getPath());
		assertTrue(model.getResourceManager().contains("img/a.png"));
		// Adding the same relative path again throws, so a resource is registered only once.
		assertThrows(RuntimeException.class, () -> new NewResourceCommand(model, "img/a.png").execute());
		// Undo removes the resource from the model's resource manager.
		command.undo();
		assertFalse(model.getResourceManager().contains("img/a.png"));
	}

	@Test
	void undoingAToAbsoluteCommandThatChangedNothingKeepsTheResourceAbsolute() {
		Model model = model("Abs");
		Path folder = Paths.get(System.getProperty("java.io.tmpdir"), "abs-model").toAbsolutePath();
		model.setModelFolder(folder.toString());
		NewResourceCommand create = new NewResourceCommand(model, "img/b.png");
		create.execute();
		Resource resource = create.getResult();
		new ToAbsoluteResourceCommand(resource).execute();
		// Making the relative resource absolute resolves it against the model folder.
		assertEquals(folder.resolve("img/b.png"), resource.getPath());
		// already absolute: execute changes nothing, so undo must change nothing either
		ToAbsoluteResourceCommand again = new ToAbsoluteResourceCommand(resource);
		again.execute();
		again.undo();
		assertEquals(folder.resolve("img/b.png"), resource.getPath());
	}

	@Test
	void referencePropertiesRejectNonReferencesAndNewReferencesAddModelDependencies() {
		Model source = model("Source");
		BarChart chart = new BarChart("chart");
		source.findActiveObject("Main").addModelElement(chart);
		Model target = model("Target");
		RunConfiguration configuration = new RunConfiguration("run");
		RunConfigurationOutput output = output(chart);
		configuration.getOutputsList().add(output);

		int dependencies = target.getDependencies().size();
		ICommand command = PropertyChangeCommandFactory.createCreateCommand(target, configuration);
		command.execute();
		// Creating the configuration in target, while its output references a chart in source,
		// adds a dependency on source as target's last dependency.
		assertEquals(dependencies + 1, target.getDependencies().size());
		assertTrue(target.getDependencies().get(dependencies).referencesTo(source));

		// Setting a reference property to a plain string instead of a reference throws
		// IllegalStateException as soon as the command is built.
		assertThrows(IllegalStateException.class,
				() -> PropertyChangeCommandFactory.createCommand(output, "OUTPUT_REFERENCE", "chart"));
	}

	@Test
	void naiveRenameRewritesTheNameInInitializersOfItsContainer() {
		ActiveObjectClass main = model("Rename").findActiveObject("Main");
		Parameter speed = new Parameter("speed", "double");
		main.addModelElement(speed);
		CollectionVariable list = new CollectionVariable("list");
		// speedy begins with speed, so the rewrite must replace whole names only.
		list.setInitializerCode(new CodeValue("Arrays.asList(speed, speedy)"));
		main.addModelElement(list);

		List<ICommand> commands = new ArrayList<>();
		// The rename operations are collected through the callback and run as one compound
		// command, so a single undo restores the initializer.
		RenameCommand.createCommandsForNaiveRename(speed, "rate", commands::add);
		ICommand command = new CompoundCommand(commands);
		command.execute();
		assertEquals("Arrays.asList(rate, speedy)", list.getInitializerCode().getCode());
		command.undo();
		assertEquals("Arrays.asList(speed, speedy)", list.getInitializerCode().getCode());
	}

	@Test
	void renamingAnElementRewritesEmbeddedParameterValuesNamingIt() throws Exception {
		Model model = model("Wires");
		ActiveObjectClass main = model.findActiveObject("Main");
		ActiveObjectClass part = ModelElementFactory.createModelElement(ActiveObjectClass.class);
		model.addModelElement(part);
		part.addModelElement(new Parameter("wire", "Object"));
		EmbeddedObject parts = new EmbeddedObject("parts", part);
		main.addModelElement(parts);
		Connector cable = new Connector("cable");
		main.addModelElement(cable);
		// The embedded object's first parameter value is code that names the connector.
		parts.setPropertyValue("Parameter Value 0", new CodeValue("cable"));

		// The rename operations are turned into property change commands and run on the shared
		// stack, and the embedded value code follows the new name.
		MiremexWorkspace.getCommandStack().execute(CommandUtils.convertToNewPropertyChangeCommandsWithCompoundCommand("rename",
				RenameCommand.createRenameOperations(cable, "cord", null)));
		assertEquals("cord", ModelUtilities.getCodeValue(parts.getPropertyValue("Parameter Value 0")));
	}
}
