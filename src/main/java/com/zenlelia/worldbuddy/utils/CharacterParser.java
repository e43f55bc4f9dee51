package com.zenlelia.worldbuddy.utils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Chinese text to pinyin initials, for sorting and grouping lists A-Z.
 *
 * The 3755 level-1 characters of GB2312 (rows 16-55) are ordered by pinyin, so the initial of
 * such a character follows from where its GB2312 row/column number falls among the first
 * characters of each initial (啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝).
 * Level-2 characters are ordered by radical instead; a small table covers common ones seen in
 * names and places. Anything else is kept as it is.
 */
public class CharacterParser {

    private static final Charset GBK = Charset.forName("GBK");

    /** Row*100+column of the first level-1 character of each initial, then the end of level 1. */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

    /** Level-2 (and a few other) characters with their initials, character then letter. */
    private static final String EXTRA = "亳b儋d衢q泸l漯l濮p邳p沭s睢s鄱p泗s涪f岷m崂l黟y歙s婺w郴c莆p嵊s鄞y"
            + "缙j晟s睿r琪q骞q昊h琦q玥y昕x晗h煜y翊y钰y璐l婧j铮z珂k妍y娅y婕j旻m崴w仝t邰t阚k蔺l鑫x"
            + "淼m淦g洙z泓h皓h弋y亘g芮r蕤r祎y炜w珏j瑾j璇x瑜y璟j琛c彧y沅y湘x濠h滢y潇x岑c邝k"
            + "阜f隰x汶w淄z琅l邗h宸c钦q圳z矶j";

    private static final Map<Character, Character> EXTRA_MAP = new HashMap<>();

    static {
        for (int i = 0; i + 1 < EXTRA.length(); i += 2) {
            EXTRA_MAP.put(EXTRA.charAt(i), EXTRA.charAt(i + 1));
        }
    }

    private static CharacterParser sInstance;

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /**
     * The text with each Chinese character replaced by the lower-case initial of its pinyin, e.g.
     * "北京" -> "bj", "New York纽约" -> "New Yorkny". Other characters stay as they are, so
     * getSelling(name).substring(0, 1) is the letter a name is listed under.
     */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        // 重 is listed under zhong; the city reads chong.
        text = text.replace("重庆", "c庆");
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char initial = getInitial(c);
            sb.append(initial != 0 ? initial : c);
        }
        return sb.toString();
    }

    /** The lower-case pinyin initial of a Chinese character, or 0 when it is not known. */
    public char getInitial(char c) {
        if (c < 0x4E00 || c > 0x9FA5) {
            return 0;
        }
        Character extra = EXTRA_MAP.get(c);
        if (extra != null) {
            return extra;
        }
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xff) - 0xA0) * 100 + ((bytes[1] & 0xff) - 0xA0);
        if (code < BOUNDS[0] || code >= BOUNDS[BOUNDS.length - 1]) {
            return 0;
        }
        for (int i = INITIALS.length - 1; i >= 0; i--) {
            if (code >= BOUNDS[i]) {
                return INITIALS[i];
            }
        }
        return 0;
    }
}
