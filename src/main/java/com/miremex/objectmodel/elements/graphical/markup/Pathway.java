/*
 * Models a pathway as a plain polyline of 3D points, with no curve segments derived from it.
 * setPointList first passes the incoming points to GeometryUtils.alignToFirstPoint. It then keeps
 * a PointList3D as given or copies any other list into a new one, and fires "pointlist changed"
 * with the old and new lists.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.GeometryUtils;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.PointList;

@EngineClasses(com.miremex.engine.markup.Pathway.class)
@Name(typeName = ModelElementType.PATHWAY)
public class Pathway extends AbstractLevelLineElement implements IPolylineModel {

    /**
     * getPointList returns this field itself, not a copy.
     */
    @Clone
    @Property("pointlist changed")
    protected PointList     pointList  = new PointList3D(new double[]{
            0, 0, 16,
            -13, -17, 12,
            30 , 40 , 39 ,
            21 , 20 , 58 ,
            90 , 40 , 90 ,
            20 , 90 , 60 ,
    });

    public Pathway() {
        super();
    }


    public Pathway( String name ) {
        super(name);
    }


    @Override
    public void setPointList( PointList pointList ) {
        // Throws before alignment or storing, so a null leaves the current points and fires no
        // event.
        if ( pointList == null ) {
            throw new IllegalArgumentException( "Points must not be null!" );
        }
        // Called with the argument before it is stored or copied; any value it returns is not
        // used.
        GeometryUtils.alignToFirstPoint(this, pointList);
        PointList oldPoints = this.pointList;
        if ( pointList instanceof PointList3D ){
            this.pointList = (PointList3D)pointList;
        }
        else {
            this.pointList = new PointList3D();
            this.pointList.addAll( pointList );
        }
        firePropertyChange("pointlist changed", oldPoints, this.pointList);
    }


    /**
     * Forwards to setPointList, so the null check, alignment and event apply in the same way.
     */
    public void setPointList3D( PointList3D pointList ) {
        setPointList( pointList );
    }


    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "Pathway";
    }


    @Override
    public PointList getPointList() {
        return pointList;
    }

}
