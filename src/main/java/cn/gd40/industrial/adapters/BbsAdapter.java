/*
 * Binds forum posts in a list with several item types, inflating a text, video or image layout for
 * each type. Every row gets the company header, the content with emoji, and the share, comment and
 * like counters. Video rows load a cover and open the player on tap. Image rows hold a nested grid
 * of BbsImageAdapter that is built once per recycled view and later only refreshed with the new
 * pictures; tapping a thumbnail opens a full-screen preview of all that grid's images, starting at
 * the tapped one.
 */
package cn.gd40.industrial.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.ImageModel;
import cn.gd40.industrial.ui.other.VideoPlayerActivity_;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.view.GlideEngine;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.ArrayList;
import java.util.List;

public class BbsAdapter extends BaseMultiItemQuickAdapter<BbsModel, BaseViewHolder> {

  /**
   * Each BbsModel type picks one of the three layouts; convert branches on the same type through
   * getItemViewType.
   */
  public BbsAdapter(List<BbsModel> data) {
    super(data);
    addItemType(BbsModel.TYPE_TEXT, R.layout.list_item_bbs_list_text);
    addItemType(BbsModel.TYPE_VIDEO, R.layout.list_item_bbs_list_video);
    addItemType(BbsModel.TYPE_IMAGES, R.layout.list_item_bbs_list_images);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, BbsModel item) {
    // When corp_info is null the header falls back to empty strings and an unverified badge.
    String iconUrl = item.corp_info != null ? item.corp_info.logo : "";
    ((CorpLogoView) helper.getView(R.id.iconImage)).setLogoUrl(iconUrl)
      .setCompany(item.corp_info)
      .setRealStatus(item.corp_info != null && item.corp_info.realname != 0);
    helper.setText(R.id.nameText, item.corp_info != null ? item.corp_info.name : "");
    helper.setText(R.id.businessScopeText,
      item.corp_info != null ? item.corp_info.getKeywordShow() : "");

    // The content goes through the emoji helpers and is set as SPANNABLE, so the spans produced by
    // ensure are kept.
    String content = AndroidEmoji.replaceEmojiWithText(item.content);
    ((TextView) helper.getView(R.id.contentText))
      .setText(AndroidEmoji.ensure(content), TextView.BufferType.SPANNABLE);

    if (BbsModel.TYPE_VIDEO == helper.getItemViewType()) {
      GlideUtils.load(getContext(), item.video.cover,
        (ImageView) helper.getView(R.id.thumbnailImage));
      // The lambda captures the current item, so a recycled row sets a new listener on every bind
      // and plays the post it now shows.
      helper.getView(R.id.videoLayout).setOnClickListener(
        v -> VideoPlayerActivity_.intent(getContext()).mUrl(item.video.url).start());
    } else if (BbsModel.TYPE_IMAGES == helper.getItemViewType()) {
      RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
      // A recycled images row keeps its nested adapter and decoration. Building them only once
      // stops another SpacingItemDecoration from being added on each bind.
      if (mRecyclerView.getAdapter() == null) {
        initImageRecyclerView(mRecyclerView, item);
      } else {
        ((BaseQuickAdapter) mRecyclerView.getAdapter()).setList(item.pics);
      }
    }

    // A count of zero or less shows the label text in place of a number; the comment and praise
    // counters below follow the same rule.
    helper.setText(R.id.share, item.share_count > 0 ? String.valueOf(item.share_count)
      : getContext().getString(R.string.bbs_list_share));
    helper.setText(R.id.comment, item.comment_count > 0 ? String.valueOf(item.comment_count)
      : getContext().getString(R.string.bbs_list_comment));
    helper.setText(R.id.praise, item.like != null && item.like.count > 0 ? String.valueOf(item.like.count)
      : getContext().getString(R.string.bbs_list_praise));

    // Starts from the not-liked icon and switches to the liked one only when like.status equals
    // STATUS_LIKED.
    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.bbs_list_praise_bg);
    if (item.like != null && item.like.status == BbsModel.LikeModel.STATUS_LIKED) {
      drawable = getContext().getResources().getDrawable(R.mipmap.bbs_list_praise_ck);
    }
    // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size is
    // used here.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    ((TextView) helper.getView(R.id.praise)).setCompoundDrawables(drawable, null, null, null);
  }

  private void initImageRecyclerView(RecyclerView mRecyclerView, BbsModel bbsModel) {
    BbsImageAdapter mAdapter = new BbsImageAdapter(bbsModel.pics);
    mRecyclerView.setAdapter(mAdapter);
    // The listener reads mAdapter.getData() at tap time, so it previews the list that setList last
    // put in, not only the first post's pictures.
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      //图片预览
      List<LocalMedia> images = new ArrayList<>();
      for (ImageModel item : mAdapter.getData()) {
        LocalMedia mLocalMedia = new LocalMedia();
        // The preview loads the big URL, while the grid cells show the thumb URL.
        mLocalMedia.setPath(item.big);
        images.add(mLocalMedia);
      }
      // Opens the full-screen preview at the tapped position with downloading turned off, loading
      // images through GlideEngine.
      PictureSelector.create((Activity) getContext()).themeStyle(R.style.picture_default_style)
        .isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine())
        .openExternalPreview(position, images);
    });

    // 5dp is converted to pixels and used for both spacing values of the decoration.
    int spacing = ResourcesUtils.dip2px(getContext(), 5F);
    mRecyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
  }
}
