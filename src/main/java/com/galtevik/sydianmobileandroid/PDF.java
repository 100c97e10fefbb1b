package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.WebView;

public class PDF extends Activity {

	WebView webView;
	String URL;
	JsonData data;
	String invoiceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);
		webView = (WebView) findViewById(R.id.webView1);
		
		data = (JsonData) getApplicationContext();
		
		invoiceId = data.getInvoiceId();
		//invoice id is wrapped in encoded curly braces
		URL = "https://crm.vendor.example:8443/clientpdf/%7b" 
			+ invoiceId 
			+ "%7d.pdf";
		
		// The PDF opens in whichever app handles this URL. webView1 is never given a URL, so this
		// screen stays blank underneath.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		startActivity(browserIntent);
		Log.i("URL:", URL);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_pdf, menu);
		return true;
	}

}
