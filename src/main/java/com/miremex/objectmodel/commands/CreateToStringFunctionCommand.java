/*
 * Replaces an optional existing function of an ActiveObjectClass with a generated public toString
 * function returning String. The body is built from the class's variables and outputs. Execute
 * creates the function once, and redo swaps the same instance in again. Undo removes it and
 * restores the old function if there was one.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ObjectModelMessages;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class CreateToStringFunctionCommand implements ICommand
{

	ActiveObjectClass eoc;
	Function toStringFunction, oldFunction;
	
	public CreateToStringFunctionCommand(ActiveObjectClass eoc, Function oldFunction) 
	{
		this.eoc = eoc;
		if(oldFunction != null)
		{
			this.oldFunction = oldFunction;			
		}
	}

	@Override
	public void execute()
	{
		
		if(oldFunction != null)
		{
			eoc.removeModelElement(oldFunction);
		}
		
		toStringFunction = ModelElementFactory.createElement(Function.class, eoc);
		
		double x = -100;	
		// The function is placed at x = -100, and its y is the first value this search returns.
		List<Double> availableYs = ModelUtilities.findAvailableY(eoc, x, 50, true, 1, 20);
		
		toStringFunction.setName("toString");
		toStringFunction.setReturnModificator(ReturnModificatorEnum.RETURNS_VALUE);
		toStringFunction.setReturnType("String");
		toStringFunction.setAccess(AccessTypeEnum.publicAccess);
		
		toStringFunction.setX(x);
		toStringFunction.setY(availableYs.get(0));
		
		// Parameters are the variables followed by the outputs, and each is read only for its
		// name.
		Collection parameters = new JointCollection<>(eoc.getVariables(), eoc.getOutputs());
		
		if(parameters.size() > 0)
		{
			StringBuilder body = new StringBuilder();
			
			body.append("return").append(System.lineSeparator());
			
			boolean first = true;
			
			// With up to 3 parameters the parts are joined by a comma and space. With more, the
			// text holds a backslash-n escape, so the generated string puts each part on its own
			// line.
			String addedString = parameters.size() <= 3 ? ", " : "\\n";
			
			for(Object par: parameters)
			{
				AbstractModelElement parameter = (AbstractModelElement)par;
				if(!first)
				{
					body.append(" + \"").append(addedString).append("\" +").append(System.lineSeparator());						
				}
				String name = parameter.getName();
				// With variables a and b and separator ", ", the body is return, then a line with
				// tab, "a = " + a + ", " +, then a line with tab, "b = " + b;.
				body.append(new StringBuilder("\t\"").append(name).append(" = \" + ").append(name));
				first = false;
			}
			body.append(";");
			
			toStringFunction.setBody(body.toString());			
		}
		else
		{
			// A class with no variables or outputs delegates to the inherited toString.
			toStringFunction.setBody("return super.toString();");			
		}
		
		eoc.addModelElement(toStringFunction);
		
	}

	@Override
	public String getCommandName()
	{
		return ObjectModelMessages.createToStringFunctionCommandName;
	}

	@Override
	public void redo()
	{
		if(oldFunction != null)
		{
			eoc.removeModelElement(oldFunction);
		}
		eoc.addModelElement(toStringFunction);
	}

	@Override
	public void undo()
	{
		// The new function is removed before the old one returns, so at no point are both in the
		// class.
		eoc.removeModelElement(toStringFunction);
		if(oldFunction != null)
		{
			eoc.addModelElement(oldFunction);
		}
	}

	@Override
	public final Set<Model> getModels()
	{	
		return ModelUtilities.getAMEModels(eoc);
	}
}
