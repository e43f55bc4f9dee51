/*
 * Turns a CalendarDay into a digits-only string by removing the "CalendarDay{" and "}" wrapper and
 * every hyphen from its toString; null gives an empty string.
 */
package com.zenlelia.worldbuddy.view.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class CalenderDateUtils {
  public static String dateToString(CalendarDay date) {
    String dateString = "";
    if (date != null) {
      dateString =
          date.toString().replace("CalendarDay{", "").replace("}", "").replaceAll("-", "");
    }
    return dateString;
  }
}
