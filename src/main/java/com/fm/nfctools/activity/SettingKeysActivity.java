/*
 * Lets the user enter a 12-digit hex Mifare key and pick a sector, then saves both to preferences.
 * The spinner offers Sector0 up to one less than sectorCount. A bottom sheet opened from the top
 * bar's add button changes that count to 16, 32 or 40 and rebuilds the spinner through initData.
 */
package com.fm.nfctools.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.NfcLog;
import com.fm.nfctools.util.PrefsHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.ArrayList;
import java.util.List;

public class SettingKeysActivity extends BaseInterceptNFCActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_cancel)
    QMUIRoundButton btnCancel;
    @BindView(R.id.btn_confirm)
    QMUIRoundButton btnConfirm;
    @BindView(R.id.spinner)
    Spinner mSpinner;

    private List<String> sectorNames;
    private QMUIBottomSheet.BottomListSheetBuilder sectorDialog;
    /**
     * Number of spinner entries; starts at 16 and is changed only from the bottom sheet.
     */
    private int sectorCount = 16;
    private ArrayAdapter<String> sectorAdapter;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_setting_keys;
    }


    /**
     * Appends to sectorNames, so it needs the fresh list initData creates first; for a sectorCount
     * of 32 the names run from Sector0 to Sector31.
     */
    private void initSectors() {
        for (int i = 0; i < sectorCount; i++) {
            sectorNames.add("Sector" + i);
        }
        sectorAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sectorNames.toArray(new String[sectorNames.size()]));
    }

    private void showSectorDialog() {
        // The sheet's rows are added only once; the click listener is set again before every show.
        if (sectorDialog == null) {
            sectorDialog = new QMUIBottomSheet.BottomListSheetBuilder(context);
            sectorDialog.addItem("16 Sector");
            sectorDialog.addItem("32 Sector");
            sectorDialog.addItem("40 Sector");
        }
        sectorDialog.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                // Rows map by position: 0 gives 16, 1 gives 32 and 2 gives 40. Rebuilding through
                // initData resets the spinner, so the earlier selection is lost.
                switch (position) {
                    case 0:
                        sectorCount = 16;
                        break;
                    case 1:
                        sectorCount = 32;
                        break;
                    case 2:
                        sectorCount = 40;
                        break;
                }
                initData();
                dialog.dismiss();
            }
        });
        sectorDialog.build().show();
    }

    @Override
    protected void initData() {
        // A new list on each call stops a rebuilt spinner from repeating the names already added.
        sectorNames = new ArrayList<>();
        initSectors();
        sectorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(sectorAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initWidget() {
        initTopBar();
        setTopBarTitle(AppUtils.getString(R.string.lb_mifare_key));
       topbar.addRightImageButton(R.mipmap.ic_add, 0x00001111).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSectorDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // A key must be exactly 12 characters, each 0–9 or A–F in either case: A0B1C2D3E4F5
        // passes, while 11 characters or a single G fails with the format warning.
        String input = etInput.getText().toString().trim();
        if (input.isEmpty()) {
            DialogHelper.showWarningToast(context, AppUtils.getString(R.string.mifare_hint));
            return;
        }
        String key = "^[A-Fa-f0-9]+$";

        if (!input.matches(key) || input.length() != 12) {
            DialogHelper.showWarningToast(context, AppUtils.getString(R.string.mifare_format));
            return;
        }

        // The spinner's zero-based index is stored, not a sector count, so picking Sector5 stores
        // 5. SplashActivity removes both stored values on the next launch.
        int sectorIndex = mSpinner.getSelectedItemPosition();
        NfcLog.debug(sectorIndex);
        PrefsHelper.putInt("key_mifare_sector", sectorIndex);
        PrefsHelper.putString("key_mifare", input);
        DialogHelper.showSuccessToast(context, AppUtils.getString(R.string.setting_success));

    }
}
