/*
 * A FrameLayout with the content view at index 0 and at most one menu view above it. The menu is
 * shown or hidden by switching its visibility, not by sliding. Its width and side live in
 * mMenuParams, so setBehindWidth and setMode change an attached menu in place. While the menu
 * shows, a touch down outside it closes the menu, unless the touch mode is NONE.
 */
package koumentu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 简单的侧滑菜单：内容在下，菜单盖在内容上面，隐藏时为 GONE。
 * 菜单和内容在同一个 View 树里，Activity 的 findViewById 能找到菜单里的控件。
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View mMenu;
    private final LayoutParams mMenuParams =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT);
    /**
     * MARGIN and FULLSCREEN behave the same here; only TOUCHMODE_NONE changes anything, in
     * onInterceptTouchEvent.
     */
    private int mTouchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
    }

    // 内容放在最底层
    public void setContent(View view) {
        addView(view, 0);
    }

    // 菜单放在最上层，默认隐藏
    public void setMenu(View view) {
        if (mMenu != null) {
            // Removing the old view keeps a single menu child, so mMenu always refers to the one
            // on screen.
            removeView(mMenu);
        }
        mMenu = view;
        if (view.getBackground() == null) {
            view.setBackgroundColor(Color.WHITE);// 菜单盖在内容上，需要不透明
        }
        view.setClickable(true);// 点在菜单空白处不传给下面的内容
        view.setVisibility(GONE);
        addView(view, mMenuParams);
    }

    public void setBehindWidth(int width) {
        mMenuParams.width = width;
        requestLayout();
    }

    // 0 菜单在左边，1 在右边
    public void setMode(int mode) {
        mMenuParams.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        requestLayout();
    }

    // 0 边缘，1 全屏，2 不可；不是 2 时，菜单打开后点内容区域会关闭菜单
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return mMenu != null && mMenu.getVisibility() == VISIBLE;
    }

    public void toggle() {
        // Requires setMenu first, since mMenu is null before it.
        mMenu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event is checked against the menu's horizontal bounds. Returning true
        // takes the whole gesture from the content, so the tap that closes the menu does not also
        // click what lies beneath.
        if (isMenuShowing() && mTouchModeAbove != TOUCHMODE_NONE
                && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < mMenu.getLeft() || ev.getX() > mMenu.getRight())) {
            toggle();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
