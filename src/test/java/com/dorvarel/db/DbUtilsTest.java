/*
 * Exercises the local greenDAO tables through the db/utils helpers, each built on the app context.
 * Every test inserts rows, reads them back by key and then clears or changes them.
 */
package com.dorvarel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvarel.AppTestSupport;
import com.dorvarel.TangoApp;
import com.dorvarel.db.utils.HouseTypeUtils;
import com.dorvarel.db.utils.StateUtils;
import com.dorvarel.db.utils.UserUtils;
import com.dorvarel.entity.HouseTypeInfo;
import com.dorvarel.entity.State;
import com.dorvarel.entity.UserInfo;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local greenDAO tables as db/utils uses them. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest extends AppTestSupport {

    @Test
    public void regionTableInsertsFindsByCodeAndClears() {
        StateUtils states = new StateUtils(TangoApp.getContext());
        // The rows hold their code as a number, but findCountry is asked with a string, so "10001"
        // must still match the row built with 10001.
        states.insertAll(Arrays.asList(new State(null, 10001, "中国"), new State(null, 10002, "日本")));

        assertEquals("中国", states.findCountry("10001"));
        // An unknown code gives null here, while houseType below gives "" for an unknown id.
        assertNull(states.findCountry("99999"));

        // delete takes no key and empties the whole table, which the following check proves.
        states.delete();
        assertTrue(states.getStateList().isEmpty());
    }

    @Test
    public void houseTypeNameComesFromTheRowWithThatId() {
        HouseTypeUtils types = new HouseTypeUtils(TangoApp.getContext());
        types.insertAll(Arrays.asList(new HouseTypeInfo("1", "公寓"), new HouseTypeInfo("2", "别墅")));

        assertEquals("别墅", types.houseType("2"));
        // A missing id yields the empty string rather than null.
        assertEquals("", types.houseType("3"));
    }

    @Test
    public void userIsKeptUpdatedAndDeleted() {
        UserUtils users = new UserUtils(TangoApp.getContext());
        UserInfo user = new UserInfo();
        user.setMobile("13800000000");
        assertTrue(users.insert(user));

        user.setMobile("13900000000");
        // The same object is changed and saved again; with one row in the table, get(0) can only
        // be that user.
        users.updateUser(user);
        assertEquals("13900000000", users.getUserList().get(0).getMobile());

        assertTrue(users.delete());
        assertTrue(users.getUserList().isEmpty());
    }
}
