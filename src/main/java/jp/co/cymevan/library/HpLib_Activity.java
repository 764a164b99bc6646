/*
 * Base activity that passes a fixed set of key presses and releases to the game system registered
 * with setGSystem. Every other key goes to the default Activity handling. Both key handlers follow
 * the same path. First, four raw codes are remapped when m_xperia_play_flg is 2. Then the code is
 * checked against a whitelist, and keyPressed or keyReleased is called on the game system. Nothing
 * is passed on until setGSystem has been called.
 */
package jp.co.cymevan.library;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

public class HpLib_Activity extends Activity {

	/**
	 * Stays null until setGSystem runs; while it is null, both key handlers fall straight through
	 * to the superclass.
	 */
	private HpLib_GSystem gSys;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onRestart(){
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Only gsys is stored; the view argument is not kept.
	 */
	protected void setGSystem(HpLib_OpenGLView mGLView, HpLib_GSystem gsys){
		gSys = gsys;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if ( gSys == null ) return super.onKeyDown(keyCode, event);

		// The remap runs before the whitelist, so the four raw codes reach the game system as the
		// standard codes they become. Any other flag value leaves codes unchanged.
		switch(gSys.m_xperia_play_flg)
		{

		// Xperia独自ボタン用対応
		case 2:
			if ( keyCode == 96 ){
				keyCode = KeyEvent.KEYCODE_BACK;
			}else if ( keyCode == 100 ){
				keyCode = KeyEvent.KEYCODE_BUTTON_R1;
			}else if ( keyCode == 99 ){
				keyCode = KeyEvent.KEYCODE_BUTTON_L1;
			}else if ( keyCode == 97 ){
				keyCode = KeyEvent.KEYCODE_ENTER;
			}
			break;
		default:
			break;
		}

		// Listed keys are consumed by returning true without calling super, so KEYCODE_BACK gets
		// no default back handling. Unlisted codes, including raw codes the remap left alone, go
		// to the superclass.
		switch ( keyCode ){
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_B:
			case KeyEvent.KEYCODE_BUTTON_X:
			case KeyEvent.KEYCODE_BUTTON_Y:
			case KeyEvent.KEYCODE_BUTTON_L1:
			case KeyEvent.KEYCODE_BUTTON_R1:
			case KeyEvent.KEYCODE_BUTTON_L2:
			case KeyEvent.KEYCODE_BUTTON_R2:
				break;
			default:
				return super.onKeyDown(keyCode, event);

		}

		gSys.keyPressed(keyCode);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		if ( gSys == null ) return super.onKeyUp(keyCode, event);
		// Must stay in step with the remap and whitelist in onKeyDown, so every forwarded press
		// gets a release with the same code.
		switch(gSys.m_xperia_play_flg)
		{
		// Xperia独自ボタン用対応
		case 2:
			if ( keyCode == 96 ){
				keyCode = KeyEvent.KEYCODE_BACK;
			}else if ( keyCode == 100 ){
				keyCode = KeyEvent.KEYCODE_BUTTON_R1;
			}else if ( keyCode == 99 ){
				keyCode = KeyEvent.KEYCODE_BUTTON_L1;
			}else if ( keyCode == 97 ){
				keyCode = KeyEvent.KEYCODE_ENTER;
			}
			break;
		default:
			break;
		}

		switch ( keyCode ){
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BUTTON_A:
			case KeyEvent.KEYCODE_BUTTON_B:
			case KeyEvent.KEYCODE_BUTTON_X:
			case KeyEvent.KEYCODE_BUTTON_Y:
			case KeyEvent.KEYCODE_BUTTON_L1:
			case KeyEvent.KEYCODE_BUTTON_R1:
			case KeyEvent.KEYCODE_BUTTON_L2:
			case KeyEvent.KEYCODE_BUTTON_R2:
				break;
			default:
				return super.onKeyUp(keyCode, event);

		}

		gSys.keyReleased(keyCode);
		return true;
	}
}
