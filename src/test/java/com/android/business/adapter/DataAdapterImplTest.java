package com.android.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.business.entity.LicenceInfo;
import com.android.business.entity.PosMessageInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformData;
import platform.PlatformServer;

/** The REST calls against the platform's HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataAdapterImplTest {

    @Test
    public void loginTakesTheTokenOf401ThenLicenceAndPosCallsFollow() throws Exception {
        PlatformServer.start();
        UriBuilder.getInstance().setHost("127.0.0.1", String.valueOf(PlatformData.get().port()));
        DataAdapterInterface adapter = DataAdapterImpl.getInstance();

        // the second request refuses a wrong password
        assertNull(adapter.login("admin", "wrong", "app"));
        assertEquals("admin", adapter.login("admin", "admin123", "app").getName());
        LicenceInfo licence = adapter.getLicence();
        assertTrue(licence.isLiveAbility() && licence.isPlaybackAbility() && licence.isBitmapAbility()
                && licence.isPosAbility());

        // page 2 of pages of one: the arguments reach the request in their places, and each item
        // carries the total of all pages
        ArrayList<PosMessageInfo> page2 = adapter.searchPosMessage("1000004$1$0$0", "Till 1", "",
                "2026-12-01 00:00:00", "2026-12-01 23:59:59", 2, 1, 2);
        assertEquals(1, page2.size());
        assertEquals("R-0002", page2.get(0).getReceiptCode());
        assertEquals(2, page2.get(0).getTotalCount());

        assertEquals(Arrays.asList("1000001$1$0$0$1", "1000001$1$0$1$1"),
                adapter.searchPosChans("0", "1000004", "0", 1000));
        // a POS channel without linked channels gives null, not an empty list
        assertNull(adapter.searchPosChans("5", "1000004", "0", 1000));
    }
}
