/*
 * Writes the launcher's database and several shared-preferences files into one XML backup file, as
 * a Runnable run on whatever thread executes it. run writes the new export to a ".bak2" side file
 * through writeHeader, writeData and writeFooter. When the manager's replaceExisting flag is set,
 * run first keeps a ".bak" copy of the previous backup, so that mergeXml can fold the new sections
 * into it or the copy can be put back on failure. Each selected category becomes a timestamped
 * element whose file children hold Base64 file contents. The outcome is broadcast as a
 * BACKUPMANAGER intent with result and detail extras, optionally after starting an email share.
 */
package com.prinedex.slauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.text.TextUtils;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

class BackupExportTask implements Runnable {
    
    final LauncherBackupManager launcher;
    
    private Context context;
    private boolean sendByEmail;
    private String backupPath;
    /**
     * Category names that select sections in writeData; null selects every section.
     */
    private ArrayList categories;
    private String description;
    
    BackupExportTask(LauncherBackupManager l, Context context, boolean sendByEmail, String backupPath, ArrayList categories, String description) {
        this.launcher = l;
        this.context = context;
        this.sendByEmail = sendByEmail;
        this.backupPath = backupPath;
        this.categories = categories;
        this.description = description;
    }
    
    private void writeHeader(OutputStream destStream, String description) throws IOException {
        // htmlEncode escapes quotes and ampersands so the description cannot end the attribute
        // early; a null description gives a root element with no attribute.
        String header = (description == null)?"<backuproot>":"<backuproot description=\"" + TextUtils.htmlEncode(description) + "\">";
        destStream.write(header.getBytes());
    }
    
    void writeFooter(OutputStream destStream) throws IOException {
        destStream.write("</backuproot>".getBytes());
    }
    
    @Override
    public void run() {
        File tmpOrgFile = null;
        File tmpMoveFile = null;
        BufferedOutputStream destStream = null;
        SQLiteDatabase db = null;
        boolean bCopy = false;
        String origPath = null;
        String tmpPath = null;
        
        // Result 1 is kept on success; the catch block replaces it with 3 and sendEmail may
        // replace it with 6 or 7.
        Intent restoreResult = new Intent("com.prinedex.slauncher.intent.action.BACKUPMANAGER");
        restoreResult.putExtra("result", 1);

        // With no path given, the backup goes to backup.xml in the backup directory on external
        // storage.
        if(this.backupPath == null) {
            this.backupPath = this.backupFilePath(Environment.getExternalStorageDirectory() + "/atomlauncher/backup/");
        }
        File backupPathFile = new File(this.backupPath);

        // bCopy is false when there is no previous backup or the copy fails, and then the merge is
        // skipped, so the new export replaces the target whole.
        if(launcher.replaceExisting) {
            origPath = this.backupPath + ".bak";
            tmpPath = this.backupPath + ".bak2";
            
            tmpOrgFile = new File(origPath);
            bCopy = FileUtils.copyFile(backupPathFile, tmpOrgFile);
            if(bCopy) {
            	Log.d("LauncherBackupManager", "copy well done");
            }
        } else {
            tmpPath = this.backupPath + ".bak2";
        }
        try {
            // If the backup target doesn't exist, create it
            tmpMoveFile = new File(tmpPath);
            if (!tmpMoveFile.exists()) {
            	tmpMoveFile.getParentFile().mkdirs();
                LauncherBackupManager.logDebug("export path : " + tmpMoveFile);
                if(tmpMoveFile.isDirectory())
                    tmpMoveFile.delete();
                tmpMoveFile.createNewFile();
            }
            
            // The stream opens in append mode, but the finally block deletes ".bak2" whenever it
            // runs, so each export normally starts from an empty file.
            destStream = new BufferedOutputStream(new FileOutputStream(tmpMoveFile, true));
            db = launcher.context.openOrCreateDatabase(launcher.context.getDatabasePath("launcher.db").toString(), 0, null);
            
            writeHeader(destStream, this.description);
            writeData(db, destStream);
            writeFooter(destStream);
            // The stream is closed before merging so that every buffered byte is on disk before
            // mergeXml parses the file; nulling it stops the finally block from closing it a
            // second time.
            destStream.close();
            destStream = null;

            if(bCopy) {
            	// The merged document is written back over tmpPath, so the copy below always takes
            	// tmpPath, merged or not.
            	mergeXml(tmpPath, origPath);
            }
            // The final path is overwritten only after the export, and the merge if any, have
            // finished without throwing.
            FileUtils.copyFile(new File(tmpPath), backupPathFile);
            
            if(sendByEmail) { 
                sendEmail(tmpPath, restoreResult);
            }
        } catch (Exception ex) {
            // Detail is 0 for I/O, 4 for SQLite and 1 for SAX errors; any other exception, such as
            // a runtime exception from writeData, leaves result 3 with no detail.
            restoreResult.putExtra("result", 3);
            if(ex instanceof IOException) {
            	restoreResult.putExtra("detail", 0);
            } else if(ex instanceof SQLiteException) {
            	restoreResult.putExtra("detail", 4);
            } else if(ex instanceof SAXException) {
            	restoreResult.putExtra("detail", 1);
            } else if(ex instanceof ParserConfigurationException) {
                // These rethrow unchecked, so the finally cleanup still runs but the broadcast
                // after it is skipped.
                throw new RuntimeException("Implementation BUG!!");
            } else if(ex instanceof TransformerException) {
                throw new RuntimeException("Implementation BUG!!");
			}
        	ex.printStackTrace();
            if(launcher.replaceExisting) {
                // Puts the saved ".bak" copy back over the target, undoing a partial copy of the
                // new file.
                FileUtils.copyFile(tmpOrgFile, backupPathFile);
            }
        } finally {            
            try {
                if (destStream != null) {
                    destStream.close();
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
            
            if (db != null) {
                db.close();
            }
            
            File delFile = null;
            File delFile2 = null;
            boolean delResult = false;
            boolean delResult2 = false;
            
            // Both side files are deleted whether the export succeeded or failed; the log line
            // reports each delete result.
            if(origPath != null) {
                delFile = new File(origPath);
                delResult =delFile.delete();
            }
            
            if(tmpPath != null) {
            	delFile2 = new File(tmpPath);
                delResult2 =delFile2.delete();
            }
            
            LauncherBackupManager.logDebug("delete the rest of temporary files : "+(delFile != null ? delFile.getName() : null)+" "+delResult+" "+delFile2.getName()+" "+delResult2);
        }
        // Reached only when the catch block did not rethrow.
        launcher.context.sendBroadcast(restoreResult);
    }

    // Merges the sections of the new export into the previous backup and saves the result to targetPath.
    void mergeXml(String targetPath, String backupPath) throws 
    IOException, ParserConfigurationException, TransformerException, SAXException {
        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder dombuilder = domfac.newDocumentBuilder();
        Document backupDoc;
        Document targetDoc;
        // The file at targetPath, the new export, is parsed into backupDoc and the file at
        // backupPath, the previous backup, into targetDoc; the merged targetDoc is later written
        // over targetPath.
        try (FileInputStream backupIn = new FileInputStream(new File(targetPath));
                FileInputStream targetIn = new FileInputStream(new File(backupPath))) {
            backupDoc = dombuilder.parse(backupIn);
            targetDoc = dombuilder.parse(targetIn);
        }
        
        targetDoc.getDocumentElement().normalize();
        backupDoc.getDocumentElement().normalize();
        
        ArrayList<Node> addNode = new ArrayList<Node>();
        HashMap<Node, Node> changeNode = new HashMap();
        
        Node nTarget = targetDoc.getElementsByTagName("backuproot").item(0); /**  root   */
        Node nBackup = backupDoc.getElementsByTagName("backuproot").item(0); /**  root   */
        
        boolean diffFlag = false; 

        // The writer emits no whitespace, so the root's children are the section elements; each
        // new section is paired with the first old section of the same name, or queued as an
        // addition if none matches.
        for(int i=0; i<nBackup.getChildNodes().getLength(); i++) {
            Node nbackChild = nBackup.getChildNodes().item(i);
            diffFlag = true;
            for(int j=0; j<nTarget.getChildNodes().getLength(); j++) {
                Node ntargetChild = nTarget.getChildNodes().item(j);
                
                if(ntargetChild.getNodeName().equals(nbackChild.getNodeName()) == true) {
                    changeNode.put(ntargetChild, nbackChild);
                    diffFlag = false;
                    break;
                }
            }
            
            if(diffFlag) {
                addNode.add(nbackChild);
            }
        }
        
//        append new sections
        for(Node addChild : addNode) {
            // adoptNode moves the node into targetDoc and detaches it from backupDoc. For example,
            // old sections data and theme with new sections data and useroption merge to theme,
            // useroption and then data: additions are appended first, and each replacement is
            // appended before its old node is removed.
            Node appNode = targetDoc.adoptNode(addChild);
            targetDoc.getDocumentElement().appendChild(appNode);
        }
       
//        replace existing sections
        for(Node targetChild : changeNode.keySet()) {
            Node appNode = targetDoc.adoptNode(changeNode.get(targetChild));
            targetDoc.getDocumentElement().appendChild(appNode);
            targetDoc.getDocumentElement().removeChild(targetChild);
        }
        
//        save file
        TransformerFactory transfac = TransformerFactory.newInstance();
        Transformer trans = transfac.newTransformer();
        DOMSource dmSource = new DOMSource(targetDoc);

        StreamResult strResult = new StreamResult(new File(targetPath));
        // A Transformer with no output properties serializes targetDoc unchanged over the new
        // export file.
        trans.transform(dmSource, strResult);
    }
    
    /**
     * Starts a text/xml ACTION_SEND whose subject and text carry the file name of subPath, with
     * the file at this.backupPath as its stream. A missing handler sets result 6 and a
     * SecurityException sets result 7 on the caller's intent, which run broadcasts later; neither
     * exception propagates.
     */
    void sendEmail(String subPath, Intent intent) {
        File bufFile = new File(subPath);
        
        final String strTitleHeader = "ExampleLauncher : Scene data, ";
        final String subject = strTitleHeader + bufFile.getName();
        final String address = "<example@email.com>";
        final String destFile = bufFile.getName();
        final Intent email = new Intent(Intent.ACTION_SEND);
        
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.setType("text/xml");
        
        final String[] emailArray = new String[1];
        emailArray[0] = address;
        email.putExtra(Intent.EXTRA_EMAIL, emailArray);
        
        email.putExtra(Intent.EXTRA_TEXT, destFile);
        
        email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.backupPath));

        try {
            context.startActivity(email);
        } catch (ActivityNotFoundException ex) {
            Log.e("LauncherBackupManager", "Unable to launch. " + email + " intent=" + email, ex);
            intent.putExtra("result", 6);
        } catch (SecurityException e) {
            Log.e("LauncherBackupManager", "Launcher does not have the permission to launch "
                    + email +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity. "
                    + " intent=" + email, e);
            intent.putExtra("result", 7);
        }
    }
    
    /**
     * Holds LauncherModel.lock while DatabaseXmlBackup writes into tempDirPath, and returns the
     * exported file's path, or null when that export reports failure.
     */
    String exportDatabase(SQLiteDatabase db, String tempDirPath) throws IOException {
    	
        synchronized(LauncherModel.lock) {
        	
            DatabaseXmlBackup databaseBackuper = new DatabaseXmlBackup(launcher, launcher.context, db);
            
            String tempFile = null;
            if(databaseBackuper.exportDatabase(tempDirPath)) {
            	tempFile = databaseBackuper.getExportPath();
            }
            
            return tempFile;
        }
    }
    
    /**
     * Each section is written only when categories is null or names it, in the order data,
     * useroption, theme, homewidget.
     */
    void writeData(SQLiteDatabase db, OutputStream destStream) throws IOException {
        if(this.categories == null || this.categories.contains("data")) {
        	writeOpenTag(destStream, "data");
        	
        	// The database is exported to a temporary directory first, embedded in the data
        	// section, and the directory is then deleted.
        	String tempDirPath = LauncherBackupManager.createTempDirectory(Environment.getExternalStorageDirectory() + "/atomlauncher/backup/");
        	String programBackupFile = exportDatabase(db, tempDirPath);
        	
        	writeFile(destStream, new File(programBackupFile), "db");
            
        	LauncherBackupManager.deleteRecursively(new File(tempDirPath));
        	
            writeFile(destStream, launcher.context.getSharedPrefsFile("launcher.preferences"), "preference");
            writeCloseTag(destStream, "data");
        }
        
        if(this.categories == null || this.categories.contains("useroption")) {
        	writeOpenTag(destStream, "useroption");
            writeFile(destStream, launcher.context.getSharedPrefsFile("setting"), "preference");
            
            writeCloseTag(destStream, "useroption");
        }
        
        if(this.categories == null || this.categories.contains("theme")) {
        	writeOpenTag(destStream, "theme");
            writeFile(destStream, launcher.context.getSharedPrefsFile("resource_pref"), "preference");
            
            writeCloseTag(destStream, "theme");
        }
        
        if(this.categories == null || this.categories.contains("homewidget")) {

            // Writes one homewidget section per widget id, so ids {5, 9} give two sections holding
            // homewidget_5 and homewidget_9; null ids write nothing.
            int[] ids = launcher.queryAppWidgetIds(db);
            
            if(ids != null) {
                for(int id : ids) {
                    writeOpenTag(destStream, "homewidget");
                    writeFile(destStream, launcher.context.getSharedPrefsFile("homewidget_"+id), "homewidget");                    
                    writeCloseTag(destStream, "homewidget");
                }
            }
        }
    }
    
    void writeOpenTag(OutputStream destStream, String tag) throws IOException {
        // The time attribute holds the current time in milliseconds since the epoch.
        String actTag = "<" + tag + " time=\"" + System.currentTimeMillis() + "\">";
        destStream.write(actTag.getBytes());
    }
    
    void writeCloseTag(OutputStream destStream, String tag) throws IOException {
        destStream.write(("</" + tag + ">").getBytes());
    }
    
    void writeFile(OutputStream destStream, File src, String name_att) throws IOException {
        // A missing source still yields a self-closing file element carrying its type and name, so
        // the reader sees every expected entry.
        if(src.exists()) {
            BufferedInputStream srcStream = new BufferedInputStream(new FileInputStream(src));

            Log.d("LauncherBackupManager", "target : " + src +" "+ destStream);
            byte[] buffer = new byte[10240];
            int read = 0;
            
            destStream.write(("<file type=\""+name_att+"\" name=\""+src.getName()+"\">").getBytes());
            // Flag 16 is Base64.NO_CLOSE, so closing the encoder flushes its final characters and
            // padding but leaves destStream open for the rest of the document.
            OutputStream base64Stream = new Base64OutputStream(destStream, 16, true);

            while((read = srcStream.read(buffer)) != -1) {
                base64Stream.write(buffer, 0, read);
                LauncherBackupManager.logInfo( new String( buffer, 0, read ) );
            }
            
            base64Stream.close();
            destStream.write("</file>".getBytes());
            srcStream.close();
        } else {
            destStream.write(("<file type=\""+name_att+"\" name=\""+src.getName()+"\"/>").getBytes());
        }
    }
    
    String backupFilePath(String rootPath)
    {
        return rootPath + "backup.xml";
    }
}
