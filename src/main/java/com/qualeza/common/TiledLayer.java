package com.qualeza.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Estensione della classe TileParser in grado di gestire
 * una matrice di immagini, rappresentate da tiles.
 * 
 */
public class TiledLayer extends TileParser
{
    private int mColumns;
    private int mRows;
    private int[][] mCells;
    private int mCellWidth;
    private int mCellHeight;
    /**
     * These hide TileParser's mPosX and mPosY. setPosition updates both copies, so the inherited
     * getX and getY report the grid's position.
     */
    private int mPosX;
    private int mPosY;

    /**
     * Constructor con tiles ricavati da una striscia orizzontale di larghezza tileWidth.
     */
    public TiledLayer( int columns, int rows, Bitmap image, int tileWidth )
    {
       super( image, tileWidth );
       mColumns = columns;
       mRows = rows;
       // Every cell starts at 0, which means empty.
       mCells = new int[ mRows ][ mColumns ];
       mCellWidth = tiles[0].getWidth();
       mCellHeight = tiles[0].getHeight();
    }

    /**
     * Constructor con tiles ricavati da una griglia di dimensione (tileWidth, tileHeight).
     */
    public TiledLayer( int columns, int rows, Bitmap image, int tileWidth, int tileHeight )
    {
       super( image, tileWidth, tileHeight );
       mColumns = columns;
       mRows = rows;
       mCells = new int[ mRows ][ mColumns ];
       mCellWidth = tiles[0].getWidth();
       mCellHeight = tiles[0].getHeight();
    }

    /**
     * Arguments are (col, row), but cells are stored as [row][col].
     */
    public int getCell( int col, int row )
    {
       return mCells[row][col];
    }

    /*
     * Disegna la matrice di tiles; le celle con valore 0 restano vuote.
     */
    @Override
	public void paint( Canvas graphics )
    {
       if ( mVisible )
       {
          for ( int indexRow = 0; indexRow < mRows; indexRow++ )
          {
             for ( int indexCol = 0; indexCol < mColumns; indexCol++ )
             {
                // Cell value n draws tile n-1. Zero and negative values are skipped.
                if ( mCells[indexRow][indexCol] > 0 )
                {
                   graphics.drawBitmap( tiles[mCells[indexRow][indexCol] - 1], // -1 perchè i valori delle celle partono da 1
                                        mPosX + (mCellWidth * indexCol),
                                        mPosY + (mCellHeight * indexRow),
                                        null );
                }
             }
          }
      }
    }

    public void setCell( int col, int row, int tileIndex )
    {
       mCells[row][col] = tileIndex;
    }

    @Override
	public void setPosition( int posX, int posY )
    {
       super.setPosition( posX, posY );
       mPosX = posX;
       mPosY = posY;
    }
}
