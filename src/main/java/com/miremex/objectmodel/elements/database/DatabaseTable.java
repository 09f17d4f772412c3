/*
 * Models a database table whose children are DatabaseColumn elements, with options for importing
 * data on model startup and for caching. Auto import is not stored on the table. It is looked up
 * from the model database's import settings through a reference to this table. The table is
 * editable only when isLog() is false.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.DATABASE_TABLE)
public class DatabaseTable extends AbstractDatabaseTable<DatabaseColumn> {

    /**
     * Holds no data. Its widget shows the auto import option, which isAutoImport reads from the
     * import settings rather than from this field.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DATABASE_TABLE_AUTO_IMPORT_CHECKBOX)
    @Label(LabelsRepo.UPDATE_DATA_ON_MODEL_STARTUP)
    @Hide(ruleConditions = {@RuleCondition(propertyNames = "Auto Import", rules = RuleEnum.IMPORT_TABLE_DATA_FROM_EXTERNAL_DATA_SOURCE)})
    @Property("FAKE2")
    private boolean fake2;

    /**
     * Defaults to false. It is hidden under the TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA rule on the Log
     * property.
     */
    @Section(SectionName.ADVANCED_SECTION)
    @Label(LabelsRepo.OPTIMIZE_PERFORMANCE_FOR)
    @Widget(WidgetType.DATABASE_TABLE_CACHED_RADIO)
    @Hide(ruleConditions = {
            @RuleCondition(propertyNames = {"Log"}, rules = RuleEnum.TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA),
    })
    @Property("Cached database table")
    private boolean cached = false;

    /**
     * Only DatabaseColumn elements are accepted as children.
     */
    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        return element instanceof DatabaseColumn;
    }

    /**
     * Needs a model with a database attached. Returns false when no import settings exist for this
     * table.
     */
    public boolean isAutoImport() {
        ImportSettings importSettings = getModel().getDatabase().getImportSettings(ReferenceUtil.createReference(this));
        return (importSettings != null && importSettings.isAutoImport());
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Boxes the old and new values so the event carries Boolean objects.
     */
    public void setCached(boolean cached) {
        Boolean oldCached = this.cached;
        this.cached = cached;
        firePropertyChange("Cached database table", oldCached, Boolean.valueOf(cached));
    }

    @Override
    public boolean isEditable() {
        return !isLog();
    }

}
