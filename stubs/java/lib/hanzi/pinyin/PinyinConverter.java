// Stand-in for the hanzi-to-pinyin helper lib.hanzi.pinyin.PinyinConverter: hands on to the served
// pinyin4j (PinyinHelper). toPinyinArray gives a character's readings (lower case, tone number last,
// e.g. "zhong1"), or null when it has none.
package lib.hanzi.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinConverter {

    private PinyinConverter() {
    }

    public static String[] toPinyinArray(char c) {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
        if (readings == null || readings.length == 0) {
            return null;
        }
        return readings;
    }
}
