/*
 * Base fragment that inflates the layout from getLayoutId, binds ButterKnife views, then calls
 * initView and initData in that order once the view exists. onAttach stores the context and, only
 * when the host is a BaseNFCActivity, a typed reference to it. The notice dialog is built lazily
 * on the first showDialog and reused after that. Helpers launch other activities with optional
 * extras, either plainly or for a result.
 */
package com.fm.nfctools.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.util.AppUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in onAttach and null before it, so showDialog must not run before the fragment is
     * attached.
     */
    public Context context;
    /**
     * Stays null when the host activity is not a BaseNFCActivity, so callers must check it before
     * use.
     */
    public BaseNFCActivity activity;
    /**
     * Built once by showDialog and kept; dismissDialog does nothing until the first showDialog
     * call.
     */
    public QMUIDialog dialog;

    /**
     * 取消弹窗
     */
    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    protected abstract int getLayoutId();

    public void showDialog() {
        // The first call builds the dialog from the attached context; later calls reshow the same
        // instance, so the layout and actions are set only once.
        if (dialog == null) {
            QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(context);
            builder.setLayout(R.layout.dialog_nfc_notice);
            builder.addAction(AppUtils.getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog kg3Dialog, int pos) {
                    // Only hides the dialog; the field keeps the instance, so the next showDialog
                    // reuses it rather than rebuilding.
                    kg3Dialog.dismiss();
                }
            });
            dialog = builder.create(R.style.QMUI_Dialog);
            dialog.show();
        } else dialog.show();
    }

    /* ================================ Activity Jump ================================ */
    public void startActivityWithExtras(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle launches the activity without extras instead of failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResultWithExtras(Bundle bundle, Class<?> cls, int dataId) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // dataId is the request code that comes back to onActivityResult for this fragment.
        startActivityForResult(intent, dataId);
    }
    /* ================================ Activity Jump ================================ */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (getActivity() instanceof BaseNFCActivity) {
            activity = (BaseNFCActivity) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView so subclasses can use the bound fields there and in
        // initData.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
    }

    /**
     * 初始化View视图，并做相关数据绑定 combine with ButterKnife
     *
     * @param view {@link View}
     */
    protected abstract void initView(View view);

    /**
     * 初始化相关数据
     */
    protected abstract void initData();
}
