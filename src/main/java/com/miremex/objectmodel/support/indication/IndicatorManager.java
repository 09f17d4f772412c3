/*
 * Computes and maintains validation indicators, the errors and warnings shown on object-model
 * elements. Many static checks first remove the indicators of their own reason or property from an
 * element and then add fresh ones, so they can be rerun at will; a validate argument, where
 * present, holds back indicators that depend on the surrounding container being built. As a
 * workspace manager, an instance queues property change events between startExecution and
 * endExecutionImpl and then replays them through handlePropertyChange, which picks the checks by
 * property name and element type. It also keeps usedElementNames, a per-container cache of element
 * names, and schedules name-duplication and connector checks as delayed UI jobs.
 * validateWholeModelOnOpen runs the full set of checks for a loaded model, and
 * updateJavaIndicators maps compiler markers of the generated Java sources back onto model
 * elements.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.codegen.markup.ISourceMarker;
import com.miremex.codegen.markup.JavaResource;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IGraphicalContainer;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.dimension.DimensionManager;
import com.miremex.objectmodel.elements.dimension.DimensionTypeEnum;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectCollectionType;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.AbstractLoop;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.action.Break;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractOrdinaryChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColorMapping;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.connectivity.Insert;
import com.miremex.objectmodel.elements.graphical.connectivity.MappingTable;
import com.miremex.objectmodel.elements.graphical.connectivity.Query;
import com.miremex.objectmodel.elements.graphical.connectivity.Update;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.controls.IVariableLinkable;
import com.miremex.objectmodel.elements.graphical.controls.Window3D;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.NetworkPort;
import com.miremex.objectmodel.elements.graphical.markup.Wall;
import com.miremex.objectmodel.elements.graphical.markup.WallFillingTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractGISMarkup;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.shapes.Abstract3DShape;
import com.miremex.objectmodel.elements.graphical.shapes.Arc;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.shapes.IElement3D;
import com.miremex.objectmodel.elements.graphical.shapes.IPure3DElement;
import com.miremex.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Curve;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.BaseState;
import com.miremex.objectmodel.elements.graphical.statechart.Branch;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.graphical.statechart.FinalState;
import com.miremex.objectmodel.elements.graphical.statechart.HistoryState;
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Statechart;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.tablefunction.InterpolationMethodEnum;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.AbstractFormulaVariable;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StateChartUtilities;
import com.miremex.objectmodel.elements.util.VariableLinkUtils;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;
import com.miremex.objectmodel.support.indication.checking.AMEChecker;
import com.miremex.objectmodel.support.indication.checking.CheckerManager;
import com.miremex.objectmodel.support.indication.checking.PropertyProblem;
import com.miremex.ui.Edition;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.Pair;
import com.miremex.util.generic.GenericParamUtils;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.TypeParameter;
import org.eclipse.jface.text.Position;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

/**
 * Restricted-access warnings are suppressed because isSerializableTypeAt works with the internal
 * JDT TypeParameter class.
 */
@SuppressWarnings("restriction")
public class IndicatorManager extends AbstractWorkspaceManager {

	/**
	 * Serves as the property name of the GIS compatibility indicator and as the key
	 * validateGisMarkupCompatibility passes to remove it again, so adding and removing stay
	 * matched through this one constant.
	 */
	private static final String CONTINUOUS_MARKUPS_MESSAGE = "Continuous markups in GIS space";
	
	/**
	 * One or more digits, then any number of groups made of an optional hyphen or comma and more
	 * digits, with whitespace allowed around each part. So "1-5, 7" and "3 4" match, while "1--5",
	 * "-2" and "a" do not, because every group must end in digits and the text must start with
	 * one.
	 */
	private static final String DIMENSION_RANGE_PATTERN = "\\s*[0-9]+\\s*([-,]?\\s*[0-9]+\\s*)*"; // NON-NLS
	
	/**
	 * Matched as a substring of super-interface simple names, so any interface whose simple name
	 * contains this text counts as serializable.
	 */
	private static final String SERIALIZABLE_NAME = "Serializable"; //$NON-NLS 
	/**
	 * Searched for in a type parameter's source text to tell a bounded parameter such as "T
	 * extends Foo" from an unbounded one.
	 */
	private static final String EXTENDS_KEYWORD = "extends"; //$NON-NLS
	
	/**
	 * Sizes of the history and final state markers; stateChartElementBounds centres a square of
	 * this side on the element's point for the intersection test.
	 */
	private static final int HISTORY_MARKER_SIZE = 16;
	private static final int FINAL_MARKER_SIZE = 16;
	/**
	 * The branch marker box is wider than tall, 22 by 18, and is centred the same way.
	 */
	private static final Point BRANCH_MARKER_SIZE = new Point(22, 18);

	public final static String VALIDATION_JAVA_SOURCE_LEVEL = "1.6";
	public final static String VALIDATION_JAVA_COMPLIANCE_LEVEL = "1.6";
	
	/**
	 * Cache of element names per name container: each container maps a name to the elements
	 * registered under it. A single element sits in an immutable singleton list, and the list is
	 * replaced by a growable one when a second element arrives, so code that changes these lists
	 * must go through registerElementName and removeElementName.
	 */
	private final Map<IReadContainer, Map<String, List<AbstractModelElement>>> usedElementNames = new HashMap<IReadContainer, Map<String, List<AbstractModelElement>>>();

	/**
	 * Reasons cleared from every statechart element at the start of validateStatechartElements.
	 * Every reason that method adds is listed here, so a rerun starts without leftovers; a reason
	 * added there later has to be added here too.
	 */
	private static final IndicatorReasonEnum[] STATECHART_ELEMENT_REASONS = {
		IndicatorReasonEnum.HANGING_STATECHART_ELEMENT,
		IndicatorReasonEnum.STATECHART_ELEMENTS_INTRESECTION,
		IndicatorReasonEnum.STATE_CONNECTION_PROBLEM,
		IndicatorReasonEnum.REQUIRED_PROPERTY_VALUE_MISSING };

	/**
	 * Held statically, so there is one active indicator for the whole application, set and read
	 * through setActiveIndicator, getActiveIndicator and hasActiveIndicator.
	 */
	private static Indicator activeIndicator = null;
	
	/**
	 * True between startExecution and endExecutionImpl. While it is false, propertyChangeImpl
	 * neither queues nor handles events.
	 */
	private boolean executing = false;
	/**
	 * The linked hash set keeps events in arrival order for replay and stores the same event
	 * object only once.
	 */
	private Set<PropertyChangeEvent> pendingEvents = new LinkedHashSet<PropertyChangeEvent>();
	/**
	 * Containers whose name-duplication job is already scheduled; synchronized because the UI job
	 * removes its container when it finishes.
	 */
	private final Set<AbstractContainerElement> validatingContainers = Collections
			.synchronizedSet(new HashSet<AbstractContainerElement>());

	/**
	 * One checker registry shared by all validations; a checker is looked up by the element's
	 * runtime class.
	 */
	private final static CheckerManager checkerManager = new CheckerManager();

	/**
	 * Built once when the class is loaded: for each embedded object collection type, the names of
	 * the public methods of its engine class.
	 */
	final static Map<EmbeddedObjectCollectionType, Set<String>> embeddedObjectMethodNames;
	static {
		embeddedObjectMethodNames = new HashMap<EmbeddedObjectCollectionType, Set<String>>();
		for (EmbeddedObjectCollectionType type : EmbeddedObjectCollectionType.values()) {
			Set<String> names = new HashSet<String>();
			// getMethods includes inherited public methods, so names from superclasses are in the
			// set too, and overloaded methods collapse into one name.
			for (Method m : type.getEngineClass().getMethods()) {
				names.add(m.getName());
			}
			embeddedObjectMethodNames.put(type, names);
		}
	}

	/**
	 * Returns false and adds a warning when the Java type held in property propName is not
	 * primitive and the type found at that property's position in the generated source does not
	 * implement a serializable interface; otherwise returns true. The old INVALID_PROPERTY_VALUE
	 * indicator of that property is removed first in every case. propertyString fills the first
	 * placeholder of the message and the type name the second.
	 */
	private static boolean validateJavaPropertyType(final AbstractModelElement element, final String propName,
			String propertyString) {
		boolean res = true;
		IndicatorsUtils.removeIndicators(element, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, propName);
		int arrayLevel = 0;
		String proptype = (String) element.getPropertyValue(propName);
		// For array types the brackets are cut off before the primitive test, and arrayLevel
		// counts every character from the first "[" to the end, so "Foo[][]" gives base "Foo" and
		// 4.
		if (proptype.contains("[")) {
			arrayLevel = proptype.length() - proptype.indexOf("[");
			proptype = proptype.substring(0, proptype.indexOf("["));
		}
		if (!TypeUtilities.isPrimitiveJavaType(proptype)) {
			// The position comes from the element's Java resource with index 0; when the property
			// has no position there, the source is not checked and the result stays true.
			JavaResource jr = element.getJavaResource(0);
			ICompilationUnit compilationUnit = jr.getCompilationUnit();
			Position pos = jr.getPosition(element, propName);
			if (pos != null && !isSerializableTypeAt(compilationUnit, pos, arrayLevel)) {
				final String typename = proptype;
				final String typeof = propertyString;
				res = false;
						// The indicator is added on the display thread with syncExec, so this call
						// blocks until the UI thread has run it.
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								element.addIndicator(new Indicator(
										element, propName, IndicatorTypeEnum.WARNING,
										IndicatorReasonEnum.INVALID_PROPERTY_VALUE,
										String.format(IndicatorsMessages.indicatorMessage28,
												typeof, typename)));
							}
						});
			}
		}
		return res;
	}

	/**
	 * Removes JAVA_COMPILE_INDICATOR indicators from the element and, through IReadContainer
	 * children, from its whole subtree, so a fresh compile pass does not add to stale ones.
	 */
	private static void clearJavaCompileIndicators(AbstractModelElement e) {
		IndicatorsUtils.removeIndicators(e, IndicatorReasonEnum.JAVA_COMPILE_INDICATOR);
		if (e instanceof IReadContainer) {
			for (AbstractModelElement ee : ((IReadContainer) e).getChildren()) {
				clearJavaCompileIndicators(ee);
			}
		}
	}

	/**
	 * The indicator is attached under the "Active Object Class" property, the same name
	 * handlePropertyChange reacts to when the experiment's class changes.
	 */
	private static Indicator createMissingAocIndicator(Experiment experiment) {
		return new Indicator(experiment, "Active Object Class", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
				IndicatorReasonEnum.MISSING_AOC, IndicatorsMessages.indicatorMessage45);
	}

	private static Indicator createLookupChangedIndicator(TableFunction tableFunction) {
		return new Indicator(tableFunction, "Lookup Values changed", IndicatorTypeEnum.WARNING, //$NON-NLS-1$
				IndicatorReasonEnum.INVALID_NUMBER_OF_VALUES_IN_TF, IndicatorsMessages.indicatorMessage24);
	}

	/**
	 * The message names the field by index through errorMessageForField, so index must be between
	 * 0 and 3.
	 */
	private static Indicator createOptimizationValueIndicator(OptimizationExperiment experiment,
			String name, int index) {
		return new Indicator(experiment, name, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE,
				errorMessageForField(index));
	}

	private static Indicator createParamVariationValueIndicator(ParamVariationExperiment experiment,
			String name, int index) {
		return new Indicator(experiment, name, IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE,
				errorMessageForField(index));
	}

	/**
	 * Drops from list every other function with the same name whose argument count or any argument
	 * type differs, so only functions with an identical signature remain to be counted as
	 * duplicates. Functions with another name and non-function elements stay. Example: for f(int),
	 * an entry f(int, double) is removed for its count, and f(double) is removed at argument index
	 * 0.
	 */
	private static void removeOverloadedFunctions(Function function, List<AbstractModelElement> list) {
		for (Iterator<AbstractModelElement> iterator = list.iterator(); iterator.hasNext();) {
			AbstractModelElement e = iterator.next();
			if (e instanceof Function) {
				Function compareFunction = (Function) e;
				if (compareFunction.getName().equals(function.getName())) {
					List<MethodArgument> compareArgs = compareFunction.getArguments();
					List<MethodArgument> args = function.getArguments();
					// A count mismatch removes the entry at once, and continue avoids comparing
					// types past the end of the shorter argument list.
					if (compareArgs.size() != args.size()) {
						iterator.remove();
						continue;
					}
					for (int i = 0; i < compareArgs.size(); i++) {
						if (!compareArgs.get(i).getType().equals(args.get(i).getType())) {
							iterator.remove();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the container whose name space an element's name belongs to, which is also the key
	 * into usedElementNames. Statistics items use their direct parent, run configuration inputs
	 * and outputs their run configuration, and every other element the nearest
	 * AbstractContainerElement ancestor. The result is null when no such ancestor exists, for
	 * example for an element without a parent.
	 */
	public static @Nullable IReadContainer getNameContainer(@NonNull AbstractModelElement element) {
		if (element instanceof StatisticsItem) {
			return ((StatisticsItem) element).getParent();
		}
		if (element instanceof RunConfigurationInput || element instanceof RunConfigurationOutput) {
			return (RunConfiguration) element.getParent();
		}
		AbstractModelElement parent = element.getParent();
		while (parent != null && !(parent instanceof AbstractContainerElement)) {
			parent = parent.getParent();
		}
		return parent instanceof AbstractContainerElement ? (AbstractContainerElement) parent : null;
	}

	/**
	 * Checks if the range of dimension2 lies within the range of dimension1. Non-range dimensions always pass.
	 */
	private static boolean isRangeWithin(Dimension dimension1, Dimension dimension2) {
		if (dimension1.getType() == DimensionTypeEnum.range && dimension2.getType() == DimensionTypeEnum.range) {
			// Both ranges are parsed into collections and every entry of dimension2's must appear
			// in dimension1's.
			return DimensionManager.getParsedRange(dimension1).containsAll(DimensionManager.getParsedRange(dimension2));
		}
		return true;
	}


	/**
	 * Returns the first indicator whose message equals the given text exactly, or null; used where
	 * an indicator is identified only by its message.
	 */
	private static Indicator findIndicatorByMessage(Collection<Indicator> indicators, String message) {
		for (Indicator ind : indicators) {
			if (message.equals(ind.getMessage())) {
				return ind;
			}
		}
		return null;
	}

	public static Indicator getActiveIndicator() {
		return activeIndicator;
	}

	/**
	 * Maps field index 0 to 3 to one message fragment placed into indicatorMessage14; any other
	 * index throws IndexOutOfBoundsException, so callers must keep field indexes within 0 to 3.
	 */
	private static String errorMessageForField(int i) {
		final String errorMessage = IndicatorsMessages.indicatorMessage14;

		switch (i) {
			case 0:
				return String.format(errorMessage, IndicatorsMessages.indicatorMessage76);
			case 1:
				return String.format(errorMessage, IndicatorsMessages.indicatorMessage73);
			case 2:
				return String.format(errorMessage, IndicatorsMessages.indicatorMessage74);
			case 3:
				return String.format(errorMessage, IndicatorsMessages.indicatorMessage75);
		}

		throw new IndexOutOfBoundsException("IndicatorManager.getErrorMessageByFieldIndex(): " + "index = " + i); // NON-NLS
	}

	public static boolean hasActiveIndicator() {
		return activeIndicator != null ? true : false;
	}

	private static boolean strictlyContains(Rectangle r1, Rectangle r2) {
		// Strict containment: every edge of r2 lies strictly inside r1, so boxes that share an
		// edge are not nested. Example: r1 (0,0,100,100) strictly contains (10,10,50,50) but not
		// (0,10,50,50), since 0 < 0 fails.
		return r1.x < r2.x && r1.y < r2.y && r1.right() > r2.right() && r1.bottom() > r2.bottom();
	}

	/**
	 * Checks if child is one of the sub-items of parent (dimension items, statistics, parameter values,
	 * generic parameters, shape files, chart data items and the like).
	 * 
	 * @return <code>true</code> if child is found among the sub-items of parent, <code>false</code> otherwise.
	 */
	public static boolean acceptAsChild(AbstractModelElement parent, AbstractModelElement child) {
		// An element is never accepted as its own sub-item.
		if (parent == child) {
			return false;
		}
		// Only these parent kinds can own sub-items here; any other parent returns false at once.
		if (!(parent instanceof AbstractChart) && !(parent instanceof DynamicVariable) && !(parent instanceof EmbeddedObject)
				&& !(parent instanceof Dimension) && !(parent instanceof GISMap) 
				&& !(parent instanceof ActiveObjectClass)) {
			return false;
		}
		if (parent instanceof Dimension) {
			// Only enumeration dimensions that are not sub-dimensions own items here; a
			// sub-dimension or a range dimension returns false even for a matching item.
			if (!((Dimension) parent).isSubDimension() && ((Dimension) parent).getType() == DimensionTypeEnum.enumeration) {
				for (DimensionItem item : ((Dimension) parent).getItems()) {
					if (item.equals(child)) {
						return true;
					}
				}
			}
			return false;
		}
		// An embedded object owns three lists of sub-items, searched one after another:
		// statistics, parameter values and generic parameter substitutes.
		if (parent instanceof EmbeddedObject) {
			for (StatisticsItem item : ((EmbeddedObject) parent).getStatistics()) {
				if (item.equals(child)) {
					return true;
				}
			}
			
			for (ParamValue paramValue : ((EmbeddedObject) parent).getParamValues()) {
				if (paramValue.equals(child)) {
					return true;
				}
				
			}
			
			for (GenericParameterSubstitute substitute : ((EmbeddedObject) parent).getGenericParameterSubstitutes()) {
				if (substitute.equals(child)) {
					return true;
				}
				
			}
			
			return false;
		}
		if (parent instanceof DynamicVariable) {
			for (CustomExpression item : ((DynamicVariable) parent).getCustomExpressions()) {
				if (item.equals(child)) {
					return true;
				}
			}
			return false;
		}
		if (parent instanceof GISMap) {
			for (GISShapeFile shapeFile : ((GISMap) parent).getShapeFiles()) {
				if (shapeFile.equals(child)) {
					return true;
				}
			}

			return false;
		}
		if (parent instanceof ActiveObjectClass) {
			for (GenericParameter genericParam : ((ActiveObjectClass) parent).getGenericParameters()) {
				if (genericParam.equals(child)) {
					return true;
				}
			}
			return false;
		}
		
		// Chart kinds are tested in this order, and each branch returns; a chart of none of these
		// five kinds falls through to the final false.
		if (parent instanceof AbstractOrdinaryChart 
				|| parent instanceof AbstractPlot 
				|| parent instanceof AbstractTimeChart
				|| parent instanceof Histogram
				|| parent instanceof Histogram2D) {
			
			if (parent instanceof AbstractOrdinaryChart) {
				for (DataItem dataItem : ((AbstractOrdinaryChart) parent).getDataItems()) {
					if (dataItem.equals(child)) {
						return true;
					}
				}
				return false;
			}
			if (parent instanceof AbstractPlot) {
				for (PlotExpression expr : ((AbstractPlot) parent).getDatasetExpressions()) {
					if (expr.equals(child)) {
						return true;
					}
				}
				return false;
			}
			if (parent instanceof AbstractTimeChart) {
				for (ColoredExpression expr : ((AbstractTimeChart) parent).getDatasetExpressions()) {
					if (expr.equals(child)) {
						return true;
					}
				}
				// Time color charts also own their color mappings, which are searched after the
				// dataset expressions.
				if (parent instanceof TimeColorChart) {
					for (ColorMapping colorMapping : ((TimeColorChart) parent).getColorConditionExpressions()) {
						if (colorMapping.equals(child)) {
							return true;
						}
					}
				}
				return false;
			}
			if (parent instanceof Histogram) {
				for (HistogramExpression expression : ((Histogram) parent).getHistogramDataExpressions()) {
					if (expression.equals(child)) {
						return true;
					}
				}
				return false;
			}
			if (parent instanceof Histogram2D) {
				for (ColoredExpression expression : ((Histogram2D) parent).getHistogramDataExpressions()) {
					if (expression.equals(child)) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	public static boolean isSaveInSnapshot(AbstractModelElement object) {
		// The property value is cast to Boolean and unboxed, so it must be set on every element
		// passed here.
		return ((Boolean) object.getPropertyValue("Save In Snapshot")).booleanValue();
	}

	/**
	 * @return true if the type at the given position implements Serializable, false otherwise.
	 */
	private static boolean isSerializableTypeAt(ICompilationUnit compilationUnit, Position position, int arrayLevel) {

		// The Java element at the position is resolved with arrayLevel taken into account by
		// TypeUtilities.
		IJavaElement element = TypeUtilities.getJavaElement(compilationUnit, position, arrayLevel);
		if (element != null) {
			// For a concrete type, one super-interface whose simple name contains "Serializable"
			// is enough to return true.
			if (element instanceof IType) {
				final IType type = (IType) element;
				IType[] interfaces = TypeUtilities.getAllSuperInterfaces(type);
				for (IType intf : interfaces) {
					if (intf.getElementName().contains(SERIALIZABLE_NAME)) {
						return true;
					}
				}
				return false;
			} else if (element instanceof TypeParameter) {
				TypeParameter tp = (TypeParameter) element;
				try {
					String tpName = tp.getSource();
					if ((tpName != null) && tpName.contains(EXTENDS_KEYWORD)) {
						String javaText = compilationUnit.getSource();
						if (javaText != null) {
							int pos = javaText.indexOf(tpName);
							if (pos != -1) {
								element = TypeUtilities.getJavaElement(compilationUnit,
											pos + tpName.trim().length());
								IType[] interfaces = TypeUtilities.getAllSuperInterfaces((IType) element);
								for (IType intf : interfaces) {
									if (intf.getElementName().contains(SERIALIZABLE_NAME)) {
										return true;
									}
								}
						}
					}
					}
				} catch (JavaModelException e) {
					// Java model errors while reading source are logged and the method then
					// returns false.
					ErrorHandlingUtils.log(e);
				}
			}
		}
		return false;
	}

	public static void setActiveIndicator(Indicator activeIndicator) {
		IndicatorManager.activeIndicator = activeIndicator;
	}

	/**
	 * Turns the error and warning markers of resource, searched to the given depth, into
	 * indicators; other severities are skipped. A marker's character range is looked up among the
	 * source markers of the element's Java resource with index 1. When one covers it, the
	 * indicator goes to that source marker's element and property; otherwise errors are attached
	 * to the element passed in and unmatched warnings are dropped. Returns false when an error
	 * marker was found, and true at once when there is no such Java resource.
	 */
	private static synchronized boolean validateFromMarkers(AbstractModelElement model, IResource resource, int depth) {
		boolean isOK = true;
		JavaResource jr = model.getJavaResource(1);
		if (jr == null) {
			return isOK;
		}
		try {
			for (IMarker marker : resource.findMarkers(null, true, depth)) {
				Integer severity = (Integer) marker.getAttribute(IMarker.SEVERITY);
				if ((severity != null) && (severity.equals(IMarker.SEVERITY_ERROR) || severity.equals(IMarker.SEVERITY_WARNING))) {
					Integer charStart = (Integer) marker.getAttribute(IMarker.CHAR_START);
					Integer charEnd = (Integer) marker.getAttribute(IMarker.CHAR_END);
					String message = (String) marker.getAttribute(IMarker.MESSAGE);
					IndicatorTypeEnum indType = severity.equals(IMarker.SEVERITY_ERROR) ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING;
					ISourceMarker ismarker = null;
					AbstractModelElement ame = null;
					int len = -100;
					if ((charStart != null) && (charEnd != null)) {
						// len is the marker's character length; find looks up the source marker
						// that covers this offset and length.
						len = charEnd.intValue() - charStart.intValue();
						ismarker = jr.getMarkers().find(charStart.intValue(), len, true); 
						if (ismarker != null) {
							ame = ismarker.getElement();
						}
					} else {
						// Markers without a character range get the fixed value -100 for start and
						// length, which is passed on unchanged to the indicator.
						charStart = -100;
						len = -100;
					}
					if (ismarker != null && ame != null) {
						Position lineOfficialPosition = ismarker.getPosition();	
						
						// The arrow is the marker's range clipped to the source marker's position,
						// starting at least one character after its offset. Example: marker 120 to
						// 140 with a position at offset 110 and length 25 gives start
						// max(120,111)=120, end min(140,135)=135, length 15.
						int arrowStartOffset = Math.max(charStart, lineOfficialPosition.offset + 1);
						int arrowEndOffset = Math.min(charStart + len, lineOfficialPosition.offset + lineOfficialPosition.length);
						int arrowLength = arrowEndOffset - arrowStartOffset;
						
						Indicator indicator = new Indicator(ame, ismarker.getPropertyName(), arrowStartOffset, arrowLength,
								lineOfficialPosition.offset, lineOfficialPosition.length, indType, message);
						if (severity.equals(IMarker.SEVERITY_ERROR)) {
							isOK = false;
						}
						ame.addIndicator(indicator);
					} else {			
						if(indType == IndicatorTypeEnum.ERROR) {						
							Indicator indicator = new Indicator(model, null, charStart, len,
									-100, -100,	indType, message);
							isOK = false;
							model.addIndicator(indicator);
						}
            		}
				}
			}
		} catch (CoreException e) {
			ErrorHandlingUtils.log(e);
		}
		catch (AssertionFailedException e) {
			ErrorHandlingUtils.log(e);
		}
		return isOK;
	}

	/**
	 * Rebuilds compile indicators for a model inside one workspace transaction, ended in finally
	 * even on failure. Old compile indicators are cleared across the model first. Markers placed
	 * on the build project itself become model-level indicators without a source position, the
	 * project is then passed through validateFromMarkers, and finally the generated source file of
	 * each content element included in the build is searched at full depth. Returns false when any
	 * error marker was found.
	 */
	public static synchronized boolean updateJavaIndicators(Model model) {
		MiremexWorkspace.getWorkspace().beginTransaction();
		try {			
			boolean isOK = true;
			clearJavaCompileIndicators(model);

			try {
				// Depth 0 is IResource.DEPTH_ZERO: only markers on the project resource itself,
				// not on files inside it.
				for (IMarker marker : model.getEclipseProjectForBuild().findMarkers(null, true, 0)) {
					Integer severity = (Integer) marker.getAttribute(IMarker.SEVERITY);
					if (!(severity != null && (severity.equals(IMarker.SEVERITY_ERROR) || severity.equals(IMarker.SEVERITY_WARNING)))) {
						continue;
					} 
					String message = (String) marker.getAttribute(IMarker.MESSAGE);
					Indicator indicator = new Indicator(model, null, 0,
								 0, 
							-100,  
							-100, 
							severity.equals(IMarker.SEVERITY_ERROR) ? IndicatorTypeEnum.ERROR : IndicatorTypeEnum.WARNING,
							message);
					if (severity.equals(IMarker.SEVERITY_ERROR)) {
						isOK = false;
					}
					model.addIndicator(indicator);
				}
			} catch (Throwable t) {
				// Any failure while reading project markers is logged, and the remaining steps
				// still run.
				ErrorHandlingUtils.log(t);
			}
			// The call comes before && isOK so validateFromMarkers runs even after an error has
			// already been found.
			isOK = validateFromMarkers(model, model.getEclipseProjectForBuild(), 0) && isOK;
			// JointCollection presents all these lists as one sequence; the single run
			// configuration is wrapped in a one-element list to join them.
			Collection<AbstractModelElement> modelContentSets = new JointCollection<AbstractModelElement>(model.getActiveObjectClasses(),
						model.getSimulationExperiments(), model.getCompareRunsExperiments(), model.getOptimizationExperiments(),
						model.getParamVariationExperiments(), model.getDimensions(), model.getJavaClasses(), model.getRLExperiments(),
						model.getCustomExperiments(), Collections.singletonList(model.getRunConfiguration()));
			for (AbstractModelElement ame : modelContentSets) {
				if (!ame.isExcludeFromBuild()) {
					// dimensions of engine version 6 are generated into a single source file
					IFile resource;
					if (ame instanceof Dimension && model.getEngineVersion().equals("6")) {
						resource = model.getSourceManagerForBuild().findSourceFileByClassName("HyperArrays");
					} else {
						resource = model.getSourceManagerForBuild().findSourceFileByClassName(ame.getName());
					}
					// Depth 2 is IResource.DEPTH_INFINITE, so markers on the file and anything
					// below it are read.
					isOK = validateFromMarkers(ame, resource, 2) && isOK;
				}
			}
			return isOK;
		} finally {
			MiremexWorkspace.getWorkspace().endTransaction();
		}		
	}

	/**
	 * Validates the children of a container
	 */
	private static void validateContainer(AbstractContainerElement ame) {
		// Name duplication is checked first and synchronously, and it recurses into nested
		// containers.
		validateNameDuplication(ame);
		for(AbstractModelElement child : ame.getChildren()) {
			// For a class the checker rules are not run here; the callers shown call
			// validateActiveObjectClass right after, which runs them for each child. The
			// kind-specific checks below run for classes too.
			if (ame instanceof ActiveObjectClass) {
				// do nothing when ame is a class
			} else {
				AMEChecker checker = checkerManager.getChecker(child.getClass());
				if (!child.isExcludeFromBuild()) {
					PropertyProblem[] problems = checker.validate(child);
					if (problems != null) {
						for (PropertyProblem pp : problems) {
							// Each problem gets a CHECKER_FAILED indicator on the element named by
							// the problem, which need not be child itself.
							Indicator calculatedIndicator = new Indicator(pp.getAME(), pp.getProperty(), pp.getType(),
									IndicatorReasonEnum.CHECKER_FAILED, pp.getMessage());
							pp.getAME().addIndicator(calculatedIndicator);
						}
					}
				}
			}
			// Each kind-specific check receives whether the container itself is included in the
			// build, so children of an excluded container are checked with validate false.
			if (child instanceof TableFunction) {
				validateTableFunction((TableFunction) child, !ame.isExcludeFromBuild());
			}
			if (child instanceof Query) {
				validateQuery((Query) child, !ame.isExcludeFromBuild());
			}
			if (child instanceof Update) {
				Update update = (Update) child;
				validateUpdate(update, !ame.isExcludeFromBuild());
			}
			if (child instanceof Insert) {
				Insert insert = (Insert) child;
				validateInsert(insert, !ame.isExcludeFromBuild());
			}
			if (child instanceof AbstractChart) {
				AbstractChart chart = (AbstractChart) child;
				validateChartExpressions(chart, !ame.isExcludeFromBuild());
			}
		}
		// Histogram 2D data lives among the analysis data elements rather than the children, hence
		// this separate loop.
		for (AbstractDataElement dataElement : ame.getAnalysisDataElements()) {
			if (dataElement instanceof Histogram2DData) {
				Histogram2DData histogram2DElement = (Histogram2DData) dataElement;
				validateHistogramEnvelopes(histogram2DElement, !ame.isExcludeFromBuild());
			}
		}
		// Draw-mode compatibility of the container's animation layer elements is checked last.
		validateAnimationLayerElements(ame.getAnimationLayerElements());
	}

	/**
	 * Walks animation elements recursively. Read-containers such as groups and levels are
	 * descended into but not checked themselves; pure 3D shapes get their own check and other
	 * groupable elements the draw-mode check. The order of the tests decides the check, so an
	 * element that is both a container and groupable is only descended into.
	 */
	private static void validateAnimationLayerElements(Collection<? extends AbstractModelElement> elements) {
		for (AbstractModelElement ame : elements) {
			if (ame instanceof IReadContainer) {
				validateAnimationLayerElements(((IReadContainer) ame).getChildren());
			} else if (ame instanceof IPure3DElement) {
				validatePure3DElement((IPure3DElement) ame);
			} else if (ame instanceof IGroupable) {
				validateGroupable((IGroupable) ame);
			}
		}
	}

	/**
	 * Rechecks the variable links of every animation element of a container, descending through
	 * groups and levels, with validate set by the container's own inclusion.
	 */
	private static void validateAnimationLayerIndicators(AbstractContainerElement container) {
		for (AbstractModelElement ame : container.getAnimationLayerElements()) {
			validateGraphicalElement(ame, !container.isExcludeFromBuild());
		}
	}

	private static void validateGraphicalElement(AbstractModelElement ame, boolean validate) {
		if (ame instanceof IVariableLinkable) {
			validateLink((IVariableLinkable) ame, validate);
		}
		// Groups and levels pass the same validate flag on to their graphical children.
		if (ame instanceof Group || ame instanceof Level) {
			for (AbstractModelElement child : ((IGraphicalContainer) ame).getGraphicalChildren()) {
				validateGraphicalElement(child, validate);
			}
		}
	}

	/**
	 * Checks of a whole class: compatibility of GIS markups, the SD, stock-flow array and unit checks,
	 * checker rules and kind-specific checks for each child, and the statechart structure last.
	 */
	private static void validateActiveObjectClass(ActiveObjectClass aoc) {
		
		// Class-wide checks come first: GIS markup compatibility, then SD, stock-flow array and
		// unit checks across all elements.
		validateGisMarkupCompatibility(aoc);
		SDIndication.checkAllElements(aoc);
		StockFlowArrayIndication.checkAllElements(aoc);
		UnitsIndication.checkAllElements(aoc);
		
		for(AbstractModelElement child : aoc.getChildren()) {
			AMEChecker checker = checkerManager.getChecker(child.getClass());
			// Checker rules run only for children included in the build; the kind-specific checks
			// below run either way and get the class's inclusion as validate.
			if (!child.isExcludeFromBuild()) {
				PropertyProblem[] problems = checker.validate(child);
				if (problems != null) {
					for (PropertyProblem pp : problems) {
						Indicator calculatedIndicator = new Indicator(pp.getAME(), pp.getProperty(), pp.getType(),
								IndicatorReasonEnum.CHECKER_FAILED, pp.getMessage());
						pp.getAME().addIndicator(calculatedIndicator);
					}
				}
			}
			if (child instanceof EmbeddedObject) {
				validateEmbeddedObjectGenerics((EmbeddedObject) child, !aoc.isExcludeFromBuild());
			}

			if (child instanceof Break) {
				validateBreak((Break) child, !aoc.isExcludeFromBuild());
			}
			if (child instanceof Connector) {
				validateConnectors(!aoc.isExcludeFromBuild(), (Connector) child);
			}
			if (child instanceof AbstractFormulaVariable) {
				validateFormulaVariable((AbstractFormulaVariable) child, !aoc.isExcludeFromBuild());
			}
			// Groupable children are dispatched by kind: groups and levels are descended into,
			// pure 3D shapes, polylines and arcs get their own checks, and the rest the generic
			// draw-mode check. Polylines and arcs are passed "Fill Color" because their fill
			// checks act only for listed property names.
			if (child instanceof IGroupable) {
				if (child instanceof Group || child instanceof Level) {
					validateReadContainer((IReadContainer) child);
				} else if (child instanceof IPure3DElement) {
					validatePure3DElement((IPure3DElement) child);
				} else if (child instanceof Polyline) {
					validatePolylineFill("Fill Color", (Polyline) child, !aoc.isExcludeFromBuild());
				} else if (child instanceof Arc) {
					validateArcFill("Fill Color", (Arc) child, !aoc.isExcludeFromBuild());
				    } else {
					validateGroupable((IGroupable) child);
				}
			}
		}
		// Statechart structure is checked last, after every child has been handled.
		validateStatechartElements(aoc);
	}
	
	/**
	 * Marks every markup, network, road network and railyard of a class as incompatible when the
	 * class has a GIS map that is included in the build. Without such a map, or when the element
	 * itself is excluded, the indicator is removed instead.
	 */
	private static void validateGisMarkupCompatibility(ActiveObjectClass aoc) {
		GISMap gisMap = ModelUtilities.getGISMap(aoc);
		boolean isGISDefined = gisMap != null && !gisMap.isExcludeFromBuild();

		for (AbstractAnimationLayerElement e : new JointCollection<AbstractAnimationLayerElement>(aoc.getMarkups(), aoc.getNetworks(),
				aoc.getRoadNetworks(), aoc.getRailyards())) {
			if (!isGISDefined || e.isExcludeFromBuild()) {
				IndicatorsUtils.removeIndicators(e, CONTINUOUS_MARKUPS_MESSAGE);
			} else {
				e.addIndicator(new Indicator(e, CONTINUOUS_MARKUPS_MESSAGE, IndicatorTypeEnum.ERROR,
					IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT, IndicatorsMessages.indicatorMessage174));
			}
		}
	}
	
	/**
	 * After a change to a markup that is not a GIS markup and sits directly in a class, reruns
	 * that class's GIS compatibility check.
	 */
	private static void validateMarkupParent(AbstractModelElement parent) {
		if (parent instanceof AbstractMarkup && !(parent instanceof AbstractGISMarkup)) {
			AbstractMarkup markup = (AbstractMarkup) parent;
			if (markup.getParent() instanceof ActiveObjectClass) {
				validateGisMarkupCompatibility((ActiveObjectClass) markup.getParent());
			}
		}
	}
	
	private static void validateExperimentAoc(Experiment experiment) {
		IndicatorsUtils.removeIndicators(experiment, IndicatorReasonEnum.MISSING_AOC);
		// An excluded experiment, or one with a class set, ends without the MISSING_AOC error.
		if (experiment.getActiveObjectClass() == null && !experiment.isExcludeFromBuild()) {
			experiment.addIndicator(createMissingAocIndicator(experiment));
		}
	}

	/**
	 * Walks back from the break through previous action elements. Reaching a loop whose body
	 * action is the element just passed means the break is inside that loop and the walk stops
	 * there. Reaching the action chart or running out of previous elements means no enclosing
	 * loop, which is an error when validate is true. Example: break, previous X, X's previous a
	 * loop whose body is X: the walk stops at the loop and no error is added.
	 */
	private static void validateBreak(Break brk, boolean validate) {
		AbstractActionElement parent = brk.getPrevious();
		AbstractActionElement lastParent = brk;
		while (parent != null && !(parent instanceof ActionChart)) {
			if (parent instanceof AbstractLoop) {
				AbstractLoop loop = (AbstractLoop) parent;
				if (loop.getBodyAction() != null && loop.getBodyAction().equals(lastParent)) {
					break;
				}
			}
			lastParent = parent;
			parent = parent.getPrevious();
		}
		String msg = IndicatorsMessages.indicatorMessage26;
		
		// All INVALID_PROPERTY_VALUE indicators of the break are removed whatever validate is, so
		// an unvalidated break keeps none.
		IndicatorsUtils.removeIndicators(brk, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
		if (parent == null || (parent instanceof ActionChart)) {
			if (validate) {
				brk.addIndicator(new Indicator(brk, null, IndicatorTypeEnum.ERROR,
						IndicatorReasonEnum.INVALID_PROPERTY_VALUE, msg));
			}
		}
	}

	/**
	 * Clears the chart's "Item Expression" and "Item Expression2" indicators, then, when validate
	 * is true and the chart is included, adds an error for each data item or expression whose code
	 * is null or blank. For plots and time charts, items marked as expression2 have their second
	 * expression checked instead of the first. Each empty item adds its own indicator, so three
	 * blank items give three indicators.
	 */
	private static void validateChartExpressions(AbstractChart chart, boolean validate) {
		IndicatorsUtils.removeIndicators(chart, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Item Expression"); //$NON-NLS-1$
		IndicatorsUtils.removeIndicators(chart, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Item Expression2"); //$NON-NLS-1$

		if (validate && !chart.isExcludeFromBuild()) {
			if (chart instanceof AbstractOrdinaryChart) {
				AbstractOrdinaryChart ordinaryChart = (AbstractOrdinaryChart) chart;
				for (DataItem expr : ordinaryChart.getDataItems()) {
					if (expr.getExpression() == null || "".equals(expr.getExpression().trim())) { //$NON-NLS-1$
						String message = IndicatorsMessages.indicatorMessage115;
						ordinaryChart.addIndicator(new Indicator(ordinaryChart, "Item Expression", //$NON-NLS-1$
								IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
					}
				}
			} else if (chart instanceof AbstractPlot) {
				AbstractPlot plot = (AbstractPlot) chart;
				for (PlotExpression expr : plot.getDatasetExpressions()) {
					if (expr.isExpression2()) {
						if (expr.getExpression2() == null || "".equals(expr.getExpression2() //$NON-NLS-1$
									.trim())) {
							String message = IndicatorsMessages.indicatorMessage118;
							plot.addIndicator(new Indicator(plot, "Item Expression2", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
						}
					} else {
						if (expr.getExpression() == null || "".equals(expr.getExpression().trim())) { //$NON-NLS-1$
							String message = IndicatorsMessages.indicatorMessage117;
							plot.addIndicator(new Indicator(plot, "Item Expression", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
						}
					}
					}
				} else if (chart instanceof AbstractTimeChart) {
				AbstractTimeChart timeChart = (AbstractTimeChart) chart;
				List<ColoredExpression> expressions = timeChart.getDatasetExpressions();
				// Time color charts check their color mappings first, reading the code of each
				// mapping's expression object.
				if (timeChart instanceof TimeColorChart) {
					TimeColorChart tcChart = (TimeColorChart) timeChart;
					for (ColorMapping expr : tcChart.getColorConditionExpressions()) {
						if (expr.getExpression() == null || "".equals(expr.getExpression().getCode() //$NON-NLS-1$
									.trim())) {
							String message = IndicatorsMessages.indicatorMessage119;
							tcChart.addIndicator(new Indicator(tcChart, "Item Expression", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
						}
					}
				}
				for (ColoredExpression expr : expressions) {
					if (expr.isExpression2()) {
						if (expr.getExpression2() == null || "".equals(expr.getExpression2() //$NON-NLS-1$
									.trim())) {
							String message = IndicatorsMessages.indicatorMessage118;
							timeChart.addIndicator(new Indicator(timeChart, "Item Expression2", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
						}
					} else {
						if (expr.getExpression() == null || "".equals(expr.getExpression().trim())) { //$NON-NLS-1$
							String message = IndicatorsMessages.indicatorMessage117;
							timeChart.addIndicator(new Indicator(timeChart, "Item Expression", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
						}
					}
				}
			} else if (chart instanceof Histogram) {
				Histogram histogram = (Histogram) chart;
				for (HistogramExpression expr : histogram.getHistogramDataExpressions()) {
					if (expr.getExpression() == null || "".equals(expr.getExpression().trim())) { //$NON-NLS-1$
						String message = IndicatorsMessages.indicatorMessage116;
						histogram.addIndicator(new Indicator(histogram, "Item Expression", //$NON-NLS-1$
								IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
					}
				}
			} else if (chart instanceof Histogram2D) {
				Histogram2D histogram = (Histogram2D) chart;
				for (ColoredExpression expr : histogram.getHistogramDataExpressions()) {
					if (expr.getExpression() == null || "".equals(expr.getExpression().trim())) { //$NON-NLS-1$
						String message = IndicatorsMessages.indicatorMessage116;
						histogram.addIndicator(new Indicator(histogram, "Item Expression", IndicatorTypeEnum.ERROR,
								IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
					}
				}
			}
		}
	}

	/**
	 * Adds INVALID_DIMENSION_RANGE only for included range dimensions whose range text fails
	 * validateDimensionRange. An empty range passes here and is reported by validateDimensionItems
	 * instead.
	 */
	private static void validateDimensionRangeIndicator(Dimension dimension) {
		IndicatorsUtils.removeIndicators(dimension, IndicatorReasonEnum.INVALID_DIMENSION_RANGE, "Dimension range"); //$NON-NLS-1$
		if ((dimension.getType() == DimensionTypeEnum.range)
				&& !validateDimensionRange(dimension.getRange()) && !dimension.isExcludeFromBuild()) {
			String message = IndicatorsMessages.indicatorMessage32;
			dimension.addIndicator(new Indicator(dimension, "Dimension range", //$NON-NLS-1$
					IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_DIMENSION_RANGE, message));
		}
	}

	 /**
	   * Validates dimension range. Checks if range is correct i.e. contains of numbers separated by
	   * hyphen, comma or space. An empty range is correct.
	   * 
	   * @see java.util.regex.Pattern#matches(String, CharSequence)
	   * @return <code>true</code> if correct, <code>false</code> otherwise
	   */
	public static boolean validateDimensionRange(String range) {
		String trimmedRange = range.trim();
		// Example: "1-5, 7" and "3 4" match, "1--5", "a" and "-2" do not; "  " trims to empty and
		// is accepted.
		return trimmedRange.equals("") ? true : trimmedRange.matches(DIMENSION_RANGE_PATTERN); //$NON-NLS-1$
	}

	/**
	 * Removes the previous substitution indicator, found by its message text, and adds it again
	 * when the object is included, validate is true, its class reference resolves to a generic
	 * class, and GenericParamUtils rejects the substitutes string against the class's generic
	 * parameters string.
	 */
	private static void validateEmbeddedObjectGenerics(EmbeddedObject obj, boolean validate) {		
		String msg = IndicatorsMessages.indicatorMessage27;
		Indicator ind = findIndicatorByMessage(obj.getIndicators(false), msg);
		if (ind != null) {
			obj.removeIndicator(ind);
		}
		
		// The && chain stops before the casts when the reference is unresolved, so the class is
		// only read once it is known to exist.
		boolean notMatch = 
			!obj.isExcludeFromBuild() && validate
			&& obj.getAocReference().isResolved() 
			&& ((ActiveObjectClass) obj.getAocReference().getElement()).isGeneric()
			&& !GenericParamUtils.validateGenericSubstitution(((ActiveObjectClass) obj.getAocReference().getElement())
					.getGenericParametersString(), obj.getGenericParameterSubstitutesString());
		if (notMatch) {
			Indicator calculatedIndicator = new Indicator(obj, "Generic Parameters Substitutes", IndicatorTypeEnum.ERROR,
					IndicatorReasonEnum.INVALID_PROPERTY_VALUE, msg);
			obj.addIndicator(calculatedIndicator);
		}
	}


	/**
	 * Reports an empty dimension. For an enumeration, a sub-dimension counts its referenced
	 * super-dimension items and a plain one its own items; for a range, blank range text counts as
	 * empty. Other dimension types only lose the old indicator.
	 */
	private static void validateDimensionItems(Dimension dimension) {
		IndicatorsUtils.removeIndicators(dimension, IndicatorReasonEnum.EMPTY_DIMENSION, "Dimension Items"); //$NON-NLS-1$
		switch (dimension.getType()) {
			case enumeration:
				if (((dimension.isSubDimension()) ? dimension.getSuperDimensionItemReferenceCount() : dimension.getItemCount()) == 0) {
					if (!dimension.isExcludeFromBuild()) {
						String message = IndicatorsMessages.indicatorMessage31;
						dimension.addIndicator(new Indicator(dimension, "Dimension Items", IndicatorTypeEnum.ERROR, 
								IndicatorReasonEnum.EMPTY_DIMENSION, message));					
					}				 
				}
				break;
			case range:
				if (dimension.getRange().trim().equals("")) { //$NON-NLS-1$
					if (!dimension.isExcludeFromBuild()) {
						String message = IndicatorsMessages.indicatorMessage31;
						dimension.addIndicator(new Indicator(dimension, "Dimension Items", IndicatorTypeEnum.ERROR, 
								IndicatorReasonEnum.EMPTY_DIMENSION, message));					
					}
				}
				break;
			default:
				break;
			}
	}
	
	/**
	 * Validates the active object class reference of every experiment of the model
	 */
	private static void validateExperiments(Model model) {
		for(Experiment exp : model.getExperiments()) {
			validateExperimentAoc(exp);
		}
	}
	
	/**
	 * Requires a non-blank Value for constant variables and a non-blank Formula for the others.
	 * External and array variables, and those not validated, only lose their old indicators. Every
	 * INVALID_PROPERTY_VALUE indicator of the variable is removed, not only those on Value and
	 * Formula.
	 */
	private static void validateFormulaVariable(AbstractFormulaVariable var, boolean validate) {
		IndicatorsUtils.removeIndicators(var, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
		if (validate && !var.isExcludeFromBuild() && !var.isExternal() && !var.isArray()) {
			if (var.isConstant()) {
				if ((var.getValue() == null) || (var.getValue().trim().length() == 0)) {
					String message = IndicatorsMessages.indicatorMessage29;
					var.addIndicator(new Indicator(var, "Value", //$NON-NLS-1$
							IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
				}
			} else {
				if ((var.getFormula() == null) || (var.getFormula().trim().length() == 0)) {
					String message = IndicatorsMessages.indicatorMessage30;
					var.addIndicator(new Indicator(var, "Formula", //$NON-NLS-1$
							IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));

				}
			}
		}
	}
	
	/**
	 * Returns the class's statechart elements that have no statechart and keeps the
	 * UNRESOLVED_STATECHART_ELEMENT error in step: added if absent for unresolved elements when
	 * both element and class are included, removed otherwise. Excluded unresolved elements are
	 * still returned. The statecharts argument only sets the initial capacity of the result list.
	 */
	public static List<AbstractStateChartElement> validateForUnresolvedStatechartElements(ActiveObjectClass aoc, List<Statechart> statecharts) {
		List<AbstractStateChartElement> unresolvedElements = new ArrayList<>(statecharts.size());
		for (AbstractStateChartElement e : aoc.getStateChartElements()) {
			if (e.getStatechart() == null) {
				unresolvedElements.add(e);
				if (aoc.isExcludeFromBuild() || e.isExcludeFromBuild()) {
					IndicatorsUtils.removeIndicators(e, IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT);
					continue;
				}
				Collection<Indicator> col = IndicatorsUtils.findIndicators(e, IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT, false);
				if (col.size() == 0) {
					e.addIndicator(new Indicator(e, null, IndicatorTypeEnum.ERROR,
							IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT, IndicatorsMessages.indicatorMessage60));
				}
			} else {
				IndicatorsUtils.removeIndicators(e, IndicatorReasonEnum.UNRESOLVED_STATECHART_ELEMENT);
			}
		}
		return unresolvedElements;
	}

	private static void validateReadContainer(IReadContainer container) {
		validateAnimationLayerElements(container.getChildren());
	}

	/**
	 * A pure 3D shape needs its group drawn in 3D: when the shape is in a group whose draw mode
	 * does not show 3D, an error is added to the shape, and the indicator names the group as its
	 * element. Ignored shapes only lose their old indicator.
	 */
	private static void validatePure3DElement(IPure3DElement e) {
		// Every IPure3DElement passed here must be an Abstract3DShape, or this cast throws.
		Abstract3DShape elementShape = (Abstract3DShape) e;
		IndicatorsUtils.removeIndicators(elementShape, IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT);
		if (ModelUtilities.isIgnored(elementShape)) {
			return;
		}

		Group g = elementShape.getGroup();
		if (g != null && !ModelUtilities.getDrawMode(g).isShowIn3D()) {
			String msg = IndicatorsMessages.indicatorMessage138;
			Indicator calculatedIndicator = new Indicator(g, "Shape Draw Mode", IndicatorTypeEnum.ERROR,
							IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT, msg);
			elementShape.addIndicator(calculatedIndicator);
		}
	}

	private static void validateHistogramEnvelopes(Histogram2DData histogram2dData, boolean validate) {
		IndicatorsUtils.removeIndicators(histogram2dData, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Envelopes"); //$NON-NLS-1$
		if (validate && !histogram2dData.isExcludeFromBuild()) {
			double[] envelopes = histogram2dData.getEnvelopes();
			// Null and zero-length envelope arrays are both reported, under the "Envelopes"
			// property.
			if (envelopes == null || envelopes.length == 0) {
				String message = IndicatorsMessages.indicatorMessage96;
				histogram2dData.addIndicator(new Indicator(histogram2dData, "Envelopes", //$NON-NLS-1$
						IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
			}
		}
	}

	/**
	 * Issues warnings for every non-serializable type of an element that is saved in snapshot.
	 * Works only in some editions.
	 * 
	 * @param activeObjectClass
	 * @return the number of issues found 
	 */
	public static int validateImplementsSerializable(ActiveObjectClass activeObjectClass) {
		int counter = 0;
		// Only editions 2 and 3 run this check; in every other edition it reports zero issues
		// without touching indicators.
		if(!(Edition.getEdition() == 2 || Edition.getEdition() == 3)) {
			return 0;
		}
		for (Parameter param : activeObjectClass.getParameters()) {
			if (isSaveInSnapshot(param)) {
				// Parameters that are methods or carry a unit type are not checked.
				if (ModelUtilities.isMethod(param) || param.getUnitType() != UnitType.NONE) {
					continue;
				}
				if (!validateJavaPropertyType(param, "Type", "Type"))  //$NON-NLS-1$//$NON-NLS-2$
					counter++;
			}
		}
		for (PlainVariable plainVariable : activeObjectClass.getPlainVariables()) {
			if (isSaveInSnapshot(plainVariable)) {
				if (!validateJavaPropertyType(plainVariable, "Type", "Type")) //$NON-NLS-1$ //$NON-NLS-2$
					counter++;
			}
		}

		for (CollectionVariable collectionVariable : activeObjectClass.getCollectionVariables()) {
			if (isSaveInSnapshot(collectionVariable)) {
				if (!validateJavaPropertyType(collectionVariable, "Collection Class",  //$NON-NLS-1$
										IndicatorsMessages.indicatorMessage148)) counter++;
				if(!validateJavaPropertyType (collectionVariable, "Element Class", //$NON-NLS-1$
										IndicatorsMessages.indicatorMessage149)) counter++;
				// Map collection classes have a value element class to check as well, so one
				// collection variable can add up to three to the count.
				if (ModelUtilities.COLLECTION_VARIABLE_MAP_CLASSES.contains(collectionVariable.getCollectionClass())) {
					if (!validateJavaPropertyType(collectionVariable, "Value Element Class", //$NON-NLS-1$
										IndicatorsMessages.indicatorMessage150)) counter++;
				}
			}
		}
		return counter;
	}

	/**
	 * Each mapping pair needs a non-blank first and second value, and each blank side adds its own
	 * error on "Set Pair Value"; an insert without pairs gets one error. Example: pairs ("a","")
	 * and ("","") give three errors.
	 */
	private static void validateInsert(Insert insert, boolean validate) {
		IndicatorsUtils.removeIndicators(insert, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
		if (validate && !insert.isExcludeFromBuild()) {
			List<Pair<String, String>> pairs = insert.getMappingList();
			if (pairs.size() > 0) {
				for (Pair<String, String> pair : pairs) {
					if ("".equals(pair.getFirst().trim())) { //$NON-NLS-1$
						String message = IndicatorsMessages.indicatorMessage109;
						insert.addIndicator(new Indicator(insert, "Set Pair Value", //$NON-NLS-1$
								IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
					}
					if ("".equals(pair.getSecond().trim())) { //$NON-NLS-1$
						String message = IndicatorsMessages.indicatorMessage110;
						insert.addIndicator(new Indicator(insert, "Set Pair Value", //$NON-NLS-1$
								IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
					}
				}
			} else {
				String message = IndicatorsMessages.indicatorMessage111;
				insert.addIndicator(new Indicator(insert, "Set Pair Value", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
						IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
			}
		}
	}

	/**
	 * Checks a control's variable link. With link-to on and a reference set, the reference is
	 * resolved against the nearest AbstractContainerElement ancestor, and an error is added when
	 * VariableLinkUtils finds the variable's type unsuitable for the control. The walk to that
	 * ancestor expects one to exist above the control.
	 */
	private static void validateLink(IVariableLinkable link, boolean validate) {
		Control object = (Control) link;
		IndicatorsUtils.removeIndicators(object, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, "Link"); //$NON-NLS-1$
		// The old "Link" indicator is removed before this early return, so an unvalidated or
		// excluded control keeps no stale link error.
		if (!validate || object.isExcludeFromBuild()) return;
		if (link.isLinkTo()) {
			VariableReference varRef = link.getLink();
			if (varRef != null) {
				AbstractModelElement parent = object.getParent();
				while (!(parent instanceof AbstractContainerElement)) {
					parent = parent.getParent();
				}
				String message = null;
				varRef.resolve((AbstractContainerElement) parent);
				if (message != null) {
					object.addIndicator(new Indicator(object, "Link", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
							IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
				} else if ((varRef.getVariable() != null) && !VariableLinkUtils.isValidVariableType(object, varRef.getVariable())) {
					message = IndicatorsMessages.indicatorMessage122;
					object.addIndicator(new Indicator(object, "Link", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
							IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
				}
			}
		}

	}

	/**
	 * Removes from list the element <code>newChild</code> itself and the elements of the same class
	 * that lie outside <code>newChild</code>'s parent
	 */
	private static void removeSameKindOutsideParent(AbstractModelElement newChild, List<AbstractModelElement> list) {
		AbstractModelElement parent = newChild.getParent();
		for (Iterator<AbstractModelElement> it = list.iterator(); it.hasNext();) {
			AbstractModelElement e = it.next();
			// Elements of another class stay in the list wherever their parent is.
			if (e.getClass().equals(newChild.getClass())) {
				if (newChild.equals(e)) {
					it.remove();
				} else {
					if (!parent.equals(e.getParent())) {
						it.remove();
					}
				}
			}
		}
	}
	
	
	/**
	 * Marks each name-checked child with DUPLICATED_NAME when more than one element remains in its
	 * match list, and removes the indicator when not. Holds the container's write mutex and the
	 * lock of its children collection throughout. In an excluded container every child simply
	 * loses the indicator.
	 */
	public static void validateNameDuplication(AbstractContainerElement container) {
		synchronized (container.getWriteMutex()) {
			final Collection<AbstractModelElement> childrenCol = container.getChildren();
			List<AbstractModelElement> eList = new ArrayList<AbstractModelElement>();

			if (container.isExcludeFromBuild()) {
				synchronized (childrenCol) {
					for (AbstractModelElement e : childrenCol) {
						IndicatorsUtils.removeIndicators(e, IndicatorReasonEnum.DUPLICATED_NAME);
					}
				}
			} else {
				synchronized (childrenCol) {
					for (AbstractModelElement e : childrenCol) {
						if (!ElementNameValidation.requiresNameDuplicationValidation(e)) {
							continue;
						}
						Collection<Indicator> ind = IndicatorsUtils.findIndicators(e, IndicatorReasonEnum.DUPLICATED_NAME, false);
						// eList is reused for every child and cleared here, so an excluded child
						// ends with an empty list and loses any duplicate indicator.
						eList.clear();
						if (!e.isExcludeFromBuild()) {
							final String name = e.getName();
							// findElements collects the elements named like this child from the
							// container into eList, filtered by the same name-validation
							// predicate.
							ModelUtilities.findElements(container, name, true, eList, ElementNameValidation::requiresNameDuplicationValidation);
							// functions of the same kind outside the parent and overloads do not count
							if (e instanceof Function) {
								removeSameKindOutsideParent(e, eList);
								// Example: f(int) and f(double) in one container are overloads;
								// after both removals the list for f(int) is empty, so neither is
								// flagged because of the other.
								removeOverloadedFunctions((Function) e, eList);
							}
							// special case for action chart. External elements do not count
							if (e instanceof ActionChart || e instanceof Level) {
								removeSameKindOutsideParent(e, eList);
							}
							// special case for the agent link and the container links of an active object class
							if ((e instanceof AgentLink || e instanceof ContainerLink) && container instanceof ActiveObjectClass) {
								ActiveObjectClass aoc = (ActiveObjectClass) container;
								if (e == aoc.getAgentLink() ||
										aoc.getContainerLinks().contains(e)) {
									removeSameKindOutsideParent(e, eList);
								}
							}
							// Nested containers are checked in turn, so a call on a top container
							// covers its whole tree.
							if (ModelUtilities.isContainer(e)) {
								IContainer eContainer = (IContainer) e;
								validateNameDuplication(eContainer);
							}
						}
						if (eList.size() > 1) {
							// The indicator is added only when none exists and removed only when
							// present, so repeated runs do not stack duplicates.
							if (ind.isEmpty()) {
								e.addIndicator(new Indicator(e, "Name", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
												IndicatorReasonEnum.DUPLICATED_NAME, IndicatorsMessages.indicatorMessage43)); 
							}
						} else {
							if (!ind.isEmpty()) {
								e.removeAllIndicators(ind);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The same check for a container that is not an AbstractContainerElement: names are searched
	 * in the enclosing AbstractContainerElement found by ObjModelUtils. Without one, every child's
	 * match list stays empty and its duplicate indicator is removed. Locks the container object
	 * itself instead of a write mutex.
	 */
	public static void validateNameDuplication(IContainer container) {
		synchronized(container) {
			final Collection<? extends AbstractModelElement> childrenCol = container.getChildren();
			List<AbstractModelElement> eList = new ArrayList<>();
			
			AbstractContainerElement parentContainer = ObjModelUtils.getParentContainer((AbstractModelElement) container);
			
			if (((AbstractModelElement) container).isExcludeFromBuild()) {
				synchronized (childrenCol) {
					for (AbstractModelElement e : childrenCol) {
						IndicatorsUtils.removeIndicators(e, IndicatorReasonEnum.DUPLICATED_NAME);
					}
				}
			} else {
				synchronized (childrenCol) {
					for (AbstractModelElement e : childrenCol) {
						if (!ElementNameValidation.requiresNameDuplicationValidation(e)) {
							continue;
						}
						Collection<Indicator> ind = IndicatorsUtils.findIndicators(e, IndicatorReasonEnum.DUPLICATED_NAME, false);
						eList.clear();
						if (!e.isExcludeFromBuild() && parentContainer != null) {
							final String name = e.getName();
							ModelUtilities.findElements(parentContainer, name, true, eList,
									ElementNameValidation::requiresNameDuplicationValidation);
						}
						if (eList.size() > 1) {
							if (ind.isEmpty()) {
								e.addIndicator(new Indicator(e, "Name", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
										IndicatorReasonEnum.DUPLICATED_NAME, IndicatorsMessages.indicatorMessage43)); 
							}
						} else {
							if (!ind.isEmpty()) {
								e.removeAllIndicators(ind);
							}
						}
					}
				} 
			}
		}
	}

	/**
	 * Adds an error for each field of the named optimization parameter value whose code is exactly
	 * empty, unless the value type is FIXED. A null field gives a null value and is not reported,
	 * and whitespace-only text is not either because the test is equals(""). Old indicators are
	 * not removed here; callers that revalidate remove those of the property name first.
	 */
	private static void validateOptimizationParamValues(String propertyName, OptimizationExperiment exp) {
		if (exp.isExcludeFromBuild()) return;
		OptimizationExperimentParamValue valuesString = (OptimizationExperimentParamValue) exp.getPropertyValue(propertyName);
		if (valuesString.getParameter().isExcludeFromBuild()) return;
		int size = valuesString.getFieldCount();
		for (int index = 0; index < size - 1; index++) {
			String value = null;
			if (valuesString.getFieldValue(index) != null) {
				value = valuesString.getFieldValue(index).getCode();
			}
			if ("".equals(value)) { //$NON-NLS-1$
				if (valuesString.getType() != OptimizationParamTypeEnum.FIXED) {
					Indicator calculatedIndicator = createOptimizationValueIndicator(exp, propertyName, index);
					exp.addIndicator(calculatedIndicator);
				}
			}
		}
	}

	/**
	 * The same field check for parameter variation values, but only RangeVariationParamValue
	 * instances whose type is not FIXED produce indicators; other values are read and never
	 * reported.
	 */
	private static void validateParamVariationValues(String propertyName, ParamVariationExperiment exp) {
		if (exp.isExcludeFromBuild()) return;
			FreeformParamValue valuesString = (FreeformParamValue) exp.getPropertyValue(propertyName);
		if (valuesString.getParameter().isExcludeFromBuild()) return;
		int size = valuesString.getFieldCount();
		for (int index = 0; index < size; index++) {
			String value = null;
			if (valuesString.getFieldValue(index) != null) {
				value = valuesString.getFieldValue(index).getCode();
			}
			if ("".equals(value)) { //$NON-NLS-1$
				if (valuesString instanceof RangeVariationParamValue) {
					RangeVariationParamValue rangeVariationParamValalues = (RangeVariationParamValue) valuesString;
					if (rangeVariationParamValalues.getType() != RangeVariationParamTypeEnum.FIXED) {
						Indicator calculatedIndicator = createParamVariationValueIndicator(exp, propertyName, index);
						exp.addIndicator(calculatedIndicator);
					}
					
				}
				
			}
		}
	}

	/**
	 * Acts only for the listed property names; any other name leaves indicators as they are. A
	 * filled polyline, with a color or material set, that ModelUtilities says cannot be filled
	 * gets one POLYLINE_MAY_NOT_BE_FILLED error, added only when absent. Excluded, unvalidated,
	 * unfilled and fillable polylines lose it.
	 */
	private static void validatePolylineFill(String propertyName, Polyline polyline, boolean validate) {
		if (propertyName.equals("pointlist changed") || propertyName.equals("Fill Color") //$NON-NLS-1$ //$NON-NLS-2$
							|| propertyName.equals("Shape Draw Mode") || propertyName.equals("Child added")) { //$NON-NLS-1$//$NON-NLS-2$
			if (polyline.isExcludeFromBuild() || !validate || (polyline.getFillColor() == null && polyline.getFillMaterial() == null)
								|| ModelUtilities.checkPolylineMayBeFilled(polyline)) {
				IndicatorsUtils.removeIndicators(polyline, IndicatorReasonEnum.POLYLINE_MAY_NOT_BE_FILLED);
			} else {
				Collection<Indicator> inds = IndicatorsUtils.findIndicators(polyline, IndicatorReasonEnum.POLYLINE_MAY_NOT_BE_FILLED, false);
				if (inds.size() == 0) {
					Indicator calculatedIndicator = new Indicator(polyline, "Fill Color",
							IndicatorTypeEnum.ERROR, IndicatorReasonEnum.POLYLINE_MAY_NOT_BE_FILLED, IndicatorsMessages.indicatorMessage140); //$NON-NLS-1$
					polyline.addIndicator(calculatedIndicator);
				}
			}
		}
	}

	/**
	 * Same pattern for walls: an included, validated, closed wall with a filling type other than
	 * NO_FILL that cannot be filled gets one WALL_MAY_NOT_BE_FILLED error; any other wall loses
	 * it.
	 */
	private static void validateWallFill(String propertyName, Wall wall, boolean validate) {
		if (propertyName.equals("pointlist changed") || propertyName.equals("Wall Filling Type") || propertyName.equals("Polyline closed") //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
					|| propertyName.equals("Shape Draw Mode") || propertyName.equals("Child added")) { //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			if (wall.isExcludeFromBuild() || !validate || (wall.getFillingType() == WallFillingTypeEnum.NO_FILL) || !wall.isClosed()
								|| wall.mayBeFilled()) {
				IndicatorsUtils.removeIndicators(wall, IndicatorReasonEnum.WALL_MAY_NOT_BE_FILLED);
			} else {
				Collection<Indicator> inds = IndicatorsUtils.findIndicators(wall, IndicatorReasonEnum.WALL_MAY_NOT_BE_FILLED, false);
				if (inds.size() == 0) {
					Indicator calculatedIndicator = new Indicator(wall, "Wall Filling Type", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.WALL_MAY_NOT_BE_FILLED,
									IndicatorsMessages.indicatorMessage141);
					wall.addIndicator(calculatedIndicator);
				}
			}
		}
	}

	/**
	 * An arc gets one ARC_MAY_NOT_BE_FILLED error when it is included, validated, filled, has a
	 * non-zero dZ and is drawn in 3D; if any of these fails the indicator is removed.
	 */
	private static void validateArcFill(String propertyName, Arc arc, boolean validate) {
		if (propertyName.equals("dZ") || propertyName.equals("Fill Color") || propertyName.equals("Shape Draw Mode") //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
					|| propertyName.equals("Child added")) {
			if (arc.isExcludeFromBuild() || !validate || (arc.getFillColor() == null && arc.getFillMaterial() == null) || (arc.getDZ() == 0)
								|| !ModelUtilities.getDrawMode(arc).isShowIn3D()) {
				IndicatorsUtils.removeIndicators(arc, IndicatorReasonEnum.ARC_MAY_NOT_BE_FILLED);
			} else {
				Collection<Indicator> inds = IndicatorsUtils.findIndicators(arc, IndicatorReasonEnum.ARC_MAY_NOT_BE_FILLED, false);
				if (inds.size() == 0) {
					Indicator calculatedIndicator = new Indicator(arc, "Fill Color", IndicatorTypeEnum.ERROR,
							IndicatorReasonEnum.ARC_MAY_NOT_BE_FILLED, IndicatorsMessages.indicatorMessage142);
					arc.addIndicator(calculatedIndicator);

				}
			}
		}
	}

	/**
	 * Runs on the display thread with syncExec, blocking the caller until done. A connector hangs
	 * when it is included, validation is on and its source or target is missing; hanging
	 * connectors get one HANGING_CONNECTOR error, added when absent, and all others lose it.
	 */
	private static void validateConnectors(final boolean validate, final Connector... connectors) {
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				for (Connector con : connectors) {
					if (!validate || con.isExcludeFromBuild() || (con.getSource() != null && con.getTarget() != null)) {
						IndicatorsUtils.removeIndicators(con, IndicatorReasonEnum.HANGING_CONNECTOR);
					} else {
						Collection<Indicator> col = IndicatorsUtils.findIndicators(con, IndicatorReasonEnum.HANGING_CONNECTOR, false);
						if (col.size() == 0) {
							con.addIndicator(new Indicator(con, null, IndicatorTypeEnum.ERROR,
								IndicatorReasonEnum.HANGING_CONNECTOR, IndicatorsMessages.indicatorMessage48));
						}
					}
				}

			}
		});
	}

	/**
	 * Defers validateConnectors to a UI job run 1500 ms later; each call schedules its own job,
	 * and an empty array schedules nothing.
	 */
	private static void scheduleConnectorValidation(final boolean validate, final Connector... connectors) {
		if (connectors.length == 0) {
			return;
		}
		UIJob scheduler = new UIJob(IndicatorsMessages.indicatorMessage47) { //$NON-NLS-1$

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				validateConnectors(validate, connectors);
				return Status.OK_STATUS;
			}
		};
		scheduler.schedule(1500L);
	}

	/**
	 * Only queries with an active-object mapping are checked: without an embedded object reference
	 * they get an error on "Query Mapping". Indicators on "Query Collection Reference Prop" are
	 * removed for that mapping type.
	 */
	private static void validateQuery(Query query, boolean validate) {
		IndicatorsUtils.removeIndicators(query, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
		if (query.isMapping()) {
			switch (query.getMappingType()) {
				case ACTIVE_OBJECT:
					query.removeAllIndicators(IndicatorsUtils.findIndicators(query, "Query Collection Reference Prop")); //$NON-NLS-1$
					if (query.getEmbeddedObjectReference() == null && validate && !query.isExcludeFromBuild()) {
						String message = IndicatorsMessages.indicatorMessage19;
						Indicator calculatedIndicator = new Indicator(query, "Query Mapping", IndicatorTypeEnum.ERROR,
									IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message); //$NON-NLS-1$
						query.addIndicator(calculatedIndicator);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Rechecks the variable links of all animation elements in every class and experiment of the
	 * model.
	 */
	public static void validateVariableReferences(Model m) {
		for (ActiveObjectClass aoc : m.getActiveObjectClasses()) {
			validateAnimationLayerIndicators(aoc);
		}
		for (Experiment experiment : m.getExperiments()) {
			validateAnimationLayerIndicators(experiment);
		}
	}
	
	/**
	 * Validates elements which are assumed to be groupable by checking their draw mode
	 */
	private static void validateGroupable(IGroupable groupable) {
		AbstractModelElement ame = (AbstractModelElement) groupable;
		IndicatorsUtils.removeIndicators(ame, IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT);
		if (ModelUtilities.isIgnored(ame)) {
			return;
		}

		Group g = groupable.getGroup();
		// Only elements in a group drawn in 3D are checked; an element outside a group or in a
		// group drawn otherwise just loses its old indicator.
		if ((g == null) || (ModelUtilities.getDrawMode(g) != ShapeDrawModeEnum.SHAPE_DRAW_3D)) {
			return;
		}

		// Elements that are not 3D elements, and curves and rounded rectangles even though they
		// are, are incompatible with a 3D group.
		if (!(ame instanceof IElement3D) || ame instanceof Curve || ame instanceof RoundRectangle) {
			String msg = IndicatorsMessages.indicatorMessage137;
			Indicator calculatedIndicator = new Indicator(ame, "Shape Draw Mode", IndicatorTypeEnum.ERROR,
							IndicatorReasonEnum.NOT_COMPATIBLE_ELEMENT, msg);
			ame.addIndicator(calculatedIndicator);
		}

	}
	
	/**
	 * Removes the statechart indicators of all statechart elements of <code>container</code> and, unless the class
	 * is excluded from build, validates composite states and their initial state pointers, entry points, history and
	 * final states, branches, hanging connections and intersections of states.
	 */
	public static void validateStatechartElements(ActiveObjectClass container) {
		synchronized (container.getWriteMutex()) {
			for (AbstractStateChartElement e : container.getStateChartElements()) {
				// Elements listed by getStateChartElements but not contained in the class are
				// skipped, here and in both passes below.
				if (!container.contains(e)) {
					continue;
				}
				Collection<Indicator> sceInds = IndicatorsUtils.findIndicators(e, STATECHART_ELEMENT_REASONS, false);
				if (!sceInds.isEmpty()) {
					e.removeAllIndicators(sceInds);
				}
			}

			// An excluded class keeps no statechart indicators, since they were all removed above.
			if (container.isExcludeFromBuild()) {
				return;
			}

			for (AbstractStateChartElement sce : container.getStateChartElements()) {
				if (!container.contains(sce)) {
					continue;
				}

				if (sce instanceof State && !sce.isExcludeFromBuild()) {
					State state = (State) sce;
					if (StateChartUtilities.isComposite(state)) {
						// state is composite here
						if (StateChartUtilities.getInternalISP((State) sce) == null) { // no internal ISP found
							// A composite state without an internal initial state pointer is an
							// error only when it can be entered: it has incoming connections or a
							// shallow or deep history state.
							if (!(state.getIncomingConnections().isEmpty())
								|| StateChartUtilities.getShallowHistoryState(state) != null
								|| StateChartUtilities.getDeepHistoryState(state) != null) {
							String msg = IndicatorsMessages.indicatorMessage49;
							Indicator calculatedIndicator = new Indicator(state, null, IndicatorTypeEnum.ERROR,
									IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, msg);
							sce.addIndicator(calculatedIndicator);
							}
						}
					
						// count the initial state pointers inside the composite state
						int ispCollisions = 0;
						for (AbstractStateChartElement e : state.getChildElements()) {
							// Only exact InitialStatePointer instances count, not subclasses, and
							// excluded pointers are ignored.
							if (e.isExcludeFromBuild() || !e.getClass().equals(InitialStatePointer.class)) {
								continue;
							}
							++ispCollisions;
							InitialStatePointer isp = (InitialStatePointer) e;
							if (isp.getParentState() != null) {
								// validateISP returns null when the pointer is fine; otherwise
								// ERROR picks the error message and any other type the second
								// message.
								IndicatorTypeEnum type = StateChartUtilities.validateISP(isp, isp.getParentState());
								if (type != null) { // error or warning here
										Indicator ind = new Indicator(isp, null, type,
											IndicatorReasonEnum.STATE_CONNECTION_PROBLEM,
											(type == IndicatorTypeEnum.ERROR) ? IndicatorsMessages.indicatorMessage50 : IndicatorsMessages.indicatorMessage51);
									isp.addIndicator(ind);
								}
							}
						}
						// more than one initial state pointer inside the state
						if (ispCollisions > 1) {
							String msg = IndicatorsMessages.indicatorMessage53;
							Indicator calculatedIndicator = new Indicator(state, null, IndicatorTypeEnum.ERROR,
									IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, msg);
							state.addIndicator(calculatedIndicator);
						}
					}
				} else if (sce instanceof EntryPoint && !sce.isExcludeFromBuild()) {
					EntryPoint point = (EntryPoint) sce;
					if (point.getParentState() != null) {
						String msg = IndicatorsMessages.indicatorMessage52;
						Indicator calculatedIndicator = new Indicator(sce, null, IndicatorTypeEnum.WARNING,
								IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, msg);
						sce.addIndicator(calculatedIndicator);
					}
				}

				// History and final states are tested in a separate if chain from states and entry
				// points, so an element can be checked by both chains.
				if (sce instanceof HistoryState && !sce.isExcludeFromBuild()) {
					HistoryState hs = (HistoryState) sce;
					// A history state must sit in a composite state and must have no outgoing
					// connections; each failure adds its own error.
					if (hs.getParentState() == null || !StateChartUtilities.isComposite(hs.getParentState())) {
						String msg = IndicatorsMessages.indicatorMessage11;
						Indicator calculatedIndicator = new Indicator(sce, null, IndicatorTypeEnum.ERROR,
								IndicatorReasonEnum.HANGING_STATECHART_ELEMENT, msg);
						sce.addIndicator(calculatedIndicator);
					}
					if (!hs.getOutgoingConnections().isEmpty()) {
						String msg = IndicatorsMessages.indicatorMessage54;
						Indicator calculatedIndicator = new Indicator(sce, null, IndicatorTypeEnum.ERROR,
								IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, msg);
						sce.addIndicator(calculatedIndicator);
					}
				} else if (sce instanceof FinalState && !sce.isExcludeFromBuild()) {
					FinalState fs = (FinalState) sce;
					if (!fs.getOutgoingConnections().isEmpty()) {
						String msg = IndicatorsMessages.indicatorMessage55;
						Indicator calculatedIndicator = new Indicator(sce, null, IndicatorTypeEnum.ERROR,
								IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, msg);
						sce.addIndicator(calculatedIndicator);
					}
				} else if (sce instanceof Branch && !sce.isExcludeFromBuild()) {
					Branch branch = (Branch) sce;

					// a branch must have outgoing connections
					if (branch.getOutgoingConnections().isEmpty()) {
						String msg = IndicatorsMessages.indicatorMessage56;
						Indicator calculatedIndicator = new Indicator(sce, null, IndicatorTypeEnum.ERROR,
								IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, msg);
						sce.addIndicator(calculatedIndicator);
					} else {
						int defaultCount = 0;
						// Only included transitions count: default transitions are counted, and
						// the others with a blank condition get a warning. Example: two default
						// transitions and one with condition "" give one warning on that
						// transition and one error on the branch.
						for (IConnection connection : branch.getOutgoingConnections()) {
							if (connection instanceof Transition && !((Transition) connection).isExcludeFromBuild()) {
								Transition trans = (Transition) connection;
								if (trans.isDefaultTransition()) {
									++defaultCount;
								} else if ((trans.getCondition() == null) || (trans.getCondition().trim().length() == 0)) {
									String msg = IndicatorsMessages.indicatorMessage57;
									Indicator ind = new Indicator(trans, "Condition", IndicatorTypeEnum.WARNING, //$NON-NLS-1$
													IndicatorReasonEnum.REQUIRED_PROPERTY_VALUE_MISSING, msg);
									trans.addIndicator(ind);
								}
							}
						}
						if (defaultCount > 1) { // more than one default transition from the branch
							String msg = IndicatorsMessages.indicatorMessage58; 
							Indicator calculatedIndicator = new Indicator(branch, null, IndicatorTypeEnum.ERROR,
									IndicatorReasonEnum.STATE_CONNECTION_PROBLEM, msg);
							branch.addIndicator(calculatedIndicator);
						}
					}
				} else if (sce instanceof IConnection && !sce.isExcludeFromBuild()) {
					IConnection con = (IConnection) sce;
					// A connection hangs when its target is missing, or, for transitions, also
					// when its source is missing; the message names the kind of connection.
					if (con.getTarget() == null || (con.getSource() == null && con instanceof Transition)) {
						String[] conArray = new String[] { IndicatorsMessages.indicatorMessage70,
									IndicatorsMessages.indicatorMessage71,
									IndicatorsMessages.indicatorMessage72,
						};
						String conStr = (con instanceof Transition) ? conArray[0] : (con instanceof EntryPoint) ? conArray[1] :
											conArray[2];
						String msg = String.format(IndicatorsMessages.indicatorMessage10, conStr);
						Indicator calculatedIndicator = new Indicator(sce, null, IndicatorTypeEnum.ERROR,
								IndicatorReasonEnum.HANGING_STATECHART_ELEMENT, msg);
						sce.addIndicator(calculatedIndicator);
					}
				}
			}

			// Pairwise overlap test over base states: the inner loop starts after e1, so each pair
			// is visited once. Two boxes that intersect without one strictly containing the other
			// mark both elements. Example: states (0,0,100,50) and (80,0,100,50) overlap and
			// neither contains the other, so both are marked.
			Set<AbstractStateChartElement> wrongElements = new HashSet<AbstractStateChartElement>();
			for (AbstractStateChartElement e1 : container.getStateChartElements()) {
				if (!(e1 instanceof BaseState) || !container.contains(e1)) {
					continue;
				}
				Rectangle rect1 = stateChartElementBounds(e1);

				boolean beforeThis = true;
				for (AbstractStateChartElement e2 : container.getStateChartElements()) {
					if (beforeThis) {
						if (e1 == e2) {
							beforeThis = false;
						}
						continue;
					}
					if (!(e2 instanceof BaseState) || !container.contains(e2)) {
						continue;
					}
					Rectangle rect2 = stateChartElementBounds(e2);

					if (rect1.intersects(rect2) && !strictlyContains(rect2, rect1) && !strictlyContains(rect1, rect2)) {
						wrongElements.add(e1);
						wrongElements.add(e2);
					}
				}
			}
			// Excluded elements are not flagged even when their boxes collide.
			for (AbstractStateChartElement e : wrongElements) {
				if (!e.isExcludeFromBuild()) {
					Indicator calculatedIndicator = new Indicator(e, null, IndicatorTypeEnum.ERROR,
							IndicatorReasonEnum.STATECHART_ELEMENTS_INTRESECTION, IndicatorsMessages.indicatorMessage59);
							e.addIndicator(calculatedIndicator);
					}
			}
		}
	}

	/**
	 * States use their own position and size; history, branch and final markers are fixed-size
	 * boxes centred on the element's point. Example: a branch at (100,50) gives (89,41,22,18).
	 * Other kinds give null.
	 */
	private static Rectangle stateChartElementBounds(AbstractStateChartElement e) {
		if (e instanceof State) {
			return new PrecisionRectangle(((State) e).getX(), ((State) e).getY(), ((State) e).getWidth(), ((State) e).getHeight());
		} 
		if (e instanceof HistoryState) {
			return new PrecisionRectangle(e.getX() - HISTORY_MARKER_SIZE / 2, e.getY() - HISTORY_MARKER_SIZE / 2, HISTORY_MARKER_SIZE,
						HISTORY_MARKER_SIZE);
		} 
		if (e instanceof Branch) {
			return new PrecisionRectangle(e.getX() - BRANCH_MARKER_SIZE.x / 2,
						e.getY() - BRANCH_MARKER_SIZE.y / 2, BRANCH_MARKER_SIZE.x, BRANCH_MARKER_SIZE.y);
		} 
		if (e instanceof FinalState) {
			return new PrecisionRectangle(e.getX() - FINAL_MARKER_SIZE / 2,
						e.getY() - FINAL_MARKER_SIZE / 2, FINAL_MARKER_SIZE, FINAL_MARKER_SIZE);
		}
		return null;
	}

	/**
	 * Adds INVALID_DIMENSION_SUBRANGE when an included sub-dimension's range does not lie within
	 * its super-dimension's range, then recurses into tree children with validate set by this
	 * dimension's inclusion. An unresolved dimension returns before both steps, so its tree
	 * children are not visited.
	 */
	private static void validateSubDimension(Dimension dimension, boolean validate) {
		IndicatorsUtils.removeIndicators(dimension, IndicatorReasonEnum.INVALID_DIMENSION_SUBRANGE, "Dimension range"); //$NON-NLS-1$
		if (!dimension.isResolved()) {
			/*
			 * If dimension is unresolved, the sub-dimension range cannot be checked
			 */
			return;
		}
		if (dimension.isSubDimension() && !dimension.isExcludeFromBuild() && validate) {
			if (!isRangeWithin(dimension.getSuperDimensionReference().getElement(), dimension)) {
				String message = IndicatorsMessages.indicatorMessage128;
				dimension.addIndicator(new Indicator(dimension, "Dimension range", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_DIMENSION_SUBRANGE, message));

			}
		}
		for (Dimension holderChild : (Dimension[]) dimension.getTreeChildren()) {
			validateSubDimension(holderChild, !dimension.isExcludeFromBuild());
		}
	}

	private static void validateTableFunction(TableFunction tableFunction, boolean validate) {
		IndicatorsUtils.removeIndicators(tableFunction, IndicatorReasonEnum.INVALID_NUMBER_OF_VALUES_IN_TF);
		IndicatorsUtils.removeIndicators(tableFunction, IndicatorReasonEnum.INVALID_APPROXIMATION_ORDER_IN_TF);
		// The approximation-order check does not depend on validate: with APPROXIMATION
		// interpolation and values kept in the model, an order at or above the number of values is
		// an error. Example: 5 values with order 5 is an error, order 4 passes.
		if (tableFunction.getInterpolationMethod() == InterpolationMethodEnum.APPROXIMATION) {
			if (!tableFunction.isLoadFromDatabase()) {
				int number = tableFunction.getValues().size();
				if (tableFunction.getApproximationOrder() >= number) {
					String message = String.format(IndicatorsMessages.indicatorMessage25, number);
					Indicator calculatedIndicator = new Indicator(tableFunction, "Approximation Order", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_APPROXIMATION_ORDER_IN_TF, message);
					tableFunction.addIndicator(calculatedIndicator);
				}
			}
		}
		// An empty list of values adds the lookup warning only when validating an included table
		// function.
		if (tableFunction.getValues().size() == 0) {
			if (validate && !tableFunction.isExcludeFromBuild()) {
				tableFunction.addIndicator(createLookupChangedIndicator(tableFunction));
			}
		}
	}

	/**
	 * Requires at least one mapping table. Each table needs a non-blank key value and at least one
	 * pair, and a pair with a blank second value adds one error per table, since the loop stops at
	 * the first such pair. First values of pairs are not checked here.
	 */
	private static void validateUpdate(Update update, boolean validate) {
		IndicatorsUtils.removeIndicators(update, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
		if (validate && !update.isExcludeFromBuild()) {
			List<MappingTable> mappingTables = update.getMappingTables();
			if (mappingTables.size() > 0) {
				for (MappingTable mappingTable : mappingTables) {
					if ("".equals(mappingTable.getKeyValue().trim())) { //$NON-NLS-1$
						String message = IndicatorsMessages.indicatorMessage112;
						update.addIndicator(new Indicator(update, "Mapping Table Key Value", //$NON-NLS-1$
											IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
					}
					List<Pair<String, String>> pairs = mappingTable.getMappingList();
					if (pairs.size() > 0) {
						boolean isCorrect = true;
						for (Pair<String, String> pair : pairs) {
							if ("".equals(pair.getSecond().trim())) { //$NON-NLS-1$
								isCorrect = false;
								break;
							}
						}
						if (!isCorrect) {
							String message = IndicatorsMessages.indicatorMessage110;
							update.addIndicator(new Indicator(update, "Set Pair Value", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
													IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
						}
					} else {
						String message = IndicatorsMessages.indicatorMessage113;
						update.addIndicator(new Indicator(update, "Set Pair Value", IndicatorTypeEnum.ERROR, //$NON-NLS-1$
												IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
					}
				}
			} else {
				String message = IndicatorsMessages.indicatorMessage114;
				update.addIndicator(new Indicator(update, "Add Mapping Value", //$NON-NLS-1$
									IndicatorTypeEnum.ERROR, IndicatorReasonEnum.INVALID_PROPERTY_VALUE, message));
			}
		}
	}

	/**
	 * Full validation after a model is loaded: parameter fields of every optimization and
	 * parameter variation experiment, experiment classes, variable links, dimension ranges, then
	 * each top-level container and class. It ends by passing the model as the new child of a
	 * "Child added" change on the workspace, which fills usedElementNames for all its containers
	 * and embedded objects.
	 */
	public void validateWholeModelOnOpen(Model model) {
		for (OptimizationExperiment e : model.getOptimizationExperiments()) {
			int size = e.getParameterValuesStore().getParametersAndValues().size();
			for (int i = 0; i < size; i++) {
				String name = "Parameter Value " + i; //$NON-NLS-1$
				validateOptimizationParamValues(name, e);
			}
		}
		for (ParamVariationExperiment e : model.getParamVariationExperiments()) {
			boolean isFreeform = e.isUseFreeformParameters();
			int size = isFreeform ? e.getFreeformParamValues().getParametersAndValues().size() :
				e.getRangeVariationParamValues().getParametersAndValues().size();
			for (int i = 0; i < size; i++) {
				// The property name combines the mode and index, for example "Range Variation
				// Parameter Value 2", the same form handlePropertyChange reacts to.
				String name = (isFreeform ? "Freeform" : "Range Variation") + " Parameter Value " + i; 
				validateParamVariationValues(name, e);
			}
		}
		validateExperiments(model);
		validateVariableReferences(model);
		for (Dimension d : model.getDimensions()) {
			validateDimensionRangeIndicator(d);
		}
		for (AbstractModelElement e : model.getChildren()) {
			
			if (e instanceof AbstractContainerElement) {
				validateContainer((AbstractContainerElement) e);
			}
			if (e instanceof ActiveObjectClass) {
				validateActiveObjectClass((ActiveObjectClass) e);
			}
		}
		updateElementNameCache("Child added", MiremexWorkspace.getWorkspace(), null, model);
	}

	private static void registerElementName(Map<String, List<AbstractModelElement>> nameMap, AbstractModelElement ame, String name) {
		registerElementNameWithFlag(nameMap, ame, name, false);
	}

	/**
	 * Adds ame under name, skipping elements not subject to name checks (fromExtends is passed to
	 * that test for inherited elements), functions and action charts. An element already listed
	 * under the name is not added again. Example: registering A then B under "x" gives [A] and
	 * then [A, B].
	 */
	private static void registerElementNameWithFlag(Map<String, List<AbstractModelElement>> nameMap, AbstractModelElement ame, String name, boolean fromExtends) {
		if (!ElementNameValidation.requiresNameDuplicationValidation(ame, fromExtends)) {
			return;
		}
		if (ame instanceof Function) {
			return;
		}
		if (ame instanceof ActionChart) {
			return;
		}
		List<AbstractModelElement> existingSimilar = nameMap.get(name);
		if (existingSimilar == null) {
			nameMap.put(name, Collections.singletonList(ame)); // a single element is kept in a singleton list
		} else if (!existingSimilar.contains(ame)) {
			if (existingSimilar.size() == 1) {
				// The singleton list cannot grow, so its element is copied into a new list of
				// capacity 2 before the second one is added.
				List<AbstractModelElement> l = new ArrayList<AbstractModelElement>(2);
				l.add(existingSimilar.get(0));
				nameMap.put(name, l);
				existingSimilar = l;
			}
			existingSimilar.add(ame);
		}
	}

	private Map<String, List<AbstractModelElement>> collectElementNames(Map<String, List<AbstractModelElement>> nameMap,
			IReadContainer container) {
		return collectElementNamesWithFlag(nameMap, container, false);
	}

	/**
	 * Fills nameMap with the names under a container and returns the same map. For an embedded
	 * object only its statistics items are taken. For a class, the names of the class it extends
	 * come first, when that reference resolves to a class, marked fromExtends; then its children,
	 * descending into nested containers, and last the container's own name.
	 */
	private Map<String, List<AbstractModelElement>> collectElementNamesWithFlag(Map<String, List<AbstractModelElement>> nameMap,
			IReadContainer container, boolean fromExtends) {

		if (container instanceof EmbeddedObject) {
			EmbeddedObject eo = (EmbeddedObject) container;
			// only the statistics of an embedded object are collected
			Collection<StatisticsItem> items = eo.getStatistics();
			for (StatisticsItem item : items) {
				String name = item.getName();
				registerElementNameWithFlag(nameMap, item, name, fromExtends);
			}
			return nameMap;
		}

		if (container instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass) container;
			ClassReference extendsRef = aoc.getExtendsReference();
			if (extendsRef != null && extendsRef.isResolved() && extendsRef.getElement() instanceof ActiveObjectClass) {
				collectElementNamesWithFlag(nameMap, (ActiveObjectClass) extendsRef.getElement(), true);
			}
		}

		for (AbstractModelElement ame : container.getChildren()) {
			if (ModelUtilities.isContainer(ame)) {
				collectElementNamesWithFlag(nameMap, (IContainer) ame, fromExtends);
			} else {
				registerElementNameWithFlag(nameMap, ame, ame.getName(), fromExtends);
			}
		}
		registerElementNameWithFlag(nameMap, (AbstractModelElement) container, ((AbstractModelElement) container).getName(), fromExtends);
		return nameMap;
	}

	/**
	 * Drops events without a property name, from sources that are not model elements, or about
	 * indicators themselves, so indicators added by validation are not fed back in as changes.
	 */
	private static boolean isIgnoredEvent(PropertyChangeEvent evt){
		String propertyName = evt.getPropertyName();
		if (propertyName == null) {
			return true;
		}
		Object target = evt.getSource();
		if (!(target instanceof AbstractModelElement)) {
			return true;
		}
		if ("Indicator added".equals(propertyName) || "Indicator removed".equals(propertyName)
						|| "Indicators changed".equals(propertyName)) {
			return true;
		}
		return false;
	}

	/**
	 * Replays queued events in arrival order through handlePropertyChange; the finally clears the
	 * queue and ends the executing state even when a handler throws, so the next execution starts
	 * empty.
	 */
	@Override
	public void endExecutionImpl() {
		try {
			for (PropertyChangeEvent evt : pendingEvents) {
				handlePropertyChange(evt);
			}
		} finally {
			pendingEvents.clear();
			executing = false;
		}
		
	}

	/**
	 * Builds a fresh name map for a container, including inherited names for classes.
	 */
	public Map<String, List<AbstractModelElement>> getElementNames(IReadContainer container) {
		Map<String, List<AbstractModelElement>> map = new HashMap<String, List<AbstractModelElement>>();
		return collectElementNames(map, container);
	}

	/**
	 * Schedules a name check for a container whose children changed and, for a class, rechecks GIS
	 * compatibility. It is also called for removals, but the draw-mode part below runs only for an
	 * added groupable child.
	 */
	private void validateAddedChild(String propertyName, Object newValue, Object target) {
		if (target instanceof AbstractContainerElement) {
			AbstractContainerElement container = (AbstractContainerElement) target;
			scheduleNameValidation(container);
			if (container instanceof ActiveObjectClass) {
				validateGisMarkupCompatibility((ActiveObjectClass) container);
			}
		}

		if (newValue instanceof IGroupable && "Child added".equals(propertyName)) {
			if (newValue instanceof Group) {
				IReadContainer child = (IReadContainer) (Group) newValue;
				validateReadContainer(child);
			} else if (newValue instanceof IPure3DElement) {
				IPure3DElement child = (IPure3DElement) newValue;
				validatePure3DElement(child);
			} else {
				IGroupable child = (IGroupable) newValue;
				validateGroupable(child);
			}
		}
	}

	/**
	 * Dispatches one queued change to the checks it affects. The name cache is updated first so
	 * later name checks see the new names. Then come the exclusion, rename and add or remove
	 * handling, link and connector rechecks, parameter-value rechecks, checks picked by target
	 * type and property, checker rules through validateElementChange, and finally the SD and
	 * stock-flow array indication.
	 */
	private void handlePropertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		Object oldValue = evt.getOldValue();
		Object target = evt.getSource();
		
		// The source is a model element because isIgnoredEvent dropped every other source before
		// the event was queued.
		AbstractModelElement ame = (AbstractModelElement) target;
		AbstractModelElement parent = ((AbstractModelElement) target).getParent();
		
		updateElementNameCache(propertyName, ame, oldValue, newValue);
		if ("Exclude From Build".equals(propertyName)) {
			if (newValue instanceof Boolean) {
				// Excluding an element drops all its indicators before it is revalidated;
				// including it again only revalidates.
				if (((Boolean) newValue).booleanValue()) {
					((AbstractModelElement) target).removeAllIndicators();
				}
			}			
			validatePropertyElement(propertyName, ame);
		} else if ("Name".equals(propertyName)) {
			validateNameChanged(propertyName, ame, parent);
		} else if ("Child added".equals(propertyName)) {
			validateAddedChild(propertyName, newValue, target);
			if (newValue instanceof ActiveObjectClass) {
				validateActiveObjectClass((ActiveObjectClass) newValue);
			}			
		} else if ("Child removed".equals(propertyName)) {
			validateAddedChild(propertyName, newValue, target);
		}
		
		refreshOnChildChange(propertyName, newValue, oldValue, target);
		
		validateConnectorsAfterChange(propertyName, newValue, oldValue, target);
		
		// A parameter's default value can affect experiment fields, so every optimization and
		// parameter variation experiment of the model is revalidated, each field after its old
		// indicators are removed by property name.
		if (target instanceof Parameter && "Default Value".equals(propertyName)) {
				for (OptimizationExperiment e : ((Parameter) target).getModel().getOptimizationExperiments()) {
					int size = e.getParameterValuesStore().getParametersAndValues().size();
					for (int i = 0; i < size; i++) {
						IndicatorsUtils.removeIndicators(e, "Parameter Value " + i);
						String name = "Parameter Value " + i; //$NON-NLS-1$
						validateOptimizationParamValues(name, e);
					}
				}
				for (ParamVariationExperiment exp : ((Parameter) target).getModel().getParamVariationExperiments()) {
					boolean isFreeform = exp.isUseFreeformParameters();
					int size = isFreeform ? exp.getFreeformParamValues().getParametersAndValues().size() :
						exp.getRangeVariationParamValues().getParametersAndValues().size();
					for (int i = 0; i < size; i++) {
						String header = isFreeform ? "Freeform" : "Range Variation";
						IndicatorsUtils.removeIndicators(exp, header + " Parameter Value " + i); //$NON-NLS-1$
						String name = header + " Parameter Value " + i; //$NON-NLS-1$
						validateParamVariationValues(name, exp);
					}
				}
		} else if (target instanceof Variable && ("Type".equals(propertyName) || 
					(target instanceof AbstractFormulaVariable 
							&& ("Constant".equals(propertyName) || "External".equals(propertyName))))) {
				// A variable's type or constant and external flags decide whether links to it are
				// valid, so links across the model are rechecked.
				validateVariableParent(target);
		}
				
		if (target instanceof Group) {
			if ("Shape Draw Mode".equals(propertyName)) {
				IReadContainer container = (IReadContainer) (Group) target;
				validateReadContainer(container);
			}
		}
		if (target instanceof ActiveObjectClass) {
			// Reordering a class's parameters revalidates the parameter fields of every experiment
			// that uses this class.
			if ("Params Order Changed".equals(propertyName)) { 
				Model model = ame.getModel();
				for (ParamVariationExperiment e : model.getParamVariationExperiments()) {
					if (e.getActiveObjectClass() != null) {
						if (e.getActiveObjectClass().equals(ame)) {
							boolean isFreeform = e.isUseFreeformParameters();
							int size = isFreeform ? e.getFreeformParamValues().getParametersAndValues().size() :
								e.getRangeVariationParamValues().getParametersAndValues().size();
							for (int i = 0; i < size; i++) {
								String header = isFreeform ? "Freeform" : "Range Variation";
								IndicatorsUtils.removeIndicators(e, header + " Parameter Value " + i);
								String name = header + " Parameter Value " + i; //$NON-NLS-1$
								validateParamVariationValues(name, e);
							}
						}
					}
				}
				for (OptimizationExperiment e : model.getOptimizationExperiments()) {
					if (e.getActiveObjectClass() != null) {
						if (e.getActiveObjectClass().equals(ame)) {
							int size = e.getParameterValuesStore().getParametersAndValues().size();
							for (int i = 0; i < size; i++) {
								IndicatorsUtils.removeIndicators(e, "Parameter Value " + i);
								String name = "Parameter Value " + i; //$NON-NLS-1$
								validateOptimizationParamValues(name, e);
							}
						}
					}
				}
			}
		}
		if (target instanceof AbstractFormulaVariable) {
			if ("Value".equals(propertyName) || "Formula".equals(propertyName) || "Array".equals(propertyName) || "Constant".equals(propertyName) || "External".equals(propertyName)) {
				AbstractFormulaVariable variable = (AbstractFormulaVariable) target;
				boolean validate = !variable.getParent().isExcludeFromBuild();
				validateFormulaVariable(variable, validate);
			}
		}
		if (newValue instanceof AbstractFormulaVariable) {
			if ("Child added".equals(propertyName)) {
				AbstractFormulaVariable variable = (AbstractFormulaVariable) newValue;
				boolean validate = !variable.getParent().isExcludeFromBuild();
				validateFormulaVariable(variable, validate);
			}
		}
		// Both link properties are expected only from controls that implement IVariableLinkable,
		// as the casts here require.
		if ("Link".equals(propertyName) || "Link To".equals(propertyName)) {
			IVariableLinkable link = (IVariableLinkable) target;
			Control control = (Control) link;
			boolean validate = !control.getParent().isExcludeFromBuild();
			validateLink(link, validate);
		}
		if (newValue instanceof IVariableLinkable) {
			if ("Child added".equals(propertyName)) {
				IVariableLinkable link = (IVariableLinkable) newValue;
				Control control = (Control) link;
				boolean validate = !control.getParent().isExcludeFromBuild();
				validateLink(link, validate);
			}
		}
		if (target instanceof Dimension) {
			// Any change to items, type, range or super dimension rechecks emptiness; range, type
			// and super-dimension changes also recheck the range text and the sub-range, recursing
			// into sub-dimensions.
			if ("Child added".equals(propertyName) || "Child removed".equals(propertyName)
								|| "Dimension Items".equals(propertyName) || "Dimension Type".equals(propertyName) 
								|| "Dimension range".equals(propertyName) || "Super Dimension".equals(propertyName)
								|| "Super Dimension Item Reference".equals(propertyName)) {
				Dimension dimension = (Dimension) target;
				validateDimensionItems(dimension);
				if ("Dimension range".equals(propertyName) || "Dimension Type".equals(propertyName) || "Super Dimension".equals(propertyName)) {
					validateDimensionRangeIndicator(dimension);
					validateSubDimension(dimension, true);
				}
			}
		}
		if (newValue instanceof Dimension && "Child added".equals(propertyName)) {
				Dimension dimension = (Dimension) newValue;
				validateDimensionItems(dimension);
		} else if (oldValue instanceof Dimension && "Child removed".equals(propertyName)) {
				Dimension dimension = (Dimension) oldValue;
				// A removed dimension loses all its indicators.
				dimension.removeAllIndicators();
		}
		if (ame instanceof Break) {
			Break brk = (Break) ame;
			boolean validate = !((Break) ame).getParent().isExcludeFromBuild();
			validateBreak(brk, validate);
		}		
		if (ame instanceof Experiment) {
			Experiment exp = (Experiment) ame;
			if ("Active Object Class".equals(propertyName)) {
				validateExperimentAoc(exp);
			}
		}
		if (ame instanceof Query) {
			if ("Query Mapping".equals(propertyName) || "Query Mapping Type".equals(propertyName) 
								|| "Query Collection Reference Prop".equals(propertyName)
								|| "Query EO Reference Prop".equals(propertyName)) {
				Query query = (Query) ame;
				AbstractModelElement oe = query.getParent();
				validateQuery(query, oe == null || !oe.isExcludeFromBuild());
			}
		}
		if (ame instanceof MappingTable || ame instanceof Update) {
			if ("Add Mapping Value".equals(propertyName) || "Remove Mapping Value".equals(propertyName) 
								|| "Mapping Table Key Value".equals(propertyName) || "Add Pair Value".equals(propertyName) 
								|| "Set Pair Value".equals(propertyName) || "Remove Pair Value".equals(propertyName)) {
				// A change on a mapping table is checked through its parent update.
				Update update = (ame instanceof MappingTable ? (Update) ame.getParent() : (Update) ame);
				boolean validate = !update.getParent().isExcludeFromBuild();
				validateUpdate(update, validate);
			}
		}
		if (ame instanceof Insert) {
			if ("Add Pair Value".equals(propertyName) || "Set Pair Value".equals(propertyName) || "Remove Pair Value".equals(propertyName)) {
				Insert insert = (Insert) ame;
				validateInsert(insert, !((Insert) ame).getParent().isExcludeFromBuild());
			}
		}
		if (ame instanceof Expression) {
			if ("Item Expression".equals(propertyName) || "Item Expression2".equals(propertyName) || "Item Is Expression2".equals(propertyName)) {
				AbstractModelElement parent1 = ame.getParent();
				if (parent1 instanceof AbstractChart) {
					AbstractChart chart = (AbstractChart) parent1;
					validateChartExpressions(chart, !chart.getParent().isExcludeFromBuild());
				}
			}
		}		
		if (ame instanceof AbstractChart) {
			// Any property of the chart whose name ends in "Added", "Removed" or "Inserted"
			// rechecks all its expressions.
			if (propertyName.endsWith("Added") || propertyName.endsWith("Removed") || propertyName.endsWith("Inserted")) {
				validateChartExpressions((AbstractChart) ame, !((AbstractChart) ame).getParent().isExcludeFromBuild());
			}
		}
		if (ame instanceof Histogram2DData) {
			if ("Envelopes".equals(propertyName)) {
				validateHistogramEnvelopes((Histogram2DData) ame, !((Histogram2DData) ame).getParent().isExcludeFromBuild());
			}
		}
		if (ame instanceof TableFunction) {
			if ("Lookup Values changed".equals(propertyName) || "Approximation Order".equals(propertyName) || "Load From Database".equals(propertyName)) {
				TableFunction tableFunction = (TableFunction) ame;
				validateTableFunction(tableFunction, !tableFunction.getParent().isExcludeFromBuild());
			}
		}		
		if (ame instanceof ActiveObjectClass) {
			ActiveObjectClass aoc = (ActiveObjectClass) ame;
			if ("Generic".equals(propertyName) || "Generic Parameters".equals(propertyName)) {
				// A class's generic setup affects every embedded object of it, so embedded objects
				// in all classes of all workspace models that refer to it are rechecked.
				for (Model myModel : MiremexWorkspace.getWorkspace().getModels()) {
					for (ActiveObjectClass theAoc : myModel.getActiveObjectClasses()) {
						for (EmbeddedObject obj : theAoc.getEmbeddedObjects()) {
							if (obj.getAocReference().referencesTo(aoc)) {
								validateEmbeddedObjectGenerics(obj, !aoc.isExcludeFromBuild());
							}
						}
					}
				}
			}
		}
		if (ame instanceof EmbeddedObject) {
			EmbeddedObject obj = (EmbeddedObject) ame;
			if ("Generic Parameters Substitutes".equals(propertyName)) {
				if (obj.getAocReference().isResolved() && ((ActiveObjectClass) obj.getAocReference().getElement()).isGeneric()) {
					validateEmbeddedObjectGenerics(obj, !((ActiveObjectClass) obj.getAocReference().getElement()).isExcludeFromBuild());
				}
			}		
		}
		if (ame instanceof OptimizationExperiment) {
			if (propertyName.startsWith("Parameter Value ")) {
				IndicatorsUtils.removeIndicators(ame, propertyName);
				OptimizationExperiment exp = (OptimizationExperiment) ame;
				validateOptimizationParamValues(propertyName, exp);
			} else if ("Active Object Class".equals(propertyName)) {
				IndicatorsUtils.removeIndicators(ame, IndicatorReasonEnum.INVALID_PROPERTY_VALUE);
				OptimizationExperiment exp = (OptimizationExperiment) ame;
				int size = exp.getParameterValuesStore().getParametersAndValues().size();
				for (int i = 0; i < size; i++) {
					String name = "Parameter Value " + i; //$NON-NLS-1$
					validateOptimizationParamValues(name, exp);
				}
			}
		}
		if (ame instanceof ParamVariationExperiment) {
				if (propertyName.startsWith("Range Variation Parameter Value ") || propertyName.startsWith("Freeform Parameter Value ")) {
					Collection<Indicator> inds = IndicatorsUtils.findIndicators(ame, propertyName);
					for (Indicator ind : inds) {
						ame.removeIndicator(ind);
					}
				ParamVariationExperiment exp = (ParamVariationExperiment) ame;
					validateParamVariationValues(propertyName, exp);
			} else if ("Param Variation Use Freeform Parameters".equals(propertyName)) { 
					ParamVariationExperiment experiment = (ParamVariationExperiment) ame;
				Model model = experiment.getModel();
					for (ParamVariationExperiment exp : model.getParamVariationExperiments()) {
						boolean isFreeform = exp.isUseFreeformParameters();
						int size = isFreeform ? exp.getFreeformParamValues().getParametersAndValues().size() :
							exp.getRangeVariationParamValues().getParametersAndValues().size();
						String header = isFreeform ? "Freeform" : "Range Variation";
						// Switching mode clears the indicators of both modes for each index before
						// validating under the current mode, plus the current mode's indicator at
						// the index equal to size.
						IndicatorsUtils.removeIndicators(exp, header + " Parameter Value " + size);
						for (int i = 0; i < size; i++) {
							IndicatorsUtils.removeIndicators(exp, "Freeform Parameter Value " + i);
							IndicatorsUtils.removeIndicators(exp, "Range Variation Parameter Value " + i);
							String name = header + " Parameter Value " + i; //$NON-NLS-1$
							validateParamVariationValues(name, exp);
						}
						
					}
			}
		}
		if (ame instanceof Polyline || (newValue instanceof Polyline && propertyName.equals("Child added"))) {
			// For "Child added" the new child is the shape to check, otherwise the target itself.
			Polyline pline = (Polyline) (propertyName.equals("Child added") ? newValue : ame);
			validatePolylineFill(propertyName, pline, !pline.getParent().isExcludeFromBuild());
		}

		if (ame instanceof Wall || (newValue instanceof Wall && propertyName.equals("Child added"))) {
			Wall wall = (Wall) (propertyName.equals("Child added") ? newValue : ame);
			// Walls are validated according to whether they are ignored, not by their parent's
			// exclusion.
			validateWallFill(propertyName, wall, !ModelUtilities.isIgnored(wall));
		}
		if (ame instanceof Arc || (newValue instanceof Arc && propertyName.equals("Child added"))) {
			Arc arc = (Arc) (propertyName.equals("Child added") ? newValue : ame);
			validateArcFill(propertyName, arc, !arc.getParent().isExcludeFromBuild());
		}

		// changes of shadow elements are not validated here
		if (!(("Child added".equals(propertyName) && newValue instanceof Shadow)
				|| ("Child removed".equals(propertyName) && oldValue instanceof Shadow)
				|| (ame instanceof Shadow))) {
			// For an added child the checkers run over the child and, recursively, its children;
			// otherwise the target is rechecked for the changed property only. An added model goes
			// to the second branch.
			if ("Child added".equals(propertyName) && !(newValue instanceof Model)) {
				validateElementChange((AbstractModelElement) newValue, null);
			} else {
				validateElementChange(ame, propertyName);
			}
		}
		// The SD and stock-flow array indication see every handled event, last.
		SDIndication.propertyChanged(evt);
		StockFlowArrayIndication.propertyChanged(evt);
	}
	
	/**
	 * True for animation elements whose draw mode shows 3D and for any 3D window.
	 */
	private static boolean isShownIn3D(Object element) {
		if ((element instanceof AbstractAnimationLayerElement) && ModelUtilities.getDrawMode(((AbstractAnimationLayerElement) element)).isShowIn3D()) {
			return true;
		}
		if (element instanceof Window3D) {
			return true;
		}
		return false;
	}
	
	/**
	 * When a container or a child of one is renamed, schedules the duplicate-name check of the
	 * container itself or of the child's parent container.
	 */
	private void validateNameChanged(String propertyName, AbstractModelElement e, AbstractModelElement parent) {
		// special treatment to check duplicated names for containers
		// if names of their children are modified
		if (parent instanceof AbstractContainerElement || e instanceof AbstractContainerElement) {
			AbstractContainerElement container = e instanceof AbstractContainerElement ? (AbstractContainerElement) e
						: (AbstractContainerElement) parent;
			scheduleNameValidation(container);
		}
	}
	
	/**
	 * Reruns the checks that apply to one element, chosen by its kind, after its build inclusion
	 * changed. Containers get the full container check plus their class or experiment checks. Ends
	 * by rechecking GIS compatibility of the parent class when the element is a markup that is not
	 * a GIS markup.
	 */
	private static void validatePropertyElement(String propertyName, AbstractModelElement e) {
		if (e instanceof AbstractContainerElement) {
			AbstractContainerElement ame = (AbstractContainerElement) e;
			validateContainer(ame);
			if (e instanceof ActiveObjectClass) {
				ActiveObjectClass aoc = (ActiveObjectClass) e;
				validateActiveObjectClass(aoc);
			} else if (e instanceof Experiment) {
				Experiment exp = (Experiment) e;
				validateExperimentAoc(exp);
				if (e instanceof OptimizationExperiment) {
					OptimizationExperiment opt = (OptimizationExperiment) e;
					int size = opt.getParameterValuesStore().getParametersAndValues().size();
					for (int i = 0; i < size; i++) {
						String name = "Parameter Value " + i; //$NON-NLS-1$
						IndicatorsUtils.removeIndicators(e, name);
						validateOptimizationParamValues(name, opt);
					}
				} else if (e instanceof ParamVariationExperiment) {
					ParamVariationExperiment par = (ParamVariationExperiment) e;
					boolean isFreeform = par.isUseFreeformParameters();
					int size = isFreeform ? par.getFreeformParamValues().getParametersAndValues().size() :
						par.getRangeVariationParamValues().getParametersAndValues().size();
					
					for (int i = 0; i < size; i++) {
						String header = isFreeform ? "Freeform" : "Range Variation";
						IndicatorsUtils.removeIndicators(e, header + " Parameter Value " + i); //$NON-NLS-1$
						String name = header + " Parameter Value " + i; //$NON-NLS-1$
						validateParamVariationValues(name, par);
					}
				}
			}
		} else if (e instanceof Connector) {
			Connector connector = (Connector) e;
			boolean validate = !connector.getParent().isExcludeFromBuild();
			validateConnectors(validate, connector);
		} else if (e instanceof IVariableLinkable) {
			IVariableLinkable link = (IVariableLinkable) e;
			Control control = (Control) link;
			boolean validate = !control.getParent().isExcludeFromBuild();
			validateLink(link, validate);
		} else if (e instanceof AbstractFormulaVariable) {
			AbstractFormulaVariable var = (AbstractFormulaVariable) e;
			boolean validate = !var.getParent().isExcludeFromBuild();
			validateFormulaVariable(var, validate);
		} else if (e instanceof Polyline) {
			Polyline pline = (Polyline) e;
			validatePolylineFill("Fill Color", pline, !pline.getParent().isExcludeFromBuild());
		} else if (e instanceof Wall) {
			Wall wall = (Wall) e;
			validateWallFill("Wall Filling Type", wall, !ModelUtilities.isIgnored(wall));
		} else if (e instanceof Arc) {
			Arc arc = (Arc) e;
			validateArcFill("Fill Color", arc, !arc.getParent().isExcludeFromBuild());
		} else if (e instanceof IGroupable) {
			if (e instanceof Group) {
				final Group group = (Group) e;
				validateReadContainer(group);
			} else if (e instanceof IPure3DElement) {
				final IPure3DElement pure3D = (IPure3DElement) e;
				validatePure3DElement(pure3D);
			} else {
				final IGroupable groupable = (IGroupable) e;
				validateGroupable(groupable);
			}
		} else if (e instanceof Dimension) {
			final Dimension dim = (Dimension) e;
			validateDimensionRangeIndicator(dim);
			validateSubDimension((Dimension) e, true);
			validateDimensionItems((Dimension) e);
		} else if (e instanceof EmbeddedObject) {
			EmbeddedObject obj = (EmbeddedObject) e;
			// An embedded object is validated when its parent is included and its class is either
			// unresolved or included.
			boolean validate = !obj.getParent().isExcludeFromBuild() && 
					(!obj.getAocReference().isResolved() || !((ActiveObjectClass) 
					obj.getAocReference().getElement()).isExcludeFromBuild());
			validateEmbeddedObjectGenerics(obj, validate);
		} else if (e instanceof Query) {
			Query query = (Query) e;
			boolean validate = !query.getParent().isExcludeFromBuild();
			validateQuery(query, validate);
		} else if (e instanceof Update) {
			Update update = (Update) e;
			boolean validate = !update.getParent().isExcludeFromBuild();
			validateUpdate(update, validate);
		} else if (e instanceof Insert) {
			Insert insert = (Insert) e;
			boolean validate = !insert.getParent().isExcludeFromBuild();
			validateInsert(insert, validate);
		} else if (e instanceof AbstractChart) {
			AbstractChart chart = (AbstractChart) e;
			boolean validate = !chart.getParent().isExcludeFromBuild();
			validateChartExpressions(chart, validate);
		} else if (e instanceof TableFunction) {
			TableFunction table = (TableFunction) e;
			boolean validate = !table.getParent().isExcludeFromBuild();
			validateTableFunction(table, validate);
		} else if (e instanceof Histogram2DData) {
			Histogram2DData histogram2D = (Histogram2DData) e;
			boolean validate = !histogram2D.getParent().isExcludeFromBuild();
			validateHistogramEnvelopes(histogram2D, validate);
		} else if (e instanceof Parameter) {
			for (OptimizationExperiment exp : ((Parameter) e).getModel().getOptimizationExperiments()) {
				int size = exp.getParameterValuesStore().getParametersAndValues().size();
				// The indicator at the index equal to size, one past the last field, is removed
				// along with those of every field.
				IndicatorsUtils.removeIndicators(exp, "Parameter Value " + size);
				for (int i = 0; i < size; i++) {
					String name = "Parameter Value " + i; //$NON-NLS-1$
					IndicatorsUtils.removeIndicators(exp, name);
					validateOptimizationParamValues(name, exp);
				}
			}
			for (ParamVariationExperiment exp : ((Parameter) e).getModel().getParamVariationExperiments()) {
				boolean isFreeform = exp.isUseFreeformParameters();
				int size = isFreeform ? exp.getFreeformParamValues().getParametersAndValues().size() :
					exp.getRangeVariationParamValues().getParametersAndValues().size();
				String header = isFreeform ? "Freeform" : "Range Variation";
				IndicatorsUtils.removeIndicators(exp, header + " Parameter Value " + size);
				for (int i = 0; i < size; i++) {
					IndicatorsUtils.removeIndicators(exp, header + " Parameter Value " + i);
					String name = header + " Parameter Value " + i; //$NON-NLS-1$
					validateParamVariationValues(name, exp);
				}
			}
		}
		validateMarkupParent(e);
	}

	/**
	 * After an add, a removal or a move, picks connectors to recheck: all connectors of the class
	 * owning a port given as old value or target or found in an added list, or of the class
	 * holding an embedded object whose class has ports. Without such a class, only connectors
	 * found in an added list are checked. A connector whose point list changed is rechecked alone.
	 * All checks run later through scheduleConnectorValidation.
	 */
	private static void validateConnectorsAfterChange(String propertyName,  Object newValue, Object oldValue, Object target) {
		if (propertyName.equals("Child added") || propertyName.equals("Child removed")
				|| propertyName.equals("x") || propertyName.equals("y")) {
			List<Connector> col = new ArrayList<Connector>();
			ActiveObjectClass container = null;
			if (oldValue instanceof Port) {
				container = (ActiveObjectClass) ((Port) oldValue).getParent();
			} else if (target instanceof Port) {
				container = (ActiveObjectClass) ((Port) target).getParent();
			} else if (newValue instanceof List<?>) {
				List<?> list = (List<?>) newValue;
				for (Object obj : list) {
					if (obj instanceof Connector) {
						col.add((Connector) obj);
					} else if (obj instanceof Port) {
						container = (ActiveObjectClass) ((Port) obj).getParent();
						break;
					}
				}
			} else if (target instanceof EmbeddedObject) {
				EmbeddedObject eo = (EmbeddedObject) target;
				if (eo.getAocReference().isResolved() && !((ActiveObjectClass) eo.getAocReference().getElement()).getPorts().isEmpty()) {
					container = (ActiveObjectClass) eo.getParent();
		}
			}
			// Once a class is found, its full connector list replaces any connectors collected
			// from the list. Connectors collected without a class are still checked one by one.
			if (container != null) {
				col = container.getConnectors();
			}
			if (!col.isEmpty()) {
				// validate is true when no class is known, so connectors from a list are always
				// checked for hanging ends.
				boolean validate = container == null || !container.isExcludeFromBuild();
				scheduleConnectorValidation(validate, col.toArray(new Connector[col.size()]));
		}
		}
		if (target instanceof Connector) {
			if (propertyName.equals("pointlist changed")) {
				boolean validate = !((Connector) target).isExcludeFromBuild();
				scheduleConnectorValidation(validate, (Connector) target);
			}
		}
	}
	
	/**
	 * For a variable placed directly in a container, rechecks links in every class and experiment
	 * of the model, which is taken to be the container's parent.
	 */
	private static void validateVariableParent(Object target) {
		Variable var = (Variable) target;
		if (var.getParent() instanceof AbstractContainerElement) {
			Model model = (Model) var.getParent().getParent();
			for (Iterator<?> itr = new JointCollection<AbstractContainerElement>(model.getActiveObjectClasses(), model.getExperiments())
					.iterator(); itr.hasNext();) {
				AbstractContainerElement element = (AbstractContainerElement) itr.next();
				validateAnimationLayerIndicators(element);
			}
		}
	}

	/**
	 * Outside an execution nothing is queued, so such events are never validated by this manager.
	 */
	@Override
	public void propertyChangeImpl(PropertyChangeEvent evt) {
		/*
		 * Property change events are collected during execution and handled after execution is finished.
		 */
		if (executing) {
			if (isIgnoredEvent(evt)) {
				return;
			}
			pendingEvents.add(evt);
		}
		
	}
	
	/**
	 * Runs checker rules for an element. With no property, or an exclusion change, it first
	 * recurses into children: the items of an enumeration dimension that is not a sub-dimension,
	 * or the children of any read-container, skipping libraries and library entries. Then it
	 * removes the element's CHECKER_FAILED indicators and, when the element is included, asks the
	 * checker about the whole element or only the changed property.
	 */
	private void validateElementChange(AbstractModelElement element, String changedProperty) {
	
		if ((changedProperty == null) || "Exclude From Build".equals(changedProperty)) {
			if (!(element instanceof Library) && !(element instanceof AOCEntry) ) {
				if (element instanceof Dimension) {
					Dimension dimension = (Dimension) element;
					if (!dimension.isSubDimension()) {
						if (dimension.getType() == DimensionTypeEnum.enumeration) {
							Collection<DimensionItem> items = dimension.getItems();
							for (DimensionItem item : items) {
								validateElementChange(item, null);
							}
						}
					}
				} else if (element instanceof IReadContainer) {
					IReadContainer reader = (IReadContainer) element;
					Collection<?> children = reader.getChildren();
					if ((children != null)) {
						for (Object child : children) {
							AbstractModelElement elChild = (AbstractModelElement) child;
							validateElementChange(elChild, null);
						}
					}
				}
			}
		}
		PropertyProblem[] problems = null;
		IndicatorsUtils.removeIndicators(element, IndicatorReasonEnum.CHECKER_FAILED);
		AMEChecker checker = checkerManager.getChecker(element.getClass());
		
		if (changedProperty == null) {
			if (!element.isExcludeFromBuild()) {
				problems = checker.validate(element);
			}
		} else {
			if (!element.isExcludeFromBuild()) {
				problems = checker.validate(element, changedProperty);
			}
		}
		if (problems != null) {
			for (PropertyProblem propertyProblem : problems) {
				AbstractModelElement ame = propertyProblem.getAME();
				String property = propertyProblem.getProperty();
				// Problems on dimension items carry the item's index, and a name problem is
				// reported under the "Dimension Items" property.
				if (ame instanceof DimensionItem) {
					DimensionItem item = (DimensionItem) ame;
					Dimension dim = (Dimension) item.getParent();
					int index = dim.indexOfItem(item);
					String propName = property;
					if("Name".equals(property)){
						propName = "Dimension Items";//$NON-NLS-1$
					}
					Indicator ind = new Indicator(ame, propName, propertyProblem.getType(), IndicatorReasonEnum.CHECKER_FAILED, propertyProblem.getMessage(), index);
					ame.addIndicator(ind);
				} else {
					Indicator ind = new Indicator(ame, property, propertyProblem.getType(), IndicatorReasonEnum.CHECKER_FAILED, propertyProblem.getMessage());
					ame.addIndicator(ind);
				}
			}
		}
				
	}

	/**
	 * Reverse of registerElementName: removing the last element of a name removes the key, and
	 * when two elements drop to one the survivor goes back into a singleton list. An element not
	 * listed under the name changes nothing. Returns the list that was stored under the name, or
	 * null.
	 */
	private static List<AbstractModelElement> removeElementName(Map<String, List<AbstractModelElement>> nameMap, AbstractModelElement ame,
			String name) {
		List<AbstractModelElement> existingSimilar = nameMap.get(name);
		if (existingSimilar != null) {
			if (existingSimilar.size() == 1 && existingSimilar.contains(ame)) {
				nameMap.remove(name);
			} else if (existingSimilar.size() > 1) {
				if (existingSimilar.remove(ame) && existingSimilar.size() == 1) { // a single remaining element goes back to a singleton list
					nameMap.put(name, Collections.singletonList(existingSimilar.get(0))); 
				}
			}
		}
		return existingSimilar;
	}

	/**
	 * Removes the names of a container's included children, descending into nested containers, and
	 * then the container's own name; excluded children are skipped.
	 */
	private void removeElementNames(Map<String, List<AbstractModelElement>> nameMap, IContainer container) {
		for (AbstractModelElement ame : container.getChildren()) {
			if (ame.isExcludeFromBuild()) {
				continue;
			}
				if (ModelUtilities.isContainer(ame)) {
					removeElementNames(nameMap, (IContainer) ame);
				} else {
					removeElementName(nameMap, ame, ame.getName());
				}
			}
		
		removeElementName(nameMap, (AbstractModelElement) container, ((AbstractModelElement) container).getName());
	}

	/**
	 * Adding or removing parameters, plain variables, embedded objects of a class or containers of
	 * a model, and renaming such elements, are the changes after which every class and experiment
	 * of every workspace model gets its links rechecked. Added or removed parameters and added
	 * experiments also rerun their parameter-value checks.
	 */
	private static void refreshOnChildChange(String propertyName,  Object newValue, Object oldValue, Object target) {
		boolean invalidatedCache = false;
		if ("Child added".equals(propertyName)) {
			if (newValue instanceof Parameter || newValue instanceof PlainVariable || target instanceof ActiveObjectClass
						&& newValue instanceof EmbeddedObject || target instanceof Model && newValue instanceof AbstractContainerElement) {
				invalidatedCache = true;
				if (newValue instanceof Parameter) {
					for (OptimizationExperiment e : ((Parameter) newValue).getModel().getOptimizationExperiments()) {
						int size = e.getParameterValuesStore().getParametersAndValues().size();
						for (int i = 0; i < size; i++) {
							String name = "Parameter Value " + i; //$NON-NLS-1$
							IndicatorsUtils.removeIndicators(e, name);
							validateOptimizationParamValues(name, e);
						}
					}
					for (ParamVariationExperiment exp : ((Parameter) newValue).getModel().getParamVariationExperiments()) {
						boolean isFreeform = exp.isUseFreeformParameters();
						int size = isFreeform ? exp.getFreeformParamValues().getParametersAndValues().size() :
							exp.getRangeVariationParamValues().getParametersAndValues().size();
						for (int i = 0; i < size; i++) {
							String header = isFreeform ? "Freeform" : "Range Variation";
							IndicatorsUtils.removeIndicators(exp, header + " Parameter Value " + i); //$NON-NLS-1$
							String name = header + " Parameter Value " + i; //$NON-NLS-1$
							validateParamVariationValues(name, exp);
						}
					}
				} else if (newValue instanceof OptimizationExperiment) {
					OptimizationExperiment e = (OptimizationExperiment) newValue;
					int size = e.getParameterValuesStore().getParametersAndValues().size();
					for (int i = 0; i < size; i++) {
						IndicatorsUtils.removeIndicators(e, "Parameter Value " + i);
						String name = "Parameter Value " + i; //$NON-NLS-1$
						validateOptimizationParamValues(name, e);
					}
				} else if (newValue instanceof ParamVariationExperiment) {
					ParamVariationExperiment e = (ParamVariationExperiment) newValue;
					// A newly added parameter variation experiment is checked with its range
					// variation values whatever its freeform setting.
					int size = e.getRangeVariationParamValues().getParametersAndValues().size();
					for (int i = 0; i < size; i++) {
						IndicatorsUtils.removeIndicators(e, "Range Variation Parameter Value " + i);
						String name = "Range Variation Parameter Value " + i; //$NON-NLS-1$
						validateParamVariationValues(name, e);
					}
				}
			}
		} else if ("Child removed".equals(propertyName)) {
			if (oldValue instanceof Parameter || oldValue instanceof PlainVariable || target instanceof ActiveObjectClass
						&& oldValue instanceof EmbeddedObject || target instanceof Model && oldValue instanceof AbstractContainerElement) {
				invalidatedCache = true;
				if (oldValue instanceof Parameter) {
					for (OptimizationExperiment e : ((Parameter) oldValue).getModel().getOptimizationExperiments()) {
						int size = e.getParameterValuesStore().getParametersAndValues().size();
						IndicatorsUtils.removeIndicators(e, "Parameter Value " + size);
						for (int i = 0; i < size; i++) {
							String name = "Parameter Value " + i; //$NON-NLS-1$
							IndicatorsUtils.removeIndicators(e, name);
							validateOptimizationParamValues(name, e);
						}
					}
					for (ParamVariationExperiment exp : ((Parameter) oldValue).getModel().getParamVariationExperiments()) {
						int size = exp.getRangeVariationParamValues().getParametersAndValues().size();
						IndicatorsUtils.removeIndicators(exp, "Range Variation Parameter Value " + size);
						for (int i = 0; i < size; i++) {
							String name = "Range Variation Parameter Value " + i; //$NON-NLS-1$
							IndicatorsUtils.removeIndicators(exp, name);
							validateParamVariationValues(name, exp);
						}
					}
				}
			}
		} else if ("Name".equals(propertyName)) {
			if (target instanceof EmbeddedObject || target instanceof AbstractContainerElement || target instanceof Parameter
						|| target instanceof PlainVariable) {
				invalidatedCache = true;
			}
		}

		if (invalidatedCache) {
			Collection<Model> models = MiremexWorkspace.getWorkspace().getModels();
			for (Model model : models) {
				Collection<ActiveObjectClass> aoCollection = model.getActiveObjectClasses();
				for (ActiveObjectClass element : aoCollection) {
					validateAnimationLayerIndicators(element);
				}
				Collection<Experiment> experiments = model.getExperiments();
				for (Experiment expElement : experiments) {
					validateAnimationLayerIndicators(expElement);
				}
			}
		}
	}

	@Override
	public void stackChanged() {}

	/**
	 * Starts a new batch: drops leftover events and begins queuing.
	 */
	@Override
	public void startExecution() {
		pendingEvents.clear();
		executing = true;
	}

	/**
	 * Keeps usedElementNames in step with one change. An extends change rebuilds a class's entry;
	 * adding a model, container or run configuration builds entries for it; adding or removing a
	 * child registers or removes its names in its name container's entry and, for classes,
	 * schedules name checks of related classes. Renames move an element from the old name to the
	 * new one; statistics and run configuration reference changes update the embedded object's or
	 * run configuration's map.
	 */
	private void updateElementNameCache(String propertyName, Object target, Object oldValue, Object newValue) {
		if (propertyName.equals("Extends")) {
			ActiveObjectClass aoc = (ActiveObjectClass) target;
			boolean refersToAoc = false;
			if (newValue != null && newValue instanceof ClassReference) {
				ClassReference clRef = (ClassReference) newValue;
				if (clRef.isResolved() && clRef.getElement() instanceof ActiveObjectClass) {
					refersToAoc = true;
				}
			}
			// Removing the superclass, with a null new value, also rebuilds when the old reference
			// was a class, so the inherited names leave the entry.
			if (newValue == null && oldValue != null && oldValue instanceof ClassReference) {
				ClassReference clRef = (ClassReference) oldValue;
				if (clRef.isResolved() && clRef.getElement() instanceof ActiveObjectClass) {
					refersToAoc = true;
				}
			}
			if (refersToAoc) {
				usedElementNames.put(aoc, getElementNames(aoc));
				scheduleNameValidation(aoc);
			}
		} else if (propertyName.equals("Child added")) {
			if ((newValue instanceof Shadow) || !(newValue instanceof AbstractModelElement)) {
				return;
			}
			AbstractModelElement chElement = (AbstractModelElement) newValue;
			if (newValue instanceof Model) {
				for (AbstractModelElement ame : ((Model) newValue).getChildren()) {
					if (ame instanceof AbstractContainerElement || ame instanceof RunConfiguration) {
						IReadContainer readContainer = (IReadContainer) ame;
						usedElementNames.put(readContainer, getElementNames(readContainer));
					}
					if (ame instanceof ActiveObjectClass) {
						for (EmbeddedObject e : ((ActiveObjectClass) ame).getEmbeddedObjects()) {
							usedElementNames.put(e, getElementNames(e));
		}
			}
				}
				return;
			}
			if (newValue instanceof AbstractContainerElement || newValue instanceof RunConfiguration) {
				IReadContainer readContainer = (IReadContainer) newValue;
				usedElementNames.put(readContainer, getElementNames(readContainer));
				return;
			}
			// A nested container adds every name beneath it, a plain element only its own; a name
			// container without an entry in the cache is left alone.
			if (ModelUtilities.isContainer(chElement)) {
				@Nullable IReadContainer readEl = getNameContainer(chElement);
				Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(readEl);
				if (nameMap != null) {
					collectElementNames(nameMap, (IReadContainer) chElement);
					if (readEl instanceof ActiveObjectClass) {
						// Every class returned by getRelatedClasses for this class gets a name
						// check scheduled, and the method returns.
						for (ActiveObjectClass aoc : ObjModelUtils.getRelatedClasses(new ActiveObjectClass[] { (ActiveObjectClass) readEl })) {
							scheduleNameValidation(aoc);
						}
						return;
					}
				}
			} else {
				@Nullable IReadContainer readEl = getNameContainer(chElement);
				Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(readEl);
				if (nameMap != null) {
					registerElementName(nameMap, chElement, chElement.getName());
					if (readEl instanceof ActiveObjectClass) {
						for (ActiveObjectClass aoc : ObjModelUtils.getRelatedClasses(new ActiveObjectClass[] { (ActiveObjectClass) readEl })) {
							scheduleNameValidation(aoc);
						}
						return;
					}
				}
			}
		} else if (propertyName.equals("Child removed")) {
			if ((oldValue instanceof Shadow) || !(oldValue instanceof AbstractModelElement)) {
				return;
			}
			AbstractModelElement chElement = (AbstractModelElement) oldValue;
			if (oldValue instanceof Model) {
				for(AbstractModelElement ame : ((Model) oldValue).getChildren()) {
					if (ame instanceof AbstractContainerElement || ame instanceof RunConfiguration) {
							usedElementNames.remove(ame);
					}
					if (ame instanceof ActiveObjectClass) {
						for(EmbeddedObject e : ((ActiveObjectClass) ame).getEmbeddedObjects()) {
							usedElementNames.remove(e);
						}
					}
				}
			return;
			}
			if (oldValue instanceof AbstractContainerElement || oldValue instanceof RunConfiguration) {
				usedElementNames.remove(oldValue);
				return;
			}
			if (ModelUtilities.isContainer(chElement)) {
				@Nullable IReadContainer readEl = getNameContainer(chElement);
				Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(readEl);
				if (nameMap != null) {
					removeElementNames(nameMap, (IContainer) chElement);
					if (readEl instanceof ActiveObjectClass) {
						for (ActiveObjectClass aoc : ObjModelUtils.getRelatedClasses(new ActiveObjectClass[] { (ActiveObjectClass) readEl })) {
							scheduleNameValidation(aoc);
						}
						return;
					}
				}
			} else {
				@Nullable IReadContainer readEl = getNameContainer(chElement);
				Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(readEl);
				if (nameMap != null) {
					removeElementName(nameMap, chElement, chElement.getName());
					if (readEl instanceof ActiveObjectClass) {
						for (ActiveObjectClass aoc : ObjModelUtils.getRelatedClasses(new ActiveObjectClass[] { (ActiveObjectClass) readEl })) {
							scheduleNameValidation(aoc);
						}
						return;
					}
				}
			}
		} else if (propertyName.equals("Name")) {
			if (target instanceof AbstractModelElement) {
				AbstractModelElement e = (AbstractModelElement) target;
				AbstractModelElement parent = (AbstractModelElement) e.getParent();
				boolean thisIsExternal = ModelUtilities.isContainer(parent) && !((IContainer) parent).getChildren().contains(e);
				// elements that are not listed among the children of their container are skipped

				if (!thisIsExternal) {
					// The old and new names come from the event values, so the element moves
					// between keys without rebuilding the map.
					Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(getNameContainer(e));
					if (nameMap != null) {
						removeElementName(nameMap, e, (String) oldValue);
						registerElementName(nameMap, e, (String) newValue);
					}
				}
			}
		} else if (propertyName.equals("Statistics Added")) {
			StatisticsItem item = (StatisticsItem) newValue;
			EmbeddedObject container = (EmbeddedObject) target;
			Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(container);
			// An embedded object without an entry gets a new map on its first statistics item.
			if (nameMap == null) {
				nameMap = new HashMap<String, List<AbstractModelElement>>();
				usedElementNames.put(container, nameMap);
		}
			registerElementName(nameMap, item, item.getName());
		} else if (propertyName.equals("Statistics Removed")) {
			StatisticsItem item = (StatisticsItem) oldValue;
			EmbeddedObject container = (EmbeddedObject) target;
			Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(container);
			if (nameMap != null) {
				removeElementName(nameMap, item, item.getName());
			}
			if (container.getStatistics().size() == 0) {
				// After the last statistics item is removed the key stays in the map with a null
				// value.
				usedElementNames.put(container, null);
				}
			} else if (propertyName.equals("INPUTS_REFERENCES") || propertyName.equals("OUTPUT_REFERENCES")) {
			// The run configuration's map is emptied and refilled from its current inputs and
			// outputs.
			Map<String, List<AbstractModelElement>> nameMap = usedElementNames.get(target);
			nameMap.clear();
			RunConfiguration container = (RunConfiguration) target;
			container.getInputsList().stream().forEach(item -> registerElementName(nameMap, item, item.getName()));
			container.getOutputsList().stream().forEach(item -> registerElementName(nameMap, item, item.getName()));
		}
	}

	/**
	 * Runs validateNameDuplication for a container in a UI job 1500 ms later, with at most one
	 * pending job per container: the container stays in validatingContainers until its job ends,
	 * even when the check throws. A burst of changes to one container thus leads to a single
	 * check.
	 */
	private void scheduleNameValidation(final AbstractContainerElement container) {
		if (!validatingContainers.contains(container)) {
			validatingContainers.add(container);
			UIJob scheduler = new UIJob(String.format(IndicatorsMessages.indicatorMessage37, container.getModel().getName())) { 
				@Override
				public IStatus runInUIThread(IProgressMonitor monitor) {
					try {
						validateNameDuplication(container);
						return Status.OK_STATUS;
					} finally {
						validatingContainers.remove(container);
					}
				}
			};
			scheduler.schedule(1500L);
		}
	}
	
	public Map<IReadContainer, Map<String, List<AbstractModelElement>>> getUsedElementNames() {
		// Returns the cache itself, so callers see and can change the live map.
		return usedElementNames;
	}
	
	public static void validateNetworkPorts(ActiveObjectClass aoc) {
		// Markup elements are fetched with true, and every network port among them is checked.
		for (AbstractMarkup markup : aoc.getMarkupElements(true)) {
			if (markup instanceof NetworkPort) {
				NetworkPort netPort = (NetworkPort) markup;
				validateNetworkPort(netPort);
		}
	}
	}

	/**
	 * A port without connections gets an error whose message includes the port's name; a connected
	 * port loses that error.
	 */
	public static void validateNetworkPort(NetworkPort netPort) {
		if (netPort.getConnections().isEmpty()) {
			Indicator indicator = new Indicator(netPort, null, IndicatorTypeEnum.ERROR,
					IndicatorReasonEnum.NETWORK_PORT_NOT_CONNECTED, String.format(IndicatorsMessages.indicatorMessage186, netPort.getName()));
			netPort.addIndicator(indicator);
		} else {
			IndicatorsUtils.removeIndicators(netPort, IndicatorReasonEnum.NETWORK_PORT_NOT_CONNECTED);
					}
	}
	
}
