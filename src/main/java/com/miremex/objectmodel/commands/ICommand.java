/*
 * Command that also reports the models it touches and can be validated, which returns OK status
 * unless overridden.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;

import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public interface ICommand extends IBasicCommand {
	Set<Model> getModels();
	
	default IStatus validate(ValidateOptions vo) {
		return Status.OK_STATUS;
	}
}
