package cn.lorvotra.app.interphone;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录工具：读取联系人，按号码查姓名
 */
public class Utils {

    private static final String TAG = "interphone.Utils";

    /**
     * Every name and number in the phone's contacts, the numbers without spaces or dashes. Empty
     * when the contacts cannot be read (READ_CONTACTS not granted).
     */
    public static List<SortModel> getPerson(Context context) {
        List<SortModel> persons = new ArrayList<SortModel>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number != null) {
                    number = number.replace(" ", "").replace("-", "");
                }
                persons.add(new SortModel(cursor.getString(0), number));
            }
        } catch (SecurityException e) {
            Log.e(TAG, "getPerson " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return persons;
    }

    /**
     * The name of the contact with this number, or "" when there is none (never null: the name
     * goes into a NOT NULL column).
     */
    public static String getNameByNum(Context context, String num) {
        if (num != null) {
            String wanted = num.replace(" ", "").replace("-", "");
            for (SortModel person : getPerson(context)) {
                if (wanted.equals(person.getPhone()) && person.getName() != null) {
                    return person.getName();
                }
            }
        }
        return "";
    }
}
