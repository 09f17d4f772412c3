/*
 * Models a statechart history state with a history type, shallow by default, and a block of action
 * code, both exposed as editor properties. Each setter stores the new value and fires a change
 * named after its @Property string. The action text is stored through formatInputCode and read
 * back through formatOutputCode. Runtime visibility follows the owning statechart's entry point
 * whenever both the statechart and the entry point exist.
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
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.HISTORY_STATE)
public class HistoryState extends BaseState {
    /**
     * History type starts as shallow.
     */
    @Clone
    @Widget(WidgetType.HISTORY_TYPE_RADIO)
    @Label(LabelsRepo.HISTORY_TYPE)
    @Section(SectionName.GENERAL_SECTION)
    @Property("History Type")
    private HistoryStateTypeEnum type = HistoryStateTypeEnum.shallow;

    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Label(LabelsRepo.ACTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION)
    @TopAdjacent("History Type")
    @Property("Action Code")
    protected String action = "";

    public HistoryState() {
        super();
    }

    /**
     * Chains to the no-argument constructor so the field initialisers and super() run before the
     * name is set through setName.
     */
    public HistoryState(String name) {
        this();
        this.setName(name);
    }

    public String getAction() {
        return formatOutputCode(action);
    }

    public void setAction(String action) {
        final String old = this.action;
        // The old value is the stored, input-formatted text, so the old and new values in the
        // event are in the same form.
        this.action = formatInputCode(action);
        firePropertyChange("Action Code", old, this.action);
    }

    public HistoryStateTypeEnum getType() {
        return type;
    }

    public void setType(HistoryStateTypeEnum type) {
        final HistoryStateTypeEnum old = this.type;
        this.type = type;
        firePropertyChange("History Type", old, type);
    }

    /**
     * Runtime visibility follows the statechart's entry point when there is one; otherwise the
     * state's own setting applies.
     */
    @Override
    public boolean isShowAtRuntime() {
        // Both the statechart and its entry point are null-checked, so a state outside any
        // statechart falls through to the inherited setting.
        Statechart statechart = getStatechart();
        if (statechart != null) {
            EntryPoint entryPoint = statechart.getEntryPoint();
            if (entryPoint != null) {
                // Example: if the entry point is hidden at runtime, this state reports hidden too,
                // even when its own setting says to show it.
                return entryPoint.isShowAtRuntime();
            }
        }
        return super.isShowAtRuntime();
    }
}
