/*
 * Holds the settings of an Excel workbook element: a reference to its file resource plus three
 * advanced-section flags for loading at model startup, saving on dispose and saving in the
 * snapshot. Setters store the value and fire a property-change event named after the field's
 * @Property string. The file-name helpers read the reference only when it is resolved, and they
 * return an empty string whenever there is no resolved resource or path. In the model tree the
 * element sits under its container's connectivity group.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.nio.file.Path;

@EngineClasses(com.miremex.engine.connectivity.ExcelFile.class)
@Name(typeName = ModelElementType.EXCEL_FILE)
public class ExcelFile extends AbstractGraphicalElement {
  
  public ExcelFile() {}
  
  public ExcelFile(final String name) {
    super(name);
  }

  /**
   * These fields are declared after the constructors, but their initialisers still run before
   * either constructor body. The reference starts as null.
   */
  @Property("EXCEL_RESOURCE_PROP")
  @Label(LabelsRepo.FILE)
  @Widget(value = WidgetType.EXCEL_RESOURCE_CHOOSER)
  @Reference(referenceClasses = Resource.class)
  @Section(SectionName.GENERAL_SECTION)
  @Clone
  private ResourceReference resourceReference;
  
  /**
   * Starts false, while the startup and dispose flags start true. In the advanced section the
   * order is Load On Startup, then Save On Dispose, then this flag.
   */
  @Property("Save In Snapshot")
  @Label(LabelsRepo.SAVE_IN_SNAPSHOT)
  @Widget(value = WidgetType.CHECKBOX)
  @Section(SectionName.ADVANCED_SECTION)
  @TopAdjacent("Excel Save On Dispose")
  @Clone
  @Generate
  private boolean saveInSnapshot;

  @Property("Excel Load On Startup")
  @Label(LabelsRepo.LOAD_ON_MODEL_STARTUP)
  @Widget(value = WidgetType.CHECKBOX)
  @Section(SectionName.ADVANCED_SECTION)
  @Clone
  private boolean loadOnStartup = true;

  @Property("Excel Save On Dispose")
  @Label(LabelsRepo.EXCEL_SAVE_ON_DISPOSE)
  @Widget(value = WidgetType.CHECKBOX)
  @Section(SectionName.ADVANCED_SECTION)
  @TopAdjacent("Excel Load On Startup")
  @Clone
  private boolean saveOnDispose = true;

  @Override
  public ITreeNode[] getTreeChildren() {
    return null;
  }
  
  @Override
  public ITreeNode getTreeParent() {
    // With no parent there is no tree parent. Otherwise the parent must be an
    // AbstractContainerElement, and this element sits under its connectivity group.
    AbstractModelElement parent = getParent();
    return parent != null ? ((AbstractContainerElement) parent).getConnectivityGroup() : null;
  }
  
  public String getFileName() {
    // Returns an empty string rather than null when the reference is unset or unresolved.
    Resource resource = getResource();
    return resource == null ? "" : resource.getFileName();
  }
  
  public Resource getResource() {
    // Returns null both when no reference is set and when the reference is unresolved.
    return resourceReference != null && resourceReference.isResolved() ? resourceReference.getElement() : null;
  }
  public ResourceReference getResourceReference() {
    return resourceReference;
  }
  public void setResourceReference(ResourceReference resourceReference) {
    ResourceReference oldvalue = this.resourceReference;
    this.resourceReference = resourceReference;
    firePropertyChange("EXCEL_RESOURCE_PROP", oldvalue, this.resourceReference);
  }

  @Override
  public boolean isPublicFlag() {
    return false;
  }

  @Override
  public void setPublicFlag(boolean aPublicFlag) {
  }
  
  public boolean isSaveInSnapshot() {
    return saveInSnapshot;
  }
  
  public void setSaveInSnapshot(boolean saveInSnapshot) {
    // The previous flag is boxed before it is overwritten, so the event carries the old value.
    Boolean oldValue = this.saveInSnapshot;
    this.saveInSnapshot = saveInSnapshot;
    firePropertyChange("Save In Snapshot", oldValue, Boolean.valueOf(this.saveInSnapshot));
  }
  
  public boolean isLoadOnStartup() {
    return loadOnStartup;
  }
  
  public void setLoadOnStartup(boolean loadOnStartup) {
    Boolean oldValue = this.loadOnStartup;
    this.loadOnStartup = loadOnStartup;
    firePropertyChange("Excel Load On Startup", oldValue, Boolean.valueOf(this.loadOnStartup));
  }
  
  public boolean isSaveOnDispose() {
    return saveOnDispose;
  }
  
  public void setSaveOnDispose(boolean saveOnDispose) {
    Boolean oldValue = this.saveOnDispose;
    this.saveOnDispose = saveOnDispose;
    firePropertyChange("Excel Save On Dispose", oldValue, Boolean.valueOf(this.saveOnDispose));
  }

  public String getAbsoluteFileName() {
    // Unlike getFileName, this asks the resource for its absolute path. It returns an empty string
    // both when there is no resolved resource and when the resource reports no path.
    Resource res = getResource();
    if (res != null) {
      Path path = res.getAbsolutePath();
      if (path != null) {
        return path.toString();
      }
      return "";
    }
    return "";
  }
}
