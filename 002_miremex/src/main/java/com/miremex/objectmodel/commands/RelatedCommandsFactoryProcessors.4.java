package com.miremex.objectmodel.commands;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.OMAbstractContainerElement;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.geometry.GDimension;
import com.miremex.objectmodel.elements.geometry.GPoint;
import com.miremex.objectmodel.elements.geometry.GPointList;
import com.miremex.objectmodel.elements.geometry.GPrecisionPoint;
import com.miremex.objectmodel.elements.geometry.OMPointList;
import com.miremex.objectmodel.elements.graphical.AgentInitialLocationEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionOptionValue;
import com.miremex.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.miremex.objectmodel.elements.graphical.OMAbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.OMContainerLink;
import com.miremex.objectmodel.elements.graphical.OMCustomDistribution;
import com.miremex.objectmodel.elements.graphical.OMCustomDistributionOptionValue;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.controls.NavigationTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.OMListBox;
import com.miremex.objectmodel.elements.graphical.controls.OMProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.OMSlider;
import com.miremex.objectmodel.elements.graphical.controls.OMWindow3D;
import com.miremex.objectmodel.elements.graphical.event.OMRecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.OMPolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.OMWall;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.OMServiceWithLine;
import com.miremex.objectmodel.elements.graphical.shapes.OMObject3D;
import com.miremex.objectmodel.elements.graphical.shapes.lines.OMCurve;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.OMCustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.OMStockVariable;
import com.miremex.objectmodel.elements.options.OMOption;
import com.miremex.objectmodel.elements.options.OMOptionsList;
import com.miremex.objectmodel.elements.references.OMClassReference;
import com.miremex.objectmodel.elements.references.OMResourceReference;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.ui.ElementNames;
import com.miremex.util.FileUtils;
import com.miremex.util.SDUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Holds one processor per watched property or deletion. When that change happens, each processor
 * adds the follow-up commands that keep related properties consistent to the given collection.
 */
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList {
   private volatile static int[] cachedIndices = null;

   public final RelationsProcessor OMWall_POLYLINE_CLOSED_PROP = new TypedRelationsProcessor("Polyline closed") {
      // polyline closed: when the value is true, move the points next to the joint apart from each other
      public void applyPolylineClosed(OMWall wall, Object value, Collection<ICommand> commandColl) {
         Boolean b = (Boolean)value;
         if (b) {
            OMPointList newPL = wall.getPointList().getCopy();

            GPrecisionPoint start = new GPrecisionPoint(), end = new GPrecisionPoint();
            int lastPointNum = newPL.size();
            newPL.get(start, lastPointNum - 3);
            newPL.get(end, 0);

            // new endPoints
            GPrecisionPoint p1 = new GPrecisionPoint(start);
            GPrecisionPoint p2 = new GPrecisionPoint(end);

            // The offset is the vector from start to end scaled to a length of 25. Example: start
            // (0,0) and end (100,0) give a length of 100, an offset of (25,0), p1 = (25,0) and p2
            // = (75,0).
            GDimension diff = end.getDifference(start);
            double len = start.getDistance(end);
            // When the two points coincide the length is zero, so the offset stays zero and no
            // division by zero occurs.
            if (len > 0) {
               diff.scale(25 / len);
            }
            p1.translate(diff);

            // p2 moves the same 25 units in the opposite direction, from end back toward start.
            diff.negate();
            p2.translate(diff);

            newPL.setPoint(p1, (lastPointNum - 1));
            newPL.setPoint(p2, 1);

            // create command
            CommandUtils.createCommandWithCheck(commandColl, wall, "pointlist changed", newPL);
         }
      }

      @Override
      public void process(Object object, Object value, Collection commandColl) {
         applyPolylineClosed((OMWall)object, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMCurve_CONTROL_POINTS_PROP = new TypedRelationsProcessor("Conrol Points") {
      public void applyControlPoints(OMCurve curve, Object value, Collection<ICommand> commandColl) {
         GPointList pl = (GPointList)curve.getPointList();
         GPointList npl = null;

         GPoint pt = new GPoint();
         // Turning control points off keeps only the points at indices 0, 3, 6 and so on, dropping
         // the two points that follow each kept one. Example: 7 points keep indices 0, 3 and 6,
         // giving 3 points.
         if (!(Boolean)value) {
            npl = new GPointList(pl.size() / 3);
            for (int i = 0; i < pl.size(); ++i) {
               if (i % 3 == 0) {
                  pl.getPoint(pt, i);
                  npl.addPoint(pt);
               }
            }
         }
         else {
            // Turning them on builds the control-point list from the current points, and whether
            // the curve is closed is passed along.
            npl = (GPointList)ModelUtilities.toControlPointList(pl, curve.isClosed());
         }

         CommandUtils.createCommandWithCheck(commandColl, curve, "pointlist changed", npl);
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyControlPoints((OMCurve)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMListBox_LINK_TO_PROP = new TypedRelationsProcessor("Link To") {
      public void clearMultipleSelection(OMListBox elem, Object value, Collection<ICommand> commandColl) {
         // Linking the list box forces Multiple Selection off. Unlinking leaves it as it is.
         if ((Boolean)value) {
            CommandUtils.createCommandWithCheck(commandColl, elem, "Multiple Selection", false);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         clearMultipleSelection((OMListBox)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMActiveObjectClass_SPACE_TYPE_PROP = new TypedRelationsProcessor("Space Type") {
      public void applySpaceType(OMActiveObjectClass elem, Object value, Collection<ICommand> commandColl) {
         SpaceTypeEnum val = (SpaceTypeEnum)value;
         LayoutTypeEnum lt = elem.getEnvironmentProperties().getLayoutType();
         // In discrete space the RING and SPRING_MASS layouts fall back to USER_DEF. Any other
         // layout is written back unchanged.
         if (val == SpaceTypeEnum.DISCRETE && (lt == LayoutTypeEnum.RING || lt == LayoutTypeEnum.SPRING_MASS)) {
            lt = LayoutTypeEnum.USER_DEF;
         }
         CommandUtils.createCommandWithCheck(commandColl, elem, "Layout Type", lt);

         NetworkTypeEnum nt = elem.getEnvironmentProperties().getNetworkType();
         // In discrete space a DISTANCE_BASED network falls back to USER_DEF. Other network types
         // are kept.
         if (val == SpaceTypeEnum.DISCRETE && nt == NetworkTypeEnum.DISTANCE_BASED) {
            nt = NetworkTypeEnum.USER_DEF;
         }
         CommandUtils.createCommandWithCheck(commandColl, elem, "Network Type", nt);

         // Every space type except GIS resets embedded objects that start at a named location to
         // the default initial location type.
         if (val != SpaceTypeEnum.GIS) {
            List<OMEmbeddedObject> eos = elem.getEmbeddedObjects();
            for (OMEmbeddedObject it : eos) {
               if (it.getInitialLocationType() == AgentInitialLocationEnum.LOCATION_NAME) {
                  CommandUtils.createCommandWithCheck(commandColl,
                        it,
                        "Agent Initial Location Type",
                        ModelDefaultValues.DEFAULT_EO_INITIAL_LOCATION_TYPE);
               }
            }
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applySpaceType((OMActiveObjectClass)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMCustomDistribution_OPTIONS_LIST_PROP = new TypedRelationsProcessor(
         "Options List") {
      public void applyOptionsList(OMCustomDistribution cd, Object value, Collection<ICommand> commandColl) {
         OMOptionsList list = (OMOptionsList)value;
         // A null options list leaves the existing option values untouched. Otherwise every option
         // starts over with value 0.0, in list order.
         if (list != null) {
            List<OMCustomDistributionOptionValue> optionValues = new ArrayList<OMCustomDistributionOptionValue>();
            List<OMOption> options = list.getOptions();
            for (OMOption opt : options) {
               optionValues.add(new CustomDistributionOptionValue(opt, 0.0));
            }

            CommandUtils.createCommandWithCheck(commandColl,
                  cd,
                  "Custom Distribution Option Values",
                  optionValues);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyOptionsList((OMCustomDistribution)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMCustomDistribution_CUSTOM_DISTRIBUTION_TYPE_PROP = new TypedRelationsProcessor(
         "Custom Distribution Type") {
      public void applyDistributionType(OMCustomDistribution cd, Object value, Collection<ICommand> commandColl) {
         CustomDistributionTypeEnum val = (CustomDistributionTypeEnum)value;

         // Nothing happens unless the type really changes. A continuous distribution can't keep
         // the OPTIONS definition and a discrete one can't keep RANGES, so both of those switch to
         // FREQUENCY_TABLE.
         if (cd.getType() != val &&
               ((val == CustomDistributionTypeEnum.CONTINUOUS &&
                     cd.getDefinitionType() == CustomDistributionDefinitionTypeEnum.OPTIONS) ||
               (val == CustomDistributionTypeEnum.DISCRETE &&
                     cd.getDefinitionType() == CustomDistributionDefinitionTypeEnum.RANGES))) {
            CommandUtils.createCommandWithCheck(commandColl,
                  cd,
                  "Custom Distribution Definition Type",
                  CustomDistributionDefinitionTypeEnum.FREQUENCY_TABLE);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyDistributionType((OMCustomDistribution)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMServiceWithLine_WAITING_AREA_ENABLED_PROP = new TypedRelationsProcessor(
         "Waiting Are Enabled") {
      public void applyWaitingAreaEnabled(OMServiceWithLine serviceWithLine,
                                          Object value,
                                          Collection<ICommand> commandColl) {
         Boolean val = (Boolean)value;
         // Disabling the waiting area does nothing here. Enabling it places the area left of the
         // leftmost other animation element and names it with a free name from the parent
         // container.
         double minX = Double.MAX_VALUE;
         double minY = Double.MAX_VALUE;
         // The negative margin shifts the area 90 units to the left of the smallest x. Example:
         // elements at x 200 and 150 give x = 150 - 90 = 60.
         double MARGIN = -90;
         if (val) {
            OMPolygonNode waitingArea = serviceWithLine.getWaitingArea();
            String name = ObjModelUtils.getParentContainer(serviceWithLine).getFreeElementName(ElementNames.WAITING_AREA);
            if (!serviceWithLine.getAnimationLayerElements().isEmpty()) {
               for (OMAbstractGraphicalElement element : serviceWithLine.getAnimationLayerElements()) {
                  // The waiting area itself is skipped so that its old position does not pull the
                  // minimum.
                  if (element != waitingArea) {
                     if (element.getX() < minX) {
                        minX = element.getX();
                     }
                     if (element.getY() < minY) {
                        minY = element.getY();
                     }
                  }
               }
            }
            else {
               // With no animation elements, adding 90 here cancels the margin added below, so the
               // area lands exactly at the service's own x and y.
               minX = serviceWithLine.getX() - MARGIN;
               minY = serviceWithLine.getY();
            }

            CommandUtils.createCommandWithCheck(commandColl, waitingArea, "x", minX + MARGIN);
            CommandUtils.createCommandWithCheck(commandColl, waitingArea, "y", minY);
            CommandUtils.createCommandWithCheck(commandColl, waitingArea, "Name", name);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyWaitingAreaEnabled((OMServiceWithLine)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMActiveObjectClass_NAME_PROP = new TypedRelationsProcessor("Name") {
      public void applyName(OMActiveObjectClass element, Object value, Collection<ICommand> commandColl) {
         Set<OMActiveObjectClass> dependentElements = new HashSet<OMActiveObjectClass>();
         // Only classes found as callees are searched for container links to this class.
         DependenciesUtils.findCallees(element, dependentElements);

         String sVal = (String)value;
         // Link names use the class name with its first character lowercased, for example
         // "Customer" becomes "customer".
         sVal = sVal.substring(0, 1).toLowerCase() + sVal.substring(1);

         for (OMActiveObjectClass ao : dependentElements) {
            for (OMContainerLink ecl : ao.getContainerLinks()) {
               OMClassReference aocRef = ecl.getAocReference();
               // Only resolved references that point to this very class get renamed. Links to
               // other classes are left alone.
               if (aocRef != null && aocRef.isResolved()) {
                  if (aocRef.getElement() == element) {
                     CommandUtils.createCommandWithCheck(commandColl, ecl, "Name", sVal);
                  }
               }
            }
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyName((OMActiveObjectClass)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMStockVariable_EQUATION_STYLE_PROP = new TypedRelationsProcessor(
         "Equation Style") {
      public void applyEquationStyle(OMStockVariable stockVariable,
                                     Object value,
                                     Collection<ICommand> commandColl) {
         EquationStyleEnum val = (EquationStyleEnum)value;

         // Only switching to the custom style rewrites expressions. Every other style returns
         // without commands.
         if (!EquationStyleEnum.custom.equals(val)) {
            return;
         }

         String expression = SDUtils.getClassicCaseExpression(stockVariable);

         if (stockVariable.isArray()) {
            List<OMCustomExpression> customExpressions = stockVariable.getCustomExpressions();
            for (OMCustomExpression it : customExpressions) {
               // Empty item expressions stay empty. Only non-empty ones are replaced by the
               // classic-case expression.
               if (!it.getExpression().equals("")) {
                  CommandUtils.createCommandWithCheck(commandColl,
                        it,
                        "Item Expression",
                        expression);
               }
            }
         }
         else {
            if (!stockVariable.getExpression().equals("")) {
               CommandUtils.createCommandWithCheck(commandColl,
                     stockVariable,
                     "Expression",
                     expression);
            }
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyEquationStyle((OMStockVariable)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMObject3D_FILE_NAME_PROP = new TypedRelationsProcessor("File Name") {
      public void applyFileName(OMObject3D object3D, Object value, Collection<ICommand> commandColl) {
         OMResourceReference resourceReference = (OMResourceReference)value;

         // The color table is set only when the file yields one. The animation poses below are
         // always written, even as an empty list.
         Optional<?> colorTableValueOpt = FileUtils.readObject3DColorMappings(resourceReference);
         if (colorTableValueOpt.isPresent()) {
            CommandUtils.createCommandWithCheck(commandColl,
                  object3D,
                  "3D Object Color Table",
                  colorTableValueOpt.get());
         }

         List<String> animationPose = FileUtils.readObject3DAnimationPoses(resourceReference);
         CommandUtils.createCommandWithCheck(commandColl, object3D, "ANIMATION_POSES", animationPose);

         // "idle" is kept if the file has it or has no poses at all. Otherwise the first pose is
         // chosen. Example: ["walk","run"] gives "walk", and ["run","idle"] gives "idle".
         Object newPoseValue = !animationPose.isEmpty() && !animationPose.contains("idle")
               ? animationPose.get(0)
               : "idle";
         CommandUtils.createCommandWithCheck(commandColl, object3D, "Animation pose", newPoseValue);
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyFileName((OMObject3D)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMEmbeddedObject_EXCLUDE_FROM_BUILD_PROP = new TypedRelationsProcessor(
         "Exclude From Build") {
      public void applyExcludeFromBuild(OMEmbeddedObject element,
                                        Object value,
                                        Collection<ICommand> commandColl) {
         // The flag is mirrored onto the presentation only when one exists.
         if (element.getPresentation() != null) {
            CommandUtils.createCommandWithCheck(commandColl,
                  element.getPresentation(),
                  "Exclude From Build",
                  value);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyExcludeFromBuild((OMEmbeddedObject)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMWindow3D_CAMERA_PROP = new TypedRelationsProcessor(
         "Camera") {
      public void applyCamera(OMWindow3D element, Object value, Collection<ICommand> commandColl) {
         // Clearing the camera also turns Follow Camera off.
         if (value == null) {
            CommandUtils.createCommandWithCheck(commandColl,
                  element,
                  "Follow Camera",
                  false);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyCamera((OMWindow3D)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMWindow3D_FOLLOW_CAMERA_PROP = new TypedRelationsProcessor(
         "Follow Camera") {
      public void applyFollowCamera(OMWindow3D element, Object value, Collection<ICommand> commandColl) {
         Boolean val = (Boolean)value;
         // Following a camera is incompatible with the full and limitedToZAboveZero navigation
         // types, so those switch to none. Other navigation types stay as they are.
         if (val &&
               (element.getNavigationType() == NavigationTypeEnum.full ||
                     element.getNavigationType() == NavigationTypeEnum.limitedToZAboveZero)) {
            CommandUtils.createCommandWithCheck(commandColl,
                  element,
                  "Navigation Type",
                  NavigationTypeEnum.none);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyFollowCamera((OMWindow3D)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMOptionsList_OPTIONS = new TypedRelationsProcessor(
         "Options") {
      public void applyOptions(OMOptionsList options, Object value, Collection<ICommand> commandColl) {
         List<OMOption> newOptions = (List<OMOption>)value;
         OMModel model = options.getModel();
         Collection<OMAbstractContainerElement> containers = model.getContainers();
         // Every container in the model is scanned, and only custom distributions that use this
         // exact options list are updated.
         for (OMAbstractContainerElement container : containers) {
            List<OMCustomDistribution> customDistributions = container.getCustomDistributions();
            for (OMCustomDistribution cd : customDistributions) {
               if (cd.getOptionsList() != options) {
                  continue;
               }

               // keep the values of options that are still present
               List<OMCustomDistributionOptionValue> newOptionValues = new ArrayList<OMCustomDistributionOptionValue>();
               for (OMOption o : newOptions) {
                  // Values are rebuilt in the new option order and matched by identity. Surviving
                  // options keep their value, new ones start at 0.0, and removed ones drop out.
                  // Example: old {A:0.3, B:0.7} with new options [B, C] gives [B:0.7, C:0.0].
                  OMCustomDistributionOptionValue newOptionValue = new CustomDistributionOptionValue(o, 0.0);
                  List<OMCustomDistributionOptionValue> currOptionValues = cd.getOptionValues();
                  for (OMCustomDistributionOptionValue currValue : currOptionValues) {
                     if (currValue.getOption() == o) {
                        newOptionValue.setValue(currValue.getValue());
                        break;
                     }
                  }
                  newOptionValues.add(newOptionValue);
               }

               CommandUtils.createCommandWithCheck(commandColl,
                     cd,
                     "Custom Distribution Option Values",
                     newOptionValues);
            }
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyOptions((OMOptionsList)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMModel_1_EXPERIMENT_MODEL_TIME_UNIT_PROP = new TypedRelationsProcessor(
         "Model Time Unit") {
      public void applyModelTimeUnit(OMModel elem, Object value, Collection<ICommand> commandColl) {
         Collection<OMActiveObjectClass> aocColl = elem.getActiveObjectClasses();
         for (OMActiveObjectClass it : aocColl) {
            OMRecurringEventProperties props = it.getDatasetsUpdateTimeProperties();
            ICodeUnitValue occurrenceCode = props.getOccurrenceTimeCode();
            ICodeUnitValue recurrenceCode = props.getRecurrenceCode();
            // The model's unit is read from the element as it stands when this runs, and it is
            // compared with the units of the dataset update times.
            TimeUnits modelUnit = TimeUnits.valueOf(elem.getModelTimeUnit());
            // Only classes whose dataset update times still have the default occurrence "0" and
            // recurrence "1" in the model unit are converted. Customized settings keep their unit.
            if (occurrenceCode.getUnit() == modelUnit &&
                  StringUtilities.isCodeValueDefault(occurrenceCode, "0") &&
                  recurrenceCode.getUnit() == modelUnit &&
                  StringUtilities.isCodeValueDefault(recurrenceCode, "1")) {
               TimeUnits newUnit = TimeUnits.valueOf((ModelTimeUnitEnum)value);

               // Both codes are converted together, so occurrence and recurrence always share the
               // new unit.
               CommandUtils.createCommandWithCheck(commandColl,
                     props,
                     "Occurence Time Code",
                     ModelUtilities.toUnitValue(occurrenceCode, newUnit));
               CommandUtils.createCommandWithCheck(commandColl,
                     props,
                     "Recurrence",
                     ModelUtilities.toUnitValue(recurrenceCode, newUnit));
            }
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyModelTimeUnit((OMModel)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMModel_DELETE_OMOptionsList = new DeleteRelationsProcessor() {
      public void removeOptionsList(OMModel model,
                                    OMOptionsList optionsList,
                                    Collection<ICommand> commandColl) {
         Collection<OMAbstractContainerElement> containers = model.getContainers();
         for (OMAbstractContainerElement container : containers) {
            List<OMCustomDistribution> customDistributions = container.getCustomDistributions();
            for (OMCustomDistribution cd : customDistributions) {
               // Every distribution that used the deleted list loses its reference and gets an
               // empty option value list, so no option values point at removed options.
               if (cd.getOptionsList() != optionsList) {
                  continue;
               }
               CommandUtils.createCommandWithCheck(commandColl, cd, "Options List", null);
               CommandUtils.createCommandWithCheck(commandColl,
                     cd,
                     "Custom Distribution Option Values",
                     Collections.<OMCustomDistributionOptionValue> emptyList());
            }
         }
      }

      @Override
      public void process(OMAbstractModelElement removed,
                          OMAbstractModelElement from,
                          Collection commandColl) {
         removeOptionsList((OMModel)removed, (OMOptionsList)from, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMSlider_ORIENTATION_PROP = new TypedRelationsProcessor(
         "Orientation") {
      public void applyOrientation(OMSlider slider, Object value, Collection<ICommand> commandColl) {
         // The orientation value itself is not consulted. Every change swaps width and height, and
         // both sizes are read from the element before the commands are added.
         CommandUtils.createCommandWithCheck(commandColl,
               slider,
               "Width",
               slider.getHeight());
         CommandUtils.createCommandWithCheck(commandColl,
               slider,
               "Height",
               slider.getWidth());
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyOrientation((OMSlider)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   public final RelationsProcessor OMProgressBar_ORIENTATION_PROP = new TypedRelationsProcessor(
         "Orientation") {
      public void applyOrientation(OMProgressBar elem, Object value, Collection<ICommand> commandColl) {
         // As with the slider, any orientation change swaps width and height using the sizes read
         // from the element.
         CommandUtils.createCommandWithCheck(commandColl,
               elem,
               "Width",
               elem.getHeight());
         CommandUtils.createCommandWithCheck(commandColl,
               elem,
               "Height",
               elem.getWidth());
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyOrientation((OMProgressBar)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };
}
