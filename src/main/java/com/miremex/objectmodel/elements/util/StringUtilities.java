/*
 * Collects static string helpers for model code values and generated Java source. It decides
 * whether a snippet holds anything besides comments and whitespace, strips comments, normalizes
 * line separators, and turns names into package names, identifiers and bean accessor names. Simple
 * names are found or replaced by regexes whose "eater" prefix alternatives consume string
 * literals, comments and ".member" accesses first, so only real matches fill capture group 1,
 * which callers test for null. It also offers cached indent sequences, lazy streams of regex
 * groups, CDATA wrapping and Eclipse JDT parsing at the latest language level.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.ui.TimeUnitLabels;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;

public class StringUtilities {
    /**
     * Accepts decimal and hexadecimal floating literals with optional sign, exponent, type suffix
     * and surrounding control or space characters; unlike DOUBLE_PATTERN it rejects NaN and
     * Infinity and keeps its capturing groups, which is harmless because isDouble only asks for a
     * whole-string match.
     */
    private static final String DOUBLE_NUMBER_PATTERN = "[\\x00-\\x20]*[+-]?(((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*";
    //    JAVA language spec, 3.8 Identifiers
    public static final String SIMPLE_NAME = "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*";
    public static final Pattern SIMPLE_NAME_PATTERN = Pattern.compile(SIMPLE_NAME);
    /**
     * Whitespace is allowed around each dot, so "a . b.c" matches as one qualified name.
     */
    public static final String QUALIFIED_NAME = SIMPLE_NAME + "(?:\\s*\\.\\s*" + SIMPLE_NAME + ")*";
    public static final Pattern QUALIFIED_NAME_PATTERN = Pattern.compile(QUALIFIED_NAME);
    public static final Pattern WHITESPACES_PATTERN = Pattern.compile("\\s+");
    public static final String COMMENT_PATTERN = "\\/\\*(?:[^\\*]|\\*+[^\\*\\/])*\\*+\\/|\\/\\/.*?$";
    /**
     * Every group is made non-capturing by buildDoublePattern so the pattern can be embedded in
     * larger regexes without shifting their group numbers.
     */
    public static final String DOUBLE_PATTERN = buildDoublePattern();
    /**
     * Matches only a "\n" that is not preceded by "\r", so existing "\r\n" pairs are not doubled
     * by fixLineSeparators.
     */
    private static final Pattern SLASH_N = Pattern.compile("(?<!\\r)\\n");
    public static final String STRING_LITERAL = "\\\".*?(?<!\\\\)\\\"";
    /**
     * Matches text made only of string literals joined by "+", for example "\"a\" + \"b\"", with
     * optional surrounding whitespace.
     */
    public static final Pattern STRING_CONSTANT_PATTERN = Pattern.compile("\\s*\\\".*?(?<!\\\\)\\\"(?:\\s*\\+\\s*\\\".*?(?<!\\\\)\\\")*\\s*");
    /**
     * Alternatives for a string literal (or an unterminated one up to line end), a line comment
     * and a block comment (or an unterminated one up to end of input); the trailing "|" makes the
     * caller's capture group the last alternative, so it stays null whenever one of these eats the
     * text.
     */
    public static final String COMMENT_EATER_PREFIX = "\\\".*?(?:(?<!\\\\)\\\"|$)|\\/\\/.*?$|\\/\\*.*?(?:\\*\\/|\\z)|";
    /**
     * Also eats a ".name" member access, so names after a dot are skipped and only leading names
     * reach group 1.
     */
    public static final String SIMPLE_NAME_EATER_PREFIX = COMMENT_EATER_PREFIX + "\\.\\s*" + SIMPLE_NAME + "|";
    public static final String EMPTY_STRING = "";
    public static final String ELLIPSIS = "...";
    public static final String COLONS = ":";
    public static final String[] EMPTY_ARRAY = new String[0];
    public static final String NL = System.lineSeparator();
    /**
     * "\r\n" is tried before a lone "\r", so a CRLF pair counts as one separator.
     */
    public static final Pattern NL_PATTERN = Pattern.compile("\\r\\n?|\\n");
    /**
     * Allows only ASCII letters, digits and spaces, and matches the empty string too.
     */
    public static final Pattern TAGS_RESTRICTIONS_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]*$");
    /**
     * States of the scanner in containsCode(String).
     */
    private static final int STATE_OUTSIDE_COMMENT = 0;
    private static final int STATE_IN_LINE_COMMENT = 1;
    private static final int STATE_IN_BLOCK_COMMENT = 2;

    /**
     * A null value has no code; otherwise its code text is scanned.
     */
    public static boolean containsCode(ICodeValue value) {
        if (value == null) {
            return false;
        } else {
            return containsCode(value.getCode());
        }
    }

    /**
     * Accepts code values and plain strings; any other object, including null, counts as having no
     * code.
     */
    public static boolean valueContainsCode(Object value) {
        if (value instanceof ICodeValue) {
            return containsCode((ICodeValue) value);
        } else if (value instanceof String) {
            return containsCode((String) value);
        } else {
            return false;
        }
    }

    /**
     * Only string code values are compared; defaultValue must be non-null, since equals is called
     * on it.
     */
    public static boolean isCodeValueDefault(ICodeValue codeValue, String defaultValue) {
        if (codeValue instanceof IStringCodeValue) {
            if (defaultValue.equals(((IStringCodeValue) codeValue).getCode())) {
                return true;
            }
        }
        return false;
    }

    public static String getIfContainsCode(String code) {
        return containsCode(code) ? code : null;
    }

    /**
     * Rewrites each "(" not already followed by "?" into "(?:", for example "(NaN|Infinity|...)"
     * becomes "(?:NaN|Infinity|...)".
     */
    private static String buildDoublePattern() {

        return "[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*"
                .replaceAll("\\((?!\\?)", "(?:");
    }

    //TODO should take into account strings
    public static boolean containsCode(String string) {
        // Null, empty or blank input has no code.
        if (string == null) return false;
        string = string.trim();
        if (string.length() == 0) return false;
        // Without a slash no comment can exist, so the remaining non-blank text must be code.
        if (string.indexOf('/') == -1) return true;
        char prev = 0;
        int state = STATE_OUTSIDE_COMMENT;
        for (int i = 0; i < string.length(); i++) {
            char current = string.charAt(i);
            int oldState = state;
            switch (state) {
                case STATE_IN_BLOCK_COMMENT:
                    if (current == '/' && prev == '*') {
                        state = STATE_OUTSIDE_COMMENT;
                    }
                    break;
                case STATE_IN_LINE_COMMENT:
                    // A line comment ends at "\n" or at a "\r" that is not followed by "\n"; for
                    // "\r\n" the "\n" ends it.
                    if (current == '\n' || (current == '\r' && (i == string.length() - 1 || string.charAt(i + 1) != '\n'))) {
                        state = STATE_OUTSIDE_COMMENT;
                    }
                    break;
                case STATE_OUTSIDE_COMMENT: {
                    if (current == '*' && prev == '/') {
                        state = STATE_IN_BLOCK_COMMENT;
                    } else if (current == '/') {
                        if (prev == '/') {
                            state = STATE_IN_LINE_COMMENT;
                        } else {
                            // A slash as the last character cannot start a comment, so it is code.
                            if (i == string.length() - 1) {
                                return true;//last char
                            } else {
                                char next = string.charAt(i + 1);
                                if (next == '/' || next == '*') {
                                    //new comment, ignore
                                } else {
                                    return true;//lone slash
                                }
                            }
                        }
                    } else if (!Character.isWhitespace(current)) {
                        // Any non-whitespace character outside a comment is code, for example the
                        // "b" in "// a\nb".
                        return true;//any character
                    }
                }
                break;
                default:
                    throw new IllegalStateException();
            }
            prev = oldState != state ? 0 : current;
        }
        return false;//only comments and whitespace
    }

    private static final Pattern REMOVE_JAVA_COMMENTS_PATTERN = Pattern.compile(COMMENT_PATTERN, Pattern.MULTILINE | Pattern.DOTALL);

    public static String removeJavaComments(String str) {
        if (str == null || str.trim().length() == 0) return str;
        return REMOVE_JAVA_COMMENTS_PATTERN.matcher(str).replaceAll(" ");
    }

    /**
     * Each bare LF is turned into the platform separator, leaving CRLF pairs alone.
     */
    public static String fixLineSeparators(String str) {
        return str == null ? null : SLASH_N.matcher(str).replaceAll(NL);
    }

    public static String replaceLineSeparators(String str, String replacement) {
        return str == null ? null : NL_PATTERN.matcher(str).replaceAll(replacement);
    }

    /**
     * Keeps the text after the last platform file separator, then cuts it at the first dot, so
     * "dir/my.model.xml" gives "my" where the separator is "/"; fileName must be non-null.
     */
    public static String createModelName(String fileName) {
        String separator = System.getProperty("file.separator");
        String fullFileName = fileName;
        final int indexOfSeparator = fullFileName.lastIndexOf(separator);
        if (indexOfSeparator >= 0) {
            fullFileName = fullFileName.substring(indexOfSeparator + separator.length());
        }
        final int indexOfPoint = fullFileName.indexOf(".");
        if (indexOfPoint >= 0) {
            fullFileName = fullFileName.substring(0, indexOfPoint);
        }
        return fullFileName;
    }

    /**
     * Package names that equal one of these get an underscore in front in createPackageName.
     */
    public static final Set<String> RESERVED_PACKAGE_NAMES;

    static {
        HashSet<String> reserved = new HashSet<>();
        reserved.add("java");
        RESERVED_PACKAGE_NAMES = Collections.unmodifiableSet(reserved);
    }

    /**
     * Whitespace and punctuation other than "$".
     */
    private static final Pattern JAVA_PACKAGE_NAME_CREATION_PATTERN = Pattern.compile("\\s|[[\\p{Punct}]&&[^\\$]]");

    /**
     * Each matched character becomes "_" before lower-casing, so "My Model" gives "my_model";
     * "java" gives "_java" and "1st" gives "_1st", and an empty name gives "_".
     */
    public static String createPackageName(String modelName) {
        String s = JAVA_PACKAGE_NAME_CREATION_PATTERN.matcher(modelName)
                .replaceAll("_").toLowerCase();
        if (s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0))
                || RESERVED_PACKAGE_NAMES.contains(s)) {
            s = "_" + s;
        }
        return s;
    }

    /**
     * The length check comes first so substring cannot throw; both arguments must be non-null.
     */
    public static boolean startsWithIgnoreCase(String string, String prefix) {
        return string.length() >= prefix.length() &&
                prefix.equalsIgnoreCase(
                        string.substring(0, prefix.length()));
    }

    public static boolean endsWithIgnoreCase(String string, String prefix) {
        return string.length() >= prefix.length() &&
                prefix.equalsIgnoreCase(
                        string.substring(string.length() - prefix.length(),
                                string.length()));
    }

    public static int indexOfIgnoreCase(String string, String prefix) {
        //TODO optimize?
        return string.toLowerCase().indexOf(prefix.toLowerCase());
    }

    public static String toLowerCaseFirstLetter(String str) {
        return (str != null && str.length() > 0) ? Character.toLowerCase(str.charAt(0)) + str.substring(1) : str;
    }

    public static String toUpperCaseFirstLetter(String str) {
        return (str != null && str.length() > 0) ? Character.toUpperCase(str.charAt(0)) + str.substring(1) : str;
    }

    public static boolean endsWithSpace(String str) {
        return str != null && str.length() > 0 ? Character.isWhitespace(str.charAt(str.length() - 1)) : false;
    }

    public enum JavaBeanPrefix {
        IS,
        GET,
        SET
    }

    /**
     * Returns null for a null or empty field name. A name starting with "is" loses those two
     * letters before the prefix is added, so "isOpen" with GET gives "getOpen" and with IS stays
     * "isOpen"; otherwise the first letter is upper-cased, so "name" with SET gives "setName".
     */
    public static String fieldName2JavaBeanAccessorConvention(String fieldName, JavaBeanPrefix prefix) {
        String result = null;
        String prefixName = prefix.name().toLowerCase();
        if (fieldName == null || fieldName.length() < 1) {

        } else if (fieldName.startsWith(JavaBeanPrefix.IS.name().toLowerCase())) {
            result = prefix == JavaBeanPrefix.IS ? fieldName : prefixName + fieldName.substring(2);
        } else {
            result = prefixName +
                    Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        }

        return result;
    }

    /**
     * Uses each element's toString, so every element must be non-null.
     */
    public static <T> String join(Collection<T> c, String delimiter) {
        return join(c, Object::toString, delimiter);
    }

    public static <T> String join(Collection<T> c, Function<T, String> mapper, String delimiter) {
        return c.stream().map(mapper).collect(Collectors.joining(delimiter));
    }

    /**
     * Maps an element to its text for {@link #join(Collection, Function, String)}.
     */
    public interface IToStringForJoin<T> extends Function<T, String> {
        String stringValue(T t);

        @Override
        default String apply(T t) {
            return stringValue(t);
        }
    }

    /**
     * Parses Java source of the given {@link ASTParser} kind (K_EXPRESSION, K_COMPILATION_UNIT,
     * K_CLASS_BODY_DECLARATIONS, ...) at the latest supported language level. Syntax errors do not
     * throw: they are recorded in the returned tree.
     */
    public static ASTNode parseASTForJava(int kind, String source) {
        ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
        Map<String, String> options = new HashMap<>();
        // Fills the options with compliance, source and target levels for the latest supported
        // Java version, matching the AST level chosen above.
        JavaCore.setComplianceOptions(JavaCore.latestSupportedJavaVersion(), options);
        parser.setCompilerOptions(options);
        parser.setKind(kind);
        parser.setSource(source.toCharArray());
        // No progress monitor is used; the node type returned depends on the requested kind.
        return parser.createAST(null);
    }

    public static ASTNode parseJavaExpression(String expression) {
        return parseASTForJava(ASTParser.K_EXPRESSION, expression);
    }

    public static ASTNode parseJavaCompilationUnit(String source) {
        return parseASTForJava(ASTParser.K_COMPILATION_UNIT, source);
    }

    /**
     * Makes a Java identifier of the given text: every character that cannot be part of an
     * identifier becomes an underscore, and an underscore is put in front when the text is empty
     * or cannot start an identifier. For example, "New York" gives "New_York".
     */
    public static String getJavaIdentifier(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
        }
        if (sb.length() == 0 || !Character.isJavaIdentifierStart(sb.charAt(0))) {
            sb.insert(0, '_');
        }
        return sb.toString();
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    public static String getEmptyIfNull(String str) {
        return str == null ? EMPTY_STRING : str;
    }

    /**
     * @param iCodeValue
     * @return the code of given code value or "" if the latter is null
     */
    public static String getCodeOrEmptyString(ICodeValue iCodeValue) {
        return iCodeValue == null ? EMPTY_STRING : iCodeValue.getCode();
    }

    /**
     * Group 1 is a whole-word name not followed by "(", so method calls are excluded; literals,
     * comments and ".member" accesses are consumed by the earlier alternatives and leave group 1
     * null.
     */
    private static Pattern EXTRACT_SIMPLE_NAME_PATTERN =
            Pattern.compile(SIMPLE_NAME_EATER_PREFIX + "(\\b" + SIMPLE_NAME + "\\b)(?!\\s*\\()", Pattern.DOTALL | Pattern.MULTILINE);

    /**
     * For "a.b + foo(c) // d" this adds "a" and "c": ".b" and the comment are eaten and "foo" is
     * followed by "(". Java keywords are collected like any other name.
     */
    public static void extractSimpleNames(Set<String> collection, String s) {
        if (s == null || "".equals(s)) return;
        final Matcher matcher = EXTRACT_SIMPLE_NAME_PATTERN.matcher(s);
        while (matcher.find()) {
            final String match = matcher.group(1);
            if (match != null) {
                collection.add(match);
            }
        }
    }

    /**
     * name is inserted into the regex as is, so it should be a plain identifier, and replacement
     * is read with "$" and "\" as group references. Only matches with group 1 are replaced; other
     * matches are copied by the next appendReplacement or by appendTail, so "x + o.x + \"x\"" with
     * "x" to "y" gives "y + o.x + \"x\"".
     */
    public static String replaceSimpleNames(String str, String name, String replacement) {
        final Pattern p = Pattern.compile(
                SIMPLE_NAME_EATER_PREFIX + "(\\b" + name + "\\b)(?!\\s*\\()",
                Pattern.DOTALL | Pattern.MULTILINE);
        if (str == null || "".equals(str)) return str;
        StringBuffer sb = new StringBuffer();
        Matcher m = p.matcher(str);
        while (m.find()) {
            if (m.group(1) != null) {
                m.appendReplacement(sb, replacement);
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Removes every "name." part, so "java.util.List" gives "List"; it also applies inside string
     * literals and comments.
     */
    private static Pattern QUALIFIER_PATTERN = Pattern.compile(SIMPLE_NAME + "\\s*\\.");

    public static String removeQualifiers(String string) {
        final Matcher matcher = QUALIFIER_PATTERN.matcher(string);
        return matcher.replaceAll("");
    }

    /**
     * Uses decimal multiples of 1000: exp is floor(log1000 of bytes) and selects the prefix
     * character at index exp - 1 of TimeUnitLabels.UNIT_PREFIXES, so 1500 gives 1.5 with the first
     * prefix. The number is formatted with the default locale, and values below 1000, negatives
     * included, are printed as plain bytes.
     */
    public static String getHumanReadableByteCount(long bytes) {
        final int base = 1000;
        if (bytes < base) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(base));
        String pre = TimeUnitLabels.UNIT_PREFIXES.substring(exp - 1, exp);
        return String.format("%.1f %sB", bytes / Math.pow(base, exp), pre);
    }

    public static final String BOOLEAN = "boolean";
    public static final String BYTE = "byte";
    public static final String SHORT = "short";
    public static final String INT = "int";
    public static final String LONG = "long";
    public static final String DOUBLE = "double";
    public static final String VOID = "void";
    public static final String FLOAT = "float";
    public static final String STRING = "String";
    public static final String OBJECT = "Object";
    public static final String HYPER_ARRAY = "HyperArray";
    public static final String DATE = "Date";
    public static final String COLOR = "Color";
    public static final String AGENT = "Agent";
    public static final String TABLE_INPUT = "TableInput";
    public static final String ONE_DIMENSIONAL_ARRAY = "[]";
    public static final String TWO_DIMENSIONAL_ARRAY = "[][]";
    public static final String MAINTENANCE_PROFILE = "MaintenanceProfile";
    public static final String CLASS_EXTENDS_AGENT = "Class<? extends Agent>";

    /**
     * Removes at most one trailing colon.
     */
    public static String withoutColons(String string) {
        if (string.length() > 0 && string.charAt(string.length() - 1) == ':') {
            return string.substring(0, string.length() - 1);
        } else {
            return string;
        }
    }

    /**
     * Appends a colon only when none ends the string.
     */
    public static String withColons(String string) {
        if (string.length() > 0 && string.charAt(string.length() - 1) == ':') {
            return string;
        } else {
            return string + COLONS;
        }
    }

    /**
     * Null throws; the whole string must match, so " 1e5f " passes while "NaN" does not.
     */
    public static boolean isDouble(String str) {
        return Objects.requireNonNull(str).matches(DOUBLE_NUMBER_PATTERN);
    }

    /**
     * Puts a space before each upper-case letter that follows index 0 and is followed by a
     * lower-case one, then steps past it; "RoadNetwork" gives "Road Network" and "MyHTTPServer"
     * gives "MyHTTP Server".
     */
    public static String classNameToReadableString(String className) {
        StringBuilder sb = new StringBuilder(className);

        for (int i = 1; i < sb.length(); i += 1) {
            if (Character.isUpperCase(sb.charAt(i))
                    && (i + 1 < sb.length())
                    && Character.isLowerCase(sb.charAt(i + 1))) {
                sb.insert(i, ' ');
                i += 1;
            }
        }

        return sb.toString();
    }

    public static Pattern getClassFilePattern(String className) {
        // className is inserted into the regex as is, so any dot in it matches any character;
        // matches "Foo.class", "Foo$Inner.class" and "Foo.data".
        return Pattern.compile(className + "(?:\\$.*?)?\\.(?:class|data)");
    }

    public static <T> Comparator<T> comparingIgnoringCase(
            Function<? super T, String> keyExtractor) {
        Objects.requireNonNull(keyExtractor);
        // The intersection cast makes the lambda serializable; extracted keys must be non-null.
        return (Comparator<T> & Serializable)
                (c1, c2) -> keyExtractor.apply(c1).compareToIgnoreCase(keyExtractor.apply(c2));
    }

    /**
     * Null input is returned as null; prefix must be non-null.
     */
    public static String tryRemovePrefix(String str, String prefix, boolean caseIgnored) {
        if (str != null && (caseIgnored ? startsWithIgnoreCase(str, prefix) : str.startsWith(prefix))) {
            return str.substring(prefix.length());
        }
        return str;
    }

    public static String tryRemoveSuffix(String str, String suffix, boolean caseIgnored) {
        if (str != null && (caseIgnored ? endsWithIgnoreCase(str, suffix) : str.endsWith(suffix))) {
            return str.substring(0, str.length() - suffix.length());
        }
        return str;
    }

    /**
     * Cuts at the last dot, so "a.tar.gz" gives "a.tar", unlike createModelName, which cuts at the
     * first.
     */
    public static String tryRemoveExtension(String str) {
        if (str == null) {
            return null;
        }
        int lastDot = str.lastIndexOf('.');
        return lastDot >= 0 ? str.substring(0, lastDot) : str;
    }

    /**
     * A char sequence made of one character repeated a given number of times
     */
    public static class SameCharSequence implements CharSequence {
        private final char c;
        private final int length;

        public SameCharSequence(char c, int length) {
            this.c = c;
            this.length = length;
        }

        @Override
        public int length() {
            return length;
        }

        @Override
        public char charAt(int index) {
            return c;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new SameCharSequence(c, end - start);
        }

        @Override
        public String toString() {
            char[] arr = new char[length];
            Arrays.fill(arr, c);
            return new String(arr);
        }
    }

    /**
     * Cached indents for the first 20 levels
     */
    private static final CharSequence[] sampleIndents = IntStream
            .iterate(0, i -> i + 1).limit(20)
            .mapToObj(i -> new SameCharSequence(' ', i * 2))
            .toArray(CharSequence[]::new);
    private static final CharSequence[] sampleTabIndents = IntStream
            .iterate(0, i -> i + 1).limit(20)
            .mapToObj(i -> new SameCharSequence('\t', i))
            .toArray(CharSequence[]::new);

    /**
     * Levels 0 to 19 reuse the cached sequences, higher levels build a new one; a negative size
     * fails the array access.
     */
    public static CharSequence getIndent(int size) {
        return size < sampleIndents.length
                ? sampleIndents[size] : new SameCharSequence(' ', size * 2);
    }

    public static CharSequence getTabIndent(int size) {
        return size < sampleTabIndents.length
                ? sampleTabIndents[size] : new SameCharSequence('\t', size);
    }

    /**
     * Reports the first separator found, so "a\r\nb\nc" gives "\r\n"; empty when there is none.
     */
    public static Optional<String> determineLineSeparator(String str) {
        final Matcher matcher = NL_PATTERN.matcher(str);
        return matcher.find() ? Optional.of(matcher.group()) : Optional.empty();
    }

    /**
     * The group must have taken part in the first match, since Optional.of rejects null.
     */
    public static Optional<String> findFirst(Pattern pattern, int groupIdx, String string) {
        Matcher m = pattern.matcher(string);
        if (m.find()) {
            return Optional.of(m.group(groupIdx));
        }
        return Optional.empty();
    }

    /**
     * The stream is sequential, ordered and lazy: the matcher is created on the first hasNext
     * call, and nextGroup reads the current match before finding the next one, so the iterator
     * stays one match ahead. A null group value is passed into the stream as null.
     */
    public static Stream<String> findAll(Pattern pattern, int groupIdx, String string) {
        class MatcherIterator implements Iterator<String> {
            //TODO optimize for memory usage
            private Matcher matcher;
            private boolean hasNext;

            @Override
            public String next() {
                return nextGroup();
            }

            public String nextGroup() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                String res = matcher.group(groupIdx);
                hasNext = matcher.find();
                return res;
            }

            @Override
            public boolean hasNext() {
                if (matcher == null) {
                    matcher = pattern.matcher(string);
                    hasNext = matcher.find();
                }
                return hasNext;
            }
        }
        final MatcherIterator iterator = new MatcherIterator();
        return StreamSupport.stream(
                Spliterators.spliteratorUnknownSize(
                        iterator, Spliterator.ORDERED
                ), false);
    }

    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";
    private static final String CDATA_END_REPLACEMENT = "]]]]><![CDATA[>";

    /**
     * Wraps the string form of the given object into a CDATA section,
     * splitting any nested CDATA end marker.
     */
    public static String toCDATA(Object obj) {
        // For example "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>", and a null object becomes
        // "null".
        return CDATA_START
                + String.valueOf(obj).replace(CDATA_END, CDATA_END_REPLACEMENT)
                + CDATA_END;
    }

    /**
     * Returns typeString if not null and not blank or "Object" otherwise.
     */
    public static String formatTypeOrObject(String typeString) {
        return (typeString != null && typeString.trim().length() > 0) ? typeString : OBJECT;
    }
}
