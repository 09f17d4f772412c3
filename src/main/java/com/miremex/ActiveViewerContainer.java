/*
 * Static, process-wide holder of the currently active viewer, read and written under the class
 * lock, plus a one-shot keep-offset flag.
 */
package com.miremex;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActiveViewerContainer {

	public static final String OFFSET_VALUE = "offsetValue";	

	private static IFocusLostable activeSourceViewer = null;

	private static AtomicBoolean keepOffsetFlag = new AtomicBoolean(false);

	public static synchronized IFocusLostable getActiveSourceViewer() {
		return activeSourceViewer;
	}

	public static synchronized void setActiveSourceViewer(IFocusLostable activeSourceViewer) {
		ActiveViewerContainer.activeSourceViewer = activeSourceViewer;
	}

	/**
	 * Reads and clears in one atomic step, so a single true set is reported to only one caller.
	 */
	public static boolean getKeepOffsetFlag() {
		return keepOffsetFlag.getAndSet(false);
	}

	public static void setKeepOffsetFlag(boolean keepFlag) {
		keepOffsetFlag.set(keepFlag);
	}
	
}
