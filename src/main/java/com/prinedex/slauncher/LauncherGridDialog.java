/*
 * Dialog fragment that lets the user pick grid cell counts for either the workspace or the
 * all-apps screen, chosen by a flag stored in its arguments. On creation it reads the flag, opens
 * the settings preferences, loads the saved counts and their min/max bounds into mGridValue, and
 * hands them to an inflated GridPicker. The OK button is wired to a GridDialogClickListener that
 * holds this fragment. saveGridValue writes the chosen counts under the mode's keys, updates
 * mGridValue and announces that preferences changed.
 */
package com.prinedex.slauncher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.usersettings.UserSettingsMainActivity;

public class LauncherGridDialog extends DialogFragment {

    /**
     * Copied from the arguments in onCreateDialog; until then it holds its default of false.
     */
    boolean isWorkspace;
    GridPicker gridPicker;
    private SharedPreferences mPrefs;
    /**
     * Shared by loading, the picker and saving. setGridValue and saveGridValue copy into it rather
     * than replace it, so the final field keeps pointing at the same object.
     */
    protected final GridPicker.GridValue mGridValue = new GridPicker.GridValue();

    /**
     * The flag goes into the arguments bundle rather than a field so that the framework can
     * restore it when it re-creates the fragment.
     */
    static LauncherGridDialog newInstance(boolean isworkspace) {
        LauncherGridDialog f = new LauncherGridDialog();

        Bundle args = new Bundle();
        args.putBoolean("isworkspace", isworkspace);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d("zzz", "mIsWorkspace:" + isWorkspace);
        isWorkspace = getArguments().getBoolean("isworkspace", false);
        mPrefs = SettingKeys.getSettingsPreferences(getActivity());
        String name;
        if (isWorkspace) {
            name = getString(R.string.menu_workspace_grid_settings);
        } else {
            name = getString(R.string.menu_allapps_grid_settings);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gridPicker = (GridPicker) inflater.inflate(R.layout.gridpicker, null);

        builder.setView(gridPicker);
        builder.setTitle(name)
                .setPositiveButton(android.R.string.ok,
                        new GridDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel,
                        null);
        // Must run before setValue so the picker receives the saved counts and bounds instead of
        // the object's initial values. The picker gets the inverted flag, which is true for
        // all-apps.
        loadGridValue();
        gridPicker.setValue(mGridValue, !isWorkspace);
        return builder.create();
    }

    public void setGridValue(GridPicker.GridValue gv) {
        mGridValue.copyFrom(gv);
    }

    /**
     * Does nothing while mPrefs is null, which is the case until onCreateDialog has run. commit
     * writes synchronously, so the values are stored before the preference-change notice goes out.
     */
    final void saveGridValue(GridPicker.GridValue gv) {
        if (mPrefs != null) {
            String preferenceNameGridX = "";
            String preferenceNameGridY = "";
            if (isWorkspace) {
                preferenceNameGridX = "workspace.cellcount_x";
                preferenceNameGridY = "workspace.cellcount_y";
            } else {
                preferenceNameGridX = "allapps.cellcount_x";
                preferenceNameGridY = "allapps.cellcount_y";
            }
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt(preferenceNameGridX, gv.cellCountX);
            editor.putInt(preferenceNameGridY, gv.cellCountY);
            editor.commit();
            mGridValue.copyFrom(gv);
            // The launcher starts anew on the new grid.
            UserSettingsMainActivity.sendPreferenceChanged(getActivity());
        }
    }

    private void loadGridValue() {

        if (mPrefs != null) {
            // The workspace uses one min/max pair from LauncherModel for both axes, and unset
            // counts fall back to LauncherModel defaults.
            if (isWorkspace) {
                mGridValue.cellCountX = mPrefs.getInt(
                        "workspace.cellcount_x",
                        LauncherModel.getDefaultCellCountX());
                mGridValue.cellCountY = mPrefs.getInt(
                        "workspace.cellcount_y",
                        LauncherModel.getDefaultCellCountY());
                mGridValue.minCellCountX = LauncherModel.getMinCellCount();
                mGridValue.maxCellCountX = LauncherModel.getMaxCellCount();
                mGridValue.minCellCountY = LauncherModel.getMinCellCount();
                mGridValue.maxCellCountY = LauncherModel.getMaxCellCount();
            } else {
                // All-apps reads its defaults and separate X and Y bounds from integer resources.
                // A stored count is used as is, without being clamped to those bounds.
                Resources res = getActivity().getResources();
                mGridValue.cellCountX = mPrefs.getInt(
                        "allapps.cellcount_x",
                        res.getInteger(R.integer.config_appsDefaultCellCountX));
                mGridValue.cellCountY = mPrefs.getInt(
                        "allapps.cellcount_y",
                        res.getInteger(R.integer.config_appsDefaultCellCountY));
                mGridValue.minCellCountX = res
                        .getInteger(R.integer.config_appsMinCellCountX);
                mGridValue.maxCellCountX = res
                        .getInteger(R.integer.config_appsMaxCellCountX);
                mGridValue.minCellCountY = res
                        .getInteger(R.integer.config_appsMinCellCountY);
                mGridValue.maxCellCountY = res
                        .getInteger(R.integer.config_appsMaxCellCountY);
            }
        }
    }

}
