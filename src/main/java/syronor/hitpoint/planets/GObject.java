/*
 * Holds one on-screen character: its position, walk target, velocity and acceleration, animation
 * and emotion timers, touch reactions, and a fixed-layout save record. Each frame proc or
 * proc_move copies x,y into defX,defY, steps toward goX,goY with moveMath, then applies
 * per-animation velocity with nextVA. animeProc should run after that step, because it compares
 * defX,defY with x,y to choose a facing and a standing or walking animation before advancing
 * animeTimer. setAnime loads velocity from the animation table through setVA, and getSetDataBuffer
 * writes or reads the same fields in the same byte order.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_AnimeData;
import jp.co.cymevan.library.HpLib_GSystem;

public class GObject {
	public boolean active, disp;// 生死・表示・非表示
	public float x, y;// キャラクタの描画ｘｙ
	/**
	 * proc copies x,y here before moving, so during animeProc the difference from x,y is the last
	 * frame's step.
	 */
	public float defX, defY; // 前枠用現在の場所
	/**
	 * moveMath steps x,y toward this point, and nextVA shifts it along with the velocity unless
	 * noSync is set.
	 */
	public float goX, goY; // 目標地点
	/**
	 * Only setPosition writes these.
	 */
	public float oldX, oldY; // 直前の座標
	public int kind; // キャラクタの種別
	public int sizeW, sizeH; // キャラクタの幅・高さ
	public int animeNumber; // アニメーション番号
	/**
	 * setAnime sets -1 so the next animeProc increment shows frame 0, and nextVA moves the object
	 * only while this is above 0.
	 */
	public int animeTimer; // アニメータイマー

	public int moveSpeed; // 指定速度で移動
	public boolean autoLoop; // アニメがループさせるか？
	/**
	 * animeProc stops counting only when this equals 1.
	 */
	public int animeStop; // アニメを止めるフラグ

	public int master; // マスターオブジェクト
	public int outTimer; // 1の時はアニメ終了で非表示になる

	public int defaultAnime;// 停止アニメの保存用

	/**
	 * setAnime refuses a request whose priority is below this value. init's -2 lets any request
	 * through, 99 makes the object vanish when the animation ends, and animeProc drops it to 0 at
	 * each loop end.
	 */
	public int nowPri; // 設定するアニメの優先順位

	/**
	 * animeProc sets angle to 0 when y grew, 1 when y shrank, 2 when x shrank and 3 when x grew; a
	 * nonzero angle_lock freezes it.
	 */
	public byte angle, angle_flg, angle_lock;// 向き
	/**
	 * xmlSt plus xmlNo indexes the animation table, and every animation call requires both to be 0
	 * or more.
	 */
	public int imgNo, xmlNo, addFlg, xmlSt;

	public short hit_in, hit_type; // 当たりチェック用変数
	public int area;
	public int state;
	public int pri_map;
	public int event_evt;
	public String event_h;

	// 移動加速度周り
	public float vX = 0, vY = 0;
	public float aX = 0, aY = 0;
	/**
	 * setVA divides the raw table values by this, so a raw 512 with pre 256 gives 2.0 pixels per
	 * frame.
	 */
	public int pre = 256; // 精度
	/**
	 * When false, nextVA moves goX,goY along with x,y so the walk target drifts with the velocity;
	 * when true the target stays fixed and the object deactivates once within 1 pixel of it.
	 */
	public boolean noSync = false; // 同期をとらない場合

	public boolean hide;// 起動時隠しておく

	// エモーション（今はリストの中にあるので一つの物しか設定できない）
	public int emoteID;
	public int emoteTimer;
	public int emoteXML;

	// NPCID
	public int npcID;
	/**
	 * movePos sets 1, and moveMath turns 1 into 2 on the call that reaches the target and 2 into 0
	 * on a later call that ends on it. Any value of 1 or more also enables automatic facing in
	 * animeProc.
	 */
	public int isGotoPos; // 目的地への移動状態 1:移動中 2:到着

	// 汎用変数 タッチした物とか色々保持
	public int[] ex = new int[10];
	public boolean isAutoAngle; // 自動向き変更

	protected float animeScale = 1.0f; // キャラクターマップ毎に異なる場合拡縮変更
	public boolean deadFlg; // 死んだかどうかチェック用の変数
	public float deadAnim; // 死亡演出用タイマー
	public int touchProc, touchAnimenumObj; // タッチ処理・タッチ時のアニメ番号
	public boolean touchAnimeFlg, manpukuAnimeFlg;// アニメ変更処理の為のスイッチ
	/**
	 * Counts frames of the touch reaction; TouchAnimeProc ends it at 90.
	 */
	public int touchAnime; // タッチアニメのタイマー
	public boolean heartWakuFlag; // タッチ時の枠表示フラグ
	public float Canselx, Cansely;// キャンセル時の座標保存
	public float OKx, OKy;// OK時の座標保存

	// コンストラクタ
	public GObject() {
		// init leaves moveOldX, moveOldY and CountStop alone, so the constructor clears them here.
		init();

		moveOldX = 0;
		moveOldY = 0;
		CountStop = 0;
		CopyHanten = 0;
		Copyanme = 0;
	}

	// デストラクタ
	public void Finalize() {
		// Only clears the flags in freeData; positions and timers stay.
		freeData();
	}

	// データの破棄・初期化
	public void freeData() {
		active = false;
		// Unlike init, which leaves disp true, this hides the object as well as deactivating it.
		disp = false;
		master = -1;
		nowPri = -2;
	}

	// オブジェクトを初期化
	public void fast_init() // 何も残さず消す
	{
		// Same effect as init.
		init();
	}

	// オブジェクトを初期化
	public void init() {
		// Deactivates but keeps disp true. angle_lock, hide, addFlg, oldX, oldY and pre keep their
		// old values.
		active = false;
		disp = true;
		x = 0;
		y = 0; // キャラクタの描画ｘｙ
		defX = 0;
		defY = 0; // キャラクタの現在ｘｙ
		goX = 0;
		goY = 0; // 目標地点
		kind = 0; // キャラクタの種別
		sizeW = 0;
		sizeH = 0; // キャラクタの幅・高さ
		animeNumber = -1; // アニメーション番号
		animeTimer = 0; // アニメータイマー
		autoLoop = false;
		animeStop = 0;
		master = -1;
		outTimer = 0;
		defaultAnime = 0;
		nowPri = -2;

		moveSpeed = 10;

		angle = 0;
		angle_flg = 0;
		imgNo = -1;
		xmlNo = -1;
		xmlSt = -1;
		hit_in = 0;
		hit_type = 0;
		area = 0;
		state = 0;
		pri_map = 0;
		event_evt = 0;
		event_h = "";

		vX = 0;
		vY = 0;
		aX = 0;
		aY = 0;
		noSync = false;

		emoteID = -1;
		emoteTimer = 0;
		emoteXML = 0;
		npcID = -1;
		isGotoPos = 0;
		isAutoAngle = false;

		for (int i = 0; i < 10; i++) {
			ex[i] = 0;
		}

		animeScale = 1.0f;

		deadFlg = false;
		deadAnim = 0;
		touchProc = 0;
		touchAnimeFlg = false;
		manpukuAnimeFlg = false;
		touchAnimenumObj = 0;
		touchAnime = 0;
		heartWakuFlag = false;
		// 汎用の破棄と表示の変数もクリアー
		Allp_angle_init();
		OKx = 0;
		OKy = 0;
		Canselx = 0;
		Cansely = 0;

		CopyHanten = 0;
		Copyanme = 0;
	}

	public void setObject() {

	}

	public int getXmlNo() {
		// For example, xmlSt 4 and xmlNo 2 select table entry 6.
		return xmlSt + xmlNo;
	}

	public boolean setAnime(HpLib_AnimeData[] aDataList, int setA, boolean loop) {
		// Uses priority 0, so it fails while a higher priority animation is set.
		return setAnime(aDataList, setA, loop, 0);
	}

	// アニメーションを設定する
	public boolean setAnime(HpLib_AnimeData[] aDataList, int setA,
			boolean loop, int pri) {
		// Equal priority passes, so an animation of the same priority can replace the current one;
		// an action number at or beyond actionCounter is rejected.
		if (xmlSt < 0 || xmlNo < 0 || pri < nowPri
				|| setA >= aDataList[getXmlNo()].actionCounter) {
			return false;
		}
		// Priority and loop mode are stored even when the action is unchanged and the method then
		// returns false.
		nowPri = pri;
		autoLoop = loop;

		// Requesting the running action again leaves its timer and velocity untouched.
		if (animeNumber != setA) {
			animeNumber = setA;
			animeTimer = -1;
			// Loads the new action's velocity and acceleration, replacing whatever the previous
			// action set.
			setVA(aDataList[getXmlNo()]);
			return true;
		}
		return false;
	}

	public int SetAnimeTime(HpLib_AnimeData[] aDataList, int time) {
		if (xmlSt < 0 || xmlNo < 0 || animeNumber < 0)
			return -1;

		// Wraps the time into the loop length; with a 30-frame loop, time 65 becomes 5.
		animeTimer = time % aDataList[getXmlNo()].animeLoop[animeNumber];
		return animeTimer;
	}

	// アニメの変化処理
	public void animeProc(HpLib_AnimeData[] aDataList, boolean loop) {
		// 表情アニメのタイマー処理
		if (emoteID >= 0) {
			emoteTimer++;
			// The emotion table is indexed by emoteXML directly, not by getXmlNo, and the emotion
			// clears once its loop length is reached.
			if (aDataList[emoteXML].animeLoop[emoteID] <= emoteTimer) {
				emoteID = -1;
				emoteTimer = 0;
			}
		}

		// 自動方向転換
		if (animeNumber < 8 && (isAutoAngle || isGotoPos >= 1)) {
			int _motion = 0;
			if ((x != defX) || (y != defY)) {
				// 向きが変更出来ないフラグがなければ計算
				if (angle_lock == 0) {
					// The larger axis of movement wins and a tie goes to the vertical. Moving from
					// (10,10) to (14,11) is horizontal with x growing, so angle becomes 3.
					if (Math.abs(defX - x) > Math.abs(defY - y)) {
						if (defX > x) {
							angle = 2;
						}
						if (defX < x) {
							angle = 3;
						}
					} else {
						if (defY > y) {
							angle = 1;
						}
						if (defY < y) {
							angle = 0;
						}
					}
				}
				_motion = 1;
			}
			// Walking adds 4, so facing 3 while moving gives action 7 and standing still gives 3.
			animeNumber = angle + (_motion * 4);
			// Restarts the timer if the newly chosen action is shorter than the current count.
			if (aDataList[getXmlNo()].animeLoop[animeNumber] <= animeTimer) {
				animeTimer = 0;
			}
		}

		// データ未設定なら処理しない
		if (xmlSt < 0 || xmlNo < 0 || animeNumber < 0) {
			return;
		}
		// 停止フラグが立って無ければ回る
		if (animeStop != 1) {
			animeTimer++;
			int setanimexml = getXmlNo();
			// アニメーションが最後まで行った時の処理
			if (aDataList[setanimexml].animeLoop[animeNumber] <= animeTimer) {
				if (outTimer == 1) {
					outTimer = 0;
					disp = false;
				}
				if (nowPri == 99) {
					// 優先順位９９はアニメ終了で消える
					active = false;
					nowPri = 0;
					disp = false;
				}
				// A non-looping action other than 0 falls back to defaultAnime; nowPri is zeroed
				// first so setAnime's priority check cannot refuse it.
				if (loop != true && animeNumber != 0 && autoLoop != true) {
					nowPri = 0;
					setAnime(aDataList, defaultAnime, false);
				} else {
					nowPri = 0;
					// Looping actions, and action 0, simply restart from frame 0.
					animeTimer = 0;
				}
			}
		}
	}

	private void setVA(HpLib_AnimeData aData) {
		if (animeNumber >= 0) {
			// Each action owns 6 ints in actionData: entry 0 is its start in sequenceData, and
			// entries 2 to 5 are vX, vY, aX and aY scaled by pre, so raw 128 with pre 256 gives
			// 0.5.
			vX = (float) aData.actionData[animeNumber * 6 + 2] / pre;
			vY = (float) aData.actionData[animeNumber * 6 + 3] / pre;
			aX = (float) aData.actionData[animeNumber * 6 + 4] / pre;
			aY = (float) aData.actionData[animeNumber * 6 + 5] / pre;
		}
	}

	// キャラに合った大きさにする
	public void setAnimeScale(float scale) {
		animeScale = scale;
	}

	// アルファ透明度設定
	public void setAnimeAlpha(float alpha) {

	}

	public static boolean checkArrived(GObject anm) {
		// Arrival allows up to 1 pixel of difference on each axis, inclusive.
		if (Math.abs(anm.x - anm.goX) <= 1) {
			if (Math.abs(anm.y - anm.goY) <= 1) {
				return true;
			}
		}
		return false;
	}

	// 動作系ルーチン
	public void proc() {
		if (active) {
			// Snapshot before moving so animeProc can see which way the object went this frame.
			defX = x;
			defY = y;
			// Skipping moveMath when already on the target also keeps its distance divisor from
			// being zero.
			if (goX != x || goY != y) {
				moveMath(this);
			}
			// Velocity is applied every active frame even when there is no walk target.
			nextVA(this);

			// 死んだかのチェック処理を組み込む（表示処理用）
			deadProc();
		}
	}

	public void proc_move() {
		if (active) {
			defX = x;
			defY = y;
			if (goX != x || goY != y) {
				moveMath(this);
				// 移動方向で左右を切り替える
				if (goX != x) {
					if (goX < x)
						ex[6] = 0;
					else
						ex[6] = 1;
				}
			}
			nextVA(this);

			// 死んだかのチェック処理を組み込む（表示処理用）
			deadProc();
		}
	}

	private void deadProc() {
	}

	// タッチアニメのタイマー処理
	public void TouchAnimeProc() {
		if (touchAnimeFlg) {
			touchAnime++;
			// After 90 frames the reaction ends; a pending full-stomach flag replays it once and
			// is then cleared.
			if (touchAnime >= 90){
				TouchAnimeStop();
				// 満腹フラグが立っていれば再度アニメを発動
				if(manpukuAnimeFlg){
					TouchAnimeGo();
					// 発動させたらフラグはOFF
					manpukuAnimeFlg = false;
				}
			}
		}
	}

	// 触って食べた時チェック用
	public void TouchAnimeEat(boolean manpukuflag) {
		// Starts the 90-frame reaction and remembers whether to play it a second time.
		touchAnimeFlg = true;
		// 満腹フラグを保存
		manpukuAnimeFlg = manpukuflag;
		touchAnime = 0;
		//食事アニメ変更処理
		SetAniHanChange(3);//3番目が口を開けるアニメ番号
	}

	// 触れたら笑顔になるだけの処理
	public void TouchAnimeGo_TOUCH() {
		TouchAnimeGo();
		// TouchAnimeStop clears this again.
		heartWakuFlag = true;
	}

	// 触ったら笑顔になる処理
	public void TouchAnimeGo() {
		// Plays touchAnimenumObj within the current left/right bank.
		touchAnimeFlg = true;
		touchAnime = 0;
		//アニメ変更処理
		SetAniHanChange(touchAnimenumObj);
	}

	// 処理を強制的に切る
	public void TouchAnimeStop() {
		touchAnimeFlg = false;
		touchAnime = 0;
		//アニメ変更処理
		SetAniHanChange(0);
		heartWakuFlag = false;
	}

	// 座標を直接設定する（直前の座標は保存）
	public void setPosition(int x, int y) {
		oldX = this.x;
		oldY = this.y;

		this.x = x;
		this.y = y;
		// Target and previous-frame position are set too, so proc does not walk back and animeProc
		// sees no movement and picks a standing action.
		goX = x;
		goY = y;

		defX = x;
		defY = y;
	}

	/**
	 * Unlike movePos this does not set isGotoPos, so automatic facing is not switched on.
	 */
	public void move(int x, int y, int speed) {
		moveSpeed = speed;
		goX = x;
		goY = y;
	}

	public static void moveMath(GObject anm) {
		// A positive speed moves a fixed distance along the straight line: from (0,0) toward
		// (30,40) at speed 10 the distance is 50, so the step is (6,8).
		if (anm.moveSpeed > 0) {
			float fx = anm.goX - anm.x;
			float fy = anm.goY - anm.y;
			float fv = (float) Math.sqrt(fx * fx + fy * fy);
			float mx = anm.moveSpeed * fx / fv;
			float my = anm.moveSpeed * fy / fv;

			anm.x += mx;
			// Each axis is clamped separately so the last step never passes the target.
			if (mx > 0 && anm.x > anm.goX || mx < 0 && anm.x < anm.goX) {
				anm.x = anm.goX;
			}
			anm.y += my;
			if (my > 0 && anm.y > anm.goY || my < 0 && anm.y < anm.goY) {
				anm.y = anm.goY;
			}
		} else {
			// A speed of 0 or less eases a quarter of the remaining gap per call: x 0 toward 100
			// goes to 25, then 43.75.
			anm.x = (anm.goX + anm.x * 3) / 4;
			anm.y = (anm.goY + anm.y * 3) / 4;
			// Easing never reaches the target exactly, so it snaps once both gaps are under the
			// current speed plus 1.
			if (Math.abs(anm.goX - anm.x) < Math.abs(anm.vX) + 1
					&& Math.abs(anm.goY - anm.y) < Math.abs(anm.vY) + 1) {
				anm.x = anm.goX;
				anm.y = anm.goY;
			}
		}
		if (anm.x == anm.goX && anm.y == anm.goY) {
			if (anm.isGotoPos == 2) {
				anm.isGotoPos = 0;
			} else if (anm.isGotoPos == 1) {
				anm.isGotoPos = 2;
			}
		}
	}

	public static void nextVA(GObject anm) {
		// Skipped on the frame where setAnime left the timer at -1 or 0, so the first frame of a
		// new action does not move.
		if (anm.animeTimer > 0) {
			anm.x += anm.vX;
			anm.y += anm.vY;
			if (!anm.noSync) {
				anm.goX += anm.vX;
				anm.goY += anm.vY;
			} else {
				if (checkArrived(anm)) {
					anm.active = false;
				}
			}
			// Acceleration is added after the move, so it takes effect on the next frame.
			anm.vX += anm.aX;
			anm.vY += anm.aY;
		}
	}

	public void stopAnime() {
		// animeProc only counts while animeStop is not 1, so the pose holds at frame 0.
		animeStop = 1;
		animeTimer = 0;
	}

	public void restartAnime() {
		animeStop = 0;
		animeTimer = 0;
	}

	public void setDefaultAction(int actionNumber) {
		defaultAnime = actionNumber;
	}

	public void changeStandAction(int actionNumber) {
		defaultAnime = actionNumber;
		// Sets the action directly, bypassing the priority check and setVA, so velocity from the
		// previous action is kept.
		animeNumber = actionNumber;
		animeTimer = 0;
	}

	public void setAction(int actionNumber) {
		animeNumber = actionNumber;
		animeTimer = 0;
	}

	// ｘｙ座標指定で歩く
	public void movePos(int x, int y) {
		movePos(this, x, y);
	}

	public static void movePos(GObject gchar, int x, int y) {
		// When already at the point nothing changes, including isGotoPos.
		if (gchar.x != x || gchar.y != y) {
			gchar.isGotoPos = 1;
			gchar.goX = x;
			gchar.goY = y;
		}
	}

	public void setEmotion(int eID) {
		setEmotion(this, eID);
	}

	public static void setEmotion(GObject gchar, int eID) {
		// emoteXML is not set here; animeProc times the emotion against whatever table it already
		// names.
		gchar.emoteID = eID;
		gchar.emoteTimer = 0;
	}

	// 方向切り替え
	public void resetAngle(int _angle) {
		// Negative values are ignored, and the value is narrowed to a byte.
		if (_angle >= 0) {
			angle = (byte) _angle;
			angle_flg = 0;
		}
	}

	// 指定フレームの当たり判定X
	public int getBoxFrameX(HpLib_AnimeData aData, int _timer) {
		// sequenceData index is the action's start plus the frame, and frameData holds 10 ints per
		// frame with entry 2 as the hit-box X; the current animeNumber is used.
		return aData.frameData[(aData.sequenceData[aData.actionData[animeNumber
				* 6]
				+ _timer] * 10) + 2];
	}

	// 指定フレームの当たり判定Y
	public int getBoxFrameY(HpLib_AnimeData aData, int _timer) {
		// Same lookup as getBoxFrameX, reading entry 3 as the hit-box Y.
		return aData.frameData[(aData.sequenceData[aData.actionData[animeNumber
				* 6]
				+ _timer] * 10) + 3];
	}

	// 当たり判定が設定された最初のフレームを探す（無ければ-1）
	public int getBoxFrameTime(HpLib_AnimeData aData) {
		int i = 0;
		// Scans the current action's frames for the first one whose entries 3 and 5 are not both
		// zero.
		while (i < aData.animeLoop[animeNumber]
				&& aData.frameData[(aData.sequenceData[aData.actionData[animeNumber
						* 6]
						+ i] * 10) + 3] == 0
				&& aData.frameData[(aData.sequenceData[aData.actionData[animeNumber
						* 6]
						+ i] * 10) + 5] == 0) {
			i++;
		}
		// Reaching the loop length means no frame qualified.
		if (aData.animeLoop[animeNumber] <= i) {
			i = -1;
		}
		return i;
	}

	// 保存する為のセットして呼出で使うデータまとめ
	public byte[] getSetDataBuffer(boolean save_fl, byte[] buffer, int pos) {
		// save_fl true writes the fields into buffer starting at pos, false reads them back in the
		// same order. The record is 244 bytes, so the buffer needs that much room after pos, and
		// adding, removing or reordering a field shifts every later offset and breaks records
		// written earlier.
		int val, len;
		int now = 0;

		len = 1;
		val = (active ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			// Booleans are stored as one byte and read back as true only when it equals 1.
			active = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 1;
		val = (disp ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			disp = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(kind, buffer, pos + now, len);
		} else {
			kind = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(x, buffer, pos + now, len);
		} else {
			x = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(y, buffer, pos + now, len);
		} else {
			y = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(goX, buffer, pos + now, len);
		} else {
			goX = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(goY, buffer, pos + now, len);
		} else {
			goY = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(defX, buffer, pos + now, len);
		} else {
			defX = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(defY, buffer, pos + now, len);
		} else {
			defY = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(moveSpeed, buffer, pos + now, len);
		} else {
			moveSpeed = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(sizeW, buffer, pos + now, len);
		} else {
			sizeW = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(sizeH, buffer, pos + now, len);
		} else {
			sizeH = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;
		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(animeNumber, buffer, pos + now, len);
		} else {
			animeNumber = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(animeTimer, buffer, pos + now, len);
		} else {
			animeTimer = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 1;
		val = (autoLoop ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			autoLoop = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(animeStop, buffer, pos + now, len);
		} else {
			animeStop = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(master, buffer, pos + now, len);
		} else {
			master = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 1;
		val = (hide ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			hide = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(outTimer, buffer, pos + now, len);
		} else {
			outTimer = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(defaultAnime, buffer, pos + now, len);
		} else {
			defaultAnime = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(nowPri, buffer, pos + now, len);
		} else {
			nowPri = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(vX, buffer, pos + now, len);
		} else {
			vX = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(vY, buffer, pos + now, len);
		} else {
			vY = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(aX, buffer, pos + now, len);
		} else {
			aX = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteF(aY, buffer, pos + now, len);
		} else {
			aY = HpLib_GSystem.ConnectReadF(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(pre, buffer, pos + now, len);
		} else {
			pre = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 1;
		val = (noSync ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			noSync = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(imgNo, buffer, pos + now, len);
		} else {
			imgNo = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(xmlNo, buffer, pos + now, len);
		} else {
			xmlNo = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(addFlg, buffer, pos + now, len);
		} else {
			addFlg = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(xmlSt, buffer, pos + now, len);
		} else {
			xmlSt = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 1;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(angle, buffer, pos + now, len);
		} else {
			angle = (byte) HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 1;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(angle_flg, buffer, pos + now, len);
		} else {
			angle_flg = (byte) HpLib_GSystem.ConnectRead(buffer, pos + now,
					len);
		}
		now += len;

		len = 1;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(angle_lock, buffer, pos + now, len);
		} else {
			angle_lock = (byte) HpLib_GSystem.ConnectRead(buffer, pos + now,
					len);
		}
		now += len;

		len = 2;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(hit_in, buffer, pos + now, len);
		} else {
			hit_in = (short) HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 2;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(hit_type, buffer, pos + now, len);
		} else {
			hit_type = (short) HpLib_GSystem.ConnectRead(buffer, pos + now,
					len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(area, buffer, pos + now, len);
		} else {
			area = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(state, buffer, pos + now, len);
		} else {
			state = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(pri_map, buffer, pos + now, len);
		} else {
			pri_map = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(event_evt, buffer, pos + now, len);
		} else {
			event_evt = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		// event_h always takes a 40-byte slot, whatever its length.
		len = 40;
		if (save_fl) {
			HpLib_GSystem.ConnectWriteString(event_h, buffer, pos + now);
		} else {
			event_h = HpLib_GSystem.ConnectReadString(buffer, pos + now);
		}
		now += len;
		// A null string from reading is replaced so later code always sees a String.
		if (event_h == null) {
			event_h = "";
		}
		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(npcID, buffer, pos + now, len);
		} else {
			npcID = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(isGotoPos, buffer, pos + now, len);
		} else {
			isGotoPos = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 1;
		val = (isAutoAngle ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			isAutoAngle = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(emoteID, buffer, pos + now, len);
		} else {
			emoteID = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(emoteTimer, buffer, pos + now, len);
		} else {
			emoteTimer = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(emoteXML, buffer, pos + now, len);
		} else {
			emoteXML = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 4;
		// All ten ex slots take 4 bytes each, 40 in total.
		for (int fc = 0; fc < 10; fc++) {
			if (save_fl) {
				HpLib_GSystem.ConnectWrite(ex[fc], buffer, pos + now, len);
			} else {
				ex[fc] = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
			}
			now += len;
		}

		len = 1;
		val = (touchAnimeFlg ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			touchAnimeFlg = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(touchAnime, buffer, pos + now, len);
		} else {
			touchAnime = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		len = 1;
		val = (deadFlg ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			deadFlg = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;

		len = 1;
		val = (manpukuAnimeFlg ? 1 : 0);
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(val, buffer, pos + now, len);
		} else {
			manpukuAnimeFlg = (HpLib_GSystem.ConnectRead(buffer, pos + now, len) == 1) ? true
					: false;
		}
		now += len;
		
		len = 4;
		if (save_fl) {
			HpLib_GSystem.ConnectWrite(touchAnimenumObj, buffer, pos + now, len);
		} else {
			touchAnimenumObj = HpLib_GSystem.ConnectRead(buffer, pos + now, len);
		}
		now += len;

		// The same array passed in is returned.
		return buffer;
	}

	/**
	 * Hold the position saved by CopyMyXY for ReturnCopyMyXY.
	 */
	private float moveOldX, moveOldY;

	public void CopyMyXY() {
		moveOldX = x;
		moveOldY = y;
	}

	public void ReturnCopyMyXY() {
		// Target and previous-frame position are restored too, so the object stays put; oldX,oldY
		// are not updated, unlike in setPosition.
		x = moveOldX;
		y = moveOldY;
		goX = moveOldX;
		goY = moveOldY;
		defX = moveOldX;
		defY = moveOldY;
	}

	// 向き情報の保持用
	public byte[] p_angle_type = new byte[30], p_angle_move = new byte[30];

	/**
	 * The two arrays have 30 slots each; an index outside 0 to 29 throws
	 * ArrayIndexOutOfBoundsException in the setter and getter.
	 */
	public void Allp_angle_init() {
		for (int i = 0; i < 30; i++) {
			p_angle_type[i] = 0;
			p_angle_move[i] = 0;
		}
	}

	public void Allp_angle_set(int _num, int _type, int _move) {
		p_angle_type[_num] = (byte) _type;
		p_angle_move[_num] = (byte) _move;
	}

	public int Allp_angle_get(int _num) {
		// Only the movement value is returned; the type value is stored but not read in this
		// class.
		return p_angle_move[_num];
	}

	// OK時の座標記憶
	public void CopySetOKPos() {
		OKx = x;
		OKy = y;
	}

	// 記憶した座標に戻す
	public void CopySetInitOKPos() {
		// The saved floats are truncated to int, so 12.7 becomes 12.
		setPosition((int) OKx, (int) OKy);
	}

	public void CopySetCanselPos() {
		Canselx = x;
		Cansely = y;
	}

	public void CopySetInitCanselPos() {
		setPosition((int) Canselx, (int) Cansely);
	}
	
	// 向き（左右反転）別のアニメ切り替え用
	private int CopyHanten, Copyanme;
	public void CopyAniHanten() {
		// With ex[5] equal to 1 the snapshot is not taken, matching the skip in the other flip
		// methods.
		if(ex[5] != 1){
			CopyHanten = ex[6];
			Copyanme = animeNumber;
		}
	}
	//変更があったかチェックルーチン
	public boolean CheckAniHanChange(){
		boolean henkou = false;
		if(ex[5]==1){
			return henkou;
		}
		// The snapshot is not refreshed here, so this keeps returning true on each call until
		// CopyAniHanten runs again.
		if(CopyHanten != ex[6]){
			SetAniHanChange(animeNumber);
			henkou = true;
		}
		return henkou;
	}
	//変更があったときの処置
	public void SetAniHanChange(int number){
		if(ex[5] == 1){
			return ;
		}else if(kind == 3){
			return ;
		}
		// number modulo 4 keeps the facing and ex[6]*4 picks the bank: number 6 with ex[6] 0 gives
		// action 2, with ex[6] 1 gives 6.
		Copyanme = number % 4;
		setAction(Copyanme + (ex[6] * 4));
	}
	
	/**
	 * The constructor sets it to 0 and init leaves it alone.
	 */
	public int CountStop;
}
