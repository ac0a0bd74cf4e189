package com.daltelin.texasholdem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Holds the table layout as static fields, filled from dimension resources by getdimen. All
 * instances share these values.
 */
public class GameActivity extends Activity implements PopupWindow.OnDismissListener {

	/**
	 * Must be assigned before getdimen runs, because the centring and scroll offsets are computed
	 * from them.
	 */
	public static short SCREEN_WIDTH;
	public static short SCREEN_HEIGHT;
	private static int LIST_TABLE_VIEW_POS_Y;

	private static int AVATAR_IMAGE_WIDTH;
	private static int AVATAR_IMAGE_HEIGHT;
	private static int AVATAR_SCROLL_RIGHT_FROM;
	private static int AVATAR_SCROLL_DOWN_FROM;
	private static int AVATAR_SCROLL_LEFT_FROM;
	private static int AVATAR_SCROLL_UP_FROM;

	/**
	 * One slot per seat, indices 0 to 7. Every seat loop in this class assumes exactly eight
	 * seats.
	 */
	private static short[] PANEL_PLAYER_POS_X = new short[]{ 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short[] PANEL_PLAYER_POS_Y = new short[]{ 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short[] PANEL_CHIP_POS_X = new short[]{ 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short[] PANEL_CHIP_POS_Y = new short[]{ 0, 0, 0, 0, 0, 0, 0, 0 };
	private static short CARD_PLAYER_WIDTH;
	private static short CARD_PLAYER_HEIGHT;
	private static short CARD_DECK_POS_X;
	private static short CARD_DECK_POS_Y;
	private static short CARD_PLAYER_OFFSET_X;
	private static short CARD_PLAYER_OFFSET_Y;
	private static short CARDS_HAND_PLAYER_OFFSET_X;

	private static short CARD_COMUNITY_POS_X;
	private static short CARD_COMUNITY_POS_Y;
	private static short COMUNITY_CARD_DIST;

	private static short POT_CENTER_POS_X, POT_CENTER_POS_Y , POT_HALF_DIST_X, POT_HALF_DIST_Y;

	static public short[][] gamePotX ;
	static public short[][] gamePotY ;

	static FrameLayout[] frameCard;
    static TranslateAnimation[] animationEnterPanel;
	static TranslateAnimation[] animationExitPanel;
	private static int AVATAR_FRIEND_LIST_IMAGE_WIDTH;
	private static int AVATAR_FRIEND_LIST_IMAGE_HEIGHT;

    private static int GIFT_PANEL_OFFSET_X;
    private static int GIFT_PANEL_OFFSET_Y;
    private static int POPUP_LOG_WIDTH;
    private static int POPUP_LOG_HEIGHT;

	/**
	 * These defaults stay in use until getdimen replaces them with resource values.
	 */
	static float SPACE_BETWEEN_ITEMS_X = 20;
	static float SPACE_BETWEEN_ITEMS_Z = 40;
	static float SPACE_ITEMS_X = 120;
	static float SPACE_ITEMS_Z = 200;

	public static void getdimen(Context context) {

		try {
			int offs_pl0_x;
            int displacement;

			// SCREEN_WIDTH must already hold the screen width, because this centres the table in
			// the space left of the right-hand button area. getDimension returns pixels, so with a
			// width of 1280, buttons 200 and table 800 the displacement is -(1280 - 200 - 800) / 2
			// = -140.
			displacement = -(int) ((SCREEN_WIDTH - context.getResources().getDimension(R.dimen.attrRightAreaButtonsWidth) - context.getResources().getDimension(R.dimen.attrTableGameWidth))/2);
			// Seat 0's X position moved by the same centring shift. The scroll offsets below use
			// this value.
			offs_pl0_x = (int)(displacement + context.getResources().getDimension(R.dimen.attrTableGamePl0PosX));

			LIST_TABLE_VIEW_POS_Y = (int) context.getResources().getDimension(R.dimen.attrTableListStartPosY);

			AVATAR_IMAGE_WIDTH = (int) context.getResources().getDimension(R.dimen.attrAvatarImageWidth);
			AVATAR_IMAGE_HEIGHT = (int) context.getResources().getDimension(R.dimen.attrAvatarImageHeight);
			// Starts seats 0 and 1 one panel width beyond seat 0's shifted position. The left-hand
			// value below is the mirror of this one.
			AVATAR_SCROLL_RIGHT_FROM = offs_pl0_x - (int) context.getResources().getDimension(R.dimen.attrPanelPlayerWidth) ;
			AVATAR_SCROLL_DOWN_FROM = -(int) context.getResources().getDimension(R.dimen.attrTableGamePl1PosY) - (int) context.getResources().getDimension(R.dimen.attrPanelPlayerHeight);
			AVATAR_SCROLL_LEFT_FROM = -offs_pl0_x + (int) context.getResources().getDimension(R.dimen.attrPanelPlayerWidth) ;
			// Reads SCREEN_HEIGHT, so that field must also be set before this call.
			AVATAR_SCROLL_UP_FROM = SCREEN_HEIGHT - (int) context.getResources().getDimension(R.dimen.attrTableGamePl5PosY);

			// Casting to short drops the fractional pixels. A dimension above 32767 would wrap to
			// a negative value.
			PANEL_PLAYER_POS_X[0] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl0PosX) ;
			PANEL_PLAYER_POS_Y[0] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl0PosY) ;
			PANEL_PLAYER_POS_X[1] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl1PosX) ;
			PANEL_PLAYER_POS_Y[1] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl1PosY) ;
			PANEL_PLAYER_POS_X[2] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl2PosX) ;
			PANEL_PLAYER_POS_Y[2] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl2PosY) ;
			PANEL_PLAYER_POS_X[3] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl3PosX) ;
			PANEL_PLAYER_POS_Y[3] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl3PosY) ;
			PANEL_PLAYER_POS_X[4] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl4PosX) ;
			PANEL_PLAYER_POS_Y[4] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl4PosY) ;
			PANEL_PLAYER_POS_X[5] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl5PosX) ;
			PANEL_PLAYER_POS_Y[5] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl5PosY) ;
			PANEL_PLAYER_POS_X[6] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl6PosX) ;
			PANEL_PLAYER_POS_Y[6] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl6PosY) ;
			PANEL_PLAYER_POS_X[7] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl7PosX) ;
			PANEL_PLAYER_POS_Y[7] = (short) context.getResources().getDimension(R.dimen.attrTableGamePl7PosY) ;

			PANEL_CHIP_POS_X[0] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl0PosX) ;
			PANEL_CHIP_POS_Y[0] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl0PosY) ;
			PANEL_CHIP_POS_X[1] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl1PosX) ;
			PANEL_CHIP_POS_Y[1] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl1PosY) ;
			PANEL_CHIP_POS_X[2] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl2PosX) ;
			PANEL_CHIP_POS_Y[2] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl2PosY) ;
			PANEL_CHIP_POS_X[3] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl3PosX) ;
			PANEL_CHIP_POS_Y[3] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl3PosY) ;
			PANEL_CHIP_POS_X[4] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl4PosX) ;
			PANEL_CHIP_POS_Y[4] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl4PosY) ;
			PANEL_CHIP_POS_X[5] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl5PosX) ;
			PANEL_CHIP_POS_Y[5] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl5PosY) ;
			PANEL_CHIP_POS_X[6] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl6PosX) ;
			PANEL_CHIP_POS_Y[6] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl6PosY) ;
			PANEL_CHIP_POS_X[7] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl7PosX) ;
			PANEL_CHIP_POS_Y[7] = (short) context.getResources().getDimension(R.dimen.attrTableChipPl7PosY) ;

			CARD_PLAYER_WIDTH = (short) context.getResources().getDimension(R.dimen.attrCardWidth);
			CARD_PLAYER_HEIGHT = (short) context.getResources().getDimension(R.dimen.attrCardHeight);
			CARD_DECK_POS_X = (short) context.getResources().getDimension(R.dimen.attrDeckCardPosX);
			CARD_DECK_POS_Y = (short) context.getResources().getDimension(R.dimen.attrDeckCardPosY);
			CARD_PLAYER_OFFSET_X = (short) context.getResources().getDimension(R.dimen.attrCardOffsetX);
			CARD_PLAYER_OFFSET_Y = (short) context.getResources().getDimension(R.dimen.attrCardOffsetY);
			CARDS_HAND_PLAYER_OFFSET_X = (short) context.getResources().getDimension(R.dimen.attrCardsHandPlayerOffsetX);
			CARD_COMUNITY_POS_X = (short) context.getResources().getDimension(R.dimen.attrCardCommunityPosX);
			CARD_COMUNITY_POS_Y = (short) context.getResources().getDimension(R.dimen.attrCardCommunityPosY);
			COMUNITY_CARD_DIST = (short) context.getResources().getDimension(R.dimen.attrCardCommunityOffsetX);

			POT_CENTER_POS_X = (short) context.getResources().getDimension(R.dimen.attrPotCenterPosX);
			POT_CENTER_POS_Y = (short) context.getResources().getDimension(R.dimen.attrPotCenterPosY);
			POT_HALF_DIST_X = (short) context.getResources().getDimension(R.dimen.attrPotHalfDistX);
			POT_HALF_DIST_Y = (short) context.getResources().getDimension(R.dimen.attrPotHalfDistY);

			AVATAR_FRIEND_LIST_IMAGE_WIDTH = (int) context.getResources().getDimension(R.dimen.attrAvatarFriendListImageWidth);
			AVATAR_FRIEND_LIST_IMAGE_HEIGHT = (int) context.getResources().getDimension(R.dimen.attrAvatarFriendListImageHeight);

			SPACE_BETWEEN_ITEMS_X = context.getResources().getDimension(R.dimen.SPACE_BETWEEN_ITEMS_X);
			SPACE_BETWEEN_ITEMS_Z = context.getResources().getDimension(R.dimen.SPACE_BETWEEN_ITEMS_Z);
			SPACE_ITEMS_X = context.getResources().getDimension(R.dimen.SPACE_ITEMS_X);
			SPACE_ITEMS_Z = context.getResources().getDimension(R.dimen.SPACE_ITEMS_Z);
			POPUP_LOG_WIDTH = (int) context.getResources().getDimension(R.dimen.attrLogPanelWidth);
			POPUP_LOG_HEIGHT = (int) context.getResources().getDimension(R.dimen.attrLogPanelHeight);

            GIFT_PANEL_OFFSET_X = (int) context.getResources().getDimension(R.dimen.attrItemOffsetX);
            GIFT_PANEL_OFFSET_Y = (int) context.getResources().getDimension(R.dimen.attrItemOffsetY);


		} catch (Exception e) {
        }

	}

    /**
     * Builds one enter and one exit slide for each of the eight seats. The offsets are read once,
     * at construction, so getdimen must run first or every slide has zero distance.
     */
    public void InitPanelAnimation() {

        animationEnterPanel = new TranslateAnimation[8];
		animationExitPanel = new TranslateAnimation[8];

        for (byte i = 0; i < 8; i++) {
            // Seats pair up by direction: 0 and 1 slide horizontally by the right offset, 2 and 3
            // vertically by the down offset, 4 and 5 by the left offset, and 6 and 7 by the up
            // offset.
            switch (i) {
                case 0:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 1:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_RIGHT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 2:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM);

					break;

                case 3:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_DOWN_FROM);

					break;

                case 4:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 5:
					animationEnterPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM,
							Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.ABSOLUTE, 0,
							Animation.ABSOLUTE, AVATAR_SCROLL_LEFT_FROM, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);

					break;

                case 6:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM);

					break;

                case 7:
					animationEnterPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM,
							Animation.ABSOLUTE, 0f);

					animationExitPanel[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
							Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f,
							Animation.ABSOLUTE, AVATAR_SCROLL_UP_FROM);

					break;
                // Never reached, because i stays between 0 and 7.
                default:
                        break;

            }
	        animationEnterPanel[i].setDuration(1000);
			animationExitPanel[i].setDuration(1000);
			// Only the exit slide keeps its end state, so the panel stays off-screen after
			// leaving. An enter slide snaps back to the panel's own layout position when it ends.
			animationExitPanel[i].setFillAfter(true);
        }
    }

/**
 * gamePotX and gamePotY must already be allocated with at least 7 rows of 7. Row r holds the
 * offsets for r + 1 pots, and column c is the offset of pot c. Entries past column r are -1. Call
 * this after getdimen; otherwise both half distances are 0 and every used offset is 0.
 */
public void  initPotPositions() {

	gamePotY[0][0]= 0;
	gamePotY[0][1]= -1;
	gamePotY[0][2]= -1;
	gamePotY[0][3]= -1;
	gamePotY[0][4]= -1;
	gamePotY[0][5]= -1;
	gamePotY[0][6]= -1;

	gamePotY[1][0]= 0;
	gamePotY[1][1]= 0;
	gamePotY[1][2]= -1;
	gamePotY[1][3]= -1;
	gamePotY[1][4]= -1;
	gamePotY[1][5]= -1;
	gamePotY[1][6]= -1;

	gamePotY[2][0]= 0;
	gamePotY[2][1]= 0;
	gamePotY[2][2]= 0;
	gamePotY[2][3]= -1;
	gamePotY[2][4]= -1;
	gamePotY[2][5]= -1;
	gamePotY[2][6]= -1;

	gamePotY[3][0]=0;
	gamePotY[3][1]=0;
	gamePotY[3][2]=0;
	// From four pots on, pots 3 and beyond go on a second line, two half distances lower.
	gamePotY[3][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[3][4]=-1;
	gamePotY[3][5]=-1;
	gamePotY[3][6]=-1;

	gamePotY[4][0]=0;
	gamePotY[4][1]=0;
	gamePotY[4][2]=0;
	gamePotY[4][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[4][4]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[4][5]=-1;
	gamePotY[4][6]=-1;

	gamePotY[5][0]=0;
	gamePotY[5][1]=0;
	gamePotY[5][2]=0;
	gamePotY[5][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[5][4]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[5][5]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[5][6]=-1;

	gamePotY[6][0]=0;
	gamePotY[6][1]=0;
	gamePotY[6][2]=0;
	gamePotY[6][3]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[6][4]=(short)(POT_HALF_DIST_Y * 2);
	gamePotY[6][5]=(short)(POT_HALF_DIST_Y * 2);
	// A seventh pot goes on a third line, four half distances down.
	gamePotY[6][6]=(short)(POT_HALF_DIST_Y * 4);


	gamePotX[0][0]=0;
	gamePotX[0][1]=-1;
	gamePotX[0][2]=-1;
	gamePotX[0][3]=-1;
	gamePotX[0][4]=-1;
	gamePotX[0][5]=-1;
	gamePotX[0][6]=-1;

	gamePotX[1][0]=(short)(POT_HALF_DIST_X * -1);
	gamePotX[1][1]=(short)(POT_HALF_DIST_X);
	gamePotX[1][2]=-1;
	gamePotX[1][3]=-1;
	gamePotX[1][4]=-1;
	gamePotX[1][5]=-1;
	gamePotX[1][6]=-1;

	// Three pots spread evenly around the centre. With POT_HALF_DIST_X = 30 they land at -60, 0
	// and 60.
	gamePotX[2][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[2][1]=0;
	gamePotX[2][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[2][3]=-1;
	gamePotX[2][4]=-1;
	gamePotX[2][5]=-1;
	gamePotX[2][6]=-1;

	gamePotX[3][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[3][1]=0;
	gamePotX[3][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[3][3]=0;
	gamePotX[3][4]=-1;
	gamePotX[3][5]=-1;
	gamePotX[3][6]=-1;

	gamePotX[4][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[4][1]=0;
	gamePotX[4][2]=(short)(POT_HALF_DIST_X * 2);
	// The second line reuses the centred spacing for its own pot count: with two pots there, they
	// sit at -h and +h, as in row 1.
	gamePotX[4][3]=(short)(POT_HALF_DIST_X * -1);
	gamePotX[4][4]=(short)(POT_HALF_DIST_X);
	gamePotX[4][5]=-1;
	gamePotX[4][6]=-1;

	gamePotX[5][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[5][1]=0;
	gamePotX[5][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[5][3]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[5][4]=0;
	gamePotX[5][5]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[5][6]=-1;

	gamePotX[6][0]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[6][1]=0;
	gamePotX[6][2]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[6][3]=(short)(POT_HALF_DIST_X * -2);
	gamePotX[6][4]=0;
	gamePotX[6][5]=(short)(POT_HALF_DIST_X * 2);
	gamePotX[6][6]=0;
	}

	/**
	 * frameCard must hold at least 22 frames. Every card is placed at the deck position.
	 */
	public void InitDeck() {
		for (byte i = 0; i < 22; i++) {
			// Copied into a final local because the anonymous Runnable can only capture
			// effectively final variables.
			final byte indexC = i;
			// Hiding the first child is posted to the view's queue, so it runs on the UI thread
			// later, after showCard below has already run for this card.
			frameCard[i].post(new Runnable() {
				@Override
				public void run() {
					frameCard[indexC].getChildAt(0).setVisibility(View.INVISIBLE);
				}
			});
			showCard(i, CARD_DECK_POS_X, CARD_DECK_POS_Y, -1f, false);

		}


	}

}
