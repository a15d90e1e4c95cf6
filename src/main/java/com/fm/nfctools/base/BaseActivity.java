/*
 * Common setup for every screen. onCreate stores the context, pushes the screen onto ActivityStack
 * (removed again in onDestroy), sets the content from a binding or a layout id, then runs the
 * hooks. It also has helpers to open screens with optional extras, set the top bar title, add a
 * back button, handle the up arrow and check NFC.
 */
package com.fm.nfctools.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import butterknife.ButterKnife;

import com.fm.nfctools.R;
import com.fm.nfctools.util.ActivityStack;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Base for every screen. A view-binding screen returns its binding from createBinding; the others
 * give getLayoutId and are bound with ButterKnife. Hooks run as initWidget, initData, initView,
 * initListeners, then setupView and setupMenu.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {

    /**
     * Set to this in onCreate before any hook runs, so subclasses can use it in initWidget.
     */
    public Context context;
    /**
     * Null for screens that use a layout id with ButterKnife.
     */
    public T binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // CardInfoReader shows its toasts on ActivityStack.instance.top().
        ActivityStack.instance.push(this);
        binding = createBinding(getLayoutInflater());
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            setContentView(getLayoutId());
            // Binding comes after setContentView because ButterKnife looks the views up in the
            // content just set.
            ButterKnife.bind(this);
        }
        initWidget();
        initData();
        initView();
        initListeners();
        setupView();
        setupMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.instance.remove(this);
    }

    /**
     * Returning null selects the layout-id path in onCreate.
     */
    protected T createBinding(LayoutInflater inflater) {
        return null;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initWidget() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void setupView() {
    }

    protected void setupMenu() {
    }

    /**
     * A null bundle opens the screen with no extras.
     */
    public void openActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The request code comes back in onActivityResult; EditorActivity passes record positions
        // here.
        startActivityForResult(intent, requestCode);
    }

    public void setTopBarTitle(String title) {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        // Screens without a topbar view ignore the title.
        if (topbar != null) topbar.setTitle(title);
    }

    /**
     * Adds the back button to the top bar.
     */
    public void initTopBar() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        if (topbar != null) topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Shows the up arrow on the action bar of the toolbar screens; tapping it closes the screen.
     */
    public void back() {
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that back() turns on.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * False both on a device with no NFC hardware (a null adapter) and when NFC is switched off.
     */
    public boolean isNfcEnabled(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        return adapter != null && adapter.isEnabled();
    }
}
