/*
 * Editor input for a container element, backed by the source file of the container's Java
 * resource, so file-based behaviour comes from FileEditorInput. The name, tooltip and adapter come
 * from the container instead of the file. Two such inputs are compared by their containers. The
 * input is persisted, only while the container is in the workspace, as the container id through
 * ElementContainerEditorInputFactory.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input which holds a container element. Could be passed to {@link org.eclipse.ui.IWorkbenchPage#openEditor(org.eclipse.ui.IEditorInput, String)}
 *  
 */
public class ElementContainerEditorInput extends FileEditorInput {

    private AbstractContainerElement containerElement;
    /**
     * Optional element for the editor to center on; it stays null unless given to the first
     * constructor.
     */
    private AbstractGraphicalElement elementToCenter = null;

    public ElementContainerEditorInput(AbstractContainerElement containerElement, AbstractGraphicalElement elementToCenter) {
        super(containerElement.getJavaResource().getSourceFile());
        this.containerElement = containerElement;
        this.elementToCenter = elementToCenter;
        containerElement.getJavaResource().getCompilationUnit();
    }

    public ElementContainerEditorInput(AbstractContainerElement containerElement) {
        super(containerElement.getJavaResource().getSourceFile());
        this.containerElement = containerElement;
    }

    @Override
    public boolean exists() {
        // Returns false whether or not the backing file exists, replacing FileEditorInput's file
        // check.
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    @Override
    public String getName() {
        return containerElement.getModel().getName();
    }

    @Override
    public IPersistableElement getPersistable() {
        // Outside the workspace no persistable is returned, so the workbench does not save this
        // input for restoring.
        return containerElement.isInWorkspace() ? this : null;
    }

    @Override
    public String getToolTipText() {
        // The tooltip is the model name, a slash and the container name; for example, Plant/Main.
        return containerElement.getModel().getName() + "/" + containerElement.getName();
    }

    @Override
    public Object getAdapter(Class adapter) {
        // Only AbstractModelElement is answered; every other adapter, IFile included, yields null,
        // unlike the file-based superclass.
        if (adapter.equals(AbstractModelElement.class)) {
            return containerElement;
        }

        return null;
    }

    public AbstractContainerElement getContainerElement() {
        return containerElement;
    }

    public void setContainerElement(AbstractContainerElement containerElement) {
        this.containerElement = containerElement;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ElementContainerEditorInput) {
            // Two container inputs are equal when their containers are equal; any other object
            // falls back to the file comparison, and hashCode stays the file's hash.
            return ((ElementContainerEditorInput)o).getContainerElement().equals(this.containerElement);
        }

        return super.equals(o);
    }

    public AbstractGraphicalElement getElementToCenter() {
        return elementToCenter;
    }

    @Override
    public void saveState(IMemento memento) {
        // Stores only the container id, which ElementContainerEditorInputFactory uses to find the
        // container again.
        ElementContainerEditorInputFactory.saveState(memento, this);
    }
    
    @Override
    public String getFactoryId() {
        return ElementContainerEditorInputFactory.getFactoryId();
    }
}
