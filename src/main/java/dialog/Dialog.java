/*
 * Wraps AlertDialog.Builder with the app's dialog theme, so callers can build a dialog with a
 * message and up to two buttons, each running a plain Runnable, and then show it.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.helpers.AndroidUtils;

/**
 * Message dialogs whose buttons run a Runnable.
 */
public class Dialog {
    public static class DialogBuilder {
        private final AlertDialog.Builder builder;

        public DialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context, AndroidUtils.getDialogThemeId());
            // Not cancelable: the back key and touches outside don't close it, so only a button
            // press dismisses the dialog.
            builder.setCancelable(false);
        }

        public DialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setPositiveButton(String text, Runnable action) {
            builder.setPositiveButton(text, (dialog, which) -> action.run());
            return this;
        }

        public DialogBuilder setNegativeButton(String text, Runnable action) {
            builder.setNegativeButton(text, (dialog, which) -> action.run());
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
