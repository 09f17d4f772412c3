/*
 * Models a USD attribute as a model element that holds a name, a value code string and a variant
 * flag. Each setter stores the new value and then reports the old and new values through
 * firePropertyChange under a private property key. The field annotations refer to those same keys.
 * The element has no tree children and takes its tree parent from getParent.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

@Name(internalTypeName = true)
public class UsdAttribute extends AbstractModelElement {

	@Clone
	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_STRING)
	@Label(LabelsRepo.NAME)
	@Property(UsdAttribute.P_NAME)
	private String attributeName = "";
	
	@Clone
	@CodeField
	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.VALUE)
	@TopAdjacent(UsdAttribute.P_NAME)
	@Generate
	@Property(UsdAttribute.P_VALUE)
	private String value = "";
	
	@Clone
	@Section(SectionName.FAKE_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.USD_IS_VARIANT)
	@TopAdjacent(UsdAttribute.P_VALUE)
	@Property(UsdAttribute.P_VARIANT)
	private boolean isVariant = false;
	
	public UsdAttribute() {
	}
	
	public String getAttributeName() {
		return attributeName;
	}
	
	public void setAttributeName(String attributeName) {
		String oldAttributeName = this.attributeName;
		this.attributeName = attributeName;
		// The old value is captured before assignment so that listeners receive both values; null
		// is not rejected.
		this.firePropertyChange(UsdAttribute.P_NAME, oldAttributeName, this.attributeName);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		String oldValue = this.value;
		this.value = value;
		this.firePropertyChange(UsdAttribute.P_VALUE, oldValue, value);
	}
	
	public boolean isVariant() {
		return this.isVariant;
	}
	
	public void setVariant(boolean isVariant) {
		// Boxed so that firePropertyChange receives objects for both values, e.g. false, then
		// Boolean.TRUE after setVariant(true).
		Boolean oldVariant = this.isVariant;
		this.isVariant = isVariant;
		this.firePropertyChange(UsdAttribute.P_VARIANT, oldVariant, Boolean.valueOf(this.isVariant));
	}
	
	@Override
	public ITreeNode[] getTreeChildren() {
		// A fresh zero-length array makes this element a leaf in the tree.
		return new ITreeNode[0];
	}
	
	@Override
	public ITreeNode getTreeParent() {
		return this.getParent();
	}
	
	/**
	 * These strings are the property keys shared by the annotations and the change events.
	 */
	private static final String P_NAME = "Usd attribute name";
	private static final String P_VALUE = "Value Code";
	private static final String P_VARIANT = "Is usd variant";
}
