/*
 * Checks that a phone whose configuration is reported in landscape is still not classed as a
 * tablet after MainActivity handles the configuration change.
 */
package app.helpers;

import static org.junit.Assert.assertFalse;

import earth.wallpaper.App;
import earth.wallpaper.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TabletLayoutTest {

    /** The measured size is static, as on a device; the other tests run on a portrait phone. */
    @After
    public void forgetTheDevice() {
        // Both sizes go back to 1 after every test, so this landscape measurement can't carry over
        // into later tests.
        ScreenMetrics.deviceWidth = 1;
        ScreenMetrics.deviceHeight = 1;
    }

    @Test
    @Config(qualifiers = "land")
    public void aPhoneMeasuredInLandscapeStaysAPhone() {
        MainActivity activity = App.start();
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertFalse(ScreenMetrics.isTablet());
    }
}
