package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.JavaTypeEnum;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnnotationTypeDeclaration;
import org.eclipse.jdt.core.dom.EnumDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * returns the source type {@link JavaTypeEnum#JAVA_ANNOTATION}, {@link JavaTypeEnum#JAVA_CLASS},
 * {@link JavaTypeEnum#JAVA_ENUM}, {@link JavaTypeEnum#JAVA_INTERFACE}
 * in case if none visitor was visited, return null
 * 
 */

public class JavaClassTypeScanner extends ASTVisitor {
	
	/**
	 * Set by the first declaration reached; later ones are ignored.
	 */
	private JavaTypeEnum type = null;
	
	@Override
	public boolean visit(AnnotationTypeDeclaration node) {
		if (type == null) {
			type = JavaTypeEnum.JAVA_ANNOTATION;
		}
		// Returning false stops descent into members, so nested types never override the top-level
		// kind.
		return false;
	}
	

    @Override
	public boolean visit(EnumDeclaration node) {
    	if (type == null) {
			type = JavaTypeEnum.JAVA_ENUM;
		}
    	return false;
	}
    

	@Override
	public boolean visit(TypeDeclaration node) {
		if (type == null) {
			type = node.isInterface() ? JavaTypeEnum.JAVA_INTERFACE : JavaTypeEnum.JAVA_CLASS;
		}
		return false;
	}
	
	public JavaTypeEnum getType() {
		return type;
	}
	
	/**
	 * Returns null when the source holds no type declaration.
	 */
	public static JavaTypeEnum getType(String fileContent) {
		final JavaClassTypeScanner scanner = new JavaClassTypeScanner();
		// parse the java file and conduct the scan
		ASTNode node = StringUtilities.parseJavaCompilationUnit(fileContent);
		node.accept(scanner);
		// return resolved type
		return scanner.getType();
	}
}
