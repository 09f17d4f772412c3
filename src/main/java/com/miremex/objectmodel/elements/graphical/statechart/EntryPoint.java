/*
 * Entry point of a statechart, built on InitialStatePointer, with a logging switch that is on by
 * default and a label shown by default. Branch and FinalState return its showAtRuntime value when
 * it belongs to their statechart, so changing it here changes what they report.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.ENTRY_POINT)
public class EntryPoint extends InitialStatePointer implements IItemReferencable {
    @Clone
    @Widget(WidgetType.LOGGING_CHECKBOX)
    @Section(SectionName.GENERAL_SECTION)
    @TopAdjacent("Action Code")
    @Indication(propertyNames = "Logging", status = StatusEnum.LOGGING_IS_OFF)
    @Property("Logging")
    private boolean logging = true;

    /**
     * Uses this(), so setShowLabel(true) runs before the name is set.
     */
    public EntryPoint(String name) {
        this();
        this.setName(name);
    }

    public EntryPoint() {
        super();
        setShowLabel(true);
    }

    /**
     * Casts the parent, so it must implement IClassReferencable; a null parent yields null and any
     * other type throws ClassCastException.
     */
    @Override
    public IClassReferencable getClassReferencableParent() {
        return (IClassReferencable) getParent();
    }

    public boolean isLogging() {
        return logging;
    }

    /**
     * The old value is boxed, so the event carries Boolean values.
     */
    public void setLogging(boolean logging) {
        Boolean old = this.logging;
        this.logging = logging;
        firePropertyChange("Logging", old, this.logging);
    }
}
