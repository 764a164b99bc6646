/*
 * Draws one tutorial image. set stores a position and a scale given in tenths and enables drawing,
 * and draw shows the whole image region scaled, doing nothing while inactive or when no image is
 * passed.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

class GTyutoImae {
	
	public GTyutoImae(){
		fast_init();
	}
	
	public boolean active;
	int x,y;
	int imgnumber;
	float scale;
	
	public void fast_init(){
		active = false;
		x = 0;
		y = 0;
		imgnumber = 0;
		scale = 1.0f;//十分率
	}
	
	
	public void set (int _x,int _y,int _scale,int _imgnumber){
		active = true;
		x = _x;
		y = _y;
		imgnumber = _imgnumber;
		// Example: _scale 15 becomes 1.5.
		scale = _scale/10.0f;
	}
	
	public void draw(HpLib_Graphics g,HpLib_Image _image, int _w,int _h){
		if(active == false) return;
		if(_image == null) return;
		
		// Shifts the anchor by half the scaled size; with w=40 and scale 1.5 the shift is 30.
		int _x = (int)(x + (_w/2)*scale);
		int _y = (int)(y + (_h/2)*scale);

		float scaledW = (_w*(scale));
		float scaledH = (_h*(scale));
		
		g.drawScaleRegion(_image, 
				0, 0, 
				_w, _h,
				_x, _y, 
				scaledW, scaledH,
				3);
	}
	
}
