/*
 * Converts between model lengths and drawing units using the Scale of the agent type that contains
 * an element. A scale either gives its ratio directly or derives it from a drawn length and the
 * model length it stands for, and a scale flagged as inherited defers to the scales found through
 * ObjModelUtils.getParentAgentType until one is not inherited. toPixels multiplies a value by that
 * ratio and by the ratio of unit sizes in meters, toUnits divides by the size of one unit, and the
 * embedded presentation and 3D object helpers apply the same ratios between two scales.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.EoPresentationScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.RulerScaleTypeEnum;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.units.LengthUnits;

import java.util.Objects;

public class ScaleUtilities {

	/**
	 * The reference ratio for 3D objects: a ruler scale of 10 leaves an auto-scaled object's own
	 * scale unchanged in that factor.
	 */
	public static final double DEFAULT_SCALE = 10d;

	public static double getRulerUnitLength(Scale scale) {
		return ScaleUtilities.getRulerUnitLength(scale, scale);
	}

	public static double getRulerScale(Scale scale) {
		return ScaleUtilities.getRulerScale(scale, scale);
	}

	public static String getUnitsName(Scale scale) {
		return scale.getLengthUnits().getText();
	}

	public static double getMetricCoef(Scale scale) {
		return scale.getLengthUnits().getLengthInMeters();
	}

	/**
	 * Returns null when the scale is not inherited. Otherwise it keeps moving to the next parent
	 * agent type's scale while each scale it finds is itself inherited, stopping at the first one
	 * that is not, or at an agent type with no scale or no parent, in which case the last scale
	 * reached is returned, or null when the first parent has none.
	 */
	public static Scale getParentRuler(Scale ownScale) {
		boolean parentRulerFlag = ownScale.isInheritedFromParentAgentType();
		if (!parentRulerFlag)
			return null;

		AbstractContainerElement parent = ObjModelUtils.getParentContainer(ownScale);
		ActiveObjectClass r = ObjModelUtils.getParentAgentType(parent);
		Scale s = null;

		// walk up the parent agent types while their scales are inherited too
		while (parentRulerFlag && r != null && r.getScale() != null) {
			s = r.getScale();
			parentRulerFlag = s.isInheritedFromParentAgentType();
			r = ObjModelUtils.getParentAgentType((AbstractContainerElement) r);
		}

		return s;
	}

	/**
	 * Null when the containing element is not an ActiveObjectClass or has no scale; an inherited
	 * scale is replaced by the one getParentRuler finds.
	 */
	public static Scale getScale(AbstractModelElement context) {
		Scale scale = null;
		AbstractContainerElement owner = ObjModelUtils.getParentContainer(context);
		if (owner instanceof ActiveObjectClass) {
			ActiveObjectClass ownerClass = (ActiveObjectClass) owner;
			scale = ownerClass.getScale();
			Scale parentScale = scale != null ? getParentRuler(scale) : null;
			if (parentScale != null) {
				scale = parentScale;
			}
		}

		return scale;
	}

	/**
	 * scale is used only when ownScale does not resolve to a parent ruler. For a length-based
	 * scale the ratio is drawn length over model length, so length 100 for model length 10 gives
	 * 10, and a zero model length gives 0 instead of dividing by zero.
	 */
	public static double getRulerScale(Scale scale, Scale ownScale) {
		Scale s = getParentRuler(ownScale);
		if (s == null)
			s = scale;
		if (s.getScaleType() == RulerScaleTypeEnum.BASED_ON_LENGTH) {
			// pixel to meters
			double modelLength = s.getModelLength();
			double res = modelLength != 0 ? s.getLength() / modelLength : 0d;
			return res;
		} else {
			return s.getScale();
		}
	}

	/**
	 * With a parent ruler, the result is this scale's length divided by the parent's ratio, so
	 * length 100 against a parent ratio of 10 gives 10. Otherwise a length-based scale returns its
	 * model length, and a direct scale returns length over its scale, with 0 when that scale is 0.
	 */
	public static double getRulerUnitLength(Scale scale, Scale ownScale) {
		Scale s = getParentRuler(ownScale);
		if (s != null) {
			double rulerScale = getRulerScale(s);
			double res = rulerScale != 0d ? scale.getLength() / rulerScale : 0d;
			return res;
		}

		if (scale.getScaleType() == RulerScaleTypeEnum.BASED_ON_LENGTH) {
			return scale.getModelLength();
		} else {
			double scale2 = scale.getScale();
			return scale2 != 0 ? scale.getLength() / scale2 : 0d;
		}
	}

	/**
	 * Returns 1 unless the presentation is set to automatic, the class reference resolves, and
	 * both the referenced class and the containing class have scales. Then the result is (child
	 * unit in meters / parent unit in meters) * (parent ratio / child ratio); with both in the
	 * same unit, a child ratio of 10 and a parent ratio of 20 give 1 * 2 = 2, and a child ratio of
	 * 0 gives 0.
	 */
	public static double getEOPScale(EmbeddedObjectPresentation eop) {
		ClassReference ref = eop.getOwner().getAocReference();
		double res = 1d;
		if (eop.getScaleType() == EoPresentationScaleTypeEnum.AUTOMATICALLY_CALCULATED && ref != null && ref.isResolved()) {

			ActiveObjectClass aoc = (ActiveObjectClass) ref.getElement();
			AbstractContainerElement p = ObjModelUtils.getParentContainer(eop);

			if (p instanceof ActiveObjectClass) {
				ActiveObjectClass parentAoc = (ActiveObjectClass) p;
				if (aoc.getScale() != null && parentAoc.getScale() != null) {
					Scale rs = aoc.getScale();
					Scale parentRs = parentAoc.getScale();
					double prevMetScale = getMetricCoef(rs);
					double parentMetScale = getMetricCoef(parentRs);
					double metScale = prevMetScale / parentMetScale;
					double rulerScale = getRulerScale(rs);
					double parentRulerScale = getRulerScale(parentRs);
					double sc = rulerScale != 0d ? parentRulerScale / rulerScale : 0d;
					res = metScale * sc;
				}
			}
		}
		return res;
	}

	/**
	 * Auto scale multiplies the object's own scale by the ruler ratio over DEFAULT_SCALE and
	 * divides by the ruler unit's length in meters; with a ruler ratio of 20 and a unit of length
	 * 1 in meters, the scale doubles. No ruler leaves the object's scale as it is.
	 */
	public static double getObject3DSclae(Object3D object3D) {
		double res = object3D.getScale();
		if (object3D.isAutoScale()) {
			Scale ruler = getScale(object3D);
			if (ruler != null) {
				double md = 1 / getMetricCoef(ruler);
				res = res * (getRulerScale(ruler) / ScaleUtilities.DEFAULT_SCALE) * md;
			}
		}
		return res;
	}

	/**
	 * Fails with a NullPointerException when the element has no scale. Example: 2 units each 1
	 * meter long, ruler units also 1 meter, ruler ratio 10, gives 2 * 10 * 1 = 20.
	 */
	public static double toPixels(AbstractModelElement context, double value, LengthUnits u) {
		Scale scale = Objects.requireNonNull(getScale(context), "Internal error: Scale not found");
		double metricCoef = scale.getLengthUnits().getLengthInMeters();
		double r = value;
		double mc = u.getLengthInMeters() / metricCoef;
		r = r * getRulerScale(scale) * mc;
		return r;
	}

	public static double toPixels(AbstractModelElement context, IUnitValue<Double, LengthUnits> value) {
		return toPixels(context, value.getValue(), value.getUnit());
	}

	/**
	 * Divides by the drawn size of one oldValue unit and keeps that unit, so 20 with one unit
	 * drawn as 10 gives 2 in oldValue's unit.
	 */
	public static UnitValue<Double, LengthUnits> toUnits(double valInPixels, AbstractModelElement context,
			IUnitValue<Double, LengthUnits> oldValue) {
		double r = valInPixels;
		r /= toPixels(context, 1d, oldValue.getUnit());
		return new UnitValue<>(r, oldValue.getUnit());
	}
}
