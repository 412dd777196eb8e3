/*
 * Coordinates launcher backup and restore by posting Runnable tasks through LauncherModel and
 * keeping them in pendingTasks, so that every new request first cancels the tasks it queued
 * earlier. The constructor queries the PackageManager for installed home apps and keeps those
 * whose package name matches the fixed KNOWN_LAUNCHERS table. The class also reads a backup
 * description XML with SAX, collects widget ids from a favorites database, and writes the screen
 * count and default screen to the settings preferences. Backup of another launcher first posts a
 * SaveScreensTask and then queues a WorkspaceBackupTask.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LauncherBackupManager {
	static final int FLAG_4 = 4;
	static final int FLAG_5 = 5;
	public static final String DATA_DIR = "data";
    public static final String USER_OPTION_DIR = "useroption";
    public static final String LOCK_DIR = "lock";
    public static final String HIDDEN_DIR = "hidden";
    public static final String THEME_DIR = "theme";
    public static final String HOME_WIDGET_DIR = "homewidget";
	
    static final int NO_COLOR = 0xffff00ff;

	public static final boolean ENABLED = true;
	
	private static final boolean DEBUG_FLAG_O = true;
	private static final boolean DEBUG_FLAG_P = true;
	
	private static final String TAG = "LauncherBackupManager";
	
	private static final String EXPORT_DATABASE = "export-database";
	private static final String TABLE_TAG = "table";
	private static final String ROW_TAG = "row";
	private static final String COL_TAG = "col";
	private static final String TABLE_METADATA_TAG = "tablemetadata";
	
	/** Extension used for the backup XML files. */
	public static final String XML_EXT = "xml";
	
	private static final String NAME_TAG = "name";
	private static final String DESCRIPTION_TAG = "description";
	private static final String TYPE_TAG = "type";
	private static final String TIME_TAG = "time";
	private static final String BACKUP_TYPE_TAG = "backuptype";
	private static final String COLUMN_NAME_TAG = "columnname";
	private static final String COLUMN_TYPE_TAG = "columntype";
	
	private static final String FILE_TAG = "file";
	private static final String BACKUP_ROOT_TAG = "backuproot";
	
	private static final int BUFFER_SIZE = 10240;
	
	private static final String TMP_PREFIX = "tmp";
	
	public static final String BACKUP_DIR = "backup";
	
	public static final String DB_DIR = "db";
	
	public static final String PREFERENCE_DIR = "preference";

	static final String LAUNCHER_DB_XML = "launcher_db.xml";
	
	/** Name of the description file. */
	public static final String BACKUP_XML = "backup.xml"; 

	private static final String XML_DIR = "xml";
	
	/** MIME type for description files. */
	public static final String XML_MIME_TYPE = "text/xml"; 
	
	/** 
	 * Hard-coded root directory of the backups.
	 */
	public static final String BACKUP_ROOT_PATH = "/sdcard/atomlauncher/backup/";

	static final int TYPE_0 = 0;	 
	public static final int TYPE_1 = 1;
	static final int TYPE_2 = 2;
	static final int TYPE_3 = 3;
	public static final int TYPE_4 = FLAG_4;
	static final int TYPE_5 = FLAG_5;
	static final int TYPE_6 = 6;
	static final int TYPE_7 = 7;
	static final int TYPE_9 = 9;
	static final int TYPE_10 = 10;
	static final int TYPE_11 = 11;

	static final int MODE_0 = 0;
	static final int MODE_1 = 1;
	static final int MODE_4 = 4;
	
	static final int SCOPE_0 = 0;
	static final int SCOPE_1 = 1;
	static final int SCOPE_2 = 2;
	static final int SCOPE_3 = 3;

	public static final String[] DEFAULT_DIRS = {
		DATA_DIR,
		USER_OPTION_DIR,
		LOCK_DIR,
		HIDDEN_DIR,
		THEME_DIR,
		HOME_WIDGET_DIR,
		};
	/**
	 * The ArrayList constructor copies the array's elements, so adding to this list leaves
	 * DEFAULT_DIRS unchanged.
	 */
	public static final ArrayList DEFAULT_DIR_LIST = new ArrayList(Arrays.asList(DEFAULT_DIRS));
	
	/**
	 * This is an instance field, so each manager holds its own KnownLauncher objects, and the
	 * resolveInfo that loadLauncherInfos stores on them is not shared between managers.
	 */
	private final KnownLauncher[] KNOWN_LAUNCHERS = {
			new KnownLauncher("Google Launcher", "com.android.launcher", null, 5, 2),
			new KnownLauncher("LauncherPro", "com.fede.launcher", "com.fede.launcher.permission.READ_SETTINGS", 7, 3),
			new KnownLauncher("SamsungLauncher", "com.sec.android.app.twlauncher", null, 7, 0),
			new KnownLauncher("ADWLauncher", "org.adw.launcher", "org.adw.launcher.permission.READ_SETTINGS", 7, 3),
			new KnownLauncher("SSKIN", "net.sskin.butterfly.launcher", null, 9, 4),
			new KnownLauncher("ExampleHome", "com.prinedex.launcher", null, 9, 4),
			new KnownLauncher("SamsungLauncher", "com.sec.android.app.launcher", null, 7, 3, 1),
	};
	
	/**
	 * Holds the matched KnownLauncher entries in the order the PackageManager returned their
	 * activities.
	 */
	private ArrayList launcherInfos = new ArrayList();

	private void loadLauncherInfos() {
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		// MAIN plus HOME resolves every installed activity that can act as a home screen.
		List<ResolveInfo> launchers = pm.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
		
		// Cleared first so that a repeated load does not append duplicates.
		launcherInfos.clear();
		
		for (int li = 0; li < launchers.size(); li++) {
			ResolveInfo ri = launchers.get(li);
			for (int i = 0; i < KNOWN_LAUNCHERS.length; i++) {
				KnownLauncher kl = KNOWN_LAUNCHERS[i];
				// A package that declares several home activities is added once per activity and
				// keeps the ResolveInfo of the last one.
				if (kl.packageName.equals(ri.activityInfo.packageName)) {
					launcherInfos.add(kl);
					kl.resolveInfo = ri;
				}
			}
		}
	}
	
	public ArrayList getLauncherInfos() {
		// Returns the internal list itself, so a later load changes what callers see.
		return launcherInfos;
	}
	
	Context context;
	
	boolean replaceExisting = true;
	
	/**
	 * Only this class uses this list, and entries leave it only through cancelPendingTasks, so
	 * finished tasks stay in it until the next request.
	 */
	private ArrayList pendingTasks = new ArrayList();
	
	public LauncherBackupManager(Context context) {
		// Must be assigned before loadLauncherInfos, which reads it.
		this.context = context;
		loadLauncherInfos();
	}
	
	public LauncherBackupManager(Context context, boolean replaceExisting) {
		this(context);
		this.replaceExisting = replaceExisting;
	}
	
	static void logDebug(String message) {
		if (DEBUG_FLAG_O) {
			Log.d(TAG, message);
		}
	}

	/**
	 * Logs at debug level as well, under its own flag.
	 */
	static void logInfo(String message) {
		if (DEBUG_FLAG_P) {
			Log.d(TAG, message);
		}
	}
	
	/**
	 * Cancels pending tasks and queues a backup export task.
	 */
	public void queueBackupTask(final Context context,
			final boolean replaceExisting,
			final String target,
			final ArrayList columnsToIgnore,
			final String description) {
		
		// remove any queued tasks that still haven't started
		cancelPendingTasks();
		// Receives this manager so that the task can call back into it when it runs.
		BackupExportTask exportTask = new BackupExportTask(this, context, replaceExisting, target, columnsToIgnore, description);
		pendingTasks.add(exportTask);
		LauncherModel.postTask(exportTask);
	}
	
	public boolean backupLauncher(final Context context, final boolean replaceExisting,
			final KnownLauncher li) {
		// Cancels earlier tasks even when the permission check below then returns false.
		cancelPendingTasks();

		if (li.permission != null) {
			// -1 is PackageManager.PERMISSION_DENIED; without the launcher's read permission
			// nothing is queued.
			if (context.checkCallingOrSelfPermission(li.permission) == -1) {
				return false;
			}
		}

		// The screen-saving task is posted ahead of the workspace task but is not added to
		// pendingTasks, so cancelPendingTasks cannot cancel it.
		saveWorkspaceScreens(li.screenCount, li.defaultScreen);
		WorkspaceBackupTask wbt = new WorkspaceBackupTask(this, 
				context, li);
		pendingTasks.add(wbt);
		LauncherModel.postTask(wbt);
		return true;
	}

	int[] queryAppWidgetIds(final SQLiteDatabase db) {
		int[] ids = null;
		// appWidgetId of every favorite whose item type lies strictly between 50 and 98
		final Cursor c = db.query("favorites", 
				new String[] { "appWidgetId" },
				"itemType>? and itemType<?",
				new String[] { "50", "98" },
				null, null, null);
		// Returns null, not an empty array, when the cursor is null or has no matching rows.
		if (c != null) {
			if (c.getCount() > 0) {
				// The array is sized from the row count, so every slot is filled exactly once by
				// the loop.
				ids = new int[c.getCount()];
				int i = 0;
				while (c.moveToNext()) {
					ids[i] = c.getInt(0);
					i++;
				}
			}
			c.close();
		}
		
		return ids;
	}
	
	/**
	 * Reads the backup XML and returns its description value.
	 * 
	 * @param xmlFile The path to the backup XML. 
	 */
	public String readBackupXml(final Context context, final String xmlFile) {
		try {
			final SAXParserFactory spf = SAXParserFactory.newInstance(); 
			SAXParser sp = spf.newSAXParser();  
			XMLReader xr = sp.getXMLReader();
			// If the parser rejects these features, the error is ignored and parsing goes on with
			// its defaults.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// parser does not support these features
			}
			
			final File f = new File(xmlFile);
			FileInputStream fis = new FileInputStream(f);
			BufferedInputStream bis = new BufferedInputStream(fis);  
			// The handler collects the description during parse; a missing file or a parse error
			// is caught below and the method returns null.
			try {
				BackupDescriptionHandler handler = new BackupDescriptionHandler(this);
				xr.setContentHandler(handler);  
				xr.parse(new InputSource(bis));
				return handler.getDescription();
			} finally {
				// Closing the buffered stream also closes the FileInputStream, and the finally
				// block runs even when parse throws.
				bis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void exportBackup(final String backupDir) {
		// Passes a null list through to exportBackupFiles.
		exportBackupFiles(backupDir, null);
	}
	
	public void exportBackupFile(final String backupDir, final String fileName) {
		final ArrayList fileNamesToExport = new ArrayList();
		fileNamesToExport.add(fileName);
		exportBackupFiles(backupDir, fileNamesToExport);
	}

	public void exportBackupFiles(final String backupDir, final ArrayList fileNamesToExport) {
		cancelPendingTasks();
		
		// Queues a BackupImportTask that carries the directory and the list of file names.
		BackupImportTask importTask = new BackupImportTask(this, backupDir, fileNamesToExport);
		pendingTasks.add(importTask);
		LauncherModel.postTask(importTask);
	}
	
	public void importBackupFile(final String fileName, final String pathOffset) {
		final ArrayList pathOffsets = new ArrayList();
		pathOffsets.add(pathOffset);
		importBackupFiles(fileName, pathOffsets);
	}
	
	public void importBackupFiles(final String fileName, final ArrayList pathOffsets) {
		cancelPendingTasks();
		
		// Queues a BackupRootStripper that carries the file name and the path offsets.
		BackupRootStripper ibt = new BackupRootStripper(this, fileName, pathOffsets);
		pendingTasks.add(ibt);
		LauncherModel.postTask(ibt);
	}
	
	/**
	 * Deletes the given file if it exists.
	 */
	public void deleteFile(final Context context, final String fileNameToDelete) {
		File f = new File(fileNameToDelete);
		if ((f != null) && f.exists()) {
			f.delete();
		}
	}
	
	public void killLauncher() {
    	// Broadcasts the preference-changed action with finish set to true, then shows a short
    	// toast.
    	Intent intent = new Intent("com.prinedex.slauncher.intent.action.PREFERENCE_CHANGED");
    	intent.putExtra("finish", true);
    	context.sendBroadcast(intent);

		Toast toast = Toast.makeText(context, "ExampleHome has been killed.", Toast.LENGTH_SHORT);
		toast.show();
    	
	}
	
	public boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage that is mounted read-only returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		
		return false;
	}
	
	public void cancelPendingTasks() {
		if (pendingTasks != null) {
			Iterator iter = pendingTasks.iterator(); 
			while (iter.hasNext()) {
				Runnable task = (Runnable) iter.next();
				// Each task is cancelled through LauncherModel, and then the whole list is
				// emptied.
				LauncherModel.cancelTask(task);
			}
			
			pendingTasks.clear();
		}
	}
	
	static void deleteRecursively(File fileOrDirectory) {
		
		// A path that does not exist matches neither branch and is left alone.
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		}
		
	    if (fileOrDirectory.isDirectory()) {
	    	if (fileOrDirectory.exists()) {
				File[] contents = fileOrDirectory.listFiles();
				
				int len = contents.length;
				for (int i = 0; i < len; i++) {
				    // Children are deleted first, because File.delete fails on a directory that is
				    // not empty.
				    deleteRecursively(contents[i]);
				}

				fileOrDirectory.delete();
	    	}
	    }
	}

	static String createTempDirectory(final String dir) {
		File parentDirectory = new File(dir);
		
		// Given a file path, the temp directory is created next to the file instead of under it.
		if (parentDirectory.isFile()) {
			parentDirectory = parentDirectory.getParentFile();
		}
		
		// The name is "tmp" followed by the current time in milliseconds, for example "tmp12345"
		// under the parent directory.
		File tempDir = new File(parentDirectory.toString() + "/" + TMP_PREFIX + System.currentTimeMillis());
		// mkdirs returns false when the directory already exists, so two calls in the same
		// millisecond make the second one return null.
		if (tempDir.mkdirs()) {
			return tempDir.toString();
		} else {
			return null;
		}
	}
	
	private void saveWorkspaceScreens(final int screenCount, final int defaultScreen) {
		final SaveScreensTask sst = new SaveScreensTask(this, screenCount, defaultScreen);
		LauncherModel.postTask(sst);
	}
	
	void saveScreenPrefs(final int screenCount, final int defaultScreen) {
		final SharedPreferences sp = SettingKeys.getSettingsPreferences(context);
		final SharedPreferences.Editor e = sp.edit();
		e.putInt("workspace.screencount", screenCount);
		e.putInt("workspace.screen_default", defaultScreen);
		// commit writes synchronously on whichever thread runs the SaveScreensTask.
		e.commit();
	}
}
