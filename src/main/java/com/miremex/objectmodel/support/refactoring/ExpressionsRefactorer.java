/*
 * Rewrites expression text so that it follows renames: a dimension inside bracketed index lists,
 * qualified names that differ between the old and new compiled forms of an expression, names in
 * optimization experiment expressions that may carry a root prefix, and local variable names
 * outside comments. The shared regex patterns are compiled on first use and kept in static fields.
 * refactorExpression collects each changed pair of main and additional property texts and passes
 * them to replaceQualifiedNames. That method walks the qualified names of each old/new pair in
 * step and, where a pair differs, builds a pattern from the old simple names and edits the stored
 * property text in place. Each edit on a StringBuilder shifts the next search position by the
 * length difference.
 */
package com.miremex.objectmodel.support.refactoring;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides common methods for supporting Refactoring actions in expressions
 * 
 */
public class ExpressionsRefactorer
{
    /**
     * A name may start only at the start of the text or after a character that is not a word
     * character, whitespace or dot, with optional whitespace between. So a name after a dot
     * (member access) or after another word and a space is not matched.
     */
    private static final String namePrefixRegex = "(?:^|[^\\w\\s\\.])\\s*";

    private static final String identifierRegex =
        "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*";

    /**
     * Whitespace is allowed around the dot, so "a . b" also counts as a qualified name.
     */
    private static final String dotSeparatorRegex = "\\s*\\.\\s*";

    /**
     * Matches for example "agent.speed" or "a . b . c" as one qualified name.
     */
    private static final String qualifiedNameRegex =
        identifierRegex + "(?:" + dotSeparatorRegex + identifierRegex + ")*";

    /**
     * Read only through getQualifiedNamePattern, which fills it on first use; the same holds for
     * the two pattern fields below.
     */
    private static Pattern qualifiedNamePattern = null;

    private static Pattern dotPattern = null;

    private static Pattern commentPattern = null;

    private ExpressionsRefactorer()
    {
    }

    private static Pattern getQualifiedNamePattern()
    {
        if (qualifiedNamePattern == null)
            qualifiedNamePattern = Pattern.compile(qualifiedNameRegex);
        return qualifiedNamePattern;
    }

    private static Pattern getDotPattern()
    {
        if (dotPattern == null)
            dotPattern = Pattern.compile(dotSeparatorRegex);
        return dotPattern;
    }

    /**
     * Block comments match across lines because of DOTALL, with the lazy quantifier stopping at
     * the first closing marker. Line comments stop at the first line end because of MULTILINE and
     * also consume the following line break.
     */
    private static Pattern getCommentPattern()
    {
        if (commentPattern == null)
            commentPattern =
                Pattern.compile("\\/\\*.*?\\*\\/|\\/\\/.*?$(?:\\r?\\n)?",
                    Pattern.MULTILINE | Pattern.DOTALL);
        return commentPattern;
    }

    public static String renameDimension(String expression, String oldDimension, String newDimension)
    {
        if (oldDimension.equals(newDimension))
            return expression;

        // Group 1 is oldDimension as a whole element of a comma separated list in brackets after
        // an identifier, as in x[A, B]. Because the neighbouring elements are identifiers, the
        // group cannot sit inside a longer name.
        Pattern dimensionPattern =
            Pattern.compile(identifierRegex + "\\s*\\[\\s*(?:" + identifierRegex + "\\s*,\\s*)*("
                + Pattern.quote(oldDimension) + ")(?:\\s*,\\s*" + identifierRegex + ")*\\s*\\]");
        // Renaming A to Age gives 2; the builder grows by this much after each replacement.
        int nameLengthDiff = newDimension.length() - oldDimension.length();

        StringBuilder expressionSb = new StringBuilder(expression);
        Matcher matcher = dimensionPattern.matcher(expressionSb);

        // The outer loop restarts at 0 until no match is left. This is needed because the greedy
        // repetition makes group 1 the last occurrence in a list: in x[A, A] the first pass
        // renames the second A, and the restart renames the first.
        for (int i = 0; matcher.find(i); i = 0) {
            do {
                // Only group 1 is replaced; the array name and the other indices stay as they are.
                expressionSb.replace(matcher.start(1), matcher.end(1), newDimension);
            } while (matcher.find(matcher.end() + nameLengthDiff));
        }

        return expressionSb.toString();
    }

    /**
     * Tries to refactor the given oldExpression if it was renamed to newExpression
     * 
     * @return refactored oldExpression or <code>null</code> if oldExpression can not be refactored to
     *         newExpression
     */
    public static String refactorExpression(ExpressionCode oldExpression, ExpressionCode newExpression)
    {
        // The two must be equal by ExpressionCode.equals and have the same number of additional
        // properties, otherwise IllegalArgumentException is thrown.
        if (oldExpression == null || !oldExpression.equals(newExpression)
            || oldExpression.getAdditionalProperties().size() != newExpression.getAdditionalProperties().size())
            throw new IllegalArgumentException(
                "oldExpression and newExpression are incorrect or don't match each other");
        Object owner = oldExpression.getOwner();
        String propertyName = oldExpression.getPropertyName();
        // The result is built from the text currently stored on the owner, not from the compiled
        // expressions. The owner must be an AbstractModelElement and the value a String.
        String oldText = (String)((AbstractModelElement)owner).getPropertyValue(propertyName);

        String oldMainProperty = oldExpression.getExpression();
        String newMainProperty = newExpression.getExpression();
        if (oldMainProperty == null)
            return null;
        // Only these property names are handled, and "Item Expression" only for a CustomExpression
        // owner; any other name is logged and gives null.
        if (!propertyName.equals("Formula") && !propertyName.equals("Value") && !propertyName.equals("Initial Value")
            && !propertyName.equals("Expression")
            && !(owner instanceof CustomExpression && propertyName.equals("Item Expression"))) {
            System.err.println("incorrect property name (\"" + propertyName
                + "\" doesnot belong to generated property names for DynamicVariable or CustomExpression)");
            return null;
        }

        Map oldAdditionalProperties = oldExpression.getAdditionalProperties();
        Map newAdditionalProperties = newExpression.getAdditionalProperties();
        // building oldCompiledExpressions & newCompiledExpressions
        List oldCompiledExpressions = new ArrayList(1 + oldAdditionalProperties.size());
        List newCompiledExpressions = new ArrayList(1 + newAdditionalProperties.size());
        // The main property takes part only when its trimmed text changed.
        if (!oldMainProperty.trim().equals(newMainProperty.trim())) {
            oldCompiledExpressions.add(oldMainProperty);
            newCompiledExpressions.add(newMainProperty);
        }
        for (Iterator i = oldAdditionalProperties.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry)i.next();
            String key = (String)e.getKey();
            String oldValue = (String)e.getValue();
            String newValue = (String)newAdditionalProperties.get(key);
            // An additional property that is missing from the new map or unchanged is skipped, and
            // keys found only in the new map are ignored.
            if (newValue == null || oldValue.equals(newValue))
                continue;
            oldCompiledExpressions.add(oldValue);
            newCompiledExpressions.add(newValue);
        }
        // If nothing changed, the stored text is returned unchanged.
        return (oldCompiledExpressions.isEmpty() ? oldText : replaceQualifiedNames(oldText, oldCompiledExpressions,
            newCompiledExpressions));
    }

    static String replaceQualifiedNames(String oldExpression, List<String> oldCompiledExpressions,
        List<String> newCompiledExpressions)
    {
        // The lists are paired by index, so their sizes must match.
        if (oldCompiledExpressions.size() != newCompiledExpressions.size())
            throw new IllegalArgumentException("oldCompiledExpressions.size() != newCompiledExpressions.size()");
        StringBuilder sb = new StringBuilder();
        StringBuilder oldExpressionSb = new StringBuilder(oldExpression);
        for (int i = 0; i < oldCompiledExpressions.size(); i++) {
            String oldCompiledExpression = oldCompiledExpressions.get(i);
            String newCompiledExpression = newCompiledExpressions.get(i);
            // Both matchers advance together, so the nth qualified name of the old text is paired
            // with the nth of the new text. This relies on both texts having the same structure.
            Matcher oldQualifiedNameMatcher = getQualifiedNamePattern().matcher(oldCompiledExpression);
            Matcher newQualifiedNameMatcher = getQualifiedNamePattern().matcher(newCompiledExpression);
            while (oldQualifiedNameMatcher.find()) {
                // If the new text runs out of names first, this pair is abandoned and processing
                // moves to the next pair.
                if (!newQualifiedNameMatcher.find()) {
                    System.err
                        .println("ExpressionsRefactorer.refactorExpression(): Old and new compiled expressions differ in structure");
                    break;
                }
                String oldQName = oldQualifiedNameMatcher.group();
                String newQName = newQualifiedNameMatcher.group();
                if (newQName.equals(oldQName))
                    continue;
                // Splitting on the dot pattern turns "a . b" into [a, b].
                String[] oldSimpleNames = getDotPattern().split(oldQName);
                String[] newSimpleNames = getDotPattern().split(newQName);
                int simpleNamesCount = oldSimpleNames.length;
                if (simpleNamesCount != newSimpleNames.length) {
                    System.err
                        .println("ExpressionsRefactorer.refactorExpression(): Old and new compiled expressions differ in structure (simpleName count in qualifiedName)"
                            + ", oldQName=[" + oldQName + "]" + ", newQName=[" + newQName + "]");
                    continue;
                }
                sb.replace(0, sb.length(), namePrefixRegex); // "(?:^|[^\\w\\s\\.])\\s*"
                // A trailing get present in both names is left out of the pattern, so for old
                // x.y.get and new x.z.get only x.y is searched and renamed.
                if (oldSimpleNames[simpleNamesCount - 1].equals("get")
                    && newSimpleNames[simpleNamesCount - 1].equals("get"))
                    simpleNamesCount--;
                for (int j = 0; j < simpleNamesCount; j++) {
                    if (j > 0)
                        sb.append(dotSeparatorRegex); //"\\s*\\.\\s*"
                    // Each quoted simple name gets its own group, so group k+1 holds name k.
                    sb.append('(').append(Pattern.quote(oldSimpleNames[j])).append(')');
                }
                // Requires the end of the text or a non-word character next, so old speed does not
                // match inside speedMax. For old a.b and new a.c, text "n + a.b*2" becomes "n +
                // a.c*2".
                sb.append("(?=\\z|\\W)");
                Pattern qualifiedNamePattern = Pattern.compile(sb.toString());

                // Works on the shared builder, so later pairs see the renames made by earlier
                // ones.
                Matcher currentQualifiedNameMatcher = qualifiedNamePattern.matcher(oldExpressionSb);
                int nextFindIndex = 0;
                while (currentQualifiedNameMatcher.find(nextFindIndex)) {
                    nextFindIndex = currentQualifiedNameMatcher.end();
                    // Groups are replaced from last to first so the offsets of earlier groups stay
                    // valid while later text changes length.
                    for (int k = simpleNamesCount - 1; k >= 0; k--) {
                        String newSimpleName = newSimpleNames[k];
                        String oldSimpleName = currentQualifiedNameMatcher.group(k + 1);
                        if (oldSimpleName.equals(newSimpleName))
                            continue;
                        oldExpressionSb.replace(currentQualifiedNameMatcher.start(k + 1), currentQualifiedNameMatcher
                            .end(k + 1), newSimpleName);
                        // nextFindIndex lies past every group, so each change shifts it: a.b
                        // renamed to a.cd moves the end from 5 to 6.
                        nextFindIndex += newSimpleName.length() - oldSimpleName.length();
                    }
                }
            }
        }
        return oldExpressionSb.toString();
    }

    /**
     * Applies the same paired walk as replaceQualifiedNames to one old/new compiled pair,
     * searching the given expression, where names may also be written with a leading root.
     */
    public static String refactorOptimizationExperimentExpressionWithParams(String expression,
        String oldCompiledExpression, String newCompiledExpression)
    {
        StringBuilder sb = new StringBuilder();
        StringBuilder expressionSb = new StringBuilder(expression);
        Matcher oldQualifiedNameMatcher = getQualifiedNamePattern().matcher(oldCompiledExpression);
        Matcher newQualifiedNameMatcher = getQualifiedNamePattern().matcher(newCompiledExpression);
        while (oldQualifiedNameMatcher.find()) {
            if (!newQualifiedNameMatcher.find()) {
                System.err
                    .println("ExpressionsRefactorer.refactorOptimizationExperimentExpressionWithParams(): Old and new compiled expressions differ in structure");
                break;
            }
            String oldQName = oldQualifiedNameMatcher.group();
            String newQName = newQualifiedNameMatcher.group();
            if (newQName.equals(oldQName))
                continue;
            String[] oldSimpleNames = getDotPattern().split(oldQName);
            String[] newSimpleNames = getDotPattern().split(newQName);
            int simpleNamesCount = oldSimpleNames.length;
            if (simpleNamesCount != newSimpleNames.length) {
                System.err
                    .println("ExpressionsRefactorer.refactorOptimizationExperimentExpressionWithParams(): Old and new compiled expressions differ in structure (simpleName count in qualifiedName)"
                        + ", oldQName=[" + oldQName + "]" + ", newQName=[" + newQName + "]");
                continue;
            }
            // The first alternative matches a bare name and the second matches it after "root" and
            // a dot, so both x and root.x are found.
            sb.replace(
                0,
                sb.length(), "(?:" + namePrefixRegex + "|" + namePrefixRegex + "root" + dotSeparatorRegex
                    + ")");
            int startIndex = 0;
            // A leading root is left out of the groups only when both names start with it;
            // otherwise root is matched and renamed like any other part.
            if (oldSimpleNames[0].equals("root") && newSimpleNames[0].equals("root")) {
                startIndex++;
            }
            for (int j = startIndex; j < simpleNamesCount; j++) {
                if (j > startIndex)
                    sb.append(dotSeparatorRegex); // \\s*\\.\\s*
                sb.append('(').append(Pattern.quote(oldSimpleNames[j])).append(')');
            }
            sb.append("(?=\\z|\\W)");
            Pattern qualifiedNamePattern = Pattern.compile(sb.toString());

            Matcher currentQualifiedNameMatcher = qualifiedNamePattern.matcher(expressionSb);
            int nextFindIndex = 0;
            while (currentQualifiedNameMatcher.find(nextFindIndex)) {
                nextFindIndex = currentQualifiedNameMatcher.end();
                // gr maps name index k to its group: with startIndex 1 and root.a.b, k=2 uses
                // group 2 and k=1 uses group 1.
                for (int k = simpleNamesCount - 1, gr = k - startIndex + 1; k >= startIndex; k--, gr--) {
                    String newSimpleName = newSimpleNames[k];
                    String oldSimpleName = currentQualifiedNameMatcher.group(gr);
                    if (oldSimpleName.equals(newSimpleName))
                        continue;
                    expressionSb.replace(currentQualifiedNameMatcher.start(gr), currentQualifiedNameMatcher.end(gr),
                        newSimpleName);
                    nextFindIndex += newSimpleName.length() - oldSimpleName.length();
                }
            }
        }
        return expressionSb.toString();
    }

    /**
     * Renames usages of a local variable in the expression, skipping comments.
     * 
     * @param expression expression where rename usages are required
     * @param oldName old name to rename.
     * @param newName new name to change.
     * @return changed expression.
     */
    public static String refactorLocalVariable(String expression, String oldName, String newName)
    {
        // Null or blank text is returned as it is.
        if (expression == null || expression.trim().length() == 0)
            return expression;
        if (oldName.equals(newName))
            return expression;

        StringBuilder expressionSb = new StringBuilder(expression);
        Matcher matcherComment = getCommentPattern().matcher(expressionSb);
        // Group 1 is oldName when it is not directly after a dot or a word character, unless a
        // word and one space come just before it. It must also not be directly followed by "(" or
        // a word character, so member accesses like obj.count, calls like count() and longer names
        // are skipped.
        Pattern namePattern =
            Pattern.compile("(?:^|(?<!\\.|\\w)|(?<=\\w\\s))\\s*(" + Pattern.quote(oldName)
                + ")\\s*?(?:\\s(?=\\w)|(?!\\(|\\w))");
        Matcher matcherName = namePattern.matcher(expressionSb);
        int nameLengthDiff = newName.length() - oldName.length();

        int pos = 0;
        int nextCommentBegin = 0;
        int nextCommentEnd = 0;
        // Each pass finds the next comment from pos, renames matches only in the code before it,
        // then jumps past the comment.
        while (pos < expressionSb.length()) {
            if (matcherComment.find(pos)) {
                nextCommentBegin = matcherComment.start();
                nextCommentEnd = matcherComment.end();
            } else {
                // With no comment left, the whole rest of the text is treated as code.
                nextCommentBegin = expressionSb.length();
                nextCommentEnd = expressionSb.length();
            }
            if (nextCommentBegin > pos) {
                int nextFindStartIndex = pos;
                while (matcherName.find(nextFindStartIndex)) {
                    nextFindStartIndex = matcherName.end(1);
                    int nextNameGroupBegin = matcherName.start(1);
                    // A name that reaches past the comment start is not renamed, and the search
                    // for this segment stops.
                    if (matcherName.end(1) > nextCommentBegin)
                        break;
                    int nextNameGroupEnd = matcherName.end(1);
                    expressionSb.replace(nextNameGroupBegin, nextNameGroupEnd, newName);
                    // The comment bounds and search start are shifted by the length change so they
                    // still point at the same text.
                    nextCommentBegin += nameLengthDiff;
                    nextCommentEnd += nameLengthDiff;
                    nextFindStartIndex += nameLengthDiff;
                }
            }
            // If a comment starts right at pos, no renaming happens for that pass and scanning
            // resumes after the comment.
            pos = nextCommentEnd;
        }

        String refactoredExpression = expressionSb.toString();
        // The original string instance is returned when no rename happened.
        if (refactoredExpression.equals(expression))
            return expression;
        return refactoredExpression;
    }

}
