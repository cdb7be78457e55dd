/*
 * Installs a SlidingMenu as the window content in onCreate and routes setContentView(int) into it.
 * Subclasses must call super.onCreate before setting any layout.
 */
package koumentu;

import android.app.Activity;
import android.os.Bundle;

/**
 * 带侧滑菜单的 Activity：窗口内容是一个 SlidingMenu，
 * setContentView 放主界面，setBehindContentView 放菜单
 */
public class SlidingActivity extends Activity {
    private SlidingMenu mSlidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        // super is needed here, because this class's own setContentView would place the menu
        // inside itself.
        super.setContentView(mSlidingMenu);
    }

    // xUtils 的 x.view().inject(this) 通过反射调用这里
    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the menu for its layout params but not attached; setContent adds it.
        // Before onCreate, mSlidingMenu is still null.
        mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    // 设置侧滑菜单的布局
    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    // 显示/隐藏菜单
    public void toggle() {
        mSlidingMenu.toggle();
    }
}
