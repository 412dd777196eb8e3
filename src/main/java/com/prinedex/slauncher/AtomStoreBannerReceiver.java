/*
 * Reacts to a broadcast saying banner data is ready by reading the UTF-8 JSON manifest albmf.inf
 * from the external banner directory, with the work run on a new thread. Each manifest entry's
 * image path must lie under the manifest's own directory. Each such image is copied into a
 * timestamped temporary folder, named by its position, and the manifest is copied there too. Only
 * if every check and copy succeeds does the temporary folder replace the banner directory and a
 * completion broadcast go out; otherwise the temporary folder is deleted. A static lock keeps two
 * updates from interleaving their folder swaps.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.FileUtils;

import com.prinedex.theme.ThemeSettingActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtomStoreBannerReceiver extends BroadcastReceiver {
	
	/**
	 * Static because each broadcast may be handled by a new receiver instance, so a per-instance
	 * lock would not serialise updates.
	 */
	static final Object lock = new Object();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.dlto.atom.store.action.ACTION_GET_LAUNCHER_BANNER_COMPLETED".equals(action)) {
			// The application context outlives this receiver call, so the worker thread can still
			// use it after onReceive returns.
			final Context app = context.getApplicationContext();
			(new Thread(new BannerReceiverTask(this, app))).start();
		}
	}
	
	void updateLauncherBanner(Context context) {
		boolean result = false;
		synchronized(lock) {
			File root = new File(ThemeSettingActivity.EXTERNAL_BANNER_DIR, "albmf.inf");
			JSONObject jsObject = null;
			StringWriter writer = new StringWriter();
			FileInputStream fis = null;
			BufferedReader buffer = null;
			try {
				fis = new FileInputStream(root);
				buffer = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
				char[] cBuf = new char[1024];
				int nReadCnt = 0;
				// Reads 1024-char chunks until read returns -1 at end of file.
				while((nReadCnt = buffer.read(cBuf)) != -1) {
					writer.write(cBuf, 0, nReadCnt);
				}
				// Set only after the whole file was read; any open or read failure leaves it false
				// and skips the update entirely.
				result = true;
			} catch(FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				if(fis != null) {
					try {
						fis.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
				if(buffer != null) {
					try {
						buffer.close();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(result) {
				boolean copySuccess = true;
				// Banners are first copied into a temporary folder, which replaces the banner folder only if every copy succeeded
				File tempFolder = new File(ThemeSettingActivity.BANNER_ROOT_DIR + Long.toString(System.currentTimeMillis()) + ".tmp");
				if(!tempFolder.exists()) {
					tempFolder.mkdirs();
				}
				try {
					jsObject = new JSONObject(writer.toString());
					JSONArray array = jsObject.getJSONArray("datalist");
					for(int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						String bannerSrcPath = o.getString("bannerImagePath");
						File bannerSrc = new File(bannerSrcPath);
						// Destinations are named by array index, so entry 0 becomes "0" and entry
						// 2 becomes "2".
						File bannerDst = new File(tempFolder, Integer.toString(i));
						// A path that resolves outside the manifest's directory marks the batch
						// failed, but the loop keeps checking the remaining entries.
						if(!isInsideDir(root.getAbsoluteFile().getParentFile(), bannerSrc)) {
							copySuccess = false;
						} else if(!FileUtils.copyFile(bannerSrc, bannerDst)) {
							copySuccess = false;
						}
					}
				} catch(JSONException e) {
					copySuccess = false;
					e.printStackTrace();
				}
				// The manifest is copied under its own name beside the numbered images, so the new
				// folder holds both.
				if(!FileUtils.copyFile(root, new File(tempFolder, root.getName()))) {
					copySuccess = false;
				}
				if(!copySuccess) {
					deleteRecursively(tempFolder);
				} else {
					File oldFolder = new File(ThemeSettingActivity.BANNER_DIR);
					if(!oldFolder.exists()) {
						oldFolder.mkdirs();
					}
					deleteRecursively(oldFolder);
					tempFolder.renameTo(new File(ThemeSettingActivity.BANNER_DIR));
					Intent intent = new Intent("com.dlto.atom.store.action.ACTION_BANNER_SAVE_ON_LAUNCHER_COMPLETED");
					context.sendBroadcast(intent);
				}
			}
		}
	}
	
	/**
	 * Both paths are made canonical, which resolves ".." and symlinks, and a trailing separator is
	 * added so "/x/banner" does not match "/x/banner2/a.png". Returns false if either path cannot
	 * be resolved.
	 */
	private boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if(!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Depth-first: children are removed before their directory, because File.delete fails on a
	 * directory that is not empty.
	 */
	private void deleteRecursively(File item) {
		if(item.isDirectory()) {
			for(File file : item.listFiles()) {
				deleteRecursively(file);
			}
		}
		item.delete();
	}
}
