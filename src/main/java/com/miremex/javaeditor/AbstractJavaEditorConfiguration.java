/*
 * Configures a JFace source viewer to edit Java text using JDT's scanners and editing strategies.
 * The document is split with JDT's Java partitioning into six content types. The presentation
 * reconciler gives each type a damager-repairer backed by a scanner that is created on first use
 * and then cached; each scanner takes colors from the shared color manager and settings from JDT's
 * preference store. Subclasses supply the content assist processors and the Java project used for
 * auto-indenting. The no-argument getContentAssistant returns null until the viewer has called
 * getContentAssistant(ISourceViewer).
 */
package com.miremex.javaeditor;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.ui.text.JavaCommentScanner;
import org.eclipse.jdt.internal.ui.text.JavaPartitionScanner;
import org.eclipse.jdt.internal.ui.text.SingleTokenJavaScanner;
import org.eclipse.jdt.internal.ui.text.java.JavaAutoIndentStrategy;
import org.eclipse.jdt.internal.ui.text.java.JavaCodeScanner;
import org.eclipse.jdt.internal.ui.text.java.JavaDoubleClickSelector;
import org.eclipse.jdt.internal.ui.text.java.JavaFormattingStrategy;
import org.eclipse.jdt.internal.ui.text.java.JavaStringAutoIndentStrategy;
import org.eclipse.jdt.internal.ui.text.java.SmartSemicolonAutoEditStrategy;
import org.eclipse.jdt.internal.ui.text.javadoc.JavaDocScanner;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jdt.ui.text.IColorManager;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.formatter.IContentFormatter;
import org.eclipse.jface.text.formatter.MultiPassContentFormatter;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.source.DefaultAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.graphics.RGB;

public abstract class AbstractJavaEditorConfiguration extends SourceViewerConfiguration {

	public static final int TAB_WIDTH = 4;
	/**
	 * Holds the assistant built most recently; it is replaced each time the viewer asks for a new
	 * one.
	 */
	private ContentAssistant contentAssistant;
	private JavaPartitionScanner partitionScanner;
	private JavaCodeScanner codeScanner;
	private JavaDocScanner docScanner;
	private JavaCommentScanner singleLineCommentScanner;
	private JavaCommentScanner multiLineCommentScanner;
	private SingleTokenJavaScanner stringScanner;
	private SingleTokenJavaScanner characterScanner;
	private IColorManager colorManager;

	/**
	 * The color manager feeds every scanner and the assistant's popup background, so it must be
	 * set before the viewer requests either.
	 */
	public AbstractJavaEditorConfiguration(IColorManager colorManager) {
		super();
		this.colorManager = colorManager;
	}

	/**
	 * Overrides parent method
	 */
	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
		// The reconciler, assistant, formatter and auto-edit strategies all use this name, so the
		// document's partitioner must be installed under the same partitioning.
		return JavaPartitionScanner.JAVA_PARTITIONING;
	}

	/**
	 * Overrides parent method
	 */
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		// Each of these six types gets its own scanner in getPresentationReconciler; a type
		// missing here would get no reconciler entry.
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, JavaPartitionScanner.JAVA_DOC,
				JavaPartitionScanner.JAVA_MULTI_LINE_COMMENT, JavaPartitionScanner.JAVA_SINGLE_LINE_COMMENT,
				JavaPartitionScanner.JAVA_STRING, JavaPartitionScanner.JAVA_CHARACTER, };
	}

	/**
	 * Overrides parent method
	 */
	public IAnnotationHover getAnnotationHover(ISourceViewer sourceViewer) {
		return new DefaultAnnotationHover();
	}

	/**
	 * Overrides parent method
	 */
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		ContentAssistant assistant = new ContentAssistant();
		assistant.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		// Processors are added before auto-activation is enabled, so the assistant has processors
		// once activation is turned on.
		addContentAssistantProcessors(assistant);
		assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));
		assistant.enableAutoActivation(true);
		assistant.enableAutoInsert(true);
		// Auto-activation waits 500 milliseconds after a trigger character before showing
		// proposals.
		assistant.setAutoActivationDelay(500);
		assistant.setProposalPopupOrientation(IContentAssistant.PROPOSAL_OVERLAY);
		assistant.setContextInformationPopupBackground(colorManager.getColor(new RGB(150, 150, 0)));

		// Kept so that callers can reach this assistant later through getContentAssistant().
		this.contentAssistant = assistant;
		return assistant;
	}

	protected abstract void addContentAssistantProcessors(ContentAssistant assistant);

	/**
	 * Prefix to be used for single line comments
	 */
	public String[] getDefaultPrefixes(ISourceViewer sourceViewer, String contentType) {
		return new String[] { "//", "" };
	}

	/**
	 * Returns the auto edit strategies for the given content type
	 */
	public IAutoEditStrategy[] getAutoEditStrategies(ISourceViewer sourceViewer, String contentType) {

		// String partitions get smart semicolon plus string indenting without a project. Character
		// and default partitions get smart semicolon plus Java auto-indent. Javadoc and comment
		// partitions get Java auto-indent only.
		IAutoEditStrategy[] result;
		String partitioning = getConfiguredDocumentPartitioning(sourceViewer);
		if (JavaPartitionScanner.JAVA_STRING.equals(contentType)) {
			result = new IAutoEditStrategy[] { new SmartSemicolonAutoEditStrategy(partitioning),
					new JavaStringAutoIndentStrategy(partitioning, null) };
		} else {
			// getProject is called only for content types other than strings.
			IJavaProject project = getProject();
			JavaAutoIndentStrategy strategy = new JavaAutoIndentStrategy(partitioning, project, sourceViewer);
			if (JavaPartitionScanner.JAVA_CHARACTER.equals(contentType) || IDocument.DEFAULT_CONTENT_TYPE.equals(contentType)) {
				result = new IAutoEditStrategy[] { new SmartSemicolonAutoEditStrategy(partitioning), strategy };
			} else {
				result = new IAutoEditStrategy[] { strategy };
			}
		}
		return result;
	}

	public ITextDoubleClickStrategy getDoubleClickStrategy(ISourceViewer sourceViewer, String contentType) {
		return new JavaDoubleClickSelector();
	}

	/**
	 * Overrides parent method
	 */
	public String[] getIndentPrefixes(ISourceViewer sourceViewer, String contentType) {
		// Shift operations try a tab first, then four spaces, which matches TAB_WIDTH.
		return new String[] { "\t", "    ", "" };
	}

	/**
	 * Overrides parent method
	 */
	public IPresentationReconciler getPresentationReconciler(
			ISourceViewer sourceViewer) {
		// Each content type gets one DefaultDamagerRepairer that serves as both its damager and
		// its repairer, wrapping the cached scanner for that type.
		PresentationReconciler reconciler = new PresentationReconciler();
		reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));

		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getJavaCodeScanner());
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

		dr = new DefaultDamagerRepairer(getJavaDocScanner());
		reconciler.setDamager(dr, JavaPartitionScanner.JAVA_DOC);
		reconciler.setRepairer(dr, JavaPartitionScanner.JAVA_DOC);

		dr = new DefaultDamagerRepairer(getJavaSingleLineCommentScanner());
		reconciler.setDamager(dr, JavaPartitionScanner.JAVA_SINGLE_LINE_COMMENT);
		reconciler.setRepairer(dr, JavaPartitionScanner.JAVA_SINGLE_LINE_COMMENT);

		dr = new DefaultDamagerRepairer(getJavaMultiLineCommentScanner());
		reconciler.setDamager(dr, JavaPartitionScanner.JAVA_MULTI_LINE_COMMENT);
		reconciler.setRepairer(dr, JavaPartitionScanner.JAVA_MULTI_LINE_COMMENT);

		dr = new DefaultDamagerRepairer(getJavaStringScanner());
		reconciler.setDamager(dr, JavaPartitionScanner.JAVA_STRING);
		reconciler.setRepairer(dr, JavaPartitionScanner.JAVA_STRING);

		dr = new DefaultDamagerRepairer(getJavaCharacterScanner());
		reconciler.setDamager(dr, JavaPartitionScanner.JAVA_CHARACTER);
		reconciler.setRepairer(dr, JavaPartitionScanner.JAVA_CHARACTER);

		return reconciler;
	}

	protected ITokenScanner getJavaCodeScanner() {
		// The scanner is created on first use and shared by every reconciler this configuration
		// builds afterwards; subclasses may override this protected getter to supply another
		// scanner.
		if (codeScanner == null) {
			codeScanner = new JavaCodeScanner(colorManager, PreferenceConstants.getPreferenceStore());
		}
		return codeScanner;
	}

	public ITokenScanner getJavaDocScanner() {
		if (docScanner == null) {
			docScanner = new JavaDocScanner(colorManager, PreferenceConstants.getPreferenceStore());
		}
		return docScanner;
	}

	public JavaCommentScanner getJavaSingleLineCommentScanner() {
		if (singleLineCommentScanner == null) {
			singleLineCommentScanner = new JavaCommentScanner(colorManager, PreferenceConstants.getPreferenceStore(),
					"java_single_line_comment");
		}

		return singleLineCommentScanner;
	}

	public JavaCommentScanner getJavaMultiLineCommentScanner() {
		if (multiLineCommentScanner == null) {
			multiLineCommentScanner = new JavaCommentScanner(colorManager, PreferenceConstants.getPreferenceStore(),
					"java_single_line_comment");
		}
		return multiLineCommentScanner;
	}

	public SingleTokenJavaScanner getJavaStringScanner() {
		if (stringScanner == null) {
			stringScanner = new SingleTokenJavaScanner(colorManager, PreferenceConstants.getPreferenceStore(),
					"java_string");
		}
		return stringScanner;
	}

	public SingleTokenJavaScanner getJavaCharacterScanner() {
		if (characterScanner == null) {
			characterScanner = new SingleTokenJavaScanner(colorManager, PreferenceConstants.getPreferenceStore(),
					"java_string");
		}
		return characterScanner;
	}

	/**
	 * Gets tab width
	 */
	public int getTabWidth(ISourceViewer sourceViewer) {
		return TAB_WIDTH;
	}

	public IContentFormatter getContentFormatter(ISourceViewer sourceViewer) {
		// Only a master strategy is set; no slave strategies are registered for non-default
		// content types.
		MultiPassContentFormatter formatter = new MultiPassContentFormatter(
				getConfiguredDocumentPartitioning(sourceViewer), IDocument.DEFAULT_CONTENT_TYPE);
		formatter.setMasterStrategy(new JavaFormattingStrategy());
		return formatter;
	}

	/**
	 * Subclasses supply the project handed to JavaAutoIndentStrategy on each non-string auto-edit
	 * request.
	 */
	protected abstract IJavaProject getProject();

	/**
	 * Returns null until getContentAssistant(ISourceViewer) has run at least once.
	 */
	public ContentAssistant getContentAssistant() {
		return contentAssistant;
	}
}
