/*
 * Validates a proposed name for a model element and reports the outcome as an Eclipse IStatus.
 * Every public entry point funnels into validateElementName. It first returns OK at once for
 * library and database roots, then screens reserved names, then applies a field, method or type
 * identifier rule chosen by the element's class. After that it may look for a duplicate in the
 * workspace name index, and for database elements it finally replaces the result with
 * database-specific checks. Several branches leave the result null, so callers must treat null the
 * same as an OK status.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.cloud.service.miremex_8_3_0.api.utils.ModelSystemData;
import com.miremex.database.util.DatabaseUtils;
import com.miremex.internal.util.ReservedNames;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.database.IDatabaseElement;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Insert;
import com.miremex.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.miremex.objectmodel.elements.graphical.connectivity.Query;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Update;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.event.DynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.ViewArea;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.ui.IndicatorsMessages;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jdt.core.JavaConventions;

public class ElementNameValidation {

	/**
	 * Prefixes that make a name reserved; each must start with an underscore, because
	 * isReservedUnderscoreName scans them only after it has confirmed that the name starts with
	 * "_".
	 */
	private static final String[] reservedPrefixes = new String[] { "_oqvar_", "_requirement", "_constraint" };

	// static initializer
	static {
		// Any prefix without a leading underscore could never match, so class loading fails with a
		// RuntimeException instead of letting such a prefix be ignored silently.
		for (String s : reservedPrefixes) {
			if (!s.startsWith("_")) throw new RuntimeException();
		}
	}

	/**
	 * Delegates to the JDT field-name check at source and compliance level "1.6", so keywords of
	 * that language level are rejected as names.
	 */
	public static IStatus validateFieldNameForValidJavaIdentifier(String aName) {
		return JavaConventions.validateFieldName(aName, "1.6", "1.6");
	}
	
	/**
	 * Applies the same exclusions as the one-argument overload, and also exempts Level elements
	 * when isValidation is true; a Level with isValidation false still returns true.
	 */
	public static boolean requiresNameDuplicationValidation(AbstractModelElement e, boolean isValidation) {
		if (requiresNameDuplicationValidation(e)) {
			if(!isValidation || !(e instanceof Level)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shadows, links, parameter values, recurring-event properties, GIS shape files and local
	 * variables, including their subclasses, are never checked for name clashes.
	 */
	public static boolean requiresNameDuplicationValidation(AbstractModelElement e) {
		return !(e instanceof Shadow || e instanceof Link || e instanceof ParamValue || e instanceof RecurringEventProperties || e instanceof GISShapeFile ||  e instanceof LocalVariable); 
	}
	
	/**
	 * @param aClass
	 *          Class of the element
	 * @param newName
	 *          New name for the element
	 * @param aContainer
	 *          Container of the new element
	 * @param elementKindName
	 *          Name of the element kind used in the error message
	 * @return information about illegal name or NULL if there is no errors
	 */
	public static IStatus elementNameValidation(@NonNull Class<? extends AbstractModelElement> aClass, @NonNull String newName, @NonNull IContainer aContainer, @NonNull String elementKindName) {
		// No element is passed, so the OK shortcut for container elements and the workspace
		// duplicate check are both skipped, and only the rules chosen by class apply.
		return ElementNameValidation.validateElementName(aClass, newName, null, aContainer, elementKindName, true);
	}

	public static IStatus elementNameValidation(@NonNull Class<? extends AbstractModelElement> aClass, @NonNull String newName, @NonNull IReadContainer aContainer) {
		// With no kind name given, an invalid-name message falls back to the type name taken from
		// the annotation metadata of aClass.
		return ElementNameValidation.validateElementName(aClass, newName, null, aContainer, null, true);
	}

	public static IStatus elementNameValidation(@NonNull String newName, @NonNull AbstractModelElement aElement, @NonNull IReadContainer aContainer) {
		// The element's runtime class chooses the rule, so a subclass gets its own rule; duplicate
		// checking is always on in this overload.
		return ElementNameValidation.validateElementName(aElement.getClass(), newName, aElement, aContainer, null, true);
	}

	public static IStatus elementNameValidation(@NonNull String newName, @NonNull AbstractModelElement aElement, @NonNull IContainer aContainer, boolean checkDuplicates) {
		// checkDuplicates becomes isValidation, which also decides whether the database table and
		// column clash checks run.
		return ElementNameValidation.validateElementName(aElement.getClass(), newName, aElement, aContainer, null, checkDuplicates);
	}

	/*
	 * @param newName new name
	 * @param aType (if aElement is null) type of new element or
	 * @param aElement element that gets newName
	 * @return information about illegal name, or null or OK status if the name is good
	 */
	@SuppressWarnings("restriction")
	private static IStatus validateElementName(@NonNull Class<? extends AbstractModelElement> aType, @NonNull final String aNewName, @Nullable final AbstractModelElement aElement, @Nullable IReadContainer aContainer, @Nullable String anotherElementKindName, boolean isValidation) {
		// Stays null when no branch sets it, for example for a type that matches none of the
		// identifier rules; in that case null is returned.
		IStatus result = null;

		// 1) check that the element is not container
		IStatus containerElementStatus = ElementNameValidation.containerElementStatus(aElement, aContainer);

		// Library and database roots return this OK status at once, skipping every later check,
		// including the database check.
		if (containerElementStatus != null) {
			return containerElementStatus;

		} else if ((aNewName != null) && !(aElement instanceof Model) && ElementNameValidation.isReservedUnderscoreName(aNewName, aElement, aContainer)) {
			// Reserved member names, names ending in "_xjal", reserved prefixes and
			// "_"+sibling-name forms give a WARNING, not an ERROR, and Model elements are exempt;
			// this ends the if-chain, so no identifier rule runs, but the duplicate check below
			// still can.
			result = new Status(IStatus.WARNING, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage38, null);
		} else if (aElement instanceof RunConfigurationInput || aElement instanceof RunConfigurationOutput ? aNewName != null && !aNewName.isEmpty() && !ModelSystemData.isSystemReservedName(aNewName) && aNewName.indexOf('|') < 0 : aNewName == null || aElement instanceof Model || !isReservedName(aNewName)) {

			// there are no illegal characters from the point of the Outline view, but
			// now additional checks are performed

			// 2) check that this is a valid Java identifier
			if (Variable.class.isAssignableFrom(aType) || Output.class.isAssignableFrom(aType) || Event.class.isAssignableFrom(aType) || AbstractAnimationLayerElement.class.isAssignableFrom(aType) || Control.class.isAssignableFrom(aType) || AbstractStateChartElement.class.isAssignableFrom(aType) || AbstractActionElement.class.isAssignableFrom(aType) || EmbeddedObject.class.isAssignableFrom(aType) || Port.class.isAssignableFrom(aType) || Connector.class.isAssignableFrom(aType) || AbstractDataElement.class.isAssignableFrom(aType) || AbstractChart.class.isAssignableFrom(aType) || Database.class.isAssignableFrom(aType) || Query.class.isAssignableFrom(aType) || KeyValueTable.class.isAssignableFrom(aType) || Insert.class.isAssignableFrom(aType) || Update.class.isAssignableFrom(aType) || TextFile.class.isAssignableFrom(aType) || ExcelFile.class.isAssignableFrom(aType) || DimensionItem.class.isAssignableFrom(aType) || Schedule.class.isAssignableFrom(aType) || ViewArea.class.isAssignableFrom(aType) || CausalLoop.class.isAssignableFrom(aType) || OptionsList.class.isAssignableFrom(aType) || AgentLink.class.isAssignableFrom(aType) || CustomDistribution.class.isAssignableFrom(aType)) {
				// Reached only when the conditional test above passes. Run-configuration inputs
				// and outputs need a non-empty name that is not a system reserved name and has no
				// '|'. Other elements pass unless the name is a reserved type name, and a Model
				// always passes. The listed kinds then need a valid field name.
				result = ElementNameValidation.validateFieldNameForValidJavaIdentifier(aNewName);

				// 3) check that this is a valid Java identifier, but also not equals to
				// some of method names
			} else if (StatisticsItem.class.isAssignableFrom(aType)) {

				// Statistics items become methods, so the name must be a valid method name and
				// must differ from the parent embedded object's name and from the method names of
				// its collection type.
				final IStatus validateJavaIdentifier = JavaConventions.validateMethodName(aNewName, "1.6", "1.6");
				result = validateJavaIdentifier;

				if (validateJavaIdentifier.isOK()) {
					// The parent is read from the element itself, so this branch needs the
					// StatisticsItem being renamed, not just its class.
					EmbeddedObject embeddedObject = ((StatisticsItem) aElement).getParent();
					if (IndicatorManager.embeddedObjectMethodNames.get(embeddedObject.getCollectionType()).contains(aNewName) || aNewName.equals(embeddedObject.getName())) {
						result = new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage39, null);
					}
				}
			}

			// 4) check that this is a valid Java identifier, and also no special
			// formatting is required
			else if (ActiveObjectClass.class.isAssignableFrom(aType) || SimulationExperiment.class.isAssignableFrom(aType) || OptimizationExperiment.class.isAssignableFrom(aType)
					|| ParamVariationExperiment.class.isAssignableFrom(aType) || CompareRunsExperiment.class.isAssignableFrom(aType) || RLExperiment.class.isAssignableFrom(aType) || CustomExperiment.class.isAssignableFrom(aType) || DynamicEvent.class.isAssignableFrom(aType) || JavaClass.class.isAssignableFrom(aType) || Dimension.class.isAssignableFrom(aType)) {

				// validateJavaTypeName accepts qualified names, so a name such as "a.b" is
				// rejected here before that check can pass it.
				if (aNewName.contains(".")) {
					result = new Status(IStatus.ERROR, "com.miremex.core", 0, String.format(IndicatorsMessages.indicatorMessage34, aNewName), null);
				}

				// The type-name check runs only when the dot check did not already produce an
				// error.
				if (result == null || result.isOK()) {
					try {
						result = JavaConventions.validateJavaTypeName(aNewName, "1.6", "1.6");
					} catch (IllegalStateException e) {
						// If JDT throws IllegalStateException, the name is accepted as OK instead
						// of the exception being passed to the caller.
						result = Status.OK_STATUS;
					}
				}

				// A name that is otherwise acceptable must still be unique among the container's
				// children; for an agent class inside a Model the comparison also ignores case, so
				// "Truck" clashes with "truck".
				if (result.getSeverity() != IStatus.ERROR && aContainer != null && ElementNameValidation.isNameUnique(aContainer, aElement, aNewName) == false) {
					result = new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage40, null);
				}
			} else if (Function.class.isAssignableFrom(aType) || TableFunction.class.isAssignableFrom(aType)) {
				// Functions and table functions only need a valid method name; Functions are also
				// left out of the workspace duplicate check below.
				result = JavaConventions.validateMethodName(aNewName, "1.6", "1.6");
			} else if (Library.class.isAssignableFrom(aType)) {
				// The comparison is exact and case-sensitive against every child of the container
				// except the element itself.
				if (!ElementNameValidation.isNameUnique(aContainer, aElement, aNewName)) {
					// if no invalid characters detected, that name must be unique in the
					// root of the model tree
					result = new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage40, null);
				}
			}

		} else {
			// The kind named in the message is the explicit argument if given, else the element's
			// own type name, else the type name from the annotation metadata of aType.
			result = new Status(IStatus.ERROR, "com.miremex.core", 0, String.format(IndicatorsMessages.indicatorMessage13, anotherElementKindName != null ? anotherElementKindName : aElement != null ? aElement.getObjectTypeName() : AnnotationAnalyser.getElementEntry(aType).getNameInfo().getTypeName(), aNewName), null);
		}

		// check that no other element in the same name container uses this name
		if (isValidation && aElement != null && requiresNameDuplicationValidation(aElement)) {
			// The index lookup is skipped when an ERROR already stands, so the first error found
			// is the one reported.
			if (!(aElement instanceof Function) && (result == null || result.getSeverity() != IStatus.ERROR)) {
				// The index maps each name container to a map from a name to the elements
				// currently using it.
				Map<IReadContainer, Map<String, List<AbstractModelElement>>> indexedElementNames = MiremexWorkspace.getWorkspace().getIndicatorManager().getUsedElementNames();
				// Two elements clash only when IndicatorManager assigns them the same name
				// container.
				Object nameContainer = IndicatorManager.getNameContainer(aElement);
				Map<String, List<AbstractModelElement>> elementNamesInContainer = indexedElementNames.get(nameContainer);

				if (elementNamesInContainer != null) {
					List<AbstractModelElement> collection = elementNamesInContainer.get(aNewName);
					if (collection != null) {
						// It is a duplicate when two or more elements hold the name, or exactly
						// one does and it is another element; [this] passes, while [other] and
						// [this, other] both fail.
						if (collection.size() > 1 || collection.size() == 1 && !collection.contains(aElement)) {
							result = new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage40, null);
						}
					}
				}
			}
		}

		// For database elements, the database check overrides everything computed above, and a
		// null answer becomes OK_STATUS, so these types never get null back.
		if(IDatabaseElement.class.isAssignableFrom(aType) ) {
			result = validateDatabaseElementName(aElement, aType, aContainer, aNewName, isValidation);
			if(result == null) {
				result = Status.OK_STATUS;
			}
		}

		return result;

	}

	/**
	 * Returns the first failing check in a fixed order (SQL keyword, Java identifier, underscore
	 * form, reserved table name, then clashes), or null when all of them pass.
	 */
	private static IStatus validateDatabaseElementName(AbstractModelElement aElement, Class<?> aType, IReadContainer aContainer, final String aNewName, boolean isValidation) {
		if (DatabaseUtils.isForbiddenSqlIdentifier(aNewName)) {
			return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage41, null);
		}
		

		IStatus validateJavaIdentifier = ElementNameValidation.validateFieldNameForValidJavaIdentifier(aNewName);

		if (validateJavaIdentifier.getSeverity() == IStatus.ERROR) {
			return validateJavaIdentifier;
		}

		// Database groups are exempt from the underscore identifier form that tables and columns
		// must follow.
		if (!DatabaseGroup.class.isAssignableFrom(aType) && !DatabaseUtils.isValidUnderscoredIdentifier(aNewName)) {
			return new Status(IStatus.ERROR, "com.miremex.core", 0, String.format(IndicatorsMessages.indicatorMessage42), null);
		}

		if (DatabaseUtils.isReservedMireMexTableName(aNewName)) {
			return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage178, null);
		}
		

		// The database is found through the element's model first, then through a container that
		// is a Model or the database itself; if none is found, the clash checks are skipped and
		// null is returned.
		MireMexDatabase database = null;

		if (aElement != null && aElement.getModel() != null) {
			database = aElement.getModel().getDatabase();
		} else if (aContainer != null) {
			if (aContainer instanceof Model) {
				Model model = (Model) aContainer;
				database = model.getDatabase();
			} else if (aContainer instanceof MireMexDatabase) {
				database = (MireMexDatabase) aContainer;
			}
		}

		if (database != null) {
			
			// aElement may be null for a table that does not exist yet. Log tables keep their
			// predefined names unchecked. Other tables may not take a log-table name, and when
			// isValidation is true they must differ exactly from every other table name in the
			// database.
			if(AbstractDatabaseTable.class.isAssignableFrom(aType)) {
				AbstractDatabaseTable<?> table = (AbstractDatabaseTable<?>) aElement;
				// Log tables are an exception. They must have predefined names.
				if(table != null && table.isLog()) {
					//Log table
				} else {
					if(DatabaseUtils.isLogTableName(aNewName)) {
						return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage176, null);
					}
					
					Collection<? extends AbstractModelElement> abstractDatabaseTables = database.getAbstractDatabaseTables();
					for(AbstractModelElement elem : abstractDatabaseTables) {
						if(elem != aElement && elem.getName().equals(aNewName)) {
							if( isValidation ) {
								return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage40, null);
							}
						}
					}
				}
			} else if(AbstractDatabaseColumn.class.isAssignableFrom(aType)) {
				// Columns are checked only when an existing element is given, against the other
				// columns of its parent table, with an exact name comparison.
				if(aElement != null && isValidation) {
					final AbstractDatabaseTable<?> sourceParent = (AbstractDatabaseTable<?>) aElement.getParent();
					List<? extends AbstractDatabaseColumn> abstractDatabaseTables =  sourceParent.getColumns();
					for(AbstractDatabaseColumn elem : abstractDatabaseTables) {
						if(elem != aElement && elem.getName().equals(aNewName)) {
							return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage40, null);
						}
					}
				}
			}

		}

		// null means every database-specific check passed; the caller turns it into OK_STATUS.
		return null;
	}

	/**
	 * @return non-null if referenced element is Library or MireMex database.
	 */
	private static Status containerElementStatus(final AbstractModelElement aElement, final IReadContainer aContainer) {

		// A non-null status makes validateElementName return at once, so names of libraries and
		// database roots are never checked here.
		if (aElement instanceof Library || aElement instanceof MireMexDatabase) {
			return new Status(IStatus.OK, "com.miremex.core", "");
		}

		return null;
	}

	/**
	 * A null name is never reserved; the membership and "_xjal" suffix tests apply to every name,
	 * and only names starting with an underscore go on to the prefix and child-name tests.
	 */
	private static boolean isReservedUnderscoreName(final String aNewName, final AbstractModelElement aElement, final IReadContainer aContainer) {
		if (aNewName == null) {
			return false;
		}
		if (ReservedNames.reservedMemberNames.contains(aNewName)) {
			return true;
		}
		if (aNewName.endsWith("_xjal")) {
			return true;
		}
		if (!aNewName.startsWith("_")) {
			return false;
		}

		for (String prefix : ElementNameValidation.reservedPrefixes) { 
			if (aNewName.startsWith(prefix)) return true;
		}

		// As a last test, names such as "_queueSize" count as reserved when the container or a
		// nested container holds a child named "queue".
		return ElementNameValidation.startsWithChildName(aNewName, aElement, aContainer);
	}

	/**
	 * Only an exact, case-sensitive match against the reserved type names counts, unlike the
	 * broader underscore rules used for the warning.
	 */
	private static boolean isReservedName(String aNewName) {
		if (aNewName == null) {
			return false;
		}
		if (ReservedNames.reservedTypeNames.contains(aNewName)) {
			return true;
		}

		return false;
	}

	/**
	 * A child other than aElement reserves every name starting with "_"+childName or
	 * "_ds_"+childName; a child named "queue" reserves "_queue1" and "_ds_queueLen".
	 */
	private static boolean startsWithChildName(final String aNewName, final AbstractModelElement aElement, final IReadContainer aContainer) {
		if (aContainer == null) {
			return false;
		}
		for (AbstractModelElement child : aContainer.getChildren()) {
			if (aElement != child && (aNewName.startsWith("_" + child.getName()) || aNewName.startsWith("_ds_" + child.getName()))) {
				return true;
			}
			// the search descends into the first nested container only
			if (child instanceof IContainer) {
				return ElementNameValidation.startsWithChildName(aNewName, aElement, (IContainer) child);
			}
		}

		return false;
	}

	/**
	 * Children are compared with equals, so the element being renamed never clashes with itself;
	 * agent classes in a Model are also compared case-insensitively against the other agent
	 * classes before the exact check over all children.
	 */
	private static boolean isNameUnique(final IReadContainer aContainer, final AbstractModelElement aElement, final String aName) {
		if (aElement instanceof ActiveObjectClass) {
			if (aContainer instanceof Model) {
				for (ActiveObjectClass aoc : ((Model) aContainer).getActiveObjectClasses()) {
					if (!aoc.equals(aElement) && aoc.getName().toLowerCase().equals(aName.toLowerCase())) return false;
				}
			}
		}

		for (AbstractModelElement child : aContainer.getChildren()) {
			if (!child.equals(aElement) && child.getName().equals(aName)) return false;
		}

		return true;
	}

}
