/*
 * Extends the query value with the extra fields a query editing dialog shows: two separator
 * placeholders, a read-only preview and a choice of language form. getPreview builds its text on
 * every call from the current query, its type and the selected language form, rather than
 * returning the preview field.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.database.generation.DatabaseQueryGenerator;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

@Name(internalTypeName = true)
public class DatabaseQueryDialogData extends DatabaseQueryCodeValue {
    /**
     * fake2 and fake3 hold no data. They only position separator widgets, anchored to the
     * conditions and the query type widgets respectively.
     */
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.SEPARATOR)
    @TopAdjacent("DATABASE_QUERY_CODE_VALUE_CONDITIONS")
    @Property("FAKE2")
    private int fake2;

    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.SEPARATOR)
    @TopAdjacent("QUERY_TYPE")
    @Property("FAKE3")
    private int fake3;

    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_DIALOG_PREVIEW)
    @Label(LabelsRepo.PREVIEW)
    @TopAdjacent("FAKE3")
    @Property(value = "PREVIEW", readOnly = true)
    private String preview;
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.LANGUAGE_FORM_RADIO)
    @Label(LabelsRepo.LANGUAGE_FORM)
    @TopAdjacent("PREVIEW")
    @Property("LANGUAGE_FORM")
    private LanguageForm languageForm = LanguageForm.QUERY_DSL;

    /**
     * Any language form other than QUERY_DSL, including null, selects the SQL generator.
     */
    public String getPreview() {
        return (languageForm == LanguageForm.QUERY_DSL ? DatabaseQueryGenerator.QUERY_DSL : DatabaseQueryGenerator.SQL).generate(this, getType());
    }

    public LanguageForm getLanguageForm() {
        return languageForm;
    }

    public void setLanguageForm(LanguageForm languageForm) {
        LanguageForm oldLanguageForm = this.languageForm;
        this.languageForm = languageForm;
        firePropertyChange("LANGUAGE_FORM", oldLanguageForm, languageForm);
    }
}
