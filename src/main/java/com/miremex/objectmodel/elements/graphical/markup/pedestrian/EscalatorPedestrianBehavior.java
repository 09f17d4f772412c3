/*
 * Lists the pedestrian behaviors on an escalator, from ESCALATOR_STAY_ALL and ESCALATOR_WALK_ALL
 * to walking on the left or right side. Each constant carries an engine constant and a label from
 * TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EscalatorPedestrianBehavior implements EngineConstantProvider, IHumanReadable {

    /**
     * Each engine constant repeats its own constant's name as text.
     */
    ESCALATOR_STAY_ALL("ESCALATOR_STAY_ALL", TimeUnitLabels.ESCALATOR_STAY_ALL),
    ESCALATOR_WALK_ALL("ESCALATOR_WALK_ALL", TimeUnitLabels.ESCALATOR_WALK_ALL),
    ESCALATOR_WALK_ON_LEFT_SIDE("ESCALATOR_WALK_ON_LEFT_SIDE", TimeUnitLabels.ESCALATOR_WALK_ON_LEFT_SIDE),
    ESCALATOR_WALK_ON_RIGHT_SIDE("ESCALATOR_WALK_ON_RIGHT_SIDE", TimeUnitLabels.ESCALATOR_WALK_ON_RIGHT_SIDE);

    private final String text;
    private final String engineConstant;

    /**
     * Arguments come as engine constant first and text second, the reverse of the field order
     * above.
     */
    EscalatorPedestrianBehavior(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
}
