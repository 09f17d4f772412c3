/*
 * Three binding kinds, plain constants without fields or behaviour.
 */
package com.miremex.objectmodel.elements;

/**
 * What an element is bound to in the USD scene: nothing, an existing prim, or a prim made for it.
 */
public enum UsdBindingTypeEnum {
	NO_LINK, EXISTING_PRIM, NEW_PRIM
}
