package jp.co.cymevan.library;

/**
 * Infrastructure class corresponding to the object of the broad meaning.<br>
 * Objects which uses image data reproduction etc. must inherit this class.
 *
 */
public class HpLib_Object{
	public HpLib_Image[] image;			// image data.
	private int maxImageNumber;
	public boolean active;			// do we proceed or not?
	public boolean disp;			// do we display or not?
	public boolean hide;

	public int nowPri;
	public float x;
	public float y;
	public float goX;
	public float goY;
	public int moveSpeed;
	public int size;
	public int timer;
	public int kind;

	public int master;
	public int height;
	public int sizeX;
	public int sizeY;

	public int animeNumber;		// number of Animation
	public int animeTimer;		// the time of Aimation
	public int defaultAnime = 0;
	protected float animeScale = 1.0f;
	public boolean autoLoop;	// do we loop Animation or not?

	public int outTimer;
	public boolean deadEnd;
	public int loaded;

	// Last Location.
	public int lastDrawX;	
	public int lastDrawY;

	private HpLib_GSystem gSys;

	/**
	 * Constructor<br>
	 */
	public HpLib_Object(HpLib_GSystem _inst){
		gSys = _inst;

		init();
	}

	/**
	 * Setup image number to display character and animation.<br>
	 * This is called from inherited classes.<br>
	 *
	 * @param maxNo	Number of the maximum image to be used in this Object.<br>
	 * 		It is necessary to be used in each of inherited classes per default.<br>
	 */
	public void setImageNumber(int maxNo){
		// The old images are freed before the array is replaced, or their slots would be lost
		// without release.
		freeImage();

		maxImageNumber = maxNo;
		// SetImage and getImage index this array directly, so inum must be in 0..maxNo-1.
		image = new HpLib_Image[maxNo];
	}

	/**
	 * Release whole memory securing by this object.
	 */
	public void Finalize(){

		freeData();
		// After this call freeImage can no longer run, so the object must not receive images
		// again.
		gSys = null;
	}

	/**
	 * Release whole memory securing by this object.
	 */
	public void freeData(){
		freeImage();
		image = null;
		active = false;
		disp = false;
		master = -1;
		loaded = -1;
		nowPri = -2;
	};

	public void initData(){		//　To be called by derived class.
		init();
	}

	/**
	 * Variable initialization of this object.<br>
	 */
	public void init(){

		active = false;
		// Objects start displayable but inactive until an animation is set.
		disp = true;

		x = 0.0f;
		y = 0.0f;
		size = 0;
		timer = 0;
		kind = 0;
		sizeX = 0;
		sizeY = 0;
		height = 0;
		timer = 0;
		animeNumber = 0;
		animeTimer = 0;
		lastDrawX = 0;
		lastDrawY = 0;
		autoLoop = false;
		master = -1;
		outTimer = 0;
		loaded = -1;
		defaultAnime = 0;
		nowPri = -2;
		deadEnd = false;

		moveSpeed = 10;
		goX = 0;
		goY = 0;

	}

	/**
	 *
	 * @param _img	Image which is substituted.
	 * @param inum	unique number for Image to be set up.
	 */
	public void SetImage(HpLib_Image _img, int inum){
		image[inum] = _img;
	}

	/**
	 * Free all Image.
	 */
	public void freeImage(){
		if(image != null){
			// Walks maxImageNumber slots and hands each image back to gSys before clearing it, so
			// the gSys reference must still be set.
			for(int i=0; i<maxImageNumber; i++){
				if(image[i] != null){
					gSys.freeImage(image[i]);
					image[i] = null;
				}
			}
		}
	}

	/**
	 * Get the reference of image data which corresponds to designated number.
	 *
	 * @param inum	unique number for getting Image.
	 */
	public HpLib_Image getImage(int inum){
		return image[inum];
	}

	/**
	 * Load designated animation number, and reproduce it.<br>
	 * Progress of animation will loop.
	 *
	 * @param setA	animation number
	 */
	public boolean setAnimeLoop(int setA){
		defaultAnime = setA;
		return setAnime(defaultAnime, true, -1);
	}

	/**
	 * Load designated animation number, and reproduce it.<br>
	 *
	 * @param setA	animation number
	 */
	public boolean setAnime(int setA, int pri){
		return setAnime(setA, false, pri);
	}

	/**
	 * Load designated animation number, and reproduce it.<br>
	 *
	 * @param setA	animation number
	 */
	protected boolean setAnime(int setA, boolean loop, int pri){
		boolean lChg = false;

		// Only equal or higher priority can replace the current animation; init and freeData reset
		// nowPri to -2 so any priority of -1 or more is accepted, including the -1 of
		// setAnimeLoop.
		if(pri >= this.nowPri){
			// Priority
			nowPri = pri;

			autoLoop = loop;
			active = true;

			if(animeNumber != setA){
				animeNumber = setA;
				// -1 marks a fresh start; restarting the same number keeps the running timer and
				// returns false.
				animeTimer = -1;
				lChg = true;
			}
		}
		return lChg;
	}

	/**
	 * Set scale of animation.
	 *
	 * @param s	scale value
	 */
	public void SetAnimeScale(float s){
		animeScale = s;
	}

	/**
	 * Alpha value of animation; does nothing in this class.
	 *
	 * @param a	alpha value
	 */
	public void SetAnimeAlpha(float a){
		;
	}

	/**
	 * Read the multi byte of Argument byte position.<br>
	 *
	 * @param ibuf	source buffer.
	 * @param pos	the position it seeks
	 * @param num	Byte number to be read
	 * @return last value 
	 */
	protected static int connectRead(byte[] ibuf, int pos, int num){
		int x = 0;
		for(int i = 0; i < num; i++){
			x <<= 8;
			// Masking with 0xFF makes each byte 0..255 and non-negative. Bytes are big-endian, so
			// {0x01,0x02} gives 258; num above 4 shifts the early bytes out of the int.
			x += Math.abs(ibuf[pos + i] & 0xFF);	// process for the sign of Byte
		}
		return x;
	}

	/**
	 * Move the object absolutely designated coordinate value by the move method.
	 */
	public void proc(){
		if(active && ((goX != x) || (goY != y))){
			moveMath(this);
		}
	}

	/**
	 * Set moving coordinate immediately.
	 *
	 * @param tx	Destination x.
	 * @param ty	Destination y.
	 */
	public void setPosition(int tx, int ty){
		x = tx;
		y = ty;
		goX = tx;
		goY = ty;
	}

	/**
	 * Move the object to designated coordinate value.
	 *
	 * @param tx	Destination x.
	 * @param ty	Destination y.
	 * @param speed	Moving speed.
	 */
	public void move(int tx, int ty, int speed){
		moveSpeed = speed;
		goX = tx;
		goY = ty;
	}

	/**
	 * Calculate the coordinate value on the speed.<br/>
	 * 
	 * @param anm	the object calculated the speed.
	 */
	public static void moveMath(HpLib_Object anm){
		if(anm.moveSpeed > 0){
			float fltX = anm.goX - anm.x;
			float fltY = anm.goY - anm.y;

			// dist is nonzero when called from proc, which requires the position to differ from
			// the goal; a direct call at the goal would divide by zero and give NaN.
			float dist = (float)Math.sqrt(fltX * fltX + fltY * fltY);

			float cosX;
			float sinY;

			// Each call advances moveSpeed units along the straight line, for example 10 units
			// toward a point 30 away takes three calls.
			cosX = anm.moveSpeed * fltX / dist;
			sinY = anm.moveSpeed * fltY / dist;

			anm.x += cosX;
			// Clamps only the axis that overshot, so the object lands exactly on goX rather than
			// oscillating around it.
			if((cosX > 0.0f && anm.x > anm.goX) || (cosX < 0.0f && anm.x < anm.goX)){
				// cosX is plus、anm.x is bigger than anm.goX or
				// cosX is minus、anm.x is smaller than anm.goX
				anm.x = anm.goX;
			}

			anm.y += sinY;
			if((sinY > 0.0f && anm.y > anm.goY) || (sinY < 0.0f && anm.y < anm.goY)){
				anm.y = anm.goY;
			}
		}
		else{
			// Without a speed, halve the remaining distance each call.
			anm.x = (anm.goX + anm.x) / 2.0f;
			anm.y = (anm.goY + anm.y) / 2.0f;
			if(Math.abs(anm.goX - anm.x) < 1.0f)
			{
				if(Math.abs(anm.goY - anm.y) < 1.0f)
				{
					anm.x = anm.goX;
					anm.y = anm.goY;
				}
			}
		}
	}
}
