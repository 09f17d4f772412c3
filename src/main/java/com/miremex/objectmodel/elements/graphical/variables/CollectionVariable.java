/*
 * Describes a collection-typed variable: the java.util class to use, its element or key class, a
 * value class for maps, initializer code, access level, and the static and snapshot flags. Each of
 * these is tied to an editor widget through annotations. The class-name setters normalise input
 * with formatInputCode and fire a property change, while the initializer is a code value replaced
 * through ModelUtilities.processCodeValueChange. As a container, its children are the model
 * elements gathered from the initializer code. Its parent serves as its class-reference owner, and
 * in the tree it is a leaf placed under the parent container's collection group.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@NotEngineClass
@Name(typeName = ModelElementType.COLLECTION_VARIABLE)
public class CollectionVariable extends Variable implements IReadContainer, IItemReferencable {
    /**
     * Package shared by every simple name in the list below; for example, this prefix plus
     * ArrayList gives java.util.ArrayList.
     */
    public static final String JAVA_COLLECTIONS_PACKAGE_PREFIX = "java.util.";
    /**
     * Two list, two set and two map classes. Arrays.asList returns a fixed-size list, so calling
     * add or remove on it throws UnsupportedOperationException.
     */
    public static final List<String> BASE_JAVA_COLLECTIONS_SIMPLE =
            Arrays.asList("ArrayList", "LinkedList", "LinkedHashSet", "TreeSet", "TreeMap", "LinkedHashMap");

    public CollectionVariable() {
    }

    public CollectionVariable(String name) {
        super(name);
    }

    // @formatter:off
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.ACCESS_COMBO)
    @Label(LabelsRepo.ACCESS)
    @Property("Access Type")
    private AccessTypeEnum accessType = AccessTypeEnum.publicAccess;

    /**
     * Stored as a simple class name, ArrayList by default. Element Class depends on it, and it
     * drives the hide rules for Value Element Class and the initializer.
     */
    @Clone
    @CodeField(CodeKind.UNKNOWN)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.COLLECTION_COMBO)
    @Label(LabelsRepo.COLLECTION_CLASS)
    @Generate
    @Property("Collection Class")
    private String collectionClass = "ArrayList";

    /**
     * The dual label lets the editor present this field as a key class instead of an element
     * class. It is declared dependent on Collection Class and defaults to Object.
     */
    @Clone
    @CodeField(CodeKind.UNKNOWN)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.COLLECTION_KEY_OR_ELEMENT_CLASS_COMBO)
    @Label(value = LabelsRepo.ELEMENTS_CLASS, dualLabel = LabelsRepo.KEY_ELEMENTS_CLASS)
    @TopAdjacent("Collection Class")
    @Dependency("Collection Class")
    @Generate
    @Property("Element Class")
    private String elementClass = "Object";

    /**
     * Hidden according to the MAP_VALUE rule evaluated on Collection Class; defaults to String.
     */
    @Clone
    @CodeField(CodeKind.UNKNOWN)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
    @Label(LabelsRepo.VALUE_ELEMENT_CLASS)
    @TopAdjacent("Element Class")
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Collection Class", rules = RuleEnum.MAP_VALUE))
    @Generate
    @Property("Value Element Class")
    private String valueElementClass = "String";

    /**
     * The default initializer is the code value "{}", owned by this variable, and it is hidden
     * according to the COLLECTION_INITIALIZABLE rule. The property name here, the dualWith target
     * and the name fired by setInitializerCode must all match character for character.
     */
    @Clone
    @CodeField(CodeKind.UNKNOWN)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.ADD_TO_COLLECTION_EDITOR, dualWith = "Colleciton Initializer Code")
    @Label(LabelsRepo.COLLECTION_INITIALIZER_CODE)
    @TopAdjacent("Value Element Class")
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Collection Class", rules = RuleEnum.COLLECTION_INITIALIZABLE))
    @OneElementSelection
    @Property("Colleciton Initializer Code")
    private ICodeValue initializerCode = new CodeValue("{}", this);

    /**
     * Shown only under the expert-mode rule. When true, it disables Save In Snapshot in the
     * editor.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("Save In Snapshot")
    @Label(LabelsRepo.STATIC)
    @Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
    @Generate
    @Property("Static")
    private boolean staticVariable = false;


    /**
     * Defaults to true and is disabled in the editor while Static is true.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.SAVE_IN_SNAPSHOT_CHECKBOX)
    @TopAdjacent("Access Type")
    @Disable(conditions = @Condition(propertyName = "Static", values = HideDisableValue.BOOLEAN_TRUE))
    @Label(LabelsRepo.SAVE_IN_SNAPSHOT)
    @Generate
    @Property("Save In Snapshot")
    private boolean saveInSnapshot = true;
    // @formatter:on

    public AccessTypeEnum getAccessType() {
        return accessType;
    }

    public void setAccessType(AccessTypeEnum accessType) {
        AccessTypeEnum oldAccessType = this.accessType;
        this.accessType = accessType;
        firePropertyChange("Access Type", oldAccessType, accessType);
    }

    public String getCollectionClass() {
        return collectionClass;
    }

    public void setCollectionClass(String value) {
        String collectionClass = this.collectionClass;
        this.collectionClass = formatInputCode(value);
        firePropertyChange("Collection Class", collectionClass, value);
    }

    public String getElementClass() {
        return elementClass;
    }

    public void setElementClass(String value) {
        String elementClass = this.elementClass;
        this.elementClass = formatInputCode(value);
        firePropertyChange("Element Class", elementClass, value);
    }

    public String getValueElementClass() {
        return valueElementClass;
    }

    public void setValueElementClass(String value) {
        String valueElementClass = this.valueElementClass;
        this.valueElementClass = formatInputCode(value);
        firePropertyChange("Value Element Class", valueElementClass, value);
    }

    public ICodeValue getInitializerCode() {
        return initializerCode;
    }

    public void setInitializerCode(ICodeValue value) {
        // Java evaluates arguments left to right, so the old initializer is read as the second
        // argument before the assignment inside the third argument replaces it.
        // processCodeValueChange builds the resulting code value from the old value, the new value
        // and this owner.
        firePropertyChange("Colleciton Initializer Code", initializerCode,
                initializerCode = ModelUtilities.processCodeValueChange(initializerCode, value, this));
    }

    public boolean isStaticVariable() {
        return staticVariable;
    }

    public void setStaticVariable(boolean staticVariable) {
        Boolean oldValue = this.staticVariable;
        this.staticVariable = staticVariable;
        firePropertyChange("Static", oldValue, staticVariable);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // Without a parent there is no tree parent. A parent that is not an
        // AbstractContainerElement causes a ClassCastException.
        final AbstractModelElement parent = getParent();
        if (parent != null) {
            final AbstractContainerElement parentClass = (AbstractContainerElement) parent;
            return parentClass.getCollectionGroup();
        }
        return null;
    }

    @Override
    public void setPublicFlag(boolean publicFlag) {
    }

    @Override
    public boolean isPublicFlag() {
        return false;
    }


    public boolean isSaveInSnapshot() {
        return saveInSnapshot;
    }

    public void setSaveInSnapshot(boolean saveInSnapshot) {
        Boolean oldValue = this.saveInSnapshot;
        this.saveInSnapshot = saveInSnapshot;
        firePropertyChange("Save In Snapshot", oldValue, saveInSnapshot);
    }

    @Override
    public IClassReferencable getClassReferencableParent() {
        // The cast requires the parent to implement IClassReferencable; a null parent yields null.
        return (IClassReferencable) getParent();
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // Children are computed on each call by ModelUtilities.getAmeCodeValues from the current
        // initializer code, so replacing the initializer changes what this container reports.
        return ModelUtilities.getAmeCodeValues(getInitializerCode());
    }

}
