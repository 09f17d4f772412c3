/*
 * Saves and restores ElementContainerEditorInput across workbench restarts by storing the
 * container element's numeric id in a memento; on restore it searches every workspace model's
 * containers for that id.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class ElementContainerEditorInputFactory implements IElementFactory {

    /**
     * This id is returned by ElementContainerEditorInput.getFactoryId, and the workbench uses it
     * to pick this factory on restore.
     */
    private static final String factoryId = "com.miremex.objectmodel.support.ElementContainerEditorInputFactory";

    private final static String containerElementIdKey = "ContainerElementId";

    @Override
    public IAdaptable createElement(IMemento memento) {
        Long containerElementId;
        String containerIdStr = memento.getString(containerElementIdKey);
        // A memento without the id key prints an error to standard error and produces no input.
        if (containerIdStr == null) {
            System.err.println("Error during reading id aoc from memento during restoring editor");
            return null;
        }
        // The id is stored as decimal text, and text that is not a long makes parseLong throw
        // NumberFormatException.
        containerElementId = Long.parseLong(containerIdStr);

        for (Model m : MiremexWorkspace.getWorkspace().getModels()) {
            for (AbstractContainerElement element : m.getContainers()) {
                if (element.getId() == containerElementId) {
                    // The first container with a matching id and a source file on
                    // getJavaResource(0) is returned; if there is none, the result is null.
                    if (element.getJavaResource(0).getSourceFile() != null) {
                        return new ElementContainerEditorInput(element);
                    }                    
                }
            }
        }
        return null;
    }

    public static String getFactoryId() {
        return factoryId;
    }


    public static void saveState(IMemento memento, ElementContainerEditorInput input) {
        // Writes the id as decimal text; for example, 42 becomes "42".
        memento.putString(containerElementIdKey, Long.valueOf(input.getContainerElement().getId()).toString());
    }
}
