/*
 * Describes a drawn link from a source IConnectable to a target IConnectable. It carries colour, a
 * delay flag, a direction point, height, line width and a polarity marker (type, custom character
 * and float position).
 */
package com.miremex.objectmodel.elements.graphical.connections;

import com.miremex.codegen.NotEngineClass;
import org.eclipse.draw2d.geometry.Point;
import com.miremex.objectmodel.elements.graphical.OMAbstractGraphicalElement;

public interface OMLink extends NotEngineClass, OMAbstractGraphicalElement, IConnection{
 
    Integer getColor();    
    void setColor(Integer color);

    boolean isDelay();
    void setDelay(boolean isDelay);

    Point getDirection();
    void setDirection(Point location);
    
    double getHeight();
    void setHeight(double height);

    double getLineWidth();
    void setLineWidth(double lineWidth);
    
    /**
     * PolarityTypeEnum.getTypeByChar maps such a character back to a type, giving CUSTOM for any
     * non-blank character outside the four predefined ones.
     */
    Character getPolarityCustomChar();
    void setPolarityCustomChar(Character polarityCustomChar);
    
    PolarityTypeEnum getPolarityType();
    void setPolarityType(PolarityTypeEnum polarityType);


    float getPolarityPosition();

    void setPolarityPosition(float polarityPosition);
    
    IConnectable getSource();
    void setSource(IConnectable source);
    
    IConnectable getTarget();
    void setTarget(IConnectable target);
}
