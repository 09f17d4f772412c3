/*
 * Holds eight values for one model entry: name, label, order, description, details, count, unit
 * and comment. Each is set once in the constructor and then read back through getters.
 */
package com.miremex.ui;

public class ModelRecord {
    private final String name;
    private final String label;
    private final int order;
    private final String description;
    private final String details;
    private final int count;
    private final String unit;
    private final String comment;

    /**
     * descr is stored as description and measUnit as unit. No argument is checked, so nulls are
     * kept as given.
     */
    public ModelRecord(final String name, final String label, final int order, final String descr, final String details, final int count,final String measUnit, final String comment) {
        this.name = name;
        this.label = label;
        this.order = order;
        this.description  = descr;
        this.details = details;
        this.count = count;
        this.unit = measUnit;
        this.comment = comment;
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

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public int getCount() {
        return count;
    }

    public String getUnit() {
        return unit;
    }

    public String getComment() {
        return comment;
    }
}
