/*
 * Builds a password-change dialog from R.layout.modify with three text fields for the old password
 * and the new one entered twice. All views are found in the constructor and only attached as
 * content in onCreate, so the getters and setters work before the dialog is shown. Both buttons
 * start with a listener that just dismisses; a caller replaces the submit action with
 * setPositiveButtonListener and reads the fields through the getters.
 */
package com.calbelio.yuzhi.iminda.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.R;

//密码修改界面
public class ModifyDialog extends Dialog {
	private Context context;
	private View root;	
	private View buttonGroup;
	private ViewGroup viewGroup;			//子视图布局控件
	private TextView titleText;
	private EditText mNet_oldpassword;
	private EditText mNet_newpassword;		//新密码
	private EditText mNet_newpassword2;		//确认新密码
	private View view;
	private Button positiveButton;			//提交按钮
	private Button negativeButton;			//取消按钮

	private TextView messageText;	

	private View.OnClickListener positiveButtonClickListener;

	public String Getoldpassword() { return mNet_oldpassword.getText().toString(); }
	public String Getnewpassword() {
		return mNet_newpassword.getText().toString();
	}
	public String Getnewpassword2() {
		return mNet_newpassword2.getText().toString();
	}
	public ModifyDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		root = View.inflate(context, R.layout.modify, null);
		buttonGroup = root.findViewById(R.id.modify_buttonGroup);
		viewGroup = (ViewGroup) root.findViewById(R.id.modify_viewGroup);
		titleText = (TextView) root.findViewById(R.id.modify_title);
		mNet_oldpassword = (EditText) root.findViewById(R.id.Net_oldpassword);
		mNet_newpassword = (EditText) root.findViewById(R.id.Net_newpassword);
		mNet_newpassword2 = (EditText) root.findViewById(R.id.Net_newpassword2);
		positiveButton = (Button) root.findViewById(R.id.modify_btn_ok);
		negativeButton = (Button) root.findViewById(R.id.modify_btn_cancel);
		positiveButtonClickListener =  new DefaultOnClickListener();

		// Touching outside the dialog does not dismiss it, so typed passwords are not lost by a
		// stray tap.
		setCanceledOnTouchOutside(false);
		positiveButton.setOnClickListener(positiveButtonClickListener);
		negativeButton.setOnClickListener(new DefaultOnClickListener());
	}

	//设置提交按钮点击事件的监听器
	public void setPositiveButtonListener(View.OnClickListener listenner){
		// This replaces the default close action, so a new listener must call close() itself if
		// the dialog should go away after submitting.
		this.positiveButtonClickListener = listenner;
		positiveButton.setOnClickListener(positiveButtonClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(root);
	}

	//设置标题
	public void setTitle(String title){
		// Called with a String, this overload is picked over Dialog.setTitle(CharSequence), so it
		// changes the layout's title view, not the window title.
		titleText.setText(title);
	}

	//添加视图布局
	public void addView(View view){
		viewGroup.setVisibility(View.VISIBLE);
		viewGroup.addView(view);
	}

	//隐藏按钮布局
	public void hideButton(){
		// Hides both buttons at once; hideNegativeButton removes only the cancel button.
		buttonGroup.setVisibility(View.GONE);
	}

	//隐藏取消按钮
	public void hideNegativeButton(){
		negativeButton.setVisibility(View.GONE);
	}

	//显示取消按钮
	public void showNegativeButton(){
		negativeButton.setVisibility(View.VISIBLE);
	}
	//显示按钮布局
	public void showButton(){
		buttonGroup.setVisibility(View.VISIBLE);
	}

	//开启对话框
	public void open(){
		this.show();
	}

	//关闭对话框
	public void close(){
		this.dismiss();
	}

	//默认按钮监听器，点击后关闭对话框
	class DefaultOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			close();
		}
	}

}
