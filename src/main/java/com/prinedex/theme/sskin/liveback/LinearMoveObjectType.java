/*
 * Holds the settings shared by one kind of straight-moving sprite, reads them from an <object>
 * element, and builds LinearMoveObject instances from a static pool. loadScheme() fills in the
 * bitmap, creation interval, direction, angle and speed ranges, and the start and end bounds; a
 * positive interval also creates a CreationTask. That task asks getView() for a fresh object, adds
 * it to the manager and reposts itself on this type's handler field while its delay stays
 * positive; pause() and resume() cancel and re-post it. With touch tracking on, onResize() stores
 * offsets that every object adds to its cross-axis movement, and start() clears them.
 */
package com.prinedex.theme.sskin.liveback;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LinearMoveObjectType extends SkinObject {

	/**
	 * When true, onResize() values become the touch offsets and start() zeroes them; when false
	 * both offsets stay 0.
	 */
	boolean touchTracking;

	/**
	 * Direction codes stored in direction; directionFromName() maps names to them and returns -1
	 * for any other name.
	 */
	public static final int DOWN = 0;
	public static final int UP = 1;
	public static final int RIGHT = 2;
	public static final int LEFT = 3;

	int direction;

	/**
	 * Loaded from the src attribute with bounds set to its intrinsic size; objects read their
	 * width, height and pixels from it.
	 */
	BitmapDrawable bitmap;
	float minAngle, maxAngle;
	int minSpeed, maxSpeed;
	/**
	 * Each bound is in pixels or, when the matching Percent flag is set, a percentage of the theme
	 * width (X) or height (Y), resolved by LinearMoveObject.
	 */
	int startMinX, startMaxX, startMinY, startMaxY;
	int endMinX, endMaxX, endMinY, endMaxY;
	boolean startMinXPercent, startMaxXPercent, startMinYPercent, startMaxYPercent;
	boolean endMinXPercent, endMaxXPercent, endMinYPercent, endMaxYPercent;

	int touchX = 0, touchY = 0;
	/**
	 * Created lazily by pause(), resume() or CreationTask; because the task reposts through this
	 * same field, removeCallbacks in pause() also cancels its repeats.
	 */
	Handler handler = null;
	/**
	 * Non-null only when loadScheme() read a positive creationInterval.
	 */
	private CreationTask creationTask = null;
	/**
	 * Static, so recycled objects are shared by all types and re-bound to whichever type obtains
	 * them.
	 */
	private static ArrayList pool = new ArrayList();
	private static final int MAX_POOL_SIZE = 100;

	public LinearMoveObjectType(ObjectManager manager) {
		super(manager);
	}

	/**
	 * Loads the property of LinearMoveObject from the XML document.
	 */
	@Override
	public boolean loadScheme(final XmlPullParser parser, final ThemeSource theme) {
		// Stack of open element names; only <object> is pushed, so other start tags are skipped
		// and reading stops at the close of <object>.
		ArrayList arTag = new ArrayList();

		try {
			while (true) {
				final int eventType = parser.getEventType();
				final String tagName = parser.getName();

				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("object")) {
						final int count = parser.getAttributeCount();

						for (int i = 0; i < count; ++i) {
							final String localName = parser.getAttributeName(i);
							final String value = parser.getAttributeValue(i);

							if (localName.equals("src")) {
								// Image paths are relative to metainfo/liveback/ in the theme; a
								// missing one fails the load and logs its line number.
								bitmap = (BitmapDrawable) theme.loadDrawable("metainfo/liveback/" + value, true, false);
								if (bitmap == null) {
									return LivebackSchema.logErrorAtLine("resource not found " + value, parser
											.getLineNumber());
								} else {
									bitmap.setBounds(0, 0, bitmap.getIntrinsicWidth(), bitmap.getIntrinsicHeight());
								}
							} else if (localName.equals("creationInterval")) {
								// The interval goes into the inherited startTime, which decides
								// whether a CreationTask exists and is the delay resume() posts it
								// with.
								startTime = Integer.parseInt(value);
							} else if (localName.equals("direction")) {
								// The name must appear in LivebackSchema.DIRECTION_NAMES,
								// otherwise loading fails before directionFromName() is called.
								boolean isMatch = false;
								for (int j = 0; j < LivebackSchema.DIRECTION_NAMES.length; j++) {
									if (value.equals(LivebackSchema.DIRECTION_NAMES[j])) {
										isMatch = true;
										break;
									}
								}
								if (!isMatch) {
									return LivebackSchema.logErrorAtLine("unknown attribute value", parser
											.getLineNumber());
								}
								direction = directionFromName(value);
							} else if (localName.equals("minAngle")) {
								minAngle = Float.parseFloat(value);
							} else if (localName.equals("maxAngle")) {
								maxAngle = Float.parseFloat(value);
							} else if (localName.equals("startMinX")) {
								// A value containing % sets the percent flag and keeps the digits
								// before it, so "25%" gives 25 with the flag set and "25" gives 25
								// without; all eight bounds follow this rule. Integer.parseInt
								// throws NumberFormatException on non-numeric text, which the
								// catch blocks below do not handle.
								if (value.contains("%")) {
									startMinXPercent = true;
									startMinX = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									startMinXPercent = false;
									startMinX = Integer.parseInt(value);
								}
							} else if (localName.equals("startMaxX")) {
								if (value.contains("%")) {
									startMaxXPercent = true;
									startMaxX = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									startMaxXPercent = false;
									startMaxX = Integer.parseInt(value);
								}
							} else if (localName.equals("startMinY")) {
								if (value.contains("%")) {
									startMinYPercent = true;
									startMinY = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									startMinYPercent = false;
									startMinY = Integer.parseInt(value);
								}
							} else if (localName.equals("startMaxY")) {
								if (value.contains("%")) {
									startMaxYPercent = true;
									startMaxY = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									startMaxYPercent = false;
									startMaxY = Integer.parseInt(value);
								}
							} else if (localName.equals("endMinX")) {
								if (value.contains("%")) {
									endMinXPercent = true;
									endMinX = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									endMinXPercent = false;
									endMinX = Integer.parseInt(value);
								}
							} else if (localName.equals("endMaxX")) {
								if (value.contains("%")) {
									endMaxXPercent = true;
									endMaxX = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									endMaxXPercent = false;
									endMaxX = Integer.parseInt(value);
								}
							} else if (localName.equals("endMinY")) {
								if (value.contains("%")) {
									endMinYPercent = true;
									endMinY = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									endMinYPercent = false;
									endMinY = Integer.parseInt(value);
								}
							} else if (localName.equals("endMaxY")) {
								if (value.contains("%")) {
									endMaxYPercent = true;
									endMaxY = Integer.parseInt(value.substring(0, value.indexOf("%")));
								} else {
									endMaxYPercent = false;
									endMaxY = Integer.parseInt(value);
								}
							} else if (localName.equals("minSpeed")) {
								minSpeed = Integer.parseInt(value);
							} else if (localName.equals("maxSpeed")) {
								maxSpeed = Integer.parseInt(value);
							} else if (localName.equals("touchTracking")) {
								// Boolean.parseBoolean treats anything other than a
								// case-insensitive "true" as false.
								touchTracking = Boolean.parseBoolean(value);
							} else {
								// Any attribute not listed above aborts the load.
								return LivebackSchema.logErrorAtLine("unknown attribute", parser.getLineNumber());
							}
						}
						LivebackDebug.debugScheme("[LinearMoveObjectType.loadScheme]<" + tagName + ">");
						arTag.add(tagName);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					final String tag = (String) arTag.get(arTag.size() - 1);

					LivebackDebug.debugScheme("[LinearMoveObjectType.loadScheme]</" + parser.getName() + ">");

					// A close tag that does not match the last open one is a scheme error.
					if (tag.equals(parser.getName()) == false) {
						LivebackDebug.debugScheme("[LinearMoveObjectType.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}

					arTag.remove(arTag.size() - 1);

					// Closing <object> ends reading, with the parser left on that end tag.
					if (tag.equals("object")) {
						break;
					}
				}

				parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		} catch (IOException e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}

		// Only a positive interval gives this type a creation task; otherwise it creates no
		// objects on its own.
		if (startTime > 0) {
			creationTask = new CreationTask(this, this);
		}

		arTag.clear();

		return true;
	}

	@Override
	public SkinObjectView getView() {
		// Returns a pooled or new object with start point, end point and velocity drawn at random
		// from this type's ranges.
		LinearMoveObject object = obtainInstance(this);
		object.reset(this);
		return object;
	}

	@Override
	public SkinObjectView createView(int creationX, int creationY) {
		LinearMoveObject object = obtainInstance(this);
		// Places the object at the given point; only its end point and velocity are random.
		object.resetAt(this, creationX, creationY);
		return object;
	}

	/**
	 * Helper for drawing the LinearMoveObject
	 * 
	 * @param canvas
	 * @param paint
	 * @param left
	 *            left position of the object
	 * @param top
	 *            top position of the object
	 */
	final void drawBitmap(final Canvas canvas, final Paint paint, final int left, final int top) {
		// Draws the bitmap at its natural size with the caller's paint, its top-left corner at the
		// given point.
		canvas.drawBitmap(bitmap.getBitmap(), left, top, paint);
	}

	/**
	 * Stores the given offsets when touch tracking is enabled.
	 */
	@Override
	public void onResize(final int width, final int height) {
		// Despite the parameter names, the two values are stored as the per-step touch offsets
		// along x and y.
		if (touchTracking) {
			touchX = width;
			touchY = height;
		}
	}

	@Override
	public void start() {
		// Zeroes the touch offsets so objects stop adding the last stored shift; without touch
		// tracking they are already 0.
		if (touchTracking) {
			touchX = 0;
			touchY = 0;
		}
	}

	/**
	 * Helper to get the direction value
	 * 
	 * @param name
	 * @return direction value from the name.
	 */
	public static int directionFromName(final String name) {
		// Names are case-sensitive; anything other than up, down, left or right yields -1, which
		// the switches in LinearMoveObject ignore.
		return (name.equals("up")) ? UP : (name.equals("down")) ? DOWN : (name.equals("left")) ? LEFT : (name
				.equals("right")) ? RIGHT : -1;
	}

	/**
	 * Adds the LinearMoveObject to the pool.
	 * 
	 * @param object
	 *            object to return to the pool
	 */
	static void recycleInstance(LinearMoveObject object) {
		// Caps the shared pool at MAX_POOL_SIZE; extra objects are not kept.
		if (pool.size() < MAX_POOL_SIZE) {
			pool.add(object);
		}
	}

	/**
	 * Helper to get the instance of LinearMoveObject from pool
	 * 
	 * @param type
	 * @return instance of LinearMoveObject
	 */
	private static LinearMoveObject obtainInstance(LinearMoveObjectType type) {
		LinearMoveObject result = null;

		// A new object is reset right after construction; a pooled one is taken from the end of
		// the list, re-bound to the given type and then removed from the pool.
		if (pool.isEmpty()) {
			result = new LinearMoveObject(type);
			result.reset(type);
		} else {
			final int index = pool.size() - 1;
			result = (LinearMoveObject) pool.get(index);
			result.reset(type);
			pool.remove(result);
		}

		return result;
	}

	public static void clearPool() {
		// Drops every pooled object, for all types at once.
		if (!pool.isEmpty()) {
			pool.clear();
		}
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public void pause() {
		// Does nothing unless running; otherwise cancels any pending creation before the inherited
		// pause.
		if (running == false) {
			return;
		}
		if (creationTask != null) {
			if (handler == null) {
				handler = new Handler();
			}
			handler.removeCallbacks(creationTask);
		}

		super.pause();
	}

	@Override
	public void resume() {
		// Does nothing if already running; otherwise schedules the first creation startTime
		// milliseconds ahead, after which CreationTask reposts itself.
		if (running == true) {
			return;
		}
		if (creationTask != null) {
			if (handler == null) {
				handler = new Handler();
			}
			handler.postDelayed(creationTask, startTime);
		}
		super.resume();
	}
}
