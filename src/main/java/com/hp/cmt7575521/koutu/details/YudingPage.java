/*
 * Lets the user book a table at a shop. The shop name and phone arrive as intent extras; the user
 * types a party size and a phone number and picks an hour and minute in a dialog. Confirming sends
 * the booking as JSON through HttpUtils with the YUYIN code. The picker listeners update the
 * shared hour and minute fields, and the dialog's OK button writes them into the time label that
 * the confirm step later checks. A loading dialog covers the request; a reply whose state is "1"
 * finishes the page, and any other reply leaves it open with the dialog closed.
 */
package com.hp.cmt7575521.koutu.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.Yudingbeen;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.yudingpage)
public class YudingPage extends Activity {
    /**
     * Loading dialog of the request in progress; it is null when none shows, and showDialog and
     * closeDialog use that as their flag.
     */
    private Dialog dialog;
    @ViewInject(R.id.dianpuname)
    private TextView dianpuname;
    @ViewInject(R.id.dianpuphone)
    private TextView dianpuphone;
    @ViewInject(R.id.yuding_renshu)
    private EditText yuding_renshu;
    @ViewInject(R.id.yuding_shijian)
    private TextView yuding_shijian;
    @ViewInject(R.id.yudingdianhua)
    private EditText yudingdianhua;
    private AlertDialog.Builder timeDialog;
    private NumberPicker numberpicker1, numberpicker2;
    private Calendar c;
    String msg = "预约时间";
    /**
     * Selected hour and minute. initView replaces the defaults of 1 with the next hour and the
     * current minute, so at 14:37 they become 15 and 37.
     */
    int hour = 1;
    int minute = 1;
    private int NUMBER_TIME = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        dianpuname.setText(getIntent().getStringExtra("dianpuname"));
        dianpuphone.setText(getIntent().getStringExtra("dianpuphone"));
        c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY) + 1;
        minute = c.get(Calendar.MINUTE);
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.yuding_back, R.id.yuding_layout, R.id.queren_yuding})
    private void GetOnClick(View V) {
        switch (V.getId()) {
            case R.id.yuding_back:
                finish();
                break;
            case R.id.yuding_layout:
                // Each tap builds a new dialog, so the pickers reopen at the hour and minute last
                // kept in the fields rather than at the current clock.
                timeDialog = createTimeDialog(this, msg);
                timeDialog.create().show();
                break;
            case R.id.queren_yuding:
                // The checks run in order and stop at the first failure: party size, then a chosen
                // time, then the phone.
                if (yuding_renshu.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入预定的人数", Toast.LENGTH_SHORT).show();
                } else if (yuding_shijian.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请选择预定的时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Any phone text shorter than 11 characters is refused; longer text passes
                    // whatever characters it holds.
                    if (yudingdianhua.getText().toString().isEmpty() || yudingdianhua.getText().toString().length() < 11) {
                        Toast.makeText(this, "你输入的手机号错误或者为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Yudingbeen yudingbeen = new Yudingbeen();
                        yudingbeen.setNum(yuding_renshu.getText().toString());
                        // The label holds "hour:minute" with no padding, so 15 and 5 give "15:5",
                        // which is sent as "15:5分".
                        yudingbeen.setTime(yuding_shijian.getText().toString() + "分");
                        yudingbeen.setPhone(dianpuphone.getText().toString());
                        yudingbeen.setPhones(yudingdianhua.getText().toString());
                        Queset_Yuding(Gsontools.getjsonvalue(yudingbeen));
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then sends the JSON text as the booking body. The callback reads
     * the reply's "state" field and treats a null result, which HttpUtils passes on errors, as a
     * failure.
     */
    private void Queset_Yuding(String value) {
        showDialog();
        HttpUtils.GETQuestInformation(HttpUtils.YUYIN, value, null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                if (result != null && "1".equals(Gsontools.getjsonString(result, "state"))) {
                    Toast.makeText(YudingPage.this, "预定信息已提交成功", Toast.LENGTH_SHORT).show();
                    // This branch doesn't close the loading dialog; finishing leads to onDestroy,
                    // which dismisses it.
                    finish();
                } else {
                    Toast.makeText(YudingPage.this, "预定信息提交失败", Toast.LENGTH_SHORT).show();
                    // Closing resets the dialog field to null, so the next confirm can show a new
                    // loading dialog.
                    closeDialog();
                }
            }
        });
    }

    // 创建Dialog
    public AlertDialog.Builder createTimeDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.umberpicker_dialog1, null);
        numberpicker1 = (NumberPicker) v.findViewById(R.id.numberpicker1);
        numberpicker1.setMaxValue(24);
        // The lower bound is the next hour when the dialog opens and the upper bound is 24, so
        // only later hours, up to 24 itself, can be picked.
        numberpicker1.setMinValue(c.get(Calendar.HOUR_OF_DAY) + 1);
        numberpicker1.setValue(hour);
        numberpicker1.setFocusable(true);
        numberpicker1.setFocusableInTouchMode(true);
        numberpicker1.setOnValueChangedListener(hourChangedListener);

        numberpicker2 = (NumberPicker) v.findViewById(R.id.numberpicker2);
        numberpicker2.setMaxValue(59);
        numberpicker2.setMinValue(0);
        numberpicker2.setValue(minute);
        numberpicker2.setFocusable(true);
        numberpicker2.setFocusableInTouchMode(true);
        numberpicker2.setOnValueChangedListener(minuteChangedListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setView(v);

        builder.setCancelable(false);// 不可以用“返回键”取消

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only OK copies the fields into the label. The listeners already changed the
                // fields while the wheels turned, so Cancel keeps the label but the new values
                // return when the dialog reopens.
                yuding_shijian.setText(hour + ":" + minute);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        return builder;
    }

    private NumberPicker.OnValueChangeListener minuteChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            minute = numberpicker2.getValue();
        }
    };
    private NumberPicker.OnValueChangeListener hourChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            hour = numberpicker1.getValue();
        }
    };

    /**
     * 显示Dialog
     */
    private void showDialog() {
        // Skipping when a dialog exists stops repeated confirms during one request from stacking
        // dialogs.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在拉取数据中...");
            dialog.show();
        }
    }

    /**
     * 关闭Dialog
     */
    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it doesn't outlive the activity's window.
        closeDialog();
    }
}
