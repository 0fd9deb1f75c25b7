/*
 * Covers the Mine tab of the main screen. Each test logs in, opens the main activity and switches
 * to the tab through mine(), then checks one area. The areas are: the account and company summary
 * and its pull-to-refresh; the prompts for users without a company; the pages and links the tab
 * starts; the customer service session handed to the chat library; and cache wiping followed by
 * logout.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cn.gd40.industrial.R;
import cn.gd40.industrial.ui.JoinCompanyActivity_;
import cn.gd40.industrial.ui.LoginActivity_;
import cn.gd40.industrial.ui.MainActivity_;
import cn.gd40.industrial.ui.live.LiveSettingsActivity_;
import cn.gd40.industrial.ui.other.WebViewActivity_;
import cn.gd40.industrial.utils.LoginUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;

/** The Mine tab, its refresh, prompts, settings pages, agreements, customer service, cache and logout. */
public class MineTest extends MineTestBase {

    /**
     * Returns only once the cache size label shows a digit, which every test relies on before
     * reading the tab.
     */
    private MainActivity_ mine(JsonObject login) {
        useInApp(login);
        MainActivity_ main = start(MainActivity_.class, new Intent());
        click(main, R.id.mine);
        waitFor(() -> text(main, R.id.cacheSizeText).matches(".*\\d.*"));
        return main;
    }

    @Test
    public void showsAccountAndCompanyAndRefreshes() {
        JsonObject boss = newCompanyUser("Mine Boss", "Mine Co");
        addProduct(boss, "Valve", 5, 9.5);
        addProduct(boss, "Pump", 2, 20);
        JsonObject kw = new JsonObject();
        kw.addProperty("keywords", "valves");
        ok(server.call("POST", "v1/corp/keywords/add", token(boss), kw));
        MainActivity_ main = mine(boss);
        assertEquals(View.VISIBLE, main.findViewById(R.id.companyInfoLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.noCompanyInfoLayout).getVisibility());
        assertEquals("Mine Boss", text(main, R.id.userNameText));
        assertEquals("Mine Co", text(main, R.id.companyNameText));
        assertEquals("valves", text(main, R.id.companyKeywordsText).trim());
        assertEquals("未认证", text(main, R.id.realNameText));
        // Two products were added, so the product counter reads 2.
        assertEquals("2", text(main, R.id.value1Text));
        assertEquals("产品", text(main, R.id.title1Text));
        assertEquals("1", text(main, R.id.value2Text));

        addProduct(boss, "Gear", 1, 3);
        // The company is marked verified directly in the server record, which the tab picks up
        // only on refresh.
        corp(boss).addProperty("realname", 1);
        View mine = null;
        // The refresh layout is inside the MineMainFragment view, so that view is located among
        // the activity's fragments.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineMainFragment) mine = f.getView();
        refresh(mine, R.id.mSmartRefreshLayout);
        // A third product was added above, so the counter moving to 3 shows the refresh has
        // finished.
        waitFor(() -> text(main, R.id.value1Text).equals("3"));
        assertEquals("已认证", text(main, R.id.realNameText));
        assertEquals(1, LoginUtils.getCompanyInfo().realname);
    }

    @Test
    public void noCompanyPromptsJoinOrCreate() {
        MainActivity_ main = mine(newUser("Loner"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noCompanyInfoLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.companyInfoLayout).getVisibility());
        click(main, R.id.joinCompany);
        Intent join = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinCompanyActivity_.class.getName(), join.getComponent().getClassName());
        // Join and create both open JoinCompanyActivity_. The currentItem extra picks its page, 0
        // for join and 1 for create; -1 is only the missing-extra default.
        assertEquals(0, join.getIntExtra("currentItem", -1));
        click(main, R.id.creationCompany);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("currentItem", -1));
    }

    @Test
    public void opensSettingsAgreementsAndCustomerService() {
        JsonObject login = newCompanyUser("Asker", "Ask Co");
        MainActivity_ main = mine(login);
        click(main, R.id.securitySettings);
        SecuritySettingsActivity_ security = next(main, SecuritySettingsActivity_.class);
        click(security, R.id.changePassword);
        next(security, ChangPasswordActivity_.class);
        click(main, R.id.about);
        AboutActivity_ about = next(main, AboutActivity_.class);
        // Only checks that some version number is shown.
        assertTrue(text(about, R.id.versionText).matches(".*\\d.*"));
        click(main, R.id.liveSettings);
        assertEquals(LiveSettingsActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.userAgreement);
        WebViewActivity_ web = next(main, WebViewActivity_.class);
        assertEquals("用户协议", text(web, R.id.mToolbarTitleText));
        // The agreement page is a WebView loaded from the server's agreement path.
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl().endsWith("v1/cgi/user/agreement"));
        click(main, R.id.privacyPolicy);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("mTitle"));
        // Privacy opens the same kind of page; only its title and url extras are checked.
        assertTrue(privacy.getStringExtra("mUrl").endsWith("v1/cgi/privacy/policy"));

        click(main, R.id.feedback);
        // This RongIM exposes, through public fields, the last customer service conversation it
        // was asked to start, and the asserts read those fields.
        RongIM im = RongIM.getInstance();
        assertEquals(Conversation.ConversationType.CUSTOMER_SERVICE, im.lastConversationType);
        assertEquals("feedback", im.lastTargetId);
        assertEquals("在线客服", im.lastTitle);
        CSCustomServiceInfo info = im.lastCustomServiceInfo;
        assertEquals("10001", info.referrer);
        // The service info carries the logged-in user's id, name and mobile from the server
        // record.
        assertEquals(user(login).get("id").getAsString(), info.userId);
        assertEquals("Asker", info.nickName);
        assertEquals(user(login).get("mobile").getAsString(), info.mobileNo);
    }

    @Test
    public void wipesCacheAndLogsOut() throws Exception {
        // A 3000-byte file in the cache directory gives the size label a known value.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin").toPath(), new byte[3000]);
        MainActivity_ main = mine(newCompanyUser("Cleaner", "Clean Co"));
        String before = text(main, R.id.cacheSizeText);
        // 3000 bytes come to about 2.93 in units of 1024 and 3.0 in units of 1000, so both
        // prefixes are accepted.
        assertTrue(before, before.startsWith("2.9") || before.startsWith("3.0"));
        click(main, R.id.wipeCache);
        assertEquals("缓存已清除", toast());
        waitFor(() -> text(main, R.id.cacheSizeText).startsWith("0"));
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin").exists());

        click(main, R.id.logout);
        assertFalse(LoginUtils.isLogined());
        assertNull(LoginUtils.getUserInfo());
        // Logout also clears the chat client's current user.
        assertNull(io.rong.imlib.RongIMClient.getInstance().currentUserId);
        // The login screen is started through the application, so it is read from the
        // application's shadow, not the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
    }
}
