/*
 * Model element for a text file used by the connectivity layer. It records whether the file comes
 * from a referenced Resource or from a url string, along with the file mode, separator characters
 * and charset. Each setter fires a change under the key string given in its field's @Property.
 * Other fields' @TopAdjacent, @Dependency and @Hide annotations name those same keys, so renaming
 * a key means updating every annotation that names it. getResource and getAbsoluteFileName turn
 * the chosen source into a path string, falling back to "" when none can be formed.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.FileUtils;

import java.io.File;
import java.nio.file.Path;

/**
 * The fully qualified engine class is needed because it has the same simple name as this model
 * class.
 */
@EngineClasses(value = com.miremex.engine.connectivity.TextFile.class)
@Name(typeName = ModelElementType.TEXT_FILE)
public class TextFile extends AbstractGraphicalElement {
    /**
     * Shared zero-length array that getSeparators returns instead of a null field, so callers can
     * loop over the result without a null check.
     */
    private final static char[] EMPTY_CHAR_ARRAYS = new char[0];
    /**
     * A charset that was never set stays null, so getCharsetName returns null rather than a
     * charset name.
     */
    public final static String DEFAULT_CHARSET = null;

    public TextFile() {
    }

    public TextFile(String name) {
        super(name);
    }

    /**
     * Returns null rather than an empty array, so tree code must handle a null child list.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * Places the element under its container's connectivity group rather than directly under the
     * container. The parent must be an AbstractContainerElement or the cast throws
     * ClassCastException; a detached element gets null.
     */
    @Override
    public ITreeNode getTreeParent() {
        AbstractModelElement parent = getParent();
        if (parent != null) {
            return ((AbstractContainerElement) parent).getConnectivityGroup();
        } else {
            return null;
        }
    }

    /**
     * Selects the source kind; getAbsoluteFileName branches on it, and the url and
     * resourceReference annotations name this key.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_FILE_TYPE_RADIO)
    @Label(LabelsRepo.RESOURCE)
    @Property(value = "Text File Type")
    private TextFileTypeEnum type = TextFileTypeEnum.FILE;

    public TextFileTypeEnum getType() {
        return type;
    }

    public void setType(TextFileTypeEnum type) {
        TextFileTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChange("Text File Type", oldType, this.type);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_FILE_CHOOSER)
    @Label(LabelsRepo.EMPTY)
    @TopAdjacent("Text File Type")
    @Dependency("Text File Type")
    @Hide(conditions = @Condition(propertyName = "Text File Type", values = HideDisableValue.FILE))
    @Property(value = "TEXT_FILE_URL_PROP")
    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        String oldUrl = this.url;
        this.url = url;
        firePropertyChange("TEXT_FILE_URL_PROP", oldUrl, url);
    }

    /**
     * Returns "" both when no reference is set and when it has not resolved, because getResource
     * yields null in either case.
     */
    public String getFileName(){
        Resource resource = getResource();
        return resource != null ? resource.getFileName() : "";
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_RESOURCE_CHOOSER)
    @Label(LabelsRepo.EMPTY)
    @TopAdjacent("TEXT_FILE_URL_PROP")
    @Dependency("Text File Type")
    @Hide(conditions = @Condition(propertyName = "Text File Type", values = HideDisableValue.URL))
    @Property(value = "TEXT_FILE_RESOURCE_PROP")
    @Reference(referenceClasses = Resource.class)
    private ResourceReference resourceReference;

    /**
     * Gives a Resource only once the reference has resolved; a missing or unresolved reference
     * gives null, which getFileName and getAbsoluteFileName turn into "".
     */
    public Resource getResource() {
        return resourceReference != null && resourceReference.isResolved() ? resourceReference.getElement() : null;
    }

    public ResourceReference getResourceReference() {
        return resourceReference;
    }

    public void setResourceReference(ResourceReference resourceReference) {
        ResourceReference oldResourceReference = this.resourceReference;
        this.resourceReference = resourceReference;
        firePropertyChange("TEXT_FILE_RESOURCE_PROP", oldResourceReference, resourceReference);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_FILE_MODE_RADIO)
    @Label(LabelsRepo.MODE)
    @TopAdjacent("TEXT_FILE_RESOURCE_PROP")
    @Dependency("Text File Type")
    @Property(value = "File Mode")
    private FileModeEnum mode = FileModeEnum.READ;

    public FileModeEnum getMode() {
        return mode;
    }

    public void setMode(FileModeEnum mode) {
        FileModeEnum oldMode = this.mode;
        this.mode = mode;
        firePropertyChange("File Mode", oldMode, this.mode);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_FILE_SEPARATORS_WIDGET)
    @Label(LabelsRepo.SEPARATORS)
    @TopAdjacent("Text File CharSet")
    @Hide(conditions = @Condition(propertyName = "File Mode", values = {HideDisableValue.WRITE,
            HideDisableValue.WRITE_APPEND}))
    @Property(value = "Text File Separators")
    private char[] separators;

    public char[] getSeparators() {
        return separators != null ? separators : EMPTY_CHAR_ARRAYS;
    }

    public void setSeparators(char[] separators) {
        char[] oldSeparators = this.separators;
        this.separators = separators;
        firePropertyChange("Text File Separators", oldSeparators, this.separators);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_FILE_CHARSET_COMBO)
    @Label(LabelsRepo.CHARSET)
    @TopAdjacent("File Mode")
    @Property(value = "Text File CharSet")
    private String charsetName = DEFAULT_CHARSET;

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        String oldCharsetName = this.charsetName;
        this.charsetName = charsetName;
        firePropertyChange("Text File CharSet", oldCharsetName, this.charsetName);
    }

    /**
     * Ignores the flag; isPublicFlag always returns false, whatever callers set.
     */
    @Override
    public void setPublicFlag(boolean flag) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }

    /**
     * With type FILE, a resolved Resource whose path is /data/in.txt gives "/data/in.txt", and no
     * resource or a null path gives "". Otherwise the url is used: the relative "in.txt" is passed
     * with this element's model to FileUtils.makeAbsoluteFileName, while "" or an absolute url
     * such as "/data/in.txt" gives "".
     */
    public String getAbsoluteFileName() {
        if (type == TextFileTypeEnum.FILE) {
            Resource resource = getResource();
            if (resource != null) {
                Path path = resource.getAbsolutePath();
                if (path != null) {
                    return path.toString();
                }
            }
            return "";
        } else {
            boolean isAbsoluteURL = new File(url).isAbsolute();
            return !"".equals(url) && !isAbsoluteURL ? FileUtils.makeAbsoluteFileName(url, this.getModel()) : "";
        }
    }

}
