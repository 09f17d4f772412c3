/*
 * Registers AbstractLoop under the WHILE_LOOP model element type name, adding only two
 * pass-through constructors.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.WHILE_LOOP)
public class WhileLoop extends AbstractLoop {
    public WhileLoop() {
        super();
    }

    public WhileLoop(String name) {
        super(name);
    }
}
