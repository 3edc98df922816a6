/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled. The "tuichu_demo"
 * text closes the screen, and the back key steps back through the page history before closing.
 */
package gogo.wps.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import gogo.wps.R;

public class DemoWebActivitys extends Activity {

    private WebView webviews;
    private TextView tuichuDemo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webviews = (WebView) findViewById(R.id.webviews);
        tuichuDemo = (TextView) findViewById(R.id.tuichu_demo);

        String url = getIntent().getStringExtra("url");

        webviews.loadUrl(url);

        webviews.getSettings().setJavaScriptEnabled(true);

        tuichuDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the WebView has history, back goes one page back and the event is consumed with
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webviews.canGoBack()) {
                webviews.goBack();
                return true;
            } else {
                // With no history left, the screen finishes, and the key is still passed on to
                // super.onKeyDown below.
                finish();

            }

        }

        return super.onKeyDown(keyCode, event);

    }
}
