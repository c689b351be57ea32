/*
 * Runs one level of a game in which a piece jumps over a neighbour and one piece leaves the board;
 * board holds one (x,y) pixel pair per piece, and -1 marks an emptied row. keyPressed turns FIRE
 * presses into removePiece followed by movePiece, and movePiece calls checkWin and checkFailed,
 * which set result and stop the timer. A background thread counts seconds into elapsed and
 * rewrites timeText while running is true; loadLevel and the exit command reuse or stop that
 * thread through the shared running flag. Best times are read and written through the midlet's
 * record store, which is opened and closed around each access.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas
  extends Canvas
  implements CommandListener
{
  public KominMIDlet midlet;
  
  /**
   * Each row holds one piece's x and y in board pixels. A row set to -1 is empty, so the array
   * length never changes and the piece count is the number of rows not marked -1.
   */
  private short[][] board;
      
  /**
   * Milliseconds per timer tick; timeLimit below is the number of ticks after which the timer
   * stops by itself.
   */
  public int frameDelay;
  
  public int timeLimit;

  /**
   * True between the FIRE press that lifts a piece and the press that drops it; paint uses it to
   * draw the carried piece instead of the cursor.
   */
  private boolean selected;
  
  public boolean running;
  
  /**
   * Board position of the lifted piece, kept so movePiece can measure the jump and can put the
   * piece back when the drop fails.
   */
  private int pendingX;
  
  private int pendingY;
  
  public int viewWidth;
  
  public int viewHeight;
   
  private int elapsed;  

  private Image pieceImage;
  
  private Cursor cursor;

  private Image backgroundImage;
  
  /**
   * -1 while playing, 0 when no jump is left, 1 when one piece remains, 2 when that piece is at
   * (79,79); paint picks the overlay from it.
   */
  public int result;

  /**
   * 重来
   */  
  private Command restartCommand;
  
  /**
   * 退出
   */  
  private Command exitCommand;
  
  public int levelIndex;
  
  public String timeText;
  
  public Thread timerThread;
  
  public GameCanvas(KominMIDlet _midlet,
                    short[][] _board,
                    Image _backgroundImage,
                    int _levelIndex)
  {
    super();
    
    this.frameDelay = 1000;
    this.timeLimit = 3600;
    
    // 设置事件接收方
    this.setCommandListener(this);

    // 重来
    restartCommand = new Command("重来", Command.OK, 2);
    addCommand(restartCommand);
                                         
    // 退出
    exitCommand = new Command("退出", Command.BACK, 1);    
    addCommand(exitCommand);
        
    try 
    {  
      this.board = _board;
      this.backgroundImage = _backgroundImage;
      this.midlet = _midlet;
      this.levelIndex = _levelIndex;      
      this.result = -1;
      this.viewWidth = 176;
      this.viewHeight = 208;

      this.selected = false;
      
      running = true;
      
      pieceImage = Image.createImage("/res/redChess.png");

      cursor = new Cursor(pieceImage,
                          Image.createImage("/res/choose.png"));
             
      elapsed = 0;
      
      timeText = "  0 : 0";
      
      // 计时线程
      timerThread = new Thread()
      {
        public final void run()
        {
          running = true;
          
          try
          {
            while (running)
            {
              elapsed++;
              Thread.sleep(frameDelay);

              // Once elapsed passes timeLimit the loop ends without a repaint, so the last text
              // stays on screen.
              if (elapsed > timeLimit)
                running = false;
              else
              {
                 int mins = elapsed / 60;

                 if (mins < 10)
                 {
                   timeText = "  "
                              + mins
                              + " : "
                              + (elapsed - mins * 60);
                 }
                 else
                 {
                   timeText = " "
                              + mins
                              + " : "
                              + (elapsed - mins * 60);
                 }

                 // running is checked again because checkWin, checkFailed or the exit command may
                 // clear it while the thread sleeps.
                 if (running)
                   repaint();
              }
            }
          }
          catch (java.lang.Exception e)
          {
          }          
        }
      };
      
      // 计时线程启动
      timerThread.start();

      // 读取记录
      midlet.openExistingStore();

      // A record that still carries the default label "New" is saved back with an empty label.
      midlet.gameData = midlet.readRecord(_levelIndex);
      
      // new
      if (midlet.gameData.label.equals("New"))
      { 
        midlet.gameData.label = "";  
        
        midlet.saveRecord(_levelIndex);
      }

      midlet.closeStore();
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }  

  /**
   * Resets the level in place for a restart or a new index: the board comes fresh from the midlet,
   * the cursor and selection return to the start, and the timer is reused while alive.
   */
  public synchronized final void loadLevel(int levelIndex)
  {
    try 
    {
      this.levelIndex = levelIndex;
      this.result = -1;
      
      this.selected = false;
      
      cursor.reset();

      this.timeText = "  0 : 0";

      // 当前关面的盘面
      this.board = midlet.getLevelLayout(levelIndex);

      this.repaint();
      
      // 计时线程
      this.elapsed = 0;      
      // Setting running before the isAlive check lets a thread that is still sleeping keep
      // counting from the reset elapsed; only a finished thread is replaced, since a Java Thread
      // cannot be started twice.
      this.running = true; // 计时线程尚未结束时, 让它继续计时
      
      if (!timerThread.isAlive())
      { 
        timerThread = new Thread()
        {
          public final void run()
          {
            running = true;
            
            try
            {
              while (running)
              {
                elapsed++;
                Thread.sleep(frameDelay);
  
                if (elapsed > timeLimit)
                  running = false;
                else
                {
                   int mins = elapsed / 60;
  
                   if (mins < 10)
                   {
                     timeText = "  "
                                + mins
                                + " : "
                                + (elapsed - mins * 60);
                   }
                   else
                   {
                     timeText = " "
                                + mins
                                + " : "
                                + (elapsed - mins * 60);
                   }
  
                   if (running)
                     repaint();
                }
              }
            }
            catch (java.lang.Exception e)
            {
            }          
          }
        };
        
        // 计时线程启动
        timerThread.start();
      }
      
      // 读取该关卡记录
      midlet.openExistingStore();

      midlet.gameData = midlet.readRecord(levelIndex);
      
      // new
      if (midlet.gameData.label.equals("New"))
      {
        midlet.gameData.label = "";  
        
        midlet.saveRecord(levelIndex);
      }

      midlet.closeStore();
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }    
  }    
  
  /**
   * Synchronized like paint and loadLevel, so a key cannot change the board or cursor in the
   * middle of a draw.
   */
  public synchronized final void keyPressed(int keyCode)
  {
    // 屏蔽菜单键(选项和返回)
    if (keyCode == -6 || keyCode == -7)
      return;
        
    switch (getGameAction(keyCode))
    {
      case UP :
      {
        cursor.moveUp();
        
        repaint();
        
        break;
      }
      
      case DOWN :
      {
        cursor.moveDown();
        
        repaint();

        break;
      }
      
      case LEFT :
      {
        cursor.moveLeft();

        repaint();

        break;
      }
      
      case RIGHT :
      {
        cursor.moveRight();
        
        repaint();

        break;
      }
      
      /*
       * 下压
       */
      case FIRE :
      {
        // 选定
        if (!selected)
        {
          // Cursor and piece positions differ by (-9, +11), so the starting cursor (88,48) names
          // the piece at (79,59).
          selected = true;
          
          // 由游标坐标换算出棋子坐标
          pendingX = cursor.cursorX - 9;
          pendingY = cursor.cursorY + 11;
          
          // removePiece also stores pendingX and pendingY; if no piece is there, selected is
          // cleared so the next FIRE tries to lift again.
          if (removePiece(pendingX, pendingY))
          {
            cursor.pickUp();

            repaint();
          }
          else
          {
            selected = false;

            repaint();
          }
        }
        else
        {
          // 取消选择
          selected = false;

          // 移动棋子
          if (movePiece(cursor.cursorX - 3, cursor.cursorY + 3))
            cursor.putDown();

          // The drop target uses (-3, +3) because pickUp already moved the cursor by (-6, +8),
          // giving the same (-9, +11) total; on failure movePiece itself puts the cursor back, so
          // putDown runs only after a valid jump.
          repaint();
        }
      }
    }    
  }
  
  /**
   * commandAction 事件处理函数
   *
   * @param c 命令
   * @param s Displayable 对象
   */
  public final void commandAction(Command c, Displayable s)
  {
    // 重来
    if (c == restartCommand)
      loadLevel(levelIndex);
    
    // Clearing running lets the timer thread end after its current sleep, so a later loadLevel
    // starts a new one.
    if (c == exitCommand)
    {
      running = false;
      midlet.reopenMenuScreen();
      timeText = " 0 : 0";
      this.repaint();
    }
  }

 /**
  * paint the game board
  *
  * @param g Graphics
  */
  public synchronized final void paint(Graphics g)
  {
    // All drawing is relative to (32,30); the fill starts at (-32,-30) so it clears the whole
    // 240x320 area before the clip to the 176x208 view.
    g.translate(32, 30);

    try
    {
      g.fillRect(-32, -30, 240, 320);

      g.setClip(0, 0, viewWidth, viewHeight);
            
      g.drawImage(backgroundImage, -viewWidth, 0, Graphics.TOP | Graphics.LEFT);

      for (int i = 0; i < board.length; i++)
        if (board[i][0] != -1)
          g.drawImage(pieceImage, board[i][0], board[i][1], Graphics.TOP | Graphics.LEFT);
      
      if (!selected)
        cursor.drawCursor(g);
      else
        cursor.drawPiece(g);
        
      g.setClip(0, 0, viewWidth, viewHeight);
      g.setColor(0xFFFFFFFF);
      g.drawString(timeText, 67, 193, 0);

      // The overlay image is loaded again on each repaint while result is set.
      if (result == -1)
      {}
      else
      if (result == 0)
        // 失败
        g.drawImage(Image.createImage("/res/failed.png"), 29, 40, Graphics.TOP | Graphics.LEFT);
      else
      if (result == 1)
        // 成功
        g.drawImage(Image.createImage("/res/clear.png"), 29, 40, Graphics.TOP | Graphics.LEFT);
      else
      if (result == 2)
        // 完美
        g.drawImage(Image.createImage("/res/perfect.png"), 29, 40,Graphics.TOP | Graphics.LEFT);
    }
    catch (Exception e)
    {
      System.out.println("paint got exception");
      
      e.printStackTrace();
    }    
  }  

  /**
   * Accepts only a free target exactly 40 pixels away along one axis, with a piece halfway
   * between. It does not move the lifted piece: it rewrites the jumped piece's row to the target,
   * and the lifted piece's row stays -1, so one piece fewer remains. Example: lifted at (79,59)
   * with target (79,99) gives x2=79 and y2=79, and the piece at (79,79) becomes (79,99).
   */
  public final boolean movePiece(int x, int y)
  {
    int x2 = 0;
    int y2 = 0;

    if (isFreeCell(x, y))
    {
      // 上移或下移或左移或右移
      if ((pendingX + 40 == x && pendingY == y)
         ||(pendingX - 40 == x && pendingY == y)
         ||(pendingX == x && pendingY + 40 == y)
         ||(pendingX == x && pendingY - 40 == y))
      {
        if (x < pendingX)
        {
          x2 = x + 20;
          y2 = y;
        }
        else if (x > pendingX)
        {
          x2 = x - 20;
          y2 = y;
        }
        else
          x2 = x;
  
        if (y < pendingY)
        {
          x2 = x;
          y2 = y + 20;
        }
        else if (y > pendingY)
        {
          x2 = x;
          y2 = y - 20;
        }
        else
          y2 = y;
  
        for (int i = 0; i < board.length; i++)
          if (board[i][0] != -1)
          {
            if (board[i][0] == x2 && board[i][1] == y2)
            {
              board[i][0] = (short)x;
              board[i][1] = (short)y;

              // The win check runs first, and checkFailed runs only when more than one piece
              // remains; both branches report the move as made.
              if (checkWin())
                return true;
              else
              {
                checkFailed();
                
                return true;
              }
            }
          }
      }
    }
  
    // 移动无效，棋子放回原处
    for (int i = 0; i < board.length; i++)
      if (board[i][0] == -1)
      {
        // An invalid drop puts the lifted piece into the first row marked -1, which need not be
        // its old row, since rows have no identity here. The cursor is then set back to the lift
        // spot by reversing the (-9, +11) offset.
        board[i][0] = (short)(pendingX);
        board[i][1] = (short)(pendingY);
  
        cursor.cursorX = pendingX + 9;
        cursor.cursorY = pendingY - 11;
  
        break;
      }
    return false;
  }
  
  /**
   * Returns false as soon as some piece has a neighbour 20 pixels away with a free cell 40 pixels
   * away on that side, that is, a legal jump exists; otherwise it stops the timer and sets result
   * to 0.
   */
  public final boolean checkFailed()
  {
    for (int i = 0; i < board.length; i++)
      if (board[i][0] != -1)
      {
        short x = board[i][0];
        short y = board[i][1]; 

        for (int k = 0; k < board.length; k++)
        {
          if (board[k][0] != -1)
          {
            if (x - 20 == board[k][0] && y == board[k][1])
            {
              if (isFreeCell(x - 40, y))
                return false;
            }
            else
            if (x + 20 == board[k][0] && y == board[k][1])
            {
              if (isFreeCell(x + 40, y))
                return false;              
            }
            else
            if (y - 20 == board[k][1] && x == board[k][0])
            {
              if (isFreeCell(x, y - 40))
                return false;              
            }
            else
            if (y + 20 == board[k][1] && x == board[k][0])
            {
              if (isFreeCell(x, y + 40))
                return false;              
            }          
          }
        }     
      }
   
    running = false;
    result = 0;
  
    return true;
  }
  
  /**
   * Only a single remaining piece counts as a win. A stored time of -1 means none exists, so the
   * first clear is saved, and later clears are saved only when strictly faster. Any exception
   * prints its message and returns false.
   */
  public final boolean checkWin()
  {
    try
    {
      int count = 0;
      short lastX = 0;
      short lastY = 0;
    
      for (int i = 0; i < board.length; i++)
        if (board[i][0] != -1)
        { 
          ++count;
          lastX = board[i][0];
          lastY = board[i][1];
        }
    
      if (count == 1)
      {
        running = false;

        int mins = elapsed / 60;

        if (mins < 10)
        {
          timeText = "  "
                     + mins
                     + " : "
                     + (elapsed - mins * 60);  
        }
        else
        {
          timeText = " "
                     + mins
                     + " : "
                     + (elapsed - mins * 60);             
        }

        String text = null;

        if (lastX == 79 && lastY == 79)
        {        
          result = 2;

          // 完美
          text = "PERFECT!!";
        }
        else
        {
          result = 1;
          
          text = "CLEAR!";          
        }

         // 获取前一次记录
         int rec = midlet.gameData.getTimeSeconds();

         if (rec != -1)
         {
           // 保存更好的记录
           if (elapsed < rec)
           {
             midlet.gameData.timeSeconds = String.valueOf(elapsed);
             midlet.gameData.label = text;

             midlet.openExistingStore();

             midlet.saveRecord(levelIndex);

             midlet.closeStore();
           }          
         }
         else
         {
           midlet.gameData.timeSeconds = String.valueOf(elapsed);
           midlet.gameData.label = text;

           midlet.openExistingStore();

           midlet.saveRecord(levelIndex);

           midlet.closeStore();
         }
            
        return true;                   
      }
      
      return false;
    }
    catch (Exception ex)
    {
      System.out.println(ex.getMessage());
    }

    return false;
  }

  /**
   * A cell is free when no row sits on it and it lies inside x and y 19..139, outside the four
   * corner blocks where both coordinates are below 59 or above 99. Example: (39,39) is a corner
   * cell, while an empty (39,79) is free; removed rows at (-1,-1) never match an in-range cell.
   */
  public final boolean isFreeCell(int x, int y)
  {
    try
    {
      for (int i = 0; i < board.length; i++)
        if (board[i][0] == x && board[i][1] == y)
          return false;
      
      // 棋盘四角与棋盘之外不可落子
      if ( (x < 59 && y < 59) ||
          (x > 99 && y < 59) ||
          (x < 59 && y > 99) ||
          (x > 99 && y > 99) ||
          x < 19 || x > 139 || y < 19 || y > 139
        )
        return false;
      else
        return true;
    }
    catch (Exception ex)
    {
      return false;
    }
  }
    
  /**
   * Stores the requested spot in pendingX and pendingY even when nothing is there, then empties
   * the matching row by setting both values to -1; false means no piece was found.
   */
  public final boolean removePiece(int x, int y)
  {
    pendingX = x;
    pendingY = y;

    for (int i = 0; i < board.length; i++)
      if (board[i][0] != -1)
      {
        if (board[i][0] == x && board[i][1] == y)
        {
          board[i][0] = -1;
          board[i][1] = -1;

          return true;
        }
      }
    
    return false;
  }
}
