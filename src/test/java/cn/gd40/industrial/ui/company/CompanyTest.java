/*
 * Drives the company home page against a stub server, with one visitor and one seller company
 * seeded once for the whole class. Each test opens the page as a given login through the same
 * launch path the app uses. It then clicks through the header, the tabs and the bottom actions.
 * Each result is checked twice: on screen, and in the records the server stored. The static
 * fixture and the server database are shared by every test in the class, so counts such as "two
 * rows" rest on what data() and each test add themselves.
 */
package cn.gd40.industrial.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.JoinCompanyActivity_;
import cn.gd40.industrial.ui.LoginActivity_;
import cn.gd40.industrial.ui.AppTest;
import cn.gd40.industrial.ui.bbs.BbsListFragment_;
import cn.gd40.industrial.ui.dialog.NameCardToGroupingDialog_;
import cn.gd40.industrial.ui.mine.ProductDetailsActivity_;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;
import cn.gd40.industrial.utils.CompanyUtils;
import cn.gd40.industrial.utils.LoginUtils;
import stub.server.StubServer;

/** A company's home page, purchasing from a company, saving its name card, passing mine, product details
 * read-only, the server sending to login (-103) or join-company (-104). */
public class CompanyTest extends AppTest {
    /**
     * Static because they are filled by the class-level setup and read by every test; sellerId is
     * the id of the company every test opens.
     */
    private static JsonObject me, seller;
    private static String sellerId;

    /**
     * Runs once before any test in the class, so all tests see the same two companies and the same
     * seeded content.
     */
    @BeforeClass
    public static void data() {
        me = newCompanyUser("Visitor", "Visitor Co");
        seller = newCompanyUser("Owner", "Shown Steel");
        sellerId = corpId(seller);
        // The seller's token is passed to each server call below, so the intro, certificates and
        // posts are stored for the seller's company.
        String t = token(seller);
        // Two products, which the products tab later expects as exactly two rows.
        for (String p : new String[]{"Rebar", "Wire rod"})
            addProduct(seller, p, 7, 3.5);
        newBid(seller, "Scrap");
        newBid(seller, "Billet");
        // The description tab asserts this intro text verbatim.
        ok(server.call("PUT", "v1/corp/intro/update", t, StubServer.o("intro", "We roll steel.")));
        // The two certificates are the two rows the description tab waits for.
        ok(server.call("POST", "v1/corp/cert/add", t, StubServer.o("pic", "cert1.png")));
        ok(server.call("POST", "v1/corp/cert/add", t, StubServer.o("pic", "cert2.png")));
        // Two posts, which the news tab expects as two rows.
        for (String c : new String[]{"New mill", "Open day"})
            ok(server.call("POST", "v1/sns/newsfeed/create", t, StubServer.o("content", c)));
    }

    /** Opened as the callers open it, through CompanyUtils with the company they show. */
    private static CompanyHomePageActivity_ open(JsonObject login) {
        // Sets the given login as the app's session first, so the page loads with that user's view
        // of the seller.
        useInApp(login);
        // Only the id and name are filled, matching what callers hand over.
        CompanyModel c = new CompanyModel();
        c.id = sellerId;
        c.name = "Shown Steel";
        // CompanyUtils fires the launch intent; started() returns that intent and start() builds
        // the activity from it, so the real launch path is tested.
        CompanyUtils.toCompanyHomePage(c);
        return start(CompanyHomePageActivity_.class, started());
    }

    /**
     * Returns the root view of the given fragment type hosted by the activity; used after its tab
     * is selected.
     */
    private static View tab(CompanyHomePageActivity_ a, Class<? extends Fragment> cls) {
        return fragment(a, cls).getView();
    }

    /**
     * Casts to TextView, so the id must name a TextView or a ClassCastException is thrown.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageWithFourTabs() {
        CompanyHomePageActivity_ a = open(me);
        View v = a.getWindow().getDecorView();
        // Waiting for this header value shows the company data has loaded before the other header
        // fields are read.
        waitFor(() -> "2".equals(text(v, R.id.value1Text)));
        assertEquals("Shown Steel", text(v, R.id.companyNameText));
        assertEquals("产品", text(v, R.id.title1Text));
        View home = tab(a, HomePageFragment_.class);
        // two orders; the two newest products shown, the third place left empty
        waitFor(() -> count(home, R.id.mRecyclerView) == 2 && home.findViewById(R.id.mProduct2).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mProduct1).getVisibility());
        click(home, R.id.mProduct0);
        Intent pd = startedBy(a, ProductDetailsActivity_.class);
        // The default passed is true, so the check only passes if the page explicitly sent canEdit
        // as false.
        assertFalse(pd.getBooleanExtra("canEdit", true));

        // Tabs are switched by clicking the radio buttons, as a user would.
        click(v, R.id.productRadio);
        View products = tab(a, ProductFragment_.class);
        waitFor(() -> count(products, R.id.mRecyclerView) == 2);
        clickRow(products, R.id.mRecyclerView, 1);
        Intent details = startedBy(a, ProductDetailsActivity_.class);
        // The product id comes from the launched intent and is checked against the server to prove
        // the row belongs to the seller.
        String id = details.getStringExtra("productId");
        assertEquals(sellerId, server.db.get("products", id).get("corp_id").getAsString());
        // the details read-only
        ProductDetailsActivity_ p = start(ProductDetailsActivity_.class, details);
        String name = server.db.get("products", id).get("name").getAsString();
        // Waits until the product name has loaded before checking that the screen is read-only.
        waitFor(() -> name.equals(text(p.getWindow().getDecorView(), R.id.productNameEdit)));
        assertFalse(p.findViewById(R.id.productNameEdit).isEnabled());
        assertEquals(View.GONE, p.findViewById(R.id.operationLayout).getVisibility());

        click(v, R.id.descRadio);
        View desc = tab(a, DescFragment_.class);
        waitFor(() -> count(desc, R.id.mRecyclerView) == 2);
        assertEquals("We roll steel.", text(desc, R.id.descText));

        click(v, R.id.newsRadio);
        View news = tab(a, BbsListFragment_.class);
        // The news tab reuses the forum list fragment, filled with the seller's two posts.
        waitFor(() -> count(news, R.id.mRecyclerView) == 2);
    }

    @Test
    public void purchaseFromCompany() {
        CompanyHomePageActivity_ a = open(me);
        click(a.getWindow().getDecorView(), R.id.purchaseText);
        // The order screen must receive the shown company's id under corp_id.
        assertEquals(sellerId, startedBy(a, PlaceOrderActivity_.class).getStringExtra("corp_id"));
    }

    @Test
    public void saveNameCardIntoGroup() {
        // The visitor owns these two groups before the page opens, so the dialog lists exactly
        // two.
        for (String g : new String[]{"Suppliers", "Mills"})
            ok(server.call("POST", "v1/corp/card/group/add", token(me), StubServer.o("name", g)));
        CompanyHomePageActivity_ a = open(me);
        click(a.getWindow().getDecorView(), R.id.addNameCardText);
        Fragment d = null;
        // Picks the grouping dialog out of the attached fragments; if none is found, d stays null
        // and the cast below fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof NameCardToGroupingDialog_) d = f;
        // A dialog fragment's views live in its Dialog window, not in the activity's view tree.
        View dv = ((androidx.fragment.app.DialogFragment) d).getDialog().getWindow().getDecorView();
        waitFor(() -> count(dv, R.id.mRecyclerView) == 2);
        // Row 1 is the second group; the check on the stored card confirms that this row is
        // "Mills".
        clickRow(dv, R.id.mRecyclerView, 1);
        click(dv, R.id.confirmButton);
        waitFor(() -> !server.db.all("cards").isEmpty());
        JsonObject card = server.db.all("cards").get(0);
        assertEquals(sellerId, card.get("corp_id").getAsString());
        // The card's first group id is resolved through card_groups and must name the group
        // chosen.
        assertEquals("Mills", server.db.get("card_groups", card.getAsJsonArray("groups").get(0).getAsString()).get("name").getAsString());
        waitFor(() -> str(R.string.name_card_set_grouping_successfully).equals(toast()));
    }

    @Test
    public void passNameCardAndServerCodes() {
        CompanyHomePageActivity_ a = open(me);
        click(a.getWindow().getDecorView(), R.id.passNameCardText);
        waitFor(() -> !server.db.all("passes").isEmpty());
        // The pass is stored from the visitor's company to the seller's.
        assertEquals(corpId(me), server.db.all("passes").get(0).get("from_corp_id").getAsString());
        assertEquals(sellerId, server.db.all("passes").get(0).get("to_corp_id").getAsString());
        waitFor(() -> str(R.string.company_home_pass_name_card_successfully).equals(toast()));

        // -104: a user without a company is sent to join one
        a = open(newUser("Loner"));
        click(a.getWindow().getDecorView(), R.id.passNameCardText);
        // The redirect happens only after the server replies, so the newest started intent is
        // polled rather than read once.
        waitFor(() -> {
            Intent n = started();
            return n != null && JoinCompanyActivity_.class.getName().equals(n.getComponent().getClassName());
        });
        // -103: a login the server no longer knows is cleared and sent to log in
        a = open(me);
        // Overwrites the stored token, so the next request carries one the server does not know.
        MMKV.defaultMMKV().encode("Net_Token", "stale-token");
        click(a.getWindow().getDecorView(), R.id.passNameCardText);
        // The session is cleared before the login screen and the toast are checked.
        waitFor(() -> !LoginUtils.isLogined());
        assertEquals(LoginActivity_.class.getName(), started().getComponent().getClassName());
        assertEquals(str(R.string.base_http_network_not_login), toast());
    }
}
