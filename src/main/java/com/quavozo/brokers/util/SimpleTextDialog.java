/*
 * Shows a dialog built from the simple_text_dialog layout with a title, a message and two buttons.
 * OK runs the caller's listener exactly as given, while Cancel cancels the dialog itself.
 */
package com.quavozo.brokers.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavozo.brokers.R;

import support.vx.widget.FreeDialog;

/**
 * 标题、内容、确定和取消；确定交给调用者处理
 */
public class SimpleTextDialog extends FreeDialog {
    private final String mTitle;
    private final String mMessage;
    private final View.OnClickListener mOkListener;

    public SimpleTextDialog(Context context, String title, String message, View.OnClickListener okListener) {
        super(context, R.layout.simple_text_dialog);
        mTitle = title;
        mMessage = message;
        mOkListener = okListener;
    }

    /**
     * Texts and listeners are bound here, after super.onCreate, not in the constructor. The OK
     * listener is attached unchanged, so closing the dialog on OK is up to that listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewByID(R.id.title)).setText(mTitle);
        ((TextView) findViewByID(R.id.text)).setText(mMessage);
        findViewByID(R.id.btnOk).setOnClickListener(mOkListener);
        findViewByID(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
