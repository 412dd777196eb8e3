package com.prinedex.slauncher;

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
        if (tagName.equals("backuproot")) {
            String des = attributes.getValue("description");
            if (des != null) {
                description = des;
            }
        }
    }

    /**
     * The parser has already turned the entities the export wrote back into the text.
     */
    public String getDescription() {
        return description;
    }
}
