/*
 * Settings screen that opens the image-wallpaper and customize activities and asks the system to
 * apply the app's live wallpaper.
 */
package com.cylatra.application;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.cylatra.application.open.SettingsUIActivity;
import com.cylatra.wallpaperengine.WallpaperImplementation;

public class SettingsActivity extends SettingsUIActivity {
    @Override
    protected void showApplyImageWallpaper() {
        startActivity(new Intent(this, ApplyImageWallpaperActivity.class));
    }

    @Override
    protected void showCustomizeActivity() {
        startActivity(new Intent(this, CustomizeActivity.class));
    }

    @Override
    public void onApplyClickListener() {
        // Tries the live-wallpaper change screen with this app's wallpaper service preselected; if
        // setting up that intent throws, the generic live-wallpaper chooser is used instead, and
        // if starting either fails, a chooser for setting a wallpaper is shown.
        try {
            // The component is built from the package and canonical name of
            // WallpaperImplementation.
            ComponentName wallpaperComponent = new ComponentName(WallpaperImplementation.class.getPackage().getName(), WallpaperImplementation.class.getCanonicalName());
            Intent intent = new Intent();
            try {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponent);
            } catch (Throwable t) {
                ExternalCrashing.log(t);
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            startActivityForResult(intent, 0);
        } catch (Throwable t) {
            ExternalCrashing.log(t);

            startActivity(Intent.createChooser(
                    new Intent(Intent.ACTION_SET_WALLPAPER), "Select Live Wallpaper"));
        }
    }
}
