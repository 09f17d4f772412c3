/*
 * Converts embedded objects of one source library into instances of a target library. findEntry
 * picks the per-class ParameterCodeSource, either one registered through addEntry or a
 * FilteredParamList fallback. createEmbeddedObject clones the object, resolves the target class by
 * name in the workspace library whose Java package equals getTitle(), and filters and rewrites its
 * parameters. createConnectableReference later maps connector ends onto the new class's ports. The
 * entries map is filled by subclass constructors before conversion, and getInfo lazily builds one
 * shared entry through the overridable createEntry.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AbstractLibraryConverter implements EmbeddedObjectSupport {

  /**
   * Returned by getId; ModelConverter registers the converter under this key and matches it
   * against each object's class-reference package name.
   */
  private final String packageName2;
  /**
   * Returned by getTitle and used by createEmbeddedObject as the Java package of the workspace
   * library that holds the target classes.
   */
  private final String packageName;
  private final List<String> names = new ArrayList<String>();
  /**
   * Keyed by source class name; a second addEntry with the same class name replaces the first.
   */
  Map<String, ParameterCodeSource> entries;

  private ParameterCodeSource cachedEntry;
  /**
   * getInfo sets this flag before calling createEntry, so even a null result is cached and
   * createEntry is not called again.
   */
  private boolean initialized = false;

  protected AbstractLibraryConverter(String packageName2, String packageName) {
    this.packageName2 = packageName2;
    this.packageName = packageName;

    entries = new HashMap<String, ParameterCodeSource>();
  }

  @Override
  public String getId() {
    return packageName2;
  }

  @Override
  public String getTitle() {
    return packageName;
  }

  public void addEntry(ParameterCodeSource entry) {
    entries.put(entry.getClassName(), entry);
  }

  @Override
  public EmbeddedObject createEmbeddedObject(ModelConverter converter, EmbeddedObject object) throws ModelException {
    ParameterCodeSource paramInfo = findEntry(object);
    EmbeddedObject newObject = object.clone();

    // Throws ModelException when no library matches getTitle(); a missing class inside a found
    // library only yields null.
    ActiveObjectClass aoc = findActiveObjectClass(getTitle(), paramInfo.getPackageName());
    // Only the target class's parameters that are not ignored are offered to filterParams as valid
    // names.
    Set<String> paramNames = new HashSet<String>();
    if (aoc != null) {
      for (Parameter parameter : aoc.getParameters()) {
        if (!ModelUtilities.isIgnored(parameter))
          paramNames.add(parameter.getName());
      }
    }

    // Parameters are filtered before the null check below, but the clone is discarded when the
    // target class is missing.
    newObject.setParamNameValues(paramInfo.filterParams(object, object.getParamNameValues(), paramNames));

    if (aoc != null) {
      // Each name and code reported by getParams is listed in the description, one "name : code"
      // line each, and a warning is recorded. With an empty description the result is just the
      // listing; with description "Q" it becomes "Q", a blank line, then the listing.
      if (paramInfo.getParams() != null && paramInfo.getParams().size() != 0) {
        StringBuilder sb = new StringBuilder(IndicatorsMessages.indicatorMessage169);
        for (ParamNameValue entry : paramInfo.getParams()) {
          sb.append("\n").append(entry.getName()).append(" : ").append(entry.getValue() == null ? null : entry.getValue().getCode());
        }

        newObject.setDescription((newObject.getDescription().length() != 0 ? newObject.getDescription() + "\n\n" : "") + sb.toString());

        converter.addItem(new ModelIssue(object.getModel(), MessageSeverity.WARNING, newObject, String.format(IndicatorsMessages.indicatorMessage168, newObject.getName())));
      }
    }

    // A null return makes ModelConverter record a warning instead of a replacement.
    if (aoc == null)
      return null;

    newObject.setAocReference(new ClassReference<ActiveObjectClass>(aoc));

    // Correct parameter types
    for (GenericParameterSubstitute substitution : newObject.getGenericParameterSubstitutes()) {
      // Each substitute's code is passed through toJavaType and stored as a copy of its old value
      // carrying the new code.
      substitution.setValue(substitution.getValue().copy(paramInfo.toJavaType(substitution.getValue().getCode())));
    }

    return newObject;
  }


  /**
   * Never returns null: the registered entry for the object's class name is used, or a new
   * FilteredParamList for that name. The fallback is created on every call and is not stored.
   */
  public ParameterCodeSource findEntry(EmbeddedObject object) {
    ParameterCodeSource paramInfo = entries.get(object.getAocReference().getElementName());
    if (paramInfo == null) {
       paramInfo = new FilteredParamList(AbstractLibraryConverter.this, object.getAocReference().getElementName());
    }
    return paramInfo;
  }


  /**
   * The old item name is translated by the entry of the original embedded object and kept as is
   * when toCodeName gives null. It is then matched exactly against the port names of the
   * replacement's class, and null means no port matched.
   */
  @Override
  public EmbeddedConnectableReference createConnectableReference(EmbeddedObject object, EmbeddedConnectableReference ref) {
    String itemName = findEntry(ref.getEmbeddedObject()).toCodeName(ref.getItemName());
    if (itemName == null)
      itemName = ref.getItemName();

    for (Port port : ((ActiveObjectClass)object.getAocReference().getElement()).getPorts()) {
      if (port.getName().equals(itemName)) {
        return new EmbeddedConnectableReference<Port>(object, port);
      }
    }

    return null;
  }

  /**
   * Takes the first workspace library whose Java package equals libraryPackageName, then returns
   * the first class entry with an equal name, or null if there is none.
   */
  public ActiveObjectClass findActiveObjectClass(String libraryPackageName, String name) throws ModelException {
    Library library = null;
    for (Library lib : MiremexWorkspace.getWorkspace().getLibraries()) {
      if (lib.getJavaPackageName().equals(libraryPackageName)) {
        library = lib;
        break;
      }
    }
    if (library == null) {
      throw new ModelException(libraryPackageName);
    }
    for (AOCEntry entry : library.getAocEntries()) {
      if (entry.getActiveObjectClass().getName().equals(name))
        return entry.getActiveObjectClass();
    }
    return null;
  }

  @Override
  public TextRewriter getModel() {
    // Identity rewriter by default; subclasses may override.
    return TextRewriter.IDENTITY;
  }

  /**
   * Final, so subclasses customize only createEntry; it runs at most once per instance.
   */
  @Override
  public final ParameterCodeSource getInfo() {
    if (!initialized) {
      initialized = true;
      this.cachedEntry = createEntry();
    }
    return this.cachedEntry;
  }

  protected ParameterCodeSource createEntry() {
    // The default supplies no shared entry.
    return null;
  }

}
