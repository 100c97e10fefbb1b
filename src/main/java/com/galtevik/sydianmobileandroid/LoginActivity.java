/*
 * Decides at launch whether the user must sign in. Saved credentials from preferences are checked
 * against the login service. If they are accepted, three background tasks fetch the usage summary,
 * request list and account settings into the shared JsonData object; otherwise the credential
 * fields are shown, and the button validates, saves and downloads the same way. webServiceCall
 * builds its body from the phoneNum and pinNum fields rather than from parameters, so
 * validateLogin sets them first and the background tasks reuse whatever they last held. The usage
 * task ends the flow by opening the Usage screen.
 */
package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LoginActivity extends Activity {
	EditText phoneNumber, pinNumber;//All the objects that will be used, global to allow for access anywhere
    Button loginButton;
    ProgressBar loadingCircle;
    JsonData jsonData;
    TextView phoneLabel, pinLabel;
    /**
     * Credentials every webServiceCall sends; set from preferences, then overwritten by each
     * validateLogin call, including failed ones.
     */
    String phoneNum, pinNum;
    final String Url = "https://webservice.example:8443/ws/webservice.svc";  //The service will be the same and constant
    /**
     * Shared with Account, which writes the same number and pin keys after a successful login
     * there.
     */
    public static final String PREFS_NAME = "UserInfoFile"; //The name of the Shared Preferences File
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginButton = (Button)findViewById(R.id.button1);//The XML elements are mapped to their Java counterparts
		phoneNumber = (EditText)findViewById(R.id.numberField);
		pinNumber = (EditText)findViewById(R.id.passwordField);
		phoneLabel = (TextView)findViewById(R.id.textView1);
		pinLabel = (TextView)findViewById(R.id.textView2);
		loadingCircle = (ProgressBar)findViewById(R.id.progressBar1);
		loadingCircle.setIndeterminate(true);//Sets the progress bar to a continuous loop
		jsonData= (JsonData)getApplicationContext();
		//If the user has not logged in and saved the data, these screen elements won't show.
		//Later on, depending on the validation check, this screen will change and all the data will be available
		phoneNumber.setVisibility(ProgressBar.INVISIBLE);
		pinNumber.setVisibility(ProgressBar.INVISIBLE);
		phoneLabel.setVisibility(ProgressBar.INVISIBLE);
		pinLabel.setVisibility(ProgressBar.INVISIBLE);
		loginButton.setVisibility(ProgressBar.INVISIBLE);
		//The user's information is attempted to be recalled.  If the information is still null, the user will be prompted to enter information
		//on the screen for the first time.
		SharedPreferences userInfo = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The text null is the default for a missing key, and the check below tests for it.
		phoneNum = userInfo.getString("number", "null");
		pinNum = userInfo.getString("pin", "null");
		
		//If no login data is saved, or the saved login fails, the credential fields are shown; otherwise the user is logged in automatically.
			if((phoneNum.equals("null") && pinNum.equals("null")) || !validateLogin(phoneNum, pinNum)){
				Log.i("First Check", "Display the textboxes");
				loadingCircle.setVisibility(ProgressBar.INVISIBLE);
				phoneNumber.setVisibility(ProgressBar.VISIBLE);
				pinNumber.setVisibility(ProgressBar.VISIBLE);
				phoneLabel.setVisibility(ProgressBar.VISIBLE);
				pinLabel.setVisibility(ProgressBar.VISIBLE);
				loginButton.setVisibility(ProgressBar.VISIBLE);
			}else{
				retrieveJsonData();//If the user is approved, start asynchronous requests to download Json files from webservice.
			}
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// validateLogin stores the typed values in phoneNum and pinNum itself, so the two
				// assignments below repeat them for the save.
				boolean approved = validateLogin(phoneNumber.getText().toString(), pinNumber.getText().toString());//The function is
				//disconnected from the button so that it can be used elsewhere
				if(approved){
					phoneNum = phoneNumber.getText().toString();//These hold the successful login details
					pinNum = pinNumber.getText().toString();
					SharedPreferences userInfo = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = userInfo.edit();
					// Saved only after approval, so the next launch logs in automatically with
					// these values.
					editor.putString("number", phoneNum);
					editor.putString("pin", pinNum);
					 
					// Commit the edits!
					editor.commit();
					// The progress bar stays up until the Usage screen opens; nothing here hides
					// it after a successful start.
					loadingCircle.setVisibility(ProgressBar.VISIBLE);
					retrieveJsonData();//If the user is approved, start asynchronous requests to download Json files from webservice.
				}
			}
		});
	}
	
	/**
	 * Checks in two stages: an active network must exist, then a request to an outside site must
	 * answer HTTP 200 within the 1500 ms connect timeout. A thrown IOException shows a toast and
	 * returns false; only the no-network branch also hides the progress bar.
	 */
	private boolean hasInternetConnection() {//checks to see if the internet connectivity requirements are met.  Returns a true or false
		//based on this information.
	    boolean result = false;
	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
	    if (activeNetwork != null) { // Active network type references wifi or mobile network
	    	try {
		        HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
		        urlc.setRequestProperty("User-Agent", "Test");
		        urlc.setRequestProperty("Connection", "close");
		        urlc.setConnectTimeout(1500);
		        urlc.connect();
		        // Any other status, such as 404 or 503, leaves result false without a toast.
		        if(urlc.getResponseCode() == HttpURLConnection.HTTP_OK){
		        	result = true;//If the attempt is successful, and there is a 200 response, the connection is verified
		        }//else no internet connection is available, result stays false
		    } catch (IOException e) {
		        Toast.makeText(this, "Problems attempting to establish a connection", Toast.LENGTH_SHORT).show();
		    }
		}else{//if there is no connection, the application will not go through the webservice calls in the next method
			Toast.makeText(this, "No network connection available", Toast.LENGTH_SHORT).show();
			loadingCircle.setVisibility(ProgressBar.INVISIBLE);
		}//after all the cases the result is outputted
		return result;
	}
	
    /**
     * Returns true only when the login reply's loginResult equals Successful Authentication.,
     * ignoring case; no connection, a null or non-JSON reply, or a missing key all give false.
     */
    private boolean validateLogin(String number, String pin){
    	boolean result = false;//This variable holds the validation result, if its true data will be downloaded from webservice
    	//in the next page.  This function will check to see if it can access the network, establish a connection, parse and validate
    	//information from the web service.
    	if(hasInternetConnection()){//Tests to see if the device can access the network, before that, displays an error to the user for
    		//further information
    		try {
    			// Must come before webServiceCall, which reads these fields instead of taking the
    			// credentials as arguments.
    			phoneNum = number;//These hold the details of the user
				pinNum = pin;
    			JSONObject loginCheck = new JSONObject(String.valueOf(webServiceCall("/json/login")));//The webservice call validates the user
    			//and returns a JSON object with the results; a failed call returns null, which parses as no object and is caught below
    			System.out.println(loginCheck.getString("loginResult"));
    			// The trailing period is part of the compared text, so a reply without it fails.
    			if(loginCheck.getString("loginResult").equalsIgnoreCase("Successful Authentication.")){
    				result = true;//if the tests are sucessful, the user is marked authorized to download information.
    			}else{
    				Toast.makeText(this, "Authentication failed!", Toast.LENGTH_SHORT).show();//if this fails, a error is returned for the user.
    			}
			} catch (JSONException e) {
				e.printStackTrace();
			}//else the result will be false, and the user will not be allowed to download the information
    	}
        
		return result;
    }
	
    /**
     * Starts the three downloads with this activity as the Context argument, which doInBackground
     * never reads; each result lands in JsonData when its task completes.
     */
    private void retrieveJsonData(){//If the data was valid and no Connectivity issues found, asynch calls are made to get the data from
    	//webservice
    	UsageData connectUsage = new UsageData();
    	RequestData connectRequests = new RequestData();
    	AccountData connectAccount = new AccountData();
    	// The usage task opens Usage when it finishes, which can happen before the other two, so
    	// request and account data may still be null in JsonData then.
    	connectUsage.execute(this);
    	connectRequests.execute(this);
    	connectAccount.execute(this);
    }
    
	/**
	 * Posts a JSON body to the base address plus path and returns the reply joined into one line,
	 * or null when both credentials are the text null or any step throws. The login path wraps
	 * number and pin in a user object; other paths send them at the top level.
	 */
	public String webServiceCall(String path){//This function is used by the classes (Activities) to easily perform a connection to the correct
		//web service URL, changeable through the path String.  The stored phone number and pin are used for authentication.
		//The objects needed for the connection
		URL scriptAddress;
		HttpsURLConnection connection;
		OutputStreamWriter request = null;
		String reply = null; 
		//This string is a simple string that holds the path for the request
		String EXACT_URL = Url + path;
		
		
		Log.i("webServiceCall", "Calling web service");
		
		try {
			scriptAddress = new URL(EXACT_URL);
			//The connection is established as a JSON "POST" request.
			connection = (HttpsURLConnection) scriptAddress.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			// Opening the output stream connects, even on the branch below that writes nothing.
			request = new OutputStreamWriter(connection.getOutputStream());
			
			
			if(phoneNum.equals("null") && pinNum.equals("null")){
				Log.i("NO MESSAGE", "NULLS");
			}else{
				//The JSON message that will be sent to the web service
				JSONStringer userJson;
				//Checks to see if the URL has the word login in it, if not use the plain credentials JSON string.
				if(path.contains("login")){
					userJson = new JSONStringer().object()
						    .key("user").object()
						        .key("number").value(phoneNum)
						        .key("pin").value(pinNum)
						    .endObject().endObject();
				}else{
					userJson = new JSONStringer().object()
						    .key("number").value(phoneNum)
						    .key("pin").value(pinNum)
						    .endObject();
				}			
				Log.d("Json data to send!", path);
				request.write(userJson.toString());
				request.flush();
				// The writer is closed before getInputStream, so the whole body is sent before the
				// response is read.
				request.close();
				//Receives a reply to show if the data was submitted correctly.
				InputStreamReader isr = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(isr);
		        StringBuilder sb = new StringBuilder();
		        String line = null;
		        // readLine drops line breaks, so the reply is the lines concatenated.
		        while((line = reader.readLine() )!= null) {
		            sb.append(line);
		        }
		        reply = sb.toString();
			    isr.close();
				reader.close();
			}
		} catch (MalformedURLException e1) {
			// Errors are only logged; a null reply then reaches validateLogin or is stored in
			// JsonData by a task.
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
		getMenuInflater().inflate(R.menu.activity_login, menu);
		return true;
	}
	
	//the following classes extend AsyncTasks which make it possible to do parallel JSON data retrieve
    protected class UsageData extends AsyncTask <Context, Integer, String>{//creates an Async Task with 3 parameters, Context, Integer and 
    	//String similar to a function with a Context parameter returning a String 
        protected String doInBackground(Context... params){
            // Runs on a background thread, so the blocking request stays off the main thread;
            // params are not read.
            String summary = webServiceCall("/json/getSummary");
            return summary;//this will be returned to the onPost execute later in this file
        }//The Context listed with the "..." is a varargs array of Context, but it will always have, as programmed, one element only
        
        /**
         * onPostExecute runs on the main thread, so it can store the result and start an activity.
         */
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            Log.i("USAGE DONE!", "onPostExecute!" + result);
            Intent intent = new Intent(LoginActivity.this, Usage.class);//The final call in this process is to launch the usage activity
            // Stored before startActivity, so the Usage screen can read it when it is created; a
            // failed call stores null.
            jsonData.setUsageData(result);
            startActivity(intent);
        }
    }

    /**
     * Same pattern as UsageData, but it only stores its result in JsonData and opens no screen.
     */
    protected class RequestData extends AsyncTask <Context, Integer, String>{
        protected String doInBackground(Context... params){
            String summary = webServiceCall("/json/listRequests");
            return summary;
        }
        
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            Log.i("REQUESTS DONE!", "onPostExecute!" + result);
            jsonData.setRequestData(result);
        }
    }
    
    /**
     * Fills the string Account.setInfo parses; a failed call stores null, which Account treats as
     * a parse error.
     */
    protected class AccountData extends AsyncTask <Context, Integer, String>{
        protected String doInBackground(Context... params){
            String summary = webServiceCall("/json/getAccountSettings");
            return summary;
        }
        
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            Log.i("ACCOUNT DONE!", "onPostExecute!");
            jsonData.setAccountData(result);
        }
    }
	 

}
