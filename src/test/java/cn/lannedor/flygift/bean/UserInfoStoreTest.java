/*
 * Checks how UserInfo rows behave in the ActiveAndroid store. Saving with an existing _id replaces
 * that row. Values passed to where and set are bound as parameters, so quote characters in them
 * are matched literally.
 */
package cn.lannedor.flygift.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The ActiveAndroid stand-in as the beans use it: save, unique replace, parameterised select, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoStoreTest {

    /**
     * Builds an unsaved UserInfo with only id and nickname set; every other field keeps its
     * default.
     */
    private static UserInfo user(String id, String nickname) {
        UserInfo u = new UserInfo();
        u.id = id;
        u.nickname = nickname;
        return u;
    }

    @Test
    public void savingTheSameUserIdReplacesTheRow() {
        user("7", "小雨").save();
        user("8", "阿杰").save();
        user("7", "小雨2").save();
        List<UserInfo> all = new Select().from(UserInfo.class).execute();
        assertEquals(2, all.size());
        UserInfo u = new Select().from(UserInfo.class).where("_id=?", "7").executeSingle();
        assertEquals("小雨2", u.nickname);
    }

    @Test
    public void valuesAreBoundAsParameters() {
        // The id containing quotes is stored as it is. A select with a different quoted string
        // then finds nothing, which shows the value is compared and not spliced into the SQL.
        user("1' OR '1'='1", "x").save();
        user("2", "y").save();
        assertNull(new Select().from(UserInfo.class).where("_id=?", "1' OR 1=1 --").executeSingle());
        new Update(UserInfo.class).set("nickname=?", "z").where("_id=?", "2").execute();
        assertEquals("z", new Select().from(UserInfo.class).where("_id=?", "2").<UserInfo>executeSingle().nickname);
        new Delete().from(UserInfo.class).where("_id=?", "2").execute();
        // After id 2 is deleted, only the row with the quoted id remains.
        assertEquals(1, new Select().from(UserInfo.class).execute().size());
    }
}
