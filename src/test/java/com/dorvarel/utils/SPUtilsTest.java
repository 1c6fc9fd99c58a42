/*
 * Checks that SPUtils stores the login token and user id that TangoApp reads back, and that exit()
 * clears just those. A separate city version setting survives the exit.
 */
package com.dorvarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvarel.AppTestSupport;
import com.dorvarel.TangoApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored login and flags that the start and the requests read. */
@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest extends AppTestSupport {

    @Test
    public void loginIsStoredAndExitClearsOnlyTheLogin() {
        SPUtils sp = SPUtils.newInstance(TangoApp.getContext());
        // A fresh install has no login stored: an empty token and no login auth.
        assertEquals("", TangoApp.getToken());
        assertFalse(TangoApp.hasLoginAuth());

        sp.setToken("t1");
        sp.setUID("42");
        sp.setCityVersion("3");
        assertEquals("t1", TangoApp.getToken());
        assertTrue(TangoApp.hasLoginAuth());

        // exit() empties the token and the user id, but the city version set earlier survives.
        sp.exit();
        assertEquals("", TangoApp.getToken());
        assertEquals("", TangoApp.getUID());
        assertEquals("3", sp.getCityVersion());
    }
}
