package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class PlaceOrderModel implements Serializable {

    public static final int METHOD_OPEN_BIDDING = 0;// 公开竞价
    public static final int METHOD_INVITE_BIDDING = 1;// 邀请竞价
    public static final int METHOD_DIRECTLY_PURCHASE = 2;// 直接采购
    public static final int IS_TAX_NO = 0;// 不含税
    public static final int IS_TAX_YES = 1;// 含税

    public int method;//采购方式 0公开竞价 1邀请竞价 2直接采购
    public String object_id;//目标ID
    public List<ProductModel> products;
    public long delivery_date;
    public String delivery_id;//地址ID
    /**
     * Starts at -1, so an unchosen period can be told apart from the listed values 1 to 3.
     */
    public int payment_period=-1;//账期 1货到付款 2预付款 3月结
    /**
     * Compare with IS_TAX_NO and IS_TAX_YES.
     */
    public int is_tax;//含税
    public String bid_template_id;//竞价模板
    public String order_template_id;//订单模板
    public int offer_period;//报价期限(天)
    public String remark;//备注

}
