/*
 * Dialog that shows an error message built from a numeric error code and closes when its OK button
 * is tapped.
 */
package com.quavozo.brokers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import support.vx.widget.FreeDialog;

public class CoreUnkownAppErrorDialog extends FreeDialog {
    /**
     * MainData passes this code when opening the upgrade screen fails.
     */
    public static final int ERROR_CODE_UPGRADE_ERROR = 0x01;

    private int mErrorCode;

    public CoreUnkownAppErrorDialog(Context context, int errorCode) {
        super(context, R.layout.core_unkown_app_error_dialog);
        mErrorCode = errorCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = (TextView) findViewByID(R.id.coreErrorText);
        // getString formats the resource with mErrorCode as its argument, so the string resource
        // needs a format specifier that accepts an int.
        text.setText(getContext().getResources().getString(R.string.core_unkown_app_error, mErrorCode));

        findViewByID(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
