// Stand-in for an SDK 36 class, on the test class path only: Robolectric 4.18.1's
// ShadowWallpaperManager names it, and without it WallpaperManager can't load on SDK 35.
package android.app.wallpaper;

/**
 * Has no members, unlike the SDK 36 class.
 */
public class WallpaperDescription {
}
