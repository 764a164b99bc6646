/*
 * Runs byte-coded event scripts held in a fixed number of event slots. setEventer finds a named
 * event in a resource file and copies its block table and script bytes into the first free slot.
 * play(n) then reads 2-byte opcodes from that slot and hands each one to an ms_EV_* handler until
 * a handler returns true. Opcodes it does not know go to the abstract gameEvent, and talk text
 * goes to the abstract entryMessage. The handlers share the caller's registers t and p, the flag
 * words ef and the select lists sList, and they read through playingNumber, so they only work
 * while play has a slot selected. Loaded files are cached in 62 entries, each with a bit mask of
 * the slots using it, and an entry is released once its mask reaches zero.
 */
package jp.co.cymevan.library;

import java.io.UnsupportedEncodingException;

/*======================*/
/*						*/
/*		HpLib_Event		*/
/*		基本スクリプト    */
/*						*/
/*======================*/
public abstract class HpLib_Event implements HpLib_EventHeader {

	/**
	 * Loads resource buffers by name. Finalize sets it to null.
	 */
	protected HpLib_GSystem		gSys;


	/**
	 * Shared with the caller. The constructor writes t[3], so the array needs at least four
	 * entries, and scripts index it with unsigned 2-byte operands.
	 */
	public int[]						t;								//汎用intレジスタ
	public int[]						p;								//プレイヤイベントパラメータ
	/**
	 * Flag n is stored in ef[n / 32] at bit n & 31; for example, flag 37 is bit 5 of ef[1].
	 */
	public int[]						ef;								//EVENT FLAG		...32フラグ単位であることに注意
	public HpLib_SelectList[]		sList;							//このクラスを通じて表示されるSelectList


	/**
	 * Used only as 30 + 1, the owner bit 31 given to files opened through the public openEventFile
	 * overloads. deleteEventer only clears the bit of its own slot number, so for slots below 31
	 * that bit stays until releaseEventFile is called.
	 */
	private static final int				evnterMaxNumberMax = 30;
	public int								eventMaxNumber;					//チェック管理できるイベント開始数
	/**
	 * Only rewritten by getPlayingCount, which stores the count of active slots here.
	 */
	private int								nowActivereadPosition = 0;		//現在動作中のイベントを、変数:eventMaxNumberの範囲内でカウントするのに使用する			;現在大した意味はない
	/**
	 * A value of 0 or more is the slot of the running sub event, -1 means that sub event has just
	 * finished, and -2 means there is none; the constructor and deleteAllEventer set -2.
	 */
	public int								nowSubEvent = 0;				//サブイベントの番号（-1:終了直後、-2:なし）
	/**
	 * Set by play; readEvent, readBuffer, readEventString and every handler act on this slot.
	 */
	public int								playingNumber;					//現在参照されるイベント(番号)
	protected String[]						eventerFileName;				//イベントがおかれているファイル名
	protected String[]						eventerEventerName;				//イベントの名前
	public boolean[]						isEventActive;					//イベントが開いているかどうか
	protected int[]							blockNumber;					//イベント内ブロック数
	/**
	 * blockAdress[slot][i] is the offset of block i inside eventerData[slot]; jumps and calls set
	 * readPosition to these values.
	 */
	protected int[][]						blockAdress;					//イベント内ブロック
	protected byte[][]						eventerData;					//イベントデータ
	/**
	 * Byte offset of the next unread script byte in eventerData for each slot.
	 */
	public int[]							readPosition;					//読み取り中のイベント位置
	/**
	 * Per-slot return stack for CALL_BLOCK, 16 entries deep; subBlockDeep is its stack pointer.
	 */
	private int[][]							backupAddressFromSubEvent;		//CALL_BLOCK時の戻りアドレス
	protected int[]							subBlockDeep = null;			//サブブロックの深さ
	/**
	 * Remaining count of a WAIT in progress, or 0 when none.
	 */
	protected int[]							waitTimer;						//WAITの残りカウント



	/**
	 * Temporary table of block indices, built and dropped inside ms_EV_CHECK_NUMBER.
	 */
	public byte[]							jumpAdress;						//CHECK_NUMBERのジャンプ先番号
	/**
	 * Picks the entry of the CHECK_NUMBER table to jump to; set from outside through
	 * setJumpNumber.
	 */
	public int							jumpNumber = 0;					//SELECTなどを選択した状態
	/**
	 * Scratch operands that handlers overwrite on each opcode, so values do not survive from one
	 * opcode to the next.
	 */
	protected int[]							exdata = new int[20];			//scriptから分岐などで使用
	protected String[]						exmoji = new String[10];		//scriptから分岐などで使用
	public int    							selectLanguage = 0;








	/**
	 * Drops the references to slot buffers, cached file data, the system object and the shared
	 * arrays so they can be collected; the caller's own arrays are left untouched.
	 */
	public void Finalize(){

		gSys = null;


		for(int i = 0;i < eventMaxNumber;i++){
			if(blockAdress[i] != null){
				blockAdress[i] = null;
			}
			if(eventerData[i] != null){
				eventerData[i] = null;
			}
			if(backupAddressFromSubEvent[i] != null){
				backupAddressFromSubEvent[i] = null;
			}
		}

		//イベントファイル
		for(int i = 0;i < openEventFileMax;i++){
			if(openFileData[i] != null){
				openFileData[i] = null;
			}
		}

		t = null;							//汎用intレジスタ
		p = null;							//プレイヤイベントパラメータ
		ef = null;							//EVENT FLAG		...32フラグ単位であることに注意
		sList = null;						//このクラスを通じて表示されるSelectList

	}

	/*==================================*/
	/*									*/
	/*		コンストラクタ				*/
	/*									*/
	/*	bLib		HpLib_GSystem		*/
	/*	eventMaxNumber	int				*/
	/*	t			int[]				*/
	/*	p			int[]				*/
	/*	ef			int[]				*/
	/*	sList						*/
	/*									*/
	/*==================================*/
	public HpLib_Event(HpLib_GSystem bLib,int eventMaxNumber,int[] t,int[] p, int[] ef,HpLib_SelectList[] sList){

		// The arrays are stored by reference, so script writes to t, p and ef show up in the
		// caller's arrays.
		this.gSys = bLib;
		this.t = t;
		this.p = p;
		this.ef = ef;
		this.sList = sList;
		// Writes 22 into register 3 of the caller's array.
		t[3] = 22;

		//イベント受け渡し集合体初期化
		this.eventMaxNumber = eventMaxNumber;			//イベント最大数	オブジェクトの数だけ必要
		nowActivereadPosition = 0;
		// Starts with no sub event.
		nowSubEvent = -2;

		//イベント初期化
		eventerFileName	= new String[eventMaxNumber];		eventerEventerName = new String[eventMaxNumber];
		isEventActive	= new boolean[eventMaxNumber];		blockNumber = new int[eventMaxNumber];
		blockAdress		= new int[eventMaxNumber][];		eventerData = new byte[eventMaxNumber][];
		readPosition	= new int[eventMaxNumber];
		// Each slot gets a 16-entry return stack, so a 17th nested CALL_BLOCK in one slot indexes
		// past the array and throws.
		backupAddressFromSubEvent	= new int[eventMaxNumber][16];
		subBlockDeep	= new int[eventMaxNumber];
		waitTimer		= new int[eventMaxNumber];


		//リスト表示展開用
		for(int i = 0;i < 256;i++){
				// The list style arrays are already allocated by their field initializers, which
				// run before this body; styles 0 to 255 get defaults, and index 256 keeps 0.
				listKind[i] = 0;		listHeight[i] = 80;		listWSpace[i] = 10;		listHSpace[i] = 15;
		}

		selectLanguage = 0 ;

	}

	//===========================================================================================【Resource】

	private static final int		openEventFileMax = 62;
	/**
	 * An entry is free when its name is null or empty.
	 */
	private String[] openFileName	= new String[openEventFileMax];	//現在開いている名前
	protected byte[][] openFileData	= new byte[openEventFileMax][];	//開いたファイルデータ
	/**
	 * Bit n is set when event slot n uses the file.
	 */
	private int[] openFileUse		= new int[openEventFileMax];	//ファイルを使用しているイベントのビット
	//---リソースを開く
	public int openEventFile(String handleName){
		byte[] ans = gSys.getLoadResourceBuffer( handleName);
		return openEventFile(handleName, ans);
	}


	//---リソースを開く
	public int openEventFile(String handleName,byte[] ans){
		// Registers a buffer the caller already has, with owner bit 30 + 1 = 31.
		return openEventFile(handleName, ans,evnterMaxNumberMax + 1);
	}
	//---リソースを開く
	private int openEventFile(String handleName,byte[] ans,int eventNumber){
		// A null or empty name is rejected with -1 and nothing is registered.
		if(handleName == null ) return -1;
		if(handleName.equals("") ) return -1;


		//登録
		for(int i = 0;i < openEventFileMax;i++){
			// Takes the first free entry without checking whether the name is already open, so
			// opening the same name twice uses two entries, and lookups return the lower one.
			if((openFileName[i] == null) || (openFileName[i].equals(""))){
				openFileName[i] = handleName;			openFileData[i] = ans;
				// ORs into the owner mask; a free entry's mask is 0, either from the start or from
				// releaseEventFile.
				openFileUse[i] |= 1 << eventNumber;
				return i;
			}
		}

		//枠がもういっぱい

		return  -1;
	}


	//---リソースを閉じる
	public void releaseEventFile(String handleName){
		// Releases only the first entry whose name matches; an unknown name does nothing.
		for(int i = 0;i < openEventFileMax;i++){
			if((openFileName[i] != null && (openFileName[i].equals(handleName)))){
				releaseEventFile(i);
				break;
			}
		}
	}
	/**
	 * Clears the entry whatever its owner bits are; the caller must pass an index from 0 to 61.
	 */
	public void releaseEventFile(int handleNum){
		openFileName[handleNum] = null;
		openFileData[handleNum] = null;

		openFileUse[handleNum] = 0;
	}


	//---リソースを探して返す
	protected int getEventFileData(String handleName,int eventNumber,boolean doMake){
		//とりあえず存在検索
		for(int i = 0;i < openEventFileMax;i++){
			// An entry that is already open is returned without adding this slot's bit, so its
			// mask records only the slot or slots that opened it.
			if(openFileName[i] != null && (openFileName[i].equals(handleName))){
				return i;
			}
		}
		// With doMake false this is a pure lookup, as deleteEventer uses it, so a file that is not
		// open is never loaded here.
		if(!doMake) return -1;

		//開いていないファイルのため開く
		byte[] ans = gSys.getLoadResourceBuffer( handleName);
		// Loads the file and registers it with this slot's bit; returns -1 when all 62 entries are
		// taken.
		return openEventFile(handleName, ans ,eventNumber);
	}




	//===========================================================================================【イベント】

	//---設定
	public int setEventer(String new_eventerFileName,String new_eventerName) {

		// setData[0] is the name count, setData[1] the event offset and setData[2] the event size,
		// all read from the file header.
		int[] setData = new int[5];


		try{
			// Every path of the body after the continue returns or throws, so only the first
			// inactive slot is tried; if all slots are active the result is -1.
			for(int eventerNum = 0; eventerNum < eventMaxNumber ; eventerNum++){

				if(isEventActive[eventerNum]) continue;	//他のイベントが起動していたら次のイベント処理に移る

				//イベントの読み込み
				int fileID = getEventFileData(new_eventerFileName,eventerNum,true);
				// If no file entry was free, fileID is -1, the index throws, and the catch returns
				// -1 with the slot still inactive.
				byte[] eventerFile = openFileData[fileID];
				eventerFileName[eventerNum] = new_eventerFileName;
				eventerEventerName[eventerNum] = new_eventerName;
				int ip = 0;	

				// The first byte is the number of events; the byte cast makes counts above 127
				// negative, so the name loop does not run for them.
				setData[0] = (byte)HpLib_GSystem.ConnectRead(eventerFile, ip, 1);	//event number
				ip++;
				int nameNumber = -1;//index
				// The names are SJIS strings ending in 0x0A, stored back to back; every name is
				// read to move ip past them, and the last matching index wins.
				for(int i = 0; i < setData[0]; i++){
					ip = getEventerName(eventerFile, ip);
					if(new_eventerName.equals(checkEventerName)){	//array check eventer name
						nameNumber = i;
					}
				}

				// After the names comes a table of 6-byte entries (4-byte offset, 2-byte size) in
				// name order; this skips the entries before the match.
				ip += nameNumber * 6;	//	nameNumber * 6 + offsetadd
				setData[1]	= HpLib_GSystem.ConnectRead(eventerFile, ip, 4);		//eventerOffset
				ip += 4;
				setData[2]	= HpLib_GSystem.ConnectRead(eventerFile, ip, 2) & 0xffff;		//eventerSize
				ip += 2;


				// Moves ip to the end of the table: it holds setData[0] * 6 bytes and (nameNumber
				// + 1) * 6 have been consumed; for 3 names and a match at index 1 it adds 18 - 6 -
				// 6 = 6.
				ip += setData[0] * 6 - nameNumber * 6 - 6;		//(目的のオフセット）　次のイベント名首　または　次の起動、または　開始オフセットに移行
				// The offset is counted from the file start as if the variable-length names were
				// absent. With 2 names totalling 10 bytes, ip is 1 + 10 + 12 = 23, and an offset
				// of 13 moves it to 23 + 13 - 13 = 23, which is 10 + 13.
				ip += setData[1] - (setData[0] * 6 + 1);			//(目的のオフセット）　次の起動、または　開始オフセットに移行

				// The event body starts with a 2-byte block count, followed by that many 2-byte
				// block offsets and then the script bytes.
				blockNumber[eventerNum] = (HpLib_GSystem.ConnectRead(eventerFile, ip, 2));		//event block Num
				ip += 2;

				blockAdress[eventerNum] = null;		blockAdress[eventerNum] = new int[blockNumber[eventerNum]];//evengEventerblockAdressの最大はEVENTERブロック数と同じ
				for(int i = 0; i < blockNumber[eventerNum] ; i++){
					// The short cast sign-extends offsets above 32767.
					blockAdress[eventerNum][i] = (short)HpLib_GSystem.ConnectRead(eventerFile, ip, 2);		//event block Num
					ip += 2;
				}

				// The stored size includes the count word and the offset table; for a size of 100
				// with 4 blocks, 100 - (4 * 2 + 2) = 90 script bytes are copied.
				eventerData[eventerNum] = null; 	eventerData[eventerNum] = new byte[setData[2] - ((blockNumber[eventerNum] * 2 ) + 2)];
				System.arraycopy(eventerFile, ip, eventerData[eventerNum], 0, setData[2] - (blockNumber[eventerNum] * 2 + 2));// データ取得


				// A new slot starts at byte 0 with an empty return stack and no wait pending.
				readPosition[eventerNum] = 0;

				isEventActive[eventerNum] = true;
				subBlockDeep[eventerNum] = 0;
				waitTimer[eventerNum] = 0;

				return eventerNum;

			}

		} catch (Exception e) {
			// Any failure here, such as a missing file entry or a bad offset, returns -1. The file
			// and event names may already be written, but the slot stays inactive.
			return -1;
		}

		return -1;
	}

	/**
	 * Reads bytes from pos up to and including a 0x0A, decodes the bytes before it as SJIS into
	 * checkEventerName, and returns the position just after the newline.
	 */
	protected int    getEventerName(byte[] buf,int pos){
		int ip = pos;

		byte byteCheck = 0;
		int stringLength = 0;
		try {
			do{
				byteCheck = buf[ip++];
				// Excludes the newline from the length.
				stringLength = ip - pos - 1;//0x0a（改行）入っているはずなので
			}while(Math.abs(byteCheck & 0xFF) != 0x0A );	//改行まで


			// If no 0x0A is found the read throws, and checkEventerName keeps its previous value.
			checkEventerName = new String(buf,pos,stringLength, "SJIS");			//改行の分、マイナスする 0x0aがくるはずなので, pos + 1 - 1 の 1
		} catch (Exception e) {
		}

		return ip;
	}

	/**
	 * Output of getEventerName, which setEventer compares against the wanted name.
	 */
	protected String checkEventerName = "";//一時的な変数；イベント名


	//---すべての開いているイベントを閉じる
	public void deleteAllEventer(){
		// Clears the sub event marker first, because deleteEventer does not change nowSubEvent.
		nowSubEvent = -2;
		for(int i= 0; i < eventMaxNumber; i++) deleteEventer(i);
	}

	//---イベントを閉じる
	public void deleteEventer(int activeNumber){
		// readPosition and the file name are left as they are; setEventer resets the position when
		// it reuses the slot.
		blockNumber[activeNumber] = 0;		blockAdress[activeNumber] = null;
		eventerData[activeNumber] = null;
		isEventActive[activeNumber] = false;

		// For a slot that was never loaded the file name is null, no entry matches, and nothing is
		// released.
		int openID = getEventFileData(eventerFileName[activeNumber], activeNumber,false);
		if(openID >= 0){
			openFileUse[openID] &= ~(1 << activeNumber);
			// The cached file is dropped only when no slot bit remains in its mask.
			if(openFileUse[openID] == 0) releaseEventFile(openID);
		}
	}

	//---ファイル名を返す
	public String getFileName(int activeNumber){
		return eventerFileName[activeNumber];//イベントがおかれているファイル名
	}
	//---イベント名を返す
	public String getEventerName(int activeNumber){
		return eventerEventerName[activeNumber];//イベントの名前
	}




	//===========================================================================================【イベント演算】


	//---コードを読み込む
	public int readEvent(int byteSize){
		// Reads bytes big-endian and unsigned, so 2 bytes give 0 to 65535 with no sign extension.
		// Bytes 0xFF 0xFE give 65534, which is why callers cast to short for signed operands:
		// (short)65534 is -2.
		int data = 0;
		for(int i = 0; i < byteSize ; i++){
			data <<= 8;
			data |= (eventerData[playingNumber][readPosition[playingNumber] + i])&0xFF;
		}
		readPosition[playingNumber] += byteSize;
		return data;
	}

	//---コードを読み込む
	public void readBuffer(byte[] buff,int pos,int size){
		// Copies raw script bytes and moves past them.
		System.arraycopy(eventerData[playingNumber], readPosition[playingNumber], buff, pos, size);
		readPosition[playingNumber] += size;
	}

	//---文字列を読み込む
	public String readEventString(){
		readEventStringBuf = null;

		// A string operand is a 2-byte length followed by that many SJIS bytes.
		int strLen = readEvent(2);								//文字列の長さ
		try {
			readEventStringBuf = new String(eventerData[playingNumber],readPosition[playingNumber], strLen, "SJIS");
		} catch (UnsupportedEncodingException e) {
			// The length is still skipped after this fallback, so the read position stays aligned.
			readEventStringBuf = "-";
		}
		readPosition[playingNumber] += strLen;
		return readEventStringBuf;
	}
	public String readEventStringBuf = null;

	public int playAll(){
		// Runs every active slot, with none excluded.
		return  playAll(0x00);
	}


	//---全部実行
	public int playAll( int no_play){
		int doCount = 0;
		for(int i = 0 ; i < eventMaxNumber; i++){
			if(isEventActive[i]){
				if( ((1 << i) & no_play) == 0 ){
					play(i);
					doCount++;
				}
			}
		}
		return doCount;
	}

	//---動作イベント数を返す
	public int getPlayingCount(){
		nowActivereadPosition = 0;
		//現在動作中のイベント数を数える
		for(int i = 0 ; i < eventMaxNumber; i++){
			if(isEventActive[i])	nowActivereadPosition++;
		}
		return nowActivereadPosition;
	}

	/**
	 * Does nothing here; subclasses may override it to see the opcode trace.
	 */
	public void printDebug(String a){}

	//===========================================================================================【イベント基本演算】

	//---実行
	public boolean play(int playNumber){
		// Returns false only for an inactive slot and true once it has run. Opcodes run until a
		// handler returns true or opcode 0 is read; handlers that return true end this call and
		// continue on the next call.
		int nowEvent;
		boolean isEnd = false;
		if(isEventActive[playNumber] == false) return isEnd;

		playingNumber = playNumber;
		do{
			// After this read the position is past the opcode, which is why WAIT and
			// START_SUB_EVENT step back 2 bytes to run again later.
			nowEvent = readEvent(2);
			printDebug("■gameEvent:" + nowEvent);
			switch(nowEvent){
				case 5:		isEnd = (ms_EV_CHECK_NUMBER());					break;
				case 6:		isEnd = (ms_EV_START_EVENT());					break;
				case 8:		isEnd = (ms_EV_START_SUB_EVENT());				break;
				case 7:		isEnd = (ms_EV_CHANGE_EVENT());					break;
				case 1:		isEnd = (ms_EV_FINISH());						break;

				case 2:
					// JUMP operands are a 1-byte block index and a signed 2-byte flag.
					exdata[0] = readEvent(1);
					exdata[1] = (short)readEvent(2);
					isEnd = (ms_EV_JUMP(exdata[0],exdata[1]));	break;

				case 3:		isEnd = (ms_EV_CALL_BLOCK());					break;
				case 4:		isEnd = (ms_EV_BACK_BLOCK());					break;
				case 22:	isEnd = (ms_EV_TALK());							break;

				case 9:		isEnd = (ms_EV_WAIT());							break;

				case 10:
					exdata[0] = (short)readEvent(2);
					isEnd = (ms_EV_EF_ON(exdata[0]));			break;

				case 11:
					exdata[0] = (short)readEvent(2);
					isEnd = (ms_EV_EF_OFF(exdata[0]));			break;
				case 14:	isEnd = (ms_EV_CHECK_INT());			break;
				case 15:	isEnd = (ms_EV_CHECK_PLAYER());			break;

				case 23:	isEnd = (ms_EV_SELECT());				break;		//テーブル設定
				case 24:
					// ex[0] holds the list number operand.
					ex[0] = readEvent(1);
					isEnd = (ms_EV_ACTIVE_LIST(ex[0]));		break;		//テーブル設定を有効にする
				case 25:
					ex[0] = readEvent(1);
					isEnd = (ms_EV_DELETE_LIST(ex[0]));		break;		//テーブル設定を無効にする

				case 16:	isEnd = (ms_EV_SET_PTOI());				break;		//セット整数
				case 17:	isEnd = (ms_EV_SET_ITOP());				break;		//セット整数
				case 18:	isEnd = (ms_EV_SET_ITOI());				break;		//セット整数

				case 12:	isEnd = (ms_EV_SET_INT());				break;		//セット整数
				case 13:	isEnd = (ms_EV_SET_PLAYER());			break;		//set player event global
				case 19:	isEnd = (ms_EV_SET_PTOP());				break;		//セット整数

				case 20:	isEnd = (ms_EV_ADD_INT());				break;		//足し算
				case 21:	isEnd = (ms_EV_ADD_PLAYER());			break;		//足し算

				case 0:		isEnd = true;							break;		//NULL
				// Opcodes not listed above go to gameEvent, which must read its own operands and
				// say whether to stop.
				default:	isEnd = (gameEvent(nowEvent));			break;		//ゲーム固有のイベント

			}


		}while(!isEnd);


		return true;
	}



	//---
	public boolean ms_EV_TALK(){
		// The operands are the speaker name and then the message, each as a length-prefixed
		// string.
		exmoji[0] = (readEventString());		//名前
		exmoji[1] = (readEventString());		//メッセージ
		return ms_EV_TALK(exmoji[0],exmoji[1]);
	}


	//---
	public boolean ms_EV_TALK(String name,String mes){
		entryMessage(name,mes);
		// Ends this play call after the message is handed on.
		return true;
	}



	/**
	 * Receives each TALK pair; the subclass decides how it is shown.
	 */
	abstract public void entryMessage(String name , String mes);








	//----------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------



	/*==============*/
	//---
	/*==============*/
	public boolean ms_EV_FINISH(){
		// Marks the sub event as just finished so the parent's START_SUB_EVENT can move past
		// itself.
		if(playingNumber == nowSubEvent)	nowSubEvent = -1;
		deleteEventer(playingNumber);
		// Returns true because the slot's data is now gone and the loop must stop.
		return true;
	}

	/*==============*/
	//---
	/*==============*/
	public boolean ms_EV_JUMP(int blockNumber,int flag){

		// Flag 0 jumps unconditionally; a negative flag jumps when that flag is clear.
		if(checkFlag(flag)){
			readPosition[playingNumber] = blockAdress[playingNumber][blockNumber];
		}
		// Returns false, so play continues at the new position or after the operands.
		return false;
	}



	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_CALL_BLOCK(){
		// Operands are a 1-byte block index and a signed 2-byte flag.
		exdata[0] = (short)readEvent(1);		//転送先
		exdata[1] = (short)readEvent(2);		//CHECK NUM

		if(exdata[1] != 0){
			if( ! checkFlag(exdata[1])){
				return false;
			}
		}
		// Pushes the position after the operands so BACK_BLOCK returns there.
		backupAddressFromSubEvent[playingNumber][subBlockDeep[playingNumber]] = readPosition[playingNumber];
		subBlockDeep[playingNumber] ++;
		readPosition[playingNumber] = blockAdress[playingNumber][exdata[0]];

		return false;
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_BACK_BLOCK(){
		// With an empty stack, BACK_BLOCK restarts the slot from byte 0.
		if(subBlockDeep[playingNumber] <= 0){
			readPosition[playingNumber] = 0;
		}else{
			subBlockDeep[playingNumber]--;
			readPosition[playingNumber] = backupAddressFromSubEvent[playingNumber][subBlockDeep[playingNumber]];
		}
		return false;
	}

	public int getDeep(int evtNumber) {
		return subBlockDeep[evtNumber];
	}






	/*==============*/
	//---
	/*==============*/
	private int startSetEventer(String mes0,String mes1,int  eventFlg){
		// Returns -1 without starting anything when the flag test fails; an empty file name means
		// the current slot's file.
		if((eventFlg!=0) && !checkFlag(eventFlg)) return -1;
		return setEventer( (mes0.equals("") ? eventerFileName[playingNumber] : mes0) , mes1);
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_START_EVENT(){
		exmoji[0] = (readEventString());		//転送先
		exmoji[1] = (readEventString());		//転送先
		exdata[0] = (short)readEvent(2);		//CHECK NUM
		// The new slot number is not used; this slot keeps running.
		startSetEventer( exmoji[0], exmoji[1], exdata[0]);
		return false;
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_CHANGE_EVENT(){
		exmoji[0] = (readEventString());		//転送先
		exmoji[1] = (readEventString());		//転送先
		exdata[0] = (short)readEvent(2);		//CHECK NUM
		int startEvent = startSetEventer( exmoji[0], exmoji[1], exdata[0]);
		// Hands the sub event role to the new slot; if starting failed, nowSubEvent becomes -1, so
		// the waiting parent treats the sub event as finished.
		if(nowSubEvent == playingNumber)	nowSubEvent = startEvent;
		deleteEventer(playingNumber);
		// The current slot is deleted after the start, so its file entry is not released before
		// the new event loads it.
		return true;
	}


	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_START_SUB_EVENT(){
		int tmpRead;
		// Only one sub event is tracked across all slots. While one is running, this opcode
		// rewinds onto itself and ends the play call.
		if(nowSubEvent >= 0){
			//すでにないので、もう一回自分を読むために戻す
			readPosition[playingNumber] -= 2;
			//サブイベント実行中なのでここで終了
			return true;

		}else{

			// The child has finished: the two string operands and the flag operand are skipped,
			// and the script goes on.
			if(nowSubEvent == -1){
				//EV_START_SUB_EVENTから帰ってきたときにはEVENT_END時に nowSubEvent=-1が代入されてあるはず
				//これを受け取ったときにはもう次からの部分は必要ないので処理しない
				nowSubEvent = -2;
				readEventString();
				readEventString();
				readEvent(2);
				return false;
			}



			//サブEVENT用宣言だったので
			tmpRead = readPosition[playingNumber];
			exmoji[0] = (readEventString());		//転送先
			exmoji[1] = (readEventString());		//転送先
			exdata[0] = (short)readEvent(2);		//CHECK NUM

			// If the start fails, nowSubEvent is -1. Because this handler returns false, play
			// reads the opcode again at once and either takes the -1 branch, or, with a running
			// child, rewinds and stops.
			nowSubEvent = startSetEventer( exmoji[0], exmoji[1], exdata[0]);
			//次回実行したときには多分nowSubEventが-1を持つ

			readPosition[playingNumber] = tmpRead;
			readPosition[playingNumber] -= 2;
		}


		return false;






	}


	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_WAIT(){
		// With a count of 3, the first call loads it, the next three calls count it down to 0
		// while rewinding each time, and the one that reaches 0 steps past the operand, so the
		// script continues on the fifth call.
		if(waitTimer[playingNumber] > 0){
			waitTimer[playingNumber]--;
			if(waitTimer[playingNumber] <= 0){
				readPosition[playingNumber] += 2;//次へ進む
				return true;
			}
		}else{
			waitTimer[playingNumber] =  readEvent(2);//待ち時間
			// A count of 0 stops this slot for this call only and moves on.
			if(waitTimer[playingNumber] <= 0) return true;
			// Together with the step back below, this points at the opcode so the next call runs
			// the WAIT again.
			readPosition[playingNumber] -= 2;//戻す
		}

		readPosition[playingNumber] -= 2;//戻す
		return true;
	}




	/*==============*/
	//ms_EV_EF_ON
	/*==============*/
	public  boolean ms_EV_EF_ON(int element){
		// Sets a flag; element 70 sets bit 6 of ef[2].
		ef[element / 32] |= (1 << (element & 0x1F));
		return false;
	}

	/*==============*/
	//ms_EV_EF_OFF
	/*==============*/
	public  boolean ms_EV_EF_OFF(int element){
		ef[element / 32] &= ~(1 << (element & 0x1F));
		return false;
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_CHECK_NUMBER(){
		// Reads a table of bunki 1-byte block indices and jumps to the entry at jumpNumber without
		// any flag test; with the table {4, 7} and jumpNumber 1 it jumps to block 7.
		int bunki =  readEvent(2);		//分岐数
		jumpAdress = new byte[bunki];

		for(int i = 0;i < bunki;i++){
			jumpAdress[i] = (byte)readEvent(1);
		}
		// The & 0xFF makes table entries 0 to 255 instead of signed bytes.
		readPosition[playingNumber] = blockAdress[playingNumber][(jumpAdress[jumpNumber]& 0xFF)];
		jumpAdress = null;
		return false;
	}

	public void setJumpNumber(int jumpNumber) {
		this.jumpNumber = jumpNumber;
	}
	/**
	 * Records the result of a list selection in the public fields below for other code to read.
	 */
	public void setSelected(int listNum,boolean isExSelect,int selected) {
		this.selected = selected;
		lastListNumber = listNum;
		this.isExSelect = isExSelect;
	}

	public int       selected;
	public int       lastListNumber;
	public boolean    isExSelect;


	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_SET_INT(){
		// The operands are an unsigned 2-byte register index and a 4-byte value.
		exdata[0] = readEvent(2);		//転送先
		t[exdata[0]] = readEvent(4);		//代入値
		return false;
	}
	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_SET_PLAYER(){
		exdata[0] = readEvent(2);		//転送先
		p[exdata[0]] = readEvent(4);		//代入値
		return false;
	}
	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_CHECK_INT(){
		exdata[0] = readEvent(2);		//チェック場所
		exdata[1] = readEvent(4);		//チェック数下＜＝ｔ＜＝チェック数上
		exdata[2] = readEvent(4);		//チェック数
		// The range test is inclusive at both ends.
		if(t[exdata[0]] >= exdata[1] && t[exdata[0]] <= exdata[2]){
			readPosition[playingNumber] = blockAdress[playingNumber][readEvent(1)];
		}else{
			// The target byte is read and dropped so the position stays aligned when no jump is
			// taken.
			readEvent(1);//＊＊他の展開と同じ
		}
		return false;
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_CHECK_PLAYER(){
		exdata[0] = readEvent(2);		//チェック場所
		exdata[1] = readEvent(4);		//チェック数下＜＝ｔ＜＝チェック数上
		exdata[2] = readEvent(4);		//チェック数

		// Formats the comparison for printDebug before it is made.
		printDebug((p[exdata[0]]) + ":p[" + exdata[0] + "]  " + p[exdata[0]] + ">=" + exdata[1] + " && " + p[exdata[0]] + "<=" + exdata[2]);

		if(p[exdata[0]] >= exdata[1] && p[exdata[0]] <= exdata[2]){
			readPosition[playingNumber] = blockAdress[playingNumber][readEvent(1)];
		}else{
			readEvent(1);//＊＊他の展開と同じ
		}
		return false;


	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_SET_PTOI(){
		exdata[0] = readEvent(2);		//転送先
		// The destination index comes first and the source index second; each is a 2-byte register
		// number.
		t[exdata[0]] = p[readEvent(2)];		//参照元
		return false;
	}
	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_SET_ITOP(){
		exdata[0] = readEvent(2);		//転送先
		p[exdata[0]] = t[readEvent(2)];		//参照元
		return false;
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_SET_ITOI(){
		exdata[0] = readEvent(2);		//転送先
		t[exdata[0]] = t[readEvent(2)];		//参照元
		return false;
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_SET_PTOP(){
		exdata[0] = readEvent(2);		//転送先
		p[exdata[0]] = p[readEvent(2)];		//参照元
		return false;
	}

	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_ADD_INT(){
		exdata[0] = readEvent(2);		//チェック場所
		// The 4-byte value is added first and any int overflow wraps; only then is the result
		// clamped.
		t[exdata[0]] += readEvent(4);		//加算値
		exdata[1] = readEvent(4);		//下
		exdata[2] = readEvent(4);		//上
		// The lower bound is checked first, so if the lower bound is above the upper bound the
		// result is the upper bound. For example, t = 5 plus 10 with bounds 0 and 12 gives 12.
		if(t[exdata[0]] < exdata[1]) t[exdata[0]] = exdata[1];
		if(t[exdata[0]] > exdata[2]) t[exdata[0]] = exdata[2];
		return false;
	}
	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_ADD_PLAYER(){
		exdata[0] = readEvent(2);		//チェック場所
		p[exdata[0]] += readEvent(4);		//加算値
		exdata[1] = readEvent(4);		//下
		exdata[2] = readEvent(4);		//上
		if(p[exdata[0]] < exdata[1])	p[exdata[0]] = exdata[1];
		if(p[exdata[0]] > exdata[2])	p[exdata[0]] = exdata[2];
		return false;
	}


	//===========================================================================================【リスト】

	public int[] listKind = new int[257];
	public int[] listHeight = new int[257];
	public int[] listWSpace = new int[257];
	public int[] listHSpace = new int[257];
	/**
	 * -1 means no list is active.
	 */
	public int activeList = -1;


	public int       listNum		;		//現在動かしているリスト
	public int listStyle	;		//現在動かしているリストのスタイル
	public boolean    listCancelPermit;			//キャンセル許可
	public int       listX			;		//リスト座標
	public int       listY			;		//リスト座標
	public int		 listWidth		;		//リスト幅
	public int       listRow		;		//リスト行数
	public int       listColumn;			//リスト列数
	public int       listItemNumber;			//リスト項目数
	/*==============*/
	//---
	/*==============*/
	public  boolean ms_EV_SELECT(){
		// Operand layout: list number, style and cancel flag (1 means allowed) are 1 byte each; x,
		// y and width are 2 bytes each; rows, columns and item count are 1 byte each. Then come
		// the item strings, a 1-byte extra count and the extra strings.
		listNum		 = readEvent(1);		//リスト番号
		listStyle		 = readEvent(1);		//スタイル番号
		listCancelPermit	 = readEvent(1) == 1;		//キャンセル許可
		listX		 = readEvent(2);		//リスト位置
		listY		 = readEvent(2);		//リスト位置
		listWidth		 = readEvent(2);		//リスト幅
		listRow		 = readEvent(1);		//行数
		listColumn	 = readEvent(1);		//列数
		listItemNumber = readEvent(1);		//項目数

		// Sets up the list from the fields just read before any items are added.
		createSelectList(1,1);
		for(int i = 0;i < listItemNumber;i++){
			sList[listNum].entryItem(-1, readEventString());	//項目内容1
		}

		// Extra items are numbered from 0 in the order they appear in the script.
		exdata[0] = readEvent(1);		//追加項目数
		sList[listNum].setExItemNumber(exdata[0]);
		for(int i = 0;i < exdata[0];i++){
			sList[listNum].entryExItem(i, readEventString(), i);	//項目内容1
		}

		return false;
	}

	public void createSelectList(int nameNumber
	,int dataNumber) {
		// Uses the current list fields, with height, spacing and draw kind taken from the style
		// tables at listStyle.
		sList[listNum].setInit(listItemNumber,nameNumber,dataNumber);	//項目内容1
		sList[listNum].setStyle(listStyle);
		sList[listNum].setPosition(listX, listY);
		sList[listNum].setSize(listWidth, listHeight[listStyle]);
		sList[listNum].setRowColumn(listRow, listColumn);
		sList[listNum].setSpace(listWSpace[listStyle], listHSpace[listStyle]);
		sList[listNum].setDrawStyle(listKind[listStyle]);
		sList[listNum].cancelPermit = listCancelPermit;
	}






	/**
	 * Writes the style table entry at formNum, so a later SELECT with that style number gets this
	 * height, spacing and kind too.
	 */
	public void createCustomList(int listNum,int itemNumber,int nameNumber,int dataNumber,int listX,int listY
	,int listWidth,int listHeight,int listRow,int listColumn,int listWSpace,int listHSpace,int kind,boolean cancelP,int formNum) {
		this.listNum			= listNum;
		this.listKind[formNum]			= kind;
		this.listHeight[formNum]	= listHeight;
		this.listWSpace[formNum]	= listWSpace;
		this.listHSpace[formNum]	= listHSpace;
		this.listStyle			= formNum;
		this.listItemNumber		= itemNumber;
		this.listX				= listX;
		this.listY				= listY;
		this.listWidth			= listWidth;
		this.listRow			= listRow;
		this.listColumn			= listColumn;
		this.listCancelPermit		= cancelP;

		createSelectList(nameNumber,dataNumber);

	}



	/*==============*/
	//---
	/*==============*/
	private int[] ex = new int[10];		//リスト番号の一時保持
	/**
	 * Makes the list active and ends the play call.
	 */
	public	boolean ms_EV_ACTIVE_LIST(int listNum){
		activeList = listNum;
		sList[activeList].startProc();
		return true;
	}
	/*==============*/
	//---
	/*==============*/
	public	boolean ms_EV_DELETE_LIST(int listNum){
		sList[listNum].endProc();
		// activeList is cleared only when the deleted list is the active one.
		if(activeList == listNum)	activeList = -1;
		return true;
	}



	/*=====================================================================================*/
	/*	フラグの動作確認
	/*=====================================================================================*/
	public boolean checkFlag(int flagNumber){
		// A positive n requires flag n to be set and a negative -n requires flag n to be clear;
		// for example, -5 passes when bit 5 of ef[0] is 0.
		int eventFlg = flagNumber;

		if(eventFlg == 0) return true;
		if(eventFlg > 0){
			if((ef[eventFlg / 32] & (1 << (eventFlg & 0x1F))) == 0) return false;
		}else{
			eventFlg *= -1;
			if((ef[eventFlg / 32] & (1 << (eventFlg & 0x1F))) != 0) return false;
		}
		return true;
	}



	/*=====================================================================================*/
	/*	gameEvent
	/*=====================================================================================*/
	abstract public boolean gameEvent(int act);
}
