package com.miremex.objectmodel.commands;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ObjectModelElementNames;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Creates stoplines where roads meet a junction, either for every connected road or for one given
 * road. Execute builds the stoplines, gives them unique names, queues one create command per
 * stopline in an internal compound and runs it. Undo and redo replay that compound on the same
 * stopline instances.
 */
public class CreateStoplinesCommand implements ICommand
{
	private final CompoundCommand commandGroup = new CompoundCommand();
	private final Road road;
	private final RoadJunction junction;
	
	public CreateStoplinesCommand(RoadJunction junction)
	{
		this.junction=junction;
		road=null;
	}
	
	public CreateStoplinesCommand(RoadJunction junction,Road road)
	{
		this.junction=junction;
		this.road=road;
	}
	@Override
	public void redo()
	{
		commandGroup.redo();
	}

	@Override
	public void undo()
	{
		commandGroup.undo();
	}
	
	@Override 
	public void execute()
	{
		Collection<Road> connections=road==null?junction.getConnections():Collections.singleton(road);
		List<RoadStopline> stoplines=new ArrayList<RoadStopline>();
		// The loop variable shadows the road field; the junction is always read through
		// this.junction.
		for(Road road:connections)
		{
			// A road whose source is this junction gets its stopline on the backward side;
			// otherwise it goes on the forward side.
			boolean isSource=road.getSource()==this.junction;
			int laneCount=RoadUtilities.getBackwardLanesCount(road);
			// no stopline on the backward side of a road without backward lanes
			if(!isSource||laneCount!=0)
			{
				RoadStopline stopline=ModelElementFactory.createElement(RoadStopline.class, road);
				stopline.setJunction(this.junction);
				stopline.setOnForwardSide(!isSource);
				stopline.setRightLane(0);
				// A road starting at the junction with 2 backward lanes gets lanes 0 to 2 on the
				// backward side. A road ending there with 3 forward lanes gets lanes 0 to 3 on the
				// forward side. A road starting there with 0 backward lanes is skipped.
				stopline.setLeftLane(isSource?laneCount:road.getForwardLanesCount());
				stopline.setOffset(RoadUtilities.getStopLineOffset(road, isSource));
				stoplines.add(stopline);
				commandGroup.addCommand(PropertyChangeCommandFactory.createCreateCommand(road,stopline));
			}
		}
		// Names are assigned to all new stoplines together, before any is added, so they are
		// unique against each other and the junction's parent container.
		ObjModelUtils.assignUniqueNames(stoplines,ObjectModelElementNames.stopline,ObjModelUtils.getParentContainer(this.junction));
		commandGroup.execute();
	}

	@Override
	public String getCommandName()
	{
		return "";
	}
	
	@Override
	public Set<Model> getModels()
	{	
		return ModelUtilities.getAMEModels(junction);
	}

}
