/*
 * Empty fragment that the main screen shows as its cart tab, tagged tab_three.
 */
package com.jalvara.android.yabest.fragment;

import android.support.v4.app.Fragment;

public class ShoppingCartFragment extends Fragment {
}
