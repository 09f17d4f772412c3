/*
 * Adds a Z string code to the X and Y codes of IXYCode.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IXYZCode extends IXYCode {
    String getZCode();

    void setZCode(String zCode);
}
