/*
 * The two source kinds a TextFile can take, each carrying a display string from TimeUnitLabels
 * that getText returns.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum TextFileTypeEnum implements IHumanReadable {
    FILE(TimeUnitLabels.FILE_TEXT),
    URL(TimeUnitLabels.URL_TEXT);

    TextFileTypeEnum(String text) {
        this.text = text;
    }

    private String text;

    @Override
    public String getText() {
        return text;
    }
}
