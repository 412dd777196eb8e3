/*
 * Runnable that, when run, asks the banner receiver to update the launcher banner using the
 * context captured at construction.
 */
package com.prinedex.slauncher;

import android.content.Context;

class BannerReceiverTask implements Runnable {

    private Context context;
    final AtomStoreBannerReceiver receiver;
    public BannerReceiverTask(final AtomStoreBannerReceiver bannerReceiver,  Context context) {
        receiver = bannerReceiver;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.updateLauncherBanner(context);
    }
}
