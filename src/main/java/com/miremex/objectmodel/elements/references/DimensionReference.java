/*
 * Class reference narrowed to Dimension elements and marked as a slice-item reference; each
 * constructor passes straight to the matching ClassReference constructor, and both copy methods
 * return this type.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.dimension.Dimension;

public class DimensionReference extends ClassReference<Dimension>
		implements ISliceItemReference<Dimension> {

	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.elements.references.ClassReference#ClassReference(com.miremex.objectmodel.elements.references.IClassReferencable)
	 */
	public DimensionReference(Dimension dimension) {
		super(dimension);
	}

	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.elements.references.ClassReference#ClassReference(java.lang.String)
	 */
	public DimensionReference(String fullName) {
		super(fullName);
	}
	
	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.elements.references.ClassReference#ClassReference(java.lang.String,java.lang.String)
	 */
	public DimensionReference(String libraryName, String dimensionName) {
		// libraryName becomes the package reference name and dimensionName the element name.
		super(libraryName, dimensionName);
	}

	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.elements.references.ClassReference#copyWithoutElement()
	 */
	@Override
	public DimensionReference copyWithoutElement() {
		// Rebuilding from the full name gives an unbound reference; without a package reference
		// that name is "<unresolved>.D", so the copy gets a package reference named
		// "<unresolved>".
		return new DimensionReference(this.getFullName());
	}

	/* (non-Javadoc)
	 * @see com.miremex.objectmodel.elements.references.ClassReference#copyWithElement(com.miremex.objectmodel.elements.references.IClassReferencable)
	 */
	@Override
	public DimensionReference copyWithElement(Dimension objectClass) {
		// Returning DimensionReference here makes doResolve, which builds its result through
		// copyWithElement, yield this class rather than a plain ClassReference.
		return new DimensionReference(objectClass);
	}
}
