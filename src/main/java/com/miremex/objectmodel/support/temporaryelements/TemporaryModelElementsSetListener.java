package com.miremex.objectmodel.support.temporaryelements;

/**
 * Interface of TemporaryModelElementsSet listener.
 */
public interface TemporaryModelElementsSetListener {
	
	/**
	 * Callback for the set change.
	 */
	void setChanged();
}
