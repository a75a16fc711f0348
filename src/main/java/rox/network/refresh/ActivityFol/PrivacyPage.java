/*
 * Shows the privacy policy bundled in the app's assets in a WebView, with a progress dialog that
 * appears while the page loads and is dismissed when it finishes.
 */
package rox.network.refresh.ActivityFol;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import rox.network.refresh.R;

public class PrivacyPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_page);

        WebView web = (WebView) findViewById(R.id.web);
        ProgressDialog p = new ProgressDialog(this);
        p.setMessage("Loading...");
        // The client's page callbacks drive the dialog: onPageStarted shows it and onPageFinished
        // dismisses it, so each load toggles it once.
        web.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                p.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                p.dismiss();
                super.onPageFinished(view, url);
            }
        });

        web.loadUrl("file:///android_asset/privacy.html");


    }
}
