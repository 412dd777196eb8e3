/*
 * Plain mutable holder of a screen, item id, cellX and cellY, spanX and an Intent.
 */
package com.prinedex.slauncher;

import android.content.Intent;

class PendingItem  {
    int screen;
    long itemId;
    int cellX;
    int cellY;
    int spanX;
    Intent intent;
    
    PendingItem() {
    	
    }
}
