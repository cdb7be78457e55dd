/*
 * Converts between JSON text and the app's data classes using Gson, plus one helper that reads a
 * single field from a JSON object with org.json. Each parse method builds a new Gson and a
 * TypeToken for its target type. The anonymous TypeToken subclass keeps the generic element type,
 * so list results hold real typed objects rather than maps. Null or empty input makes Gson return
 * null instead of throwing, while malformed JSON throws JsonSyntaxException, and none of the Gson
 * methods here catch it.
 */
package com.hp.cmt7575521.koutu.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hp.cmt7575521.koutu.been.Colorsto;
import com.hp.cmt7575521.koutu.been.CommodityBeen;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.been.DpJfjl;
import com.hp.cmt7575521.koutu.been.GetAddressbeen;
import com.hp.cmt7575521.koutu.been.JFdataBeen;
import com.hp.cmt7575521.koutu.been.Loginbeen;
import com.hp.cmt7575521.koutu.been.Lunbo;
import com.hp.cmt7575521.koutu.been.Renmenshopbeen;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.been.Superjackpotbeen;
import com.hp.cmt7575521.koutu.been.Time;
import com.hp.cmt7575521.koutu.been.chaxundingdanbeen;
import com.hp.cmt7575521.koutu.been.pursebeen;
import com.hp.cmt7575521.koutu.been.querendizhi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于Gson解析
 */

public class Gsontools {
    public static Loginbeen getloginbeenvalue(String json){
        Gson gson=new Gson();
        // For a non-generic class this TypeToken works the same as passing Loginbeen.class. JSON
        // keys missing from the text leave the matching fields at their Java defaults.
        Loginbeen loginInformationlist =gson.fromJson(json,new TypeToken<Loginbeen>(){}.getType());
        return loginInformationlist;
    }
    public static List<CommodityInformation> getcommodityvalue(String json){
        Gson gson=new Gson();
        // The top level of the text must be a JSON array. A JSON object here throws
        // JsonSyntaxException instead of returning a one-item list.
        List<CommodityInformation> commodityInformationlist =gson.fromJson(json,new TypeToken<List<CommodityInformation>>(){}.getType());
        return commodityInformationlist;
    }
    public static List<Lunbo> getlunbovalue(String json){
        Gson gson=new Gson();
        List<Lunbo> boInformationlist =gson.fromJson(json,new TypeToken<List<Lunbo>>(){}.getType());
        return boInformationlist;
    }

    public static List<ShopInformation> getstorevalue(String json){
        Gson gson=new Gson();
        List<ShopInformation> storeInformationlist =gson.fromJson(json,new TypeToken<List<ShopInformation>>(){}.getType());
        return storeInformationlist;
    }

    public static ShopInformation getshopvalue(String json){
        Gson gson=new Gson();
        ShopInformation storeInformation=gson.fromJson(json,new TypeToken<ShopInformation>(){}.getType());
        return storeInformation;
    }

    public static CommodityBeen getcommoditybeenvalue(String json){
        Gson gson=new Gson();
        CommodityBeen CommodityBeenInformationlist =gson.fromJson(json,new TypeToken<CommodityBeen>(){}.getType());
        return CommodityBeenInformationlist;
    }

    /**
     * Uses Gson defaults, so fields that are null are left out of the output, and a null argument
     * gives the four-letter string null.
     */
    public static String getjsonvalue(Object object){
        Gson gson=new Gson();
        return gson.toJson(object);
    }

    public static List<GetAddressbeen> getaddressvalue(String json){
        Gson gson=new Gson();
        List<GetAddressbeen> GetAddressInformationlist =gson.fromJson(json,new TypeToken<List<GetAddressbeen>>(){}.getType());
        return GetAddressInformationlist;
    }

    public static GetAddressbeen getaddrevalue(String json){
        Gson gson=new Gson();
        GetAddressbeen AddressInformationlist =gson.fromJson(json,new TypeToken<GetAddressbeen>(){}.getType());
        return AddressInformationlist;
    }


    public static JFdataBeen getjfbeenvalue(String json){
        Gson gson=new Gson();
        JFdataBeen jfBeenInformationlist =gson.fromJson(json,new TypeToken<JFdataBeen>(){}.getType());
        return jfBeenInformationlist;
    }

    /**
     * Reads a single key directly under the outer object. For example, json
     * {"code":200,"msg":"ok"} with jsons "code" returns the text "200", because getString turns a
     * number into its string form.
     */
    public static String getjsonString(String json,String jsons){
        String returnjsons=null;
        try {
            // Only direct members of the outer object are searched. A key nested inside an inner
            // object counts as missing and lands in the catch block.
            JSONObject jsonObject = new JSONObject(json);
             returnjsons = jsonObject.getString(jsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is still null after a parse error or a missing key, so callers must check for
        // null before using it.
        return returnjsons;
    }

    public static querendizhi getquerenbeenvalue(String json){
        Gson gson=new Gson();
        querendizhi dizhiInformationlist =gson.fromJson(json,new TypeToken<querendizhi>(){}.getType());
        return dizhiInformationlist;
    }
    public static List<DpJfjl> getdpjfjlvalue(String json){
        Gson gson=new Gson();
        // An element whose field types do not match the JSON, such as text where a number is
        // expected, makes the whole call throw rather than skip that element.
        List<DpJfjl> jfjlInformationlist =gson.fromJson(json,new TypeToken<List<DpJfjl>>(){}.getType());
        return jfjlInformationlist;
    }

    public static List<chaxundingdanbeen> getdingdanvalue(String json){
        Gson gson=new Gson();
        List<chaxundingdanbeen> dingdanInformationlist =gson.fromJson(json,new TypeToken<List<chaxundingdanbeen>>(){}.getType());
        return dingdanInformationlist;
    }

    public static List<pursebeen> getpursevalue(String json){
        Gson gson=new Gson();
        List<pursebeen> purseInformationlist =gson.fromJson(json,new TypeToken<List<pursebeen>>(){}.getType());
        return purseInformationlist;
    }

    public static List<Superjackpotbeen> getjackpotvalue(String json){
        Gson gson=new Gson();
        List<Superjackpotbeen> jackpotInformationlist =gson.fromJson(json,new TypeToken<List<Superjackpotbeen>>(){}.getType());
        return jackpotInformationlist;
    }

    public static Time gettimevalue(String json){
        Gson gson=new Gson();
       // The text must be a single JSON object. An array at the top level throws
       // JsonSyntaxException.
       Time timemiaosha =gson.fromJson(json,new TypeToken<Time>(){}.getType());
        return timemiaosha;
    }

    public static List<Colorsto> getcolorvalue(String json){
        Gson gson=new Gson();
        List<Colorsto> colorInformationlist =gson.fromJson(json,new TypeToken<List<Colorsto>>(){}.getType());
        return colorInformationlist;
    }

    public static List<Renmenshopbeen> getremenshopvalue(String json){
        Gson gson=new Gson();
        // An empty JSON array [] gives an empty list, while an empty or null string gives null, so
        // callers need to handle both cases.
        List<Renmenshopbeen> remenInformationlist =gson.fromJson(json,new TypeToken<List<Renmenshopbeen>>(){}.getType());
        return  remenInformationlist;
    }

}
