/*
 * Covers launch, the main screen, the IM user, group and member lookups, and the push receiver's
 * manifest entries. Each test sets up users through the server helpers and starts activities under
 * Robolectric. Checks go through the app's own state (MMKV token, RongIM client and caches, hidden
 * fragments, the activity started next) rather than through text on screen.
 */
package cn.gd40.industrial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.gd40.industrial.R;
import cn.gd40.industrial.receivers.SealNotificationReceiver;
import cn.gd40.industrial.ui.bbs.BbsMainFragment_;
import cn.gd40.industrial.ui.home.HomeMainFragment_;
import cn.gd40.industrial.ui.mine.MineMainFragment_;
import cn.gd40.industrial.ui.trade.TradeMainFragment_;
import cn.gd40.industrial.utils.LoginUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/** Launch, the main screen (tabs, quick-add menu, IM connect), the IM user and group providers, the push receiver. */
public class StartTest extends AppTest {

    @Test
    public void launchGrantsAndOpensMain() {
        // Grants all six permissions before launch, so the start screen has them from the
        // beginning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        StartActivity_ start = start(StartActivity_.class, new Intent());
        // A token stored under "Net_Token" shows the start screen reached the server; only then is
        // MainActivity expected.
        waitFor(() -> MMKV.defaultMMKV().decodeString("Net_Token") != null);
        MainActivity_ main = next(start, MainActivity_.class);
        assertNotNull(main.findViewById(cn.gd40.industrial.R.id.mContainer));
    }

    @Test
    public void mainTabsMenuAndImConnect() {
        JsonObject login = newCompanyUser("Sun", "Sun Steel");
        useInApp(login);
        // Clears currentUserId, so the check below shows MainActivity itself connected IM.
        imDisconnected();
        MainActivity_ main = start(MainActivity_.class, new Intent());
        idle();
        // IM connected as the login's user through its RongCloud token, the providers registered
        assertEquals(userId(login), RongIMClient.getInstance().currentUserId);
        assertNotNull(RongIM.getInstance().userInfoProvider);
        assertNotNull(RongIM.getInstance().groupInfoProvider);
        assertNotNull(RongIM.getInstance().groupMembersProvider);
        // the tab bar (fragments hold views with the same ids)
        android.view.View v = (android.view.View) main.findViewById(R.id.home).getParent();
        assertFalse(fragment(main, HomeMainFragment_.class).isHidden());
        click(v, R.id.trade);
        assertFalse(fragment(main, TradeMainFragment_.class).isHidden());
        assertTrue(fragment(main, HomeMainFragment_.class).isHidden());
        click(v, R.id.bbs);
        assertFalse(fragment(main, BbsMainFragment_.class).isHidden());
        click(v, R.id.mine);
        assertFalse(fragment(main, MineMainFragment_.class).isHidden());
        click(v, R.id.addImage);
        // The add button shows MainAddDialog_ as a fragment; its placeOrder item opens
        // PlaceOrderActivity_.
        MainAddDialog_ menu = (MainAddDialog_) fragment(main, MainAddDialog_.class);
        menu.getView().findViewById(R.id.placeOrder).performClick();
        idle();
        startedBy(main, cn.gd40.industrial.ui.trade.PlaceOrderActivity_.class);
        // logged out, the Mine tab asks for a login
        LoginUtils.clearLoginInfo();
        click(v, R.id.mine);
        startedBy(main, LoginActivity_.class);
    }

    @Test
    public void imUserAndGroupProviders() {
        JsonObject me = newCompanyUser("Zhou", "Zhou Metals");
        JsonObject other = newCompanyUser("Qian", "Qian Parts");
        useInApp(me);
        imDisconnected();
        start(MainActivity_.class, new Intent());
        idle();
        String otherId = userId(other);
        // At first the other user is not in the cache, so the lookup answers null and starts a
        // fetch that fills userInfoCache.
        assertNull(RongIM.getInstance().getUserInfo(otherId));
        waitFor(() -> RongIM.getInstance().userInfoCache.containsKey(otherId));
        assertEquals("Qian", RongIM.getInstance().getUserInfo(otherId).getName());
        String bid = newBid(other, "Copper");
        // A bid by the other company creates a group chat; here it is looked up with my token.
        String group = ok(server.call("GET", "v1/chat/groups/bid?bid_id=" + bid, token(me), null))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // Until the group is cached, the group's name is the generic group_chat string.
        assertEquals(str(R.string.group_chat), RongIM.getInstance().getGroupInfo(group).getName());
        waitFor(() -> RongIM.getInstance().groupInfoCache.containsKey(group));
        List<String> names = new ArrayList<>();
        // Members arrive through the callback; both companies' users, Zhou and Qian, must be
        // listed.
        RongIM.getInstance().getGroupMembers(group, list -> {
            for (UserInfo u : list) names.add(u.getName());
        });
        waitFor(() -> names.size() == 2);
        assertTrue(names.contains("Zhou") && names.contains("Qian"));
    }

    @Test
    public void pushReceiverRegistered() {
        // Each Rong push action, sent to the app's package, must resolve to exactly one receiver,
        // SealNotificationReceiver.
        for (String action : new String[]{"io.rong.push.intent.MESSAGE_ARRIVED", "io.rong.push.intent.MESSAGE_CLICKED"}) {
            Intent i = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<android.content.pm.ResolveInfo> r = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(i, 0);
            assertEquals(1, r.size());
            assertEquals(SealNotificationReceiver.class.getName(), r.get(0).activityInfo.name);
        }
        SealNotificationReceiver receiver = new SealNotificationReceiver();
        // For an empty RONG push message the receiver answers false.
        assertFalse(receiver.onNotificationMessageArrived(RuntimeEnvironment.getApplication(), io.rong.push.PushType.RONG,
                new io.rong.push.notification.PushNotificationMessage()));
    }
}
