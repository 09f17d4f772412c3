package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.preferences.MireMexPreferences;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

/** 
 * Utility for prettifying java-code fragments via the Eclipse formatter
 */
public class CodeFormattingUtils {

	/**
	 * Eclipse formatter kinds for each code kind
	 */
	static final Map<CodeKind, Integer> kindOfSourceMap = new EnumMap<CodeKind, Integer>(CodeKind.class);

	static {
		// formatCode unboxes the value found here, so a kind without an entry ends in the
		// Exception thrown by formatCode.
		kindOfSourceMap.put(CodeKind.EXPRESSION, CodeFormatter.K_EXPRESSION);
		kindOfSourceMap.put(CodeKind.STATEMENTS, CodeFormatter.K_STATEMENTS);
		kindOfSourceMap.put(CodeKind.UNKNOWN   , CodeFormatter.K_UNKNOWN);
	}

	/**
	 * Prohibit creating instances
	 */
	private CodeFormattingUtils() {
		// Throws so that even reflective instantiation fails.
		throw new UnsupportedOperationException();
	}
    /**
     * Formats method body according to default MireMex code style
     * @param source the method body
     * @return formatted method body, or null if source was null
     */
	public static String formatMethodBody(String source) {
	    return formatCode(newCodeFormatter(), source, CodeKind.STATEMENTS);
    }

	/** 
	 * Formats code fragment as text in document using specified CodeFormatter and kind 
	 */
	@SneakyThrows
	public static String formatCode(CodeFormatter formatter, String source, CodeKind kind) {
        // A null source gives null; a null kind or formatter, or any formatter failure, ends in
        // the wrapped Exception, which SneakyThrows lets leave undeclared.
        if (source == null) {
            return null;
        }
        
        Exception e = null;
        try {
            // F_INCLUDE_COMMENTS makes the formatter reformat comments in the fragment as well.
            int kindOfSource = kindOfSourceMap.get(Objects.requireNonNull(kind)) | CodeFormatter.F_INCLUDE_COMMENTS;
            // Keeps the source's own line separator so the result does not mix separators; NL is
            // used when none is found.
            String nl = StringUtilities.determineLineSeparator(source).orElse(StringUtilities.NL);
            TextEdit te = formatter.format(kindOfSource, source, 0, source.length(), 0, nl);
            if (te == null) {
                //Eclipse formatter balks if it's CodeKind does not correspond to source contents
                //we will forcibly try different formattings:
                switch (kind){
                case EXPRESSION:
                    // "a + b;" is retried as "a + b".
                    if (source.trim().endsWith(";")) {
                        source = source.trim();
                        source = source.substring(0, source.length()-1);
                        te = formatter.format(kindOfSource, source, 0, source.length(), 0, nl);
                    }
                    break;
                case STATEMENTS:
                    if (!source.trim().endsWith(";")) {
                        // "x = 1" is retried as "x = 1;".
                        source = source + ';';
                        te = formatter.format(kindOfSource, source, 0, source.length(), 0, nl);
                    }
                    break;
                case UNKNOWN:
                    // UNKNOWN gives back the source unchanged instead of throwing.
                    return source;
                default:
                    break;
                }
            }
            if (te != null) {
                IDocument doc = new Document(source);
                te.apply(doc);
                return doc.get();
            }
        } catch (Exception ex) {
            e = ex;
        }
        // reached when the formatter could not format the source or failed
        throw new Exception(String.format("String '%s' couldn't be formatted as '%s'", source, kind), e);
	}

	public static CodeFormatter newCodeFormatter() {
        // Read on every call, so a changed preference applies to the next formatter; code and
        // comments wrap at the same width.
        String maxLineWidth = String.valueOf(MireMexPreferences.getPreferenceStore().getInt("MireMex.CodeFormatLineWidth"));
        
        // Collectors.toMap throws on a duplicate key, so each option may appear only once.
        Map<String, String> options = Stream.of(new String[][] {
            { "org.eclipse.jdt.core.compiler.source"                  , "1.8" },
            { "org.eclipse.jdt.core.compiler.compliance"              , "1.8" },
            { "org.eclipse.jdt.core.compiler.codegen.targetPlatform"  , "1.8" },
            { "org.eclipse.jdt.core.formatter.lineSplit"              , maxLineWidth },
            { "org.eclipse.jdt.core.formatter.comment.line_length"    , maxLineWidth }
        }).collect(Collectors.toMap(kv -> kv[0], kv -> kv[1]));

        return ToolFactory.createCodeFormatter(options, ToolFactory.M_FORMAT_EXISTING);
    }

}
