/*
 * An on-screen icon button that eases its position, scale and alpha toward target values every
 * frame, tests touches against its rectangle, and draws its image with a color filter. Callers
 * configure it with one of the set overloads, then each frame call proc to advance the animation,
 * check to read touch input, and drawButton to render. check also eases button_scale, which
 * drawButton and setFilter read for the press effect. After del, proc eases back to the defaults
 * captured by set and deactivates once everything has arrived, tracked through the delCheck flag
 * shared with moveI and moveF.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

public class GIconButton
{
	/**
	 * Written by drawButton: the image center after multiplying by p_scale and adding the offset,
	 * so it holds where the button was last drawn.
	 */
	public int scale_pos_x;			/* 表示スケールを加味する */
	public int scale_pos_y;			/* 表示スケールを加味する */
	/**
	 * Written by drawButton as the image size times p_scale, t_scale, button_scale and scale.
	 */
	public int scale_w;				/* 表示スケールを加味する */
	public int scale_h;				/* 表示スケールを加味する */
	/**
	 * Written by drawButton as a fixed 190 times the same four scale factors.
	 */
	public int scale_all_map_h;		/* 木の高さ*スケール */

	public boolean active		= false;
	public boolean push			= false;
	public boolean tap			= false;
	public boolean del			= false;
	/**
	 * proc sets this true and moveI or moveF clear it when a value is still short of its goal, so
	 * after proc it is true only if all four values arrived.
	 */
	public boolean delCheck		= false;	/* 補完終了 */
	public boolean noCheck		= false;	/* 衝突判定無視 */
	public boolean noSel		= false;
	public boolean warnFlg		= false;
	public boolean blackFlg		= false;
	public boolean noCStart		= false;
	public boolean nowSel		= false;	/* 現在選択されているかどうか */
	public boolean nowSel2		= false;
	public boolean pushRelease	= false;
	public boolean flashFlg		= false;
	public int id;					/* 制御用のＩＤ */
	/**
	 * Advanced by setFilter and setFilter_new while selected, and fed to loopNum for the pulsing
	 * brightness.
	 */
	public int timer;				/* プルプルするやつ用 */
	/**
	 * 0 makes moveF halve the gap on each call; any other value moves in fixed steps of 0.03.
	 */
	public int type;					/* 制御タイプ */
	public boolean StopProcTika = false;

	private int w;
	private int h;
	/**
	 * Each animated value has three copies: the current one, tar_ (where proc moves it), and def_
	 * (the start value from set, where proc returns it after del).
	 */
	private int pos_x;
	private int tar_pos_x;
	private int def_pos_x;
	private int pos_y;
	private int tar_pos_y;
	private int def_pos_y;
	private float scale;
	private float tar_scale;
	private float def_scale;
	private float alpha;
	private float tar_alpha;
	private float def_alpha;
	/**
	 * Press feedback: nowPush eases it toward 1.0 while pushed and 1.05 otherwise; set starts it
	 * at 1.05, fast_init at 1.
	 */
	public float button_scale;

	GIconButton() {
		StopProcTika = false;
		fast_init();
	}

	/**
	 * Leaves delCheck, flashFlg, StopProcTika and the scale_ fields untouched; id goes back to -1
	 * and type to 0.
	 */
	public void fast_init() {
		w			= 0;
		h			= 0;
		pos_x		= 0;
		tar_pos_x	= 0;
		def_pos_x	= 0;
		pos_y		= 0;
		tar_pos_y	= 0;
		def_pos_y	= 0;
		scale		= 0;
		tar_scale	= 0;
		def_scale	= 0;
		alpha		= 0;
		tar_alpha	= 0;
		def_alpha	= 0;

		active		= false;
		push		= false;
		tap			= false;
		del			= false;
		noCheck		= false;

		button_scale = 1;

		noSel		= false;
		warnFlg		= false;
		blackFlg	= false;
		noCStart	= false;
		nowSel		= false;	/* 現在選択されているかどうか */
		nowSel2		= false;

		id			= -1;
		pushRelease = false;
		timer		= 0;
		type		= 0;
	}

	public void Finalize() {
	}

	/**
	 * Only marks the button; proc then eases it back and deactivates it, and check ignores touches
	 * meanwhile.
	 */
	public void del() {
		del = true;
	}

	public void reActive() {
		active = true;
		del = false;
	}

	/**
	 * Re-enables hit testing only for an active button; checkStop disables it regardless.
	 */
	public void checkAct() {
		if (active == true) {
			noCheck = false;
		}
	}
	public void checkStop() {
		noCheck = true;
	}

	/**
	 * Float sizes are truncated toward zero; targets equal the start, so proc does not move it.
	 */
	public void set(boolean act, float _w, float _h , int _pos_x, int _pos_y) {
		set(act, (int)_w, (int)_h, _pos_x, _pos_y, (float)1.0, (float)1.0, _pos_x, _pos_y, (float)1.0, (float)1.0);
	}

	public void set(boolean act, int _w, int _h , int _pos_x, int _pos_y) {
		set(act, _w, _h, _pos_x, _pos_y, (float)1.0, (float)1.0, _pos_x, _pos_y, (float)1.0, (float)1.0);
	}

	public void set(boolean act, int _w, int _h , int _pos_x, int _pos_y, float _scale, float _alpha) {
		set(act, _w, _h, _pos_x, _pos_y, _scale, _alpha, _pos_x, _pos_y, _scale, _alpha);
	}

	public void set(
					boolean act
					,int _w, int _h
					, int _pos_x, int _pos_y
					, float _scale, float _alpha
					, int _tar_pos_x, int _tar_pos_y
					, float _tar_scale, float _tar_alpha
					) {
		// fast_init runs first, so id and type must be assigned after calling set.
		fast_init();
		w			= _w;
		h			= _h;
		pos_x		= _pos_x;
		tar_pos_x	= _tar_pos_x;
		def_pos_x	= _pos_x;
		pos_y		= _pos_y;
		tar_pos_y	= _tar_pos_y;
		def_pos_y	= _pos_y;
		scale		= _scale;
		tar_scale	= _tar_scale;
		def_scale	= _scale;
		alpha		= _alpha;
		tar_alpha	= _tar_alpha;
		def_alpha	= _alpha;
		active		= act;
		push		= false;
		tap			= false;
		del			= false;
		noCheck		= false;
		button_scale = (float)1.05;

		pushRelease = false;
	}

	/**
	 * Moves only the current position; proc then eases it back toward the target.
	 */
	public void setNowPos(int _pos_x, int _pos_y) {
		pos_x = _pos_x;
		pos_y = _pos_y;
	}

	/**
	 * Pins current, target and default together, so there is no motion and del returns here.
	 */
	public void setPosAll(int _pos_x, int _pos_y) {
		pos_x = _pos_x;
		tar_pos_x = _pos_x;
		def_pos_x = _pos_x;
		pos_y = _pos_y;
		tar_pos_y = _pos_y;
		def_pos_y = _pos_y;
	}

	public void setTarget(int _tar_pos_x, int _tar_pos_y) {
		tar_pos_x = _tar_pos_x;
		tar_pos_y = _tar_pos_y;
	}

	public void setTarget(int _tar_pos_x, int _tar_pos_y, float _tar_scale, float _tar_alpha) {
		tar_pos_x = _tar_pos_x;
		tar_pos_y = _tar_pos_y;
		tar_scale = _tar_scale;
		tar_alpha = _tar_alpha;
	}

	/**
	 * Any index other than 0 to 3 returns 0.
	 */
	public float getTarget(int _type) {	/* 0:x, 1:y, 2:scale, 3:alpha */
		float ret = 0;
		switch(_type) {
		case 0:
			ret = tar_pos_x;
			break;
		case 1:
			ret = tar_pos_y;
			break;
		case 2:
			ret = tar_scale;
			break;
		case 3:
			ret = tar_alpha;
			break;
		}
		return ret;
	}

	public float getDefault(int _type) {	/* 0:x, 1:y, 2:scale, 3:alpha */
		float ret = 0;
		switch(_type) {
		case 0:
			ret = def_pos_x;
			break;
		case 1:
			ret = def_pos_y;
			break;
		case 2:
			ret = def_scale;
			break;
		case 3:
			ret = def_alpha;
			break;
		}
		return ret;
	}

	/* コピー */
	public void copyData(GIconButton ibtn) {
		// Copies size, current position and targets, takes the source's default scale as the
		// current scale and fixes alpha at 0.25; this button's own tar_scale, tar_alpha and
		// defaults are kept.
		w			= ibtn.getW();
		h 			= ibtn.getH();
		pos_x		= ibtn.getX();
		pos_y		= ibtn.getY();
		tar_pos_x	= (int)ibtn.getTarget(0);
		tar_pos_y	= (int)ibtn.getTarget(1);
		scale 		= ibtn.getDefault(2);
		alpha		= (float)0.25;
	}


	public void setTargetScale(float _tar_scale) {
		tar_scale = _tar_scale;
	}

	public void setWH(int _w, int _h) {
		w = _w;
		h = _h;
	}

	public void setW(int _w) {
		w = _w;
	}

	public void setH(int _h) {
		h = _h;
	}

	public void setScale(float _scale) {
		scale = _scale;
	}

	public void setTargetAlpha(float _tar_alpha) {
		tar_alpha = _tar_alpha;
	}

	public float getAlpha() {
		return alpha;
	}
	public void setAlpha(float _alpha) {
		alpha = _alpha;
	}

	public void setAlpha_int(int _alpha) {
		// Maps 0-255 onto 0-1, e.g. 128 gives about 0.502.
		alpha = _alpha / (float)255.0;
	}


	public int getCenterX() {
		// Integer division: pos_x 100 with w 15 gives 107.
		return ((pos_x + w/2)
		);
	}

	public int getCenterY() {
		return ((pos_y + h/2)
		);
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public int getX() {
		return pos_x;
	}

	public int getY() {
		return pos_y;
	}

	public void proc() {
		if (active == true) {
			delCheck = true;
			// While del is set, every value heads back to its default instead of its target.
			pos_x		= moveI(pos_x, (del)? def_pos_x : tar_pos_x);
			pos_y		= moveI(pos_y, (del)? def_pos_y : tar_pos_y);
			scale		= moveF(scale, (del)? def_scale : tar_scale);
			alpha		= moveF(alpha, (del)? def_alpha : tar_alpha);
			if (del && delCheck) {
				active = false;
			}
		}
	}

	private int moveI(int now, int tar) {
		// Moves halfway each call and snaps once within 1: 0 toward 100 goes 50, 75, 87, 93, 96,
		// 98, 99, then 100.
		int i = ((now + tar) / 2);
		if (-1 <= i-tar && i-tar <= 1) {	/* 誤差修正(除算で誤差がでるため) */
			i = tar;
		}
		else {
			delCheck = false;
		}
		return i;
	}

	private float moveF(float now, float tar) {
		float f;
		// Halving with a 0.1 snap, or else linear steps: 0 toward 1 at 0.03 per call takes 34
		// calls.
		if (type == 0) {
			f = (now + tar) / 2;
			if (-(float)0.1 <= f-tar && f-tar <= (float)0.1) {	/* 誤差修正(除算で誤差がでるため) */
				f = tar;
			}
			else {
				delCheck = false;
			}
		}
		else {
			if (now <= tar) {
				f = now + (float)0.03;
				if (f >= tar) {
					f = tar;
				}
				else {
					delCheck = false;
				}
			}
			else {
				f = now - (float)0.03;
				if (f <= tar) {
					f = tar;
				}
				else {
					delCheck = false;
				}
			}
		}
		return f;
	}

	public boolean check(HpLib_GSystem gSys) {
		return check(gSys, 0, 0, 1);
	}

	/**
	 * Returns true only when checkPushRect hits; push, pushRelease and tap are recomputed here. An
	 * inactive button returns false and leaves them as they were.
	 */
	public boolean check(HpLib_GSystem gSys, float tX, float tY, float t_scale) {
		boolean ret;

		if (active == false) {
			ret = false;
		}
		else {
			if (noCheck || del) {
				push = false;
				pushRelease = false;
				ret = false;
			}
			else {
				ret = false;
				int _x = (int)(pos_x * t_scale) + (int)tX;
				int _y = (int)(pos_y * t_scale) + (int)tY;
				int _w = (int)(w * t_scale);
				int _h = (int)(h * t_scale);
				// Widens the hit area by 5 pixels on each side, e.g. w 40 becomes 50, starting 5
				// pixels further left.
				_x -= 5;
				_y -= 5;
				_w += 10;
				_h += 10;
				push = false;

				pushRelease = false;
				// With noCStart, any touch inside counts. Otherwise the touch must have started
				// inside, and push then follows a 20-by-20 square around gSys.ppSx and ppSy at
				// index ctPP.
				if (noCStart) {
					if (gSys.checkTouchRect(_x, _y, _w, _h) == true) {
						push = true;
					}
					if ((gSys.checkEnded(_x, _y, _w, _h) == true)) {
						pushRelease = true;
					}
				}
				else {
					if (gSys.checkStartRect(_x, _y, _w, _h) == true) {
						if (gSys.checkTouchRect(gSys.ppSx[gSys.ctPP]-10, gSys.ppSy[gSys.ctPP]-10, 20, 20) == true) {
							push = true;
						}
						if ((gSys.checkEnded(gSys.ppSx[gSys.ctPP]-10, gSys.ppSy[gSys.ctPP]-10, 20, 20) == true)) {
							pushRelease = true;
						}
					}
				}


				tap = false;
				if (gSys.checkTouchTapRect(_x , _y, _w, _h) > 0) {
					tap = true;
				}
				if (gSys.checkPushRect(_x , _y, _w, _h) == true) {
					ret = true;
				}

				nowPush();
			}
		}
		return ret;
	}

	public void nowPush() {
		// Uses moveF, so speed follows type: with type 0 it snaps from 1.05 to 1.0 at once,
		// otherwise it goes 1.02, then 1.0.
		button_scale = moveF(button_scale, (push? 1.0f : 1.05f));
	}


	public void drawButton(HpLib_Graphics g, HpLib_Image _image) {
		drawButton(g, _image, 0, 0, 1, 1);
	}

	/**
	 * Centers the image at the button's center, scaled by p_scale plus the offset; a null image
	 * draws nothing and leaves the scale_ fields unchanged.
	 */
	public void drawButton(HpLib_Graphics g, HpLib_Image _image, float tX, float tY, float p_scale, float t_scale) {
		if (_image != null) {
			int _x, _y;
			_x =	pos_x + w/2
					;
			_y =	pos_y + h/2
					;

			float camTX = tX;
			float camTY = tY;
			_x =	(int)(_x * p_scale) + (int)camTX
					;
			_y =	(int)(_y * p_scale) + (int)camTY
					;
			scale_pos_x = _x;
			scale_pos_y = _y;

			/* 色変更 */
			setFilter(g);
			int imgW = 0;
			int imgH = 0;
			if (_image != null) {
				imgW = _image.width;
				imgH = _image.height;
			}
			scale_w = (int)(imgW * p_scale * t_scale * button_scale * scale);
			scale_h = (int)(imgH * p_scale * t_scale * button_scale * scale);
			scale_all_map_h = (int)(190.0f * p_scale * t_scale * button_scale * scale);
			// alpha from 0 to 1 becomes a 0-255 alpha, e.g. 0.25 gives 63.
			g.setColor(0, 0, 0, (int)(alpha * 255));
			g.drawScaleRegion(_image
					, 0, 0, imgW, imgH
					, _x, _y
					,  (imgW * p_scale * t_scale * button_scale * scale)
					,  (imgH * p_scale * t_scale * button_scale * scale)
					, 3);
			/* 色戻す */
			resetFilter(g);
			g.setColor(0, 0, 0, 255);
		}
	}

	/**
	 * The first matching state wins. warnFlg tints red for one draw and clears itself. noSel dims.
	 * Push brightens or darkens with button_scale, e.g. white at 1.0 gives 2.0 and black at 1.0
	 * gives 0.75.
	 */
	public void setFilter(HpLib_Graphics g) {
		if (warnFlg) {
			g.colorFilter(1.2f, 1.0f, 1.0f);
			warnFlg = false;
		}
		else if (noSel) {
			g.colorFilter(0.315f, 0.315f, 0.315f);
		}
		else if (push) {
			float _color;
			if (blackFlg) {
				_color = 1.0f - ((1.05f - button_scale) * 5.0f);
			}
			else {	/* 白 */
				_color = 1.0f + ((1.05f - button_scale) * 20.0f);
			}
			g.colorFilter(_color, _color, _color);
		} else if (flashFlg) {
			g.colorFilter(1.5f, 1.5f, 1.5f);
		} else if (nowSel || nowSel2) {
			float _color;
			if (nowSel2) {
				// loopNum(40) runs 0 to 39, dimming from 1.0 to about 0.51; loopNum(25) runs 0 to
				// 24, brightening from 1.3 to 1.78.
				_color = 1.0f - (loopNum(40, timer) / (float)80);
			} else {
				_color = 1.3f + (loopNum(25, timer) / (float)50);
			}

			g.colorFilter(_color, _color, _color);
			timer++;
			// Wraps timer back to 0 well before int overflow.
			if(timer >= 134217717) {
				timer = 0;
			}
		}
	}

	/**
	 * A selection-only pulse from 1.0 to 2.2 that shares timer with setFilter.
	 */
	public void setFilter_new(HpLib_Graphics g) {
		if (nowSel) {
			float _color = 1.0f + (loopNum(25, timer) / (float)20);
			g.colorFilter(_color, _color, _color);
			timer++;
			if(timer >= 134217717) {
				timer = 0;
			}
		}
	}


	public void resetFilter(HpLib_Graphics g) {
		g.colorFilter(1.0f, 1.0f, 1.0f);
	}


	/* ループ用　0-aaa:bbb, 0-aaa:2*aaa-bbb, 2*aaa-3*aaa:bbb-2*aaa,..... */
	private int loopNum(int aaa, int bbb){
		// Triangle wave from 0 up to aaa-1 and back, with period 2*(aaa-1): for aaa 25, bbb 30
		// gives 24 - 6 = 18.
		int wan_a = aaa - 1;
		int wan_b = bbb %  (wan_a * 2);
		return (Math.abs(
				(wan_b / wan_a) * 	wan_a	/*位相変換*/
				-( wan_b % wan_a)));
	}

}
