/*
 * Holds a policy's list of Restriction objects and an optional product edition string, handing the
 * list out read-only so callers replace it through the setter.
 */
package com.miremex.objectmodel.elements.library;

import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibraryPolicy {

    private List<Restriction> restrictions = new ArrayList<>();
    /**
     * Stays null until set.
     */
    private String productEdition = null;

    public List<Restriction> getRestrictions() {
        // The returned view throws on modification but reflects later changes to the backing list.
        return Collections.unmodifiableList(restrictions);
    }

    public void setRestrictions(List<Restriction> list) {
        ModelUtilities.doSetList(restrictions, list);
    }

    public String getProductEdition() {
        return productEdition;
    }

    public void setProductEdition(String productEdition) {
        this.productEdition = productEdition;
    }
}
