/*
 * Tests the other-menu functions: options, help, news, inquiry, camera, instant production, and
 * the ad flows (rewarded video fever, shop ad button, map ad object, interstitial). open goes to
 * the map and taps the system button for menu type 3, 4 or 5, then the tests tap fixed centres.
 * Assertions read game fields, Robolectric shadows for started intents, dialogs, WebViews and
 * content inserts, and the analytics strings in trackerEvents. Some tests restart to show that
 * settings, fever and the daily video count persist.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.LocalServer;

/** その他メニュー(設定・ヘルプ・お知らせ・お問い合わせ・カメラ・今すぐ生産)と広告(フィーバー・広告ダイアログ) */
@RunWith(RobolectricTestRunner.class)
public class SonotaTest {
	// 機能メニュー(種類4)のボタンの中心
	static final int[] CAMERA = { 207, 345 }, OPTION = { 467, 345 }, HELP = { 207, 565 }, INQUIRY = { 467, 565 }, NEWS = { 337, 785 };
	/**
	 * Centres of the decide button, the ad dialog's yes, the camera shutter and the shop's ad
	 * button.
	 */
	static final int[] DECIDE = { 320, 748 }, YES = { 484, 611 }, SHUTTER = { 320, 871 }, AD_BUTTON = { 320, 598 };

	/** 惑星マップまで進めて、その他メニューを種類type(3 動画 4 機能 5 今すぐ生産)のマップのボタンで開く */
	static GameDriver open(int type) throws Exception {
		return open(PlanetMapTest.toMap(), type);
	}

	static GameDriver open(GameDriver d, int type) {
		// Type 3 uses sysBtn[17], type 4 uses sysBtn[7], and any other type (5 here) uses
		// sysBtn[18].
		GIconButton b = d.main().sysBtn[type == 3 ? 17 : type == 4 ? 7 : 18];
		return d.tap(b.getCenterX(), b.getCenterY()).frames(2);
	}

	static GameDriver tap(GameDriver d, int[] p) {
		return d.tap(p[0], p[1]);
	}

	static void offline(GameDriver d) {
		ConnectivityManager cm = (ConnectivityManager) d.act.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets a WiFi network info in the DISCONNECTED state rather than none, and the game must
		// still treat it as offline.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void optionsChangeTakeEffectAndPersist() throws Exception {
		GameDriver d = tap(open(4), OPTION);
		GMain m = d.main();
		assertEquals(2, m.gSonota.menuID);
		// Option rows are 88 pixels apart from y 250, with +40 to the row centre, so these tap
		// rows 1 and 5.
		d.tap(320, 250 + 88 + 40);			// SE: 100% → 0%
		d.tap(320, 250 + 5 * 88 + 40);		// 時計/電池残量表示: OFF → ON
		assertTrue(m.NotSoundFlag);
		assertEquals(0, d.act.gAp.soundVolume);
		// The clock option is held in sysSaveData[29].
		assertEquals(1, m.sysSaveData[29]);
		d.key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, m.gSonota.menuID);

		// The restart reloads the settings from the save without going back to the map.
		m = d.restart().main();
		assertTrue(m.NotSoundFlag);
		assertEquals(0, d.act.gAp.soundVolume);
		assertEquals(100, d.act.gAp.bgmVolume);
		assertFalse(m.getOption(1));
		assertTrue(m.getOption(6));
	}

	@Test
	public void helpAndNewsOpen() throws Exception {
		LocalServer server = LocalServer.start();
		try {
			GameDriver d = tap(open(4), HELP);
			ViewGroup content = d.act.findViewById(android.R.id.content);
			// The help WebView is added as the last child of the content view. Back through
			// onKeyDown removes it again.
			WebView help = (WebView) content.getChildAt(content.getChildCount() - 1);
			assertEquals(server.url() + "/help/index.html", shadowOf(help).getLastLoadedUrl());
			d.act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertNull(help.getParent());

			tap(d, NEWS);
			Intent news = shadowOf(d.act).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, news.getAction());
			assertEquals(server.url() + "/news/index.html", news.getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void inquiryAsksThenStartsTheMailOrTheFaq() throws Exception {
		GameDriver d = tap(open(4), INQUIRY);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The inquiry dialog comes from the mail library's strings. The positive button starts a
		// mailto intent whose text names the package.
		assertEquals(d.act.getString(jp.syronor.sendmail.R.string.sm_dialog_body), shadowOf(dialog).getMessage());
		assertEquals(d.act.getString(jp.syronor.sendmail.R.string.sm_button_inquiry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.frames(1);
		Intent mail = shadowOf(d.act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Package:" + d.act.getPackageName()));

		tap(d, INQUIRY);
		// The neutral button opens the FAQ address from the same library instead of mail.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		d.frames(1);
		Intent faq = shadowOf(d.act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, faq.getAction());
		assertEquals(d.act.getString(jp.syronor.sendmail.R.string.sm_faq_url), faq.getDataString());
	}

	@Test
	public void cameraTakesAPictureAndSavesItToTheGallery() throws Exception {
		GameDriver d = tap(open(4), CAMERA);
		GMain m = d.main();
		assertFalse(m.gSonota.active);
		// Camera mode closes the menu and sets cameraMode to 1.
		assertEquals(1, m.cameraMode);
		tap(d, SHUTTER);
		assertEquals("写真を保存しますか？", m.selectQuestion);
		tap(d, YES);
		assertEquals(HpLib_Dialog.InputMessage[0][49].replace("%r", "\n"), m.getSystemMessage());
		ShadowContentResolver cr = shadowOf(d.act.getContentResolver());
		// The photo goes through a MediaStore insert to external images under a .png name.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cr.getInsertStatements().get(0).getUri());
		assertTrue(cr.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"));
	}

	@Test
	public void instantProductionChargesFivePointsAndProducesAnHour() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		GSeibutuData pokko = m.seibutuData[0][0];
		int hearts = pokko.SyojiHeart;
		m.addChargesPoint(7);
		tap(open(d, 5), DECIDE);
		// 7 − 5 = 2 points remain, and message 83 confirms.
		assertEquals(2, m.getChargesPoint());
		assertEquals(HpLib_Dialog.InputMessage[0][83], m.getSystemMessage());
		d.frames(12);
		assertFalse(m.gSonota.active);
		// 1時間分のハート(1時間に10)ができる。1分では何も進まない
		d.passTime(1).frames(1);
		assertEquals(hearts + 10, pokko.SyojiHeart);
	}

	@Test
	public void instantProductionIsRefusedWhenShortOfPoints() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		GSeibutuData c = m.seibutuData[0][0];
		int t = c.Hozon_tHeart;
		m.addChargesPoint(4);
		open(d, 5);
		// With 4 points, below the cost of 5, the decide button is noSel and the tap changes
		// nothing.
		assertTrue(m.sysBtn[27].noSel);
		tap(d, DECIDE);
		assertEquals(4, m.getChargesPoint());
		assertEquals(t, c.Hozon_tHeart);
		assertTrue(m.gSonota.active);
		// 呼ばれても足りなければ断る
		m.SetNijiSeisei();
		assertEquals(4, m.getChargesPoint());
		assertEquals(HpLib_Dialog.InputMessage[0][107], m.getSystemMessage());
	}

	@Test
	public void rewardedVideoStartsFeverAndUsesOneOfTheDay() throws Exception {
		GameDriver d = open(3);
		GMain m = d.main();
		// The fever has not started yet, and the full daily count of videos is available.
		assertTrue(m.CheckFiveTime());
		assertEquals(GMain.FIVE_COUNT_MAX, m.getFiveCount());
		assertFalse("video loaded", m.sysBtn[27].noSel);
		tap(d, DECIDE).frames(2);
		assertFalse(m.CheckFiveTime());
		assertEquals(GMain.FIVE_COUNT_MAX - 1, m.getFiveCount());
		assertEquals(HpLib_Dialog.InputMessage[0][78].replace("%r", "\n"), m.getSystemMessage());
		// The tracker records the tap, the video count and the first video as comma-joined
		// strings.
		assertTrue(d.act.trackerEvents.toString(), d.act.trackerEvents.containsAll(Arrays.asList("charapagos_progress_data,tap_videoButton,video_button,1",
				"charapagos_progress_data,douga,count_Douga,1", "charapagos_progress_data,first_douga,count_FirstDouga,1")));
		// フィーバー中は動画のボタンが押せない
		d.frames(12).tap(320, 20);
		open(d, 3);
		assertTrue(m.sysBtn[27].noSel);
		d.key(KeyEvent.KEYCODE_BACK).frames(12);
		// フィーバー中はリブ(ハート)・マナの回収が2倍
		for (int[] k : m.gKumo.set_getID) k[2] = -1000;
		GSeibutuData pokko = m.seibutuData[0][0];
		// During fever, collecting 5 stored hearts adds 10.
		pokko.SyojiHeart = 5;
		int gold = m.getGold();
		d.tap(320, 600);
		assertEquals(gold + 10, m.getGold());

		m = d.restart().main();
		// After a restart, fever is still off for new videos and the count stays one lower.
		assertFalse(m.CheckFiveTime());
		assertEquals(GMain.FIVE_COUNT_MAX - 1, m.getFiveCount());
	}

	@Test
	public void rewardedVideoIsRefusedOffline() throws Exception {
		GameDriver d = open(3);
		GMain m = d.main();
		// Going offline after the menu opens gives message 44 when decide is tapped. No video is
		// used and the ad process does not start.
		offline(d);
		tap(d, DECIDE);
		assertEquals(HpLib_Dialog.InputMessage[0][44].replace("%r", "\n"), m.getSystemMessage());
		assertTrue(m.CheckFiveTime());
		assertEquals(GMain.FIVE_COUNT_MAX, m.getFiveCount());
		assertFalse(m.koukokuProcFlag);
	}

	@Test
	public void adDialogFromTheShopButtonAndFromTheMapGivesItsReward() throws Exception {
		GameDriver d = open(4).key(KeyEvent.KEYCODE_BACK).frames(12);
		GMain m = d.main();
		// 広告が読み込めていれば、ショップを開くと3割で広告ボタンが出る
		assertTrue(m.shopKoukokuViewFlag);
		// Reopens the shop up to 40 times, closing it first if open, until the ad button is shown.
		// At a 30% chance per opening, 40 misses are very unlikely.
		for (int i = 0; i < 40 && !m.gShop.newkoukokuButton.active; i++) {
			if (m.gShop.active) d.tap(580, 60).frames(20);
			ShopTest.tap(d, ShopTest.SHOP);
		}
		tap(d, AD_BUTTON);
		assertTrue(m.koukokuDialogFlag);
		assertEquals(m.appHelp[GMain.EVID_WELCOME_KOUKOKU][0][0], m.selectQuestion);
		tap(d, YES);
		assertFalse(m.koukokuDialogFlag);
		// The shop ad dialog's reward is 1 charge point.
		assertEquals(1, m.getChargesPoint());
		assertEquals("虹リブ ×1", m.getSystemMessage());
		d.tap(320, 20).tap(580, 60).frames(20);	//ショップを閉じる

		// マップに流れてくる広告オブジェクト
		m.setDialogKoukokuObject();
		int kind = m.koukokuObj;
		d.frames(1);
		d.tap(m.koukokuObjX + 40, m.koukokuObjY + 40);
		assertEquals(-1, m.koukokuObj);
		assertTrue(d.act.trackerEvents.contains("charapagos_progress_data,koukoku_tap_videoButton,video_button,1"));
		assertEquals(m.appHelp[GMain.EVID_WELCOME_KOUKOKU][kind][0], m.selectQuestion);
		tap(d, YES);
		int[] reward = m.appData[GMain.EVID_WELCOME_KOUKOKU][kind];
		// Column 0 of the reward row chooses the currency: 0 adds charge points and 1 adds login
		// points, in the amount in column 1. For example, a row {0, 2} leaves 1 + 2 = 3 points.
		assertEquals(1 + (reward[0] == 0 ? reward[1] : 0), m.getChargesPoint());
		assertEquals(reward[0] == 1 ? reward[1] : 0, m.loguinPoint);
	}

	@Test
	public void interstitialIsShownFromTheAdDialogOnceLoaded() throws Exception {
		GameDriver d = open(4).key(KeyEvent.KEYCODE_BACK).frames(12);
		GMain m = d.main();
		assertEquals(syronorInterstitialAd.STATE_OK, d.act.mInterstitialState);
		// 読み込み中は「はい」が効かない
		d.act.mInterstitialState = syronorInterstitialAd.STATE_WAIT;
		m.SetDialogKoukoku(1, false);
		tap(d, YES);
		assertTrue(m.koukokuDialogFlag);
		assertFalse(m.koukokuProcFlag);
		d.act.mInterstitialState = syronorInterstitialAd.STATE_OK;
		tap(d, YES);
		// 閉じた後は次の広告を読み込み直す
		assertFalse(m.koukokuDialogFlag);
		// Once shown and closed, the show flag is cleared and the state is back to OK for the next
		// ad. The reward is one login point.
		assertFalse(d.act.mIsShowInterstitialFlag);
		assertEquals(syronorInterstitialAd.STATE_OK, d.act.mInterstitialState);
		assertEquals(1, m.loguinPoint);
		d.tap(320, 480);
		// 読み込みに失敗していれば断る
		d.act.mInterstitialState = syronorInterstitialAd.STATE_ERR;
		m.SetDialogKoukoku(1, false);
		tap(d, YES);
		assertEquals(HpLib_Dialog.InputMessage[0][122].replace("%r", "\n"), m.getSystemMessage());
		assertEquals(1, m.loguinPoint);
	}
}
