/*
 * Holds three animation-window checkbox flags for a model element and reports each change through
 * the owner's firePropertyChange. Each setter uses the same string as its field's @Property
 * annotation. The annotations put the flags in the window section, or in the animation section for
 * RunConfiguration, and stack them with TopAdjacent. Zoom and panning comes first, under
 * "Experiment Title" (or "Execution Mode"). The developer panel comes under that, and
 * show-on-start under the developer panel. The Disable condition ties show-on-start to "Enable
 * developer panel" being false.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public abstract class AbstractAnimationProperties {

	/**
	 * Receives every change notification from the setters. It must be non-null before any setter
	 * runs, because the setters call it without a check.
	 */
	protected final AbstractModelElement owner;
	
	public AbstractAnimationProperties(AbstractModelElement owner) {
		this.owner = owner;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// Animation properties
	///////////////////////////////////////////////////////////////////////////////////

	@Clone
	@Section(value = SectionName.WINDOW_SECTION, customSection = @CustomSection(value = SectionName.ANIMATION_SECTION, classes = RunConfiguration.class))
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.ENABLE_ZOOM_AND_PANNING)
	@TopAdjacent(value = "Experiment Title", customAdjacent = @CustomAdjacent(value = "Execution Mode", classes = RunConfiguration.class))
	@Property("Enable Zoom and Panning")
	private boolean enableZoomAndPanning = true;
	
	public boolean isEnableZoomAndPanning() {
		return enableZoomAndPanning;
	}
	public void setEnableZoomAndPanning(boolean enableZoomAndPanning) {
		Boolean oldValue = this.enableZoomAndPanning;
		this.enableZoomAndPanning = enableZoomAndPanning;
		owner.firePropertyChange("Enable Zoom and Panning", oldValue, enableZoomAndPanning);
	}
	
	@Clone
	@Section(value = SectionName.WINDOW_SECTION, customSection = @CustomSection(value = SectionName.ANIMATION_SECTION, classes = RunConfiguration.class))
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.ENABLE_DEVELOPER_PANEL)
	@TopAdjacent("Enable Zoom and Panning")
	@Property("Enable developer panel")
	private boolean enableDeveloperPanel = true;
	
	/**
	 * The developer panel defaults to enabled, like zoom and panning.
	 */
	public boolean isEnableDeveloperPanel() {
		return enableDeveloperPanel;
	}
	/**
	 * Follows the same capture, assign, fire order as setEnableZoomAndPanning, under the "Enable
	 * developer panel" property name.
	 */
	public void setEnableDeveloperPanel(boolean enableDeveloperPanel) {
		AbstractModelElement owner = this.owner;
		Boolean oldValue = this.enableDeveloperPanel;
		this.enableDeveloperPanel = enableDeveloperPanel;
		owner.firePropertyChange("Enable developer panel", oldValue, enableDeveloperPanel);
	}
	
	/**
	 * This is the only one of the three flags that defaults to false. Its editability depends on
	 * the "Enable developer panel" property named in the Disable condition.
	 */
	@Clone
	@Section(value = SectionName.WINDOW_SECTION, customSection = @CustomSection(value = SectionName.ANIMATION_SECTION, classes = RunConfiguration.class))
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SHOW_DEVELOPER_PANEL_ON_START)
	@TopAdjacent("Enable developer panel")
	@Disable(conditions = @Condition(propertyName="Enable developer panel", values=HideDisableValue.BOOLEAN_FALSE))
	@Property("Show developer panel on start")
	private boolean showDeveloperPanelOnStart = false;
	
	public boolean isShowDeveloperPanelOnStart(){
		return showDeveloperPanelOnStart;
	}
	/**
	 * Fires under "Show developer panel on start", which is the property the Disable condition on
	 * this field does not watch.
	 */
	public void setShowDeveloperPanelOnStart(boolean showDeveloperPanelOnStart){
		AbstractModelElement owner = this.owner;
		Boolean oldValue = this.showDeveloperPanelOnStart;
		this.showDeveloperPanelOnStart = showDeveloperPanelOnStart;
		owner.firePropertyChange("Show developer panel on start", oldValue, showDeveloperPanelOnStart);
		
	}
	
}
