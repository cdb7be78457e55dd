/*
 * Runs an image carousel on the given ViewPager for HomePage, with a row of dot indicators and
 * links that open on a tap. changedata stores the image URLs, the link strings and the dot
 * container. showViewpager then adds the dots, sets an adapter that repeats the images, and jumps
 * to the middle page. A Handler moves one page on every 2000 ms; HomePage starts and stops it
 * through startViewpager, and a press pauses it until the finger lifts. onPageScrolled keeps
 * currentPoint on the shown image's index, which a tap uses to choose the link and the activity to
 * start.
 */
package com.hp.cmt7575521.koutu.imgshow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.main_page.HomePage;
import com.hp.cmt7575521.koutu.show_page.ShowPage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Tools;

import java.util.List;

public class MyViewPager implements HomePage.StartViewpager, ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private List<String> mArrayList;
    private List<String> kArrayList;
    private Context mContext;
    private LinearLayout mPoint;
    /**
     * Index of the lit dot and of the link a tap opens; it stays within 0..size-1 because
     * onPageScrolled assigns it modulo the image count.
     */
    private int currentPoint;

    /**
     * 创建handler,通过sendEmptyMessageDelayed方法不断循环发送消息，使viewpager不停地滑动
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message advances one page and posts the next, so one send starts a chain that
            // runs until removeCallbacksAndMessages(null) clears it.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            handler.sendEmptyMessageDelayed(0, 2000);

        }
    };

    /**
     * 传递参数
     *
     * @param context
     * @param viewPager
     */
    public MyViewPager(Context context, ViewPager viewPager) {
        // The cast needs the context to be a HomePage; any other Context throws ClassCastException
        // here.
        mContext = context;
        mViewPager = viewPager;
        //注册开始/停止自动轮播的回调
        ((HomePage) mContext).setStartViewpager(this);

    }

    /**
     * 改变ViewPager中图片集合数据
     *
     * @param list
     */
    public void changedata(List<String> list, LinearLayout point, List<String> diantu) {
        mArrayList = list;
        kArrayList = diantu;
        mPoint = point;
        showViewpager();
    }

    /**
     * 展示viewpager
     */

    public void showViewpager() {
        // The dots come first so that mPoint already has children when page-change callbacks start
        // reading them by index.
        initPoint();
        mViewPager.setAdapter(new MyViewpagerAdapter());
        /**
         * 设置初始位置,因为用户一开始就可以向前滑动
         * 通过mArrayList的size和一个较大的系数获取当前位置,这样一开始屏幕中就是第一张图片
         * 之后用户滑动时，程序自动调用onPageScrolled方法，重新设置小点和当前位置量currentPoint
         */
        mViewPager.setCurrentItem(mArrayList.size() * 500);
        initViewPageEvent();
    }

    /**
     * 设置小圆点
     */
    private void initPoint() {
        // Dots are added only while Tools.flag_home is true, and the flag is cleared at once, so a
        // later changedata call does not append a second row.
        if (Tools.flag_home) {
            Tools.flag_home = false;

            for (int i = 0; i < mArrayList.size(); i++) {
                ImageView pointImage = new ImageView(mContext);
                pointImage.setImageResource(R.drawable.fragment_index_point);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = 10;
                if (i > 0) {
                    params.rightMargin = 10;
                    pointImage.setEnabled(false);
                }
                pointImage.setLayoutParams(params);
                mPoint.addView(pointImage);
            }
        }
    }

    /**
     * 设置ViewPager中的点击事件，在viewpager中不仅有滑动事件，同时还需要具有点击事件，这样才能和对应的数据结合到一起
     */
    private void initViewPageEvent() {
        /**
         * 设置页面改变的监听事件，当滑动viewpager时通过小点的数量和当前位置，设置显示效果
         */
        mViewPager.setOnPageChangeListener(this);
        /*
         * 设置viewpager的触摸效果
         */
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            int startX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press stops auto-scroll; the UP and CANCEL branches each schedule it
                        // again 2000 ms later.
                        handler.removeCallbacksAndMessages(null);//移除
                        //记录初始位置
                        startX = (int) event.getX();
                        break;
                    // A lift less than 5 pixels from the press counts as a tap: down at x=100 and
                    // up at x=103 gives moveX 3 and opens the link, while up at x=130 is a swipe.
                    case MotionEvent.ACTION_UP:
                        //获取移动后的位置
                        int endX = (int) event.getX();
                        //获取移动的偏移量
                        int moveX = endX - startX;
                        //点击事件是初始位置和移动点相同,这里设置5是因为很难设置成一样，5以内就算认为是点击事件
                        if (Math.abs(moveX) < 5) {
                            //利用当前的currentPoint查询集合相对应的id值，同时向相应的页面传递id值
                            String link = kArrayList.get(currentPoint);
                            // The path is the text from index 6 up to the first '('. The value
                            // runs from two characters after '(' to three before the end, so for a
                            // 50-character link with '(' at index 40 the value is characters 42 to
                            // 46.
                            String path = link.substring(6, link.indexOf("("));
                            String value = link.substring(link.indexOf("(") + 2, link.length() - 3);
                            InitHerPage(path, value);
                            // Auto-scroll goes on; a page that opens pauses HomePage, which stops it.
                            handler.sendEmptyMessageDelayed(0, 2000);
                        } else {
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessageDelayed(0, 2000);
                        break;
                }
                /**
                 * 返回false，事件继续传递给ViewPager处理
                 */
                return false;
            }
        });
    }

    /**
     * 设置viewpager适配器
     */
    private class MyViewpagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports 1000 copies of the list so that swiping seems endless. showViewpager starts
            // at size*500, so with 4 images page 2000 of 4000 shows image 2000 % 4 = 0, and page
            // 2001 shows image 1.
            return mArrayList.size() * 1000;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            /**
             * 设置相应的图片
             */
            for (int i = 0; i < mArrayList.size(); i++) {
                xUtilsImageUtils.display(imageView, mArrayList.get(position % mArrayList.size()));
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Called repeatedly while the pager moves; it turns off the dot at currentPoint and lights the
     * one for position modulo the image count.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /**
         * 和initPoint()方法中的类型,获取当前点的位置
         */
        int i = position % mArrayList.size();
        /**
         * 利用currentPoint保存前一个点的位置,
         */
        mPoint.getChildAt(currentPoint).setEnabled(false);
        /**
         * 设置当前点
         */
        mPoint.getChildAt(i).setEnabled(true);
        currentPoint = i;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //开始或停止自动轮播的回调
    @Override
    public void startViewpager(boolean isStart) {
        // True starts the advance chain and binds both listeners again; false drops every pending
        // advance message.
        if (isStart) {
            //开始时不断延时发送消息
            handler.sendEmptyMessageDelayed(0, 2000);
            initViewPageEvent();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    //点击Viewpager跳转到相应的页面
    private void InitHerPage(String path, String value) {
        // The three path checks are independent, and a path matching none starts no activity. Each
        // target gets the value under its own extra key: commodity_id, int or shop.
        if (path.equals("/www.shopmall.example/op_fm_p_xx")) {
            Intent HomePage_Commodity = new Intent(mContext, CommodityContextPage.class);
            HomePage_Commodity.putExtra("commodity_id", value);
            mContext.startActivity(HomePage_Commodity);
        }
        if (path.equals("/www.shopmall.example/op_fm_p_list")) {
            CustTools.tiaozhuanxinxi = true;//跳转到二级页面
            Intent HomePage_ShowPage = new Intent(mContext, ShowPage.class);
            HomePage_ShowPage.putExtra("int", value);
            mContext.startActivity(HomePage_ShowPage);
        }
        if (path.equals("/www.shopmall.example/op_fm_dp_xx")) {
            CustTools.tiaozhuanxinxi = true;//跳转到二级页面
            Intent HomePage_ShopContextPage = new Intent(mContext, ShopContextPage.class);
            HomePage_ShopContextPage.putExtra("shop", value);
            mContext.startActivity(HomePage_ShopContextPage);
        }
    }

}
