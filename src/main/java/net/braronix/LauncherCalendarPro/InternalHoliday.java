package net.braronix.LauncherCalendarPro;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Japanese national holidays under the Act on National Holidays, for the years from 2000 on. The
 * holidays of the whole year are worked out first, since a substitute or citizens' holiday depends
 * on the days around it.
 */
public class InternalHoliday {

	/**
	 * Lists the days of one month that are holidays; month is 0-based, as in Calendar.MONTH.
	 */
	public static int[] listHoliDays(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, Calendar.JANUARY, 1);
		int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int daysOfYear = cal.getActualMaximum(Calendar.DAY_OF_YEAR);

		// Indexed by day of the year; one spare day at the end for a substitute of Dec 31.
		boolean[] national = new boolean[daysOfYear + 2];
		for (int[] md : listNationalHolidays(year)) {
			cal.set(year, md[0], md[1]);
			national[cal.get(Calendar.DAY_OF_YEAR)] = true;
		}
		boolean[] holiday = national.clone();
		for (int d = 1; d <= daysOfYear; d++) {
			// A holiday on a Sunday moves to the next day that is not a holiday.
			if (national[d] && (firstDayOfWeek + d - 2) % 7 == 0) {
				int s = d + 1;
				while (national[s]) {
					s++;
				}
				holiday[s] = true;
			}
			// A day between two holidays is a citizens' holiday.
			if (!national[d] && national[d - 1] && national[d + 1]) {
				holiday[d] = true;
			}
		}

		cal.set(year, month, 1);
		int first = cal.get(Calendar.DAY_OF_YEAR);
		List<Integer> days = new ArrayList<Integer>();
		for (int day = 1; day <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			if (holiday[first + day - 1]) {
				days.add(day);
			}
		}
		int[] ret = new int[days.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = days.get(i);
		}
		return ret;
	}

	/**
	 * The holidays the Act names for the year, as {month (0-based), day}.
	 */
	private static List<int[]> listNationalHolidays(int year) {
		List<int[]> list = new ArrayList<int[]>();
		list.add(new int[] { Calendar.JANUARY, 1 });
		list.add(new int[] { Calendar.JANUARY, nthMonday(year, Calendar.JANUARY, 2) });
		list.add(new int[] { Calendar.FEBRUARY, 11 });
		if (year >= 2020) {
			list.add(new int[] { Calendar.FEBRUARY, 23 });
		}
		list.add(new int[] { Calendar.MARCH, (int) Math.floor(20.8431 + 0.242194 * (year - 1980)) - (year - 1980) / 4 });
		list.add(new int[] { Calendar.APRIL, 29 });
		list.add(new int[] { Calendar.MAY, 3 });
		// Until 2006, May 4 was only a citizens' holiday, which does not move when it is a Sunday.
		if (year >= 2007) {
			list.add(new int[] { Calendar.MAY, 4 });
		}
		list.add(new int[] { Calendar.MAY, 5 });
		if (year == 2020) {
			list.add(new int[] { Calendar.JULY, 23 });
			list.add(new int[] { Calendar.JULY, 24 });
			list.add(new int[] { Calendar.AUGUST, 10 });
		} else if (year == 2021) {
			list.add(new int[] { Calendar.JULY, 22 });
			list.add(new int[] { Calendar.JULY, 23 });
			list.add(new int[] { Calendar.AUGUST, 8 });
		} else {
			list.add(new int[] { Calendar.JULY, year <= 2002 ? 20 : nthMonday(year, Calendar.JULY, 3) });
			list.add(new int[] { Calendar.OCTOBER, nthMonday(year, Calendar.OCTOBER, 2) });
			if (year >= 2016) {
				list.add(new int[] { Calendar.AUGUST, 11 });
			}
		}
		list.add(new int[] { Calendar.SEPTEMBER, year <= 2002 ? 15 : nthMonday(year, Calendar.SEPTEMBER, 3) });
		list.add(new int[] { Calendar.SEPTEMBER, (int) Math.floor(23.2488 + 0.242194 * (year - 1980)) - (year - 1980) / 4 });
		list.add(new int[] { Calendar.NOVEMBER, 3 });
		list.add(new int[] { Calendar.NOVEMBER, 23 });
		if (year <= 2018) {
			list.add(new int[] { Calendar.DECEMBER, 23 });
		}
		// Apr 30 and May 2 of 2019 follow as citizens' holidays.
		if (year == 2019) {
			list.add(new int[] { Calendar.MAY, 1 });
			list.add(new int[] { Calendar.OCTOBER, 22 });
		}
		return list;
	}

	private static int nthMonday(int year, int month, int n) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, 1);
		int firstMonday = 1 + (Calendar.MONDAY - cal.get(Calendar.DAY_OF_WEEK) + 7) % 7;
		return firstMonday + 7 * (n - 1);
	}
}
