package com.android.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.business.entity.LicenceInfo;
import com.android.business.entity.PosMessageInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformData;
import platform.PlatformServer;

/** The REST calls against the platform's HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataAdapterImplTest {

    private final DataAdapterInterface adapter = DataAdapterImpl.getInstance();

    @Before
    public void startPlatform() {
        PlatformServer.start();
        UriBuilder.getInstance().setHost("127.0.0.1", String.valueOf(PlatformData.get().port()));
    }

    @Test
    public void loginTakesTheTokenOf401AndLicenceFollowsTheRoles() throws Exception {
        assertEquals("admin", adapter.login("admin", "admin123", "app").getName());
        LicenceInfo licence = adapter.getLicence();
        assertTrue(licence.isLiveAbility() && licence.isPlaybackAbility() && licence.isBitmapAbility()
                && licence.isPosAbility());

        adapter.login("viewer", "viewer123", "app");
        licence = adapter.getLicence();
        assertTrue(licence.isLiveAbility());
        assertFalse(licence.isPlaybackAbility() || licence.isBitmapAbility() || licence.isPosAbility());

        // a wrong password gets no roles, so no module
        adapter.login("admin", "wrong", "app");
        licence = adapter.getLicence();
        assertFalse(licence.isLiveAbility() || licence.isPosAbility());
    }

    @Test
    public void posSearchFiltersAndPagesAndFindsLinkedChannels() throws Exception {
        String till = "1000004$1$0$0";
        ArrayList<PosMessageInfo> day = adapter.searchPosMessage(till, "Till 1", "",
                "2026-12-01 00:00:00", "2026-12-01 23:59:59", 1, 20, 0);
        assertEquals(2, day.size());
        assertEquals(2, day.get(0).getTotalCount());

        ArrayList<PosMessageInfo> page2 = adapter.searchPosMessage(till, "Till 1", "",
                "2026-12-01 00:00:00", "2026-12-01 23:59:59", 2, 1, 2);
        assertEquals(1, page2.size());
        assertEquals("R-0002", page2.get(0).getReceiptCode());

        ArrayList<PosMessageInfo> bagel = adapter.searchPosMessage("", "", "bagel",
                "2026-12-01 00:00:00", "2026-12-01 23:59:59", 1, 20, 0);
        assertEquals(1, bagel.size());
        assertEquals("R-0001", bagel.get(0).getReceiptCode());
        assertEquals("2026-12-01 10:05:00", bagel.get(0).getReceiptTime());

        assertTrue(adapter.searchPosMessage(till, "Till 1", "", "2026-12-02 00:00:00",
                "2026-12-02 23:59:59", 1, 20, 0).isEmpty());
        assertTrue(adapter.searchPosMessage("1000001$1$0$0", "Lobby Door", "",
                "2026-12-01 00:00:00", "2026-12-01 23:59:59", 1, 20, 0).isEmpty());

        ArrayList<String> channels = adapter.searchPosChans("0", "1000004", "0", 1000);
        assertNotNull(channels);
        assertEquals("1000001$1$0$0$1", channels.get(0));
        assertEquals("1000001$1$0$1$1", channels.get(1));
        assertNull(adapter.searchPosChans("5", "1000004", "0", 1000));
    }
}
