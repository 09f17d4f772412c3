/*
 * Model element for an insert statement that adds an ordered list of string pairs to the table and
 * database settings it inherits. The list is created on the first add, and every add, set and
 * remove fires a property-change event named after the operation. Readers get a read-only view, or
 * an empty list when nothing was added.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EngineClasses(com.miremex.engine.connectivity.Insert.class)
@Name(typeName = ModelElementType.INSERT)
public class Insert extends TableStatementElement
{
  @Clone
  private List<Pair<String,String>> mappingList;

  public Insert()
  {
    super();
  }

  public Insert(final String name)
  {
    super(name);
  }

  /**
   * Appends the pair and returns its position, size minus one; on a fresh element the first call
   * returns 0 and the third returns 2.
   */
  public int addMappingPair(Pair<String,String> pair)
  {
    if (mappingList == null)
      mappingList = new ArrayList<>();
    mappingList.add(pair);
    firePropertyChange("Add Pair Value", null, pair);
    return mappingList.size() - 1;
  }

  public void addMappingPair(int index, Pair<String,String> pair)
  {
    if (mappingList == null)
      mappingList = new ArrayList<>();
    mappingList.add(index, pair);
    firePropertyChange("Add Pair Value", null, pair);
  }

  /**
   * Replaces the pair at index; with no list yet it throws IllegalArgumentException, and an index
   * outside 0..size-1 makes List.set throw IndexOutOfBoundsException.
   */
  public void setMappingPair(int index, Pair<String,String> pair)
  {
    if (mappingList == null)
      throw new IllegalArgumentException("Mapping list is empty!");
    Pair<String,String> oldPair = mappingList.set(index, pair);
    firePropertyChange("Set Pair Value", oldPair, pair);
  }

  public List<Pair<String,String>> getMappingList()
  {
    return (mappingList != null) ? Collections.unmodifiableList(mappingList) : Collections.EMPTY_LIST;
  }

  public void removeMappingPair(Pair<String,String> pair)
  {
    if (mappingList == null)
      throw new IllegalArgumentException("Pair doesn't exists in list");
    if (!mappingList.remove(pair))
      throw new IllegalArgumentException("Pair doesn't exists in list");
    firePropertyChange("Remove Pair Value", null, pair);
  }
}
