/*
 * Comparator that orders backup files newest first by their last-modified time.
 */
package com.prinedex.slauncher.usersettings;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
	final BackupPreference preference;
	
	FileModifiedComparator(BackupPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareModified((File) lhs, (File) rhs);
	}

	public int compareModified(File lhs, File rhs) {
		// Larger timestamps sort earlier: lhs at 2000 and rhs at 1000 returns -1, so lhs comes
		// first, and equal times return 0.
		if (lhs.lastModified() > rhs.lastModified()) {
			return -1;
		} else if (lhs.lastModified() < rhs.lastModified()) {
			return 1;
		} else {
			return 0;
		}
	}
}
