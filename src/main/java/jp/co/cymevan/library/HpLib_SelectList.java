/*
 * An abstract, scrollable grid of selectable items for a touch-driven Android game. Per-item
 * names, integer data, layout rectangles and enabled flags sit in parallel arrays indexed by item
 * number. Each frame, proc reads drag input from HpLib_GSystem and turns it into a sub-row pixel
 * offset (movedY) plus a first visible row (dispRow). checkTouchSelect uses those same two values
 * to map touches and pushes back to item indices, and draw walks the visible rows and hands
 * painting to abstract hooks that subclasses implement. Callers run setInit (through the
 * constructor), then the layout setters and entryItem, then startProc, and after that proc,
 * checkTouchSelect and draw every frame.
 */
package jp.co.cymevan.library;

import android.graphics.Rect;

abstract
public class HpLib_SelectList
{
	//描画方法の設定
	public static final int DRAW_STYLE_BUTTON 		= 0;
	public static final int DRAW_STYLE_LIST 		= 1;
	public static final int DRAW_STYLE_ICON_BUTTON	= 2;
	public static final int DRAW_STYLE_BUTTON_LOOP	= 3;
	public static final int DRAW_STYLE_BUTTON_POS	= 4;
	public static final int DRAW_STYLE_BUTTON_POS_NOTSL= 5;
	public static final int DRAW_STYLE_BUTTON_POS_NOTSL_2= 6;
	
	//特別番号
	public static final int COMMAND_CANCEL	= 999;
	
	/**
	 * Capacity of the per-list-ID cursor memory used by setCursor; a zero entry in listIDList
	 * marks the end of the used slots.
	 */
	private static final int ID_MAX = 100;
	
	public int itemMaxNumber;		//このリストが持つアイテムの最大数
	/**
	 * Scratch row index itemMaxNumber+1, one of the two spare rows that setInit allocates beyond
	 * the maximum; sortItem and changeItem park an item here while shifting or swapping.
	 */
	private int TEMP_DATA;					//move用のテンポラリ変数
	/**
	 * Per-item enabled flag set true by entryItem; when a disabled item is pushed,
	 * checkTouchSelect returns -2 instead of its index.
	 */
	private boolean []aFlag;
	//アイテム用のデータ
	public int itemNumber;		//今、登録されているアイテムの数
	private int nameNumber;			//1アイテムの持つネームの数
	private int dataNumber;			//1アイテムの持つデータの数
	private String [][]name;		//文字列の配列（アイテムの部位&ネーム番号で指定
	/**
	 * namePosX and namePosFlag are never read by this class except to pass them through, per item,
	 * to the draw hooks.
	 */
	private int [][]namePosX;		//文字列のアラインメント(X)
	private int [][]namePosFlag;	//文字列のアラインメントフラグ
	/**
	 * In DRAW_STYLE_BUTTON_POS, data[i][0] == -1 makes item i invisible to both draw and
	 * checkTouchSelect.
	 */
	private int [][]data;			//データ（表示はさせない
	//データ配列（アイテムの部位&データ番号で指定
	private int [] dataX;
	private int [] dataY;
	private int [] dataW;
	private int [] dataH;
	//リスト描画用
	public int pointX;				//リスト描画の開始点
	public int pointY;
	public int row;					//描画する行数
	public int column;				//同時に処理する列数
	public int buttonWidth;			//描写ボタンの幅
	public int buttonHeight;		//描写ボタンの高さ
	public int wSpace;				//隙間幅
	public int hSpace;				//隙間幅
	/**
	 * listWidth, listHeight, rowHeight and rowWidth are derived by resetRect from button size,
	 * spacing, row and column, so they change only through setSize, setSpace, setRowColumn or
	 * setInit.
	 */
	public int listWidth;			//リストボタンの横幅
	public int listHeight;			//リストボタンの縦幅
	public int rowHeight;			//列の縦幅
	public int rowWidth;			//列の横幅
	/**
	 * Key of the list whose cursor is live; setInit makes it -1, which never matches a stored
	 * entry because only positive IDs are recorded.
	 */
	private int listID;
	/**
	 * First visible row; setDispRow and listMove keep it between 0 and allRow-row for the non-loop
	 * styles.
	 */
	public int dispRow;				//何行目から表示するのか
	public int cursorX;
	public int cursorY;
	/**
	 * Parallel arrays holding a saved cursorX, cursorY and dispRow per list ID, filled and read
	 * only by setCursor.
	 */
	private int []listIDList = new int[ID_MAX];
	private int []backCursorX = new int[ID_MAX];
	private int []backCursorY = new int[ID_MAX];
	private int []backDispRow = new int[ID_MAX];
	//タッチ用
	public boolean touchNow = false;
	public boolean keySelect = false;
	//ドラグ用パラメータ
	private float moveAcc = 0;
	public float moveSpeed = 0;
	/**
	 * Pixel offset within the current row; whole rows are moved into dispRow and only the
	 * remainder is kept. A positive value shifts items upward because the rect getters subtract it
	 * from the top.
	 */
	public int movedY;
	public float slowDownRate = 0.5f;
	public float minSpeed = 4.0f;
	public int slipSpeed = 3;
	/**
	 * -100 is a sentinel meaning no previous drag sample; proc resets it whenever the press leaves
	 * the drag area.
	 */
	private int drugOldY = -100;
	/**
	 * Row count rounded up, e.g. 7 items in 3 columns gives (7+2)/3 = 3.
	 */
	public int allRow;
	/**
	 * Largest overscroll in pixels allowed past either end before movedY is clamped.
	 */
	public int edgeMovePoint = 3;
	public int pinchWidth;
	private int pinchMinHeight = 40;
	private int pinchY;
	/**
	 * pinchDrugger and pageDrugger are compared only against negative values in proc, where drag
	 * scrolling runs only while both are below 0; getPinchY returns the cached pinchY when
	 * pinchDrugger is 0 or more.
	 */
	private int pinchDrugger = -1;
	private int pageDrugger = -1;
	private int pageUpDown = 0;
	private int pageDrugTimer = 0;
	//エクステンドデータ
	private String []exName;
	private int [][]exRect;
	public boolean []exLight;
	private int []exData;
	private int exItemNumber;
	/**
	 * Arbitrary value stored by setStyle and read back by getStyel.
	 */
	private int style;		//完了時に返すスタイル
	//動作用ワーク
	public boolean isActive;
	public boolean isDisp;
	/**
	 * Area in which a drag must start for the list styles; it follows pointX, pointY, listWidth
	 * and listHeight until setDrugRect fixes it.
	 */
	private int drugX;
	private int drugY;
	private int drugW;
	private int drugH;
	private boolean isChangeDrugRect;

	/**
	 * setInit starts it at 1.5. Each proc frame adds 0.5 (capped at 1.0) while scrolling or
	 * dragging and subtracts 0.1 (floored at 0) otherwise.
	 */
	public float scrollFade;
	/**
	 * When true, moveMath skips the end-of-list overscroll clamp; setInit sets it false.
	 */
	private boolean isLoopList;
	/**
	 * Multiplier for the horizontal drag delta when proc runs with RollFlag.
	 */
	public float moveScale;
	/**
	 * Number of frames the press has stayed inside the drag area; it jumps to 10 once the finger
	 * has moved more than 8 pixels from where it started, so the drag starts at once.
	 */
	private int drugOkTime = 0;
	public boolean isPinchBar;
	public boolean cancelPermit;
	/**
	 * In horizontal mode, true selects moveMath and false selects moveMathOrigin.
	 */
	public boolean setStop;
	
	/**
	 * Set when a touch moves the cursor while WanTouchFlag is false; pushes are ignored while it
	 * is true, and it clears on a call in which no visible item is touched.
	 */
	private boolean changeCursorPos = false;
	private int drawNumNow;

	public boolean KirikeaTateFlag=false;
	
	/**
	 * True: a push on any visible item selects it directly. False: a touch first moves the cursor,
	 * and a push counts only on the cursor item once the cursor has stopped changing.
	 */
	private boolean WanTouchFlag=true;
	
	public int NDS_waitTime;
	public boolean NDS_ActiveAllTouch;
	public boolean isYesnoFlag;
	
	/**
	 * Leaves every array null, so setInit must run before any item or layout method is used.
	 */
	public HpLib_SelectList()
	{
	}
	
	public HpLib_SelectList( int _itemMax, int _nameSize, int _dataSize)
	{
		NDS_waitTime=0;
		NDS_ActiveAllTouch=false;
		isYesnoFlag=true;
		setInit(_itemMax, _nameSize, _dataSize);
	}
	
	/**
	 * Plain method with a capital F; it does not override Object.finalize and only releases
	 * arrays.
	 */
	public void Finalize(){
		freeData();
	}
	
	/**
	 * データを解放
	 */
	public void freeData()
	{
		// After this, item and extended-button accessors throw a NullPointerException until
		// setInit allocates again.
		name=null;
		data=null;
		dataX=null;
		dataY=null;
		dataW=null;
		dataH=null;
		
		nameNumber=0;
		dataNumber=0;

		exRect=null;
		exLight=null;
		exData=null;
		exItemNumber=0;
	}
	
	/**
	 * リストの初期化。一度呼んだ後も使い回せる。
	 * @param _itemMax 保持するアイテムの最大数
	 * @param _nameSize アイテムが持つネームの無いようの最大数
	 * @param _dataSize アイテムが持つデータの最大数
	 */
	public void setInit( int _itemMax, int _nameSize, int _dataSize)
	{
		// Can be called again to reuse the object; all state, including the custom drag rect, is
		// reset.
		freeData();
		itemMaxNumber = _itemMax;
		TEMP_DATA = itemMaxNumber + 1;
		
		nameNumber = _nameSize;
		// The two extra rows give index itemMax, which receives insertItem's shift when the list
		// is full, and index itemMax+1 for TEMP_DATA.
		name = new String[_itemMax+2][_nameSize];
		namePosX = new int[_itemMax+2][_nameSize];
		namePosFlag = new int[_itemMax+2][_nameSize];
		dataNumber = _dataSize;
		data = new int[_itemMax+2][_dataSize];
		dataX = new int[_itemMax+2];
		dataY = new int[_itemMax+2];
		dataW = new int[_itemMax+2];
		dataH = new int[_itemMax+2];
		aFlag = new boolean[_itemMax+2];
		
		exRect = null;
		exItemNumber = 0;
		exLight = null;
		exData = null;
		
		itemNumber = 0;
		
		pointX = 0;
		pointY = 0;
		// The default layout of 3 rows by 1 column with 50x30 buttons and 5-pixel gaps gives
		// listWidth 50 and listHeight 3*35-5 = 100.
		row = 3;
		column = 1;
		buttonWidth = 50;
		buttonHeight = 30;
		wSpace = 5;
		hSpace = 5;
		listID = -1;
		
		dispRow = 0;
		cursorX = 0;
		cursorY = 0;
		
		drawStyle = DRAW_STYLE_BUTTON;
		moveAcc = 0;
		moveSpeed = 0;
		movedY = 0;
		drugOldY = -100;
		
		pinchWidth = 80;
		
		isChangeDrugRect = false;
		resetRect();
		
		isActive = false;
		isDisp = false;
		cancelPermit = false;

		touchNow = false;
		keySelect = false;
		
		WanTouchFlag=true;
		
		style = 0;
		scrollFade = 1.5f;
		
		isLoopList = false;
		
		setStop = true;
		moveScale = 1.0f;
		
		isPinchBar = true;
		
		allRow = (itemNumber+column-1)/column;
		// Called last so a subclass can override any default set above.
		setInitOriginal();
	}
	
	public void setInitOriginal(){};
	
	/**
	 * アイテムの登録を無効にする
	 * ゲーム再開時に前回のアイテムが残っていた場合などに使う（アイテムのデータは消えない）
	 */
	public void resetItem(){
		// The arrays keep their contents, and entryItem overwrites them from slot 0 onward.
		itemNumber = 0;
	}
	
	/**
	 * リスト開始点の位置を設定
	 * @param _x
	 * @param _y
	 */
	public void setPosition(int _x, int _y){
		pointX = _x;
		pointY = _y;
		
		// The drag rect follows only the origin here; its size is updated by resetRect.
		if(!isChangeDrugRect){
			drugX = pointX;
			drugY = pointY;
		}
	}
	
	/**
	 * ボタンサイズ設定
	 * @param _width : ボタン幅
	 * @param _height : ボタンの高さ
	 */
	public void setSize( int _width, int _height){
		buttonWidth = _width;
		buttonHeight = _height;
		resetRect();
	}
	
	/**
	 * ボタン間隔設定
	 * @param _wSpace : ボタン間幅
	 * @param _hSpace : ボタン間高さ
	 */
	public void setSpace(int _wSpace, int _hSpace){
		wSpace = _wSpace;
		hSpace = _hSpace;
		resetRect();
	}
	
	/**
	 * リストの行＆列設定
	 * @param _row : 行
	 * @param _column : 列
	 */
	public void setRowColumn(int _row, int _column){
		row = _row;
		column = _column;
		resetRect();
		allRow = (itemNumber+column-1)/column;
	}
	
	private int drawStyle;
	/*
	 * 描画Styleを設定
	 * @param style
	 * 		DRAW_STYLE_BUTTON, DRAW_STYLE_LIST, DRAW_STYLE_ICON_BUTTON のどれかを選択
	 * 		デフォルトは DRAW_STYLE_BUTTON
	 */
	public void setDrawStyle(int style){
		drawStyle = style;
	}
	
	/**
	 * ドローのスタイルを取得
	 * @return drawStyle 現在のドローのスタイル
	 */
	public int getDrawStyle() {
		return drawStyle;
	}
	
	/**
	 * pinchの幅を設定する
	 * @param _width
	 */
	public void setPinchWidth( int _width){
		pinchWidth = _width;
	}
	
	private void resetRect(){
		// For example, 2 columns of 50-pixel buttons with wSpace 5 gives (50+5)*2-5 = 105.
		listWidth = (buttonWidth + wSpace) * column - wSpace;
		listHeight = (buttonHeight+hSpace) * row - hSpace;
		rowHeight = buttonHeight + hSpace;
		rowWidth = buttonWidth + wSpace;
		
		// Once setDrugRect has run, layout changes no longer move or resize the drag area.
		if(!isChangeDrugRect){
			drugX = pointX;
			drugY = pointY;
			drugW = listWidth;
			drugH = listHeight;
		}
	}
	
	/**
	 * ドラックする範囲を指定する
	 * @param _x
	 * @param _y
	 * @param _w
	 * @param _h
	 */
	public void setDrugRect(int _x, int _y, int _w, int _h){
		// The flag set below persists until setInit clears it.
		drugX = _x;
		drugY = _y;
		drugW = _w;
		drugH = _h;
		isChangeDrugRect = true;
	}
	
	public void setWanTouch(boolean _touch){
		WanTouchFlag=_touch;
	}
	
	/**
	 * Returnで返すスタイルを指定する（リストIDなど）
	 * @param _style
	 */
	public void setStyle(int _style){
		style = _style;
	}
	
	/**
	 * セットされているスタイルを取得する
	 * @return style
	 */
	public int getStyel(){
		return style;
	}
	
	/**
	 * 今の状態でフォーカスをセットする（外部から処理結果を書き込んだ時に使用する）
	 * @param _listID
	 */
	public boolean setCursor(int _listID,boolean f){
		// Saves the live cursor under the current listID, then looks for _listID. A stored entry
		// is restored and the method returns true; otherwise the ID is appended with a zeroed
		// cursor and it returns false. A _listID of 0 or less just zeroes the cursor without
		// recording anything. For example, setCursor(5) first gives false at row 0; after
		// switching to 7 and back, setCursor(5) restores list 5's cursor and scroll. The boolean
		// parameter is not read.
		int i;
		
		//今のリストのカーソル位置を残す
		for(i = 0;i < ID_MAX && listIDList[i] != 0;i++){
			if(listIDList[i] == listID){
				backCursorX[i] = cursorX;	backCursorY[i] = cursorY;	backDispRow[i] = dispRow;
			}
		}
		
		// Zero is the end marker in listIDList, so only positive IDs can be remembered.
		if(_listID > 0){
			i = 0;
			int setnum = -1;
			while(i < ID_MAX){
				if(listIDList[i] == 0){
					break;
				}
				if(listIDList[i] == _listID){
					setnum = i;
					break;
				}
				i++;
			}
			if(setnum >= 0){
				cursorX = backCursorX[setnum];
				cursorY = backCursorY[setnum];
				dispRow = backDispRow[setnum];
				listID = _listID;
				return true;
			}
			
			listIDList[i] = _listID;
			backCursorX[i] = 0;
			backCursorY[i] = 0;
			backDispRow[i] = 0;
		}
		
		cursorX = 0;
		cursorY = 0;
		dispRow = 0;
		listID = _listID;
		
		return false;
	}
	
	/**
	 * 今現在設定されているアイテム数を取得する
	 * @return itemNumber : アイテムの数
	 */
	public int getItemNumber(){
		return itemNumber;
	}
	
	public boolean setListID(int _listID){
		return setCursor( _listID,false);
	}

	public int getListID(){
		return listID;
	}
	
	/**
	 * アイテムをリストに登録する
	 * @param _num : 登録番号（－１でオートインクリメント
	 * @param _name : 登録するアイテムの名前データ
	 * @return : 登録された追番
	 */
	public int entryItem( int _num, String _name){
		// A negative _num appends at itemNumber. An index at or above itemMaxNumber is rejected
		// and -1 returned.
		if(_num < 0){
			_num = itemNumber;
		}
		
		if(_num >= itemMaxNumber){
			_num = -1;
		}else{
			// Only name slot 0 and the geometry are written; other names and data at this index
			// keep their previous values.
			name[_num][0] = _name;
			dataW[_num] = buttonWidth;
			dataH[_num] = buttonHeight;
			dataX[_num] = 0;
			dataY[_num] = 0;
			aFlag[_num] = true;
			// The count grows by one for every accepted call, whatever index was given; insertItem
			// relies on this after shifting.
			itemNumber ++;
			allRow = (itemNumber+column-1)/column;
		}
		
		return _num;
	}
	
	public void setActiveFlag( int _num, boolean flag){
		
		aFlag[_num] = flag;
	}
	
	public boolean getActiveFlag( int _num){
		return aFlag[_num];
	}
	
	public void setName( int _num, int _nameNumber, String _name){
		name[_num][_nameNumber] = _name;
	}
	
	public String getName( int _num, int _nameNumber){
		return name[_num][_nameNumber];
	}
	
	public void setNamePos( int _num, int _nameNumber, int _posX, int _posF){
		namePosX[_num][_nameNumber] = _posX;
		namePosFlag[_num][_nameNumber] = _posF;
	}

	public void setData( int _num, int _dataNumber, int _value){
		data[_num][_dataNumber] = _value;
	}
	
	public int getData( int _num, int _dataNumber ){
		return data[_num][_dataNumber];
	}
	
	public int getDataOfCursor( int _dataNumber ){
		// Reads the item under the cursor as computed by getCursorPos.
		return data[ getCursorPos() ][_dataNumber];
	}

	/**
	 * リストから指定番号のアイテムを削除する
	 * @param _num : 削除するアイテムの番号
	 * @return : 残りのアイテムの数
	 */
	public int deleteItem( int _num ){
		// Shifts every later item down one slot, shrinks the count, pulls the cursor back to the
		// last item if it now points past the end, and re-clamps dispRow. Example: 5 items in 2
		// columns with the cursor at (0,2) = 4; deleting item 1 leaves 4 items, so the cursor
		// becomes (3%2, 3/2) = (1,1).
		int i;
		
		if(itemNumber == 0){
			return 0;
		}
		
		for(i=_num;i<itemNumber;i++){
			// The last copy reads slot itemNumber, the row just past the live items.
			copyData( i, i+1);
		}
		itemNumber--;
		allRow = (itemNumber+column-1)/column;
		if( cursorX + (cursorY) * column >= itemNumber){
			cursorX = (itemNumber-1)%column;
			cursorY = (itemNumber-1)/column;
		}
		
		setDispRow( dispRow );
		
		return itemNumber;
	}

	/**
	 * データのコピーを行う
	 * @param _dnum : コピー先の番号
	 * @param _snum : コピー元の番号
	 */
	private void copyData( int _dnum, int _snum){
		// Only names, name positions and data move; dataX/Y/W/H and aFlag stay with the slot
		// index.
		int j;
		
		for( j=0;j<nameNumber;j++){
			name[_dnum][j] = name[_snum][j];
			namePosX[_dnum][j] = namePosX[_snum][j];
			namePosFlag[_dnum][j] = namePosFlag[_snum][j];
		}
		for( j=0;j<dataNumber;j++){
			data[_dnum][j] = data[_snum][j];
		}
	}
	
	/**
	 * リストの途中にアイテムを挿入する
	 * @param _num : 挿入する番号
	 * @param _name : 登録名
 	 * @return : 登録されたアイテムの番号
 	 */
	public int insertItem( int _num, String _name){
		int i;
		
		// Walks from the end downward so no item is overwritten before it has been copied.
		for(i=itemNumber-1;i>=_num;i--){
			copyData( i+1, i);
		}
		
		return entryItem( _num, _name);
	}
	
	/**
	 * アイテムの順番を入れ替える
	 * @param _dnum : ソート先の番号
	 * @param _snum : ソート元の番号
	 */
	public void sortItem( int _dnum, int _snum ){
		// Moves one item to a new index and shifts the items between them. For A B C D,
		// sortItem(0,2) parks C, copies B to 2 and A to 1, then writes C to 0, giving C A B D;
		// sortItem(2,0) gives B C A D.
		int i;
		
		if( _dnum == _snum ) return;
		
		copyData( TEMP_DATA, _snum);
		if( _dnum < _snum ){
			for( i=_snum-1; i>=_dnum; i--){
				copyData( i+1, i);
			}
		}else{
			for( i=_snum; i<_dnum; i++){
				copyData( i, i+1);
			}
		}
		copyData( _dnum, TEMP_DATA);
	}
	
	/**
	 * 2つのアイテムを入れ替える
	 * @param _a
	 * @param _b
	 */
	public boolean changeItem( int _a, int _b ){
		boolean rFlag = false;
		
		// Both indices must be below itemNumber; a failed check returns false and changes nothing.
		if(_a < itemNumber && _b < itemNumber){
			copyData( TEMP_DATA, _a);
			copyData( _a, _b);
			copyData( _b, TEMP_DATA);
			rFlag = true;
		}
		
		return rFlag;
	}

	/**
	 * アイテム情報を一括取得する
	 * @param _target : データのコピー先配列
	 * @param _dataNumber : ネーム情報の番号
	 * @return : アイテム数
	 */
	public int getNames( String []_target, int _dataNumber){
		// _target must hold at least itemNumber entries; the same holds for getDatas.
		int i;
		
		for(i=0;i<itemNumber;i++){
			_target[i] = name[i][_dataNumber];
		}
			
		return itemNumber;
	}
	
	/**
	 * アイテム情報を一括取得する
	 * @param _target : データのコピー先配列
	 * @param _dataNumber : データ情報の番号
	 * @return : アイテム数
	 */
	public int getDatas( int []_target, int _dataNumber ){
		int i;
		
		for(i=0;i<itemNumber;i++){
			_target[i] = data[i][_dataNumber];
		}
		
		return itemNumber;
	}
	
	/**
	 * Extended buttons are a separate fixed set with their own rects; this must run before
	 * entryExItem, setExRect or checkExTouchSelect.
	 */
	public void setExItemNumber( int _itemNumber){
		exItemNumber = _itemNumber;
		exName = new String[exItemNumber];
		exRect = new int[exItemNumber][4];
		exLight = new boolean[exItemNumber];
		exData = new int[exItemNumber];
	}
	
	/**
	 * エクステンドボタンを登録する
	 * @param _number : ボタンの登録番号
	 * @param _data : ボタンの表示名
	 */
	public void entryExItem( int _number, String _data ){
		exName[_number] = _data;
		// Without an explicit value, the button's value is its own index.
		exData[_number] = _number;
	}

	/**
	 * エクステンドボタンを登録する
	 * @param _number : ボタンの登録番号
	 * @param _data : ボタンの表示名
	 * @param _setData : 選択時に返す数値
	 */
	public void entryExItem( int _number, String _data, int _setData){
		exName[_number] = _data;
		exData[_number] = _setData;
	}
	
	/**
	 * エクステンドボタンに表示矩形プロパティをセットする
	 * @param _num : エクステンドボタン番号
	 * @param _x : X座標
	 * @param _y : Y座標
	 * @param _w : 横幅
	 * @param _h : 高さ
	 */
	public void setExRect( int _num, int _x, int _y, int _w, int _h){
		exRect[_num][0] = _x;
		exRect[_num][1] = _y;
		exRect[_num][2] = _w;
		exRect[_num][3] = _h;
	}
	
	/**
	 * エクステンドボタンのデータを取得する
	 * @param _num
	 * @return : 選択エクステンドナンバーに対応した選択時セット用数値
	 */
	public int getExData( int _num ){
		return exData[_num];
	}
	
	/**
	 * ディスプレイ開始行をセットするのちにsetCorsorをいれるようにするべし
	 * @param _row : 開始行
	 */
	public void setDispRow( int _row ){
		// Example: with allRow 10 and row 3, the value is clamped to 0..7; when everything fits on
		// screen it is always 0.
		if( allRow <= row ) dispRow = 0;
		else{
			dispRow = _row;
			if( dispRow > allRow-row ) dispRow = allRow-row;
			if( dispRow < 0 ) dispRow = 0;
		}
	}

	/**
	 * リストを表示して処理を開始する
	 */
	public void startProc(){
		isActive = true;
		isDisp = true;
	}
	
	/**
	 * リストを非表示にして処理を終了する
	 */
	public void endProc(){
		isActive = false;
		isDisp = false;
	}
	
	/**
	 * 縦方向のメインプロセス
	 * @param gSys
	 */
	public void proc(HpLib_GSystem gSys){
		// Vertical scrolling; the two-argument form with RollFlag true scrolls along X using
		// rowWidth as the step.
		proc( gSys, false );
	}
	
	/**
	 * メインプロセス
	 * メインプロセスから呼び出す
	 * 1F毎に処理が走るので一度だけ１行丸めの処理を入れる
	 * @param gSys : ハードウェア制御クラス
	 */
	public void proc(HpLib_GSystem gSys,boolean RollFlag){
		//ドラグ情報の収集
		boolean drugNow = false;
		// The snapping and remainder step is one row in vertical mode, or one column width in
		// horizontal mode.
		int stopRowHeight = rowHeight;
		
		if( RollFlag ){
			stopRowHeight = rowWidth;
		}
		
		switch(drawStyle){
		// The DRAW_STYLE_BUTTON_LOOP test inside this case can never be true, so this style always
		// uses listMove.
		case DRAW_STYLE_BUTTON_POS:
			//ドラグ判定
			if( allRow > row && pageDrugger < 0 && pinchDrugger < 0 && isActive && gSys.checkStartRect(pointX, pointY, listWidth, listHeight) ){
				drugOkTime ++;
				if(	Math.abs(gSys.ppSy[gSys.ctPP]-gSys.ppEy[gSys.ctPP]) > 8 ){
					drugOkTime = 10;
				}
				if(drugOkTime > 2){
					// The first drag frame is seeded from the previous touch Y, so its delta
					// covers only one frame of motion.
					if(drugOldY == -100) drugOldY = gSys.ppOldY[gSys.ctPP];
					// Finger moving up gives a positive delta, which scrolls toward later rows.
					moveAcc = drugOldY - gSys.ppEy[gSys.ctPP];
					drugOldY = gSys.ppEy[gSys.ctPP];
					drugNow = true;
				}
			}else{
				drugOkTime = 0;
				drugOldY = -100;
			}
			
			//移動量の計算
			moveSpeed += moveAcc;
			movedY += moveSpeed;
			
			if(Math.abs(moveSpeed)>0.3f||drugOkTime>5){
				scrollFade+=0.5f;
				if(scrollFade>=1.0f){
					scrollFade = 1.0f;
				}
			}else{
				scrollFade-=0.1f;
				if(scrollFade<=0.0f){
					scrollFade = 0.0f;
				}
			}
			
			//ドラグしていない時は減速し、遅くなったら行単位の位置へ寄せる
			if(!drugNow){
				// Snapping example with rowHeight 35: movedY 20 gives (20+35)%35 = 20 > 17, so it
				// steps +3 toward the next row; movedY 10 steps -3 toward 0; movedY -10 gives 25 >
				// 17, so it steps +3 toward 0.
				moveSpeed *= slowDownRate;
				if(moveSpeed < minSpeed && moveSpeed > -minSpeed){
					if( Math.abs(movedY) < slipSpeed ){
						movedY = 0;
					}else{
						if( (movedY+rowHeight)%rowHeight>rowHeight/2){
							movedY += slipSpeed;
						}else{
							movedY -= slipSpeed;
						}
					}
				}
			}else{
				// While dragging, speed is cleared so that each frame's moveAcc alone drives the
				// offset.
				moveSpeed = 0.0f;
			}
			
			//移動実行
			if(movedY != 0){
				if( drawStyle == DRAW_STYLE_BUTTON_LOOP){
					listMoveLoop( movedY / rowHeight );
				}else{
					// Whole rows move into dispRow. When listMove reports an end, the leftover
					// offset is clamped to edgeMovePoint so the list overscrolls by at most a few
					// pixels.
					if( listMove(movedY / rowHeight) ){
						if( dispRow == (itemNumber+column-1)/column - row && movedY > edgeMovePoint ){
							movedY = edgeMovePoint;
						}
						if( dispRow == 0 && movedY < -edgeMovePoint ){
							movedY = -edgeMovePoint;
						}
					}
				}
				// Java's % keeps the sign, so -40 % 35 leaves -5 and the list stays slightly
				// scrolled back.
				movedY %= rowHeight;
			}
			
			moveAcc=(moveAcc*90.0f/100.0f);
			break;
		case DRAW_STYLE_BUTTON:
		case DRAW_STYLE_LIST:
		case DRAW_STYLE_ICON_BUTTON:
		case DRAW_STYLE_BUTTON_LOOP:
			// List styles test the configurable drag rect rather than the list rect.
			if( allRow > row && pageDrugger < 0 && pinchDrugger < 0 && isActive && gSys.checkStartRect(drugX, drugY, drugW, drugH) ){
				//ドラグ判定
				int ppOldY = gSys.ppOldY[gSys.ctPP];
				int ppSy = gSys.ppSy[gSys.ctPP];
				int ppEy = gSys.ppEy[gSys.ctPP];
				
				// Horizontal mode reads X coordinates in place of Y so the rest of the logic is
				// shared.
				if(RollFlag == true){
					ppOldY = gSys.ppOldX[gSys.ctPP];
					ppSy = gSys.ppSx[gSys.ctPP];
					ppEy = gSys.ppEx[gSys.ctPP];
				}
				
				//5Fより長く押し続けるか、8ドットより大きく動いたら反応
				{
					drugOkTime ++;
					if(	Math.abs(ppSy-ppEy) > 8 ){
						drugOkTime = 10;
					}
					if(drugOkTime > 5){
						if(drugOldY == -100){
							drugOldY = ppOldY;
							gSys.ppMx[0]=0;
						}
						if(RollFlag == true){
							// Horizontal drags write the scaled delta straight into moveSpeed
							// instead of accumulating it through moveAcc.
							moveSpeed = (drugOldY - ppEy)*moveScale;
						}else{
							moveAcc = drugOldY - ppEy;
						}
						drugOldY = ppEy;
						drugNow = true;
					}
				}
			}else{
				drugOkTime = 0;
				drugOldY = -100;
			}
			
			//移動量の計算
			if(RollFlag == true){
				if(setStop){
					moveMath(drugNow,RollFlag);
				}else{
					moveMathOrigin(drugNow,RollFlag);
				}
			}else{
				moveSpeed += moveAcc;
				movedY += moveSpeed;
				
				if(Math.abs(moveSpeed)>0.3f||drugOkTime>5){
					scrollFade+=0.5f;
					if(scrollFade>=1.0f){
						scrollFade = 1.0f;
					}
				}else{
					scrollFade-=0.1f;
					if(scrollFade<=0.0f){
						scrollFade = 0.0f;
					}
				}
				
				//ドラグしていない時は減速し、遅くなったら行単位の位置へ寄せる
				if(!drugNow){
					moveSpeed *= slowDownRate;
					if(moveSpeed < minSpeed && moveSpeed > -minSpeed){
						if( Math.abs(movedY) < slipSpeed ){
							movedY = 0;
						}else{
							if( (movedY+stopRowHeight)%stopRowHeight>stopRowHeight/2){
								movedY += slipSpeed;
							}else{
								movedY -= slipSpeed;
							}
						}
					}
				}else{
					moveSpeed = 0.0f;
				}
				
				int CopymovedY=movedY;
				//移動実行
				if(movedY != 0){
					if( drawStyle == DRAW_STYLE_BUTTON_LOOP){
						listMoveLoop( movedY / stopRowHeight );
					}else{
						if( listMove(movedY / stopRowHeight) ){
							if( dispRow == (itemNumber+column-1)/column - row && movedY > edgeMovePoint ){
								movedY = edgeMovePoint;
							}
							if( dispRow == 0 && movedY < -edgeMovePoint ){
								movedY = -edgeMovePoint;
							}
						}
					}
					if(RollFlag&&(CopymovedY<-stopRowHeight||CopymovedY>stopRowHeight)){
						moveAcc=0.0f;
						drugOkTime=0;
						drugOldY=0;
						scrollFade=0.0f;
						movedY=0;
						moveSpeed=0.0f;
						gSys.AlltouchesCancelled();
						return;
					}
					movedY %= stopRowHeight;
				}

				moveAcc=(moveAcc*90.0f/100.0f);
			}
			break;
		}
		
		// Subclass hook, run each frame after scrolling for every style.
		procOriginal();
	}
	
	/**
	 * スクロールパップ量の計算
	 */
	public void moveMath(boolean drugNow,boolean RollFlag){
		// Applies the speed before decaying it. Once below minSpeed the offset takes one snap step
		// and speed drops to zero at once. Faster flicks are capped at ±300, and if the remaining
		// offset is smaller than one frame's speed, both stop at zero.
		movedY += moveSpeed;
		int stopRowHeight = rowHeight;
		
		if( RollFlag ){
			stopRowHeight = rowWidth;
		}
		
		if(movedY != 0){
			// Loop lists skip the overscroll clamp.
			if( listMove(movedY / stopRowHeight) && !isLoopList ){
				if( dispRow == (itemNumber+column-1)/column - row && movedY > edgeMovePoint ){
					movedY = edgeMovePoint;
				}
				if( dispRow == 0 && movedY < -edgeMovePoint ){
					movedY = -edgeMovePoint;
				}
			}
			movedY %= stopRowHeight;
		}
		
		if(!drugNow){
			if(moveSpeed < minSpeed && moveSpeed > -minSpeed){
				moveSpeed *= slowDownRate;
				if( Math.abs(movedY) < slipSpeed ){
					movedY = 0;
				}else{
					if( (movedY+stopRowHeight)%stopRowHeight>stopRowHeight/2){
						movedY += slipSpeed;
					}else{
						movedY -= slipSpeed;
					}
				}
				moveSpeed=0.0f;
			}else{
				if(moveSpeed>300.0f){moveSpeed=300.0f;}
				else if(moveSpeed<-300.0f){moveSpeed=-300.0f;}
				if(Math.abs(movedY)<Math.abs(moveSpeed)){
					movedY = 0;
					moveSpeed=0.0f;
				}
			}
		}
	}
	
	/**
	 * Decays speed on every non-drag frame and zeroes it once it falls below minSpeed. Example
	 * with rate 0.5 and minSpeed 4: speeds applied are 20, 10 and 5, after which 2.5 triggers a
	 * snap step and a stop.
	 */
	public void moveMathOrigin(boolean drugNow,boolean RollFlag){
		movedY += moveSpeed;
		int stopRowHeight = rowHeight;
		
		if( RollFlag ){
			stopRowHeight = rowWidth;
		}
		
		if(movedY != 0){
			if( listMove(movedY / stopRowHeight) ){
				if( dispRow == (itemNumber+column-1)/column - row && movedY > edgeMovePoint ){
					movedY = edgeMovePoint;
				}
				if( dispRow == 0 && movedY < -edgeMovePoint ){
					movedY = -edgeMovePoint;
				}
			}
			movedY %= stopRowHeight;
		}
		
		if(!drugNow){
			moveSpeed *= slowDownRate;
			if(moveSpeed < minSpeed && moveSpeed > -minSpeed){
				if( Math.abs(movedY) < slipSpeed ){
					movedY = 0;
				}else{
					if( (movedY+stopRowHeight)%stopRowHeight>stopRowHeight/2){
						movedY += slipSpeed;
					}else{
						movedY -= slipSpeed;
					}
				}
				moveSpeed=0.0f;
			}else{
				if(moveSpeed>300.0f){moveSpeed=300.0f;}
				else if(moveSpeed<-300.0f){moveSpeed=-300.0f;}
				if(minSpeed>Math.abs(moveSpeed)){
					movedY = 0;
					moveSpeed=0.0f;
				}
			}
		}
	}
	
	/**
	 * タッチメインプロセス
	 * タッチチェック時に呼び出す
	 * @return : 選択したボタンの番号（-2で無効なボタン・-1で非選択）
	 */
	public int checkTouchSelect(HpLib_GSystem gSys){
		// Returns the pushed item index, -2 if that item is disabled, or -1 if nothing was pushed
		// or the list is inactive. touchNow is recomputed on every call.
		int i,setNum,setNumX,setNumY;
		boolean touchFlag=false;
		int CheckClm;
		if(isActive==false)
			return -1;
		
		touchNow = false;
		switch(drawStyle){
		case DRAW_STYLE_BUTTON_POS:
			CheckClm = column;

			// Because this is cleared first, only moveSpeed gates POS-style selection.
			changeCursorPos = false;
			//選択処理
			if( Math.abs(moveSpeed) < minSpeed && changeCursorPos == false){
				// Scans every item, not just visible rows, because POS items are placed freely
				// through dataX and dataY.
				for(i=0;i<itemNumber;i++){
					Rect drct;
					if(getData(i,0)!=-1)
					{
						drct = getRectDataDraw(i);
					}
					else{
						continue;
					}
					
					if( drct != null ){
						// Each hit box is the item rect grown by 10 pixels per side, e.g. a 40x30
						// item at (100,200) is hit-tested as (90,190,60,50), and it counts only if
						// it overlaps the list rect.
						if( CheckRectHit(drct.left-10, drct.top-10, drct.width()+20, drct.height()+20, pointX, pointY, listWidth, listHeight) !=0){

							//タッチ処理
							if( gSys.checkTouchRect( drct.left-10, drct.top-10, drct.width()+20, drct.height()+20 ) ){
								setNumX = i%CheckClm;
								setNumY = i/CheckClm;
								if(cursorX != setNumX || cursorY != setNumY){
									cursorX = setNumX;
									cursorY = setNumY;
								}
								touchNow = true;
							}
							//プッシュ処理
							if( gSys.checkPushRect( drct.left-10, drct.top-10, drct.width()+20, drct.height()+20 ) ){
								setNum = i;
								if( aFlag[setNum] == false ){
									setNum = -2;
								}
								return setNum;
							}
						}
					}
				}
			}
			break;
		case DRAW_STYLE_BUTTON_POS_NOTSL:
		case DRAW_STYLE_BUTTON_POS_NOTSL_2:{
			CheckClm = column;

			//選択処理
			if( Math.abs(moveSpeed) < minSpeed && changeCursorPos == false){
				// Only the visible rows are scanned; indices past itemNumber get a null rect and
				// are skipped.
				for(i=dispRow*CheckClm;i<dispRow*CheckClm+row*CheckClm;i++){
					Rect drct;
					if(drawStyle == DRAW_STYLE_BUTTON_POS_NOTSL){
						drct = getRectData(i);
					}else{
						drct = getRectData_NotSL_2(i);
					}
					
					if( drct != null ){	
					
						//タッチ処理
						if( gSys.checkTouchRect( drct.left, drct.top, drct.width(), drct.height() ) ){
							setNumX = i%CheckClm;
							setNumY = i/CheckClm;
							if(cursorX != setNumX || cursorY != setNumY){
								cursorX = setNumX;
								cursorY = setNumY;
							}
							touchNow = true;
							touchFlag = true;
						}
						//プッシュ処理
						if( gSys.checkPushRect( drct.left, drct.top, drct.width(), drct.height() ) ){
							setNum = i;
							if( aFlag[setNum] == false){
								setNum = -2;
							}
							return setNum;
						}						
					}
				}
			}	
			
			if(touchFlag==false)	changeCursorPos = false;		
		} 
		break;
		case DRAW_STYLE_BUTTON:
		case DRAW_STYLE_BUTTON_LOOP:
		case DRAW_STYLE_LIST:
		case DRAW_STYLE_ICON_BUTTON:{
			Rect drct;
			CheckClm = column;
			// Two-step mode: a touch moves the cursor to the first touched visible item, then the
			// push is checked only on the cursor item.
			if(WanTouchFlag==false){
				//選択処理
				for(i=dispRow*CheckClm;i<dispRow*CheckClm+row*CheckClm;i++){
					drct = getRectData(i);
					if( drct != null ){
						//タッチ処理
						if( gSys.checkTouchRect( drct.left, drct.top, drct.width(), drct.height() ) ){
							setNumX = i%CheckClm;
							setNumY = i/CheckClm;
							if(cursorX != setNumX || cursorY != setNumY){
								cursorX = setNumX;
								cursorY = setNumY;
								changeCursorPos = true;
							}
							touchNow = true;
							touchFlag = true;
							break;
						}
					}
				}
				if(Math.abs(moveSpeed) < minSpeed && changeCursorPos == false){
					//プッシュ処理
					drct = getRectData(cursorX+(cursorY)*CheckClm);
					if( drct != null ){
						if( gSys.checkPushRect( drct.left, drct.top, drct.width(), drct.height() ) ){
							setNum = cursorX+(cursorY)*CheckClm;
							if( aFlag[setNum] == false){
								setNum = -2;
							}
							return setNum;
						}
					}			
				}
			}else{
				// Direct mode: a push on any visible item moves the cursor there and returns it,
				// provided the list is nearly still so a flick does not select.
				if(Math.abs(moveSpeed) < minSpeed && changeCursorPos == false){
					for(i=dispRow*CheckClm;i<dispRow*CheckClm+row*CheckClm;i++){
						drct = getRectData(i);
						if( drct != null ){
							//タッチ処理
							if( gSys.checkTouchRect( drct.left, drct.top, drct.width(), drct.height() ) ){
								setNumX = i%CheckClm;
								setNumY = i/CheckClm;
								if(cursorX != setNumX || cursorY != setNumY){
									cursorX = setNumX;
									cursorY = setNumY;
								}
								touchNow = true;
								touchFlag = true;
							}
							//プッシュ処理
							if( gSys.checkPushRect( drct.left, drct.top, drct.width(), drct.height() ) ){
								setNumX = i%CheckClm;
								setNumY = i/CheckClm;
								if(cursorX != setNumX || cursorY != setNumY){
									cursorX = setNumX;
									cursorY = setNumY;
								}
								setNum = i;
								if( aFlag[setNum] == false){
									setNum = -2;
								}
								return setNum;
							}
						}
					}
				}
			}

			if(touchFlag==false)	changeCursorPos = false;
			break;}
		}
		return -1;
	}
	
	/**
	 * 現在選択されているアイテムのポジションを取得する
	 * @return
	 */
	public int getCursorPos(){
		// Row-major index, e.g. cursor (1,2) with 3 columns gives 7; setCursorPos(7) reverses it.
		return cursorX+cursorY*column;
	}
	
	/**
	 * カーソルの位置を設定する
	 * @param _setCursor
	 */
	public void setCursorPos(int _setCursor){
		cursorX = _setCursor%column;
		cursorY = _setCursor/column;
	}
	
	/**
	 * エクステンドボタンのタッチをチェックする
	 * @param _gSys
	 * @return
	 */
	public int checkExTouchSelect(HpLib_GSystem _gSys){
		// Lights are cleared on every call. A result of 1 lights a button, and 2 lights it,
		// disables further touch and reports it. The return value is the button index plus 1000,
		// so getExData(result - 1000) gives its value; if several match, the last one wins.
		int res;
		int i;
		int setNum = -1;
		
		for( i=0;i<exItemNumber;i++){
			exLight[i] = false;
		}
		
		for( i=0;i<exItemNumber;i++){
			res = _gSys.checkTouchTapRect(
					exRect[i][0], exRect[i][1],
					exRect[i][2], exRect[i][3]
					);
			switch( res ){
				case 1:
					exLight[i] = true;
					break;
				case 2:
					setNum = i + 1000;
					exLight[i] = true;
					_gSys.disableTouch();
					break;
			}
		}
		return setNum;
	}
	
	/**
	 * エクステンドボタンのキーボードチェック（常に非選択）
	 * @return -1
	 */
	public int checkExTouchSelect(){
		return -1;
	}
	
	/**
	 * リストをアップDown移動させる
	 * @param _moveRow
	 * @return : 表示開始ラインが正常に移動したか(0 or max)
	 */
	public boolean listMove(int _moveRow){
		// Example with 10 items, 1 column and 3 rows, so the last start row is 7: dispRow 6 moved
		// +3 becomes 7, and the cursor moves by the same one row so it keeps its screen slot.
		// Returns true when the list ends up at either end.
		boolean resF = false;
		
		int befDispRow = dispRow;
		dispRow += _moveRow;
		if(dispRow<0) dispRow=0;
		if(dispRow>((itemNumber+column-1)/column)-row) dispRow=((itemNumber+column-1)/column)-row;
		cursorY += (dispRow-befDispRow);
		// If the shift puts the cursor past the last item, it steps back one row.
		if( (cursorY * column + cursorX) >= itemNumber ){
			cursorY --; 
		}				
		if( cursorY < 0 ){
			cursorY = 0;
			cursorX = 0;
		}
		if( row >= allRow ){
			dispRow = 0;
		}
		
		if(dispRow == 0 || dispRow == ((itemNumber+column-1)/column)-row){
			resF = true;
		}
		
		return resF;
	}
	/**
	 * リストをアップDown移動させる
	 * @param _moveRow
	 * @return : 表示開始ラインが正常に移動したか(0 or max)
	 */
	public boolean listMoveLoop(int _moveRow){
		// Wraps dispRow instead of clamping it, with a period of itemNumber-2. Example with 10
		// items: 7 moved +1 becomes 8, which wraps to 0; -2 becomes 10-2-1-1 = 6.
		boolean resF = false;
		int befDispRow;
		
		int x=1;
		int y=1;
		befDispRow = dispRow;
		dispRow += _moveRow;
		if(dispRow<-x) dispRow=itemNumber+dispRow-y-x;
		if(dispRow>=itemNumber-y-x) dispRow-=itemNumber-y-x;
		cursorY += (dispRow-befDispRow);
		if( (cursorY * column + cursorX) >= itemNumber ){
			cursorY -= cursorY-y; 
		}
		
		if( cursorY < y ){
			cursorY = itemNumber-cursorY-y;
			cursorX = 0;
		}
		if( x >= allRow ){
			dispRow = 0;
		}
		
		if(dispRow == 0 || dispRow == ((itemNumber+column-1)/column)-x){
			resF = true;
		}
		
		return resF;
	}
	
	/**
	 * Moves the cursor by mode items and either wraps or clamps at the ends. For example, with 5
	 * items at position 4 and mode +1, loop gives 0 and no loop stays at 4. dispRow is not
	 * adjusted.
	 */
	public void listMoveCursol(int mode,boolean loop){
		int getpos=getCursorPos();
		getpos+=mode;
		if(getpos>=getItemNumber()){
			if(loop==true){getpos=0;}
			else{getpos=getItemNumber()-1;}
		}
		if(getpos<0){
			if(loop==true){getpos=getItemNumber()-1;}
			else{getpos=0;}
		}
		setCursorPos(getpos);
	}
	
	/**
	 * 描画中のアイテム番号を取得する
	 */
	public int getDrawingNumber(){
		return drawNumNow;
	}
	
	/**
	 * リストを描画する
	 */
	public void draw(){
		// st and ed add one extra row above when movedY is negative and one below when it is
		// positive, covering partly scrolled rows. For example, row 3 with movedY 10 draws rows 0
		// to 3.
		int y, x, i;
		Rect drct;
		int d = dispRow * column;
		int st = 0;
		int ed = row;
		
		if( movedY < 0 ){
			st --;
		}else if( movedY > 0 ){
			ed ++;
		}
		
		if(isDisp){
			switch( drawStyle ){
			case DRAW_STYLE_BUTTON_POS://座標指定型ボタンリスト
				drawButtonUnder( pointX, pointY, listWidth, listHeight );
				// Draws every item not hidden by data[i][0] == -1 whose free-placed rect overlaps
				// the list rect.
				for( i=0; i<itemNumber; i++){
					drawNumNow = i;
					if( getData(i,0) != -1 && drawNumNow >= 0 && drawNumNow < itemNumber ){
						drct = getRectDataDraw(drawNumNow);
						if( drct != null && CheckRectHit( pointX, pointY, listWidth, listHeight, drct.left, drct.top, drct.width(), drct.height() ) != 0 ){
							// The touched flag is true only for the cursor item while a touch is
							// on it; the focus flag marks the cursor item.
							drawButton( name[drawNumNow], namePosX[drawNumNow], namePosFlag[drawNumNow], drct.left, drct.top, drct.width(), drct.height(), (drawNumNow==cursorY*column+cursorX)&&touchNow, drawNumNow==cursorY*column+cursorX ,drawNumNow );
						}
					}
				}
				// The width and height passed here equal listWidth and listHeight as computed by
				// resetRect.
				drawButtonUpper( pointX, pointY, (buttonWidth + wSpace) * column - wSpace, (buttonHeight+hSpace) * row - hSpace );
				break;
			case DRAW_STYLE_BUTTON://移動ボタンリスト
				drawButtonUnder( pointX, pointY, listWidth, listHeight );
				for( y=st; y<ed; y++){
					for( x=0; x<column; x++){
						drawNumNow = d+x+column*y;
						if( drawNumNow >= 0 && drawNumNow < itemNumber ){
							drct = getRectData(drawNumNow);
							if( drct != null ){
								drawButton( name[drawNumNow], namePosX[drawNumNow], namePosFlag[drawNumNow], drct.left, drct.top, drct.width(), drct.height(), (drawNumNow==cursorY*column+cursorX)&&touchNow, drawNumNow==cursorY*column+cursorX ,drawNumNow );
							}
						}
					}
				}
				drawButtonUpper( pointX, pointY, (buttonWidth + wSpace) * column - wSpace, (buttonHeight+hSpace) * row - hSpace );
				break;
			case DRAW_STYLE_BUTTON_POS_NOTSL:
			case DRAW_STYLE_BUTTON_POS_NOTSL_2:
				drawButtonUnder( pointX, pointY, listWidth, listHeight );
				for( y=st; y<ed; y++){
					for( x=0; x<column; x++){
						drawNumNow = d+x+column*y;
						if( drawNumNow >= 0 && drawNumNow < itemNumber ){
							if(drawStyle == DRAW_STYLE_BUTTON_POS_NOTSL){
								drct = getRectData(drawNumNow);
							}else{
								drct = getRectData_NotSL_2(drawNumNow);
							}
							if( drct != null ){	
								drawButton( name[drawNumNow], namePosX[drawNumNow], namePosFlag[drawNumNow], drct.left, drct.top, drct.width(), drct.height(), (drawNumNow==cursorY*column+cursorX)&&touchNow, drawNumNow==cursorY*column+cursorX ,drawNumNow );
							}
						}
					}
				}
				drawButtonUpper( pointX, pointY, (buttonWidth + wSpace) * column - wSpace, (buttonHeight+hSpace) * row - hSpace );
				break;
			case DRAW_STYLE_BUTTON_LOOP:
				drawButtonUnder( pointX, pointY, listWidth, listHeight );
				// Draws two extra positions on each side. The item index wraps by itemNumber-2, so
				// with 10 items position -1 shows item 7 and position 10 shows item 2, while the
				// rect comes from the unwrapped position.
				for( y=st-2; y<ed+2; y++){
					for( x=0; x<column; x++){
						drawNumNow = d+x+y;
						if(drawNumNow<0)drawNumNow+=itemNumber-2;
						if(drawNumNow>=itemNumber)drawNumNow-=itemNumber-2;
						if(drawNumNow<0)drawNumNow=itemNumber-1;
						if(drawNumNow>=itemNumber)drawNumNow=1;
						drct = getRectDataLoop(d+x+y);
						drawButton( name[drawNumNow], namePosX[drawNumNow], namePosFlag[drawNumNow], drct.left, drct.top, drct.width(), drct.height(), (drawNumNow==cursorY*column+cursorX)&&touchNow, drawNumNow==cursorY*column+cursorX ,drawNumNow );
					}
				}
				drawButtonUpper( pointX, pointY, (buttonWidth + wSpace) * column - wSpace, (buttonHeight+hSpace) * row - hSpace );
				break;
			case DRAW_STYLE_LIST:
				drawListUnder( pointX, pointY, listWidth, listHeight );
				for( y=st; y<ed; y++){
					for( x=0; x<column; x++){
						drawNumNow = d+x+column*y;
						if( drawNumNow >= 0 && drawNumNow < itemNumber ){
							drct = getRectData(drawNumNow);
							// List rows get only the focus flag, not the touched flag.
							drawList( name[drawNumNow], namePosX[drawNumNow], namePosFlag[drawNumNow], drct.left, drct.top, drct.width(), drct.height(), drawNumNow==cursorY*column+cursorX );
						}
					}
				}
				drawListUpper( pointX, pointY, (buttonWidth + wSpace) * column - wSpace, (buttonHeight+hSpace) * row - hSpace );
				break;
			case DRAW_STYLE_ICON_BUTTON:
				drawButtonUnder( pointX, pointY, listWidth, listHeight );
				for( y=st; y<ed; y++){
					for( x=0; x<column; x++){
						drawNumNow = d+x+column*y;
						if( drawNumNow >= 0 && drawNumNow < itemNumber ){
							drct = getRectData(drawNumNow);
							drawIconButton( name[drawNumNow], namePosX[drawNumNow], namePosFlag[drawNumNow], drct.left, drct.top, drct.width(), drct.height(), (drawNumNow==cursorY*column+cursorX)&&touchNow, drawNumNow==cursorY*column+cursorX );
						}
					}
				}
				drawButtonUpper( pointX, pointY, (buttonWidth + wSpace) * column - wSpace, (buttonHeight+hSpace) * row - hSpace );
				break;
			}
		}
	}
	//位置決め用関数
	/**
	 * アイテムの描画座標を取得する
	 * @param inum
	 * @return
	 */
	public Rect getRectDataDraw( int inum ){
		// Returns the item's free-placed rect relative to the list origin, scrolled by dispRow
		// rows and movedY, or null outside 0..itemNumber-1. Example: pointY 100, rowHeight 35,
		// dispRow 2, movedY 5 and dataY 300 give top 300+100-70-5 = 325.
		Rect drct;
		
		int CheckUpX,CheckUpY;
		if(inum < itemNumber && inum >= 0){

			drct = new Rect();
			CheckUpX = pointX;
			CheckUpY = pointY-(buttonHeight+hSpace)*dispRow-movedY;

			drct.left = dataX[inum] + CheckUpX;
			drct.top = dataY[inum] + CheckUpY;
			drct.right = drct.left + dataW[inum];
			drct.bottom = drct.top + dataH[inum];
		}else{
			drct = null;
		}
		
		return drct;
	}
	
	
	/**
	 * アイテムの描画座標を取得する
	 * @param inum
	 * @return
	 */
	public Rect getRectData( int inum ){
		// Grid slot for an item, or null outside 0..itemNumber-1. Example: 2 columns, 50x30
		// buttons, 5-pixel gaps, pointX 0, pointY 100, dispRow 1 and item 5 give left 55 and top
		// 100+35*(2-1) = 135.
		Rect drct;
		
		if(inum < itemNumber && inum >= 0){
			drct = new Rect();
			if( drawStyle == DRAW_STYLE_BUTTON_POS   ){
				drct.left = pointX + (buttonWidth + wSpace) * ( inum%column );
				drct.top = pointY + (buttonHeight+hSpace) * ( inum/column - dispRow ) - movedY;
				drct.right = drct.left + buttonWidth;
				drct.bottom = drct.top + buttonHeight;
			}else{
				drct.left = pointX + (buttonWidth + wSpace) * ( inum%column );
				drct.top = pointY + (buttonHeight+hSpace) * ( inum/column - dispRow ) - movedY;
				drct.right = drct.left + buttonWidth;
				drct.bottom = drct.top + buttonHeight;
			}
		}else{
			drct = null;
		}
		
		return drct;
	}
	/**
	 * アイテムの描画座標を取得する（横
	 * @param inum
	 * @return
	 */
	public Rect getRectData_yoko( int inum ){
		// Lays items along X by inum/column and uses movedY as the horizontal offset; top is
		// always pointY.
		Rect drct;
		if(inum < itemNumber && inum >= 0){
			drct = new Rect();
			drct.left = pointX + (buttonWidth + wSpace) * ( inum/column - dispRow) - movedY ;
			drct.top = pointY ;
			drct.right = drct.left + buttonWidth;
			drct.bottom = drct.top + buttonHeight;
		}else{
			drct = null;
		}
		return drct;
	}
	
	
	
	/**
	 * アイテムの描画座標を取得する
	 * @param inum
	 * @return
	 */
	public Rect getRectDataLoop( int inum ){
		// Has no range check, so the loop draw can ask for positions outside 0..itemNumber-1.
		Rect drct = new Rect();
		if( drawStyle == DRAW_STYLE_BUTTON_POS   ){
			drct.left = pointX + (buttonWidth + wSpace) * ( inum%column );
			drct.top = pointY + (buttonHeight+hSpace) * ( inum/column - dispRow ) - movedY;
			drct.right = drct.left + buttonWidth;
			drct.bottom = drct.top + buttonHeight;
		}else{
			drct.left = pointX + (buttonWidth + wSpace) * ( inum%column );
			drct.top = pointY + (buttonHeight+hSpace) * ( inum/column - dispRow ) - movedY;
			drct.right = drct.left + buttonWidth;
			drct.bottom = drct.top + buttonHeight;
		}
		return drct;
	}
	
	/**
	 * アイテムの描画座標を取得する
	 * @param inum
	 * @return
	 */
	public Rect getRectData_NotSL_2( int inum ){
		// Grid slot shifted by the item's dataX/dataY and sized by its dataW/dataH, or null
		// outside 0..itemNumber-1.
		Rect drct;
		
		if(inum < itemNumber && inum >= 0){

			drct = new Rect();
			drct.left = pointX + (buttonWidth + wSpace) * ( inum%column )+dataX[inum];
			drct.top = pointY + (buttonHeight+hSpace) * ( inum/column - dispRow ) - movedY+dataY[inum] ;
			drct.right = drct.left + dataW[inum];
			drct.bottom = drct.top + dataH[inum];
		}else{
			drct = null;
		}
		
		return drct;
	}
	

	/**
	 * Subclass painting hooks. t is true only for the cursor item while touched, focus marks the
	 * cursor item, and num is the item index.
	 */
	public abstract void drawButton(String [] _name, int []_namePosX, int []namePosFlag,int x, int y, int w, int h, boolean t, boolean focus,int num);
	public abstract void drawList(String [] _name,int []_namePosX, int []namePosFlag, int x, int y, int w, int h, boolean focus);
	public abstract void drawIconButton(String [] _name,int []_namePosX, int []namePosFlag, int x, int y, int w, int h, boolean t, boolean focus);
	public abstract void drawButtonUnder( int x, int y, int w, int h );
	public abstract void drawButtonUpper( int x, int y, int w, int h );
	public abstract void drawListUnder( int x, int y, int w, int h );
	public abstract void drawListUpper( int x, int y, int w, int h );
	
	//空のブロックにしてしまう
	public void procOriginal(){};
	
	/**
	 * リストのトップのY座標を返す
	 * @return
	 */
	public int getListTopY(){
		// Since 0/column is 0, this is pointY minus dispRow rows and movedY: the on-screen Y of
		// item 0.
		return pointY + (buttonHeight+hSpace) * ( 0/column - dispRow ) - movedY;
	}
	
	/**
	 * セレクトボックスのpinchのY座標を取得
	 * @return
	 */
	public int getPinchY(){
		// Scroll-thumb offset within the track. Example: listHeight 100, rowHeight 35 and allRow
		// 10 give content 345 and a raw thumb of 10000/345 = 28, below 40, so the track shrinks to
		// 88; dispRow 7 then gives 245*88/345 = 62.
		if( pinchDrugger >= 0 ){
			return pinchY;
		}
		
		int lh = listHeight;
		int pHeight = listHeight*listHeight/((buttonHeight+hSpace)*allRow-hSpace);
		if( pHeight < pinchMinHeight ){
			lh -= (pinchMinHeight-pHeight);
		}
		
		return (buttonHeight+hSpace) * dispRow * lh/((buttonHeight+hSpace)*allRow-hSpace);
	}
	
	/**
	 * セレクトボックスのpinchの高さを取得
	 * @return
	 */
	public int getPinchHeight(){
		// The thumb is list height times visible fraction, never below pinchMinHeight; the example
		// above gives 28, raised to 40.
		int pHeight = listHeight*listHeight/((buttonHeight+hSpace)*allRow-hSpace);
		if( pHeight < pinchMinHeight ){
			pHeight = pinchMinHeight;
		}
		
		return pHeight;
	}
	
	/**
	 * ピンチの細さを指定する
	 * @param _minHeight
	 */
	public void setPinchMinHeight( int _minHeight){
		pinchMinHeight = _minHeight;
	}
	
	/**
	 * Sets the per-item rect used by the POS and NOTSL_2 styles; the index is not checked against
	 * itemNumber.
	 */
	public void SetPosButton(int _ret,int _x,int _y,int _w,int _h)
	{
		dataX[_ret]=_x;
		dataY[_ret]=_y;
		dataW[_ret]=_w;
		dataH[_ret]=_h;
	}
	
	public void SetPosDataXY(int _ret,int _x,int _y)
	{
		dataX[_ret]=_x;
		dataY[_ret]=_y;
	}
	public void SetPosDataWH(int _ret,int _w,int _h)
	{
		dataW[_ret]=_w;
		dataH[_ret]=_h;
	}
	
	/**
	 * Returns 0 when the two rects do not overlap. Otherwise it packs the low 8 bits of the X and
	 * Y origin differences and of two edge distances into one int, and callers here test it only
	 * against 0.
	 */
	private int CheckRectHit(
			int sx, int sy, int sw, int sh,
			int dx, int dy, int dw, int dh ){
		
		int hitSizeX, hitSizeY;

		if( (sx+sw > dx) && (sx < dx+dw) && (sy+sh > dy) && (sy < dy+dh) ) {
			if( Math.abs((dx-dw)-(sx+sw)) < Math.abs((dx+dw)-(sx-sw)) ){
				hitSizeX = (dx-dw)-(sx+sw);
			}else{
				hitSizeX = (dx+dw)-(sx-sw);
			}
			if( Math.abs((dy-dh)-(sy+sh)) < Math.abs((dy+dh)-(sy-sh)) ){
				hitSizeY = (dy-dh)-(sy+sh);
			}else{
				hitSizeY = (dy+dh)-(sy-sh);
			}
			
			return 	  ( ((dx-sx)&0x00ff) << 24 )
					| ( ((dy-sy)&0x00ff) << 16 )
					| ( (hitSizeX&0x00ff) << 8)
					| ( (hitSizeY&0x00ff) << 0);
		}else{
			return 0;
		}
	}

}
