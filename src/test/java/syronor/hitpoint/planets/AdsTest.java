/*
 * Checks the interstitial and rewarded-video ad wrappers and the activity's network check, with no
 * server. interstitial() builds an ad whose callBack appends each reported state to a list, so the
 * assertions compare sequences: 1 once loaded, 0 when closed, 2 for the error end. Ad callbacks
 * arrive through the main looper, which idle() runs.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static syronorInterstitialAd interstitial(GActivity act, boolean reload, final List<Integer> states) {
		return new syronorInterstitialAd(act, reload) {
			@Override
			public void callBack(int state) {
				states.add(state);
			}
		};
	}

	@Test
	public void interstitialLoadsShowsAndReportsItsStates() {
		GActivity act = new GameDriver().start().act;
		List<Integer> states = new ArrayList<Integer>();
		// With reload on, a closed ad reports 0 and then loads again, reporting 1.
		syronorInterstitialAd ad = interstitial(act, true, states);
		idle();
		assertEquals(Arrays.asList(1), states);
		// closed: wait for the next one, then OK again
		ad.show();
		idle();
		assertEquals(Arrays.asList(1, 0, 1), states);
		// After interstitialFree, show reports no further state.
		ad.interstitialFree();
		ad.show();
		idle();
		assertEquals(3, states.size());

		// without reloading, a closed ad ends in the error state
		List<Integer> once = new ArrayList<Integer>();
		// Reload off: after closing, the ad reports 2 instead of loading again.
		syronorInterstitialAd single = interstitial(act, false, once);
		idle();
		single.show();
		idle();
		assertEquals(Arrays.asList(1, 2), once);
	}

	@Test
	public void noAdWithoutItsIdInTheManifest() {
		GActivity act = new GameDriver().start().act;
		ApplicationInfo info = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo;
		// With both ids removed, and then the whole meta-data bundle, AddAdMobInterstitial returns
		// null and no load state is ever reported.
		info.metaData.remove("ADMOB_INTERSTITIAL_ID");
		info.metaData.remove("ADMOB_PUBLISHER_ID");
		List<Integer> states = new ArrayList<Integer>();
		interstitial(act, true, states);
		assertNull(syronorInterstitialAd.AddAdMobInterstitial(act));
		// meta-dataが一つも無い
		info.metaData = null;
		interstitial(act, true, states);
		assertNull(syronorInterstitialAd.AddAdMobInterstitial(act));
		idle();
		assertEquals("nothing loads", 0, states.size());
	}

	@Test
	public void rewardedVideoLoadsShowsAndEnds() {
		GActivity act = new GameDriver().start().act;
		// The loading flag holds until the looper delivers the load, which then sets
		// mIsLoadVideoFlag.
		act.loadRewardedVideoAd_run();
		assertTrue(act.mIsRewardedVideoLoading);
		idle();
		assertFalse(act.mIsRewardedVideoLoading);
		assertTrue(act.mIsLoadVideoFlag);

		act.showRewardedVideo_run();
		assertTrue("viewing until closed", act.mIsViewVideoFlag);
		idle();
		assertFalse(act.mIsViewVideoFlag);
		assertTrue(act.mIsEndVideoFlag);
		assertFalse(act.mIsErrorVideoFlag);
		assertFalse("the video is used up", act.mIsLoadVideoFlag);

		// showing again without a new load fails
		act.showRewardedVideo_run();
		idle();
		assertFalse(act.mIsViewVideoFlag);
		// The error flag marks the failed show, and the viewing flag is cleared again.
		assertTrue(act.mIsErrorVideoFlag);
	}

	@Test
	public void offlineWhenTheNetworkIsDisconnected() {
		GActivity act = new GameDriver().start().act;
		assertTrue(act.isConnected());
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network info that exists but is DISCONNECTED, rather than null, must still count as
		// offline for both isConnected and reachable.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(act.isConnected());
		assertFalse(act.reachable(act));
	}
}
