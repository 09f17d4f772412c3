/*
 * A rail markup for a track switch, mapped to the engine's RailwaySwitch. It holds a switch type
 * and, for some types, a chosen switching track. It stores no track links itself: connections are
 * found on demand by scanning all rail tracks of the enclosing active object class and keeping
 * those whose source or target is this switch, compared by identity. Line and fill colors come
 * from engine default colors, and their setters ignore input.
 */
package com.miremex.objectmodel.elements.graphical.markup.railroad;

import com.miremex.engine.markup.RailwaySwitch;
import com.miremex.engine.presentation.UtilitiesColor;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.IFillableStatic;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ColorTools;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@EngineClasses(RailwaySwitch.class)
@Name(typeName = ModelElementType.RAILROAD_SWITCH)
public class RailroadSwitch extends AbstractMarkup implements IFillableStatic, ILineColorable, IConnectable, IRailElement
{
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.RAILSWITCH_TYPE_COMBO)
	@Label(LabelsRepo.RAILSWITCH_TYPE)
	@Property("RAILSWITCH_TYPE")
	private RailwaySwitchType type = RailwaySwitchType.ALL_TO_ALL;

	/**
	 * Hidden in the editor while the type is all-to-all or double-slip, so with the three
	 * RailwaySwitchType values it shows only for single-slip; changing the type does not clear it.
	 */
	@Clone
	@OneElementSelection
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.RAILSWITCH_SWITCHING_TRACK_CHOOSER)
	@TopAdjacent("RAILSWITCH_TYPE")
	@Hide(conditions = @Condition(propertyName = "RAILSWITCH_TYPE", values = {HideDisableValue.RAILSWITCH_TYPE_ALL_TO_ALL, HideDisableValue.RAILSWITCH_TYPE_DOUBLE_SLIP}))
	@Label(LabelsRepo.RAILSWITCH_SWITCHING_TRACK)
	@Property("RAILSWITCH_SWITCHING_TRACK")	
	private RailTrack switchingTrack;
	
	@Clone
	private float rotation;

	public RailroadSwitch()
	{
	}

	public RailroadSwitch(String name)
	{
		super(name);
	}

	@CodeGenMethod
	@Override
	public String getEngineShapeClassName()
	{
		return "RailwaySwitch";
	}
		
	public Collection<RailTrack> getConnections(Predicate<? super RailTrack> filter)
	{
		// With no enclosing active object class, for example a switch not yet placed in one, the
		// result is an empty immutable list rather than null.
		ActiveObjectClass parentAoc = ModelUtilities.getParentAoc(this);
		if(parentAoc == null)
		{
			return Collections.emptyList();
		}
		return parentAoc.getRailTracksStream().filter(filter).collect(Collectors.toList());
	}
	
	public Collection<RailTrack> getConnections()
	{
		// A track whose source and target are both this switch is counted once here, but it
		// appears in both the incoming and the outgoing results.
		return getConnections(t -> t.getSource() == this || t.getTarget() == this);
	}

	@Override
	public Collection<IConnection> getIncomingConnections()
	{
		// The double cast reuses the filtered RailTrack list under the IConnection element type
		// without copying it.
		return (Collection<IConnection>) (Collection<?>) getConnections(t -> t.getTarget() == this);
	}

	@Override
	public Collection<IConnection> getOutgoingConnections()
	{
		return (Collection<IConnection>) (Collection<?>) getConnections(t -> t.getSource() == this);
	}

	@Override
	public Integer getLineColor()
	{
		// Read from the engine's default switch-path color on each call; setLineColor and
		// setLineColorCode do nothing.
		return ColorTools.getIntegerArgb(UtilitiesColor.markupDefaultSwitchPath);
	}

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
	public Integer getFillColor()
	{
		return ColorTools.getIntegerArgb(UtilitiesColor.markupDefaultSwitch);
	}

	@Override
	public void setFillColor(Integer fillColor)
	{
	}
	
	public RailwaySwitchType getType()
	{
		return type;
	}

	public void setType(RailwaySwitchType type)
	{
		RailwaySwitchType oldType = this.type;
		this.type = type;
		firePropertyChange("RAILSWITCH_TYPE", oldType, this.type);
	}
	
	public RailTrack getSwitchingTrack()
	{
		return switchingTrack;
	}
	
	/**
	 * Stores the track as given, null included, and fires "RAILSWITCH_SWITCHING_TRACK" with the
	 * old and new tracks.
	 */
	public void setSwitchingTrack(RailTrack switchingTrack)
	{
		RailTrack oldSwitchingTrack = this.switchingTrack;
		this.switchingTrack = switchingTrack;
		firePropertyChange("RAILSWITCH_SWITCHING_TRACK", oldSwitchingTrack, this.switchingTrack);
	}
}
