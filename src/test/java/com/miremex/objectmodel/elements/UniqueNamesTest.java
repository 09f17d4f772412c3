/*
 * Checks free-name generation on a new model. Its Main level holds a point node named dock07 and
 * the model holds an options list named dock08, so names are taken both inside nested containers
 * and at model level.
 */
package com.miremex.objectmodel.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

class UniqueNamesTest {

    /** Names nested in markup containers and the model's option lists are taken; digits keep their width. */
    @Test
    void freeNamesSkipNestedNamesAndOptionListsAndKeepPadding() {
        Model model = ModelFactory.createModel("Port", "port", ModelTimeUnitEnum.Second);
        ActiveObjectClass main = model.findActiveObject("Main");
        PointNode node = new PointNode("dock07");
        main.getCurrentLevel().addModelElement(node);
        OptionsList list = ModelElementFactory.createModelElement(OptionsList.class);
        list.setName("dock08");
        model.addModelElement(list);

        // Counting up from dock07 must skip dock07 and dock08, giving dock09 and dock10. Plain
        // "dock" is unused, so it comes back unchanged.
        assertEquals(List.of("dock09", "dock10"), main.getFreeElementNames("dock07", 2));
        assertEquals("dock", main.getFreeElementName("dock"));
        // a node inside the level is named free within its agent type
        assertEquals("dock09", ModelElementFactory.getFreeNameOf(node));
    }
}
