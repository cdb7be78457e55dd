/*
 * Shows a QR code built from the phone value saved in shared preferences, and closes when the back
 * control is tapped. onCreate first lets xUtils inject the layout and views, then encodes the
 * stored value with CodeCreator and puts the bitmap into the image view.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.zxing.encode.CodeCreator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 显示二维码
 */

@ContentView(R.layout.imagepage)
public class iMagePage extends Activity {//二维码页面

    @ViewInject(R.id.imagepage_image)
    private ImageView imagepage_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {//开启oncreate
        super.onCreate(savedInstanceState);
        // Must run before imagepage_image is used, because the injection is what assigns that
        // field and sets the content view named by @ContentView.
        x.view().inject(this);
        try {
            //用zxing  根据保存的号码信息生成二维码
            Bitmap bitmap = CodeCreator.createQRCode(GetSharedPreference.readPreferenceFile(this, "phone"));//给二维码生成控件设置生成的二维码图片
            imagepage_image.setImageBitmap(bitmap);
        } catch (WriterException e) {//二维码生成失败
            // If encoding fails, the image view keeps no bitmap and the page still opens with only
            // the back control working.
            e.printStackTrace();
        }

    }


    @Event(type = View.OnClickListener.class, value = {R.id.image_back_page})
    private void GetOnClick(View view) {
        switch (view.getId()) {
            case R.id.image_back_page://返回
                finish();
                break;

        }
    }
}
