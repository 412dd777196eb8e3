/*
 * Rebuilds database tables from the exported XML as a SAX handler. Each table start clears that
 * table and resets the per-table maps, tablemetadata records column types, and col elements
 * collect text into rowValues. Each row end inserts the row under a freshly generated id. Each
 * table end rewrites container values in favorites and allapps through the old-to-new id map, so
 * rows keep pointing at their parent rows.
 */
package com.prinedex.slauncher;

import android.content.ContentValues;
import android.util.Base64;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class XmlImportHandler extends DefaultHandler {
    final DatabaseXmlBackup launcher;
    /**
     * idMap maps each row's exported _id to its new _id, and containers maps the new _id to the
     * container value read from the file.
     */
    HashMap idMap = new HashMap();
    HashMap containers = new HashMap();

    String tableName;
    StringBuffer columnValue;
    String columnName;
    HashMap rowValues = new HashMap();
    HashMap columnTypes = new HashMap();

    XmlImportHandler(DatabaseXmlBackup launcher) {
        this.launcher = launcher;
    }

    @Override
    public void startDocument() {
        launcher.logExportStep("start Import a xml file to the database");
    }

    @Override
    public void endDocument() {
        launcher.logExportStep("end Importing");
    }

    @Override
    public void startElement(String nsURI, String strippedName, String tagName,
            Attributes attributes) {
        if (tagName.equals("table")) {
            launcher.logExportStep(attributes.getValue("name"));
            String table = attributes.getValue("name");
            // Before favorites is replaced, the preference file named homewidget_ followed by the
            // id is deleted for each widget id the owner finds in the current database.
            if (table.equals("favorites")) {
                int[] appWidgetIds = launcher.launcher.queryAppWidgetIds(launcher.database);
                if (appWidgetIds != null) {
                    for (int appWidgetId : appWidgetIds) {
                        File pref = launcher.context.getSharedPrefsFile("homewidget_" +
                                appWidgetId);
                        if (pref.exists()) {
                            pref.delete();
                        }
                    }
                }
            }

            // Rows are deleted inside the import transaction, so a failed parse restores them.
            if (launcher.database.delete(table, null, null) > 0) {
                launcher.logExportStep(table + " delete successful");
            } else {
                launcher.logExportStep(table + " delete failed");
            }
            tableName = table;
            idMap.clear();
            containers.clear();
            columnTypes.clear();
        } else if (tagName.equals("col")) {
            columnName = attributes.getValue("name");
            columnValue = new StringBuffer();
        } else if (tagName.equals("row")) {
            rowValues.clear();
        } else if (tagName.equals("tablemetadata")) {
            String name = attributes.getValue("columnname");
            String type = attributes.getValue("columntype");
            columnTypes.put(name, type);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text goes into the buffer created by the latest col start; SAX may deliver one value in
        // several chunks, hence the append.
        columnValue.append(ch, start, length);
    }

    @Override
    public void endElement(String nsURI, String strippedName, String tagName) {
        if (tagName.equals("row")) {
            ContentValues values = new ContentValues();
            for (Object obj : rowValues.entrySet()) {
                Map.Entry<String, String> pairs = (Map.Entry<String, String>) obj;
                String name = pairs.getKey();
                String type = (String) columnTypes.get(name);
                String value = pairs.getValue();

                launcher.logImportStep("name : " + name + " type:" + type + " value:" + value);
                // Columns with no recorded type or with empty text are skipped. BLOBs are
                // Base64-decoded with the flag used on export, and every other value is stored as
                // a string.
                if ((name != null) && (type != null) && (value != null)
                        && !(value.length() == 0)) {
                    if (type.equals("BLOB")) {
                        values.put(name, Base64.decode(value, 0));
                    } else {
                        values.put(name, value);
                    }
                }
            }
            // Every row must carry a non-empty _id, stored as a string above, or parsing the
            // original id fails.
            long originId = Long.parseLong((String)values.get("_id"));
            long newId = -1;

            // the row gets a fresh id; the old one is remembered to remap containers
            synchronized(LauncherModel.lock) {
                // Under LauncherModel.lock the provider supplies the new id and the row is
                // inserted; the two widget helper columns are dropped before the insert.
                values.remove("_id");
                newId = ((LauncherApplication) launcher.context.getApplicationContext())
                    .getProvider().generateNewId();
                values.put("_id", newId);
                idMap.put(originId, newId);
                values.remove("appWidgetLabel");
                values.remove("appWidgetComponentName");
                launcher.database.insert(tableName, null, values);
            }
            idMap.put(originId, newId);
            // getAsLong parses the stored string, and a row without a container value records null
            // here.
            containers.put(newId, values.getAsLong("container"));
        } else if (tagName.equals("table")) {
            // update container
            if (tableName.equals("favorites") || tableName.equals("allapps")) {
                // For example, rows 5 (container -100) and 7 (container 5) receive new ids 20 and
                // 21, giving idMap 5->20, 7->21 and containers 20->-100, 21->5. Row 21 is then
                // updated to container 20, while -100 matches no exported id and row 20 keeps it.
                ContentValues values = new ContentValues();
                // each row is remapped from its original container only, by its new id
                for (Object obj : containers.entrySet()) {
                    Map.Entry<Long, Long> pairs = (Map.Entry<Long, Long>) obj;
                    Long container = (Long) idMap.get(pairs.getValue());
                    if (container != null) {
                        launcher.logExportStep(pairs.getValue() + " " + container);
                        values.put("container", container);
                        launcher.database.update(tableName, values, "_id=?",
                                new String[] {String.valueOf(pairs.getKey())});
                    }
                }
            }
        } else if (tagName.equals("col")) {
            // The collected text is stored under the column name; typing happens only when the row
            // ends.
            rowValues.put(columnName, columnValue.toString());
        }
    }
}
