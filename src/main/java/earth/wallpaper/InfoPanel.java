/*
 * Builds and animates a full-screen overlay that shows app information over a splash image with a
 * dark tint. attach must run first: it adds the panel to the parent, hides it (alpha 0, shifted
 * right past the screen), makes it swallow touches, then builds the background and the inflated
 * info layout. fadeIn brings the panel back to x 0 and fades it in, and slideOut fades it out and
 * parks it off screen again. The close button runs a ScaleAnimator on itself, and the listener's
 * onDelay clears the closing flag and resumes the wallpaper helper.
 */
package earth.wallpaper;

import app.helpers.FontProvider;

import app.helpers.ScreenMetrics;

import texture.TextureManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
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

import dialog.Dialog;

import java.util.ArrayList;

public class InfoPanel extends RelativeLayout {

    RelativeLayout backgroundLayout;
    RelativeLayout infoLayout;
    Typeface typeface;

    ScaleAnimator adHelper;
    ImageView closeButton;

    public InfoPanel(Context context) {
        super(context);
    }

    /**
     * Stacks a full-size centre-cropped splash image and a full-size tinted layer in one child
     * layout, then adds that as the panel's first child, so the info layout added later draws on
     * top of it.
     */
    void buildBackground(final Activity activity) {
        backgroundLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundLayout.setLayoutParams(params);
        // The panel stays transparent until fadeIn animates its alpha up.
        this.setAlpha(0f);

        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setCropToPadding(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.splashbg);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        backgroundLayout.addView(imageView);

        // Dark tint over the splash image
        RelativeLayout dimView = new RelativeLayout(activity);
        dimView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        dimView.setBackgroundColor(Color.parseColor("#00153B"));
        dimView.setAlpha(0.76f);
        backgroundLayout.addView(dimView);

        this.addView(backgroundLayout);
    }

    /**
     * Requires the typeface field to be set already, since every text view copies it; attach sets
     * it before calling this. The layout is inflated against the parent without attaching, so its
     * layout params are RelativeLayout params and the casts below succeed. Each text row gets
     * white text, a pixel size converted from dp by ScreenMetrics, and its own top margin.
     */
    void buildInfoLayout(Activity activity, RelativeLayout parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infoLayout = (RelativeLayout) inflater.inflate(R.layout.info, parent, false);
        this.addView(infoLayout);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        infoLayout.setBackgroundColor(0x00000000);

        // adListener is a field initializer, so it is already set when this runs, after
        // construction.
        adHelper = new ScaleAnimator.Builder().setListener(adListener).build();
        this.setOnClickListener((View v) -> onSelfClick(v));

        closeButton = infoLayout.findViewById(R.id.buttonClose);
        closeButton.setOnClickListener((View v) -> onCloseClicked(v));

        TextView textView = infoLayout.findViewById(R.id.textView1);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#ffffff"));
        // COMPLEX_UNIT_PX is used because the size has already been converted from dp to pixels; a
        // scaled unit here would convert it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(24f));
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params2.topMargin = ScreenMetrics.dpToPx(23.5f);
        textView.setLayoutParams(params2);

        final TextureManager textureManager = MainActivity.getInstance().getPermissionHelper();
        textView = infoLayout.findViewById(R.id.textView2);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16f));
        params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params2.topMargin = ScreenMetrics.dpToPx(14.6f);
        textView.setLayoutParams(params2);

        // Both branches show the same label; only when the texture manager reports the activity as
        // unsupported does the label get a tap handler.
        if (textureManager.isSupported(activity)) {
            textView.setText("version 1.0.3.30");
        } else {
            textView.setText("version 1.0.3.30");
            // Tapping the version offers the high resolution texture download
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // YES starts the texture load through the manager captured above, and NO
                    // closes the dialog without doing anything.
                    new Dialog.DialogBuilder(MainActivity.getInstance())
                            .setMessage("Download 4k textures?")
                            .setPositiveButton("YES", () -> textureManager.load())
                            .setNegativeButton("NO", () -> {})
                            .show();
                }
            });
        }

        textView = infoLayout.findViewById(R.id.textView3);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16f));
        params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params2.topMargin = ScreenMetrics.dpToPx(24.66f);
        textView.setLayoutParams(params2);
        textView.setOnClickListener((View v) -> openWebsite(v));

        textView = infoLayout.findViewById(R.id.textView4);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16f));
        params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params2.topMargin = ScreenMetrics.dpToPx(16.4f);
        textView.setLayoutParams(params2);
        textView.setOnClickListener((View v) -> sendEmail(v));

        TextView textPrivacy = infoLayout.findViewById(R.id.textView_privacy);
        TextView delText = infoLayout.findViewById(R.id.textView_terms_privacy_del);
        TextView textTerms = infoLayout.findViewById(R.id.textView_terms);

        textPrivacy.setOnClickListener((View v) -> openPrivacy(v));
        textTerms.setOnClickListener((View v) -> openTerms(v));

        // Wraps the text from the layout in underline markup and parses it with flags 0.
        // Characters such as angle brackets or ampersands in that text would be read as markup.
        textPrivacy.setText(Html.fromHtml("<u>" + textPrivacy.getText().toString() + "</u>", 0));
        textTerms.setText(Html.fromHtml("<u>" + textTerms.getText().toString() + "</u>", 0));

        textPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16f));
        textPrivacy.setTypeface(typeface);
        textPrivacy.setTextColor(Color.parseColor("#ffffff"));
        delText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16f));
        delText.setTypeface(typeface);
        delText.setTextColor(Color.parseColor("#ffffff"));
        textTerms.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16f));
        textTerms.setTypeface(typeface);
        textTerms.setTextColor(Color.parseColor("#ffffff"));

        // The privacy and terms labels and the text between them sit in one row container, so the
        // row gets a single top margin.
        LinearLayout textBox = infoLayout.findViewById(R.id.textView_terms_privacy);
        params2 = (RelativeLayout.LayoutParams) textBox.getLayoutParams();
        params2.topMargin = ScreenMetrics.dpToPx(16.4f);
        textBox.setLayoutParams(params2);

        textView = infoLayout.findViewById(R.id.textView_restore);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16f));
        params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params2.topMargin = ScreenMetrics.dpToPx(35.6f);
        // The bottom margin leaves empty space under the last row of the info layout.
        params2.bottomMargin = ScreenMetrics.dpToPx(48f);
        textView.setLayoutParams(params2);

        // The restore entry keeps its space in the layout but is invisible
        textView.setTextColor(0x00000000);

        ImageView banner = infoLayout.findViewById(R.id.image_banner);
        params2 = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        params2.width = ScreenMetrics.dpToPx(315f);
        params2.topMargin = ScreenMetrics.dpToPx(10.4f);
        banner.setLayoutParams(params2);
        banner.setOnClickListener((View v) -> onBannerClick(v));
    }

    private static void onSelfClick(View view) {
    }

    // Swallows touches so they don't reach the views below the panel
    private static boolean consumeTouch(View view, MotionEvent event) {

        return true;
    }

    /**
     * Blocks repeated close taps while the close animation runs. A tap sets it, and
     * adListener.onDelay clears it.
     */
    private volatile boolean closing = false;
    /**
     * Called back by the close button's ScaleAnimator. It ends the close by resuming the wallpaper
     * helper on MainActivity.
     */
    private AnimatorListener adListener = new SimpleAnimatorListener() {
        @Override
        public void onDelay(int id) {
            closing = false;
            MainActivity.MainActivityHelper.resumeWallpaperHelper();
        }
    };

    private void onCloseClicked(View view) {
        if (closing == true) {
            return;
        }

        closing = true;
        // Sets the animator's delay, then runs it on the close button; the rest of the close
        // happens in adListener.onDelay.
        adHelper.setDelay(1);
        adHelper.start(closeButton);
    }

    /**
     * Opens the website in whatever app handles ACTION_VIEW. Any failure to start it, such as no
     * handler being installed, is dropped, so the tap does nothing.
     */
    private static void openWebsite(View view) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("http://www.wallpaperstudio.example"));
            view.getContext().startActivity(browserIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a mailto SENDTO intent and shows it through a chooser with no title. It starts from
     * MainActivity rather than the tapped view's context, and failures are dropped.
     */
    private static void sendEmail(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@wallpaperstudio.example"));
            MainActivity.getInstance().startActivity(Intent.createChooser(intent, null));
        } catch (Exception ex) {
        }
    }

    /**
     * The privacy, terms and banner handlers hand off to static MainActivity methods and drop any
     * exception, so a failing page never breaks the panel.
     */
    private static void openPrivacy(View view) {
        try {
            MainActivity.showPrivacyPolicyPage();
        } catch (Exception ex) {
        }
    }

    private static void openTerms(View view) {
        try {
            MainActivity.showTerms();
        } catch (Exception ex) {
        }
    }

    private static void onBannerClick(View view) {
        try {
            MainActivity.openStoreListing();
        } catch (Exception ex) {
        }
    }

    /**
     * Fades the panel's alpha to 0 over 300 ms, then moves it off screen when the fade ends.
     * fadeIn later resets both alpha and x.
     */
    public void slideOut() {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ArrayList<Animator> elementAnimatorList = new ArrayList<>();
        Animator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0);
        alphaAnimator.setDuration(300);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Park the panel off screen once it has faded out
                setTranslationX(ScreenMetrics.dpToPx(60f) + Math.max(ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight()));
            }
        });

        elementAnimatorList.add(alphaAnimator);

        mAnimatorSet.playTogether(elementAnimatorList);
        mAnimatorSet.start();
    }

    /**
     * Order matters: the typeface must be loaded before buildInfoLayout reads it, and the panel
     * must be in the parent before its children are built. updateLayoutMargins runs last because
     * it needs infoLayout and closeButton to exist.
     */
    public void attach(RelativeLayout parent) {
        androidx.appcompat.app.AppCompatActivity activity = MainActivity.getInstance();
        typeface = FontProvider.getBoldTypeface(activity);
        Typeface typefaceBlack = FontProvider.getBlackTypeface(activity);
        Resources resources = activity.getResources();

        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setAlpha(0f);
        parent.addView(this);

        // Using the longer of width and height keeps the hidden offset large enough after a
        // rotation.
        final long longestSide = Math.max(ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight());
        this.setTranslationX(ScreenMetrics.dpToPx(60f) + longestSide);
        // Returning true consumes every touch, so nothing under the panel reacts while it covers
        // the screen.
        this.setOnTouchListener((View v, MotionEvent ev) -> {
            return consumeTouch(v, ev);
        });

        buildBackground(activity);
        buildInfoLayout(activity, parent);
        updateLayoutMargins();
    }

    /**
     * Can be called again after screen metrics change. The null checks make it a no-op for any
     * part not built yet. The info layout is pushed down by the status bar height, and the close
     * button becomes a 60 dp square inset 5.33 dp from the top-left corner.
     */
    public void updateLayoutMargins() {
        if (infoLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            params.topMargin = (int) ScreenMetrics.getStatusBarHeight();
        }

        if (closeButton != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();

            params.width = ScreenMetrics.dpToPx(60f);
            params.height = ScreenMetrics.dpToPx(60f);
            params.leftMargin = ScreenMetrics.dpToPx(5.33f);
            params.topMargin = ScreenMetrics.dpToPx(5.33f);

            closeButton.setLayoutParams(params);
        }
    }

    /**
     * Undoes slideOut by moving the panel back to x 0 before fading it in, so a panel never shown
     * stays hidden. It needs attach to have run, because it dereferences backgroundLayout.
     */
    public void fadeIn() {
        this.setTranslationX(0f);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        ArrayList<Animator> elementAnimatorList = new ArrayList<>();

        this.setAlpha(0f);
        // Resets the background to fully opaque so the fade shows it at full strength.
        backgroundLayout.setAlpha(1f);

        Animator alphaAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f);
        alphaAnimator.setDuration(300);

        elementAnimatorList.add(alphaAnimator);

        mAnimatorSet.playTogether(elementAnimatorList);
        mAnimatorSet.start();
    }
}
