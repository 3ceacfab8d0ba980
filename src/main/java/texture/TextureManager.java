/*
 * Installs the module named by texture and mirrors its progress in the UI. The constructor
 * prepares a loading dialog, if an activity exists, and the install manager. load then starts the
 * install and registers the state listener. The listener updates the dialog while downloading,
 * closes it on failure or cancellation, and after installation offers a restart.
 */
package texture;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import earth.wallpaper.MainActivity;

import dialog.Dialog;
import dialog.LoadingDialog;

import install.InstallManager;
import install.InstallManagerFactory;
import install.InstallRequest;
import install.InstallSessionState;
import install.InstallStateListener;

import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.Task;

public class TextureManager {
    Context context;
    /**
     * Module name requested by load.
     */
    String texture = "texture4k";
    /**
     * Stays null when no activity exists at construction; the listener then skips progress
     * display.
     */
    LoadingDialog progressDialog = null;

    /**
     * Created in the constructor and used by load and by the confirmation case in listener.
     */
    InstallManager manager;

    public TextureManager(Context context) {
        this.context = context;
        var activity = MainActivity.getInstance();
        // Without an activity no dialog is built, and progress is then only logged.
        if (this.progressDialog == null && activity != null) {
            this.progressDialog = new LoadingDialog.Builder(activity)
                    .setMessage("LOADING 0%")
                    .applyDefaults()
                    .build();
        }

        manager = InstallManagerFactory.create(context);
        Log.d("TextureManager", "TextureManager:" + this.isSupported(context));
    }

    /**
     * This initializer runs before the constructor body, but the listener reads manager only when
     * called, after load has registered it.
     */
    InstallStateListener listener =
            new InstallStateListener() {
                @Override
                public void onStateUpdate(InstallSessionState state) {
                    // Each status is handled as its log label states; any other code is ignored.
                    switch (state.status()) {
                        case 1:
                            Log.d("TextureManager", "PENDING");
                            return;
                        case 2:
                            long totalSize = state.totalBytesToDownload();
                            long downloadSize = state.bytesDownloaded();
                            // Multiplies before dividing so integer math keeps the percent.
                            // Example: 25,000,000 of 100,000,000 bytes gives 25. An unknown
                            // total shows 0.
                            int progressPercent = totalSize == 0 ? 0 : (int) ((downloadSize * 100) / totalSize);
                            if (TextureManager.this.progressDialog != null) {
                                TextureManager.this.progressDialog.setMessage("LOADING " + progressPercent + "%");
                                // Shown on every progress update, so the dialog appears with the
                                // first one.
                                TextureManager.this.progressDialog.show();
                            }
                            Log.d("TextureManager", "DOWNLOADING " + progressPercent + "%");
                            return;
                        case 3:
                            Log.d("TextureManager", "DOWNLOADED");
                            return;
                        case 4:
                            Log.d("TextureManager", "INSTALLING");
                            return;
                        case 5:
                            Log.d("TextureManager", "INSTALLED");
                            if (TextureManager.this.progressDialog != null) {
                                // Skipped when this instance built no dialog.
                                LoadingDialog.dismissCurrent();
                            }
                            // The restart prompt uses the activity current at this moment, not the
                            // one seen at construction.
                            new Dialog.DialogBuilder(MainActivity.getInstance())
                                    .setMessage("Need restart app")
                                    .setPositiveButton("ok", () -> {
                                        restartApp();
                                    })
                                    .show();

                            return;
                        case 6:
                            Log.d("TextureManager", "FAILED");
                            // Closes the progress dialog; nothing retries the install here.
                            LoadingDialog.dismissCurrent();
                            return;
                        case 7:
                            Log.d("TextureManager", "CANCELED");
                            LoadingDialog.dismissCurrent();
                            return;
                        case 8:
                            Log.d("TextureManager", "REQUIRES_USER_CONFIRMATION");
                            try {
                                // Launches the confirmation from the current activity with request
                                // code 654813; a SendIntentException ends the handling silently.
                                manager.startConfirmationDialogForResult(state, MainActivity.getInstance(), 654813);
                                return;
                            } catch (IntentSender.SendIntentException ignored) {
                                return;
                            }
                        default:
                            return;
                    }
                }

                // Closes the task's activities, starts the launch activity again and ends the
                // process, so the app comes up fresh.
                private static void restartApp() {

                    MainActivity activity = MainActivity.getInstance();
                    Intent intent = activity.getPackageManager()
                            .getLaunchIntentForPackage(activity.getPackageName());
                    // 首頁閉幕
                    activity.finishAffinity();
                    // 開始新的 Activity
                    activity.startActivity(intent);
                    // 結束系統底層資源
                    System.exit(0);
                }
            };


    /**
     * Returns true unconditionally; the constructor logs this value.
     */
    public boolean isSupported(Context context) {
        return true;
    }

    public void load() {
        Log.d("TextureManager", "loading");

        var request = InstallRequest
                .newBuilder()
                .addModule(texture)
                .build();
        // These three listeners only log. Progress and completion are handled by the state
        // listener.
        manager.startInstall(request).addOnSuccessListener(new SuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                Log.d("TextureManager", "onSuccess");
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("TextureManager", "onFailure:" + e.getLocalizedMessage());
            }
        }).addOnCompleteListener(new CompleteListener<Integer>() {
            @Override
            public void onComplete(Task<Integer> task) {
                Log.d("TextureManager", "onComplete:" + task);
            }
        });

        // Registering connects install updates to the dialog and the restart prompt.
        manager.registerListener(listener);
    }
}
