/*
 * Builds experiment model elements. Each public create method makes one kind of experiment, names
 * it, sets its title to the model name and experiment name, and lays out text, lines, rectangles,
 * controls and charts down a running y coordinate. It also stores generated Java source strings as
 * the experiment's runtime code, such as after-run, before-each-run and after-iteration code. The
 * two populate methods rebuild an existing experiment's children as one compound command executed
 * on the workspace command stack. Private helpers build detached shapes, datasets and plots with
 * fresh ids, and small string builders turn a parameter's generated type into parse, cast and
 * format code. Layout positions, name counters and code builders are local to each call; the
 * static fields are fixed colours, fonts and sizes.
 */
package com.miremex.ui;

import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.CreateDefaultUICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.AccessTypeEnum;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.MethodArgument;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.CustomExperiment;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.RLExperiment;
import com.miremex.objectmodel.elements.experiment.RandomNumberGenerationType;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.ObjectiveEnum;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperimentParamValue;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationParamTypeEnum;
import com.miremex.objectmodel.elements.experiment.paramvariation.FreeformParamValue;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamValue;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.Font;
import com.miremex.objectmodel.elements.graphical.Function;
import com.miremex.objectmodel.elements.graphical.Label;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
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
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.graphical.variables.PredefParamValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.util.IdGenerator;
import com.miremex.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Holds only static members. The private constructor throws, so callers use the static create and
 * populate methods directly.
 */
public final class ExperimentFactory {

    /**
     * Colour constants are packed ints passed to text, line and fill colour setters. Some are
     * declared as boxed Integer and some as int; the Integer ones unbox when passed to an int
     * parameter such as addText's textColor.
     */
    private static final Integer valueTextColor = 0xFF483D8B;
    private static final Integer blueColor = 0xFF0000FF;
    private static final Integer blackColor = 0xFF000000;
    private static final Integer highlightColor = 0xFF0000FF;
    private static final Integer alertColor = 0xFFFF0000;
    private static final Integer captionColor = 0xFF4169E1;
    private static final Integer darkGrayColor = 0xFF404040;
    private static final int lightGrayColor = 0xFFC0C0C0;
    private static final int labelColor = 0xFF46484A;
    private static final int rowBackgroundColor = 0xFFF5F5F5;
    private static final int gridBackgroundColor = 0xFFF5F5F5;
    private static final int borderColor = 0xFF696969;
    private static final int whiteColor = 0xFFFFFFFF;

    /**
     * Shared Font instances are passed to many text shapes and to the copy button. The
     * compare-runs controls get a new Font built from the same values instead of one of these.
     */
    private static final Font titleFont = new Font("SansSerif", 24, 0);
    private static final Font boldFont = new Font("SansSerif", 12, 1);
    private static final Font plainFont = new Font("SansSerif", 12, 0);
    private static final Font smallFont = new Font("SansSerif", 10, 0);
    private static final Font buttonFont = new Font("Dialog", 11, 0);

    private static final int defaultRowStep = 30;
    private static final int defaultRowHeight = 30;
    private static final int firstRowY = 80;
    private static final int labelColumnX = 50;

    public static final int defaultOffset = 100;

    /**
     * Throwing here means that even a reflective call cannot produce an instance.
     */
    private ExperimentFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Primitive types compare with == in the generated getItemFor_ bodies; all other types use
     * equals().
     */
    @SuppressWarnings("SimplifiableIfStatement")
    private static boolean isPrimitiveType(final String type) {
        // Matches only the eight Java primitive keywords by exact text, so "Integer" or
        // "java.lang.Integer" returns false and the generated getItemFor_ code compares with
        // equals() for those.
        if ( type.equals("int") || type.equals("long") || type.equals("double") || type.equals("boolean") || type
                .equals("short") || type.equals("float") || type.equals("char") || type.equals("byte") ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the code that turns a slider's double "value" into the parameter's type. String goes
     * through format, double passes through unchanged, and every other type gets a plain cast, so
     * "int" with "value" yields "(int) value".
     */
    private static String formatValueCode(final String type, final String valueCode) {
        // Used only for slider action code, where "value" is the slider's double. A String
        // parameter is rebuilt through format, so a type spelled any other way, including generics
        // or extra spaces, falls to the cast branch; for "long" with "value" the result is "(long)
        // value".
        if ( type.equals("String") || type.equals("java.util.String") ) {
            return "format (" + valueCode + " )";
        } else if ( type.equals("double") ) {
            return valueCode;
        } else {
            return "(" + type + ") " + valueCode;
        }
    }

    /**
     * Builds the code that turns the String "value" or "item" from a control back into the
     * parameter's generated type, used in action code and in the fallback return of parseItemFor_.
     * Arrays are handled first because their generated type is not one of the scalar cases.
     */
    private static String parseValueCode(final Parameter parameter, final String valueCode) {
        // The array check runs before the generated type is read, so an array parameter never
        // reaches the scalar parse cases below.
        if ( ModelUtilities.isArray(parameter) ) {
            final List<Dimension> dimensions = parameter.getDimensions();
            // An array parameter with zero or two or more dimensions throws at factory time, so no
            // edit box or combo is created for it.
            if ( dimensions.size() != 1 ) {
                throw new RuntimeException("Internal error: Compare runs experiment supports " +
                        "HyperArray parameter with one dimension only");
            }
            // Only a one-dimensional HyperArray is supported, and its dimension is taken from the
            // parameter, so the generated call rebuilds an array over that dimension from
            // parseArray's double[] result. Any other dimension count throws before any code is
            // generated.
            return "new HyperArray( parseArray( " + valueCode + " ), " + dimensions.get(0).getName() + " )";
        }
        // The scalar cases compare the generated type by exact text. For example, "long" with
        // "item" yields "Long.parseLong( item )", and "Date" with "value" yields "parseDate( value
        // )", which relies on the parseDate function that createCompareRunsExperiment adds for the
        // first Date parameter.
        final String generatedType = ModelUtilities.getGeneratedType(parameter);
        if ( generatedType.equals("int") ) {
            return "Integer.parseInt( " + valueCode + " )";
        } else if ( generatedType.equals("long") ) {
            return "Long.parseLong( " + valueCode + " )";
        } else if ( generatedType.equals("double") ) {
            return "Double.parseDouble( " + valueCode + " )";
        } else if ( generatedType.equals("boolean") ) {
            return "Boolean.parseBoolean( " + valueCode + " )";
        } else if ( generatedType.equals("short") ) {
            return "Short.parseShort( " + valueCode + " )";
        } else if ( generatedType.equals("float") ) {
            return "Float.parseFloat( " + valueCode + " )";
        } else if ( generatedType.equals("char") ) {
            // For a char type, an empty string becomes '\0' instead of throwing, and only the
            // first character of a longer string is kept.
            return valueCode + ".length() > 0 ? " + valueCode + ".charAt( 0 ) : '\\0'";
        } else if ( generatedType.equals("byte") ) {
            return "Byte.parseByte( " + valueCode + " )";
        } else if ( generatedType.equals("Date") || generatedType.equals("java.util.Date") ) {
            return "parseDate( " + valueCode + " )";
        } else if ( generatedType.equals("String") || generatedType.equals("java.util.String") ) {
            return valueCode;
        } else {
            // Any type not listed above is parsed through its static valueOf(String), so the
            // generated code compiles only if that type has one.
            return generatedType + ".valueOf( " + valueCode + " )";
        }
    }

    /**
     * Casts an element of the Object[] kept in parametersOfRuns back to the parameter type.
     * Primitives need their wrapper class because the element was boxed when stored, so "int" with
     * "values[0]" yields "(Integer) values[0]".
     */
    private static String castValueCode(final String type, final String valueCode) {
        // Each primitive maps to its wrapper class because Java cannot cast Object straight to a
        // primitive, and the wrapper then unboxes where the primitive is expected. A reference
        // type such as "String" with "values[0]" becomes "(String) values[0]".
        if ( type.equals("int") ) {
            return "(Integer) " + valueCode;
        } else if ( type.equals("long") ) {
            return "(Long) " + valueCode;
        } else if ( type.equals("double") ) {
            return "(Double) " + valueCode;
        } else if ( type.equals("boolean") ) {
            return "(Boolean) " + valueCode;
        } else if ( type.equals("short") ) {
            return "(Short) " + valueCode;
        } else if ( type.equals("float") ) {
            return "(Float) " + valueCode;
        } else if ( type.equals("char") ) {
            return "(Character) " + valueCode;
        } else if ( type.equals("byte") ) {
            return "(Byte) " + valueCode;
        } else if ( type.equals("Object") || type.equals("java.lang.Object") ) {
            // An Object element needs no cast, so the value code is returned unchanged.
            return valueCode;
        } else {
            return "(" + type + ") " + valueCode;
        }
    }

    /**
     * The plain simulation experiment never stops on its own; only the stop option differs from
     * the basic experiment.
     */
    public static SimulationExperiment createSimulationExperiment(
            final Model model,
            final ActiveObjectClass rootClass,
            final String experimentName) {
        // Reuses the basic builder, which already adds the model-name title text, so this
        // experiment gets that text and a never-stop option.
        final SimulationExperiment experiment = createBasicSimulationExperiment(model, rootClass, experimentName);
        experiment.getModelTimeProperties().setStopOption(StopOptionsEnum.STOP_NEVER);
        return experiment;
    }

    public static OptimizationExperiment createEmptyOptimizationExperiment(
            final Model model,
            final ActiveObjectClass rootClass,
            final String experimentName) {
        // No shapes, parameter values or code are added here; the result carries only its name,
        // root class and the "model : experiment" title, which leaves the layout to
        // populateOptimizationExperimentUi or the caller.
        final OptimizationExperiment experiment = ModelElementFactory.createModelElement(OptimizationExperiment.class);
        experiment.setName(experimentName);
        experiment.setActiveObjectClass(rootClass);
        experiment.getPresentationProperties().setTitle(model.getName() + " : " + experimentName);
        return experiment;
    }

    public static ParamVariationExperiment createParamVariationExperiment(
            final Model model,
            final ActiveObjectClass rootClass,
            final String experimentName) {
        // Unlike the other parameter-variation builders, this one adds no shapes and sets no
        // free-form or range values; it only aligns the final date with the time window.
        final ParamVariationExperiment experiment = ModelElementFactory.createModelElement(ParamVariationExperiment.class);
        experiment.setName(experimentName);
        experiment.setActiveObjectClass(rootClass);
        experiment.getPresentationProperties().setTitle(model.getName() + " : " + experimentName);
        // All inputs to the final-date arithmetic come from the experiment's own time properties
        // and the model's time unit, so it must run after the experiment is created with its
        // defaults.
        final ExperimentModelTimeProperties modelTimeProperties = experiment.getModelTimeProperties();
        // The final date is set to match the final time. For example, an initial time of 0, a
        // final time of 100 and a time unit whose long value is 1000 ms give initialDate + 100000
        // ms.
        modelTimeProperties.setFinalDate(new Date(modelTimeProperties.getInitialDate().getTime() + Math.round(
                (modelTimeProperties.getFinalTime() - modelTimeProperties.getInitialTime()) * model.getModelTimeUnit().getLongValue())));
        return experiment;
    }

    /**
     * Builds a compare-runs experiment. The left column holds one control per non-method
     * parameter, bound to an experiment variable of the same name. Each finished run snapshots
     * those variables into parametersOfRuns and adds one series per descriptor to a chart.
     * Selecting a run in any chart loads its parameter values back into the controls and syncs the
     * selection in every other chart.
     */
    public static CompareRunsExperiment createCompareRunsExperiment(
            final Model model,
            final ActiveObjectClass rootClass,
            final String experimentName,
            final Parameter[] parameters,
            final SeriesDescriptor[] seriesDescriptors) {

        // Layout and code are built in one pass: the parameter column first, then the shared run
        // store and loader, then one chart per descriptor, and the after-run code is set last
        // because the chart loop appends to it.
        final CompareRunsExperiment experiment = ModelElementFactory.createModelElement(CompareRunsExperiment.class);

        // sizes
        boolean selection = false;
        // Rows start at y 80 under the title at y 30. Stripes start off, so the first parameter
        // row has no background rectangle and the second one does.
        int currentY = 80;
        // Right-aligned values end at x 240, and rows are 210 px wide starting at x 40, so stripes
        // and lines span x 40 to 250.
        final int offsetX = 240;
        final int columnWidth = offsetX - 30;
        // Charts start at the parameters header line, or at the top when there are no parameters.
        int dataY = 80;

        experiment.setName(experimentName);
        experiment.setActiveObjectClass(rootClass);
        final String experimentTitle = model.getName() + " : " + experimentName;
        experiment.getPresentationProperties().setTitle(experimentTitle);
        addText(experiment, experimentTitle, 40, 30, titleFont, captionColor, null);
        addText(experiment, Messages.runCountLabel, 50, currentY, plainFont, labelColor, null);
        {//value
            final Text textShape = addText(experiment, "?", offsetX, currentY, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            // The run count text is re-evaluated at runtime from the engine, so it shows how many
            // runs have been completed so far.
            textShape.setTextCode("format( getEngine().getRunCount() )");
        }
        currentY += 30;
        // helper functions are generated only once
        boolean selection2 = true;
        boolean selection3 = true;
        // parameters
        if ( parameters.length > 0 ) {
            // With the run count at y 80, the header sits at y 110 and its rule at y 130, and
            // dataY becomes 130 so the charts line up with the rule; the first parameter row then
            // starts at y 140.
            addText(experiment, Messages.parametersTitle, 50, currentY, boldFont, darkGrayColor, null);
            addLine(experiment, 40, currentY + 20, columnWidth, 0, darkGrayColor, 2);
            dataY = currentY + 20;
            currentY += 30;
            // The literal pattern is compiled once per call and reused for every radio or combo
            // choice below.
            final Pattern pattern = createLiteralPattern();
            // rowStartY marks the top of the current row so the stripe height can be set after the
            // control's height is known.
            int rowStartY = currentY;
            for ( final Parameter parameter : parameters ) {
                if ( ModelUtilities.isMethod(parameter) ) {
                    // Method parameters get no variable or control. They are also skipped when the
                    // value arrays are built, so indices stay aligned with the controls.
                    System.err.println("ModelUtilities.createDefaultCompareRunsExperiment(): cannot process dynamic parameters!");
                } else {
                    // The experiment variable takes the parameter's exact name, so every generated
                    // line that names the parameter reads or writes this variable.
                    final String camelName = parameter.getName();
                    final String camelType = ModelUtilities.getGeneratedType(parameter);
                    if ( ("Date".equals(camelType) || "java.util.Date".equals(camelType)) && selection2 ) {
                        selection2 = false;
                        // This replaces the experiment's import text; both imports are needed by
                        // the parseDate body below.
                        experiment.setImportText("import java.text.DateFormat;\r\nimport java.text.ParseException;");
                        // Helper functions are placed at x -350, outside the visible canvas,
                        // hidden at runtime and private, like the other generated variables and
                        // functions in this builder.
                        final Function parseDateFunction = ModelElementFactory.createElement(Function.class, experiment);
                        parseDateFunction.setName("parseDate");
                        parseDateFunction.setReturnModificator(ReturnModificatorEnum.RETURNS_VALUE);
                        parseDateFunction.setReturnType("Date");
                        final List<MethodArgument> arguments = new ArrayList<MethodArgument>();
                        arguments.add(new MethodArgument("text", "String"));
                        parseDateFunction.setArguments(arguments);
                        // The generated parseDate body logs and returns null on a ParseException,
                        // so an unparsable edit-box entry sets a Date parameter to null instead of
                        // throwing.
                        parseDateFunction.setBody("try {\r\n" +
                                "  return DateFormat.getDateTimeInstance().parse( text );\r\n" +
                                "} catch ( ParseException e ) {\r\n" +
                                "  traceln( \"An error occured when parsing date from \\\"\" + text + \"\\\".\" );\r\n" +
                                "  return null;\r\n" +
                                "}");
                        parseDateFunction.setX(-350);
                        parseDateFunction.setY(10);
                        parseDateFunction.setShowAtRuntime(false);
                        parseDateFunction.setAccess(AccessTypeEnum.privateAccess);
                        experiment.addModelElement(parseDateFunction);
                    }
                    // Created for the first array parameter only; parseValueCode's array branch
                    // calls parseArray, so every array edit box and editable combo depends on it.
                    if ( ModelUtilities.isArray(parameter) && selection3 ) {
                        selection3 = false;
                        final Function parseArrayFunction = ModelElementFactory.createElement(Function.class, experiment);
                        parseArrayFunction.setName("parseArray");
                        parseArrayFunction.setReturnModificator(ReturnModificatorEnum.RETURNS_VALUE);
                        parseArrayFunction.setReturnType("double[]");
                        final List<MethodArgument> arguments = new ArrayList<MethodArgument>();
                        arguments.add(new MethodArgument("text", "String"));
                        parseArrayFunction.setArguments(arguments);
                        // The generated parser drops the first and last character and splits on
                        // commas, so "[1, 2.5]" becomes {1.0, 2.5}.
                        parseArrayFunction.setBody("if (!text.startsWith(\"[\") && !text.endsWith(\"]\")) {\r\n" +
                                "\terror(\"Invalid format of array\");\r\n" +
                                "}\r\n" +
                                "text = text.substring(1, text.length() - 1);\r\n" +
                                "String[] items = text.split(\"\\\\s*\\\\,\\\\s*\");\r\n" +
                                "double[] array = new double[items.length];\r\n" +
                                "for (int i = 0; i < items.length; i++) {\r\n" +
                                "\tarray[i] = Double.parseDouble(items[i]);\r\n" +
                                "}\r\n" +
                                "return array;");
                        parseArrayFunction.setX(-350);
                        parseArrayFunction.setY(30);
                        parseArrayFunction.setShowAtRuntime(false);
                        parseArrayFunction.setAccess(AccessTypeEnum.privateAccess);
                        experiment.addModelElement(parseArrayFunction);
                    }
                    final ParameterEditor editor = parameter.getParamEditor();
                    // One variable per parameter keeps the chosen value between runs: controls
                    // write it in their action code, their default value code reads it, and the
                    // after-run code snapshots it.
                    final PlainVariable var = ModelElementFactory.createElement(PlainVariable.class, experiment);
                    var.setName(camelName);
                    var.setX(-350);
                    var.setY(currentY + 5);
                    var.setType(camelType);
                    // A default value written in array form is wrapped in a HyperArray over the
                    // parameter's first dimension, so it can initialise a HyperArray-typed
                    // variable.
                    if ( parameter.getDefaultValue() != null && ModelUtilities.isArrayedExpression(
                            parameter,
                            parameter.getDefaultValue().getCode()) ) {
                        // For example, a default "{1, 2, 3}" over dimension D becomes "new
                        // HyperArray( new double[] {1, 2, 3}, D )".
                        var.setInitialValue(new CodeValue("new HyperArray( new double[] " + parameter.getDefaultValue().getCode()
                                + ", " + parameter.getDimensions().get(0).getName() + " )"));
                    } else {
                        // A parameter with no default value gives the variable a CodeValue holding
                        // null.
                        var.setInitialValue(new CodeValue(parameter.getDefaultValue() == null ? null : parameter.getDefaultValue()
                                .getCode()));
                    }
                    var.setShowLabel(false);
                    var.setShowAtRuntime(false);
                    experiment.addModelElement(var);

                    // value
                    final ParamValue value = experiment.getParamValue(parameter);
                    if ( value != null ) {
                        value.setValue(new CodeValue(camelName));
                    }

                    // rect stays null on unstriped rows. Its height is set only after the control
                    // is laid out, and only when selection is still true.
                    final Rectangle rect = selection ? addRectangle(experiment, 40, currentY - 10, columnWidth, 30, rowBackgroundColor) : null;
                    // The label is drawn at the row's original y before any 20 px shift, so it
                    // stays on the first line of the row.
                    addText(experiment, Parameter.getParameterEditorLabel(parameter), 50, currentY, plainFont, labelColor, null);
                    // A checkbox sits on the label's own line; every other editor gets a line of
                    // its own 20 px lower. Arrays and file choosers show no formatted value next
                    // to the label.
                    if ( editor.getEditorContolType() != EditorControlEnum.CHECK_BOX ) {
                        if ( !ModelUtilities.isArray(parameter) && editor.getEditorContolType() != EditorControlEnum.FILE_CHOOSER ) {
                            // The formatted value is right-aligned at x 240 on the label's line
                            // and is updated at runtime from the variable.
                            final Text valueText = addText(experiment, "?", offsetX, currentY, plainFont, valueTextColor, AlignmentEnum.RIGHT);
                            valueText.setTextCode(formatParameterValue(parameter, camelName));
                        }
                        currentY += 20;
                    }

                    // Every non-throwing branch of the switch below assigns control, so it is set
                    // before the bounds switch uses it.
                    final Control control;
                    switch (editor.getEditorContolType()) {
                        case CHECK_BOX: {
                            // The checkbox has no label text of its own because the parameter
                            // label is drawn to its left; its action copies the boolean "value"
                            // straight into the variable.
                            final CheckBox checkBox = ModelElementFactory.createElement(CheckBox.class, experiment);
                            checkBox.setLabelText("");
                            checkBox.setDefaultValueCode(camelName);
                            checkBox.setActionCode(camelName + " = value;");
                            control = checkBox;
                            break;
                        }
                        case CALENDAR:
                        case HYPER_ARRAY_EDITOR:
                        case TEXT_BOX: {
                            // Calendar, array and text editors all become a plain edit box whose
                            // text is parsed back by parseValueCode.
                            final EditBox editBox = ModelElementFactory.createElement(EditBox.class, experiment);
                            // Date values are shown via format, arrays via Arrays.toString of
                            // their data, and everything else via String.valueOf.
                            final String camelTextQuery = !"Date".equals(camelType) && !"java.util.Date".equals(camelType) ? (ModelUtilities.isArray(
                                    parameter) ? "Arrays.toString( " : "String.valueOf( ") : "format ( ";
                            editBox.setDefaultValueCode(camelTextQuery + camelName + (ModelUtilities.isArray(parameter) ? ".getData()" : "") + " )");
                            // For an int parameter x this yields "x = Integer.parseInt( value );";
                            // an unparsable entry therefore fails inside the generated action
                            // code.
                            editBox.setActionCode(camelName + " = " + parseValueCode(parameter, "value") + ";");
                            control = editBox;
                            break;
                        }
                        case RADIO_BUTTONS:
                        case COMBO:
                        case EDITABLE_COMBO: {
                            // The parameter's generated type becomes the argument type of
                            // getItemFor_, so the lookup takes a value of the parameter's own
                            // type.
                            final String seriesName = camelType;
                            final boolean isRadio = editor.getEditorContolType() == EditorControlEnum.RADIO_BUTTONS;
                            final Function getItemFunction = ModelElementFactory.createElement(Function.class, experiment);
                            getItemFunction.setName("getItemFor_" + camelName);
                            getItemFunction.setX(-350);
                            // The lookup and parse functions are stacked 20 px apart beside the
                            // row, at currentY - 15 and currentY + 5.
                            getItemFunction.setY(currentY - 15);
                            getItemFunction.setShowAtRuntime(false);
                            getItemFunction.setReturnModificator(ReturnModificatorEnum.RETURNS_VALUE);
                            // Radio buttons are addressed by index, combos by item text, so the
                            // lookup returns an int or a String to match.
                            getItemFunction.setReturnType(isRadio ? "int" : "String");
                            final List<MethodArgument> getItemArguments = new ArrayList<MethodArgument>();
                            // The argument shares the parameter's name, so inside getItemFor_ it
                            // shadows the experiment variable and the comparisons test the passed
                            // value.
                            getItemArguments.add(new MethodArgument(camelName, seriesName));
                            getItemFunction.setArguments(getItemArguments);

                            // Every choice that is a plain literal per the pattern is emitted as
                            // written; other expressions are wrapped in parentheses so that a
                            // trailing ".equals" or "==" binds to the whole expression.
                            final String ifConditionSuffix = isPrimitiveType(seriesName) ? " == " + camelName : ".equals( " + camelName + " )";
                            final StringBuilder body = new StringBuilder();
                            final Collection<PredefParamValue> predefValues = editor.getPredefParamValues();
                            // itemNames follows the collection's iteration order, and so do the
                            // radio indices and both generated bodies, which keeps item i tied to
                            // choice i.
                            final String[] itemNames = new String[predefValues.size()];
                            int index = 0;
                            for ( final PredefParamValue value2 : predefValues ) {
                                itemNames[index] = value2.getName();
                                body.append("if ( ");
                                final String valueCode = value2.getValue().getCode().trim();
                                // A "null" choice is tested with == null, because calling equals
                                // on a null literal would not work.
                                if ( valueCode.equals("null") ) {
                                    body.append(camelName).append(" == null");
                                } else {
                                    // For choices "3" and "A.B" with an int parameter x on radio
                                    // buttons, this builds "if ( 3 == x ) { return 0; }" and "if (
                                    // (A.B) == x ) { return 1; }"; on a combo the returns are the
                                    // quoted choice names instead.
                                    if ( pattern.matcher(valueCode).matches() ) {
                                        body.append(valueCode);
                                    } else {
                                        body.append('(').append(valueCode).append(')');
                                    }
                                    body.append(ifConditionSuffix);
                                }
                                body.append(" ) { return ");
                                if ( isRadio ) {
                                    body.append(index);
                                } else {
                                    body.append('\"');
                                    // Choice names go through prepareUserTextForCodegen before
                                    // being placed inside a Java string literal in the generated
                                    // body.
                                    body.append(ModelUtilities.prepareUserTextForCodegen(value2.getName()));
                                    body.append('\"');
                                }
                                body.append("; }\r\n");
                                ++index;
                            }
                            // A value with no matching radio item throws at runtime. A combo falls
                            // back to showing the formatted value as its text instead.
                            if ( isRadio ) {
                                body.append("throw new RuntimeException( \"Cannot find item for value \\\"\" + ");
                                body.append(camelName).append(" + \"\\\".\" );");
                            } else {
                                // The combo fallback returns the formatted value, for example
                                // "return format( x );" for an int, so a value that matches no
                                // choice still shows as text.
                                body.append("return ").append(formatParameterValue(parameter, camelName)).append(";");
                            }
                            getItemFunction.setBody(body.toString());
                            getItemFunction.setAccess(AccessTypeEnum.privateAccess);
                            experiment.addModelElement(getItemFunction);

                            // parseItemFor_ is the inverse of getItemFor_: it turns a radio index
                            // or combo item text back into the parameter's value, and the
                            // control's action code assigns its result to the variable.
                            final Function parseItemFunction = ModelElementFactory.createElement(Function.class, experiment);
                            parseItemFunction.setName("parseItemFor_" + camelName);
                            parseItemFunction.setX(-350);
                            parseItemFunction.setY(currentY + 5);
                            parseItemFunction.setShowAtRuntime(false);
                            parseItemFunction.setReturnModificator(ReturnModificatorEnum.RETURNS_VALUE);
                            parseItemFunction.setReturnType(camelType);
                            final List<MethodArgument> parseItemArguments = new ArrayList<MethodArgument>();
                            parseItemArguments.add(new MethodArgument("item", isRadio ? "int" : "String"));
                            parseItemFunction.setArguments(parseItemArguments);

                            // The builder is reused for the parse function body; its earlier
                            // contents are already stored in getItemFunction.
                            body.delete(0, body.length());

                            if ( editor.getEditorContolType() == EditorControlEnum.RADIO_BUTTONS ) {
                                body.append("switch( item ) {\r\n");
                                int caseIndex = 0;
                                // The case indices here follow the same iteration order as
                                // itemNames, so radio index i maps back to the i-th choice's
                                // value.
                                for ( final PredefParamValue predefParamValue : predefValues ) {
                                    // For three choices this emits "case 0", "case 1" and "case
                                    // 2", each returning that choice's value code, and any other
                                    // index reaches the default that throws.
                                    body.append("  case ").append(caseIndex++).append(" : return ").append(predefParamValue.getValue()).append(";\r\n");
                                }
                                body.append("  default: throw new RuntimeException( \"Unknown item: \" + item );\r\n");
                                body.append("}");
                            } else {
                                // Each combo choice is matched by its name text, so two choices
                                // with the same name resolve to the first one listed.
                                for ( final PredefParamValue predefParamValue2 : predefValues ) {
                                    body.append("if ( \"")
                                            .append(ModelUtilities.prepareUserTextForCodegen(predefParamValue2.getName()));
                                    body.append("\".equals( item ) ) { return ")
                                            .append(predefParamValue2.getValue())
                                            .append("; }\r\n");
                                }
                                // This line goes only into the generated body as a Java comment;
                                // it changes nothing at runtime.
                                if ( editor.getEditorContolType() == EditorControlEnum.COMBO )
                                    body.append("// Normally should never happen in not-editable combo box:\r\n");
                                // An editable combo can hold text that matches no choice, so it
                                // falls through to parsing the text as the parameter type.
                                body.append("return ").append(parseValueCode(parameter, "item")).append(";");
                            }
                            parseItemFunction.setBody(body.toString());
                            parseItemFunction.setAccess(AccessTypeEnum.privateAccess);
                            experiment.addModelElement(parseItemFunction);

                            if ( editor.getEditorContolType() == EditorControlEnum.RADIO_BUTTONS ) {
                                final RadioButtons radioButtons = ModelElementFactory.createElement(RadioButtons.class, experiment);
                                radioButtons.setOrientation(OrientationEnum.VERTICAL);
                                radioButtons.setValues(itemNames);
                                // The default value code runs the lookup on the variable, so the
                                // control starts on the item for the current value.
                                radioButtons.setDefaultValueCode("getItemFor_" + camelName + "( " + camelName + " )");
                                radioButtons.setActionCode(camelName + " = parseItemFor_" + camelName + "( value );");
                                control = radioButtons;
                            } else {
                                final ComboBox comboBox = ModelElementFactory.createElement(ComboBox.class, experiment);
                                // Only EDITABLE_COMBO makes the combo editable; a plain COMBO
                                // offers just the listed names.
                                comboBox.setEditable(editor.getEditorContolType() == EditorControlEnum.EDITABLE_COMBO);
                                comboBox.setValues(itemNames);
                                comboBox.setDefaultValueCode("getItemFor_" + camelName + "( " + camelName + " )");
                                comboBox.setActionCode(camelName + " = parseItemFor_" + camelName + "( value );");
                                control = comboBox;
                            }
                            break;
                        }
                        case SLIDER: {
                            // The slider's range comes from the editor's min and max, and its
                            // default value code is the variable itself. For an int x the action
                            // is "x = (int) value;", which truncates the slider's double.
                            final Slider slider = ModelElementFactory.createElement(Slider.class, experiment);
                            slider.setMinValue(editor.getMinSliderValue());
                            slider.setMaxValue(editor.getMaxSliderValue());
                            slider.setDefaultValueCode(camelName);
                            slider.setActionCode(camelName + " = " + formatValueCode(camelType, "value") + ";");
                            control = slider;

                            // min value
                            addText(experiment, editor.getMinSliderValue(), 50, currentY + 32, smallFont, valueTextColor, null);
                            // max value
                            addText(experiment, editor.getMaxSliderValue(), offsetX, currentY + 32, smallFont, valueTextColor, AlignmentEnum.RIGHT);
                            break;
                        }
                        case FILE_CHOOSER: {
                            final FileChooser fileChooser = ModelElementFactory.createElement(FileChooser.class, experiment);
                            // The chosen file text is assigned to the variable unchanged.
                            fileChooser.setActionCode(camelName + " = value;");
                            // A FileChooser gets no default value code; the initial setup code
                            // writes the variable's value into the control instead. The generated
                            // line refers to the control name "edit_" + name assigned below.
                            experiment.setInitialSetupCode(experiment.getInitialSetupCode() + "edit_" + camelName + ".setValue( " + camelName + ", false );\r\n");
                            control = fileChooser;
                            break;
                        }
                        default: {
                            // Editor types not listed fail here at factory time, before any bounds
                            // or naming is applied.
                            throw new IllegalStateException("Internal error: parameter with unsupported type: " + editor.getEditorContolType());
                        }
                    }

                    // bounds
                    switch (editor.getEditorContolType()) {
                        case CHECK_BOX: {
                            // The checkbox sits at x 210, the row's right edge less 40, shifted up
                            // 4 px to line up with the label text it shares a line with.
                            control.setX(columnWidth);
                            control.setY(currentY - 4);
                            control.setWidth(20);
                            control.setHeight(20);
                            break;
                        }
                        case TEXT_BOX:
                        case CALENDAR:
                        case COMBO:
                        case EDITABLE_COMBO:
                        case FILE_CHOOSER:
                        case HYPER_ARRAY_EDITOR: {
                            // Single-line controls start at x 50 and are 190 px wide (columnWidth
                            // - 20), so they end at x 240 under the right-aligned value.
                            control.setX(50);
                            control.setY(currentY);
                            control.setWidth(columnWidth - 20);
                            control.setHeight(20);
                            break;
                        }
                        case RADIO_BUTTONS: {
                            control.setX(50);
                            control.setY(currentY);
                            control.setWidth(columnWidth - 20);
                            // The radio group's height is 24 px per choice, so three choices make
                            // a 72 px group.
                            control.setHeight(24 * editor.getPredefParamValues().size());
                            break;
                        }
                        case SLIDER: {
                            // A slider is 30 px tall, 10 px more than the single-line controls.
                            control.setX(50);
                            control.setY(currentY);
                            control.setWidth(columnWidth - 20);
                            control.setHeight(30);
                            break;
                        }
                        default: {
                            throw new IllegalStateException("unsupported type: " + editor.getEditorContolType());
                        }
                    }
                    if ( control instanceof ControlWithText ) {
                        final ControlWithText controlWithText = (ControlWithText) control;
                        // The control text uses a plain 12-point font and the value colour,
                        // matching the value texts.
                        controlWithText.setFont(new Font("SansSerif", 12, 0));
                        controlWithText.setTextColor(valueTextColor);
                    }
                    // The "edit_" + name control name is what loadParametersOfRun and the
                    // file-chooser setup code call by name, so it must stay in step with those
                    // strings.
                    control.setName("edit_" + camelName);
                    // Controls are editable only while the experiment is idle, so parameter values
                    // cannot change during a run.
                    control.setEnableExpression("getState() == IDLE");
                    experiment.addModelElement(control);
                    // The next row starts 20 px below the control, with 10 px more for a slider so
                    // the min/max captions at +32 fit.
                    currentY += control.getHeight() + 20;
                    if ( editor.getEditorContolType() == EditorControlEnum.SLIDER ) {
                        currentY += 10;
                    }

                    if ( selection ) {
                        // For a text-box row starting at y 140: the label shift makes currentY
                        // 160, the 20 px control and 20 px gap bring it to 200, and the stripe
                        // drawn at y 130 gets height 200 - 140 = 60.
                        rect.setHeight(currentY - rowStartY);
                    }
                    // Stripes alternate per processed parameter; skipped method parameters do not
                    // toggle them.
                    selection = !selection;
                    // The next row's stripe measures from here, so rows of different heights keep
                    // contiguous stripes.
                    rowStartY = currentY;
                }
            }
        }

        // Stays empty when there are no series descriptors, in which case the experiment gets
        // empty after-run code.
        final StringBuilder afterRunCode = new StringBuilder();

        // The shared run list and the loader exist only when there is at least one series, since
        // only charts use them.
        if ( seriesDescriptors.length > 0 ) {
            // Each element is one Object[] of parameter values for one run, in the order of the
            // non-method parameters, and the run list is indexed by run number in the loader.
            final CollectionVariable parametersOfRuns = ModelElementFactory.createElement(CollectionVariable.class, experiment);
            parametersOfRuns.setName("parametersOfRuns");
            parametersOfRuns.setCollectionClass("java.util.ArrayList");
            parametersOfRuns.setElementClass("Object[]");
            parametersOfRuns.setX(-350);
            // The run store sits 30 px above the loader at x -350, next to the charts' top.
            parametersOfRuns.setY(dataY - 30);
            parametersOfRuns.setShowAtRuntime(false);
            experiment.addModelElement(parametersOfRuns);

            final Function loadFunction = ModelElementFactory.createElement(Function.class, experiment);
            loadFunction.setName("loadParametersOfRun");
            loadFunction.setReturnModificator(ReturnModificatorEnum.VOID);
            final List<MethodArgument> loadArguments = new ArrayList<MethodArgument>(1);
            loadArguments.add(new MethodArgument("runNumber", "int"));
            loadFunction.setArguments(loadArguments);

            // Out-of-range run numbers are logged and ignored rather than thrown.
            final StringBuilder loadBody = new StringBuilder(
                    "if ( runNumber < 0 || runNumber >= parametersOfRuns.size() ) {\r\n" +
                            "\ttraceln( \"ERROR! Couldn\'t load parameters for run # \" + runNumber );\r\n" +
                            "\treturn;\r\n" +
                            "}\r\n" +
                            "\r\n" +
                            "Object[] values = parametersOfRuns.get( runNumber );\r\n" +
                            "\r\n");
            int paramIndex = 0;
            for ( final Parameter parameter : parameters ) {
                if ( !ModelUtilities.isMethod(parameter) ) {
                    final String camelName = parameter.getName();
                    final String camelType = ModelUtilities.getGeneratedType(parameter);
                    // paramIndex counts only non-method parameters, so it matches the order in
                    // which the after-run code fills each Object[].
                    final String valueCode = "values[" + paramIndex + "]";
                    // Each generated line has the form "edit_a.setText( String.valueOf( values[0]
                    // ), true );", one per non-method parameter, in the same order as the
                    // controls.
                    loadBody.append("edit_").append(camelName);
                    loadBody.append(".");
                    switch (parameter.getParamEditor().getEditorContolType()) {
                        case CHECK_BOX: {
                            // The stored boolean was boxed on add, so the generated line casts it
                            // back with "(Boolean) values[i]".
                            loadBody.append("setSelected( (Boolean) ").append(valueCode).append(", true )");
                            break;
                        }
                        case CALENDAR:
                        case HYPER_ARRAY_EDITOR:
                        case TEXT_BOX: {
                            loadBody.append("setText( ");
                            // This mirrors the edit-box default value code above, adding casts
                            // because the stored values are typed as Object.
                            loadBody.append(!"Date".equals(camelType) && !"java.util.Date".equals(camelType) ? (ModelUtilities.isArray(parameter) ? "Arrays.toString( ((HyperArray) "
                                    : "String.valueOf( ") : "format ( (Date) ");
                            loadBody.append(valueCode);
                            if ( ModelUtilities.isArray(parameter) ) {
                                loadBody.append(").getData()");
                            }
                            loadBody.append(" ), true )");
                            break;
                        }
                        case COMBO:
                        case EDITABLE_COMBO:
                        case RADIO_BUTTONS: {
                            // The stored value is cast back to its type and passed through
                            // getItemFor_, for example "setValue( getItemFor_mode( (Integer)
                            // values[3] ), true )", so the control shows the matching item.
                            loadBody.append("setValue( getItemFor_").append(camelName).append("( ");
                            loadBody.append(castValueCode(camelType, valueCode));
                            loadBody.append(" ), true )");
                            break;
                        }
                        case SLIDER: {
                            // A slider takes the cast value directly, such as "(Double) values[1]"
                            // for a double parameter.
                            loadBody.append("setValue( ").append(castValueCode(camelType, valueCode)).append(", true )");
                            break;
                        }
                        case FILE_CHOOSER: {
                            // File chooser values are cast to String, the type its action code
                            // assigns to the variable.
                            loadBody.append("setValue( (String) ");
                            loadBody.append(valueCode).append(", true )");
                            break;
                        }
                        default: {
                            throw new IllegalStateException("unsupported type: " + parameter.getParamEditor().getEditorContolType());
                        }
                    }
                    loadBody.append(";\r\n");
                    ++paramIndex;
                }
            }
            loadFunction.setBody(loadBody.toString());
            loadFunction.setX(-350);
            loadFunction.setY(dataY);
            loadFunction.setShowAtRuntime(false);
            experiment.addModelElement(loadFunction);

            // For parameters a (text), b (method) and c (slider) the result is
            // "parametersOfRuns.add( new Object[] { a, c } );", and primitives are boxed by Java
            // when placed in the Object[]; the loader above then reads a from values[0] and c from
            // values[1].
            afterRunCode.append("parametersOfRuns.add( new Object[] { ");
            for ( int parameterIndex = 0; parameterIndex < parameters.length; ++parameterIndex ) {
                final Parameter runParameter = parameters[parameterIndex];
                if ( !ModelUtilities.isMethod(runParameter) ) {
                    afterRunCode.append(runParameter.getName());
                    // The comma check uses the raw array index. A method parameter in last place
                    // therefore leaves a trailing comma, which Java array initialisers accept.
                    if ( parameterIndex + 1 < parameters.length ) {
                        afterRunCode.append(", ");
                    }
                }
            }
            afterRunCode.append(" } );\r\n");
            // numberOfRuns labels every series added in this after-run pass, as "Run " plus the
            // engine's run count.
            afterRunCode.append("int numberOfRuns = getEngine().getRunCount();\r\n");
            // The hue index steps by 4 modulo 21. Since 4 and 21 are coprime, the first 21 runs
            // all get distinct spectrum colours, for example run 1 gets 4, run 5 gets 20 and run 6
            // gets 3.
            afterRunCode.append("Color color = spectrumColor( (numberOfRuns * 4) % 21, 21 );\r\n");
        }

        for ( int i = 0; i < seriesDescriptors.length; ++i ) {
            // Each descriptor gets its own chart named "chart" + i; the index i is also used by
            // the selection-sync code below.
            final SeriesDescriptor descriptor = seriesDescriptors[i];

            if ( descriptor.getPath() != null && descriptor.getPath().length() > 0 ) {
                // The descriptor path is drawn as a bold caption at the chart's top-left, x 350.
                addText(experiment, descriptor.getPath(), 350, dataY - 20, boldFont, darkGrayColor, AlignmentEnum.LEFT);
            }

            AbstractChart chart;
            switch (descriptor.getKind()) {
                case DATASET: {
                    chart = ModelElementFactory.createElement(Plot.class, experiment);
                    chart.setName("chart" + i);
                    // Trimming the chart to size() - 1 series before adding keeps one series per
                    // stored run; parametersOfRuns has already grown by this run, since its add
                    // comes earlier in the after-run code.
                    afterRunCode.append("while ( ").append(chart.getName()).append(".getCount() >= parametersOfRuns.size() ) {\r\n");
                    afterRunCode.append('\t').append(chart.getName()).append(".remove( ").append(chart.getName()).append(".getCount() - 1 );\r\n");
                    afterRunCode.append("}\r\n");
                    // The descriptor name is written into the code as an expression, so it must
                    // name something the experiment code can reach; the series is titled "Run n"
                    // in the run's colour.
                    afterRunCode.append(chart.getName()).append(".addDataSet( ");
                    afterRunCode.append(descriptor.getName()).append(", \"Run \" + numberOfRuns, color, true, Chart.INTERPOLATION_LINEAR, 1, Chart.POINT_NONE );\r\n");
                    break;
                }
                case SCALAR: {
                    // Scalar results become one bar per run: a DataItem named chart<i>_item is
                    // created, set to the descriptor expression and added with the run's title and
                    // colour.
                    chart = ModelElementFactory.createElement(BarChart.class, experiment);
                    chart.setName("chart" + i);
                    final String item = chart.getName() + "_item";
                    // The same trim loop as the dataset case keeps the bar chart at one item per
                    // stored run before the new item is added.
                    afterRunCode.append("while ( ").append(chart.getName()).append(".getCount() >= parametersOfRuns.size() ) {\r\n");
                    afterRunCode.append('\t').append(chart.getName()).append(".remove( ").append(chart.getName()).append(".getCount() - 1 );\r\n");
                    afterRunCode.append("}\r\n");
                    afterRunCode.append("DataItem ").append(item).append(" = new DataItem();\r\n");
                    afterRunCode.append(item).append(".setValue( ").append(descriptor.getName()).append(" );\r\n");
                    afterRunCode.append(chart.getName()).append(".addDataItem( ");
                    afterRunCode.append(item).append(", \"Run \" + numberOfRuns, color );\r\n");
                    break;
                }
                default: {
                    throw new IllegalStateException("unsupported type: " + descriptor.getKind());
                }
            }

            // Charts sit right of the parameter column at x 320, each 560 x 290 with a 500 x 210
            // plotting area offset 30 px right and 20 px down, and a 40 px legend below.
            chart.setX(320);
            chart.setY(dataY - 20);
            chart.setWidth(560);
            chart.setHeight(290);
            chart.setBorderColor(null);
            chart.getChartArea().setXOffset(30);
            chart.getChartArea().setYOffset(20);
            chart.getChartArea().setWidth(500);
            chart.getChartArea().setHeight(210);
            chart.getLegend().setPlace(PlaceEnum.SOUTH);
            chart.getLegend().setSize(40);
            chart.getChartArea().setBackgroundColor(whiteColor);
            chart.getChartArea().setBorderColor(borderColor);
            // Auto update is off, so chart contents change only through the generated after-run
            // code.
            chart.setAutoUpdate(false);
            {
                // The programmatically check stops the cross-chart sync from recursing, and a
                // single selected run is what loads parameters back.
                final StringBuilder code = new StringBuilder();
                code.append("if ( !programmatically ) {\r\n" +
                        "\tif ( selectedIndices.length == 1 ) {\r\n" +
                        "\t\tloadParametersOfRun( selectedIndices[0] );\r\n" +
                        "\t}\r\n");
                // Chart names here must match the "chart" + i names set above, because each chart
                // pushes its selection to all the others by name.
                for ( int k = 0; k < seriesDescriptors.length; ++k ) {
                    if ( k != i ) {
                        // With three descriptors, chart1's code pushes the selection to chart0 and
                        // chart2 but not to itself.
                        code.append("\tchart").append(k).append(".setSelectedItemIndices( selectedIndices );\r\n");
                    }
                }
                code.append("}\r\n");
                chart.setOnSelectionChangeCode(code.toString());
            }

            // add chart
            experiment.addModelElement(chart);

            // snap vertical
            dataY += chart.getHeight() + 20;
        }

        // The after-run code is set once, after every chart's code has been appended in descriptor
        // order.
        experiment.setAfterSimulationRunCode(afterRunCode.toString());
        return experiment;
    }

    // matches a Java literal: true, false, null, a char, a string or a number
    private static Pattern createLiteralPattern() {
        // The pattern is used with matches(), so the whole trimmed choice must be a single
        // literal: "-5" and "\"abc\"" match, while "1 + 2" does not and is wrapped in parentheses.
        return Pattern.compile("\\s*(?:(?:\\Qtrue\\E)|(?:\\Qfalse\\E)|(?:\\Qnull\\E)|(?:\\'(?:\\\\)?[^']\\')|(?:\\\"(?:\\\\\\.|[^\"\\\\])*\\\")|(?:[+-]?(((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))))\\s*");
    }

    /**
     * Builds a calibration experiment that minimises the weighted sum of per-series mismatches and
     * plots the objective history and each criterion.
     */
    public static OptimizationExperiment createOptimizationExperiment(final Model model, final ActiveObjectClass rootClass, final String experimentName, final Map<Parameter, OptimizationExperimentParamValue> parameters, final List<DataSeriesSpec> series) {
        // The build order is: store the parameter values, build the objective code, lay out the
        // left status and parameter table, add the objective datasets and plot on the right, then
        // the criteria, and finally set the before-run and after-iteration code.
        final OptimizationExperiment experiment = ModelElementFactory.createModelElement(OptimizationExperiment.class);
        experiment.setName(experimentName);
        experiment.setActiveObjectClass(rootClass);
        final String experimentNameTitle = model.getName() + " : " + experimentName;
        experiment.getPresentationProperties().setTitle(experimentNameTitle);

        for ( final Map.Entry<Parameter, OptimizationExperimentParamValue> entry : parameters.entrySet() ) {
            // Each given value is stored for its parameter; the rows below read the store for
            // every built parameter, so the map should cover all of them.
            experiment.getParameterValuesStore().setParameterValue(entry.getKey(), entry.getValue());
        }
        // Because the objective is set to minimise here, the direction arrow, infeasible sentinel
        // and min/max choice below all take their minimise branches.
        experiment.setObjective(ObjectiveEnum.MINIMIZE);
        final StringBuilder objectiveCode = new StringBuilder();
        for ( final Iterator<DataSeriesSpec> iter = series.iterator(); iter.hasNext(); ) {
            final DataSeriesSpec descriptor = iter.next();

            // A weight of exactly 1.0 is omitted, so the objective reads "difference( a, b )"
            // rather than "1.0 * difference( a, b )".
            if ( descriptor.getValue() != 1.0 ) {
                objectiveCode.append(descriptor.getValue()).append(" * ");
            }

            // With weight 2 and a scalar series, the term is "2.0 * abs( (cost) - (120) )", where
            // the source is cost and the unit is 120; a dataset series gives "difference( source,
            // unit )".
            switch (descriptor.getKind()) {
                case DATASET: {
                    objectiveCode.append("difference( ").append(descriptor.getSource()).append(", ");
                    objectiveCode.append(descriptor.getUnit()).append(" )");
                    break;
                }
                case SCALAR: {
                    objectiveCode.append("abs( (").append(descriptor.getSource()).append(") - (");
                    objectiveCode.append(descriptor.getUnit()).append(") )");
                    break;
                }
                default: {
                    throw new IllegalStateException("Unsupported type: " + descriptor.getKind());
                }
            }
            // Terms are joined with "+", so an empty series list leaves an empty objective
            // expression.
            if ( iter.hasNext() ) {
                objectiveCode.append(" +\r\n");
            }
        }
        experiment.setObjectiveFunctionCode(objectiveCode.toString());
        // Only parameters not excluded from the build get a row, matching
        // populateOptimizationExperimentUi.
        final Collection<Parameter> allParameters = ModelUtilities.getParameters(experiment.getActiveObjectClass(), false);
        final Collection<Parameter> builtParameters = new ArrayList<Parameter>(allParameters.size());
        for ( final Parameter parameter : allParameters ) {
            if ( !parameter.isExcludeFromBuild() ) {
                builtParameters.add(parameter);
            }
        }

        // sizes
        final int leftColumnW = 240;
        final int middleColumnW = 90;
        final int rightColumnW = leftColumnW + middleColumnW;
        final int rowWidth = rightColumnW - 20;
        final int offsetX = 50;
        int yDelta = 80;

        addText(experiment, experimentNameTitle, 40, 30, titleFont, captionColor, null);
        // column titles
        addText(experiment, Messages.currentTitle, leftColumnW, yDelta, boldFont, darkGrayColor, AlignmentEnum.RIGHT);
        final Text bestTitleText = addText(experiment, Messages.bestTitle, rightColumnW, yDelta, boldFont, darkGrayColor, AlignmentEnum.RIGHT);
        bestTitleText.setAlignment(AlignmentEnum.RIGHT);
        // The header rule at y 100 spans both columns.
        addLine(experiment, 40, yDelta + 20, rightColumnW - 20, 0, darkGrayColor, 2);
        yDelta += 30;
        boolean selection = true;
        {
            addText(experiment, Messages.iterationLabel, offsetX, yDelta, plainFont, labelColor, null);
            final Text currentIterationText = addText(experiment, "?", leftColumnW, yDelta, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            currentIterationText.setTextCode("format( getNumberOfCompletedIterations() )");
            // The current-iteration value is hidden until the first iteration starts.
            currentIterationText.setVisibleCode("getCurrentIteration() > 0");
            // The infeasible flag sits 9 px below the value in small alert-coloured text and shows
            // only when the current solution is infeasible.
            addText(experiment, Messages.infeasibleLabel, leftColumnW, yDelta + 9, smallFont, alertColor, AlignmentEnum.RIGHT)
                    .setVisibleCode("getCurrentIteration() > 0 && !isCurrentSolutionFeasible()");
            // The best iteration is shown in bold caption colour once a best iteration exists.
            final Text bestIterationText = addText(experiment, "?", rightColumnW, yDelta, boldFont, captionColor, AlignmentEnum.RIGHT);
            bestIterationText.setTextCode("format(getBestIteration())");
            bestIterationText.setVisibleCode("getBestIteration() > 0");
            addText(experiment, Messages.infeasibleLabel, rightColumnW, yDelta + 9, smallFont, alertColor, AlignmentEnum.RIGHT)
                    .setVisibleCode("getBestIteration() > 0 && !isBestSolutionFeasible()");
        }
        yDelta += 30;

        // The replication row takes the first stripe; the objective row below is striped only when
        // that row was absent.
        if ( experiment.getReplicationProperties().isUseReplication() ) {
            if ( selection ) {
                addRectangle(experiment, 40, yDelta - 10, rowWidth, 30, rowBackgroundColor);
            }
            selection = !selection;
            addText(experiment, Messages.replicationsLabel, offsetX, yDelta, plainFont, labelColor, null);
            // Replication counts appear only when replications are enabled, in the same current
            // and best column layout.
            final Text currentReplicationText = addText(experiment, "?", leftColumnW, yDelta, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            currentReplicationText.setTextCode("format(getCurrentReplication())");
            currentReplicationText.setVisibleCode("getCurrentIteration() > 0");

            final Text bestReplicationsText = addText(experiment, "?", rightColumnW, yDelta, plainFont, blueColor, AlignmentEnum.RIGHT);
            bestReplicationsText.setTextCode("format(getBestReplicationsNumber())");
            bestReplicationsText.setVisibleCode("getBestIteration() > 0");
            yDelta += 30;
        }
        if ( selection ) {
            addRectangle(experiment, 40, yDelta - 10, rowWidth, 30, rowBackgroundColor);
        }
        {
            addText(experiment, Messages.objectiveLabel, offsetX, yDelta, plainFont, labelColor, null);
            final Text currentObjectiveText = addText(experiment, "?", leftColumnW, yDelta, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            currentObjectiveText.setVisibleCode("getCurrentIteration() > 0");
            currentObjectiveText.setTextCode("format(getCurrentObjectiveValue())");

            final Text bestObjectiveText = addText(experiment, "?", rightColumnW, yDelta, boldFont, blueColor, AlignmentEnum.RIGHT);
            bestObjectiveText.setVisibleCode("getBestIteration() > 0");
            bestObjectiveText.setTextCode("format(getBestObjectiveValue())");

            // A 15 px vertical line at x 115 forms the arrow's shaft next to the objective row.
            addLine(experiment, 115, yDelta, 0, 15, darkGrayColor, 2);
            // The arrow points up for maximisation and down otherwise; its y is shifted so that
            // both shapes line up with the 15 px vertical line.
            final boolean up = experiment.getObjective() == ObjectiveEnum.MAXIMIZE;
            // For a downward arrow the triangle's origin is at yDelta + 10 and its tip at yDelta +
            // 15, the shaft's bottom; an upward one starts at yDelta + 5 with its tip at yDelta,
            // the shaft's top.
            final Polyline arrow = createTrianglePolyline(
                ModelElementFactory.getFreeElementName2("polyline", experiment.getChildren()), 110,
                up ? yDelta + 5 : yDelta + 10, up);

            experiment.addModelElement(arrow);
        }
        yDelta += 40;

        // parameters
        if ( !parameters.isEmpty() ) {
            addText(experiment, Messages.parametersTitle, offsetX, yDelta, boldFont, darkGrayColor, null);
            addLine(experiment, 40, yDelta + 20, rightColumnW - 20, 0, darkGrayColor, 2);
            // The copy button sits at the right of the parameters header, x 255, 5 px above the
            // title, and is enabled from the first iteration.
            final Button button = createCopyBestButton(
                ModelElementFactory.getFreeElementName2("button", experiment.getChildren()), rightColumnW - 75, yDelta - 5);
            button.setEnableExpression("getCurrentIteration() > 0");
            yDelta += 30;
            // The button's code collects a tab-separated line per parameter, such as "s +=
            // \"Rate\t\" + format( getBestParamValue( _oqvar_rate ) ) + \"\n\";", then copies the
            // text to the clipboard.
            final StringBuilder sb = new StringBuilder("String s = \"\";\r\n");
            boolean striped = false;
            // Rows are drawn for every parameter of the class that is included in the build,
            // and each one needs an OptimizationExperimentParamValue in the store for the cast.
            for ( final Parameter parameter : builtParameters ) {
                // rect
                if ( striped ) {
                    addRectangle(experiment, 40, yDelta - 10, rowWidth, 30, rowBackgroundColor);
                }
                striped = !striped;
                // The cast requires the stored value for every built parameter to be an
                // OptimizationExperimentParamValue; fixed parameters are drawn plain and varied
                // ones bold in the caption colour.
                final boolean fixed = ((OptimizationExperimentParamValue) experiment.getParameterValuesStore().getParameterValue(parameter)).getType() == OptimizationParamTypeEnum.FIXED;
                // title
                addText(experiment, Parameter.getParameterEditorLabel(parameter), offsetX, yDelta, (fixed ? plainFont : boldFont), (fixed ? labelColor : captionColor), null);
                // values
                final Text currentText = addText(experiment, "?", leftColumnW, yDelta, (fixed ? plainFont : boldFont), valueTextColor, AlignmentEnum.RIGHT);
                final String currentValue = formatParameterValue(parameter, parameter.getName());
                currentText.setTextCode(currentValue);
                currentText.setVisibleCode("getCurrentIteration() > 0");
                final Text bestText = addText(experiment, "?", rightColumnW, yDelta, (fixed ? plainFont : boldFont),
                    (fixed ? valueTextColor : captionColor), AlignmentEnum.RIGHT);
                // Fixed parameters never vary, so their best value is shown with the same code as
                // their current value.
                final String code = fixed ? currentValue : formatParameterValue(parameter,
                    "getBestParamValue( _oqvar_" + parameter.getName() + " )");
                bestText.setTextCode(code);
                bestText.setVisibleCode("getBestIteration() > 0");
                sb.append("s += \"");
                sb.append(ModelUtilities.prepareUserTextForCodegen(Parameter.getParameterEditorLabel(parameter)));
                sb.append("\\t\" + ");
                sb.append(code);
                sb.append(" + \"\\n\";\r\n");
                yDelta += 30;
            }
            sb.append("\r\ncopyToClipboard( s );");
            // This simplifies to leftColumnW + 10, a separator between the current and best
            // columns that runs from the header down to the last row.
            addLine(experiment, rightColumnW - (rightColumnW - leftColumnW) + 10, 70, 0, yDelta - 80, lightGrayColor, 1);
            // Leaves a 30 px gap after the parameter table, though nothing below uses yDelta.
            yDelta += 30;
            button.setActionCode(sb.toString());
            experiment.addModelElement(button);
        }

        // The right-hand charts start at y 80 independently of the left column's height.
        int dataY = 80;
        addText(experiment, "Calibration progress", rightColumnW + 120, dataY - 20, boldFont, darkGrayColor, AlignmentEnum.LEFT);
        // Objective datasets keep one sample per iteration, with 500 when no iteration limit is
        // set.
        final Long maxIterations = new Long(experiment.getModelTimeProperties().isStopAfterIterationCount()
                ? experiment.getModelTimeProperties().getIterationCount() : 500);
        // Only the current-objective dataset auto-updates from its expression; the best datasets
        // update only when the after-iteration code calls update().
        experiment.addModelElement(createDataSet("datasetCurrentObjective", -350, dataY + 20, "getCurrentObjectiveValue()",
                maxIterations.longValue(), true));
        experiment.addModelElement(createDataSet("datasetBestInfeasibleObjective", -350, dataY + 70, "bestInfeasibleObjective",
                maxIterations.longValue(), false));
        final PlainVariable bestInfeasible = ModelElementFactory.createElement(PlainVariable.class, experiment);
        bestInfeasible.setName("bestInfeasibleObjective");
        bestInfeasible.setX(-350);
        bestInfeasible.setY(dataY + 90);
        bestInfeasible.setType("double");
        // The infeasible tracker starts at the worst possible value for the objective direction,
        // so the first infeasible result always replaces it.
        final String initialCode = getInitialBestObjectiveCode(experiment);
        // The same sentinel text is reused in the after-iteration comparison, so the variable's
        // start value and the test must come from this one string.
        bestInfeasible.setInitialValue(new CodeValue(initialCode));
        bestInfeasible.setShowAtRuntime(false);
        experiment.addModelElement(bestInfeasible);
        experiment.addModelElement(createDataSet("datasetBestFeasibleObjective", -350, dataY + 120, "getBestObjectiveValue()",
                maxIterations.longValue(), false));
        addText(experiment, Messages.objectiveLabel, rightColumnW + 120, dataY, boldFont, darkGrayColor, AlignmentEnum.LEFT);
        // createPlot takes height before width, so this plot is 500 wide and 300 tall at (370,
        // 80).
        final Plot plot = createPlot(370, dataY, experiment, 300, 500, 400, 200);
        plot.addDatasetExpression(
            createPlotExpression("datasetCurrentObjective", Messages.currentTitle, lightGrayColor, PointStyleEnum.CIRCLE, 0));
        plot.addDatasetExpression(
            createPlotExpression("datasetBestInfeasibleObjective", Messages.bestInfeasibleTitle, -4194304, PointStyleEnum.NONE, 2));
        plot.addDatasetExpression(
            createPlotExpression("datasetBestFeasibleObjective", Messages.bestFeasibleTitle, -16777088, PointStyleEnum.NONE, 2));
        experiment.addModelElement(plot);
        // The criteria section starts 20 px below the objective plot: 80 + 300 + 20 = 400.
        int criteriaY = (int) (dataY + (plot.getHeight() + 20));

        // The three objective datasets are cleared before each experiment run, so progress plots
        // start empty.
        final StringBuilder beforeRunCode = new StringBuilder("datasetCurrentObjective.reset();\r\ndatasetBestInfeasibleObjective.reset();\r\ndatasetBestFeasibleObjective.reset();\r\n");
        final StringBuilder sb = new StringBuilder();
        sb.append("if (isBestSolutionFeasible()) {\r\n" +
                "\tdatasetBestFeasibleObjective.update();\r\n" +
                "}\r\n" +
                "if (!isCurrentSolutionFeasible()) {\r\n" +
                "\tbestInfeasibleObjective = ");
        // With MINIMIZE the generated line is "bestInfeasibleObjective = min(
        // bestInfeasibleObjective, getCurrentObjectiveValue() );", keeping the lowest infeasible
        // objective seen.
        switch (experiment.getObjective()) {
            case MINIMIZE: {
                sb.append("min");
                break;
            }
            case MAXIMIZE: {
                sb.append("max");
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
        sb.append("( bestInfeasibleObjective, getCurrentObjectiveValue() );\r\n" +
                "}\r\n" +
                "if (bestInfeasibleObjective != ");
        // The sentinel comparison means the infeasible series is plotted only after some
        // infeasible solution has been seen.
        sb.append(initialCode);
        sb.append(") {\r\n" +
                "\tdatasetBestInfeasibleObjective.update();\r\n" +
                "}\r\n");

        // criteria
        if ( !series.isEmpty() ) {
            // The "Criteria" caption and a 400 px rule sit above the first criterion at x 450.
            addText(experiment, "Criteria", rightColumnW + 120, criteriaY - 20, boldFont, darkGrayColor, AlignmentEnum.LEFT);
            addLine(experiment, rightColumnW + 120, criteriaY - 30, 400, 0, lightGrayColor, 1);
            final StringBuilder initialSetup = new StringBuilder();
            final StringBuilder afterSim = new StringBuilder();
            final StringBuilder afterIter = new StringBuilder();
            int observableCount = 0;
            for ( final DataSeriesSpec criterion : series ) {
                // Criteria are numbered from 1 in list order: observable_1, observable_2 and so
                // on, and these names tie the variables, datasets and generated code together.
                final String observable = "observable_" + (++observableCount);
                addText(experiment, criterion.getName(), rightColumnW + 120, criteriaY, boldFont, darkGrayColor, AlignmentEnum.LEFT);
                criteriaY += 10;
                switch (criterion.getKind()) {
                    case DATASET: {
                        // The historic dataset is refilled from the unit expression after each
                        // simulation run.
                        afterSim.append(observable).append(".fillFrom( ").append(criterion.getUnit()).append(" );\r\n");
                        // Series datasets start with capacity 1; fillFrom in the after-run code is
                        // what sizes their contents.
                        experiment.addModelElement(createDataSet(observable, -350, criteriaY + 10, null, 1L, false));
                        // The current dataset is reset before each experiment run and refilled
                        // from the criterion's source after each simulation run.
                        final DataSet currentSet = createDataSet("dsCurrentFor_" + observable, -350, criteriaY + 30, null, 1L, false);
                        beforeRunCode.append(currentSet.getName()).append(".reset();\r\n");
                        beforeRunCode.append(observable).append(".reset();\r\n");
                        afterSim.append(currentSet.getName()).append(".fillFrom( ");
                        afterSim.append(criterion.getSource()).append(" );\r\n");
                        experiment.addModelElement(currentSet);
                        final DataSet bestSet = createDataSet("dsBestFeasibleFor_" + observable, -350, criteriaY + 50, null, 1L, false);
                        beforeRunCode.append(bestSet.getName()).append(".reset();\r\n");
                        // The best-feasible dataset copies the current one inside the guarded
                        // after-iteration block that is added below.
                        afterIter.append("\t").append(bestSet.getName()).append(".fillFrom( ");
                        afterIter.append("dsCurrentFor_").append(observable).append(" );\r\n");
                        experiment.addModelElement(bestSet);
                        // Each dataset criterion gets a 500 x 300 plot of historic, current and
                        // best-feasible series, and the next criterion starts 330 px lower.
                        final Plot criterionPlot = createPlot(370, criteriaY, experiment, 300, 500, 400, 200);
                        criterionPlot.addDatasetExpression(
                            createPlotExpression(observable, "Historic", lightGrayColor, PointStyleEnum.NONE, 1));
                        criterionPlot.addDatasetExpression(
                            createPlotExpression("dsCurrentFor_" + observable, Messages.currentTitle, -4194304, PointStyleEnum.NONE, 2));
                        criterionPlot.addDatasetExpression(
                            createPlotExpression("dsBestFeasibleFor_" + observable, Messages.bestFeasibleTitle, -16777088, PointStyleEnum.NONE, 2));
                        experiment.addModelElement(criterionPlot);
                        criteriaY += criterionPlot.getHeight() + 30;
                        break;
                    }
                    case SCALAR: {
                        // Scalar criteria show three right-aligned columns ending at x 590, 710
                        // and 830.
                        final int summaryX = rightColumnW + 140;
                        addText(experiment, "Historic", summaryX + 120, criteriaY, plainFont, darkGrayColor, AlignmentEnum.RIGHT);
                        addText(experiment, "Current", summaryX + 240, criteriaY, plainFont, darkGrayColor, AlignmentEnum.RIGHT);
                        addText(experiment, "Bast Feasible", summaryX + 360, criteriaY, plainFont, darkGrayColor, AlignmentEnum.RIGHT);
                        criteriaY += 20;
                        {
                            final PlainVariable variable = ModelElementFactory.createElement(PlainVariable.class, experiment);
                            variable.setName(observable);
                            variable.setX(-350);
                            variable.setY(criteriaY - 16);
                            variable.setType("double");
                            // The variable starts at NaN, so format shows NaN until a simulation
                            // run assigns it.
                            variable.setInitialValue(new CodeValue("Double.NaN"));
                            variable.setShowAtRuntime(false);
                            // The historic variable gets the criterion's unit expression. The
                            // current variable below gets the source expression, and the best
                            // variable copies the current one only on a feasible best iteration.
                            afterSim.append(variable.getName()).append(" = ");
                            afterSim.append(criterion.getUnit()).append(";\r\n");
                            experiment.addModelElement(variable);

                            final Text historicText = addText(experiment, "?", summaryX + 120, criteriaY, boldFont,
                                labelColor, AlignmentEnum.RIGHT);
                            historicText.setTextCode("format( " + observable + " )");
                        }
                        final String valueName;
                        {
                            // The two unnamed variables rely on the element factory for their
                            // names; valueName captures the generated one for later references.
                            final PlainVariable variable = ModelElementFactory.createElement(PlainVariable.class, experiment);
                            variable.setX(-350);
                            variable.setY(criteriaY);
                            variable.setType("double");
                            variable.setInitialValue(new CodeValue("Double.NaN"));
                            variable.setShowAtRuntime(false);
                            // The current variable is reassigned from the source expression after
                            // every simulation run.
                            afterSim.append(variable.getName()).append(" = ");
                            afterSim.append(criterion.getSource()).append(";\r\n");
                            valueName = variable.getName();
                            experiment.addModelElement(variable);

                            final Text currentText = addText(experiment, "?", summaryX + 240, criteriaY, plainFont,
                                valueTextColor, AlignmentEnum.RIGHT);
                            currentText.setTextCode("format( " + valueName + " )");
                        }
                        {
                            final PlainVariable variable = ModelElementFactory.createElement(PlainVariable.class, experiment);
                            variable.setX(-350);
                            variable.setY(criteriaY + 16);
                            variable.setType("double");
                            variable.setInitialValue(new CodeValue("Double.NaN"));
                            variable.setShowAtRuntime(false);
                            // The best variable copies the current one in the guarded
                            // after-iteration block.
                            afterIter.append("\t").append(variable.getName()).append(" = ");
                            afterIter.append(valueName).append(";\r\n");
                            experiment.addModelElement(variable);

                            final Text bestText = addText(experiment, "?", summaryX + 360, criteriaY, plainFont,
                                captionColor, AlignmentEnum.RIGHT);
                            bestText.setTextCode("format( " + variable.getName() + " )");
                        }
                        // Draws a 400 x 20 frame around the three values of the criterion row,
                        // given the value colour as its line colour.
                        addRectangle(experiment, summaryX - 20, criteriaY - 3, 400, 20, 0).setLineColor(valueTextColor);
                        criteriaY += 40;
                        break;
                    }
                    default: {
                        throw new IllegalStateException("Unsupported type: " + criterion.getKind());
                    }
                }
            }
            if ( initialSetup.length() > 0 ) {
                experiment.setInitialSetupCode(initialSetup.toString());
            }
            // Best-criterion copies are appended to the after-iteration code, guarded so they
            // update only when the current solution is the feasible best.
            if ( afterIter.length() > 0 ) {
                sb.append("if( isBestSolutionFeasible() && isCurrentSolutionBest() ) {\r\n")
                        .append(afterIter).append("}\r\n");
            }
            // After-simulation code is set only when some criterion produced code.
            if ( afterSim.length() > 0 ) {
                experiment.setAfterSimulationRunCode(afterSim.toString());
            }
        }

        // Before-run code always holds the three objective resets plus any criterion resets; the
        // after-iteration code holds the feasibility tracking plus any guarded best copies.
        experiment.setBeforeEachExperimentRunCode(beforeRunCode.toString());
        experiment.setAfterIterationCode(sb.toString());
        return experiment;
    }

    /**
     * Series with a line width of 0 are shown as points only.
     */
    private static PlotExpression createPlotExpression(final String datasetName, final String seriesName, final Integer color, final PointStyleEnum pointStyle, final int lineWidth) {
        // The dataset name goes in as the series expression.
        final PlotExpression expr = ExperimentFactory.withNewId(new PlotExpression());
        expr.setExpression2(false);
        expr.setExpression(datasetName);
        expr.setTitle(seriesName);
        expr.setColor(color);
        expr.setPointStyle(pointStyle);
        expr.setLineWidth(lineWidth);
        return expr;
    }

    /**
     * The argument order is height then width, which is not the usual order.
     */
    private static Plot createPlot(final int x, final int y, final IContainer parent, final int height, final int width, final int areaWidth, final int areaHeight) {
        // The plotting area is offset 80 px right and 20 px down; auto update is off, so plots
        // change only when their datasets are updated by generated code.
        final Plot plot = ModelElementFactory.createElement(Plot.class, parent);
        plot.setLabel(new Label(plot));
        plot.setX(x);
        plot.setY(y);
        plot.setHeight(height);
        plot.setWidth(width);
        plot.setBorderColor(null);
        plot.setAutoUpdate(false);
        plot.setDrawLine(true);
        plot.setInterpolation(InterpolationEnum.LINEAR);
        plot.getChartArea().setXOffset(80);
        plot.getChartArea().setYOffset(20);
        plot.getChartArea().setWidth(areaWidth);
        plot.getChartArea().setHeight(areaHeight);
        plot.getChartArea().setBackgroundColor(whiteColor);
        plot.getChartArea().setBorderColor(borderColor);
        plot.getLegend().setPlace(PlaceEnum.SOUTH);
        plot.getLegend().setSize(40);
        return plot;
    }

    /**
     * A null font or alignment leaves the Text's own default in place. The shape is built
     * detached, so callers either add it to a container or queue a create command.
     */
    private static Text createTextShape(final String name, final String text, final double x, final double y, final Font font, final int textColor, final AlignmentEnum alignment) {
        final Text textShape = ExperimentFactory.withNewId(new Text(name));
        textShape.setLabel(new Label(textShape));
        textShape.setColor(textColor);
        textShape.setText(text);
        textShape.setX(x);
        textShape.setY(y);
        if ( font != null ) {
            textShape.setFont(font);
        }
        if ( alignment != null ) {
            textShape.setAlignment(alignment);
        }
        return textShape;
    }

    /**
     * Gives a directly constructed element a fresh id; elements from ModelElementFactory do not
     * pass through here.
     */
    @Deprecated
    private static <T extends AbstractModelElement> T withNewId(T o) {
        // A new id from the id generator is set on every element built with new in this class,
        // which ModelElementFactory-created elements do not need.
        o.setId(IdGenerator.getId());
        return o;
    }

    /**
     * The name is chosen as a free "text" name among the container's current children, and the
     * shape is added at once, so each later call sees it when picking the next name.
     */
    private static Text addText(final IContainer container, final String text, final double x, final double y, final Font font, final int textColor, final AlignmentEnum alignment) {
        final Text textShape = createTextShape(
                ModelElementFactory.getFreeElementName2("text", container.getChildren()),
                text, x, y, font, textColor, alignment);
        container.addModelElement(textShape);
        return textShape;
    }

    private static Rectangle addRectangle(final IContainer container, final double x, final double y, final double width, final double height, final int color) {
        // Named from the container's current children and added immediately, like addText.
        final Rectangle rectangle = createRectangle(
                ModelElementFactory.getFreeElementName2("rectangle", container.getChildren()),
                x, y, width, height, color);
        container.addModelElement(rectangle);
        return rectangle;
    }

    private static Rectangle createRectangle(final String name, final double x, final double y, final double width, final double height, final int color) {
        final Rectangle rectangle = ExperimentFactory.withNewId(new Rectangle(name));
        rectangle.setLabel(new Label(rectangle));
        // Starts with a null line colour; callers that want a frame set one afterwards, as the
        // scalar criterion row does.
        rectangle.setLineColor(null);
        rectangle.setX(x);
        rectangle.setY(y);
        rectangle.setWidth(width);
        rectangle.setHeight(height);
        rectangle.setFillColor(color);
        return rectangle;
    }

    private static Line addLine(final IContainer container, final double x, final double y, final double width, final double height, final int color, final double lineWidth) {
        final Line line = createLine(
                ModelElementFactory.getFreeElementName2("line", container.getChildren()),
                x, y, width, height, color, lineWidth);
        container.addModelElement(line);
        return line;
    }

    private static Line createLine(final String name, final double x, final double y, final double width, final double height, final int color, final double lineWidth) {
        final Line line = ExperimentFactory.withNewId(new Line(name));
        line.setLabel(new Label(line));
        line.setX(x);
        line.setY(y);
        // Width and height are the line's offsets from its start, so a height of 0 gives a
        // horizontal line and a width of 0 a vertical one.
        line.setDX(width);
        line.setDY(height);
        line.setLineColor(color);
        line.setLineWidth(lineWidth);
        return line;
    }

    private static Button createCopyBestButton(final String name, final double x, final double y) {
        // The button is built with a label but no action code or enable expression; both callers
        // set those before adding it.
        final Button button = ExperimentFactory.withNewId(new Button(name));
        button.setLabel(new Label(button));
        button.setLabelText("Copy best");
        button.setX(x);
        button.setY(y);
        button.setWidth(90);
        button.setHeight(20);
        button.setFont(buttonFont);
        return button;
    }

    /**
     * An expression makes the set sample on update and freezes the x axis; without one, the set is
     * filled from code and the x axis is left free.
     */
    private static DataSet createDataSet(final String observable, final double x, final double y, final String yExpression, final long maxIterations, final boolean current) {
        final DataSet ds = ExperimentFactory.withNewId(new DataSet(observable));
        ds.setLabel(new Label(ds));
        ds.setX(x);
        ds.setY(y);
        // An empty or null expression leaves the set without a vertical expression, so it is
        // filled by generated code such as fillFrom or add.
        if ( !StringUtilities.isEmpty(yExpression) ) {
            ds.setFreezeXAxis(true);
            ds.setVerticalAxisExpression(yExpression);
        } else {
            ds.setFreezeXAxis(false);
        }
        // The sample limit caps how many samples are kept; the series datasets pass 1 because
        // fillFrom refills them.
        ds.setSamplesToKeep(maxIterations);
        ds.setShowAtRuntime(false);
        // Auto update follows the current flag, which only datasetCurrentObjective sets true.
        ds.setAutoUpdate(current);
        return ds;
    }

    private static Polyline createTrianglePolyline(final String name, final double x, final double y, final boolean direction) {
        final Polyline polyline = ExperimentFactory.withNewId(new Polyline(name));
        polyline.setLabel(new Label(polyline));
        polyline.setX(x);
        polyline.setY(y);
        polyline.setLineColor(darkGrayColor);
        polyline.setLineWidth(2);
        polyline.setFillColor(null);
        // Three points relative to the polyline's origin: (0,0), (5,∓5), (10,0). This gives an
        // open arrowhead pointing up when direction is true and down otherwise.
        final int[] coords = new int[6];
        if ( direction ) {
            coords[2] = 5;
            coords[3] = -5;
            coords[4] = 10;
        } else {
            coords[2] = 5;
            coords[3] = 5;
            coords[4] = 10;
        }
        polyline.setPointList(new PointList(coords));
        return polyline;
    }

    /**
     * Builds a sweep of one parameter, either over a range or as free-form values, with one plot
     * per series descriptor.
     */
    public static ParamVariationExperiment createSingleParamVariationExperiment(final Model model, final ActiveObjectClass rootClass, final String experimentName, final Parameter parameter, final FreeformParamValue paramValue, final int runCount, final SeriesDescriptor[] seriesDescriptors) {
        // The parameter value is stored either as a range or as free-form values, then a status
        // column and one plot per series descriptor are laid out, and the generated before-run and
        // after-simulation code is set at the end.
        final ParamVariationExperiment pvExperiment = ModelElementFactory.createModelElement(ParamVariationExperiment.class);
        pvExperiment.setName(experimentName);
        pvExperiment.setActiveObjectClass(rootClass);
        final String experimentTitle = model.getName() + " : " + experimentName;
        pvExperiment.getPresentationProperties().setTitle(experimentTitle);

        FreeformParamValue theParamValue = paramValue;

        // A range value turns free-form mode off and stores a copy under the parameter; any other
        // FreeformParamValue turns it on with runCount runs.
        if ( theParamValue instanceof RangeVariationParamValue ) {
            pvExperiment.setUseFreeformParameters(false);
            // The given value is copied into this experiment, and the copy is what gets stored and
            // used below.
            final RangeVariationParamValue rangeParamValue = new RangeVariationParamValue(pvExperiment,
                    (RangeVariationParamValue) theParamValue);
            theParamValue = rangeParamValue;
            pvExperiment.getRangeVariationParamValues().setParameterValue(parameter, rangeParamValue);
        } else {
            pvExperiment.setUseFreeformParameters(true);
            pvExperiment.setNumberOfRuns(runCount);
            // The free-form value is also copied into this experiment before being stored, so the
            // caller's object is not the stored one.
            theParamValue = new FreeformParamValue(pvExperiment, theParamValue);
            pvExperiment.getFreeformParamValues().setParameterValue(parameter,
                    theParamValue);
        }

        // sizes
        final int leftColumnWidth = 240;
        final int offsetX = 50;
        int currentY;
        // title
        addText(pvExperiment, experimentTitle, 40, 30, titleFont, captionColor, null);

        // current iteration
        currentY = 80;
        // The iteration counter sits at y 80 with its value right-aligned at x 240.
        addText(pvExperiment, Messages.iterationLabel, offsetX, currentY, plainFont, labelColor, null);
        {
            final Text valueText = addText(pvExperiment, "?", leftColumnWidth, currentY, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            valueText.setTextCode("format( getNumberOfCompletedIterations() )");
        }

        // parameters
        currentY += 30;
        {// title
            addText(pvExperiment, Messages.parametersTitle, offsetX, currentY, boldFont, darkGrayColor, null);

            // line
            addLine(pvExperiment, 40, currentY + 20, leftColumnWidth - 30, 0, darkGrayColor, 2);
        }
        currentY += 30;

        // param label
        addText(pvExperiment, Parameter.getParameterEditorLabel(parameter), offsetX, currentY, plainFont, labelColor, null);
        // param value
        {
            final Text valueText = addText(pvExperiment, "?", leftColumnWidth, currentY, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            // The parameter's current value is shown through format.
            valueText.setTextCode("format( " + parameter.getName() + " )");
        }

        // series setup code
        final StringBuilder afterSimCode = new StringBuilder();
        final StringBuilder beforeRunCode = new StringBuilder();

        boolean hasDatasets = false;
        // series color
        for ( int seriesIndex = 0; seriesIndex < seriesDescriptors.length; ++seriesIndex ) {
            // The colour line is emitted once if any descriptor is a dataset, because only dataset
            // series use the color variable.
            if ( seriesDescriptors[seriesIndex].getKind() == SeriesDescriptor.Kind.DATASET ) {
                hasDatasets = true;
                break;
            }
        }
        if ( hasDatasets ) {
            // Dataset series are coloured blue to red across the iterations. With a maximum of 1
            // iteration the divisor is 0 and gives NaN or infinity.
            afterSimCode.append("Color color = lerpColor( (getCurrentIteration() - 1) / (double) (getMaximumIterations() - 1), blue, red );\r\n");
        }

        currentY += 40;
        // For free-form values, one sample per run.
        long defaultSamplesCount = runCount;
        if ( theParamValue instanceof RangeVariationParamValue ) {
            final RangeVariationParamValue thisRangeParamValue = (RangeVariationParamValue) theParamValue;
            // Range mode starts from 100 samples and replaces it with the computed count when the
            // range evaluates to a usable size.
            defaultSamplesCount = 100;
            try {
                final Parameter rangeParameter = thisRangeParamValue.getParameter();
                // The sample count is the number of range points, 1 + ceil((to-from)/step), so 0
                // to 10 with step 2.5 gives 5. If evaluation fails, or n is not positive or is
                // infinite, the count stays at 100.
                final double n = (ModelUtilities.calculateCodeValue(thisRangeParamValue.getTo(), rangeParameter) - ModelUtilities.calculateCodeValue(
                        thisRangeParamValue.getFrom(), rangeParameter)) / ModelUtilities.calculateCodeValue(thisRangeParamValue.getStep(),
                        rangeParameter);
                // A NaN result from a zero step and a zero-width range fails n > 0, so the count
                // stays at 100.
                if ( n > 0 && n < Double.POSITIVE_INFINITY ) {
                    defaultSamplesCount = 1 + (long) Math.ceil(n);
                }
            } catch ( Exception ignore ) {
            }
        }
        for ( int seriesIndex = 0; seriesIndex < seriesDescriptors.length; ++seriesIndex ) {
            final SeriesDescriptor descriptor = seriesDescriptors[seriesIndex];
            if ( descriptor.getPath() != null && descriptor.getPath().length() > 0 ) {
                addText(pvExperiment, descriptor.getPath(), offsetX, currentY, boldFont, darkGrayColor, AlignmentEnum.LEFT);
            }
            final Plot plot = ModelElementFactory.createElement(Plot.class, pvExperiment);
            // Plots are named "chart" + index, and the dataset and code names below derive from
            // this name.
            plot.setName("chart" + seriesIndex);
            plot.setDrawLine(false);
            plot.setInterpolation(InterpolationEnum.LINEAR);

            switch (descriptor.getKind()) {
                case DATASET: {
                    // Dataset series are cleared before each experiment run, and after each
                    // simulation run one series is added, titled with the root's parameter value,
                    // for example "format( root.x )".
                    beforeRunCode.append(plot.getName() + ".removeAll();\r\n");

                    afterSimCode.append(plot.getName() + ".addDataSet( " + descriptor.getName() + ", format( root."
                            + parameter.getName() + " ), color, true, Chart.INTERPOLATION_LINEAR, 1, Chart.POINT_NONE );\r\n");

                    plot.getLegend().setPlace(PlaceEnum.SOUTH);
                    plot.getLegend().setSize(40);
                    plot.getLegend().setTextColor(darkGrayColor);

                    break;
                }
                case SCALAR: {
                    final DataSet dataSet = ModelElementFactory.createElement(DataSet.class, pvExperiment);
                    // Scalar series collect one (parameter value, result) point per run into
                    // chart<i>_dataSet, reset before each experiment run.
                    dataSet.setName(plot.getName() + "_dataSet");
                    dataSet.setX(-350);
                    dataSet.setY(currentY + 10);
                    dataSet.setFreezeXAxis(false);
                    dataSet.setAutoUpdate(false);
                    dataSet.setShowAtRuntime(false);
                    dataSet.setSamplesToKeep(defaultSamplesCount);
                    pvExperiment.addModelElement(dataSet);

                    beforeRunCode.append(dataSet.getName() + ".reset();\r\n");

                    // For parameter x and descriptor total this emits "chart0_dataSet.add( root.x,
                    // total );", plotting the result against the parameter value.
                    afterSimCode.append(dataSet.getName() + ".add( root." + parameter.getName() + ", " + descriptor.getName() + " );\r\n");

                    plot.addDatasetExpression(
                            createPlotExpression(dataSet.getName(), descriptor.getPath(), darkGrayColor, PointStyleEnum.CIRCLE, 1));
                    // A single scalar series needs no legend, so it is hidden; dataset plots keep
                    // a legend below.
                    plot.setShowLegend(false);

                    break;
                }
                default: {
                    throw new IllegalStateException("unsupported type: " + descriptor.getKind());
                }
            }
            // Plots are 680 x 300 at x 0 below the status column, each 330 px below the previous
            // one.
            plot.setX(0);
            plot.setY(currentY);
            plot.setWidth(680);
            plot.setHeight(300);
            plot.setBorderColor(null);

            plot.getChartArea().setXOffset(50);
            plot.getChartArea().setYOffset(20);
            plot.getChartArea().setWidth(610);
            plot.getChartArea().setHeight(220);
            plot.getChartArea().setBackgroundColor(whiteColor);
            plot.getChartArea().setBorderColor(borderColor);
            plot.setAutoUpdate(false);

            pvExperiment.addModelElement(plot);

            currentY += plot.getHeight() + 30;
        }

        // Both code properties are set once after all descriptors have appended their lines.
        pvExperiment.setBeforeEachExperimentRunCode(beforeRunCode.toString());
        pvExperiment.setAfterSimulationRunCode(afterSimCode.toString());

        return pvExperiment;
    }

    /**
     * Builds a free-form variation with random seeds. It has one histogram per element descriptor
     * and one 2D histogram per column descriptor, each filled after every run.
     */
    public static ParamVariationExperiment createFreeformParamVariationExperiment(final Model model, final ActiveObjectClass rootClass, final String experimentName, final int runCount, final List<Pair<Parameter, ICodeValue>> paramValues, final ElementDescriptor[] descriptors, final ColumnDescriptor[] descriptors2) {
        // The experiment is built in free-form mode with the given run count, a random seed for
        // each run, a status column listing each parameter, and histograms down the right side.
        final ParamVariationExperiment experiment = ModelElementFactory.createModelElement(ParamVariationExperiment.class);
        experiment.setName(experimentName);
        experiment.setActiveObjectClass(rootClass);
        final String experimentTitle = model.getName() + " : " + experimentName;
        experiment.getPresentationProperties().setTitle(experimentTitle);

        experiment.setUseFreeformParameters(true);
        experiment.setNumberOfRuns(runCount);
        for ( final Pair<Parameter, ICodeValue> entry : paramValues ) {
            // Each pair becomes a FreeformParamValue holding the pair's expression, stored under
            // its parameter.
            final FreeformParamValue fpv = new FreeformParamValue(experiment, (Parameter) entry.getFirst());
            fpv.setExpression((ICodeValue) entry.getSecond());
            experiment.getFreeformParamValues().setParameterValue((Parameter) entry.getFirst(), fpv);
        }

        experiment.setRandomNumberGenerationType(RandomNumberGenerationType.randomSeed);
        // sizes
        final int leftColumnWidth = 240;
        final int columnWidth = leftColumnWidth - 30;
        final int offsetX = 50;
        int currentY = 80;
        addText(experiment, experimentTitle, 40, 30, titleFont, captionColor, null);

        // current iteration
        {
            addText(experiment, Messages.iterationLabel, offsetX, currentY, plainFont, labelColor, null);
            final Text valueText = addText(experiment, "?", leftColumnWidth, currentY, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            valueText.setTextCode("format( getNumberOfCompletedIterations() )");
        }
        currentY += 30;
        // parameters
        {//title
            addText(experiment, Messages.parametersTitle, offsetX, currentY, boldFont, darkGrayColor, null);
            addLine(experiment, 40, currentY + 20, leftColumnWidth - 30, 0, darkGrayColor, 2);
        }
        // Charts start level with the parameters title rather than below the parameter rows.
        final int parametersTitleY = currentY;
        currentY += 40;
        boolean selection3 = false;
        for ( final Pair<Parameter, ICodeValue> entry2 : paramValues ) {
            final Parameter parameter = entry2.getFirst();

            // Stripes start off, so the first parameter row is plain and every second row gets a
            // background.
            if ( selection3 ) {
                addRectangle(experiment, 40, currentY - 10, columnWidth, 30, rowBackgroundColor);
            }
            selection3 = !selection3;
            addText(experiment, Parameter.getParameterEditorLabel(parameter), offsetX, currentY, plainFont, labelColor, null);
            {//value
                final Text valueText = addText(experiment, "?", leftColumnWidth, currentY, plainFont, valueTextColor, AlignmentEnum.RIGHT);
                // The parameter value is shown through format.
                valueText.setTextCode("format( " + parameter.getName() + " )");
            }
            currentY += 30;
        }
        // charts start at the parameters title
        int dataY = parametersTitleY;
        // Chart captions start at x 350, inside the 590 px wide charts placed at x 320.
        int offsetX3 = leftColumnWidth + 60 + 50;
        StringBuilder afterRunCode = new StringBuilder();
        final StringBuilder afterIterCode = new StringBuilder();
        for ( int i = 0; i < descriptors.length; ++i ) {
            final ElementDescriptor element = descriptors[i];
            if ( element.getName() != null && element.getName().length() > 0 ) {
                addText(experiment, element.getName(), offsetX3, dataY, boldFont, darkGrayColor, AlignmentEnum.LEFT);
            }
            final Histogram histogram = ModelElementFactory.createElement(Histogram.class, experiment);
            histogram.setName("histogram" + i);
            // data
            final HistogramData data = ModelElementFactory.createElement(HistogramData.class, experiment);
            data.setName(histogram.getName() + "_data");
            data.setX(-350);
            data.setY(dataY + 10);
            // Descriptor fields are repurposed: modifiers give the interval count, the default
            // value gives the initial interval size, and the type holds the sampled expression.
            data.setNumberOfIntervals(element.getModifiers());
            data.setInitialIntervalSize(element.getDefaultValue());
            data.setAutoUpdate(false);
            data.setShowAtRuntime(false);
            experiment.addModelElement(data);

            // After each simulation run the element's type expression is added to its histogram
            // data, for example "histogram0_data.add( delay );".
            afterRunCode.append(data.getName()).append(".add( ").append(element.getType()).append(" );\r\n");
            afterIterCode.append(data.getName()).append(".reset();\r\n");

            // expression
            final HistogramExpression expr = ExperimentFactory.withNewId(new HistogramExpression(
                    element.getName(), data.getName(), highlightColor, blackColor, -7650029, -16777088, -16711681));
            histogram.addHistogramDataExpression(expr);

            // Histograms sit at x 320, 590 x 290, each 310 px below the previous one.
            histogram.setX(leftColumnWidth + 80);
            histogram.setY(dataY);
            histogram.setWidth(590);
            histogram.setHeight(290);
            histogram.setBorderColor(null);

            histogram.getChartArea().setXOffset(30);
            histogram.getChartArea().setYOffset(20);
            histogram.getChartArea().setWidth(500);
            histogram.getChartArea().setHeight(210);
            histogram.getChartArea().setBackgroundColor(whiteColor);
            histogram.getChartArea().setBorderColor(borderColor);
            histogram.setShowLegend(false);
            histogram.setAutoUpdate(false);
            experiment.addModelElement(histogram);
            dataY += histogram.getHeight() + 20;
        }
        for ( int i = 0; i < descriptors2.length; ++i ) {
            final ColumnDescriptor descriptor = descriptors2[i];
            if ( descriptor.getName() != null && descriptor.getName().length() > 0 ) {
                addText(experiment, descriptor.getName(), offsetX3, dataY, boldFont, darkGrayColor, AlignmentEnum.LEFT);
            }
            final Histogram2D hist2D = ModelElementFactory.createElement(Histogram2D.class, experiment);
            hist2D.setName("histogram2d" + i);

            // data
            final Histogram2DData data2 = ModelElementFactory.createElement(Histogram2DData.class, experiment);
            data2.setName(hist2D.getName() + "_data");
            data2.setX(-350);
            data2.setY(dataY + 10);
            // The column descriptor's fields carry the 2D ranges: index and length are interval
            // counts, description/default value bound the horizontal range and unit/format the
            // vertical one; label holds the added sample expression.
            data2.setHorizontalIntervals(descriptor.getIndex());
            data2.setHorizontalRangeFromExpression(descriptor.getDescription());
            data2.setHorizontalRangeToExpression(descriptor.getDefaultValue());
            data2.setVerticalIntervals(descriptor.getLength());
            data2.setVerticalRangeFromExpression(descriptor.getUnit());
            data2.setVerticalRangeToExpression(descriptor.getFormat());
            data2.setAutoUpdate(false);
            data2.setShowAtRuntime(false);
            experiment.addModelElement(data2);

            // After each simulation run the column's label expression is added to its 2D histogram
            // data.
            afterRunCode.append(data2.getName()).append(".add( ").append(descriptor.getLabel()).append(" );\r\n");
            afterIterCode.append(data2.getName()).append(".reset();\r\n");

            // The 2D histogram is set to show its bins.
            hist2D.setShowType(ShowTypeEnum.SHOW_BINS);
            // expression
            final ColoredExpression expr2 = ExperimentFactory.withNewId(new ColoredExpression(descriptor.getName(), data2.getName(), null,
                    -9404272));
            hist2D.addHistogramDataExpression(expr2);

            hist2D.setX(leftColumnWidth + 80);
            hist2D.setY(dataY);
            hist2D.setWidth(590);
            hist2D.setHeight(290);
            hist2D.setBorderColor(null);

            hist2D.getChartArea().setXOffset(30);
            hist2D.getChartArea().setYOffset(20);
            hist2D.getChartArea().setWidth(500);
            hist2D.getChartArea().setHeight(210);
            hist2D.getChartArea().setBackgroundColor(whiteColor);
            hist2D.getChartArea().setBorderColor(borderColor);
            hist2D.setShowLegend(false);
            hist2D.setAutoUpdate(false);
            experiment.addModelElement(hist2D);
            dataY += hist2D.getHeight() + 20;

        }
        experiment.setAfterSimulationRunCode(afterRunCode.toString());
        // The histogram data is reset before each experiment run, so results do not carry over
        // between experiments.
        experiment.setBeforeEachExperimentRunCode(afterIterCode.toString());
        return experiment;
    }

    /**
     * Creates experiment and returns it
     */
    public static CustomExperiment createCustomExperiment(Model model, ActiveObjectClass rootActiveOjectClass,
                                                          String name, Experiment experiment, String classPrefix) {
        // The custom experiment's code comes entirely from EngineSetupCodeBuilder, which gets the
        // model, root class, source experiment and class prefix; only the name is set directly.
        CustomExperiment customExperiment = withNewId(new CustomExperiment());
        customExperiment.setCode(new EngineSetupCodeBuilder().buildEngineCode(model, name, rootActiveOjectClass,
                experiment, classPrefix));
        customExperiment.setName(name);
        return customExperiment;
    }

    public static RLExperiment createRLExperiment(Model model, ActiveObjectClass rootActiveObjectClass, String name) {
        // Only the root class and name are set; the model argument is not read.
        RLExperiment experiment = withNewId(new RLExperiment());
        experiment.setActiveObjectClass(rootActiveObjectClass);
        experiment.setName(name);
        return experiment;
    }

    public static SimulationExperiment createBasicSimulationExperiment(Model model,
                                                                       ActiveObjectClass rootClass, String experimentName) {
        // The title text shows only the model name at (50, 30), while the window title combines
        // model and experiment names.
        SimulationExperiment experiment = ModelElementFactory.createModelElement(SimulationExperiment.class);
        experiment.setName(experimentName);
        experiment.setActiveObjectClass(rootClass);

        experiment.getPresentationProperties().setTitle(model.getName() + " : " + experimentName);

        addText(experiment, model.getName(), 50, 30, titleFont, captionColor, null);

        return experiment;
    }

    /**
     * A layout counts as default only when there are exactly two children, in the order text then
     * button.
     */
    public static boolean hasDefaultLayout(final SimulationExperiment experiment) {
        // The check reads children in the collection's order, so a text and a button in the other
        // order do not count.
        Collection<AbstractModelElement> children = experiment.getChildren();
        if (children.size() != 2) {
            return false;
        } else {
            final AbstractModelElement[] ame = children.toArray(new AbstractModelElement[children.size()]);
            if ( ame[0] instanceof Text && ame[1] instanceof Button) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hands out the bare prefix first, then prefix1, prefix2 and so on. It counts only within this
     * generator, so names are unique only among elements it names.
     */
    private static class UniqueNameGenerator {
        /**
         * Counts are kept per prefix, so "text" and "line" numbers advance independently.
         */
        private final Map<String, AtomicInteger> nameCounts = new HashMap<String, AtomicInteger>();

        /**
         * Three calls with "text" return "text", "text1" and "text2": the first call stores a
         * counter of 1 and later calls append the counter and then increment it.
         */
        public String uniqueName(final String prefix) {
            final AtomicInteger count = nameCounts.get(prefix);
            if ( count == null ) {
                final AtomicInteger val = new AtomicInteger(1);
                nameCounts.put(prefix, val);
                return prefix;
            } else {
                return prefix + count.getAndIncrement();
            }
        }
    }

    /**
     * Rebuilds the optimisation UI as one undoable command: it deletes all children, recreates the
     * layout and resets the code properties. Like createOptimizationExperiment, it lists only
     * parameters included in the build.
     */
    public static void populateOptimizationExperimentUi(final OptimizationExperiment experiment) {
        // Names come from this fresh generator instead of the container's children, because the
        // new shapes are built detached and only added when the command runs.
        final UniqueNameGenerator descriptors = new UniqueNameGenerator();

        final Collection<Parameter> allParameters = ModelUtilities.getParameters(experiment.getActiveObjectClass(), false);
        final Collection<Parameter> builtParameters = new ArrayList<Parameter>(allParameters.size());
        int controlYOffset = 80;

        // sizes
        final int valueColumnX = 240;
        final int deltaX = valueColumnX + 90;
        final int rowWidth = deltaX - 20;
        final int offsetX = 50;
        for ( final Parameter parameter : allParameters ) {
            if ( !parameter.isExcludeFromBuild() ) {
                builtParameters.add(parameter);
            }
        }

        // Every delete, create and property change is queued on this one command and run together
        // at the end, so the command stack can undo the rebuild as a whole.
        final CompoundCommand command = new CreateDefaultUICommand(Messages.createDefaultUiCommandLabel, experiment);
        // Deletes are queued first, so the new element names from the fresh generator do not clash
        // with the old ones once the command runs.
        for ( final AbstractModelElement child : experiment.getChildren() ) {
            command.addCommand(PropertyChangeCommandFactory.createDeleteCommand(child));
        }

        // A blank or missing presentation title falls back to the experiment's name.
        String title = experiment.getPresentationProperties().getTitle();
        if ( title == null || title.trim().length() == 0 ) {
            title = experiment.getName();
        }

        command.addCommand(
                PropertyChangeCommandFactory.createCreateCommand(
                        experiment, createTextShape(
                                descriptors.uniqueName("text"),
                                title,
                                40, 30, titleFont, captionColor, null)));

        // The column headers and rule use the same positions as createOptimizationExperiment:
        // values end at x 240 and 330, rows are 310 px wide.
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                createTextShape(descriptors.uniqueName("text"), Messages.currentTitle, valueColumnX, controlYOffset, boldFont, darkGrayColor, AlignmentEnum.RIGHT)));
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                createTextShape(descriptors.uniqueName("text"), Messages.bestTitle, deltaX, controlYOffset, boldFont, darkGrayColor, AlignmentEnum.RIGHT)));
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                createLine(descriptors.uniqueName("line"), 40, controlYOffset + 20, rowWidth, 0, darkGrayColor, 2)));

        controlYOffset += 30;
        boolean selection = true;
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                createTextShape(descriptors.uniqueName("text"), Messages.iterationLabel, offsetX, controlYOffset, plainFont, labelColor, null)));
        {
            final Text text = createTextShape(descriptors.uniqueName("text"), "?", valueColumnX, controlYOffset, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            text.setTextCode("format( getNumberOfCompletedIterations() )");
            text.setVisibleCode("getCurrentIteration() > 0");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, text));
        }
        {
            final Text text = createTextShape(descriptors.uniqueName("text"), Messages.infeasibleLabel, valueColumnX, controlYOffset + 9, smallFont, alertColor, AlignmentEnum.RIGHT);
            text.setVisibleCode("getCurrentIteration() > 0 && !isCurrentSolutionFeasible()");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, text));
        }
        {
            final Text text = createTextShape(descriptors.uniqueName("text"), "?", deltaX, controlYOffset, boldFont, captionColor, AlignmentEnum.RIGHT);
            text.setTextCode("format(getBestIteration())");
            text.setVisibleCode("getBestIteration() > 0");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, text));
        }
        {
            final Text text = createTextShape(descriptors.uniqueName("text"), Messages.infeasibleLabel, deltaX, controlYOffset + 9, smallFont, alertColor, AlignmentEnum.RIGHT);
            text.setVisibleCode("getBestIteration() > 0 && !isBestSolutionFeasible()");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, text));
        }

        controlYOffset += 30;
        // With replications enabled the replication row takes the first stripe and the objective
        // row stays plain; otherwise the objective row is striped.
        if ( experiment.getReplicationProperties().isUseReplication() ) {
            if ( selection ) {
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                        createRectangle(descriptors.uniqueName("rectangle"), 40, controlYOffset - 10, rowWidth, 30, rowBackgroundColor)));
            }
            selection = !selection;
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createTextShape(descriptors.uniqueName("text"), Messages.replicationsLabel, offsetX, controlYOffset, plainFont, labelColor, null)));

            final Text currentReplicationText = createTextShape(descriptors.uniqueName("text"), "?", valueColumnX, controlYOffset, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            currentReplicationText.setTextCode("format(getCurrentReplication())");
            currentReplicationText.setVisibleCode("getCurrentIteration() > 0");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, currentReplicationText));

            final Text bestReplicationsText = createTextShape(descriptors.uniqueName("text"), "?", deltaX, controlYOffset, plainFont, captionColor, AlignmentEnum.RIGHT);
            bestReplicationsText.setTextCode("format(getBestReplicationsNumber())");
            bestReplicationsText.setVisibleCode("getBestIteration() > 0");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, bestReplicationsText));
            controlYOffset += 30;
        }

        if ( selection ) {
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createRectangle(descriptors.uniqueName("rectangle"), 40, controlYOffset - 10, rowWidth, 30, rowBackgroundColor)));
        }
        {
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createTextShape(descriptors.uniqueName("text"), Messages.objectiveLabel, offsetX, controlYOffset, plainFont, labelColor, null)));

            final Text currentObjectiveText = createTextShape(descriptors.uniqueName("text"), "?", valueColumnX, controlYOffset, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            currentObjectiveText.setVisibleCode("getCurrentIteration() > 0");
            currentObjectiveText.setTextCode("format(getCurrentObjectiveValue())");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, currentObjectiveText));

            final Text bestObjectiveText = createTextShape(descriptors.uniqueName("text"), "?", deltaX, controlYOffset, boldFont, captionColor, AlignmentEnum.RIGHT);
            bestObjectiveText.setVisibleCode("getBestIteration() > 0");
            bestObjectiveText.setTextCode("format(getBestObjectiveValue())");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, bestObjectiveText));

            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createLine(descriptors.uniqueName("line"), 115, controlYOffset, 0, 15, darkGrayColor, 2)));

            // The arrow follows the experiment's current objective: up for MAXIMIZE, down
            // otherwise, with the same offsets as the create path.
            final boolean up = experiment.getObjective() == ObjectiveEnum.MAXIMIZE;
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createTrianglePolyline(descriptors.uniqueName("polyline"), 110, up ? (controlYOffset + 5) : (controlYOffset + 10), up)));
        }

        controlYOffset += 40;
        if ( !builtParameters.isEmpty() ) {
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createTextShape(descriptors.uniqueName("text"), Messages.parametersTitle, 50, controlYOffset, boldFont, darkGrayColor, null)));

            // correction is 90, so the separator is drawn at x 330 - 90 + 10 = 250, between the
            // current and best columns.
            final int correction = deltaX - valueColumnX;
            // Here the copy button is enabled only after a best iteration exists.
            final Button button = createCopyBestButton(descriptors.uniqueName("button"), deltaX - 75, controlYOffset - 5);
            button.setEnableExpression("getBestIteration() > 0");

            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createLine(descriptors.uniqueName("line"), 40, controlYOffset + 20, rowWidth, 0, darkGrayColor, 2)));

            controlYOffset += 30;

            final StringBuilder sb = new StringBuilder("String s = \"\";\r\n");

            boolean striped = false;
            for ( final Parameter parameter : builtParameters ) {
                // rect
                if ( striped ) {
                    command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                            createRectangle(descriptors.uniqueName("rectangle"), 40, controlYOffset - 10, rowWidth, 30, rowBackgroundColor)));
                }
                striped = !striped;

                // As in the create path, every built parameter needs an
                // OptimizationExperimentParamValue in the store for this cast.
                final boolean fixed = ((OptimizationExperimentParamValue) experiment.getParameterValuesStore().getParameterValue(
                        parameter)).getType() == OptimizationParamTypeEnum.FIXED;
                // title
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                        createTextShape(descriptors.uniqueName("text"), Parameter.getParameterEditorLabel(parameter),
                                offsetX, controlYOffset, fixed ? plainFont : boldFont, fixed ? labelColor : captionColor, null)));

                // values
                final Text currentText = createTextShape(descriptors.uniqueName("text"), "?", valueColumnX, controlYOffset,
                    fixed ? plainFont : boldFont, valueTextColor, AlignmentEnum.RIGHT);
                final String value = formatParameterValue(parameter, parameter.getName());
                currentText.setTextCode(value);
                currentText.setVisibleCode("getCurrentIteration() > 0");
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, currentText));

                final Text bestText = createTextShape(descriptors.uniqueName("text"), "?", deltaX, controlYOffset,
                    fixed ? plainFont : boldFont, fixed ? valueTextColor : captionColor, AlignmentEnum.RIGHT);
                // Fixed parameters reuse their current-value code in the best column and in the
                // clipboard line.
                final String code = fixed ? value : formatParameterValue(parameter,
                    "getBestParamValue( _oqvar_" + parameter.getName() + " )");
                bestText.setTextCode(code);
                bestText.setVisibleCode("getBestIteration() > 0");
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, bestText));

                sb.append("s += \"");
                sb.append(ModelUtilities.prepareUserTextForCodegen(Parameter.getParameterEditorLabel(parameter)));
                sb.append("\\t\" + ");
                sb.append(code);
                sb.append(" + \"\\n\";\r\n");
                controlYOffset += 30;
            }

            sb.append("\r\ncopyToClipboard( s );");
            button.setActionCode(sb.toString());
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, button));

            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                    createLine(descriptors.uniqueName("line"), deltaX - correction + 10, 70, 0, controlYOffset - 80, lightGrayColor, 1)));

            controlYOffset += 30;
        }

        // Datasets keep one sample per iteration, with 500 when no iteration limit is set.
        final Long maxIterations = new Long(experiment.getModelTimeProperties().isStopAfterIterationCount()
                ? experiment.getModelTimeProperties().getIterationCount() : 500);
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                createDataSet("datasetCurrentObjective", -350, 50, "getCurrentObjectiveValue()", maxIterations.longValue(), true)));
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                createDataSet("datasetBestInfeasibleObjective", -350, 100, "bestInfeasibleObjective", maxIterations.longValue(), false)));
        final String initialCode = getInitialBestObjectiveCode(experiment);
        // The variable is built with new and a fresh id rather than through the element factory,
        // so it stays detached until its create command runs.
        final PlainVariable bestInfeasible = withNewId(new PlainVariable("bestInfeasibleObjective"));
        bestInfeasible.setLabel(new Label(bestInfeasible));
        bestInfeasible.setX(-350);
        bestInfeasible.setY(120);
        bestInfeasible.setType("double");
        bestInfeasible.setInitialValue(new CodeValue(initialCode));
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, bestInfeasible));
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment,
                createDataSet("datasetBestFeasibleObjective", -350, 150, "getBestObjectiveValue()", maxIterations.longValue(), false)));
        // The objective plot is placed at (370, 80), 500 wide and 300 tall.
        final Plot plot = createPlot(370, 80, experiment, 300, 500, 400, 200);
        // Expressions are added after the create command is queued; they are attached to the same
        // plot object the command holds.
        command.addCommand(PropertyChangeCommandFactory.createCreateCommand(experiment, plot));
        plot.addDatasetExpression(
            createPlotExpression("datasetCurrentObjective", Messages.currentTitle, lightGrayColor, PointStyleEnum.CIRCLE, 0));
        plot.addDatasetExpression(
            createPlotExpression("datasetBestInfeasibleObjective", Messages.bestInfeasibleTitle, -4194304, PointStyleEnum.NONE, 2));
        plot.addDatasetExpression(
            createPlotExpression("datasetBestFeasibleObjective", Messages.bestFeasibleTitle, -16777088, PointStyleEnum.NONE, 2));

        final StructuredSelection selection2 = new StructuredSelection(experiment);
        // These property keys must match the experiment's property names for the change commands
        // to apply; null clears a property.
        command.addCommand(new PropertyChangeCommand(selection2, "Additional Code", null));
        command.addCommand(new PropertyChangeCommand(selection2, "Initial Setup Code", null));
        // Before-each-run code is replaced with just the three objective dataset resets, dropping
        // any criterion resets the experiment had.
        command.addCommand(new PropertyChangeCommand(selection2, "Before Each Experiment Run Code",
                "datasetCurrentObjective.reset();\r\ndatasetBestInfeasibleObjective.reset();\r\ndatasetBestFeasibleObjective.reset();\r\n"));

        command.addCommand(new PropertyChangeCommand(selection2, "Before Simulation Run code", null));
        command.addCommand(new PropertyChangeCommand(selection2, "After Simulation Run Code", null));
        final StringBuilder sb = new StringBuilder();
        sb.append("if (isBestSolutionFeasible()) {\r\n" +
                "\tdatasetBestFeasibleObjective.update();\r\n" +
                "}\r\n" +
                "if (!isCurrentSolutionFeasible()) {\r\n" +
                "\tbestInfeasibleObjective = ");
        switch (experiment.getObjective()) {
            case MINIMIZE: {
                sb.append("min");
                break;
            }
            case MAXIMIZE: {
                sb.append("max");
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
        sb.append("( bestInfeasibleObjective, getCurrentObjectiveValue() );\r\n" +
                "}\r\n" +
                "if (bestInfeasibleObjective != ");
        sb.append(initialCode);
        sb.append(") {\r\n" +
                "\tdatasetBestInfeasibleObjective.update();\r\n" +
                "}\r\n");
        // The after-iteration code holds only the feasibility tracking, with no criterion block,
        // because the rebuilt layout has no criteria.
        command.addCommand(new PropertyChangeCommand(selection2, "Experiment After Iteration Code", sb.toString()));
        // Execution runs the queued deletes first, then the creates and property changes, as one
        // undoable step.
        MiremexWorkspace.getCommandStack().execute(command);
    }

    /**
     * Rebuilds the parameter-variation UI as one undoable command and clears all of the
     * experiment's code properties.
     */
    public static void populateParamVariationExperimentUi(final ParamVariationExperiment pvExperiment) {
        // Rebuilds the status layout only: title, iteration counter, optional replication row and
        // one value row per built parameter, with no charts.
        final UniqueNameGenerator descriptors = new UniqueNameGenerator();
        final Collection<Parameter> allParameters = ModelUtilities.getParameters(pvExperiment.getActiveObjectClass(), false);
        final Collection<Parameter> builtParameters = new ArrayList<Parameter>(allParameters.size());
        // Stripes start off, so the first parameter row is plain.
        boolean selection7 = false;
        // sizes
        final int offsetX = 240;
        final int columnWidth = offsetX - 30;

        for ( final Parameter parameter : allParameters ) {
            if ( !parameter.isExcludeFromBuild() ) {
                builtParameters.add(parameter);
            }
        }

        final CompoundCommand command = new CreateDefaultUICommand(Messages.createDefaultUiCommandLabel, pvExperiment);
        for ( final AbstractModelElement child : pvExperiment.getChildren() ) {
            command.addCommand(PropertyChangeCommandFactory.createDeleteCommand(child));
        }

        String title = pvExperiment.getPresentationProperties().getTitle();
        if ( title == null || title.trim().length() == 0 ) {
            title = pvExperiment.getName();
        }

        command.addCommand(
                PropertyChangeCommandFactory.createCreateCommand(
                        pvExperiment, createTextShape(
                                descriptors.uniqueName("text"),
                                title,
                                40, 30, titleFont, captionColor, null)));

        int controlYOffset = 80;
        // current iteration
        {
            final Text labelText = createTextShape(descriptors.uniqueName("text"), Messages.iterationLabel, 50, controlYOffset, plainFont, labelColor, null);
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, labelText));
        }
        {
            final Text valueText = createTextShape(descriptors.uniqueName("text"), "?", offsetX, controlYOffset, plainFont, valueTextColor, AlignmentEnum.RIGHT);
            valueText.setVisibleCode("getCurrentIteration() > 0");
            valueText.setTextCode("format(getNumberOfCompletedIterations())");
            command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, valueText));
        }
        controlYOffset += 30;

        // current replication
        if ( pvExperiment.getReplicationProperties().isUseReplication() ) {
            {
                // The replication row is always striped, independent of the parameter stripes.
                final Rectangle rect = createRectangle(descriptors.uniqueName("rectangle"), 40, controlYOffset - 10, columnWidth, 30, rowBackgroundColor);
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, rect));
            }

            {
                final Text labelText = createTextShape(descriptors.uniqueName("text"), Messages.replicationLabel, 50, controlYOffset, plainFont, labelColor, null);
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, labelText));
            }
            {
                final Text valueText = createTextShape(descriptors.uniqueName("text"), "?", offsetX, controlYOffset, plainFont, valueTextColor, AlignmentEnum.RIGHT);
                valueText.setVisibleCode("getCurrentIteration() > 0");
                valueText.setTextCode("format(getCurrentReplication())");
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, valueText));
            }
            controlYOffset += 30;
        }

        // parameters
        if ( !builtParameters.isEmpty() ) {
            { //title
                final Text titleText = createTextShape(descriptors.uniqueName("text"), Messages.parametersTitle, 50, controlYOffset, boldFont, darkGrayColor, null);
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, titleText));
            }
            {//line
                final Line mainLine = createLine(descriptors.uniqueName("line"), 40, controlYOffset + 20, columnWidth, 0, darkGrayColor, 2);
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, mainLine));
            }
            controlYOffset += 40;

            for ( final Parameter parameter : builtParameters ) {

                // rect
                if ( selection7 ) {
                    final Rectangle rect = createRectangle(descriptors.uniqueName("rectangle"), 40, controlYOffset - 10, columnWidth, 30, rowBackgroundColor);
                    command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, rect));
                }
                selection7 = !selection7;

                final Text labelText = createTextShape(descriptors.uniqueName("text"), Parameter.getParameterEditorLabel(parameter),
                        50, controlYOffset, plainFont, labelColor, null);
                command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, labelText));

                {//value
                    final Text valueText = createTextShape(descriptors.uniqueName("text"), "?", offsetX, controlYOffset, plainFont, valueTextColor, AlignmentEnum.RIGHT);
                    valueText.setVisibleCode("getCurrentIteration() > 0");
                    // Values are shown with formatParameterValue, so non-primitive types use
                    // String.valueOf.
                    valueText.setTextCode(formatParameterValue(parameter, parameter.getName()));
                    command.addCommand(PropertyChangeCommandFactory.createCreateCommand(pvExperiment, valueText));
                }
                controlYOffset += 30;
            }
        }

        final StructuredSelection selection = new StructuredSelection(pvExperiment);
        // Each code property is cleared, so any generated chart or dataset code from earlier is
        // removed along with the deleted children.
        command.addCommand(new PropertyChangeCommand(selection, "Additional Code", null));
        command.addCommand(new PropertyChangeCommand(selection, "Initial Setup Code", null));
        command.addCommand(new PropertyChangeCommand(selection, "Before Each Experiment Run Code", null));
        command.addCommand(new PropertyChangeCommand(selection, "Before Simulation Run code", null));
        command.addCommand(new PropertyChangeCommand(selection, "After Simulation Run Code", null));
        command.addCommand(new PropertyChangeCommand(selection, "Experiment After Iteration Code", null));

        MiremexWorkspace.getCommandStack().execute(command);

    }

    /**
     * Primitive and Date values use format; any other type uses String.valueOf, which also accepts
     * null.
     */
    public static String formatParameterValue(final Parameter parameter2, final String s) {
        // For an int x this gives "format( x )", and for a HyperArray or String parameter it gives
        // "String.valueOf( x )"; the type comes from the parameter's generated type.
        final String type = ModelUtilities.getGeneratedType(parameter2);
        return type.equals("int") || type.equals("long") || type.equals("double") || type.equals("boolean") || type
                .equals("short") || type.equals("float") || type.equals("char") || type.equals("byte") || type.equals(
                "Date") || type.equals("java.util.Date") ? ("format( " + s + " )") : ("String.valueOf( " + s + " )");
    }

    /**
     * Returns the worst value for the objective direction, used both to initialise the
     * best-infeasible variable and as the "not yet seen" sentinel.
     */
    public static String getInitialBestObjectiveCode(final OptimizationExperiment optimizationExperiment) {
        // For MINIMIZE the code is "Double.POSITIVE_INFINITY", so min() with any finite objective
        // replaces it; any objective other than MINIMIZE or MAXIMIZE throws.
        String initialCode;
        switch (optimizationExperiment.getObjective()) {
            case MINIMIZE: {
                initialCode = "Double.POSITIVE_INFINITY";
                break;
            }
            case MAXIMIZE: {
                initialCode = "Double.NEGATIVE_INFINITY";
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
        return initialCode;
    }


}
