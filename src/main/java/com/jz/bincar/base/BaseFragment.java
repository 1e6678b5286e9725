package com.jz.bincar.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments that build their view in onCreateView themselves.
 */
public class BaseFragment extends Fragment {
}
