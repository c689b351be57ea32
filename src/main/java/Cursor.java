/*
 * Tracks where the selection cursor is drawn on the board and moves it in 20-pixel steps, undoing
 * any step that would leave the allowed area. GameCanvas reads cursorX and cursorY directly and
 * calls pickUp and putDown around a carried piece, so those two offsets must stay paired.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cursor 
{
  private Image pieceImage = null;

  private Image cursorImage = null;

  public int cursorX = 0;
  
  public int cursorY = 0;
  
  private int stepX = 0;
  
  private int stepY = 0;

  public Cursor(Image _pieceImage,
                Image _cursorImage)
     throws java.lang.Exception
  {
    this.pieceImage = _pieceImage;
    this.cursorImage = _cursorImage;
    
    this.cursorX = 88;
    this.cursorY = 48;
    
    this.stepX = 20;
    this.stepY = 20;
  }
  
  /**
   * Shifts the position by (-6, +8) so the carried piece image is offset from the cursor spot;
   * putDown applies the exact reverse.
   */
  public final void pickUp()
  {
    cursorX = cursorX - 6;
    cursorY = cursorY + 8;
  }

  public final void putDown()
  {
    cursorX = cursorX + 6;
    cursorY = cursorY - 8;
  }
  
  public final void reset()
  {
    this.cursorX = 88;
    this.cursorY = 48;  
  }

  public final void moveLeft()
  {
    cursorX = cursorX - stepX;

    // A step is undone if it passes the outer limit or leaves the middle band: from (88,48), left
    // gives 68, 48 and 28, but the next step gives 8, which is below 19, so it reverts to 28.
    if (cursorX < 59 && (cursorY < 48 || cursorY > 99)
        || (cursorX < 19))      
      cursorX = cursorX + stepX;
  }
  
  public final void moveRight()
  {
    cursorX = cursorX + stepX;

    if ((cursorX > 119 && (cursorY < 48 || cursorY > 99))
        || (cursorX > 148))
      cursorX = cursorX - stepX;
  }

  public final void moveUp()
  {
    cursorY = cursorY - stepY;

    if ((cursorY < 48 && (cursorX < 59 || cursorX > 119))
        || (cursorY < 8))
      cursorY = cursorY + stepY;
  }
  
  public final void moveDown()
  {
    cursorY = cursorY + stepY;

    if ((cursorY > 99 && (cursorX < 59 || cursorX > 119))
        || (cursorY > 139))
	    cursorY = cursorY - stepY;  
  }

  public final void drawCursor(Graphics g)
  {
    g.drawImage(cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
  }

  public final void drawPiece(Graphics g)
  {
    g.drawImage(pieceImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
  }
}
