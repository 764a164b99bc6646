/*
 * Keeps the app's extra data files present and intact on internal or external storage, run as a
 * state machine that advances one step per call. checkDownLoadData returns true when nothing is
 * needed. When it returns false, the reason is left in isVersionUp, isFileBroke or storageType for
 * init, which picks the starting state. proc and draw then advance and render that state one step
 * per call. proc fetches downloadFileInfo.bin (names, sizes, CRC-32 values), downloads each
 * missing file through gMain.asyncReq, verifies and writes it, then CRC-checks every file. A small
 * saved record keeps storageType, tCheckNumber and saveDataVersion between runs.
 */
package syronor.hitpoint.planets;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;

/**
 * gMain.asyncReq and gMain.dlList live on GMain; this class creates them, polls them and sets them
 * back to null when a step is done with them.
 */
public class GDataDownLoad {

	// データ部
	public int storageType;
	/**
	 * Set true by proc_DownloadStart and cleared only by init.
	 */
	public boolean isDownloading;
	/**
	 * Read by the posted Runnable when it runs, so it holds the URL of the most recently started
	 * request.
	 */
	public String downloadUrl;
	private String[] dlFiles; // プロジェクトにあるファイルのみ入れる事
	private int dataVersion;
	/**
	 * Packed from index 0 by checkDownLoadData; only the first needDlCount entries are valid.
	 */
	private String[] needDlFiles;
	/**
	 * Indexed like needDlFiles; filled in MPROC_DOWNLOAD_INFO step 2 and read by checkCRC.
	 */
	private int[] dlFilesInfo; //サーバーファイル情報の位置を保持する

	/**
	 * File names are appended to this base with no separator, as in dlUrl+"downloadFileInfo.bin".
	 */
	private String dlUrl;
	/**
	 * versionChecked lets checkDownLoadData report a version mismatch only once per instance.
	 */
	private boolean isDoubleFile, isNoDouble, isFileBroke, isVersionUp, versionChecked;
	/**
	 * Index of the file for the next single-file CRC check in checkDownLoadData; persisted in one
	 * byte by saveData.
	 */
	private int tCheckNumber;
    /**
     * Counts consecutive proc calls in which asyncReq.readSize did not change; reaching 300 ends
     * the request.
     */
    private int downloadTimer;

	// 処理用
	private int mainProc, subProc, finishNextProc, dledLength, dledCount, needDlCount;
	/**
	 * Index of the file being checked in MPROC_ALL_FILE_CHECK.
	 */
	private int checkedCount;
	/**
	 * mainProc holds one of these; subProc is the step inside it, and finishNextProc is the state
	 * entered once the file info has been parsed.
	 */
	private static final int MPROC_SELECT_STORAGE=0, MPROC_DOWNLOAD_START=1, MPROC_DOWNLOADING=2, MPROC_DOWNLOAD_OK=3, MPROC_DOWNLOAD_INFO=4,
			MPROC_SELECT_DELETE=5, MPROC_FILE_BROKE=6, MPROC_ALL_FILE_CHECK=7, MPROC_FINISH=100, MPROC_ERROR_FINISH=101;
	private static final boolean brokeFileCheck = false, doubleCheck = false;

	// 参照
	private GMain gMain;
	private HpLib_Graphics g;
	private HpLib_GSystem gSys;

	// ダウンロード情報用
	private byte[] infoBuffer;
	/**
	 * infoBuffer is reused: it holds the raw info file until SetFileInfo parses it, and in
	 * checkTCRC the contents of the file being checked. infoName, infoSize and infoCRC are
	 * parallel arrays of dataNumber rows.
	 */
	private String[] infoName;
	private int[] infoSize;
	private long[] infoCRC;
	private int dataNumber;
	/**
	 * retryCount is shared by network and CRC failures and reset after each saved file and after a
	 * successful info download.
	 */
	private int nowDLFileNumber, nowFileDownloaded, retryCount;
	/**
	 * Sum of infoSize over the files to download, computed in MPROC_DOWNLOAD_INFO step 2.
	 */
	private int totalDownloadSize;
	/**
	 * Becomes equal to dataVersion only once the info file for this version has been stored, and
	 * is persisted by saveData.
	 */
	private int saveDataVersion;

	// メッセージ
	private String storageDoubleMes = "外部データが本体と外部ストレージの両方に存在します。%r容量削減のために、片方を削除することをおすすめします。%rデータが削除されるまで、時間がかかる場合があります。";
	private String storageBrokeMes = "アプリに必要なデータが壊れている%r可能性があります。%rデータチェックを行い必要であれば%rデータの再ダウンロードを行います。";
	/**
	 * Filled by setRMessage; draw prints each entry on its own 30-pixel row.
	 */
	String[] mojis = new String[10];
	private String storageSelectMes = "アプリに必要なデータをダウンロードします。%r"+
									  "大量のデータ（約10～25MB）がダウンロードされますので、%r"+
									  "容量を十分に確保し、通信状況のよい環境で実行するようお願いします。%r"+
									  "通信環境によって、ダウンロード完了までしばらく時間がかかります。%r"+
									  "外部ストレージが何らかの理由で利用できない際、%r"+
									  "データが端末本体に保存される場合があります。";
	private String storageErrorMes = "このゲームを起動するには、追加のゲームデータを%rダウンロードする必要があります。%r"+
									 "端末設定や電波の状況をご確認のうえ、%rもう一度アプリを起動してください。%r"+
									 "また、比較的大量のデータ（約10～25MB）が%rダウンロードされますので、%rWi-Fiやパケット定額サービスのご利用を推奨いたします。";

	private String storageDoubleMes_eng =			"External data is stored on both the device and external storage.%r"+
												   	"In order to reduce the storage size, we recommend deleting one of the sets of data.%r"+
												   	"Deleting the data may take some time.";
	private String storageBrokeMes_eng =			"Data necessary for the app may be corrupted.%r"+
													"The app will perform a data check, and if necessary, will re-download the data.";
	private String storageSelectMes_eng = 			"Downloading necessary data for the app.%r"+
													"A large amount of data (approx. 10-25MB) will be downloaded, so please check%r"+
													"that you have sufficient storage space, and ensure that you download the%r"+
													"data when you have a good network connection.%r"+
													"Depending on the network connection, the download may take a while to finish.%r"+
													"If external storage cannot be used for some reason, the data may be saved%r"+
													"directly on the device itself.";
	private String storageErrorMes_eng =			"In order to launch the game, it is necessary to download%r"+
													"additional app data.%r"+
													"Please check your device settings and network%r"+
													"connection, and re-launch the app.%r"+
													"The app will download a relatively large amount of data%r"+
													"(approx. 10-25MB), so using Wi-Fi or a set-rate data contract%r"+
													"is recommended.";
	// コンストラクタ:
	public GDataDownLoad(GMain gMain, String dUrl, String[] dlFiles, int dataVersion){
		this.gMain=gMain;
		g=gMain.g;
		gSys=gMain.gSys;
		this.dlFiles=dlFiles;
		this.dataVersion=dataVersion;
		// Sized to dlFiles.length because at most every listed file can be missing.
		needDlFiles=new String[dlFiles.length];
		dlFilesInfo=new int[dlFiles.length];
		dlUrl=dUrl;
		isDoubleFile=false;
		isNoDouble=false;
		isFileBroke=false;
		versionChecked = false;
		downloadTimer = 0;
	}

	public void Finalize(){
		dlFiles=null;
		dlFilesInfo=null;
		needDlFiles=null;
		infoBuffer=null;
		infoName=null;
		infoSize=null;
		infoCRC=null;
	}

	/**
	 * Returns true when all files exist and the rotating CRC check passes. Otherwise it returns
	 * false and leaves the reason for init: isVersionUp, isFileBroke, or a storageType of 0 with
	 * needDlFiles filled.
	 */
	public boolean checkDownLoadData(){
		gMain.getSystemMemory("checkDownLoadData1:");
		if(gMain.noStorageData){
			return true;
		}
		GMain.Dprint("checkDownLoadData:1");
		loadData();
		GMain.Dprint("checkDownLoadData:2");
		// The mismatch returns before any file check; versionChecked makes a second call on the
		// same instance go on to the file checks.
		if(dataVersion!=saveDataVersion && !versionChecked){ // バージョンが違えば
			GMain.Dprint("checkDownLoadData:21");
			isVersionUp=true;
			versionChecked=true;
			return false;
		}
		GMain.Dprint("checkDownLoadData:3");
		//ファイルチェック
		needDlCount=0;
		// checkFile also rewrites storageType for each file it finds, so the location of the last
		// file found sets it.
		for(int i=0;i<dlFiles.length;i++){
			if(!checkFile(dlFiles[i])){
				needDlFiles[needDlCount]=dlFiles[i];
				needDlCount++;
			}
		}
		GMain.Dprint("checkDownLoadData:4");
		// 一つもファイルが無い(初アクセス)
		if(needDlCount==dlFiles.length){
			// Saving 0 makes init, which reloads this record, open the storage choice instead of
			// downloading to an old location.
			storageType=0;
			saveData();
			GMain.Dprint("checkDownLoadData:41");
		}
		// ダウンロードするものがあるか(初回ダウンロードするか)
		GMain.Dprint("checkDownLoadData:5");
		if(needDlCount>0){ 
			return false;
		}
		// 両方にあるか
		GMain.Dprint("checkDownLoadData:6");
		if(isDoubleFile){
			return false;
		}
		// ファイル破損チェック
		GMain.Dprint("checkDownLoadData:6");
		// Wraps a saved index that is out of range for the current dlFiles.
		if(tCheckNumber>=dlFiles.length){
			tCheckNumber=0;
		}
		GMain.Dprint("checkDownLoadData:7");
		gMain.getSystemMemory("checkDownLoadData2:");
		// Only one file is CRC-checked per call. With 3 files and 2 saved, this call checks file 2
		// and saves 0, so the next run checks file 0. On failure the index is not advanced, so the
		// same file is checked again.
		if(!checkTCRC(tCheckNumber)){
			GMain.Dprint("checkDownLoadData:8");
			isFileBroke=true;
			return false;
		}
		GMain.Dprint("checkDownLoadData:9");
		tCheckNumber++;
		if(tCheckNumber>=dlFiles.length){
			tCheckNumber=0;
		}
		gMain.getSystemMemory("checkDownLoadData3:");
		GMain.Dprint("checkDownLoadData:10");
		saveDataVersion=dataVersion;
		saveData();
		return true;
	}

	// 指定のファイルがあるかチェック
	private boolean checkFile(String checkName){
		String filePath;
		int isOk = 0;
		for(int i=0;i<2;i++){
			filePath = "";
			try {
				if(i+1 == 2){ // 外部ストレージ
					// When external storage is not mounted the loop stops, so only the internal
					// bit can be set.
					if(Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
						filePath = gMain.act.getExternalFilesDir(null).getAbsolutePath()+"/"+checkName;
					}else{ // SDが無い
						break;
					}
				}else if(i+1 == 1){ // 本体
					filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/"+checkName;
				}

				File file = new File(filePath);
				if(file.exists()){
					isOk |= 1 << i;
				}
			} catch (Exception e) {
				// An exception, such as getExternalFilesDir returning null, makes that location
				// count as absent.
				continue;
			}
			System.gc();
		}
		// isOk 3 (both) gives storageType 1; isOk 1 gives 1 (internal) and 2 gives 2 (external),
		// the same codes WriteFileData and checkFileLoad use.
		if(isOk == 3 && !isNoDouble){ // 両方にあります
			storageType=1;
		}else if(isOk > 0 && !isDoubleFile){
			storageType=isOk;
		}
		if(isOk > 0){
			return true;
		}
		return false;	
	}

	/**
	 * Picks the first state in priority order: version change, broken file, duplicate data, then
	 * missing files. Resets the per-run counters.
	 */
	public void init(){
		if(isVersionUp){ // ファイル情報更新
			isVersionUp=false;
			mainProc=MPROC_DOWNLOAD_INFO;
			finishNextProc=MPROC_ALL_FILE_CHECK;
		}else if(isFileBroke){
			isFileBroke=false;
			mainProc=MPROC_FILE_BROKE;
		}else if(isDoubleFile){
			isDoubleFile=false;
			mainProc=MPROC_SELECT_DELETE;
		}else{
			// Uses the saved storage choice rather than the value checkFile left in the field.
			loadData();
			if(storageType==0){ // ファイル無し
				mainProc=MPROC_SELECT_STORAGE;
			}else{
				mainProc=MPROC_DOWNLOAD_INFO;
				finishNextProc=MPROC_DOWNLOAD_START;
			}
		}
		subProc=0;
		dledCount=0;
		isDownloading=false;
		return;	
	}

	/**
	 * Runs one step of the current state. Returns -1 while work continues, 4 after the full file
	 * check, and 1 when Quit is touched on the error screen.
	 */
	public int proc(){
		int ret = -1;
		int _ret;
		switch(mainProc){
		case MPROC_SELECT_STORAGE:
			switch(subProc){
			case 0:
				// Without a reachable network the error screen is shown before any choice is
				// offered.
				if(!gMain.act.reachable(gMain.act)){
					mainProc=MPROC_ERROR_FINISH;
					subProc=0;
					break;
				}
				int _x = 74;
				int _y = 390;
				gMain.dlList=new GSelectList(gMain, gMain.g);
				gMain.dlList.setInit(10, 1, 3);
				gMain.dlList.setSize(400, 72);
				gMain.dlList.setRowColumn(1, 2);
				gMain.dlList.setStyle(31);
				gMain.dlList.setPosition(_x, _y);
				gMain.dlList.setSpace(12, 12);
				gMain.dlList.setPinchWidth(60);
				gMain.dlList.setDrawStyle(0);
				_ret = -1;
				// sysSaveData[14] equal to 0 selects the Japanese strings; any other value selects
				// the English ones, here and in draw.
				if(gMain.sysSaveData[14]==0){
					for(int i=0;i<2;i++){
						_ret=gMain.dlList.entryItem(-1, i==0?"外部ストレージにダウンロード":"本体にダウンロード");
						gMain.dlList.setData(_ret, 0, i);
						gMain.dlList.setData(_ret, 1, 0);
					}
				}else{
					for(int i=0;i<2;i++){
						_ret=gMain.dlList.entryItem(-1, i==0?"Download to external storage":"Download to this device");
						gMain.dlList.setData(_ret, 0, i);
						gMain.dlList.setData(_ret, 1, 0);
					}
				}
				// 外部ストレージが書き込めない時
				if(!gSys.isExternalStorageAvailableAndWriteable()){	
					gMain.dlList.setData(0, 1, 1);
				}
				
				gMain.dlList.startProc();
				subProc=1;
				break;
			case 1:
				gMain.dlList.proc(gSys);
				// Waits for a touch; slot 0 holds the value set above, 0 for the external entry
				// and 1 for the internal one.
				if(gMain.dlList.checkTouchSelect(gSys)>=0){
					_ret=gMain.dlList.getDataOfCursor(0);
				}else{
					break;
				}
				gMain.dlList.Finalize();
				gMain.dlList=null;
				switch(_ret){
				case 0: // SDに保存
					// List entry 0 maps to storageType 2, entry 1 to storageType 1.
					storageType=2;
					saveData();
					mainProc=MPROC_DOWNLOAD_INFO;
					finishNextProc=MPROC_DOWNLOAD_START;
					subProc=0;
					break;
				case 1: // 内部に保存
					storageType=1;
					saveData();
					mainProc=MPROC_DOWNLOAD_INFO;
					finishNextProc=MPROC_DOWNLOAD_START;
					subProc=0;
					break;
				case 2:
					mainProc=MPROC_FINISH;
					ret = 1;
					break;
				case 3:
					mainProc=MPROC_FINISH;
					ret = 2;
					break;
				}
				break;
			}
			break;
		case MPROC_DOWNLOAD_START:
			// ファイルのダウンロードを開始
			proc_DownloadStart(dlUrl+needDlFiles[dledCount]);
			GMain.Dprint("MPROC_DOWNLOAD_START sub:1");
			// Finds the info row used for the progress display; if the name is absent, the
			// previous row is kept.
			for(int i=0;i<dataNumber;i++){
				if(needDlFiles[dledCount].equals(infoName[i])){
					nowDLFileNumber=i;
					break;
				}
			}
			GMain.Dprint("MPROC_DOWNLOAD_START sub:2");
			mainProc=MPROC_DOWNLOADING;
			nowFileDownloaded=0;
			downloadTimer = 0;
			break;
		case MPROC_DOWNLOADING:
			GMain.Dprint("MPROC_DOWNLOADING sub:1");
			// asyncReq stays null until the handler runs the Runnable posted by
			// proc_DownloadStart.
			if(gMain.asyncReq==null) break;
			GMain.Dprint("MPROC_DOWNLOADING sub:2");
			// If readSize stays the same for 300 calls in a row, isActive is cleared so the
			// request is handled as finished on this call.
			if(nowFileDownloaded == gMain.asyncReq.readSize){
				downloadTimer++;
				GMain.Dprint("MPROC_DOWNLOADING sub:2 t:"+downloadTimer);
				if(downloadTimer >= 300){ // 進まなければ打ち切る
					GMain.Dprint("MPROC_DOWNLOADING sub:2 cansel");
					gMain.asyncReq.isActive = false;
					downloadTimer = 0;
				}
			}else{
				downloadTimer = 0;
			}
			nowFileDownloaded=gMain.asyncReq.readSize;
			if(gMain.asyncReq.isActive){ // まだ実行中
				System.gc();
				break;
			}
			GMain.Dprint("MPROC_DOWNLOADING sub:3");
			// Drops the posted Runnable if it is still pending before the result is read.
			removeFileHandler();
			GMain.Dprint("MPROC_DOWNLOADING sub:4");
			// A result of "0" means success. nowFileDownloaded is set to the expected size so the
			// gauge shows 100% while checking and saving; asyncReq is kept because its resBuffer
			// is still needed.
			if(gMain.asyncReq.result != null && gMain.asyncReq.result.equals("0")){ // 成功
				GMain.Dprint("MPROC_DOWNLOADING sub:5");
				mainProc=MPROC_DOWNLOAD_OK;
				subProc=0;
				nowFileDownloaded=infoSize[nowDLFileNumber];
			}else{ // 失敗failed
				GMain.Dprint("MPROC_DOWNLOADING sub:6");
				if(gMain.asyncReq!=null) gMain.asyncReq.resBuffer=null;
				gMain.asyncReq=null;
				nowFileDownloaded=0;
				// retryCount is tested before it is incremented, so a file gets the first attempt
				// plus three retries, four in all, before the error screen.
				if(retryCount>=3){
					mainProc=MPROC_ERROR_FINISH;
					subProc=0;
					GMain.Dprint("MPROC_DOWNLOADING sub:61");
					break;
				}
				mainProc=MPROC_DOWNLOAD_START;
				retryCount++;
				GMain.Dprint("MPROC_DOWNLOADING sub:62");
			}
			break;
		case MPROC_DOWNLOAD_OK:
			GMain.Dprint("MPROC_DOWNLOAD_OK sub:1");
			switch(subProc){
			case 0: // CRC判定
				// subProc moves to 1 before the check, so a passing file is saved on the next call
				// while draw shows the checking text.
				subProc=1;
				// crc計算
				GMain.Dprint("MPROC_DOWNLOAD_OK sub:2");
				// A CRC mismatch uses the same retryCount and limit as a network failure.
				if(!checkCRC()){ // 再ダウンロード
					GMain.Dprint("MPROC_DOWNLOAD_OK sub:CRC_OK");
					nowFileDownloaded=0;
					mainProc=retryCount>=3?MPROC_ERROR_FINISH:MPROC_DOWNLOAD_START;
					retryCount++;
					subProc=0;
				}
				break;
			case 1: // 保存
				GMain.Dprint("MPROC_DOWNLOAD_OK sub:3 save");
				// ファイル保存
				GMain.Dprint("MPROC_DOWNLOAD_OK sub:4 sel st");
				// A write failure goes straight to the error screen without a retry.
				if(!WriteFileData(storageType)){
					mainProc=MPROC_ERROR_FINISH;
					subProc=0;
					break;
				}
				GMain.Dprint("MPROC_DOWNLOAD_OK sub:5");
				// Reset so each file gets its own retries.
				retryCount=0;
				dledCount++;
				// 終了か
				if(dledCount==needDlCount){
					subProc=0;
					mainProc=MPROC_ALL_FILE_CHECK;
					if(gMain.asyncReq!=null) gMain.asyncReq.resBuffer=null;
					gMain.asyncReq=null;
					System.gc();
					GMain.Dprint("MPROC_DOWNLOAD_OK sub:6");
					break;
				}
				// Running total of bytes of the files saved so far.
				dledLength+=nowFileDownloaded;
				nowFileDownloaded=0;
				mainProc=MPROC_DOWNLOAD_START;
				subProc=0;
				GMain.Dprint("MPROC_DOWNLOAD_OK sub:7");
				break;
			}
			break;
		case MPROC_DOWNLOAD_INFO:
			GMain.Dprint("MPROC_DOWNLOAD_INFO:"+subProc);
			switch(subProc){
			case 0:
				proc_DownloadStart(dlUrl+"downloadFileInfo.bin");
				subProc=1;
				break;
			case 1: // ダウンロード中
				if(gMain.asyncReq==null) break;
				if(gMain.asyncReq.isActive){
					break;
				}
				GMain.Dprint("MPROC_DOWNLOAD_INFO sub:1");
				removeFileHandler();
				GMain.Dprint("MPROC_DOWNLOAD_INFO sub:2");
				if(gMain.asyncReq.result != null && gMain.asyncReq.result.equals("0")){ // 成功
					GMain.Dprint("MPROC_DOWNLOAD_INFO sub:3");
					// ファイル情報を本体に保存
					if(!WriteFileInfo()){ // 失敗
						if(gMain.asyncReq!=null) gMain.asyncReq.resBuffer=null;
						gMain.asyncReq=null;
						mainProc=MPROC_ERROR_FINISH;
						subProc=0;
						GMain.Dprint("MPROC_DOWNLOAD_INFO sub:31");
						break;
					}
					if(gMain.asyncReq!=null) gMain.asyncReq.resBuffer=null;
					gMain.asyncReq=null;
					ReadFileInfo();
					// ファイル情報保存
					saveDataVersion=dataVersion;
					saveData();
					subProc=2;
					retryCount=0;
					GMain.Dprint("MPROC_DOWNLOAD_INFO sub:4");
				}else{
					GMain.Dprint("MPROC_DOWNLOAD_INFO sub:5");
					// 再実行
					if(gMain.asyncReq!=null) gMain.asyncReq.resBuffer=null;
					gMain.asyncReq=null;
					// Same limit as file downloads: one attempt plus three retries.
					if(retryCount>=3){
						mainProc=MPROC_ERROR_FINISH;
						subProc=0;
						GMain.Dprint("MPROC_DOWNLOAD_INFO sub:6");
						break;
					}
					mainProc=MPROC_DOWNLOAD_INFO;
					subProc=0;
					retryCount++;
					GMain.Dprint("MPROC_DOWNLOAD_INFO sub:7");
				}
				break;
			case 2: // 情報をセット
				SetFileInfo();
				infoBuffer=null;
				GMain.Dprint("MPROC_DOWNLOAD_INFO sub:8");
				// ダウンロードするファイルのファイル情報位置を割り出す
				totalDownloadSize=0;
				// Maps each needed name to its info row for checkCRC. A name missing from the
				// table leaves that slot unchanged and adds nothing to the total.
				for(int i=0;i<needDlCount;i++){
					for(int j=0;j<dataNumber;j++){
						if(needDlFiles[i].equals(infoName[j])){
							dlFilesInfo[i]=j;
							totalDownloadSize+=infoSize[j];
							break;
						}
					}
				}
				GMain.Dprint("MPROC_DOWNLOAD_INFO sub:9");
				System.gc();
				dledLength=0;
				nowFileDownloaded=0;
				// Goes to MPROC_DOWNLOAD_START after a storage choice, or to MPROC_ALL_FILE_CHECK
				// after a version change or a broken file.
				mainProc=finishNextProc;
				subProc=0;
				break;
			}
			break;
		case MPROC_SELECT_DELETE:
			// proc only logs here; draw shows storageDoubleMes.
			GMain.Dprint("MPROC_SELECT_DELETE sub:0");
			break;
		case MPROC_FILE_BROKE:
			GMain.Dprint("MPROC_FILE_BROKE sub:0");
			switch(subProc){
			case 0:
				int _x = 280;
				int _y = 390;
				// A one-button list; touching it is the only way on.
				gMain.dlList=new GSelectList(gMain, gMain.g);
				gMain.dlList.setInit(10, 1, 3);
				gMain.dlList.setSize(400, 72);
				gMain.dlList.setRowColumn(1, 2);
				gMain.dlList.setStyle(31);
				gMain.dlList.setPosition(_x, _y);
				gMain.dlList.setSpace(12, 12);
				gMain.dlList.setPinchWidth(60);
				gMain.dlList.setDrawStyle(0);
				if(gMain.sysSaveData[14]==0){
					_ret=gMain.dlList.entryItem(-1, "データチェック");
					gMain.dlList.setData(_ret, 0, 0);
					gMain.dlList.setData(_ret, 1, 0);
				}else{
					_ret=gMain.dlList.entryItem(-1, "Data check");
					gMain.dlList.setData(_ret, 0, 0);
					gMain.dlList.setData(_ret, 1, 0);
				}
				gMain.dlList.startProc();
				subProc=1;
				GMain.Dprint("MPROC_FILE_BROKE sub:1");
				break;
			case 1:
				GMain.Dprint("MPROC_FILE_BROKE sub:2");
				gMain.dlList.proc(gSys);
				if(gMain.dlList.checkTouchSelect(gSys)>=0){
					_ret=gMain.dlList.getDataOfCursor(0);
					gMain.dlList.Finalize();
					gMain.dlList=null;
					// Re-fetches the info file before checking every file, so the check compares
					// against the server's current CRCs.
					mainProc=MPROC_DOWNLOAD_INFO;
					finishNextProc=MPROC_ALL_FILE_CHECK;
					subProc=0;
				}
				GMain.Dprint("MPROC_FILE_BROKE sub:3");
				break;
			}
			break;
		case MPROC_ALL_FILE_CHECK:
			GMain.Dprint("MPROC_ALL_FILE_CHECK sub:0");
			switch(subProc){
			case 0:
				checkedCount=0;
				subProc=1;
				GMain.Dprint("MPROC_ALL_FILE_CHECK sub:1");
				break;
			case 1:
				GMain.Dprint("MPROC_ALL_FILE_CHECK sub:2");
				// One file per call. A file that fails is deleted from the current storageType
				// location, so a later checkDownLoadData finds it missing and downloads it again.
				if(!checkTCRC(checkedCount)){
					GMain.Dprint("MPROC_ALL_FILE_CHECK sub:3");
					String filePath="";
					if(storageType==2){
						GMain.Dprint("MPROC_ALL_FILE_CHECK sub:31");
						filePath = gMain.act.getExternalFilesDir(null).getAbsolutePath()+"/"+dlFiles[checkedCount];
					}else if(storageType==1){
						GMain.Dprint("MPROC_ALL_FILE_CHECK sub:32");
						filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/"+dlFiles[checkedCount];
					}
					File file = new File(filePath);
					file.delete();
				}
				GMain.Dprint("MPROC_ALL_FILE_CHECK sub:4");
				checkedCount++;
				if(checkedCount >= dlFiles.length){
					subProc=2;
				}
				break;
			case 2:
				GMain.Dprint("MPROC_ALL_FILE_CHECK sub:5");
				ret = 4;
				mainProc=MPROC_FINISH;
				break;
			}
			break;
		case MPROC_ERROR_FINISH:
			GMain.Dprint("MPROC_ERROR_FINISH sub:0");
			switch(subProc){
			case 0:
				int _x = 280;
				int _y = 400;
				gMain.dlList=new GSelectList(gMain, gMain.g);
				gMain.dlList.setInit(10, 1, 3);
				gMain.dlList.setSize(400, 72);
				gMain.dlList.setRowColumn(1, 2);
				gMain.dlList.setStyle(31);
				gMain.dlList.setPosition(_x, _y);
				gMain.dlList.setSpace(12, 12);
				gMain.dlList.setPinchWidth(60);
				gMain.dlList.setDrawStyle(0);
				if(gMain.sysSaveData[14]==0){
					// A single Quit button; touching it makes proc return 1.
					_ret=gMain.dlList.entryItem(-1, "終了");
					gMain.dlList.setData(_ret, 0, 0);
					gMain.dlList.setData(_ret, 1, 0);
				}else{
					_ret=gMain.dlList.entryItem(-1, "Quit");
					gMain.dlList.setData(_ret, 0, 0);
					gMain.dlList.setData(_ret, 1, 0);
				}
				gMain.dlList.startProc();
				subProc=1;
				GMain.Dprint("MPROC_ERROR_FINISH sub:1");
				break;
			case 1:
				GMain.Dprint("MPROC_ERROR_FINISH sub:2");
				gMain.dlList.proc(gSys);
				if(gMain.dlList.checkTouchSelect(gSys)>=0){
					_ret=gMain.dlList.getDataOfCursor(0);
					gMain.dlList.Finalize();
					gMain.dlList=null;
					ret = 1;
				}
				GMain.Dprint("MPROC_ERROR_FINISH sub:3");
				break;
			}
			break;
		case MPROC_FINISH:
			break;
		}
		return ret;
	}

	/**
	 * Renders the current mainProc state; it reads the state but never changes it.
	 */
	public void draw(){
		int checkingNum;
		switch(mainProc){
		case MPROC_SELECT_STORAGE:
			if(subProc>=1){
				gMain.DrawLineWindow(55, 60+50, 850, 420);
				gMain.setDefaultFontColor(2);
				gMain.setSemiFont();
				if(gMain.sysSaveData[14]==0){
					gMain.setRMessage(storageSelectMes, mojis, 5);		
				}else{
					gMain.setRMessage(storageSelectMes_eng, mojis, 5);		
				}
				for(int i=0;i<mojis.length;i++){
					g.drawString(mojis[i], 95.0F, 170+30*i, 0);
				}
			}
			break;
		case MPROC_DOWNLOAD_START:
		case MPROC_DOWNLOADING:
		case MPROC_DOWNLOAD_OK:
			int dx = 227;
			int dy = 200;
			gMain.DrawLineWindow(dx, dy, 506, 240);
			gMain.setDefaultFontColor(2);
			gMain.setSemiFont();
			if(gMain.sysSaveData[14]==0){
				g.drawString("ファイルをダウンロードしています("+(dledCount+1)+"/"+needDlCount+")", 245, 230, 0);
				gMain.setSmallFont();
				// The long cast stops overflow. For example, 25,000,000 bytes × 100 =
				// 2,500,000,000 exceeds the int maximum of 2,147,483,647.
				g.drawString(""+(100*(long)nowFileDownloaded/infoSize[nowDLFileNumber])+"%", 357, 347, 12);
				
				if(mainProc==MPROC_DOWNLOAD_OK){
					if(subProc==0){
						g.drawString("ファイルチェック中", 663, 347, 12);
					}else{
						g.drawString("ファイル保存中", 663, 347, 12);
					}
				}else{
					g.drawString(nowFileDownloaded+"/"+infoSize[nowDLFileNumber], 663, 347, 12);
				}
			}else{ // Eng
				g.drawString("Downloading file... ("+(dledCount+1)+"/"+needDlCount+")", 245, 230, 0);
				gMain.setSmallFont();
				g.drawString(""+(100*(long)nowFileDownloaded/infoSize[nowDLFileNumber])+"%", 357, 347, 12);
				if(mainProc==MPROC_DOWNLOAD_OK){
					if(subProc==0){
						g.drawString("Checking file...", 663, 347, 12);
					}else{
						g.drawString("Saving file...", 663, 347, 12);
					}
				}else{
					g.drawString(nowFileDownloaded+"/"+infoSize[nowDLFileNumber], 663, 347, 12);
				}
			}
			drawLongBar(281, 350);
			dx = 288;
			dy = 352;
			// The gauge is 387 pixels at 100%. For example, 5,000,000 of 10,000,000 bytes gives
			// 193.
			gMain.DrawGauge(dx, dy, (int)(387*(long)nowFileDownloaded/infoSize[nowDLFileNumber]), 0);
			break;
		case MPROC_DOWNLOAD_INFO:
			dx = 227;
			dy = 200;
			gMain.DrawLineWindow(dx, dy, 506, 240);
			gMain.setDefaultFontColor(2);
			gMain.setSemiFont();
			if(gMain.sysSaveData[14]==0){
				g.drawString("ファイル情報取得中", 480.0F, 320.0F, 3);
			}else{
				g.drawString("Obtaining file information...", 480.0F, 320.0F, 3);
			}
			
			break;
		case MPROC_SELECT_DELETE:
			gMain.DrawLineWindow(55, 60, 850, 520);
			gMain.setDefaultFontColor(2);
			gMain.setSemiFont();
			if(gMain.sysSaveData[14]==0){
				gMain.setRMessage(storageDoubleMes, mojis, 5);
			}else{
				gMain.setRMessage(storageDoubleMes_eng, mojis, 5);
			}
			for(int i=0;i<mojis.length;i++){
				g.drawString(mojis[i], 95.0F, 170+30*i-50, 0);
			}
			break;
		case MPROC_FILE_BROKE:
			gMain.DrawLineWindow(220, 90, 520, 460);
			gMain.setDefaultFontColor(2);
			gMain.setSemiFont();
			if(gMain.sysSaveData[14]==0){
				gMain.setRMessage(storageBrokeMes, mojis, 5);
			}else{
				gMain.setRMessage(storageBrokeMes_eng, mojis, 5);
			}
			for(int i=0;i<mojis.length;i++){
				g.drawString(mojis[i], 280.0F, 180+30*i-50, 0);
			}
			break;
		case MPROC_ALL_FILE_CHECK:
			dx = 227;
			dy = 200;
			gMain.DrawLineWindow(dx, dy, 506, 240);
			gMain.setDefaultFontColor(2);
			gMain.setSemiFont();
			checkingNum = checkedCount+1;
			// After the last file checkedCount equals dlFiles.length. With 5 files that would show
			// 6/5, so it is clamped to 5/5.
			if(checkingNum>dlFiles.length) checkingNum=dlFiles.length;
			if(gMain.sysSaveData[14]==0){
				g.drawString("データをチェックしています("+checkingNum+"/"+dlFiles.length+")", 285, 250, 0);
			}else{
				g.drawString("Checking data... ("+checkingNum+"/"+dlFiles.length+")", 285, 250, 0);
			}
			gMain.setSmallFont();
			drawLongBar(281, 350);
			gMain.DrawGauge(288, 352, (387*checkingNum/dlFiles.length), 0);
			break;
		case MPROC_ERROR_FINISH:
			gMain.DrawLineWindow(130, 70, 700, 460);
			gMain.setDefaultFontColor(2);
			gMain.setSemiFont();
			if(gMain.sysSaveData[14]==0){
				g.drawString("通信ができません", 480.0F, 100.0F, 1);
				gMain.setRMessage(storageErrorMes, mojis, 5);	
			}else{
				g.drawString("Communication not possible.", 480.0F, 100.0F, 1);
				gMain.setRMessage(storageErrorMes_eng, mojis, 5);	
			}
			for(int i=0;i<mojis.length;i++){
				g.drawString(mojis[i], 180.0F, 160+30*i, 0);
			}
			break;
		case MPROC_FINISH:
			break;
		}
	}

	private void drawLongBar(int dx, int dy){
	}

	/**
	 * Re-reads and parses the internal info file on every call, then loads the file in slot
	 * fileNumber and compares its CRC with the row of the same name. Returns false if the info
	 * file or data file cannot be read, or the name is not in the table.
	 */
	private boolean checkTCRC(int fileNumber){
		boolean ret=false;
		// ファイル情報を読み込み
		if(ReadFileInfo()){ // 正しく読み込めた
			gMain.getSystemMemory("checkTCRC1:");
			SetFileInfo();
			// Nulled here so that if checkFileLoad cannot open the file, infoBuffer stays null and
			// the check fails.
			infoBuffer=null;
			System.gc();
			gMain.getSystemMemory("checkTCRC2:");
			// ファイルを読み込み
			checkFileLoad(dlFiles[fileNumber]);
			System.gc();
			if(infoBuffer!=null){
				gMain.getSystemMemory("checkTCRC3:");
				// crc計算
				long fileCRC=crc(infoBuffer, infoBuffer.length);
				gMain.getSystemMemory("checkTCRC4:");
				gMain.getSystemMemory("checkTCRC5:");
				// 一致判定
				for(int i=0;i<dataNumber;i++){
					if(dlFiles[fileNumber].equals(infoName[i])){
						ret= fileCRC == infoCRC[i] ? true:false;
						return ret;
					}
				}
				gMain.getSystemMemory("checkTCRC6:");
				System.gc();
			}
		}
		return ret;
	}

	/**
	 * Compares the CRC of the last response buffer with the info row that dlFilesInfo gives for
	 * the current file.
	 */
	private boolean checkCRC(){
		// crc計算
		long dlFileCRC=crc(gMain.asyncReq.resBuffer, gMain.asyncReq.resBuffer.length);
		// 一致判定
		return dlFileCRC == infoCRC[dlFilesInfo[dledCount]] ? true:false;
	}


	/**
	 * Writes the response buffer under the current file name in the location for type; any other
	 * type leaves fout null, so the write throws and the method returns false.
	 */
	private boolean WriteFileData(int type){ // 1:本体 2:SD
		boolean ret = true;
		String filePath = "";
		try {
			if(type==2){
				filePath = gMain.act.getExternalFilesDir(null).getAbsolutePath()+"/";
				GMain.Dprint("SDに保存"+filePath);
			}else if(type==1){
				filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/";
				GMain.Dprint("本体に保存"+filePath);
			}
		} catch (Exception e) {
			GMain.Dprint("WriteFileData Error:"+e);
			return false;
		}
		// ファイル書き込み
		FileOutputStream fout = null;
		try {
			if(type==2){
				fout = new FileOutputStream(filePath+needDlFiles[dledCount],false);
			}else if(type==1){
				// openFileOutput writes to the files dir that getFileStreamPath("") points to, the
				// same place checkFile looks.
				fout= gMain.act.openFileOutput( needDlFiles[dledCount], Context.MODE_PRIVATE );
			}
			fout.write(gMain.asyncReq.resBuffer);
		} catch (IOException e) {
			ret=false;
			GMain.Dprint("WriteFileData IOException:"+e);
		} catch (Exception e) {
			ret=false;
			GMain.Dprint("WriteFileData Exception:"+e);
		}finally{
 			try {
				if (fout != null) fout.close();
				// A partial file is deleted so checkFile does not count it as present.
				if(!ret){ // 失敗していたら削除
					File files = new File(filePath+needDlFiles[dledCount]);
					if(files!=null) files.delete();
				}
			}
			catch (Exception e2) {}
 		}
		return ret;
	}

	/**
	 * Overwrites the internal copy of the info file with the response buffer; returns false on any
	 * exception.
	 */
	private boolean WriteFileInfo(){
		boolean ret = true;
		String filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/"+"downloadFileInfo.bin";

		// ファイル書き込み
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(filePath,false);
			fout.write(gMain.asyncReq.resBuffer);
		} catch (Exception e) {
			ret=false;
		}finally{
 			try {
				if (fout != null) fout.close();
			}
			catch (Exception e2) {}
 		}
		return ret;
	}

	private boolean ReadFileInfo(){
		String filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/"+"downloadFileInfo.bin";
	
		FileInputStream fin = null;
		try {
			System.gc();
	        fin = new FileInputStream(filePath);
	        // The size comes from available() and the whole file is read into one array; any
	        // exception gives false.
	        infoBuffer = new byte[fin.available()];
	        fin.read(infoBuffer);
	        System.gc();
        } catch (Exception e) {
        	return false;
        }finally{
 			try {
 				if (fin != null) fin.close();
			}
			catch (Exception e2) {}
 		}
		return true;
	}

	/**
	 * Layout: 1-byte count, then count names in 50-byte slots, then count 4-byte sizes, then count
	 * 8-byte CRCs. With 3 files the names span bytes 1–150, sizes 151–162 and CRCs 163–186.
	 */
	private void SetFileInfo(){
		int loadPos=0;
		// 個数
		dataNumber=HpLib_GSystem.ConnectRead(infoBuffer, loadPos, 1);
		loadPos+=1;
		// ファイル名
		infoName=new String[dataNumber];
		for(int i=0;i<dataNumber;i++){
			infoName[i]=HpLib_GSystem.ConnectReadString(infoBuffer, loadPos);
			loadPos+=50;
		}
		// サイズ
		infoSize=new int[dataNumber];
		for(int i=0;i<dataNumber;i++){
			infoSize[i]=HpLib_GSystem.ConnectRead(infoBuffer, loadPos, 4);
			loadPos+=4;
		}
		// CRC
		infoCRC=new long[dataNumber];
		for(int i=0;i<dataNumber;i++){
			infoCRC[i]=HpLib_GSystem.ConnectReadL(infoBuffer, loadPos, 8);
			loadPos+=8;
		}
	}

	/**
	 * Picks the path from storageType and reads the whole file into infoBuffer. Errors are
	 * swallowed, so the caller must null infoBuffer first to detect a failure.
	 */
	private void checkFileLoad(String checkName){
		String filePath="";
		if(storageType==2){
			filePath = gMain.act.getExternalFilesDir(null).getAbsolutePath()+"/"+checkName;
		}else if(storageType==1){
			filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/"+checkName;
		}
		FileInputStream fin = null;
		try {
			System.gc();
			gMain.getSystemMemory("checkFileLoad1:");
			fin = new FileInputStream(filePath);
			System.gc();
			gMain.getSystemMemory("checkFileLoad2:");
			if(infoBuffer!=null) infoBuffer=null;
			System.gc();
			gMain.getSystemMemory("checkFileLoad22:"+fin.available());
			infoBuffer = new byte[fin.available()];
			gMain.getSystemMemory("checkFileLoad3:");
			fin.read(infoBuffer);
			gMain.getSystemMemory("checkFileLoad4:");
			System.gc();
		} catch (Exception e) {
		}finally{
			try {
				if (fin != null) fin.close();
			}
			catch (Exception e2) {}
		}
	}

	/**
	 * Drops the previous request and posts a Runnable that creates and starts a new
	 * AsyncHttpRequest, so gMain.asyncReq is null until that Runnable runs.
	 */
	private void proc_DownloadStart(String url){
		downloadUrl= url;
		isDownloading=true;
		GMain.Dprint("DLstart:"+url);
		if(gMain.asyncReq!=null) gMain.asyncReq.resBuffer=null;
		gMain.asyncReq=null;
		// Stored in fileRunnable so removeFileHandler can cancel it while it is still pending.
		gMain.act.fileHandler.post(gMain.act.fileRunnable =new Runnable() {
        	@Override
        	public void run(){
        		gMain.asyncReq = new AsyncHttpRequest(gMain);
        		// isActive is set before execute so the polling states do not see the new request
        		// as finished.
        		gMain.asyncReq.isActive = true;
        		gMain.asyncReq.execute(downloadUrl, "app_data_dl");
        	}
	    });
	}

	/**
	 * Cancels a posted download Runnable that has not run yet and clears the reference; a request
	 * already started is not affected.
	 */
	public void removeFileHandler(){
        if (gMain.act.fileHandler!= null) {
        	if (gMain.act.fileRunnable!= null) {
        		gMain.act.fileHandler.removeCallbacks(gMain.act.fileRunnable);
        		gMain.act.fileRunnable= null;
        	}
        }
	}

	/**
	 * Deletes every file in dlFiles from the internal (1) or external (2) files dir.
	 */
	public void DeleteData(int type){ // 1:本体 2:SD
		String filePath = "";
		if(type==2){
			filePath = gMain.act.getExternalFilesDir(null).getAbsolutePath()+"/";
		}else if(type==1){
			filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/";
		}
		for(int i=0;i<dlFiles.length;i++){
			File files = new File(filePath+dlFiles[i]);
			if(files!=null) files.delete();
		}
	}


	/**
	 * Record layout in a 10-byte buffer: byte 0 storageType, byte 1 tCheckNumber, bytes 2–5
	 * saveDataVersion; the rest stay zero.
	 */
	private void saveData(){
		int savePos = 0, nextPos = 1;
		byte[] buffer = new byte[10];
		HpLib_GSystem.ConnectWrite(storageType, buffer, savePos, nextPos);
		savePos += nextPos;
		nextPos = 1;
		HpLib_GSystem.ConnectWrite(tCheckNumber, buffer, savePos, nextPos);
		savePos += nextPos;
		nextPos = 4;
		HpLib_GSystem.ConnectWrite(saveDataVersion, buffer, savePos, nextPos);
		savePos += nextPos;

		gMain.gSys.SaveDataFile("savedata_downloadfile", buffer);
	}

	/**
	 * Reads the same layout back that saveData writes.
	 */
	private void loadData(){
		byte[] buffer = new byte[10];
		gMain.gSys.LoadDataFile("savedata_downloadfile", buffer, true);
		int loadPos = 0, nextPos = 1;
		storageType = HpLib_GSystem.ConnectRead(buffer, loadPos, nextPos);
		loadPos += nextPos;
		nextPos = 1;
		tCheckNumber = HpLib_GSystem.ConnectRead(buffer, loadPos, nextPos);
		loadPos += nextPos;
		nextPos = 4;
		saveDataVersion = HpLib_GSystem.ConnectRead(buffer, loadPos, nextPos);
		loadPos += nextPos;
	}


	//------------------以下CRC計算用-----------------------------------------------------------
	long[] crc_table = new long[256];    //CRC テーブル
	/**
	 * make_crc_table runs lazily on the first update_crc call, once per instance.
	 */
	boolean crc_table_computed = false;  //テーブル作成フラグ

	/* ----------------------------------
     crc_table 作成 (= 256 CRC値の算出)
    ------------------------------------ */
	void make_crc_table()
	{
        //8ビットすべてについて, 00-FFまでのcrcを作成する.
        for(int n=0; n<256; n++){
            // This is the reflected CRC-32 polynomial 0xEDB88320. The masks keep c inside 32 bits,
            // so every table entry fits in an unsigned 32-bit range.
            long    c = n;

            //各ビットに沿ってループする
            for(int k=0; k<8; k++){
                if((1&c)!=0)
                    c =0xEDB88320L ^ (c >> 1 & 0x7FFFFFFFL);
                else
                    c = (c >> 1 & 0x7FFFFFFFL);
            }
            crc_table[n] = c;
        }
        crc_table_computed = true;
	}

	/*  --------------------------------
	   バッファの内容で、'crc'の他のデータを更新する
	   -------------------------------- */
	long update_crc(long crc, byte buf[], int len)
	{
        long c = crc;

        if(!crc_table_computed)
            make_crc_table();

        // buf[n] is a signed byte that is sign-extended before the XOR; the & 0xff keeps only its
        // low 8 bits as the table index.
        for(int n=0; n<len; n++){
            //下位8ビットだけをテーブルの添字にする
            c = crc_table[(int)((buf[n] ^ c) & 0x000000ffL)] ^ (c >> 8 & 0x00ffffffL);
        }
        return c;
	}

	/*  --------------------------------
	 	バッファ全体のCRCを返す。
		-------------------------------- */
	long crc(byte buf[], int len)
	{
		// Standard CRC-32 with all-ones start and final XOR; the ASCII bytes "123456789" give
		// 0xCBF43926.
		return update_crc(0xFFFFFFFFL, buf, len) ^ 0xFFFFFFFFL;
	}
	//------------------------以上--------------------------------------------------------------------------------------

	@SuppressWarnings("unused")
	private boolean TestWriteFullFile(int type){
		boolean ret = true;

		String filePath = "";
		if(type==2){
			filePath = gMain.act.getExternalFilesDir(null).getAbsolutePath()+"/";
		}else if(type==1){
			filePath = gMain.act.getFileStreamPath("").getAbsolutePath()+"/";
		}
		// 容量がいっぱいになるまで書き込む
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(filePath+"testFullFile.bin",false);
			byte[] Buffer = new byte[10240];
			while(true){
				fout.write(Buffer);
			}
		} catch (IOException e) {
		} catch (Exception e) {
			ret=false;
		}finally{
			try {
				if (fout != null) fout.close();
			}
			catch (Exception e2) {}
		}
		return ret;
	}
}
