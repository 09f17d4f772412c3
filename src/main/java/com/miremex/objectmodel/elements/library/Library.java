/*
 * Holds a model library: its AOC entries, Java classes, class-path entries, icon, three-part
 * version, provider, dependencies, palette descriptor and policies. The entry, class and policy
 * lists are created lazily on first add or set, and the entry and class getters return empty
 * read-only lists until then. Most setters fire property-change events named after their @Property
 * labels. When the parent is a Model, setParent copies the model's Java package name and registers
 * a listener that drops entries whose class is removed from the model; it unregisters from the
 * previous Model first. setLibraryFileName derives the class-path folder, and the file name also
 * decides where the Java package name comes from.
 */
package com.miremex.objectmodel.elements.library;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ClassPathEntry;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.PackageReference;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.LibraryPropertySource;
import com.miremex.objectmodel.support.search.ISearchVisitor;
import com.miremex.ui.ModelElementType;
import com.miremex.util.ALObservableList;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.NotEngineClass;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Associated with model's library
 */

@NotEngineClass
@Name(typeName = ModelElementType.LIBRARY)
public class Library extends AbstractModelElement implements IReadContainer, IModule {

  /**
   * Null until the first addAocEntry or setAocEntries; getAocEntries hides the null by returning
   * an empty list.
   */
  @Property("Library AOC entries")
  private List<AOCEntry> aocEntries;

  /**
   * Created lazily like aocEntries; addJavaClass and removeJavaClass fire no event, only
   * setJavaClasses does.
   */
  private List<JavaClass> javaClasses;


  /**
   * setIconResourceRef fires under this label text, "Library icon file name", even though the
   * field holds a reference.
   */
  @Clone
  @Property("Library icon file name")
  @Reference(referenceClasses = Resource.class)
  private ResourceReference iconResourceRef;

  /**
   * With these defaults a new library reports version 1.0.0.
   */
  @Property("Library version major")
  private int versionMajor = 1;
  @Property("Library version minor")
  private int versionMinor = 0;
  @Property("Library version build")
  private int versionBuild = 0;
  @Property("Library provider")
  private String provider = "";

  // The same as model engine version string attr
  private String engineVersion;

  /**
   * Once non-null, getJavaPackageName uses the stored javaPackageName instead of asking the model.
   */
  private String libraryFileName = null;

  /**
   * Set only by setLibraryFileName to the canonical path of a "lib" folder next to the library
   * file; it stays null until then.
   */
  private String classPathEntriesFolder;

  /**
   * Copied from the Model in setParent; read by getJavaPackageName only when libraryFileName is
   * set.
   */
  private String javaPackageName;

  /**
   * setDependencies replaces this list with a new observable list under the same property name
   * instead of reusing this one.
   */
  @Reference(listOfReferences = true, referenceClasses = {Model.class, Library.class})
  @Property("Model Or Library Dependencies")
  private List<PackageReference<?>> dependencies = new ALObservableList<PackageReference<?>>(this, "Model Or Library Dependencies");

  /**
   * getClassPathEntries returns this live list, and there is no setter here.
   */
  @NoReport
  @Property(value = "Class Path Entries", readOnly = true)
  private List<ClassPathEntry> classPathEntries = new ArrayList<ClassPathEntry>();

  /**
   * Stays null until the first addLibraryPolicy, and getLibraryPolicies returns that null, so
   * callers must check for it.
   */
  private List<LibraryPolicy> libraryPolicies = null;

  private LibraryPaletteDescriptor<Object> paletteDescriptor;

  private boolean developerMode;


  public List<LibraryPolicy> getLibraryPolicies() {
    return libraryPolicies;
  }

  /**
   * Duplicates are allowed and no event is fired.
   */
  public void addLibraryPolicy(LibraryPolicy policy) {
    if (libraryPolicies == null) {
      libraryPolicies = new ArrayList<LibraryPolicy>();
    }
    libraryPolicies.add(policy);
  }

  @Override
  public AbstractModelElementPropertySource<?> createPropertySource() {
    return new LibraryPropertySource(this);
  }

  public Library() {
    developerMode = false;
  }

  @Override
  public ITreeNode[] getTreeChildren() {
    return null;
  }

  @Override
  public ITreeNode getTreeParent() {
    return getParent();
  }

  /**
   * The duplicate test uses contains, so equals decides; a duplicate is logged to stderr and
   * ignored. On success the entry's parent is set to this library, and "Child added" is fired with
   * a null old value.
   */
  public void addAocEntry(AOCEntry entry) {
    if (aocEntries == null) {
      aocEntries = new ArrayList<AOCEntry>();
    }
    if (!aocEntries.contains(entry)) {
      aocEntries.add(entry);
      entry.setParent(this);
      firePropertyChange("Child added", null, entry);
    } else {
      System.err.println(
          "Library.addAOCEntry(): trying to add exising item \"" + entry + "\" to library \"" + this + "\"");
    }
  }

  /**
   * A null entry is rejected. If the list was never created, the call silently does nothing; an
   * entry that is not present is logged.
   */
  public void removeAocEntry(AOCEntry entry) {
    if (entry == null) {
      throw new IllegalArgumentException("entry must be not null");
    }
    if (aocEntries != null) {
      if (aocEntries.remove(entry)) {
        entry.setParent(null);
        firePropertyChange("Child removed", entry, null);
      } else {
        System.err.println(
            "Library.removeAOCEntry(): trying to remove non-exising entry \"" + entry + "\" from library \"" + this +
                "\"");
      }
    }
  }

  /**
   * Entries keep whatever parent they had and are not reparented. The event fires under "Library
   * AOC entries" with the previous contents as old value.
   */
  public void setAocEntries(List<AOCEntry> entries) {
    // Stays empty when the list did not exist yet, so the first call reports an empty old list.
    List<AOCEntry> old = new ArrayList<AOCEntry>();
    if (aocEntries == null) {
      aocEntries = new ArrayList<AOCEntry>(entries);
    } else {
      // The input is copied before clearing, because a caller passing the live aocEntries list
      // would otherwise see it emptied before addAll runs.
      List<AOCEntry> copy = new ArrayList<AOCEntry>(entries);
      old.addAll(aocEntries);
      aocEntries.clear();
      aocEntries.addAll(copy);
    }
    firePropertyChange("Library AOC entries", old, entries);
  }

  public List<AOCEntry> getAocEntries() {
    if (aocEntries == null) {
      return Collections.emptyList();
    }
    // A read-only view; changes must go through the add, remove and set methods so that events
    // fire.
    return Collections.unmodifiableList(aocEntries);
  }

  public void addJavaClass(JavaClass c) {
    if (javaClasses == null) {
      javaClasses = new ArrayList<JavaClass>();
    }
    // Unlike addAocEntry, a duplicate is ignored silently and nothing is logged.
    if (!javaClasses.contains(c)) {
      javaClasses.add(c);
    }
  }

  public void removeJavaClass(JavaClass c) {
    if (javaClasses != null) {
      javaClasses.remove(c);
    }
  }

  public void setJavaClasses(Collection<JavaClass> classes) {
    List<JavaClass> old = new ArrayList<JavaClass>();
    if (javaClasses == null) {
      javaClasses = new ArrayList<JavaClass>(classes);
    } else {
      // The copy comes first for the same reason as in setAocEntries; the event fires under
      // "Library java clasees", and listeners must use that exact string.
      List<JavaClass> copy = new ArrayList<JavaClass>(classes);
      old.addAll(javaClasses);
      javaClasses.clear();
      javaClasses.addAll(copy);
    }
    firePropertyChange("Library java clasees", old, classes);
  }

  public Collection<JavaClass> getJavaClasses() {
    if (javaClasses == null) {
      return Collections.emptyList();
    }
    return Collections.unmodifiableCollection(javaClasses);
  }

  public String getIconFileName() {
    return iconResourceRef == null ? null : iconResourceRef.getFileName();
  }

  public Resource getIconResource() {
    if (iconResourceRef == null || !iconResourceRef.isResolved()) {
      return null;
    }
    return iconResourceRef.getElement();
  }

  public ResourceReference getIconResourceRef() {
    return iconResourceRef;
  }

  public void setIconResourceRef(ResourceReference resourceRef) {
    ResourceReference old = this.iconResourceRef;
    this.iconResourceRef = resourceRef;
    firePropertyChange("Library icon file name", old, this.iconResourceRef);
  }

  public int getVersionBuild() {
    return versionBuild;
  }

  public void setVersionBuild(int versionBuild) {
    int old = this.versionBuild;
    this.versionBuild = versionBuild;
    // The ints are boxed because the event carries objects.
    firePropertyChange("Library version build", Integer.valueOf(old), Integer.valueOf(this.versionBuild));
  }

  public int getVersionMajor() {
    return versionMajor;
  }

  public void setVersionMajor(int versionMajor) {
    int old = this.versionMajor;
    this.versionMajor = versionMajor;
    firePropertyChange("Library version major", Integer.valueOf(old), Integer.valueOf(this.versionMajor));
  }

  public int getVersionMinor() {
    return versionMinor;
  }

  public void setVersionMinor(int versionMinor) {
    int old = this.versionMinor;
    this.versionMinor = versionMinor;
    firePropertyChange("Library version minor", Integer.valueOf(old), Integer.valueOf(this.versionMinor));
  }

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    String old = this.provider;
    this.provider = provider;
    firePropertyChange("Library provider", old, this.provider);
  }

  @Override
  public String getEngineVersion() {
    // The model's engine version wins; the stored field is used only while getModel returns null.
    Model model = getModel();
    if (model != null) {
      return model.getEngineVersion();
    }
    return engineVersion;
  }

  public void setEngineVersion(String engineVersion) {
    String old = this.engineVersion;
    this.engineVersion = engineVersion;
    firePropertyChange("Engine Version", old, this.engineVersion);
  }

  @Override
  public Library getLibrary() {
    return this;
  }

  public String getLibraryFileName() {
    return libraryFileName;
  }

  /**
   * For example, "/work/libs/my.alp" gives the canonical path of "/work/libs/lib". If
   * canonicalisation throws IOException, it is logged and classPathEntriesFolder keeps its
   * previous value; no event is fired.
   */
  public void setLibraryFileName(String libraryFileName) {
    this.libraryFileName = libraryFileName;

    try {
      File libFile = new File(libraryFileName);
      classPathEntriesFolder = new File(libFile.getParentFile(), "lib").getCanonicalPath();
    } catch (IOException e) {
      ErrorHandlingUtils.log(e);
    }
  }

  /**
   * Attached to the parent Model. On a "Child removed" event whose old value is an
   * ActiveObjectClass, it deletes every entry wrapping that class through the iterator, without
   * firing events or clearing the entry's parent.
   */
  private PropertyChangeListener modelListener = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      if (evt.getPropertyName().equals("Child removed") &&
          evt.getOldValue() instanceof ActiveObjectClass &&
          aocEntries != null) {
        Iterator<AOCEntry> iterator = aocEntries.iterator();
        while (iterator.hasNext()) {
          AOCEntry entry = iterator.next();
          // equals is used and the loop continues after a match, so all entries for the class are
          // removed, not just the first.
          if (entry.getActiveObjectClass().equals(evt.getOldValue())) {
            iterator.remove();
          }
        }
      }
    }
  };

  @Override
  public void setParent(AbstractModelElement parent) {
    // The listener is unregistered from the old Model before switching, so a library that moves
    // between models only prunes entries for its current model.
    AbstractModelElement oldParent = getParent();
    if (oldParent instanceof Model) {
      oldParent.removePropertyChangeListener(modelListener);
    }
    super.setParent(parent);
    if (parent instanceof Model) {
      // The package name is copied once, when the library is attached; later changes to the
      // model's name are not picked up here.
      setJavaPackageName(((Model)parent).getJavaPackageName());
      parent.addPropertyChangeListener(modelListener);
    }
  }

  @Override
  public String getJavaPackageName() {
    // Without a library file name, the model's package name is used; once a file name is set, the
    // stored value is returned even if it is null.
    return libraryFileName != null ? javaPackageName : getModel().getJavaPackageName();
  }

  public void setJavaPackageName(String javaPackageName) {
    String old = this.javaPackageName;
    this.javaPackageName = javaPackageName;
    firePropertyChange("Java Package Name", old, this.javaPackageName);
  }

  @Override
  public void accept(ISearchVisitor visitor, boolean findRecursively) {
  }

  public LibraryPaletteDescriptor<Object> getPaletteDescriptor() {
    return this.paletteDescriptor;
  }

  public void setPaletteDescriptor(LibraryPaletteDescriptor descriptor) {
    this.paletteDescriptor = descriptor;
  }

  //IModule overrides:
  @Override
  public List<PackageReference<?>> getDependencies() {
    // Returns the live list itself, not a copy.
    return this.dependencies;
  }

  @Override
  public void setDependencies(List<PackageReference<?>> dependencies) {
    List<PackageReference<?>> old = this.dependencies;
    // The given contents are wrapped in a fresh observable list, and the previous list object is
    // passed as the event's old value.
    this.dependencies = new ALObservableList<PackageReference<?>>(this, "Model Or Library Dependencies", dependencies);
    firePropertyChange("Model Or Library Dependencies", old, this.dependencies);
  }

  @Override
  public Collection<? extends AbstractModelElement> getChildren() {
    // Joins the three child groups into one collection; the entries and classes come in as
    // read-only views.
    return new JointCollection<AbstractModelElement>(getAocEntries(), getJavaClasses(), getClassPathEntries());
  }

  @Override
  public List<ClassPathEntry> getClassPathEntries() {
    // Returns the live mutable list, so callers that add entries here change the library without
    // firing any event.
    return classPathEntries == null ? Collections.<ClassPathEntry>emptyList() : classPathEntries;
  }

  @Override
  public String getClassPathEntriesFolder() {
    return classPathEntriesFolder;
  }


  /**
   * @return true if the library is in developer mode
   */
  public boolean isDeveloperMode() {
    return developerMode;
  }

  public void setDeveloperMode(boolean developerMode) {
    // The old value is boxed for the event. The property name is "LIBRARY_DEVELOPER_MODE " with a
    // trailing space, and listeners must match that exact string.
    Boolean old = this.developerMode;
    this.developerMode = developerMode;
    firePropertyChange("LIBRARY_DEVELOPER_MODE ", old, Boolean.valueOf(developerMode));
  }
}
