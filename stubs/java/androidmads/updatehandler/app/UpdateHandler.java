/*
 * Stand-in for the store-update checker library (androidmads UpdateHandler), which is not served.
 * The store can't be reached here: its store knows no version newer than the installed one unless
 * a test's own call to setStoreVersion gives it one. Then build() reports it and, when asked,
 * shows an alert with the builder's texts, at most setCheckerCount times.
 */
package androidmads.updatehandler.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

public class UpdateHandler {

    static String storeVersion, storeWhatsNew = "";

    /** The version the store offers and what it says is new; null means none newer is known. */
    public static void setStoreVersion(String version, String whatsNew) {
        storeVersion = version;
        storeWhatsNew = whatsNew;
    }

    public static class Builder {

        public interface UpdateListener {
            void onUpdateFound(boolean newVersion, String whatsNew);
        }

        public interface UpdateClickListener {
            void onUpdateClick(boolean newVersion, String whatsNew);
        }

        public interface UpdateCancelListener {
            void onCancelClick();
        }

        private final Activity activity;
        private String title = "", content = "", updateText = "Update", cancelText = "Cancel";
        private boolean cancelable = true, showDefaultAlert, showWhatsNew;
        private int checkerCount = 1;
        private UpdateListener foundListener;
        private UpdateClickListener clickListener;
        private UpdateCancelListener cancelListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setContent(String content) { this.content = content; return this; }

        public Builder setUpdateText(String updateText) { this.updateText = updateText; return this; }

        public Builder setCancelText(String cancelText) { this.cancelText = cancelText; return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder showDefaultAlert(boolean show) { this.showDefaultAlert = show; return this; }

        public Builder showWhatsNew(boolean show) { this.showWhatsNew = show; return this; }

        public Builder setCheckerCount(int count) { this.checkerCount = count; return this; }

        public Builder setOnUpdateFoundLister(UpdateListener listener) { this.foundListener = listener; return this; }

        public Builder setOnUpdateClickLister(UpdateClickListener listener) { this.clickListener = listener; return this; }

        public Builder setOnCancelClickLister(UpdateCancelListener listener) { this.cancelListener = listener; return this; }

        public void build() {
            final String whatsNew = storeWhatsNew;
            if (!isNewer(storeVersion, installedVersion())) {
                return;
            }
            if (foundListener != null) foundListener.onUpdateFound(true, whatsNew);
            SharedPreferences prefs = activity.getSharedPreferences("UpdateHandler", Context.MODE_PRIVATE);
            int shown = prefs.getInt(storeVersion, 0);
            if (!showDefaultAlert || shown >= checkerCount) {
                return;
            }
            prefs.edit().putInt(storeVersion, shown + 1).commit();
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(showWhatsNew ? content + whatsNew : content)
                    .setCancelable(cancelable)
                    .setPositiveButton(updateText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (clickListener != null) clickListener.onUpdateClick(true, whatsNew);
                        }
                    })
                    .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (cancelListener != null) cancelListener.onCancelClick();
                        }
                    })
                    .show();
        }

        private String installedVersion() {
            try {
                return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "0";
            }
        }

        /** Compares dotted version numbers part by part. */
        static boolean isNewer(String store, String installed) {
            if (store == null) return false;
            String[] a = store.split("\\."), b = (installed == null ? "0" : installed).split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) return x > y;
            }
            return false;
        }
    }
}
