// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the
// SDK 35 jar lacks, so WallpaperManager can't load under the tests without it.
package android.app.wallpaper;

/**
 * Kept empty: only the class name has to resolve.
 */
public final class WallpaperDescription {
}
