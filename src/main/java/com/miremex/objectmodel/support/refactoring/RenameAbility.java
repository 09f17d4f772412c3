package com.miremex.objectmodel.support.refactoring;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseGroup;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.graphical.action.AbstractLoop;
import com.miremex.objectmodel.elements.graphical.action.Code;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.shapes.Frame;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.resources.Resource;

public enum RenameAbility
{
    DISABLED, // Rename is completely disabled.
    SIMPLE_RENAME, // Default rename with no ability to refactor any referenced expressions. But element's statement
                   // should be properly renamed.
    REFACTORING; // Default rename. May have any diagnostics/warnings about it.

    private final static String simpleRenameSuffix = ", so it will be simply renamed";

    /**
     * Checks run in order and the first match wins; e.g. a DatabaseGroup gets SIMPLE_RENAME before
     * the simple-rename reasons are consulted, and a RunConfiguration with such a reason is
     * SIMPLE_RENAME rather than DISABLED.
     */
    public static RenameAbility get(AbstractModelElement element)
    {
        if (element instanceof Model)
            return DISABLED;

        if (element instanceof JavaClass)
            return DISABLED;
        if (element instanceof Frame)
            return DISABLED;
        if (element instanceof Link)
            return DISABLED;

        if (element instanceof MireMexDatabase)
            return DISABLED;
        if (element instanceof Resource)
            return DISABLED;
        if (element instanceof AbstractDatabaseTable || element instanceof AbstractDatabaseColumn)
        {
            // For a column the owning table is its parent, so a log table disables renaming of its
            // columns too.
            AbstractDatabaseTable table = (element instanceof AbstractDatabaseTable) ? (AbstractDatabaseTable)element
                    : (AbstractDatabaseTable)((AbstractDatabaseColumn)element).getParent();
            if (table.isLog())
                return DISABLED; // Preventing rename of log tables and their columns.
            return REFACTORING;
        }
        if (element instanceof DatabaseGroup)
            return SIMPLE_RENAME;
        if (getSimpleRenameReason(element) != null)
            return SIMPLE_RENAME;
        if (element instanceof RunConfiguration)
            return DISABLED;
        return REFACTORING;
    }

    /**
     * Checks whether the element can only be simply renamed, without refactoring its references.
     * 
     * @param element Element to check.
     * @return reasons of renaming such elements (with message suffix), or null if element can be refactored
     */
    public static String getSimpleRenameReason(AbstractModelElement element)
    {
        // A rename warning takes priority over the type-based reasons below.
        String elementRenameWarning = getElementRenameWarning(element);
        if (elementRenameWarning != null)
            return elementRenameWarning;
        // An exact class match is used, so subclasses of InitialStatePointer are not covered by
        // this rule.
        if (element.getClass().equals(InitialStatePointer.class))
            return element.getObjectTypeName() + " cannot be referenced" + simpleRenameSuffix; //$NON-NLS-1$
        if (element instanceof Transition && ((Transition)element).exitsFromBranch())
            return "Branch exit cannot be referenced" + simpleRenameSuffix; //$NON-NLS-1$
        if (element instanceof Connector)
            return element.getObjectTypeName() + " cannot be referenced" + simpleRenameSuffix; //$NON-NLS-1$
        if (element instanceof DimensionItem)
            return element.getObjectTypeName() + " refactor is not supported" + simpleRenameSuffix; //$NON-NLS-1$
        if (element instanceof Code || element instanceof AbstractLoop || element instanceof Decision
            || element instanceof Return)
            return element.getObjectTypeName() + " cannot be referenced" + simpleRenameSuffix; //$NON-NLS-1$
        return null;
    }

    /**
     * @param element the element to check whether it is usually renamed.
     * @return warning in case of complicated or unusual object rename.
     */
    public static String getElementRenameWarning(AbstractModelElement element)
    {
        // These two cases return null here so getSimpleRenameReason reports them with its own
        // specific message rather than the unresolved statechart one.
        if (element.getClass().equals(InitialStatePointer.class))
            return null;
        if (element instanceof Transition && ((Transition)element).exitsFromBranch())
            return null;
        // A statechart element with no statechart gets this warning, which also makes it a simple
        // rename.
        if (element instanceof AbstractStateChartElement
            && ((AbstractStateChartElement)element).getStatechart() == null)
            return "Statechart element is unresolved" + simpleRenameSuffix; //$NON-NLS-1$
        return null;
    }
}
