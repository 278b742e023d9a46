/*
 * Turns JSON text holding an array of objects into a list of FirmwareUpdateItem values.
 * createFromJson walks the array and hands each element to parseItem. parseItem reads an optional
 * "from" object (device model, launcher key, current version, MAC filter files), an optional "to"
 * object (target version, file path, checksum) and the top-level "method" and "forced" keys. It
 * then passes everything, with defaults for missing keys, to the item Builder. Any parse error
 * stops the loop and the items built so far are returned.
 */
package tv.sybedor.mediaapp_launcher.firmware_updater.helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.sybedor.mediaapp_launcher.firmware_updater.model.FirmwareUpdateItem;

public class FirmwareUpdatesParser {
    // firmware `from` state
    private final static String JSON_BRANDED_MODEL = "branded_model";
    private final static String JSON_MODEL = "model";
    private final static String JSON_FROM_FIRMWARE_VERSION = "firmware_version";
    private final static String JSON_LAUNCHER_KEY = "launcher_key";
    private final static String JSON_ETH_MAC_FILE_KEY = "ethernet_mac_filter_file";
    private final static String JSON_WIFI_MAC_FILE_KEY = "wifi_mac_filter_file";
    private final static String JSON_FROM = "from";
    // firmware `to` state
    private final static String JSON_TO = "to";
    /**
     * Both the "from" and "to" objects use the same key text; which version is read depends only
     * on which nested object is queried.
     */
    private final static String JSON_TO_FIRMWARE_VERSION = "firmware_version";
    private final static String JSON_FIRMWARE_FILE = "firmware_file";
    private final static String JSON_FIRMWARE_FILE_MD5 = "firmware_file_md5";
    private final static String JSON_METHOD = "method";
    private final static String JSON_FORCED = "forced";


    // Метод для парсинга списка JSON-объектов
    public static List<FirmwareUpdateItem> createFromJson(String jsonString) {
        List<FirmwareUpdateItem> result = new ArrayList<>();

        // A JSONException or NullPointerException ends parsing without rethrowing. The list keeps
        // the items added before the failure, so an array whose third element is bad yields the
        // first two items, and unparsable text yields an empty list.
        try {
            JSONArray rootArray = new JSONArray(jsonString);
            for (int i = 0; i < rootArray.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts the remaining elements.
                JSONObject obj = rootArray.getJSONObject(i);
                result.add(parseItem(obj));
            }
        } catch (JSONException | NullPointerException e) {
            // Обработка ошибок парсинга
        }

        return result;
    }

    private static FirmwareUpdateItem parseItem(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        String brandedModel = "",
                model = "",
                launcherKey = "",
                ethMacFilterFile = "",
                wifiMacFilterFile = "";
        // Versions default to -1 when the key is absent. The Builder maps only null to 0, so -1
        // reaches the item and marks a missing version.
        Integer firmwareFrom = -1;
        Integer firmwareTo = -1;
        String firmwareFilePath = "";
        String firmwareFileMd5 = "";
        String updateMethod = "";
        Boolean forced = false;

        // Each key is read only when present. A present key whose value cannot be read as the
        // requested type throws JSONException out of parseItem, which discards this element and
        // every later one.
        if (obj.has(JSON_FROM)) {
            JSONObject from = obj.getJSONObject(JSON_FROM);
            if (from.has(JSON_BRANDED_MODEL)) {
                brandedModel = from.getString(JSON_BRANDED_MODEL);
            }
            if (from.has(JSON_MODEL)) {
                model = from.getString(JSON_MODEL);
            }
            if (from.has(JSON_FROM_FIRMWARE_VERSION)) {
                firmwareFrom = from.getInt(JSON_FROM_FIRMWARE_VERSION);
            }
            if (from.has(JSON_LAUNCHER_KEY)) {
                launcherKey = from.getString(JSON_LAUNCHER_KEY);
            }
            if (from.has(JSON_ETH_MAC_FILE_KEY)) {
                ethMacFilterFile = from.getString(JSON_ETH_MAC_FILE_KEY);
            }
            if (from.has(JSON_WIFI_MAC_FILE_KEY)) {
                wifiMacFilterFile = from.getString(JSON_WIFI_MAC_FILE_KEY);
            }
        }

        if (obj.has(JSON_TO)) {
            JSONObject to = obj.getJSONObject(JSON_TO);
            if (to.has(JSON_TO_FIRMWARE_VERSION)) {
                firmwareTo = to.getInt(JSON_TO_FIRMWARE_VERSION);
            }
            if (to.has(JSON_FIRMWARE_FILE)) {
                firmwareFilePath = to.getString(JSON_FIRMWARE_FILE);
            }
            if (to.has(JSON_FIRMWARE_FILE_MD5)) {
                firmwareFileMd5 = to.getString(JSON_FIRMWARE_FILE_MD5);
            }
        }

        // "method" and "forced" are read from the top-level element, not from inside "to".
        if (obj.has(JSON_METHOD)) {
            updateMethod = obj.getString(JSON_METHOD);
        }

        if (obj.has(JSON_FORCED)) {
            forced = obj.getBoolean(JSON_FORCED);
        }

        return new FirmwareUpdateItem.Builder()
                .brandedModel(brandedModel)
                .model(model)
                .fromFirmwareVersion(firmwareFrom)
                .launcherKey(launcherKey)
                .ethMacFilterFile(ethMacFilterFile)
                .wifiMacFilterFile(wifiMacFilterFile)
                .toFirmwareVersion(firmwareTo)
                .firmwareFilePath(firmwareFilePath)
                .firmwareFileMd5(firmwareFileMd5)
                .updateMethod(updateMethod)
                .forced(forced)
                .build();
    }
}
