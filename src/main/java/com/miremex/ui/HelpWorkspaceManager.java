/*
 * Owns the single help ModelRunner that is created from the Miremex workspace on first request.
 * Once that runner exists, workspace property changes are passed on to it.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;

import java.beans.PropertyChangeEvent;

public class HelpWorkspaceManager extends AbstractWorkspaceManager {

    /**
     * volatile makes the double-checked locking in getHelpWindow publish a fully built runner to
     * other threads.
     */
    private volatile ModelRunner helpWindow;

    public HelpWorkspaceManager() {
    }


    public ModelRunner getHelpWindow() {
        if(helpWindow == null) {
            synchronized(this) {
                if(helpWindow == null) {
                    helpWindow = new ModelRunner(MiremexWorkspace.getWorkspace());
                }
            }
        }
        return helpWindow;
    }

    @Override
    protected void propertyChangeImpl(PropertyChangeEvent evt) {
        // The field is read once into a local variable, so the null check and the call use the
        // same runner.
        ModelRunner helpWindowCopy = helpWindow;
        if(helpWindowCopy != null) {
            helpWindowCopy.onJavaPackageChanged(evt);
        }
    }

}
