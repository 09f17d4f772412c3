/*
 * A model element that stands for a file or directory through its path, which may be absolute or
 * relative to the model folder. setPath normalizes the path, copies it into the element name and
 * recomputes the exists flag. setParent also recomputes that flag, because a relative path can
 * only be resolved through the owning model's folder. References and relations record what uses
 * the resource, and isUnused combines them with the user-code flag. Each setter announces its
 * change through firePropertyChange under the key named in its @Property annotation.
 */
package com.miremex.objectmodel.elements.resources;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.cloud.IInput;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.FileUtils;
import com.miremex.util.NotEngineClass;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@NotEngineClass
@Name(typeName = ModelElementType.RESOURCE, renameable = false)
public class Resource extends AbstractModelElement implements IInput, IRCNode, IClassReferencable {

    /**
     * Path to file or directory.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.RESOURCE_PATH_EDITOR)
    @Label(LabelsRepo.PATH)
    @OneElementSelection
    @Property("RESOURCE_PATH")
    private Path path;

    /**
     * Counted by isUnused: while true, the resource is never reported as unused.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @TopAdjacent("RESOURCE_PATH")
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.RESOURCE_REFERENCED_FROM_USER_CODE)
    @Property("RESOURCE_REFERENCED_FROM_USER_CODE")
    private boolean referencedFromUserCode = false;

    /**
     * Matched by identity in removeReference and containsReference; addReference does not check
     * for duplicates, so the same reference can appear twice.
     */
    @Clone
    @Property(value = "RESOURCE_REFERENCES", readOnly = true)
    private final List<ResourceReference> references = new ArrayList<>();

    /**
     * A set, so duplicates are dropped by ResourceReference equality; isUnused asks each related
     * element whether it is itself unused.
     */
    @Clone
    @Property(value = "RESOURCE_RELATIONS", readOnly = true)
    private final Set<ResourceReference> relations = new HashSet<>();

    /**
     * Starts true, but setPath and setParent overwrite it through checkExists.
     */
    @Clone
    @Property("RESOURCE_EXISTS")
    private boolean exists = true;

    /**
     * Leaves path null, so isAbsolute, getAbsolutePath and checkExists throw NullPointerException
     * until setPath is called.
     */
    public Resource() {
    }

    /**
     * Paths.get throws InvalidPathException for a string the platform cannot parse as a path.
     */
    public Resource(String path) {
        this(Paths.get(path));
    }

    public Resource(Path path) {
        setPath(path);
    }

    public Path getPath() {
        return path;
    }

    /**
     * The new path is stored before checkExists runs, so the existence check sees the new value;
     * the name is set through super because this class's setName always throws.
     */
    public void setPath(Path path) {
        Objects.requireNonNull(path, "Path must be not null");
        // Normalizing removes redundant parts, e.g. "img/../data/a.csv" becomes "data/a.csv", and
        // that form becomes the name.
        path = path.normalize();
        Path prev = this.path;
        this.path = path;
        firePropertyChange("RESOURCE_PATH", prev, path);
        //keep name and path identical
        super.setName(FileUtils.toPlatformIndependentString(path));
        checkExists();
    }

    /**
     * Blocks renaming so the name cannot drift away from the path; only setPath changes it.
     */
    @Override
    public void setName(String name) {
        throw new UnsupportedOperationException("Use setPath() instead");
    }

    public boolean isReferencedFromUserCode() {
        return referencedFromUserCode;
    }

    public void setReferencedFromUserCode(boolean referencedFromUserCode) {
        Boolean prev = this.referencedFromUserCode;
        this.referencedFromUserCode = referencedFromUserCode;
        firePropertyChange("RESOURCE_REFERENCED_FROM_USER_CODE", prev, referencedFromUserCode);
    }

    public void setExists(boolean exist) {
        Boolean prev = this.exists;
        this.exists = exist;
        firePropertyChange("RESOURCE_EXISTS", prev, exist);
    }

    public boolean isExists() {
        return exists;
    }

    /**
     * False when no absolute path can be formed, such as a relative path with no model folder, and
     * also when the target is missing or is a regular file.
     */
    public boolean isDirectory() {
        Path absolutePath = getAbsolutePath();
        return absolutePath == null ? false : Files.isDirectory(absolutePath);
    }

    public boolean isAbsolute() {
        return path.isAbsolute();
    }

    /**
     * True only when the resource is not referenced from user code, has no references, and every
     * related element is unused; with no relations, allMatch is vacuously true.
     */
    public boolean isUnused() {
        boolean referencedFromUserCode = this.referencedFromUserCode;
        boolean usedByAnimation = !references.isEmpty();
        return !referencedFromUserCode && !usedByAnimation
                && relations.stream().allMatch(x -> x.getElement().isUnused());
    }

    /**
     * Resources are leaves in the model tree.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public IModule getPackageReferencableParent() {
        return getModule();
    }

    /**
     * Absolute paths come back unchanged; relative ones are resolved against the model folder,
     * e.g. folder /m and path img/a.png give /m/img/a.png. Returns null with no model or folder,
     * or when resolving throws, which is logged.
     */
    public Path getAbsolutePath() {
        if (isAbsolute()) return this.path;
        Path modelDir = getModelDir();
        if (modelDir == null) return null;

        Path result = null;
        try {
            result = modelDir.resolve(this.path).toAbsolutePath();
            result = result.normalize();
        } catch (Throwable e) {
            ErrorHandlingUtils.log(e);
        }
        return result;
    }

    /**
     * The reverse of getAbsolutePath, e.g. folder /m and path /m/img/a.png give img/a.png, and
     * /other/x gives ../other/x. Returns null when the paths cannot be relativized, such as
     * different roots.
     */
    public Path getRelativePath() {
        if (!isAbsolute()) return this.path;
        Path modelDir = getModelDir();
        if (modelDir == null) return null;

        Path result = null;
        try {
            result = modelDir.relativize(this.path);
        } catch (Throwable e) {
            ErrorHandlingUtils.log(e);
        }
        return result;
    }

    /**
     * Null when the element is not attached to a model or the model has no folder set.
     */
    private Path getModelDir() {
        Model model = getModel();
        if (model == null) return null;
        String modelFolder = model.getModelFolder();
        if (modelFolder == null) return null;
        return Paths.get(modelFolder).normalize();
    }

    /**
     * A path that cannot be resolved counts as missing.
     */
    public void checkExists() {
        Path absolutePath = getAbsolutePath();
        setExists(absolutePath == null ? false : Files.exists(absolutePath));
    }

    public List<ResourceReference> getReferences() {
        return Collections.unmodifiableList(references);
    }

    /**
     * Appends even if the same reference is already present.
     */
    public void addReference(ResourceReference ref) {
        references.add(ref);
        firePropertyChange("RESOURCE_REFERENCES");
    }

    /**
     * Compares by identity, removes only the first match, and fires an event only when something
     * was removed.
     */
    public void removeReference(ResourceReference ref) {
        for (Iterator<ResourceReference> iterator = this.references.iterator(); iterator.hasNext(); ) {
            ResourceReference each = iterator.next();
            if (each == ref) {
                iterator.remove();
                firePropertyChange("RESOURCE_REFERENCES");
                break;
            }
        }
    }

    public boolean containsReference(ResourceReference ref) {
        for (ResourceReference each : this.references) {
            if (each == ref) return true;
        }

        return false;
    }

    /**
     * Returns the resource name, which is the platform-independent form of its path.
     */
    public String getFileName() {
        return getName();
    }

    /**
     * A new parent can mean a different model folder, so a relative path may now point somewhere
     * else and existence is checked again.
     */
    @Override
    public void setParent(AbstractModelElement newParent) {
        super.setParent(newParent);
        checkExists();
    }

    /**
     * Returns the live set, so changes made through it fire no property change.
     */
    public Set<ResourceReference> getRelations() {
        return relations;
    }

    /**
     * The event fires even when the set already held an equal reference.
     */
    public void addRelation(ResourceReference ref) {
        relations.add(ref);
        firePropertyChange("RESOURCE_RELATIONS");
    }
}
