package com.example.liangmutian.mypicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the MyPicker library's date helper (com.example.liangmutian.mypicker.DateUtil).
 * Dates are written "yyyy-MM-dd".
 */
public class DateUtil {
    private static final Pattern DATE = Pattern.compile("(\\d+)-(\\d+)-(\\d+)");

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Year, month (from 1) and day of the date; a text with no date in it, such as an unset
     * birthday, gives today's.
     */
    public static List<Integer> getDateForString(String date) {
        Matcher m = DATE.matcher(date == null ? "" : date);
        if (!m.find()) {
            m = DATE.matcher(getToday());
            m.find();
        }
        return Arrays.asList(Integer.valueOf(m.group(1)), Integer.valueOf(m.group(2)),
                Integer.valueOf(m.group(3)));
    }
}
