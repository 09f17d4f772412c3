/*
 * Turns a single property change, element deletion or element creation into the follow-up commands
 * that keep dependent properties of the model consistent. Each public final field is a processor
 * bound to one property label, or to a parent and child type pair for deletions and creations. Its
 * process method casts the element and passes it to a typed method, which compares the element's
 * current values with the new one and appends commands to the collection it was given. Private
 * static helpers at the end are shared by several processors: unit conversion of parameter and
 * output values across every model in the workspace, rack storage geometry, removal of
 * run-configuration references, and keeping traffic light lines and their state rows in step. Most
 * commands are made through CommandUtils.createCommandWithCheck, and some processors use its
 * boolean result to decide whether further commands are needed.
 */
package com.miremex.objectmodel.commands;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.graphical.IMethod;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractControlledConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.PackageReference;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.ui.SegmentTrimCommands;
import com.miremex.ui.PathGeometry;
import java.util.Collection;
import java.util.List;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.FileModeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFileTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.DefinesEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.SnapToEnum;
import com.miremex.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import java.util.Calendar;
import java.util.Date;
import java.util.stream.Collectors;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.RackConfigurationTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.RackTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageBaysDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageServiceTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.StorageUnitsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.UnitUtilities;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import com.miremex.objectmodel.elements.graphical.AgentInitialLocationEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionOptionValue;
import com.miremex.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.controls.NavigationTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.graphical.controls.ProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.Wall;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.FileUtils;
import com.miremex.util.SDUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import com.miremex.dxf.CADRenderer;
import com.miremex.dxf.RendererRegistry;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.shapes.CADLayer;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.TransportTypeEnum;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.ReadReferenceProcessor;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.util.GISUtils;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineQueueTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.ui.GeometryUtils;
import com.miremex.util.ALObservableList;
import org.eclipse.jface.viewers.StructuredSelection;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.UnitUtil;
import com.miremex.objectmodel.elements.cloud.IInput;
import com.miremex.objectmodel.elements.cloud.IOutput;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationEngineEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightType;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.helpers.DeleteCommandHelper;
import com.miremex.util.CloneSupport;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.miremex.util.CollectionUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Stream;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;

/**
 * Checks the new value of a property and generates related commands.
 */
@SuppressWarnings( { "rawtypes", "unchecked" })
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList{

	/**
	 * Helper object to hold the traffic light lines and states.
	 */
	static final class TrafficLightLayout {
		
		/**
		 * Lines controlled by a traffic light. The state row at the same index in states belongs
		 * to the line at that index, the same pairing that removeLineFromLight relies on.
		 */
		private final List<? extends ITrafficLightLine> lines;
		/**
		 * One list of states per line, in the same order as lines. The lists are stored exactly as
		 * given and are not copied here.
		 */
		private final List<List<TrafficLightState>> states;
		
		/**
		 * Wraps the two lists without copying them. copyLineStates and copyLineStatesFrom pass
		 * fresh copies, while lineStatesOf passes the light's own lists.
		 */
		public TrafficLightLayout(List<? extends ITrafficLightLine> lines, List<List<TrafficLightState>> states) {
			this.lines = lines;
			this.states = states;
		}

		public List<? extends ITrafficLightLine> getLines() {
			return lines;
		}
		
		public List<List<TrafficLightState>> getStates() {
			return states;
		}
	}
	
	private static volatile int[] cachedIndices;
	


	// Clears the environment file path when the skybox is switched to any type other than CUSTOM.
	// This happens only if the parent class's skybox settings still hold a resource reference;
	// with no reference there is nothing to clear, and switching to CUSTOM adds nothing.
	public final RelationsProcessor OMWindow3D_ENVIRONMENT_SKYBOX_TYPE_PROP = new TypedRelationsProcessor("ENVIRONMENT_SKYBOX_TYPE", Window3D.class) {
		
		public void apply(Window3D object, Object newValue, Collection<ICommand> commandsCollector) {
			if ((SkyboxEnum) newValue != SkyboxEnum.CUSTOM) {
				if(ModelUtilities.getParentAoc(object).getSkyboxProperties().getResourceReference() != null) {
					CommandUtils.createCommandWithCheck(commandsCollector, object, "ENVIRONMENT_FILE_PATH", null);
				}
			}
		}

		// Entry point used by the processor list. The untyped element is cast to Window3D, so this
		// processor must only receive Window3D elements; the other process methods below follow
		// the same pattern for their own types.
		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Window3D) object, newValue, commandsCollector);
		}
	}; 
	
	// Reacts to a new modificator by recomputing the default value and the editor control for the
	// parameter's type. ACTION parameters are treated as having unit type NONE; every other
	// modificator keeps the parameter's own unit type.
	public final RelationsProcessor OMParameter_MODIFICATOR_PROP = new TypedRelationsProcessor("Modificator", Parameter.class) {
		
		public void apply(Parameter object, Object newValue, Collection<ICommand> commandsCollector) {
			ModificatorEnum newModificator  = (ModificatorEnum) newValue;
			EditorControlEnum newEditorControlType = null;
			boolean editorControlChanged;
			if (newModificator  == ModificatorEnum.ACTION) {
				addDefaultValueCommands(object, UnitType.NONE, object.getType(), commandsCollector);
				newEditorControlType = ParameterEditor.getNewEditorControlType(newModificator, object.getType(),
                        object.getParamEditor().getEditorContolType(), UnitType.NONE);
				// createCommandWithCheck returns whether it added a command. That flag tells the
				// check below whether the editor control is about to change.
				editorControlChanged = 
						CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
			} else{
				addDefaultValueCommands(object, object.getUnitType(), object.getType(), commandsCollector);
				newEditorControlType = ParameterEditor.getNewEditorControlType(newModificator, object.getType(),
                        object.getParamEditor().getEditorContolType(), object.getUnitType());
				editorControlChanged = 
						CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
			}
			
			// Because && binds tighter than ||, this reads as: not STATIC, or (the control changed
			// and the new control is neither COMBO nor RADIO_BUTTONS). A STATIC parameter
			// therefore keeps its run-configuration input reference unless its editor control
			// moves to a non-choice control.
			if (newModificator != ModificatorEnum.STATIC
					|| editorControlChanged
					&& newEditorControlType != EditorControlEnum.COMBO
					&& newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
				removeInputReferences(object, commandsCollector);
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Parameter) object, newValue, commandsCollector);
		}
	}; 
	
	// Switching Array on makes the type HyperArray and switching it off makes it double. In both
	// cases the unit type is reset to NONE, and the default value, type and editor control follow.
	public final RelationsProcessor OMParameter_ARRAY_PROP = new TypedRelationsProcessor("Array", Parameter.class) {
		
		public void apply(Parameter object, Object newValue, Collection<ICommand> commandsCollector) {
			boolean newArray = ((Boolean) newValue).booleanValue();
			String newType = newArray ? "HyperArray" : "double";
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Unit Type", UnitType.NONE);
			// The default value is converted with newType passed in directly, rather than read
			// from the parameter's Type property, which this processor only requests on the next
			// line.
			addDefaultValueCommands(object, UnitType.NONE, newType, commandsCollector);
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Type", newType);
			
			EditorControlEnum newEditorControlType = ParameterEditor.getNewEditorControlType(object.getModificator(), newType,
	                object.getParamEditor().getEditorContolType(), UnitType.NONE);
	        boolean editorControlChanged =
	                CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
	        
	        // Any array type drops the input reference. A plain double keeps it unless its editor
	        // control changes to something other than COMBO or RADIO_BUTTONS.
	        if (!newType.equals("double")
	        		|| editorControlChanged
	                && newEditorControlType != EditorControlEnum.COMBO
	                && newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
	            removeInputReferences(object, commandsCollector);
	        }
			
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Parameter) object, newValue, commandsCollector);
		}
	}; 
	
	// Only COMBO and RADIO_BUTTONS controls let the parameter keep its run-configuration input
	// reference; choosing any other control removes it.
	public final RelationsProcessor OMParameter_EDITOR_CONTROL = new TypedRelationsProcessor("Editor Control", Parameter.class) {
		
		public void apply(Parameter object, Object newValue, Collection<ICommand> commandsCollector) {
			EditorControlEnum controlType = (EditorControlEnum) newValue;
	        if (controlType != EditorControlEnum.COMBO && controlType != EditorControlEnum.RADIO_BUTTONS) {
	            removeInputReferences(object, commandsCollector);
	        }
			
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Parameter) object, newValue, commandsCollector);
		}
	}; 
	
	
	// Handles a type change. It rounds the slider limits when going from double to int, resets the
	// unit type, converts the default value and the experiment values for the new type, and
	// recomputes the editor control.
	public final RelationsProcessor OMParameter_TYPE_PROP = new TypedRelationsProcessor("Type", Parameter.class) {
		
		public void apply(Parameter object, Object newValue, Collection<ICommand> commandsCollector) {
			ParameterEditor editor = object.getParamEditor();
			String oldType = object.getType();
			String newType = (String)newValue;
			// Only the exact double-to-int change rounds the limits. For example a minimum of
			// "2.6" becomes "3" and a maximum of "9.4" becomes "9". A limit that does not parse as
			// a number is left unchanged, because the NumberFormatException is swallowed.
			if ("int".equals(newType) && "double".equals(oldType)) {
				try {
					String minValue = String.valueOf((int)Math.round(Double.parseDouble(editor.getMinSliderValue())));
					CommandUtils.createCommandWithCheck(commandsCollector, object, "Parameter Editor Minimum Value", minValue);
				} catch (NumberFormatException ignored) { }
				try {
					String maxValue = String.valueOf((int)Math.round(Double.parseDouble(editor.getMaxSliderValue())));
					CommandUtils.createCommandWithCheck(commandsCollector, object, "Parameter Editor Maximum Value", maxValue);
				} catch (NumberFormatException ignored) { }
				
			}
			
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Unit Type", UnitType.NONE);

			addDefaultValueCommands(object, UnitType.NONE, (String) newValue, commandsCollector);
			 EditorControlEnum newEditorControlType = ParameterEditor.getNewEditorControlType(object.getModificator(), (String) newValue,
		                object.getParamEditor().getEditorContolType(), UnitType.NONE);
			boolean editorControlChanged =
			            CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
			
			// Types outside the unboxed standard Java set lose their input reference outright.
			// Standard types lose it only when the editor control changes to a non-choice control.
			if (!ModelUtilities.UNBOXED_STANDARD_JAVA_TYPES_SET.contains(newType)
					|| editorControlChanged
					&& newEditorControlType != EditorControlEnum.COMBO
					&& newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
				removeInputReferences(object, commandsCollector);
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Parameter) object, newValue, commandsCollector);
		}
	}; 
	

	
	// A new unit type converts the default value into that type's default unit, or strips the unit
	// for NONE. It also clears the Type string, then recomputes the editor control for the new
	// unit type.
	public final RelationsProcessor OMParameter_UNIT_TYPE = new TypedRelationsProcessor("Unit Type", Parameter.class) {
		
		public void apply(Parameter object, Object newValue, Collection<ICommand> commandsCollector) {
			// The parameter's current type string is passed as the path that later decides how
			// optimization and range-variation parameter kinds are converted.
			addDefaultValueCommands(object, (UnitType) newValue, object.getType(), commandsCollector);
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Type", "");
			EditorControlEnum newEditorControlType = ParameterEditor.getNewEditorControlType(object.getModificator(), object.getType(),
	                object.getParamEditor().getEditorContolType(), (UnitType) newValue);
	        boolean editorControlChanged = CommandUtils.createCommandWithCheck(commandsCollector, object,
	                "Editor Control", newEditorControlType);
	        if (editorControlChanged
	                && newEditorControlType != EditorControlEnum.COMBO
	                && newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
	            removeInputReferences(object, commandsCollector);
	        }
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Parameter) object, newValue, commandsCollector);
		}
	}; 
	
	// Changing the display unit re-expresses the default value in that unit. It does the same for
	// the matching values stored in optimization and parameter-variation experiments across the
	// workspace.
	public final RelationsProcessor OMParameter_UNIT_OF_VALUE = new TypedRelationsProcessor("Unit Of Value", Parameter.class) {
		
		public void apply(Parameter object, Object newValue, Collection<ICommand> commandsCollector) {
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Default Value",
		                ModelUtilities.toUnitValue(object.getDefaultValue(), (IUnitEnum) newValue));
			addParameterValueCommands(object, (IUnitEnum) newValue, commandsCollector);
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Parameter) object, newValue, commandsCollector);
		}
	}; 
	
	// A new output type resets the unit type to NONE and strips any unit from the output value.
	public final RelationsProcessor OMOutput_TYPE_PROP = new TypedRelationsProcessor("Type", Output.class) {
		
		public void apply(Output object, Object newValue, Collection<ICommand> commandsCollector) {
			String newType = (String) newValue;
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Unit Type",
		                UnitType.NONE);
		        addOutputValueCommands(object, UnitType.NONE, newType, commandsCollector);
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Output) object, newValue, commandsCollector);
		}
	}; 
	

	
	// A new unit type converts the output value to the type's default unit and clears the Type
	// string, the reverse pairing of the processor above.
	public final RelationsProcessor OMOutput_UNIT_TYPE = new TypedRelationsProcessor("Unit Type", Output.class) {
		
		public void apply(Output object, Object newValue, Collection<ICommand> commandsCollector) {
			addOutputValueCommands(object, (UnitType) newValue, object.getType(), commandsCollector);
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Type", "");
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Output) object, newValue, commandsCollector);
		}
	}; 
	
	// Re-expresses the output value in the newly chosen unit.
	public final RelationsProcessor OMOutput_UNIT_OF_VALUE = new TypedRelationsProcessor("Unit Of Value", Output.class) {
		
		public void apply(Output object, Object newValue, Collection<ICommand> commandsCollector) {
			CommandUtils.createCommandWithCheck(commandsCollector, object,
		                "Value", ModelUtilities.toUnitValue(object.getValue(), (IUnitEnum) newValue));
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((Output) object, newValue, commandsCollector);
		}
	}; 
	
	// Seeds the replication code of an embedded object with the code value "100" under the
	// condition below.
	public final RelationsProcessor OMEmbeddedObject_REPLICATION_PROP = new TypedRelationsProcessor("Replication", EmbeddedObject.class) {
		public void apply(EmbeddedObject object, Object newValue, Collection<ICommand> commandsCollector) {
			// With Java precedence this is (new value TRUE and code null) or (current code
			// contains no code text). The second part alone is enough to seed "100", whatever the
			// new value is.
			if (Boolean.TRUE.equals(newValue) && object.getReplicationCode() == null || !StringUtilities.containsCode(object.getReplicationCode())) {
				CommandUtils.createCommandWithCheck(commandsCollector, object, "ReplicationCode", new CodeValue("100"));
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((EmbeddedObject) object, newValue, commandsCollector);
		}
	}; 
	

	// Adds each library package named by the new flowchart usage to the model's dependencies.
	// Packages are resolved before the check, and any package the model already depends on is
	// skipped.
	public final RelationsProcessor OMActiveObjectClass_FLOWCHARTS_USAGE = new TypedRelationsProcessor("Flowcharts Usage", ActiveObjectClass.class) {
		public void apply(ActiveObjectClass object, Object newValue, Collection<ICommand> commandsCollector) {
			// A value that is not a FlowChartsUsage, including null, produces no commands.
			if (!(newValue instanceof FlowChartsUsage)) {
				return;
			}
			
			((FlowChartsUsage) newValue).getLibraryPackages()
				.stream()
				.map(PackageReference::new)
				.map(PackageReference::doResolve)
				.filter(p -> ! object.getModel().getDependencies().contains(p))
				.map(p -> new ALObservableListCommandFactory<>(object.getModel(), "Model Or Library Dependencies").createAddCommand(p))
				.forEach(commandsCollector::add);
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((ActiveObjectClass) object, newValue, commandsCollector);
		}
		
	};
	
	public final RelationsProcessor OMActiveObjectClass_PARAMS_ORDER_CHANGED = new TypedRelationsProcessor("Params Order Changed", ActiveObjectClass.class) {
		public void apply(ActiveObjectClass object, Object newValue, Collection<ICommand> commandsCollector) {
			if (object.getModel().getRunConfiguration().getActiveObjectClass() == object) {
				object.getModel().getRunConfiguration().getInputsList().isEmpty();
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((ActiveObjectClass) object, newValue, commandsCollector);
		}
		
	};
	
	
	
	// Choosing RETURNS_VALUE on a method whose return type is void sets the return type to double,
	// so the modificator and the return type agree.
	public final RelationsProcessor IMethod_RETURN_MODIFICATOR_PROP = new TypedRelationsProcessor("ReturnModificator", IMethod.class) {
		public void apply(IMethod method, Object value, Collection<ICommand> commandsCollector) {
			if (ReturnModificatorEnum.RETURNS_VALUE.equals(value) && "void".equals(method.getReturnType())) {
                CommandUtils.createCommandWithCheck(commandsCollector, (AbstractModelElement) method, "ReturnType", "double");
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((IMethod) object, value, commandsCollector);
		}
	};

	// The reverse rule: moving the return type away from void marks the method as RETURNS_VALUE. A
	// change from one non-void type to another adds nothing.
	public final RelationsProcessor IMethod_RETURN_TYPE_PROP = new TypedRelationsProcessor("ReturnType", IMethod.class) {
		public void apply(IMethod method, Object value, Collection<ICommand> commandsCollector) {
			if ("void".equals(method.getReturnType()) && !"void".equals(value)) {
				CommandUtils.createCommandWithCheck(commandsCollector, (AbstractModelElement) method, "ReturnModificator", ReturnModificatorEnum.RETURNS_VALUE);
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((IMethod) object, value, commandsCollector);
		}
	};

	// Replaces the function body with the default body for the new return modificator, but only
	// when the current body is untouched.
	public final RelationsProcessor OMFunction_RETURN_MODIFICATOR_PROP = new TypedRelationsProcessor("ReturnModificator", Function.class) {
		public void apply(Function function, Object value, Collection<ICommand> commandsCollector) {
			String code = ModelDefaultValues.getFunctionDefaultCode(function.getReturnModificator(), function.getReturnType());
			String functionBody = function.getBody();
			// The body counts as untouched when it is null, blank, or equal (after trimming) to
			// the default body for the current modificator and return type. Anything else is user
			// code and is left alone.
			if (functionBody != null && functionBody.trim().length() != 0 && !functionBody.trim().equals(code)) {
				return;
			}

			CommandUtils.createCommandWithCheck(commandsCollector, function, "Body", ModelDefaultValues.getFunctionDefaultCode((ReturnModificatorEnum) value, function.getReturnType()));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((Function) object, value, commandsCollector);
		}
	};

	public final RelationsProcessor OMFunction_RETURN_TYPE_PROP = new TypedRelationsProcessor("ReturnType", Function.class) {
		public void apply(Function function, Object value, Collection<ICommand> commandsCollector) {
			String code = ModelDefaultValues.getFunctionDefaultCode(function.getReturnModificator(), function.getReturnType());
			String functionBody = function.getBody();
			// Uses the same untouched-body test as the return modificator rule. Here the
			// replacement default body is built from the current modificator and the new return
			// type.
			if (functionBody == null || functionBody.trim().length() == 0 || functionBody.trim().equals(code)) {
				CommandUtils.createCommandWithCheck(commandsCollector, function, "Body", ModelDefaultValues.getFunctionDefaultCode(function.getReturnModificator(), (String) value));
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((Function) object, value, commandsCollector);
		}
	};
	
	// When the storage switches between defining cells by width and defining them by count, the
	// other quantity is computed from the current geometry. Any other pair of old and new types
	// adds nothing.
	public final RelationsProcessor OMStorage_STORAGE_CELL_DEFINITION_TYPE = new TypedRelationsProcessor("Storage Cell Definition Type", Storage.class) {
		public void apply(Storage storage, Object value, Collection<ICommand> commandsCollector) {
			StorageCellsDefinitionTypeEnum oldType = storage.getCellsDefinitionType();
			if (oldType == StorageCellsDefinitionTypeEnum.CELL_WIDTH && value == StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS) {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Storage Number of Cells", ModelUtilities.getNumberOfCells(storage));
			} else if (oldType == StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS && value == StorageCellsDefinitionTypeEnum.CELL_WIDTH) {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Storage Cell Width", ModelUtilities.getCellWidth(storage));
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((Storage) object, value, commandsCollector);
		}
	};

	// For twoAisles the connection source gets a crossing path, and for any other type it is
	// cleared. The connection target is recomputed for every type, with the last argument true
	// selecting it.
	public final RelationsProcessor OMStorage_1_STORAGE_TYPE_PROP = new TypedRelationsProcessor("Storage Type", Storage.class) {
		public void apply(Storage storage, Object value, Collection<ICommand> commandsCollector) {
			StorageTypeEnum newType = (StorageTypeEnum) value;
			if (newType == StorageTypeEnum.twoAisles) {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Connection Source", PathGeometry.findCrossingPath(storage, newType, false));
			} else {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Connection Source", null);
			}
			CommandUtils.createCommandWithCheck(commandsCollector, storage, "Connection Target", PathGeometry.findCrossingPath(storage, newType, true));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((Storage) object, value, commandsCollector);
		}
	};

	// Re-trims the connected segments around a point node whose radius changed.
	public final RelationsProcessor OMPointNode_RADIUS_PROP = new TypedRelationsProcessor("Radius", PointNode.class) {

		public void apply(PointNode object, Object value, Collection<ICommand> commandsCollector) {
			double newRadius = (Double) value;
			// All commands that SegmentTrimCommands builds for the new radius are added together.
			commandsCollector.addAll(SegmentTrimCommands.createConnectionCommands(object, newRadius));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((PointNode) object, value, commandsCollector);
		}
	};

	// A conveyor node's diameter is a unit value. It is converted to pixels and halved, so the
	// trimming logic used for point nodes gets a radius. For example a diameter worth 40 px gives
	// a radius of 20 px.
	public final RelationsProcessor OMAbstractControlledConveyorNode_DIAMETER_PROP = new TypedRelationsProcessor("Diameter", AbstractControlledConveyorNode.class) {

		public void apply(AbstractControlledConveyorNode object, Object value, Collection<ICommand> commandsCollector) {
			double newRadius = ScaleUtilities.toPixels(object, (IUnitValue) (UnitValue) value) / 2;
			commandsCollector.addAll(SegmentTrimCommands.createConnectionCommands(object, newRadius));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((AbstractControlledConveyorNode) object, value, commandsCollector);
		}
	};


	// Applies the defaults of the chosen predefined light type. Diffuse color, angle X and angle Z
	// are each set only when the type defines a default for it; the others keep their values.
	public final RelationsProcessor OMLight3D_LIGHT_PREDEFINED_TYPE_PROP = new TypedRelationsProcessor<Light3D>("Light Predefined Type") {
		@Override
		public void process(Light3D light, Object value, Collection<ICommand> commandList) {
			apply(light, value, commandList);
		}

		public void apply(Light3D light, Object value, Collection<ICommand> commandList) {
			LightPredefinedTypeEnum lptEnum = (LightPredefinedTypeEnum) value;
			LightPredefinedTypeEnum properties = lptEnum;
			if (properties.isDefaultDiffuseColorSet()) {
				CommandUtils.createCommandWithCheck(commandList, light, "Diffuse Color", properties.getDefaultDiffuseColor());
			}
			if (properties.isDefaultAngleXSet()) {
				// Angles are narrowed to float before the command is made.
				CommandUtils.createCommandWithCheck(commandList, light, "Angle X", (float) properties.getDefaultAngleX());
			}
			if (properties.isDefaultAngleZSet()) {
				CommandUtils.createCommandWithCheck(commandList, light, "Angle Z", (float) properties.getDefaultAngleZ());
			}
		}
	};
	// Converts a slope defined by angle into one defined by dz by computing its dX and dY offsets.
	// Every other transition between slope types adds nothing.
	public final RelationsProcessor OMSlope_SLOPE_TYPE_PROP = new TypedRelationsProcessor<Slope>("Slope Type") {

		@Override
		public void process(Slope slope, Object value, Collection<ICommand> commandList) {
			apply(slope, value, commandList);
		}

		public void apply(Slope slope, Object value, Collection<ICommand> commandList) {
			if (slope.getType() == SlopeTypeEnum.angle && value == SlopeTypeEnum.dz) {
				SlopeTypeEnum newType = (SlopeTypeEnum) value;
				// The rectangle-based result is tried first. getSlopeDz is used only when that
				// gives null and the slope is not inside an area. If both leave null, no dX or dY
				// command is added.
				PrecisionPoint result = ModelUtilities.getSlopeRectangleDz(slope, "Slope Type", newType);
				if (result == null
					&& !ModelUtilities.isSlopeInsideArea(slope, null, null, "Slope Type", value)) {
					result = ModelUtilities.getSlopeDz(slope, "Slope Type", newType);
				}
				if (result != null) {
					CommandUtils.createCommandWithCheck(commandList, slope, "dX", result.preciseX());
					CommandUtils.createCommandWithCheck(commandList, slope, "dY", result.preciseY());
				}
			}
		}
	};
	// Grows or shrinks the chart by the legend size when the legend is shown or hidden, along the
	// axis the legend sits on.
	public final RelationsProcessor OMAbstractChart_SHOW_LEGEND_PROP = new TypedRelationsProcessor<AbstractChart>("Show Legend") {

		@Override
		public void process(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		public void apply(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			boolean showLegend = (boolean) value;
			boolean prevShowLegend = chart.isShowLegend();
			// A value equal to the current state adds nothing, so setting the same value twice
			// cannot resize the chart twice.
			if (showLegend == prevShowLegend) {
				return;
			}

			PlaceEnum place = chart.getLegend().getPlace();
			Double legendSize = chart.getLegend().getSize();
			Double prevWidth = chart.getWidth();
			Double prevHeight = chart.getHeight();

			// East or west legends take width, and every other place takes height. For example a
			// 300-wide chart with a 50-wide east legend becomes 350 wide when the legend is shown,
			// and drops back by 50 when it is hidden.
			if (showLegend) {
				if (PlaceEnum.EAST.equals(place)
					|| PlaceEnum.WEST.equals(place)) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth + legendSize);
				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight + legendSize);
				}

			} else {
				if (PlaceEnum.EAST.equals(place)
					|| PlaceEnum.WEST.equals(place)) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth - legendSize);
				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight - legendSize);
				}
			}
		}
	};
	// Moving a visible legend to the other axis moves its size from one chart dimension to the
	// other. Moves within the same axis, or with the legend hidden, add nothing.
	public final RelationsProcessor OMAbstractChart_LEGEND_PLACE_PROP = new TypedRelationsProcessor<AbstractChart>("Legend Place") {

		@Override
		public void process(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		public void apply(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			PlaceEnum place = chart.getLegend().getPlace();
			PlaceEnum newPlace = (PlaceEnum) value;
			if (chart.isShowLegend()
				&& !sameAxis(place, newPlace)) {
				Double legendSize = chart.getLegend().getSize();
				Double prevWidth = chart.getWidth();
				Double prevHeight = chart.getHeight();
				// From north or south, the legend size leaves the height and joins the width; from
				// any other place it is the reverse. For example a 400x300 chart with a 40 legend
				// moving from north to east becomes 440x260.
				if (place == PlaceEnum.NORTH || place == PlaceEnum.SOUTH) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth + legendSize);
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight - legendSize);
				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", prevWidth - legendSize);
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", prevHeight + legendSize);
				}
			}
		}

		// True when both places are NORTH or SOUTH, or when the first is anything else and the
		// second is WEST or EAST. A first place outside these four values is grouped with the
		// east-west axis.
		boolean sameAxis(PlaceEnum place1, PlaceEnum place2) {
			if (place1 == PlaceEnum.NORTH || place1 == PlaceEnum.SOUTH) {
				if (place2 == PlaceEnum.NORTH || place2 == PlaceEnum.SOUTH) {
					return true;
				}
			} else if (place2 == PlaceEnum.WEST || place2 == PlaceEnum.EAST) {
				return true;
			}
			return false;
		}
	};
	// A visible legend that changes size grows or shrinks the chart by the difference, on its own
	// axis: height for north or south, width otherwise. For example a south legend going from 30
	// to 50 adds 20 to the height.
	public final RelationsProcessor OMAbstractChart_LEGEND_SIZE_PROP = new TypedRelationsProcessor<AbstractChart>("Legend Size") {

		@Override
		public void process(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		public void apply(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			double prevSize = chart.getLegend().getSize();
			double size = (double) value;
			if (chart.isShowLegend()
				&& size != prevSize) {
				PlaceEnum place = chart.getLegend().getPlace();
				if (place == PlaceEnum.NORTH || place == PlaceEnum.SOUTH) {
					CommandUtils.createCommandWithCheck(commandList, chart, "Height", chart.getHeight() + size - prevSize);

				} else {
					CommandUtils.createCommandWithCheck(commandList, chart, "Width", chart.getWidth() + size - prevSize);
				}
			}
		}
	};
	// Keeps the chart area in step with the chart: the area height moves by the same amount as the
	// chart height, but never below 1. For example with chart height 200 and area height 150, a
	// new height of 100 gives 50, while 40 gives -10 and is raised to 1.
	public final RelationsProcessor OMAbstractChart_HEIGHT_PROP = new TypedRelationsProcessor<AbstractChart>("Height") {
		@Override
		public void process(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		public void apply(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			double prevHeight = chart.getHeight();
			double prevChartAreaHeight = chart.getChartArea().getHeight();
			double newChartAreaHeight = prevChartAreaHeight + (double) value - prevHeight;
			if (newChartAreaHeight < 1) {
				newChartAreaHeight = 1;
			}
			CommandUtils.createCommandWithCheck(commandList, chart, "Chart Area Height", newChartAreaHeight);
		}
	};
	// Same rule for width: the area width follows the chart's width change and is floored at 1.
	// For example area 250 in a 300-wide chart becomes 200 when the chart is set to 250.
	public final RelationsProcessor OMAbstractChart_WIDTH_PROP = new TypedRelationsProcessor<AbstractChart>("Width") {

		@Override
		public void process(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			apply(chart, value, commandList);
		}

		public void apply(AbstractChart chart, Object value, Collection<ICommand> commandList) {
			double prevWidth = chart.getWidth();
			double prevChartAreaWidth = chart.getChartArea().getWidth();
			double newChartAreaWidth = prevChartAreaWidth + (double) value - prevWidth;
			if (newChartAreaWidth < 1) {
				newChartAreaWidth = 1;
			}
			CommandUtils.createCommandWithCheck(commandList, chart, "Chart Area Width", newChartAreaWidth);
		}
	};

	// Initial time changes are handled by InitialTimeProcessor, which moves either the final date
	// or the final time depending on the stop option.
	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_INITIAL_TIME_PROP = new InitialTimeProcessor("Initial Time");

	// Derives the final date from a new final time. It takes the initial date plus the elapsed
	// model time multiplied by the model time unit's long value, which is used as milliseconds per
	// unit.
	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_FINAL_TIME_PROP = new TypedRelationsProcessor<IModelTimePropertiesProvider>(
			"Final Time") {
		@Override
		public void process(IModelTimePropertiesProvider modelTimeProvider, Object value,
		                                 Collection<ICommand> commandList) {
			double finalTime = (double) value;

			ExperimentModelTimeProperties modelTimeProperties = modelTimeProvider.getModelTimeProperties();
			AbstractModelElement element = (AbstractModelElement) modelTimeProvider;
			Calendar calendar = Calendar.getInstance();
			// Example: initial time 0, final time 10 and a unit long value of 60000 place the
			// final date 600000 ms after the initial date. The sum is rounded to whole
			// milliseconds, then the millisecond field is cleared, truncating the date to the
			// second.
			calendar.setTimeInMillis(Math.round(modelTimeProperties.getInitialDate().getTime()
					+ (finalTime - modelTimeProperties.getInitialTime())
					* element.getModel().getModelTimeUnit().getLongValue()));
			calendar.set(Calendar.MILLISECOND, 0);
			CommandUtils.createCommandWithCheck(commandList, element, "Final Date", calendar.getTime());
		}

	};

	// Initial date changes are handled by InitialDateProcessor.
	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_INITIAL_DATE_PROP = new InitialDateProcessor("Initial Date");

	// Derives the final time from a new final date: the initial time plus the elapsed milliseconds
	// divided by the unit's long value.
	public final RelationsProcessor IModelTimePropertiesProvider_EXPERIMENT_FINAL_DATE_PROP = new TypedRelationsProcessor<IModelTimePropertiesProvider>("Final Date") {
		@Override
		public void process(IModelTimePropertiesProvider modelTimeProvider, Object value,
		                                 Collection<ICommand> commandList) {
			Date finalDate = (Date) value;

			ExperimentModelTimeProperties modelTimeProperties = modelTimeProvider.getModelTimeProperties();
			AbstractModelElement element = (AbstractModelElement) modelTimeProvider;

			// The subtraction is done in double, so a fractional number of units is kept. For
			// example 90000 ms with a unit value of 60000 gives 1.5 units after the initial time.
			CommandUtils.createCommandWithCheck(commandList, element, "Final Time",
					modelTimeProperties.getInitialTime() + ((double) finalDate.getTime()
					- modelTimeProperties.getInitialDate().getTime())
					/ element.getModel().getModelTimeUnit().getLongValue());
		}
	};

	public final RelationsProcessor OMSchedule_UNIT_TYPE = new TypedRelationsProcessor<Schedule>("Unit Type") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			RelatedCommandsFactoryProcessors.createScheduleValueTypeCommands(schedule, schedule.getValueType(), commandList);
		}
	};
	// A new value type resets the unit type to NONE, then converts the default value and every
	// interval set to the new type.
	public final RelationsProcessor OMSchedule_VALUE_TYPE_PROP = new TypedRelationsProcessor<Schedule>("Value type") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			CommandUtils.createCommandWithCheck(commandList, schedule, "Unit Type", UnitType.NONE);
			RelatedCommandsFactoryProcessors.createScheduleValueTypeCommands(schedule, (ValueTypeEnum) value, commandList);
		}
	};
	// Recomputes the schedule preview start date. Only a CUSTOM_SCHEDULE definition asks for the
	// starting shift to be added.
	public final RelationsProcessor OMSchedule_DEFINES_PROP = new TypedRelationsProcessor<Schedule>("Defines") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			DefinesEnum defines = (DefinesEnum) value;
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, defines == DefinesEnum.CUSTOM_SCHEDULE,
					schedule.getSnapTo(), schedule.getSnapToDate(), schedule.getSnapToTime());
		}
	};

	// Changing the snap target keeps the time units interval compatible. Snapping to a date forces
	// days, and leaving a date snap for another kind forces minutes. The preview start date is
	// then recomputed with the new snap setting.
	public final RelationsProcessor OMSchedule_SNAP_TO_PROP = new TypedRelationsProcessor<Schedule>("Snap to type") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			SnapToEnum snapTo = (SnapToEnum) value;
			TimeUnitsIntervalEnum timeUnitsInterval = schedule.getTimeUnitsInterval();

			//If user change a snapTo to snapToDate - update a timeUnitsInterval to days
			if (ScheduleUtils.isSnapToDate(snapTo)) {
				// No command is made when the interval is already days.
				if (timeUnitsInterval != TimeUnitsIntervalEnum.days) {
					CommandUtils.createCommandWithCheck(commandList, schedule, "Time units interval",
							timeUnitsInterval = TimeUnitsIntervalEnum.days);
					//If user change a snapToDate to any another snapTo - update a timeUnitsInterval to minutes
				}
			} else if (ScheduleUtils.isSnapToDate(schedule.getSnapTo())) {
				// Reached only when the new snap is not a date and the schedule's current snap is,
				// that is, when moving away from a date snap.
				CommandUtils.createCommandWithCheck(commandList, schedule, "Time units interval",
						timeUnitsInterval = TimeUnitsIntervalEnum.minutes);
			}
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, schedule.getDefines() == DefinesEnum.CUSTOM_SCHEDULE, snapTo,
					schedule.getSnapToDate(), schedule.getSnapToTime());

		}
	};

	// The new snap time goes straight into the preview calculation, together with the other snap
	// settings read from the schedule.
	public final RelationsProcessor OMSchedule_SNAP_TO_TIME_PROP = new TypedRelationsProcessor<Schedule>("Snap to time") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, schedule.getDefines() == DefinesEnum.CUSTOM_SCHEDULE, schedule.getSnapTo(),
					schedule.getSnapToDate(), (IUnitValue) value);
		}
	};

	// The new snap date, a long, goes straight into the preview calculation in place of the stored
	// one.
	public final RelationsProcessor OMSchedule_SNAP_TO_DATE_PROP = new TypedRelationsProcessor<Schedule>("Snap to date") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			RelatedCommandsFactoryProcessors.addSchedulePreviewStart(commandList, schedule, schedule.getDefines() == DefinesEnum.CUSTOM_SCHEDULE, schedule.getSnapTo(), (long) value,
					schedule.getSnapToTime());
		}
	};

	// Turning apply-to-all-days on needs nothing here. Turning it off while every day, or no day,
	// is selected resets the day selection to the default week.
	public final RelationsProcessor OMSchedule_APPLY_TO_ALL_DAYS_PROP = new TypedRelationsProcessor<Schedule>("Apply to all days") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			boolean applyToAllDays = (boolean) value;
			if (applyToAllDays) {
				return;
			}

			// all days selected or none selected
			boolean hasTrue = true, hasFalse = true;
			// hasTrue stays true only if every day is true, and hasFalse only if every day is
			// false. For example a mixed week clears both flags and keeps the selection. An empty
			// array leaves both true and also triggers the reset.
			for (boolean day : schedule.getApplyToDays()) {
				hasTrue &= day;
				hasFalse &= !day;
			}
			if (hasTrue || hasFalse) {
				CommandUtils.createCommandWithCheck(commandList, schedule, "Apply to days",
						ScheduleUtils.getDefaultWeek());
			}
		}
	};

	// Selecting every day by hand switches apply-to-all-days on. An empty array also counts as all
	// selected, and deselecting days adds nothing here.
	public final RelationsProcessor OMSchedule_APPLY_TO_DAYS_PROP = new TypedRelationsProcessor<Schedule>("Apply to days") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			boolean[] applyToDays = (boolean[]) value;
			boolean all = true;
			for (boolean day : applyToDays) {
				all &= day;
			}
			if (all) {
				CommandUtils.createCommandWithCheck(commandList, schedule, "Apply to all days", true);
			}
		}
	};

	// A new repeat length drops the intervals that no longer fit. An interval stays only if both
	// its start and its end are at or below the repeat time converted to milliseconds with the
	// current time units interval.
	public final RelationsProcessor OMSchedule_REPEAT_TIME_PROP = new TypedRelationsProcessor<Schedule>("Repeat time") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			long newRepeatTime = (long) value;
			long newRepeatTimeInMillis = ScheduleUtils.getValueInMilliseconds(newRepeatTime, schedule.getTimeUnitsInterval());
			List<?> filteredIntervals = schedule.getIntervals().stream()
					.filter(interval -> Math.max(interval.getStart(), interval.getEnd()) <= newRepeatTimeInMillis)
					.collect(Collectors.toList());

			CommandUtils.createCommandWithCheck(commandList, schedule, "Intervals set", filteredIntervals);
		}
	};

	// When the time units interval changes, the repeat time is re-expressed in the new units. If
	// that comes out at 0 or less, it is set to 1 so the repeat length stays positive.
	public final RelationsProcessor OMSchedule_TIME_UNITS_INTERVAL_PROP = new TypedRelationsProcessor<Schedule>("Time units interval") {
		@Override
		public void process(Schedule schedule, Object value, Collection<ICommand> commandList) {
			apply(schedule, value, commandList);
		}

		public void apply(Schedule schedule, Object value, Collection<ICommand> commandList) {
			TimeUnitsIntervalEnum timeUnitsInterval = (TimeUnitsIntervalEnum) value;
			long newDefine = ScheduleUtils.getValueInUnits(schedule.getRepeatTime(), timeUnitsInterval);
			if (newDefine <= 0) { // repeat time in new units interval is not above its limit (0)
				CommandUtils.createCommandWithCheck(commandList, schedule, "Repeat time", (long) 1);
			}
		}
	};
	// Choosing the URL text file type forces the file mode to READ, unless it already is READ;
	// other types add nothing.
	public final RelationsProcessor OMTextFile_TEXT_FILE_TYPE_PROP = new TypedRelationsProcessor<TextFile>("Text File Type") {
		@Override
		public void process(TextFile element, Object value, Collection<ICommand> commandList) {
			apply(element, value, commandList);
		}

		public void apply(TextFile element, Object value, Collection<ICommand> commandList) {
			if (value.equals(TextFileTypeEnum.URL)) {
				if (element.getMode() != FileModeEnum.READ) {
					CommandUtils.createCommandWithCheck(commandList, element, "File Mode", FileModeEnum.READ);
				}
			}
		}
	};
	// For twoAisles the right aisle height copies the aisle height, and for twoStorages the right
	// height copies the height. Other storage types add nothing.
	public final RelationsProcessor OMStorage_2_STORAGE_TYPE_PROP = new TypedRelationsProcessor<Storage>("Storage Type") {
		@Override
		public void process(Storage element, Object value, Collection<ICommand> commandList) {
			apply(element, value, commandList);
		}

		public void apply(Storage element, Object value, Collection<ICommand> commandList) {
			if (StorageTypeEnum.twoAisles == value) {
				CommandUtils.createCommandWithCheck(commandList, element, "Storage Right Aisle Height", element.getAisleHeight());
			} else if (StorageTypeEnum.twoStorages == value) {
				CommandUtils.createCommandWithCheck(commandList, element, "Storage Right Height", element.getHeight());
			}
		}
	};

	// When the text file gets a new resource, the old resource's run-configuration references are
	// dropped if the resource is no longer used; see removeExistingResource for when nothing
	// happens.
	public final RelationsProcessor OMTextFile_TEXT_FILE_RESOURCE_PROP =
			new TypedRelationsProcessor<TextFile>("TEXT_FILE_RESOURCE_PROP") {

		@Override
		public void process(TextFile object, Object value, Collection<ICommand> commandList) {
			apply(object, value, commandList);
		}

		public void apply(TextFile object, Object value, Collection<ICommand> commandList) {
			RelatedCommandsFactoryProcessors.removeExistingResource(object.getResource(), commandList);
		}
	};


    // Same cleanup as for text files, applied to the previous resource of an Excel file.
    public final RelationsProcessor OMExcelFile_EXCEL_RESOURCE_PROP = new TypedRelationsProcessor("EXCEL_RESOURCE_PROP", ExcelFile.class) {
        public void apply(ExcelFile element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            removeExistingResource(element.getResource(), relatedCommands);
        }

        // The cast throws ClassCastException if this processor is given anything but an
        // ExcelFile. The other process methods cast the same way to their own types.
        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((ExcelFile) element, newpropvalue, relatedCommands);
        }
    };

    // Same cleanup, applied to the previous resource of a database connection.
    public final RelationsProcessor OMDatabase_DB_RESOURCE_PROP = new TypedRelationsProcessor("DB_RESOURCE_PROP", Database.class) {
        public void apply(Database element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            removeExistingResource(element.getResource(), relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((Database) element, newpropvalue, relatedCommands);
        }
    };

    // Turning auto export off while it was on releases the export Excel resource when nothing else
    // uses it. The flag is true only for that on-to-off transition.
    public final RelationsProcessor OMMireMexDatabase_DATABASE_AUTO_EXPORT = new TypedRelationsProcessor("Auto export", MireMexDatabase.class) {
		public void apply(MireMexDatabase element, Object newpropvalue, Collection<ICommand> relatedCommands) {
			boolean autoExportWasOff = element.isAutoExport() && !(boolean)newpropvalue;
			if(autoExportWasOff)
			{
				removeUnusedResource(element.getExportExcelResource(), relatedCommands);
			}
		}

		@Override
		public void process(Object element, Object newpropvalue, Collection relatedCommands) {
			apply((MireMexDatabase) element, newpropvalue, relatedCommands);
		}
	};

    // Gravity racks are set to the single-bay configuration. The geometry is refitted for
    // SINGLE_BAY only when the check actually added a configuration command, so a rack already in
    // single-bay layout is left alone.
    public final RelationsProcessor OMRackStorage_STORAGE_RACK_TYPE = new TypedRelationsProcessor("RACK_TYPE", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            if ((RackTypeEnum) newpropvalue == RackTypeEnum.GRAVITY) {
                if (CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_CONFIGURATION_TYPE", RackConfigurationTypeEnum.SINGLE_BAY)) {
                    updateRackStorageCommands(element, RackConfigurationTypeEnum.SINGLE_BAY, relatedCommands);
                }
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // Toggles single racks at the sides. When the value really changes and the unit count is even,
    // the slot depth moves by one aisle width spread over the units: down when single racks go to
    // the sides, up when they come back. Odd unit counts and unchanged values add nothing.
    public final RelationsProcessor OMRackStorage_STORAGE_PLACE_SINGLE_UNITS = new TypedRelationsProcessor("STORAGE_PLACE_SINGLE_UNITS", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            // One meter in pixels is the smallest slot depth accepted before the aisle width is
            // rebalanced.
            double minSlotPassagePx = ScaleUtilities.toPixels(element, 1.0, LengthUnits.METER);

            boolean singleRacksAtTheSides = (boolean) newpropvalue;
            int numberOfUnits = element.getNumberOfUnits();
            boolean increaseDepth = element.isPlaceSingleRacksAtSides() != singleRacksAtTheSides;
            boolean isNumberOfUnitsCompatible = numberOfUnits % 2 == 0;
            if (increaseDepth && isNumberOfUnitsCompatible) {
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                double newSlotDepth;
                int numberOfUnitsPerSide = element.getNumberOfUnits();
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnitsPerSide);
                if (singleRacksAtTheSides) {
                    // Example: slot depth 100 px, aisle 60 px and 4 units give 100 - 60/4 = 85 px.
                    newSlotDepth = cellDepthPx - aisleWidthPx / numberOfUnitsPerSide;

                    if (newSlotDepth < minSlotPassagePx) { //increase aisle width

                        // When the thinner slot would drop below one meter, slot depth and aisle
                        // width are both set to the rack width shared over aisles + units + 1
                        // parts. For example 700 px with 2 aisles and 4 units gives 100 px each.
                        double rackWidthPx = ScaleUtilities.toPixels(element, element.getWidth());
                        double optimalSlotDepthAndAisleWidth = rackWidthPx / (numberOfAisles + numberOfUnitsPerSide + 1);

                        IUnitValue newAisleWidth = ScaleUtilities.toUnits(optimalSlotDepthAndAisleWidth, element, element.getSlotDepth());

                        CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidth);

                        newSlotDepth = optimalSlotDepthAndAisleWidth;
                    }
                } else {
                    // Moving single racks back adds the same share: 100 + 60/4 = 115 px in the
                    // example above.
                    newSlotDepth = cellDepthPx + aisleWidthPx / numberOfUnitsPerSide;
                }
                IUnitValue slotDepthValue = ScaleUtilities.toUnits(newSlotDepth, element, element.getAisleWidth());
                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_DEPTH", slotDepthValue);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // With units defined by count, a new count rescales slot depth and aisle width so the total
    // rack width stays the same. With any other definition type nothing changes.
    public final RelationsProcessor OMRackStorage_STORAGE_NUMBER_OF_UNITS = new TypedRelationsProcessor("STORAGE_NUMBER_OF_UNITS", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            double minSlotPassagePx = ScaleUtilities.toPixels(element, 1.0, LengthUnits.METER);
            
            int numberOfUnits = (int) newpropvalue;
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                double newSlotDepth;
                double newAisleWidth;

                //new values for slot depth and aisle width: update so they keep total rack width unchanged
                int oldNumberOfUnits = element.getNumberOfUnits();
                // Aisle counts before and after come from MaterialUtilities, for the old and the
                // new unit counts.
                int oldNumberOfAisles = MaterialUtilities.getNumberOfAisles(element, oldNumberOfUnits);
                int newNumberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnits);
                // With no aisles before, there are no old aisle sizes to scale. The slot depth is
                // instead the rack width left after the new aisles at the current aisle width,
                // divided by the new unit count. If that is under one meter, slot depth and aisle
                // width both become rackWidth / (aisles + units).
                if (oldNumberOfAisles == 0) {
                    double rackWidthPx = ScaleUtilities.toPixels(element, element.getWidth());
                    newSlotDepth = (rackWidthPx - newNumberOfAisles * aisleWidthPx) / numberOfUnits;
                    newAisleWidth = aisleWidthPx;

                    if (newSlotDepth < minSlotPassagePx) {
                        double optimalPassagePx = rackWidthPx / (newNumberOfAisles + numberOfUnits);
                        newSlotDepth = optimalPassagePx;
                        newAisleWidth = optimalPassagePx;
                    }
                } else {
                    // Otherwise both sizes are multiplied by old total / new total. Example: 4
                    // units of 100 px plus 1 aisle of 60 px make 460 px; 6 units and 2 aisles at
                    // the same sizes make 720 px. The factor is therefore 460/720, and the new
                    // sizes of 63.9 px and 38.3 px add back up to 460 px.
                    double widthCoef = (oldNumberOfUnits * cellDepthPx + oldNumberOfAisles * aisleWidthPx)
                            / (numberOfUnits * cellDepthPx + newNumberOfAisles * aisleWidthPx);
                    newSlotDepth = widthCoef * cellDepthPx;
                    newAisleWidth = widthCoef * aisleWidthPx;
                }
                IUnitValue newUnitDepth = ScaleUtilities.toUnits(newSlotDepth, element, element.getSlotDepth());
                IUnitValue newAisleWidthValue = ScaleUtilities.toUnits(newAisleWidth, element, element.getAisleWidth());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_DEPTH", newUnitDepth);

                if (newNumberOfAisles != 0) { //update aisle width only when there are aisles
                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidthValue);
                }

                // Stacker cranes need a passage that fits the new layout. setLeftPassage only ever
                // widens the access zone, never narrows it.
                if (element.getServiceType() == StorageServiceTypeEnum.STACKER_CRANES) {
                    double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(StorageServiceTypeEnum.STACKER_CRANES, newNumberOfAisles, newAisleWidth, newSlotDepth);
                    setLeftPassage(element, newPassagePx, relatedCommands);
                }
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // With bays defined by count, the rack height is kept and shared over the new bay count.
    // Example: 4 bays of 50 px are 200 px, so 5 bays make each 40 px. The stacker crane rail
    // offset is then raised if the new height needs more.
    public final RelationsProcessor OMRackStorage_STORAGE_NUMBER_OF_BAYS = new TypedRelationsProcessor("STORAGE_NUMBER_OF_BAYS", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {

            if (element.getBayDefinitionType() == StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS) {
                int numberOfBays = (int) newpropvalue;
                double cellWidthPx = ScaleUtilities.toPixels(element, element.getCellWidth());
                double oldRackHeightPx = cellWidthPx * element.getNumberOfBays();
                double newCellWidth = oldRackHeightPx / numberOfBays;

                CommandUtils.createCommandWithCheck(relatedCommands,
                        element,
                        "RACK_CELL_WIDTH",
                        ScaleUtilities.toUnits(newCellWidth, element, element.getCellWidth()));

                double railOffsetPx = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(newCellWidth);
                double newRackHeight = numberOfBays * newCellWidth;
                raiseRailOffset(element, newRackHeight, railOffsetPx, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // The total lift height is the shelf count times the shelf height, and the crane's initial
    // lift height is capped at it.
    public final RelationsProcessor OMRackStorage_STORAGE_NUMBER_OF_SHELVES = new TypedRelationsProcessor("STORAGE_NUMBER_OF_SHELVES", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            int numberOfShelves = (int) newpropvalue;
            double shelfHeightPx = ScaleUtilities.toPixels(element, element.getShelfHeight());
            double liftHeight = numberOfShelves * shelfHeightPx;

            capInitialLiftHeight(element, liftHeight, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // Same cap as for the shelf count, using the new shelf height and the current shelf count.
    public final RelationsProcessor OMRackStorage_STORAGE_SHELF_HEIGHT = new TypedRelationsProcessor("STORAGE_SHELF_HEIGHT", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            double shelfHeightPx = ScaleUtilities.toPixels(element, (IUnitValue) newpropvalue);
            double liftHeight = shelfHeightPx * element.getNumberOfShelves();

            capInitialLiftHeight(element, liftHeight, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // Refits the rack to its storage width for the new configuration type; see
    // updateRackStorageCommands.
    public final RelationsProcessor OMRackStorage_STORAGE_RACK_CONFIGURATION_TYPE = new TypedRelationsProcessor("STORAGE_RACK_CONFIGURATION_TYPE", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            updateRackStorageCommands(element, (RackConfigurationTypeEnum) newpropvalue, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // Switching to count-defined units fixes the rack width from its parts: aisle width times
    // aisle count plus slot depth times unit count. For example 2 aisles of 60 px and 4 slots of
    // 100 px give 520 px.
    public final RelationsProcessor OMRackStorage_STORAGE_UNITS_DEFINITION_TYPE = new TypedRelationsProcessor("STORAGE_UNITS_DEFINITION_TYPE", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            if (newpropvalue == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                int numberOfUnitsPerSide = element.getNumberOfUnits();
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnitsPerSide);

                double newRackWidth = aisleWidthPx * numberOfAisles + cellDepthPx * numberOfUnitsPerSide;

                IUnitValue newRackWidthValue = ScaleUtilities.toUnits(newRackWidth, element, element.getWidth());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_WIDTH", newRackWidthValue);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // With count-defined units, a new rack width is absorbed by the slot depth when there are no
    // aisles, and by the aisle width otherwise; the stacker crane passage follows. With
    // depth-defined units nothing changes.
    public final RelationsProcessor OMRackStorage_STORAGE_RACK_WIDTH = new TypedRelationsProcessor("STORAGE_RACK_WIDTH", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                IUnitValue newRackWidth = (IUnitValue) newpropvalue;
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, element.getNumberOfUnits());

                if (numberOfAisles == 0) { //update slot depth if there is no aisle
                    // The width is converted into the slot depth's unit before dividing, so the
                    // result keeps that unit. For example 6 m over 4 units gives 1.5 m per slot.
                    double newSlotDepthValue = UnitUtilities.convertTo((LengthUnits) newRackWidth.getUnit(), (Double) newRackWidth.getValue(), (LengthUnits) element.getSlotDepth().getUnit()) / element.getNumberOfUnits();
                    UnitValue newSlotDepth = new UnitValue(Double.valueOf(newSlotDepthValue),
                            (LengthUnits) element.getSlotDepth().getUnit());

                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_DEPTH", newSlotDepth);
                    double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(element, newSlotDepthValue);
                    setLeftPassage(element, newPassagePx, relatedCommands);
                } else {

                    double slotDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                    double rackWidthPx = ScaleUtilities.toPixels(element, newRackWidth);

                    // The new aisle width comes from MaterialUtilities, given the new rack width
                    // and the current slot depth in pixels.
                    double newAisleWidthPx = MaterialUtilities.getAisleWidth(element, rackWidthPx, slotDepthPx);

                    IUnitValue newAisleWidth = ScaleUtilities.toUnits(newAisleWidthPx, element, element.getAisleWidth());

                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidth);
                    double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(element, numberOfAisles, newAisleWidthPx);
                    setLeftPassage(element, newPassagePx, relatedCommands);
                }
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // With depth-defined units, a new aisle width changes the rack width instead: aisles times the
    // new width plus units times the slot depth. The stacker crane passage follows.
    public final RelationsProcessor OMRackStorage_STORAGE_RACK_AISLE_WIDTH = new TypedRelationsProcessor("STORAGE_RACK_AISLE_WIDTH", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.RACK_DEPTH) {

                double aisleWidthPx = ScaleUtilities.toPixels(element, (IUnitValue) newpropvalue);

                double cellDepthPx = ScaleUtilities.toPixels(element, element.getSlotDepth());

                int numberOfUnitsPerSide = element.getNumberOfUnits();
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element, numberOfUnitsPerSide);

                double newRackWidth = aisleWidthPx * numberOfAisles + cellDepthPx * numberOfUnitsPerSide;
                IUnitValue newRackWidthValue = ScaleUtilities.toUnits(newRackWidth, element, element.getWidth());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_WIDTH", newRackWidthValue);
                double newPassagePx = MaterialUtilities.calculateMinimalPassagePx(element, numberOfAisles, aisleWidthPx);
                setLeftPassage(element, newPassagePx, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // A new slot depth keeps the rack height. With count-defined units and no aisles, the rack
    // width becomes units times slot depth. With aisles, the rack width is kept and the aisle
    // width absorbs the change. With depth-defined units, the rack width is rebuilt from aisles
    // and slots.
    public final RelationsProcessor OMRackStorage_STORAGE_RACK_DEPTH = new TypedRelationsProcessor("STORAGE_RACK_DEPTH", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            double slotDepthPx = ScaleUtilities.toPixels(element, (IUnitValue) newpropvalue);

            double newElementDepth;
            double newMinimalPassage;
            if (element.getUnitsDefinitionType() == StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS) {
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element);
                if (numberOfAisles == 0) { //update rack width if there is no aisle, keep rack height
                    newElementDepth = slotDepthPx * element.getNumberOfUnits();
                    newMinimalPassage = MaterialUtilities.calculateMinimalPassagePx(element, slotDepthPx);
                } else { //otherwise update aisle width and keep both rack width and height
                    double oldRackDepthPx = ScaleUtilities.toPixels(element, element.getWidth());
                    double newAisleWidthPx = MaterialUtilities.getAisleWidth(element, oldRackDepthPx, slotDepthPx);

                    // The rack width stays at its current value.
                    newElementDepth = oldRackDepthPx;
                    newMinimalPassage = MaterialUtilities.calculateMinimalPassagePx(element, numberOfAisles, newAisleWidthPx);

                    IUnitValue newAisleWidth = ScaleUtilities.toUnits(newAisleWidthPx, element, element.getAisleWidth());
                    CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_AISLE_WIDTH", newAisleWidth);
                }
            } else { //otherwise update rack width and keep rack height
                newElementDepth = ScaleUtilities.toPixels(element, element.getAisleWidth())
                        * MaterialUtilities.getNumberOfAisles(element, element.getNumberOfUnits())
                        + slotDepthPx * element.getNumberOfUnits();
                newMinimalPassage = MaterialUtilities.calculateMinimalPassagePx(element, slotDepthPx);
            }

            // Each branch sets newElementDepth and newMinimalPassage, so the rack width command
            // and the passage update below run in every case.
            IUnitValue newElementDepthValue = ScaleUtilities.toUnits(newElementDepth, element, element.getWidth());
            CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_WIDTH", newElementDepthValue);

            setLeftPassage(element, newMinimalPassage, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // With bays defined by count, the new rack height is split evenly into cells; for example 300
    // px over 6 bays gives 50 px cells. The rail offset is then raised if needed.
    public final RelationsProcessor OMRackStorage_STORAGE_RACK_HEIGHT_PROP = new TypedRelationsProcessor("STORAGE_RACK_HEIGHT_PROP", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            if (element.getBayDefinitionType() == StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS) {
                IUnitValue rackHeightUnitValue = (IUnitValue) newpropvalue;
                double rackHeightPx = ScaleUtilities.toPixels(element, rackHeightUnitValue);
                double newCellWidth = rackHeightPx / element.getNumberOfBays();

                CommandUtils.createCommandWithCheck(relatedCommands,
                        element,
                        "RACK_CELL_WIDTH",
                        ScaleUtilities.toUnits(newCellWidth, element, element.getCellWidth()));
                double railOffset = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(newCellWidth);

                double newRackHeight = element.getNumberOfBays() * newCellWidth;
                raiseRailOffset(element, newRackHeight, railOffset, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // A new cell width raises the rail offset for the height it implies, which is the number of
    // bays times the cell width.
    public final RelationsProcessor OMRackStorage_STORAGE_RACK_CELL_WIDTH = new TypedRelationsProcessor("RACK_CELL_WIDTH", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            IUnitValue cellWidth = (IUnitValue) newpropvalue;
            double cellWidthPx = ScaleUtilities.toPixels(element, cellWidth);
            double railOffsetPx = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(cellWidthPx);
            double newRackHeight = element.getNumberOfBays() * cellWidthPx;
            raiseRailOffset(element, newRackHeight, railOffsetPx, relatedCommands);
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // Switching to count-defined bays sets the rack height to cell width times bays. Switching to
    // width-defined bays derives the cell width from the current height; for example 240 px over 4
    // bays gives 60 px cells.
    public final RelationsProcessor OMRackStorage_STORAGE_BAYS_DEFINITION_TYPE = new TypedRelationsProcessor("STORAGE_BAYS_DEFINITION_TYPE", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            if (newpropvalue == StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS) {
                double cellWidthPx = ScaleUtilities.toPixels(element, element.getCellWidth());
                double newElementHeightPx = cellWidthPx * element.getNumberOfBays();
                IUnitValue newElementHeight = ScaleUtilities.toUnits(newElementHeightPx, element, element.getHeight());

                CommandUtils.createCommandWithCheck(relatedCommands, element, "STORAGE_RACK_HEIGHT_PROP", newElementHeight);
            }
            if (newpropvalue == StorageBaysDefinitionTypeEnum.BAY_WIDTH) {
                double elementHeightPx = ScaleUtilities.toPixels(element, element.getHeight());
                double cellWidth = elementHeightPx / element.getNumberOfBays();
                IUnitValue cellWidthUnit = ScaleUtilities.toUnits(cellWidth, element, element.getCellWidth());
                CommandUtils.createCommandWithCheck(relatedCommands, element, "RACK_CELL_WIDTH", cellWidthUnit);
                double railOffsetPx = MaterialUtilities.calculateMinimalStackerCraneRailOffsetPx(cellWidth);

                double newRackHeight = element.getNumberOfBays() * cellWidth;
                raiseRailOffset(element, newRackHeight, railOffsetPx, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // Choosing stacker cranes widens the access passage to what the cranes need for the current
    // aisles and slot depth. The new service type is passed to raiseLeftPassage explicitly,
    // because that method checks its argument rather than the storage's stored type. Other service
    // types add nothing.
    public final RelationsProcessor OMRackStorage_STORAGE_SERVICE_TYPE = new TypedRelationsProcessor("STORAGE_SERVICE_TYPE", RackStorage.class) {
        public void apply(RackStorage element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            StorageServiceTypeEnum serviceType = (StorageServiceTypeEnum) newpropvalue;
            if (serviceType == StorageServiceTypeEnum.STACKER_CRANES) {
                int numberOfAisles = MaterialUtilities.getNumberOfAisles(element);
                double aisleWidthPx = ScaleUtilities.toPixels(element, element.getAisleWidth());
                double cellDepthPx = MaterialUtilities.getSlotDepthPx(element);
                double newPassage = MaterialUtilities.calculateMinimalPassagePx(serviceType, numberOfAisles, aisleWidthPx, cellDepthPx);
                raiseLeftPassage(element, serviceType, newPassage, relatedCommands);
            }
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((RackStorage) element, newpropvalue, relatedCommands);
        }
    };

    // A new crane base length recomputes the crane offset through MaterialUtilities, expressed in
    // the unit of the current offset.
    public final RelationsProcessor OMStackerCraneSystem_STACKER_CRANE_BASE_LENGTH = new TypedRelationsProcessor("STACKER_CRANE_BASE_LENGTH", StackerCraneSystem.class) {
        public void apply(StackerCraneSystem element, Object newpropvalue, Collection<ICommand> relatedCommands) {
            IUnitValue newCraneSize = (IUnitValue) newpropvalue;
            double sizePx = ScaleUtilities.toPixels(element, newCraneSize);
            IUnitValue newOffset = ScaleUtilities.toUnits(MaterialUtilities.calculateFixedStackerCraneCraneOffset(element, sizePx), element, element.getCraneOffset());
            CommandUtils.createCommandWithCheck(
                    relatedCommands,
                    element,
                    "STACKER_CRANE_CRANE_OFFSET",
                    newOffset
            );
        }

        @Override
        public void process(Object element, Object newpropvalue, Collection relatedCommands) {
            apply((StackerCraneSystem) element, newpropvalue, relatedCommands);
        }
    };



   // Closing a wall moves the two points next to the joint apart. The point three from the end and
   // the first point define a segment, and each new end point is set about 25 px along it.
   public final RelationsProcessor OMWall_POLYLINE_CLOSED_PROP = new TypedRelationsProcessor("Polyline closed", Wall.class) {
      // polyline closed: when the value is true, move the points next to the joint apart from each other
      public void applyPolylineClosed(Wall wall, Object value, Collection<ICommand> commandColl) {
         Boolean b = (Boolean)value;
         if (b) {
            PointList newPL = wall.getPointList().getCopy();

            PrecisionPoint start = new PrecisionPoint(), end = new PrecisionPoint();
            int lastPointNum = newPL.size();
            newPL.getPoint(start, lastPointNum - 3);
            newPL.getPoint(end, 0);

            // new endPoints
            PrecisionPoint p1 = new PrecisionPoint(start);
            PrecisionPoint p2 = new PrecisionPoint(end);

            // diff is scaled to length 25 unless the two points coincide; in that case it stays
            // zero and the points do not move. Example: start (0,0) and end (100,0) give diff
            // (25,0), so p1 = (25,0) goes to the last index and p2 = (75,0) goes to index 1.
            Dimension diff = end.getDifference(start);
            double len = start.getDistance(end);
            if (len > 0) {
               diff.scale(25 / len);
            }
            p1.translate(diff);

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
         applyPolylineClosed((Wall)object, value, (Collection<ICommand>)commandColl);
      }
   };

   // Turning control points off keeps every third point (indices 0, 3, 6, and so on). Turning them
   // on rebuilds the control point list from the current points, taking into account whether the
   // curve is closed.
   public final RelationsProcessor OMCurve_CONTROL_POINTS_PROP = new TypedRelationsProcessor("Conrol Points", Curve.class) {
      public void applyControlPoints(Curve curve, Object value, Collection<ICommand> commandColl) {
         PointList pl = (PointList)curve.getPointList();
         PointList npl = null;

         Point pt = new Point();
         if (!(Boolean)value) {
            // Example: 7 points yield indices 0, 3 and 6, so 3 points remain. The pl.size()/3
            // argument is only the initial capacity.
            npl = new PointList(pl.size() / 3);
            for (int i = 0; i < pl.size(); ++i) {
               if (i % 3 == 0) {
                  pl.getPoint(pt, i);
                  npl.addPoint(pt);
               }
            }
         }
         else {
            npl = (PointList)ModelUtilities.toControlPointList(pl, curve.isClosed());
         }

         CommandUtils.createCommandWithCheck(commandColl, curve, "pointlist changed", npl);
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyControlPoints((Curve)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Linking the list box to a value turns multiple selection off; unlinking adds nothing.
   public final RelationsProcessor OMListBox_LINK_TO_PROP = new TypedRelationsProcessor("Link To", ListBox.class) {
      public void clearMultipleSelection(ListBox elem, Object value, Collection<ICommand> commandColl) {
         if ((Boolean)value) {
            CommandUtils.createCommandWithCheck(commandColl, elem, "Multiple Selection", false);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         clearMultipleSelection((ListBox)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Keeps the environment settings consistent with the new space type.
   public final RelationsProcessor OMActiveObjectClass_SPACE_TYPE_PROP = new TypedRelationsProcessor("Space Type", ActiveObjectClass.class) {
      public void applySpaceType(ActiveObjectClass elem, Object value, Collection<ICommand> commandColl) {
         SpaceTypeEnum val = (SpaceTypeEnum)value;
         LayoutTypeEnum lt = elem.getEnvironmentProperties().getLayoutType();
         // In a discrete space, ring and spring-mass layouts fall back to user-defined; every
         // other layout is kept.
         if (val == SpaceTypeEnum.DISCRETE && (lt == LayoutTypeEnum.RING || lt == LayoutTypeEnum.SPRING_MASS)) {
            lt = LayoutTypeEnum.USER_DEF;
         }
         CommandUtils.createCommandWithCheck(commandColl, elem, "Layout Type", lt);

         NetworkTypeEnum nt = elem.getEnvironmentProperties().getNetworkType();
         // Likewise, a distance-based network becomes user-defined in a discrete space.
         if (val == SpaceTypeEnum.DISCRETE && nt == NetworkTypeEnum.DISTANCE_BASED) {
            nt = NetworkTypeEnum.USER_DEF;
         }
         CommandUtils.createCommandWithCheck(commandColl, elem, "Network Type", nt);

         // Outside GIS space, embedded objects placed by location name get the default initial
         // location type.
         if (val != SpaceTypeEnum.GIS) {
            List<EmbeddedObject> eos = elem.getEmbeddedObjects();
            for (EmbeddedObject it : eos) {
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
         applySpaceType((ActiveObjectClass)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // A new options list gives the distribution one value per option, each starting at 0.0. A null
   // list adds nothing, so the old values stay.
   public final RelationsProcessor OMCustomDistribution_OPTIONS_LIST_PROP = new TypedRelationsProcessor(
         "Options List", CustomDistribution.class) {
      public void applyOptionsList(CustomDistribution cd, Object value, Collection<ICommand> commandColl) {
         OptionsList list = (OptionsList)value;
         if (list != null) {
            List<CustomDistributionOptionValue> optionValues = new ArrayList<CustomDistributionOptionValue>();
            List<Option> options = list.getOptions();
            for (Option opt : options) {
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
         applyOptionsList((CustomDistribution)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // "Custom Distribution Type" is left out here: the rule in RelatedCommandsFactory already switches the definition
   // type when the distribution type changes; this version's rule was written for definition types (options, ranges,
   // frequency table) that CustomDistributionDefinitionTypeEnum does not have.

   public final RelationsProcessor OMServiceWithLine_WAITING_AREA_ENABLED_PROP = new TypedRelationsProcessor(
         "Waiting Are Enabled", ServiceWithLine.class) {
      // Enabling the waiting area places it 90 px left of the leftmost other element of the
      // service, at the smallest y among them, and gives it a free name in the parent container.
      // Disabling it adds nothing.
      public void applyWaitingAreaEnabled(ServiceWithLine serviceWithLine,
                                          Object value,
                                          Collection<ICommand> commandColl) {
         Boolean val = (Boolean)value;
         double minX = Double.MAX_VALUE;
         double minY = Double.MAX_VALUE;
         // MARGIN is negative, so adding it moves the area left by 90. For example a leftmost
         // element at x=200 puts the area at x=110.
         double MARGIN = -90;
         if (val) {
            PolygonNode waitingArea = serviceWithLine.getWaitingArea();
            String name = ObjModelUtils.getParentContainer(serviceWithLine).getFreeElementName(ObjectModelElementNames.WAITING_AREA);
            if (!serviceWithLine.getAnimationLayerElements().isEmpty()) {
               for (AbstractGraphicalElement element : serviceWithLine.getAnimationLayerElements()) {
                  // The waiting area itself is skipped, so its old position does not affect the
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
               // With no elements, minX is set to x + 90, so that adding MARGIN later lands
               // exactly on the service's own x.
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
         applyWaitingAreaEnabled((ServiceWithLine)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Renaming a class renames, in every dependent class, the container links that point to it. The
   // new name is used with its first letter lowercased; for example Truck gives truck.
   public final RelationsProcessor OMActiveObjectClass_NAME_PROP = new TypedRelationsProcessor("Name", ActiveObjectClass.class) {
      public void applyName(ActiveObjectClass element, Object value, Collection<ICommand> commandColl) {
         Set<ActiveObjectClass> dependentElements = new HashSet<ActiveObjectClass>();
         DependenciesUtils.findCallees(element, dependentElements);

         String sVal = (String)value;
         sVal = sVal.substring(0, 1).toLowerCase() + sVal.substring(1);

         for (ActiveObjectClass ao : dependentElements) {
            for (ContainerLink ecl : ao.getContainerLinks()) {
               ClassReference aocRef = ecl.getAocReference();
               // Only resolved references are compared, and the comparison is by identity with the
               // renamed class.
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
         applyName((ActiveObjectClass)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Switching to the custom equation style replaces non-empty expressions with the stock's
   // classic-case expression, per item for arrays. Empty expressions stay empty, and other styles
   // add nothing.
   public final RelationsProcessor OMStockVariable_EQUATION_STYLE_PROP = new TypedRelationsProcessor(
         "Equation Style", StockVariable.class) {
      public void applyEquationStyle(StockVariable stockVariable,
                                     Object value,
                                     Collection<ICommand> commandColl) {
         EquationStyleEnum val = (EquationStyleEnum)value;

         if (!EquationStyleEnum.custom.equals(val)) {
            return;
         }

         String expression = SDUtils.getClassicCaseExpression(stockVariable);

         if (stockVariable.isArray()) {
            List<CustomExpression> customExpressions = stockVariable.getCustomExpressions();
            for (CustomExpression it : customExpressions) {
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
         applyEquationStyle((StockVariable)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // A new 3D file loads its color mappings, when the file has any, and its animation poses, then
   // picks a pose.
   public final RelationsProcessor OMObject3D_FILE_NAME_PROP = new TypedRelationsProcessor("File Name", Object3D.class) {
      public void applyFileName(Object3D object3D, Object value, Collection<ICommand> commandColl) {
         ResourceReference resourceReference = (ResourceReference)value;

         Optional<?> colorTableValueOpt = FileUtils.readObject3DColorMappings(resourceReference);
         if (colorTableValueOpt.isPresent()) {
            CommandUtils.createCommandWithCheck(commandColl,
                  object3D,
                  "3D Object Color Table",
                  colorTableValueOpt.get());
         }

         List<String> animationPose = FileUtils.readObject3DAnimationPoses(resourceReference);
         CommandUtils.createCommandWithCheck(commandColl, object3D, "ANIMATION_POSES", animationPose);

         // Keeps idle when it is among the poses or when there are no poses; otherwise the first
         // pose is used. Example: [walk, run] gives walk, [walk, idle] gives idle, and [] gives
         // idle.
         Object newPoseValue = !animationPose.isEmpty() && !animationPose.contains("idle")
               ? animationPose.get(0)
               : "idle";
         CommandUtils.createCommandWithCheck(commandColl, object3D, "Animation pose", newPoseValue);
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyFileName((Object3D)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Copies the exclude-from-build flag to the embedded object's presentation, when it has one.
   public final RelationsProcessor OMEmbeddedObject_EXCLUDE_FROM_BUILD_PROP = new TypedRelationsProcessor(
         "Exclude From Build", EmbeddedObject.class) {
      public void applyExcludeFromBuild(EmbeddedObject element,
                                        Object value,
                                        Collection<ICommand> commandColl) {
         if (element.getPresentation() != null) {
            CommandUtils.createCommandWithCheck(commandColl,
                  element.getPresentation(),
                  "Exclude From Build",
                  value);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyExcludeFromBuild((EmbeddedObject)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Removing the camera (null) turns following the camera off.
   public final RelationsProcessor OMWindow3D_CAMERA_PROP = new TypedRelationsProcessor(
         "Camera", Window3D.class) {
      public void applyCamera(Window3D element, Object value, Collection<ICommand> commandColl) {
         if (value == null) {
            CommandUtils.createCommandWithCheck(commandColl,
                  element,
                  "Follow Camera",
                  false);
         }
      }

      @Override
      public void process(Object fromObject, Object value, Collection commandColl) {
         applyCamera((Window3D)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Enabling follow camera switches full or limited-to-Z-above-zero navigation to none. Other
   // navigation types are kept.
   public final RelationsProcessor OMWindow3D_FOLLOW_CAMERA_PROP = new TypedRelationsProcessor(
         "Follow Camera", Window3D.class) {
      public void applyFollowCamera(Window3D element, Object value, Collection<ICommand> commandColl) {
         Boolean val = (Boolean)value;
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
         applyFollowCamera((Window3D)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // When the options of a list change, every custom distribution in the model that uses this list
   // gets a new value list in the new option order. Existing values carry over for options still
   // present, matched by identity, and new options start at 0.0. Example: values {A:0.3, B:0.7}
   // with new options [B, C] become {B:0.7, C:0.0}.
   public final RelationsProcessor OMOptionsList_OPTIONS = new TypedRelationsProcessor(
         "Options", OptionsList.class) {
      public void applyOptions(OptionsList options, Object value, Collection<ICommand> commandColl) {
         List<Option> newOptions = (List<Option>)value;
         Model model = options.getModel();
         Collection<AbstractContainerElement> containers = model.getContainers();
         for (AbstractContainerElement container : containers) {
            List<CustomDistribution> customDistributions = container.getCustomDistributions();
            for (CustomDistribution cd : customDistributions) {
               // Distributions are matched to the list by reference, not by name.
               if (cd.getOptionsList() != options) {
                  continue;
               }

               // keep the values of options that are still present
               List<CustomDistributionOptionValue> newOptionValues = new ArrayList<CustomDistributionOptionValue>();
               for (Option o : newOptions) {
                  CustomDistributionOptionValue newOptionValue = new CustomDistributionOptionValue(o, 0.0);
                  List<CustomDistributionOptionValue> currOptionValues = cd.getOptionValues();
                  for (CustomDistributionOptionValue currValue : currOptionValues) {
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
         applyOptions((OptionsList)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // When the model time unit changes, datasets update events that are still at their defaults are
   // moved to the new unit. Defaults means occurrence 0 and recurrence 1, both in the model's
   // current unit. Events the user changed are left as they are.
   public final RelationsProcessor OMModel_1_EXPERIMENT_MODEL_TIME_UNIT_PROP = new TypedRelationsProcessor(
         "Model Time Unit", Model.class) {
      public void applyModelTimeUnit(Model elem, Object value, Collection<ICommand> commandColl) {
         Collection<ActiveObjectClass> aocColl = elem.getActiveObjectClasses();
         for (ActiveObjectClass it : aocColl) {
            RecurringEventProperties props = it.getDatasetsUpdateTimeProperties();
            ICodeUnitValue occurrenceCode = props.getOccurrenceTimeCode();
            ICodeUnitValue recurrenceCode = props.getRecurrenceCode();
            // The model's current time unit is compared with the unit of each code before
            // converting.
            TimeUnits modelUnit = TimeUnits.valueOf(elem.getModelTimeUnit());
            if (occurrenceCode.getUnit() == modelUnit &&
                  StringUtilities.isCodeValueDefault(occurrenceCode, "0") &&
                  recurrenceCode.getUnit() == modelUnit &&
                  StringUtilities.isCodeValueDefault(recurrenceCode, "1")) {
               TimeUnits newUnit = TimeUnits.valueOf((ModelTimeUnitEnum)value);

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
         applyModelTimeUnit((Model)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // When an options list is deleted, each custom distribution in the model's containers that used
   // it loses the list and its option values.
   public final RelationsProcessor OMModel_DELETE_OMOptionsList = new DeleteRelationsProcessor(Model.class, OptionsList.class) {
      public void removeOptionsList(Model model,
                                    OptionsList optionsList,
                                    Collection<ICommand> commandColl) {
         Collection<AbstractContainerElement> containers = model.getContainers();
         for (AbstractContainerElement container : containers) {
            List<CustomDistribution> customDistributions = container.getCustomDistributions();
            for (CustomDistribution cd : customDistributions) {
               if (cd.getOptionsList() != optionsList) {
                  continue;
               }
               CommandUtils.createCommandWithCheck(commandColl, cd, "Options List", null);
               CommandUtils.createCommandWithCheck(commandColl,
                     cd,
                     "Custom Distribution Option Values",
                     Collections.<CustomDistributionOptionValue> emptyList());
            }
         }
      }

      @Override
      public void process(AbstractModelElement removed,
                          AbstractModelElement from,
                          Collection commandColl) {
         removeOptionsList((Model)removed, (OptionsList)from, (Collection<ICommand>)commandColl);
      }
   };

   // Changing the orientation swaps width and height. Both values are read from the slider before
   // either command is made.
   public final RelationsProcessor OMSlider_ORIENTATION_PROP = new TypedRelationsProcessor(
         "Orientation", Slider.class) {
      public void applyOrientation(Slider slider, Object value, Collection<ICommand> commandColl) {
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
         applyOrientation((Slider)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };

   // Same width and height swap for a progress bar.
   public final RelationsProcessor OMProgressBar_ORIENTATION_PROP = new TypedRelationsProcessor(
         "Orientation", ProgressBar.class) {
      public void applyOrientation(ProgressBar elem, Object value, Collection<ICommand> commandColl) {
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
         applyOrientation((ProgressBar)fromObject, value, (Collection<ICommand>)commandColl);
      }
   };



    // Loading a new CAD file lists its layers from the renderer registered for that file, each
    // marked visible (true). An unresolved reference, or a missing or invalid renderer, gives an
    // empty layer list.
    public final RelationsProcessor OMCADDrawing_FILE_NAME_PROP = new TypedRelationsProcessor("File Name", CADDrawing.class) {
        public void apply(CADDrawing object, Object value, Collection<ICommand> commands) {
            ResourceReference ref = (ResourceReference) value;
            List<CADLayer> layers = new ArrayList<CADLayer>();
            if(ref != null && ref.isResolved()) {
                String filePath = ((Resource)ref.getElement()).getAbsolutePath().toString();
                CADRenderer renderer = RendererRegistry.getRendererForFile(filePath);
                if(renderer != null && renderer.isValid()) {
                    Collection<String> presentationLayers = (Collection<String>) (Collection) renderer.getLayerNames();
                    for(String l : presentationLayers) {
                        layers.add(new CADLayer(l, true));
                    }
                }
            }
            CommandUtils.createCommandWithCheck(commands, object, "CAD layers", layers);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((CADDrawing) object, value, commands);
        }
    };

    // Model time unit changes also recompute each experiment's final date or final time; see
    // OMModel_2_OMExperiment_TIME_UNIT_PROPComand.
    public final RelationsProcessor OMModel_2_EXPERIMENT_MODEL_TIME_UNIT_PROP = new OMModel_2_OMExperiment_TIME_UNIT_PROPComand("Model Time Unit");

    // Keeps the fixed-size scale at or above the real-size scale. Raising the real-size scale
    // above it pushes the fixed-size scale up to the same value.
    public final RelationsProcessor OMEmbeddedObjectPresentation_GIS_SCALE_FOR_REAL_SIZE_EO_PRESENTATION =
        new TypedRelationsProcessor("GIS scale for real Embedded Object Presentation size", EmbeddedObjectPresentation.class) {
        public void apply(EmbeddedObjectPresentation element, Object value, Collection<ICommand> commands) {
            Long val = (Long) value;
            if(val.intValue() > element.getFixedSizeScaleValue()) {
                CommandUtils.createCommandWithCheck(commands, element, "GIS scale for fixed Embedded Object Presentation size", Integer.valueOf(val.intValue()));
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((EmbeddedObjectPresentation) object, value, commands);
        }
    };

    // The other side of that rule: lowering the fixed-size scale below the real-size scale pulls
    // the real-size scale down to match.
    public final RelationsProcessor OMEmbeddedObjectPresentation_GIS_SCALE_FOR_FIXED_SIZE_EO_PRESENTATION =
        new TypedRelationsProcessor("GIS scale for fixed Embedded Object Presentation size", EmbeddedObjectPresentation.class) {
        public void apply(EmbeddedObjectPresentation element, Object value, Collection<ICommand> commands) {
            Long val = (Long) value;
            if(val < element.getRealSizeScaleValue()) {
                CommandUtils.createCommandWithCheck(commands, element, "GIS scale for real Embedded Object Presentation size", value);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((EmbeddedObjectPresentation) object, value, commands);
        }
    };

    // Clears the OSM id when the latitude changes.
    public final RelationsProcessor OMGISPoint_LATITUDE_PROP = new TypedRelationsProcessor("Latitude", GISPoint.class) {
        public void apply(GISPoint object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "OSM id", null);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((GISPoint) object, value, commands);
        }
    };

    // Clears the OSM id when the longitude changes.
    public final RelationsProcessor OMGISPoint_LONGITUDE_PROP = new TypedRelationsProcessor("Longitude", GISPoint.class) {
        public void apply(GISPoint object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "OSM id", null);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((GISPoint) object, value, commands);
        }
    };

    // Clears the OSM id of a region when its point list changes.
    public final RelationsProcessor OMGISRegion_POINTLIST_CHANGED = new TypedRelationsProcessor("pointlist changed", GISRegion.class) {
        public void apply(GISRegion object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "OSM id", null);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((GISRegion) object, value, commands);
        }
    };

    // A new super dimension passes its type on to this dimension. The dimension references are
    // cleared in every case, including when the super dimension is null.
    public final RelationsProcessor OMDimension_SUPER_DIMENSION_PROP =
        new TypedRelationsProcessor("Super Dimension", com.miremex.objectmodel.elements.dimension.Dimension.class) {
            public void apply(com.miremex.objectmodel.elements.dimension.Dimension object, Object value, Collection<ICommand> commands) {
                DimensionReference superDimRef = (DimensionReference) value;
                if(superDimRef != null) {
                    CommandUtils.createCommandWithCheck(commands, object, "Dimension Type", ((com.miremex.objectmodel.elements.dimension.Dimension)superDimRef.getElement()).getType());
                }
                CommandUtils.createCommandWithCheck(commands, object, "Dimension References", new ArrayList<DimensionReference>());
            }

            @Override
            public void process(Object object, Object value, Collection commands) {
                apply((com.miremex.objectmodel.elements.dimension.Dimension) object, value, commands);
            }
        };

    // A new class reference replaces the embedded object's presentation: the old presentation is
    // deleted, and a new one is created when the reference resolves. Synthetic objects are
    // skipped.
    public final RelationsProcessor OMEmbeddedObject_EO_AOC_REFERENCE = new TypedRelationsProcessor("EO_AOC_REFERENCE", EmbeddedObject.class) {
        public void apply(EmbeddedObject element, Object value, Collection<ICommand> commands) {
            if(element.isSynthetic()) {
                return;
            }
            EmbeddedObjectPresentation eopres = element.getPresentation();
            if(eopres != null)
                commands.add(new DeleteCommand(eopres));
            ClassReference aocRef = (ClassReference) value;
            if(aocRef.isResolved()) {
                commands.add(new CreateEOPCommand((EmbeddedObject)element));
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((EmbeddedObject) object, value, commands);
        }
    };

    // Entering a non-empty extends text clears the extends reference.
    public final RelationsProcessor OMActiveObjectClass_EXTENDS_TEXT_CODE_PROP =
        new TypedRelationsProcessor("Extends Text", ActiveObjectClass.class) {
        public void apply(ActiveObjectClass object, Object value, Collection<ICommand> commands) {
            String extendsText = (String) value;
            if(extendsText != null && !extendsText.isEmpty()) {
                CommandUtils.createCommandWithCheck(commands, object, "Extends", null);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((ActiveObjectClass) object, value, commands);
        }
    };

    // Any change of the extends reference clears the extends text.
    public final RelationsProcessor OMActiveObjectClass_EXTENDS_REFERENCE =
        new TypedRelationsProcessor("Extends", ActiveObjectClass.class) {
        public void apply(ActiveObjectClass object, Object value, Collection<ICommand> commands) {
            CommandUtils.createCommandWithCheck(commands, object, "Extends Text", "");
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((ActiveObjectClass) object, value, commands);
        }
    };


    // Rebuilds the generic parameter substitutes of every embedded object in the workspace whose
    // class reference points to this class, following the new parameter list.
    public final RelationsProcessor OMActiveObjectClass_GENERIC_PARAMETERS =
        new TypedRelationsProcessor("Generic Parameters", ActiveObjectClass.class) {
        public void apply(final ActiveObjectClass aoc, Object value, final Collection<ICommand> commands) {
            final List<GenericParameter> params = (List<GenericParameter>) value;

            // Rebuild the generic parameter substitutes of every embedded object of this class
            new ReadReferenceProcessor(MiremexWorkspace.getWorkspace(), "EO_AOC_REFERENCE", true){
                @Override
                protected void processReference(IReference ref, AbstractModelElement el, PropertyEntry<?> pe) {
                    if(!(el instanceof EmbeddedObject)) {
                        return;
                    }
                    EmbeddedObject eo = (EmbeddedObject) el;
                    // Entity embedded objects without a class reference are skipped; every other
                    // object reaching the next check is expected to have one.
                    if(eo instanceof EntityEmbeddedObject && eo.getAocReference() == null) {
                        return;
                    }
                    if(!eo.getAocReference().referencesTo(aoc)) {
                        return;
                    }
                    List<GenericParameterSubstitute> genericParameterSubstitutes = eo.getGenericParameterSubstitutes();
                    List<GenericParameterSubstitute> mergedSubstitutes = new ArrayList<GenericParameterSubstitute>();
                    // Substitutes are rebuilt in parameter order. An existing substitute whose
                    // reference points to the parameter is reused, and a missing one is created
                    // and linked through an ItemReference. Substitutes of removed parameters are
                    // left out of the new list.
                    for(GenericParameter param : params) {
                        GenericParameterSubstitute gps = null;
                        for(GenericParameterSubstitute gpsi : genericParameterSubstitutes) {
                            if(gpsi.getGenericParameterReference().referencesTo(param)) {
                                gps = gpsi;
                                break;
                            }
                        }
                        if(gps != null) {
                            mergedSubstitutes.add(gps);
                        } else {
                            gps = (GenericParameterSubstitute) OM8.newAME(GenericParameterSubstitute.class, eo);
                            gps.setGenericParameterReference(new ItemReference(param));
                            mergedSubstitutes.add(gps);
                        }
                    }
                    CommandUtils.createCommandWithCheck(commands, eo, "Generic Parameters Substitutes", mergedSubstitutes);
                }
            }.process();
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((ActiveObjectClass) object, value, commands);
        }
    };

    // Adds a command setting a default tile URL only when the map's current URL is null or empty;
    // a non-empty current URL adds nothing.
    public final RelationsProcessor OMGISMap_TILE_URL = new TypedRelationsProcessor("Tile URL", GISMap.class) {
        public void apply(GISMap object, Object value, Collection<ICommand> commands) {
            String url = object.getTileURL();
            if(url != null && !url.isEmpty()) {
                return;
            }
            CommandUtils.createCommandWithCheck(commands, object, "Tile URL", "https://a.tile.openstreetmap.org/[zoom]/[x]/[y].png");
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((GISMap) object, value, commands);
        }
    };

    // Choosing a custom route provider fills in GISUtils.routeProviderImpl as its initialization
    // code when none is set yet.
    public final RelationsProcessor OMGISMap_GIS_CUSTOM_ROUTE_PROVIDER =
        new TypedRelationsProcessor("Custom route provider for GIS", GISMap.class) {

        public void apply(GISMap object, Object value, Collection<ICommand> commands) {
            String code = object.getRouteProviderProperties().getCustomRouteProviderCode();
            if(code == null || code.isEmpty()) {
                CommandUtils.createCommandWithCheck(commands, object, "Initialization code of custom route provider for GIS", GISUtils.routeProviderImpl);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((GISMap) object, value, commands);
        }
    };

    // Rail transport is kept only with a file-based route provider. Any other provider type
    // switches a rail transport to car.
    public final RelationsProcessor OMGISMap_GIS_ROUTE_PROVIDER_TYPE =
        new TypedRelationsProcessor("Route provider type for GIS", GISMap.class) {
        public void apply(GISMap object, Object value, Collection<ICommand> commands) {
            if(object.getRouteProviderProperties().getTransportType() == TransportTypeEnum.RAIL && value != RouteProviderTypeEnum.FILE_BASED) {
                CommandUtils.createCommandWithCheck(commands, object, "Transport type", TransportTypeEnum.CAR);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((GISMap) object, value, commands);
        }
    };

    // Same default initialization code for a route provider element.
    public final RelationsProcessor OMRouteProvider_GIS_CUSTOM_ROUTE_PROVIDER =
        new TypedRelationsProcessor("Custom route provider for GIS", RouteProvider.class) {

        public void apply(RouteProvider object, Object value, Collection<ICommand> commands) {
            String code = object.getRouteProviderProperties().getCustomRouteProviderCode();
            if(code == null || code.isEmpty()) {
                CommandUtils.createCommandWithCheck(commands, object, "Initialization code of custom route provider for GIS", GISUtils.routeProviderImpl);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((RouteProvider) object, value, commands);
        }
    };

    // Same rail-to-car rule for a route provider element.
    public final RelationsProcessor OMRouteProvider_GIS_ROUTE_PROVIDER_TYPE =
        new TypedRelationsProcessor("Route provider type for GIS", RouteProvider.class) {
        public void apply(RouteProvider object, Object value, Collection<ICommand> commands) {
            if(object.getRouteProviderProperties().getTransportType() == TransportTypeEnum.RAIL && value != RouteProviderTypeEnum.FILE_BASED) {
                CommandUtils.createCommandWithCheck(commands, object, "Transport type", TransportTypeEnum.CAR);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((RouteProvider) object, value, commands);
        }
    };

    // Locking the search area stores the default bounds computed from the map's center, size and
    // scale; unlocking adds nothing. The array is read as bottom latitude, left longitude, top
    // latitude, right longitude.
    public final RelationsProcessor OMGISMap_SEARCH_AREA_LOCKED_PROP = new TypedRelationsProcessor("Search Area Locked", GISMap.class) {
        public void apply(GISMap object, Object value, Collection<ICommand> commands) {
            boolean locked = (Boolean) value;
            if(!locked) return;
            double[] searchArea = SharedUtils.calculateDefaultGISSearchBounds(object.getLatitude(), object.getLongitude(), object.getWidth(), object.getHeight(), object.getScale());
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Bottom Latitude", searchArea[0]);
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Left Longitude", searchArea[1]);
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Top Latitude", searchArea[2]);
            CommandUtils.createCommandWithCheck(commands, object, "Search Area Right Longitude", searchArea[3]);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((GISMap) object, value, commands);
        }
    };

    // Creates or deletes services so that their count matches the new value.
    public final RelationsProcessor OMServices_SERVICES_NUMBER_OF_SERVICES =
        new LabeledRelationsProcessor("Number of Services") {
        public void apply(final Services element, Object value, Collection<ICommand> commands) {
            int l = element.getNumberOfServices();
            // Example: 3 services and a new value of 5 give delta 2, so two create commands. A new
            // value of 1 gives delta -2, so two delete commands.
            int delta = ((Integer)value).intValue() - l;
            // Positive delta: create the missing services
            for(int i = 1; i <= delta; ++i) {
                // Area services and point-type line services are created through a container
                // callback. Other line services are created through a command that runs
                // addServiceLineCommand on the new ServiceLine. Other kinds of Services get no
                // create commands.
                if(element instanceof ServiceWithArea ||
                    (element instanceof ServiceWithLine && ((ServiceWithLine)element).getServiceType() == ServiceWithLineTypeEnum.POINT))
                {
                    commands.add(new CreateCommandWithCallback<>(element, container -> addContainerCommand((IContainer) container)));
                } else if(element instanceof ServiceWithLine) {
                    commands.add(PropertyChangeCommandFactory.createCreateCommand(element,
                            (CommandCallback<ServiceLine>) serviceLine -> addServiceLineCommand(serviceLine)));
                }
            }
            // Negative delta: delete the last services
            for(int i = 1; i <= -delta; ++i) {
                // Deletes from the end: with l = 3 and delta -2, the services at indices 2 and 1
                // are removed and the first ones stay.
                commands.add(PropertyChangeCommandFactory.createDeleteCommand((AbstractModelElement) element.getServices().get(l - i)));
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };

    // Escalator counts use the shared count logic in LabeledRelationsProcessor.addCountCommands.
    public final RelationsProcessor OMEscalatorGroup_ESCALATORS_NUMBER_OF_ESCALATORS =
        new TypedRelationsProcessor("Number of Escalators", EscalatorGroup.class) {
        public void apply(EscalatorGroup element, Object value, Collection<ICommand> commands) {
            LabeledRelationsProcessor.addCountCommands(element, ((Integer)value).intValue(), commands);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((EscalatorGroup) object, value, commands);
        }
    };

    // Bridge counts use the same shared count logic.
    public final RelationsProcessor OMOverheadCrane_OVERHEAD_CRANE_NUMBER_OF_BRIDGES =
        new TypedRelationsProcessor("OVERHEAD_CRANE_NUMBER_OF_BRIDGES", OverheadCrane.class) {
        public void apply(OverheadCrane element, Object value, Collection<ICommand> commands) {
            LabeledRelationsProcessor.addCountCommands(element, ((Integer)value).intValue(), commands);
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((OverheadCrane) object, value, commands);
        }
    };


    // Only line services have queues. The false flag is used for the forward queue count, and true
    // for the reverse count below.
    public final RelationsProcessor OMServices_SERVICES_NUMBER_OF_QUEUES =
        new LabeledRelationsProcessor("Number of Queues") {
        public void apply(Services element, Object value, Collection<ICommand> commands) {
            if(element instanceof ServiceWithLine) {
                addQueueCommands((ServiceWithLine) element, ((Integer)value).intValue(), false, commands);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };

    // The reverse queue count goes through the same helper with the flag true.
    public final RelationsProcessor OMServices_SERVICES_NUMBER_OF_REVERSE_QUEUES =
        new LabeledRelationsProcessor("Number of Reverse Queues") {
        public void apply(Services element, Object value, Collection<ICommand> commands) {
            if(element instanceof ServiceWithLine) {
                addQueueCommands((ServiceWithLine) element, ((Integer)value).intValue(), true, commands);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };

    // Changing bidirectional recreates every line service and resets the reverse queues.
    public final RelationsProcessor OMServices_SERVICES_BIDIRECTIONAL =
        new LabeledRelationsProcessor("Bidirectional") {
        public void apply(final Services element, Object value, Collection<ICommand> commands) {
            if(!(element instanceof ServiceWithLine)) {
                return;
            }
            final ServiceWithLine owsl = (ServiceWithLine) element;
            // force is true only for a linear service being made bidirectional. It is passed to
            // recreateMarkup and decides whether the reverse queue count becomes the service count
            // or 0.
            boolean force = owsl.getServiceType() == ServiceWithLineTypeEnum.LINEAR && value == Boolean.TRUE;
            // Recreate every service so that it picks up the new direction setting
            for(final AbstractMarkup mi : (List<AbstractMarkup>) (List) owsl.getServices()) {
                // Each old markup mi is deleted, and the callback of its replacement receives mi
                // together with force.
                commands.add(PropertyChangeCommandFactory.createDeleteCommand(mi));
                commands.add(PropertyChangeCommandFactory.createCreateCommand(element,
                        !force ? (CommandCallback<ServiceLine>) newSl -> recreateMarkup(newSl, mi, false) :
                        (CommandCallback<ServiceLine>) newSl -> recreateMarkup(newSl, mi, true)));
            }
            // Uses the service count read from the element.
            if(force) {
                addQueueCommands((ServiceWithLine)element, owsl.getServices().size(), true, commands);
            } else {
                addQueueCommands((ServiceWithLine)element, 0, true, commands);
            }
        }

        @Override
        public void process(Object object, Object value, Collection commands) {
            apply((Services) object, value, commands);
        }
    };


	/*
	 * Processors that add related commands when properties of road, stopline, lane connector,
	 * conveyor, overhead crane and service-with-line elements change, and when such elements are deleted.
	 */

	public final RelationsProcessor OMServices_SERVICES_TYPE_PROP = new LabeledRelationsProcessor("Services Type")
	{
		// Switching between point and linear services replaces every service with one of the new
		// kind, initialised from the old markup. For a bidirectional element going linear, the
		// reverse queue count becomes the service count; otherwise it drops to 0.
		@SuppressWarnings("unchecked")
		public void applyServicesType(Services services, Object value, Collection<ICommand> commands)
		{
			if (!(services instanceof ServiceWithLine))
			{
				return;
			}
			ServiceWithLine serviceWithLine = (ServiceWithLine) services;
			// Combines the new type with the element's current bidirectional flag.
			boolean createLinearPedestrianServices = value == ServiceWithLineTypeEnum.LINEAR && serviceWithLine.isBidirectional();
			for (AbstractMarkup markup : serviceWithLine.getServices())
			{
				commands.add(PropertyChangeCommandFactory.createDeleteCommand(markup));
				if (value == ServiceWithLineTypeEnum.POINT)
				{
					commands.add(PropertyChangeCommandFactory.createCreateCommand(services, (CommandCallback<ServicePoint>) line -> initServicePoint(line, markup)));
				}
				else
				{
					commands.add(PropertyChangeCommandFactory.createCreateCommand(
							services,
							createLinearPedestrianServices
									? (CommandCallback<ServiceLine>) line -> initServiceLine(line, markup, true)
									: (CommandCallback<ServiceLine>) line -> initServiceLine(line, markup, false))
							);
				}
			}

			if (createLinearPedestrianServices)
			{
				addServiceQueueCommands(serviceWithLine, serviceWithLine.getServices().size(), (true), commands);
			}
			else
			{
				addServiceQueueCommands(serviceWithLine, 0, (true), commands);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyServicesType((Services) oldValue, newValue, commands);
		}
	};

	// Passes a new queue type on to setQueueType for line services; other services ignore it.
	public final RelationsProcessor OMServices_SERVICES_QUEUE_TYPE_PROP = new LabeledRelationsProcessor("Services Queue Type")
	{
		public void applyServicesQueueType(Services services, Object value, Collection<ICommand> commands)
		{
			if (!(services instanceof ServiceWithLine))
			{
				return;
			}

			setQueueType((ServiceWithLine) services, (ServiceWithLineQueueTypeEnum) value, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyServicesQueueType((Services) oldValue, newValue, commands);
		}
	};

	// TRAFFIC_LIGHT_TYPE is left out here: TrafficLightTypeCommandHandler (RelatedCommandsFactory) already rebuilds
	// the lines and states when the light type changes; this version's rule was written for another traffic-light
	// model (lane ids, light type enum, phases) that this program does not have.

	final public RelationsProcessor OMTrafficLight_TRAFFIC_LIGHT_JUNCTION = new TrafficLightJunctionProcessor("TRAFFIC_LIGHT_JUNCTION");

	// A new forward lane count fits the forward stop lines to it and resets the lane connectors at
	// the junctions at both ends of the road.
	public final RelationsProcessor OMRoad_FORWARD_LANES_COUNT_PROP = new TypedRelationsProcessor("Forward Lanes Count", Road.class)
	{
		public void applyForwardLanesCount(Road material, Object newValue, Collection<ICommand> commands)
		{
			createStoplineLaneCommands(commands, material, newValue, true);

			createLaneConnectorCommands(commands, material, ResetLaneConnectorsCommand.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyForwardLanesCount((Road) oldValue, newValue, commands);
		}

	};

	// Same for the backward side, with false selecting backward stop lines.
	public final RelationsProcessor OMRoad_BACKWARD_LANES_COUNT_PROP = new TypedRelationsProcessor("Backward Lanes Count", Road.class)
	{
		public void applyBackwardLanesCount(Road material, Object newValue, Collection<ICommand> commands)
		{
			createStoplineLaneCommands(commands, material, newValue, false);
			createLaneConnectorCommands(commands, material, ResetLaneConnectorsCommand.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBackwardLanesCount((Road) oldValue, newValue, commands);
		}

	};

	// Making the road one-way moves every stop line and bus stop to the forward side and deletes
	// the stop lines on the source junction. Making it two-way creates stop lines at a source
	// junction.
	public final RelationsProcessor OMRoad_BIDIRECTIONAL_PROP = new TypedRelationsProcessor("Path bidirection", Road.class)
	{
		public void applyBidirectional(Road material, Object newValue, Collection<ICommand> commands)
		{
			createLaneConnectorCommands(commands, material, ResetLaneConnectorsCommand.class);
			boolean value = (Boolean) newValue;
			if (!value)
			{
				for (AbstractGraphicalElement stopline : material.getAnimationLayerElements())
				{
					if (stopline instanceof RoadStopline)
					{
						RoadStopline rs = (RoadStopline) stopline;
						// Every stop line is set to the forward side, including those deleted just
						// after.
						commands.add(PropertyChangeCommandFactory.createCommand(stopline, "On Forward Side", true));
						//remove backward stoplines
						if (rs.getJunction() != null && rs.getJunction() == material.getSource())
						{
							// A stop line on the source junction is deleted and taken out of the
							// traffic lights that list it.
							commands.add(new DeleteCommand(rs));
							updateElementConnections(rs, commands);
						}
					}
					if (stopline instanceof BusStop)
					{
						BusStop busStop = (BusStop) stopline;
						if (!busStop.isOnForwardSide())
						{
							// A backward bus stop is moved to the forward side with its offset
							// reduced by its own length, floored at 0. For example offset 30 and
							// length 12 give 18, while offset 5 gives 0.
							double minRoadOffset = 0;
							double lengthOfBusStop = RoadUtilities.getBusStopLength(busStop, busStop);
							double stoplineOffset = Math.max(minRoadOffset, busStop.getOffset() - lengthOfBusStop);
							commands.add(PropertyChangeCommandFactory.createCommand(stopline, "On Forward Side", true));
							commands.add(PropertyChangeCommandFactory.createCommand(stopline, "Offset", stoplineOffset));
						}
					}
				}
			}
			else
			{
				if (material.getSource() instanceof RoadJunction)
				{
					commands.add(new CreateStoplinesCommand((RoadJunction) material.getSource(), material));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBidirectional((Road) oldValue, newValue, commands);
		}

	};

	// A new delimiter width updates the lane connectors at both ends, rather than resetting them.
	public final RelationsProcessor OMRoad_DELIMITER_WIDTH_PROP = new TypedRelationsProcessor("Delimiter Width", Road.class)
	{
		public void applyDelimiterWidth(Road material, Object newValue, Collection<ICommand> commands)
		{
			createLaneConnectorCommands(commands, material, UpdateLaneConnectorsCommand.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyDelimiterWidth((Road) oldValue, newValue, commands);
		}

	};

	// A new lane width updates the lane connectors at every junction of the network.
	public final RelationsProcessor OMRoadNetwork_LANE_WIDTH_PROP = new TypedRelationsProcessor("Lane width", RoadNetwork.class)
	{
		public void applyLaneWidth(RoadNetwork network, Object newValue, Collection<ICommand> commands)
		{
			for (AbstractGraphicalElement child : network.getAnimationLayerElements())
			{
				if (child instanceof RoadJunction)
				{
					RoadJunction junction = (RoadJunction) child;
					commands.add(ScaleProcessor.createLaneConnectorsCommand(junction, UpdateLaneConnectorsCommand.class, null));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyLaneWidth((RoadNetwork) oldValue, newValue, commands);
		}

	};

	// A new driving direction resets the lane connectors at every junction of the network.
	public final RelationsProcessor OMRoadNetwork_DRIVING_DIRECTION_PROP = new TypedRelationsProcessor("Driving Direction", RoadNetwork.class)
	{
		public void applyDrivingDirection(RoadNetwork network, Object newValue, Collection<ICommand> commands)
		{
			for (AbstractGraphicalElement child : network.getAnimationLayerElements())
			{
				if (child instanceof RoadJunction)
				{
					RoadJunction junction = (RoadJunction) child;
					commands.add(ScaleProcessor.createLaneConnectorsCommand(junction, ResetLaneConnectorsCommand.class, null));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyDrivingDirection((RoadNetwork) oldValue, newValue, commands);
		}

	};

	// Start and end-of-speed-limit signs exclude each other: turning this one on turns the other
	// off.
	public final RelationsProcessor OMRoadStopline_STOP_LINE_START_SPEED_LIMIT_SIGN = new TypedRelationsProcessor("STOP_LINE_START_SPEED_LIMIT_SIGN", RoadStopline.class)
	{
		public void applyStartSpeedLimitSign(RoadStopline stopline, Object newValue, Collection<ICommand> commands)
		{
			boolean isSpeedLimit = ((Boolean) newValue).booleanValue();
			if (isSpeedLimit)
			{
				CommandUtils.createCommandWithCheck(commands, stopline, "STOP_LINE_END_OF_SPEED_LIMIT_SIGN", false);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyStartSpeedLimitSign((RoadStopline) oldValue, newValue, commands);
		}

	};

	// The mirror rule: turning the end sign on turns the start sign off.
	public final RelationsProcessor OMRoadStopline_STOP_LINE_END_OF_SPEED_LIMIT_SIGN = new TypedRelationsProcessor("STOP_LINE_END_OF_SPEED_LIMIT_SIGN", RoadStopline.class)
	{
		public void applyEndOfSpeedLimitSign(RoadStopline stopline, Object newValue, Collection<ICommand> commands)
		{
			boolean value = ((Boolean) newValue).booleanValue();
			if (value)
			{
				CommandUtils.createCommandWithCheck(commands, stopline, "STOP_LINE_START_SPEED_LIMIT_SIGN", false);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyEndOfSpeedLimitSign((RoadStopline) oldValue, newValue, commands);
		}

	};

	// A replication code that contains code removes the chart from the run configuration's
	// outputs.
	public final RelationsProcessor OMAbstractChart_REPLICATION_CODE = new TypedRelationsProcessor("ReplicationCode", AbstractChart.class)
	{
		public void applyReplicationCode(AbstractChart material, Object newValue, Collection<ICommand> commands)
		{
			if (newValue != null && newValue instanceof ICodeValue && StringUtilities.containsCode((ICodeValue) newValue))
			{
				removeOutputReferences(material, commands);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyReplicationCode((AbstractChart) oldValue, newValue, commands);
		}

	};

	// Switching the run configuration's class empties its input and output references by giving
	// both properties fresh lists.
	public final RelationsProcessor OMRunConfiguration_ACTIVE_OBJECT_CLASS_PROP = new TypedRelationsProcessor("Active Object Class", RunConfiguration.class)
	{
		public void applyActiveObjectClass(RunConfiguration material, Object newValue, Collection<ICommand> commands)
		{
			CommandUtils.createCommandWithCheck(commands, material, "INPUTS_REFERENCES", new ALObservableList(material, "INPUTS_REFERENCES"));
			CommandUtils.createCommandWithCheck(commands, material, "OUTPUT_REFERENCES", new ALObservableList(material, "OUTPUT_REFERENCES"));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyActiveObjectClass((RunConfiguration) oldValue, newValue, commands);
		}

	};

	// A width change updates this conveyor and every conveyor connected to it; the set keeps each
	// conveyor once.
	public final RelationsProcessor OMConveyor_WIDTH_PROP = new TypedRelationsProcessor("Width", Conveyor.class)
	{
		public void applyConveyorWidth(Conveyor conveyor, Object newValue, Collection<ICommand> commands)
		{
			Set<Conveyor> findConveyors = new HashSet<>();
			findConveyors.add(conveyor);
			MaterialUtilities.findConnectedConveors(conveyor, findConveyors);
			findConveyors.forEach((c) -> commands.add(new UpdateConveyorCommand(c)));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyConveyorWidth((Conveyor) oldValue, newValue, commands);
		}
	};

	// Point list and position changes update the conveyors connected to this one.
	public final RelationsProcessor OMConveyor_POINTLIST_CHANGED = new TypedRelationsProcessor("pointlist changed", Conveyor.class)
	{
		public void applyPointlistChanged(Conveyor material, Object newValue, Collection<ICommand> commands)
		{
			updateElementConnections(material, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyPointlistChanged((Conveyor) oldValue, newValue, commands);
		}
	};

	// A new x also updates connected conveyors.
	public final RelationsProcessor OMConveyor_X_PROP = new TypedRelationsProcessor("x", Conveyor.class)
	{
		public void applyX(Conveyor material, Object newValue, Collection<ICommand> commands)
		{
			updateElementConnections(material, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyX((Conveyor) oldValue, newValue, commands);
		}
	};

	// A new y also updates connected conveyors.
	public final RelationsProcessor OMConveyor_Y_PROP = new TypedRelationsProcessor("y", Conveyor.class)
	{
		public void applyY(Conveyor material, Object newValue, Collection<ICommand> commands)
		{
			updateElementConnections(material, commands);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyY((Conveyor) oldValue, newValue, commands);
		}
	};

	/** Show developer panel on start checker
	 * Checker for modification of "Enable developer panel"
	 */
	public final RelationsProcessor OMAbstractModelElement_ENABLE_DEVELOPER_PANEL = new TypedRelationsProcessor("Enable developer panel", AbstractModelElement.class)
	{
		// Disabling the developer panel also turns off showing it on start; enabling it adds
		// nothing.
		public void applyEnableDeveloperPanel(AbstractModelElement material, Object newValue, Collection<ICommand> commands)
		{
			if (!(Boolean) newValue)
			{
				CommandUtils.createCommandWithCheck(commands, material, "Show developer panel on start", false);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyEnableDeveloperPanel((AbstractModelElement) oldValue, newValue, commands);
		}
	};

	// Crane length, crane width, bridge width and bridge safety gap each add one
	// UpdateOverheadCraneCommand for the crane.
	public final RelationsProcessor OMOverheadCrane_LENGTH_PROP = new TypedRelationsProcessor("Length", OverheadCrane.class)
	{
		public void applyCraneLength(OverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyCraneLength((OverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCrane_WIDTH_PROP = new TypedRelationsProcessor("Width", OverheadCrane.class)
	{
		public void applyCraneWidth(OverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyCraneWidth((OverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCrane_BRIDGE_WIDTH = new TypedRelationsProcessor("BRIDGE_WIDTH", OverheadCrane.class)
	{
		public void applyBridgeWidth(OverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBridgeWidth((OverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCrane_BRIDGE_SAFETY_GAP = new TypedRelationsProcessor("BRIDGE_SAFETY_GAP", OverheadCrane.class)
	{
		public void applyBridgeSafetyGap(OverheadCrane material, Object newValue, Collection<ICommand> commands)
		{
			commands.add(new UpdateOverheadCraneCommand(material));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBridgeSafetyGap((OverheadCrane) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCraneBridge_BRIDGE_PARKING_POSITION = new TypedRelationsProcessor("BRIDGE_PARKING_POSITION", OverheadCraneBridge.class)
	{
		// A command is added only when getValidBridgeLocation changes the position, and it is
		// expressed in the unit of the current parking position. A valid position adds nothing.
		public void applyBridgeParkingPosition(OverheadCraneBridge material, Object newValue, Collection<ICommand> commands)
		{
			// Keep the parking position within the valid range of the bridge
			IUnitValue location = (IUnitValue) newValue;
			double newValuePixels = ScaleUtilities.toPixels(material, location);
			double adjustedLocation = MaterialUtilities.getValidBridgeLocation(material, newValuePixels);
			if (newValuePixels != adjustedLocation)
			{
				IUnitValue constrainedLocation = ScaleUtilities.toUnits(adjustedLocation, material, material.getParkingPosition());
				commands.add(new PropertyChangeCommand(new StructuredSelection(material), "BRIDGE_PARKING_POSITION", constrainedLocation));
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyBridgeParkingPosition((OverheadCraneBridge) oldValue, newValue, commands);
		}
	};

	public final RelationsProcessor OMOverheadCraneBridge_TROLLEY_LOCATION = new TypedRelationsProcessor("TROLLEY_LOCATION", OverheadCraneBridge.class)
	{
		public void applyTrolleyLocation(OverheadCraneBridge material, Object newValue, Collection<ICommand> commands)
		{
			// Keep the trolley location between 0 and the crane width
			IUnitValue location = (IUnitValue) newValue;
			double newValuePixels = ScaleUtilities.toPixels(material, location);
			if (material.getParent() instanceof OverheadCrane)
			{
				OverheadCrane crane = (OverheadCrane) material.getParent();
				double craneWidth = ScaleUtilities.toPixels(crane, crane.getCraneWidth());
				// Example: with a crane width of 200 px, a requested 250 px clamps to 200 and -10
				// clamps to 0. A bridge whose parent is not an OverheadCrane is not checked.
				double adjustedLocation = GeometryUtils.clamp(newValuePixels, 0, craneWidth);
				if (newValuePixels != adjustedLocation)
				{
					IUnitValue constrainedLocation = ScaleUtilities.toUnits(adjustedLocation, material, material.getTrolleyLocation());
					commands.add(new PropertyChangeCommand(new StructuredSelection(material), "TROLLEY_LOCATION", constrainedLocation));
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(Object oldValue, Object newValue, Collection commands)
		{
			applyTrolleyLocation((OverheadCraneBridge) oldValue, newValue, commands);
		}
	};

	/**
	 * Related delete commands factory processors
	 */
	public final RelationsProcessor OMRoad_DELETE_OMRoadStopline = new DeleteRelationsProcessor(Road.class, RoadStopline.class)
	{
		// A deleted stop line is taken out of every stop-line traffic light that lists it.
		public void removeRoadStopline(Road road, RoadStopline roadStopLine, Collection<ICommand> cmds)
		{
			updateElementConnections(roadStopLine, cmds);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(AbstractModelElement element, AbstractModelElement element1, Collection cmds)
		{
			removeRoadStopline((Road) element, (RoadStopline) element1, cmds);
		}
	};

	public final RelationsProcessor OMRoadJunction_DELETE_OMLaneConnector = new DeleteRelationsProcessor(RoadJunction.class, LaneConnector.class)
	{
		// A deleted lane connector is taken out of every junction-direction light that lists it.
		public void removeLaneConnector(RoadJunction roadJunction, LaneConnector laneConnector, Collection<ICommand> cmds)
		{
			updateElementConnections(laneConnector, cmds);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(AbstractModelElement element, AbstractModelElement element1, Collection cmds)
		{
			removeLaneConnector((RoadJunction) element, (LaneConnector) element1, cmds);
		}
	};

	public final RelationsProcessor OMRoadNetwork_DELETE_OMRoad = new DeleteRelationsProcessor(RoadNetwork.class, Road.class)
	{
		// Deleting a road removes its stop lines from the traffic lights, then deletes the lane
		// connectors that touch the road at a source or target junction.
		public void removeRoad(RoadNetwork roadNetwork, Road road, Collection<ICommand> cmds)
		{
			for (RoadStopline stopline : road.getStopLines())
			{
				//remove stopline connections before delete
				updateElementConnections(stopline, cmds);
			}

			//remove lane connectors for source end and target end
			if (road.getSource() instanceof RoadJunction)
			{
				RoadJunction junction = (RoadJunction) road.getSource();
				deleteLaneConnectors(junction, road, cmds);
			}
			if (road.getTarget() instanceof RoadJunction)
			{
				RoadJunction junction = (RoadJunction) road.getTarget();
				deleteLaneConnectors(junction, road, cmds);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void process(AbstractModelElement element, AbstractModelElement element1, Collection cmds)
		{
			removeRoad((RoadNetwork) element, (Road) element1, cmds);
		}
	};



	// Deleting a junction deletes its stop lines, empties and detaches every traffic light bound
	// to it, and resets its connectors.
	public final RelationsProcessor OMRoadNetwork_DELETE_RoadJunction = new DeleteRelationsProcessor<RoadNetwork, RoadJunction>() {
		@Override
		public void process(RoadNetwork roadNetwork, RoadJunction junction, Collection<ICommand> ret) {
			for (RoadStopline stopLine : junction.getStopLines()) {
				ret.add(new DeleteCommand(stopLine));
			}
			for (TrafficLight roadSignal : ModelUtilities.getParentAoc(junction).getTrafficLights()) {
				if (roadSignal.getJunction() == junction) {
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_LINES",
							new ArrayList<ITrafficLightLine>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_STATES",
							new ArrayList<List<TrafficLightState>>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_JUNCTION", null);
				}
			}
			DeleteCommandHelper.resetConnectors(junction, ret);
		}
	};

	// Deleting a road network empties and detaches the traffic lights bound to that network.
	public final RelationsProcessor OMActiveObjectClass_DELETE_OMRoadNetwork = new DeleteRelationsProcessor<ActiveObjectClass, RoadNetwork>() {
		@Override
		public void process(ActiveObjectClass aoc, RoadNetwork roadNetwork, Collection<ICommand> ret) {
			for (TrafficLight roadSignal : ModelUtilities.getParentAoc(roadNetwork).getTrafficLights()) {
				if (roadSignal.getRoadNetwork() == roadNetwork) {
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_LINES",
							new ArrayList<ITrafficLightLine>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_STATES",
							new ArrayList<List<TrafficLightState>>());
					CommandUtils.createCommandWithCheck(ret, roadSignal, "TRAFFIC_LIGHT_JUNCTION", null);
				}
			}
		}
	};

	// Cleans up after a child of a class is deleted. Inputs and outputs leave the run
	// configuration, file and database resources are released when unused, and levels have the
	// output references of their contents removed.
	public final RelationsProcessor OMActiveObjectClass_DELETE_OMAbstractModelElement = new DeleteRelationsProcessor<ActiveObjectClass, AbstractModelElement>() {
		@Override
		public void process(ActiveObjectClass aoc, AbstractModelElement child, Collection<ICommand> ret) {
			if (child instanceof IInput) {
				RelatedCommandsFactoryProcessors.removeInputReferences(child, ret);
			} else if (child instanceof IOutput) {
				RelatedCommandsFactoryProcessors.removeOutputReferences(child, ret);
			} else if (child instanceof TextFile) {
				RelatedCommandsFactoryProcessors.removeUnusedResource(((TextFile) child).getResource(), ret);
			} else if (child instanceof ExcelFile) {
				RelatedCommandsFactoryProcessors.removeUnusedResource(((ExcelFile) child).getResource(), ret);
			} else if (child instanceof Database) {
				RelatedCommandsFactoryProcessors.removeUnusedResource(((Database) child).getResource(), ret);
			} else if (child instanceof Level) {
				RelatedCommandsFactoryProcessors.removeElementReferences(child, ret);
			}
		}
	};

	// Children of a level, nested groups and levels included, lose their output references when
	// deleted.
	public final RelationsProcessor OMLevel_DELETE_OMAbstractModelElement = new DeleteRelationsProcessor<Level, AbstractModelElement>() {
		@Override
		public void process(Level level, AbstractModelElement children, Collection<ICommand> ret) {
			RelatedCommandsFactoryProcessors.removeElementReferences(children, ret);
		}

	};

	// Same for children of a group.
	public final RelationsProcessor OMGroup_DELETE_OMAbstractModelElement = new DeleteRelationsProcessor<Group, AbstractModelElement>() {
		@Override
		public void process(Group group, AbstractModelElement children, Collection<ICommand> ret) {
			RelatedCommandsFactoryProcessors.removeElementReferences(children, ret);
		}

	};

	// Deleting a class deletes the entries that list it in any of the model's libraries.
	public final RelationsProcessor OMModel_DELETE_OMActiveObjectClass = new DeleteRelationsProcessor<Model, ActiveObjectClass>() {
		@Override
		public void process(Model model, ActiveObjectClass aoc, Collection<ICommand> ret) {
			model.getLibraries().stream()
					.flatMap(l -> l.getAocEntries().stream())
					.filter(entry -> entry.getActiveObjectClass() == aoc)
					.map(DeleteCommand::new)
					.forEach(ret::add);

		}
	};

	// A stop line created at a junction is added to every junction-stop-lines traffic light on
	// that junction. Stop lines without a junction add nothing.
	public final RelationsProcessor OMRoad_CREATE_OMRoadStopline = new CreateRelationsProcessor<Road, RoadStopline>() {
		@Override
		public void process(Road parent, RoadStopline stopline, Collection<ICommand> ret) {
			if (stopline.getJunction() == null) {
				return;
			}
			for (TrafficLight roadSignal : ModelUtilities.getParentAoc(parent).getTrafficLights()) {
				if (roadSignal.getType() != TrafficLightType.JUNCTION_STOP_LINES) {
					continue;
				}
				if (roadSignal.getJunction() == stopline.getJunction()) {
					addLineToLight(roadSignal, stopline, ret);
				}
			}
		}
	};

	// A new lane connector joins every junction-direction-lines light on its junction.
	public final RelationsProcessor OMRoadJunction_CREATE_OMLaneConnector = new CreateRelationsProcessor<RoadJunction, LaneConnector>() {
		@Override
		public void process(RoadJunction parent, LaneConnector laneLane, Collection<ICommand> ret) {
			for (TrafficLight roadSignal : ModelUtilities.getParentAoc(parent).getTrafficLights()) {
				if (roadSignal.getType() != TrafficLightType.JUNCTION_DIRECTION_LINES) {
					continue;
				}
				if (roadSignal.getJunction() == parent) {
					addLineToLight(roadSignal, laneLane, ret);
				}
			}
		}
	};

	// The NATIVE engine turns on a fixed replication count and stopping after an iteration count.
	// Other engines leave both as they are.
	public final RelationsProcessor OMOptimizationExperiment_OPTIMIZATION_ENGINE = new TypedRelationsProcessor<OptimizationExperiment>(
			"OPTIMIZATION_ENGINE") {

		@Override
		public void process(OptimizationExperiment parent, Object newValue, Collection<ICommand> ret) {
			final OptimizationEngineEnum engineType = (OptimizationEngineEnum) newValue;
			if (engineType == OptimizationEngineEnum.NATIVE) {
				CommandUtils.createCommandWithCheck(ret, parent, "Experiment Fixed Replications Number", true);
				CommandUtils.createCommandWithCheck(ret, parent, "Optimization Experiment Stop After Iteration Count", true);
			}
		}
	};

	/**
	 * Raises the stacker crane rail offset so that it is not less than the given minimum
	 * nor less than half of the space left beside the crane base.
	 */
	private static void raiseRailOffset(RackStorage storage,
			double newY, double minOffset,
			Collection<ICommand> intView) {
		// Only stacker-crane storages have a rail offset to raise.
		if (storage.getServiceType() != StorageServiceTypeEnum.STACKER_CRANES) {
			return;
		}
		final StackerCraneSystem craneSystem = (StackerCraneSystem) storage.getStackerCraneSystem();
		final double cH = ScaleUtilities.toPixels(craneSystem, craneSystem.getBaseLength());
		final IUnitValue railOffset0 = craneSystem.getRailOffset();
		// The offset is the largest of half the room left beside the crane base, the required
		// minimum and the current offset, so it only grows. Example: height 200 px, base 40 px,
		// minimum 30 px and current 50 px give 80 px.
		double railOffset = Math.max((newY - cH) / 2d, minOffset);
		railOffset = Math.max(railOffset, ScaleUtilities.toPixels(craneSystem, railOffset0));
		CommandUtils.createCommandWithCheck(intView, craneSystem, "STACKER_CRANE_RAIL_OFFSET",
				ScaleUtilities.toUnits(railOffset, craneSystem, railOffset0));
	}

	/**
	 * Limits the stacker crane initial lift height by the given value.
	 */
	private static void capInitialLiftHeight(RackStorage storage,
			double newY, Collection<ICommand> intView) {
		if (storage.getServiceType() != StorageServiceTypeEnum.STACKER_CRANES) {
			return;
		}
		final StackerCraneSystem craneSystem = (StackerCraneSystem) storage.getStackerCraneSystem();
		final IUnitValue initialLiftHeight0 = craneSystem.getInitialLiftHeight();
		// Example: a lift height of 300 px with a current initial height of 350 px gives 300,
		// while a current 250 px stays 250.
		double initialLiftHeight = Math.min(newY, ScaleUtilities.toPixels(craneSystem, initialLiftHeight0));
		CommandUtils.createCommandWithCheck(intView, craneSystem, "STACKER_CRANE_INITIAL_LIFT_HEIGHT",
				ScaleUtilities.toUnits(initialLiftHeight, craneSystem, initialLiftHeight0));
	}

	// Uses the storage's current service type, so the passage is only widened for stacker-crane
	// storages.
	private static void setLeftPassage(RackStorage storage,
			double passage, Collection<ICommand> intView) {
		raiseLeftPassage(storage, storage.getServiceType(), passage, intView);
	}

	/**
	 * Raises the storage access zone to at least the given passage width
	 * when the storage is served by stacker cranes.
	 */
	private static void raiseLeftPassage(RackStorage storage,
			StorageServiceTypeEnum futureServiceType, double leftPassage,
			Collection<ICommand> intView) {

		if (futureServiceType != StorageServiceTypeEnum.STACKER_CRANES) {
			return;
		}

		final IUnitValue value = storage.getAccessZone();
		// The passage never shrinks: the larger of the requested width and the current access zone
		// is kept, in the access zone's unit.
		leftPassage = Math.max(leftPassage, ScaleUtilities.toPixels(storage, value));
		CommandUtils.createCommandWithCheck(intView, storage, "STORAGE_LEFT_PASSAGE",
				ScaleUtilities.toUnits(leftPassage, storage, value));
	}

	// Walks groups and levels recursively and removes the output references of every output found;
	// other elements are ignored.
	private static void removeElementReferences(AbstractModelElement child,
			Collection<ICommand> ret) {
		if (child instanceof IOutput) {
			RelatedCommandsFactoryProcessors.removeOutputReferences(child, ret);
		} else if (child instanceof Group) {
			for (AbstractAnimationLayerElement c : ((Group) child).getChildren()) {
				RelatedCommandsFactoryProcessors.removeElementReferences(c, ret);
			}
		} else if (child instanceof Level) {
			for (AbstractAnimationLayerElement c : ((Level) child).getChildren()) {
				RelatedCommandsFactoryProcessors.removeElementReferences(c, ret);
			}
		}
	}

	// Computes the schedule preview start with ScheduleUtils and stores it as a Long.
	static void addSchedulePreviewStart(Collection<ICommand> intView, Schedule schedule,
			boolean addStartingShift, SnapToEnum previousSnap, long scheduleStartCorrection,
			IUnitValue<Long, TimeUnits> previousStartShift) {
		CommandUtils.createCommandWithCheck(intView, schedule, "SCHEDULE_PREVIEW_START_DATE",
				Long.valueOf(ScheduleUtils.getPreviewStartDate(schedule, addStartingShift,
						previousSnap, scheduleStartCorrection, previousStartShift)));
	}

	// Re-expresses a parameter's experiment values in a new unit across every model in the
	// workspace. Nothing happens when no unit is given or the parameter's unit type is NONE.
	private static void addParameterValueCommands(Parameter value, IUnitEnum val, Collection<ICommand> ret) {
		if (val == null || value.getUnitType() == UnitType.NONE) {
			return;
		}
		for (Model model : MiremexWorkspace.getWorkspace().getModels()) {
			for (Experiment modelExp : model.getExperiments()) {
				if (modelExp instanceof OptimizationExperiment) {
					addOptimizationParamValue((OptimizationExperiment) modelExp, value, val, ret);
				} else if (modelExp instanceof ParamVariationExperiment) {
					addParamVariationValues((ParamVariationExperiment) modelExp, value, val, ret);
				}
			}
		}
	}

	// Clones the stored optimization value with its id kept and converts max, min, step, value and
	// suggested value to the new unit. A parameter with no stored value adds nothing.
	private static void addOptimizationParamValue(OptimizationExperiment experiment, Parameter onCopy, IUnitEnum val,
			Collection<ICommand> ret) {
		final OptimizationExperimentParamValue originalParamValue =
				(OptimizationExperimentParamValue) experiment.getParameterValuesStore()
						.getParameterValue(onCopy);
		if (originalParamValue == null) {
			return;
		}

		OptimizationExperimentParamValue value = (OptimizationExperimentParamValue) CloneSupport.PRESERVING_ID
				.cloneComplexParamValue(experiment, originalParamValue);

		value.setMax(ModelUtilities.toUnitValue(originalParamValue.getMax(), val));
		value.setMin(ModelUtilities.toUnitValue(originalParamValue.getMin(), val));
		value.setStep(ModelUtilities.toUnitValue(originalParamValue.getStep(), val));
		value.setValue(ModelUtilities.toUnitValue(originalParamValue.getValue(), val));
		value.setSuggestedValue(ModelUtilities.toUnitValue(originalParamValue.getSuggestedValue(), val));

		final int copyIdx = experiment.getActiveObjectClass().getParameters().indexOf(onCopy);
		// The property name carries the parameter's position in its class, for example "Parameter
		// Value 2" for the third parameter.
		CommandUtils.createCommandWithCheck(ret, experiment, "Parameter Value " + copyIdx, value);
	}

	// Freeform and range-variation values are each converted and replaced when the experiment has
	// one for the parameter.
	private static void addParamVariationValues(ParamVariationExperiment experiment, Parameter onCopy, IUnitEnum val,
			Collection<ICommand> ret) {
		final int copyIdx = experiment.getActiveObjectClass().getParameters().indexOf(onCopy);
		final FreeformParamValue originalFreeFromValue =
				(FreeformParamValue) experiment.getFreeformParamValues().getParameterValue(onCopy);
		if (originalFreeFromValue != null) {
			FreeformParamValue value = (FreeformParamValue) CloneSupport.PRESERVING_ID
					.cloneComplexParamValue(experiment, originalFreeFromValue);
			value.setExpression(ModelUtilities.toUnitValue(originalFreeFromValue.getExpression(), val));
			CommandUtils.createCommandWithCheck(ret, experiment, "Freeform Parameter Value " + copyIdx,
					value);
		}

		final RangeVariationParamValue originalRangeVariationValue =
				(RangeVariationParamValue) experiment.getRangeVariationParamValues().getParameterValue(onCopy);
		if (originalRangeVariationValue != null) {
			RangeVariationParamValue value = (RangeVariationParamValue) CloneSupport.PRESERVING_ID
					.cloneComplexParamValue(experiment, originalRangeVariationValue);
			value.setExpression(ModelUtilities.toUnitValue(originalRangeVariationValue.getExpression(), val));
			value.setFrom(ModelUtilities.toUnitValue(originalRangeVariationValue.getFrom(), val));
			value.setTo(ModelUtilities.toUnitValue(originalRangeVariationValue.getTo(), val));
			value.setStep(ModelUtilities.toUnitValue(originalRangeVariationValue.getStep(), val));
			CommandUtils.createCommandWithCheck(ret, experiment, "Range Variation Parameter Value " + copyIdx,
					value);
		}
	}

	// Converts a parameter's default value to the new unit type, then every value that refers to
	// the parameter in any model of the workspace: embedded object arguments and optimization and
	// parameter-variation experiment values. path is the type string that decides which experiment
	// parameter kinds survive.
	private static void addDefaultValueCommands(Parameter parameter, UnitType type, String path, Collection<ICommand> ret) {
		if (type == UnitType.NONE) {
			CommandUtils.createCommandWithCheck(ret, parameter, "Default Value",
					ModelUtilities.toNotUnitValue(parameter.getDefaultValue()));
		} else {
			// For a real unit type, that type's default unit is also set as the parameter's unit
			// of value.
			final IUnitEnum val = UnitUtil.getDefaultUnit(type);
			CommandUtils.createCommandWithCheck(ret, parameter, "Default Value",
					ModelUtilities.toUnitValue(parameter.getDefaultValue(), val));
			CommandUtils.createCommandWithCheck(ret, parameter, "Unit Of Value", val);
		}
		for (Model model : MiremexWorkspace.getWorkspace().getModels()) {
			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				for (EmbeddedObject embedded : aoc.getEmbeddedObjects()) {
					addEmbeddedParamValue(embedded, parameter, type, path, ret);
				}
			}
			for (Experiment modelExp : model.getExperiments()) {
				if (modelExp instanceof OptimizationExperiment) {
					createOptimizationParamCommands((OptimizationExperiment) modelExp, parameter, type, path, ret);
				} else if (modelExp instanceof ParamVariationExperiment) {
					createParamVariationCommands((ParamVariationExperiment) modelExp, parameter, type, path, ret);
				}
			}
		}
	}

	// Output counterpart of addDefaultValueCommands; only the output itself is changed.
	private static void addOutputValueCommands(Output output, UnitType type, String path, Collection<ICommand> ret) {
		if (type == UnitType.NONE) {
			CommandUtils.createCommandWithCheck(ret, output, "Value",
					ModelUtilities.toNotUnitValue(output.getValue()));
		} else {
			final IUnitEnum val = UnitUtil.getDefaultUnit(type);
			CommandUtils.createCommandWithCheck(ret, output, "Value",
					ModelUtilities.toUnitValue(output.getValue(), val));
			CommandUtils.createCommandWithCheck(ret, output, "Unit Of Value", val);
		}
	}

	// Embedded objects with no argument, or a null value, for the parameter are skipped.
	private static void addEmbeddedParamValue(EmbeddedObject embedded, Parameter copy, UnitType type, String embPath,
			Collection<ICommand> ret) {
		final ParamValue comp = embedded.getParamValue(copy);
		if (comp == null) {
			return;
		}
		final ICodeValue value = comp.getValue();
		if (value == null) {
			return;
		}
		final ICodeValue newValue = convertCodeValue(value, type);
		CommandUtils.createCommandWithCheck(ret, comp, "Value", newValue);
	}


	/*
	 * Collection of related command factory processors.
	 */

	private static void createOptimizationParamCommands(OptimizationExperiment at, Parameter orParam, UnitType ut, String ots,
			final Collection<ICommand> commands) {
		// Replaces the optimization entry for the parameter with a converted clone, keyed by the
		// parameter's index in its class.
		OptimizationExperimentParamValue param = at.getParameterValuesStore().getParameterValue(orParam);
		if (null != param) {
			OptimizationExperimentParamValue newParam = convertOptimizationParamValue(at, param, orParam, ut, ots);
			int index = at.getActiveObjectClass().getParameters().indexOf(orParam);
			CommandUtils.createCommandWithCheck(commands, at, "Parameter Value " + index, newParam);
		}
	}

	private static void createParamVariationCommands(ParamVariationExperiment at, Parameter orParam, UnitType ut, String ots,
			final Collection<ICommand> commands) {
		// The freeform and range-variation entries share one index and are each converted only
		// when present.
		int index = at.getActiveObjectClass().getParameters().indexOf(orParam);
		FreeformParamValue param1 = at.getFreeformParamValues().getParameterValue(orParam);
		if (null != param1) {
			FreeformParamValue newParam = convertFreeformParamValue(at, param1, ut, ots);
			CommandUtils.createCommandWithCheck(commands, at, "Freeform Parameter Value " + index, newParam);
		}
		RangeVariationParamValue param2 = at.getRangeVariationParamValues().getParameterValue(orParam);
		if (null != param2) {
			RangeVariationParamValue newParam = convertRangeVariationParamValue(at, param2, orParam, ut, ots);
			CommandUtils.createCommandWithCheck(commands, at, "Range Variation Parameter Value " + index, newParam);
		}
	}

	// Clones the value with its id and converts its kind and every code value for the new unit
	// type.
	private static OptimizationExperimentParamValue convertOptimizationParamValue(OptimizationExperiment at, OptimizationExperimentParamValue pv,
			Parameter orParam, UnitType ut, String ots) {
		OptimizationExperimentParamValue newValue = (OptimizationExperimentParamValue) CloneSupport.PRESERVING_ID.cloneComplexParamValue(at, pv);
		newValue.setType(convertOptimizationParamType(newValue.getType(), orParam, ut, ots));
		newValue.setMax(convertCodeValue(pv.getMax(), ut));
		newValue.setMin(convertCodeValue(pv.getMin(), ut));
		newValue.setStep(convertCodeValue(pv.getStep(), ut));
		newValue.setValue(convertCodeValue(pv.getValue(), ut));
		newValue.setSuggestedValue(convertCodeValue(pv.getSuggestedValue(), ut));
		return newValue;
	}

	// Decides which optimization kinds survive a change. With a unit, only BOOLEAN is lost and
	// becomes FIXED. Without a unit, a boolean type keeps only BOOLEAN, int and double keep every
	// kind except BOOLEAN, and any other type forces FIXED. Example: a non-BOOLEAN kind on a new
	// String type becomes FIXED.
	private static OptimizationParamTypeEnum convertOptimizationParamType(OptimizationParamTypeEnum optType, Parameter orParam, UnitType ut,
			String ots) {
		if (ut != UnitType.NONE) {
			if (optType == OptimizationParamTypeEnum.BOOLEAN) {
				return OptimizationParamTypeEnum.FIXED;
			}
			return optType;
		}
		if (ots.equals("boolean")) {
			return optType != OptimizationParamTypeEnum.BOOLEAN ? OptimizationParamTypeEnum.FIXED : optType;
		} else if (ots.equals("int")) {
			return optType == OptimizationParamTypeEnum.BOOLEAN ? OptimizationParamTypeEnum.FIXED : optType;
		} else if (ots.equals("double")) {
			return optType == OptimizationParamTypeEnum.BOOLEAN ? OptimizationParamTypeEnum.FIXED : optType;
		} else {
			return OptimizationParamTypeEnum.FIXED;
		}
	}

	private static FreeformParamValue convertFreeformParamValue(ParamVariationExperiment at, FreeformParamValue pv, UnitType ut, String ots) {
		FreeformParamValue newValue = (FreeformParamValue) CloneSupport.PRESERVING_ID.cloneComplexParamValue(at, pv);
		newValue.setExpression(convertCodeValue(pv.getExpression(), ut));
		return newValue;
	}

	private static RangeVariationParamValue convertRangeVariationParamValue(ParamVariationExperiment at, RangeVariationParamValue pv,
			Parameter orParam, UnitType ut, String ots) {
		RangeVariationParamValue newValue = (RangeVariationParamValue) CloneSupport.PRESERVING_ID.cloneComplexParamValue(at, pv);
		newValue.setType(convertRangeVariationParamType(newValue.getType(), orParam, ut, ots));
		newValue.setExpression(convertCodeValue(pv.getExpression(), ut));
		newValue.setFrom(convertCodeValue(pv.getFrom(), ut));
		newValue.setTo(convertCodeValue(pv.getTo(), ut));
		newValue.setStep(convertCodeValue(pv.getStep(), ut));
		return newValue;
	}

	// With a unit, or with an int or double type, the range kind is kept; any other type makes the
	// variation FIXED.
	private static RangeVariationParamTypeEnum convertRangeVariationParamType(RangeVariationParamTypeEnum varType, Parameter orParam, UnitType ut,
			String ots) {
		if (ut != UnitType.NONE) {
			return varType;
		}
		if (ots.equals("int") || (ots.equals("double"))) {
			return varType;
		}
		return RangeVariationParamTypeEnum.FIXED;
	}

	/**
	 * Strips the unit from the value when the new type is "None", otherwise converts it to the default unit of the new type.
	 */
	private static ICodeValue convertCodeValue(ICodeValue oldValue, UnitType nt) {
		// A null value stays null, so absent values pass through unconverted.
		if (oldValue == null) {
			return null;
		}
		if (nt == UnitType.NONE) {
			return ModelUtilities.toNotUnitValue(oldValue);
		}
		return ModelUtilities.toUnitValue(oldValue, UnitUtil.getDefaultUnit(nt));
	}

	// Converts a schedule's default value and all its interval collections to a new value type; an
	// unchanged type adds nothing.
	private static void createScheduleValueTypeCommands(Schedule os, ValueTypeEnum vte, final Collection<ICommand> commands) {
		if (os.getValueType() == vte) {
			return;
		}
		String defaultValue = String.valueOf(os.getDefaultValue());
		String correctedDefaultValue = ScheduleUtils.convertIntervalValue(defaultValue, vte);
		// The default value gets a command only when the conversion changed its text; the three
		// interval collections each get a command request.
		if (!correctedDefaultValue.equals(defaultValue)) {
			CommandUtils.createCommandWithCheck(commands, os, "Default value", ScheduleUtils.getIntervalValue(vte, correctedDefaultValue));
		}
		CommandUtils.createCommandWithCheck(commands, os, "Week intervals set", ScheduleUtils.updateWeekSlicesValue(os.getWeekSlices(), vte));
		CommandUtils.createCommandWithCheck(commands, os, "Intervals set", ScheduleUtils.updateIntervalsValue(os.getIntervals(), vte));
		CommandUtils.createCommandWithCheck(commands, os, "Exceptions set", ScheduleUtils.updateExceptionsValue(os.getExceptions(), vte));
	}

	// Fits the stop lines on one side of a road to a new lane count, given as lanePos.
	// isSideChanged true selects the forward side.
	private static void createStoplineLaneCommands(final Collection<ICommand> commands, Road road, Object lanePos, boolean isSideChanged) {
		int lanePosInt = (int) lanePos;
		for (AbstractGraphicalElement child : road.getAnimationLayerElements()) {
			if (!(child instanceof RoadStopline)) {
				continue;
			}
			RoadStopline stopline = (RoadStopline) child;
			if (stopline.isOnForwardSide() != isSideChanged) {
				continue;
			}
			// lanesCount is the count the road reports for that side.
			int lanesCount = (isSideChanged) ? road.getForwardLanesCount() : road.getBackwardLanesCount();
			// A stop line whose right lane lies at or beyond the new count is set to left lane
			// lanePos, right lane 0. Otherwise a line reaching the side's full count, or past the
			// new count, gets its left lane set to the new count. Example going from 4 to 2: right
			// 3 left 4 gives left 2 right 0, and right 0 left 4 gives left 2. Going from 2 to 4,
			// right 0 left 2 widens to left 4.
			if (stopline.getRightLane() >= lanePosInt) {
				CommandUtils.createCommandWithCheck(commands, stopline, "Left Lane", Integer.valueOf(lanePosInt));
				CommandUtils.createCommandWithCheck(commands, stopline, "Right Lane", Integer.valueOf(0));
			} else if (stopline.getLeftLane() == lanesCount || stopline.getLeftLane() > lanePosInt) {
				CommandUtils.createCommandWithCheck(commands, stopline, "Left Lane", Integer.valueOf(lanePosInt));
			}
		}
	}

	// Adds one lane connector command per junction end. A road whose source and target are the
	// same junction gets a single command for it.
	private static void createLaneConnectorCommands(final Collection<ICommand> commands, Road road,
			Class<? extends ICommand> connectorsCommandClass) {
		if (road.getSource() instanceof RoadJunction) {
			commands.add(ScaleProcessor.createLaneConnectorsCommand((RoadJunction) road.getSource(), connectorsCommandClass, road));
		}
		if (road.getSource() != road.getTarget() && road.getTarget() instanceof RoadJunction) {
			commands.add(ScaleProcessor.createLaneConnectorsCommand((RoadJunction) road.getTarget(), connectorsCommandClass, road));
		}
	}

	// Stop lines appear only in stop-lines and junction-stop-lines lights, so only those are
	// checked.
	private static void updateElementConnections(RoadStopline os, final Collection<ICommand> commands) {
		for (TrafficLight tl : ModelUtilities.getParentAoc(os).getTrafficLights()) {
			if (tl.getType() != TrafficLightType.STOP_LINES && tl.getType() != TrafficLightType.JUNCTION_STOP_LINES) {
				continue;
			}
			removeLineFromLight(tl, os, commands);
		}
	}

	// Lane connectors appear only in junction-direction-lines lights.
	private static void updateElementConnections(LaneConnector connector, final Collection<ICommand> commands) {
		for (TrafficLight tl : ModelUtilities.getParentAoc(connector).getTrafficLights()) {
			if (tl.getType() != TrafficLightType.JUNCTION_DIRECTION_LINES) {
				continue;
			}
			removeLineFromLight(tl, connector, commands);
		}
	}

	// Lines and state rows are parallel lists, so the row at the line's index is removed together
	// with the line. A light that does not list the line is skipped.
	private static void removeLineFromLight(TrafficLight tl, ITrafficLightLine line, final Collection<ICommand> commands) {
		int index = tl.getLines().indexOf(line);
		if (index == -1) {
			return;
		}
		List<TrafficLightState> lineState = tl.getStates().get(index);

		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_LINES").createRemoveCommand(line));

		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_STATES").createRemoveCommand(lineState));
	}

	// Adds an update for each conveyor that findConnectedConveors collects for this one.
	private static void updateElementConnections(Conveyor conveyor, final Collection<ICommand> commands) {
		Set<Conveyor> connected = new HashSet<>();
		MaterialUtilities.findConnectedConveors(conveyor, connected);
		connected.forEach(other -> commands.add(new UpdateConveyorCommand(other)));
	}

	// A null road deletes every lane connector of the junction; otherwise only those whose source
	// or target is the road. Each connector is taken out of the traffic lights before its delete.
	public static void deleteLaneConnectors(RoadJunction junction, Road road, final Collection<ICommand> commands) {
		for (LaneConnector connector : junction.getLaneConnectors()) {
			if (road != null && connector.getSource() != road && connector.getTarget() != road) {
				continue;
			}
			updateElementConnections(connector, commands);
			commands.add(new DeleteCommand(connector));
		}
	}

	// The new line's state row copies the first row with every phase red, except yellow phases,
	// which stay yellow; for example [GREEN, YELLOW, RED] gives [RED, YELLOW, RED]. With no rows
	// yet, the row is all red, one entry per duration.
	private static void addLineToLight(TrafficLight tl, ITrafficLightLine line, final Collection<ICommand> commands) {
		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_LINES").createAddCommand(line));

		List<TrafficLightState> lineStates;
		if (tl.getStates().size() > 0) {
			lineStates = tl.getStates().get(0).stream() //
					.map(state -> state == TrafficLightState.YELLOW ? TrafficLightState.YELLOW : TrafficLightState.RED) //
					.collect(Collectors.toList());
		} else {
			lineStates = Stream.generate(() -> TrafficLightState.RED) //
					.limit(tl.getDurations().size()) //
					.collect(Collectors.toList());
		}
		commands.add(new ALObservableListCommandFactory<>(tl, "TRAFFIC_LIGHT_STATES").createAddCommand(lineStates));
	}

	// Builds a state tracker over the lines the light's type uses: the junction's lane connectors
	// or stop lines for the junction types, the light's own lines for STOP_LINES. The result is
	// empty when the junction is missing or the type is another.
	static Optional<StateTracker> createStateTracker(TrafficLight light) {
		switch (light.getType()) {
		case JUNCTION_DIRECTION_LINES:
			if (light.getJunction() == null) {
				return Optional.empty();
			} else {
				return JunctionStateTracker.create(light.getJunction().getLaneConnectors(), light.getStates());
			}
		case JUNCTION_STOP_LINES:
			if (light.getJunction() == null) {
				return Optional.empty();
			} else {
				return JunctionStateTracker.create(light.getJunction().getStopLines(), light.getStates());
			}
		case STOP_LINES:
			return JunctionStateTracker.create(light.getLines(), light.getStates());
		default:
			return Optional.empty();
		}
	}

	// A layout with fresh, empty line and state lists.
	static TrafficLightLayout emptyLineStates() {
		return new TrafficLightLayout(new ArrayList<>(), new ArrayList<>());
	}

	static TrafficLightLayout lineStatesOf(TrafficLight light) {
		return new TrafficLightLayout(light.getLines(), light.getStates());
	}

	// Copies the lines and gives each one its own copy of the same base state row.
	private static TrafficLightLayout copyLineStates(List<? extends ITrafficLightLine> lines, List<TrafficLightState> baseStates) {
		return new TrafficLightLayout(//
				CollectionUtils.copyList(lines), //
				lines.stream().map(line -> CollectionUtils.copyList(baseStates)) //
						.collect(Collectors.toList()));
	}

	// Copies the lines and takes each line's row from the tracker by its road; unknown roads get
	// an empty list.
	private static TrafficLightLayout copyLineStatesFrom(List<? extends ITrafficLightLine> lines, StateTracker tracker) {
		return new TrafficLightLayout(//
				CollectionUtils.copyList(lines), //
				lines.stream().map(line -> tracker.getStates(line.getRoad())) //
						.collect(Collectors.toList()));
	}

	// Removes, from the named run-configuration list, the entry that the finder returns for the
	// element. No run configuration or no entry means no command.
	private static void removeReferenceCommand(AbstractModelElement omeToRemove, String creatorPresentation,
			BiFunction<RunConfiguration, AbstractModelElement, AbstractModelElement> runConfigRefFinder, final Collection<ICommand> commands) {
		RunConfiguration runConfiguration = omeToRemove.getModel().getRunConfiguration();
		if (runConfiguration == null) {
			return;
		}
		AbstractModelElement foundReference = runConfigRefFinder.apply(runConfiguration, omeToRemove);
		if (null != foundReference) {
			commands.add(new ALObservableListCommandFactory<>(runConfiguration, creatorPresentation).createRemoveCommand(foundReference));
		}

	}

	// Finds the first input whose reference resolves to this exact element.
	private static void removeInputReferences(AbstractModelElement ome, final Collection<ICommand> commands) {
		removeReferenceCommand(ome, "INPUTS_REFERENCES",
				(c, o) -> c.getInputsList().stream().filter(i -> i.getInputReference().getElement() == o).findFirst().orElse(null), commands);
	}

	private static void removeOutputReferences(AbstractModelElement ome, final Collection<ICommand> commands) {
		removeReferenceCommand(ome, "OUTPUT_REFERENCES",
				(c, o) -> c.getOutputsList().stream().filter(output -> output.getOutputReference().getElement() == o).findFirst().orElse(null), commands);
	}

	// A resource is released only when at most one reference points to it and user code does not
	// refer to it. Releasing removes its run-configuration input and output references.
	private static void removeUnusedResource(Resource res, final Collection<ICommand> commands) {
		if (res == null) {
			return;
		}
		boolean isUsedInLogic = res.getReferences().size() > 1;
		boolean isUsedFromUserCode = res.isReferencedFromUserCode();
		if (isUsedInLogic || isUsedFromUserCode) {
			return;
		}
		removeInputReferences(res, commands);
		removeOutputReferences(res, commands);
	}

	// Null resources and resources that do not exist are skipped.
	private static void removeExistingResource(Resource res, final Collection<ICommand> commands) {
		if (res == null || !res.isExists()) {
			return;
		}
		removeUnusedResource(res, commands);
	}

	// Refits a rack to its storage width for a configuration type, by changing either the aisle
	// width or the slot depth.
	private static void updateRackStorageCommands(RackStorage storage, RackConfigurationTypeEnum rcte, final Collection<ICommand> commands) {
		int numOfUnits = storage.getNumberOfUnits();
		double slotWidth = ScaleUtilities.toPixels(storage, storage.getSlotDepth());
		double storageWidth = MaterialUtilities.getStorageWidth(storage);
		double minShelves = slotWidth * numOfUnits;

		// If the slots alone fill the width, the aisles are set to 0 and the rack width to the
		// slots' total.
		if (minShelves >= storageWidth) {
			CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_AISLE_WIDTH",
					new UnitValue(Double.valueOf(0), (LengthUnits) storage.getAisleWidth().getUnit()));
			CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_WIDTH", ScaleUtilities.toUnits(minShelves, storage, storage.getWidth()));
		} else {
			// Aisle count per configuration, using integer division: SINGLE_BAY has units - 1. Any
			// other type has units / 2 when it is back-to-back with a single unit first, and
			// (units - 1) / 2 otherwise. Example with 5 units: 4, 2 and 2; with 4 units: 3, 2 and
			// 1.
			int pathCount = rcte == RackConfigurationTypeEnum.SINGLE_BAY ? numOfUnits - 1
					: ((rcte == RackConfigurationTypeEnum.BACK_TO_BACK && storage.isSingleUnitFirst()) ? numOfUnits : numOfUnits - 1) / 2;
			// With no aisle, the slots share the whole width; for example 500 px and 1 unit gives
			// a 500 px slot.
			if (pathCount == 0) {
				double newSlotWidth = storageWidth / numOfUnits;
				CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_DEPTH",
						ScaleUtilities.toUnits(newSlotWidth, storage, storage.getSlotDepth()));
			} else {
				// Otherwise the space the slots leave is split over the aisles: width 500, four
				// slots of 100 and 3 aisles give 33.3 px each.
				double newAisleWidth = (storageWidth - minShelves) / pathCount;
				CommandUtils.createCommandWithCheck(commands, storage, "STORAGE_RACK_AISLE_WIDTH",
						ScaleUtilities.toUnits(newAisleWidth, storage, storage.getAisleWidth()));
			}
		}

	}

	// Groups a traffic light's state rows by the name of each line's road. It records whether the
	// lines disagree, either on the junction or on the row for the same road.
	private static final class JunctionStateTracker<T extends ITrafficLightLine> implements StateTracker {
		private final Map<String, List<TrafficLightState>> statesByRoad;

		private final RoadJunction junction;

		/**
		 * Set once any added line disagrees, and never cleared.
		 */
		private boolean mismatched;

		/**
		 * The first line sets the junction, and its road name keys its states.
		 */
		public JunctionStateTracker(T line, List<TrafficLightState> states) {
			this.junction = line.getJunction();
			this.statesByRoad = new HashMap<>();
			statesByRoad.put(roadName(line.getRoad()), states);
			this.mismatched = false;
		}

		/**
		 * Expects states to hold a row for every line; an empty line list gives no tracker.
		 */
		public static <T extends ITrafficLightLine> Optional<StateTracker> create(List<T> lines, List<List<TrafficLightState>> states) {
			if (lines.size() == 0) {
				return Optional.empty();
			}
			JunctionStateTracker<T> tracker = new JunctionStateTracker<>(lines.get(0), states.get(0));
			for (int i = 1; i < lines.size(); ++i) {
				tracker.addLine(lines.get(i), states.get(i));
			}
			return Optional.of(tracker);

		}

		/**
		 * A null road maps to the empty name, so all lines without a road share one key.
		 */
		private static String roadName(AbstractModelElement rd) {
			return (rd == null) ? "" : rd.getName();
		}

		@Override
		public int getRoadCount() {
			return this.statesByRoad.size();
		}

		/**
		 * A line on a different junction, or whose road already has a different row (different
		 * length or any differing state), marks the tracker mismatched and returns. The first row
		 * seen for a road is the one kept.
		 */
		public void addLine(T line, List<TrafficLightState> newStates) {
			if (junction == null) {
				if (line.getJunction() != null) {
					mismatched = true;
					return;
				}
			} else if (!junction.equals(line.getJunction())) {
				mismatched = true;
				return;
			}
			Road rd = line.getRoad();
			List<TrafficLightState> oldStates = statesByRoad.get(roadName(rd));
			if (oldStates == null) {
				statesByRoad.put(roadName(rd), newStates);
				return;
			}
			if (oldStates.size() != newStates.size()) {
				mismatched = true;
				return;
			}
			for (int i = 0; i < oldStates.size(); ++i) {
				if (!oldStates.get(i).equals(newStates.get(i))) {
					mismatched = true;
					return;
				}
			}
		}

		@Override
		public boolean isMismatched() {
			return mismatched;
		}

		@Override
		public RoadJunction getJunction() {
			return junction;
		}

		/**
		 * Returns a copy that callers may change; an unknown road gives a new empty list.
		 */
		@Override
		public List<TrafficLightState> getStates(AbstractModelElement rd) {
			List<TrafficLightState> states = statesByRoad.get(roadName(rd));
			return (states == null) ? new ArrayList<>() : CollectionUtils.copyList(states);
		}

		/**
		 * True only when j is this junction and the road names of j's stop lines are exactly the
		 * tracked road names, none missing and none extra.
		 */
		@Override
		public boolean matchesJunction(RoadJunction j) {
			if (null == j)
				return false;

			if (null == junction)
				return false;

			if (!junction.equals(j))
				return false;

			Set<String> names = new HashSet<>(this.statesByRoad.size());

			for (RoadStopline sl : j.getStopLines()) {
				String roadName = sl.getRoad().getName();
				if (!statesByRoad.containsKey(roadName))
					return false;
				names.add(roadName);
			}

			for (String roadName : statesByRoad.keySet()) {
				if (!names.contains(roadName))
					return false;
			}

			return true;
		}
	}

	// Read access to states grouped by road, together with the junction and mismatch checks.
	interface StateTracker {

		int getRoadCount();

		boolean isMismatched();

		RoadJunction getJunction();

		List<TrafficLightState> getStates(AbstractModelElement rd);

		boolean matchesJunction(RoadJunction j);
	}


	// Representation type changes go to RepresentationTypeProcessor.
	public final RelationsProcessor OMSchedule_REPRESENTATION_TYPE_PROP = new RepresentationTypeProcessor("Representation type");

	// A second cell-width processor, RackCellWidthProcessor, refits rack width or aisle width.
	public final RelationsProcessor OMRackStorage_2_STORAGE_RACK_CELL_WIDTH = new RackCellWidthProcessor("RACK_CELL_WIDTH");

    // Rebuilds a traffic light's lines and states when it is attached to another junction.
    static class TrafficLightJunctionProcessor extends TypedRelationsProcessor {
        TrafficLightJunctionProcessor(String name) {
            super(name, TrafficLight.class);
        }
        public void addTrafficLightCommands(TrafficLight element, Object newValue, Collection<ICommand> result) {
            RoadJunction junction = (RoadJunction) newValue;
            List lines;
            List states;
            List defaultStatesValue = element.getDefaultStates();
            // Detaching (a null junction) empties both lists.
            if(junction == null) {
                lines = new ArrayList<>();
                states = new ArrayList<>();
            } else {
                switch (element.getType()) {
                    case JUNCTION_STOP_LINES:
                        // A junction stop-lines light takes every stop line of the junction, and a
                        // junction direction-lines light every lane connector. Each line gets a
                        // separate copy of the light's default states.
                        lines = CollectionUtils.copyList(junction.getStopLines());
                        states = (List) lines.stream().map(line -> CollectionUtils.copyList(defaultStatesValue)).
                                collect(Collectors.toList());
                        break;
                    case JUNCTION_DIRECTION_LINES:
                        lines = CollectionUtils.copyList(junction.getLaneConnectors());
                        states = (List) lines.stream().map(line -> CollectionUtils.copyList(defaultStatesValue)).
                                collect(Collectors.toList());
                        break;
                    default:
                        // Other light types keep their current lines and states.
                        lines = element.getLines();
                        states = element.getStates();
                }

            }
            CommandUtils.createCommandWithCheck(result, element, "TRAFFIC_LIGHT_LINES", lines);
            CommandUtils.createCommandWithCheck(result, element, "TRAFFIC_LIGHT_STATES", states);
        }
        @Override
        @SuppressWarnings("unchecked")
        public void process(Object element, Object newValue, Collection result) {
            addTrafficLightCommands((TrafficLight) element, newValue, result);
        }
    }

    // Re-derives the end of the run after a new initial time, depending on the stop option.
    static class InitialTimeProcessor extends TypedRelationsProcessor {
        InitialTimeProcessor(String name) {
            super(name, IModelTimePropertiesProvider.class);
        }
        public void addFinalDateFromTimeCommands(IModelTimePropertiesProvider element, Object newValue, Collection<ICommand> result) {
            double newInitialTime = (Double) newValue;
            ExperimentModelTimeProperties prop = element.getModelTimeProperties();
            AbstractModelElement owner = (AbstractModelElement) element;
            // STOP_AT_TIME keeps the final time and moves the final date. STOP_AT_DATE keeps the
            // final date and moves the final time. Other options add nothing.
            switch (prop.getStopOption()) {
                case STOP_AT_TIME:
                    long finalCalTimeLong;
                    Date t = new Date();
                    Calendar c = Calendar.getInstance();
                    ModelTimeUnitEnum modelTimeUnit = owner.getModel().getModelTimeUnit();
                    // Example: final time 100, new initial time 40 and a unit value of 1000 put
                    // the final date 60000 ms after the initial date. The milliseconds field is
                    // then cleared.
                    double epochTime1 = prop.getInitialDate().getTime() +
                            (prop.getFinalTime() - newInitialTime) * modelTimeUnit.getLongValue();
                    finalCalTimeLong = Math.round(epochTime1);
                    c.setTimeInMillis(finalCalTimeLong);
                    // drop the milliseconds
                    c.set(Calendar.MILLISECOND, 0);
                    t = c.getTime();
                    CommandUtils.createCommandWithCheck(result, (AbstractModelElement) element, "Final Date", t);
                    break;
                case STOP_AT_DATE:
                    // Example: a final date 60000 ms after the initial date, a unit value of 1000
                    // and a new initial time of 40 give a final time of 100.
                    double modelCalendarMaxTime = newInitialTime + (
                            (double) prop.getFinalDate().getTime() -
                                    (double) prop.getInitialDate().getTime())
                            / owner.getModel().getModelTimeUnit().getLongValue();

                    CommandUtils.createCommandWithCheck(result, owner, "Final Time", modelCalendarMaxTime);

                    break;
            }
        }
        @Override
        @SuppressWarnings("unchecked")
        public void process(Object element, Object newValue, Collection result) {
            addFinalDateFromTimeCommands((IModelTimePropertiesProvider) element, newValue, result);
        }
    }

    // Same two cases for a new initial date: the final date moves with it when stopping at a time,
    // and the final time shifts when stopping at a date. Unlike the initial time case, the final
    // date here keeps its milliseconds.
    static class InitialDateProcessor extends TypedRelationsProcessor {
        InitialDateProcessor(String name) {
            super(name, IModelTimePropertiesProvider.class);
        }
        public void addFinalTimeFromDateCommands(IModelTimePropertiesProvider element, Object newValue, Collection<ICommand> result) {
            Date newInitialDate = (Date) newValue;
            ExperimentModelTimeProperties prop = element.getModelTimeProperties();
            AbstractModelElement owner = (AbstractModelElement) element;
            switch (prop.getStopOption()) {
                case STOP_AT_TIME:
                    ModelTimeUnitEnum modelTimeUnit = owner.getModel().getModelTimeUnit();

                    double modelCalendarMaxTimeLong = newInitialDate.getTime() +
                            (prop.getFinalTime() - prop.getInitialTime())
                                    * modelTimeUnit.getLongValue();
                    Date date = new Date(Math.round(modelCalendarMaxTimeLong));
                    CommandUtils.createCommandWithCheck(result, (AbstractModelElement) element, "Final Date", date);
                    break;
                case STOP_AT_DATE:
                    double newFinalTime = prop.getInitialTime() + (
                            (double) prop.getFinalDate().getTime() -
                                    (double) newInitialDate.getTime())
                            / owner.getModel().getModelTimeUnit().getLongValue();

                    CommandUtils.createCommandWithCheck(result, owner, "Final Time", newFinalTime);
                    break;
            }
        }
        @Override
        @SuppressWarnings("unchecked")
        public void process(Object element, Object newValue, Collection result) {
            addFinalTimeFromDateCommands((IModelTimePropertiesProvider) element, newValue, result);
        }
    }

    // Adjusts a schedule switched to another representation type.
    static class RepresentationTypeProcessor extends TypedRelationsProcessor {
        RepresentationTypeProcessor(String name) {
            super(name, Schedule.class);
        }
        public void addScheduleCommands(Schedule element, Object value, Collection<ICommand> result) {
            RepresentationTypeEnum newValue = (RepresentationTypeEnum) value;
            switch (newValue) {
                case calendar:
                case timeUnits:
                    // Calendar and time-unit representations need a positive repeat time, so a
                    // converted value at or below 0 becomes 1.
                    long timeInit = ScheduleUtils.getValueInUnits(element.getRepeatTime(), newValue, element.getRepeatTimeInterval(), element.getTimeUnitsInterval());
                    if(timeInit <= 0) {
                        CommandUtils.createCommandWithCheck(result, element, "Repeat time", 1L);
                    }
                    break;
            }
            long snapToValue = element.getSnapToValue();
            // the week representation keeps its current snap value
            if (newValue == RepresentationTypeEnum.calendar) {
                // Calendar schedules snap to the current clock time, week schedules keep their
                // current snap value, and any other type resets it to 0.
                snapToValue = System.currentTimeMillis();
                CommandUtils.createCommandWithCheck(result, element, "Snap to", snapToValue);
            } else if (newValue != RepresentationTypeEnum.week) {
                snapToValue = 0L; // init value
                CommandUtils.createCommandWithCheck(result, element, "Snap to", snapToValue);
            }
            RelatedCommandsFactory.addPreviewStartDateCommand(result, element, newValue, element.isSnapTo(), snapToValue, element.getSnapToTimeUnits());

            // Intervals are cleared on every representation change.
            CommandUtils.createCommandWithCheck(result, element, "Intervals set", new ArrayList<>());
        }
        @Override
        @SuppressWarnings("unchecked")
        public void process(Object element, Object newValue, Collection result) {
            addScheduleCommands((Schedule) element, newValue, result);
        }
    }

    // A second processor for the cell width label: refits the rack width or the aisle width around
    // the new slot size.
    static class RackCellWidthProcessor extends TypedRelationsProcessor {
        RackCellWidthProcessor(String name) {
            super(name, RackStorage.class);
        }
        public void addRackStorageCommands(RackStorage rack, Object newValue, Collection<ICommand> result) {
            IUnitValue width = (IUnitValue) newValue;
            double space = ScaleUtilities.toPixels(rack, width);
            int number = rack.getNumberOfUnits();
            int aisles = MaterialUtilities.getNumberOfAisles(rack, number);

            double newWidthValue;
            switch (rack.getUnitsDefinitionType()) {
                case NUMBER_OF_UNITS:
                    // With count-defined units and aisles, the aisles absorb the change: (rack
                    // width - value times units) / aisles. Without aisles, the rack width is set
                    // to the new value converted to the width's unit.
                    if (MaterialUtilities.getNumberOfAisles(rack) != 0) {
                        newWidthValue =
                                (ScaleUtilities.toPixels(rack, rack.getWidth()) - space * number) / aisles;

                        CommandUtils.createCommandWithCheck(result, rack, "STORAGE_RACK_AISLE_WIDTH",
                                ScaleUtilities.toUnits(newWidthValue, rack, rack.getAisleWidth()));
                    } else {
                        newWidthValue = UnitUtilities.convertTo(((LengthUnits) width.getUnit()), ((Double) width.getValue()).doubleValue(), ((LengthUnits) rack.getWidth().getUnit()));

                        CommandUtils.createCommandWithCheck(result, rack, "STORAGE_RACK_WIDTH", new UnitValue(newWidthValue, (LengthUnits) rack.getWidth().getUnit()));
                    }
                    break;
                // With depth-defined units, the rack width is rebuilt as aisles times aisle width
                // plus units times the new value. Other definition types add nothing.
                case RACK_DEPTH:


                    newWidthValue = ScaleUtilities.toPixels(rack, rack.getAisleWidth()) * aisles +
                            space * number;
                    CommandUtils.createCommandWithCheck(result, rack, "STORAGE_RACK_WIDTH", ScaleUtilities.toUnits(newWidthValue, rack, rack.getWidth()));
                    break;
            }
        }
        @Override
        @SuppressWarnings("unchecked")
        public void process(Object element, Object newValue, Collection result) {
            addRackStorageCommands((RackStorage) element, newValue, result);
        }
    }

    // Re-derives the final date or final time of every experiment of the model using the new model
    // time unit.
    static class OMModel_2_OMExperiment_TIME_UNIT_PROPComand extends TypedRelationsProcessor {
        OMModel_2_OMExperiment_TIME_UNIT_PROPComand(String name) {
            super(name, Model.class);
        }
        public void addStopTimeCommands(Model element, Object unitValue, Collection<ICommand> result) {
            ModelTimeUnitEnum modelTimeUnit = (ModelTimeUnitEnum) unitValue;
            for (Experiment exp : element.getExperiments()) {
                double initialTime = exp.getModelTimeProperties().getInitialTime();
                Date initialDate = exp.getModelTimeProperties().getInitialDate();
                StopOptionsEnum stopOption = exp.getModelTimeProperties().getStopOption();
                switch (stopOption) {
                    case STOP_AT_TIME:
                        double finalTime = exp.getModelTimeProperties().getFinalTime();
                        // Example: initial time 0, final time 10 and a new unit value of 3600000
                        // put the final date 36000000 ms after the initial date.
                        long finalDateLong = Math.round(initialDate.getTime() +
                                (finalTime - initialTime) * modelTimeUnit.getLongValue());
                        Date finalDate = new Date(finalDateLong);
                        CommandUtils.createCommandWithCheck(result, exp, "Final Date", finalDate);
                        break;
                    case STOP_AT_DATE:
                        double finalTimeResult = initialTime +
                                (exp.getModelTimeProperties().getFinalDate().getTime() - (double) initialDate.getTime()) / modelTimeUnit.getLongValue();
                        CommandUtils.createCommandWithCheck(result, exp, "Final Time", finalTimeResult);
                        break;
                    // Experiments that never stop need nothing. An unknown stop option throws
                    // IllegalArgumentException, which ends the loop over the remaining
                    // experiments.
                    case STOP_NEVER:
                        break;
                    default:
                        throw new IllegalArgumentException(String.format("Invalid stopOption: %s", stopOption));
                }

            }

        }
        @Override
        @SuppressWarnings("unchecked")
        public void process(Object element, Object newValue, Collection result) {
            addStopTimeCommands((Model) element, newValue, result);
        }
    }
}
