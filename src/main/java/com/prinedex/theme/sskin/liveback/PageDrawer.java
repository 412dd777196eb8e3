package com.prinedex.theme.sskin.liveback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.action.ActionHost;
import com.prinedex.theme.sskin.action.Actioner;
import com.prinedex.theme.sskin.api.EffectTarget;
import com.prinedex.theme.sskin.api.TransitionEffect;
import com.prinedex.theme.sskin.liveback2.LivebackDebug;
import com.prinedex.theme.sskin.liveback2.LivebackSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 페이지를 실제로 그려주는 클래스. Transition 설정이 되어 있는 경우 애니메이션 효과를 보여주며, 그렇지 않은 경우 후면 이미지 한 장만 보여준다.
 * 
 */
public class PageDrawer extends ComponentView implements SurfaceHolder.Callback, ActionHost, TickListener, EffectTarget {
  /** 화면 크기가 잡혔는지 여부. */
  private boolean sizeInitialized;

  /** 화면에 보여주는 페이지에 대한 목록. */
  protected ArrayList pages;

  /** 애니메이션 효과. */
  TransitionEffect transition;

  /** 각 페이지 이름으로 인스턴스 생성 시 넣어두는 맵. */
  private HashMap pageMap;

  /** 일정 주기로 time tick을 날리는 역할을 하는 매니저. */
  private UpdateScheduler effectManager = null;

  /** 현재 표시되고 있는 페이지의 인덱스. */
  protected int currentIndex;
  /** 다른 곳에서 현재 페이지 변경을 요청해 왔을 때 변경된 페이지의 인덱스(반영전). */
  protected int pendingIndex;

  /** 페이지가 여러 장인지 여부. 페이지가 한장 뿐인 경우 중복 그릴 필요 없음. */
  protected boolean multiPage;

  /** 전경, 중경, 후경 객체를 표시해 주는 클래스. */
  protected ObjectManager objectLayer;

  /** 업데이트 스케줄러에 등록하는 토큰. */
  UpdateToken pageState;

  /** 화면 전환 방향. */
  private boolean forward;

  /** 이동방향 결정시 사용. */
  private boolean reversed;

  /** 터치 시작 좌표. */
  private float downX, downY;

  /** 객체 레이어 이동을 위한 좌표 보정값. */
  private int offsetX;
  private int offsetY;

  private boolean surfaceReady = false;

  protected SurfaceView surfaceView;
  protected SurfaceHolder surfaceHolder;

  /** 현재 페이지. */
  AbstractPage currentPage = null;
  /** 다음 페이지. */
  AbstractPage nextPage = null;
  /** 현재 포커스가 있는 페이지. */
  AbstractPage focusedPage = null;

  /** 현재 터치한 페이지. */
  private AbstractPage touchedPage = null;

  private Actioner liveBack;

  /**
   * 생성자.
   * 
   * @param context
   */
  public PageDrawer(Context context) {
    super(context);
    this.pages = new ArrayList();
    this.pageState = new UpdateToken();
    this.name = "complex";
    this.sizeInitialized = false;
    // -1 means no page yet; loadXml sets the real start index.
    this.currentIndex = -1;
    this.pendingIndex = -1;
    this.multiPage = false;
    this.reversed = false;
    this.downX = 0;
    this.downY = 0;
    this.offsetX = 0;
    this.offsetY = 0;
    liveBack = new Actioner(this);
  }

  /**
   * 지정한 페이지의 목록 상에서의 index를 반환.
   * 
   * @param page
   *          AbstractPage
   * @return 목록 상에서의 index.
   */
  int indexOfPage(AbstractPage page) {
    return this.pages.indexOf(page);
  }

  /**
   * 페이지와 객체 레이어를 적용하고 액션을 활성화한다.
   * 
   */
  @Override
  public void apply() {
    // Applies every page and the object layer, then activates liveBack. The scheduler
    // fetched here is disposed in recycle().
    LivebackDebug.debugLiveback("[PageDrawer.apply]");
    this.effectManager = UpdateScheduler.getInstance(PageDrawer.this);

    for (Iterator iter = this.pages.iterator(); iter.hasNext();) {
      AbstractPage page = (AbstractPage) iter.next();
      page.apply();
    }
    if (this.objectLayer != null) {
      this.objectLayer.apply();
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_TIME_TICK);
    filter.addAction(Intent.ACTION_TIME_CHANGED);
    filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

    liveBack.activate();
  }

  /**
   * Parses from the current event up to the matching </liveback> and returns false on cancel,
   * schema error or parser failure. The first start tag must be liveback, because every other tag
   * checks its parent on the stack top.
   */
  @Override
  public boolean loadXml(XmlPullParser parser, ThemeSource source, LoadState state) {
    Context context = this.context;
    ArrayList stack = new ArrayList();
    // pageIds runs parallel to pages for background entries: null for an inline src page, an id
    // for a page reference. References are resolved after the loop, so a page may be declared
    // after the background that uses it.
    ArrayList pageIds = new ArrayList();

    try {
      while (true) {
        if (LivebackManager.isCancelled(this, state))
          return false;

        int event = parser.getEventType();
        String tag = parser.getName();

        if (event == XmlPullParser.START_TAG) {
          if (tag.equals("liveback")) {
            if (stack.size() != 0)
              return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());

            // 젤 밑에 있는 중첩 tag.
            LivebackDebug.debugScheme("[PageDrawer.loadScheme]<" + tag + ">");
            stack.add(tag);
          } else if (tag.equals("transition")) {
            String lastTag = (String) stack.get(stack.size() - 1);
            if (!lastTag.equals("liveback"))
              return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
            // A transition takes exactly one attribute, type, and its value must be one of
            // TRANSITION_NAMES.
            if (parser.getAttributeCount() != 1)
              return LivebackSchema.logErrorAtLine("incorrect attribute count", parser.getLineNumber());
            String name = parser.getAttributeName(0);
            String attrValue = parser.getAttributeValue(0);

            if (name.equals("type")) {
              boolean chk = false;
              for (int i = 0; i < LivebackSchema.TRANSITION_NAMES.length; i++) {
                if (attrValue.equals(LivebackSchema.TRANSITION_NAMES[i])) {
                  chk = true;
                  break;
                }
              }
              if (!chk)
                return LivebackSchema.logErrorAtLine("unknown attribute value " + attrValue, parser.getLineNumber());
              this.transition = TransitionEffect.createEffect(attrValue);
              LivebackDebug.debugScheme("[PageDrawer.loadScheme]<" + tag + ">");
              stack.add(tag);
            } else {
              return LivebackSchema.logErrorAtLine("unknown attribute " + name, parser.getLineNumber());
            }
          } else if (tag.equals("background")) {
            String lastTag = (String) stack.get(stack.size() - 1);
            if (!lastTag.equals("transition"))
              return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
            if (parser.getAttributeCount() != 1)
              return LivebackSchema.logErrorAtLine("incorrect attribute count", parser.getLineNumber());
            String name = parser.getAttributeName(0);
            if (name.equals("src")) {
              // 인라인 요소. 새로 놓을 객체만 만든다.
              pageIds.add(null);

              // Inline page, loaded in place; unlike the page-reference branch, nothing is pushed
              // onto the stack here.
              AbstractPage page = AbstractPage.createPage(context, PageDrawer.this, this.visible);
              if (!page.loadScheme(parser, source, state)) {
                return false;
              }
              this.pages.add(page);
            } else if (name.equals("page")) {
              // 앞에서 선언된 페이지. 아이디만 하나 넣자.
              pageIds.add(parser.getAttributeValue(0));

              // 현재는 모르는 페이지를 일단 목록에 새로 넣자.
              pages.add(null);

              LivebackDebug.debugScheme("[PageDrawer.loadScheme]<" + tag + ">");
              stack.add(tag);
            } else {
              return LivebackSchema.logErrorAtLine("unknown attribute " + name, parser.getLineNumber());
            }
          } else if (tag.equals("page")) {
            String lastTag = (String) stack.get(stack.size() - 1);
            if (!lastTag.equals("liveback"))
              return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());

            AbstractPage page = AbstractPage.createPage(context, PageDrawer.this, this.visible);
            if (!page.loadScheme(parser, source, state)) {
              return false;
            }
            if (pageMap == null)
              pageMap = new HashMap();
            // Pages are keyed by their current page name; a later page with the same name replaces
            // the earlier one.
            pageMap.put(page.getActioner().getName(), page);
          } else if (tag.equals("object") || tag.equals("simpleObject")) {
            String lastTag = (String) stack.get(stack.size() - 1);
            if (!lastTag.equals("liveback"))
              return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());

            // All object and simpleObject tags share one ObjectManager, created on the first of
            // them.
            if (this.objectLayer == null) {
              this.objectLayer = new ObjectManager(context, this);
            }
            if (!objectLayer.parseObject(parser, source)) {
              return false;
            }
          } else if (tag.equals("action")) {
            String lastTag = (String) stack.get(stack.size() - 1);
            if (!lastTag.equals("liveback"))
              return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
            if (!liveBack.parseXml(parser, source))
              return false;
          }
        } else if (event == XmlPullParser.END_TAG) {
          // Every end tag must match the stack top. Breaking on </liveback> before parser.next()
          // leaves the parser on that end tag.
          String lastTag = (String) stack.get(stack.size() - 1);
          LivebackDebug.debugScheme("[PageDrawer.loadScheme]</" + parser.getName() + ">");
          if (lastTag.equals(parser.getName())) {
            stack.remove(stack.size() - 1);
            if (lastTag.equals("liveback")) {
              break;
            }
          } else {
            LivebackDebug.debugScheme("[PageDrawer.loadScheme]loadScheme : not match tag!");
            return LivebackSchema.logErrorAtLine("invalid scheme", parser.getLineNumber());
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

    // Any id with no declared page fails the whole load, even though parsing has already added
    // pages.
    for (int i = 0; i < pageIds.size(); i++) {
      String id = (String) pageIds.get(i);
      if (id == null)
        continue;
      if (pageMap == null || !pageMap.containsKey(id))
        return LivebackSchema.logError("Not found page id : " + id);

      AbstractPage page = (AbstractPage) pageMap.get(id);
      if (page == null)
        return LivebackSchema.logError("Not found page id : " + id);

      pages.set(i, page);
    }
    // A single entry turns off page switching in setProgress and setWorkspaceIndex.
    this.multiPage = (pages.size() > 1) ? true : false;
    this.currentIndex = 0;
    // A pendingIndex set before loading replaces the start index 0.
    if (this.pendingIndex != -1)
      this.currentIndex = pendingIndex;

    LivebackDebug.debugLiveback("mCurrentPage=" + currentPage);
    stack.clear();
    return true;
  }

  /**
   * 메모리 정리를 수행.
   */
  @Override
  public void recycle() {
    LivebackDebug.debugLiveback("[PageDrawer.recycle]");

    // A page referenced by id sits in both pageMap and pages, so both loops recycle it. pageMap is
    // kept; only pages is cleared.
    if (pageMap != null) {
      for (Iterator iter = pageMap.values().iterator(); iter.hasNext();) {
        AbstractPage page = (AbstractPage) iter.next();
        if (page == null)
          continue;

        page.recycle();
      }
    }

    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      AbstractPage page = (AbstractPage) iter.next();
      if (page == null)
        continue;
      page.recycle();
    }

    this.pages.clear();

    if (this.objectLayer != null)
      this.objectLayer.clear();
    if (this.effectManager != null) {
      this.effectManager.dispose();
    }
  }

  /**
   * 애니메이션 정지.
   */
  @Override
  public void deactivate() {
    LivebackDebug.debugLiveback("[PageDrawer.pause]");
    super.deactivate();

    // Before surfaceChanged nothing was resumed or registered, so there is nothing to pause.
    if (!this.surfaceReady)
      return;

    for (Iterator iter = this.pages.iterator(); iter.hasNext();) {
      AbstractPage page = (AbstractPage) iter.next();
      page.pausePage();
    }
    if (this.objectLayer != null)
      this.objectLayer.pause();

    if (this.effectManager != null) {
      this.effectManager.unregisterToken(this.pageState);
    }
  }

  /**
   * 애니메이션 재생 또는 재게.
   */
  @Override
  public void activate() {
    LivebackDebug.debugLiveback("[PageDrawer.resume]");
    super.activate();

    if (!this.surfaceReady)
      return;

    if (this.objectLayer != null) {
      this.objectLayer.resume();
    }
    if (this.effectManager != null) {
      // Registering the token restarts ticks; setProgress then picks the pages and draws a frame.
      this.effectManager.registerToken(this.pageState);
    }
    this.setProgress(this.progress);
  }

  @Override
  public void setProgress(float progress) {
    // For a single page, progress outside 0..1 is dropped. With several pages it is kept, since
    // setWorkspaceIndex reads the overshoot to detect a finished page step.
    if (!this.multiPage) {
      if (progress < 0 || progress > 1) {
        return;
      }
    }
    super.setProgress(progress);
    // While inactive the value is stored, but no pages are switched or drawn.
    if (!this.active) {
      return;
    }

    updateTransition(progress);
    // Draws one frame right away with the newly chosen pages.
    this.onMinuteTick();
  }

  @Override
  public void setWorkspaceIndex(int workspaceIndex) {
    float oldProgress = this.progress;
    super.setWorkspaceIndex(workspaceIndex);

    if (!this.multiPage)
      return;

    // 한 페이지를 완전히 넘어간 경우 progress를 되돌리고 현재 인덱스를 갱신한다.
    if (oldProgress < 0) {
      // The overshoot below 0 is compared with one step, 1 / (workspaceCount - 1), truncated to six
      // decimals. Example: workspaceCount 3 gives a step of 0.5, so oldProgress -0.5 counts as a full page
      // back.
      if ((int) (-oldProgress * 1000000) - (int) (1.0f / (workspaceCount - 1) * 1000000) == 0) {
        super.setProgress(0f);
        if (reversed) {
          int size = pages.size();
          // Adding workspaceCount * size keeps the left operand of % non-negative. Example: size 4,
          // workspaceCount 3, currentIndex 0 gives ((3 - 2) + 12) % 4 = 1.
          currentIndex = (((currentIndex - 1 + size) % size - (workspaceCount - 1)) + workspaceCount * size)
              % size;
        } else {
          currentIndex = (currentIndex - 1 < 0) ? pages.size() - 1 : currentIndex - 1;
        }
      }
    } else if (oldProgress > 1) {
      // Same test for an overshoot past 1. A full step resets progress to 1 and moves one page
      // forward, or workspaceCount pages when reversed, wrapping by size. Example: size 4, workspaceCount 3,
      // currentIndex 1 reversed gives 0.
      if ((int) ((oldProgress - 1) * 1000000) - (int) (1.0f / (workspaceCount - 1) * 1000000) == 0) {
        super.setProgress(1.0f);
        if (reversed) {
          currentIndex = (currentIndex + workspaceCount) % pages.size();
        } else {
          currentIndex = (currentIndex + 1) % pages.size();
        }
      }
    }
  }

  /**
   * 초기화 처리.
   */
  @Override
  public void reset() {
    super.reset();

    // Makes the next frame read the canvas size again.
    this.sizeInitialized = false;

    // 맵에 있는 항목에 대해 강제로 invalidate를 수행하여 이미지를 다시 그리도록 한다.
    if (pageMap != null) {
      for (Iterator iter = pageMap.values().iterator(); iter.hasNext();) {
        AbstractPage page = (AbstractPage) iter.next();
        if (page == null)
          continue;

        // 한번이라도 이미지를 로드했던 페이지에 대해서만 reset을 수행.
        if (page.isAdjusted())
          page.invalidate();
      }
    }
    // Pages that are also in the map are invalidated a second time here.
    for (Iterator iter = pages.iterator(); iter.hasNext();) {
      AbstractPage page = (AbstractPage) iter.next();
      if (page.isAdjusted())
        page.invalidate();
    }

    if (this.transition != null)
      this.transition.reset();
  }

  /**
   * mCurrentAlphas 값이 변경되었을 때 화면 전환 애니메이션을 위한 변수 설정 처리를 수행.
   * 
   * @param progress
   *          mCurrentAlphas 값.
   */
  private void updateTransition(float progress) {
    int workspaceCount = this.workspaceCount;
    int size = pages.size();
    AbstractPage page1, page2;
    int index1a = -1, index2a = -1;

    // With one page or workspaceCount 1, only page 0 is used; the previous current and next pages are
    // not paused on this path.
    if (size == 0) {
      currentPage = null;
      nextPage = null;
      return;
    }
    if (workspaceCount == 1 || !multiPage) {
      page1 = (AbstractPage) pages.get(0);
      page2 = null;
      page1.resume(false);
      currentPage = page1;
      nextPage = page2;
      return;
    } else {
      // workspaceCount now counts the steps between the first and last position.
      workspaceCount--;

      int workspaceIndex = this.workspaceIndex;
      int curIndex = currentIndex;
      // Example: workspaceCount 3, progress 0.75, workspaceIndex 1 gives 2 * 0.75 - 1 = 0.5, a half-done forward
      // move from page (currentIndex + 1) % size to the one after it.
      float offset = workspaceCount * progress - workspaceIndex;
      /* 최종 계산된 인덱스. */
      index1a = (curIndex + workspaceIndex) % size;
      // An offset of exactly 0 takes neither branch and leaves only page1, with no second page.
      if (offset > 0f) {
        // min caps the transition at 1 when progress overshoots past the last step.
        transition.setProgress((float) Math.min(1d, offset));
        forward = true;

        // Exactly one step lands on the next page, so nextPage stays null and onMinuteTick draws
        // no transition.
        if (offset == 1) {
          index1a = (index1a + 1) % size;
          index2a = -1;
        } else {
          index2a = (index1a + 1) % size;
        }
      } else if (offset < 0f) {
        transition.setProgress((float) Math.min(1d, (offset < 0f) ? -offset : offset));
        forward = false;

        if (offset == -1) {
          index1a = index1a - 1 < 0 ? size - 1 : index1a - 1;
          index2a = -1;
        } else {
          index2a = index1a - 1 < 0 ? size - 1 : index1a - 1;
        }
      }
    }

    page1 = pageAt(index1a);
    page2 = pageAt(index2a);
    // reloadState runs only when landing on a single page other than the last focused one, so
    // frames in the middle of a transition do not reload it.
    if (page2 == null && this.multiPage && (focusedPage != page1)) {
      page1.reloadState();
      focusedPage = page1;
    }

    // Pages leaving the view are paused before the new pair is resumed; a page that stays in view
    // is not paused.
    if (currentPage != null && currentPage != page1 && currentPage != page2)
      currentPage.pausePage();
    if (nextPage != null && nextPage != page1 && nextPage != page2)
      nextPage.pausePage();
    page1.resume(false);
    if (page2 != null)
      page2.resume(false);

    currentPage = page1;
    nextPage = page2;
  }

  /**
   * 어떤 인덱스에 해당하는 페이지를 반환.
   * <p/>
   * 마지막 인덱스를 넘기면 첫번째 페이지를 반환한다.
   * 
   * @param index
   *          페이지 인덱스.
   * @return 인덱스에 대한 페이지.
   */
  private AbstractPage pageAt(int index) {
    // -1 means no page. Other indexes wrap around the list size.
    if (index < 0)
      return null;
    return (AbstractPage) pages.get(index % pages.size());
  }

  /**
   * 현재 progress 값 반환.
   * 
   * @return progress 값.
   */
  float getProgress() {
    return this.progress;
  }

  /**
   * 터치 처리.
   */
  @Override
  public boolean handleTouch(MotionEvent event) {
    int action = event.getAction();

    if (this.objectLayer != null) {
      if (action == MotionEvent.ACTION_UP) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.objectLayer.start();
      } else if (action == MotionEvent.ACTION_MOVE) {
        // The object layer follows the finger at a quarter of the drag distance and is given only
        // the change since the last move. Example: a drag of 40 px gives 10, then 48 px gives 12,
        // so resize receives 2.
        int sx = (int) (event.getX() - this.downX) >> 2;
        int sy = (int) (event.getY() - this.downY) >> 2;
        int ox = sx - this.offsetX;
        int oy = sy - this.offsetY;
        this.objectLayer.resize(ox, oy);

        this.offsetX = sx;
        this.offsetY = sy;
      } else if (action == MotionEvent.ACTION_DOWN) {
        this.downX = event.getX();
        this.downY = event.getY();

        this.offsetX = 0;
        this.offsetY = 0;
      }
    }

    // Every touch event is reported to the scheduler, even when there is no current page.
    if (effectManager != null)
      effectManager.onActivity();

    if (currentPage == null)
      return false;

    // The page is fixed at ACTION_DOWN, so the rest of the gesture goes to it even if currentPage
    // changes meanwhile.
    if (action == MotionEvent.ACTION_DOWN) {
      touchedPage = currentPage;
    }

    // currentPage에 대한 터치 이벤트.
    if (touchedPage != null) {
      if (touchedPage.onTouchEvent(event))
        return true;
    }
    return false;
  }

  /**
   * 현재 페이지 목록에 없는 새로운 페이지 중에서 아이디가 일치하는 페이지를 찾는다.
   * 
   * @param id
   * @return 페이지.
   */
  AbstractPage findPageById(String id) {
    // Returns only a declared page that is not already in the list.
    if (this.pageMap == null)
      return null;
    if (!this.pageMap.containsKey(id))
      return null;
    AbstractPage page = (AbstractPage) this.pageMap.get(id);
    if (this.pages.contains(page))
      return null;
    return page;
  }

  /**
   * 페이지 엘리먼트 목록에 있는 페이지를 새로운 페이지로 교체한다.
   * 
   * @param oldPage
   * @param newPage
   */
  void replacePage(AbstractPage oldPage, AbstractPage newPage) {
    // Nothing happens when oldPage is not in the list. A resumed page is paused and its
    // replacement resumed with true; otherwise only the reference is swapped.
    int index = this.pages.indexOf(oldPage);
    if (index < 0)
      return;

    pages.set(index, newPage);
    if (currentPage == oldPage) {
      if (currentPage.isResumed()) {
        currentPage.pausePage();
        currentPage = newPage;
        currentPage.resume(true);
      } else {
        currentPage = newPage;
      }
    }
    if (nextPage != null && nextPage == oldPage) {
      if (nextPage.isResumed()) {
        nextPage.pausePage();
        nextPage = newPage;
        nextPage.resume(true);
      } else {
        nextPage = newPage;
      }
    }
    if (oldPage == focusedPage && newPage != null)
      focusedPage = newPage;

    if (oldPage != null)
      oldPage.setActive(false);

    if (newPage != null)
      newPage.setActive(true);
  }

  // ----------------------------------------------------------------------
  // 애니메이션 효과 프로그램을 위한 구현부.
  // ----------------------------------------------------------------------
  /**
   * 다음번에 설정될 페이지를 그려준다.
   * 
   * @param canvas
   *          paint parameter
   * @param paint
   *          paint parameter
   */
  @Override
  public void drawNext(Canvas canvas, Paint paint) {
    if (this.nextPage == null)
      return;
    // The page is fitted to the screen lazily, on its first draw.
    if (!this.nextPage.isAdjusted())
      this.nextPage.adjustToScreen();
    this.nextPage.draw(canvas, paint);
  }

  /**
   * 현재 페이지를 그려준다.
   * 
   * @param canvas
   *          paint parameter
   * @param paint
   *          paint parameter
   */
  @Override
  public void drawPrevious(Canvas canvas, Paint paint) {
    if (this.currentPage == null)
      return;
    if (!this.currentPage.isAdjusted())
      this.currentPage.adjustToScreen();
    this.currentPage.draw(canvas, paint);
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
    return (this.currentPage == null) ? 0 : this.currentPage.getOffsetX();
  }

  @Override
  public int getOffsetY() {
    return (this.currentPage == null) ? 0 : this.currentPage.getOffsetY();
  }

  @Override
  public void setState(String name) {
    if (this.liveBack != null) {
      this.liveBack.setStateValue(name);
    }
  }

  @Override
  public Actioner getActioner() {
    return this.liveBack;
  }

  @Override
  public void pause() {
    if (this.liveBack != null)
      this.liveBack.suspendAll();
  }

  @Override
  public void resume() {
    if (this.liveBack != null)
      this.liveBack.resumeAllSuspended();
  }

  @Override
  public void finish() {
    if (this.liveBack != null)
      liveBack.clearRunnables();
  }

  @Override
  public void setTriggerEnabled(String name, boolean visible) {
    if (this.liveBack != null)
      liveBack.setTriggerEnabled(name, visible);
  }

  @Override
  public boolean isTriggerEnabled(String name) {
    return (this.liveBack != null) ? liveBack.isTriggerEnabled(name) : false;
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
  public Actioner findActioner(String id) {
    return (this.liveBack != null) ? this.liveBack.findActioner(id) : null;
  }

  @Override
  public int getScreenWidth() {
    // Returns the layout constant MATCH_PARENT, not a pixel size.
    return FrameLayout.LayoutParams.MATCH_PARENT;
  }

  @Override
  public int getScreenHeight() {
    return FrameLayout.LayoutParams.MATCH_PARENT;
  }

  @Override
  public ActionHost getChild(String id) {
    return null;
  }

  @Override
  public Context getContext() {
    return this.context;
  }

  @Override
  public void onHourTick() {
    if (this.objectLayer != null)
      this.objectLayer.removePending();
    if (this.currentPage != null)
      this.currentPage.startObjects();
    if (this.nextPage != null)
      this.nextPage.startObjects();
  }

  @Override
  public void onMinuteTick() {
    Canvas canvas = null;
    if (this.surfaceHolder == null)
      return;

    try {
      canvas = this.surfaceHolder.lockCanvas();
      if (canvas == null)
        return;

      // The component size is taken from the first canvas locked after a reset.
      if (!sizeInitialized) {
        this.width = canvas.getWidth();
        this.height = canvas.getHeight();

        this.sizeInitialized = true;
        LivebackDebug.debugLiveback("[PageDrawer.update]screen width=" + width + " height=" + height);
      }
      // 투명한 값으로 clear한다.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);

      // With several pages, the transition is drawn only while a second page exists; otherwise
      // only the current page is drawn.
      if (isMultiPage()) {
        if (this.nextPage != null) {
          this.transition.draw(canvas, this, this.forward, null);
        } else {
          drawPrevious(canvas, null);
        }
      } else if (this.currentPage != null) {
        if (!this.currentPage.isAdjusted())
          this.currentPage.adjustToScreen();
        this.currentPage.draw(canvas, null);
      }

      // Objects are drawn at the current page's scale, and the canvas is restored afterwards.
      if (objectLayer != null) {
        float scaleX = (this.currentPage == null) ? 1 : this.currentPage.scaleX;
        float scaleY = (this.currentPage == null) ? 1 : this.currentPage.scaleY;
        if (scaleX != 1 || scaleY != 1) {
          canvas.save();
          canvas.scale(this.currentPage.scaleX, this.currentPage.scaleY);
        }
        this.objectLayer.draw(canvas, null);
        if (scaleX != 1 || scaleY != 1)
          canvas.restore();
      }
    } finally {
      // Only a canvas that was locked is posted; lockCanvas returns null when the surface is not
      // available.
      if (canvas != null) {
        this.surfaceHolder.unlockCanvasAndPost(canvas); // 화면반영.
      }
    }
  }

  @Override
  public void onSecondTick() {
    if (this.objectLayer != null)
      this.objectLayer.activate();
    if (this.currentPage != null)
      this.currentPage.stopObjects();
    if (this.nextPage != null)
      this.nextPage.stopObjects();
  }

  public boolean isMultiPage() {
    return this.multiPage;
  }

  // ----------------------------------------------------------------------
  // Accessor 목록.
  // ----------------------------------------------------------------------
  @Override
  public int getContentWidth() {
    return (this.currentPage == null) ? 0 : this.currentPage.getContentWidth();
  }

  @Override
  public int getContentHeight() {
    return (this.currentPage == null) ? 0 : this.currentPage.getContentHeight();
  }

  @Override
  public float getScaleY() {
    return (this.currentPage == null) ? 1.0f : this.currentPage.getScaleY();
  }

  @Override
  public float getScaleX() {
    return (this.currentPage == null) ? 1.0f : this.currentPage.getScaleX();
  }

  /**
   * Read only by loadXml, so the index takes effect at the next load.
   */
  public void setPendingIndex(int index) {
    this.pendingIndex = index;
  }

  public void setReversed(boolean reversed) {
    if (this.reversed == reversed)
      return;

    this.reversed = reversed;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Set before reset and activate, since activate and deactivate return early while it is false.
    this.surfaceReady = true;

    LivebackDebug.debugLiveback("[PageDrawer.surfaceChanged]holder=" + holder + " width=" + width + " height=" + height);

    this.reset();
    // activate is run again only if the drawer is already active, because an earlier activate call
    // returned before the surface existed.
    if (!this.active)
      return;

    this.activate();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    LivebackDebug.debugLiveback("[PageDrawer.surfaceCreated]holder=" + holder);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    LivebackDebug.debugLiveback("[PageDrawer.surfaceDestroyed]");
    this.surfaceReady = false;
    this.deactivate();
  }

  /**
   * Each call makes a new SurfaceView and registers this object for its surface callbacks; refresh
   * drops both references.
   */
  @Override
  public View getView() {
    /** SurfaceView 생성. */
    SurfaceView surfaceView = new SurfaceView(this.context);
    this.surfaceView = surfaceView;

    /** SurfaceHolder 얻기. */
    this.surfaceHolder = surfaceView.getHolder();
    this.surfaceHolder.addCallback(this);

    return surfaceView;
  }

  @Override
  public void refresh() {
    this.surfaceView = null;
    this.surfaceHolder = null;
  }

  /**
   * The width and height arguments are ignored; the view always fills its parent.
   */
  @Override
  public FrameLayout.LayoutParams createLayoutParams(int width, int height) {
    return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  }
}
