/*
 * Holds the catalogue of feature buttons on the home screen and decides which ones appear and what
 * a tap does. getDefaultButtons builds the fixed catalogue. saveServerButtons and
 * saveEnabledButtons store server and user overrides through PrefsHelper. getMergedButtons lays
 * those overrides over the catalogue and keeps only entries left at status 0. isFuncShown and
 * isButtonShown read the hide list from WeChatContactDao's vip data instead. onButtonClick reports
 * a tap, asks for a permission and launches the screen for that id. The remaining switch methods
 * map ids to labels, icons, report keys and normalized types.
 */
package app.button;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.app.MyApp;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.BatchCaptureListActivity;
import com.belnetia.wsapp.ui.activity.camera.CameraActivity;
import com.belnetia.wsapp.ui.activity.fan.AddGroupFansActivity;
import com.belnetia.wsapp.ui.activity.fan.AddLocationFanActivity;
import com.belnetia.wsapp.ui.activity.fan.AddPhoneFansActivity;
import com.belnetia.wsapp.ui.activity.fan.AutoPassActivity;
import com.belnetia.wsapp.ui.activity.fan.ScanZombieActivity;
import com.belnetia.wsapp.ui.activity.group.GroupCombMgntActivity;
import com.belnetia.wsapp.ui.activity.group.GroupCreateActivity;
import com.belnetia.wsapp.ui.activity.group.GroupInviteActivity;
import com.belnetia.wsapp.ui.activity.group.GroupMemberRemoveActivity;
import com.belnetia.wsapp.ui.activity.group.GroupNoticeActivity;
import com.belnetia.wsapp.ui.activity.group.TransmitActivity;
import com.belnetia.wsapp.ui.activity.moment.CleanMomentActivity;
import com.belnetia.wsapp.ui.activity.moment.CloneMomentActivity;
import com.belnetia.wsapp.ui.activity.moment.ThumbUpActivity;
import com.belnetia.wsapp.ui.activity.moment.TransmitMomentActivity;
import com.belnetia.wsapp.ui.activity.msg.BatchSendActivity;
import com.belnetia.wsapp.ui.activity.msg.ClearUnreadMsgActivity;
import com.belnetia.wsapp.ui.activity.msg.SendFavoriteToFriendActivity;
import com.belnetia.wsapp.ui.activity.msg.SendMultiToFriendActivity;
import com.belnetia.wsapp.ui.activity.msg.SendMultiToGroupActivity;
import com.belnetia.wsapp.ui.activity.msg.SendToFriendActivity;
import com.belnetia.wsapp.ui.activity.msg.SendToGroupActivity;
import com.belnetia.wsapp.ui.activity.other.WaterMarkActivity;
import com.belnetia.wsapp.ui.activity.wxclean.WXCleanActivity;

import app.config.WeChatContactDao;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.PrefsHelper;
import app.config2.AppInitializer;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ButtonUtils {
    /**
     * Stores the whole list and then each button on its own. A null list stores nothing, but
     * AppInitializer.postButtonListUpdate() still runs in both cases.
     */
    public static void saveServerButtons(Context context, List<HProductButton> productButtonList) {
        // Logs whether the list is null before the size log, because size() cannot be read on a
        // null list.
        ALog.d("saveServerButtons productButtonList is null=" + (productButtonList == null));
        if (productButtonList != null) {
            ALog.d("saveServerButtons productButtonList size=" + productButtonList.size());
            // Writes the whole list first and then each entry under its own record, so readers of
            // either store see the same server data.
            PrefsHelper.saveServerButtonList(context, productButtonList);
            for (HProductButton productButton : productButtonList) {
                PrefsHelper.saveServerButton(context, productButton);
            }
        }
        // Runs after the stores are written, so anything reacting to the update reads the new
        // buttons; it also runs when nothing was stored.
        AppInitializer.postButtonListUpdate();
    }

    /**
     * Keeps only entries whose status is 1 and stores them as the user hide list, which
     * getMergedButtons later reads to override status. A null list clears that store by saving an
     * empty list.
     */
    public static void saveEnabledButtons(Context context, List<HProductButton> productButtonList) {
        PrefsHelper.getServerButtonList(context);
        if (productButtonList == null) {
            PrefsHelper.saveUserHideButtonList(context, new ArrayList<>());
            return;
        }
        List<HProductButton> enabledButtonList = new ArrayList<>();
        // Example: entries 202 with status 1 and 203 with status 0 store only 202, so
        // getMergedButtons later sets 202 to status 1 and leaves it out.
        for (HProductButton productButton : productButtonList) {
            if (productButton.getStatus() == 1) {
                enabledButtonList.add(productButton);
            }
        }
        PrefsHelper.saveUserHideButtonList(context, enabledButtonList);
    }


    /**
     * Opens the watermark screen with the type argument passed as the IMAGE_SAVE_PATH extra;
     * button 951 passes FileUtils.DOWNLOAD_DIR here.
     */
    public static void startWaterMarkActivity(BaseActivity baseActivity, String type, final Boolean isBatch) {
        Intent intent = new Intent(baseActivity, WaterMarkActivity.class);
        intent.putExtra("IMAGE_SAVE_PATH", type);
        baseActivity.startActivity(intent);
    }

    //功能显隐
    public static boolean isFuncShown(int funcType) {
        // A function is shown unless a hide entry with the same funcType has status 1.
        boolean result = true;
        // Uses the application instance as the Context, so this can be called where no activity is
        // at hand.
        Context context = MyApp.getInstance();
        List<HProductButton> nosenses = WeChatContactDao.getVipData(context).buttonHideInfos;
        if (nosenses != null && !nosenses.isEmpty()) {
            // The loop does not stop at the first match, but any matching entry with status 1
            // makes the result false. Example: entries (202, 0) and (202, 1) for funcType 202
            // return false; (202, 0) alone returns true.
            for (HProductButton nosense : nosenses) {
                if (nosense.getFuncType() == funcType && nosense.getStatus() == 1) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 按钮：判断显隐
     */
    public static boolean isButtonShown(Context context, int funcType) {
        // Unlike isFuncShown, also reads vipData.localData, and when it is true every button is
        // reported hidden whatever the hide list says.
        VipDataRect vipData = WeChatContactDao.getVipData(context);
        List<HProductButton> nosenses = vipData.buttonHideInfos;
        // With a null or empty hide list the result rests only on localData: true when it is
        // false, false when it is true.
        if (!(nosenses != null && !nosenses.isEmpty())) {
            return !vipData.localData;
        }
        boolean hidden = false;
        // Sets hidden when any entry matching funcType has status 1; entries for other types or
        // with another status are ignored.
        for (HProductButton nosense : nosenses) {
            int i = nosense.getFuncType();
            int j = nosense.getStatus();
            if (i == funcType) {
                if (j == 1) {
                    hidden = true;
                }
            }
        }
        // Example: localData false and entry (301, 1) gives false for 301; with (301, 0) it gives
        // true; with localData true both give false.
        if (hidden) {
            return false;
        } else {
            return vipData.localData ? false : true;
        }
    }

    public static void onButtonClick(BaseActivity activity, int position) {
        // Returns before the event is reported, so a tap dropped as too fast is neither reported
        // nor acted on.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        // The name and key are looked up by the same id used in the switch below.
        // getMainKeyByPosition has cases for few of these ids, so for 101 the key is an empty
        // string, while 311 gives main_camera.
        String buttonName = ButtonUtils.getButtonName(position);
        String mainKey = ButtonUtils.getMainKeyByPosition(position);
        EventReporter.reportMainFunctionClickWithEvent(buttonName, mainKey);
        // Ids with no case here (181, 231, 321) are reported and then do nothing. Each launch is
        // passed to requestPermissions as its callback, not called directly.
        switch (position) {
            case 101:
                // Each screen opens only from the callback, so it depends on the permission
                // request reaching that callback; a refused permission leaves no screen opened
                // from here.
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    AddGroupFansActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 102:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    AddLocationFanActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 103:
                // The only case that asks for READ_CONTACTS instead of WRITE_EXTERNAL_STORAGE,
                // matching a screen that reads the phone's contacts.
                ImagePickerUtils.requestPermissions(activity, "通讯录权限", b -> {
                    AddPhoneFansActivity.launch(activity);
                }, Manifest.permission.READ_CONTACTS);
                break;
            case 105://拍照加好友
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    CameraActivity.start(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 111://自动通过验证
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    AutoPassActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 121://检测僵尸粉
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    ScanZombieActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 201: //消息群发
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    BatchSendActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 202:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    SendToFriendActivity.start36(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 203:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    SendToGroupActivity.start(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 204:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    // Opens GroupCombMgntActivity with 203 rather than this button's own id 204.
                    GroupCombMgntActivity.launch(activity, 203);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 206://多消息发好友
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    SendMultiToFriendActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 207://多消息发群
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    SendMultiToGroupActivity.start(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // These six ids share one screen, and the tapped id goes through as the second
            // argument, so TransmitActivity must handle each of 211, 212, 213, 214, 215 and 218.
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 218:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    TransmitActivity.start33(activity, position);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 216://收藏发好友
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    SendFavoriteToFriendActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 217://收藏发群
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    // Opens TransmitActivity with 212 instead of 217, so inside that screen this
                    // button behaves like id 212.
                    TransmitActivity.start33(activity, 212);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 221://清除未读消息
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    ClearUnreadMsgActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 301:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    ThumbUpActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 311:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    TransmitMomentActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 312:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    CloneMomentActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 313:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    CleanMomentActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 411:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    GroupCreateActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 421:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    GroupInviteActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 422:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    GroupMemberRemoveActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 401:
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    // Opens the group notice screen with a fixed 0 argument.
                    GroupNoticeActivity.launch(activity, 0);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 901://微信清理
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    // Builds the Intent directly, since no launch helper is used for this screen.
                    activity.startActivity(new Intent(activity, WXCleanActivity.class));
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 941://批量抓图
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    BatchCaptureListActivity.launch(activity);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 951://批量水印
                ImagePickerUtils.requestPermissions(activity, "存储权限", b -> {
                    // Passes the download directory as the save path and true as isBatch.
                    startWaterMarkActivity(activity, FileUtils.DOWNLOAD_DIR, true);
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Builds a new list of new objects on every call, so getMergedButtons and applyHideInfos can
     * change status on their copies without affecting later calls. List order is the order the
     * merge keeps.
     */
    public static List<HProductButton> getDefaultButtons(Context context) {
        List<HProductButton> list = new ArrayList<>();

        list.add(new HProductButton(101, "群内加好友", 1, 0));
        list.add(new HProductButton(102, "附近加人", 1, 0));
        list.add(new HProductButton(103, "通讯录加人", 1, 0));
        list.add(new HProductButton(105, "拍照加好友", 1, 1));
        list.add(new HProductButton(111, "自动通过验证", 1, 0));
        list.add(new HProductButton(421, "邀请入群", 1, 0));
        // 181 is in the catalogue but has no case in onButtonClick; 231 below is the same.
        list.add(new HProductButton(181, "批量删除好友", 1, 1));

        list.add(new HProductButton(202, "图文发好友", 2, 0));
        list.add(new HProductButton(203, "图文发群", 2, 0));
        list.add(new HProductButton(206, "多消息发好友", 2, 0));
        list.add(new HProductButton(207, "多消息发群", 2, 0));
        list.add(new HProductButton(201, "消息群发", 2, 1));
        list.add(new HProductButton(204, "群发助手群发", 2, 1));
        list.add(new HProductButton(231, "快捷回复", 2, 1));
        list.add(new HProductButton(211, "群发视频", 2, 1));
        list.add(new HProductButton(212, "名片群发", 2, 1));
        list.add(new HProductButton(216, "收藏发好友", 2, 1));
        list.add(new HProductButton(217, "收藏发群", 2, 1));
        list.add(new HProductButton(214, "群发小程序", 2, 1));
        list.add(new HProductButton(213, "群发文章", 2, 1));
        list.add(new HProductButton(215, "群发公众号", 2, 1));
        list.add(new HProductButton(218, "群发视频号", 2, 1));

        list.add(new HProductButton(301, "点赞评论", 3, 0));
        list.add(new HProductButton(311, "朋友圈转发", 3, 0));
        list.add(new HProductButton(312, "克隆朋友圈", 3, 0));
        list.add(new HProductButton(313, "清理朋友圈", 3, 0));

        list.add(new HProductButton(411, "自动建群", 4, 0));
        list.add(new HProductButton(422, "移出群成员", 4, 1));
        list.add(new HProductButton(401, "群公告", 4, 0));
        list.add(new HProductButton(221, "清除未读消息", 4, 0));

        // Listed after the group-4 entries, but its third argument is 1, the same as the other 1xx
        // ids at the top.
        list.add(new HProductButton(121, "检测僵尸粉", 1, 0));

        list.add(new HProductButton(901, "微信清理", 5, 1));
        list.add(new HProductButton(951, "批量水印", 5, 1));
        list.add(new HProductButton(941, "批量抓图", 5, 1));

        return list;
    }

    /**
     * Starts from the default catalogue, applies the stored server list, then the user hide list,
     * and keeps only entries whose final status is 0. Ids that appear only in the server or hide
     * lists are never added.
     */
    public static List<HProductButton> getMergedButtons(Context context) {
        List<HProductButton> defaultList = getDefaultButtons(context);
        List<HProductButton> serverList = PrefsHelper.getServerButtonList(context);
        List<HProductButton> hideList = PrefsHelper.getUserHideButtonList(context);

        Map<Integer, HProductButton> serverMap = new HashMap<>();
        // Keys by funcType, so when the server list has duplicates the later entry wins. A null
        // stored list leaves the map empty and the defaults stand.
        if (serverList != null) {
            for (HProductButton button : serverList) {
                serverMap.put(button.getFuncType(), button);
            }
        }


        Map<Integer, HProductButton> hideMap = new HashMap<>();
        if (hideList != null) {
            for (HProductButton button : hideList) {
                hideMap.put(button.getFuncType(), button);
            }
        }

        List<HProductButton> mergedList = new ArrayList<>();
        for (HProductButton button : defaultList) {
            HProductButton serverButton = serverMap.get(button.getFuncType());
            if (serverButton != null) {
                // The server entry replaces name, category and status, while funcType and list
                // position come from the default.
                button.setFuncName(serverButton.getFuncName());
                button.setCategory(serverButton.getCategory());
                button.setStatus(serverButton.getStatus());
            }
            HProductButton hideButton = hideMap.get(button.getFuncType());
            // Applied after the server values, so the user's status wins. Example: server says 202
            // has status 0 and the hide list has (202, 1), so 202 ends with status 1 and is
            // dropped.
            if (hideButton != null) {
                button.setStatus(hideButton.getStatus());
            }
            if (button.getStatus() == 0) {
                mergedList.add(button);
            }
        }
        return mergedList;
    }

    /**
     * Stores the default catalogue under button_file2 / button_key2, with each status replaced by
     * the matching entry in appData.buttonHideInfos.
     */
    public static void applyHideInfos(Context context, VipDataRect appData) {
        String FILE_NAME = "button_file2";
        String KEY_NAME = "button_key2";
        // Saves null first, so a stale list is cleared before the new one is written.
        PrefsHelper.saveObjectPref(context, null, FILE_NAME, KEY_NAME);
        List<HProductButton> buttonList = getDefaultButtons(context);
        List<HProductButton> serverList = appData.buttonHideInfos;
        // A null or empty hide list leaves every default status as built and stores the plain
        // catalogue.
        if (serverList != null && !serverList.isEmpty()) {
            // The server list is the outer loop, so when two server entries share a funcType the
            // later one sets the stored status.
            for (HProductButton serverButton : serverList) {
                for (HProductButton button : buttonList) {
                    // Each default id goes through normalizeFuncType before the comparison. None
                    // of the catalogue's ids is one of the four values that function changes, so
                    // in practice the raw id is compared. Example: default 311 stays 311 and takes
                    // the status of a server entry with funcType 311.
                    int type = normalizeFuncType(button.getFuncType());
                    if (type == serverButton.getFuncType()) {
                        button.setStatus(serverButton.getStatus());
                    }
                }
            }
        }
        PrefsHelper.saveObjectPref(context, buttonList, FILE_NAME, KEY_NAME);
    }

    /**
     * Returns an empty string for any type not listed. Some keys match getMainKeyByPosition after
     * normalizeFuncType: types 38 and 37 give main_publish_send and main_article_send, the same as
     * positions 17 and 18, which normalizeFuncType maps to 38 and 37.
     */
    public static String getMainKeyByFuncType(int funcType) {
        String mainKey = "";
        if (funcType == 431) {
            mainKey = "main_deal_send";
        } else if (funcType == 2) {
            mainKey = "main_add_friend";
        } else if (funcType == 1003) {
            mainKey = "main_wx_clean";
        } else if (funcType == 1001) {
            mainKey = "main_group_send_group";
        } else if (funcType == 30) {
            mainKey = "main_addbook_add";
        } else if (funcType == 44) {
            // main_pdagency appears only here; getMainKeyByPosition has no case that returns it.
            mainKey = "main_pdagency";
        } else if (funcType == 19) {
            mainKey = "main_addnear";
        } else if (funcType == 37) {
            mainKey = "main_article_send";
        } else if (funcType == 103) {
            mainKey = "main_ws_school";
        } else if (funcType == 41) {
            mainKey = "main_mult_wx";
        } else if (funcType == 9) {
            mainKey = "main_group_msg";
        } else if (funcType == 24) {
            mainKey = "main_batch_watermask";
        } else if (funcType == 29) {
            mainKey = "main_clone_moment";
        } else if (funcType == 311) {
            mainKey = "main_camera";
        } else if (funcType == 38) {
            mainKey = "main_publish_send";
        } else if (funcType == 5) {
            mainKey = "main_zan";
        } else if (funcType == 21) {
            mainKey = "main_capture";
        } else if (funcType == 20) {
            mainKey = "main_autopass";
        } else if (funcType == 16) {
            mainKey = "main_small_program_send";
        } else if (funcType == 4) {
            mainKey = "main_share";
        } else if (funcType == 121) {
            mainKey = "main_clear_fan";
        }
        return mainKey;
    }

    /**
     * Used by onButtonClick for event reporting; any id without a case, including most of the
     * catalogue ids, gives an empty string.
     */
    public static String getMainKeyByPosition(int position) {
        String mainKey = "";
        switch (position) {
            case 1:
                mainKey = "main_clear_fan";
                break;
            case 2:
                mainKey = "main_add_friend";
                break;
            case 3:
                mainKey = "main_group_send";
                break;
            case 4:
                mainKey = "main_share";
                break;
            case 5:
                mainKey = "main_zan";
                break;
            case 6:
                mainKey = "main_batch_add";
                break;
            case 8:
                mainKey = "main_find";
                break;
            case 9:
                mainKey = "main_group_msg";
                break;
            case 16:
                mainKey = "main_small_program_send";
                break;
            case 17:
                mainKey = "main_publish_send";
                break;
            case 18:
                mainKey = "main_article_send";
                break;
            case 19:
                mainKey = "main_addnear";
                break;
            case 20:
                mainKey = "main_autopass";
                break;
            case 21:
                mainKey = "main_capture";
                break;
            case 22:
                mainKey = "main_fans_artifact";
                break;
            case 23:
                mainKey = "main_filter_more";
                break;
            case 24:
                mainKey = "main_batch_watermask";
                break;
            case 29:
                mainKey = "main_clone_moment";
                break;
            case 30:
                mainKey = "main_addbook_add";
                break;
            case 104:
                mainKey = "main_floater_add";
                break;
            case 41:
                mainKey = "main_mult_wx";
                break;
            // Position 42 gives main_ws_school here, while getMainKeyByFuncType gives that key for
            // 103 and normalizeFuncType turns 42 into 32.
            case 42:
                mainKey = "main_ws_school";
                break;
            case 431:
                mainKey = "main_deal_send";
                break;
            case 1001:
                mainKey = "main_group_send_group";
                break;
            case 1003:
                mainKey = "main_wx_clean";
                break;
            case 311:
                mainKey = "main_camera";
                break;
            default:
                break;
        }
        return mainKey;
    }

    // Maps a local function type to the type used by the server's hide list; unknown types map to themselves
    public static int normalizeFuncType(int funcType) {
        // Starts from the input, so the default branch and every identity case return it
        // unchanged. Only 17, 18, 42 and 45 change: to 38, 37, 32 and 44.
        int position = funcType;
        switch (funcType) {
            case 1:
                position = 1;
                break;
            case 2:
                position = 2;
                break;
            case 4:
                position = 4;
                break;
            case 5:
                position = 5;
                break;
            case 9:
                position = 9;
                break;
            case 24:
                position = 24;
                break;
            case 1003:
                position = 1003;
                break;
            case 29:
                position = 29;
                break;
            case 30:
                position = 30;
                break;
            case 311:
                position = 311;
                break;
            case 431:
                position = 431;
                break;
            case 1001:
                position = 1001;
                break;
            case 16:
                position = 16;
                break;
            case 17:
                position = 38;
                break;
            case 18:
                position = 37;
                break;
            case 19:
                position = 19;
                break;
            case 20:
                position = 20;
                break;
            case 21:
                position = 21;
                break;
            case 41:
                position = 41;
                break;
            case 42:
                position = 32;
                break;
            case 45:
                position = 44;
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * Returns the label used when reporting a tap, or an empty string for an unlisted id. Several
     * ids share one label, so the reported name does not always identify the button.
     */
    public static String getButtonName(int position) {
        String name = "";
        switch (position) {
            case 101:
                name = "群内加好友";
                break;
            case 102:
                name = "附近加人";
                break;
            case 103:
                name = "通讯录加人";
                break;
            case 105:
                name = "拍照加好友";
                break;
            case 111://自动通过验证
                name = "自动通过验证";
                break;
            case 121://检测僵尸粉
                name = "检测僵尸粉";
                break;
            case 181:
                name = "批量删除好友";
                break;
            case 201: //消息群发
            // 201 to 204 and 212 all report the same label, and 206 and 207 below report it too.
            case 202:
            case 203:
            case 204:
            case 212:
                name = "消息群发";
                break;
            case 206:
            case 207:
                name = "消息群发";
                break;
            // These five ids share a label that differs from the catalogue names in
            // getDefaultButtons; 212 uses the label above instead.
            case 211:
            case 213:
            case 214:
            case 215:
            case 218:
                name = "超级转发";
                break;
            case 216:
                name = "收藏发好友";
                break;
            case 217:
                name = "收藏发群";
                break;
            case 221:
                name = "清除未读消息";
                break;
            case 301:
                name = "点赞评论";
                break;
            case 311:
                name = "朋友圈转发";
                break;
            case 312:
                name = "克隆朋友圈";
                break;
            case 313:
                name = "清理朋友圈";
                break;
            case 321:
                name = "朋友圈同步";
                break;
            case 411:
                name = "自动建群";
                break;
            case 421:
                name = "邀请入群";
                break;
            case 422:
                name = "移出群成员";
                break;
            case 401:
                name = "群公告";
                break;
            case 901:
                name = "微信清理";
                break;
            case 951:
                name = "批量水印";
                break;
            case 941:
                name = "批量抓图";
                break;
            // Ids from 2101 to 2801 are not in the default catalogue or the click switch, but get
            // labels here and icons in getButtonIcon.
            case 2101:
                name = "图片";
                break;
            case 2201:
                name = "视频";
                break;
            case 2301:
                name = "名片";
                break;
            case 2401:
                name = "链接";
                break;
            case 2501:
                name = "小程序";
                break;
            case 2601:
                name = "公众号";
                break;
            case 2701:
                name = "收藏";
                break;
            case 2801:
                name = "视频号";
                break;
        }
        return name;
    }

    /**
     * Returns a drawable resource id, or -1 when the id has no case, as for 231. Callers need to
     * check for -1 before using it as a resource.
     */
    public static int getButtonIcon(int position) {
        int icon = -1;
        switch (position) {
            case 101:
                icon = R.drawable.ic_fan_group_add;
                break;
            case 102:
                icon = R.drawable.ic_fan_location_add;
                break;
            case 103:
                icon = R.drawable.ic_fan_address_book_add;
                break;
            case 105:
                icon = R.drawable.ic_fan_camera_add;
                break;
            case 111://自动通过验证
                icon = R.drawable.ic_fan_auto_pass;
                break;
            case 121://检测僵尸粉
                icon = R.drawable.ic_fan_zombies_check;
                break;
            case 181:
                icon = R.drawable.ic_fan_delete;
                break;
            case 201: //消息群发
                icon = R.drawable.ic_msg_batch_send;
                break;
            case 202:
                icon = R.drawable.ic_msg_send_to_friend;
                break;
            case 203:
                icon = R.drawable.ic_msg_send_to_group;
                break;
            case 204:
                icon = R.drawable.ic_repost;
                break;
            case 206:
                icon = R.drawable.ic_msg_multi_send_to_friend;
                break;
            case 207:
                icon = R.drawable.ic_msg_multi_send_to_group;
                break;
            // These ids share the same icon as 201, while 213 has its own icon below.
            case 211:
            case 212:
            case 214:
            case 215:
            case 218:
                icon = R.drawable.ic_msg_batch_send;
                break;
            case 213:
                icon = R.drawable.ic_msg_send_remark;
                break;
            // 216 and 217 share the icon used for 204.
            case 216:
            case 217:
                icon = R.drawable.ic_repost;
                break;
            case 221://清除未读消息
                icon = R.drawable.ic_unread_msg_clean;
                break;
            case 301:
                icon = R.drawable.ic_moment_thumb_up;
                break;
            case 311:
                icon = R.drawable.ic_moment_transfer;
                break;
            case 312:
                icon = R.drawable.ic_moment_clone;
                break;
            case 313:
                icon = R.drawable.ic_moment_delete;
                break;
            case 321:
                icon = R.drawable.ic_moment_sync;
                break;
            case 401:
                icon = R.drawable.ic_group_announce;
                break;
            case 411:
                icon = R.drawable.ic_group_create;
                break;
            case 421:
                icon = R.drawable.ic_group_invite;
                break;
            case 422:
                icon = R.drawable.ic_group_remove;
                break;
            case 901:
                icon = R.drawable.ic_wechat_clean;
                break;
            case 951:
                icon = R.drawable.ic_water_mark;
                break;
            case 941:
                icon = R.drawable.ic_image_capture;
                break;
            case 2101:
                icon = R.drawable.ic_oper_pics;
                break;
            case 2201:
                icon = R.drawable.ic_oper_videos;
                break;
            case 2301:
                icon = R.drawable.ic_oper_card;
                break;
            case 2401:
                icon = R.drawable.ic_oper_link;
                break;
            case 2501:
                icon = R.drawable.ic_oper_minipro;
                break;
            case 2601:
                icon = R.drawable.ic_oper_official;
                break;
            case 2701:
                icon = R.drawable.ic_oper_favorite;
                break;
            case 2801:
                icon = R.drawable.ic_oper_channel;
                break;
        }
        return icon;
    }

}
