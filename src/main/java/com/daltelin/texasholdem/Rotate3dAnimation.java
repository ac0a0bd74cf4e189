/*
 * Animates a view by rotating it about the Y axis around a fixed centre while moving it in camera
 * space. The angle runs from the start to the peek angle in the first half and from the peek to
 * the end angle in the second; the offsets are scaled by elapsed time, growing in reverse mode and
 * shrinking otherwise. With init set, every frame shows the end pose at once. The Camera is
 * created in initialize, which the animation framework calls before applyTransformation.
 */
package com.daltelin.texasholdem;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
* An animation that rotates the view on the Y axis from one angle through a peek angle to another.
* This animation also adds a translation on the X, Y and Z axes.
*/
public class Rotate3dAnimation extends Animation {
   private final float mFromDegrees;
   private final float mToDegrees;
   private final float mFromX;
   /**
    * Added to mFromX as an offset scaled by time rather than used as a target position; mTransY
    * and mDepthZ work the same way.
    */
   private final float mTransX;
   private final float mFromY;
   private final float mTransY;
   private final float mCenterX;
   private final float mCenterY;
   private final float mFromZ;
   private final float mDepthZ;
   private final boolean mReverse;
   private final boolean mInit;
   private final float mPeekDegrees;
   private Camera mCamera;

   public Rotate3dAnimation(float fromDegrees, float toDegrees, float peekDegrees,
           float centerX, float centerY, float fromX, float toX, float fromY, float toY,
           float fromZ, float depthZ, boolean reverse, boolean init) {
       mFromDegrees = fromDegrees;
       mToDegrees = toDegrees;
       mPeekDegrees = peekDegrees;
       mCenterX = centerX;
       mCenterY = centerY;
       mFromX = fromX;
       mTransX = toX;
       mFromY = fromY;
       mTransY = toY;
       mFromZ = fromZ;
       mDepthZ = depthZ;
       mReverse = reverse;
       mInit = init;

   }

   @Override
   public void initialize(int width, int height, int parentWidth, int parentHeight) {
       super.initialize(width, height, parentWidth, parentHeight);
       mCamera = new Camera();
   }

   @Override
   protected void applyTransformation(float interpolatedTime, Transformation t) {
       final float fromDegrees = mFromDegrees;
       float degrees = fromDegrees;
       if(mInit) {degrees=mToDegrees;}
       else {
       // For from 0, peek 90 and to 180, time 0.25 gives 45 degrees and time 0.75 gives 135.
       if(interpolatedTime<=0.5)
       {degrees = fromDegrees + (mPeekDegrees - fromDegrees) * (2 * interpolatedTime);}
       else{degrees = mPeekDegrees + (mToDegrees - mPeekDegrees) * (2 * (interpolatedTime - 0.5f));}
       }
      
       final float centerX = mCenterX;
       final float centerY = mCenterY;
       final Camera camera = mCamera;

       final Matrix matrix = t.getMatrix();

       // Save and restore keep each frame's translate and rotate from piling onto the previous
       // frame's.
       camera.save();
       if(mInit){camera.translate(mFromX + mTransX,mFromY + mTransY, mFromZ + mDepthZ);}
       else{
       if (mReverse) {
           camera.translate(mFromX + (mTransX * interpolatedTime), mFromY + (mTransY * interpolatedTime), mFromZ + (mDepthZ * interpolatedTime));
       } else {
           camera.translate(mFromX + (mTransX * (1.0f - interpolatedTime)), mFromY + (mTransY * (1.0f - interpolatedTime)), mFromZ + (mDepthZ * (1.0f - interpolatedTime)));
       }
       }
       camera.rotateY(degrees);
       camera.getMatrix(matrix);
       camera.restore();

       // Moving the pivot to the origin before the camera matrix and back after it makes the
       // rotation turn about centerX, centerY instead of the view's top-left corner.
       matrix.preTranslate(-centerX, -centerY);
       matrix.postTranslate(centerX, centerY);
   }
}
