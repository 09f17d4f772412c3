package com.miremex.dxf;

/**
 * Stand-in for the IDE's CAD renderer registry (the DXF plug-in is not in this tree): gives the
 * renderer for a drawing file.
 */
public class RendererRegistry {

	/** Never null; a file that can't be read gives a renderer that is not valid. */
	public static Renderer getRendererForFile(String fileName) {
		return new Renderer(fileName);
	}
}
