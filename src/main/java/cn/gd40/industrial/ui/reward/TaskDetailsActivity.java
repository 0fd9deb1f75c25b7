/*
 * Shows one reward task fetched by mID and switches the action buttons by the viewer's role and
 * the task's status. afterViews leaves at once when mID is empty; otherwise it wires both lists
 * and calls getDetails. When that fetch succeeds, the reply is stored in mReward and redrawn
 * through showDetails, and pull-to-refresh repeats the fetch. Click handlers read mReward to
 * accept the task, open the accepts dialog, start a private chat with the poster, or close the
 * task. A finished accept or close ends the screen.
 */
package cn.gd40.industrial.ui.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.OneImageAdapter;
import cn.gd40.industrial.api.RewardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.RewardModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.view.GlideEngine;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 分配 获取 已接单 已完成
 */
@SuppressLint("NonConstantResourceId")
@EActivity(R.layout.activity_task_details)
public class TaskDetailsActivity extends BaseActivity {

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    CorpLogoView companyIconImage;
    @ViewById
    LinearLayout acceptsLayout;
    @ViewById
    TextView companyNameText;
    @ViewById
    TextView companyDescText;
    @ViewById
    TextView titleText;
    @ViewById
    TextView acceptCountText;
    @ViewById
    TextView statusText;
    @ViewById
    TextView feeText;
    @ViewById
    TextView totalUserText;
    @ViewById
    TextView postDescText;
    @ViewById
    RecyclerView acceptsRecyclerView;
    @ViewById
    RecyclerView imageRecyclerView;
    @ViewById
    Button mButton;
    @ViewById
    Button closeButton;
    @ViewById
    ImageView chatImage;
    /**
     * Task id passed in the launching intent. Every request on this screen is keyed by it, and an
     * empty value closes the screen in afterViews.
     */
    @Extra
    String mID;
    /**
     * Last task details received from the server. It stays null until the first fetch succeeds,
     * and the chat handlers check it before use.
     */
    private RewardModel mReward;
    private AcceptsAdapter mAcceptsAdapter;
    private OneImageAdapter mImageAdapter;

    /**
     * Turns every image URL held by the adapter into a LocalMedia path, so the full-screen preview
     * can page through all pictures starting at the tapped position.
     */
    private OnItemClickListener mImageAdapterClickListener = (adapter, view, position) -> {
        List<LocalMedia> medias = new ArrayList<>();
        List<String> allImage = ((OneImageAdapter) adapter).getData();
        for (String pic : allImage) {
            LocalMedia media = new LocalMedia();
            media.setPath(pic);
            medias.add(media);
        }
        PictureSelector.create((Activity) getContext())
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, medias);
    };

    @AfterViews
    @Override
    public void afterViews() {
        setToolbarTitle(R.string.reward_task_details);
        // Without a task id no request can be built, so the screen closes before any list setup or
        // fetch.
        if (TextUtils.isEmpty(mID)) {
            finish();
            return;
        }
        initRecyclerView();
        getDetails();
    }

    @Click
    void mButton() {
        // A visitor accepts the task directly, while the master opens the list of people who
        // accepted. Any other role falls through with no action.
        if (mReward.role == RewardModel.ROLE_VISITOR) { //未领取悬赏，直接领取
            acceptTask();
        } else if (RewardModel.ROLE_MASTER == mReward.role) {
            TaskAcceptsDialog_.builder().mID(mID).build().show(getSupportFragmentManager(), "");
        }
    }

    @Click
    void chatImage() {//聊天功能，
        if (mReward == null || mReward.user_info == null) {
            return;
        }
        // Opens a private conversation with the task's poster, using the user id and name from the
        // fetched details.
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, mReward.user_info.id, mReward.user_info.name);
    }

    @Click
    void totalUserText() {//展开所有人员
        TaskAcceptsDialog_.builder().mID(mID).build().show(getSupportFragmentManager(), "");
    }

    @Click
    void closeButton() {//关闭悬赏
        // Posts a close request for this task and ends the screen once the server reports success.
        JsonObject params = new JsonObject();
        params.addProperty("", "");
        RequestBody body = RetrofitClient.createJsonBody(params);
        mObservable = RetrofitClient.create(RewardApi.class).closeTask(mID, body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object s) {
                finish();
            }
        });
    }

    /**
     * 领取悬赏
     */
    private void acceptTask() {
        JsonObject params = new JsonObject();
        params.addProperty("id", mID);
        RequestBody body = RetrofitClient.createJsonBody(params);
        // Sends the id both in the path and in the JSON body. Success opens the follow-up dialog
        // rather than refetching the details.
        mObservable = RetrofitClient.create(RewardApi.class).accept(mID, body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object s) {
                acceptTaskSuccess();
            }
        });
    }

    /**
     * 领取悬赏成功 弹框
     */
    private void acceptTaskSuccess() {
        // Either button ends the screen. The chat button first opens a private chat with the
        // poster, but returns without finishing when the poster info is absent.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.reward_received_success)
                .setMessage(R.string.reward_received_success_desc)
                .setPositiveButton(R.string.bidding_chat, (dialog, which) -> {
                    if (mReward == null || mReward.user_info == null) {
                        return;
                    }
                    RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE, mReward.user_info.id, mReward.user_info.name);
                    finish();
                })
                .setNegativeButton(R.string.close, (dialog, which) -> {
                    finish();
                }).create();
        alertDialog.show();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Details are a single record, so only pull-to-refresh is enabled.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mAcceptsAdapter = new AcceptsAdapter(null);
        acceptsRecyclerView.setAdapter(mAcceptsAdapter);
        mAcceptsAdapter.setOnItemClickListener(mOnAcceptsClickListener);
        // Both lists use 5 dp gaps, converted to pixels for the current density and applied on
        // both axes.
        int space1 = ResourcesUtils.dip2px(getContext(), 5);
        acceptsRecyclerView.addItemDecoration(new SpacingItemDecoration(space1, space1));

        mImageAdapter = new OneImageAdapter(null);
        imageRecyclerView.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(mImageAdapterClickListener);
        int space2 = ResourcesUtils.dip2px(getContext(), 5);
        imageRecyclerView.addItemDecoration(new SpacingItemDecoration(space2, space2));
    }

    /**
     * Tapping an accepted user opens a private chat with that user.
     */
    private OnItemClickListener mOnAcceptsClickListener = (adapter, view, position) -> {
        UserModel userModel = ((AcceptsAdapter) adapter).getItem(position);
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, userModel.id, userModel.name);
    };

    /**
     * Refresh refetches the same task, which redraws every field and resets the buttons.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getDetails();

    /**
     * 接口获取详情
     */
    private void getDetails() {
        // Only a successful reply touches mReward; it is replaced wholesale and then shown.
        mObservable = RetrofitClient.create(RewardApi.class).taskDetails(mID);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<RewardModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(RewardModel rewardModel) {
                mReward = rewardModel;
                showDetails();
            }
        });
    }

    /**
     * 显示数据的整齐
     * 主要就是控制按钮的显示，以及人员的显示
     */
    private void showDetails() {
        if (mReward == null) {
            return;
        }
        companyNameText.setText(mReward.corp_info != null ? mReward.corp_info.name : "");
        // Missing poster info becomes an empty string, and each part gets a trailing space, so the
        // line still reads post, name and time when parts are blank.
        String post = (mReward.user_info != null ? mReward.user_info.post : "") + " ";
        String name = (mReward.user_info != null ? mReward.user_info.name : "") + " ";
        // ctime is in seconds. It is widened to long before multiplying so it cannot overflow int;
        // for example, 1,600,000,000 becomes 1,600,000,000,000 ms.
        String ctime = TimeUtils.milliToStr((long) mReward.ctime * 1000L);
        companyDescText.setText(post + name + ctime);
        titleText.setText(mReward.title);
        acceptCountText.setText(String.valueOf(mReward.accept_count));
        // Status indexes the reward_status string array, and a status past its end shows nothing.
        // With three entries, status 2 shows the third entry and status 3 shows blank.
        statusText.setText(mReward.status < getContext().getResources().getStringArray(R.array.reward_status).length ? getContext().getResources().getStringArray(R.array.reward_status)[mReward.status] : "");
        feeText.setText(getString(R.string.price_num_f_0, mReward.fee));
        //是否展示所有接单人数
        totalUserText.setVisibility(mReward.accept_count > 4 ? View.VISIBLE : View.GONE);
        // The count label is set even when the see-all link is hidden. The link shows only for
        // more than four accepts, so 5 shows it and 4 hides it.
        totalUserText.setText(getString(R.string.people_n_num, mReward.accept_count));
        postDescText.setText(mReward.desc);
        // Both adapters take the lists straight from the reply, replacing the earlier content on
        // each refresh.
        mAcceptsAdapter.setList(mReward.accept_users);
        mImageAdapter.setList(mReward.pics);
        //显示已接单人员，只有在我发布的情况下才展示
        acceptsLayout.setVisibility(RewardModel.ROLE_MASTER == mReward.role ? View.VISIBLE : View.GONE);
        // All three controls are hidden first so a refresh after a role or status change leaves no
        // stale control. The branches below reveal only what applies.
        mButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        chatImage.setVisibility(View.GONE);
        // A visitor gets the accept button. A master gets assign plus close while unsolved, close
        // only once resolved, and nothing for other statuses. A recipient gets a received label on
        // mButton plus the chat icon.
        if (mReward.role == RewardModel.ROLE_VISITOR) {//可以接单
            mButton.setText(R.string.reward_get_the_task);
            mButton.setVisibility(View.VISIBLE);
        } else if (RewardModel.ROLE_MASTER == mReward.role) {
            if (mReward.status == RewardModel.STATUS_UNSOLVED) {
                mButton.setText(R.string.reward_resolve_allocation);
                mButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            } else if (RewardModel.STATUS_RESOLVED == mReward.status) {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else if (RewardModel.ROLE_RECIPIENT == mReward.role) {//我的接单
            mButton.setText(R.string.reward_received);
            mButton.setVisibility(View.VISIBLE);
            chatImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists the users who accepted the task, each shown as an avatar plus a name.
     */
    class AcceptsAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {
        public AcceptsAdapter(List<UserModel> data) {
            super(R.layout.list_item_task_details_accepts, data);
        }

        /**
         * The avatar marks real-name status whenever realname is non-zero.
         */
        @Override
        protected void convert(BaseViewHolder helper, UserModel item) {
            ((CorpLogoView) helper.getView(R.id.image)).setLogoUrl(item.avatar)
                    .setRealStatus(item.realname != 0);
            helper.setText(R.id.text, item.name);
        }
    }
}
