/*
 * Checks each permission in AppConfig.requiredPermissions and asks at once for those not yet
 * granted, using request code 500. It returns true only when every permission is already held;
 * false means a request is in progress and the answer comes later through the activity's
 * permission-result callback. The context must be an Activity, since it is cast to one for the
 * request.
 */
package com.bravono.unlimitedphotocollege.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bravono.unlimitedphotocollege.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static boolean checkAndRequestPermissions(Context context) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String perm : AppConfig.requiredPermissions) {
            int result = ContextCompat.checkSelfPermission(
                    context, perm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    500);
            return false;
        }

        return true;
    }
}
