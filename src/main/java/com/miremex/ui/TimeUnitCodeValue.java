/*
 * Splits a code expression that ends in a unit call such as " * minute()" into the bare code and a
 * time unit, and returns both as a CodeUnitValue. convertValue tries each unit pattern in turn
 * against the whole code. If none matches, the code is kept unchanged and tagged with the model's
 * time unit, or with SECOND when the context has no model.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.util.Pair;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;

public class TimeUnitCodeValue extends UnitValueConverter {

  /**
   * Each unit name replaces this placeholder to build the patterns below; the \b anchors keep
   * "second" from matching inside "millisecond()".
   */
  private static final String UNITS_PLACEHOLDER = "@UNITS";
  private static final String UNITS_PATTERN_TEMPLATE = "\\s*\\*\\s*\\b" + UNITS_PLACEHOLDER + "\\b\\s*\\(\\s*\\)\\s*";
  /**
   * Checked in this order by convertValue; the first entry that gives a full match decides the
   * unit.
   */
  private static final Pair<TimeUnits, Pattern>[] UNIT_PATTERNS = new Pair[]{
    new Pair<TimeUnits, Pattern>(TimeUnits.MILLISECOND, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "millisecond"))),
    new Pair<TimeUnits, Pattern>(TimeUnits.SECOND, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "second"))),
    new Pair<TimeUnits, Pattern>(TimeUnits.MINUTE, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "minute"))),
    new Pair<TimeUnits, Pattern>(TimeUnits.HOUR, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "hour"))),
    new Pair<TimeUnits, Pattern>(TimeUnits.DAY, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "day"))),
    new Pair<TimeUnits, Pattern>(TimeUnits.WEEK, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "week"))),
    new Pair<TimeUnits, Pattern>(TimeUnits.MONTH, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "month"))),
    new Pair<TimeUnits, Pattern>(TimeUnits.YEAR, Pattern.compile(UNITS_PATTERN_TEMPLATE.replace(UNITS_PLACEHOLDER, "year"))),
  };

  @Deprecated
  public TimeUnitCodeValue() {
  }

  public TimeUnitCodeValue(String name, String tabTitle, String value, CodeUnitValue<?> base) {
    super(name, tabTitle, value, base);
  }

  @Override
  protected IStringCodeValue convertValue(AbstractModelElement context, @NonNull IStringCodeValue codeValue, ParamLookup paramLookup) {
    String currentCode = codeValue.getCode();


    for (Pair<TimeUnits, Pattern> entry : UNIT_PATTERNS) {
      // matches() needs the whole code to be identifierPattern text followed directly by the
      // suffix, so a unit call in mid-expression is ignored.
      if (Pattern.compile(identifierPattern.pattern() + entry.getSecond().pattern()).matcher(currentCode).matches()) {
        // For a matched code, strips the suffix, e.g. "delay * minute()" becomes "delay" tagged
        // MINUTE.
        String code = entry.getSecond().matcher(currentCode).replaceAll("");
        return new CodeUnitValue<TimeUnits>(code, entry.getFirst());
      }
    }

    TimeUnits defaultTimeUnit = context.getModel() != null
        ? TimeUnits.valueOf(context.getModel().getModelTimeUnit())
        : TimeUnits.SECOND;
    return new CodeUnitValue<TimeUnits>(currentCode, defaultTimeUnit);
  }
}
