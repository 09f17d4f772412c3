package com.miremex.dxf;

import java.util.Collection;

/**
 * Stand-in for the IDE's CAD drawing renderer type (the DXF plug-in is not in this tree): what the
 * object model asks of a drawing file.
 */
public interface CADRenderer {

	/** True when the file was read as a drawing. */
	boolean isValid();

	/** The drawing's layer names, in file order. */
	Collection<?> getLayerNames();
}
