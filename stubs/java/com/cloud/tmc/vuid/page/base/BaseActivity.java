/*
 * Stand-in for the VUID SDK's page base: the page gives its view binding (inflateBinding), the base
 * shows it and then lets the page set itself up (initPage).
 */
package com.cloud.tmc.vuid.page.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public abstract class BaseActivity extends AppCompatActivity {
    private ViewBinding viewBinding;

    protected abstract ViewBinding inflateBinding();

    protected abstract void initPage(Bundle savedInstanceState);

    public ViewBinding getViewBinding() {
        return viewBinding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = inflateBinding();
        setContentView(viewBinding.getRoot());
        initPage(savedInstanceState);
    }
}
