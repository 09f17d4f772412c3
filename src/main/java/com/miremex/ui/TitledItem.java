/*
 * Holds a name, label, order and tooltip for one item. Each is set once in the constructor and
 * only read afterwards.
 */
package com.miremex.ui;

public class TitledItem {

    private final String name;
    private final String label;
    private final int order;
    private final String tooltip;

    /**
     * No argument is checked, so null strings are stored as given and any int is accepted as
     * order.
     */
    public TitledItem(final String name, final String label, final int order, final String tooltip) {
        this.name = name;
        this.label = label;
        this.order = order;
        this.tooltip = tooltip;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public String getTooltip() {
        return tooltip;
    }
}
