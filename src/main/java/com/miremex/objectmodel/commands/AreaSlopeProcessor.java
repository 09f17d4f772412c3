/*
 * Keeps an area's slope marker valid when the area changes. If the slope would fall outside the
 * area after the pending change, commands are added that move it to a default position and reset
 * its type to angle. The check runs for areas that are already sloped and for changes that switch
 * sloping on.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.miremex.objectmodel.elements.graphical.markup.Slope;
import com.miremex.objectmodel.elements.graphical.markup.SlopeTypeEnum;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;

import org.eclipse.draw2d.geometry.PrecisionPoint;

public class AreaSlopeProcessor extends TypedAdditionalCommand<AbstractAreaMarkup> {

	/**
	 * Names of area property changes that can affect whether the slope still fits inside the area.
	 */
	public static final String[] CHECK_RELATED_AREA_PROPERTIES = new String[] { "Sloped", "Width", "Height", "pointlist changed" };

	public AreaSlopeProcessor(String propertyName) {
		super(propertyName);
	}

	@Override
	public void process(AbstractAreaMarkup modelElement, Object newValue, Collection<ICommand> commandsToExecute) {
		// The second clause covers switching slope on: the area is not sloped yet, but the new
		// value makes it so, and its slope is checked against the area as it will be.
		if (modelElement.isSloped() || ("Sloped".equals(getPropertyName()) && Boolean.TRUE.equals(newValue))) {
			checkSlope(modelElement, getPropertyName(), newValue, commandsToExecute);
		}
	}

	/**
	 * @param area area, containing the slope model
	 * @param propertyName property name, related to change
	 * @param newValue new property value
	 * @param cmdCollection collection receiving the created commands
	 */
	public static void checkSlope(AbstractAreaMarkup area, String propertyName, Object newValue, Collection<ICommand> cmdCollection) {
		Slope slope = area.getSlope();
		// The property name and new value are passed so the fit test and the default position
		// reflect the area after the pending change; a null default point adds no commands.
		if (!ModelUtilities.isSlopeInsideArea(slope, propertyName, newValue, null, null)) {
			PrecisionPoint defaultPoint = ModelUtilities.getDefaultSlopePosition(area, propertyName, newValue);
			if (defaultPoint != null) {
				CommandUtils.createCommandWithCheck(cmdCollection, slope, "x", defaultPoint.preciseX());
				CommandUtils.createCommandWithCheck(cmdCollection, slope, "y", defaultPoint.preciseY());
				CommandUtils.createCommandWithCheck(cmdCollection, slope, "Slope Type", SlopeTypeEnum.angle);
			}
		}
	}
}
