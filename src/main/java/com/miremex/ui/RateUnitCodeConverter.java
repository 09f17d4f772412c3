package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.util.Pair;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Converts code written in the old syntax (e.g. x / minute()) to a code value with rate units
 */
public class RateUnitCodeConverter extends UnitValueConverter {

    /**
     * Placeholder replaced by each unit function name when the per-unit patterns are built below.
     */
    private static final String UNITS_TOKEN = "@UNITS";
    /**
     * Matches a trailing division by a no-argument unit call with optional whitespace, e.g. " /
     * minute ( )"; the word boundaries keep "minutes()" from matching "minute".
     */
    private static final String unitCallPatternTemplate = "\\s*\\/\\s*\\b" + UNITS_TOKEN + "\\b\\s*\\(\\s*\\)\\s*";
    /**
     * Order matters only if two patterns could match the same code; the first matching entry wins
     * in convertValue.
     */
    private static final Pair<RateUnits, Pattern>[] UNIT_PATTERNS = new Pair[] {
            new Pair<>(RateUnits.PER_MILLISECOND, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "millisecond"))),
            new Pair<>(RateUnits.PER_SECOND, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "second"))), //NON-NLS
            new Pair<>(RateUnits.PER_MINUTE, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "minute"))), //NON-NLS
            new Pair<>(RateUnits.PER_HOUR, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "hour"))), //NON-NLS
            new Pair<>(RateUnits.PER_DAY, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "day"))), //NON-NLS
            new Pair<>(RateUnits.PER_WEEK, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "week"))), //NON-NLS
            new Pair<>(RateUnits.PER_MONTH, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "month"))), //NON-NLS
            new Pair<>(RateUnits.PER_YEAR, Pattern.compile(unitCallPatternTemplate.replace(UNITS_TOKEN, "year"))) //NON-NLS
    };

    @Deprecated
    public RateUnitCodeConverter() {
        super();
    }

    public RateUnitCodeConverter(final String tgtUnitType, final String paramName, final String paramSourceFormat,
                                 final CodeUnitValue<?> embeddedMigrationParam) {
        super(tgtUnitType, paramName, paramSourceFormat, embeddedMigrationParam);
    }

    @Override
    protected IStringCodeValue convertValue(final AbstractModelElement parent, final @NonNull IStringCodeValue codeValue, final ParamLookup paramLookup) {
        final String code = codeValue.getCode();

        for (Pair<RateUnits, Pattern> pp : UNIT_PATTERNS) {
            // The whole code must be a single identifier followed by the unit division, so "x /
            // minute()" converts but "f(x) / minute()" or "a + b / hour()" does not.
            Pattern combo = Pattern.compile(identifierPattern.pattern() + pp.getSecond().pattern());
            if (combo.matcher(code).matches()) {
                // Strips the division suffix, leaving only the identifier, e.g. "x / minute()"
                // becomes "x" with PER_MINUTE.
                final String updatedCode = pp.getSecond().matcher(code).replaceAll("");
                return new CodeUnitValue<>(updatedCode, pp.getFirst());
            }
        }

        // When no pattern fits, the code is kept unchanged and tagged with the rate unit derived
        // from the model time unit, or per second without a model; valueOf throws if that name
        // has no RateUnits constant.
        RateUnits units = parent.getModel() != null
                ? RateUnits.valueOf(parent.getModel().getModelTimeUnit())
                : RateUnits.PER_SECOND;
        return new CodeUnitValue<>(code, units);
    }
}
