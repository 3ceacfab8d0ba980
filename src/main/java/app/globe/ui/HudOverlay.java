/*
 * Full-screen transparent overlay that hosts the globe's GlView and two corner buttons. attach
 * creates the GlView in the map host layout, adds itself to parent, inflates the globe layout with
 * the info and settings buttons and calls relayout. A click starts a ScaleAnimator on the button
 * and sets busy, blocking further clicks until actionListener.onDelay clears it and refreshes the
 * wallpaper or opens the picker. relayout places the buttons below the status bar and rebuilds the
 * Remove Ads tooltip, so it can run again later.
 */
package app.globe.ui;

import app.helpers.ScreenMetrics;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import animation.ScaleAnimator;
import animation.SimpleAnimatorListener;

import ads.AdsManager;

import app.scene.GlView;
import app.scene.RenderState;
import app.scene.SceneControl;

import earth.wallpaper.Lib;
import earth.wallpaper.MainActivity;
import earth.wallpaper.R;

import tooltip.DismissAdapter;
import tooltip.Tooltip;

/**
 * HudOverlay draws the main user screen overlay (buttons + inflated UI).
 */
public class HudOverlay extends RelativeLayout
{ 

    ImageView infoButton;
    ImageView settingsButton;
    RelativeLayout container;
    ScaleAnimator buttonHandler;
    /**
     * Created in attach and placed in the map host layout, not in this overlay.
     */
    public GlView mapView;
    /**
     * Rebuilt on every relayout call; the previous one is removed first so only one exists.
     */
    public Tooltip removeAdsBar;

    public HudOverlay(Context context)
    {
        super(context);
    }

    /**
     * Ignored while an earlier click's animation is pending; the 1 passed to setDelay matches case
     * 1 in actionListener.
     */
    private void onInfoClicked(View v)
    {
        if (busy)
        {
            return;
        }
        busy = true;
        buttonHandler.setDelay(1);
        buttonHandler.start(infoButton);
    }

    private void onSettingsClicked(View v)
    {
        if (busy)
        {
            return;
        }
        busy = true;
        buttonHandler.setDelay(2);
        buttonHandler.start(settingsButton);
    }

    /**
     * busy is cleared before dispatch, so the buttons accept clicks again even when the
     * interstitial path returns early.
     */
    private SimpleAnimatorListener actionListener = new SimpleAnimatorListener()
    {
        @Override
        public void onDelay(int id)
        {
            busy = false;
            switch (id)
            {
                case 1:
                {
                    MainActivity.MainActivityHelper.refreshWallpaper();
                    break;
                }
                case 2:
                {
                    // When Lib.isVersion is false and an interstitial is shown, the picker opens
                    // once the ad is dismissed.
                    if (!Lib.isVersion(MainActivity.getInstance()))
                    {
                        if (AdsManager.isInterstitialReady() && AdsManager.showInterstitial())
                        {
                            return;
                        }
                    }
                    MainActivity.MainActivityHelper.openWallpaperPicker();
                    break;
                }
            }
        }
    };

    /**
     * Set by either button and cleared only in onDelay; one flag serves both, so a pending info
     * click also blocks settings.
     */
    private volatile boolean busy = false;

    /**
     * SceneControl.init receives this overlay before anything is added. The GlView goes into
     * flMapHost while this overlay goes into parent; this must run before relayout, which builds
     * the tooltip on container.
     */
    public void attach(RelativeLayout parent, RelativeLayout flMapHost)
    {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        SceneControl.init(this);

        mapView = new GlView(getContext());
        mapView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RenderState renderer = mapView.renderer;
        renderer.glView = mapView;
        renderer.assets = MainActivity.getInstance().getAssets();
        flMapHost.addView(mapView);

        parent.addView(this);

        buttonHandler = new ScaleAnimator.Builder().setListener(actionListener).build();

        LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = (RelativeLayout) inflater.inflate(R.layout.globe, parent, false);
        addView(container);
        container.setBackgroundColor(Color.TRANSPARENT);

        infoButton = container.findViewById(R.id.buttonInfo);
        infoButton.setAdjustViewBounds(true);
        infoButton.setCropToPadding(true);
        infoButton.setScaleType(ImageView.ScaleType.FIT_XY);
        infoButton.setImageResource(R.drawable.button_info);
        infoButton.setOnClickListener(this::onInfoClicked);

        settingsButton = container.findViewById(R.id.buttonSettings);
        settingsButton.setAdjustViewBounds(true);
        settingsButton.setCropToPadding(true);
        settingsButton.setScaleType(ImageView.ScaleType.FIT_XY);
        settingsButton.setImageResource(R.drawable.button_settings);
        settingsButton.setOnClickListener(this::onSettingsClicked);

        relayout();
    }

    public void relayout()
    {
        if (container != null)
        {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
            lp.topMargin = (int) ScreenMetrics.getStatusBarHeight();
        }

        if (infoButton != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenMetrics.dpToPx(60.0f), ScreenMetrics.dpToPx(60.0f));
            lp.topMargin = ScreenMetrics.dpToPx(5.0f);
            lp.leftMargin = ScreenMetrics.dpToPx(5.0f);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            infoButton.setLayoutParams(lp);
        }

        if (settingsButton != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenMetrics.dpToPx(60.0f), ScreenMetrics.dpToPx(60.0f));
            lp.topMargin = ScreenMetrics.dpToPx(5.0f);
            lp.rightMargin = ScreenMetrics.dpToPx(5.0f);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            settingsButton.setLayoutParams(lp);
        }

        if (removeAdsBar != null)
        {
            removeAdsBar.remove();
            removeAdsBar = null;
        }

        // Centers a 161 dp bar: on a 1080 px screen at 3 px per dp with a default offset of 0, 161
        // dp is 483 px and each side margin is (1080 - 483 + 0) / 2 = 298 px.
        int sideMargin = (((ScreenMetrics.getPixelWidth() - ScreenMetrics.dpToPx(161.0f)) + ScreenMetrics.getDefaultOffset()) / 2);
        removeAdsBar = new Tooltip.Builder(MainActivity.getInstance(), container)
                .setTitleSize(16)
                .setText("Remove Ads")
                .alignTop()
                .setHeight(ScreenMetrics.dpToPx(30.0f))
                .setMargins(sideMargin, ScreenMetrics.dpToPx(20.0f), sideMargin, 0)
                .setImageName("bg3")
                .setListener(new DismissAdapter()
                {
                    @Override
                    public void onDismiss(Tooltip tooltip)
                    {
                        super.onDismiss(tooltip);
                        MainActivity.MainActivityHelper.resumeAnimations();
                    }
                })
                .build();

        // The tooltip is still built when Lib.isVersion is true, only hidden.
        if (Lib.isVersion(MainActivity.getInstance()))
        {
            removeAdsBar.hide();
        }
        ScaleAnimator animator = removeAdsBar.getAnimator();
        animator.setFirstParams(0.94f, 120);
        animator.setSecondParams(1.1f, 150);
        animator.setThirdParams(0.98f, 100);
    }
}
