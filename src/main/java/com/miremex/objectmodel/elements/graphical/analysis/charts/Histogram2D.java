/*
 * Model-side description of a two-dimensional histogram chart: a show type that picks envelopes or
 * bins, plus an ordered list of ColoredExpression data children. List handling follows Histogram's
 * pattern under its own "2d" event names, with no Bars part and no display flags. Each setter or
 * list mutator updates state and then fires a change event named after the matching @Property or
 * @Generate key. The generic child hooks admit only ColoredExpression and share the same read-only
 * view of the list.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@Name(typeName = ModelElementType.HISTOGRAM2_D)
@EngineClasses(com.miremex.engine.analysis.Histogram2D.class)
public class Histogram2D extends AbstractChart {

  public Histogram2D() {
  }

  public Histogram2D(String name) {
    super(name);
  }

  public ShowTypeEnum getShowType() {
    return showType;
  }

  /**
   * The argument is stored as given, with no null check. The field defaults to SHOW_ENVELOPES.
   */
  public void setShowType(ShowTypeEnum showType) {
    ShowTypeEnum oldV = this.showType;
    this.showType = showType;
    firePropertyChange("Histogram 2d Show Type", oldV, showType);
  }

  public List<ColoredExpression> getHistogramDataExpressions() {
    return Collections.unmodifiableList(histogramDataExpressions);
  }

  /**
   * Appends the expression, makes this chart its parent, and fires Added with a null old value.
   */
  public void addHistogramDataExpression(ColoredExpression expression) {
    histogramDataExpressions.add(expression);
    expression.setParent(this);
    firePropertyChange("Histogram 2d Data Expression Added", null, expression);
  }

  /**
   * The index must be between 0 and size inclusive, otherwise List.add throws before the parent is
   * set or any event fires.
   */
  public void addHistogramDataExpression(ColoredExpression expression, int index) {
    histogramDataExpressions.add(index, expression);
    expression.setParent(this);
    firePropertyChange("Histogram 2d Data Expression Added", null, expression);
  }

  /**
   * Moves an expression that is already listed, and the target must be an existing slot. For
   * example, moving b to index 0 in [a,b] removes it to give [a], then reinserts it to give [b,a].
   */
  public void insertHistogramDataExpression(ColoredExpression expression, int index) {
    if (index <= histogramDataExpressions.size() -1 && index >= 0) {
      int i = histogramDataExpressions.indexOf(expression);
      if (i == -1) {
        throw new IndexOutOfBoundsException("List does not contain the item!");
      }
      histogramDataExpressions.remove(i);
      histogramDataExpressions.add(index, expression);
      firePropertyChange("Histogram 2d Data Expression Inserted", expression, null);
    } else {
      throw new IndexOutOfBoundsException("Item index out of bounds!");
    }
  }

  /**
   * Fires Removed only when an equal element was found and removed; otherwise it returns false
   * with no event.
   */
  public boolean removeHistogramDataExpression(ColoredExpression expression) {
    boolean res = histogramDataExpressions.remove(expression);
    if (res) {
      firePropertyChange("Histogram 2d Data Expression Removed", expression, null);
    }
    return res;
  }

  public void removeHistogramDataExpression(int index) {
    // Bounds are 0 to size-1. The element is fetched first so it can be reported as the event's
    // old value.
    if (index <= histogramDataExpressions.size() -1 && index >= 0) {
      Expression oldExpression = histogramDataExpressions.get(index);
      histogramDataExpressions.remove(index);
      firePropertyChange("Histogram 2d Data Expression Removed", oldExpression, null);
    } else {
      throw new IndexOutOfBoundsException("Item index out of bounds!");
    }
  }

  public int indexOf(ColoredExpression obj) {
    return histogramDataExpressions.indexOf(obj);
  }

  public ColoredExpression getHistogramDataExpression(int i) {
    return histogramDataExpressions.get(i);
  }

  @Override
  public String getEngineShapeClassName() {
    return "Histogram2D";
  }

  @Override
  public boolean acceptAsChild(AbstractModelElement abstractModelElement) {
    return abstractModelElement instanceof ColoredExpression;
  }

  /**
   * A non-ColoredExpression throws IllegalStateException. An accepted element is appended directly
   * to the list.
   */
  @Override
  public void addModelElement(AbstractModelElement abstractModelElement) {
    if (!acceptAsChild(abstractModelElement))
      throw new IllegalStateException(getClass().getSimpleName() + ".addModelElement: incorrect element" + abstractModelElement);
    histogramDataExpressions.add((ColoredExpression) abstractModelElement);
  }

  /**
   * Children and item expressions are the same read-only view of one list.
   */
  @Override
  public Collection<? extends AbstractModelElement> getChildren() {
    return getHistogramDataExpressions();
  }

  @Override
  public Collection<? extends Expression> getItemExpressions() {
    return getHistogramDataExpressions();
  }

  /**
   * Elements of any other type are ignored and return false.
   */
  @Override
  public boolean removeModelElement(AbstractModelElement abstractModelElement) {
    if (abstractModelElement instanceof ColoredExpression)
      return removeHistogramDataExpression((ColoredExpression) abstractModelElement);
    else return false;
  }

  @Section(SectionName.GENERAL_SECTION)
  @Clone
  @Widget(WidgetType.SHOW_TYPE_RADIO)
  @Property(value = "Histogram 2d Show Type")
  private ShowTypeEnum showType = ShowTypeEnum.SHOW_ENVELOPES;

  /**
   * Generation is keyed to the event name that both add methods fire.
   */
  @Clone
  @Generate(generationPropertyNames = "Histogram 2d Data Expression Added")
  private final List<ColoredExpression> histogramDataExpressions = new ArrayList<>();

}
