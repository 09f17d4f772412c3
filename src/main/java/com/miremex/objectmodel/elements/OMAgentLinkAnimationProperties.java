/*
 * Bundles the settings for drawing a link line: whether to draw it, arrow kind and position,
 * colour, style, width and z-order. Each property is a getter–setter pair, and fillFrom takes
 * values from another instance in one call.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.graphical.LineArrowEnum;
import com.miremex.objectmodel.elements.graphical.LineArrowPositionEnum;
import com.miremex.objectmodel.elements.graphical.LineZOrderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;

/**
 * Drawing settings for agent links, returned by OMAgentLink.getAnimationProperties and
 * ActiveObjectClass.getAgentLinkAnimationProperties.
 */
public interface OMAgentLinkAnimationProperties extends OMDataObject {
	boolean isDrawLine();
	void setDrawLine(boolean drawLine);

	LineArrowEnum getLineArrow();
	void setLineArrow(LineArrowEnum arrow);

	LineArrowPositionEnum getLineArrowPosition();
	void setLineArrowPosition(LineArrowPositionEnum lineArrowPosition);

	/**
	 * Uses a boxed Integer, so null is a valid state distinct from any colour value.
	 */
	Integer getLineColor(); // null - use default color
	void setLineColor(Integer lineColor);

	EnumLineStyle getLineStyle();
	void setLineStyle(EnumLineStyle lineStyle);

	double getLineWidth();
	void setLineWidth(double lineWidth);

	LineZOrderEnum getLineZOrder();
	void setLineZOrder(LineZOrderEnum lineZOrder);

	/**
	 * Bulk counterpart to the setters above. The contract does not state which fields are taken or
	 * how a null argument is treated.
	 */
	void fillFrom(OMAgentLinkAnimationProperties data);
}
