/*
 * Exports the launcher SQLite database to an XML file and rebuilds it from one. exportDatabase
 * walks sqlite_master and, for each exported table, writes column types and every row through an
 * XmlExportWriter. importDatabase feeds a file to a SAX parser with an XmlImportHandler that
 * deletes, reinserts and remaps rows, all inside one database transaction. clearTables empties
 * tables under LauncherModel.lock. openExportFile must run before any writer call, and
 * exportDatabase ensures this by calling it first.
 */
package com.prinedex.slauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Exports the launcher's SQLite database to an XML file and imports such a
 * file back into the database.
 */
class DatabaseXmlBackup {
    /**
     * Owning manager; XmlImportHandler reaches it through this field to query widget ids.
     */
    final LauncherBackupManager launcher;

    /** Primary database class associated with this database xml export */
    SQLiteDatabase database;

    /** Context for which the export will take place */
    Context context;

    /* class to writer XML data to a stream */
    private XmlExportWriter exporter;

    /* Path location of the file export for the data. */
    private String exportPath;

    /**
     * @param launcher
     *            backup manager that owns this helper
     * @param ctx
     *            Context for which the data will be exported
     * @param db
     *            SQLiteDatabase from which the data will be exported
     */
    public DatabaseXmlBackup(LauncherBackupManager launcher, Context ctx,
            SQLiteDatabase db) {
        this.launcher = launcher;
        this.context = ctx;
        database = db;
    }

    /**
     * Both log helpers write under the same tag, so export and import messages share one log
     * stream; the import side also calls logExportStep.
     */
    final void logExportStep(String log) {
        Log.d("DatabaseAssistant", log);
    }

    final void logImportStep(String log) {
        Log.d("DatabaseAssistant", log);
    }

    public String getExportPath() {
        return exportPath;
    }

    /**
     * Opens the export file "launcher_db.xml" in the given directory for
     * appending.
     */
    private void openExportFile(String pathToExternalStorage)
            throws FileNotFoundException {
        // The file name is fixed, so the caller passes only a directory; with append set to true,
        // an existing launcher_db.xml keeps its earlier bytes ahead of the new output.
        exportPath = pathToExternalStorage + "/launcher_db.xml";
        File file = new File(exportPath);
        FileOutputStream fos = new FileOutputStream(file, true);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        // exporter is replaced on every call, and exportDatabase closes it in its finally block.
        exporter = new XmlExportWriter(this, bos);
    }

    /**
     * Exports the database that is currently associated with the class. The
     * path is the intended destination of the data export and should not
     * contain the filename. The filename is determined when opening a
     * FileOutputStream to write the data.
     * 
     * @param pathToExternalStorage
     *            String representation of the path (not including filename) to
     *            the export destination
     * @return always true
     * 
     * @throws IOException
     */
    public boolean exportDatabase(String pathToExternalStorage)
            throws IOException {
        openExportFile(pathToExternalStorage);
        Cursor c = null;
        try {
            logExportStep("Exporting Data");
            exporter.writeDatabaseStart(database.getPath());

            c = database.rawQuery("SELECT * FROM sqlite_master",
                    new String[] {});

            // start export
            c.moveToFirst();
            // The loop ends once the cursor position reaches the row count, which moveToNext sets
            // after the last row.
            while (c.getPosition() < c.getCount()) {
                String s = c.getString(c.getColumnIndex("type"));

                // Only rows of type table are exported, and android_metadata and sqlite_sequence
                // are skipped, so indexes, views and triggers never reach the file.
                if (s.equals("table")) {
                    String table = c.getString(c.getColumnIndex("name"));
                    logExportStep("table name " + table);
                    if (!table.equals("android_metadata")
                            && !table.equals("sqlite_sequence")) {
                        exportTable(table);
                    }
                }
                c.moveToNext();
            }
            exporter.writeDatabaseEnd();
        } finally {
            // The cursor and the writer are closed even when a write fails; the IOException still
            // propagates, so the true return is reached only on success.
            if (c != null) {
                c.close();
            }
            exporter.close();
        }

        return true;
    }

    private final HashMap getTableColumns(String table) {

        HashMap columnList = new HashMap();
        String sql = "pragma table_info(" + table + ")";

        Cursor c = database.rawQuery(sql, null);

        String colValue = null;

        int colCount = c.getColumnCount();
        c.moveToFirst();
        while (c.getPosition() < c.getCount()) {
            String colName = null;
            String colType = null;
            for (int i = 0; i < colCount; i++) {
                String colValueName = c.getColumnName(i);
                colValue = c.getString(i);

                if (colValueName.equals("name")) {
                    colName = colValue;
                }
                if (colValueName.equals("type")) {
                    colType = colValue;
                }

                if (colName != null && colType != null) {
                    logExportStep(colName + " " + colType);
                    columnList.put(colName, colType);
                    break;
                }
            }
            c.moveToNext();
        }
        c.close();
        return columnList;
    }

    /**
     * Exports a table from the SQLite database such that they can be imported
     * into another SQLite database.
     * 
     * @param table
     *            name of the table to export
     * 
     * @throws IOException
     */
    private void exportTable(String table) throws IOException {
        HashMap columnTypes = getTableColumns(table);
        // favorites gets two extra TEXT metadata entries because rows with a resolvable
        // appWidgetId get those two columns written below, and the import needs a type for each
        // written column.
        if (table.equals("favorites")) {
            columnTypes.put("appWidgetLabel", "TEXT");
            columnTypes.put("appWidgetComponentName", "TEXT");// for homewidget.
        }
        exporter.writeTableStart(table);
        exporter.writeTableMetadata(columnTypes);

        String sql = "select * from " + table;

        Cursor c = database.rawQuery(sql, new String[] {});
        try {
            int columnCount = c.getColumnCount();

            logExportStep("Start exporting table " + table);

            // move to first element
            c.moveToFirst();
            while (c.getPosition() < c.getCount()) {
                exporter.writeRowStart();
                for (int i = 0; i < columnCount; i++) {
                    String colValue = null;
                    String colName = c.getColumnName(i);
                    String colType = (String) columnTypes.get(colName);
                    if (colType != null && colName != null) {
                        if (colType.equals("BLOB")) {
                            // BLOBs are Base64-encoded with flag 0, which XmlImportHandler
                            // reverses with the same flag; a null BLOB is passed on as null.
                            byte[] data = c.getBlob(i);
                            if (data == null) {
                                colValue = null;
                            } else {
                                colValue = new String(Base64.encode(data, 0));
                            }
                        } else {
                            colValue = c.getString(i);
                            // A widget column's value must parse as an int. When the widget and
                            // its receiver can still be found, the provider's component name and
                            // the application label are written as extra columns of the same row,
                            // ahead of appWidgetId itself.
                            if (colName.equals("appWidgetId")) {
                                int appWidgetId = Integer.parseInt(colValue);
                                AppWidgetProviderInfo appWidgetInfo = 
                                    AppWidgetManager.getInstance(context)
                                        .getAppWidgetInfo(appWidgetId);
                                if (appWidgetInfo != null) {
                                    PackageManager pm = context.getPackageManager();
                                    String appWidgetLabel = null;
                                    try {
                                        appWidgetLabel = (String)pm.getReceiverInfo(appWidgetInfo.provider, 
                                                PackageManager.GET_META_DATA).applicationInfo.loadLabel(pm);
                                        exporter.writeColumn("appWidgetComponentName", appWidgetInfo.provider.toString(), "TEXT");
                                        exporter.writeColumn("appWidgetLabel", appWidgetLabel, "TEXT");
                                    } catch (PackageManager.NameNotFoundException e) {
                                        // A receiver that cannot be found only skips the two extra
                                        // columns; the row is still exported.
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.d("LauncherBackupManager", "appWidget info == null");
                                }
                            }
                        }
                        Log.d("LauncherBackupManager", " " + colValue + " " + colType);
                        // Every column with a known type is written, nulls included; the writer
                        // turns null into empty text.
                        exporter.writeColumn(colName, colValue, colType);
                    }
                }
                exporter.writeRowEnd();
                c.moveToNext();
            }
        } finally {
            c.close();
        }

        exporter.writeTableEnd();
    }

    /**
     * All deletes and inserts made by the handler share one transaction. If parsing throws,
     * setTransactionSuccessful is skipped and endTransaction rolls everything back, leaving the
     * tables as they were.
     */
    public void importDatabase(String path) throws IOException, SAXException {
        InputStream fis = null;
        InputStream bis = null;
        logExportStep("Importing Data");

        database.beginTransaction();

        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser()
                    .getXMLReader();

            fis = new FileInputStream(new File(path));
            bis = new BufferedInputStream(fis);

            xr.setContentHandler(new XmlImportHandler(this));

            xr.parse(new InputSource(bis));
            database.setTransactionSuccessful();

        } catch (ParserConfigurationException e) {
            // A parser configuration failure becomes an unchecked exception, which likewise leaves
            // the transaction unmarked and rolled back.
            throw new RuntimeException("Implementation BUG!!");
        } finally {
            // Closing the buffered stream also closes fis; both closes swallow errors so they
            // cannot replace an exception thrown by the parse.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e2) {}
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e2) {}
            }

            database.endTransaction();
        }
    }

    /**
     * Empties every table named in sqlite_master except android_metadata and sqlite_sequence,
     * while holding LauncherModel.lock so no other holder of that lock touches the tables
     * meanwhile.
     */
    public void clearTables() {
        synchronized (LauncherModel.lock) {
            Cursor c = database.rawQuery("SELECT * FROM sqlite_master",
                    new String[] {});

            c.moveToFirst();
            while (c.getPosition() < c.getCount()) {
                String table = c.getString(c.getColumnIndex("name"));
                logExportStep("table name " + table);
                if (!table.equals("android_metadata")
                        && !table.equals("sqlite_sequence")) {
                    // delete with a null where clause removes all rows and returns their count, so
                    // only tables that had rows log success.
                    if (database.delete(table, null, null) > 0) {
                        logExportStep(table + " delete successful");
                    }
                }
                c.moveToNext();
            }

            c.close();
        }
    }
}
