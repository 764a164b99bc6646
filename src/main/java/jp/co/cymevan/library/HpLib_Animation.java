/*
 * Sprite animation object that parses binary animation data into an HpLib_AnimeData, advances a
 * frame timer on each proc, and draws the current frame through HpLib_AnimeData.DrawAnimeImage.
 * setLoadData records resource names and indices, and load then uses them to fetch the data and
 * the image from the game system. animeNumber selects an action, and animeTimer indexes into that
 * action's run of the sequence table. animeMath wraps the timer, stops the animation or switches
 * action when the timer reaches the action's length.
 */
package jp.co.cymevan.library;

import android.graphics.Rect;

public class HpLib_Animation extends HpLib_Object{

	private String dataName = "";
	private int dataNumber = 0;
	private String imageName = "";
	private int imageNumber = 0;
	
	public HpLib_AnimeData aData;

	public HpLib_Animation(HpLib_GSystem gSys){
		super(gSys);
		dataNumber  = 0;
		imageNumber = 0;
		aData = new HpLib_AnimeData();
		setImageNumber(1);
	}

	@Override
	public void Finalize(){
		freeData();
	}

	@Override
	public void freeData(){
		freeAnime();
		super.freeData();
	}

	public void SetImage(HpLib_Image _img){
		super.SetImage(_img, 0);
	}

	@Override
	protected boolean setAnime( int setA, boolean loop, int pri ){

		// Rejects action indices outside 0 to actionCounter-1 before the superclass records them,
		// because later lookups index actionData by animeNumber * 6.
		if (( setA >= aData.actionCounter ) || ( setA < 0 )) return false;
		return super.setAnime( setA, loop, pri );
	}

	/**
	 * Must be called before either load overload, since both read these names and indices.
	 */
	public void setLoadData(String setDataName, int setDataNumber, String setImageName, int setImageNumber){
		dataName = setDataName;
		dataNumber = setDataNumber;
		imageName = setImageName;
		this.imageNumber = setImageNumber;
	}

	public void load(HpLib_GSystem gs, int animeResNumber, int imageResNumber){
		gs.loadResourceData( animeResNumber, dataName );
		// resourcePos[animeResNumber][dataNumber][0] is the byte offset of this animation inside
		// the loaded resource. resFree is called only after parsing has copied the values into
		// aData's arrays.
		SetAnimeData( gs.resourceData[animeResNumber], gs.resourcePos[animeResNumber][dataNumber][0] );
		gs.resFree(animeResNumber);

		gs.loadResourceData(imageResNumber, imageName);
		SetImage(gs.createResImage(imageResNumber, imageNumber));
		gs.resFree(imageResNumber);
	}

	public void load(HpLib_GSystem gs, int animeResNumber, String imageIDName){
		gs.loadResourceData( animeResNumber, dataName );
		SetAnimeData( gs.resourceData[animeResNumber], gs.resourcePos[animeResNumber][dataNumber][0] );
		gs.resFree(animeResNumber);

		SetImage(gs.createResIDImage(imageIDName));
	}
	
	public HpLib_Image getImage(){
		return super.getImage(0);
	}

	public int SetAnimeTime( int set ){
		// Wraps the value into the current action's length; for example, a length of 8 and set 10
		// give a timer of 2.
		animeTimer = set %aData.animeLoop[animeNumber];
		return animeTimer;
	}

	public boolean SetAnimeData( byte[] data, int first) {
		return SetAnimeData(data, first, this);
	}

	private static boolean SetAnimeData( byte[] data, int first, HpLib_Animation ani ){
		// freeAnime only resets aData.isTile; the parse that follows replaces the arrays.
		freeAnime(ani);
		return HpLib_AnimeData.setAnimeDataFromBuffer(ani.aData, data, first);
	}

	public void freeAnime() {
		freeAnime(this);
	}

	public static void freeAnime( HpLib_Animation ani ){
		if ( ani.aData != null ){
			ani.aData.Finalize();
		}
	}

	public Rect GetFlameRect(int flameID){
		Rect rc = null;
		int f = 0;

		if (( animeNumber < 0 ) || ( animeTimer < 0 ) ){
			return rc;
		}

		rc = new Rect();
		// f is the frame index. The rectangle sits at offsets 2 + flameID * 4 to 5 + flameID * 4
		// of that frame's 10-value record, and a zero left or top value means there is no
		// rectangle.
		f = aData.sequenceData[aData.actionData[animeNumber * 6] + animeTimer];

		if (( aData.frameData[ f * 10 + 2 + flameID * 4 ] == 0 ) || ( aData.frameData[ f * 10 + 3 + flameID * 4 ] == 0 )){

			return null;
		} else {
			rc.left		= (int)( aData.frameData[ f * 10 + 2 + flameID * 4 ] * animeScale );
			rc.top		= (int)( aData.frameData[ f * 10 + 3 + flameID * 4 ] * animeScale );
			rc.right	= (int)( aData.frameData[ f * 10 + 4 + flameID * 4 ] * animeScale );
			rc.bottom	= (int)( aData.frameData[ f * 10 + 5 + flameID * 4 ] * animeScale );
		}

		return rc;
	}

	@Override
	public void proc(){
		super.proc();
		animeMath(this);
	}

	public static void animeMath(HpLib_Animation anm) {
		if ( !anm.active ) return;

		// Example: an action of length 4 with timer 3 steps to 4, which meets the length. A
		// deadEnd object then stops and hides. Action 0 and autoLoop actions restart at 0, and any
		// other action hands over to defaultAnime.
		anm.animeTimer++;

		if ( anm.aData.animeLoop[anm.animeNumber]  <= anm.animeTimer ) {
			if ( anm.deadEnd ){
				anm.active = false;
				anm.disp = false;
			}else{
				if (( anm.animeNumber == 0 ) || ( anm.autoLoop )){
					anm.animeTimer = 0;
				}else{
					anm.nowPri = -1;
					anm.setAnimeLoop(anm.defaultAnime);
				}
			}
		}
	}

	public void DrawAnimetion(HpLib_Graphics g, int offX, int offY){
		// The overloads without a scale argument skip drawing when the object is hidden and clamp
		// a negative timer to 0. The scale overloads draw directly, without either check.
		if ( !disp || hide ) return;
		if ( animeTimer < 0 ) animeTimer = 0;
		DrawAnimetion(g, offX, offY, 1.0f);

	}

	public void DrawAnimetion(HpLib_Graphics g, int offX, int offY, float scale){
		DrawAnimeImage(g, image[0], x, y, offX, offY, null, scale);

	}

	public void DrawAnimetion(HpLib_Graphics g, HpLib_Image img, int offX, int offY){
		if ( !disp || hide ) return;
		if ( animeTimer < 0 ) animeTimer = 0;
		DrawAnimetion(g, img, offX, offY, 1.0f);

	}

	public void DrawAnimetion(HpLib_Graphics g, HpLib_Image img, int offX, int offY, float scale){

		DrawAnimeImage(g, img, x, y, offX, offY, null, scale);
	}

	/**
	 * Here x and y are the parameters, which shadow the object's position fields.
	 */
	public void DrawAnimetion(HpLib_Graphics g, int x, int y, int offX, int offY){
		if ( !disp || hide ) return;
		if ( animeTimer < 0 ) animeTimer = 0;
		DrawAnimetion(g, x, y, offX, offY, 1.0f);

	}

	public void DrawAnimetion(HpLib_Graphics g, int x, int y, int offX, int offY, float scale){
		DrawAnimeImage(g, image[0], x, y, offX, offY, null, scale);
	}

	private void DrawAnimeImage(HpLib_Graphics g, HpLib_Image drawImage, float dx, float dy, int offX, int offY, Rect r, float scale ){

		HpLib_AnimeData.DrawAnimeImage(g, drawImage, dx, dy, offX, offY, r, aData, scale, animeNumber, animeTimer);


		// Keeps the drawn origin with the offset applied, truncated to int.
		lastDrawX = (int)( dx - offX );
		lastDrawY = (int)( dy - offY );
	}


}
