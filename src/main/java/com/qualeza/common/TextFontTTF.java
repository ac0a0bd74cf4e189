package com.qualeza.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws text in a TTF asset font through one TextPaint. Every draw or measure call replaces
 * mLayout and may change the paint's flags.
 */
public class TextFontTTF
{
    /**
     * Distanza fra le linee di testo quando si utilizza la funzione di Word Wrapping.
     */
    private static final int LINES_DISTANCE = 1;
    /**
     * Alfabeto alfanumerico sul quale si basano le funzioni di misura del testo.
     */
    private final static String ALPHANUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Larghezza del layout utilizzato da drawString.
     */
    private static final int MAX_SCREEN_WIDTH = 480;
    /**
     * L'oggetto Paint utilizzato per settare tutte le carateristiche degli
     * oggetti che dovranno interagire con esso per la misurazione e la stampa
     * delle misure di un carattere.
     */
    private TextPaint mPaint;
    /**
     * Il carattere da utilizzare per stampare le lettere dell'alfabeto.
     */
    private Typeface mFont;
    /**
     * Layout dinamico che sarà utilizzato per la stampa di ogni carattere.
     */
    private DynamicLayout mLayout;
    /**
     * Spaziatura fra i caratteri da viasualizzare.
     */
    private int mCharSpacing = 2;
    /**
     * Distanza fra le righe delle linee di testo in uscita.
     */
    private int mRowSpaceHeight = 0;
    /**
     * Altezza globale dell'oggetto font pronto alla stampa.
     */
    private int mFontHeight = 0;
    /**
     * Spostamento sull'asse Y per poter propriamente stampare
     * i caratteri sullo schermo.
     */
    private int offset_y = 0;
    /**
     * Specifica se la prima volta, in fase di costruzione, dell'oggeto
     * è stata settata l'antializzazione.
     */
    private boolean bIsAntiAliasing;
    /**
     * Specifica se la prima volta, in fase di costruzione, dell'oggeto
     * è stato settato il bold.
     */
    private boolean bIsBold;

    /**
     * <pre>
     * Constructor:<br>
     * 		- inzializza i membri della classe;<br>
     * 		- inzializza Paint;<br>
     * 		- inzializza DynamicLayount;<br>
     * 		- calcola gli offset da applicare in fase di stampa.
     * 
     * @param context - Contesto del programma;
     * @param assetName - nome ed estensione del file del font da utilizzare;
     * @param fontSize - altezza del carattere da utilizzare in scala 1:1;
     * @param fontColor - colore del carattere da utilizzare.
     * @param bIsBold - setta il grassetto del carattere;
     * @param bIsAntiAliasing - setta l'antializzazione del carattere (effetto di nitidezza);
     */
    public TextFontTTF( Context context, String assetName, int fontSize, int fontColor, boolean bIsBold, boolean bIsAntiAliasing )
    {
    	this.bIsBold = bIsBold;
    	this.bIsAntiAliasing = bIsAntiAliasing;
        mFont = Typeface.createFromAsset( context.getAssets(), assetName );
        mPaint = new TextPaint();
        mPaint.setTypeface( mFont );
        mPaint.setTextSize( fontSize );
        mPaint.setColor( fontColor );
        // N.B.: Non considerare sotto il seguente calcolo, l'antializzazione e il bold.
        int maxcharwidth = (int) StaticLayout.getDesiredWidth( ALPHANUM,
                                                               mPaint );
        mLayout = new DynamicLayout( ALPHANUM,
                                     mPaint,
                                     maxcharwidth,
                                     Alignment.ALIGN_NORMAL,
                                     1.0f,
                                     0.0f,
                                     false );
        // Drawing is shifted up by the first line's descent.
        offset_y = -mLayout.getLineDescent( 0 );
        // Height without descent: a layout 30 high with descent 6 gives mFontHeight 24.
        mFontHeight = mLayout.getHeight() - mLayout.getLineDescent( 0 );
        // N.B.: Gli operatori a destra delle seguenti variabili
        //       vanno in somma perchè al valore ritornato bisogna
        //       togliere qualcosa che quindi nel conto finale è da sommare. 
        mRowSpaceHeight = mLayout.getLineDescent( 0 ) - mLayout.getTopPadding();
    }

    /**
     * <pre>
     * drawCenteredStringWordWrapped:
     * Funzione addetta alla stampa centrata di una stringa.
     * (vedi drawStringWordWrapped)
     */
    public void drawCenteredStringWordWrapped( Canvas canvas,
                                               CharSequence text,
                                               int x,
                                               int y,
                                               int frame_pos_width,
                                               int frame_pos_height,
                                               int left_right_padding )
    {
    	// The last int argument becomes the line spacing of drawStringWordWrapped.
    	drawStringWordWrapped( canvas,
                               text,
                               x,
                               y,
                               frame_pos_width,
                               frame_pos_height,
                               left_right_padding,
                               Paint.Align.CENTER );
    }

    /**
     * drawString:
     * Stampa a schermo una stringa.
     * 
     * @param canvas Canvas - contesto grafico per la stampa;
     * @param text String - testo da stampare a schermo;
     * @param x int - posizione sull'asse X dove stampare;
     * @param y int - posizione sull'asse Y dove stampare;
     * @param align Align - come allineare il testo all'interno del frame.
     */
    public void drawString( Canvas canvas, String text, int x, int y, Align align )
    {
    	// The previous alignment is restored after drawing, so other calls keep it.
    	Align align_bak = mPaint.getTextAlign();
        mPaint.setTextAlign( align );
        canvas.save( Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG );
    	// setFlags replaces every paint flag with anti-aliasing alone, and both settings stay on
    	// the paint for later measuring calls.
    	if( bIsAntiAliasing )
        	mPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
    	if( bIsBold )
    		mPaint.setFakeBoldText( true );
        // Fixed width of MAX_SCREEN_WIDTH, so text wider than 480 pixels wraps.
        mLayout = new DynamicLayout( text,
                                     mPaint,
                                     MAX_SCREEN_WIDTH,
                                     Alignment.ALIGN_NORMAL,
                                     1.0f,
                                     0.0f,
                                     false );
        canvas.translate( x, offset_y + y );
        mLayout.draw( canvas );
        canvas.restore();
        mPaint.setTextAlign( align_bak );
    }

    /**
     * <pre>
     * drawStringWordWrapped: Funzione addetta alla stampa e al corretto WordWrapping del testo
     * 						  all'interno del frame.
     * 
     * @param canvas Canvas - contesto grafico per la stampa;
     * @param text CharSequence - testo da stampare a schermo;
     * @param x int - posizione sull'asse X dove stampare;
     * @param y int - posizione sull'asse Y dove stampare;
     * @param frame_pos_width int - larghezza SENZA PADDING del frame entro cui dovrà essere
     * 								stampato il testo, padding destro e sinistro;
     * @param frame_pos_height int - altezza SENZA PADDING del frame entro cui dovrà essere
     * 								stampato il testo, padding superiore e inferiore;
     * @param top_down_padding int - distanza in pixel che intercorre tra le righe dello
     * 								spazio in cui stampare il testo (frame);
     * @param align Align - specifica se allinere il testo a sinistra, a destra, o centrato;
     * 
     */
    public void drawStringWordWrapped( Canvas canvas,
                                       CharSequence text,
                                       int x,
                                       int y,
                                       int frame_pos_width,
                                       int frame_pos_height,
                                       int top_down_padding,
                                       Align align )
    {
    	Alignment alignment; 
    	// Any alignment other than LEFT or RIGHT is centered.
    	switch( align )
    	{
	    	case LEFT:
	    		alignment = Alignment.ALIGN_NORMAL;
	    	break;
	    	case RIGHT:
	    		alignment = Alignment.ALIGN_OPPOSITE;
	    	break;
	    	case CENTER:
	    		alignment = Alignment.ALIGN_CENTER;
	    	break;
	    	default:
	    		alignment = Alignment.ALIGN_CENTER;
	    	break;    		
    	}
    	canvas.save( Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG );
        if( bIsAntiAliasing )
    		mPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
		if( bIsBold )
			mPaint.setFakeBoldText( true );
        // The width gets one extra pixel. Extra line spacing is padding minus mRowSpaceHeight
        // minus 1: padding 4 with mRowSpaceHeight 8 gives -5.
        mLayout = new DynamicLayout( text,
                                     mPaint,
                                     frame_pos_width+1,
                                     alignment,
                                     1.0f,
                                     top_down_padding-mRowSpaceHeight-1,
                                     false );
        int text_height = mLayout.getHeight();
        // Centratura verticale del testo nel frame eseguita a mano.
        canvas.translate( x, ((((offset_y+frame_pos_height) - text_height) >> 1) + y) );
        mLayout.draw( canvas );
        canvas.restore();
    }

    /**
     * drawStringWordWrapped: Funzione addetta alla stampa e al corretto WordWrapping del testo
     * 						  all'interno del frame, senza allineamento a causa della mancanza dell'altezza del frame.
     * 
     * @param canvas Canvas - contesto grafico per la stampa;
     * @param text String - testo da stampare a schermo;
     * @param x int - posizione sull'asse X dove stampare;
     * @param y int - posizione sull'asse Y dove stampare;
     * @param frame_pos_width int - larghezza SENZA PADDING del frame entro cui dovrà essere
     * 								stampato il testo, padding destro e sinistro;
     * 
     */
    public void drawStringWordWrapped( Canvas canvas, String text, int x, int y, int frame_pos_width )
    {
    	canvas.save( Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG );
        if( bIsAntiAliasing )
    		mPaint.setFlags( Paint.ANTI_ALIAS_FLAG );
		if( bIsBold )
			mPaint.setFakeBoldText( true );
        mLayout = new DynamicLayout( text,
                                     mPaint,
                                     frame_pos_width+1,
                                     Alignment.ALIGN_NORMAL,
                                     1.0f,
                                     LINES_DISTANCE-mRowSpaceHeight-1,
                                     false );
        canvas.translate( x, offset_y+y );
        mLayout.draw( canvas );
        canvas.restore();
    }

    /**
     * <pre>
     * getCenteredStringWrappedTextHeight:
     * 					Calcola l'altezza che, partendo da 0, occuperebbe il testo se stampato in un riquadro.
     * 
     * @param text String - testo da stampare a schermo;
     * @param frame_pos_width int - larghezza SENZA PADDING del frame entro cui dovrà essere
     * 								stampato il testo, padding destro e sinistro;
     * @param padding byte - distanza in pixel che intercorre tra le righe (frame);
     * @return int - altezza del testo come se fosse stampato nel frame;
     */
    public int getCenteredStringWrappedTextHeight( String text, int frame_pos_width, byte padding )
    {
        mLayout = new DynamicLayout( text,
                                     mPaint,
                                     frame_pos_width+1,
                                     Alignment.ALIGN_CENTER,
                                     1.0f,
                                     padding-mRowSpaceHeight-1,
                                     false );
        // The top of line getLineCount() is the bottom of the last line, which is the whole text
        // height including line spacing.
        return mLayout.getLineTop( mLayout.getLineCount() );
    }

    public int getCharSpacing()
    {
        return mCharSpacing;
    }

    /**
     * <pre>
     * getCharWidth:
     * 		Ritorna la larghezza di un carattere dell'alfabeto passato come parametro.
     * 
     * @param ch char - carattere di cui si deve calcolare la lunghezza;
     * @return byte - la dimensione di unità di misura pari al carattere in questione;
     */
    public byte getCharWidth( char ch )
    {
        // The width is truncated and cast to byte, so widths above 127 wrap around.
        return (byte) mPaint.measureText( ch + "" );
    }

    /**
     * getHeight:
     * 		Restitisce l'altezza dell'oggetto contenitore del font.
     * 
     * @return byte - altezza dell'oggetto per la stampa a schermo;
     */
    public byte getHeight()
    {
        // Cast to byte, so heights above 127 wrap around.
        return (byte) mFontHeight;
    }

    /**
     * <pre>
     * getStringWidth:
     * 		Ritorna la larghezza della stringa passata come parametro.
     * 
     * @param str	String - stringa di cui si deve calcolare la lunghezza;
     * @return int - la dimensione di unità di misura pari alla stringa in questione
     * 				  oppure 0 se vuota.
     */
    public int getStringWidth( String str )
    {
        // An empty string measures 0.
        return (int) mPaint.measureText( str );
    }

    /**
     * getWrappedStringHeight:
     * 		Ritorna l'altezza del testo stampato con WordWrapping nella larghezza data.
     * 
     * @param text	String - stringa testuale su cui calcolare l'altezza;
     * @param width	short - larghezza del frame entro cui va a capo il testo;
     * @return short - altezza in pixel del testo;
     */
    public short getWrappedStringHeight( String text, short width )
    {
        mLayout = new DynamicLayout( text,
                                     mPaint,
                                     width+1,
                                     Alignment.ALIGN_NORMAL,
                                     1.0f,
                                     LINES_DISTANCE-mRowSpaceHeight-1,
                                     true );
        // Unlike getCenteredStringWrappedTextHeight, this subtracts the first line's descent. The
        // true argument includes the font padding in the layout.
        return (short) (mLayout.getLineTop( mLayout.getLineCount() ) - mLayout.getLineDescent( 0 ));
    }

    public void setCharSpacing( int charSpacing )
    {
        mCharSpacing = charSpacing;
    }
}
