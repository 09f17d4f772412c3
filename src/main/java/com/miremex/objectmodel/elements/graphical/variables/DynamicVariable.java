/*
 * Abstract model variable that keeps an array flag, dimension references, an ordered list of
 * custom expressions, a lazily created set of shadows, unit settings and a color. Each setter
 * stores the new value and then fires a property change under the property's name, with the old
 * and new values. A search visitor goes through the superclass first, then each custom expression,
 * then each shadow. Custom expressions are the model children returned by getChildren, while
 * shadows are the tree children. The tree parent is the dynamic variables group of the owning
 * ActiveObjectClass.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IUnitable;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.DynamicVariablePropertySource;
import com.miremex.objectmodel.support.search.ISearchVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class DynamicVariable extends Variable implements IContainer, IUnitable, IArrayVariable, IShadowable, IItemReferencable {

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ARRAY_CHECKBOX)
	@Label(LabelsRepo.ARRAY)
	@TopAdjacent("Color")
	@Dependency("Dimension References")
	@OneElementSelection
	@Generate
	@Property("Array")
	private boolean array = false;

	/**
	 * Never null: setDimensionReferences rejects null. The getter returns this live list, so edits
	 * made through it fire no property change.
	 */
	@Clone
	@Reference(listOfReferences = true, referenceClasses = {Dimension.class})
	@Property("Dimension References")
	private List<DimensionReference> dimensionReferences = new ArrayList<>();

	/**
	 * Final, so setCustomExpressions clears and refills it instead of replacing it. The getter
	 * hands out this live list.
	 */
	@Clone
	@Generate(generationPropertyNames = {"Custom Expression Added", "Custom Expression Removed"})
	@Property("Expression Code")
	private final List<CustomExpression> customExpressions = new ArrayList<>();

	/**
	 * Stays null until the first addShadow, and every reader here checks for null first. The
	 * LinkedHashSet keeps insertion order and ignores duplicates.
	 */
	private Collection<Shadow> shadows;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.USE_UNITS)
	@Property("Use Units")
	private boolean useUnits;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_STRING_FULL, verticalyCentered = true)
	@LeftAdjacent("Use Units")
	@Disable(conditions = @Condition(propertyName = "Use Units", values = HideDisableValue.BOOLEAN_FALSE))
	@Property("Unit")
	private String unit = "";

	/**
	 * Boxed so it can hold null, which is its initial value.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@Label(LabelsRepo.COLOR)
	@Property(value = "Color")
	protected Integer color = null;

	public boolean isArray() {
		return array;
	}

	public void setArray(boolean array) {
		boolean oldArray = this.array;
		this.array = array;
		firePropertyChange("Array", oldArray, array);
	}

	/**
	 * Visit order is the superclass content, then expressions in list order, then shadows in
	 * insertion order. With no shadow ever added, the loop is skipped.
	 */
	public void accept(ISearchVisitor visitor, boolean recurse) {
		super.accept(visitor, recurse);

		for (CustomExpression customExpression : customExpressions) {
			customExpression.accept(visitor, recurse);
		}
		if (shadows == null) {
			return;
		}
		for (Shadow shadow : shadows) {
			shadow.accept(visitor, recurse);
		}
	}

	/**
	 * Unresolved references are skipped, so the result can be shorter than the reference list. For
	 * example, three references with one unresolved give a two-element list. The result is a
	 * read-only snapshot taken at call time.
	 */
	public List<Dimension> getDimensions() {
		List<Dimension> list = new ArrayList<>(dimensionReferences.size());
		for (DimensionReference dr : dimensionReferences) {
			if (dr.isResolved()) {
				list.add((Dimension) dr.getElement());
			}
		}
		return Collections.unmodifiableList(list);
	}

	public DynamicVariable(String name) {
		super(name);
	}

	public DynamicVariable() {
	}

	public List<DimensionReference> getDimensionReferences() {
		return dimensionReferences;
	}

	/**
	 * A null argument throws before anything changes, so no event fires. Otherwise the list is
	 * replaced as given, not copied.
	 */
	public void setDimensionReferences(List<DimensionReference> dimensionReferences) {
		List<DimensionReference> oldDimensionReferences = this.dimensionReferences;
		if (dimensionReferences == null) {
			throw new IllegalArgumentException("dimensionReferences must be not null");
		}
		this.dimensionReferences = dimensionReferences;
		firePropertyChange("Dimension References", oldDimensionReferences, this.dimensionReferences);
	}

	public List<CustomExpression> getCustomExpressions() {
		return customExpressions;
	}


	@Deprecated
	public void setCustomExpressions(List<CustomExpression> customExpressions) {
		// Clearing fires no removal events. Each expression is then re-added through
		// addCustomExpression, which sets this as its parent and fires an added event.
		this.customExpressions.clear();
		for (CustomExpression next : customExpressions) {
			addCustomExpression(next);
		}
	}

	public void addCustomExpression(CustomExpression child) {
		// Appends, makes this the parent, and fires an added event with null as the old value.
		customExpressions.add(child);
		child.setParent(this);
		firePropertyChange("Custom Expression Added", null, child);
	}

	public void addCustomExpression(CustomExpression child, int index) {
		// List.add throws IndexOutOfBoundsException when index is below 0 or above size. It throws
		// before the parent is set or any event fires.
		customExpressions.add(index, child);
		child.setParent(this);
		firePropertyChange("Custom Expression Added", null, child);
	}

	/**
	 * Moves an expression already contained in the list to the given index;
	 * throws if the expression is not in the list or the index is out of bounds
	 */
	public void insertCustomExpression(CustomExpression cE, int index) {
		// Accepts only positions already occupied, 0 to size-1, so any index on an empty list
		// throws. The expression is removed and then re-added, so the index is its position in the
		// final list. For example, moving a from 0 to 2 in [a, b, c] gives [b, c, a]. The parent
		// is left unchanged.
		if ((index <= this.customExpressions.size() - 1) && index >= 0) {
			int indexOfCustomExpression = this.customExpressions.indexOf(cE);
			if (indexOfCustomExpression == -1) {
				throw new IndexOutOfBoundsException("List does not contain the item!");
			} else {
				this.customExpressions.remove(indexOfCustomExpression);
				this.customExpressions.add(index, cE);
				firePropertyChange("Custom Expression Inserted", cE, null);
			}
		} else {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
	}

	public void removeCustomExpression(int index) {
		// Same 0 to size-1 range as insertCustomExpression. The removed expression keeps its
		// parent reference.
		if ((index <= this.customExpressions.size() - 1) && index >= 0) {
			/**
			 * Allow remove of element at specified index.
			 */
			CustomExpression cE = customExpressions.remove(index);
			firePropertyChange("Custom Expression Removed", cE, null);
		} else {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
	}

	public boolean removeCustomExpression(CustomExpression child) {
		boolean result;
		// Removes the first equal element. The event fires only when something was removed;
		// otherwise it returns false with no event.
		if (result = customExpressions.remove(child)) {
			firePropertyChange("Custom Expression Removed", child, null);
		}
		return result;
	}

	public int indexOf(CustomExpression cE) {
		return customExpressions.indexOf(cE);
	}

	public CustomExpression getCustomExpression(int index) {
		return customExpressions.get(index);
	}

	public void setDimensions(Collection<Dimension> dims) {
		List<DimensionReference> dimRefs = new ArrayList<>();
		// Each dimension gets a new reference, and the whole list is swapped in through
		// setDimensionReferences, so exactly one "Dimension References" event fires.
		for (Dimension dim : dims) dimRefs.add(new DimensionReference(dim));
		setDimensionReferences(dimRefs);
	}

	public void addShadow(Shadow shadow) {
		if (shadows == null) {
			shadows = new LinkedHashSet<>();
		}
		// Adding a shadow that is already present leaves the set unchanged, but its parent is
		// still set and the event still fires.
		shadows.add(shadow);
		shadow.setParent(this);
		firePropertyChange("Child added", null, shadow);
	}

	public Collection<Shadow> getShadows() {
		// Callers get either an empty list or a read-only view that reflects later adds and
		// removes.
		return shadows == null ? Collections.<Shadow>emptyList() :
				Collections.unmodifiableCollection(shadows);
	}

	public boolean removeShadow(Shadow shadow) {
		// A shadow that is absent, or a set that was never created, makes this throw
		// IllegalArgumentException rather than return false. The removed shadow keeps its parent
		// reference.
		if (shadows != null && shadows.contains(shadow)) {
			if (!shadows.remove(shadow)) {
				return false;
			}
		} else {
			throw new IllegalArgumentException("Unable to find specified shadow" + shadow);
		}
		firePropertyChange("Child removed", shadow, null);
		return true;
	}

	public ITreeNode getTreeParent() {
		AbstractModelElement parent = this.getParent();
		if (parent != null) {
			// Assumes the parent is an ActiveObjectClass; any other parent type throws
			// ClassCastException. With no parent the result is null.
			ActiveObjectClass aop = (ActiveObjectClass) parent;
			return aop.getDynamicVariablesGroup();
		}
		return null;
	}

	public ITreeNode[] getTreeChildren() {
		// Returns a fresh array copy each call, in insertion order, and an empty array when no
		// shadow exists.
		return shadows != null ? shadows.toArray(new Shadow[shadows.size()]) : new Shadow[0];
	}

	@Override
	public boolean isEmbeddedIcon() {
		return true;
	}
	
	/**
	 * Only custom expressions are accepted as children.
	 */
	public boolean acceptAsChild(AbstractModelElement element) {
		if (element instanceof CustomExpression) return true;
		else return false;
	}
	
	public void addModelElement(AbstractModelElement element) {
		// Casts without checking, so callers should test acceptAsChild first; other element types
		// throw ClassCastException.
		addCustomExpression((CustomExpression)element);
	}
	
	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		// Returns only custom expressions. Shadows are reached through getTreeChildren and removed
		// through removeModelElement.
		return getCustomExpressions();
	}

	@Override
	public String getFreeElementName(String className) {
		// getFreeElementNames ignores both arguments and always returns the same one-element list,
		// so get(0) cannot fail whatever number is asked for.
		return getFreeElementNames(className, 1).get(0);
	}
	
	public List<String> getFreeElementNames(String str, int number) {
		return Collections.singletonList("");
	}

	public boolean removeModelElement(AbstractModelElement element) {
		// Custom expressions return false when absent. Shadows instead go through removeShadow,
		// which throws when absent. Any other element type returns false.
		if (element instanceof CustomExpression) return removeCustomExpression((CustomExpression)element);
		if (element instanceof Shadow) return removeShadow((Shadow)element);
		return false;
	}

	public void setUseUnits(boolean useUnits) {
		Boolean oldUseUnits = this.useUnits;
		this.useUnits = useUnits;
		firePropertyChange("Use Units", oldUseUnits, useUnits);
	}

	public boolean isUseUnits() {
		return this.useUnits;
	}

	public void setUnit(String unit) {
		String oldUnit = this.unit;
		this.unit = unit;
		firePropertyChange("Unit", oldUnit, unit);
	}

	public String getUnit() {
		return this.unit;
	}

	public Integer getColor() {
		return this.color;
	}

	public void setColor(Integer color) {
		Integer oldColor = this.color;
		this.color = color;
		firePropertyChange("Color", oldColor, color);
	}

	@Override
	public IClassReferencable getClassReferencableParent() {
		// A null parent gives null; a parent that is not IClassReferencable throws
		// ClassCastException.
		return (IClassReferencable) getParent();
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		return new DynamicVariablePropertySource<>(this);
	}
}
