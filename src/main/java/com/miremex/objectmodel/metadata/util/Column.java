package com.miremex.objectmodel.metadata.util;

/**
 * Defines the column a widget label is placed in
 */
public enum Column {
    NONE, // 0 columns (e.g. files editor)
    FIRST, // 1 column of 3, e.g. labels in texts checkboxes and radioboxes
    SECOND // 2 of 3 columns, e.g. text boxes in text, combo boxes in radiobox
}
