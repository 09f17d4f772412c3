/*
 * Models a file-chooser control as a set of editable, cloneable properties, with the engine shape
 * named as ShapeFileChooser. Each field carries property metadata: name, widget, section, label
 * and placement. Each setter stores the value and then fires a change event under the same
 * property name the annotations use. The upload/download type controls visibility: Filters and the
 * upload action label are tied to one type value, and File Name and the download action label to
 * the other. Both constructors give a new instance the default 120 by 20 size.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.engine.presentation.ShapeFileChooser;
import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineDestroyableClass;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.Dimension;

@EngineClasses(ShapeFileChooser.class)
@Name(typeName= ModelElementType.FILE_CHOOSER)
public class FileChooser extends ControlWithText implements IFillableStatic, IEngineDestroyableClass {

    /**
     * Size applied by both constructors: 120 wide, 20 high.
     */
    public static final Dimension DEFAULT_FILECHOOSER_SIZE = new Dimension(120, 20);

    /**
     * Upload by default. The string "File Choose Type" is also the event name in setType and the
     * property named in every Hide condition below, so renaming it means changing all of them.
     */
    @Property("File Choose Type")
    @Widget(WidgetType.FILE_CHOOSE_TYPE_RADIO)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.TYPE)
    @TopAdjacent("Enabled")
    @Clone
    private FileChooserTypeEnum type = FileChooserTypeEnum.UPLOAD;

    /**
     * Placed below the type row, which itself sits below "Enabled". Title, Filters and File Name
     * continue that chain from top to bottom.
     */
    @Property("Title")
    @Widget(WidgetType.TEXT_EDITOR_STRING)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.TITLE)
    @TopAdjacent("File Choose Type")
    @Clone
    private String title = "";

    /**
     * The default filter text lists two spreadsheet extensions separated by a comma. The field is
     * hidden while the type has the download value.
     */
    @Property("Filters")
    @Widget(WidgetType.TEXT_EDITOR_STRING)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.FILE_NAME_FILTERS)
    @TopAdjacent("Title")
    @Hide(conditions = @Condition(propertyName = "File Choose Type", values = {HideDisableValue.FILE_CHOOSER_DOWNLOAD}))
    @Clone
    private String filters = ".xlsx, .xls";

    /**
     * Hidden while the type has the upload value, so Filters and File Name are tied to opposite
     * type values.
     */
    @Property("File Name")
    @Widget(WidgetType.TEXT_EDITOR_STRING)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.FILE)
    @TopAdjacent("Filters")
    @Hide(conditions = @Condition(propertyName = "File Choose Type", values = {HideDisableValue.FILE_CHOOSER_UPLOAD}))
    @Clone
    private String fileName = "file.txt";

    @Property("FAKE")
    @Widget(WidgetType.LABEL)
    @Section(SectionName.CONTROL_ACTION_SECTION)
    @Label(LabelsRepo.FILE_CHOOSER_ACTION_ON_UPLOAD)
    @TopAdjacent("Control Action Code")
    @Hide(conditions = @Condition(propertyName = "File Choose Type", values = {HideDisableValue.FILE_CHOOSER_DOWNLOAD}))
    private boolean fake = false;

    /**
     * Same label-only row for the download action, stacked under the FAKE row and hidden for the
     * upload type.
     */
    @Property("FAKE1")
    @Widget(WidgetType.LABEL)
    @Section(SectionName.CONTROL_ACTION_SECTION)
    @Label(LabelsRepo.FILE_CHOOSER_ACTION_ON_DOWNLOAD)
    @TopAdjacent("FAKE")
    @Hide(conditions = @Condition(propertyName = "File Choose Type", values = {HideDisableValue.FILE_CHOOSER_UPLOAD}))
    private boolean fake1 = false;

    public FileChooser() {
        super();
        setSize(DEFAULT_FILECHOOSER_SIZE);
    }

    public FileChooser(String name) {
        super(name);
        setSize(DEFAULT_FILECHOOSER_SIZE);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String oldTitle = this.title;
        this.title = title;
        // The old value is captured before the assignment so the event can carry both values. The
        // event name must match the @Property value.
        firePropertyChange("Title", oldTitle, this.title);
    }

    public FileChooserTypeEnum getType() {
        return type;
    }

    public void setType(FileChooserTypeEnum type) {
        FileChooserTypeEnum oldType = this.type;
        this.type = type;
        // Fired under "File Choose Type", the name that the Hide conditions on Filters, File Name
        // and both label rows refer to.
        firePropertyChange("File Choose Type", oldType, this.type);
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        String oldFilters = this.filters;
        this.filters = filters;
        firePropertyChange("Filters", oldFilters, filters);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        String oldFileName = this.fileName;
        this.fileName = fileName;
        firePropertyChange("File Name", oldFileName, fileName);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null, not an empty array, so any caller must check for null before iterating.
        return null;
    }

    @Override
    public String getEngineShapeClassName() {
        // Names the engine shape class as a plain string. The same class is listed in
        // @EngineClasses above.
        return "ShapeFileChooser";
    }

    @Override
    public String getEngineDestroyMethodName() {
        // Reported as the engine destroy method name that IEngineDestroyableClass requires.
        return "destroy";
    }
}
