/*
 * Package-private extension of ModelDefaultValues adding a constant defaultValue of false.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.util.ModelDefaultValues;

interface ModelDefaults extends ModelDefaultValues {

    Boolean defaultValue = false;

}
