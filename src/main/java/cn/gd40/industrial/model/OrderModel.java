/*
 * Serializable order with products, delivery details, banks, tax and payment terms, company, both
 * parties, and integer codes for order, payment and delivery status and for role. Three getters
 * turn those codes into display text by indexing string arrays from the application resources.
 * Each getter reads its array on every call through BaseApplication_.getInstance(), so the
 * application instance must exist before they are called.
 */
package cn.gd40.industrial.model;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseApplication_;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {

    public static final int STATUS_UNCONFIRMED = 0;// 待确认
    public static final int STATUS_CONFIRMED = 1;// 已确认
    public static final int STATUS_STOCKOUTS = 2;// 待出库
    public static final int STATUS_UNTRANSIT = 3;// 待运输
    public static final int STATUS_TRANSITED = 4;// 待收货
    public static final int STATUS_CANCEL = 5;// 已取消
    public static final int STATUS_DISPUTE = 6;// 争议
    public static final int ROLE_BUYER = 1;// 需求方
    public static final int ROLE_SUPPLIER = 2;// 供应商


    public String id;
    public List<ProductModel> products;
    public AddressModel delivery_info;
    public long delivery_date;
    public String no;
    public int status;
    public String utime;
    public long ctime;
    public String desc;
    public List<BankCardModel> banks;
    public int corp_role;
    public int role;
    public int is_tax;
    public int pay_status;
    public int delivery_status;
    public String remark;
    public CommonParamsModel payment_period;
    public CompanyModel corp_info;
    public BuyerSupplierModel purchaser;
    public BuyerSupplierModel supplier;

    /**
     * The status code is the array index, so status 2 returns entry 2 of order_status; a negative
     * value or one at or past the array length returns the unknown string instead of throwing.
     */
    public String getStatus(){

        String[] statuses = BaseApplication_.getInstance().getResources().getStringArray(R.array.order_status);

        if (this.status >= 0 && this.status < statuses.length){
            return statuses[this.status];
        }else {
            return BaseApplication_.getInstance().getString(R.string.unknown);
        }

    }

    /**
     * Same bounds-checked lookup, using pay_status against the pay_status array.
     */
    public String getPayStatus(){

        String[] statuses = BaseApplication_.getInstance().getResources().getStringArray(R.array.pay_status);

        if (this.pay_status >= 0 && this.pay_status < statuses.length){
            return statuses[this.pay_status];
        }else {
            return BaseApplication_.getInstance().getString(R.string.unknown);
        }

    }

    /**
     * Same bounds-checked lookup, using delivery_status against the delivery_status array.
     */
    public String getDeliveryStatus(){

        String[] statuses = BaseApplication_.getInstance().getResources().getStringArray(R.array.delivery_status);

        if (this.delivery_status >= 0 && this.delivery_status < statuses.length){
            return statuses[this.delivery_status];
        }else {
            return BaseApplication_.getInstance().getString(R.string.unknown);
        }

    }

}
