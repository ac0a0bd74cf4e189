/*
 * Renders text from a bitmap font: one image holding every glyph side by side, plus a text
 * resource that names that image and lists each character with its pixel width. The constructor
 * parses that resource once into per-character width and offset tables, and optionally loads a
 * second image of multi-character symbols that matching substrings are replaced with. Every draw
 * path clips the canvas to one glyph's cell and draws the whole strip shifted left by that glyph's
 * offset, so clip state is saved and restored around each glyph. The measuring methods walk text
 * with the same wrap and symbol rules as the matching draw methods, so their results predict the
 * drawn size.
 */
package com.qualeza.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.InputStream;

public class TextFont
{
	/**
	 * Tested as bit masks in drawCharInternal, so STYLE_UNDERLINED (3) carries both the bold and
	 * the italic bit.
	 */
	public static final byte	STYLE_PLAIN			= 0;
	public static final byte	STYLE_BOLD			= 1;
	public static final byte	STYLE_ITALIC		= 2;
	public static final byte	STYLE_UNDERLINED	= 3;

	/**
	 * Distinct bits that callers OR together; in drawStringAlFlags, AL_LEFT and AL_TOP cause no
	 * shift, leaving x and y as the top-left corner.
	 */
	public static final int		AL_LEFT				= 1 << 0;
	public static final int		AL_RIGHT			= 1 << 1;
	public static final int		AL_CENTER_H			= 1 << 2;
	public static final int		AL_CENTER_V			= 1 << 3;
	public static final int		AL_BOTTOM			= 1 << 4;
	public static final int		AL_TOP				= 1 << 5;

	/**
	 * Subtracted from every glyph and background y; at 0 it leaves positions unchanged.
	 */
	private static final int	NEWLINE_PADDING		= 0;
	private static final int	LINE_DISTANCE		= 5;
	private static final String	TAG					= "TextFont";
	private static final String	TAG_FONT			= "font";
	private static final String	ATTR_FONT_NAME		= "name";
	private static final String	TAG_NCHAR			= "NumberOfCharacters";
	private static final String	ATTR_CHAR_LIST		= "list";
	private static final String	TAG_CHARS			= "Characters";
	private static final String	TAG_CHARSWIDTH		= "CharactersWidths";

	private byte				style;

	/**
	 * Sizes the per-character tables below when they are created; character codes index those
	 * tables directly, and the draw and measure methods skip or zero codes outside 0 to
	 * MAX_NO_OF_CHARS - 1.
	 */
	public short	MAX_NO_OF_CHARS	= 256;
	/**
	 * symbolsNo and maxSymbolChars stay 0 when the resource has no symbol section, so the symbol
	 * matching loops never run and imgSymbols and the arrSymbols arrays are never read.
	 */
	public byte					symbolsNo			= 0;
	public byte					maxSymbolChars		= 0;
	/**
	 * After a symbol section is parsed this holds the symbol list line instead of the character
	 * list.
	 */
	public String				strAvailableCharacters	= "";
	public byte					charactersNo		= 0;

	public Bitmap				imgSymbols;


	private Paint	paint = new Paint ();

	public byte		charSpacing			= 0;

	/**
	 * Pixel width of each glyph, 0 for characters the font does not list.
	 */
	public byte[]	arrCharacterSetWidths	= new byte[MAX_NO_OF_CHARS];
	/**
	 * Left edge of each glyph in the font image, the running sum of the widths listed before it;
	 * unlisted characters keep 0.
	 */
	public short[]	arrCharacterSetOffsets	= new short[MAX_NO_OF_CHARS];
	/**
	 * Parallel arrays indexed by symbol number: pixel width, left edge in imgSymbols, and the text
	 * each symbol replaces.
	 */
	public byte[]	arrSymbolsSetWidths;
	public short[]	arrSymbolsSetOffsets;
	public String[]	arrSymbolsStrings;

	/**
	 * Parses the resource line by line: the first line is skipped, then come the font image name,
	 * the character count, the characters themselves and their widths. Each field is the text
	 * between two newlines minus its last character, so each line carries one extra character,
	 * such as a carriage return, before its newline.
	 */
	@SuppressWarnings ("deprecation")
	public TextFont (Context con, int file)
	{
		// clear the character widths and offsets
		for (int i=0; i< MAX_NO_OF_CHARS; i++)
		{
			arrCharacterSetWidths [i] = 0;
			arrCharacterSetOffsets [i] = 0;
		}

		try
		{
			InputStream inStream = con.getResources ().openRawResource (file);
			StringBuffer str = new StringBuffer ();
			byte b[] = new byte[1];

			while (inStream.read (b) != -1)
				str.append (new String (b));

			// done reading
			inStream.close ();

			String strFile = str.toString ();
			short locStart = 0;

			short partStart = (short)strFile.indexOf ('\n', locStart);
			short partEnd = (short)strFile.indexOf ('\n', partStart + 1);
			String imagename = strFile.substring (partStart + 1, partEnd - 1 );
			// Resolves the image by name among the package's drawable resources.
			image = ((BitmapDrawable)con.getResources ().getDrawable (con.getResources ().getIdentifier (imagename, "drawable", con.getPackageName ()))).getBitmap ();

			partStart = (short)strFile.indexOf ('\n', partEnd + 1);
			partEnd = (short)strFile.indexOf ('\n', partStart + 1);

			charactersNo = (byte)Integer.parseInt (strFile.substring (partStart + 1, partEnd - 1).trim () );

			partStart = (short)strFile.indexOf ('\n', partEnd + 1);
			partEnd = (short)strFile.indexOf ('\n', partStart + 1);

			String tempString = strFile.substring (partStart + 1, partEnd - 1);
			strAvailableCharacters = tempString;

			partStart = (short)strFile.indexOf ('\n', partEnd + 1);
			partEnd = (short)strFile.indexOf ('\n', partStart + 1);

			byte [] spacing;
			short [] offsets;
			{
				short fpos = 0, lpos = 0;
				short cpos = 0;
				char c; // currently retreived char
				short offset = 0; // sum of space widths of characters before character c in the font image

                                // Widths are space-terminated numbers, one per listed character;
                                // when no newline follows, the width line runs to the end of the
                                // file.
                                tempString = (partEnd == -1) ? strFile.substring (partStart + 1) : strFile.substring (partStart + 1, partEnd - 1);

				spacing = new byte[charactersNo];
				offsets = new short[charactersNo];
				// The i-th width belongs to the i-th character of the list line; a width without a
				// trailing space makes substring throw, which ends parsing in the catch below.
				for (byte i=0; i<charactersNo; i++){
					lpos = (short)tempString.indexOf (" ", fpos);
					spacing [i] = (byte)Integer.parseInt (tempString.substring (fpos, lpos).trim () );
					// Each glyph's offset is the sum of the widths before it: widths 5, 7, 6 give
					// offsets 0, 5, 12.
					offsets[i] = offset;
					offset += spacing[i];
					fpos = (short)(lpos+1);

					c = strAvailableCharacters.charAt (cpos++);
					arrCharacterSetWidths [c] = spacing[i];
					arrCharacterSetOffsets [c] = offsets [i];
				}
			}

			// now for symbols
			partStart = (partEnd == -1) ? -1 : (short)strFile.indexOf ('\n', partEnd + 1);

			if (partStart != -1)
			{
				partEnd = (short)strFile.indexOf ('\n', partStart + 1);

				imagename = strFile.substring (partStart + 1, partEnd - 1 );
				imgSymbols = ((BitmapDrawable)con.getResources ().getDrawable (con.getResources ().getIdentifier (imagename, "drawable", con.getPackageName ()))).getBitmap ();

				partStart = (short)strFile.indexOf ('\n', partEnd + 1);
				partEnd = (short)strFile.indexOf ('\n', partStart + 1);

				symbolsNo = (byte)Integer.parseInt (strFile.substring (partStart + 1, partEnd - 1).trim () );
				arrSymbolsStrings = new String [symbolsNo];
				arrSymbolsSetWidths = new byte [symbolsNo];
				arrSymbolsSetOffsets = new short [symbolsNo];

				partStart = (short)strFile.indexOf ('\n', partEnd + 1);
				partEnd = (short)strFile.indexOf ('\n', partStart + 1);

				maxSymbolChars = (byte)Integer.parseInt (strFile.substring (partStart + 1, partEnd - 1).trim () );


				partStart = (short)strFile.indexOf ('\n', partEnd + 1);
				partEnd = (short)strFile.indexOf ('\n', partStart + 1);

				tempString = strFile.substring (partStart + 1, partEnd - 1);
				strAvailableCharacters = tempString;

				partStart = (short)strFile.indexOf ('\n', partEnd + 1);
				partEnd = (short)strFile.indexOf ('\n', partStart + 1);

				short fpos = 0, lpos = 0;
				byte cpos = 0;
                short offset = 0; // sum of space widths of characters before character c in the font image

                tempString = (partEnd == -1) ? strFile.substring (partStart + 1) : strFile.substring (partStart + 1, partEnd - 1);

				spacing = new byte[symbolsNo];
				offsets = new short[symbolsNo];
				for (byte i=0; i<symbolsNo; i++)
				{
					arrSymbolsStrings [i] = new String ();

					lpos = (short)tempString.indexOf (" ", fpos);
					spacing [i] = (byte)Integer.parseInt (tempString.substring (fpos, lpos).trim () );
					offsets[i] = offset;
					offset += spacing[i];
					fpos = (short)(lpos+1);

					// Collects characters up to the next space as this symbol's text, so every
					// symbol in the list line, the last included, must be followed by a space; ":)
					// :( " yields ":)" and ":(".
					char currentChar;
					do
					{
						currentChar = strAvailableCharacters.charAt (cpos++);
						if (currentChar != ' ')
							arrSymbolsStrings[i] += currentChar;
					} while (currentChar != ' ');

					// do the same trick as for regular characterset
					arrSymbolsSetWidths [i] = spacing [i];
					arrSymbolsSetOffsets [i] = offsets [i];
				}


			}

		}
		catch (Exception e)
		{
			// Any parse or lookup failure lands here; tables filled before the failure keep their
			// values and the rest stay at their defaults.
			Log.e (TAG, e.getMessage ());
		}
	}

	/**
	 * Shows one glyph with its left edge at x by clipping to its cell and drawing the whole font
	 * image shifted left by the glyph's offset. The clip intersects whatever clip the canvas
	 * already has, so callers wrap each call in save and restore; otherwise the next glyph would
	 * be clipped to this one's cell.
	 */
	private void drawCharInternal (Canvas canvas, char character, int x, int y, Paint.Align align)
	{
		if (character < 0 || character >= MAX_NO_OF_CHARS)
			return;
		final short offset = arrCharacterSetOffsets[character];
		if (offset != -1)
		{

			final byte width = arrCharacterSetWidths [character];
			final byte height = getHeight ();

			if ( (style & STYLE_ITALIC) != 0)
			{
				canvas.clipRect (x + 1, (y), x + 1 + (width), (y + (height / 2)), Region.Op.INTERSECT);
				canvas.drawBitmap (image, x - offset + 1, y - NEWLINE_PADDING, null);

				canvas.clipRect (x, (y + height / 2), x + (width), (y + (height)), Region.Op.INTERSECT);
				canvas.drawBitmap (image, x - offset, y - NEWLINE_PADDING, null);

				if ( (style & STYLE_BOLD) != 0)
				{
					canvas.clipRect (x, (y), x + (width), (y + (height / 2)), Region.Op.INTERSECT);
					canvas.drawBitmap (image, x - offset + 2, y - NEWLINE_PADDING, null);

					canvas.clipRect (x, (y + height / 2), x + (width), (y + (height)), Region.Op.INTERSECT);
					canvas.drawBitmap (image, x - offset + 1, y - NEWLINE_PADDING, null);
				}
			}
			else
			{
				canvas.clipRect (x, y, x + (width), (y + (height)), Region.Op.INTERSECT);
				canvas.drawBitmap (image, x - offset, y - NEWLINE_PADDING, null);
				// Bold draws a second copy one pixel to the right inside the same clip, thickening
				// the strokes.
				if ( (style & STYLE_BOLD) != 0)
					canvas.drawBitmap (image, x - offset + 1, y - NEWLINE_PADDING, null);
			}
		}
	}


    /**
     * Font strip loaded by the constructor; getHeight and all glyph drawing read it, so it must be
     * set before any of them run.
     */
    private Bitmap image;

	public Bitmap GetImageFont ()
	{
		return image;
	}

	public void SetImageFont (Bitmap value)
	{
		image = value;
	}

	/**
	 * Splits the text into lines in a first pass, then draws them centered on x + width / 2 and
	 * vertically centered as a block inside maxheight.
	 */
	public void drawCenteredStringWordWrapped (Canvas canvas, String _text, int x, int y, int width, int maxheight, byte lineDistance)
	{
		canvas.save (Canvas.CLIP_SAVE_FLAG);

		final short MAX_KERNING = 16;

		// save current X
		int currentX = x, currentY = y;
		short currentStringIndex = 0;
		// The draw loop below stops at the first null entry, so there is one more slot than
		// the text can fill with lines.
		String [] wraptext = new String[Math.max (MAX_KERNING, _text.length () + 1)];
		for (int i=0; i<wraptext.length; i++)
			wraptext [i] = null;

		String dq = "";


		for (int i=0; i<_text.length (); i++)
		{
			char c = _text.charAt (i);
			// At the last character nextChar is that character itself.
			char nextChar = (i < _text.length () - 1) ? _text.charAt (i + 1) : _text.charAt (i);
			currentX += getCharWidth (c) + charSpacing;

			// At a space, the next word runs to the following space, or to one character before
			// the end when none follows; if the pen plus that word passes x + width, the line is
			// closed and the space itself is dropped.
			if (c == ' ' && nextChar != '\n')
			{
				int indOf = _text.indexOf (" ", i + 1);
				if (indOf == -1)
					indOf = _text.length ()-1;

				try
				{
					// A space as the last character makes substring's start pass its end and
					// throw; the catch then keeps the space on the line.
					if (currentX + getStringWidth (_text.substring (i + 1, indOf)) > x + width)
					{
						wraptext [currentStringIndex++] = dq;
						dq = "";

						// 3 * h / 3 is exactly h in integer arithmetic, so each break advances one
						// glyph height.
						currentY += 3*getHeight () / 3;
						currentX = x;
					}
					else
						dq += c;
				}
				catch (Exception e)
				{
					dq += c;
				}
			}
			else
				dq += c;


			// The newline was already appended to dq above, so the closed line ends with it and
			// draws at whatever width the font lists for it.
			if (c == '\n')
			{
				wraptext[currentStringIndex++] = dq;
				dq = "";
				currentY += 3*getHeight () / 3;
				currentX = x;
			}
			if (c == '\t')
			{
				// The tab character is kept and followed by six spaces, and the pen moves six
				// space widths.
				dq += "      ";
				currentX += getCharWidth (' ') * 6;
			}

		}
		if (dq.length () > 0)
			wraptext[currentStringIndex++] = dq;

		// Top margin that centers the block: maxheight 100, glyph height 16, lineDistance 4 and 3
		// lines give (100 - 60) / 2 = 20.
		short txHeight = (short)( (maxheight - (getHeight () + lineDistance) * currentStringIndex) / 2);
		for (int i=0; wraptext[i] != null; i++)
		{
			// drawString centers each line on its own symbol-aware width.
			drawString (canvas, wraptext[i], x + width / 2, y + txHeight + (getHeight () + lineDistance) * i, Paint.Align.CENTER);
		}

		canvas.restore ();

		for (int i=0; i<wraptext.length; i++)
			wraptext [i] = null;
	}

	/**
	 * Draws each glyph over a solid rectangle of its width and the font height in color r, g, b;
	 * components are shifted without masking, so each must be 0 to 255, and alpha is always
	 * opaque.
	 */
	public void drawColorString (Canvas canvas, String str, int x, int y, Paint.Align align, int r, int g, int b)
	{
		paint.setColor (0xff000000 | (r << 16) | (g << 8) | b);

		int testX = 0;

		// The alignment offset uses the symbol-aware width, which equals the plain width when no
		// symbol text matches.
		if (align.equals (Paint.Align.RIGHT))
			testX = getSymbolsStringWidth (str);
		else if (align.equals (Paint.Align.CENTER))
			testX = getSymbolsStringWidth (str) / 2;

		int currentX = 0;
		for (int i=0; i<str.length (); i++)
		{
			char toDraw = str.charAt (i);

			if (toDraw < 0|| toDraw >= MAX_NO_OF_CHARS)
				continue;

			final byte CHAR_WIDTH = arrCharacterSetWidths [toDraw];

			// redraw a symbol
			canvas.save (Canvas.CLIP_SAVE_FLAG);
			canvas.drawRect (x + currentX - testX, y - NEWLINE_PADDING, x + currentX - testX + CHAR_WIDTH, y - NEWLINE_PADDING + getHeight (), paint);
			drawCharInternal (canvas, toDraw, x + currentX - testX, y - NEWLINE_PADDING, Paint.Align.LEFT);
			canvas.restore ();

			currentX += CHAR_WIDTH + charSpacing;
		}
	}

	/**
	 * Works in two passes: this loop only fills rectangles behind every symbol and glyph, then
	 * drawStringWithSymbols draws the text over them with the same alignment.
	 */
	public void drawColorStringWithSymbols (Canvas canvas, String str, int x, int y, Paint.Align align, int r, int g, int b)
	{
		int currentX = 0;
		paint.setColor (0xff000000 | (r << 16) | (g << 8) | b);

		int testX = 0;

		if (align.equals (Paint.Align.RIGHT))
			testX = getSymbolsStringWidth (str);
		else if (align.equals (Paint.Align.CENTER))
			testX = getSymbolsStringWidth (str) / 2;

		for (byte i=0; i<str.length (); i++)
		{
			if (str.charAt (i) < 0 || str.charAt (i) >= MAX_NO_OF_CHARS)
				continue;

			boolean found = false;
			// Tries the longest candidate first, from maxSymbolChars down to 1, and skips lengths
			// that would run past the end of the string.
			for (byte j=maxSymbolChars; j>0 && !found; j--)
			{
				if (i > str.length () - j)
					continue;

				String toCheck = str.substring (i, i + j);

				for (byte k=0; k<symbolsNo; k++)
				{
					if (toCheck.toLowerCase ().compareTo (arrSymbolsStrings [k]) != 0)
						continue;

					// redraw a symbol
					int delta = ( (imgSymbols.getHeight () - image.getHeight ()) / 2);
					canvas.drawRect (x + currentX - testX, y - NEWLINE_PADDING - delta, x + currentX - testX + (arrSymbolsSetWidths [k]), y - NEWLINE_PADDING - delta + imgSymbols.getHeight (), paint);

					currentX += arrSymbolsSetWidths [k] + charSpacing;
					// Moves i to the match's last character; the loop increment then steps past
					// it.
					i = (byte)(i + j - 1);
					found = true;
					break;
				}
			}

			if (found)
				continue;

			final byte CHAR_WIDTH = arrCharacterSetWidths [str.charAt (i)];
			canvas.drawRect (x + currentX - testX, y - NEWLINE_PADDING, x + currentX - testX + CHAR_WIDTH, y - NEWLINE_PADDING + getHeight (), paint);
			currentX += CHAR_WIDTH + charSpacing;
		}


		// now re-draw the string
		drawStringWithSymbols (canvas, str, x, y, align);
	}

	/**
	 * x shifts left by the whole or half symbol-aware width for RIGHT or CENTER; each glyph gets
	 * its own save and restore so clips do not accumulate.
	 */
	public void drawString (Canvas canvas, String str, int x, int y, Paint.Align align)
	{
		if (align.equals (Paint.Align.RIGHT))
			x -= getSymbolsStringWidth (str);
		else if (align.equals (Paint.Align.CENTER))
			x -= getSymbolsStringWidth (str) / 2;

		for (int i=0; i<str.length (); i++)
		{
			char toDraw = str.charAt (i);

			if (toDraw < 0 || toDraw >= MAX_NO_OF_CHARS)
				continue;

			canvas.save (Canvas.CLIP_SAVE_FLAG);

			drawCharInternal (canvas, toDraw, x, y, Paint.Align.LEFT);
			x += arrCharacterSetWidths [toDraw] + charSpacing;

			canvas.restore ();
		}
	}

	/**
	 * AL_RIGHT wins over AL_CENTER_H and AL_BOTTOM over AL_CENTER_V; widths here ignore symbols.
	 */
	public void drawStringAlFlags (Canvas canvas, String str, int x, int y, int alFlags)
	{
		if ( (alFlags & AL_RIGHT) != 0)
			x -= getStringWidth (str);
		else if ( (alFlags & AL_CENTER_H) != 0)
			x -= getStringWidth (str) / 2;

		int alignedY = y;
		if ( (alFlags & AL_BOTTOM) != 0)
			alignedY -= getHeight ();
		else if ( (alFlags & AL_CENTER_V) != 0)
			alignedY -= getHeight () / 2;

		for (int i=0; i<str.length (); i++)
		{
			char toDraw = str.charAt (i);

			if (toDraw < 0 || toDraw >= MAX_NO_OF_CHARS)
				continue;

			canvas.save (Canvas.CLIP_SAVE_FLAG);

			drawCharInternal (canvas, toDraw, x, alignedY, Paint.Align.LEFT);
			x += arrCharacterSetWidths [toDraw] + charSpacing;

			canvas.restore ();
		}
	}

	/**
	 * Records a w by h picture: a background fill in colR, colG, colB, one-pixel stripes in r, g,
	 * b every third row, then the wrapped text at (0, yText); the picture is drawn at x, y into a
	 * rectangle of the same size.
	 */
	public void drawStringClippedWrapped (Canvas canvas, Picture cache, String txt, int x, int y, int w, int h, int yText, int r, int g, int b, int colR, int colG, int colB)
	{
		Canvas recCanvas = cache.beginRecording (w, h);

        // fill the background
		recCanvas.drawColor (0xff000000 | (colR << 16) | (colG << 8) | colB);

		final byte lineHeight = 3;
		// With h = 10 there are 3 full stripes, at rows 0, 3 and 6, and a remainder of 1 that gets
		// a last stripe at row 9.
		int a = h / lineHeight;
		int bb = h % lineHeight;
		final int SIZE = a;
		for (int i=0; i<SIZE; i++)
		{
			recCanvas.save (Canvas.CLIP_SAVE_FLAG);
			recCanvas.clipRect (0, i*lineHeight, w, i*lineHeight + 1, Region.Op.INTERSECT);
			recCanvas.drawColor (0xff000000 | (r << 16) | (g << 8) | b);
			recCanvas.restore ();

			recCanvas.save (Canvas.CLIP_SAVE_FLAG);
			// The two rows after each stripe are refilled with the background color.
			recCanvas.clipRect (0, i*lineHeight + 1, w, i*lineHeight + lineHeight, Region.Op.INTERSECT);
			recCanvas.drawColor (0xff000000 | (colR << 16) | (colG << 8) | colB);
			recCanvas.restore ();
		}
		if (bb > 0)
		{
			recCanvas.save (Canvas.CLIP_SAVE_FLAG);
			recCanvas.clipRect (0, h-bb, w, h-bb+1, Region.Op.INTERSECT);
			recCanvas.drawColor (0xff000000 | (r << 16) | (g << 8) | b);
			recCanvas.restore ();
		}

		// now draw the text itself
		drawStringWordWrapped (recCanvas, txt, 0, yText, w);


		cache.endRecording ();

		// use the same raster as beginRecording for the rectangle
		canvas.drawPicture (cache, new Rect (x, y, x+w, y+h));
	}

	/**
	 * Draws text, replacing each substring whose lower-cased form equals a symbol text with that
	 * symbol from imgSymbols; other characters come from the font image.
	 */
	public void drawStringWithSymbols (Canvas canvas, String str, int x, int y, Paint.Align align)
	{
		if (align.equals (Paint.Align.RIGHT))
			x -= getSymbolsStringWidth (str);
		else if (align.equals (Paint.Align.CENTER))
			x -= getSymbolsStringWidth (str) / 2;

		canvas.save (Canvas.CLIP_SAVE_FLAG);
		for (int i=0; i<str.length (); i++)
		{
			boolean found = false;
			for (byte j=maxSymbolChars; j>0 && !found; j--)
			{
				if (i > str.length () - j)
					continue;

				String toCheck = str.substring (i, i + j);

				for (byte k=0; k<symbolsNo; k++)
				{
					if (toCheck.toLowerCase ().compareTo (arrSymbolsStrings [k]) != 0)
						continue;

					// some magic with the sizes of the imgSymbols and image fonts
					// if the images are not of the same size
					int delta = ( (imgSymbols.getHeight () - image.getHeight ()) / 2);

					// With symbol height 24 and font height 16, delta is 4, so the symbol starts 4
					// pixels above y.
					canvas.save (Canvas.CLIP_SAVE_FLAG);
					canvas.clipRect (x, y - delta, x + (arrSymbolsSetWidths [k]), y + imgSymbols.getHeight (), Region.Op.INTERSECT);
					canvas.drawBitmap (imgSymbols, x - arrSymbolsSetOffsets [k], y - delta, null);
					canvas.restore ();

					x += arrSymbolsSetWidths [k] + charSpacing;
					i = i + j - 1;
					found = true;

					break;
				}
			}

			if (found)
				continue;

			// Out-of-range characters are skipped only after symbol matching, so they can still be
			// part of a symbol.
			if (str.charAt (i) < 0 || str.charAt (i) >= MAX_NO_OF_CHARS)
				continue;

			canvas.save (Canvas.CLIP_SAVE_FLAG);
			drawCharInternal (canvas, str.charAt (i), x, y, Paint.Align.LEFT);
			canvas.restore ();
			x += arrCharacterSetWidths [str.charAt (i)] + charSpacing;
		}

		canvas.restore ();
	}

	/**
	 * Draws glyph by glyph from x, y, breaking before a word that would pass x + w and after each
	 * newline; each break moves down exactly one glyph height with no extra line gap.
	 */
	public void drawStringWordWrapped (Canvas canvas, String _text, int x, int y, int w)
	{
		int currentX = x;
		for (int i=0; i<_text.length (); i++)
		{
			char c = _text.charAt (i);
			char nextChar = (i < _text.length () - 1) ? _text.charAt (i + 1) : _text.charAt (i);

			canvas.save (Canvas.CLIP_SAVE_FLAG);
			drawCharInternal (canvas, c, currentX, y, Paint.Align.CENTER);
			canvas.restore ();

			// Unlike the centered version, the space is drawn before the wrap test, so it stays at
			// the end of the closed line.
			currentX += getCharWidth (c) + charSpacing;

			if (c == ' ' && nextChar != '\n')
			{
				int indOf = _text.indexOf (" ", i + 1);
				if (indOf == -1)
					indOf = _text.length ()-1;

				if (currentX + getStringWidth (_text.substring (i + 1, indOf)) > x + w)
				{
					y += 3*getHeight () / 3;
					currentX = x;
				}
			}


			if (c == '\n')
			{
				y += 3*getHeight () / 3;
				currentX = x;
			}
			// A tab advances six space widths on top of its own listed width.
			if (c == '\t')
				currentX += getCharWidth (' ') * 6;
		}
	}

	/**
	 * Stacks characters downward one glyph height apart, each centered on x. AL_CENTER_V raises
	 * the start by half a glyph height and AL_BOTTOM by the whole column (3 characters at height
	 * 16 raise it 48), both applying when both are set; AL_LEFT moves x left by the width of '9'.
	 */
	public void drawVerticalString (Canvas canvas, String strText, int x, int y, int alignV)
	{
		if ( (alignV & AL_CENTER_V) != 0)
			y -= getHeight () / 2;

		if ( (alignV & AL_BOTTOM) != 0)
			y -= strText.length () * getHeight ();

		if ( (alignV & AL_LEFT) != 0)
			x -= getCharWidth ('9');

		for (int i=0; i<strText.length (); i++)
		{
			char c = strText.charAt (i);

			int currentX = x - getCharWidth (c) / 2;

			canvas.save (Canvas.CLIP_SAVE_FLAG);
			drawCharInternal (canvas, c, currentX, y, Paint.Align.LEFT);
			canvas.restore ();

			y += getHeight ();
		}
	}

	/**
	 * Counts lines with the wrap rules of drawCenteredStringWordWrapped, pen starting at 0 with
	 * limit w, and returns lines times (font height + lineDistance); a last partial line counts
	 * only when the pen has moved.
	 */
	public int getCenteredStringWrappedTextHeight (String _text, int w, byte lineDistance)
	{
		int currentX = 0;
		short counter = 0;

		for (int i=0; i<_text.length (); i++)
		{
			char c = _text.charAt (i);
			char nextChar = (i < _text.length () - 1) ? _text.charAt (i + 1) : _text.charAt (i);

			currentX += getCharWidth (c) + charSpacing;

			if (c == ' ' && nextChar != '\n')
			{
				int indOf = _text.indexOf (" ", i + 1);
				if (indOf == -1)
					indOf = _text.length ()-1;

				try
				{
					if (currentX + getStringWidth (_text.substring (i + 1, indOf)) > w)
					{
						counter++;
						currentX = 0;
					}
				}
				catch (Exception e)
				{

				}
			}


			if (c == '\n')
			{
				counter++;
				currentX = 0;
			}
			if (c == '\t')
				currentX += getCharWidth (' ') * 6;
		}
		if (currentX > 0)
			counter++;

		return (counter) * (getHeight () + lineDistance);
	}

	public int getCharSpacing ()
	{
		return charSpacing;
	}

    /**
     * Codes at or above MAX_NO_OF_CHARS have no glyph and measure 0.
     */
    public byte getCharWidth (char c)
	{
		if (c >= MAX_NO_OF_CHARS)
			return 0;
		return arrCharacterSetWidths [c];
	}

    /**
     * Font image height, truncated to a byte.
     */
    public byte getHeight ()
	{
		return (byte)image.getHeight ();
	}

	/**
	 * Sums width plus spacing per character and removes one trailing spacing: widths 5 and 7 with
	 * spacing 1 give 6 + 8 - 1 = 13.
	 */
	public int getStringWidth (String _text)
	{
		short currentX = 0;
		for (short i=0; i<_text.length (); i++)
		{
			char toWidth = _text.charAt (i);
			if (toWidth < 0 || toWidth >= MAX_NO_OF_CHARS)
				continue;

			currentX += getCharWidth (toWidth) + charSpacing;
		}

		if (_text.length () > 0)
			currentX -= charSpacing;

		return currentX;
	}

	/**
	 * Measures as drawStringWithSymbols lays text out: each matched symbol adds its symbol width
	 * plus spacing, every other character its glyph width plus spacing, minus one trailing
	 * spacing.
	 */
	public int getSymbolsStringWidth (String str)
	{
		short sum = 0;
		for (short i=0; i<str.length (); i++)
		{
			boolean found = false;
			for (byte j=maxSymbolChars; j>0 && !found; j--)
			{
				if (i > str.length () - j)
					continue;

				String toCheck = str.substring (i, i + j);

				for (byte k=0; k<symbolsNo; k++)
				{
					// Like the drawing methods, this lower-cases the candidate.
					if (toCheck.toLowerCase ().compareTo (arrSymbolsStrings [k]) != 0)
						continue;

					sum += arrSymbolsSetWidths [k] + charSpacing;
					i = (short)(i + j - 1);
					found = true;

					break;
				}
			}

			if (found)
				continue;

			if (str.charAt (i) < 0 || str.charAt (i) >= MAX_NO_OF_CHARS)
				continue;

			sum += getCharWidth (str.charAt (i)) + charSpacing;
		}
		if (str.length () > 0)
			sum -= charSpacing;

		return sum;
	}

	/**
	 * Uses the wrap rules of drawStringWordWrapped with the pen at 0 and limit maxWidth; each
	 * break adds one glyph height and the last line always adds one more, so empty text measures
	 * one glyph height.
	 */
	public short getWrappedStringHeight (String _text, short maxWidth)
	{
		short currentX = 0;
		short tempY = 0;

		for (int i=0; i<_text.length (); i++)
		{
			char c = _text.charAt (i);
			char nextChar = (i < _text.length () - 1) ? _text.charAt (i + 1) : _text.charAt (i);

			currentX += getCharWidth (c) + charSpacing;

			if (c == ' ' && nextChar != '\n')
			{
				int indOf = _text.indexOf (" ", i + 1);
				if (indOf == -1)
					indOf = _text.length ()-1;

				if (currentX + getStringWidth (_text.substring (i + 1, indOf)) > maxWidth)
				{
					tempY += 3*getHeight () / 3;
					currentX = 0;
				}
			}


			if (c == '\n')
			{
				tempY += 3*getHeight () / 3;
				currentX = 0;
			}
			if (c == '\t')
				currentX += getCharWidth (' ') * 6;
		}
		tempY += getHeight ();

		return tempY;
	}

	/**
	 * Stored as a byte, so values outside -128 to 127 wrap around.
	 */
	public void setCharSpacing (int charSpacing)
	{
		this.charSpacing = (byte)charSpacing;
	}
}
