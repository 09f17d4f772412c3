/*
 * Lists the four lane line styles. Each pairs a display label with the name of the matching engine
 * RoadLineStyle constant. Two shared sets group the styles by trait, double or dashed, so callers
 * can test a style by set membership instead of listing constants.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.RoadLineStyle;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

import java.util.EnumSet;

public enum RoadLineStyleEnum implements EngineConstantProvider, IHumanReadable {
    SINGLE(TimeUnitLabels.ROAD_LINE_SINGLE, RoadLineStyle.ROAD_LINE_SINGLE),
    SINGLE_DASHED(TimeUnitLabels.ROAD_LINE_SINGLE_DASHED, RoadLineStyle.ROAD_LINE_SINGLE_DASHED),
    DOUBLE(TimeUnitLabels.ROAD_LINE_DOUBLE, RoadLineStyle.ROAD_LINE_DOUBLE),
    DOUBLE_DASHED(TimeUnitLabels.ROAD_LINE_DOUBLE_DASHED, RoadLineStyle.ROAD_LINE_DOUBLE_DASHED);

    /**
     * DOUBLE_DASHED is in both sets, so a style can be double and dashed at once. SINGLE is in
     * neither set.
     */
    public static final EnumSet<RoadLineStyleEnum> DOUBLE_STYLES = EnumSet.of(DOUBLE, DOUBLE_DASHED);
    public static final EnumSet<RoadLineStyleEnum> DASHED_STYLES = EnumSet.of(SINGLE_DASHED, DOUBLE_DASHED);

    private final String text;
    private final String engineConstant;
    
    private RoadLineStyleEnum(String text, RoadLineStyle style) {
        this.text = text;
        // Like the driving direction enum, it keeps the engine constant's name() as the string
        // sent to the engine.
        this.engineConstant = style.name();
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
