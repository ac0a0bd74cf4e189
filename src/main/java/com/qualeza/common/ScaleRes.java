/*
 * Holds one global scale ratio, 3/2 by default, and a switch that says whether it applies.
 * scaleInt and scaleDouble check the switch themselves, while the resource helpers take the flag
 * as a parameter, so callers pass needScale().
 */
package com.qualeza.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ScaleRes {
	
/**
 * Scaled value = value * scaleFactor1 / scaleFactor2, with integer truncation for ints.
 */
private static int scaleFactor1 = 3;
private static int scaleFactor2 = 2;
private static boolean bNeadScale = false;


public static int scaleInt(int n ) 
{
	// With the default 3/2, 101 becomes 303 / 2 = 151.
	if(needScale() )
		return ((n*scaleFactor1)/scaleFactor2);
	else
		return n;
}

public static double scaleDouble(double n ) 
{
	if(needScale() )
		return ((n*scaleFactor1)/scaleFactor2);
	else
		return n;
}

public static Bitmap getScaleBitmap(Resources resources, boolean needScale, int id)
{
	Bitmap returnBitmap = ((BitmapDrawable) resources.getDrawable(id)).getBitmap();
	if(needScale)
	{
		// The scaled copy is filtered; without scaling the drawable's own bitmap is returned.
		int new_w = (returnBitmap.getWidth()*scaleFactor1)/scaleFactor2;
		int new_h = (returnBitmap.getHeight()*scaleFactor1)/scaleFactor2;
		return Bitmap.createScaledBitmap(returnBitmap, new_w , new_h , true);
	}
	else
		return returnBitmap;
}

public static int getScaleDimensionPixelSize(Resources resources, boolean needScale, int id)
{
	int returnSize ;
	if(needScale)
	{	
		returnSize = resources.getDimensionPixelSize(id);
		returnSize = (returnSize*scaleFactor1)/scaleFactor2;
	}
	else
		returnSize = resources.getDimensionPixelSize(id);
	return returnSize;
}

public static boolean needScale()
{
	return bNeadScale;
}

public static void setNeedScale(boolean b)
{
	bNeadScale = b;
}

/**
 * d must not be 0, or integer scaling throws ArithmeticException.
 */
public static void setScaleFactor(int n, int d)
{
	scaleFactor1 = n;
	scaleFactor2 = d;
}

}
