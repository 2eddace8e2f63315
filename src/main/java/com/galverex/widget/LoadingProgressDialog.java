/*
 * createDialog builds the content in code, a spinner followed by a text view in one vertically
 * centred row, and setMessage fills that text.
 */
package com.galverex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: 一个转圈的进度条加一行提示文字
 */
public class LoadingProgressDialog extends Dialog {

    private TextView tvMsg;

    public LoadingProgressDialog(Context context) {
        super(context);
    }

    public static LoadingProgressDialog createDialog(Context context) {
        LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        // The title feature must be requested before setContentView, which comes at the end of
        // this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp turned into pixels, used around the row and between the spinner and the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        dialog.tvMsg = new TextView(context);
        dialog.tvMsg.setPadding(padding, 0, 0, 0);
        layout.addView(dialog.tvMsg);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Needs a dialog made by createDialog; the plain constructor leaves tvMsg unset.
     */
    public void setMessage(String strMessage) {
        tvMsg.setText(strMessage);
    }
}
