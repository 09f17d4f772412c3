package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.IModelElement;

/**
 * Its worth to split this in more concrete types when necessary
 * */
public interface IElementWithInspectionWindow extends IModelElement {
}
