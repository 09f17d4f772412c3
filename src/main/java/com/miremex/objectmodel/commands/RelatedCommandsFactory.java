/*
 * Turns one property edit, or one child being added to or removed from a parent, into the extra
 * undoable commands that keep related properties consistent. A static table of handlers is keyed
 * by property name, and most handlers also carry an element class. Each handler reads the
 * element's current values, compares them with the incoming value and appends follow-up commands
 * to a caller-supplied collection instead of changing the model itself. The static initializer
 * adds further generated processors and groups everything into one factory per property name,
 * which get returns. The private helpers below share the unit conversion, run-configuration, road,
 * conveyor and traffic-light bookkeeping that several handlers need.
 */
package com.miremex.objectmodel.commands;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.dxf.Renderer;
import com.miremex.dxf.RendererRegistry;
import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.commands.resources.NewResourceReferenceCommand;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.UnitUtil;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.cloud.IInput;
import com.miremex.objectmodel.elements.cloud.IOutput;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionFrequencyQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionOptionsQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionRangesQuery;
import com.miremex.objectmodel.elements.database.DatabaseCustomDistributionSampleQuery;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseTableFunctionQuery;
import com.miremex.objectmodel.elements.database.DatabaseTableQuery;
import com.miremex.objectmodel.elements.database.ImportSettings;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.AgentInitialLocationEnum;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.CustomDistribution;
import com.miremex.objectmodel.elements.graphical.CustomDistributionDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.CustomDistributionOptionValue;
import com.miremex.objectmodel.elements.graphical.CustomDistributionTypeEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.IMethod;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.connectivity.DatabaseTypeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.FileModeEnum;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFile;
import com.miremex.objectmodel.elements.graphical.connectivity.TextFileTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.graphical.controls.NavigationTypeEnum;
import com.miremex.objectmodel.elements.graphical.controls.ProgressBar;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.graphical.markup.PolygonNode;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Wall;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractControlledConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSpur;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCraneBridge;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithArea;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineQueueTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLineTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.markup.road.BusStop;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.LaneConnector;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightType;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.FirstDayOfWeekEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Interval;
import com.miremex.objectmodel.elements.graphical.schedule.RepeatTimeIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.ScheduleUtils;
import com.miremex.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.miremex.objectmodel.elements.graphical.schedule.ValueTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.LightPredefinedTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.shapes.OnlineRouteProviderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.TransportTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.references.PackageReference;
import com.miremex.objectmodel.elements.references.ReadReferenceProcessor;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.objectmodel.elements.util.GISUtils;
import com.miremex.objectmodel.elements.util.MaterialUtilities;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.helpers.DeleteCommandHelper;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.SegmentTrimCommands;
import com.miremex.ui.PathGeometry;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.ALObservableList;
import com.miremex.util.CollectionUtils;
import com.miremex.util.FileUtils;
import com.miremex.util.Pair;
import com.miremex.util.SDUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.jface.viewers.StructuredSelection;

public class RelatedCommandsFactory extends AbstractCommandsFactory {

	/**
	 * Handler table. Each TypedAdditionalCommand receives the edited element, the new value as
	 * propValue and the collection to append to. Handlers treat getters as still returning the
	 * value before the edit, as Show Legend shows by comparing the new flag with isShowLegend().
	 * ChildRemovedCommandBase and ChildAddedCommandBase entries react to structural changes
	 * instead. Several property names occur more than once, such as Type for Parameter and for
	 * Output and Storage Type twice for Storage, and every entry stays in the list handed to
	 * buildFactoryMap.
	 */
	static AdditionalCommand[] commandProcessors = new AdditionalCommand[] {
		new TypedAdditionalCommand("Modificator", Parameter.class) {
			// An ACTION parameter carries no unit, so its default value, embedded-object values
			// and experiment values are stripped with UnitType.NONE, and the editor control is
			// chosen as if unitless. Any other modificator keeps the parameter's current unit
			// type. The run-configuration input is removed unless the new modificator is STATIC
			// and the editor control either stays the same or becomes COMBO or RADIO_BUTTONS.
			public void process(Parameter obj, Object propValue, Collection<ICommand> res) {
				ModificatorEnum modificator = (ModificatorEnum) propValue;
				EditorControlEnum editorControlType = null;
				boolean isChanged;
				if (modificator == ModificatorEnum.ACTION) {
					addParameterUnitCommands(obj, UnitType.NONE, obj.getType(), res);
					editorControlType = ParameterEditor.getNewEditorControlType(modificator, obj.getType(), obj.getParamEditor().getEditorContolType(), UnitType.NONE);
					isChanged = CommandUtils.createCommandWithCheck(res, obj, "Editor Control", editorControlType);
				} else {
					addParameterUnitCommands(obj, obj.getUnitType(), obj.getType(), res);
					editorControlType = ParameterEditor.getNewEditorControlType(modificator, obj.getType(), obj.getParamEditor().getEditorContolType(), obj.getUnitType());
					isChanged = CommandUtils.createCommandWithCheck(res, obj, "Editor Control", editorControlType);
				}
				if (modificator != ModificatorEnum.STATIC ||
						(isChanged && editorControlType != EditorControlEnum.COMBO && editorControlType != EditorControlEnum.RADIO_BUTTONS)) {
					removeInputCommands(obj, res);
				}
			}

			// The raw overload is the entry point the table dispatches through. Here and in every
			// handler below it only casts to the handler's element class and forwards.
			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Parameter) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Array", Parameter.class) {
			// true selects the HyperArray type and false selects double. The unit type is cleared
			// before the unit commands and the type change, so experiment and embedded values are
			// converted as unitless for the new type. An array parameter always loses its
			// run-configuration input. A double one loses it only when the editor control changes
			// to something other than COMBO or RADIO_BUTTONS.
			public void process(Parameter obj, Object propValue, Collection<ICommand> res) {
				String newType = ((Boolean)propValue).booleanValue() ? "HyperArray" : "double";
				EditorControlEnum editorControlType = null;
				CommandUtils.createCommandWithCheck(res, obj, "Unit Type", UnitType.NONE);
				addParameterUnitCommands(obj, UnitType.NONE, newType, res);
				CommandUtils.createCommandWithCheck(res, obj, "Type", newType);
				editorControlType = ParameterEditor.getNewEditorControlType(obj.getModificator(), newType, obj.getParamEditor().getEditorContolType(), UnitType.NONE);
				boolean isChanged = CommandUtils.createCommandWithCheck(res, obj, "Editor Control", editorControlType);
				if (newType != "double" ||
						(isChanged && (editorControlType != EditorControlEnum.COMBO && editorControlType != EditorControlEnum.RADIO_BUTTONS))) {
					removeInputCommands(obj, res);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Parameter) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Editor Control", Parameter.class) {
			// Only COMBO and RADIO_BUTTONS editors keep the parameter listed as a
			// run-configuration input, so every other control removes that input entry.
			public void process(Parameter obj, Object propValue, Collection<ICommand> res) {
				EditorControlEnum newEditorControlType = (EditorControlEnum) propValue;
				if (newEditorControlType != EditorControlEnum.COMBO && newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
					removeInputCommands(obj, res);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Parameter) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Type", Parameter.class) {
			// When narrowing double to int, the slider bounds are rounded so they stay valid int
			// literals. For example, "2.6" becomes "3" and "-0.5" becomes "0" under Math.round. A
			// bound that does not parse as a double is left as it is.
			public void process(Parameter obj, Object propValue, Collection<ICommand> res) {
				ParameterEditor parameterEditor = obj.getParamEditor();
				String oldType = obj.getType();
				String newType = (String) propValue;
				if ("int".equals(newType) && "double".equals(oldType)) {
					try {
						double doubleValue = Double.parseDouble(parameterEditor.getMinSliderValue());
						int intValue = (int) Math.round(doubleValue);
						CommandUtils.createCommandWithCheck(res, obj, "Parameter Editor Minimum Value", String.valueOf(intValue));
					}
					catch (NumberFormatException nfe) {
						// if min value is not a double - do nothing
					}
					try {
						double doubleValue = Double.parseDouble(parameterEditor.getMaxSliderValue());
						int intValue = (int) Math.round(doubleValue);
						CommandUtils.createCommandWithCheck(res, obj, "Parameter Editor Maximum Value", String.valueOf(intValue));
					}
					catch (NumberFormatException nfe) {
						// if max value is not a double - do nothing
					}
				}
				// Any type change drops the unit and rechooses the editor control for the new
				// type. A type outside ModelUtilities.UNBOXED_STANDARD_JAVA_TYPES_SET always loses
				// its input entry, and a listed type loses it only when the editor control changes
				// to a non-combo, non-radio control.
				CommandUtils.createCommandWithCheck(res, obj, "Unit Type", UnitType.NONE);
				addParameterUnitCommands(obj, UnitType.NONE, newType, res);
				EditorControlEnum newEditorControlType = ParameterEditor.getNewEditorControlType(obj.getModificator(), (String) propValue, obj.getParamEditor().getEditorContolType(), UnitType.NONE);
				boolean isChanged = CommandUtils.createCommandWithCheck(res, obj, "Editor Control", newEditorControlType);
				if (!ModelUtilities.UNBOXED_STANDARD_JAVA_TYPES_SET.contains(newType) ||
						(isChanged && (newEditorControlType != EditorControlEnum.COMBO && newEditorControlType != EditorControlEnum.RADIO_BUTTONS))) {
					removeInputCommands(obj, res);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Parameter) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Unit Type", Parameter.class) {
			// Giving the parameter a unit type converts its values to the default unit of that
			// type and sets Type to an empty string. The input entry is removed only when this
			// also changes the editor control to one other than COMBO or RADIO_BUTTONS.
			public void process(Parameter obj, Object propValue, Collection<ICommand> res) {
				UnitType unitType = (UnitType) propValue;
				addParameterUnitCommands(obj, unitType, obj.getType(), res);
				CommandUtils.createCommandWithCheck(res, obj, "Type", "");
				EditorControlEnum newEditorControlType = ParameterEditor.getNewEditorControlType(obj.getModificator(), obj.getType(), obj.getParamEditor().getEditorContolType(), unitType);
				boolean isChanged = CommandUtils.createCommandWithCheck(res, obj, "Editor Control", newEditorControlType);
				if (isChanged && newEditorControlType != EditorControlEnum.COMBO && newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
					removeInputCommands(obj, res);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Parameter) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Unit Of Value", Parameter.class) {
			// Re-expresses the default value in the new unit, then converts the matching
			// optimization and parameter-variation values in every model of the workspace.
			public void process(Parameter obj, Object propValue, Collection<ICommand> res) {
				IUnitEnum newUnit = (IUnitEnum) propValue;
				CommandUtils.createCommandWithCheck(res, obj, "Default Value", ModelUtilities.toUnitValue(obj.getDefaultValue(), newUnit));
				addExperimentUnitCommands(obj, newUnit, res);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Parameter) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Type", Output.class) {
			// Changing an output's type drops its unit, so the value is rewritten without a unit.
			public void process(Output obj, Object propValue, Collection<ICommand> res) {
				String modelItemType = (String) propValue;
				CommandUtils.createCommandWithCheck(res, obj, "Unit Type", UnitType.NONE);
				addOutputUnitCommands(obj, UnitType.NONE, modelItemType, res);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Output) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Unit Type", Output.class) {
			// Gives the output's value the default unit of the chosen unit type and sets Type to
			// an empty string, as the Parameter version does.
			public void process(Output obj, Object propValue, Collection<ICommand> res) {
				UnitType unitType = (UnitType) propValue;
				addOutputUnitCommands(obj, unitType, obj.getType(), res);
				CommandUtils.createCommandWithCheck(res, obj, "Type", "");
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Output) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Unit Of Value", Output.class) {
			// Only the output's value is re-expressed in the new unit. Outputs have no experiment
			// values to convert.
			public void process(Output obj, Object propValue, Collection<ICommand> res) {
				IUnitEnum newUnit = (IUnitEnum) propValue;
				CommandUtils.createCommandWithCheck(res, obj, "Value", ModelUtilities.toUnitValue(obj.getValue(), newUnit));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Output) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Replication", EmbeddedObject.class) {
			// Turning replication on seeds a count of "100" only when there is no replication code
			// yet, or when StringUtilities.containsCode reports that the existing one has none.
			// Turning it off adds nothing.
			public void process(EmbeddedObject obj, Object propValue, Collection<ICommand> res) {
				boolean isReplicated = Boolean.TRUE.equals(propValue);
				if (isReplicated && (obj.getReplicationCode() == null || !StringUtilities.containsCode(obj.getReplicationCode()))) {
					CommandUtils.createCommandWithCheck(res, obj,
							"ReplicationCode", new CodeValue("100"));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((EmbeddedObject) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Flowcharts Usage", ActiveObjectClass.class) {
			// Values of any other type, including null, add nothing. Each library package named by
			// the usage becomes a PackageReference. The stream is lazy, so forEach drives it, and
			// peek resolves each reference before the contains check. Only packages not already
			// among the model dependencies get an add command, so repeating the same usage adds no
			// duplicates.
			public void process(ActiveObjectClass obj, Object propValue, Collection<ICommand> res) {
				Object newValue = propValue;
				if (newValue instanceof FlowChartsUsage) {
					FlowChartsUsage usage = (FlowChartsUsage) newValue;
					Stream<PackageReference> packageReferenceList = usage.getLibraryPackages().stream().map(PackageReference::new);
					packageReferenceList.peek(PackageReference::doResolve)
							.filter(packageReference -> !obj.getModel().getDependencies().contains(packageReference))
							.map(packageReference -> new ALObservableListCommandFactory<>(obj.getModel(),
									"Model Or Library Dependencies").createAddCommand(packageReference))
							.forEach(res::add);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ActiveObjectClass) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Params Order Changed", ActiveObjectClass.class) {
			public void process(ActiveObjectClass obj, Object propValue, Collection<ICommand> res) {
				RunConfiguration configuration = obj.getModel().getRunConfiguration();
				ActiveObjectClass runConfigActiveObject = configuration.getActiveObjectClass();
				if (runConfigActiveObject == obj) {
					// the result is not used
					configuration.getInputsList().isEmpty();
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ActiveObjectClass) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("ReturnModificator", IMethod.class) {
			// A method that is switched to return a value but still declares void gets double as
			// its return type, so modificator and type do not contradict each other.
			public void process(IMethod obj, Object propValue, Collection<ICommand> res) {
				if (ReturnModificatorEnum.RETURNS_VALUE.equals(propValue)) {
					if ("void".equals(obj.getReturnType())) {
						CommandUtils.createCommandWithCheck(res, (AbstractModelElement) obj, "ReturnType", "double");
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((IMethod) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("ReturnType", IMethod.class) {
			// The converse rule: leaving void for any other return type sets the modificator to
			// RETURNS_VALUE. A method that already had a non-void type is not touched.
			public void process(IMethod obj, Object propValue, Collection<ICommand> res) {
				String sOldReturnType = obj.getReturnType();
				if ("void".equals(sOldReturnType)) {
					if (!"void".equals(propValue)) {
						CommandUtils.createCommandWithCheck(res, (AbstractModelElement) obj, "ReturnModificator", ReturnModificatorEnum.RETURNS_VALUE);
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((IMethod) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("ReturnModificator", Function.class) {
			// The body is regenerated only when it is blank or still equals, after trimming, the
			// default code for the current modificator and return type. Any body the user has
			// edited is left alone. The new default is built from the incoming modificator and the
			// unchanged return type.
			public void process(Function obj, Object propValue, Collection<ICommand> res) {
				String code = Function.getDefaultCode(obj.getReturnModificator(), obj.getReturnType());
				String body = obj.getBody();
				if (body == null || body.trim().length() == 0 || body.trim().equals(code)) {
					String newCode = Function.getDefaultCode((ReturnModificatorEnum) propValue, obj.getReturnType());
					CommandUtils.createCommandWithCheck(res, obj, "Body", newCode);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Function) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("ReturnType", Function.class) {
			// Same rule as the ReturnModificator handler, but the new default code uses the
			// incoming return type with the current modificator.
			public void process(Function obj, Object propValue, Collection<ICommand> res) {
				String code = Function.getDefaultCode(obj.getReturnModificator(), obj.getReturnType());
				String body = obj.getBody();
				if (body == null || body.trim().length() == 0 || body.trim().equals(code)) {
					String newCode = Function.getDefaultCode(obj.getReturnModificator(), (String) propValue);
					CommandUtils.createCommandWithCheck(res, obj, "Body", newCode);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Function) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Storage Cell Definition Type", Storage.class) {
			// Switching how cells are defined stores the value currently implied by the other
			// setting, so the layout stays the same. Going from CELL_WIDTH to NUMBER_OF_CELLS
			// records the computed cell count, and going back records the computed cell width. Any
			// other transition adds nothing.
			public void process(Storage obj, Object propValue, Collection<ICommand> res) {
				StorageCellsDefinitionTypeEnum oldCellsDefenitionType = obj.getCellsDefinitionType();
				if (oldCellsDefenitionType == StorageCellsDefinitionTypeEnum.CELL_WIDTH &&
						propValue == StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS) {
					CommandUtils.createCommandWithCheck(res, obj, "Storage Number of Cells", Integer.valueOf(ModelUtilities.getNumberOfCells(obj)));
				} else if (oldCellsDefenitionType == StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS &&
						propValue == StorageCellsDefinitionTypeEnum.CELL_WIDTH) {
					CommandUtils.createCommandWithCheck(res, obj, "Storage Cell Width", Double.valueOf(ModelUtilities.getCellWidth(obj)));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Storage) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Storage Type", Storage.class) {
			// Only the twoAisles layout gets a connection source, found by
			// PathGeometry.findCrossingPath with false. Every other type clears it. The connection
			// target is always recomputed with the flag set to true.
			public void process(Storage obj, Object propValue, Collection<ICommand> res) {
				StorageTypeEnum newType = (StorageTypeEnum) propValue;
				if (newType == StorageTypeEnum.twoAisles) {
					CommandUtils.createCommandWithCheck(res, obj, "Connection Source", PathGeometry.findCrossingPath(obj, newType, false));
				} else {
					CommandUtils.createCommandWithCheck(res, obj, "Connection Source", null);
				}
				CommandUtils.createCommandWithCheck(res, obj, "Connection Target", PathGeometry.findCrossingPath(obj, newType, true));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Storage) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Radius", PointNode.class) {
			// Changing a point node's arc radius rebuilds the trimmed connections around that node
			// with the new radius.
			public void process(PointNode obj, Object propValue, Collection<ICommand> res) {
				double arcRadius = ((Double)propValue).doubleValue();
				res.addAll(SegmentTrimCommands.createConnectionCommands(obj, arcRadius));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((PointNode) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Light Predefined Type", Light3D.class) {
			// Only the parts that the preset defines are applied. Diffuse color and each angle are
			// set only when the enum reports a default for them, so the other light settings stay
			// as the user set them. Angles are narrowed to float.
			public void process(Light3D obj, Object propValue, Collection<ICommand> res) {
				LightPredefinedTypeEnum newType = (LightPredefinedTypeEnum) propValue;
				if (newType.isDefaultDiffuseColorSet()) {
					CommandUtils.createCommandWithCheck(res, obj, "Diffuse Color", newType.getDefaultDiffuseColor());
				}
				if (newType.isDefaultAngleXSet()) {
					CommandUtils.createCommandWithCheck(res, obj, "Angle X", Float.valueOf((float)newType.getDefaultAngleX()));
				}
				if (newType.isDefaultAngleZSet()) {
					CommandUtils.createCommandWithCheck(res, obj, "Angle Z", Float.valueOf((float)newType.getDefaultAngleZ()));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Light3D) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Slope Type", Slope.class) {
			// Only the change from angle to dz is handled. The rectangle-based delta is tried
			// first. When it is null and the slope is not inside an area, the general getSlopeDz
			// result is used. If both give null, dX and dY are left unchanged.
			public void process(Slope obj, Object propValue, Collection<ICommand> res) {
				SlopeTypeEnum oldType = obj.getType();
				if (oldType == SlopeTypeEnum.angle && propValue == SlopeTypeEnum.dz) {
					SlopeTypeEnum newType = (SlopeTypeEnum)propValue;
					PrecisionPoint newDelta = ModelUtilities.getSlopeRectangleDz(obj, "Slope Type", newType);
					if (newDelta == null && !ModelUtilities.isSlopeInsideArea(obj, null, null, "Slope Type", propValue)) {
						newDelta = ModelUtilities.getSlopeDz(obj, "Slope Type", newType);
					}
					if (newDelta != null) {
						CommandUtils.createCommandWithCheck(res, obj, "dX", Double.valueOf(newDelta.preciseX()));
						CommandUtils.createCommandWithCheck(res, obj, "dY", Double.valueOf(newDelta.preciseY()));
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Slope) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Show Legend", AbstractChart.class) {
			// Resizes the chart so the plot keeps its size when the legend appears or disappears.
			// An EAST or WEST legend changes the width, and any other place changes the height.
			// For example, a width of 300 with an east legend of size 50 becomes 350 when shown
			// and 250 when hidden. If the flag does not really change, nothing is added.
			public void process(AbstractChart obj, Object propValue, Collection<ICommand> res) {
				boolean newShowLegend = ((Boolean)propValue).booleanValue();
				if (newShowLegend != obj.isShowLegend()) {
					PlaceEnum legendPlace = obj.getLegend().getPlace();
					Double legendSize = obj.getLegend().getSize();
					Double width = obj.getWidth();
					Double height = obj.getHeight();
					if (newShowLegend) {
						if (PlaceEnum.EAST.equals(legendPlace) || PlaceEnum.WEST.equals(legendPlace)) {
							CommandUtils.createCommandWithCheck(res, obj, "Width", Double.valueOf(width.doubleValue() + legendSize.doubleValue()));
						} else {
							CommandUtils.createCommandWithCheck(res, obj, "Height", Double.valueOf(height.doubleValue() + legendSize.doubleValue()));
						}
					} else {
						if (PlaceEnum.EAST.equals(legendPlace) || PlaceEnum.WEST.equals(legendPlace)) {
							CommandUtils.createCommandWithCheck(res, obj, "Width", Double.valueOf(width.doubleValue() - legendSize.doubleValue()));
						} else {
							CommandUtils.createCommandWithCheck(res, obj, "Height", Double.valueOf(height.doubleValue() - legendSize.doubleValue()));
						}
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((AbstractChart) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Legend Place", AbstractChart.class) {
			// Applies only to a visible legend that moves between the vertical and horizontal
			// sides, as reported by PlaceEnum.isSameDirection. Moving from NORTH or SOUTH to a
			// side adds the legend size to the width and removes it from the height. For example,
			// 300 by 200 with size 40 becomes 340 by 160. The opposite move does the reverse.
			public void process(AbstractChart obj, Object propValue, Collection<ICommand> res) {
				PlaceEnum legendPlace = obj.getLegend().getPlace();
				PlaceEnum newLegendPlace = (PlaceEnum) propValue;
				if (obj.isShowLegend()) {
					if (!PlaceEnum.isSameDirection(legendPlace, newLegendPlace)) {
						Double legendSize = obj.getLegend().getSize();
						Double width = obj.getWidth();
						Double height = obj.getHeight();
						if (legendPlace == PlaceEnum.NORTH || legendPlace == PlaceEnum.SOUTH) {
							CommandUtils.createCommandWithCheck(res, obj, "Width", Double.valueOf(width.doubleValue() + legendSize.doubleValue()));
							CommandUtils.createCommandWithCheck(res, obj, "Height", Double.valueOf(height.doubleValue() - legendSize.doubleValue()));
						} else {
							CommandUtils.createCommandWithCheck(res, obj, "Width", Double.valueOf(width.doubleValue() - legendSize.doubleValue()));
							CommandUtils.createCommandWithCheck(res, obj, "Height", Double.valueOf(height.doubleValue() + legendSize.doubleValue()));
						}
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((AbstractChart) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Legend Size", AbstractChart.class) {
			// A visible legend changes the chart along its own axis by the size difference. A
			// NORTH or SOUTH legend grows from 40 to 60 on a height of 200, which gives a height
			// of 220. Legends in any other place change the width instead.
			public void process(AbstractChart obj, Object propValue, Collection<ICommand> res) {
				double legendSize = obj.getLegend().getSize();
				double newLegendSize = (Double) propValue;
				if (obj.isShowLegend()) {
					if (newLegendSize != legendSize) {
						PlaceEnum legendPlace = obj.getLegend().getPlace();
						if (legendPlace == PlaceEnum.NORTH || legendPlace == PlaceEnum.SOUTH) {
							double height = obj.getHeight();
							CommandUtils.createCommandWithCheck(res, obj, "Height", Double.valueOf(height + newLegendSize - legendSize));
						} else {
							double width = obj.getWidth();
							CommandUtils.createCommandWithCheck(res, obj, "Width", Double.valueOf(width + newLegendSize - legendSize));
						}
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((AbstractChart) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Height", AbstractChart.class) {
			// The chart area follows the height change by the same delta, with a floor of 1. For
			// example, an area of 150 with the height going from 200 to 100 gives 50, and going to
			// 20 gives -30, which is clamped to 1.
			public void process(AbstractChart obj, Object propValue, Collection<ICommand> res) {
				double height = obj.getHeight();
				double newHeight = (Double) propValue;
				double chartAreaHeight = obj.getChartArea().getHeight() + newHeight - height;
				if (chartAreaHeight < 1) {
					chartAreaHeight = 1d;
				}
				CommandUtils.createCommandWithCheck(res, obj, "Chart Area Height", Double.valueOf(chartAreaHeight));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((AbstractChart) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Width", AbstractChart.class) {
			// Width counterpart of the Height rule: the chart area width shifts by the delta and
			// is never set below 1.
			public void process(AbstractChart obj, Object propValue, Collection<ICommand> res) {
				double width = obj.getWidth();
				double newWidth = (Double) propValue;
				double chartAreaWidth = obj.getChartArea().getWidth() + newWidth - width;
				if (chartAreaWidth < 1) {
					chartAreaWidth = 1d;
				}
				CommandUtils.createCommandWithCheck(res, obj, "Chart Area Width", Double.valueOf(chartAreaWidth));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((AbstractChart) obj, propValue, res);
			}
		},
		new InitialTimeCommandHandler("Initial Time"),
		new TypedAdditionalCommand("Final Time", IModelTimePropertiesProvider.class) {
			public void process(IModelTimePropertiesProvider obj, Object propValue, Collection<ICommand> res) {
				double newFinalTime = (Double) propValue;
				ExperimentModelTimeProperties properties = obj.getModelTimeProperties();
				AbstractModelElement providerElement = (AbstractModelElement) obj;
				Calendar newDateCalendar = Calendar.getInstance();
				newDateCalendar.setTimeInMillis(Math.round(properties.getInitialDate().getTime()
						+ (newFinalTime - properties.getInitialTime()) * providerElement.getModel().getModelTimeUnit().getLongValue()));
				newDateCalendar.set(Calendar.MILLISECOND, 0);
				CommandUtils.createCommandWithCheck(res, providerElement, "Final Date", newDateCalendar.getTime());
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((IModelTimePropertiesProvider) obj, propValue, res);
			}
		},
		new InitialDateCommandHandler("Initial Date"),
		new TypedAdditionalCommand("Final Date", IModelTimePropertiesProvider.class) {
			// Inverse of the Final Time rule, using double division without rounding. With an
			// initial time of 0, a date 1,800,000 ms after the initial date and a unit long value
			// of 60000, Final Time becomes 30.0.
			public void process(IModelTimePropertiesProvider obj, Object propValue, Collection<ICommand> res) {
				Date newFinalDate = (Date) propValue;
				ExperimentModelTimeProperties properties = obj.getModelTimeProperties();
				AbstractModelElement providerElement = (AbstractModelElement) obj;
				CommandUtils.createCommandWithCheck(res, providerElement, "Final Time",
						Double.valueOf(properties.getInitialTime() + ((double) newFinalDate.getTime()
								- properties.getInitialDate().getTime())
								/ providerElement.getModel().getModelTimeUnit().getLongValue()));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((IModelTimePropertiesProvider) obj, propValue, res);
			}
		},
		new ScheduleUnitTypeCommandHandler("Unit Type"),
		new TypedAdditionalCommand("Value type", Schedule.class) {
			// A value type change first drops the schedule's unit, then converts the default
			// value, intervals and exceptions through updateScheduleValueType.
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				CommandUtils.createCommandWithCheck(res, obj, "Unit Type", UnitType.NONE);
				ValueTypeEnum valueType = (ValueTypeEnum) propValue;
				updateScheduleValueType(obj, valueType, res);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new ScheduleRepresentationTypeCommandHandler("Representation type"),
		new TypedAdditionalCommand("Is snap to", Schedule.class) {
			// The preview start date depends on representation type, snap flag, snap value and
			// snap time units. This handler and the next two pass the incoming value for the one
			// setting that changed and the current values for the rest.
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				RepresentationTypeEnum representationType = obj.getRepresentationType();
				boolean isSnapTo = (boolean) propValue;
				long snapTo = obj.getSnapToValue();
				TimeUnitsIntervalEnum snapToTime = obj.getSnapToTimeUnits();
				addPreviewStartDateCommand(res, obj, representationType, isSnapTo, snapTo, snapToTime);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Snap to", Schedule.class) {
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				RepresentationTypeEnum representationType = obj.getRepresentationType();
				boolean isSnapTo = obj.isSnapTo();
				long snapTo = (long) propValue;
				TimeUnitsIntervalEnum snapToTime = obj.getSnapToTimeUnits();
				addPreviewStartDateCommand(res, obj, representationType, isSnapTo, snapTo, snapToTime);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Snap to time units", Schedule.class) {
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				RepresentationTypeEnum representationType = obj.getRepresentationType();
				boolean isSnapTo = obj.isSnapTo();
				long snapTo = obj.getSnapToValue();
				TimeUnitsIntervalEnum snapToTime = (TimeUnitsIntervalEnum) propValue;
				addPreviewStartDateCommand(res, obj, representationType, isSnapTo, snapTo, snapToTime);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Repeat time", Schedule.class) {
			// Keeps only intervals that still fit the new repeat period, converted to milliseconds
			// by ScheduleUtils. An interval survives when start is at most end and end is at most
			// the period. For example, with a period of 86,400,000 ms an interval ending at
			// 90,000,000 is dropped, and so is any interval whose start lies after its end.
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				long newRepeatTime = (long) propValue;
				long valueTime = ScheduleUtils.getValueInMilliseconds(newRepeatTime, obj.getRepresentationType(), obj.getRepeatTimeInterval(), obj.getTimeUnitsInterval());
				List<Interval> oldIntervals = obj.getIntervals();
				List<Interval> newIntervals = new ArrayList<>();
				for (Interval oldInterval : oldIntervals) {
					if (oldInterval.getStart() <= oldInterval.getEnd()
							&& oldInterval.getEnd() <= valueTime) {
						newIntervals.add(oldInterval);
					}
				}
				CommandUtils.createCommandWithCheck(res, obj, "Intervals set", newIntervals);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Repeat time interval", Schedule.class) {
			// If the current repeat time, expressed in the new repeat interval, comes out at zero
			// or below, the repeat time is reset to 1 so the period stays positive.
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				RepeatTimeIntervalEnum newRepeatTimeInterval = (RepeatTimeIntervalEnum) propValue;
				long newValue = ScheduleUtils.getValueInUnits(obj.getRepeatTime(), obj.getRepresentationType(), newRepeatTimeInterval, obj.getTimeUnitsInterval());
				if (newValue <= 0) {
					CommandUtils.createCommandWithCheck(res, obj, "Repeat time", Long.valueOf(1));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Time units interval", Schedule.class) {
			// Same guard as the repeat time interval handler, for a change of time units interval.
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				TimeUnitsIntervalEnum newTimeUnitsInterval = (TimeUnitsIntervalEnum) propValue;
				long newValue = ScheduleUtils.getValueInUnits(obj.getRepeatTime(), obj.getRepresentationType(), obj.getRepeatTimeInterval(), newTimeUnitsInterval);
				if (newValue <= 0) {
					CommandUtils.createCommandWithCheck(res, obj, "Repeat time", Long.valueOf(1));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("First day of week", Schedule.class) {
			// Intervals depend on where the week starts, so any real change of the first day
			// clears them all.
			public void process(Schedule obj, Object propValue, Collection<ICommand> res) {
				FirstDayOfWeekEnum oldFirstDayOfWeek = obj.getFirstDayOfWeek();
				FirstDayOfWeekEnum newFirstDayOfWeek = (FirstDayOfWeekEnum) propValue;
				if (!oldFirstDayOfWeek.equals(newFirstDayOfWeek)) {
					CommandUtils.createCommandWithCheck(res, obj, "Intervals set", new ArrayList<Interval>());
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Schedule) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DB Type", Database.class) {
			// For the database type handled here, the JDBC driver is kept when it is one of the
			// two driver class names checked below. Otherwise the second of those names becomes
			// the driver.
			public void process(Database obj, Object propValue, Collection<ICommand> res) {
				if ((DatabaseTypeEnum) propValue == DatabaseTypeEnum.MS_SQL_SERVER) {
					String jdbcDriverClassName = obj.getJdbcDriverClassName();
					if (!jdbcDriverClassName.equals("com.microsoft.sqlserver.jdbc.SQLServerDriver") && !jdbcDriverClassName.equals("net.sourceforge.jtds.jdbc.Driver")) {
						CommandUtils.createCommandWithCheck(res, obj, "DB JDBC Driver Class Name", "net.sourceforge.jtds.jdbc.Driver");
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Database) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Text File Type", TextFile.class) {
			// A URL source can only be read, so any other file mode is forced to READ.
			public void process(TextFile obj, Object propValue, Collection<ICommand> res) {
				Object textFileType = propValue;
				if (textFileType.equals(TextFileTypeEnum.URL) && obj.getMode() != FileModeEnum.READ) {
					CommandUtils.createCommandWithCheck(res, obj, "File Mode", FileModeEnum.READ);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((TextFile) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Storage Type", Storage.class) {
			// Second Storage Type handler, next to the connection one. It seeds the right-hand
			// side from the current left-hand value: aisle height for twoAisles and storage height
			// for twoStorages.
			public void process(Storage obj, Object propValue, Collection<ICommand> res) {
				Object newValue = propValue;
				if (newValue == StorageTypeEnum.twoAisles) {
					CommandUtils.createCommandWithCheck(res, obj,
							"Storage Right Aisle Height", Double.valueOf(obj.getAisleHeight()));
				} else if (newValue == StorageTypeEnum.twoStorages) {
					CommandUtils.createCommandWithCheck(res, obj,
							"Storage Right Height", Double.valueOf(obj.getHeight()));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Storage) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Polyline closed", Wall.class) {
			// Closing a wall bends its ends toward each other. The point at size - 3 acts as prev
			// and point 0 acts as next. A point 25 units from prev toward next goes into the last
			// slot, and a point 25 units from next toward prev goes into slot 1. For example, prev
			// (0,0) and next (100,0) scale the delta by 25/100, giving (25,0) at the end and
			// (75,0) at index 1. When the points coincide the offset is zero. The code needs at
			// least three points.
			public void process(Wall obj, Object propValue, Collection<ICommand> res) {
				if (((Boolean)propValue).booleanValue()) {
					PointList modifiableList = obj.getPointList().getCopy();
					PrecisionPoint prev = new PrecisionPoint();
					PrecisionPoint next = new PrecisionPoint();
					int nIndex = modifiableList.size();
					modifiableList.getPoint(prev, nIndex - 3);
					modifiableList.getPoint(next, 0);

					PrecisionPoint newPrev = new PrecisionPoint(prev);
					PrecisionPoint newNext = new PrecisionPoint(next);
					Dimension deltaDim = next.getDifference(prev);
					double length = prev.getDistance(next);
					if (length > 0) {
						deltaDim.scale(25 / length);
					}
					newPrev.translate(deltaDim);
					deltaDim.negate();
					newNext.translate(deltaDim);

					modifiableList.setPoint(newPrev, nIndex - 1);
					modifiableList.setPoint(newNext, 1);

					CommandUtils.createCommandWithCheck(res, obj, "pointlist changed", modifiableList);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Wall) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Conrol Points", Curve.class) {
			// Turning control points off keeps only indices 0, 3, 6 and so on, the anchors between
			// the two controls of each segment, so 7 points become 3. Turning them on rebuilds the
			// list through toControlPointList, which also takes into account whether the curve is
			// closed.
			public void process(Curve obj, Object propValue, Collection<ICommand> res) {
				PointList srcList = obj.getPointList();
				PointList destList = null;
				Point point = new Point();
				if (!((Boolean) propValue).booleanValue()) {
					destList = new PointList(srcList.size() / 3);
					for(int nIndex = 0; nIndex < srcList.size(); nIndex++) {
						if (nIndex % 3 == 0) {
							srcList.getPoint(point, nIndex);
							destList.addPoint(point);
						}
					}
				} else {
					destList = ModelUtilities.toControlPointList(srcList, obj.isClosed());
				}
				CommandUtils.createCommandWithCheck(res, obj, "pointlist changed", destList);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Curve) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Link To", ListBox.class) {
			// A linked list box is limited to single selection, so linking turns multiple
			// selection off. Unlinking adds nothing.
			public void process(ListBox obj, Object propValue, Collection<ICommand> res) {
				if (((Boolean) propValue).booleanValue()) {
					CommandUtils.createCommandWithCheck(res, obj, "Multiple Selection", Boolean.valueOf(false));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ListBox) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Space Type", ActiveObjectClass.class) {
			// Discrete space cannot use RING or SPRING_MASS layouts or DISTANCE_BASED networks, so
			// these fall back to USER_DEF. Any other space keeps the current values. Outside GIS
			// space, embedded objects placed by LOCATION_NAME are reset to the default initial
			// location type.
			public void process(ActiveObjectClass obj, Object propValue, Collection<ICommand> res) {
				SpaceTypeEnum spaceTypeEnum = (SpaceTypeEnum) propValue;
				LayoutTypeEnum oldLayoutType = obj.getEnvironmentProperties().getLayoutType();
				LayoutTypeEnum newLayoutType = oldLayoutType;
				if (spaceTypeEnum == SpaceTypeEnum.DISCRETE &&
						(oldLayoutType == LayoutTypeEnum.RING || oldLayoutType == LayoutTypeEnum.SPRING_MASS)) {
					newLayoutType = LayoutTypeEnum.USER_DEF;
				}
				CommandUtils.createCommandWithCheck(res, obj, "Layout Type", newLayoutType);
				NetworkTypeEnum oldNetworkType = obj.getEnvironmentProperties().getNetworkType();
				NetworkTypeEnum newNetworkType = oldNetworkType;
				if (spaceTypeEnum == SpaceTypeEnum.DISCRETE && oldNetworkType == NetworkTypeEnum.DISTANCE_BASED) {
					newNetworkType = NetworkTypeEnum.USER_DEF;
				}
				CommandUtils.createCommandWithCheck(res, obj, "Network Type", newNetworkType);
				if (spaceTypeEnum != SpaceTypeEnum.GIS) {
					for (EmbeddedObject eo : obj.getEmbeddedObjects()) {
						if (eo.getInitialLocationType() == AgentInitialLocationEnum.LOCATION_NAME) {
							CommandUtils.createCommandWithCheck(res, eo, "Agent Initial Location Type", ModelDefaultValues.DEFAULT_EO_INITIAL_LOCATION_TYPE);
						}
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ActiveObjectClass) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Custom Distribution Type", CustomDistribution.class) {
			// A DISCRETE distribution cannot be defined by PDF, so the definition type is switched
			// to HISTOGRAM. Every other combination is left as it is.
			public void process(CustomDistribution obj, Object propValue, Collection<ICommand> res) {
				if (propValue == CustomDistributionTypeEnum.DISCRETE
						&& obj.getDefinitionType() == CustomDistributionDefinitionTypeEnum.PDF) {
					CommandUtils.createCommandWithCheck(res, obj, "Custom Distribution Definition Type",
							CustomDistributionDefinitionTypeEnum.HISTOGRAM);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((CustomDistribution) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Options List", CustomDistribution.class) {
			// Picking an options list gives the distribution one value per option, each with
			// weight 0 and in list order. A null list adds nothing.
			public void process(CustomDistribution obj, Object propValue, Collection<ICommand> res) {
				OptionsList optionsList = (OptionsList)propValue;
				if (optionsList != null) {
					List<CustomDistributionOptionValue> optionValues = new ArrayList<>();
					for (Option option : optionsList.getOptions()) {
						optionValues.add(new CustomDistributionOptionValue(option, Double.valueOf(0)));
					}
					CommandUtils.createCommandWithCheck(res, obj, "Custom Distribution Option Values", optionValues);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((CustomDistribution) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Waiting Are Enabled", ServiceWithLine.class) {
			// Enabling the waiting area places it 90 units to the left of the leftmost other
			// child, at the topmost child y. For example, children at x 200 and 150 and y 40 and
			// 80 put it at (60, 40). With no children the offset cancels out and the area lands at
			// the element's own x and y. The area also gets a free WAITING_AREA name from the
			// parent container. Disabling adds nothing.
			public void process(ServiceWithLine obj, Object propValue, Collection<ICommand> res) {
				Boolean newHasWaitingBuffer = (Boolean) propValue;

				double xLeftWB = Double.MAX_VALUE;
				double yLeftWB = Double.MAX_VALUE;
				double bufferOffsetFromWalkableArea = -90;

				if (newHasWaitingBuffer) {
					PolygonNode walkableArea = obj.getWaitingArea();
					String waitingBufferName = ObjModelUtils.getParentContainer(obj).getFreeElementName(ObjectModelElementNames.WAITING_AREA);
					if (obj.getGraphicalChildren().size() > 0) {
						for (AbstractGraphicalElement child : obj.getGraphicalChildren()) {
							if (child != walkableArea) {
								if (child.getX() < xLeftWB) {
									xLeftWB = child.getX();
								}
								if (child.getY() < yLeftWB) {
									yLeftWB = child.getY();
								}
							}
						}
					} else {
						xLeftWB = obj.getX() - bufferOffsetFromWalkableArea;
						yLeftWB = obj.getY();
					}

					CommandUtils.createCommandWithCheck(res, walkableArea, "x", Double.valueOf(xLeftWB + bufferOffsetFromWalkableArea));
					CommandUtils.createCommandWithCheck(res, walkableArea, "y", Double.valueOf(yLeftWB));
					CommandUtils.createCommandWithCheck(res, walkableArea, "Name", waitingBufferName);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ServiceWithLine) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Name", ActiveObjectClass.class) {
			// Container links that point to the renamed class are renamed to match, using the
			// class name with its first letter lowercased, so "Truck" becomes "truck". Only
			// classes found by DependenciesUtils.findCallees are searched, and only links whose
			// reference is resolved to this exact class are changed.
			public void process(ActiveObjectClass obj, Object propValue, Collection<ICommand> res) {
				Set<ActiveObjectClass> containingAOCs = new HashSet<>();
				DependenciesUtils.findCallees(obj, containingAOCs);
				String newAOCName = (String) propValue;
				String newName = new StringBuilder().append(newAOCName.substring(0, 1).toLowerCase()).append(newAOCName.substring(1)).toString();
				// Search for links to the aoc that we are renaming
				for (ActiveObjectClass aoc : containingAOCs) {
					for (ContainerLink containerLink : aoc.getContainerLinks()) {
						ClassReference aocRef = containerLink.getAocReference();
						if (aocRef != null && aocRef.isResolved() && aocRef.getElement() == obj) {
							CommandUtils.createCommandWithCheck(res, containerLink, "Name", newName);
						}
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ActiveObjectClass) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Equation Style", StockVariable.class) {
			// Only switching to custom matters. Each non-empty expression is replaced by the
			// classic-case expression from SDUtils, per item for arrays and once otherwise. Empty
			// expressions stay empty.
			public void process(StockVariable obj, Object propValue, Collection<ICommand> res) {
				EquationStyleEnum eStyle = (EquationStyleEnum) propValue;
				if (!EquationStyleEnum.custom.equals(eStyle)) {
					return;
				}
				String classicCaseExpression = SDUtils.getClassicCaseExpression(obj);
				if (obj.isArray()) {
					for (CustomExpression customExpression : obj.getCustomExpressions()) {
						if (!customExpression.getExpression().equals("")) {
							CommandUtils.createCommandWithCheck(res, customExpression, "Item Expression", classicCaseExpression);
						}
					}
				} else if(!obj.getExpression().equals("")) {
					CommandUtils.createCommandWithCheck(res, obj, "Expression", classicCaseExpression);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((StockVariable) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("File Name", Object3D.class) {
			// Reading the color table from the new file may give nothing, in which case the
			// existing table stays.
			public void process(Object3D obj, Object propValue, Collection<ICommand> res) {
				ResourceReference colorTableFileName = (ResourceReference) propValue;
				Optional<?> table = FileUtils.readObject3DColorMappings(colorTableFileName);
				if (table.isPresent()) {
					CommandUtils.createCommandWithCheck(res, obj, "3D Object Color Table",
							table.get());
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Object3D) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Exclude From Build", EmbeddedObject.class) {
			// The presentation follows its embedded object's exclude flag. An object without a
			// presentation adds nothing.
			public void process(EmbeddedObject obj, Object propValue, Collection<ICommand> res) {
				if (obj.getPresentation() != null) {
					CommandUtils.createCommandWithCheck(
							res,
							obj.getPresentation(),
							"Exclude From Build",
							propValue);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((EmbeddedObject) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Camera", Window3D.class) {
			// With the camera cleared there is nothing to follow, so following is turned off.
			public void process(Window3D obj, Object propValue, Collection<ICommand> res) {
				if (propValue == null) {
					CommandUtils.createCommandWithCheck(res, obj, "Follow Camera", Boolean.FALSE);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Window3D) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Follow Camera", Window3D.class) {
			// Following a camera does not go with free navigation, so full and limitedToZAboveZero
			// are changed to none. Other navigation types stay.
			public void process(Window3D obj, Object propValue, Collection<ICommand> res) {
				if ((Boolean)propValue == true) {
					NavigationTypeEnum navType = obj.getNavigationType();
					if (navType == NavigationTypeEnum.full
							|| navType == NavigationTypeEnum.limitedToZAboveZero) {
						CommandUtils.createCommandWithCheck(res, obj, "Navigation Type", NavigationTypeEnum.none);
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Window3D) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Options", OptionsList.class) {
			// Rebuilds the values of every custom distribution in the model that uses this list,
			// in the new option order. Weights carry over by option identity, new options start at
			// 0.0, and values for removed options disappear. For example, options [A, B] with
			// weights [2, 5] changed to [B, C] become [5, 0].
			@SuppressWarnings("unchecked")
			public void process(OptionsList obj, Object propValue, Collection<ICommand> res) {
				List<Option> options = (List<Option>)propValue;
				Model optionsListModel = obj.getModel();
				for (AbstractContainerElement container : optionsListModel.getContainers()) {
					for (CustomDistribution customDistribution : container.getCustomDistributions()) {
						if (customDistribution.getOptionsList() == obj) {
							List<CustomDistributionOptionValue> dcOptionValues = new ArrayList<>();
							for (Option option : options) {
								CustomDistributionOptionValue newOptionValue = new CustomDistributionOptionValue(option, 0.0d);
								for (CustomDistributionOptionValue oldOptionValue : customDistribution.getOptionValues()) {
									if (oldOptionValue.getOption() == option) {
										newOptionValue.setValue(oldOptionValue.getValue());
										break;
									}
								}
								dcOptionValues.add(newOptionValue);
							}
							CommandUtils.createCommandWithCheck(res, customDistribution, "Custom Distribution Option Values", dcOptionValues);
						}
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((OptionsList) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Model Time Unit", Model.class) {
			// Only dataset update schedules still at their plain setting, first occurrence "0" and
			// recurrence "1" both in the old model time unit, are moved to the new unit. Schedules
			// the user changed keep their own units.
			public void process(Model obj, Object propValue, Collection<ICommand> res) {
				for (ActiveObjectClass aoc : obj.getActiveObjectClasses()) {
					RecurringEventProperties datasetsUpdateProperties = aoc.getDatasetsUpdateTimeProperties();
					ICodeUnitValue updateTimeCode = datasetsUpdateProperties.getOccurrenceTimeCode();
					ICodeUnitValue updateTimePeriodCode = datasetsUpdateProperties.getRecurrenceCode();
					TimeUnits oldUpdateTimeCodeUnits = TimeUnits.valueOf(obj.getModelTimeUnit());
					if (updateTimeCode.getUnit() == oldUpdateTimeCodeUnits
							&& "0".equals(updateTimeCode.getCode())
							&& updateTimePeriodCode.getUnit() == oldUpdateTimeCodeUnits
							&& "1".equals(updateTimePeriodCode.getCode())) {
						TimeUnits newUpdateTimeCodeUnits = TimeUnits.valueOf((ModelTimeUnitEnum)propValue);
						CommandUtils.createCommandWithCheck(res, datasetsUpdateProperties, "Occurence Time Code",
								ModelUtilities.toUnitValue(updateTimeCode, newUpdateTimeCodeUnits));
						CommandUtils.createCommandWithCheck(res, datasetsUpdateProperties, "Recurrence",
								ModelUtilities.toUnitValue(updateTimePeriodCode, newUpdateTimeCodeUnits));
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Model) obj, propValue, res);
			}
		},
		new ChildRemovedCommandBase<Model, OptionsList>() {
			@Override
			public void onChildRemoved(Model model, OptionsList optionsList, Collection<ICommand> additionalCommands) {
				for (AbstractContainerElement container : model.getContainers()) {
					for (CustomDistribution dc : container.getCustomDistributions()) {
						if (dc.getOptionsList() == optionsList) {
							CommandUtils.createCommandWithCheck(additionalCommands, dc, "Options List", null);
							CommandUtils.createCommandWithCheck(additionalCommands, dc, "Custom Distribution Option Values", Collections.emptyList());
						}
					}
				}
			}
		},
		new ChildRemovedCommandBase<MireMexDatabase, DatabaseTable>() {
			@Override
			public void onChildRemoved(MireMexDatabase parent, DatabaseTable table, Collection<ICommand> additionalCommands) {
				ImportSettings importSetting = parent.getImportSettings().stream().filter(is -> is.getTableReference().equals(ReferenceUtil.createReference(table))).findFirst().orElse(null);
				if(importSetting != null) {
					additionalCommands.add(new ALObservableListCommandFactory<>(parent, "List of tables import data settings")
							.createRemoveCommand(importSetting));
				}
				IReference exportTableReference = parent.getExportedTablesReferences().stream().filter(ref -> ref.equals(ReferenceUtil.createReference(table))).findFirst().orElse(null);
				if(exportTableReference!= null) {
					additionalCommands.add(new ALObservableListCommandFactory<>(parent, "Export tables references")
							.createRemoveCommand(exportTableReference));
				}
			}
		},
		new TypedAdditionalCommand("Orientation", Slider.class) {
			// Changing orientation swaps width and height, so a 200 by 30 slider becomes 30 by
			// 200.
			public void process(Slider obj, Object propValue, Collection<ICommand> res) {
				double oldWidth = obj.getWidth();
				double oldHeight = obj.getHeight();
				CommandUtils.createCommandWithCheck(res, obj, "Width", Double.valueOf(oldHeight));
				CommandUtils.createCommandWithCheck(res, obj, "Height", Double.valueOf(oldWidth));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Slider) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Orientation", ProgressBar.class) {
			// Same swap of width and height as for sliders.
			public void process(ProgressBar obj, Object propValue, Collection<ICommand> res) {
				double oldWidth = obj.getWidth();
				double oldHeight = obj.getHeight();
				CommandUtils.createCommandWithCheck(res, obj, "Width", Double.valueOf(oldHeight));
				CommandUtils.createCommandWithCheck(res, obj, "Height", Double.valueOf(oldWidth));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ProgressBar) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("File Name", CADDrawing.class) {
			// Loading a drawing replaces the layer list with one visible layer per name that the
			// renderer reports. If the reference is null or unresolved, or the renderer is not
			// valid, the layers stay as they are.
			@SuppressWarnings("unchecked")
			public void process(CADDrawing obj, Object propValue, Collection<ICommand> res) {
				ResourceReference fileName = (ResourceReference) propValue;
				if (fileName != null && fileName.isResolved()) {
					Renderer r = RendererRegistry.getRendererForFile(fileName.getElement().getAbsolutePath().toString());
					if (r.isValid()) {
						List<CADDrawing.CADLayer> newLayers = new ArrayList<>();
						Collection<String> layerNames = (Collection<String>) (Collection) r.getLayerNames();
						for (String layerName : layerNames) {
							newLayers.add(new CADDrawing.CADLayer(layerName, true));
						}
						CommandUtils.createCommandWithCheck(res, obj, "CAD layers", newLayers);
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((CADDrawing) obj, propValue, res);
			}
		},
		new ModelTimeUnitCommandHandler("Model Time Unit"),
		new TypedAdditionalCommand("GIS scale for real Embedded Object Presentation size", EmbeddedObjectPresentation.class) {
			public void process(EmbeddedObjectPresentation obj, Object propValue, Collection<ICommand> res) {
				Long newGisScale = (Long) propValue;
				if (newGisScale.intValue() > obj.getFixedSizeScaleValue()) {
					CommandUtils.createCommandWithCheck(res, obj,
							"GIS scale for fixed Embedded Object Presentation size", Integer.valueOf(newGisScale.intValue()));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((EmbeddedObjectPresentation) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("GIS scale for fixed Embedded Object Presentation size", EmbeddedObjectPresentation.class) {
			// The other half of the ordering rule: lowering the fixed-size scale below the real
			// one lowers the real one to the same value.
			public void process(EmbeddedObjectPresentation obj, Object propValue, Collection<ICommand> res) {
				long newGisScale = (long) propValue;
				if (newGisScale < obj.getRealSizeScaleValue()) {
					CommandUtils.createCommandWithCheck(res, obj,
							"GIS scale for real Embedded Object Presentation size", propValue);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((EmbeddedObjectPresentation) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Latitude", GISPoint.class) {
			// Moving the point by hand breaks its tie to a map object, so its OSM id is cleared.
			// Longitude below does the same.
			public void process(GISPoint obj, Object propValue, Collection<ICommand> res) {
				CommandUtils.createCommandWithCheck(res, obj, "OSM id", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISPoint) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Longitude", GISPoint.class) {
			public void process(GISPoint obj, Object propValue, Collection<ICommand> res) {
				CommandUtils.createCommandWithCheck(res, obj, "OSM id", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISPoint) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("pointlist changed", GISRegion.class) {
			// Editing a region's outline also clears its OSM id.
			public void process(GISRegion obj, Object propValue, Collection<ICommand> res) {
				CommandUtils.createCommandWithCheck(res, obj, "OSM id", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISRegion) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Super Dimension", com.miremex.objectmodel.elements.dimension.Dimension.class) {
			// The dimension takes its type from the chosen super dimension when there is one. Its
			// dimension references are cleared in every case.
			public void process(com.miremex.objectmodel.elements.dimension.Dimension obj, Object propValue, Collection<ICommand> res) {
				DimensionReference dimRef = (DimensionReference) propValue;
				if (dimRef != null) {
					CommandUtils.createCommandWithCheck(res, obj, "Dimension Type", dimRef.getElement().getType());
				}
				CommandUtils.createCommandWithCheck(res, obj, "Dimension References", new ArrayList<DimensionReference>());
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((com.miremex.objectmodel.elements.dimension.Dimension) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("EO_AOC_REFERENCE", EmbeddedObject.class) {
			// Synthetic objects are skipped. Otherwise the old presentation is deleted, and a new
			// one is created only when the new class reference resolves.
			public void process(EmbeddedObject obj, Object propValue, Collection<ICommand> res) {
				if (obj.isSynthetic()) {
					return;
				}
				EmbeddedObjectPresentation eop = obj.getPresentation();
				if (eop != null) {
					res.add(new DeleteCommand(eop));
				}
				ClassReference aocRef = (ClassReference) propValue;
				if (aocRef.isResolved()) {
					res.add(new CreateEOPCommand(obj));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((EmbeddedObject) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Extends Text", ActiveObjectClass.class) {
			// Extends and Extends Text are kept exclusive: typing non-empty text clears the
			// Extends reference, and the next handler clears the text when a reference is set.
			public void process(ActiveObjectClass obj, Object propValue, Collection<ICommand> res) {
				String extendsText = (String) propValue;
				if (extendsText != null && !extendsText.isEmpty()) {
					CommandUtils.createCommandWithCheck(res, obj, "Extends", null);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ActiveObjectClass) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Extends", ActiveObjectClass.class) {
			public void process(ActiveObjectClass obj, Object propValue, Collection<ICommand> res) {
				CommandUtils.createCommandWithCheck(res, obj, "Extends Text", "");
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ActiveObjectClass) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Generic Parameters", ActiveObjectClass.class) {
			@SuppressWarnings("unchecked")
			public void process(ActiveObjectClass obj, Object propValue, Collection<ICommand> res) {
				final List<GenericParameter> newGenericParameters = (List<GenericParameter>) propValue;
				new ReadReferenceProcessor(MiremexWorkspace.getWorkspace(), "EO_AOC_REFERENCE", true) {
					@Override
					protected void processReference(IReference ref, AbstractModelElement refElement, PropertyEntry<?> property) {
						if (!(refElement instanceof EmbeddedObject)) {
							return;
						}
						EmbeddedObject eo = (EmbeddedObject) refElement;
						if (!eo.getAocReference().referencesTo(obj)) {
							return;
						}
						List<GenericParameterSubstitute> oldSubstitutes = eo.getGenericParameterSubstitutes();
						List<GenericParameterSubstitute> newSubstitutes = new ArrayList<>();
						for (GenericParameter gp : newGenericParameters) {
							GenericParameterSubstitute oldGPS = null;
							for (GenericParameterSubstitute gps : oldSubstitutes) {
								if (gps.getGenericParameterReference().referencesTo(gp)) {
									oldGPS = gps;
									break;
								}
							}
							if (oldGPS != null) {
								newSubstitutes.add(oldGPS);
							} else {
								GenericParameterSubstitute newGPS = new GenericParameterSubstitute();
								newGPS.setGenericParameterReference(new ItemReference<>(gp));
								CodeValue newCode = new CodeValue("", newGPS);
								newGPS.setValue(newCode);
								newSubstitutes.add(newGPS);
							}
						}
						CommandUtils.createCommandWithCheck(res, eo, "Generic Parameters Substitutes", newSubstitutes);
					}
				}.process();
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((ActiveObjectClass) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Tile URL", GISMap.class) {
			// If the map had no tile URL before, a command setting GISUtils.tileURL is added.
			public void process(GISMap obj, Object propValue, Collection<ICommand> res) {
				String oldUrl = obj.getTileURL();
				if (oldUrl == null || oldUrl.isEmpty()) {
					CommandUtils.createCommandWithCheck(res, obj, "Tile URL", GISUtils.tileURL);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISMap) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Custom route provider for GIS", GISMap.class) {
			// The first switch to a custom route provider seeds its initialization code with
			// GISUtils.routeProviderImpl. Existing code is kept.
			public void process(GISMap obj, Object propValue, Collection<ICommand> res) {
				String oldCode = obj.getRouteProviderProperties().getCustomRouteProviderCode();
				if (oldCode == null || oldCode.isEmpty()) {
					CommandUtils.createCommandWithCheck(res, obj, "Initialization code of custom route provider for GIS", GISUtils.routeProviderImpl);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISMap) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Route provider type for GIS", GISMap.class) {
			// RAIL transport is kept only with a FILE_BASED provider. Choosing any other provider
			// type changes RAIL to CAR. RouteProvider below follows the same rule.
			public void process(GISMap obj, Object propValue, Collection<ICommand> res) {
				TransportTypeEnum oldTransportType = obj.getRouteProviderProperties().getTransportType();
				if (oldTransportType == TransportTypeEnum.RAIL && propValue != RouteProviderTypeEnum.FILE_BASED) {
					CommandUtils.createCommandWithCheck(res, obj, "Transport type", TransportTypeEnum.CAR);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISMap) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Custom route provider for GIS", RouteProvider.class) {
			public void process(RouteProvider obj, Object propValue, Collection<ICommand> res) {
				String oldCode = obj.getRouteProviderProperties().getCustomRouteProviderCode();
				if (oldCode == null || oldCode.isEmpty()) {
					CommandUtils.createCommandWithCheck(res, obj, "Initialization code of custom route provider for GIS", GISUtils.routeProviderImpl);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RouteProvider) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Route provider type for GIS", RouteProvider.class) {
			public void process(RouteProvider obj, Object propValue, Collection<ICommand> res) {
				TransportTypeEnum oldTransportType = obj.getRouteProviderProperties().getTransportType();
				if (oldTransportType == TransportTypeEnum.RAIL && propValue != RouteProviderTypeEnum.FILE_BASED) {
					CommandUtils.createCommandWithCheck(res, obj, "Transport type", TransportTypeEnum.CAR);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RouteProvider) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Online GIS route provider", RouteProvider.class) {
			public void process(RouteProvider obj, Object propValue, Collection<ICommand> res) {
				TransportTypeEnum oldTransportType = obj.getRouteProviderProperties().getTransportType();
				if (oldTransportType == TransportTypeEnum.RAIL && propValue == OnlineRouteProviderEnum.YOURS) {
					CommandUtils.createCommandWithCheck(res, obj, "Transport type", TransportTypeEnum.CAR);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RouteProvider) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Online GIS route provider", GISMap.class) {
			public void process(GISMap obj, Object propValue, Collection<ICommand> res) {
				TransportTypeEnum oldTransportType = obj.getRouteProviderProperties().getTransportType();
				if (oldTransportType == TransportTypeEnum.RAIL && propValue == OnlineRouteProviderEnum.YOURS) {
					CommandUtils.createCommandWithCheck(res, obj, "Transport type", TransportTypeEnum.CAR);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISMap) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Search Area Locked", GISMap.class) {
			// Locking fixes the search area to the default bounds from the map's position, size
			// and scale. The array holds, in order, bottom latitude, left longitude, top latitude
			// and right longitude. Unlocking keeps the last bounds.
			public void process(GISMap obj, Object propValue, Collection<ICommand> res) {
				if (((Boolean) propValue).booleanValue()) {
					double[] bounds = SharedUtils.calculateDefaultGISSearchBounds(
							obj.getLatitude(), obj.getLongitude(), obj.getWidth(), obj.getHeight(), obj.getScale());
					CommandUtils.createCommandWithCheck(res, obj, "Search Area Bottom Latitude", Double.valueOf(bounds[0]));
					CommandUtils.createCommandWithCheck(res, obj, "Search Area Left Longitude", Double.valueOf(bounds[1]));
					CommandUtils.createCommandWithCheck(res, obj, "Search Area Top Latitude", Double.valueOf(bounds[2]));
					CommandUtils.createCommandWithCheck(res, obj, "Search Area Right Longitude", Double.valueOf(bounds[3]));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((GISMap) obj, propValue, res);
			}
		},
		new ServiceLayoutHelper("Number of Services") {
			public void process(Services obj, Object seletedValue, Collection<ICommand> res) {
				int oldNumberOfMBs = obj.getNumberOfServices();
				final int newNumberOfMBs = (Integer)seletedValue;
				int delta = newNumberOfMBs - oldNumberOfMBs;
				for (int i = 1; i <= delta; i ++) {
					if (obj instanceof ServiceWithArea
							|| (obj instanceof ServiceWithLine && ((ServiceWithLine) obj).getServiceType() == ServiceWithLineTypeEnum.POINT)) {
						res.add(new CreateCommandWithCallback<>(obj, container -> createServicePoint((IContainer) container)));
					} else if (obj instanceof ServiceWithLine) {
						res.add(PropertyChangeCommandFactory.createCreateCommand(obj, container -> createServiceLine(container)));
					}
				}
				for (int i = 1; i <= -delta; i ++) {
					res.add(PropertyChangeCommandFactory.createDeleteCommand((AbstractModelElement) obj.getServices().get(oldNumberOfMBs - i)));
				}
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((Services) obj, seletedValue, res);
			}
		},
		new TypedAdditionalCommand("Number of Escalators", EscalatorGroup.class) {
			// Escalators and overhead crane bridges are added or removed through
			// ServiceLayoutHelper.
			public void process(EscalatorGroup obj, Object seletedValue, Collection<ICommand> res) {
				int newEscalatorNumber = (Integer)seletedValue;
				ServiceLayoutHelper.adjustEscalators(obj, newEscalatorNumber, res);
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((EscalatorGroup) obj, seletedValue, res);
			}
		},
		new TypedAdditionalCommand("OVERHEAD_CRANE_NUMBER_OF_BRIDGES", OverheadCrane.class) {
			public void process(OverheadCrane obj, Object seletedValue, Collection<ICommand> res) {
				int newNumberOfBridges = (Integer)seletedValue;
				ServiceLayoutHelper.adjustBridges(obj, newNumberOfBridges, res);
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((OverheadCrane) obj, seletedValue, res);
			}
		},
		new TypedAdditionalCommand("Logging", MireMexDatabase.class) {
			// Turning logging on also adds a command setting the database's "Database shutdown
			// compacr" flag to true. Turning it off adds nothing.
			public void process(MireMexDatabase database, Object propValue, Collection<ICommand> res) {
				if(propValue == Boolean.TRUE) {
					res.add(PropertyChangeCommandFactory.createCommand(database, "Database shutdown compacr", Boolean.TRUE));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((MireMexDatabase) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseTableQuery.class) {
			// A new table makes the old value column and conditions meaningless, so both are
			// reset, and one empty condition is added back when needToAddCondition says so. When
			// this query initializes an embedded object, each static parameter of its class, in
			// order, is mapped to the first remaining column with the same DB identifier and type.
			// That column is then removed from the pool, so no column serves two parameters.
			// Parameters [speed, load] and columns [load, speed] map speed to speed and load to
			// load.
			public void process(DatabaseTableQuery obj, Object propValue, Collection<ICommand> res) {
				// reset column reference
				CommandUtils.createCommandWithCheck(res, obj, "DATABASE_QUERY_CODE_VALUE_VALUE_COLUMN_REFERENCE", null);
				// remove all conditions
				res.add(new ALObservableListCommandFactory<>(obj, "DATABASE_QUERY_CODE_VALUE_CONDITIONS")
						.createRemoveAllCommand());
				if (DatabaseTableQuery.needToAddCondition(obj)) {
					// add one default condition
					res.add(new ALObservableListCommandFactory<>(obj, "DATABASE_QUERY_CODE_VALUE_CONDITIONS")
							.createAddCommand(new DatabaseQueryCondition()));
				}
				if (obj.getParent() instanceof EmbeddedObject) {
					EmbeddedObject eo = (EmbeddedObject) obj.getParent();
					if (eo.getInitializationDatabaseTableQuery() == obj) {
						List<AbstractDatabaseColumn> reorderedColumns = new ArrayList<>();
						if (propValue instanceof IReference &&
								((IReference)propValue).getElement() instanceof AbstractDatabaseTable) {
							AbstractDatabaseTable table = (AbstractDatabaseTable)((IReference)propValue).getElement();
							reorderedColumns.addAll(table.getColumns());
						}
						List<Pair<IReference, IReference>> nameMapping = new ArrayList<>();
						EmbeddedObject eoFromInitQuery = (EmbeddedObject) obj.getParent();
						ActiveObjectClass aocFromInitQuery = (ActiveObjectClass) eoFromInitQuery.getAocReference().getElement();
						List<Parameter> params = ModelUtilities.getFullStaticParameterList(aocFromInitQuery);
						// map each parameter to the first not yet mapped column with the same name and type
						for (Parameter param : params) {
							String paramName = DatabaseUtils.getValidUnderscoredDBIdentifier(param.getName());
							for (Iterator<AbstractDatabaseColumn> iter = reorderedColumns.iterator(); iter.hasNext();) {
								AbstractDatabaseColumn column = iter.next();
								if (paramName.equals(column.getName()) && DatabaseUtils.hasSameType(
										param, column, column.getModel())) {
									nameMapping.add(new Pair<IReference, IReference>(ReferenceUtil.createReference(param), ReferenceUtil.createReference(column)));
									iter.remove();
									break;
								}
							}
						}
						CommandUtils.createCommandWithCheck(res, eoFromInitQuery, "Parameter To Database Column Mapping", nameMapping);
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseTableQuery) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseCustomDistributionFrequencyQuery.class) {
			// The query handlers from here on simply clear every column reference their query
			// keeps, since the columns belonged to the previous table.
			public void process(DatabaseCustomDistributionFrequencyQuery obj, Object propValue, Collection<ICommand> res) {
				// reset column reference
				CommandUtils.createCommandWithCheck(res, obj, "Value Column", null);
				CommandUtils.createCommandWithCheck(res, obj, "Weight Column", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseCustomDistributionFrequencyQuery) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseCustomDistributionOptionsQuery.class) {
			public void process(DatabaseCustomDistributionOptionsQuery obj, Object propValue, Collection<ICommand> res) {
				// reset column reference
				CommandUtils.createCommandWithCheck(res, obj, "Oprion Column", null);
				CommandUtils.createCommandWithCheck(res, obj, "Number Of Observation Column", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseCustomDistributionOptionsQuery) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseCustomDistributionRangesQuery.class) {
			public void process(DatabaseCustomDistributionRangesQuery obj, Object propValue, Collection<ICommand> res) {
				// reset column reference
				CommandUtils.createCommandWithCheck(res, obj, "Start Column", null);
				CommandUtils.createCommandWithCheck(res, obj, "End Column", null);
				CommandUtils.createCommandWithCheck(res, obj, "Number Of Observation Column", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseCustomDistributionRangesQuery) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseCustomDistributionSampleQuery.class) {
			public void process(DatabaseCustomDistributionSampleQuery obj, Object propValue, Collection<ICommand> res) {
				// reset column reference
				CommandUtils.createCommandWithCheck(res, obj, "Value Column", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseCustomDistributionSampleQuery) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseScheduleIntervalQuery.class) {
			public void process(DatabaseScheduleIntervalQuery obj, Object propValue, Collection<ICommand> res) {
				// reset column reference
				CommandUtils.createCommandWithCheck(res, obj, "Start Column", null);
				CommandUtils.createCommandWithCheck(res, obj, "End Column", null);
				CommandUtils.createCommandWithCheck(res, obj, "Value Column", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseScheduleIntervalQuery) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseTableFunctionQuery.class) {
			public void process(DatabaseTableFunctionQuery obj, Object propValue, Collection<ICommand> res) {
				// reset column reference
				CommandUtils.createCommandWithCheck(res, obj, "Argument Column", null);
				CommandUtils.createCommandWithCheck(res, obj, "Value Column", null);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseTableFunctionQuery) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("DATABASE_QUERY_CODE_VALUE_TABLE_REFERENCE", DatabaseContextTableCodeValue.class) {
			// Only handled inside a ParamValue. Every sibling parameter value that holds an entity
			// code value gets a new parameter-to-column mapping for its entity embedded object.
			// Unlike the initialization-query handler, each parameter starts from a fresh copy of
			// the column list, so columns are not consumed across parameters.
			public void process(DatabaseContextTableCodeValue obj, Object propValue, Collection<ICommand> res) {
				if (!(obj.getParent() instanceof ParamValue)) {
					return;
				}
				List<AbstractDatabaseColumn> reorderedColumns = new ArrayList<>();
				if (propValue instanceof IReference &&
						((IReference)propValue).getElement() instanceof AbstractDatabaseTable) {
					AbstractDatabaseTable table = (AbstractDatabaseTable)((IReference)propValue).getElement();
					reorderedColumns.addAll(table.getColumns());
				}
				for (ParamValue paramValue : ((IParameterized)((ParamValue) obj.getParent()).getParent()).getParamValues()) {
					if (paramValue.getValue() instanceof EntityCodeValue) {
						EntityEmbeddedObject eeo = ((EntityCodeValue) paramValue.getValue()).getEntityEmbeddedObject();
						ActiveObjectClass aocFromParam =
								ReferenceUtil.isOK(eeo.getAocReference()) ? (ActiveObjectClass) eeo.getAocReference().getElement() : null;
						List<Pair<IReference, IReference>> nameMapping = new ArrayList<>();
						List<Parameter> params = ModelUtilities.getFullStaticParameterList(aocFromParam);
						// map each parameter to a column of the selected table with the same name and type
						for (Parameter param : params) {
							String paramName = DatabaseUtils.getValidUnderscoredDBIdentifier(param.getName());
							List<AbstractDatabaseColumn> newColumnList = new ArrayList<>(reorderedColumns);
							for (Iterator<AbstractDatabaseColumn> iter = newColumnList.iterator(); iter.hasNext();) {
								AbstractDatabaseColumn column = iter.next();
								if (paramName.equals(column.getName()) && DatabaseUtils.hasSameType(
										param, column, column.getModel())) {
									nameMapping.add(new Pair<IReference, IReference>(ReferenceUtil.createReference(param), ReferenceUtil.createReference(column)));
									iter.remove();
									break;
								}
							}
						}
						CommandUtils.createCommandWithCheck(res, eeo, "Parameter To Database Column Mapping", nameMapping);
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((DatabaseContextTableCodeValue) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("List of tables import data settings", MireMexDatabase.class) {
			// Every Excel/Access import setting also gets a NewResourceReferenceCommand that
			// registers its resource under the current element name.
			@SuppressWarnings("unchecked")
			public void process(MireMexDatabase database, Object propValue, Collection<ICommand> res) {
				((List<ImportSettings>) propValue).stream().filter(s -> s.getConnectionProperties().getDatabaseType() == DatabaseTypeEnum.EXCEL_ACCESS)
						.forEach(s -> res.add(new NewResourceReferenceCommand(
								s.getConnectionProperties(),
								"DB_RESOURCE_PROP",
								s.getConnectionProperties().getResourceReference().getElementName())));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((MireMexDatabase) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("EO_AOC_REFERENCE", EntityEmbeddedObject.class) {
			// Rebuilds the mapping when an entity embedded object changes class. The table comes
			// from the context table reference of the object three parents up. Columns are
			// consumed as they are matched, so each maps to at most one parameter. A reference
			// that is not to a class leaves aocFromParam null.
			public void process(EntityEmbeddedObject obj, Object propValue, Collection<ICommand> res) {
				ActiveObjectClass aocFromParam = null;
				if (propValue instanceof IReference &&
						((IReference)propValue).getElement() instanceof ActiveObjectClass) {
					aocFromParam = (ActiveObjectClass) ((IReference)propValue).getElement();
				}
				List<AbstractDatabaseColumn> reorderedColumns = new ArrayList<>();
				IReference tableRef = ((IParameterized) obj.getParent().getParent().getParent()).getContextDatabaseTableReference();
				if (ReferenceUtil.isOK(tableRef)) {
					AbstractDatabaseTable table = (AbstractDatabaseTable) tableRef.getElement();
					reorderedColumns.addAll(table.getColumns());
				}
				List<Pair<IReference, IReference>> nameMapping = new ArrayList<>();
				List<Parameter> params = ModelUtilities.getFullStaticParameterList(aocFromParam);
				// map each parameter to the first not yet mapped column with the same name and type
				for (Parameter param : params) {
					String paramName = DatabaseUtils.getValidUnderscoredDBIdentifier(param.getName());
					for (Iterator<AbstractDatabaseColumn> iter = reorderedColumns.iterator(); iter.hasNext();) {
						AbstractDatabaseColumn column = iter.next();
						if (paramName.equals(column.getName()) && DatabaseUtils.hasSameType(
								param, column, column.getModel())) {
							nameMapping.add(new Pair<IReference, IReference>(ReferenceUtil.createReference(param), ReferenceUtil.createReference(column)));
							iter.remove();
							break;
						}
					}
				}
				CommandUtils.createCommandWithCheck(res, obj, "Parameter To Database Column Mapping", nameMapping);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((EntityEmbeddedObject) obj, propValue, res);
			}
		},
		new ServiceLayoutHelper("Number of Queues") {
			public void process(Services obj, Object seletedValue, Collection<ICommand> res) {
				if (obj instanceof ServiceWithLine) {
					ServiceWithLine serviceWLine = (ServiceWithLine)obj;
					adjustQueues(serviceWLine, (Integer)seletedValue, false, res);
				}
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((Services) obj, seletedValue, res);
			}
		},
		new ServiceLayoutHelper("Number of Reverse Queues") {
			public void process(Services obj, Object seletedValue, Collection<ICommand> res) {
				if (obj instanceof ServiceWithLine) {
					ServiceWithLine serviceWLine = (ServiceWithLine)obj;
					adjustQueues(serviceWLine, (Integer)seletedValue, true, res);
				}
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((Services) obj, seletedValue, res);
			}
		},
		new ServiceLayoutHelper("Bidirectional") {
			public void process(Services obj, Object seletedValue, Collection<ICommand> res) {
				if (obj instanceof ServiceWithLine) {
					final ServiceWithLine serviceWLine = (ServiceWithLine)obj;
					final boolean isBidirectional = serviceWLine.getServiceType() == ServiceWithLineTypeEnum.LINEAR && seletedValue == Boolean.TRUE;
					List<? extends AbstractMarkup> oldServices = serviceWLine.getServices();
					for (final AbstractMarkup curMB : oldServices) {
						res.add(PropertyChangeCommandFactory.createDeleteCommand(curMB));
						res.add(PropertyChangeCommandFactory.createCreateCommand(obj,
								isBidirectional ? (container -> createLineFromMarkup(container, curMB, true))
										: container -> createLineFromMarkup(container, curMB, false)));
					}
					if (isBidirectional) {
						adjustQueues(serviceWLine, serviceWLine.getServices().size(), true, res);
					} else {
						adjustQueues(serviceWLine, 0, true, res);
					}
				}
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((Services) obj, seletedValue, res);
			}
		},
		new ServiceLayoutHelper("Services Type") {
			// Same recreation as Bidirectional, but POINT type turns each old service into a
			// point. Bidirectionality comes from the new type combined with the current flag.
			public void process(Services obj, Object seletedValue, Collection<ICommand> res) {
				if (obj instanceof ServiceWithLine) {
					final ServiceWithLine serviceWLine = (ServiceWithLine)obj;
					final boolean isBidirectional = seletedValue == ServiceWithLineTypeEnum.LINEAR && serviceWLine.isBidirectional();
					List<? extends AbstractMarkup> oldServices = serviceWLine.getServices();
					for (final AbstractMarkup curMB : oldServices) {
						res.add(PropertyChangeCommandFactory.createDeleteCommand(curMB));
						if (seletedValue == ServiceWithLineTypeEnum.POINT) {
							res.add(PropertyChangeCommandFactory.createCreateCommand(obj,
									container -> createPointFromMarkup(container, curMB)));
						} else {
							res.add(PropertyChangeCommandFactory.createCreateCommand(obj,
									isBidirectional ? (container -> createLineFromMarkup(container, curMB, true))
											: container -> createLineFromMarkup(container, curMB, false)));
						}
					}
					if (isBidirectional) {
						adjustQueues(serviceWLine, serviceWLine.getServices().size(), true, res);
					} else {
						adjustQueues(serviceWLine, 0, true, res);
					}
				}
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((Services) obj, seletedValue, res);
			}
		},
		new ServiceLayoutHelper("Services Queue Type") {
			// Existing queues are converted to the newly selected queue type by convertQueues.
			public void process(Services obj, Object seletedValue, Collection<ICommand> res) {
				if (obj instanceof ServiceWithLine) {
					ServiceWithLine servicesWithLine = (ServiceWithLine)obj;
					ServiceWithLineQueueTypeEnum newQueueType =
						(ServiceWithLineQueueTypeEnum) seletedValue;
					convertQueues(servicesWithLine, newQueueType, res);
				}
			}

			@Override
			public void process(Object obj, Object seletedValue, Collection res) {
				process((Services) obj, seletedValue, res);
			}
		},
		new TrafficLightTypeCommandHandler("TRAFFIC_LIGHT_TYPE"),
		new TrafficLightJunctionCommandHandler("TRAFFIC_LIGHT_JUNCTION"),
		new TypedAdditionalCommand("Forward Lanes Count", Road.class) {
			// A lane count change first clamps the stop lines on the forward side, then resets the
			// lane connectors at both road ends. The Backward handler does the same for the other
			// side.
			public void process(Road obj, Object propValue, Collection<ICommand> res) {
				updateStoplineLanes(res, obj, propValue, true);
				resetLaneConnectors(res, obj, ResetLaneConnectorsCommand.class);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Road) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Backward Lanes Count", Road.class) {
			public void process(Road obj, Object propValue, Collection<ICommand> res) {
				updateStoplineLanes(res, obj, propValue, false);
				resetLaneConnectors(res, obj, ResetLaneConnectorsCommand.class);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Road) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Path bidirection", Road.class) {
			// Making the road one-way moves every stop line to the forward side and deletes those
			// at the source junction, after taking them out of traffic lights. Backward bus stops
			// move forward with their offset reduced by the stop length, floored at 0: offset 30
			// and length 12 give 18, and offset 5 gives 0. Making it two-way creates stop lines at
			// a source junction.
			public void process(Road obj, Object propValue, Collection<ICommand> res) {
				resetLaneConnectors(res, obj, ResetLaneConnectorsCommand.class);
				if (!((Boolean)propValue).booleanValue()) {
					for (AbstractGraphicalElement shape : obj.getGraphicalChildren()) {
						if (shape instanceof RoadStopline) {
							RoadStopline stopline = (RoadStopline) shape;
							res.add(PropertyChangeCommandFactory.createCommand(shape,
									"On Forward Side", Boolean.valueOf(true)));
							if (stopline.getJunction() != null && stopline.getJunction() == obj.getSource()) {
								res.add(new DeleteCommand(stopline));
								addStoplineLightCommands(stopline, res);
							}
						}
						if (shape instanceof BusStop) {
							BusStop busStop = (BusStop) shape;
							if (!busStop.isOnForwardSide()) {
								double oldBackwardOffset = busStop.getOffset();
								double newForwardOffset = Math.max(0.0, oldBackwardOffset - RoadUtilities.getBusStopLength(busStop, busStop));
								res.add(PropertyChangeCommandFactory.createCommand(shape,
										"On Forward Side", Boolean.valueOf(true)));
								res.add(PropertyChangeCommandFactory.createCommand(shape,
										"Offset", Double.valueOf(newForwardOffset)));
							}
						}
					}
				} else {
					if (obj.getSource() instanceof RoadJunction) {
						res.add(new CreateStoplinesCommand((RoadJunction) obj.getSource(), obj));
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Road) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Delimiter Width", Road.class) {
			// A delimiter width change updates the connectors, using UpdateLaneConnectorsCommand
			// rather than the reset used for lane count changes.
			public void process(Road obj, Object propValue, Collection<ICommand> res) {
				resetLaneConnectors(res, obj, UpdateLaneConnectorsCommand.class);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Road) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Lane width", RoadNetwork.class) {
			// Lane width applies to the whole network, so every junction's connectors are updated.
			// A driving direction change below resets them instead.
			public void process(RoadNetwork obj, Object propValue, Collection<ICommand> res) {
				for (AbstractGraphicalElement shape : obj.getGraphicalChildren()) {
					if (shape instanceof RoadJunction) {
						res.add(ScaleProcessor.createLaneConnectorsCommand((RoadJunction) shape, UpdateLaneConnectorsCommand.class, null));
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RoadNetwork) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Driving Direction", RoadNetwork.class) {
			public void process(RoadNetwork obj, Object propValue, Collection<ICommand> res) {
				for (AbstractGraphicalElement shape : obj.getGraphicalChildren()) {
					if (shape instanceof RoadJunction) {
						res.add(ScaleProcessor.createLaneConnectorsCommand((RoadJunction) shape, ResetLaneConnectorsCommand.class, null));
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RoadNetwork) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("STOP_LINE_START_SPEED_LIMIT_SIGN", RoadStopline.class) {
			// The start and end speed limit signs are exclusive: setting either one clears the
			// other.
			public void process(RoadStopline obj, Object propValue, Collection<ICommand> res) {
				if((boolean)propValue) {
					CommandUtils.createCommandWithCheck(res, obj, "STOP_LINE_END_OF_SPEED_LIMIT_SIGN", Boolean.valueOf(false));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RoadStopline) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("STOP_LINE_END_OF_SPEED_LIMIT_SIGN", RoadStopline.class) {
			public void process(RoadStopline obj, Object propValue, Collection<ICommand> res) {
				if((boolean)propValue) {
					CommandUtils.createCommandWithCheck(res, obj, "STOP_LINE_START_SPEED_LIMIT_SIGN", Boolean.valueOf(false));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RoadStopline) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("ReplicationCode", AbstractChart.class) {
			// A chart that gets replication code is taken out of the run configuration outputs.
			public void process(AbstractChart obj, Object propValue, Collection<ICommand> res) {
				if (propValue != null && propValue instanceof ICodeValue && StringUtilities.containsCode((ICodeValue)propValue)) {
					removeOutputCommands(obj, res);
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((AbstractChart) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Active Object Class", RunConfiguration.class) {
			// A new target class invalidates every input and output reference, so both lists are
			// replaced with new empty observable lists owned by the configuration.
			public void process(RunConfiguration obj, Object propValue, Collection<ICommand> res) {
				CommandUtils.createCommandWithCheck(res, obj, "INPUTS_REFERENCES",
						new ALObservableList<IReference>(obj, "INPUTS_REFERENCES"));
				CommandUtils.createCommandWithCheck(res, obj, "OUTPUT_REFERENCES",
						new ALObservableList<IReference>(obj, "OUTPUT_REFERENCES"));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((RunConfiguration) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Width", Conveyor.class) {
			// Collects conveyors that share a controlled node or spur at either end, plus those
			// found by MaterialUtilities.findConnectedConveors, and adds one update command per
			// conveyor. The set keeps any conveyor from being updated twice.
			public void process(Conveyor obj, Object propValue, Collection<ICommand> res) {
				Set<Conveyor> checkedTransportElements = new HashSet<>();
				if (obj.getSource() instanceof AbstractControlledConveyorNode || obj.getSource() instanceof ConveyorSpur) {
					((AbstractConveyorNode) obj.getSource()).getConnections().forEach(c -> {
						if (c instanceof Conveyor) {
							checkedTransportElements.add((Conveyor) c);
						}
					});
				}
				if (obj.getTarget() instanceof AbstractControlledConveyorNode || obj.getTarget() instanceof ConveyorSpur) {
					((AbstractConveyorNode) obj.getTarget()).getConnections().forEach(c -> {
						if (c instanceof Conveyor) {
							checkedTransportElements.add((Conveyor) c);
						}
					});
				}

				MaterialUtilities.findConnectedConveors(obj, checkedTransportElements);
				checkedTransportElements.forEach(c -> {
					res.add(new UpdateConveyorCommand(c));
				});
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Conveyor) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("pointlist changed", Conveyor.class) {
			// Geometry changes of a conveyor, its point list, x or y, update only the conveyors
			// that findConnectedConveors finds.
			public void process(Conveyor obj, Object propValue, Collection<ICommand> res) {
				updateConnectedConveyors(obj, res);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Conveyor) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("x", Conveyor.class) {
			public void process(Conveyor obj, Object propValue, Collection<ICommand> res) {
				updateConnectedConveyors(obj, res);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Conveyor) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("y", Conveyor.class) {
			public void process(Conveyor obj, Object propValue, Collection<ICommand> res) {
				updateConnectedConveyors(obj, res);
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((Conveyor) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Enable developer panel", AbstractModelElement.class) {
			// Disabling the developer panel also stops it from being shown on start. Enabling adds
			// nothing.
			public void process(AbstractModelElement obj, Object propValue, Collection<ICommand> res) {
				if(!(Boolean) propValue) {
					CommandUtils.createCommandWithCheck(res, obj, "Show developer panel on start", Boolean.valueOf(false));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((AbstractModelElement) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Length", OverheadCrane.class) {
			// Any change to the crane's size or bridge geometry adds one command that lays the
			// crane out again.
			public void process(OverheadCrane obj, Object propValue, Collection<ICommand> res) {
				res.add(new UpdateOverheadCraneCommand(obj));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((OverheadCrane) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("Width", OverheadCrane.class) {
			public void process(OverheadCrane obj, Object propValue, Collection<ICommand> res) {
				res.add(new UpdateOverheadCraneCommand(obj));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((OverheadCrane) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("BRIDGE_WIDTH", OverheadCrane.class) {
			public void process(OverheadCrane obj, Object propValue, Collection<ICommand> res) {
				res.add(new UpdateOverheadCraneCommand(obj));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((OverheadCrane) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("BRIDGE_SAFETY_GAP", OverheadCrane.class) {
			public void process(OverheadCrane obj, Object propValue, Collection<ICommand> res) {
				res.add(new UpdateOverheadCraneCommand(obj));
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((OverheadCrane) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("BRIDGE_PARKING_POSITION", OverheadCraneBridge.class) {
			// The parking position is converted to pixels and checked with getValidBridgeLocation.
			// If it moved, a correcting command writes the valid position back, converted to the
			// units of the current parking position. A valid value adds nothing.
			public void process(OverheadCraneBridge obj, Object propValue, Collection<ICommand> res) {
				UnitValue parkingPPt = (UnitValue)propValue;
				double pixelParkingPPt = ScaleUtilities.toPixels(obj, parkingPPt);
				double validPos = MaterialUtilities.getValidBridgeLocation(obj, pixelParkingPPt);
				if (pixelParkingPPt != validPos) {
					UnitValue newParking = ScaleUtilities.toUnits(validPos, obj, obj.getParkingPosition());
					res.add(new PropertyChangeCommand(new StructuredSelection(obj),
							"BRIDGE_PARKING_POSITION", newParking));
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((OverheadCraneBridge) obj, propValue, res);
			}
		},
		new TypedAdditionalCommand("TROLLEY_LOCATION", OverheadCraneBridge.class) {
			// Keeps the trolley between 0 and the crane width in pixels. With a width of 200 px, a
			// location of 250 becomes 200 and -10 becomes 0. Bridges without a crane parent add
			// nothing.
			public void process(OverheadCraneBridge obj, Object propValue, Collection<ICommand> res) {
				UnitValue parkingPPt = (UnitValue)propValue;
				double pixelLocation = ScaleUtilities.toPixels(obj, parkingPPt);
				if (obj.getParent() instanceof OverheadCrane) {
					OverheadCrane crane = (OverheadCrane) obj.getParent();
					double minLoc = 0;
					double maxLoc = ScaleUtilities.toPixels(crane, crane.getCraneWidth());
					double validPos = GeometryUtils.clamp(pixelLocation, minLoc, maxLoc);
					if (pixelLocation != validPos) {
						UnitValue newParking = ScaleUtilities.toUnits(validPos, obj, obj.getTrolleyLocation());
						res.add(new PropertyChangeCommand(new StructuredSelection(obj),
								"TROLLEY_LOCATION", newParking));
					}
				}
			}

			@Override
			public void process(Object obj, Object propValue, Collection res) {
				process((OverheadCraneBridge) obj, propValue, res);
			}
		},
		new ChildRemovedCommandBase<Road, RoadStopline>() {
			@Override
			public void onChildRemoved(Road parent, RoadStopline stopLine, Collection<ICommand> cmds) {
				addStoplineLightCommands(stopLine, cmds);
			}
		},
		new ChildRemovedCommandBase<RoadJunction, LaneConnector>() {
			@Override
			public void onChildRemoved(RoadJunction parent, LaneConnector laneConnector, Collection<ICommand> cmds) {
				addConnectorLightCommands(laneConnector, cmds);
			}
		},
		new ChildRemovedCommandBase<RoadNetwork, Road>() {
			@Override
			public void onChildRemoved(RoadNetwork parent, Road child, Collection<ICommand> cmds) {
				for (RoadStopline line : child.getStopLines()) {
					addStoplineLightCommands(line, cmds);
				}
				if (child.getSource() instanceof RoadJunction) {
					deleteLaneConnectors((RoadJunction) child.getSource(), child, cmds);
				}
				if (child.getTarget() instanceof RoadJunction) {
					deleteLaneConnectors((RoadJunction) child.getTarget(), child, cmds);
				}
			}
		},
		new ChildRemovedCommandBase<RoadNetwork, RoadJunction>() {
			// Removing a junction deletes its stop lines and clears the lines, states and junction
			// of every traffic light bound to it. Its connectors are then reset through
			// DeleteCommandHelper.
			@Override
			public void onChildRemoved(RoadNetwork parent, RoadJunction deletedChild, Collection<ICommand> cmds) {
				for (RoadStopline line : deletedChild.getStopLines()) {
					cmds.add(new DeleteCommand(line));
				}

				for (TrafficLight trafficLight : ModelUtilities.getParentAoc(deletedChild).getTrafficLights()) {
					if (trafficLight.getJunction() == deletedChild) {
						CommandUtils.createCommandWithCheck(cmds, trafficLight, "TRAFFIC_LIGHT_LINES", new ArrayList<>());
						CommandUtils.createCommandWithCheck(cmds, trafficLight, "TRAFFIC_LIGHT_STATES", new ArrayList<>());
						CommandUtils.createCommandWithCheck(cmds, trafficLight, "TRAFFIC_LIGHT_JUNCTION", null);
					}
				}

				DeleteCommandHelper.resetConnectors(deletedChild, cmds);
			}
		},
		new ChildRemovedCommandBase<ActiveObjectClass, RoadNetwork>() {
			// Traffic lights bound to a removed road network lose their lines, states and
			// junction.
			@Override
			public void onChildRemoved(ActiveObjectClass parent, RoadNetwork deletedChild, Collection<ICommand> cmds) {
				for (TrafficLight trafficLight : ModelUtilities.getParentAoc(deletedChild).getTrafficLights()) {
					if (trafficLight.getRoadNetwork() == deletedChild) {
						CommandUtils.createCommandWithCheck(cmds, trafficLight, "TRAFFIC_LIGHT_LINES", new ArrayList<>());
						CommandUtils.createCommandWithCheck(cmds, trafficLight, "TRAFFIC_LIGHT_STATES", new ArrayList<>());
						CommandUtils.createCommandWithCheck(cmds, trafficLight, "TRAFFIC_LIGHT_JUNCTION", null);
					}
				}
			}
		},
		new ChildRemovedCommandBase<ActiveObjectClass, AbstractModelElement>() {
			// A removed input or output child is also taken out of the run configuration.
			@Override
			public void onChildRemoved(ActiveObjectClass parent, AbstractModelElement deletedChild, Collection<ICommand> cmds) {
				if (deletedChild instanceof IInput) {
					removeInputCommands(deletedChild, cmds);
				} else if (deletedChild instanceof IOutput) {
					removeOutputCommands(deletedChild, cmds);
				}
			}
		},
		new ChildAddedCommandBase<Road, RoadStopline>() {
			// A stop line added at a junction joins every JUNCTION_STOP_LINES traffic light of
			// that junction, with a new state row.
			@Override
			public void onChildAdded(Road parent, RoadStopline child, Collection<ICommand> cmds) {
				if (child.getJunction() != null) {
					for (TrafficLight trafficLight : ModelUtilities.getParentAoc(parent).getTrafficLights()) {
						if (trafficLight.getType() == TrafficLightType.JUNCTION_STOP_LINES && trafficLight.getJunction() == child.getJunction()) {
							addLightLineCommands(trafficLight, child, cmds);
						}
					}
				}
			}
		},
		new ChildAddedCommandBase<RoadJunction, LaneConnector>() {
			// A new lane connector joins every JUNCTION_DIRECTION_LINES light of its junction.
			@Override
			public void onChildAdded(RoadJunction parent, LaneConnector child, Collection<ICommand> cmds) {
				for (TrafficLight trafficLight : ModelUtilities.getParentAoc(parent).getTrafficLights()) {
					if (trafficLight.getType() == TrafficLightType.JUNCTION_DIRECTION_LINES && trafficLight.getJunction() == parent) {
						addLightLineCommands(trafficLight, child, cmds);
					}
				}
			}
		}
	};

	/**
	 * Maps each property name to the factory that holds all handlers registered for it, built once
	 * in the static initializer.
	 */
	private static final Map<String, RelatedCommandsFactory> factories;

	static {
		// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before the
		// generated processors are added: one per AgentLink common bidirectional property,
		// area-slope property and scale property.
		Collection<AdditionalCommand> tmp = new ArrayList<>(Arrays.asList(commandProcessors));
		for (String property : AgentLink.COMMON_BIDIRECTIONAL_PROPERTIES) {
			tmp.add(new AgentLinkCommonBidirectionalPropertyProcessor(property));
		}
		for (String property : AreaSlopeProcessor.CHECK_RELATED_AREA_PROPERTIES) {
			tmp.add(new AreaSlopeProcessor(property));
		}
		for (String property : ScaleProcessor.CHECK_RELATED_SCALE_PROPERTIES) {
			tmp.add(new ScaleProcessor(property));
		}
		factories = buildFactoryMap(tmp, RelatedCommandsFactory::new);
	}

	/**
	 * Receives the handlers that share one property name, as grouped by buildFactoryMap.
	 */
	public RelatedCommandsFactory(List<AdditionalCommand> commands) {
		super(commands);
	}


	/**
	 * Asks Schedule for the preview start date under the given settings and adds a command to set
	 * it.
	 */
	static void addPreviewStartDateCommand(Collection<ICommand> res, final Schedule obj,
			final RepresentationTypeEnum newRepresentationType, final boolean newIsSnapTo, final long newSnapToValue,
			final TimeUnitsIntervalEnum newSnapToTimeUnits) {
		CommandUtils.createCommandWithCheck(res, obj, "SCHEDULE_PREVIEW_START_DATE",
				Long.valueOf(Schedule.getPreviewStartDate(newRepresentationType, newIsSnapTo, newSnapToValue, newSnapToTimeUnits)));
	}

	/**
	 * Unitless parameters and a null unit need nothing. Otherwise every model in the workspace is
	 * scanned, not only the parameter's own, and each optimization and parameter-variation
	 * experiment converts its values for the parameter.
	 */
	private static void addExperimentUnitCommands(Parameter parameter,
			IUnitEnum newUnit, Collection<ICommand> res) {
		if (newUnit == null || parameter.getUnitType() == UnitType.NONE) {
			return;
		}
		for (AbstractModelElement workspaceChild: MiremexWorkspace.getWorkspace().getChildren()) {
			if (!(workspaceChild instanceof Model)) {
				continue;
			}
			Model model = (Model)workspaceChild;
			for (Experiment experiment : model.getExperiments()) {
				if (experiment instanceof OptimizationExperiment) {
					OptimizationExperiment optimizationExperiment = (OptimizationExperiment)experiment;
					convertOptimizationExperimentUnits(optimizationExperiment, parameter, newUnit, res);
				} else if (experiment instanceof ParamVariationExperiment) {
					convertParamVariationUnits((ParamVariationExperiment)experiment,
							parameter, newUnit, res);
				}
			}
		}
	}

	/**
	 * Works on a clone and re-expresses max, min, step, value and suggested value in the new unit.
	 * The clone is written to the property "Parameter Value " followed by the parameter's index in
	 * the experiment class's parameter list. Experiments without a value for the parameter are
	 * skipped.
	 */
	private static void convertOptimizationExperimentUnits(
			OptimizationExperiment optimizationExperiment,
			Parameter parameter, IUnitEnum newUnit, Collection<ICommand> res) {
		OptimizationExperimentParamValue paramValue = (OptimizationExperimentParamValue) optimizationExperiment.getParameterValuesStore()
				.getParameterValue(parameter);
		if (paramValue != null) {
			OptimizationExperimentParamValue newParamValue = (OptimizationExperimentParamValue) paramValue.clone();
			newParamValue.setMax(ModelUtilities.toUnitValue(paramValue.getMax(), newUnit));
			newParamValue.setMin(ModelUtilities.toUnitValue(paramValue.getMin(), newUnit));
			newParamValue.setStep(ModelUtilities.toUnitValue(paramValue.getStep(), newUnit));
			newParamValue.setValue(ModelUtilities.toUnitValue(paramValue.getValue(), newUnit));
			newParamValue.setSuggestedValue(ModelUtilities.toUnitValue(paramValue.getSuggestedValue(), newUnit));

			int paramIndex = optimizationExperiment.getActiveObjectClass().getParameters().indexOf(parameter);
			CommandUtils.createCommandWithCheck(res, optimizationExperiment,
					"Parameter Value " + paramIndex, newParamValue);
		}
	}

	/**
	 * Freeform and range-variation values are stored separately, so each one present is cloned,
	 * converted and written under its own indexed property name.
	 */
	private static void convertParamVariationUnits(
			ParamVariationExperiment paramVariation, Parameter parameter,
			IUnitEnum newUnit, Collection<ICommand> res) {
		int paramIndex = paramVariation.getActiveObjectClass().getParameters().indexOf(parameter);

		FreeformParamValue freeformParamValue = (FreeformParamValue) paramVariation.getFreeformParamValues()
				.getParameterValue(parameter);
		if (freeformParamValue != null) {
			FreeformParamValue newFreeformParamValue = (FreeformParamValue) freeformParamValue.clone();
			newFreeformParamValue.setExpression(ModelUtilities.toUnitValue(freeformParamValue.getExpression(), newUnit));

			CommandUtils.createCommandWithCheck(res, paramVariation,
					"Freeform Parameter Value " + paramIndex, newFreeformParamValue);
		}

		RangeVariationParamValue rangeVariationParamValue = (RangeVariationParamValue) paramVariation.getRangeVariationParamValues()
				.getParameterValue(parameter);
		if (rangeVariationParamValue != null) {
			RangeVariationParamValue newRangeVariationParamValue = (RangeVariationParamValue) rangeVariationParamValue.clone();
			newRangeVariationParamValue.setExpression(ModelUtilities.toUnitValue(rangeVariationParamValue.getExpression(), newUnit));
			newRangeVariationParamValue.setFrom(ModelUtilities.toUnitValue(rangeVariationParamValue.getFrom(), newUnit));
			newRangeVariationParamValue.setTo(ModelUtilities.toUnitValue(rangeVariationParamValue.getTo(), newUnit));
			newRangeVariationParamValue.setStep(ModelUtilities.toUnitValue(rangeVariationParamValue.getStep(), newUnit));

			CommandUtils.createCommandWithCheck(res, paramVariation,
					"Range Variation Parameter Value " + paramIndex, newRangeVariationParamValue);
		}
	}

	/**
	 * A unitless type strips the unit from the default value. Otherwise the default unit of the
	 * type is applied to the default value and recorded as Unit Of Value. Every embedded object in
	 * every workspace model that sets the parameter, and every optimization or variation
	 * experiment, is then converted as well.
	 */
	private static void addParameterUnitCommands(Parameter parameter, UnitType newUnitType,
			String newParameterType, Collection<ICommand> res) {
		if (newUnitType == UnitType.NONE) {
			CommandUtils.createCommandWithCheck(res, parameter, "Default Value",
					ModelUtilities.toNotUnitValue(parameter.getDefaultValue()));
		} else {
			IUnitEnum newUnit = UnitUtil.getDefaultUnit(newUnitType);
			CommandUtils.createCommandWithCheck(res, parameter, "Default Value",
					ModelUtilities.toUnitValue(parameter.getDefaultValue(), newUnit));
			CommandUtils.createCommandWithCheck(res, parameter, "Unit Of Value", newUnit);
		}

		for (AbstractModelElement workspaceChild: MiremexWorkspace.getWorkspace().getChildren()) {
			if (!(workspaceChild instanceof Model)) {
				continue;
			}
			Model model = (Model)workspaceChild;
			for (ActiveObjectClass activeObject : model.getActiveObjectClasses()) {
				for (EmbeddedObject embeddedObject : activeObject.getEmbeddedObjects()) {
					addEmbeddedObjectUnitCommand(embeddedObject, parameter, newUnitType, newParameterType, res);
				}
			}
			for (Experiment experiment : model.getExperiments()) {
				if (experiment instanceof OptimizationExperiment) {
					OptimizationExperiment optimizationExperiment = (OptimizationExperiment)experiment;
					addOptimizationUnitCommands(optimizationExperiment, parameter, newUnitType, newParameterType, res);
				} else if (experiment instanceof ParamVariationExperiment) {
					addParamVariationUnitCommands((ParamVariationExperiment)experiment,
							parameter, newUnitType, newParameterType, res);
				}
			}
		}
	}

	/**
	 * Output counterpart of addParameterUnitCommands, limited to the output's own value and unit.
	 */
	private static void addOutputUnitCommands(Output output, UnitType newUnitType, String modelItemType, Collection<ICommand> res) {
		if (newUnitType == UnitType.NONE) {
			CommandUtils.createCommandWithCheck(res, output, "Value", ModelUtilities.toNotUnitValue(output.getValue()));
		} else {
			IUnitEnum newUnit = UnitUtil.getDefaultUnit(newUnitType);
			CommandUtils.createCommandWithCheck(res, output, "Value", ModelUtilities.toUnitValue(output.getValue(), newUnit));
			CommandUtils.createCommandWithCheck(res, output, "Unit Of Value", newUnit);
		}
	}

	/**
	 * Embedded objects that do not set the parameter, or whose value is null, are skipped.
	 * Otherwise the value is converted for the new unit type.
	 */
	private static void addEmbeddedObjectUnitCommand(
			EmbeddedObject embeddedObject, Parameter parameter,
			UnitType newUnitType, String newParameterType, Collection<ICommand> res) {
		ParamValue paramValue = embeddedObject.getParamValue(parameter);
		if (paramValue == null) {
			return;
		}
		ICodeValue codeValue = paramValue.getValue();
		if (codeValue == null) {
			return;
		}

		codeValue = convertCodeValue(codeValue, newUnitType);

		CommandUtils.createCommandWithCheck(res, paramValue, "Value", codeValue);
	}

	/**
	 * Converts the optimization value for a new unit type and type, then writes it back under the
	 * indexed "Parameter Value" property.
	 */
	private static void addOptimizationUnitCommands(
			OptimizationExperiment optimizationExperiment, Parameter parameter,
			UnitType newUnitType, String newParameterType, Collection<ICommand> res) {
		OptimizationExperimentParamValue paramValue = (OptimizationExperimentParamValue) optimizationExperiment.getParameterValuesStore()
				.getParameterValue(parameter);
		if (paramValue != null) {
			OptimizationExperimentParamValue newParamValue =
					convertOptimizationParamValue(paramValue, parameter, newUnitType, newParameterType);

			int paramIndex = optimizationExperiment.getActiveObjectClass().getParameters().indexOf(parameter);
			CommandUtils.createCommandWithCheck(res, optimizationExperiment,
					"Parameter Value " + paramIndex, newParamValue);
		}
	}

	/**
	 * Both freeform and range-variation values present are converted and written under their
	 * indexed properties.
	 */
	private static void addParamVariationUnitCommands(
			ParamVariationExperiment paramVariation, Parameter parameter,
			UnitType newUnitType, String newParameterType, Collection<ICommand> res) {
		int paramIndex = paramVariation.getActiveObjectClass().getParameters().indexOf(parameter);

		FreeformParamValue freeformParamValue = (FreeformParamValue) paramVariation.getFreeformParamValues()
				.getParameterValue(parameter);
		if (freeformParamValue != null) {
			FreeformParamValue newFreeformParamValue =
					convertFreeformParamValue(freeformParamValue, newUnitType, newParameterType);
			CommandUtils.createCommandWithCheck(res, paramVariation,
					"Freeform Parameter Value " + paramIndex, newFreeformParamValue);
		}

		RangeVariationParamValue rangeVariationParamValue = (RangeVariationParamValue) paramVariation.getRangeVariationParamValues()
				.getParameterValue(parameter);
		if (rangeVariationParamValue != null) {
			RangeVariationParamValue newRangeVariationParamValue =
					convertRangeVariationParamValue(rangeVariationParamValue, parameter, newUnitType, newParameterType);
			CommandUtils.createCommandWithCheck(res, paramVariation,
					"Range Variation Parameter Value " + paramIndex, newRangeVariationParamValue);
		}
	}

	/**
	 * The clone also gets a new optimization kind for the new type, and all five values are
	 * converted to the new unit type, unitless or default unit.
	 */
	private static OptimizationExperimentParamValue convertOptimizationParamValue(
			OptimizationExperimentParamValue paramValue, Parameter parameter, UnitType newUnitType,
			String newParameterType) {
		OptimizationExperimentParamValue result = (OptimizationExperimentParamValue) paramValue.clone();
		result.setType(
				convertOptimizationParamType(result.getType(), parameter, newUnitType, newParameterType));
		result.setMax(convertCodeValue(paramValue.getMax(), newUnitType));
		result.setMin(convertCodeValue(paramValue.getMin(), newUnitType));
		result.setStep(convertCodeValue(paramValue.getStep(), newUnitType));
		result.setValue(convertCodeValue(paramValue.getValue(), newUnitType));
		result.setSuggestedValue(convertCodeValue(paramValue.getSuggestedValue(), newUnitType));
		return result;
	}

	/**
	 * Allowed kinds follow the type. Unitless boolean keeps BOOLEAN and otherwise becomes FIXED.
	 * Unitless int changes BOOLEAN to FIXED. Unitless double changes BOOLEAN to FIXED and INTEGER
	 * to DISCRETE. Any other unitless type becomes FIXED. Unit-typed parameters follow the same
	 * rule as double.
	 */
	private static OptimizationParamTypeEnum convertOptimizationParamType(
			OptimizationParamTypeEnum oldType, Parameter parameter, UnitType newUnitType,
			String newParameterType) {
		if (newUnitType == UnitType.NONE) {
			if (newParameterType.equals("boolean")) {
				return oldType == OptimizationParamTypeEnum.BOOLEAN
						? oldType : OptimizationParamTypeEnum.FIXED;
			} else if (newParameterType.equals("int")) {
				return oldType == OptimizationParamTypeEnum.BOOLEAN
						? OptimizationParamTypeEnum.FIXED : oldType;
			} else if (newParameterType.equals("double")) {
				if (oldType == OptimizationParamTypeEnum.BOOLEAN) {
					return OptimizationParamTypeEnum.FIXED;
				} else if (oldType == OptimizationParamTypeEnum.INTEGER) {
					return OptimizationParamTypeEnum.DISCRETE;
				}
				return oldType;
			}
			return OptimizationParamTypeEnum.FIXED;
		}
		if (oldType == OptimizationParamTypeEnum.BOOLEAN) {
			return OptimizationParamTypeEnum.FIXED;
		} else if (oldType == OptimizationParamTypeEnum.INTEGER) {
			return OptimizationParamTypeEnum.DISCRETE;
		}
		return oldType;
	}

	/**
	 * Only the expression needs converting.
	 */
	private static FreeformParamValue convertFreeformParamValue(
			FreeformParamValue paramValue, UnitType newUnitType,
			String newParameterType) {
		FreeformParamValue result = (FreeformParamValue) paramValue.clone();
		result.setExpression(convertCodeValue(paramValue.getExpression(), newUnitType));
		return result;
	}

	/**
	 * The range kind is adjusted and the expression, from, to and step values are converted.
	 */
	private static RangeVariationParamValue convertRangeVariationParamValue(
			RangeVariationParamValue paramValue, Parameter parameter,
			UnitType newUnitType, String newParameterType) {
		RangeVariationParamValue result = (RangeVariationParamValue) paramValue.clone();
		result.setType(convertRangeVariationParamType(
				result.getType(), parameter, newUnitType, newParameterType));
		result.setExpression(convertCodeValue(paramValue.getExpression(), newUnitType));
		result.setFrom(convertCodeValue(paramValue.getFrom(), newUnitType));
		result.setTo(convertCodeValue(paramValue.getTo(), newUnitType));
		result.setStep(convertCodeValue(paramValue.getStep(), newUnitType));
		return result;
	}

	/**
	 * Only unitless int or double, or any unit-typed value, can keep varying. Every other unitless
	 * type becomes FIXED.
	 */
	private static RangeVariationParamTypeEnum convertRangeVariationParamType(
			RangeVariationParamTypeEnum oldType, Parameter parameter, UnitType newUnitType,
			String newParameterType) {
		if (newUnitType == UnitType.NONE && !newParameterType.equals("int") &&
				!newParameterType.equals("double")) {
			return RangeVariationParamTypeEnum.FIXED;
		}
		return oldType;
	}

	/**
	 * A null value stays null. Otherwise it is stripped of its unit, or given the default unit of
	 * the new unit type.
	 */
	private static ICodeValue convertCodeValue(ICodeValue rawCodeValue,
			UnitType newUnitType) {
		if (rawCodeValue == null) {
			return null;
		}

		if (newUnitType == UnitType.NONE) {
			return ModelUtilities.toNotUnitValue(rawCodeValue);
		} else {
			IUnitEnum newUnit = UnitUtil.getDefaultUnit(newUnitType);
			return ModelUtilities.toUnitValue(rawCodeValue, newUnit);
		}
	}

	/**
	 * Converts the default value across types. onOff is true when the number is above 0, so 2.5
	 * gives true and -1 gives false. integer maps true to 1 and rounds doubles, so 2.5 gives 3.
	 * double_ maps true to 1.0 and widens ints. When no conversion applies, the default value,
	 * intervals and exceptions are all left unchanged.
	 */
	static void updateScheduleValueType(Schedule obj, ValueTypeEnum newValueType, Collection<ICommand> res) {
		Object oldValue = obj.getDefaultValue();
		ValueTypeEnum oldValueType = obj.getValueType();
		if (oldValueType != newValueType) {
			Object newValue = null;

			switch (newValueType) {
			case onOff:
				if (oldValue instanceof Double) {
					newValue = Boolean.valueOf((Double)oldValue > 0);
				} else if (oldValue instanceof Integer) {
					newValue = Boolean.valueOf((Integer)oldValue > 0);
				}
				break;
			case integer:
				if (oldValue instanceof Boolean) {
					newValue = Boolean.valueOf((Boolean) oldValue) == Boolean.TRUE ? 1 : 0;
				} else if (oldValue instanceof Double) {
					newValue = (int) Math.round((Double) oldValue);
				}
				break;
			case double_:
				if (oldValue instanceof Boolean) {
					newValue = Boolean.valueOf((Boolean) oldValue) == Boolean.TRUE ? 1d : 0d;
				} else if (oldValue instanceof Integer) {
					newValue = Double.valueOf((Integer) oldValue);
				}
				break;
			default:
				break;
			}

			if (newValue != null) {
				CommandUtils.createCommandWithCheck(res, obj, "Default value", newValue);
				CommandUtils.createCommandWithCheck(res, obj, "Intervals set",
						ScheduleUtils.updateIntervalsValue(obj.getIntervals(), newValueType));
				CommandUtils.createCommandWithCheck(res, obj, "Exceptions set",
						ScheduleUtils.updateExceptionsValue(obj.getExceptions(), newValueType));
			}
		}
	}

	/**
	 * Clamps stop lines on the changed side, comparing against the old lane count from the road.
	 * If the right lane falls outside, the line spans all new lanes with right 0. If the left lane
	 * reached the old edge or lies beyond the new one, only left moves. Going from 3 to 2 lanes
	 * makes left 3, right 1 into left 2. Going from 2 to 4 widens left 2 to 4.
	 */
	private static void updateStoplineLanes(Collection<ICommand> res, Road road, Object propValue, boolean isForward) {
		Integer newLanesCount = (Integer) propValue;
		for (AbstractGraphicalElement shape : road.getGraphicalChildren()) {
			if (shape instanceof RoadStopline) {
				RoadStopline stopline = (RoadStopline) shape;
				if (stopline.isOnForwardSide() != isForward) {
					continue;
				}
				int oldLanesCount = isForward ? road.getForwardLanesCount() : road.getBackwardLanesCount();
				if (stopline.getRightLane() >= newLanesCount) {
					CommandUtils.createCommandWithCheck(res, stopline, "Left Lane", newLanesCount);
					CommandUtils.createCommandWithCheck(res, stopline, "Right Lane", Integer.valueOf(0));
				} else if (stopline.getLeftLane() == oldLanesCount || stopline.getLeftLane() > newLanesCount) {
					CommandUtils.createCommandWithCheck(res, stopline, "Left Lane", newLanesCount);
				}
			}
		}
	}

	/**
	 * Rebuilds connectors at the road's source junction, and at the target junction only when it
	 * is a different one, so a loop road gets one command.
	 */
	private static void resetLaneConnectors(Collection<ICommand> res, Road road, Class<? extends ICommand> commandClass) {
		if (road.getSource() instanceof RoadJunction) {
			res.add(ScaleProcessor.createLaneConnectorsCommand((RoadJunction) road.getSource(), commandClass, road));
		}
		if (road.getSource() != road.getTarget()) {
			if (road.getTarget() instanceof RoadJunction) {
				res.add(ScaleProcessor.createLaneConnectorsCommand((RoadJunction) road.getTarget(), commandClass, road));
			}
		}
	}

	/**
	 * Stop lines take part only in STOP_LINES and JUNCTION_STOP_LINES lights.
	 */
	private static void addStoplineLightCommands(RoadStopline line, Collection<ICommand> res) {
		for (TrafficLight trafficLight : ModelUtilities.getParentAoc(line).getTrafficLights()) {
			if (trafficLight.getType() == TrafficLightType.STOP_LINES
					|| trafficLight.getType() == TrafficLightType.JUNCTION_STOP_LINES) {
				removeLightLineCommands(trafficLight, line, res);
			}
		}
	}

	private static void addConnectorLightCommands(LaneConnector con, Collection<ICommand> res) {
		for (TrafficLight trafficLight : ModelUtilities.getParentAoc(con).getTrafficLights()) {
			if (trafficLight.getType() == TrafficLightType.JUNCTION_DIRECTION_LINES) {
				removeLightLineCommands(trafficLight, con, res);
			}
		}
	}

	/**
	 * Lines and state rows are parallel lists. The row is fetched by the line's index before
	 * either removal is queued, so both commands remove matching entries. A line the light does
	 * not list adds nothing.
	 */
	private static void removeLightLineCommands(TrafficLight trafficLight, ITrafficLightLine line, Collection<ICommand> res) {
		int lineIndex = trafficLight.getLines().indexOf(line);
		if (lineIndex != -1) {
			List<TrafficLightState> lineStates = trafficLight.getStates().get(lineIndex);
			res.add(new ALObservableListCommandFactory<>(trafficLight, "TRAFFIC_LIGHT_LINES").createRemoveCommand(line));
			res.add(new ALObservableListCommandFactory<>(trafficLight, "TRAFFIC_LIGHT_STATES").createRemoveCommand(lineStates));
		}
	}

	private static void updateConnectedConveyors(Conveyor obj, Collection<ICommand> res) {
		Set<Conveyor> checkedTransportElements = new HashSet<>();
		MaterialUtilities.findConnectedConveors(obj, checkedTransportElements);
		checkedTransportElements.forEach(c -> {
			res.add(new UpdateConveyorCommand(c));
		});
	}

	/**
	 * A null road deletes every connector at the junction. Otherwise only connectors starting or
	 * ending on that road are deleted, and each is first taken out of direction-line traffic
	 * lights.
	 */
	public static void deleteLaneConnectors(RoadJunction junction, Road road, Collection<ICommand> cmds) {
		for (LaneConnector laneConnector : junction.getLaneConnectors()) {
			if (road != null && laneConnector.getSource() != road && laneConnector.getTarget() != road) {
				continue;
			}
			// Remove this connector from the traffic light lines
			addConnectorLightCommands(laneConnector, cmds);
			cmds.add(new DeleteCommand(laneConnector));
		}
	}

	/**
	 * The new line gets a state row of its own. It copies the first existing row with every YELLOW
	 * kept and every other state set to RED, so [GREEN, YELLOW, RED] becomes [RED, YELLOW, RED].
	 * With no rows yet, it gets one RED per duration. The raw cast lets a whole List be added as a
	 * single element.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void addLightLineCommands(TrafficLight trafficLight, ITrafficLightLine line, Collection<ICommand> res) {
		// Add the line to the traffic light lines
		res.add(new ALObservableListCommandFactory<>(trafficLight, "TRAFFIC_LIGHT_LINES").createAddCommand(line));
		// Add new states for this line
		List<TrafficLightState> newLightStates;
		if (trafficLight.getStates().size() > 0) {
			newLightStates = trafficLight.getStates().get(0).stream()
				.map(state -> state == TrafficLightState.YELLOW ? TrafficLightState.YELLOW : TrafficLightState.RED)
				.collect(Collectors.toList());
		} else {
			newLightStates = Stream.generate(() -> TrafficLightState.RED)
					.limit(trafficLight.getDurations().size())
					.collect(Collectors.toList());
		}
		res.add(((ALObservableListCommandFactory) new ALObservableListCommandFactory<>(
				trafficLight, "TRAFFIC_LIGHT_STATES")).createAddCommand((Object) newLightStates));
	}

	/**
	 * Returns null for a property with no registered handlers.
	 */
	public static RelatedCommandsFactory get(String propertyName) {
		return factories.get(propertyName);
	}

	/**
	 * Summary of a traffic light's lines grouped by road, used to compare light configurations
	 * between junctions.
	 */
	static interface TrafficLightGroup {
		boolean matchesJunction(RoadJunction junction);

		boolean hasConflict();

		RoadJunction getJunction();

		List<TrafficLightState> getStatesFor(AbstractModelElement road);

		int getRoadCount();
	}

	/**
	 * Junction-based types need a junction and take their lines from the junction's stop lines or
	 * lane connectors. STOP_LINES uses the light's own lines. States are read by line index, so
	 * the light needs at least as many state rows as lines.
	 */
	static Optional<TrafficLightGroup> createLightGroup(TrafficLight trafficLight) {
		switch (trafficLight.getType()) {
		case JUNCTION_STOP_LINES:
			if (trafficLight.getJunction() == null) {
				return Optional.empty();
			}
			return RoadLightGroup.fromLines(trafficLight.getJunction().getStopLines(), trafficLight.getStates());
		case JUNCTION_DIRECTION_LINES:
			if (trafficLight.getJunction() == null) {
				return Optional.empty();
			}
			return RoadLightGroup.fromLines(trafficLight.getJunction().getLaneConnectors(), trafficLight.getStates());
		case STOP_LINES:
			return RoadLightGroup.fromLines(trafficLight.getLines(), trafficLight.getStates());
		default: return Optional.empty();
		}
	}

	/**
	 * Lines paired with their state rows by index. The constructor keeps the given lists without
	 * copying them.
	 */
	static final class LineStates {
		private final List<? extends ITrafficLightLine> lines;
		private final List<List<TrafficLightState>> states;

		public LineStates(List<? extends ITrafficLightLine> lines, List<List<TrafficLightState>> states) {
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

	static LineStates emptyLineStates() {
		return new LineStates(new ArrayList<>(), new ArrayList<>());
	}

	/**
	 * Shares the light's own lists, so changes to the result reach the light.
	 */
	static LineStates lineStatesOf(TrafficLight trafficLight) {
		return new LineStates(trafficLight.getLines(), trafficLight.getStates());
	}

	/**
	 * Every line gets its own copy of the default row, so editing one line's states leaves the
	 * others unchanged.
	 */
	static LineStates copyLineStates(List<? extends ITrafficLightLine> lines, List<TrafficLightState> defaultStates) {
		return new LineStates(CollectionUtils.copyList(lines), lines.stream()
				.map((line) -> CollectionUtils.copyList(defaultStates))
				.collect(Collectors.toList()));
	}

	/**
	 * Each line takes the states that the group recorded for its road, or an empty row when the
	 * road is unknown.
	 */
	static LineStates lineStatesByRoad(List<? extends ITrafficLightLine> lines, TrafficLightGroup roads) {
		return new LineStates(CollectionUtils.copyList(lines), lines.stream()
				.map((line) -> roads.getStatesFor(line.getRoad()))
				.collect(Collectors.toList()));
	}

	/**
	 * Keys states by road name. mismatch becomes true when lines disagree about the junction, or
	 * when two lines of the same road have different states, and it never goes back to false.
	 */
	private static final class RoadLightGroup<T extends ITrafficLightLine> implements TrafficLightGroup {
		private final Map<String, List<TrafficLightState>> statesByRoad;
		private final RoadJunction junction;
		private boolean mismatch;

		/**
		 * The first line's junction, which may be null, becomes the group junction.
		 */
		public RoadLightGroup(T line, List<TrafficLightState> states) {
			this.junction = line.getJunction();
			statesByRoad = new HashMap<>();
			statesByRoad.put(roadName(line.getRoad()), states);
			this.mismatch = false;
		}

		@Override
		public boolean hasConflict() {
			return this.mismatch;
		}

		@Override
		public RoadJunction getJunction() {
			return this.junction;
		}

		@Override
		public int getRoadCount() {
			return this.statesByRoad.size();
		}

		/**
		 * A line from a different junction, or a non-null junction when the group's is null, marks
		 * a conflict. A second line on a known road must repeat that road's states exactly: [RED,
		 * GREEN] against [RED, RED] is a conflict.
		 */
		public void addLine(T line, List<TrafficLightState> states) {
			if (junction == null) {
				if (line.getJunction() != null) {
					this.mismatch = true;
					return;
				}
			} else if (!junction.equals(line.getJunction())) {
				this.mismatch = true;
				return;
			}
			Road road = line.getRoad();
			List<TrafficLightState> existingStates = statesByRoad.get(roadName(road));
			if (existingStates == null) {
				statesByRoad.put(roadName(road), states);
			} else {
				if (existingStates.size() != states.size()) {
					this.mismatch = true;
					return;
				}
				for (int index = 0; index < existingStates.size(); ++index) {
					if (!existingStates.get(index).equals(states.get(index))) {
						this.mismatch = true;
						return;
					}
				}
			}
		}

		/**
		 * Returns a copy, so callers cannot change the stored row. An unknown road gives an empty
		 * list.
		 */
		@Override
		public List<TrafficLightState> getStatesFor(AbstractModelElement element) {
			List<TrafficLightState> lineStates = statesByRoad.get(roadName(element));
			return lineStates == null ? new ArrayList<>() : CollectionUtils.copyList(lineStates);
		}

		/**
		 * No lines means no group. Otherwise the first line seeds the group and the rest are added
		 * in order.
		 */
		public static <T extends ITrafficLightLine> Optional<TrafficLightGroup> fromLines(List<T> lines, List<List<TrafficLightState>> states) {
			if (lines.size() == 0) {
				return Optional.empty();
			}
			RoadLightGroup<T> group = new RoadLightGroup<>(lines.get(0), states.get(0));
			for (int index = 1; index < lines.size(); ++index) {
				group.addLine(lines.get(index), states.get(index));
			}
			return Optional.of(group);
		}

		/**
		 * A null road maps to an empty name, so lines without a road share one group entry.
		 */
		private static String roadName(AbstractModelElement road) {
			return road == null ? "" : road.getName();
		}

		/**
		 * True only for the same non-null junction whose stop-line road names form exactly the
		 * group's set of road names. For example, a group for roads {A, B} fails when the junction
		 * has stop lines on A, B and C.
		 */
		@Override
		public boolean matchesJunction(RoadJunction junction) {
			if (junction == null) {
				return false;
			}
			if (this.junction == null) {
				return false;
			}
			if (!this.junction.equals(junction)) {
				return false;
			}
			Set<String> newRoadNames = new HashSet<>(this.statesByRoad.size());
			for (RoadStopline stopline: junction.getStopLines()) {
				String stoplineRoad = stopline.getRoad().getName();
				if (!this.statesByRoad.containsKey(stoplineRoad)) {
					return false;
				}
				newRoadNames.add(stoplineRoad);
			}
			for (String road: this.statesByRoad.keySet()) {
				if (!newRoadNames.contains(road)) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Removes the first run-configuration output whose reference points to this exact item. Items
	 * that are not listed add nothing.
	 */
	private static void removeOutputCommands(AbstractModelElement item, Collection<ICommand> cmds) {
		RunConfiguration configuration = item.getModel().getRunConfiguration();
		RunConfigurationOutput output = (RunConfigurationOutput) configuration.getOutputsList().stream()
				.filter(o -> o.getOutputReference().getElement() == item).findFirst().orElse(null);
		if (output != null) {
			cmds.add(new ALObservableListCommandFactory<>(configuration, "OUTPUT_REFERENCES")
					.createRemoveCommand(output));
		}
	}

	/**
	 * Input counterpart: removes the first input entry that refers to the item.
	 */
	private static void removeInputCommands(AbstractModelElement item, Collection<ICommand> cmds) {
		RunConfiguration configuration = item.getModel().getRunConfiguration();
		RunConfigurationInput input = (RunConfigurationInput) configuration.getInputsList().stream()
				.filter(i -> i.getInputReference().getElement() == item).findFirst().orElse(null);
		if (input != null) {
			cmds.add(new ALObservableListCommandFactory<>(
					configuration, "INPUTS_REFERENCES").createRemoveCommand(input));
		}
	}
}
