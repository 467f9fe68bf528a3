// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, so on SDK 35
// the shadow fails to load without it (robolectric/robolectric#11520). Nothing uses it on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
