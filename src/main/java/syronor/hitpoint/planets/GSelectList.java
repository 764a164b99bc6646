/*
 * Draws and drives a scrolling list or grid of buttons on top of HpLib_SelectList, picking a
 * per-item look from the style number that getStyel returns. The library is expected to call
 * drawButtonUnder, then drawButton once per visible item, then drawButtonUpper. Under resets the
 * yubiSAsi pointer flag and sets a clip, drawButton draws each item from its string and getData
 * columns and may set the pointer position, and Upper clears the clip and draws the slider and
 * pointer. proc and checkTouchSelect are blocked while gMain shows a system message unless
 * yesnoSystemFlag is set, and both add cursor and selection sounds around the library's handling.
 */
package syronor.hitpoint.planets;

import android.graphics.Rect;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;
import jp.co.cymevan.library.HpLib_SelectList;

/* 
 * List画面を扱う際の独自拡張用
 */
public class GSelectList extends HpLib_SelectList {
	//List画面用のタイプ値
	public final static int LID_MENU			= 1;//ウインドウ型Listメニュー
	
	//その他変数
	private int yubiSAsiX = 0;
	/**
	 * Screen position set by drawButton for gMain.TyutoYubiImage; it is only used when yubiAsiFlag
	 * is set in the same frame.
	 */
	private int yubiSAsiY = 0;
	/**
	 * Cleared at the start of every drawButtonUnder, so the pointer shows only while some item
	 * keeps setting it.
	 */
	private boolean yubiAsiFlag = false;
	
	HpLib_Graphics g;
	GMain gMain;
	/**
	 * Counts down by one on each unblocked proc call until it reaches zero.
	 */
	private int enterWait;
	//汎用変数
	public int[] extraData = new int[10];
	//独自のGIconボタンを識別する
	public GIconButton iconButton = null;
	//タブモード用のフラグ
	public boolean tabModeFlg;
	/**
	 * Set by cursorMove when the cursor tries to go up from the top row while tabModeFlg is on,
	 * instead of wrapping to the bottom.
	 */
	public boolean tabModeNow;
	//YES/NO画面用フラグ
	public boolean yesnoFadFlag;
	/**
	 * When true, proc and checkTouchSelect keep working even while gMain.isSystemMessageNow is
	 * set.
	 */
	public boolean yesnoSystemFlag;
	//Active項目の収集用
	public int ListActiveCount;

	/**
	 * Both constructors set the same defaults; the second also passes the item, name and data
	 * counts to the library.
	 */
	public GSelectList(GMain gMainI,HpLib_Graphics gI) {
		super();
		iconButton = new GIconButton();
		iconButton.blackFlg = true;
		g = gI;
		gMain = gMainI;
		enterWait = 2;
		tabModeFlg = false;
		tabModeNow = false;
		yesnoFadFlag = false;
		yesnoSystemFlag = false;
		isYesnoFlag = true;
		ListActiveCount = 0;
	}
	public GSelectList(GMain gMainI,HpLib_Graphics gI,int iNumber,int nameNumber,int dataNumber){
		super(iNumber,nameNumber,dataNumber);
		iconButton = new GIconButton();
		iconButton.blackFlg = true;
		g = gI;
		gMain = gMainI;
		enterWait = 2;
		tabModeFlg = false;
		tabModeNow = false;
		isYesnoFlag = true;
		ListActiveCount = 0;
		yesnoFadFlag = false;
		yesnoSystemFlag = false;
	}
	@Override
	public void Finalize(){
		//親クラスのFinalize処理
		super.Finalize();
		// Drops the graphics and game references so this list holds nothing after Finalize.
		g = null;
		gMain = null;
		if(iconButton != null){
			iconButton.Finalize();
		}
	}
	@Override
	public void setInitOriginal(){
		isYesnoFlag = true;
		yesnoFadFlag = false;
	}
	@Override
	public void drawButtonUnder(int x, int y, int w, int h) {

		// Per-frame reset: drawButton and drawButtonUpper rely on the pointer flag starting false
		// each frame.
		iconButton.StopProcTika = false;
		yubiAsiFlag = false;
		int NowgetStyel = getStyel();
		switch(NowgetStyel){
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 34:
		case 42:
			//何もしない
			break;
		case 18:
			g.clipRect(x,y,w,h);
			break;
		case 29:
			// YES/NO layout: with isYesnoFlag on, the whole screen is darkened at alpha 122 before
			// the buttons, then alpha is put back to 255.
			if(isYesnoFlag){
				//背景を暗くする
				g.setColor(0, 0, 0, 122);
				g.fillAll();
				g.setAlpha(255);
				g.clipRect(x,y,w,h);
			}
			break;
		case 35:
			// Clip grows by 10 on each side and 20 above and below, so a 300 by 100 area becomes
			// 320 by 140.
			g.clipRect(x-10,y-20,w+20,h+40);
			break;
		case 50:
		case 51:
		case 52:
		case 54://デザインは同じ
			gMain.DrawLineWindow(x, y, w, h);
			g.clipRect(x,y,w,h);
			break;
		default:
			g.clipRect(x,y,w,h);
			break;
		}
	}
	@Override
	public void drawIconButton(String[] s, int[] kind, int[] value, int x, int y, int w, int h, boolean t, boolean f) {
		getStyel();
		//フラグ類初期化
		iconButton.warnFlg   = false;
		iconButton.push      = false;
		iconButton.flashFlg  = false;
		iconButton.nowSel    = false;
		iconButton.nowSel2   = false;
		iconButton.noSel     = false;

		// drawIconButton only sets the button state and turns its filter on and off; nothing is
		// drawn between the two.
		if(t){
			iconButton.push = t;
		}
		if(getActiveFlag(getDrawingNumber()) == false){
			iconButton.noSel = true;
		}
		iconButton.setFilter(gMain.g);
		
		iconButton.push = false;
		iconButton.nowSel = false;
		iconButton.resetFilter(gMain.g);
	}

	@Override
	public void drawButton(String[] s, int[] kind, int[] value, int x, int y, int w, int h, boolean t,boolean f,int nowdraw) {
		int NowgetStyel = getStyel();
		//フラグ類初期化
		iconButton.warnFlg   = false;
		iconButton.push      = false;
		iconButton.flashFlg  = false;
		iconButton.nowSel    = false;
		iconButton.nowSel2   = false;
		iconButton.noSel     = false;
		
		// An inactive item is drawn as noSel and never as pushed; push needs both f and t.
		if(getActiveFlag(nowdraw) == false){
			iconButton.noSel = true;
		}
		else if(f && t){
			iconButton.push = t;
		}
		iconButton.setFilter(gMain.g);
		
		//文字フォントデフォルト変更
		gMain.setDefaultFontColor(2);
		//パラ指定
		switch(NowgetStyel){
			
		case 2:
		case 13:
		case 14:
		case 16:
		case 17:
			break;
		case 4:
			{
			g.drawImage(gMain.sysImage[1],x,y,g.TOP|g.LEFT);
			// Data column 1 holds the id passed to DrawWakuSeibutu; -1 means no id, so only the
			// frame image is drawn.
			int _id = getData(getDrawingNumber(),1);
			if(_id != -1){
				gMain.DrawWakuSeibutu(0,_id, nowdraw, x, y, w, h);
			}
			}
			break;
		case 5:
		case 11:
		case 12:
			{
			g.drawImage(gMain.sysImage[3],x,y,g.TOP|g.LEFT);
			g.drawImage(gMain.sysImage[34],x + w/2,y + h/2,g.VCENTER|g.HCENTER );
			// The pointer is recorded only for style 5, 110 pixels above the item's center, while
			// event flag 74 is set.
			if(NowgetStyel == 5 && gMain.gEvt.checkFlag(74) ){
				//指カーソル位置を記録
				yubiSAsiX = x + w/2;
				yubiSAsiY = y + h/2 - 110;
				yubiAsiFlag = true;
			}
			}
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			{
				g.drawImage(gMain.sysImage[1],x,y,g.TOP|g.LEFT);
				//データの0番目を取得
				int _id;
				// Data column 0 chooses the layout: 0 uses column 1 as the id and column 2 as the
				// count, and anything else uses column 2 as the id.
				int _id2 = getData(getDrawingNumber(),0);
				if(_id2 == 0){
					_id = getData(getDrawingNumber(),1);
					int _idnum = getData(getDrawingNumber(),2);
					if(_id == -1){
						g.drawImage(gMain.sysImage[46],x + 228/2,y + 220/2,g.VCENTER|g.HCENTER);
					}
					else{
						gMain.DrawWakuSeibutu(2,_id, nowdraw, x, y, 228, 220);
						// Offsets sum to a fixed spot in the 228 by 220 cell: x plus 222 and y
						// plus 180.
						gMain.Drawkakeru(_idnum, x + 228 - 40 - 16 - 4 + 54, y + 220 - 60 - 12 - 6 + 20 + 18);
					}
				}
				else{
					_id = getData(getDrawingNumber(),2);
					if(_id == -1){
						// With no id, styles 7, 8 and 9 each show their own image; style 10 shows
						// only the frame.
						if(NowgetStyel == 7){
							g.drawImage(gMain.sysImage[28], x + w/2, y + h/2, g.VCENTER | g.HCENTER);
						}
						else if(NowgetStyel == 8){
							g.drawImage(gMain.sysImage[30], x + w/2, y + h/2, g.VCENTER | g.HCENTER);
						}
						else if(NowgetStyel == 9){
							g.drawImage(gMain.sysImage[29], x + w/2, y + h/2, g.VCENTER | g.HCENTER);
						}
					}
					else{
						int _rock = 0;
						gMain.DrawWakuSeibutu(_rock,_id, nowdraw, x, y, w, h);
					}
				}
			}
			break;
		case 15:
		case 20:
		case 21:
		case 22:
			{
				//文字描写
				gMain.DrawLinewindow_5(x, y);
				
				gMain.setDefaultFontColor(2);
				
				// Style 22 draws its text further right to leave room for an icon from sysImage[54
				// + column 2]; the break then leaves the whole switch.
				if(NowgetStyel == 22){
					g.drawString(s[0], x + 20 + 40, y + h/2, g.VCENTER|g.LEFT);
					int _id = getData(getDrawingNumber(),2);
					if(_id >= 0){
						g.drawImage(gMain.sysImage[_id + 54], x + 20 + 5, y + h/2, g.VCENTER|g.HCENTER);
					}
					if((gMain.gEvt.checkFlag(54) || gMain.gEvt.checkFlag(55)) && getActiveFlag(nowdraw)){
						yubiSAsiX = x + w/2;
						yubiSAsiY = y + h/2;
						yubiAsiFlag = true;
					}
					break;
				}
				g.drawString(s[0], x + 20, y + h/2, g.VCENTER|g.LEFT);
				int _id2 = getData(getDrawingNumber(),1);
				// A non-negative data column 1 is drawn as a count at the right edge, and only
				// then can the pointer be set.
				if(_id2 >= 0){
					gMain.Drawkakeru(_id2, x + w - 20, y + 22);
					if((gMain.gEvt.checkFlag(54) || gMain.gEvt.checkFlag(55)) && getActiveFlag(nowdraw)){
						if(NowgetStyel == 22){
							if(nowdraw == 1){
								yubiSAsiX = x + w/2;
								yubiSAsiY = y + h/2;
								yubiAsiFlag = true;
							}
						}
						else{
							yubiSAsiX = x + w/2;
							yubiSAsiY = y + h/2;
							yubiAsiFlag = true;
						}
					}
				}
			}
			break;
		case 18:
			{
				// Inactive items are drawn through a black color filter, which stays on until
				// resetFilter at the end of drawButton.
				if(getActiveFlag(getDrawingNumber()) == false){
					g.colorFilter(0.0f, 0.0f, 0.0f);
				}
				int _id = getData(getDrawingNumber(),0);
				if(_id != -1){
					// Columns 47 and 48 of the gMain.seibutu_data_moto row for the id in data
					// column 0 give the image and xml ids, drawn at scale 0.7.
					int _idimg = gMain.seibutu_data_moto[_id][47];
					int _idxml = gMain.seibutu_data_moto[_id][48];
					gMain.DrawObjImage(_idimg, _idxml, x + w/2, y + h, 0, 0, 0.7f);
					if(getActiveFlag(getDrawingNumber())){
						int _id2 = getData(getDrawingNumber(),1);
						gMain.DrawZukanImage(_id2, x + w/2, y + h, g.VCENTER|g.HCENTER);
						gMain.DrawZukanImage(16, x + w/2, y + h + 28, g.VCENTER|g.HCENTER);
					}
				}
			}
			break;
		case 19:
			{
				gMain.DrawLinewindow_5(x, y);
				gMain.setDefaultFontColor(2);
				int _idnum = getData(getDrawingNumber(),4);
				// A data column 4 of 1 or more hides the text of an inactive item; a lower value
				// always shows it.
				if(_idnum >= 1){
					if(getActiveFlag(getDrawingNumber())){
						g.drawString(s[0], x + w/2, y + h/2, g.VCENTER|g.HCENTER);
					}
				}
				else{
					g.drawString(s[0], x + w/2, y + h/2, g.VCENTER|g.HCENTER);
				}
				if(getData(getDrawingNumber(),1) == 1){
					g.drawImage(gMain.sysImage[51], x + w - 20, y + h/2, g.VCENTER|g.RIGHT);
				}
				if(getActiveFlag(getDrawingNumber()) == false){
					g.colorFilter(0.0f, 0.0f, 0.0f);
				}
				int _id = getData(getDrawingNumber(),2);
				int _idxml = getData(getDrawingNumber(),3);
				ListObject(_id,_idxml,x,y,w,h);
				// resetFilter removes the black filter first so that sysImage[26] is drawn in
				// normal color over the inactive object.
				if(_id >= 0 && _idnum >= 1 && getActiveFlag(getDrawingNumber()) == false){
					iconButton.resetFilter(gMain.g);
					g.drawImage(gMain.sysImage[26], x + w/2, y + h/2, g.VCENTER|g.HCENTER);
				}
			}
			break;
		case 27://Subs所持画面
			//文字描写
			gMain.DrawLinewindow_5(x, y);
			
			gMain.setDefaultFontColor(2);
			
			String param = s[0];
			
			// The marker text is replaced by one full-width space, and sysImage[60] is placed at
			// the left edge of the centered string so it fills that space.
			if(s[0].indexOf("金ハート") >= 0){
				//金ハート分の空白出す
				
				param = HpLib_GSystem.strSwap(s[0],"金ハート","　");
				int hear = g.stringWidth(param);
				g.drawImage(gMain.sysImage[60], x+w/2 - hear/2, y + h/2, g.VCENTER|g.LEFT);
			}
			g.drawString(param, x + w/2, y + h/2, g.VCENTER|g.HCENTER);
			
			break;
		case 29:
			{
				int _id = getData(getDrawingNumber(),0);
				// Data column 0 of 1 maps to 0 and draws sysImage[15]; any other value draws
				// sysImage[16], matching the swapped slots in getRectData.
				switch(1-_id){
				case 0:
					//左画面
					g.drawImage(gMain.sysImage[15],x,y ,g.TOP|g.LEFT);
					break;
				default:
					//右画面
					g.drawImage(gMain.sysImage[16],x,y ,g.TOP|g.LEFT);
					break;
				}
				//描写前フォントの色指定
				gMain.setDefaultFontColor(2);
				g.drawString(s[0], x+w/2, y+h/2, g.VCENTER|g.HCENTER);
			}
			break;
		case 34:
			// Data column 1 of 0 fills the cell blue and any other value fills it red.
			if(getData(getDrawingNumber(),1) == 0){
				g.setColor(0, 0, 255);
				g.fillRect(x, y, w, h);
			}
			else{
				g.setColor(255, 0, 0);
				g.fillRect(x, y, w, h);
			}
			// When f is set, the item number and its text are drawn at the fixed point 640, 20,
			// right-aligned.
			if(f){
				g.setColor(255, 255, 255);
				g.drawString("Select No:" + nowdraw + s[0], 640, 20, g.TOP|g.RIGHT);
			}
			break;
		case 35:
			gMain.drawOptionOne(getData(getDrawingNumber(),0), x, y, w, h);
			break;
		case 39:
			{
				gMain.DrawLinewindow_5(x, y);
				String tempString = s[0];
				gMain.setDefaultFontColor(2);
				int _id = getData(getDrawingNumber(),0);
				// With an id in data column 0, the icon goes at x plus 100, the count at x plus
				// 270 and the text from the center plus 50; otherwise the text is only centered.
				if(_id >= 0){
					g.drawImage(gMain.sysImage[60], x + 20 + 100 - 20, y + h/2, g.VCENTER|g.LEFT);
					gMain.Drawkakeru(_id, x + 90 + 100 - 20 + 100, y + 22);
					g.drawString(tempString, x + w/2 + 50, y + h/2, g.VCENTER|g.LEFT);
					break;
				}
				g.drawString(tempString, x + w/2, y + h/2, g.VCENTER|g.HCENTER);
			}
			break;
		case 42:
			{
			g.drawImage(gMain.gShop.shopimg[getData(getDrawingNumber(),1)],x + w/2,y + h/2,g.VCENTER|g.HCENTER );
			}
			if((gMain.gEvt.checkFlag(54) || gMain.gEvt.checkFlag(55)) && getActiveFlag(nowdraw)){
				yubiSAsiX = x + w/2;
				yubiSAsiY = y + h/2;
				yubiAsiFlag = true;
			}
			break;
		case 45://装備リスト
			{
				gMain.DrawLinewindow_5(x, y);
				gMain.setDefaultFontColor(2);
				g.drawString(s[0], x + w/2, y + h/2, g.VCENTER|g.HCENTER);
				int gokei_zougen = getData(getDrawingNumber(), 2);	//増減値の取得
				// The image is scaled to the stored size for sysImage[59], and the number is
				// centered on it at x plus w minus 68 plus half its width.
				int img_w = gMain.gimasize.system_W[59];
				int img_h = gMain.gimasize.system_H[59];
				HpLib_Image _image = gMain.sysImage[59];
				g.drawScaleImage(_image, x + w-60, y + h/2, img_w, img_h, g.VCENTER|g.LEFT);
				gMain.DrawNumber(0,0, gokei_zougen, x + w-60 - 5 - 6 + 3 + img_w/2, y + h/2 + 1 - 3 - 15, g.TOP|g.HCENTER);
				int _id = getData(getDrawingNumber(), 3);
				int _idxml= getData(getDrawingNumber(), 4);
				ListObject(_id,_idxml,x,y,w,h);
				// Sets the clip back to the list area because ListObject changes the clip only
				// when its id is 0 or more.
				g.clipRect(pointX,pointY,listWidth,listHeight);
				break;
			}
		case 50:
		case 51:
		case 52:
		case 54:
			{
				gMain.setDefaultFontColor(1);
				g.drawString(s[0], x+10, y + h/2, g.VCENTER|g.LEFT);
				// Two 64 by 64 arrows from sysImage[85] sit centered at x plus 583 and x plus 383,
				// the second flipped, and the data column 1 value is drawn between them at x plus
				// 458.
				g.drawRegion(gMain.sysImage[85], 0, 0, 64, 64, x + 25 + 100 + 200 + 282 - 24, y + h/2, g.VCENTER | g.HCENTER);
				g.drawRegion(gMain.sysImage[85], 0, 0, 64, 64, x + 25 + 100 + 282 - 24, y + h/2, g.FLIP_HORIZONTAL | g.VCENTER | g.HCENTER);
				g.drawString(""+getData(nowdraw, 1), x + 200 + 282 - 24, y + h/2, g.VCENTER|g.HCENTER);
			}
			break;
		default:
			//文字描写
			gMain.DrawLinewindow_5(x, y);
			
			gMain.setDefaultFontColor(2);
			
			g.drawString(s[0], x + w/2, y + h/2, g.VCENTER|g.HCENTER);
			
			break;
		}
		
		// Every style ends here: normal font, and the push and selection state plus the filter are
		// reset so the next item starts clean.
		gMain.setNormalFont();
		
		iconButton.push = false;
		iconButton.nowSel = false;
		iconButton.resetFilter(gMain.g);
		
	}
	@Override
	public void drawButtonUpper(int x, int y, int w, int h) {
		int set_Styel = getStyel();
		int Drawset_Styel = getDrawStyle();
		// Removes the clip set in drawButtonUnder so the slider and pointer can be drawn outside
		// the list area.
		g.clearClip();
		switch(set_Styel){
			case 4:
			case 5:
			case 15:
			case 20:
			case 21:
			case 22:
				DrawListSlider(x, y, w, h);
				if(yubiAsiFlag){
					// The pointer is drawn only if an item set it this frame and one of event
					// flags 54, 55 or 74 is set.
					if(gMain.gEvt.checkFlag(54) || gMain.gEvt.checkFlag(55) || gMain.gEvt.checkFlag(74)){
						gMain.TyutoYubiImage(yubiSAsiX, yubiSAsiY);
					}
				}
				break;
			case 35:
				g.drawImage(gMain.optionImage[8], 320, 183, g.TOP|g.HCENTER);
				DrawListSlider(x, y, w, h);
				break;
			case 42:
				if(yubiAsiFlag && (gMain.gEvt.checkFlag(54) || gMain.gEvt.checkFlag(55))){
					gMain.TyutoYubiImage(yubiSAsiX, yubiSAsiY);
				}
				break;
			default:
				// Draw styles 5 and 6 get no slider.
				if((Drawset_Styel == 5) || (Drawset_Styel == 6)){	

				}
				else{
					DrawListSlider(x, y, w, h);
				}
				break;
		}
	}
	private void DrawListSlider(int x,int y,int w,int h){
	// scrollFade is scaled to 0 to 255 and clamped; at 0 nothing is drawn and alpha is left alone.
	int _alpha = (int)(scrollFade * 255);
	if (_alpha >= 255) _alpha = 255;
	if (_alpha <= 0) _alpha = 0;
	if (_alpha > 0) {
		// The value returned by setAlpha is passed back to setAlpha after the slider is drawn.
		_alpha = gMain.g.setAlpha(_alpha);
	// The slider appears only when there are more rows than fit, for example 12 rows in a 4-row
	// view.
	if(allRow > row){
		gMain.DrawSlider(x + w + 10, y, listHeight, getPinchY(), getPinchHeight());
	}
	gMain.g.setAlpha(_alpha);
	}
	}
	
	@Override
	public void drawListUnder(int x, int y, int w, int h) {
		g.clipRect(x,y,w,h);
	}
	@Override
	public void drawList(String[] s, int[] kind, int[] value, int x, int y, int w, int h, boolean t) {
	}

	@Override
	public void drawListUpper(int x, int y, int w, int h) {
		g.clearClip();
		int NowgetStyel = getStyel();
		
		switch(NowgetStyel){
			case 3:
			case 13:
			case 14:
			case 16:
			case 17:
			case 46:
				break;
			default:
				{
				//バーの表示
				int _alpha = (int)(scrollFade * 255);
				if (_alpha >= 255) _alpha = 255;
				if (_alpha <= 0) _alpha = 0;
				_alpha = gMain.g.setAlpha(_alpha);
				if(allRow > row){
					gMain.DrawSlider(x + w + 10, y, listHeight, getPinchY(), getPinchHeight());
				}
				gMain.g.setAlpha(_alpha);
				}
				break;
		}
	}
	//キー処理
	@Override
	public void proc(HpLib_GSystem gSys){
		proc(gSys,false);
	}
	@Override
	public void proc(HpLib_GSystem gSys,boolean isRoll) {
		
		boolean PushFlkaSystem;
		
		// Input counts only when no system message is shown, or when yesnoSystemFlag overrides
		// that.
		if(gMain.isSystemMessageNow == false){
			PushFlkaSystem = true;
		}
		else{
			PushFlkaSystem = false;
		}
		
		if(yesnoSystemFlag){
			PushFlkaSystem = true;
		}
		
		if(PushFlkaSystem){
			if(enterWait > 0){
				enterWait--;
			}
			//親のprocを使って、さらに独自の処理を追加する
			if(getItemNumber() != 0){
				//カーソル移動時の処理を追加
				if(getCursorPos() >= getItemNumber()){
					setCursorPos(getItemNumber() - 1);
				}
				int oldCursor = getCursorPos();
				int getSttyle = getDrawStyle();
				int angle = -1;
				if(isActive){
					// An angle of -1 matches none of the direction branches, so this call only
					// runs the cursorMove checks that keep the cursor row on screen.
					cursorMove(angle);
					super.proc(gSys,isRoll);
					// Cursor sound 0 plays only when the position changed, and never for types 37
					// and 56 or draw styles 4 to 6.
					if(getStyel() != 37 && getStyel() != 56){
						switch(getSttyle){
							case 4:
							case 5:
							case 6:
								break;
							default:
								if(getCursorPos() != oldCursor){
									gMain.soundIn(0);
								}
								break;
						}
					}
				}
			}
		}
	}
	public void cursorMove(int angle) {
		// When NDS_ActiveAllTouch is set, cursorMove changes neither the cursor nor the scroll.
		if(NDS_ActiveAllTouch){
			return;
		}
		int Drawset_Styel = getDrawStyle();
		int Drawset_Type  = getStyel();
		
		// Index of the last row, for example 7 items in 3 columns gives (7 - 1) / 3 = 2.
		int copy_cursorY = (getItemNumber() - 1)/column;
		
		if (angle == 0) {
		    cursorY++;
		    
		    // Down into an empty cell: from row 1 with 7 items and 3 columns it goes to the last
		    // item, 6; from row 2 it wraps to row 0.
		    if(cursorX + (cursorY * column)>= getItemNumber()){
		    	//下にアイテムがない
		    	if(copy_cursorY == cursorY){
		    		//最下段で押した場合は最後の項目へ
		    		setCursorPos(getItemNumber() - 1);
		    	}
		    	else{
		    		//先頭行に戻す
		    		cursorY = 0;
		    	}
		    }
		} else if (angle == 1) {
		       if(cursorY > 0){
		        cursorY--;
		       }
		       else if(tabModeFlg == false){
		        // Up from the top row jumps past the last row and steps back to a filled cell;
		        // with 7 items and 3 columns, column 0 lands on row 2 and column 1 falls to row 1,
		        // so it moves to item 6 instead.
		        cursorY = cursorY + ((getItemNumber()/column)*column)+column;
		        while(cursorX + (cursorY * column)>= getItemNumber()){
		         //範囲外だったら
		         cursorY--;
		        }
		        if(cursorY < copy_cursorY){
		    		//アイテムがない
		    		setCursorPos(getItemNumber() - 1);
		        }
		       }
		       else{
			    //タブモード
		    	tabModeNow = true;
		    	gMain.soundIn(0);
		       }
		  } else if (angle == 2) {
			  
			if(getStyel() == 0){
				//横カーソル自体を殺す
				return;
			}
			
		    if(cursorX > 0){
		     cursorX--;
		    }
		    else if(column >= 2){
		    	// Left from the first column wraps to the last column, then steps back until the
		    	// cell holds an item.
		    	cursorX = column - 1;
		        while(cursorX + (cursorY * column)>= getItemNumber()){
		         //範囲外だったら
		         cursorX--;
		        }
		    }
		    else{
		    	// In a single column, left goes to the top when the view is already at row 0,
		    	// otherwise it pages up one screen.
		    	if(dispRow == 0){
		    		cursorX = 0;
		    		cursorY = 0;
		    	}
		    	else{
		    		listMove(-row);
		    	}
		    }
		    
		} else if (angle == 3) {
			
			if(getStyel() == 0){
				//横カーソル自体を殺す
				return;
			}
			
		    // Right moves only when the cursor is not on the last item; on the last item it goes
		    // back to column 0.
		    if(cursorX + (cursorY * column)< getItemNumber()-1){
		     if(cursorX < column-1){
		      cursorX++;
		     }
		     else if(column >= 2){
		      cursorX = 0;
		     }
		     else{
			    	// In a single column, right pages down unless the view already shows the last
			    	// page, which for 10 items and 4 rows starts at row 6, and then it jumps to
			    	// the last item.
			    	if((dispRow != (getItemNumber() + column - 1)/column  - row) && (allRow >= row)){
			    		listMove(row);
			    	}
			    	else{
			    		cursorY = (getItemNumber() - 1)/column;
			    		cursorX = (getItemNumber() - 1)%column;
			    	}
		     }
		    }
		    else{
		     //次の行行ってもない
		     cursorX = 0;
		    }
		}
		// Except for draw styles 5 and 6 and the listed types, the view scrolls so the cursor row
		// stays visible.
		boolean dispcheckset = true;
		if((Drawset_Styel == 5) || (Drawset_Styel == 6)){
			dispcheckset = false;
		}
		switch(Drawset_Type){
		case 3:
		case 13:
		case 14:
		case 16:
		case 17:
		case 18:
		case 46:
			dispcheckset = false;
			break;
		}
		
		if(dispcheckset){
			// With 4 visible rows, dispRow 0 and cursor row 5, dispRow becomes 5 - 3 = 2.
			if (cursorY < dispRow) {
			    dispRow = cursorY;
			} else if (cursorY >= dispRow + row) {
			    dispRow = cursorY - (row - 1);
			}
		}
		
	}
	//タッチ選択の判定と効果音
	@Override
	public int checkTouchSelect(HpLib_GSystem gSys){
		
		boolean PushFlkaSystem;
		
		if(gMain.isSystemMessageNow == false){
			PushFlkaSystem = true;
		}
		else{
			PushFlkaSystem = false;
		}
		
		if(yesnoSystemFlag){
			PushFlkaSystem = true;
		}
		
		int Ret;
		
		// Returns -1 without asking the library while input is blocked.
		if(PushFlkaSystem == false){
			Ret = -1;
		}
		else{
			int getSttyle = getDrawStyle();
			int oldCursor = getCursorPos();
			boolean CanselFlag = false;
			Ret = super.checkTouchSelect(gSys);
			
			//キャンセル処理
			if(Ret == -1 && getStyel() == 29 && isYesnoFlag){
				if(gMain.PUSH_BACK()){
					cursorY = 0;
					cursorX = 1;
					Ret = 1;
					CanselFlag = true;//Cansel後のフラグ
					gMain.soundIn(2);
				}
			}
			
			if(getStyel() != 56){
				// -2 from the library gets sound 2 and a selection of 0 or more gets sound 1; type
				// 56 gets neither.
				if(Ret == -2){
					gMain.soundIn(2);
				}
				if(Ret >= 0 && CanselFlag == false){
					gMain.soundIn(1);
				}
				switch(getSttyle){
					case 4:
					case 5:
					case 6:
						break;
					default:
						if(getCursorPos() != oldCursor && CanselFlag == false){
							gMain.soundIn(0);
						}
						break;
				}
			}
		}
			return Ret;
		
	}
	@Override
	public Rect getRectData(int inum){
		Rect drct;
		// Out-of-range indexes, below 0 or at or past itemNumber, return null.
		if(inum < itemNumber && inum >= 0){
			drct = new Rect();
			int drawStyle = getStyel();
			if(drawStyle == 29){
				// The YES/NO type swaps items 0 and 1, so with 2 columns item 0 gets the right
				// cell and item 1 the left one, matching how drawButton places them.
				drct.left = pointX + (buttonWidth + wSpace)*((1-inum) % column);
				drct.top =
					pointY
					+ (buttonHeight + hSpace)*((1-inum) / column - dispRow)
					- movedY;
				drct.right = drct.left + buttonWidth;
				drct.bottom = drct.top + buttonHeight;
			}
			else if(drawStyle == 4){
				drct.left = pointX + (buttonWidth + wSpace)*(inum % column);
				drct.top =
					pointY
					+ (buttonHeight + hSpace)*(inum / column - dispRow)
					- movedY;
				drct.right = drct.left + buttonWidth;
				drct.bottom = drct.top + buttonHeight;
			}
			else{
				drct.left = pointX + (buttonWidth + wSpace)*(inum % column);
				drct.top =
					pointY
					+ (buttonHeight + hSpace)*(inum / column - dispRow)
					- movedY;
				drct.right = drct.left + buttonWidth;
				drct.bottom = drct.top + buttonHeight;
			}
		}
		else{
			drct = null;
		}
		
		return drct;
	}
	public void checkActiveDataCount(){
		ListActiveCount = 0;
		// Counts items whose active flag is set into ListActiveCount; callers must call this again
		// after flags change.
		for(int i = 0;i < itemNumber;i++){
			if(getActiveFlag(i)){
				ListActiveCount++;
			}
		}
	}
	
	//リストオブジェクト描写メソッド
	private void ListObject(int _id,int _idxml,int x,int y,int w,int h){
		// Ids below 0 draw nothing and leave the clip unchanged.
		if(_id>=0){
		
			int cliX = x - 10;
			int cliY = y;
			int cliW = w + 40;
			int cliH = h;
			
			//オリジナル補正
			float hosei_x = gMain.seibutu_data_moto[_id][56];
			float hosei_y = gMain.seibutu_data_moto[_id][57];
			// Column 55 of the gMain.seibutu_data_moto row is a percent scale, for example 80
			// gives 0.8; columns 56 and 57 are x and y offsets.
			float hosei_scale = gMain.seibutu_data_moto[_id][55] / 100.0f;
			
			// Clips the object to the part of the cell inside the list: with pointY 100,
			// listHeight 400 and h 60, y 80 gives a clip from 100 that is 40 tall, and y 470 gives
			// 30.
			if(y < pointY){
				cliY = pointY;
				cliH = h + (y - pointY);
			}
			if(y + h > pointY + listHeight){
				cliH = h - ((y + h) - (pointY + listHeight));
			}
			
			g.clipRect(cliX,cliY,cliW,cliH);
			
			gMain.DrawSubObjImage(_id,_idxml,getDrawingNumber(),x + 40 + hosei_x,y+h-5 + hosei_y,0,0,hosei_scale);
			
			// The clip is set back to the whole list area for the next item.
			g.clearClip();
			g.clipRect(pointX,pointY,listWidth,listHeight);
		}
	}
 }
