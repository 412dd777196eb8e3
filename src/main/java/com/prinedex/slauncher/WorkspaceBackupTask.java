/*
 * Copies home-screen items from another launcher's favorites provider into this launcher's own
 * database, then broadcasts the outcome. run calls exportWorkspace, which reads every provider row
 * into rows. filterRows then drops or rewrites rows according to the source package.
 * importWorkspace finally deletes existing rows and inserts the filtered ones with new ids, in one
 * transaction while holding LauncherModel.lock. The broadcast's result extra is 10 when both steps
 * succeed and 11 otherwise, and containersRemapped, set by filterRows, widens which existing rows
 * are deleted.
 */
package com.prinedex.slauncher;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 다른 런처에서 워크스페이스 정보를 가져온다.
 */
class WorkspaceBackupTask implements Runnable {

	private final LauncherBackupManager helper;
	KnownLauncher info;
	Context context;
	/**
	 * Filled by exportWorkspace, edited by filterRows and read by importWorkspace; every non-BLOB
	 * column is held as a string that later steps parse.
	 */
	ArrayList rows;
	private static final String FAVORITES_TABLE = "favorites";
	/**
	 * Set by filterRows when rows move into container -101. importWorkspace then deletes every row
	 * outside CONTAINER_NONE except item types 100 and 101, instead of only desktop rows.
	 */
	private boolean containersRemapped;

	WorkspaceBackupTask(LauncherBackupManager helper, Context context, KnownLauncher info) {
		this.helper = helper;
		this.context = context;
		this.info = info;
		rows = new ArrayList();
		containersRemapped = false;
	}

	public void run() {

		// A failed export skips both filtering and import, so the broadcast reports 11.
		boolean isWorkspaceRestored = exportWorkspace();

		if (isWorkspaceRestored) {
			// 첫번째 페이지 필터링
			filterRows();
			//	워크스페이스 복원
			isWorkspaceRestored = importWorkspace();
		}

		// 결과를 브로드캐스트로 전달
		Intent intent = new Intent(IntentActions.ACTION_BACKUPMANAGER);

		int result = 11;
		if (isWorkspaceRestored) {
			result = 10;
		}
		intent.putExtra("result", result);

		context.sendBroadcast(intent);
	}

	/**
	 * 런처에서 바로가기 정보를 읽어들인다.
	 * 
	 * @return 성공 여부
	 */
	private boolean exportWorkspace() {

		// uri 생성
		Uri uri = Uri.parse("content://" + (info.packageName.equals("com.android.launcher") 
				? info.packageName + "2" : info.packageName) + ".settings/favorites/");

		// 런처 버전에 따라 다른 컬럼들을 사용
		String[] columns;
		String[] columnTypes;
		// Version 1 sources are read with 15 columns; other versions add isShortcut, uri and
		// displayMode for 18.
		if (info.version == 1) {
			columns = new String[] { "_id",
					"title",
					"intent",
					"container",
					"screen",
					"cellX",
					"cellY",
					"spanX",
					"spanY",
					"itemType",
					"appWidgetId",
					"iconType",
					"iconPackage",
					"iconResource",
					"icon" };

			// columnTypes[i] describes columns[i], so both arrays must keep the same order; only
			// BLOB changes how a value is read.
			columnTypes = new String[] { "INTEGER", "TEXT", "TEXT",
					"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
					"INTEGER", "INTEGER", "INTEGER", "INTEGER", "TEXT",
					"TEXT", "BLOB" };
		} else {
			columns = new String[] { "_id",
					"title",
					"intent",
					"container",
					"screen",
					"cellX",
					"cellY",
					"spanX",
					"spanY",
					"itemType",
					"appWidgetId",
					"isShortcut",
					"iconType",
					"iconPackage",
					"iconResource",
					"icon",
					"uri",
					"displayMode" };

			columnTypes = new String[] { "INTEGER", "TEXT", "TEXT",
					"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
					"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
					"TEXT", "TEXT", "BLOB", "TEXT", "INTEGER" };
		}



		// 쿼리 실행
		Cursor c = null;

		try {
			c = context.getContentResolver().query(uri, columns, null,
					null, "container ASC");

		} catch (IllegalArgumentException ex) {
			// Query failures are logged and leave c null, which ends the export as failed.
			Log.e("LauncherBackupManager", "exportOtherLaunchersWorkspace " + ex);
		} catch (NullPointerException ex) {
			Log.e("LauncherBackupManager", "exportOtherLaunchersWorkspace " + ex);
		} catch (SQLiteException ex) {
			Log.e("LauncherBackupManager", "exportOtherLaunchersWorkspace " + ex);
		}

		// 쿼리 작업 중에 오류가 발생한 경우
		if (c == null)
			return false;

		// 읽어 들인 모든 정보(row)를 저장한다.
		int columncount = c.getColumnCount();
		LauncherBackupManager.logDebug("Start exporting table ");
		// The cursor advances at the end of each pass, and the loop stops when the position equals
		// the count; an empty result adds no rows.
		for (c.moveToFirst(); c.getPosition() < c.getCount();) {
			ContentValues row = new ContentValues();
			for (int i = 0; i < columncount; i++) {
				String cName = c.getColumnName(i);
				// Types are looked up by position, assuming the cursor returns columns in
				// projection order; every non-BLOB value is read as a string.
				String type = columnTypes[i];
				if (type != null && cName != null) {
					if (type.equals("BLOB")) {
						row.put(cName, c.getBlob(i));
					} else{
						row.put(cName, c.getString(i));
					}
				}
			}
			c.moveToNext();
			rows.add(row);
		}

		// 다 사용한 커서는 닫는다.
		c.close();

		// Cleared after each export, so only the filterRows call that follows decides the delete
		// mode.
		containersRemapped = false;

		return true;
	}

	/**
	 * Returns the appWidgetId of every row with itemType 4 and an id other than -1, or null if the
	 * query gives no cursor. importWorkspace frees these ids after a successful import.
	 */
	private ArrayList queryWidgetIds(SQLiteDatabase db) {
        final Cursor cursor = db.query(
                FAVORITES_TABLE,
                new String[] {"appWidgetId"},
                "itemType=? and appWidgetId!=?",
                new String[] { "4", "-1" }, null, null, null);

        if (cursor != null) {
        	ArrayList<Integer> appWidgetIds = new ArrayList<Integer>();
        	while (cursor.moveToNext()) {
        		appWidgetIds.add(cursor.getInt(0));
        	}
        	cursor.close();
        	return appWidgetIds;
        }
		return null;
	}

	/**
	 * 추출된 바로가기 정보를 런처에 저장한다.
	 */
	private boolean importWorkspace() {

		// The whole import holds LauncherModel.lock, so other code taking that lock never sees the
		// table mid-change.
		synchronized (LauncherModel.lock) {
	    	ArrayList<Integer> appWidgetIds = null;
	    	SQLiteDatabase db = null;
	    	boolean failed = false;
	    	try {
	    		try {
	    			db = context.openOrCreateDatabase(
	    					context.getDatabasePath("launcher.db").toString(), Context.MODE_PRIVATE, null);
	    			// Widget ids are read first, because the deletions below remove rows that
	    			// record them.
	    			appWidgetIds = queryWidgetIds(db);

	    			// Deletes and inserts share one transaction: if anything throws,
	    			// setTransactionSuccessful is never reached and endTransaction rolls
	    			// everything back.
	    			db.beginTransaction();
	    			try {
	    				int collisionCount = 0;

	    				// With remapped rows, every row outside CONTAINER_NONE goes except item
	    				// types 100 and 101; otherwise only desktop rows go, after the duplicate
	    				// check below.
	    				if (containersRemapped) {
	    					collisionCount = db.delete(FAVORITES_TABLE, "container!=? and itemType!=? and itemType!=?", 
	    							new String[] { String.valueOf(Favorites.CONTAINER_NONE), String.valueOf(100), String.valueOf(101) });
	    				} else {
	    					// Maps each positive container holding an application or shortcut to
	    					// one _id, the last row read for that container.
	    					Cursor c = db.query(FAVORITES_TABLE, 
	    							new String[] { "_id", "container" }, 
	    							"container>0 and (itemType=? or itemType=?)", 
	    							new String[] { String.valueOf(ItemInfo.ITEM_TYPE_APPLICATION), String.valueOf(ItemInfo.ITEM_TYPE_SHORTCUT)}, null, null, null);
	    					if (c != null) {
	    						// container -> id
	    						HashMap<String, String> items = new HashMap<String, String>();
	    						while (c.moveToNext()) {
	    							items.put(c.getString(1), c.getString(0));
	    						}
	    						c.close();

	    						// 중복된 항목 삭제
	    						Iterator<String> iterator = items.keySet().iterator();
	    						while(iterator.hasNext()){
	    							// The key is a container value; it is matched against desktop
	    							// rows with that _id, and if more than one is found, the row
	    							// stored for that container is deleted.
	    							String id = iterator.next();
	    							c = db.query(FAVORITES_TABLE, 
	    									new String[]{ "_id" }, 
	    									"_id=? and container=?", 
	    									new String[]{  id, 
	    											String.valueOf(Favorites.CONTAINER_DESKTOP)}, null, null, null);

	    							if (c != null) {
	    								if(c.getCount() > 1){
	    									db.delete(FAVORITES_TABLE, 
	    											"_id=?",
	    											new String[]{  items.get(id) });
	    								}
	    								c.close();
	    							}
	    						}
	    						items.clear();
	    					}
	    					// Every desktop row is then deleted; collisionCount only feeds the
	    					// debug log.
	    					collisionCount = db.delete(FAVORITES_TABLE, "container=?", 
	    							new String[] { String.valueOf(Favorites.CONTAINER_DESKTOP)});
	    				}
	    				if (collisionCount > 0)
	    					LauncherBackupManager.logDebug("db delete successful");


	    				// 예전 id 와 새 id 의 매핑
	    				HashMap<Long, String> idMap = new HashMap<Long, String>();

	    				// 백업받은 테이블의 각 행을 DB에 삽입한다.
	    				for (Iterator it = rows.iterator(); it.hasNext();) {
	    					// idMap example: a source item with _id 12 in container -100 gets new
	    					// id 57, so a later row with container 12 is inserted with container
	    					// 57. If item 12 was never mapped, for instance because it was
	    					// filtered out, that later row is skipped.
	    					ContentValues values = (ContentValues) it.next();

	    					// Rows without a container value are left out entirely.
	    					Object ob = values.get("container");
	    					if (ob != null) {
	    						// 백업받은 테이블에서는 각 행에 container 컬럼이 있을 것이다.
	    						long container = Long.parseLong((String) ob);
	    						// getAsString also converts an Integer that filterRows stored,
	    						// such as itemType 1.
	    						int itemType = Integer.valueOf(values.getAsString("itemType"));

	    						// 데스크탑 외의 위치에 있는 itemType 2 초과 항목은 복원하지 않는다.
	    						if (container != Favorites.CONTAINER_DESKTOP && itemType > ItemInfo.ITEM_TYPE_FOLDER)
	    							continue;

	    						// The source _id serves only as an idMap key; the inserted row
	    						// gets a new id from the provider.
	    						long id = Long.parseLong((String) values.get("_id"));

	    						values.remove("_id");
	    						// 새로 가져온 id값을 생성한다.
	    						Long newId = ((LauncherApplication)context.getApplicationContext()).getProvider().generateNewId();
	    						values.put("_id", newId);

	    						// A negative container makes the row top-level and records its id
	    						// mapping; a non-negative container is read as the old _id of a
	    						// parent row.
	    						if (container < 0) {
	    							idMap.put(id, newId.toString());
	    						} else {
	    							String idmapping = idMap.get(container);

	    							if (idmapping != null) {
	    								values.put("container", Long.valueOf(idmapping));
	    							} else {
	    								continue;
	    							}
	    						}

	    						db.insert(FAVORITES_TABLE, null, values);
	    						LauncherBackupManager.logDebug(values.toString());
	    					}
	    				}

	    				db.setTransactionSuccessful();
	    			} finally {
	    				db.endTransaction();
	    			}
	    		} catch (Exception e) {
	    			// Any exception, such as a non-numeric value failing to parse, marks the
	    			// import failed after the transaction has rolled back.
	    			LauncherBackupManager.logDebug("Error in transaction");
	    			LauncherBackupManager.logDebug(e.toString());
	    			failed = true;
	    		}
	    	} finally {
	    		// The database closes on every path; widget ids are freed only after success, so a
	    		// failed import leaves them allocated.
	    		if (db != null) db.close();
	    		// 실패한 경우에는 위젯 id 를 지우지 않는다.
	    		if (!failed && appWidgetIds != null) {
	    			LauncherAppWidgetHost appWidgetHost = new LauncherAppWidgetHost(context, 1024);
	    			for (Integer appWidgetId : appWidgetIds) {
	    				LauncherBackupManager.logDebug("deleteAppWidgetId:id=" + appWidgetId);
	    				appWidgetHost.deleteAppWidgetId(appWidgetId);
	    			}
	    		}
	    	}
	    	return !failed;
		}
	}

	/**
	 * 백업 대상 런처별로 가져올 수 없는 항목을 걸러내거나 변환한다.
	 */
	private void filterRows() {

		// Rows to drop are gathered in toDelete and removed after the loops, because removing from
		// rows while iterating it would throw ConcurrentModificationException.
		String from = info.packageName;
		ArrayList toDelete = new ArrayList();

		if (from.equals("com.sec.android.app.twlauncher")) {
			// 다음 화면은 container 가 -100, screen 이 -1 이다.
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ContentValues values = (ContentValues) it.next();
				if (values.get("container").equals("-100") && values.get("screen").equals("-1")) {
					// 삭제될 아이템으로 추가한다.
					toDelete.add(values);
				}
			}
		} else if (from.equals("org.adw.launcher")) {
			// One slot each for containers -300, -500, -700, -600 and -400. A later row with the
			// same container overwrites its slot, so of two rows in container -500 only the second
			// is dropped.
			ContentValues first[] = new ContentValues[5];
			for (int i = 0; i < first.length; i++) {
				first[i] = null;
			}

			for (Iterator it = rows.iterator(); it.hasNext();) {
				ContentValues values = (ContentValues) it.next();
				if (values.get("container").equals("-300")) {
					first[0] = values;
				} else if (values.get("container").equals("-500")) {
					first[1] = values;
				} else if (values.get("container").equals("-700")) {
					first[2] = values;
				} else if (values.get("container").equals("-600")) {
					first[3] = values;
				} else if (values.get("container").equals("-400")) {
					first[4] = values;
				}
			}
			for (int i = 0; i < first.length; i++) {
				if (first[i] != null) {
					toDelete.add(first[i]);
				}
			}

		} else if (from.equals("com.android.launcher")) {
			// 다음 화면은 container 가 -101 이다.
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ContentValues values = (ContentValues) it.next();
				// Every row in container -101 ends up in toDelete.
				if (values.get("container").equals("-101")) {
					values.put("container", "-101");
					values.put("screen", "1");
					toDelete.add(values);
				}
			}
		} else if (from.equals("com.prinedex.launcher")) {
			// screen 이 음수인 항목은 container -101 의 페이지로 옮긴다.

			for (Iterator it = rows.iterator(); it.hasNext();) {
				ContentValues values = (ContentValues) it.next();

				// itemType 5 는 바로가기로 바꾼다.
				if(values.get("itemType").equals("5"))
				{
					// itemType 1 is stored as an Integer, while spanY 1 is stored as a string.
					values.put("itemType", 1);
					values.put("spanY", "1");
				}

				// Example: screen -3 becomes screen 2 in container -101, and cellX 2 becomes 3
				// while cellX 0 or 1 stays; any such move sets containersRemapped.
				int x = Integer.valueOf(values.get("screen").toString());

				if (x < 0) {
					values.put("container", "-101");
					values.put("screen", "" + (Math.abs(x) - 1));
					x = Integer.valueOf(values.get("cellX").toString());

					if(x > 1)
						x += 1;

					values.put("cellX", "" + x);
					containersRemapped = true;	// remapped 플래그 설정.
				}
			}
		} else if (from.equals("net.sskin.butterfly.launcher")) {
			// 	다음 페이지의 screen 은 음수가 되어 저장된다.
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ContentValues values = (ContentValues) it.next();
				int x = Integer.valueOf(values.get("screen").toString());
				if (x < 0) {
					//those are extra pages
					toDelete.add(values);
				}
			}
		} else if (from.equals("com.sec.android.app.launcher")) {
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ContentValues values = (ContentValues) it.next();
				Object ob = values.get("container");
				if (ob != null) {
					// Only a non-negative container or -100 survives; a missing container or any
					// other negative value, such as -101, drops the row.
					int container = Integer.valueOf(ob.toString());
					if ((container >= 0) || (ob.equals("-100"))){
						continue;
					}
				}
				// skip extra workscreens and items without a container
				toDelete.add(values);
			}
		} else if (from.equals("com.fede.launcher")) {
			// 아이콘 패키지가 없는 리소스 아이콘 바로가기는 애플리케이션으로 바꾼다.
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ContentValues values = (ContentValues) it.next();
				// getAsInteger parses the stored string; a row with itemType 1, iconType 0 and no
				// iconPackage becomes itemType 0.
				if (values.getAsInteger("itemType") == 1) {
					Object iconType = values.get("iconType");
					Object iconPackage = values.get("iconPackage");
					if (iconType != null) {
						if (Integer.valueOf(iconType.toString()) == 0 && iconPackage == null) {
							values.put("itemType", 0);
						}
					}
				}
			}
		}
		// rows.remove matches entries by ContentValues equality.
		for (Iterator it = toDelete.iterator(); it.hasNext();) {
			rows.remove(it.next());
		}
	}
}
