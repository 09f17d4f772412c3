package com.miremex.cloud.util;

import java.math.BigDecimal;

/**
 * Stand-in for the cloud service API's StringUtils (not in this tree): the text form of numbers
 * sent to the service.
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * Plain decimal text with no exponent and no trailing zeros, e.g. 0.25, 1000000, 3;
	 * NaN and infinities as Double.toString gives them.
	 */
	public static String toString(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		if (value == 0) {
			return "0";
		}
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}
