/*
 * Shows a full-screen welcome overlay on top of the splash screen that explains location use and
 * offers an OK button, which starts the location request when tapped. show() loads the typeface,
 * fades out the splash title, builds a dark dim layer and a centered text-and-icon column, adds
 * the overlay to the activity's root layout and fades it in. buildContent() ends by calling
 * showOkButton(), which places the button differently on phones and tablets. fadeOut() fades the
 * overlay, and optionally the splash, then removes both from the root layout. typeface must be set
 * before buildContent() runs, because every text view reads it.
 */
package earth.wallpaper;

import app.helpers.FontProvider;
import app.helpers.ScreenMetrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.ScaleAnimator;
import tooltip.DismissAdapter;
import tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

public class LocationWelcomeView extends RelativeLayout {

    /**
     * Assigned in show() before buildContent() reads it for every text view.
     */
    Typeface typeface;
    TextView titleView;
    LinearLayout contentLayout;
    RelativeLayout dimLayer;
    Tooltip popup;

    public LocationWelcomeView(Context context) {
        super(context);
    }

    /**
     * The layer starts fully transparent and is not attached here; show() adds it to this view and
     * animates its alpha up to 0.76.
     */
    void addDimLayer(Activity activity){
        dimLayer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dimLayer.setLayoutParams(layoutParams);
        dimLayer.setAlpha(0);
        dimLayer.setBackgroundColor(Color.parseColor("#00153B"));
    }


    /**
     * The overlay itself starts at alpha 0, so nothing is visible until show() animates it to 1;
     * the column is centered vertically inside it.
     */
    void buildContent(Activity activity){

        LayoutParams layoutParams;

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setAlpha(0);

        contentLayout = new LinearLayout(activity);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setLayoutParams(layoutParams);
        addView(contentLayout);

        titleView = new TextView(activity);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setText("Welcome!");
        titleView.setTextColor(Color.parseColor("#ffffff"));
        // Sizes are converted from dp and applied as raw pixels, so the system font-scale setting
        // does not enlarge this text.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(36.0f));
        titleView.setTypeface(typeface);
        titleView.setLayoutParams(layoutParams);
        contentLayout.addView(titleView);

        TextView text = new TextView(activity);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams.topMargin = ScreenMetrics.dpToPx(35.0f);
        text.setText("App can show your location on the\n3D globe image in real-time.");
        text.setTextColor(Color.parseColor("#ffffff"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(18.0f));
        text.setTypeface(typeface);
        text.setLayoutParams(layoutParams);
        contentLayout.addView(text);

        ImageView view = new ImageView(activity);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource(R.drawable.icon_start);
        // A fixed 99 by 112 dp box; adjustViewBounds with FIT_CENTER keeps the icon's aspect ratio
        // inside it.
        layoutParams = new RelativeLayout.LayoutParams(ScreenMetrics.dpToPx(99.0f), ScreenMetrics.dpToPx(112.0f));
        layoutParams.topMargin = ScreenMetrics.dpToPx(52.6f);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);
        contentLayout.addView(view);

        text = new TextView(activity);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenMetrics.dpToPx(47.0f);
        // The large bottom margin pushes the centered column upward to leave room for the OK
        // button: 275 minus 144 gives 131 dp, plus the screen-diagonal value, plus 90 dp more on
        // tablets.
        layoutParams.bottomMargin = (int)(ScreenMetrics.dpToPx(275.0f-144.0f) + ScreenMetrics.getScreenDiagonal());
        if(ScreenMetrics.isTablet()){
            layoutParams.bottomMargin += ScreenMetrics.dpToPx(90.0f);
        }
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setText("If you want yo use this feature,\nplease allow access to the device location\non the next screen.");
        text.setTextColor(Color.parseColor("#ffffff"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(18.0f));
        text.setTypeface(typeface);
        text.setLayoutParams(layoutParams);
        contentLayout.addView(text);

        // Called last because showOkButton() changes titleView's layout params, which exist only
        // after the title has been added above.
        showOkButton();

    }


    /**
     * Can run more than once: any earlier tooltip is removed first, so only one OK button exists
     * at a time. The title's top margin becomes 21 dp plus the status bar height.
     */
    public void showOkButton(){

        if(titleView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.topMargin = ScreenMetrics.dpToPx(21.0f) + (int) ScreenMetrics.getStatusBarHeight();
        }

        if(popup != null){
            popup.remove();
            popup = null;
        }

        // On phones the button spans the width minus 12 dp on each side. On tablets it has a fixed
        // width and is aligned to the bottom.
        if (!ScreenMetrics.isTablet()) {

            popup = new Tooltip.Builder(MainActivity.getInstance(), this)
                    .setTitleSize(22)
                    .setText("OK")
                    .setHeight(ScreenMetrics.dpToPx(68))
                    .setMargins(ScreenMetrics.dpToPx(12), 0, ScreenMetrics.dpToPx(12),
                            (int)(ScreenMetrics.dpToPx(69.0f+4.0f) + ScreenMetrics.getScreenDiagonal()))
                    .setImageName("bg")
                    .setListener(new DismissAdapter() {
                        @Override
                        public void onDismiss(Tooltip tooltip) {
                            super.onDismiss(tooltip);
                            // Tapping OK dismisses the tooltip. After the adapter's own onDismiss,
                            // the location request starts with this view's context.
                            SettingsPanel.requestLocation(LocationWelcomeView.this.getContext());
                        }
                    })
                    .build();
        } else {

            // on tablets the button keeps a fixed width, centered horizontally
            int margin = (int) ((ScreenMetrics.getPixelWidth() - ScreenMetrics.dpToPx(336) + ScreenMetrics.getDefaultOffset()) / 2.0f) + ScreenMetrics.dpToPx(0);
            // Worked margin: a width of 1600 px at density 2 gives dpToPx(336) = 672, so with a
            // zero default offset each side gets (1600 - 672) / 2 = 464 px, leaving a 672 px
            // button.
            popup = new Tooltip.Builder(MainActivity.getInstance(), this)
                    .setTitleSize(22)
                    .setText("OK")
                    .setHeight(ScreenMetrics.dpToPx(68))
                    .setMargins(margin, 0, margin,
                            (int)(ScreenMetrics.dpToPx(69.0f + 2.0f) + ScreenMetrics.getScreenDiagonal()))
                    .setImageName("bg")
                    .alignBottom()
                    .setListener(new DismissAdapter() {
                        @Override
                        public void onDismiss(Tooltip tooltip) {
                            super.onDismiss(tooltip);
                            SettingsPanel.requestLocation(LocationWelcomeView.this.getContext());
                        }
                    })
                    .build();
        }

        // popup is non-null here because both branches above assign it.
        ScaleAnimator animator = popup.getAnimator();
        animator.setFirstParams(0.94f, 120);
        animator.setSecondParams(1.1f, 150);
        animator.setThirdParams(0.98f, 100);
        animator.setThirdParams(0.98f, 100);

    }

    /**
     * Two modes. With no callback, the splash and the whole overlay, dim layer included, fade over
     * 600 ms. With a callback, only the text column fades, over 300 ms, and the splash and dim
     * layer stay visible until the callback runs. Either way the splash and the overlay are then
     * removed from the root layout.
     */
    public void fadeOut(SplashScreen splash, Runnable callback){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator;
        List<Animator> array = new ArrayList<Animator>();

        if(callback == null) {
            animator = ObjectAnimator.ofFloat(splash, View.ALPHA, 0);
            animator.setDuration(600);
            array.add(animator);
        }

        if(callback != null) {
            animator = ObjectAnimator.ofFloat(contentLayout, View.ALPHA, 0);
            animator.setDuration(300);
        } else {
            animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0);
            animator.setDuration(600);
        }
        array.add(animator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Any exception from the callback or from the removal loop is swallowed, so the
                // animation-end listener never throws.
                try {
                    if(callback != null) {
                        callback.run();
                    }
                    // remove the splash screen and this overlay from the root layout
                    RelativeLayout layout = MainActivity.getInstance().findViewById(R.id.root);
                    // After removeViewAt the later children shift down by one, so i-- re-checks
                    // the same index. Example: [SplashScreen, LocationWelcomeView, X] first drops
                    // index 0, checks index 0 again and drops the overlay, leaving [X].
                    for(int i=0;i<layout.getChildCount();i++){
                        View view = layout.getChildAt(i);
                        if(view instanceof SplashScreen){
                            layout.removeViewAt(i); i--; continue;
                        }
                        if(view instanceof LocationWelcomeView){
                            layout.removeViewAt(i); i--; continue;
                        }
                    }
                } catch (Exception ignored) { }
            }
        });

        animatorSet.playTogether(array);
        animatorSet.start();
    }

    /**
     * Order matters here: the typeface comes first, the dim layer is added before buildContent()
     * so it draws beneath the column, and the overlay joins the root before the bars are raised
     * above it.
     */
    public void show(MainActivity activity, SplashScreen splash){

        typeface = FontProvider.getBoldTypeface(activity);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator;
        List<Animator> array = new ArrayList<Animator>();

        animator = ObjectAnimator.ofFloat(splash.titleImage, View.ALPHA, 0);
        animator.setDuration(300);
        array.add(animator);

        RelativeLayout layout = activity.findViewById(R.id.root);
        addDimLayer(activity);
        // As this view's first child, the dim layer is drawn behind the content column added
        // later.
        addView(dimLayer);
        // The dim layer's 0.76 alpha is multiplied by this view's own alpha, which is also
        // animating from 0 to 1.
        animator = ObjectAnimator.ofFloat(dimLayer, View.ALPHA, 0.76f);
        animator.setDuration(300);
        // The 300 ms delay starts the dimming just as the splash title finishes fading out.
        animator.setStartDelay(300);
        array.add(animator);

        buildContent(activity);
        layout.addView(this);

        // The navigation and status bar containers are raised after the overlay is added, so they
        // stay drawn above it.
        RelativeLayout bar = layout.findViewById(R.id.container_bar_navigation);
        bar.bringToFront();
        bar = layout.findViewById(R.id.container_bar_status);
        bar.bringToFront();

        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f);
        animator.setDuration(300);
        animator.setStartDelay(300);
        array.add(animator);

        animatorSet.playTogether(array);
        animatorSet.start();

    }

}
