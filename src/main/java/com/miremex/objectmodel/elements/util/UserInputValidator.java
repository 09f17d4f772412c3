/*
 * Validates the text a user types for a named property of a model element and returns an Eclipse
 * IStatus that is either OK or carries an error message. validatePropertyValue first rejects blank
 * input for properties that isMandatoryProperty marks as required for the element's class. It then
 * reads the element's current value, optionally narrowing to one list or array entry and one
 * field-list entry, and passes that value's runtime class to validateValueFormat to check that the
 * text parses as the same numeric type. A long run of property-specific and element-specific rules
 * follows, and the first rule that fails decides the returned status. Exceptions thrown inside the
 * checks are logged and turned into ERROR_UNKNOWN.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IFieldList;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.IModelTimePropertiesProvider;
import com.miremex.objectmodel.elements.experiment.MultipleRunsExperiment;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.PlaceEnum;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.controls.FileChooser;
import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.miremex.objectmodel.elements.graphical.markup.Wall;
import com.miremex.objectmodel.elements.graphical.shapes.AbstractLineStyledShape;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.support.indication.ElementNameValidation;
import com.miremex.objectmodel.support.indication.IndicatorManager;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.util.AngleUtils;
import com.miremex.util.ErrorHandlingUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaConventions;

/**
 * Stateless holder of static validation helpers; every field and method is static, and the status
 * constants are shared instances returned by reference.
 */
public class UserInputValidator
{
    /**
     * Generic rejection returned by most rule checks below; ERROR_UNKNOWN points at this same
     * object.
     */
    private static final IStatus ERROR_UNACCEPTABLE_FIELD_CONTENT = new Status(IStatus.ERROR, "com.miremex.core", 0, 
        IndicatorsMessages.indicatorMessage94, null);
    /**
     * Alias of the content error, so a caller comparing statuses by identity cannot tell an
     * internal exception from a rule violation.
     */
    private static final IStatus ERROR_UNKNOWN = ERROR_UNACCEPTABLE_FIELD_CONTENT;
    /**
     * Returned only by the blank-input check, before the current value is read.
     */
    private static final IStatus ERROR_EMPTY_MANDATORY_FIELD = new Status(IStatus.ERROR, "com.miremex.core", 0, 
        IndicatorsMessages.indicatorMessage96, null);
    /**
     * Returned when a number parses but falls outside the bounds allowed for that property.
     */
    private static final IStatus ERROR_OUT_OF_RANGE = new Status(IStatus.ERROR, "com.miremex.core", 0, 
        IndicatorsMessages.indicatorMessage97, null);
    /**
     * Public and typed as Status, unlike the other constants; returned when validateValueFormat
     * cannot parse the text as the current value's numeric type.
     */
    public static final Status ERROR_NUMBER_PARSING = new Status(IStatus.ERROR, "com.miremex.core", 0, 
        IndicatorsMessages.indicatorMessage98, null);
    /**
     * Returned when a FileChooser file name contains either a forward slash or a backslash.
     */
    private static final IStatus ERROR_FILE_IN_SUBFOLDER = new Status(IStatus.ERROR, "com.miremex.core", 0, 
        IndicatorsMessages.indicatorMessage95, null);
    
    /**
     * Property names that must not be blank for any element class; lookups are exact and
     * case-sensitive, and the wrapper makes the shared set read-only.
     */
    private static final Set<String> MANDATORY_PROPERTIES = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList(new String[]{"Occurence Time Code", "Recurrence",
            "Param Variation Expression For Confidence Computation", "Custom Generator Code",
            "GIS Map Code", "Columns Count Code", "Row Count Code",
            "Manual Queue Choice", "Queue Priority Choice",
            "Capacity"})));
    
    /**
     * Decides whether a property may not be left blank: true if the name is in
     * MANDATORY_PROPERTIES, otherwise true only for listed class and name pairs. Because
     * isAssignableFrom is used, subclasses inherit each rule. For example, "Chart Scale From Code"
     * is mandatory on a BarChart or any subclass but not on a StackChart, for which only the "To"
     * bound is listed.
     */
    private static boolean isMandatoryProperty(Class<? extends AbstractModelElement> myclass, String propName)
    {
        // Without a class or name there is nothing to match, so the property counts as optional.
        if (myclass == null || propName == null) return false;
        if (MANDATORY_PROPERTIES.contains(propName))
        {
            return true;
        }
        // Each clause pairs an element type with the property names it requires. Expression is
        // matched only when the class is not a CustomExpression, so custom expressions may leave
        // their item expressions empty.
        if (((BarChart.class.isAssignableFrom(myclass) || StackChart.class.isAssignableFrom(myclass)) && propName.equals("Chart Scale To Code"))
            || (BarChart.class.isAssignableFrom(myclass) && propName.equals("Chart Scale From Code"))
            || (Plot.class.isAssignableFrom(myclass) && (propName.equals("Chart Horizontal Scale From Code") || propName.equals("Chart Horizontal Scale To Code")))
            || (AbstractPlot.class.isAssignableFrom(myclass) && (propName.equals("Chart Vertical Scale From Code") || propName.equals("Chart Vertical Scale To Code")))
            || (Slider.class.isAssignableFrom(myclass) && propName.equals("Default Value Code"))
            || ((Event.class.isAssignableFrom(myclass) || Transition.class.isAssignableFrom(myclass))
                && (propName.equals("Timeout") || propName.equals("Rate") || propName.equals("Condition")))
            || (Transition.class.isAssignableFrom(myclass) && (propName.equals("Equals Expression") || propName.equals("Satisfies Expression")))
            || (Histogram2DData.class.isAssignableFrom(myclass) && (propName.equals("Histogram Data 2d Horizontal Range From Code")
                || propName.equals("Histogram Data 2d Horizontal Range To Code")
                || propName.equals("Histogram Data 2d Vertical Range From Code")
                || propName.equals("Histogram Data 2d Vertical Range To Code")))
            || (HistogramData.class.isAssignableFrom(myclass) && (propName.equals("Histogram Data Range Minimum") || propName.equals("Histogram Data Range Maximum")))
            || (OptimizationExperiment.class.isAssignableFrom(myclass) && propName.equals("Objective Function Code"))
            || ((AbstractTimeChart.class.isAssignableFrom(myclass) || TimePlot.class.isAssignableFrom(myclass)) && propName.equals("Time Window Expression Code"))
            || (Expression.class.isAssignableFrom(myclass) && !CustomExpression.class.isAssignableFrom(myclass) &&
                (propName.equals("Item Expression") || propName.equals("Item Expression2")))
            || (EmbeddedObject.class.isAssignableFrom(myclass) && (propName.equals("ReplicationCode")
                || propName.equals("x Code") || propName.equals("y Code") || propName.equals("z Code")
                || propName.equals("Row Code") || propName.equals("Column Code")
                || propName.equals("Longitude Code") || propName.equals("Latitude Code")))
            || (ActiveObjectClass.class.isAssignableFrom(myclass)
                && (propName.equals("Width Code") || propName.equals("Height Code") || propName.equals("z Height Code"))) 
            || (FileChooser.class.isAssignableFrom(myclass) && propName.equals("File Name"))
            )
        return true;
        // Any other class and name combination is optional, so blank text moves on to the later
        // checks.
        return false;
    }
    
    /**
     * Checks that the text parses as the wrapper type of the property's current value. String
     * targets and any class outside the six numeric wrappers pass without a check.
     */
    private static IStatus validateValueFormat(Class<?> valueClass, String value, String propertyName)
    {
    	// "Scale" is skipped here because the Object3D branch strips a trailing "%" before
    	// parsing, and the GISMap branch parses the scale itself, so text such as "50%" must not
    	// fail at this point.
    	if(propertyName != null && "Scale".equals(propertyName))
    		return Status.OK_STATUS;
    	
        // A String-valued property accepts any text, so only numeric types reach the parsing
        // below.
        if (!valueClass.equals(String.class))
        {
            try
            {
                // Only the parse outcome matters and the parsed number is discarded. For example,
                // "3.5" fails for an Integer target but passes for a Double target.
                if (valueClass.equals(Integer.class))
                    Integer.parseInt(value);
                else if (valueClass.equals(Long.class))
                    Long.parseLong(value);
                else if (valueClass.equals(Double.class))
                    Double.parseDouble(value);
                else if (valueClass.equals(Float.class))
                    Float.parseFloat(value);
                else if (valueClass.equals(Short.class))
                    Short.parseShort(value);
                else if (valueClass.equals(Byte.class))
                    Byte.parseByte(value);
            }
            catch (NumberFormatException e)
            {
                // Any parse failure maps to the same status whatever the target type was.
                return ERROR_NUMBER_PARSING;
            }
        }
        // Reached for String targets, for non-numeric classes, and for text that parsed.
        return Status.OK_STATUS;
    }
    
    /**
     * Convenience overload that validates the whole property value; -100 is negative, so neither a
     * list entry nor a field is selected.
     */
    public static IStatus validatePropertyValue(AbstractModelElement element, String propertyName, String value)
    {
        return validatePropertyValue(element, propertyName, -100, -100, value);
    }
    
    /**
     * Main validator. It runs the checks in order and returns the first non-OK status. innerIndex
     * chooses an entry of a List, Object[] or double[] value, and innerKey then chooses a field of
     * an IFieldList. An index outside the collection throws, and the outer catch reports that as
     * ERROR_UNKNOWN.
     */
    public static IStatus validatePropertyValue(AbstractModelElement element, String propertyName, int innerIndex, int innerKey, String value)
    {
        //specific for different element types
        try
        {
            // With no element or no property name, every check is skipped and OK is returned.
            if (element != null && propertyName != null)
            {
                // Whitespace-only text counts as empty. This check runs before any value is read,
                // so a mandatory field reports the specific empty-field error rather than a parse
                // error.
                if ((value == null || value.trim().length() == 0) && isMandatoryProperty(element.getClass(), propertyName))
                    return ERROR_EMPTY_MANDATORY_FIELD;
                // The current value's runtime type defines the format the new text must have.
                Object gettedVal = element.getPropertyValue(propertyName);
                // The entry is selected only when an index is given and the value is one of the
                // three handled collection kinds; other values are used whole.
                if (innerIndex >= 0)
                {
                    if(gettedVal instanceof List<?>) {
                        gettedVal = ((List<?>)gettedVal).get(innerIndex);
                    }
                    else if(gettedVal instanceof Object[]) {
                        gettedVal = ((Object[])gettedVal)[innerIndex];
                    }
                    else if (gettedVal instanceof double[]) {
                        // A primitive double entry is boxed to Double, so validateValueFormat then
                        // requires parseable double text.
                        gettedVal = ((double[])gettedVal)[innerIndex];
                    }
                    
                }
                // Applied after the index, so one field inside one entry of a list can be
                // addressed.
                if (innerKey >= 0 && gettedVal instanceof IFieldList) 
                {
                    gettedVal = ((IFieldList)gettedVal).getFieldValue(innerKey);
                }
                // Reference values are not format-checked; only non-null, non-reference values
                // reach validateValueFormat.
                if (gettedVal instanceof IReference)
                {
                    ((IReference)gettedVal).getElementName();
                }
                else if (gettedVal != null)
                {
                    // angle properties: use the degree text of a known radian value
                    if (propertyName.equals("Rotation") || propertyName.equals("CRANE_JIB_ANGLE") || propertyName.equals("CRANE_BLOCKED_ZONE_START_ANGLE"))
                    {
                        // When the typed text is a key of the radian-to-degree map, it is replaced
                        // by the mapped degree text. The replaced value is what every later check
                        // sees, including the ±360 range check on "Rotation".
                        String val = AngleUtils.radiansToDegrees.get(value);
                        if (val != null)
                        {
                            value = val;
                        }
                    }
                    // A null current value skips this format check, because no target class is
                    // known.
                    IStatus ret = validateValueFormat(gettedVal.getClass(), value, propertyName);
                    if (!ret.isOK())
                        return ret;
                }
                // The container used for name uniqueness is the element's grandparent for a
                // StatisticsItem and its parent otherwise. A null result from the name validator
                // counts as success.
                if (propertyName.equals("Name"))
                {
                    @SuppressWarnings("rawtypes")
                    IContainer container = (IContainer) (element instanceof StatisticsItem ? element.getParent() : element).getParent();
                    IStatus ret = ElementNameValidation.elementNameValidation(value, element, container);
                    if (ret != null && !ret.isOK())
                        return ret;
                }
                
                // Starts an if/else-if chain in which only the first matching branch runs. Once an
                // element-type branch matches, later branches of this chain are skipped even when
                // that branch has no rule for the property.
                if ("Java Package Name".equals(propertyName))
                {
                    // Only models are checked for package clashes; other elements with this
                    // property pass this branch.
                    if (element instanceof Model)
                    {
                        // the package must not be used by another model or by a library
                        for (Model m : MiremexWorkspace.getWorkspace().getModels())
                        {
                            // The edited model is skipped, so re-entering its own current package
                            // is accepted, while any other model using the same package causes
                            // rejection.
                            if (!element.equals(m) && m.getJavaPackageName().equals(value)) 
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                            
                        }
                        // A package already used by any library's model is also refused.
                        for (Library l : MiremexWorkspace.getWorkspace().getLibraries())
                        {
                            if (l.getLibrary().getJavaPackageName().equals(value))
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                    }
                }
                else if (propertyName.equals("Repeat time"))
                {
                    // The value must be a whole number of at least 1; for example "0" is rejected.
                    // Text that does not parse is ignored by this branch.
                    try
                    {
                        long repeatTime = Long.parseLong(value);
                        if (repeatTime < 1)
                            return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
                else if (propertyName.equals("Dataset Samples To Keep"))
                {
                    // Same rule as for repeat time: at least one sample must be kept, and
                    // unparsable text passes this branch.
                    try
                    {
                        long samplesCnt = Long.parseLong(value);
                        if (samplesCnt < 1)
                            return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
                else if (propertyName.equals("Elements limit value"))
                {
                    // Parsed as an int: "0" or a negative value is rejected, while text that does
                    // not parse passes here.
                    try
                    {
                        int count = Integer.parseInt(value);
                        if (count < 1)
                            return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
                else if (element instanceof Parameter)
                {
                    // Keeps the editor minimum strictly below the maximum. With a stored maximum
                    // of "10", a new minimum of "10" is rejected and "9.5" is accepted. Nothing
                    // here catches parse errors, so non-numeric text, either stored or new, ends
                    // in ERROR_UNKNOWN.
                    if ("Parameter Editor Minimum Value".equals(propertyName) || "Parameter Editor Maximum Value".equals(propertyName))
                    {
                        // Both stored bounds are parsed even when only one of them is compared.
                        ParameterEditor paramEditor = ((Parameter)element).getParamEditor();
                        String minValueStr = paramEditor.getMinSliderValue();
                        String maxValueStr = paramEditor.getMaxSliderValue();
                        double minValue = Double.parseDouble(minValueStr);
                        double maxValue = Double.parseDouble(maxValueStr);
                        if ("Parameter Editor Minimum Value".equals(propertyName))
                        {

                            double min = Double.parseDouble(value);
                            if (min >= maxValue)
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                        else if ("Parameter Editor Maximum Value".equals(propertyName))
                        {

                            double max = Double.parseDouble(value);
                            if (max <= minValue)
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                    }
                }
                else if (element instanceof Slider)
                {
                    // The negated comparison also rejects NaN, because every comparison with NaN
                    // is false; a negative step is rejected as out of range.
                    if (propertyName.equals("Step"))
                    {
                        try
                        {
                            double step = Double.parseDouble(value.trim());
                            if (!(step >= 0))
                                return ERROR_OUT_OF_RANGE;
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                }
                else if (element instanceof IModelTimePropertiesProvider)
                {
                    // Initial time conflicts with final time only when the run stops at a set
                    // time. For example, with final time 100 and STOP_AT_TIME, an initial time of
                    // 100 is rejected, but under another stop option it passes.
                    if (propertyName.equals("Initial Time"))
                    {
                        try
                        {
                            double initialTime = Double.parseDouble(value);
                            IModelTimePropertiesProvider obj = (IModelTimePropertiesProvider)element;
                            if (initialTime >= obj.getModelTimeProperties().getFinalTime() 
                                && obj.getModelTimeProperties().getStopOption() == StopOptionsEnum.STOP_AT_TIME)
                             return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                    else if (propertyName.equals("Final Time")) {
                        // Final time must be strictly greater than the stored initial time
                        // whatever the stop option is; with initial time 0, "0" is rejected.
                        try {
                            double value2 = Double.parseDouble(value);
                            IModelTimePropertiesProvider obj = (IModelTimePropertiesProvider)element;
                            if (obj.getModelTimeProperties().getInitialTime() >= value2) {
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                            }
                        }
                        catch (NumberFormatException e) {
                            
                        }
                    }
                    // This is a separate if rather than an else, so a multiple-runs experiment
                    // also gets the time checks above.
                    if (element instanceof MultipleRunsExperiment)
                    {
                        // The minimum must lie in [2, current maximum]. With a maximum of 10, "1"
                        // and "11" are rejected and "2" is accepted. Parse errors are not caught
                        // locally.
                        if (propertyName.equals("Experiment Minimum Replications"))
                        {
                            int value2 = Integer.parseInt(value);
                            MultipleRunsExperiment obj = (MultipleRunsExperiment)element;
                            int max = obj.getReplicationProperties().getMaximumReplication();
                            if (!(value2 >= 2) || !(value2 <= max))
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                        else if (propertyName.equals("Experiment Maximum Replications"))
                        {
                            // The maximum may not fall below the stored minimum; an equal value is
                            // accepted.
                            int value2 = Integer.parseInt(value);
                            MultipleRunsExperiment obj = (MultipleRunsExperiment)element;
                            int min = obj.getReplicationProperties().getMinimumReplication();
                            if (!(value2 >= min))
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                        else if (propertyName.equals("Experiment Confidence Error Percent"))
                        {
                            // Must lie strictly between 0 and 1; the negated comparisons also
                            // reject NaN.
                            double value2 = Double.parseDouble(value);
                            if (!(value2 > 0) || !(value2 < 1))
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                    }
                }
                else if (element instanceof Model)
                {
                    // The time accuracy may not exceed the fixed time step. A parse failure is
                    // logged and the check passes.
                    if (propertyName.equals("Model Time Accuracy")) {
                        try {
                            double accuracy = Double.parseDouble(value);
                            if (accuracy > ((Model) element).getFixedTimeStep()) {
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                            }
                        }
                        catch (NumberFormatException nfe) {
                            ErrorHandlingUtils.log(nfe);
                        }
                    }
                    else if (propertyName.equals("Model Fixed Time Step")) {
                        // The mirror rule: a new fixed step smaller than the stored accuracy is
                        // rejected.
                        try {
                            double fixedTimeStep = Double.parseDouble(value);
                            if (((Model) element).getTimeAccuracy() > fixedTimeStep) {
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                            }
                        }
                        catch (NumberFormatException nfe) {
                            ErrorHandlingUtils.log(nfe);
                        }
                    }
                }
                else if ((element instanceof AbstractLineStyledShape || element instanceof AbstractAreaMarkup || element instanceof Wall)
                    && propertyName.equals("Line Width"))
                {
                    double value2 = Double.parseDouble(value);
                    if (value2 < 0 || value2 > 72)
                    {
                        return ERROR_OUT_OF_RANGE;
                    }
                }
                else if (propertyName.equals("Approximation Order"))
                {
                    // Assumes any element offering "Approximation Order" is a TableFunction; any
                    // other element raises ClassCastException, which the outer catch maps to
                    // ERROR_UNKNOWN.
                    TableFunction function = (TableFunction)element;
                    int allPoints = function.getValues().size();
                    int approxOrder = Integer.parseInt(value);
                    // The order must lie in [0, points − 1] unless the data is loaded from a
                    // database. With 5 points, 0 to 4 pass and 5 fails.
                    if ((approxOrder < 0 || approxOrder >= allPoints) && !function.isLoadFromDatabase())
                        return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                }
                else if (element instanceof Histogram2DData)
                {
                    // Each axis bound must stay below its stored opposite bound. If either bound
                    // is not a plain number, the parse throws and the catch skips the comparison.
                    if (propertyName.equals("Histogram Data 2d Horizontal Range From Code"))
                    {
                        try
                        {
                            double horizontalRangeFrom = Double.parseDouble(value);
                            Histogram2DData obj = (Histogram2DData)element;
                            double horizontalRangeTo = Double.parseDouble(obj.getHorizontalRangeToExpression());
                            if (horizontalRangeFrom >= horizontalRangeTo)
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;                 
                            
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                    else if (propertyName.equals("Histogram Data 2d Horizontal Range To Code"))
                    {
                        try
                        {
                            double horizontalRangeTo = Double.parseDouble(value);
                            Histogram2DData obj = (Histogram2DData)element;
                            double horizontalRangeFrom = Double.parseDouble(obj.getHorizontalRangeFromExpression());
                            if (horizontalRangeFrom >= horizontalRangeTo)
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;                 
                            
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                    else if (propertyName.equals("Histogram Data 2d Vertical Range From Code"))
                    {
                        try
                        {
                            double verticalRangeFrom = Double.parseDouble(value);
                            Histogram2DData obj = (Histogram2DData)element;
                            double verticalRangeTo = Double.parseDouble(obj.getVerticalRangeToExpression());
                            if (verticalRangeFrom >= verticalRangeTo)
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                    else if (propertyName.equals("Histogram Data 2d Vertical Range To Code"))
                    {
                        try
                        {
                            double verticalRangeTo = Double.parseDouble(value);
                            Histogram2DData obj = (Histogram2DData)element;
                            // Double.valueOf gives the same number as parseDouble once unboxed,
                            // and a parse failure is caught below.
                            double verticalRangeFrom = Double.valueOf(obj.getVerticalRangeFromExpression());
                            if (verticalRangeFrom >= verticalRangeTo)
                                return ERROR_UNACCEPTABLE_FIELD_CONTENT;                 
                        }
                        catch (NumberFormatException e)
                        {
                        }
                    }
                }
                // New independent if statements follow; they run for every element regardless of
                // which branch of the chain above matched.
                if (element instanceof GISMap)
                {
                    if (propertyName.equals("Scale"))
                    {
                        GISMap map = (GISMap)element;
                        // The returned array holds the lowest allowed scale at index 0 and the
                        // highest at index 1; both bounds are inclusive.
                        float[] minMax = GISUtils.getMinMaxProjectionScaleInv(map);
                        double min = minMax[0];
                        double max = minMax[1];
                        double val = Double.valueOf(value);
                        if (val < min || val > max)
                            return ERROR_OUT_OF_RANGE;
                                
                    }
                    else if (propertyName.equals("Tile URL") && 
                        (!value.contains("zoom") ||
                        !value.contains("x") ||
                        !value.contains("y")))
                    {
                        return new Status(IStatus.ERROR, "com.miremex.core", IndicatorsMessages.indicatorMessage185);
                    }
                        
                }
                // Item line width must be an integer within [0, 72].
                if ((element instanceof HistogramExpression || element instanceof PlotExpression)
                    && propertyName.equals("Item Line Width"))
                {
                    int i = Integer.parseInt(value);
                    if (i < 0 || i > 72)
                        return ERROR_OUT_OF_RANGE;
                }
                // Both percentiles must be integers within [0, 100].
                if (element instanceof HistogramData
                    && (propertyName.equals("Histogram Data Low Percent") || propertyName.equals("Histogram Data High Percent")))
                {
                    int x = Integer.parseInt(value);
                    if (x < 0 || x > 100)
                        return ERROR_OUT_OF_RANGE;
                }
                // These sizes must be non-negative for any element; "Line Width" is checked here
                // as well as in the shape branch above. Charts then get the layout checks below.
                if (propertyName.equals("Legend Size") || propertyName.equals("Width") || propertyName.equals("Height")
                    || propertyName.equals("Radius") || propertyName.equals("Radius X") || propertyName.equals("Radius Y")
                    || propertyName.equals("Far Clipping Distance") || propertyName.equals("Line Width")
                    || propertyName.equals("Chart Area Width") || propertyName.equals("Chart Area Height")
                    || propertyName.equals("Chart Area X Offset") || propertyName.equals("Chart Area Y Offset"))
                {
                    double x = Double.parseDouble(value);
                    if (x < 0)
                        return ERROR_OUT_OF_RANGE;
                    else
                    {
                        if (element instanceof AbstractChart)
                        {
                            AbstractChart chart = (AbstractChart)element;
                            if (propertyName.equals("Width"))
                            {
                                // The new chart width must leave room for everything outside the
                                // plot area. With a width of 400 and a plot area width of 300, a
                                // width below 100 is rejected.
                                double w = chart.getWidth() - chart.getChartArea().getWidth();
                                if (w > x)
                                    return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage99, null);
                            }
                            else if (propertyName.equals("Height"))
                            {
                                double h = chart.getHeight() - chart.getChartArea().getHeight();
                                if (h > x)
                                    return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage100, null);
                            }
                            else if (propertyName.equals("Chart Area Width"))
                            {
                                // The free width is the chart width minus the area's x offset,
                                // minus the legend size when the legend sits at the west or east.
                                // With width 400, offset 50 and an east legend of size 60, widths
                                // above 290 are rejected.
                                double w = chart.getWidth() - chart.getChartArea().getXOffset();
                                if (chart.isShowLegend())
                                {
                                    if (chart.getLegend().getPlace() == PlaceEnum.WEST || chart.getLegend().getPlace() == PlaceEnum.EAST)
                                        w -= chart.getLegend().getSize();
                                }
                                if (w < x)
                                    return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage101, null);
                            }
                            else if (propertyName.equals("Chart Area Height"))
                            {
                                // The vertical counterpart: only a north or south legend reduces
                                // the height available to the area.
                                double h = chart.getHeight() - chart.getChartArea().getYOffset();
                                if (chart.isShowLegend())
                                {
                                    if (chart.getLegend().getPlace() == PlaceEnum.SOUTH || chart.getLegend().getPlace() == PlaceEnum.NORTH)
                                        h -= chart.getLegend().getSize();
                                }
                                if (h < x)
                                    return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage102, null);
                            }
                            else if (propertyName.equals("Chart Area X Offset"))
                            {
                                // The offset may not exceed the width not taken by the area, less
                                // any side legend.
                                double w = chart.getWidth() - chart.getChartArea().getWidth();
                                if (chart.isShowLegend())
                                {
                                    if (chart.getLegend().getPlace() == PlaceEnum.WEST || chart.getLegend().getPlace() == PlaceEnum.EAST)
                                        w -= chart.getLegend().getSize();
                                }
                                if (w < x)
                                    return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage125, null);
                            }
                            else if (propertyName.equals("Chart Area Y Offset"))
                            {
                                // The y offset is limited in the same way by the height, the area
                                // height and any top or bottom legend.
                                double h = chart.getHeight() - chart.getChartArea().getHeight();
                                if (chart.isShowLegend())
                                {
                                    if (chart.getLegend().getPlace() == PlaceEnum.SOUTH || chart.getLegend().getPlace() == PlaceEnum.NORTH)
                                        h -= chart.getLegend().getSize();
                                }
                                if (h < x)
                                    return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage126, null);
                            }
                            else if (propertyName.equals("Legend Size"))
                            {
                                // Checked only when the legend is shown. The legend size may not
                                // exceed the leftover space on its side after the area and its
                                // offset.
                                if (chart.isShowLegend())
                                {
                                    double space = 0;
                                    // A place not listed in the switch leaves space at 0, so only
                                    // a size of 0 passes for it.
                                    switch (chart.getLegend().getPlace())
                                    {
                                    case SOUTH:
                                    case NORTH:
                                        space = chart.getHeight() - chart.getChartArea().getHeight() - chart.getChartArea().getYOffset();
                                        break;
                                    case WEST:
                                    case EAST:
                                        space = chart.getWidth() - chart.getChartArea().getWidth() - chart.getChartArea().getXOffset();
                                        break;
                                    }
                                    if (space < x)
                                        return new Status(IStatus.ERROR, "com.miremex.core", 0, IndicatorsMessages.indicatorMessage127, null);
                                }
                            }
                        }
                        
                    }
                }
                // These counts must be non-negative integers for any element; replication bounds
                // for multiple-runs experiments are also checked in their own branch above.
                if (propertyName.equals("Font Size") || propertyName.equals("Maximum Available Memory")
                    || propertyName.equals("Histogram Data Number Of Intervals")
                    || propertyName.equals("Experiment Replications Per Iteration")
                    || propertyName.equals("Experiment Minimum Replications")
                    || propertyName.equals("Experiment Maximum Replications"))
                {
                    int n = Integer.parseInt(value);
                    if (n < 0)
                        return ERROR_OUT_OF_RANGE;
                }
                
                // Uses the value after any radian-to-degree substitution; angles must lie within
                // [-360, 360].
                if (propertyName.equals("Rotation") || propertyName.equals("Start Angle") || propertyName.equals("Angle"))
                {
                    float angle = Float.parseFloat(value);
                    if (angle < -360 || angle > 360)
                    {
                        return ERROR_OUT_OF_RANGE;
                    }
                }
                // The Object3D scale may end with "%", which is removed, and must then be a
                // positive integer. Unlike most branches, a parse failure here is reported as a
                // content error.
                if (element instanceof Object3D)
                {
                    if ("Scale".equals(propertyName))
                    {
                        try
                        {
                            if (value.endsWith("%"))
                            {
                                value = value.substring(0, value.length() - 1);
                            }
                            int scale = Integer.parseInt(value);
                            if (scale <= 0)
                                return ERROR_OUT_OF_RANGE;
                        }
                        catch (NumberFormatException e)
                        {
                            return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                        }
                    }
                }
                // These light settings must be non-negative; the negated comparison also rejects
                // NaN.
                if ("Attenuation Constant Value".equals(propertyName)||
                    "Attenuation Linear Value".equals(propertyName)||
                    "Attenuation Quadratic Value".equals(propertyName)||
                    "Drop Off Rate".equals(propertyName))
                {
                    try
                    {
                        float f = Float.parseFloat(value);
                        if (!(f >= 0))
                            return ERROR_OUT_OF_RANGE;
                    }
                    catch (NumberFormatException e)
                    {
                        return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                    }
                }
                // The cut-off angle must lie within [0, 90] inclusive, and text that does not
                // parse is rejected.
                if ("Cut Off Angle".equals(propertyName))
                {
                    try
                    {
                        float angle = Float.parseFloat(value);
                        if (!(angle >= 0) || !(angle <= 90)) 
                            return ERROR_OUT_OF_RANGE;
                    }
                    catch (NumberFormatException e)
                    {
                        return ERROR_UNACCEPTABLE_FIELD_CONTENT;
                    }
                }
                if (propertyName.equals("Start Angle") || propertyName.equals("Angle"))
                {
                    double angle = Double.parseDouble(value);
                    if (angle < -360 || angle > 360)
                    {
                        return ERROR_OUT_OF_RANGE;
                    }
                }
                // Only a bare file name is allowed; either a forward slash or a backslash counts
                // as a separator.
                if (element instanceof FileChooser && propertyName.equals("File Name"))
                {
                    if ((value.indexOf('/') >= 0) || (value.indexOf('\\') >= 0))
                    {
                        // forbid files contained in sub-folders
                        return ERROR_FILE_IN_SUBFOLDER;
                    }
                }
                // Accuracies and the fixed step may not be negative; this runs after the ordering
                // checks between time accuracy and fixed step.
                if (element instanceof Model && (propertyName.equals("Model Absolute Accuracy")
                    || propertyName.equals("Model Relative Accuracy")
                    || propertyName.equals("Model Time Accuracy")
                    || propertyName.equals("Model Fixed Time Step")))
                {
                    double angle = Double.parseDouble(value);
                    if (angle < 0)
                    {
                        return ERROR_OUT_OF_RANGE;
                    }
                }
                // Parsed as a double, so fractional text such as "2.5" passes as long as it is not
                // negative.
                if (element instanceof Experiment && propertyName.equals("Optimization Experiment Iteration Count"))
                {
                    double angle = Double.parseDouble(value);
                    if (angle < 0)
                    {
                        return ERROR_OUT_OF_RANGE;
                    }
                }
                
                if (element instanceof Model && propertyName.equals("Java Package Name"))
                {
                    // Uses JDT's package-name rules at Java 1.6 source and compliance level.
                    // Because isOK is true only for OK severity, warnings are also returned to the
                    // caller.
                    IStatus status = JavaConventions.validatePackageName(value, "1.6", "1.6"); //$NON-NLS-1$
                    if (!status.isOK())
                    {
                        return status;
                    }
                }
                // The range syntax is judged entirely by IndicatorManager.
                if (element instanceof Dimension && propertyName.equals("Dimension range"))
                {
                    if (!IndicatorManager.validateDimensionRange(value))
                        return new Status(IStatus.ERROR, "com.miremex.core", IndicatorsMessages.indicatorMessage32);
                }
            }
            // Reached only when every applicable check passed.
            return Status.OK_STATUS;
        }
        catch (Throwable e)
        {
            // Parse, cast, index and null failures from any check end here; they are logged and
            // reported as ERROR_UNKNOWN, the same object as the generic content error.
            ErrorHandlingUtils.log(e);
            return ERROR_UNKNOWN;
        }
    }
}
