/*
 * Engine constant providers that also supply an image name through getImageName.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;

public interface ISurfaceEnum extends EngineConstantProvider {

    String getImageName();
}
