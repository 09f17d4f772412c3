/*
 * Resolves generics within an agent instance context: the substitute for a parameter, a type name
 * with generics substituted, and an active object class found by name for a context owner.
 */
package com.miremex.util;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IAgentInstanceContext;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;

public interface IGenericParamHolder<T extends IAgentInstanceContext>
{
	GenericParameterSubstitute getGenericParameterValue(T context, GenericParameter param);

	String substituteGenericForType(final String type, T context);

	ActiveObjectClass getAOCFromName(ActiveObjectClass contextOwner, T context, String name);
}
