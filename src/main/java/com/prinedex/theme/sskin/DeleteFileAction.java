/*
 * PrivilegedAction that deletes the file at the archive's file path when run, ignoring whether the
 * delete succeeded, and returns null.
 */
package com.prinedex.theme.sskin;

import java.io.File;
import java.security.PrivilegedAction;

class DeleteFileAction implements PrivilegedAction {
    final SSkinArchive archive;

    DeleteFileAction(SSkinArchive sSkinArchive) {
        this.archive = sSkinArchive;
    }

    @Override // java.security.PrivilegedAction
    public Object run() {
        new File(this.archive.file).delete();
        return null;
    }
}
