/*
 * Exposes a model's segments as a list of ShapePathBuilder objects.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.ShapePathBuilder;

import java.util.List;

public interface ISegmentModel
{
	public List<ShapePathBuilder> getSegments();
}
