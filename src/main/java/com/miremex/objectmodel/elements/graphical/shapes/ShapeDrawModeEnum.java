/*
 * Lists the views a shape is drawn in. Each constant pairs a 2D flag and a 3D flag with an engine
 * constant equal to its own name and a display text from TimeUnitLabels. Only SHAPE_DRAW_2D3D has
 * both flags true.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ShapeDrawModeEnum implements EngineConstantProvider, IHumanReadable {
	SHAPE_DRAW_2D3D(true, true, "SHAPE_DRAW_2D3D", TimeUnitLabels.SHAPE_DRAW_2D3D),
	SHAPE_DRAW_2D(true, false, "SHAPE_DRAW_2D", TimeUnitLabels.SHAPE_DRAW_2D),
	SHAPE_DRAW_3D(false, true, "SHAPE_DRAW_3D", TimeUnitLabels.SHAPE_DRAW_3D);


    private final String engineConstant;
    private final String text;
    private final boolean isShowIn3D;
    private final boolean isShowIn2D;

	/**
	 * The 2D flag comes first even though the fields are declared 3D first; SHAPE_DRAW_3D(false,
	 * true, ...) gives isShowIn2D false and isShowIn3D true.
	 */
	ShapeDrawModeEnum(boolean isShowIn2D, boolean isShowIn3D, String engineConstant, String text) {
        this.isShowIn2D = isShowIn2D;
        this.isShowIn3D = isShowIn3D;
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

	public boolean isShowIn2D() {
		return isShowIn2D;
	}

	public boolean isShowIn3D() {
		return isShowIn3D;
	}
}
