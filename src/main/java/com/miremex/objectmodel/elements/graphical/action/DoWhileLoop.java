package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

/**
 * "Do While" element. Executes nested action while condition is true
 */
@NotEngineClass
@Name(typeName = ModelElementType.DO_WHILE_LOOP)
public class DoWhileLoop extends AbstractLoop
{
	/**
	 * Has no members of its own; it differs from other loops only by its type name.
	 */
	public DoWhileLoop(String name)
	{
		super(name);
	}

	public DoWhileLoop()
	{
	}
}
