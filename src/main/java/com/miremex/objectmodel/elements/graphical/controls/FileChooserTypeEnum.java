/*
 * Enumerates the two file-chooser modes, each pairing an engine constant expression with a display
 * label from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum FileChooserTypeEnum implements EngineConstantProvider, IHumanReadable {
    /**
     * The engine constant is a qualified ShapeFileChooser name written as text, and
     * getEngineConstant returns it unchanged.
     */
    UPLOAD("ShapeFileChooser.TYPE_UPLOAD", TimeUnitLabels.FILE_CHOOSER_UPLOAD),
    DOWNLOAD("ShapeFileChooser.TYPE_DOWNLOAD", TimeUnitLabels.FILE_CHOOSER_DOWNLOAD);

    private final String engineConstant;
    private final String text;

    FileChooserTypeEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    @Override
    public String getText() {
        return text;
    }
}
