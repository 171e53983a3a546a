package android.app.wallpaper;

/**
 * Robolectric's ShadowWallpaperManager names this Android 16 class in a method it shadows only there; the
 * Android 15 jar the tests run on lacks it, so WallpaperManager could not load. Never used.
 */
public final class WallpaperDescription {
}
