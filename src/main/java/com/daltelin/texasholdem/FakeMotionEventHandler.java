/*
 * Plays a synthetic vertical drag on one view. startMove queues a DOWN, then handleMessage posts
 * MOVE steps to itself every 20 ms until the target is passed, followed by an UP, dispatching a
 * MotionEvent at x 0 for each. While a drag runs, real touches are swallowed, and calls to
 * startMove made mid-drag cause the original drag to replay once when it ends.
 */
package com.daltelin.texasholdem;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class FakeMotionEventHandler extends Handler {
	public FakeMotionEventHandler(Context context, View view) {
		mContext = context;
		mView = view;
		
		mSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

		mTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				long dt = motionEvent.getDownTime();
				// Swallows touches only while busy, and only those whose down time differs from
				// the synthetic one.
				return (busy && dt != down);
			}
		};				
		mView.setOnTouchListener(mTouchListener);
	}
	
	public void startMove(int y1, int y2) {
		if (busy){
			repeat++;
		} else {		
			// Widening the span by the touch slop keeps the drag past the platform's touch
			// threshold; when y2 is 0 and y1 >= y2, no slop is added.
			if (y1 < y2) {
				y2 += mSlop;
			} else if (y2 != 0) {
				y1 += mSlop;
			}
			o_y1 = y1;
			o_y2 = y2;
			Message msg = obtainMessage(MotionEvent.ACTION_DOWN, y1, y2);
			sendMessage(msg);
		}
	}
	
	public void handleMessage(Message msg) {
		int next = -1;
		long time = 0;
		if (msg.what == MotionEvent.ACTION_DOWN) {
			down = SystemClock.uptimeMillis();
			y1 = msg.arg1;
			y2 = msg.arg2;
			// The step is an eighth of the span, but at least 8: a span of 400 gives 50, and a
			// span of 30 gives 8.
			yi = Math.max(Math.abs(y2 - y1) / 8, 8);
			if (y2 < y1) {
				yi = -yi;
			}
			y = y1;
			next = MotionEvent.ACTION_MOVE;
			busy = true;
			move = 0;
			repeat++;
		}
		if (msg.what == MotionEvent.ACTION_MOVE) {
			move++;
			if (repeat > 1){
			}
			if (repeat == 1 && move == 1) {
				if (yi > 0) {
					y += mSlop;
				}
			} else {
				y += yi;
			}
			// Once y passes y2, the last MOVE lands one step beyond it and an UP follows.
			if ((yi > 0 && y2 - y >= 0) || (yi < 0 && y2 - y <= 0)) {
				next = MotionEvent.ACTION_MOVE;
			} else {
				y = y2 + yi;
				yi = 0;
				next = MotionEvent.ACTION_UP;
			}
		} 
		if (msg.what == MotionEvent.ACTION_UP) {
			// A repeat above 1 means startMove was called mid-drag; the saved ends replay once,
			// however many calls arrived.
			if (--repeat > 0) {
				repeat = 0;
				y1 = o_y1;
				y2 = o_y2;
				Message msg2 = obtainMessage(MotionEvent.ACTION_DOWN, (int)y1, (int)y2);
				sendMessage(msg2);
			} else {
				repeat = 0;
				time = 200;
				busy = false;
			}
		}
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis() + time, msg.what, x, y, 0);
		mView.dispatchTouchEvent(event);
		if (next != -1) {
			if (msg.what == MotionEvent.ACTION_DOWN) {
				sendEmptyMessage(next);
			} else {
				sendEmptyMessageDelayed(next, 20);
			}
		}
	}

	private long down;
	private float x = 0;					// x position always = 0
	private float y;
	private float y1, y2;					// y1 initial pos, y2 final pos
	private float o_y1, o_y2;				// for remember now values y1 and y2
	private float yi;
	private boolean busy = false;
	private int repeat = 0;					
	private int move = 0;
	private View.OnTouchListener mTouchListener;
	private int mSlop;
	private Context mContext;
	private View mView;
}
