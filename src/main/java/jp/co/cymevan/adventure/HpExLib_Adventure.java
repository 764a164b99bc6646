package jp.co.cymevan.adventure;

import jp.co.cymevan.library.HpLib_Animation;
import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_Event;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_SelectList;

/**
 * アドベンチャー用イベント
 * システム命令(500番台)を処理し、それ以外はgameOriEventへ渡す
 */
public abstract class HpExLib_Adventure extends HpLib_Event implements HpExLib_AdventureHeader {

	protected HpLib_Audio gAp;
	protected HpExLib_AdventureMessage gMes;
	public HpLib_Animation[] exObject;
	public HpExLib_Face[] exFace;

	//表示モード(0:通常 1:セピア 2:グレー)とセピアの色
	public int dispMode = 0;
	protected float[] sepiaColor = {1.0f, 0.9f, 0.7f};

	/**
	 * @param talkMode 会話の表示形式(0:ウィンドウ 1:吹き出し 2:字幕)
	 */
	public HpExLib_Adventure(HpLib_GSystem gSys, int talkMode, HpExLib_AdventureMessage mes, int eventMaxNumber,
			int[] t, int[] p, int[] ef, HpLib_SelectList[] sList, HpLib_Animation[] exObject, HpExLib_Face[] exFace) {
		super(gSys, eventMaxNumber, t, p, ef, sList);
		this.gMes = mes;
		this.gAp = mes.gAp;
		this.exObject = exObject;
		this.exFace = exFace;
		mes.gAd = this;
		mes.setTalkMode(talkMode);
	}

	@Override
	public void Finalize() {
		super.Finalize();
		gAp = null;
		gMes = null;
		exObject = null;
		exFace = null;
	}

	/** ゲーム固有の命令(200番台)。trueでこのフレームの実行を止める */
	abstract public boolean gameOriEvent(int nowEvent);

	@Override
	public boolean gameEvent(int nowEvent) {
		switch (nowEvent) {
		case 503:	//EV_VIBRATION	u16 フレーム数
			return ms_EV_VIBRATION(readEvent(2));
		case 505: {	//EV_PLAY_BGM	str 名前, u16 最大音量までの時間
			String name = readEventString();
			return ms_EV_PLAY_BGM(name, readEvent(2));
		}
		case 506:	//EV_STOP_BGM
			gAp.stopBGM();
			return false;
		case 508:	//EV_DISP_MODE	u8 モード
			ms_EV_DISP_MODE(readEvent(1));
			return false;
		default:
			return gameOriEvent(nowEvent);
		}
	}

	public boolean ms_EV_VIBRATION(int fcount) {
		gAp.vibration(fcount);
		return false;
	}

	/** ユニークな物は継承してコーディング。""は停止 */
	public boolean ms_EV_PLAY_BGM(String bgmName, int volmaxtime) {
		if (bgmName.equals("")) {
			gAp.stopBGM();
		} else {
			gAp.playBGMFadIn(bgmName, volmaxtime);
		}
		return false;
	}

	public boolean ms_EV_DISP_MODE(int mode) {
		dispMode = mode;
		gMes.g.colorGrayScale(mode == 2);
		if (mode == 1) {
			gMes.g.colorFilter(sepiaColor[0], sepiaColor[1], sepiaColor[2]);
		} else {
			gMes.g.colorFilter(1.0f, 1.0f, 1.0f);
		}
		return false;
	}

	public void changeSepiaColor(float r, float g, float b) {
		sepiaColor[0] = r;
		sepiaColor[1] = g;
		sepiaColor[2] = b;
	}

	public void resetSepiaColor() {
		sepiaColor[0] = 1.0f;
		sepiaColor[1] = 0.9f;
		sepiaColor[2] = 0.7f;
	}
}
