package com.miremex.objectmodel.elements;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WorkspaceSettings {

    private Map<Long, String> exportHistory = null;
    private List<Long> exportedElementIds = null;
    private List<String> openModelsHistory = new LinkedList<String>();

    private final Map<String, Object> customProperties = new HashMap<String, Object>();

    private static final int MAX_MODELS_HISTORY_SIZE = 30;
        
    /**
     * Add export history
     */
    public void addToExportHistory(Long elementId, String exportPath) {
		// Both structures are created lazily and together, so one null means both get rebuilt
		// empty.
		if (exportHistory == null || exportedElementIds == null) {
			exportHistory = new HashMap<Long, String>();
			exportedElementIds = new LinkedList<Long>();
		}
        // A re-export of a known element moves its id to the end. The list then stays ordered by
        // latest export and holds no duplicates.
        if (exportHistory.put(elementId, exportPath) != null) {
		    // Removes by object, not index, because the argument is a Long.
		    exportedElementIds.remove(elementId);
		}
		exportedElementIds.add(elementId);
	}

	/**
	 * Remove element from export history
	 * @param elementId elementId of the element to be removed from export history
	 */
	public void removeFromExportHistory(Long elementId) {
		if (exportHistory != null) {
			exportHistory.remove(elementId);
		}
		if (exportedElementIds != null) {
			exportedElementIds.remove(elementId);
		}
	}

    /**
     * Add model file to history
     */
    public void addModelFileToHistory(String modelFile) {
        // Re-adding an existing file moves it rather than duplicating it. This must happen before
        // the size check so a move never evicts another entry.
        if (openModelsHistory.contains(modelFile)) {
        	openModelsHistory.remove(modelFile);
        }
        // Removes the oldest entry at index 0, keeping the list at most 30. Here the new file is
        // appended at the end.
        if (openModelsHistory.size() == MAX_MODELS_HISTORY_SIZE) {
        	openModelsHistory.remove(0);
        }
    	openModelsHistory.add(modelFile);
    }

	/**
	 * Add model file to the beginning of a history
	 */
    public void addModelFileToHistoryBeginning(String modelFile) {
        if (openModelsHistory.contains(modelFile)) {
            openModelsHistory.remove(modelFile);
        }
        // Eviction still drops index 0, which is at the opposite end from the insertion point
        // here.
        if (openModelsHistory.size() == MAX_MODELS_HISTORY_SIZE) {
        	openModelsHistory.remove(0);
        }
    	openModelsHistory.add(0, modelFile);
    }

    /** Get open models history
     * @return current open models history 
     */
    public List<String> getOpenModelsHistory() {
    	// A read-only view, not a copy, so it reflects later changes.
    	return Collections.unmodifiableList(openModelsHistory);
    }
    
    /** Remove model file from history */
    public void removeModelFileFromHistory(String modelFile) {
    	openModelsHistory.remove(modelFile);
    }

    
    /**
     * Returns export history
     * @return export history for given element (null if no history for that element)
     */
    public String getExportHistory(Long elementId) {
    	return (exportHistory == null) ? null : exportHistory.get(elementId);
    }
	
	/**
	 * Returns list of elements with export history
     * The list is sorted in the order in which elements were added to history
     *
     * @return list of elements with export history
	 */
    public List<Long> getExportedElementIds() {
        // Returns an empty list before the first export, never null.
        return exportedElementIds != null ? Collections.unmodifiableList(exportedElementIds) : Collections.<Long>emptyList();
	}

    /**
     * Returns custom properties as unmodifiable map.
     *
     * @return map view for custom properties
     */
    public Map<String, Object> getCustomProperties() {
        return Collections.unmodifiableMap(customProperties);
    }

    /**
     * Retrieve custom property
     *
     * @param name property name
     * @return property value, or null if it does not exist
     */
    public Object getCustomProperty(String name) {
        return customProperties.get(name);
    }

    /**
     * Retrieve custom property
     *
     * @param name property name
     * @param def default value
     * @return property value, or default value if it does not exist
     */
    public <T> T getCustomProperty(String name, T def) {
        Object value = customProperties.get(name);
        // The cast is unchecked. A stored value of the wrong type fails with ClassCastException at
        // the caller. A property set to null returns def.
        return (value != null) ? (T) value : def;
    }

    /**
     * Set custom property
     *
     * @param name property name
     * @param value property value
     */
    public void setCustomProperty(String name, Object value) {
        // A null value is stored, and the property then reads as absent.
        customProperties.put(name, value);
    }

}
