/*
 * Models one embedded agent object, or a population of them, inside another class. It binds to a
 * referenced ActiveObjectClass and keeps its own parameter values in step with that class. When
 * the reference is set, the ParamsResolver is rebuilt from the class, a listener is moved from the
 * old class to the new one, and the generic parameter substitutes are realigned by position. After
 * that, parameter changes in the class reach the resolver through the listener. The object also
 * owns statistics items, an initialization database query and many code-valued properties for
 * replication and initial location. Every setter fires a property change whose name matches the
 * @Property key of its field, and the annotation conditions on other fields read those keys.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.codegen.CodegenConditionEnum;
import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.IAgentInstanceContext;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.ICustomModifierCode;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.ParamsResolver;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.database.DatabaseViewColumn;
import com.miremex.objectmodel.elements.graphical.connections.ConnectionsManager;
import com.miremex.objectmodel.elements.graphical.controls.IReplicatable;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.RectangleNode;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Crane;
import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.PositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.TransferTable;
import com.miremex.objectmodel.elements.graphical.markup.material.TurnStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Turntable;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.DefaultValue;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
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
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.EmbeddedObjectPropertySource;
import com.miremex.ui.ModelElementFactory;
import com.miremex.util.CloneSupport;
import com.miremex.util.NotEngineClass;
import com.miremex.util.Pair;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@NotEngineClass
@Name
public class EmbeddedObject extends AbstractGraphicalElement implements IAgentInstanceContext, IContainer,
		ICustomModifierCode, IParameterized, IRCNode, IReplicatable, IItemReferencable {
	/**
	 * Builds the listener first and the default code values after it. The listener does nothing
	 * until setAocReference registers it on a class, so the no-argument form leaves the object
	 * with no bound class and no resolved parameters.
	 */
	public EmbeddedObject() {
		this.setPublicFlag(false);
		this.parameterChangeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Events can still arrive after the reference stops resolving, and these are
				// dropped. No branch below runs without a live class in aoc.
				if (!ReferenceUtil.isOK(aocReference)) {
					return;
				}
				ActiveObjectClass aoc = aocReference.getElement();
				// A Parameter added directly to the bound class is placed into the resolver by the
				// class's inheritance order. "Parameters" is then fired so that anything that
				// depends on the parameter list refreshes.
				if (evt.getPropertyName().equals("Child added") && evt.getSource() == aoc && evt.getNewValue() instanceof Parameter) {
					paramsResolver.insertAccordingAOCInheritance(aoc, (Parameter) evt.getNewValue());
					firePropertyChange("Parameters");
				} else if (evt.getPropertyName().equals("Child removed") && evt.getSource() == aoc && evt.getOldValue() instanceof Parameter) {
					// Mirrors the add branch: the removed Parameter comes from the event's old
					// value, and its value entry is dropped from the resolver.
					paramsResolver.removeParameter((Parameter) evt.getOldValue());
					firePropertyChange("Parameters");
				} else if (evt.getPropertyName().equals("Name") && evt.getSource() instanceof Parameter
						&& ((Parameter) evt.getSource()).getParent() == aoc
						|| "Parameter Renamed".equals(evt.getPropertyName())) {
					// Because && binds tighter than ||, a "Name" event counts only when it comes
					// from a Parameter whose parent is the bound class, while a "Parameter
					// Renamed" event counts from any source. The old and new values are the old
					// and new names. No "Parameters" event is fired for a rename.
					paramsResolver.onParameterRenamed((String) evt.getOldValue(), (String) evt.getNewValue());
				} else if (evt.getPropertyName().equals("Params Order Changed")) {
					// The old and new values are taken as Integer positions, and this branch
					// accepts the event from any source. For example, old 0 and new 2 moves the
					// first parameter value to the third slot.
					paramsResolver.changeOrder((Integer) evt.getOldValue(), (Integer) evt.getNewValue());
					firePropertyChange("Parameters");
				} else if (evt.getPropertyName().equals("Parameters") && evt.getSource() == aoc) {
					// A "Parameters" event from the class is read by which side is null: a null
					// old value means an add, and a null new value means a removal. When both
					// sides are set, or both are null, neither inner branch runs and nothing
					// changes.
					if (evt.getOldValue() == null && evt.getNewValue() != null) {
						paramsResolver.insertAccordingAOCInheritance(aoc, (Parameter) evt.getNewValue());
						firePropertyChange("Parameters");
					} else if (evt.getOldValue() != null && evt.getNewValue() == null) {
						paramsResolver.removeParameter((Parameter) evt.getOldValue());
						firePropertyChange("Parameters");
					}
				} else if ("Extends".equals(evt.getPropertyName())) {
					// An "Extends" change from any source makes the resolver rebuild the whole
					// parameter list from the class, not update a single entry.
					paramsResolver.resolveParameters(aoc);
					firePropertyChange("Parameters");
				}
			}
		};
		// The five position and grid codes start at "0", with this object as their owner.
		// Latitude, longitude and location name get their defaults in field initializers instead.
		this.xCode = new CodeValue("0", this);
		this.yCode = new CodeValue("0", this);
		this.zCode = new CodeValue("0", this);
		this.columnCode = new CodeValue("0", this);
		this.rowCode = new CodeValue("0", this);
		// Goes through the setter, so the fresh query gets this object as its parent and a change
		// event is fired.
		this.setInitializationDatabaseTableQuery(new DatabaseTableQuery());
	}

	/**
	 * After the default set-up, setAocReference resolves the parameters and attaches the listener.
	 * A null reference throws here, because isSynthetic returns false in this class.
	 */
	public EmbeddedObject(ClassReference<ActiveObjectClass> aoc) {
		this();
		this.setAocReference(aoc);
	}

	/**
	 * Wraps the class in a new ClassReference and sets the name last. No presentation exists yet
	 * at that point, so only the element's own name changes.
	 */
	public EmbeddedObject(String name, ActiveObjectClass aoc) {
		this(new ClassReference(aoc));
		this.setName(name);
	}

	/**
	 * Returns the live list. Adding to it directly skips the parent assignment and the "Statistics
	 * ..." events that the add and remove methods provide.
	 */
	public List<StatisticsItem> getStatistics() {
		return this.statistics;
	}

	public void addStatisticsItem(StatisticsItem item) {
		this.statistics.add(item);
		item.setParent(this);
		this.firePropertyChange("Statistics Added", (Object) null, item);
	}

	/**
	 * The index follows List.add rules: any value from 0 to size is accepted, and anything else
	 * throws IndexOutOfBoundsException before the parent is set.
	 */
	public void addStatisticsItem(StatisticsItem item, int index) {
		this.statistics.add(index, item);
		item.setParent(this);
		this.firePropertyChange("Statistics Added", (Object) null, item);
	}

	/**
	 * Moves an item that is already in the list. The target must lie between 0 and size-1, and the
	 * index counts positions after the item has been taken out. Example: [a, b, c] with move(a, 2)
	 * removes a to give [b, c], then inserts at 2 to give [b, c, a]. The event carries the item as
	 * its old value.
	 */
	public void moveStatisticsItem(StatisticsItem item, int index) {
		// The bounds check runs before the lookup, so an out-of-range index throws the bounds
		// message even when the item is not in the list.
		if (index <= this.statistics.size() - 1 && index >= 0) {
			int i = this.statistics.indexOf(item);
			// An item that is not in the list is reported as an IndexOutOfBoundsException, not as
			// a return value.
			if (i == -1) {
				throw new IndexOutOfBoundsException("List does not contain the item!");
			} else {
				this.statistics.remove(i);
				this.statistics.add(index, item);
				this.firePropertyChange("Statistics Inserted", item, (Object) null);
			}
		} else {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
	}

	public void removeStatisticsItem(int index) {
		if (index <= this.statistics.size() - 1 && index >= 0) {
			// The removed element, returned by List.remove, becomes the old value of the
			// "Statistics Removed" event.
			this.firePropertyChange("Statistics Removed", this.statistics.remove(index), (Object) null);
		} else {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
	}

	/**
	 * Matching uses the item's equals method. The event is fired only when an item was actually
	 * removed, and the boolean result reports that.
	 */
	public boolean removeStatisticsItem(StatisticsItem item) {
		boolean result = this.statistics.remove(item);
		if (result) {
			this.firePropertyChange("Statistics Removed", item, (Object) null);
		}

		return result;
	}

	public int indexOf(StatisticsItem item) {
		return this.statistics.indexOf(item);
	}

	/**
	 * Follows List.get, so an index outside 0 to size-1 throws.
	 */
	public StatisticsItem getStatisticsItem(int index) {
		return this.statistics.get(index);
	}

	/**
	 * Gives an empty string when no reference is set. Otherwise the reference supplies the name.
	 */
	public String getObjectTypeName() {
		return this.aocReference != null ? this.aocReference.getElementName() : "";
	}

	/**
	 * The resolver owns the parameter values, so this only hands the list on to it.
	 */
	public void setParamNameValues(List<ParamNameValue> paramNameValues) {
		this.paramsResolver.setParamNameValues(paramNameValues);
	}

	public ICodeValue getReplicationCode() {
		return this.replicationCode;
	}

	public void setReplicationCode(ICodeValue code) {
		// Java evaluates arguments from left to right, so the old code value is read before the
		// assignment stores what processCodeValueChange returns. The event therefore carries the
		// old value and then the new one. The same pattern is used by every code-value setter
		// below.
		this.firePropertyChange("ReplicationCode", this.replicationCode, this.replicationCode = ModelUtilities.processCodeValueChange(this.replicationCode, code, this));
	}

	public EmbeddedObjectCollectionType getCollectionType() {
		return this.collectionType;
	}

	public void setCollectionType(EmbeddedObjectCollectionType collectionType) {
		EmbeddedObjectCollectionType oldValue = this.collectionType;
		this.collectionType = collectionType;
		this.firePropertyChange("Embedded Object Collection Type", oldValue, this.collectionType);
	}

	public boolean isLogging() {
		return this.logging;
	}

	public void setLogging(boolean logging) {
		Boolean oldValue = this.logging;
		this.logging = logging;
		this.firePropertyChange("Logging", oldValue, this.logging);
	}

	public List<ParamValue> getParamValues() {
		return this.paramsResolver.getParamValues();
	}

	/**
	 * Scans the resolver's values in order and returns the first whose parameter equals p, or null
	 * when none matches. For example, with values for parameters a, b and c, asking for b returns
	 * the second value.
	 */
	public ParamValue getParamValue(Parameter p) {
		Iterator iterator = this.paramsResolver.getParamValues().iterator();

		ParamValue paramValue;
		do {
			if (!iterator.hasNext()) {
				return null;
			}

			paramValue = (ParamValue) iterator.next();
		} while (!paramValue.getParameter().equals(p));

		return paramValue;
	}

	public List<ParamNameValue> getParamNameValues() {
		return this.paramsResolver.getParamNameValues();
	}

	/**
	 * Gives the editor a property source bound to this object.
	 */
	public AbstractModelElementPropertySource<?> createPropertySource() {
		return new EmbeddedObjectPropertySource(this);
	}

	/**
	 * Keeps the parameter values whose code text refers to p's name, as judged by
	 * ConnectionsManager.hasTextReference. Values with no code value are skipped. The result is a
	 * read-only view.
	 */
	public Collection<ParamValue> findReferences(final Parameter p) {
		return Collections.unmodifiableCollection(UtilitiesCollection.filter(this.paramsResolver.getParamValues(),
				cur -> cur.getValue() != null && ConnectionsManager.hasTextReference(cur.getValue().getCode(), p.getName())));
	}

	/**
	 * Finds an unused name for a new statistics item, checked against a copy of the current
	 * statistics list.
	 */
	public String getFreeStatElementName(String prefix) {
		return ModelElementFactory.getFreeElementName2(prefix, new ArrayList(this.statistics));
	}

	/**
	 * Returns null rather than an empty array, so tree code that calls this has to allow for null.
	 */
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * In the tree, the object appears under the embedded-objects group of its owning class. It has
	 * no tree parent when its owner is anything else.
	 */
	public ITreeNode getTreeParent() {
		AbstractModelElement owner = this.getParent();
		if (owner instanceof ActiveObjectClass) {
			ActiveObjectClass agent = (ActiveObjectClass) owner;
			return agent.getEmbeddedObjectsGroup();
		} else {
			return null;
		}
	}

	public EmbeddedObjectPresentation getPresentation() {
		return this.presentation;
	}

	/**
	 * Keeps the presentation's name tied to this one. For example, renaming to "truck" renames an
	 * attached presentation to "truck_presentation".
	 */
	public void setName(String name) {
		super.setName(name);
		if (this.presentation != null) {
			this.presentation.setName(name + "_presentation");
		}

	}

	/**
	 * Passing null detaches the presentation, and the detached presentation's owner is not reset.
	 * A non-null presentation can be set only while none is attached, so replacing one needs a
	 * null call first.
	 */
	public void setPresentation(EmbeddedObjectPresentation pres) {
		if (pres == null) {
			this.presentation = null;
		} else {
			if (this.presentation != null) {
				throw new UnsupportedOperationException("Presentation part is already set to this Embedded Object");
			}

			this.presentation = pres;
			// The presentation is told its owner only when it is attached here.
			this.presentation.setOwner(this);
		}

	}

	public ClassReference<ActiveObjectClass> getAocReference() {
		return this.aocReference;
	}

	/**
	 * Swaps the bound class. A null reference is rejected unless isSynthetic returns true, and in
	 * this class it returns false. An unresolved reference is accepted, and in that case the
	 * parameters are resolved against no class.
	 */
	public void setAocReference(ClassReference<ActiveObjectClass> reference) {
		if (reference == null && !this.isSynthetic()) {
			throw new IllegalArgumentException("Reference must be not null");
		} else {
			ActiveObjectClass oldAoc = null;
			// The old class is read before the field is overwritten, so that the listener can
			// still be removed from it.
			if (ReferenceUtil.isOK(this.aocReference)) {
				oldAoc = this.aocReference.getElement();
			}

			ClassReference<ActiveObjectClass> oldRef = this.aocReference;
			this.aocReference = reference;
			ActiveObjectClass newAoc = null;
			if (ReferenceUtil.isOK(this.aocReference)) {
				newAoc = this.aocReference.getElement();
			}

			// The order is fixed: first move the listener and resolve the parameters, then realign
			// the generic substitutes, and only then tell observers about the new reference.
			this.rebindActiveObjectClass(oldAoc, newAoc);
			updateGenericParameterSubstitutes(newAoc);
			this.firePropertyChange("EO_AOC_REFERENCE", oldRef, this.aocReference);
		}
	}
	
	/**
	 * Realigns the substitutes with the class's generic parameters by position. Existing
	 * substitutes are reused by index, new ones with empty code are created for extra parameters,
	 * and surplus ones are dropped. Example: three old substitutes and two parameters keep the
	 * first two; one old substitute and two parameters adds one new. A null class leaves the list
	 * unchanged.
	 */
	private void updateGenericParameterSubstitutes(ActiveObjectClass aoc) {
		if (aoc == null) {
			return;
		}
		
		List<GenericParameterSubstitute> list = getGenericParameterSubstitutes();
		List<GenericParameterSubstitute> newList = new ArrayList<>();
		List<GenericParameter> params = aoc.getGenericParameters();
		
		for (int i = 0; i < params.size(); i++) {
			GenericParameter param = params.get(i);
			GenericParameterSubstitute substitute = null; 	
			if (i < list.size()) {
				substitute = list.get(i);
			} else {
				// A new substitute gets an empty CodeValue that it owns itself, so the value is
				// never null when the substitutes are joined into a type string.
				substitute = new GenericParameterSubstitute();
				substitute.setValue(new CodeValue("", substitute));
			}
			// Every kept or new substitute is pointed at the parameter in the same position
			// through a fresh ItemReference.
			substitute.setGenericParameterReference(new ItemReference<>(param));
			newList.add(substitute);			
		}
		
		// The rebuilt list goes through the setter, which reparents each entry and fires the
		// change event.
		setGenericParameterSubstitutes(newList);
	}
 
	/**
	 * Takes the listener off the old class, resolves the parameters, and attaches the listener to
	 * the new class. When there is no new class, null is passed to the resolver explicitly and no
	 * listener is attached.
	 */
	private void rebindActiveObjectClass(ActiveObjectClass oldAoc, ActiveObjectClass newAoc) {
		if (oldAoc != null) {
			oldAoc.removePropertyChangeListener(this.parameterChangeListener);
		}
		if (newAoc != null) {
			// The parameters are resolved from the new class before the listener is attached to
			// it.
			this.paramsResolver.resolveParameters(newAoc);
			newAoc.addPropertyChangeListener(this.parameterChangeListener);
		} else {
			this.paramsResolver.resolveParameters((ActiveObjectClass) null);
		}
	}

	public List<GenericParameterSubstitute> getGenericParameterSubstitutes() {
		return genericParameterSubstitutes;
	}
	
	/**
	 * Joins the actual code of each substitute with ", ". For example, substitutes Double and
	 * String give "Double, String", which is then passed through formatOutputCode.
	 */
	public String getGenericParameterSubstitutesString() {
		String s = StringUtilities.join(this.genericParameterSubstitutes, subst -> subst.getActualValue().getCode(), ", ");
		return formatOutputCode(s);
	}

	/**
	 * Replaces the substitute list as a whole. Old entries lose their parent, new entries get this
	 * object as parent, and any stored parameter reference is replaced by the result of its
	 * doResolve call. The list itself is stored as given.
	 */
	public void setGenericParameterSubstitutes(List<GenericParameterSubstitute> genericParameterSubstitutes) {
		List<GenericParameterSubstitute> oldGenericParameterSubstitutes = this.genericParameterSubstitutes;
		for (GenericParameterSubstitute genericParameterSubstitute : oldGenericParameterSubstitutes) {
			genericParameterSubstitute.setParent(null);
		}
		for(GenericParameterSubstitute genericParameterSubstitute : genericParameterSubstitutes) {
			genericParameterSubstitute.setParent(this);
			final ItemReference<GenericParameter> reference = genericParameterSubstitute.getGenericParameterReference();
			if (reference != null) {
				genericParameterSubstitute.setGenericParameterReference(reference.doResolve());
			}			
		}
		this.genericParameterSubstitutes = genericParameterSubstitutes;
		firePropertyChange("Generic Parameters Substitutes", oldGenericParameterSubstitutes, this.genericParameterSubstitutes);
	}

	/**
	 * Adds generic arguments only when the reference resolves, the class is generic, and at least
	 * one substitute exists. For example, class "Pair" with substitutes Double and String gives
	 * "Pair<Double, String>". Otherwise only the element name is returned. A reference must be
	 * set.
	 */
	public String getFullJavaTypeName() {
		// Short-circuit evaluation means getElement().isGeneric() is called only after
		// isResolved() has returned true.
		String substitutes = this.aocReference.isResolved() && this.aocReference.getElement().isGeneric() && getGenericParameterSubstitutes().size() > 0
				? "<" + getGenericParameterSubstitutesString() + ">" : "";
		return this.aocReference.getElementName() + substitutes;
	}

	public boolean isEmbeddedIcon() {
		return true;
	}

	/**
	 * Code is stored in input form and handed back through formatOutputCode, the same round trip
	 * used by the other string code fields.
	 */
	@Deprecated
	public String getEnvironmentCode() {
		return this.formatOutputCode(this.environmentCode);
	}

	@Deprecated
	public void setEnvironmentCode(String s) {
		String oldValue = this.environmentCode;
		this.environmentCode = this.formatInputCode(s);
		this.firePropertyChange("Environment Code", oldValue, this.environmentCode);
	}
	
	/**
	 * Starts from super.clone and then gives the copy its own statistics and parameter values.
	 * Each statistics item is cloned and added through addStatisticsItem, so the copy becomes its
	 * parent and an add event is fired. The resolver's fields are then copied into the clone's
	 * resolver.
	 */
	public EmbeddedObject clone() {
		EmbeddedObject cloned = (EmbeddedObject) super.clone();
		Iterator specialInitializingParameters = this.statistics.iterator();

		while (specialInitializingParameters.hasNext()) {
			StatisticsItem si = (StatisticsItem) specialInitializingParameters.next();
			cloned.addStatisticsItem((StatisticsItem) si.clone());
		}

		// The clone's resolver takes its field values from this resolver through
		// CloneSupport.cloneFields.
		CloneSupport.cloneFields(this.paramsResolver, cloned.paramsResolver);
		Iterator iterator = cloned.getParamValues().iterator();

		// The copied parameter values are reparented to the clone before any listeners are
		// attached.
		while (iterator.hasNext()) {
			AbstractModelElement model = (AbstractModelElement) iterator.next();
			model.setParent(cloned);
		}

		iterator = cloned.getParamValues().iterator();

		// A second pass registers the clone's resolver as a listener on each of its parameter
		// values.
		while (iterator.hasNext()) {
			AbstractModelElement model = (AbstractModelElement) iterator.next();
			model.addPropertyChangeListener(cloned.paramsResolver);
		}

		return cloned;
    }
	
	/**
	 * Only statistics items are accepted as children.
	 */
	public boolean acceptAsChild(AbstractModelElement child) {
		return (child instanceof StatisticsItem);
	}

	/**
	 * The cast throws ClassCastException for anything that is not a StatisticsItem, so callers are
	 * expected to check acceptAsChild first.
	 */
	public void addModelElement(AbstractModelElement child) {
		addStatisticsItem((StatisticsItem)child);
	}
	
	/**
	 * Children are collected in a fixed order: statistics, parameter values, generic substitutes,
	 * the initialization query, and then the nine code values handed to
	 * ModelUtilities.addAmeCodeValues.
	 */
	public Collection<? extends AbstractModelElement> getChildren() {
		final List<AbstractModelElement> result = new ArrayList<AbstractModelElement>();
		result.addAll(getStatistics());
		result.addAll(getParamValues());
		result.addAll(getGenericParameterSubstitutes());
		result.add(getInitializationDatabaseTableQuery());
		ModelUtilities.addAmeCodeValues(result,
				getInitialSpeedCode(),
				getReplicationCode(),
				getLatitudeCode(),
				getLongitudeCode(),
				getColumnCode(),
				getRowCode(),
				getXCode(),
				getYCode(),
				getZCode());
		
		return result;
	}


	@Override
    public String getFreeElementName(String nameBase) {
		// Takes the first entry of a one-name request, so the result is whatever
		// getFreeElementNames puts first.
		List<String> names = getFreeElementNames(nameBase, 1);
		return names.get(0);
    }

	/**
	 * Returns a one-element list holding "" whatever the name base or count, so getFreeElementName
	 * also yields "".
	 */
	@Override
    public List<String> getFreeElementNames(String nameBase, int count) {
		return Collections.singletonList("");
    }
	
	/**
	 * Only statistics items can be removed through the container interface. Any other child leaves
	 * the object unchanged and returns false.
	 */
	@Override
	public boolean removeModelElement(AbstractModelElement child) {
		if (child instanceof StatisticsItem) {
			return removeStatisticsItem((StatisticsItem) child);
		}
		return false;
	}
	
    public boolean isInEnvironment() {
        return inEnvironment;
    }

    /**
     * Fires "In Environment" with boxed old and new values.
     */
    public void setInEnvironment(boolean inEnvironment) {
		Boolean oldValue = this.inEnvironment;
        this.inEnvironment = inEnvironment;
		this.firePropertyChange("In Environment", oldValue, this.inEnvironment);
    }
	
	public boolean isReplicatedFlag() {
		return replicatedFlag;
	}

	public void setReplicatedFlag(boolean replicatedFlag) {
		final Boolean oldValue = this.replicatedFlag;
		this.replicatedFlag = replicatedFlag;
		this.firePropertyChange("Replication", oldValue, replicatedFlag);
	}
	
	public AgentInitialLocationEnum getInitialLocationType() {
		return initialLocationType;
	}

	public void setInitialLocationType(AgentInitialLocationEnum initialLocationType) {
		final AgentInitialLocationEnum oldValue = this.initialLocationType;
		this.initialLocationType = initialLocationType;
		firePropertyChange("Agent Initial Location Type", oldValue, this.initialLocationType);
	}
	
	public ICodeValue getXCode() {
		return this.xCode;
	}

	public void setXCode(ICodeValue code) {
		this.firePropertyChange("x Code", this.xCode, this.xCode = ModelUtilities.processCodeValueChange(this.xCode, code, this));
	}

	public ICodeValue getYCode() {
		return this.yCode;
	}

	public void setYCode(ICodeValue code) {
		this.firePropertyChange("y Code", this.yCode, this.yCode = ModelUtilities.processCodeValueChange(this.yCode, code, this));
	}

	public ICodeValue getZCode() {
		return this.zCode;
	}

	public void setZCode(ICodeValue code) {
		this.firePropertyChange("z Code", this.zCode, this.zCode = ModelUtilities.processCodeValueChange(this.zCode, code, this));
	}

	public ICodeValue getColumnCode() {
		return this.columnCode;
	}

	public void setColumnCode(ICodeValue code) {
		this.firePropertyChange("Column Code", this.columnCode, this.columnCode = ModelUtilities.processCodeValueChange(this.columnCode, code, this));
	}

	public ICodeValue getRowCode() {
		return this.rowCode;
	}

	public void setRowCode(ICodeValue code) {
		this.firePropertyChange("Row Code", this.rowCode, this.rowCode = ModelUtilities.processCodeValueChange(this.rowCode, code, this));
	}
	
	public ICodeValue getLatitudeCode() {
		return this.latitudeCode;
	}

	public void setLatitudeCode(ICodeValue code) {
		this.firePropertyChange("Latitude Code", this.latitudeCode, this.latitudeCode = ModelUtilities.processCodeValueChange(this.latitudeCode, code, this));
	}

	public ICodeValue getLongitudeCode() {
		return this.longitudeCode;
	}

	public void setLongitudeCode(ICodeValue code) {
		this.firePropertyChange("Longitude Code", this.longitudeCode, this.longitudeCode = ModelUtilities.processCodeValueChange(this.longitudeCode, code, this));
	}

	/**
	 * Returns the stored code through formatOutputCode. The setter stores it through
	 * formatInputCode.
	 */
	public String getAdditionalCode() {
        return formatOutputCode(additionalCode);
    }
	
	public void setAdditionalCode(String code) {
		final String oldValue = this.additionalCode;
		this.additionalCode = formatInputCode(code);
		firePropertyChange("Additional Code", oldValue, this.additionalCode);
	}
	
	@Override
    public String getCustomModifierCode() {
        return formatOutputCode(customModifierCode);
    }

	@Override
    public void setCustomModifierCode(String code) {
		final String oldValue = this.customModifierCode;
		this.customModifierCode = formatInputCode(code);
		firePropertyChange("Custom Modifier Code", oldValue, this.customModifierCode);
    }
	
	public String getNodeCode() {
		return formatOutputCode(nodeCode);
	}

	public void setNodeCode(String nodeCode) {
		final String oldValue = this.nodeCode;
		this.nodeCode = formatInputCode(nodeCode);
		firePropertyChange("Node Code", oldValue, this.nodeCode);
	}
	
	public ICodeValue getLocationNameCode() {
		return locationNameCode;
	}

	/**
	 * Keeps the old value in a local so that the event can report it after the field is reassigned
	 * inside the argument list.
	 */
	public void setLocationNameCode(ICodeValue locationNameCode) {
		final ICodeValue oldValue = this.locationNameCode;
		firePropertyChange("Location Name Code", oldValue, this.locationNameCode = ModelUtilities.processCodeValueChange(oldValue, locationNameCode, this));
	}
	
	public String getRouteProviderCode() {
		return formatOutputCode(routeProviderCode);
	}

	public void setRouteProviderCode(String routeProviderCode) {
		final String oldValue = this.routeProviderCode;
		this.routeProviderCode = formatInputCode(routeProviderCode);
		firePropertyChange("Route Provider Code", oldValue, this.routeProviderCode);
	}

	/**
	 * Assumes the parent is an IClassReferencable. Any other parent makes the cast throw.
	 */
	@Override
	public IClassReferencable getClassReferencableParent() {
		return (IClassReferencable) getParent();
	}

	public EmbeddedObjectInitializationType getInitializationType() {
		return initializationType;
	}

	public void setInitializationType(EmbeddedObjectInitializationType initializationType) {
		final EmbeddedObjectInitializationType oldValue = this.initializationType;
		this.initializationType = initializationType;
		firePropertyChange("Initialization Type", oldValue, this.initializationType);
	}

	public DatabaseTableQuery getInitializationDatabaseTableQuery() {
		return initializationDatabaseTableQuery;
	}

	/**
	 * Moves ownership of the query: the old query is detached, and a non-null new query gets this
	 * object as parent. Null is accepted and simply leaves no query attached.
	 */
	public void setInitializationDatabaseTableQuery(DatabaseTableQuery initializationDatabaseTableQuery) {
		final DatabaseTableQuery oldValue = this.initializationDatabaseTableQuery;
		if (this.initializationDatabaseTableQuery != null) {
			this.initializationDatabaseTableQuery.setParent(null);
		}
		this.initializationDatabaseTableQuery = initializationDatabaseTableQuery;
		if (this.initializationDatabaseTableQuery != null) {
			this.initializationDatabaseTableQuery.setParent(this);
		}
		firePropertyChange("Initialization Database Table", oldValue, this.initializationDatabaseTableQuery);
	}
	
	/**
	 * Returns the table reference of the first parameter value that meets three tests: its
	 * parameter's type string is "TableInput", its value is a DatabaseContextTableCodeValue, and
	 * the parameter is not hidden for the bound class. Returns null when none qualifies. The bound
	 * class is read without a null check.
	 */
	@Override
	public IReference<AbstractDatabaseTable<?>> getContextDatabaseTableReference() {
		for (final ParamValue paramValue : getParamValues()) {
			if (paramValue.getParameter().getType().equals("TableInput") 
					&& paramValue.getValue() instanceof DatabaseContextTableCodeValue
					&& !ModelUtilities.isParameterHidden(this, aocReference.getElement(), paramValue.getParameter())) {
				return ((DatabaseContextTableCodeValue) paramValue.getValue()).getTableReference();
			}
		}		
		return null;
	}

	/**
	 * The table used for parameter-to-column mapping comes from the initialization query, so that
	 * query must not be null here.
	 */
	public IReference<AbstractDatabaseTable<?>> getDatabaseTableReferenceForMapping() {
		return getInitializationDatabaseTableQuery().getTableReference();
	}

	public List<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>> getMappingParameterToDatabaseColumn() {
		return mappingParameterToDatabaseColumn;
	}

	/**
	 * Stores the list of pairs as given, with no reparenting, and fires the mapping event.
	 */
	public void setMappingParameterToDatabaseColumn(List<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>> mappingParameterToDatabaseColumn) {
		final List<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>> oldValue = this.mappingParameterToDatabaseColumn;
		this.mappingParameterToDatabaseColumn = mappingParameterToDatabaseColumn;
		firePropertyChange("Parameter To Database Column Mapping", oldValue, this.mappingParameterToDatabaseColumn);
	}
	
	public ICodeUnitValue<?, SpeedUnits> getInitialSpeedCode() {
		return initialSpeedCode;
	}

	/**
	 * Follows the same left-to-right pattern as the other code-value setters.
	 */
	public void setInitialSpeedCode(ICodeUnitValue<?, SpeedUnits> code) {
		final ICodeUnitValue<?, SpeedUnits> oldValue = initialSpeedCode; 
		firePropertyChange("Initial Speed Code", oldValue, this.initialSpeedCode = ModelUtilities.processCodeValueChange(oldValue, code, this));
	}
	
	public DimensionProperties getDimensionProperties() {
		return this.dimensionProperties;
	}

	/**
	 * Returns false here, which makes setAocReference reject a null reference.
	 */
	public boolean isSynthetic() {
		return false;
	}

	public InitializationDatabaseType getInitializationDatabaseType() {
		return initializationDatabaseType;
	}

	public void setInitializationDatabaseType(InitializationDatabaseType initializationDatabaseType) {
		final InitializationDatabaseType oldValue = this.initializationDatabaseType;
		this.initializationDatabaseType = initializationDatabaseType;
		firePropertyChange("INITIALIZATION_DATABASE_TYPE", oldValue, this.initializationDatabaseType = initializationDatabaseType);
	}
	
	public IReference<AbstractDatabaseColumn> getQuantityColumn() {
		return quantityColumn;
	}

	/**
	 * The event's new value is the parameter itself, which is the value that was just stored.
	 */
	public void setQuantityColumn(IReference<AbstractDatabaseColumn> quantityColumn) {
		final IReference<AbstractDatabaseColumn> oldValue = this.quantityColumn;
		this.quantityColumn = quantityColumn;
		firePropertyChange("QUANTITY_COLUMN", oldValue, quantityColumn);
	}
	
	/**
	 * Builds the connection nodes for this object. Each non-ignored output of the bound class is
	 * cloned and tied to this object, and extra outputs are created unless the class's package is
	 * a library package. Example: a non-library class with two outputs and one statechart gives
	 * five nodes, two clones plus timeInSystem, states and distance. Without a statechart it gives
	 * four.
	 */
	public IRCNode[] getRCNodes() {
		final List<IRCNode> nodes = new ArrayList<>();
		// The element is read and cast before resolution is checked, and
		// ModelUtilities.filterIgnored removes outputs marked as ignored.
		final List<Output> outputs = ModelUtilities.filterIgnored(((ActiveObjectClass) getAocReference().getElement()).getOutputs());
		final boolean resolved = getAocReference().isResolved();
		outputs.forEach(it -> {
			// The class's own outputs are not changed, because each node is a clone that points
			// back at this object.
			final Output output = (Output) it.clone();
			output.setEmbeddedObjectReference(new ItemReference<>(EmbeddedObject.this));
			// The clone gets the class as parent only when the reference resolves. Otherwise it is
			// left without that parent.
			if (resolved) output.setParent(getAocReference().getElement());
			nodes.add(output);
		});

		// Library classes get no synthetic outputs. The "states" output is added only when the
		// class has at least one statechart.
		if (!ModelUtilities.LIBRARY_PACKAGES.contains(getAocReference().getPackageName())) {
			// Synthetic outputs are created by the factory in this object's container and then
			// named and bound like the cloned ones.
			final Output timeInSystem = ModelElementFactory.createElement(Output.class, ModelUtilities.getContainer(this));
			timeInSystem.setName("timeInSystem");
			timeInSystem.setEmbeddedObjectReference(new ItemReference<>(this));
			if (resolved) timeInSystem.setParent(getAocReference().getElement());
			nodes.add(timeInSystem);
			if (!getAocReference().getElement().getStatecharts().isEmpty()) {
				final Output state = ModelElementFactory.createElement(Output.class, ModelUtilities.getContainer(this));
				state.setName("states");
				state.setEmbeddedObjectReference(new ItemReference<>(this));
				if (resolved) state.setParent(getAocReference().getElement());
				nodes.add(state);
			}
			final Output distance = ModelElementFactory.createElement(Output.class, ModelUtilities.getContainer(this));
			distance.setName("distance");
			distance.setEmbeddedObjectReference(new ItemReference<>(this));
			if (resolved) distance.setParent(getAocReference().getElement());
			nodes.add(distance);
		}

		// The collected nodes are returned as an array in the order they were added.
		return nodes.toArray(new IRCNode[0]);
	}

	/**
	 *
	 * Associated Active Object Class
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.FAKE_SECTION),
					@CustomSection(classes = EmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(WidgetType.EO_AOC_REFERENCE_COMBO)
	@Reference(referenceClasses = {ActiveObjectClass.class})
	@Property(value = "EO_AOC_REFERENCE")
	private ClassReference<ActiveObjectClass> aocReference;

	/**
	 *
	 * Embedded object statistics
	 */
	@Section(SectionName.STATISTICS_SECTION)
	@Widget(WidgetType.STATISTIC_ITEMS)
	@Hide(conditions = @Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE))
	@Dependency({"Statistics Added", "Statistics Removed", "Statistics Inserted"})
	@Property(value = "Statistics", custom = true)
	@Generate(generationPropertyNames = {"Statistics Added", "Statistics Removed"})
	private List<StatisticsItem> statistics = new ArrayList<StatisticsItem>();

	/**
	 *
	 * No statistics
	 */
	@Section(SectionName.STATISTICS_SECTION)
	@Widget(WidgetType.LABEL)
	@Label(LabelsRepo.NO_STATISTICS)
	@TopAdjacent("Statistics")
	@Hide(conditions = @Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_TRUE))

	@Property(value = "FAKE")
	private boolean fake;



	/**
	 *
	 * Whether the object is used in the environment.
	 */
	@Clone
	@Property(value = "In Environment")
	private boolean inEnvironment = false;

	/**
	 * Stays null until setPresentation attaches one, and setName renames it only while it is
	 * attached.
	 */
	private EmbeddedObjectPresentation presentation = null;

	@Generate(generationPropertyNames = "Parameters")
	private final PropertyChangeListener parameterChangeListener;
	/**
	 * Owns the parameter values for this object and is created with this object as its owner.
	 * Every parameter getter and the clone logic go through it.
	 */
	private final ParamsResolver paramsResolver = new ParamsResolver(this);

	/**
	 * Substitutes for the generic parameters of the agent class
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION}),
					@CustomSection(classes = {RectangleNode.class, PolygonNode.class}, value = SectionName.NONE),
					@CustomSection(classes = {Conveyor.class, ConveyorSimpleStation.class, PositionOnConveyor.class,
							TransferTable.class, TurnStation.class, Turntable.class, Crane.class, OverheadCrane.class, Lift.class,
							RoadStopline.class, RailStopline.class}, value = SectionName.GENERAL_SECTION)
			}
	)
	@Widget(WidgetType.GENERIC_PARAMETER_SUBSTITUTES)
	@Hide(ruleConditions = @RuleCondition(propertyNames = "Generic", rules = RuleEnum.SHOW_GENERIC))
	@OneElementSelection
	@Generate
	@Property(value = "Generic Parameters Substitutes")
	private List<GenericParameterSubstitute> genericParameterSubstitutes = new ArrayList<>();

	/**
	 *
	 * Whether the object is replicated (a population) or a single object.
	 */

	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION})
			}
	)
	@Widget(WidgetType.REPLICATION_RADIO)
	@TopAdjacent("Generic Parameters Substitutes")
	@OneElementSelection
	@Generate
	@Property(value = "Replication")
	private boolean replicatedFlag = false;

	/**
	 * Defines the way how embedded objects are created
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION})
			}
	)
	@Widget(WidgetType.INITIALIZATION_TYPE_RADIO)
	@Label(LabelsRepo.POPULATION_IS)
	@TopAdjacent("Replication")
	@Hide(conditions = @Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE))
	@OneElementSelection
	@Generate
	@Property(value = "Initialization Type")
	private EmbeddedObjectInitializationType initializationType = EmbeddedObjectInitializationType.SPECIFIED_NUMBER;

	/**
	 *
	 *  The initial number of embedded objects
	 */
	@CodeField
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION})
			}
	)
	@Widget(WidgetType.REPLICATION_CODE_EDITOR)
	@TopAdjacent("Initialization Type")
	@Label(LabelsRepo.INITIAL_NUMBER_OF_OBJECTS)
	@Hide(conditions = {
			@Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE),
			@Condition(propertyName = "Initialization Type", values = {
					HideDisableValue.INITIALIZATION_TYPE_PROP_EMPTY,
					HideDisableValue.INITIALIZATION_TYPE_PROP_LOAD_FROM_DATABASE
			})
	})
	@OneElementSelection
	@Generate(condition = CodegenConditionEnum.REPLICATION_CODE_CHANGED_FROM_EMPTY_OR_CONVERSELY)
	@Property(value = "ReplicationCode")
	private ICodeValue replicationCode = new CodeValue("100", this);

	/**
	 * Shown only for a replicated object whose initialization type is neither empty nor a
	 * specified number. The constructor gives it a fresh query, and its table drives the
	 * parameter-to-column mapping.
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION})
			}
	)
	@Widget(WidgetType.INITIALIZATION_DATABASE_TABLE_QUERY)
	@TopAdjacent("ReplicationCode")
	@Label(LabelsRepo.TABLE)
	@Hide(conditions = {
			@Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE),
			@Condition(propertyName = "Initialization Type", values = {
					HideDisableValue.INITIALIZATION_TYPE_PROP_EMPTY,
					HideDisableValue.INITIALIZATION_TYPE_PROP_SPECIFIED_NUMBER
			})
	})
	@OneElementSelection
	@Property(value = "Initialization Database Table")
	private DatabaseTableQuery initializationDatabaseTableQuery;

	/**
	 * Uses the same hide rules as the table query and defaults to one agent per database record.
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION})
			}
	)
	@Widget(WidgetType.INITIALIZATION_DATABASE_TYPE_RADIO)
	@Label(LabelsRepo.MODE)
	@TopAdjacent("Initialization Database Table")
	@Hide(conditions = {
			@Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE),
			@Condition(propertyName = "Initialization Type", values = {
					HideDisableValue.INITIALIZATION_TYPE_PROP_EMPTY,
					HideDisableValue.INITIALIZATION_TYPE_PROP_SPECIFIED_NUMBER
			})
	})
	@OneElementSelection
	@Property(value = "INITIALIZATION_DATABASE_TYPE")
	private InitializationDatabaseType initializationDatabaseType = InitializationDatabaseType.ONE_AGENT_PER_DATABASE_RECORD;

	/**
	 * Also hidden when the database mode is one agent per record or a weighted random choice, so
	 * it appears only under the remaining mode.
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION})
			}
	)
	@Widget(WidgetType.QUANTITY_COLUMN_COMBO)
	@Label(LabelsRepo.QUANTITY_COLUMN)
	@TopAdjacent("INITIALIZATION_DATABASE_TYPE")
	@Hide(conditions = {
			@Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE),
			@Condition(propertyName = "Initialization Type", values = {
					HideDisableValue.INITIALIZATION_TYPE_PROP_EMPTY,
					HideDisableValue.INITIALIZATION_TYPE_PROP_SPECIFIED_NUMBER
			}),
			@Condition(propertyName = "INITIALIZATION_DATABASE_TYPE", values = {
					HideDisableValue.ONE_AGENT_PER_DATABASE_RECORD,
					HideDisableValue.CHOOSE_RANDOMLY_BASED_ON_WEIGHT_COLUMN
			})
	})
	@Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
	@OneElementSelection
	@Reference(referenceClasses = {DatabaseColumn.class, DatabaseViewColumn.class})
	@Property(value = "QUANTITY_COLUMN")
	private IReference<AbstractDatabaseColumn> quantityColumn;

	/**
	 * Holds pairs of parameter and column references. The layout differs by class: after
	 * "QUANTITY_COLUMN" for EmbeddedObject and after "FAKE" for EntityEmbeddedObject. The rule
	 * conditions also require a mapping table and a resolved class reference.
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  {SectionName.EO_MAIN_SECTION, SectionName.ADVANCED_SECTION}),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.FAKE_SECTION)
			}
	)
	@Widget(WidgetType.TABLE_EO_PARAMETERS_TO_DATABASE_COLUMNS_MAPPING)
	@TopAdjacent(
			customAdjacent = {
					@CustomAdjacent(classes = EmbeddedObject.class, value = "QUANTITY_COLUMN"),
					@CustomAdjacent(classes = EntityEmbeddedObject.class, value = "FAKE")
			}
	)
	@Label(LabelsRepo.AGENT_PARAMETERS_MAPPING)
	@Hide(
			conditions = {
					@Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE),
					@Condition(propertyName = "Initialization Type", values = {
							HideDisableValue.INITIALIZATION_TYPE_PROP_EMPTY,
							HideDisableValue.INITIALIZATION_TYPE_PROP_SPECIFIED_NUMBER
					})},
			ruleConditions = {
					@RuleCondition(propertyNames = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", rules = RuleEnum.MAPPING_TABLE_REFERENCE_ELEMENT_NOT_NULL),
					@RuleCondition(propertyNames = "EO_AOC_REFERENCE", rules = RuleEnum.EO_AOC_REFERENCE_ELEMENT_NOT_NULL)
			}
	)
	@OneElementSelection
	@Generate
	@Dependency("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE")
	@Reference(referenceClasses = {Parameter.class, DatabaseColumn.class, DatabaseViewColumn.class}, listOfPairReferences = true)
	@Property(value = "Parameter To Database Column Mapping")
	private List<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>> mappingParameterToDatabaseColumn = new ArrayList<Pair<IReference<Parameter>, IReference<AbstractDatabaseColumn>>>();

	/**
	 * Holds no model data. Its only role is to place a separator under the key "FAKE1", with the
	 * mapping's hide rules plus one extra rule condition.
	 */
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.EO_MAIN_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(WidgetType.SEPARATOR)
	@TopAdjacent("Parameter To Database Column Mapping")
	@Hide(
			conditions = {
					@Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE),
					@Condition(propertyName = "Initialization Type", values = {
							HideDisableValue.INITIALIZATION_TYPE_PROP_EMPTY,
							HideDisableValue.INITIALIZATION_TYPE_PROP_SPECIFIED_NUMBER
					})},
			ruleConditions = {
					@RuleCondition(propertyNames = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", rules = RuleEnum.MAPPING_TABLE_REFERENCE_ELEMENT_NOT_NULL),
					@RuleCondition(propertyNames = "EO_AOC_REFERENCE", rules = RuleEnum.EO_AOC_REFERENCE_ELEMENT_NOT_NULL),
					@RuleCondition(rules = {RuleEnum.IS_FLOWCHART_BLOCK, RuleEnum.CONTAINS_PARAMETERS})
			}
	)
	@Property(value = "FAKE1")
	private boolean fake1;

	/**
	 * A placeholder that places a descriptive label after "FAKE1", under the same hide rules as
	 * the separator.
	 */
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.EO_MAIN_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(WidgetType.LABEL)
	@Label(LabelsRepo.DYNAMICALLY_CREATED_AGENTS_DESCRIPTION)
	@TopAdjacent("FAKE1")
	@Hide(
			conditions = {
					@Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE),
					@Condition(propertyName = "Initialization Type", values = {
							HideDisableValue.INITIALIZATION_TYPE_PROP_EMPTY,
							HideDisableValue.INITIALIZATION_TYPE_PROP_SPECIFIED_NUMBER
					})},
			ruleConditions = {
					@RuleCondition(propertyNames = "DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", rules = RuleEnum.MAPPING_TABLE_REFERENCE_ELEMENT_NOT_NULL),
					@RuleCondition(propertyNames = "EO_AOC_REFERENCE", rules = RuleEnum.EO_AOC_REFERENCE_ELEMENT_NOT_NULL),
					@RuleCondition(rules = {RuleEnum.IS_FLOWCHART_BLOCK, RuleEnum.CONTAINS_PARAMETERS})
			}
	)
	@Indication(status = StatusEnum.ALWAYS)
	@Property(value = "FAKE2")
	private boolean fake2;

	/**
	 * A placeholder that places the library editor in the advanced section. It depends on the
	 * bound-class reference, so it refreshes when the reference changes.
	 */
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.ADVANCED_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(value = WidgetType.EO_LIBRARY_EDITOR)
	@TopAdjacent("Parameter To Database Column Mapping")
	@Label(LabelsRepo.MODEL_LIBRARY)
	@Dependency("EO_AOC_REFERENCE")
	@OneElementSelection
	@Property(value = "FAKE3")
	private boolean fake3;

	/**
	 *
	 *  Optional custom code for adjusting the class
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.ADVANCED_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(LabelsRepo.CUSTOM_MODIFIER_CODE)
	@TopAdjacent("FAKE3")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Property(value = "Custom Modifier Code")
	private String customModifierCode = "";

	/**
	 *
	 * Additional class code (by default, this field is empty).
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.ADVANCED_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@TopAdjacent("Custom Modifier Code")
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Label(LabelsRepo.ADDITIONAL_CLASS_CODE)
	@Property(value = "Additional Code")
	private String additionalCode = "";

	/**
	 * Defaults to ARRAY_LIST_BASED and is shown after the "PublicElement" property only for
	 * replicated objects.
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.ADVANCED_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(WidgetType.COLLECTION_TYPE_RADIO)
    @TopAdjacent("PublicElement")
	@Hide(conditions = @Condition(propertyName = "Replication", values = HideDisableValue.BOOLEAN_FALSE))
    @Label(LabelsRepo.OPTIMIZE_FOR)
    @Property(value = "Embedded Object Collection Type")
	private EmbeddedObjectCollectionType collectionType = EmbeddedObjectCollectionType.ARRAY_LIST_BASED;

	/**
	 * Logging is on by default, and an indication is shown when it is switched off.
	 */
	@Clone
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.ADVANCED_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(WidgetType.LOGGING_CHECKBOX)
	@TopAdjacent("Embedded Object Collection Type")
	@Indication(propertyNames = "Logging", status = StatusEnum.LOGGING_IS_OFF)
	@Property(value = "Logging")
	private boolean logging = true;

	/**
	 * A placeholder for the button that creates a presentation. The button is enabled or disabled
	 * by the CREATE_PRESENTATION_ENABLED rule.
	 */
	@Section(
			customSection = {
					@CustomSection(classes = EmbeddedObject.class, value =  SectionName.ADVANCED_SECTION),
					@CustomSection(classes = EntityEmbeddedObject.class, value = SectionName.NONE)
			}
	)
	@Widget(value = WidgetType.BUTTON_CREATE_EO_PRESENATION)
	@Label(LabelsRepo.SHOW_PRESENATION)
	@TopAdjacent("Logging")
	@Disable(ruleConditions = @RuleCondition(rules = RuleEnum.CREATE_PRESENTATION_ENABLED))
	@OneElementSelection
	@Property(value = "FAKE4")
	private boolean fake4;

	/**
	 *
	 * Environment code for the class of objects that we are creating (by default, empty).
	 */

	@Deprecated
	@CodeField
	@Clone
	@Property(value = "Environment Code")
	private String environmentCode = "";

	@CodeField
	@Clone
	@Section(SectionName.DIMENSIONS_AND_MOVEMENT_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_UNIT_STATIC_WIDGET)
	@Label(LabelsRepo.INITIAL_VELOCITY)
	@TopAdjacent("Physical height")
	@DefaultValue
	@Property(value = "Initial Speed Code")
	private ICodeUnitValue<?, SpeedUnits> initialSpeedCode;

	/**
	 * Created with this object as its owner and exposed as a complex property through
	 * getDimensionProperties.
	 */
	@ComplexProperty
	private DimensionProperties dimensionProperties = new DimensionProperties(this);

	/**
	 *
	 * Type of the initial location of the agent.
	 */

	@Generate
	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.AGENT_INITIAL_LOCATION_TYPE_RADIO)
	@Hide(ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_DISCRETE_TYPE))
	@Label(LabelsRepo.AGENT_INITIAL_LOCATION_TYPE)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "Agent Initial Location Type")
	private AgentInitialLocationEnum initialLocationType = ModelDefaultValues.DEFAULT_EO_INITIAL_LOCATION_TYPE;

	/**
	 * Latitude
	 */
	@CodeField
	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("Column Code")
	@Hide(
			conditions = @Condition(propertyName = "Agent Initial Location Type", values = {
					HideDisableValue.AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION,
					HideDisableValue.AGENT_INITIAL_LOCATION_NODE,
					HideDisableValue.AGENT_INITIAL_LOCATION_SEARCH_BY_NAME
			}),
			ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_GIS_TYPE)
	)
	@Label(LabelsRepo.LATITUDE_NO_DEGREES)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "Latitude Code")
	private ICodeValue latitudeCode = new CodeValue("0", this);
	/**
	 * Longitude
	 */
	@CodeField
	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("Latitude Code")
	@Hide(
			conditions = @Condition(propertyName = "Agent Initial Location Type", values = {
					HideDisableValue.AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION,
					HideDisableValue.AGENT_INITIAL_LOCATION_NODE,
					HideDisableValue.AGENT_INITIAL_LOCATION_SEARCH_BY_NAME
			}),
			ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_GIS_TYPE)
	)
	@Label(LabelsRepo.LONGTITUDE_NO_DEGREES)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "Longitude Code")
	private ICodeValue longitudeCode = new CodeValue("0", this);
	/**
	 *
	 * Node
	 */
	@CodeField
	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(value = WidgetType.NODE_ELEMENT_CHOOSER_DUAL, dualWith = "Node Code")
	@TopAdjacent("Longitude Code")
	@Hide(
			conditions = @Condition(propertyName = "Agent Initial Location Type", values = {
					HideDisableValue.AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION,
					HideDisableValue.AGENT_INITIAL_LOCATION_XYZ,
					HideDisableValue.AGENT_INITIAL_LOCATION_SEARCH_BY_NAME
			}),
			ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_DISCRETE_TYPE)
	)
	@Label(LabelsRepo.NODE)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "Node Code")
	private String nodeCode = "";
	/**
	 * Location name
	 */
	@CodeField
	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("Node Code")
	@Hide(
			conditions = @Condition(propertyName = "Agent Initial Location Type", values = {
					HideDisableValue.AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION,
					HideDisableValue.AGENT_INITIAL_LOCATION_NODE,
					HideDisableValue.AGENT_INITIAL_LOCATION_XYZ
			}),
			ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_GIS_TYPE)
	)
	@Label(LabelsRepo.LOCATION_NAME)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "Location Name Code")
	private ICodeValue locationNameCode = new CodeValue("\"\"", this);
	/**
	 * Route
	 */
	@CodeField
	@Clone
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(value = WidgetType.ROUTE_PROVIDER_CHOOSER_DUAL, dualWith = "Route Provider Code")
	@TopAdjacent("Location Name Code")
	@Label(LabelsRepo.ROUTING)
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.EO_NOT_GIS_TYPE))
	@Property(value = "Route Provider Code")
	private String routeProviderCode = "";
	/**
	 * x
	 */
	@Clone
	@CodeField
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("Agent Initial Location Type")
	@Hide(
			conditions = @Condition(propertyName = "Agent Initial Location Type", values = {
					HideDisableValue.AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION,
					HideDisableValue.AGENT_INITIAL_LOCATION_NODE,
					HideDisableValue.AGENT_INITIAL_LOCATION_SEARCH_BY_NAME
			}),
			ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_CONTINUOUS_TYPE)
	)
	@Label(LabelsRepo.X)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "x Code")
	private ICodeValue xCode;
	/**
	 * y
	 */
	@Clone
	@CodeField
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("x Code")
	@Hide(
			conditions = @Condition(propertyName = "Agent Initial Location Type", values = {
					HideDisableValue.AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION,
					HideDisableValue.AGENT_INITIAL_LOCATION_NODE,
					HideDisableValue.AGENT_INITIAL_LOCATION_SEARCH_BY_NAME
			}),
			ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_CONTINUOUS_TYPE)
	)
	@Label(LabelsRepo.Y)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "y Code")
	private ICodeValue yCode;
	/**
	 * z
	 */
	@Clone
	@CodeField
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("y Code")
	@Hide(
			conditions = @Condition(propertyName = "Agent Initial Location Type", values = {
					HideDisableValue.AGENT_INITIAL_LOCATION_AT_ANIMATION_POSITION,
					HideDisableValue.AGENT_INITIAL_LOCATION_NODE,
					HideDisableValue.AGENT_INITIAL_LOCATION_SEARCH_BY_NAME
			}),
			ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_CONTINUOUS_TYPE)
	)
	@Label(LabelsRepo.Z)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "z Code")
	private ICodeValue zCode;
	/**
	 * Column
	 */
	@Clone
	@CodeField
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("Row Code")
	@Hide(ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_DISCRETE_TYPE))
	@Label(LabelsRepo.COLUMN)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "Column Code")
	private ICodeValue columnCode;
	/**
	 * Row
	 */
	@Clone
	@CodeField
	@Section(SectionName.INITIAL_LOCATION_SECTION)
	@Widget(WidgetType.DATABASE_QUERY_STATIC_WIDGET)
	@TopAdjacent("z Code")
	@Hide(ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.EO_NOT_DISCRETE_TYPE))
	@Label(LabelsRepo.ROW)
	@Indication(status = StatusEnum.EO_SPECIFIED_LOCATION)
	@Property(value = "Row Code")
	private ICodeValue rowCode;

}
