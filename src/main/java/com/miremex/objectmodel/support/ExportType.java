/*
 * Kinds of export, each fixed with two flags: whether it produces an application and whether it is
 * pending upload; only LIBRARY is not an application.
 */
package com.miremex.objectmodel.support;

public enum ExportType {
    APPLICATION(true, false),
    CLOUD(true, true),
    LIBRARY(false, false),
    RL_BONSAI(true, true),
    RL_PATHMIND(true, true),
    ;

    
    private final boolean application;
    private final boolean pendingUpload;

    private ExportType(boolean application, boolean pendingUpload) {
        this.application = application;
        this.pendingUpload = pendingUpload;
    }

    public boolean isApplication() {
        return application;
    }
    
    public boolean isPendingUpload() {
        return pendingUpload;
    }
}
