package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.pluginbase.model.WechatMomentModel;
import com.belnetia.wsapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts store: WeChatContactDao's queries through the app's FansProvider. */
@RunWith(RobolectricTestRunner.class)
public class FansProviderTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        TestSupport.appProcess();
    }

    private static WeChatContactModel contact(String name, String mobile, int func, long createTime) {
        WeChatContactModel model = new WeChatContactModel(name, mobile, func);
        model.create_time = createTime;
        return model;
    }

    private static List<String> mobiles(List<WeChatContactModel> list) {
        List<String> mobiles = new ArrayList<>();
        for (WeChatContactModel model : list) {
            mobiles.add(model.mobile);
        }
        return mobiles;
    }

    @Test
    public void contactsAreKeptOncePerNumberAndFunctionAndQueriedByMode() {
        assertEquals(3, WeChatContactDao.insertContactsByMobile(context, Arrays.asList(
                contact("张三", "13900000001", 103, 1), contact("李四", "13900000002", 103, 3),
                contact("张三", "13900000001", 12, 2))));
        // A number already stored for the function is skipped; the same number elsewhere is not.
        assertEquals(1, WeChatContactDao.insertContactsByMobile(context, Arrays.asList(
                contact("张三", "13900000001", 103, 1), contact("王五", "13900000003", 103, 2))));
        assertTrue(WeChatContactDao.existsByMobile(context, "13900000003", 103));
        assertFalse(WeChatContactDao.existsByMobile(context, "13900000003", 12));

        // Newest first; all modes with -1.
        assertEquals(Arrays.asList("13900000002", "13900000003", "13900000001"),
                mobiles(WeChatContactDao.queryContactsByMode(context, -1, 103)));
        WeChatContactModel added = WeChatContactDao.queryContactsByColumn(context, "mobile", "13900000002", 103).get(0);
        assertEquals("李四", added.name);
        added.mode = WeChatContactModel.Mode_Added;
        assertEquals(1, WeChatContactDao.updateByMobile(context, added));
        assertEquals(Arrays.asList("13900000002"), mobiles(WeChatContactDao.queryContactsByMode(context, 1, 103)));
        assertEquals(Arrays.asList("13900000003", "13900000001"), mobiles(WeChatContactDao.queryContactsByMode(context, 0, 103)));

        assertTrue(WeChatContactDao.deleteContactsByMobile(context, Arrays.asList(contact("张三", "13900000001", 103, 0))));
        assertEquals(Arrays.asList("13900000001"), mobiles(WeChatContactDao.queryContactsByMode(context, -1, 12)));
        assertEquals(2, WeChatContactDao.deleteByFunc(context, 103));
        assertTrue(WeChatContactDao.queryContactsByMode(context, -1, 103).isEmpty());
        assertEquals(1, WeChatContactDao.queryContactsByMode(context, -1, 12).size());
    }

    @Test
    public void zombiesTodaysAdditionsAndMomentsAreFound() {
        long now = System.currentTimeMillis();
        WeChatContactModel zombie = contact("僵尸", null, 121, now);
        zombie.wechat_id = "wxid_z";
        zombie.mode = WeChatContactModel.Zombie_Yes;
        zombie.add_time = now;
        WeChatContactModel friend = contact("好友", null, 121, now);
        friend.wechat_id = "wxid_f";
        friend.mode = WeChatContactModel.Zombie_No;
        friend.add_time = now - 2 * 24 * 3600 * 1000L;
        WeChatContactModel passed = contact("通过", null, 1022, now);
        passed.wechat_id = "wxid_p";
        passed.mode = -2;
        assertTrue(WeChatContactDao.saveByWechatId(context, zombie));
        assertTrue(WeChatContactDao.saveByWechatId(context, friend));
        assertTrue(WeChatContactDao.saveByWechatId(context, passed));
        // Saving again by WeChat id updates the row instead of adding one.
        friend.name = "老友";
        assertTrue(WeChatContactDao.saveByWechatId(context, friend));

        List<WeChatContactModel> zombies = WeChatContactDao.queryDefaultContacts(context);
        assertEquals(1, zombies.size());
        assertEquals("wxid_z", zombies.get(0).wechat_id);
        assertEquals(1, WeChatContactDao.countTodayContacts(context, 121));
        assertEquals("老友", WeChatContactDao.queryContactsByColumn(context, "wechat_id", "wxid_f", 121).get(0).name);
        assertEquals(1, WeChatContactDao.queryContactsForFuncs(context).size());
        assertEquals(1, WeChatContactDao.queryContactsSince(context, 1022, now).size());
        assertTrue(WeChatContactDao.queryContactsSince(context, 1022, now + 1).isEmpty());
        assertTrue(WeChatContactDao.deleteByWechatId(context, "wxid_z", 121));
        assertTrue(WeChatContactDao.queryDefaultContacts(context).isEmpty());

        WechatMomentModel older = new WechatMomentModel();
        older.wechat_id = "wxid_f";
        older.content = "旧的";
        older.timestamp = 1;
        WechatMomentModel newer = new WechatMomentModel();
        newer.wechat_id = "wxid_f";
        newer.content = "新的";
        newer.timestamp = 2;
        assertTrue(WeChatContactDao.insertMoment(context, older));
        assertTrue(WeChatContactDao.insertMoment(context, newer));
        assertEquals("新的", WeChatContactDao.queryMomentsByWechatId(context, "wxid_f").get(0).content);
        assertEquals(2, WeChatContactDao.queryMomentsByWechatId(context, "wxid_f").size());
    }
}
