package remove.fucking.ads;

/**
 * Stand-in for the ad load and show call that the app's ad code makes (see README: stubs/): ads
 * are off, so it does nothing.
 */
public class RemoveFuckingAds {
    public static void a() {
    }
}
