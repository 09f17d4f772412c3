/*
 * Implements the timeout prompt by running a question dialog synchronously on the workbench's UI
 * thread and mapping Yes and No to OK and CANCEL.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * The workspace's UI manager: asks the user, in the workbench's display, whether to reconnect a
 * model whose database connection timed out. Without a running workbench nobody can be asked and
 * the answer is Cancel.
 */
public class WorkspaceUIManager extends AbstractWorkspaceManager implements IUIManager {

    @Override
    public int showConnectionTimedOutDialog(Model model) {
        if (!PlatformUI.isWorkbenchRunning()) {
            return MessageDialog.CANCEL;
        }
        Display display = PlatformUI.getWorkbench().getDisplay();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand its answer back.
        int[] result = { MessageDialog.CANCEL };
        // syncExec blocks this thread until the dialog closes, so result[0] holds the answer by
        // the time it is returned.
        display.syncExec(() -> {
            boolean ok = MessageDialog.openQuestion(display.getActiveShell(), TimeUnitLabels.RECONNECT,
                    TimeUnitLabels.TIMEOUT + ": " + model.getName());
            result[0] = ok ? MessageDialog.OK : MessageDialog.CANCEL;
        });
        return result[0];
    }
}
