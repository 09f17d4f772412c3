/*
 * Chart that keeps an ordered list of DataItem children and lets callers append, insert at an
 * index, move, remove and look up items. getDataItems returns a read-only view, so changes from
 * outside go through these methods, and the named ones fire property changes. The same list serves
 * as this chart's children and as its item expressions. Child handling for the generic model API
 * accepts only DataItem elements.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractOrdinaryChart extends AbstractChart {

	/**
	 * Editor refresh depends on all three item events, but code generation is tied only to the
	 * "Added" and "Removed" events, not to reordering.
	 */
	@Property(value = "Data Items", readOnly = true)
	@Section(SectionName.DATA_SECTION)
	@Widget(WidgetType.DATA_ITEMS)
	@Dependency({"Ordinary Chart Data Item Added", "Ordinary Chart Data Item Removed", "Ordinary Chart Data Item Inserted"})
	@Generate(generationPropertyNames = {"Ordinary Chart Data Item Added", "Ordinary Chart Data Item Removed"})
	@NoReport
	@Clone
	private final List<DataItem> dataItems = new ArrayList<DataItem>();

	/**
	 * Default constructor
	 */
	public AbstractOrdinaryChart() {
		super();
	}

	/**
	 * Constructor that takes the given name
	 * @param name the element name
	 */
	public AbstractOrdinaryChart(String name) {
		super(name);
	}

	/**
	 * The view is backed by the live list, so it shows later additions and removals; writing
	 * through it throws.
	 */
	public List<DataItem> getDataItems() {
		return Collections.unmodifiableList(dataItems);

	}

	/**
	 * Appends the item, makes this chart its parent, then fires with a null old value.
	 */
	public void addDataItem(DataItem item) {
		dataItems.add(item);
		item.setParent(this);
		firePropertyChange("Ordinary Chart Data Item Added", null, item);
	}

	/**
	 * The index follows List.add, so 0 to size is valid and size appends.
	 */
	public void addDataItem(DataItem item, int index) {
		dataItems.add(index, item);
		item.setParent(this);
		firePropertyChange("Ordinary Chart Data Item Added", null, item);
	}

	/**
	 * Removal uses equals, and the event fires only when the item was found; the return value
	 * reports whether it was.
	 */
	public boolean removeDataItem(DataItem item) {
		boolean removed = dataItems.remove(item);
		if (removed) {
			firePropertyChange("Ordinary Chart Data Item Removed", item, null);
		}
		return removed;
	}

	/**
	 * Moves an item that is already in the list. The index must lie within 0 to size-1, or an
	 * IndexOutOfBoundsException is thrown. For example, with [a, b, c] and insertDataItem(a, 2), a
	 * is removed to give [b, c] and then added at 2 to give [b, c, a].
	 */
	public void insertDataItem(DataItem item, int index) {
		if (index > dataItems.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		int prevIndex = dataItems.indexOf(item);
		if (prevIndex == -1) {
			throw new IndexOutOfBoundsException("List does not contain the item!");
		}
		dataItems.remove(prevIndex);
		dataItems.add(index, item);
		firePropertyChange("Ordinary Chart Data Item Inserted", item, null);
	}

	/**
	 * Checks bounds first, then removes the item and fires both the item-removed and the "Child
	 * removed" events with the removed item as the old value.
	 */
	public void removeDataItem(int index) {
		if (index > dataItems.size() - 1 || index < 0) {
			throw new IndexOutOfBoundsException("Item index out of bounds!");
		}
		DataItem item = dataItems.get(index);
		dataItems.remove(index);
		firePropertyChange("Ordinary Chart Data Item Removed", item, null);
		firePropertyChange("Child removed", item, null);
	}

	/**
	 * Returns -1 when the item is absent.
	 */
	public int indexOf(DataItem item) {
		return dataItems.indexOf(item);
	}

	public DataItem getDataItem(int index) {
		return dataItems.get(index);
	}


	/**
	 * Only DataItem elements count as valid children.
	 */
	@Override
	public boolean acceptAsChild(AbstractModelElement element) {
		return element instanceof DataItem;
	}

	/**
	 * Throws IllegalStateException for any element other than a DataItem.
	 */
	@Override
	public void addModelElement(AbstractModelElement element) {
		if (!acceptAsChild(element)) {
			throw new IllegalStateException(this.getClass().getSimpleName()+".addModelElement: incorrect element" + element);
		}
		dataItems.add((DataItem) element);
	}

	/**
	 * Replaces the inherited single update-time child with the data items, so clone reparents
	 * them.
	 */
	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		return getDataItems();
	}

	@Override
	public Collection<? extends Expression> getItemExpressions() {
		return getDataItems();
	}

	/**
	 * Returns false for anything other than a DataItem; otherwise it behaves like removeDataItem.
	 */
	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		if (element instanceof DataItem) {
			return removeDataItem((DataItem)element);
		}
		return false;
	}

}
