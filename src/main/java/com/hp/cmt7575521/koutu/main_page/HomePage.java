/*
 * The home screen of a shopping app: a category grid and a scrolling row of fixed hot categories,
 * a carousel, a countdown and three nested lists filled from one server response. onCreate injects
 * the views, then builds the static sections and countdown, sets the list layouts, and starts a
 * pull-to-refresh that fires once by itself. Each refresh fetches the home data and replaces the
 * carousel contents and all three list adapters. Header buttons and list taps open other pages,
 * carrying small string extras that select what those pages show. The carousel auto-play is
 * switched on and off through the StartViewpager listener as the activity resumes, pauses and is
 * destroyed.
 */
package com.hp.cmt7575521.koutu.main_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.RecyclerView.View.FullyLinearLayoutManager;
import com.hp.cmt7575521.koutu.adapter.HomeAdapter;
import com.hp.cmt7575521.koutu.adapter.HomeshoplistAdapter;
import com.hp.cmt7575521.koutu.been.Lunbo;
import com.hp.cmt7575521.koutu.been.Renmenshopbeen;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.imgshow.MyViewPager;
import com.hp.cmt7575521.koutu.show_page.HomeShopPage;
import com.hp.cmt7575521.koutu.show_page.MiaoShaPage;
import com.hp.cmt7575521.koutu.show_page.SearchPage;
import com.hp.cmt7575521.koutu.show_page.ShopRenMore;
import com.hp.cmt7575521.koutu.show_page.ShowPage;
import com.hp.cmt7575521.koutu.show_page.SuperJackpot;
import com.hp.cmt7575521.koutu.show_page.iMagePage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.DiyItemDecoration;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.TimeDownView;
import com.hp.cmt7575521.koutu.tools.Tools;
import com.hp.cmt7575521.koutu.zxing.android.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.homepage)
public class HomePage extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key read from the scan result in onActivityResult.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Request code passed to startActivityForResult; onActivityResult handles only results
     * carrying this code.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Time of the last back press that showed the exit toast; starting at 0, the first press
     * always counts as more than 2000 ms later.
     */
    private long exitTime = 0;
    private FullyLinearLayoutManager mLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridLayoutManager1;

    @ViewInject(R.id.gv_type)
    private GridView gv_type;
    private SimpleAdapter sim_adapter;

    @ViewInject(R.id.id_gallery)
    private LinearLayout id_gallery;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.index_point)
    private LinearLayout point;
    /**
     * Carousel helper wrapping viewPager; onRefresh gives it new image and text lists through
     * changedata.
     */
    private MyViewPager mMyViewPager ;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;

    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;

    @ViewInject(R.id.srl_recycler1)
    private RecyclerView srl_recycler1;

    @ViewInject(R.id.srl_recycler2)
    private RecyclerView srl_recycler2;

    private HomeAdapter refreshAdapter;
    private HomeshoplistAdapter shoplistAdapter;
    private HomeshoplistAdapter shoplistAdapter1;

    @ViewInject(R.id.saoyisao_home)
    private LinearLayout saoyisao_home;
    @ViewInject(R.id.timedownview)
    private TimeDownView timedownview;

    /**
     * Current hour, minute and second in GMT+08, read once in initView.
     */
    private int h;
    private int m;
    private int s;
    /**
     * Remaining hours, minutes and seconds until the next target time, computed by chulidata and
     * handed to timedownview.
     */
    private int H;
    private int M;
    private int S;


    /**
     * True while the saoyisao_home popup is hidden; the homepage_scan button flips it, and the two
     * popup entries reset it to true.
     */
    private boolean flag=true;

    /**
     * Carousel entries from the latest refresh; stays null until the first successful response, so
     * initData_img and initData_text depend on onRefresh setting it first.
     */
    private List<Lunbo> lunbolist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything touches the @ViewInject fields, or they are still
        // null.
        x.view().inject(this);
        MainTab.bind(this);
        initView();
        initRecycler();
        initRefresh();
    }



    public  void initView(){


        mMyViewPager = new  MyViewPager(this, viewPager);


        String [] from ={"image","text"};//每个item项的内容
        // The keys in from must match the map keys written by getData, or the grid cells stay
        // empty.
        sim_adapter = new SimpleAdapter(this, getData(), R.layout.gridview_type_item3, from, new int[]{R.id.gridview_type_img_home,R.id.gridview_type_text_home});
                //为Gridview加载适配器
        gv_type.setAdapter(sim_adapter);





        //为GridView添加监听事件
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        Intent HomePage_to_Show =new Intent(HomePage.this,ShowPage.class);
                        // Categories are numbered from 1, so the first cell (position 0) sends
                        // "1".
                        HomePage_to_Show.putExtra("int", String.valueOf(position + 1));
                        startActivity(HomePage_to_Show);
                    }
                }
        );






        // Builds one gallery view per hot category; remen and remenName both have 9 entries and
        // are read with the same index.
        for(int i=0;i<remen.length;i++){

            View view = LayoutInflater.from(this).inflate(R.layout.shop_style_item, id_gallery, false);
            ImageView img = (ImageView) view.findViewById(R.id.shop_style_item_img);
            img.setImageResource(remen[i]);

            TextView txt = (TextView) view.findViewById(R.id.shop_style_item_text);
            txt.setText(remenName[i]);
            id_gallery.addView(view);

            // Copied into a final local so the click listener keeps this item's 1-based number,
            // e.g. the third item sends "3".
            final int index =i+1;
            //得控件添加监听事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent HomePage_HomeShopPage =new Intent(HomePage.this,HomeShopPage.class);
                    HomePage_HomeShopPage.putExtra("homeshop", String.valueOf(index));
                    startActivity(HomePage_HomeShopPage);
                }
            });

        }





        // Fixes the clock to GMT+08 so the countdown targets the same wall-clock hours whatever
        // the device time zone.
        SimpleDateFormat dff=new SimpleDateFormat("HH:mm:ss");
        dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String[] hms =dff.format(new Date()).split(":");
        h=Integer.parseInt(hms[0]);
        m=Integer.parseInt(hms[1]);
        s=Integer.parseInt(hms[2]);
        chulidata();



    }



    /**
     * Counts down to the next of 9:00, 13:00 or 21:00 by treating the target as (hour-1):59:60. At
     * 10:15:20, H=12-10=2, M=59-15=44, S=60-20=40, which is 2h44m40s to 13:00. From 21:00 on the
     * hour base 32 aims at 9:00 the next day, e.g. 22:00:00 gives 10h59m60s.
     */
    private void chulidata() {





        if (h<9){
            H=8-h;
            M=59-m;
            S=60-s;
        }else if (h>=9&&h<13){
            H=12-h;
            M=59-m;
            S=60-s;
        }else if (h>=13&&h<21){
            H=20-h;
            M=59-m;
            S=60-s;
        }else if (h>=21&&h<24){
            H=32-h;
            M=59-m;
            S=60-s;
        }
        int[] times = new int[3];
        times[0] = H;
        times[1] = M;
        times[2] = S;
        // The countdown is started only if it is not already running, so a second call just resets
        // the times.
        timedownview.setTimes(times);
        // 开始倒计时
        if (!timedownview.isRun()){
            timedownview.run();
        }

    }


    /**
     * The first layout managers set here are replaced below by anonymous ones that refuse vertical
     * scrolling, so the lists grow to full height and scroll with the page instead of on their
     * own. The divider and animator stay on srl_recycler because they belong to the RecyclerView,
     * not to its layout manager.
     */
    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        srl_recycler1.setHasFixedSize(true);
        srl_recycler2.setHasFixedSize(true);
        mLayoutManager = new FullyLinearLayoutManager(this);
        gridLayoutManager = new GridLayoutManager(this, 2);//第二个参数是列数
        gridLayoutManager1 = new GridLayoutManager(this, 2);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);
        srl_recycler1.setLayoutManager(gridLayoutManager);
        srl_recycler2.setLayoutManager(gridLayoutManager1);
        //添加自定义分隔线
        srl_recycler.addItemDecoration(new DiyItemDecoration(this, LinearLayoutManager.VERTICAL));
        //添加动画
        srl_recycler.setItemAnimator(new DefaultItemAnimator());

        srl_recycler.setLayoutManager(new FullyLinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        });
        srl_recycler1.setLayoutManager(new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        });
        srl_recycler2.setLayoutManager(new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        });

    }

    /**
     * Posting the runnable defers the first load until the layout is attached, so the spinner can
     * be shown and onRefresh is called without a user swipe.
     */
    private void initRefresh() {
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setOnRefreshListener(this);
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }


    //刷新响应事件
    @Override
    public void onRefresh() {

        // One request serves the whole page; the response is split by key: json_xx for the shop
        // list, json_img for the carousel, json_nb for hot shops and json_nbs for the second shop
        // grid.
        HttpUtils.GETQuestInformation(HttpUtils.HOME, null,null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // An empty or null reply only stops the spinner, leaving the previous lists and
                // carousel in place.
                if (result == null || result.isEmpty()){
                    refresh.setRefreshing(false);
                } else {


                    List<ShopInformation> shoplist =Gsontools.getstorevalue(Gsontools.getjsonString(result, "json_xx"));

                    lunbolist = Gsontools.getlunbovalue(Gsontools.getjsonString(result, "json_img"));
                    // lunbolist must be assigned before this line because both initData_img and
                    // initData_text iterate over it.
                    mMyViewPager.changedata(initData_img(),point, initData_text());
                    refresh.setRefreshing(false);

                    //热门店铺


                    List<Renmenshopbeen> remenlist =Gsontools.getremenshopvalue(Gsontools.getjsonString(result, "json_nb"));
                    // A fresh adapter is built on every refresh rather than updating the old one.
                    shoplistAdapter = new HomeshoplistAdapter(HomePage.this,remenlist);
                    srl_recycler1.setAdapter(shoplistAdapter);
                    shoplistAdapter.notifyDataSetChanged();


                    //店铺
                    List<Renmenshopbeen> remenlist1 =Gsontools.getremenshopvalue(Gsontools.getjsonString(result, "json_nbs"));
                    shoplistAdapter1 = new HomeshoplistAdapter(HomePage.this,remenlist1);
                    srl_recycler2.setAdapter(shoplistAdapter1);
                    shoplistAdapter1.notifyDataSetChanged();




                    refreshAdapter = new HomeAdapter(HomePage.this,shoplist);
                    srl_recycler.setAdapter(refreshAdapter);
                    // Must follow the creation of refreshAdapter, since it registers the click
                    // listener on that new instance.
                    onRecyclerClick();
                    refreshAdapter.notifyDataSetChanged();
                }

            }
        });

    }



    /**
     * xUtils binds this single method to all listed button ids, and the switch dispatches on the
     * clicked id.
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.homepage_scan,R.id.head_sousuo,R.id.shaung11,R.id.erweima,R.id.chaojidajiang,R.id.home_more0,R.id.home_more1,R.id.second_grad,R.id.saoyisao}

    )
    private void GetOnClick(View V){
        switch (V.getId()){
            case R.id.erweima:
                // A value of 1 sends the user to LoginPage with a prompt, 0 opens iMagePage, and
                // any other value opens nothing but still hides the popup.
                if(CustTools.LOGINALREADY==1){
                    Toast.makeText(HomePage.this,"登录成功后，可查看自己的二维码",Toast.LENGTH_SHORT).show();
                    Intent HomePage_to_LoginPage =new Intent(HomePage.this,LoginPage.class);
                    startActivity(HomePage_to_LoginPage);
                }else if(CustTools.LOGINALREADY==0){
                    Intent HomePage_to_iMagePage =new Intent(HomePage.this,iMagePage.class);
                    startActivity(HomePage_to_iMagePage);
                }

                flag=true;
                saoyisao_home.setVisibility(View.GONE);

                break;
            case R.id.saoyisao:
                Intent HomePage_CaptureActivity =new Intent(HomePage.this,CaptureActivity.class);


                // The scan result comes back through onActivityResult under REQUEST_CODE_SCAN.
                startActivityForResult(HomePage_CaptureActivity, REQUEST_CODE_SCAN);
                flag=true;
                saoyisao_home.setVisibility(View.GONE);
                break;

            case R.id.home_more0:
                Intent HomePage_to_ShopRenMore =new Intent(this,ShopRenMore.class);
                // Both more-buttons open ShopRenMore, and only the extra value, homesb or homesbs,
                // tells the two lists apart.
                HomePage_to_ShopRenMore.putExtra("shoprenmore", "homesb");
                startActivity(HomePage_to_ShopRenMore);
                break;
            case R.id.home_more1:
                Intent HomePage_to_ShopRenMore1 =new Intent(this,ShopRenMore.class);
                HomePage_to_ShopRenMore1.putExtra("shoprenmore", "homesbs");
                startActivity(HomePage_to_ShopRenMore1);
                break;
            case R.id.homepage_scan:
                if(flag){
                    saoyisao_home.setVisibility(View.VISIBLE);
                    flag=false;
                }else{
                    saoyisao_home.setVisibility(View.GONE);
                    flag=true;
                }
                break;
            case R.id.head_sousuo:
                Intent HomePage_SearchPage =new Intent(this,SearchPage.class);
                startActivity(HomePage_SearchPage);
                break;
            case R.id.second_grad:
                Intent HomePage_to_MiaoShaPage =new Intent(this,MiaoShaPage.class);
                startActivity(HomePage_to_MiaoShaPage);
                break;
            case R.id.chaojidajiang:
                Intent HomePage_to_SuperJackpot =new Intent(this,SuperJackpot.class);
                startActivity(HomePage_to_SuperJackpot);
                break;
            case R.id.shaung11:
                Intent HomePage_HomeShopPage =new Intent(this,HomeShopPage.class);
                // The static flag is set before launch so the opened page can tell this entry from
                // a gallery item, which sends a homeshop extra instead.
                Tools.flag_shuangshiyi=true;
                startActivity(HomePage_HomeShopPage);
                break;


        }
    }




    /**
     * Any shop tap opens ShopContextPage without passing the tapped item or position.
     */
    private void onRecyclerClick() {
        //跳转到详情页面
        refreshAdapter.setOnItemClickListener(new HomeAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(ShopInformation comment, int position) {

                Intent HomePage_to_ShopContextPage =new Intent(HomePage.this,ShopContextPage.class);
                startActivity(HomePage_to_ShopContextPage);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }


        });
    }

    //从GridView分类开始

    private List<Map<String, Object>> data_list;
    //图片封装为一个数组
    private int[ ] icon={R.mipmap.k11,R.mipmap.k12,R.mipmap.k13,R.mipmap.k14,R.mipmap.k21,R.mipmap.k22,R.mipmap.k23,R.mipmap.k24};
    private String[] iconName ={"服装服饰","数码家电","儿童玩具","工艺礼品","家居用品","汽车用品","美妆日化","挂包配饰"};


    private int[] remen={R.mipmap.yangsheng,R.mipmap.sheying,R.mipmap.muying,R.mipmap.qichefuwu,R.mipmap.huoguo,R.mipmap.shenghuo,R.mipmap.meishi,R.mipmap.jiudian,R.mipmap.liangyichu};
    private String[] remenName ={"养生","摄影","母婴","汽车","火锅","生活","美食","酒店","靓衣橱"};
    /**
     * Builds the grid data as one map per category; icon and iconName both hold 8 entries, and the
     * image key carries a drawable id that SimpleAdapter loads into the ImageView.
     */
    public List<Map<String, Object>> getData() {
        //cion和iconName的长度是相同的，这里任选其一都可以
        data_list = new ArrayList<Map<String, Object>>();
        for(int i=0;i<icon.length;i++){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }

        return data_list;
    }



    /**
     * Both lists prefix the same base address to each carousel field, one to build image addresses
     * and one for the text entries.
     */
    private List<String> initData_img() {
        List<String> value = new ArrayList<>();
        for (Lunbo bo :lunbolist){
            value.add("http://www.shopmall.example/"+bo.getImages());
        }
        return value;
    }
    private List<String> initData_text() {
        List<String> value = new ArrayList<>();
        for (Lunbo bo :lunbolist){
            value.add("http://www.shopmall.example/"+bo.getActy());
        }
        return value;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled scan shows nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);

                Toast.makeText(HomePage.this,content, Toast.LENGTH_SHORT).show();

            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mStartViewpager has to be registered through setStartViewpager before onResume, because
        // these lifecycle callbacks call it without a null check.
        mStartViewpager.startViewpager(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStartViewpager.startViewpager(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStartViewpager.startViewpager(false);
    }

    public interface StartViewpager {
        public void startViewpager(boolean start);
    }

    private StartViewpager mStartViewpager;

    public void setStartViewpager(StartViewpager mStartViewpager) {
        this.mStartViewpager = mStartViewpager;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super, so the default back action is replaced by the double-press
        // check in exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void exit() {
        // A second press within 2000 ms quits: a first press at 10000 ms stores that time, and a
        // second at 11500 ms is only 1500 ms later, so the activity finishes and the process ends.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
