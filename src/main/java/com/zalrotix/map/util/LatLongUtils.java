package com.zalrotix.map.util;

/**
 * Utility methods for latitude/longitude calculations.
 */
public class LatLongUtils {
	/**
	 * The accuracy of an integer latitude or longitude value.
	 */
	private static final double PRECISION_FACTOR = 1000000D;

	/**
	 * Returns degrees from microdegrees.
	 * 
	 * @param microdegrees
	 *            the microdegrees value.
	 * @return the degrees value.
	 */
	public static double microdegreesToDegrees(int microdegrees) {
		// Example: 12345678 microdegrees is 12.345678 degrees.
		return microdegrees / PRECISION_FACTOR;
	}

	/**
	 * Returns microdegrees from degrees (truncated towards zero).
	 * 
	 * @param degrees
	 *            the degrees value.
	 * @return the microdegrees value.
	 */
	public static int degreesToMicrodegrees(double degrees) {
		// The cast truncates toward zero, so -1.0000005 degrees becomes -1000000; values past int
		// range saturate.
		return (int) (degrees * PRECISION_FACTOR);
	}

}
