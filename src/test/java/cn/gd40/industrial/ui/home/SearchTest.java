/*
 * Drives the search screen and its four-tab result screen (companies, products, orders, posts)
 * against the stub server, checking what each row or button starts and what it writes to the
 * server. The class fixture runs once and seeds twelve companies whose names contain "Steel", two
 * products and two bids owned by the seller, and two seller posts. Every test's expected row
 * counts come from that seed, so new seed data matching "Steel", "coil", "fair" or "plate" changes
 * them. Most tests open results through results(), which signs the app in as the buyer before
 * starting the screen.
 */
package cn.gd40.industrial.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.AppTest;
import cn.gd40.industrial.ui.bbs.BbsDetailsActivity_;
import cn.gd40.industrial.ui.company.CompanyHomePageActivity_;
import cn.gd40.industrial.ui.mine.ProductDetailsActivity_;
import cn.gd40.industrial.ui.trade.BiddingOrderDetailsActivity_;
import cn.gd40.industrial.ui.trade.BiddingQuotationActivity_;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;
import stub.server.StubServer;

/** Starting a search, results in four tabs with paging, acting on an order, acting on a post, purchasing from a keyword. */
public class SearchTest extends AppTest {
    /**
     * Shared by all tests: the buyer who searches, and the seller who owns every seeded product,
     * bid and post.
     */
    private static JsonObject me, seller;
    /**
     * Id of the "Steel coil" bid, the only seeded bid whose title contains "coil"; the order test
     * checks intent extras and the bid's stored "later" list against it.
     */
    private static String bid;

    @BeforeClass
    public static void data() {
        // Eleven "Steel Works" companies plus the seller give twelve "Steel" matches, two more
        // than a page of ten, so the company tab has a second page to load.
        for (int i = 1; i <= 11; i++) newCompanyUser("S" + i, "Steel Works " + i);
        seller = newCompanyUser("Seller", "Tube Steel Trade");
        // "My Buyer Co" contains no "Steel", so the buyer stays out of the twelve company matches.
        me = newCompanyUser("Me", "My Buyer Co");
        for (String p : new String[]{"Steel pipe", "Steel plate"})
            addProduct(seller, p, 9, 12.5);
        bid = newBid(seller, "Steel coil");
        newBid(seller, "Steel bar");
        for (String c : new String[]{"Steel prices rise", "Steel fair opens"})
            ok(server.call("POST", "v1/sns/newsfeed/create", token(seller), StubServer.o("content", c)));
    }

    /**
     * Root view of the tab fragment of the given class; every test selects a tab's radio button
     * before calling this, except for the company tab, which shows first.
     */
    private static View page(SearchResultActivity_ a, Class<? extends Fragment> cls) {
        return fragment(a, cls).getView();
    }

    /**
     * Position of the first row whose text view reads exactly word, or -1 when no row matches;
     * rows are scanned in order, so duplicates return the earliest.
     */
    private static int rowIndex(View v, int list, String word) {
        for (int i = 0; i < count(v, list); i++)
            if (word.equals(((TextView) row(v, list, i).findViewById(R.id.text)).getText().toString())) return i;
        return -1;
    }

    /**
     * Signs in as the buyer so searches run with that token, then passes the text in the
     * "searchText" extra, the same extra the search screen sets when it starts results.
     */
    private static SearchResultActivity_ results(String text) {
        useInApp(me);
        return start(SearchResultActivity_.class, new Intent().putExtra("searchText", text));
    }

    @Test
    public void historyHotAndTypedSearch() {
        // A fresh user keeps the search history to exactly the two searches made below.
        JsonObject h = newCompanyUser("Hist", "History Co");
        useInApp(h);
        // Searches made directly on the server become the history and hot words the search screen
        // lists afterwards.
        ok(server.call("GET", "v1/search/corp?skip=0&limit=10&keywords=Tube", token(h), null));
        ok(server.call("GET", "v1/search/product?skip=0&limit=10&keywords=plate", token(h), null));
        SearchActivity_ a = start(SearchActivity_.class, new Intent());
        View v = a.getWindow().getDecorView();
        // History must hold exactly these two words; hot words only get a lower bound, since other
        // searches on the shared server can add to them.
        waitFor(() -> count(v, R.id.historyRecyclerView) == 2 && count(v, R.id.hotRecyclerView) >= 2);
        assertTrue(rowIndex(v, R.id.hotRecyclerView, "plate") >= 0);
        // Tapping the "Tube" history row must start results with that word as the extra.
        clickRow(v, R.id.historyRecyclerView, rowIndex(v, R.id.historyRecyclerView, "Tube"));
        assertEquals("Tube", startedBy(a, SearchResultActivity_.class).getStringExtra("searchText"));
        SearchActivity_ b = start(SearchActivity_.class, new Intent());
        EditText edit = b.findViewById(R.id.searchEdit);
        edit.setText("coil");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the posted work finish before the started intent is read.
        idle();
        assertEquals("coil", startedBy(b, SearchResultActivity_.class).getStringExtra("searchText"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void fourTabsWithPaging() {
        // Expected counts for "Steel": 12 companies, 2 products, 2 orders, 2 posts.
        SearchResultActivity_ a = results("Steel");
        View companies = page(a, SearchCompanyFragment_.class);
        // The first page holds ten of the twelve companies.
        waitFor(() -> count(companies, R.id.mRecyclerView) == 10);
        // The heading shows the total of 12, not the ten rows loaded so far.
        assertEquals(a.getString(R.string.found_n_company, 12), ((TextView) companies.findViewById(R.id.foundCompanyText)).getText().toString());
        // Pulling up fetches the next page: 10 + 2 = 12 rows.
        loadMore(companies, R.id.mSmartRefreshLayout);
        waitFor(() -> count(companies, R.id.mRecyclerView) == 12);
        // Row 11 is the last row and exists only after the second page; its company must still
        // match "Steel".
        clickRow(companies, R.id.mRecyclerView, 11);
        Intent home = started();
        assertEquals(CompanyHomePageActivity_.class.getName(), home.getComponent().getClassName());
        assertTrue(((CompanyModel) home.getSerializableExtra("mCompany")).name.contains("Steel"));

        click(a.getWindow().getDecorView(), R.id.productRadio);
        View products = page(a, SearchProductFragment_.class);
        waitFor(() -> count(products, R.id.mRecyclerView) == 2);
        clickRow(products, R.id.mRecyclerView, 0);
        Intent pd = startedBy(a, ProductDetailsActivity_.class);
        // The buyer does not own the product, so the screen must be opened with canEdit false;
        // defaulting to true makes a missing extra fail.
        assertFalse(pd.getBooleanExtra("canEdit", true));
        assertTrue(pd.getStringExtra("productId") != null);

        click(a.getWindow().getDecorView(), R.id.orderRadio);
        View orders = page(a, SearchOrderFragment_.class);
        waitFor(() -> count(orders, R.id.mRecyclerView) == 2);

        click(a.getWindow().getDecorView(), R.id.bbsRadio);
        View posts = page(a, SearchBBSFragment_.class);
        waitFor(() -> count(posts, R.id.mRecyclerView) == 2);

        // a new typed search redoes every tab
        EditText edit = a.findViewById(R.id.searchEdit);
        edit.setText("coil");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // For "coil" the order tab must hold only "Steel coil", while the post and company tabs
        // must be empty; products are not checked.
        waitFor(() -> count(orders, R.id.mRecyclerView) == 1 && count(posts, R.id.mRecyclerView) == 0
                && count(companies, R.id.mRecyclerView) == 0);
    }

    @Test
    public void actOnOrderFromList() {
        SearchResultActivity_ a = results("coil");
        click(a.getWindow().getDecorView(), R.id.orderRadio);
        View orders = page(a, SearchOrderFragment_.class);
        waitFor(() -> count(orders, R.id.mRecyclerView) == 1);
        // An order row has three targets: the main area opens details, rightOffer opens the
        // quotation screen, laterOffer stores the buyer's company in the bid's "later" list.
        clickRow(orders, R.id.mRecyclerView, 0, R.id.mainLayout);
        Intent d = startedBy(a, BiddingOrderDetailsActivity_.class);
        assertEquals(bid, d.getStringExtra("mId"));
        // From search the detail screen must open as a bid, not an order; the default of true
        // makes a missing extra fail.
        assertFalse(d.getBooleanExtra("isOrder", true));
        clickRow(orders, R.id.mRecyclerView, 0, R.id.rightOffer);
        assertEquals(bid, startedBy(a, BiddingQuotationActivity_.class).getStringExtra("mBiddingId"));
        clickRow(orders, R.id.mRecyclerView, 0, R.id.laterOffer);
        // One tap must leave exactly one entry, the buyer's company id.
        waitFor(() -> server.db.get("bids", bid).getAsJsonArray("later").size() == 1);
        assertEquals(corpId(me), server.db.get("bids", bid).getAsJsonArray("later").get(0).getAsString());
        waitFor(() -> a.getString(R.string.operate_successfully).equals(toast()));
    }

    @Test
    public void actOnPostFromList() {
        // "fair" matches only the post "Steel fair opens".
        SearchResultActivity_ a = results("fair");
        click(a.getWindow().getDecorView(), R.id.bbsRadio);
        View posts = page(a, SearchBBSFragment_.class);
        waitFor(() -> count(posts, R.id.mRecyclerView) == 1);
        clickRow(posts, R.id.mRecyclerView, 0);
        BbsModel m = (BbsModel) startedBy(a, BbsDetailsActivity_.class).getSerializableExtra("mBbsModel");
        assertEquals("Steel fair opens", m.content);
        // Like, comment, share and complain are each checked through the record they leave on the
        // server.
        clickRow(posts, R.id.mRecyclerView, 0, R.id.praise);
        waitFor(() -> server.db.get("posts", m.id).getAsJsonArray("likes").size() == 1);
        clickRow(posts, R.id.mRecyclerView, 0, R.id.comment);
        Fragment bbs = null;
        // The comment input dialog is a child of the post tab's fragment, so that fragment is
        // first found by type among the activity's fragments.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof SearchBBSFragment_) bbs = f;
        androidx.fragment.app.DialogFragment input = (androidx.fragment.app.DialogFragment) bbs.getChildFragmentManager().getFragments().get(0);
        View iv = input.getDialog().getWindow().getDecorView();
        type(iv, R.id.mEditText, "See you there");
        click(iv, R.id.confirm);
        // A comment points to its post through "newsfeed_id".
        waitFor(() -> server.db.where("comments", c -> m.id.equals(c.get("newsfeed_id").getAsString())).size() == 1);
        clickRow(posts, R.id.mRecyclerView, 0, R.id.share);
        waitFor(() -> server.db.get("posts", m.id).get("share_count").getAsInt() == 1);
        // Sharing must both raise the stored share_count and open a system chooser whose wrapped
        // intent carries the post text.
        waitFor(() -> {
            Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction()) && "Steel fair opens".equals(
                    ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        });
        // the menu: complain about the post
        clickRow(posts, R.id.mRecyclerView, 0, R.id.arrows);
        // The menu is a popup window, reached through the app's latest popup rather than through
        // the view tree.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.complain).performClick();
        waitFor(() -> server.db.where("complaints", c -> m.id.equals(c.get("context_id").getAsString())).size() == 1);
    }

    /**
     * A new search made while only the company tab exists; the product tab, opened afterwards,
     * must list the one "plate" product rather than the two "Steel" ones.
     */
    @Test
    public void newSearchBeforeOtherTabsOpened() {
        // (AppTest fails the test if a tab's callback throws)
        SearchResultActivity_ a = results("Steel");
        View companies = page(a, SearchCompanyFragment_.class);
        waitFor(() -> count(companies, R.id.mRecyclerView) == 10);
        EditText edit = a.findViewById(R.id.searchEdit);
        edit.setText("plate");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(companies, R.id.mRecyclerView) == 0);
        click(a.getWindow().getDecorView(), R.id.productRadio);
        View products = page(a, SearchProductFragment_.class);
        waitFor(() -> count(products, R.id.mRecyclerView) == 1);
    }

    @Test
    public void purchaseFromKeyword() {
        SearchResultActivity_ a = results("Steel");
        // The purchase link hands the current search text to the order form as "keywords".
        click(a.getWindow().getDecorView(), R.id.purchaseText);
        assertEquals("Steel", startedBy(a, PlaceOrderActivity_.class).getStringExtra("keywords"));
    }
}
