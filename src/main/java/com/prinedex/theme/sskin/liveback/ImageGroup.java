package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An image component that can contain child components.
 * 
 */
public class ImageGroup extends Component {

	protected ArrayList children = new ArrayList();
	/**
	 * Tag names besides "image" that this group accepts as its own element in loadXml.
	 */
	ArrayList extraTags = new ArrayList();

	/**
	 * @param parent
	 */
	public ImageGroup(Context context, ComponentManager manager, Component parent) {
		super(context, manager, parent);
	}

	/**
	 * Draws this image and its children with the combined alpha, rotation and scale.
	 * 
	 */
	@Override
	public void draw(final Canvas canvas, final Paint paint) {
		final Paint p = this.paint;
		// Combines the incoming alpha with alphaValue, which is first clamped to 0..255, and a
		// missing paint counts as 255. For example, paint alpha 200 and alphaValue 128 give 200 *
		// 128 / 255, truncated to 100 by the int compound assignment.
		int toAlpha = paint != null ? paint.getAlpha() : 255;
		toAlpha *= Math.min(255, Math.max(0, alphaValue));
		toAlpha /= 255f;

		// A fully transparent group skips drawing, children included.
		if (toAlpha == 0) {
			return;
		}

		// The clip and every transform below are undone by the matching restore(). Children
		// outside the bounding box are clipped.
		canvas.save();
		canvas.translate(offsetX, offsetY);
		canvas.clipRect(0, 0, pixelWidth, pixelHeight);

		// rotates around the center of the bounding box
		if (angleDegrees % 360 != 0) {
			canvas.rotate(angleDegrees, pixelWidth / 2, pixelHeight / 2);
		}

		// scales around the center of the bounding box
		if (scalePercent != 100) {
			canvas.scale(scalePercent / 100f, scalePercent / 100f, pixelWidth / 2, pixelHeight / 2);
		}

		// Sets the paint properties
		if (paint != null) {
			// this.paint is reused; when no paint is passed it keeps its earlier settings apart
			// from alpha.
			p.set(paint);
		}
		p.setAlpha(toAlpha);
		super.draw(canvas, p);

		// children are drawn in the same transformed space as the parent
		for (Component c : (ArrayList<Component>) children) {
			c.draw(canvas, p);
		}

		canvas.restore();
	}

	/**
	 * Propagates the pause event to the children.
	 * 
	 * @see com.prinedex.theme.sskin.liveback.Component#pauseActions()
	 */
	@Override
	public void pauseActions() {
		super.pauseActions();
		for (Component c : (ArrayList<Component>) children) {
			c.pauseActions();
		}
	}

	/**
	 * Propagates the resume event to the children.
	 * 
	 * @see com.prinedex.theme.sskin.liveback.Component#resumeActions()
	 */
	@Override
	public void resumeActions() {
		super.resumeActions();
		for (Component c : (ArrayList<Component>) children) {
			c.resumeActions();
		}
	}

	/**
	 * Stop component controller which may stop the actions.
	 */
	@Override
	public void stop() {
		if (actions != null) {
			actions.deactivate();
		}
		for (Component c : (ArrayList<Component>) children) {
			c.stop();
		}
	}

	/**
	 * Apply background values from skin scheme
	 */
	@Override
	public void apply() {
		super.apply();

		for (Component c : (ArrayList<Component>) children) {
			c.apply();
		}
	}

	/**
	 * Loads the image, its triggers, actions and child components from the XML document.
	 * 
	 * @see com.prinedex.theme.sskin.liveback.Component#loadXml(XmlPullParser, ThemeSource)
	 */
	@Override
	public boolean loadXml(final XmlPullParser parser, final ThemeSource theme) {
		ArrayList tags = new ArrayList();

		try {
			while (true) {
				final int eventType = parser.getEventType();
				final String tagName = parser.getName();

				if (eventType == XmlPullParser.START_TAG) {
					// && binds tighter than ||, so "image" counts only as the outermost tag, while
					// an extra tag is accepted at any depth.
					if (tags.size() == 0 && tagName.equals("image") || extraTags.contains(tagName)) {
						if (!super.loadXml(parser, theme)) {
							return false;
						}
						LivebackDebug.debugScheme("[Image.loadScheme]<" + tagName + ">");
						tags.add(tagName);
					} else if (TriggerItem.isTriggerType(tagName)) {
						// Triggers and actions are only allowed directly inside "image", not
						// inside an extra tag.
						if (!((String) tags.get(tags.size() - 1)).equals("image")) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}

						if (!super.loadXml(parser, theme)) {
							return false;
						}
					} else if (tagName.equals("action")) {
						if (!((String) tags.get(tags.size() - 1)).equals("image")) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}

						if (!super.loadXml(parser, theme)) {
							return false;
						}
					} else if (ComponentManager.isComponentType(tagName)) {
						Component child = manager.createComponent(tagName, this);
						if (child == null) {
							return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
						}

						// The child reads its own subtree. If it fails, loading stops and returns
						// the debug flag rather than false.
						if (!child.loadXml(parser, theme)) {
							return LivebackSchema.isDebugEnabled();
						}
						children.add(child);
					} else {
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					final String startTag = (String) tags.get(tags.size() - 1);

					LivebackDebug.debugScheme("[Image.loadScheme]</" + parser.getName() + ">");

					if (startTag.equals(parser.getName()) == false) {
						LivebackDebug.debugScheme("[Image.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
					}

					tags.remove(tags.size() - 1);

					// Loading ends when the outermost element closes.
					if (tags.size() == 0 && (startTag.equals("image") || extraTags.contains(startTag))) {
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

		tags.clear();

		return true;
	}

	/**
	 * Tests the hit against the children, from the topmost one down, when the image itself is hit.
	 * 
	 * @see com.prinedex.theme.sskin.liveback.Component#hitTest(int, int)
	 */
	@Override
	public boolean hitTest(int hitX, int hitY) {
		boolean isClicked = super.hitTest(hitX, hitY);
		if (isClicked) {
			isClicked = false;

			// The image itself must be hit. Children are then tested from the last added down,
			// each with the point shifted by the scaled size.
			int count = children.size();
			int left = hitX - (int) (getWidth() * getScaleY());
			int top = hitY - (int) (getHeight() * getScaleX());

			for (int i = count - 1; i >= 0; --i) {
				Component c = (Component) children.get(i);
				// Once any child is hit the result stays true, but the remaining children are
				// still tested.
				isClicked = c.hitTest(left, top) && !isClicked ? true : isClicked;
			}
		}

		return isClicked;
	}

	void addExtraTag(String tag) {
		// Keeps the list free of duplicates.
		if(!extraTags.contains(tag)) {
			extraTags.add(tag);
		}
	}

	void removeExtraTag(String tag) {
		if(extraTags.contains(tag)) {
			extraTags.remove(tag);
		}
	}
}
