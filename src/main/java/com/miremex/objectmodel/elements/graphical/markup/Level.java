/*
 * Aggregates level elements at a height z, with a visibility mode that defaults to
 * DIM_NON_CURRENT. A child is accepted only when ModelUtilities.isLevelElement approves it, and
 * cloning copies no child relations. A level is never excluded from the build, always public and
 * never locked, whatever the inherited flags hold. The z and visibility setters fire property
 * changes under the names their @Property annotations use.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Map;

@SuppressWarnings("serial")
@EngineClasses(com.miremex.engine.markup.Level.class)
@Name(typeName = ModelElementType.LEVEL)
public class Level extends AbstractMarkupAggregator<AbstractLevelElement> implements MarkupAggregator
{
	public static final String ENGINE_SHAPE_CLASS_NAME = com.miremex.engine.markup.Level.class.getName();
	
	/**
	 * Starts at 0, the Java default for a double, until setZ is called.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Property("z")
	@Label(LabelsRepo.Z)
	private double z;

	/**
	 * The property name "LEVEL_VISIBILITY" is also the name the setter fires its change under.
	 */
	@Clone
	@Property("LEVEL_VISIBILITY")
	private LevelVisibilityEnum visibility = LevelVisibilityEnum.DIM_NON_CURRENT;

	public Level()	{ }

	public Level(String label)
	{
		super(label);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName()
	{
		return ENGINE_SHAPE_CLASS_NAME;
	}

	public double getZ()
	{
		return z;
	}

	public void setZ(double z)
	{

		// The old value is kept so that the change event can report both the previous and the new
		// height.
		double temp = this.z;
		this.z = z;
		firePropertyChange("z", temp, z);

	}

	/**
	 * The body is empty, so this hook copies no relations between a level's children during
	 * cloning.
	 */
	@Override
	protected void cloneChildRelations(AbstractModelElement me, Map<AbstractModelElement, AbstractModelElement> clonesTable)
	{
	}

	@Override
	protected boolean isAcceptedAsChild(AbstractModelElement child)
	{
		return ModelUtilities.isLevelElement(child);
	}

	@Override
	public boolean isExcludeFromBuild()
	{
		return false;
	}

	@Override
	public boolean isPublicFlag()
	{
		return true;
	}

	@Override
	public boolean isLock()
	{
		return false;
	}

	public LevelVisibilityEnum getVisibility()
	{
		return visibility;
	}

	public void setVisibility(LevelVisibilityEnum visibility)
	{
		LevelVisibilityEnum temp = this.visibility;
		this.visibility = visibility;
		firePropertyChange("LEVEL_VISIBILITY", temp, visibility);
	}
}
