/*
 * Builds a prompt dialog with one message and up to two tappable choice areas, inflated from the
 * promptbox layout with the Dialog style. Callers chain the Builder setters to store text and
 * listeners, then call create, which reads the stored values once, so setters called afterwards do
 * not change a dialog already built. A choice whose text was never set is hidden. A choice with
 * text but no listener is shown but does nothing on tap. Listeners receive the dialog plus
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve both choices.
 */
package com.hp.cmt7575521.koutu.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;

/**
 * 普通自定义dialog
 */

public class CustomDialog extends Dialog{
    public DialogInterface dialog;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
    /*
    *用于设置Dialog内里的文字,及点击事件。
    * */
    public static class Builder {
        private Context context;

        /**
         * If no setTitle is called this stays null, and create passes null to the message
         * TextView, which then shows empty text.
         */
        private String title;//提示语
        private String positivelayoutText;
        private OnClickListener positivelayoutClickListener;
        private String negativelayoutText;
        private OnClickListener negativelayoutClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置标题，会读取资源id对应的String值
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            // The string resource must be plain text, because getText returns a styled
            // CharSequence for marked-up resources and this cast would then throw
            // ClassCastException.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置正确按钮，会读取资源id对应的String值,设置按钮事件
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveLayout(int positiveButtonText,
                                      OnClickListener listener) {
            // The same plain-text resource rule as in setTitle(int) applies to this cast.
            this.positivelayoutText = (String) context.getText(positiveButtonText);
            this.positivelayoutClickListener = listener;
            return this;
        }

        /**
         * 设置正确按钮文字,设置按钮事件
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveLayout(String positiveButtonText,
                                      OnClickListener listener) {
            // Passing null text here makes create hide the first choice, even when a listener is
            // also given.
            this.positivelayoutText = positiveButtonText;
            this.positivelayoutClickListener = listener;
            return this;
        }

        /**
         * 设置错误按钮，会读取资源id对应的String值,设置按钮事件
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeLayout(int negativeButtonText,
                                      OnClickListener listener) {
            // The same plain-text resource rule as in setTitle(int) applies to this cast.
            this.negativelayoutText = (String) context
                    .getText(negativeButtonText);
            this.negativelayoutClickListener = listener;
            return this;
        }

        /**
         * 设置错误按钮文字,设置按钮事件
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeLayout(String negativeButtonText,
                                      OnClickListener listener) {
            // Passing null text here makes create hide the second choice, even when a listener is
            // also given.
            this.negativelayoutText = negativeButtonText;
            this.negativelayoutClickListener = listener;
            return this;
        }

        /*
        * 新建一个CustomDialog
        * */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);

            // The layout is inflated with no parent, so the root layout params from the XML are
            // dropped, and addContentView below supplies full width and wrap-content height
            // instead.
            View layout = inflater.inflate(
                    R.layout.promptbox, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.prompt_content_text)).setText(title);
            // set the PositiveLayout button
            if (positivelayoutText != null) {
                // if PositiveLayout button text is set
                ((TextView) layout.findViewById(R.id.prompt_choice1_text)).setText(positivelayoutText);
                // if PositiveLayout button click listener is set
                if (positivelayoutClickListener != null) {
                    // The whole choice layout receives the tap, not only its text view, so the
                    // touch area is the full row.
                    layout.findViewById(R.id.prompt_choice1_layout)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Tapping does not dismiss the dialog by itself, so a listener
                                    // must call dismiss on the passed dialog if the prompt should
                                    // close.
                                    positivelayoutClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // 隐藏显示相应控件的布局
                layout.findViewById(R.id.prompt_choice1_layout).setVisibility(
                        View.GONE);
            }
            // The second choice follows the same rules as the first: no text hides
            // prompt_choice2_layout, and text without a listener gives a visible choice that does
            // nothing.
            if (negativelayoutText != null) {
                // if NegativeLayout button text is set
                ((TextView) layout.findViewById(R.id.prompt_choice2_text)).setText(negativelayoutText);
                // if NegativeLayout button click listener is set
                if (negativelayoutClickListener != null) {
                    layout.findViewById(R.id.prompt_choice2_layout)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativelayoutClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // 如果没有错误按钮显示，则把错误按钮的布局隐藏
                layout.findViewById(R.id.prompt_choice2_layout).setVisibility(
                        View.GONE);
            }
            // create the dialog with the custom style
            dialog.setContentView(layout);
            // The dialog comes back unshown, so the caller still has to call show on it.
            return dialog;
        }
    }
}
