/*
 * Builds a bottom promo bar that offers another app download and can be dismissed. attach adds the
 * bar to the parent, sizes it and gives it a top image strip (buildBar), inflates and fills the
 * offer content (buildOffer), then calls updateLayout. updateLayout sets the final sizes, wires
 * the close button and rebuilds the promo tooltip. The bar starts hidden below the screen unless
 * the stored run count has reached 10. The close button runs a ScaleAnimator, and its listener
 * calls the static slideOut, which hides the bar returned by MainActivity.getMapController.
 */
package earth.wallpaper;

import app.helpers.FontProvider;

import app.helpers.ScreenMetrics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.AnimatorListener;
import animation.SimpleAnimatorListener;

import animation.ScaleAnimator;

import tooltip.DismissAdapter;

import tooltip.Tooltip;

import java.util.ArrayList;

public class OfferBar extends RelativeLayout {

    ImageView barImage;
    RelativeLayout offerLayout;

    RelativeLayout infoLayout;
    ImageView iconView;
    Tooltip promoButton;

    TextView titleView;
    TextView textView;
    ScaleAnimator adHelper;

    ImageView closeButton;
    Typeface typeface;

    public OfferBar(Context context) {
        super(context);
    }

    /**
     * Static: it animates the instance MainActivity returns from getMapController, not a receiver.
     * The bar fades to alpha 0 and moves down 162 dp over the same 300 ms, more than its 122 dp
     * height, which moves it fully below its normal position.
     */
    static public void slideOut() {
        OfferBar offerBar = MainActivity.getInstance().getMapController();
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ArrayList<Animator> elementAnimatorList = new ArrayList<>();

        Animator alphaAnimator = ObjectAnimator.ofFloat(offerBar, View.ALPHA, 0);
        alphaAnimator.setDuration(300);
        elementAnimatorList.add(alphaAnimator);

        alphaAnimator = ObjectAnimator.ofFloat(offerBar, View.TRANSLATION_Y, ScreenMetrics.dpToPx(162f));
        alphaAnimator.setDuration(300);
        elementAnimatorList.add(alphaAnimator);

        mAnimatorSet.playTogether(elementAnimatorList);
        mAnimatorSet.start();
    }

    /**
     * The bar is 122 dp tall and pinned to the parent's bottom, with a 22 dp image strip across
     * its top.
     */
    void buildBar(Activity activity) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.dpToPx(122f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.setLayoutParams(params);
        this.setBackgroundColor(Color.parseColor("#283A41"));

        barImage = new ImageView(activity);
        RelativeLayout.LayoutParams params2 =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.dpToPx(22f));
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        barImage.setLayoutParams(params2);
        this.addView(barImage);
        barImage.setBackgroundResource(R.drawable.offer_bar);

        // Consumes every touch, so taps on the bar don't reach the views beneath it.
        this.setOnTouchListener((View v, MotionEvent ev) -> consumeTouch(v, ev));
    }

    // Swallows touches so they don't reach the views below the bar
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Stops repeated close taps from restarting the animation. A tap sets it, and onDelay clears
     * it just before slideOut runs.
     */
    private volatile boolean closing = false;
    private AnimatorListener adListener = new SimpleAnimatorListener() {
        @Override
        public void onDelay(int id) {
            closing = false;
            slideOut();
        }
    };

    private void onCloseClicked(View view) {
        if (closing == true) {
            return;
        }

        closing = true;
        // Sets the animator's delay, then runs it on the close button; the bar only slides out
        // when adListener.onDelay fires.
        adHelper.setDelay(1);
        adHelper.start(closeButton);
    }

    /**
     * The offer layout starts at the screen's pixel width, centred; updateLayout later switches it
     * to MATCH_PARENT and keeps the centring rule.
     */
    void buildOffer(Activity activity, RelativeLayout parent) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        params.bottomMargin = (int) ScreenMetrics.getScreenDiagonal();

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        offerLayout = (RelativeLayout) inflater.inflate(R.layout.offer, parent, false);

        RelativeLayout.LayoutParams params2 =
                new RelativeLayout.LayoutParams(
                        ScreenMetrics.getPixelWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        offerLayout.setLayoutParams(params2);

        this.addView(offerLayout);

        infoLayout = offerLayout.findViewById(R.id.offer_info_info);

        iconView = offerLayout.findViewById(R.id.offer_icon);

        titleView = offerLayout.findViewById(R.id.offer_title);
        titleView.setText("LIMITED OFFER!");
        // The typeface is the black weight that attach loads before calling this method.
        titleView.setTypeface(typeface);
        titleView.setTextColor(Color.parseColor("#ffffff"));

        textView = offerLayout.findViewById(R.id.offer_text);
        textView.setText("Local weather conditions, forecast,\nalerts, widget and animated maps.");
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#ffffff"));

        adHelper = new ScaleAnimator.Builder().setListener(adListener).build();

        // Keep the bar hidden below the screen until the app has run 10 times, then reset the count
        int cnt = WallpaperPrefs.RunCountPref.getRunCount(activity);
        // With a count of 9 the bar starts 162 dp down, the same offset slideOut uses. With 10 or
        // more it stays visible, and the count is reset to 0, so the next run with a count below
        // 10 starts it hidden again.
        if (cnt < 10) {
            this.setTranslationY(ScreenMetrics.dpToPx(162f));
        } else {
            WallpaperPrefs.RunCountPref.setRunCount(activity, 0);
        }
    }

    /**
     * buildBar must run before buildOffer, because buildOffer casts and edits the layout params
     * that buildBar sets on the bar.
     */
    public void attach(RelativeLayout parent) {
        Activity activity = MainActivity.getInstance();
        typeface = FontProvider.getBlackTypeface(activity);

        parent.addView(this);
        buildBar(activity);
        buildOffer(activity, parent);
        updateLayout();
    }

    /**
     * Edits the existing layout params in place and skips any view not built yet. The close button
     * is looked up and wired only here, so closing works only after this method has run; attach
     * calls it last.
     */
    public void updateLayout() {
        if (this.getLayoutParams() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.height = ScreenMetrics.dpToPx(122f);
        }

        if (barImage != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) barImage.getLayoutParams();
            params2.height = ScreenMetrics.dpToPx(22f);
        }

        if (offerLayout != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) offerLayout.getLayoutParams();
            params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // Running this method again looks up the same close button and replaces its click
            // handler rather than adding a second one.
            closeButton = offerLayout.findViewById(R.id.offer_close);
            closeButton.setOnClickListener((View v) -> onCloseClicked(v));
        }

        if (infoLayout != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            params2.width = ScreenMetrics.dpToPx(360f);
        }

        if (iconView != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            params2.width = ScreenMetrics.dpToPx(76f);
            params2.height = ScreenMetrics.dpToPx(76f);
            params2.leftMargin = ScreenMetrics.dpToPx(10f);
            params2.topMargin = ScreenMetrics.dpToPx(34f);
        }

        if (titleView != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params2.height = ScreenMetrics.dpToPx(22f);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(13f));
        }

        if (textView != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params2.topMargin = ScreenMetrics.dpToPx(22f);
            params2.leftMargin = ScreenMetrics.dpToPx(95f);
            params2.height = ScreenMetrics.dpToPx(54f);
            params2.width = ScreenMetrics.dpToPx(246f);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(13f));
        }

        if (closeButton != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            params2.width = ScreenMetrics.dpToPx(18f);
            params2.height = ScreenMetrics.dpToPx(18f);
            params2.rightMargin = ScreenMetrics.dpToPx(3f);
            params2.topMargin = ScreenMetrics.dpToPx(2f);
        }

        // Replace any previously created promo button before building a new one
        if (promoButton != null) {
            promoButton.remove();
            promoButton = null;
        }

        // The tooltip acts as the download button, anchored to the info block and pinned to its
        // top with the given margins. Dismissing it calls MainActivity.rateApp.
        promoButton = new Tooltip.Builder(MainActivity.getInstance(), infoLayout)
                .setText("DOWNLOAD FOR FREE")
                .setTitleTypeface(typeface)
                .setTitleSize(13)
                .alignTop()
                .setHeight(ScreenMetrics.dpToPx(36F))
                .setMargins(ScreenMetrics.dpToPx(98f), ScreenMetrics.dpToPx(75f), ScreenMetrics.dpToPx(16f), 0)
                .setImageName("bg4")
                .setListener(new DismissAdapter() {
                    @Override
                    public void onDismiss(Tooltip tt) {
                        super.onDismiss(tt);
                        MainActivity.rateApp();
                    }
                })
                .build();

        // The title view's params are cast to LinearLayout params. If the tooltip lays out its
        // title in another container, the cast fails, the error is logged, and the title keeps its
        // default margin and height.
        try {
            LinearLayout.LayoutParams params2 =
                    (LinearLayout.LayoutParams) promoButton.getTitleView().getLayoutParams();
            params2.topMargin = ScreenMetrics.dpToPx(8.466666f);
            params2.height = ScreenMetrics.dpToPx(30f);
        } catch (Exception e) {
            Log.e("Error", "textView error " + e.getLocalizedMessage());
        }

        // Sets the three stages of the tooltip's press animation, each as a scale factor (0.94,
        // 1.1, 0.98) with a second value.
        final ScaleAnimator scaleAnimator = promoButton.getAnimator();
        scaleAnimator.setFirstParams(0.94f, 120);
        scaleAnimator.setSecondParams(1.1f, 150);
        scaleAnimator.setThirdParams(0.98f, 100);
    }
}
