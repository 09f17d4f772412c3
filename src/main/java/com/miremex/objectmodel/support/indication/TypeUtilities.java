/*
 * Helpers over the Eclipse JDT model. Two methods ask a compilation unit, through a zero-length
 * code select, for the Java element at an offset and return the first match or null. Another
 * builds a supertype hierarchy to list all super interfaces of a type. The last checks a trimmed
 * type name against the eight Java primitive keywords. JavaModelException is logged through
 * ErrorHandlingUtils instead of being rethrown.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICodeAssist;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.text.Position;

public class TypeUtilities {

	private static final boolean DEBUG = false;
	private static final List<String> PRIMITIVE_TYPES = new ArrayList<String>();
	
	static{
		// see Java Language Specification: primitive Types and Values; Literals
		Collections.addAll(PRIMITIVE_TYPES, new String[] {
				"byte",
				"short",
				"int",
				"long",
				"float",
				"double",
				"boolean",
				"char"
		});
	}
	
	public static IJavaElement getJavaElement(ICompilationUnit cu, Position position,
			int length) {

		IJavaElement result = null;
		IJavaElement[] selection = null;

		try {
			
			// The select point is counted back from the end of the position: offset 100, length 10
			// and length argument 3 give 100 + 10 - 2 - 3 = 105.
			selection = ((ICodeAssist) cu).codeSelect(position.offset + position.length - 2 - length, 0);

		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(e);
		}

		if (selection.length > 0)
			result = selection[0];

		return result;
	}
	public static IJavaElement getJavaElement(ICompilationUnit cu, int offset) {


		IJavaElement result = null;
		IJavaElement[] selection = null;

		try {
			
			selection = ((ICodeAssist) cu).codeSelect(offset, 0);

		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(e);
		}

		if (selection.length > 0)
			result = selection[0];

		return result;
	}


	public static IType[] getAllSuperInterfaces(IType type) {
		
		ITypeHierarchy typeHierarchy = null;
		
		try {
			typeHierarchy = type.newSupertypeHierarchy(new NullProgressMonitor());
		} catch (JavaModelException e) {
			ErrorHandlingUtils.log(e);
		}
		
		return typeHierarchy.getAllSuperInterfaces(type);
	}

	
	public static boolean isPrimitiveJavaType(String type){
		return PRIMITIVE_TYPES.contains(type.trim());
	}
}
