/*
 * Starts xUtils when the application is created and offers static helpers that write, read and
 * clear string entries in one private SharedPreferences file named ziliao. Each of the three
 * helpers builds the file name locally, so they only see each other's data while those literals
 * match. The helpers need a Context but no instance of this class.
 */
package com.hp.cmt7575521.koutu.been;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

public class GetSharedPreference extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化xUtils
        x.Ext.init(this);
    }

    public static void savePreferenceFile(Context context,String key,String value){
        //获取应用的SharedPreference
        String fileName="ziliao";
        SharedPreferences preferences=context.getSharedPreferences(fileName, MODE_PRIVATE);
        //获取编辑器
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(key, value);
        //提交
        editor.commit();
    }
    public static String readPreferenceFile(Context context,String key){
        String fileName="ziliao";
        String value;
        //获取应用的SharedPreference
        SharedPreferences sharedPreferences=context.getSharedPreferences(fileName, MODE_PRIVATE);
        // Returns null when the key was never saved or has been cleared, so callers must check for
        // null.
        value=sharedPreferences.getString(key, null);
        return value;
    }
    //清空所有值（非 删除文件）
    public static void clearPreferenceFile(Context context){
        String fileName="ziliao";
        SharedPreferences preferences=context.getSharedPreferences(fileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // After this, readPreferenceFile returns null for every key until savePreferenceFile
        // writes again.
        editor.clear().commit();
    }
}
