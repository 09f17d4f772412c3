/*
 * Builds experiment model elements and the default dashboards shown while they run. Each create
 * method makes one experiment kind and sets its name, active object class and title. It then lays
 * out texts, lines, stripe rectangles, controls and charts down a running y coordinate, and stores
 * generated Java source in the experiment's code properties. The private add/create helpers build
 * shapes with fresh ids, and the code-fragment helpers (parseArgumentCode, castCode,
 * formatValueCode and others) turn a parameter's generated type into Java expressions placed
 * inside that source. The two populate methods instead rebuild an existing experiment's UI: they
 * queue deletion of every current child, creation of new elements and resets of code properties in
 * one compound command, which runs on the workspace command stack.
 */
package com.miremex.ui;

import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.CreateDefaultUICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.MultipleRunsExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.TestExperiment;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.RandomNumberGenerationType;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.ObjectiveEnum;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import org.eclipse.draw2d.geometry.PointList;
import com.miremex.objectmodel.elements.graphical.Font;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.Label;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.ShowTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PointStyleEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.controls.Button;
import com.miremex.objectmodel.elements.graphical.controls.CheckBox;
import com.miremex.objectmodel.elements.graphical.controls.ComboBox;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.controls.ControlWithText;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.controls.FileChooser;
import com.miremex.objectmodel.elements.graphical.controls.OrientationEnum;
import com.miremex.objectmodel.elements.graphical.controls.RadioButtons;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.shapes.AlignmentEnum;
import com.miremex.objectmodel.elements.graphical.shapes.Rectangle;
import com.miremex.objectmodel.elements.graphical.shapes.Text;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Line;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.PredefParamValue;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilitiesEx;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.util.CloneSupport;
import com.miremex.util.IdGenerator;
import com.miremex.util.ErrorHandlingUtils;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.StructuredSelection;
import org.javatuples.Pair;

/**
 * Holds only static members. The private constructor throws, so even a reflective call cannot
 * produce an instance.
 */
public final class ExperimentUiFactory {

	// Static utility class
	private ExperimentUiFactory() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Packed colour integers handed to setColor, setTextColor, setFillColor and setLineColor.
	 * valueColor marks the live '?' value texts, whose shown text comes from their text code.
	 */
	private static final Integer valueColor = -12042869;
	
	/**
	 * highlightColor has the same value as blueColor. highlightColor is the first colour of each
	 * histogram expression, while blueColor marks best replication and best objective values in
	 * the optimization layouts.
	 */
	private static final Integer	blueColor			= -16776961;
	private static final Integer	blackColor			= -16777216;
	private static final Integer	highlightColor		= -16776961;
	private static final Integer	redColor			= -65536;

	/**
	 * Used for every dashboard title and for best-column values and non-fixed parameter labels in
	 * the optimization layouts.
	 */
	private static final Integer bestColor = -12490271;

	private static final Integer lineColor = -12566464;
	
	/**
	 * Colour of the current-objective series, the historic series of dataset criteria and the
	 * vertical column dividers.
	 */
	private static final int seriesColor = -4144960;

	private static final int labelColor = -12171190;

	/**
	 * stripeColor fills the rectangles drawn behind every second row, so the rows of a table
	 * alternate.
	 */
	private static final int panelColor = -657931;
	private static final int stripeColor = -657931;

	private static final int borderColor = -9868951;
    private static final int whiteColor = -1;
	
	/**
	 * Font instances shared by every element of the same role: titleFont for the title line,
	 * boldFont for headings and best values, labelFont for row labels, smallFont for slider bounds
	 * and infeasible notes, and buttonFont for the Copy best button.
	 */
	private static final Font titleFont = new Font("SansSerif", '\030', '\0');
	private static final Font boldFont = new Font("SansSerif", '\f', '\001');
	private static final Font labelFont = new Font("SansSerif", '\f', '\0');
	private static final Font smallFont = new Font("SansSerif", '\n', '\0');
	private static final Font buttonFont = new Font("Dialog", '\013', '\0');
	
	/**
	 * Layout units shared by all layouts. The title sits at y 30 and topMargin (80) is the first
	 * row below it. rowSpacing is the step between plain rows, and labelOffset is the x of row
	 * labels in the optimization and simulation layouts.
	 */
	private static final int	rowHeight	= 30;
	private static final int	rowSpacing	= 30;
	private static final int	topMargin	= 80;
	private static final int	labelOffset	= 50;
	
	public static final int defaultSpacing = 100;
	
	/**
	 * Chooses how generated getItemFor_ code compares a value: with == for the eight Java
	 * primitive names, and with .equals for anything else, including boxed types. A null name
	 * throws NullPointerException.
	 */
	private static boolean isPrimitiveTypeName( String name ) {
		return ( name.equals("int") || name.equals("long") 
			|| name.equals("double") || name.equals("boolean") 
			|| name.equals("short") 	|| name.equals("float") 
			|| name.equals("char") 	|| name.equals("byte")
		 );
	}
	
	/**
	 * Builds the expression that a slider's action code assigns to its parameter variable. For
	 * example, ("int", "value") gives "(int) value", ("double", "value") gives "value" unchanged,
	 * and ("String", "value") gives "format (value )".
	 */
	private static String formatArgumentCode( String typeName, String argumentName ) {
		// Strings are formatted, doubles are passed as is, other types are cast
		if ( typeName.equals("String") || typeName.equals("java.util.String") )
			return "format (" + argumentName + " )";
		if ( typeName.equals("double") )
			return argumentName;
		return "(" + typeName + ") " + argumentName;
	}
	
	/**
	 * Returns Java source that converts the String named argumentName into the parameter's
	 * generated type. It is used by edit-box actions and by the fallback return of combo
	 * parseItemFor_ functions. Primitives use the wrapper parse methods, Date calls the generated
	 * parseDate, String passes through, and any other type falls back to TypeName.valueOf(
	 * argument ). For example, a long parameter with "value" gives "Long.parseLong( value )".
	 */
	private static String parseArgumentCode( Parameter parameter, String argumentName ) {
		if ( ModelUtilities.isArray( parameter ) ) {
			List<Dimension> dimensions = parameter.getDimensions();
			// An array parameter is rebuilt as new HyperArray( parseArray( value ), D ), where D
			// is its single dimension's name. Zero or several dimensions abort generation with a
			// RuntimeException.
			if ( dimensions.size() != 1 ) {
				throw new RuntimeException( "Internal error: Compare runs experiment supports HyperArray parameter with one dimension only" );
			}
			return "new HyperArray( parseArray( " + argumentName + " ), " + ((Dimension)dimensions.get(0)).getName() + " )";
		}
		
		String typeName = ModelUtilities.getGeneratedType( parameter );
		if ( typeName.equals("int") )
			return "Integer.parseInt( " + argumentName + " )";
		if ( typeName.equals("long") )
			return "Long.parseLong( " + argumentName + " )";
		if ( typeName.equals("double") )
			return "Double.parseDouble( " + argumentName + " )";
		if ( typeName.equals("boolean") )
			return "Boolean.parseBoolean( " + argumentName + " )";
		if ( typeName.equals("short") )
			return "Short.parseShort( " + argumentName + " )";
		if ( typeName.equals("float") )
			return "Float.parseFloat( " + argumentName + " )";
		// A char takes the first character of the text, and a zero-length text yields '\0' instead
		// of throwing from charAt.
		if ( typeName.equals("char") )
			return argumentName + ".length() > 0 ? " + argumentName + ".charAt( 0 ) : '\\0'";
		if ( typeName.equals("byte") )
			return "Byte.parseByte( " + argumentName + " )";
		if ( typeName.equals("Date") || typeName.equals("java.util.Date") )
			return "parseDate( " + argumentName + " )";
		if ( typeName.equals("String") || typeName.equals("java.util.String") )
			return argumentName;
		// Unknown types are expected to offer a static valueOf(String). For example, a type named
		// Level gives "Level.valueOf( value )".
		return typeName + ".valueOf( " + argumentName + " )";
	}
	
	/**
	 * Casts one element of an Object[] row stored in parametersOfRuns back to the parameter's
	 * type. Primitives are cast to their wrapper class, so the generated code unboxes them; Object
	 * is left uncast; any other type gets a plain cast. For example, ("double", "values[2]") gives
	 * "(Double) values[2]".
	 */
	private static String castCode( String typeName, String objectName ) {
		if ( typeName.equals("int") )
			return "(Integer) " + objectName;
		if ( typeName.equals("long") )
			return "(Long) " + objectName;
		if ( typeName.equals("double") )
			return "(Double) " + objectName;
		if ( typeName.equals("boolean") )
			return "(Boolean) " + objectName;
		if ( typeName.equals("short") )
			return "(Short) " + objectName;	
		if ( typeName.equals("float") )
			return "(Float) " + objectName;
		if ( typeName.equals("char") )
			return "(Character) " + objectName;
		if ( typeName.equals("byte") )
			return "(Byte) " + objectName;
		if ( typeName.equals("Object") || typeName.equals("java.lang.Object") )
			return objectName;
		return "(" + typeName + ") " + objectName;
	}

	/**
	 * Same as createDefaultSimulationExperiment, except that the model-time stop option is set to
	 * STOP_NEVER.
	 */
	public static SimulationExperiment createSimulationExperiment(
			Model model,
			ActiveObjectClass aoc,
			String name ) {
		SimulationExperiment exp = createDefaultSimulationExperiment( model, aoc, name );
		exp.getModelTimeProperties().setStopOption( StopOptionsEnum.STOP_NEVER );
		return exp;
	}

	/**
	 * Creates a bare optimization experiment with only its name, class and title. It has no
	 * dashboard elements and no generated code; populateOptimizationUi can add those later.
	 */
	public static OptimizationExperiment createOptimizationExperiment(
			Model model,
			ActiveObjectClass aoc,
			String name ) {
		OptimizationExperiment exp = ElementUtils.newElement( OptimizationExperiment.class );
		exp.setName( name );
		exp.setActiveObjectClass( aoc );
		exp.getPresentationProperties().setTitle( model.getName() + " : " + name );
		return exp;
	}

	public static ParamVariationExperiment createParamVariationExperiment(
			Model model, ActiveObjectClass aoc, String name ) {
		ParamVariationExperiment exp = ElementUtils.newElement( ParamVariationExperiment.class );
		exp.setName( name );
		exp.setActiveObjectClass( aoc );
		exp.getPresentationProperties().setTitle( model.getName() + " : " + name );
		MultipleRunsExperimentModelTimeProperties prop = exp.getModelTimeProperties();
		// Keeps the final date consistent with the model-time range: initial date plus (final time
		// − initial time) times the model time unit's long value, rounded to whole milliseconds.
		// For example, times 0 and 100 with a unit value of 1000 put the final date 100000 ms
		// after the initial date.
		prop.setFinalDate( new Date(
				prop.getInitialDate().getTime() 
					+ Math.round(
							( prop.getFinalTime() - prop.getInitialTime() ) 
							* model.getModelTimeUnit().getLongValue() ) ) );
		return exp;
	}

	/**
	 * Builds a compare-runs experiment. The left column has one editor control per parameter, each
	 * bound to a hidden variable that passes its value to the run through ParamNameValue entries.
	 * The right column has one chart per ChartSpec, which gains one entry per finished run.
	 * Generated helper functions and variables are placed at x −350. Throws if an editor type or
	 * chart kind is unsupported, or if an array parameter does not have exactly one dimension.
	 */
	public static CompareRunsExperiment createCompareRunsExperiment(
			Model model,
			ActiveObjectClass aoc,
			String name,
			Parameter[] parameters,
			ChartSpec[] charts ) {
		CompareRunsExperiment exp = ElementUtils.newElement( CompareRunsExperiment.class );

		// y is the top of the next row in the left column. paintStripe alternates so that every
		// second parameter row gets a stripe rectangle. lastY keeps the y where the chart column
		// starts.
		int y = topMargin;
		boolean paintStripe = false;
		final int RIGHT_COLUMN_X = 240;
		final int Y_LABEL_DISPLACEMENT = 50;
		final int LINE_WIDTH = RIGHT_COLUMN_X - 30;
		final int CHART_LEFT = 320;
		final int CHART_WIDTH = 560;
		int lastY = y;

		exp.setName( name );
		exp.setActiveObjectClass( aoc );
		String title = model.getName() + " : " + name;
		exp.getPresentationProperties().setTitle( title );

		addText( exp, title, 40, 30, titleFont, bestColor, null );

		// Add run number
		addText( exp, TimeUnitLabels.runCountLabel, Y_LABEL_DISPLACEMENT, y, labelFont, labelColor, null );
		// The static text is only "?"; the text code set next makes it show the engine's run
		// count.
		Text text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
		text.setTextCode( "format( getEngine().getRunCount() )" );

		y += rowSpacing;

		// Each of parseDate and parseArray is generated at most once per experiment: its flag
		// drops to false when the first Date or array parameter creates the function.
		boolean textParamDateParser = true;
		boolean textParamArrayParser = true;

		if ( parameters.length > 0 ) {
			addText( exp, TimeUnitLabels.parametersHeading, Y_LABEL_DISPLACEMENT, y, boldFont, lineColor, null );
			exp.addModelElement( createLine(
					ModelUtilities.makeUniqueName( "line", exp.getChildren() ), 
					Y_LABEL_DISPLACEMENT - 10, y + 20, RIGHT_COLUMN_X - 30, 0, lineColor, 2 ) );
			// When parameters exist, charts start at the heading's underline instead of at
			// topMargin. Here that is 80 + 30 + 20 = 130.
			lastY = y + 20;
			y += rowSpacing;
			final Pattern valuePattern = valuePattern();

			int boxTop = y;
			List<ParamNameValue> paramNameValues = new ArrayList<ParamNameValue>();
			for ( Parameter param : parameters ) {
				// Parameters implemented as methods have no stored value, so they are skipped
				// here, in loadParametersOfRun and in the parametersOfRuns.add line. This keeps
				// the Object[] positions aligned across all three.
				if ( ModelUtilities.isMethod( param ) ) {
					System.err.println( "ModelUtilities.createDefaultCompareRunsExperiment(): cannot process dynamic parameters!" );
					continue;
				}
				String paramName = param.getName();
				String paramTypeName = ModelUtilities.getGeneratedType( param );

				if ( ( "Date".equals( paramTypeName )
					|| "java.util.Date".equals( paramTypeName ) ) && textParamDateParser ) {
					textParamDateParser = false;
					// Replaces the experiment's import text with the two imports that the
					// parseDate body needs.
					exp.setImportText( "import java.text.DateFormat;\r\nimport java.text.ParseException;" );
					
					Function func = ElementUtils.newElement( Function.class, exp );
					func.setName( "parseDate" );
					func.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
					func.setReturnType( "Date" );
					
					List arguments = new ArrayList<>();
					arguments.add( new MethodArgument( "text", "String" ) );
					func.setArguments( arguments );
					
					// The generated parseDate uses the default date-time format. On a
					// ParseException it traces the text and returns null instead of failing the
					// action.
					func.setBody( "try {\r\n"
						+ "  return DateFormat.getDateTimeInstance().parse( text );\r\n"
						+ "} catch ( ParseException e ) {\r\n"
						+ "  traceln( \"An error occured when parsing date from \\\"\" + text + \"\\\".\" );\r\n"
						+ "  return null;\r\n"
						+ "}" );
					// Generated helpers stack at x −350: parseDate at y 10 and parseArray at y 30.
					func.setX( -350 );
					func.setY( 10 );
					func.setShowAtRuntime( false );
					func.setAccess( AccessTypeEnum.privateAccess );
					
					exp.addModelElement( func );
				}

				if ( ModelUtilities.isArray( param ) && textParamArrayParser ) {
					textParamArrayParser = false;
					
					Function func = ElementUtils.newElement( Function.class, exp );
					func.setName( "parseArray" );
					func.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
					func.setReturnType( "double[]" );
					
					List arguments = new ArrayList<>();
					arguments.add( new MethodArgument( "text", "String" ) );
					func.setArguments( arguments );
					
					// The generated parseArray drops the first and last characters, splits on
					// commas with any surrounding whitespace and parses each item as a double. For
					// example, "[1, 2.5,3]" gives {1.0, 2.5, 3.0}.
					func.setBody( 
						"if (!text.startsWith(\"[\") && !text.endsWith(\"]\")) {\r\n"
						+ "\terror(\"Invalid format of array\");\r\n"
						+ "}\r\n"
						+ "text = text.substring(1, text.length() - 1);\r\n"
						+ "String[] items = text.split(\"\\\\s*\\\\,\\\\s*\");\r\n"
						+ "double[] array = new double[items.length];\r\n"
						+ "for (int i = 0; i < items.length; i++) {\r\n"
						+ "\tarray[i] = Double.parseDouble(items[i]);\r\n"
						+ "}\r\n"
						+ "return array;"
						);

					func.setX( -350 );
					func.setY( 30 );
					func.setShowAtRuntime( false );
					func.setAccess( AccessTypeEnum.privateAccess );
					
					exp.addModelElement( func );
				}
				
				ParameterEditor d = param.getParamEditor();
				
				// The hidden variable named after the parameter holds the value being edited.
				// Controls read it for their default value, write it in their action code, and
				// paramNameValues passes it to the model.
				PlainVariable var = ElementUtils.newElement( PlainVariable.class, exp );
				var.setName( paramName );
				var.setX( -350 );
				var.setY( y + 5 );
				var.setType( paramTypeName );
				// A literal array default becomes a HyperArray over the first dimension, so a
				// default {1,2} on dimension D becomes new HyperArray( new double[] {1,2}, D ). A
				// null default leaves the initial value code null.
				if ( param.getDefaultValue() != null && ModelUtilities.isArrayedExpression( param, param.getDefaultValue() ) )
					var.setInitialValue( new CodeValue( "new HyperArray( new double[] " + param.getDefaultValue().getCode() + ", "
						+ ((Dimension) param.getDimensions().get( 0 )).getName() + " )" ) );
				else
					var.setInitialValue( new CodeValue( param.getDefaultValue() == null ? null : param.getDefaultValue().getCode() ) );
				var.setShowLabel( false );
				var.setShowAtRuntime( false );
				
				exp.addModelElement( var );
				
				// Binds the model parameter to the hidden variable by name. The collected list is
				// set on the experiment after the loop.
				ParamNameValue pnv = (ParamNameValue) OM8.newDO( ParamNameValue.class );
				pnv.setName( param.getName() );
				pnv.setValue( new CodeValue( paramName ) );
				paramNameValues.add( pnv );

				// The stripe starts 30 high at y − 10, and its height is stretched to the full row
				// once the control's height is known.
				Rectangle rectangle = null;
				if ( paintStripe ) {
					rectangle = addRectangle( exp, Y_LABEL_DISPLACEMENT - 10, y - 10, LINE_WIDTH, 30, stripeColor );
				}
				addText( exp, Parameter.getParameterEditorLabel( param ), Y_LABEL_DISPLACEMENT, y, labelFont, labelColor, null );
				
				// A checkbox row puts the control on the label line itself, so y does not move.
				// Other rows show the current value at the right, except for arrays and file
				// choosers, and move y down 20 for the control beneath.
				if ( d.getEditorControlType() != EditorControlEnum.CHECK_BOX ) {
					if ( !ModelUtilities.isArray( param ) && d.getEditorControlType() != EditorControlEnum.FILE_CHOOSER ) {
						text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
						text.setTextCode( formatValueCode( param, paramName ) );
					}
					y += 20;
				}

				// Current value
				Control comp = null;
				// This first switch creates the control and its default-value and action code. The
				// switch after it sets the control's bounds by the same editor type.
				switch ( d.getEditorControlType() ) {
					case HYPER_ARRAY_EDITOR :
					case TEXT_BOX :
					case CALENDAR : 
					{
						EditBox editBox = ElementUtils.newElement( EditBox.class, exp );
						comp = editBox;
						// The edit box shows format( p ) for Date, Arrays.toString( p.getData() )
						// for arrays and String.valueOf( p ) otherwise. Its action parses the
						// typed value back with parseArgumentCode.
						editBox.setDefaultValueCode(
								( "Date".equals( paramTypeName ) || "java.util.Date".equals( paramTypeName ) ? "format ( " : ( ModelUtilities.isArray( param ) ? "Arrays.toString( " : "String.valueOf( " ) )
								+ paramName 
								+ ( ModelUtilities.isArray( param ) ? ".getData()" : "" ) 
								+ " )" );
						editBox.setActionCode( paramName + " = " + parseArgumentCode( param, "value" ) + ";" );
						break;
					}
					case COMBO : 
					case RADIO_BUTTONS :
					case EDITABLE_COMBO :
					{
						// Combos and radio buttons need two generated functions. getItemFor_<name>
						// maps the current value to an item: an index for radio buttons, or the
						// item label for combos. parseItemFor_<name> maps a chosen item back to a
						// value of the parameter type.
						boolean isRadioButtons = d.getEditorControlType() == EditorControlEnum.RADIO_BUTTONS;
						
						Function functionGetItem = ElementUtils.newElement( Function.class, exp );
						functionGetItem.setName( "getItemFor_" + paramName );
						functionGetItem.setX( -350 );
						functionGetItem.setY( y - 15 );
						functionGetItem.setShowAtRuntime( false );

						functionGetItem.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
						functionGetItem.setReturnType( isRadioButtons ? "int" : "String" );

						List arguments = new ArrayList<>();
						arguments.add( new MethodArgument( paramName, paramTypeName ) );
						functionGetItem.setArguments( arguments );
						
						// For example, a String parameter mode with the predefined value "A"
						// generates if ( "A".equals( mode ) ), while an int parameter n with value
						// 1 generates if ( 1 == n ).
						String comparison = isPrimitiveTypeName( paramTypeName ) ?
								" == " + paramName :
								".equals( " + paramName + " )";
						
						StringBuilder sb = new StringBuilder();
						Collection<PredefParamValue> predefParamValues = d.getPredefParamValues();
						String[] items = new String[ predefParamValues.size() ];
						int i = 0;
						for ( PredefParamValue pv : predefParamValues ) {
							items[ i ] = pv.getName();
							sb.append( "if ( " );
							String val = pv.getValue().getCode().trim();
							// A predefined null is tested with == null, because null.equals would
							// not compile. Literals matched by valuePattern are emitted bare, and
							// any other expression is parenthesised so the comparison covers all
							// of it: a + b with int n gives if ( (a + b) == n ).
							if ( val.equals( "null" ) )
								sb.append( paramName ).append( " == null" );
							else {
								if ( valuePattern.matcher( val ).matches() )
									sb.append( val );
								else
									sb.append( '(' ).append( val ).append( ')' );
								sb.append( comparison );
							}
							sb.append( " ) { return " );
							// Radio buttons return the item's position i, which matches the order
							// of items; combos return the label text, escaped for a Java string
							// literal.
							if ( isRadioButtons ) sb.append( i );
							else {
								sb.append( '"' );
								sb.append( ModelUtilities.prepareUserTextForCodegen( pv.getName() ) );
								sb.append( '"' );
							}
							sb.append( "; }\r\n" );
							i++;
						}
						// When nothing matches, the radio version throws, because it has no index
						// to return. The combo version returns the formatted value, so an
						// unmatched value still gets a text.
						if ( isRadioButtons ) {
							sb.append( "throw new RuntimeException( \"Cannot find item for value \\\"\" + " );
							sb.append( paramName ).append( " + \"\\\".\" );" );
						} else {
							sb.append( "return " ).append( formatValueCode( param, paramName ) ).append( ";" );
						}
						functionGetItem.setBody( sb.toString() );
						functionGetItem.setAccess( AccessTypeEnum.privateAccess );
						exp.addModelElement( functionGetItem );
						
						Function functionParseItem = ElementUtils.newElement( Function.class, exp );
						functionParseItem.setName( "parseItemFor_" + paramName );
						functionParseItem.setX( -350 );
						functionParseItem.setY( y + 5 );
						functionParseItem.setShowAtRuntime( false );

						functionParseItem.setReturnModificator( ReturnModificatorEnum.RETURNS_VALUE );
						functionParseItem.setReturnType( paramTypeName );

						arguments = new ArrayList<>();
						arguments.add( new MethodArgument( "item", isRadioButtons ?
							"int" :
							"String" ) );
						functionParseItem.setArguments( arguments );

						sb.delete( 0, sb.length() );
						
						// The radio version switches on the item index and returns the predefined
						// value for that position; any other index throws.
						if ( d.getEditorControlType() == EditorControlEnum.RADIO_BUTTONS ) {
							sb.append( "switch( item ) {\r\n" );
							int itemNumber = 0;
							for ( PredefParamValue pv : predefParamValues ) {
								sb.append( "  case " )
									.append( itemNumber++ )
									.append( " : return " ).append( pv.getValue() ).append( ";\r\n" );
							}
							sb.append( "  default: throw new RuntimeException( \"Unknown item: \" + item );\r\n" );
							sb.append( "}" );
						} else {
							// The combo version matches the label text. An unmatched item, which
							// only typed text in an editable combo can produce, is parsed with
							// parseArgumentCode.
							for ( PredefParamValue pv : predefParamValues ) {
								sb.append( "if ( \"" ).append( ModelUtilities.prepareUserTextForCodegen( pv.getName() ) ).append( "\".equals( item ) ) { return " ).append( pv.getValue() ).append( "; }\r\n" );
							}
							if ( d.getEditorControlType() == EditorControlEnum.COMBO )
								sb.append( "// Normally should never happen in not-editable combo box:\r\n" );
							sb.append( "return " ).append( parseArgumentCode( param, "item" ) ).append( ";" );
						}
						
						functionParseItem.setBody( sb.toString() );
						functionParseItem.setAccess( AccessTypeEnum.privateAccess );
						exp.addModelElement( functionParseItem );

						if ( d.getEditorControlType() == EditorControlEnum.RADIO_BUTTONS ) {
							RadioButtons radioButtons = ElementUtils.newElement( RadioButtons.class, exp );
							comp = radioButtons;
							radioButtons.setOrientation( OrientationEnum.VERTICAL );
							radioButtons.setValues( items );

							radioButtons.setDefaultValueCode( "getItemFor_" + paramName + "( " + paramName + " )" );

							radioButtons.setActionCode( paramName + " = parseItemFor_" + paramName + "( value );" );
						} else {
							ComboBox comboBox = ElementUtils.newElement( ComboBox.class, exp );
							comp = comboBox;
							comboBox.setEditable( d.getEditorControlType() == EditorControlEnum.EDITABLE_COMBO );
							comboBox.setValues( items );

							comboBox.setDefaultValueCode( "getItemFor_" + paramName + "( " + paramName + " )" );

							comboBox.setActionCode( paramName + " = parseItemFor_" + paramName + "( value );" );
						}
						break;
					}
					case SLIDER :	{
						Slider slider = ElementUtils.newElement( Slider.class, exp );
						comp = slider;

						// The slider's bounds also appear as small texts 32 below the row, one at
						// each column edge.
						slider.setMinValue( d.getMinSliderValue() );
						slider.setMaxValue( d.getMaxSliderValue() );

						slider.setDefaultValueCode( paramName );

						slider.setActionCode( paramName + " = " + formatArgumentCode( paramTypeName, "value" ) + ";" );

						addText( exp, d.getMinSliderValue(), Y_LABEL_DISPLACEMENT, y + 32, smallFont, valueColor, null );
						addText( exp, d.getMaxSliderValue(), RIGHT_COLUMN_X, y + 32, smallFont, valueColor, AlignmentEnum.RIGHT );
						break;
					}
					case CHECK_BOX :	{
						CheckBox checkBox = ElementUtils.newElement( CheckBox.class, exp );
						comp = checkBox;

						checkBox.setLabelText( "" );

						checkBox.setDefaultValueCode( paramName );

						checkBox.setActionCode( paramName + " = value;" );
						break;
					}
					case FILE_CHOOSER :	{
						FileChooser fileChooser = ElementUtils.newElement( FileChooser.class, exp );
						comp = fileChooser;

						// No default-value code is set for file choosers. Instead, the initial
						// setup code gets one edit_<name>.setValue( <name>, false ) line per file
						// chooser, added to whatever setup code already exists.
						fileChooser.setActionCode( paramName + " = value;" );

						exp.setInitialSetupCode( 
							exp.getInitialSetupCode() + "edit_" + paramName + ".setValue( " + paramName + ", false );\r\n" );
						break;
					}
					default :
						throw new IllegalStateException( "Internal error: parameter with unsupported type: " + d.getEditorControlType() );
				}
				
				// Most controls are LINE_WIDTH − 20 = 190 wide and 20 high. Radio buttons get 24
				// per item, so three items make 72. The checkbox is a 20×20 box at x 210 on its
				// label line.
				switch ( d.getEditorControlType() ) {
					case TEXT_BOX :
					case COMBO :
					case EDITABLE_COMBO :
					case CALENDAR :
					case FILE_CHOOSER :
					case HYPER_ARRAY_EDITOR : {
						comp.setX( Y_LABEL_DISPLACEMENT );
						comp.setY( y );
						comp.setWidth( LINE_WIDTH - 20 );
						comp.setHeight( 20 );
						break;
					}
					case CHECK_BOX : {
						comp.setX( LINE_WIDTH );
						comp.setY( y - 4 );
						comp.setWidth( 20 );
						comp.setHeight( 20 );
						break;
					}
					case RADIO_BUTTONS : {
						comp.setX( Y_LABEL_DISPLACEMENT );
						comp.setY( y );
						comp.setWidth( LINE_WIDTH - 20 );
						comp.setHeight( d.getPredefParamValues().size() * 24 );
						break;
					}
					case SLIDER : {
						comp.setX( Y_LABEL_DISPLACEMENT );
						comp.setY( y );
						comp.setWidth( LINE_WIDTH - 20 );
						comp.setHeight( 30 );
						break;
					}
					default : {
						throw new IllegalStateException( "unsupported type: " + d.getEditorControlType() );
					}
				}
				
				if ( comp instanceof ControlWithText ) {
					ControlWithText cwt = (ControlWithText) comp;

					cwt.setFont( new Font( "SansSerif", '\f', '\0' ) );
					cwt.setTextColor( valueColor );
				}
				
				// The edit_<name> name must match the strings in loadParametersOfRun and in the
				// file chooser setup code, which refer to the control by it.
				comp.setName( "edit_" + paramName );
				comp.setEnableExpression( "getState() == IDLE" );
				
				exp.addModelElement( (AbstractModelElement) comp );
				
				// For example, a text box row starting at y0 moves 20 for the value line and then
				// 20 + 20 for the control, so the next row starts at y0 + 60. A slider row ends at
				// y0 + 80 and a checkbox row at y0 + 40.
				y += ( comp.getHeight() + 20 );

				if (d.getEditorControlType() == EditorControlEnum.SLIDER) {
					y += 10;
				}

				// rectangle was created in this same iteration under the same paintStripe value,
				// so its height becomes exactly this row's span, y − boxTop.
				if ( paintStripe ) {
					rectangle.setHeight( y - boxTop );
				}
				paintStripe = !paintStripe;
				boxTop = y;
			}

			exp.setParamNameValues( paramNameValues );
		}

		// The chart column starts at lastY: 130 when parameters exist, otherwise topMargin.
		int chartTop = lastY;
		
		StringBuilder sb = new StringBuilder();
		// Run history is built only when there are charts. parametersOfRuns keeps one Object[] of
		// parameter values per finished run, in the same order as the chart entries, so that
		// selecting an entry can restore the editors.
		if ( charts.length > 0 ) {
			CollectionVariable coll = ElementUtils.newElement( CollectionVariable.class, exp );
			coll.setName( "parametersOfRuns" );
			coll.setCollectionClass( "java.util.ArrayList" );
			coll.setElementClass( "Object[]" );
			coll.setX( -350 );
			coll.setY( chartTop - 30 );
			coll.setShowAtRuntime( false );
			
			exp.addModelElement( coll );

			Function func = ElementUtils.newElement( Function.class, exp );
			func.setName( "loadParametersOfRun" );
			func.setReturnModificator( ReturnModificatorEnum.VOID );

			List arguments = new ArrayList<>( 1 );
			arguments.add( new MethodArgument( "runNumber", "int" ) );
			func.setArguments( arguments );
			
			// A run number outside the recorded range is traced and ignored, so the selection
			// handler cannot index past the list.
			sb.append(
				"if ( runNumber < 0 || runNumber >= parametersOfRuns.size() ) {\r\n"
				+ "\ttraceln( \"ERROR! Couldn't load parameters for run # \" + runNumber );\r\n"
				+ "\treturn;\r\n"
				+ "}\r\n" );
			sb.append( "\r\n" );
			sb.append( "Object[] values = parametersOfRuns.get( runNumber );\r\n\r\n" );
			
			int index = 0;
			for ( Parameter param : parameters ) {
				if ( ModelUtilities.isMethod( param ) ) {
					continue;
				}
				
				String paramName = param.getName();
				String paramTypeName = ModelUtilities.getGeneratedType( param );
				
				// The generated lines look like edit_n.setText( String.valueOf( values[0] ), true
				// ); for a text box, or edit_c.setValue( getItemFor_c( (Integer) values[1] ), true
				// ); for an int combo.
				String paramValue = "values[" + index + "]";
				
				sb.append( "edit_" + paramName );
				sb.append( "." );
				switch ( param.getParamEditor().getEditorControlType() ) {
					case HYPER_ARRAY_EDITOR :
					case TEXT_BOX :
					case CALENDAR :
						sb.append( "setText( " );
						// Date and array values are cast back before formatting, because the row
						// stores them as Object.
						sb.append( ( "Date".equals( paramTypeName ) || "java.util.Date".equals( paramTypeName ) ? "format ( (Date) " : ( ModelUtilities.isArray( param ) ? "Arrays.toString( ((HyperArray) " : "String.valueOf( " ) ) );
						sb.append( paramValue );
						if ( ModelUtilities.isArray( param ) )
							sb.append(").getData()");
						sb.append( " ), true )" );
						break;
					case CHECK_BOX :
						sb.append( "setSelected( (Boolean) " ).append( paramValue );
						sb.append( ", true )" );
						break;
					case RADIO_BUTTONS :
					case COMBO :
					case EDITABLE_COMBO :
						sb.append( "setValue( getItemFor_" + paramName + "( " );
						sb.append( castCode( paramTypeName, paramValue ) );
						sb.append( " ), true )" );
						break;
					case SLIDER :
						sb.append( "setValue( " );
						sb.append( castCode( paramTypeName, paramValue ) );
						sb.append( ", true )" );
						break;
					case FILE_CHOOSER :
						sb.append( "setValue( (String) " ).append( paramValue );
						sb.append( ", true )" );
						break;
					default :
						throw new IllegalStateException( "unsupported type: " + param.getParamEditor().getEditorControlType() );
				}

				sb.append( ";\r\n" );
				index++;
			}
			
			func.setBody( sb.toString() );
			
			func.setX( -350 );
			func.setY( chartTop );
			func.setShowAtRuntime( false );
			
			exp.addModelElement( func );

			sb.delete( 0, sb.length() );
			
			
			// Adding parameters of current run
			sb.append( "parametersOfRuns.add( new Object[] { " );
			for ( int j = 0; j < parameters.length; j++ ) {
				Parameter param = parameters[ j ];
				if ( !ModelUtilities.isMethod( param ) ) {
					sb.append( param.getName() );
					if ( j + 1 < parameters.length )
						sb.append( ", " );
				}
			}
			sb.append( " } );\r\n" );
			
			sb.append( "int numberOfRuns = getEngine().getRunCount();\r\n" );
			sb.append( "Color color = spectrumColor( (numberOfRuns * 4) % " );
			sb.append( 21 );
			sb.append( ", " ).append( 21 ).append( " );\r\n" );
		}
		// Each chart is named chart<i>; the selection code of the other charts refers to it by
		// that name.
		for ( int i = 0; i < charts.length; i++ ) {
			ChartSpec chartSpec = charts[ i ];
			if ( chartSpec.getTitle() != null && chartSpec.getTitle().length() > 0 ) {
				addText( exp, chartSpec.getTitle(), CHART_LEFT + 30, chartTop - 20, boldFont, lineColor, AlignmentEnum.LEFT );
			}
			
			AbstractChart chart;
			switch ( chartSpec.getKind() ) {
				case DATASET :
					chart = (AbstractChart) ElementUtils.newElement( Plot.class, exp );
					chart.setName( "chart" + i );
					
					// Entries are removed from the end while the chart already holds as many
					// entries as there are recorded runs. After the add, entry k lines up with
					// parametersOfRuns index k, which loadParametersOfRun relies on.
					sb.append( "while ( " ).append( chart.getName() ).append( ".getCount() >= parametersOfRuns.size() ) {\r\n" );
						sb.append( '\t' ).append( chart.getName() ).append( ".remove( " ).append( chart.getName() ).append( ".getCount() - 1 );\r\n" );
					sb.append( "}\r\n" );
					
					sb.append( chart.getName() ).append( ".addDataSet( " );
					sb.append( chartSpec.getExpression() ).append( ", \"Run \" + numberOfRuns, color, true, Chart.INTERPOLATION_LINEAR, 1, Chart.POINT_NONE );\r\n" );
					break;
				case SCALAR :
					// A scalar spec becomes a bar chart with one DataItem per run, labelled with
					// the run number and coloured like the run.
					chart = (AbstractChart) ElementUtils.newElement( BarChart.class, exp );
					chart.setName( "chart" + i );
					
					String itemName = chart.getName() + "_item";
					
					sb.append( "while ( " ).append( chart.getName() ).append( ".getCount() >= parametersOfRuns.size() ) {\r\n" );
						sb.append( '\t' ).append( chart.getName() ).append( ".remove( " ).append( chart.getName() ).append( ".getCount() - 1 );\r\n" );
					sb.append( "}\r\n" );
					
					sb.append( "DataItem " ).append( itemName ).append( " = new DataItem();\r\n" );
					sb.append( itemName ).append( ".setValue( " );
					sb.append( chartSpec.getExpression() ).append( " );\r\n" );
					
					sb.append( chart.getName() ).append( ".addDataItem( " );
					sb.append( itemName ).append( ", \"Run \" + numberOfRuns, color );\r\n" );
					break;
				default :
					throw new IllegalStateException( "unsupported type: " + chartSpec.getKind() );
			}
			
			// Charts are 560 wide and 290 tall at x 320, drawn 20 above chartTop, and each next
			// chart starts 310 lower.
			chart.setX( CHART_LEFT );
			chart.setY( chartTop - 20 );
			chart.setWidth( CHART_WIDTH );
			chart.setHeight( 290 );
			chart.setBorderColor( null );
			chart.getChartArea().setXOffset( 30 );
			chart.getChartArea().setYOffset( 20 );
			chart.getChartArea().setWidth( 500 );
			chart.getChartArea().setHeight( 210 );
			chart.getLegend().setPlace( PlaceEnum.SOUTH );
			chart.getLegend().setSize( 40 );
			chart.getChartArea().setBackgroundColor( whiteColor );
			chart.getChartArea().setBorderColor( borderColor );
			chart.setAutoUpdate( false );

			// Only a user-made change (programmatically false) acts. A single selected entry loads
			// that run's parameters, and the selection is copied to every other chart.
			StringBuilder sb2 = new StringBuilder( "if ( !programmatically ) {\r\n\tif ( selectedIndices.length == 1 ) {\r\n\t\tloadParametersOfRun( selectedIndices[0] );\r\n\t}\r\n" );
			for ( int j = 0; j < charts.length; j++ ) {
				if ( j == i ) continue;
				sb2.append( "\tchart" + j + ".setSelectedItemIndices( selectedIndices );\r\n" );
			}
			sb2.append( "}\r\n" );
			chart.setOnSelectionChangeCode( sb2.toString() );

			exp.addModelElement( chart );
			
			chartTop += ( chart.getHeight() + 20 );
		}
		// When there are no charts, this sets an empty after-run code.
		exp.setAfterSimulationRunCode( sb.toString() );
		
		return exp;
	}
	
	// Matches Java literals: true, false, null, characters, strings and numbers
	private static Pattern valuePattern() {
		// Used when building getItemFor_: a predefined value that matches is emitted without
		// parentheses. It accepts surrounding whitespace, the literals true, false and null,
		// character and string literals, and decimal, exponent or hexadecimal floating numbers
		// with an optional sign and f, F, d or D suffix.
		final Pattern valuePattern = Pattern.compile( "\\s*(?:(?:\\Qtrue\\E)|(?:\\Qfalse\\E)|(?:\\Qnull\\E)|(?:\\'(?:\\\\)?[^']\\')|(?:\\\"(?:\\\\\\.|[^\"\\\\])*\\\")|(?:[+-]?(((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))))\\s*" );
		return valuePattern;
	}

	/**
	 * Builds an optimization experiment that minimizes a weighted sum of distances between each
	 * term's two expressions. The dashboard has current and best columns, a progress plot and a
	 * Criteria section with one entry per term. Generated code is split over three properties:
	 * before each experiment (resets), after each simulation run (stores observed values) and
	 * after each iteration (tracks best and best infeasible objectives).
	 */
	public static OptimizationExperiment createOptimizationExperimentWithTerms(
			Model model,
			ActiveObjectClass aoc,
			String name,
			Map<Parameter, OptimizationExperimentParamValue> parameters,
			List<ObjectiveTerm> terms ) {
		OptimizationExperiment exp = ElementUtils.newElement( OptimizationExperiment.class );

		exp.setName( name );
		exp.setActiveObjectClass( aoc );
		String title = model.getName() + " : " + name;
		exp.getPresentationProperties().setTitle( title );
		
		for ( Map.Entry<Parameter, OptimizationExperimentParamValue> e : parameters.entrySet() ) {
			// Copies each parameter's setting into the experiment's store. The parameter rows
			// below read it back.
			exp.getParameterValuesStore().setParameterValue( e.getKey(), e.getValue() );
		}

		exp.setObjective( ObjectiveEnum.MINIMIZE );

		StringBuilder sb = new StringBuilder();
		// Each term becomes one summand joined by " +", and a weight of 1.0 is left out. For
		// example, a dataset term (sim, ref) gives difference( sim, ref ), and a scalar term with
		// weight 2.0 gives 2.0 * abs( (g) - (f) ).
		for (Iterator<ObjectiveTerm> iterator = terms.iterator(); iterator.hasNext();) {
			ObjectiveTerm term = iterator.next();
			
			if (term.getDefaultValue() != 1.0) {
				sb.append(term.getDefaultValue() + " * ");
			}

			switch ( term.getType() ) {
				case DATASET :
					sb.append( "difference( " ).append( term.getGroup() ).append( ", " );
					sb.append( term.getFormat() ).append( " )" );
					break;
				case SCALAR :
					sb.append( "abs( (" ).append( term.getGroup() ).append( ") - (" );
					sb.append( term.getFormat() ).append( ") )" );
					break;
				default :
					throw new IllegalStateException( "Unsupported type: " + term.getType() );
			}
			
			if (iterator.hasNext()) {
				sb.append(" +\r\n");
			}
		}
		exp.setObjectiveFunctionCode( sb.toString() );
		
		// LINE_WIDTH 310 spans both the current and best value columns.
		int y = topMargin;
		boolean paintStripe = false;
		final int RIGHT_COLUMN_X = 240;
		final int BEST_COLUMN_X = 330;
		final int LINE_WIDTH = 310;
		
		// excludeParams collects the parameters whose isExcludeFromBuild() is false; each one gets
		// a row in the parameters table.
		Collection<Parameter> params = ModelUtilities.getParameters( exp.getActiveObjectClass(), false );
		Collection<Parameter> excludeParams = new ArrayList<Parameter>( params.size() );
		for ( Parameter p : params ) {
			if ( !p.isExcludeFromBuild() ) excludeParams.add( p );
		}

		addText( exp, title, 40, 30, titleFont, bestColor, null );
		
		addText( exp, TimeUnitLabels.currentLabel, RIGHT_COLUMN_X, y, boldFont, lineColor, AlignmentEnum.RIGHT );
		addText( exp, TimeUnitLabels.bestLabel, BEST_COLUMN_X, y, boldFont, lineColor, AlignmentEnum.RIGHT )
				.setAlignment( AlignmentEnum.RIGHT );
		addLine( exp, 40, y + 20, LINE_WIDTH, 0, lineColor, 2 );

		y += rowSpacing;

		// Flipping here leaves the iterations row unstriped and makes the next row the first
		// striped one: the replication row if enabled, otherwise the objective row.
		paintStripe = !paintStripe;
		
		addText( exp, TimeUnitLabels.completedIterationsLabel, labelOffset, y, labelFont, labelColor, null );
		Text text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
		text.setTextCode( "format( getNumberOfCompletedIterations() )" );
		text.setVisibleCode( "getCurrentIteration() > 0" );
		// The note sits 9 below the value and is visible only while the matching solution is
		// infeasible.
		text = addText( exp, TimeUnitLabels.infeasibleNote, RIGHT_COLUMN_X, y + 9, smallFont, redColor, AlignmentEnum.RIGHT );
		text.setVisibleCode( "getCurrentIteration() > 0 && !isCurrentSolutionFeasible()" );
		
		text = addText( exp, "?", BEST_COLUMN_X, y, boldFont, bestColor, AlignmentEnum.RIGHT );
		text.setTextCode( "format(getBestIteration())" );
		text.setVisibleCode( "getBestIteration() > 0" );
		text = addText( exp, TimeUnitLabels.infeasibleNote, BEST_COLUMN_X, y + 9, smallFont, redColor, AlignmentEnum.RIGHT );
		text.setVisibleCode( "getBestIteration() > 0 && !isBestSolutionFeasible()" );
		
		y += rowSpacing;

		if ( exp.getReplicationProperties().isUseReplication() ) {
			if ( paintStripe ) {
				addRectangle( exp, 40, y - 10, LINE_WIDTH, 30, stripeColor );
			}
			paintStripe = !paintStripe;
			
			addText( exp, TimeUnitLabels.replicationLabel, labelOffset, y, labelFont, labelColor, null );

			text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
			text.setTextCode( "format(getCurrentReplication())" );
			text.setVisibleCode( "getCurrentIteration() > 0" );
			text = addText( exp, "?", BEST_COLUMN_X, y, labelFont, blueColor, AlignmentEnum.RIGHT );
			text.setTextCode( "format(getBestReplicationsNumber())" );
			text.setVisibleCode( "getBestIteration() > 0" );
			
			y += rowSpacing;
		}
		
		if ( paintStripe ) {
			addRectangle( exp, 40, y - 10, LINE_WIDTH, 30, stripeColor );
		}
		paintStripe = !paintStripe;
		
		addText( exp, TimeUnitLabels.objectiveLabel, labelOffset, y, labelFont, labelColor, null );

		text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
		text.setVisibleCode( "getCurrentIteration() > 0" );
		text.setTextCode( "format(getCurrentObjectiveValue())" );
		
		text = addText( exp, "?", BEST_COLUMN_X, y, boldFont, blueColor, AlignmentEnum.RIGHT );
		text.setVisibleCode( "getBestIteration() > 0" );
		text.setTextCode( "format(getBestObjectiveValue())" );

		// This draws a vertical stroke at x 115 from y to y + 15. The polyline adds a chevron at
		// its top when maximizing (placed at y + 5, apex at y) or at its bottom otherwise (placed
		// at y + 10, apex at y + 15), so together they form an arrow.
		addLine( exp, 115, y, 0, 15, lineColor, 2 );
		
		final boolean isMaximize = exp.getObjective() == ObjectiveEnum.MAXIMIZE;
		
		Polyline polyline = createPolyline( ModelUtilities.makeUniqueName( "polyline", exp.getChildren() ),
			110,
			isMaximize ? y + 5 : y + 10,
			isMaximize );
		exp.addModelElement( polyline );

		y += rowSpacing + 10;

		// The Copy best button is created here but added only after the loop, once its action code
		// holds one line per parameter row.
		if ( !parameters.isEmpty() ) {
			addText( exp, TimeUnitLabels.parametersHeading, labelOffset, y, boldFont, lineColor, null );
			addLine( exp, 40, y + 20, LINE_WIDTH, 0, lineColor, 2 );

			Button button = createButton( ModelUtilities.makeUniqueName( "button", exp.getChildren() ), BEST_COLUMN_X - 75, y - 5 );
			button.setEnableExpression( "getCurrentIteration() > 0" );

			y += rowSpacing;

			boolean drawStripe = false;
			StringBuilder sbCopy = new StringBuilder( "String s = \"\";\r\n" );
			for ( Parameter param : excludeParams ) {
				if ( drawStripe ) {
					addRectangle( exp, 40, y - 10, LINE_WIDTH, 30, stripeColor );
				}
				drawStripe = !drawStripe;
				
				OptimizationExperimentParamValue paramValue = (OptimizationExperimentParamValue) exp.getParameterValuesStore().getParameterValue( param );
				// Fixed parameters show their own variable in plain fonts; parameters that are
				// varied show the optimizer's value in bold and in the best colour.
				boolean isFixed = paramValue.getType() == OptimizationParamTypeEnum.FIXED;
				
				addText( exp, Parameter.getParameterEditorLabel( param ),
						labelOffset, y, ( isFixed ? labelFont : boldFont ), ( isFixed ? labelColor : bestColor ), null );
				
				text = addText( exp, "?", RIGHT_COLUMN_X, y, ( isFixed ? labelFont : boldFont ), valueColor, AlignmentEnum.RIGHT );
				text.setTextCode( currentParamValueCode( param, isFixed ) );
				text.setVisibleCode( "getCurrentIteration() > 0" );
				
				text = addText( exp, "?", BEST_COLUMN_X, y, ( isFixed ? labelFont : boldFont ), ( isFixed ? valueColor : bestColor ), AlignmentEnum.RIGHT );
				String valueCode = paramValueCode( param, isFixed );
				text.setTextCode( valueCode );
				text.setVisibleCode( "getBestIteration() > 0" );

				// For example, a label Rate adds s += "Rate\t" + format( getBestParamValue(
				// _oqvar_rate ) ) + "\n"; so the clipboard receives tab-separated rows.
				sbCopy.append( "s += \"" )
					.append( ModelUtilities.prepareUserTextForCodegen( Parameter.getParameterEditorLabel( param ) ) )
					.append( "\\t\" + " ).append( valueCode ).append( " + \"\\n\";\r\n" );
				
				y += rowSpacing;
			}

			sbCopy.append( "\r\n" ).append( "copyToClipboard( s );" );
			// Paint vertical divider
			addLine( exp, BEST_COLUMN_X - ( BEST_COLUMN_X - RIGHT_COLUMN_X ) + 10, topMargin - 10, 0, y - topMargin, seriesColor, 1 );
			
			// The divider drawn above sits at x RIGHT_COLUMN_X + 10 = 250 and runs from y 70 to
			// the last row; one more rowSpacing then closes the section.
			y += rowSpacing;
			button.setActionCode( sbCopy.toString() );
			exp.addModelElement( button );
		}
		
		// y2 is the running top of the right-hand column, which holds the progress plot and the
		// criteria.
		int y2 = topMargin;
		int h = 300;
		
		// Calibration progress
		addText( exp, "Calibration progress", BEST_COLUMN_X + 120, y2 - 20, boldFont, lineColor, AlignmentEnum.LEFT );
		
		// Each progress data set keeps as many samples as the iteration limit when one is set,
		// otherwise 500.
		Long n = new Long( exp.getModelTimeProperties().isStopAfterIterationCount() ?
				exp.getModelTimeProperties().getIterationCount() :
				500 );
		// Only the current-objective data set updates itself. The two best data sets are updated
		// by the after-iteration code below.
		DataSet ds1 = createDataSet( "datasetCurrentObjective", -350, y2 + 20, "getCurrentObjectiveValue()",
				n.longValue(), true );
		exp.addModelElement( ds1 );
		
		DataSet ds2 = createDataSet( "datasetBestInfeasibleObjective", -350, y2 + 70, "bestInfeasibleObjective",
				n.longValue(), false );
		exp.addModelElement( ds2 );

		PlainVariable var = ElementUtils.newElement( PlainVariable.class, exp );
		var.setName( "bestInfeasibleObjective" );
		var.setX( -350 );
		var.setY( y2 + 90 );
		var.setType( "double" );
		
		// The sentinel is positive infinity when minimizing and negative infinity when maximizing.
		// Any real objective replaces it through min or max.
		String initialObjectiveValue = initialObjectiveValueCode( exp );
		
		var.setInitialValue( new CodeValue( initialObjectiveValue ) );
		var.setShowAtRuntime( false );
		
		exp.addModelElement( var );

		DataSet ds3 = createDataSet( "datasetBestFeasibleObjective", -350, y2 + 120, "getBestObjectiveValue()",
				n.longValue(), false );
		exp.addModelElement( ds3 );
		
		addText( exp, TimeUnitLabels.objectiveLabel, BEST_COLUMN_X + 120, y2, boldFont, lineColor, AlignmentEnum.LEFT );
		
		// 	Dataset plot
		Plot plot = createPlot( 370, y2, exp, h, 500, 400, h - 100 );
		
		plot.addDatasetExpression( createPlotExpression(
				ds1.getName(), TimeUnitLabels.currentLabel, seriesColor, PointStyleEnum.CIRCLE, 0 ) );
		plot.addDatasetExpression( createPlotExpression(
				ds2.getName(), TimeUnitLabels.bestInfeasibleLabel, -4194304, PointStyleEnum.NONE, 2 ) );
		plot.addDatasetExpression( createPlotExpression(
				ds3.getName(), TimeUnitLabels.bestFeasibleLabel, -16777088, PointStyleEnum.NONE, 2 ) );
		
		exp.addModelElement( plot );

		// For example, 80 + 300 + 30 − 10 = 400 is where the Criteria section starts.
		y2 = (int) ( y2 + plot.getHeight() + rowSpacing - 10);
		
		StringBuilder sbReset = new StringBuilder( "datasetCurrentObjective.reset();\r\n" );
		sbReset.append( "datasetBestInfeasibleObjective.reset();\r\n" );
		sbReset.append( "datasetBestFeasibleObjective.reset();\r\n" );
		
		// The best-feasible data set grows only while the best solution is feasible. Infeasible
		// iterations tighten bestInfeasibleObjective, and its data set is updated only after it
		// leaves the infinite sentinel.
		StringBuilder sb2 = new StringBuilder( "if (isBestSolutionFeasible()) {\r\n\tdatasetBestFeasibleObjective.update();\r\n}\r\n" );
		sb2.append( "if (!isCurrentSolutionFeasible()) {\r\n\tbestInfeasibleObjective = " );
		switch ( exp.getObjective() ) {
			case MINIMIZE :
				sb2.append( "min" );
				break;
			case MAXIMIZE :
				sb2.append( "max" );
				break;
			default :
				throw new IllegalStateException();
		}
		sb2.append( "( bestInfeasibleObjective, getCurrentObjectiveValue() );\r\n" );
		sb2.append( "}\r\n" );
		sb2.append( "if (bestInfeasibleObjective != " ).append( initialObjectiveValue ).append( ") {\r\n" );
		sb2.append( "\tdatasetBestInfeasibleObjective.update();\r\n" );
		sb2.append( "}\r\n" );
		
		if (!terms.isEmpty()) {
			addText( exp, "Criteria", BEST_COLUMN_X + 120, y2 - 20, boldFont, lineColor, AlignmentEnum.LEFT );
			addLine( exp, BEST_COLUMN_X + 120, y2 - 30, 400, 0, seriesColor, 1 );
			
			StringBuilder sbInit = new StringBuilder();
			StringBuilder sbDataToStore = new StringBuilder();
			StringBuilder sbBest = new StringBuilder();
			
			int ind = 0;
			for (ObjectiveTerm objectiveTerm : terms) {
				// The pre-increment numbers observables from 1 in term order: observable_1,
				// observable_2, and so on.
				String observableName = "observable_" + ++ind;

				addText( exp, objectiveTerm.getName(), BEST_COLUMN_X + 120, y2, boldFont, lineColor, AlignmentEnum.LEFT );
				// This is integer division: 300 / 30 = 10, so a term's content starts 10 below its
				// title.
				y2 += h / rowSpacing;

				switch ( objectiveTerm.getType() ) {
					// A dataset term keeps three data sets. observable_N is filled from the term's
					// format expression (Historic), dsCurrentFor_ from its group expression
					// (Current), and dsBestFeasibleFor_ copies the current one when a feasible
					// best is found. All three are reset before each experiment.
					case DATASET :
						sbDataToStore.append( observableName ).append( ".fillFrom( " ).append( objectiveTerm.getFormat() ).append( " );\r\n" );
						
						exp.addModelElement( createDataSet( observableName, -350, y2 + 10, null,
								1, false ) );

						ds2 = createDataSet( "dsCurrentFor_" + observableName, -350, y2 + 30, null,
								1, false );
						sbReset.append( ds2.getName() ).append( ".reset();\r\n" );
						sbReset.append( observableName ).append( ".reset();\r\n" );
						sbDataToStore.append( ds2.getName() ).append( ".fillFrom( " );
						sbDataToStore.append( objectiveTerm.getGroup() ).append( " );\r\n" );
						exp.addModelElement( ds2 );

						ds3 = createDataSet( "dsBestFeasibleFor_" + observableName, -350, y2 + 50, null,
								1, false );
						sbReset.append( ds3.getName() ).append( ".reset();\r\n" );
						sbBest.append( "\t" ).append( ds3.getName() ).append( ".fillFrom( " );
						sbBest.append( "dsCurrentFor_" ).append( observableName ).append( " );\r\n" );
						exp.addModelElement( ds3 );

						plot = createPlot( 370, y2, exp, h, 500, 400, h - 100 );

						plot.addDatasetExpression( createPlotExpression(
								observableName, "Historic", seriesColor, PointStyleEnum.NONE, 1 ) );
						plot.addDatasetExpression( createPlotExpression(
								"dsCurrentFor_" + observableName, TimeUnitLabels.currentLabel, -4194304, PointStyleEnum.NONE, 2 ) );
						plot.addDatasetExpression( createPlotExpression(
								"dsBestFeasibleFor_" + observableName, TimeUnitLabels.bestFeasibleLabel, -16777088, PointStyleEnum.NONE, 2 ) );

						exp.addModelElement( plot );

						// The next term starts below the 300-high plot plus 30.
						y2 = (int) ( y2 + plot.getHeight() + rowSpacing );

						break;
					case SCALAR :
						
						// Scalar columns are right-aligned at 590, 710 and 830: historic, current
						// and best feasible.
						int columnX = BEST_COLUMN_X + 140;
						addText( exp, "Historic", columnX + 120, y2, labelFont, lineColor, AlignmentEnum.RIGHT );
						addText( exp, "Current", columnX + 240, y2, labelFont, lineColor, AlignmentEnum.RIGHT );
						addText( exp, "Bast Feasible", columnX + 360, y2, labelFont, lineColor, AlignmentEnum.RIGHT );
						y2 += 20;

						// A scalar term keeps three doubles that start as NaN. The first takes the
						// format expression and the second the group expression after each run.
						// The third copies the second when the current solution is the feasible
						// best.
						var = ElementUtils.newElement( PlainVariable.class, exp );
						var.setName( observableName );
						var.setX( -350 );
						var.setY( y2 - 16 );
						var.setType( "double" );
						var.setInitialValue( new CodeValue( "Double.NaN" ) );
						var.setShowAtRuntime( false );
						sbDataToStore.append( var.getName() ).append( " = " );
						sbDataToStore.append( objectiveTerm.getFormat() ).append( ";\r\n" );
						exp.addModelElement( var );
						text = addText( exp, "?", columnX + 120, y2, boldFont, labelColor, AlignmentEnum.RIGHT );
						text.setTextCode( "format( " + observableName + " )" );

						var = ElementUtils.newElement( PlainVariable.class, exp );
						var.setX( -350 );
						var.setY( y2 );
						var.setType( "double" );
						var.setInitialValue( new CodeValue( "Double.NaN" ) );
						var.setShowAtRuntime( false );
						sbDataToStore.append( var.getName() ).append( " = " );
						sbDataToStore.append( objectiveTerm.getGroup() ).append( ";\r\n" );
						String currentName = var.getName();
						exp.addModelElement( var );
						text = addText( exp, "?", columnX + 240, y2, labelFont, valueColor, AlignmentEnum.RIGHT );
						text.setTextCode( "format( " + currentName + " )" );

						var = ElementUtils.newElement( PlainVariable.class, exp );
						var.setX( -350 );
						var.setY( y2 + 16 );
						var.setType( "double" );
						var.setInitialValue( new CodeValue( "Double.NaN" ) );
						var.setShowAtRuntime( false );
						sbBest.append( "\t" ).append( var.getName() ).append( " = " );
						sbBest.append( currentName ).append( ";\r\n" );
						exp.addModelElement( var );
						text = addText( exp, "?", columnX + 360, y2, labelFont, bestColor, AlignmentEnum.RIGHT );
						text.setTextCode( "format( " + var.getName() + " )" );
						
						// Frame around the values row
						Rectangle rect = addRectangle( exp, columnX - 20, y2 - 3, 400, 20, 0 );
						rect.setLineColor( valueColor );

						// A scalar term takes 20 for its header row plus 40 after its values.
						y2 += 40;
						
						break;
					default :
						throw new IllegalStateException( "Unsupported type: " + objectiveTerm.getType() );
				}
			}
			
			if ( sbInit.length() > 0 )
				exp.setInitialSetupCode( sbInit.toString() );
			
			// The copy into best-feasible holders is guarded so that it runs only in iterations
			// that produced a new feasible best.
			if ( sbBest.length() > 0 )
				sb2.append( "if( isBestSolutionFeasible() && isCurrentSolutionBest() ) {\r\n" ).append( sbBest ).append( "}\r\n" );

			if ( sbDataToStore.length() > 0 )
				exp.setAfterSimulationRunCode( sbDataToStore.toString() );
				
		}

		// These two are set last, because the term loop appends dataset resets to sbReset and
		// best-copy code to sb2.
		exp.setBeforeEachExperimentRunCode( sbReset.toString() );
		exp.setAfterIterationCode( sb2.toString() );
		
		return exp;
	}

	/**
	 * A fixed parameter shows its own variable. A varied one shows the optimizer's best value
	 * through its _oqvar_ handle: for rate, format( getBestParamValue( _oqvar_rate ) ) for a
	 * double.
	 */
	private static String paramValueCode( Parameter param, boolean isFixed ) {
		return isFixed ? formatValueCode( param, param.getName() ) :
				formatValueCode( param, "getBestParamValue( _oqvar_" + param.getName() + " )" );
	}

	/**
	 * Same as paramValueCode, but for the current iteration's value, read through
	 * getCurrentParamValue.
	 */
	private static String currentParamValueCode( Parameter param, boolean isFixed ) {
		return isFixed ? formatValueCode( param, param.getName() ) :
				formatValueCode( param, "getCurrentParamValue( _oqvar_" + param.getName() + " )" );
	}

	/**
	 * Makes a plot series that refers to a data set by name rather than evaluating a value
	 * expression; lineWidth 0 is used with circle points for the current-objective series.
	 */
	private static PlotExpression createPlotExpression( String dsName, String name, Integer lineColor, PointStyleEnum pointStyle, int lineWidth ) {
		PlotExpression expr = (PlotExpression) assignNewId( new PlotExpression() );
		expr.setUseValueExpression( false );
		expr.setExpression( dsName );
		expr.setTitle( name );
		expr.setColor( lineColor );
		expr.setPointStyle( pointStyle );
		expr.setLineWidth( lineWidth );
		
		return expr;
	}

	/**
	 * length is the chart's width. The chart area is offset 80 right and 20 down, with its size
	 * given separately.
	 */
	private static Plot createPlot( int x, int y, IContainer c, int height, int length, int chartAreaWidth, int chartAreaHeight ) {
		Plot res = ElementUtils.newElement( Plot.class, c );
		
		res.setLabel( new Label( res ) );
		
		res.setX( x );
		res.setY( y );
		res.setHeight( height );
		res.setWidth( length );
		res.setBorderColor( null );
		res.setAutoUpdate( false );
		res.setDrawLine( true );
		res.setInterpolation( InterpolationEnum.LINEAR );
		res.getChartArea().setXOffset( 80 );
		res.getChartArea().setYOffset( 20 );
		res.getChartArea().setWidth( chartAreaWidth );
		res.getChartArea().setHeight( chartAreaHeight );
		res.getChartArea().setBackgroundColor( whiteColor );
		res.getChartArea().setBorderColor( borderColor );
		res.getLegend().setPlace( PlaceEnum.SOUTH );
		res.getLegend().setSize( 40 );
		
		return res;
	}

	/**
	 * A null font or alignment leaves the Text's own default in place.
	 */
	private static Text createText( String name, String text, double x, double y, Font font, int rgb, AlignmentEnum alignment ) {
		Text t = (Text) assignNewId( new Text( name ) );
		t.setLabel( new Label( t ) );
		t.setColor( rgb );
		t.setText( text );
		t.setX( x );
		t.setY( y );
		if ( font != null )
			t.setFont( font );
		if ( alignment != null )
			t.setAlignment( alignment );
		
		return t;
	}

	/**
	 * Gives the element a fresh id from IdGenerator and returns it, so it can be used inline with
	 * a cast.
	 */
	@Deprecated
	private static <T extends AbstractModelElement> T assignNewId( T t ) {
		t.setId( IdGenerator.getId() );
		return t;
	}

	/**
	 * The name comes from ModelUtilities.makeUniqueName over c's current children, and the element
	 * is added at once, so the next addText call sees it.
	 */
	private static Text addText( IContainer c, String text, double x, double y, Font font, int color,
			AlignmentEnum alignment ) {
		Text t = createText( ModelUtilities.makeUniqueName( "text", c.getChildren() ), text, x, y, font, color, alignment );
		c.addModelElement( t );
		return t;
	}

	private static Rectangle addRectangle( IContainer c, double x, double y, double width, double height, int rgb ) {
		Rectangle element = createRectangle( ModelUtilities.makeUniqueName( "rectangle", c.getChildren() ), x, y, width, height, rgb );
		c.addModelElement( element );
		return element;
	}

	private static Rectangle createRectangle( String name, double x, double y, double width, double height, int rgb ) {
		Rectangle res = (Rectangle) assignNewId( new Rectangle( name ) );
		res.setLabel( new Label( res ) );
		res.setLineColor( null );
		res.setX( x );
		res.setY( y );
		res.setWidth( width );
		res.setHeight( height );
		res.setFillColor( rgb );

		return res;
	}

	private static Line addLine( IContainer c, double x, double y, double dx, double dy, int rgb, double width ) {
		Line element = createLine( ModelUtilities.makeUniqueName( "line", c.getChildren() ), x, y, dx, dy, rgb, width );
		c.addModelElement( element );
		return element;
	}

	private static Line createLine( String name, double x, double y, double dx, double dy, int rgb, double width ) {
		Line res = (Line) assignNewId( new Line( name ) );
		res.setLabel( new Label( res ) );
		res.setX( x );
		res.setY( y );
		res.setDX( dx );
		res.setDY( dy );
		res.setLineColor( rgb );
		res.setLineWidth( width );
		
		return res;
	}

	private static Button createButton( String name, double x, double y ) {
		Button b = (Button) assignNewId( new Button( name ) );
		b.setLabel( new Label( b ) );
		b.setLabelText("Copy best");
		b.setX( x );
		b.setY( y );
		b.setWidth( 90 );
		b.setHeight( 20 );
		b.setFont( buttonFont );
		
		return b;
	}

	/**
	 * A non-empty autoXCode freezes the horizontal axis and becomes the vertical-axis expression.
	 * Without it the data set is filled only by generated fillFrom or add calls.
	 */
	private static DataSet createDataSet( String name, double x, double y, String autoXCode,
			long samplesToKeep, boolean hasAutoUpdate ) {
		DataSet res = (DataSet) assignNewId( new DataSet( name ) );
		res.setLabel( new Label( res ) );
		res.setX( -350 );
		res.setY( y );
		if ( !StringUtilities.isEmpty( autoXCode ) ) {
			res.setFreezeXAxis( true );
			res.setVerticalAxisExpression( autoXCode );
		} else
			res.setFreezeXAxis( false );
		res.setSamplesToKeep( samplesToKeep );
		res.setShowAtRuntime( false );
		res.setAutoUpdate( hasAutoUpdate );
		
		return res;
	}

	private static Polyline createPolyline( String name, double x, double y, boolean isMaximize ) {
		Polyline res = (Polyline) assignNewId( new Polyline( name ) );
		res.setLabel( new Label( res ) );
		res.setX( x );
		res.setY( y );
		
		res.setLineColor( lineColor );
		res.setLineWidth( 2 );
		res.setFillColor( null );

		// The points are relative to (x, y) with y growing downward: the maximize chevron peaks 5
		// above its ends and the minimize chevron 5 below them.
		int[] points = isMaximize ?
				new int[] { 0, 0, 5, -5, 10, 0 } :
				new int[] { 0, 0, 5, 5, 10, 0 }; 
		res.setPointList( new PointList( points ) );
		
		return res;
	}

	/**
	 * Builds a parameter variation experiment over one parameter, either as a range or as freeform
	 * values. After each run, each chart gets one series (dataset specs) or one point (scalar
	 * specs) keyed by that parameter's value.
	 */
	public static ParamVariationExperiment createRangeVariationExperiment(
			Model model,
			ActiveObjectClass aoc,
			String name,
			Parameter rangeParam,
			FreeformParamValue paramRange,
			int runs,
			ChartSpec[] charts ) {
		final int RIGHT_COLUMN_X = 240;
		final int Y_LABEL_DISPLACEMENT = 50;
		final int Y_TABLE_DISPLACEMENT = 50;
		
		int y = topMargin;
		
		ParamVariationExperiment exp = ElementUtils.newElement( ParamVariationExperiment.class );

		exp.setName( name );
		exp.setActiveObjectClass( aoc );
		String title = model.getName() + " : " + name;
		exp.getPresentationProperties().setTitle( title );
		
		Object paramValue;
		// The range or freeform value is cloned into exp before it is stored, and the clone's type
		// decides the mode. Only freeform mode uses the runs count.
		if ( paramRange instanceof RangeVariationParamValue ) {
			exp.setUseFreeformParameters( false );
			RangeVariationParamValue newValue = (RangeVariationParamValue) CloneSupport.DEFAULT.cloneComplexParamValue( exp, (RangeVariationParamValue) paramRange );
			exp.getRangeVariationParamValues().setParameterValue( rangeParam, newValue );
			paramValue = newValue;
		} else {
			exp.setUseFreeformParameters( true );
			exp.setNumberOfRuns( runs );
			FreeformParamValue newValue = (FreeformParamValue) CloneSupport.DEFAULT.cloneComplexParamValue( exp, (FreeformParamValue) paramRange );
			exp.getFreeformParamValues().setParameterValue( rangeParam, newValue );
			paramValue = newValue;
		}
		
		addText( exp, title, 40, 30, titleFont, bestColor, null );
		
		// Add run number
		addText( exp, TimeUnitLabels.completedIterationsLabel, Y_TABLE_DISPLACEMENT, y, labelFont, labelColor, null );
		Text text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
		text.setTextCode( "format( getNumberOfCompletedIterations() )" );
		
		y += rowSpacing;

		addText( exp, TimeUnitLabels.parametersHeading, Y_TABLE_DISPLACEMENT, y, boldFont, lineColor, null );
		addLine( exp, Y_TABLE_DISPLACEMENT - 10, y + 20, RIGHT_COLUMN_X - 30, 0, lineColor, 2 );
		
		y += rowSpacing;

		addText( exp, Parameter.getParameterEditorLabel( rangeParam ), Y_TABLE_DISPLACEMENT, y, labelFont, labelColor, null );
		// Current value
		text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
		text.setTextCode( "format( " + rangeParam.getName() + " )" );

		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();

		boolean hasCharts = false;
		for ( int i = 0; i < charts.length; i++ ) {
			if ( charts[ i ].getKind() == ChartSpec.ChartKind.DATASET ) {
				hasCharts = true;
				break;
			}
		}
		
		// color is declared only when a dataset chart will reference it. It goes from blue at the
		// first iteration to red at the last: (iteration − 1) / (max − 1), so iteration 3 of 5
		// gives 0.5.
		if ( hasCharts ) {
			sb2.append( "Color color = lerpColor( (getCurrentIteration() - 1) / (double) (getMaximumIterations() - 1), blue, red );\r\n" );
		}

		// A range gets one sample slot per step: 1 + ceil((to − from) / step). For example, 0 to
		// 10 by 3 gives 1 + ceil(3.33) = 5. If evaluation fails or the range is not positive and
		// finite, 100 is kept; freeform mode keeps runs.
		long numberOfDataPoints = runs;
		if ( paramValue instanceof RangeVariationParamValue ) {
			numberOfDataPoints = 100;
			
			RangeVariationParamValue rangeParamValue = (RangeVariationParamValue) paramValue;
			try {
				Parameter param = rangeParamValue.getParameter();
				double range = ModelUtilitiesEx.calculateCodeValue( rangeParamValue.getTo(), param );
				range -= ModelUtilitiesEx.calculateCodeValue( rangeParamValue.getFrom(), param );
				range /= ModelUtilitiesEx.calculateCodeValue( rangeParamValue.getStep(), param );
				if ( range > 0 && range < Double.POSITIVE_INFINITY ) numberOfDataPoints = 1 + (long) Math.ceil( range );
			}
			catch ( Exception e ) {
				// ignore
			}
		}
		
		y += rowSpacing + 10;
		for ( int i = 0; i < charts.length; i++ ) {
			ChartSpec chartSpec = charts[ i ];
			if ( chartSpec.getTitle() != null && chartSpec.getTitle().length() > 0 ) {
				addText( exp, chartSpec.getTitle(), Y_LABEL_DISPLACEMENT, y, boldFont, lineColor, AlignmentEnum.LEFT );
			}

			// Points are not joined by default; dataset series added at runtime pass their own
			// interpolation.
			Plot chart = ElementUtils.newElement( Plot.class, exp );
			chart.setName( "chart" + i );
			chart.setDrawLine( false );
			chart.setInterpolation( InterpolationEnum.LINEAR );
			
			switch ( chartSpec.getKind() ) {
				case DATASET :
					// Dataset charts are cleared before each experiment and get one series per
					// run, titled with the formatted value of the varied parameter in root.
					sb.append( chart.getName() ).append( ".removeAll();\r\n" );
					sb2.append( chart.getName() ).append( ".addDataSet( " );
					sb2.append( chartSpec.getExpression() ).append( ", format( root." ).append( rangeParam.getName() ).append( " ), color, true, Chart.INTERPOLATION_LINEAR, 1, Chart.POINT_NONE );\r\n" );
					
					chart.getLegend().setPlace( PlaceEnum.SOUTH );
					chart.getLegend().setSize( 40 );
					chart.getLegend().setTextColor( lineColor );
					break;
				case SCALAR :
					// A scalar chart plots a hidden data set of (parameter value, expression)
					// points, reset before each experiment.
					DataSet ds = ElementUtils.newElement( DataSet.class, exp );
					ds.setName( chart.getName() + "_dataSet" );
					ds.setX( -350 );
					ds.setY( y + 10 );
					ds.setFreezeXAxis( false );
					ds.setAutoUpdate( false );
					ds.setShowAtRuntime( false );
					ds.setSamplesToKeep( numberOfDataPoints );
					exp.addModelElement( ds );

					sb.append( ds.getName() ).append( ".reset();\r\n" );
					sb2.append( ds.getName() ).append( ".add( root." );
					sb2.append( rangeParam.getName() ).append( ", " ).append( chartSpec.getExpression() ).append( " );\r\n" );
					
					chart.addDatasetExpression( createPlotExpression( ds.getName(), chartSpec.getTitle(), lineColor, PointStyleEnum.CIRCLE, 1 ) );
					chart.setShowLegend( false );
					break;
				default :
					throw new IllegalStateException( "unsupported type: " + chartSpec.getKind() );
			}
			
			// Charts are 680 wide and 300 tall at x 0, stacked 330 apart.
			chart.setX( 0 );
			chart.setY( y );
			chart.setWidth( 680 );
			chart.setHeight( 300 );
			chart.setBorderColor( null );
			chart.getChartArea().setXOffset( 50 );
			chart.getChartArea().setYOffset( 20 );
			chart.getChartArea().setWidth( 610 );
			chart.getChartArea().setHeight( 220 );
			chart.getChartArea().setBackgroundColor( whiteColor );
			chart.getChartArea().setBorderColor( borderColor );
			chart.setAutoUpdate( false );

			exp.addModelElement( chart );
			
			y += ( chart.getHeight() + rowSpacing );
		}
		
		exp.setBeforeEachExperimentRunCode( sb.toString() );
		exp.setAfterSimulationRunCode( sb2.toString() );
		
		return exp;
	}

	/**
	 * Builds a freeform parameter variation experiment with a fixed run count and random seeds.
	 * Each parameter shows its live value. Each HistogramSpec or Histogram2DSpec gets a hidden
	 * data object that is filled after every run and reset before each experiment.
	 */
	public static ParamVariationExperiment createFreeformExperiment(
			Model model,
			ActiveObjectClass aoc,
			String name,
			int runs,
			List<Pair<Parameter, ICodeValue>> data,
			HistogramSpec[] histograms,
			Histogram2DSpec[] histogram2Ds) {
		final int RIGHT_COLUMN_X = 240;
		
		int y = topMargin;
		boolean paintStripe = false;
		final int LINE_WIDTH = RIGHT_COLUMN_X - 30;
		
		ParamVariationExperiment exp = ElementUtils.newElement( ParamVariationExperiment.class );

		exp.setName( name );
		exp.setActiveObjectClass( aoc );
		String title = model.getName() + " : " + name;
		exp.getPresentationProperties().setTitle( title );
		
		exp.setUseFreeformParameters( true );
		exp.setNumberOfRuns( runs );
		
		for ( Pair<Parameter, ICodeValue> p : data ) {
			// Each pair becomes a freeform value whose expression is evaluated per run for that
			// parameter.
			FreeformParamValue v = new FreeformParamValue( exp, p.getValue0() );
			v.setExpression( p.getValue1() );
			exp.getFreeformParamValues().setParameterValue( p.getValue0(), v );
		}
		
		exp.setRandomNumberGenerationType( RandomNumberGenerationType.randomSeed );
		
		final int Y_LABEL_DISPLACEMENT = 50;
		final int Y_TABLE_DISPLACEMENT = 50;
		
		addText( exp, title, 40, 30, titleFont, bestColor, null );
		
		addText( exp, TimeUnitLabels.completedIterationsLabel, Y_TABLE_DISPLACEMENT, y, labelFont, labelColor, null );
		Text text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
		text.setTextCode( "format( getNumberOfCompletedIterations() )" );
		
		y += rowSpacing;

		addText( exp, TimeUnitLabels.parametersHeading, Y_TABLE_DISPLACEMENT, y, boldFont, lineColor, null );
		addLine( exp, Y_TABLE_DISPLACEMENT - 10, y + 20, RIGHT_COLUMN_X - 30, 0, lineColor, 2 );
		
		// boxTop keeps the heading's y (110), which is also the top of the chart column.
		int boxTop = y;
		y += rowSpacing + 10;
		
		for ( Pair<Parameter, ICodeValue> p : data ) {
			Parameter param = (Parameter)p.getValue0();
			
			if ( paintStripe ) {
				addRectangle( exp, Y_LABEL_DISPLACEMENT - 10, y - 10, LINE_WIDTH, 30, stripeColor );
			}
			paintStripe = !paintStripe;
			
			addText( exp, Parameter.getParameterEditorLabel( param ), Y_LABEL_DISPLACEMENT, y, labelFont, labelColor, null );
			// Current value
			text = addText( exp, "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
			text.setTextCode( "format( " + param.getName() + " )" );
			
			y += rowSpacing;
		}
		
		// Charts start at the level of the parameters heading
		int chartTop = boxTop;
		final int CHART_LEFT = 350;
		
		StringBuilder sb = new StringBuilder();
		StringBuilder sb3 = new StringBuilder();
		
		for ( int i = 0; i < histograms.length; i++ ) {
			HistogramSpec spec = histograms[ i ];
			if ( spec.getName() != null && spec.getName().length() > 0 ) {
				addText( exp, spec.getName(), CHART_LEFT, chartTop, boldFont, lineColor, AlignmentEnum.LEFT );
			}

			Histogram chart = ElementUtils.newElement( Histogram.class, exp );
			chart.setName( "histogram" + i );
			
			HistogramData ds = ElementUtils.newElement( HistogramData.class, exp );
			ds.setName( chart.getName() + "_data" );
			ds.setX( -350 );
			ds.setY( chartTop + 10 );
			// The spec's order gives the number of intervals and its tooltip the initial interval
			// size; its label is the expression added after each run.
			ds.setNumberOfIntervals( spec.getOrder() );
			ds.setInitialIntervalSize( spec.getTooltip() );
			ds.setAutoUpdate( false );
			ds.setShowAtRuntime( false );
			exp.addModelElement( ds );

			sb3.append( ds.getName() ).append( ".add( " ).append( spec.getLabel() ).append( " );\r\n" );
			sb.append( ds.getName() ).append( ".reset();\r\n" );
			chart.addHistogramDataExpression( (HistogramExpression) assignNewId( 
					new HistogramExpression( spec.getName(), ds.getName(), highlightColor, blackColor,
							-7650029, -16777088, -16711681 ) ) );
			
			chart.setX( CHART_LEFT - 30 );
			chart.setY( chartTop );
			chart.setWidth( 590 );
			chart.setHeight( 290 );
			chart.setBorderColor( null );
			chart.getChartArea().setXOffset( 30 );
			chart.getChartArea().setYOffset( 20 );
			chart.getChartArea().setWidth( 500 );
			chart.getChartArea().setHeight( 210 );
			chart.getChartArea().setBackgroundColor( whiteColor );
			chart.getChartArea().setBorderColor( borderColor );
			chart.setShowLegend( false );				
			chart.setAutoUpdate( false );

			exp.addModelElement( chart );
			
			// Histograms stack 310 apart, and 2D histograms continue below them.
			chartTop += ( chart.getHeight() + 20 );
		}
		
		for ( int i = 0; i < histogram2Ds.length; i++ ) {
			Histogram2DSpec spec = histogram2Ds[ i ];
			if ( spec.getName() != null && spec.getName().length() > 0 ) {
				addText( exp, spec.getName(), CHART_LEFT, chartTop, boldFont, lineColor, AlignmentEnum.LEFT );
			}

			Histogram2D chart = ElementUtils.newElement( Histogram2D.class, exp );
			chart.setName( "histogram2d" + i );
			
			Histogram2DData ds = ElementUtils.newElement( Histogram2DData.class, exp );
			ds.setName( chart.getName() + "_data" );
			ds.setX( -350 );
			ds.setY( chartTop + 10 );
			// The 2D data takes horizontal interval count and range from order, description and
			// details, and vertical ones from count, unit and comment.
			ds.setHorizontalIntervals( spec.getOrder() );
			ds.setHorizontalRangeFromExpression( spec.getDescription() );
			ds.setHorizontalRangeToExpression( spec.getDetails() );
			ds.setVerticalIntervals( spec.getCount() );
			ds.setVerticalRangeFromExpression( spec.getUnit() );
			ds.setVerticalRangeToExpression( spec.getComment() );
			ds.setAutoUpdate( false );
			ds.setShowAtRuntime( false );
			
			exp.addModelElement( ds );

			sb3.append( ds.getName() ).append( ".add( " ).append( spec.getLabel() ).append( " );\r\n" );
			sb.append( ds.getName() ).append( ".reset();\r\n" );
			
			chart.setShowType( ShowTypeEnum.SHOW_BINS );
			
			chart.addHistogramDataExpression( (ColoredExpression) assignNewId(
					new ColoredExpression( spec.getName(), ds.getName(), -9404272 ) ) );
			
			chart.setX( CHART_LEFT - 30 );
			chart.setY( chartTop );
			chart.setWidth( 590 );
			chart.setHeight( 290 );
			chart.setBorderColor( null );
			chart.getChartArea().setXOffset( 30 );
			chart.getChartArea().setYOffset( 20 );
			chart.getChartArea().setWidth( 500 );
			chart.getChartArea().setHeight( 210 );
			chart.getChartArea().setBackgroundColor( whiteColor );
			chart.getChartArea().setBorderColor( borderColor );
			chart.setShowLegend( false );				
			chart.setAutoUpdate( false );

			exp.addModelElement( chart );
			
			chartTop += ( chart.getHeight() + 20 );
		}
		
		exp.setAfterSimulationRunCode( sb3.toString() );
		exp.setBeforeEachExperimentRunCode( sb.toString() );
		
		return exp;
	}

	public static CustomExperiment createCustomExperiment(
			Model model, ActiveObjectClass aoc, String name,
			Experiment exp, String experimentTypeName ) {
		CustomExperiment customExp = (CustomExperiment) assignNewId( new CustomExperiment() );
		// The run code is produced entirely by CustomCodeBuilder from the model, class and given
		// experiment.
		String runCode = new CustomCodeBuilder().generateRunCode( model, name, aoc, exp, experimentTypeName );
		customExp.setCode( runCode );
		customExp.setName( name );
		return customExp;
	}

	public static TestExperiment createTestExperiment( Model model,
			String name, SimulationExperiment exp ) {
		
		TestExperiment testExp = (TestExperiment) OM8.newAME( TestExperiment.class );
		// The test experiment refers to the simulation experiment and copies its memory limit and
		// VM arguments.
		testExp.setSimulationReference( new ClassReference( exp ) );
		testExp.setName( name );
		testExp.setMaximumMemory( exp.getMaximumMemory() );
		testExp.setVmArgs( exp.getVmArgs() );
		
		Path modelFolder = Paths.get( model.getModelFolder() );
		Path modelPath = Paths.get( exp.getModel().getFileName() );
		Path path = modelFolder;
		try {
			// The model path is stored relative to the model folder. If relativize throws, for
			// example when one path is absolute and the other relative, the error is logged and
			// the folder path itself is stored.
			path = modelFolder.relativize( modelPath );
		} catch( Exception e ) {
			ErrorHandlingUtils.log( e );
		}
		testExp.setModelRelativePath( path.toString() );
		
		return testExp;
	}

	public static RLExperiment createRLExperiment(
			Model model,
			ActiveObjectClass aoc,
			String name ) {
		RLExperiment exp = (RLExperiment) assignNewId( new RLExperiment() );
		
		exp.setActiveObjectClass( aoc );
		exp.setName( name );
		
		return exp;
	}

	/**
	 * Creates a simulation experiment whose only dashboard element is the model name as title
	 * text.
	 */
	public static SimulationExperiment createDefaultSimulationExperiment(
			Model model,
			ActiveObjectClass aoc,
			String name ) {
		SimulationExperiment exp = ElementUtils.newElement( SimulationExperiment.class );

		exp.setName( name );
		exp.setActiveObjectClass( aoc );
		exp.getPresentationProperties().setTitle( model.getName() + " : " + name );

		addText( exp, model.getName(), labelOffset, 30, titleFont, bestColor, null );

		return exp;
	}
	
	/**
	 * Returns true only when exp has exactly two children and, in the collection's iteration
	 * order, the first is a Text and the second a Button.
	 */
	public static boolean hasDefaultLayout(SimulationExperiment exp) {
		boolean hasDefaultLayout;
		Collection elements = exp.getChildren();
		if (elements.size() == 2) {
			AbstractModelElement[] modelElements = (AbstractModelElement[]) elements.toArray( new AbstractModelElement[elements.size()] );
			hasDefaultLayout = (modelElements[0] instanceof Text && modelElements[1] instanceof Button);
		} else {
			hasDefaultLayout = false;
		}
		
		return hasDefaultLayout;
	}
	
	/**
	 * Produces names unique within one populate call: prefix, then prefix1, prefix2 and so on.
	 * Three calls with "text" give text, text1 and text2. It is needed because the new elements
	 * join exp only when the command executes, so the children list cannot be used for uniqueness.
	 */
	private static class NameGenerator {
		private final Map<String, AtomicInteger> names = new HashMap<String, AtomicInteger>();
		
		public String uniqueName( String prefix ) {
			AtomicInteger suffix = names.get( prefix );
			if ( suffix == null ) {
				suffix = new AtomicInteger( 1 );
				names.put( prefix, suffix );
				return prefix;
			} else {
				return prefix + suffix.getAndIncrement();
			}
		}
	}
	
	/**
	 * Replaces exp's dashboard with the standard optimization layout, built as commands instead of
	 * direct additions. The layout is the same as the one built by
	 * createOptimizationExperimentWithTerms, without the criteria section. Tracking code for the
	 * three progress data sets replaces the experiment's code properties.
	 */
	public static void populateOptimizationUi( OptimizationExperiment exp ) {

		final NameGenerator nameGenerator = new NameGenerator();

		int y = topMargin;
		boolean paintStripe = false;
		final int RIGHT_COLUMN_X = 240;
		final int BEST_COLUMN_X = 330;
		final int LINE_WIDTH = RIGHT_COLUMN_X + 90 - 20;

		Collection<Parameter> params = ModelUtilities.getParameters( exp.getActiveObjectClass(), false );
		Collection<Parameter> excludeParams = new ArrayList<Parameter>( params.size() );
		for ( Parameter p : params ) {
			if ( !p.isExcludeFromBuild() ) excludeParams.add( p );
		}
		
		// Every existing child is deleted by the same compound command that creates the new
		// layout, so the rebuild runs as one command on the stack.
		final CompoundCommand command = new CreateDefaultUICommand( TimeUnitLabels.defaultUiCommandLabel, exp );
		for ( AbstractModelElement element : (Collection<AbstractModelElement>) (Collection) exp.getChildren() ) {
			command.addCommand( PropertyChangeCommandFactory.createDeleteCommand( element ) );
		}

		{
			String title = exp.getPresentationProperties().getTitle();
			// A missing or blank title falls back to the experiment name.
			if ( title == null || title.trim().length() == 0 ) {
				title = exp.getName();
			}
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( nameGenerator.uniqueName( "text" ), title, 40, 30, titleFont, bestColor, null ) ) );
		}

		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
				createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.currentLabel, RIGHT_COLUMN_X, y, boldFont, lineColor, AlignmentEnum.RIGHT ) ) );
		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
				createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.bestLabel, BEST_COLUMN_X, y, boldFont, lineColor, AlignmentEnum.RIGHT ) ) );
		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
				createLine( nameGenerator.uniqueName( "line" ),
						40, y + 20, LINE_WIDTH, 0, lineColor, 2 ) ) );

		y += rowSpacing;
		paintStripe = !paintStripe;

		{
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.completedIterationsLabel,
							labelOffset, y, labelFont, labelColor, null ) ) );

			Text text = createText( nameGenerator.uniqueName( "text" ), "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
			text.setTextCode( "format( getNumberOfCompletedIterations() )" );
			text.setVisibleCode( "getCurrentIteration() > 0" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
			
			text = createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.infeasibleNote, RIGHT_COLUMN_X, y + 9, smallFont, redColor, AlignmentEnum.RIGHT );
			text.setVisibleCode( "getCurrentIteration() > 0 && !isCurrentSolutionFeasible()" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
			
			text = createText( nameGenerator.uniqueName( "text" ), "?", BEST_COLUMN_X, y, boldFont, bestColor, AlignmentEnum.RIGHT );
			text.setTextCode( "format(getBestIteration())" );
			text.setVisibleCode( "getBestIteration() > 0" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
			
			text = createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.infeasibleNote, BEST_COLUMN_X, y + 9, smallFont, redColor, AlignmentEnum.RIGHT );
			text.setVisibleCode( "getBestIteration() > 0 && !isBestSolutionFeasible()" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
		}

		y += rowSpacing;

		if ( exp.getReplicationProperties().isUseReplication() ) {
			if ( paintStripe ) {
				command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
						createRectangle( nameGenerator.uniqueName( "rectangle" ), 40, y - 10, LINE_WIDTH, 30, stripeColor ) ) );
			}
			paintStripe = !paintStripe;

			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.replicationLabel,
							labelOffset, y, labelFont, labelColor, null ) ) );

			Text text = createText( nameGenerator.uniqueName( "text" ), "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
			text.setTextCode( "format(getCurrentReplication())" );
			text.setVisibleCode( "getCurrentIteration() > 0" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );

			text = createText( nameGenerator.uniqueName( "text" ), "?", BEST_COLUMN_X, y, labelFont, bestColor, AlignmentEnum.RIGHT );
			text.setTextCode( "format(getBestReplicationsNumber())" );
			text.setVisibleCode( "getBestIteration() > 0" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );

			y += rowSpacing;
		}

		if ( paintStripe ) {
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createRectangle( nameGenerator.uniqueName( "rectangle" ), 40, y - 10, LINE_WIDTH, 30, stripeColor ) ) );
		}
		paintStripe = !paintStripe;

		{
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.objectiveLabel,
							labelOffset, y, labelFont, labelColor, null ) ) );
			
			Text text = createText( nameGenerator.uniqueName( "text" ), "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
			text.setVisibleCode( "getCurrentIteration() > 0" );
			text.setTextCode( "format(getCurrentObjectiveValue())" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
			
			text = createText( nameGenerator.uniqueName( "text" ), "?", BEST_COLUMN_X, y, boldFont, bestColor, AlignmentEnum.RIGHT );
			text.setVisibleCode( "getBestIteration() > 0" );
			text.setTextCode( "format(getBestObjectiveValue())" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );

			Line line = createLine( nameGenerator.uniqueName( "line" ), 115, y, 0, 15, lineColor, 2 );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, line ) );

			final boolean isMaximize = exp.getObjective() == ObjectiveEnum.MAXIMIZE;
			
			Polyline polyline = createPolyline( nameGenerator.uniqueName( "polyline" ),
				110,
				isMaximize ? y + 5 : y + 10,
				isMaximize );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, polyline ) );
		}

		y += rowSpacing + 10;

		if ( !excludeParams.isEmpty() ) {
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( nameGenerator.uniqueName( "text" ), TimeUnitLabels.parametersHeading, labelOffset, y, boldFont, lineColor, null ) ) );

			// tendency is the 90 between the two value columns; the divider then lands at 330 − 90
			// + 10 = 250.
			int tendency = BEST_COLUMN_X - RIGHT_COLUMN_X;

			Button button = createButton( nameGenerator.uniqueName( "button" ), BEST_COLUMN_X - 75, y - 5 );
			button.setEnableExpression( "getBestIteration() > 0" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createLine( nameGenerator.uniqueName( "line" ),
							40, y + 20, LINE_WIDTH, 0, lineColor, 2 ) ) );

			y += rowSpacing;

			boolean drawStripe = false;
			StringBuilder sb = new StringBuilder( "String s = \"\";\r\n" );
			for ( Parameter param : excludeParams ) {
				if ( drawStripe ) {
					command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
							createRectangle( nameGenerator.uniqueName( "rectangle" ), 40, y - 10, LINE_WIDTH, 30, stripeColor ) ) );
				}
				drawStripe = !drawStripe;

				OptimizationExperimentParamValue paramValue = (OptimizationExperimentParamValue) exp.getParameterValuesStore().getParameterValue( param );
				boolean isFixed = paramValue.getType() == OptimizationParamTypeEnum.FIXED;

				command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
						createText( nameGenerator.uniqueName( "text" ), Parameter.getParameterEditorLabel( param ), labelOffset, y,
								( isFixed ? labelFont : boldFont ), ( isFixed ? labelColor : bestColor ), null ) ) );
				
				Text text = createText( nameGenerator.uniqueName( "text" ), "?", RIGHT_COLUMN_X, y, ( isFixed ? labelFont : boldFont ), valueColor, AlignmentEnum.RIGHT );
				text.setTextCode( currentParamValueCode( param, isFixed ) );
				text.setVisibleCode( "getCurrentIteration() > 0" );
				command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );

				text = createText( nameGenerator.uniqueName( "text" ), "?", BEST_COLUMN_X, y, ( isFixed ? labelFont : boldFont ), ( isFixed ? valueColor : bestColor ), AlignmentEnum.RIGHT );
				String valueCode = paramValueCode( param, isFixed );
				text.setTextCode( valueCode );
				text.setVisibleCode( "getBestIteration() > 0" );
				command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
				
				sb.append( "s += \"" )
				.append( ModelUtilities.prepareUserTextForCodegen( Parameter.getParameterEditorLabel( param ) ) )
				.append( "\\t\" + " ).append( valueCode ).append( " + \"\\n\";\r\n" );

				y += rowSpacing;
			}

			sb.append( "\r\n" ).append( "copyToClipboard( s );" );
			button.setActionCode( sb.toString() );
			// The button is added after the loop because its action code needs every parameter
			// row.
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, button ) );
			// Paint vertical divider
			Line divider = createLine( nameGenerator.uniqueName( "line" ), BEST_COLUMN_X - tendency + 10, topMargin - 10, 0, y - topMargin, seriesColor, 1 );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, divider ) );
			
			y += rowSpacing;
		}

		Long n = new Long( exp.getModelTimeProperties().isStopAfterIterationCount() ?
				exp.getModelTimeProperties().getIterationCount() :
				500 );
		DataSet ds1 = createDataSet( "datasetCurrentObjective", -350, 50, "getCurrentObjectiveValue()",
				n.longValue(), true );
		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, ds1 ) );

		DataSet ds2 = createDataSet( "datasetBestInfeasibleObjective", -350, 100, "bestInfeasibleObjective",
				n.longValue(), false );
		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, ds2 ) );

		String initialObjectiveValue = initialObjectiveValueCode( exp );
		
		// bestInfeasibleObjective starts at the objective's infinity sentinel, matching the !=
		// test in the after-iteration code.
		PlainVariable var = (PlainVariable) assignNewId( new PlainVariable( "bestInfeasibleObjective" ) );
		var.setLabel( OM8.newLabel( var ) );
		var.setX( -350 );
		var.setY( 120 );
		var.setType( "double" );
		var.setInitialValue( new CodeValue( initialObjectiveValue ) );
		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, var ) );

		DataSet ds3 = createDataSet( "datasetBestFeasibleObjective", -350, 150, "getBestObjectiveValue()",
				n.longValue(), false );
		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, ds3 ) );
		
		// The plot is added to the command before its three series, which are attached to the same
		// object afterwards.
		Plot plot = createPlot( 370, topMargin, exp, 300, 500, 400, 200 );
		command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, plot ) );
		
		plot.addDatasetExpression( createPlotExpression(
				ds1.getName(), TimeUnitLabels.currentLabel, seriesColor, PointStyleEnum.CIRCLE, 0 ) );
		plot.addDatasetExpression( createPlotExpression(
				ds2.getName(), TimeUnitLabels.bestInfeasibleLabel, -4194304, PointStyleEnum.NONE, 2 ) );
		plot.addDatasetExpression( createPlotExpression(
				ds3.getName(), TimeUnitLabels.bestFeasibleLabel, -16777088, PointStyleEnum.NONE, 2 ) );
		
		/* CLEAR THE EXPERIMENT FROM ANY PREVIOUS TRACKING CODE */

		StructuredSelection sel = new StructuredSelection( exp );
		// Each PropertyChangeCommand targets exp by selection and property name. The additional,
		// initial setup, before-run and after-run code are set to null. Before-each-experiment
		// receives the data set resets, and after-iteration receives the tracking code built
		// below.
		command.addCommand( new PropertyChangeCommand( sel, "Additional Code", null ) );
		command.addCommand( new PropertyChangeCommand( sel, "Initial Setup Code", null ) );

		command.addCommand( new PropertyChangeCommand( sel, "Before Each Experiment Run Code",
				"datasetCurrentObjective.reset();\r\n"
				+ "datasetBestInfeasibleObjective.reset();\r\n"
				+ "datasetBestFeasibleObjective.reset();\r\n" ) );
		command.addCommand( new PropertyChangeCommand( sel, "Before Simulation Run code", null ) );
		command.addCommand( new PropertyChangeCommand( sel, "After Simulation Run Code", null ) );
		
		{
			StringBuilder sb = new StringBuilder();
			sb.append( "if (isBestSolutionFeasible()) {\r\n\tdatasetBestFeasibleObjective.update();\r\n}\r\n" );
			sb.append( "if (!isCurrentSolutionFeasible()) {\r\n\tbestInfeasibleObjective = " );
			switch ( exp.getObjective() ) {
				case MINIMIZE :
					sb.append( "min" );
					break;
				case MAXIMIZE :
					sb.append( "max" );
					break;
				default :
					throw new IllegalStateException();
			}
			sb.append( "( bestInfeasibleObjective, getCurrentObjectiveValue() );\r\n" );
			sb.append( "}\r\n" );
			sb.append( "if (bestInfeasibleObjective != " ).append( initialObjectiveValue ).append( ") {\r\n" );
			sb.append( "\tdatasetBestInfeasibleObjective.update();\r\n" );
			sb.append( "}\r\n" );
			
			command.addCommand( new PropertyChangeCommand( sel, "Experiment After Iteration Code", sb.toString() ) );
		}
		
		// Nothing built above reaches the model until the command stack executes the compound
		// command here.
		MireMexWorkspace.getCommandStack().execute( command );
	}
	
	/**
	 * Replaces exp's dashboard with a table of completed iterations, an optional replication row
	 * and one live value row per parameter. All code properties are set to null, and everything
	 * runs as one compound command.
	 */
	public static void populateParamVariationUi( ParamVariationExperiment exp ) {

		final NameGenerator g = new NameGenerator();

		int y = topMargin;
		final int RIGHT_COLUMN_X = 240;
		final int LINE_WIDTH = RIGHT_COLUMN_X - 30;

		Collection<Parameter> params = ModelUtilities.getParameters( exp.getActiveObjectClass(), false );
		Collection<Parameter> excludeParams = new ArrayList<Parameter>( params.size() );
		for ( Parameter p : params ) {
			if ( !p.isExcludeFromBuild() ) excludeParams.add( p );
		}
		
		final CompoundCommand command = new CreateDefaultUICommand( TimeUnitLabels.defaultUiCommandLabel, exp );
		for ( AbstractModelElement element : (Collection<AbstractModelElement>) (Collection) exp.getChildren() ) {
			command.addCommand( PropertyChangeCommandFactory.createDeleteCommand( element ) );
		}

		{
			String title = exp.getPresentationProperties().getTitle();
			if ( title == null || title.trim().length() == 0 ) {
				title = exp.getName();
			}
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( g.uniqueName( "text" ), title, 40, 30, titleFont, bestColor, null ) ) );
		}

		{
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( g.uniqueName( "text" ), TimeUnitLabels.completedIterationsLabel, labelOffset, y, labelFont, labelColor, null ) ) );
			
			Text text = createText( g.uniqueName( "text" ), "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
			text.setVisibleCode( "getCurrentIteration() > 0" );
			text.setTextCode( "format(getNumberOfCompletedIterations())" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
		}

		y += rowSpacing;

		if ( exp.getReplicationProperties().isUseReplication() ) {
			// Unlike the optimization layout, the replication row is striped whenever it is shown.
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createRectangle( g.uniqueName( "rectangle" ), 40, y - 10, LINE_WIDTH, 30, stripeColor ) ) );

			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( g.uniqueName( "text" ), TimeUnitLabels.replicationCountLabel,
							labelOffset, y, labelFont, labelColor, null ) ) );

			Text text = createText( g.uniqueName( "text" ), "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
			text.setVisibleCode( "getCurrentIteration() > 0" );
			text.setTextCode( "format(getCurrentReplication())" );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );

			y += rowSpacing;
		}

		if ( !excludeParams.isEmpty() ) {
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createText( g.uniqueName( "text" ), TimeUnitLabels.parametersHeading, labelOffset, y, boldFont, lineColor, null ) ) );
			command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
					createLine( g.uniqueName( "line" ), 40, y + 20, LINE_WIDTH, 0, lineColor, 2 ) ) );

			y += rowSpacing + 10;

			boolean drawStripe = false;
			for ( Parameter param : excludeParams ) {
				if ( drawStripe ) {
					command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
							createRectangle( g.uniqueName( "rectangle" ), 40, y - 10, LINE_WIDTH, 30, stripeColor ) ) );
				}
				drawStripe = !drawStripe;

				command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp,
						createText( g.uniqueName( "text" ), Parameter.getParameterEditorLabel( param ), labelOffset, y, labelFont, labelColor, null ) ) );
				
				Text text = createText( g.uniqueName( "text" ), "?", RIGHT_COLUMN_X, y, labelFont, valueColor, AlignmentEnum.RIGHT );
				text.setVisibleCode( "getCurrentIteration() > 0" );
				text.setTextCode( formatValueCode( param, param.getName() ) );
				command.addCommand( PropertyChangeCommandFactory.createCreateCommand( exp, text ) );
				
				y += rowSpacing;
			}
		}

		/* CLEAR THE EXPERIMENT FROM ANY PREVIOUS TRACKING CODE */

		StructuredSelection sel = new StructuredSelection( exp );
		command.addCommand( new PropertyChangeCommand( sel, "Additional Code", null ) );
		command.addCommand( new PropertyChangeCommand( sel, "Initial Setup Code", null ) );

		command.addCommand( new PropertyChangeCommand( sel, "Before Each Experiment Run Code", null ) );
		command.addCommand( new PropertyChangeCommand( sel, "Before Simulation Run code", null ) );
		command.addCommand( new PropertyChangeCommand( sel, "After Simulation Run Code", null ) );
		command.addCommand( new PropertyChangeCommand( sel, "Experiment After Iteration Code", null ) );
		
		MireMexWorkspace.getCommandStack().execute( command );
	}

	/**
	 * Primitives and Date go through format( … ), and every other type through String.valueOf( …
	 * ). For example, ("double", "x") gives "format( x )" and a String parameter gives
	 * "String.valueOf( x )".
	 */
	public static String formatValueCode( Parameter param, String valueCodeFragment ) {
		String paramTypeName = ModelUtilities.getGeneratedType( param );
		if ( paramTypeName.equals("int") || paramTypeName.equals("long") 
				|| paramTypeName.equals("double") || paramTypeName.equals("boolean") 
				|| paramTypeName.equals("short") || paramTypeName.equals("float") 
				|| paramTypeName.equals("char") || paramTypeName.equals("byte")
				|| paramTypeName.equals("Date") || paramTypeName.equals("java.util.Date") ) {
				return "format( " +valueCodeFragment + " )";
			} else {
				return "String.valueOf( " +valueCodeFragment + " )";
			}
	}
	
	/**
	 * Returns the source text of the sentinel for the best infeasible objective: positive infinity
	 * when minimizing, negative infinity when maximizing. Any other objective throws
	 * IllegalStateException.
	 */
	public static String initialObjectiveValueCode(OptimizationExperiment optExp) {
		String res;
		switch ( optExp.getObjective() ) {
			case MINIMIZE :
				res = "Double.POSITIVE_INFINITY";
				break;
			case MAXIMIZE :
				res = "Double.NEGATIVE_INFINITY";
				break;
			default :
				throw new IllegalStateException();
		}
		return res;
	}
}
