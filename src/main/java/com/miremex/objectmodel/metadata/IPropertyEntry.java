/*
 * Read-only view of one property's editor metadata: name, sections, widget, label, neighbours,
 * show condition, selection and report flags, layout values, indication, override, width policy
 * and default flag. PropertyEntry implements it for a single property, and CompoundPropertyEntry
 * implements it for a group of entries sharing one name.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.IIndicationInfo;
import com.miremex.objectmodel.metadata.util.IShowCondition;
import com.miremex.objectmodel.metadata.util.Indent;
import com.miremex.objectmodel.metadata.util.LabelInfo;
import com.miremex.objectmodel.metadata.util.OverrideInfo;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface IPropertyEntry<T extends AbstractModelElement> {

    /**
     * May be null; the compound version returns null when none of its entries is named.
     */
    @Nullable String getPropertyName();

    SectionName[] getSectionName();

    WidgetType getWidgetType();

    LabelInfo getLabelInfo();

    String getTopAdjacent();

    String getLeftAdjacent();

    IShowCondition<T> getShowCondition();

    boolean isOneElementSelection();

    boolean isOneClassSelection();

    String getDualPropertyName();

    Column getColumn();

    boolean isVerticalyCentered();

    Indent getWidgetIndent();

    IIndicationInfo<T> getIndicationInfo();

    OverrideInfo<T> getOverrideInfo();

    boolean isExcludedFromReport();

    /**
     * Declared non-null, so callers do not need a null check on the width policy.
     */
    @NonNull WidthPolicy getWidthPolicy();

    boolean hasDefaultValue();
}
