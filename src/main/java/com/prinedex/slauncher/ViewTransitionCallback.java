/*
 * Notified when a view transition starts and when it ends.
 */
package com.prinedex.slauncher;

interface ViewTransitionCallback {

		void onTransitionStart();
		void onTransitionEnd();
	}
