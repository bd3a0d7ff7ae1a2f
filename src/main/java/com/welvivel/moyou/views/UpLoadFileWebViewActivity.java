/*
 * Loads the page named in the intent into one WebView with JavaScript on. Both the title-bar back
 * button and the system back key step back through the page history before closing the screen.
 */
package com.welvivel.moyou.views;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welvivel.moyou.BaseActivity;
import com.welvivel.moyou.R;

/**
 * A web page of the app's site inside the app: extra "input_url" is the page, "actity_name" its title.
 */
public class UpLoadFileWebViewActivity extends BaseActivity implements View.OnClickListener {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("actity_name"));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps followed links inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("input_url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Routed through onBackPressed so both back paths behave the same.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // After following two links, two back presses return to the first page and the third
        // closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
