/*
 * Contact stored as an ActiveAndroid row in table contcatlist and sorted for a grouped list.
 * compareTo orders contacts by the head group, with '#' placed last. Within the same group it
 * orders them by display name, which is mask when that is non-empty and nickname otherwise. Names
 * are compared character by character using each character's first pinyin reading.
 */
package cn.lannedor.flygift.bean;

import android.text.TextUtils;

import lib.hanzi.pinyin.PinyinConverter;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;

@Table(name="contcatlist")
public class ContcatsInfo extends Model implements Comparable<ContcatsInfo>{
    /**
     * Unique with REPLACE, so saving a contact whose _id is already stored overwrites that row
     * instead of adding another.
     */
    @Column(name="_id", unique=true, onUniqueConflict= ConflictAction.REPLACE)
    public String id;
    @Column(name = "uid")
    public String uid;
    @Column(name = "tid")
    public String tid;
    @Column(name = "username")
    public String username;
    @Column(name = "nickname")
    public String nickname;
    @Column(name = "gender")
    public String gender;
    @Column(name = "city")
    public String city;
    @Column(name = "province")
    public String province;
    @Column(name = "img")
    public String img;
    @Column(name = "status")
    public String status;
    @Column(name = "last_time")
    public String last_time;
    /**
     * The field mask maps to column mark, so raw queries must use that column name.
     */
    @Column(name = "mark")
    public String mask;
    @Column(name = "avatar_thumb")
    public String avatar_thumb;
    @Column(name = "birthday")
    public String birthday;

    /**
     * Defaults to empty so a contact with no group still compares; the other side's head must be
     * non-null.
     */
    @Column(name = "head")
    public String head = "";

    /**
     * Returns the first reading when a character has several, or null when the converter gives
     * none.
     */
    private String pinyin(char c) {
        String[] ret = PinyinConverter.toPinyinArray(c);
        return ret == null ? null: ret[0];
    }

    public int compareTo(ContcatsInfo o) {

        int ret = head.compareTo(o.head);

        if (ret == 0) {
            String myName = TextUtils.isEmpty(this.mask) ? this.nickname : this.mask;
            String otherName = TextUtils.isEmpty(o.mask) ? o.nickname : o.mask;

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

                        if (mePinyin == null || otherPinyin == null) {
                            // A position where either character has no pinyin does not decide the
                            // order; the loop moves on to the next position.
                            continue;
                        }

                        // 当拼音不同时：
                        if (!mePinyin.equals(otherPinyin)) {
                            return mePinyin.compareTo(otherPinyin);
                        }
                    }
                }
                // When every shared position ties, the shorter name sorts first, e.g. ab against
                // abc gives 2 - 3 = -1.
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

    public String getShowName(){
        return !TextUtils.isEmpty(mask)?mask:nickname;
    }
}
