/*
 * Hosts a home-screen contacts widget: a page of up to four contact slots, plus an edit button at
 * the right edge, laid over a themed background strip. accept() loads the theme images from a
 * provider package and reads each slot's saved contact URI from the widget prefs under key "u" +
 * index. It then starts async queries on ContactPhotoLoader, using the slot index as the token.
 * loadPhotoBytes turns a result row's photo URI into bytes. While attached, a theme broadcast
 * receiver and a contacts content observer are registered; reloadItem and reloadAllItems refresh
 * slots after a change.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.WidgetUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ContactsWidget extends FrameLayout implements WidgetFilter {
	private static final String TAG = "ContactsWidget";
	private static final boolean DEBUG = false;
	
	/**
	 * Stored by accept() even when it is -1; hasAnyItem, reloadItem and the listeners read prefs
	 * through it later.
	 */
	int widgetId;
	
	/**
	 * Column order matters: loadPhotoBytes reads index 1 as the photo URI of rows returned for
	 * this projection.
	 */
	private String projection[] = new String[] {
			ContactsContract.Contacts.DISPLAY_NAME, // 0
			ContactsContract.Contacts.PHOTO_URI, // 1
			ContactsContract.Contacts._ID, // 2
		};
	
	private ImageButton editButton;
	
	private Drawable buttonBackground;
	private Drawable editDrawable;
	private Drawable okDrawable;
	private Drawable backgroundDrawable;
	private Drawable barDrawable;
	
	/**
	 * Y offset where the background strip and edit button start, computed in onLayout and reused
	 * by onDraw.
	 */
	private int barTop;
	
	/**
	 * Guards against double registration, since attach and detach can repeat for the same view.
	 */
	private boolean registered;
	
	private ContactsReceiver themeReceiver = new ContactsReceiver(this);
	private Handler handler = null;
	
	/**
	 * Filled from the background image's padding in accept(); it insets pages, the button and the
	 * bars.
	 */
	private Rect padding = new Rect();
	
	private ContactsObserver contactObserver = new ContactsObserver(this);
	
	private ContactPhotoLoader contactQueryHandler;

	public ContactsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ContactsWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContactsWidget(Context context) {
		this(context, null);
	}

	/**
	 * Child order is fixed: the page at index 0, the edit button last. Other methods treat every
	 * child except the last as a ContactsPage.
	 */
	private void initViews() {
		this.contactQueryHandler = new ContactPhotoLoader(this, getContext());
		
		ContactsPage pageView = new ContactsPage(getContext());
		addView(pageView);
		
		ImageButton editButton = new ImageButton(getContext());
		editButton.setOnClickListener(new ContactsEditClickListener(this));
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		addView(editButton, lp);
		this.editButton = editButton;
		
		setWillNotDraw(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Skips layout until both the page and the button exist.
		if (getChildCount() < 2)
			return;
		
		ContactsPage view = (ContactsPage)getChildAt(0);

		// Right-aligns the button inside the right padding. buttonBackground is only set by a
		// successful accept().
		int l = right - left - buttonBackground.getIntrinsicWidth() - padding.right;
		
		View fl = view.getChildAt(0);
		int t = fl.getTop();
		// The strip starts 2/5 of the way down the page's first child, e.g. a child at top 0 with
		// height 200 gives barTop 80.
		barTop = t + ((fl.getHeight() * 2) / 5);
		int y1 = barTop + padding.top;
		int y2 = y1 + buttonBackground.getIntrinsicHeight();
		editButton.layout(l, y1,
				l + buttonBackground.getIntrinsicWidth(),
				y2 <= bottom ? y2 : bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundDrawable != null) {
			// The strip is exactly as tall as the button plus bottom padding.
			backgroundDrawable.setBounds(0, barTop, getWidth(), barTop + editButton.getHeight() + padding.bottom);
			backgroundDrawable.draw(canvas);
		}
		
		if (barDrawable != null) {
			int y = barTop + padding.top;
			// The width left after padding and the button is split into four equal gaps, giving
			// three dividers. For width 400, padding 10/10 and button 60: gap = 80, so divider
			// centres sit at x = 90, 170, 250.
			int gap = (getWidth() - padding.left - padding.right - editButton.getWidth()) / 4;
			int h = editButton.getHeight();
			for (int i = 0; i < 3; i++) {
				int x = gap * (i + 1) + padding.left;
				// Centres the divider on x by shifting it left by half its intrinsic width.
				barDrawable.setBounds(x - barDrawable.getIntrinsicWidth() / 2, y, x - barDrawable.getIntrinsicWidth() / 2 + barDrawable.getIntrinsicWidth(), y + h);
				barDrawable.draw(canvas);
			}
		}
	}
	
	@Override
	public boolean accept(Context context, int id) {
		this.widgetId = id;
		
		if (id == -1)
			return false;
		
		// Settings are read per widget id; slot URIs are stored as "u0", "u1", ...
		SharedPreferences prefs = CalendarConfigureActivity.getWidgetPrefs(context, id);
		
		boolean result = true;

		Drawable editDrawable = null;
		Drawable okDrawable = null;
		
		Drawable bgDrawable = null;
		Drawable itemBgDrawable = null;
		Drawable itemFrameDrawable = null;
		Drawable itemFrameSetDrawable = null;
		Drawable settingBgDrawable = null;
		Drawable[] itemDefaultDrawables = null;
		Drawable[] itemRemovableDrawables = null;
		Drawable barDrawable = null;
		
		// Resolves the package supplying the theme images; if it or its context is missing, all
		// images stay null and accept() fails below.
		String homePackage = WidgetUtils.getProviderPackage(context, 56);
		
		Context appsContext = null;
		if (homePackage != null)
			appsContext = LauncherHomeWidgetConfigureActivity.getPackageContext(context, homePackage);
		if (appsContext != null) {
			bgDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_bg");
			itemBgDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_item_bg");
			itemFrameDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_item_frame");
			itemFrameSetDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_item_frame_set");
			settingBgDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_setting_bg");
			editDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_setting_edit");
			okDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_setting_ok");
			
			itemDefaultDrawables = new Drawable[4];
			itemRemovableDrawables = new Drawable[4];
			for (int i = 0; i < itemDefaultDrawables.length; ++i) {
				String name = "contact_item_default" + (i + 1);
				itemDefaultDrawables[i] = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, name);
				// Every slot asks for the same "contact_delete" resource, loaded once per slot,
				// while the default images differ per slot ("contact_item_default1".."4").
				itemRemovableDrawables[i] = LauncherHomeWidgetConfigureActivity.loadMutableDrawable(appsContext, homePackage, "contact_delete", true);
			}
			barDrawable = LauncherHomeWidgetConfigureActivity.loadDrawable(appsContext, homePackage, "contact_bar");
		}
		
		// Only these five images are required; the background, frame-set, default, delete and bar
		// images may be null.
		if (itemBgDrawable == null ||
			itemFrameDrawable == null ||
			editDrawable == null ||
			okDrawable == null ||
			settingBgDrawable == null)
		{
			Log.e(TAG, "fail load images"
				+ " (p=" + homePackage + " c=" + appsContext + ")");
			Log.e(TAG, "---- itemBgDrawable=" + itemBgDrawable);
			Log.e(TAG, "---- itemFrameDrawable=" + itemFrameDrawable);
			Log.e(TAG, "---- edit=" + editDrawable);
			Log.e(TAG, "---- ok=" + okDrawable);
			Log.e(TAG, "---- settingbg=" + settingBgDrawable);
			return false;
		}

		int childCount = getChildCount();
		
		int cnt = 0;
		int n = childCount - 1;
		int i, j;
		// n excludes the last child, the edit button, so only pages are configured.
		for (i = 0; i < n; ++i) {
			ContactsPage pageView = (ContactsPage)getChildAt(i);
			
			pageView.setImages(
				itemBgDrawable, itemFrameDrawable, itemFrameSetDrawable,
				itemDefaultDrawables, itemRemovableDrawables
			);
			pageView.setOnClickListener(new ContactClickListener(this, pageView));
			pageView.setOnClickListenerDeleteButton(new ContactRemoveListener(this, pageView));
			
			int cnt2 = pageView.getChildCount();
			for (j = 0; j < cnt2; ++j) {
				// At most four slots per page are used, matching the i * 4 + j index scheme.
				if (j >= 4)
					break;
				
				View view = pageView.getChildAt(j);
				if (itemBgDrawable == null) {
					view.setBackgroundColor(0xffffffff);
				}
				
				// Global slot index, e.g. page 0 slot 3 is 3 and page 1 slot 0 is 4; it is both
				// the pref suffix and the query token.
				int idx = i * 4 + j;

				String contactUriString = prefs.getString("u" + idx, null);
				if (contactUriString != null) {
					Uri contactUri = Uri.parse(contactUriString);
					view.setTag(contactUri);
					// The query completes asynchronously in ContactPhotoLoader, which uses the
					// token to find the slot.
					contactQueryHandler.startQuery(idx, null, contactUri, projection, null, null, null);
					// Counts configured slots so updateButton can disable the edit button when
					// none exist.
					++cnt;
				} else {
					view.setTag(null);
					// An empty slot has its tag and title cleared so stale data from a previous
					// accept() does not remain.
					pageView.getTitle(j).setText("");
				}
			}
		}
		
		this.buttonBackground = settingBgDrawable;
		this.editDrawable = editDrawable;
		this.okDrawable = okDrawable;
		
		this.backgroundDrawable = bgDrawable;
		this.barDrawable = barDrawable;
		
		// Padding comes from the background image, or is zero when there is none.
		if (bgDrawable != null)
			bgDrawable.getPadding(padding);
		else
			padding.setEmpty();
		
		for (i = 0; i < n; ++i) {
			ContactsPage pageView = (ContactsPage)getChildAt(i);
			pageView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
			// Reserves room on the right of each page for the edit button's width.
			pageView.setPagePaddingRight(settingBgDrawable.getIntrinsicWidth());
		}
		
		editButton.setBackgroundDrawable(settingBgDrawable);
		
		updateButton(cnt);
		
		return result;
	}
	
	final boolean hasAnyItem() {
		boolean result = false;
		
		int nr = getChildCount();
		
		SharedPreferences prefs = CalendarConfigureActivity.getWidgetPrefs(getContext(), widgetId);
		// Labelled so the first configured slot found ends both loops at once.
		n_out :
		for (int i = 0; i < nr - 1; ++i) {
			ContactsPage pageView = (ContactsPage)getChildAt(i);
			
			int cnt = pageView.getChildCount();
			for (int j = 0; j < cnt; ++j) {
				if (j >= 4)
					break;
				
				int idx = i * 4 + j;

				String contactUriString = prefs.getString("u" + idx, null);
				if (contactUriString != null) {
					result = true;
					break n_out;
				}
			}
		}
		
		return result;
	}

	void updateButton(int cnt) {
		// The button stays enabled in edit mode so the user can leave it even after removing the
		// last contact.
		editButton.setEnabled(cnt >= 1 || editMode);
		editButton.setImageDrawable(editMode ? okDrawable : editDrawable);
	}
	
	boolean editMode;
	
	byte[] loadPhotoBytes(Cursor cursor) {
		// Column 1 is PHOTO_URI per the projection; a contact without a photo yields null here and
		// returns null.
		String uriString = cursor.getString(1);
		if (uriString != null) {
			try {
				AssetFileDescriptor afd = getContext().getContentResolver().openAssetFileDescriptor(Uri.parse(uriString), "r");
				// Streams the asset in 16 KB chunks until read() returns -1, then returns all
				// bytes.
				byte[] buffer = new byte[1024 * 16];
				FileInputStream fis =  afd.createInputStream();
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					for (;;) {
						int n = fis.read(buffer);
						if (n == -1)
							break;
						baos.write(buffer, 0, n);
					}
					
					return baos.toByteArray();
				} finally {
					// Stream and descriptor are closed even if the copy throws.
					fis.close();
					afd.close();
				}
			} catch (IOException ex) {
				// no photo available
			}
		}
		return null;
	}

	public void exitEditMode() {
		editMode = false;
		
		int nr = getChildCount();
		for (int i = 0; i < nr - 1; ++i) {
			ContactsPage pageView = (ContactsPage)getChildAt(i);
			pageView.setEditMode(false);
		}
		
		// Re-checks prefs rather than counting views, so the button is disabled if no slot remains
		// configured.
		updateButton(hasAnyItem() ? 1 : 0);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (registered == false) {
			registered = true;

			// The handler is created on the attaching thread, so the theme receiver's callbacks
			// run there.
			handler = new Handler();
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.dlto.atom.launcher.THEME.WIDGET_CONTACT");
			getContext().registerReceiver(themeReceiver, intentFilter, null, handler);
			
			try {
				// Passing true also reports changes to URIs under the contacts URI.
				getContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
			} catch (Exception e) {
				// ignored
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (registered) {
			// The receiver and observer are unregistered only if the attach step registered them,
			// keeping the two calls paired.
			getContext().unregisterReceiver(themeReceiver);
			registered = false;
			
			try {
				getContext().getContentResolver().unregisterContentObserver(contactObserver);
			} catch (Exception e) {
				// ignored
			}
		}
	}

	final void reloadItem(int idx) {
		SharedPreferences prefs = CalendarConfigureActivity.getWidgetPrefs(getContext(), widgetId);
		
		// Splits the global index back into page and slot, e.g. idx 6 gives page 1, slot 2.
		int i = idx / 4;
		int j = idx % 4;
		ContactsPage pageView = (ContactsPage)getChildAt(i);
		View view = pageView.getChildAt(j);
		
		String contactUriString = prefs.getString("u" + idx, null);
		if (contactUriString != null) {
			Uri contactUri = Uri.parse(contactUriString);
			
			view.setTag(contactUri);
			
			contactQueryHandler.startQuery(idx, null, contactUri, projection, null, null, null);
			
			pageView.invalidate();
		} else {
			// With no saved URI the slot is cleared, and edit mode is reapplied so the reset slot
			// matches its neighbours.
			pageView.resetItem(j);
			pageView.setEditMode(editMode);
		}
		
		updateButton(hasAnyItem() ? 1 : 0);
	}

	/**
	 * Re-queries only page 0. Its slot index j equals the global index, so the tokens match those
	 * used by accept(). Slots whose tag is null are skipped.
	 */
	final void reloadAllItems() {
		ContactsPage pageView = (ContactsPage)getChildAt(0);
		if (pageView != null) {
			for (int j = 0; j < 4; ++j) {
				View view = pageView.getChildAt(j);
				if (view.getTag() != null) {
					Uri contactUri = Uri.parse(view.getTag().toString());
					contactQueryHandler.startQuery(j, null, contactUri, projection, null, null, null);
					pageView.invalidate();
				}
			}
		}
	}
}
