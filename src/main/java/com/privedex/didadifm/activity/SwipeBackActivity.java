package com.privedex.didadifm.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of BaseActivity. Nothing in the app calls a swipe member, so it adds nothing to
 * FragmentActivity.
 */
public class SwipeBackActivity extends FragmentActivity {
}
