/*
 * Builds undoable commands for property edits, child creation and child deletion, and wraps the
 * main command with follow-up commands when other model state depends on the change. The public
 * entry points that take a plain value funnel into buildCommand. It first collects database
 * commands for each selected element, then related commands from RelatedCommandsFactory or the
 * processor-list rules, then restricted-area line-colour commands for parameter edits, and finally
 * the global rules. If nothing extra is produced, the main command is returned alone; otherwise a
 * compound command runs the parent commands, the main command (only when there are no parent
 * commands), and then the related commands.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class PropertyChangeCommandFactory {
	/**
	 * The rules of the processor lists, one factory per property, built when first needed.
	 */
	private static class ProcessorRules {
		/**
		 * Keyed by property ID; the nested holder class means this map is built when
		 * ProcessorRules is first touched, not when the outer class loads.
		 */
		static final Map<String, RelatedCommandsFactory> FACTORIES;

		static {
			// Processors from both lists are gathered into one list, in list order, before the
			// factory map is built from them.
			List<AdditionalCommand> processors = new ArrayList<>();
			for (RelationsProcessorsList list : Arrays.asList(new RelatedCommandsFactoryProcessors(), new DatabaseRelatedCommandFactoryProcessors())) {
				processors.addAll(list.getProcessors());
			}
			FACTORIES = AbstractCommandsFactory.buildFactoryMap(processors, RelatedCommandsFactory::new);
		}
	}

	public static ICommand createCommand(IStructuredSelection selected, String propertyID, Object newValue){
		// The new value serves as both the factory parameter and the set value; the old value for
		// the global rules is read from each element now, before the main command has run.
		return buildCommand(selected.toList(), propertyID, newValue, newValue, (e, id)->e.getPropertyValue(propertyID), new PropertyChangeCommand(selected, propertyID, newValue));
	}

	public static ICommand createCommand(AbstractModelElement selected, String propertyID, Object newValue){
		return createCommand(new StructuredSelection(selected), propertyID, newValue);
	}

	/**
	 * Adding a child is treated as a "Child added" change on the parent, with the child as both
	 * values and no old value.
	 */
	public static ICommand createCreateCommand(IContainer parent, AbstractModelElement child){
		return buildCommand(Collections.singletonList((AbstractModelElement)parent), "Child added", child, child, (e, id)->null, new CreateCommand(parent, child));
	}

	public static ICommand createDeleteCommand(AbstractModelElement model){
		// The parent is cast, so the model's parent must be an AbstractModelElement.
		AbstractModelElement parent = (AbstractModelElement)model.getParent();
		// For "Child removed" the removed child is passed to the factories and reported as the old
		// value, while the set value is null.
		return buildCommand(Collections.singletonList(parent), "Child removed", model, null, (e, id)->model, new DeleteCommand(model));
	}

	public static <T extends AbstractModelElement> ICommand createCreateCommand(IContainer parent, CommandCallback<T> creationCallback){
		// This variant skips buildCommand, so no database, related or global commands are added.
		return new CreateCommandWithCallback<>(parent, creationCallback);
	}

	/**
	 * getParam goes to the database and related factories, setPara to the restricted-area and
	 * global rules, and getExecutor yields each element's old value.
	 */
	private static ICommand buildCommand(List<AbstractModelElement> selected, String propertyID, Object getParam, Object setPara, BiFunction<AbstractModelElement, String, Object> getExecutor, ICommand mainCommand){
		List<ICommand> parentCommands = new ArrayList<>();
		// A null factory means the property has no database rule, so no parent commands are
		// collected.
		DatabaseCommandsFactory factory = DatabaseCommandsFactory.get(propertyID);
		if(factory != null){
			for (AbstractModelElement sel : selected){
				factory.createAdditionalCommands(sel, getParam, parentCommands);
			}
		}
		List<ICommand> commands = new ArrayList<>();
		RelatedCommandsFactory relatedCommandsFactory = RelatedCommandsFactory.get(propertyID);
		// The processor lists are asked only for properties that RelatedCommandsFactory has no
		// rule for, so a rule that both hold runs once. Their child added/removed rules hold all of
		// RelatedCommandsFactory's and more (levels, groups, resources, library entries), so the
		// lists answer for those.
		if(relatedCommandsFactory == null || propertyID.startsWith("Child ")){
			relatedCommandsFactory = ProcessorRules.FACTORIES.get(propertyID);
		}
		if(relatedCommandsFactory != null){
			for(AbstractModelElement sel : selected){
				relatedCommandsFactory.createAdditionalCommands(sel, getParam, commands);
			}
		}
		// IDs such as "Parameter Value 2" name a parameter by index; only embedded objects are
		// checked for the restricted-area rule.
		if (propertyID.startsWith("Parameter Value ")){
			for (AbstractModelElement sel : selected){
				if (sel instanceof EmbeddedObject){
					addRestrictedAreaCommands((EmbeddedObject)sel, propertyID, setPara, commands);
				}
			}
		}

		for(AbstractModelElement sel : selected){
			// Global rules run for every property ID and every selected element.
			GlobalRelatedCommandsFactory.createAdditionalCommands(sel, propertyID, setPara, getExecutor.apply(sel, propertyID), commands);
		}

		// With no extra commands, the main command is returned directly instead of being wrapped.
		if(commands.isEmpty() && parentCommands.isEmpty()){
			return mainCommand;
		}else{
			// Every compound, including child additions and removals, is named ChangeProperty.
			CompoundCommand result = new CompoundCommand(ObjectModelMessages.ChangeProperty);

			for(ICommand aParentCommand : parentCommands){
				result.addCommand(aParentCommand);
			}

			//main command is added only when there are no parent commands, before the related commands
			if(parentCommands.isEmpty()){
				result.addCommand(mainCommand);
			}

			for(ICommand aCommand : commands){
				result.addCommand(aCommand);
			}

			return result;
		}
	}

	/**
	 * Make sure that when parameter 'accessRestricted' is changed, the
	 * line color of associated markup is changed accordingly
	 */
	private static void addRestrictedAreaCommands(EmbeddedObject sel, String param, Object newValue, List<ICommand> deps){
		// Only library controllers whose controlled element is a rectangle or polygon markup are
		// affected.
		if (sel instanceof LibraryElementController){
			LibraryElementController controller = (LibraryElementController) sel;
			AbstractModelElement m = (AbstractModelElement) controller.getControlledElement();
			if (m instanceof RectangleNode || m instanceof PolygonNode){
				//Objects with line property
				int valIndex = Integer.parseInt(param.substring("Parameter Value ".length()));
				ParamValue pv = (ParamValue) controller.getParamValues().get(valIndex);
				if (pv.getName().equals("accessRestricted")){
					// Only a code value whose code is "true" counts as switching the restriction
					// on; any other value, including null, counts as switching it off.
					if (newValue instanceof ICodeValue && "true".equals(((ICodeValue)newValue).getCode())){
						Integer defaultColor = ModelDefaultValues.DEFAULT_MARKUP_COLOR;
						if (m.getParent() instanceof Services){
							defaultColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;
						}
						// The colour changes only if it still equals the default for its parent
						// kind (the pedestrian default under Services), so a colour the user chose
						// is kept.
						if (defaultColor.equals(m.getPropertyValue("Line Color"))){
							CommandUtils.createCommandWithCheck(deps, m, "Line Color", ModelDefaultValues.DEFAULT_RESTRICTED_AREA_COLOR);	
						}						
					}else{
						// Reverting happens only when the line still has the restricted colour,
						// and it goes back to the default that matches the parent kind.
						if (ModelDefaultValues.DEFAULT_RESTRICTED_AREA_COLOR.equals(m.getPropertyValue("Line Color"))){
							Integer defaultColor = ModelDefaultValues.DEFAULT_MARKUP_COLOR;
							if (m.getParent() instanceof Services){
								defaultColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;
							}
							CommandUtils.createCommandWithCheck(deps, m, "Line Color", defaultColor);	
						}
					}
				}
			}
		}
	}


}
