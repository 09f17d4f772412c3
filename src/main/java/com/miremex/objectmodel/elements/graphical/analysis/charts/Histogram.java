/*
 * Model-side description of a histogram chart: three display flags, a Bars settings part, and an
 * ordered list of HistogramExpression children that supply its data. Setters and list mutators
 * change state first and then fire a property change whose name matches the field's @Property or
 * @Generate key. The list is only handed out as a read-only view, so changes must go through the
 * methods here. The generic child hooks (acceptAsChild, addModelElement, getChildren,
 * removeModelElement) route AbstractModelElement instances to that same list and admit only
 * HistogramExpression.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.Bars;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@Name(typeName = ModelElementType.HISTOGRAM)
@EngineClasses(com.miremex.engine.analysis.Histogram.class)
public class Histogram extends AbstractChart implements IBars {

  /**
   * Both constructors turn auto-update off right after the superclass constructor runs, so every
   * new histogram starts with it off.
   */
  public Histogram() {
    super();
    setAutoUpdate(false);
  }

  public Histogram(String name) {
    super(name);
    setAutoUpdate(false);
  }

  @Override
  public Bars getBars() {
    return bars;
  }

  public boolean isShowPDF() {
    return showPDF;
  }

  public void setShowPDF(boolean showPDF) {
    Boolean oldV = this.showPDF;
    this.showPDF = showPDF;
    // The event name is the same string as the @Property value on showPDF, which links this setter
    // to that property entry.
    firePropertyChange("Histogram Show PDF Type", oldV, showPDF);
  }

  public boolean isShowCDF() {
    return showCDF;
  }

  public void setShowCDF(boolean showCDF) {
    Boolean oldV = this.showCDF;
    this.showCDF = showCDF;
    firePropertyChange("Histogram Show CDF Type", oldV, showCDF);
  }

  public boolean isShowMean() {
    return showMean;
  }

  public void setShowMean(boolean showMean) {
    Boolean oldV = this.showMean;
    this.showMean = showMean;
    firePropertyChange("Histogram Show Mean Type", oldV, showMean);
  }

  public List<HistogramExpression> getHistogramDataExpressions() {
    return Collections.unmodifiableList(histogramDataExpressions);
  }

  /**
   * Appends the expression, sets this chart as its parent, and fires an Added event with a null
   * old value.
   */
  public void addHistogramDataExpression(HistogramExpression expression) {
    histogramDataExpressions.add(expression);
    expression.setParent(this);
    firePropertyChange("Histogram Data Expression Added", null, expression);
  }

  /**
   * The index follows List.add rules, 0 to size inclusive. An index outside that range throws
   * IndexOutOfBoundsException before the parent is set or any event fires.
   */
  public void addHistogramDataExpression(HistogramExpression expression, int index) {
    histogramDataExpressions.add(index, expression);
    expression.setParent(this);
    firePropertyChange("Histogram Data Expression Added", null, expression);
  }

  /**
   * Moves an expression already in the list to a new slot, which must be an existing position from
   * 0 to size-1. For example, with three items, index 3 is rejected even though add would take it.
   * The item is removed first and reinserted into the shortened list, so moving a to index 2 in
   * [a,b,c] gives [b,c,a].
   */
  public void insertHistogramDataExpression(HistogramExpression expression, int index) {
    if (index <= histogramDataExpressions.size() -1 && index >= 0) {
      int i = histogramDataExpressions.indexOf(expression);
      // An item that is not in the list is reported with the same exception type as a bad index.
      if (i == -1) {
        throw new IndexOutOfBoundsException("List does not contain the item!");
      }
      histogramDataExpressions.remove(i);
      histogramDataExpressions.add(index, expression);
      firePropertyChange("Histogram Data Expression Inserted", expression, null);
    } else {
      throw new IndexOutOfBoundsException("Item index out of bounds!");
    }
  }

  public HistogramExpression getHistogramDataExpression(int i) {
    return histogramDataExpressions.get(i);
  }

  public int indexOf(HistogramExpression obj) {
    return histogramDataExpressions.indexOf(obj);
  }

  /**
   * Removes the first equal element. The parent is cleared and Removed is fired only on success,
   * so an absent element just returns false.
   */
  public boolean removeHistogramDataExpression(HistogramExpression expression) {
    boolean res = histogramDataExpressions.remove(expression);
    if (res) {
      expression.setParent(null);
      firePropertyChange("Histogram Data Expression Removed", expression, null);
    }
    return res;
  }

  public void removeHistogramDataExpression(int index) {
    // Uses the same 0 to size-1 bounds as the insert method. The element is read before removal so
    // that it can be sent as the event's old value.
    if (index <= histogramDataExpressions.size() -1 && index >= 0) {
      Expression oldExpression = histogramDataExpressions.get(index);
      histogramDataExpressions.remove(index);
      firePropertyChange("Histogram Data Expression Removed", oldExpression, null);
    } else {
      throw new IndexOutOfBoundsException("Item index out of bounds!");
    }
  }

  @Override
  public String getEngineShapeClassName() {
    return "Histogram";
  }

  @Override
  public Histogram clone() {
    Histogram rect = (Histogram) super.clone();
    CloneSupport.cloneFields(this.getBars(), rect.getBars());
    return rect;
  }

  @Override
  public boolean acceptAsChild(AbstractModelElement abstractModelElement) {
    return abstractModelElement instanceof HistogramExpression;
  }

  /**
   * Anything other than a HistogramExpression throws IllegalStateException naming this class. An
   * accepted element is appended straight to the list and does not go through
   * addHistogramDataExpression.
   */
  @Override
  public void addModelElement(AbstractModelElement abstractModelElement) {
    if (!acceptAsChild(abstractModelElement))
      throw new IllegalStateException(getClass().getSimpleName() + ".addModelElement: incorrect element" + abstractModelElement);
    histogramDataExpressions.add((HistogramExpression) abstractModelElement);
  }

  /**
   * getChildren and getItemExpressions return the same read-only view, so both always list the
   * same objects in the same order.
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
   * Elements of any other type return false here instead of throwing, unlike addModelElement.
   */
  @Override
  public boolean removeModelElement(AbstractModelElement abstractModelElement) {
    if (abstractModelElement instanceof HistogramExpression)
      return removeHistogramDataExpression((HistogramExpression) abstractModelElement);
    else return false;
  }

  /**
   * Defaults to true, so a new histogram shows the PDF while the CDF and mean flags start off.
   */
  @Section(SectionName.GENERAL_SECTION)
  @Clone
  @Label(LabelsRepo.SHOW_PDF)
  @Widget(WidgetType.CHECKBOX)
  @Property(value = "Histogram Show PDF Type")
  private boolean showPDF = true;

  @LeftAdjacent("Histogram Show PDF Type")
  @Section(SectionName.GENERAL_SECTION)
  @Clone
  @Label(LabelsRepo.SHOW_CDF)
  @Widget(WidgetType.CHECKBOX)
  @Property(value = "Histogram Show CDF Type")
  private boolean showCDF = false;

  @LeftAdjacent("Histogram Show CDF Type")
  @Section(SectionName.GENERAL_SECTION)
  @Clone
  @Label(LabelsRepo.SHOW_MEAN)
  @Widget(WidgetType.CHECKBOX)
  @Property(value = "Histogram Show Mean Type")
  private boolean showMean = false;

  /**
   * Built with this chart as its constructor argument, and never replaced because the field is
   * final. getBars exposes it through IBars.
   */
  @ComplexProperty
  private final Bars bars = new Bars(this);

  @Clone
  @Generate(generationPropertyNames = "Histogram Data Expression Added")
  private final List<HistogramExpression> histogramDataExpressions = new ArrayList<>();
}
