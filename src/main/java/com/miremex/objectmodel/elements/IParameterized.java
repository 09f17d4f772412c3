package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IReference;

import java.util.List;

/**
 * Objects implements this interface have a collection of parameter values.
 * <br/><br/>
 * Interface does not define how to modify collection of parameters. Behaviour of those objects
 * concern parameters has to be implemented customly.
 */
public interface IParameterized {
	
	/**
	 * Returns a read-only list of {@link ParamValue parameter values}
	 */
	List<ParamValue> getParamValues();

	/** 
	 * Returns a parameter value with specified {@link Parameter}
	 * @return {@link ParamValue} or <code>null</code> if there is no such value
	 */
	ParamValue getParamValue(Parameter parameter);

	/**
	 * Returns a {@link AbstractDatabaseTable} which is used to provide default values for parameters
	 *  via <code>getValue()</code> function
	 */
	IReference<AbstractDatabaseTable<?>> getContextDatabaseTableReference();

	/**
	 * Returns the parameter values paired with their names.
	 */
	List<ParamNameValue> getParamNameValues();
}
