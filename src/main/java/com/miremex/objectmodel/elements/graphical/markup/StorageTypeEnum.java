/*
 * Lists the three storage layouts, each with a display label. Each constant overrides the abstract
 * getEngineConstant to give the engine constant for a given Storage.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ui.IHumanReadable;

public enum StorageTypeEnum implements IHumanReadable {
    /**
     * Only this constant reads the storage. isAisleBelow true gives
     * "PALLET_RACK_SINGLE_AISLE_RIGHT", and false gives "PALLET_RACK_SINGLE_AISLE_LEFT".
     */
    oneAisle(TimeUnitLabels.STORAGE_ONE_AISLE) {
        @Override
        @CodeGenMethod
        public String getEngineConstant(Storage storage) {
            return storage.isAisleBelow() ? "PALLET_RACK_SINGLE_AISLE_RIGHT" : "PALLET_RACK_SINGLE_AISLE_LEFT";
        }
    },
    /**
     * Returns one fixed constant whatever the storage's settings, as twoStorages does too.
     */
    twoAisles(TimeUnitLabels.STORAGE_TWO_AISLES) {
        @Override
        @CodeGenMethod
        public String getEngineConstant(Storage storage) {
            return "PALLET_RACK_TWO_AISLES";
        }
    },
    twoStorages(TimeUnitLabels.STORAGE_TWO_STORAGES) {
        @Override
        @CodeGenMethod
        public String getEngineConstant(Storage storage) {
            return "PALLET_RACK_TWO_PALLET_RACKS";
        }
    };

    /**
     * Takes the Storage because a constant may need its settings to choose. Callers must pass a
     * non-null storage whenever the type is oneAisle, which dereferences it.
     */
    @CodeGenMethod
    public abstract String getEngineConstant(Storage storage);

    private String text;

    StorageTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }
}
