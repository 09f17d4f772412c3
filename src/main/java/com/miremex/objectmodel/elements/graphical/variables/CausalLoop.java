/*
 * Graphical marker for a feedback loop on a diagram, holding a drawing direction, a one-letter
 * loop type, an optional color and free text. Each of these is exposed to the property editor
 * through field annotations and reported through firePropertyChange when it changes. In the model
 * tree it has no children and sits under its owner's dynamic variables group, which requires the
 * parent to be an ActiveObjectClass. It always reports itself as not public and ignores any
 * attempt to set the public flag.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneClassSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.CAUSAL_LOOP)
public class CausalLoop extends AbstractGraphicalElement {

    /**
     * Defaults to clockwise; the direction radio widget edits this boolean.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CLOCKWISE_BOOLEAN_RADIO)
    @Label(LabelsRepo.DIRECTION)
    @Property("Clockwise")
    private boolean isClockwise = true;

    public boolean isClockwise() {
        return isClockwise;
    }

    public void setClockwise(boolean isClockwise) {
        boolean previousClockwise = this.isClockwise;
        this.isClockwise = isClockwise;
        firePropertyChange("Clockwise", previousClockwise, this.isClockwise);
    }

    /**
     * Holds one of the codes BALANCING or REINFORCEMENT declared below and defaults to BALANCING.
     * setType stores whatever string it is given without checking it.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.LOOP_TYPE_RADIO_BUTTON)
    @Label(LabelsRepo.TYPE)
    @TopAdjacent("Clockwise")
    @OneClassSelection
    @Property("Type")
    private String type = "B";

    public static final String BALANCING = "B";
    public static final String REINFORCEMENT = "R";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        firePropertyChange("Type", oldType, this.type);
    }

    /**
     * Boxed so that it can be null, which is the default when no color has been chosen.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
    @Label(LabelsRepo.COLOR)
    @TopAdjacent("Type")
    @Property("Color")
    protected Integer color = null;

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer oldColor = this.color;
        this.color = color;
        firePropertyChange("Color", oldColor, this.color);
    }

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.TEXT)
    @TopAdjacent("Color")
    @Property("Text")
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String value) {
        String oldText = this.text;
        // Line separators are normalised through StringUtilities before the text is stored, so the
        // stored text has a consistent form whatever the input used.
        this.text = StringUtilities.fixLineSeparators(value);
        firePropertyChange("Text", oldText, value);
    }

    public CausalLoop() {
    }

    public CausalLoop(String name) {
        super(name);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Null rather than an empty array marks this element as a leaf in the tree.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // Requires a parent that is an ActiveObjectClass. With no parent the call throws
        // NullPointerException, and a parent of any other type causes a ClassCastException.
        return ((ActiveObjectClass) getParent()).getDynamicVariablesGroup();
    }

    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }
}
