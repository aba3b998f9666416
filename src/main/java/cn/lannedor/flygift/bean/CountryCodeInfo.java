/*
 * Country entry stored in ActiveAndroid table country_code. compareTo orders entries by head group
 * with '#' last. Within one group it compares the country field character by character by first
 * pinyin reading, then by length. The other name field and code take no part in ordering.
 */
package cn.lannedor.flygift.bean;

import android.text.TextUtils;

import lib.hanzi.pinyin.PinyinConverter;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;

@Table(name="country_code")
public class CountryCodeInfo extends Model implements Comparable<CountryCodeInfo>{
    /**
     * Saving an entry whose _id is already stored replaces that row.
     */
    @Column(name="_id", unique=true, onUniqueConflict= ConflictAction.REPLACE)
    public String id;
    @Column(name = "country")
    public String country;
    @Column(name = "country_en")
    public String country_en;
    @Column(name = "code")
    public String code;
    /**
     * Has no default, so head must be set on both entries before they are sorted, or compareTo
     * throws a NullPointerException.
     */
    @Column(name = "head")
    public String head;

    private String pinyin(char c) {
        String[] ret = PinyinConverter.toPinyinArray(c);
        return ret == null ? null: ret[0];
    }

    public int compareTo(CountryCodeInfo o) {

        int ret = head.compareTo(o.head);

        if (ret == 0) {
            String myName = country;
            String otherName = o.country;

            if ((!TextUtils.isEmpty(myName) && !TextUtils.isEmpty(otherName))) {
                int len = Math.min(myName.length(), otherName.length());
                for (int i = 0; i < len; i++) {
                    char meChar = myName.charAt(i);
                    char otherChar = otherName.charAt(i);
                    if (Character.isSupplementaryCodePoint(meChar) || Character.isSupplementaryCodePoint(otherChar)) {
                        i++;// 跳过一个字符。
                    }

                    if (meChar != otherChar) {
                        if (Character.isSupplementaryCodePoint(meChar) || Character.isSupplementaryCodePoint(otherChar)) {
                            return meChar - otherChar;
                        }

                        String mePinyin = pinyin(meChar);
                        String otherPinyin = pinyin(otherChar);

                        // Characters without a pinyin reading are skipped rather than compared, so
                        // names that differ only there tie at that position.
                        if (mePinyin == null || otherPinyin == null) {
                            continue;
                        }

                        // 当拼音不同时：
                        if (!mePinyin.equals(otherPinyin)) {
                            return mePinyin.compareTo(otherPinyin);
                        }
                    }
                }
                // All compared positions tied, so the shorter country name comes first.
                ret = myName.length() - otherName.length();
                return ret;
            }
        }

        // 将"#"分组排列于末尾
        if (head.equals("#") && !o.head.equals("#")) {
            return 1;
        } else if (!head.equals("#") && o.head.equals("#")) {
            return  -1;
        }

        return head.compareTo(o.head);
    }
}
