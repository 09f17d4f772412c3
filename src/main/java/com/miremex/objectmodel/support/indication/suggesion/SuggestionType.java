/*
 * Enumerates four kinds of suggestion, one of them a DEFAULT constant.
 */
package com.miremex.objectmodel.support.indication.suggesion;

public enum SuggestionType {

    REMOVE_UNUSED_LINK_TO_VARIABLE,
    ADD_MISSING_VAR_TO_EXPRESSION,
    CREATE_MISSING_LINK_TO_VARIABLE,
    DEFAULT;
}
