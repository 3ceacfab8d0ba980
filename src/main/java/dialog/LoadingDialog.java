/*
 * Builds a plain Dialog whose content is a padded vertical column with a spinner above a white
 * message line, configured through Builder. The static current field remembers the dialog shown
 * last, so code that didn't keep the instance can still close it through dismissCurrent. Showing
 * another dialog only replaces that reference; it doesn't close the earlier dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.helpers.ScreenMetrics;

/**
 * A spinner with a message line. The one shown last is the current one, which dismissCurrent
 * closes.
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog current = null;
    private final TextView messageView;

    private LoadingDialog(Builder builder) {
        super(builder.activity);
        LinearLayout column = new LinearLayout(builder.activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp is converted to pixels, so the padding keeps the same physical size at every
        // screen density.
        int padding = ScreenMetrics.dpToPx(24);
        column.setPadding(padding, padding, padding, padding);
        column.setBackgroundColor(Color.parseColor("#00153B"));
        column.addView(new ProgressBar(builder.activity));
        messageView = new TextView(builder.activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(builder.message);
        column.addView(messageView);
        setContentView(column);
        // Builder leaves cancelable true unless applyDefaults ran; in that case the back key and
        // outside touches won't close the dialog.
        setCancelable(builder.cancelable);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        current = this;
        super.show();
    }

    public static void dismissCurrent() {
        if (current != null) {
            current.dismiss();
            // Clearing the field makes a second call do nothing until another dialog is shown.
            current = null;
        }
    }

    public static class Builder {
        private final Activity activity;
        private String message = "";
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A loading dialog stays until its work ends: it can't be cancelled.
         */
        public Builder applyDefaults() {
            this.cancelable = false;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
