/*
 * Robolectric tests for MainActivity's start-up permission request and its wallpaper button.
 * launch starts the activity from the package's launcher Intent and checks that a
 * REQUEST_PERMISSIONS activity was started. Each test then answers the request itself through
 * onRequestPermissionsResult. A grant must open nothing and show nothing. A refusal with a
 * rationale only toasts. A refusal without one shows a dialog whose positive button opens the
 * app's details settings.
 */
package com.nornerio.mywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;


import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.slideshow.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        // The launcher Intent comes from the manifest, so the test starts the activity the way the
        // home screen would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nornerio.mywall");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling runs the work posted during setup, including the permission launch, before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes that Intent, so later checks see only activities started
        // afterwards.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return activity;
    }

    @Test
    public void buttonSetsTheLiveWallpaper() {
        MainActivity activity = launch();
        assertTrue(activity.findViewById(ViewIds.actionButton) instanceof AdView);
        Button button = activity.findViewById(ViewIds.progressView);
        // The click must start the live-wallpaper chooser with MyWallService preselected.
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.getAction());
        assertEquals(new ComponentName(activity, MyWallService.class),
                started.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    @Test
    public void grantedPermissionOpensNothing() {
        MainActivity activity = launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_MEDIA_IMAGES", request.requestedPermissions[0]);
        // 0 is PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusalToastsAndOffersTheSettings() {
        MainActivity activity = launch();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With a rationale to show, a refusal (-1, PERMISSION_DENIED) only shows a toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES", true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no rationale, the same refusal opens the "Permissions Required" dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissions Required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the button click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen is pointed at this app through a package: URI.
        assertEquals("package:com.nornerio.mywall", settings.getDataString());
    }
}
