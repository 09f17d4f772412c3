package com.miremex.ui;

import com.miremex.MireMexCorePlugin;
import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.ParamsResolver;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jdt.annotation.Nullable;

/** Utility methods to recursively scan and rewrite model code */
public class ModelCodeRewriter {

    private ModelCodeRewriter() {
        // NO INSTANTIATION
    }

    /**
     * Scans the model tree rewriting its code using given patterns.
     *
     * @param root the root of the model tree
     * @param patterns list of pattern-replacement pairs to be applied to the code
     */
    public static void rewriteCode(AbstractModelElement root, List<Pair<Pattern, String>> patterns) {
        rewriteCodeReporting(root, patterns, null);
    }

    /**
     * Scans the model tree rewriting its code using given patterns.
     *
     * @param root the root of the model tree
     * @param replacementPatterns list of pattern-replacement pairs to be applied to the code
     * @param reporter when some code is updated, this is used to notify about this fact
     */
    public static void rewriteCodeReporting(AbstractModelElement root, List<Pair<Pattern, String>> replacementPatterns, @Nullable Consumer<String> reporter) {
        visitTree(root, new RegexReplaceVisitor(replacementPatterns, reporter));
    }

    /**
     * Applies a set of code replacements defined as a set of regex patterns to a given text (e.g. model element code)
     *
     * @param code original text
     * @param replacements  pattern-replacement entries
     * @return text with patterns replaced
     */
    public static String applyReplacements(final String code, final List<Pair<Pattern, String>> replacements) {
        // Replacements run in list order, each on the output of the previous one, so an earlier
        // pattern can create or remove text a later one matches.
        String updatedCode = code;
        for (Pair<Pattern, String> pr : replacements) {
            updatedCode = replaceMatches(updatedCode, pr.getFirst(), pr.getSecond());
        }

        return updatedCode;
    }

    public static String replaceMatches(final String code, final Pattern search, final String replace) {
        // A null code stays null instead of failing in the matcher.
        if (code == null) {
            return code;
        }
        return search.matcher(code).replaceAll(replace);
    }

    /**
     * Performs a depth-first traversal of the model tree and invokes callback hook methods.
     * Tree traversal can be cut short by returning false from certain hooks.
     *
     * @param node the element where the traversal begins
     * @param visitor the callback methods to be invoked
     */
    public static boolean visitTree(AbstractModelElement node, ModelElementVisitor visitor) {
        // A false return from any hook stops the whole traversal, including the remaining siblings
        // of every ancestor.
        if (!visitNode(node, visitor)) {
            return false;
        }

        if (node instanceof IContainer) {
            for (AbstractModelElement child : ((IContainer) node).getChildren()) {
                // Skipped here because visitNode already passes them to visitParamValue for their
                // owner; visiting them as children too would process them twice.
                if (!(child instanceof ParamValue)) { // param values are handled as part of their owner
                    if (!visitTree(child, visitor)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Triggers hook methods of the visitor for a given model tree node, in this order:
     * <ol>
     *     <li> code fields,</li>
     *     <li> the element itself,</li>
     *     <li> parameter name values,</li>
     *     <li> parameter values.</li>
     * </ol>
     * If a hook returns false, the remaining hooks are not invoked.
     *
     * @param node tree to be visited
     * @param visitor callback methods to be invoked
     * @return false when traversal should be stopped, true to continue traversal
     */
    private static boolean visitNode(AbstractModelElement node, ModelElementVisitor visitor) {
        // Code fields are visited before the element hook, so a visitor sees field values before
        // visitElement runs for the same node.
        for (FieldAccessor accessor : accessorsOf(node.getClass())) {
            if (!visitor.visitCodeField(node, accessor.accessorName, accessor.codeKind,
                    accessor.getter, accessor.setter)) {
                return false;
            }
        }

        if (!visitor.visitElement(node)) {
            return false;
        }

        if (node instanceof IParameterized) {
            IParameterized parameterized = (IParameterized) node;
            for (ParamNameValue parPar : parameterized.getParamNameValues()) {
                if (!visitor.visitParamNameValue(node, parPar)) {
                    return false;
                }
            }
            // Counter only builds display names of the form "Parameter Value 0", "Parameter Value
            // 1" in iteration order.
            int nn = 0;
            for (ParamValue param : parameterized.getParamValues()) {
                // Parameters with an ACTION modificator hold statements; any other resolved
                // parameter holds an expression; an unresolved parameter gets UNKNOWN.
                final CodeKind codeKind = param.getParameter() == null ? CodeKind.UNKNOWN :
                        param.getParameter().getModificator() == ModificatorEnum.ACTION ?
                              CodeKind.STATEMENTS : CodeKind.EXPRESSION;
                if (!visitor.visitParamValue(node, "Parameter Value " + nn++, codeKind, param)) {
                    return false;
                }
            }
        }

        return true;
    }

    /** A cache of field accessors so that we don't need to do reflection over and over again. */
    private static final Map<Class<?>, List<FieldAccessor>> ACCESSOR_CACHE = new HashMap<>();

    /** Referenced field accessors of a class - for class-based caching */
    private static List<FieldAccessor> accessorsOf(Class<?> cls) {
        // The cache is a plain HashMap with unsynchronized check-then-put, so calls are expected
        // from one thread at a time.
        List<FieldAccessor> result = ACCESSOR_CACHE.get(cls);
        if (result == null) {
            result = collectAccessors(cls);
            ACCESSOR_CACHE.put(cls, result);
        }
        return result;
    }

    // find accessors for the fields in the class (including inherited fields)
    private static List<FieldAccessor> collectAccessors(Class<?> cls) {
        List<FieldAccessor> result = new LinkedList<>();

        // Walks up to Object so code fields declared in superclasses are collected too; subclass
        // fields come first in the list.
        for (; cls != null; cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                if (f.isAnnotationPresent(CodeField.class)) {
                    try {
                        final Method getMethod = getterOf(cls, f);
                        final Method setMethod = setterOf(cls, f);

                        Property property = f.getAnnotation(Property.class);

                        // A code field without @Property is still collected, with a null accessor
                        // name, after logging.
                        if (property == null) {
                            ErrorHandlingUtils.log("No annotation %s for field %s of class %s", //NON-NLS
                                Property.class, f.getName(), cls.getCanonicalName());
                        }
                        result.add(new FieldAccessor(property != null ? property.value() : null,
                                getMethod, setMethod, f.getAnnotation(CodeField.class).value()));
                    } catch (NoSuchMethodException | SecurityException e) {
                        ErrorHandlingUtils.log(e);
                    }
                } else if (f.isAnnotationPresent(ComplexProperty.class)) {
                    try {
                        // retrieve collection of field accessors from the object inside the field
                        final Method getMethod = getterOf(cls, f);
                        // Flattens the nested object's code fields into this class, routing each
                        // access through this class's getter for that field.
                        collectAccessors(f.getType()).stream()
                                .map((FieldAccessor a) -> new FieldAccessor(a.accessorName,
                                        (obj, args) -> a.getter.invoke(getMethod.invoke(obj), args),
                                        (obj, args) -> a.setter.invoke(getMethod.invoke(obj), args),
                                        a.codeKind)).forEach(result::add);
                    } catch (NoSuchMethodException | SecurityException e) {
                        ErrorHandlingUtils.log(e);
                    }
                }
            }

        }

        return result;
    }

    /**
     * Finds getter method for the given field in the given class.
     * Applies reflection so related java beans conventions must be followed.
     *
     * @param cls defined in
     * @param field the field
     * @return accessor java beans accessor for the field
     * @throws NoSuchMethodException
     */
    private static Method getterOf(Class<?> cls, Field field)
            throws NoSuchMethodException {
        // Boolean fields use an "is" getter and all others use "get", following JavaBeans naming.
        return cls.getMethod(StringUtilities.fieldName2JavaBeanAccessorConvention(field.getName(),
                accessorPrefix(field)));
    }

    /**
     * Finds setter method for the given field in the given class.
     * Applies reflection so related java beans conventions must be followed.
     *
     * @param cls defined in
     * @param field the field
     * @return accessor java beans accessor for the field
     * @throws NoSuchMethodException
     */
    private static Method setterOf(Class<?> cls, Field field)
            throws NoSuchMethodException {
        // The setter must take exactly the field's declared type, not a subtype or a primitive
        // wrapper.
        return cls.getMethod(StringUtilities.fieldName2JavaBeanAccessorConvention(
                field.getName(), StringUtilities.JavaBeanPrefix.SET), field.getType());
    }

    private static StringUtilities.JavaBeanPrefix accessorPrefix(Field field) {
        StringUtilities.JavaBeanPrefix prefix = StringUtilities.JavaBeanPrefix.GET;
        if (field.getType() == boolean.class || field.getType() == Boolean.class) {
            prefix = StringUtilities.JavaBeanPrefix.IS;
        }
        return prefix;
    }

    public static boolean containsExecuteCall(Model model) {
        try {
            // CallDetector signals a hit by throwing, which ends the traversal at the first call
            // found; a normal return means no call anywhere.
            visitTree(model, new CallDetector());
            return false;
        } catch (CallDetector.CallFoundException cfe) {
            return true;
        }
    }

    public interface ModelElementVisitor {
        /** Override and process the code provided. */
        default boolean visitCodeField(AbstractModelElement node, String name, CodeKind codeKind, Invoker getter, Invoker setter) {
            return true;
        }

        /** Override to process param name value */
        default boolean visitParamNameValue(AbstractModelElement node, ParamNameValue value) { return true; }

        /** Override to process param value */
        default boolean visitParamValue(AbstractModelElement node, String name, CodeKind codeKind, ParamValue value) {
            return true;
        }

        /** Override to process the element itself. */
        default boolean visitElement(AbstractModelElement node) { return true; }
    }

    /**
     * Only code fields and parameter name values are converted here; parameter values and the
     * element hook keep the default no-op.
     */
    public static abstract class CodeConvertingVisitor implements ModelElementVisitor {

        @Override
        public boolean visitCodeField(AbstractModelElement node, String name, CodeKind codeKind, Invoker getter, Invoker setter) {
            try {
                Object codeOrStringVal = getter.invoke(node);
                if (codeOrStringVal instanceof IStringCodeValue || codeOrStringVal instanceof String) {
                    String code = codeOrStringVal instanceof IStringCodeValue
                            ? ((IStringCodeValue) codeOrStringVal).getCode()
                            : (String)codeOrStringVal;

                    String newCode = convertCode(node, code);
                    // Always writes back, even when the code did not change; code values are
                    // replaced by a copy holding the new code.
                    setter.invoke(node, codeOrStringVal instanceof IStringCodeValue ? ((IStringCodeValue) codeOrStringVal).copy(newCode) : newCode);
                }
            } catch (InvocationTargetException itex) {
                // An UnsupportedOperationException from the accessor is skipped silently; any
                // other failure is logged and traversal goes on.
                if (!(itex.getTargetException() instanceof UnsupportedOperationException)) {
                    ErrorHandlingUtils.log(
                        MireMexCorePlugin.getDefault(),
                        "Serialization: impossible to convert code fields of model element: " //NON-NLS
                        + node, itex);
                }
            } catch (Exception ex) {
                ErrorHandlingUtils.log(
                        MireMexCorePlugin.getDefault(),
                        "Serialization: impossible to convert code fields of model element: " //NON-NLS
                                + node, ex);
            }
            return true;
        }

        @Override
        public boolean visitParamNameValue(AbstractModelElement node, ParamNameValue value) {
            final @Nullable ICodeValue codeOrStringVal = value.getValue();
            if (codeOrStringVal != null && codeOrStringVal instanceof IStringCodeValue) {
                IStringCodeValue scv = (IStringCodeValue) codeOrStringVal;

                String code = scv.getCode();
                String newCode = convertCode(node, code);

                // Null-safe comparison; the value is replaced only when conversion actually
                // changed the code.
                if (code != null ? !code.equals(newCode) : newCode != null) {
                    value.setValue(scv.copy(newCode));
                }
            }
            return true;
        }

        protected abstract String convertCode(AbstractModelElement node, String code);
    }

    public interface Invoker {
        public Object invoke(Object obj, Object... args) throws IllegalAccessException, InvocationTargetException;
    }

    /** Pair of accessors for a class field that contains model element code */
    private static class FieldAccessor {
        final String accessorName;
        final Invoker getter, setter;
        final CodeKind codeKind;

        FieldAccessor(String name, Method getter, Method setter, CodeKind codeKind) {
            // Adapts reflective Methods to Invoker; the getter receives an empty argument array.
            this(name, (t, o) -> getter.invoke(t, o), (t, o) -> setter.invoke(t, o), codeKind);
        }

        FieldAccessor(String name, Invoker getter, Invoker setter, CodeKind codeKind) {
            accessorName = name;
            this.getter = getter;
            this.setter = setter;
            this.codeKind = codeKind;
        }
    }

    /** Rewrites code lines in visited model elements. */
    public static class RegexReplaceVisitor extends CodeConvertingVisitor {
        private final List<Pair<Pattern, String>> replacements;
        private final @Nullable Consumer<String> reporter;

        public RegexReplaceVisitor(
                List<Pair<Pattern, String>> replacements,
                @Nullable Consumer<String> reporter) {
            this.replacements = replacements;
            this.reporter = reporter;
        }

        @Override
        protected String convertCode(AbstractModelElement node, String code) {
            String updatedCode = applyReplacements(code, replacements);
            // Reports only real changes; a null code is never reported.
            if (reporter != null && code != null && !code.equals(updatedCode)) {
                reporter.accept(node + " : " + code + " -> " + updatedCode); //NON-NLS
            }
            return updatedCode;
        }
    }

    public static class CompositeVisitor implements ModelElementVisitor {
        private final List<ModelElementVisitor> visitors;

        public CompositeVisitor() {
            visitors = new LinkedList<>();
        }

        @Override
        public boolean visitCodeField(
                AbstractModelElement node, String name, CodeKind codeKind, Invoker getter, Invoker setter) {
            // Traversal goes on if at least one child visitor asks to proceed; with no visitors it
            // returns false and stops traversal at once.
            boolean proceed = false;
            for (ModelElementVisitor v : visitors) {
                boolean vp = v.visitCodeField(node, name, codeKind, getter, setter);
                // Non-short-circuit OR so every visitor runs even after one has already returned
                // true.
                proceed |= vp;
            }
            return proceed;
        }

        @Override
        public boolean visitParamNameValue(AbstractModelElement node, ParamNameValue value) {
            boolean proceed = false;
            for (ModelElementVisitor v : visitors) {
                boolean vp = v.visitParamNameValue(node, value);
                proceed |= vp;
            }
            return proceed;
        }

        @Override
        public boolean visitElement(AbstractModelElement node) {
            boolean proceed = false;
            for (ModelElementVisitor v : visitors) {
                boolean vp = v.visitElement(node);
                proceed |= vp;
            }
            return proceed;
        }

        @Override
        public boolean visitParamValue(AbstractModelElement node, String name, CodeKind codeKind, ParamValue value) {
            boolean proceed = false;
            for (ModelElementVisitor v : visitors) {
                boolean vp = v.visitParamValue(node, name, codeKind, value);
                proceed |= vp;
            }
            return proceed;
        }

        public void addVisitor(ModelElementVisitor v) {
            visitors.add(v);
        }

        // true when no visitors have been added
        public boolean hasNoVisitors() {
            return visitors.isEmpty();
        }
    }

    /** Collects code line updates */
    public static class CodeChangeCollector implements ModelElementVisitor {
        List<ICommand> commands;

        List<Pair<Pattern, String>> replacements;

        public CodeChangeCollector(List<Pair<Pattern, String>> replacements) {
            this.replacements = replacements;
            commands = new ArrayList<ICommand>();
        }

        @Override
        public boolean visitElement(AbstractModelElement node) {
            // first, consider model elements that store values directly inside of 'ParamsResolver' class fields
            for (Field f : node.getClass().getDeclaredFields()) {
                if (!f.isAccessible()) {
                    // Needed to read private fields reflectively.
                    f.setAccessible(true);
                }

                if (f.getType().equals(ParamsResolver.class)) {
                    try {
                        // Values whose code holder is null are skipped.
                        for (ParamValue param : ((ParamsResolver) f.get(node)).getParamValues()) {
                            if (param.getValue() == null) {
                                continue;
                            }

                            String oldString = param.getValue().getCode();
                            ICodeValue codeValue = param.getValue();
                            String modifiedString = applyPatterns(oldString);

                            // Reference comparison is deliberate: applyPatterns returns the same
                            // instance unless some pattern matched, so this detects any
                            // replacement.
                            if (oldString != modifiedString) {
                                Object newValue;

                                // Always true for a non-null ICodeValue, so the else branch is
                                // never taken here.
                                if (codeValue instanceof ICodeValue) {
                                    newValue = codeValue instanceof CodeUnitValue
                                            ? ((CodeUnitValue) codeValue).copy(modifiedString)
                                            : new CodeValue(modifiedString, node); // TODO use the existing time unit
                                } else {
                                    newValue = modifiedString;
                                }
                                // Changes are collected as commands rather than applied, so the
                                // caller decides when to execute them.
                                commands.add(PropertyChangeCommandFactory.createCommand(param, "Value", newValue));
                            }
                        }
                    } catch (IllegalArgumentException | IllegalAccessException ie) {
                        ErrorHandlingUtils.log(ie);
                    }
                } else if (f.isAnnotationPresent(CodeField.class) && f.isAnnotationPresent(Property.class)) {
                    try {
                        Object fieldValue = f.get(node);

                        String oldCode = null;
                        if (fieldValue instanceof String) {
                            oldCode = (String)fieldValue;
                        } else if (fieldValue instanceof ICodeValue) {
                            oldCode = ((ICodeValue) fieldValue).getCode();
                        } else {
                            // Fields holding neither a String nor a code value are left alone.
                            continue;
                        }

                        String newCode = applyPatterns(oldCode);

                        if (oldCode != newCode) {
                            Object newFieldValue;
                            if (fieldValue instanceof ICodeValue) {
                                newFieldValue = fieldValue instanceof CodeUnitValue
                                        ? ((CodeUnitValue) fieldValue).copy(newCode)
                                        : new CodeValue(newCode, node); // TODO use the existing time unit
                            } else {
                                newFieldValue = newCode;
                            }

                            commands.add(PropertyChangeCommandFactory.createCommand(node, f.getAnnotation(Property.class).value(), newFieldValue));
                        }
                    } catch (IllegalArgumentException | IllegalAccessException | SecurityException ie) {
                        ErrorHandlingUtils.log(ie);
                    }
                }
            }
            return true;
        }

        private String applyPatterns(String code) {
            String modifiedString = code;
            for (Pair<java.util.regex.Pattern, String> replacement : replacements) {
                Pattern p = replacement.getFirst();
                Matcher matcher = p.matcher(modifiedString);
                // The string is replaced only when a pattern matches, keeping the same instance
                // otherwise for the identity check in visitElement.
                if (matcher.find()) {
                    modifiedString = matcher.replaceAll(replacement.getSecond());
                }
            }
            return modifiedString;
        }

        public List<ICommand> getCommands() {
            return commands;
        }
    }

    private static class CallDetector implements ModelElementVisitor {
        /**
         * The lookbehind rejects a preceding dot or word character, so "obj.executeAction(" and
         * "myexecuteAction(" do not count.
         */
        private static final String executeCallTemplate = "(?<!\\.|\\w)\\s*(%s)\\s*\\(";
        // matches executeAction( calls; strings and comments are matched too, but without group 1
        private static final Pattern ACTION_CALL_PATTERN = Pattern.compile(
                "\\\".*?(?:(?<!\\\\)\\\"|$)" +  // double quoted string
                        "|\\/\\/.*?$" + // end-of-line comment
                        "|\\/\\*.*?(?:\\*\\/|\\z)" + // block comment
                        "|" + String.format(executeCallTemplate, "executeAction"), Pattern.MULTILINE | Pattern.DOTALL); //NON-NLS
        // matches executeExpression( calls in the same way
        private static final Pattern EXPRESSION_CALL_PATTERN = Pattern.compile(
                "\\\".*?(?:(?<!\\\\)\\\"|$)" +  // double quoted string
                        "|\\/\\/.*?$" + // end-of-line comment
                        "|\\/\\*.*?(?:\\*\\/|\\z)" + // block comment
                        "|" + String.format(executeCallTemplate, "executeExpression"), Pattern.MULTILINE | Pattern.DOTALL); //NON-NLS

        @Override
        public boolean visitParamNameValue(AbstractModelElement node, ParamNameValue value) {
            final @Nullable ICodeValue codeOrStringVal = value.getValue();

            if (codeOrStringVal != null && codeOrStringVal instanceof IStringCodeValue) {
                IStringCodeValue scv = (IStringCodeValue) codeOrStringVal;
                // Throwing aborts visitTree immediately; containsExecuteCall catches it.
                if (containsCall(scv.getCode())) {
                    throw new CallFoundException();
                }
            }
            return true;
        }

        @Override
        public boolean visitCodeField(AbstractModelElement node, String name, CodeKind codeKind, Invoker getter, Invoker setter) {
            try {
                Object codeOrStringVal = getter.invoke(node);
                if (codeOrStringVal instanceof IStringCodeValue || codeOrStringVal instanceof String) {
                    String code = codeOrStringVal instanceof IStringCodeValue
                            ? ((IStringCodeValue) codeOrStringVal).getCode()
                            : (String)codeOrStringVal;

                    if (containsCall(code)) {
                        throw new CallFoundException();
                    }
                }
            } catch (CallFoundException cfe) {
                // Rethrown so the generic Exception handler below does not swallow the signal.
                throw cfe; // pass to the top
            } catch (InvocationTargetException itex) {
                if (!(itex.getTargetException() instanceof UnsupportedOperationException)) {
                    ErrorHandlingUtils.log(
                        MireMexCorePlugin.getDefault(),
                        "Serialization: impossible to convert code fields of model element: " //NON-NLS
                        + node, itex);
                }
            } catch (Exception ex) {
                ErrorHandlingUtils.log(
                        MireMexCorePlugin.getDefault(),
                        "Serialization: impossible to convert code fields of model element: " //NON-NLS
                                + node, ex);
            }

            return true;
        }

        private boolean containsCall(String code) {
            final Matcher m = ACTION_CALL_PATTERN.matcher(code);

            // Only a match that filled group 1 is a real call; string and comment matches are
            // skipped.
            while (m.find()) {
                String group1 = m.group(1);
                if (group1 != null && !group1.isEmpty()) {
                    return true;
                }
            }

            final Matcher em = EXPRESSION_CALL_PATTERN.matcher(code);

            while (em.find()) {
                String group1 = em.group(1);
                if (group1 != null && !group1.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Unchecked so it can pass through the visitor interface methods, which declare no
         * exceptions.
         */
        static class CallFoundException extends RuntimeException {
        }
    }
}
