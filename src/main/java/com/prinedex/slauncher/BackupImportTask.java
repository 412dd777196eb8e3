/*
 * Restores launcher data from a backup file in the format that BackupExportTask writes. run
 * creates a temporary directory; importBackup parses the XML with a SAX SeparateFilesHandler given
 * that directory and the category list, and takes from it a list of (type, path) pairs; run then
 * deletes the directory. Each pair is dispatched by type: "db" goes to DatabaseXmlBackup under
 * LauncherModel.lock, "preference" is copied over the matching shared-preferences file and
 * "homewidget" over a per-widget preferences file. The outcome is broadcast as a BACKUPMANAGER
 * intent whose result is 0, or 2 with a detail code on failure.
 */
package com.prinedex.slauncher;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.FileUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.prinedex.util.PathUtils;

class BackupImportTask implements Runnable {
    final LauncherBackupManager launcher;
    
    String archivePath;
    /**
     * Passed to SeparateFilesHandler; a null list reaches it unchanged.
     */
    private ArrayList categories;
    
    public BackupImportTask(LauncherBackupManager l, String path, ArrayList categories) {
        this.launcher = l;
        this.archivePath = path;
        this.categories = categories;
    }
    
    @Override
    public void run() {     
        // The temporary directory is removed after importBackup returns, since importBackup
        // catches every checked exception it can meet.
        String tempDirPath = LauncherBackupManager.createTempDirectory(this.archivePath);

        importBackup(this.archivePath, tempDirPath);
        deleteFile(tempDirPath);
    }
    
    void deleteFile(String tempDirPath) {
        File targetFile = new File(tempDirPath);
        LauncherBackupManager.deleteRecursively(targetFile);
    }
    
    void importBackup(String restorePath, String tempDirPath) {
        Intent intent = new Intent("com.prinedex.slauncher.intent.action.BACKUPMANAGER");
        // Result 0 stays on success; each catch below sets 2.
        intent.putExtra("result", 0);
        // Set once the backup file has been parsed; failures after that happen while restoring
        boolean parsed = false;
       
        try {
            SAXParserFactory spfactory = SAXParserFactory.newInstance();
            SAXParser saxparser = spfactory.newSAXParser();
            XMLReader xmlReader = saxparser.getXMLReader();

            FileInputStream restoreStream = null;
            ArrayList fileHandle = new ArrayList();
            
            try {
                final File restoreFile = new File(restorePath);
                restoreStream = new FileInputStream(restoreFile);
                SeparateFilesHandler handler = new SeparateFilesHandler(launcher, new File(tempDirPath), categories);
                xmlReader.setContentHandler(handler);
                xmlReader.parse(new InputSource(restoreStream));
                fileHandle = handler.getFiles();
                // Set only after the whole file has parsed, so detail codes split parse failures
                // from restore failures: a SAX error gives 5 before this point and 4 after, an
                // IOException gives 0 before and 1 after.
                parsed = true;
            } finally {
                 try {
                     if(restoreStream != null ) {
                        restoreStream.close();
                     }
                 }catch(Exception e) {
                    // ignore
                 }
            }
                
            // Entries are restored in the order the handler listed them, each dispatched on its
            // type string; unknown types are skipped.
            for(Pair element : (ArrayList<Pair>)fileHandle){
				String type = (String)element.first;
				String path = (String)element.second;    					
						
				if("db".equals(type)){
					LauncherBackupManager.logDebug("DB importing..");
					SQLiteDatabase db = null;
					try {
					   // The database is opened for each "db" entry and closed in the finally
					   // block even when the import throws; errors from close are ignored.
					   db = launcher.context.openOrCreateDatabase(launcher.context.getDatabasePath("launcher.db").toString(), 0, null);
					   importDatabase(db, path);
					} finally {
						if(db != null){
							try{
							    db.close();
							}catch(Exception e){
							}
						}
					}
			    }else if("preference".equals(type)){
			        LauncherBackupManager.logDebug("Preference restoring..");
					restorePreferences(path);
				}else if("homewidget".equals(type)){
					LauncherBackupManager.logDebug("HomeWidget restoring..");
					restoreHomeWidget(path, PathUtils.getPrefsName(path));
				}
            }
	    } catch(BackupIoException ex) {
            Log.e("LauncherBackupManager", "DataImportRunnable.separateFiles() failed", ex);
            intent.putExtra("result", 2);
        	// BackupIoException gets its own detail code 2, apart from the I/O codes.
        	intent.putExtra("detail", 2);
        } catch(SQLiteException ex) {
            Log.e("LauncherBackupManager", "DataImportRunnable.separateFiles() failed", ex);
            intent.putExtra("result", 2);
            intent.putExtra("detail", 3);
        } catch(SAXException ex) {
            Log.e("LauncherBackupManager", "DataImportRunnable.separateFiles() failed", ex);
            intent.putExtra("result", 2);
        	intent.putExtra("detail", parsed ? 4 : 5);
        } catch(IOException ex) {
            Log.e("LauncherBackupManager", "DataImportRunnable.separateFiles() failed", ex);
            intent.putExtra("result", 2);
        	intent.putExtra("detail", parsed ? 1 : 0);
        } catch(ParserConfigurationException ex) {
            // Rethrown unchecked, so no broadcast is sent for this case.
            throw new RuntimeException("Implementation BUG!!");
        }
			if(categories != null && !categories.contains("lock") && categories.contains("hidden")){
			}

			if(categories != null && categories.contains("data")){
			}
			
			if(categories != null && categories.contains("useroption")) {
			}
		
        launcher.context.sendBroadcast(intent);
    }

    /**
     * The source is copied only over the one target whose file name equals its own; a file
     * matching none of the three is ignored.
     */
    void restorePreferences(String filePath) {
        final File src = new File(filePath);
        final File[] target = {
                launcher.context.getSharedPrefsFile("launcher.preferences"),
                launcher.context.getSharedPrefsFile("setting"),
                launcher.context.getSharedPrefsFile("resource_pref")
        };
        for(File targetFile : target) {
            if(src.getName().equals(targetFile.getName())) {
                boolean bCopy = FileUtils.copyFile(src, targetFile);
                if(bCopy) {
                    LauncherBackupManager.logDebug("Copy " + src + " To " + targetFile + ": Well done.");
                }
            }
        }
    }
    
    void restoreHomeWidget(String filePath, String tag) {
        File src = new File(filePath);
        // The target preferences file is looked up by the tag name derived from the extracted
        // file's path; a failed copy is not reported beyond the missing log line.
        File target = launcher.context.getSharedPrefsFile(tag);
        
        boolean bCopy = FileUtils.copyFile(src, target);
        if(bCopy) {
            LauncherBackupManager.logDebug("restore homewidget Copy " + src + " To " + target + ": Well done.");         
        }
    }

    void importDatabase(SQLiteDatabase db,  String tempPath)  throws IOException, SAXException {
        // Holds the same lock as the export so the restore does not overlap other work guarded by
        // LauncherModel.lock.
        synchronized(LauncherModel.lock) {
        	
            DatabaseXmlBackup databaseRestor = new DatabaseXmlBackup(launcher, launcher.context, db);
            databaseRestor.importDatabase(tempPath);
        }
    }
}
