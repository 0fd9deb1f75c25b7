/*
 * Opens the chat tab of an order's or a bid's details screen and taps a group, checking what the
 * IM kit was asked to open. The order is made directly to the supplier with method 2, and the bid
 * is an open one with method 0. The order gets a second, after-sales group inserted straight into
 * the stub database. The assertions read the RongIM instance's cached group info and its last
 * conversation type, target and title.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import stub.server.StubServer;

/** The group chats of an order or a bidding, opened in the IM kit. */
public class ChatTest extends OrderTestBase {

    /**
     * Starts the details activity for an order or a bid, switches to the chat radio and returns
     * the view of the chat fragment.
     */
    private static View chatTab(boolean isOrder, String id) {
        BiddingOrderDetailsActivity_ a = start(BiddingOrderDetailsActivity_.class,
                BiddingOrderDetailsActivity_.intent(RuntimeEnvironment.getApplication()).isOrder(isOrder).mId(id).get());
        click(a.getWindow().getDecorView(), R.id.chatRadio);
        return fragment(a, BiddingOrderChatFragment_.class).getView();
    }

    @Test
    public void openGroupChats() {
        JsonObject buyer = newCompanyUser("买家", "华南钢材采购公司"), supplier = newCompanyUser("卖家", "佛山钢铁公司");
        String addressId = address(buyer, "张三", "张三路1号");
        String order = trade(buyer, 2, corpId(supplier), addressId, "螺纹钢");
        String bid = trade(buyer, 0, null, addressId, "角钢");
        // After the supplier's call for the order's groups and the insert below, the list should
        // show two groups for the order; rel_type 2 marks order groups.
        ok(server.call("GET", "v1/chat/groups/order?order_id=" + order, token(supplier), null));
        server.db.insert("chat_groups", StubServer.o("rel_type", 2, "rel_id", order, "users", new JsonArray(), "name", "售后服务群"));
        useInApp(buyer);

        View tab = chatTab(true, order);
        waitFor(() -> count(tab, R.id.mRecyclerView) == 2);
        RecyclerView rv = tab.findViewById(R.id.mRecyclerView);
        String second = server.db.where("chat_groups", g -> "售后服务群".equals(g.get("name").getAsString())).get(0).get("id").getAsString();
        // The group's name should already be in the kit's group info cache once the list has
        // loaded.
        assertEquals("售后服务群", RongIM.getInstance().groupInfoCache.get(second).getName());
        // Tapping the second row should open a GROUP conversation whose target is the inserted
        // group's id and whose title is its name.
        tap(row(rv, 1));
        assertEquals(Conversation.ConversationType.GROUP, RongIM.getInstance().lastConversationType);
        assertEquals(second, RongIM.getInstance().lastTargetId);
        assertEquals("售后服务群", RongIM.getInstance().lastTitle);

        View bidTab = chatTab(false, bid);
        waitFor(() -> count(bidTab, R.id.mRecyclerView) == 1);
        clickRow(bidTab, R.id.mRecyclerView, 0, 0);
        // The bid's group is the only one with rel_type 1.
        String group = server.db.where("chat_groups", g -> g.get("rel_type").getAsInt() == 1).get(0).get("id").getAsString();
        assertEquals(group, RongIM.getInstance().lastTargetId);
    }
}
