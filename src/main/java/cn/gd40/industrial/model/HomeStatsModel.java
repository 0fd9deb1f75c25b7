/*
 * Serializable home statistics: counted tags, message strings, and logistics and reward messages
 * that each hold a tag and a text.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class HomeStatsModel implements Serializable {

    public List<TagsModel> tags;
    public List<String> rc_message;
    public List<LogisticsMsgModel> logistics_msg;
    public List<RewardMsgModel> reward_msg;

    /**
     * All three inner classes are non-static, so each instance is tied to an outer HomeStatsModel.
     */
    public class TagsModel implements Serializable{

        public int count;
        public String name;

    }

    public class LogisticsMsgModel implements Serializable {

        public String tag;
        public String text;
    }

    public class RewardMsgModel implements Serializable {

        public String tag;
        public String text;
    }

}
