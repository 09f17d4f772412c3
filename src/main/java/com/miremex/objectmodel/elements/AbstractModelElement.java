/*
 * Base class for model elements. It holds a name, a description, an exclude-from-build flag, an
 * id, a parent link and a set of indicators, and it reports each change as a property change event
 * that is re-fired through every ancestor. The owning model, library, engine version and Java
 * resource are all found by walking up the parent chain. getModel falls back to sourceModel, which
 * setParent and clone fill in, so an element without a parent can still resolve its model. Search
 * visits, disposal, error checks and indicator collection recurse into children when the element
 * is an IReadContainer, and property values are read and written through a property source that is
 * created lazily.
 */
package com.miremex.objectmodel.elements;

import com.miremex.codegen.markup.JavaResource;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.DatabaseViewColumn;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.dimension.DimensionTypeEnum;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.action.Break;
import com.miremex.objectmodel.elements.graphical.action.Code;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.QueueSerpentine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.treegroups.ITreeNodeVisitor;
import com.miremex.objectmodel.elements.util.ALPropertyChangeSupport;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.AnnotationAnalyser;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.CustomWidget;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.indication.IIndicatorContainer;
import com.miremex.objectmodel.support.indication.Indicator;
import com.miremex.objectmodel.support.indication.IndicatorTypeEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.search.ISearchVisitor;
import com.miremex.util.ALListenerList;
import com.miremex.util.CloneSupport;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.IdGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public abstract class AbstractModelElement implements IModelElement, IUnique, ITreeNode, IIndicatorContainer, Cloneable, Comparable<AbstractModelElement> {

	/**
	 * Set by setId, and replaced with a fresh IdGenerator value whenever the element is cloned.
	 */
	private long id;
	
	// stores a reference to the model element parent.
	// use getParent() / setParent() to access
	private AbstractModelElement parent = null;
	private final ALPropertyChangeSupport propertyChangeSupport = new ALPropertyChangeSupport(this);
	protected AbstractModelElementPropertySource<?> propertySource;
	/**
	 * When false, firePropertyChange drops events from this element, and its ancestors are not
	 * notified either.
	 */
	private boolean fireEnabled = true;
	
	/**
	 * clone() builds copies through getClass().newInstance(), so each concrete subclass needs an
	 * accessible no-argument constructor, or clone logs the error and returns null.
	 */
	public AbstractModelElement() {};
	
	public AbstractModelElement(String name){
		this.name = name;
	}
	
	/**
	 * @return Human-readable type of the model element.
	 */
	public @NonNull String getObjectTypeName() {
		// The type name comes from the annotation metadata of the runtime class, not from the
		// element's own state.
		return AnnotationAnalyser.getElementEntry(this).getNameInfo().getTypeName();
	}
	
	/**
	 * @see com.miremex.objectmodel.elements.IModelElement#getName()
	 */
	public @NonNull String getName() {
		return name;
	}
	
	@Clone
	@Section(value = SectionName.NAME_SECTION, hideFor = {Slope.class, Link.class, CausalLoop.class, Resource.class, JavaClass.class},
		customSection = {
			@CustomSection(value = SectionName.ADVANCED_SECTION, classes = {DoWhileLoop.class, ForLoop.class,
			WhileLoop.class, Break.class, Code.class, Decision.class, Return.class }),
			@CustomSection(value = SectionName.FAKE_SECTION, classes = { StatisticsItem.class, DatabaseColumn.class, DatabaseViewColumn.class })} )
	@Widget(value = WidgetType.NAME_TEXT_EDITOR, 
		customWidget = {
			@CustomWidget(value = WidgetType.NAME_TEXT_NOT_EDITABLE, classes = {ContainerLink.class, EmbeddedObjectPresentation.class }),
			@CustomWidget(value = WidgetType.NAME_TEXT_NOT_EDITABLE_LONG, classes = {Model.class, Shadow.class }),
			@CustomWidget(value = WidgetType.NAME_TEXT_LONG, classes = {StockVariable.class, Flow.class, AuxVariable.class, StatisticsItem.class }),
			@CustomWidget(value = WidgetType.DATABASE_ELEMENT_NAME_TEXT, verticalyCentered = true, classes = { DatabaseColumn.class, DatabaseViewColumn.class, DatabaseTable.class, DatabaseView.class })})
	@Label(value = LabelsRepo.NAME, 
		customLabel = @CustomLabel(classes = { DatabaseColumn.class }, value = LabelsRepo.COLUMN_NAME))
	@NoReport
	@Generate
	@OneElementSelection
	@Hide(
		customCondition = @CustomCondition(
			classes = { DatabaseTable.class, DatabaseView.class }, 
			ruleConditions = @RuleCondition(rules = RuleEnum.TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA)))
	@Property("Name")
	private String name = "";
	public void setName(String name) {
		String previousName = this.name;
		this.name = name;
		firePropertyChange("Name", previousName, name);
	}
	
	public String toString() {
		// An element named "a" whose type name is "T" prints as "a - T".
		return String.format("%s - %s", getName(), getObjectTypeName());
	}
	
	/**
	 * 
	 * @see com.miremex.objectmodel.elements.IModelElement#getDescription()
	 */
	@Clone
	@Section(SectionName.DESCRIPTION_SECTION)
	@Widget(WidgetType.MULTI_LINE_TEXT_EDITOR)
	@OneElementSelection
	@Generate
	@Property("Description")
	private String description = "";
	public String getDescription() {
		return description;
	}

	// also care of line separator
	public void setDescription(String description) {
		String oldDescription = this.description;
		// Stored text has its line separators normalized, but the event carries the argument as
		// passed, so listeners can see a value that differs from what getDescription returns.
		this.description = StringUtilities.fixLineSeparators(description);
		firePropertyChange("Description", oldDescription, description);
	}
	
	//----------------------- Indication support ----------------------------
	private Collection<Indicator> indicators = null;
	/**
	 * Guards every read and write of indicators; the indicators field itself stays null until the
	 * first add.
	 */
	private final Object indicatorsMutex = new Object();
	/**
	 * @see com.miremex.objectmodel.elements.IModelElement#getIndicators(boolean)
	 */
	public Collection<Indicator> getIndicators(boolean includeChildren) {
		// Results are merged into a HashSet, so an indicator reached through several descendants
		// appears once. Containers recurse fully into their children. A top-level enumeration
		// Dimension adds only its items' own indicators, and any other element contributes only
		// its own.
		if (includeChildren) {
			Collection<Indicator> result = new HashSet<Indicator>();
			// The null check runs outside the lock; once created, the set is never set back to
			// null.
			if (indicators != null){
				synchronized (indicatorsMutex) {
					result.addAll(indicators);
				}
			}
			if (this instanceof IReadContainer){
				for (AbstractModelElement child : ((IReadContainer)this).getChildren()){
					result.addAll(child.getIndicators(true));
				}
			} else if (this instanceof Dimension){
				Dimension dimension = (Dimension)this;
				if (!dimension.isSubDimension() && dimension.getType() == DimensionTypeEnum.enumeration){
					for (DimensionItem item : dimension.getItems()){
						result.addAll(item.getIndicators(false));
					}
				}
			}
			// Callers get a read-only view of a freshly built set.
			return Collections.unmodifiableCollection(result);
		} else {
			if (indicators == null){
				return Collections.emptyList();
			}
			synchronized (indicatorsMutex) {
				// A read-only copy taken under the mutex, so callers can iterate it outside the lock.
				return Collections.unmodifiableCollection(new ArrayList<Indicator>(indicators));
			}
		}
	}
	
	/**
	 * Adds the passed collection of indicators as an {@link IModelElement}'s indicators and assigns the indicators to the current element.
	 * @param indicators
	 */
	public void addIndicators(Collection<Indicator> indicators){
		// The set is created inside the lock, so two threads adding at the same time cannot each
		// create their own set.
		synchronized (indicatorsMutex) {
			if (this.indicators == null) {
				this.indicators = new HashSet<Indicator>();
			}
			this.indicators.addAll(indicators);
		}
		// One event is fired for each passed indicator, even one already present, and all events
		// are fired after the lock is released.
		for (Indicator indicator : indicators){
			firePropertyChange("Indicator added", null, indicator);
		}
	}
	
	/**
	 * @see com.miremex.objectmodel.elements.IModelElement#addIndicator(com.miremex.objectmodel.support.indication.Indicator)
	 */
	public void addIndicator(Indicator indicator) {
		synchronized (indicatorsMutex) {
			if (this.indicators == null) {
				this.indicators = new HashSet<Indicator>();
			}
			this.indicators.add(indicator);
		}
		// This fires even when the set already contained the indicator.
		firePropertyChange("Indicator added", null, indicator);
	}

	/**
	 * @see com.miremex.objectmodel.elements.IModelElement#removeIndicator(com.miremex.objectmodel.support.indication.Indicator)
	 */
	public void removeIndicator(Indicator indicator) {
		// An element that never had indicators returns with no event.
		if (indicators == null) {
			return;
		}
		boolean result = false;
		synchronized (indicatorsMutex) {
			result = indicators.remove(indicator);
		}
		// An event is fired only when the indicator was actually present.
		if (result) {
			firePropertyChange("Indicator removed", indicator, null);
		}
	}
	
	/**
	 * Removes any of the passed indicators from {@link IModelElement}'s indicators
	 * @param indicators
	 */
	public void removeIndicators(Collection<Indicator> indicators) {
		if (this.indicators == null || indicators == null){
			return;
		}
		boolean result = false;
		synchronized (indicatorsMutex) {
			result = this.indicators.removeAll(indicators);
		}
		
		// If at least one indicator was removed, a removal event is fired for every passed
		// indicator, including those that were never present.
		if (result){
			for (Indicator indicator : indicators){
				firePropertyChange("Indicator removed", indicator, null);
			}
		}
	}
	
	/**
	 * @param recursive If true and the element is an {@link IReadContainer}, all the children of the element
	 * are also checked for errors.
	 * @see com.miremex.objectmodel.elements.IModelElement#hasErrors(boolean)
	 */
	@Override
	public boolean hasErrors(boolean recursive) {

		// The element's own ERROR indicators are checked under the lock first; children are
		// searched only when recursive is true and the element is an IReadContainer.
		if (indicators != null){
			synchronized (indicatorsMutex) {
				for (Indicator i : indicators){
					if (i.getType().equals(IndicatorTypeEnum.ERROR)){
						return true;
					}
				}
			}
		}

		if (recursive && this instanceof IReadContainer){
			for (AbstractModelElement child : ((IReadContainer)this).getChildren()){
				if (child.hasErrors(true)){
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * @see com.miremex.objectmodel.elements.IModelElement#removeAllIndicators()
	 */
	public void removeAllIndicators(){
		if (indicators == null){
			return;
		}
		List<Indicator> deletedIndicators = null;
		
		// A snapshot is taken before clearing, so the event can carry the removed indicators as
		// its old value.
		synchronized (indicatorsMutex) {
			deletedIndicators = new ArrayList<Indicator>(indicators);
			if (deletedIndicators.size() > 0) {
				indicators.clear();
			}
		}
		if (deletedIndicators.size() > 0) {
			firePropertyChange("Indicators changed", deletedIndicators, null);
		}
	}

	/**
	 * @see com.miremex.objectmodel.elements.IModelElement#removeAllIndicators(Collection)
	 */
	@Override
	public void removeAllIndicators(Collection<Indicator> indicators) {
		// Unlike removeIndicators, a null argument is rejected with an exception rather than
		// ignored.
		if (indicators == null) {
			throw new IllegalArgumentException("Indicators collection must be not null");
		}

		if (this.indicators == null) {
			return;
		}

		synchronized (indicatorsMutex) {
			this.indicators.removeAll(indicators);
		}
		// The event fires whenever the passed collection is non-empty, whether or not anything was
		// removed, and it carries the passed collection as the old value.
		if (indicators.size() > 0) {
			firePropertyChange("Indicators changed", indicators, null);
		}
	}

	// ---------------------------------------------- Build preferences ---------------------------------------
	@Clone
	@Section(value = SectionName.NAME_SECTION, hideFor = { Code.class, Decision.class, WhileLoop.class, DoWhileLoop.class, 
		LocalVariable.class, ForLoop.class,	Break.class, Return.class,	Model.class, Slope.class, 
		ServicePoint.class, ServiceLine.class,	QueueLine.class, QueueSerpentine.class, Shadow.class,  
		GISMap.class, Scale.class, DatabaseTable.class, LaneConnector.class, Resource.class, Level.class, OverheadCraneBridge.class })
	@Widget(WidgetType.CHECKBOX_IGNORE)
	@Label(value = LabelsRepo.IGNORE, customLabel = @CustomLabel(classes = {DatabaseView.class}, value = LabelsRepo.IGNORE_LOG))
	@Disable(ruleConditions = @RuleCondition(rules = RuleEnum.IGNORE_ENABLED))
	@Hide(
		customCondition = @CustomCondition(
			classes = { DatabaseTable.class, DatabaseView.class }, 
			ruleConditions = @RuleCondition(propertyNames = "Log", rules = RuleEnum.TABLE_OR_VIEW_FROM_LOG_SCHEMA)))
	@Generate
	@NoReport
	@Property("Exclude From Build")
	private boolean excludeFromBuild = false;
	
	public boolean isExcludeFromBuild() {
		return excludeFromBuild;
	}

	public void setExcludeFromBuild(boolean excludeFromBuild) {
		Boolean oldValue = this.excludeFromBuild;
		this.excludeFromBuild = excludeFromBuild;
		firePropertyChange("Exclude From Build", oldValue, excludeFromBuild);
	}

	/**
	 * @return Model that the element belongs to
	 */
	public @Nullable Model getModel(){
		// The search starts at the parent, so a Model without a Model ancestor returns its
		// sourceModel, not itself. A detached element also gets sourceModel, which may be null.
		AbstractModelElement model = this;
		AbstractModelElement parent = model.getParent();
		while (parent != null){
			if (parent instanceof Model) {
				return (Model)parent;
			}
			model = parent;
			parent = model.getParent();
		}
		return sourceModel;
	}
	
	/**
	 * @return Library that the element belongs to
	 */
	public Library getLibrary(){
		// Same walk as getModel, but there is no fallback: with no Library ancestor the result is
		// null.
		AbstractModelElement library = this;
		AbstractModelElement parent = library.getParent();
		while (parent != null){
			if (parent instanceof Library) {
				return (Library)parent;
			}
			library = parent;
			parent = library.getParent();
		}
		return null;
	}
	
	/**
	 * @return true if the past element belongs to {@link Library}
	 */
	public boolean isLibraryElement(){
		if (getLibrary() != null){
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * @return engine version if the past element belongs to {@link Model} or {@link Library}
	 */
	public String getEngineVersion(){
		// The model is asked first, then the library; "UNDEF" is returned when the element belongs
		// to neither.
		Model model = getModel();
		if (model != null){
			return model.getEngineVersion();
		}
		
		Library library = getLibrary();
		if (library != null){
			return library.getEngineVersion();
		}
		
		return "UNDEF";
	}

	// ----------------------------------------------- Code generation --------------------------------------

	public static final @NonNull String INITIAL_CODE_VALUE = "";

	public static final @NonNull String formatInputCode(@Nullable String code){
		// A null input becomes INITIAL_CODE_VALUE, so callers always get a non-null string.
		if (code == null) return INITIAL_CODE_VALUE;
		return StringUtilities.fixLineSeparators(code);
	}
	
	public final @Nullable String formatOutputCode(@NonNull String code){
		// Only in generation mode 1 does text that StringUtilities.containsCode rejects become
		// null; every other mode returns the text unchanged.
		if (getGenerationMode() == 1) {
			// skip only empty code
			if (!StringUtilities.containsCode(code)){
				return null;
			}
		}
		return code;
	}
	
	/**
	 * @return final java resource if the element is bound to the build infrastructure
	 */
	public final JavaResource getJavaResource(){
		return getJavaResource(getGenerationMode());
	}
	
	/**
	 * Delegates to the parent, so the answer comes from the nearest ancestor that overrides this
	 * method; with no parent it returns null.
	 */
	public JavaResource getJavaResource(int generationMode){
		AbstractModelElement parent = getParent();
		if (parent != null) {
			return parent.getJavaResource(generationMode);
		} else {
			return null;
		}
	}

	/**
	 * With no resolvable model the mode is 0, so formatOutputCode passes code through unchanged.
	 */
	public int getGenerationMode(){
		Model model = getModel();
		if (model != null) {
			return model.getGenerationMode();
		}
		return 0;
	}

	// -------------------------------------------- Search support --------------------------------------
	
	public long getId() {
		return id;
	}
	
	/**
	 * clone() looks this method up reflectively with a Long parameter, so the signature has to
	 * keep the boxed type; a null argument throws when it is unboxed.
	 */
	public void setId(Long id){
		this.id = id;
	}

	/**
	 * Passes the visitor to the property source and then to all children
	 */
	public void accept(ISearchVisitor visitor, boolean forSearchAndReplace){
		// Visits the property source first, then children depth-first; a null child collection is
		// skipped.
		getPropertySource().accept(visitor, forSearchAndReplace);
		
		if (this instanceof IReadContainer){
			Collection<? extends AbstractModelElement> children =
				((IReadContainer)this).getChildren();
			if (children != null){
				for (AbstractModelElement child : children){
					child.accept(visitor, forSearchAndReplace);
				}
			}
		}
	}
	
	public JavaResource findJavaResource(IPath filePath) {
		return null;
	}

	/**
	 * For a root "M" with child "a" whose child is "b", the text written for b is "M/a/b".
	 */
	public void writeCanonicalName(StringBuffer sb) {
		if (getParent() != null) {
			getParent().writeCanonicalName(sb);
			sb.append('/');
		}
		sb.append(getName());
	}
	
	/**
	 * Counts number of objects with given id in children
	 */
	@Deprecated
	protected int countObjectsWithID(long id) {
		// Counts this element plus every descendant reached through IContainer, not
		// IReadContainer.
		int count = getId() == id ? 1 : 0;
		if (this instanceof IContainer) {
			for (AbstractModelElement obj : ((IContainer) this).getChildren()) {
				count += obj.countObjectsWithID(id);
			}
		}
		return count;
	}
	
	public int compareTo(AbstractModelElement o) {
		if (this == o) {
			return 0;
		}
		// Elements are ordered by name only, so distinct elements with equal names compare as 0.
		// Null names sort first: a null name against "x" gives -1, and two null names give 0.
		return getName() != null && o.getName() != null ? getName().compareTo(o.getName())
				: getName() != null ? 1 : o.getName() != null ? -1 : 0;
	}
	
	@Override
	public void accept(ITreeNodeVisitor visitor) {
		// Pre-order traversal: the visitor sees this node before any of the children from
		// getTreeChildren.
		visitor.visit(this);

		ITreeNode[] children = getTreeChildren();
		if (children != null) {
			for (ITreeNode child : children) {
				child.accept(visitor);
			}
		}
	}

	//----------------------- PropertyChangeSupport ----------------------------
	public final void firePropertyChange(String property) {
		// With no values to compare, the old/new check is switched off so the event is never
		// suppressed.
		firePropertyChange(new PropertyChangeEvent(this, property, null, null), false);
	}

	public final void firePropertyChange(String property, Object oldValue, Object newValue) {
		firePropertyChange(new PropertyChangeEvent(this, property, oldValue, newValue), true);
	}
	
	public final void firePropertyChangeWithoutCheck(String property, Object oldValue, Object newValue) {
		firePropertyChange(new PropertyChangeEvent(this, property, oldValue, newValue), false);
	}
	
	/**
	 * The same event object, with this element as its source, is passed up the chain. Each
	 * ancestor also checks its own fireEnabled, so the event stops at the first disabled level.
	 */
	public final void firePropertyChange(PropertyChangeEvent evt, boolean checkOldNewValues) {
		if (fireEnabled) {
			propertyChangeSupport.firePropertyChange(evt, checkOldNewValues);
			// fire the same event to parent
			AbstractModelElement parent = getParent();
			if (parent != null) {
				parent.firePropertyChange(evt, checkOldNewValues);
			}
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}
	
	public PropertyChangeListener[] getPropertyChangeListeners() {
		return propertyChangeSupport.getPropertyChangeListeners();
	}

	//----------------------- Parent support ----------------------------

	public AbstractModelElement getParent() {
		return parent;
	}

	/**
	 * sourceModel is updated only when the new parent resolves a model. Clearing the parent, or
	 * moving under a parent with no model, keeps the previous sourceModel.
	 */
	public void setParent(AbstractModelElement anElement) {
		parent = anElement;
		if (parent != null && parent.getModel() != null){
			sourceModel = parent.getModel();
		}
	}

	public boolean isFireEnabled() {
		return fireEnabled;
	}

	public void setFireEnabled(boolean fireEnabled) {
		this.fireEnabled = fireEnabled;
	}
	
	@Override
	public AbstractModelElement clone() {
		try {
			AbstractModelElement clone = (AbstractModelElement) getClass().newInstance();
			CloneSupport.cloneFields(this, clone);
			// Records the model on the copy, because the copy has no parent from which getModel
			// could find it.
			clone.setSourceModel(getModel() != null ? getModel() : getSourceModel());
			//reset id
			try {
				// The new id is set through reflection; if that fails, the error is only logged
				// and the clone is still returned.
				AbstractModelElement.class.getMethod("setId", new Class<?>[]{Long.class}).invoke(clone, new Object[]{IdGenerator.getId()});
			} catch(Throwable t) {
				ErrorHandlingUtils.log(t);
			}
			
			return clone;
		} catch (IllegalAccessException | InstantiationException e) {
			ErrorHandlingUtils.log(e);
			// Callers must handle null, which is returned when the class cannot be instantiated.
			return null;
		}
	}
	
	//Keep reference to model in separate field, so element can be parsed standalone (see copy/paste/clone).
	//getModel() shouldn't be used in this case as object can have no parent.  
	private Model sourceModel;
	
	public Model getSourceModel() {
		return sourceModel;
	}
	
	public void setSourceModel(Model sourceModel) {
		this.sourceModel = sourceModel;
	}
	
	/**
	 * Returns true if element is located in workspace model or library. False otherwise.
	 */
	public boolean isInWorkspace() {
		@Nullable Model model = getModel();
		// With no model, the library decides; an element with no library is not in the workspace.
		return model != null ? model.getParent() != null : getLibrary() != null && getLibrary().getParent() != null;
	}
	
	/**
	 * Returns parent module if element is located in model or library, null otherwise.
	 */
	public IModule getModule() {
		// The model is preferred over the library; null when the element belongs to neither.
		return getModel() != null ? getModel() : getLibrary();
	}

	public final AbstractModelElementPropertySource<?> getPropertySource() {
		if (propertySource == null) {
			// Created on first use; a subclass whose createPropertySource returns null causes a
			// NullPointerException here.
			propertySource = Objects.requireNonNull(createPropertySource());
		}
		
		return propertySource;
	}
	
	protected AbstractModelElementPropertySource<?> createPropertySource() {
		return new AbstractModelElementPropertySource<AbstractModelElement>(this);
	}
	
	@SuppressWarnings("unchecked")
	public <V> V getPropertyValue(String propertyName) {
		// The cast is unchecked, so asking for the wrong type fails with a ClassCastException at
		// the caller's assignment, not here.
		return (V) getPropertySource().getPropertyValue(propertyName);
	}

	@SuppressWarnings({ "unchecked" })
	public <V> void setPropertyValue(String propertyName, V v) {
		getPropertySource().setPropertyValue(propertyName, v);
	}
	
	//--------------------------------------Events handling------------------------------------------
	
	/**
	 * Recursively dispose children and notify all dispose listeners
	 */
	public void dispose() {
		// Children are disposed before this element's own listeners run, so disposal proceeds
		// leaves-first.
		if (this instanceof IReadContainer) {
			((IReadContainer)this).getChildren().forEach(AbstractModelElement::dispose);
		}
		disposeListeners.stream().forEach(Runnable::run);
	}
	
	/**
	 * Listeners registered here are run each time dispose is called on this element or on an
	 * ancestor container.
	 */
	private final ALListenerList<Runnable> disposeListeners = new ALListenerList<Runnable>();
	//to be called with disposal of object
	public void addDisposeListener(Runnable listener) {
		disposeListeners.addImpl(listener);
	}
	
	public void removeDisposeListener(Runnable listener) {
		disposeListeners.removeImpl(listener);
	}
}
