/*
 * Four search modes as plain constants, with no fields or behavior.
 */
package com.miremex.objectmodel.metadata.util;

public enum SearchSupport {
    SEARCH_NONE, SEARCH, SEARCH_IN_CODE_ONLY, SEARCH_READ_ONLY
}
