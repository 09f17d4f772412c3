/*
 * A flag for whether a control is linked, plus the VariableReference it is linked to.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.objectmodel.elements.references.VariableReference;

public interface IVariableLinkable {

    boolean isLinkTo();

    void setLinkTo(boolean linkTo);

    VariableReference getLink();

    void setLink(VariableReference link);
}
