/*
 * Tests the team screens against one company built once for the whole class. Boss owns it, Bob
 * applied and was added, and Cat and Dan have applied. membersAndDetails approves Cat and promotes
 * Bob; pickMembers opens the list in choice mode and reads back the ticked ids. The fixture is
 * static and shared, and membersAndDetails changes it when Cat joins, so pickMembers waits for at
 * least two joined rows instead of an exact count.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;

/** Team members and a member's details (approve an applicant, make a member admin), picking members. */
public class TeamTest extends PickerTest {
    /**
     * Shared by both tests and set once in team().
     */
    private static JsonObject boss;
    private static String corpId;

    /**
     * Runs once before any test of the class, so both tests start from these rows.
     */
    @BeforeClass
    public static void team() {
        boss = newCompanyUser("Boss", "Team Co");
        corpId = user("Boss").get("corp_id").getAsString();
        JsonObject bob = newUser("Bob");
        // Bob applies to join, then Boss adds him, which makes him a joined member.
        ok(server.call("POST", "v1/corp/join", token(bob), body("corp_id", corpId)));
        ok(server.call("POST", "v1/corp/team/add", token(boss), body("user_id", user("Bob").get("id").getAsString())));
        // Cat and Dan only apply, so they stay in the applying list.
        for (String name : new String[]{"Cat", "Dan"})
            ok(server.call("POST", "v1/corp/join", token(newUser(name)), body("corp_id", corpId)));
    }

    /**
     * First user row with this name; the names in this fixture are distinct.
     */
    private static JsonObject user(String name) {
        return server.db.where("users", u -> name.equals(u.get("name").getAsString())).get(0);
    }

    @Test
    public void membersAndDetails() {
        useInApp(boss);
        TeamMembersActivity_ team = start(TeamMembersActivity_.class, TeamMembersActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // Joined are Boss and Bob, applying are Cat and Dan; the confirm button belongs to choice
        // mode and is hidden here.
        waitFor(() -> count(team, R.id.joinedRecyclerView) == 2 && count(team, R.id.applyingRecyclerView) == 2);
        assertEquals(View.GONE, team.findViewById(R.id.confirmButton).getVisibility());

        // Row 0 of the applicants is Cat.
        clickRow(team, R.id.applyingRecyclerView, 0, 0);
        TeamMembersDetailsActivity_ applicant = next(team, TeamMembersDetailsActivity_.class);
        assertEquals("Cat", text(applicant, R.id.nameText));
        // Agreeing sets Cat's corp_id to this company and finishes the details screen.
        click(applicant.getWindow().getDecorView(), R.id.agreeButton);
        waitFor(applicant::isFinishing);
        assertEquals(corpId, user("Cat").get("corp_id").getAsString());
        answer(team, applicant);
        // After Cat's result reaches the list it shows three joined and one applying.
        waitFor(() -> count(team, R.id.joinedRecyclerView) == 3 && count(team, R.id.applyingRecyclerView) == 1);

        // Row 1 of the joined list is Bob, shown with the role-2 label.
        clickRow(team, R.id.joinedRecyclerView, 1, R.id.mainLayout);
        TeamMembersDetailsActivity_ member = next(team, TeamMembersDetailsActivity_.class);
        assertEquals("Bob", text(member, R.id.nameText));
        assertEquals(str(R.string.team_role_2), text(member, R.id.roleText));
        click(member.getWindow().getDecorView(), R.id.setAdminButton);
        waitFor(member::isFinishing);
        // Setting admin changes Bob's stored role to 1.
        assertEquals(1, user("Bob").get("role").getAsInt());
    }

    @Test
    public void pickMembers() {
        useInApp(boss);
        TeamMembersActivity_ team = start(TeamMembersActivity_.class,
                TeamMembersActivity_.intent(RuntimeEnvironment.getApplication()).isChoice(true).get());
        waitFor(() -> count(team, R.id.joinedRecyclerView) >= 2);
        assertEquals(View.VISIBLE, team.findViewById(R.id.confirmButton).getVisibility());
        // a tick made before the list reloads goes with the old rows
        clickRow(team, R.id.joinedRecyclerView, 0, R.id.mCheckBox);
        // After the pull-to-refresh reload, row 0's box must show unticked.
        refresh(team.getWindow().getDecorView(), R.id.mSmartRefreshLayout);
        waitFor(() -> !((CheckBox) row(team, R.id.joinedRecyclerView, 0, R.id.mCheckBox)).isChecked());
        // Tapping a row's main layout toggles the same tick as its box. Row 0 is ticked by its
        // box, row 1 by a tap, and row 0 is unticked by a tap, which leaves only row 1.
        clickRow(team, R.id.joinedRecyclerView, 0, R.id.mCheckBox);
        clickRow(team, R.id.joinedRecyclerView, 1, R.id.mainLayout);
        clickRow(team, R.id.joinedRecyclerView, 0, R.id.mainLayout);
        click(team.getWindow().getDecorView(), R.id.confirmButton);
        assertEquals(Activity.RESULT_OK, shadowOf(team).getResultCode());
        // Confirm returns RESULT_OK with the ticked ids under IDS, here only Bob's.
        assertArrayEquals(new String[]{user("Bob").get("id").getAsString()}, shadowOf(team).getResultIntent().getStringArrayExtra("IDS"));
    }
}
