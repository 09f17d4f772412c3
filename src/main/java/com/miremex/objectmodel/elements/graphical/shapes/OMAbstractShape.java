/*
 * Base contract for shapes placed on a level, combining inspection-window, grouping, replication
 * and level-element behaviour with code-driven visibility and position. Click, visibility and x
 * and y code are held as strings, while replication code is an ICodeValue. The group can be read
 * but not set through this interface.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.IElementWithInspectionWindow;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IVisibleCode;
import com.miremex.objectmodel.elements.graphical.IXYCode;
import com.miremex.objectmodel.elements.graphical.controls.IReplicatable;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractLevelElement;

public interface OMAbstractShape extends IElementWithInspectionWindow, IGroupable, IVisibleCode, IXYCode, IReplicatable, OMAbstractLevelElement {

    OMGroup getGroup();

    String getOnClickCode();

    void setOnClickCode( String onClickCode );

    ICodeValue getReplicationCode();

    void setReplicationCode( final ICodeValue replicationCode );

    String getVisibleCode();

    void setVisibleCode( String visibleCode );

    String getXCode();

    void setXCode( String xCode );

    String getYCode();

    void setYCode( String yCode );
}
