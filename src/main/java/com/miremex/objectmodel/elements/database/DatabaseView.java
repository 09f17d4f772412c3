/*
 * Model element for a database view: a table-like element whose only accepted children are view
 * columns. It carries the SQL definition text and an invalid flag, and each setter fires a
 * property change keyed by its field's @Property name. The view always reports itself as not
 * editable.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.DATABASE_VIEW)
public class DatabaseView extends AbstractDatabaseTable<DatabaseViewColumn> {

    /**
     * This editor is hidden under rule TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA, while the copy link
     * below is hidden under TABLE_OR_VIEW_FROM_LOG_SCHEMA.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DATABASE_VIEW_MULTILINE_TEXT_EDITOR)
    @Label(LabelsRepo.VIEW_DEFINITION)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA))
    @Property("Database View Definition")
    private String definition;

    /**
     * The field only carries the copy-view link widget, placed next to the definition property;
     * this class never reads or writes its value.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.COPY_DATABASE_VIEW_LINK)
    @Label(LabelsRepo.COPY_DATABASE_VIEW)
    @TopAdjacent("Database View Definition")
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.TABLE_OR_VIEW_FROM_LOG_SCHEMA))
    @Property("FAKE")
    private boolean fake;

    @Property(value = "Invalid")
    private boolean invalid = false;

    public boolean isInvalid() {
        return invalid;
    }

    /**
     * The old value is boxed into a Boolean so it can be passed as the event's old value.
     */
    public void setInvalid(boolean invalid) {
        Boolean oldValue = this.invalid;
        this.invalid = invalid;
        firePropertyChange("Invalid", oldValue, invalid);
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        String oldValue = this.definition;
        this.definition = definition;
        firePropertyChange("Database View Definition", oldValue, this.definition);
    }

    /**
     * Accepts only DatabaseViewColumn instances, matching the class's column type parameter.
     */
    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        return element instanceof DatabaseViewColumn;
    }

    /**
     * Always false, whatever the view's state.
     */
    @Override
    public boolean isEditable() {
        return false;
    }
}
