package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.library.Library;

/**
 * Property source for a library; its icon, version parts and provider are searched as base
 * properties.
 */
public class LibraryPropertySource extends AbstractModelElementPropertySource<Library> {

	public LibraryPropertySource(Library element) {
		super(element);
	}
}
