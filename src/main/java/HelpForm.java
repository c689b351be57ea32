/*
 * Shows a form with either the built-in rules and key guide (state 2) or the caller's text, plus
 * one BACK-type command. When state is -1 that command quits through the MIDlet; otherwise it
 * returns to the menu screen. The form handles its own commands.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class HelpForm extends Form
  implements CommandListener
{
  private KominMIDlet midlet = null;

  private Command backCommand;
  private Command exitCommand;

  public HelpForm(KominMIDlet _midlet, String text, int state)
  {
    super("信息");
    
    this.midlet = _midlet;

    // 游戏说明
    if (state == 2)
    {
      this.append("【玩法说明】");
      this.append("孔明棋的棋盘，由五个田字方阵所组成。它的玩法十分简单，先选定一个棋子，采隔子跳跃的方式，将被跳过的棋子吃掉。只要能将棋盘上所有棋子吃掉，剩下最后一个棋子，就算过关。如果这最后一子又是在正中央，那就完美了。");
      this.append("\n");
      this.append("\n");

      this.append("【按键设定】");

      this.append("\n摇杆上推 ：\n");
      this.append("游标往上移动\n");

      this.append("\n");
      this.append("摇杆下推 ：\n");
      this.append("游标往下移动\n");

      this.append("\n");
      this.append("摇杆左推 ：\n");
      this.append("游标往左移动\n");

      this.append("\n");
      this.append("摇杆右推 ：\n");
      this.append("游标往右移动\n");

      this.append("\n");
      this.append("摇杆下压：决定\n");

      this.append("\n");
      this.append("【客户服务】：\n");
      this.append("000-00000000\nservice@support.example\n");
    }
    else
      this.append(text);
      
    // 退出游戏
    if (state == -1)
    {
      // Only one of exitCommand and backCommand is created; the other stays null, so only the
      // created one can match in commandAction.
      exitCommand = new Command("退出", Command.BACK, 1);
      addCommand(exitCommand);
    }
    else
    {
      backCommand = new Command("返回", Command.BACK, 1);    
      addCommand(backCommand);
    }
  
    // Without this, pressing the command would never reach commandAction.
    this.setCommandListener(this);
  }

  /**
   * commandAction
   *
   * @param c 命令
   * @param s Displayable
   */
  public final void commandAction(Command c, Displayable s)
  {
    // Commands are matched by reference to the instances made in the constructor.
    if (c == backCommand)
    {
      midlet.showMenuScreen();
    }
    else
    if (c == exitCommand)
    {
      midlet.quitApp();
    }    
  }  
}
