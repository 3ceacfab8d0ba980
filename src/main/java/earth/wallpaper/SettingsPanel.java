/*
 * Builds the settings screen from an inflated layout. It converts each row's text size, margins
 * and height from dp to pixels, then binds each row's switch, label or seek bar to a pref in
 * WallpaperPrefs, so a tap or drag writes the pref at once and updates the widget. The location
 * row works differently: its switch is kept in a static field, so the static toggle and permission
 * callbacks, which have no panel reference, can update it. Turning location on without permission
 * goes through LocationPermission. When permission is granted, that path reads the location,
 * stores it, points the scene camera at it and hides the splash.
 */
package earth.wallpaper;

import earth.wallpaper.WallpaperPrefs.AnimationPref;
import earth.wallpaper.WallpaperPrefs.AtmospherePref;
import earth.wallpaper.WallpaperPrefs.HorizontalSpeedPref;
import earth.wallpaper.WallpaperPrefs.LocationPref;
import earth.wallpaper.WallpaperPrefs.QualityPref;
import earth.wallpaper.WallpaperPrefs.VerticalSpeedPref;
import earth.wallpaper.WallpaperPrefs.ZoomPref;
import app.helpers.LocationPermission;
import app.helpers.ScreenMetrics;
import location.LocationProvider;
import app.scene.RenderState;
import app.scene.SceneControl;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

public class SettingsPanel {
    /**
     * Each constructor call sets this, so it points at the switch of the most recently built
     * panel. It stays null until a panel is built, which is why setSwitchChecked checks it.
     */
    public static Switch locationSwitch = null;
    /**
     * Accent color applied to the second heading text.
     */
    static final int highlightColor = Color.parseColor("#80CBC4");

    /**
     * The login flag only decides whether the second heading is shown; every other row is set up
     * the same way either way. Each row reads its pref once here to set the widget's starting
     * state, and from then on the listeners keep widget and pref in step.
     */
    public SettingsPanel(RelativeLayout settingsRoot, boolean login) {
        Context context = settingsRoot.getContext();

        // Spacing value that is subtracted from the second heading's bottom margin below.
        int margin = ScreenMetrics.dpToPx(44);

        {
            TextView mainText = settingsRoot.findViewById(R.id.textView10);
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(20));
            RelativeLayout.LayoutParams mainParam = (RelativeLayout.LayoutParams) mainText.getLayoutParams();

            mainParam.topMargin = ScreenMetrics.dpToPx(28.66f);
            mainText.setLayoutParams(mainParam);

            TextView mainText1 = settingsRoot.findViewById(R.id.textView20);
            mainText1.setTextColor(highlightColor);
            mainText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(20));
            RelativeLayout.LayoutParams mainParam1 = (RelativeLayout.LayoutParams) mainText1.getLayoutParams();

            // Subtracting the 44 dp spacing from 63.66 dp leaves about 19.66 dp of bottom margin,
            // with both values already converted to pixels.
            mainParam1.bottomMargin = ScreenMetrics.dpToPx(63.66f) - margin;
            mainText1.setLayoutParams(mainParam1);

            // Without login the heading is set to GONE, so it takes no layout space instead of
            // leaving a blank gap.
            if (!login) {
                mainText1.setVisibility(View.GONE);
            }
        }

        // Row insets and label size shared by every row; some rows below replace the right margin
        // with their own value.
        int marginLeft = ScreenMetrics.dpToPx(18);
        int marginRight = ScreenMetrics.dpToPx(18);
        float textSize = ScreenMetrics.dpToPx(18);

        {
            TextView locationText = settingsRoot.findViewById(R.id.locationText);
            locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Each row repeats this layout: label text size, then the row container's side insets,
            // top gap and a 37 dp height.
            RelativeLayout root = settingsRoot.findViewById(R.id.locationRoot);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();

            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;
            // The first row gets a larger top gap than the 13 dp used between the later rows.
            params.topMargin = ScreenMetrics.dpToPx(43.33f);
            params.height = ScreenMetrics.dpToPx(37);

            root.setLayoutParams(params);

            // Stored in the static field so toggleLocation and the permission callbacks can reach
            // this switch.
            locationSwitch = root.findViewById(R.id.locationSwitch);
            locationSwitch.setChecked(LocationPref.isLocationEnabled(context));

            // The click is taken on the whole row container, not on the switch. It is passed to
            // toggleLocation, which may start the permission flow instead of flipping the switch
            // at once.
            RelativeLayout touch = root.findViewById(R.id.locationTouch);
            touch.setOnClickListener(view -> {
                Context context1 = view.getContext();
                SettingsPanel.toggleLocation(context1);
            });

        }

        {

            TextView atmoText = settingsRoot.findViewById(R.id.atmoText);
            atmoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            RelativeLayout root = settingsRoot.findViewById(R.id.atmoRoot);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();

            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;
            params.topMargin = ScreenMetrics.dpToPx(13);
            params.height = ScreenMetrics.dpToPx(37);

            root.setLayoutParams(params);

            // Starting state comes from the stored flag, which reads as on while unset.
            Switch atmoSwitch = root.findViewById(R.id.atmoSwitch);
            atmoSwitch.setChecked(AtmospherePref.isAtmosphereEnabled(context));

            RelativeLayout touch = root.findViewById(R.id.atmoTouch);
            touch.setOnClickListener(view -> {
                Context context12 = view.getContext();

                // The stored flag, not the switch state, decides the new value; the switch is then
                // set to match it.
                if (AtmospherePref.isAtmosphereEnabled(context12)) {
                    AtmospherePref.setAtmosphereEnabled(context12, false);
                    atmoSwitch.setChecked(false);
                } else {
                    AtmospherePref.setAtmosphereEnabled(context12, true);
                    atmoSwitch.setChecked(true);
                }
            });

        }

        {
            TextView animText = settingsRoot.findViewById(R.id.animationText);
            animText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            RelativeLayout root = settingsRoot.findViewById(R.id.animationRoot);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;
            params.topMargin = ScreenMetrics.dpToPx(13);
            params.height = ScreenMetrics.dpToPx(37);
            root.setLayoutParams(params);

            Switch animSwitch = root.findViewById(R.id.animationSwitch);
            // Same pattern as the atmosphere row: reads as on while unset, and each tap flips the
            // stored flag and mirrors it on the switch.
            animSwitch.setChecked(AnimationPref.isAnimationEnabled(context));

            RelativeLayout touch = root.findViewById(R.id.animationTouch);
            touch.setOnClickListener(view -> {
                Context context1 = view.getContext();

                if (AnimationPref.isAnimationEnabled(context1)) {
                    AnimationPref.setAnimationEnabled(context1, false);
                    animSwitch.setChecked(false);
                } else {
                    AnimationPref.setAnimationEnabled(context1, true);
                    animSwitch.setChecked(true);
                }
            });

        }

        {

            TextView qualityText = settingsRoot.findViewById(R.id.qualityText);
            qualityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            RelativeLayout root = settingsRoot.findViewById(R.id.qualityRoot);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();

            params.leftMargin = marginLeft;

            params.rightMargin = ScreenMetrics.dpToPx(23);

            params.topMargin = ScreenMetrics.dpToPx(13);

            params.height = ScreenMetrics.dpToPx(37);

            root.setLayoutParams(params);

            // A TextView that shows the name of the current quality level.
            TextView qualityText1 = root.findViewById(R.id.qualitySwitch);

            // An unset quality reads as 0, which is shown as High.
            int quality = QualityPref.getQuality(context);

            qualityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Stored levels 0, 1 and 2 map to High, Medium and Low; any other value leaves the
            // text as laid out.
            switch (quality) {
                case 0:
                    qualityText1.setText("High");
                    break;
                case 1:
                    qualityText1.setText("Medium");
                    break;
                case 2:
                    qualityText1.setText("Low");
                    break;
            }

            RelativeLayout touch = root.findViewById(R.id.qualityTouch);
            // Each tap moves one step round the cycle 0 to 1 to 2 and back to 0 (High, Medium,
            // Low, High), saving the pref before updating the text. A stored value outside 0..2
            // matches no branch, so the tap changes nothing.
            touch.setOnClickListener(view -> {
                Context context12 = view.getContext();

                int quality1 = QualityPref.getQuality(context12);
                if (quality1 == 0) {
                    QualityPref.setQuality(context12, 1);
                    qualityText1.setText("Medium");
                } else if (quality1 == 1) {
                    QualityPref.setQuality(context12, 2);
                    qualityText1.setText("Low");
                } else if (quality1 == 2) {
                    QualityPref.setQuality(context12, 0);
                    qualityText1.setText("High");
                }
            });
        }
        {
            TextView zoomText = settingsRoot.findViewById(R.id.zoomText);
            zoomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            RelativeLayout root = settingsRoot.findViewById(R.id.zoomRoot);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = ScreenMetrics.dpToPx(6.33f);
            params.topMargin = ScreenMetrics.dpToPx(13);
            params.height = ScreenMetrics.dpToPx(37);
            root.setLayoutParams(params);

            // Label in this row that is rewritten to show the current zoom percentage.
            TextView zoomText1 = root.findViewById(R.id.zoomText);

            int zoom = ZoomPref.getZoom(context);
            // For example, a stored 100 shows "Zoom 100%".
            zoomText1.setText("Zoom " + zoom + "%");

            SeekBar seekBar = root.findViewById(R.id.zoomSwitch);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            params1.width = ScreenMetrics.dpToPx(176.33f);
            seekBar.setLayoutParams(params1);
            // The bar runs 0..100 and ZoomPref maps it to zoom 50..300, so a stored 100 becomes
            // progress 20.
            seekBar.setMax(100);
            seekBar.setProgress(ZoomPref.zoomToProgress(zoom));
            // The listener is attached after setProgress, so setting the starting position does
            // not write the pref back. After that, every change saves and relabels, because
            // fromUser is not checked.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Context context1 = seekBar.getContext();

                    // Progress 20 gives 20 / 100 * 250 + 50 = 100, so both the pref and the label
                    // become 100.
                    ZoomPref.setZoom(context1, ZoomPref.progressToZoom(progress));
                    zoomText1.setText("Zoom " + ZoomPref.progressToZoom(progress) + "%");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }

        {
            TextView speedHText = settingsRoot.findViewById(R.id.speedHText);
            speedHText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            RelativeLayout root = settingsRoot.findViewById(R.id.speedHRoot);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = ScreenMetrics.dpToPx(6.33f);
            params.topMargin = ScreenMetrics.dpToPx(13);
            params.height = ScreenMetrics.dpToPx(37);
            root.setLayoutParams(params);

            // Read unscaled, so this is the raw stored level 0..4 (2 when unset), which matches
            // the bar positions directly.
            float speedH1 = HorizontalSpeedPref.getSpeedH(context, false);

            SeekBar seekBar = root.findViewById(R.id.speedHSwitch);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            params1.width = ScreenMetrics.dpToPx(176.33f);
            seekBar.setLayoutParams(params1);
            // Five positions, 0 to 4, one for each level; getSpeedH with scaled set turns a level
            // into a speed.
            seekBar.setMax(4);
            seekBar.setProgress((int) speedH1);
            // Attached after setProgress so the starting value is not saved again; each step of
            // the bar then writes the level at once.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Context context1 = seekBar.getContext();

                    HorizontalSpeedPref.setSpeedH(context1, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        {
            TextView speedVText = settingsRoot.findViewById(R.id.speedVText);
            speedVText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            RelativeLayout root = settingsRoot.findViewById(R.id.speedVRoot);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
            params.leftMargin = marginLeft;
            params.rightMargin = ScreenMetrics.dpToPx(6.33f);
            params.topMargin = ScreenMetrics.dpToPx(13);
            params.height = ScreenMetrics.dpToPx(37);
            root.setLayoutParams(params);

            // Raw stored level 0..4, or 0 when unset.
            float speedV1 = VerticalSpeedPref.getSpeedV(context, false);

            SeekBar seekBar = root.findViewById(R.id.speedVSwitch);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            params1.width = ScreenMetrics.dpToPx(176.33f);
            seekBar.setLayoutParams(params1);
            seekBar.setMax(4);
            seekBar.setProgress((int) speedV1);
            // Same handling as the horizontal bar: each step writes the raw level.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Context context1 = seekBar.getContext();

                    VerticalSpeedPref.setSpeedV(context1, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

    }

    /**
     * Grant runs onLocationFound and refusal runs onLocationDenied; both end by hiding the splash.
     * LocationPermission is given the current MainActivity before the request is made.
     */
    public static void requestLocation(Context context) {
        Runnable positive = () -> onLocationFound(context);
        Runnable negative = () -> onLocationDenied(context);
        LocationPermission.setActivity(MainActivity.getInstance());
        LocationPermission.requestLocationPermission(positive, negative);
    }

    /**
     * Method-reference target for the View.post call in onLocationFound.
     */
    private static void updateSwitchOn() {
        SettingsPanel.setSwitchChecked(true);
    }

    /**
     * Only a non-null location turns location on. It saves the coordinates, moves the camera with
     * latitude as cameraX and longitude as cameraY, clears the moving flag on both rotations
     * before setting their values, and turns rendering on. If no location comes back, or anything
     * throws, the stored flag is left as it was, but the splash is still hidden after the try.
     */
    private static void onLocationFound(Context context) {
        try {
            Location location = LocationProvider.getLocation(context);
            if (location != null) {
                WallpaperPrefs.LocationPref.setLocationEnabled(context, true);

                WallpaperPrefs.LatitudePref.setLatitude(context, (float) location.getLatitude());
                WallpaperPrefs.LongitudePref.setLongitude(context, (float) location.getLongitude());

                RenderState.cameraX = (float) location.getLatitude();
                RenderState.cameraY = (float) location.getLongitude();
                SceneControl.rotationX.moving = false;
                SceneControl.rotationY.moving = false;
                SceneControl.rotationX.setValue(RenderState.cameraX);
                SceneControl.rotationY.setValue(RenderState.cameraY);
                RenderState.rendering = true;

                // View.post queues the switch update on the UI thread instead of touching the
                // widget from inside this callback.
                locationSwitch.post(SettingsPanel::updateSwitchOn);
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
        MainActivity.hideSplash();
    }

    /**
     * Refusal stores location as off; the switch itself is not changed here.
     */
    private static void onLocationDenied(Context context) {
        WallpaperPrefs.LocationPref.setLocationEnabled(context, false);
        MainActivity.hideSplash();
    }

    /**
     * Turning off needs no permission. Turning on when permission is already granted only sets the
     * flag and the switch, keeping the saved coordinates. Without permission it starts the
     * request, and the flag and switch are then set only if a location is found.
     */
    public static void toggleLocation(Context context) {
        if (WallpaperPrefs.LocationPref.isLocationEnabled(context)) {
            WallpaperPrefs.LocationPref.setLocationEnabled(context, false);
            locationSwitch.setChecked(false);
        } else {
            if (LocationPermission.hasLocationPermission()) {
                WallpaperPrefs.LocationPref.setLocationEnabled(context, true);
                SettingsPanel.setSwitchChecked(true);
            } else {
                SettingsPanel.requestLocation(context);
            }
        }
    }

    /**
     * Does nothing while no panel has been built, and swallows any exception thrown by the widget.
     */
    public static void setSwitchChecked(boolean checked) {
        try {
            if (locationSwitch != null) {
                locationSwitch.setChecked(checked);
            }
        } catch (Exception ignored) {
        }
    }
}
