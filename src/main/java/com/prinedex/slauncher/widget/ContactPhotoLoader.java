/*
 * Completes asynchronous contact queries for ContactsWidget and fills one slot of one ContactsPage
 * with the contact's name and photo. The photo is first decoded from bytes that loadPhotoBytes
 * takes from the cursor; if that fails, it is read from the contact's photo stream. Slots left
 * without a name or photo are reset to a blank title or to the page's default image with its
 * frame.
 */
package com.prinedex.slauncher.widget;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

final class ContactPhotoLoader extends AsyncQueryHandler {
	
	final ContactsWidget widget;
	
	public ContactPhotoLoader(ContactsWidget widget, Context context) {
		super(context.getContentResolver());
		this.widget = widget;
	}
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// The token packs page and slot as page * 4 + slot: token 9 is page 2, slot 1.
		int pageIndex = token / 4;
		int slot = token % 4;
		ContactsPage page = (ContactsPage) widget.getChildAt(pageIndex);
		// A page no longer among the widget's children drops the result.
		if (page == null) {
			return;
		}
		boolean showNoPhoto = true;
		boolean showNoName = true;
		long contactId = 0;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// column 2: contact id, column 0: display name
				contactId = cursor.getLong(2);
				page.getTitle(slot).setText(cursor.getString(0));
				byte[] photoBytes = widget.loadPhotoBytes(cursor);
				if (photoBytes != null) {
					try {
						Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
						if (bitmap != null) {
							page.getImage(slot).setImageBitmap(bitmap, true);
							showNoPhoto = false;
						}
					} catch (OutOfMemoryError oom) {
						oom.printStackTrace();
					}
				}
				showNoName = false;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// Reset so a cursor failure also skips the photo-stream fallback.
			contactId = 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The stream fallback needs a positive contact id and runs only when no photo was decoded
		// from the cursor.
		if (contactId > 0) {
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			if (showNoPhoto) {
				InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(widget.getContext().getContentResolver(), uri);
				if (in != null) {
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						page.getImage(slot).setImageBitmap(bitmap, true);
						if (bitmap != null) {
							showNoPhoto = false;
						}
					} catch (Exception e) {
					} finally {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		if (showNoName) {
			page.getTitle(slot).setText("");
		}
		if (showNoPhoto) {
			page.updateImage(slot);
			page.getImage(slot).setFrameSet(true);
		}
		page.invalidate();
	}
}
