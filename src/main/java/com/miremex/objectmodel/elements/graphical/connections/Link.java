/*
 * Models a drawn connection between two IConnectable endpoints, together with its drawing
 * attributes: a direction point, height, a polarity mark and its position, colour, line width and
 * a delay flag. Each setter stores the new value and then fires a property-change event whose name
 * repeats the field's @Property string, so the annotation text and the event name must stay
 * identical for listeners and the property sheet to match. createInstance is the wiring entry
 * point: it assigns an id, a name and a label, and registers the link with each endpoint that is
 * not null. The displayed name is not read from a field but rebuilt from the endpoint names on
 * every call.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneClassSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.IdGenerator;
import com.miremex.util.NotEngineClass;

import org.eclipse.draw2d.geometry.Point;

@NotEngineClass
@Name(typeName = ModelElementType.LINK)
public class Link extends AbstractGraphicalElement implements IConnection {
  /**
   * Either endpoint may be null. setSource only stores the reference and fires the event; adding
   * the link to the endpoint's connection list is up to the caller, as createInstance does.
   */
  @Property("Connection Source")
  private IConnectable source;
  
  @Property("Connection Target")
  private IConnectable target;
  
  /**
   * Held as a single Point. setDirection keeps the caller's instance, while getDirection hands out
   * a copy.
   */
  @Clone
  @Property("pointlist changed")
  private Point direction;
  
  @Clone
  @Property("Height")
  private double height;
  
  @Property("Polarity Position")
  @Clone
  private float polarityPosition;
  
  @Property("Polarity")
  @Label(LabelsRepo.POLARITY)
  @Widget(value = WidgetType.POLARITY_RADIO_BUTTON)
  @Section(SectionName.GENERAL_SECTION)
  @Clone
  private Character polarity;
  
  @Property("Color")
  @Label(LabelsRepo.COLOR)
  @Widget(value = WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("Polarity")
  @Clone
  protected Integer color;
  
  /**
   * setLineWidth rejects negative widths, so zero is the smallest value accepted.
   */
  @Property("Line Width")
  @OneClassSelection
  @Label(LabelsRepo.LINE_WIDTH)
  @Widget(value = WidgetType.LINK_WIDTH_CHOOSER)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("Color")
  @Clone
  private int lineWidth;
  
  @Property("Delay Sign")
  @Label(LabelsRepo.DELAY)
  @Widget(value = WidgetType.CHECKBOX)
  @Section(SectionName.GENERAL_SECTION)
  @TopAdjacent("Line Width")
  @Clone
  private boolean delay;
  
  /**
   * Colour and polarity start as null, and their getters return that null unchanged, so callers
   * must handle the unset case; the label starts hidden.
   */
  public Link() {
    this.direction = new Point(100, 0);
    this.height = 20;
    this.lineWidth = 1;
    this.color = null;
    this.polarity = null;
    this.polarityPosition = 0.95f;
    setShowLabel(false);
  }
  
  public Link(final String name) {
    // Runs the no-argument constructor first so that all defaults are in place before the name is
    // set.
    this();
    setName(name);
  }
  
  /**
   * Creates new Link element from connectable objects
   */
  public static Link createInstance(final IConnectable source, final IConnectable target) {
    // The id comes from IdGenerator and its string form becomes the stored name; a Label element
    // bound to this link is attached before any wiring.
    Link link = new Link();
    link.setId(IdGenerator.getId());
    link.setName(String.valueOf(link.getId()));
    link.setLabel(new com.miremex.objectmodel.elements.graphical.Label(link));
    // Each end is wired both ways: the link records the endpoint, and the endpoint records the
    // link as outgoing or incoming. A null end is skipped, which leaves a half-connected link.
    if (source != null) {
      link.setSource(source);
      source.addOutgoingConnection(link);
    }
    if (target != null) {
      link.setTarget(target);
      target.addIncomingConnection(link);
    }
    return link;
  }
  
  public double getHeight() {
    return this.height;
  }
  
  public void setHeight(final double height) {
    double oldHeight = this.height;
    this.height = height;
    this.firePropertyChange("Height", Double.valueOf(oldHeight), Double.valueOf(this.height));
  }
  
  public int getLineWidth() {
    return this.lineWidth;
  }
  
  public void setLineWidth(final int lineWidth) {
    // Only negative widths are refused, and the check runs before any state changes, so a rejected
    // call keeps the old width and fires no event.
    if (lineWidth < 0)
      {
        throw new IllegalArgumentException(("Incorrect line width: " + Integer.valueOf(lineWidth)));
      }
    int oldValue = this.lineWidth;
    this.lineWidth = lineWidth;
    this.firePropertyChange("Line Width", Integer.valueOf(oldValue), Integer.valueOf(lineWidth));
  }
  
  public Integer getColor() {
    return this.color;
  }
  
  public void setColor(final Integer color) {
    Integer prev = this.color;
    this.color = color;
    this.firePropertyChange("Color", prev, this.color);
  }
  
  public boolean isDelay() {
    return this.delay;
  }
  
  public void setDelay(final boolean delay) {
    // The previous flag is boxed before the field is overwritten, so the event carries the true
    // old state.
    Boolean prev = this.delay;
    this.delay = delay;
    this.firePropertyChange("Delay Sign", prev, Boolean.valueOf(this.delay));
  }
  
  public Character getPolarity() {
    return this.polarity;
  }
  
  public void setPolarity(final Character polarity) {
    Character prev = this.polarity;
    this.polarity = polarity;
    this.firePropertyChange("Polarity", prev, this.polarity);
  }
  
  public float getPolarityPosition() {
    return this.polarityPosition;
  }
  
  public void setPolarityPosition(final float polarityPosition) {
    Float prev = this.polarityPosition;
    this.polarityPosition = polarityPosition;
    this.firePropertyChange("Polarity Position", prev, Float.valueOf(this.polarityPosition));
  }
  
  @Override
  public IConnectable getSource() {
    return this.source;
  }
  
  @Override
  public IConnectable getTarget() {
    return this.target;
  }
  
  @Override
  public void setSource(final IConnectable source) {
    // The old endpoint is captured before it is overwritten so listeners receive both values; the
    // previous endpoint's connection lists are not touched here.
    IConnectable result = this.source;
    this.source = source;
    this.firePropertyChange("Connection Source", result, this.source);
  }
  
  @Override
  public void setTarget(final IConnectable target) {
    IConnectable result = this.target;
    this.target = target;
    this.firePropertyChange("Connection Target", result, this.target);
  }
  
  public Point getDirection() {
    // Returns a fresh Point, so changing the returned object does not alter the stored direction.
    return new Point(this.direction.x, this.direction.y);
  }
  
  public void setDirection(final Point points) {
    // Null is refused before any change. The given Point is stored as is, so if the caller later
    // mutates it, this link's direction changes without an event.
    if (points == null) {
        throw new IllegalArgumentException("Points must not be null!");
    }
    Point oldPoints = this.direction;
    this.direction = points;
    this.firePropertyChange("pointlist changed", oldPoints, points); 
  }

  
  @Override
  public ITreeNode[] getTreeChildren() {
    // A link is a leaf in the tree and reports null rather than an empty array.
    return null;
  }
  
  @Override
  public ITreeNode getTreeParent() {
    // Requires a parent that is an ActiveObjectClass; the link is then placed under that class's
    // links group.
    return ((ActiveObjectClass)this.getParent()).getLinksGroup();
  }
  
  /**
   * The public flag does not apply to links: setting it has no effect, and isPublicFlag always
   * reports false.
   */
  @Override
  public void setPublicFlag(final boolean publicFlag) {
  }
  
  @Override
  public boolean isPublicFlag() {
    return false;
  }
  
  @Override
  public String getName() {
    // Builds "source - target" from the endpoint names. For example, endpoints named A and B give
    // "A - B", a source A alone gives "A - ", and no endpoints give an empty string. Each endpoint
    // must be an AbstractModelElement for the cast to succeed.
    StringBuffer result = new StringBuffer();
    if ((this.getSource() != null)) {
      result.append(((AbstractModelElement) this.getSource()).getName());
    }
    if (((this.getSource() != null) || (this.getTarget() != null))) {
      result.append(" - ");
    }
    if ((this.getTarget() != null)) {
      result.append(((AbstractModelElement) this.getTarget()).getName());
    }
    return result.toString();
  }
}
