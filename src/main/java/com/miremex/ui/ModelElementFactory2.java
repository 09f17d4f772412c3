/*
 * Implements ElementFactory by delegation: create calls ModelElementFactory.createElement, and
 * elementTypeNameByClass reads the type name from the class's annotation-derived element entry.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;

public class ModelElementFactory2 implements ElementFactory
{
	@Override
	public <T extends AbstractModelElement> T create(Class<T> clazz, IContainer parent)
	{
		return ModelElementFactory.createElement(clazz, parent);
	}
	@Override
	public String elementTypeNameByClass(Class<? extends AbstractModelElement> clazz)
	{
		return AnnotationAnalyser.getElementEntry(clazz).getNameInfo().getTypeName();
	}
}
