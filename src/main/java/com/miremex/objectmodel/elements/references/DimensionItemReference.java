package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.dimension.DimensionItem;

/**
 * Reference to a dimension item, written as package, class and item names.
 */
public class DimensionItemReference extends ItemReference<DimensionItem> 
																implements ISliceItemReference<DimensionItem> {

	public DimensionItemReference(DimensionItem item) {
		super(item);
	}

	/**
	 * Creates reference from fully qualified name.
	 * @param fullName: fully qualified name
	 */
	public DimensionItemReference (String fullName) {
		super(fullName);	
	}

	/**
	 * Creates reference from package name, class name and item name.
	 * @param packageName: package name
	 * @param className: class name
	 * @param itemName: item name
	 */
	public DimensionItemReference(String packageName, String className, String itemName) {
		super(packageName, className, itemName);
	}

	@Override
	public DimensionItemReference copyWithoutElement() {
		// Rebuilt from the full name, so at least three name parts must be present.
		return new DimensionItemReference(this.getFullName());
	}

	@Override
	public DimensionItemReference copyWithElement(DimensionItem element) {
		// The new reference takes its class part from the item's class parent.
		return new DimensionItemReference(element);
	}

}
