/*
 * Presents several PropertyEntry objects, added in order through addPropertyEntry, as one
 * IPropertyEntry. Layout values such as widget type, label, column, indent, section, vertical
 * centring and width policy are read from the first added entry, so those getters fail while no
 * entry has been added. The three selection and report flags are OR-ed over all entries, and
 * hasDefaultValue is true only when every entry has a default. Show condition and indication info
 * are built from the whole list. Equality, hash code and toString rest on the name resolved by
 * getPropertyName, while the two adjacency names are held apart and set only through their
 * setters.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.CompoundIndicationInfo;
import com.miremex.objectmodel.metadata.util.CompoundShowCondition;
import com.miremex.objectmodel.metadata.util.IShowCondition;
import com.miremex.objectmodel.metadata.util.Indent;
import com.miremex.objectmodel.metadata.util.LabelInfo;
import com.miremex.objectmodel.metadata.util.OverrideInfo;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

@SuppressWarnings("null")
public class CompoundPropertyEntry<T extends AbstractModelElement> implements IPropertyEntry<T> {

    /**
     * Entries in the order they were added; index 0 supplies every single-valued layout attribute
     * below.
     */
    private final List<PropertyEntry<T>> entries = new ArrayList<>();

    /**
     * Not taken from the entries; both stay null until the matching setter is called.
     */
    private String topAdjacent;
    private String leftAdjacent;

    public void addPropertyEntry(PropertyEntry<T> entry) {
        entries.add(entry);
    }

    public WidgetType getWidgetType() {
        return entries.get(0).getWidgetType();
    }

    /**
     * Returns the first non-null dual name in insertion order, or null when no entry has one or
     * the list is empty.
     */
    public String getDualPropertyName() {
        String dualPropertyName = null;
        for (PropertyEntry<T> entry : entries) {
            if (entry.getDualPropertyName() != null) {
                dualPropertyName = entry.getDualPropertyName();
                break;
            }
        }
        return dualPropertyName;
    }

    /**
     * Logs and skips entries with a null name, keeps the first non-null name, and only logs any
     * later name that differs. For example, names null, "a", "b" give "a" with two log lines. The
     * scan runs on every call, including the calls from hashCode, equals and toString.
     */
    public @Nullable String getPropertyName() {
        String outputName = null;

        for (PropertyEntry<T> entry : entries) {
            if (entry.getPropertyName() == null) {
                ErrorHandlingUtils.log("PROPERTY NAME IS NULL");
                continue;
            }

            if (outputName == null) {
                outputName = entry.getPropertyName();
                continue;
            }
            if (!outputName.equals(entry.getPropertyName())) {
                ErrorHandlingUtils.log("TWO PROPERTY NAMES FOR ONE COMPOUND PROPERTY ENTRY");
            }
        }

        return outputName;
    }

    @Override
    public LabelInfo getLabelInfo() {
        return entries.get(0).getLabelInfo();
    }

    /**
     * Builds a new condition object on each call from the live entry list.
     */
    public IShowCondition<T> getShowCondition() {
        return new CompoundShowCondition<>(entries);
    }

    public Column getColumn() {
        return entries.get(0).getColumn();
    }

    @Override
    public Indent getWidgetIndent() {
        return entries.get(0).getWidgetIndent();
    }

    /**
     * True as soon as any entry sets the flag and false for an empty list; isOneClassSelection and
     * isExcludedFromReport follow the same OR rule.
     */
    public boolean isOneElementSelection() {
        boolean result = false;
        for (PropertyEntry<T> entry : entries) {
            result |= entry.isOneElementSelection();
        }
        return result;
    }

    public boolean isOneClassSelection() {
        boolean result = false;
        for (PropertyEntry<T> entry : entries) {
            result |= entry.isOneClassSelection();
        }
        return result;
    }

    public boolean isExcludedFromReport() {
        boolean result = false;
        for (PropertyEntry<T> entry : entries) {
            result |= entry.isExcludedFromReport();
        }
        return result;
    }

    public boolean isVerticalyCentered() {
        return entries.get(0).isVerticalyCentered();
    }

    public SectionName[] getSectionName() {
        return entries.get(0).getSectionName();
    }

    public void setTopAdjacent(String topAdjacent) {
        this.topAdjacent = topAdjacent;
    }

    public void setLeftAdjacent(String leftAdjacent) {
        this.leftAdjacent = leftAdjacent;
    }

    public String getTopAdjacent() {
        return topAdjacent;
    }

    public String getLeftAdjacent() {
        return leftAdjacent;
    }

    /**
     * Hashes only the resolved property name, matching equals; a compound with no named entry
     * hashes to 31 (31 * 1 + 0).
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.getPropertyName() == null) ? 0 : this.getPropertyName().hashCode());
        return result;
    }

    /**
     * Two compounds are equal when their resolved names match, both null included, whatever
     * entries they hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        @SuppressWarnings("unchecked")
        CompoundPropertyEntry<T> other = (CompoundPropertyEntry<T>) obj;
        if (this.getPropertyName() == null) {
            if (other.getPropertyName() != null)
                return false;
        } else if (!this.getPropertyName().equals(other.getPropertyName()))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Returns null when no entry has a name.
        return this.getPropertyName();
    }

    @Override
    public CompoundIndicationInfo<T> getIndicationInfo() {
        return new CompoundIndicationInfo<>(entries);
    }

    @Override
    public OverrideInfo<T> getOverrideInfo() {
        // Always null, whatever the entries hold.
        return null;
    }

    @Override
    public WidthPolicy getWidthPolicy() {
        // Uses the first entry like the getters above; on an empty list get() throws
        // NoSuchElementException.
        return entries.stream().findFirst().get().getWidthPolicy();
    }

    /**
     * An empty list has no entry without a default, so it yields true.
     */
    @Override
    public boolean hasDefaultValue() {
        //if there is at least one entry without a default value, then the property has no default
        return !entries.stream().filter(e -> !e.hasDefaultValue()).findAny().isPresent();
    }

}
