/*
 * Model element grouping a list of GIS regions with an optional OSM id, a title and a map. Only
 * title changes fire a property event ("Title"); setRegions and setOsmId store their values
 * silently. In the tree it sits under its parent and has no children.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.gis.ISearchableGISElement;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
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
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.List;

/**
 * Represents a list of {@link GISRegion GIS regions} (maybe associated with a particular {@link GISMap map}).
 */
@EngineClasses(com.miremex.engine.gis.GISMultiRegion.class)
@Name(typeName = ModelElementType.GIS_MULTI_REGION)
public class GISMultiRegion extends AbstractModelElement implements ISearchableGISElement {

    /**
     * Null until setRegions is called; the setter stores the list as given and the getter returns
     * it directly, so changes made through either reference show in both.
     */
    @Property(value = "GIS regions")
    @Clone(cloneReference = false)
    private List<GISRegion> regions;

    /**
     * Boxed, so it may be null when no id is set.
     */
    @Property(value = "OSM id")
    @Clone
    private Long osmId;

    @Property(value = "Title")
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.TITLE)
    private String title = "";

    /**
     * No method here reads or writes it; its annotations place a select-regions button in the
     * general section next to Title.
     */
    @Property(value = "FAKE")
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.SELECT_REGIONS_BUTTON)
    @TopAdjacent(value = "Title")
    @Label(LabelsRepo.SELECT_REGIONS)
    private boolean fake;

    /**
     * Has no accessor here.
     */
    @Clone
    private GISMap map;

    public GISMultiRegion() {
    }

    public GISMultiRegion(String name) {
        super(name);
    }

    public List<GISRegion> getRegions() {
        return regions;
    }


    public void setRegions(List<GISRegion> regions) {
        this.regions = regions;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public Long getOsmId() {
        return osmId;
    }

    @Override
    public void setOsmId(Long osmId) {
        this.osmId = osmId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The old value is kept before the overwrite so the event carries both.
        String oldValue = this.title;
        this.title = title;
        firePropertyChange("Title", oldValue, this.title);
    }
}
