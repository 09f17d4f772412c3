/*
 * Models one dimension of a model's arrays. A dimension is either standalone, owning its own list
 * of items or a numeric range string, or a sub-dimension that points to a super dimension and
 * selects some of that dimension's items through references. Every setter and list mutator fires a
 * property change named after the matching @Property, and DimensionManager reacts to those events,
 * for example by pushing a type change down or removing stale item references in sub-dimensions.
 * Tree navigation is computed from the model: sub-dimensions are found by scanning every dimension
 * of the model for a super reference to this one. Generated code for all dimensions lives in one
 * shared HyperArrays resource.
 */
package com.miremex.objectmodel.elements.dimension;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.references.DimensionItemReference;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.NotEngineClass;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.Nullable;

@NotEngineClass
@Name(typeName = ModelElementType.DIMENSION)
public class Dimension extends AbstractModelElement implements IGeneratable,
        IReadContainer, IClassReferencable {

    public static final String HYPER_ARRAYS_CLASS_NAME = "HyperArrays";
    /**
     * getJavaResource looks up this same file name for every dimension, so all dimensions of a
     * model block share one generated file.
     */
    public static final String HYPER_ARRAYS_JAVA_FILE = HYPER_ARRAYS_CLASS_NAME + ".java";

    /**
     * Null means a top-level dimension; isSubDimension, getTreeParent and isResolved all branch on
     * it. The property names used in these annotations are also the event names the setters fire,
     * so the two must be kept in step.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.SUB_DIMENSION_COMBO)
    @Label(value = LabelsRepo.SUB_DIMENSION_OF)
    @Disable(ruleConditions = {
            @RuleCondition(propertyNames = "Super Dimension", rules = RuleEnum.ANOTHER_DIMENSION_EXISTS)})
    @Reference(referenceClasses = Dimension.class)
    @Property("Super Dimension")
    private @Nullable DimensionReference superDimensionReference = null;

    /**
     * Defaults to enumeration. The UI disables this field under the SUPER_DIMENSION_NOT_NULL rule
     * and marks it as inherited from the super dimension; DimensionManager copies type changes
     * down to sub-dimensions.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.DIMENSION_TYPE_RADIO)
    @Label(value = LabelsRepo.DEFINE_AS)
    @TopAdjacent(value = "Super Dimension")
    @Disable(ruleConditions = {@RuleCondition(propertyNames = "Super Dimension", rules = RuleEnum.SUPER_DIMENSION_NOT_NULL)})
    @Indication(propertyNames = "Super Dimension", status = StatusEnum.DIMENSION_TYPE_INHERITED)
    @Property("Dimension Type")
    private DimensionTypeEnum type = DimensionTypeEnum.enumeration;

    /**
     * Owned items: adding one sets its parent to this dimension, and removing one clears it. The
     * editor hides this field for the range type and under the SUPER_DIMENSION_NOT_NULL rule on
     * the super dimension.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.DIMENSION_ITEMS_TABLE)
    @Label(value = LabelsRepo.SPECIFY_ELEMENTS)
    @TopAdjacent(value = "Dimension Type")
    @OneElementSelection
    @NoReport
    @Hide(conditions = {@Condition(propertyName = "Dimension Type", values = HideDisableValue.DIMENSION_TYPE_RANGE)}
            , ruleConditions = {@RuleCondition(propertyNames = "Super Dimension", rules = RuleEnum.SUPER_DIMENSION_NOT_NULL)})
    @Property("Dimension Items")
    private List<DimensionItem> items = new ArrayList<DimensionItem>();

    /**
     * Unlike items, these references are not reparented and duplicates are not checked. When this
     * is a sub-dimension, isResolved requires every entry to resolve.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.SUPER_DIMENSION_ITEM_REFERENCES_TABLE)
    @Label(value = LabelsRepo.SELECT_ELEMENTS)
    @TopAdjacent(value = "Dimension Items")
    @Reference(referenceClasses = DimensionItem.class, listOfReferences = true)
    @Hide(conditions = {@Condition(propertyName = "Dimension Type", values = HideDisableValue.DIMENSION_TYPE_RANGE)}
            , ruleConditions = {@RuleCondition(propertyNames = "Super Dimension", rules = RuleEnum.SUPER_DIMENSION_NULL)})
    @Dependency(value = "Super Dimension")
    @OneElementSelection
    @Property("Super Dimension Item Reference")
    private List<DimensionItemReference> superDimensionItemReferences = new ArrayList<DimensionItemReference>();

    /**
     * Free-text range such as "2-4, 9", expanded by DimensionManager.getParsedRange and shown only
     * for the range type. It starts empty, which parses to no elements.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(value = LabelsRepo.RANGE)
    @TopAdjacent(value = "Super Dimension Item Reference")
    @Hide(conditions = {@Condition(propertyName = "Dimension Type", values = HideDisableValue.DIMENSION_TYPE_ENUMERATION)})
    @Property("Dimension range")
    private String range = "";

    public Dimension() {
    }

    public Dimension(String name) {
        super(name);
    }

    /**
     * Inserts at index, throwing IndexOutOfBoundsException outside 0..size, and adopts the item.
     * An item already present by equals is not added again; the attempt is only logged, so no
     * event fires.
     */
    public void addItem(int index, DimensionItem item) {
        if (!items.contains(item)) {
            items.add(index, item);
            item.setParent(this);
            firePropertyChange("Child added", null, item);
        } else {
            ErrorHandlingUtils.log(MessageFormat.format("Dimension.addItem(): trying to add exising item \"{0}\" to dimension \"{1}\"", item, this));
        }
    }

    public void addItem(DimensionItem item) {
        addItem(items.size(), item);
    }

    /**
     * Null is rejected up front. The "Child removed" event carries the item as its old value,
     * which DimensionManager uses to drop references to it from sub-dimensions. Removing an absent
     * item is only logged.
     */
    public void removeItem(DimensionItem element) {
        Objects.requireNonNull(element);
        if (items.remove(element)) {
            element.setParent(null);
            firePropertyChange("Child removed", element, null);
        } else {
            ErrorHandlingUtils.log(MessageFormat
                    .format("Dimension.removeItem(): trying to remove non-exising item \"{0}\" from dimension \"{1}\"",
                            element, this));
        }
    }

    /**
     * Fetches the item before removing it so it can still be detached and reported in the event.
     * An invalid index throws before anything changes.
     */
    public void removeItem(int index) {
        DimensionItem item = items.get(index);
        items.remove(index);
        item.setParent(null);
        firePropertyChange("Child removed", item, null);
    }

    public List<DimensionItem> getItems() {
        return items;
    }

    /**
     * Detaches every old item before adopting the new ones, so an item present in both lists ends
     * up with this dimension as its parent. The given list itself becomes the backing list, so
     * later edits made directly to it bypass addItem and fire no events.
     */
    public void setItems(List<DimensionItem> items) {
        for (DimensionItem item : this.items) {
            item.setParent(null);
        }
        List<DimensionItem> oldItems = this.items;
        this.items = items;
        for (DimensionItem item : items) {
            item.setParent(this);
        }
        firePropertyChange("Dimension Items", oldItems, items);
    }

    public DimensionItem getItem(int index) {
        return items.get(index);
    }

    public int indexOfItem(DimensionItem e) {
        return items.indexOf(e);
    }

    public int getItemCount() {
        return items.size();
    }


    /**
     * Fires with the whole list as the new value rather than the single item, and does not check
     * for duplicates.
     */
    public void addSuperDimensionItemReference(int index, DimensionItemReference item) {
        superDimensionItemReferences.add(index, item);
        firePropertyChange("Super Dimension Item Reference", null, superDimensionItemReferences);
    }

    public void addSuperDimensionItemReference(DimensionItemReference item) {
        addSuperDimensionItemReference(superDimensionItemReferences.size(), item);
    }

    /**
     * The "Child removed" event fires only when the reference was present. DimensionManager then
     * resolves the reference to its item and removes matching references from this dimension's own
     * sub-dimensions.
     */
    public void removeSuperDimensionItemReference(DimensionItemReference ref) {
        if (ref == null) {
            throw new IllegalArgumentException("Item reference must be not null");
        }
        if (superDimensionItemReferences.remove(ref)) {
            firePropertyChange("Child removed", ref, null);
        }
    }

    /**
     * Reads the reference before removing it so the event can carry it.
     * DimensionManager.removeMatchingItemReferences calls this for each affected sub-dimension.
     */
    public void removeSuperDimensionItemReference(int index) {
        DimensionItemReference ref = superDimensionItemReferences.get(index);
        superDimensionItemReferences.remove(index);
        firePropertyChange("Child removed", ref, null);
    }

    /**
     * Stores the given list without copying it. Parents are left untouched because references are
     * not owned.
     */
    public void setSuperDimensionItemReferences(List<DimensionItemReference> references) {
        List<DimensionItemReference> oldSuperDimensionItemReferences = this.superDimensionItemReferences;
        this.superDimensionItemReferences = references;
        firePropertyChange("Super Dimension Item Reference", oldSuperDimensionItemReferences,
                superDimensionItemReferences);
    }

    /**
     * Reports a replacement as the removal of the old reference, when one was stored, followed by
     * the addition of the new one, so listeners see both halves.
     */
    public void setSuperDimensionItemReference(int index, DimensionItemReference element) {
        DimensionItemReference oldElement = superDimensionItemReferences.set(index, element);
        if (oldElement != null) {
            firePropertyChange("Child removed", oldElement, null);
        }
        firePropertyChange("Child added", null, element);
    }

    public List<DimensionItemReference> getSuperDimensionItemReferences() {
        return superDimensionItemReferences;
    }

    public DimensionItemReference getSuperDimensionItemReference(int index) {
        return superDimensionItemReferences.get(index);
    }

    public int indexOfSuperDimensionItemReference(DimensionItemReference e) {
        return superDimensionItemReferences.indexOf(e);
    }

    public int getSuperDimensionItemReferenceCount() {
        return superDimensionItemReferences.size();
    }

    /**
     * Returns null when the dimension is not attached to a model. Otherwise it resolves to the
     * shared HyperArrays.java resource of the given block.
     */
    @Override
    public JavaResource getJavaResource(int modelBlockIndex) {
        Model m = getModel();
        if (m == null) return null;
        return m.getJavaResource(HYPER_ARRAYS_JAVA_FILE, modelBlockIndex);
    }

    @Override
    public void recreateJavaResources() {
    }

    /**
     * Computes sub-dimensions on demand by scanning all dimensions of the model and keeping those
     * whose resolved super reference points here. Outside a model it returns an empty array. The
     * result is built as a Dimension[], which lets DimensionManager cast it back to Dimension[].
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        Model m = getModel();
        Collection<Dimension> superDimensions = new ArrayList<Dimension>();
        if (m != null) {
            for (Dimension other : m.getDimensions()) {
                DimensionReference otherRef = other.getSuperDimensionReference();
                if (otherRef != null && otherRef.isResolved() && otherRef.referencesTo(this)) {
                    superDimensions.add(other);
                }
            }
        }
        return superDimensions.toArray(new Dimension[superDimensions.size()]);
    }

    /**
     * A sub-dimension sits under its super dimension in the tree, and a top-level one sits under
     * the model's dimensions group. The top-level case assumes the parent is a Model; a detached
     * top-level dimension returns null.
     */
    @Override
    public ITreeNode getTreeParent() {
        if (isSubDimension()) {
            return superDimensionReference.getElement();
        } else {
            AbstractModelElement parent = getParent();
            if (parent != null) {
                return ((Model) parent).getDimensionsGroup();
            }
            return null;
        }
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        String oldRange = this.range;
        this.range = range;
        firePropertyChange("Dimension range", oldRange, this.range);
    }

    public @Nullable DimensionReference getSuperDimensionReference() {
        return superDimensionReference;
    }

    /**
     * Fires "Super Dimension"; for a non-null value, DimensionManager rebuilds custom expression
     * coordinates across the model.
     */
    public void setSuperDimensionReference(DimensionReference dimensionReference) {
        DimensionReference oldReference = this.superDimensionReference;
        this.superDimensionReference = dimensionReference;
        firePropertyChange("Super Dimension", oldReference, dimensionReference);
    }

    public DimensionTypeEnum getType() {
        return type;
    }

    /**
     * Fires two events in this order: "Super Dimension" with null, then "Dimension Type".
     */
    public void setType(DimensionTypeEnum type) {
        setSuperDimensionReference(null); // a dimension given its own type is no longer a sub-dimension
        DimensionTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChange("Dimension Type", oldType, this.type);
    }

    /**
     * Changes only the type and keeps any super reference. DimensionManager uses this to push a
     * type down to sub-dimensions, because setType would detach them.
     */
    public void changeType(DimensionTypeEnum type) {
        DimensionTypeEnum oldType = this.type;
        this.type = type;
        firePropertyChange("Dimension Type", oldType, this.type);
    }

    public boolean isSubDimension() {
        return superDimensionReference != null;
    }

    /**
     * Assumes the parent implements IModule; otherwise the cast throws ClassCastException.
     */
    @Override
    public IModule getPackageReferencableParent() {
        return (IModule) getParent();
    }

    /**
     * Returns the live items list, so changes made through it fire no events.
     */
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        return getItems();
    }

    /**
     * A top-level dimension always counts as resolved. A sub-dimension needs its super reference
     * and every selected item reference to resolve, and the check stops at the first one that does
     * not.
     */
    public boolean isResolved() {
        if (isSubDimension()) {
            if (!superDimensionReference.isResolved()) {
                return false;
            }

            for (DimensionItemReference ref : superDimensionItemReferences) {
                if (!ref.isResolved()) {
                    return false;
                }
            }
        }
        return true;
    }

}
