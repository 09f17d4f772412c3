/*
 * Immutable holder for one data series: a name, whether its source is a dataset or a scalar, the
 * source text, a unit and a numeric value, all set once in the constructor and read through
 * getters.
 */
package com.miremex.ui;

public class DataSeriesSpec {
    private final String name;
    private final SeriesSourceKind kind;
    private final String source;
    private final String unit;
    private final double value;
    
    public DataSeriesSpec(String name, SeriesSourceKind kind, String source, String unit, double value) {
        this.kind = kind;
        this.name = name;
        this.source = source;
        this.unit = unit;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public SeriesSourceKind getKind() {
        return kind;
    }

    public String getSource() {
        return source;
    }

    public String getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    /**
     * Kind is only stored as a tag; nothing in this class checks it against the source or value
     * fields.
     */
    public enum SeriesSourceKind{
        DATASET,
        SCALAR
    }
}
