/*
 * Shows, inside this page's WebView, the web address passed in the "html" intent extra, with a
 * back button that closes the page.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hp.cmt7575521.koutu.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//网页显示，加载"html"传入的地址
@ContentView(R.layout.actionactivity)
public class ActionActivity extends Activity {
    @ViewInject(R.id.action_webview)
    private WebView action_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Without a client, tapping a link would hand the address to an outside browser; the
        // default client keeps navigation in the view.
        action_webview.setWebViewClient(new WebViewClient());//在本页面内打开链接
        action_webview.loadUrl(getIntent().getStringExtra("html"));
    }

    @Event(type = View.OnClickListener.class, value = {R.id.action_back})
    private void GetOnClick(View v) {
        finish();
    }
}
