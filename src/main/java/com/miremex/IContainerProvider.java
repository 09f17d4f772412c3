/*
 * Gives access to an AbstractContainerElement held by the implementer.
 */
package com.miremex;

import com.miremex.objectmodel.elements.AbstractContainerElement;

public interface IContainerProvider {

	AbstractContainerElement getContainerElement();

}
