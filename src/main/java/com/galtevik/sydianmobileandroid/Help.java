/*
 * Shows the help screen and wires its two buttons to hand off to other apps. One opens the dialler
 * with the support number already filled in, and the other opens a new message to the support
 * address. In both cases the user finishes the action in that app.
 */
package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

public class Help extends Activity {
	Button callButton, emailButton;
	final String SupportNumber = "+15550100100";  //The support line and address are the same and constant
	final String SupportEmail = "support@webservice.example";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		//the call button opens the dialler on the support number
		callButton = (Button)findViewById(R.id.callButton);
		callButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the number and needs no call permission, so the user
				// still places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SupportNumber)));
			}
		});

		//the e-mail button opens a new e-mail to the support address
		emailButton = (Button)findViewById(R.id.emailButton);
		emailButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto: URI offers only apps that handle that scheme, with
				// the address already filled in.
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SupportEmail)));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_help, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

}
