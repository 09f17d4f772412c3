/*
 * Notified before and after a change, with both the source and live document.
 */
package com.miremex.codegen.markup;

import org.eclipse.jface.text.IDocument;

public interface ISourceDocumentListener {
	public void documentAboutToBeChanged(IDocument sourceDocument, IDocument liveDocument);
	public void documentChanged(IDocument sourceDocument, IDocument liveDocument);
}
