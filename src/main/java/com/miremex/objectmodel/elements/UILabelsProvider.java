/*
 * Keeps two-way lookups between several UI enums and their display strings. Each enum gets a
 * forward map from constant to label and a reverse map from label to constant, filled in static
 * initializers from the TimeUnitLabels constants. Chart label positions have separate X and Y map
 * pairs, because DEFAULT and OPPOSITE carry axis-specific labels while NONE uses one shared label
 * on both axes. The FlowChartsUsage lookup is instead built from each constant's own getText.
 * Every lookup is a plain HashMap get, so an unmapped key or label yields null rather than an
 * error.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.experiment.paramvariation.RangeVariationParamTypeEnum;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.LabelsPositionEnum;
import com.miremex.objectmodel.elements.graphical.variables.AngleUnits;
import com.miremex.objectmodel.elements.graphical.variables.DelimeterType;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides UI labels for enums that should be shown in UI but not be used in
 * code.
 * 
 * Labels can be retrieved given the enum value or enum value given the label.
 * 
 */
public class UILabelsProvider {

    /**
     * Each forward map must stay the exact inverse of its reverse partner. Adding a constant to
     * one without the other makes a round trip from label back to constant return null.
     */
    private static HashMap<DelimeterType, String> delimeterTypeToLabel = new HashMap<DelimeterType, String>();
    private static HashMap<String, DelimeterType> labelToDelimeterType = new HashMap<String, DelimeterType>();
    
    private static HashMap<AngleUnits, String> angleUnitToLabel = new HashMap<AngleUnits, String>();
    private static HashMap<String, AngleUnits> labelToAngleUnit = new HashMap<String, AngleUnits>();
    
    private static HashMap<RangeVariationParamTypeEnum, String> rangeVariationTypeToLabel = new HashMap<RangeVariationParamTypeEnum, String>();
    private static HashMap<String, RangeVariationParamTypeEnum> labelToRangeVariationType = new HashMap<String, RangeVariationParamTypeEnum>();
    
    /**
     * The X and Y pairs are kept apart so that the same enum constant can resolve to a different
     * label per axis. A label is looked up only in the map for its own axis.
     */
    private static HashMap<LabelsPositionEnum, String> labelPositionTypeToLabelX = new HashMap<LabelsPositionEnum, String>();
    private static HashMap<String, LabelsPositionEnum> labelXToLabelPositionType = new HashMap<String, LabelsPositionEnum>();
    private static HashMap<LabelsPositionEnum, String> labelPositionTypeToLabelY = new HashMap<LabelsPositionEnum, String>();
    private static HashMap<String, LabelsPositionEnum> labelYToLabelPositionType = new HashMap<String, LabelsPositionEnum>();
    
	static {
 	// ############## DelimeterTypes ###############
		delimeterTypeToLabel.put(DelimeterType.NO_DELIMETER, TimeUnitLabels.noDelimeter);
		delimeterTypeToLabel.put(DelimeterType.SEPARATOR, TimeUnitLabels.separator);
		delimeterTypeToLabel.put(DelimeterType.SEPARATE_SECTION, TimeUnitLabels.separateSection);
		
		// Reverse entries are keyed by the label strings, so two constants given equal labels
		// would collapse into one entry holding whichever was put last.
		labelToDelimeterType.put(TimeUnitLabels.noDelimeter, DelimeterType.NO_DELIMETER);
		labelToDelimeterType.put(TimeUnitLabels.separator, DelimeterType.SEPARATOR);
		labelToDelimeterType.put(TimeUnitLabels.separateSection, DelimeterType.SEPARATE_SECTION);
	}
	
	static {
	 // ############## AngleUnits ###############
		
		angleUnitToLabel.put(AngleUnits.degrees, TimeUnitLabels.degrees);
		angleUnitToLabel.put(AngleUnits.radians, TimeUnitLabels.radians);
		
		labelToAngleUnit.put(TimeUnitLabels.degrees, AngleUnits.degrees);
		labelToAngleUnit.put(TimeUnitLabels.radians, AngleUnits.radians);
	}

	static {
		 // ############## RangeVariationParamTypeEnum ###############
			
			rangeVariationTypeToLabel.put(RangeVariationParamTypeEnum.FIXED, TimeUnitLabels.fixed);
			rangeVariationTypeToLabel.put(RangeVariationParamTypeEnum.RANGE, TimeUnitLabels.range);
			
			labelToRangeVariationType.put(TimeUnitLabels.fixed, RangeVariationParamTypeEnum.FIXED);
			labelToRangeVariationType.put(TimeUnitLabels.range, RangeVariationParamTypeEnum.RANGE);
		}
	
	static {
	 // ############## LabelsPositionEnum ###############

		labelPositionTypeToLabelX.put(LabelsPositionEnum.NONE, TimeUnitLabels.positionNone);
		labelPositionTypeToLabelX.put(LabelsPositionEnum.DEFAULT, TimeUnitLabels.positionDefaultX);
		labelPositionTypeToLabelX.put(LabelsPositionEnum.OPPOSITE, TimeUnitLabels.positionOppositeX);

		labelPositionTypeToLabelY.put(LabelsPositionEnum.NONE, TimeUnitLabels.positionNone);
		labelPositionTypeToLabelY.put(LabelsPositionEnum.DEFAULT, TimeUnitLabels.positionDefaultY);
		labelPositionTypeToLabelY.put(LabelsPositionEnum.OPPOSITE, TimeUnitLabels.positionOppositeY);
		
		labelXToLabelPositionType.put(TimeUnitLabels.positionNone, LabelsPositionEnum.NONE);
		labelXToLabelPositionType.put(TimeUnitLabels.positionDefaultX, LabelsPositionEnum.DEFAULT);
		labelXToLabelPositionType.put(TimeUnitLabels.positionOppositeX, LabelsPositionEnum.OPPOSITE);

		labelYToLabelPositionType.put(TimeUnitLabels.positionNone, LabelsPositionEnum.NONE);
		labelYToLabelPositionType.put(TimeUnitLabels.positionDefaultY, LabelsPositionEnum.DEFAULT);
		labelYToLabelPositionType.put(TimeUnitLabels.positionOppositeY, LabelsPositionEnum.OPPOSITE);
	}
	/**
	 * Static fields and initializer blocks run in textual order, so this map is built once, after
	 * the blocks above, when the class is first initialized.
	 */
	private static Map<String, FlowChartsUsage> labelToFlowChartsUsage = createLabelToEnumMap(FlowChartsUsage.class);

    
    public static String getLabelByDelimeterType(DelimeterType key) {
        // Returns null when the key is null or is not one of the mapped constants.
        return delimeterTypeToLabel.get(key);
    }
    
    public static DelimeterType getDelimeterTypeByLabel(String label) {
        return labelToDelimeterType.get(label);
    }
    
    public static String getLabelByAngleUnit(AngleUnits key) {
    	return angleUnitToLabel.get(key);
    }
    
    public static AngleUnits getAngleUnitByLabel(String label) {
    	return labelToAngleUnit.get(label);
    }
    
    public static String getLabelByRangeVariationType(RangeVariationParamTypeEnum key) {
    	return rangeVariationTypeToLabel.get(key);
    }
    
    public static RangeVariationParamTypeEnum getRangeVariationTypeByLabel(String label) {
    	return labelToRangeVariationType.get(label);
    }
    
    public static String getXLabelByLabelPositionType(LabelsPositionEnum labelEnum) {
    	return labelPositionTypeToLabelX.get(labelEnum);
    }
    
    public static String getYLabelByLabelPositionType(LabelsPositionEnum labelEnum) {
    	return labelPositionTypeToLabelY.get(labelEnum);
    }
    
    public static LabelsPositionEnum getLabelPositionTypeByXLabel(String label) {
    	return labelXToLabelPositionType.get(label);
    }
    
    public static LabelsPositionEnum getLabelPositionTypeByYLabel(String label) {
    	return labelYToLabelPositionType.get(label);
    }
    
    public static String getLabelByConstant(IHumanReadable key) {
        // Unlike the map-backed lookups, this reads the label directly from the constant. It
        // therefore works for any IHumanReadable, but throws NullPointerException on a null key.
        return key.getText();
    }


	public static FlowChartsUsage getFlowChartsUsageByLabel(String label) {
		// Matches the label exactly against each constant's getText; a label produced by no
		// constant, or null, returns null.
		return labelToFlowChartsUsage.get(label);
	}

    private static  <T extends Enum<T> & IHumanReadable> Map<String, T> createLabelToEnumMap(Class<T> c) {
        Map<String, T> result = new HashMap<String, T>();
        // getEnumConstants lists constants in declaration order, so if two constants share the
        // same text, the later-declared one replaces the earlier in the result.
        for (T item: c.getEnumConstants()) result.put(item.getText(), item);
        return result;
    }
}
