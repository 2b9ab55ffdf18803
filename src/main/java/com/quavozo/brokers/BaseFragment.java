/*
 * Common base fragment; adds no members beyond SupportFragment.
 */
package com.quavozo.brokers;

import support.vx.app.SupportFragment;

public class BaseFragment extends SupportFragment {
}
