package support.vx.app.ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import support.vx.app.SupportData;

/**
 * Stand-in for the framework library's pluggable data part: SupportData restores its settings at
 * start-up and runs its onInitAsync in the background.
 */
public abstract class ExternalSupportData {

    protected void onRestoreSettings(SharedPreferences settings) {
    }

    protected void onSaveSettings(SharedPreferences.Editor settingsEditor) {
    }

    protected void onInitAsync() {
    }

    public Context getContext() {
        return SupportData.getInstance().getContext();
    }

    /**
     * Saves this part's settings now.
     */
    protected void notifySettingsChanged() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        onSaveSettings(editor);
        editor.apply();
    }

    /**
     * Lets SupportData reach the protected hooks from its own package.
     */
    public static class Access {
        public static void restore(ExternalSupportData data, SharedPreferences settings) {
            data.onRestoreSettings(settings);
        }

        public static void save(ExternalSupportData data, SharedPreferences.Editor editor) {
            data.onSaveSettings(editor);
        }

        public static void initAsync(ExternalSupportData data) {
            data.onInitAsync();
        }
    }
}
