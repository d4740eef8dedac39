/*
 * Sets up and launches a batch send of text and up to three pictures to selected friends. One
 * BatchSendParam holds all the state; it is loaded from preferences for function type 202, or
 * created fresh if none is saved. Every switch, text watcher, dialog callback and activity result
 * writes into that param, and most of them save it at once. Three message tabs share one EditText,
 * and saveMessage sends each edit to the slot of the selected tab. The send button validates the
 * param, saves it and calls startFunction; applyUsageLimit then caps the count and pushes
 * parameters to FunctionHelper, running ImageSaveTask first when there are pictures.
 */
package com.belnetia.wsapp.ui.activity.msg;

import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.activity.BigImageActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.PhoneUtils;
import app.util.PrefsHelper;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;
import app.config2.ImageUtils;
import app.config2.ShareTips;
import app.engine.FunctionHelper;
import app.button.ImageSaveTask;
import app.ui.dialog2.SeekStyleDialog;
import app.ui.dialog2.TextSendTypeDialog;
import app.ui.dialog2.UseGuideDialog;
import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群发好友
 */
public class SendToFriendActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback,
		TextSendTypeDialog.TextSendTypeCallback, SeekStyleDialog.OnSeekStyleSelectListener {

	/**
	 * Key for saved run parameters and for the tutorial link, tips, dialogs, event labels and
	 * startFunction, so all of them refer to the same feature.
	 */
	private final int funcType = 202;
	
	private TextView tv_send;
	
	private Switch s_use_nick;
	private View tv_use_nick_info;
	
	private TextView tv_text_send_type;
	private LinearLayout ll_text_send_type;
	private TextView radio_text_1, radio_text_2, radio_text_3;
	
	private Switch s_loop_send;
	private LinearLayout ll_loop_send_child;
	private TextView et_loop_interval;
	private TextView et_loop_times;
	
	private EditText et_message;
	private TextView tv_msg_template;
	private ImageView iv_clear;
	private LinearLayout ll_seek_style;
	
	private View rl_pic_parent, rl_pic1, rl_pic2, rl_pic3;
	private LinearLayout ll_add_pic1,ll_add_pic2, ll_add_pic3;
	private ImageView iv_1, iv_2, iv_3;
	private View btn_del1, btn_del2, btn_del3;
	
	private TextView tv_seek_style;
	private TextView tv_send_count;
	
	private SendTimeWidget time_widget;
	private SelectWhoWidget select_who_widget;
	/**
	 * The only model of this screen; it is null until initViews runs, so nothing may touch it
	 * before onCreate.
	 */
	private BatchSendParam batchParam;
	
	/**
	 * Passes no extras; the screen rebuilds all its state from the parameters saved under
	 * funcType.
	 */
	public static void start36(Context fromActivity) {
        Intent intent = new Intent(fromActivity, SendToFriendActivity.class);
        fromActivity.startActivity(intent);
    }

	private List<String> pendingPics = new ArrayList<String>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_send_to_friend);
		initViews();
	}

	@SuppressLint("SetTextI18n")
	private void initViews() {
		// Restores the last saved settings; a fresh param is tagged with funcType so that later
		// save() calls store it under the same key.
		batchParam = PrefsHelper.getRunParamOfClass(this,funcType, BatchSendParam.class);
		if (batchParam == null) {
			batchParam = new BatchSendParam();
			batchParam.setFuncType(funcType);
		}

		ShareTips.showTutorialLink(this, (TextView) findViewById(R.id.btn_course), funcType);
		
		tv_text_send_type = (TextView) findViewById(R.id.tv_text_send_type);
		tv_text_send_type.setOnClickListener(this);
		ll_text_send_type = (LinearLayout) findViewById(R.id.ll_text_send_type_radio);
		radio_text_1 = (TextView) findViewById(R.id.radio_text_1);
		radio_text_2 = (TextView) findViewById(R.id.radio_text_2);
		radio_text_3 = (TextView) findViewById(R.id.radio_text_3);
		radio_text_1.setOnClickListener(this);
		radio_text_2.setOnClickListener(this);
		radio_text_3.setOnClickListener(this);
		
		et_message = (EditText) findViewById(R.id.et_message);
		et_message.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is marked selected and made clickable only while there is text to
				// clear.
				iv_clear.setSelected(!TextUtils.isEmpty(s.toString()));
				iv_clear.setClickable(iv_clear.isSelected());
				// Runs on every keystroke and only updates the current tab's slot in memory; the
				// param is saved to disk later by other actions, such as validateAndSend.
				saveMessage(s.toString());
			}
		});
		// Losing focus stores the text again into the selected slot, also without saving to disk.
		et_message.setOnFocusChangeListener((view,hasFocus)->onMessageFocusChange(view,hasFocus));
		tv_msg_template = (TextView) findViewById(R.id.tv_msg_template);
		tv_msg_template.setOnClickListener(this);
		// iv_clear is assigned after the watcher is attached; this works only because no text is
		// set until selectMessageTab runs further down.
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);
		
		rl_pic_parent = findViewById(R.id.pic_container);
		rl_pic1 = findViewById(R.id.pic_container1);
		rl_pic2 = findViewById(R.id.pic_container2);
		rl_pic3 = findViewById(R.id.pic_container3);
		ll_add_pic1 = (LinearLayout) findViewById(R.id.btn_add_pic1);
		ll_add_pic2 = (LinearLayout) findViewById(R.id.btn_add_pic2);
		ll_add_pic3 = (LinearLayout) findViewById(R.id.btn_add_pic3);
		ll_add_pic1.setOnClickListener(this);
		ll_add_pic2.setOnClickListener(this);
		ll_add_pic3.setOnClickListener(this);
		
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_1.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		
		btn_del1 = findViewById(R.id.btn_del1);
		btn_del2 = findViewById(R.id.btn_del2);
		btn_del3 = findViewById(R.id.btn_del3);
		btn_del1.setOnClickListener(this);
		btn_del2.setOnClickListener(this);
		btn_del3.setOnClickListener(this);

		// These two values are forced onto the model on every launch, replacing what was saved,
		// before the widget reads it.
		batchParam.getSelectWhoModel().setDisplayMode(22);
		batchParam.getSelectWhoModel().setLimitScope(11);
		select_who_widget = (SelectWhoWidget) findViewById(R.id.select_who_widget);
		// The widget gets its function config first and the saved recipient model second.
		select_who_widget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
		select_who_widget.setParams(batchParam.getSelectWhoModel());

		time_widget = (SendTimeWidget) findViewById(R.id.time_widget);
		// Seeds the time picker from the saved period and time window; changes come back through
		// onSendTimeChanged, which stores and saves them.
		time_widget.setConfig(
				funcType,
				batchParam.getPeriod(),
				batchParam.getStartSecond(),
				batchParam.getEndSecond(),
				(dialog, period, startSecond, endSecond)->onSendTimeChanged(dialog, period, startSecond, endSecond)
		);
		
		s_use_nick = (Switch) findViewById(R.id.s_use_nick);
		s_use_nick.setChecked(batchParam.isUseNick());
		s_use_nick.setOnCheckedChangeListener((button,isChecked)->onUseNickChanged(button,isChecked));
		tv_use_nick_info = findViewById(R.id.tv_use_nick_info);
		tv_use_nick_info.setOnClickListener(this);
		
		ll_seek_style = (LinearLayout) findViewById(R.id.ll_seek_style);
		tv_seek_style = (TextView) findViewById(R.id.tv_seek_style);
		tv_seek_style.setOnClickListener(this);
		
		tv_send_count = (TextView) findViewById(R.id.tv_send_count);
		tv_send_count.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = s == null ? "" : s.toString().trim();
				// Only all-digit text is parsed, so blank or signed input leaves the count
				// unchanged.
				if (PhoneUtils.isNumeric(value)) {
					try {
						// Digits beyond int range throw here and are ignored, so "40" sets 40
						// while "99999999999" keeps the previous count; nothing is saved to disk
						// here.
						int num = Integer.parseInt(value);
						batchParam.setSendCount(num);
					} catch (NumberFormatException e) {
						// 超出范围的数字被忽略，保留上一次的值
					}
				}
			}
		});
		// Shows the saved count, or 40 when it is zero or negative; because the watcher is already
		// attached, this setText also writes 40 into batchParam.
		tv_send_count.setText(((batchParam.getSendCount() > 0) ? batchParam.getSendCount() : 40) + "");
		
		s_loop_send = (Switch) findViewById(R.id.s_loop_send);
		s_loop_send.setOnCheckedChangeListener((button,isChecked)->onLoopSwitchChanged(button,isChecked));
		ll_loop_send_child = (LinearLayout) findViewById(R.id.ll_loop_send_child);
		et_loop_interval = (TextView) findViewById(R.id.et_loop_interval);
		et_loop_times = (TextView) findViewById(R.id.et_loop_times);
		
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		
		// Order matters: the send-type view may force tab 1, then tab 1 is selected anyway, which
		// loads message 1 into the editor and fills the slot through the watcher.
		updateTextSendTypeView();
		selectMessageTab(0);
		updateSeekStyleView();
		refreshPicList(batchParam.getPicList());
		
		// A switch fires its listener only when its state actually changes, so setLoopSendEnabled
		// is also called directly to apply the saved state and show or hide the loop fields.
		s_loop_send.setChecked(batchParam.isLoopSend());
		setLoopSendEnabled(batchParam.isLoopSend());
		
		// The text is set before the watcher is added, so showing the saved value does not write
		// it back.
		et_loop_interval.setText(batchParam.getLoopMinutes() + "");
		et_loop_interval.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Empty text is skipped, so clearing the field keeps the last interval, and
				// out-of-range numbers are dropped by the catch.
				if (!TextUtils.isEmpty(text))
					try {
						batchParam.setLoopMinutes(Integer.parseInt(text));
					} catch (NumberFormatException e) {
						// 超出范围的数字被忽略，保留上一次的值
					}
			}
		});
		et_loop_times.setText(batchParam.getLoopTimes() + "");
		et_loop_times.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Same rule as the interval: blank or unparsable input keeps the previous loop
				// count.
				if (!TextUtils.isEmpty(text))
					try {
						batchParam.setLoopTimes(Integer.parseInt(text));
					} catch (NumberFormatException e) {
						// 超出范围的数字被忽略，保留上一次的值
					}
			}
		});
		
		findViewById(R.id.ll_group_send_parent).setOnClickListener(this);
	}

	private void onMessageFocusChange(View view, boolean hasFocus) {
		if(!hasFocus) {
			saveMessage(et_message.getText().toString());
		}
	}

	/**
	 * Stores the chosen day period and the start and end seconds, then persists them straight
	 * away.
	 */
	private void onSendTimeChanged(Dialog d, int dayIndex, int beginSecond, int endSecond) {
		batchParam.setPeriod(dayIndex);
		batchParam.setStartSecond(beginSecond);
		batchParam.setEndSecond(endSecond);
		batchParam.save(this);
	}

	/**
	 * The nickname option is persisted as soon as it is toggled.
	 */
	private void onUseNickChanged(CompoundButton p1, boolean p2) {
		batchParam.setUseNick(p2);
		batchParam.save(this);
	}
	
	private void onLoopSwitchChanged(CompoundButton p1, boolean p2) {
		setLoopSendEnabled(p2);
	}

	/**
	 * Saves the chosen seek style, then refreshes the label from the stored value.
	 */
	@Override
	public void onSeekStyleSelected(Dialog dialog, int seekStyle) {
		batchParam.setSeekStyle(seekStyle);
		batchParam.save(this);
		updateSeekStyleView();
	}

	/**
	 * Saves the new text send type; if it is type 1, updateTextSendTypeView also switches the
	 * editor back to tab 1.
	 */
	@Override
	public void onSelected(Dialog dialog, int selectedTextSendType) {
		batchParam.setTextSendType(selectedTextSendType);
		batchParam.save(this);
		updateTextSendTypeView();
	}

	/**
	 * Called back with the usage limits; the count sent is the smaller of the user's count and
	 * max, so a count of 40 with max 30 becomes 30.
	 */
	@Override
	public void applyUsageLimit(int level, int lastUse, int sendType, int max) {
		try {
			int sendCount = Math.min(batchParam.getSendCount(), max);
			batchParam.setMaxCount(sendCount);
			FunctionHelper.setParams2(this, batchParam);
			batchParam.save(this);
		}catch (CodeException e){
			ALog.e(e.getMessage());
			ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
		}
		// With no pictures, this method never reaches sendWithParams. Otherwise ImageSaveTask gets
		// true only when level is 0 or less and lastUse is at most 5, and its result map goes to
		// sendWithParams.
		if (!batchParam.getPicList().isEmpty())
			new ImageSaveTask(this, batchParam.getPicList(), level <= 0 && lastUse <= 5, map->sendWithParams(sendType, map)).execute();
	}

	private void sendWithParams(int sendType, HashMap map) {
		FunctionHelper.setImgTimeParams(this, sendType, map);
	}
	
	/**
	 * Shows a picture slot with only its add button: the image and the delete button are hidden.
	 */
	private void showAddPicSlot(View slot, ImageView pic, View btnDel) {
		slot.setVisibility(View.VISIBLE);
		pic.setVisibility(View.GONE);
		btnDel.setVisibility(View.GONE);
	}
	
	/**
	 * Persists the loop flag and shows the interval and count fields only while looping is on.
	 */
	private void setLoopSendEnabled(boolean isChecked) {
		batchParam.setLoopSend(isChecked);
		batchParam.save(this);
		if (isChecked) {
			ll_loop_send_child.setVisibility(View.VISIBLE);
		} else {
			ll_loop_send_child.setVisibility(View.GONE);
		}
	}
	
	// Stores the text into the slot of the currently selected message tab
	private void saveMessage(String msg) {
		// If no tab is selected, the text is stored nowhere.
		if(radio_text_1.isSelected()) {
			batchParam.setMessage(msg);
		}else if(radio_text_2.isSelected()) {
			batchParam.setMessage2(msg);
		}else if(radio_text_3.isSelected()) {
			batchParam.setMessage3(msg);
		}
	}
	
	private void updateSeekStyleView() {
		// When toWho is 1, the seek-style row is hidden; its label is refreshed in both cases.
		if (batchParam.getSelectWhoModel().getToWho() == 1) {
			ll_seek_style.setVisibility(View.GONE);
		} else {
			ll_seek_style.setVisibility(View.VISIBLE);
		}
		tv_seek_style.setText(BatchSendParam.getSeekStyleText(batchParam.getSeekStyle()));
	}
	
	/**
	 * Takes either 0 or a tab view id; 0 means tab 1, and any other value leaves every tab
	 * unselected and clears the editor.
	 */
	private void selectMessageTab(int checked) {
		radio_text_1.setSelected(false);
		radio_text_2.setSelected(false);
		radio_text_3.setSelected(false);
		
		String text = "";
		String hint = "";
		
		// Each tab is selected before setText runs, because setText fires the watcher, which
		// writes back into the selected slot; tab 2 holding "hi" shows "hi" and stores "hi" again
		// in message2.
		switch (checked) {
			case 0:
			case R.id.radio_text_1:
				if(!TextUtils.isEmpty(batchParam.getMessage())) text = batchParam.getMessage();
				radio_text_1.setSelected(true);
				hint = "文字1，请输入群发消息内容";
				break;
			case R.id.radio_text_2:
				if(!TextUtils.isEmpty(batchParam.getMessage2())) text = batchParam.getMessage2();
				radio_text_2.setSelected(true);
				hint = "文字2，请输入群发消息内容";
				break;
			case R.id.radio_text_3:
				if(!TextUtils.isEmpty(batchParam.getMessage3())) text = batchParam.getMessage3();
				radio_text_3.setSelected(true);
				hint = "文字3，请输入群发消息内容";
				break;
			default:
				break;
		}
		et_message.setHint(hint);
		et_message.setText(text);
	}
	
	private void updateTextSendTypeView() {
		tv_text_send_type.setText(BatchSendParam.getTextSendType(batchParam.getTextSendType()));
		// Send type 1 uses only message 1, so the editor is forced to tab 1 and the tab row is
		// hidden.
		if(batchParam.getTextSendType() == 1) {
			selectMessageTab(0);
			ll_text_send_type.setVisibility(View.GONE);
		}else {
			ll_text_send_type.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Maps the tapped image to its list index and opens a preview only if a picture exists at that
	 * position.
	 */
	private void previewPic(int imageResId) {
		int position = -1;
		switch (imageResId) {
			case R.id.iv_1:
				if (batchParam.getPicList().size() > 0) position = 0;
				break;
			case R.id.iv_2:
				if (batchParam.getPicList().size() > 1) position = 1;
				break;
			case R.id.iv_3:
				if (batchParam.getPicList().size() > 2) position = 2;
				break;
		}
		if (position >= 0)
			BigImageActivity.start3(this, batchParam.getPicList().get(position), true);
	}

	/**
	 * Asks the picker for only the remaining room; with one picture stored, up to two more may be
	 * chosen.
	 */
	private void onAddPicClick() {
		if (batchParam.getPicList().size() >= 3) {
			ToastUtils.showTextToast("最多支持3张图片");
			return;
		}
		ImagePickerUtils.checkStoragePermissionAndPick(this,3 - batchParam.getPicList().size());
	}

	//验证发送数据
	private void validateAndSend(){
		// Type 1 needs message 1 or at least one picture.
		if(batchParam.getTextSendType() == 1)
			if(TextUtils.isEmpty(batchParam.getMessage()) && batchParam.getPicList().size() == 0){
				ToastUtils.showTextToast("文字和图片至少需要输入 1 项");
				return;
			}
		// Types 2 and 3 need at least two non-empty messages across the three tabs; any other type
		// skips the text checks.
		if(batchParam.getTextSendType() == 2 ||
				batchParam.getTextSendType() == 3){
			List<String> textList = new ArrayList<>();
			if(!TextUtils.isEmpty(batchParam.getMessage())) textList.add(batchParam.getMessage());
			if(!TextUtils.isEmpty(batchParam.getMessage2())) textList.add(batchParam.getMessage2());
			if(!TextUtils.isEmpty(batchParam.getMessage3())) textList.add(batchParam.getMessage3());
			if(textList.size()<=1){
				ToastUtils.showTextToast("文字内容至少需要填入 2 项");
				return;
			}
		}

		// Unless toWho is 1, an empty include list together with an empty exclude list counts as
		// no recipients.
		if(batchParam.getSelectWhoModel().getToWho()!= 1){
			if(batchParam.getSelectWhoModel().getIncludeList().isEmpty()
					&& batchParam.getSelectWhoModel().getExcludeList().isEmpty()){
				ToastUtils.showTextToast("请选择需要发送的好友");
				return;
			}
		}

		// Looping needs both an interval and a count greater than zero; zero can be left over from
		// a field the user cleared before it was ever set.
		if (batchParam.isLoopSend()) {
			if (batchParam.getLoopMinutes() <= 0) {
				ToastUtils.showTextToast("你选择了循环发送，但是没有设置时间间隔，请输入大于 0 的整数");
				return;
			} else if (batchParam.getLoopTimes() <= 0) {
				ToastUtils.showTextToast("你选择了循环发送，但是没有设置循环次数，请输入大于 0 的整数");
				return;
			}
		}

		// Saving first stores the message and count edits that so far existed only in memory,
		// before the function starts.
		batchParam.save(SendToFriendActivity.this);
		startFunction(funcType);

		EventReporter.reportEventLabel(this,EventLabels.ShareEventNames.shareEventName(funcType),
				"key_click", "群发好友_开始");
	}

	@Override
	public void setupToolbar() {
		setTitleText(getString(R.string.func_send_to_friend));
		setLeftImage(R.drawable.btn_back, 0, this);  //左
		// The question icon shows a dot until the tips for this funcType are marked as read.
		setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			// Recipient selection counts only when the result code is 100001; the extras are read
			// without a null check on data.
			case 10000:
				if (resultCode != 100001) {
					return;
				}
				Bundle extras = data.getExtras();
				SelectWhoModel selectWhoModel = (SelectWhoModel) extras.get("selectWhoModel");
				if (selectWhoModel == null) {
					return;
				}

				// The widget and the param get the same model, and the seek-style row is refreshed
				// because toWho may have changed.
				select_who_widget.setParams(selectWhoModel);

				batchParam.setSelectWhoModel(selectWhoModel);
				batchParam.save(this);
				updateSeekStyleView();
				break;
			case 1002:
				// New picture paths are copied to the cache with the given suffix and added after
				// the existing ones; onAddPicClick limits how many may be picked.
				List<String> picList = ImagePickerUtils.getPickedImagePaths(resultCode,data);
				if (picList.size() > 0) {
					picList = ImageSaveTask.copyToCache(this, picList, ".jjj", false);
					batchParam.getPicList().addAll(picList);
					batchParam.save(this);
					refreshPicList(batchParam.getPicList());
				}
				break;
			case 10001:
				// Template result: a non-empty message replaces the editor text, which fills the
				// slot through the watcher, and puts the cursor at the end.
				if(data!=null){
					String msgContent = data.getStringExtra("message");
					if (!TextUtils.isEmpty(msgContent)) {
						et_message.setText(msgContent);
						et_message.setSelection(msgContent.length());
					}
					// This runs even when the extra is empty or missing, storing that value into
					// the selected slot before the save.
					saveMessage(msgContent);
					batchParam.save(this);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps are dropped before any handling.
		if (DeviceUtils.isFastClick())
			return;
		switch (v.getId()) {
			case R.id.leftImg:
				this.finish();
				break;
			case R.id.rightImg:
				// On the first open, the tips are marked as read and the dot is removed before the
				// tip dialog is shown.
				if(!ShareTips.isQuestionRead(funcType)){
					ShareTips.markQuestionRead(funcType);
					setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
				}
				ShareTips.showTipDialog(this, funcType);
				break;
			case R.id.tv_send: 
				trackEvent("BatchSendActivity_start");
				validateAndSend();
				break;
			case R.id.btn_del1:
			case R.id.btn_del2:
			case R.id.btn_del3:
				removePic(v.getId());
				break;
			case R.id.btn_add_pic1:
			case R.id.btn_add_pic2:
			case R.id.btn_add_pic3:
				onAddPicClick();
				break;
			case R.id.iv_1:
			case R.id.iv_2:
			case R.id.iv_3:
				previewPic(v.getId());
				break;
			case R.id.tv_use_nick_info:
				new UseGuideDialog(this, 9101, null).show();
				break;
			case R.id.tv_seek_style:
				new SeekStyleDialog(this, funcType, batchParam.getSeekStyle(),
						this).show();
				break;
			case R.id.tv_msg_template:
				EventReporter.reportEventSimple("new_gsg_hot_templet");
				// Opens the template page for a result with request code 10001, which
				// onActivityResult handles.
				H5Activity.startForResult(this, R.string.app_hot_new_model, "http://msgapi.example/Home/MessageListTwo", 10001);
				break;
			case R.id.radio_text_1:
			case R.id.radio_text_2:
			case R.id.radio_text_3:
				selectMessageTab(v.getId());
				break;
			case R.id.tv_text_send_type:
				new TextSendTypeDialog(this,funcType,batchParam.getTextSendType(),this).show();
				break;
			case R.id.iv_clear:
				// setText already triggers the watcher; saveMessage makes the cleared slot
				// explicit.
				et_message.setText("");
				saveMessage("");
				break;
			case R.id.ll_group_send_parent:
				// Tapping the background closes the keyboard.
				KeyboardUtil.hideKeyboard(this, v);
				break;
		}
	}

	@Override
	public String getSendMsg(String src) {
		// Builds the outgoing text from the source text through AppUtils.getShareText.
		return AppUtils.getShareText(this, src, false);
	}
	
	/**
	 * Pictures fill the slots in order, and the slot after the last picture shows the add button,
	 * so two pictures give images in slots 1 and 2 and an add button in slot 3.
	 */
	private void refreshPicList(List<String> pathList) {
		int p = pathList.size();
		if (p == 0) {
			showAddPicSlot(rl_pic1, iv_1, btn_del1);
			// INVISIBLE keeps the empty slots' space, so the layout does not shift; a list larger
			// than three leaves the slots as they were.
			rl_pic2.setVisibility(View.INVISIBLE);
			rl_pic3.setVisibility(View.INVISIBLE);
		}
		if (p == 1) {
			showPicSlot(rl_pic1, iv_1, btn_del1, 0);
			showAddPicSlot(rl_pic2, iv_2, btn_del2);
			rl_pic3.setVisibility(View.INVISIBLE);
		} else if (p == 2) {
			showPicSlot(rl_pic1, iv_1, btn_del1, 0);
			showPicSlot(rl_pic2, iv_2, btn_del2, 1);
			showAddPicSlot(rl_pic3, iv_3, btn_del3);
		} else if (p == 3) {
			showPicSlot(rl_pic1, iv_1, btn_del1, 0);
			showPicSlot(rl_pic2, iv_2, btn_del2, 1);
			showPicSlot(rl_pic3, iv_3, btn_del3, 2);
		}
	}
	/**
	 * Deletes only when a picture exists at that slot; later pictures then move down, so removing
	 * the first of [a, b] leaves b in slot 1 and an add button in slot 2.
	 */
	private void removePic(int btnDelId) {
		int index = -1;
		switch (btnDelId) {
			case R.id.btn_del1:
				if (batchParam.getPicList().size() > 0)
					index = 0;
				break;
			case R.id.btn_del2:
				if (batchParam.getPicList().size() > 1)
					index = 1;
				break;
			case R.id.btn_del3:
				if (batchParam.getPicList().size() > 2)
					index = 2;
				break;
		}
		if (index >= 0) {
			batchParam.getPicList().remove(index);
			batchParam.save(this);
			refreshPicList(batchParam.getPicList());
		}
	}
	/**
	 * Makes the slot, image and delete button visible, then loads the picture at that index from
	 * the list.
	 */
	private void showPicSlot(View slot, ImageView pic, View btnDel, int index) {
		slot.setVisibility(View.VISIBLE);
		pic.setVisibility(View.VISIBLE);
		btnDel.setVisibility(View.VISIBLE);
		String path = batchParam.getPicList().get(index);
		// Paths ending in .mp4 are not decoded, so the view keeps whatever bitmap it had; other
		// paths are decoded at reduced size to fit about 90 by 80 dp.
		if (!path.endsWith(".mp4")) {
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(path, DensityUtil.dpToPx(90.0F), DensityUtil.dpToPx(80.0F));
			pic.setImageBitmap(bitmap);
		}
	}
}
