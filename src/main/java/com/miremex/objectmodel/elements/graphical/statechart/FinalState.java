/*
 * Final state of a statechart with an action statement block; like Branch, its isShowAtRuntime
 * follows the entry point of its statechart and falls back to the inherited value when the
 * statechart or entry point is missing.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.FINAL_STATE)
public class FinalState extends BaseState {

    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Label(LabelsRepo.ACTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Property("Action Code")
    protected String action = "";

    /**
     * The no-arg constructor leaves the label setting as BaseState leaves it; only the named
     * constructor hides it.
     */
    public FinalState() {
        super();
    }

    /**
     * super(name) runs BaseState's constructor, which sets the name, before the label is hidden.
     */
    public FinalState(String name) {
        super(name);
        setShowLabel(false);
    }

    public String getAction() {
        return formatOutputCode(action);
    }

    /**
     * Stores the formatInputCode form; the event carries the stored old and new strings under
     * "Action Code".
     */
    public void setAction(String action) {
        final String old = this.action;
        this.action = formatInputCode(action);
        firePropertyChange("Action Code", old, this.action);
    }

    @Override
    public boolean isShowAtRuntime() {
        Statechart statechart = getStatechart();
        if (statechart != null) {
            EntryPoint entryPoint = statechart.getEntryPoint();
            if (entryPoint != null) {
                return entryPoint.isShowAtRuntime();
            }
        }
        return super.isShowAtRuntime();
    }
}
