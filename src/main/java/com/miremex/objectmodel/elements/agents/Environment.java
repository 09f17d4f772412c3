/*
 * Holds the settings of an agent environment as an editable graphical model element: space, layout
 * and network kinds as enums, sizes and counts as code strings, and a step duration as a code
 * value with time units. String setters store their input through formatInputCode, and string
 * getters return it through formatOutputCode, so callers read the output form while the field
 * keeps the input form. Each setter fires a property change whose name is exactly the field's
 * @Property value, so a renamed event or annotation must be changed in both places.
 */
package com.miremex.objectmodel.elements.agents;

import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.util.NotEngineClass;

@Deprecated
@NotEngineClass
@Name(internalTypeName = true)
public class Environment extends AbstractGraphicalElement {

	/**
	 * Leaves every field at its declared default, for example a continuous space with a step of
	 * "1.0" seconds.
	 */
	public Environment() {
	}
	
	/**
	 * Passes the id to the superclass; all settings still take their declared defaults.
	 */
	public Environment(String id) {
		super(id);
	}

	/**
	 * Returns null rather than an empty array, so a tree walker calling this must treat null as
	 * having no children.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * Delegates to the inherited getParent, so the tree parent is always the same object getParent
	 * reports.
	 */
	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}
	
    public String getAfterStepCode() {
        return formatOutputCode(afterStepCode);
    }

    /**
     * The old value is read before formatInputCode overwrites the field, so the event carries both
     * the previous and the new stored text; every string setter below follows this order.
     */
    public void setAfterStepCode(String afterStepCode) {
    	String oldValue = this.afterStepCode;
        this.afterStepCode = formatInputCode(afterStepCode);
        firePropertyChange("After Step Code", oldValue, this.afterStepCode);
    }

    public String getBeforeStepCode() {
        return formatOutputCode(beforeStepCode);
    }

    public void setBeforeStepCode(String beforeStepCode) {
    	String oldValue = this.beforeStepCode;
        this.beforeStepCode = formatInputCode(beforeStepCode);
        firePropertyChange("Before Step Code", oldValue, this.beforeStepCode);
    }

    public String getColumnsCountCode() {
        return formatOutputCode(columnsCountCode);
    }

    public void setColumnsCountCode(String columnsCountCode) {
    	String oldValue = this.columnsCountCode;
        this.columnsCountCode = formatInputCode(columnsCountCode);
        firePropertyChange("Columns Count Code", oldValue, this.columnsCountCode);
    }

    public String getConnectionsPerAgentCode() {
        return formatOutputCode(connectionsPerAgentCode);
    }

    public void setConnectionsPerAgentCode(String connectionsPerAgentCode) {
    	String oldValue = this.connectionsPerAgentCode;
        this.connectionsPerAgentCode = formatInputCode(connectionsPerAgentCode);
        firePropertyChange("Connections Per Agent", oldValue, this.connectionsPerAgentCode);
    }

    public boolean isEnableSteps() {
        return enableSteps;
    }

    public void setEnableSteps(boolean enableSteps) {
    	// Autoboxing the primitive into a Boolean local lets the old flag be passed as an object
    	// beside the new one.
    	Boolean oldValue = this.enableSteps;
        this.enableSteps = enableSteps;
        firePropertyChange("Enables Steps", oldValue, this.enableSteps);
    }

    public String getHeightCode() {
        return formatOutputCode(heightCode);
    }

    public void setHeightCode(String heightCode) {
    	String oldValue = this.heightCode;
        this.heightCode = formatInputCode(heightCode);
        firePropertyChange("Height Code", oldValue, this.heightCode);
    }

    public String getZHeightCode() {
    	return formatOutputCode(zHeightCode);
    }

    public void setZHeightCode(String depthCode) {
    	String oldValue = this.zHeightCode;
    	this.zHeightCode = formatInputCode(depthCode);
    	firePropertyChange("z Height Code", oldValue, this.zHeightCode);
    }

    public LayoutTypeEnum getLayoutType() {
        return layoutType;
    }

    /**
     * Enum setters assign the value as given, with no formatting step, so a null argument is
     * stored as is.
     */
    public void setLayoutType(LayoutTypeEnum layoutType) {
    	LayoutTypeEnum oldValue = this.layoutType;
        this.layoutType = layoutType;
        firePropertyChange("Layout Type", oldValue, this.layoutType);
    }

    public boolean isLayoutTypeApplyOnStartup() {
        return layoutTypeApplyOnStartup;
    }

    public void setLayoutTypeApplyOnStartup(boolean layoutTypeApplyOnStartup) {
    	Boolean oldValue = this.layoutTypeApplyOnStartup;
        this.layoutTypeApplyOnStartup = layoutTypeApplyOnStartup;
        firePropertyChange("Layout Type Apply On Startup", oldValue, this.layoutTypeApplyOnStartup);
    }

    public NeigborhoodTypeEnum getNeigborhoodType() {
        return neigborhoodType;
    }

    public void setNeigborhoodType(NeigborhoodTypeEnum neigborhoodType) {
    	NeigborhoodTypeEnum oldValue = this.neigborhoodType;
        this.neigborhoodType = neigborhoodType;
        firePropertyChange("Neighborhood Type", oldValue, this.neigborhoodType);
    }

    public NetworkTypeEnum getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkTypeEnum networkType) {
    	NetworkTypeEnum oldValue = this.networkType;
        this.networkType = networkType;
        firePropertyChange("Network Type", oldValue, this.networkType);
    }

    public boolean isNetworkTypeApplyOnStartup() {
        return networkTypeApplyOnStartup;
    }

    public void setNetworkTypeApplyOnStartup(boolean networkTypeApplyOnStartup) {
    	Boolean oldValue = this.networkTypeApplyOnStartup;
        this.networkTypeApplyOnStartup = networkTypeApplyOnStartup;
        firePropertyChange("Network Type Apply On Startup", oldValue, this.networkTypeApplyOnStartup);
    }

    public String getRowsCountCode() {
        return formatOutputCode(rowsCountCode);
    }

    public void setRowsCountCode(String rowsCountCode) {
    	String oldValue = this.rowsCountCode;
        this.rowsCountCode = formatInputCode(rowsCountCode);
        firePropertyChange("Row Count Code", oldValue, this.rowsCountCode);
    }

    public SpaceTypeEnum getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(SpaceTypeEnum spaceType) {
    	SpaceTypeEnum oldValue = this.spaceType;
        this.spaceType = spaceType;
        firePropertyChange("Space Type", oldValue, this.spaceType);
    }

    /**
     * Returns the stored value object itself, not a formatted form, unlike the string getters.
     */
    public ICodeUnitValue<?, TimeUnits> getStepDurationCode() {
        return stepDurationCode;
    }

    public void setStepDurationCode(ICodeUnitValue<?, TimeUnits> stepDurationCode) {
    	// ModelUtilities.processCodeValueChange receives the current value, the requested one and
    	// this element, and its result, not the argument, becomes the field; the old value is read
    	// before the assignment, so the event still reports the previous object.
    	ICodeUnitValue<?, TimeUnits> processed = ModelUtilities.processCodeValueChange(this.stepDurationCode, stepDurationCode, this);
    	ICodeUnitValue<?, TimeUnits> oldValue = this.stepDurationCode;
        this.stepDurationCode = processed;
        firePropertyChange("Step Duration Code", oldValue, this.stepDurationCode);
    }

    public String getWidthCode() {
        return formatOutputCode(widthCode);
    }

    public void setWidthCode(String widthCode) {
    	String oldValue = this.widthCode;
        this.widthCode = formatInputCode(widthCode);
        firePropertyChange("Width Code", oldValue, this.widthCode);
    }

    //
    // connection distance
    //
    
    public String getConnectionsRangeCode() {
        return formatOutputCode(connectionsRangeCode);

    }

    public void setConnectionsRangeCode(String connectionsRangeCode) {
    	String oldValue = this.connectionsRangeCode;
        this.connectionsRangeCode = formatInputCode(connectionsRangeCode);
        firePropertyChange("Connection Range Code", oldValue, this.connectionsRangeCode);
    }

    // m

    public String getMCode() {
        return formatOutputCode(mCode);

    }

    public void setMCode(String mCode) {
    	String oldValue = this.mCode;
        this.mCode = formatInputCode(mCode);
        firePropertyChange("M code", oldValue, this.mCode);
    }
    

    //
    // neighbor link fraction
    //
    
    public String getNeighborLinkFractionCode() {
        return formatOutputCode(neighborLinkFractionCode);

    }

    public void setNeighborLinkFractionCode(String neighborLinkFractionCode) {
    	String oldValue = this.neighborLinkFractionCode;
    	this.neighborLinkFractionCode = formatInputCode(neighborLinkFractionCode);
        firePropertyChange("Neighborhood Link Fraction", oldValue, this.neighborLinkFractionCode);
    }


    //
    // gis map
    //
    
    public String getGisMapCode() {
        return formatOutputCode(gisMapCode);
    }

    /**
     * The parameter named mapCode fills gisMapCode and drives the "GIS Map Code" event, the same
     * formatting path as the other string settings.
     */
    public void setGisMapCode(String mapCode) {
    	String oldValue = this.gisMapCode;
        this.gisMapCode = formatInputCode(mapCode);
        firePropertyChange("GIS Map Code", oldValue, this.gisMapCode);
    }
    
    //
    // fields
    //
    
    @Clone @Generate @Property(value = "Enables Steps")
    private boolean enableSteps = false;
    
    @CodeField
    @Clone @Property(value = "Step Duration Code")
    private ICodeUnitValue<?, TimeUnits> stepDurationCode = 
    		new CodeUnitValue<>("1.0", TimeUnits.SECOND, this);

    /**
     * Step code strings default to empty, while size and count strings default to literal numbers
     * such as "500" for width and height and "100" for columns and rows.
     */
    @Clone @Property(value = "Before Step Code") @Deprecated
    private String beforeStepCode = "";
  
    @Clone @Property(value = "After Step Code") @Deprecated
    private String afterStepCode = "";

    @Clone @Generate @Property(value = "Space Type")
    private SpaceTypeEnum spaceType = SpaceTypeEnum.CONTINUOUS;

    @Clone @Property(value = "Width Code") @Deprecated
    private String widthCode = "500";
  
    @Clone @Property(value = "Height Code") @Deprecated
    private String heightCode = "500";

    @Clone @Property(value = "z Height Code") @Deprecated
    private String zHeightCode = "0";

    @Clone @Property(value = "Columns Count Code") @Deprecated
    private String columnsCountCode = "100";
    
    @Clone @Property(value = "Row Count Code") @Deprecated
    private String rowsCountCode = "100";

    @Clone @Property(value = "Neighborhood Type")
    private NeigborhoodTypeEnum neigborhoodType = NeigborhoodTypeEnum.MOORE;

    @Clone @Property(value = "Layout Type")
    private LayoutTypeEnum layoutType = LayoutTypeEnum.USER_DEF;

    /**
     * Both apply-on-startup flags default to true, while the layout and network kinds they go with
     * default to USER_DEF.
     */
    @Clone @Property(value = "Layout Type Apply On Startup")
    private boolean layoutTypeApplyOnStartup = true;

    @Clone @Generate @Property(value = "Network Type")
    private NetworkTypeEnum networkType = NetworkTypeEnum.USER_DEF;

    @Clone @Property(value = "Network Type Apply On Startup")
    private boolean networkTypeApplyOnStartup = true;

    @Clone @Property(value = "Connections Per Agent") @Deprecated
    private String connectionsPerAgentCode = "2";

    /**
     * Connection range, neighbor link fraction and M default to "50", "0.95" and "10", kept as
     * text and passed through the same format calls as the other code strings, not parsed here.
     */
    @Clone @Property(value = "Connection Range Code") @Deprecated
    private String connectionsRangeCode = "50";

    @Clone @Property(value = "Neighborhood Link Fraction") @Deprecated
    private String neighborLinkFractionCode = "0.95";

    @Clone @Property(value = "M code") @Deprecated
    private String mCode = "10";

    @Clone @Property(value = "GIS Map Code") @Deprecated
    private String gisMapCode = "";

    // 
    // methods
    // 

    @Override
    public void setPublicFlag(boolean publicFlag) {
        // noop
    }
    
    /**
     * Pairs with setPublicFlag above, which ignores its argument, so an environment reports itself
     * as not public whatever a caller sets.
     */
    @Override
    public boolean isPublicFlag() {
        return false;
    }

}
