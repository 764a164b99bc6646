/*
 * Runs the on-map placement step for one object held in setObj. InitSetReiObj fills setObj from
 * gMain's data tables for the entry chosen with setNumber_Go. Proc is then called each frame: it
 * reads the decide and back buttons, applies flip and size steps, drags the object with the touch,
 * and rechecks whether the spot is valid. Draw shows the buttons and the object, tinted red while
 * the spot is invalid. setProc and setDraw set both levels of a flag pair, while setProc2 and
 * setDraw2 change only the inner level, which gates the editing steps and the object drawing.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_Graphics;

public class GSousaObject {

	//クラス
	public GObject setObj = new GObject();
	
	//フラグ
	private boolean moveFlag;
	/**
	 * moveFlag gates all of Proc, and moveFlag2 also gates flip, scale, drag and the validity
	 * check; drawFlag and drawFlag2 do the same for Draw.
	 */
	private boolean moveFlag2;
	private boolean drawFlag;
	private boolean drawFlag2;
	/**
	 * True from the touch that grabbed the object until that touch is released.
	 */
	private boolean drug_sei_Flag_2;
	
	//変数
	private int hoseiTaouchX;
	private int hoseiTaouchY;
	/**
	 * Row index into gMain's seibutu and sisetu data tables, so it must be set before
	 * InitSetReiObj or Proc runs.
	 */
	private int ListNumber_Go;
	/**
	 * Size steps in percent, picked by setObj.ex[9], which cycles 0, 1, 2.
	 */
	private int [] KakusyukuArrya = {100,130,85};
	/**
	 * True when the last check found the spot invalid; it blocks the decide button and turns on
	 * the red tint.
	 */
	private boolean retuNowsel;

	
	//コンストラクタ
	public GSousaObject() {
		init_set();
	}
	
	
	/**
	 * 初期化
	 */
	public void init_set(){
		drug_sei_Flag_2 = false;
		moveFlag = false;
		moveFlag2 = false;
		drawFlag = false;
		drawFlag2 = false;
		ListNumber_Go = 0;
		hoseiTaouchX = 0;
		hoseiTaouchY = 0;
		retuNowsel = false;
	}

	
	/**
	 * フラグ状態取得
	 */
	public boolean dousaProcCheck(){
		return moveFlag2;
	}
	
	/**
	 * フラグセット
	 */
	public void setProc(boolean _move){
		// Sets both levels, so the buttons in Proc respond and editing is enabled.
		moveFlag = _move;
		moveFlag2 = _move;
	}
	public void setProc2(boolean _move){
		moveFlag2 = _move;
	}
	public void setDraw(boolean _move){
		drawFlag = _move;
		drawFlag2 = _move;
	}
	public void setDraw2(boolean _move){
		drawFlag2 = _move;
	}
	
	/**
	 * 数値セット⇒設置物つくり
	 */
	public void setNumber_Go(int _move){
		ListNumber_Go = _move;
	}
	public void InitSetReiObj(
			GMain gMain,
			int setID,int _kind,float _x,float _y,int _img,int _xml){
	
		int _angle = 0;
		int _evt = 1;
		String _evth = "";
		int _hit = 0;
		int _hit_type = 2;
		int _speed = 5;
		int _area = 0;
		int _state = 0;
		
		float setY = gMain.ReturnSetPos(ListNumber_Go,_kind,true);
	    
	    int sizeobjW = 0;
		int sizeobjH = 0;
	    // Kind 0 takes width and height from columns 4 and 5 of the seibutu table; any other kind
	    // uses columns 1 and 2 of the sisetu table.
	    if(_kind == 0){
	    	sizeobjW = gMain.seibutu_data_moto[ListNumber_Go][4];
	  	  	sizeobjH = gMain.seibutu_data_moto[ListNumber_Go][5];
	    }else{
	    	sizeobjW = gMain.sisetu_data_moto[ListNumber_Go][1];
	  	  	sizeobjH = gMain.sisetu_data_moto[ListNumber_Go][2];
	    }
		
		if(setObj == null){
			setObj = new GObject();
		}
		setObj.init();
	
		setObj.active = true;
		setObj.disp = true;
		setObj.deadFlg = false;
		setObj.setPosition((int)_x,(int)setY);
		setObj.sizeW = sizeobjW;
		setObj.sizeH = sizeobjH;
		setObj.angle = (byte)_angle;
		setObj.moveSpeed = _speed;
		setObj.hit_in = (short) _hit;
		setObj.hit_type = (short) _hit_type;
		setObj.event_evt = _evt;
		setObj.event_h = _evth;
		setObj.area = _area;
		setObj.state = _state;
		setObj.pri_map = 0;
		setObj.animeStop = 0;
		setObj.animeNumber = 0;
		setObj.animeTimer = 0;
	
		setObj.imgNo = _img;
		setObj.xmlNo = _xml;
		setObj.kind = _kind;
		
		// Always 0 here, because animeNumber was set to 0 just above.
		setObj.defaultAnime = setObj.animeNumber;
		
		setObj.ex[6] = 0;//フリップ
		// Step 0 selects 100 percent, so a new object starts at table size.
		setObj.ex[9] = 0;//拡縮段階
		setObj.ex[5] = 0;
		setObj.ex[7] = 0;
		
		// Kind 0 gets xmlSt 0 and table selector 0; any other kind gets -1 and selector 1.
		if(_kind == 0){
			setObj.xmlSt = 0;
			gMain.BuySeiSisetu(setObj,0,ListNumber_Go);
		}else{
			setObj.xmlSt = -1;
			gMain.BuySeiSisetu(setObj,1,ListNumber_Go);
		}
		
		// Clears any drag left from an earlier use and centres the camera on the new object.
		drug_sei_Flag_2 = false;
		gMain.AllSYSBTN_noSel();
		gMain.CameraSetObjPos(true, ListNumber_Go, _kind);
	}
	
	/**
	 * 後始末
	 */
	public void Finalize(){
		if(setObj != null){
			setObj.Finalize();
			setObj = null;
		}
	}
	

	/**
	 * 処理
	 */
	public int Proc(GMain gMain) {
		
		// -1 means no choice this frame, 1 means back and 2 means decide.
		int menu_back_flg = -1;
		
		if(moveFlag==true){
			
			//手動で編集な場合は下のメニューから
			if(gMain.sysBtn[13].check(gMain.gSys)==true && retuNowsel==false){
				gMain.soundIn(1);
				menu_back_flg = 2;//決定
			}
			// Back is checked after decide, so if both happen in the same frame the result is 1.
			if(gMain.sysBtn[11].check(gMain.gSys)==true){
				gMain.soundIn(2);
				menu_back_flg = 1;//戻る
			}
			//戻るキーで作業を終了
			if(gMain.PUSH_BACK() == true){
				gMain.soundIn(2);
				menu_back_flg = 1;//戻る
			}
			
			
			//画像を動かすためtselオブジェフラグON
			gMain.SetgTSBool(true);
			if(moveFlag2 == true){
				
				//画像反転・拡縮
				if(setObj.kind == 3){
					if(gMain.sysBtn[1].check(gMain.gSys)==true){
						gMain.soundIn(1);
						// XOR toggles the flip flag between 0 and 1.
						setObj.ex[6] ^= 1;
					}
					
					if(gMain.sysBtn[2].check(gMain.gSys)==true){
						gMain.soundIn(1);
						setObj.ex[9]++;
						if(setObj.ex[9]>=3)setObj.ex[9]=0;
						
						// Example: base width 200 at step 1 gives 130*200/100 = 260, and a table
						// scale of 1.5 below makes it 390.
						setObj.sizeW = KakusyukuArrya[setObj.ex[9]]*gMain.sisetu_data_moto[ListNumber_Go][1]/100;
						setObj.sizeH = KakusyukuArrya[setObj.ex[9]]*gMain.sisetu_data_moto[ListNumber_Go][2]/100;
						float SetScaleObj = gMain.returnSisetuScale(ListNumber_Go);
						// Only scales above 1 are applied; the compound multiply truncates the
						// result back to int.
						if(SetScaleObj > 1.0f){
							setObj.sizeW *= SetScaleObj;
							setObj.sizeH *= SetScaleObj;
						}
	 					// When gMain.OokisaHoseiFlag is set, placement correction runs again so
	 					// the resized object is adjusted at once.
	 					if(gMain.OokisaHoseiFlag == true){
	 						if(setObj.kind == 3){
	 					    	gMain.HaitiHanniHosei(setObj, 1, ListNumber_Go);
	 					    }else{
	 					    	gMain.HaitiHanniHosei(setObj, 0, ListNumber_Go);
	 					    }
 						}
					}
					
				}
				
				//移動
				if(drug_sei_Flag_2 == false){
					// Bit 2 of the result starts a drag, and HozonAtai records the grab offset at
					// that moment.
					int touchgetSikau = gMain.getTouchObjPos(setObj);
					if((touchgetSikau & 2) != 0){
						drug_sei_Flag_2 = true;
						gMain.SetgTSBool(false);
						HozonAtai(gMain); //移動に使う値を保存
					}
				}else{
					gMain.SetgTSBool(false);
					// While the touch is held and neither menu button is pressed, the position is
					// corrected every frame; release ends the drag.
					if(gMain.gSys.checkTouch() == true){
				    	if(gMain.sysBtn[13].push == false
							&&  gMain.sysBtn[11].push == false){
					    	//位置を補正
					    	if(setObj.kind == 3){
					    		gMain.HaitiHanniHosei(setObj, 1, ListNumber_Go); //補正・戻る処理
					    	}else{
					    		gMain.HaitiHanniHosei(setObj, 0, ListNumber_Go);
					    	}
				    	}
			       	}else{
						drug_sei_Flag_2 = false;
			       	}
				}

				// Cleared and then recomputed every frame, so the result always reflects the
				// current position and size.
				retuNowsel = false;
				
				//マップと衝突をしているかの判定
				boolean checkFlag1 = gMain.MapAiotoCheck(setObj, ListNumber_Go);
				
				//配置可能範囲を超えないか判定
		    	boolean checkFlag2 = gMain.HaitiHanniCheckObj(setObj, false, ListNumber_Go,KakusyukuArrya[setObj.ex[9]]);

		    	//決定ボタン処理
		    	if(checkFlag1 == false){
		    		retuNowsel = true;
		    	}
		    	if(checkFlag2 == true){
		    		retuNowsel = true;
		    	}
				// Keeps the decide button unselectable while the spot is invalid.
				gMain.sysBtn[13].noSel = retuNowsel;
				
			}
			
		}
		
		return menu_back_flg;
	}
	
	//スクロール移動などの情報を取得し、保存
	private void HozonAtai(GMain gMain) {
		//タッチ位置からオブジェクト位置までのずれを保存
		int screenX = (int)((setObj.x + gMain.getMapTSValue_X()) * gMain.getMapTSValue_ScalX());
		int screenY = (int)((setObj.y + gMain.getMapTSValue_Y()) * gMain.getMapTSValue_ScalX());
		// The grab offset is the object's screen position minus the current touch point.
		hoseiTaouchX = screenX - gMain.gSys.ppEx[gMain.gSys.ctPP];
		hoseiTaouchY = screenY - gMain.gSys.ppEy[gMain.gSys.ctPP];
	}
	
	private void HaitiHanniHosei(GMain gMain) {
		float TSValue_X = gMain.getMapTSValue_X();    //タッチシステムで使う値
		float TSValue_Y = gMain.getMapTSValue_Y();
		float TSValue_ScalX = gMain.getMapTSValue_ScalX();	
		
		gMain.moveCameraTouch();
		
		float setPosX = gMain.gSys.ppEx[gMain.gSys.ctPP];
		float setPosY = gMain.gSys.ppEy[gMain.gSys.ctPP];
		if(setPosX < 50-gMain.g.orgX){
			setPosX = 50-gMain.g.orgX;
		}
		if(setPosX > gMain.g.screenWidth-gMain.g.orgX-50){
			setPosX = gMain.g.screenWidth-gMain.g.orgX-50;
		}
		if(setPosY < 160-gMain.g.orgY){
			setPosY = 160-gMain.g.orgY;
		}
		if(setPosY > gMain.g.screenHeight-gMain.g.orgY-160){
			setPosY = gMain.g.screenHeight-gMain.g.orgY-160;
		}
		
		setPosX += hoseiTaouchX;
		setPosY += hoseiTaouchY;
		setPosX *= (1.0f/TSValue_ScalX);
		setPosX -= TSValue_X;
		setPosY *= (1.0f/TSValue_ScalX);
		setPosY -= TSValue_Y;

		setObj.setPosition((int)setPosX,(int)setPosY);
		
	}

	/**
	 * 描画
	 */
	public void Draw(GMain gMain, HpLib_Graphics g) {
		
		//画像描画
		if(drawFlag == true){
			
			//下メニューボタン
			if(gMain.sysBtn[13].active==true){

				gMain.sysBtn[13].drawButton(
						g,gMain.sysImage[48]);
				
				//チュートリアル用の指表示
				int _drawX = 0;
			  	int _drawY = 0;
			  	int _drawW = 0;
				int _drawH = 0;
				
				// While event flag 54 or 55 is set, the tutorial finger points at the centre of
				// the decide button; for example x=100 and w=80 give 140.
				if(gMain.gEvt.checkFlag(54)==true ||
				   gMain.gEvt.checkFlag(55)==true){
					_drawX = gMain.sysBtn[13].getX();
				   	_drawY = gMain.sysBtn[13].getY();
				   	_drawW = gMain.sysBtn[13].getW();
			        _drawH = gMain.sysBtn[13].getH();
					
					gMain.TyutoYubiImage_act(_drawW/2+_drawX, _drawH/2+_drawY, true);
				}
				
			}
			if(gMain.sysBtn[11].active==true){
				gMain.sysBtn[11].drawButton(
						g,gMain.sysImage[47]);
			}
			
			if(drawFlag2 == true){
			
				int _x = (int)((setObj.x + gMain.getMapTSValue_X()) * gMain.getMapTSValue_ScalX());
				int _y = (int)((setObj.y + gMain.getMapTSValue_Y()) * gMain.getMapTSValue_ScalX());
	
				// The red tint is reset to white after the object is drawn so that later draws are
				// not tinted.
				if(retuNowsel==true){
					g.colorFilter(0.3f, 0, 0);
				}

				//写植と設置物、それぞれの表示
				if(setObj.kind == 3){
					// Base draw flags are 1|2, and 0x40 is added when the flip flag is 1.
					int drawfladSisetu =
							(1 | 2);

					
					// Example: step 2 gives 85/100 = 0.85, which is then multiplied by the map
					// scale.
					float KakuSyukuScale = KakusyukuArrya[setObj.ex[9]]/100.0f;
					
					if(setObj.ex[6] == 1){//フリップ
						drawfladSisetu |= 0x40;
						}

					gMain.DrawSubObjSisetuImage(setObj.imgNo, 0, _x, _y,
							KakuSyukuScale*gMain.getMapTSValue_ScalX(),
							drawfladSisetu);
					
				}else{
					  gMain.DrawSubObjImage(setObj.imgNo,setObj.xmlNo, 0,_x,_y,
							  setObj.animeNumber,setObj.animeTimer,gMain.getMapTSValue_ScalX() );
				}
	
				g.colorFilter(1.0f, 1.0f, 1.0f);

				//上メニューボタン
				if(setObj.kind == 3){
					if(gMain.sysBtn[1].active==true){
						gMain.sysBtn[1].drawButton(
								g,gMain.sysImage[6]);
					}
					if(gMain.sysBtn[2].active==true){
						gMain.sysBtn[2].drawButton(
								g,gMain.sysImage[8]);
					}
				}
			}
		}

	}
	
}
