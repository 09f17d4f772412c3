/*
 * Branch node of a statechart that carries an action statement block, hides its label by default,
 * and takes its runtime visibility from the statechart's entry point when there is one.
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
@Name(typeName = ModelElementType.BRANCH)
public class Branch extends BaseState {
    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Label(LabelsRepo.ACTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @Property("Action Code")
    protected String action = "";

    public Branch() {
        super();
        // default: show label set to false
        setShowLabel(false);
    }

    /**
     * Goes through this(), so the label is hidden before the name is set.
     */
    public Branch(String name) {
        this();
        this.setName(name);
    }

    public String getAction() {
        return formatOutputCode(action);
    }

    /**
     * Stores the formatInputCode form and fires "Action Code" with the old and new stored strings.
     */
    public void setAction(String action) {
        final String old = this.action;
        this.action = formatInputCode(action);
        firePropertyChange("Action Code", old, this.action);
    }

    /**
     * For example, a branch in a statechart whose entry point reports showAtRuntime false returns
     * false whatever its own setting; with no statechart or no entry point, the inherited value is
     * used.
     */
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
