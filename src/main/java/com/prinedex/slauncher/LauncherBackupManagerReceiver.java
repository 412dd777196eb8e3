/*
 * Turns a backup-import result broadcast into user feedback and follow-up broadcasts. The integer
 * "result" extra picks a branch. Codes 0 and 2 show a toast with an icon through AppsUtil, and
 * codes 10 and 11 show a plain short Toast. Each handled branch then sends one or two of the four
 * launcher action broadcasts built below. Code 1 only sends the preference-reload broadcast, and
 * any other code does nothing.
 */
package com.prinedex.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.dlto.atom.launcher.R;

public class LauncherBackupManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the sender omits the extra; no case matches it, so such a
        // broadcast is ignored.
        int result = intent.getIntExtra("result", -1);

        Intent reloadIntent = new Intent("com.prinedex.slauncher.intent.action.RELOAD_LAUNCHER");
        Intent backupReloadIntent = new Intent(
                "com.prinedex.slauncher.intent.action.BACKUP_PREFERENCE_RELOAD");
        Intent finishReloadIntent = new Intent(
                "com.prinedex.slauncher.intent.action.FINISH_LAUNCHER");
        Intent failReloadIntent = new Intent(
                "com.prinedex.slauncher.intent.action.RELOAD_FAIL_LAUNCHER");

        switch (result) {
        case 0:
            Resources resources = context.getResources();
            AppsUtil.showToastWithIcon(context, resources
                    .getString(R.string.backup_toast_import_success), null,
                    R.drawable.icon_toast_done, false);

            context.sendBroadcast(finishReloadIntent);
            context.sendBroadcast(backupReloadIntent);
            break;

        case 2:
            // Only detail values 4 and 5 map to the invalid-backup-file text. Any other value, or
            // a missing "detail" extra (-1), leaves the resource id at -1, so the toast shows the
            // main failure message with no detail line.
            int detail = intent.getIntExtra("detail", -1);
            int failDetailTextResourceId = -1;
            switch (detail) {
            case 4:
            case 5:
                failDetailTextResourceId = R.string.backup_toast_import_fail_detail_invalid_backup_file;
                break;

            default:
                break;
            }
            Resources res = context.getResources();
            String msg = res.getString(R.string.backup_toast_import_failed);
            String detailMsg = null;
            if (failDetailTextResourceId != -1) detailMsg = "("
                    + context.getResources().getString(
                            failDetailTextResourceId) + ")";

            AppsUtil.showToastWithIcon(context, msg, detailMsg,
                    R.drawable.icon_toast_aleart, true);

            context.sendBroadcast(failReloadIntent);
            break;
        // Result 1 shows no toast and only asks for the preferences to be reloaded.
        case 1:
            context.sendBroadcast(backupReloadIntent);
            break;

        /* other launcher */
        case 10: {
            // Reuses the resources variable declared in the result 0 branch. All cases of a Java
            // switch share one scope, so it must be assigned here before use.
            resources = context.getResources();
            showToast(context, resources
                    .getString(R.string.backup_toast_otherlauncher_import_success));
            context.sendBroadcast(reloadIntent);
        }
            break;
        case 11: {
            resources = context.getResources();
            showToast(context, resources
                    .getString(R.string.backup_toast_otherlauncher_import_failed));
            context.sendBroadcast(failReloadIntent);
        }
            break;
        }
    }

    private void showToast(Context context, String text) {
        Toast t = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        t.show();
    }
}
