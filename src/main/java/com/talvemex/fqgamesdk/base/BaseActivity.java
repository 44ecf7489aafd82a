package com.talvemex.fqgamesdk.base;

import androidx.fragment.app.FragmentActivity;

/**
 * SDK 页面的基类，碎片通过 getSupportFragmentManager 放入页面
 */
public class BaseActivity extends FragmentActivity {
}
