package com.miremex.objectmodel.commands;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.WorkspaceContext;
import com.miremex.objectmodel.elements.cloud.OMOutput;
import com.miremex.objectmodel.elements.graphical.IMethod;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMFunction;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.graphical.controls.OMWindow3D;
import com.miremex.objectmodel.elements.graphical.markup.OMPointNode;
import com.miremex.objectmodel.elements.graphical.markup.OMStorage;
import com.miremex.objectmodel.elements.graphical.markup.StorageCellsDefinitionTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.material.OMAbstractControlledConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.road.ITrafficLightLine;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLightState;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.graphical.variables.OMParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.PackageReference;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.FlowChartsUsageLibraries;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ScaleUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.ui.NodeRadiusCommands;
import com.miremex.ui.StorageConnections;
import com.miremex.util.ReferenceSupport;
import java.util.Collection;
import java.util.List;

/**
 * Checks the new value of a property and generates related commands.
 */
public class RelatedCommandsFactoryProcessors extends RelationsProcessorsList{

	/**
	 * Helper object to hold the traffic light lines and states.
	 */
	static final class TrafficLightLayout {
		
		/**
		 * Each line in the layout is paired with state lists held in states.
		 */
		private final List<? extends ITrafficLightLine> lines;
		private final List<List<TrafficLightState>> states;
		
		/**
		 * Both lists are stored as given.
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
	


	public final RelationsProcessor OMWindow3D_ENVIRONMENT_SKYBOX_TYPE_PROP = new TypedRelationsProcessor("ENVIRONMENT_SKYBOX_TYPE") {
		
		public void apply(OMWindow3D object, Object newValue, Collection<ICommand> commandsCollector) {
			if ((SkyboxEnum) newValue != SkyboxEnum.CUSTOM) {
				// The file path is cleared only when a resource reference exists, so a non-custom
				// skybox without one produces no command.
				if(ModelUtilities.getParentAoc(object).getSkyboxProperties().getResourceReference() != null) {
					CommandUtils.createCommandWithCheck(commandsCollector, object, "ENVIRONMENT_FILE_PATH", null);
				}
			}
		}

		// Each process method casts the element to the type its apply expects, then delegates to
		// it.
		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMWindow3D) object, newValue, commandsCollector);
		}
	}; 
	
	public final RelationsProcessor OMParameter_MODIFICATOR_PROP = new TypedRelationsProcessor("Modificator") {
		
		public void apply(OMParameter object, Object newValue, Collection<ICommand> commandsCollector) {
			ModificatorEnum newModificator  = (ModificatorEnum) newValue;
			EditorControlEnum newEditorControlType = null;
			boolean editorControlChanged;
			if (newModificator  == ModificatorEnum.ACTION) {
				// An ACTION parameter takes its defaults and editor control with UnitType.NONE,
				// whatever unit type the parameter holds.
				addDefaultValueCommands(object, UnitType.NONE, object.getType(), commandsCollector);
				newEditorControlType = ParameterEditor.getNewEditorControlType(newModificator, object.getType(),
                        object.getParamEditor().getEditorControlType(), UnitType.NONE);
				// The boolean result is used as "editor control changed", so the references below
				// are kept when the control stays the same.
				editorControlChanged = 
						CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
			} else{
				addDefaultValueCommands(object, object.getUnitType(), object.getType(), commandsCollector);
				newEditorControlType = ParameterEditor.getNewEditorControlType(newModificator, object.getType(),
                        object.getParamEditor().getEditorControlType(), object.getUnitType());
				editorControlChanged = 
						CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
			}
			
			// Because && binds tighter than ||, input references are dropped for every modificator
			// other than STATIC. For STATIC they are dropped only when the editor control actually
			// changed to something other than a combo box or radio buttons.
			if (newModificator != ModificatorEnum.STATIC
					|| editorControlChanged
					&& newEditorControlType != EditorControlEnum.COMBO
					&& newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
				removeInputReferences(object, commandsCollector);
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMParameter) object, newValue, commandsCollector);
		}
	}; 
	
	public final RelationsProcessor OMParameter_ARRAY_PROP = new TypedRelationsProcessor("Array") {
		
		public void apply(OMParameter object, Object newValue, Collection<ICommand> commandsCollector) {
			boolean newArray = ((Boolean) newValue).booleanValue();
			String newType = newArray ? "HyperArray" : "double";
			// The unit type is reset first, and the default values are built for UnitType.NONE to
			// match it.
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Unit Type", UnitType.NONE);
			addDefaultValueCommands(object, UnitType.NONE, object.getType(), commandsCollector);
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Type", newType);
			
			EditorControlEnum newEditorControlType = ParameterEditor.getNewEditorControlType(object.getModificator(), newType,
	                object.getParamEditor().getEditorControlType(), UnitType.NONE);
	        boolean editorControlChanged =
	                CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
	        
	        // References are always dropped when the parameter becomes a HyperArray. For "double"
	        // they are dropped only when the control changed to a non-choice control.
	        if (!newType.equals("double")
	        		|| editorControlChanged
	                && newEditorControlType != EditorControlEnum.COMBO
	                && newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
	            removeInputReferences(object, commandsCollector);
	        }
			
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMParameter) object, newValue, commandsCollector);
		}
	}; 
	
	public final RelationsProcessor OMParameter_EDITOR_CONTROL = new TypedRelationsProcessor("Editor Control") {
		
		public void apply(OMParameter object, Object newValue, Collection<ICommand> commandsCollector) {
			EditorControlEnum controlType = (EditorControlEnum) newValue;
	        // Input references stay only with a combo box or radio buttons.
	        if (controlType != EditorControlEnum.COMBO && controlType != EditorControlEnum.RADIO_BUTTONS) {
	            removeInputReferences(object, commandsCollector);
	        }
			
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMParameter) object, newValue, commandsCollector);
		}
	}; 
	
	
	public final RelationsProcessor OMParameter_TYPE_PROP = new TypedRelationsProcessor("Type") {
		
		public void apply(OMParameter object, Object newValue, Collection<ICommand> commandsCollector) {
			OMParameterEditor editor = object.getParamEditor();
			String oldType = object.getType();
			String newType = (String)newValue;
			// Slider bounds are rounded only for a double-to-int change, so an int editor never
			// keeps fractional limits.
			if ("int".equals(newType) && "double".equals(oldType)) {
				try {
					// Math.round rounds halves up, so "2.5" becomes 3 and "-2.5" becomes -2. Text
					// that is not a plain number throws NumberFormatException and leaves that
					// bound unchanged.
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
		                object.getParamEditor().getEditorControlType(), UnitType.NONE);
			boolean editorControlChanged =
			            CommandUtils.createCommandWithCheck(commandsCollector, object, "Editor Control", newEditorControlType);
			
			// References survive only for unboxed standard Java types whose control is unchanged
			// or is a combo box or radio buttons.
			if (!ModelUtilities.UNBOXED_STANDARD_JAVA_TYPES_SET.contains(newType)
					|| editorControlChanged
					&& newEditorControlType != EditorControlEnum.COMBO
					&& newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
				removeInputReferences(object, commandsCollector);
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMParameter) object, newValue, commandsCollector);
		}
	}; 
	

	
	public final RelationsProcessor OMParameter_UNIT_TYPE = new TypedRelationsProcessor("Unit Type") {
		
		public void apply(OMParameter object, Object newValue, Collection<ICommand> commandsCollector) {
			// Defaults are rebuilt for the new unit type using the parameter's current type.
			addDefaultValueCommands(object, (UnitType) newValue, object.getType(), commandsCollector);
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Type", "");
			EditorControlEnum newEditorControlType = ParameterEditor.getNewEditorControlType(object.getModificator(), object.getType(),
	                object.getParamEditor().getEditorControlType(), (UnitType) newValue);
	        boolean editorControlChanged = CommandUtils.createCommandWithCheck(commandsCollector, object,
	                "Editor Control", newEditorControlType);
	        // Only a real change to a non-choice control removes input references here.
	        if (editorControlChanged
	                && newEditorControlType != EditorControlEnum.COMBO
	                && newEditorControlType != EditorControlEnum.RADIO_BUTTONS) {
	            removeInputReferences(object, commandsCollector);
	        }
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMParameter) object, newValue, commandsCollector);
		}
	}; 
	
	public final RelationsProcessor OMParameter_UNIT_OF_VALUE = new TypedRelationsProcessor("Unit Of Value") {
		
		public void apply(OMParameter object, Object newValue, Collection<ICommand> commandsCollector) {
			// The default value is re-expressed in the newly chosen unit, and parameter values
			// then follow the same unit.
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Default Value",
		                ModelUtilities.toUnitValue(object.getDefaultValue(), (IUnitEnum) newValue));
			addParameterValueCommands(object, (IUnitEnum) newValue, commandsCollector);
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMParameter) object, newValue, commandsCollector);
		}
	}; 
	
	public final RelationsProcessor OMOutput_TYPE_PROP = new TypedRelationsProcessor("Type") {
		
		public void apply(OMOutput object, Object newValue, Collection<ICommand> commandsCollector) {
			String newType = (String) newValue;
			// Changing an output's type resets its unit type and rebuilds its values for
			// UnitType.NONE.
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Unit Type",
		                UnitType.NONE);
		        addOutputValueCommands(object, UnitType.NONE, newType, commandsCollector);
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMOutput) object, newValue, commandsCollector);
		}
	}; 
	

	
	public final RelationsProcessor OMOutput_UNIT_TYPE = new TypedRelationsProcessor("Unit Type") {
		
		public void apply(OMOutput object, Object newValue, Collection<ICommand> commandsCollector) {
			// Output values are rebuilt for the new unit type before the type command is added.
			addOutputValueCommands(object, (UnitType) newValue, object.getType(), commandsCollector);
			CommandUtils.createCommandWithCheck(commandsCollector, object, "Type", "");
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMOutput) object, newValue, commandsCollector);
		}
	}; 
	
	public final RelationsProcessor OMOutput_UNIT_OF_VALUE = new TypedRelationsProcessor("Unit Of Value") {
		
		public void apply(OMOutput object, Object newValue, Collection<ICommand> commandsCollector) {
			// The current output value is re-expressed in the newly chosen unit.
			CommandUtils.createCommandWithCheck(commandsCollector, object,
		                "Value", ModelUtilities.toUnitValue(object.getValue(), (IUnitEnum) newValue));
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMOutput) object, newValue, commandsCollector);
		}
	}; 
	
	public final RelationsProcessor OMEmbeddedObject_REPLICATION_PROP = new TypedRelationsProcessor("Replication") {
		public void apply(OMEmbeddedObject object, Object newValue, Collection<ICommand> commandsCollector) {
			if (Boolean.TRUE.equals(newValue) && object.getReplicationCode() == null || !StringUtilities.containsCode(object.getReplicationCode())) {
				CommandUtils.createCommandWithCheck(commandsCollector, object, "ReplicationCode", new CodeValue("100"));
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMEmbeddedObject) object, newValue, commandsCollector);
		}
	}; 
	

	public final RelationsProcessor OMActiveObjectClass_FLOWCHARTS_USAGE = new TypedRelationsProcessor("Flowcharts Usage") {
		public void apply(OMActiveObjectClass object, Object newValue, Collection<ICommand> commandsCollector) {
			// Any other value, including null, yields no commands.
			if (!(newValue instanceof FlowChartsUsage)) {
				return;
			}
			
			WorkspaceContext context = WorkspaceContext.getFor(object);
			// Each package reference is resolved in the workspace context before it is compared
			// with the existing dependencies. Packages already present are skipped, so choosing
			// the same usage again adds nothing twice.
			FlowChartsUsageLibraries.getLibraryPackages((FlowChartsUsage) newValue)
				.stream()
				.map(PackageReference::new)
				.peek(ref -> ReferenceSupport.doResolve((IReference) ref, context))
				.filter(p -> ! object.getModel().getDependencies().contains(p))
				.map(p -> new ALObservableListCommandFactory<>(object.getModel(), "Model Or Library Dependencies").createAddCommand(p))
				.forEach(commandsCollector::add);
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMActiveObjectClass) object, newValue, commandsCollector);
		}
		
	};
	
	public final RelationsProcessor OMActiveObjectClass_PARAMS_ORDER_CHANGED = new TypedRelationsProcessor("Params Order Changed") {
		public void apply(OMActiveObjectClass object, Object newValue, Collection<ICommand> commandsCollector) {
			if (object.getModel().getRunConfiguration().getActiveObjectClass() == object) {
				object.getModel().getRunConfiguration().getInputsList().isEmpty();
			}
		}

		@Override
		public void process(Object object, Object newValue, Collection commandsCollector) {
			apply((OMActiveObjectClass) object, newValue, commandsCollector);
		}
		
	};
	
	
	
	public final RelationsProcessor IMethod_RETURN_MODIFICATOR_PROP = new TypedRelationsProcessor("ReturnModificator") {
		public void apply(IMethod method, Object value, Collection<ICommand> commandsCollector) {
			// Switching to RETURNS_VALUE while the return type is "void" gives the method "double"
			// as its return type.
			if (ReturnModificatorEnum.RETURNS_VALUE.equals(value) && "void".equals(method.getReturnType())) {
                CommandUtils.createCommandWithCheck(commandsCollector, (OMAbstractModelElement) method, "ReturnType", "double");
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((IMethod) object, value, commandsCollector);
		}
	};

	public final RelationsProcessor IMethod_RETURN_TYPE_PROP = new TypedRelationsProcessor("ReturnType") {
		public void apply(IMethod method, Object value, Collection<ICommand> commandsCollector) {
			// Moving the return type away from "void" marks the method as returning a value. A
			// change from one non-void type to another does nothing.
			if ("void".equals(method.getReturnType()) && !"void".equals(value)) {
				CommandUtils.createCommandWithCheck(commandsCollector, (OMAbstractModelElement) method, "ReturnModificator", ReturnModificatorEnum.RETURNS_VALUE);
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((IMethod) object, value, commandsCollector);
		}
	};

	public final RelationsProcessor OMFunction_RETURN_MODIFICATOR_PROP = new TypedRelationsProcessor("ReturnModificator") {
		public void apply(OMFunction function, Object value, Collection<ICommand> commandsCollector) {
			String code = ModelDefaultValues.getFunctionDefaultCode(function.getReturnModificator(), function.getReturnType());
			String functionBody = function.getBody();
			// A body that is non-empty and differs, after trimming, from the default code for the
			// current modificator and return type is left untouched.
			if (functionBody != null && functionBody.trim().length() != 0 && !functionBody.trim().equals(code)) {
				return;
			}

			// The body is replaced with the default code for the new modificator and the unchanged
			// return type.
			CommandUtils.createCommandWithCheck(commandsCollector, function, "Body", ModelDefaultValues.getFunctionDefaultCode((ReturnModificatorEnum) value, function.getReturnType()));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((OMFunction) object, value, commandsCollector);
		}
	};

	public final RelationsProcessor OMFunction_RETURN_TYPE_PROP = new TypedRelationsProcessor("ReturnType") {
		public void apply(OMFunction function, Object value, Collection<ICommand> commandsCollector) {
			String code = ModelDefaultValues.getFunctionDefaultCode(function.getReturnModificator(), function.getReturnType());
			String functionBody = function.getBody();
			// Same rule as for the modificator: only an empty body or an untouched default body is
			// regenerated, here for the new return type.
			if (functionBody == null || functionBody.trim().length() == 0 || functionBody.trim().equals(code)) {
				CommandUtils.createCommandWithCheck(commandsCollector, function, "Body", ModelDefaultValues.getFunctionDefaultCode(function.getReturnModificator(), (String) value));
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((OMFunction) object, value, commandsCollector);
		}
	};
	
	public final RelationsProcessor OMStorage_STORAGE_CELL_DEFINITION_TYPE = new TypedRelationsProcessor("Storage Cell Definition Type") {
		public void apply(OMStorage storage, Object value, Collection<ICommand> commandsCollector) {
			StorageCellsDefinitionTypeEnum oldType = storage.getCellsDefinitionType();
			// When switching between cell width and number of cells, the value of the new mode is
			// computed from the storage as it is now. Any other pair of old and new types produces
			// no command.
			if (oldType == StorageCellsDefinitionTypeEnum.CELL_WIDTH && value == StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS) {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Storage Number of Cells", ModelUtilities.getNumberOfCells(storage));
			} else if (oldType == StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS && value == StorageCellsDefinitionTypeEnum.CELL_WIDTH) {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Storage Cell Width", ModelUtilities.getCellWidth(storage));
			}
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((OMStorage) object, value, commandsCollector);
		}
	};

	public final RelationsProcessor OMStorage_1_STORAGE_TYPE_PROP = new TypedRelationsProcessor("Storage Type") {
		public void apply(OMStorage storage, Object value, Collection<ICommand> commandsCollector) {
			StorageTypeEnum newType = (StorageTypeEnum) value;
			// Only a two-aisle storage gets a source connection; every other type has it cleared.
			if (newType == StorageTypeEnum.twoAisles) {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Connection Source", StorageConnections.getConnection(storage, newType, false));
			} else {
				CommandUtils.createCommandWithCheck(commandsCollector, storage, "Connection Source", null);
			}
			// The target connection is recomputed for every storage type.
			CommandUtils.createCommandWithCheck(commandsCollector, storage, "Connection Target", StorageConnections.getConnection(storage, newType, true));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((OMStorage) object, value, commandsCollector);
		}
	};

	public final RelationsProcessor OMPointNode_RADIUS_PROP = new TypedRelationsProcessor("Radius") {

		public void apply(OMPointNode object, Object value, Collection<ICommand> commandsCollector) {
			// The value must be a non-null Double; it is unboxed here.
			double newRadius = (Double) value;
			// All commands that NodeRadiusCommands builds for the new radius are added together.
			commandsCollector.addAll(NodeRadiusCommands.createRadiusCommands(object, newRadius));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((OMPointNode) object, value, commandsCollector);
		}
	};

	public final RelationsProcessor OMAbstractControlledConveyorNode_DIAMETER_PROP = new TypedRelationsProcessor("Diameter") {

		public void apply(OMAbstractControlledConveyorNode object, Object value, Collection<ICommand> commandsCollector) {
			// The diameter is converted to pixels and halved, so a diameter of 10 px gives a
			// radius of 5 px.
			double newRadius = ScaleUtilities.toPixels(object, (IUnitValue) (UnitValue) value) / 2;
			commandsCollector.addAll(NodeRadiusCommands.createRadiusCommands(object, newRadius));
		}

		@Override
		public void process(Object object, Object value, Collection commandsCollector) {
			apply((OMAbstractControlledConveyorNode) object, value, commandsCollector);
		}
	};

}
