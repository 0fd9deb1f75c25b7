/*
 * Tests the main screen's home tab and the screens it opens. Each test seeds the stub server with
 * server.call, or by editing its records directly, then starts the activity and reads its views.
 * The dashboard test builds one of each thing the tab summarises, so each panel can be checked for
 * the expected count or text: a join request, a bid, a check-in schedule and group, a pickup, and
 * a paid reward. The other tests click the shortcuts, open the credit ranking and today's prices,
 * and select a conversation held by the RongIM client.
 */
package cn.gd40.industrial.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.MainActivity_;
import cn.gd40.industrial.ui.AppTest;
import cn.gd40.industrial.ui.attendance.AttendanceMainActivity_;
import cn.gd40.industrial.ui.chat.IMMessageMainActivity_;
import cn.gd40.industrial.ui.company.CompanyHomePageActivity_;
import cn.gd40.industrial.ui.freight.FreightMainActivity_;
import cn.gd40.industrial.ui.live.LiveMainActivity_;
import cn.gd40.industrial.ui.reward.RewardMainActivity_;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import stub.server.StubServer;

/** The home dashboard, home shortcuts, enterprise credit, today's prices, conversations. */
public class HomeTest extends AppTest {

    /**
     * Scans the fragments attached to the main activity for the home tab and returns its root
     * view; fails the test with an AssertionError if the tab is absent.
     */
    private static View home(MainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof HomeMainFragment_) return f.getView();
        throw new AssertionError("no home tab");
    }

    /**
     * Casts to TextView, so the id must name a TextView or a ClassCastException is thrown.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsServerStats() {
        JsonObject boss = newCompanyUser("Boss", "Home Steel");
        JsonObject joiner = newUser("Li Lei");
        // The joiner asks to join the boss's company, so the boss's first message names the
        // joiner.
        ok(server.call("POST", "v1/corp/join", token(joiner), StubServer.o("corp_id", corpId(boss))));
        newBid(boss, "Nickel");
        // A 09:00–18:00 schedule; the sign-in reminder below is expected to be built from its
        // start time.
        ok(server.call("POST", "v1/checkin/schedule/add", token(boss), StubServer.o("name", "Day", "on_time", "09:00", "off_time", "18:00")));
        String schedule = ok(server.call("GET", "v1/checkin/schedule/list", token(boss), null)).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("id").getAsString();
        JsonArray users = new JsonArray();
        users.add(boss.getAsJsonObject("user_info").get("id").getAsString());
        // The group holds only the boss, so the reminder applies to the logged-in user.
        ok(server.call("POST", "v1/checkin/group/add", token(boss), StubServer.o("name", "Office", "users", users,
                "schedule_id", schedule, "location", StubServer.o("lat", 23.1, "lng", 113.3, "text", "Office"))));
        ok(server.call("POST", "v1/corp/delivery/add", token(boss), StubServer.o("province", 440000, "city", 440100, "district", 440106,
                "address", "1 Road", "contact", "Ivy", "tel", "13900000001")));
        JsonArray addrs = ok(server.call("GET", "v1/corp/delivery/list", token(boss), null)).getAsJsonArray("data"); // the company's, then Ivy's
        JsonArray goods = new JsonArray();
        goods.add(StubServer.o("name", "Gear", "quantity", 2, "price", 10.5, "unit", "pcs"));
        // One pickup from the first address to Ivy's, so only the first freight row shows, and it
        // names Ivy.
        ok(server.call("POST", "v1/logistics/pickup", token(boss), StubServer.o("shipper_code", "SF", "pay_type", 1, "commodity", goods,
                "sender_id", addrs.get(0).getAsJsonObject().get("id").getAsString(), "receiver_id", addrs.get(addrs.size() - 1).getAsJsonObject().get("id").getAsString())));
        // The joiner posts a reward with fee 50; setting paid on the stored record lets it appear
        // in the dashboard with its fee shown as ¥50.00.
        String task = ok(server.call("POST", "v1/reward/create", token(joiner), StubServer.o("title", "Fix the lathe", "fee", 50, "pay_type", 1)))
                .getAsJsonObject("data").get("id").getAsString();
        server.db.get("rewards", task).addProperty("paid", true);
        useInApp(boss);
        MainActivity_ main = start(MainActivity_.class, new Intent());
        View v = home(main);
        // A non-empty message text shows the dashboard has loaded before the other panels are
        // read.
        waitFor(() -> text(v, R.id.messageText1).length() > 0);
        assertEquals("Li Lei 申请加入企业", text(v, R.id.messageText1));
        assertEquals(4, items(v, R.id.topRecyclerView));
        // Compared with the server's live bid count rather than a fixed number, since bids from
        // other tests share the database.
        assertEquals(String.valueOf(server.db.all("bids").size()), ((TextView) row(v, R.id.topRecyclerView, 2).findViewById(R.id.value)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.freight1Layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.freight2Layout).getVisibility());
        assertEquals("【待取件】", text(v, R.id.freight1StatusText));
        assertEquals("顺丰速运 发往 Ivy", text(v, R.id.freight1ContentText));
        assertEquals(View.VISIBLE, v.findViewById(R.id.reward1Layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.reward2Layout).getVisibility());
        assertEquals("【¥50.00】", text(v, R.id.reward1StatusText));
        assertEquals("Fix the lathe", text(v, R.id.reward1ContentText));
        // The login prompt is hidden for a signed-in user.
        assertEquals(View.GONE, v.findViewById(R.id.mLogin).getVisibility());
        waitFor(() -> text(v, R.id.signinRemindDescText).length() > 0);
        // The expected text is formatted from the same string resource with "09:00", "09:00" and
        // 9.
        assertEquals(main.getString(R.string.home_signin_remind_desc, "09:00", "09:00", 9), text(v, R.id.signinRemindDescText));
        // Reporting three unread messages must show the new-message marker.
        RongIM.getInstance().notifyUnReadMessageCountChanged(3);
        assertEquals(View.VISIBLE, v.findViewById(R.id.newMessageImage).getVisibility());
    }

    @Test
    public void shortcutsOpenFeatures() {
        useInApp(newCompanyUser("Short", "Short Cut Co"));
        MainActivity_ main = start(MainActivity_.class, new Intent());
        View v = home(main);
        // Each pair maps a clickable view id to the activity it must start; startedBy checks the
        // launch after each click.
        Object[][] shortcuts = {{R.id.searchImage, SearchActivity_.class}, {R.id.enterpriseCreditText, EnterpriseCreditActivity_.class},
                {R.id.todayPriceText, TodayPriceActivity_.class}, {R.id.liveText, LiveMainActivity_.class},
                {R.id.signinText, AttendanceMainActivity_.class}, {R.id.freightLayout, FreightMainActivity_.class},
                {R.id.rewardLayout, RewardMainActivity_.class}};
        for (Object[] s : shortcuts) {
            click(v, (Integer) s[0]);
            startedBy(main, (Class<?>) s[1]);
        }
        // The message entry is made visible by the test before it is clicked.
        v.findViewById(R.id.messageMainLayout).setVisibility(View.VISIBLE);
        click(v, R.id.messageMainLayout);
        startedBy(main, IMMessageMainActivity_.class);
    }

    @Test
    public void enterpriseCreditRanking() {
        newCompanyUser("C1", "Credit One");
        newCompanyUser("C2", "Credit Two");
        EnterpriseCreditActivity_ a = start(EnterpriseCreditActivity_.class, new Intent());
        View v = a.getWindow().getDecorView();
        // At least two rows, since companies from other tests may also be ranked.
        waitFor(() -> items(v, R.id.mRecyclerView) >= 2);
        assertEquals(str(R.string.home_icon_enterprise_credit), text(v, R.id.mToolbarTitleText));
        clickRow(v, R.id.mRecyclerView, 0);
        Intent i = started();
        assertEquals(CompanyHomePageActivity_.class.getName(), i.getComponent().getClassName());
        String name = ((CompanyModel) i.getSerializableExtra("mCompany")).name;
        // Row 0 must be one of the "Credit" companies, passed to the home page as the mCompany
        // extra; the name is the failure message.
        assertTrue(name, name.startsWith("Credit"));
    }

    @Test
    public void todayPrices() {
        JsonObject buyer = newCompanyUser("Buyer", "Price Buyer");
        JsonObject seller = newCompanyUser("Seller", "Price Seller");
        // Three bids with one offer each. The two Copper prices, 152000 then 151250, give a drop
        // of 152000 − 151250 = 750, shown as "下跌750.00".
        for (String[] p : new String[][]{{"Copper", "152000"}, {"Zinc", "22000"}, {"Copper", "151250"}}) {
            String bid = newBid(buyer, p[0]);
            JsonArray prices = new JsonArray();
            // Each offer prices product id "1" of its bid.
            prices.add(StubServer.o("id", "1", "price", Float.parseFloat(p[1])));
            ok(server.call("POST", "v1/trade/offer/submit", token(seller), StubServer.o("bid_id", bid, "products", prices)));
        }
        useInApp(buyer);
        TodayPriceActivity_ a = start(TodayPriceActivity_.class, new Intent());
        View v = a.getWindow().getDecorView();
        // Two rows, one per product name, with the repeated Copper bids merged into one row.
        waitFor(() -> items(v, R.id.mRecyclerView) == 2);
        assertEquals("Copper", ((TextView) row(v, R.id.mRecyclerView, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("下跌750.00", ((TextView) row(v, R.id.mRecyclerView, 0).findViewById(R.id.priceDesc)).getText().toString());
        assertEquals("Zinc", ((TextView) row(v, R.id.mRecyclerView, 1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void conversationsList() {
        // The conversation list is cleared first, so only the two added here appear.
        RongIMClient.getInstance().conversations.clear();
        RongIMClient.getInstance().conversation(Conversation.ConversationType.PRIVATE, "u1").setConversationTitle("Wang Wu");
        RongIMClient.getInstance().conversation(Conversation.ConversationType.GROUP, "g7").setConversationTitle("Bid chat");
        IMMessageMainActivity_ a = start(IMMessageMainActivity_.class, new Intent());
        View v = a.getWindow().getDecorView();
        waitFor(() -> items(v, R.id.mRecyclerView) == 2);
        // Row 0 is the group conversation added last; opening it must pass its id, type and title
        // to RongIM.
        clickRow(v, R.id.mRecyclerView, 0);
        assertEquals("g7", RongIM.getInstance().lastTargetId);
        assertEquals(Conversation.ConversationType.GROUP, RongIM.getInstance().lastConversationType);
        assertEquals("Bid chat", RongIM.getInstance().lastTitle);
    }
}
