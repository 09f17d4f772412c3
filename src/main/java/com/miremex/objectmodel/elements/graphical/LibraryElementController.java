/*
 * Synthetic embedded object whose parent must be an ILibraryControlledElement. Setting the parent
 * also points its class reference at the parent's full library class name. It reports no tree
 * parent, no class-referencable parent and no runtime display, and takes its name from the
 * controlled element.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.util.ErrorHandlingUtils;

import org.eclipse.jdt.annotation.NonNull;

/**
 * internal class
 * controller of ILibraryControlledElement
 *
 */

public class LibraryElementController extends EmbeddedObject {

    public ILibraryControlledElement getControlledElement() {
        // The cast relies on setParent accepting only ILibraryControlledElement parents; before
        // any parent is set this returns null.
        return (ILibraryControlledElement) getParent();
    }

    @Override
    public @NonNull String getName() {
        // With no parent it logs and returns a placeholder instead of throwing, so the @NonNull
        // return still holds.
        if (getControlledElement() == null) {
            ErrorHandlingUtils.log("null getControlledElement()");
            return "<null>";
        }
        // For example, a controlled element named belt gives the name _belt_controller_xjal.
        return "_" + getControlledElement().getName() + "_controller_xjal";
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }

    @Override
    public IClassReferencable getClassReferencableParent() {
        return null;
    }

    @Override
    public boolean isShowAtRuntime() {
        return false;
    }

    @Override
    public boolean isSynthetic() {
        return true;
    }

    @Override
    public void setParent(AbstractModelElement parent) {
        // A null parent also fails this instanceof test and is rejected.
        if (!(parent instanceof ILibraryControlledElement)) {
            throw  new IllegalArgumentException("Wrong parent class " + parent);
        }

        super.setParent(parent);
        // Replaces the class reference on every parent change, after the superclass has stored the
        // parent.
        setAocReference(new ClassReference<>(((ILibraryControlledElement)parent).getFullLibraryClassName()));
    }

    @Override
    public LibraryElementController clone() {
        return (LibraryElementController) super.clone();
    }
}
