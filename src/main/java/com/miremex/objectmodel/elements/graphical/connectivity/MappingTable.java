/*
 * Model element, marked @NotEngineClass and not renameable, that holds a key value string and an
 * ordered list of string pairs. The pair list is created on the first add; add, set and remove
 * fire change events named after the operation. getMappingList hands out a read-only view, or an
 * empty list. In the tree it has no children and its parent is its model parent.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NotEngineClass
@Name(typeName = ModelElementType.MAPPING_TABLE, renameable = false)
public class MappingTable extends AbstractModelElement
{
  @Clone
  @Property("Mapping Table Key Value")
  private String keyValue = "";

  @Clone
  private List<Pair<String,String>> mappingList;

  public MappingTable()
  {
    super();
  }

  public String getKeyValue()
  {
    return keyValue;
  }

  public void setKeyValue(String keyValue)
  {
    final String oldPropertyValue = this.keyValue;
    this.keyValue = keyValue;
    firePropertyChange("Mapping Table Key Value", oldPropertyValue, this.keyValue);
  }

  public int addMappingPair(Pair<String,String> pair)
  {
    if (mappingList == null)
      mappingList = new ArrayList<>();
    mappingList.add(pair);
    firePropertyChange("Add Pair Value", null, pair);
    return mappingList.size() - 1;
  }

  /**
   * Inserts at index and shifts later pairs right; index may range from 0 to size, so on a fresh
   * list only 0 is accepted and any other value throws IndexOutOfBoundsException.
   */
  public void addMappingPair(int index, Pair<String,String> pair)
  {
    if (mappingList == null)
      mappingList = new ArrayList<>();
    mappingList.add(index, pair);
    firePropertyChange("Add Pair Value", null, pair);
  }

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

  /**
   * Removes the first pair equal to the argument; a missing list and a missing pair throw the same
   * IllegalArgumentException, and the event fires only after a successful removal.
   */
  public void removeMappingPair(Pair<String,String> pair)
  {
    if (mappingList == null)
      throw new IllegalArgumentException("Pair doesn't exists in list");
    if (!mappingList.remove(pair))
      throw new IllegalArgumentException("Pair doesn't exists in list");
    firePropertyChange("Remove Pair Value", null, pair);
  }

  @Override
  public ITreeNode[] getTreeChildren()
  {
    return null;
  }

  @Override
  public ITreeNode getTreeParent()
  {
    return getParent();
  }
}
