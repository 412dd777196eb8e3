/*
 * Rewrites a backup XML file in place, removing child nodes of its first backuproot element, then
 * broadcasts the outcome. run parses the file into a DOM, collects the matching children, removes
 * them from the document element and serializes the document back over the same file. A single
 * broadcast goes out in every case, with a result extra of 4, or 5 when any step throws.
 */
package com.prinedex.slauncher;

import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/* remove BackupRoot data from the backup file */

class BackupRootStripper implements Runnable {
    final LauncherBackupManager launcher;

    String backupPath;
    /**
     * Holds the node names to remove; null means every child of backuproot is removed.
     */
    private ArrayList excludedTags;

    public BackupRootStripper(LauncherBackupManager launcher, String backupPath, ArrayList taglist) {
        this.launcher = launcher;
        this.backupPath = backupPath;
        this.excludedTags = taglist;
    }

    @Override
    public void run() {
        stripBackupRoots(backupPath);
    }

    void stripBackupRoots(String path) {
        // The result starts at 4 and only the catch block overwrites it with 5, so the one
        // broadcast below reports either outcome.
        Intent intent = new Intent("com.prinedex.slauncher.intent.action.BACKUPMANAGER");
        intent.putExtra("result", 4);

        final File file = new File(path);

        try {
            final DocumentBuilder docBuilder =
                DocumentBuilderFactory.newInstance().newDocumentBuilder();
            final FileInputStream in = new FileInputStream(file);
            final Document doc;
            try {
                doc = docBuilder.parse(in);
            } finally {
                // The input stream is closed before the same file is reopened for writing.
                in.close();
            }

            // normalize text representation
            doc.getDocumentElement().normalize();

            // Nodes are collected first and removed afterwards because the child list is live, and
            // removing inside the loop would shift indices and skip nodes.
            ArrayList removeList = new ArrayList();
            Node backuproot = doc.getElementsByTagName("backuproot").item(0);
            for (int i = 0, list = backuproot.getChildNodes().getLength(); i < list; i++) {
                Node node = backuproot.getChildNodes().item(i);
                if ( (excludedTags == null)
                        || excludedTags.contains(node.getNodeName()) ) {
                    removeList.add(node);
                }
            }

            for (Node node : (ArrayList<Node>) removeList) {
                doc.getDocumentElement().removeChild(node);
            }

            final TransformerFactory transfac = TransformerFactory.newInstance();
            final Transformer trans = transfac.newTransformer();

            final DOMSource source = new DOMSource(doc);
            final StreamResult result = new StreamResult(file);

            // Because the StreamResult targets the original File, the trimmed document replaces
            // the backup's previous content.
            trans.transform(source, result);
        } catch (Exception e) { // catch all the exceptions
            intent.putExtra("result", 5);
        }

        launcher.context.sendBroadcast(intent);
    }
}
