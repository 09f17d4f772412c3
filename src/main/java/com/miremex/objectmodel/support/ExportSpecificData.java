/*
 * Export data whose appliesTo accepts every model, returning true for any argument.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.Model;

public class ExportSpecificData {

    public boolean appliesTo(Model m) {
        return true;
    }
}
