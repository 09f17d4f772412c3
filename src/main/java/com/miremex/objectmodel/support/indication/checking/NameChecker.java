/*
 * Checks an element's name with the shared name validation, passing the parent as the container
 * when it is one. Any non-OK status becomes a single problem on the "Name" property, carrying the
 * status message.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.support.indication.ElementNameValidation;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;

import org.eclipse.core.runtime.IStatus;

/**
 * Checks whether a name is valid.
 */
public class NameChecker implements AMEChecker {

	/**
	 * The property name is ignored, so the name is rechecked whichever property changed.
	 */
	@Override
	public PropertyProblem[] validate(AbstractModelElement ame, String propertyName) {
		return validate(ame);
	}

	@Override
	public PropertyProblem[] validate(AbstractModelElement ame) {
		IContainer container = null;
		if (ame.getParent() instanceof IContainer) {
			container = (IContainer) ame.getParent();			
		}
		IStatus status = ElementNameValidation.elementNameValidation(ame.getName(), ame, container, false);
		if (status != null && !status.isOK()) {
			// Only an ERROR severity becomes an error indicator; any other non-OK severity, such
			// as a warning or info, becomes a warning.
			PropertyProblem problem = new PropertyProblem(ame, "Name", status.getMessage(), status.getSeverity() == IStatus.ERROR ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING);
			return new PropertyProblem[]{problem};
		}
		return new PropertyProblem[0];
	}

}
