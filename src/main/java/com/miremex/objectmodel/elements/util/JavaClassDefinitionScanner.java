/*
 * Parses Java source once, in the constructor, and collects in visit order every field
 * declaration, method declaration and initializer block, plus the superclass of the top-level
 * class. The getters return these live lists, so results are ready only after construction. Each
 * visit continues into child nodes, so members of nested and anonymous classes are collected too.
 */
package com.miremex.objectmodel.elements.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Initializer;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class JavaClassDefinitionScanner extends ASTVisitor {

	List<MethodDeclaration> methods = new ArrayList<MethodDeclaration>();
	List<FieldDeclaration> fields = new ArrayList<FieldDeclaration>();
	Type superType = null;
	List<Initializer> initializers = new ArrayList<Initializer>();
	
	public JavaClassDefinitionScanner(String fileContent) {
		ASTNode node = StringUtilities.parseJavaCompilationUnit(fileContent);
		node.accept(this);
	}
	
	@Override
	public boolean visit(FieldDeclaration node) {
		fields.add(node);
		return super.visit(node);
	}
	
	@Override
	public boolean visit(MethodDeclaration node) {
		methods.add(node);
		return super.visit(node);
	}
	
	@Override
	public boolean visit(TypeDeclaration node) {
		// Only a top-level type sets this, so nested types do not replace the outer superclass.
		if (node.isPackageMemberTypeDeclaration()) {
			superType = node.getSuperclassType();
		}
		return super.visit(node);
	}
	
	@Override
	public boolean visit(Initializer node) {
		initializers.add(node);
		return super.visit(node);
	}
	
	public List<FieldDeclaration> getFields() {
		return this.fields;
	}
	
	public List<MethodDeclaration> getMethods() {
		return this.methods;
	}
	
	/**
	 * Null when no top-level class declares an extends clause.
	 */
	public String getSuperType() {
		return superType == null ? null : superType.toString();
	}
	
	public List<Initializer> getInitializers() {
		return this.initializers;
	}
}
