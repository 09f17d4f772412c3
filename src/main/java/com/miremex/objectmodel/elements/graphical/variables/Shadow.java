/*
 * Stands in on a diagram for its parent element. It takes its name and type label from that parent
 * and keeps no name, children or public flag of its own. Because it sits one level deeper than an
 * ordinary variable, connections are looked up among the children of the parent's parent when that
 * is an ActiveObjectClass, and matched by identity with this shadow. Otherwise the connection
 * lists are empty.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.util.CollectionUtils;
import com.miremex.util.NotEngineClass;

import java.util.Collection;
import java.util.Collections;

@NotEngineClass
@Name(typeName = ModelElementType.SHADOW)
public class Shadow extends Variable {

  @Override
  public Collection<IConnection> getIncomingConnections() {
    // Both ancestors must exist and the grandparent must be an ActiveObjectClass; the result is a
    // read-only view of connections there whose target is this very object, compared by reference.
    if (this.getParent() != null && this.getParent().getParent() != null  && this.getParent().getParent() instanceof ActiveObjectClass) {
      return Collections.unmodifiableCollection(UtilitiesCollection.filter(CollectionUtils.filterByType(((ActiveObjectClass) this.getParent().getParent()).getChildren(), IConnection.class),
          connection -> connection.getTarget() == Shadow.this));
    }
    else {
      return Collections.emptyList();
    }
  }

  @Override
  public Collection<IConnection> getOutgoingConnections() {
    if (this.getParent() != null && this.getParent().getParent() != null && this.getParent().getParent() instanceof ActiveObjectClass) {
      return Collections.unmodifiableCollection(UtilitiesCollection.filter(CollectionUtils.filterByType(((ActiveObjectClass) this.getParent().getParent()).getChildren(), IConnection.class),
          connection -> connection.getSource() == Shadow.this));
    }
    else {
      return Collections.emptyList();
    }
  }

  @Override
  public String getName() {
    // A parent named Rate gives "<Rate>", and a shadow with no parent is named "<>".
    return "<" + (this.getParent() != null ? this.getParent().getName() : "") + ">";
  }

  /**
   * Renaming is ignored because the name is always derived from the parent.
   */
  @Override
  public void setName(String name) {

  }

  @Override
  public String getObjectTypeName() {
    // Fills the localized shadow format with the parent's type name, or with an empty string when
    // there is no parent.
    return String.format(ObjectModelMessages.shadowObjectTypeFormat,
        this.getParent() != null ? this.getParent().getObjectTypeName() : "");
  }

  @Override
  public ITreeNode[] getTreeChildren() {
    return null;
  }

  @Override
  public ITreeNode getTreeParent() {
    return this.getParent();
  }

  @Override
  public void setPublicFlag(boolean publicFlag) {
  }

  /**
   * The flag cannot be set and always reads false, so the inherited connection notification never
   * runs for a shadow.
   */
  @Override
  public boolean isPublicFlag() {
    return false;
  }
}
