/*
 * Helpers that turn a Serializable object into Base64 text and back, and that read the app's
 * version name.
 */
package cn.lorvotra.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utils {

    /**
     * Serializes an object (null included) into a Base64 string that fits in preferences.
     */
    public static String encodeObject(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and decodeObject uses the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Ln.e(e, "encodeObject");
            // An object that cannot be serialized gives an empty string, which decodeObject turns
            // back into null.
            return "";
        }
    }

    /**
     * The reverse of encodeObject; null for an empty or unreadable string.
     */
    public static Object decodeObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                // Closed in finally so the stream is released even when readObject throws.
                in.close();
            }
        } catch (Exception e) {
            Ln.e(e, "decodeObject");
            return null;
        }
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty version when the package info cannot be found.
            return "";
        }
    }
}
