package cn.lorvotra.app.interphone;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母，用于国家列表的排序和搜索。
 * The first-level Chinese characters of GB2312 (0xB0A1..0xD7F9) are ordered by pinyin, so the
 * range a character's code falls in gives its initial.
 */
public class CharacterParser {

    /** GB2312 code of the first character of each initial, in order. */
    private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
    private static final char[] INITIALS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
    private static final int END = 0xD7F9;

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * The pinyin initials of a text in lower case, e.g. "美国" gives "mg". Characters that are
     * not first-level Chinese characters are kept as they are.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(initial(chs.charAt(i)));
        }
        return buffer.toString();
    }

    private char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        if (code < STARTS[0] || code > END) {
            return c;
        }
        int i = STARTS.length - 1;
        while (code < STARTS[i]) {
            i--;
        }
        return INITIALS[i];
    }
}
