package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for a JavaClass element; it adds a single "Text" descriptor; the base makes that
 * text searchable.
 */
public class JavaClassPropertySource extends AbstractModelElementPropertySource<JavaClass> {

	/**
	 * Creates property source for specified JavaClass-object
	 *
	 * @param jc - JavaClass
	 */
	public JavaClassPropertySource(JavaClass jc) {
		super(jc);
	}

	@Override public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<>();
		propertyDescriptors.add(formPropertyDescriptor("Text", ObjectModelMessages.textLabel));
		// The array is sized to the list, so the result has exactly one descriptor.
		return propertyDescriptors.toArray(new IPropertyDescriptor[propertyDescriptors.size()]);
	}
}
