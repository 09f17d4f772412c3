/*
 * Builds compound commands that switch a set of rack storages between external service and
 * stacker-crane service. For stacker cranes it creates a crane system for each storage not yet
 * served by cranes and wraps each one in a create command. For external service it wraps each
 * storage's existing crane system in a delete command. Each helper returns null when no storage
 * needs a change.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ModelElementFactory;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MarkupCreationCommandUtils
{
	private MarkupCreationCommandUtils()
	{
	}

	/**
	 * The system is created in the container that holds the storage's level, then given the
	 * storage as its parent, with the same level and Z, before its material properties are
	 * updated.
	 */
	public static StackerCraneSystem createStackerCraneSystem(RackStorage storage)
	{
		IContainer parentContainer = ( (IContainer) storage.getLevel().getParent() );

		StackerCraneSystem stackerCraneSystem = ModelElementFactory.createElement( StackerCraneSystem.class, parentContainer );
		stackerCraneSystem.setLevel( storage.getLevel() );
		stackerCraneSystem.setParent( storage );
		stackerCraneSystem.setZ( storage.getZ() );
		MaterialUtilities.updateStackerCraneSystemProperties( stackerCraneSystem );

		return stackerCraneSystem;
	}

	private static CompoundCommand createStackerCraneCommand( IContainer parent, Collection<RackStorage> selectedObjects)
	{
		CompoundCommand compound = new CompoundCommand("Generate stacker cranes for selected storages");

		// Storages already served by stacker cranes are skipped, and the map keeps one new system
		// per storage; if a storage is listed twice, toMap throws IllegalStateException.
		Map<RackStorage, StackerCraneSystem> map = selectedObjects.stream()
				.filter(s -> s.getServiceType() != StorageServiceTypeEnum.STACKER_CRANES)
				.collect(Collectors.toMap(Function.identity(), MarkupCreationCommandUtils::createStackerCraneSystem));

		if (map.isEmpty())
		{
			return null;
		}

		map.entrySet().stream()
				.map( e -> PropertyChangeCommandFactory.createCreateCommand(e.getKey(), e.getValue()) )
				.forEach(compound::addCommand);

		ModelUtilities.fixGeneratedContainersNames(map.values(), parent, StackerCraneSystem.class, new Class[] { StackerCrane.class });

		// After the naming step, each system's parent is set back to the storage it was created
		// for.
		for ( Map.Entry<RackStorage, StackerCraneSystem> entry : map.entrySet() )
		{
			entry.getValue().setParent( entry.getKey() );
		}

		return compound;
	}

	private static CompoundCommand deleteStackerCraneCommand( IContainer parent, Collection<RackStorage> selectedObjects)
	{
		CompoundCommand compound = new CompoundCommand("Delete stacker cranes from selected storages");

		// Only crane-served storages are collected, and the cast expects each of them to hold a
		// StackerCraneSystem.
		List<StackerCraneSystem> list = selectedObjects.stream()
				.filter(s -> s.getServiceType() == StorageServiceTypeEnum.STACKER_CRANES)
				.map(s -> (StackerCraneSystem) s.getStackerCraneSystem()).collect(Collectors.toList());
		if (list.isEmpty())
		{
			return null;
		}

		list.stream()
				.map( csc ->  PropertyChangeCommandFactory.createDeleteCommand(csc) )
				.forEach(compound::addCommand);
		return compound;
	}

	public static ICommand createRackStorageServiceCommand(Collection<RackStorage> selectedObjects, IContainer parent, StorageServiceTypeEnum storageServiceType )
	{
		// A null or empty selection or a null parent gives no command rather than an empty
		// compound.
		if (selectedObjects == null || selectedObjects.isEmpty() || parent == null) {
			return null;
		}
		CompoundCommand compoundCommand;
		// A null service type throws NullPointerException here, and any type other than EXTERNAL
		// or STACKER_CRANES reaches the default branch and throws.
		switch ( storageServiceType )
		{
			case EXTERNAL:
				compoundCommand = deleteStackerCraneCommand(parent, selectedObjects);
				break;
			case STACKER_CRANES:
				compoundCommand = createStackerCraneCommand(parent, selectedObjects);
				break;
			default:
				throw new IncompatibleClassChangeError();
		}
		return compoundCommand;
	}
}
