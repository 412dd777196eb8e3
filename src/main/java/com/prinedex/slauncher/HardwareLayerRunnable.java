/*
 * Deferred task that rebuilds hardware layers for launcher.hardwareLayerRoot, reading that field
 * when it runs, not when it is constructed.
 */
package com.prinedex.slauncher;

class HardwareLayerRunnable
implements Runnable {
    final Launcher launcher;
    
    HardwareLayerRunnable(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        launcher.recreateHardwareLayers(launcher.hardwareLayerRoot);
    }
}
