// Small replacement for the permission helper library me.tankery.permission: an activity that requests
// the given permissions and finishes with RESULT_OK when all are granted, else RESULT_CANCELED, with no
// data.
package me.tankery.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class PermissionRequestActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permission.permissions";
    private static final String EXTRA_RATIONALE_MESSAGE = "permission.rationale_message";
    private static final String EXTRA_DENIED_MESSAGE = "permission.denied_message";
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Starts the request for a result on the activity with requestCode. The rationale message is
     * shown when the user has denied a permission before; the denied message when a permission is
     * denied for good (the system asks no more).
     */
    public static void start(Activity activity, int requestCode, String[] permissions, String rationaleMessage, String deniedMessage) {
        Intent intent = new Intent(activity, PermissionRequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_RATIONALE_MESSAGE, rationaleMessage)
                .putExtra(EXTRA_DENIED_MESSAGE, deniedMessage);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the request is on screen: its result still comes here.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Toast.makeText(getApplicationContext(), getIntent().getStringExtra(EXTRA_RATIONALE_MESSAGE), Toast.LENGTH_LONG).show();
                break;
            }
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    /**
     * An empty result (the request was interrupted) counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        boolean deniedForGood = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                deniedForGood |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (deniedForGood) {
            Toast.makeText(getApplicationContext(), getIntent().getStringExtra(EXTRA_DENIED_MESSAGE), Toast.LENGTH_LONG).show();
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
