/*
 * Base for elements placed on a level, exposing that level as the "Level" property. getLevel finds
 * the level through ObjModelUtils.findLevel. When none is found and the enclosing container is an
 * ActiveObjectClass, it reports an error and falls back to that class's current level. setLevel
 * moves the element by making the level its parent, then fires "Level" with the level held before
 * the move.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.CustomStation;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.material.PositionOnConveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.TransferTable;
import com.miremex.objectmodel.elements.graphical.markup.material.TurnStation;
import com.miremex.objectmodel.elements.graphical.markup.material.Turntable;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailStopline;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.ParkingLot;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.shapes.Arc;
import com.miremex.objectmodel.elements.graphical.shapes.Oval;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.ErrorHandlingUtils;

public abstract class AbstractLevelElement extends AbstractAnimationLayerElement implements ILevelElement {
    public AbstractLevelElement(String name) {
        super(name);
    }

    public AbstractLevelElement() {
    }

    /**
     * The annotations put "Level" in the position and size section, move it to the general section
     * for the listed network, service and port classes, and drop it for the listed path, station
     * and point classes. The level combo is hidden by the GROUND_SHOW rule on "Level" or when the
     * parent is an experiment, and it is disabled by the LEVEL_ENABLED rule.
     */
    @Override
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION,
            customSection = @CustomSection(value = SectionName.GENERAL_SECTION,
                    classes = {ServiceWithLine.class, ServiceWithArea.class, Pathway.class, EscalatorGroup.class,
                            Network.class, ConveyorNetwork.class, Railyard.class, RoadNetwork.class,
                            NetworkPort.class}
            ),
            hideFor = {Path.class, Conveyor.class, RailTrack.class, Road.class, EmbeddedObjectPresentation.class,
                    ConveyorSpur.class, PositionOnConveyor.class, ConveyorSimpleStation.class, Attractor.class,
                    RailStopline.class, RoadStopline.class, BusStop.class, ParkingLot.class, TransferTable.class,
                    Turntable.class, TurnStation.class, CustomStation.class, GISPoint.class, OverheadCraneBridge.class
            }
    )
    @Widget(WidgetType.LEVEL_COMBO)
    @Label(LabelsRepo.GROUND)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(
                    classes = Pathway.class,
                    value = "Line Color"
            ),
            @CustomAdjacent(
                    classes = NetworkPort.class,
                    value = "PAIRED_PORT"
            ),
            @CustomAdjacent(
                    classes = {Arc.class, Oval.class},
                    value = "Circle"
            )
    })
    @Hide(ruleConditions = {@RuleCondition(propertyNames = "Level", rules = RuleEnum.GROUND_SHOW),
            @RuleCondition(rules = RuleEnum.PARENT_IS_EXPERIMENT)}
    )
    @Disable(ruleConditions = @RuleCondition(rules = RuleEnum.LEVEL_ENABLED))
    @Property(
            value = "Level",
            custom = true
    )
    public Level getLevel() {
        Level l = ObjModelUtils.findLevel(this);
        // When no level is found, only an ActiveObjectClass container gets a fallback; under any
        // other container the result stays null.
        if (l == null) {
            AbstractContainerElement parent = ModelUtilities.getContainer(this);
            if (parent instanceof ActiveObjectClass) {
                // The error is reported, but the method still returns the class's current level
                // instead of failing.
                ErrorHandlingUtils.error("AOC is a parent of LevelElement: " + getName());
                return ((ActiveObjectClass) parent).getCurrentLevel();
            }
        }
        return l;
    }

    /**
     * There is no check against null or against the current level, so setting the same level still
     * calls firePropertyChange with equal old and new values.
     */
    public void setLevel(Level level) {
        // The old level must be read before setParent, because afterwards getLevel would resolve
        // through the new parent.
        Level oldLevel = getLevel();
        setParent(level);
        firePropertyChange("Level", oldLevel, level);
    }
}
