/*
 * Generates code that reads one column from a table input, for the element this value is attached
 * to. getCode joins three parts. The first is the access method from getContextMethodName, chosen
 * by where the value sits: under an embedded object's parameter or under an active object class.
 * The second is the referenced column's code string, and the third is the Java type from
 * getRequestedType. The value expects its parent to be a ParamValue.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IAMECodeValue;
import com.miremex.objectmodel.elements.ICodeNotUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.NotEngineClass;
import com.miremex.util.generic.GenericParamUtils;

/**
 * Represents single data access: specific cell in an embedded table. 
 */
@NotEngineClass
@Name(internalTypeName = true)
public class DatabaseContextTableColumnCodeValue extends AbstractModelElement implements IAMECodeValue, ICodeNotUnitValue {
	
	/**
	 * May point at either a table column or a view column.
	 */
	@Clone
	@Section(value = SectionName.FAKE_SECTION)
	@Property("DATABASE_CONTEXT_TABLE_COLUMN_CODE_VALUE_COLUMN_REFERENCE")
	@Reference(referenceClasses = { DatabaseColumn.class, DatabaseViewColumn.class })
	@Widget(value = WidgetType.DATABASE_CONTEXT_TABLE_COLUMN_COMBO)
	private IReference<AbstractDatabaseColumn> columnReference;
	
	@Override
	public String getCode() {
		// For example, method self.data.getValue, column code price and type double give
		// self.data.getValue( "price", double.class ). Without a method name the generated code is
		// an empty string.
		String methodName = getContextMethodName(this);
		if (methodName != null) {
			return methodName + "(" + " \"" + ReferenceUtil.getReferenceStringCodeValue(columnReference) 
			+ "\", " + getRequestedType() + ".class" + " )";
		} else {
			return "";
		}
	}
	
	/**
	 * Picks the type from the parameter's parent. For an embedded object with a valid active
	 * object class reference, it takes the parameter's generated type with generics substituted;
	 * with an invalid reference it logs and returns the raw type. For an active object class it
	 * always returns double, and for anything else it returns null.
	 */
	private String getRequestedType() {
		final ParamValue parent = getParent();
		if (parent.getParent() instanceof EmbeddedObject) {
			EmbeddedObject eo = (EmbeddedObject) parent.getParent();
			if (ReferenceUtil.isOK(eo.getAocReference())) {
				String type = ModelUtilities.getGeneratedType(parent.getParameter());
				return GenericParamUtils.substituteGenericsForEO(type, eo);
			} else {
				ErrorHandlingUtils.log("Wrong aoc reference in params of %", parent.getParent());
				return ModelUtilities.getGeneratedType(parent.getParameter());
			}
		} else if (parent.getParent() instanceof ActiveObjectClass) {
			return "double";
		}
		
		return null;
	}
	
	/**
	 * This is static and takes any IAMECodeValue, so other code values can find the same table
	 * accessor.
	 */
	public static String getContextMethodName(IAMECodeValue executingCode) {
		AbstractModelElement parentOfExecutingCode = executingCode.getParent();
		if (parentOfExecutingCode instanceof ParamValue) {
			if (parentOfExecutingCode.getParent() instanceof EmbeddedObject) {
				ParamValue codeParamValue = (ParamValue) parentOfExecutingCode;
											
				ParamValue tableParamValue = null;
				EmbeddedObject eo = (EmbeddedObject) codeParamValue.getParent();
				// Scans every parameter of the embedded object for the exact type name
				// "TableInput", the class that the table code value constructs. If several match,
				// an error is logged and the last one wins: parameters a then b give
				// self.b.getValue.
				for (ParamValue paramValue : eo.getParamValues()) {
					if ("TableInput".equals(paramValue.getParameter().getType())) {
						if (tableParamValue != null) {
							ErrorHandlingUtils.log("Found > 1 table input params in %s: %s and %s", parentOfExecutingCode.getParent(), paramValue.getParameter(), tableParamValue.getParameter());
						}
						tableParamValue = paramValue;
					}
				}
					
				if (tableParamValue != null) {
					return "self."  + tableParamValue.getParameter().getName() + ".getValue";
				} else {
					// A missing table parameter is only logged; control falls through to the check
					// below.
					ErrorHandlingUtils.log("Table input param not found in %s", parentOfExecutingCode.getParent());
				}
			}
		}
		// Here the method is named after the class itself: a class named Model gives
		// Model.getValueFromTable.
		if (parentOfExecutingCode instanceof ActiveObjectClass) {
			return parentOfExecutingCode.getName() + ".getValueFromTable";
		}
		return null;
	}
	
	@Override
	public boolean isEmpty() {
		// Only a null column reference counts as empty.
		if (columnReference == null) {
			return true;
		} 
		return false;
	}

	@Override
	public DatabaseContextTableColumnCodeValue copy() {
		return (DatabaseContextTableColumnCodeValue) this.clone();
	}


	@Override
	public <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(U selectedUnit) {
		// Wraps this instance itself, not a copy, so later edits to it show through the unit
		// value.
		return new DatabaseContextTableColumnCodeUnitValue<U>(this, selectedUnit);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return null;
	}
	
	public IReference<AbstractDatabaseColumn> getColumnReference() {
		return columnReference;
	}

	public void setColumnReference(IReference<AbstractDatabaseColumn> columnReference) {
		IReference oldColumnReference = this.columnReference;
		this.columnReference = columnReference;
		firePropertyChange("DATABASE_CONTEXT_TABLE_COLUMN_CODE_VALUE_COLUMN_REFERENCE", oldColumnReference,
				columnReference);
	}
	
	@Override
	public ParamValue getParent() {
		// Unchecked cast: a parent that is not a ParamValue throws ClassCastException, which also
		// affects getCode through getRequestedType.
		return (ParamValue) super.getParent();
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares the exact class and the column reference only; the parent plays no part.
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		
		DatabaseContextTableColumnCodeValue that = (DatabaseContextTableColumnCodeValue) o;
		if (columnReference == null) {
			if (that.columnReference != null) {
				return false;
			}
		} else if (!columnReference.equals(that.columnReference)) {
			return false;
		}
		
		return true;
	}
}
