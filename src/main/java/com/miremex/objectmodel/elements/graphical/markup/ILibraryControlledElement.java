/*
 * Contract for elements driven by a LibraryElementController, which the element exposes as its
 * only read-container child. The default methods create or copy that controller and set its parent
 * to the element itself. Implementing classes must therefore be AbstractModelElement subclasses,
 * or those casts fail. The output generic parameter name defaults to the input one.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.jdt.annotation.NonNull;

public interface ILibraryControlledElement extends IReadContainer, IEngineClassPresenter
{
	public static final String PARAM_ACCESS_RESTRICTED = "accessRestricted";

	public static final String PARAM_SPEED_RESTRICTED = "speedRestricted";

	public static final String PARAM_APPLIED_CLASS = "appliedClass";

	public String getFullLibraryClassName();

	public LibraryElementController getLibraryController();

	@Deprecated
	public void setLibraryController(LibraryElementController libraryController);

	public default void initLibraryController()
	{
		LibraryElementController newController = new LibraryElementController();
		newController.setParent((AbstractModelElement) this);
		setLibraryController(newController);
	}

	public default void cloneLibraryContoller(ILibraryControlledElement cloneElement)
	{
		LibraryElementController oldController = getLibraryController();
		// Requires a controller to be set already, for example by initLibraryController. The copy
		// gets cloneElement as its parent before it is installed there.
		final LibraryElementController libraryControllerClone = oldController.clone();
		libraryControllerClone.setParent((AbstractModelElement) cloneElement);
		cloneElement.setLibraryController(libraryControllerClone);
	}

	public String getInputGenericParameterName();

	public default String getOutputGenericParameterName()
	{
		return getInputGenericParameterName();
	}

	public String getName();

	@Override
	public default @NonNull Collection<? extends AbstractModelElement> getChildren(){
		// Collections.singletonList accepts null, so before a controller is set this list holds a
		// single null entry.
		return Collections.singletonList(getLibraryController());
	}
}
