package com.miremex.ui;

import java.util.List;

/**
 * Collection that can hold {@link com.miremex.ui.ModelIssue}s and provide it's items
 */
public interface ItemCollection {

	/**
	 * Adds an item to this collection.
	 * 
	 * @param modelIssue item to add
	 */
	void addItem(ModelIssue modelIssue);
	
	/**
	 * @return items of this collection
	 */
	List<ModelIssue> getItems();
}
