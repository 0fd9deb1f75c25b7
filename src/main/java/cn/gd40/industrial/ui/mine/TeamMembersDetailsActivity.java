/*
 * Shows one team member, or one applicant waiting to join, and lets the user act on that person.
 * afterViews fills the fields from mUser and picks which of the three buttons is visible. Each
 * button sends a JSON body holding only the user's id to a different team endpoint through submit,
 * which on success shows a toast, sets RESULT_OK and closes the screen. mUser must already be set
 * when views are bound, since afterViews reads it without a null check.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.CompanyTeamApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 团队成员详情: approve an applicant; set a member as admin or remove the member.
 * Any change returns RESULT_OK so the member list reloads.
 */
@EActivity(R.layout.activity_team_members_details)
public class TeamMembersDetailsActivity extends BaseActivity {
    @Extra
    boolean isApplying;
    @Extra
    UserModel mUser;

    @ViewById
    ImageView avatarImage;
    @ViewById
    TextView nameText, roleText, mobileText, postText;
    @ViewById
    Button agreeButton, setAdminButton, deleteButton;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.screen_team_member_details);
        GlideUtils.load(getContext(), mUser.avatar, avatarImage);
        nameText.setText(mUser.name);
        mobileText.setText(mUser.mobile);
        postText.setText(mUser.post);
        roleText.setText(mUser.getRoleRes());
        // The flag splits two modes. Applying shows only agree. Otherwise the role line shows,
        // set-admin appears only for ROLE_USER, and delete appears for any role other than
        // ROLE_SUPER_ADMIN. So a super admin gets no button, and a role that is neither gets only
        // delete.
        roleText.setVisibility(isApplying ? View.GONE : View.VISIBLE);
        agreeButton.setVisibility(isApplying ? View.VISIBLE : View.GONE);
        setAdminButton.setVisibility(!isApplying && UserModel.ROLE_USER == mUser.role ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(!isApplying && UserModel.ROLE_SUPER_ADMIN != mUser.role ? View.VISIBLE : View.GONE);
    }

    @Click
    void agreeButton() {
        submit(RetrofitClient.create(CompanyTeamApi.class).add(userBody()));
    }

    @Click
    void setAdminButton() {
        submit(RetrofitClient.create(CompanyTeamApi.class).setAdmin(userBody()));
    }

    @Click
    void deleteButton() {
        submit(RetrofitClient.create(CompanyTeamApi.class).delete(userBody()));
    }

    private RequestBody userBody() {
        JsonObject jsonObject = new JsonObject();
        // All three actions send the same body, e.g. {"user_id": 12}; the endpoint alone decides
        // what happens to the user.
        jsonObject.addProperty("user_id", mUser.id);
        return RetrofitClient.createJsonBody(jsonObject);
    }

    private void submit(Observable observable) {
        // Kept in the inherited mObservable field; each submit replaces the reference left by an
        // earlier one.
        mObservable = observable;
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(R.string.operate_successfully);
                // Only the success path sets a result and finishes; this method does not finish on
                // any other outcome.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
