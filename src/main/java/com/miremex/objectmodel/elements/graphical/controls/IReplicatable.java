/*
 * Getter and setter for a control's replication code, held as an ICodeValue.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.objectmodel.elements.ICodeValue;

public interface IReplicatable {

    ICodeValue getReplicationCode();

    void setReplicationCode(ICodeValue replicationCode);
}
