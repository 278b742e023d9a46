/*
 * Checks FirmwareUpdatesParser.createFromJson, which turns a JSON array into FirmwareUpdateItem
 * objects. Fields come from the "from" and "to" objects and the top level. Missing fields become
 * empty strings, -1 or false. The list stops at the first bad element, and null or non-array input
 * gives an empty list. Two items are equal when their launcher key matches, even if the target
 * version, firmware file or ethernet filter file differ.
 */
package tv.sybedor.mediaapp_launcher.firmware_updater.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import tv.sybedor.mediaapp_launcher.firmware_updater.model.FirmwareUpdateItem;

public class FirmwareUpdatesParserTest {
    /**
     * One item with every field set, used as a building block for arrays.
     */
    private static final String FULL = "{\"from\":{\"branded_model\":\"smbox213LA\",\"model\":\"sunchip\",\"firmware_version\":20170605,"
            + "\"launcher_key\":\"key\",\"ethernet_mac_filter_file\":\"eth.txt\",\"wifi_mac_filter_file\":\"wifi.txt\"},"
            + "\"to\":{\"firmware_version\":20180101,\"firmware_file\":\"fw.zip\",\"firmware_file_md5\":\"abc\"},"
            + "\"method\":\"update_engine\",\"forced\":true}";

    @Test
    public void fullAndEmptyItemsAreRead() {
        List<FirmwareUpdateItem> items = FirmwareUpdatesParser.createFromJson("[" + FULL + ",{}]");

        assertEquals(2, items.size());
        FirmwareUpdateItem full = items.get(0);
        assertEquals("smbox213LA", full.getBrandedModel());
        assertEquals("sunchip", full.getModel());
        assertEquals(20170605, full.getFromFirmwareVersion());
        assertEquals("key", full.getLauncherKey());
        assertEquals("eth.txt", full.getEthMacFilterFile());
        assertEquals("wifi.txt", full.getWifiMacFilterFile());
        assertEquals(20180101, full.getToFirmwareVersion());
        assertEquals("fw.zip", full.getFirmwareFilePath());
        assertEquals("abc", full.getFirmwareFileMd5());
        assertEquals("update_engine", full.getUpdateMethod());
        assertTrue(full.isForced());
        // An empty object yields the defaults shown by toString: empty strings, -1 for both
        // versions and false for forced.
        assertEquals("FirmwareUpdateItem{brandedModel='', model='', fromFirmwareVersion=-1, launcherKey='', ethMacFilterFile='', "
                + "wifiMacFilterFile='', toFirmwareVersion=-1, firmwareFilePath='', firmwareFileMd5='', updateMethod='', forced=false}",
                items.get(1).toString());
    }

    @Test
    public void badElementTruncatesTheList() {
        // In each array the second element is bad: "from" is a string, the target version is a
        // string, or the element is null. Only the first item is kept, even where a valid item
        // follows.
        assertEquals(1, FirmwareUpdatesParser.createFromJson("[" + FULL + ",{\"from\":\"smbox\"}," + FULL + "]").size());
        assertEquals(1, FirmwareUpdatesParser.createFromJson("[" + FULL + ",{\"to\":{\"firmware_version\":\"new\"}}]").size());
        assertEquals(1, FirmwareUpdatesParser.createFromJson("[" + FULL + ",null]").size());
    }

    @Test
    public void nullOrMalformedInputGivesAnEmptyList() {
        assertTrue(FirmwareUpdatesParser.createFromJson(null).isEmpty());
        // An unterminated array and a bare object both give an empty list.
        assertTrue(FirmwareUpdatesParser.createFromJson("[" + FULL).isEmpty());
        assertTrue(FirmwareUpdatesParser.createFromJson(FULL).isEmpty());
    }

    @Test
    public void itemsAreEqualOnTheirFromIdentityOnly() {
        List<FirmwareUpdateItem> items = FirmwareUpdatesParser.createFromJson("[" + FULL + ","
                + FULL.replace("20180101", "20190101").replace("fw.zip", "other.zip").replace("eth.txt", "") + ","
                + FULL.replace("\"key\"", "\"other\"") + "]");

        // The second copy differs in target version, firmware file and ethernet filter file but is
        // expected to be equal, with the same hash. The third differs only in launcher_key and is
        // not.
        assertEquals(items.get(0), items.get(1));
        assertEquals(items.get(0).hashCode(), items.get(1).hashCode());
        assertNotEquals(items.get(0), items.get(2));
    }
}
