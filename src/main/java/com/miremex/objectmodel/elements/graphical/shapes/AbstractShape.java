/*
 * Base for graphical model elements that carry code strings for x, y, visibility and click
 * handling, a replication code value and an embedded-icon flag. Each code string is stored after
 * formatInputCode and returned through formatOutputCode. Each setter keeps the old value and fires
 * a property change under the name given in that field's @Property annotation. Concrete subclasses
 * supply the engine class name. The parent lookups place the shape in the tree: getGroup gives an
 * enclosing Group, and getTreeParent gives a Group or Level parent directly, or else the
 * container's presentation group.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IVisibleCode;
import com.miremex.objectmodel.elements.graphical.IXYCode;
import com.miremex.objectmodel.elements.graphical.controls.IReplicatable;
import com.miremex.objectmodel.elements.graphical.markup.AbstractLevelElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Line;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.CodeGenMethod;

/**
 * Both constructors turn the inherited label flag off, so shapes start without a shown label.
 */
public abstract class AbstractShape extends AbstractLevelElement implements IGroupable, IVisibleCode, IXYCode,
        IReplicatable
{
    /**
     * Empty by default and kept in the form produced by formatInputCode; getXCode converts it back
     * with formatOutputCode, so callers get the formatted form rather than the stored one.
     */
    @Property(value = "x Code")
    @CodeField
    @Clone
    private String xCode = "";

    @Property(value = "y Code")
    @CodeField
    @Clone
    private String yCode = "";

    @Property(value = "Visible Code")
    @CodeField
    @Clone
    private String visibleCode = "";

    /**
     * Unlike the plain string codes, this is an ICodeValue bound to this element; the annotations
     * list, per class, where it is hidden and which property is adjacent to it.
     */
    @Property(value = "ReplicationCode")
    @Label(LabelsRepo.REPLICATION)
    @Widget(WidgetType.CODE_EDITOR)
    @Section(value = SectionName.ADVANCED_SECTION, hideFor = {
            CADDrawing.class,
            GISMap.class,
            Light3D.class,
            EmbeddedObjectPresentation.class,
            Camera3D.class
    })
    @Generate(condition = CodegenConditionEnum.REPLICATION_CODE_CHANGED_FROM_EMPTY_OR_CONVERSELY)
    @Clone
    @CodeField
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(value = "Image Index Code", classes = Image.class),
            @CustomAdjacent(value = "Shape Draw Mode", classes = {
                    Object3D.class,
                    Arc.class,
                    Line.class,
                    Polyline.class,
                    Curve.class,
                    Oval.class,
                    Rectangle.class,
                    RoundRectangle.class,
                    Group.class,
                    Text.class,
                    Canvas.class
            })
    })
    private ICodeValue replicationCode = new CodeValue(this);

    @Property(value = "On Click Code")
    @Label(LabelsRepo.ON_CLICK)
    @Widget(WidgetType.CODE_EDITOR)
    @Section(value = SectionName.ADVANCED_SECTION, hideFor = {
            Object3D.class,
            Light3D.class,
            Camera3D.class
    })
    @TopAdjacent(value = "ReplicationCode", customAdjacent = @CustomAdjacent(value = "Shape Draw Mode", classes = {
            EmbeddedObjectPresentation.class,
            CADDrawing.class,
            GISMap.class
    }))
    @Clone
    @CodeField(CodeKind.STATEMENTS)
    private String onClickCode = "";

    /**
     * Its annotations name PublicElement both as a dependency and as the property read by the rule
     * that disables this flag.
     */
    @Property(value = "Embedded Icon")
    @Widget(WidgetType.CHECKBOX_ICON)
    @Section(value = SectionName.NAME_SECTION, hideFor = {
            GISMap.class,
            CADDrawing.class,
            Object3D.class,
            Camera3D.class,
            Light3D.class,
            EmbeddedObjectPresentation.class
    })
    @Label(value = LabelsRepo.ICON)
    @Hide(ruleConditions = {
            @RuleCondition(rules = RuleEnum.PARENT_IS_EXPERIMENT)
    })
    @Disable(ruleConditions = {
            @RuleCondition(propertyNames = "PublicElement", rules = RuleEnum.EMBEDDED_ICON_ENABLED)
    })
    @Dependency("PublicElement")
    @Clone
    private boolean embeddedIcon = false;

    public AbstractShape(String name)
    {
        super(name);
        // Set after super, so this default replaces whatever the superclass constructor assigned.
        this.showLabel = false;
    }

    public AbstractShape()
    {
        this.showLabel = false;
    }

    @Override
    public String getXCode()
    {
        return formatOutputCode(xCode);
    }

    @Override
    public void setXCode(String code)
    {
        // The old value is read first so the event carries both the previous and the new stored
        // string; the local shadows the field, hence the this. prefix on the next lines.
        String xCode = this.xCode;
        this.xCode = formatInputCode(code);
        firePropertyChange("x Code", xCode, this.xCode);
    }

    @Override
    public String getYCode()
    {
        return formatOutputCode(yCode);
    }

    @Override
    public void setYCode(String code)
    {
        String yCode = this.yCode;
        this.yCode = formatInputCode(code);
        firePropertyChange("y Code", yCode, this.yCode);
    }

    @Override
    public String getVisibleCode()
    {
        return formatOutputCode(visibleCode);
    }

    @Override
    public void setVisibleCode(String code)
    {
        String visibleCode = this.visibleCode;
        this.visibleCode = formatInputCode(code);
        firePropertyChange("Visible Code", visibleCode, this.visibleCode);
    }

    @Override
    public ICodeValue getReplicationCode()
    {
        return replicationCode;
    }

    @Override
    public void setReplicationCode(ICodeValue value)
    {
        // Java evaluates arguments left to right, so the second argument is the old value, read
        // before the assignment in the third replaces it with the result of
        // processCodeValueChange.
        firePropertyChange("ReplicationCode", replicationCode, this.replicationCode = ModelUtilities.processCodeValueChange(this.replicationCode, value, this));
    }

    /**
     * Each concrete shape returns the engine class it maps to; the method is marked for use by
     * code generation.
     */
    @Override
    @CodeGenMethod
    public abstract String getEngineShapeClassName();

    @Override
    public Group getGroup()
    {
        // A null parent also fails the instanceof test, so this returns null both when there is no
        // parent and when the parent is not a Group.
        return (getParent() instanceof Group) ? (Group)getParent() : null;
    }

    @Override
    public ITreeNode[] getTreeChildren()
    {
        // Returns null rather than an empty array, so callers must treat null as meaning no
        // children.
        return null;
    }

    @Override
    public ITreeNode getTreeParent()
    {
        AbstractModelElement parent = getParent();
        if (parent == null)
        {
            // Logs to standard error and returns null instead of throwing.
            System.err.println("Parent is null for " + this);
            return null;
        }
        // Any parent other than a Group or Level is cast to AbstractContainerElement, so it must
        // be one, or a ClassCastException follows; the shape then appears under that container's
        // presentation group.
        return ((parent instanceof Group) || (parent instanceof Level)) ? parent :
                ((AbstractContainerElement)parent).getPresentationGroup();
    }

    public String getOnClickCode()
    {
        return formatOutputCode(onClickCode);
    }

    public void setOnClickCode(String code)
    {
        String onClickCode = this.onClickCode;
        this.onClickCode = formatInputCode(code);
        firePropertyChange("On Click Code", onClickCode, this.onClickCode);
    }

    @Override
    public boolean isEmbeddedIcon()
    {
        return embeddedIcon;
    }

    @Override
    public void setEmbeddedIcon(boolean embeddedIcon)
    {
        // Boxed so the old and new values both reach firePropertyChange as Boolean objects.
        Boolean oldEmbeddedIcon = this.embeddedIcon;
        this.embeddedIcon = embeddedIcon;
        firePropertyChange("Embedded Icon", oldEmbeddedIcon, Boolean.valueOf(this.embeddedIcon));
    }
}
