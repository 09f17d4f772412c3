/*
 * Maps the three alignments to the names of engine constants, with each value returning its own
 * string from getEngineConstant.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;

public enum AlignmentEnum implements EngineConstantProvider
{
    /**
     * The enum has no shared implementation, so any value added later must override
     * getEngineConstant in its own body.
     */
    LEFT
            {
                @Override
                public String getEngineConstant()
                {
                    return "ALIGNMENT_LEFT";
                }
            },
    CENTER
            {
                @Override
                public String getEngineConstant()
                {
                    return "ALIGNMENT_CENTER";
                }
            },
    RIGHT
            {
                @Override
                public String getEngineConstant()
                {
                    return "ALIGNMENT_RIGHT";
                }
            }
}
