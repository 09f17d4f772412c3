/*
 * Models a database as an element of the object model. It holds its groups, tables, views
 * (queries), log tables, log views, import settings and exported-table references, and it acts as
 * a container that sends each added or removed child to the list for its kind and log flag. It
 * gives the navigation tree its top-level children and the generator two lazily built JavaResource
 * objects for the descriptor file. Most setters fire a property change named with the same string
 * as the field's @Property, so the widget rules, indications and change listeners that use those
 * names stay in step.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.engine.database.DatabaseCustomType;
import com.miremex.internal.util.ElementNames;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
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
import com.miremex.util.ALObservableList;
import com.miremex.util.NotEngineClass;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;

@NotEngineClass
@Name(typeName = ModelElementType.DATABASE, renameable = false)
public class MireMexDatabase extends AbstractModelElement implements
		IGeneratable, IContainer, IDatabaseElement, IReferencable
{
	public static final String DB_LOG_Q_CLASSES_PACKAGE = "com.miremex.engine.database.tables";
	public static final String DB_Q_CLASSES_SUBPACKAGE = "tables_al";
	public static final String DB_Q_CLASSNAME_PREFIX = "Q";
	public static final String DB_DESCRIPTOR_CLASS_NAME = "DBDescriptor";
	/**
	 * Resolves to "DBDescriptor.java"; it is the file name given to both descriptor JavaResource
	 * instances, in mode 1 and mode 0.
	 */
	public static final String DB_DESCRIPTOR_JAVA_FILE = DB_DESCRIPTOR_CLASS_NAME + ".java";

	
	/**
	 * Each observable list is built with this element and its property name; setGroups passes the
	 * same string to firePropertyChange and to the replacement list it wraps.
	 */
	@Generate
	@Property ("Database Groups")
	private List<DatabaseGroup> groups = new ALObservableList<>(this, "Database Groups");

	@Generate
	@Property ("Database Tables")
	private List<DatabaseTable> tables = new ALObservableList<>(this, "Database Tables");

	@Generate
	@Property ("Database Queries")
	private List<DatabaseView> views = new ALObservableList<>(this, "Database Queries");

	/**
	 * Unlike the other child lists this one is a plain ArrayList, and setLogTables stores the
	 * given list as is. The property string is repeated verbatim in setLogTables and must stay
	 * identical there.
	 */
	@Generate
	@Property ("Databasse Log Tables")
	private List<DatabaseTable> logTables = new ArrayList<>();

	@Generate
	@Property ("Database Log Queries")
	private List<DatabaseView> logViews = new ALObservableList<>(this, "Database Log Queries");

	// The "FAKE" properties hold no data; they only place widgets and links on the property pages
	@Section (SectionName.GENERAL_SECTION) 
	@Widget (WidgetType.DATABASE_STATE_LABEL)
	@Label (LabelsRepo.EMPTY)
	@Property ("FAKE")
	private boolean fake;

	@Section (SectionName.GENERAL_SECTION) 
	@Widget (WidgetType.RECONNECT_DATABASE_LINK)
	@Label (LabelsRepo.RECONNECT)
	@Hide (ruleConditions = @RuleCondition (
			rules = RuleEnum.DATABASE_INVALID_CONNECTION))
	@TopAdjacent ("FAKE")
	@Property ("FAKE10")
	private boolean fake10;

	@Section (SectionName.GENERAL_SECTION) 
	@Widget (WidgetType.CREATE_TABLE_LINK)
	@Label (LabelsRepo.CREATE_OR_IMPORT_TABLE)
	@Disable (ruleConditions = @RuleCondition (
			rules = RuleEnum.DATABASE_VALID_CONNECTION))
	@TopAdjacent ("FAKE10")
	@Property ("FAKE2")
	private boolean fake2;

	@Section (SectionName.GENERAL_SECTION) 
	@Widget (WidgetType.BACKUP_DATABASE_LINK)
	@Label (LabelsRepo.BACKUP_DATABASE)
	@Disable (ruleConditions = @RuleCondition (
			rules = { RuleEnum.DATABASE_EXISTS, RuleEnum.DATABASE_VALID_CONNECTION }))
	@TopAdjacent ("FAKE2")
	@Property ("FAKE8")
	private boolean fake8;

	@Section (SectionName.GENERAL_SECTION) 
	@Widget (WidgetType.RESTORE_DATABASE_LINK)
	@Label (LabelsRepo.RESTORE_DATABASE)
	@Disable (ruleConditions = @RuleCondition (
			rules = { RuleEnum.DATABASE_EXISTS, RuleEnum.DATABASE_VALID_CONNECTION }))
	@TopAdjacent ("FAKE8")
	@Property ("FAKE9")
	private boolean fake9;

	@Section (SectionName.GENERAL_SECTION) 
	@Widget (WidgetType.DELETE_DATABASE_LINK)
	@Label (LabelsRepo.DELETE_DATABASE)
	@Disable (ruleConditions = @RuleCondition (
			rules = { RuleEnum.DATABASE_EXISTS, RuleEnum.DATABASE_VALID_CONNECTION }))
	@TopAdjacent ("FAKE9")
	@Property ("FAKE3")
	private boolean fake3;

	@Section (SectionName.GENERAL_SECTION) 
	@Widget (WidgetType.CHECKBOX)
	@Label (LabelsRepo.DATABASE_SHUTDOWN_COMPACT)
	@Indication (
			propertyNames = { "Database shutdown compacr", "Logging" }, 
			status = StatusEnum.COMPACT_REQUIRED_WITH_LOGGER)
	@Disable (ruleConditions = @RuleCondition (
			rules = { RuleEnum.DATABASE_EXISTS, RuleEnum.DATABASE_VALID_CONNECTION }),
			conditions = @Condition (
					propertyName = "Logging",
					values = HideDisableValue.BOOLEAN_TRUE
					)
			)
	@TopAdjacent ("FAKE3")
	@Property ("Database shutdown compacr")
	private boolean isShutdownCompact = false;

	/**
	 * The stored array is never read by getInputDataSources, which derives its result from
	 * importSettings, and setInputDataSources throws. This field therefore only anchors the
	 * widget. It sits next to FAKE4, which is declared further down.
	 */
	@Section (SectionName.IMPORT_SECTION)
	@Widget (WidgetType.DATABASE_IMPORT_SOURCES_TABLE)
	@Label (LabelsRepo.DATABASE_IMPORT_SOURCES)
	@Disable (ruleConditions = @RuleCondition (rules = RuleEnum.NEVER))
	@TopAdjacent ("FAKE4")
	@Property ("Path to database import resources")
	private String[] inputDataSources = new String[0];

	/**
	 * Each entry links a destination table reference to its external connection properties;
	 * getImportSettings(ref), getExternalConnections and getInputDataSources all read this list.
	 */
	@Section (SectionName.IMPORT_SECTION)
	@Widget (WidgetType.AUTO_UPDATE_IMPORTED_TABLES_CHECKBOX)
	@Label (LabelsRepo.AUTO_UPDATE_IMPORTED_TABLES)
	@Hide (ruleConditions = @RuleCondition (rules = RuleEnum.IMPORT_SETTINGS_NOT_EMPTY))
	@Property ("List of tables import data settings")
	private List<ImportSettings> importSettings = new ALObservableList<>(this, "List of tables import data settings");

	/**
	 * Sits under the import settings list and is itself the anchor for the import sources table
	 * above, so the import section is ordered settings, FAKE4, sources.
	 */
	@Section (SectionName.IMPORT_SECTION)
	@Widget (WidgetType.UPDATE_TABLES_DATA_LINK)
	@Label (LabelsRepo.UPDATE_TABLES_DATA)
	@Disable (ruleConditions = @RuleCondition (
			rules = RuleEnum.DATABASE_VALID_CONNECTION))
	@Property ("FAKE4")
	@TopAdjacent ("List of tables import data settings")
	@Hide (ruleConditions = @RuleCondition (rules = RuleEnum.IMPORT_SETTINGS_NOT_EMPTY))
	private boolean fake4;

	@Section (SectionName.EXPORT_SECTION)
	@Widget (WidgetType.EXPORT_TABLES_SETTINGS_LINK)
	@Label (LabelsRepo.EXPORT_TABLES_SETTINGS)
	@Disable (ruleConditions = @RuleCondition (rules = RuleEnum.DATABASE_DOES_NOT_CONTAINS_TABLES_OR_VIEWS))
	@Property ("FAKE5")
	private boolean fake5;

	/**
	 * The rule is checked against the export file path and the exported-table references; the same
	 * two property names feed the invalid-settings indication, so the export link and the
	 * auto-export checkbox react to identical inputs.
	 */
	@Section (SectionName.EXPORT_SECTION)
	@Widget (WidgetType.EXPORT_TABLES_LINK)
	@Label (LabelsRepo.EXPORT_TABLES)
	@Disable (
			ruleConditions = @RuleCondition (propertyNames = { 
					"Export excel file path", 
					"Export tables references"
					}, 
					rules = RuleEnum.DATABASE_EXPORT_SETTINGS_ARE_VALID))
	@Indication (status = StatusEnum.EXPORT_SETTINGS_ARE_INVALID,
			propertyNames = { "Export excel file path", "Export tables references" } )
	@TopAdjacent ("FAKE5")
	@Property ("FAKE6")
	private boolean fake6;

	@Section (SectionName.EXPORT_SECTION)
	@Widget (WidgetType.CHECKBOX)
	@Label (LabelsRepo.AUTO_EXPORT)
	@Disable (
			ruleConditions = @RuleCondition (propertyNames = { 
					"Export excel file path", 
					"Export tables references" }, 
					rules = RuleEnum.DATABASE_EXPORT_SETTINGS_ARE_VALID))
	@Indication (status = StatusEnum.EXPORT_SETTINGS_ARE_INVALID,
			propertyNames = { "Export excel file path", "Export tables references" } )
	@TopAdjacent ("FAKE6")
	@Property ("Auto export")
	private boolean autoExport = false;

	/**
	 * May be null or unresolved. getExportExcelResource, getExportExcelFileName and
	 * getExportExcelAbsolutePath all treat both cases as "no export file".
	 */
	@Section (SectionName.EXPORT_SECTION)
	@Widget (WidgetType.EXCEL_RESOURCE_CHOOSER)
	@Label (LabelsRepo.EXPORT_TO)
	@Disable (ruleConditions = @RuleCondition (rules = RuleEnum.NEVER))
	@TopAdjacent ("Auto export")
	@Property ("Export excel file path")
	@Reference (referenceClasses = { Resource.class })
	private ResourceReference exportExcelResourceRef;

	@Clone
	@Section (SectionName.LOG_SECTION)
	@Widget (WidgetType.CHECKBOX)
	@Label (LabelsRepo.GENERAL_LOGGING)
	@Indication (
			propertyNames = "Logging", 
			status = StatusEnum.LOGGING_IS_ON_BUT_LOG_IS_NOT_CREATED_YET)
	@Disable (ruleConditions = @RuleCondition (
			rules = RuleEnum.DATABASE_VALID_CONNECTION))
	@Property ("Logging")
	private boolean logging;

	@Section (SectionName.LOG_SECTION) 
	@Widget (WidgetType.DELETE_LOG_LINK)
	@Label (LabelsRepo.DELETE_LOG_TABLES)
	@Hide (ruleConditions = @RuleCondition (rules = RuleEnum.LOG_NOT_EMPTY))
	@TopAdjacent ("Logging")
	@Property ("FAKE7")
	private boolean fake7;

	/**
	 * References may point to regular or log tables and views, since both DatabaseTable and
	 * DatabaseView are allowed reference classes.
	 */
	@Reference (
	        listOfReferences = true,
	        referenceClasses = {DatabaseTable.class, DatabaseView.class}
	)
	@Property ("Export tables references")
	private List<IReference<AbstractDatabaseTable<?>>> exportedTablesReferences = 
			new ALObservableList<>(this, "Export tables references");

	/**
	 * Created by the instance initializer with this element as its owner; getTreeChildren shows it
	 * only when it has tree children of its own.
	 */
	private final DatabaseLogGroup logGroup;

	/**
	 * Both stay null until getJavaResource or recreateJavaResources first creates them; the build
	 * one uses mode 1 and the other uses mode 0.
	 */
	private JavaResource dbDescriptorJavaResourceForBuild = null;
	private JavaResource dbDescriptorJavaResource = null;

	{
		logGroup = new DatabaseLogGroup(this);
	}

	/**
	 * The old value is boxed before assignment so the event carries the previous state rather than
	 * the new one.
	 */
	public void setShutdownCompact(boolean isShutdownCompact) {
		Boolean oldValue = this.isShutdownCompact;
		this.isShutdownCompact = isShutdownCompact;
		firePropertyChange("Database shutdown compacr", 
				oldValue, this.isShutdownCompact);
	}

	public boolean isShutdownCompact() {
		return isShutdownCompact;
	}

	@Override
	public @NonNull String getName() {
		// The name is always the object type name, not a stored value, which matches renameable =
		// false on the class annotation.
		return getObjectTypeName();
	}

	public boolean isLogging() {
		return logging;
	}

	public void setLogging(boolean l) {
		Boolean oldValue = logging;
		logging = l;
		firePropertyChange("Logging", oldValue, logging);
	}

	@Deprecated
	public List<DatabaseGroup> getGroups() {
		return groups;
	}

	/**
	 * Java evaluates arguments left to right, so the second argument captures the old list before
	 * the third replaces the field with a new observable wrapper around the given list.
	 */
	@Deprecated
	public void setGroups(List<DatabaseGroup> list) {
		firePropertyChange("Database Groups", groups,
				groups = new ALObservableList<>(this, "Database Groups",
						list));
	}

	public List<DatabaseTable> getTables() {
		return tables;
	}

	@Deprecated
	public void setTables(List<DatabaseTable> tables) {
		List<DatabaseTable> oldTables = this.tables;
		this.tables = new ALObservableList<>(this, "Database Tables", tables);
		firePropertyChange("Database Tables", oldTables, this.tables);
	}

	public List<DatabaseView> getViews() {
		return views;
	}

	@Deprecated
	public void setViews(List<DatabaseView> list) {
		List<DatabaseView> oldViews = views;
		this.views = new ALObservableList<>(this, "Database Queries", list);
		firePropertyChange("Database Queries", oldViews, this.views);
	}

	public List<DatabaseView> getLogViews() {
		return logViews;
	}

	@Deprecated
	public void setLogViews(List<DatabaseView> list) {
		List<DatabaseView> oldLogViews = logViews;
		this.logViews = new ALObservableList<>(this, "Database Log Queries", list);
		firePropertyChange("Database Log Queries", oldLogViews, this.logViews);
	}

	public List<DatabaseTable> getLogTables() {
		return logTables;
	}

	public Collection<DatabaseTable> getAllTables() {
		return new JointCollection<>(tables, logTables);
	}

	/**
	 * Only regular tables are scanned, not log tables. For each column, an options-list type adds
	 * an enum custom type built from the table name, column name and the option list's full name.
	 * A code type adds a code custom type, and any other type adds nothing. For example, a table
	 * with one options-list column and one code column yields two entries.
	 */
	public List<DatabaseCustomType> getCustomTypes() {
		List<DatabaseCustomType> result = new ArrayList<>();
		for (DatabaseTable tab : tables) {
			tab.getColumns().forEach(col -> {
				IDatabaseColumnType type = col.getType();
				switch (type.getType()) {
					case OPTIONS_LIST:
						DatabaseColumnTypeOptionsList ol = (DatabaseColumnTypeOptionsList) type;
						result.add(
								DatabaseCustomType.createEnum(tab.getName(), col.getName(),
										ol.getOptionListRef().getFullName()));
						break;
					case CODE:
						result.add(DatabaseCustomType.createCode(tab.getName(), col.getName()));
						break;
				}
			});
		}
		return result;
	}

	@Deprecated
	public void setLogTables(List<DatabaseTable> logTables) {
		List<DatabaseTable> oldLogTables = this.logTables;
		this.logTables = logTables;
		firePropertyChange("Databasse Log Tables", oldLogTables,
				this.logTables);
	}

	/**
	 * Only tables and views with no group appear directly, followed by all groups and then the log
	 * group if it has children. When nothing qualifies, the result is null rather than an empty
	 * array, so callers must check for null.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		List<ITreeNode> result = new ArrayList<>();
		tables.forEach(table -> {
			if (table.getGroup() == null) {
				result.add(table);
			}
		});
		views.forEach(view -> {
			if (view.getGroup() == null) {
				result.add(view);
			}
		});
		result.addAll(groups);
		if (logGroup.hasTreeChildren()) {
			result.add(logGroup);
		}
		if (result.isEmpty()) {
			return null;
		}
		return result.toArray(new ITreeNode[0]);
	}

	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}

	/**
	 * Combines tables, views, log views, log tables and import settings; groups are not included
	 * here even though addModelElement stores them.
	 */
	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		return new JointCollection<>(getTables(), getViews(), getLogViews(), getLogTables(),
				getImportSettings());
	}

	/**
	 * Unlike getChildren, this leaves out import settings, so only table-like elements are
	 * returned; getUsedDatabaseNames relies on this.
	 */
	public Collection<? extends AbstractDatabaseTable<?>> getAbstractDatabaseTables() {
		return new JointCollection<>(getTables(), getViews(), getLogViews(), getLogTables());
	}

	/**
	 * Chooses the backing list from the element's class and, for tables and views, its isLog flag.
	 * For example, a DatabaseView whose isLog is true goes to logViews. Any other type gives null,
	 * which callers use to reject the element.
	 */
	protected List<? extends AbstractModelElement> getListForElement(AbstractModelElement e) {
		if (e instanceof DatabaseTable) {
			DatabaseTable tab = (DatabaseTable) e;
			return tab.isLog() ? logTables : tables;
		} else if (e instanceof DatabaseView) {
			DatabaseView tab = (DatabaseView) e;
			return tab.isLog() ? logViews : views;
		} else if (e instanceof DatabaseGroup) {
			return groups;
		} else {
			return null;
		}
	}

	/**
	 * Fails fast for unsupported types. The element is appended and its parent is set before
	 * "Child added" fires, so listeners see a fully attached child.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void addModelElement(AbstractModelElement e) {
		List<AbstractModelElement> list = (List<AbstractModelElement>) getListForElement(e);
		if (list == null) {
			throw new IllegalArgumentException("Element is not supported in container: " + e);
		}
		list.add(e);
		e.setParent(this);
		firePropertyChange("Child added", null, e);
	}

	/**
	 * Returns false for unsupported types or elements not in their list. On success the element's
	 * indicators are cleared before the "Indicators changed" and "Child removed" events fire. The
	 * element's parent is not reset here.
	 */
	@Override
	public boolean removeModelElement(AbstractModelElement e) {
		List<? extends AbstractModelElement> list = getListForElement(e);
		boolean result = list != null && list.remove(e);
		if (result) {
			e.removeAllIndicators();
			firePropertyChange("Indicators changed");
			firePropertyChange("Child removed", e, null);
		}
		return result;
	}

	/**
	 * Uniqueness is checked against the names of every table and view, regular and log alike, so a
	 * new table cannot reuse a query's name.
	 */
	@Override
	public String getFreeElementName(String base) {
		return ElementNames.makeUnique(base, getUsedDatabaseNames());
	}

	/**
	 * Groups have their own name space, built from group names only, and the extra true argument
	 * is passed to makeUnique.
	 */
	public String getFreeGroupName(String base) {
		return ElementNames.makeUnique(base, getGroupNames(), true);
	}

	public Set<String> getUsedDatabaseNames() {
		Set<String> result = new HashSet<>();
		for (AbstractModelElement e : getAbstractDatabaseTables()) {
			result.add(e.getName());
		}
		return result;
	}

	public Set<String> getGroupNames() {
		Set<String> result = new HashSet<>();
		for (DatabaseGroup e : groups) {
			result.add(e.getName());
		}
		return result;
	}

	/**
	 * Batch name generation is not supported and always throws.
	 */
	@Override
	public List<String> getFreeElementNames(String base, int count) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement modelObject) {
		if (modelObject instanceof DatabaseTable || modelObject instanceof DatabaseView) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Disposes any existing descriptor resources before replacing both, so no stale instance stays
	 * in use after regeneration.
	 */
	@Override
	public void recreateJavaResources() {
		if (dbDescriptorJavaResource != null) {
			dbDescriptorJavaResource.dispose();
		}
		if (dbDescriptorJavaResourceForBuild != null) {
			dbDescriptorJavaResourceForBuild.dispose();
		}
		dbDescriptorJavaResourceForBuild = new JavaResource(this, DB_DESCRIPTOR_JAVA_FILE,
				1);
		dbDescriptorJavaResource = new JavaResource(this, DB_DESCRIPTOR_JAVA_FILE,
				0);
	}

	/**
	 * Each resource is created on first request and then reused until recreateJavaResources
	 * replaces it.
	 */
	@Override
	public JavaResource getJavaResource(int genMode) {
		// mode 1 is the build resource, any other mode the regular one
		if (genMode == 1) {
			if (dbDescriptorJavaResourceForBuild == null) {
				dbDescriptorJavaResourceForBuild = new JavaResource(this, DB_DESCRIPTOR_JAVA_FILE,
						1);
			}
			return dbDescriptorJavaResourceForBuild;
		} else {
			if (dbDescriptorJavaResource == null) {
				dbDescriptorJavaResource = new JavaResource(this, DB_DESCRIPTOR_JAVA_FILE,
						0);
			}
			return dbDescriptorJavaResource;
		}
	}

	/**
	 * Returns the first settings entry whose table reference equals the given one, using the
	 * reference's equals, or null when none matches.
	 */
	public ImportSettings getImportSettings(IReference<DatabaseTable> destTableRef) {
		return importSettings.stream().filter(s -> s.getTableReference().equals(destTableRef))
				.findFirst().orElse(null);
	}

	/**
	 * Deduplicates connection properties with equals. Null connections are not filtered here,
	 * unlike in getInputDataSources.
	 */
	public List<Database> getExternalConnections() {
		return importSettings.stream().map(ImportSettings::getConnectionProperties).distinct()
				.collect(Collectors.toList());
	}

	public List<ImportSettings> getImportSettings() {
		return importSettings; 
	}

	public void setImportSettings(List<ImportSettings> list) {
		firePropertyChange("List of tables import data settings", importSettings, importSettings =
				new ALObservableList<>(this, "List of tables import data settings",list));
	}

	/**
	 * Builds a display label for each non-null connection: the resource element name for
	 * Excel/Access, the host for SQL Server, otherwise the connection URL. Duplicates are then
	 * removed, so two settings using the same SQL Server host give one entry.
	 */
	public String[] getInputDataSources() {
		return importSettings.stream()
				.map(ImportSettings::getConnectionProperties)
				.filter(database -> database != null)
				.map(db -> {
					if (db.getDatabaseType() == DatabaseTypeEnum.EXCEL_ACCESS) {
						return db.getResourceReference().getElementName();
					} else if (db.getDatabaseType() == DatabaseTypeEnum.MS_SQL_SERVER) {
						return db.getHost();
					} else {
						return db.getConnectionURL();
					}
				})
				.distinct()
				.toArray(String[]::new);
	}

	/**
	 * The sources are always derived from importSettings, so direct assignment is refused.
	 */
	public void setInputDataSources(String[] dataSources) {
		throw new UnsupportedOperationException();
	}

	public List<IReference<AbstractDatabaseTable<?>>> getExportedTablesReferences() {
		return exportedTablesReferences;
	}

	public void setExportedTablesReferences(List<IReference<AbstractDatabaseTable<?>>> list) {
		firePropertyChange("Export tables references", exportedTablesReferences, 
				exportedTablesReferences = new ALObservableList<>(this, "Export tables references", list));
	}

	/**
	 * Gives an empty string instead of null when no resolved export resource exists.
	 */
	public String getExportExcelFileName() {
		Resource exportExcelResource = getExportExcelResource();
		return exportExcelResource == null ? "" : exportExcelResource.getFileName();
	}

	public Resource getExportExcelResource() {
		return exportExcelResourceRef != null && exportExcelResourceRef.isResolved() 
				? exportExcelResourceRef.getElement() : null;
	}

	/**
	 * Gives an empty string when either the resource or its absolute path is missing.
	 */
	public String getExportExcelAbsolutePath() {
		Resource exportExcelResource = getExportExcelResource();
		if (exportExcelResource != null) {
			Path path = exportExcelResource.getAbsolutePath();
			if (path != null) {
				return path.toString();
			}
		}
		return "";
	}

	public ResourceReference getExportExcelResourceRef() {
		return exportExcelResourceRef;
	}

	public void setExportExcelResourceRef(ResourceReference exportExcelResourceRef) {
		ResourceReference oldResourceRef = this.exportExcelResourceRef;
		this.exportExcelResourceRef = exportExcelResourceRef;
		firePropertyChange("Export excel file path", 
				oldResourceRef, exportExcelResourceRef);
	}

	public boolean isAutoExport() {
		return autoExport;
	}

	/**
	 * The old value is boxed before assignment, as in the other boolean setters, so the event
	 * reports the correct previous state.
	 */
	public void setAutoExport(boolean autoExport) {
		Boolean oldValue = this.autoExport;
		this.autoExport = autoExport;
		this.firePropertyChange("Auto export",
				oldValue, Boolean.valueOf(autoExport));
	}
}
