/*
 * Static helpers that turn a player's birth date, height and weight into display text; height and
 * weight give "Not Available" for zero.
 */
package uk.co.tallevel.common.view.club.players.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
	/**
	 * date is in epoch milliseconds. The result reads like "23 years old (20 Jun 2000)", with the
	 * month name taken from the default locale.
	 */
	public static String dobToAge(final long date) {

		final Date baseDate = new Date(date); // Event date

		final Date currentDate = new Date();  // Now

		final Calendar baseDateCal = Utils.getCalendar(baseDate);
		final Calendar currentDateCal = Utils.getCalendar(currentDate);

		// This is the whole-year difference, reduced by one if the birthday has not come yet this
		// year. For someone born 20 Jun 2000 and checked on 10 Mar 2024, it gives 24 and then 23.
		int diff = currentDateCal.get(Calendar.YEAR) - baseDateCal.get(Calendar.YEAR);

		if (baseDateCal.get(Calendar.MONTH) > currentDateCal.get(Calendar.MONTH) ||
				baseDateCal.get(Calendar.MONTH) == currentDateCal.get(Calendar.MONTH) && baseDateCal.get(Calendar.DATE) > currentDateCal.get(Calendar.DATE)) {
			diff--;
		}

		final SimpleDateFormat formater = new SimpleDateFormat("dd MMM yyyy");
		final String dateText = formater.format(baseDate);
		return diff + " years old (" + dateText + ")";
	}

	public static String metresToHeight(final double metres) {
		String out = "Not Available";
		if (metres != 0) {
			// 1.8 m is 70.87 inches, which is 5 feet with 10.87 inches left over. Both parts are
			// floored, giving "5' 10'' (1.8m)".
			final int feet = (int) Math.floor((metres * 100 / 2.54 / 12));
			out = feet + "' ";
			final double inches = metres * 100 / 2.54 - 12 * feet;
			out += (int) Math.floor(inches) + "'' ";
			out += "(" + metres + "m)";
		}
		return out;
	}

	public static String kgToWeight(final double kg) {
		String out = "Not Available";
		if (kg != 0) {
			// 6.35029 is kilograms per stone. For 80 kg: 12.598 stones gives 12st, and 0.598 * 14
			// gives 8lb, making "12st 8lb (80.0kg)".
			final double totalStones = kg / 6.35029;
			final Double stones = Math.floor(totalStones);
			Double pounds = (totalStones - Math.floor(stones)) * 14;
			out = stones.intValue() + "st ";
			out += pounds.intValue() + "lb ";

			out += "(" + kg + "kg)";
		}
		return out;

	}

	private static Calendar getCalendar(final Date date) {
		// Both dates pass through here, so they share the same default time zone when they are
		// compared.
		final Calendar cal = Calendar.getInstance(Locale.UK);
		cal.setTime(date);
		return cal;
	}
}
