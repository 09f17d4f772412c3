/*
 * Supplies state shared by diagram variables: custom modifier code, a public flag, and lookup of
 * the connections attached to the variable. Connections are found by scanning the parent's
 * children when the parent is an ActiveObjectClass and keeping those whose source or target is
 * this exact object. Changing the public flag also notifies each attached connection that is a
 * graphical element. The connection's public flag is read once before and once after the change,
 * so a connection whose flag depends on this variable reports the change.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ICustomModifierCode;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.CollectionUtils;

import java.util.Collection;
import java.util.Collections;

/**
 * Base class for variables
 *
 */
public abstract class Variable extends AbstractGraphicalElement implements ICustomModifierCode, IConnectable {

  /**
   * Shown only in the advanced section and only in expert mode, and hidden for AuxVariable, Flow,
   * StockVariable and Shadow. Its editor follows Use Units, or follows Static for
   * CollectionVariable and OnChangeValue for Parameter.
   */
  @CodeField(value = CodeKind.UNKNOWN)
  @Clone
  @Section(value = SectionName.ADVANCED_SECTION, hideFor = {AuxVariable.class, Flow.class, StockVariable.class, Shadow.class})
  @Widget(WidgetType.CODE_EDITOR)
  @Label(value = LabelsRepo.CUSTOM_MODIFIER_CODE)
  @TopAdjacent(value = "Use Units", customAdjacent = {
          @CustomAdjacent(value = "Static", classes = CollectionVariable.class),
          @CustomAdjacent(value = "OnChangeValue", classes = Parameter.class)
  })
  @Hide(ruleConditions = {@RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE)})
  @Property("Custom Modifier Code")
  private String customModifierCode = "";

  /**
   * Not exposed as a Property, and changed only through setPublicFlag so that attached connections
   * are notified.
   */
  @Clone
  private boolean publicFlag = false;

  public Variable(String name) {
    super(name);
  }

  public Variable() {
  }

  @Override
  public String getCustomModifierCode() {
    return formatOutputCode(customModifierCode);
  }

  @Override
  public void setCustomModifierCode(String customModifierCode) {
    String oldCustomModifierCode = this.customModifierCode;
    // The stored text is the formatInputCode form, which getCustomModifierCode turns back with
    // formatOutputCode.
    this.customModifierCode = formatInputCode(customModifierCode);
    firePropertyChange("Custom Modifier Code", oldCustomModifierCode, this.customModifierCode);
  }

  @Override
  public Collection<IConnection> getIncomingConnections() {
    // The instanceof test alone already rejects a null parent; the result is a read-only view of
    // connections whose target is this object by reference.
    if (this.getParent() != null && this.getParent()  instanceof ActiveObjectClass) {
      return Collections.unmodifiableCollection(UtilitiesCollection.filter(CollectionUtils.filterByType(((ActiveObjectClass) this.getParent()).getChildren(), IConnection.class),
          connection -> connection.getTarget() == Variable.this));
    }
    else {
      return Collections.emptyList();
    }
  }

  @Override
  public Collection<IConnection> getOutgoingConnections() {
    if (this.getParent() != null &&this.getParent() instanceof ActiveObjectClass) {
      return Collections.unmodifiableCollection(UtilitiesCollection.filter(CollectionUtils.filterByType(((ActiveObjectClass) this.getParent()).getChildren(), IConnection.class),
          connection -> connection.getSource() == Variable.this));
    }
    else {
      return Collections.emptyList();
    }
  }

  @Override
  public boolean isPublicFlag() {
    return publicFlag;
  }

  @Override
  public void setPublicFlag(boolean publicFlag) {
    boolean oldPublicFlag = this.publicFlag;
    for (IConnection connection : this.getIncomingConnections()) {
      if (connection instanceof AbstractGraphicalElement) {
        // The flag is briefly set back to the old value to read the connection's previous public
        // state, then set to the new value before the event reads it again. For example, going
        // from false to true, the connection reports its reading with this variable false and then
        // true.
        this.publicFlag = oldPublicFlag;
        boolean connectionPublicFlag = ((AbstractGraphicalElement) connection).isPublicFlag();
        this.publicFlag = publicFlag;
        ((AbstractModelElement) connection).firePropertyChange("PublicElement", connectionPublicFlag, ((AbstractGraphicalElement) connection).isPublicFlag());
      }
    }
    // Outgoing connections get the same before-and-after reading as incoming ones.
    for (IConnection connection : this.getOutgoingConnections()) {
      if (connection instanceof AbstractGraphicalElement) {
        this.publicFlag = oldPublicFlag;
        boolean connectionPublicFlag = ((AbstractGraphicalElement) connection).isPublicFlag();
        this.publicFlag = publicFlag;
        ((AbstractModelElement) connection).firePropertyChange("PublicElement", connectionPublicFlag, ((AbstractGraphicalElement) connection).isPublicFlag());
      }
    }
    // The flag is assigned here so it holds the new value even when there are no connections, and
    // the variable's own event fires after all connection events.
    this.publicFlag = publicFlag;
    this.firePropertyChange("PublicElement", oldPublicFlag, this.publicFlag);
  }

}
