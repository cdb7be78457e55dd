/*
 * Sends every request to one server endpoint. A caller passes an int request code with its
 * arguments; a switch turns the code into a "state" name and a "json" text, and both go through
 * xUtils as body parameters. PostQuestInformation sends by POST and covers account, address, order
 * and record codes; GETQuestInformation sends by GET and covers home, shop, flash-sale and booking
 * codes. The reply reaches the caller through GetResultCallBack as the raw response text, or as
 * null when the request fails. Each method reacts only to the codes in its own switch.
 */
package com.hp.cmt7575521.koutu.httputils;

import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils extends CustTools {
    /**
     * 登陆
     */
    public static final int LOGIN = 628871;
    /**
     * 注册
     */
    public static final int REGISTER = 628870;
    /**
     * Codes without a note are known only by the state name a switch maps them to; for example,
     * MYDATA becomes "mydata" in PostQuestInformation.
     */
    public static final int MYDATA = 628869;
    public static final int SHOPRECORD = 628865;
    public static final int MYSHOP = 628866;
    public static final int DENGLUZT = 628850;//登陆展厅
    public static final int STORE = 628872;//店铺弹出
    public static final int INADDRESS = 628856;//收货列表
    public static final int ONADDRESS = 628855;//选择地址列表
    /**
     * 设置收货地址
     */
    public static final int SETADDRESS = 628818;
    /**
     * 获取最新数据
     */
    public static final int HOMEZT = 628817;
    public static final int HOMEMK = 628832;
    public static final int HOMEMK1 = 628833;
    public static final int HOMEMK2 = 628864;


    public static final int MS_S = 628834;
    public static final int MS_DATE = 628835;

    public static final int LBPLIST = 628836;//掌柜展示

    public static final int SUPERTAB = 628809;
    public static final int SUPERDAJ = 628837;//4级TAB

    /**
     * In GETQuestInformation, TUQUAN sends state "tuquansp" and TUQUANSP sends state "tuquan".
     */
    public static final int TUQUAN = 628823;//图全推荐
    public static final int TUQUANSP = 628838;//单个图全商品名称和图片

    public static final int STOREFL = 628854;//店铺分类

    public static final int YUYIN = 628824;//预约
    public static final int SENDJF = 628857;//发送积分
    public static final int SUCCESSZF = 628825;//完成支付
    public static final int SHOP = 628816;//搜索

    public static final int STORE_SEARCH = 628821;//店内搜索

    public static final int STOREXX = 628867;//店铺信息

    public static final int JIAOYIJILU = 628840;//交易记录

    public static final int DINGDAN = 628841;//全部订单

    public static final int MANAY = 628852;//商品管理

    public static final int DINGDANDZ = 628853;//地址管理

    public static final int DETDZ = 628848;//删除地址

    public static final int DITY_DETAIL = 628868;  //找相似

    public static final int HOME = 628873;  //首页

    /**
     * It has the same value as SHOP, so the two can't both label cases of one switch.
     * PostQuestInformation's SHOP case, which sends "addstore_search", answers to either.
     */
    public static final int ADDSTORE_SEARCH = 628816;  //加入购物车 搜索

    public static final int GOUWU = 628851;  //购物车 搜索
    public static final int SETMORENADDD = 628849;  //设置默认收货地址
    public static final int SETPASSWORD = 628819;  //设置密码
    /**
     * 请求地址
     */
    private static final String URL = "http://api.shop.example:8080/app/send";

    /**
     * Maps the code to a state name and builds the JSON by joining strings. phone_number and most
     * information values go in as they are, without quotes, while passwords and names pass through
     * Gsontools.getjsonvalue. With phone_number "123", MYSHOP sends {"phone":123}.
     */
    public static void PostQuestInformation(int type, String information, String phone_number, String password,
                                            final GetResultCallBack getResultCallBack) {
        // Both stay null for a code with no case, and the method still goes on to send the request
        // with them.
        String STATETYPE = null;
        String JSONVALUE = null;
        switch (type) {
            case LOGIN:
                STATETYPE = "login";
                JSONVALUE = "{\"phone\":" + phone_number + ",\"password\":" + Gsontools.getjsonvalue(password) + "}";
                break;
            case REGISTER:
                STATETYPE = "register";
                JSONVALUE = "{\"phone\":" + phone_number + ",\"password\":" + Gsontools.getjsonvalue(password) + "}";
                break;
            case MYDATA:
                STATETYPE = "mydata";
                JSONVALUE = "{\"phone\":" + phone_number + ",\"name\":" + Gsontools.getjsonvalue(information) + "}";
                break;
            case SHOPRECORD:
                STATETYPE = "shoprecord";
                JSONVALUE = "{\"id\":" + phone_number + "}";
                break;
            case MYSHOP:
                STATETYPE = "myshop";
                JSONVALUE = "{\"phone\":" + phone_number + "}";
                break;
            case SHOP:
                STATETYPE = "addstore_search";
                JSONVALUE = "{\"id\":" + information + "}";
                break;
            case STORE_SEARCH:
                STATETYPE = "store_search";
                JSONVALUE = "{\"id\":" + information + "}";
                break;
            case SUCCESSZF:
                STATETYPE = "successzf";
                // Here the password argument carries a second phone number and information carries
                // a number; all three go in unquoted.
                JSONVALUE = "{\"phone\":" + phone_number + ",\"phones\":" + password + ",\"number\":" + information + "}";
                break;
            case SENDJF:
                STATETYPE = "sendjf";
                JSONVALUE = "{\"phone\":" + phone_number + ",\"phones\":" + password + ",\"number\":" + information + "}";
                break;
            case SETADDRESS:
                STATETYPE = "setaddress";
                // For these codes the caller supplies the whole JSON text.
                JSONVALUE = information;
                break;
            case SUPERTAB:
                STATETYPE = "superdaj3";
                JSONVALUE = information;
                break;
            case INADDRESS:
                STATETYPE = "inaddress";
                JSONVALUE = "{\"phone\":" + phone_number + "}";
                break;
            case JIAOYIJILU:
                STATETYPE = "jiaoyijilu1";
                JSONVALUE = "{\"phone\":" + phone_number + "}";
                break;
            case DINGDAN:
                STATETYPE = "alldingdan";
                JSONVALUE = "{\"phone\":" + phone_number + "}";
                break;
            // This is a constant expression: 628840 - 1 = 628839, which no named code uses, so
            // callers pass JIAOYIJILU - 1 to get the "jiaoyijilu2" list.
            case JIAOYIJILU - 1:
                STATETYPE = "jiaoyijilu2";
                JSONVALUE = "{\"phone\":" + phone_number + "}";
                break;
            case MANAY:
                STATETYPE = "manay";
                JSONVALUE = "{\"phone\":" + phone_number + "}";
                break;
            case DINGDANDZ:
                STATETYPE = "dingdandz";
                JSONVALUE = "{\"phone\":" + phone_number + "}";
                break;
            case DETDZ:
                STATETYPE = "deletdz";
                JSONVALUE = "{\"id\":" + information + "}";
                break;
            case DENGLUZT:
                STATETYPE = "home_search";
                // Here the phone number comes from information, not from phone_number.
                JSONVALUE = "{\"phone\":" + information + "}";
                break;
            case ONADDRESS:
                STATETYPE = "onaddress";
                JSONVALUE = information;
                break;
            case GOUWU:
                STATETYPE = "gouwu";
                JSONVALUE = information;
                break;
            case SETMORENADDD:
                STATETYPE = "setmoren";
                // Joins both arguments, so "5" and "123" give {"id":5,"phone":123}.
                JSONVALUE = "{\"id\":" + information + ",\"phone\":" + phone_number + "}";
                break;
            case SETPASSWORD:
                STATETYPE = "setpassword";
                JSONVALUE = "{\"phone\":" + phone_number + ",\"password\":" + Gsontools.getjsonvalue(password) + "}";
                break;

        }
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("state", STATETYPE);
        params.addBodyParameter("json", JSONVALUE);
        // The caller hears back once, through onSuccess or onError; a cancelled request gets no
        // callback.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getResultCallBack.getOnResultCallBack(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {//网络或服务器出错时回调null
                    getResultCallBack.getOnResultCallBack(null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Works like PostQuestInformation but sends by GET. value is read only by the HOMEMK codes, as
     * the "num" field.
     */
    public static void GETQuestInformation(int type, String information, String value, final GetResultCallBack getResultCallBack) {
        String STATETYPE = null;
        String JSONVALUE = null;
        switch (type) {
            case HOMEZT:
                STATETYPE = "homezt";
                break;
            // These two codes are not declared in this class and come from the superclass. For
            // this first one, information itself is the state name and no JSON is sent.
            case TYPEISHOMESHOPRENMORE:
                STATETYPE = information;
                break;
            case TYPEISHOMESHOP:
                STATETYPE = "homestore";
                // The prefix and information are joined without quotes, so information "2" gives
                // {"id":stofl2}.
                JSONVALUE = "{\"id\":" + "stofl" + information + "}";
                break;
            case TUQUANSP:
                STATETYPE = "tuquan";
                JSONVALUE = "{\"phone\":" + information + "}";
                break;
            case TUQUAN:
                STATETYPE = "tuquansp";
                JSONVALUE = information;
                break;
            case HOMEMK:
                STATETYPE = "homemk";
                // HOMEMK ignores information and sends a fixed id, so value "10" gives
                // {"id":zhuanti,"num":10}. HOMEMK1 and HOMEMK2 append information after "zhuanti"
                // or "home".
                JSONVALUE = "{\"id\":" + "zhuanti,\"num\":" + value + "}";
                break;
            case HOMEMK2:
                STATETYPE = "homemk";
                JSONVALUE = "{\"id\":" + "home" + information + ",\"num\":" + value + "}";
                break;
            case HOMEMK1:
                STATETYPE = "homemk";
                JSONVALUE = "{\"id\":" + "zhuanti" + information + ",\"num\":" + value + "}";
                break;
            case MS_S:
                STATETYPE = "miaosha";
                JSONVALUE = "{\"id\":" + information + "}";
                break;
            case LBPLIST:
                STATETYPE = "lbplist";
                JSONVALUE = "{\"id\":" + information + "}";
                break;
            case MS_DATE:
                STATETYPE = "msdate";
                JSONVALUE = information;
                break;
            case SUPERDAJ:
                // information serves as both the state suffix and the whole JSON, so "4" gives
                // state "superdaj4" and json "4".
                STATETYPE = "superdaj" + information;
                JSONVALUE = information;
                break;
            case YUYIN:
                // The booking page passes its serialized object here, and it reaches the server
                // unchanged.
                STATETYPE = "yuyin";
                JSONVALUE = information;
                break;
            case STOREFL:
                STATETYPE = "storefl";
                JSONVALUE = "{\"phone\":" + information + "}";
                break;
            case STORE:
                STATETYPE = "store";
                JSONVALUE = "{\"id\":" + information + "}";
                break;
            case STOREXX:
                STATETYPE = "storexx";
                JSONVALUE = "{\"id\":" + information + "}";
                break;
            case DITY_DETAIL:
                STATETYPE = "dity_detail";
                JSONVALUE = "{\"pdetail\":" + information + "}";
                break;
            case HOME:
                STATETYPE = "home";
                JSONVALUE = information;
                break;
        }
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("state", STATETYPE);
        params.addBodyParameter("json", JSONVALUE);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                getResultCallBack.getOnResultCallBack(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {//网络或服务器出错时回调null
                    getResultCallBack.getOnResultCallBack(null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Implementations must handle a null result, which means the request failed rather than that
     * the reply was empty.
     */
    public interface GetResultCallBack {
        public void getOnResultCallBack(String result);
    }
}
