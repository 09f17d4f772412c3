/*
 * Abstract ValueConverter that turns a parameter value into a unit-aware code value, with the
 * actual conversion left to subclasses chosen by the static create methods from a UnitType. The
 * final convert method first substitutes the default code for an empty input, unless there is no
 * default or the parameter is hidden on the embedded object's class. It then calls convertValue,
 * and blanks the code of any result equal to the base unit value. To find the class it searches
 * the workspace libraries and then the models by package and element name, and it searches for the
 * parameter up the superclass chain.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.library.AOCEntry;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Base class for unit conversion.
 */
public abstract class UnitValueConverter implements ValueConverter {

	/**
	 * Matches optional whitespace around either a dotted Java identifier chain, spaces allowed
	 * around dots as in " a . b", or a number in the form given by StringUtilities.DOUBLE_PATTERN.
	 */
	protected static final Pattern identifierPattern = Pattern.compile(
			"\\s*(?:(?:\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*"
					+ "(?:\\s*\\.\\s*\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*)" + "|(?:"
					+ StringUtilities.DOUBLE_PATTERN + "))\\s*");

	/**
	 * Creates unit converter with same name for both converted and original
	 * parameter, i.e.
	 * 
	 * <pre>
	 * UnitValueConverter.create(name, name, type, defaultCodeValue, baseUnit);
	 * </pre>
	 * 
	 * @param name
	 *            new converted parameter name
	 */
	public static UnitValueConverter create(String name, final UnitType type, final String defaultCodeValue,
	                                        CodeUnitValue<?> baseUnit) {
		// Passes name as both the converted and the original parameter name.
		return create(name, name, type, defaultCodeValue, baseUnit);
	}

	/**
	 * Creates unit converter for the given unit type.
	 * 
	 * @param convertedName
	 *            new converted parameter name
	 * @param originalName
	 *            original parameter name
	 */
	public static UnitValueConverter create(String convertedName, String originalName, final UnitType type,
			final String defaultCodeValue, CodeUnitValue<?> baseUnit) {

		// Only TIME, RATE, LENGTH and VELOCITY have a subclass; any other type throws, and a null
		// type throws NullPointerException from the switch.
		switch (type) {
		case TIME:
			return new TimeUnitCodeValue(convertedName, originalName, defaultCodeValue, baseUnit);
		case RATE:
			return new RateUnitCodeConverter(convertedName, originalName, defaultCodeValue, baseUnit);
		case LENGTH:
			return new LengthCodeValue(convertedName, originalName, defaultCodeValue, baseUnit);
		case VELOCITY:
			return new SpeedUnitCodeValueProvider(convertedName, originalName, defaultCodeValue, baseUnit);
		default:
			throw new RuntimeException("Unsupported conversion: " + type);
		}
	}

	protected final String name;
	protected final String parameterName;
	/**
	 * When null, an empty input is converted to null rather than to a default.
	 */
	protected final String defaultCode; // can be null
	/**
	 * When null, no result is compared with a base unit, so codes are never blanked.
	 */
	protected final CodeUnitValue<?> unitCodeValue; // can be null

	@Deprecated
	protected UnitValueConverter() {
		// Leaves every field null, so an empty input yields null and only non-empty values reach
		// convertValue.
		this(null, null, null, null);
	}

	/**
	 * 
	 * @return name of parameter
	 */
	public String getName() {
		return name;
	}

	protected UnitValueConverter(String name, String defaultCode, CodeUnitValue<?> unitCodeValue) {
		// Uses the same string for the converted name and the parameter name looked up in the
		// class.
		this(name, name, defaultCode, unitCodeValue);
	}

	protected UnitValueConverter(String name, String parameterName, String defaultCode,
			CodeUnitValue<?> unitCodeValue) {
		super();
		this.name = name;
		this.parameterName = parameterName;
		this.defaultCode = defaultCode;
		this.unitCodeValue = unitCodeValue;
	}

	@Override
	public final IStringCodeValue convert(AbstractModelElement newParent, IStringCodeValue original,
			ParamLookup lookup) {

		// Empty input is replaced by the default code only when the default exists and the
		// parameter is visible.
		if (ModelUtilities.isEmpty(original)) {
			if (defaultCode == null) {
				return null;
			}
			// check if parameter is hidden
			if (newParent instanceof EmbeddedObject) {
				EmbeddedObject obj = (EmbeddedObject) newParent;
				ActiveObjectClass aoc = findActiveObjectClass(obj);
				if (aoc != null) {
					// Looked up by parameterName, the original name, which differs from name when
					// the two-name create was used.
					Parameter param = findParameter(aoc, parameterName);
					if (ModelUtilities.isParameterHidden(obj, (ActiveObjectClass) param.getParent(), param)) {
						return null;
					}
				}
			}
			// The default goes through convertValue exactly like a user-entered value.
			original = new CodeValue(defaultCode);
		}

		// original is now either the caller's non-empty value or the default CodeValue, matching
		// the @NonNull contract of convertValue.
		IStringCodeValue result = convertValue(newParent, original, lookup);
		if (unitCodeValue != null && unitCodeValue.equals(result)) {
			// a value equal to the base unit is copied with empty code
			result = result.copy("");
		}
		return result;
	}

	/**
	 * Converts {@code original} value to new code value
	 * 
	 * @param newParent
	 *            new parent object
	 * @param original
	 *            original value to convert
	 * @return new code value
	 */
	protected abstract IStringCodeValue convertValue(AbstractModelElement newParent, @NonNull IStringCodeValue original,
			ParamLookup lookup);

	/**
	 * Libraries are searched before models, so a library class wins over a model class with the
	 * same package and name.
	 */
	private static ActiveObjectClass findActiveObjectClass(EmbeddedObject eo) {
		ClassReference ref = eo.getAocReference();
		String packageName = ref.getPackageName();
		String elementName = ref.getElementName();

		// look in libraries
		for (Library lib : MiremexWorkspace.getWorkspace().getLibraries()) {
			// Package names are compared with exact string equality.
			if (!lib.getJavaPackageName().equals(packageName)) {
				continue;
			}

			for (AOCEntry entry : lib.getAocEntries()) {
				ActiveObjectClass aoc = entry.getActiveObjectClass();
				if (aoc.getName().equals(elementName)) {
					return aoc;
				}
			}
			// Only the first library with a matching package is searched; if it lacks the class,
			// the search moves on to the models.
			break;
		}

		// look in models
		for (Model model : MiremexWorkspace.getWorkspace().getModels()) {
			if (!model.getJavaPackageName().equals(packageName)) {
				continue;
			}

			for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
				if (aoc.getName().equals(elementName)) {
					return aoc;
				}
			}
			// Likewise, only the first model with a matching package is searched.
			break;
		}

		// A null result makes convert skip the hidden check and apply the default.
		return null;
	}

	/**
	 * Direct parameters are checked before the superclass, so a subclass parameter hides an
	 * inherited one with the same name.
	 */
	private Parameter findParameter(ActiveObjectClass aoc, String name) {
		for (Parameter param : aoc.getParameters()) {
			if (param.getName().equals(name)) {
				return param;
			}
		}

		ActiveObjectClass superClass = ModelUtilities.getSuperClass(aoc);
		if (superClass != null) {
			return findParameter(superClass, name);
		}
		// Reached when no class in the superclass chain declares the name.
		return null;
	}

}
