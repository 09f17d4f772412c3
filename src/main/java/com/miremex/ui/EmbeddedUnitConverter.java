/*
 * Rewrites embedded objects that carry unit parameters, together with the code that uses them.
 * Callers register bindings per element name with addParameter. Each convert method then takes
 * embedded objects whose class reference is in the configured package and has bindings, renames
 * their parameter values, converts the stored values, and collects one UnitCallRewriter per
 * binding in a composite visitor. That visitor is walked over the object or its owning class, so
 * references such as obj.p or obj.set_p(...) call the new name with an explicit unit and engine
 * scale arithmetic.
 */
package com.miremex.ui;

import com.miremex.engine.SpeedUnits;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.Nullable;

public class EmbeddedUnitConverter {

    /**
     * Rewrites the code text of each visited element for one object and one parameter, building
     * the result in an output buffer that is kept as a field and cleared at each call.
     */
    static class UnitCallRewriter extends ModelCodeRewriter.CodeConvertingVisitor {
        /**
         * At each position the alternatives are tried in order: string literal, line comment,
         * block comment, any member access after a dot, then the target with groups 1 (set_), 2
         * (parameter name) and 3 (opening parenthesis). Because a dot is consumed with the name
         * after it, a qualified reference such as a.obj.p never reaches the target alternative.
         * The names are inserted into the regex as given.
         */
        private final Pattern callPattern;
        private final String replacement;
        private IUnitEnum unitEnum;

        private StringBuilder output = new StringBuilder();

        /**
         * Group 1 captures a single parenthesis, while literals and comments match with group 1
         * empty, so parentheses inside them are not counted.
         */
        private static final Pattern parenPattern = Pattern
                .compile("\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|([\\(\\)])",
                        Pattern.DOTALL | Pattern.MULTILINE);

        private Model model;

        /**
         * Comes from the binding's parenthesized flag and only controls setter calls; getters and
         * plain references are rewritten either way.
         */
        private final boolean wrapUnits;

        public UnitCallRewriter(Model model, String elementName, String objectName, String paramName, String newName,
                UnitType type, IUnitEnum unitEnum, boolean wrapUnits) {
            replacement = newName;
            this.wrapUnits = wrapUnits;
            this.unitEnum = unitEnum;
            this.model = model;
            this.callPattern = Pattern.compile("\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)"
                    + "|\\.\\s*\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*"
                    + "|(?:\\b" + objectName + "\\b\\s*\\.\\s*)(set_)?(" + paramName + ")\\b\\s*(\\()?",
                    Pattern.DOTALL | Pattern.MULTILINE);
        }

        @Override
        protected String convertCode(AbstractModelElement element, String code) {
            if (code == null || code.length() == 0) {
                return code;
            }

            this.output.setLength(0);

            Matcher matcher = callPattern.matcher(code);
            int from = 0;
            while (matcher.find(from)) {
                output.append(code, from, matcher.start());
                from = matcher.end();

                // Group 2 takes part only when the target alternative matched; literals, comments
                // and other member accesses leave it at -1 and are copied unchanged.
                boolean isMatch = matcher.start(2) >= 0;
                boolean isSetter = matcher.start(1) >= 0;
                boolean hasParen = matcher.start(3) >= 0;

                // With wrapUnits false, obj.set_p(5) is copied unchanged, while obj.p and
                // obj.p(...) are still rewritten.
                if (isMatch && (!isSetter || (wrapUnits && hasParen))) {
                    // Copies the object prefix and any set_ prefix, then writes the new name in
                    // place of the parameter name.
                    output.append(code, matcher.start(), matcher.start(2));
                    output.append(replacement);

                    String engineUnitSuffix = engineUnitSuffix(element, unitEnum, isSetter);
                    String unitName = unitName(element, unitEnum, isSetter);

                    // A reference without a parenthesis becomes a call with the unit: for a time
                    // parameter obj.p + 1 becomes obj.newName(unit) + 1, and for a length
                    // parameter " * " and the engine scale follow the closing parenthesis, before
                    // the whitespace that followed the name.
                    if (!hasParen) {
                        output.append("(").append(unitName).append(")").append(engineUnitSuffix);
                        output.append(code, matcher.end(2), matcher.end());
                    }
                    else {
                        output.append(code, matcher.end(2), matcher.end());
    
                        int pos = code.length();
                        Matcher parenMatcher = parenPattern.matcher(code);
                        parenMatcher.region(matcher.end(), code.length());
                        // Nesting starts at 1 for the opening parenthesis already consumed, and
                        // the ) that brings it to zero is the match. For obj.p(f(a), ")") the
                        // inner pair and the quoted parenthesis are passed over and the last ) is
                        // chosen.
                        scan:
                        for (int nestingLevel = 1; parenMatcher.find(); ) {
                            // string literals and comments are matched only to be skipped
                            if (parenMatcher.group(1) == null) {
                                continue;
                            }
                            switch (parenMatcher.group(1).charAt(0)) {
                            case '(':
                                ++nestingLevel;
                                break;
                            case ')':
                                if (--nestingLevel == 0) {
                                    pos = parenMatcher.start(1);
                                    break scan;
                                }
                                break;
                            default:
                                throw new IllegalStateException(parenMatcher.group(1));
                            }
                        }
                        // The argument is copied unchanged, so the buffer now ends with exactly
                        // pos - matcher.end() argument characters.
                        output.append(code, matcher.end(), pos);
        
                        // Without a closing parenthesis the rest of the code is already copied;
                        // moving from to the end ends the loop with nothing more to append.
                        if (pos == code.length()) {
                            from = pos;
                            continue;
                        }
        
                        boolean hasArgument;
                        // An empty argument list gives a getter "(unit)" and leaves a setter "()"
                        // unchanged. For a setter with an argument, the argument is divided by the
                        // scale before ", unit" is appended. For example, "set_p(5)" becomes
                        // "set_newName((5) / s, unit)".
                        if (pos == matcher.end() || 
                                code.substring(matcher.end(), pos).trim().length() == 0) {
                            hasArgument = !isSetter;
                        } else {
                            hasArgument = true;
                            if (isSetter && !engineUnitSuffix.isEmpty()) {
                                // Counts back the argument's length from the buffer's end to put
                                // the opening parenthesis before it; only length and velocity
                                // units reach this, since their suffix is non-empty.
                                output.insert(output.length() - (pos - matcher.end()), '(');
                                output.append(')').append(engineUnitSuffix);
                            }
                            output.append(", ");
                        }
        
                        if (hasArgument) {
                            output.append(unitName);
                        }
        
                        output.append(')');
                        // A getter is scaled after the call, so obj.p(x) becomes obj.newName(x,
                        // unit) followed by " * " and the scale for a length parameter.
                        if (!isSetter) {
                            output.append(engineUnitSuffix);
                        }
        
                        // Resumes past the original closing parenthesis, which the one just
                        // appended replaces.
                        from = pos + 1;
                    }
                }
                else {
                    output.append(code, matcher.start(), matcher.end());
                }
            }
            output.append(code, from, code.length());

            String converted = output.toString();
            if (!converted.equals(code)) {
                System.err.println(converted);
            }
            return converted;
        }

        /**
         * Setters divide by the engine scale and getters multiply by it; time and rate get no
         * scaling. Velocity applies the length scale, then the element's time scale when that is
         * non-empty, each with the same operator. Other unit types throw IllegalStateException.
         */
        private String engineUnitSuffix(AbstractModelElement element, IUnitEnum unitEnum, boolean isSetter) {
            switch (unitEnum.getType()) {
            case TIME:
            case RATE:
                return "";
            case LENGTH:
                return (isSetter ? " / " : " * ") + LengthCodeValue.getEngineUnitSuffix((LengthUnits) unitEnum);
            case VELOCITY: {
                SpeedUnits speedEngineUnits = (SpeedUnits) unitEnum.getEngineUnits();
                String lengthScaleString = LengthCodeValue.getEngineUnitSuffix(speedEngineUnits.getLengthUnits());
                String timeScaleString = SpeedUnitCodeValueProvider.scaleFactorText(
                        element, speedEngineUnits.getTimeUnits());
                StringBuffer suffix = new StringBuffer();

                suffix.append(isSetter ? " / " : " * ").append(lengthScaleString);
                if (!timeScaleString.isEmpty()) {
                    suffix.append(isSetter ? " / " : " * ").append(timeScaleString);
                }

                return suffix.toString();
            }
            default:
                throw new IllegalStateException();
            }
        }

        /**
         * Time and rate take their unit from the model's time unit, not from unitEnum; length and
         * velocity use unitEnum's own text.
         */
        private String unitName(AbstractModelElement element, IUnitEnum unitEnum, boolean isSetter) {
            switch (unitEnum.getType()) {
            case TIME:
                return TimeUnits.valueOf(modelTimeUnit()).toString();
            case RATE:
                return RateUnits.valueOf(modelTimeUnit()).toString();
            case LENGTH:
                return unitEnum.toString();
            case VELOCITY:
                return unitEnum.toString();
            default:
                throw new IllegalStateException();
            }
        }

        private ModelTimeUnitEnum modelTimeUnit() {
            if (model == null) {
                return ModelTimeUnitEnum.Second;
            }
            return model.getModelTimeUnit();
        }
    }

    /**
     * One registered parameter of one element type: old and new names, unit, the flag that becomes
     * wrapUnits, and a converter built once.
     */
    private class UnitParamBinding {
        final String paramName;
        final String newName;
        final UnitType unitType;
        final IUnitEnum unitEnum;
        final UnitValueConverter converter;
        final boolean parenthesized;

        UnitParamBinding(String paramName, String newName, UnitType unitType, IUnitEnum unitEnum,
                String scalarTypeName, String defaultValue, boolean parenthesized) {
            this.paramName = paramName;
            this.newName = newName;
            this.unitType = unitType;
            this.unitEnum = unitEnum;
            this.parenthesized = parenthesized;

            converter = UnitValueConverter.create(
                    paramName, newName, unitType, scalarTypeName, new CodeUnitValue(defaultValue, unitEnum));
        }

        IStringCodeValue convert(AbstractModelElement element, IStringCodeValue value) {
            return converter.convert(element, value, null);
        }
    }

    /**
     * Only embedded objects whose class reference is in this package are converted.
     */
    private final String packageName;
    /**
     * Bindings per element name in registration order; a duplicate registration is kept and runs
     * twice.
     */
    private final Map<String, List<UnitParamBinding>> bindingsByElement;

    public EmbeddedUnitConverter(String packageName) {
        this.packageName = packageName;
        this.bindingsByElement = new HashMap<String, List<UnitParamBinding>>();
    }

    public void addParameter(
            String elementName, String paramName, boolean parenthesized,
            UnitType unitType, IUnitEnum unitEnum, String scalarTypeName, String defaultValue) {
        addParameter(elementName, paramName, paramName, parenthesized,
                unitType, unitEnum, scalarTypeName, defaultValue);
    }

    public void addParameter(
            String elementName, String paramName, String newName, boolean parenthesized,
            UnitType unitType, IUnitEnum unitEnum, String scalarTypeName, String defaultValue) {
        List<UnitParamBinding> definitions = bindingsByElement.get(elementName);
        if (definitions == null) {
            bindingsByElement.put(elementName, definitions = new ArrayList<EmbeddedUnitConverter.UnitParamBinding>());
        }
        definitions.add(new UnitParamBinding(paramName, newName, unitType, unitEnum,
                scalarTypeName, defaultValue, parenthesized));
    }

    /**
     * With rewriteCode true only code inside each embedded object is rewritten; otherwise the
     * whole owning class is walked once per embedded object, covering any code in the class that
     * refers to it.
     */
    public void convertAll(Model model, boolean rewriteCode) {
        if (bindingsByElement.isEmpty()) {
            return;
        }

        for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
            for (EmbeddedObject ch : aoc.getEmbeddedObjects()) {
                // A fresh visitor holds only this object's rewriters, so a walk never applies
                // another object's bindings.
                ModelCodeRewriter.CompositeVisitor bindingVisitor = new ModelCodeRewriter.CompositeVisitor();
                
                convertObjectWith(model, ch, bindingVisitor);
                ModelCodeRewriter.visitTree(rewriteCode ? ch : aoc, bindingVisitor);
            }
        }
    }

    /**
     * With rewriteCode false, objects are grouped by owning class and each class is walked once
     * with the combined rewriters of its listed objects.
     */
    public void convertObjects(Model model, Collection<EmbeddedObject> objects, boolean rewriteCode) {
        if (bindingsByElement.isEmpty()) {
            return;
        }

        if (rewriteCode) {
            for (EmbeddedObject ch : objects) {
                ModelCodeRewriter.CompositeVisitor bindingVisitor = new ModelCodeRewriter.CompositeVisitor();
                convertObjectWith(model, ch, bindingVisitor);
                ModelCodeRewriter.visitTree(ch, bindingVisitor);
            }
        }
        else {
            Map<ActiveObjectClass, List<EmbeddedObject>> childrenByParent = new HashMap<
                    ActiveObjectClass, List<EmbeddedObject>>();
            for (EmbeddedObject ch : objects) {
                AbstractModelElement parent = ch.getParent();
                // A parent that is not an active object class throws during grouping, before any
                // object is converted.
                if (parent instanceof ActiveObjectClass == false) {
                    throw new IllegalStateException();
                }
                List<EmbeddedObject> siblings = childrenByParent.get(parent);
                if (siblings == null) {
                    childrenByParent.put((ActiveObjectClass) parent,
                            siblings = new LinkedList<EmbeddedObject>());
                }
                siblings.add(ch);
            }

            for (Map.Entry<ActiveObjectClass, List<EmbeddedObject>> e : childrenByParent.entrySet()) {
                ModelCodeRewriter.CompositeVisitor bindingVisitor = new ModelCodeRewriter.CompositeVisitor();
                
                convertObjectList(model, e.getValue(), bindingVisitor);
                ModelCodeRewriter.visitTree(e.getKey(), bindingVisitor);
            }
        }
    }

    /**
     * Converts one object and rewrites only the code inside it; a wrong parent throws before
     * anything changes.
     */
    public void convertObject(Model model, EmbeddedObject object) {
        if (bindingsByElement.isEmpty()) {
            return;
        }
        if (object.getParent() instanceof ActiveObjectClass == false) {
            throw new IllegalStateException();
        }

        ModelCodeRewriter.CompositeVisitor bindingVisitor = new ModelCodeRewriter.CompositeVisitor();
        
        convertObjectWith(model, object, bindingVisitor);
        ModelCodeRewriter.visitTree(object, bindingVisitor);
    }

    private void convertObjectList(Model model, List<EmbeddedObject> objects,
            ModelCodeRewriter.CompositeVisitor bindingVisitor) {
        for (EmbeddedObject obj : objects) {
            convertObjectWith(model, obj, bindingVisitor);
        }
    }

    /**
     * Skips objects of another package or of an element without bindings; otherwise each binding
     * adds a rewriter to the visitor, which may be null, then renames and converts the parameter
     * value.
     */
    private void convertObjectWith(Model model, EmbeddedObject obj, ModelCodeRewriter.CompositeVisitor bindingVisitor) {
        ClassReference ref = obj.getAocReference();
        if (packageName.equals(ref.getPackageName()) == false) {
            return;
        }

        String elementName = ref.getElementName();
        List<UnitParamBinding> definitions = bindingsByElement.get(elementName);
        if (definitions == null) {
            return;
        }

        for (UnitParamBinding def : definitions) {
            ModelCodeRewriter.ModelElementVisitor binding = createBinding(model, elementName, obj.getName(),
                    def.paramName, def.newName, def.unitType, def.unitEnum, def.parenthesized);
            if (bindingVisitor != null && binding != null) {
                bindingVisitor.addVisitor(binding);
            }

            String paramName = def.paramName;

            ParamNameValue paramValue = ModelUtilities.findParamNameValueByName(obj, paramName);
            // A missing parameter is added with a null value; it still gets the new name, but the
            // instanceof check below skips conversion.
            if (paramValue == null) {
                paramValue = new ParamNameValue(paramName, null, null);
                obj.getParamNameValues().add(paramValue);
            }

            // The parameter is renamed before its value is converted, and only when the new name
            // differs from the old one.
            if (!def.paramName.equals(def.newName)) {
                paramValue.setName(def.newName);
            }

            @Nullable ICodeValue old = paramValue.getValue();
            if (!(old instanceof IStringCodeValue)) {
                continue;
            }

            @Nullable IStringCodeValue newValue = def.convert(obj, (IStringCodeValue) old);
            // Logs the old parameter name and, since setValue has not run yet, the old value.
            ErrorHandlingUtils.log(String.format("Converted: %s (%s).%s: %s->%s",
                    obj.getName(), ref.getElementName(), paramName, paramValue.getValue(), newValue));
            paramValue.setValue(newValue);
        }
    }

    private static ModelCodeRewriter.ModelElementVisitor createBinding(
            Model model, String elementName, String objectName, String paramName,
            String newName, UnitType unitType, IUnitEnum unitEnum, boolean parenthesized) {
        return new UnitCallRewriter(model, elementName, objectName, paramName, newName,
                unitType, unitEnum, parenthesized);
    }
}
