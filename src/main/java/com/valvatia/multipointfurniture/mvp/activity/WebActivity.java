package com.valvatia.multipointfurniture.mvp.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;

/**
 * Shows the page of the extra URL. The optional extra DATA (an order id) is appended as the query
 * parameter orderId.
 */
public class WebActivity extends BaseActivity {

    @Override
    public void initInjector() {
    }

    @Override
    public void initCustomerUI() {
        initUI(R.layout.activity_web);
    }

    @Override
    public void initOther() {
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("URL");
        String orderId = getIntent().getStringExtra("DATA");
        if (orderId != null) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("orderId", orderId).build().toString();
        }
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void refreshData() {
    }
}
