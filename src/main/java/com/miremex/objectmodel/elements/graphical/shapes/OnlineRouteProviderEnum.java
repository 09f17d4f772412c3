/*
 * Route providers offered as choices, each holding only the label that getText returns; two of the
 * labels mark their service as not encrypted.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.util.ui.IHumanReadable;

public enum OnlineRouteProviderEnum implements IHumanReadable {
    MIREMEX("MireMex"), //$NON-NLS-1$
    YOURS("YOURS (not encrypted)"), //$NON-NLS-1$
    BROUTE("BRouter (not encrypted)"); //$NON-NLS-1$

    private OnlineRouteProviderEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    private String text;
}
