/*
 * Adds a radius and a library controller to the conveyor node base. Both constructors call
 * initLibraryController after the superclass constructor, so the controller is set up whichever
 * constructor is used.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Property;

public abstract class AbstractControlledConveyorNode extends AbstractConveyorNode implements ILibraryControlledElement {
    @Clone
    @Property("Radius")
    private double radius = 1;

  @ComplexProperty
  private LibraryElementController libraryController;

    public AbstractControlledConveyorNode() {
        initLibraryController();
    }

    public AbstractControlledConveyorNode(String name) {
        super(name);
        initLibraryController();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        // Boxing the old value before assignment lets the "Radius" event carry, for example, 1.0
        // then 2.5.
        Double oldRadius = this.radius;
        this.radius = radius;
        firePropertyChange("Radius", oldRadius, this.radius);
    }

    @Deprecated
    @Override
    public void setLibraryController(LibraryElementController libraryController) {
        this.libraryController = libraryController;
    }

    @Override
    public LibraryElementController getLibraryController() {
        return libraryController;
    }

    @Override
    public String getInputGenericParameterName(){
        return "T";
    }

    @Override
    public AbstractControlledConveyorNode clone() {
      // super.clone makes the copy; cloneLibraryContoller is then applied to it, because the
      // controller field has no @Clone marker.
      AbstractControlledConveyorNode node = (AbstractControlledConveyorNode) super.clone();
      cloneLibraryContoller(node);
      return node;
    }
}
