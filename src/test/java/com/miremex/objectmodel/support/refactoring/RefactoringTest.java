/*
 * Checks what RenameAbility allows for different elements and how ExpressionsRefactorer rewrites a
 * name inside expression text. A rename can be disabled, simple, or a refactoring that also
 * rewrites references. The refactorer replaces a local variable or a dimension only where it
 * stands as that name.
 */
package com.miremex.objectmodel.support.refactoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.ui.ModelFactory;

import org.junit.jupiter.api.Test;

/**
 * What a rename may do to an element, and how names are rewritten inside expressions.
 */
class RefactoringTest {

    @Test
    void renameAbilityDependsOnTheKindOfElement() {
        Model model = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute);
        // The model can't be renamed at all, an initial state pointer is renamed without touching
        // references, and a parameter gets the full refactoring.
        assertEquals(RenameAbility.DISABLED, RenameAbility.get(model));
        assertEquals(RenameAbility.SIMPLE_RENAME, RenameAbility.get(new InitialStatePointer()));
        assertEquals(RenameAbility.REFACTORING, RenameAbility.get(new Parameter("rate", "double")));
        // a state outside any statechart can't be resolved, so its references are not rewritten
        assertEquals(RenameAbility.SIMPLE_RENAME, RenameAbility.get(new State("idle")));
    }

    @Test
    void localVariableIsRenamedOutsideCommentsMembersAndCalls() {
        // Only standalone uses change; n inside a block or line comment, after a dot as a member,
        // or followed by brackets as a call is left as it is.
        assertEquals("count + 1 /* n */ + obj.n + n() + count",
                ExpressionsRefactorer.refactorLocalVariable("n + 1 /* n */ + obj.n + n() + n", "n", "count"));
        assertEquals("size // n\n + size",
                ExpressionsRefactorer.refactorLocalVariable("n // n\n + n", "n", "size"));
    }

    @Test
    void dimensionIsRenamedOnlyInsideSubscripts() {
        // Inside square brackets Area becomes Region, while Regions outside brackets is untouched;
        // a replacement longer than the old name leaves the neighbouring entries intact.
        assertEquals("stock[Region, Age] + Regions + flow[Region]",
                ExpressionsRefactorer.renameDimension("stock[Area, Age] + Regions + flow[Area]", "Area", "Region"));
        assertEquals("x[A, Longer, B]", ExpressionsRefactorer.renameDimension("x[A, D, B]", "D", "Longer"));
    }
}
