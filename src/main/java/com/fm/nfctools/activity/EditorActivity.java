/*
 * Builds the description of one NDEF record from a form chosen by position and returns it to the
 * caller. initData reads position and index, inflates the matching layout into the container,
 * adjusts the hint and input type, wires the picker button and prefills the form through show when
 * a record is passed. save checks the required fields, encodes the content for the kind, and
 * stores the TNF, type bytes, content, text shown and size in a RecordInfo through fill; show
 * parses the same content back into the fields. Picker replies come back in onActivityResult, with
 * the position as the request code.
 */
package com.fm.nfctools.activity;

import android.content.Intent;
import android.nfc.NdefRecord;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.bean.RecordInfo;
import com.fm.nfctools.bean.WifiConfig;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.DialogHelper;

import java.nio.charset.StandardCharsets;

/**
 * Edits one record of the kind named by "position", in the Write list's order: text, URL, phone,
 * contact, Bluetooth, Wi-Fi, app, location, custom data. From the record list it also gets the
 * record ("recordInfo") and its "index" and shows that record. Saving returns result 100 with
 * "data" (the RecordInfo), "position" and "index". Bluetooth, Wi-Fi and app pick from
 * RecyclerViewActivity with the same position.
 */
public class EditorActivity extends BaseInterceptNFCActivity {

    /**
     * TITLES, ICONS and LAYOUTS share one index, position 0 to 8, and must keep the same order; a
     * position outside that range throws on TITLES in initData.
     */
    private static final int[] TITLES = {R.string.text_record, R.string.url_record, R.string.phone_record,
            R.string.contact_record, R.string.bluetooth_record, R.string.wifi_record, R.string.app_record,
            R.string.location_record, R.string.custom_record};
    /**
     * save keeps this icon resource id in the RecordInfo's offset field.
     */
    private static final int[] ICONS = {R.mipmap.text, R.mipmap.url, R.mipmap.phone, R.mipmap.visiting,
            R.mipmap.bluetooth, R.mipmap.wifi, R.mipmap.app, R.mipmap.location, R.mipmap.custom_record};
    /**
     * Text, URL, phone and app reuse the single-field layout; initData gives it a hint and input
     * type for each kind.
     */
    private static final int[] LAYOUTS = {R.layout.item_write_url, R.layout.item_write_url, R.layout.item_write_url,
            R.layout.item_contacts, R.layout.item_bluetooth, R.layout.item_wifi, R.layout.item_write_url,
            R.layout.item_location, R.layout.item_custom_data};
    /**
     * vCard keys in the order of the contact form's fields.
     */
    private static final String[] VCARD_KEYS = {"FN", "TEL", "EMAIL", "ADR", "ORG", "URL"};
    /**
     * Parallel to VCARD_KEYS: entry i labels the text of field i, both when save writes the vCard
     * and when show reads it back.
     */
    private static final int[] VCARD_FIELDS = {R.id.et_name, R.id.et_phone, R.id.et_email, R.id.et_address,
            R.id.et_company, R.id.et_url};

    /**
     * The record kind; it is also the picker's request code and is returned in the result.
     */
    private int position;
    /**
     * Only passed back unchanged in the result; it defaults to 0 when the caller gives none.
     */
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editor;
    }

    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position", 0);
        index = getIntent().getIntExtra("index", 0);
        setTopBarTitle(AppUtils.getString(TITLES[position]));
        initTopBar();
        // attachToRoot is true, so the form becomes part of the container and the findViewById
        // calls below find its fields.
        LayoutInflater.from(context).inflate(LAYOUTS[position], findViewById(R.id.container), true);
        // Positions 0, 1, 2 and 6 use the layout with et_content; app gets the package hint, the
        // others their title, and phone also gets the phone keypad.
        if (position <= 2 || position == 6) {
            EditText content = findViewById(R.id.et_content);
            content.setHint(position == 6 ? R.string.editor_package : TITLES[position]);
            if (position == 2) content.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        View select = findViewById(R.id.btn_select);
        // Layouts without btn_select return null here, and only Bluetooth, Wi-Fi and app (4 to 6)
        // show the picker.
        if (select != null && position >= 4 && position <= 6) {
            select.setVisibility(View.VISIBLE);
            select.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The request code equals the position, which is what the 4, 5 and 6 cases in
                // onActivityResult match on.
                openActivityForResult(bundle, RecyclerViewActivity.class, position);
            });
        }
        findViewById(R.id.btn_confirm).setOnClickListener(v -> save());
        RecordInfo recordInfo = getIntent().getParcelableExtra("recordInfo");
        // Prefilling comes after the inflate because show writes into the inflated fields.
        if (recordInfo != null) show(recordInfo);
    }

    /**
     * Fills the form from a record's content (path), as the save below writes it.
     */
    private void show(RecordInfo recordInfo) {
        String path = recordInfo.getPath();
        switch (position) {
            case 2:
                // Strips the "tel:" that save adds, so "tel:123" shows as "123".
                setText(R.id.et_content, path.replace("tel:", ""));
                break;
            case 3:
                for (String line : path.split("\n")) {
                    String[] pair = line.split(":", 2);
                    for (int i = 0; i < VCARD_KEYS.length; i++) {
                        if (pair.length == 2 && VCARD_KEYS[i].equals(pair[0])) setText(VCARD_FIELDS[i], pair[1]);
                    }
                }
                break;
            case 4:
                // save stores the description as "name\nmac". split drops trailing empty strings,
                // so a description with no newline leaves the MAC field empty.
                String[] nameAndMac = recordInfo.getDescription().split("\n");
                setText(R.id.et_name, nameAndMac[0]);
                setText(R.id.et_mac, nameAndMac.length > 1 ? nameAndMac[1] : "");
                break;
            case 5:
                WifiConfig wifiConfig = new WifiConfig();
                wifiConfig.parse(ByteUtils.hexStringToBytes(path));
                setText(R.id.et_name, wifiConfig.getSsid());
                // A null key leaves the password empty. The spinner below selects item 2 for auth
                // type 8 and type minus 1 (at least 0) for any other type, so type 1 selects item
                // 0.
                setText(R.id.et_password, wifiConfig.getKey() == null ? "" : new String(wifiConfig.getKey(), StandardCharsets.UTF_8));
                ((Spinner) findViewById(R.id.spinner)).setSelection(wifiConfig.getAuthType() == 8 ? 2 : Math.max(0, wifiConfig.getAuthType() - 1));
                // the BSSID attribute (1020, 6 bytes) that WifiConfig.parse skips
                int bssid = path.toUpperCase().indexOf("10200006");
                // Skips the 8 hex characters of tag and length, then takes the next 12 (6 bytes)
                // as the MAC.
                if (bssid >= 0) setText(R.id.et_mac, ByteUtils.bytesToMacString(ByteUtils.hexStringToBytes(path.substring(bssid + 8, bssid + 20))));
                break;
            case 7:
                // "geo:1.5,2.5" gives latitude "1.5" and longitude "2.5"; with no comma, longitude
                // stays empty.
                String[] latLng = path.replace("geo:", "").split(",");
                setText(R.id.et_latitude, latLng[0]);
                setText(R.id.et_longitude, latLng.length > 1 ? latLng[1] : "");
                break;
            case 8:
                // For custom records, the MIME type is kept as bytes in data and the content in
                // path.
                setText(R.id.et_mime, new String(recordInfo.getData(), StandardCharsets.UTF_8));
                setText(R.id.et_content, path);
                break;
            default:
                // Text, URL and app keep their content as typed, so path goes back unchanged.
                setText(R.id.et_content, path);
                break;
        }
    }

    /**
     * Builds the record of this kind: TNF, type, content, text shown and size as
     * NfcInfoActivity.createRecord counts them. Stops with a warning at an empty required field.
     */
    private void save() {
        RecordInfo info = new RecordInfo();
        info.setName(AppUtils.getString(TITLES[position]));
        // The offset field carries the icon id here, as it does in HistoryActivity.
        info.setOffset(ICONS[position]);
        String value;
        switch (position) {
            case 0:
                // The assignment sits inside the condition; returning leaves the screen open with
                // the warning shown.
                if ((value = required(R.id.et_content)) == null) return;
                // For example, "hi" gives a size of 2 + 5 + 2 = 9. getBytes here uses the platform
                // default charset.
                fill(info, NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, value, value, value.getBytes().length + 5 + 2);
                break;
            case 1:
            case 2:
                if ((value = required(R.id.et_content)) == null) return;
                // Phone stores "tel:" plus the number as the URI but shows only the number.
                String uri = position == 2 ? "tel:" + value : value;
                // createUri folds a known prefix into one byte: "tel:123" gives a payload of 1 + 3
                // = 4 bytes, so the size is 4 - 1 + 5 = 8.
                fill(info, NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, uri, value,
                        NdefRecord.createUri(uri).getPayload().length - 1 + 5);
                break;
            case 3:
                // Only the name is required; empty optional fields are left out of both the vCard
                // and the shown text.
                if (required(R.id.et_name) == null) return;
                StringBuilder vcard = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
                StringBuilder shown = new StringBuilder();
                for (int i = 0; i < VCARD_KEYS.length; i++) {
                    String field = text(VCARD_FIELDS[i]);
                    if (!field.isEmpty()) {
                        vcard.append(VCARD_KEYS[i]).append(':').append(field).append('\n');
                        // Non-empty values are joined with newlines, so name "A" and phone "1"
                        // show as "A\n1".
                        shown.append(shown.length() > 0 ? "\n" : "").append(field);
                    }
                }
                vcard.append("END:VCARD");
                // The size is the vCard's UTF-8 byte count plus 8 plus 5.
                fill(info, NdefRecord.TNF_MIME_MEDIA, "text/vcard".getBytes(), vcard.toString(), shown.toString(),
                        vcard.toString().getBytes(StandardCharsets.UTF_8).length + 8 + 5);
                break;
            case 4:
                if ((value = required(R.id.et_mac)) == null) return;
                // OOB: 2 length bytes (little endian), the MAC last byte first, the local name (EIR 0x09)
                byte[] mac = ByteUtils.hexStringToBytes(value.replace(":", ""));
                byte[] name = text(R.id.et_name).getBytes(StandardCharsets.UTF_8);
                // The length byte counts the type byte as well, so name "ab" gives 03 09 'a' 'b';
                // an empty name adds no item.
                byte[] eir = name.length == 0 ? new byte[0] : ByteUtils.concat(new byte[]{(byte) (name.length + 1), 0x09}, name);
                byte[] oob = new byte[8];
                // The total length is 8 plus the EIR size, low byte first; with a 4-byte EIR this
                // gives 0x0C, 0x00.
                oob[0] = (byte) (8 + eir.length);
                oob[1] = (byte) ((8 + eir.length) >> 8);
                // mac[0] lands at oob[7] and mac[5] at oob[2]; a MAC shorter than 6 bytes leaves
                // the lower positions zero.
                for (int i = 0; i < 6 && i < mac.length; i++) oob[7 - i] = mac[i];
                oob = ByteUtils.concat(oob, eir);
                // The content is stored as hex and the description as "name\nMAC", which show
                // splits apart again.
                fill(info, NdefRecord.TNF_MIME_MEDIA, "application/vnd.bluetooth.ep.oob".getBytes(),
                        ByteUtils.bytesToHex(oob), text(R.id.et_name) + "\n" + value, oob.length + 26 + 9);
                break;
            case 5:
                // The SSID is checked first, and the check stops there, so at most one warning
                // appears.
                if ((value = required(R.id.et_name)) == null || required(R.id.et_mac) == null) return;
                WifiConfig wifiConfig = new WifiConfig();
                wifiConfig.setSsid(value);
                wifiConfig.setBssid(text(R.id.et_mac));
                String password = text(R.id.et_password);
                // An empty password is stored as a null key rather than as an empty array.
                wifiConfig.setKey(password.isEmpty() ? null : password.getBytes(StandardCharsets.UTF_8));
                // The auth type is the spinner position plus 1, so item 0 gives type 1.
                wifiConfig.setAuthType(((Spinner) findViewById(R.id.spinner)).getSelectedItemPosition() + 1);
                String payload = wifiConfig.buildPayload();
                // buildPayload returns hex, so half its length is the byte count; 26 is added to
                // that.
                fill(info, NdefRecord.TNF_MIME_MEDIA, "application/vnd.wfa.wsc".getBytes(), payload, value,
                        payload.length() / 2 + 26);
                break;
            case 6:
                if ((value = required(R.id.et_content)) == null) return;
                // The package name goes in an android.com:pkg external record; the size is its
                // byte count plus 18.
                fill(info, NdefRecord.TNF_EXTERNAL_TYPE, "android.com:pkg".getBytes(), value, value, value.getBytes().length + 18);
                break;
            case 7:
                String latitude, longitude;
                if ((latitude = required(R.id.et_latitude)) == null || (longitude = required(R.id.et_longitude)) == null) return;
                String geo = "geo:" + latitude + "," + longitude;
                // "geo:" is not a prefix that createUri folds, so "geo:1,2" gives a payload of 1 +
                // 7 = 8 bytes and a size of 12.
                fill(info, NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, geo, latitude + "," + longitude,
                        NdefRecord.createUri(geo).getPayload().length + 4);
                break;
            default:
                String mime;
                if ((mime = required(R.id.et_mime)) == null || (value = required(R.id.et_content)) == null) return;
                // For example, MIME "a/b" with content "x" gives 3 + 1 + 3 = 7.
                fill(info, NdefRecord.TNF_MIME_MEDIA, mime.getBytes(), value, value, mime.getBytes().length + value.getBytes().length + 3);
                break;
        }
        // The result is 100, not RESULT_OK, and the record goes back with its position and index.
        Intent intent = new Intent();
        intent.putExtra("data", info);
        intent.putExtra("position", position);
        intent.putExtra("index", index);
        setResult(100, intent);
        finish();
    }

    /**
     * Priority holds the TNF and data holds the type bytes; HistoryActivity fills a RecordInfo the
     * same way.
     */
    private static void fill(RecordInfo info, short tnf, byte[] type, String path, String description, int size) {
        info.setPriority(tnf);
        info.setData(type);
        info.setPath(path);
        info.setDescription(description);
        info.setSize(size);
    }

    /**
     * The text is trimmed, so a field holding only spaces counts as empty in required.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void setText(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    /**
     * The field's text, or null after a warning naming the field when it is empty.
     */
    private String required(int id) {
        String value = text(id);
        if (value.isEmpty()) {
            // The warning appends the field's hint as its name; for content fields, that is the
            // hint set in initData.
            DialogHelper.showWarningToast(context, AppUtils.getString(R.string.editor_required)
                    + ((EditText) findViewById(id)).getHint());
            return null;
        }
        return value;
    }

    /**
     * Picker results: "mac"/"name" (Bluetooth), "wifi"/"wifiMac" (Wi-Fi), "appId" (app).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        // The request codes are the positions 4, 5 and 6 that the picker button sends.
        switch (requestCode) {
            case 4:
                setText(R.id.et_mac, data.getStringExtra("mac"));
                setText(R.id.et_name, data.getStringExtra("name"));
                break;
            case 5:
                setText(R.id.et_name, data.getStringExtra("wifi"));
                setText(R.id.et_mac, data.getStringExtra("wifiMac"));
                break;
            case 6:
                setText(R.id.et_content, data.getStringExtra("appId"));
                break;
        }
    }
}
