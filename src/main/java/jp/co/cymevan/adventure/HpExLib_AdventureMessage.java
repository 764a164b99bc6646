/*
 * Extends the base message parser with script tags for audio and character faces. On "p" or "f",
 * checkCustomScript reads one more character and its arguments, then plays a sound effect ("ps"),
 * starts BGM ("pb") or sets one face's eye and mouth ("fc"). While nowAnalyze is true the
 * arguments are still consumed but nothing plays or changes, so text can be measured without side
 * effects.
 */
package jp.co.cymevan.adventure;

import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Message;

public class HpExLib_AdventureMessage extends HpLib_Message implements
		HpExLib_AdventureHeader {
	public HpLib_Audio gAp;
	/**
	 * Not assigned by the constructor; it must be set before an "fc" tag runs with nowAnalyze
	 * false.
	 */
	public HpExLib_Adventure gAd;

	public void Finalize(){
		super.Finalize();
		gAp = null;
		gAd =  null;
	}

	public HpExLib_AdventureMessage(HpLib_Graphics g, HpLib_Audio gp, int fontSize,
			int shadowX, int shadowY, int color, int color2) {
		super(g, fontSize, shadowX, shadowY, color, color2);
		gAp = gp;
	}

	/**
	 * Returns false once a tag is consumed. It returns true when the character starts none of
	 * these tags. After "p" with an unknown second character, checkCount moves back two.
	 */
	public boolean checkCustomScript(boolean goNext) {
		boolean kouhoFlag = true;
		if (checkingMozi.equals("p")) {
			checkingMozi = getNextMozi(true);
			if (checkingMozi.equals("s")) {
				checkCount++;
				int seNumber = getNextInt();
				kouhoFlag = false;
				if (nowAnalyze == false) {
					gAp.playSE(seNumber);
				}
			} else if (checkingMozi.equals("b")) {
				checkCount++;
				String bgmName = getNextString();
				kouhoFlag = false;
				if (nowAnalyze == false) {
					gAp.playBGM(bgmName, 0);
				}
			} else {
				checkCount -= 2;
			}
		} else if (checkingMozi.equals("f")) {
			checkingMozi = getNextMozi(true);
			if (checkingMozi.equals("c")) {
				checkCount++;
				int faceNumber = getNextInt();
				int eyeNumber = getNextInt();
				int mouthNumber = getNextInt();
				kouhoFlag = false;
				if (nowAnalyze == false) {
					gAd.exFace[faceNumber].changeFace(eyeNumber, mouthNumber);
				}
			} else {
				// Unknown "f" tag: steps back as the "p" tag does, so it is handled elsewhere.
				checkCount -= 2;
			}
		}
		return kouhoFlag;
	}

	public void setTalkMode(int value) {
	}
}
