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

	/**
	 * Taken from the message object so the audio and the text window share one player.
	 */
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
		// The base event runner gets the shared script tables (t, p, ef) and the choice lists.
		super(gSys, eventMaxNumber, t, p, ef, sList);
		this.gMes = mes;
		this.gAp = mes.gAp;
		this.exObject = exObject;
		this.exFace = exFace;
		// Links the message window back to this runner before the talk mode is applied to it.
		mes.gAd = this;
		mes.setTalkMode(talkMode);
	}

	@Override
	public void Finalize() {
		// The base class is released first, then this class drops its own references.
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
		// Each case must read every operand in the listed order, even ones it ignores, or the
		// script position drifts for every later command.
		switch (nowEvent) {
		case 503:	//EV_VIBRATION	u16 フレーム数
			// The result is whatever ms_EV_VIBRATION returns, so a subclass can make vibration
			// stop the frame.
			return ms_EV_VIBRATION(readEvent(2));
		case 504:	//EV_PLAY_SE	u16 効果音番号
			gAp.playSE(readEvent(2));
			return false;
		case 505: {	//EV_PLAY_BGM	str 名前, u16 最大音量までの時間
			// The name is read into a local first because the string comes before the u16 in the
			// stream.
			String name = readEventString();
			return ms_EV_PLAY_BGM(name, readEvent(2));
		}
		case 506:	//EV_STOP_BGM
			gAp.stopBGM();
			return false;
		case 507: {	//EV_CHANGE_VOLUME	u8 音量(0～100), u16 かける時間
			int volume = readEvent(1);
			gAp.setBGMVolumeFad(volume, readEvent(2));
			return false;
		}
		case 508:	//EV_DISP_MODE	u8 モード
			ms_EV_DISP_MODE(readEvent(1));
			return false;
		case 518: {	//EV_LOAD_ANIME	u8 番号, str アニメデータ, u16 データ番号, str 画像(drawable)
			int n = readEvent(1);
			// A new animation object is made on every load, and n must be inside exObject.
			exObject[n] = new HpLib_Animation(gSys);
			String dataName = readEventString();
			// The empty string and 0 fill the two load parameters this command does not carry.
			exObject[n].setLoadData(dataName, readEvent(2), "", 0);
			exObject[n].load(gSys, gSys.RESDEV_HPLIB_EVENT, readEventString());
			// Loaded animations start hidden, and only 519 shows them.
			exObject[n].disp = false;
			return false;
		}
		case 519: {	//EV_ON_ANIME	u8 番号, s16 x, s16 y, u8 繰り返すアクション
			int n = readEvent(1);
			// The cast turns the u16 into a signed coordinate, so 0xFFF6 becomes -10.
			int x = (short)readEvent(2);
			exObject[n].setPosition(x, (short)readEvent(2));
			exObject[n].setAnimeLoop(readEvent(1));
			exObject[n].disp = true;
			return false;
		}
		case 520:	//EV_OFF_ANIME	u8 番号
			exObject[readEvent(1)].disp = false;
			return false;
		case 521: {	//EV_DEL_ANIME	u8 番号
			int n = readEvent(1);
			// The slot must hold an animation, because an empty slot throws here.
			exObject[n].Finalize();
			exObject[n] = null;
			return false;
		}
		case 527: {	//EV_LOAD_FACE	u8 番号, str 名前, str 土台の画像, u8 目の数, u8 口の数,
					//目・口ごとに str 画像, u8 コマ数, s16 x, s16 y, u16 幅, u16 高さ(コマを縦に並べた全体)
			int n = readEvent(1);
			String name = readEventString();
			String base = readEventString();
			int eye = readEvent(1);
			// The eye count is read into a local so it can be passed twice while the mouth count
			// is read inside the call.
			HpExLib_Face face = new HpExLib_Face(name, base, eye, readEvent(1), eye);
			// eyeKindNumber and mouthKindNumber drive the loops, so the script must hold exactly
			// that many blocks.
			for (int i = 0; i < face.eyeKindNumber; i++) {
				String image = readEventString();
				int num = readEvent(1);
				int x = (short)readEvent(2);
				face.setEye(i, image, num, x, (short)readEvent(2));
				int w = readEvent(2);
				// Width and height cover the whole frame strip, and setEyeRectAuto splits it into
				// frames.
				face.setEyeRectAuto(i, w, readEvent(2));
			}
			for (int i = 0; i < face.mouthKindNumber; i++) {
				String image = readEventString();
				int num = readEvent(1);
				int x = (short)readEvent(2);
				face.setMouth(i, image, num, x, (short)readEvent(2));
				int w = readEvent(2);
				face.setMouthRectAuto(i, w, readEvent(2));
			}
			// The face is stored only after all of its blocks are read.
			exFace[n] = face;
			return false;
		}
		case 528: {	//EV_ON_FACE	u8 番号, s16 x, s16 y, u8 基準(HpExLib_Faceの位置フラグ)
			int n = readEvent(1);
			int x = (short)readEvent(2);
			int y = (short)readEvent(2);
			exFace[n].dispOn(gSys, x, y, readEvent(1));
			return false;
		}
		case 529:	//EV_OFF_FACE	u8 番号
			// This only hides the face, and 530 releases it.
			exFace[readEvent(1)].active = false;
			return false;
		case 530: {	//EV_DEL_FACE	u8 番号
			int n = readEvent(1);
			// The face must exist, and its images are released before the slot is cleared.
			exFace[n].release(gSys);
			exFace[n] = null;
			return false;
		}
		case 531: {	//EV_MOVE_FACE	u8 番号, s16 x, s16 y, u8 基準, u16 フレーム数
			int n = readEvent(1);
			int x = (short)readEvent(2);
			int y = (short)readEvent(2);
			int fits = readEvent(1);
			exFace[n].movePosition(x, y, fits, readEvent(2));
			return false;
		}
		case 532: {	//EV_CHANGE_FACE	u8 番号, u8 目, u8 口
			int n = readEvent(1);
			int eye = readEvent(1);
			exFace[n].changeFace(eye, readEvent(1));
			return false;
		}
		case 533: {	//EV_SCALE_FACE	u8 番号, u16 倍率(%), u16 フレーム数
			int n = readEvent(1);
			int scale = readEvent(2);
			// A percent becomes a factor, so 150 gives 1.5f.
			exFace[n].changeScale(scale / 100.0f, readEvent(2));
			return false;
		}
		case 534: {	//EV_ALPHA_FACE	u8 番号, u8 不透明度(0～100), u16 フレーム数
			int n = readEvent(1);
			int alpha = readEvent(1);
			exFace[n].changeAlpha(alpha, readEvent(2));
			return false;
		}
		case 535: {	//EV_RENAME_FACE	u8 番号, str 名前
			int n = readEvent(1);
			exFace[n].changeFaceName(readEventString());
			return false;
		}
		case 536: {	//EV_FLIP_FACE	u8 番号, u8 1:左右反転
			int n = readEvent(1);
			exFace[n].changeFlip(readEvent(1));
			return false;
		}
		case 537: {	//EV_MOVE_ANIME	u8 番号, s16 x, s16 y, u16 1フレームに進む距離(0:半分ずつ)
			int n = readEvent(1);
			int x = (short)readEvent(2);
			int y = (short)readEvent(2);
			exObject[n].move(x, y, readEvent(2));
			return false;
		}
		case 538: {	//EV_ACTION_ANIME	u8 番号, u8 1回だけ出すアクション(終わると繰り返しのアクションに戻る)
			int n = readEvent(1);
			// A one-shot action, after which the animation goes back to its loop action.
			exObject[n].setAnime(readEvent(1), 0);
			return false;
		}
		case 539: {	//EV_CHANGE_ACTION_ANIME	u8 番号, u8 繰り返すアクション
			int n = readEvent(1);
			exObject[n].setAnimeLoop(readEvent(1));
			return false;
		}
		default:
			// Every number not handled above goes to the game's own commands.
			return gameOriEvent(nowEvent);
		}
	}

	public boolean ms_EV_VIBRATION(int fcount) {
		gAp.vibration(fcount);
		return false;
	}

	/** ユニークな物は継承してコーディング。""は停止 */
	public boolean ms_EV_PLAY_BGM(String bgmName, int volmaxtime) {
		// An empty name is the stop request.
		if (bgmName.equals("")) {
			gAp.stopBGM();
		} else {
			gAp.playBGMFadIn(bgmName, volmaxtime);
		}
		return false;
	}

	public boolean ms_EV_DISP_MODE(int mode) {
		dispMode = mode;
		// Gray scale is on only in mode 2, and the color filter is reset for every mode but sepia.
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
