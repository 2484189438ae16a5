/*
 * Date comparison helpers that shift a calendar by a field and amount and compare it with a fixed
 * date or the current time.
 */
package br.com.prinevex.bll.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static boolean staticTimeHasPassedCurrentTime(Date staticDate, int calendarField, int amount) {
		    Calendar staticCalendar = Calendar.getInstance();
		    staticCalendar.setTimeInMillis(staticDate.getTime());
	        Calendar currCal = Calendar.getInstance();
	    return staticTimeHasPassedComputedTime(staticCalendar, currCal,calendarField, amount);
	}
	
	public static boolean staticTimeHasPassedComputedTime(
			Calendar staticCalendar, Calendar calendar, int calendarField, int amount) {
		Calendar computedDate = calendar;
		// add changes the calendar passed in, so the caller's Calendar is moved by amount; the
		// result is true when staticCalendar is at or after the shifted time.
		computedDate.add(calendarField, amount);
		return staticCalendar.compareTo(computedDate) >= 0;
	}
	
	public static boolean currentDateHasPassedDate(Calendar calendar, int calendarField, int amount) {
	    // The argument calendar is shifted in place here as well.
	    calendar.add(calendarField, amount);
		return new Date().compareTo(calendar.getTime())  >= 0;
    }

	public static boolean currentDateHasPassedDate(Date date, int calendarField, int amount) {
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(date.getTime());
		return currentDateHasPassedDate(calendar,calendarField, amount);
    }
	
	public static long diffBetweenDateMillisInHours( long before, long after) {
		// Integer division truncates: a 5,400,000 ms difference gives 1 hour, and a negative
		// difference truncates toward zero.
		return (after-before)/3600000;
	}
	
	public static boolean verifyDiffBetweenDateMillis(Date before, Date after, int maxHoursOfDiff ) {
		return diffBetweenDateMillisInHours( before.getTime(), after.getTime()  ) > maxHoursOfDiff; 
	}

	
}
