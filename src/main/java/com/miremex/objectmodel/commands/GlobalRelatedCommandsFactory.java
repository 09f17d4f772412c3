/*
 * Lets a single property change collect follow-up commands: createAdditionalCommands passes the
 * change to each processor in array order, and each processor may append commands to the caller's
 * collection.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;

import java.util.Collection;

import org.eclipse.jface.viewers.StructuredSelection;

public class GlobalRelatedCommandsFactory {

	private static final AdditionalCommandProcessor[] processors = new AdditionalCommandProcessor[] {

		new AdditionalCommandProcessor() {
			@Override
			public void processAdditionalCommands(AbstractModelElement element, String changeType, Object newValue, Object oldValue, Collection<ICommand> commands) {
				if(element instanceof ActiveObjectClass) {
					if (newValue instanceof GISMap && 
							((ActiveObjectClass)element).getEnvironmentProperties().getSpaceType()!= SpaceTypeEnum.GIS) {
						commands.add(PropertyChangeCommandFactory.createCommand(new StructuredSelection(element), "Space Type", SpaceTypeEnum.GIS));
					}
					if (oldValue instanceof GISMap && 
							((ActiveObjectClass)element).getEnvironmentProperties().getSpaceType()== SpaceTypeEnum.GIS) {
						commands.add(PropertyChangeCommandFactory.createCommand(new StructuredSelection(element), "Space Type", SpaceTypeEnum.CONTINUOUS));
					}
				}
			}
		},
		new CheckNewReferencesProcessor(),
		new ModelDependenciesProcessor()
	};

	public static void createAdditionalCommands(AbstractModelElement element, String changeType, Object newValue, Object oldValue, Collection<ICommand> commands) {
		for (AdditionalCommandProcessor p: processors) {
			p.processAdditionalCommands(element, changeType, newValue, oldValue, commands);
		}
	}

}
