/*
 * Carries out the actions of one feed row: the complaint popup, share, comment and like. Each
 * network action sends a JSON body holding newsfeed_id through BbsApi. Only in onSuccess does it
 * change the BbsModel in place and redraw that row, so the list shows new counts without
 * reloading. The position passed in is the data index; refresh adds the adapter's header count to
 * turn it into the adapter position.
 */
package cn.gd40.industrial.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.gd40.industrial.api.BbsApi;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.CommentModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.CommonInputTextDialog_;
import cn.gd40.industrial.ui.dialog.ComplainPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

/**
 * 帖子操作：更多（投诉）、分享、评论、点赞。Each updates the post's row on success.
 */
public class BbsUtils {
    /**
     * Complaint kind of a post (2 is a live stream, 4 a comment).
     */
    public static final int COMPLAIN_KIND_BBS = 1;

    /**
     * Shows the complaint popup for this post anchored under anchor; kind 1 marks the target as a
     * post. adapter and position are not used here.
     */
    public static void more(Context context, BbsModel item, BaseQuickAdapter adapter, int position, View anchor) {
        new ComplainPopup(context, COMPLAIN_KIND_BBS, item.id).showPopupWindow(anchor);
    }

    /**
     * Records the share, then opens the system share sheet with the post's link.
     */
    public static void share(Context context, BbsModel item, BaseQuickAdapter adapter, int position) {
        // The share is recorded first; the share sheet opens only after the server accepts it, so
        // a failed request shows no sheet.
        RetrofitClient.subscribe(RetrofitClient.create(BbsApi.class).shared(RetrofitClient.createJsonBody(body(item))),
                new RetrofitObserver<Object>(context) {
                    @Override
                    public void onSuccess(Object o) {
                        // Incremented locally rather than reloaded, so the row shows the new count
                        // immediately.
                        item.share_count++;
                        refresh(adapter, position);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Falls back to the post text when it has no share_url.
                        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(item.share_url) ? item.content : item.share_url);
                        // Wrapping in createChooser with a null title always shows the app
                        // chooser, even when a default share target exists.
                        context.startActivity(Intent.createChooser(intent, null));
                    }
                });
    }

    /**
     * Same flow without a completion callback.
     */
    public static void comment(Context context, FragmentManager fragmentManager, BbsModel item, BaseQuickAdapter adapter, int position) {
        comment(context, fragmentManager, item, adapter, position, null);
    }

    /**
     * Asks for the comment text, sends it, and calls onCommented after it is saved.
     */
    public static void comment(Context context, FragmentManager fragmentManager, BbsModel item, BaseQuickAdapter adapter, int position, Runnable onCommented) {
        // The listener runs when the dialog returns text; empty or null text ends here without any
        // request.
        CommonInputTextDialog_.builder().build().setOnInputListener(text -> {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            JsonObject json = body(item);
            // The comment text is added next to newsfeed_id in the same body.
            json.addProperty("content", text);
            RetrofitClient.subscribe(RetrofitClient.create(BbsApi.class).comment(RetrofitClient.createJsonBody(json)),
                    new RetrofitObserver<CommentModel>(context) {
                        @Override
                        public void onSuccess(CommentModel comment) {
                            item.comment_count++;
                            refresh(adapter, position);
                            // onCommented is optional and runs only after the server has saved the
                            // comment and the row has been redrawn.
                            if (onCommented != null) {
                                onCommented.run();
                            }
                        }
                    });
        }).show(fragmentManager, "");
    }

    /**
     * Likes the post, or takes the like back when it is already liked.
     */
    public static void like(Context context, BbsModel item, BaseQuickAdapter adapter, int position) {
        // The current state is read once and captured, so onSuccess flips relative to this
        // snapshot. For example, with like null, liked is false, STATUS_LIKED is sent, and on
        // success a new LikeModel gets status LIKED and count 0 becoming 1.
        boolean liked = item.like != null && item.like.status == BbsModel.LikeModel.STATUS_LIKED;
        JsonObject json = body(item);
        json.addProperty("status", liked ? BbsModel.LikeModel.STATUS_UNLIKE : BbsModel.LikeModel.STATUS_LIKED);
        RetrofitClient.subscribe(RetrofitClient.create(BbsApi.class).like(RetrofitClient.createJsonBody(json)),
                new RetrofitObserver<Object>(context) {
                    @Override
                    public void onSuccess(Object o) {
                        // Posts that have never been liked carry no LikeModel, so one is created
                        // before it is updated.
                        if (item.like == null) {
                            item.like = new BbsModel.LikeModel();
                        }
                        item.like.status = liked ? BbsModel.LikeModel.STATUS_UNLIKE : BbsModel.LikeModel.STATUS_LIKED;
                        // Subtracts 1 when the like is taken back and adds 1 for a new like,
                        // matching the status sent.
                        item.like.count += liked ? -1 : 1;
                        refresh(adapter, position);
                    }
                });
    }

    private static JsonObject body(BbsModel item) {
        JsonObject json = new JsonObject();
        json.addProperty("newsfeed_id", item.id);
        return json;
    }

    private static void refresh(BaseQuickAdapter adapter, int position) {
        // Turns the data index into the adapter position: with one header, data position 2
        // refreshes adapter item 3.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }
}
