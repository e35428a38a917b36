package android.app.wallpaper;

/**
 * Android 16's class, named in the signatures of Robolectric 4.18.1's ShadowWallpaperManager but
 * missing from the SDK 35 framework that the tests run on: without it no WallpaperManager call
 * can be shadowed. Nothing uses it.
 */
public final class WallpaperDescription {
}
