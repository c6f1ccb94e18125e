package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

/**
 * Order-creation request. Field names match the parameter keys listed above, so renaming a field
 * changes what is sent.
 */
public class CreateOrderReqBean extends BaseReqBean {

    /**
     *
     * 订单创建
     *
     * playlet_id	string
     * config_product_id	string	config_product表中的ID
     * product_id	string	配置表id
     * offer_id	string	offerID
     * amount	string	金额
     * pay_type	string	pay_type 商家定义的支付方式
     * scene	string	scene
     * offerCode	string	offerCode
     * subscription_id	string	订阅ID
     * basePlanId	string	basePlanId
     * type	string
     * chapter_id	string
     * template_id	string
     *
     *
     * 上报信息
     * e_module_id	string	模块ID
     * e_page_name	string	页面名字
     * e_refer_page_name	string	来源页面名字
     * e_refer_page_id	string	来源页面ID
     * e_refer_module_name	string	来源模块名字
     * e_refer_module_position	string	来源模块位置
     * e_recharge_style	string	充值档位id
     * e_refer_navigation_position	string	banner当前位置
     * e_refer_banner_position	string	轮播图当前位置
     * e_refer_navigation_name	string	banner name
     * activity_id	string	活动id
     * */
    public String playlet_id;
    public String config_product_id;
    public String product_id;
    public String offer_id;
    public String amount;
    public String pay_type;
    public String scene;
    public String offerCode;
    public String subscription_id;
    public String basePlanId;
    public String type;
    public String chapter_id;
    public String template_id;
    public String e_module_id;
    public String e_page_name;
    public String e_refer_page_name;
    public String e_refer_page_id;
    public String e_refer_module_name;
    public String e_refer_module_position;
    public String e_recharge_style;
    public String e_refer_navigation_position;
    public String e_refer_banner_position;
    public String e_refer_navigation_name;
    public String activity_id;

    /**
     * pay_type and scene get defaults of "googlepay" and "1". All other fields stay null unless
     * the caller sets them.
     */
    public CreateOrderReqBean() {
        pay_type = "googlepay";
        scene="1";
    }
}
