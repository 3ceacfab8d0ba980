package cynenex;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import splitstorage.SplitLocatorAdapter;

/**
 * Stand-in for part of the on-demand module library that this app vendors (see README: stubs/);
 * nothing in the app reaches it. Reads the version code from a split APK's manifest.
 */
final class SplitLoader {
    private long versionCode = -1;

    SplitLoader(SplitLocatorAdapter locator) {
    }

    void loadManifest(AssetManager assets, File apk) throws IOException, XmlPullParserException {
        int cookie;
        try {
            cookie = (int) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot open " + apk, e);
        }
        XmlResourceParser parser = assets.openXmlResourceParser(cookie, "AndroidManifest.xml");
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "manifest".equals(parser.getName())) {
                    versionCode = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "versionCode", -1);
                    return;
                }
            }
        } finally {
            parser.close();
        }
    }

    long getVersionCode() {
        return versionCode;
    }
}
