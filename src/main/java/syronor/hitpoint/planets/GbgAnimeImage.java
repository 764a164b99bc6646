/*
 * Plays a background animation from a sprite strip. load reads its settings from the event stream
 * and builds a table of frame offsets. proc moves to the next frame every max_wait calls between
 * startproc and endproc, and draw cuts that frame out and places it through the map offset and
 * scale.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

class GbgAnimeImage {

	private short type;
	private int max_bunkatu;
	private int catx;
	private int caty;
	private int max_wait;
	private int posx;
	private int posy;
	private short loop;
	private float scale;
	public String image;
	public int image_num;
	public int bg_type;
	
	//実行内容
	private short[] bunArray = new short[10];//分割位置
	private short count_bunkatu;
	private int count_wait;
	private boolean active;
	
	public GbgAnimeImage(){
		data_init();
		fast_init();
	}
	
	public void data_init(){
		type = 0;
		max_bunkatu = 0;
		catx = 0;
		caty = 0;
		max_wait = 0;
		posx = 0;
		posy = 0;
		loop = 0;
		scale = 1.0f;
		image = "";
		image_num = 0;
		bg_type = 0;
		
		for(int i=0; i<10; i++){
			bunArray[i] = 0;
		}
	}
	
	public void fast_init(){
		active = false;
		count_bunkatu = 0;
		count_wait = 0;
	}
	
	public void Finalize(){
	}
	
	/**
	 * Values must be read in this fixed order, since each readEvent call takes the next field.
	 */
	public void load(GEvent gEvt,int _id){

		//読み込み
		type = (short) gEvt.readEvent(2);
		max_bunkatu = (short) gEvt.readEvent(2);
		catx = (short) gEvt.readEvent(2);
		caty = (short) gEvt.readEvent(2);
		max_wait = (short) gEvt.readEvent(2);
		posx = (short) gEvt.readEvent(2);
		posy = (short) gEvt.readEvent(2);
		loop = (short) gEvt.readEvent(2);
		// Stored as a percent, so 150 becomes 1.5.
		scale = (short) gEvt.readEvent(2) / 100.0f;
		image = gEvt.readEventString();
		image_num = (short) gEvt.readEvent(2);
		bg_type = (short) gEvt.readEvent(2);
		
		//配列記録(往復の戻りの分も入る大きさ)
		bunArray = new short[Math.max(10, max_bunkatu*2)];
		int i;
		// Type 0 steps along X by catx and any other type steps along Y by caty; with catx=10 and
		// 4 frames this gives 0, 10, 20, 30.
		for(i=0;i<max_bunkatu;i++){
			int bunnum  = 0;
			if(type == 0){
				bunnum = catx*i;
			}else{
				bunnum = caty*i;
			}
			bunArray[i] = (short) bunnum;
		}
		
		//loop用
		if(loop == 1){
			int j;
			//戻り(端の絵は往復で1回ずつ)
			for(j=0;j<max_bunkatu-2;j++){
				int bunnum = 0;
				if(type == 0){
					bunnum = catx*i - catx*(j+2);
				}else{
					bunnum = caty*i - caty*(j+2);
				}
				bunArray[i+j] = (short) bunnum;
			}
			max_bunkatu += j;
		}
		
	}
	
	
	public void startproc(){
		active = true;
	}
	public void endproc(){
		active = false;
	}

	public void proc(){
		if(active == false)return;
		
		count_wait ++;
		// A frame lasts max_wait calls, and a max_wait of 0 or 1 advances on every call; after the
		// last frame it wraps to 0.
		if(count_wait >= max_wait){
			count_wait = 0;
			count_bunkatu ++;
			if(count_bunkatu >= max_bunkatu){
				count_bunkatu = 0;
			}
		}
	}
	
	
	public void draw(HpLib_Graphics g, HpLib_Image _image,
			float TSValue_X,float TSValue_Y,float TSValue_ScalX)
	{
		if(active == false)return;
		if(_image == null) return;

		int regx = 0;
		int regy = 0;
		// Screen position is (pos + map offset) * map scale, and the size also applies the image
		// scale.
		float _x = ((posx+TSValue_X) * TSValue_ScalX);
		float _y = ((posy+TSValue_Y) * TSValue_ScalX);
		float _w = (catx*TSValue_ScalX)*scale;
		float _h = (caty*TSValue_ScalX)*scale;
		
		if(type==0){regx = bunArray[count_bunkatu];}
		else{regy = bunArray[count_bunkatu];}
		
		g.drawScaleRegion(_image, 
				regx,regy, 
				catx, caty, 
				_x,_y, 
				_w,_h,
				0);

	}
	
	
}
