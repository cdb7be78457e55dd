/*
 * Shows one commodity's detail page. onCreate injects the views with xUtils, then initView shows a
 * loading dialog and requests the commodity named by the "commodity_id" intent extra. The callback
 * parses the reply into listcom, publishes it in CustTools.commodityBeen, fills the name, stock
 * and points labels, and feeds the image URLs to the ViewFlow carousel. When the commodity has
 * styles, getData turns them into labels in mArrayList, and the style button opens a popup grid
 * whose choice is written to CustTools.pid. The tab buttons switch the lower area between plain
 * text and the image RecyclerView, and the buy button leads to the order page or the login page.
 */
package com.hp.cmt7575521.koutu.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.RecyclerView.View.FullyLinearLayoutManager;
import com.hp.cmt7575521.koutu.adapter.ImageAdapter;
import com.hp.cmt7575521.koutu.adapter.RecyclerAdapter;
import com.hp.cmt7575521.koutu.been.Colorsto;
import com.hp.cmt7575521.koutu.been.CommodityBeen;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.huiyuan.QueRendingdan;
import com.hp.cmt7575521.koutu.koumentu.CircleFlowIndicator;
import com.hp.cmt7575521.koutu.koumentu.ViewFlow;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.commoditycontext)
public class CommodityContextPage extends Activity {
    @ViewInject(R.id.commodity_name)
    private TextView commodity_name;
    @ViewInject(R.id.commodity_money)
    private TextView commodity_money;
    @ViewInject(R.id.commodity_kucun)
    private TextView commodity_kucun;
    @ViewInject(R.id.kong_layout)
    private LinearLayout kong_layout;

    @ViewInject(R.id.text_commodity)
    private TextView text_commodity;
    @ViewInject(R.id.kuanshi)
    private TextView kuanshi;

    @ViewInject(R.id.srl_recycler)
    private RecyclerView recycler;
    /**
     * Labels for the style popup, one per entry of colorsto and in the same order, so a grid
     * position indexes both lists.
     */
    private List<String> mArrayList;

    private FullyLinearLayoutManager fullyLinearLayoutManager;
    private CommodityBeen listcom;
    private Dialog dialog;
    /**
     * Style list taken from the parsed commodity; it stays null for a commodity without styles.
     */
    private List<Colorsto> colorsto;
    /**
     * Set once styles are found; the style button only opens the popup when it is true, because
     * the popup reads colorsto and mArrayList.
     */
    private boolean flag_kuanshi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);// xutils3初始化
        initView();//初始化view
        initRecycler();//初始化RecyclerView
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if the activity is left before the reply arrives; closeDialog
        // does nothing when the reply already closed it.
        closeDialog();//离开时关闭加载条
    }

    private void initRecycler() {//初始化RecyclerView
        recycler.setHasFixedSize(true);//item均有固定的高宽时候，可以设置成true以提高性能
        fullyLinearLayoutManager = new FullyLinearLayoutManager(this);//创建布局管理
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置竖直方向
        recycler.setItemAnimator(new DefaultItemAnimator());
        // This anonymous FullyLinearLayoutManager is the one attached to the list; returning false
        // from canScrollVertically stops the list from scrolling by itself.
        recycler.setLayoutManager(new FullyLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {//这个地方一定要重写这个方法，要不然recyclerView会出现错乱
                return false;
            }
        });
    }

    private void initView() {//拉取商品详情
        showDialog();//显示加载条
        // The fields below are only set inside the callback; until it runs with data, listcom
        // stays null and the guarded click cases do nothing.
        HttpUtils.GETQuestInformation(
                HttpUtils.DITY_DETAIL,
                getIntent().getStringExtra("commodity_id"),//传递商品pid
                null,
                new HttpUtils.GetResultCallBack() {//回调
                    @Override
                    public void getOnResultCallBack(String result) {
                        // A null or empty reply only closes the dialog, leaving the labels and
                        // carousel unfilled and listcom null.
                        if (result == null || result.isEmpty()) {
                            closeDialog();//关闭加载条
                        } else {
                            closeDialog();//关闭加载条
                            listcom = Gsontools.getcommoditybeenvalue(result);//从解析而来的数据集里获取其中一个Commodity的全部信息，保存至listcom中
                            // Publishes the parsed commodity in the shared CustTools.commodityBeen
                            // for code outside this activity.
                            CustTools.commodityBeen = listcom;

                            // A null style list means a single-style commodity: flag_kuanshi stays
                            // false and the style button only shows a toast.
                            if (listcom.getColos() != null) {//判断该商品是否具有多款式
                                flag_kuanshi = true;
                                colorsto = listcom.getColos();//将多款式数据集保存至colorsto中
                                getData();//多款式筛选
                            }
                            commodity_kucun.setText("库存:" + listcom.getPshu());//库存
                            commodity_name.setText(listcom.getPname());//商品名称
                            commodity_money.setText("积分:" + listcom.getPjfj());//商品积分
                            List<String> uriList = new ArrayList<String>();//实例化List集合
                            // getId() holds the image paths, and each is appended to the same
                            // fixed prefix; an array of three paths gives three URLs, and an empty
                            // array gives an empty list.
                            for (int i = 0; i < listcom.getId().length; i++) {//解析商品轮播图并添加进list集合中，方便显示
                                uriList.add("http://www.mall.example/" + listcom.getId()[i]);//Url链接
                            }

                            ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);//实例化轮播图ViewFlow
                            viewFlow.setAdapter(new ImageAdapter(CommodityContextPage.this, uriList));
                            viewFlow.setmSideBuffer(3);
                            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);//实例化轮播圆形点
                            viewFlow.setFlowIndicator(indic);
                            viewFlow.setSelection(0);// 设置初始位置
                        }
                    }
                });
    }

    /**
     * Builds one label per style by joining its name and its pflname with no separator, so "Red"
     * and "XL" give "RedXL". The popup grid shows these labels in colorsto's order.
     */
    private void getData() {

        mArrayList = new ArrayList<String>();
        for (int i = 0; i < colorsto.size(); i++) {
            mArrayList.add(
                    colorsto.get(i).getPname()
                            + colorsto.get(i).getPflname());
        }

    }

    /**
     * xUtils binds GetOnClick as the click listener of all six listed views, and the method
     * dispatches on the view id.
     */
    @Event(
            type = View.OnClickListener.class,
            value = {
                    R.id.commodity_xuanze,//切换款式
                    R.id.shangpu_miaoshu_fragment,//商品描述
                    R.id.shangpu_pinglun_fragment,//商品评论
                    R.id.shangpu_content_fragment,//商品详情
                    R.id.commodity_goumai,//购买商品
                    R.id.commoditcontext_back//返回键
            }
    )
    private void GetOnClick(View V) {
        // Except for the style and back buttons, these handlers read listcom, which is only set
        // once the load has returned data; until then they do nothing.
        switch (V.getId()) {
            case R.id.commodity_xuanze://选择款式
                if (flag_kuanshi) {
                    showPopwindow();
                } else {
                    Toast.makeText(CommodityContextPage.this, "该商品无其它款式", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.shangpu_miaoshu_fragment://商品描述
                if (listcom == null) break;
                kong_layout.setVisibility(View.VISIBLE);
                text_commodity.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
                // The description text from getPfl goes into the text area, and the image list is
                // hidden.
                text_commodity.setText(listcom.getPfl());
                break;
            case R.id.shangpu_content_fragment://商品详情
                if (listcom == null) break;
                kong_layout.setVisibility(View.VISIBLE);
                text_commodity.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                String[] value = listcom.getPxx().split("alt");
                List<String> mSortList = new ArrayList<>();
                for (int i = 0; i < value.length - 1; i++) {
                    // 截取每段中的图片地址
                    String url = value[i].substring(
                            value[i].indexOf("http"),
                            value[i].length() - 2);
                    mSortList.add(url);
                }
                // A new adapter replaces the old one on each tap, so the list is rebuilt from the
                // details text every time.
                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(this, mSortList);
                recycler.setAdapter(recyclerAdapter);
                recyclerAdapter.notifyDataSetChanged();
                break;
            case R.id.shangpu_pinglun_fragment://商品评论
                kong_layout.setVisibility(View.VISIBLE);
                text_commodity.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
                // Comments are not loaded; the text area shows a fixed notice instead.
                text_commodity.setText("暂无任何评论(评论功能尚未开放)");
                break;
            case R.id.commodity_goumai://购买
                // LOGINALREADY 0 continues to the purchase once loaded and 1 opens the login page.
                // Any other value makes the buy button do nothing.
                if (CustTools.LOGINALREADY == 0 && listcom != null) {
                    // Stock comes back as a string, and only the exact value "0" counts as sold
                    // out.
                    if (listcom.getPshu().equals("0")) {//0表示已售罄
                        Toast.makeText(CommodityContextPage.this, "该商品已售罄", Toast.LENGTH_SHORT).show();
                    } else {
                        //跳转购买页面
                        Intent CommodityContextPage_to_QueRendingdan = new Intent(CommodityContextPage.this, QueRendingdan.class);
                        startActivity(CommodityContextPage_to_QueRendingdan);
                        // Finishing here takes the detail page off the back stack, so going back
                        // from the order page does not return to it.
                        finish();
                    }
                }
                if (CustTools.LOGINALREADY == 1) {
                    Intent CommodityContextPage_to_LoginPage = new Intent(CommodityContextPage.this, LoginPage.class);
                    startActivity(CommodityContextPage_to_LoginPage);
                }
                break;
            case R.id.commoditcontext_back:
                finish();
                // Clears the style chosen in the popup so that a later page starts with no
                // selection.
                CustTools.pid = null;//设置单例模式值为空，其它页面使用再设值
                break;
        }
    }

    // 商品选择界面
    private void showPopwindow() {
        // Inflates the popup layout, fills its grid with the style labels and shows it at the
        // bottom of the screen, using the style button's window.
        View contentView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout, null);
        final PopupWindow window = new PopupWindow(contentView,//popwindow布局
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final GridView hotCity = (GridView) contentView.findViewById(R.id.recent_city);//实例化
        hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {//商品款式点击监听事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position selects the matching entry in colorsto because mArrayList was
                // built in that order; that entry's pid becomes the shared selection in
                // CustTools.pid.
                CustTools.pid = colorsto.get(position).getPid();
                kuanshi.setText("你已选择的款式:" + colorsto.get(position).getPname()
                        + colorsto.get(position).getPflname());
                window.dismiss();//弹窗消失
            }
        });
        hotCity.setAdapter(new HotCityAdapter(CommodityContextPage.this, mArrayList));//设置适配器
        TextView hotHint = (TextView) contentView.findViewById(R.id.recentHint);//实例化
        hotHint.setText("款式选择");
        hotHint.setTextColor(0xFFFF4444);
        window.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);//设置背景
        window.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画效果
        window.showAtLocation(
                (View) findViewById(R.id.commodity_xuanze),
                Gravity.BOTTOM,
                0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    //显示加载条
    private void showDialog() {
        // Creates a dialog only when none exists, so repeated calls never stack a second one.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(CommodityContextPage.this, "正在拉取数据中...");
            dialog.show();
        }
    }

    //加载完成
    private void closeDialog() {
        // Nulls the field after dismissing, so a second call does nothing and the next showDialog
        // can create a fresh dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * Adapter for the style grid, giving one cell per label in the list it is passed.
     */
    class HotCityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> Search_hot;

        public HotCityAdapter(Context context,
                              List<String> Mylist) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.Search_hot = Mylist;

        }

        @Override
        public int getCount() {
            return Search_hot.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself and not the label; the click handler reads
            // colorsto by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertview,
                            ViewGroup parent) {
            // Inflates a new hot_buy row on each call and sets its city text to the label at that
            // position.
            View mView = inflater.inflate(R.layout.hot_buy, null);
            TextView city = (TextView) mView.findViewById(R.id.city);
            city.setText(Search_hot.get(position));
            return mView;
        }
    }
}
