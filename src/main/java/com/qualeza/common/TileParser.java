/*
 * Cuts one bitmap into equal tiles, taken from a horizontal strip or a grid, and draws one of them
 * as a positioned sprite. Each constructor calls one parse method, which fills tiles row by row
 * and records the tile size. paint then draws tiles[mFrame] at the stored position, turned by the
 * stored transform. Frame, position, visibility and transform are plain fields that are set
 * independently, and getWidth and getHeight report the first tile's size.
 */
package com.qualeza.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * "Catalogo" di immagini statiche ottenute tagliando un'immagine
 * in tile. Un oggetto di questa classe puo' contenere piu' frame.
 *
 */
public class TileParser
{
    /**
     * Transform codes read by paint; any other value draws the tile unchanged, as TRANS_NONE does.
     */
    public static final int TRANS_MIRROR = 1;
    public static final int TRANS_MIRROR_ROT180 = 6;
    public static final int TRANS_MIRROR_ROT270 = 7;
    public static final int TRANS_MIRROR_ROT90 = 5;
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 4;
    public static final int TRANS_ROT90 = 2;
    protected int mFrame;
    protected int mPosX;
    protected int mPosY;
    protected int mTransform;
    protected boolean mVisible = true;
    protected Bitmap[] tiles;
    private int mTileWidth;
    private int mTileHeight;

    public TileParser( Bitmap sourceImage, int tileWidth )
    {
       tiles = parseTileMapX( sourceImage, tileWidth );
    }

    public TileParser( Bitmap sourceImage, int tileWidth, int tileHeight )
    {
       tiles = parseTileMapXY( sourceImage, tileWidth, tileHeight );
    }

    /*
     * Questo metodo permette di "tagliare" un'immagine in modo da
     * trasformarla in un array di immagini uguali di dimensione
     * data tileDimension
     */
    private Bitmap[] parseTileMapX( Bitmap sourceImage, int tileDimension )
    {
       // One buffer is reused for every tile, and each createBitmap call builds its bitmap from
       // the buffer's contents before the next getPixels call overwrites them.
       int tempTiles[] = new int[ sourceImage.getHeight() * tileDimension ];
       mTileWidth = tileDimension;
       mTileHeight = sourceImage.getHeight();
       // Integer division drops leftover columns: a 100-pixel-wide strip cut into 32-pixel tiles
       // yields 3 tiles, and the last 4 pixels are ignored.
       Bitmap[] tempBitmaps = new Bitmap[ sourceImage.getWidth() / tileDimension ];
       for ( int tempBitmapsCounter = 0;
             tempBitmapsCounter < tempBitmaps.length;
             tempBitmapsCounter++ )
       {
          // Reads a band tileDimension wide starting at x = counter * tileDimension, over the full
          // image height, with stride tileDimension so the rows pack tightly into the buffer.
          sourceImage.getPixels( tempTiles,
                                 0,
                                 tileDimension,
                                 tempBitmapsCounter * tileDimension,
                                 0,
                                 tileDimension,
                                 sourceImage.getHeight() );
          tempBitmaps[tempBitmapsCounter] = Bitmap.createBitmap( tempTiles,
                                                                 tileDimension,
                                                                 sourceImage.getHeight(),
                                                                 Bitmap.Config.ARGB_8888 );
       }
       return tempBitmaps;
    }

    /*
     * Questo metodo permette di "tagliare" un'immagine in modo da
     * trasformarla in un array di immagini uguali di dimensione
     * data (W,H)
     */
    private Bitmap[] parseTileMapXY( Bitmap sourceImage,
                                     int tileDimensionx,
                                     int tileDimensiony )
    {
       // Also set by parseTileMapX for the single-dimension constructor, so the transforms in
       // paint translate by the tile size.
       mTileWidth = tileDimensionx;
       mTileHeight = tileDimensiony;
       int widthTiles = sourceImage.getWidth() / tileDimensionx;
       int heightTile = sourceImage.getHeight() / tileDimensiony;
       int tempTiles[] = new int[ tileDimensionx * tileDimensiony ];
       Bitmap[] tempBitmaps = new Bitmap[ widthTiles * heightTile ];
       for ( int indiceRigaTilesScelti = 0;
             indiceRigaTilesScelti < heightTile;
             indiceRigaTilesScelti++ )
       {
          for ( int indiceColonnaTilesScelti = 0;
                indiceColonnaTilesScelti < widthTiles;
                indiceColonnaTilesScelti++ )
          {
             sourceImage.getPixels( tempTiles,
                                    0,
                                    tileDimensionx,
                                    indiceColonnaTilesScelti * tileDimensionx,
                                    indiceRigaTilesScelti * tileDimensiony,
                                    tileDimensionx,
                                    tileDimensiony );
             // Row-major index: a 96x64 image cut into 32x32 tiles gives 3 columns and 2 rows, so
             // the tile at row 1, column 2 lands in slot 5.
             tempBitmaps[(indiceRigaTilesScelti * widthTiles) +
                         indiceColonnaTilesScelti] = Bitmap.createBitmap( tempTiles,
                                                                          tileDimensionx,
                                                                          tileDimensiony,
                                                                          Bitmap.Config.ARGB_8888 );
          }
       }
       return tempBitmaps;
    }

    public int getFrame()
    {
       return mFrame;
    }

    public int getHeight()
    {
       // An image smaller than one tile leaves tiles empty, and then this throws
       // ArrayIndexOutOfBoundsException, as getWidth does.
       return tiles[0].getHeight();
    }

    public Bitmap getTile( int frame )
    {
       // There is no range check here: frame must be below tiles.length, and the same holds for
       // mFrame in paint.
       return tiles[frame];
    }

    public int getWidth()
    {
       return tiles[0].getWidth();
    }

    public int getX()
    {
       return mPosX;
    }

    public int getY()
    {
       return mPosY;
    }

    public boolean isVisible()
    {
       return mVisible;
    }

    public void paint( Canvas graphics )
    {
       if ( mVisible )
       {
          // save and restore keep the position and the transform from carrying over into later
          // drawing on the canvas.
          graphics.save();
          graphics.translate( mPosX, mPosY );
          // Canvas operations apply to the drawn tile in the reverse of the order written, and
          // each case adds a translation so the turned tile lands back in a box that starts at the
          // position. For TRANS_ROT90 with a 32x16 tile, a pixel (x, y) ends at (16 - y, x), so
          // the tile fills a box 16 wide and 32 high.
          switch ( mTransform )
          {
             case TRANS_MIRROR_ROT90:
                graphics.translate( mTileHeight, 0 );
                graphics.rotate( 90 );
                graphics.translate( mTileWidth, 0 );
                graphics.scale( -1.0f, 1.0f );
             break;
             case TRANS_ROT90:
                graphics.translate( mTileHeight, 0 );
                graphics.rotate( 90 );
             break;
             case TRANS_ROT180:
                graphics.translate( mTileWidth, mTileHeight );
                graphics.rotate( 180 );
             break;
             case TRANS_ROT270:
                graphics.translate( 0, mTileWidth );
                graphics.rotate( 270 );
             break;
             case TRANS_MIRROR_ROT270:
                // Mirroring and then turning by 270 degrees maps (x, y) to (y, x), which is
                // already inside the box, so no translation is needed.
                graphics.rotate( 270 );
                graphics.scale( -1.0f, 1.0f );
             break;
             case TRANS_MIRROR_ROT180:
                // The net effect maps (x, y) to (x, tile height - y), which is a vertical flip.
                graphics.translate( mTileWidth, 0 );
                graphics.scale( -1.0f, 1.0f );
                graphics.translate( mTileWidth, mTileHeight );
                graphics.rotate( 180 );
             break;
             case TRANS_MIRROR:
                graphics.translate( mTileWidth, 0 );
                graphics.scale( -1.0f, 1.0f );
             break;
          }
          graphics.drawBitmap( tiles[mFrame], 0, 0, null );
          graphics.restore();
       }
    }

    public void setFrame( int frame )
    {
       mFrame = frame;
    }

    public void setPosition( int posX, int posY )
    {
       mPosX = posX;
       mPosY = posY;
    }

    public void setTransform( int transform )
    {
       mTransform = transform;
    }

    public void setVisible( boolean visible )
    {
       mVisible = visible;
    }
}
