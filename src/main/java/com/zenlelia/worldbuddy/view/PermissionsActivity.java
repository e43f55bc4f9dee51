package com.zenlelia.worldbuddy.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zenlelia.worldbuddy.utils.PermissionsChecker;
import com.zenlelia.worldbuddy.utils.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the permissions it is started with and finishes with PERMISSIONS_GRANTED
 * (0) when all of them are held, or PERMISSIONS_DENIED (1) when the user refuses.
 */
public class PermissionsActivity extends AppCompatActivity {

    /** Result code when every requested permission is held. */
    public static final int PERMISSIONS_GRANTED = 0;
    /** Result code when at least one permission was refused. */
    public static final int PERMISSIONS_DENIED = 1;

    /** String array extra with the permissions to request. */
    public static final String EXTRA_PERMISSIONS = "com.zenlelia.worldbuddy.permission.extra_permission";

    private static final int PERMISSION_REQUEST_CODE = 0;

    private String[] permissions;
    /**
     * True while the screen should (re)check on resume: at start and after returning from the
     * system settings page. False while the system dialog or the explanation dialog is showing.
     */
    private boolean isRequireCheck;

    /**
     * Opens the permission screen for a result. requestCode comes back in the caller's
     * onActivityResult with PERMISSIONS_GRANTED or PERMISSIONS_DENIED.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null) {
            permissions = new String[0];
        }
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] missing = missingPermissions();
            if (missing.length == 0) {
                allPermissionsGranted();
            } else {
                isRequireCheck = false;
                ActivityCompat.requestPermissions(this, missing, PERMISSION_REQUEST_CODE);
            }
        }
    }

    private String[] missingPermissions() {
        List<String> missing = new ArrayList<>();
        PermissionsChecker checker = new PermissionsChecker(this);
        for (String permission : permissions) {
            if (checker.lacksPermissions(permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            allPermissionsGranted();
        } else {
            showMissingPermissionDialog();
        }
    }

    /**
     * Explains the refusal. "退出" finishes with PERMISSIONS_DENIED; "设置" opens the app's system
     * settings page, and the permissions are checked again when the user comes back.
     */
    private void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。")
                .setCancelable(false)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(PERMISSIONS_DENIED);
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                })
                .show();
    }

    private void startAppSettings() {
        isRequireCheck = true;
        new PermissionUtils(this).jumpPermissionPage();
    }

    private void allPermissionsGranted() {
        finishWith(PERMISSIONS_GRANTED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Leaving with back counts as a refusal; otherwise the default RESULT_CANCELED (0) would read
     * as PERMISSIONS_GRANTED.
     */
    @Override
    public void onBackPressed() {
        finishWith(PERMISSIONS_DENIED);
    }
}
