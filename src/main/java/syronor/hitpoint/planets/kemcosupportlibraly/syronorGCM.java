/*
 * Manages an app's opt-in to Google Cloud Messaging push for one Activity. Construction loads
 * saved state from the private "gcm" preferences, checks Play services and starts a background
 * registration. Only a successful registration sets the availability flag that gates every later
 * action. startGCMcheck then asks for consent on first use, or later resends to the server when
 * the stored and current IDs differ or a past request failed. gcm_add and gcm_delete post to the
 * server off the UI thread, save the outcome, and arm or cancel a wake-up alarm that starts
 * GcmIntentService.
 */
package syronor.hitpoint.planets.kemcosupportlibraly;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runtime state lives in fields mirrored to the "gcm" preferences; bGCM_PLAY_SERVICE_AVAILABILITY
 * is written from a background thread and read by the public methods.
 */
public class syronorGCM {

	/**
	 * Timer values are millisecond counts kept as strings; almOn parses only the first
	 * comma-separated field, so with the default the alarm fires 259200000 ms (3 × 86400000) after
	 * it is set.
	 */
	public static final String START_DAY=	"259200000";		// 3Days (0 ～ 259199999ms)
	public static final String WEEK_DAY=	"604800000";		// 7Days ( 259200000 ～ 604799999ms)
	public static final String MONTH_DAY=	"2678400000";		// 31Days (604800000 ～ 2678399999ms)
	/**
	 * Concatenating with a char still yields a String: "259200000,604800000,2678400000".
	 */
	public static final String DEFAULT_DAY=START_DAY + ',' + WEEK_DAY + ',' + MONTH_DAY;
	
    //GCM
	private final String URL_GCM_ADD = System.getProperty("planets.server", "https://www.publisher.example") + "/gcm/gcm_add.php";				// GCM add
	/**
	 * Both endpoints share a base read once per instance from the system property planets.server,
	 * with a built-in fallback when it is unset.
	 */
	private final String URL_GCM_DELETE = System.getProperty("planets.server", "https://www.publisher.example") + "/gcm/gcm_delete.php";			// GCM delete
    /**
     * Static, so all instances share the one reference that progress_dialog replaces on each show
     * and dismisses on each dismiss.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Defaults to true when nothing is saved; cleared when the consent dialog is built or when
     * Play services are missing.
     */
    private boolean bGCM_FIRST_CHECK;	//	初回起動フラグ
    public boolean bGCM_OK;				//	通信許可フラグ
    private int iGCM_AppVersion;		//	アプリバージョン登録用
    private int iGCM_ERROR; 			//  通信状態 0=正常、1=通信エラー(add)、2=通信エラー(delete)、3=REGID取得エラー 4=REGID不一致
    /**
     * Set from regid only after the add endpoint answers 200, and sent as stored_regid next to the
     * current ID in both requests.
     */
    private String stGCM_REGID;			//	REGID
    public boolean bGCM_PLAY_SERVICE_AVAILABILITY;//	Play Sevice対応チェック

    public AlertDialog firstDig;
    public AlertDialog flagDig;

    private AlertDialog.Builder firstCheck = null;
    private AlertDialog.Builder flagCheck = null;

    //GCM
	private GoogleCloudMessaging gcm;
	private String senderId;

	/**
	 * Comma-separated millisecond delays; also written as gcm_timerset on every load.
	 */
	private String setTime;
	/**
	 * When false, almOn and almOff do nothing.
	 */
	private boolean offlineFlag;
	/**
	 * Current registration ID from GoogleCloudMessaging, or "ERROR" after a failed register call.
	 */
	private String regid;

	private int iGCM_versionCode;
	private String stGCM_versionName;
	private String stGCM_osVersion;

	private Activity me;

	public syronorGCM(Activity activity,String senderId){
		init(activity,senderId,DEFAULT_DAY,true);
	}

	public syronorGCM(Activity activity,String senderId,boolean offflag){
		init(activity,senderId,DEFAULT_DAY,offflag);
	}

	public syronorGCM(Activity activity,String senderId,String timer){
		init(activity,senderId,timer,true);
	}

	public syronorGCM(Activity activity,String senderId,String timer,boolean offflag){
		init(activity,senderId,timer,offflag);
	}

	/**
	 * Order matters: setTime, offlineFlag and me must be set before gcm_load_from_preferences,
	 * because it calls almOn or almOff, which read all three.
	 */
	private void init(Activity activity,String senderId,String timer,boolean offflag){
		setTime=timer;
		offlineFlag=offflag;
		me=activity;
		this.senderId=senderId;
		gcm_load_from_preferences(me.getApplicationContext());				//GCM iniリード
		boolean check=false;												
		// Reset here and set true only after register succeeds in get_regid's background task;
		// until then startGCMcheck, gcm_add_check, gcm_add and gcm_delete do nothing.
		bGCM_PLAY_SERVICE_AVAILABILITY=false;
		check=checkPlayServices();
		if(check){
			get_regid();
		}
	}

	//	設定保存
	public void gcm_save_in_preferences(Context context) {
		// Writes the keys that gcm_load_from_preferences reads back; commit writes synchronously
		// on the calling thread.
		SharedPreferences pref = context.getSharedPreferences("gcm",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putBoolean("gcm_first_check", bGCM_FIRST_CHECK);
		editor.putBoolean("gcm_ok", bGCM_OK);
		editor.putString("gcm_regid", stGCM_REGID);
		editor.putInt("gcm_error", iGCM_ERROR);
		editor.putInt("gcm_appversion",iGCM_AppVersion);
		editor.commit();
	}

	/**
	 * Missing keys give a fresh-install state: first check pending, consent off, no stored ID,
	 * error 0, app version -1.
	 */
	public void gcm_load_from_preferences(Context context) {
		SharedPreferences pref = context.getSharedPreferences("gcm",Context.MODE_PRIVATE);
		
		bGCM_FIRST_CHECK= pref.getBoolean("gcm_first_check", true);
		bGCM_OK= pref.getBoolean("gcm_ok", false);
		stGCM_REGID= pref.getString("gcm_regid", null);
		iGCM_ERROR= pref.getInt("gcm_error",0);
		iGCM_AppVersion= pref.getInt("gcm_appversion", -1);
		SharedPreferences.Editor editor = pref.edit();

		// アラームオン
		if(bGCM_OK){
			// Each load re-arms the one-shot alarm from the current time, moving the wake time
			// forward by the first timer value; without consent any pending alarm is cancelled.
			almOn();
		}else{
			almOff();
		}
		// Neither key is read in this class; the day counter is reset to 0 on every load.
		editor.putInt("gcm_daycnt",0);
		editor.putString("gcm_timerset",setTime);
		
		editor.commit();
	}
	//REGID取得
	private void get_regid() {
		
	    try{
	    // The task is created and started on the UI thread, as AsyncTask requires on older
	    // Android; any failure to schedule it is dropped by the outer catch.
	    me.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
			// ASYNC --------------------------------------------------------------------------------	
			new AsyncTask<Void, Void, String>() {
		    	
				@Override
				protected String doInBackground(Void... params) {
				   String msg = "";
			       try {
				       if (gcm == null) {
				    	   gcm = GoogleCloudMessaging.getInstance(me);
				         }
				         // register blocks on the network, so it runs here off the UI thread.
				         regid = gcm.register(senderId);
				         msg = "Device registered, registration ID=" + regid;
			             bGCM_PLAY_SERVICE_AVAILABILITY=true;
				       } catch (IOException ex) {
				         msg = "Error :" + ex.getMessage();
				         // The marker tells gcm_add to save error 3 instead of posting; the
				         // availability flag stays false, so the gated methods stay inactive.
				         regid="ERROR";
			       }
			       return msg;
		    	}

		    	@Override
   	        	protected void onPostExecute(String msg) {

			 	} 	           
				}.execute(null, null, null);
			//---------------------------------------------------------------------------------------
			}
	    });
	    } catch (Exception e) {
	    	
	    }
	}

    //GCM Play service事－ビスチェック
    private boolean checkPlayServices() {
		boolean result=false;
	    try {
	      // Any result other than SUCCESS returns false, and init then skips registration.
	      int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(me);
	      if (resultCode != ConnectionResult.SUCCESS) {
			        // The toast appears only while the first-run check is pending. Its text comes
			        // from the GcmCheckVerError resource looked up by name; a missing resource
			        // throws inside the try, and the method returns false.
			        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)&&bGCM_FIRST_CHECK) {
			    		int errorMessageID = me.getApplication().getResources().getIdentifier("GcmCheckVerError", "string", me.getPackageName());
			    		String errorMessage = me.getApplication().getResources().getString(errorMessageID);
			    		Toast.makeText(me,errorMessage,Toast.LENGTH_LONG).show();
			        }
			    } else {
			    	result=true;
			    }
	      
		    } catch (Exception e) {
		    	
		    }
	    return result;
    }

    //通信開始
	public void startGCMcheck(){
		// The four dialog strings are looked up by resource name in the host package; a missing
		// name makes getString throw, and this method does not catch it.
		if(bGCM_PLAY_SERVICE_AVAILABILITY){

	        int checkTitleID = me.getApplication().getResources().getIdentifier("startGcmCheckDigTitle",
	        	   "string", me.getPackageName());
	        int checkMesID = me.getApplication().getResources().getIdentifier("startGcmCheckDigMessage",
	     	  "string", me.getPackageName());
            int checkYesID = me.getApplication().getResources().getIdentifier("startGcmCheckDigYes",
            	   "string", me.getPackageName());
		    int checkNoID = me.getApplication().getResources().getIdentifier("startGcmCheckDigNo",
         	  "string", me.getPackageName());

            String checkTitle = me.getApplication().getResources().getString(checkTitleID);
            String checkMes = me.getApplication().getResources().getString(checkMesID);
            String checkYes = me.getApplication().getResources().getString(checkYesID);
            String checkNo = me.getApplication().getResources().getString(checkNoID);
        
		//	通信許可確認ダイアログ作成

			if(bGCM_FIRST_CHECK){
				
				// Cleared before the dialog is shown, so a repeat call does not build a second
				// one; it is persisted only when gcm_add or gcm_delete saves preferences.
				bGCM_FIRST_CHECK=false;
		    	firstCheck = new AlertDialog.Builder(me)
		    	.setTitle(checkTitle)
		    	.setMessage(checkMes)
		    	.setPositiveButton(checkYes, new DialogInterface.OnClickListener() {
			    	public void onClick (DialogInterface dialog, int which) {
			    		bGCM_FIRST_CHECK=false;
			    		bGCM_OK=true;
			    		// gcm_add sets bGCM_OK again and saves, which also persists the cleared
			    		// first-run flag.
			    		gcm_add();
			    	}
			    	})  
			    .setNegativeButton(checkNo,new DialogInterface.OnClickListener() {
			    	public void onClick (DialogInterface dialog, int which) {
			    		bGCM_FIRST_CHECK=false;
			    		bGCM_OK=false;
			    		// Declining still calls gcm_delete, which saves the choice and posts the
			    		// current and stored IDs to the delete endpoint.
			    		gcm_delete();
			    	}
			    	});
			        	
				me.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Shown through runOnUiThread, so a call from any thread displays it on
						// the UI thread; each new dialog replaces the firstDig reference.
						if(firstCheck!=null){
							firstDig=null;
		                	firstDig=firstCheck.create();
		        	        firstDig.show();
						}
					}
				});
				
			}else{
	        //REGID と ＤＢ上のＲＥＧＩＤが一致しているか
				if(stGCM_REGID==null){
					// A null stored ID means no add has succeeded yet, and it forces a resend just
					// as a mismatch does.
					iGCM_ERROR=4;
				}else{
					if(!stGCM_REGID.equals(regid)){
						iGCM_ERROR=4;
					}
				}
				//REGID、ＤＢが一致しない場合通信開始
					if(iGCM_ERROR>0){
						if(bGCM_OK){
							gcm_add();
						}else{
							if(stGCM_REGID!=null) {
								gcm_delete();
							}
						}
					}
			}
		}else if(bGCM_FIRST_CHECK && GooglePlayServicesUtil.isGooglePlayServicesAvailable(me) != ConnectionResult.SUCCESS){
			// Only a device without Play services ends the first check unasked; a registration still
			// running or failed leaves it for a later call.
			bGCM_FIRST_CHECK=false;
			bGCM_OK=false;
			gcm_save_in_preferences(me.getApplicationContext());
		}
	}
	
	//REGIST祭再チェックダイアログ
	public void gcm_add_check(){
		// Uses the same gate and resource lookup as startGCMcheck but shows the GcmCheckDigMessage
		// text. It asks again whatever the first-run flag holds, and only the positive button
		// acts.
		if(bGCM_PLAY_SERVICE_AVAILABILITY){
			
	        int checkTitleID = me.getApplication().getResources().getIdentifier("startGcmCheckDigTitle",
		         "string", me.getPackageName());
	        int checkDigID = me.getApplication().getResources().getIdentifier("GcmCheckDigMessage",
		         "string", me.getPackageName());
	        int checkYesID = me.getApplication().getResources().getIdentifier("startGcmCheckDigYes",
		         "string", me.getPackageName());
	        int checkNoID = me.getApplication().getResources().getIdentifier("startGcmCheckDigNo",
		         "string", me.getPackageName());

            String checkTitle = me.getApplication().getResources().getString(checkTitleID);
            String checkDigMes = me.getApplication().getResources().getString(checkDigID);
            String checkYes = me.getApplication().getResources().getString(checkYesID);
            String checkNo = me.getApplication().getResources().getString(checkNoID);

	    	flagCheck = new AlertDialog.Builder(me)
	    	.setTitle(checkTitle)
	    	.setMessage(checkDigMes)
	    	.setPositiveButton(checkYes, new DialogInterface.OnClickListener() {
			 public void onClick (DialogInterface dialog, int which) {
				 gcm_add();
		    	 }
		    	})  
		    .setNegativeButton(checkNo,new DialogInterface.OnClickListener() {
		    	public void onClick (DialogInterface dialog, int which) {
		    		
		    	}
		    	});
		    me.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(flagCheck!=null){
						flagDig=null;
	                	flagDig=flagCheck.create();
	        	        flagDig.show();			
					}
				}
			});
		}
		
	}	
	
	/**
	 * Cancels whichever consent dialogs are still referenced and drops the references, so a second
	 * call has nothing to cancel.
	 */
	public void dialog_diss(){
       	if(firstDig!=null){
    		firstDig.cancel();
    		firstDig=null;
    	}
    	if(flagDig!=null){
    		flagDig.cancel();
    		flagDig=null;
    	}
	}
	
	//通信開始（追加）
	public void gcm_add(){
		// Consent is saved before any network work, so it persists even when the request fails.
		if(bGCM_PLAY_SERVICE_AVAILABILITY){
			bGCM_OK=true;
			gcm_save_in_preferences(me.getApplicationContext());

			PackageManager pm=me.getPackageManager();
			try{
				// If the package lookup throws, the version fields keep their earlier values: null
				// and 0 on the first call.
				PackageInfo packageinfo=pm.getPackageInfo(me.getPackageName(), 0);
				stGCM_versionName=packageinfo.versionName;
				iGCM_versionCode=packageinfo.versionCode;
			}catch(Exception e){
			}
			stGCM_osVersion=Build.VERSION.RELEASE;

			almOn();
			progress_dialog("show");
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {				
				// ASYNC --------------------------------------------------------------------------------	
				new AsyncTask<Void, Void, String>() {
			    	
					@Override
					protected String doInBackground(Void... params) {
	
				       // Matches the failure marker assigned in get_regid; then no request is
				       // sent, and onPostExecute saves error 3.
				       if(regid=="ERROR"){
				    	   iGCM_ERROR=3;
				       }else{
				    	    HttpPost method = new HttpPost(URL_GCM_ADD);
				    	    HttpParams httpParameters = new BasicHttpParams();
	
				    	    List<NameValuePair> lparams = new ArrayList<NameValuePair>();	            
				    	    lparams.add(new BasicNameValuePair("current_regid",regid));
				    	    lparams.add(new BasicNameValuePair("stored_regid",stGCM_REGID));
				    	    lparams.add(new BasicNameValuePair("package_name",me.getPackageName()));
				    	    lparams.add(new BasicNameValuePair("locale",Locale.getDefault().toString()));
				    	    lparams.add(new BasicNameValuePair("version_name",stGCM_versionName));
				    	    lparams.add(new BasicNameValuePair("version_code",Integer.toString(iGCM_versionCode)));
				    	    lparams.add(new BasicNameValuePair("os_version",stGCM_osVersion));
				    	    try {
				    	        //HttpParams
				    	        int timeoutConnection = 3000;
				    	        // Connection attempts give up after 3 s and reads after 5 s; a
				    	        // timeout lands in the catch as error 1.
				    	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
				    	        int timeoutSocket = 5000;
				    	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				    	        //HttpClient
				    	        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				    	        method.setEntity(new UrlEncodedFormEntity(lparams, "utf-8"));
				    	        HttpResponse response = httpClient.execute(method);
				    	        // A non-200 answer counts as a communication error, so stored_regid
				    	        // is not updated below.
				    	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				    	        	iGCM_ERROR = 0;
				    	        }else{
				    	        	iGCM_ERROR = 1;
				    	        }
				    	        httpClient.getConnectionManager().shutdown();
				    	    } catch (Exception e){
				    	    	iGCM_ERROR=1;
				    	    }
				    	    // Only a 200 reply promotes the current ID to stored, so the next
				    	    // startGCMcheck finds them equal and sends nothing.
				    	    if(iGCM_ERROR==0){
				    	    	stGCM_REGID=regid;
				    	    }
				       }
					       return "";
				    	}
	
				    	@Override
        	        	protected void onPostExecute(String msg) {
         		 			// onPostExecute runs on the UI thread after the background work, so
         		 			// the saved error code and ID reflect this request before the spinner
         		 			// closes.
         		 			gcm_save_in_preferences(me.getApplicationContext());
         		 			progress_dialog("dismiss");
				 		}    	
					   }.execute(null, null, null);
					//---------------------------------------------------------------------------------------
				}
		    });
		}
	}

	//通信中止（削除）
	public void gcm_delete(){
		// Mirrors gcm_add: consent is cleared and saved first and the alarm is cancelled, then the
		// current ID, the stored ID and the package name are posted.
		if(bGCM_PLAY_SERVICE_AVAILABILITY){
			bGCM_OK=false;
			gcm_save_in_preferences(me.getApplicationContext());
			almOff();
			progress_dialog("show");
			me.runOnUiThread(new Runnable() {
				@Override
				public void run() {				
				// ASYNC --------------------------------------------------------------------------------	
				  new AsyncTask<Void, Void, String>() {
			    	
					@Override
					protected String doInBackground(Void... params) {
	
				    	    HttpPost method = new HttpPost(URL_GCM_DELETE);
				    	    HttpParams httpParameters = new BasicHttpParams();
	
				    	    List<NameValuePair> lparams = new ArrayList<NameValuePair>();	            
				    	    lparams.add(new BasicNameValuePair("current_regid",regid));
				    	    lparams.add(new BasicNameValuePair("stored_regid",stGCM_REGID));
				    	    lparams.add(new BasicNameValuePair("package_name",me.getPackageName()));
				    	    try {
				    	        //HttpParams
				    	        int timeoutConnection = 3000;
				    	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
				    	        int timeoutSocket = 5000;
				    	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				    	        //HttpClient
				    	        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				    	        method.setEntity(new UrlEncodedFormEntity(lparams, "utf-8"));
				    	        HttpResponse response = httpClient.execute(method);
				    	        // As in gcm_add, a non-200 reply counts as a communication error;
				    	        // stGCM_REGID is kept after a delete.
				    	        iGCM_ERROR = (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) ? 0 : 2;
				    	        httpClient.getConnectionManager().shutdown();
				    	    } catch (Exception e){
				    	    	iGCM_ERROR=2;
				    	    }
	
				       return "";
				    	}
	
				    	@Override
        	        	protected void onPostExecute(String msg) {
         		 			// Saves error 0 or 2. A 2 makes the next startGCMcheck retry the
         		 			// delete while a stored ID remains, since consent is off.
         		 			gcm_save_in_preferences(me.getApplicationContext());
         		 			progress_dialog("dismiss");
				 		}    	
					   }.execute(null, null, null);
					//---------------------------------------------------------------------------------------
				}
	    });
		}
	}

	//アラームチェック
	public void almCheck(){
		
	}
	
	//アラームオン
	public void almOn(){
		// Only the first field of setTime is used, so the default gives now + 259200000 ms, three
		// days ahead. A non-numeric field makes Long.valueOf throw NumberFormatException to the
		// caller, which includes the constructor.
		if(offlineFlag){
			AlarmManager alarmManager = (AlarmManager)me.getApplication().getSystemService(Context.ALARM_SERVICE);
			long firstTime=System.currentTimeMillis();
			String[] timeSet=setTime.split(",", 0);
			String startTime=timeSet[0];
			long setadtime=Long.valueOf(startTime);
			// RTC_WAKEUP wakes the device at that wall-clock time; setting again with an equal
			// PendingIntent replaces the earlier alarm rather than adding a second.
			alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime+ setadtime, getPendingAlm());
		}
	}
	
	//	アラームオフ
	public void almOff(){
		if(offlineFlag){
			AlarmManager alarmManager = (AlarmManager)me.getApplication().getSystemService(Context.ALARM_SERVICE);
			// Cancels by PendingIntent match, so it only removes an alarm that almOn set through
			// getPendingAlm.
			alarmManager.cancel(getPendingAlm());
		}
	}
		 
	/**
	 * The same component and request code 0 give an equal PendingIntent on every call;
	 * FLAG_UPDATE_CURRENT refreshes the ALM_STATE extra, and extras do not affect matching.
	 */
	private PendingIntent getPendingAlm(){
		Intent intent = new Intent(me.getApplication(),GcmIntentService.class);
    	intent.putExtra("ALM_STATE","almstart");
    	PendingIntent sender=PendingIntent.getService(me.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	return sender;
	}
	
	//プログレスダイアログ表示
    private void progress_dialog(String st) {
    	// Called only with the literals "show" and "dismiss". The dialog is not cancelable, so it
    	// stays open until the dismiss from onPostExecute.
    	if(st=="show"){	
    	     me.runOnUiThread(new Runnable() {
					@Override
					public void run() {
				
				        // Needs the GcmCheckNowLoading string resource in the host package.
				        int loadMesID = me.getApplication().getResources().getIdentifier("GcmCheckNowLoading",
				        	"string", me.getPackageName());
				        
				        String nowLoadingMes = me.getApplication().getResources().getString(loadMesID);
				        
			            mProgressDialog = new ProgressDialog(me);
			            mProgressDialog.setTitle(nowLoadingMes);
			            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			            mProgressDialog.setIndeterminate(true);
			            mProgressDialog.setCancelable(false);
			            mProgressDialog.show();
				}
    	     });
    	}else if(st=="dismiss"){
            // Runs on the calling thread; both callers reach it from onPostExecute on the UI
            // thread, after the show runnable has built the dialog.
            mProgressDialog.dismiss();
    	}
    }
    
}
