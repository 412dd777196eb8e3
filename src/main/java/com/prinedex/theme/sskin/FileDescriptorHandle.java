package com.prinedex.theme.sskin;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

/** Wraps either an asset-based or a file-based file descriptor so that
 *  both can be used without having to differentiate between them.
 * */
public class FileDescriptorHandle {
	/**
	 * For an asset, this descriptor can cover a larger file, and startOffset and length mark the
	 * asset's region within it.
	 */
	private ParcelFileDescriptor parcelFileDescriptor;
	private long startOffset = 0;
	private long length = 0;
	private boolean isAssetBased = false;

	/** Initialize a FileDescriptorHandle.
	 * 
	 * @param afd specifies an asset-based file.
	 */
	FileDescriptorHandle(AssetFileDescriptor afd) {
		parcelFileDescriptor = afd.getParcelFileDescriptor();
		startOffset = afd.getStartOffset();
		length = afd.getLength();
		isAssetBased = true;
	}
	/** Initialize a FileDescriptorHandle.
	 * 
	 * @param pfd specifies a file-based file.
	 */
	FileDescriptorHandle(ParcelFileDescriptor pfd) {
		parcelFileDescriptor = pfd;
		// Offset and length stay 0 here, and setPlayerDataSource ignores them for file-based
		// handles.
		isAssetBased = false;
	}
	public boolean isAssetBased() {
		return isAssetBased;
	}
	public ParcelFileDescriptor getParcelFileDescriptor() {
		return parcelFileDescriptor;
	}
	public FileDescriptor getFileDescriptor() {
		return parcelFileDescriptor.getFileDescriptor();
	}
	public long getStartOffset() {
		return startOffset;
	}
	public long getLength() {
		return length;
	}
	@Override
	public String toString() {
		return parcelFileDescriptor.toString();
	}
	/**
	 * Closing releases the descriptor that getFileDescriptor returns. A failure is only logged.
	 */
	public void close() {
		try {
			parcelFileDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** Sets a MediaPlayer's data source.
	 * 
	 * @param player The MediaPlayer which the data source will be set on.
	 * @param fdh The FileDescriptorHandle of the file to load data from.
	 * @throws IOException
	 */
	public static void setPlayerDataSource(MediaPlayer player, FileDescriptorHandle fdh) throws IOException {
		// An asset-based descriptor must be passed with its offset and length, or the player reads
		// from the start of the enclosing file.
		if (fdh.isAssetBased()) {
			player.setDataSource(fdh.getFileDescriptor(), fdh.getStartOffset(), fdh.getLength());
		} else {
			player.setDataSource(fdh.getFileDescriptor());
		}
	}

}
