package com.prinedex.slauncher;

/**
 * Work on the model's worker thread for one package operation (LauncherModel.OP_ADD, OP_UPDATE,
 * OP_REMOVE or OP_UNAVAILABLE) on the named packages.
 */
abstract class PackageTask implements Runnable {
    final LauncherModel launcherModel;
    final int op;
    final String[] packages;

    PackageTask(LauncherModel launcherModel, int op, String[] packages) {
        this.launcherModel = launcherModel;
        this.op = op;
        this.packages = packages;
    }
}
