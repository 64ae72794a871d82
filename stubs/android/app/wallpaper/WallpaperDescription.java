/*
 * Stand-in for the host, on the test class path only (tests and the start class). Robolectric
 * 4.18.1's ShadowWallpaperManager names this Android 16 class in its method signatures, and the
 * SDK 35 android-all jar lacks it, so without it every WallpaperManager call under Robolectric ends
 * in NoClassDefFoundError. Nothing on SDK 35 calls a member of it; a device has its own.
 */
package android.app.wallpaper;

/**
 * Has no members here, unlike the Android 16 class.
 */
public final class WallpaperDescription {
}
