/*
 * Declares forcing focus loss and checking whether the object is disposed.
 */
package com.miremex;

public interface IFocusLostable {
	
	public void forceFocusLost();

	public boolean isDisposed();
	
}
