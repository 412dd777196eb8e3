/*
 * Defines an image layer that reads its own element from a liveback scheme and draws one of
 * several preloaded frames. loadXml walks the pull parser from the layer's start tag to its
 * matching end tag. Along the way it passes trigger and action children to the inherited actions
 * parser, loads frame bitmaps from the src attribute and parses layout and appearance attributes
 * into Function expressions. Once parsing ends, it evaluates those expressions a single time into
 * the inherited pixel, offset, scale, angle and alpha fields, with this layer as the evaluation
 * context. setFrame only records an index, and draw applies it.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.Function;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;

class ImageLayer extends ImageGroup {
	/**
	 * Holds up to seven frames, filled in src order from slot 0; slots that src does not fill stay
	 * null.
	 */
	private BitmapDrawable[] frames = new BitmapDrawable[7];
	private int frameIndex;
	/**
	 * Element name this layer parses; trigger and action children are accepted only when directly
	 * inside an element with this name.
	 */
	private String tag;
	
	public ImageLayer(Context c, ComponentManager manager, Component parent, String tag) {
		super(c, manager, parent);
		this.tag = tag;
	}

	public void setFrame(int index) {
		frameIndex = index;
	}	
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The selected frame is installed as the inherited image on every draw, so a setFrame call
		// takes effect on the next draw.
		super.setImage(frames[frameIndex]);
		super.draw(canvas, paint);
	}
	
	@Override
	public boolean loadXml(XmlPullParser parser, ThemeSource theme) {
		// Records element names seen so far; the loop stops when an end tag pops this layer's own
		// tag off the top.
		ArrayList<String> tagStack = new ArrayList<String>();
		try {
			do {
				int eventType = parser.getEventType();
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (TriggerItem.isTriggerType(tagName)) {
						// The element on top of the stack must be this layer's tag, otherwise the
						// scheme is rejected and the current line number is logged.
						String prevTag = tagStack.get(tagStack.size() - 1);
						if (!prevTag.equals(tag)) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						if (!actions.parseXml(parser, theme)) {
							return false;
						}
					} else if (tagName.equals("action")) {
						String prevTag = tagStack.get(tagStack.size() - 1);
						if (!prevTag.equals(tag)) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}
						if (!actions.parseXml(parser, theme)) {
							return false;
						}
					} else if (tagName.equals(tag)) {
						int attrCount = parser.getAttributeCount();
						for (int i = 0; i < attrCount; i++) {
							String attrName = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);

							if (attrName.equals("src")) {
								if (attrValue.length() > 0) {
									int idx = 0;
									// src lists frame files separated by semicolons, each resolved
									// under metainfo/liveback/; for example "a.png;b.png" loads
									// frames[0] and frames[1], and setFrame(1) then makes draw use
									// b.png.
									StringTokenizer tokenizer = new StringTokenizer(attrValue, ";");
									if (tokenizer.hasMoreTokens()) {
										while (tokenizer.hasMoreTokens()) {
											String token = tokenizer.nextToken();
											BitmapDrawable drawable = (BitmapDrawable)theme.loadDrawable("metainfo/liveback/" + token, true, false);
											if (drawable == null) {
												return LivebackSchema.logErrorAtLine("resource not found " + token, parser.getLineNumber());
											}
											// Bounds are set to the bitmap's intrinsic size so
											// each frame draws at its natural dimensions.
											drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
											frames[idx++] = drawable;
										}
									} else {
										BitmapDrawable drawable = (BitmapDrawable)theme.loadDrawable("metainfo/liveback/"+attrValue, true, false);
										if (drawable == null) {
											return LivebackSchema.logErrorAtLine("resource not found " + attrValue, parser.getLineNumber());
										}
										frames[idx] = drawable;
									}
								}
							} else if (attrName.equals("left")) {
								// Whitespace is stripped before parsing, so "10 + x" is parsed as
								// "10+x"; a null result is treated as a syntax error and aborts
								// the whole load.
								super.left = Function.parseFunction(new StringBuffer(attrValue.replaceAll("\\s+", "")));
								if (super.left == null) {
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
								}
							} else if (attrName.equals("top")) {
								super.top = Function.parseFunction(new StringBuffer(attrValue.replaceAll("\\s+", "")));
								if (super.top == null) {
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
								}
							} else if (attrName.equals("width")) {
								super.width = Function.parseFunction(new StringBuffer(attrValue.replaceAll("\\s+", "")));
								if (super.width == null) {
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
								}
							} else if (attrName.equals("height")) {								
								super.height = Function.parseFunction(new StringBuffer(attrValue.replaceAll("\\s+", "")));
								if (super.height == null) {
									return LivebackSchema.logErrorAtLine("function or condition syntax error " + attrValue, parser.getLineNumber());
								}
							} else if(attrName.equals("name")) {
								// name and state are passed to the actions object rather than
								// stored as layout fields.
								actions.setName(attrValue);
							} else if (attrName.equals("alpha")) {
								super.alpha = Function.parseFunction(new StringBuffer(attrValue.replaceAll("\\s+", "")));
								if (super.alpha == null) {
									return LivebackSchema.logErrorAtLine("function or condition syntax error", parser.getLineNumber());
								}
							} else if (attrName.equals("angle")) {								
								super.angle = Function.parseFunction(new StringBuffer(attrValue.replaceAll("\\s+", "")));
								if (super.angle == null) {
									return LivebackSchema.logErrorAtLine("function or condition syntax error", parser.getLineNumber());
								}
							} else if (attrName.equals("scale")) {								
								super.scale = Function.parseFunction(new StringBuffer(attrValue.replaceAll("\\s+", "")));
								if (super.scale == null) {
									return LivebackSchema.logErrorAtLine("function or condition syntax error", parser.getLineNumber());
								}
							} else if(attrName.equals("state")) {
								actions.setStateValue(attrValue);
							} else {
								// Any attribute not handled above fails the whole load.
								return LivebackSchema.logErrorAtLine("unknown attribute " + attrName, parser.getLineNumber());
							}

							// The tag is pushed once for each attribute handled, so the matching
							// end tag finds it on top of the stack.
							tagStack.add(tagName);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String last = tagStack.get(tagStack.size() - 1);
					if (last.equals(parser.getName())) {
						tagStack.remove(tagStack.size() - 1);
						
						if (last.equals(tag)) {
							break;
						}
					} else {
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
				}

				parser.next();
			} while (true);
		} catch (Exception e) {
			// Any exception, including a parser error or a drawable of another class, makes the
			// load return false.
			e.printStackTrace();
			return false;
		}

		// Without an image, only explicit width and height expressions set the pixel size. With an
		// image, a missing expression falls back to the intrinsic size, and the image bounds are
		// resized to the result.
		if (super.image == null) {
			if (super.width != null) {
				super.pixelWidth = (int)(super.width.evaluateLong(this));				
			}
			if (super.height != null) {
				super.pixelHeight = (int)(super.height.evaluateLong(this));
			}
		} else {
			super.pixelWidth = (int)((super.width != null) ? super.width.evaluateLong(this) : image.getIntrinsicWidth());
			super.pixelHeight = (int)((super.height != null) ? super.height.evaluateLong(this) : image.getIntrinsicHeight());
			image.setBounds(0, 0, super.pixelWidth, super.pixelHeight);
		}

		// Defaults when an attribute is absent: offsets 0, scale 100 percent, angle 0 degrees and
		// alpha 255.
		super.offsetX = (int)((super.left != null) ? super.left.evaluateLong(this) : 0);
		super.offsetY = (int)((super.top != null) ? super.top.evaluateLong(this) : 0);
		super.scalePercent = (int)((super.scale != null) ? super.scale.evaluateLong(this) : 100);
		super.angleDegrees = (int)((super.angle != null) ? super.angle.evaluateLong(this) : 0);
		super.alphaValue = (int)((super.alpha != null) ? super.alpha.evaluateLong(this) : 255);		
		return true;
	}
	
}
