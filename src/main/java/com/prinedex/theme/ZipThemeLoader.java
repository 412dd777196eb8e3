/*
 * Reads theme packages stored as zip archives. These are either loose zip files in the external
 * themes folder or installed APKs answering the theme intent, which keep their entries under
 * assets/. apply opens one package and keeps the ZipFile, host and ThemeInfo until reset closes
 * them; while no archive is open, the entry operations return false, zero, null or nothing. Entry
 * names are matched after dropping a leading assets/ prefix and the image extension. A bitmask
 * decides which entries count: 1 or 2 for application_icons, 4 for images and 64 for preview
 * files.
 */
package com.prinedex.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.prinedex.slauncher.AppsUtil;
import com.prinedex.slauncher.ColorFilterProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Zip theme loader
 * 
 *         Themes are just zip packages with following structure.
 *         - info.xml (theme metadata)
 *         - application_icons/
 *         - images/ (home_wallpaper, apps_wallpaper, ...)
 *         - widget/
 *         - preview images
 *         Installed theme packages keep these entries under assets/.
 * 
 */
public class ZipThemeLoader extends ThemeProvider {

	private static final boolean DEBUG = false;
	private static final String LOG_TAG = "ZipTheme";
	 
	
	// Themes 폴더 (루트)
	public static final String THEMES_DIR = "/nemuslauncher/themes";
	  
	/**
	 * Metadata entry read from the archive root for loose zip themes and from assets/ for
	 * installed packages.
	 */
	public static final String INFO_FILE = "info.xml";
	
	// 등록된 핸들러
	public static final String THEME_ACTION = "com.prinedex.launcher.THEME";
	 
	/**
	 * Open archive of the applied theme; it is null before apply, after reset, or when opening
	 * failed.
	 */
	private ZipFile zipFile;
	/**
	 * Set by apply and cleared by reset; loadThemeInfos and the wallpaper methods dereference
	 * host, so apply must come first.
	 */
	private ThemeManager host;
	private ThemeInfo themeInfo;
	 
    
	/**
	 * Open theme package as zip file.
	 */
	@Override
	public boolean apply(ThemeManager host, ThemeInfo info) {
		
		// Closes the archive of any earlier apply before the next one is opened.
		reset();
		
		this.host = host;
		this.themeInfo = info;
		
		if (info != null) {
			try {
				// packageName holds a file path here: the zip's absolute path or an installed
				// APK's sourceDir, both set by loadThemeInfos.
				zipFile = new ZipFile(info.packageName);
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}

		// False when info is null or the archive could not be opened; host and info are kept
		// either way.
		return zipFile != null;
	}
	
	
	/**
	 * Release zip file object.
	 */
	@Override
	public void reset() {
		
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
			zipFile = null;
		}
		
		host = null;
		themeInfo = null;
	}
	
	 
	/**
	 * Go through zip entries and calculate total size.
	 */
	@Override
	public int getMode(int typeFlags) {
		
		// Sums the uncompressed sizes of the entries that isIncluded accepts for typeFlags,
		// skipping sizes of 0 and unknown sizes (-1); for example, flags 4 counts only images/
		// files named as home-to-apps buttons.
		int result = 0;
		
		if (zipFile != null) {
			Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
			while (zipEntries.hasMoreElements()) {
				ZipEntry entry = zipEntries.nextElement();
				String fileName = entry.getName();
				if ((entry.getSize() > 0) && isIncluded(fileName, typeFlags)) {
					result += (int)entry.getSize();
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Go through zip entries and save bitmap files to persisted area.
	 */
	@Override
	public boolean hasWallpaperFlags(int typeFlags) {

		if (zipFile != null) {
			
			ThemeManager _host = host;
			ZipFile _zipFile = zipFile;
			
			// Starts true, so an archive with no matching entries reports success; the first
			// failed save returns false at once and leaves the later entries unsaved.
			boolean result = true;
			
			Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
			int currentDensity = host.getContext().getResources().getDisplayMetrics().densityDpi;
			// a theme declaring another density is saved for the current one
			int density = themeInfo.versionCode;
			// versionCode holds the density parsed from info.xml. After this step, density is 0
			// when none was declared and the device density otherwise; for example, 320 declared
			// on a 480 dpi screen becomes 480.
			if ( (density != 0)
					&& (density != currentDensity) ) {
				density = currentDensity;
			}
			while (zipEntries.hasMoreElements()) {
				ZipEntry entry = zipEntries.nextElement();
				String fileName = entry.getName();
				if ((entry.getSize() > 0) && isIncluded(fileName, typeFlags)) {
					InputStream is = null;
					try {
						is = _zipFile.getInputStream(entry);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// An entry whose stream cannot be opened is skipped without changing the
					// result.
					if (is != null) {
						// The raw entry name, including any assets/ prefix, is passed along with
						// the category from typeFlag.
						result = _host.saveImageStreamScaled(
								fileName, is, typeFlag(fileName), density);
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (!result) {
							return result;
						}
					}
				}
			}
			
			return result;
			
		} else {
			return false;
		}
	}
	
	
	/**
	 * Change desktop wallpaper as a theme wallpaper.
	 */
	@Override
	public boolean applyWallpaper() {
		
		if (zipFile != null) {
			
			boolean result = false;
			
			// Sets the home_wallpaper image as the system wallpaper; returns false if the entry is
			// missing or setStream throws.
			WallpaperManager manager = (WallpaperManager)host.getContext()
					.getSystemService(Context.WALLPAPER_SERVICE);  // WALLPAPER_SERVICE

			InputStream wallpaper = openEntry("home_wallpaper");
			if (wallpaper != null) {
				try {
					manager.setStream(wallpaper);
					result = true;
				} catch (IOException e) {
					result = false;
					e.printStackTrace();
				}

				try {
					wallpaper.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return result;

		} else {
			return false;
		}
	}


	@Override
	public boolean isUsable() {
		if (zipFile != null) {
			boolean result = false;
			// Hands the apps_wallpaper image stream to the host's saveWallpaper and returns its
			// result, or false when the entry is absent.
			InputStream wallpaper = openEntry("apps_wallpaper");
			if (wallpaper != null) {
				result = host.saveWallpaper(wallpaper);
				try {
					wallpaper.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		} else {
			return false;
		}
	}


	@Override
	public Bitmap getBitmap(
			int density, String key, int width, int height) {

		if (zipFile == null) {
			return null;
			
		} else {
			InputStream is = openEntry(key);
			if (is != null) {
				Bitmap bitmap = null;
				// With a positive target size, decodes twice: bounds only to pick inSampleSize,
				// then the pixels; otherwise decodes at full size.
				if ( (width > 0) && (height > 0) ) {
					// 1st step decoding: decides inSampleSize of BitmapFactory.Options. 
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, options);
					// BitmapFactory reports -1 bounds when the data is not a decodable image, so
					// null is returned.
					if ( options.mCancel 
							|| (options.outWidth == -1) || (options.outHeight == -1) ) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					} else {
						options.inSampleSize = AppsUtil.calculateSampleSize(options, width, height);
						options.inJustDecodeBounds = false;
						
						// The bounds pass consumed the stream and a zip entry stream cannot be
						// rewound, so the entry is closed here and reopened for the real decode.
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// 2nd step decoding: actual bitmap decoding
						is = openEntry(key);
						if (is == null) {
							Log.e(LOG_TAG, "getBitmap: step2 : InputStream is a null=" + key);
							return null;
						}
						
						bitmap = AppsUtil.decodeStreamWithDensity(density, is, options);
					}
				} else {
					// Reached when either dimension is zero or negative: the image is decoded
					// without options.
					bitmap = AppsUtil.decodeStreamWithDensity(density, is, null);
				}

				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				return bitmap;
				
			} else {
				return null;
			}
		}
	}
	
	
	@Override
	public void loadThemeInfos(ArrayList<ThemeInfo> themes) {
		
		// Loose themes: each readable zip file directly in this external storage folder becomes a
		// type 0 entry.
		File path = new File(Environment.getExternalStorageDirectory(), THEMES_DIR);
		
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile() && isZipFile(file)) {
						// readThemeInfo returns null only when the zip cannot be opened, so a zip
						// without info.xml still appears, titled by its file name.
						ThemeInfo info = readThemeInfo(0, file);
						if (info != null) {
							if (info.title == null) {
								info.title = file.getName();
							}
							// packageName stores the file path that apply later opens.
							info.packageName = file.getAbsolutePath();
							info.type = 0;
							info.timestamp = file.lastModified();
							themes.add(info);
						}
					}
				}
				
			}
		}

				// Installed themes: packages with an activity for THEME_ACTION, read from their
				// APK and typed 1.
				PackageManager pm = host.getContext().getPackageManager();
				List<ResolveInfo> infos = pm.queryIntentActivities(
						new Intent(THEME_ACTION), 0);
				int count = infos.size();
				if (count == 0) {
				} else {
					for (ResolveInfo info : infos) {
						// The activity label is the fallback title, or the package name when
						// loadLabel gives null.
						CharSequence title = info.activityInfo.loadLabel(pm);
						if (title == null) {
							title = info.activityInfo.packageName;
						}
						String absolutePath = info.activityInfo.applicationInfo.sourceDir;
						File file = new File(absolutePath);
						ThemeInfo installed = readThemeInfo(1, file);
						if (installed != null) {
							if (installed.title == null) {
								installed.title = title.toString();
							}
							installed.packageName = info.activityInfo.applicationInfo.sourceDir;
							installed.type = 1;
							installed.timestamp = file.lastModified();
							// Only installed themes get an id, set to their package name.
							installed.id = info.activityInfo.packageName;
							themes.add(installed);
						}
					}
				}
	}

	
	@Override
	public void collectWallpapers(ArrayList<String> array, int typeFlags) {
		
		// Appends full entry names, with assets/ prefix and extension kept, for the non-empty
		// entries that isIncluded accepts; the list is not cleared first.
		if (zipFile != null) {
			Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
			while (zipEntries.hasMoreElements()) {
				ZipEntry entry = zipEntries.nextElement();
				String fileName = entry.getName();
				if ((entry.getSize() > 0) && isIncluded(fileName, typeFlags)) {
					array.add(fileName);
				}
			}
		}
	}
	

	@Override
	public boolean hasBitmap(String key) {
		
		final ZipFile _zipFile = zipFile;
		
		if (_zipFile != null) {
			
			// A bare home_wallpaper or apps_wallpaper key is looked up under images/; any other
			// key must already name its folder.
			String hasKey = key;
			if ( (key.equals("home_wallpaper")
					|| key.equals("apps_wallpaper"))
					&& (key.lastIndexOf('/') < 0) ) {
				hasKey = "images/" + key;
			}
			
			Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
			while ( zipEntries.hasMoreElements() ) {
				ZipEntry entry = zipEntries.nextElement();
				String fileName = entry.getName();
				if (fileName.startsWith("assets/")) {
					fileName = fileName.substring("assets/".length());
				}
				// Only image files are compared, by name without extension, and the key itself is
				// not stripped, so it must be given without one; for example, key home_wallpaper
				// matches the image entry assets/images/home_wallpaper.
				if (ColorFilterProvider.isImageFile(fileName)) {
					fileName = ColorFilterProvider.stripImageExtension(fileName);
					if ( fileName.compareTo(hasKey) == 0 ) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * Read theme info
	 */
	private ThemeInfo readThemeInfo(int type, File file) {
		
		// Starts from an empty ThemeInfo, so a zip that lacks info.xml or fails to read yields
		// default fields rather than null.
		ThemeInfo info = new ThemeInfo();
		
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
		} catch (IOException ignore) {
			ignore.printStackTrace();
		}
		
		if (zipFile == null) {
			info = null;
		} else {
			// Installed APKs keep info.xml under assets/; loose zips keep it at the root.
			ZipEntry infoEntry = zipFile.getEntry(
					type == 1 ? "assets/" + INFO_FILE : INFO_FILE);  // info.xml
			if (infoEntry != null) {
				BufferedInputStream bis = null;
				InputStreamReader isr = null;
				try {
					// The whole file is read as UTF-8 into one string, in 1024-char chunks, before
					// parsing.
					bis = new BufferedInputStream(zipFile.getInputStream(infoEntry), 1024);
					isr = new InputStreamReader(bis, "utf-8");
					StringBuilder sb = new StringBuilder();
					int len = 0;
					char buffer[] = new char[1024];
					while ((len = isr.read(buffer)) > 0) {
						sb.append(buffer, 0, len);
					}
					parseInfo(info, sb.toString());
					
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (bis != null) bis.close();
						if (isr != null) isr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The archive is opened only for this read and is closed even when info.xml is
			// missing.
			try {
				zipFile.close();
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}
		
		return info;
	}


	/**
	 * Parser for theme info.xml
	 */
	private void parseInfo(ThemeInfo info, String infoString) {
		// The language is the first two characters of the default locale string; for example,
		// en_US gives en, so <name-en> is preferred over <name>.
		String lang = Locale.getDefault().toString().substring(0, 2);  // ko
		// Each pattern takes its first match. The match is non-greedy and stays within one line,
		// since . does not match line breaks, and empty values do not match.
		Pattern localNamePtn = Pattern.compile("<name-" + lang + ">(.+?)</name-" + lang + ">");
		Pattern namePtn = Pattern.compile("<name>(.+?)</name>");
		Pattern authorPtn = Pattern.compile("<author>(.+?)</author>");
		Pattern localDescriptionPtn = Pattern.compile("<description-" + lang + ">(.+?)</description-" + lang + ">");
		Pattern descriptionPtn = Pattern.compile("<description>(.+?)</description>");
		Pattern densityPtn = Pattern.compile("<density>(.+?)</density>");
		Matcher localM = localNamePtn.matcher(infoString);
		if ( localM.find() ) {
			info.title = localM.group(1);
		} else {
			Matcher m = namePtn.matcher(infoString);
			if ( m.find() ) {
				info.title = m.group(1);
			}
		}
		Matcher authorM = authorPtn.matcher(infoString);
		if ( authorM.find() ) {
			info.author = authorM.group(1);
		}
		// The description, localized first, is stored in signature.
		Matcher localDescriptionM = localDescriptionPtn.matcher(infoString);
		if ( localDescriptionM.find() ) {
			info.signature = localDescriptionM.group(1);
		} else {
			Matcher descriptionM = descriptionPtn.matcher(infoString);
			if ( descriptionM.find() ) {
				info.signature = descriptionM.group(1);
			}
		}
		// The trimmed density value goes to versionCode; a non-numeric value leaves it unchanged.
		Matcher densityM = densityPtn.matcher(infoString);
		if ( densityM.find() ) {
			try {
				info.versionCode = Integer.valueOf(densityM.group(1).trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Check whether the file is zip file.
	 */
	private boolean isZipFile(File file) {
		
		// True whenever ZipFile can open the file; the archive is closed again at once.
		boolean result = false;
		
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			result = true;
		} catch (ZipException ignore) {
			ignore.printStackTrace();
		} catch (IOException ignore) {
			ignore.printStackTrace();
		}
		
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}
		}
		
		return result;
	}
	
	
	private boolean isIncluded(String fileName, int flags) {
		
		if (fileName.startsWith("assets/")) {
			fileName = fileName.substring("assets/".length());
		}
		
		// Branches are tried in order, and an entry in a folder whose flag is off falls through to
		// false. For example, with flags 2 the image entry assets/application_icons/com_app is
		// included, but application_icons/icon is not because it has no underscore.
		if (ColorFilterProvider.isImageFile(fileName)) {
			if ( (hasFlag(flags, 2) || hasFlag(flags, 1))
					&& fileName.startsWith("application_icons/") ) {
				fileName = fileName.substring("application_icons/".length());
				if (!hasUnderscore(fileName)) {
					return false;
				}
			} else if ( hasFlag(flags, 4)
					&& fileName.startsWith("images/") ) {
				fileName = fileName.substring("images/".length());
				if (!isSupportedImage(fileName)) {
					return false;
				}
			} else if ( hasFlag(flags, 64)
					&& fileName.startsWith("preview") ) {
				// preview images are always included
			} else {
				return false;
			}
		} else {
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Maps an entry's folder to its category: 2 for application_icons with an underscore, 4 for
	 * images, 8 for widget, and 0 otherwise, including application_icons names without an
	 * underscore.
	 */
	private int typeFlag(String fileName) {
		
		if (fileName.startsWith("assets/")) {
			fileName = fileName.substring("assets/".length());
		}
		
		if (fileName.startsWith("application_icons/")) {
			fileName = fileName.substring("application_icons/".length());
			if (hasUnderscore(fileName)) {
				return 2;
			}
		} else if (fileName.startsWith("images/")) {
			return 4;
		} else if (fileName.startsWith("widget/")) {
			return 8;
		}
		
		return 0;
	}
	
	
	private boolean hasUnderscore(String fileName) {
		return fileName.contains("_");
	}

	
	private boolean isSupportedImage(String fileName) {
		
		// The extension is dropped before comparing, so the exact base name must appear in
		// homeToAppsButtonNames.
		fileName = ColorFilterProvider.stripImageExtension(fileName);
		
		for (String name : ThemeManager.homeToAppsButtonNames) {
			if (fileName.compareTo(name) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	
	private InputStream openEntry(String key) {
		
		final ZipFile _zipFile = zipFile;
		
		if (_zipFile != null) {
			InputStream is = null;
			// The key may carry an image extension, which is stripped below, but only the exact
			// bare names home_wallpaper and apps_wallpaper get the images/ prefix.
			String hasKey = key;
			if ( (key.equals("home_wallpaper")
					|| key.equals("apps_wallpaper"))
					&& (key.lastIndexOf('/') < 0) ) {
				hasKey = "images/" + key;
			}
			hasKey = ColorFilterProvider.stripImageExtension(hasKey);
			Enumeration<? extends ZipEntry> zipEntries = _zipFile.entries();
			// Opens the first entry, in archive order, whose stripped name matches; the caller
			// must close the returned stream, and null means no match or a failed open.
			while ( zipEntries.hasMoreElements() ) {
				ZipEntry entry = zipEntries.nextElement();
				String fileName = entry.getName();
				if (fileName.startsWith("assets/")) {
					fileName = fileName.substring("assets/".length());
				}
				if (ColorFilterProvider.isImageFile(fileName)) {
					fileName = ColorFilterProvider.stripImageExtension(fileName);
					if ( fileName.compareTo(hasKey) == 0 ) {
						try {
							is = _zipFile.getInputStream(entry);
						} catch (IOException e) {
							e.printStackTrace();
						}
						return is;
					}
				}
			}
		}
		
		return null;
	}


	/**
	 * True when any bit of type is set in flags; for example, flags 6 contains 2 and 4 but not 1.
	 */
	private boolean hasFlag(int flags, int type) {
		return (flags & type) != 0;
	}


}
