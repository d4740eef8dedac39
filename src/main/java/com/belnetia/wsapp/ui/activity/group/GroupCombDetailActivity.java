/*
 * Edits one group combination, which is a name plus a set of group names picked from all known
 * groups. start opens the screen for a result with request code 10000; onCreate has to call
 * initViews before loadData, because loadData writes into the views. loadData fetches the comb by
 * id, or makes a new one, and marks each GroupModel as selected if its name is in the comb;
 * filterGroups then fills shownGroups, sorts it and pushes it to the adapter. The selection lives
 * on GroupModel objects that allGroups and shownGroups share, so filtering keeps each choice.
 * saveComb gathers the selected groups from allGroups, stores their names, returns result 100001
 * and finishes.
 */
package com.belnetia.wsapp.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.GroupCombModel;
import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import app.config2.EventLabels;
import app.config2.EventReporter;
import app.picker.ToastUtils;
import app.ui.adapter.GroupSelectAdapter;
import app.util.DeviceUtils;
import app.util.PrefsHelper;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 群分组详情修改
 */
public class GroupCombDetailActivity extends BaseActivity implements View.OnClickListener, GroupSelectAdapter.GroupSelectListener {
	
	private EditText combNameEdit;
	private TextView selectedGroupsText;
	private TextView notInCombText;
	private TextView selectAllText;
	private EditText groupSearchEdit;
	private TextView emptyText;
    private RecyclerView listView;
	
	/**
	 * Holds the comb being edited; the name watcher writes each edit into it as the user types.
	 */
	public GroupCombModel combModel;
	private String groupCombId;

    private GroupSelectAdapter adapter;

	// 所有群
	private List<GroupModel> allGroups;	
	// 显示的群
	private List<GroupModel> shownGroups;
	
	@Override
	public void setupToolbar(){
        setLeftImage(R.drawable.btn_back, 0, this);
		setTitleText("群分组");
        // The "保存" text calls onSaveClick, which runs saveComb.
        setRightText(R.color.white, "保存", 0, v -> onSaveClick(v));
	}

	public static void start(Activity activity, String groupCombId) {
		Intent intent = new Intent(activity, GroupCombDetailActivity.class);
		intent.putExtra("groupCombId", groupCombId);
		activity.startActivityForResult(intent, 10000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_comb_detail);
		
		Intent intent = getIntent();
		if(intent != null){
			groupCombId = intent.getStringExtra("groupCombId");
		}
		
		initViews();
		loadData();
	}
	
	@Override
	public void onDestroy() {
        // Reports the exit event before super.onDestroy tears the activity down.
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(1), "key_click", "群分组_退出页面");
		super.onDestroy();
	}
	
	private void loadData(){
		combModel = PrefsHelper.getGroupCombById(this, groupCombId);
		if(combModel == null){
			combModel = new GroupCombModel();
		}
		combNameEdit.setText(combModel.getCombName());
		shownGroups = new ArrayList<GroupModel>();
		
		allGroups = PrefsHelper.getGroupCheckAll(this);
		if(allGroups != null && !allGroups.isEmpty()){
			// Flags are set only when the comb already holds names; a new comb leaves the flags as
			// PrefsHelper returned them.
			if(combModel != null && combModel.getGroupList().size() > 0){
				Set<String> tempSet = new HashSet<String>(combModel.getGroupList());
				for(GroupModel groupModel : allGroups){
					// 选中
					groupModel.selected = tempSet.contains(groupModel.name);
				}
			}
		}
		filterGroups();
		// Shows the empty text when the adapter has no items after this first fill.
		updateEmptyState();
	}

	private void initViews(){
		combNameEdit = (EditText) findViewById(R.id.et_group_comb_name);
		combNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(combModel != null){
					combModel.setCombName(s.toString());
				}
			}
		});
		
		selectedGroupsText = (TextView)findViewById(R.id.tv_selected_groups);
		notInCombText = (TextView)findViewById(R.id.tv_not_in_comb);
		notInCombText.setOnClickListener(this);
		selectAllText = (TextView)findViewById(R.id.tv_select_all);
		selectAllText.setOnClickListener(this);
		groupSearchEdit = (EditText)findViewById(R.id.et_group_name);
		groupSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit of the search box filters the list again.
				refreshGroups(GroupCombDetailActivity.this);
			}
		});
		emptyText = (TextView)findViewById(R.id.tv_empty);
		listView = (RecyclerView) findViewById(R.id.listView);
		listView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new GroupSelectAdapter(this, this);
        listView.setAdapter(adapter);
	}
	
	public static void refreshGroups(GroupCombDetailActivity activity) {
		// 刷新数据
		activity.filterGroups();
	}
	
	private void onSaveClick(View v) {
		saveComb();
	}
	
	private void saveComb(){	
		EventReporter.reportCafMainPages("保存群分组");
		// Requires a non-empty name, and below it, at least one selected group across all groups,
		// including those hidden by the current filter.
		if(TextUtils.isEmpty(combNameEdit.getText())){
			ToastUtils.showTextToast("请输入群组名称");
			return;
		}
		List<GroupModel> selected = new ArrayList<GroupModel>();
		for(GroupModel groupModel : allGroups){
			if(groupModel.selected){
				selected.add(groupModel);
			}
		}
		if(selected.isEmpty()){
			ToastUtils.showTextToast("请选择群聊");
			return;
		}
		
		// The comb's group list is rebuilt from the selection across all groups and stores names only, so
		// a group is identified by its name.
		combModel.setCombName(combNameEdit.getText().toString());
		combModel.getGroupList().clear();
		for(GroupModel groupModel : selected){
			combModel.getGroupList().add(groupModel.name);
		}
		combModel.save(this, groupCombId);
		
		Intent data = new Intent();
		// The caller started this screen with request code 10000 and receives 100001 as the result
		// code.
		setResult(100001, data);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (DeviceUtils.isFastClick())
			return;
		
		switch (v.getId()) {
		case R.id.leftImg:
			finish();
			break;
		
		case R.id.rightText:
			saveComb();
			finish();
			break;
		
		case R.id.tv_select_all: {
			// Toggles the indicator, then applies its new state to the groups currently shown; for
			// example, a search showing 3 of 10 groups marks only those 3.
			selectAllText.setSelected(!selectAllText.isSelected());
			setAllSelected(selectAllText.isSelected());
		} 
		break;
		
		case R.id.tv_not_in_comb: {
			onNotInCombClick();
		} 
		break;
		
		default:
			break;
		}
	}
	private void setAllSelected(boolean allSelected){
		Iterator<GroupModel> iterator = shownGroups.iterator();
		while(iterator.hasNext()){
			iterator.next().selected = allSelected;
		}
		refreshAdapter();
	}
	
	/**
	 * Pushes shownGroups to the adapter, then recounts the selection from the adapter for the
	 * header.
	 */
	private void refreshAdapter(){
        adapter.replaceItems(shownGroups);
		onSelectionChanged();
	}
	
	/**
	 * Toggles a view of groups whose name appears in no saved comb, building the set from every
	 * comb PrefsHelper returns. This list is neither sorted nor narrowed by the search text;
	 * switching it off goes back to filterGroups.
	 */
	private void onNotInCombClick() {
		notInCombText.setSelected(!notInCombText.isSelected());
		if(notInCombText.isSelected()){
			// 显示还未分组的
			shownGroups.clear();
			Set<String> combSet = new HashSet<String>();
			List<GroupCombModel> groupCombs = PrefsHelper.getGroupCombList(this);
			for(GroupCombModel combModel : groupCombs){
				combSet.addAll(combModel.getGroupList());
			}
			for(GroupModel groupModel : allGroups){
				if(!combSet.contains(groupModel.name)){
					shownGroups.add(groupModel);
				}
			}
			refreshAdapter();
			selectAllText.setSelected(false);
		}else{
			// 显示全部
			filterGroups();
		}
        listView.scrollToPosition(0);
	}
	
	/**
	 * Matches the trimmed keyword as a case-sensitive substring of each name. allChecked stays
	 * true only if every shown group is selected (it also stays true when none match) and drives
	 * the select-all indicator.
	 */
	private void filterGroups(){ 
		String keyword = groupSearchEdit.getText().toString().trim(); 
		shownGroups.clear();
		boolean allChecked = true;
		if (keyword.isEmpty()) {
			for (GroupModel groupData : allGroups) {
				shownGroups.add(groupData);
				if(allChecked){
					allChecked = groupData.selected;
				}
			}
		}else {
			for (GroupModel groupData : allGroups) {
				if (groupData.name.contains(keyword)) {
					shownGroups.add(groupData);
					if(allChecked){
						allChecked = groupData.selected;
					}
				}
			}			
		}
		// 排序
		Collections.sort(shownGroups, new Comparator<GroupModel>() {
            // Names are sorted with Chinese-locale collation through CollationKey, and not by raw
            // character code.
            public final Collator collator = Collator.getInstance(Locale.CHINA);
            @Override
            public int compare(GroupModel gm1, GroupModel gm2) {
                CollationKey key1 = collator.getCollationKey(gm1.name);
                CollationKey key2 = collator.getCollationKey(gm2.name);
                return key1.compareTo(key2);
            }
        });
		
		refreshAdapter();
		selectAllText.setSelected(allChecked);
        listView.scrollToPosition(0);
	}

	@Override
	public void onSelectionChanged() {
		// The count comes from the adapter's items, so it covers only the groups currently shown.
		int selectedCount = adapter.getSelectedGroups().size();
		selectedGroupsText.setText("选择群("+selectedCount+")");
	}
	
	private void updateEmptyState(){
		boolean isEmpty = (adapter == null || adapter.getItemCount() <= 0);
		emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}
}
