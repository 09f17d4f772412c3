/*
 * Holds the physical length, width and height of a model element as unit-bearing code values and
 * exposes them as property-sheet entries. Each setter passes the current and new value through
 * ModelUtilities.processCodeValueChange with the owning element, stores the result, and then fires
 * the change on that element rather than on this object, so the element's listeners see dimension
 * edits. The annotation strings tie the fields together: each @Property name is reused as the
 * event name in its setter, and the length and width names also serve as @TopAdjacent anchors.
 * Renaming one therefore means changing every copy.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.DefaultValue;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.CloneSupport;

public class DimensionProperties implements Cloneable {

    /**
     * The element is kept for the object's whole life. All three setters call firePropertyChange
     * on it, so it has to be non-null before any setter runs.
     */
    public DimensionProperties(AbstractModelElement element) {
        this.element = element;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Object clone() {
        // The copy is bound to the same element, not a copy of it, so changes made through the
        // clone fire events on the original owner. This instance and the copy are then handed to
        // CloneSupport.cloneFields to fill in the copy's fields.
        DimensionProperties dp = new DimensionProperties(element);
        CloneSupport.cloneFields(this, dp);
        return dp;
    }

    // Size section
    @Clone
    @CodeField
    @Section(SectionName.DIMENSIONS_AND_MOVEMENT_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_UNIT_STATIC_WIDGET)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LENGTH)
    @Hide(customCondition = {@CustomCondition(classes = EmbeddedObject.class, ruleConditions = @RuleCondition(propertyNames = "EO_AOC_REFERENCE", rules = RuleEnum.EO_DIMENSIONS)),
            @CustomCondition(classes = ActiveObjectClass.class, ruleConditions = @RuleCondition(propertyNames = "Flowcharts Usage", rules = RuleEnum.AOC_DIMENSIONS)),
    })
    @Property("Physical length")
    @DefaultValue(classes = EmbeddedObject.class)
    private ICodeUnitValue<?, LengthUnits> length;

    /**
     * Sits directly under length through the "Physical length" anchor and is hidden by the same
     * two class-specific rules as length and height, so the three dimensions appear and disappear
     * together.
     */
    @Clone
    @CodeField
    @Section(SectionName.DIMENSIONS_AND_MOVEMENT_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_UNIT_STATIC_WIDGET)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.WIDTH)
    @TopAdjacent("Physical length")
    @Hide(customCondition = {@CustomCondition(classes = EmbeddedObject.class, ruleConditions = @RuleCondition(propertyNames = "EO_AOC_REFERENCE", rules = RuleEnum.EO_DIMENSIONS)),
            @CustomCondition(classes = ActiveObjectClass.class, ruleConditions = @RuleCondition(propertyNames = "Flowcharts Usage", rules = RuleEnum.AOC_DIMENSIONS)),
    })
    @Property("Physical width")
    @DefaultValue(classes = EmbeddedObject.class)
    private ICodeUnitValue<?, LengthUnits> width;

    @Clone
    @CodeField
    @Section(SectionName.DIMENSIONS_AND_MOVEMENT_SECTION)
    @Widget(WidgetType.DATABASE_QUERY_UNIT_STATIC_WIDGET)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.HEIGHT)
    @TopAdjacent("Physical width")
    @Hide(customCondition = {@CustomCondition(classes = EmbeddedObject.class, ruleConditions = @RuleCondition(propertyNames = "EO_AOC_REFERENCE", rules = RuleEnum.EO_DIMENSIONS)),
            @CustomCondition(classes = ActiveObjectClass.class, ruleConditions = @RuleCondition(propertyNames = "Flowcharts Usage", rules = RuleEnum.AOC_DIMENSIONS)),
    })
    @Property("Physical height")
    @DefaultValue(classes = EmbeddedObject.class)
    private ICodeUnitValue<?, LengthUnits> height;

    public ICodeUnitValue<?, LengthUnits> getLength() {
        return length;
    }

    public void setLength(ICodeUnitValue<?, LengthUnits> length) {
        ICodeUnitValue<?, LengthUnits> old = this.length;
        // The stored value is whatever processCodeValueChange returns, not necessarily the
        // argument itself. The event reports that stored value alongside the previous one captured
        // in old.
        this.length = ModelUtilities.processCodeValueChange(this.length, length, element);
        element.firePropertyChange("Physical length", old, this.length);
    }

    public ICodeUnitValue<?, LengthUnits> getWidth() {
        return width;
    }

    public void setWidth(ICodeUnitValue<?, LengthUnits> width) {
        ICodeUnitValue<?, LengthUnits> old = this.width;
        this.width = ModelUtilities.processCodeValueChange(this.width, width, element);
        element.firePropertyChange("Physical width", old, this.width);
    }

    public ICodeUnitValue<?, LengthUnits> getHeight() {
        return height;
    }

    public void setHeight(ICodeUnitValue<?, LengthUnits> height) {
        ICodeUnitValue<?, LengthUnits> old = this.height;
        this.height = ModelUtilities.processCodeValueChange(this.height, height, element);
        element.firePropertyChange("Physical height", old, this.height);
    }

    /**
     * Shared with any clone made by clone(), and the target of every change event fired here.
     */
    private final AbstractModelElement element;
}
