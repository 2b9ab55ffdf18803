/*
 * Common base activity; adds no members beyond SupportActivity.
 */
package com.quavozo.brokers;

import support.vx.app.SupportActivity;

public class BaseActivity extends SupportActivity {
}
