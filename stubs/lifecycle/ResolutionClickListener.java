package lifecycle;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Stand-in for part of the map library's lifecycle code that this app vendors (see README:
 * stubs/); nothing in the app reaches it. The error view's button: it starts the intent that resolves the error.
 */
final class ResolutionClickListener implements View.OnClickListener {
    private final Context context;
    private final Intent resolution;

    ResolutionClickListener(Context context, Intent resolution) {
        this.context = context;
        this.resolution = resolution;
    }

    @Override
    public void onClick(View view) {
        context.startActivity(resolution);
    }
}
