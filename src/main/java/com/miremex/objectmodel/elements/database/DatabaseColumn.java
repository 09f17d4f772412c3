/*
 * Holds the settings of one database table column as editable model properties: not null, default
 * value, index, unique, foreign key and auto increment. Each field's @Property string is its
 * property name. Each setter reads the old value, assigns the new one, then fires a property
 * change under that same string. The layout and disable annotations on other fields also name
 * fields by these strings. Every field carries @Clone.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

/**
 * Represents Database column metadata
 */
@NotEngineClass
@Name(typeName = ModelElementType.DATABASE_COLUMN)
public class DatabaseColumn extends AbstractDatabaseColumn {

	@Clone
	@Property("Not null")
	private boolean notNull = false;

	@Clone
	@Section(value = SectionName.FAKE_SECTION)
	@Property("Default value")
	@Widget(value = WidgetType.TEXT_EDITOR_STRING)
	@Label(value = LabelsRepo.DEFAULT_VALUE)
	@TopAdjacent(value = "DATABASE_COLUMN_TYPE")
	private String defaultValue = "";

	@Clone
	@Section(value = SectionName.FAKE_SECTION)
	@Property("Table field index")
	@Widget(value = WidgetType.CHECKBOX, verticalyCentered = true)
	@Label(value = LabelsRepo.INDEXED)
	@Disable(ruleConditions = @RuleCondition(rules = RuleEnum.DATABASE_COLUMN_INDEX_MODIFIABLE, propertyNames = {
			"Reference to other table", "Unique values" }))
	@LeftAdjacent(value = "Name")
	private boolean index = false;

	@Clone
	@Section(value = SectionName.FAKE_SECTION)
	@Property("Unique values")
	@Widget(value = WidgetType.CHECKBOX, verticalyCentered = true)
	@Label(value = LabelsRepo.UNIQUE)
	@LeftAdjacent(value = "Table field index")
	private boolean unique = false;

	@Clone
	@Section(value = SectionName.FAKE_SECTION)
	@Property("Reference to other table")
	@Widget(value = WidgetType.DATABASE_FOREIGN_KEY_COLUMN_COMBO)
	@Label(value = LabelsRepo.FOREIGN_KEY)
	@Reference(referenceClasses = { DatabaseColumn.class })
	@TopAdjacent(value = "Default value")
	@Indication(status = StatusEnum.THERE_IS_NO_UNIQUE_KEY)
	private IReference<DatabaseColumn> foreignKey;

	@Clone
	@Property("Auto increment")
	private boolean autoIncrement = false;

	public DatabaseColumn() {
		super();
	}

	@Override
	public IClassReferencable getClassReferencableParent() {
		// Unchecked cast: a parent that does not implement IClassReferencable throws
		// ClassCastException here.
		return (IClassReferencable) getParent();
	}

	public boolean isIndex() {
		return index;
	}

	public void setIndex(boolean index) {
		// The old value must be read before the assignment; otherwise the event would carry
		// identical old and new values.
		Boolean oldIndex = this.index;
		this.index = index;
		// The event name must stay equal to the field's @Property string; every setter below
		// follows the same rule.
		firePropertyChange("Table field index", oldIndex, this.index);
	}

	@Override
	public boolean isNotNull() {
		return notNull;
	}

	public void setNotNull(boolean notNull) {
		Boolean oldNotNull = this.notNull;
		this.notNull = notNull;
		firePropertyChange("Not null", oldNotNull, this.notNull);
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		String oldDefaultValue = this.defaultValue;
		// There is no null check, so a null default value is stored and reported as given.
		this.defaultValue = defaultValue;
		firePropertyChange("Default value", oldDefaultValue, this.defaultValue);
	}

	@Override
	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		Boolean oldUnique = this.unique;
		this.unique = unique;
		firePropertyChange("Unique values", oldUnique, this.unique);
	}

	@Override
	public IReference<DatabaseColumn> getForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(IReference<DatabaseColumn> foreignKey) {
		// The first call passes the initial null reference as the old value of the event.
		IReference oldForeignKey = this.foreignKey;
		this.foreignKey = foreignKey;
		firePropertyChange("Reference to other table", oldForeignKey, this.foreignKey);
	}

	@Override
	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		Boolean oldAutoIncrement = this.autoIncrement;
		this.autoIncrement = autoIncrement;
		firePropertyChange("Auto increment", oldAutoIncrement, this.autoIncrement);
	}
}
