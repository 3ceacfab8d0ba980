/*
 * Checks that the install listener of the TextureManager from getPermissionHelper opens and closes
 * its progress dialog.
 */
package texture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import earth.wallpaper.App;

import install.InstallSessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {

    @Test
    public void progressShowsBeforeTheSizeIsKnownAndAFailedOrCanceledInstallClosesIt() {
        TextureManager textures = App.start().getPermissionHelper();
        // For each ending state, 6 and then 7, state 2 with both other values zero must show the
        // dialog and the ending state must hide it; the second pass also proves the dialog can
        // open again after it has closed.
        for (int end : new int[]{6, 7}) {
            textures.listener.onStateUpdate(new InstallSessionState(2, 0, 0));
            assertTrue(textures.progressDialog.isShowing());
            textures.listener.onStateUpdate(new InstallSessionState(end, 0, 0));
            assertFalse(textures.progressDialog.isShowing());
        }
    }
}
