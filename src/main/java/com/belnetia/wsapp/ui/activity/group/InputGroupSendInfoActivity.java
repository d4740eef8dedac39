/*
 * Collects a message and routes it to a recipient picker. The launching intent's "type" extra sets
 * funcType before initViews runs. initViews uses it to pick one of four show...Mode layouts and to
 * hide the friend/group tab row for 1021, and goNext and onClick use it to choose tracking labels.
 * The two tabs only flip isFriendSelected through selectTab. goNext reads that flag, the trimmed
 * text and the time widget's period to start either the group or the friend picker. The template
 * link opens a web page for a result, and onActivityResult copies the returned "message" into the
 * input.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DeviceUtils;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;

import java.util.ArrayList;

public class InputGroupSendInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Default 4 matches the fallback onCreate uses for the "type" extra. onCreate overwrites it
	 * before initViews runs, so every view setup sees the intent's value.
	 */
	private int funcType = 4;
	/**
	 * Never assigned in this class, so the friend route in goNext passes null.
	 */
	private String filePath = null;
	/**
	 * Not read here; goNext takes the period from timeWidget instead.
	 */
	private int period = 0;
	private EditText messageInput;
	private ImageView clearIcon;
	private TextView nextButton;
	private View templetView;
	private SendTimeWidget timeWidget;
	private TextView instructionText;

	private TextView friendButton;
	private TextView groupButton;
	private View friendIndex;
	private View groupIndex;
	/**
	 * Starts true, and initViews also selects the friend tab, so the friend route is the default
	 * until the group tab is tapped.
	 */
	private boolean isFriendSelected = true;

	/**
	 * Only the type extra is set; onCreate reads it with default 4.
	 */
	public static void start(Context aty, int funcType) {
		Intent intent = new Intent(aty, InputGroupSendInfoActivity.class);
		intent.putExtra("type", funcType);
		aty.startActivity(intent);
	}

	/**
	 * The text is trimmed first, so "   " becomes "". Only type 1021 refuses an empty message,
	 * showing a toast and returning before any event is reported. Every other type continues with
	 * the empty string.
	 */
	private void goNext(){
		String message = messageInput.getText().toString().trim();

		if (this.funcType == 50) {
			trackEvent("InputGroupSendInfoActivity_group_article_start");
		} else if (this.funcType == 53) {
			trackEvent("InputGroupSendInfoActivity_group_program_start");
		} else if (this.funcType == 56) {
			trackEvent("InputGroupSendInfoActivity_group_public_start");
		} else if (this.funcType == 1021) {
			trackEvent("InputGroupSendInfoActivity_close_msg_start");

			if (TextUtils.isEmpty(message)) {
				ToastUtils.showTextToast("消息内容不可为空");
				return;
			}
		}

		EventReporter.reportEventLabel(this,
				EventLabels.ShareEventNames.shareEventName(this.funcType),
				"key_click",
				EventLabels.FunnelLabels.nextStepLabel(this, this.funcType));
		// Type 1021 always takes the friend route whatever the flag says; its tab row is hidden in
		// initViews, so the flag cannot change for it anyway.
		if (!isFriendSelected && this.funcType != 1021) {
			GroupSendToWhoActivity.start30(
					this,
					this.funcType,
					new ArrayList<>(),
					message,
					timeWidget.getPeriod()
			);
		} else {
			// The friend route passes the filePath field and, like the group route, the widget's
			// period.
			FriendSendToWhoActivity.startWithPath(this, funcType, filePath, message, timeWidget.getPeriod());
		}
	}

	/**
	 * The public, program and article modes differ only in the title, the word put into the shared
	 * instruction format, and the type number given to ShareTips. Each hides the template link and
	 * shows the question icon with a dot while that type's question is unread.
	 */
	private void showPublicMode(){
		setTitleText(getString(R.string.func_send_publish));
		instructionText.setText(Html.fromHtml(String.format(getString(R.string.func_send_publish_info), "公众号")));
		templetView.setVisibility(View.GONE);
		setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(56));
	}

	private void showProgramMode(){
		setTitleText(getString(R.string.func_send_small_program));
		instructionText.setText(Html.fromHtml(String.format(getString(R.string.func_send_publish_info), "小程序")));
		templetView.setVisibility(View.GONE);
		setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(53));
	}

	private void showArticleMode(){
		setTitleText(getString(R.string.func_send_article));
		instructionText.setText(Html.fromHtml(String.format(getString(R.string.func_send_publish_info), "文章")));
		templetView.setVisibility(View.GONE);
		setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(50));
	}

	/**
	 * Unlike the other three modes, keeps the template link visible and shows a tutorial link
	 * instead of the question icon.
	 */
	private void showClosedFriendsMode(){
		setTitleText(getString(R.string.func_send_closed_friends));
		instructionText.setText(Html.fromHtml(getString(R.string.func_send_closed_friends_info)));
		TextView help = findViewById(R.id.btn_course);
		help.setVisibility(View.VISIBLE);
		ShareTips.showTutorialLink(this, help, 1021);
	}

	/**
	 * Must run after setContentView and after funcType is read, since the lookups and the mode
	 * branch depend on both. Type 4, or any type not listed, matches no branch and keeps the
	 * layout's defaults.
	 */
	private void initViews() {
		timeWidget = findViewById(R.id.time_widget);
		instructionText = findViewById(R.id.instruction);
		messageInput = findViewById(R.id.et_message);
		clearIcon = findViewById(R.id.iv_clear);

		nextButton = findViewById(R.id.bt_next);
		templetView = findViewById(R.id.tv_msg_templet);
		friendButton = findViewById(R.id.btn_friend);
		groupButton = findViewById(R.id.btn_group);
		friendButton.setOnClickListener(v -> onFriendButtonClick(v));
		groupButton.setOnClickListener(v -> onGroupButtonClick(v));
		friendIndex = findViewById(R.id.friend_index);
		groupIndex = findViewById(R.id.group_index);
		findViewById(R.id.friend_group).setVisibility(this.funcType == 1021 ? View.GONE: View.VISIBLE);

		nextButton.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		templetView.setOnClickListener(this);
		findViewById(R.id.ll_group_send_parent).setOnClickListener(this);
		// The watcher keeps the clear icon's selected and clickable state in step with the text.
		messageInput.addTextChangedListener(new SendButtonWatcher(this));

		if (this.funcType == 50) {
			showArticleMode();
		} else if (this.funcType == 53) {
			showProgramMode();
		} else if (this.funcType == 56) {
			showPublicMode();
		} else if (this.funcType == 1021) {
			showClosedFriendsMode();
		}
		// Resets the tab visuals and isFriendSelected to the friend side on every create.
		selectTab(R.id.btn_friend);
	}

	private void onFriendButtonClick(View v){
		sendToFriend(v);
	}

	private void onGroupButtonClick(View v){
		sendToGroup(v);
	}

	/**
	 * Keeps the flag, the button selection and the indicator views consistent from a single id. An
	 * id matching neither button deselects both and sets the flag false.
	 */
	private void selectTab(int id){
		isFriendSelected = id == R.id.btn_friend;
		friendButton.setSelected(id == R.id.btn_friend);
		groupButton.setSelected(id == R.id.btn_group);
		friendIndex.setVisibility(id == R.id.btn_friend ? View.VISIBLE : View.GONE);
		groupIndex.setVisibility(id == R.id.btn_group ? View.VISIBLE : View.GONE);
	}

	public void sendToFriend(View v){
		selectTab(R.id.btn_friend);
	}

	public void sendToGroup(View v){
		selectTab(R.id.btn_group);
	}

	@Override
	public void setupToolbar() {
		setTitleText(getString(R.string.func_group_send_msg));
		setLeftImage(R.drawable.btn_back, 0, this);
		setRightImage(0, View.GONE, null);
	}

	/**
	 * Request 1001 is the one the template link uses. The returned text replaces the input, and
	 * the cursor is placed at its end.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
			String message = data.getStringExtra("message");
			messageInput.setText(message);
			messageInput.setSelection(message.length());
		}
	}

	@Override
	public void onClick(View v){
		// Drops rapid repeated taps, so goNext cannot launch the picker twice.
		if (DeviceUtils.isFastClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.bt_next:
				goNext();
				break;

			case R.id.iv_clear:
				if (this.funcType == 50) {
					trackEvent("InputGroupSendInfoActivity_group_article_clear");
				} else if (this.funcType == 53) {
					trackEvent("InputGroupSendInfoActivity_group_program_clear");
				} else if (this.funcType == 56) {
					trackEvent("InputGroupSendInfoActivity_group_public_clear");
				} else if (this.funcType == 1021) {
					trackEvent("InputGroupSendInfoActivity_close_msg_clear");
				}

				messageInput.setText("");
				break;

			case R.id.tv_msg_templet:
				if (this.funcType == 4) {
					trackEvent("InputGroupSendInfoActivity_group_msg_templet");
				} else if (this.funcType == 1021) {
					trackEvent("InputGroupSendInfoActivity_close_msg_templet");
				}

				H5Activity.startForResult(this,
						R.string.app_hot_new_model,
						"http://api.example/Home/MessageListTwo",
						1001
				);
				break;

			case R.id.ll_group_send_parent:
				KeyboardUtil.hideSoftInput(this, v);
				break;

			// leftImg and rightImg are the toolbar icons registered with this listener.
			case R.id.leftImg:
				finish();
				break;

			case R.id.rightImg:
				// The first tap marks the type's question read and redraws the icon without the
				// dot. The tip dialog shows on every tap.
				if (!ShareTips.isQuestionRead(funcType)){
					ShareTips.markQuestionRead(funcType);
					setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
				}
				ShareTips.showTipDialog(this, funcType);
				break;
		}
	}

	/** Enables the clear icon only while the message is not empty. */
	public class SendButtonWatcher implements TextWatcher {
		/**
		 * The activity whose clear icon this watcher updates.
		 */
		public final InputGroupSendInfoActivity activity;

		public SendButtonWatcher(InputGroupSendInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			// Selected means non-empty, and clickable follows selected, so an empty field leaves
			// the clear icon inert.
			getClearIcon(activity).setSelected(!TextUtils.isEmpty(s.toString()));
			getClearIcon(activity).setClickable(getClearIcon(activity).isSelected());
		}
	}

	/**
	 * Static accessor the watcher uses to reach the private field.
	 */
	public static ImageView getClearIcon(InputGroupSendInfoActivity act) {
		return act.clearIcon;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_group_send_info);
		funcType = getIntent().getIntExtra("type", 4);
		initViews();
	}

	@Override
	public void onDestroy() {
		// Reports the exit funnel label for the current type each time the activity is destroyed.
		EventReporter.reportEventLabel(this,
				EventLabels.ShareEventNames.shareEventName(funcType),
				"key_click",
				EventLabels.FunnelLabels.exitPageLabel(this, funcType));
		super.onDestroy();
	}
}
