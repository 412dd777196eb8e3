/*
 * Fills two caller-supplied maps with holidays for one country, read from a bundled raw JSON
 * resource. Each key is a yyyymmdd Integer and each value is a title. Entries of type "H" go into
 * the first map and every other type into the second, the split CalendarPagerAdapter uses for grid
 * marks versus named days. Parse errors are printed and swallowed, so the maps may end up partly
 * filled.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.JsonReader;

import com.dlto.atom.launcher.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;

public class HolidayLoader {
    /**
     * Country codes match the cases in loadHolidays; HOLIDAY_NONE, or any code without a case,
     * loads nothing.
     */
    public static final int HOLIDAY_NONE = 0;
    public static final int HOLIDAY_SOUTH_KOREA = 1;
    public static final int HOLIDAY_JAPAN = 2;
    public static final int HOLIDAY_CHINA = 3;
    public static final int HOLIDAY_USA = 4;
    
    public static void loadHolidays(Context context, final int country, HashMap holidays, HashMap holidayNames) {
        int resId = 0;
        switch (country) {
        case HOLIDAY_SOUTH_KOREA:
            resId = R.raw.south_korea;
            break;
        case HOLIDAY_JAPAN:
            resId = R.raw.japanese;
            break;
        case HOLIDAY_CHINA:
            resId = R.raw.china;
            break;
        case HOLIDAY_USA:
            resId = R.raw.usa;
            break;
        default:
            resId = 0;
        }
        // Unknown countries return before any resource is opened, leaving both maps unchanged.
        if (resId == 0) {
            return;
        }
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            parseHolidays(is, holidays, holidayNames);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Expects a top-level object whose "meta" value is skipped and whose "objects" array holds
     * entries with type, start_date, end_date and title; fields it does not know are skipped.
     */
    private static void parseHolidays(InputStream in, HashMap holidays, HashMap holidayNames) {
        String name = null;
        JsonReader reader = null;
        try {
            Calendar c = Calendar.getInstance();
            reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (name.equals("meta")) {
                    reader.skipValue();
                } else if (name.equals("objects")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        int startDate = 0;
                        int endDate = 0;
                        String title = null;
                        String type = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            if (name.equals("type")) {
                                type = reader.nextString();
                            } else if (name.equals("start_date")) {
                                startDate = reader.nextInt();
                            } else if (name.equals("end_date")) {
                                endDate = reader.nextInt();
                            } else if (name.equals("title")) {
                                title = reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        String start = String.valueOf(startDate);
                        String end = String.valueOf(endDate);
                        // Dates must be eight digits once printed, so a missing date, which stays
                        // 0, or a malformed one drops the whole entry.
                        if (type != null && start.length() == 8 && end.length() == 8) {
                            int y = Integer.valueOf(start.substring(0, 4));
                            int m = Integer.valueOf(start.substring(4, 6));
                            int d = Integer.valueOf(start.substring(6, 8));
                            int em = Integer.valueOf(end.substring(4, 6));
                            int ed = Integer.valueOf(end.substring(6, 8));
                            c.set(y, m - 1, d);
                            // The title is stored as read, even null, and the pager skips null or
                            // blank titles later.
                            HashMap map = type.equals("H") ? holidays : holidayNames;
                            map.put(startDate, title);
                            // Each following day is stored until the running date reaches endDate,
                            // which is never stored: a start of yyyy0130 with an end of yyyy0201
                            // stores the 30th and 31st and then stops. An end equal to or before
                            // the start stores only the start day.
                            while (true) {
                                c.add(Calendar.DAY_OF_MONTH, 1);
                                y = c.get(Calendar.YEAR);
                                m = c.get(Calendar.MONTH) + 1;
                                d = c.get(Calendar.DAY_OF_MONTH);
                                // The full end date is compared with the running date.
                                if (y * 10000 + m * 100 + d >= endDate) {
                                    break;
                                }
                                map.put(y * 10000 + m * 100 + d, title);
                            }
                        }
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
