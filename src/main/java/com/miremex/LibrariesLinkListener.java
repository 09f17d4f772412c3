/*
 * Callback that LibrariesLinkMediator asks to refresh its properties.
 */
package com.miremex;

public interface LibrariesLinkListener {

	public void updateProperties();	
	
}
