/*
 * Collects the description attribute of the backuproot element while a SAX parser walks a backup
 * file. getDescription hands it back URL-decoded once parsing has finished.
 */
package com.prinedex.slauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class BackupDescriptionHandler extends DefaultHandler {
    final LauncherBackupManager launcher;
    String description;

    BackupDescriptionHandler(LauncherBackupManager launcher) {
        this.launcher = launcher;
    }

    @Override
    public void startElement(String nsURI, String strippedName, String tagName,
            Attributes attributes) {
        // A later backuproot that carries the attribute replaces an earlier value, and one without
        // it keeps the stored value.
        if (tagName.equals("backuproot")) {
            String des = attributes.getValue("description");
            if (des != null) {
                description = des;
            }
        }
    }

    /**
     * Returns null when no description was seen; otherwise decodes it, so "a%20b+c" becomes "a b
     * c".
     */
    public String getDescription() {
        String des = null;
        if (description == null) {
            return null;
        }
        try {
            des = URLDecoder.decode(description, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return des;
    }
}
