/*
 * ForLoop is a loop element with two forms, selected by collectionIterator. The counting form uses
 * initializer, condition and iteration code; the collection form uses an item and a collection
 * expression. The @Hide conditions show only the selected form's fields in the property sheet, and
 * @TopAdjacent places the fields beside one another. The condition code and setWidth come from the
 * superclass. Every code setter passes text through formatInputCode and fires a change named after
 * its field's @Property.
 */
package com.miremex.objectmodel.elements.graphical.action;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

/**
 * "For" element. Executes nested action while condition is true
 */
@NotEngineClass
@Name(typeName = ModelElementType.FOR_LOOP)
public class ForLoop extends AbstractLoop
{
	/**
	 * The named constructor seeds a counting loop: condition i < 10 together with the field
	 * defaults int i = 0 and i++, widened to 160. The no-argument constructor sets neither.
	 */
	public ForLoop(String name)
	{
		super(name);
		setConditionCode("i < 10");
		setWidth(160);
	}

	public ForLoop()
	{
	}

	/**
	 * Stored text is converted back with formatOutputCode when read.
	 */
	public String getInitializerCode()
	{
		return formatOutputCode(this.initializerCode);
	}

	public void setInitializerCode(String initializerCode)
	{
		String oldCode = this.initializerCode;
		this.initializerCode = formatInputCode(initializerCode);
		firePropertyChange("Decision For Initializer Code", oldCode, this.initializerCode);
	}

	public String getIterationCode()
	{
		return formatOutputCode(this.iterationCode);
	}

	public void setIterationCode(String iterationCode)
	{
		String oldCode = this.iterationCode;
		this.iterationCode = formatInputCode(iterationCode);
		firePropertyChange("Decision For Counting Code", oldCode, this.iterationCode);
	}

	public boolean isCollectionIterator()
	{
		return collectionIterator;
	}

	/**
	 * Switching the flag only changes which fields the property sheet hides; the code of the other
	 * form is kept as it is.
	 */
	public void setCollectionIterator(boolean collectionIterator)
	{
		Boolean oldValue = this.collectionIterator;
		this.collectionIterator = collectionIterator;
		firePropertyChange("Collection Iterator", oldValue, this.collectionIterator);
	}

	public String getItemCode()
	{
		return this.itemCode;
	}

	public void setItemCode(String itemCode)
	{
		String oldCode = this.itemCode;
		this.itemCode = formatInputCode(itemCode);
		firePropertyChange("Decision For Item Code", oldCode, this.itemCode);
	}

	public String getCollectionCode()
	{
		return this.collectionCode;
	}

	public void setCollectionCode(String collectionCode)
	{
		String oldCode = this.collectionCode;
		this.collectionCode = formatInputCode(collectionCode);
		firePropertyChange("Decision For Collection Code", oldCode, this.collectionCode);
	}

	/**
	 * Hidden while Collection Iterator is true and placed next to the Collection Iterator field.
	 */
	@CodeField
	@Clone
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.INITIALIZATION)
	@Property("Decision For Initializer Code")
	@Hide(conditions = @Condition(propertyName = "Collection Iterator", values = { HideDisableValue.BOOLEAN_TRUE }))
	@TopAdjacent("Collection Iterator")
	private String initializerCode = "int i = 0";

	/**
	 * The counting step, placed next to the condition code and hidden while the collection form is
	 * selected.
	 */
	@CodeField
	@Clone
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.COUNTING)
	@Property("Decision For Counting Code")
	@TopAdjacent("Decision Condition Code")
	@Hide(conditions = @Condition(propertyName = "Collection Iterator", values = { HideDisableValue.BOOLEAN_TRUE }))
	private String iterationCode = "i++";

	/**
	 * false, the default, selects the counting form; the radio widget in the general section edits
	 * it.
	 */
	@Clone
	@Widget(WidgetType.FOR_LOOP_TYPE_RADIO)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.TYPE)
	@Property("Collection Iterator")
	@Generate
	private boolean collectionIterator = false;

	/**
	 * Item and collection fields are hidden while the counting form is selected; both start empty
	 * and sit one after the other.
	 */
	@CodeField
	@Clone
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.ITEM)
	@Property("Decision For Item Code")
	@Hide(conditions = @Condition(propertyName = "Collection Iterator", values = { HideDisableValue.BOOLEAN_FALSE }))
	@TopAdjacent(value = "Decision For Counting Code")
	private String itemCode = "";

	@CodeField
	@Clone
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.COLLECTION)
	@Property("Decision For Collection Code")
	@TopAdjacent("Decision For Item Code")
	@Hide(conditions = @Condition(propertyName = "Collection Iterator", values = { HideDisableValue.BOOLEAN_FALSE }))
	private String collectionCode = "";
}
