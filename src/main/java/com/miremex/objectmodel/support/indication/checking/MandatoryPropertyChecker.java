package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;

import java.util.HashSet;
import java.util.Set;

/**
 * Used to check a mandatory property.
 */
public class MandatoryPropertyChecker implements AMEChecker {

	/**
	 * The name of mandatory property.
	 */
	private String propertyName;
	
	/**
	 * The mandatory property value checker.
	 */
	private ValueChecker valueChecker;
	
	/**
	 * The warning message associated with property.
	 */
	private String message;
	
	/**
	 * Set of elements with an invalid property of the given type 
	 */
	private Set<AbstractModelElement> invalidElements = new HashSet<>();

	/**
	 * Constructs the mandatory property checker.
	 * @param propertyName
	 * @param valueChecker
	 * @param message
	 */
	public MandatoryPropertyChecker(String propertyName, ValueChecker valueChecker, String message) {
		this.propertyName = propertyName;
		this.valueChecker = valueChecker;
		this.message = message;
	}

	/**
	 * Validates a model element for property warning(s).
	 * The first argument is a model element to validate.
	 * The second argument indicates the property ID that may have been changed 
	 * previously so that the warning(s) related to this property should be recomputed.
	 */	
	@Override
	public PropertyProblem[] validate(AbstractModelElement element, String propertyId) {
		// Returns no problems when the parent is a container excluded from the build. The null
		// test under instanceof is always true, because instanceof is false for null.
		AbstractModelElement amelement = element.getParent();
		if(amelement instanceof AbstractContainerElement)
			if(amelement != null) 
				if(amelement.isExcludeFromBuild())
					return new PropertyProblem[0];

		// The stored verdict is recomputed only when the changed property is the checked one. Any
		// other property id reuses the earlier result kept in invalidElements.
		if (propertyId.equals(propertyName)) {
			Object value = element.getPropertyValue(propertyId);
			if(valueChecker.isValid(value)) {
				invalidElements.remove(element);
				
			}
			else {
				invalidElements.add(element);
			}
			
		}
		// An element stays reported until a later check of this property finds the value valid
		// again.
		if (invalidElements.contains(element)) {
			return createProblems(element);

		}
		return new PropertyProblem[0];
	}

	/**
	 * Creates the problem for the checked property of the given element.
	 * @param ame
	 * @return
	 */
	private PropertyProblem[] createProblems(AbstractModelElement ame) {
		PropertyProblem[] problems = null;		
		// An Excel resource is an error when loaded on startup and only a warning otherwise. Every
		// other case uses the constructor that defaults to ERROR.
		if (ame instanceof ExcelFile && "EXCEL_RESOURCE_PROP".equals(propertyName)) {
			boolean loadOnStartup = ((ExcelFile) ame).isLoadOnStartup();
			problems = new PropertyProblem[] {new PropertyProblem(ame, propertyName, message, loadOnStartup ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING)};
		} else {
			problems = new PropertyProblem[] {new PropertyProblem(ame, propertyName, message)};	
		}
		return problems;
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement element) {
		AbstractModelElement amelement = element.getParent();
		if(amelement instanceof AbstractContainerElement)
			if(amelement != null) 
				if(amelement.isExcludeFromBuild())
					return new PropertyProblem[0];
		// Forces a recheck of the own property, so the cached verdict for the element is
		// refreshed.
		return validate(element, propertyName);
	}
}
