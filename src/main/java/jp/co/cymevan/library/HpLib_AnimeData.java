/*
 * Holds one parsed animation set as flat short arrays and draws a frame of it.
 * setAnimeDataFromBuffer reads, in order, modules, module high-byte exceptions, frames, sprites,
 * actions and a run-length sequence, with multi-byte values read big-endian through connectRead.
 * At draw time, an action's start index plus the timer picks a sequence entry, and that entry
 * picks a 10-value frame record. The frame names a run of 4-value sprites, and each sprite names a
 * module, an offset and a flip mode. animeScale is applied to module values during parsing, so it
 * must be set before the buffer is read.
 */
package jp.co.cymevan.library;

import android.graphics.Rect;

public class HpLib_AnimeData {

	public short moduleExceptionCounter;
	public short moduleCounter;
	public short spriteCounter;
	public short frameCounter;
	public short actionCounter;
	public short sequenceCounter;

	public short[] animeLoop;

	public short[] moduleData;
	public byte[] moduleException;
	public short[] frameData;
	public short[] spriteData;
	public short[] actionData;
	public short[] sequenceData;

	public HpLib_Image animeImage;
	public float animeScale = 1.0f;

	public boolean isTile = false;

	/**
	 * Only clears isTile; freeData is what releases the arrays and counters.
	 */
	public void Finalize(){
		isTile = false;
	}

	public void freeData(){
		moduleData = null;
		moduleException = null;
		frameData = null;
		spriteData = null;
		actionData = null;
		sequenceData = null;

		moduleExceptionCounter	= 0;
		moduleCounter			= 0;
		spriteCounter			= 0;
		frameCounter			= 0;
		actionCounter			= 0;
		sequenceCounter			= 0;
		animeLoop = null;

		isTile = false;
	}

	public static boolean setAnimeDataFromBuffer( HpLib_AnimeData aData, byte[] data, int first ){
		int i=0,j=0,s;

		aData.moduleCounter = (short)( connectRead( data, first,1 ) & 0xff );
		first++;

		// Each module has four one-byte values, so each is 0 to 255 until an exception entry below
		// adds a high byte.
		aData.moduleData = new short[( aData.moduleCounter&0xff )*4];
		for ( i=0;i<( ( aData.moduleCounter&0xff )*4 ); i++ ) {
			aData.moduleData[i] = (short)connectRead( data, first, 1 );
			first++;
		}

		aData.moduleExceptionCounter = (short)( connectRead( data, first, 1 ) & 0xff );
		first++;
		// Each exception entry supplies the high byte of one module value
		for ( i=0;i<aData.moduleExceptionCounter; i++) {
			s = connectRead( data, first, 1 );
			first++;
			j = connectRead( data, first, 1 );
			first++;
			// Example: the entry (2, 3, 0x01) ORs 256 into moduleData[11], so a stored 0x40
			// becomes 320.
			aData.moduleData[s*4+j] = (short)( aData.moduleData[s*4+j] | ( connectRead( data, first, 1 )<<8 ) );

			first++;
		}

		for ( i=0;i< ( aData.moduleCounter&0xff )*4;i++ ) {
			// Scaling happens once, at load, and truncates; with animeScale 1.5, a value of 15
			// becomes 22.
			aData.moduleData[i] = (short)(aData.moduleData[i] * aData.animeScale);
		}

		aData.frameCounter = (short)( connectRead( data, first, 1 ) & 0xff );
		first++;

		// Each frame record is ten 2-byte values. Value 0 is the first sprite index and value 1 is
		// the sprite count. Values 2 to 9 are the rectangles read by GetFlameRect, and value 8 is
		// also subtracted from alpha at draw time.
		aData.frameData = new short[aData.frameCounter*10];
		for ( i=0;i<aData.frameCounter; i++) {

			aData.frameData[i*10] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+1] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+2] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+3] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+4] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+5] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+6] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+7] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+8] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.frameData[i*10+9] = (short)connectRead( data, first, 2 );
			first += 2;
		}

		aData.spriteCounter = (short)connectRead( data, first, 2 );
		first += 2;

		// Each sprite is four 2-byte values: module index, x offset, y offset and flip mode 0 to
		// 3. The cast to short makes values from 0x8000 up negative, so 0xFFFF reads as -1.
		aData.spriteData = new short[aData.spriteCounter*4];
		for ( i=0;i<( aData.spriteCounter*4 );i++) {
			aData.spriteData[i] = (short)connectRead( data, first, 2 );
			first += 2;
		}

		aData.actionCounter = (short)( connectRead( data, first, 1 ) & 0xff );
		first++;

		// Each action takes 11 bytes: a 2-byte start index into sequenceData, a 1-byte length that
		// becomes animeLoop, then four 2-byte values.
		aData.actionData = new short[aData.actionCounter*6];
		for ( i=0;i<aData.actionCounter; i++ ) {
			aData.actionData[i*6] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.actionData[i*6+1] = (short)connectRead( data, first, 1 );
			first++;

			aData.actionData[i*6+2] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.actionData[i*6+3] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.actionData[i*6+4] = (short)connectRead( data, first, 2 );
			first += 2;

			aData.actionData[i*6+5] = (short)connectRead( data, first, 2 );
			first += 2;
		}

		aData.sequenceCounter = (short)connectRead( data, first, 2 );
		first += 2;

		// Sequence is run-length encoded: (frame, count) pairs
		aData.sequenceData = new short[aData.sequenceCounter];
		// i only advances inside the run loop, so each pair fills its count of slots in order;
		// with sequenceCounter 3, the pairs (3,2) and (5,1) give {3, 3, 5}.
		for ( i=0;i<aData.sequenceCounter;) {
			s = connectRead( data, first, 1 );
			first++;

			j = connectRead( data, first, 1 );
			first++;
			for( int k=0;k<j;k++ ){
				aData.sequenceData[i] = (short)s;
				i++;
			}
		}

		aData.animeLoop = new short[aData.actionCounter];
		for ( i=0;i<aData.actionCounter;i++ ) {

			aData.animeLoop[i] = aData.actionData[i*6+1];
		}

		return true;
	}

	public static void DrawAnimeImage(HpLib_Graphics g, HpLib_Image graphicsImage, float dx, float dy, int offX, int offY, Rect drawRect, HpLib_AnimeData aData, float scale, int animeNumber, int animeTimer){
		DrawAnimeImage(g, graphicsImage, dx, dy, offX, offY, drawRect, aData, scale, animeNumber, animeTimer, false);
	}

	// Draw flags: 0x20 tile, 0x40 horizontal flip, 0x80 vertical flip
	public static void DrawAnimeImage(HpLib_Graphics g, HpLib_Image graphicsImage, float dx, float dy, int offX, int offY, Rect drawRect, HpLib_AnimeData aData, float scale, int animeNumber, int animeTimer, boolean hanteFlag){
		int i=0;
		int f = 0;

		// The timer must stay below the action's animeLoop length, or the lookup reads another
		// action's entries.
		f = aData.sequenceData[aData.actionData[animeNumber * 6] + animeTimer];
		// The frame's alpha value is subtracted from the current alpha and clamped to 0 to 255.
		// The value setAlpha returns is kept in a and passed to setAlpha again once every sprite
		// is drawn.
		int a = g.getAlpha() - aData.frameData[ f * 10 + 8 ];

		if ( a >= 255 ) a = 255;
		if ( a <= 0 ) a = 0;
		a = g.setAlpha( a );

		// Only a scale other than exactly 1.0f takes this path, which also passes dx - offX and dy
		// - offY to drawRelativeScaleRegion. Here hanteFlag adds 0x40 for flip mode 0 sprites
		// only.
		if ( scale != 1.0f ) {
			for ( i = aData.frameData[ f * 10 ];i < ( aData.frameData[ f * 10 ] + aData.frameData[ f * 10 + 1 ] );i++) {
				if ( aData.spriteData[i*4+3] == 0 ) {

					g.drawRelativeScaleRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( aData.spriteData[i*4+1] + dx ) - offX, ( aData.spriteData[i*4+2] + dy ) - offY, ( ( 0 | ((aData.isTile)?0x20:0) ) | ((hanteFlag)?0x40:0) ), dx - offX, dy - offY, scale );
				} else if ( aData.spriteData[i*4+3] == 1 ) {

					// Flip modes 1 and 3 shift x left by module value 2, and modes 2 and 3 shift y
					// up by module value 3. For example, sprite x 10, dx 100, module value 16 and
					// offX 0 give x 94.
					g.drawRelativeScaleRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( ( aData.spriteData[i*4+1] + dx ) - aData.moduleData[aData.spriteData[i*4]*4+2] ) - offX, ( aData.spriteData[i*4+2] + dy ) - offY, ( ((aData.isTile)?0x20:0) | 0x40 ), dx - offX, dy - offY, scale );
				} else if ( aData.spriteData[i*4+3] == 2 ) {

					g.drawRelativeScaleRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( aData.spriteData[i*4+1] + dx ) - offX, ( ( aData.spriteData[i*4+2] + dy ) - aData.moduleData[aData.spriteData[i*4]*4+3] ) - offY, ( ((aData.isTile)?0x20:0) | 0x80 ), dx - offX, dy - offY, scale );
				} else if ( aData.spriteData[i*4+3] == 3 ) {

					g.drawRelativeScaleRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( ( aData.spriteData[i*4+1] + dx ) - aData.moduleData[aData.spriteData[i*4]*4+2] ) - offX, ( ( aData.spriteData[i*4+2] + dy ) - aData.moduleData[aData.spriteData[i*4]*4+3] ) - offY, ( ((aData.isTile)?0x20:0) | 0xc0 ), dx - offX, dy - offY, scale );
				}
			}
		} else {
			for ( i = aData.frameData[ f * 10 ];i < ( aData.frameData[ f * 10 ] + aData.frameData[ f * 10 + 1 ] );i++) {
				if ( aData.spriteData[i*4+3] == 0 ) {

					g.drawRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( aData.spriteData[i*4+1] + dx ) - offX, ( aData.spriteData[i*4+2] + dy ) - offY, ( ((aData.isTile)?0x20:0) | 0 ));
				} else if ( aData.spriteData[i*4+3] == 1 ) {

					g.drawRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( ( aData.spriteData[i*4+1] + dx ) - aData.moduleData[aData.spriteData[i*4]*4+2] ) - offX, ( aData.spriteData[i*4+2] + dy ) - offY, ( ((aData.isTile)?0x20:0) | 0x40 ));
				} else if ( aData.spriteData[i*4+3] == 2 ) {

					g.drawRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( aData.spriteData[i*4+1] + dx ) - offX, ( ( aData.spriteData[i*4+2] + dy ) - aData.moduleData[aData.spriteData[i*4]*4+3] ) - offY, ( ((aData.isTile)?0x20:0) | 0x80 ));
				} else if ( aData.spriteData[i*4+3] == 3 ) {

					g.drawRegion( graphicsImage, aData.moduleData[aData.spriteData[i*4]*4], aData.moduleData[aData.spriteData[i*4]*4+1], aData.moduleData[aData.spriteData[i*4]*4+2], aData.moduleData[aData.spriteData[i*4]*4+3],

					( ( aData.spriteData[i*4+1] + dx ) - aData.moduleData[aData.spriteData[i*4]*4+2] ) - offX, ( ( aData.spriteData[i*4+2] + dy ) - aData.moduleData[aData.spriteData[i*4]*4+3] ) - offY, ( ((aData.isTile)?0x20:0) | 0xc0 ));
				}
			}
		}

		g.setAlpha(a);
	}

	protected static int connectRead(byte[] data, int first, int size ){
		int i = 0, r = 0;

		for ( i=0;i<size;i++ ){
			r <<= 8;
			// Example: with size 2, the bytes 0x01 0x02 give 258.
			r += Math.abs((data[first+i]&0xff));
		}

		return r;
	}

	public Rect GetFlameRect(int flameID, int animeNumber, int animeTimer){
		Rect rc = null;
		int f = 0;

		// Returns null for a negative action or timer, and also when the selected rectangle's left
		// or top value is zero; values are scaled by this object's animeScale.
		if (( animeNumber < 0 ) || ( animeTimer < 0 ) ){
			return rc;
		}

		rc = new Rect();
		f = sequenceData[actionData[animeNumber * 6] + animeTimer];

		if (( frameData[ f * 10 + 2 + flameID * 4 ] == 0 ) || ( frameData[ f * 10 + 3 + flameID * 4 ] == 0 )){


			return null;
		} else {
			rc.left		= (int)( frameData[ f * 10 + 2 + flameID * 4 ] * animeScale );
			rc.top		= (int)( frameData[ f * 10 + 3 + flameID * 4 ] * animeScale );
			rc.right	= (int)( frameData[ f * 10 + 4 + flameID * 4 ] * animeScale );
			rc.bottom	= (int)( frameData[ f * 10 + 5 + flameID * 4 ] * animeScale );
		}

		return rc;
	}
}
