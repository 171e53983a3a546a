/*
 * Static helpers for views and permissions: a permission check that also notes the matching app
 * op, object identity text, argument checks, clamping, and filling in an input-method hint. Each
 * method is independent and keeps no state.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.core.content.PermissionChecker;

public class ViewUtils {
    // Returns 0 when granted, -1 when the permission is denied, -2 when the app op is denied.
    public static int checkOpPermission(Context context, String permission) {
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The runtime permission is checked first; if it is denied, no app op is noted at all.
        if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        }
        // Permissions that have no app op go straight to the granted result.
        String permissionToOp = AppOpsManager.permissionToOp(permission);
        if (permissionToOp != null) {
            // With no package name, the first package for this uid is used; if the uid has no
            // packages, the result is denied.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return PermissionChecker.PERMISSION_DENIED;
                }
                packageName = packagesForUid[0];
            }
            // noteProxyOpNoThrow records the op and returns its mode instead of throwing; any mode
            // other than allowed counts as an app-op denial.
            if (context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName) != AppOpsManager.MODE_ALLOWED) {
                return PermissionChecker.PERMISSION_DENIED_APP_OP;
            }
        }
        return PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Appends the simple class name, '{' and the hex identity hash, leaving the caller to add any
     * closing text; a null object appends just "null".
     */
    public static void appendObjectIdentity(Object obj, StringBuilder sb) {
        String text;
        if (obj == null) {
            text = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the text after the last dot of the
            // full name is used instead, for example "app.util.Foo$1" gives "Foo$1".
            if (simpleName.length() <= 0) {
                String name = obj.getClass().getName();
                int lastIndexOf = name.lastIndexOf('.');
                simpleName = lastIndexOf > 0 ? name.substring(lastIndexOf + 1) : name;
            }
            sb.append(simpleName);
            sb.append('{');
            text = Integer.toHexString(System.identityHashCode(obj));
        }
        sb.append(text);
    }

    /**
     * Zero passes; only negative values throw.
     */
    public static int requireNonNegative(int value) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException();
    }

    public static <T> T requireNonNullWithMessage(T reference, Object message) {
        if (reference != null) {
            return reference;
        }
        // The message goes through String.valueOf, so a null message gives the text "null".
        throw new NullPointerException(String.valueOf(message));
    }

    public static float clampFloat(float value, float min, float max) {
        // min is tested first, so for example clampFloat(12, 0, 10) gives 10; if min exceeds max,
        // a value below min still returns min.
        return value < min ? min : value > max ? max : value;
    }

    public static int clampInt(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static InputConnection attachHintText(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        // The hint is filled only when a connection exists and no hint is set yet. The walk goes
        // up ancestors to the first WithHint parent and stops at the first parent that is not a
        // View. The same connection is always returned.
        if (inputConnection != null && editorInfo.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    return inputConnection;
                }
            }
        }
        return inputConnection;
    }
}
