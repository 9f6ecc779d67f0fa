/*
 * Asks for Android runtime permissions and dispatches the results to callbacks kept per request.
 * requestPermissions runs the granted callback at once when every permission is already held;
 * otherwise it records the callbacks in a static map keyed by permission and asks the system,
 * using request code 174. The host must forward its permission results to
 * onRequestPermissionsResult, which runs and then drops every matching registration. showRationale
 * and openAppSettings offer a dialog that leads the user to the app's settings page.
 */
package com.talrizo.core.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.concurrent.MainThreadUtil;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.BaseFragment;
import com.talrizo.core.app.Controller;
import com.talrizo.core.app.ControllerHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionUtil {

    /**
     * Pending requests for each permission name. The same PermissionRequest may sit in several
     * lists, and it stays until a result arrives for one of its permissions.
     */
    private static final Map<String, List<PermissionRequest>> permissionRequests = new ConcurrentHashMap<String, List<PermissionRequest>>();

    /**
     * A request for several permissions is registered under each one as the same entry, so its
     * callbacks run once per result.
     */
    private static void registerCallbacks(String[] permissions, Runnable grantedCallback, Runnable deniedCallback) {
        // A null array registers nothing. A permission repeated in the array adds the entry to its
        // list twice, so its callback then runs twice.
        if (permissions != null) {
            PermissionRequest permissionRequest = new PermissionRequest(grantedCallback, deniedCallback);
            for (String permission : permissions) {
                List<PermissionRequest> permissionRequestList = permissionRequests.get(permission);
                if (permissionRequestList == null) {
                    permissionRequestList = new ArrayList<PermissionRequest>();
                    permissionRequests.put(permission, permissionRequestList);
                }
                permissionRequestList.add(permissionRequest);
            }
        }
    }

    /**
     * When all permissions are held, the granted callback runs at once on the caller's thread and
     * its exceptions are logged; a null or empty array counts as held. Otherwise the callbacks run
     * later from onRequestPermissionsResult.
     */
    public static void requestPermissions(ControllerHost host, String[] permissions, Runnable grantedCallback, Runnable deniedCallback) {
        boolean hasPermissions = hasPermissions(host, permissions);
        if (hasPermissions) {
            if (grantedCallback != null) {
                try {
                    grantedCallback.run();
                } catch (Throwable e) {
                    ViewUtils.logError("PermissionUtil", e);
                }
            }
        } else {
            registerCallbacks(permissions, grantedCallback, deniedCallback);
            requestSystemPermissions(host, permissions);
        }
    }

    /**
     * Asks for camera and storage together, with no denied callback.
     */
    public static void requestCameraStorage(ControllerHost host, Runnable grantedCallback) {
        requestPermissions(host, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantedCallback, null);
    }

    public static void requestCameraStorage(ControllerHost host, Runnable grantedCallback, Runnable deniedCallback) {
        requestPermissions(host, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantedCallback, deniedCallback);
    }

    /**
     * Camera only; no denied callback, so a denial is silent to the caller.
     */
    public static void checkCameraPermission(ControllerHost host, Runnable grantedCallback) {
        requestPermissions(host, new String[] {Manifest.permission.CAMERA}, grantedCallback, null);
    }

    public static void requestSendSms(ControllerHost host, Runnable grantedCallback, Runnable deniedCallback) {
        requestPermissions(host, new String[] {Manifest.permission.SEND_SMS}, grantedCallback, deniedCallback);
    }

    public static void requestStorage(ControllerHost host, Runnable grantedCallback, Runnable deniedCallback) {
        requestPermissions(host, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, grantedCallback, deniedCallback);
    }

    /**
     * Results with another request code, null arrays or arrays of different lengths are ignored
     * and leave the registrations pending. An empty result, which Android gives when the request
     * is interrupted, also leaves them pending. granted is the AND of all results, so [GRANTED,
     * DENIED] sends every matched request down its denied path.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 174){
            if (permissions != null && grantResults != null && permissions.length == grantResults.length) {
                boolean granted = true;
                for (int grantResult : grantResults) {
                    granted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                for(int i = 0; i < permissions.length; ++i) {
                    String permission = permissions[i];
                    List<PermissionRequest> permissionRequests = PermissionUtil.permissionRequests.get(permission);
                    if (permissionRequests != null) {
                        // Every pending request is granted only if the whole result is. One
                        // throwing callback does not stop the rest.
                        List<PermissionRequest> pending = new ArrayList<PermissionRequest>(permissionRequests);
                        for (PermissionRequest permissionRequest : pending) {
                            try {
                                if (granted) {
                                    if (permissionRequest.grantedCallback != null) {
                                        permissionRequest.grantedCallback.run();
                                    }
                                } else {
                                    if (permissionRequest.deniedCallback != null) {
                                        permissionRequest.deniedCallback.run();
                                    }
                                }
                            } catch (Throwable e) {
                                ViewUtils.logError("PermissionUtil", e);
                            }
                        }
                        // Removed from every permission's list, even when callbacks threw, so each
                        // registration fires at most once.
                        for (List<PermissionRequest> list : PermissionUtil.permissionRequests.values()) {
                            list.removeAll(pending);
                        }
                    }
                }
            }
        }
    }

    /**
     * Before Android 6.0 (API 23) there are no runtime permissions, so everything counts as
     * granted. Otherwise the check stops at the first permission that is not granted.
     */
    public static boolean hasPermissions(ControllerHost host, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (permissions != null && permissions.length != 0) {
                for(String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(host.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Request code 174 must match the check in onRequestPermissionsResult. A Controller requests
     * through its activity, which the cast requires to be a BaseActivity; a host of none of these
     * kinds sends no request, and its callbacks stay registered.
     */
    private static void requestSystemPermissions(ControllerHost host, String... permissions) {
        if(host instanceof Controller){
            ActivityCompat.requestPermissions((BaseActivity) host.getActivity(), permissions, 174);
        } else if (host instanceof BaseFragment) {
            ((BaseFragment) host).requestPermissions(permissions, 174);
        } else if (host instanceof BaseActivity) {
            ActivityCompat.requestPermissions((BaseActivity) host, permissions, 174);
        }
    }

    /**
     * The dialog is built on the main thread, and the permission is passed on with it.
     */
    public static void showRationale(ControllerHost host, String permission, String rationale) {
        Runnable r = new RationaleDialog(host, rationale, permission);
        MainThreadUtil.runOnMainThread(r);
    }

    /**
     * Opens this app's details page in the system settings; if that throws, it falls back to the
     * general settings screen.
     */
    static void openAppSettings(ControllerHost host, String permission) {
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + host.getApplicationContext().getPackageName());
            intent.setData(uri);
            host.startActivity(intent);
        } catch (Exception e) {
            ViewUtils.logError("permission", e);
            Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            host.startActivity(intent);
        }
    }

    /**
     * Keeps Object equality, so removeAll in onRequestPermissionsResult matches this exact
     * instance, which lets one request sit in several permission lists.
     */
    private static final class PermissionRequest {
        Runnable grantedCallback;
        Runnable deniedCallback;

        PermissionRequest(Runnable grantedCallback, Runnable deniedCallback) {
            this.grantedCallback = grantedCallback;
            this.deniedCallback = deniedCallback;
        }
    }
}
