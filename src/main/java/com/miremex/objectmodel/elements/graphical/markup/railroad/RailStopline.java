/*
 * A rail markup placed on a track at a configurable offset. It maps to the engine's
 * PositionOnTrack class and is driven by a library controller that both constructors create. Its
 * line color is fixed to black, and the color setters ignore their input. A clone keeps the
 * original's parent and goes through cloneLibraryContoller for its controller.
 */
package com.miremex.objectmodel.elements.graphical.markup.railroad;

import com.miremex.engine.markup.PositionOnTrack;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.IOffset;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ColorTools;
import com.miremex.util.EngineClasses;

@EngineClasses(PositionOnTrack.class)
@Name(typeName = ModelElementType.RAIL_STOPLINE)
public class RailStopline extends AbstractMarkup implements ILineColorable, IOffset, ILibraryControlledElement
{
	@Clone
	@Property("Offset")
	private double offset = 20;
	
	@ComplexProperty
	private LibraryElementController libraryController;
	
	public RailStopline()
	{
		super();
		initLibraryController();
	}

	public RailStopline(String name)
	{
		super(name);
		initLibraryController();
	}
	
	@CodeGenMethod
	@Override
	public String getEngineShapeClassName()
	{
		return "PositionOnTrack";
	}	
	
	@Override
	public double getOffset()
	{
		return offset;
	}

	@Override
	public void setOffset(double offset)
	{
		// The old value is kept before assignment so the event carries the previous and new
		// offsets; no range is enforced, so a negative value is stored as given.
		Double oldOffset = this.offset;
		this.offset = offset;
		firePropertyChange("Offset", oldOffset, this.offset);
	}

	@Override
	public Integer getLineColor()
	{
		return ColorTools.BLACK;
	}

	/**
	 * Ignored, as is setLineColorCode; getLineColor always returns black and getLineColorCode
	 * returns null.
	 */
	@Override
	public void setLineColor(Integer lineColor)
	{
	}

	@Override
	public String getLineColorCode()
	{
		return null;
	}

	@Override
	public void setLineColorCode(String lineColorCode)
	{
	}

	@Override
	public String getFullLibraryClassName()
	{
		return "com.miremex.libraries.modules.markup_descriptors.RailStopLineDescriptor";
	}

	@Override
	public LibraryElementController getLibraryController()
	{
		return libraryController;
	}

	@Override
	public void setLibraryController(LibraryElementController libraryController)
	{
		this.libraryController = libraryController;		
	}

	@Override
	public String getInputGenericParameterName()
	{
		return null;
	}
	
	@Override
	public RailStopline clone()
	{
		RailStopline line = (RailStopline) super.clone();
		// The copy is attached to this stopline's parent before cloneLibraryContoller handles the
		// controller.
		line.setParent(getParent());
		cloneLibraryContoller(line);
		return line;
	}		
}
