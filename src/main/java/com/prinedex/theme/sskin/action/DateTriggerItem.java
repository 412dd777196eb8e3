/*
 * Loads a date trigger from a dateTrigger XML element (its name, enable flag and "from"/"to"
 * month/day pairs) and answers whether a given month and day is the start date or falls inside the
 * range. loadScheme walks the pull-parser events with a tag stack, hands each nested do element to
 * the inherited TriggerItem loader, and stops at the dateTrigger end tag. It then sets wrapsYear
 * when the end date comes before the start date. inRange reads wrapsYear, so it depends on
 * loadScheme having run first.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Trigger that is active within a month/day range, possibly wrapping over the year end. */
class DateTriggerItem extends TriggerItem {
	/**
	 * Start and end fields are set from "from" and "to" within months 1–12 and days 1–31; each
	 * stays 0 if its attribute is absent.
	 */
	private int startMonth;
	private int startDay;
	private int endMonth;
	private int endDay;
	/**
	 * True when the range crosses the year end, for example from 12/20 to 1/10.
	 */
	private boolean wrapsYear = false;

	public DateTriggerItem(Actioner actioner) {
		super(actioner);
	}

	/**
	 * Only an exact match on both the start month and the start day counts.
	 */
	public boolean matchesStart(int month, int day) {
		boolean ret = false;
		if ((startMonth == month) && (startDay == day))
			ret = true;
		return ret;
	}

	/**
	 * With a wrapping range, months before the start month are shifted by 12 so that they sort
	 * after it. For example, with 12/20–1/10 the end month becomes 13, and a query of 1/5 becomes
	 * 13/5: 13 > 12 and 13 == 13 with 5 <= 10, so it is in range. A query of 6/1 becomes 18, which
	 * is past 13, so it is out of range.
	 */
	public boolean inRange(int month, int day) {
		boolean ret = false;
		int tempEndMonth = (wrapsYear == false) ? endMonth
				: (endMonth + 12);
		int tempCurMonth = (wrapsYear && ((month < startMonth) || (month > 12)))
				? (month + 12)
				: month;

		// Because && binds tighter than ||, the first clause reads "after the start month, or in
		// the start month on or after the start day".
		if (((tempCurMonth > startMonth) || (tempCurMonth == startMonth) && (day >= startDay))
				&& ((tempCurMonth < tempEndMonth) || ((tempCurMonth == tempEndMonth) && (day <= endDay)))) {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean loadScheme(XmlPullParser parser, ThemeSource base) {
		ArrayList tagstack = new ArrayList();
		try {
			// The update step calls next() but drops its result, so the event is read again at the
			// top of each pass. The loop ends only through break or return.
			for (int event = parser.getEventType(); ; parser.next()) {
				event = parser.getEventType();
				String tagname = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if (tagname.equals("dateTrigger")) {
						int count = parser.getAttributeCount();
						for (int i = 0; i < count; i++) {
							String key = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							if (key.equals("name")) {
								if (value.length() > 0)
									itemName = value;
							} else if (key.equals("enable")) {
								enabled = Boolean.parseBoolean(value);
							} else if (key.equals("from")) {
								// The value is expected as "M/D", for example "3/15", which gives
								// sep 1, month 3 and day 15.
								int sep = value.indexOf("/");
								if ((sep < 0) || (sep == value.length())) {
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
								}

								try {
									startMonth = Integer.parseInt(value.substring(0, sep));
									startDay = Integer.parseInt(value
											.substring(sep + 1));
								} catch (NumberFormatException e) {
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
								}

								if ((startMonth < 1) || (startMonth > 12))
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
								// The day is checked only against 1–31, not the length of the
								// month, so "2/31" is accepted.
								if ((startDay < 1) || (startDay > 31))
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
							} else if (key.equals("to")) {
								int sep = value.indexOf("/");
								if ((sep < 0) || (sep == value.length())) {
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
								}

								try {
									endMonth = Integer.parseInt(value.substring(0, sep));
									endDay = Integer.parseInt(value
											.substring(sep + 1));
								} catch (NumberFormatException e) {
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
								}

								if ((endMonth < 1) || (endMonth > 12))
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
								if ((endDay < 1) || (endDay > 31))
									return LivebackSchema.logErrorAtLine("invalid attribute value " + value, parser.getLineNumber());
							} else {
								// Any other attribute rejects the whole element.
								return LivebackSchema.logErrorAtLine("unknown attribute " + key, parser.getLineNumber());
							}
						}
						LivebackDebug.debugScheme("[DateTriggerItem.loadScheme]<" + tagname + ">");
						tagstack.add(tagname);
					} else if (tagname.equals("do")) {
						// A do element is accepted only directly inside dateTrigger, which must be
						// on top of the stack.
						String stackTag = (String) tagstack.get(tagstack.size() - 1);
						if (stackTag.equals("dateTrigger") == false) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						boolean ret = super.loadScheme(parser, base);
						if (ret == false) {
							return ret;
						}
					} else {
						return LivebackSchema.logErrorAtLine("unknown element " + tagname, parser.getLineNumber());
					}
				} else if (event == XmlPullParser.END_TAG) {
					String stackTag = (String) tagstack.get(tagstack.size() - 1);
					LivebackDebug.debugScheme("[DateTriggerItem.loadScheme]</" + parser.getName() + ">");
					// An end tag must match the innermost open tag, or the scheme is rejected.
					if (stackTag.equals(parser.getName()) == false) {
						LivebackDebug.debugScheme("[DateTriggerItem.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
					tagstack.remove(tagstack.size() - 1);
					// Breaking here leaves the parser on the dateTrigger end tag.
					if (stackTag.equals("dateTrigger")) {
						break;
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		} catch (IOException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}

		// Equal start and end dates do not wrap. For example, 11/1 to 2/28 wraps because 2 < 11.
		if (endMonth < startMonth)
			wrapsYear = true;
		else if ((endMonth == startMonth) && (endDay < startDay))
			wrapsYear = true;

		return true;
	}

}
