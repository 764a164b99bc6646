/*
 * Measures how much time has passed since a stored reference moment and turns it into a count in a
 * unit chosen by gettype. The reference lives in kuji[0..5] as year, month, day, hour, minute and
 * second. fastTimeSet or fastTimeSet2 set it, or the first measurement sets it when none exists.
 * The current time arrives as a fixed-position string, usually the shared static NOW_TIME. The
 * checkTime methods clear status slots, call ticketCheck and add a debug offset, while ticketCheck
 * turns both moments into seconds and divides by the unit; a separate static helper fetches a URL
 * body over HTTP.
 */
package syronor.hitpoint.planets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GSaveriaruTime {
	public static String OLD_TIME	= ""; //最後に起動した時刻
	/**
	 * Static, so every instance reads the same string; parsers read digits at positions 0-3, 5-6,
	 * 8-9, 11-12 and 14-15 and 17-18, as in 2024-03-05 12:34:56.
	 */
	public static String NOW_TIME	= "";	//最後尾に起動した時刻
	/**
	 * Filled by KaitiFatiTime with the seconds since the start of NOW_TIME's year, counting the
	 * day of month in full.
	 */
	public static int FAST_TIME		= 0; 	//現在時刻
	/**
	 * Indices 0-5 hold the reference year, month, day, hour, minute and second, and all zeros
	 * means no reference yet; the checkTime methods clear slots 13-16, and ticketCheck sets 13 to
	 * 1 and 14 to 50 on a positive count.
	 */
	public int kuji[] = new int[21]; // 充填率情報
	/**
	 * Diagnostic text: slot 7 gets an error message when a check throws, slot 8 the parsed fields,
	 * slot 9 the day totals and the result.
	 */
	private String exMozi[] = new String[20];
	/**
	 * Unit selector: 2 days, 3 hours, 4 minutes, 5 seconds; any other value leaves the count at 0
	 * in every switch.
	 */
	private int gettype;
	public int hosei;			//回復時間の補正 分など
	public int itemTIme;		//アイテムによる回復時間補正
	public int debugitimepas;		//一分加算値
	
	public GSaveriaruTime() {
		init();
		gettype = 0;
		hosei = 0;
		itemTIme = 0;
		// NOW_TIME is static, so creating an instance blanks the current time for all instances.
		NOW_TIME = "";
	}

	public void init() {
		//変数の初期化
		int i;
		for (i = 0; i < 21; i++) {
			kuji[i] = 0;
		}
		// FAST_TIME is static, so this resets it for every instance.
		FAST_TIME = 0;
		debugitimepas = 0;
	}
	
	public void Finalize() {
	}
	
	public int checkTime2( String _str ) {
		//時間を取り出す、時間を求める、登録する。
		int i;
		
		// Cleared before measuring so that flags from an earlier call do not survive a zero or
		// failed result.
		kuji[13] = 0; // データ読み込み中判定用
		kuji[14] = 0; // 変更チェック用破損料
		kuji[15] = 0; //変更チェック。
		kuji[16] = 0; //loadで使用エラーチェック用
		exMozi[7] = "";
		
		i = 0;
		
		// A null or empty string skips measuring, so the result is just debugitimepas.
		if( _str != null ) {
			if( _str.equals("") == false ) {
				try {
					i = ticketCheck( _str );
				}
				catch (Exception e) {
					// ticketCheck catches its own parse errors; what reaches here is for example a
					// month of 14 or more, which indexes past the month table, and the count then
					// stays 0.
					exMozi[7] = "ヘンカンエラー";
				}
			}
		}
		// The debug offset is added even when measuring failed.
		i += debugitimepas;
		
		return i;
	}

	/**
	 * Same steps as checkTime2, but measures NOW_TIME with the unit already in gettype.
	 */
	public int checkTime() {
		//時間を取り出す、時間を求める、登録する。
		int i;
		kuji[13] = 0; // データ読み込み中判定用
		kuji[14] = 0; // 変更チェック用破損料
		kuji[15] = 0; //変更チェック。
		kuji[16] = 0; //loadで使用エラーチェック用
		exMozi[7] = "";
		
		i = 0;
		try {
			if( NOW_TIME != null ) {
				if( NOW_TIME.equals("") == false ) {
					i = ticketCheck( NOW_TIME );
				}
			}

		}
		catch(Exception e) {
			exMozi[7] = "ヘンカンエラー";
		}
		
		i += debugitimepas;
		return i;
	}
	
	/**
	 * Stores type in gettype before measuring, so later calls without a type keep using it.
	 */
	public int checkTime(int type) {
		//時間を取り出す、時間を求める、登録する。
		gettype = type;
		kuji[13] = 0; // データ読み込み中判定用
		kuji[14] = 0; // 変更チェック用破損料
		kuji[15] = 0; //変更チェック。
		kuji[16] = 0; //loadで使用エラーチェック用
		exMozi[7] = "";
		
		int i = 0;
		try {
			if (NOW_TIME != null) {
				if (!NOW_TIME.equals("")) {
					i = ticketCheck( NOW_TIME );
				}
			}
		}
		catch (Exception e) {
			exMozi[7] = "ヘンカンエラー";
		}
		
		i += debugitimepas;

		return i;
	}
	
	//各時間計測のみ
	public int ticketCheck( String getTimeString ) {
		// Returns the time from the kuji reference to getTimeString in the gettype unit, clamped
		// at 0.
		int add_ticket;
		boolean now_day_error;
		int now_YY, now_MM, now_DD, now_hh, now_mm, now_ss;
		now_day_error = false; //エラー用
		now_YY = 0;
		now_MM = 0;
		now_DD = 0;
		now_hh = 0;
		now_mm = 0;
		now_ss = 0;
		try {
			now_YY = Integer.parseInt( getTimeString.substring(0, 4) , 10 );
			now_MM = Integer.parseInt( getTimeString.substring(5, 7) , 10 );
			now_DD = Integer.parseInt( getTimeString.substring(8, 10) , 10 );
			now_hh = Integer.parseInt( getTimeString.substring(11, 13) , 10 );
			now_mm = Integer.parseInt( getTimeString.substring(14, 16) , 10 );
			now_ss = Integer.parseInt( getTimeString.substring(17, 19) , 10 );
		}catch( Exception e ) {
			// Fields parsed before the failure keep their values, but this flag forces the result
			// to 0 further down.
			now_day_error = true;
		}
		
		exMozi[8] = "YY:" + now_YY + " MM:" + now_MM + " DD:" + now_DD + " hh:" + now_hh + " mm:" + now_mm + " ss:" + now_ss;

		add_ticket = 0;
	
		// Days per month at indices 1-12, with row 1 for leap years; index 0 lets the loops start
		// at 1.
		int [][] monthday = new int[][] {
			{0,31,28,31,30,31,30,31,31,30,31,30,31},
			{0,31,29,31,30,31,30,31,31,30,31,30,31}
		};
		int cnt;
		int uruu;
		int buf_now_day, buf_old_day;
		
		if ((now_YY % 4 == 0 && now_YY % 100 != 0) || (now_YY % 400 == 0)) {
			uruu = 1;
		}else{
			uruu = 0;
		}
		
		buf_now_day = 0;
		// Sums the whole months before now_MM, giving the days of the year before this month; the
		// day itself is added later.
		for(cnt = 1; cnt < now_MM; cnt++ ) {
			buf_now_day = buf_now_day + monthday[uruu][cnt];
		}

		if ((kuji[0] % 4 == 0 && kuji[0] % 100 != 0) || (kuji[0] % 400 == 0)) {
			uruu = 1;
		}else{
			uruu = 0;
		}
		
		buf_old_day = 0;
		for(cnt = 1; cnt < kuji[1]; cnt++) {
			buf_old_day = buf_old_day + monthday[uruu][cnt];
		}
		
		exMozi[9] = "nowday:" + buf_now_day + " oldday:" + buf_old_day;
	
		int nowtime = 0;
		int oldtime = 0;
		
		// Each year from the stored year up to this one adds its own length, 365 or 366 days (with
		// no stored year, only the last one). Example: stored Dec 31 and now Jan 1 gives 0+1+365
		// days against 334+31 days, so one day.
		for (int y = (kuji[0] > 0) ? kuji[0] : now_YY - 1; y < now_YY; y++) {
			buf_now_day += ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) ? 366 : 365;
		}

		nowtime = buf_now_day * 60 * 60 * 24;
		oldtime = buf_old_day * 60 * 60 * 24;

		// Both sides add the day of month in full, so that extra day cancels in the difference.
		nowtime = nowtime + now_DD * 60 * 60 * 24;
		
		nowtime = nowtime + now_hh * 60 * 60;
		nowtime = nowtime + now_mm * 60;

		nowtime = nowtime + now_ss;
		
		oldtime = oldtime + kuji[2] * 60 * 60 * 24;
		oldtime = oldtime + kuji[3] * 60 * 60;
		oldtime = oldtime + kuji[4] * 60;
		oldtime = oldtime + kuji[5];
		
		// Example with gettype 4: reference 2024-03-05 12:00:00 and now 2024-03-05 12:30:15 both
		// start from 60 days (31+29 in a leap year), so the difference is 1815 seconds, giving 30
		// minutes plus hosei and itemTIme.
		switch (gettype) {
			case 2:
				add_ticket = ( nowtime - oldtime ) / (60*60*24);
				break;
			case 3:
				add_ticket = ( nowtime - oldtime ) / (60*60);
				break;
			case 4:
				add_ticket = ( nowtime - oldtime ) / (60);
				add_ticket += hosei + itemTIme;
				break;
			case 5:
				add_ticket = nowtime - oldtime;
				add_ticket += hosei + itemTIme;
				break;
			default:
				break;
		}
	
		
		exMozi[9] += "addTicket:" + add_ticket + " er:" + now_day_error;
		
		// Applied after the switch, so a bad string never counts; the result is then 0, so the
		// block below stores no reference either.
		if (now_day_error) {
			add_ticket = 0;
		}

		// With no reference yet, a non-zero count becomes 1 and the parsed time becomes the
		// reference, so the next call measures from here.
		if (add_ticket != 0 && kuji[0] == 0 && kuji[1] == 0 && kuji[2] == 0 && kuji[3] == 0 && kuji[4] == 0 && kuji[5] == 0) {
			add_ticket = 1;
			kuji[0] = now_YY;
			kuji[1] = now_MM;
			kuji[2] = now_DD;
			kuji[3] = now_hh;
			kuji[4] = now_mm;
			kuji[5] = now_ss;
		}

		// A reference later than now gives a negative difference, which is returned as 0.
		if(add_ticket<0)
			add_ticket = 0;
		// Only raised here, never cleared; callers that skip the checkTime methods see whatever
		// earlier calls left.
		if(add_ticket>0){
			kuji[13] = 1;
			kuji[14] = 50;
		}
		return add_ticket;
	}
	
	/*NOW_TIMEを基準時刻として登録する*/
	public void fastTimeSet() {
			// Writes kuji only after all six fields parse, so a bad NOW_TIME leaves the old
			// reference in place.
			String pataTime = NOW_TIME;
			if( pataTime != null ) {
				if( pataTime.equals("") == false ) {
					//時間を取り出す、時間を求める、登録する。
					
					int now_YY, now_MM, now_DD, now_hh, now_mm, now_ss;
					now_YY = 0;
					now_MM = 0;
					now_DD = 0;
					now_hh = 0;
					now_mm = 0;
					now_ss = 0;
					try {
						now_YY = Integer.parseInt( pataTime.substring(0, 4) , 10 );
						now_MM = Integer.parseInt( pataTime.substring(5, 7) , 10 );
						now_DD = Integer.parseInt( pataTime.substring(8, 10) , 10 );
						now_hh = Integer.parseInt( pataTime.substring(11, 13) , 10 );
						now_mm = Integer.parseInt( pataTime.substring(14, 16) , 10 );
						now_ss = Integer.parseInt( pataTime.substring(17, 19) , 10 );
					
						kuji[0] = now_YY;
						kuji[1] = now_MM;
						kuji[2] = now_DD;
						kuji[3] = now_hh;
						kuji[4] = now_mm;
						kuji[5] = now_ss;
					}catch(Exception e) {
					}
					// The item bonus is cleared whenever the string is non-empty, even if parsing
					// failed.
					ResetItem();
				}
			}
	}

	/*引数の時刻を基準時刻として登録する*/
	public void fastTimeSet2(String _time) {
			// Same as fastTimeSet but reads the time from the argument and leaves NOW_TIME
			// untouched.
			String pataTime = _time;
			if( pataTime != null ) {
				if( pataTime.equals("") == false ) {
					//時間を取り出す、時間を求める、登録する。
					
					int now_YY, now_MM, now_DD, now_hh, now_mm, now_ss;
					now_YY = 0;
					now_MM = 0;
					now_DD = 0;
					now_hh = 0;
					now_mm = 0;
					now_ss = 0;
					try {
						now_YY = Integer.parseInt( pataTime.substring(0, 4) , 10 );
						now_MM = Integer.parseInt( pataTime.substring(5, 7) , 10 );
						now_DD = Integer.parseInt( pataTime.substring(8, 10) , 10 );
						now_hh = Integer.parseInt( pataTime.substring(11, 13) , 10 );
						now_mm = Integer.parseInt( pataTime.substring(14, 16) , 10 );
						now_ss = Integer.parseInt( pataTime.substring(17, 19) , 10 );
					
						kuji[0] = now_YY;
						kuji[1] = now_MM;
						kuji[2] = now_DD;
						kuji[3] = now_hh;
						kuji[4] = now_mm;
						kuji[5] = now_ss;
					}catch(Exception e) {
					}
					ResetItem();
				}
			}
	}
		
	//Webアクセス
	public static String httpGetData(String sUrl){
		// Returns the body when the status is below 400, an empty string for any other status and
		// null on an IOException; other runtime exceptions propagate after the finally block runs.
		String sReturn = "";
		//通信用オブジェクト
		HttpClient objHttp = new DefaultHttpClient();//通信準備
		HttpParams objParams = objHttp.getParams();//HttpParamsを取得して
		//タイムアウト用設定
		HttpConnectionParams.setConnectionTimeout(objParams, 1000);//コネクションのタイムアウトが発生する間隔(ミリ秒)
		HttpConnectionParams.setSoTimeout(objParams, 1000);//データを読み取る際のタイムアウト間隔(ミリ秒)
		try {
			//HttpGetのリクエストを作る
			HttpGet objGet = new HttpGet(sUrl);
			//リクエストを実行しレスポンスを受け取る
			HttpResponse objResponse = objHttp.execute(objGet);
			//ステータスコードが400未満は大体正常
			if(objResponse.getStatusLine().getStatusCode() < 400){
				InputStream objStream = objResponse.getEntity().getContent();//コンテンツを取得する
				// Decoded with the platform default charset.
				InputStreamReader objReader = new InputStreamReader(objStream);//InputStreamReaderのコンストラクタに引数で渡す
				BufferedReader objBuf = new BufferedReader(objReader);//バッファへ
				StringBuilder objJson = new StringBuilder();//Json文字列
				//読み込み実行
				for(;;){
					String sLine = objBuf.readLine();//1行読み込み
					if(sLine == null) break;//何も無ければ終了。 最終行の次はnullになる。
					// readLine strips line terminators, so the lines are joined with no separator.
					objJson.append(sLine);//StringBuilderへ追加
				}
				sReturn = objJson.toString();//文字列へ
				objStream.close();//最後に閉じる
			}
		}catch(IOException e){
			sReturn = null;
		}finally{
			objHttp.getConnectionManager().shutdown();//通信終了(読みかけのストリームも閉じる)
		}
		return sReturn;
	}

	public void SetType(int _type) {
		gettype = _type;
	}
	
	public void SetHosei(int _hun) {
		hosei = _hun;
	}

	//アイテムによる回復補正を加算
	public void SetItemHosei( int _hun ) {
		// Adds rather than replaces, so repeated calls accumulate until ResetItem or AllReset
		// clears them, or a reference time is set.
		itemTIme += _hun;
	}
	
	public void ResetItem() {
		itemTIme = 0;
	}
	
	/**
	 * Leaves gettype and the reference in kuji as they are.
	 */
	public void AllReset() {
		hosei = 0;
		itemTIme = 0;
		debugitimepas = 0;
	}
	
	//NOW_TIMEを年初からの秒数にしてFAST_TIMEへ
	public static void KaitiFatiTime() {
		// Fields that fail to parse stay 0, and a null NOW_TIME leaves all of them 0, so FAST_TIME
		// becomes 0; January 1 at 00:00:00 gives 86400 because the day counts in full.
		String pataTime = NOW_TIME;
		FAST_TIME = 0;
		
		int now_YY = 0;
		int now_MM = 0;
		int now_DD = 0;
		int now_hh = 0;
		int now_mm = 0;
		int now_ss = 0;
		
		try {
			now_YY = Integer.parseInt( pataTime.substring(0, 4) , 10 );
			now_MM = Integer.parseInt( pataTime.substring(5, 7) , 10 );
			now_DD = Integer.parseInt( pataTime.substring(8, 10) , 10 );
			now_hh = Integer.parseInt( pataTime.substring(11, 13) , 10 );
			now_mm = Integer.parseInt( pataTime.substring(14, 16) , 10 );
			now_ss = Integer.parseInt( pataTime.substring(17, 19) , 10 );
		}catch(Exception e) {
		}
		
		int [][] monthday = new int[][] {
				{0,31,28,31,30,31,30,31,31,30,31,30,31},
				{0,31,29,31,30,31,30,31,31,30,31,30,31}
			};
			int cnt;
			int uruu;
			int buf_now_day;
			
			if ((now_YY % 4 == 0 && now_YY % 100 != 0) || (now_YY % 400 == 0)) {
				uruu = 1;
			}else{
				uruu = 0;
			}
			
			buf_now_day = 0;
			for(cnt = 1; cnt < now_MM; cnt++) {
				buf_now_day = buf_now_day + monthday[uruu][cnt];
			}

			int nowtime = 0;

			nowtime = buf_now_day * 60 * 60 * 24;

			nowtime = nowtime + now_DD * 60 * 60 * 24;
			nowtime = nowtime + now_hh * 60 * 60;
			nowtime = nowtime + now_mm * 60;

			nowtime = nowtime + now_ss;

			FAST_TIME = nowtime;
			
			return;
	}

	//最新のチケット数の調査
	public int NowSaveticketCheck() {
		// Converts the stored reference alone into the gettype unit, counted from the start of its
		// year, with no current time; the leap row comes from kuji[0]. Example with gettype 2:
		// reference February 1 00:00:00 gives 31 days plus the full day 1, so 32.
		int addTicket = 0;
		boolean now_day_error = false;
		
		int[][] monthday = new int[][]{
			{0,31,28,31,30,31,30,31,31,30,31,30,31},
			{0,31,29,31,30,31,30,31,31,30,31,30,31}
		};
		
		int cnt;
		int uruu;
		int buf_now_day, buf_old_day;
		
		buf_now_day = 0;
		
		if ((kuji[0] % 4 == 0 && kuji[0] % 100 != 0) || (kuji[0] % 400 == 0)) {
			uruu = 1;
		}else{
			uruu = 0;
		}
		
		buf_old_day = 0;
		for(cnt = 1; cnt < kuji[1]; cnt++) {
			buf_old_day = buf_old_day + monthday[uruu][cnt];
		}
		
		exMozi[9] = "nowday:" + buf_now_day + " oldday:" + buf_old_day;
		
		int oldtime = 0;

		oldtime = buf_old_day * 60 * 60 * 24;
		
		int now_DD = kuji[2];
		int now_hh = kuji[3];
		int now_mm = kuji[4];
		int now_ss = kuji[5];
		
		//基準時刻
		oldtime = oldtime + now_DD * 60 * 60 * 24;
		oldtime = oldtime + now_hh * 60 * 60;
		oldtime = oldtime + now_mm * 60;
		
		oldtime = oldtime + now_ss;
		
		switch (gettype) {
		case 2:
			addTicket = (oldtime) / (60 * 60 * 24);
			break;
		
		case 3:
			addTicket = oldtime;
			addTicket = (addTicket) / (60 * 60);
			break;
		
		case 4:
			addTicket = oldtime;
			addTicket = (addTicket) / (60 );
			addTicket += hosei + itemTIme;
			break;
			
		case 5:
			addTicket = oldtime;
			addTicket += hosei + itemTIme;
			break;
		}
		
		
		if (now_day_error) {
			addTicket = 0;
		}

		return addTicket;
	}

	public int KaitiGetTime(String pataTime) {
		// Converts pataTime to seconds from the start of its year, as KaitiFatiTime does, then
		// into the gettype unit. The minute case adds only itemTIme, while the second case also
		// adds hosei. Fields that fail to parse stay 0, and no field of the instance is read as a
		// reference or changed.
		int addTicket = 0;
		
		int now_YY = 0;
		int now_MM = 0;
		int now_DD = 0;
		int now_hh = 0;
		int now_mm = 0;
		int now_ss = 0;
		
		try {
			now_YY = Integer.parseInt( pataTime.substring(0, 4) , 10 );
			now_MM = Integer.parseInt( pataTime.substring(5, 7) , 10 );
			now_DD = Integer.parseInt( pataTime.substring(8, 10) , 10 );
			now_hh = Integer.parseInt( pataTime.substring(11, 13) , 10 );
			now_mm = Integer.parseInt( pataTime.substring(14, 16) , 10 );
			now_ss = Integer.parseInt( pataTime.substring(17, 19) , 10 );
		}catch(Exception e) {
		}
		
		addTicket = 0;
	
		int [][] monthday = new int[][] {
			{0,31,28,31,30,31,30,31,31,30,31,30,31},
			{0,31,29,31,30,31,30,31,31,30,31,30,31}
		};
		int cnt;
		int uruu;
		int buf_now_day;
		
		if ((now_YY % 4 == 0 && now_YY % 100 != 0) || (now_YY % 400 == 0)) {
			uruu = 1;
		}else{
			uruu = 0;
		}
		
		buf_now_day = 0;
		for(cnt = 1; cnt < now_MM; cnt++) {
			buf_now_day = buf_now_day + monthday[uruu][cnt];
		}

		int nowtime = 0;
		int oldtime = 0;
		
		oldtime = 0;

		nowtime = buf_now_day * 60 * 60 * 24;

		nowtime = nowtime + now_DD * 60 * 60 * 24;
		nowtime = nowtime + now_hh * 60 * 60;
		nowtime = nowtime + now_mm * 60;

		nowtime = nowtime + now_ss;
		
		switch (gettype) {
			case 2:
				addTicket = (nowtime - oldtime) / (60 * 60 * 24);
				break;
			case 3:
				addTicket = (nowtime - oldtime) / (60 * 60);
				break;
			case 4:
				addTicket = (nowtime - oldtime) / (60);
				addTicket += itemTIme;
				break;
			case 5:
				addTicket = nowtime - oldtime;
				addTicket += hosei + itemTIme;
				break;
		}

		return addTicket;
	}
	
}
