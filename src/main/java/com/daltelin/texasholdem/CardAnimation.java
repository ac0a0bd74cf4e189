/*
 * Animates one card view: it moves the card from a start point to an end point and, when flipping,
 * also turns it about its vertical axis and swaps its face image partway through. Each frame,
 * applyTransformation turns the animation's progress into a matrix. It reads and writes the shared
 * GameActivity card arrays through the card's index. The Camera used for the 3D turn is built in
 * initialize, so the framework must initialize the animation before any frame is drawn.
 */
package com.daltelin.texasholdem;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CardAnimation extends Animation {

	/**
	 * Passing -1 for any of the four coordinates turns translation off; equal from and to values
	 * pin that axis at its start point.
	 */
	public CardAnimation(short indexCard, 
			float fromX, float toX, 
			float fromY, float toY, 
			float fromRot, float toRot,
			boolean	flipCard, 
			float centerX, float centerY) {
		mIndexCard = indexCard;
		mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        bHasTranslate  = fromX != -1 && toX != -1 && fromY != -1 && toY != -1;
        bHasInitX = (fromX == toX);
        bHasInitY = (fromY == toY);
        
        mToRot = toRot;
        bHasRotate  = fromRot != -1 && toRot != -1;
        bHasInitRotate = (fromRot == toRot);
        
        bHasRotate = false;
        bHasInitRotate = false;
        
        bChange = false;
        mFlipCard = flipCard;
        mCenterX = centerX;
        mCenterY = centerY;
	}
	
    /**
     * Index into both GameActivity.mCards and GameActivity.frameCard.
     */
    private final short mIndexCard;
    
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final float mToRot;
    
    private boolean	bHasInitX;
    private boolean	bHasInitY;
    private boolean	bHasTranslate;
    
    private boolean	bHasInitRotate;
    private boolean	bHasRotate;
    
    private final boolean mFlipCard;
    /**
     * Set once the face has been swapped, so later frames of the same run never swap it again.
     */
    private boolean bChange;
    private final float mCenterX, mCenterY;
  
    private Camera mCamera;
	
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Created here because applyTransformation uses it without a null check.
        mCamera = new Camera();
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    	Camera camera = mCamera;
        final Matrix matrix = t.getMatrix();
        final float dX, dY;
        
        camera.save();

        float x_T = 0.0f;
        float y_T = 0.0f;
        float rotZ = 0.0f;
        
        if (mFlipCard) {
        	// In a flip the card travels during the first 60% of the time at double speed: from 0
        	// to 100, x is 50 at t=0.25 and holds at 100 from t=0.5 on.
        	if (interpolatedTime <= 0.6) {
	        	if (bHasTranslate) {
	        		if (bHasInitX) {
	        			dX = (mFromX);
	        			x_T = mFromX;
	        		}  else {
	        			dX = mFromX + (mToX - mFromX) * Math.min(1.0f, 2 * interpolatedTime);
	        			x_T = dX;
	        		}
	        		
	        		if (bHasInitY) {
		        		dY = mFromY;
		        		y_T = mFromY;
	        		} else {
		        		dY = mFromY + (mToY - mFromY) * Math.min(1.0f, 2 * interpolatedTime);
		        		y_T = dY;
	        		}
	        	}
	        	
	        	if (bHasRotate) {
	        		if (bHasInitRotate) {
	        			rotZ = mToRot;
	        		}
	        		else {
	        			rotZ = mToRot;
	        		}
	        	}
        	} else {
        		// After 0.6 the card sits at its end point while it turns.
        		if (bHasTranslate) {
        			dX = mToX;
        			dY = mToY;
        			x_T = dX;
        			y_T = dY;
        		}
        	
	        	if (bHasRotate) {
        			rotZ = mToRot;
	        	}
	        	
	        	// Until 0.8 the turn runs from 36 to 108 degrees, and after that from -72 to 0.
	        	// Since 108 and -72 are 180 apart, the outline stays the same at the swap while
	        	// the other face shows.
	        	if (interpolatedTime < 0.8) {
		            final float flipAngleY = 360.0f * (interpolatedTime-0.5f);
		            camera.rotateY(flipAngleY);
	        	} else {
		            // swap the card face once, halfway through the flip
		            if (!bChange) {
		                bChange = true;
		                if (GameActivity.mCards[mIndexCard].bFaceUp) {
		        			// post defers the background change to the view's message queue
		        			// instead of doing it during this frame's calculation.
		        			GameActivity.frameCard[mIndexCard].getChildAt(0).post(new Runnable() {
			                            public void run() {		                            	
											GameActivity.frameCard[mIndexCard].getChildAt(0).setBackgroundResource(R.drawable.backcard);
			                        }
		        			});
		        			GameActivity.mCards[mIndexCard].bFaceUp = false;
		                } else {
		        			GameActivity.frameCard[mIndexCard].getChildAt(0).post(new Runnable() {
		                            public void run() {		                            	
										// Only indices 0 to 52 pick a face image, taken as an
										// offset from R.drawable.card_01a.
										if ((GameActivity.mCards[mIndexCard].cardIndex >= 0 && GameActivity.mCards[mIndexCard].cardIndex <= 52)) {
											GameActivity.frameCard[mIndexCard].getChildAt(0).setBackgroundResource(R.drawable.card_01a + GameActivity.mCards[mIndexCard].cardIndex);
										}
		                        }
		        			});
		        			GameActivity.mCards[mIndexCard].bFaceUp = true;
		                }
		            }
		            final float flipAngleY = -360.0f * (1.0f-interpolatedTime);
		            camera.rotateY(flipAngleY);
	        	}
        	}
        } else {
        	// Without a flip, movement is linear over the whole duration.
        	if (bHasTranslate) {
        		if (bHasInitX) {
        			dX = (mFromX);
        			x_T = mFromX;
        		}  else {
        			dX = mFromX + (mToX - mFromX) * interpolatedTime;
        			x_T = dX;
        		}
        		
        		if (bHasInitY) {
	        		dY = mFromY;
	        		y_T = mFromY;
        		} else {
	        		dY = mFromY + (mToY - mFromY) * interpolatedTime;
	        		y_T = dY;
        		}
        	}
        	
        	if (bHasRotate) {
        		if (bHasInitRotate) {
        			rotZ = mToRot;
        		}
        		else {
        			rotZ = mToRot;
        		}
        	}
        }
        
        // The camera turn is copied into the matrix first, so the rotation and translation below
        // are applied after it.
        camera.getMatrix(matrix);
        camera.restore();
        
        if (bHasRotate) {
        	matrix.postRotate(rotZ);
        }
        // The end rotation is added only on the final frame.
        if (interpolatedTime == 1) {
        	matrix.postRotate(mToRot);
        }
        if (bHasTranslate) {
        	matrix.postTranslate(x_T, y_T);
        }
        
		// Shifting by the centre before and back after makes the turn pivot on (mCenterX,
		// mCenterY) instead of the view's corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
    }
}
