/*
 * Adds commands that list a package as a dependency of a model when a resolved reference from an
 * element of that model points to a package not yet listed. For an added child, it scans the
 * child's references and charges them to the target's model. For a removed child it does nothing.
 * For any other change, it scans the target for that change type.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.PackageReference;
import com.miremex.objectmodel.elements.references.ReadReferenceProcessor;
import com.miremex.objectmodel.metadata.PropertyEntry;

import java.util.Collection;

import org.eclipse.jdt.annotation.Nullable;

public class ModelDependenciesProcessor implements AdditionalCommandProcessor {

	@Override
	public void processAdditionalCommands(AbstractModelElement target, String changeType, Object newValue, Object oldValue, Collection<ICommand> commands) {
		// changeType must not be null, since a switch on a null String throws
		// NullPointerException.
		switch(changeType) {
		case "Child removed":
			{
				return;
			}
		case "Child added":
			{
				new ReadReferenceProcessor((AbstractModelElement)newValue, true){
					@Override
					protected void processReference(IReference reference, AbstractModelElement child, PropertyEntry<?> entry) {
						addDependencyCommand(target, reference, commands);
					}
				}.process();
				return;
			}
		}
		new ReadReferenceProcessor(target, changeType, false) {
			@Override
			protected void processReference(IReference reference, AbstractModelElement child, PropertyEntry<?> entry) {
				addDependencyCommand(child, reference, commands);
			}
		}.process();
	}

	private static void addDependencyCommand(AbstractModelElement child, IReference reference, Collection<ICommand> commands) {

		// Skips library elements, null or unresolved references, references into the element's own
		// model, and dependencies that are already listed.
		if (child.isLibraryElement()) return;

		if (reference == null) return;

		if (!reference.isResolved()) return;

		PackageReference destRef = reference.getPackageReference();
		@Nullable Model model = child.getModel();

		if (destRef.referencesTo(model)) return;

		if (model.getDependencies().contains(destRef)) return;

		commands.add(new ALObservableListCommandFactory<PackageReference>(model, "Model Or Library Dependencies")
				.createAddCommand(destRef));
	}

}
