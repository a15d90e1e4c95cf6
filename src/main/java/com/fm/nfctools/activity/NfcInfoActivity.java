/*
 * initData must run before initView, because it reads the CardData from the intent under
 * "key_card" and creates the progress dialog and the repository that every later method uses.
 * createRecord turns each NDEF record into an NdefMessageBean, and a stored entry counts as the
 * same record only when its message text matches that bean's message. The top bar's right button
 * carries id 273 or 546. onClick dispatches on that id to saveRecords or checkRecordsSaved. Those
 * two methods and updateTopBarButton replace the button to match what is stored.
 */
package com.fm.nfctools.activity;

import android.nfc.NdefRecord;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.fm.nfctools.R;

import com.fm.nfctools.adapter.ListPagerAdapter;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.bean.CardData;
import com.fm.nfctools.bean.NdefData;
import com.fm.nfctools.fragment.FullFragment;
import com.fm.nfctools.fragment.NdefFragment;
import com.fm.nfctools.tools.sql.EntityRepository;
import com.fm.nfctools.tools.sql.NdefMessageBean;
import com.fm.nfctools.tools.sql.NdefMessageBeanDao;
import com.fm.nfctools.tools.sql.NdefMessageRepository;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.DialogHelper;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a scanned card in up to two tabs. One top bar button lets the NDEF records be stored in,
 * or removed from, the message repository.
 */
public class NfcInfoActivity extends BaseInterceptNFCActivity implements View.OnClickListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.ll_mf)
    LinearLayout linearLayout;
    @BindView(R.id.ll)
    LinearLayout mLayout;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Set only by initData, from the launching intent; it is null when the intent has no
     * "key_card" extra.
     */
    private CardData cardData;
    /**
     * Shown while a save or a removal is pending, and dismissed on both the success and the
     * failure paths.
     */
    private QMUITipDialog progressDialog;
    private EntityRepository<NdefMessageBean> messageBeanRepository;

    /**
     * Looks up each record by its message text and removes every stored match. The saved flag is
     * set if any removal succeeds.
     */
    private void checkRecordsSaved() {
        progressDialog.show();
        // new Handler() binds to the calling thread's looper, here the main thread. The repository
        // queries and deletions therefore run on the UI thread, one second after the dialog
        // appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean saved = false;
                    // Any exception, such as a card with no NDEF data, falls to the catch below,
                    // which hides the dialog and shows the save-failed message.
                    List<NdefData.RecordBean> records = cardData.getNdefData().getRecords();
                    for (int i = 0; i < records.size(); i++) {
                        NdefData.RecordBean recordBean = records.get(i);
                        // A record that createRecord cannot convert comes back null and is
                        // skipped.
                        NdefMessageBean messageBean = createRecord(recordBean);
                        if (messageBean != null) {
                            List<NdefMessageBean> query = messageBeanRepository.query(
                                    NdefMessageBeanDao.Properties.Message.eq(messageBean.getMessage()));
                            // Every stored entry with the same message text is deleted, not just
                            // one, so duplicates saved earlier go together. One successful delete
                            // is enough to report success.
                            if (query != null && !query.isEmpty() && messageBeanRepository.delete(query)) {
                                saved = true;
                            }
                        }
                    }
                    progressDialog.dismiss();
                    if (saved) {
                        DialogHelper.showSuccessToast(context, AppUtils.getString(R.string.favorite_removed));
                        // Replaces the remove button (546) with the save button (273), so the next
                        // tap stores the records again.
                        topbar.removeAllRightViews();
                        topbar.addRightImageButton(R.mipmap.collection, 273)
                                .setOnClickListener(NfcInfoActivity.this::onClick);
                    } else {
                        DialogHelper.showInfoToast(context, AppUtils.getString(R.string.favorite_not_found));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    DialogHelper.showInfoToast(context, AppUtils.getString(R.string.save_failed));
                }
            }
        }, 1000);
    }

    /**
     * Converts one parsed record into a bean ready for storing or rewriting. The record's
     * getLanguage value selects the kind and getRecordType holds its decoded text. Each kind gets
     * its own icon, label, position number, TNF, type bytes, write content and a content length
     * built from fixed offsets. Returns null if any step throws.
     */
    private NdefMessageBean createRecord(NdefData.RecordBean recordBean) {
        try {
            NdefMessageBean messageBean = new NdefMessageBean();
            // Each bean is stamped with the current time and the card's id, so two conversions of
            // one record differ in date but keep the same message.
            messageBean.setDate(System.currentTimeMillis());
            messageBean.setRecordType(true);
            messageBean.setUid(cardData.getCardId());
            messageBean.setPayload(recordBean.getPayload());
            String data = recordBean.getRecordType();
            // A record with no decoded text falls back to its raw payload bytes, read as a string
            // in the platform default charset (UTF-8 on Android).
            if (data == null) {
                data = new String(recordBean.getPayload());
            }
            messageBean.setMessage(data);
            String recordType = recordBean.getLanguage();
            // A null getLanguage value throws here, and the catch turns that into a null result.
            switch (recordType) {
                case "T":
                    messageBean.setPosition(0);
                    messageBean.setImageResId(R.mipmap.text);
                    messageBean.setType(AppUtils.getString(R.string.text_record));
                    messageBean.setTnf(NdefRecord.TNF_WELL_KNOWN);
                    messageBean.setTypeBytes(NdefRecord.RTD_TEXT);
                    messageBean.setWriteContent(recordBean.getRecordType());
                    // The length is the text's byte count plus 7; for "hi" that gives 2 + 5 + 2 =
                    // 9.
                    messageBean.setContentLength(recordBean.getRecordType().getBytes().length + 5 + 2);
                    break;
                case "U":
                    // Only the first one or two payload bytes choose the branch. An empty payload
                    // throws here, and the method then returns null.
                    if (recordBean.getPayload()[0] == 5) {
                        messageBean.setPosition(2);
                        messageBean.setImageResId(R.mipmap.phone);
                        messageBean.setType(AppUtils.getString(R.string.phone_record));
                        // The stored message drops the "tel:" prefix, while the write content
                        // keeps the full text.
                        messageBean.setMessage(recordBean.getRecordType().replace("tel:", ""));
                        messageBean.setWriteContent(data);
                        // For an 11-byte payload this gives 11 - 1 + 5 = 15. The URL branch below
                        // uses the same formula.
                        messageBean.setContentLength(recordBean.getPayload().length - 1 + 5);
                    } else if (recordBean.getPayload()[0] == 0 && recordBean.getPayload()[1] == 0x67) {
                        messageBean.setImageResId(R.mipmap.location);
                        messageBean.setType(AppUtils.getString(R.string.location_record));
                        messageBean.setWriteContent(recordBean.getRecordType());
                        messageBean.setMessage(recordBean.getRecordType().replace("geo:", ""));
                        // The terms reduce to the payload length plus 4, so a 20-byte payload
                        // gives 24.
                        messageBean.setContentLength(recordBean.getPayload().length - 5 + 5 + 4);
                        messageBean.setPosition(7);
                    } else {
                        messageBean.setPosition(1);
                        messageBean.setImageResId(R.mipmap.url);
                        messageBean.setType(AppUtils.getString(R.string.url_record));
                        messageBean.setWriteContent(recordBean.getRecordType());
                        messageBean.setContentLength(recordBean.getPayload().length - 1 + 5);
                    }
                    // All three URI branches share this TNF and type bytes; they differ only in
                    // display fields and lengths.
                    messageBean.setTnf(NdefRecord.TNF_WELL_KNOWN);
                    messageBean.setTypeBytes(NdefRecord.RTD_URI);
                    break;
                case "text/vcard":
                    messageBean.setImageResId(R.mipmap.visiting);
                    messageBean.setType(AppUtils.getString(R.string.contact_record));
                    messageBean.setTnf(NdefRecord.TNF_MIME_MEDIA);
                    messageBean.setTypeBytes("text/vcard".getBytes());
                    messageBean.setWriteContent(data);
                    // A 100-byte payload gives 100 + 8 + 5 = 113.
                    messageBean.setContentLength(recordBean.getPayload().length + 8 + 5);
                    String[] split = data.split("\n");
                    StringBuilder sb = new StringBuilder();
                    // The loop skips the first two lines and the last one. It keeps only lines
                    // whose text before the first colon is exactly FN, TEL, EMAIL, ADR, ORG or
                    // URL, so a line with parameters before the colon is left out.
                    for (int i = 2; i < split.length - 1; i++) {
                        String name = split[i].split(":")[0];
                        switch (name) {
                            case "FN":
                                // The substring starts just past "NAME:", so "FN:Ann" adds "Ann"
                                // and a newline. URL lines get no newline.
                                sb.append(split[i].substring(name.length() + 1) + "\n");
                                break;
                            case "TEL":
                                sb.append(split[i].substring(name.length() + 1) + "\n");
                                break;
                            case "EMAIL":
                                sb.append(split[i].substring(name.length() + 1) + "\n");
                                break;
                            case "ADR":
                                sb.append(split[i].substring(name.length() + 1) + "\n");
                                break;
                            case "ORG":
                                sb.append(split[i].substring(name.length() + 1) + "\n");
                                break;
                            case "URL":
                                sb.append(split[i].substring(name.length() + 1));
                                break;

                        }
                    }

                    // This summary replaces the full vCard text as the message, so removal and the
                    // duplicate checks match on the summary.
                    messageBean.setMessage(sb.toString());
                    messageBean.setPosition(3);
                    break;
                case "application/vnd.bluetooth.ep.oob":
                    messageBean.setImageResId(R.mipmap.bluetooth);
                    messageBean.setType(AppUtils.getString(R.string.bluetooth_record));
                    messageBean.setTnf(NdefRecord.TNF_MIME_MEDIA);
                    messageBean.setTypeBytes("application/vnd.bluetooth.ep.oob".getBytes());
                    // The payload is stored as hex for rewriting, and its length plus 35 gives the
                    // content length.
                    messageBean.setWriteContent(ByteUtils.bytesToHex(recordBean.getPayload()));
                    messageBean.setContentLength(recordBean.getPayload().length + 26 + 9);
                    // Without a "Local name:" marker the split yields one part, so s[1] throws and
                    // the method returns null.
                    String[] s = data.split("Local name:");
                    // The message puts the part after the marker first. The part before it
                    // follows, with the "MAC address:" label and the line breaks removed.
                    messageBean.setMessage(s[1]+"\n"+s[0].replace("MAC address:","").replace("\n",""));
                    messageBean.setPosition(4);
                    break;

                case "android.com:pkg":

                    messageBean.setPosition(6);
                    messageBean.setImageResId(R.mipmap.app);
                    messageBean.setType(AppUtils.getString(R.string.app_record));
                    messageBean.setTnf(NdefRecord.TNF_EXTERNAL_TYPE);
                    messageBean.setTypeBytes("android.com:pkg".getBytes());
                    messageBean.setWriteContent(recordBean.getRecordType());
                    // The length is the package text's byte count plus 18, so a 10-byte name gives
                    // 28.
                    messageBean.setContentLength(recordBean.getRecordType().getBytes().length + 18);

                    break;

                case "application/vnd.wfa.wsc":
                    messageBean.setImageResId(R.mipmap.wifi);
                    messageBean.setType(AppUtils.getString(R.string.wifi_record));

                    messageBean.setTnf(NdefRecord.TNF_MIME_MEDIA);
                    messageBean.setTypeBytes("application/vnd.wfa.wsc".getBytes());
                    messageBean.setWriteContent(ByteUtils.bytesToHex(recordBean.getPayload()));
                    messageBean.setContentLength(recordBean.getPayload().length + 26);
                    // Keeps only the first line, with the "SSID：" label (note its full-width
                    // colon) removed and the rest trimmed.
                    messageBean.setMessage(data.split("\n")[0].replace("SSID：", "").trim());
                    messageBean.setPosition(5);
                    break;
                default:
                    messageBean.setImageResId(R.mipmap.custom_record);
                    // An unknown kind keeps the getLanguage text as its MIME type and shows it
                    // after the custom label.
                    messageBean.setType(AppUtils.getString(R.string.custom_record) + ":" + recordBean.getLanguage());
                    messageBean.setTnf(NdefRecord.TNF_MIME_MEDIA);
                    messageBean.setTypeBytes(recordBean.getLanguage().getBytes());
                    messageBean.setWriteContent(data);
                    // For type "a/b" and data "xyz" this is 3 + 3 + 3 = 9.
                    messageBean.setContentLength(recordBean.getLanguage().getBytes().length + data.getBytes().length + 3);
                    messageBean.setPosition(8);
                    break;
            }
            return messageBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * After the same one-second delay as checkRecordsSaved, inserts a bean for every convertible
     * record without checking for entries already stored. One successful insert counts as saved
     * and switches the top bar to the remove button (546).
     */
    private void saveRecords() {
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isSave = false;
                    List<NdefData.RecordBean> records = cardData.getNdefData().getRecords();
                    for (int i = 0; i < records.size(); i++) {
                        NdefData.RecordBean recordBean = records.get(i);
                        NdefMessageBean messageBean = createRecord(recordBean);

                        if (messageBean != null) {
                            if (messageBeanRepository.insert(messageBean)) {
                                isSave = true;
                            }
                        }
                    }
                    progressDialog.dismiss();
                    if (isSave) {
                        DialogHelper.showSuccessToast(context,
                                AppUtils.getString(R.string.saved));
                        topbar.removeAllRightViews();
                        topbar.addRightImageButton(R.mipmap.favorite_select, 546)
                                .setOnClickListener(NfcInfoActivity.this::onClick);
                    } else {
                        DialogHelper.showInfoToast(context, AppUtils.getString(R.string.save_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    DialogHelper.showInfoToast(context, AppUtils.getString(R.string.save_failed));
                }
            }
        }, 1000);
    }

    /**
     * Picks the top bar button from what is already stored. If any convertible record's message
     * has no stored match, the save button (273) appears; otherwise the remove button (546) does,
     * and that includes the case where no record converts. Runs synchronously on the calling
     * thread.
     */
    private void updateTopBarButton() {
        try {
            List<NdefData.RecordBean> records = cardData.getNdefData().getRecords();
            // An empty first payload leaves the current right views in place. An empty record list
            // or missing NDEF data throws, and the catch swallows it with the same effect.
            byte[] payload = records.get(0).getPayload();
            if (payload.length == 0) {
                return;
            }
            topbar.removeAllRightViews();
            boolean canSave = false;
            List<NdefData.RecordBean> list = cardData.getNdefData().getRecords();
            for (int i = 0; i < list.size(); i++) {
                NdefData.RecordBean recordBean = list.get(i);
                NdefMessageBean messageBean = createRecord(recordBean);
                if (messageBean != null) {
                    List<NdefMessageBean> query = messageBeanRepository.query(
                            NdefMessageBeanDao.Properties.Message.eq(messageBean.getMessage()));
                    if (query == null || query.isEmpty()) {
                        canSave = true;
                        // One unsaved record is enough to offer saving, so the scan stops here.
                        break;
                    }
                }
            }
            if (canSave) {
                topbar.addRightImageButton(R.mipmap.collection, 273).setOnClickListener(this::onClick);
            } else {
                topbar.addRightImageButton(R.mipmap.favorite_select, 546).setOnClickListener(this::onClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Both fragments get the same card under "key_card", but each joins the pager only when
        // its condition below holds.
        Fragment fragment1 = new NdefFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("key_card", cardData);
        fragment1.setArguments(bundle1);

        Fragment fragment2 = new FullFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("key_card", cardData);
        fragment2.setArguments(bundle2);

        List<Fragment> list = new ArrayList<>();
        if (cardData != null && cardData.getNdefData() != null) {
            // A locked NDEF area gets no NDEF tab.
            if (!cardData.getNdefData().isLocked()) {
                list.add(fragment1);
            }
        }
        if ((cardData.getTechList() != null && cardData.getTechList().size() > 0) || cardData.getMifareData() != null) {
            list.add(fragment2);
        }
        // With a single page there is nothing to switch, so the tab strip is hidden while the
        // pager still shows that page.
        if (list.size() == 1) {
            // 一个fragment不显示TabLayout
            tabLayout.setVisibility(View.GONE);
        }
        ListPagerAdapter adapter = new ListPagerAdapter(context, getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager creates the tabs, so the custom views can only be attached after it
        // has run.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView title = tab.getCustomView().findViewById(R.id.title);
                title.setTextColor(AppUtils.getColor(R.color.text_gray));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView title = tab.getCustomView().findViewById(R.id.title);
                title.setTextColor(AppUtils.getColor(R.color.app_blue));
                // The position is the tab index, not the fragment type. When only the full tab
                // exists it sits at position 0, so selecting it also runs updateTopBarButton.
                int index = tab.getPosition();

                switch (index) {
                    case 0:
                        updateTopBarButton();
                        break;

                    case 1:
                        topbar.removeAllRightViews();
                        break;
                }
            }
        });

        // Select the second page, then the first one again
        viewPager.setCurrentItem(1);
        // The listener was registered after the first tab was already selected, so this round trip
        // makes it fire and colour the titles. With a single page both calls stay on page 0 and no
        // callback runs.
        viewPager.setCurrentItem(0);

        // A limit of 3 is more than the two pages there can be, so both fragments stay alive while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // Called directly as well, because with a single page the round trip above fires no
        // selection callback.
        updateTopBarButton();
    }

    @Override
    protected void initData() {
        // The dialog and the repository created here are needed by both the save path and the
        // remove path.
        setTopBarTitle(AppUtils.getString(R.string.tag_details));
        initTopBar();
        cardData = getIntent().getParcelableExtra("key_card");
        progressDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.saving));
        messageBeanRepository = NdefMessageRepository.getInstance().getRepository();
    }

    // Top bar button ids: 273 saves the records, 546 removes them again
    @Override
    public void onClick(View v) {
        // Any id other than the two numbers given to addRightImageButton is ignored.
        switch (v.getId()) {
            case 273:
                saveRecords();
                break;

            case 546:
                checkRecordsSaved();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }
}
