/*
 * Choice of query language form, QueryDSL or SQL. Each carries a localized text from
 * DialogsMessages that getText returns for display.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.ui.DialogsMessages;
import com.miremex.util.ui.IHumanReadable;

public enum LanguageForm implements IHumanReadable {

    QUERY_DSL(DialogsMessages.queryDslLanguageForm),
    SQL(DialogsMessages.sqlLanguageForm);

    private String text;

    LanguageForm(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
