/*
 * Serializable forum post that is also a MultiItemEntity, so a multi-type list adapter can choose
 * a layout from getItemType. The type depends on which media the post carries. The nested
 * LikeModel holds its like count and status.
 */
package cn.gd40.industrial.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class BbsModel implements Serializable, MultiItemEntity {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGES = 3;

    public String id;
    public UserModel user_info;
    public CompanyModel corp_info;
    public long ctime;
    public String content;
    public VideoModel video;
    public List<ImageModel> pics;
    public int share_count;
    public int comment_count;
    public LikeModel like;
    public String share_url;

    /**
     * Video wins over images: a post with a non-empty video url and pictures reports TYPE_VIDEO,
     * and an empty url or an empty list falls through to the next case.
     */
    @Override
    public int getItemType() {
        if (video != null && !TextUtils.isEmpty(video.url)){
            return TYPE_VIDEO;
        }else if (pics != null && !pics.isEmpty()){
            return TYPE_IMAGES;
        }else {
            return TYPE_TEXT;
        }
    }

    public static class LikeModel implements Serializable {
        public static final int STATUS_UNLIKE = 0;
        public static final int STATUS_LIKED = 1;

        public int count;
        public int status;//0未点赞 1已点赞
    }

}
