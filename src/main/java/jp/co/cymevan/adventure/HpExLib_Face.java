/*
 * Draws a character portrait built from a base image plus eye and mouth overlays, each cut from a
 * vertical strip of animation frames. A face is built with its slot counts, then setEye/setMouth
 * and a rect setter fill each slot, and dispOn loads the images and marks it active. Each frame,
 * math eases position, scale and alpha toward their targets and advances blink and lip timers, and
 * draw renders the base and the current eye and mouth frames. setPosition and movePosition turn an
 * anchor point and alignment bits into the top-left corner.
 */
package jp.co.cymevan.adventure;

import android.os.Build;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

public class HpExLib_Face {

	/**
	 * Alignment bit flags for setPosition and movePosition; LEFT and TOP are zero, so they are the
	 * default when no bit is set.
	 */
	public static final int LEFT = 0;
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 0;
	public static final int BOTTOM = 8;

	public int x;
	public int y;
	public String faceName;
	protected String baseName;
	/**
	 * Target position and frames left to reach it; math moves x and y toward these.
	 */
	public int goX;
	public int goY;
	public int goTime;

	protected float scale;
	protected float goScale;
	protected int scaleTimer;

	protected int alpha;
	protected int goAlpha;
	protected int alphaTimer;
	/**
	 * A value of 1 draws the face mirrored horizontally; any other value draws it as is.
	 */
	protected int flip;
	public boolean active;
	public HpLib_Image baseImage;
	protected int eyeKindNumber;
	protected String[] eyeName;
	protected int[] eyeNumber;
	protected int[] eyeX;
	protected int[] eyeY;
	/**
	 * Indexed [slot][frame][0..3] as x, y, width, height inside the slot's image.
	 */
	protected int[][][] eyeRect;
	public HpLib_Image[] eyeImage;
	protected int mouthKindNumber;
	protected String[] mouthName;
	protected int[] mouthNumber;
	protected int[] mouthX;
	protected int[] mouthY;
	protected int[][][] mouthRect;
	public HpLib_Image[] mouthImage;

	public HpLib_Image[] exImage;
	public int eyeFaceNumber;
	public int mouthFaceNumber;

	/**
	 * Row of eyeAnimeData and mouthAnimeData used for blinking and talking.
	 */
	public int eyeAnime = 0;
	public int mouthAnime = 0;
	protected int eyeAnimeNumber;
	protected int mouthAnimeNumber;
	protected int eyeTimer;
	protected int mouthTimer;

	/**
	 * Each row maps a timer tick to an eye frame index. Row 0 is all zeros, so the eyes never
	 * blink. Rows 1 and 2 are zero until the last ticks, where they step through frames 1 or 1, 2,
	 * 1. The largest value in the row used must be below the frame count of the shown slot.
	 */
	public static int eyeAnimeData[][] = new int[3][];

	static {
		eyeAnimeData[0] = new int[16];
		eyeAnimeData[1] = new int[128];
		eyeAnimeData[1][126] = 1;
		eyeAnimeData[1][122] = 1;
		eyeAnimeData[2] = new int[128];
		eyeAnimeData[2][127] = 1;
		eyeAnimeData[2][126] = 2;
		eyeAnimeData[2][125] = 1;
		eyeAnimeData[2][123] = 1;
		eyeAnimeData[2][122] = 2;
		eyeAnimeData[2][121] = 1;
	}

	/**
	 * Mouth rows have 11 ticks: row 0 stays closed, row 1 alternates frames 0 and 1, row 2 steps
	 * 0, 1, 2, 1, 2, 1, 0.
	 */
	public static int mouthAnimeData[][] = new int[3][];

	static {
		mouthAnimeData[0] = new int[11];
		mouthAnimeData[1] = new int[11];
		mouthAnimeData[1][5] = 1;
		mouthAnimeData[1][4] = 1;
		mouthAnimeData[1][2] = 1;
		mouthAnimeData[1][1] = 1;
		mouthAnimeData[2] = new int[11];
		mouthAnimeData[2][5] = 1;
		mouthAnimeData[2][4] = 2;
		mouthAnimeData[2][3] = 1;
		mouthAnimeData[2][2] = 2;
		mouthAnimeData[2][1] = 1;
	}

	/**
	 * Only drops references; release is the path that passes images to freeImage.
	 */
	public void Finalize() {
		// 画像解放
		if (baseImage != null) {
			baseImage = null;
		}
		int i;
		for (i = 0; i < eyeKindNumber; i++) {
			if (eyeImage[i] != null) {
				eyeImage[i] = null;
			}
		}
		for (i = 0; i < mouthKindNumber; i++) {
			if (mouthImage[i] != null) {
				mouthImage[i] = null;
			}
		}
	}

	/**
	 * Alpha is a percentage (100 is opaque). Timers start at -1 so math picks a random blink start
	 * and leaves the mouth idle.
	 */
	public HpExLib_Face(String setFaceName, String baseImageName,
			int eyeNumber, int mouthNumber, int eyeImageKind) {
		faceName = setFaceName;
		baseName = baseImageName;
		exImage = new HpLib_Image[eyeImageKind];
		eyeKindNumber = eyeNumber;
		this.eyeName = new String[eyeKindNumber];
		this.eyeNumber = new int[eyeKindNumber];
		this.eyeRect = new int[eyeKindNumber][][];
		this.eyeImage = new HpLib_Image[eyeKindNumber];
		this.eyeX = new int[eyeKindNumber];
		this.eyeY = new int[eyeKindNumber];
		mouthKindNumber = mouthNumber;
		this.mouthName = new String[mouthKindNumber];
		this.mouthNumber = new int[mouthKindNumber];
		this.mouthRect = new int[mouthKindNumber][][];
		this.mouthImage = new HpLib_Image[mouthKindNumber];
		this.mouthX = new int[mouthKindNumber];
		this.mouthY = new int[mouthKindNumber];

		eyeTimer = -1;
		mouthTimer = -1;
		this.scale = 1;
		this.goScale = 1;
		this.scaleTimer = 0;
		this.alpha = 100;
		this.goAlpha = 100;
		this.scaleTimer = 0;
		this.flip = 0;
		this.active = false;
	}

	public void changeFaceName(String setFaceName) {
		faceName = setFaceName;
	}

	public void changeFlip(int flag) {
		flip = flag;
	}

	public void setEye(int slot, String imageName, int num, int x, int y) {
		eyeName[slot] = imageName;
		eyeNumber[slot] = num;
		eyeX[slot] = x;
		eyeY[slot] = y;
	}

	public void setEyeRectAuto(int slot, int width, int height) {
		setEyeRect(slot, width, height, 0);
	}

	public void setEyeRectAuto2(int slot, int width, int height) {
		setEyeRect(slot, width, height, -1);
	}

	/**
	 * Splits a strip of the given height into eyeNumber[slot] equal frames stacked from the top,
	 * adding space to each height. Example: height 90 with 3 frames gives dy 30 and frames at y 0,
	 * 30 and 60, 30 high, or 29 with space -1. setEye must run first; a frame count of 0 throws
	 * ArithmeticException.
	 */
	public void setEyeRect(int slot, int width, int height, int space) {
		eyeRect[slot] = new int[eyeNumber[slot]][4];
		int dy = height / eyeNumber[slot];
		for (int i = 0; i < eyeNumber[slot]; i++) {
			setEyeRectOne(slot, i, 0, dy * i, width, dy + space);
		}
	}

	/**
	 * The eyeNumber parameter is a slot index here, not the field of that name.
	 */
	public void setEyeRectOne(int eyeNumber, int anime, int x, int y,
			int width, int height) {
		this.eyeRect[eyeNumber][anime][0] = x;
		this.eyeRect[eyeNumber][anime][1] = y;
		this.eyeRect[eyeNumber][anime][2] = width;
		this.eyeRect[eyeNumber][anime][3] = height;
	}

	public void setMouth(int slot, String imageName, int num, int x, int y) {
		mouthName[slot] = imageName;
		mouthNumber[slot] = num;
		mouthX[slot] = x;
		mouthY[slot] = y;
	}

	public void setMouthRectAuto(int slot, int width, int height) {
		setMouthRect(slot, width, height, 0);
	}

	public void setMouthRectAuto2(int slot, int width, int height) {
		setMouthRect(slot, width, height, -1);
	}

	/**
	 * Same split as setEyeRect, for a mouth slot.
	 */
	public void setMouthRect(int slot, int width, int height, int space) {
		mouthRect[slot] = new int[mouthNumber[slot]][4];
		int dy = height / mouthNumber[slot];
		for (int i = 0; i < mouthNumber[slot]; i++) {
			setMouthRectOne(slot, i, 0, dy * i, width, dy + space);
		}
	}

	public void setMouthRectOne(int mouthNumber, int anime, int x, int y,
			int width, int height) {
		this.mouthRect[mouthNumber][anime][0] = x;
		this.mouthRect[mouthNumber][anime][1] = y;
		this.mouthRect[mouthNumber][anime][2] = width;
		this.mouthRect[mouthNumber][anime][3] = height;
	}

	public void dispOn(HpLib_GSystem g, int dispX, int dispY, int align) {
		dispOn(g);
		setPosition(dispX, dispY, align);
	}

	public void dispOn(HpLib_GSystem g) {
		load(g);
		active = true;
	}

	public void load(HpLib_GSystem g) {
		load(g, this);
	}

	/**
	 * Creates only images that are still null, so repeated calls reuse loaded images, and slots
	 * without a name are skipped. The full-colour flag is raised on SDK 14 and later for the base
	 * and eyes, not for mouths. Both flags are reset to 0 after each create so unrelated images
	 * are not affected.
	 */
	private static void load(HpLib_GSystem g, HpExLib_Face face) {
		if (face.baseImage == null) {
			if (Build.VERSION.SDK_INT >= 14) {
				g.makeImageFullColorFlag = 1;
			} else {
				g.makeImageFullColorFlag = 0;
			}

			g.makeImageAntiFlag = 1;
			face.baseImage = g.createResIDImage(face.baseName);
			g.makeImageFullColorFlag = 0;
			g.makeImageAntiFlag = 0;
		}
		for (int i = 0; i < face.eyeKindNumber; i++) {
			if (face.eyeImage[i] == null) {
				if (face.eyeName[i] != null) {
					if (Build.VERSION.SDK_INT >= 14) {
						g.makeImageFullColorFlag = 1;
					} else {
						g.makeImageFullColorFlag = 0;
					}
					g.makeImageAntiFlag = 1;
					face.eyeImage[i] = g.createResIDImage(face.eyeName[i]);
					g.makeImageFullColorFlag = 0;
					g.makeImageAntiFlag = 0;
				}
			}
		}
		for (int i = 0; i < face.mouthKindNumber; i++) {
			if (face.mouthImage[i] == null) {
				if (face.mouthName[i] != null) {
					g.makeImageAntiFlag = 1;
					face.mouthImage[i] = g.createResIDImage(face.mouthName[i]);
					g.makeImageAntiFlag = 0;
				}
			}
		}
	}

	public void release(HpLib_GSystem g) {
		release(g, this);
	}

	/**
	 * Frees every named eye and mouth slot and nulls it, so a later load creates the images again.
	 */
	private static void release(HpLib_GSystem g, HpExLib_Face face) {
		if (face.baseImage != null) {
			g.freeImage(face.baseImage);
			face.baseImage = null;
		}
		for (int i = 0; i < face.eyeKindNumber; i++) {
			if (face.eyeName[i] != null) {
				g.freeImage(face.eyeImage[i]);
				face.eyeImage[i] = null;
			}
		}
		for (int i = 0; i < face.mouthKindNumber; i++) {
			if (face.mouthName[i] != null) {
				g.freeImage(face.mouthImage[i]);
				face.mouthImage[i] = null;
			}
		}

	}

	/**
	 * Shifts the anchor by the base image size for each alignment bit. Example: HCENTER|BOTTOM (9)
	 * at (240, 800) with a 200x400 image gives x 140, y 400. Without a loaded base image the point
	 * is used unshifted. Targets are set equal and goTime to 0, so no move is pending.
	 */
	public void setPosition(int fits_x, int fits_y, int fits) {
		if (baseImage != null) {
			if ((fits & RIGHT) != 0) {
				fits_x -= baseImage.width;
			}
			if ((fits & BOTTOM) != 0) {
				fits_y -= baseImage.height;
			}
			if ((fits & HCENTER) != 0) {
				fits_x -= baseImage.width / 2;
			}
			if ((fits & VCENTER) != 0) {
				fits_y -= baseImage.height / 2;
			}
		}
		x = fits_x;
		y = fits_y;
		goX = fits_x;
		goY = fits_y;
		goTime = 0;
	}

	/**
	 * Same alignment as setPosition, but only sets the target; math then covers the distance over
	 * time frames.
	 */
	public void movePosition(int fits_x, int fits_y, int fits, int time) {
		if (baseImage != null) {
			if ((fits & RIGHT) != 0) {
				fits_x -= baseImage.width;
			}
			if ((fits & BOTTOM) != 0) {
				fits_y -= baseImage.height;
			}
			if ((fits & HCENTER) != 0) {
				fits_x -= baseImage.width / 2;
			}
			if ((fits & VCENTER) != 0) {
				fits_y -= baseImage.height / 2;
			}
		}
		goX = fits_x;
		goY = fits_y;
		goTime = time;
	}

	public void changeFace(int faceNumber) {
		changeFace(faceNumber, faceNumber);
	}

	/**
	 * Indexes past the last slot are clamped to the last one; negative values are kept unchanged.
	 */
	public void changeFace(int setEyeNumber, int setMouthNumber) {
		eyeFaceNumber = setEyeNumber;
		if (eyeFaceNumber >= eyeKindNumber) { // 範囲外なら最後の番号にする
			eyeFaceNumber = eyeKindNumber - 1;
		}
		mouthFaceNumber = setMouthNumber;
		if (mouthFaceNumber >= mouthKindNumber) { // 範囲外なら最後の番号にする
			mouthFaceNumber = mouthKindNumber - 1;

		}
	}

	/**
	 * A time of 0 or less applies the scale at once; otherwise math eases it over that many
	 * frames.
	 */
	public void changeScale(float goScale, int time) {
		this.goScale = goScale;
		this.scaleTimer = time;
		if (this.scaleTimer <= 0) {
			scale = this.goScale;
		}
	}

	public void changeAlpha(int goAlpha, int time) {
		this.goAlpha = goAlpha;
		this.alphaTimer = time;
		if (this.alphaTimer <= 0) {
			this.alpha = this.goAlpha;
		}
	}

	/**
	 * Frames left in the current fade; 0 once the target alpha is reached.
	 */
	public int getAlphaTime() {
		return alphaTimer;
	}

	public void math(HpLib_GSystem g, boolean kuchimove) {
		if (active) {
			math(g, this, kuchimove);
		}
	}

	private static void math(HpLib_GSystem g, HpExLib_Face face,
			boolean kuchimove) {
		// Each frame covers 1/goTime of the remaining distance with integer division. Example: 0
		// to 100 over 4 frames moves to 25, 50, 75, and the last frame snaps to 100.
		if (face.goX != face.x || face.goY != face.y) {

			if (face.goTime <= 1) {
				face.x = face.goX;
				face.y = face.goY;
			} else {
				face.x += (face.goX - face.x) / face.goTime;
				face.y += (face.goY - face.y) / face.goTime;
			}
		}
		if (face.goTime > 0) {
			face.goTime--;
		}

		// アニメータイマー計算
		if (face.eyeTimer < 1) {
			face.eyeTimer = (g.rnd.nextInt() & 31) + 1;
		}
		face.eyeTimer++;

		if (face.eyeTimer >= eyeAnimeData[face.eyeAnime].length) {
			face.eyeTimer = 0;
		}
		// -1 means the mouth is idle. A running cycle ends at the row length. While kuchimove is
		// true an idle mouth restarts at 0, so it loops while talking and finishes its current
		// cycle after talking stops.
		if (face.mouthTimer >= 0) {
			face.mouthTimer++;
		}
		if (face.mouthTimer >= mouthAnimeData[face.mouthAnime].length) {
			face.mouthTimer = -1;
		}
		if (kuchimove == true) {
			if (face.mouthTimer < 0) {
				face.mouthTimer = 0;
			}
		}
		// アニメーションの計算
		face.eyeAnimeNumber = eyeAnimeData[face.eyeAnime][face.eyeTimer];
		if (face.mouthTimer >= 0) {
			face.mouthAnimeNumber = mouthAnimeData[face.mouthAnime][face.mouthTimer];
		} else {

			face.mouthAnimeNumber = 0;
		}

		// 拡縮計算
		if (face.goScale != face.scale) {

			if (face.scaleTimer > 1) {

				face.scale += (face.goScale - face.scale) / face.scaleTimer;
				face.scaleTimer--;
			} else {

				face.scale = face.goScale;
				face.scaleTimer = 0;
			}
		}
		// 透明度計算
		if (face.goAlpha != face.alpha) {

			if (face.alphaTimer > 1) {

				face.alpha += (face.goAlpha - face.alpha) / face.alphaTimer;
				face.alphaTimer--;
			} else {

				face.alpha = face.goAlpha;
				face.alphaTimer = 0;
			}
		}
	}

	public void draw(HpLib_Graphics g) {
		if (active) {
			draw(g, this);
		}
	}

	private static void draw(HpLib_Graphics g, HpExLib_Face face) {
		// Converts the percentage to 0-255; for example, 50 becomes 127.
		g.setAlpha(face.alpha * 255 / 100);
		int fits = 0;
		if (face.flip == 1) {
			// 左右反転
			fits |= g.HFLIP;
		}
		// When scaled, the base and both overlays scale about the same pivot, the base image's
		// bottom centre, so the eyes and mouth stay in place on the face. Drawing needs the base
		// image loaded and rects set for the current slots.
		if (face.scale != 1) {
			g.drawRelativeScaleRegion(face.baseImage, 0, 0, face.baseImage.width,
					face.baseImage.height, face.x, face.y, fits, face.x
							+ face.baseImage.width / 2, face.y
							+ face.baseImage.height, face.scale);
			g.setGroup(face.x, face.y, face.baseImage.width, face.baseImage.height);
			if (face.eyeKindNumber > 0) {
				g.drawRelativeScaleRegion(face.eyeImage[face.eyeFaceNumber],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][0],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][1],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][2],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][3],
						face.x + face.eyeX[face.eyeFaceNumber], face.y
								+ face.eyeY[face.eyeFaceNumber], fits, face.x
								+ face.baseImage.width / 2, face.y
								+ face.baseImage.height, face.scale);

			}
			if (face.mouthKindNumber > 0) {
				g.drawRelativeScaleRegion(face.mouthImage[face.mouthFaceNumber],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][0],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][1],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][2],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][3],
						face.x + face.mouthX[face.mouthFaceNumber], face.y
								+ face.mouthY[face.mouthFaceNumber], fits, face.x
								+ face.baseImage.width / 2, face.y
								+ face.baseImage.height, face.scale);
			}
			// The overlays are drawn between setGroup on the base rectangle and freeGroup.
			g.freeGroup();
		} else {
			g.drawImage(face.baseImage, face.x, face.y, fits);
			g.setGroup(face.x, face.y, face.baseImage.width, face.baseImage.height);
			if (face.eyeKindNumber > 0) {
				g.drawRegion(face.eyeImage[face.eyeFaceNumber],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][0],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][1],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][2],
						face.eyeRect[face.eyeFaceNumber][face.eyeAnimeNumber][3],
						face.x + face.eyeX[face.eyeFaceNumber], face.y
								+ face.eyeY[face.eyeFaceNumber], fits);
			}
			if (face.mouthKindNumber > 0) {
				g.drawRegion(face.mouthImage[face.mouthFaceNumber],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][0],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][1],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][2],
						face.mouthRect[face.mouthFaceNumber][face.mouthAnimeNumber][3],
						face.x + face.mouthX[face.mouthFaceNumber], face.y
								+ face.mouthY[face.mouthFaceNumber], fits);
			}
			g.freeGroup();
		}
		// Restores full opacity so drawing after the face is not faded.
		g.setAlpha(0xff);
	}
}
