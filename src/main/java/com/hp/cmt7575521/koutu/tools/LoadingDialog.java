/*
 * Builds, without an XML layout, a titleless dialog with a spinner followed by the given message.
 * The caller shows and dismisses it.
 */
package com.hp.cmt7575521.koutu.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框：转圈 + 提示文字，按返回键可取消
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        // Converts 16 dp to pixels; at density 2.0 this is 32 px, used around the row and between
        // spinner and text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);// 返回键可取消
        // A tap outside the dialog leaves it open.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
