/*
 * Shows and edits account settings taken from the shared JsonData object. On creation it binds the
 * views, wires each button and fills the fields from the first object of the stored account JSON
 * string. Two buttons post through webServiceCall. One sends the typed number and pin to the login
 * path. The other sends the saved credentials plus the email to the settings path. The remaining
 * buttons open other screens, and the reply text decides whether credentials are saved and
 * LoginActivity is reopened or a toast is shown.
 */
package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Account extends Activity {
	EditText phoneNum, pinNum, emailAddress;
	TextView name;
	JsonData jsonData;
	ArrayList<JSONObject> accountData;
	CheckBox emailInvoice;
	Button  saveChanges, usageButton, requestButton, helpButton, saveLoginInfo, reloadData;
	/**
	 * Same file name as LoginActivity.PREFS_NAME, so the number and pin keys written here are the
	 * ones LoginActivity reads at startup.
	 */
	public static final String PREFS_NAME = "UserInfoFile"; 
	final String Url = "https://webservice.example:8443/ws/webservice.svc";  //The service will be the same and constant
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		
		phoneNum = (EditText)findViewById(R.id.phoneField);
		pinNum =  (EditText)findViewById(R.id.pinField);
		saveLoginInfo = (Button)findViewById(R.id.saveLoginInfoButton);
		reloadData = (Button)findViewById(R.id.reloadData);
		name = (TextView)findViewById(R.id.userName);
		emailAddress =  (EditText)findViewById(R.id.emailEditText);
		emailInvoice = (CheckBox)findViewById(R.id.checkBox1);
		saveChanges = (Button)findViewById(R.id.saveChangesButton);
		usageButton = (Button)findViewById(R.id.usageButton);
		requestButton = (Button)findViewById(R.id.requestButton);
		helpButton = (Button)findViewById(R.id.button6);
		
		saveLoginInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Posts the number and pin typed on this screen; a reply containing Successful
				// saves them and reopens LoginActivity.
				webServiceCall("/json/login");
				
			}
		});
		
		saveChanges.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Posts the saved credentials with the email field; the typed number and pin are
				// not sent on this path.
				webServiceCall("/json/setAccountInfo");
			}
		});
		
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchNewActivity("help");
				
			}
		});
		
		requestButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchNewActivity("request");
				
			}
		});
		
		usageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchNewActivity("usage");
				
			}
		});
		
		reloadData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening LoginActivity re-runs its saved-credential check and downloads all JSON
				// data again.
				launchNewActivity("login");
			}
		});
		
		// Runs last because it writes into the views bound above.
		setInfo();
	}
	
	/**
	 * Any name other than request, help or login falls through to Usage, so the usage button
	 * relies on the else branch.
	 */
	private void launchNewActivity(String activityName){
		if(activityName.equals("request")){
	    	Intent intent = new Intent(this, Requests.class);
	        startActivity(intent);
		}else if(activityName.equals("help")){
			Intent intent = new Intent(this, Help.class);
	        startActivity(intent);
		}else if(activityName.equals("login")){
			Intent intent = new Intent(this, LoginActivity.class);
	        startActivity(intent);
		}else{
			Intent intent = new Intent(this, Usage.class);
	        startActivity(intent);
		}
	}
	
	private void setInfo(){
		// The cast succeeds only when the app's Application object is a JsonData, the holder
		// filled by LoginActivity's background tasks.
		jsonData= (JsonData)getApplicationContext();
		String jsonDataString = jsonData.getAccountData();
		try {
			
			// Missing (null) data, while the download runs or after it failed, is a parse error.
			JSONArray accountDataJson = new JSONArray(String.valueOf(jsonDataString));
			// Only the first array element is read; each getString throws if its key is missing,
			// so a missing newEmailAddress leaves number, pin and name filled but the email and
			// checkbox untouched.
			phoneNum.setText(accountDataJson.getJSONObject(0).getString("newNumber"));
			pinNum.setText(accountDataJson.getJSONObject(0).getString("newPin"));
			name.setText(accountDataJson.getJSONObject(0).getString("newUser"));
			emailAddress.setText(accountDataJson.getJSONObject(0).getString("newEmailAddress"));
			// Checked only for the exact text true; values such as True or 1 leave the box
			// unchecked.
			if(accountDataJson.getJSONObject(0).getString("newEmailInvoice").equals("true")){
				emailInvoice.setChecked(true);
			}else{
				emailInvoice.setChecked(false);
			}
			

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
/**
 * Returns the reply body as one string, or null when nothing was sent or an early step failed; the
 * click handlers ignore the return value.
 */
public String webServiceCall(String path){
		
		//The objects needed for the connection
		URL scriptAddress;
		HttpURLConnection connection;
		OutputStreamWriter request = null;
		SharedPreferences userInfo = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		// Read at call time, so on the login path the body carries whatever is in the fields now.
		String phoneNumberMessage = phoneNum.getText().toString();
		String pinNumberMessage = pinNum.getText().toString();
		String reply = null; 
		//This string is a simple string that holds the path for the request
		String EXACT_URL = Url + path;
		
		
		Log.i("webServiceCall", "Calling web service: "+path);
		
		try {
			scriptAddress = new URL(EXACT_URL);
			//The connection is established as a JSON "POST" request.
			connection = (HttpURLConnection) scriptAddress.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			request = new OutputStreamWriter(connection.getOutputStream());
			
			
			// Both fields holding the text null, the default used when no credentials are saved,
			// skip the body and the reply read, so the method returns null.
			if(phoneNumberMessage.equals("null") && pinNumberMessage.equals("null")){
				Log.i("NO MESSAGE", "NULLS");
			}else{
				//The JSON message that will be sent to the web service
				JSONStringer userJson;
				//Checks to see if the URL has the word login in it, if not use the account settings JSON string.
				if(path.contains("login")){
					userJson = new JSONStringer().object()
						    .key("user").object()
						        .key("number").value(phoneNumberMessage)
						        .key("pin").value(pinNumberMessage)
						    .endObject().endObject();
				}else{
					// Both credentials come from preferences, not the fields, and newPin is sent
					// as the saved pin itself, so this body never carries a different pin.
					userJson = new JSONStringer().object()
						    .key("number").value(userInfo.getString("number", "null"))
						    .key("pin").value(userInfo.getString("pin", "null"))
						    .key("email").value(emailAddress.getText())
						    .key("newPin").value(userInfo.getString("pin", "null"))
						    .endObject();
				}			
				Log.d("Json data to send!", path);
				request.write(userJson.toString());
				request.flush();
				// Closing the writer ends the request body before the response stream is read.
				request.close();
				//Receives a reply to show if the data was submitted correctly.
				InputStreamReader isr = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(isr);
		        StringBuilder sb = new StringBuilder();
		        String line = null;
		        while((line = reader.readLine() )!= null) {
		            sb.append(line);
		        }
		        reply = sb.toString();
			    isr.close();
				reader.close();
			    // Invalid is tested first, so a reply containing both words counts as a failure; a
			    // reply with neither word, such as from the settings path, falls to the last
			    // branch.
			    if(reply.contains("Invalid")){
			    	Toast.makeText(this, "Authentication failed: Invalid credentials, please try again or contact support.", Toast.LENGTH_LONG).show();	
				}else if(reply.contains("Successful")){
					// Only a successful reply stores the typed number and pin, replacing the saved
					// ones LoginActivity will use next.
					SharedPreferences.Editor editor = userInfo.edit();
					editor.putString("number", phoneNumberMessage);
					editor.putString("pin", pinNumberMessage);
					 
					// Commit the edits!
					editor.commit();
					 
					//Restart Application for new data
					Toast.makeText(this, "Application will now restart", Toast.LENGTH_LONG).show();
					// LoginActivity validates the new credentials and downloads fresh data for
					// every screen.
					Intent intent = new Intent(this, LoginActivity.class);
			        startActivity(intent);
				}else{
					Toast.makeText(this, "Email Changes have been saved" + reply, Toast.LENGTH_LONG).show();
				}
			}
		} catch (MalformedURLException e1) {
			// Failures are only logged and no toast is shown; the caller gets null unless the body
			// was already read.
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reply;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_account, menu);
		return true;
	}

}
