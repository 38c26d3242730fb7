package cn.lorvotra.app.util;

import android.content.Context;

import cn.lorvotra.app.core.Country;

import java.util.ArrayList;

/**
 * The plan districts (countries) cached in the preferences, with the time they were fetched.
 */
public class PlatformPreferenceUtiles {

    private static final String KEY_DISTRICT_LIST = "key_platform_district_list";
    private static final String KEY_DISTRICT_LIST_UPDATED = "key_platform_district_list_updated";

    /**
     * The cached list is fetched again once it is older than this.
     */
    private static final long DISTRICT_LIST_MAX_AGE = 24L * 60 * 60 * 1000;

    public static boolean neededUpdateOfDistrictList(Context context) {
        long updated = PreferenceUtils.getLongSynchronously(context, KEY_DISTRICT_LIST_UPDATED, 0L);
        long age = System.currentTimeMillis() - updated;
        return age < 0 || age > DISTRICT_LIST_MAX_AGE;
    }

    public static void savePreferenceDistrictList(Context context, ArrayList<Country> countries) {
        PreferenceUtils.putStringSynchronously(context, KEY_DISTRICT_LIST, Utils.encodeObject(countries));
    }

    public static void savePreferenceUpdateTimestamp(Context context) {
        PreferenceUtils.putLongSynchronously(context, KEY_DISTRICT_LIST_UPDATED, System.currentTimeMillis());
    }

    /**
     * The cached list; empty, never null, when nothing is cached.
     */
    public static ArrayList<Country> getPreferenceDistrictList(Context context) {
        Object list = Utils.decodeObject(PreferenceUtils.getStringSynchronously(context, KEY_DISTRICT_LIST, ""));
        if (list instanceof ArrayList) {
            return (ArrayList<Country>) list;
        }
        return new ArrayList<Country>();
    }
}
