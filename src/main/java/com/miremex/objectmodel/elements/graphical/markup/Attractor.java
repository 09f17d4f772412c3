/*
 * Point markup with an orientation angle, tied to an engine class by @EngineClasses and reporting
 * "Attractor" as its engine shape class name. Rotation is normalized when assigned and announced
 * through a property change. No code form of the rotation is kept: its getter returns null and its
 * setter ignores the argument. In the model tree an attractor is a leaf whose parent is its
 * model-element parent, and clones keep that same parent.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

@SuppressWarnings("serial")
@EngineClasses(com.miremex.engine.markup.Attractor.class)
@Name(typeName = ModelElementType.ATTRACTOR)
public class Attractor extends AbstractMarkup implements IRotatable, IMarkupElement
{
	@Clone
	@Property("Rotation")
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Label(LabelsRepo.ORIENTATION)
	@Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
	@TopAdjacent("y")
	private float rotation = 0;
	
	public Attractor()	{ }

	public Attractor(String label)
	{
		super(label);
	}

	@Override
	public ITreeNode getTreeParent() 
	{
		AbstractModelElement parent = getParent();
		return parent;
	}

	@Override
	public float getRotation()
	{
		return rotation;
	}
	
	@Override
	public String getRotationCode()
	{
		return null;
	}

	@Override
	public void setRotation(float rotationIn)
	{
		float rotationOld = rotation;
		// The stored angle goes through MathTools.normalizeAngle, but the event below reports
		// rotationIn as given, so listeners may see a value that differs from getRotation().
		rotation = MathTools.normalizeAngle(rotationIn);
		firePropertyChange("Rotation", rotationOld, rotationIn);
	}

	@Override
	public void setRotationCode(String code) {}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName()
	{
		return "Attractor";
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
    
	@Override
	public Attractor clone()
	{
		Attractor attractorClone = (Attractor) super.clone();
		// The clone is attached to this attractor's parent, so a copied attractor stays under the
		// same owner.
		attractorClone.setParent(getParent());
		return attractorClone;
	}

	@Override
	public ITreeNode[] getTreeChildren()
	{
		// Returns null rather than an empty array, so tree code that calls this must handle null.
		return null;
	}
}
