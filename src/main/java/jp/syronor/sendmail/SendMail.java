/*
 * Shows a support dialog that offers to compose an inquiry email, open a FAQ page or cancel.
 * otoiawase supplies a stored purchase ID when none is given, and dialog builds the three buttons.
 * The inquiry button calls send, which assembles a body of package, app ID, version, device, OS
 * and ID lines and opens a mail app through an ACTION_SENDTO intent. Text is looked up by resource
 * name in the calling app's package at run time, so that package must provide strings named
 * sm_mail_body, sm_dialog_body, sm_button_* and sm_faq_url.
 */
package jp.syronor.sendmail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class SendMail {
	
	//問い合わせダイアログを表示（課金IDが空なら保存済みのIDを使う）
	public static void otoiawase( Context context,String appId,String purchaseId,String userID){
		// A null or empty purchaseId is replaced by the ID combined from stored preferences.
		dialog(context,appId,(purchaseId == null || purchaseId.isEmpty()) ? getPurchaseID(context) : purchaseId,userID);
	}
	
	//問い合わせメール作成
	private static final void send(Context context,String appId, String purchaseId, String userID) {
		
		StringBuffer str = new StringBuffer();
		PackageManager pm = null;

		// 生成用ボディーメッセージ取得
		try {
			// If anything in this block throws, the exception text is appended instead, so the
			// mail still opens with whatever was built so far.
			str.append(getString(context, "sm_mail_body"));

			// パッケージ名
			str.append("Package:" + context.getPackageName() + "\n");

			//アプリID
			str.append("AppID:" + appId + "\n");

			// バージョン名
			String v = "";
			pm = context.getPackageManager();
			// If the package lookup fails, the version line is sent with an empty value.
			try {
				PackageInfo   packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				v = packageInfo.versionName;
				} 
			catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				}
			str.append("Version:" + v + "\n");

			// 機種
			str.append("Device:" + android.os.Build.MODEL + "\n");

			// OSバージョン
			str.append("OS:" + android.os.Build.VERSION.RELEASE + "\n");

			// 課金ID
			str.append("PurchaseID:" + purchaseId + "\n");

			// ユーザーID
			str.append("UserID:" + userID + "\n");

			str.append("\n");
			

		} catch (Exception e) {
			str.append(e.toString());
		}

		Intent it = new Intent();
	
		it.setAction(Intent.ACTION_SENDTO);
		
		it.setData(Uri.parse("mailto:support@mail-host.example"));
	
		it.putExtra(Intent.EXTRA_SUBJECT, "(" + android.os.Build.MODEL + ")"
				+ getApplicationName(context));
		
		it.putExtra(Intent.EXTRA_TEXT, str.toString());

	    // NEW_TASK is needed because the context may not be an Activity, and starting an activity
	    // from a non-Activity context requires it.
	    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);	
	}

	//問い合わせダイアログ設定	
	public static void dialog(final Context context, final String appId, final String purchaseId, final String userID ) {

		AlertDialog.Builder builder;

		// API Levelに合わせてthemeを選択
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On Honeycomb and later, the traditional dialog theme is requested explicitly; older
			// versions use the default builder.
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL);
		} else {
			builder = new AlertDialog.Builder(context);
		}

		// メッセージを表示※strings.xmlを通す
		builder.setMessage(getString(context, "sm_dialog_body"));

		builder.setPositiveButton(
			getString(context, "sm_button_inquiry"),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					send(context, appId, purchaseId, userID );
				}
			});

		builder.setNeutralButton(
			getString(context, "sm_button_faq"),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					launchBrowser(context);
				}
			});

		builder.setNegativeButton(
			getString(context, "sm_button_cancel"),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});

		// The final reference lets the anonymous Runnable use the builder.
		final AlertDialog.Builder b = builder;

		// Activityの場合は表示作業だけUIスレッドで行う
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				// For an Activity, only create and show are posted to the UI thread. For other
				// contexts, the dialog is shown on the calling thread.
				public void run() {
					b.create().show();
				}
			});
		} else {
			builder.create().show();
		}
	}

	/**
	 * 外部ブラウザを起動
	 *
	 * @param context 呼び出し元のcontext
	 */
	private static final void launchBrowser(Context context) {
		Intent bi = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(context, "sm_faq_url")));
		// NO_HISTORY keeps the FAQ page off the back stack once the user leaves it.
		bi.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(bi);
	}

	/**
	 * 呼び出し元のアプリ名を返す
	 * @param ct
	 * @return アプリ名
	 */
	public static final String getApplicationName(Context ct) {
		PackageManager  pm = ct.getPackageManager();
		// アプリケーション情報の取得
		ApplicationInfo ai = null;
		// Stays empty if the package's application info cannot be found.
		String          appName = "";
		try {
			ai = pm.getApplicationInfo(ct.getPackageName(), 0);
			appName = pm.getApplicationLabel(ai).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	
    /**
     * 課金IDを返す
     * @param context　呼び出しもとの activity
     * @return purchaseID
     */
    private static String getPurchaseID(Context context){
		SharedPreferences pref1 = context.getSharedPreferences("syronorPref", Context.MODE_PRIVATE); 
		SharedPreferences pref2 = context.getSharedPreferences("PAYLIB_KEY", Context.MODE_PRIVATE); 
		SharedPreferences pref3 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE); 			
		// The three stored parts are joined in a fixed order, and each missing part contributes an
		// empty string.
		return  pref1.getString("SYRONOR_ID","")
				+pref2.getString("UUID_KEY","")
				+pref3.getString("SYRONOR_UUID","");
    }	

	/**
	 * リソースの文字列を名前で取得
	 *
	 * @param context
	 * @param id
	 * @return
	 */
	private static String getString(Context context, String id) {
			// getIdentifier resolves the name against the app's own package at run time, so each
			// call looks the resource up again.
			return context.getString(context.getResources().getIdentifier(
					id, "string", context.getPackageName()));
	}
   
}
