/*
 * An empty base for the app's support-library fragments that adds nothing to Fragment.
 */
package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
