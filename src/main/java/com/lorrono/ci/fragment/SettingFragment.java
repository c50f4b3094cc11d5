/*
 * Shows the logged-in account's details from the stored preferences and handles logout. afterViews
 * fills the four text views once they are bound. The logout button opens a confirmation dialog,
 * and its confirm action clears preferences, finishes the host activity and starts the login
 * screen.
 */
package com.lorrono.ci.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.CiPrefs;
import com.lorrono.ci.LoginActivity_;
import com.lorrono.ci.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_setting)
public class SettingFragment extends Fragment {

	@ViewById(R.id.tvLoginId)
	TextView tvLoginId;
	@ViewById(R.id.tvAgencyName)
	TextView tvAgencyName;
	@ViewById(R.id.tvUserName)
	TextView tvUserName;
	@ViewById(R.id.tvPhone)
	TextView tvPhone;

	/**
	 * Set in initData, so it stays null until the views are bound.
	 */
	CiPrefs _prefs;

	@AfterViews
	void afterViews() {
		initData();
	}

	private void initData() {
		_prefs = CiApplication.getInstance().getPrefs();
		// The login id and the phone field both show the stored phone value.
		tvLoginId.setText(_prefs.phone().get());
		tvAgencyName.setText(_prefs.deptName().get());
		tvUserName.setText(_prefs.name().get());
		tvPhone.setText(_prefs.phone().get());
	}

	@Click(R.id.btnLogout)
	void btnLogoutClick() {
		QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle("退出确认").setMessage("确定退出当前账号吗？");
		// 左侧取消按钮
		builder.addAction("取消", new QMUIDialogAction.ActionListener() {
			@Override
			public void onClick(QMUIDialog dialog, int index) {
				dialog.dismiss();
			}
		});
		// 右侧确定按钮
		builder.addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
			@Override
			public void onClick(QMUIDialog dialog, int index) {
				dialog.dismiss();
				// Preferences are cleared before leaving, so the stored values are no longer there
				// when the login screen opens.
				CiApplication.getPrefs().clear();
				getActivity().finish();
				Intent intent = new Intent(getActivity(), LoginActivity_.class);
				// CLEAR_TOP removes any activities above an existing login activity in the task,
				// if one is there.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);
			}
		}).show();
	}

}
