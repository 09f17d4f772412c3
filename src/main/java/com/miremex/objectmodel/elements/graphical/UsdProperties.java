/*
 * Holds the USD settings of one model element and reports every change through that element. Each
 * field carries metadata annotations that give its section, widget, label, cloning and generation
 * flags, and the conditions under which it is hidden. Each setter stores the new value and then
 * calls firePropertyChange on the owner, with the same string the field declares in @Property. The
 * Hide conditions and TopAdjacent links refer to other properties by those strings, such as "Usd
 * binding type" and "Specify advanced settings". Renaming a @Property value therefore also
 * requires updating every annotation and event name that refers to it.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.UsdAttribute;
import com.miremex.objectmodel.elements.UsdBindingTypeEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

import java.util.ArrayList;
import java.util.List;

/**
 * The class contains USD related properties.
 * Defines all USD related properties.
 *
 */
public class UsdProperties {
    /**
     * Owning element through which every setter fires its change event; the constructor does not
     * check it, so a null owner makes each setter throw NullPointerException after the field has
     * already been assigned.
     */
    final private AbstractModelElement element;

    public UsdProperties(AbstractModelElement element) {
        this.element = element;
    }

    /*
     *  Properties for USD generation.
     */
    @Clone
    @Section(SectionName.OMNIVERSE_SECTION)
    @Widget(WidgetType.USD_LINK_TYPE_ENUM)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_LINK_TYPE)
    @Generate
    @Property("Usd binding type")
    private UsdBindingTypeEnum usdBindingType = UsdBindingTypeEnum.NO_LINK;
    public UsdBindingTypeEnum getUsdBindingType() {
        return usdBindingType;
    }
    /**
     * Other fields' Hide conditions read this value; the default NO_LINK matches the NO_LINK
     * condition listed on every other hidden field in the Omniverse section.
     */
    public void setUsdBindingType(UsdBindingTypeEnum newValue) {
        UsdBindingTypeEnum oldValue = this.usdBindingType;
        this.usdBindingType = newValue;
        element.firePropertyChange("Usd binding type", oldValue, this.usdBindingType);
    }

    /**
     * Has no accessors; it carries the separator widget, and the Usd Model and Usd Path fields
     * refer to it by its "FAKE1" name in their adjacency annotations.
     */
    @Section(value = SectionName.OMNIVERSE_SECTION)
    @Widget(value = WidgetType.SEPARATOR)
    @TopAdjacent(value = "Usd binding type")
    @Hide(conditions = @Condition(propertyName = "Usd binding type",
            values = HideDisableValue.USD_LINK_TYPE_NO_LINK
    ))
    @Property("FAKE1")
    private boolean fake1;

    /**
     * Its section is hidden for ActiveObjectClass, and the field is hidden when the binding type
     * is NEW_PRIM or NO_LINK. It is normally adjacent to "Usd Model", but for EmbeddedObject it is
     * adjacent to "FAKE1" instead, because that is the class whose section hides Usd Model.
     */
    @Clone
    @Section(value = SectionName.OMNIVERSE_SECTION,
            hideFor = ActiveObjectClass.class)
    @Hide(conditions = @Condition(propertyName = "Usd binding type",
            values = {HideDisableValue.USD_LINK_TYPE_NEW_PRIM, HideDisableValue.USD_LINK_TYPE_NO_LINK}
    ))
    @Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_PATH)
    @Generate
    @Property("Usd Path")
    @TopAdjacent(value = "Usd Model",customAdjacent = @CustomAdjacent(value = "FAKE1", classes = EmbeddedObject.class))
    private String usdPath = "";
    public String getUsdPath() {
        return usdPath;
    }
    public void setUsdPath(String newValue) {
        String oldValue = this.usdPath;
        this.usdPath = newValue;
        element.firePropertyChange("Usd Path", oldValue, this.usdPath);
    }

    /**
     * Mirrors Usd Path: its section is hidden for EmbeddedObject rather than ActiveObjectClass,
     * and it is hidden for EXISTING_PRIM rather than NEW_PRIM.
     */
    @Clone
    @Section(value = SectionName.OMNIVERSE_SECTION,
            hideFor = EmbeddedObject.class)
    @Hide(conditions = @Condition(propertyName = "Usd binding type",
            values = {HideDisableValue.USD_LINK_TYPE_EXISTING_PRIM, HideDisableValue.USD_LINK_TYPE_NO_LINK}
    ))
    @Widget(value = WidgetType.TEXT_EDITOR_USD_SCENE_PATH)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_MODEL)
    @Generate
    @Property("Usd Model")
    @TopAdjacent(value = "FAKE1")
    private String usdModel = "";
    public String getUsdModel() {
        return usdModel;
    }
    public void setUsdModel(String newValue) {
        String oldValue = this.usdModel;
        this.usdModel = newValue;
        element.firePropertyChange("Usd Model", oldValue, this.usdModel);
    }

    /**
     * Adjacent to "Usd Path", except for ActiveObjectClass, where Usd Path's section is hidden, so
     * the checkbox is placed next to "Usd Model".
     */
    @Clone
    @Section(value = SectionName.OMNIVERSE_SECTION)
    @Hide(conditions = @Condition(propertyName = "Usd binding type",
            values = HideDisableValue.USD_LINK_TYPE_NO_LINK
    ))
    @Widget(value = WidgetType.CHECKBOX)
    @TopAdjacent(value = "Usd Path", customAdjacent = @CustomAdjacent(value = "Usd Model", classes = ActiveObjectClass.class))
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.USD_ATTRIBUTES_AND_VARIANTS)
    @Generate
    @Property("Specify advanced settings")
    @OneElementSelection
    private boolean useAdvancedUsdSettings = false;
    public boolean isUseAdvancedUsdSettings() {
        return useAdvancedUsdSettings;
    }
    public void setUseAdvancedUsdSettings(boolean newValue) {
        Boolean oldValue = this.useAdvancedUsdSettings;
        this.useAdvancedUsdSettings = newValue;
        element.firePropertyChange("Specify advanced settings", oldValue, this.useAdvancedUsdSettings);
    }

    /**
     * Lists two Hide conditions: the advanced-settings checkbox being false, and the binding type
     * being NO_LINK.
     */
    @Clone
    @Section(value = SectionName.OMNIVERSE_SECTION)
    @Widget(value = WidgetType.USD_ATTRIBUTES_AND_VARIANTS)
    @TopAdjacent("Specify advanced settings")
    @Hide(conditions = {
            @Condition(propertyName="Specify advanced settings", values = HideDisableValue.BOOLEAN_FALSE),
            @Condition(propertyName = "Usd binding type", values = HideDisableValue.USD_LINK_TYPE_NO_LINK)})
    @Dependency({"Attributes and variants"})
    @Generate
    @Property("Attributes and variants")
    @OneElementSelection
    private List<UsdAttribute> usdAttributesAndVariants = new ArrayList<>();
    /**
     * Returns the live list rather than a copy, so adding items to it directly sets no parent and
     * fires no event.
     */
    public List<UsdAttribute> getUsdAttributesAndVariants() {
        return this.usdAttributesAndVariants;
    }
    /**
     * The old value is the previous list object itself. A null argument is stored first and then
     * throws NullPointerException in the loop, so no event is fired.
     */
    public void setUsdAttributesAndVariants(List<UsdAttribute> newValue) {
        List oldValue = this.usdAttributesAndVariants;
        this.usdAttributesAndVariants = newValue;
        // Re-parents every attribute in the new list to the owning element before the event fires,
        // so listeners see attributes that already point to their owner.
        for (UsdAttribute usdAttribute : this.usdAttributesAndVariants) {
            usdAttribute.setParent(element);
        }
        element.firePropertyChange("Attributes and variants", oldValue, this.usdAttributesAndVariants);
    }

    /**
     * Unlike the fields above, it has no section, widget or hide metadata, only cloning,
     * generation and its property name; its default is true.
     */
    @Clone
    @Generate
    @Property("Usd instanceable")
    private boolean usdInstanceable = true;
    public boolean isUsdInstanceable() {
        return usdInstanceable;
    }
    public void setUsdInstanceable(boolean newValue) {
        Boolean oldValue = this.usdInstanceable;
        this.usdInstanceable = newValue;
        element.firePropertyChange("Usd instanceable", oldValue, this.usdInstanceable);
    }

    @Clone
    @Generate
    @Property("Usd cache size")
    private int usdCacheSize = 100;
    public int getUsdCacheSize() {
        return usdCacheSize;
    }
    /**
     * Accepts any int, including zero or negative values, with no range check; the default is 100.
     */
    public void setUsdCacheSize(int newValue) {
        Integer oldValue = this.usdCacheSize;
        this.usdCacheSize = newValue;
        element.firePropertyChange("Usd cache size", oldValue, this.usdCacheSize);
    }

}
