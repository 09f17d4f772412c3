/*
 * A code value that refers to a maintenance profile by name and is edited through a profile combo
 * widget. Its code is simply the stored profile string, and it has no unit form. It sits under a
 * ParamValue, and getParent casts to that type. The profile setter fires a change event under the
 * same name its property annotation uses.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(internalTypeName = true)
public class MaintenanceProfileWithLink extends AbstractModelElement implements IAMECodeValue, ICodeNotUnitValue {
    @Clone
    @Property("MAINTENANCE_PROFILE_ITEM")
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.MAINTENANCE_PROFILE_COMBO)
    private String maintenanceProfile = "";

    /**
     * No code here reads this field; it exists to carry the annotations for a second widget,
     * labelled for creating a profile and placed in the same section, adjacent to the profile
     * item.
     */
    @Property("FAKE")
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.CREATE_MAINTENANCE_PROFILE_FROM_LINK)
    @Label(LabelsRepo.CREATE_MAINTENANCE_PROFILE)
    @TopAdjacent("MAINTENANCE_PROFILE_ITEM")
    private boolean fake;

    @Override
    public boolean isEmpty() {
        // The value never counts as empty, even when the profile string is "".
        return false;
    }

    @Override
    public String getCode() {
        return maintenanceProfile;
    }

    public String getMaintenanceProfile() {
        return maintenanceProfile;
    }

    public void setMaintenanceProfile(String maintenanceProfile) {
        String oldProfile = this.maintenanceProfile;
        this.maintenanceProfile = maintenanceProfile;
        firePropertyChange("MAINTENANCE_PROFILE_ITEM", oldProfile, maintenanceProfile);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        // Returns null rather than the model parent, so tree navigation does not climb from this
        // node even though getParent returns the owning ParamValue.
        return null;
    }

    @Override
    public <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(U unit) {
        // The value has no unit form, so any request to convert it to one throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public MaintenanceProfileWithLink copy() {
        // The cast relies on clone returning an instance of this class.
        return (MaintenanceProfileWithLink) this.clone();
    }

    @Override
    public ParamValue getParent() {
        return (ParamValue) super.getParent();
    }
}
