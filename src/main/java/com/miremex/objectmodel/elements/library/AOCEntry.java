/*
 * Wraps one ActiveObjectClass as an entry of a custom library and adds two optional icon
 * references, one for the 16 icon and one for the 32 icon. Each icon has a reference getter, a
 * file-name getter and a resource getter; the resource getter returns null unless the reference is
 * set and reports itself resolved. The setters notify listeners under the same names as their
 * @Property labels. In the element tree the entry is a leaf whose parent is its element parent,
 * while getChildren reports the wrapped class as its only child.
 */
package com.miremex.objectmodel.elements.library;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.util.NotEngineClass;

import java.util.Collection;
import java.util.Collections;

/**
 * AOC entry in the custom library
 */
@NotEngineClass
@Name(internalTypeName = true)
public class AOCEntry extends AbstractModelElement implements IReadContainer, IReferencable {

  /**
   * Library's model listener matches entries against a removed class through this field, and
   * toString and getChildren read it directly.
   */
  private ActiveObjectClass activeObjectClass;

  /**
   * setIcon16ResourceRef fires its event under this exact label "Icon 16", so a rename must change
   * both places.
   */
  @Property("Icon 16")
  @Reference(referenceClasses = Resource.class)
  private ResourceReference icon16ResourceRef;

  /**
   * The label is upper case "ICON 32", and setIcon32ResourceRef fires under this same string, so
   * listeners must match it exactly.
   */
  @Property("ICON 32")
  @Reference(referenceClasses = Resource.class)
  private ResourceReference icon32ResourceRef;

  public AOCEntry(ActiveObjectClass activeObjectClass) {
    this.activeObjectClass = activeObjectClass;
  }

  public ActiveObjectClass getActiveObjectClass() {
    return activeObjectClass;
  }

  public void setActiveObjectClass(ActiveObjectClass activeObjectClass) {
    this.activeObjectClass = activeObjectClass;
  }

  public String getIcon16FileName() {
    // Unlike getIcon16Resource, this does not check isResolved, so a file name can be returned for
    // a reference whose element is not available.
    return icon16ResourceRef == null ? null : icon16ResourceRef.getFileName();
  }

  public Resource getIcon16Resource() {
    // Both the absent and the unresolved cases give null, so callers cannot tell them apart from
    // the result.
    if (icon16ResourceRef == null || !icon16ResourceRef.isResolved()) {
      return null;
    }
    return icon16ResourceRef.getElement();
  }

  public ResourceReference getIcon16ResourceRef() {
    return icon16ResourceRef;
  }

  public void setIcon16ResourceRef(ResourceReference icon16FileRef) {
    ResourceReference old = this.icon16ResourceRef;
    this.icon16ResourceRef = icon16FileRef;
    // The old and new references are both passed so listeners can see which reference was
    // replaced.
    firePropertyChange("Icon 16", old, this.icon16ResourceRef);
  }

  @Override
  public ITreeNode[] getTreeChildren() {
    // Null rather than an empty array; the entry's wrapped class is exposed through getChildren
    // instead.
    return null;
  }

  @Override
  public ITreeNode getTreeParent() {
    return getParent();
  }

  public String getIcon32FileName() {
    return icon32ResourceRef == null ? null : icon32ResourceRef.getFileName();
  }

  public Resource getIcon32Resource() {
    if (icon32ResourceRef == null || !icon32ResourceRef.isResolved()) {
      return null;
    }
    return icon32ResourceRef.getElement();
  }

  public ResourceReference getIcon32ResourceRef() {
    return icon32ResourceRef;
  }

  public void setIcon32ResourceRef(ResourceReference icon32FileRef) {
    ResourceReference old = this.icon32ResourceRef;
    this.icon32ResourceRef = icon32FileRef;
    firePropertyChange("ICON 32", old, this.icon32ResourceRef);
  }

  @Override
  public String toString() {
    // For a wrapped class named "Pump" this gives "Pump - " followed by this element's object type
    // name.
    return String.format("%s - %s", activeObjectClass.getName(), getObjectTypeName());
  }

  @Override
  public Collection<? extends AbstractModelElement> getChildren() {
    // The list from singletonList is immutable, so callers cannot add children through it.
    return Collections.singletonList(activeObjectClass);
  }
}
