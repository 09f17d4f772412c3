/*
 * Concrete auxiliary variable that inherits all its formula, constant and external behaviour from
 * AbstractFormulaVariable and adds only its type name and constructors.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.AUX_VARIABLE)
public class AuxVariable extends AbstractFormulaVariable {

    public AuxVariable() {
    }

    public AuxVariable(String name) {
        super(name);
    }
}
