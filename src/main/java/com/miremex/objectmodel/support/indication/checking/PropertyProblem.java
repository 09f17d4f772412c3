package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;

/**
 * Represents a property problem. It consists of the following parts:
 *  - property id
 *  - error / warning message
 */
public class PropertyProblem {

	/**
	 * The property problem owner.
	 */
	private AbstractModelElement element;
	
	/**
	 * The property id the problem depends on.
	 */
	private String property;
	
	/**
	 * The problem message.
	 */
	private String message;

	/**
	 * Type of indicator.
	 */
	private IndicatorTypeEnum type;

	/**
	 * Constructs the property problem from its parts.
	 * @param element
	 * @param property
	 * @param message
	 * @param type
	 */
	public PropertyProblem(AbstractModelElement element, String property, String message, IndicatorTypeEnum type) {
		// The type decides how the problem is shown. The three-argument constructor passes ERROR.
		this.property = property;
		this.message = message;
		this.element = element;
		this.type = type;
	}

	/**
	 * Constructs the property problem from its parts; the problem is an error.
	 * @param element
	 * @param property
	 * @param message
	 */
	public PropertyProblem(AbstractModelElement element, String property, String message) {
		// Defaults to ERROR severity.
		this(element, property, message, IndicatorTypeEnum.ERROR);
	}

	/**
	 * Gets the property id from the problem definition.
	 * @return the property id
	 */
	public String getProperty() {
		return property;
	}
	
	/**
	 * Gets the error or warning message from the problem definition.
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * Gets the model element associated with the problem.
	 */
	public AbstractModelElement getAME() {
		return element;
	}

	/**
	 * @return error or warning type of problem
	 */
	public IndicatorTypeEnum getType() {
		return type;
	}

}
