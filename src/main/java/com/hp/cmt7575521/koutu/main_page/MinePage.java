/*
 * Builds the "mine" screen: it shows the user's avatar and name, a four-item grid of shortcuts,
 * three menu rows (wallet, shop, customer service) and a right-side sliding menu. On creation it
 * injects views, configures the sliding menu, fills the grid and, if a phone number is saved in
 * preferences, logs in again in the background. The shared flag CustTools.LOGINALREADY drives
 * every click: 0 after a successful login, 1 after logout, and most targets send the user to
 * LoginPage when it is 1. onResume refreshes the name and avatar from saved preferences, and a
 * second back press within two seconds ends the process.
 */
package com.hp.cmt7575521.koutu.main_page;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.been.Loginbeen;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.huiyuan.PersonalInformationPage;
import com.hp.cmt7575521.koutu.huiyuan.PursePage;
import com.hp.cmt7575521.koutu.huiyuan.ShopManagePage;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;
import com.hp.cmt7575521.koutu.show_page.AboutUs;
import com.hp.cmt7575521.koutu.show_page.FunctionPage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.CustomDialog;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import koumentu.SlidingActivity;
import koumentu.SlidingMenu;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//这是主页界面，获取主页界面包含的控件，对控件进行初始化设置，设置所有按钮功能

@ContentView(R.layout.minepage)
public class MinePage extends SlidingActivity implements View.OnClickListener {
	/**
	 * Filled by initCategory with the four shortcut items built by getData.
	 */
	@ViewInject(R.id.mine_gv_type)
	private GridView mine_gv_type;

	/**
	 * Time of the last back press, in milliseconds; 0 means the first press always shows the hint.
	 */
	private long exitTime = 0;
	/**
	 * Screen width in pixels, read in initView and used to size the sliding menu.
	 */
	private static int SCREEN_WIDTH;
	private DisplayMetrics displayMetrics;// 获取手机分辨率
	private LinearLayout main_layout0, main_layout1, main_layout2, main_layout3, main_layout4;
	private List<Map<String, Object>> data_list;
	private SimpleAdapter sim_adapter;
	private Dialog dialog;
	private String callNumber;//等待拨号权限的号码
	// 图片封装为一个数组
	private int[] icon = { R.mipmap.commodity_collection, R.mipmap.shop_collection, R.mipmap.allbuys,
			R.mipmap.assess };
	/**
	 * Parallel to icon: getData reads the same index from both arrays, so they must keep the same
	 * length and order.
	 */
	private String[] iconName = { "商品收藏", "店铺收藏", "全部订单", "我的评价" };

	@ViewInject(R.id.mine_img_custom)
	private ImageView mine_img_custom;

	@ViewInject(R.id.mine_menu_text)
	private TextView mine_text_custom;

	@ViewInject(R.id.mine_menu_money)
	private RelativeLayout mine_menu_money;

	@ViewInject(R.id.mine_menu_shop)
	private RelativeLayout mine_menu_shop;

	@ViewInject(R.id.kefu)
	private RelativeLayout mine_menu_kefu;

	private TextView mine_menu_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: initView, initCategory and Loginkoumentu all use the injected views,
		// which stay null until this call.
		x.view().inject(this);
		MainTab.bind(this);
		initView();
		initCategory();
		Loginkoumentu();
	}

	//初始化第一栏中的我的钱包、我的店铺、联系客服按钮
	private void initView() {
		// Each menu row holds its own child with the same id, so the lookup is scoped to the row,
		// and the one field is reused for all three labels.
		mine_menu_text = (TextView) mine_menu_money.findViewById(R.id.mine_menu_text);
		mine_menu_text.setText("我的钱包");
		mine_menu_text = (TextView) mine_menu_shop.findViewById(R.id.mine_menu_text);
		mine_menu_text.setText("我的店铺");
		mine_menu_text = (TextView) mine_menu_kefu.findViewById(R.id.mine_menu_text);
		mine_menu_text.setText("联系客服");

		// 设置侧滑菜单的布局
		setBehindContentView(R.layout.activity_main_menu);
		// The menu rows below exist only after setBehindContentView, so their listeners are
		// attached here, not through @Event.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		SCREEN_WIDTH = displayMetrics.widthPixels;
		main_layout0 = (LinearLayout) findViewById(R.id.main_layout0);
		main_layout0.setOnClickListener(this);
		main_layout2 = (LinearLayout) findViewById(R.id.main_layout2);
		main_layout2.setOnClickListener(this);
		main_layout3 = (LinearLayout) findViewById(R.id.main_layout3);
		main_layout3.setOnClickListener(this);
		main_layout4 = (LinearLayout) findViewById(R.id.main_layout4);
		main_layout4.setOnClickListener(this);
		// 侧滑菜单宽度为屏幕宽度的2/5
		SlidingMenu sm = getSlidingMenu();
		// The sliding menu is two fifths of the screen, for example 1080 * 2 / 5 = 432 pixels;
		// integer division drops any fraction.
		sm.setBehindWidth(SCREEN_WIDTH * 2 / 5);
		sm.setMode(SlidingMenu.RIGHT);
		// 触摸模式,边缘,全屏，不可
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * Bound by xUtils when inject runs; the ids here are views of the main layout, while the
	 * sliding menu rows go through onClick.
	 */
	@Event(type = View.OnClickListener.class, value = { R.id.mine_img_custom, R.id.more, R.id.mine_purse, R.id.mine_shop,
			R.id.wode_kefu })//控件点击后的响应事件
	private void GetOnClick(View V) {
		switch (V.getId()) {
		case R.id.mine_img_custom://登录后对个人信息进行管理
			// A value of 1 means logged out; when the flag is neither 0 nor 1, the click does
			// nothing.
			if (CustTools.LOGINALREADY == 1) {
				Intent MinePage_to_LoginPage = new Intent(this, LoginPage.class);
				startActivity(MinePage_to_LoginPage);
			} else if (CustTools.LOGINALREADY == 0) {
				Intent MinePage_to_PersonalInformationPage = new Intent(this, PersonalInformationPage.class);
				startActivity(MinePage_to_PersonalInformationPage);
			}
			break;
		case R.id.mine_purse:
			if (CustTools.LOGINALREADY == 1) {
				Intent MinePage_to_LoginPage = new Intent(this, LoginPage.class);
				startActivity(MinePage_to_LoginPage);
			} else if (CustTools.LOGINALREADY == 0) {
				Intent MinePage_to_PursePage = new Intent(this, PursePage.class);
				startActivity(MinePage_to_PursePage);
			}
			break;
		case R.id.mine_shop:
			if (CustTools.LOGINALREADY == 1) {
				Intent MinePage_to_LoginPage = new Intent(this, LoginPage.class);
				startActivity(MinePage_to_LoginPage);
			} else if (CustTools.LOGINALREADY == 0) {
				// The "shop" preference is saved on each background login; only the exact string
				// "1" opens shop management.
				if ("1".equals(GetSharedPreference.readPreferenceFile(this, "shop"))) {
					Intent MinePage_to_ShopManagePage = new Intent(this, ShopManagePage.class);
					startActivity(MinePage_to_ShopManagePage);
				} else {
					Toast.makeText(this, "亲，你不是商家", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.more:
			// 关闭软键盘
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(V.getWindowToken(), 0);
			toggle();
			break;
		case R.id.wode_kefu://功能跳转-联系客服
			getCallPhone("联系客服", "4000000000");
			break;
		default:
			break;
		}
	}

	private void Loginkoumentu() {//用保存的账号自动登录并获取用户信息
		if (GetSharedPreference.readPreferenceFile(this, "phone") == null) {
			// No saved phone means no stored account, so only the default avatar is shown and no
			// request is sent.
			xUtilsImageUtils.display(mine_img_custom, "http://images.example/default/t.jpg", true);
		} else {
			// The loading dialog stays up until the callback calls closeDialog.
			showDialog();
			HttpUtils.PostQuestInformation(HttpUtils.LOGIN, null, GetSharedPreference.readPreferenceFile(this, "phone"),
					GetSharedPreference.readPreferenceFile(this, "password"), new HttpUtils.GetResultCallBack() {

						@Override
						public void getOnResultCallBack(String result) {
							// Success is only judged by a non-null "json_login" entry; on any
							// other result the flag and the views are left as they were.
							if (result != null && Gsontools.getjsonString(result, "json_login") != null) {
								CustTools.LOGINALREADY = 0;
								Loginbeen ownData = Gsontools
										.getloginbeenvalue(Gsontools.getjsonString(result, "json_login"));
								CustTools.getaddressbeen = Gsontools
										.getaddrevalue(Gsontools.getjsonString(result, "json_add"));
								GetSharedPreference.savePreferenceFile(MinePage.this, "name", ownData.getName());
								GetSharedPreference.savePreferenceFile(MinePage.this, "shop", ownData.getTel());
								// Writes the phone back under the same key, so the value that was
								// read is kept.
								GetSharedPreference.savePreferenceFile(MinePage.this, "phone",
										GetSharedPreference.readPreferenceFile(MinePage.this, "phone"));
								if (GetSharedPreference.readPreferenceFile(MinePage.this, "imageurl") == null) {
									xUtilsImageUtils.display(mine_img_custom, "http://images.example/default/t.jpg",
											true);
								} else {
									xUtilsImageUtils.display(mine_img_custom,
											GetSharedPreference.readPreferenceFile(MinePage.this, "imageurl"), true);
								}
								mine_text_custom.setText(GetSharedPreference.readPreferenceFile(MinePage.this, "name"));
							}
							// Runs whether or not parsing succeeded, so the loading dialog is
							// dismissed on failed logins too.
							closeDialog();
						}
					});
		}
	}

	public void initCategory() {//初始化我的收藏
		// Must be created before getData runs, since getData appends to this list.
		data_list = new ArrayList<Map<String, Object>>();
		String[] from = { "image", "text" };
		sim_adapter = new SimpleAdapter(this, getData(), R.layout.gridview_type_item, from,
				new int[] { R.id.gridview_type_img, R.id.gridview_type_text });
		mine_gv_type.setAdapter(sim_adapter);
		mine_gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (CustTools.LOGINALREADY == 0) {
					// Position 2 is the third grid item, "全部订单"; its index is passed on to
					// FunctionPage as "type".
					if (position == 2) {//全部订单
						Intent MinePage_to_FunctionPage = new Intent(MinePage.this, FunctionPage.class);
						MinePage_to_FunctionPage.putExtra("type", position);
						startActivity(MinePage_to_FunctionPage);
					} else {
						Toast.makeText(MinePage.this, "暂无此功能", Toast.LENGTH_SHORT).show();
					}
				} else {//没登录提示请先登录
					Toast.makeText(MinePage.this, "请先登录", Toast.LENGTH_SHORT).show();
					Intent MinePage_to_LoginPage = new Intent(MinePage.this, LoginPage.class);
					startActivity(MinePage_to_LoginPage);
				}

			}

		});
	}

	public List<Map<String, Object>> getData() {
		// Appends four maps, each holding "image" and "text", the keys the adapter maps to its two
		// views; calling it again without a new list would add the items twice.
		for (int i = 0; i < icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", iconName[i]);
			data_list.add(map);
		}
		return data_list;
	}

	@Override
	protected void onResume() {//获得登录后的账号信息，并设置昵称和头像
		// Runs on each return to the screen, so changes made on other pages (name, avatar, logout)
		// show up here; with no saved name, the phone number is shown instead.
		if (CustTools.LOGINALREADY == 0) {
			if (GetSharedPreference.readPreferenceFile(this, "name") == null) {
				mine_text_custom.setText(GetSharedPreference.readPreferenceFile(this, "phone"));
			} else {
				mine_text_custom.setText(GetSharedPreference.readPreferenceFile(this, "name"));
			}
			if (GetSharedPreference.readPreferenceFile(this, "imageurl") == null) {
				xUtilsImageUtils.display(mine_img_custom, "http://images.example/default/t.jpg", true);
			} else {
				xUtilsImageUtils.display(mine_img_custom, GetSharedPreference.readPreferenceFile(this, "imageurl"),
						true);
			}
		}
		if (CustTools.LOGINALREADY == 1) {//没有登录状态下将昵称和头像设置为默认内容
			mine_text_custom.setText("登录");
			xUtilsImageUtils.display(mine_img_custom, "http://images.example/default/t.jpg", true);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {//主页菜单界面的点击事件，点击跳转
		switch (v.getId()) {
		case R.id.main_layout0:
			if (CustTools.LOGINALREADY == 1) {
				Toast.makeText(this, "登录成功后，可查看自己的个人资料", Toast.LENGTH_SHORT).show();
				Intent MinePage_to_LoginPage = new Intent(MinePage.this, LoginPage.class);
				startActivity(MinePage_to_LoginPage);
			} else if (CustTools.LOGINALREADY == 0) {
				Intent MinePage_to_PersonalInformationPage = new Intent(MinePage.this, PersonalInformationPage.class);
				startActivity(MinePage_to_PersonalInformationPage);
			}
			// Each menu action also closes the sliding menu.
			toggle();
			break;
		case R.id.main_layout2:
			Toast.makeText(this, "该版本已是最新版本", Toast.LENGTH_SHORT).show();
			toggle();
			break;
		case R.id.main_layout4:
			// Setting the flag to 1 and clearing all preferences also makes the next start skip
			// the automatic login, because no phone remains.
			CustTools.LOGINALREADY = 1;// 退出登录
			GetSharedPreference.clearPreferenceFile(this);// 清空所有数据
			Intent MinePage_to_LoginPage = new Intent(MinePage.this, LoginPage.class);
			startActivity(MinePage_to_LoginPage);
			toggle();
			break;
		case R.id.main_layout3:
			Intent MinePage_to_AboutUs = new Intent(MinePage.this, AboutUs.class);
			startActivity(MinePage_to_AboutUs);
			toggle();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// The back key is handled only by exit, so a single press does not leave this screen.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void exit() {//退出时提示再按一次退出程序
		// Two presses within 2000 ms exit: for example, a press at 10,000 ms shows the hint and a
		// press at 11,500 ms finishes the activity and ends the process.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	private void getCallPhone(String title, final String xuanze1) {//联系客服跳转
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title);
		builder.setPositiveLayout(xuanze1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Dials at once when CALL_PHONE is already granted; otherwise the number is stored
				// and request code 1 is sent, and onRequestPermissionsResult dials it.
				if (ActivityCompat.checkSelfPermission(MinePage.this,
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					Intent intent_callphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xuanze1));
					startActivity(intent_callphone);
				} else {
					callNumber = xuanze1;
					ActivityCompat.requestPermissions(MinePage.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
				}
			}
		});
		builder.create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode is not checked; the stored callNumber is dialed only when the first result
		// is a grant.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
		}
	}

	private void showDialog() {
		// Creates at most one dialog at a time; a second call while one is open does nothing.
		if (dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(this, "正在拉取数据中...");
			dialog.show();
		}
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets the next showDialog build and show a new dialog.
			dialog = null;
		}
	}
}
