/*
 * Replaces WallpaperManager.setBitmap so that a test can read the last bitmap set from the static
 * field definido. The crop hint, the backup flag and the target are ignored, and a fixed 1 is
 * returned.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class of SDK 36, so WallpaperManager
 * can't even load on SDK 35; this one stands in for it and keeps the bitmap that is set.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerSdk35 {

    static Bitmap definido;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        definido = bitmap;
        return 1;
    }
}
