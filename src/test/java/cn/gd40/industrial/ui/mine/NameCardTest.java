/*
 * Tests the name card screens against one company user seeded once for the class. That user gets
 * two card groups. The first group holds the cards of two companies, and two other companies pass
 * their cards to the user. The group list and the received list therefore both start with two
 * rows. The tests cover adding, renaming and deleting groups; opening a card's company page and
 * moving a card between groups; returning a picked group or card to the caller; and filing a
 * received card into a group.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.ui.company.CompanyHomePageActivity_;
import cn.gd40.industrial.ui.dialog.NameCardToGroupingDialog;

/** Card groups (add, rename, delete), cards in a group (open, move), picking a group or a card, received cards. */
public class NameCardTest extends PickerTest {
    /**
     * Card holder login shared by every test.
     */
    private static JsonObject me;
    /**
     * Ids of the Suppliers and Customers groups.
     */
    private static String g1, g2;

    @BeforeClass
    public static void cards() {
        me = newCompanyUser("Sales", "Card Holder Co");
        for (String g : new String[]{"Suppliers", "Customers"}) ok(server.call("POST", "v1/corp/card/group/add", token(me), body("name", g)));
        g1 = group("Suppliers").get("id").getAsString();
        g2 = group("Customers").get("id").getAsString();
        String mine = corp("Card Holder Co");
        for (String c : new String[]{"Alpha Steel", "Beta Pipes"}) {
            newCompanyUser("Owner of " + c, c);
            // Each new company's card is filed into the first group only.
            ok(server.call("PUT", "v1/corp/card/grouping", token(me), body("corp_id", corp(c), "groups", List.of(g1))));
        }
        for (String c : new String[]{"Gamma Bolts", "Delta Nuts"})
            ok(server.call("POST", "v1/corp/card/pass", token(newCompanyUser("Owner of " + c, c)), body("corp_id", mine)));
    }

    /**
     * Returns the first record with that name; get(0) throws when there is none.
     */
    private static JsonObject group(String name) {
        return server.db.where("card_groups", g -> name.equals(g.get("name").getAsString())).get(0);
    }

    private static String corp(String name) {
        return server.db.where("corps", c -> name.equals(c.get("name").getAsString())).get(0).get("id").getAsString();
    }

    private static List<String> groupsOfCard(String corp) {
        // Parses the card's groups field back into a list of group ids.
        return new com.google.gson.Gson().fromJson(server.db.where("cards", k -> corp.equals(k.get("corp_id").getAsString()))
                .get(0).get("groups"), new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
    }

    private static NameCardManageActivity_ manage(boolean isSelect, boolean isSelectGroup) {
        useInApp(me);
        NameCardManageActivity_ a = start(NameCardManageActivity_.class, NameCardManageActivity_.intent(RuntimeEnvironment.getApplication())
                .isSelect(isSelect).isSelectGroup(isSelectGroup).get());
        // Returns once the list shows one row per group on the server. That count includes any
        // groups left by earlier tests.
        waitFor(() -> count(a, R.id.mRecyclerView) == server.db.all("card_groups").size());
        return a;
    }

    /** Picks the group in the grouping dialog that the activity shows, and confirms. */
    private static void fileInto(FragmentActivity a, int groupRow) {
        // Takes the last NameCardToGroupingDialog among the activity's fragments.
        NameCardToGroupingDialog dialog = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof NameCardToGroupingDialog) dialog = (NameCardToGroupingDialog) f;
        View v = dialog.getView();
        // Waits for the two seeded groups to load; any extra group left on the server would keep
        // this count from matching.
        waitFor(() -> count(v, R.id.mRecyclerView) == 2);
        clickRow(v, R.id.mRecyclerView, groupRow, 0);
        v.findViewById(R.id.confirmButton).performClick();
        idle();
    }

    private static CompanyModel openedCompany() {
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompanyHomePageActivity_.class.getName(), home.getComponent().getClassName());
        // The opened company is sent as a serialized CompanyModel under mCompany.
        return (CompanyModel) home.getSerializableExtra("mCompany");
    }

    @Test
    public void addRenameDeleteGroups() {
        NameCardManageActivity_ a = manage(false, false);
        View root = a.getWindow().getDecorView();
        click(root, R.id.baseRightText);
        NameCardAddGroupActivity_ add = next(a, NameCardAddGroupActivity_.class);
        click(add.getWindow().getDecorView(), R.id.mAdd);
        // Adding with an empty name only shows the input prompt.
        assertEquals(str(R.string.please_input), toast());
        ((EditText) add.findViewById(R.id.groupNameEdit)).setText("Logistics");
        click(add.getWindow().getDecorView(), R.id.mAdd);
        waitFor(add::isFinishing);
        // The finished add screen's result is handed back to the group list, after which a third
        // row appears.
        answer(a, add);
        waitFor(() -> count(a, R.id.mRecyclerView) == 3);
        assertEquals("Logistics", rowText(a, R.id.mRecyclerView, 2, R.id.nameText));

        clickRow(root, R.id.mRecyclerView, 2, R.id.modificationText);
        NameCardAddGroupActivity_ rename = next(a, NameCardAddGroupActivity_.class);
        // The rename screen opens prefilled with the group's current name.
        assertEquals("Logistics", text(rename, R.id.groupNameEdit));
        ((EditText) rename.findViewById(R.id.groupNameEdit)).setText("Carriers");
        click(rename.getWindow().getDecorView(), R.id.mAdd);
        waitFor(rename::isFinishing);
        answer(a, rename);
        waitFor(() -> rowText(a, R.id.mRecyclerView, 2, R.id.nameText).equals("Carriers"));

        clickRow(root, R.id.mRecyclerView, 2, R.id.deleteText);
        waitFor(() -> count(a, R.id.mRecyclerView) == 2);
        // The group is gone from the server as well as from the list.
        assertEquals(0, server.db.where("card_groups", g -> "Carriers".equals(g.get("name").getAsString())).size());
    }

    @Test
    public void browseOpenAndMoveCards() {
        NameCardManageActivity_ a = manage(false, false);
        clickRow(a, R.id.mRecyclerView, 0, R.id.mainLayout);
        NameCardListActivity_ list = next(a, NameCardListActivity_.class);
        waitFor(() -> count(list, R.id.mRecyclerView) == 2);
        assertEquals("Suppliers", text(list, R.id.mToolbarTitleText));
        assertEquals("Beta Pipes", rowText(list, R.id.mRecyclerView, 1, R.id.nameText));
        // Row 1 is Beta Pipes, the second card filed into Suppliers, and its state shows the added
        // label.
        assertEquals(str(R.string.name_card_added), rowText(list, R.id.mRecyclerView, 1, R.id.stateText));

        clickRow(list, R.id.mRecyclerView, 0, R.id.mainLayout);
        assertEquals(corp("Alpha Steel"), openedCompany().id);

        // Before opening the grouping dialog, both tests remove the MMKV value stored under the
        // dialog's class name, so each starts from the same stored state.
        MMKV.defaultMMKV().removeValueForKey(NameCardToGroupingDialog.class.getName());
        clickRow(list, R.id.mRecyclerView, 1, R.id.moreText);
        // Row 1 of the dialog is Customers. The card leaves Suppliers, and the list drops to one
        // row.
        fileInto(list, 1);
        waitFor(() -> count(list, R.id.mRecyclerView) == 1);
        assertEquals(List.of(g2), groupsOfCard(corp("Beta Pipes")));
    }

    @Test
    public void pickGroupOrCard() {
        // Select mode with group selection: tapping a group returns it instead of opening its
        // cards.
        NameCardManageActivity_ groups = manage(true, true);
        clickRow(groups, R.id.mRecyclerView, 1, R.id.mainLayout);
        assertTrue(groups.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
        // Row 1 is Customers, so its id g2 comes back.
        assertEquals(g2, ((NameCardGroupModel) shadowOf(groups).getResultIntent().getSerializableExtra("NAME_CARD_GROUP")).id);

        NameCardManageActivity_ cards = manage(true, false);
        clickRow(cards, R.id.mRecyclerView, 0, R.id.mainLayout);
        NameCardListActivity_ list = next(cards, NameCardListActivity_.class);
        waitFor(() -> count(list, R.id.mRecyclerView) >= 1);
        clickRow(list, R.id.mRecyclerView, 0, R.id.mainLayout);
        assertTrue(list.isFinishing());
        // Picking a card ends the list screen. Relaying that result ends the group screen too,
        // which passes the company on under COMPANY.
        answer(cards, list);
        assertTrue(cards.isFinishing());
        assertEquals(corp("Alpha Steel"), ((CompanyModel) shadowOf(cards).getResultIntent().getSerializableExtra("COMPANY")).id);
    }

    @Test
    public void receivedCards() {
        NameCardManageActivity_ a = manage(false, false);
        click(a.getWindow().getDecorView(), R.id.passedText);
        NameCardPassedActivity_ passed = next(a, NameCardPassedActivity_.class);
        waitFor(() -> count(passed, R.id.mRecyclerView) == 2);
        // Delta Nuts, which passed its card second, is row 1.
        assertEquals("Delta Nuts", rowText(passed, R.id.mRecyclerView, 1, R.id.nameText));

        clickRow(passed, R.id.mRecyclerView, 0, R.id.mainLayout);
        assertEquals(corp("Gamma Bolts"), openedCompany().id);

        MMKV.defaultMMKV().removeValueForKey(NameCardToGroupingDialog.class.getName());
        clickRow(passed, R.id.mRecyclerView, 1, R.id.addText);
        // Row 0 of the dialog is Suppliers, so the card's only group becomes g1.
        fileInto(passed, 0);
        // Filing a received card creates the holder's card record for Delta Nuts, and the wait is
        // for that record to exist.
        waitFor(() -> server.db.where("cards", k -> corp("Delta Nuts").equals(k.get("corp_id").getAsString())).size() == 1);
        assertEquals(List.of(g1), groupsOfCard(corp("Delta Nuts")));
    }
}
