/*
 * Converts time-scale factors to labels such as "10" or "1/2" and back; main prints each preset
 * factor with its label and the factor read back from that label.
 */
package com.miremex.objectmodel.elements.util;

public class TimeScaleUtils {
	public static Double[] predef_scales = new Double[]{0.002, 0.004, 0.01, 0.02, 0.04, 0.1, 0.2, 0.5, 1.0, 2.0, 5.0, 10.0, 25.0, 50.0, 100.0, 250.0, 500.0};

	public static double getScale(String label){
		String[] numbers = label.split("/");
		Double left = Double.valueOf(numbers[0]);
		if (numbers.length == 2){
			Double right = Double.valueOf(numbers[1]);
			return left/right;
		}
		else
			return left;
	}

	/**
	 * Factors of at least 1 are rounded, smaller ones become "1/" with the reciprocal truncated,
	 * so 0.5 gives "1/2".
	 */
	public static String getLabel(double l){
		String result;
		if (l>=1){
			result = String.valueOf(Math.round(l));
		}
		else{
			String right = String.valueOf((long)(1.0/l));
			result = "1/" + right;
		}
		return result;
	}

	public static void main(String[] args) {
		for (double l : predef_scales){
			String label = getLabel(l);
			double s = getScale(label);
			System.out.println(String.format("scale: %f, label: %s, scale: %f", l,label,s));
		}
	}

}
