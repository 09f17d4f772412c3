/*
 * Lists the collection kinds an embedded object can use. Each constant carries a UI label returned
 * by getText and, in its own body, the engine collection class it maps to: AgentArrayList or
 * AgentLinkedHashSet.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.engine.AgentArrayList;
import com.miremex.engine.AgentLinkedHashSet;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EmbeddedObjectCollectionType implements IHumanReadable {
    ARRAY_LIST_BASED(TimeUnitLabels.collectionArrayListBased) {
        @Override
        public Class<?> getEngineClass() {
            return AgentArrayList.class;
        }
    },
    LINKED_HASH_SET_BASED(TimeUnitLabels.collectionLinkedHashSetBased) {
        @Override
        public Class<?> getEngineClass() {
            return AgentLinkedHashSet.class;
        }
    };

    EmbeddedObjectCollectionType(String text) {
        this.text = text;
    }

    public abstract Class<?> getEngineClass();

    @Override
    public String getText() {
        return text;
    }

    private String text;
}
