/*
 * Shows the member's remaining points and two transaction lists. onCreate binds the views and
 * gives both lists a linear layout manager. It then sends three independent requests keyed by the
 * stored phone number: one for the balance and one for each record list. Only the balance request
 * shows the loading dialog. The list requests attach a PurseAdapter to their RecyclerView when a
 * non-empty reply arrives.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.PurseAdapter;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//我的钱包：剩余积分，收入和支出记录
@ContentView(R.layout.pursepage)
public class PursePage extends Activity {
    @ViewInject(R.id.purse_money)
    private TextView purse_money;
    @ViewInject(R.id.purse_recycler1)
    private RecyclerView purse_recycler1;//收入
    @ViewInject(R.id.purse_recycler2)
    private RecyclerView purse_recycler2;//支出

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        purse_recycler1.setLayoutManager(new LinearLayoutManager(this));
        purse_recycler2.setLayoutManager(new LinearLayoutManager(this));
        initMoney();
        initRecord(HttpUtils.JIAOYIJILU, purse_recycler1, "+");
        // The expense list uses the request type one below JIAOYIJILU, and its adapter gets "-"
        // instead of "+" as the sign.
        initRecord(HttpUtils.JIAOYIJILU - 1, purse_recycler2, "-");
    }

    //剩余积分 = manays - manay
    private void initMoney() {
        showDialog();
        HttpUtils.PostQuestInformation(HttpUtils.MANAY, null, GetSharedPreference.readPreferenceFile(this, "phone"), null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                closeDialog();
                // A null or empty reply leaves the balance text as it was.
                if (result != null && !result.isEmpty()) {
                    String manays = Gsontools.getjsonString(result, "manays");
                    String manay = Gsontools.getjsonString(result, "manay");
                    // A missing field counts as zero. Example: manays 120 and manay 45 show 75,
                    // and if manay is absent the result is 120.
                    int earned = manays == null ? 0 : Integer.valueOf(manays);
                    int spent = manay == null ? 0 : Integer.valueOf(manay);
                    purse_money.setText(String.valueOf(earned - spent));
                }
            }
        });
    }

    //交易记录，value为积分前的符号
    private void initRecord(int type, final RecyclerView recycler, final String value) {
        // The adapter is created only after the reply arrives; until then the RecyclerView has no
        // adapter and shows nothing.
        HttpUtils.PostQuestInformation(type, null, GetSharedPreference.readPreferenceFile(this, "phone"), null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                if (result != null && !result.isEmpty()) {
                    recycler.setAdapter(new PurseAdapter(PursePage.this, Gsontools.getpursevalue(result), value));
                }
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.purse_back})
    private void GetOnClick(View v) {
        finish();
    }

    private void showDialog() {
        // The guard keeps at most one loading dialog; closeDialog clears the field so the next
        // call can create a new one.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在拉取数据中...");
            dialog.show();
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
