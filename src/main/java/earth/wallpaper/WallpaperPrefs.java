/*
 * Typed accessors for the app's settings, all kept in one PrefsStore file, earth.settingsv1, with
 * one key each. Each getter follows the same pattern: read the value, treat -1 as unset, write the
 * default back and return it, and if the read throws, return the getter's starting local value.
 * The settings panel reads through these getters and writes through the matching setters.
 * EarthRotation works differently: it holds the globe's angles in static fields in memory and only
 * touches the store when load or save is called.
 */
package earth.wallpaper;

import android.content.Context;
import android.graphics.PointF;

import app.helpers.PrefsStore;

public class WallpaperPrefs {
    /**
     * Latitude goes in x and longitude in y; each read applies its own unset rule.
     */
    public static PointF getLocation(Context context) {
        return new PointF(LatitudePref.getLatitude(context), LongitudePref.getLongitude(context));
    }

    public static class LatitudePref {
        /**
         * An unset value (-1) is replaced by 0 and written back, so a real stored -1.0 also reads
         * back as 0. An error returns 0.
         */
        public static float getLatitude(Context context) {
            float latitude = 0;
            try {
                latitude = PrefsStore.getFloatPref(context,"earth.settingsv1", "key_latitude");
                if (latitude==-1){
                    setLatitude(context,0);
                    latitude = 0;
                }
            } catch (Exception ignored) {
            }
            return latitude;
        }

        public static void setLatitude(Context context, float value) {
            PrefsStore.putFloatPref(context,"earth.settingsv1", "key_latitude", value);
        }
    }

    public static class LongitudePref {
        /**
         * Same rule as latitude: -1 or an error gives 0.
         */
        public static float getLongitude(Context context) {
            float longitude = 0;
            try {
                longitude = PrefsStore.getFloatPref(context,"earth.settingsv1", "key_longitude");
                if (longitude==-1){
                    setLongitude(context,0);
                    longitude = 0;
                }
            } catch (Exception ignored) {
            }
            return longitude;
        }

        public static void setLongitude(Context context, float value) {
            PrefsStore.putFloatPref(context,"earth.settingsv1", "key_longitude", value);
        }
    }

    public static class FirstRunPref {
        /**
         * An unset value is written back as 0. isFirstRun is true only when the stored value is 1,
         * so 0, unset or an error all count as not first run.
         */
        public static int getFirstRun(Context context) {
            int firstRun = 0;
            try {
                firstRun = PrefsStore.getIntPref(context,"earth.settingsv1", "setting_key_first_run");
                if (firstRun==-1){
                    firstRun=0;
                    PrefsStore.putIntPref(context,"earth.settingsv1", "setting_key_first_run",0);
                }
            } catch (Exception ignored) {
            }
            return firstRun;
        }

        public static boolean isFirstRun(Context context){
            return getFirstRun(context)==1;
        }

        public static void setFirstRun(Context context, int value) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "setting_key_first_run", value);
        }
    }

    public static class LocationPref {
        /**
         * Stored as int 1 or 0. An unset value is written back as 0 and reads false; any other
         * value or an error also reads false, so only 1 gives true.
         */
        public static boolean isLocationEnabled(Context context) {
            boolean location = false;
            try {
                int temp = PrefsStore.getIntPref(context,"earth.settingsv1", "key_location");
                if (temp==-1){
                    setLocationEnabled(context,false);
                    location = false;
                }
                if (temp==1){
                    location = true;
                } else if (temp==0){
                    location = false;
                }

            } catch (Exception ignored) {
            }
            return location;
        }

        public static void setLocationEnabled(Context context, boolean enabled) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_location", enabled ? 1 : 0);
        }
    }

    /**
     * Globe angles held in memory as static state. rotate and the setters change them; save and
     * load copy them to and from the store.
     */
    public static class EarthRotation {
        private static float latitude;
        public static float longitude;

        /**
         * Adds y to latitude and subtracts x from longitude, then wraps each one once into
         * -180..180. Example: latitude 170 with y 20 gives 190, which wraps to -170; longitude
         * -170 with x 20 gives -190, which wraps to 170. A step of more than 360 in one call is
         * wrapped only once.
         */
        public static void rotate(float x, float y) {
            latitude += y;
            longitude -= x;
            if (latitude > 180.0f) {
                latitude -= 360.0f;
            }
            if (latitude < -180.0f) {
                latitude += 360.0f;
            }
            if (longitude > 180.0f) {
                longitude -= 360.0f;
            }
            if (longitude < -180.0f) {
                longitude += 360.0f;
            }
        }

        /**
         * Takes latitude first, then x. Longitude is stored mirrored as 180 - x, so x 30 gives
         * longitude 150.
         */
        public static void setPosition(float y, float x) {
            latitude = y;
            longitude = 180.0f - x;
        }


        public static float getLatitude() {
            return latitude;
        }

        public static void setLatitude(float latitude) {
            EarthRotation.latitude = latitude;
        }

        /**
         * Each key is read on its own: -1 or an error leaves that field unchanged, so load never
         * resets a field to a default.
         */
        public static void load(Context context) {
            try {
                float tmp = PrefsStore.getFloatPref(context,"earth.settingsv1", "latitudeEarth");
                if (tmp!=-1){
                    latitude = tmp;
                }
            } catch (Exception ignored) {
            }
            try {
                float tmp = PrefsStore.getFloatPref(context,"earth.settingsv1", "longitudeEarth");
                if (tmp!=-1){
                    longitude = tmp;
                }
            } catch (Exception ignored) {
            }
        }

        public static float getLongitude() {
            return longitude;
        }

        public static void setLongitude(float longitude) {
            EarthRotation.longitude = longitude;
        }

        /**
         * Writes both current angles; load reads them back under the same keys.
         */
        public static void save(Context context) {
            PrefsStore.putFloatPref(context,"earth.settingsv1", "latitudeEarth", latitude);
            PrefsStore.putFloatPref(context,"earth.settingsv1", "longitudeEarth", longitude);
        }
    }

    public static class VerticalSpeedPref {
        /**
         * The level is stored as an int. With scaled set it is squared and scaled by 0.1, so levels
         * 0..4 give 0, 0.1, 0.4, 0.9 and 1.6. Without it the raw level comes back. Unset defaults
         * to level 0.
         */
        public static float getSpeedV(Context context, boolean scaled) {
            float level = 0;

            try {
                // The stored int is widened into the float, so the level is always whole; an unset
                // value is written back as level 0.
                level = PrefsStore.getIntPref(context,"earth.settingsv1", "key_speed_v");
                if (level==-1){
                    setSpeedV(context,0);
                    level = 0;
                }

            } catch (Exception ignored) {
            }

            if (scaled){
                return level * level * 0.1f;
            } else {
                return level;
            }
        }

        public static void setSpeedV(Context context, int value) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_speed_v", value);
        }
    }

    public static class HorizontalSpeedPref {
        /**
         * This uses the same mapping as the vertical speed but defaults to level 2, which gives
         * 0.4 scaled.
         */
        public static float getSpeedH(Context context, boolean scaled) {
            // The local starts at 2, so an error also returns level 2 rather than 0.
            float level = 2;

            try {
                level = PrefsStore.getIntPref(context,"earth.settingsv1", "key_speed_h");
                if (level==-1){
                    setSpeedH(context,2);
                    level = 2;
                }
            } catch (Exception ignored) {
            }

            if (scaled){
                return level * level * 0.1f;
            } else {
                return level;
            }
        }

        public static void setSpeedH(Context context, int value) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_speed_h", value);
        }
    }

    public static class AtmospherePref {
        /**
         * An unset value is written back as true and reads true; an error or any value other than
         * 0 or 1 reads false.
         */
        public static boolean isAtmosphereEnabled(Context context) {
            boolean enabled = false;
            try {
                int temp = PrefsStore.getIntPref(context,"earth.settingsv1", "key_atmothere");
                if (temp==-1){
                    setAtmosphereEnabled(context,true);
                    enabled = true;
                }
                if (temp==1){
                    enabled = true;
                } else if (temp==0){
                    enabled = false;
                }
            } catch (Exception ignored) {
            }
            return enabled;
        }

        public static void setAtmosphereEnabled(Context context, boolean enabled) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_atmothere", enabled ? 1 : 0);
        }
    }

    public static class AnimationPref {
        /**
         * Same rules as atmosphere: an unset value becomes true and is saved, while an error or
         * unknown value reads false.
         */
        public static boolean isAnimationEnabled(Context context) {
            boolean enabled = false;
            try {
                int temp = PrefsStore.getIntPref(context,"earth.settingsv1", "key_animation");
                if (temp==-1){
                    setAnimationEnabled(context,true);
                    enabled = true;
                }
                if (temp==1){
                    enabled = true;
                } else if (temp==0){
                    enabled = false;
                }
            } catch (Exception ignored) {
            }
            return enabled;
        }

        public static void setAnimationEnabled(Context context, boolean enabled) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_animation", enabled ? 1 : 0);
        }
    }

    public static class QualityPref {
        /**
         * An unset value or an error gives 0; values outside 0..2 are returned as stored.
         */
        public static int getQuality(Context context) {
            int quality = 0;
            try {
                quality = PrefsStore.getIntPref(context,"earth.settingsv1", "key_quality");
                if (quality==-1){
                    quality = 0;
                    setQuality(context,0);
                }
            } catch (Exception ignored) {
            }
            return quality;
        }

        public static void setQuality(Context context, int value) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_quality", value);
        }
    }

    public static class ZoomPref {
        /**
         * An unset value is written back as 100; an error also returns 100.
         */
        public static int getZoom(Context context) {
            int zoom = 100;

            try {
                zoom = PrefsStore.getIntPref(context,"earth.settingsv1", "key_zoom");
                if (zoom==-1){
                    zoom = 100;
                    setZoom(context,100);
                }
            } catch (Exception ignored) {
            }

            return zoom;
        }

        public static void setZoom(Context context, int value) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_zoom", value);
        }

        // Seek bar progress 0..100 maps to zoom 50..300 percent
        public static int progressToZoom(int progress) {
            return (int) (progress / 100.0f * 250.0f + 50.0f);
        }

        /**
         * Inverse of progressToZoom, truncated toward zero: zoom 100 gives (50 / 250) * 100 = 20,
         * and zoom 300 gives 100.
         */
        public static int zoomToProgress(int zoom) {
            return (int) ((zoom - 50) / 250.0f * 100.0f);
        }
    }

    public static class RunCountPref {
        /**
         * Reads, adds one and writes back; starting from unset, the first call stores 1.
         */
        public static void incrementRunCount(Context context) {
            int count = getRunCount(context);
            count++;
            setRunCount(context, count);
        }

        public static int getRunCount(Context context) {
            int count = 0;
            try {

                count = PrefsStore.getIntPref(context,"earth.settingsv1", "key_count_runs");
                if (count==-1){
                    count = 0;
                    setRunCount(context,0);
                }
            } catch (Exception ignored) {
            }
            return count;
        }

        public static void setRunCount(Context context, int value) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "key_count_runs", value);
        }
    }

    public static class CutoutPref {
        /**
         * Defaults to 1 both when unset (and saves it back) and on error.
         */
        public static int getCutout(Context context) {
            int cutout = 1;
            try {
                cutout = PrefsStore.getIntPref(context,"earth.settingsv1", "setting_cutout");
                if (cutout==-1){
                    cutout = 1;
                    setCutout(context,1);
                }
            } catch (Exception ignored) {
            }
            return cutout;
        }

        public static void setCutout(Context context, int value) {
            PrefsStore.putIntPref(context,"earth.settingsv1", "setting_cutout", value);
        }
    }
}
