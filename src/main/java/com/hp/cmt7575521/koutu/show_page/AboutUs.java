/*
 * An "About us" page. It loads a logo image from a remote URL through xUtilsImageUtils. The back
 * button closes the page. The company-intro item opens ActionActivity with the page address in the
 * "html" extra and then finishes, so pressing back from that page skips this one.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//关于我们
@ContentView(R.layout.aboutus_page)
public class AboutUs extends Activity{
    @ViewInject(R.id.log_img_us)
    private ImageView log_img_us;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        //加载默认图片
        xUtilsImageUtils.display(log_img_us,"http://shop-host.example/images/t.jpg",5);
    }
    @Event(type= View.OnClickListener.class,value ={
            R.id.about_back,
            R.id.gongsijianjie
    })
    private void GetOnClick(View V){
        switch (V.getId()){
            case R.id.about_back:
                finish();
                break;
            case R.id.gongsijianjie:
                // The "html" extra is the key under which ActionActivity receives the address to
                // show.
                Intent AboutUs_to_ActionActivity = new Intent(this,ActionActivity.class);
                AboutUs_to_ActionActivity.putExtra("html","http://www.shop-host.example/");
                startActivity(AboutUs_to_ActionActivity);
                finish();
        }
    }
}
