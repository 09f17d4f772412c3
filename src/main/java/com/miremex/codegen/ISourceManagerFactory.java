/*
 * Creates an ISourceManager for the given Model.
 */
package com.miremex.codegen;

import com.miremex.objectmodel.elements.Model;

public interface ISourceManagerFactory {

	public ISourceManager newSourceManager(Model model);
	
}
