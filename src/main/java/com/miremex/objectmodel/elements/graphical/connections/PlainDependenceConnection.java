/*
 * Defines a deprecated dependence connection that adds an integer polarity and a height to
 * AbstractDependenceConnection. createInstance builds it, wires it between two endpoints and tints
 * links that start at a Parameter or PlainVariable.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.util.IdGenerator;
import com.miremex.util.NotEngineClass;

import java.awt.Color;

@NotEngineClass
@Deprecated
@Name(internalTypeName = true)
public class PlainDependenceConnection extends AbstractDependenceConnection {

  /**
   * Polarity codes for the polarity field. setPolarity accepts any int and does not limit it to
   * these three.
   */
  public final static int POSITIVE = 1;
  public final static int NEGATIVE = -1;
  public final static int NEUTRAL = 0;

  @Clone
  private int polarity;

  @Property("Height")
  @Clone
  private double height;

  public PlainDependenceConnection() {
    this.polarity = NEUTRAL;
    this.height = 10;
    setShowLabel(false);
  }

  public int getPolarity() {
    return polarity;
  }

  public void setPolarity(int polarity) {
    // Changes the polarity without firing a property-change event, unlike setHeight.
    this.polarity = polarity;
  }

  public double getHeight() {
    return height;
  }

  public void setHeight(double height) {
    double oldHeight = this.height;
    this.height = height;
    firePropertyChange("Height", Double.valueOf(oldHeight), Double.valueOf(this.height));
  }



  public static PlainDependenceConnection createInstance(IConnectable source, IConnectable target) {
    PlainDependenceConnection pc = new PlainDependenceConnection();

    // A link leaving a Parameter or PlainVariable gets a light grey colour, passed as a packed RGB
    // int, and a height of zero.
    if ((source instanceof Parameter) || (source instanceof PlainVariable)) {
      pc.setColor(Color.LIGHT_GRAY.getRGB());
      pc.setHeight(0);
    }
    pc.setId(IdGenerator.getId());
    pc.setName(String.valueOf(pc.getId()));
    pc.setSource(source);
    // Both endpoints are dereferenced without a check, so source and target must not be null here.
    source.addOutgoingConnection(pc);
    pc.setTarget(target);
    target.addIncomingConnection(pc);
    return pc;
  }



  @Override
  public String toString() {
    return String.format("Plain Dependence: %s -> %s ", getSource(), getTarget());
  }

}
