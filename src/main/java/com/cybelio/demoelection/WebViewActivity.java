/*
 * Renders Util.FullString as HTML in a WebView, using its value at the time the screen is created.
 * The client loads any tapped link inside the same view rather than handing it to another app.
 */
package com.cybelio.demoelection;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

	WebView webView;

	final String DEFAULT_URL = "http://blog.example/?m=1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		webView = findViewById(R.id.webView1);
		webView.setWebViewClient(new MyWebViewClient());

		webView.loadDataWithBaseURL("", Util.FullString, "text/html", "UTF-8",
				"");

	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}
	}
}
