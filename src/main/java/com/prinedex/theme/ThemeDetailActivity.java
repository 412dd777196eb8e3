/*
 * Shows the detail screen for one theme taken from the launching intent's extras: a gallery of
 * preview images, an apply button, a live background checkbox and, depending on the theme type,
 * coverage and remove buttons. onCreate reads the theme and checkbox state, bindViews sets up the
 * controls from them, and setupGallery builds the item list behind the gallery adapter.
 * renderPreview turns one item into a bitmap sized to fit the screen. Applying posts a message to
 * the activity's handler. Removal is split by theme type between handleDeleteRequest and
 * handleRemove, and outcomes reach the caller as extras on the activity result.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherApplication;
import com.prinedex.slauncher.SettingKeys;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.theme.sskin.ThmThemePackage;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivity extends Activity {

	private static final String TAG = "ThemeApplyActivity";
	private static final boolean DEBUG = false;

	private static final int DELAY_MS = 3000;

	/**
	 * Passed to ThemeImageAdapter as its per-row count.
	 */
	private static final int FILE_PER_ROW = 3;

	/**
	 * Filled from the display size in setupGallery and used by renderPreview as the upper bound of
	 * every preview bitmap.
	 */
	private int screenWidth;
	private int screenHeight;

	private Drawable defaultIcon;
	Drawable progressDrawable;

	Gallery gallery;
	private TextView titleView;
	private TextView applyButton;
	private TextView coverageButton;
	private TextView removeButton;

	private ThemeImageAdapter adapter;

	private DetailApplyHandler handler;
	ColorFilterProvider themeManager;

	ThemeInfo themeInfo;
	ProgressDialog progressDialog;
	/**
	 * True when the shown theme equals the manager's current theme; it decides whether the apply
	 * button is enabled.
	 */
	boolean applied;
	private int defaultFlags;

	LinearLayout topLayout;
	LinearLayout bottomLayout;

	CheckBox livebackCheck;
	/**
	 * Encoded as 0 hidden, 1 checked and disabled, 2 unchecked and enabled, 3 checked and enabled;
	 * computeLiveBackState writes back the same codes.
	 */
	int livebackState;

	/**
	 * Kept as a field so every setApplyResult call overwrites extras on one intent instead of
	 * building a new one.
	 */
	private Intent resultIntent = new Intent();

	private PackageRemovedReceiver packageRemovedReceiver = new PackageRemovedReceiver(
			this);

	private Runnable delayedRunnable = new HideViewsRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = SettingKeys
				.getSettingsPreferences(getApplicationContext());
		LauncherApplication.applyOrientation(this, pref.getBoolean(
				"orientation.auto", LauncherApplication.isDefaultAutoOrientation()));

		setContentView(R.layout.theme_detail_activity);

		// handler and themeManager must exist before bindViews, which reads the current theme
		// through themeManager.
		handler = new DetailApplyHandler(this);
		themeManager = ((LauncherApplication) getApplicationContext()).getColorFilterProvider();

		defaultIcon = getResources().getDrawable(R.drawable.ic_launcher_home);
		progressDrawable = ((ProgressBar) getLayoutInflater().inflate(
				R.layout.progressbar_small, gallery, false))
				.getIndeterminateDrawable();

		// themeInfo and livebackState have to be read before bindViews and setupGallery, which
		// both depend on them.
		Bundle extras = getIntent().getExtras();
		themeInfo = extras.getParcelable("theme.info");
		livebackState = extras.getInt("theme.liveback_state");

		bindViews();
		// Runs after bindViews because the gallery field is assigned there.
		setupGallery();

		// The receiver registered here is unregistered in onDestroy, so the two calls stay paired
		// over the activity's life.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, filter);
	}

	final void bindViews() {
		topLayout = (LinearLayout) findViewById(R.id.theme_detail_top);
		bottomLayout = (LinearLayout) findViewById(R.id.theme_detail_bottom);
		livebackCheck = (CheckBox) findViewById(R.id.theme_detail_liveback_check);
		titleView = (TextView) findViewById(R.id.theme_detail_title);
		applyButton = (TextView) findViewById(R.id.theme_detail_btn_apply);
		coverageButton = (TextView) findViewById(R.id.theme_detail_btn_coverage);
		removeButton = (TextView) findViewById(R.id.theme_detail_btn_remove);
		gallery = (Gallery) findViewById(R.id.theme_detail_gallery);

		// Check whether this theme is the one currently applied.
		ThemeInfo current = themeManager.getThemeManager().getCurrentTheme();
		// A null current theme counts as not applied, which also keeps equals from being called
		// with null.
		applied = current == null ? false : themeInfo.equals(current);
		// Same value as the default of flagsForType.
		defaultFlags = ThemeManager.FLAG_ALL;

		titleView.setText(themeInfo.title);

		{ // Setup the live background checkbox.
			boolean show = true, checked = true, enabled = true;
			// Any value outside 0 to 3 keeps the defaults, so the box behaves like code 3: shown,
			// checked and enabled.
			switch (livebackState) {
			case 0: // Hidden.
				show = false;
				checked = true;
				enabled = true;
				break;
			case 1: // Checked, disabled.
				checked = true;
				enabled = false;
				break;
			case 2: // Unchecked, enabled.
				checked = false;
				enabled = true;
				break;
			case 3: // Checked, enabled.
				checked = true;
				enabled = true;
				break;
			}
			livebackCheck.setVisibility(show ? View.VISIBLE : View.GONE);
			livebackCheck.setEnabled(enabled);
			livebackCheck.setChecked(checked);
			// The listener is attached after setChecked, so setting the initial state does not
			// trigger it.
			livebackCheck.setOnCheckedChangeListener(new DetailCheckedListener(
					this));
		}

		if (applied) {
			applyButton.setText(R.string.setting_theme_used);
			applyButton.setEnabled(false);
		} else {
			applyButton.setText(R.string.setting_theme_use_theme);
			applyButton.setEnabled(true);
		}
		applyButton.setOnClickListener(new DetailApplyClickListener(this));

		// The coverage button appears only for default and live themes.
		if (themeInfo.type == ThemeManager.TYPE_DEFAULT || themeInfo.type == ThemeManager.TYPE_LIVE) {
			coverageButton.setVisibility(View.VISIBLE);
			coverageButton.setOnClickListener(new DetailNoopClickListener(this));
		} else {
			coverageButton.setVisibility(View.GONE);
			coverageButton.setOnClickListener(null);
		}

		// Default themes cannot be removed, so their remove button is hidden and has no listener.
		if (themeInfo.type == ThemeManager.TYPE_DEFAULT) {
			removeButton.setVisibility(View.GONE);
			removeButton.setOnClickListener(null);
		} else {
			removeButton.setVisibility(View.VISIBLE);
			removeButton.setOnClickListener(new DetailOptionsClickListener(this));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageRemovedReceiver);

		adapter.release();

		// Cancel the pending runnable.
		handler.removeCallbacks(delayedRunnable);
	}

	final void broadcastThemeApplied() {
		Intent intent = new Intent(
				"com.prinedex.slauncher.intent.action.THEME_APPLIED");
		sendBroadcast(intent);
	}

	/**
	 * position is the raw index in the file list, not the index among kept items, so for widget
	 * themes only the first listed file is dropped.
	 */
	private boolean shouldIncludeFile(int position, String fileName) {

		// For some theme types, we don't want to display all the theme files.
		switch (themeInfo.type) {
		case ThemeManager.TYPE_ICON_PACK:
			if (fileName.contains("_thumbnail") || fileName.contains("_sm"))
				return false;
			break;

		case ThemeManager.TYPE_WIDGET:
			if (position == 0)
				return false;
			break;

		case ThemeManager.TYPE_LIVE:
			if (fileName.contains("_thumb"))
				return false;
			break;
		}
		return true;
	}

	private void setupGallery() {
		int count = 0;

		Point p = new Point();
		getWindowManager().getDefaultDisplay().getSize(p);

		screenWidth = p.x;
		screenHeight = p.y;

		List<ThemeListItem> list = new ArrayList<ThemeListItem>();

		// Collect the preview files of non-local themes.
		if (themeInfo.type != ThemeManager.TYPE_DEFAULT) {
			String[] files = themeManager.getThemeManager()
					.getAppListNames(themeInfo);

			// item.position counts only the kept files. For a widget theme with files a, b, c,
			// file a is skipped, b gets position 0 and c gets position 1.
			if (files != null) {
				int i = 0;
				for (String file : files) {
					int position = i++;
					if (!shouldIncludeFile(position, file))
						continue;

					ThemeListItem item = new ThemeListItem(this);
					item.info = themeInfo;
					item.position = count;
					item.selected = false;
					item.title = file;
					list.add(item);
					++count;
				}
			}
		}

		// Without preview files, add a single item; for non-local themes it
		// falls back to a "no preview" image.
		if (count == 0) {
			// selected marks the item for the no-preview placeholder in renderPreview. Default
			// themes get an unselected item with no title, so renderPreview asks for the preview
			// at index 0 instead.
			if (themeInfo.type != ThemeManager.TYPE_DEFAULT) {
				ThemeListItem item = new ThemeListItem(this);
				item.info = themeInfo;
				item.position = 0;
				item.selected = true;
				list.add(item);
			} else {
				ThemeListItem item = new ThemeListItem(this);
				item.info = themeInfo;
				item.position = 0;
				item.selected = false;
				list.add(item);
			}
		}

		adapter = new ThemeImageAdapter(this, this,
				R.layout.theme_detail_item, R.id.image, FILE_PER_ROW, list);
		adapter.setLoadingDrawable(progressDrawable);

		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new DetailItemClickListener(this));
	}

	/**
	 * Renders the preview of an item, scaled to fit the screen. Falls back to
	 * the default icon on black when no image is available.
	 */
	Bitmap renderPreview(ThemeListItem item) {

		Bitmap orig = null;
		if (item.title != null)
			orig = themeManager.getThemeManager().getBitmap(item.info, item.title, screenWidth, screenHeight);
		else
			orig = themeManager.getThemeManager().getPreviewByIndex(item.info, item.position, screenWidth, screenHeight);

		// The output is at most the screen size on each axis. With a 1080x1920 screen and a
		// 2000x1000 source it becomes 1080x1000.
		int width = screenWidth;
		int height = screenHeight;

		if (orig != null) {
			width = orig.getWidth() >= width ? width : orig.getWidth();
			height = orig.getHeight() >= height ? height : orig.getHeight();
		}

		Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);

		// Placeholder image with a "no preview" message.
		if (orig == null && item.selected) {
			// The placeholder is built at the output size and follows the scaling branch below
			// like any loaded image, so it is recycled after drawing too.
			orig = ThemeSettingActivity.createPlaceholderBitmap(width, height,
					getResources()
							.getString(
									R.string.setting_theme_no_preview_img_msg),
					null);
		}

		if (orig == null) {
			// Centres the icon using integer division, so an odd gap leaves the extra pixel on the
			// right or bottom.
			int left = (width - defaultIcon.getIntrinsicWidth()) / 2;
			int top = (height - defaultIcon.getIntrinsicHeight()) / 2;

			canvas.drawColor(Color.BLACK);
			defaultIcon.setBounds(left, top, left
					+ defaultIcon.getIntrinsicWidth(),
					top + defaultIcon.getIntrinsicHeight());
			defaultIcon.draw(canvas);
		} else {
			// Uses the smaller ratio so the whole image fits. In the 2000x1000 example, sx is 0.54
			// and sy is 1.0, so the scale is 0.54 and the image is drawn at 1080x540. destY is
			// then (1000 - 540) / 2 = 230, which letterboxes it vertically.
			float sx = (float) width / orig.getWidth();
			float sy = (float) height / orig.getHeight();
			float scale = sx < sy ? sx : sy;

			float destX = (width - (orig.getWidth() * scale)) / 2f;
			float destY = (height - (orig.getHeight() * scale)) / 2f;

			canvas.save();
			canvas.translate(destX, destY);
			canvas.scale(scale, scale);
			canvas.drawBitmap(orig, 0, 0, null);
			canvas.restore();
			// The source bitmap is not needed once drawn into dest, so its pixel memory is
			// released at this point.
			orig.recycle();
		}

		// Detaches the canvas so dest is returned without a canvas still pointing at it.
		canvas.setBitmap(null);
		return dest;
	}

	void sendApplyMessage(ThemeInfo theme) {
		Message message = new Message();
		// Code 1 with the theme as payload is what DetailApplyHandler receives from this method.
		message.what = 1;
		message.obj = theme;
		handler.sendMessage(message);
	}

	final Dialog createApplyingDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		// Not cancelable, so the back key cannot dismiss it while the theme is being applied.
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.setting_theme_applying));
		return dialog;
	}

	final Dialog createAppliedDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.setting_theme_title_delete);
		builder.setMessage(R.string.setting_theme_applied_theme_delete);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok,
				new DetailConfirmListener(this));
		final AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DetailCancelDismissListener(this));
		return dialog;
	}

	private Dialog createDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.setting_theme_title_delete);
		builder.setMessage(R.string.setting_theme_summary_delete);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new DetailRetryListener(
				this));
		final AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DetailDismissListener(this));
		return dialog;
	}

	private void sendDeleteBroadcast(String id, String sourceName) {
		// Takes the id up to ".thm" after the prefix and source. For id "ocean.thm" and source
		// "abc." this gives "net.sskin.themeinstaller.abc.ocean".
		String packageName = "net.sskin.themeinstaller." + sourceName
				+ id.subSequence(0, id.indexOf(".thm"));

		Intent intent = new Intent("net.sskin.action.THEME_DELETE");
		intent.putExtra("packageName", packageName);
		sendBroadcast(intent);
	}

	final void handleDeleteRequest(ThemeInfo theme) {
		// Types 0 and 2 ask for confirmation in createDeleteDialog first, while types 1, 3 and 4
		// go straight to the system uninstall screen. Any other type does nothing.
		switch (theme.type) {
		case 0:
		case 2:
			Dialog dialog = createDeleteDialog();
			dialog.show();
			break;
		case 1:
		case 3:
		case 4:
			startUninstall(theme);
			break;
		default:
			break;
		}
	}

	private void startUninstall(ThemeInfo theme) {
		// The theme id is used as the package name in the uninstall request.
		Uri packageUri = Uri.fromParts("package", theme.id, null);
		Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
		// Each failure listed below ends the same way for the user, a short "activity not found"
		// toast, and only the log text differs.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT)
					.show();
			Log.e(TAG, "Unable to launch. tag=" + TAG + " intent="
					+ intent, e);
		} catch (SecurityException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT)
					.show();
			Log.e(TAG, "Launcher does not have the permission to launch "
					+ intent
					+ ". Make sure to create a MAIN intent-filter for the "
					+ "corresponding activity or use the exported attribute "
					+ "for this activity. " + "tag=" + TAG + " intent="
					+ intent, e);
		} catch (NullPointerException e) {
			Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT)
					.show();
			Log.e(TAG, "Unable to launch.(Null) tag=" + TAG + " intent=" + intent, e);
		}
	}

	final void handleRemove(ThemeInfo theme) {
		if (theme == null)
			return;

		switch (theme.type) {
		// Type 0 is deleted through the theme manager, and the activity then finishes with the
		// removal result.
		case 0:
			themeManager.getThemeManager().deleteTheme(theme);
			finishWithRemoval();
			break;

		case 1:
		case 3:
		case 4:
			startUninstall(theme);
			break;

		case 2:
			final String themeId = theme.id;
			// With no id nothing is deleted and the activity stays open.
			if (themeId == null)
				break;

			String source = theme.sourcePath;

			ThmThemePackage pack = new ThmThemePackage(getApplicationContext());
			pack.deleteTheme(themeId, false);

			// Ask the installer to remove its package as well.
			if (source != null && source.length() > 1)
				sendDeleteBroadcast(themeId, source + ".");
			else
				sendDeleteBroadcast(themeId, "");
			finishWithRemoval();
			break;
		}
	}

	void setApplyResult(boolean changed) {
		Intent result = resultIntent;
		result.putExtra("theme.info", themeInfo);
		// Reports the checkbox in the same 0 to 3 encoding the caller passed in through
		// "theme.liveback_state".
		result.putExtra("theme.liveback_state", computeLiveBackState());
		result.putExtra("theme.applied", changed);
		setResult(RESULT_OK, result);
	}

	final void finishWithRemoval() {
		// Builds a new intent so the removal result carries only the theme and the removed flag,
		// without extras left by an earlier setApplyResult.
		Intent result = new Intent();
		result.putExtra("theme.info", themeInfo);
		result.putExtra("theme.removed", true);
		setResult(RESULT_OK, result);
		finish();
	}

	private int flagsForType(int type) {
		// Maps theme types 0, 1 and 2 to their own flag; every other type falls back to FLAG_ALL.
		switch (type) {
		case 0:
			return ThemeManager.FLAG_HOME_WALLPAPER;
		case 1:
			return ThemeManager.FLAG_APPLICATION_ICONS;
		case 2:
			return ThemeManager.FLAG_EXTRA;
		default:
			return ThemeManager.FLAG_ALL;
		}
	}

	private void doNothing() {
	}

	final void saveLiveBackPref() {
		final SharedPreferences pref = ColorFilterProvider
				.getResourcePrefs(ThemeDetailActivity.this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("theme.liveback_on",
				livebackCheck.isChecked());
		// commit writes synchronously, so the preference is stored before this method returns.
		editor.commit();
	}

	private int computeLiveBackState() {
		int count = themeInfo.downloadCount;
		// Any downloadCount other than 1 reports the hidden state, whatever the checkbox shows.
		if (count != 1)
			return 0;
		// Checks enabled before checked so a disabled box always reports 1, even if unchecked.
		if (!livebackCheck.isEnabled())
			return 1;
		return livebackCheck.isChecked() ? 3 : 2;
	}
}
