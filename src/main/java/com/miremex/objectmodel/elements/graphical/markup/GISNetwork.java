/*
 * Network of GIS markup elements whose engine class name is the fully qualified name of the engine
 * GISNetwork class. It is valid only inside a GIS map: its tree parent is reported only when the
 * model parent is a GISMap.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractGISMarkup;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@SuppressWarnings("serial")
@EngineClasses(com.miremex.engine.markup.GISNetwork.class)
@Name(typeName = ModelElementType.GIS_NETWORK)
public class GISNetwork extends AbstractNetwork<AbstractGISMarkup>
{
	public static final String ENGINE_SHAPE_CLASS_NAME = com.miremex.engine.markup.GISNetwork.class.getName();
	
	public GISNetwork()
	{
	}

	public GISNetwork(String label)
	{
		super(label);
	}

	@Override
	public ITreeNode getTreeParent() 
	{
		AbstractModelElement parent = getParent();
		// Any other parent, null included, is logged to standard error and hidden from the tree by
		// returning null.
		if(!(parent instanceof GISMap))
		{
			System.err.println("Parent is invalid for "+this+" : "+parent);
			return null;
		}
		return parent;
	}

	@Override
	public String getEngineShapeClassName()
	{
		return ENGINE_SHAPE_CLASS_NAME;
	}
}
