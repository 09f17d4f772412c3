/*
 * Maps model element classes to the checkers that validate their properties, and hands out one
 * combined checker per class. The constructor fills a class-keyed map and a list of checkers that
 * apply to every class. getChecker wraps the common checkers and the one registered for the given
 * class into a CompoundChecker. The map is filled only in the constructor, so each call for the
 * same class wraps the same underlying checker instances. A class with no entry, such as a
 * subclass of a registered class, gets only the common checkers.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.StatisticsTypeEnum;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Insert;
import com.miremex.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.miremex.objectmodel.elements.graphical.connectivity.Query;
import com.miremex.objectmodel.elements.graphical.connectivity.QueryTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.Update;
import com.miremex.objectmodel.elements.graphical.event.DynamicEvent;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.ui.IndicatorsMessages;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Builds the registry of checkers; keys match the exact runtime class, with no lookup by
 * superclass.
 */
public class CheckerManager {

	/**
	 * Filled only by the constructor. Lookups use Class equality, so a subclass of a key finds
	 * nothing here.
	 */
	private Map<Class<?>, AMEChecker> checkersByClass = new HashMap<Class<?>, AMEChecker>();

	/**
	 * A LinkedList keeps insertion order. It holds only the name checker added in the constructor.
	 */
	private Collection<AMEChecker> commonCheckers = new LinkedList<AMEChecker>();

	/**
	 * Registration order matters only for repeated keys, where the last put for a class is the one
	 * that stays. Field initializers run before this body, so both collections already exist when
	 * it starts.
	 */
	public CheckerManager() {
		// The name checker applies to every element type in addition to any per-class checker.
		commonCheckers.add(new NameChecker());

		// Each Link checks its value property only while the condition on its condition property
		// holds.
		checkersByClass.put(Parameter.class, new LinkBasedAMEChecker(new Link[] {
			// must have constant type if not use unit type
			new Link("Unit Type", "Type", new IsEqual(UnitType.NONE), new ValueIsNotEmptyChecker(),
				IndicatorsMessages.indicatorMessage18),
			new Link("Type", "Dimension References", new IsEqual("HyperArray"), new CollectionIsEmptyChecker(),
		    	IndicatorsMessages.indicatorMessage120),
		}));

		// A single mandatory property with no condition: the Excel resource property must pass
		// ValidResourceReferenceChecker rather than an emptiness test.
		checkersByClass.put(ExcelFile.class, new MandatoryPropertyChecker("EXCEL_RESOURCE_PROP", new ValidResourceReferenceChecker(), IndicatorsMessages.indicatorMessage7));
		// CAD drawings need a non-empty File Name, and they reuse the same message as Excel files.
		checkersByClass.put(CADDrawing.class, new MandatoryPropertyChecker("File Name", new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage7));
		// Calling put again on the same key replaces this entry, so the PlainVariable entry below
		// repeats this Type check as a link.
		checkersByClass.put(PlainVariable.class, new MandatoryPropertyChecker("Type", new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage35));
		// This is the entry kept for PlainVariable. Type is checked under TrueCondition, and
		// Initial Value must be non-empty while Constant passes IsTrueCondition.
		checkersByClass.put(PlainVariable.class, new LinkBasedAMEChecker(new Link[] {
			new Link("Type", "Type", new TrueCondition(), new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage35),
			new Link("Constant", "Initial Value", new IsTrueCondition(), new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage29)
		}));
		// LocalVariable keeps its single mandatory Type check and shares indicatorMessage35 with
		// PlainVariable.
		checkersByClass.put(LocalVariable.class, new MandatoryPropertyChecker("Type", new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage35));
		// Unlike Function, ActionChart is not overwritten later, so this ReturnType check is the
		// one used for it.
		checkersByClass.put(ActionChart.class , new MandatoryPropertyChecker("ReturnType", new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage21));
		// Replaced by the Function entry below, which already repeats this ReturnType check as a
		// link.
		checkersByClass.put(Function.class , new MandatoryPropertyChecker("ReturnType", new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage21));
		// Item Expression must be filled unless Type equals StatisticsTypeEnum.count. For a count
		// item, the expression is not checked.
		checkersByClass.put(StatisticsItem.class , new LinkBasedAMEChecker(new Link[] {
			new Link("Type" , "Item Expression", new IsNotEqual(StatisticsTypeEnum.count), 
				new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage6),
		}));
		// A dynamic event's parameter list goes through ParametersListChecker under TrueCondition,
		// using the same message as Parameter's unit type link.
		checkersByClass.put(DynamicEvent.class , new LinkBasedAMEChecker(new Link[] {
			new Link("Parameters", "Parameters", new TrueCondition(), 
					new ParametersListChecker(), IndicatorsMessages.indicatorMessage18),
		}));
		// Function checks both Parameters and ReturnType. As the last put for Function, this is
		// the entry getChecker finds.
		checkersByClass.put(Function.class , new LinkBasedAMEChecker(new Link[] {
				new Link("Parameters", "Parameters", new TrueCondition(), 
						new ParametersListChecker(), IndicatorsMessages.indicatorMessage18),
				new Link("ReturnType", "ReturnType", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage21),
			}));
		// A single instance is shared by three classes, so its stored problems cover elements of
		// all three.
		LinkBasedAMEChecker dimReferencesChecker = new LinkBasedAMEChecker(new Link[] {
			new Link("Array", "Dimension References",
				new IsTrueCondition(), new CollectionIsEmptyChecker(), IndicatorsMessages.indicatorMessage1)
		});
		// Flow, AuxVariable and StockVariable map to the same object, so any state it keeps is
		// shared among elements of all three classes.
		checkersByClass.put(Flow.class, dimReferencesChecker);
		checkersByClass.put(AuxVariable.class, dimReferencesChecker);
		checkersByClass.put(StockVariable.class, dimReferencesChecker);
		
		// For an ActiveObjectClass, Generic Parameters are checked only while Generic passes
		// IsTrueCondition.
		checkersByClass.put(ActiveObjectClass.class , new LinkBasedAMEChecker(
				new Link[] {new Link("Generic", "Generic Parameters" , new IsTrueCondition(), new GenericParametersChecker(),
							IndicatorsMessages.indicatorMessage23),
		}));
		
		// All four links are keyed on DB Type, so each type checks different fields. EXCEL_ACCESS
		// needs a valid resource, MS_SQL_SERVER needs a host and a database name, and OTHER needs
		// a connection URL. Any other type gets none of these checks.
		checkersByClass.put(Database.class , new LinkBasedAMEChecker(new Link[] {
				new Link("DB Type", "DB_RESOURCE_PROP", new IsEqual(DatabaseTypeEnum.EXCEL_ACCESS), 
						new ValidResourceReferenceChecker(), IndicatorsMessages.indicatorMessage3),
				new Link("DB Type", "DB Host", new IsEqual(DatabaseTypeEnum.MS_SQL_SERVER), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage12),
				new Link("DB Type", "DB Database Name", new IsEqual(DatabaseTypeEnum.MS_SQL_SERVER), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage5),
				new Link("DB Type", "DB Connection Url", new IsEqual(DatabaseTypeEnum.OTHER), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage36)
			}));
		
		// The database code is checked for every query. The table name is checked only for
		// QueryTypeEnum.TABLE, and the SQL statement only for QueryTypeEnum.SQL.
		checkersByClass.put(Query.class , new LinkBasedAMEChecker(new Link[] {
				new Link("Table Statement Element Database Code", "Table Statement Element Database Code", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage4),
				new Link("Query Type", "Table Statement Element Table Name", new IsEqual(QueryTypeEnum.TABLE), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage33),
				new Link("Query Type", "Query Sql Statement", new IsEqual(QueryTypeEnum.SQL), 
								new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage22),
			}));
				
		// Each of the six properties uses itself as its condition property under TrueCondition,
		// and each has its own message.
		checkersByClass.put(KeyValueTable.class , new LinkBasedAMEChecker(new Link[] {
				new Link("Table Statement Element Database Code", "Table Statement Element Database Code", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage4),
				new Link("Table Statement Element Table Name", "Table Statement Element Table Name", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage33),
				new Link("Key Column Name", "Key Column Name", new TrueCondition(),
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage15),
				new Link("Key Column Type", "Key Column Type", new TrueCondition(),
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage16),
				new Link("Value Column Name", "Value Column Name", new TrueCondition(),
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage61),
				new Link("Value Column Type", "Value Column Type", new TrueCondition(),
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage62),
		}));
		// Insert uses the same database code and table name links and messages as Query,
		// KeyValueTable and Update, but gets its own Link instances.
		checkersByClass.put(Insert.class , new LinkBasedAMEChecker(new Link[] {
				new Link("Table Statement Element Database Code", "Table Statement Element Database Code", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage4),
				new Link("Table Statement Element Table Name", "Table Statement Element Table Name", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage33),
		}));
		
		// Update adds Update Key Column, reusing indicatorMessage15 from KeyValueTable's Key
		// Column Name link.
		checkersByClass.put(Update.class , new LinkBasedAMEChecker(new Link[] {
				new Link("Table Statement Element Database Code", "Table Statement Element Database Code", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage4),
				new Link("Table Statement Element Table Name", "Table Statement Element Table Name", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage33),
				new Link("Update Key Column" , "Update Key Column", new TrueCondition(), 
						new ValueIsNotEmptyChecker(), IndicatorsMessages.indicatorMessage15),
		}));
	}

	/**
	 * Returns a new compound checker on every call; common checkers run first, then the
	 * class-specific one if there is one.
	 */
	public AMEChecker getChecker(@SuppressWarnings("rawtypes") Class c) {
		// A fresh list per call, so adding the class checker to it never alters commonCheckers.
		Collection<AMEChecker> checkers = new LinkedList<AMEChecker>();
		// Copying first places the common checkers ahead of the class-specific one.
		checkers.addAll(commonCheckers);
		// An exact-class lookup. Null means no class-specific checker, and that case is skipped
		// below.
		AMEChecker checker = checkersByClass.get(c);
		if (checker != null)
			checkers.add(checker);
		// Even with no map entry, the compound checker still holds the common checkers.
		return new CompoundChecker(checkers);
	}

}
