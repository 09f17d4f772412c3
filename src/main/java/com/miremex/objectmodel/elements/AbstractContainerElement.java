/*
 * Holds a container's child model elements in one ordered list per element kind, along with the
 * text for imports and additional class code. getListForElement picks an element's list by runtime
 * type checks, and the add, insert, move, remove and following-element methods all go through it.
 * These methods change the lists under one shared write lock and fire property change events.
 * getChildren joins every list into one collection, which also serves as the pool of taken names
 * for free name generation. Two Java resources are rebuilt together and looked up by path, with
 * the build one checked first.
 */
package com.miremex.objectmodel.elements;

import com.miremex.codegen.IGeneratable;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Insert;
import com.miremex.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.miremex.objectmodel.elements.graphical.connectivity.Query;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.Update;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.markup.Attractor;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.shapes.Abstract3DShape;
import com.miremex.objectmodel.elements.graphical.shapes.AbstractShape;
import com.miremex.objectmodel.elements.graphical.shapes.Frame;
import com.miremex.objectmodel.elements.graphical.shapes.ViewArea;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.treegroups.AnalysisDataGroup;
import com.miremex.objectmodel.elements.treegroups.CollectionsGroup;
import com.miremex.objectmodel.elements.treegroups.ConnectivityGroup;
import com.miremex.objectmodel.elements.treegroups.CustomDistributionsGroup;
import com.miremex.objectmodel.elements.treegroups.FunctionsGroup;
import com.miremex.objectmodel.elements.treegroups.PlainVariablesGroup;
import com.miremex.objectmodel.elements.treegroups.PresentationGroup;
import com.miremex.objectmodel.elements.treegroups.SchedulesGroup;
import com.miremex.objectmodel.elements.treegroups.ViewAreasGroup;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementFactory;
import com.miremex.util.CollectionUtils;
import com.miremex.util.ErrorHandlingUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.draw2d.geometry.Point;

/**
 * Containing in {@link IOrderableContainer}, allows difference storing order of elements and any manipulations with elements
 */
public abstract class AbstractContainerElement extends AbstractModelElement implements IGeneratable, IOrderableContainer, IClassReferencable
{
	/**
	 * Java Import text
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@Label(LabelsRepo.IMPORTS_SECTION)
	@Property("Import")
	private String importText = "";

	/**
	 * Java Additional Code text
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@TopAdjacent(value = "Implements", customAdjacent = @CustomAdjacent(value = "Import", classes = {
			SimulationExperiment.class, ParamVariationExperiment.class, CompareRunsExperiment.class, OptimizationExperiment.class
	}))
	@Label(LabelsRepo.ADDITIONAL_CLASS_CODE)
	@Property("Additional Code")
	private String additionalCode = "";

	/**
	 * Group of presentation elements (property of Frame)
	 */
	@Clone
	@Deprecated
	@ComplexProperty
	private Frame frame;

	/**
	 * Plain Variables
	 */
	protected final List<PlainVariable> plainVariables = new ArrayList<>();

	/**
	 * Collection variables
	 */
	protected final List<CollectionVariable> collectionVariables = new ArrayList<>();

	/**
	 * Animation layer elements (presentation)
	 */
	protected final List<AbstractAnimationLayerElement> animationLayerElements = new ArrayList<>();

	/**
	 * Schedules
	 */
	protected final List<Schedule> schedules = new ArrayList<>();

	/**
	 * Functions
	 */
	protected final List<Function> functions = new ArrayList<>();

	/**
	 * Table functions
	 */
	protected final List<TableFunction> tableFunctions = new ArrayList<>();

	/**
	 * Custom distributions
	 */
	protected final List<CustomDistribution> customDistributions = new ArrayList<>();

	/**
	 * Analysis elements
	 */
	protected final List<AbstractDataElement> analysisDataElements = new ArrayList<>();

	/**
	 * Connectivity and view area lists; each is a list getListForElement can return and is joined
	 * into getChildren, but unlike the lists above these fields are not final.
	 */
	protected List<Database> databases = new ArrayList<>();
	protected List<Query> queries = new ArrayList<>();
	protected List<KeyValueTable> tables = new ArrayList<>();
	protected List<Insert> inserts = new ArrayList<>();
	protected List<Update> updates = new ArrayList<>();
	protected List<TextFile> textFiles = new ArrayList<>();
	protected List<ViewArea> viewAreas = new ArrayList<>();

	/**
	 * Returns the backing list itself rather than a read-only view, as do the table, text file,
	 * Excel file, update and view area getters, unlike getQueries and getDatabases.
	 */
	public List<Insert> getInserts()
	{
		return inserts;
	}

	public List<KeyValueTable> getTables()
	{
		return tables;
	}

	public List<TextFile> getTextFiles()
	{
		return textFiles;
	}

	public List<ExcelFile> getExcelFiles()
	{
		return excelFiles;
	}

	public List<Update> getUpdates()
	{
		return updates;
	}

	public List<Query> getQueries()
	{
		// A read-only view over the live list, so later additions show through, while calling add
		// on the view throws UnsupportedOperationException.
		return Collections.unmodifiableList(queries);
	}

	public ConnectivityGroup getConnectivityGroup()
	{
		return connectivityGroup;
	}

	public ViewAreasGroup getViewAreasGroup()
	{
		return viewAreasGroup;
	}


	public List<Database> getDatabases()
	{
		return Collections.unmodifiableList(databases);
	}

	/**
	 * Tree groups, each built with this container passed in; they are final and created once per
	 * instance.
	 */
	protected final CollectionsGroup collectionGroup = new CollectionsGroup(this);
	protected final PlainVariablesGroup plainVariableGroup = new PlainVariablesGroup(this);
	protected final PresentationGroup presentationGroup = new PresentationGroup(this);
	protected final SchedulesGroup schedulesGroup = new SchedulesGroup(this);
	protected final FunctionsGroup functionsGroup = new FunctionsGroup(this);
	protected final CustomDistributionsGroup customDistributionsGroup = new CustomDistributionsGroup(this);
	protected final AnalysisDataGroup analysisDataGroup = new AnalysisDataGroup(this);
	protected final ConnectivityGroup connectivityGroup = new ConnectivityGroup(this);
	protected final ViewAreasGroup viewAreasGroup = new ViewAreasGroup(this);

	/**
	 * Java resource of the container
	 */
	protected JavaResource javaResource = null;

	/**
	 * Java resource of the container used for build
	 */
	protected JavaResource javaResourceForBuild = null;

	/**
	 * Marked for cloning; getClientAreaTopLeft hands out copies of this point, while
	 * setClientAreaTopLeft stores the given object as is.
	 */
	@Clone
	private Point clientAreaTopLeft = new Point(0, 0);

	/**
	 * Object for write operation
	 */
	private final Object writeMutex = new Object();


	/**
	 * Basic c-tor
	 */
	public AbstractContainerElement()
	{
	}

	/**
	 * Declared below a constructor, but field initializers run in textual order before any
	 * constructor body, so this list exists before getExcelFiles or getListForElement can be
	 * called.
	 */
	protected List<ExcelFile> excelFiles = new ArrayList<>();

	/**
	 * Initializes Object with name
	 *
	 * @param name Name of element
	 */
	public AbstractContainerElement(String name)
	{
		// Only the name is passed on; all lists, groups and the mutex come from field
		// initializers.
		super(name);
	}

	/**
	 * The lock guarding every change to the child lists in this class and the scan in
	 * getFollowingElement; since it is public, other code can hold the same lock around its own
	 * reads or writes.
	 */
	public Object getWriteMutex()
	{
		return this.writeMutex;
	}

	/**
	 * Gets Import code text
	 *
	 * @return Import code text
	 */
	public String getImportText()
	{
		// Formats on the way out, while setImportText formats on the way in, so each read passes
		// through both formatInputCode and formatOutputCode.
		return this.formatOutputCode(this.importText);
	}

	/**
	 * Sets Import code text
	 *
	 * @param newImportText Import code text
	 */
	public void setImportText(final String newImportText)
	{
		final String oldValue = this.importText;
		// The old value is captured before the new one is stored, so the event carries the
		// previous stored text and the new input-formatted text; the event name matches the
		// field's Property name "Import".
		this.importText = formatInputCode(newImportText);
		this.firePropertyChange("Import", oldValue, this.importText);
	}

	/**
	 * Gets additional code
	 *
	 * @return Additional code
	 */
	public String getAdditionalCode()
	{
		return this.formatOutputCode(this.additionalCode);
	}

	/**
	 * Sets additional code
	 *
	 * @param newAdditionalCode Additional code
	 */
	public void setAdditionalCode(final String newAdditionalCode)
	{
		final String oldValue = this.additionalCode;
		// Same pattern as setImportText: the stored form is input-formatted, and the event name
		// matches the field's Property name "Additional Code".
		this.additionalCode = formatInputCode(newAdditionalCode);
		this.firePropertyChange("Additional Code", oldValue, this.additionalCode);
	}

	public List<CollectionVariable> getCollectionVariables()
	{
		return Collections.unmodifiableList(this.collectionVariables);
	}

	/**
	 * @return Unmodifiable list of plain variables
	 */
	public List<PlainVariable> getPlainVariables()
	{
		return Collections.unmodifiableList(this.plainVariables);
	}

	/**
	 * Gets animationLayerElements
	 *
	 * @return Unmodifiable list of animationLayerElements
	 */
	@Override
	public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements()
	{
		return Collections.unmodifiableList(this.animationLayerElements);
	}

	/**
	 * @deprecated Use getAnimationLayerElements and processing instanceof AbstractShape
	 */
	@Deprecated
	public Collection<AbstractShape> getShapes()
	{
		// Keeps only the AbstractShape members of the animation layer list, then wraps the result
		// read-only.
		return Collections.unmodifiableList(CollectionUtils.filterByType(this.animationLayerElements, AbstractShape.class));
	}

	/**
	 * Frame of presentation group
	 */
	@Deprecated
	public Frame getFrame()
	{
		return this.frame;
	}

	public List<Schedule> getSchedules()
	{
		return Collections.unmodifiableList(this.schedules);
	}

	public List<Function> getFunctions()
	{
		return Collections.unmodifiableList(this.functions);
	}

	public List<TableFunction> getTableFunctions()
	{
		return Collections.unmodifiableList(this.tableFunctions);
	}

	public List<CustomDistribution> getCustomDistributions()
	{
		return Collections.unmodifiableList(this.customDistributions);
	}

	@Deprecated
	public List<Control> getControls()
	{
		// Searches from this container for Control elements through
		// ObjModelUtils.findElementsOfType, passing Level.class as its third argument, and wraps
		// the result read-only.
		return Collections.unmodifiableList(ObjModelUtils.findElementsOfType(this, Control.class, Level.class));
	}

	public SchedulesGroup getSchedulesGroup()
	{
		return this.schedulesGroup;
	}

	public FunctionsGroup getFunctionsGroup()
	{
		return this.functionsGroup;
	}

	public PlainVariablesGroup getPlainVariableGroup()
	{
		return this.plainVariableGroup;
	}

	public PresentationGroup getPresentationGroup()
	{
		return this.presentationGroup;
	}

	public CustomDistributionsGroup getCustomDistributionsGroup()
	{
		return this.customDistributionsGroup;
	}

	public AnalysisDataGroup getAnalysisDataGroup()
	{
		return this.analysisDataGroup;
	}

	/**
	 * Returns all children which are not the subgroups.
	 */
	@Override
	public Collection<AbstractModelElement> getChildren()
	{
		// Joins the sixteen child lists in this order: presentation, collection variables,
		// functions, table functions, plain variables, analysis data, the connectivity lists, view
		// areas, schedules and custom distributions. Every list getListForElement can return
		// appears here, so each element added through this class is reachable. The deprecated
		// frame and the tree groups are not included.
		return new JointCollection<>(
				/*Presentation*/this.animationLayerElements,
				/*Dynamic data*/this.collectionVariables,
				this.functions,
				this.tableFunctions,
				this.plainVariables,
				/*Analysis*/this.analysisDataElements,
				this.databases
				, this.queries, this.tables, this.inserts, this.updates, this.textFiles, this.excelFiles,
				this.viewAreas, this.schedules, this.customDistributions
		);
	}

	@Override
	public Collection<AbstractGraphicalElement> getGraphicalChildren()
	{
		// Same lists in the same order as getChildren, typed as graphical elements.
		return new JointCollection<>(
				/*Presentation*/this.animationLayerElements,
				/*Dynamic data*/this.collectionVariables,
				this.functions,
				this.tableFunctions,
				this.plainVariables,
				/*Analysis*/this.analysisDataElements,
				this.databases
				, this.queries, this.tables, this.inserts, this.updates, this.textFiles, this.excelFiles,
				this.viewAreas, this.schedules, this.customDistributions
		);
	}

	/**
	 * Adds indicated element.
	 *
	 * @param toAdd The element being added.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void addModelElement(final AbstractModelElement toAdd)
	{
		// Null is rejected up front; otherwise getListForElement would return null for it and it
		// would be reported as an unsupported type.
		if ( toAdd == null)
		{
			throw new IllegalArgumentException("Element must be not null");
		}

		// Shadow is not supported
		if ( toAdd instanceof Shadow)
		{
			// Shadow and Attractor elements are dropped without an error or event, so nothing is
			// added and no parent is set.
			return;
		}

		if ( toAdd instanceof Attractor)
		{
			return;
		}

		// The unchecked cast lets the element be added to a list typed by a subclass;
		// getListForElement chose that list from the element's runtime type.
		final List<AbstractModelElement> elements = (List<AbstractModelElement>) this.getListForElement(toAdd);
		if ( elements == null)
		{
			throw new IllegalArgumentException("Element cannot be added to container: " + toAdd);
		}

		// The duplicate check, the add and the event all run under the write lock, so listeners
		// are notified while the lock is held.
		synchronized (this.getWriteMutex())
		{
			// A duplicate only triggers a warning: it is appended again, so the same element can
			// appear twice in one list and in getChildren.
			if (elements.contains(toAdd))
			{
				ErrorHandlingUtils.warning(MessageFormat.format("Element {0} already exist in container {1}. Add element anyway!", toAdd, this));
			}

			elements.add(toAdd);
			// Sets the parent before the event, so listeners already see the element attached to
			// this container.
			fireElementAdded(toAdd);
		}
	}

	/**
	 * Shared by addModelElement and insertBefore and called after the element is already in its
	 * list; subclasses can override it.
	 */
	protected void fireElementAdded(final AbstractModelElement toAdd)
	{
		toAdd.setParent(this);
		this.firePropertyChange("Child added", null, toAdd);
	}

	public void setClientAreaTopLeft(final Point topLeft)
	{
		this.clientAreaTopLeft = topLeft;
	}

	public Point getClientAreaTopLeft()
	{
		// Returns a copy so callers cannot move the stored point; a null stored point comes back
		// as null.
		return clientAreaTopLeft == null ? null : new Point(clientAreaTopLeft);
	}

	/**
	 * Removes indicated element.
	 *
	 * @param toRemove The element being removed.
	 * @return true if value changed with removing
	 */
	@Override
	public boolean removeModelElement(final AbstractModelElement toRemove)
	{
		if ( toRemove == null)
		{
			throw new IllegalArgumentException("Element must be not null");
		}

		final List<? extends AbstractModelElement> elements = this.getListForElement(toRemove);
		if ( elements == null)
		{
			throw new IllegalArgumentException("Unknown Element Type. Element cannot be removed from collection: " + toRemove);
		}
		final boolean result;

		// Only the removal itself is locked; List.remove drops the first equal occurrence, so a
		// duplicate added earlier stays in the list.
		synchronized (this.getWriteMutex())
		{
			result = elements.remove(toRemove);
		}
		// Events fire outside the lock and only when something was removed; removing an element
		// that is not in its list just returns false.
		if ( result)
		{
			this.fireEventsOnRemove(toRemove);
		}
		return result;
	}

	protected void fireEventsOnRemove(AbstractModelElement toRemove)
	{
		// Clears the removed element's indicators first, then announces the indicator change, and
		// finally the removal with the element as the old value.
		toRemove.removeAllIndicators();
		this.firePropertyChange("Indicators changed");
		this.firePropertyChange("Child removed", toRemove, null);
	}

	public Collection<AbstractModelElement> getChildrenWithInherited()
	{
		// A hook that subclasses can override and that here is just getChildren;
		// getFreeElementNames uses it as the pool of existing elements.
		return getChildren();
	}

	@Override
	public String getFreeElementName(String prefix)
	{
		// Requests a single name and takes the first entry of the returned list.
		return this.getFreeElementNames(prefix, 1).get(0);
	}

	@Override
	public List<String> getFreeElementNames(final String prefix, int count)
	{
		Collection<AbstractModelElement> children = getChildrenWithInherited();
		// The model's option lists join the pool only when a model is attached and has some;
		// without a model only this container's children are passed to the factory.
		if (this.getModel() != null && !this.getModel().getOptionsLists().isEmpty())
		{
			children = new JointCollection<>(children, this.getModel().getOptionsLists());
		}
		return ModelElementFactory.getFreeElementNames(prefix, count, children);
	}

	public CollectionsGroup getCollectionGroup()
	{
		return this.collectionGroup;
	}

	/**
	 * Sets Frame form presentation group
	 */
	@Deprecated
	public void setFrame(final Frame newfFrame)
	{
		// Unlike addModelElement, no change event is fired when the frame is set.
		this.frame = newfFrame;
		if ( newfFrame != null)
		{
			newfFrame.setParent(this);
		}
	}

	/**
	 * Collection of plain and collection variables
	 *
	 * @return Unmodifiable joined collection of plain and collection variables
	 */
	public Collection<Variable> getVariables()
	{
		// Plain variables come first, then collection variables; only these two lists are joined.
		return new JointCollection<>(this.plainVariables, this.collectionVariables);
	}

	/**
	 * Finds the Java resource that lies in the given file, preferring the one for build
	 *
	 * @param path Path to resource
	 * @return Java resource
	 */
	@Override
	public JavaResource findJavaResource(IPath path)
	{
		// The build resource is checked first, so if both resources lie in the given file the
		// build one is returned; null comes back when neither is set or neither lies in the file.
		if ( this.javaResourceForBuild != null && this.javaResourceForBuild.isInFile(path))
		{
			return this.javaResourceForBuild;
		}

		if ( this.javaResource != null && this.javaResource.isInFile(path))
		{
			return this.javaResource;
		}

		return null;
	}

	/**
	 * Gets all analysis elements
	 *
	 * @return Unmodifiable list of analysis elements
	 */
	public List<AbstractDataElement> getAnalysisDataElements()
	{
		return Collections.unmodifiableList(this.analysisDataElements);
	}

	/**
	 * Returns unmodifiable List of child charts
	 */
	@Deprecated
	public List<AbstractChart> getCharts()
	{
		return Collections.unmodifiableList(ObjModelUtils.findElementsOfType(this, AbstractChart.class, Level.class));
	}

	@Override
	public boolean acceptAsChild(final AbstractModelElement element)
	{
		// An element is accepted exactly when getListForElement finds a list for it, which is the
		// same lookup the mutating methods use.
		if ( this.getListForElement(element) != null)
		{
			return true;
		}

		return false;
	}


	protected List<? extends AbstractModelElement> getListForElement(AbstractModelElement toAdd)
	{
		// Type checks run in this order and the first match wins, so an element matching several
		// of these types lands in the earliest one's list. Null matches nothing and yields null,
		// which callers turn into an IllegalArgumentException.
		if ( toAdd instanceof PlainVariable)
		{
			return this.plainVariables;
		}

		if ( toAdd instanceof CollectionVariable)
		{
			return this.collectionVariables;
		}

		if ( toAdd instanceof AbstractAnimationLayerElement)
		{
			// An animation layer element that is an Abstract3DShape or a Scale gets null here
			// instead of falling through to later checks. As a result, the add, insert, move and
			// remove methods refuse it with IllegalArgumentException.
			if ( toAdd instanceof Abstract3DShape)
			{
				return null;
			}

			// Scale not supported
			if ( toAdd instanceof Scale)
			{
				return null;
			}
			return this.animationLayerElements;
		}

		if ( toAdd instanceof Schedule)
		{
			return this.schedules;
		}

		if ( toAdd instanceof Function)
		{
			return this.functions;
		}

		if ( toAdd instanceof TableFunction)
		{
			return this.tableFunctions;
		}

		if ( toAdd instanceof AbstractDataElement)
		{
			return this.analysisDataElements;
		}

		if ( toAdd instanceof Database)
		{
			return this.databases;
		}

		if ( toAdd instanceof Query)
		{
			return this.queries;
		}

		if ( toAdd instanceof KeyValueTable)
		{
			return this.tables;
		}

		if ( toAdd instanceof Insert)
		{
			return this.inserts;
		}

		if ( toAdd instanceof Update)
		{
			return this.updates;
		}

		if ( toAdd instanceof TextFile)
		{
			return this.textFiles;
		}

		if ( toAdd instanceof ExcelFile)
		{
			return this.excelFiles;
		}

		if ( toAdd instanceof ViewArea)
		{
			return this.viewAreas;
		}

		if ( toAdd instanceof CustomDistribution)
		{
			return this.customDistributions;
		}

		// Any other type has no list, and callers treat null as unsupported.
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void insertBefore(final AbstractModelElement toInsert, final AbstractModelElement followingElement)
	{
		if ( toInsert == null)
		{
			throw new IllegalArgumentException("Element must be not null");
		}

		// Scale skips ordering: it goes through addModelElement, which ignores followingElement
		// and fires its own event, so the method returns right away.
		if (toInsert instanceof Scale)
		{
			// Scales are added without ordering
			this.addModelElement(toInsert);
			return;
		}

		List<AbstractModelElement> elements = (List<AbstractModelElement>) this.getListForElement(toInsert);
		if ( elements == null)
		{
			throw new IllegalArgumentException("Element is not supported in container: " + toInsert);
		}

		synchronized (this.getWriteMutex())
		{
			// A null followingElement appends to the end. Otherwise the element is placed at the
			// index of the first equal following element, pushing that element back: for [a, b, c]
			// with following b, index 1 gives [a, x, b, c]. No duplicate warning is given here.
			if ( followingElement == null)
			{
				elements.add(toInsert);
			}
			else // followingElement != null)
			{
				final int followingIndex = elements.indexOf(followingElement);
				if ( followingIndex > -1)
				{
					elements.add(followingIndex, toInsert);
				}
				else
				{
					// A missing following element throws before anything is inserted, so no parent
					// is set and no event fires.
					throw new IllegalArgumentException("followingElement to not found: " + followingElement);
				}
			}
		}

		// Unlike in addModelElement, this runs after the lock is released.
		fireElementAdded(toInsert);
	}

	@Override
	public AbstractModelElement getFollowingElement(final AbstractModelElement element)
	{
		final List<? extends AbstractModelElement> elements;
		// A null element finds no list and gets IllegalArgumentException here, before equals is
		// ever called on it.
		elements = getListForElement(element);
		if (elements == null)
		{
			throw new IllegalArgumentException("Element is not supported by container: " + element);
		}
		synchronized (this.getWriteMutex())
		{
			// Scans under the lock for the first equal entry and returns the one after it: for [a,
			// b, c], b gives c and c gives null. An element not found also gives null.
			for (final Iterator<? extends AbstractModelElement> iterator = elements.iterator(); iterator.hasNext(); )
			{
				if (element.equals(iterator.next()))
				{
					return iterator.hasNext() ? iterator.next() : null;
				}
			}
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void moveBefore(final AbstractModelElement toMove, final AbstractModelElement followingElement)
	{
		if ( toMove == null)
		{
			throw new IllegalArgumentException("Element must be not null");
		}

		List<AbstractModelElement> elements = (List<AbstractModelElement>) this.getListForElement(toMove);
		if ( elements == null)
		{
			throw new IllegalArgumentException("Element is not supported in container: " + toMove);
		}

		synchronized (this.getWriteMutex())
		{
			if ( followingElement != null)
			{
				// Removal comes first, so the target index is taken from the shortened list. For
				// [a, b, c, d], moving d before b removes d and finds b at 1, giving [a, d, b, c].
				// Moving a before c removes a and finds c at 1 in [b, c, d], giving [b, a, c, d].
				if ( elements.remove(toMove))
				{
					final int followingIndex = elements.indexOf(followingElement);
					if ( followingIndex > -1)
					{
						elements.add(followingIndex, toMove);
					}
					else
					{
						// A following element no longer in the list, including toMove itself when
						// it was there only once, sends the element to the end instead of failing,
						// unlike insertBefore.
						elements.add(toMove);
					}
				}
				else
				{
					// If toMove is not in its list, this throws, leaving the list unchanged and
					// firing no event.
					throw new IllegalArgumentException("Element not found in container: " + toMove);
				}
			}
			else
			{
				// move to last.
				if ( elements.remove(toMove))
				{
					elements.add(toMove);
				}
				else
				{
					throw new IllegalArgumentException("Element not found in container: " + toMove);
				}
			}
		}

		// One order event fires outside the lock, without naming the moved element; the parent is
		// untouched because the element stays in the same list.
		this.firePropertyChange("Children order changed");
	}

	@Override
	public void recreateJavaResources()
	{
		// Each old resource is disposed before its replacement is made. Both are always rebuilt
		// together, with 0 passed for the regular resource and 1 for the build resource that
		// findJavaResource checks first.
		if ( this.javaResource != null)
		{
			this.javaResource.dispose();
		}
		this.javaResource = new JavaResource(this, 0);

		if ( this.javaResourceForBuild != null)
		{
			this.javaResourceForBuild.dispose();
		}
		this.javaResourceForBuild = new JavaResource(this, 1);
	}

	public List<ViewArea> getViewAreas()
	{
		return viewAreas;
	}

	@Override
	public AbstractContainerElement clone()
	{
		// The superclass clone does the copying; here only the clone's frame, if present, has its
		// parent set to the clone.
		final AbstractContainerElement clone = (AbstractContainerElement) super.clone();
		if (clone.frame != null)
		{
			clone.frame.setParent(clone);
		}
		return clone;
	}

	@Override
	public IModule getPackageReferencableParent()
	{
		// Casts the parent directly, so a parent that is not an IModule throws ClassCastException,
		// and a null parent gives null.
		return (IModule) this.getParent();
	}
}
