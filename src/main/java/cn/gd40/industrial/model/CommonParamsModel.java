package cn.gd40.industrial.model;

import java.io.Serializable;

/**
 * 通用类型参数
 */
public class CommonParamsModel implements Serializable {

    public String name;//显示名称
    public String desc;//描述
    /**
     * define holds the parameter key and val its value. name is only for display.
     */
    public String define;//参数值key
    public String val;//参数值

}
