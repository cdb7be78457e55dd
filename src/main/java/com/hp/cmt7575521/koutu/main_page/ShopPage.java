/*
 * Shows the shop list for the area held in CustTools.weizhi, with pull-to-refresh, a category
 * popup that filters the list, and links to the location picker, shop search and a shop's detail
 * page. onCreate injects the views, puts the area in the title, sets up the RecyclerView and then
 * posts a first refresh. onRefresh sends a POST for the area, and showPopupWindow sends a GET for
 * a category; both parse the reply with Gsontools.getstorevalue into a new ShopAdapter and attach
 * the item-click handler to it. onResume reloads when the area has changed since the last display.
 * The dialog field makes sure only one loading dialog is open during a category request.
 */
package com.hp.cmt7575521.koutu.main_page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.CategoryListAdapter;
import com.hp.cmt7575521.koutu.adapter.ShopAdapter;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.map.LocationActivity;
import com.hp.cmt7575521.koutu.show_page.ShopSearchPage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//商铺界面
@ContentView(R.layout.shoppage)
public class ShopPage extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    //屏幕Dialog
    private Dialog dialog;
    //下拉刷新
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;
    /**
     * A new adapter is made on every successful load, so onRecyclerClick has to run again after
     * each one, or taps on the new rows do nothing.
     */
    private ShopAdapter refreshAdapter;
    private LinearLayoutManager mLayoutManager;
    //右上角排序显示商店种类
    private FrameLayout flChild;
    //全部分类
    @ViewInject(R.id.shop)
    private LinearLayout shop;
    private LinearLayout layout;
    private String value=null;
    /**
     * The area shown last, which onResume compares with CustTools.weizhi; it stays null until
     * initView sees a non-null weizhi.
     */
    private String diqu=null;
    //左上角地区列表字符串
    @ViewInject(R.id.shop__map_text)
    private TextView shop__map_text;
    //全部分类列表字符串
    @ViewInject(R.id.shop_text1)
    private TextView shop_text1;
    //全部分类列表
    private ArrayList<HashMap<String, Object>> itemList;
    /**
     * An entry's index is the popup position that is chosen: 0 reloads the full area list, and any
     * other index n requests category "store"+n, for example "生活日用" at index 3 sends "store3".
     */
    private String[] title={"全部分类", "生活超市", "餐饮住宿","生活日用","娱乐休闲","五金百货","住宿装饰","其它"};
    //List列表
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    //当屏幕滑动到底的标志
    private int lastVisibleItem;
    //提示
    @ViewInject(R.id.tishi)
    private TextView tishi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout from @ContentView and fills the @ViewInject fields, so it has
        // to run before initView and the other set-up calls that use them.
        x.view().inject(this);
        MainTab.bind(this);
        initView();
        initRecycler();
        initRefresh();
    }
    private void initView() {
        // When weizhi is null, the title keeps its text from the layout and diqu stays null;
        // onResume then triggers no reload either.
        if(CustTools.weizhi !=null){
            shop__map_text.setText(CustTools.weizhi);
            diqu= CustTools.weizhi;
        }
    }
    private void initRecycler() {
        //性能优化
        srl_recycler.setHasFixedSize(true);
        //设置布局管理者
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);
        //设置动画
        srl_recycler.setItemAnimator(new DefaultItemAnimator());
    }
    private void initRefresh() {
        //SwipeRefreshLayout 设置
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setOnRefreshListener(this);
        // Posting waits until the layout is attached so the spinner can show. Calling
        // setRefreshing(true) from code does not fire the listener, so onRefresh is called
        // explicitly.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
    @Override
    public void onRefresh() {
        // Sends the current area, which may be null. A null or empty reply only stops the spinner
        // and leaves any earlier list on screen.
        HttpUtils.PostQuestInformation(HttpUtils.SHOP,CustTools.weizhi,null,null,new HttpUtils.GetResultCallBack(){
            @Override
            public void getOnResultCallBack(String result) {
                if(result == null){
                    refresh.setRefreshing(false);
                }else if(result.isEmpty()){
                    refresh.setRefreshing(false);
                }else{
                    tishi.setVisibility(View.GONE);
                    // The reply is parsed here to test whether it is empty and parsed again below
                    // to build the adapter. An empty list swaps the RecyclerView for the tishi
                    // hint.
                    if(Gsontools.getstorevalue(result).isEmpty()){
                        refresh.setRefreshing(false);
                        tishi.setVisibility(View.VISIBLE);
                        srl_recycler.setVisibility(View.GONE);
                    }else{
                        srl_recycler.setVisibility(View.VISIBLE);
                        refreshAdapter=new ShopAdapter(ShopPage.this, Gsontools.getstorevalue(result));
                        srl_recycler.setAdapter(refreshAdapter);
                        // Must come after setAdapter above, because it registers on the adapter
                        // that was just created.
                        onRecyclerClick();
                        refreshAdapter.notifyDataSetChanged();
                        refresh.setRefreshing(false);
                    }
                }
            }
        });
    }
    /**
     * A tap starts ShopContextPage with a plain Intent; the clicked ShopInformation and position
     * are not put into it.
     */
    private void onRecyclerClick() {
        refreshAdapter.setOnItemClickListener(new ShopAdapter.DPOnItemClickListener() {
            @Override
            public void onItemClick(ShopInformation shopInformation, int position) {
                Intent ShopPage_to_ShopContextPage = new Intent(ShopPage.this, ShopContextPage.class);
                startActivity(ShopPage_to_ShopContextPage);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return, for example after LocationActivity, when CustTools.weizhi holds a
        // place other than diqu. initView() updates diqu and the title only if weizhi is non-null.
        if(CustTools.weizhi!=null&&!CustTools.weizhi.equals(diqu)){
            initView();
            refresh.setRefreshing(true);
            onRefresh();
        }
    }
    @Event(type= View.OnClickListener.class,value ={
            R.id.shop__map_text,
            R.id.shop__search_img,
            R.id.shop_text1
    })
    private void GetOnClick(View V){
        switch (V.getId()){
            case R.id.shop__map_text:
                Intent ShopPage_to_LocationActivity= new Intent(this,LocationActivity.class);//地图定位
                startActivity(ShopPage_to_LocationActivity);
                break;
            case R.id.shop__search_img:
                Intent ShopPage_to_ShopSearchPage = new Intent(this,ShopSearchPage.class);
                startActivity(ShopPage_to_ShopSearchPage);
                break;
            case R.id.shop_text1:
                // The popup is as wide as the shop bar and half as tall as it.
                showPopupWindow(shop.getWidth(),shop.getHeight());
                break;
        }
    }
    /**
     * The popup is rebuilt on every tap. Each row is a map whose "name" key holds one title entry.
     * The third PopupWindow argument makes it focusable, and the background drawable lets a touch
     * outside close it. It drops below shop_text1, offset 5 px right and 1 px down.
     */
    private void showPopupWindow(int width, int height) {
        itemList = new ArrayList<HashMap<String, Object>>();
        int i = 0;
        layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.popup_category, null);

        for (i=0;i<title.length;i++) {
            HashMap<String, Object> items = new HashMap<String, Object>();
            items.put("name", title[i]);
            itemList.add(items);
        }
        CategoryListAdapter cla = new CategoryListAdapter(this, itemList);
        ListView rootList = (ListView) layout.findViewById(R.id.rootcategory);
        rootList.setAdapter(cla);
        flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
        flChild.setVisibility(View.INVISIBLE);
        PopupWindow mPopWin = new PopupWindow(layout, width * 1, height / 2, true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.showAsDropDown(shop_text1,5,1);
        mPopWin.update();
        rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // After any pick, the category list is hidden and the popup closes.
                flChild.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                mPopWin.dismiss();
                //隐藏未选中的节点
                //显示当前节点的所有子节点,并更新展示相应的商铺列表
                if(position==0){
                    refresh.post(new Runnable() {
                        @Override
                        public void run() {
                            refresh.setRefreshing(true);
                            onRefresh();
                        }
                    });
                }else{
                    // The loading dialog is opened before the request, and every branch of the
                    // callback calls closeDialog, including a null or empty reply.
                    showDialog();
                    // The category request sends only "store"+position and no area.
                    HttpUtils.GETQuestInformation(HttpUtils.STOREFL,"store"+position,null,new HttpUtils.GetResultCallBack(){
                        @Override
                        public void getOnResultCallBack(String result) {
                            if(result == null){
                                closeDialog();
                            }else if(result.isEmpty()){
                                closeDialog();
                            }else{
                                // A refresh that found no shops hid the list behind the hint.
                                tishi.setVisibility(View.GONE);
                                srl_recycler.setVisibility(View.VISIBLE);
                                refreshAdapter=new ShopAdapter(ShopPage.this,Gsontools.getstorevalue(result));
                                srl_recycler.setAdapter(refreshAdapter);
                                onRecyclerClick();
                                refreshAdapter.notifyDataSetChanged();
                                closeDialog();
                            }
                        }
                    });
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Does nothing if a dialog is already open, so a second category pick before the reply does
     * not stack dialogs.
     */
    private void showDialog(){
        if(dialog == null){
            dialog = LoadingDialog.createLoadingDialog(ShopPage.this, "正在拉取数据中...");
            dialog.show();
        }
    };
    /**
     * Clears the field after dismissing so that the next showDialog creates a new dialog.
     */
    private void closeDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog =null;
        }
    }
}
