/*
 * Writes the backup XML as raw bytes onto a buffered stream, one call per opening or closing tag.
 * DatabaseXmlBackup calls writeDatabaseStart, then per table writeTableStart, writeTableMetadata,
 * writeRowStart, writeColumn and writeRowEnd for each row, and writeTableEnd, followed by
 * writeDatabaseEnd and close. The writer keeps no nesting state, so only that call order keeps the
 * document well formed.
 */
package com.prinedex.slauncher;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Map;

/* class to writer XML data to a stream */

class XmlExportWriter {

    final DatabaseXmlBackup owner;

    // reuseable references to static tags to export the XML file
    private static final String EXPORT_DB_OPEN = "<export-database name=\"";
    /**
     * ATTR_END closes an attribute value and its start tag, so each opening constant ends in an
     * open quote that a name plus ATTR_END completes.
     */
    private static final String ATTR_END = "\">";
    private static final String EXPORT_DB_CLOSE = "</export-database>";
    private static final String TABLE_META_COLUMN_ATTR = "<tablemetadata columnname=\"";
    private static final String COLUMN_TYPE_ATTR = "\" columntype=\"";
    private static final String TABLE_META_CLOSE = "</tablemetadata>";
    private static final String TABLE_OPEN = "<table name=\"";
    private static final String TABLE_CLOSE = "</table>";
    private static final String ROW_OPEN = "<row>";
    private static final String ROW_CLOSE = "</row>";
    private static final String COL_OPEN = "<col name=\"";
    private static final String COL_CLOSE = "</col>";

    private BufferedOutputStream stream;

    public XmlExportWriter(DatabaseXmlBackup owner, BufferedOutputStream s) {
        this.owner = owner;
        this.stream = s;
    }

    /**
     * Closing the buffered stream flushes pending bytes and closes the file stream beneath it.
     */
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    public void writeDatabaseStart(String path) throws IOException {
        String s = EXPORT_DB_OPEN + path + ATTR_END;
        // getBytes uses the platform default charset, and no XML declaration names one.
        stream.write(s.getBytes());
    }

    public void writeDatabaseEnd() throws IOException {
        stream.write(EXPORT_DB_CLOSE.getBytes());
    }

    /**
     * Emits one empty tablemetadata element per map entry, with the key as columnname and the
     * value as columntype; order follows HashMap iteration, which the import does not rely on.
     */
    public void writeTableMetadata(HashMap metadata) throws IOException {
        // insert table metadata
        StringBuffer table = new StringBuffer();

        for (Object obj : metadata.entrySet()) {
            Map.Entry<String, String> pairs = (Map.Entry<String, String>) obj;
            String fieldname = pairs.getKey();
            String classname = pairs.getValue();
            table.append(TABLE_META_COLUMN_ATTR).append(fieldname);
            table.append(COLUMN_TYPE_ATTR).append(classname);
            table.append(ATTR_END).append(TABLE_META_CLOSE);
        }
        owner.logExportStep(table.toString());
        stream.write(table.toString().getBytes());
    }

    public void writeTableStart(String name) throws IOException {
        String s = TABLE_OPEN + name + ATTR_END;
        stream.write(s.getBytes());
    }

    public void writeTableEnd() throws IOException {
        stream.write(TABLE_CLOSE.getBytes());
    }

    public void writeRowStart() throws IOException {
        stream.write(ROW_OPEN.getBytes());
    }

    public void writeRowEnd() throws IOException {
        stream.write(ROW_CLOSE.getBytes());
    }

    public void writeColumn(String column, String value, String type)
            throws IOException {
        String col = "";

        // Null and empty values produce the same empty element, and XmlImportHandler leaves empty
        // values out of its insert, so such columns get the table default on import.
        if (value == null) {
            value = "";
        }

        // Only the value is escaped; the column name is written as given.
        col = COL_OPEN + column + ATTR_END + escapeXml(value) + COL_CLOSE;

        stream.write(col.getBytes());
    }

    /**
     * Replaces the five XML special characters with entities, so a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. An empty string yields an empty result because the iterator starts at DONE.
     */
    private String escapeXml(String value) {
        StringBuilder result = new StringBuilder();

        StringCharacterIterator iterator = new StringCharacterIterator(value);

        char character = iterator.current();

        while (character != CharacterIterator.DONE) {
            if (character == '<') {
                result.append("&lt;");
            } else if (character == '>') {
                result.append("&gt;");
            } else if (character == '\"') {
                result.append("&quot;");
            } else if (character == '\'') {
                result.append("&#039;");
            } else if (character == '&') {
                result.append("&amp;");
            } else {
                //the char is not a special one
                //add it to the result as is
                result.append(character);
            }
            character = iterator.next();
        }
        return result.toString();
    }

}
