package com.miremex.util.generic;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.Pair;

import java.util.HashSet;
import java.util.Set;

/**
 * Identity is the (embedded object, parameter) key only, so two nodes with different resolution
 * state but the same key are equal in maps and sets.
 */
class GenericParamNode {
  public Pair<EmbeddedObject, GenericParameter> key;
  public EmbeddedObject embeddedObject;
  public GenericParameter parameter;
  /** explicitly provided substitution */
  public GenericParameterSubstitute substitute;
  /** algorithmically forced resolution. */
  public ActiveObjectClass forcedClass;
  /** algorithmically resolved class. */
  public ActiveObjectClass resolvedClass;
  /** the class to replace with even if was not resolved. */
  public ActiveObjectClass fallbackClass;
  /**
   * Used by the graph traversal; VISITED without FINISHED marks a node still on the current path.
   */
  public VisitState visitState;
  public ResolutionState resolution;
  /** Backup of the resolution. */
  public ResolutionState resolutionBackup;

  public GenericParamNode(
      EmbeddedObject embeddedObject,
      GenericParameter parameter) {
    this.key = new Pair<>(embeddedObject, parameter);
    this.embeddedObject = embeddedObject;
    this.parameter = parameter;
    // fallbackClass is not initialised here and stays null until set.
    this.substitute = null;
    this.forcedClass = null;
    this.resolvedClass = null;
    this.visitState = VisitState.NOT_VISITED;
    this.resolution = ResolutionState.UNRESOLVED;
    this.resolutionBackup = ResolutionState.UNRESOLVED;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof GenericParamNode))
      return false;
    return key.equals(((GenericParamNode) obj).key);
  }

  /**
   * Forcing a class sets both fields so later reads of resolvedClass see the forced value without
   * checking forcedClass.
   */
  public void setClass(ActiveObjectClass clazz) {
    this.forcedClass = clazz;
    this.resolvedClass = clazz;
  }

  /**
   * Merges the resolved class of <code>other</code> into this node,
   * narrowing it to the common superclass once this node is already resolving.
   */
  public void mergeFrom(GenericParamNode other) {
    ActiveObjectClass otherCl = other.resolvedClass;
    if (other.resolution == ResolutionState.UNRESOLVED)
      return;
    if (resolution == ResolutionState.UNRESOLVED) {
      this.resolvedClass = otherCl;
    } else {
      this.resolvedClass = commonSuperClass(resolvedClass, otherCl);
    }
    // Any accepted merge leaves the node RESOLVING, even if it was RESOLVED before.
    resolution = ResolutionState.RESOLVING;
  }

  /**
   * Priority: explicit substitute, then resolved class, then the default substitution for the
   * parameter's declared code.
   */
  public GenericParameterSubstitute toSubstitute() {
    /** null parameter represents fixed substitution */
    if (parameter == null)
      return null;
    if (substitute != null)
      return substitute;
    if (resolvedClass != null) {
      CodeValue code = new CodeValue(resolvedClass.getName());
      return new GenericParameterSubstitute(code, parameter, embeddedObject);
    }
    /** TODO prompt user? */
    if (resolution == ResolutionState.UNRESOLVED) {
      String subsString = GenericParamUtils.getDefaultSubstitution(parameter.getValue().getCode());
      CodeValue result = new CodeValue(subsString);
      return new GenericParameterSubstitute(result, parameter, embeddedObject);
    }
    /** if class was supposed to be resolved, use default class */
    /** TODO here we can also print an error message that the class can't be resolved. */
    String subsDefault = GenericParamUtils.getDefaultSubstitution(parameter.getValue().getCode());
    CodeValue subs = new CodeValue(subsDefault);
    return new GenericParameterSubstitute(subs, parameter, embeddedObject);
  }

  /**
   * Returns the nearest ancestor of cl2 (including cl2 itself) that is also cl1 or an ancestor of
   * cl1, or null if the chains never meet or cl1 is null.
   */
  private ActiveObjectClass commonSuperClass(ActiveObjectClass cl1, ActiveObjectClass cl2) {
    Set<ActiveObjectClass> superClasses = new HashSet<>();
    ActiveObjectClass i = cl1;
    // Add cl1 superclasses
    while (i != null) {
      superClasses.add(i);
      i = ModelUtilities.getSuperClass(i);
    }
    // Find first occurrence
    i = cl2;
    while (i != null && !superClasses.contains(i)) {
      i = ModelUtilities.getSuperClass(i);
    }
    return i;
  }


}
