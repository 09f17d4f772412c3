package com.miremex.util;

public class MathTools {

    /**
     * Normalizes any input angle value to interval [0;360)
     * @param a angle
     * @return normalized angle
     */
    static public final float normalizeAngle(final float a){
        // For a >= 360 the float remainder gives, for example, 725 -> 5.
        if (a >= 360.0f){
            return a % 360.0f;
        }else if (a < 0){
            float a1 = a;
            // Negative input is raised by whole turns, for example -30 -> 330; a very large
            // negative value takes many iterations.
            while (a1 < 0){
                a1+=360.0f;
            }
            return a1;
        }
        return a;
    }

    /**
     * Finds minimal element of array
     * @param arr array of at least two elements
     * @return minimal element
     */
    public static double min(double[] arr){
        int len = arr.length;
        // Arrays of length 0 or 1 are rejected, although one element would have a defined minimum.
        if (len < 2){
            throw new IllegalArgumentException("array length must be > 1");
        }else{
            double m = (double)arr[0];
            for (int i = 1; i < len; i++) {
                if (m > (double)arr[i]){
                    m = arr[i];
                }
            }
            return m;
        }
    }


    /**
     * Finds maximal element of array
     * @param arr array of at least two elements
     * @return maximal element
     */
    public static double max(double[] arr){
        int len = arr.length;
        if (len < 2){
            throw new IllegalArgumentException("array length must be > 1");
        }else{
            double m = (double)arr[0];
            for (int i = 1; i < len; i++) {
                if (m < (double)arr[i]){
                    m = arr[i];
                }
            }
            return m;
        }
    }

	public static int max(int[] arr){
		// Unlike the double versions, this throws ArrayIndexOutOfBoundsException on an empty array
		// and accepts a single element.
		int m = arr[0];
		for (int i = 1; i < arr.length; i++) {
			if (arr[i]>m){
				m = arr[i];
			}
		}
		return m;

    }

    /**
     * Calculates least common multiple for two integers
     */
    public static int lcm(int a, int b){
        // a * b is computed before dividing and can overflow int; for example lcm(4, 6) = 24 / 2 =
        // 12.
        return a * b / gcd(a, b);
    }

    /**
     * Calculates greatest common divisor for two integers
     */
    public static int gcd(int a, int b){
        // Euclid's algorithm, keeping a as the larger value; gcd(12, 18) swaps to 18 and 12, then
        // 6, then 12 and 6, then 0, returning 6. A zero b gives division by zero.
        a = Math.abs(a);
        b = Math.abs(b);
        while (true){
            if (a < b){
                int tmp = a;
                a = b;
                b = tmp;
            }
            a %= b;
            if (a > 0){
                continue;
            }
            return b;
        }
    }

}
