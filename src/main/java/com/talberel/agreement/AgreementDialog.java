/*
 * Modal dialog that asks the user to accept a software license, or a license plus a privacy
 * policy, and reports the choice through AgreementCallback. onCreateDialog builds a non-cancelable
 * window, onCreateView inflates the layout and runs initData and initListener, and onStart sizes
 * the window to four fifths of the screen width. Only the agree and reject buttons close it: keys
 * are consumed and outside touches are ignored.
 */
package com.talberel.agreement;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.base.BaseDialogFragment;

import agreementconfig.AgreementCallback;
import agreementflow.PlaybackInfo;

@SuppressLint("ValidFragment")
public class AgreementDialog extends BaseDialogFragment {
	/**
	 * The callback is not written to saved state, so a dialog rebuilt through the no-arg
	 * constructor has none, and its buttons then only dismiss.
	 */
	private AgreementCallback callback;
	/**
	 * 1 selects the license-only text; any other value shows both the license and privacy links.
	 * It survives recreation under the "agreementType" key.
	 */
	private int agreementType;
	private TextView contentView;
	private TextView rejectButton;
	private TextView agreeButton;
	private TextView titleView;
	private Dialog dialog;
	private String privacyTitle;
	private String licenseTitle;


	public AgreementDialog(AgreementCallback callback, int agreementType) {
		this.callback = callback;
		this.agreementType = agreementType;
	}

	public AgreementDialog() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			agreementType = savedInstanceState.getInt("agreementType", agreementType);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("agreementType", agreementType);
	}


	/**
	 * Builds the body text with clickable spans over the link titles. It writes to titleView and
	 * contentView, so it must run after onCreateView has found them.
	 */
	private void initData() {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		final String licenseStr = getContext().getResources().getString(R.string.software_license_agreement);
		final String privacyStr = getContext().getResources().getString(R.string.privacy_policy);
		licenseTitle = getContext().getResources().getString(R.string.software_license_agreement);
		privacyTitle = getContext().getResources().getString(R.string.privacy_policy);

		ClickableSpan mClickableSpan = null;
		if (agreementType == 1) {
			String format = String.format(getContext().getResources().getString(R.string.agreement_content_two), licenseStr);
			// The span covers the first occurrence of the title in the formatted text: for "Read
			// the License now" with the title "License", start is 9 and end is 9 + 7 = 16.
			final int licenseStart = format.indexOf(licenseStr);
			final int licenseEnd = licenseStart + licenseStr.length();
			ssb.append(format);
			//获得点击对象
			mClickableSpan = new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					AgreementActivity.openLocalAgreement(getContext(), PlaybackInfo.getInstance().licenseUrl, licenseTitle);
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					// Every span in this method uses the same styling: no underline and color
					// C_T3.
					ds.setUnderlineText(false); // 去掉下划线
					ds.setColor(getContext().getResources().getColor(R.color.C_T3));
				}
			};
			// EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at either edge outside the
			// link.
			ssb.setSpan(mClickableSpan, licenseStart, licenseEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(getContext().getResources().getString(R.string.software_license_agreement));
		} else {

			String format = String.format(getContext().getResources().getString(R.string.agreement_content_one), licenseStr, privacyStr);
			final int licenseStart = format.indexOf(licenseStr);
			final int licenseEnd = licenseStart + licenseStr.length();
			final int privacyStart = format.indexOf(privacyStr);
			final int privacyEnd = privacyStart + privacyStr.length();
			ssb.append(format);

			//获得点击对象
			ClickableSpan clickableSpan1 = new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					AgreementActivity.openLocalAgreement(getContext(), PlaybackInfo.getInstance().licenseUrl, licenseTitle);

				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					ds.setUnderlineText(false); // 去掉下划线
					ds.setColor(getContext().getResources().getColor(R.color.C_T3));
				}
			};
			ssb.setSpan(clickableSpan1, licenseStart, licenseEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ClickableSpan clickableSpan2 = new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
					// Unlike the license link, the privacy page opens with isInternet true, so
					// AgreementActivity loads it in a plain WebView rather than through
					// LocalWebView.
					AgreementActivity.openAgreement(getContext(),PlaybackInfo.getInstance().privacyUrl,privacyTitle,true);
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					ds.setUnderlineText(false); // 去掉下划线
					ds.setColor(getContext().getResources().getColor(R.color.C_T3));
				}
			};
			ssb.setSpan(clickableSpan2, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(getContext().getResources().getString(R.string.software_license_agreement_and_privacy_agreement));

		}
		// Without LinkMovementMethod the ClickableSpans would not receive taps. The transparent
		// highlight color hides the highlight on tapped text.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
		contentView.setText(ssb);
	}

	private void initListener() {
		rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.onAgreementChoice(false);
				}
				AgreementDialog.this.dismiss();
			}
		});

		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.onAgreementChoice(true);
				}
				AgreementDialog.this.dismiss();
			}
		});

		// Returning true consumes every key, including back, so no key can close or cancel the
		// dialog.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Kept in a field because onStart reads its window.
		dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.dialog_anim_translate;
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dhagreement_dialog, null, false);
		titleView = (TextView) view.findViewById(R.id.tv_agreement_title);
		contentView = (TextView) view.findViewById(R.id.tv_agreement_content);
		rejectButton = (TextView) view.findViewById(R.id.tv_agreement_reject);
		agreeButton = (TextView) view.findViewById(R.id.tv_agreement_agree);
		// initData and initListener need the four views found above. getDialog() in initListener
		// is non-null because a DialogFragment creates its dialog before its view.
		initData();
		initListener();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = dialog.getWindow();
		int screenWidth = ScreenUtils.getScreenWidth();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Integer math multiplies before dividing: a width of 1080 gives 4320 / 5 = 864.
		layoutParams.width = screenWidth * 4 / 5;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
	}
}
