package com.miremex;

/**
 *  Все методы реализованы пустыми, чтобы можно было не реализовывать все методы.
 */

public class ChangesMediatorAdapter implements ChangesMediatorListener {

	/**
	 * @see com.miremex.ChangesMediatorListener#commitChangesToModel()
	 */
	@Override
	public void commitChangesToModel() {
	}	
}
