/*
 * Holds the settings of one custom distribution in a model. These are its type (continuous,
 * discrete or options), how it is defined (histogram, PDF or sample), its interpolation, and its
 * data. The data is either typed in as values, a sample or option values, or loaded through one of
 * four database query objects kept as children. Each setter stores the new value and fires a
 * property change named with the field's @Property string, the same names the Hide and Dependency
 * annotations of other fields refer to. Both constructors attach the four queries through their
 * setters, and clone rebuilds the values and option-values lists from each entry's clone.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.engine.CustomDistributionOfOptions;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IDatabaseLoadable;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.TableFunctionValue;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Represents a Custom Distribution in a model.
 */
@EngineClasses({ com.miremex.engine.CustomDistribution.class, CustomDistributionOfOptions.class })
@Name(typeName=ModelElementType.CUSTOM_DISTRIBUTION)
public class CustomDistribution extends AbstractGraphicalElement implements IDatabaseLoadable, IReadContainer  {
	
	/**
	 * Distribution interpolation method
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CUSTOM_DISTRIBUTION_INTERPOLATION_METHOD_COMBO)
	@com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.INTERPOLATION)
	@TopAdjacent("Custom Distribution Definition Type")
	@Property("Custom Distribution Interpolation Method")
	@Hide(conditions = {
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.OPTIONS, HideDisableValue.DISCRETE}),
			@Condition(propertyName = "Custom Distribution Definition Type", values = {HideDisableValue.HISTOGRAM, HideDisableValue.SAMPLE})
			})
	private InterpolationMethodEnum interpolationMethod = InterpolationMethodEnum.NONE;

	/**
	 * Distribution type
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CUSTOM_DISTRIBUTION_TYPE_RADIO)
	@com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.TYPE)
	@Property("Custom Distribution Type")
	private CustomDistributionTypeEnum type = CustomDistributionTypeEnum.CONTINUOUS;

	/**
	 * Distribution definition type
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CUSTOM_DISTRIBUTION_DEFINITION_TYPE_RADIO)
	@com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.DEFINE_THE_DISTRIBUTION_USING)
	@TopAdjacent("Options List")
	@Hide(conditions = {
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.OPTIONS})
			})
	@Dependency( value = { "Custom Distribution Type" })
	@Property("Custom Distribution Definition Type")
	private CustomDistributionDefinitionTypeEnum definitionType = CustomDistributionDefinitionTypeEnum.HISTOGRAM;

	/**
	 * Whether to load values from database.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.LOAD_FROM_DATABASE)
	@Widget(WidgetType.USE_DATABASE_QUERY_CHECKBOX)
	@OneElementSelection
	@Property("Load From Database")
	private boolean loadFromDatabase = false;

	/**
	 * Table of distribution values.
	 */
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.CUSTOM_DISTRIBUTION_VALUES_TABLE)
	@TopAdjacent("Load From Database")
	@Dependency(value = { "Custom Distribution Type", "Custom Distribution Definition Type", "Load From Database" })
	@Hide(conditions = {
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_TRUE})
			})
	@OneElementSelection
	@NoReport
	@Property("Custom Distribution Values")
	private List<TableFunctionValue> values = new ArrayList<TableFunctionValue>();
	
	// Database query for the loaded-histogram case. Its Hide conditions name Load From Database
	// false, the OPTIONS type, and the SAMPLE and PDF definitions, so HISTOGRAM is the only
	// definition type left unnamed.
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.AME_WIDGET)
	@TopAdjacent("Custom Distribution Values")
	@Hide(conditions = {
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_FALSE}),
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.OPTIONS}),
			@Condition(propertyName = "Custom Distribution Definition Type", values = {HideDisableValue.SAMPLE, HideDisableValue.PDF})
			})
	@OneElementSelection
	@Property("Ranges Query")
	private DatabaseCustomDistributionRangesQuery rangesQuery;
	
	// Same scheme as rangesQuery, but HISTOGRAM and SAMPLE are named in the definition-type
	// condition, so PDF is the definition left unnamed.
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.AME_WIDGET)
	@TopAdjacent("Ranges Query")
	@Hide(conditions = {
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_FALSE}),
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.OPTIONS}),
			@Condition(propertyName = "Custom Distribution Definition Type", values = {HideDisableValue.HISTOGRAM, HideDisableValue.SAMPLE})
			})
	@OneElementSelection
	@Property("Frequency Query")
	private DatabaseCustomDistributionFrequencyQuery frequencyQuery;
	
	// Here HISTOGRAM and PDF are named, leaving SAMPLE. It is the database counterpart of the
	// typed-in sample list, whose Hide conditions name the opposite Load From Database value.
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.AME_WIDGET)
	@TopAdjacent("Frequency Query")
	@Hide(conditions = {
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_FALSE}),
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.OPTIONS}),
			@Condition(propertyName = "Custom Distribution Definition Type", values = {HideDisableValue.HISTOGRAM, HideDisableValue.PDF})
			})
	@OneElementSelection
	@Property("Sample Query")
	private DatabaseCustomDistributionSampleQuery sampleQuery;

	// Database query for the options type. Its type condition names CONTINUOUS and DISCRETE,
	// leaving OPTIONS, and definition type plays no part, matching the definitionType field, which
	// is hidden for OPTIONS.
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.AME_WIDGET)
	@TopAdjacent("Sample Query")
	@Hide(conditions = {
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_FALSE}),
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.CONTINUOUS, HideDisableValue.DISCRETE})
			})
	@OneElementSelection
	@Property("Option Query")
	private DatabaseCustomDistributionOptionsQuery optionQuery;
	
	/**
	 * Custom distribution sample.
	 */
	@Clone
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.CUSTOM_DISTRIBUTION_SAMPLE_TABLE)
	@TopAdjacent("Option Query")
	@Hide(conditions = {
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_TRUE}),
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.OPTIONS}),
			@Condition(propertyName = "Custom Distribution Definition Type", values = {HideDisableValue.HISTOGRAM, HideDisableValue.PDF})
			})
	@Dependency(value = { "Custom Distribution Type" })
	@OneElementSelection
	@NoReport
	@Property("Custom Distribution Sample")
	private List<Double> sample = new ArrayList<Double>();
	
	/**
	 * Options list
	 */
	@Clone(cloneReference=false)
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.OPTIONS_LIST_COMBO)
	@com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.OPTION_LIST)
	@TopAdjacent("Custom Distribution Type")
	@Property("Options List")
	@Hide(conditions = {
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.DISCRETE, HideDisableValue.CONTINUOUS})
			})
	private OptionsList optionsList = null;
	
	/**
	 * Custom distribution of options values.
	 */
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.CUSTOM_DISTRIBUTION_OPTION_VALUES_TABLE)
	@TopAdjacent("Custom Distribution Sample")
	@Hide(conditions = {
			@Condition(propertyName = "Custom Distribution Type", values = {HideDisableValue.CONTINUOUS, HideDisableValue.DISCRETE}),
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_TRUE})
			})
	@OneElementSelection
	@NoReport
	@Property("Custom Distribution Option Values")
	private List<CustomDistributionOptionValue> optionValues = new ArrayList<CustomDistributionOptionValue>();

	/**
	 * Whether the distribution is declared static
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.STATIC_MODIFICATOR)
	@Hide(ruleConditions = { @RuleCondition(rules = { RuleEnum.SHOW_IN_EXPERT_MODE }) })
	@Property("Static")
	@Generate
	private boolean staticModificator = false;
	
	// Its role comes from its annotations alone. They place a preview error label in the preview
	// section with status ALWAYS, hidden when Load From Database is false, and list the database
	// column and query-condition property names it depends on.
	@Section(SectionName.PREVIEW_SECTION)
	@Widget(WidgetType.PREVIEW_ERROR_LABEL)
	@com.miremex.objectmodel.metadata.annotation.Label(LabelsRepo.EMPTY)
	@Hide(conditions = {
			@Condition(propertyName = "Load From Database", values = {HideDisableValue.BOOLEAN_FALSE})
			})
	@Property("FAKE1")
	@Indication(status = StatusEnum.ALWAYS)
	@Dependency(value = {
			"Load From Database",
			"Oprion Column",
			"Number Of Observation Column",
			"Value Column",
			"Weight Column",
			"Start Column",
			"End Column",
			"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE",
			"DATABASE_QUERY_CODE_VALUE_CONDITIONS",
			"DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN",
			"DATABASE_QUERY_CONDITION_OPERATOR",
			"DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE"
			})
	private boolean fake1;
	
	// An annotation carrier like FAKE1. It places the distribution preview widget right below
	// FAKE1 and lists each property the preview depends on: interpolation, type, definition type,
	// the three typed-in tables, Load From Database, and the database column and condition names.
	@Section(SectionName.PREVIEW_SECTION)
	@Widget(WidgetType.CUSTOM_DISTRIBUTION_PREVIEW)
	@TopAdjacent("FAKE1")
	@Property("FAKE")
	@Dependency(value = {
			"Custom Distribution Interpolation Method",
			"Custom Distribution Type",
			"Custom Distribution Definition Type",
			"Custom Distribution Values",
			"Custom Distribution Sample",
			"Custom Distribution Option Values",
			"Load From Database",
			"Oprion Column",
			"Number Of Observation Column",
			"Value Column",
			"Weight Column",
			"Start Column",
			"End Column",
			"DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE",
			"DATABASE_QUERY_CODE_VALUE_CONDITIONS",
			"DATABASE_QUERY_CODE_VALUE_CONDITION_COLUMN", 
			"DATABASE_QUERY_CONDITION_OPERATOR",
			"DATABASE_QUERY_CODE_VALUE_CONDITION_VALUE"
			})
	@OneElementSelection
	private boolean fake;

	// Each query is created through its setter rather than assigned, so its parent becomes this
	// element and getChildren returns four attached queries. The setters also fire property
	// changes here, each from null to the new query.
	public CustomDistribution() {
		super();
		this.setRangesQuery(new DatabaseCustomDistributionRangesQuery());
		this.setFrequencyQuery(new DatabaseCustomDistributionFrequencyQuery());
		this.setSampleQuery(new DatabaseCustomDistributionSampleQuery());
		this.setOptionQuery(new DatabaseCustomDistributionOptionsQuery());
	}
	
	// Same query set-up as the no-argument constructor, after the superclass takes the name.
	public CustomDistribution(String name) {
		super(name);
		this.setRangesQuery(new DatabaseCustomDistributionRangesQuery());
		this.setFrequencyQuery(new DatabaseCustomDistributionFrequencyQuery());
		this.setSampleQuery(new DatabaseCustomDistributionSampleQuery());
		this.setOptionQuery(new DatabaseCustomDistributionOptionsQuery());
	}

	@CodeGenMethod
	public String getEngineShapeClassName() {
		return null;
	}

	// Returns null, not an empty array, so tree code walking children must handle null for this
	// node.
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The parent is cast to AbstractContainerElement, so a parent of any other type throws
		// ClassCastException. The tree parent is the container's custom distributions group, not
		// the container itself, and an element with no parent gives null.
		AbstractModelElement parent = getParent();
		if (parent != null) {
			return ((AbstractContainerElement) parent).getCustomDistributionsGroup();
		}
		return null;
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		// A new list on each call, in the fixed order ranges, frequency, sample, option. A query
		// field that was set to null is added as a null entry.
		List<AbstractModelElement> list = new ArrayList<AbstractModelElement>();
		list.add(rangesQuery);
		list.add(frequencyQuery);
		list.add(sampleQuery);
		list.add(optionQuery);
		return list;
	}

	// The public flag cannot be set on this element: the call is ignored, and isPublicFlag answers
	// false in every case.
	@Override
	public void setPublicFlag(boolean publicFlag) {
		// Do nothing
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	/**
	 * Returns values list
	 */
	public List<TableFunctionValue> getValues() {
		// Read-only view over the stored list; edits must go through setValues so that the
		// property change fires.
		return Collections.unmodifiableList(values);
	}
	
	/**
	 * Sets values
	 */
	public void setValues(final List<TableFunctionValue> values) {
		// The list passed in is stored as given, not copied. The old list is captured first so
		// listeners receive both, under the name the preview's Dependency list uses.
		List<TableFunctionValue> oldValues = this.values;
		this.values = values;
		firePropertyChange("Custom Distribution Values", oldValues, values);
	}

	@Override
	public boolean isLoadFromDatabase() {
		return loadFromDatabase;
	}
	
	public void setLoadFromDatabase(final boolean loadFromDatabase) {
		// Boxed so firePropertyChange gets objects for old and new. This is the name the query and
		// table Hide conditions test for BOOLEAN_TRUE or BOOLEAN_FALSE.
		Boolean oldValue = this.loadFromDatabase;
		this.loadFromDatabase = loadFromDatabase;
		firePropertyChange("Load From Database", oldValue, loadFromDatabase);
	}

	public DatabaseCustomDistributionRangesQuery getRangesQuery() {
		return rangesQuery;
	}

	// Order matters: the old query is saved for the event, detached by clearing its parent, and
	// then the new one is attached. Passing null leaves no query, and getChildren then holds a
	// null in the ranges slot.
	public void setRangesQuery(final DatabaseCustomDistributionRangesQuery rangesQuery) {
		DatabaseCustomDistributionRangesQuery oldRangesQuery = this.rangesQuery;
		if(this.rangesQuery != null) {
			this.rangesQuery.setParent(null);
		}
		this.rangesQuery = rangesQuery;
		if(this.rangesQuery != null) {
			this.rangesQuery.setParent(this);
		}
		firePropertyChange("Ranges Query", oldRangesQuery, this.rangesQuery);
	}

	public DatabaseCustomDistributionFrequencyQuery getFrequencyQuery() {
		return frequencyQuery;
	}

	// Same save, detach, attach and notify sequence as setRangesQuery, for the frequency slot.
	public void setFrequencyQuery(final DatabaseCustomDistributionFrequencyQuery frequencyQuery) {
		DatabaseCustomDistributionFrequencyQuery oldFrequencyQuery = this.frequencyQuery;
		if(this.frequencyQuery != null) {
			this.frequencyQuery.setParent(null);
		}
		this.frequencyQuery = frequencyQuery;
		if(this.frequencyQuery != null) {
			this.frequencyQuery.setParent(this);
		}
		firePropertyChange("Frequency Query", oldFrequencyQuery, this.frequencyQuery);
	}

	public DatabaseCustomDistributionSampleQuery getSampleQuery() {
		return sampleQuery;
	}

	// Same sequence as setRangesQuery, for the sample query slot.
	public void setSampleQuery(final DatabaseCustomDistributionSampleQuery sampleQuery) {
		DatabaseCustomDistributionSampleQuery oldSampleQuery = this.sampleQuery;
		if(this.sampleQuery != null) {
			this.sampleQuery.setParent(null);
		}
		this.sampleQuery = sampleQuery;
		if(this.sampleQuery != null) {
			this.sampleQuery.setParent(this);
		}
		firePropertyChange("Sample Query", oldSampleQuery, this.sampleQuery);
	}

	public DatabaseCustomDistributionOptionsQuery getOptionQuery() {
		return optionQuery;
	}

	// Same sequence as setRangesQuery, for the option query slot.
	public void setOptionQuery(final DatabaseCustomDistributionOptionsQuery optionQuery) {
		DatabaseCustomDistributionOptionsQuery oldOptionQuery = this.optionQuery;
		if(this.optionQuery != null) {
			this.optionQuery.setParent(null);
		}
		this.optionQuery = optionQuery;
		if(this.optionQuery != null) {
			this.optionQuery.setParent(this);
		}
		firePropertyChange("Option Query", oldOptionQuery, this.optionQuery);
	}
	
	/**
	 * Returns sample.
	 */
	public List<Double> getSample() {
		// Unmodifiable view; replace the sample through setSample to get a change event.
		return Collections.unmodifiableList(sample);
	}
	
	/**
	 * Sets sample.
	 */
	public void setSample(final List<Double> sample) {
		// Stores the caller's list itself, and listeners get the old and new list under the sample
		// property name.
		List<Double> oldSample = this.sample;
		this.sample = sample;
		firePropertyChange("Custom Distribution Sample", oldSample, this.sample);
	}
	
	public CustomDistributionTypeEnum getType() {
		return type;
	}

	// Only records the type; definition type, interpolation and data are left as they are. The
	// fired name is the one several Hide conditions and Dependency lists use.
	public void setType(final CustomDistributionTypeEnum type) {
		CustomDistributionTypeEnum oldType = this.type;
		this.type = type;
		firePropertyChange("Custom Distribution Type", oldType, this.type);
	}

	/**
	 * @return the definitionType
	 */
	public CustomDistributionDefinitionTypeEnum getDefinitionType() {
		return definitionType;
	}

	/**
	 * @param definitionType the definitionType to set
	 */
	public void setDefinitionType(final CustomDistributionDefinitionTypeEnum definitionType) {
		// Nothing here resets the values, sample or interpolation when the definition changes;
		// only the event is fired.
		CustomDistributionDefinitionTypeEnum oldDefinitionType = this.definitionType;
		this.definitionType = definitionType;
		firePropertyChange("Custom Distribution Definition Type", oldDefinitionType, this.definitionType);
	}

	public InterpolationMethodEnum getInterpolationMethod() {
		return interpolationMethod;
	}

	// Stores the method and notifies under the interpolation property name.
	public void setInterpolationMethod(final InterpolationMethodEnum interpolationMethod) {
		InterpolationMethodEnum oldInterpolationMethod = this.interpolationMethod;
		this.interpolationMethod = interpolationMethod;
		firePropertyChange("Custom Distribution Interpolation Method", oldInterpolationMethod, this.interpolationMethod);
	}

	public List<CustomDistributionOptionValue> getOptionValues() {
		// Unmodifiable view; edits go through setOptionValues.
		return Collections.unmodifiableList(optionValues);
	}
	
	// Stores the caller's list as given, after keeping the old one for the event.
	public void setOptionValues(final List<CustomDistributionOptionValue> optionValues) {
		List<CustomDistributionOptionValue> oldOptionValues = this.optionValues;
		this.optionValues = optionValues;
		firePropertyChange("Custom Distribution Option Values", oldOptionValues, this.optionValues);
	}
	
	public OptionsList getOptionsList() {
		return optionsList;
	}
	
	// Unlike the query setters, this sets no parent on the options list; the reference is only
	// stored and announced.
	public void setOptionsList(final OptionsList optionsList) {
		OptionsList oldOptionsList = this.optionsList;
		this.optionsList = optionsList;
		firePropertyChange("Options List", oldOptionsList, this.optionsList);
	}

	/**
	 * Returns <code>true</code> if modificator is static is set
	 */
	public boolean isStaticModificator() {
		return staticModificator;
	}

	/**
	 * Specifies whether modificator is static or not
	 */
	public void setStaticModificator(final boolean staticModificator) {
		// Boxed old value; the event uses the name Static from the field's @Property.
		Boolean oldValue = this.staticModificator;
		this.staticModificator = staticModificator;
		firePropertyChange("Static", oldValue, staticModificator);
	}
	
	@Override
	public CustomDistribution clone() {
		// super.clone supplies the copy of the other fields. The lines below replace only the
		// values and option-values lists, leaving sample and the four query fields as super.clone
		// set them.
		CustomDistribution customDistribution = (CustomDistribution) super.clone();
		
		// clone values
		List<TableFunctionValue> valuesClone = new ArrayList<TableFunctionValue>();
		// Reads through the read-only view and clones each entry, so the copy's rows are separate
		// objects; an option value's clone still shares its Option.
		for (TableFunctionValue value : getValues()) {
			valuesClone.add(value.clone());
		}
		
		// clone option values
		List<CustomDistributionOptionValue> optionValuesClone = new ArrayList<CustomDistributionOptionValue>();
		for (CustomDistributionOptionValue value : getOptionValues()) {
			optionValuesClone.add(value.clone());
		}
		
		// Set through the setters, so the clone fires its own change events and holds modifiable
		// ArrayLists instead of the views.
		customDistribution.setValues(valuesClone);
		customDistribution.setOptionValues(optionValuesClone);
		
		return customDistribution;
	}
		
}
