package com.hp.cmt7575521.koutu.tools;

import com.hp.cmt7575521.koutu.been.CommodityBeen;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.been.GetAddressbeen;
import com.hp.cmt7575521.koutu.been.ShopInformation;

/**
 * 一些常用的参数
 */
public class CustTools {
    /**
     * Host and port only, with no scheme or path; callers are expected to build the full URL from
     * this, REQUESTPROJECT and REQUESTINDEX.
     */
    public static final String REQUESTURL = "api.shop.example:8080";//请求网址
       public static final String REQUESTPROJECT = "Koumen2";//请求项目2

    public static final String REQUESTINDEX = "send";//请求网址

    /**
     * The request tags are compared against callback tags, so each value must stay unique across
     * this class; the shown values are all different, and a new tag needs an unused number.
     */
    public static final int TYPEISREGISTER  = 628870;//请求标识 注册
    public static final int TYPEISLOGIN  = 628871;//请求标识 登录 回调
    public static final int TYPEISHOME  = 628864;//请求标识 首页回调

    //新闻
    public static final int TYPEISSHOPNEWS  = 628872;//请求标识 商家新闻列表 回调
    public static final int TYPEISHOMENEWS  = 628873;//请求标识 平台新闻列表 回调

    //商品
    public static final int TYPEISSHOP  = 628866;//请求标识 商品详情 回调
    public static final int TYPEISCOMMODITY = 628868;//请求标识 条形码 回调

    public static final int TYPEISDATA  = 628869;//请求标识 日期 回调

    public static final int TYPEISSTORE  = 628867;//请求标识 店铺商品列表 回调

    public static final int TYPEISSHOPRECORD  = 628865;//请求标识 历史店铺列表 回调

    /*
    三级界面
     */
    public static final int TYPEISTIAOZHUANLIST  = 628836;//请求标识 干比较类表页面

    public static final int TYPEISZHUANTI  = 628833;//请求标识 专题页面

    public static final int TYPEISSUPERJACKPOT  = 628837;//请求标识 超级大奖

    public static final int TYPEISMIAOSHATIME  = 628834;//请求标识 秒杀时间

    public static final int TYPEISMIAOSHA  = 628835;//请求标识 秒杀

    //购物车部分
    public static final int TYPEISCATION  = 628832;//请求标识 购物车列表 回调

    public static final int TYPEISCOMMODITYFL  = 628838;//请求标识 商品分类 回调

    public static final int TYPEISPURSEDAN2  = 628839;//请求标识 购物车下单 回调

    public static final int TYPEISPURSEDAN1  = 628840;//请求标识 商品详情下单 回调

    public static final int TYPEISDINGDANJILU  = 628841;//请求标识 订单记录 回调

    /**
     * This value differs from TYPEISCATION although both comments name the cart list, so the two
     * callbacks are told apart only by this number.
     */
    public static final int TYPEISPURSE  = 628852;//请求标识 购物车列表 回调

    public static final int TYPEISDINGDAN  = 628851;//请求标识 提交订单 回调

    public static final int TYPEISSEARCH  = 628850;//请求标识 搜索商品 回调

    public static final int TYPEISSETMOREN  = 628849;//请求标识 设置默认地址 回调

    public static final int TYPEISDELETEADDRESS  = 628848;//请求标识 删除地址 回调

    public static final int TYPEISADDNEWADDRESS  = 628855;//请求标识 新增地址 回调

    public static final int TYPEISMORENADDRESS  = 628853;//请求标识 获取默认地址 回调

    public static final int TYPEISSHOPFL  = 628854;//请求标识 店铺商品分类 回调

    public static final int TYPEMANAGEADDRESS = 628856;//可管理地址列表回调

    public static final int TYPEISSENDJF  = 628857;//请求标识 送寸积分 回调

    //我的页面
    public static final int TYPEISXIUGAIADDRESS  = 628818;//请求标识 地区分类 回调

    public static final int TYPEISSHUANGSHIYI  = 628817;//请求标识 双十一 回调

    public static final int TYPEISDPDIQUFENLEI  = 628816;//请求标识 我的地区分类 回调

    public static final int TYPEISCANJIASUPER  = 628809;//请求标识 参加超级大奖 回调

    public static final int TYPEISXIUGAIMIMA  = 628819;//请求标识 修改 回调

    public static final int TYPEISHOMESHOPRENMORE  = 628820;//请求标识 热门店铺详情 回调

    public static final int TYPEISSHOPSEARCH  = 628821;//请求标识 搜索店铺 回调

    //首页部分
    public static final int TYPEISHOMESHOP  = 628822;//请求标识 平台推荐店铺回调

    public static final int TYPEISTUQUANSP  = 628823;//请求标识 图券商品回调

    public static final int TYPEISYUDING  = 628824;//请求标识 预订商品回调

    public static final int TYPEISSONGCHUJIFEN  = 628825;//请求标识 送出积分回调

    //用于获取定位信息
    public static String weizhi;

    public static double jingdu = -1;// -1：还没有定位

    public static double weidu;

    public static int LOGINALREADY = 1;

    /**
     * The shared selections below start as null, or in Java's defaults, so readers must check for
     * null before use.
     */
    public static String NewAddress=null;

    public static GetAddressbeen getAddressbeen=null;

    public static String pid=null;

    public static CommodityBeen commodityBeen;

    public static CommodityInformation commodityInformation;

    public static ShopInformation shopInformation;

    /**
     * This field differs from getAddressbeen above only in letter case; they are two separate
     * fields.
     */
    public static GetAddressbeen getaddressbeen;//选中的默认地址

    public static boolean fanhuandizhi = false;

    public static boolean tiaozhuanxinxi = false;
}
