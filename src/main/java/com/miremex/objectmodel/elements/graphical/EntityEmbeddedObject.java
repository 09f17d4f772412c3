/*
 * Models an embedded object that belongs to an entity code value and is set up in its constructor
 * to be replicated and loaded from the database. It reports itself as synthetic and returns null
 * for both its class-referencable parent and its tree parent. The database table used for mapping
 * is found by climbing the parent chain, so the object only works once it sits inside that full
 * chain.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(internalTypeName = true)
public class EntityEmbeddedObject extends EmbeddedObject {

    /**
     * Holds no model data of its own; it places a create-type link widget next to the
     * EO_AOC_REFERENCE property, hidden once that property meets the AGENT_TYPE_DEFINED rule or
     * when the parent is an experiment.
     */
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.CREATE_AGENT_TYPE_LINK)
    @com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.CREATE_CUSTOM_TYPE)
    @TopAdjacent("EO_AOC_REFERENCE")
    @Hide(ruleConditions = {
            @RuleCondition(propertyNames = "EO_AOC_REFERENCE", rules = RuleEnum.AGENT_TYPE_DEFINED),
            @RuleCondition(rules = RuleEnum.PARENT_IS_EXPERIMENT)
    })
    @Property("FAKE")
    private boolean fake;

    public EntityEmbeddedObject() {
        setName("abcde");
        setReplicatedFlag(true);
        setInitializationType(EmbeddedObjectInitializationType.LOAD_FROM_DATABASE);
    }

    @Override
    public boolean isSynthetic() {
        return true;
    }

    /**
     * Climbs from the entity code value up two more levels; the element there must implement
     * IParameterized or the cast throws ClassCastException, and a null parent at any level throws
     * NullPointerException.
     */
    @Override
    public IReference<AbstractDatabaseTable<?>> getDatabaseTableReferenceForMapping() {
        return ((IParameterized) getParent().getParent().getParent()).getContextDatabaseTableReference();

    }

    /**
     * Narrows the parent type; a parent that is not an EntityCodeValue makes this throw
     * ClassCastException.
     */
    @Override
    public EntityCodeValue getParent() {
        return (EntityCodeValue) super.getParent();
    }

    @Override
    public IClassReferencable getClassReferencableParent() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }
}
