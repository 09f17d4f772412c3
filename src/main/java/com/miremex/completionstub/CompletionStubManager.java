/*
 * Reacts to workspace property change events by invalidating the completion stub generator's
 * cache. Events named in the ignore set are dropped first. Events that change model structure,
 * inheritance or package, or whose source is a Parameter or ActiveObjectClass, clear the whole
 * cache. Any other event clears only the cache of its source element.
 */
package com.miremex.completionstub;

import com.miremex.objectmodel.elements.IWorkspaceContext;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.WorkspaceContext;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;

import java.beans.PropertyChangeEvent;
import java.util.Set;

public class CompletionStubManager extends AbstractWorkspaceManager {
    /**
     * These names cover indicator updates, settings load and save, resource disposal, build
     * completion and dirty-flag changes.
     */
    private static final Set<String> IGNORED_PROPERTIES = Set.of(
            // notifications on which should not be reacted upon
            "Indicators changed", "Indicator added", "Indicator removed",

            "Workspace Settings Loaded", "Workspace Settings Before Save", "Java Resource Disposed", "Model builded",
            "Dirty Flag"
        );

    public CompletionStubManager(WorkspaceContext context) {
        super(context);
    }

    @Override
    protected void propertyChangeImpl(PropertyChangeEvent evt) {
        if (IGNORED_PROPERTIES.contains(evt.getPropertyName())) {
            return;
        }

        // A non-structural event from the workspace context itself is dropped. Any other source is
        // cast to AbstractModelElement, so it must be one.
        if (affectsWholeCache(evt))
            CompletionStub.GENERATOR.invalidateWholeCache();
        else if (!(evt.getSource() instanceof IWorkspaceContext))
            CompletionStub.GENERATOR.invalidateElementCache((AbstractModelElement) evt.getSource());
    }

    /**
     * Each named case returns at once, so the check against the source type only runs for other
     * names. For example, a "Child added" event from an ActiveObjectClass whose new child is not
     * structural returns false, and only that class's element cache is cleared.
     */
    private boolean affectsWholeCache(PropertyChangeEvent evt) {
        switch (evt.getPropertyName()) {
            case "Child added":
                return isModelStructure(evt.getNewValue());
            case "Child removed":
                return isModelStructure(evt.getOldValue());
            case "Exclude From Build":
                return isModelStructure(evt.getSource());
            case "Extends":
            case "Extends Text":
            case "Java Package Name":
                return true;
        }

        return evt.getSource() instanceof Parameter || evt.getSource() instanceof ActiveObjectClass;
    }

    /**
     * An embedded object counts only when its class reference is resolved and sits directly in an
     * Model. The reference is cast to ClassReference.
     */
    private static boolean isModelStructure(Object item) {
        // A null item is not an instance of any of these types, so it yields false.
        return item instanceof Parameter || item instanceof ActiveObjectClass ||
            item instanceof IModule || (
                item instanceof EmbeddedObject &&
                    ((ClassReference) ((EmbeddedObject) item).getAocReference()).isResolved() &&
                    ((ClassReference) ((EmbeddedObject) item).getAocReference()).getPackageElement() instanceof
                        Model
            );
    }
}
