/*
 * Coordinates a theme store, a ThemeApplier and an on-disk image cache. The store is chosen at
 * construction and can be opened, checked and closed through this class. applyCurrentTheme lends
 * the store to the applier only for the length of applyAll, so bindings resolve from the theme
 * then and from app resources afterwards. The current theme name lives in shared preferences and
 * decides which other installed themes are deleted. Images are copied into a temporary directory,
 * on external storage when it is mounted or in app files otherwise, under names built from the
 * file name's hash. findCachedTempFile can then locate them again by name and length.
 */
package com.prinedex.theme.sskin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import com.prinedex.slauncher.SettingKeys;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeManager
{

	public static final String METAINFO_FILE_NAME = "metainfo";
	/**
	 * 256 * 1024 = 262144 bytes, used both for the copy buffer and for the BufferedOutputStream in
	 * writeTempImage.
	 */
	static final int BUFFER_SIZE = 256 * 1024;

	private final Context context;
	private final ThemeSource themeStore;
	private final ThemeApplier applier;

	private static final String TAG = "ThemeManager";
	
	private static final boolean LOG_ENABLED = false;
	private static final boolean DEBUG_ENABLED = false;

    /**
     * Preference holding the current theme's package name; read and written in the preferences
     * file named after this app's package.
     */
    private static final String PREF_CURRENT_THEME_KEY = "curThemePackageName";

	/**
	 * Relative path created under whichever storage root getStorageBase picks.
	 */
	private static final String TEMP_DIR = "atomlauncher/tmp";
	private static final String TEMP_FILE_PREFIX = "tmpThemeFile";
	
	/**
	 * Shared by clearTempFiles, so only .png and .9.png files are removed and the .nomedia marker
	 * stays.
	 */
	private static FilenameFilter PNG_FILTER  = new PngFilenameFilter();
	
	public ThemeManager(Context ctx)
	{
		context = ctx;
		themeStore = new ThmThemePackage(ctx);
		applier = new ThemeApplier(ctx);
	}

	/**
	 * store true selects PackageThemeSource, and false selects ThmThemePackage, the same as the
	 * one-argument constructor.
	 */
	public ThemeManager(Context ctx, boolean store)
	{
		context = ctx;
		themeStore = (store) ? new PackageThemeSource(ctx) : new ThmThemePackage(ctx);
		applier = new ThemeApplier(ctx);
	}

	public ThemeApplier getApplier()
	{
		return applier;
	}

	public ThemeSource getThemeStore()
	{
		return themeStore;
	}

	/**
	 * Returns 0 when the package is found and reopens, 4 when getPackageInfo returns null, and 6
	 * when open fails. The store is closed first, so a previously open theme is dropped even on
	 * failure.
	 */
	private int validateThemePackage(String pkgName)
	{
		int error = 0;
		ThemePackageInfo pkgInfo = themeStore.getPackageInfo(pkgName, true, this);
		if(pkgInfo != null)
		{
			themeStore.close();
			boolean ok = themeStore.open(pkgName, true, this);
			if(!ok)
				error = 6;
		}
		else
			error = 4;
		return error;
	}

	/**
	   Applies the current theme store to all registered bindings, then
	   removes the themes other than the current one.
	 */
	public void applyCurrentTheme(boolean applyAtStartup) {
		// Order matters: the store must be set before applyAll so the value providers read from
		// it. Clearing it afterwards makes later applyDrawable calls fall back to app resources.
		applier.setStore(themeStore);
        applier.applyAll(applyAtStartup);
        applier.setStore(null);

        // When no theme name has been stored this passes the empty string.
        ThmThemePackage.deleteOtherThemes(getCurrentThemePackageName());
	}

	public void onThemeSelected(String themeName)
	{
	}

	/**
	 * Asks for up to 1000 running tasks and counts those with running activities whose base
	 * activity belongs to this app's package. It returns true only for exactly two, so a count of
	 * 1 or 3 gives false.
	 */
	@SuppressWarnings("unused")
	private boolean isSelfOnTaskStack()
	{
		boolean twice = false;
		String pkg = context.getPackageName();
		int count = 0;
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List tasks = am.getRunningTasks(1000);
		for(Iterator it = tasks.iterator(); it.hasNext();)
		{
			ActivityManager.RunningTaskInfo t = (ActivityManager.RunningTaskInfo)it.next();
			if(t.numRunning > 0)
			{
				String baseClass = t.baseActivity.getPackageName();
				if(baseClass.equals(pkg))
					count++;
			}
		}

		if(count == 2)
			twice = true;
		return twice;
	}

	public boolean isStoreReady()
	{
		return themeStore.isOpen();
	}

	public boolean loadTheme(String themeId)
	{
		return themeStore.open(themeId, true, this);
	}

	public void closeStore()
	{
		themeStore.close();
	}

	// device-specific bytes, with a fixed fallback when no Android id is available
	public byte[] getDeviceSeed()
	{
		String defaultSeed = "themelauncher";
		String val = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(val == null)
			val = defaultSeed;
		// getBytes uses the platform's default charset.
		return val.getBytes();
	}

	public List listInstalledThemes()
	{
		return ThmThemePackage.listThemes();
	}
	
	/**
	 * Names for which loadThemeInfo returns null are skipped, so the result can be shorter than
	 * listInstalledThemes.
	 */
	public List listThemeInfos() {
	    ArrayList res = new ArrayList();
	    for(String themePkg : (List<String>)listInstalledThemes()) {
	        ThemePackageInfo pkgInfo = loadThemeInfo(themePkg);
	        if(pkgInfo != null)
	            res.add(pkgInfo);
	    }
	    return res;
	}

	public ThemePackageInfo loadThemeInfo(String themeName)
	{
		return ThmThemePackage.findThemePackage(themeName, this);
	}

    /**
     * Returns "" when no theme has been saved.
     */
    public String getCurrentThemePackageName() {
        SharedPreferences prefs = this.context.getSharedPreferences(this.context.getPackageName(), SettingKeys.preferencesMode);
        return prefs.getString(PREF_CURRENT_THEME_KEY, "");
    }

    public void setCurrentThemePackageName(String curThemeName) {
        SharedPreferences prefs = this.context.getSharedPreferences(this.context.getPackageName(), SettingKeys.preferencesMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_CURRENT_THEME_KEY, curThemeName);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

	public void setStore(ThemeSource themeStore)
	{
	}
    
	private File getStorageRoot(boolean sdcardAvailable) {
	    return sdcardAvailable ? Environment.getExternalStorageDirectory() : this.context.getFilesDir();
	}

	private File getStorageBase() {
	    // Picks external storage only when its state is exactly "mounted"; any other state uses
	    // the app's files directory.
	    return getStorageRoot("mounted".equals(Environment.getExternalStorageState()));
	}
	
	/** Removes the cached PNG files from the temporary directories.
     */
    public void clearTempFiles()
    {
        // Both roots are cleared because images may have been cached under either one, depending
        // on the mount state at the time they were written.
        for ( boolean bExternal : new boolean[] { true, false } ) {
            File tmpDir = new File(getStorageRoot(bExternal), TEMP_DIR);
            if ( tmpDir.exists() ) {
                File filesToRemove[] = tmpDir.listFiles(ThemeManager.PNG_FILTER);
                for ( File fileToRemove : filesToRemove ) {
                    fileToRemove.delete();
                }
            }
        }
    }
    
    /**
     * Copies the stream into the cache file for fileName and returns it, or returns null if an
     * IOException occurs. The stream is read to its end but not closed here. A failed copy can
     * leave a partial file behind, which findCachedTempFile rejects unless its length happens to
     * match.
     */
    File writeTempImage(InputStream is, String fileName)
    {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        // keep the nine-patch extension
        String ext = (fileName.endsWith(".9.png")) ? ".9.png" : ".png";
        Throwable throwable = null;
    	File tmpDir = new File(getStorageBase(), TEMP_DIR);
    	tmpDir.mkdirs();
        
    	// keeps media scanners out of the temporary directory
    	File noMediaFile = new File(tmpDir, ".nomedia");
    	try {
			noMediaFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        // name the cached image after the file name's hash code
        // so an image with the same file name can be reused
        File cachedImg = new File(tmpDir, TEMP_FILE_PREFIX + fileName.hashCode() + ext);
        
        byte buffer[] = new byte[BUFFER_SIZE ];
        int nread = 0;
        try {
            fos = new FileOutputStream(cachedImg);
            bos = new BufferedOutputStream(fos, BUFFER_SIZE );
            while (true) {
                nread = is.read(buffer);
                if ( nread == -1 ) {
                    break;
                }
                bos.write(buffer, 0, nread);
            }
        } catch ( IOException t ) {
            throwable = t;
            t.printStackTrace();
        } finally {
            try {
                // Closing bos flushes it and closes fos; the separate fos close covers the case
                // where the BufferedOutputStream was never built.
                if ( null != bos ) {
                    bos.close();
                }
            } catch ( IOException e ) {
            }
            try {
                if ( null != fos ) {
                    fos.close();
                }
            } catch ( IOException e ) {
            }
        }
        if ( null != throwable ) {
            return null;
        } else {
            return cachedImg;
        }
    }
    
    /**
     * Rebuilds the name exactly as writeTempImage does and returns the file only if it exists, is
     * non-empty and has exactly the given length. For example, length 0 never matches. If the
     * mount state changed since writing, the other root is searched and the file is missed.
     */
    public File findCachedTempFile(String imgName, long length)
    {
        String suffix = (imgName.endsWith(".9.png")) ? ".9.png" : ".png";
        File cacheFile = new File(getStorageBase(), 
                                  TEMP_DIR + File.separator + ThemeManager.TEMP_FILE_PREFIX
                                       + imgName.hashCode() + suffix);
        if (cacheFile.exists() && cacheFile.length() != 0
                && length == cacheFile.length() ) {
            return cacheFile;
        } else {
            return null;
        }       
    }
	
}
