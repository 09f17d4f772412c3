/*
 * Builds the commands and values that connect a run configuration to model parameters (inputs) and
 * analysis elements (outputs), and checks whether those can be sent to the cloud service. Adding
 * inputs or outputs wraps each chosen element in a new configuration entry labelled by getLabel,
 * gives it a unique name, and returns a command that replaces the whole list. preprocessParameter
 * turns a parameter's default-value code into a service data type, units, a value string and a
 * status. It does this either by picking an editor option or by parsing the code through
 * convertToCloudValue and the constant tables. checkOutputIsValid flags charts and data sets whose
 * samplesToKeep reaches SAMPLES_LIMIT, and all shared state is static lookup tables filled once in
 * static initializers.
 */
package com.miremex.objectmodel.support.cloud;

import com.miremex.cloud.service.miremex_8_3_0.api.project.data.ModelDataType;
import com.miremex.cloud.util.StringUtils;
import com.miremex.internal.util.DateParser;
import com.miremex.internal.util.ElementNames;
import com.miremex.objectmodel.commands.ALObservableListCommandFactory;
import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.cloud.IInput;
import com.miremex.objectmodel.elements.cloud.IOutput;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.cloud.RunConfigurationInput;
import com.miremex.objectmodel.elements.cloud.RunConfigurationOutput;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ITitledExpression;
import com.miremex.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.shapes.Text;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.PredefParamValue;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.ui.IndicatorsMessages;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.IdGenerator;

import java.awt.geom.Rectangle2D;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RunConfigurationUtils
{
  /** Limit of the samplesToKeep property of cloud outputs; values reaching it are reported as problems */
  private static final int SAMPLES_LIMIT = 2000;

  /**
   * Matches a chart name made only of the chart or histogram prefix plus optional digits, the form
   * getLabel treats as a default name; matches() requires the whole name to fit.
   */
  private static final Pattern DEFAULT_CHART_NAME_PATTERN = Pattern.compile(
      "(?:" + ObjectModelElementNames.CHART_PREFIX + "|" + ObjectModelElementNames.HISTOGRAM_PREFIX + ")\\d*");
  /**
   * Matches a data set title made of the data set prefix plus optional digits, which getLabel
   * treats as a default title and will not use as a label.
   */
  private static final Pattern DEFAULT_TITLE_PATTERN = Pattern.compile(ObjectModelElementNames.DATA_SET_PREFIX + "\\d*");

  /**
   * Maps Java type names, both simple and fully qualified, to service data types; lookup is exact
   * and case-sensitive, so array or generic type names find nothing.
   */
  private static final Map<String, ModelDataType> MODEL_DATA_TYPES_BY_JAVA_NAME = new HashMap<>();

  static {
    // float and its wrappers share DOUBLE, and byte and short share INTEGER, so narrower types are
    // sent as the wider service type.
    Stream.of("double", "Double", "java.lang.Double", "float", "Float", "java.lang.Float")
          .forEach(type -> MODEL_DATA_TYPES_BY_JAVA_NAME.put(type, ModelDataType.DOUBLE));

    Stream.of("int", "Integer", "java.lang.Integer", "byte", "Byte", "java.lang.Byte", "short", "Short", "java.lang.Short")
          .forEach(type -> MODEL_DATA_TYPES_BY_JAVA_NAME.put(type, ModelDataType.INTEGER));

    Stream.of("long", "Long", "java.lang.Long").forEach(type -> MODEL_DATA_TYPES_BY_JAVA_NAME.put(type, ModelDataType.LONG));

    Stream.of("boolean", "Boolean", "java.lang.Boolean")
          .forEach(type -> MODEL_DATA_TYPES_BY_JAVA_NAME.put(type, ModelDataType.BOOLEAN));

    Stream.of("String", "java.lang.String").forEach(type -> MODEL_DATA_TYPES_BY_JAVA_NAME.put(type, ModelDataType.STRING));

    Stream.of("Date", "java.util.Date").forEach(type -> MODEL_DATA_TYPES_BY_JAVA_NAME.put(type, ModelDataType.DATE_TIME));
  }

  /**
   * Returns a command that inserts one entry per given output at position index of the
   * configuration's outputs. The new list is built now, so an index below zero or above the
   * current size fails here with IndexOutOfBoundsException; the command only swaps the list in
   * when run. Throws IllegalArgumentException when no outputs are given.
   */
  public static ICommand createAddOutputsCommand(RunConfiguration rc, int index, IOutput... outputs)
  {
    if (outputs.length == 0)
    {
      throw new IllegalArgumentException();
    }

    List<RunConfigurationOutput> addedOutputs = Arrays.stream(outputs).map(output ->
                                                                           {
                                                                             // Each entry gets a fresh id, the display label of
                                                                             // its output and an item reference to it, and its
                                                                             // parent is set before any command runs.
                                                                             RunConfigurationOutput result = new RunConfigurationOutput();
                                                                             result.setId(IdGenerator.getId());
                                                                             result.setName(getLabel(output));
                                                                             result.setOutputReference(new ItemReference<>(output));
                                                                             result.setParent(rc);
                                                                             return result;
                                                                           }).collect(Collectors.toList());

    // Works on a copy, so the live list is untouched until the command executes.
    List<RunConfigurationOutput> outputsNewList = new ArrayList<>(rc.getOutputsList());
    outputsNewList.addAll(index, addedOutputs);
    int to = index + addedOutputs.size();

    // Renames the new entries so they don't clash with existing output names; the new list holds
    // these same objects, so the renaming still reaches it.
    ElementNames.assignUniqueNames(addedOutputs, rc.getOutputsList());

    return new ALObservableListCommandFactory<RunConfigurationOutput>(rc, "OUTPUT_REFERENCES").createReplaceAllCommand(
        () -> outputsNewList);
  }

  /**
   * Returns a command that adds one input entry per given element to the existing inputs and then
   * orders all of them by parameter order through createReplaceAllCommand. Throws
   * IllegalArgumentException when called with no inputs.
   */
  public static ICommand createAddInputsCommand(RunConfiguration rc, IInput... inputs)
  {
    if (inputs.length == 0)
    {
      throw new IllegalArgumentException();
    }

    List<RunConfigurationInput> newInputs = Arrays.stream(inputs).map(input ->
                                                                      {
                                                                        RunConfigurationInput result = ModelElementFactory
                                                                            .createElement(RunConfigurationInput.class,
                                                                                           rc.getModel());
                                                                        result.setName(getLabel(input));
                                                                        // Elements that can be referenced as items get an
                                                                        // ItemReference; any other input is cast to
                                                                        // IClassReferencable, so an input of neither kind
                                                                        // fails with ClassCastException.
                                                                        result.setInputReference(
                                                                            input instanceof IItemReferencable ?
                                                                            new ItemReference(
                                                                                (IItemReferencable)input) :
                                                                            new ClassReference((IClassReferencable)input));
                                                                        result.setParent(rc);
                                                                        return result;
                                                                      }).collect(Collectors.toList());

    // Unique names are computed against the existing inputs before those are merged into the same
    // list.
    ElementNames.assignUniqueNames(newInputs, rc.getInputsList());
    // New entries go first; the later stable sort keeps this order only among entries with equal
    // sort keys.
    newInputs.addAll(rc.getInputsList());

    return createReplaceAllCommand(rc, newInputs);
  }

  /**
   * Returns a command whose value is the given list sorted by the position of each entry's
   * referenced element in the active object class's parameters. The sort runs inside the supplier,
   * when the command asks for the value, and it sorts the caller's list in place. Entries whose
   * element is not among the parameters get index -1 and come first.
   */
  public static ICommand createReplaceAllCommand(RunConfiguration rc, List<RunConfigurationInput> list)
  {
    Supplier<List<RunConfigurationInput>> valueSupplier = () ->
    {
      // Collectors.toMap throws IllegalStateException if the same entry object occurs twice in the
      // list. Example: parameters a, b and c with entries for c and a give keys 2 and 0, so the
      // result is the a-entry, then the c-entry.
      Map<RunConfigurationInput, Integer> orderMap = list.stream().collect(Collectors.toMap(Function.identity(),
                                                                                            o -> rc.getActiveObjectClass()
                                                                                                .getParameters().indexOf(
                                                                                                    o.getInputReference()
                                                                                                     .getElement())));
      // Subtracting two indices in the range -1 to the parameter count cannot overflow int.
      list.sort((o1, o2) -> orderMap.get(o1) - orderMap.get(o2));
      return list;
    };

    return new ALObservableListCommandFactory<RunConfigurationInput>(rc, "INPUTS_REFERENCES").createReplaceAllCommand(valueSupplier);
  }

  /**
   * Determine element's label to be used in UI (e.g. selection control, indicators table).
   * Try the parameter editor label, the chart item title or a text element near the chart, and fallback to the
   * human readable form of the element name.
   */
  private static String getLabel(IModelElement element)
  {
    // A parameter uses its editor label when that is non-empty, with the first letter capitalized;
    // otherwise it falls through to the name-based fallback at the end.
    if (element instanceof Parameter)
    {
      ParameterEditor paramEditor = ((Parameter)element).getParamEditor();
      String label = paramEditor.getLabel();
      if (label != null && !label.isEmpty())
      {
        return StringUtilities.toUpperCaseFirstLetter(label);
      }
    }
    if (element instanceof AbstractChart)
    {
      // charts with a default name and a single item are identified by the item title, unless it is a default one too
      AbstractChart chart = (AbstractChart)element;
      // Both conditions are needed: a custom chart name is left to the name fallback, and with
      // several items no single title can name the chart.
      if (DEFAULT_CHART_NAME_PATTERN.matcher(chart.getName()).matches() && chart.getItemExpressions().size() == 1)
      {
        // Only the first item counts. A non-titled expression, a missing title or a title matching
        // the default pattern yields null, and the chart goes on to the text search.
        String title = chart.getItemExpressions()
                            .stream()
                            .findFirst()
                            .filter(expression -> expression instanceof ITitledExpression)
                            .map(expression -> (ITitledExpression)expression)
                            .map(ITitledExpression::getTitle)
                            .filter(s -> !DEFAULT_TITLE_PATTERN.matcher(s).matches())
                            .orElse(null);

        if (title != null && !title.isEmpty())
        {
          return StringUtilities.toUpperCaseFirstLetter(title);
        }
      }

      // if chart belongs to the IReadContainer, use the only one-line text element located within the chart area
      // or up to 40 px above it as a label
      if (chart.getParent() instanceof IReadContainer)
      {
        // The search area is the chart plus a 40 px strip above it: y starts 40 px higher and the
        // height grows by 40, so a chart at y=100 with height 200 covers y 60 to 300. Only each
        // text element's anchor point is tested.
        int padding = 40;
        Rectangle2D.Double chartBounds = new Rectangle2D.Double(chart.getX(),
                                                                chart.getY() - padding,
                                                                chart.getWidth(),
                                                                chart.getHeight() + padding);
        String labelText = null;
        // found stays true until a second qualifying text is seen; at that point the label is
        // ambiguous and no text is used.
        boolean found = true;
        for (AbstractModelElement current : ((IReadContainer)chart.getParent()).getChildren())
        {
          if (!(current instanceof Text))
          {
            continue;
          }
          Text textElement = (Text)current;
          String text = textElement.getText();
          if (chartBounds.contains(textElement.getX(), textElement.getY()) && text != null && !text.isEmpty())
          {
            if (text.indexOf('\n') != -1)
            {
              // ignore multi-line text elements
              continue;
            }
            if (labelText == null)
            {
              labelText = text;
            }
            else
            {
              found = false;
            }
          }

          // Stops scanning as soon as a second candidate proves the label ambiguous.
          if (!found)
          {
            break;
          }
        }

        // The text is returned as written, without the first-letter capitalization the other label
        // sources apply.
        if (found && labelText != null)
        {
          return labelText;
        }
      }
    }
    // Fallback for every element kind, including charts for which neither chart rule produced a
    // label.
    String defaultName = element.getName();

    if (element instanceof Resource)
    {
      // cut off the part after the last dot, e.g. the file extension
      int i = defaultName.lastIndexOf('.');
      // Example: a resource named data_file.csv becomes data_file and then Data file; a name
      // without a dot is kept whole.
      if (i >= 0)
      {
        defaultName = defaultName.substring(0, i);
      }
    }

    return createHumanReadableName(defaultName);
  }

  /**
   * Converts an identifier (camelCase, snake_case) to space separated words starting with a capital letter.
   */
  public static String createHumanReadableName(String name)
  {
    // Works in one pass, deciding each character from the last character already in the buffer
    // and, for capitals, from the next input character. Examples: maxSpeed gives Max speed;
    // HTTPServer gives HTTP server, because the capital run stays together and only the S that
    // starts a lowercase word is split off and lowered; level2 gives Level 2; _count_2 gives Count
    // 2. An empty name gives an empty string.
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < name.length(); i++)
    {
      char ch = name.charAt(i);
      if (buffer.length() == 0)
      {
        // Leading underscores are dropped and the first kept lowercase letter is capitalized;
        // other first characters such as digits are kept as they are.
        if (Character.isLowerCase(ch))
        {
          ch = Character.toUpperCase(ch);
        }
        else if (ch == '_')
        {
          continue;
        }
      }
      else
      {
        char prevChar = buffer.charAt(buffer.length() - 1);
        if (Character.isUpperCase(ch))
        {
          // A capital starts a new word when it follows a lowercase letter or digit, or when it
          // begins a lowercase run after other capitals; the prevChar check avoids a double space
          // after an underscore.
          boolean nextLetterIsLowercase = i != name.length() - 1 && Character.isLowerCase(name.charAt(i + 1));
          if (prevChar != ' ' && (
              Character.isLowerCase(prevChar) || Character.isDigit(prevChar) || nextLetterIsLowercase))
          {
            buffer.append(' ');
          }
          if (nextLetterIsLowercase)
          {
            // Converting the letter to lowercase improves readability: AaaAnd -> Aaa and
            ch = Character.toLowerCase(ch);
          }
        }
        else if (ch == '_')
        {
          // A run of underscores collapses into one space.
          if (prevChar == ' ')
          {
            continue;
          }
          ch = ' ';
        }
        else if (Character.isDigit(ch) && !Character.isDigit(prevChar) && prevChar != ' ')
        {
          // A run of digits is split from a preceding word by one space, while digits within the
          // run stay together.
          buffer.append(' ');
        }
      }
      buffer.append(ch);
    }
    return buffer.toString();
  }

  /**
   * Parameter can be enumerable (e.g. combobox, radiobuttons) or have a standard java datatype;
   * <p/>
   * Following rules are applied while processing:
   * 1. if Parameter has supported editor and its default value matches one of elements - this option will be sent to
   * cloud, otherwise the first option is sent.
   * 2. otherwise - we try to convert default value code text to data type specific value
   * 'human_readable_value' is the name of the sent option for enumerable parameters, otherwise - the converted value
   * or the default value of the type.
   * 'status' in common - 4 (error) indicates that it isn't possible to run cloud model for such parameters,
   * Warning (2) indicates that we may face problems with running cloud model for such parameters; i.e. some data may be
   * lost.
   */
  public static IStatus checkParameterValueIsValid(Parameter p)
  {
    // Each accessor repeats the whole preprocessing, so calling both does the work twice.
    PreprocessedCloudInput pi = preprocessParameter(p);
    return pi.status;
  }

  public static String getParameterHumanReadableValue(Parameter p)
  {
    PreprocessedCloudInput pi = preprocessParameter(p);
    return pi.humanReadableValue;
  }

  /**
   * Derives the service type, units, value string, display value and status for a parameter.
   * Enumerable editors always give STRING and pick an option, while other parameters are parsed by
   * type from the trimmed default-value code. The status starts as OK and is overwritten by
   * WARNING or ERROR, so only the last problem found is reported.
   */
  public static PreprocessedCloudInput preprocessParameter(Parameter p)
  {
    String value = p.getDefaultValue().getCode();
    // A null code is treated like an empty one, which convertToCloudValue maps to the type's
    // default value.
    value = value != null ? value.trim() : "";
    ParameterEditor paramEditor = p.getParamEditor();

    ModelDataType type = null;
    String units = null;
    String cloudValue = "";
    String humanReadableValue = null;
    IStatus status = Status.OK_STATUS;

    if (isCloudInputEnumerable(p))
    {
      type = ModelDataType.STRING;

      List<PredefParamValue> predefParamValues = paramEditor.getPredefParamValues();
      if (!predefParamValues.isEmpty())
      {
        // selectedIndex counts options up to the first one whose trimmed code equals the default
        // value exactly; for codes 1, 2 and 3 with default 2 it stops at 1.
        int selectedIndex = 0;
        boolean selected = false;
        for (PredefParamValue predefParamValue : predefParamValues)
        {
          String predefValue = predefParamValue.getValue().getCode().trim();
          if (Objects.equals(value, predefValue))
          {
            selected = true;
            break;
          }
          selectedIndex++;
        }
        if (!selected)
        {
          status = new Status(IStatus.WARNING,
                              "com.miremex.core",
                              String.format(
                                  "Default value %s of parameter %s doesn't match any item of the editor %s",
                                  value,
                                  p.getName(),
                                  paramEditor.getEditorContolType().getText()));
          // An unmatched default falls back to the first option, with a WARNING.
          selectedIndex = 0;
        }

        PredefParamValue selectedOption = predefParamValues.get(selectedIndex);
        // The sent value carries the option name plus its index, while the display value is the
        // bare name.
        cloudValue = getPredefinedParameterCloudOptionValue(selectedOption, selectedIndex);
        humanReadableValue = selectedOption.getName();
      }
      else
      {
        // With no options there is nothing to send: ERROR, with the value left empty and the
        // display value null.
        status = new Status(IStatus.ERROR, "com.miremex.core", String.format(
            "Parameter %s with %s editor has no predefined values",
            p.getName(),
            paramEditor.getEditorContolType().getText()));
      }
    }
    else
    {
      try
      {
        String generatedType = ModelUtilities.getGeneratedType(p);
        // Throws for Java types missing from the type table; the catch below turns that into an
        // ERROR, leaving type null and the value empty.
        type = getModelDataType(generatedType);

        // Units are looked up only when the parameter has a unit type; otherwise they stay null.
        if (p.getUnitType() != UnitType.NONE)
        {
          units = getCloudUnits(p.getUnitOfValue());
        }

        // An empty result means the code could not be read as a literal of the type; the type
        // default is sent instead, and the WARNING states which value was used.
        Optional<String> v = convertToCloudValue(value, type);
        if (v.isPresent())
        {
          cloudValue = v.get();
        }
        else
        {
          cloudValue = getDefaultCloudValue(type);
          status = new Status(IStatus.WARNING, "com.miremex.core", String.format(IndicatorsMessages.indicatorMessage183, cloudValue, p.getName()));
        }

        // For non-enumerable parameters the display value is the same string that is sent.
        humanReadableValue = cloudValue;
      }
      catch (Exception eo)
      {
        status = new Status(IStatus.ERROR, "com.miremex.core", String.format(
            "Parameter %s has unsupported type %s",
            p.getName(),
            ModelUtilities.getGeneratedType(p)));
      }
    }

    return new PreprocessedCloudInput(type, units, cloudValue, humanReadableValue, status);
  }

  /**
   * @return is cloud value of parameter is one of the parameter editor predefined value?
   */
  public static boolean isCloudInputEnumerable(Parameter parameter)
  {
    // Only the two combo kinds and radio buttons count as enumerable; every other editor kind goes
    // through type-based parsing.
    switch (parameter.getParamEditor().getEditorContolType())
    {
      case EDITABLE_COMBO:
      case COMBO:
      case RADIO_BUTTONS:
        return true;
      default:
        return false;
    }
  }

  /**
   * Postfix - index of selected option, so options with the same name can still be told apart.
   */
  public static String getPredefinedParameterCloudOptionValue(PredefParamValue v, int selectedIndex)
  {
    // Example: an option named Low at index 2 gives Low:2.
    return v.getName() + ":" + selectedIndex;
  }

  public static ModelDataType getCloudOutputType(Output output)
  {
    try
    {
      // Same lookup as for parameters, but an unsupported type surfaces as an unchecked
      // IllegalArgumentException that wraps the cause.
      return getModelDataType(ModelUtilities.getGeneratedType(output));
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  static ModelDataType getModelDataType(String javaName) throws Exception
  {
    // Throws a checked Exception instead of returning null, so each caller chooses how an
    // unsupported type is reported.
    ModelDataType type = MODEL_DATA_TYPES_BY_JAVA_NAME.get(javaName);
    if (type == null)
    {
      throw new Exception(String.format("Unsupported java type: %s", javaName));
    }
    return type;
  }

  public static String getCloudUnits(IUnitEnum unit)
  {
    return unit.getEngineConstant();
  }

  static String getDefaultCloudValue(ModelDataType type)
  {
    String cloudValue;
    // Values used when a default-value code is empty or unreadable: 0 for the numeric types,
    // false, an empty string, or midnight of today's local date. The date is printed by
    // LocalDateTime.toString in ISO-8601 form such as yyyy-MM-ddT00:00.
    switch (type)
    {
      case DOUBLE:
      case INTEGER:
      case LONG:
        cloudValue = "0";
        break;
      case BOOLEAN:
        cloudValue = String.valueOf(false);
        break;
      case STRING:
        cloudValue = "";
        break;
      case DATE_TIME:
        LocalDateTime localDateTime = LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT);
        cloudValue = localDateTime.toString();
        break;
      default:
        throw new IllegalArgumentException();
    }
    return cloudValue;
  }

  /**
   * Matches a closing quote, optional spaces, a plus and an opening quote, unless the first quote
   * is preceded by a backslash; removing the matches joins concatenated literals.
   */
  private static final Pattern STRING_CONCATENATION_PATTERN = Pattern.compile("(?<!\\\\)\\\"\\s*\\+\\s*\\\"");

  /**
   * Reads a default-value code as a literal of the given type and returns its text for the
   * service, or empty when it cannot be read. Only plain literals, named constants and, for
   * DOUBLE, one division are understood; any other expression gives empty. A null or blank code
   * gives the type default rather than empty.
   */
  public static Optional<String> convertToCloudValue(String b, ModelDataType t)
  {
    String js = b != null ? b.trim() : "";

    if (js.isEmpty())
    {
      return Optional.of(getDefaultCloudValue(t));
    }

    Object cloudValue = null;

    switch (t)
    {
    // Only the exact lowercase words true and false are accepted; anything else, such as TRUE,
    // leaves the value null.
    case BOOLEAN:
      switch (js)
      {
      case "true":
        cloudValue = Boolean.TRUE;
        break;
      case "false":
        cloudValue = Boolean.FALSE;
        break;
      }
      break;
    case DOUBLE:
      cloudValue = tryParseDouble(js);
      if(cloudValue==null)
      {
        // Falls back to one division of two parseable operands: 1 / 4 gives 0.25 and PI / 2 uses
        // the constant table. The lazy first group ends at the first slash, so in 1/2/3 the second
        // operand is 2/3, which fails and gives empty; dividing by zero yields an infinite value
        // instead of failing.
        Matcher divMatcher = DIVISION_PATTERN.matcher(js);
        if(divMatcher.matches())
        {
          Double v0 = tryParseDouble(divMatcher.group(1));
          Double v1 = tryParseDouble(divMatcher.group(2));
          if(v0!=null && v1!=null)
          {
            cloudValue = v0 / v1;
          }
        }
      }

      if(cloudValue!=null)
      {
        // The Double is formatted by StringUtils.toString, so the output text format is decided
        // there.
        cloudValue = StringUtils.toString(((Double)cloudValue).doubleValue());
      }
      break;
    case INTEGER:
      try
      {
        // Integer.parseInt rejects values outside the int range, suffixes and decimal points; in
        // those cases only the named constants can still match.
        cloudValue = convertToCloudValueInt(Integer.parseInt(js));
      }
      catch (Exception e)
      {
      }
      if (cloudValue == null)
      {
        cloudValue = INTEGER_CONSTANTS.get(js);
      }
      break;
    case LONG:
      try
      {
        // Long.valueOf rejects a trailing L, so a code like 10L yields empty.
        cloudValue = Long.valueOf(js);
      }
      catch (Exception e)
      {
      }
      if (cloudValue == null)
      {
        cloudValue = LONG_CONSTANTS.get(js);
      }
      break;
    case STRING:
      try
      {
        // Only a code accepted by the string-constant pattern is read, and its first and last
        // characters (the quotes) are dropped. For a code such as "ab" + "cd" this leaves ab" +
        // "cd; the quote-plus-quote is removed to give abcd, and then Java escapes such as \n are
        // decoded.
        if (StringUtilities.STRING_CONSTANT_PATTERN.matcher(js).matches())
        {
          // string constant
          String literal = js.substring(1, js.length() - 1);
          literal = STRING_CONCATENATION_PATTERN.matcher(literal).replaceAll("");
          cloudValue = StringEscapeUtils.unescapeJava(literal);
        }
      }
      catch (Exception ex)
      {
        cloudValue = null;
      }
      break;
    case DATE_TIME:
      try
      {
        // Any parse failure, including an exception thrown by DateParser, leaves the value null so
        // the result is empty.
        Date date = DateParser.parse(js).getTime();
        cloudValue = convertToCloudValueDate(date);
      }
      catch (Exception e)
      {
        cloudValue = null;
      }
      break;
    default:
      throw new IllegalArgumentException("Unsupported type: " + t);
    }
    // String.valueOf gives the text of a Boolean or Long; values that are already strings pass
    // through unchanged.
    return Optional.ofNullable(cloudValue).map(String::valueOf);
  }

  public static String convertToCloudValueDate(Date date)
  {
    // The Date's instant is shown as a local date-time in the JVM default zone, without an offset.
    LocalDateTime localDateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    return localDateTime.toString();
  }

  public static String convertToCloudValueInt(int v)
  {
    return String.valueOf(v);
  }

  public static OptionalDouble parseDouble(String expression)
  {
    Double v = tryParseDouble(expression);
    return v != null ? OptionalDouble.of(v) : OptionalDouble.empty();
  }

  /**
   * Tries Java double syntax first, which also accepts forms such as 1e3, 2d, NaN and Infinity,
   * and then the named constants. Returns null when both fail, including for a null expression,
   * because the NullPointerException is caught and looking up null in the map finds nothing.
   */
  public static Double tryParseDouble(String expression)
  {
    Double v = null;
    try
    {
      v = Double.valueOf(expression);
    }
    catch (Exception e)
    {
    }
    if (v == null)
    {
      v = DOUBLE_CONSTANTS.get(expression);
    }
    return v;
  }

  /**
   * Named double constants are matched exactly, so lowercase infinity is listed while Infinity is
   * already handled by Double.valueOf.
   */
  private static final Map<String, Double> DOUBLE_CONSTANTS = new HashMap<>();

  static
  {
    Stream.of("infinity", "+infinity", "Double.POSITIVE_INFINITY")
          .forEach(expression -> DOUBLE_CONSTANTS.put(expression, Double.POSITIVE_INFINITY));
    Stream.of("-infinity", "Double.NEGATIVE_INFINITY", "-Double.POSITIVE_INFINITY")
          .forEach(expression -> DOUBLE_CONSTANTS.put(expression, Double.NEGATIVE_INFINITY));
    DOUBLE_CONSTANTS.put("Double.NaN", Double.NaN);
    DOUBLE_CONSTANTS.put("Double.MIN_VALUE", Double.MIN_VALUE);
    DOUBLE_CONSTANTS.put("Double.MAX_VALUE", Double.MAX_VALUE);
    DOUBLE_CONSTANTS.put("Double.MIN_NORMAL", Double.MIN_NORMAL);
    DOUBLE_CONSTANTS.put("PI", Math.PI);
    DOUBLE_CONSTANTS.put("E", Math.E);
  }

  /**
   * Only the two int bounds are named; any other identifier fails to convert.
   */
  private static final Map<String, Integer> INTEGER_CONSTANTS = new HashMap<>();

  static
  {
    INTEGER_CONSTANTS.put("Integer.MIN_VALUE", Integer.MIN_VALUE);
    INTEGER_CONSTANTS.put("Integer.MAX_VALUE", Integer.MAX_VALUE);
  }

  private static final Map<String, Long> LONG_CONSTANTS = new HashMap<>();

  static
  {
    LONG_CONSTANTS.put("Long.MIN_VALUE", Long.MIN_VALUE);
    LONG_CONSTANTS.put("Long.MAX_VALUE", Long.MAX_VALUE);
  }

  /**
   * Whole-code match of left / right with optional spaces around the slash; both groups are lazy,
   * so the split happens at the first slash.
   */
  private static final Pattern DIVISION_PATTERN = Pattern.compile("(.+?)\\s*\\/\\s*(.+?)");

  /**
   * <p>Check whether given output can be sent to service without modifications. For example, a plot with second
   * expression items must keep less than {@link #SAMPLES_LIMIT} samples, and so must the data sets used by its
   * other items.
   *
   * @param output {@code non-null} IOutput instance
   * @return {@code non-null} instance of IStatus. Status is OK if output doesn't violate the rules above, WARNING
   * otherwise. Status message should contain human readable description of the violation.
   */
  public static IStatus checkOutputIsValid(IOutput output)
  {
    // isAssignableFrom on the runtime class acts like instanceof here. Plots are tested before
    // time charts, and any output that is not a plot, a time chart or a DataSet is always OK.
    if (AbstractPlot.class.isAssignableFrom(output.getClass()))
    {
      AbstractPlot abstractPlot = (AbstractPlot)output;
      // Example: a plot keeping 2500 samples, with one expression2 item and another item naming a
      // data set ds that keeps 3000, reports the plot name and then ds.
      List<String> problemElements = getPlotDatasetNames(abstractPlot.getDatasetExpressions(),
                                                         abstractPlot.getSamplesToKeep(),
                                                         abstractPlot.getName());
      if (!problemElements.isEmpty())
      {
        return createTooManySamplesStatus(problemElements);
      }
    }
    else if (AbstractTimeChart.class.isAssignableFrom(output.getClass()))
    {
      AbstractTimeChart abstractTimeChart = (AbstractTimeChart)output;
      List<String> problemElements = getPlotDatasetNames(abstractTimeChart.getDatasetExpressions(),
                                                         abstractTimeChart.getSamplesToKeep(),
                                                         abstractTimeChart.getName());
      if (!problemElements.isEmpty())
      {
        return createTooManySamplesStatus(problemElements);
      }
    }
    else if (output instanceof DataSet)
    {
      DataSet dataSet = (DataSet)output;
      // A data set output is flagged on its own limit; equality counts, so 2000 is already
      // reported.
      if (dataSet.getSamplesToKeep() >= SAMPLES_LIMIT)
      {
        List<String> problemElements = new ArrayList<>();
        problemElements.add(output.getName());
        return createTooManySamplesStatus(problemElements);
      }
    }
    return Status.OK_STATUS;
  }

  private static List<String> getPlotDatasetNames(List<? extends ColoredExpression> datasetExpressions, long samplesToKeep, String name)
  {
    List<String> problemElements = new ArrayList<>();
    // The chart name is listed only when its own samplesToKeep reaches the limit and at least one
    // item is an expression2 item. Data sets used by the other items are checked against their own
    // limits whatever the chart's limit is.
    if (hasExpression2Limit(samplesToKeep, datasetExpressions))
    {
      problemElements.add(name);
    }
    List<String> dataSetNames = getDataSetNames(datasetExpressions);
    problemElements.addAll(dataSetNames);
    return problemElements;
  }

  private static IStatus createTooManySamplesStatus(List<String> problemElements)
  {
    StringBuilder problemElementNamesString = new StringBuilder();
    // Joins the names with a comma and a space and adds no trailing separator; an empty list gives
    // an empty string.
    for (int i = 0; i < problemElements.size(); i++)
    {
      String name = problemElements.get(i);
      problemElementNamesString.append(name);
      if (i != problemElements.size() - 1)
      {
        problemElementNamesString.append(", ");
      }
    }
    return new Status(IStatus.WARNING, "com.miremex.core", String.format(IndicatorsMessages.indicatorMessage184, SAMPLES_LIMIT, problemElementNamesString.toString()));
  }

  private static List<String> getDataSetNames(List<? extends ColoredExpression> expressions)
  {
    // Items keep their order, and a data set named by two items appears twice.
    return expressions.stream()
                      .filter(e -> !e.isExpression2())
                      .map(RunConfigurationUtils::findDataSet)
                      .filter(Objects::nonNull)
                      .map(DataSet::getName)
                      .collect(Collectors.toList());
  }

  private static DataSet findDataSet(ColoredExpression expression)
  {
    if (!expression.isExpression2())
    {
      String dataElementName = expression.getExpression();
      // The item's expression text is taken as a data set name and looked up by exact name among
      // the analysis data elements of getParentAoc's result; the first match wins.
      Optional<AbstractDataElement> elementOptional = ModelUtilities.getParentAoc(expression)
                                                                    .getAnalysisDataElements()
                                                                    .stream()
                                                                    .filter(e -> e instanceof DataSet)
                                                                    .filter(dataSet -> dataSet.getName().equals(dataElementName))
                                                                    .findFirst();
      if (elementOptional.isPresent())
      {
        DataSet dataSet = (DataSet)elementOptional.get();
        // Returns null both when no data set has that name and when it keeps fewer samples than
        // the limit.
        if (dataSet.getSamplesToKeep() >= SAMPLES_LIMIT)
        {
          return dataSet;
        }
      }
    }
    return null;
  }

  private static boolean hasExpression2Limit(long samplesToKeep, List<? extends ColoredExpression> expressions)
  {
    if (samplesToKeep >= SAMPLES_LIMIT)
    {
      boolean hasExpression2 = expressions.stream().filter(ColoredExpression::isExpression2).findFirst().isPresent();
      if (hasExpression2)
      {
        return true;
      }
    }
    return false;
  }
}
