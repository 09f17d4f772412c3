/*
 * Collects, while walking a parsed helper class, the declared type parameter names in order, with
 * the first bound of each, and the type arguments of a parameterized field type. The
 * inFieldDeclaration flag limits argument collection to field declarations, so parameterized types
 * inside bounds are left alone.
 */
package com.miremex.util.generic;

import com.miremex.MireMexCorePlugin;
import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.TypeParameter;

public class GenericsProcessingVisitor extends ASTVisitor
{

  // these need to be ordered
  private final List<String> typeNames;
  private final Map<String, String> typeBounds;
  private List<String> typeSubstitutions = null;

  private boolean inFieldDeclaration = false;
  {
    typeNames = new ArrayList<>();
    typeBounds = new HashMap<String, String>();
  }



  @Override
  public void endVisit(TypeParameter node)
  {
    String typeName = node.getName().toString();
    List<?> typeExtentions = node.typeBounds();
    // Only the first bound is kept, and it is null when there is none; for "T extends Number &
    // Comparable<T>" it is "Number".
    String typeExtentionStr = typeExtentions == null || typeExtentions.isEmpty() ? null : typeExtentions.get(0).toString();
    typeNames.add(typeName);
    // A duplicate name is still appended, so the list can hold it twice while the map keeps the
    // later bound.
    if (typeBounds.put(typeName, typeExtentionStr) != null)
      ErrorHandlingUtils.log(MireMexCorePlugin.getDefault(),
              "GenericsProcessingVisitor: duplicate generic type name: " + typeName);
  }

  @Override
  public boolean visit(ParameterizedType node)
  {
    if (!inFieldDeclaration)
      return super.visit(node);
    List<?> gps = node.typeArguments();

    if (typeSubstitutions != null)
      ErrorHandlingUtils.log(MireMexCorePlugin.getDefault(), "GenericsProcessingVisitor.visit(): typeSubstitutions != null");

    // A second parameterized field type replaces the arguments collected earlier, after the log
    // entry.
    typeSubstitutions = new ArrayList<String>(gps.size());

    for (Object d : gps)
      typeSubstitutions.add(d.toString());

    // Not descending into the arguments stops a nested type such as List<X> inside Map<String,
    // List<X>> from replacing the outer list.
    return false;
  }

  @Override
  public boolean visit(FieldDeclaration node)
  {
    inFieldDeclaration = true;
    return super.visit(node);
  }

  @Override
  public void endVisit(FieldDeclaration node)
  {
    super.endVisit(node);
    inFieldDeclaration = false;
  }



  public List<String> getTypeNames()
  {
    return typeNames;
  }

  public Map<String, String> getTypeExtentions()
  {
    return typeBounds;
  }

  public List<String> getTypeSubstitutions()
  {
    return typeSubstitutions;
  }

}
