/*
 * Checks the shared dialogs by opening each one from a real host screen. Before every test a fresh
 * company user is created and logged in, and each host activity is started directly from an intent
 * with only the extras it needs. A test clicks the field that opens the dialog, waits for its
 * rows, picks one, and then checks two things: the text written back to the host, and the record
 * the stub server stored. Company names carry a nanoTime suffix, so tests do not collide on names
 * even though they share one server.
 */
package cn.gd40.industrial.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.attendance.AttendanceFreightTest;
import cn.gd40.industrial.ui.live.LiveChatFragment;
import cn.gd40.industrial.ui.live.LivePlayActivity_;
import cn.gd40.industrial.ui.bbs.BbsDetailsActivity_;
import cn.gd40.industrial.ui.company.CompanyHomePageActivity_;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;
import cn.gd40.industrial.ui.trade.ShippingAddressAddActivity_;

/** The shared dialogs: province/city/district, a parameter value, free text, name-card groups, report. */
public class DialogTest extends AttendanceFreightTest {
    /**
     * Set anew before each test; every screen in the test runs as this user.
     */
    JsonObject me;

    @Before
    public void login() {
        // The nanoTime suffix keeps the company name unique on the shared server.
        me = newCompanyUser("Jo", "Jars " + System.nanoTime());
        useInApp(me);
    }

    /**
     * Builds an explicit intent against the application context, with no extras.
     */
    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void provinceCityDistrict() {
        ShippingAddressAddActivity_ a = start(ShippingAddressAddActivity_.class, intent(ShippingAddressAddActivity_.class));
        click(a, R.id.addressAreaLayout);
        ProvincesDialog d = fragment(a, ProvincesDialog.class);
        // The dialog starts on its first level; the label in row 1 shows the list has loaded.
        waitFor(() -> count(d.getView(), R.id.mRecyclerView) == 2);
        assertEquals("北京市", rowText(d.getView(), R.id.mRecyclerView, 1, R.id.text));
        // Row 0 is chosen at each level to step down one level. The list then reloads, so each
        // wait checks for a label that only the next level shows.
        clickRow(d.getView(), R.id.mRecyclerView, 0, 0);
        waitFor(() -> count(d.getView(), R.id.mRecyclerView) > 1 && "深圳市".equals(rowText(d.getView(), R.id.mRecyclerView, 1, R.id.text)));
        clickRow(d.getView(), R.id.mRecyclerView, 0, 0);
        waitFor(() -> count(d.getView(), R.id.mRecyclerView) > 1 && "越秀区".equals(rowText(d.getView(), R.id.mRecyclerView, 1, R.id.text)));
        // At the last level, row 1 is chosen rather than row 0.
        clickRow(d.getView(), R.id.mRecyclerView, 1, 0);
        // The host shows the three chosen names joined with no separator.
        assertEquals("广东省广州市越秀区", text(a, R.id.provincesText));
        ((EditText) a.findViewById(R.id.contactEdit)).setText("Jo");
        ((EditText) a.findViewById(R.id.telEdit)).setText("13800001111");
        ((EditText) a.findViewById(R.id.addressEdit)).setText("2 Lane");
        click(a, R.id.mConfirm);
        // The saved address must carry district value 440104 and the entered street, proving the
        // dialog's choice reached the request.
        waitFor(() -> server.db.all("addresses").stream().anyMatch(x -> "2 Lane".equals(x.get("address").getAsString())
                && x.get("district").getAsLong() == 440104L));
    }

    @Test
    public void paramValueAndFreeText() {
        PlaceOrderActivity_ a = start(PlaceOrderActivity_.class, intent(PlaceOrderActivity_.class));
        // Lets start-up work settle before the first click.
        idle();
        click(a, R.id.paymentCycleLayout);
        CommonParamsDialog p = fragment(a, CommonParamsDialog.class);
        // The parameter dialog is expected to list four rows.
        waitFor(() -> count(p.getView(), R.id.mRecyclerView) == 4);
        // Row 1's defineText shows the parameter key it belongs to.
        assertEquals("payment_period", rowText(p.getView(), R.id.mRecyclerView, 1, R.id.defineText));
        // Clicking the row's main layout writes that row's label into the host field and closes
        // nothing else.
        clickRow(p.getView(), R.id.mRecyclerView, 1, R.id.mainLayout);
        assertEquals("30天账期", text(a, R.id.paymentCycleText));
        click(a, R.id.descText);
        CommonInputTextDialog t = fragment(a, CommonInputTextDialog.class);
        // The title shows the dialog was opened for the order description.
        assertEquals(str(R.string.trade_place_order_desc), ((TextView) t.getView().findViewById(R.id.mToolbarTitleText)).getText().toString());
        ((EditText) t.getView().findViewById(R.id.mEditText)).setText("Before noon");
        click(t.getView(), R.id.confirm);
        // the text handed over comes back as the dialog's echo next time
        click(a, R.id.descText);
        // Reopening creates a new dialog instance; the filter skips the first one, t, and get()
        // throws if no second one exists.
        CommonInputTextDialog again = (CommonInputTextDialog) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonInputTextDialog && f != t).findFirst().get();
        // The second dialog is prefilled with the text the first one handed back.
        assertEquals("Before noon", ((EditText) again.getView().findViewById(R.id.mEditText)).getText().toString());
    }

    @Test
    public void nameCardIntoGroups() {
        JsonObject other = newCompanyUser("Kim", "Kilns " + System.nanoTime());
        as(me, "POST", "v1/corp/card/group/add", "{name:'Suppliers'}");
        as(me, "POST", "v1/corp/card/group/add", "{name:'Friends'}");
        // The other company's record is fetched as its own user and passed as the mCompany extra,
        // so the page opens directly, without CompanyUtils.
        CompanyModel kilns = new Gson().fromJson(as(other, "GET", "v1/corp/info/g", null), CompanyModel.class);
        CompanyHomePageActivity_ a = start(CompanyHomePageActivity_.class, intent(CompanyHomePageActivity_.class).putExtra("mCompany", kilns));
        click(a, R.id.addNameCardText);
        NameCardToGroupingDialog d = fragment(a, NameCardToGroupingDialog.class);
        // Row 1 must read "Friends" before it is chosen.
        waitFor(() -> count(d.getView(), R.id.mRecyclerView) == 2 && "Friends".equals(rowText(d.getView(), R.id.mRecyclerView, 1, R.id.nameText)));
        // Confirming before any group is chosen only shows the "choose a group" toast.
        click(d.getView(), R.id.confirmButton);
        assertEquals(str(R.string.name_card_select_group_choose), toast());
        clickRow(d.getView(), R.id.mRecyclerView, 1, 0);
        // The selected mark on row 1 shows that the click toggled the selection.
        assertEquals(View.VISIBLE, row(d.getView(), R.id.mRecyclerView, 1).findViewById(R.id.selectedImage).getVisibility());
        click(d.getView(), R.id.confirmButton);
        waitFor(() -> str(R.string.name_card_set_grouping_successfully).equals(toast()));
        JsonObject card = server.db.where("cards", k -> kilns.id.equals(k.get("corp_id").getAsString())).get(0);
        String friends = server.db.where("card_groups", g -> "Friends".equals(g.get("name").getAsString())).get(0).get("id").getAsString();
        // The stored groups array must be exactly one id, the Friends group, serialised as a JSON
        // array.
        assertEquals("[\"" + friends + "\"]", card.get("groups").toString());
    }

    @Test
    public void reportALiveStream() {
        JsonObject host = newCompanyUser("Lu", "Looms " + System.nanoTime());
        // The host starts a live stream; its id is later compared with the complaint's context.
        String live = as(host, "POST", "v1/live/start", "{title:'Loom demo'}").getAsJsonObject().get("id").getAsString();
        // The stream details are fetched as the viewer, matching what the play screen receives.
        LiveModel model = new Gson().fromJson(as(me, "GET", "v1/live/detail?id=" + live, null), LiveModel.class);
        CompanyModel looms = new Gson().fromJson(as(host, "GET", "v1/corp/info/g", null), CompanyModel.class);
        LivePlayActivity_ a = start(LivePlayActivity_.class, intent(LivePlayActivity_.class).putExtra("mLive", model).putExtra("mCompany", looms));
        idle();
        click(fragment(a, LiveChatFragment.class).getView(), R.id.moreImage);
        // The more button opens a PopupWindow, which Robolectric's shadow application exposes as
        // the latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        assertEquals("投诉", ((TextView) popup.getContentView().findViewById(R.id.complain)).getText().toString());
        popup.getContentView().findViewById(R.id.complain).performClick();
        waitFor(() -> str(R.string.complain_succeed).equals(toast()));
        // A live-stream complaint is expected with kind 2.
        JsonObject c = server.db.where("complaints", x -> x.get("kind").getAsInt() == 2).get(0);
        assertEquals(2, c.get("kind").getAsInt());
        assertEquals(live, c.get("context_id").getAsString());
        // The popup must be dismissed once the complaint has been sent.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void reportAForumComment() {
        JsonObject post = as(me, "POST", "v1/sns/newsfeed/create", "{content:'New kiln'}").getAsJsonObject();
        String pid = post.get("id").getAsString();
        as(me, "POST", "v1/sns/comment/create", "{newsfeed_id:'" + pid + "',content:'Nice'}");
        // The second comment, "Spam", is the one reported; its id is kept for the check.
        String bad = as(me, "POST", "v1/sns/comment/create", "{newsfeed_id:'" + pid + "',content:'Spam'}").getAsJsonObject().get("id").getAsString();
        BbsDetailsActivity_ a = start(BbsDetailsActivity_.class, intent(BbsDetailsActivity_.class).putExtra("mBbsModel", new Gson().fromJson(post, BbsModel.class)));
        View root = a.findViewById(android.R.id.content);
        // The later comment is expected in row 0, so the list is waited on until "Spam" appears
        // there.
        waitFor(() -> count(root, R.id.mRecyclerView) == 2 && "Spam".equals(rowText(root, R.id.mRecyclerView, 0, R.id.contentText)));
        // Clicking the arrows view in the row opens the same complain popup used for live streams.
        clickRow(root, R.id.mRecyclerView, 0, R.id.arrows);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.complain).performClick();
        // A comment complaint is stored with kind 4 and the comment's id as its context.
        waitFor(() -> server.db.all("complaints").stream().anyMatch(c -> bad.equals(c.get("context_id").getAsString()) && c.get("kind").getAsInt() == 4));
    }
}
