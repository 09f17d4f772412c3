/*
 * Base for area-shaped markup that holds line and fill appearance, slope data and an ordered list
 * of attractor children. Each appearance setter stores the new value and reports it through
 * firePropertyChange. Every code-string property is passed through formatInputCode on write and
 * through formatOutputCode on read. Container calls, including adding and removing attractors, go
 * to one OrderableContainerBehavior that each constructor creates, and the same behavior backs the
 * tree and animation-layer views. Cloning copies the element, clones each child into the copy and
 * reparents the copy's slope.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.AbstractAreaMarkupPropertySource;

import java.util.Collection;
import java.util.List;

public abstract class AbstractAreaMarkup extends AbstractMarkup implements IOrderableContainer, IFillable, ILineColorable, IAttractable, IFillMaterialEnabled, ILineMaterialEnabled {

    /**
     * Line color defaults to the shared pedestrian markup color. The annotations pair it with
     * "Line Color Code" in one dual color editor in the shape line color section, placed below
     * "Fill Color".
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent("Fill Color")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @Property(value = "Line Color", custom = true)
    @Label(LabelsRepo.LINE_COLOR)
    private Integer lineColor = ModelDefaultValues.DEFAULT_PED_MARKUP_COLOR;
    /**
     * Line material; its setter reports changes under the "Line Color" property name, not a
     * separate material name.
     */
    @Clone
    private MaterialEnum lineMaterial;
    /**
     * Code alternative to lineColor; it starts empty and is kept in the form produced by
     * formatInputCode.
     */
    @CodeField
    @Clone
    @Property("Line Color Code")
    private String lineColorCode = "";

    /**
     * Line width starts at 1, and setLineWidth rejects negative values, so the stored width stays
     * at zero or above.
     */
    @Clone
    @TopAdjacent("Line Color")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.LINE_WIDTH_EDITOR_DUAL, dualWith = "Line Width Code")
    @Label(LabelsRepo.LINE_WIDTH)
    @Property("Line Width")
    private double lineWidth = 1;

    @CodeField
    @Clone
    @Property("Line Width Code")
    private String lineWidthCode = "";

    /**
     * Fill color starts as null, unlike lineColor, which has a default, so callers of getFillColor
     * must handle null.
     */
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
    @Label(LabelsRepo.FILL_COLOR)
    @Property(value = "Fill Color", custom = true)
    @Clone
    private Integer fillColor = null;

    /**
     * Fill material; its setter reports changes under the "Fill Color" property name.
     */
    @Clone
    private MaterialEnum fillMaterial;

    @CodeField
    @Clone
    @Property("Fill Color Code")
    private String fillColorCode = "";

    /**
     * Line style starts as DASHED; the editor disables it through the DRAW_MODE_IS_NOT_3D rule
     * evaluated on "Shape Draw Mode".
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent("Line Width")
    @Widget(value = WidgetType.LINE_STYLE_EDITOR_DUAL, dualWith = "Line Style Code")
    @Label(LabelsRepo.LINE_STYLE)
    @Disable(ruleConditions = @RuleCondition(propertyNames = "Shape Draw Mode", rules = RuleEnum.DRAW_MODE_IS_NOT_3D))
    @Property("Line Style")
    private EnumLineStyle lineStyle = EnumLineStyle.DASHED;

    @CodeField
    @Clone
    @Property("Line Style Code")
    private String lineStyleCode = "";

    /**
     * Metadata for the attractor creation button, offered only when a single element is selected,
     * and placed below "Attractors Layout" for RectangleNode and PolygonNode. The attractors that
     * getAttractors returns come from behavior, not from this field.
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.ATTRACTORS_CREATION_BUTTON)
    @Label(LabelsRepo.ATTRACTORS)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(
                    classes = {
                            RectangleNode.class,
                            PolygonNode.class
                    },
                    value = "Attractors Layout"
            )
    })
    @Property("FAKE_ATTRACTORS_BUTTON")
    @OneElementSelection
    private Collection<Attractor> attractors;

    /**
     * Attractor layout, random by default. It appears in the general section only for
     * RectangleNode and PolygonNode, and it is hidden by the ATTRACTORS_LAYOUT rule evaluated on
     * "Child added" and "Child removed".
     */
    @Clone
    @Section(customSection = @CustomSection( value = SectionName.GENERAL_SECTION,
            classes = {RectangleNode.class, PolygonNode.class}
    ))
    @Widget(WidgetType.ATTRACTORS_LAYOUT_COMBO)
    @Label(LabelsRepo.LOCATIONS_LAYOUT)
    @Hide(ruleConditions = @RuleCondition(propertyNames = {"Child added", "Child removed"}, rules = RuleEnum.ATTRACTORS_LAYOUT))
    @Property("Attractors Layout")
    private AttractorsLayoutEnum attractorsLayout = AttractorsLayoutEnum.random;

    /**
     * Sloped flag, off by default; placed below "Rotation", or below "z" for PolygonNode.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent(value = "Rotation", customAdjacent = @CustomAdjacent(value = "z", classes = PolygonNode.class))
    @Label(LabelsRepo.SLOPED)
    @Property("Sloped")
    private boolean sloped = false;

    /**
     * Slope data, null until set; setSlope and clone keep its parent pointing at the markup that
     * owns it.
     */
    @Clone
    private Slope slope = null;

    /**
     * Holds the ordered attractor children. It is final and built in both constructors, so every
     * container method can delegate to it.
     */
    private final OrderableContainerBehavior<Attractor> behavior;

    /**
     * Passes the name up first, then builds the container behavior bound to this instance.
     */
    public AbstractAreaMarkup(String name) {
        super(name);
        behavior = new OrderableContainerBehavior<>(this);
    }

    public AbstractAreaMarkup() {
        behavior = new OrderableContainerBehavior<>(this);
    }

    /**
     * Returns a new property source wrapping this markup on each call.
     */
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new AbstractAreaMarkupPropertySource<>(this);
    }

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    /**
     * Fires "Line Color" with the previous and new values; no null check is made.
     */
    @Override
    public void setLineColor(Integer lineColor) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    /**
     * Because the change is reported under "Line Color", listeners of that name receive both color
     * changes and material changes.
     */
    @Override
    public void setLineMaterial(MaterialEnum lineMaterial) {
        MaterialEnum oldLineMaterial = this.lineMaterial;
        this.lineMaterial = lineMaterial;
        firePropertyChange("Line Color", oldLineMaterial, this.lineMaterial);
    }

    @Override
    public String getLineColorCode() {
        return formatOutputCode(lineColorCode);
    }

    /**
     * Stores the formatInputCode form of the argument and fires with the old and new stored forms,
     * not with the raw argument.
     */
    @Override
    public void setLineColorCode(String lineColorCode) {
        String oldLineColorCode = this.lineColorCode;
        this.lineColorCode = formatInputCode(lineColorCode);
        firePropertyChange("Line Color Code", oldLineColorCode, this.lineColorCode);
    }

    public double getLineWidth() {
        return lineWidth;
    }

    /**
     * A negative width throws IllegalArgumentException before any state changes. For example, -0.5
     * is rejected, while 0 is stored and fired as "Line Width".
     */
    public void setLineWidth(double lineWidth) {
        if (lineWidth < 0) {
            throw new IllegalArgumentException("Incorrect line width: " + lineWidth);
        }
        double oldLineWidth = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChange("Line Width", oldLineWidth, lineWidth);
    }

    public String getLineWidthCode() {
        return formatOutputCode(lineWidthCode);
    }

    /**
     * Same store-and-fire pattern as setLineColorCode, under "Line Width Code".
     */
    public void setLineWidthCode(String lineWidthCode) {
        String oldLineWidthCode = this.lineWidthCode;
        this.lineWidthCode = formatInputCode(lineWidthCode);
        firePropertyChange("Line Width Code", oldLineWidthCode, this.lineWidthCode);
    }

    @Override
    public Integer getFillColor() {
        return fillColor;
    }

    /**
     * Fires "Fill Color"; passing null returns the fill color to its initial unset state.
     */
    @Override
    public void setFillColor(Integer fillColor) {
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, this.fillColor);
    }

    @Override
    public String getFillColorCode() {
        return formatOutputCode(fillColorCode);
    }

    @Override
    public void setFillColorCode(String fillColorCode) {
        String oldFillColorCode = this.fillColorCode;
        this.fillColorCode = formatInputCode(fillColorCode);
        firePropertyChange("Fill Color Code", oldFillColorCode, this.fillColorCode);
    }

    @Override
    public MaterialEnum getFillMaterial() {
        return fillMaterial;
    }

    /**
     * Reports the material change under "Fill Color" rather than under its own property name.
     */
    @Override
    public void setFillMaterial(MaterialEnum fillMaterial) {
        MaterialEnum oldFillMaterial = this.fillMaterial;
        this.fillMaterial = fillMaterial;
        firePropertyChange("Fill Color", oldFillMaterial, this.fillMaterial);
    }

    /**
     * Returns the line style.
     *
     * @return the line style
     */
    public EnumLineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * Defines the line style.
     *
     * @param lineStyle EnumLineStyle
     */
    public void setLineStyle(EnumLineStyle lineStyle) {
        EnumLineStyle oldStyle = this.lineStyle;
        this.lineStyle = lineStyle;
        firePropertyChange("Line Style", oldStyle, this.lineStyle);
    }

    public String getLineStyleCode() {
        return formatOutputCode(lineStyleCode);
    }

    public void setLineStyleCode(String lineStyleCode) {
        String old = this.lineStyleCode;
        this.lineStyleCode = formatInputCode(lineStyleCode);
        firePropertyChange("Line Style Code", old, this.lineStyleCode);
    }

    /**
     * A null connection throws NullPointerException first. Otherwise this markup becomes the
     * target; the cast throws ClassCastException if the concrete subclass does not implement
     * IConnectable.
     */
    public void addIncomingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setTarget((IConnectable) this);
    }

    public void addOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setSource((IConnectable) this);
    }

    /**
     * Clears the connection's target without checking that it currently points at this markup.
     */
    public void removeIncomingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setTarget(null);
    }

    /**
     * Clears the connection's source, again without checking that the source is this markup.
     */
    public void removeOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setSource(null);
    }

    /**
     * Starts from super.clone, then adds a clone of each of this element's children to the copy
     * through addModelElement, so attractors are duplicated rather than shared. A non-null slope
     * on the copy is reparented, so it does not point back at the original.
     */
    @Override
    public AbstractAreaMarkup clone() {
        AbstractAreaMarkup abstractAreaMarkup = (AbstractAreaMarkup) super.clone();
        for (AbstractModelElement child : behavior.getChildren()) {
            abstractAreaMarkup.addModelElement(child.clone());
        }
        if (abstractAreaMarkup.getSlope() != null) {
            abstractAreaMarkup.getSlope().setParent(abstractAreaMarkup);
        }
        return abstractAreaMarkup;
    }

    /**
     * Goes through addModelElement, so attractors land in the same behavior list as any other
     * child.
     */
    @Override
    public void addAttractor(Attractor attractor) {
        addModelElement(attractor);
    }

    @Override
    public boolean removeAttractor(Attractor attractor) {
        return removeModelElement(attractor);
    }

    /**
     * Returns the behavior's child list directly; getChildren, getAnimationLayerElements and
     * getTreeChildren all read that same list.
     */
    @Override
    public Collection<Attractor> getAttractors() {
        return behavior.getChildren();
    }

    // Containers behavior
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return behavior.getChildren();
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        behavior.addModelElement(element);
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        return behavior.removeModelElement(element);
    }

    @Override
    public String getFreeElementName(String name) {
        return behavior.getFreeElementName(name);
    }

    @Override
    public List<String> getFreeElementNames(String base, int count) {
        return behavior.getFreeElementNames(base, count);
    }

    /**
     * Only Attractor instances are accepted as children, and every other element is refused.
     */
    @Override
    public boolean acceptAsChild(AbstractModelElement element) {
        return element instanceof Attractor;
    }

    @Override
    public AbstractModelElement getFollowingElement(AbstractModelElement element) {
        return behavior.getFollowingElement(element);
    }

    @Override
    public void insertBefore(AbstractModelElement object, AbstractModelElement targetObject) {
        behavior.insertBefore(object, targetObject);
    }

    @Override
    public void moveBefore(AbstractModelElement object, AbstractModelElement targetObject) {
        behavior.moveBefore(object, targetObject);
    }

    @Override
    public List<Attractor> getAnimationLayerElements() {
        return behavior.getChildren();
    }

    /**
     * Copies the children into a new array on each call, so changing the array does not change the
     * container.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return behavior.getChildren().toArray(new ITreeNode[]{});
    }

    public AttractorsLayoutEnum getAttractorsLayout() {
        return attractorsLayout;
    }

    /**
     * Fires "Attractors Layout"; the qualified AbstractAreaMarkup.this refers to the same object
     * as this here.
     */
    public void setAttractorsLayout(AttractorsLayoutEnum attractorsLayout) {
        AttractorsLayoutEnum oldAttractorsLayout = AbstractAreaMarkup.this.attractorsLayout;
        AbstractAreaMarkup.this.attractorsLayout = attractorsLayout;
        firePropertyChange("Attractors Layout", oldAttractorsLayout, attractorsLayout);
    }

    /**
     * Returns the parent only when it is a Network; any other parent, or no parent, gives null.
     */
    public Network getNetwork() {
        return getParent() instanceof Network ? (Network) getParent() : null;
    }

    public boolean isSloped() {
        return sloped;
    }

    /**
     * The old value is boxed as a Boolean, then "Sloped" is fired with the old and new values.
     */
    public void setSloped(boolean sloped) {
        Boolean oldSloped = this.sloped;
        this.sloped = sloped;
        firePropertyChange("Sloped", oldSloped, this.sloped);
    }

    public Slope getSlope() {
        return slope;
    }

    /**
     * Sets the field and reparents a non-null slope to this markup. No property change is fired,
     * and passing null leaves the old slope's parent as it was.
     */
    public void setSlope(Slope slope) {
        this.slope = slope;
        if (slope != null) {
            slope.setParent(this);
        }
    }
}
