/*
 * Shared string IDs for editors, views and editor input factories. The IDs that begin with
 * org.eclipse.ui name standard Eclipse views, and the rest use the com.miremex prefix.
 */
package com.miremex.ui;

/**
 * Constants of parts IDs: editors, views.
 */
public class PartConstants {
    public static final String CODE_EDITOR_ID = "com.miremex.codeeditor.CodeEditor";

    /**
     * The ID of the standard Eclipse Properties view.
     */
    public static final String PROPERTY_VIEW_ID = "org.eclipse.ui.views.PropertySheet";
    public static final String PROBLEM_VIEW_ID = "com.miremex.views.problem.ProblemView";
    public static final String MODEL_TREE_VIEW_ID = "com.miremex.views.modeltree.ModelTreeView";
    public static final String PALETTE_VIEW_ID = "com.miremex.views.palette.GEPaletteView";

    public static final String GRAPHICAL_EDITOR_ID = "com.miremex.graphicaleditor.ActiveObjectClassEditor";
    public static final String EXPERIMENT_EDITOR_ID = "com.miremex.graphicaleditor.ExperimentEditor";

    public static final String LIBRARY_EDITOR_ID = "com.miremex.views.libraryeditor.LibraryEditor";
    /**
     * Names an input factory rather than a part; it pairs with LIBRARY_EDITOR_ID, just as
     * JAVA_CLASS_EDITOR_FACTORY_ID pairs with the Java editor.
     */
    public static final String LIBRARY_EDITOR_FACTORY_ID = "com.miremex.views.libraryeditor.LibraryEditorInputFactory";

    public static final String FULL_JAVA_EDITOR_ID = "com.miremex.views.fulljava.JavaEditor";

    /**
     * Holds the same string as FULL_JAVA_EDITOR_ID, so both constants identify the same editor,
     * and any comparison against one also matches the other.
     */
    public static final String JAVA_CLASS_EDITOR_ID = "com.miremex.views.fulljava.JavaEditor";
    public static final String JAVA_CLASS_EDITOR_FACTORY_ID = "com.miremex.views.fulljava.JavaEditorInputFactory";

    public static final String SEARCH_VIEW_ID = "com.miremex.search.view.SearchView";

    public static final String DEBUG_VIEW_ID = "com.miremex.debug.view.DebugView";
    public static final String BREAKPOINTS_VIEW_ID = "com.miremex.debug.view.BreakpointsView";
    public static final String VARIABLES_VIEW_ID = "com.miremex.debug.view.VariablesView";
    public static final String EXPRESSIONS_VIEW_ID = "com.miremex.debug.view.ExpressionsView";

    /**
     * The ID of the standard Eclipse Console view. PROGRESS_VIEW below is likewise a view ID, even
     * though its name lacks the _ID suffix.
     */
    public static final String CONSOLE_VIEW_ID = "org.eclipse.ui.console.ConsoleView";

    public static final String CONVERSION_LOG_VIEW_ID = "com.miremex.views.conversionlog.ConversionLogView";
    public static final String TEMPORARY_MODEL_ELEMENT_VIEW_ID = "com.miremex.views.temporary.TemporaryModelElementView";

    public static final String DATABASE_TABLE_EDITOR_ID = "com.miremex.views.database.editor.DatabaseTableEditor";
    public static final String DATABASE_VIEW_EDITOR_ID = "com.miremex.views.database.editor.DatabaseViewEditor";

    public static final String PROGRESS_VIEW = "org.eclipse.ui.views.ProgressView";
    
    public static final String RUN_CONFIGURATION_EDITOR_ID =  "com.miremex.views.runconfiguration.RunConfigurationEditor";
}
