/*
 * Plays background music and short sounds through an array of MediaPlayers and a SoundPool. Slot 0
 * of player holds the BGM track, and slots 1 to SOUND_AP_MAX take turns for one-shot sounds. The
 * BGM's real volume is bgmVolume scaled by a fade level that frameProc moves toward its target
 * once per call, stopping the track when a fade-out reaches 0. SoundPool effects use caller-chosen
 * numbers: initSE sizes the id arrays, loadSE or loadSEs fills them, playSE plays them, and
 * releaseSE or Finalize frees them. Resource names are resolved through the Activity given to
 * setActivity, so that call has to come before any play or load.
 */
package jp.co.cymevan.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

//*******************************************************************************
//■音楽＆サウンド系
//*******************************************************************************
public class HpLib_Audio implements MediaPlayer.OnCompletionListener{

	//オーディオ関係
	public MediaPlayer[] player;
	/**
	 * Name of the track in slot 0, or null when nothing plays or a fade-out has begun; playBGM
	 * compares against it to avoid restarting the same track.
	 */
	public String nowPlayingBGM = null;
	public boolean videoEnd = false;
	
	/**
	 * Chooses the external files directory instead of the internal one when a BGM name is neither
	 * a resource nor served by the expansion file.
	 */
	public boolean isSDCardData = false ;
	
	/**
	 * Percent values, 0 to 100, both 100 after construction.
	 */
	public int bgmVolume,soundVolume;
	/**
	 * volumeFadNow and volumeFadTarget are percents; volumeFadAdd is the step per frameProc call
	 * and is 0 when no fade runs.
	 */
	public float volumeFadAdd,volumeFadNow,volumeFadTarget;//bgmフェードアウト制御用

	/**
	 * Filled by suspend and read by resume to restart the same track where it stopped.
	 */
	private int lastBGMPos = 0;
	private String lastPlayBGM = null;

	//サウンド系
	//================
	private SoundPool spool;
	/**
	 * seIDs holds sample ids from spool.load and ssID stream ids from spool.play, each indexed by
	 * effect number and -1 when empty.
	 */
	private int[] seIDs;
	private int[] ssID;
	private int seMaxNumber;
	private Context c;
	private Activity act;
	private HpLib_GSystem gSys ;
	/**
	 * Zero-based index of the next one-shot slot; the player slot used is nowUseSound+1.
	 */
	private int nowUseSound;
	private static final int SOUND_AP_MAX = 4;

	// 音楽再生処理反映待ちフラグ
	public boolean reTryMusic ;
	
	//■イベント時に必要なデータ
	private Vibrator vibrator;
	public HpLib_Audio(Context _c, HpLib_GSystem _gSys)
	{
		// One extra entry because index 0 is reserved for the BGM.
		player = new MediaPlayer[SOUND_AP_MAX+1];
		c = _c ;
		gSys = _gSys ;
		nowUseSound = 0;
		bgmVolume	= 100;
		soundVolume = 100;
		
		volumeFadAdd      = 0 ;
		volumeFadNow      = 100 ;
		volumeFadTarget   = 100 ;
		
		vibrator = (Vibrator)c.getSystemService(c.VIBRATOR_SERVICE);

		reTryMusic = false ;
		
		isSDCardData = false ;
	}

	//======================================================================
	//セットアクティビティ
	public void setActivity(Activity act)
	{
		this.act = act ;
	}
	//======================================================================
	//■ファイナライズ処理（削除）
	public void Finalize()
	{
		//解放
		freeData();
		seIDs = null;
		ssID = null;
		loadOnFlag= null ;
	}

	//======================================================================
	//■データ削除
	public void freeData()
	{
		//オーディオ開放
		for (int i=0; i<SOUND_AP_MAX+1; i++)
		{
			if (player[i]!=null)
			{
				// stop can throw when the player is not in a playable state, so it is guarded to
				// let release still run.
				try{ player[i].stop(); }catch(Exception e){}
				player[i].setOnCompletionListener(null);
				player[i].release();
				player[i] = null;
			}
		}

		//サウンド開放
		releaseSE();
	}

	//======================================================================
	//■一時停止から復帰（外部による復帰）
	protected void resume()
	{
		//BGMが流れていた場合，もう一度実行
		if (lastPlayBGM != null) {
			// Passes number 0, so the restarted track loops even if it was first started to play
			// once; nowPlayingBGM was cleared by suspend, so playBGM does not skip it.
			playBGM(lastPlayBGM, 0, lastBGMPos);
		}
	}

	//======================================================================
	//■一時停止（外部による中断）
	public void suspend() {
		// Read before stopBGM releases slot 0, after which getBGMPosition would return 0.
		lastBGMPos  = getBGMPosition();
		lastPlayBGM = nowPlayingBGM ;
		stopBGM();
		stopAllSE();
		stopAllSound();
	}
	
	//======================================================================
	//■フレーム処理
	protected void frameProc()
	{
		// Example: setBGMVolumeFad(0, 50) from 100 gives a step of -2, so after 50 calls the level
		// hits 0 and the BGM is stopped.
		if( volumeFadAdd != 0 )
		{
			volumeFadNow += volumeFadAdd;
			if( 0 < volumeFadAdd && volumeFadTarget <= volumeFadNow )
			{
				volumeFadNow = volumeFadTarget ;
				volumeFadAdd = 0 ;
			}
			else if( volumeFadAdd < 0 && volumeFadNow <= volumeFadTarget )
			{
				volumeFadNow = volumeFadTarget ;
				volumeFadAdd = 0 ;
				if( volumeFadNow == 0 )
				{
					stopBGM() ;
				}
			}
			// Reapplies the fade level to slot 0 on every step.
			setBGMVolume(bgmVolume);
		}
		
		// 音楽の再生処理が行われなかった場合
		if( reTryMusic ){
			if( player[0] == null ){
				reTryMusic = false ; // 再生する音楽がない
			}else{
				try{
					player[0].seekTo(0);
					player[0].start() ;
					reTryMusic = false ;
				}catch(Exception e){}
			}
		}
	}

	//**********************************************************************************
	public void vibration(int time)
	{
		vibrator.vibrate(time);
	}

	//**********************************************************************************
	public void setBGMVolume(int _volume){
		bgmVolume=_volume;
		if(player[0]!=null){
			// Example: bgmVolume 80 and fade level 50 give 80*50/10000 = 0.4.
			player[0].setVolume((float)_volume*volumeFadNow/10000,(float)_volume*volumeFadNow/10000);//公式にはsetVolumeは0f～1fに1fが音量MAX
		}
	}

	//**********************************************************************************
	public void setBGMVolumeFad(int goVolume, int time){
		volumeFadTarget = goVolume ;

		
		// The step is always 100/time, whatever the distance, so time counts frames for a full 0
		// to 100 sweep; fading from 100 to 50 with time 50 takes 25 frames. When the level already
		// equals the target the current step is kept.
		if( 0 < time ){
			if( volumeFadNow > volumeFadTarget ){
				volumeFadAdd      = (float)-100/time ;
			}else if( volumeFadNow < volumeFadTarget ){
				volumeFadAdd      = (float)100/time ;
			}
		}else{
			// A non-positive time jumps straight to the target.
			volumeFadNow = goVolume ;
			volumeFadAdd      = 0 ;
		}
	}

	//**********************************************************************************
	public void setSEVolume(int _volume){
		soundVolume=_volume;

		// Starts at 1 so the BGM in slot 0 keeps its own volume.
		for(int n=1;n<SOUND_AP_MAX+1;n++){
			if(player[n]!=null){
				player[n].setVolume((float)_volume/100,(float)_volume/100);//公式にはsetVolumeは0f～1fに1fが音量MAX
			}
		}
	}

	//**********************************************************************************
	public void playBGM(String musicFile, int number){
		// A single space as the name means stop the BGM instead of playing.
		if ( musicFile.equals(" ") ) {
			stopBGM();
		} else {
			playBGM(musicFile, number, 0);
		}
	}
	
	//**********************************************************************************
	public void playBGM(String musicFile, int number, int _seek){
		//nowPlayingBGM == null のとき
		//新しいBGMの再生になる OR BGMの再生が継続されなかった場合
		//現在流れているBGMの再生を停止する
		if (nowPlayingBGM == null || !nowPlayingBGM.equals(musicFile)) {
			stopBGM();
			setBGMVolumeFad(100, 0);//音量MAXにする
			playBGMSuper(musicFile, number, _seek);
		}
	}

	public void setReadDataFromSD( boolean isThis ){
		isSDCardData = isThis ;
	}
	//**********************************************************************************
	private void playBGMSuper(String musicFile, int number, int _seek)
	{
		try
		{
			// The name is looked up among drawable resources; 0 means no such resource.
			int rid = act.getResources().getIdentifier(musicFile, "drawable", act.getPackageName());

			// 指定した音楽リソースが存在しない場合
			if ( rid == 0 && gSys.expansionFile != null ){
				player[0] = new MediaPlayer();

				// 音楽リソースを取得
				AssetFileDescriptor assDes = gSys.expansionFile.getAssetFileDescriptor( musicFile+".ogg") ;
				player[0].setAudioStreamType(AudioManager.STREAM_MUSIC);
				player[0].setDataSource(assDes.getFileDescriptor(),
						assDes.getStartOffset(),	assDes.getLength());
				assDes.close();
				player[0].prepare();

			}else if (rid == 0){
				player[0] = new MediaPlayer();

				String filePath ;
				if( isSDCardData ){
					filePath = c.getExternalFilesDir(null).getAbsolutePath() + "/" ;
				}else{
					filePath = c.getFileStreamPath("").getAbsolutePath() + "/" ;
				}

				File file = new File(filePath + musicFile) ;
				FileInputStream fis = null;
				try
				{
					fis = new FileInputStream( file );
					player[0].setDataSource(fis.getFD());
					player[0].prepare();

				}catch (Exception e) {
				}finally{
					if( fis != null ){
						fis.close() ;
					}
				}

			}else{
				player[0] = MediaPlayer.create(c, rid);
			}
			// Applied before start so the first samples already use the fade level, such as 0 at
			// the beginning of a fade-in.
			setBGMVolume(bgmVolume);

			player[0].seekTo(_seek);
			player[0].start();

			// 0 loops forever; any other value plays the track once.
			if(number==0){
				player[0].setLooping(true);
			}else{
				player[0].setLooping(false);
			}

			// Set only after start succeeded.
			nowPlayingBGM = musicFile;
			
			return;

		}catch (Exception e) {}
	}

	//**********************************************************************************
	/**＜概要＞BGMをフェードインで再生する処理
	*
	* @param     {String} musicFile : BGMファイル名 （拡張子を除く）
	* @param     {int} time : フェードイン時間
	*/
	public void playBGMFadIn(String musicFile, int time)
	{
		playBGMFadIn(musicFile, time, 0) ;
	}
	
	//**********************************************************************************
	/**＜概要＞BGMをフェードインで再生する処理
	*
	* @param     {String} musicFile : BGMファイル名 （拡張子を除く）
	* @param     {int} time : フェードイン時間
	* @param     {int} count : 再生回数
	*/
	public void playBGMFadIn(String musicFile, int time, int count)
	{
		//nowPlayingBGM == null のとき
		//新しいBGMの再生になる OR BGMの再生が継続されなかった場合
		//現在流れているBGMの再生を停止する
		if (nowPlayingBGM == null || !nowPlayingBGM.equals(musicFile))
		{
			stopBGM() ;
			if( 0 < time ){
				// stopBGM just reset the level to 100, so it is set to 0 here for the fade to rise
				// from silence; with time 0 the track plays at full volume.
				volumeFadNow = 0 ;
				setBGMVolumeFad(100, time) ;
			}
			// A space name still stops the current track but starts nothing.
			if( !musicFile.equals(" ") ){
				playBGMSuper(musicFile, count, 0) ;
			}
		}
	}
	
	//**********************************************************************************
	/**＜概要＞BGMをフェードアウトで停止する処理
	*
	* @param     {int} time : フェードアウト時間
	*/
	public void stopBGMFadOut(int time) {
		if( 0 < time ){
			// The name is cleared at once so a playBGM call during the fade starts fresh; the
			// player keeps sounding until frameProc reaches 0 and calls stopBGM.
			nowPlayingBGM = null ;
			setBGMVolumeFad(0, time) ;//音量MINにする
		}else{
			stopBGM() ;
		}
	}

	//**********************************************************************************
	public void stopBGM() {
		
		//音量を戻す
		setBGMVolumeFad(100, 0) ;
		
		// Clearing the listener and releasing also resets nowPlayingBGM and reTryMusic, so a
		// pending retry does not restart a released track.
		if(player[0]!=null){
			try{
				player[0].setOnCompletionListener(null);
				player[0].release();
				player[0] = null;
				nowPlayingBGM = null;
				reTryMusic = false ;
			}catch(Exception e){}
		}
	}

	//**********************************************************************************
	public int getBGMPosition() {
		int pos = 0;
		if (player[0] != null) {
			pos = player[0].getCurrentPosition();
		}
		return pos;
	}

	//**********************************************************************************
	public void playSound(String musicFile){
		try{
			// The slot's previous sound is released before reuse, so at most SOUND_AP_MAX
			// one-shots exist; the fifth call reuses slot 1.
			if(player[nowUseSound+1]!=null){
				player[nowUseSound+1].release();
				player[nowUseSound+1] = null;
			}
		}catch(Exception e){}

		try{
			int rid = act.getResources().getIdentifier(musicFile, "drawable", act.getPackageName());
			// An unknown name gives id 0, create returns null and start throws into the catch,
			// leaving nowUseSound unchanged.
			player[nowUseSound+1] = MediaPlayer.create(c, rid);
			player[nowUseSound+1].start();
			player[nowUseSound+1].setVolume((float)soundVolume/100,(float)soundVolume/100);//公式にはsetVolumeは0f～1fに1fが音量MAX

			// Example: after slot 4 (index 3), the index wraps from 4 back to 0.
			nowUseSound++;
			if(nowUseSound>=SOUND_AP_MAX) nowUseSound = 0 ;
			return;

		}catch (Exception e) {}

	}

	//**********************************************************************************
	public void stopAllSound(){
		for(int n = 0;n < SOUND_AP_MAX;n++){
			if(player[n+1]!=null){
				try{
					player[n+1].release();
					player[n+1] = null;
				}catch(Exception e){}
			}
		}
	}

	//=======================================================================================
	//サウンド系
	//=======================================================================================
	//=======================================================================================
	private boolean loadOnFlag[] ;
	public void initSE(int sNumber)
	{
		// The pool plays up to 10 streams at once, independent of sNumber.
		SetInitSoundPool(10);

		// 音が読み込まれたか監視する
		if (8<=Build.VERSION.SDK_INT) {
			spool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId ,int status) {
					if (status == 0) {
						Log.v("■LoadComplete", "sampleId: " + sampleId + " status:" + status);
						// Maps the finished sample id back to its effect number to mark it loaded.
						for(int No=0;No < seMaxNumber ;No++){
							if( seIDs[No] == sampleId ){
								loadOnFlag[No] = true ;
							}
						}
						return;
					} else {
						return;
					}
				}
			});
		}

	    // Every slot starts at -1 and unloaded; calling initSE again discards all earlier ids.
	    seMaxNumber = sNumber;
	    seIDs = new int[seMaxNumber];
	    ssID = new int[seMaxNumber];
	    loadOnFlag = new boolean[seMaxNumber] ;
		for( int No=0 ;No < seMaxNumber ;No++ )
	    {
	    	seIDs[No] = -1 ;
	    	ssID[No] = -1 ;
	    	loadOnFlag[No] = false ;
	    }
	}
	
	//=======================================================================================
	@SuppressWarnings("deprecation")
	private void SetInitSoundPool(int poolMax){
		// Streams use the music channel with sample-rate quality 0.
		spool = new SoundPool(poolMax, AudioManager.STREAM_MUSIC, 0);
	}
	
//=======================================================................................
	public boolean checkLoadSE(int sNumber)
	{
		// True as soon as load returned an id, even before decoding finished; LoadPlaySE reports
		// completed loading.
		if(spool==null) return false;
		if(seIDs==null) return false;

		if(seIDs[sNumber] == -1 )
		{
			return false ;
		}
		else
		{
			return true ;
		}
	}

//=======================================================................................
	public void loadSEs(String []fileName , int sNumber, int loadCount)
	{
		int rid;

		// Loads fileName[n] for up to loadCount numbers from sNumber, stopping at seMaxNumber and
		// skipping loaded ones; sNumber 3, loadCount 4 and seMaxNumber 5 load only 3 and 4.
		for(int n=sNumber;n<sNumber+loadCount;n++)
		{
			if(n>=seMaxNumber) break ;

		    if(seIDs[n]<0){
		    	rid = act.getResources().getIdentifier((fileName[n]), "drawable", act.getPackageName());
		        seIDs[n] = spool.load(c,rid,1);
		    }
		}
	}

//=======================================================................................
	public void loadSE(String fileName , int nn)
	{
		int rid;

		if(seIDs[nn]<0){
			rid = act.getResources().getIdentifier(fileName, "drawable", act.getPackageName());
			seIDs[nn] = spool.load(c,rid,1);
		}
	}

//=======================================================................................
	/**
	 * 効果音を再生する.
	 * @param musicNumber
	 */
	public int playSE(int musicNumber)
	{
		if( spool==null ) return -1 ;
		if( seIDs==null ) return -1 ;

		if( loadOnFlag[musicNumber] )
		{
			Log.v("■LoadOnData", "number: "+musicNumber);
		}

		// 音が鳴っていたら１度止めてから再生しなおす
		if( ssID[musicNumber] >= 0 ){
			spool.stop(ssID[musicNumber]);
		}
		// Priority 0, no loop and normal rate 1.
		ssID[musicNumber] = spool.play(seIDs[musicNumber], (float)soundVolume/100,(float)soundVolume/100, 0, 0, 1);
		return ssID[musicNumber];
	}

//=======================================================................................
	/**
	 * 音楽の読み込み進捗を取得する.
	 * @param musicNumber
	 */
	public boolean LoadPlaySE(int musicNumber)
	{
		return loadOnFlag[musicNumber] ;
	}

//=======================================================................................
	/**
	 * 一定の音楽を解放する.
	 * @param musicNumber
	 */
	public void releaseSEPlay(int musicNumber)
	{
		if(ssID!=null){
			if(ssID[musicNumber]>= 0){
				spool.stop(ssID[musicNumber]);
				ssID[musicNumber] = -1;
			}
		}
		if(seIDs!=null){
			if(seIDs[musicNumber]>= 0){
				spool.unload(seIDs[musicNumber]);
				seIDs[musicNumber] = -1;
			}
		}

		if( loadOnFlag != null ){
			if( ssID != null && seIDs != null ){
				// The loaded flag is cleared only once both the stream and the sample have been
				// reset.
				if( ssID[musicNumber] < 0 && seIDs[musicNumber] < 0 ){
					loadOnFlag[musicNumber] = false ;
				}
			}
		}
	}

//=======================================================................................

  /**
   * 音楽を止める.
   * @param musicNumber
   */
  public void stopSE(int musicNumber)
  {
		if(seIDs==null) return;

	// Unlike stopSEPlayer, the stream id is kept, so the next playSE stops it again.
	if(ssID[musicNumber]>= 0){
		spool.stop(ssID[musicNumber]);
	}
  }

	//=======================================================................................

	/**
	 * 音楽を止める.
	 * @param playerNumber
	 */
	public void stopSEPlayer(int playerNumber)
	{
		if(seIDs==null) return;

		if(ssID[playerNumber]>= 0){
			spool.stop(ssID[playerNumber]);
			ssID[playerNumber] = -1;
		}
	}


	/**
	 * Stops streams but keeps samples loaded, unlike releaseSE.
	 */
	public void stopAllSE(){
		if(ssID!=null){
		    for(int n=0;n<seMaxNumber;n++){
		        if(ssID[n]>= 0 ){
		        	spool.stop(ssID[n]);
		        	ssID[n] = -1;
		        }
		    }
		}
	}


	//=======================
	public void releaseSE(){
		if(ssID!=null){
		    for(int n=0;n<seMaxNumber;n++){
		        if(ssID[n]>= 0 ){
		        	spool.stop(ssID[n]);
		        	ssID[n] = -1;
		        }
		    }
		}
	    if(seIDs!=null){
	        for(int n=0;n<seMaxNumber;n++){
	        	if(seIDs[n]>= 0){
	        		spool.unload(seIDs[n]);
	        		seIDs[n]=-1;
	        	}
	        }
	    }
		// The pool is released only while one exists, so this also runs without initSE or twice.
		if(spool!=null) spool.release();
		// Nulled so playSE and checkLoadSE return early until initSE builds a new pool.
		spool = null;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if( player[0] == null )
		{
		}
	}
}
