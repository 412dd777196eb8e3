/*
 * Draws a number as a row of digit images and builds itself from one element of a live-background
 * XML scheme. loadXml reads the element's attributes, creates one ImageGroup child per nested num
 * element, and passes trigger and action elements to the base loader. It then fixes the pixel
 * size, offset, scale, angle and alpha once, and fills ten digit frames from either a semicolon
 * list of files or one strip image. At draw time, setIndex's value picks which frame each child
 * shows. The pause, resume, stop and apply calls are forwarded to every child after this
 * component's own handling.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.Function;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;

class NumberItemComponent extends Component {

	/**
	 * Digit slots in scheme order, leftmost first; loadXml only ever adds ImageGroup instances,
	 * which draw casts to.
	 */
	private ArrayList children = new ArrayList();
	/**
	 * One frame per decimal digit, indexed by the digit value 0 to 9.
	 */
	private BitmapDrawable[] frames = new BitmapDrawable[10];
	/**
	 * The number to display, read on every draw; only the lowest digits that fit in the children
	 * are shown.
	 */
	private int index;
	private String tag;

	public NumberItemComponent(Context context, ComponentManager manager,
			Component parent, String tag) {
		super(context, manager, parent);
		this.tag = tag;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void pauseActions() {
		super.pauseActions();
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			((Component) iter.next()).pauseActions();
		}
	}

	public void resumeActions() {
		super.resumeActions();
		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			((Component) iter.next()).resumeActions();
		}
	}

	/**
	 * Deactivates this component's own actions, if it has any, then stops each child.
	 */
	public void stop() {
		if (actions != null)
			actions.deactivate();

		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			((Component) iter.next()).stop();
		}
	}

	public void apply() {
		super.apply();

		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			((Component) iter.next()).apply();
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		int alpha = ((paint != null) ? paint.getAlpha() : 255);
		// The caller's alpha is scaled by alphaValue clamped to 0..255, e.g. paint alpha 200 with
		// alphaValue 128 gives (int)(200*128/255.f) = 100; a result of 0 skips all drawing.
		alpha = (int) (alpha * Math.min(255, Math.max(0, alphaValue)) / 255.f);
		if (alpha == 0)
			return;
		// The save is paired with the restore at the end, so the translate, clip, rotate and scale
		// below affect only this component and its children.
		canvas.save();
		canvas.translate(offsetX, offsetY);
		canvas.clipRect(0, 0, pixelWidth, pixelHeight);

		if (angleDegrees % 360 != 0)
			canvas.rotate(angleDegrees, pixelWidth / 2, pixelHeight / 2);

		if (scalePercent != 100) {
			canvas.scale(scalePercent / 100.f, scalePercent / 100.f,
					pixelWidth / 2, pixelHeight / 2);
		}

		// The shared member paint takes the caller's settings plus the combined alpha, so the
		// caller's Paint object is left untouched.
		Paint p = this.paint;
		if (paint != null)
			p.set(paint);
		p.setAlpha(alpha);
		// each child shows the digit image for its decimal place; the last child is the ones digit
		int count = children.size();
		for (int i = 0; i < children.size(); i++) {
			if (count - 1 == i) {
				((ImageGroup) children.get(i)).setImage(frames[index % 10]);
			} else {
				// Child i shows the digit at place 10^(count-1-i); with three children and index
				// 472, child 0 gets 472%1000/100 = 4 and child 1 gets 472%100/10 = 7, while the
				// last child takes 472%10 = 2. Higher digits are dropped, so 1472 also shows 472.
				int div = (int) Math.pow(10, count - (i + 1));
				int cipher = index % (div * 10) / div;
				((ImageGroup) children.get(i)).setImage(frames[cipher]);
			}
		}

		Iterator iter = children.iterator();
		while (iter.hasNext()) {
			((Component) iter.next()).draw(canvas, p);
		}
		canvas.restore();
	}

	/**
	 * Starts on the current parser event and runs until the end tag matching tag, keeping a stack
	 * of open element names to check nesting; any error is logged and ends the load early.
	 */
	public boolean loadXml(XmlPullParser parser, ThemeSource resource) {
		ArrayList tagArray = new ArrayList();

		try {
			loop: while (true) {
				int eventType = parser.getEventType();
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (name.equals(tag)) {
						int attrCount = parser.getAttributeCount();
						for (int i = 0; i < attrCount; i++) {
							String attr = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							// With a semicolon after the first character, each path becomes the
							// next frame in order, so the first file is digit 0; otherwise the
							// value is one image that is sliced into ten frames after parsing.
							if (attr.equals("src")) {
								if (value.length() > 0) {
									StringTokenizer multiSeparator = new StringTokenizer(
											value, ";");
									if (multiSeparator.hasMoreTokens()
											&& value.indexOf(";") > 0) {
										int index = 0;
										while (multiSeparator.hasMoreTokens()) {
											String path = multiSeparator
													.nextToken();
											BitmapDrawable bitmap = (BitmapDrawable) resource
													.loadDrawable("metainfo/liveback/"
															+ path, true, false);
											if (bitmap == null){
												return LivebackSchema
														.logErrorAtLine(
																"resource not found "
																		+ path,
																parser.getLineNumber());
											}
											// Bounds are set to the intrinsic size so each frame
											// draws at its natural pixel size from the child's
											// origin.
											bitmap.setBounds(
													0,
													0,
													bitmap.getIntrinsicWidth(),
													bitmap.getIntrinsicHeight());
											frames[index++] = bitmap;
										}
									} else {
										BitmapDrawable bitmap = (BitmapDrawable) resource
												.loadDrawable(
														"metainfo/liveback/"
																+ value, true,
														false);
										if (bitmap == null){
											return LivebackSchema
													.logErrorAtLine(
															"resource not found "
																	+ value,
															parser.getLineNumber());
										}
										bitmap.setBounds(
												0,
												0,
												bitmap.getIntrinsicWidth(),
												bitmap.getIntrinsicHeight());
										this.image = bitmap;
									}
								}
							} else if (attr.equals("left")) {
								// Layout expressions are parsed with all whitespace removed; a
								// null result means a syntax error and stops the load.
								left = Function
										.parseFunction(new StringBuffer(value
												.replaceAll("\\s+", "")));
								if (left == null){
									return LivebackSchema.logErrorAtLine(
											"function or condition syntax error "
													+ value,
											parser.getLineNumber());
								}
							} else if (attr.equals("top")) {
								top = Function
										.parseFunction(new StringBuffer(value
												.replaceAll("\\s+", "")));
								if (top == null){ 
									return LivebackSchema.logErrorAtLine(
											"function or condition syntax error "
													+ value,
											parser.getLineNumber());
								}
							} else if (attr.equals("width")) {
								width = Function
										.parseFunction(new StringBuffer(value
												.replaceAll("\\s+", "")));
								if (width == null)
									return LivebackSchema.logErrorAtLine(
											"function or condition syntax error "
													+ value,
											parser.getLineNumber());
							} else if (attr.equals("height")) {
								height = Function
										.parseFunction(new StringBuffer(value
												.replaceAll("\\s+", "")));
								if (height == null)
									return LivebackSchema.logErrorAtLine(
											"function or condition syntax error "
													+ value,
											parser.getLineNumber());
							} else if (attr.equals("name")) {
								actions.setName(value);
							} else if (attr.equals("alpha")) {
								alpha = Function
										.parseFunction(new StringBuffer(value
												.replaceAll("\\s+", "")));
								if (alpha == null)
									return LivebackSchema.logErrorAtLine(
											"function or condition syntax error",
											parser.getLineNumber());
							} else if (attr.equals("angle")) {
								angle = Function
										.parseFunction(new StringBuffer(value
												.replaceAll("\\s+", "")));
								if (angle == null)
									return LivebackSchema.logErrorAtLine(
											"function or condition syntax error",
											parser.getLineNumber());
							} else if (attr.equals("scale")) {
								scale = Function
										.parseFunction(new StringBuffer(value
												.replaceAll("\\s+", "")));
								if (scale == null)
									return LivebackSchema.logErrorAtLine(
											"function or condition syntax error",
											parser.getLineNumber());
							} else if (attr.equals("state")) {
								actions.setStateValue(value);
							}
						}

						LivebackDebug.debugScheme("[NumberItemComponent.loadScheme]<" + name + ">");
						// Only this component's own start tag is pushed, so the checks below
						// accept num, trigger and action elements only as direct children of it.
						tagArray.add(name);
					} else if (name.equals("num")) // 자식묶음 생성
					{
						if (!((String) (tagArray.get(tagArray.size() - 1)))
								.equals(tag))
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());
						ImageGroup g = new ImageGroup(context, manager, this);
						// The extra tag lets the ImageGroup's loader take num as its own element
						// name; it is removed once that loader returns.
						g.addExtraTag(name);
						if (!g.loadXml(parser, resource)) {
							return false;
						}
						g.removeExtraTag(name);
						children.add(g);
					} else if (TriggerItem.isTriggerType(name)) {
						if (!((String) (tagArray.get(tagArray.size() - 1)))
								.equals(tag))
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());
						// Trigger and action elements are parsed by the base class into this
						// component's actions.
						if (!super.loadXml(parser, resource))
							return false;
					} else if (name.equals("action")) {
						if (!((String) (tagArray.get(tagArray.size() - 1)))
								.equals(tag))
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());
						if (!super.loadXml(parser, resource))
							return false;
					} else {
						return LivebackSchema.logErrorAtLine(
								"unknown element " + name,
								parser.getLineNumber());
					}
					break;
				case XmlPullParser.END_TAG:
					String startName = tagArray.get(tagArray.size() - 1)
							.toString();
					LivebackDebug.debugScheme("[NumberItemComponent.loadScheme]</"+ parser.getName() + ">");
					// An end tag must close the most recent open element; the loop stops at the
					// end of this component's own element, leaving the parser on that end tag.
					if (!startName.equals(parser.getName())) {
						LivebackDebug.debugScheme("[NumberItemComponent.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme",
								parser.getLineNumber());
					}
					tagArray.remove(tagArray.size() - 1);
					if (startName.equals(tag))
						break loop;
					break;
				}
				parser.next();

			}

		} catch (Exception e) {
			e.printStackTrace();
			return LivebackSchema.logError("unknown error");
		}

		// Without a single strip image, the size comes only from explicit width and height
		// expressions; with one, each defaults to the image's intrinsic size.
		if (image == null) {
			if (width != null)
				pixelWidth = (int) width.evaluateLong(this);
			if (height != null)
				pixelHeight = (int) height.evaluateLong(this);
		} else {
			pixelWidth = (int) ((width != null) ? width.evaluateLong(this)
					: image.getIntrinsicWidth());
			pixelHeight = (int) ((height != null) ? height.evaluateLong(this)
					: image.getIntrinsicHeight());
			// The strip is split into ten frames by extractFrame, and image is then cleared so
			// only the frames remain referenced.
			for (int i = 0; i < frames.length; i++) {
				BitmapDrawable bitmap = (BitmapDrawable) extractFrame(context,
						image, frames.length, i);
				frames[i] = bitmap;
			}
			image = null;
		}

		// Offset, scale, angle and alpha are evaluated once here, defaulting to 0, 0, 100 percent,
		// 0 degrees and fully opaque 255.
		offsetX = (int) ((left != null) ? left.evaluateLong(this) : 0);
		offsetY = (int) ((top != null) ? top.evaluateLong(this) : 0);
		scalePercent = (int) ((scale != null) ? scale.evaluateLong(this) : 100);
		angleDegrees = (int) ((angle != null) ? angle.evaluateLong(this) : 0);
		alphaValue = (int) ((alpha != null) ? alpha.evaluateLong(this) : 255);

		return true;
	}

}
