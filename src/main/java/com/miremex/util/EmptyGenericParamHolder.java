/*
 * Stateless singleton holder that resolves nothing: parameter values and class lookups return
 * null, and type names pass through unchanged.
 */
package com.miremex.util;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IAgentInstanceContext;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;

public class EmptyGenericParamHolder implements IGenericParamHolder<IAgentInstanceContext>
{
	public static final EmptyGenericParamHolder INSTANCE = new EmptyGenericParamHolder();

	private EmptyGenericParamHolder()
	{

	}

	@Override
	public GenericParameterSubstitute getGenericParameterValue(IAgentInstanceContext context, GenericParameter param)
	{
		return null;
	}

	@Override
	public String substituteGenericForType(final String type, IAgentInstanceContext context)
	{
		// Null, empty or whitespace-only types fall back to "Object", so "  " gives "Object",
		// while "T" is returned untrimmed as is.
		return (type == null || type.trim().length() == 0) ? "Object" : type;
	}

	@Override
	public ActiveObjectClass getAOCFromName(ActiveObjectClass contextOwner, IAgentInstanceContext context, String name)
	{
		return null;
	}
}
