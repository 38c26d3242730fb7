package cn.lorvotra.app.util;

/**
 * Picture addresses on the platform's server.
 */
public class PlatformUtils {

    /**
     * The thumbnail of a picture sits beside it with "_thumb" before the extension:
     * a/b/logo.png gives a/b/logo_thumb.png.
     */
    public static String getThumbUrl(String url) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        if (dot <= url.lastIndexOf('/')) {
            return url + "_thumb";
        }
        return url.substring(0, dot) + "_thumb" + url.substring(dot);
    }
}
