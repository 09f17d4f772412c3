/*
 * Two comparison operations whose getText returns the matching operator symbol, so EQUALS shows as
 * == and NOT_EQUALS as !=.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.util.ui.IHumanReadable;

public enum OperationEnum implements IHumanReadable {
    EQUALS {
        @Override
        public String getText() {
            return "==";
        }
    },

    NOT_EQUALS {
        @Override
        public String getText() {
            return "!=";
        }
    }
}
