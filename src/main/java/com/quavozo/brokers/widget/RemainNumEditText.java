/*
 * Wraps an EditText and a counter label, inflated from remain_num_edit_text. The label is
 * refreshed after every text change and whenever the maximum is set.
 */
package com.quavozo.brokers.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavozo.brokers.R;

/**
 * 限制字数的输入框，下方显示还可输入多少字
 */
public class RemainNumEditText extends LinearLayout {
    private final EditText mEdit;
    private final TextView mRemain;
    private int mMaxSize;

    public RemainNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.remain_num_edit_text, this);
        mEdit = (EditText) findViewById(R.id.remainEdit);
        mRemain = (TextView) findViewById(R.id.remainNum);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showRemain();
            }
        });
    }

    /**
     * Replaces any existing input filters with a single length filter, so further input is cut at
     * maxSize characters. Call this before relying on the counter, because the maximum is 0 until
     * then.
     */
    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        showRemain();
    }

    public void setHint(int hintRes) {
        mEdit.setHint(hintRes);
    }

    /**
     * 去掉首尾空白后的内容
     */
    public String getText() {
        return mEdit.getText().toString().trim();
    }

    private void showRemain() {
        // The count uses the untrimmed length, so leading and trailing spaces count even though
        // getText drops them. For example, a maximum of 200 with 15 characters typed shows 185.
        mRemain.setText(getResources().getString(R.string.remain_num, mMaxSize - mEdit.length()));
    }
}
