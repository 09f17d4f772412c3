/*
 * Describes a palette as categories of items kept in first-insertion order, plus separate
 * per-category "extra" items. Both maps are filled through addItemToMap, where a null item only
 * registers its category. A category id can map to a display name, and getCategoryName falls back
 * to the id when no name is set. Read methods return unmodifiable views, and a category that is
 * not known gives an empty list.
 */
package com.miremex.objectmodel.elements.library;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LibraryPaletteDescriptor<T> {

  // map category and entries
  private Map<String, List<T>> categories;

  /**
   * Display names keyed by category id; a plain HashMap is used because no order is needed.
   */
  private Map<String, String> idToName;

  // map categories and "extra" items that should be placed after category in palette
  private Map<String, List<T>> extraElements;


  public LibraryPaletteDescriptor() {
    // LinkedHashMap keeps categories in first-insertion order, which getCategories and toString
    // follow.
    this.categories = new LinkedHashMap<String, List<T>>();
    this.idToName = new HashMap<String, String>();
    this.extraElements = new LinkedHashMap<String, List<T>>();
  }

  public void addItem(String category, T item) {
    addItemToMap(this.categories, category, item);
  }

  public void addExtraElement(String category, T item) {
    addItemToMap(this.extraElements, category, item);
  }

  private void addItemToMap(Map<String, List<T>> map, String category, T item) {
    if (!map.containsKey(category)) {
      map.put(category, new LinkedList<T>());
    }
    // A null item still creates the category, so addItem("Basic", null) declares an empty "Basic"
    // category.
    if (item != null) {
      map.get(category).add(item);
    }
  }

  public Set<String> getCategories() {
    return Collections.unmodifiableSet(this.categories.keySet());
  }

  public List<T> getItems(Object category) {
    // getOrDefault takes an Object key, so a key that is not a known category returns an empty
    // list rather than null.
    return Collections.unmodifiableList(this.categories.getOrDefault(category, Collections.<T>emptyList()));
  }

  public List<T> getExtraElements(Object category) {
    return Collections.unmodifiableList(extraElements.getOrDefault(category, Collections.<T>emptyList()));
  }

  /**
   * The keys are the categories that have extra elements, in first-insertion order.
   */
  public Set<String> getAfterBlocks() {
    return Collections.unmodifiableSet(this.extraElements.keySet());
  }

  @Override
  public String toString() {
    // For a category "Basic" holding a and b, the output is "Basic\n\ta\n\tb\n"; extra elements
    // and display names are left out.
    StringBuffer sb = new StringBuffer();
    for (String cat : this.categories.keySet()) {
      sb.append(cat);
      for (Object item : this.categories.get(cat)) {
        sb.append("\n\t");
        sb.append(item);
      }
      sb.append("\n");
    }
    return sb.toString();
  }

  public void setCategoryName(String id, String name) {
    this.idToName.put(id, name);
  }

  public String getCategoryName(String id) {
    // If no name was set for the id "io", this returns "io".
    return this.idToName.get(id) != null ? this.idToName.get(id) : id;
  }
}
