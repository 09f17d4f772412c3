package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.support.search.ISearchVisitor;

/**
 * Makes the library icon, version parts and provider searchable in addition to the base
 * properties.
 */
public class LibraryPropertySource extends AbstractModelElementPropertySource<Library> {

	public LibraryPropertySource(Library element) {
		super(element);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean isCaseSensitive) {
		// The base properties are visited first; the extra keys follow in the order listed.
		super.accept(visitor, isCaseSensitive);
		accept(visitor, "Library icon file name");
		accept(visitor, "Library version major");
		accept(visitor, "Library version minor");
		accept(visitor, "Library version build");
		accept(visitor, "Library provider");
	}
}
