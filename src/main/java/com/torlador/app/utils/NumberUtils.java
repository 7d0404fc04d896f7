/*
 * Parses floats leniently and formats them to fixed decimals, always rounding toward negative
 * infinity and always without grouping separators.
 */
package com.torlador.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils
{
    public static float getFloat(String str)
	{
		// Unparsable or null input returns 0 after the stack trace is printed.
		float score = 0;
		try
		{
			score = Float.parseFloat(str);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return score;
	}

    /*
	 * 将float保留一位小数
	 */

    public static String formatKeepOneNumber(float number)
	{
		DecimalFormat formater = new DecimalFormat();
		formater.setMaximumFractionDigits(1);
		formater.setMinimumFractionDigits(1);
		formater.setGroupingSize(0);
		// FLOOR rounds toward negative infinity: -1.25 gives "-1.3" and 1.29 gives "1.2".
		formater.setRoundingMode(RoundingMode.FLOOR);
		// The float's shortest decimal (4.7, not 4.699999…) is truncated, so 4.7 gives "4.7".
		return formater.format(new BigDecimal(Float.toString(number)));
	}

	public static String formatKeepTwoNumber(float number)
	{
		DecimalFormat formater = new DecimalFormat();
		formater.setMaximumFractionDigits(2);
		// There is no minimum digit count: 2.5 gives "2.5" and 3.456 gives "3.45".
		formater.setGroupingSize(0);
		formater.setRoundingMode(RoundingMode.FLOOR);
		return formater.format(number);
	}
}
