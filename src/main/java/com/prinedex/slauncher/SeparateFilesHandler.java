/*
 * Extracts the files embedded in a backup XML document while SAX parses it. Each file element
 * names a path under backupDir. Its text is Base64 that is decoded through a Base64OutputStream
 * into that file, and the closing tag closes the stream and appends a (type, path) pair to the
 * list getFiles returns. Element names listed in LauncherBackupManager.DEFAULT_DIR_LIST act as
 * sections: with a wanted list, sections outside it set skipping, so their files are neither
 * written nor recorded. Path and stream failures are logged and rethrown as BackupIoException,
 * which ends the parse.
 */
package com.prinedex.slauncher;

import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 백업파일을 위한 SAX 핸들러
 * 백업파일에 포함된 파일들을 추출한다.
 *
 */
class SeparateFilesHandler extends DefaultHandler {

	private final LauncherBackupManager helper;
	/**
	 * Pair of the type attribute and file path for each file written, in document order; skipped
	 * files are not added.
	 */
	private ArrayList files = new ArrayList();
	private String type;
	private File backupDir;
	private String fileName;
	/**
	 * Opened per file element in startElement and closed in endElement; characters writes through
	 * it in between.
	 */
	OutputStreamWriter writer;
	private ArrayList wantedFiles;
	/**
	 * True inside a section element missing from wantedFiles; file elements there get no stream
	 * and no entry in files.
	 */
	private boolean skipping;

	SeparateFilesHandler(LauncherBackupManager helper, File bkupDir, ArrayList want) {
		this.helper = helper;
		this.backupDir = bkupDir;
		this.wantedFiles = want;
	}

	public ArrayList getFiles() {
		return files;
	}

	public void startDocument() {
		LauncherBackupManager.logDebug("start " + "Separating files");
	}

	public void endDocument() {
		LauncherBackupManager.logDebug("SeparateFilesHandler "+ "end Separating files");
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (qName.equals("backuproot")) {
			LauncherBackupManager.logDebug("Reading a backup start.");
		} else if (qName.equals("file")) {
			fileName = atts.getValue("name");
			type = atts.getValue("type");
			LauncherBackupManager.logDebug(fileName + " is existed. restore it.");

			// The name comes from the document, so it must resolve inside backupDir. A name such
			// as ../x is rejected before any file is opened, even inside a skipped section.
			String filePath = backupDir + "/" + fileName;
			try {
				if (!isInsideDir(backupDir, new File(filePath))) {
					throw new IOException("file name outside backup directory: " + fileName);
				}
			} catch (IOException e) {
				Log.e("LauncherBackupManager", "invalid file path. file:" + filePath, e);
				throw new BackupIoException(e);
			}
			if (!skipping) {
			try {
			// Base64 로 인코딩된 문자열을 디코딩하여 파일에 쓴다.
			writer = new OutputStreamWriter(
					new Base64OutputStream(
							new BufferedOutputStream(
									new FileOutputStream(new File(filePath))), Base64.DEFAULT, false));
			} catch (FileNotFoundException e) {
				Log.e("LauncherBackupManager", "stream opening failed. file:" + filePath, e);
				throw new BackupIoException(e);
			}
			}

		}
		// 원하는 파일 목록에 없는 항목은 건너뛴다.
		else if(LauncherBackupManager.DEFAULT_DIR_LIST.contains(qName)) {

			// A null wanted list keeps every section; otherwise the section's element name must be
			// in the list.
			if(wantedFiles != null) {
				if(wantedFiles.contains(qName))
				{
					skipping = false;
				}
				else {
					skipping = true;
				}
			}
			else
				skipping = false;
		}
	}

	/**
	 * Canonical paths resolve .. segments; the trailing separator lets base /d/bak accept /d/bak/a
	 * but reject /d/bak2/a.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/**
	 * SAX may deliver one element's text in several chunks; each goes to the same decoding stream,
	 * so Base64 groups split across chunks still decode.
	 */
	public void characters(char ch[], int start, int length) {

		if(!skipping) {
			try {
				writer.write(ch, start, length);
			} catch (IOException e) {
				String filePath = backupDir + "/" + fileName;
				Log.e("LauncherBackupManager", "stream write() failed. file:" + filePath, e);
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception se) { }
				}
				throw new BackupIoException(e);
			}
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		if (qName.equals("backuproot")) {
			LauncherBackupManager.logDebug("SeparateFilesHandler " +"Reading a backup end.");
		} else if (qName.equals("file")) {
			// Closing flushes the decoder's last bytes to the file before the path is recorded.
			if(!skipping) {
				String filePath = backupDir + "/" + fileName;

				try {
					if (writer != null) writer.close();
				} catch (IOException e) {
					Log.e("LauncherBackupManager", "stream close() failed. file:" + filePath, e);
					throw new BackupIoException(e);
				}
				files.add(new Pair(type, filePath));
			}

		} else if(LauncherBackupManager.DEFAULT_DIR_LIST.contains(qName)) {
			// Leaving a section ends skipping, so a file that follows outside any section is
			// written.
			skipping = false;
		}
	}
}
