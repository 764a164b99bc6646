/*
 * Holds one game session's input state, resource bundles and OpenGL image registry, plus static
 * helpers that pack integers, floats and strings into byte arrays. Touch callbacks write pending
 * per-slot flags, and setClicked copies them into the public ppClicked, ppFlicked, ppReleased and
 * ppEnded arrays once per frame, so every check method reads a stable snapshot for that frame.
 * Resource loaders read a byte buffer from files, drawable resources or the expansion zip.
 * setResourceData or setResourceData2 then parse its header into one of RESDEV_MAX slots, from
 * which getResourceDataBuffer and createResImage cut entries. Each image is linked into a list
 * between two sentinels and backed by a fixed pool, so remakeImage can rebuild textures from
 * whatever source each image kept. setGL and initImageList must run before any texture or image
 * call.
 */
package jp.co.cymevan.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/*
 * クラス：GSystem
 * 補足：タッチイベントとキー入力イベントを受け付けるクラス
 */
public class HpLib_GSystem {
	/**
	 * Every per-touch array below has TOUCH_MAX entries and is indexed by a slot number chosen by
	 * the caller of touchesBegan, not by the platform pointer id.
	 */
	public static final int	TOUCH_MAX = 5;				//マルチタッチ最大値
	/**
	 * 64 general slots plus 4 more; RESDEV_HPLIB_EVENT below is 64, the first of the extra four.
	 */
	private static final int RESDEV_MAX = 64+4;
	/**
	 * Rows are picked by the col argument of drSet and dpSet: 0 is used for touch rects, 1 for
	 * click rects and polygons, 2 for push rects and 3 for start rects.
	 */
	private static final int[][] drCol = { {0,120,255},{255,60,60},{200,180,0},{0,255,90} };	//デバッグ用

	/**
	 * button holds bits latched by keyPressed until getKeyPadState reads them once; pressing holds
	 * bits from key down until keyReleased clears them.
	 */
	private int button;
	private int pressing;

	/**
	 * Set by keyPressed for any mapped key and cleared by every getKeyPadState call, so latched
	 * bits are reported only once.
	 */
	private boolean fPBtn;				//前回押されたフラグ

	private Context c;

	public  Random rnd;
	protected int libVersion;

	private GL10 gl;

	/**
	 * All five arrays are indexed by slot. resourcePos[slot][entry] is {offset into
	 * resourceData[slot], length}, and resourceName is filled only by setResourceData2.
	 */
	public byte[][] resourceData = new byte[RESDEV_MAX][];
	public int[] resourceNumber = new int[RESDEV_MAX];
	public int[][][] resourcePos = new int[RESDEV_MAX][][];
	public String[][] resourceName = new String[RESDEV_MAX][];
	public int[] resourceFileSize = new int[RESDEV_MAX];

	/**
	 * Pointer id per slot, -1 when the slot is free; getTouchCount counts the non-negative
	 * entries.
	 */
	protected int[] mTouch = new int[TOUCH_MAX];
	/**
	 * Pending flags written by the touch callbacks; setClicked moves them into the public pp*ed
	 * arrays below and clears them.
	 */
	private boolean[] ppClick = new boolean[TOUCH_MAX];
	private boolean[] ppFlick = new boolean[TOUCH_MAX];
	private boolean[] ppRelease = new boolean[TOUCH_MAX];
	private boolean[] ppEnd = new boolean[TOUCH_MAX];

	public boolean[] ppClicked = new boolean[TOUCH_MAX];
	public boolean[] ppFlicked = new boolean[TOUCH_MAX];
	public boolean[] ppReleased = new boolean[TOUCH_MAX];
	public boolean[] ppEnded = new boolean[TOUCH_MAX];

	/**
	 * Start time in ms of the touch in each slot; 0 means the slot is not touching, which is what
	 * checkTouch and the start/touch rect checks test.
	 */
	public long[] ppTimer = new long[TOUCH_MAX];
	/**
	 * Sx/Sy is where the touch began, Ex/Ey its latest position, OldX/OldY the position before the
	 * last update, and ClickX/ClickY the release point of a click.
	 */
	public int[] ppSx = new int[TOUCH_MAX],ppSy = new int[TOUCH_MAX];
	public int[] ppEx = new int[TOUCH_MAX],ppEy = new int[TOUCH_MAX];
	public int[] ppOldX = new int[TOUCH_MAX],ppOldY = new int[TOUCH_MAX];
	public int[] ppClickX = new int[TOUCH_MAX],ppClickY = new int[TOUCH_MAX];
	/**
	 * Slot index of the touch that satisfied the last successful check, for callers that need its
	 * coordinates.
	 */
	public int   ctPP = 0;

	/**
	 * Filled by checkStartRectMulti with matching slots ordered by start time; ppNowNumber is how
	 * many entries are valid.
	 */
	public int[] ppNow = new int[TOUCH_MAX];
	public int ppNowNumber = 0;

	/**
	 * Movement summed over every update since touchesBegan reset it to 0.
	 */
	public int[] ppMx = new int[TOUCH_MAX],ppMy = new int[TOUCH_MAX];

	public float fps = 20;

	public int  m_xperia_play_flg = 0;

	/**
	 * Pool size; entryImageList starts its search at index 1, so at most 2047 images can be
	 * registered at once.
	 */
	protected int imageListLength = 2048;
	private HpLib_ImageList startIList,endIList;
	private HpLib_ImageList imageList[];

	/**
	 * Copied into each new image as its anti-alias, full-colour and scale-down settings.
	 */
	public int makeImageAntiFlag = 0;
	public int makeImageFullColorFlag = 0;
	public int makeImageScaleMiniFlag = 0;

	/**
	 * While true, every touch check returns false or 0.
	 */
	public boolean SkipLoopTouchNotFlag;

	/**
	 * A click needs a release within clickTime ms after less than clickPremissible px of travel on
	 * each axis; a release within tapTime ms counts as a push. With the defaults, a 600 ms touch
	 * is a push but not a click.
	 */
	public int clickTime = 500;
	public int clickPremissible = 20;
	public int tapTime = 750;
	/**
	 * Only indexes 0 and 1 are written: the start and end time of the latest release within
	 * tapTime.
	 */
	private long[] lastTapTimes = new long[TOUCH_MAX];

	public boolean isEnableTouch = true;

	/**
	 * Slot number for library event data, the first slot above the 64 general ones.
	 */
	public int RESDEV_HPLIB_EVENT = 64;

	/**
	 * Key bits live in the upper half of the int. pushBack and pushSoft1 share one bit, as do
	 * pushMenu and pushSoft2, so getKeyPadState cannot tell those pairs apart.
	 */
	public final int pushLeft		= 0x00010000;
	public final int pushUp			= 0x00020000;
	public final int pushRight		= 0x00040000;
	public final int pushDown		= 0x00080000;
	public final int pushStart		= 0x00100000;
	public final int pushButton1	= 0x00200000;
	public final int pushButton2	= 0x00400000;
	public final int pushBack		= 0x01000000;
	public final int pushMenu		= 0x02000000;
	public final int pushSoft1		= 0x01000000;
	public final int pushSoft2		= 0x02000000;
	public final int pushAll		= 0x04000000;
	public final int pushEvent		= 0x08000000;
	public final int push0			= 0x10000000;
	public final int push1			= 0x20000000;

	/**
	 * The slot indexes of the first two active touches, filled by checkTwoTouch.
	 */
	private int[] twoPoint = new int[2];

	private boolean drCheck = false;							//デバッグ用：矩形
	private int drRectNumber;									//デバッグ用：矩形
	/**
	 * 256 debug rects of {colour row, x, y, width, height}; drSet does not check this bound, so
	 * drReset must run each frame.
	 */
	private int drRect[][] = new int[256][5];					//デバッグ用：矩形
	
	private int dpPolyNumber;									//デバッグ用:ポリゴン
	private int dpPoly[][][] = new int[256][][];				//デバッグ用:ポリゴン
	private int dpPolyColor[] = new int[256];					//デバッグ用:ポリゴン

	public ZipResourceFile expansionFile = null;


	/*
	 * メソッド：GSystem
	 * 引数１：コンテキスト
	 * 引数２：フレームレート
	 * 戻り値：なし(void)
	 * 説明：コンストラクタ
	 */
	public HpLib_GSystem(Context c,float fps){
		// -1 marks every touch slot as free.
		for( int i = 0; i < TOUCH_MAX;i++ ){
			mTouch[i]=-1;
		}
		this.c = c;
		this.fps = fps;
		rnd = new Random();
		// Seeded from the clock, so the sequence differs between runs.
		rnd.setSeed( System.currentTimeMillis() );

		libVersion = 2;

		m_xperia_play_flg = 0;
		// Certain device model prefixes set this public flag to 1, and another sets it to 2;
		// callers read it to adapt to those devices.
		if( Build.MODEL.startsWith("R800") || Build.MODEL.startsWith("SO-01D") ){
			m_xperia_play_flg	= 1;	//Xperia Play
		}
		if( Build.MODEL.startsWith("SGP412") ){
			m_xperia_play_flg	= 2;
		}

		SkipLoopTouchNotFlag = false;
	}

	/**
	 * Clears every resource slot, including the four event slots.
	 */
	public void Finalize(){
		for( int i = 0; i < RESDEV_MAX;i++ ){
			resFree(i);
		}
	}

	/*
	 * メソッド：setGL
	 * 引数１：レンダおブジェクト
	 * 戻り値：なし(void)
	 * 説明：レンダーオブジェクトをセットする
	 */
	protected void setGL(GL10 gl){
		// Used by makeTexture, freeImage and freeAllImage, so it must be set before any image is
		// created or freed.
		this.gl = gl;
	}

	/*
	 * メソッド：getMTouch
	 * 引数１：タッチ番号(int)
	 * 戻り値：タッチイベントのID(int)
	 * 説明：指定番号のタッチイベントのIDを得る
	 */
	public int getMTouch(int idnum){
		// No bounds check: idnum must be 0 to TOUCH_MAX-1, and the result is -1 for a free slot.
		return mTouch[idnum];
	}

	public void setLibVersion(int ver){
		libVersion = ver;
	}

	/**
	 * Reads an absolute file path into one array whose size comes from available(); any exception
	 * or an empty file gives null.
	 */
	public byte[] getLoadMountBuffer(String fileName){
		InputStream in = null;
		try{
			File file = new File(fileName);
               in = new BufferedInputStream(new FileInputStream(file));
               int c_size = in.available();
               if( c_size > 0 ){
    			   byte w[] = new byte[c_size];
    			   // Whole 300 KB chunks are read first, then the remainder at the end. For a
    			   // 716800-byte file: 2 chunks fill 0..614399, then 102400 bytes go to offset
    			   // 614400.
    			   if( c_size > 1024*300 ){
    				   int roop = c_size / (1024*300);
    				   for( int l = 0; l < roop; l++ ){
    					   in.read(w,l*1024*300,1024*300);
    				   }
    			   }
                   in.read(w,c_size/(1024*300)*(1024*300),c_size%(1024*300));
                   in.close();
                   return w;
               }

	        }catch (IOException ioex) {
	            try {
	                in.close();
	            } catch (Exception e) {
	            }
	            return null;
	        }catch (Exception ex) {
	            try {
	                in.close();
	            } catch (Exception e) {
	            }
	            return null;
	        } finally {
	            try {
	                in.close();
	            } catch (Exception e) {
	            }
        }
		// Reached only when available() reports zero bytes.
		return null;
	}

	public byte[] getLoadResourceBuffer(String fileName){
		return getLoadResourceBuffer(fileName,false);
	}

	/**
	 * Reads a resource split into parts named base, base_p_1, base_p_2 and so on, joining them in
	 * order until a part is missing. With sdcardUse the name is a file name looked up in app
	 * storage; otherwise it is a drawable name, with the expansion zip as a fallback. If the first
	 * part is missing, w is still null and null is returned.
	 */
	public byte[] getLoadResourceBuffer(String fileName,boolean sdcardUse){
		int resname_id;
		byte[] w = null;
		byte[] w_read = null;
		InputStream in = null;
		int c_size = 0;

		//分割ファイル(_p_番号)を順に読み込んで連結する
		for( int cnt = 0; ; cnt++ ){
			try{
				if( sdcardUse == true ){
					int j;
					for( j = 0; j < 2; j++ ){
						// The suffix goes before the first '.', so part 2 of "map.dat" is
						// "map_p_2.dat". A name without a '.' throws here, and the outer catch
						// returns the parts read so far.
						String fileFName = fileName.substring(0,fileName.indexOf("."));
						String fileLName = fileName.substring(fileName.indexOf("."));
						String path;
						if( j == 0 ){
							// External app storage is tried first and skipped when unavailable;
							// internal app storage is the second try.
							if( c.getExternalFilesDir(null) == null ) continue;
							path = c.getExternalFilesDir(null).getAbsolutePath() + "/";
						}
						else{
							path = c.getFileStreamPath("").getAbsolutePath() + "/";
						}
						try{
							FileInputStream fin = new FileInputStream( path + fileFName + (cnt > 0 ? "_p_" + cnt : "") + fileLName );
							try{
					            c_size = fin.available();
					            if( c_size > 0 ){
					                w_read = new byte[c_size];
					                int len1;
					                for( int readPos = 0; readPos < c_size; readPos += len1 ){
					                	int w_size = 1024*300;
					                	if( readPos + w_size > c_size ){
					                		w_size = c_size - readPos;
					                	}
					                    if((len1 = fin.read(w_read, readPos, w_size)) < 0 ) break;
					                }
									// Leaving the loop with j below 2 marks the part as found. An
									// empty or unreadable file falls through to the next
									// directory.
									break;
								}
							}
							catch (Exception ioex) {
							}
							finally{
								fin.close();
							}
						}
						catch (Exception ioex) {
						}
					}
					// j reaches 2 only when neither directory gave a non-empty part, which ends
					// the sequence.
					if( j == 2 ){
						return w;
					}
				}
				else{
					// getIdentifier returns 0 when no drawable of that name exists, which selects
					// the expansion zip or ends the sequence.
					resname_id = c.getResources().getIdentifier(fileName+(cnt > 0 ? "_p_" + cnt : ""), "drawable", c.getPackageName());

					// The expansion file is only a fallback for names that have no drawable
					// resource. It is looked up by the part's name plus ".bin".
					if( resname_id == 0 && expansionFile != null ){
						in = expansionFile.getInputStream(fileName + (cnt > 0 ? "_p_" + cnt : "") + (".bin"));
					}
					else if( resname_id != 0 ){
						in = c.getResources().openRawResource(resname_id);
					}
					else{
						return w;
					}

					// available() is taken as the whole part size. A part that reports no bytes
					// discards the parts already joined and returns null.
					c_size = in.available();
			       	if( c_size <= 0 ){
						in.close();
						return null;
			       	}
					w_read = new byte[c_size];
					int len1;
					for( int readPos = 0; readPos < c_size; readPos += len1 ){
						int w_size = 1024*300;
						if( readPos + w_size > c_size ){
							w_size = c_size - readPos;
						}
						if((len1 = in.read(w_read, readPos, w_size)) < 0 ) break;
					}
					in.close();
				}

				// Appends the new part after the bytes so far: a 1000-byte part 0 and a 500-byte
				// part 1 give a 1500-byte w.
				if( cnt > 0 ){
					byte[] w2 = new byte[w.length+c_size];
					System.arraycopy(w, 0, w2, 0, w.length);
					System.arraycopy(w_read, 0, w2, w.length, c_size);
					w = null;
					w = new byte[w2.length];
					System.arraycopy(w2, 0, w, 0, w2.length);
				}
				else{
					w = w_read;
				}
			}
			catch (Exception ioex) {
				try {
					in.close();
				} catch (Exception e) {
				}
				return w;
			}
		}
	}


	/*
	 * メソッド：loadResourceData
	 * 引数１：リソースデバイスでのリソースファイル位置(int)
	 * 引数２：リソースデータファイル名(String)
	 * 戻り値：成否(boolean)
	 * 説明：リソースデバイス要素にファイルのデータを入れる
	*/
	public boolean loadMountData(int resdevNumber,String fpath,String uri){
		// Reads fpath/uri from the file system and parses it in the format of setResourceData.
		byte w[] = getLoadMountBuffer(fpath + "/" + uri);
		if( w != null ){
			setResourceData(resdevNumber,w);
			return true;
		}
		return false;
	}
	/**
	 * Parses with setResourceData (no entry names); the loadResourceData2 variants use
	 * setResourceData2, which also stores names.
	 */
	public boolean loadResourceData(int resdevNumber,String uri){
		byte w[] = getLoadResourceBuffer(uri);
		if( w != null ){
			setResourceData(resdevNumber,w);
			return true;
		}
		return false;
	}
	public boolean loadResourceData2(int resdevNumber,String uri){
		return loadResourceData2(resdevNumber,uri,false);
	}
	public boolean loadResourceData2(int resdevNumber,String uri,boolean sdcardUse){
		byte w[] = getLoadResourceBuffer(uri,sdcardUse);
		if( w != null ){
			setResourceData2(resdevNumber,w);
			return true;
		}
		return false;
	}

	/*
	 * メソッド：setResourceData
	 * 引数１：リソースデバイスでのリソースファイル位置(int)
	 * 引数２：バイト配列
	 * 戻り値：成否(boolean)
	 * 説明：リソースデバイス要素にデータを格納する
	 */
	public boolean setResourceData(int resdevNumber,byte w[]){
			// Buffer layout: 4-byte data size, 2-byte entry count, then per entry a 4-byte offset
			// and a 4-byte length, all big-endian, then the data. With 3 entries the header is
			// 6+24 = 30 bytes and data starts at 30.
			resFree(resdevNumber);
			resourceFileSize[resdevNumber] = ConnectRead(w,0,4);
			resourceData[resdevNumber] = new byte[resourceFileSize[resdevNumber]];
			resourceNumber[resdevNumber] = ConnectRead(w,4,2)&0xffff;
			resourcePos[resdevNumber] = new int[resourceNumber[resdevNumber]][2];
			for( int j = 0; j < resourceNumber[resdevNumber]; j++ ){
				resourcePos[resdevNumber][j][0] = ConnectRead(w,6+j*8,4);
				resourcePos[resdevNumber][j][1] = ConnectRead(w,6+j*8+4,4);
			}
		    // The copy length is whatever follows the header in w, so the size field must be at
		    // least that many bytes or arraycopy throws.
		    System.arraycopy(w, 6+resourceNumber[resdevNumber]*8, resourceData[resdevNumber], 0, w.length-(6+resourceNumber[resdevNumber]*8));
			System.gc();
			return true;
	}
	/**
	 * Buffer layout: 2-byte count, then count names each as a 1-byte length plus bytes, then a
	 * 4-byte data size, then count pairs of 4-byte offset and length, then the data. For names "a"
	 * and "bc": names end at 7, size is at 7..10, pairs at 11..26, data from 27.
	 */
	public boolean setResourceData2(int resdevNumber,byte w[]){
			int getPos = 0;
			resFree(resdevNumber);
			resourceNumber[resdevNumber] = ConnectRead(w,getPos,2)&0xffff;
			getPos+=2;
			resourcePos[resdevNumber] = new int[resourceNumber[resdevNumber]][2];
			resourceName[resdevNumber] = new String[resourceNumber[resdevNumber]];
			byte mData[];
			for( int j = 0; j < resourceNumber[resdevNumber]; j++ ){
				int mLength = ConnectRead(w,getPos,1);
				getPos++;
				mData = new byte[mLength];
				for( int i = 0; i < mLength; i++ ){
					mData[i] = (byte) ConnectRead(w,getPos,1);
					getPos++;
				}
				// The name bytes are decoded with the platform default charset, and
				// getResouceDataNumber must be given the same text.
				String mName = new String(mData);
				resourceName[resdevNumber][j] = mName;
			}
			resourceFileSize[resdevNumber] = ConnectRead(w,getPos,4);
			getPos+=4;
			resourceData[resdevNumber] = new byte[resourceFileSize[resdevNumber]];
			for( int j = 0; j < resourceNumber[resdevNumber]; j++ ){
				resourcePos[resdevNumber][j][0] = ConnectRead(w,getPos,4);
				getPos+=4;
				resourcePos[resdevNumber][j][1] = ConnectRead(w,getPos,4);
				getPos+=4;
			}
		    System.arraycopy(w, getPos, resourceData[resdevNumber], 0, resourceFileSize[resdevNumber]);
			System.gc();
			return true;
	}

	/*
	 * メソッド：resFree
	 * 引数１：リソースデバイスでのリソースファイル位置(int)
	 * 戻り値：なし(void)
	 * 説明：リソースデータの解放
	 */
	public void resFree(int number){
		// Dropping the references lets the next setResourceData reuse the slot; entry count 0
		// makes getResourceDataBuffer return null.
		resourceData[number] = null;
		resourceNumber[number] = 0;
		resourcePos[number] = null;
		resourceName[number] = null;
		resourceFileSize[number] = 0;
		System.gc();
	}


	/*
	 * メソッド：getResouceDataNumber
	 * 引数１：リソースデバイスでのリソースファイル位置(int)
	 * 引数２：リソースデータ名(String)
	 * 戻り値：データ番号(int)
	 * 説明：データ名から番号を検索する
	 */
	public int getResouceDataNumber(int resdevNumber,String str){
		// Linear search that returns the first matching entry, or -1 when nothing matches or the
		// slot was loaded without names.
		if( resourceName[resdevNumber] != null ){
			for( int j = 0; j < resourceNumber[resdevNumber]; j++ ){
				if( resourceName[resdevNumber][j].equals(str) ){
					return j;
				}
			}
		}
		return -1;
	}

	/*
	 * メソッド：getResourceDataBuffer
	 * 引数１：リソースデバイスでのリソースファイル位置(int)
	 * 引数２：リソースデータの格納位置(int)
	 * 戻り値：リソースデータ配列(byte[])
	 * 説明：リソースデータを配列として取り出す
	 */
	public byte[] getResourceDataBuffer(int resdevNumber,int pos){
		// Returns a fresh copy of one entry, or null when the slot is empty or pos is not below
		// the entry count.
		byte w[] = null;
		if( resourceData[resdevNumber] != null && pos < resourceNumber[resdevNumber] ){
			w = new byte[resourcePos[resdevNumber][pos][1]];
			System.arraycopy(resourceData[resdevNumber], resourcePos[resdevNumber][pos][0], w, 0, resourcePos[resdevNumber][pos][1]);
		}
		return w;
	}


	/*
	 * メソッド：ConnectRead
	 * 引数１：バイト配列(byte[])
	 * 引数２：開始位置(int)
	 * 引数３：バイト数(int)
	 * 戻り値：整数(int)
	 * 説明：バイト配列内の連続したデータを結合し、整数型で返す
	 */
	public static int ConnectRead(byte src[] , int pos , int size ){
		// Big-endian: bytes 0x01,0x02 with size 2 give 258. With size 4 and the top bit set, the
		// result is negative, since the bits land in the sign bit.
		int data = 0;
		for( int add = 0; add < size; add++ ){
			data <<= 8;
			data += Math.abs(src[pos+add]&0xff);
		}
		return data;
	}

	/*
	 * メソッド：ConnectReadL
	 * 引数１：バイト配列(byte[])
	 * 引数２：開始位置(int)
	 * 引数３：バイト数(int)
	 * 戻り値：整数(long)
	 * 説明：バイト配列内の連続したデータを結合し、long型で返す
	 */
	public static long ConnectReadL(byte src[] , int pos , int size ){
		// Same big-endian join into a long, so up to 8 bytes fit.
		long data = 0;
		for( int add = 0; add < size; add++ ){
			data <<= 8;
			data += Math.abs(src[pos+add]&0xff);
		}
		return data;
	}

	public static String ConnectReadString(byte src[] , int pos){
		return ConnectReadString(src,pos,2);
	}
	/**
	 * A zero length gives null, not an empty string. With width 2 each char is one UTF-16 unit:
	 * bytes 00 02 00 41 00 42 give "AB".
	 */
	public static String ConnectReadString(byte src[] , int pos , int width){
		int saveSize = 0;
		String working = null;
		int franemlen;
		// The 2-byte length prefix is followed by that many characters, each width bytes wide.
		franemlen = ConnectRead(src,pos+0,2);
		saveSize+=2;
		if (franemlen != 0){
          char moji[] = new char[franemlen];
          StringBuffer sb = new StringBuffer(0);
          for(int m = 0; m < franemlen; m++){
              moji[m] = (char)ConnectRead(src,pos+saveSize,width);
              saveSize+=width;
              sb = sb.append(moji[m]);
          }
          working = new String(sb);
		}
	  return working;
	}

	public static int ConnectWriteString(String s , byte src[] , int pos){
		return ConnectWriteString(s,src,pos,2);
	}

	/**
	 * Returns bytes written, 2 + length*width: "AB" with width 2 writes 6. Null or "" writes a
	 * zero length and returns 2, which ConnectReadString reads back as null.
	 */
	public static int ConnectWriteString(String s , byte src[] , int pos , int width){
		int saveSize = 0;
		int franemlen;
		if( s != null && !s.equals("") ){
			franemlen = s.length();
			ConnectWrite(franemlen,src, pos, 2);
			saveSize+=2;
			char moji[] = s.toCharArray();
			for(int m = 0; m < franemlen; m++){
				ConnectWrite(moji[m],src, pos+saveSize, width);
				saveSize+=width;
			}
		}
		else{
			franemlen = 0;
			ConnectWrite(franemlen,src, pos, 2);
			saveSize+=2;
		}
	  return saveSize;

	}

	/**
	 * The terminator is not included, so callers must skip size+1 bytes to pass it. A terminator
	 * right at pos gives null.
	 */
	public static byte[] ConnectReadBytes(byte[] src, int pos,int termVal){
		int head = pos;
		// Scans until a byte equals termVal, compared as a byte so 0..255 match; a missing
		// terminator runs off the end of the array.
		while( src[pos] != (byte)termVal ){
			pos++;
		}
		int size = pos-head;
		byte w[];
		if( size == 0 ){
			w = null;
		}
		else{
			w = new byte[size];
			System.arraycopy(src, head, w, 0, size);
		}
		return w;

	}


	/*
	 * メソッド：ConnectWrite
	 * 引数１：整数(int)
	 * 引数２：バイト配列(byte[])
	 * 引数３：開始位置(int)
	 * 引数４：バイト数(int)
	 * 戻り値：バイト数(int)
	 * 説明：整数型を該当バイト配列に流し込む
	 */
	public static int ConnectWrite(int n , byte dst[] , int pos , int size ){
		// Writes the low size bytes of n big-endian and returns size: 258 with size 2 writes 01
		// 02.
		int add;
		for( add = 0; add < size; add++ ){
			int data = ((n >> ((size - (add+1)) * 8))&0xff);
			dst[pos+add] = (byte)data;
		}
		return add;
	}

	/*
	 * メソッド：ConnectWriteL
	 * 引数１：整数(long)
	 * 引数２：バイト配列(byte[])
	 * 引数３：開始位置(int)
	 * 引数４：バイト数(int)
	 * 戻り値：バイト数(int)
	 * 説明：long型を該当バイト配列に流し込む
	 */
	public static int ConnectWriteL(long n , byte dst[] , int pos , int size ){
		int add;
		for( add = 0; add < size; add++ ){
			// Long version of ConnectWrite; size up to 8.
			int data = (int)(((n >> ((size - (add+1)) * 8))&0xffL));
			dst[pos+add] = (byte)data;
		}
		return add;
	}


	/*
	 * メソッド：ConnectReadF
	 * 引数１：バイト配列(byte[])
	 * 引数２：開始位置(int)
	 * 引数３：バイト数(int)
	 * 戻り値：実数(float)
	 * 説明：バイト配列内の連続したデータを結合し、float型で返す
	 */
	public static float ConnectReadF(byte src[] , int pos , int size ){
		// Reinterprets the joined bits as an IEEE float, so size should be 4 to match
		// ConnectWriteF.
		int data = 0;
		for( int add = 0; add < size; add++ ){
			data <<= 8;
			data += Math.abs(src[pos+add]&0xff);
		}
		return Float.intBitsToFloat(data);
	}
	public static int ConnectWriteF(float n , byte dst[] , int pos , int size ){
		int add;
		// Stores the raw float bits big-endian; with size 4 ConnectReadF restores the same value.
		int fdata = Float.floatToIntBits(n);
		for( add = 0; add < size; add++ ){
			int data = ((fdata >> ((size - (add+1)) * 8))&0xff);
			dst[pos+add] = (byte)data;
		}
		return add;
	}



	/*
	 * メソッド：strSwap
	 * 引数１：基準文字列(String)
	 * 引数２：置換対象文字列(String)
	 * 引数３：新しい文字列(String)
	 * 戻り値：新文字列(String)
	 * 説明：文字数に関わらず、文字列の任意の部分を変更する
	 */
	public static String strSwap(String baseString , String beforeString , String newString){
		// Example: strSwap("aXbX","X","YY") gives "aYYbX" at position 1, resumes at 3, then gives
		// "aYYbYY".
		int fPos = 0;
		// The search goes on behind the text just put in, so a newString that contains
		// beforeString is not replaced again. An empty beforeString changes nothing.
		while( beforeString.length() > 0 && ( fPos = baseString.indexOf(beforeString,fPos) ) >= 0 ){
			baseString = baseString.substring(0,fPos) + newString + baseString.substring(fPos+beforeString.length());
			fPos += newString.length();
		}
		return baseString;
	}

	/*
	 * メソッド：addSpace
	 * 引数１：任意の文字列(String)
	 * 引数２：合計文字列長さ（これに満たない文字数であれば満杯になるまでスペースを追加する）(int)
	 * 戻り値：追加された文字列(String)
	 * 説明：スペースを追加する（左詰めになります）
	 */
	public static String addSpace(String mozi,int num){

		String workS = mozi;
		// Padding counts bytes in the platform default charset, not chars, so multi-byte
		// characters take up more of num. "ab" with 5 gives "ab   "; longer input is returned
		// unchanged.
		byte _workb[] = workS.getBytes();

		int count = num-_workb.length;
		for( int i = 0; i < count; i++ ){
			workS += " ";
		}

		return workS;
	}


	/*
	 * メソッド：addSSpace
	 * 引数１：任意の数値(int)
	 * 引数２：合計文字列長さ（これに満たない文字数であれば満杯になるまでスペースを追加する）(int)
	 * 戻り値：追加された文字列(String)
	 * 説明：スペースを追加する（右詰めになります）
	 */
	public static String addSSpace(int mozis,int num){

		// Pads on the left: 42 with 5 gives "   42".
		String workS = mozis+"";

		int count = num-workS.length();
		for( int i = 0; i < count; i++ ){
			workS = " " + workS;
		}

		return workS;
	}


	/*
	 * メソッド：addZero
	 * 引数１：任意の数値(int)
	 * 引数２：合計文字列長さ（これに満たない文字数であれば満杯になるまで「０」を追加する）(int)
	 * 戻り値：追加された文字列(String)
	 * 説明：「０」を追加する（例：001234）
	 */
	public static String addZero(int mozis,int num){

		// Pads with leading zeros: 1234 with 6 gives "001234".
		String workS = mozis+"";

		int count = num-workS.length();
		for( int i = 0; i < count; i++ ){
			workS = "0" + workS;
		}

		return workS;
	}

	/**
	 * maxSave caps at maxNum and minSave raises to minNum, so minSave(maxSave(v,hi),lo) clamps v
	 * to lo..hi.
	 */
	public static int maxSave(int mozis,int maxNum){
		if( mozis > maxNum ){
			return maxNum;
		}
		return mozis;
	}
	public static int minSave(int mozis,int minNum){
		if( mozis < minNum ){
			return minNum;
		}
		return mozis;
	}

	public HpLib_Image createImage(byte src[],int pos,int size){
		return createImage(src,pos,size,0);
	}
	/**
	 * imgBufferMode decides what remakeImage can rebuild from. 0 keeps a copy of the encoded bytes
	 * and drops the bitmap, 1 keeps the decoded bitmap, and any other value keeps neither. Because
	 * bmpID is 0 here, that last case leaves no source to rebuild from.
	 */
	public HpLib_Image createImage(byte src[],int pos,int size,int imgBufferMode){
		Bitmap bmp;
		bmp = BitmapFactory.decodeByteArray(src, pos , size);
		HpLib_Image image;
		image = new HpLib_Image();
		image.fullColorFlg = makeImageFullColorFlag;
		image.createFromBmp(bmp);
		// image.bmp is what makeTexture uploads below; the decoded bmp is no longer needed.
		bmp.recycle();
		image.antiFlag = makeImageAntiFlag;
		image.texID = makeTexture(image.bmp);
		image.bmpID = 0;
		if( imgBufferMode == 0 ){
			image.bmp.recycle();
			image.bmp = null;
			image.bmpBuffer = new byte[size];
			System. arraycopy( src, pos, image.bmpBuffer, 0, size);	//バッファを作成
		}
		else if( imgBufferMode == 1 ){
			image.bmpBuffer = null;
		}
		else{
			image.bmp.recycle();
			image.bmp = null;
			image.bmpBuffer = null;
		}
		image.listNumber = entryImageList(image);
		// Logs heap use in KB at error level after every image.
		Log.e("memory",""+(int)((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024L));
		return image;
	}


	/**
	 * The caller's bitmap is not recycled here; image.bmp stays set, so remakeImage can rebuild
	 * the texture from it.
	 */
	public HpLib_Image createImage(Bitmap bmp){
		HpLib_Image image;
		image = new HpLib_Image();
		image.fullColorFlg = makeImageFullColorFlag;
		image.createFromBmp(bmp);
		image.antiFlag = makeImageAntiFlag;
		image.texID = makeTexture(image.bmp);
		image.bmpID = 0;

		image.bmpBuffer = null;
		image.listNumber = entryImageList(image);
		return image;
	}

	/**
	 * Same as createImage(Bitmap) but builds through createFromBmp_cap.
	 */
	public HpLib_Image createImage_cap(Bitmap bmp){
		HpLib_Image image;
		image = new HpLib_Image();
		image.fullColorFlg = makeImageFullColorFlag;
		image.createFromBmp_cap(bmp);
		image.antiFlag = makeImageAntiFlag;
		image.texID = makeTexture(image.bmp);
		image.bmpID = 0;

		image.bmpBuffer = null;
		image.listNumber = entryImageList(image);
		return image;
	}


	/**
	 * The slot must be loaded and imageNo within its entry count, or the array access throws.
	 */
	public HpLib_Image createResImage(int imageDev,int imageNo){
		return createImage(resourceData[imageDev],resourcePos[imageDev][imageNo][0],resourcePos[imageDev][imageNo][1]);
	}

	public HpLib_Image createResIDImage(int id){
		// bmpFlag true keeps the resource id so remakeImage can decode the image again.
		return createResIDImage(id,true);
	}

	public HpLib_Image createResIDImage(String fName){
		// An unknown name gives id 0.
		int id = c.getResources().getIdentifier(fName, "drawable", c.getPackageName());
		return createResIDImage(id);
	}

	public HpLib_Image createResIDImage(int id,boolean bmpFlag){
		HpLib_Image image;
		image = new HpLib_Image();
		image.fullColorFlg = makeImageFullColorFlag;
		image.antiFlag = makeImageAntiFlag;
		image.ScaleMiniFlg = makeImageScaleMiniFlag;

 	    // On API level 14 and above, scale-down is always turned off.
 	    if( Build.VERSION.SDK_INT >= 14 ){
 	    	image.ScaleMiniFlg = 0;
 	    }
		makeResourceImage(image,id,bmpFlag);
		image.listNumber = entryImageList(image);
		Log.v("memory",""+(int)((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024L));
		return image;

	}
	/**
	 * Decodes a drawable into targetImg, picks a pixel format from its texture size, uploads the
	 * texture and then drops the bitmap, so only bmpID can restore it later.
	 */
	private void makeResourceImage(HpLib_Image targetImg,int id,boolean bmpFlag){
		int nLength;
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
		ops.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeResource returns no bitmap and only fills outWidth
		// and outHeight.
		Bitmap work = BitmapFactory.decodeResource(c.getResources(),id, ops);
		int hn = ops.outHeight;
		int wn = ops.outWidth;
		int texh = 1;
		int texw = 1;
		// The size used for the texture choice is halved, and inSampleSize is ScaleMiniFlg+1, so
		// flag 1 decodes at half size to match.
		if( targetImg.ScaleMiniFlg >= 1 ){
			hn = hn / 2;
			wn = wn / 2;
			ops.inSampleSize = targetImg.ScaleMiniFlg+1;
		}
		texw = targetImg.getTexSize(hn);
		texh = targetImg.getTexSize(wn);
		ops.inJustDecodeBounds = false;
		// Outside full-colour mode, every case with both texture sizes at 512 or more uses
		// ARGB_4444, and smaller ones use ARGB_8888.
		if( targetImg.fullColorFlg == 1 ){
			if( Build.VERSION.SDK_INT >= 14 ){
				ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
			}
			else{
				ops.inPreferredConfig = Bitmap.Config.ARGB_4444;
			}
		}
		else if( (texw >= 2048 && texh >= 1024)){
			ops.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		else if( (texw >= 1024 && texh >= 512) || (texw >= 512 && texh >= 1024) ){
			ops.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		else if( (texw >= 512 && texh >= 512) ){
			ops.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		else{
			ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		if( work != null ){
			work.recycle();
		}
		work = BitmapFactory.decodeResource(c.getResources(),id, ops);
		targetImg.createFromBmp(work);
		nLength = targetImg.ScaleMiniFlg;
		work.recycle();
		targetImg.texID = makeTexture(targetImg.bmp,targetImg.antiFlag);
		// With bmpFlag false, remakeImage has no source for this image.
		if( bmpFlag == true ){
			targetImg.bmpID = id;
		}
		else{
			targetImg.bmpID = 0;
		}
		targetImg.bmpBuffer = null;
		targetImg.bmp.recycle();
		targetImg.bmp = null;
		work = null;
	}

	/**
	 * Needs gl from setGL; deletes the texture, unlinks the image from the list and frees its
	 * data.
	 */
	public void freeImage(HpLib_Image targetImg){
		if( targetImg != null ){
			if(targetImg.texID != 0){
			    int textures[] = new int[1];
			    textures[0] = targetImg.texID;
			    gl.glDeleteTextures(1, textures, 0);
			}
			deleteImageList(targetImg);
			targetImg.freeData();
		}
	}

	/**
	 * Decodes a plain bitmap that is neither registered nor uploaded; one model prefix gets
	 * ARGB_4444.
	 */
	public Bitmap createResIDBMImage(String fName){
		int id = c.getResources().getIdentifier(fName, "drawable", c.getPackageName());
		Bitmap result;
		if( android.os.Build.MODEL.startsWith("SBM102SH") ){
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inPreferredConfig = Bitmap.Config.ARGB_4444;
			ops.inJustDecodeBounds = false;
			result = BitmapFactory.decodeResource(c.getResources(),id, ops);
		}
		else{
			result = BitmapFactory.decodeResource(c.getResources(),id);
		}

		return result;
	}

	/**
	 * Rebuilds textures for every registered image, for instance after the GL context was
	 * recreated. Sources are tried in the order bitmap, encoded bytes, resource id; an image with
	 * none keeps its old texID. The next node is saved before each step.
	 */
	protected void remakeImage(){
		HpLib_ImageList nowList,saveList;
		nowList = startIList.next;
		while( nowList != endIList ){
			saveList = nowList.next;
			if( nowList.image.bmp != null ){
				nowList.image.texID = makeTexture(nowList.image.bmp,nowList.image.antiFlag);
			}
			else if( nowList.image.bmpBuffer != null ){
				Bitmap work;
				work = BitmapFactory.decodeByteArray(nowList.image.bmpBuffer, 0 , nowList.image.bmpBuffer.length);
				nowList.image.createFromBmp(work);
				work.recycle();
				nowList.image.texID = makeTexture(nowList.image.bmp,nowList.image.antiFlag);
				nowList.image.bmp.recycle();
				nowList.image.bmp = null;
			}
			else if( nowList.image.bmpID != 0 ){
				makeResourceImage(nowList.image,nowList.image.bmpID,true);
			}
			nowList = saveList;
		}
	}

	/**
	 * Deletes every registered texture but leaves texID values and the list unchanged.
	 */
	protected void freeAllImage(){
		HpLib_ImageList nowList,saveList;
		nowList = startIList.next;
		while( nowList != endIList ){
			saveList = nowList.next;
			if(nowList.image.texID != 0){
			    int textures[] = new int[1];
			    textures[0] = nowList.image.texID;
			    gl.glDeleteTextures(1, textures, 0);
			}
			nowList = saveList;
		}
	}
	/**
	 * Frees each image's data and empties its node, but the nodes stay linked; releaseImageList
	 * then drops the list itself.
	 */
	protected void releaseAllImage(){
		HpLib_ImageList nowList,saveList;
		nowList = startIList.next;
		while( nowList != endIList ){
			saveList = nowList.next;
			nowList.image.freeData();
			nowList.image = null;
			nowList = saveList;
		}
	}

	public int makeTexture(Bitmap b){
		// The filter comes from makeImageAntiFlag at call time.
		return makeTexture(b,makeImageAntiFlag);
	}
	/**
	 * Creates a new texture name, binds it on unit 0, uploads mip level 0 and leaves it bound.
	 * _type 0 gives nearest filtering, anything else linear; both axes clamp to the edge.
	 */
	public int makeTexture(Bitmap b,int _type){
		int textures[] = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);				//テクスチャのバインド
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);

		gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT,GL10.GL_NICEST );
		if( _type == 0 ){
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);//フィルター
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);//フィルター			
		}
		else{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);//フィルター
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);//フィルター
		}

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);//ラピング
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);//ラピング

		return textures[0];
	}
	protected void setGrayScale(boolean start){
	}



	/*
	 * メソッド：initImageList
	 * 引数なし
	 * 戻り値：なし(void)
	 * 説明：画像リストの初期化
	 */	
	protected void initImageList(){
		// The start and end sentinels never hold an image, so inserting and unlinking never need
		// null checks.
		startIList = new HpLib_ImageList();
		endIList = new HpLib_ImageList();
		startIList.next = endIList;
		startIList.prev = null;
		endIList.next = null;
		endIList.prev = startIList;
		imageList = new HpLib_ImageList[imageListLength];
		for( int i = 0; i < imageListLength; i++ ){
			imageList[i] = new HpLib_ImageList();
		}
	}
	/**
	 * Takes the first free pool node from index 1 and links it just before the end sentinel, so
	 * list order is creation order. Returns the pool index, or -1 when all 2047 nodes are taken.
	 */
	private int entryImageList(HpLib_Image targetImg){
		int i = 1;
		for( i = 1; i < imageListLength; i++ ){
			if( imageList[i].image == null ){
				break;
			}
		}
		if( i >= imageListLength ){
			i = -1;
		}
		else{
			endIList.prev.next = imageList[i];
			imageList[i].prev = endIList.prev;
			imageList[i].next = endIList;
			endIList.prev = imageList[i];
			imageList[i].image = targetImg;
		}
		
		return i;
	}
	protected void deleteImageList(HpLib_Image targetImg){
		// An image that got -1 from a full pool was never linked and is skipped.
		if( targetImg.listNumber >= 0 ){
			imageList[targetImg.listNumber].image = null;
			imageList[targetImg.listNumber].prev.next = imageList[targetImg.listNumber].next;
			imageList[targetImg.listNumber].prev.next.prev = imageList[targetImg.listNumber].prev;
			imageList[targetImg.listNumber].prev = null;
			imageList[targetImg.listNumber].next = null;
			targetImg.listNumber = 0;
		}
	}
	protected void releaseImageList(){
		startIList = null;
		endIList = null;
		for( int i = 0; i < imageListLength; i++ ){
			imageList[i] = null;
		}
		imageList = null;
	}



	 /**
	  * Clears the published click and release flags so later checks in the same frame see neither.
	  */
	 public void ppClr(){
		for( int i = 0; i < TOUCH_MAX;i++ ){
			 ppClicked[i] = false;
	    	 ppReleased[i] = false;
		 }
	 }
	 protected void touchesBegan(int pp,int pointerId,int posX,int posY){
		// Start, end and previous position all begin at the touch point; a nonzero ppTimer marks
		// the slot active.
		mTouch[pp] = pointerId;
    	ppSx[pp] = posX;ppSy[pp] = posY;
    	ppOldX[pp] = posX;ppOldY[pp] = posY;
    	ppEx[pp] = posX;ppEy[pp] = posY;
    	ppMx[pp] = 0; ppMy[pp] = 0;
    	ppTimer[pp] = System.currentTimeMillis();
    	ppEnd[pp] = false;
	 }
	 /**
	  * With ppTimer at 0, rect checks stop matching, and touchesEnded measures the time since 0,
	  * far over clickTime and tapTime, so no click, push or flick follows.
	  */
	 protected void clickCancel(){
		 for( int i = 0; i < TOUCH_MAX;i++ ){
			 ppTimer[i] = 0;
		 }
	 }

	 protected void touchesEnded(int pp,int pointerId,int posX,int posY){
		 // A slot with no active touch ignores the end event.
		 if( mTouch[pp] < 0 ){	//defaultAndroidTouchID処理
			 return;
		 }

    	// This uses the last moved position before the release point is stored. Start (100,100),
    	// last move (110,95), 300 ms: both offsets are under 20, so it is a click at the release
    	// point.
    	if( System.currentTimeMillis() - ppTimer[pp] < clickTime && Math.abs(ppEx[pp] - ppSx[pp]) < clickPremissible && Math.abs(ppEy[pp] - ppSy[pp]) < clickPremissible ){
    		ppClick[pp] = true;
    		ppClickX[pp] = posX;
    		ppClickY[pp] = posY;
    	}

    	ppOldX[pp] = ppEx[pp];ppOldY[pp] = ppEy[pp];
    	ppEx[pp] = posX;ppEy[pp] = posY;
    	ppMx[pp] += (ppEx[pp] - ppOldX[pp]);
    	ppMy[pp] += (ppEy[pp] - ppOldY[pp]);

    	// A push needs only release within tapTime; movement is checked later by checkPushRectOne
    	// against the rect.
    	if( System.currentTimeMillis() - ppTimer[pp] < tapTime ){
    		ppRelease[pp] = true;
    		lastTapTimes[0] = ppTimer[pp];
    		lastTapTimes[1] = System.currentTimeMillis();
    	}

    	// Uses the updated end, so any change from the start point within clickTime is a flick; a
    	// short touch can be both a click and a flick.
    	if( System.currentTimeMillis() - ppTimer[pp] < clickTime && (ppEx[pp] != ppSx[pp] || ppEy[pp] != ppSy[pp]) ){
    		ppFlick[pp] = true;
    	}
		// The slot stays active until setClicked publishes ppEnded and frees it.
		ppEnd[pp] = true;
	 }

	 protected void touchesMoved(int pp,int posX,int posY){
    		// Old takes the previous end so that ppMx and ppMy grow by the step just made.
    		ppOldX[pp] = ppEx[pp];ppOldY[pp] = ppEy[pp];
    		ppEx[pp] = posX;ppEy[pp] = posY;
    		ppMx[pp] += (ppEx[pp] - ppOldX[pp]);
    		ppMy[pp] += (ppEy[pp] - ppOldY[pp]);
	 }
	 /**
	  * Frees the slot without setting any end flags, so no click, push, flick or end is reported.
	  */
	 public void touchesCancelled(int pp){
		if( mTouch[pp] < 0 ){	//defaultAndroidTouchID処理
			return;
		}
		mTouch[pp] = -1;
		ppTimer[pp] = 0;
	 }

	 public void AlltouchesCancelled(){
		for( int i = 0; i < TOUCH_MAX;i++ ){
			if( mTouch[i] < 0 ){	//defaultAndroidTouchID処理
				continue;
			}
			mTouch[i] = -1;
			ppTimer[i] = 0;
			ppReleased[i] = false;
		}
	 }

	 /**
	  * Call once per frame before the checks. Each pending flag is copied to its published array
	  * and cleared. Slots that ended are freed here, so in that frame ppEnded is true while
	  * ppTimer is already 0.
	  */
	 protected void setClicked(){
 	   for( int pp2 = 0; pp2 < TOUCH_MAX; pp2++ ){

 		ppFlicked[pp2] = false;
 		if( ppFlick[pp2] ){
 			ppFlicked[pp2] = true;
 		}
 		ppFlick[pp2] = false;

 		ppClicked[pp2] = false;
 		if( ppClick[pp2] ){
 			ppClicked[pp2] = true;
 		}
 		ppClick[pp2] = false;

 		ppReleased[pp2] = false;
 		if( ppRelease[pp2] ){
 			ppReleased[pp2] = true;
 		}
 		ppRelease[pp2] = false;

		ppEnded[pp2] = false;
		if( ppEnd[pp2] ){
			ppEnded[pp2] = true;
			ppTimer[pp2] = 0;
			mTouch[pp2] = -1;
		}
		ppEnd[pp2] = false;

 	   }

	 }

	 public int getTouchCount(){
		 int touchCount = 0;
		 for( int i = 0; i < TOUCH_MAX;i++ ){
			 if( mTouch[i] >= 0 ){
				 touchCount++;
			 }
		 }
		 return touchCount;
	 }
	 public void enableTouch(){
		 isEnableTouch = true;
	 }
	 public void disableTouch(){
		 isEnableTouch = false;
	 }
	 /*
	  * メソッド：checkClickRect
	  * 引数１：判定矩形Ｘ座標(int)
	  * 引数２：判定矩形Ｙ座標(int)
	  * 引数３：判定矩形幅(int)
	  * 引数４：判定矩形高さ(int)
	  * 戻り値：クリックされたか(boolean)
	  * 説明：判定矩形内のクリックを判定する
	  */
	public boolean checkClickRect(int x,int y,int ex,int ey){
		// Edges are inclusive: x=10, ex=20 accepts 10 through 30.
		if( drCheck ){
			drSet(1,x,y,ex,ey);
		}
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( checkClickRectOne(i,x,y,ex,ey) ){
				return true;
			}
		}
		return false;
	}
	/**
	 * Tests the release point of a click, not where the touch began.
	 */
	public boolean checkClickRectOne(int i,int x,int y,int ex,int ey){
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		if( ppClicked[i] && ppClickX[i] >= x && ppClickX[i] <= x+ex && ppClickY[i] >= y && ppClickY[i] <= y+ey ){
			ctPP = i;
			return true;
		}
		return false;
	}
	public boolean checkClick(){
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( ppClicked[i] ){
				ctPP = i;
				return true;
			}
		}
		return false;
	}
	 /**
	  * True while any slot is touching.
	  */
	 public boolean checkTouch(){
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( ppTimer[i] != 0 ){
				return true;
			}
		}
		return false;
	}

	public boolean checkPushRect(int x,int y,int ex,int ey,boolean leave){
		if( leave == true ){
			// Grows the rect by 10% plus 5 px on each side. For ex=100, x moves left by 15 and ex
			// becomes 130.
			x -= ex*1/10+5;
			y -= ey*1/10+5;
			ex += ex*2/10+10;
			ey += ey*2/10+10;
		}
		return checkPushRect(x,y,ex,ey);
	}
	/**
	 * The enable and skip checks run in checkPushRectOne.
	 */
	public boolean checkPushRect(int x,int y,int ex,int ey){
		if( drCheck ){
			drSet(2,x,y,ex,ey);
		}
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( checkPushRectOne(i,x,y,ex,ey) ){
				return true;
			}
		}
		return false;
	}
	public boolean checkPushRectOne(int i,int x,int y,int ex,int ey){
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		if( i < 0 || i >= TOUCH_MAX ){
			return false;
		}
		// Both the start and the release point must lie in the rect, so a press that slides out
		// and back in still counts.
		if( ppReleased[i] && ppSx[i] >= x && ppSx[i] <= x+ex && ppSy[i] >= y && ppSy[i] <= y+ey && ppEx[i] >= x && ppEx[i] <= x+ex && ppEy[i] >= y && ppEy[i] <= y+ey   ){
			ctPP = i;
			return true;
		}
		return false;
	}
    /**
     * Matches any ended touch whose last position is inside the rect, however long it lasted.
     */
    public boolean checkEnded(int x,int y,int ex,int ey){
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( ppEnded[i] && ppEx[i] >= x && ppEx[i] <= x+ex && ppEy[i] >= y && ppEy[i] <= y+ey ){
				ctPP = i;
				return true;
			}
		}
		return false;
	}
    /**
     * Matches an active touch that began inside the rect, wherever it is now.
     */
    public boolean checkStartRect(int x,int y,int ex,int ey){
		if( drCheck ){
			drSet(3,x,y,ex,ey);
		}
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( checkStartRectOne(i,x,y,ex,ey) ){
				ctPP = i;
				return true;
			}
		}
		return false;
    }
    
    public boolean checkStartRectOne(int i,int x,int y,int ex,int ey){
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		if( i < 0 || i >= TOUCH_MAX ){
			return false;
		}
			if( ppTimer[i] != 0 && ppSx[i] >= x && ppSx[i] <= x+ex && ppSy[i] >= y && ppSy[i] <= y+ey ){
				ctPP = i;
				return true;
			}
		return false;
    }

    
    /**
     * Matches an active touch whose current position is inside the rect.
     */
    public boolean checkTouchRect(int x,int y,int ex,int ey){
		if( drCheck ){
			drSet(0,x,y,ex,ey);
		}
		boolean rf = false;
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( checkTouchRectOne(i,x,y,ex,ey) ){
				ctPP = i;
				rf = true;
				break;
			}
		}
		return rf;
	}
    
    public boolean checkTouchRectOne(int i,int x,int y,int ex,int ey){
		if( !isEnableTouch ){
			return false;
		}
		if( SkipLoopTouchNotFlag ){
			return false;
		}
		if( i < 0 || i >= TOUCH_MAX ){
			return false;
		}
		if( ppTimer[i] != 0 && ppEx[i] >= x && ppEx[i] <= x+ex && ppEy[i] >= y && ppEy[i] <= y+ey ){
			ctPP = i;
			return true;
		}
		return false;
	}

    /**
	* 矩形内のクリックとタッチの判定<br>
	* 矩形内でクリックされていれば2、<br>矩形内をタッチ中であれば1、<br>それ以外は0
	* @param x 矩形左
	* @param y 矩形上
	* @param ex 矩形幅
	* @param ey 矩形高さ
	* @return 判定結果
	**/
	public int checkTouchTapRect(int x, int y, int ex, int ey){
		int result = 0;
		if( drCheck ){
			drSet(0,x,y,ex,ey);
		}
		if( !isEnableTouch ){
			return 0;
		}
		if( SkipLoopTouchNotFlag ){
			return 0;
		}
		// checkClickRect also records its own debug rect, so two are drawn when debugging is on.
		if( checkClickRect(x,y,ex,ey) ){
			result = 2;
		}
		else{
			for(int i = 0;i < TOUCH_MAX ;i++){
				if( ppTimer[i] != 0 && ppEx[i] >= x && ppEx[i] <= x+ex && ppEy[i] >= y && ppEy[i] <= y+ey ){
					ctPP = i;
					result = 1;
					break;
				}
			}
		}
		return result;
	}



    /**
     *  タッチの開始<br>
     *  指定の矩形内での数をカウントし、その数を返します。<br>
     *  タッチ開始の早い順にppNow[]に検出結果の配列が与えられます。<br>
     *  @param x 矩形左
     *  @param y 矩形上
     *  @param ex 矩形幅
     *  @param ey 矩形高さ
     *  @return 矩形内のタッチした数
    **/

    public int checkStartRectMulti(int x,int y,int ex,int ey){
		if( !isEnableTouch ){
			return 0;
		}
		if( SkipLoopTouchNotFlag ){
			return 0;
		}
    	ppNowNumber = 0;
    	int saveNow;
    	int saveNow2;
    	for(int i = 0;i < TOUCH_MAX ;i++){
    			if( ppTimer[i] != 0 && ppSx[i] >= x && ppSx[i] <= x+ex && ppSy[i] >= y && ppSy[i] <= y+ey ){
    				saveNow = i;
	        	    for(int j = 0; j < ppNowNumber; j++){
	        	    	if(ppTimer[ppNow[j]] > ppTimer[saveNow]){
	        	    		saveNow2 = ppNow[j];
	        	    		ppNow[j] = saveNow;
	        	    		saveNow = saveNow2;
	        	    	}
	        	    }
	        	    ppNow[ppNowNumber] = saveNow;
	        	    ppNowNumber++;
    			}
    	}
    	return ppNowNumber;
    }

    /**
     * Picks the first two active slots by index, not by start time.
     */
    private boolean checkTwoTouch(){
    	int scount = 0;
		for(int i = 0;i < TOUCH_MAX ;i++){
			if( ppTimer[i] != 0 ){
				if( scount == 2 ){
					break;
				}
				twoPoint[scount] = i;
				scount++;
			}
		}
		if( scount >= 2 && ppTimer[twoPoint[0]] != 0 && ppTimer[twoPoint[1]] != 0 ){
			return true;
		}
		return false;
    }
    /**
     * Gives -1 when fewer than two touches are active.
     */
    public int getDistanseTwoTouchAtStartX(){
		if( !checkTwoTouch() ){
			return -1;
		}
		return Math.abs(ppSx[twoPoint[0]] - ppSx[twoPoint[1]]);
    }
    public int getDistanseTwoTouchAtStartY(){
		if( !checkTwoTouch() ){
			return -1;
		}
		return Math.abs(ppSy[twoPoint[0]] - ppSy[twoPoint[1]]);
    }
    public int getDistanseTwoTouchAtNowX(){
		if( !checkTwoTouch() ){
			return -1;
		}
		return Math.abs(ppEx[twoPoint[0]] - ppEx[twoPoint[1]]);
    }
    public int getDistanseTwoTouchAtNowY(){
		if( !checkTwoTouch() ){
			return -1;
		}
		return Math.abs(ppEy[twoPoint[0]] - ppEy[twoPoint[1]]);
    }
	
    public void drSet(int col,int x,int y,int ex,int ey){
    	drRect[drRectNumber][0] = col;
    	drRect[drRectNumber][1] = x;
    	drRect[drRectNumber][2] = y;
    	drRect[drRectNumber][3] = ex;
    	drRect[drRectNumber][4] = ey;
    	drRectNumber++;
    }
    /**
     * Stores the polygon's points offset by (x,y) for drDraw.
     */
    public void dpSet(int col,int[][] lPos,int num,int x,int y){
    	dpPoly[dpPolyNumber] = new int[num][2];
    	for( int i = 0; i < num; i++ ){
    		dpPoly[dpPolyNumber][i][0] = lPos[i][0]+x;
    		dpPoly[dpPolyNumber][i][1] = lPos[i][1]+y;
    	}
    	dpPolyColor[dpPolyNumber] = col;
    	dpPolyNumber++;
    }
    protected void drReset(){
    	drRectNumber = 0;
    	dpPolyNumber = 0;
    }
    /**
     * Drawn at alpha 196, then alpha is reset to 255. Polygons are drawn as open polylines through
     * consecutive points.
     */
    protected void drDraw( HpLib_Graphics g){
    	for( int i = 0; i < drRectNumber; i++ ){
    		g.setColor(drCol[drRect[i][0]][0],drCol[drRect[i][0]][1],drCol[drRect[i][0]][2],196);
    		g.drawRect(drRect[i][1], drRect[i][2], drRect[i][3], drRect[i][4]);
    	}
    	for( int i = 0; i < dpPolyNumber; i++ ){
        	g.setColor(drCol[dpPolyColor[i]][0],drCol[dpPolyColor[i]][1],drCol[dpPolyColor[i]][2],196);
    		for( int j = 0; j < dpPoly[i].length-1; j++ ){
        		g.drawLine( dpPoly[i][j][0], dpPoly[i][j][1],dpPoly[i][j+1][0], dpPoly[i][j+1][1]);
    		}
    	}
    	g.setAlpha(255);
    }
    public void setDebugRect(boolean set){
    	drCheck = set;
    }

	/**
	 * Returns latched bits once plus the held bits. Pressing up then calling twice returns pushUp
	 * both times while held; after release the result is 0.
	 */
	public int getKeyPadState(){
		int ret = 0;
		if( fPBtn ){
			ret |= button;
			button = 0;
		}
		ret |= pressing;
		fPBtn = false;
		return ret;
	}
	public void flushKeyState(){
		button = 0;
		pressing = 0;
	}
	protected void keyPressed(int code){
			// Back, confirm, menu and shoulder keys replace any latched bits; the D-pad ORs them.
			// L2 and R2 only latch. Unmapped keys return without setting fPBtn.
			switch(code){
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_DEL:
				case KeyEvent.KEYCODE_BUTTON_B:
					button = pushBack;
					pressing |= pushBack;
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					button |= pushUp;
					pressing |= pushUp;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					button |= pushDown;
					pressing |= pushDown;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					button |= pushLeft;
					pressing |= pushLeft;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					button |= pushRight;
					pressing |= pushRight;
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_BUTTON_A:
					button = pushStart;
					pressing |= pushStart;
					break;
				case KeyEvent.KEYCODE_MENU:
					button = pushMenu;
					pressing |= pushMenu;
					break;
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_L1:
					button = pushSoft1;	//SFT1
					pressing |= pushSoft1;
					break;
				case KeyEvent.KEYCODE_BUTTON_Y:
				case KeyEvent.KEYCODE_BUTTON_R1:
					button = pushSoft2;	//SFT2
					pressing |= pushSoft2;
					break;
				case KeyEvent.KEYCODE_BUTTON_L2:
					button = push1;
					break;
				case KeyEvent.KEYCODE_BUTTON_R2:
					button = push0;
					break;
				default:
					return;
			}
			fPBtn = true;
		return;
	}
	protected void keyReleased(int code) {
		// L2 and R2 never set pressing, so they have nothing to clear.
		switch(code){
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_BUTTON_B:
				pressing &= ~pushBack;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				pressing &= ~pushUp;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				pressing &= ~pushDown;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				pressing &= ~pushLeft;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				pressing &= ~pushRight;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_BUTTON_A:
				pressing &= ~pushStart;
				break;
			case KeyEvent.KEYCODE_MENU:
				pressing &= ~pushMenu;
				break;
			case KeyEvent.KEYCODE_BUTTON_X:
			case KeyEvent.KEYCODE_BUTTON_L1:
				pressing &= ~pushSoft1;
				break;
			case KeyEvent.KEYCODE_BUTTON_Y:
			case KeyEvent.KEYCODE_BUTTON_R1:
				pressing &= ~pushSoft2;
				break;
		}
		return;
	}
	/**
	 * Ping-pong index: with size 4, counts 0..3 give 0..3, 4..7 give 3..0, and 8 gives 0 again.
	 */
	public int getReturnPos( int count,int size ){
		return ( (count%size) * (1-((count/size)%2)) + (( (size-1) - (count%size)) * ((count/size)%2)));
	}
	/**
	 * Writes fileName.sav in app-private storage, replacing any earlier content; returns false on
	 * any failure.
	 */
	public boolean SaveDataFile(String fileName , byte src[]){
		FileOutputStream fos = null;
		boolean rt = true;
		try {
			fos = c.openFileOutput(fileName + ".sav",Context.MODE_PRIVATE);
			fos.write(src);
		} catch (Exception e) {
			rt = false;
		}finally{
			try{
				if(fos != null)fos.close();
			}
			catch(Exception e){}
		}

		return rt;
	}
	/**
	 * Copies the file into dst in 1024-byte reads, so dst must be at least the file size. A
	 * missing file with errorTarget true zero-fills dst, writes it as the new file and returns
	 * that save's result.
	 */
	public boolean LoadDataFile(String fileName , byte dst[] , boolean errorTarget){
		FileInputStream fin = null;
		boolean rt = true;
		int pos = 0;
		byte[] w = new byte[1024];
		int size;
		try {
			// getFilesDir is the directory openFileOutput writes to, so this reads what
			// SaveDataFile wrote.
			String path = c.getFilesDir() + "/" + fileName + ".sav";
			fin = new FileInputStream(path);
		    while (true) {
		        size = fin.read(w);
		        if (size <= 0) {
		            break;
		        }
		        System.arraycopy(w, 0, dst, pos, size);
		        pos+=size;
		    }
		} catch (FileNotFoundException e) {
			if(fin != null) {
		    	try{
		    		fin.close();
		    		fin = null;
		    	}catch(Exception e2){}
			}
	    	if( errorTarget == true ){
	    		Arrays.fill(dst, (byte) 0);
	    		rt = SaveDataFile(fileName , dst);
	    	}
	    	else{
	    		rt = false;
	    	}
		} catch (Exception e) {
	    	rt = false;
	    }finally{
			try{
				if(fin != null)fin.close();
			}
			catch(Exception e){}
		}

		return rt;
	}

	/**
	 * Opens the main expansion zip for versionCode with patch version 0; on failure expansionFile
	 * keeps its earlier value.
	 */
	public void setExFile(int versionCode,Context c) {
		try {
			expansionFile = APKExpansionSupport.getAPKExpansionZipFile( c , versionCode, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Strict overlap: rects that only share an edge do not hit.
	 */
	public boolean checkHitRect(Rect recA,Rect recB){
		if( recA.left < recB.right && recA.right > recB.left && recA.top < recB.bottom && recA.bottom > recB.top ){
			return true;
		}
		return false;
	}
	/**
	 * In-place exchange sort, ascending, O(n²); sortIntBig below is the descending form.
	 */
	public void sortIntSmall(int[] src){
		int tp;
		for( int k = 0; k < src.length-1; k++ ){
			for( int j = k+1; j < src.length; j++ ){
				if( src[k] > src[j] ){
					tp = src[k];
					src[k] = src[j];
					src[j] = tp;
				}
			}
		}
	}
	public void sortIntBig(int[] src){
		int tp;
		for( int k = 0; k < src.length-1; k++ ){
			for( int j = k+1; j < src.length; j++ ){
				if( src[k] < src[j] ){
					tp = src[k];
					src[k] = src[j];
					src[j] = tp;
				}
			}
		}
	}
    //***************************************************************************************************
    //*****************************************   パブリック関数 ***************************************
    //***************************************************************************************************
    /**
     *  ビットマップの生成メソッド<br>
     *  指定されたintの配列を使用してビットマップを生成します。
     *  @param pixels int
     *  @param width int
     *  @param height int
     *  @param config Bitmap.Config
     *  @param scale float
     *
     *  @return 生成されたBitmapオブジェクト
    **/
    public static Bitmap createBitmap(int[] pixels, int width, int height, Bitmap.Config config, float scale)
    {
        // The colour matrix swaps red and blue and keeps green and alpha. The -scale y factor with
        // the height*scale shift flips rows, so row 0 of pixels lands at the bottom.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{0f,0f,1f,0f,0f,0f,1f,0f,0f,0f,1f,0f,0f,0f,0f,0f,0f,0f,1f,0f})));
        Bitmap b = Bitmap.createBitmap((int)(width*scale), (int)(height*scale), config);
        Canvas canvas = new Canvas(b);
        Matrix m = new Matrix();
        m.postScale(1.0f*scale, -1.0f*scale);
        m.postTranslate(0,height*scale);
        canvas.concat(m);
        canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, false, paint);
        return b;
    }

	/**
	 * True only for MEDIA_MOUNTED; read-only or absent storage gives false.
	 */
	public boolean isExternalStorageAvailableAndWriteable() {
		boolean externalStorageAvailable = false;
		boolean externalStorageWriteable = false;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			externalStorageAvailable = externalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			externalStorageAvailable = true;
			externalStorageWriteable = false;
		} else {
			externalStorageAvailable = externalStorageWriteable = false;
		}
		return (externalStorageAvailable && externalStorageWriteable);
	}

    public static Bitmap createBitmap(int[] pixels, int width, int height, Bitmap.Config config)
    {
        // Same swap and flip as the scaled overload, at scale 1.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{0f,0f,1f,0f,0f,0f,1f,0f,0f,0f,1f,0f,0f,0f,0f,0f,0f,0f,1f,0f})));
        Bitmap b = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(b);
        Matrix m = new Matrix();
        m.postScale(1.0f, -1.0f);
        m.postTranslate(0,height);
        canvas.concat(m);
        canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, false, paint);
        return b;
    }
    public static Bitmap createBitmap_anti(int[] pixels, int width, int height, Bitmap.Config config)
    {
        // Same as createBitmap but with anti-aliasing and bitmap filtering on.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{0f,0f,1f,0f,0f,0f,1f,0f,0f,0f,1f,0f,0f,0f,0f,0f,0f,0f,1f,0f})));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Bitmap b = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(b);
        Matrix m = new Matrix();
        m.postScale(1.0f, -1.0f);
        m.postTranslate(0,height);
        canvas.concat(m);
        canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, false, paint);
        return b;
    }

    /**
     * Uses the position of the click slot that checkClick put in ctPP. The point must be on the
     * same side as lPos[i] of every edge lPos[j] to lPos[j+1]. Only consecutive points form edges,
     * and only vertices 0 to lposNumber-2 are compared.
     */
    public boolean checkClickPolygon(int[][] lPos,int lposNumber,int x,int y){
  		if( drCheck ){
			dpSet(1,lPos,lposNumber,x,y);
		}
  	  if( !checkClick() ){
      	  return false;
        }
      for (int i = 0; i < lposNumber-1; i++) {
          for (int j = 0; j < lposNumber-1; j++) {
             if (!checkLineLine(lPos[j][0]+x, lPos[j][1]+y, lPos[j + 1][0]+x, lPos[j + 1][1]+y,ppEx[ctPP],ppEy[ctPP], lPos[i][0]+x, lPos[i][1]+y)) {
                return false;
             }
          }
      }
      return true;
      }
	    /**
	     * Same side test as checkClickPolygon, gated on any active touch instead of a click.
	     */
	    public boolean checkTouchPolygon(int[][] lPos,int lposNumber,int x,int y){
	  		if( drCheck ){
				dpSet(1,lPos,lposNumber,x,y);
			}
	  	  if( !checkTouch() ){
	      	  return false;
	        }
	      for (int i = 0; i < lposNumber-1; i++) {
	          for (int j = 0; j < lposNumber-1; j++) {
	             if (!checkLineLine(lPos[j][0]+x, lPos[j][1]+y, lPos[j + 1][0]+x, lPos[j + 1][1]+y,ppEx[ctPP],ppEy[ctPP], lPos[i][0]+x, lPos[i][1]+y)) {
	                return false;
	             }
	          }
	      }
	      return true;
	      }
	    
	    public boolean checkTouchPolygon(int[][] lPos,int lposNumber){
	    	return checkTouchPolygon(lPos,lposNumber,0,0);
	    }

    /**
     * Side test: each track is a cross product whose sign gives the side of the line p1-p2. Zero
     * counts as the same side. With p1(0,0), p2(10,0), p3(5,5), p4(5,-5), the tracks are -50 and
     * 50, so the result is false.
     */
    private boolean checkLineLine(float p1_x, float p1_y, float p2_x, float p2_y,
            float p3_x, float p3_y, float p4_x, float p4_y) {
            float track = ( p1_x - p2_x ) * ( p3_y - p1_y ) + ( p1_y - p2_y ) * ( p1_x - p3_x );
            float track2 = ( p1_x - p2_x ) * ( p4_y - p1_y ) + ( p1_y - p2_y ) * ( p1_x - p4_x );
            return ( track * track2 < 0 ? false : true );
    }

}
