package com.miremex;

/**
 *  Интерфейс, позволяющий внести изменения открытых редакторов в модель.
 */

public interface ChangesMediatorListener {

	/**
	 * Called by the mediator for every registered listener; write any pending editor state into
	 * the model.
	 */
	public void commitChangesToModel();	
	
}
