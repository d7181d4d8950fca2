/*
 * Sets up the main screen: onCreate sets the layout, starts Mobile Ads with a banner and an
 * interstitial that is shown as soon as it loads, wires a button to the system live wallpaper
 * screen for MyWallService, and asks for image read permission. The code passed to
 * requestStoragePermission is kept in a field, because the permission launcher callback only gets
 * a Boolean. openFilePicker and the legacy permission callback open FilePickerActivity only when
 * that code is 300. When the legacy callback sees a denial that can no longer be asked again, a
 * dialog sends the user to the app's system settings page.
 */
package com.nornerio.mywall;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nornerio.file.FilePickerActivity;

import app.result.RequestPermission;
import app.slideshow.LayoutIds;
import app.slideshow.ViewIds;

public final class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Written only by the interstitial load callback: the loaded ad on success and null on
     * failure; it stays null until a load finishes.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the code from the latest requestStoragePermission call; it defaults to 0, which
     * openFilePicker ignores.
     */
    private int requestCode;
    /**
     * Uses the single-permission contract RequestPermission, so the callback gets one Boolean that
     * is true when the grant results contain a PERMISSION_GRANTED.
     */
    private final androidx.activity.result.ActivityResultLauncher permissionLauncher;

    public MainActivity() {
        // The callback only receives the Boolean, so the request code is passed along through the
        // requestCode field.
        permissionLauncher = registerForActivityResult(
                new RequestPermission(),
                result -> onPermissionResult(this, (Boolean) result)
        );
    }

    /**
     * These static accessors let the anonymous load callback read and write the private ad field
     * through MainActivity.this.
     */
    public static final InterstitialAd getInterstitialAd(MainActivity main) {
        return main.interstitialAd;
    }

    public static final void setInterstitialAd(MainActivity main, InterstitialAd interstitialAd) {
        main.interstitialAd = interstitialAd;
    }

    /**
     * Only code 300 starts FilePickerActivity; any other value returns without effect, so the 200
     * that onCreate passes never opens the picker, even when permission is already granted.
     */
    private final void openFilePicker(int requestCode) {
        if (requestCode != 300) {
            return;
        } else {
            startActivity(new Intent(this, FilePickerActivity.class));
        }
    }

    /**
     * Initialises the ads SDK, asks for a banner in the AdView found by ViewIds.actionButton, then
     * starts the interstitial load, so both ad requests go out during onCreate.
     */
    private final void loadBanner() {
        MobileAds.initialize(this);
        AdView adView = findViewById(ViewIds.actionButton);
        adView.loadAd(
                new AdRequest.Builder().build()
        );
        loadInterstitial();
    }

    private final void loadInterstitial() {
        InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        String message = "Ad Failed to Load: " + loadAdError.getMessage();
                        System.out.println(message);
                        MainActivity.setInterstitialAd(MainActivity.this, null);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad is stored and then shown right away over this activity; the show
                        // call sits behind a null check on the field just written.
                        MainActivity.setInterstitialAd(MainActivity.this, interstitialAd);
                        System.out.println("Ad Loaded Successfully!");
                        if (MainActivity.getInterstitialAd(MainActivity.this) != null) {
                            MainActivity.getInterstitialAd(MainActivity.this).show(MainActivity.this);
                        }
                    }
                }
        );
    }

    /**
     * Opens the system live wallpaper change screen with MyWallService preselected through the
     * component extra; the view argument is not used.
     */
    private static final void onSetWallpaperClick(MainActivity main, View view) {
        main.startActivity(
                new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
                        .putExtra(
                                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                                new ComponentName(main, MyWallService.class)
                        )
        );
    }

    /**
     * Opens this app's system details page, addressed by a package URI built from the app's own
     * package name, with FLAG_ACTIVITY_NEW_TASK added.
     */
    private static final void onSettingsClick(MainActivity main, DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", main.getPackageName(), null)
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.startActivity(intent);
    }

    private static final void onCancelClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog dismisses itself.
    }

    private final void requestStoragePermission(int requestCode) {
        // Stored before any branch, so that onPermissionResult, which runs later when the launcher
        // returns, reads the same code.
        this.requestCode = requestCode;
        // Android 13 and later check READ_MEDIA_IMAGES, Android 10 to 12 check
        // READ_EXTERNAL_STORAGE, and older versions open the picker with no runtime check here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) {
                openFilePicker(requestCode);
            } else {
                // The result does not come back from this call but later, through
                // permissionLauncher and onPermissionResult.
                permissionLauncher.launch("android.permission.READ_MEDIA_IMAGES");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                openFilePicker(requestCode);
            } else {
                permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
            }
        } else {
            openFilePicker(requestCode);
        }
    }

    private static final void onPermissionResult(MainActivity main, Boolean granted) {
        // A denial only shows a short toast. The picker is not opened and nothing is retried.
        if (granted) {
            main.openFilePicker(main.requestCode);
        } else {
            Toast.makeText(main, "Permission Denied!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before loadBanner and the button lookup, because both call
        // findViewById on it.
        setContentView(LayoutIds.titleLayout);
        loadBanner();
        ((Button) findViewById(ViewIds.progressView)).setOnClickListener(view -> onSetWallpaperClick(this, view));
        // Code 200 only brings up the permission prompt when it is needed; with the permission
        // already present, openFilePicker returns without starting anything.
        requestStoragePermission(200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array counts as a denial. Only the first entry is read, and only the
        // permission that requestStoragePermission asks on this API level is checked, whatever
        // the request code.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // A true rationale result means the user denied but can still be asked again, so the
            // denial is only logged.
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Log.e("denied", permission);
            } else {
                // With no rationale to show, a permission that is granted by now is only logged;
                // otherwise the denial is taken as permanent and the settings dialog is shown.
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("allowed", permission);
                } else {
                    Log.e("set to never ask again", permission);
                    // The dialog is not cancelable, so it closes only through Settings, which
                    // opens the app details page, or Cancel, which does nothing more.
                    new AlertDialog.Builder(this)
                            .setTitle("Permissions Required")
                            .setMessage("You have forcefully denied required permissions for this action. Please open settings, go to permissions and allow them.")
                            .setPositiveButton("Settings",
                                    new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            onSettingsClick(MainActivity.this, dialog, which);
                                        }
                                    }
                            )
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            onCancelClick(dialog, which);
                                        }
                                    }
                            )
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        } else {
            // The grant is confirmed again with checkSelfPermission, and, as in openFilePicker,
            // only request code 300 starts FilePickerActivity.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                Log.e("allowed", permission);
                if (requestCode == 300) {
                    startActivity(new Intent(this, FilePickerActivity.class));
                }
            }
        }
    }
}
