/*
 * A settings row for one category with a mail toggle and a phone toggle, each drawn as an active
 * or inactive icon. A tap flips only that toggle's value and keeps the other one as it is. It then
 * swaps the tapped icon for its spinner and starts a signed request through a new
 * NotificationSettingCallback. When the server answers, the callback calls setMailStatus and
 * setPhoneStatus, and those repaint the icons from the returned values. A tap sends whatever
 * category field is set, which is null until setCategory is called.
 */
package com.fenvifen.fenvifen.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;

public final class NotificationSettingView extends RelativeLayout {
	private TextView titleText;
	private ImageView mailIcon;
	private ImageView phoneIcon;
	private RelativeLayout phoneRow;
	private RelativeLayout mailRow;
	/**
	 * 1 means enabled and 0 disabled; each tap reads these to build the value it sends.
	 */
	int mailStatus;
	int phoneStatus;
	String category;
	/**
	 * Point at the tapped row's spinner and icon; each tap resets them before building its
	 * callback.
	 */
	ProgressBar progressBar;
	ImageView statusIcon;

	public final void setMailStatus(int mailStatus) {

		this.mailStatus = mailStatus;

		// Values other than 0 and 1 are stored but keep the previous drawable.
		switch(this.mailStatus) {
			case 0:
				mailIcon.setBackgroundResource(R.drawable.notification_mail_not_active);
				break;

			case 1:
				mailIcon.setBackgroundResource(R.drawable.notification_mail_active);
				break;
		}
		return;
	}

	public final void setPhoneStatus(int phoneStatus) {

		this.phoneStatus = phoneStatus;

		switch(this.phoneStatus) {
			case 0:
				phoneIcon.setBackgroundResource(R.drawable.notification_phone_not_active);
				break;

			case 1:
				phoneIcon.setBackgroundResource(R.drawable.notification_phone_active);
				break;
		}
		return;
	}

	public final void setCategory(String category) {
		this.category = category;
		return;
	}

	public final void setTitle(String title) {

		this.titleText.setText(title);
		return;
	}

	public NotificationSettingView(Context context) {
		super(context);

		// Inflating into this view lets the findViewById calls below find the row's children.
		LayoutInflater.from(this.getContext()).inflate(R.layout.layout_notification_setting, this);

		this.titleText = (TextView) this.findViewById(R.id.txtAct_name);
		this.mailIcon = (ImageView) this.findViewById(R.id.img_email);
		this.phoneIcon = (ImageView) this.findViewById(R.id.img_phone);
		this.mailRow = (RelativeLayout) this.findViewById(R.id.relMail);
		this.mailRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				NotificationSettingCallback callback;
				String category = NotificationSettingView.this.category;
				// Flips mail only: 1 sends 0, while 0 or any other value sends 1.
				int mailValue = NotificationSettingView.this.mailStatus == 1 ? 0 : 1;
				int phoneValue = NotificationSettingView.this.phoneStatus;
				String service = "mail";

				// progressBar and statusIcon are fields the callback reads when it is built below, so
				// each reply restores the row that was tapped for it.
				switch (service) {
					case "mail":
						progressBar = (ProgressBar) findViewById(R.id.mailProgress);
						statusIcon = (ImageView) findViewById(R.id.img_email);
						break;

					case "native":
						progressBar = (ProgressBar) findViewById(R.id.nativeProgress);
						statusIcon = (ImageView) findViewById(R.id.img_phone);
						break;
				}

				// The icon stays hidden until the callback shows it again on reply or failure.
				statusIcon.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				// Each tap gets its own signer, so the callback can set that request's state
				// without touching other taps.
				RequestSigner apiRequest = new RequestSigner("notification_settings");
				callback = new NotificationSettingCallback(NotificationSettingView.this, category, mailValue, phoneValue,
						apiRequest);

				apiRequest.prepareRequest(callback);
			}
		});
		this.phoneRow = (RelativeLayout) this.findViewById(R.id.relPhone);
		this.phoneRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				NotificationSettingCallback callback;
				String category = NotificationSettingView.this.category;
				int mailValue = NotificationSettingView.this.mailStatus;
				// Flips phone only, e.g. phoneStatus 0 sends 1 while mail is sent unchanged.
				int phoneValue = NotificationSettingView.this.phoneStatus == 1 ? 0 : 1;
				// "native" selects the phone spinner and phone icon in the switch below.
				String service = "native";

				switch (service) {
					case "mail":
						progressBar = (ProgressBar) findViewById(R.id.mailProgress);
						statusIcon = (ImageView) findViewById(R.id.img_email);
						break;

					case "native":
						progressBar = (ProgressBar) findViewById(R.id.nativeProgress);
						statusIcon = (ImageView) findViewById(R.id.img_phone);
						break;
				}

				statusIcon.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				RequestSigner apiRequest = new RequestSigner("notification_settings");
				callback = new NotificationSettingCallback(NotificationSettingView.this, category, mailValue, phoneValue,
						apiRequest);

				apiRequest.prepareRequest(callback);
			}
		});
	}
}
