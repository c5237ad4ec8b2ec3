/*
 * Builds a dialog whose content is the my_dialog layout, inflated once in the constructor so that
 * callers can set the title, message, extra views and button visibility before or after showing
 * it. The constructor looks up each child view and gives both buttons a listener that dismisses
 * the dialog, so a plain dialog closes on either button with no setup. onCreate installs that same
 * root, so changes made through the setters before open() are already in place when it appears.
 * setPositiveButtonListener swaps out only the positive action, and the negative button keeps
 * dismissing.
 */
package com.calbelio.yuzhi.iminda.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.R;

public class MyDialog extends Dialog {
    private Context context;
    private View root;
    private View buttonGroup;
    private TextView titleText;
    private TextView messageText;
    private ViewGroup viewGroup;// 添加自定义view
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Holds the current positive action and starts as a dismissing listener.
     */
    private View.OnClickListener positiveButtonClickListener;

    public MyDialog(Context context, int themResId) {
        super(context, themResId);
        this.context = context;
        // The view is inflated with a null parent because it is attached later by setContentView
        // in onCreate. The lookups below need my_dialog to contain every one of these ids; if one
        // is missing, its field is null and the matching setter throws NullPointerException.
        this.root = View.inflate(context, R.layout.my_dialog, null);
        this.buttonGroup = root.findViewById(R.id.my_dialog_buttonGroup);
        this.viewGroup = (ViewGroup) root.findViewById(R.id.my_dialog_viewGroup);
        this.titleText = (TextView) root.findViewById(R.id.my_dialog_title);
        this.messageText = (TextView) root.findViewById(R.id.my_dialog_message);
        this.positiveButton = (Button) root.findViewById(R.id.my_dialog_btn_ok);
        this.negativeButton = (Button) root.findViewById(R.id.my_dialog_btn_cancel);
        this.positiveButtonClickListener = new DefaultOnClickListener();

        /**
         * 初始化dialog的时候，会有个默认点击事件，点击之后取消这个dialog。
         * 设置点击dialog以外不能取消此dialog
         */

        setCanceledOnTouchOutside(false);
        positiveButton.setOnClickListener(positiveButtonClickListener);
        // This is a separate DefaultOnClickListener instance from the positive one, and both call
        // close().
        negativeButton.setOnClickListener(new DefaultOnClickListener());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This uses the root built in the constructor rather than a layout id, so text and views
        // set before show() are kept.
        setContentView(root);
    }

    public void setTitle(String text) {
        this.titleText.setText(text);
    }

    public void setMessage(String text) {
        this.messageText.setText(text);
    }

    /**
     * Each call appends another child to the container, and this class offers no way to remove
     * one.
     */
    public void addView(View view) {
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.addView(view);
    }

    /**
     * 隐藏messageText
     */
    public void hideMessage() {
        messageText.setVisibility(View.GONE);
    }

    /**
     * 隐藏底部按钮
     */
    public void hideButton() {
        buttonGroup.setVisibility(View.GONE);
    }

    //隐藏取消
    public void hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
    }

    //展示取消
    public void showNegativeButton() {
        negativeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 展示messageText
     */
    public void showMessage() {
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * 展示底部按钮
     */
    public void showButton() {
        buttonGroup.setVisibility(View.VISIBLE);
    }

    public void open() {
        this.show();
    }

    public void close() {
        this.dismiss();
    }

    /**
     * 设置确定按钮的点击事件
     */

    public void setPositiveButtonListener(View.OnClickListener listenner) {
        // The new listener replaces the default dismiss action, so after a click the dialog stays
        // open unless this listener calls close() itself.
        this.positiveButtonClickListener = listenner;
        this.positiveButton.setOnClickListener(positiveButtonClickListener);
    }

    /**
     * It is a non-static inner class so that onClick can reach the enclosing dialog's close().
     */
    class DefaultOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            close();
        }
    }
}
