/*
 * Holds search settings for an owning element: a latitude/longitude box, a lock flag for that box,
 * a query string and two scope flags. The object has no listeners of its own. The box and lock
 * setters fire property changes through the owning AbstractModelElement, so observers of that
 * element see the edits, while the other three fields change without any event. The annotations
 * build two mutually exclusive groups keyed on Search Area Locked. The unlocked group shows a
 * visible-area label and a lock link; the locked group shows a locked label, the four coordinates
 * and an unlock link.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

public class SearchParameters {

    /**
     * Receives every event fired here; a null owner makes the box and lock setters throw
     * NullPointerException.
     */
    protected final AbstractModelElement owner;

    /**
     * Property FAKE appears as a label at the top of the search section and is hidden once Search
     * Area Locked is true.
     */
    @Section(SectionName.SEARCH_SECTION)
    @Widget(WidgetType.LABEL)
    @Label(LabelsRepo.SEARCH_IN_VISIBLE_AREA)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_TRUE))
    @Property("FAKE")
    private boolean fake;
    /**
     * Lock link stacked under FAKE; it uses the same hide condition, so it belongs to the unlocked
     * group.
     */
    @Section(SectionName.SEARCH_SECTION)
    @Widget(WidgetType.LOCK_SEARCH_BOUNDS_LINK)
    @Label(LabelsRepo.LOCK_SEARCH_BOUNDS)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_TRUE))
    @TopAdjacent("FAKE")
    @Property("FAKE1")
    private boolean fake1;

    /**
     * First row of the locked group: it is hidden while Search Area Locked is false, the opposite
     * condition to FAKE and FAKE1, so only one group shows at a time.
     */
    @Section(SectionName.SEARCH_SECTION)
    @Widget(WidgetType.LABEL)
    @Label(LabelsRepo.LOCKED_SEARCH_BOUNDS)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_FALSE))
    @TopAdjacent("FAKE1")
    @Property("FAKE2")
    private boolean fake2;

    /**
     * The four coordinates are half-width editors. Bottom Latitude and Left Longitude continue the
     * TopAdjacent chain down from FAKE2, and Top Latitude and Right Longitude attach beside them
     * through LeftAdjacent, giving two rows.
     */
    @Clone
    @Section(SectionName.SEARCH_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("FAKE2")
    @Label(LabelsRepo.SEARCH_AREA_BOTTOM_LAT)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Search Area Bottom Latitude")
    private double areaBottomLatitude;

    @Clone
    @Section(SectionName.SEARCH_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("Search Area Bottom Latitude")
    @Label(LabelsRepo.SEARCH_AREA_LEFT_LON)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Search Area Left Longitude")
    private double areaLeftLongitude;

    @Clone
    @Section(SectionName.SEARCH_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.SEARCH_AREA_TOP_LAT)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_FALSE))
    @LeftAdjacent("Search Area Bottom Latitude")
    @Property("Search Area Top Latitude")
    private double areaTopLatitude;

    @Clone
    @Section(SectionName.SEARCH_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("Search Area Left Longitude")
    @Label(LabelsRepo.SEARCH_AREA_RIGHT_LON)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Search Area Right Longitude")
    private double areaRightLongitude;

    @Clone
    @Section(SectionName.SEARCH_SECTION)
    @Widget(WidgetType.LOCK_SEARCH_BOUNDS_LINK)
    @Label(LabelsRepo.UNLOCK_SEARCH_BOUNDS)
    @Hide(conditions = @Condition(propertyName = "Search Area Locked", values = HideDisableValue.BOOLEAN_FALSE))
    @TopAdjacent("Search Area Left Longitude")
    @Property("Search Area Locked")
    private boolean lockSearchBounds = false;

    private String searchQuery = "";
    private boolean region = false;
    private boolean visibleAreaOnly = true;

    public SearchParameters(AbstractModelElement owner) {
        this.owner = owner;
    }

    public double getAreaTopLatitude() {
        return areaTopLatitude;
    }

    public void setAreaTopLatitude(double areaTopLatitude) {
        // Java evaluates arguments left to right, so the field is read as the old value before the
        // third argument assigns the new one. For example, 10.0 followed by a call with 12.5 fires
        // old 10.0 and new 12.5. The other box and lock setters use the same pattern.
        owner.firePropertyChange("Search Area Top Latitude", this.areaTopLatitude, this.areaTopLatitude = areaTopLatitude);
    }

    public double getAreaLeftLongitude() {
        return areaLeftLongitude;
    }

    public void setAreaLeftLongitude(double areaLeftLongitude) {
        owner.firePropertyChange("Search Area Left Longitude", this.areaLeftLongitude, this.areaLeftLongitude = areaLeftLongitude);
    }

    public double getAreaBottomLatitude() {
        return areaBottomLatitude;
    }

    public void setAreaBottomLatitude(double areaBottomLatitude) {
        owner.firePropertyChange("Search Area Bottom Latitude", this.areaBottomLatitude, this.areaBottomLatitude = areaBottomLatitude);
    }

    public double getAreaRightLongitude() {
        return areaRightLongitude;
    }

    public void setAreaRightLongitude(double areaRightLongitude) {
        owner.firePropertyChange("Search Area Right Longitude", this.areaRightLongitude, this.areaRightLongitude = areaRightLongitude);
    }

    public boolean isLockSearchBounds() {
        return lockSearchBounds;
    }

    public void setLockSearchBounds(boolean lockSearchBounds) {
        owner.firePropertyChange("Search Area Locked", this.lockSearchBounds, this.lockSearchBounds = lockSearchBounds);
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public boolean isRegion() {
        return region;
    }

    /**
     * The Boolean is unboxed on assignment, so null throws NullPointerException;
     * setVisibleAreaOnly behaves the same way.
     */
    public void setRegion(Boolean region) {
        this.region = region;
    }

    public boolean isVisibleAreaOnly() {
        return visibleAreaOnly;
    }

    public void setVisibleAreaOnly(Boolean visibleAreaOnly) {
        this.visibleAreaOnly = visibleAreaOnly;
    }
}
