/*
 * Stand-in for the downloaded plugin: the IPlugin implementation the host loads by its entry class
 * name (app.engine.PluginHost.PLUGIN_ENTRY_CLASS) through PluginPaths' parent-first DexClassLoader,
 * so under Robolectric it comes from the test class path. It is compiled against the host's
 * com.belnetia.pluginbase contract and the host stores the app reads (PrefsHelper, SettingsStore,
 * WeChatContactDao), which that class loader reaches. It does no WeChat automation: every function
 * gets one generic handler that reports its run through IHost as the real plugin would (progress
 * window, progress messages, result window, stop message), with a result computed from the
 * parameters it was given (how many targets, which text). What the real plugin reads from WeChat's
 * screens comes from the stand-in WeChat contents (WeChat): the detections leave what they find
 * there where the app reads it (friend labels, the friend list, the groups, the zombies), and
 * clearing unread messages leaves the chats it went through read. Its version code is the one the
 * plugin file it was loaded from carries.
 */
package com.belnetia.plugin;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.face.IBaseFunction;
import com.belnetia.pluginbase.face.IHost;
import com.belnetia.pluginbase.face.IPlugin;
import com.belnetia.pluginbase.face.IPopResult;
import com.belnetia.pluginbase.face.MessageBody;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.AddFanParam;
import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.CheckFriendSignData;
import com.belnetia.pluginbase.model.CleanMomentParam;
import com.belnetia.pluginbase.model.CloneMomentParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.FriendModel;
import com.belnetia.pluginbase.model.FuncDataModel;
import com.belnetia.pluginbase.model.GroupCreateParam;
import com.belnetia.pluginbase.model.GroupInviteParam;
import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.pluginbase.model.GroupNoticeParam;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.pluginbase.model.ThumbsUpParam;
import com.belnetia.pluginbase.model.TransMomentParam;
import com.belnetia.pluginbase.model.TransmitParamModel;
import com.belnetia.pluginbase.model.ShareModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.pluginbase.model.ZombieDetectParam;
import com.belnetia.pluginbase.util.ConstantUtils;

import com.alibaba.fastjson.JSON;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import app.config.SettingsStore;
import app.config.WeChatContactDao;
import app.util.CollectionUtils;
import app.util.PrefsHelper;

public class PluginImpl implements IPlugin {
    // 宿主消息（IHost.onNext）
    private static final int MSG_START = 101;
    private static final int MSG_PROGRESS = 102;
    private static final int MSG_STOP = 103;
    private static final int MSG_USER_STOP = 104;
    // 正常结束（计入使用次数）
    private static final int STOP_DONE = 2;

    private Application application;
    private IHost host;
    private int versionCode;
    private int originType = 1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<Integer, BaseParamModel> params = new HashMap<>();
    // 实际发送的文字：界面实现 FuncMsgCallback 时由界面加工
    private final Map<Integer, String> sendMessages = new HashMap<>();
    private final Map<Integer, Integer> maxCounts = new HashMap<>();
    private final Map<Integer, HashMap<String, Integer>> imgTimes = new HashMap<>();
    private final Map<Integer, List<WeChatContactModel>> deleteLists = new HashMap<>();
    private List<WeChatContactModel> lastDeleteList;
    private final Map<Integer, ShareModel> shareModels = new HashMap<>();
    private final Map<Integer, String> shareStrings = new HashMap<>();
    private final Map<Integer, StandInFunction> handlers = new HashMap<>();
    // 上次停止的位置，用于继续弹窗
    private final Map<Integer, Integer> stoppedAt = new HashMap<>();
    private final Map<Integer, Integer> startIndexes = new HashMap<>();
    private final Map<Integer, Integer> continueTotals = new HashMap<>();
    private StandInFunction resting;

    @Override
    public void init(Application application, String appVersionName, boolean root, IHost host) {
        this.application = application;
        this.host = host;
        versionCode = readVersionCode(PrefsHelper.getPluginPath(application));
    }

    /**
     * The stand-in plugin file the host installed is a properties file that carries the plugin's
     * version code (versionCode=N); 0 when it carries none.
     */
    private static int readVersionCode(String path) {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            file.load(in);
            return Integer.parseInt(file.getProperty("versionCode", "0").trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public IBaseFunction getFuncHandler(int type) {
        StandInFunction function = handlers.get(type);
        if (function == null) {
            function = new StandInFunction(type);
            handlers.put(type, function);
        }
        return function;
    }

    @Override
    public void funcFinalStop(AccessibilityService as, Bundle msg) {
        StandInFunction function = handlers.get(msg.getInt(ConstantUtils.Func_Type));
        if (function != null) {
            function.running = false;
        }
    }

    @Override
    public void setShareModel(Context ctx, int shareProduct, ShareModel shareModel) {
        shareModels.put(shareProduct, shareModel);
    }

    @Override
    public void setShareString(Context ctx, int shareProduct, String shareContent) {
        shareStrings.put(shareProduct, shareContent);
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public void setOriginType(Context ctx, int type) {
        originType = type;
    }

    @Override
    public void setParams(Context ctx, BaseParamModel model) throws CodeException {
        if (model == null) {
            throw new CodeException("params missing");
        }
        params.put(model.getFuncType(), model);
        if (ctx instanceof FuncMsgCallback) {
            sendMessages.put(model.getFuncType(), ((FuncMsgCallback) ctx).getSendMsg(model.getMessage()));
        } else {
            sendMessages.remove(model.getFuncType());
        }
        if (model.getMaxCount() >= 0) {
            maxCounts.put(model.getFuncType(), model.getMaxCount());
        }
    }

    @Override
    public void initMoment(int type) {
    }

    @Override
    public void createPopWindow(AccessibilityService accessibilityService, int productCode, IPopResult pr) {
        pr.setRunning(true);
    }

    @Override
    public void setMaxCount(Context ctx, int productCode, int maxCount) {
        maxCounts.put(productCode, maxCount);
    }

    @Override
    public int getMaxCount(int productCode) {
        Integer max = maxCounts.get(productCode);
        return max == null ? -1 : max;
    }

    /**
     * The caller passes whether today's free uses are used up in the isVip slot.
     */
    @Override
    public String getTrialDlgContent(Context ctx, int productCode, HProductButton button, int count, boolean isVip, VipDataRect rect) {
        String name = button != null && !TextUtils.isEmpty(button.getFuncName()) ? button.getFuncName() : "该功能";
        if (isVip) {
            return "1、今日免费使用" + name + "的次数已用完<br>2、充值会员所有功能无限制使用";
        }
        return "1、普通用户每天可免费使用" + name + "<font color=\"#4974f5\">" + count + "次</font><br>2、充值会员所有功能无限制使用";
    }

    @Override
    public void setContinueIndex(Context ctx, int curr, int total) {
        startIndexes.put(originType, curr);
    }

    //region 重复执行（休息）弹窗

    @Override
    public void restViewClick(Context ctx, View anchor, LinearLayout view, TextView tvRepeatTitle, TextView tvRepeatContent, TextView tvCountContent, ImageView rect, int recycleNum, int total) {
        host.removeRestWindow();
        StandInFunction function = resting;
        resting = null;
        if (function == null) {
            return;
        }
        mainHandler.removeCallbacks(function.nextRound);
        // 右侧按钮：立即开始下一轮；左侧和关闭：结束
        if (anchor == tvCountContent) {
            function.nextRound.run();
        } else {
            function.complete();
        }
    }

    @Override
    public void restViewInitView(Context ctx, LinearLayout view, TextView tvRepeatTitle, TextView tvRepeatContent, TextView tvCountContent, ImageView rect, int recycleNum, int total, String content) {
        tvRepeatTitle.setText(content);
        tvRepeatContent.setText("结束");
        tvCountContent.setText("继续第" + (recycleNum + 1) + "/" + total + "轮");
    }
    //endregion

    @Override
    public int getGroupContactCount(Context ctx) {
        return 0;
    }

    @Override
    public void setParamForDeleteZombies(Context ctx, int type, List<WeChatContactModel> deleteList) {
        deleteLists.put(type, deleteList);
        lastDeleteList = deleteList;
    }

    @Override
    public void setParamForImgTime(Context ctx, int type, HashMap<String, Integer> temp) {
        imgTimes.put(type, temp);
    }

    //region 控制弹窗

    @Override
    public void controlViewInitView(Context ctx, ImageView img, TextView tvStart, ImageView img2, int funcType, boolean isRun) {
        tvStart.setText(isRun ? "暂停" : "开始");
    }

    /**
     * Called with the menu container as llStart, the control container as llPuase and the play and
     * pause drawables as defaultBg and color.
     */
    @Override
    public void controlViewClick(Context ctx, View view, View view1, LinearLayout llStart, LinearLayout llPuase, ImageView img, TextView tvStart, ImageView img1, int funcType, boolean isRun, int defaultBg, int color) {
        if (view1 == img1) {
            host.removeControlWindow();
            host.createCircleMenuWindow(ctx, funcType);
            return;
        }
        if (isRun) {
            host.removeControlWindow();
            host.createStopCheckWindow(ctx, funcType);
            return;
        }
        Integer stopped = stoppedAt.get(funcType);
        int total = countTargets(funcType);
        if (stopped != null && stopped > 0 && stopped < total) {
            continueTotals.put(funcType, total);
            host.removeControlWindow();
            host.createContinueWindow(ctx, funcType, total);
            return;
        }
        img.setImageResource(color);
        tvStart.setText("暂停");
        llStart.setVisibility(View.GONE);
        host.setRunState(true);
        host.onNext(new MessageBody(MSG_START, funcType));
    }
    //endregion

    //region 继续弹窗

    @Override
    public void continueViewInitView(Context ctx, TextView tvTitle, EditText etCount, TextView tvQuit, TextView tvSure, ImageView img, int totalCount, int finishedCount) {
        tvTitle.setText("上次已执行到第" + finishedCount + "个（共" + totalCount + "个），请输入本次开始的位置");
        etCount.setText(String.valueOf(finishedCount + 1));
        tvQuit.setVisibility(View.GONE);
        tvSure.setText("确定");
    }

    @Override
    public void continueViewSureClick(Context ctx, View view, View view1, TextView tvTitle, EditText etCount, TextView tvQuit, TextView tvSure, ImageView img, int contineType) {
        Integer totalValue = continueTotals.get(contineType);
        int total = totalValue == null ? 0 : totalValue;
        int position;
        try {
            position = Integer.parseInt(etCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            position = -1;
        }
        if (position < 1 || position > total) {
            tvQuit.setText("请输入1到" + total + "之间的数字");
            tvQuit.setVisibility(View.VISIBLE);
            return;
        }
        startIndexes.put(contineType, position - 1);
        stoppedAt.remove(contineType);
        host.removeContinueWindow();
        host.createControlWindow(ctx, contineType, true);
        host.setRunState(true);
        host.onNext(new MessageBody(MSG_START, contineType));
    }

    @Override
    public void continueViewCloseClick(Context ctx, View view, View view1, TextView tvTitle, EditText etCount, TextView tvQuit, TextView tvSure, ImageView img, int contineType) {
        host.removeContinueWindow();
        host.createControlWindow(ctx, contineType, false);
    }
    //endregion

    //region 停止确认弹窗

    /**
     * Called with the result, sure and cancel views.
     */
    @Override
    public void stopCheckViewClick(Context ctx, View view, View view1, TextView tvTitle, TextView tvContent, TextView tvCount, int contineType) {
        host.removeCheckStopWindow();
        if (view1 == tvContent) {
            StandInFunction function = handlers.get(contineType);
            if (function != null && function.running) {
                function.stop();
            } else {
                host.onNext(new MessageBody(MSG_USER_STOP, contineType));
            }
        } else {
            host.createControlWindow(ctx, contineType, true);
        }
    }

    @Override
    public void stopCheckViewInitView(Context ctx, TextView tvTitle, TextView tvContent, TextView tvCount, int contineType) {
        tvTitle.setText("任务正在运行，确定要停止吗？停止后下次可从当前位置继续。");
        tvContent.setText("停止");
        tvCount.setText("继续");
    }
    //endregion

    /**
     * How many targets the run of type has, from what the app handed over and what WeChat holds.
     * The allowance caps only how many of them one run processes.
     */
    private int countTargets(int type) {
        BaseParamModel param = params.get(type);
        List<String> detected = detectionTargets(type);
        int count;
        if (detected != null) {
            count = detected.size();
        } else if (type == 123) {
            count = lastDeleteList == null ? 0 : lastDeleteList.size();
        } else if (param instanceof AddFanParam) {
            // 通讯录、拍照加人：只加交来的号码
            List<WeChatContactModel> contacts = ((AddFanParam) param).getWeChatContactModelList();
            count = contacts != null ? Math.min(contacts.size(), ((AddFanParam) param).getAddCount()) : ((AddFanParam) param).getAddCount();
        } else if (param instanceof BatchSendParam) {
            SelectWhoModel who = ((BatchSendParam) param).getSelectWhoModel();
            // 群分组（14）选出的群在 whiteGroupList 里
            Set<String> include = who == null ? null
                    : who.getLimitScope() == 14 ? new java.util.HashSet<>(who.getWhiteGroupList()) : who.getIncludeList();
            count = include != null && !include.isEmpty() ? include.size() : ((BatchSendParam) param).getSendCount();
        } else if (param instanceof TransmitParamModel) {
            // 转发给群聊：交来的群；转发给好友：所选标签（未选即全部）里的好友，除去排除的标签
            TransmitParamModel transmit = (TransmitParamModel) param;
            if (transmit.getSelectType() == 7) {
                count = transmit.getGroupSendList().size();
            } else {
                Collection<String> send = CollectionUtils.splitByDefaultSeparator(transmit.getSendSigns());
                Collection<String> black = CollectionUtils.splitByDefaultSeparator(transmit.getBlackSigns());
                count = 0;
                for (List<String> labels : WeChat.friends.values()) {
                    if ((send.isEmpty() || !Collections.disjoint(labels, send)) && Collections.disjoint(labels, black)) {
                        count++;
                    }
                }
            }
        } else if (param instanceof GroupCreateParam) {
            count = ((GroupCreateParam) param).getCreateCount();
        } else if (param instanceof GroupNoticeParam) {
            count = countChosen(((GroupNoticeParam) param).getSelectWhoModel());
        } else if (param instanceof GroupInviteParam) {
            count = countChosen(((GroupInviteParam) param).getSelectWhoModel());
        } else if (param instanceof TransMomentParam) {
            // 转发当前的一条朋友圈
            count = 1;
        } else if (param instanceof CleanMomentParam) {
            CleanMomentParam range = (CleanMomentParam) param;
            long start = range.getRealStartDate() == null ? 0 : range.getRealStartDate().getTime();
            long end = range.getRealEndDate() == null ? Long.MAX_VALUE : range.getRealEndDate().getTime();
            count = 0;
            for (long posted : WeChat.moments) {
                if (posted >= start && posted <= end) {
                    count++;
                }
            }
        } else if (param instanceof ThumbsUpParam || param instanceof CloneMomentParam) {
            // 界面把要处理的条数交在 maxCount 里
            count = Math.max(0, param.getMaxCount());
        } else if (shareStrings.containsKey(type)) {
            // 分享一条朋友圈
            count = 1;
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * The groups or friends chosen for the run; all of WeChat's when the choice is all of them.
     */
    private int countChosen(SelectWhoModel who) {
        Set<String> include = who.getIncludeList();
        if (include != null && !include.isEmpty()) {
            return include.size();
        }
        return who.getToWho() != 1 ? 0 : who.getSelectType() == 7 ? WeChat.groups.size() : WeChat.friends.size();
    }

    /**
     * What a detection goes through in WeChat, in order: the friends (labels 1001, friend list
     * 1002), the groups (1003) or the friends in the zombie check's range (121); for clearing
     * unread messages (221) the chats with unread messages; null for the other functions.
     */
    private List<String> detectionTargets(int type) {
        List<String> friends = new ArrayList<>(WeChat.friends.keySet());
        if (type == 1001 || type == 1002) {
            return friends;
        } else if (type == 1003) {
            return new ArrayList<>(WeChat.groups.keySet());
        } else if (type == 221) {
            return new ArrayList<>(WeChat.unreadChats);
        } else if (type == 121 && params.get(type) instanceof ZombieDetectParam) {
            ZombieDetectParam range = (ZombieDetectParam) params.get(type);
            int start = Math.min(range.getStartNumber() - 1, friends.size());
            return friends.subList(start, Math.max(start, Math.min(range.getEndNumber(), friends.size())));
        }
        return null;
    }

    /**
     * Leaves what a detection found in the checked targets where the app reads it: the labels
     * with their friends in run data 1001, the friend list, the groups (the detected list and the
     * names in interrupt data 1003), the zombies in the contacts store; the chats cleared of unread
     * messages are read. Returns the zombies found.
     */
    private List<String> storeFound(int type, List<String> checked) {
        List<String> zombies = new ArrayList<>();
        if (type == 1001) {
            CheckFriendSignData labels = new CheckFriendSignData();
            for (String friend : checked) {
                for (String label : WeChat.friends.get(friend)) {
                    labels.getSignFriendMap().merge(label, friend, (a, b) -> a + "," + b);
                }
            }
            labels.save(application);
        } else if (type == 1002) {
            List<FriendModel> friends = new ArrayList<>();
            for (String friend : checked) {
                friends.add(new FriendModel(1002, friend));
            }
            PrefsHelper.saveFriendAll(application, friends);
        } else if (type == 1003) {
            List<GroupModel> groups = new ArrayList<>();
            for (String group : checked) {
                groups.add(new GroupModel(1003, group, WeChat.groups.get(group).size()));
            }
            PrefsHelper.saveGroupCheckAll(application, groups);
            FuncDataModel names = new FuncDataModel();
            names.setSign(JSON.toJSONString(checked));
            names.setAllSign(names.getSign());
            SettingsStore.saveInterruptData(application, 1003, names);
        } else if (type == 121) {
            for (String friend : checked) {
                if (WeChat.zombies.contains(friend)) {
                    WeChatContactModel zombie = new WeChatContactModel(121);
                    zombie.name = friend;
                    zombie.wechat_id = friend;
                    zombie.mode = WeChatContactModel.Zombie_Yes;
                    zombie.create_time = System.currentTimeMillis();
                    WeChatContactDao.saveByWechatId(application, zombie);
                    zombies.add(friend);
                }
            }
        } else if (type == 221) {
            WeChat.unreadChats.removeAll(checked);
        }
        return zombies;
    }

    private String describeContent(int type) {
        BaseParamModel param = params.get(type);
        String text = sendMessages.containsKey(type) ? sendMessages.get(type) : (param == null ? null : param.getMessage());
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            sb.append("，内容：").append(text);
        }
        if (param instanceof BatchSendParam && !((BatchSendParam) param).getPicList().isEmpty()) {
            sb.append("，图片").append(((BatchSendParam) param).getPicList().size()).append("张");
        }
        return sb.toString();
    }

    /**
     * One function's run. Each step reports the position reached; the run ends when all targets
     * are done or the user stops it.
     */
    public class StandInFunction implements IBaseFunction {
        private final int type;
        private int maxCount = -1;
        boolean running;
        private boolean stopRequested;
        private AccessibilityService service;
        private int from;
        private int done;
        private int total;
        private int processed;
        private int round;

        private final Runnable step = this::step;
        final Runnable nextRound = this::nextRound;

        StandInFunction(int type) {
            this.type = type;
        }

        @Override
        public boolean EnvironmentCheck(AccessibilityService as, Bundle params) {
            return true;
        }

        @Override
        public void setPrepare(boolean value) {
        }

        @Override
        public boolean executed() {
            return processed > 0;
        }

        @Override
        public void removeFrequentlyWindow() {
        }

        @Override
        public boolean start(AccessibilityService as) {
            if (running) {
                return true;
            }
            service = as;
            running = true;
            stopRequested = false;
            total = countTargets(type);
            Integer startIndex = startIndexes.remove(type);
            from = startIndex == null || startIndex >= total ? 0 : startIndex;
            done = from;
            processed = 0;
            round = 1;
            host.createProgressWindow(as, type);
            mainHandler.post(step);
            return true;
        }

        private void step() {
            if (!running) {
                return;
            }
            if (done >= total) {
                roundFinished();
                return;
            }
            // 循环发送时每轮重新处理全部目标，总数仍不超过上限
            if (maxCount >= 0 && processed >= maxCount) {
                complete();
                return;
            }
            done++;
            processed++;
            Bundle bundle = new Bundle();
            bundle.putInt(ConstantUtils.Func_Count, done);
            bundle.putString(ConstantUtils.Result_Text, "正在处理第" + done + "个，共" + total + "个，请勿操作微信！");
            MessageBody body = new MessageBody(MSG_PROGRESS, type);
            body.content = bundle;
            host.onNext(body);
            mainHandler.post(step);
        }

        /**
         * A loop send rests between rounds in the rest window, else the run is complete.
         */
        private void roundFinished() {
            BaseParamModel param = params.get(type);
            if (param instanceof BatchSendParam && ((BatchSendParam) param).isLoopSend()
                    && round < ((BatchSendParam) param).getLoopTimes()) {
                BatchSendParam sendParam = (BatchSendParam) param;
                resting = this;
                host.createRestWindow(service, sendParam.getLoopTimes(), round,
                        "第" + round + "轮已完成，休息" + sendParam.getLoopMinutes() + "分钟后继续");
                mainHandler.postDelayed(nextRound, sendParam.getLoopMinutes() * 60_000L);
                return;
            }
            complete();
        }

        private void nextRound() {
            if (!running) {
                return;
            }
            if (resting == this) {
                resting = null;
                host.removeRestWindow();
            }
            round++;
            done = 0;
            mainHandler.post(step);
        }

        void stop() {
            stopRequested = true;
            mainHandler.removeCallbacks(step);
            mainHandler.removeCallbacks(nextRound);
            if (resting == this) {
                resting = null;
                host.removeRestWindow();
            }
            complete();
        }

        void complete() {
            if (!running) {
                return;
            }
            running = false;
            boolean stopped = done < total;
            if (stopped) {
                stoppedAt.put(type, done);
            } else {
                stoppedAt.remove(type);
            }
            // 到达的位置之前的目标都已处理过（检测过、已读）
            List<String> detected = detectionTargets(type);
            List<String> zombies = detected == null ? new ArrayList<>() : storeFound(type, detected.subList(0, done));
            String message = (stopped ? "已停止，" : "已完成，") + "共处理" + processed + "个目标（共" + total + "个）" + describeContent(type);
            if (type == 121) {
                Bundle result = new Bundle();
                result.putInt("func", 121);
                result.putInt("type", 2);
                result.putInt("total", done);
                result.putInt("count", zombies.size());
                result.putString("content", TextUtils.join("、", zombies));
                host.createScanResultWindow(service, result);
            } else {
                host.createResultWindow(service, type, message);
            }
            Bundle bundle = new Bundle();
            bundle.putInt(ConstantUtils.Func_Type, type);
            bundle.putInt(ConstantUtils.Stop_Type, STOP_DONE);
            bundle.putInt(ConstantUtils.Func_Count, processed);
            bundle.putString(ConstantUtils.Result_Text, message);
            MessageBody body = new MessageBody(MSG_STOP, type);
            body.content = bundle;
            host.onNext(body);
        }

        @Override
        public void pauseCancel() {
            stop();
        }

        /**
         * stop() ends the run at once, so the host never has to stop it for the user.
         */
        @Override
        public boolean userStop() {
            return stopRequested && running;
        }

        @Override
        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public int getMaxCount() {
            return maxCount;
        }
    }
}
