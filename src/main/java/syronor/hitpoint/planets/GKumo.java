/*
 * Tracks up to 15 tappable spiders that spawn over time, give a reward when touched, then fade
 * away. Spawning runs through proc (elapsed timer) or proc_2 (minute units built from added
 * seconds); each spawn takes the first free slot from SetCheckKumo, and makeKumo chooses a normal
 * or a special spider. Special rewards come from the table that set_tokusyu appends to. Touchproc
 * switches a hit spider into its vanishing state, proc_Animation frees the slot when that ends,
 * and draw renders every slot from the same rows. kumo_time must be positive before proc or proc_2
 * run.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

public class GKumo {
	/**
	 * Maximum number of live spiders for each background index kakutyoubg.
	 */
	public int[] kumo = new int[3];
	/**
	 * Parallel reward table filled in order by set_tokusyu; a special spider's set_getID[slot][1]
	 * holds an index into it.
	 */
	private int[] getType = new int[40];
	private int[] getID = new int[40];
	/**
	 * Per-entry weights out of 100 used by makeKumo when it picks a reward.
	 */
	private int[] getKakuritu = new int[40];
	private int[] gethuyo = new int[40];
	private int getMaxlenght;
	
	public int set_now_getkumo;
	public GSaveriaruTime tKumo	= new GSaveriaruTime();
	public int Hozon_tKumo	;
	public int Hozon_tHeart2;
	public int kumo_time;
	/**
	 * One row per slot: [0] -1 empty, 0 normal, 1 special; [1] reward index; [2],[3] position; [4]
	 * state (0 idle, 1 vanishing); [5] animation counter; [7] ScaleKumo index; [8] rise offset of
	 * the vanishing image.
	 */
	public int [][] set_getID;

	public int heart_up;
	//イベント蜘蛛用
	public int tokusyu_kumo;
	
	
	private float[] ScaleKumo = new float[]{1f,0.8f,1.2f,1.5f};
	public GKumo(){
		set_getID = new int[15][10];
		init_set();
	}
	
	public void init_set(){
		kumo_time = 0;
		
		for(int i=0;i<3;i++){kumo[i] = 0;};
		for(int i=0;i<15;i++){
			for(int j=0;j<10;j++){
				set_getID[i][j] = -1;
			}
		}
		heart_up = 0;
		tokusyu_kumo = 0;
		
		for(int i=0;i<40;i++){
			getType[i] = 0;
			getID[i] = 0;
			getKakuritu[i] = 0;
			gethuyo[i] = 0;
		}
		getMaxlenght = 0;

		set_now_getkumo = 0;
		tKumo.init();
		tKumo.SetType(4);
		Hozon_tKumo = 0;
		Hozon_tHeart2 = 0;
		
		return;
	}
	
	public void Finalize(){
		return;
	}
	/**
	 * Entries past 40 are silently dropped, so getMaxlenght never exceeds the array size.
	 */
	public void set_tokusyu(int _gettype,int _getID,int _getKakuritu,int _gethuyo){
		if(getMaxlenght<40){
			getType[getMaxlenght] = _gettype;
			getID[getMaxlenght] = _getID;
			getKakuritu[getMaxlenght] = _getKakuritu;
			gethuyo[getMaxlenght] = _gethuyo;
			getMaxlenght++;
		}
		return;
	}
	public int getMaxLenght(){
		return getMaxlenght;
	}
	public int getArrayType(int _num){
		return getType[_num];
	}
	public int getArrayID(int _num){
		return getID[_num];
	}
	public int getArrayhuyo(int _num){
		return gethuyo[_num];
	}
	
	/**
	 * Places one spider at once, normal when _num is -1 and otherwise special with reward index
	 * _num; returns false when the background's limit is already reached.
	 */
	public boolean debugSetKumo(GMain gMain, int _num){
		boolean flag;
		flag = false;
		
		int setArrauy = SetCheckKumo();
		final int kakutyoubg = gMain.p[3];
		if (setArrauy < kumo[kakutyoubg]){
			if(_num == -1){
				set_getID[setArrauy][0] = 0;
				set_getID[setArrauy][1] = -1;
			}else{
				//イベントくもを生成
				set_getID[setArrauy][0] = 1;
				set_getID[setArrauy][1] = _num;
			}
			SetInitPos(gMain,setArrauy,kakutyoubg);
			flag = true;
		}
		return flag;
	}
	
	public void debugResetKumo(){
		for(int i=0;i<15;i++){
			for(int j=0;j<10;j++){
				set_getID[i][j] = -1;
			}
		}
		return;
	}
	
	public void InitTimer(){
		tKumo.fastTimeSet();
		return;
	}
	public void TyutoKumoSet(){
		Hozon_tKumo = Hozon_tKumo+kumo_time;
		return;
	}
	
	//共通処理
	public void proc_2(GMain gMain,int purasuTime,int kakutyoubg,boolean tyutorial,boolean fasttyutoFlag){
		
		//ハート処理
		int heart_purasu;
		heart_purasu = 0;
		Hozon_tHeart2 = Hozon_tHeart2+purasuTime;
		if(Hozon_tHeart2>=60){
			heart_purasu = Hozon_tHeart2/60;
			Hozon_tHeart2 = Hozon_tHeart2%60;
		}

		Hozon_tKumo+=heart_purasu;		
		
		while(Hozon_tKumo>=kumo_time){
			int setArrauy = SetCheckKumo();
			if (setArrauy<kumo[kakutyoubg]){
				//チュートリアル中はくもを1つまで
				if(tyutorial && (setArrauy>=1)){
					Hozon_tKumo = Hozon_tKumo-kumo_time;
				}else{
					if (fasttyutoFlag){
						//チュートリアルでなくても高速蜘蛛のフラグがたってた期間は蜘蛛を出さないようにする
						Hozon_tKumo = Hozon_tKumo-kumo_time;
					}else{
						if(setArrauy>=15){
							Hozon_tKumo = Hozon_tKumo-kumo_time;
						}else{
							makeKumo(gMain,tyutorial,setArrauy,kakutyoubg);
							Hozon_tKumo = Hozon_tKumo-kumo_time;
						}
					}
				}
			}else{
				Hozon_tKumo = Hozon_tKumo-kumo_time;
			}
		}		
		return;
	}

	/**
	 * In the tutorial randnum is tokusyu_kumo-1, so the spider is always special. Otherwise
	 * tokusyu_kumo works as a percent chance against a roll of 0 to 99.
	 */
	public void makeKumo(GMain gMain,boolean tyutorial,int setArrauy,int kakutyoubg){
		int randnum;
		if(tyutorial){
			randnum = tokusyu_kumo-1;
		}else{
			randnum = GMain.rndNextInt(100);
		}
		//デバッグ用 ゴールドくも修正用
		if(HpLib_compileTime.debug_flg){
			if(gMain.debug_kumo_flag){
				randnum=0;
			}
		}		
		if(randnum<tokusyu_kumo){
			//ごおるど				
			set_getID[setArrauy][0] = 1;
			int randStart2;
			// Weighted pick: weights 30, 50, 20 and a roll of 65 give 65-30=35, then 35-50=-15, so
			// index 1 is chosen. Past the last entry the scan wraps to 0.
			if(gMain.kakurituNewProcFlag){
				randStart2 = 0;
				int randKakuritu = GMain.rndNextInt(100);
				do{
					
					randKakuritu = randKakuritu - getKakuritu[randStart2];
					if(randKakuritu<0){
						break;
					}else{
						randStart2++;
						if(randStart2 >= getMaxlenght){
							randStart2 = 0;
						}
					}
				}while(true);
			}else{
				// Older pick: starts at a random entry and rolls each entry against its own
				// weight, moving on with wraparound until one succeeds.
				randStart2 = GMain.rndNextInt(getMaxlenght);
				do{
					if(randStart2 >= getMaxlenght){randStart2 = 0;};
					randnum = GMain.rndNextInt(100);
					if(randnum<getKakuritu[randStart2]){break;}
					randStart2++;
				}while(true);
			}
			set_getID[setArrauy][1] = randStart2;
		}else{
			//通常
			set_getID[setArrauy][0] = 0;
			set_getID[setArrauy][1] = -1;
		}
		SetInitPos(gMain,setArrauy,kakutyoubg);
		
		return;
	}
	
	/**
	 * Keeps a margin of 100 on each side in x and 160 in y: with a width of 1000, randX is 800 and
	 * x falls in 100 to 899 plus the zoom offset.
	 */
	private void SetInitPos(GMain gMain,int setArrauy,int kakutyoubg){
		final int randX = (gMain.getTypeBackMAXX(kakutyoubg)-200);
		final int randY = (gMain.getTypeBackMAXY(kakutyoubg)-320);
		final int _x = GMain.rndNextInt(randX)+100+gMain.ZoomMatomeX[kakutyoubg];
		final int _y = GMain.rndNextInt(randY)+160+gMain.ZoomMatomeY[kakutyoubg];

		set_getID[setArrauy][2] = _x;
		set_getID[setArrauy][3] = _y;
		set_getID[setArrauy][4] = 0;
		set_getID[setArrauy][5] = 0;
		set_getID[setArrauy][6] = 0;
		set_getID[setArrauy][7] = GMain.rndNextInt(4);
		set_getID[setArrauy][8] = 0;
		
		return;
	}
	
	/**
	 * Idle spiders loop their counter from 0 to 39; draw turns this into a pulse. Vanishing
	 * spiders add 2 per call, so after 10 calls the counter reaches 20, the slot is freed and a
	 * save is requested.
	 */
	public void proc_Animation(GMain gMain){
		for(int j=0;j<15;j++){
			if (set_getID[j][0]!=-1){
				//アニメ
				switch(set_getID[j][4]){
					case	0:
						//くもアニメ
						set_getID[j][5] = set_getID[j][5]+1;
						if(set_getID[j][5]>=40){
							set_getID[j][5] = 0;
						}
						break;
					case	1:
						set_getID[j][5] = set_getID[j][5]+2;
						set_getID[j][8] = set_getID[j][8]+2;
						if(set_getID[j][5]>=20){
							set_getID[j][0] = -1;
							gMain.continue_save_flg = 1;
						}
						break;
				}
			}
		}
	}

	
	//共通処理
	public void proc(GMain gMain,int kakutyoubg){
		final int getdango = tKumo.checkTime();
		if (getdango>=kumo_time){
			int setArrauy;
			for(int j=0;j<getdango/kumo_time;j++){
				setArrauy = SetCheckKumo();
				if (setArrauy<kumo[kakutyoubg]){
					if(setArrauy>=15){
						break;
					}else{
						makeKumo(gMain,false,setArrauy,kakutyoubg);
					}
				}else{
					Hozon_tKumo = Hozon_tKumo-kumo_time;
				}
			}
			tKumo.AllReset();
			tKumo.fastTimeSet();
			tKumo.SetHosei(getdango%60);
		}
		return;
	}
	
	/**
	 * The hit box is centred on the spider: its width is 100 times the slot's scale, half of which
	 * is subtracted from the position before the view offset and zoom are applied.
	 */
	public void Touchproc(GMain gMain,int kakutyoubg,float Value_X,float Value_Y,float Value_ScaleX,float _scale,boolean tyutorial){
		int _x2,_y2,_w2,_h2;
		for(int j=0;j<15;j++){
			if (set_getID[j][0]!=-1){
				if(set_getID[j][4] <= 0){
					final int kumoX = set_getID[j][2];
					final int kumoY = set_getID[j][3];
					final float kumoScale = ScaleKumo[set_getID[j][7]];
					final int scaleW= (int)(100.0f *kumoScale);
					final int scaleH= (int)(100.0f *kumoScale);
					_x2 = (int)((kumoX-scaleW/2+Value_X)*Value_ScaleX);
					_y2 = (int)((kumoY-scaleH/2+Value_Y)*Value_ScaleX);
					_w2 = (int)(scaleW*_scale);
					_h2 = (int)(scaleH*_scale);
					if(gMain.gSys.checkClickRect(_x2, _y2, _w2, _h2)){
						if(set_getID[j][0] == 1){
							// Counts special spiders caught, capped at 9999.
							gMain.p[40]++;
							if(gMain.p[40]>9999){
								gMain.p[40] = 9999;
							}
							if(tyutorial){
								//-----------------------------------------------------------------------------
								//チュートリアル用2
								if (gMain.gEvt.checkFlag(GEventHeader.TYUTORIAL_FLAG_10)){
									gMain.gEvt.setEventer("evt00_data", "TYUTORIAL_10");
								}
							}else{
								gMain.soundIn(3);
								int randStart2 = set_getID[j][1];
								// Reward types 1 and 2 open a dialog; type 4 adds points and shows
								// a message. Any other type gives nothing.
								switch(getType[randStart2]){
								case	1:
									gMain.DialogaddSisetu(getID[randStart2], gethuyo[randStart2]);
									break;
								case	2:
									gMain.DialogaaddEsa(getID[randStart2], gethuyo[randStart2]);
									break;
								case	4:
									gMain.addChargesPoint(gethuyo[randStart2]);
									gMain.SetSystem_EsaMessage("", 2, gethuyo[randStart2], true);
									break;
								}
							}
						}else{
							gMain.GetAchiveKumo(1);
							gMain.soundIn(3);
							gMain.kumoHeartUp(heart_up);
						}
						// Starting the vanish animation keeps the spider from being hit again
						// while it fades.
						set_getID[j][4] = 1;
						set_getID[j][5] = 0;
						set_getID[j][6] = 0;
						set_getID[j][8] = 0;

						gMain.continue_save_flg = 1;
						gMain.gSys.AlltouchesCancelled();
						gMain.gSys.disableTouch();
						// Touch is cancelled and disabled, and the method returns, so at most one
						// spider is taken per call.
						return;
					}
				}
			}
		}
	}
	
	
	public void draw(GMain gMain,HpLib_Graphics g,float Value_X,float Value_Y,float Value_ScaleX,float _scale,boolean tyutoFlag){
		float _x,_y;
		float drawScale;
		float alphaFloat;
		int _imgw,_imgh;
		float kumoScale; 
		HpLib_Image image;
		for(int j=0;j<15;j++){
			if (set_getID[j][0]!=-1){
				final int kumoX = set_getID[j][2];
				final int kumoY = set_getID[j][3];
				kumoScale = ScaleKumo[set_getID[j][7]];
				_x = (kumoX+Value_X)*Value_ScaleX;
				_y = (kumoY+Value_Y)*Value_ScaleX;
				if(set_getID[j][0]==1){
					// Special spiders are tinted yellow; the filter is reset after each spider.
					g.colorFilter(0.98f, 0.96f, 0.0f);
				}
					
				switch(set_getID[j][4]){
					case 	0:
						g.setAlpha(200);
						// Counter values 20 to 39 draw at 0.8 scale, which makes the pulse.
						if(set_getID[j][5] < 20 ){
							drawScale = 1.0f;
						}else{
							drawScale = 1.0f-0.2f;
						}
						_imgw = gMain.gimasize.system_W[19];
						_imgh = gMain.gimasize.system_H[19];
						image = gMain.sysImage[19];
						g.drawScaleImage(image, _x,_y,_imgw*_scale*drawScale*kumoScale, _imgh*_scale*drawScale*kumoScale, 3);
						if(tyutoFlag){
							g.colorFilter(1f, 1f, 1f);
							//指の絵はくもの中心からずらした位置に表示
							gMain.TyutoYubiImage((int)(_x+_imgw*_scale*1f*kumoScale/2),(int)(_y+_imgh*_scale*1f*kumoScale/2));
						}
						
						break;
					case	1:
						// Fades out over the 20 counter units, from 200 to 0.
						alphaFloat = (200-(set_getID[j][5]*10));
						if(alphaFloat < 0){alphaFloat=0;};
						g.setAlpha((int)alphaFloat);
						_imgw = gMain.gimasize.system_W[20];
						_imgh = gMain.gimasize.system_H[20];
						// At counter 10 the alpha is 100 and the scale is 1.25.
						drawScale = 1f+(set_getID[j][5]*(0.025f));
						image = gMain.sysImage[20];
						g.drawScaleImage(image, _x,_y,_imgw*_scale*drawScale*kumoScale, _imgh*_scale*drawScale*kumoScale, 3);
						_imgw = gMain.gimasize.system_W[21];
						_imgh = gMain.gimasize.system_H[21];
						// The second image starts 68 below the spider and moves down by the slot's
						// [8] offset as it fades.
						_y = ((set_getID[j][8]+kumoY+68)+Value_Y)*Value_ScaleX;
						image = gMain.sysImage[21];
						g.drawScaleImage(image, _x,_y,_imgw*_scale*1.0f*kumoScale, _imgh*_scale*1.0f*kumoScale, 1);
						break;
				}
				g.colorFilter(1f, 1f, 1f);
			}
		}
		g.setAlpha(255);
		return;
	}
	
	/**
	 * Returns the first empty slot, or 15 when every slot is used; callers compare the result with
	 * kumo[] and with 15.
	 */
	public int SetCheckKumo(){
		int i;
		for(i=0;i<15;i++){
			if (set_getID[i][0]==-1){break;}
		}
		return i;
	}
}
