/*
 * Checks ResponseUtils' parsing without a screen: the day count from a stored end date, and which
 * replies count as success.
 */
package com.wellano.applet.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellano.applet.BackendTest;

import org.junit.Test;

import java.time.LocalDate;

public class ResponseUtilsTest extends BackendTest {

    @Test
    public void expiresDateDaysCountsWholeDaysToTheStoredEndDate() {
        // BackendTest has just cleared the preferences, so nothing is stored and the count falls
        // back to "0".
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        // The time part is cut off, so five days ahead counts 5 whatever the hour.
        ResponseUtils.setExpiresDate(LocalDate.now().plusDays(5) + " 23:59:59");
        assertEquals("5", ResponseUtils.getExpiresDateDays());
    }

    @Test
    public void successIsAJsonReplyWithCodeZero() {
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"data\":{}}"));
        assertFalse(ResponseUtils.isSuccess(""));
        assertFalse(ResponseUtils.isSuccess("{\"code\":\"1\",\"msg\":\"no\"}"));
        assertFalse(ResponseUtils.isSuccess("<html>"));
    }
}
