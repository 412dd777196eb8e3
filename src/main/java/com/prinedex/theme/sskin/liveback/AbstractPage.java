/*
 * Abstract base for one page of a live background. It reads its part of the theme XML into a
 * background bitmap, an ObjectManager for objects, a ComponentManager overlay and an Actioner for
 * triggers and actions. After loadScheme, apply activates those parts once, and resume and
 * pausePage register or unregister the page's UpdateToken and forward the change to the parts and
 * to any linked page. draw works only while resumed: it either paints the content through a canvas
 * scaled by scaleX and scaleY, or hands the canvas to a TransitionEffect, which calls back
 * drawPrevious and drawNext. Touches are mapped into background coordinates and tested against
 * objects, then the overlay, then the Actioner's triggers.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.ActionHost;
import com.prinedex.theme.sskin.action.Actioner;
import com.prinedex.theme.sskin.action.ThemeHost;
import com.prinedex.theme.sskin.action.TriggerItem;
import com.prinedex.theme.sskin.api.EffectTarget;
import com.prinedex.theme.sskin.api.TransitionEffect;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements ThemeHost so actions and triggers can drive the page, and EffectTarget so transition
 * and background effects can draw through it.
 */
public abstract class AbstractPage implements ThemeHost, EffectTarget {
	protected BitmapDrawable background = null;
	/**
	 * Created only when loadScheme meets a component tag, so it stays null for pages without
	 * components; it is drawn above the objects.
	 */
	private ComponentManager mOverlay = null;
	/**
	 * Created only for object or simpleObject tags; while null, touch drags and scroll calls do
	 * nothing to objects.
	 */
	private ObjectManager mObjManager = null;
	protected PageDrawer pageManager = null;

	/**
	 * Guards resume and pausePage so their bodies run only on a real state change; draw and
	 * onTouchEvent do nothing while this is false.
	 */
	private boolean mResumed = false;
	private boolean mApplied = false;
	/**
	 * Last drag position already passed to the objects, in quarter-pixel steps, so each move sends
	 * only the change since the previous move.
	 */
	private int mDragX = 0;
	private int mDragY = 0;
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * Touch-down position in background coordinates; the up event tests this point, not the up
	 * position.
	 */
	private Point mTouchDownPoint = new Point();
	/**
	 * Set by setImageWithKey and drawn only by drawNext outside a transition.
	 */
	private BitmapDrawable mAlternateBackground = null;
	/**
	 * When set, drawContent lets this effect paint the background in place of the plain bitmap.
	 */
	private TransitionEffect mEffect = null;
	private boolean mEffectFull = true;
	private String mSourceName;
	/**
	 * Page found by isLoaded; it is drawn as the next page during a transition, and is resumed and
	 * paused together with this page.
	 */
	private AbstractPage mLinkedPage = null;
	/**
	 * Set by showItem and cleared by clearCache; while set, draw delegates to it and touches are
	 * ignored.
	 */
	private TransitionEffect mTransition = null;
	private boolean m_bTransitionFull = true;
	private Actioner stateManager;
	/**
	 * True only while mTransition.draw runs, so drawNext and drawPrevious know they are called
	 * from inside a transition.
	 */
	private boolean mInTransition = false;
	/* 배경 이미지를 가운데 기준으로 맞출지 여부. */
	protected boolean centered = false;
	/**
	 * {@link #adjustToScreen()} 함수를 수행한 적이 있다면 true.
	 */
	boolean mIsAdjust = false;
	/**
	 * 페이지의 확대 비율 (x축). 페이지의 배경 이미지와 객체(ObjectManager를 이용한 이미지/텍스트)
	 * 그 둘 다에 적용된다.
	 */
	protected float scaleX = 1.0f;

	/**
	 * 페이지의 확대 비율 (y축). 페이지의 배경 이미지와 객체(ObjectManager를 이용한 이미지/텍스트)
	 * 그 둘 다에 적용된다.
	 */
	protected float scaleY = 1.0f;
	/** 원본의 소스 영역 */
	protected Rect drawSrcRect = new Rect();
	/** 확대시킨 크기로서 캔버스 상에서의 그려지는 영역 */
	protected Rect mDstRect = new Rect();
	/** 가운데 정렬 시 소스 영역의 기준이 되는 영역 */
	protected Rect baseRect = new Rect();

	/**
	 * Registered with the UpdateScheduler only while the page is resumed; onStart and onEnd adjust
	 * its count.
	 */
	UpdateToken animator = new UpdateToken();

	public AbstractPage(Context context, PageDrawer manager) {
		mContext = context;
		pageManager = manager;

		// The page's Actioner is attached under the drawer's Actioner, so states and triggers of
		// this page join the drawer's tree.
		stateManager = new Actioner(this);
		stateManager.attachTo(manager.getActioner());

		// Must follow the assignment of mContext, which ViewConfiguration needs.
		mTouchSlop = ViewConfiguration.get(this.mContext).getScaledTouchSlop();
	}

	public void draw(Canvas c, Paint p) {
		if (!mResumed) {
			// resume 상태에서만 그린다.
			return;
		}
		// A transition whose linked page is this page itself draws the plain content.
		if (mTransition == null || mLinkedPage == this) {
			drawContent(c, p);
		} else {
			// The flag makes the effect's calls back into drawNext and drawPrevious draw full page
			// content, not just bare bitmaps.
			mInTransition = true;
			mTransition.draw(c, this, m_bTransitionFull, p);
			mInTransition = false;
		}
	}

	/**
	 * 배경과 그 위의 객체들을 페이지의 확대 비율로 그린다.
	 */
	private void drawContent(Canvas c, Paint p) {
		// The effect draws through this page as EffectTarget, and only the background is replaced.
		if (mEffect != null) {
			mEffect.draw(c, this, mEffectFull, p);
		} else {
			c.save();
			c.scale(scaleX, scaleY);

			if (centered) {
				drawSrcRect.set(baseRect);
				// When centered, the source rect starts from baseRect and shifts right by
				// (intrinsic width - base width) * manager scale. For example, (960 - 480) * 0.5 =
				// 240 px.
				float delta = (getOffsetX() - drawSrcRect.width())
						* pageManager.getProgress();
				drawSrcRect.offset((int) delta, 0);

				c.drawBitmap(background.getBitmap(), drawSrcRect, mDstRect, p);
			} else {
				c.drawBitmap(background.getBitmap(), drawSrcRect, mDstRect, p);
			}
			c.restore();
		}

		c.save();
		c.scale(scaleX, scaleY);
		// Objects and overlay are drawn outside the effect branch, so an effect replaces only the
		// background. The translate by -drawSrcRect keeps them fixed to the visible part of the
		// background.
		c.translate(-drawSrcRect.left, -drawSrcRect.top);
		if (mObjManager != null) {
			mObjManager.draw(c, p);
		}
		if (mOverlay != null) {
			mOverlay.draw(c, p);
		}
		c.restore();
	}

	/**
	 * Walks events from the current parser position until the end tag of the first background or
	 * page element, keeping open tags in tagStack so each child can check its parent. The first
	 * event must be a background or page start tag, since every other tag reads the top of
	 * tagStack. Returns false on cancel, a schema error (logged with its line) or a parser
	 * failure.
	 */
	public boolean loadScheme(XmlPullParser parser, ThemeSource source,
			LoadState status) {
		ArrayList<String> tagStack = new ArrayList<String>();
		try {
			for (;;) {
				// Checked once per event, so a cancelled load stops between tags.
				if (LivebackManager.isCancelled(this, status)) {
					return false;
				}
				int type = parser.getEventType();
				String name = parser.getName();
				if (type == XmlPullParser.START_TAG) {
					// A background tag takes exactly one attribute, and it must be src.
					if (name.equals("background")) {
						if (parser.getAttributeCount() != 1)
							return LivebackSchema.logErrorAtLine(
									"incorrect attribute count",
									parser.getLineNumber());
						if (!parser.getAttributeName(0)
								.equals("src"))
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());

						String attribute = parser.getAttributeValue(0);
						BitmapDrawable image = (BitmapDrawable) source
								.loadDrawable(
										"metainfo/liveback/"
												+ attribute, true, true);
						if (image == null)
							return LivebackSchema.logErrorAtLine(
									"resource not found " + attribute,
									parser.getLineNumber());
						background = image;
						mSourceName = attribute;
						LivebackDebug.debugScheme("[AbstractPage.loadScheme]<"
								+ name + ">");
						// Pushed so nested objects and components can see their parent.
						tagStack.add(name);
					} else if (name.equals("object")
							|| name.equals("simpleObject")) {
						// Objects are allowed only directly under background or page.
						String lastToken = tagStack.get(tagStack.size() - 1);
						if (!lastToken.equals("background")
								&& !lastToken.equals("page"))
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());
						if (mObjManager == null) {
							mObjManager = new ObjectManager(mContext, this);
						}
						if (!mObjManager.parseObject(parser, source))
							return false;
					} else if (name.equals("page")) {
						// Only name, src and state are accepted; any other attribute fails the
						// whole load.
						int N = parser.getAttributeCount();
						for (int i = 0; i < N; ++i) {
							String attr_name = parser.getAttributeName(i);
							String attr_value = parser.getAttributeValue(i);

							if (attr_name.equals("name")) {
								stateManager.setName(attr_value);
							} else if (attr_name.equals("src")) {
								BitmapDrawable image = (BitmapDrawable) source
										.loadDrawable(
												"metainfo/liveback/"
														+ attr_value, true,
												true);
								if (image == null)
									return LivebackSchema
											.logErrorAtLine("resource not found "
													+ attr_value,
													parser.getLineNumber());
								mSourceName = attr_value;
								background = image;

							} else if (attr_name
									.equals("state")) {
								// The state attribute sets the Actioner's state value while
								// loading.
								stateManager.setStateValue(attr_value);
							} else {
								return LivebackSchema.logErrorAtLine(
										"unknown attribute",
										parser.getLineNumber());

							}
						}
						LivebackDebug.debugScheme("[AbstractPage.loadScheme]<"
								+ name + ">");
						tagStack.add(name);
					} else if (TriggerItem.isTriggerType(name)) {
						// Triggers, like actions below, must sit directly under page, and both are
						// parsed by the Actioner.
						String tag = tagStack.get(tagStack.size() - 1);
						if (!tag.equals("page")) {
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());
						}
						if (!stateManager.parseXml(parser, source))
							return false;
					} else if (name.equals("action")) {
						String tag = tagStack.get(tagStack.size() - 1);
						if (!tag.equals("page")) {
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());
						}
						if (!stateManager.parseXml(parser, source))
							return false;
					} else if (ComponentManager.isComponentType(name)) {
						// Components may sit under page or background; the overlay manager is made
						// on first use.
						String lastTag = tagStack.get(tagStack.size() - 1);
						if (!lastTag.equals("page")
								&& !lastTag.equals("background")) {
							return LivebackSchema.logErrorAtLine(
									"invalid scheme", parser.getLineNumber());
						}
						if (mOverlay == null) {
							mOverlay = new ComponentManager(mContext, this);
						}
						if (!mOverlay.loadComponent(parser, source)) {
							return false;
						}
					} else {
						return LivebackSchema.logErrorAtLine("invalid scheme",
								parser.getLineNumber());
					}
				} else if (type == XmlPullParser.END_TAG) {
					String lastToken = tagStack.get(tagStack.size() - 1);
					LivebackDebug.debugScheme("[AbstractPage.loadScheme]</"
							+ parser.getName() + ">");
					// Each end tag must match the top of the stack, so badly nested XML fails
					// here.
					if (!lastToken.equals(parser.getName())) {
						LivebackDebug
								.debugScheme("[AbstractPage.loadScheme]loadScheme : not match tag!");
						return LivebackSchema.logErrorAtLine("invalid scheme",
								parser.getLineNumber());
					}
					tagStack.remove(tagStack.size() - 1);
					// Closing the root ends the loop before parser.next(), so the parser is left
					// on that end tag.
					if (lastToken.equals("background")
							|| lastToken.equals("page")) {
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
		tagStack.clear();
		return true;
	}

	/**
	 * Apply order is objects, overlay, then Actioner activation.
	 */
	public void apply() {

		// mApplied makes apply run at most once per page.
		if (!mApplied) {
			if (mObjManager != null) {
				mObjManager.apply();
			}
			if (mOverlay != null) {
				mOverlay.apply();
			}
			if (stateManager != null) {
				stateManager.activate();
			}
			mApplied = true;
		}
	}

	/**
	 * With refresh true the animator refreshes even if the page was already resumed; resuming
	 * twice without refresh does nothing.
	 */
	public void resume(boolean refresh) {
		if (!mResumed) {
			LivebackDebug.debugLiveback("[AbstractPage.resume]page="
					+ pageManager.indexOfPage(this));

			UpdateScheduler scheduler = UpdateScheduler
					.getInstance(pageManager);
			// When no scheduler is returned the page still resumes, but without its token
			// registered.
			if (scheduler != null)
				scheduler.registerToken(animator);

			if (mObjManager != null) {
				mObjManager.resume();
			}
			if (mOverlay != null) {
				mOverlay.resume();
			}
			if (mLinkedPage != null) {
				mLinkedPage.resume(refresh);
			}
			if (stateManager != null) {
				stateManager.resume();
			}
			mResumed = true;
		}
		if (refresh && pageManager != null && animator != null) {
			animator.refresh();
		}
	}

	/**
	 * Mirrors resume: unregisters the token and pauses the objects, the overlay, the linked page
	 * and the Actioner.
	 */
	public void pausePage() {
		if (mResumed) {
			LivebackDebug.debugLiveback("[AbstractPage.pause]page index="
					+ pageManager.indexOfPage(this));
			UpdateScheduler scheduler = UpdateScheduler
					.getInstance(pageManager);
			if (scheduler != null)
				scheduler.unregisterToken(animator);

			if (mObjManager != null) {
				mObjManager.pause();
			}
			if (mOverlay != null) {
				mOverlay.pause();
			}
			if (mLinkedPage != null) {
				mLinkedPage.pausePage();
			}
			if (stateManager != null) {
				stateManager.pause();
			}

			mResumed = false;
		}
	}

	boolean isResumed() {
		return mResumed;
	}

	/**
	 * Drops the object and overlay managers and the background. The Actioner is deactivated but
	 * kept, so calls that go through stateManager still find it.
	 */
	public void recycle() {
		LivebackDebug.debugLiveback("[AbstractPage.recycle]");
		if (mObjManager != null) {
			mObjManager.clear();
			mObjManager = null;
		}
		if (mOverlay != null) {
			mOverlay.release();
			mOverlay = null;
		}
		if (stateManager != null) {
			stateManager.deactivate();
		}
		if (background != null) {
			// Detaches the drawable from its callback before the reference is dropped.
			background.setCallback(null);
			background = null;
		}
	}

	/**
	 * Turns input and updates of all three parts on or off together, without touching mResumed.
	 */
	void setActive(boolean active) {
		if (mObjManager != null) {
			mObjManager.setEnabled(active);
		}
		if (mOverlay != null) {
			mOverlay.setActive(active);
		}
		if (stateManager != null) {
			stateManager.setRegistered(active);
		}
	}

	/**
	 * 화면 크기와 페이지의 확대 비율로 캔버스 상에서 그려질 영역을 계산한다.
	 */
	public boolean adjustToScreen() {
		int w = pageManager.getViewWidth();
		int h = pageManager.getViewHeight();

		mDstRect.left = 0;
		mDstRect.top = 0;
		mDstRect.right = (int) ((float) w / scaleX);
		mDstRect.bottom = (int) ((float) h / scaleY);

		LivebackDebug.debugLiveback("[Page.adjustToScreen]draw rect="
				+ mDstRect);
		mIsAdjust = true;
		return true;
	}

	boolean isAdjusted() {
		return mIsAdjust;
	}

	/**
	 * Clears mIsAdjust so the drawing rect is computed again on next use, and resets effects and
	 * object and overlay scaling.
	 */
	void invalidate() {
		mIsAdjust = false;
		if (mEffect != null) {
			mEffect.reset();
		}
		if (mTransition != null) {
			mTransition.reset();
		}

		if (mObjManager != null) {
			// 객체 사이즈 조절과 관련된 흔적을 모두 정리한다.
			mObjManager.resetScale();
		}
		if (mOverlay != null) {
			mOverlay.invalidateRatio();
		}
	}

	public void stopScroll() {
		if (mObjManager != null) {
			mObjManager.start();
		}
	}

	/**
	 * Scroll offsets are passed straight to the objects as a resize; stopScroll then starts them.
	 */
	public void scroll(int xOffset, int yOffset) {
		if (mObjManager != null) {
			mObjManager.resize(xOffset, yOffset);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (mResumed && mTransition == null) {
			int action = event.getAction();
			if (mObjManager != null) {
				if (action == MotionEvent.ACTION_DOWN) {
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					mDragX = mDragY = 0;
				} else if (action == MotionEvent.ACTION_MOVE) {
					// The distance from the down point is shifted right by 2, which divides it by
					// 4. Example: a move of 37 px gives 9; if mDragX was 8, deltaX is 1.
					int currentX = (int) (event.getX() - mTouchStartX) >> 2;
					int currentY = (int) (event.getY() - mTouchStartY) >> 2;
					int deltaX = currentX - mDragX;
					int deltaY = currentY - mDragY;
					mObjManager.resize(deltaX, deltaY);
					mDragX = currentX;
					mDragY = currentY;
				} else if (action == MotionEvent.ACTION_UP) {

					mDragX = mDragY = 0;
					mObjManager.start();
				}
			}
			// 원본 이미지에 대해 확대시켰기 때문에 씌워지는 객체들 역시 확대되어 있어 이 둘을
			// 모두 반영시켜야 한다.
			int x = (int) (event.getX() + drawSrcRect.left * scaleX);
			int y = (int) (event.getY() + drawSrcRect.top * scaleY);
			// The down position is stored; on up the tap counts only if both axes stayed within
			// touch slop.
			if (action == MotionEvent.ACTION_DOWN) {
				mTouchDownPoint.x = x;
				mTouchDownPoint.y = y;
			} else if (action == MotionEvent.ACTION_UP) {
				int slop = mTouchSlop;

				// Example: with a slop of 24, a 30 px move on either axis is treated as a drag and
				// returns false.
				if (Math.abs(mTouchDownPoint.x - x) > slop
						|| Math.abs(mTouchDownPoint.y - y) > slop) {
					return false;
				}
				LivebackDebug.debugLiveback("[AbstractPage.onTouchEvent]mObjManager="+mObjManager);
				// Objects are tested first, then the overlay, then the Actioner's triggers; the
				// first hit consumes the tap.
				if ((mObjManager != null && mObjManager.onTouch(
						mTouchDownPoint.x, mTouchDownPoint.y))
						|| (mOverlay != null && mOverlay.hitTest(
								mTouchDownPoint.x, mTouchDownPoint.y))) {
					return true;
				}
				return stateManager.hitTest(mTouchDownPoint.x,
						mTouchDownPoint.y);
			}
			return false;
		}
		return false;
	}

	/**
	 * Read once in the constructor from ViewConfiguration.
	 */
	private final int mTouchSlop;

	public void startObjects() {
		if (mObjManager != null) {
			mObjManager.removePending();
		}
	}

	public void stopObjects() {
		if (mObjManager != null) {
			mObjManager.activate();
		}
	}

	@Override
	public void setState(String name) {
		if (stateManager != null) {
			stateManager.setStateValue(name);
		}
	}

	@Override
	public Actioner getActioner() {
		return stateManager;
	}

	@Override
	public void pause() {
		if (stateManager != null)
			stateManager.suspendAll();
	}

	@Override
	public void resume() {
		if (stateManager != null)
			stateManager.resumeAllSuspended();
	}

	@Override
	public void finish() {
		if (stateManager != null)
			stateManager.clearRunnables();
	}

	@Override
	public void setTriggerEnabled(String name, boolean isVisible) {
		if (stateManager != null) {
			stateManager.setTriggerEnabled(name, isVisible);
		}
	}

	@Override
	public boolean isTriggerEnabled(String name) {
		return stateManager != null ? stateManager.isTriggerEnabled(name)
				: false;
	}

	@Override
	public int getScreenWidth() {
		return (int) (mTouchDownPoint.x / scaleX);
	}

	@Override
	public int getScreenHeight() {
		return (int) (mTouchDownPoint.y / scaleY);
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public Actioner findActioner(String name) {
		return stateManager != null ? stateManager.findActioner(name) : null;
	}

	@Override
	public ActionHost getChild(String name) {
		if (stateManager != null) {

			Actioner pm = stateManager.findActioner(name);
			if (pm != null) {
				return pm.getOwner();
			}
		}
		return null;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	private Context mContext;

	@Override
	public void drawNext(Canvas c, Paint p) {
		if (mInTransition && mLinkedPage != null) {
			if (!mLinkedPage.mIsAdjust) {
				mLinkedPage.adjustToScreen();
			}
			mLinkedPage.drawContent(c, p);
		} else {
			if (centered) {
				drawSrcRect.set(baseRect);
				float delta = (getOffsetX() - drawSrcRect.width())
						* pageManager.getProgress();
				drawSrcRect.offset((int) delta, 0);
			}
			c.save();
			c.scale(scaleX, scaleY);
			c.drawBitmap(mAlternateBackground.getBitmap(), drawSrcRect, mDstRect,
					p);
			c.restore();
		}
	}

	@Override
	public void drawPrevious(Canvas c, Paint p) {
		if (mInTransition) {
			drawContent(c, p);
		} else {
			if (centered) {
				drawSrcRect.set(baseRect);
				float delta = (getOffsetX() - drawSrcRect.width())
						* pageManager.getProgress();

				drawSrcRect.offset((int) delta, 0);
			}
			c.save();
			c.scale(scaleX, scaleY);
			c.drawBitmap(background.getBitmap(), drawSrcRect, mDstRect, p);
			c.restore();
		}
	}

	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public int getOffsetX() {
		return background == null ? -1 : background.getIntrinsicWidth();
	}

	@Override
	public int getOffsetY() {
		return background == null ? -1 : background.getIntrinsicHeight();
	}

	@Override
	public void setSize(String name, int xOffset, int yOffset) {
		if (mObjManager != null) {
			mObjManager.updateNamed(name, xOffset, yOffset);
		}
	}

	@Override
	public void showItem(TransitionEffect effect, boolean isAdjusted) {
		mTransition = effect;
		m_bTransitionFull = isAdjusted;
	}

	@Override
	public boolean isLoaded(String name) {
		mLinkedPage = pageManager.findPageById(name);
		return mLinkedPage != null;
	}

	@Override
	public void refresh() {
		if (!mLinkedPage.mApplied) {
			mLinkedPage.apply();
		}
	}

	@Override
	public void reload() {
		if (mResumed && animator != null) {
			animator.refresh();
		}
	}

	@Override
	public void clearCache() {
		if (mLinkedPage != null) {
			pageManager.replacePage(this, mLinkedPage);
		}
		mLinkedPage = null;
		mTransition = null;
	}

	@Override
	public int getIndex(String name) {
		return mObjManager != null ? mObjManager.countNamed(name) : 0;
	}

	public void reloadState() {
		stateManager.fireInit();
	}

	@Override
	public int getContentWidth() {
		return drawSrcRect.width();
	}

	@Override
	public int getContentHeight() {
		return drawSrcRect.height();
	}

	@Override
	public float getScaleX() {
		if (!mIsAdjust) {
			adjustToScreen();
		}
		return scaleY;
	}

	@Override
	public float getScaleY() {
		if (!mIsAdjust) {
			adjustToScreen();
		}
		return scaleX;
	}

	@Override
	public void setImage(BitmapDrawable image) {
		background = image;
	}

	@Override
	public void setImageWithKey(BitmapDrawable image, String key) {
		mAlternateBackground = image;
		mSourceName = key;
	}

	@Override
	public String getName() {
		return mSourceName;
	}

	@Override
	public void setResource(TransitionEffect effect, boolean isAdjusted) {
		mEffect = effect;
		mEffectFull = isAdjusted;
	}

	@Override
	public void onStart() {
		// Increments and decrements on animator are expected to come in pairs, one per start and
		// end.
		if (animator != null)
			animator.increment();
	}

	@Override
	public void onEnd() {
		if (animator != null)
			animator.decrement();
	}

	public static AbstractPage createPage(Context context,
			PageDrawer manager, boolean isAutoRotation) {
		AbstractPage page = isAutoRotation ? new RotatablePage(context, manager)
				: new FixedPage(context, manager);
		return page;
	}
}
