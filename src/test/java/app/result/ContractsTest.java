/*
 * Robolectric tests for the three result contracts, called through the AndroidX methods
 * createIntent, getSynchronousResult and parseResult so the ResultContract forwarding is exercised
 * too. Permissions are granted on the application's shadow between checks. answer builds the
 * Intent the permission screen would send back. The values -1 and 0 serve both as result codes
 * (RESULT_OK, RESULT_CANCELED) and as grant codes (PERMISSION_DENIED, PERMISSION_GRANTED).
 */
package app.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    static final String CAMERA = "android.permission.CAMERA", STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    static final String RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    /**
     * The varargs results become the int array stored under RESULTS, next to the names under
     * PERMISSIONS.
     */
    static Intent answer(String[] permissions, int... results) {
        return new Intent().putExtra(PERMISSIONS, permissions).putExtra(RESULTS, results);
    }

    @Test
    public void severalPermissions() {
        Application context = RuntimeEnvironment.getApplication();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] both = {CAMERA, STORAGE};
        Intent request = contract.createIntent(context, both);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(both, request.getStringArrayExtra(PERMISSIONS));

        // An empty request is answered without launching, and the value is an empty map.
        assertEquals(Collections.emptyMap(), contract.getSynchronousResult(context, new String[0]).getValue());
        shadowOf(context).grantPermissions(CAMERA);
        // Only CAMERA is held, so the STORAGE check fails and the contract asks for a launch.
        assertNull(contract.getSynchronousResult(context, both));
        shadowOf(context).grantPermissions(STORAGE);
        Map<String, Boolean> granted = new LinkedHashMap<>();
        granted.put(CAMERA, true);
        granted.put(STORAGE, true);
        // Map equality compares contents, so the LinkedHashMap order does not affect this check.
        assertEquals(granted, contract.getSynchronousResult(context, both).getValue());

        granted.put(STORAGE, false);
        // Code -1 is RESULT_OK. The grant codes 0 and -1 pair with CAMERA and STORAGE to give true
        // and false.
        assertEquals(granted, contract.parseResult(-1, answer(both, 0, -1)));
        // Code 0 is not RESULT_OK, so the grants inside the Intent are ignored.
        assertEquals(Collections.emptyMap(), contract.parseResult(0, answer(both, 0, 0)));
        // An OK code with no extras falls back to the empty map.
        assertEquals(Collections.emptyMap(), contract.parseResult(-1, new Intent()));
    }

    @Test
    public void onePermission() {
        Application context = RuntimeEnvironment.getApplication();
        RequestPermission contract = new RequestPermission();
        assertArrayEquals(new String[] {CAMERA}, contract.createIntent(context, CAMERA).getStringArrayExtra(PERMISSIONS));
        // Robolectric gives each test a fresh application, so CAMERA is not held yet here.
        assertNull(contract.getSynchronousResult(context, CAMERA));
        shadowOf(context).grantPermissions(CAMERA);
        assertEquals(true, contract.getSynchronousResult(context, CAMERA).getValue());

        String[] one = {CAMERA};
        // One granted code is enough, even after a denied one.
        assertEquals(true, contract.parseResult(-1, answer(one, -1, 0)));
        assertEquals(false, contract.parseResult(-1, answer(one, -1)));
        assertEquals(false, contract.parseResult(0, answer(one, 0)));
        // A null Intent gives false before any extra is read.
        assertEquals(false, contract.parseResult(-1, null));
    }

    @Test
    public void startForResult() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent intent = new Intent("pick");
        // The same Intent comes back unchanged as the launch Intent.
        assertEquals(intent, contract.createIntent(RuntimeEnvironment.getApplication(), intent));
        // The code 3 passes through unchecked. The cast is needed because parseResult returns
        // Object.
        ActivityResult result = (ActivityResult) contract.parseResult(3, intent);
        assertEquals(3, result.getResultCode());
        assertEquals(intent, result.getData());
    }
}
