/*
 * Reads an NFC tag when one is discovered and shows its details as a grouped list. The tag
 * listener set in initView picks one NfcTechType from the tag's technology list, shows a loading
 * dialog and posts the tag to the NfcWorkerThread handler. The worker's reply comes back to
 * ResultHandler, which first rebuilds the section with buildInfoList and then dispatches on
 * message.what to one show method. That show method fills the item fields and attaches the section
 * to groupList. The show methods read item fields that only buildInfoList's matching technology
 * branch creates, so buildInfoList must run first for every result.
 */
package com.fm.nfctools.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fm.nfctools.R;
import com.fm.nfctools.activity.NfcInfoActivity;
import com.fm.nfctools.base.BaseFragment;
import com.fm.nfctools.base.BaseNFCActivity;
import com.fm.nfctools.bean.CardData;
import com.fm.nfctools.bean.MifareData;
import com.fm.nfctools.bean.NdefData;
import com.fm.nfctools.card.ManufacturerLookup;
import com.fm.nfctools.card.NfcTechType;
import com.fm.nfctools.card.NfcWorkerThread;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.NfcLog;
import com.fm.nfctools.util.PrefsHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReadFragment extends BaseFragment {

    private static final String KEY_TAG = "KEY_TAG";
    private static final String KEY_NFC_OPERATIONAL_COMMAND = "KEY_NFC_OPERATIONAL_COMMAND";
    /**
     * Short technology names (the last dot-separated part of the class name) that are kept when a
     * tag is scanned; filled once in initView.
     */
    private List<String> supportedTechs = new ArrayList<>();
    private com.qmuiteam.qmui.widget.dialog.QMUITipDialog loadingDialog;
    /**
     * Registered with NfcWorkerThread and AppUtils so worker results arrive on this fragment's
     * handler.
     */
    private ResultHandler resultHandler = new ResultHandler(this);
    /**
     * Comma-terminated list of the tag's supported technologies, for example
     * "NfcA,MifareClassic,NdefFormatable,"; handleMessage strips the final comma.
     */
    private StringBuilder techBuilder;
    /**
     * Mirrors setUserVisibleHint; tags discovered while this is false are ignored.
     */
    private boolean visibleToUser;
    /**
     * Technology chosen for the current tag; reset to null on each discovery and read again by
     * handleMessage when the result arrives.
     */
    private NfcTechType nfcType;
    /**
     * Raw tag ID from Tag.getId(), used by buildInfoList for the manufacturer row and the ID row.
     */
    private byte[] uid;
    /**
     * Section being filled for the current result; replaced by buildInfoList and attached to
     * groupList by the show methods through addTo.
     */
    private QMUIGroupListView.Section groupBuilder;
    private QMUICommonListItemView uidItem;
    /**
     * The item fields from here down are created only by the buildInfoList branch for their
     * technology, so they can still hold views from an earlier tag when the current branch does
     * not set them.
     */
    private QMUICommonListItemView atqaItem;
    private QMUICommonListItemView sakItem;
    private QMUICommonListItemView atsItem;
    private QMUICommonListItemView afiItem;
    private QMUICommonListItemView dsfidItem;
    private QMUICommonListItemView systemCodeItem;
    private QMUICommonListItemView pmmItem;
    @BindView(R.id.groupList)
    QMUIGroupListView groupList;//Group list containing the card info
    @BindView(R.id.nfcLinearLayout)
    LinearLayout nfcLinearLayout;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Clears the previous tag's list before a new tag is read.
     */
    private void onNewTag() {
        groupList.removeAllViews();
        groupList.setVisibility(View.GONE);
    }

    /**
     * Adds a tappable "tag details" row that opens NfcInfoActivity with the card under "key_card".
     * It only adds the row to groupBuilder; the caller must still attach the section.
     */
    private void addCardInfoItem(CardData cardData) {
        QMUICommonListItemView commonItem = createItem(AppUtils.getString(R.string.tag_details));
        commonItem.setAccessoryType(1);
        groupBuilder.addItemView(commonItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_card", cardData);
                startActivityWithExtras(bundle, NfcInfoActivity.class);
            }
        });
    }

    /**
     * Creates a row with bold black title and detail text and a QMUILoadingView accessory. The row
     * is not added to any section; callers add it through groupBuilder.addItemView.
     */
    private QMUICommonListItemView createItem(String title) {
        QMUICommonListItemView item = groupList.createItemView(title);

        QMUILoadingView imageView = new QMUILoadingView(context);
        item.addAccessoryCustomView(imageView);

        TextView textView = item.getTextView();
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.BLACK);
        textView = item.getDetailTextView();
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.BLACK);

        return item;
    }

    /**
     * Handles the generic result: a null card shows a read-failed toast. A locked card goes to the
     * NDEF view, which attaches the section itself; otherwise the section is attached here with
     * only the basic rows.
     */
    private void showBasicInfo(CardData cardData) {
        if (cardData == null) {
            DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
            return;
        }
        // Uses the ATQA and SAK rows, so it depends on buildInfoList having taken the NFCA,
        // MifareClassic or IsoDep branch.
        showUid(false, cardData.getRawBytes());
        if (cardData.getCardIdBytes() != null) {
            // The whole string is upper-cased, so the prefix appears as "0X".
            atsItem.setDetailText(String.format("0x%s", ByteUtils.bytesToHex(cardData.getCardIdBytes())).toUpperCase());
        }
        if (cardData.isLocked()) {
            showNdefInfo(cardData);
        } else {
            nfcLinearLayout.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
            groupBuilder.addTo(groupList);
        }
    }

    /**
     * Fills the low-level rows from the card's raw bytes: for NfcV, byte 0 goes to DSFID and byte
     * 1 to AFI; otherwise all bytes except the last form ATQA and the last byte is SAK.
     */
    private void showUid(boolean fromNfcV, byte[] uid) {
        if (uid == null) {
            // With no raw bytes, a two-byte zero array is used, so each row shows 0x00 (ATQA then
            // covers just byte 0).
            uid = new byte[2];
        }
        if (fromNfcV) {
            dsfidItem.setDetailText(
                    "0x" + String.format("%02x", uid[0]).toUpperCase()
            );
            afiItem.setDetailText(
                    "0x" + String.format("%02x", uid[1]).toUpperCase()
            );
        } else {
            // Example: raw bytes {0x44, 0x00, 0x08} give ATQA "0x4400" and SAK "0x08".
            byte[] atqaBytes = ByteUtils.subBytes(uid, 0, uid.length - 1);
            atqaItem.setDetailText("0x" + String.format("%s", ByteUtils.bytesToHex(atqaBytes)).toUpperCase());
            sakItem.setDetailText("0x" + String.format("%02x", uid[uid.length - 1]).toUpperCase());
        }
    }

    /**
     * Handles a FeliCa result: the card's type string goes to the PMm row and its type name to the
     * system-code row, and each is skipped when null.
     */
    private void showFelicaInfo(CardData cardData) {
        if (cardData == null) {
            DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
            return;
        }
        if (cardData.getType() != null)
            pmmItem.setDetailText(cardData.getType());
        if (cardData.getTypeName() != null)
            systemCodeItem.setDetailText(cardData.getTypeName());
        // buildInfoList creates these two rows in its NFCF branch but does not add them, so they
        // are added here before the section is attached.
        groupBuilder.addItemView(pmmItem, null);
        groupBuilder.addItemView(systemCodeItem, null);
        nfcLinearLayout.setVisibility(View.GONE);
        groupList.setVisibility(View.VISIBLE);
        groupBuilder.addTo(groupList);
    }

    /**
     * Starts a new section for one result: the manufacturer (from uid), protocol, tag technology
     * and ID rows first, then rows specific to the chosen technology. The technology rows are
     * created and stored in fields for the show methods to fill; the protocol text is set here
     * from the technology.
     */
    private void buildInfoList(NfcTechType nfcTypeFromTag, String tagTech, String appName) {
        // Clears any rows from an earlier result before the new section is built.
        groupList.removeAllViews();
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(context);
        section.setTitle(AppUtils.getString(R.string.tag_info));
        groupBuilder = section;
        uidItem = createItem(AppUtils.getString(R.string.manufacturer));
        uidItem.setDetailText(ManufacturerLookup.getManufacturer(uid));
        QMUICommonListItemView techItem = createItem(AppUtils.getString(R.string.protocol));
        createItem(AppUtils.getString(R.string.memory_size));
        QMUICommonListItemView tagInfoItem = createItem(AppUtils.getString(R.string.tag_tech));
        tagInfoItem.setDetailText(tagTech);
        QMUICommonListItemView idItem = createItem("ID");
        idItem.setDetailText(ByteUtils.bytesToMacString(uid));
        groupBuilder.addItemView(uidItem, null);
        groupBuilder.addItemView(techItem, null);
        if (appName != null && !appName.isEmpty()) {
            PrefsHelper.getBoolean("build_key", false);
        }
        groupBuilder.addItemView(tagInfoItem, null);
        groupBuilder.addItemView(idItem, null);
        // Every NfcTechType other than the four handled below adds no extra rows and leaves the
        // protocol row empty.
        switch (nfcTypeFromTag) {
            case NFCA:
            case MifareClassic:
            case IsoDep:
                atqaItem = createItem("ATQA");
                sakItem = createItem("SAK");
                groupBuilder.addItemView(atqaItem, null);
                groupBuilder.addItemView(sakItem, null);
                // The same NFC-A rows serve all three types; the protocol and an ATS row depend on
                // IsoDep being in the technology list.
                if (tagTech.contains("IsoDep")) {
                    techItem.setDetailText("ISO 14443-4");
                    atsItem = createItem("ATS");
                    groupBuilder.addItemView(atsItem, null);
                } else {
                    techItem.setDetailText("ISO 14443-3A");
                }
                break;
            case NFCV:
                techItem.setDetailText("ISO 15693");
                afiItem = createItem("AFI");
                dsfidItem = createItem("DSFID");
                groupBuilder.addItemView(afiItem, null);
                groupBuilder.addItemView(dsfidItem, null);
                break;
            case NFCF:
                techItem.setDetailText("JIS 6319-4");
                pmmItem = createItem("PMm");
                systemCodeItem = createItem(AppUtils.getString(R.string.system_code));
                // Replaces the UID-based manufacturer text with a fixed entry from the
                // manufacturer map.
                uidItem.setDetailText(ManufacturerLookup
                        .manufacturers
                        .get((byte) 26));
                break;
            default:
                break;
        }
    }

    /**
     * Handles a MIFARE Classic result by adding a card-type row, NDEF rows when the card is
     * locked, and a sector-key row when the data is authorized. It then attaches the section with
     * the details row.
     */
    private void showMifareInfo(CardData cardData) {
        // Any exception in here (for example a row field that was never created) is reported as a
        // read failure instead of propagating.
        try {
            if (cardData == null || cardData.getMifareData() == null) {
                DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
                return;
            }
            if (cardData.getCardIdBytes() != null) {
                atsItem.setDetailText(String.format("0x%s", ByteUtils.bytesToHex(cardData.getCardIdBytes())).toUpperCase());
            }
            MifareData mifareData = cardData.getMifareData();
            if (mifareData == null) {
                DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
                return;
            }
            if (mifareData.getTypeName() != null) {
                uidItem.setDetailText(mifareData.getTypeName());
            }
            showUid(false, cardData.getRawBytes());
            QMUICommonListItemView buildKeyItem = createItem(AppUtils.getString(R.string.card_type));
            // Manufacturer followed by the format string filled with capacity, sector count and
            // capacity again.
            buildKeyItem.setDetailText(mifareData.getManufacturer() +
                    String.format(AppUtils.getString(R.string.mifare_size_format),
                            mifareData.getCapacity(), mifareData.getSectorCount(), mifareData.getCapacity()));
            groupBuilder.addItemView(buildKeyItem, null);
            // NDEF rows are added without attaching; showDetailsAndList below does the attaching.
            if (cardData.isLocked()) {
                showNdefDetails(cardData.getNdefData());
            }

            if (mifareData.isAuthorized()) {
                QMUICommonListItemView mifareKeyItem = createItem(AppUtils.getString(R.string.sector_key));

                ImageView imageView = new ImageView(context);

                // For versions 1 and 2 the row shows an icon instead of text; this needs sector 0
                // to hold at least block 0.
                if (mifareData.getVersion() == 1 || mifareData.getVersion() == 2) {
                    mifareKeyItem.setAccessoryType(3);
                    MifareData.SectorData sectorData = mifareData.getSectors().get(0);
                    byte[] sectorBlock = sectorData.getBlocks().get(0).getData();
                    // The last byte of sector 0, block 0 chooses between the two icons: 29 gives
                    // rf08 and any other value gives rf08s.
                    if (sectorBlock[sectorBlock.length - 1] == 29) {
                        imageView.setImageDrawable(AppUtils.getDrawable(R.mipmap.rf08));
                    } else {
                        imageView.setImageDrawable(AppUtils.getDrawable(R.mipmap.rf08s));
                    }
                    mifareKeyItem.addAccessoryCustomView(imageView);
                    if (groupBuilder != null) {
                        groupBuilder.addItemView(mifareKeyItem, null);
                    }
                } else {
                    if (mifareData.getDefaultKey() != null) {
                        mifareKeyItem.setDetailText(mifareData.getDefaultKey());
                    } else {
                        mifareKeyItem.setDetailText(AppUtils.getString(R.string.key_unknown));
                    }
                    if (groupBuilder != null) {
                        groupBuilder.addItemView(mifareKeyItem, null);
                    }
                }
            }
            // Type 4 adds the details row only when sector data is present.
            showDetailsAndList(cardData, 4);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
        }
    }

    /**
     * Shows the NDEF view: low-level rows, NDEF rows and a details row, then attaches the section.
     */
    private void showNdefInfo(CardData cardData) {
        if (cardData == null) {
            DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
        } else {
            NdefData ndefData = cardData.getNdefData();
            // isReadable chooses showUid's branch: true fills the DSFID/AFI rows, false the
            // ATQA/SAK rows.
            showUid(cardData.isReadable(), cardData.getRawBytes());
            showNdefDetails(ndefData);
            createItem(AppUtils.getString(R.string.tag_details));
            addCardInfoItem(cardData);
            nfcLinearLayout.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
            groupBuilder.addTo(groupList);
        }
    }

    /**
     * Adds MIME type, record, read-only and writable rows. ndefData must be non-null, since it is
     * read directly.
     */
    private void showNdefDetails(NdefData ndefData) {
        QMUICommonListItemView mimeTypeItem = createItem(AppUtils.getString(R.string.mime_type));
        QMUICommonListItemView ndefItem = createItem(AppUtils.getString(R.string.ndef_records));
        QMUICommonListItemView lockItem = createItem(AppUtils.getString(R.string.read_only));
        QMUICommonListItemView writableItem = createItem(AppUtils.getString(R.string.writable));

        String text = ndefData.getMimeType();
        if (text != null)
            mimeTypeItem.setDetailText(text);
        lockItem.setDetailText(String.valueOf(ndefData.isReadOnly()));
        writableItem.setDetailText(String.valueOf(ndefData.isWritable()));
        groupBuilder.addItemView(mimeTypeItem, null);
        groupBuilder.addItemView(ndefItem, null);
        groupBuilder.addItemView(lockItem, null);
        groupBuilder.addItemView(writableItem, null);
        // Locked shows "0/count"; otherwise payload length over count, for example a 12-byte
        // payload with count 48 gives "12/48".
        if (ndefData.isLocked()) {
            ndefItem.setDetailText(String.format("0/%s", ndefData.getRecordCount()));
        } else {
            ndefItem.setDetailText(String.format("%s/%s", ndefData.getPayload().length, ndefData.getRecordCount()));
        }
    }

    /**
     * Handles NFC-A (fromNfcV false) and NFC-V (true) results; a locked card is shown through the
     * NDEF path instead.
     */
    private void showTypeInfo(boolean fromNfcV, CardData cardData) {
        if (cardData == null) {
            DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
            return;
        }
        if (cardData.isLocked()) {
            showNdefInfo(cardData);
            return;
        }
        showUid(fromNfcV, cardData.getRawBytes());
        showDetailsAndList(cardData, 1);
    }

    /**
     * Adds the details row when type 1 has a non-empty tech list or type 4 has non-empty MIFARE
     * sectors. Any other type adds none. It then hides the reading area, shows the list and
     * attaches the section.
     */
    private void showDetailsAndList(CardData cardData, int type) {
        switch (type) {
            case 1:
                if (cardData.getTechList() != null && !cardData.getTechList().isEmpty()) {
                    addCardInfoItem(cardData);
                }
                break;
            case 4:
                if (cardData.getMifareData().getSectors() != null &&
                        !cardData.getMifareData().getSectors().isEmpty()) {
                    addCardInfoItem(cardData);
                }
                break;
        }
        nfcLinearLayout.setVisibility(View.GONE);
        groupList.setVisibility(View.VISIBLE);
        groupBuilder.addTo(groupList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        // Technology names outside this list are dropped from techBuilder.
        supportedTechs.add("NfcA");
        supportedTechs.add("NfcV");
        supportedTechs.add("NfcF");
        supportedTechs.add("Ndef");
        supportedTechs.add("MifareClassic");
        supportedTechs.add("NdefFormatable");
        supportedTechs.add("IsoDep");
        loadingDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.reading));

        // The worker thread posts its results to resultHandler.
        NfcWorkerThread.getInstance()
                .setCallbackHandler(resultHandler);
        activity.setOnTagListener(new BaseNFCActivity.OnTagListener() {
            @Override
            public void onTagDiscovered(Tag tag) {
                // Only the visible fragment reacts to a tag.
                if (!visibleToUser) {
                    return;
                }
                // Cleared so that a tag with no supported technology ends with null and is
                // rejected below.
                nfcType = null;
                onNewTag();
                nfcLinearLayout.setVisibility(View.VISIBLE);
                iv_logo.setVisibility(View.GONE);
                uid = tag.getId();
                NfcLog.debugWithTag("id", ByteUtils.bytesToHex(uid));
                String[] techList = tag.getTechList();
                techBuilder = new StringBuilder();
                for (int i = 0; i < techList.length; i++) {
                    // e.g. "android.nfc.tech.NfcA" -> "NfcA"
                    String tagTech = techList[i].split("\\.")[3];
                    // Only supported names are appended, each followed by a comma.
                    if (supportedTechs.contains(tagTech)) {
                        techBuilder.append(tagTech).append(",");
                    }
                    NfcLog.debug(techList[i]);
                }
                // Later checks override earlier ones, so the priority is NfcF, IsoDep,
                // MifareClassic, NfcV, then NfcA. Example: "NfcA,MifareClassic,NdefFormatable,"
                // gives MifareClassic.
                if (techBuilder.toString().contains("NfcA"))
                    nfcType = NfcTechType.NFCA;
                if (techBuilder.toString().contains("NfcV"))
                    nfcType = NfcTechType.NFCV;
                if (techBuilder.toString().contains("MifareClassic"))
                    nfcType = NfcTechType.MifareClassic;
                if (techBuilder.toString().contains("IsoDep"))
                    nfcType = NfcTechType.IsoDep;
                if (techBuilder.toString().contains("NfcF"))
                    nfcType = NfcTechType.NFCF;

                if (nfcType == null) {
                    DialogHelper.showInfoToast(context, AppUtils.getString(R.string.tag_unsupported));
                    return;
                }
                if (visibleToUser)
                    loadingDialog.show();
                AppUtils.setMainHandler(resultHandler);
                // The message carries the chosen type in obj and the tag plus the command value
                // 256 in its data bundle.
                Message message = new Message();
                message.obj = nfcType;
                Bundle bundle = new Bundle();
                bundle.putParcelable(KEY_TAG, tag);
                bundle.putInt(KEY_NFC_OPERATIONAL_COMMAND, 256);
                message.setData(bundle);
                NfcWorkerThread.getInstance().getNfcHandler().sendMessage(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read by the tag listener to ignore tags while the fragment is not visible.
        this.visibleToUser = isVisibleToUser;
    }

    /**
     * Handler class to handle the worker thread results
     */
    private class ResultHandler extends Handler {

        /**
         * Held weakly; handleMessage stops once the fragment has been collected.
         */
        private final WeakReference<ReadFragment> fragmentRef;

        public ResultHandler(ReadFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Runs when the worker reply arrives: it rebuilds the section for the current nfcType and
         * techBuilder, then dispatches on message.what to the matching show method.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Dismissed before the fragment check, so the dialog closes even when the result is
            // dropped.
            loadingDialog.dismiss();
            ReadFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            CardData cardData = (CardData) message.obj;
            // Drops techBuilder's trailing comma; techBuilder is non-empty because a message is
            // only sent when a supported technology was found.
            buildInfoList(nfcType, techBuilder.substring(0, techBuilder.length() - 1), cardData == null ? null : cardData.getDescription());
            // Codes 1 and 2 go to showTypeInfo (NFC-V for 2), 4 to MIFARE, 4102 to FeliCa, 5 to
            // the generic view, and -2 shows a tag-moved warning.
            switch (message.what) {
                case 1:
                    showTypeInfo(false, cardData);
                    break;
                case 4:
                    showMifareInfo(cardData);
                    break;
                case 4102:
                    showFelicaInfo(cardData);
                    break;
                case 5:
                    showBasicInfo(cardData);
                    break;
                case 2:
                    showTypeInfo(true, cardData);
                    break;
                case -2:
                    DialogHelper.showWarningToast(context, AppUtils.getString(R.string.tag_moved));
                    break;
            }
            // On -1 the rebuilt section is never attached; only a read-failed toast is shown.
            if (message.what == -1) {
                DialogHelper.showInfoToast(context, AppUtils.getString(R.string.read_failed));
            }
        }
    }

}
