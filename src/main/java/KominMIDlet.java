/*
 * Starts a MIDlet game: it loads two images, opens the record store named KominData (or creates
 * and fills it), refreshes a date record and shows the menu screen. Other screens call back into
 * it to show a level canvas, a message form or the menu, and to read, save, clear or close
 * records. The record store, the recordIds table and the single gameData object are shared state.
 * readRecord fills gameData and saveRecord writes whatever gameData holds, so callers set
 * gameData's fields between those calls. Slots 1 to 31 hold game records, slot 32 holds the date
 * record, and getLevelLayout supplies the {x, y} list that a level's GameCanvas receives.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * 管理游戏的类
 * 
 */
public class KominMIDlet extends MIDlet
{
    // 游戏关卡画面的类 GameCanvas
    private GameCanvas levelCanvas = null;
    // 程序主画面的类 GameScreen
    public GameScreen menuScreen = null;
    // 标题画面用的图片 (titledesk.png)
    public Image titleImage = null;
    // 关卡画面用的图片 (stage.png)
    public Image stageImage = null;
    // 游戏画面里方块配置的二维阵列
    public short[][] levelPositions = null;
    
    // 游戏记录储存空间
    public RecordStore recordStore = null;
    // 游戏记录ID数组
    public short[] recordIds = null;
    // 存取游戏记录用的类
    public GameRecord gameData = null;

    //======================== Function To Start MIDlet ========================
    public final void startApp()
    {
        // Every step below runs inside one try whose catch is empty, so if an image fails to load,
        // the loading message set on the next line stays on the display.
        try
        {
            // The loading message is shown first, so the display has something on it while the
            // images and the record store are prepared.
            showMessage("读取中......", -1);
            
            // 图片生成
            this.titleImage = Image
                    .createImage("/res/titledesk.png");
            this.stageImage = Image
                    .createImage("/res/stage.png");
            // The store methods below read this one shared GameRecord and write into it, so it
            // must exist before any of them run.
            gameData = new GameRecord();
            
            

            // 游戏记录ID生成 (最后一笔存使用期限)
            recordIds = new short[33];
            // 游戏记录储存空间生成
            if (openOrCreateStore())
            {
                // 游戏记录空间载入
                for (short i = 1; i < recordIds.length; i++)
                {
                    // An existing store is not scanned; slot i is simply taken to be record ID i.
                    // This matches initRecords, because MIDP gives the first record added to a new
                    // store ID 1. Its 32 adds therefore become IDs 1 to 32 in order. Index 0 stays
                    // 0 and is never used.
                    recordIds[i] = i;
                }

                // 确认游戏可否继续
                if(!isExpired()) {
                    // isExpired leaves the date record's year in owner, so it is cleared here
                    // before the menu is built. The menu is only built when isExpired returns
                    // false, and it returns false on every path.
                    gameData.owner = null;
                    // The menu screen is built once and kept in menuScreen, so showMenuScreen and
                    // reopenMenuScreen can show it again later without rebuilding it.
                    menuScreen = new GameScreen(this, titleImage, stageImage);
                    Display.getDisplay(this).setCurrent(menuScreen);
                }
            }else
            {
            	// 游戏记录初始化
                initRecords();
    
                // 显示说明画面
                menuScreen = new GameScreen(this, titleImage, stageImage);
                // This branch runs when openOrCreateStore returned false, either because it had to
                // create the store or because both opens failed. In the second case recordStore is
                // unset, initRecords fails inside its own catch, and the menu is still shown.
                Display.getDisplay(this).setCurrent(menuScreen);
            }
        } catch (Exception error)
        {

        }
    }

    //======================== Function To Pause MIDlet ========================
    public final void pauseApp()
    {
    }

    //====================== Function To Destroy MIDlet =======================
    public final void destroyApp(boolean unconditional)
    {
    }

    //=============================================================
    //                     自定函数
    //=============================================================

    /**
     * 显示游戏画面
     */
    public final void showLevel(int level)
    {
        // The canvas is created only on the first call. Later calls reuse it through loadLevel, so
        // levelPositions keeps the layout of the first level shown unless GameCanvas changes it.
        if (levelCanvas == null)
        {
            // The layout is fetched before the constructor runs, because GameCanvas receives the
            // coordinate array itself.
            levelPositions = getLevelLayout(level);
            levelCanvas = new GameCanvas(this, levelPositions, titleImage,
                    level);
        } else
        {
            // loadLevel receives only the level number, so the existing canvas must find its own
            // layout for that level.
            levelCanvas.loadLevel(level);
        }
        // Whichever branch ran, the same canvas object ends up on the display.
        Display.getDisplay(this).setCurrent(levelCanvas);
    }

    /**
     * 显示讯息画面
     */
    public final void showMessage(String msg,int state)
    {
        // A new HelpForm is built on every call, and the message and state are passed through
        // unchanged. startApp passes -1 for the loading message, and clearAllRecords passes 0.
        Display.getDisplay(this).setCurrent(new HelpForm(this, msg,state));
    }

    /**
     * 显示程序主画面
     */
    public final void showMenuScreen()
    {
        // This only switches the display back to the menu built in startApp. It touches no
        // records.
        Display.getDisplay(this).setCurrent(menuScreen);
    }
    
    /**
     * 重启主画面
     */
    public final void reopenMenuScreen()
    {
        // The store is reopened before the menu returns, because clearAllRecords closes it once it
        // finishes. The boolean result of openExistingStore is ignored here.
        this.openExistingStore();
        Display.getDisplay(this).setCurrent(menuScreen);
    }
    
    /**
     * 清除所有记录资料
     */
    public final void clearAllRecords()
    {
        // The success text stays unless at least one save below fails, and any single failure
        // replaces it.
        String msg = "所有的记录已被清除...";
        // The store is opened first, because saveRecord writes through recordStore and
        // clearAllRecords closes it at the end.
        this.openExistingStore();
        // 逐笔重置记录
        for(int i=1;i < this.recordIds.length - 1;i++)
        {
            // Only timeSeconds and label are reset. Every other field of the shared gameData keeps
            // whatever the last read or write left in it, and all of them are saved into each
            // slot.
            this.gameData.timeSeconds = "-";
            this.gameData.label = "New";
            // The loop runs over slots 1 to 31 (the bound is recordIds.length - 1 = 32), so date
            // slot 32 and unused slot 0 are never reset. A failed save does not stop the loop.
            if(!this.saveRecord(this.recordIds[i]))
                msg = "记录删除失败...";
        }
        // The message form is shown before the store is closed, so the result reaches the display
        // even if closing fails.
        this.showMessage(msg, 0);
        // Because the store ends up closed, reopenMenuScreen or openExistingStore must run before
        // the next record read or write.
        this.closeStore();
    }
    /**
     * 结束应用程序
     */
    public final void quitApp()
    {
        // notifyDestroyed tells the platform the MIDlet has ended without calling destroyApp, and
        // destroyApp does nothing here anyway.
        notifyDestroyed();
    }

    /**
     * 初始化RecordStore变数
     * @return boolean 记录空间已存在时为true
     */
    //=================================================================
    //                  游戏纪录资料处理
    //=================================================================
    public final boolean openOrCreateStore()
    {
            // The result tells startApp whether the store already existed: true means it was
            // opened, false means it was created empty or could not be opened at all.
            try
            {
                // Passing false makes openRecordStore throw if the store does not exist yet, which
                // sends control to the create path below.
                recordStore = RecordStore.openRecordStore("KominData", false);
                return true;
            } catch (Exception error)
            {
                try
                {
                    // Passing true creates the store. Reaching this line means the store did not
                    // exist, so false is returned even on success, and startApp then fills the new
                    // store through initRecords.
                    recordStore = RecordStore.openRecordStore("KominData", true);
                    return false;
                } catch (Exception error2)
                {
                    // If creation fails too, recordStore keeps its earlier value, which is null on
                    // the first run.
                    return false;
                }
            }
    }

    /**
     * 开启游戏纪录资料空间
     * @return boolean 开启成功与否
     */
    public final boolean openExistingStore()
    {
        // Success is assumed, and either check below can turn it to false.
        boolean result = true;
        try
        {
            // Passing false never creates the store, so this only works after startApp has made
            // it. MIDP counts each open, so repeated calls need the same number of closes before
            // the store is really closed.
            recordStore = RecordStore.openRecordStore("KominData", false);
            if(recordStore == null)
            {
                result = false;
            }
        }catch(Exception err)
        {
            // The error is printed and not rethrown, so callers only see the false result.
            System.out.println(err.getMessage());
            result = false;
        }
        return result;
    }
    
    /**
     * 初始化游戏纪录资料
     * @return boolean 初始化成功与否
     */
    public final boolean initRecords()
    {
        // This must run on an empty, already open store. Otherwise the IDs returned by addRecord
        // would not be 1 to 32, which is what startApp assumes on later runs.
        try
        {
            // 初始化资料并储存
            gameData = new GameRecord();
            // recId is declared outside the loop, because the date record added after the loop
            // reuses it.
            int recId;
            // 注意: 第0笔计录不使用; 最后一笔存日期资料
            for (int i = 1; i < recordIds.length - 1; i++)
            {
                // 游戏纪录资料写入字节数组
                byte[] recordData = gameData.toBytes();
                // 新增一笔游戏资料纪录
                recId = recordStore.addRecord(recordData, 0, recordData.length);
                // The returned ID is stored in recordIds, so readRecord and saveRecord can work
                // with slot numbers instead of record IDs.
                recordIds[i] = (short) recId;
                
            }
            
            // 填入当前日期
            Calendar cal = null;
            // The date record stores today's date spread over fields the game records also use:
            // owner gets the year, contact the month, email the day and nickname the time in
            // milliseconds.
            Date now = new Date();
            cal = Calendar.getInstance();
            cal.setTime(now);
            // 放日期的地方
            gameData.owner = String.valueOf(cal.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so 1 is added. For example March becomes 3, matching
            // the 1-based months that isExpired counts with.
            gameData.contact = String.valueOf(cal.get(Calendar.MONTH) + 1);
            gameData.email = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            gameData.nickname = String.valueOf(now.getTime());
            // note starts at 31, the same number isExpired subtracts the elapsed days from.
            gameData.note = "31";
            byte[] recordData = gameData.toBytes();
            recId = recordStore.addRecord(recordData, 0, recordData.length);
            // The date record always uses the last index of the 33-entry table, and isExpired
            // reads it back from there.
            recordIds[32] = (short) recId;
            // owner is cleared so the year does not stay in the shared gameData, as startApp also
            // does after isExpired.
            gameData.owner = null;
            
            // All 32 adds finished, so true is returned. A failure at any add jumps to the catch
            // and returns false, leaving the records added before it in the store.
            return true;
        } catch (Exception error)
        {
            System.out.println(error.getMessage());
            return false;
        }
    }

    /**
     * 读取游戏纪录资料
     * @param RmsId 纪录的编号
     * @return GameRecord 游戏纪录资料
     */
    public final GameRecord readRecord(int RmsId)
    {
        // Any failure returns null: an index outside 0 to 32, a closed store or a record ID that
        // does not exist.
        try
        {
            // RmsId is a slot index, not a record ID, and recordIds turns it into the ID.
            byte[] recordData = recordStore.getRecord(recordIds[RmsId]);
            // The bytes are decoded into the shared gameData, overwriting whatever it held before.
            gameData.fromBytes(recordData);
            // The shared object is returned, not a copy, so the next readRecord or store operation
            // on gameData changes what an earlier caller received.
            return gameData;
        } catch (Exception error)
        {
            System.out.println(error.getMessage());
            return null;
        }
    }

    /**
     * 储存游戏纪录资料
     * @param RmsId 纪录的编号
     * @return boolean 储存成功与否
     */
    public final boolean saveRecord(int RmsId)
    {
        try
        {
            // The current contents of the shared gameData are written, so the caller must set its
            // fields before this call.
            byte[] recordData = gameData.toBytes();
            // setRecord replaces the record with this ID in place. If the ID does not exist or the
            // store is closed, it throws and the method returns false.
            recordStore.setRecord(recordIds[RmsId], recordData, 0,
                    recordData.length);
            return true;
        } catch (Exception error)
        {
			error.printStackTrace();
            return false;
        }
    }

    /**
     * 关闭游戏纪录资料空间
     * @return boolean 关闭成功与否
     */
    public final boolean closeStore()
    {
        try
        {
            // Only one close happens here. If the store was opened more times than it was closed,
            // MIDP keeps it open until the counts match.
            recordStore.closeRecordStore();
            return true;
        } catch (Exception error)
        {
            System.out.println(error.getMessage());
            return false;
        }
    }
    
    /**
     * 更新使用期限的纪录 (当前日期与剩余天数)
     * @return boolean 一律为false
     */
    public final boolean isExpired()
    {
       try {
    	   
    	   // Despite its name, this method measures the days since the stored date, writes today's
    	   // date and the remaining day count back into slot 32, and returns false on every path.
    	   System.out.println("in the expired..");
           // 初始化变数
           gameData = new GameRecord();
           // 定下系统日期
           int year = 0;
           int month = 0;
           int day = 0;
           // now_second holds milliseconds since the epoch, the same value initRecords stores in
           // nickname.
           long now_second = 0; // 毫秒
           Date now = new Date();
           Calendar cal = Calendar.getInstance();
           cal.setTime(now);
           year = cal.get(Calendar.YEAR);
           // Calendar.MONTH counts from 0, so 1 is added to match the stored month.
           month = cal.get(Calendar.MONTH) + 1;
           day = cal.get(Calendar.DAY_OF_MONTH);
           now_second = now.getTime();
           
           System.out.println("the time now.." + now_second);
           
           // The day number counts whole 365-day years since 2002, plus the days of the earlier
           // months of this year, plus the day of the month. February always counts as 28 days and
           // leap days are ignored.
           int t_days_current = 0;
           
           // 当前的年份-2002年*365 +当前的月份之前所有的日 + 当前的日
           for(int i=1;i < month ;i++)
           {
               // Cases with no break fall through into the next case, so every 31-day month
               // reaches the single addition of 31.
               switch(i)
               {
                   case 1:
                       //一月31 天
                   case 3:
                       //三月31 天
                   case 5:
                       //五月31 天
                   case 7:
                       //七月31 天
                   case 8:
                       //八月31 天
                   case 10:
                       //十月31 天
                   case 12:
                       //十二月31 天
                       t_days_current += 31;
                       break;
                   // Example: 5 March 2003 gives January 31 + February 28 = 59, plus (2003 - 2002)
                   // * 365 = 365, plus 5, for a total of 429.
                   case 2:
                       //二月28 天
                       t_days_current += 28;
                      break;
                   case 4:
                       //四月30 天
                   case 6:
                       //六月30 天
                   case 9:
                       //九月30 天
                   case 11:
                       //十一月30 天
                       t_days_current += 30;
                       break;
               }
           }
           t_days_current += (year - 2002) * 365;
           t_days_current += day;
           
           // 读取设定日期的纪录
           byte[] recordData = this.recordStore.getRecord(recordIds[32]);
           // owner is set before decoding, but fromBytes then overwrites it with the stored year.
           gameData.owner = "checking";
           gameData.fromBytes(recordData);
           // The stored date fields are parsed from text. If any is not a number, parseInt or
           // parseLong throws, the catch prints the error and slot 32 is not rewritten.
           int rmsYear = Integer.parseInt(gameData.owner);
           int rmsMonth = Integer.parseInt(gameData.contact);
           int rmsDay = Integer.parseInt(gameData.email);
           // rmsSecond is only printed and takes no part in the count below.
           long rmsSecond = Long.parseLong(gameData.nickname);
           System.out.println("the rmsSecond now.." + rmsSecond);
           
           // The stored date is turned into a day number by the same method used for today, so the
           // two can be subtracted.
           int rmsCountDay = 0;
           System.out.println("the rmsCountDay 1");
           // For a stored month from 1 to 12, i runs only from 1 to 11. The default label joins
           // the 31-day group and only adds 31 for a stored month above 12.
           for(int i=1;i < rmsMonth;i++){
        	   switch(i){
   				default:
   				case 1:
   				case 3:
   				case 5:
   				case 7:
   				case 8:
   				case 10:
   				case 12:
   					//31天
   					rmsCountDay += 31;
   					break;
   				case 2:
   					//28天
   					rmsCountDay += 28;
   					break;
   				case 4:
   				case 6:
   				case 9:
   				case 11:
   					rmsCountDay += 30;
   					break;
        	   }
           }
           
           // Example: a stored 24 February 2003 gives 31 + 365 + 24 = 420.
           rmsCountDay += (rmsYear - 2002) * 365;
           rmsCountDay += rmsDay;
           
           // The remaining days are 31 minus (today's number minus the stored number). With today
           // at 429 and the stored date at 420, that is 31 - 9 = 22. If more than 31 days have
           // passed the result is negative, and if today is earlier than the stored date it is
           // above 31.
           System.out.println("the countDay "+t_days_current);
           System.out.println("the rmsCountDay "+rmsCountDay);
           
           // 剩余天数: 31 减去纪录日期到今天的天数
           int t_day_gap = 31 - (t_days_current - rmsCountDay);
           
           // 纪录当前的日期
           gameData.owner = String.valueOf(year);
           // The stored date is replaced with today's, so the next call measures its gap from this
           // call and not from the day initRecords ran.
           gameData.contact = String.valueOf(month);
           gameData.email = String.valueOf(day);
           gameData.nickname = String.valueOf(now_second);
           gameData.note = String.valueOf(t_day_gap);
           byte[] recordData2 = gameData.toBytes();
           // Only slot 32 is rewritten, and the game records are left alone.
           this.recordStore.setRecord(recordIds[32], recordData2, 0, recordData2.length);
          
           // false is returned after a successful update, and the catch path below returns false
           // too, so startApp always goes on to show the menu.
           return false;
       }catch(Exception err)
       {
           err.printStackTrace();
       }
       
       return false;
       
    }
 
    ///=========================================================================
    //                              游戏画面的配置图由此而生
    ///=========================================================================
    
    /**
     * 怎么排布游戏画面
     * 
     * @param level
     * 游戏关卡
     * @return short[][]
     */
    public final short[][] getLevelLayout(int level)
    {
        // Each layout is an array of {x, y} pairs. Across every layout below, both coordinates lie
        // on a grid with a step of 20, running from 19 to 139.
        short[][] levelLayout = null;
        
        // The checks run one after another without else, so at most one of levels 1 to 30 matches
        // and fills levelLayout.
        if (level == 1)
        {
            short[][] levels =
            {
                { 79, 39 },//x 座标, y 座标
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 79, 79 },
                { 79, 99 }
            };
            // Level 1 has 6 pairs. The number of pairs differs from level to level, so code that
            // reads a layout should use its length and not a fixed count.
            levelLayout = levels;
        }
        if (level == 2)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 79, 59 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 79, 99 },
                { 79, 119 } };
            levelLayout = levels;
        }
        if (level == 3)
        {
            short[][] levels =
            {
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 } };
            levelLayout = levels;
        }
        if (level == 4)
        {
            short[][] levels =
            {
                { 119, 59 },
                { 119, 79 },				
                { 99, 79 },
                { 99, 99 },
                { 79, 119 },
                { 79, 139 },
                { 59, 139 } };
            levelLayout = levels;
        }
        if (level == 5)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 79, 39 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 79, 119 },
                { 79, 139 } };
            levelLayout = levels;
        }
        if (level == 6)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 99, 39 },
                { 79, 59 },
                { 99, 59 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 } };
            levelLayout = levels;
        }
        if (level == 7)
        {
            short[][] levels =
            {
                { 59, 19 },
                { 79, 19 },
                { 99, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 59, 79 },
                { 99, 79 } };
            levelLayout = levels;
        }
        if (level == 8)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 } };
            levelLayout = levels;
        }
        if (level == 9)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 79, 119 } };
            levelLayout = levels;
        }
        if (level == 10)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 79, 59 },
                { 39, 99 },
                { 59, 99 },
                { 99, 99 },
                { 119, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 59, 139 },
                { 79, 139 },
                { 99, 139 } };
            levelLayout = levels;
        }
        if (level == 11)
        {
            short[][] levels =
            {
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 19, 59},
                { 39, 59},
                { 119, 59 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 139, 79 },
                { 139, 99 },
                { 79, 119 },
                { 79, 139 } };
            levelLayout = levels;
        }
        if (level == 12)
        {
            short[][] levels =
            {
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 59, 99 },
                { 99, 99 },
                { 79, 119 } };
            levelLayout = levels;
        }
        if (level == 13)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 79, 39 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 39, 79 },
                { 79, 79 },
                { 119, 79 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 79, 119 },
                { 79, 139 } };
            levelLayout = levels;
        }
        if (level == 14)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 39, 79 },
                { 119, 79 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 79, 119}};
            levelLayout = levels;
        }
        if (level == 15)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 39, 59 },
                { 59, 59 },
                { 99, 59 },
                { 119, 59 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 19, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 139, 99 },
                { 79, 119 } };
            levelLayout = levels;
        }
        if (level == 16)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 59, 39 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 79, 119 } };
            levelLayout = levels;
        }
        if (level == 17)
        {
            short[][] levels =
            {
                { 59, 19 },
                { 99, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 79, 59 },
                { 39, 79 },
                { 79, 79 },
                { 119, 79 },
                { 79, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 59, 139 },
                { 99, 139 } };
            levelLayout = levels;
        }
        if (level == 18)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 59, 59 },
                { 99, 59 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 59, 99 },
                { 99, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 79, 139 } };
            levelLayout = levels;
        }
        if (level == 19)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 19, 99 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 139, 99 } };
            levelLayout = levels;
        }
        if (level == 20)
        {
            short[][] levels =
            {
                { 59, 19 },
                { 59, 39 },
                { 79, 39 },
                { 79, 59 },
                { 119, 59 },
                { 139, 59 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 19, 99 },
                { 39, 99 },
                { 79, 99 },
                { 79, 119 },
                { 99, 119 },
                { 99, 139 } };
            levelLayout = levels;
        }
        if (level == 21)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 79, 79 },
                { 79, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 59, 139 },
                { 79, 139 },
                { 99, 139 } };
            levelLayout = levels;
        }
        if (level == 22)
        {
            short[][] levels =
            {
                { 79, 39 },
                { 19, 59 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 139, 59 },
                { 59, 79 },
                { 99, 79 },
                { 19, 99 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 139, 99 },
                { 79, 119 } };
            levelLayout = levels;
        }
        if (level == 23)
        {
            short[][] levels =
            {
                { 59, 19 },
                { 79, 19 },
                { 99, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 19, 79 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 139, 79 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 59, 139 },
                { 79, 139 },
                { 99, 139 } };
            levelLayout = levels;
        }
        if (level == 24)
        {
            short[][] levels =
            {
                { 59, 19 },
                { 99, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 119, 59 },
                { 19, 79 },
                { 39, 79 },
                { 79, 79 },
                { 119, 79 },
                { 139, 79 },
                { 39, 99 },
                { 119, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 59, 139 },
                { 99, 139 } };
            levelLayout = levels;
        }
        if (level == 25)
        {
            short[][] levels =
            {
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 } };
            levelLayout = levels;
        }
        if (level == 26)
        {
            short[][] levels =
            {
                { 59, 19 },
                { 79, 19 },
                { 99, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 59, 59 },
                { 99, 59 },
                { 119, 59 },
                { 19, 79 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 139, 79 },
                { 19, 99 },
                { 79, 99 },
                { 139, 99 },
                { 79, 79 },
                { 79, 119 },
                { 79, 139 } };
            levelLayout = levels;
        }
        if (level == 27)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 59, 79 },
                { 99, 79 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 79, 139 } };
            levelLayout = levels;
        }
        if (level == 28)
        {
            short[][] levels =
            {
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 139, 59 },
                { 19, 79 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 139, 79 },
                { 19, 99 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 } };
            levelLayout = levels;
        }
        if (level == 29)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 19, 79 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 139, 79 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 79, 139 } };
            levelLayout = levels;
        }
        if (level == 30)
        {
            short[][] levels =
            {
                { 79, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 19, 79 },
                { 39, 79 },
                { 59, 79 },
                { 79, 79 },
                { 99, 79 },
                { 119, 79 },
                { 139, 79 },
                { 19, 99 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 139, 99 },
                { 59, 119},
                { 79, 119 },
                { 99, 119 },
                { 59, 139 },
                { 79, 139 },
                { 99, 139 } };
            // The else if below belongs only to the level 30 check. For levels 1 to 29 it is
            // skipped because levelLayout is already set, and for level 30 it is skipped because
            // its own if matched.
            levelLayout = levels;
        }
        
        else if (levelLayout == null)
        {
            // This fallback holds 32 pairs and is returned for any level outside 1 to 30,
            // including 0 and negative numbers, so this method never returns null.
            short[][] levels =
            {
                { 59, 19 },
                { 79, 19 },
                { 99, 19 },
                { 59, 39 },
                { 79, 39 },
                { 99, 39 },
                { 19, 59 },
                { 39, 59 },
                { 59, 59 },
                { 79, 59 },
                { 99, 59 },
                { 119, 59 },
                { 139, 59 },
                { 19, 79 },
                { 39, 79 },
                { 59, 79 },
                { 99, 79 },
                { 119, 79 },
                { 139, 79 },
                { 19, 99 },
                { 39, 99 },
                { 59, 99 },
                { 79, 99 },
                { 99, 99 },
                { 119, 99 },
                { 139, 99 },
                { 59, 119 },
                { 79, 119 },
                { 99, 119 },
                { 59, 139 },
                { 79, 139 },
                { 99, 139 } };
            levelLayout = levels;
        }
        
        // A new array is built on every call, so a caller that changes the result does not change
        // what the next call returns.
        return levelLayout;
    }
}
