/*
 * Draws and drives the menu screens of a MIDP game on one Canvas: two timed logo splashes, a
 * blinking title, a settings box, a four-row stage chooser and a per-level list showing each
 * level's saved record. The current screen is held in the flags inSettings, inStage and
 * inLevelList, with showLogo, showLogo2 and titleShown covering the startup sequence. paint reads
 * these flags to pick what to draw, while keyPressed and commandAction change them, call repaint
 * and then updateCommands to rebuild the soft commands for the new screen. repaintTimer schedules
 * one delayed repaint at a time and bumps repaintCount, whose parity makes the title blink.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
extends Canvas
implements CommandListener {

    /**
     * Owning MIDlet, used to open, read, close and clear records, show a message, start a level
     * and quit.
     */
    public KominMIDlet midlet = null;
    /**
     * Record of the level shown in the list, read again on every list paint.
     */
    public GameRecord rec = null;
    /**
     * Title background; also the source for the blink strip and for arrow pieces on the list
     * screen.
     */
    public Image back = null;
    /**
     * Sprite sheet; every piece is copied by setting a clip window and drawing the whole sheet at
     * a negative offset.
     */
    public Image stageImage = null;
    /**
     * At most one pending repaint timer; repaintTimer cancels the old one before creating a new
     * one.
     */
    private Timer timer = null;
    public boolean showLogo;
    public boolean showLogo2;
    public boolean inSettings;
    public boolean inStage;
    public boolean inLevelList;
    /**
     * Stays false until the title screen first paints; keyPressed ignores keys until then.
     */
    public boolean titleShown;
    private Command quit;
    private Command ok;
    /**
     * Incremented by each timer tick on the timer's thread; only its parity is read.
     */
    public int repaintCount;
    /**
     * Delay in milliseconds for the next repaintTimer call: 2000 for the splashes, 800 for the
     * title blink.
     */
    public int repaintDelay;
    public int settingX;
    /**
     * Settings cursor top edge; it moves in steps of 30 between 65, 95 and 125, one per menu row.
     */
    public int settingY;
    public int stageX;
    /**
     * Stage cursor top edge; UP and DOWN step it by 17 between 64, 81, 98 and 115, and FIRE maps
     * these to level groups.
     */
    public int stageselected;
    public int level;
    /**
     * Position inside the current ten-level group, kept between 0 and 9 so level never leaves its
     * group.
     */
    public int levelOffset;
    public int width;
    /**
     * Logical drawing area of 176x208; paint translates it away from the canvas origin.
     */
    public int height;
    /**
     * Starts empty and is passed to showMessage from the settings menu.
     */
    public String msg;

    public GameScreen(KominMIDlet midlet, Image backimage, Image stageimage) {
        msg = "";
        this.midlet = midlet;
        this.back = backimage;
        this.stageImage = stageimage;
        // The first paint shows the first logo, because no screen flag is set yet.
        this.showLogo = true;
        this.inSettings = false;
        this.inLevelList = false;
        this.inStage = false;
        this.width = 176;
        this.height = 208;
        this.setCommandListener(this);
        // These commands are created but not added; the title branch of paint adds fresh ones.
        this.ok = new Command("设定", Command.OK, 2);
        this.quit = new Command("退出", Command.BACK, 1);
        this.repaintCount = 0;

    }
    
    public final void paint(Graphics g) {
        // Shifts all later drawing by (32,30), so the fillRect below uses negative coordinates to
        // clear from the canvas origin across 240x320.
        g.translate(32, 30);
        try {
                    
            //set background color
            g.setColor(0,0,0);
            g.fillRect(-32, -30, 240, 320);
             
            if(!this.inSettings && !this.inStage && !this.inLevelList){
                // Each splash paint clears its own flag and arms a 2000 ms timer, so the paints
                // run logo, then logo2, then title. The image is loaded from the JAR on each
                // splash paint, and a load failure falls to the catch below.
                if(this.showLogo){
                    this.showLogo = false;
                    this.repaintDelay = 2000;
                    Image beginimage = Image.createImage("/res/logo.png");
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.width, this.height);
                    g.setClip(0, 0, this.width, this.height);
                    g.drawImage(beginimage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    repaintTimer();
                    showLogo2 = true;
                    g.setClip(0, 0, this.width, this.height);
                }else if (this.showLogo2) {
                    this.showLogo2 = false;
                    this.repaintDelay = 2000;
                    Image beginimage = Image.createImage("/res/logo2.png");
                    g.setColor(0, 0, 0);
                    g.fillRect(-32, -24, this.width + 32, this.height + 24);
                    g.setClip(0, 0, this.width, this.height);
                    g.drawImage(beginimage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    repaintTimer();
                    g.setClip(0, 0, this.width, this.height);
                }else{
                    // commands are set up once, when the title screen first appears
                    if (!this.titleShown) {
                        this.removeCommand(this.ok);
                        this.removeCommand(this.quit);
                        this.titleShown = true;
                        this.ok = new Command("设定", Command.OK, 2);
                        this.addCommand(this.ok);
                        this.quit = new Command("退出", Command.BACK, 1);
                        this.addCommand(this.quit);
                    }
                    this.repaintDelay = 800;
                    g.setClip(0, 0, this.width, this.height);
                    g.drawImage(this.back, 0, 0, Graphics.TOP | Graphics.LEFT);
                    
                    // blink on every other timer tick
                    if (this.repaintCount % 2 == 0) {
                        g.setClip(45, 62, 116, 15);
                        g.drawImage(this.back, 45, -146, Graphics.TOP | Graphics.LEFT);
                    }
                    // Each title paint re-arms the 800 ms timer, so blinking continues for as long
                    // as the title is showing.
                    repaintTimer();
                }
            }
            else{
                // inStage is tested before inLevelList, so if both flags were set the stage
                // chooser would be drawn.
                if (this.inStage) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.width, this.height);
                    g.setClip(48, 10, 80, 21);
                    // The sheet is drawn at (-90,-320) inside a clip at (48,10), which copies the
                    // 80x21 piece at sheet position (138,330).
                    g.drawImage(this.stageImage, -90, -320, Graphics.TOP | Graphics.LEFT);
                    g.setClip(70, 66, 36, 14);
                    g.drawImage(this.stageImage, 70, -270, Graphics.TOP | Graphics.LEFT);
                    g.setClip(70, 83, 14, 13);
                    g.drawImage(this.stageImage, 34, -253, Graphics.TOP | Graphics.LEFT);
                    g.setClip(92, 83, 13, 14);
                    g.drawImage(this.stageImage, 70, -253, Graphics.TOP | Graphics.LEFT);
                    g.setClip(70, 100, 13, 14);
                    g.drawImage(this.stageImage, 19, -236, Graphics.TOP | Graphics.LEFT);
                    g.setClip(92, 100, 13, 14);
                    g.drawImage(this.stageImage, 70, -236, Graphics.TOP | Graphics.LEFT);
                    g.setClip(70, 118, 36, 14);
                    g.drawImage(this.stageImage, 6, -218, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, this.width, this.height);
                    g.setColor(255, 255, 0);
                    // The yellow box follows stageX and stageselected, whose 17-pixel steps match
                    // the spacing of the four row labels above.
                    g.drawRect(this.stageX, this.stageselected, 40, 18);
                } else if (this.inLevelList) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.width, this.height);
                    g.setClip(48, 10, 80, 21);
                    g.drawImage(this.stageImage, -90, -299, Graphics.TOP | Graphics.LEFT);
  
                    int index;
                    // level%5 with 0 mapped to 5 gives the column 1 to 5. For level 7 the column
                    // is 2, so the sheet is drawn at x 23-48 = -25 and the 48-pixel cell at sheet
                    // x 48 falls in the clip at x 23.
                    if ((index = this.level % 5) == 0) {
                        index = 5;
                    }
                    // Handle 30 levels
                    if (this.level < 11){
                        g.setClip(70, 46, 36, 14);
                        g.drawImage(this.stageImage, 70, -290, Graphics.TOP | Graphics.LEFT);
                        if ( this.level < 6){
                            g.setClip(23, 96, 48, 48);
                            g.drawImage(this.stageImage, 23 - (index - 1) * 48, 96, Graphics.TOP | Graphics.LEFT);
                        }else{
                            g.setClip(23, 96, 48, 48);
                            g.drawImage(this.stageImage, 23 - (index - 1) * 48, 48, Graphics.TOP | Graphics.LEFT);
                        } 
                    }else if (this.level < 21) {
                        g.setClip(70, 46, 14, 13);
                        g.drawImage(this.stageImage, 34, -290, Graphics.TOP | Graphics.LEFT);
                        g.setClip(92, 46, 13, 14);
                        g.drawImage(this.stageImage, 70, -290, Graphics.TOP | Graphics.LEFT);
                        if ( this.level < 16){
                            g.setClip(23, 96, 48, 48);
                            g.drawImage(this.stageImage, 23 - (index - 1) * 48, 0, Graphics.TOP | Graphics.LEFT);
                        }else{
                            g.setClip(23, 96, 48, 48);
                            g.drawImage(this.stageImage, 23 - (index - 1) * 48, -48, Graphics.TOP | Graphics.LEFT);
                        }
                    }else if (this.level < 31) {
                        g.setClip(70, 46, 13, 14); // x pos, y pos, width, height
                        g.drawImage(this.stageImage, 19, -290, Graphics.TOP | Graphics.LEFT);
                        g.setClip(92, 46, 13, 14); // x pos, y pos, width, height
                        g.drawImage(this.stageImage, 70, -290, Graphics.TOP | Graphics.LEFT);
                        if ( this.level < 26){
                            g.setClip(23, 96, 48, 48);
                            g.drawImage(this.stageImage, 23 - (index - 1) * 48, -96, Graphics.TOP | Graphics.LEFT);
                        }else {
                            g.setClip(23, 96, 48, 48);
                            g.drawImage(this.stageImage, 23 - (index - 1) * 48, -144, Graphics.TOP | Graphics.LEFT);
                        }
   
                    }else if (this.level == 31) {
                        g.setClip(70, 46, 36, 14); // x pos, y pos, width, height
                        g.drawImage(this.stageImage, 6, -290, Graphics.TOP | Graphics.LEFT);
                        g.setClip(23, 96, 48, 48);
                        // Level 31 uses the first cell of sheet row 6, at sheet y 192.
                        g.drawImage(this.stageImage, 23, -192, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setClip(0, 0, this.width, this.height);
                    g.setColor(255, 255, 255);

                    // index is reused as the position 1 to 10 inside the group, with 0 mapped to
                    // 10. Level 20 shows "10", drawn 4 pixels further left than single digits.
                    if ((index = this.level % 10) == 0) { // stage select Stage box xpos1 changes after stage=10
                            index = 10;
                            g.drawString(String.valueOf(10), 113, 97, 0);
                    }else{                    
                            g.drawString(String.valueOf(index), 117, 97, 0);
                    }
                    
                    // Needs the store opened by openExistingStore, which keyPressed calls before
                    // entering this screen.
                    this.rec = this.midlet.readRecord(this.level);
                    // Time text is yellow for a CLEAR! label, red for PERFECT!!, and white
                    // otherwise.
                    if (this.rec.label.equals("CLEAR!")) {
                        g.setColor(255, 255, 0);
                    }else if (this.rec.label.equals("PERFECT!!")) {
                        g.setColor(255, 0, 0);
                    }else {
                        g.setColor(255, 255, 255);
                    }
                    
                    if (rec.getTimeText().equals("-")) {
                            g.drawString("-", 120, 131, 0);
                    }else {
                            g.drawString(rec.getTimeText(), 110, 131, 0);
                    }

                    // The up arrow is hidden at position 1 of a group, where UP does nothing.
                    if (index != 1) { // previous-level arrow
                        g.setClip(76, 69, 21, 13);
                        g.drawImage(this.stageImage, -142, -219, Graphics.TOP | Graphics.LEFT); 
                    }
                    g.setClip(85, 96, 14, 14);
                    g.drawImage(this.back, -73, -112, Graphics.TOP | Graphics.LEFT); 
                    g.setClip(140, 96, 14, 14);
                    g.drawImage(this.back, -46, -112, Graphics.TOP | Graphics.LEFT);
                    g.setClip(85, 113, 30, 14);
                    g.drawImage(this.stageImage, -23, -175, Graphics.TOP | Graphics.LEFT);
                    
                    // The down arrow is hidden at position 10 and on level 31, where DOWN does
                    // nothing.
                    if (index != 10 && this.level != 31 ){ // next-level arrow
                        g.setClip(76, 156, 21, 13);
                        g.drawImage(this.stageImage, -142, -145, Graphics.TOP | Graphics.LEFT); 
                    }
                } else {
                    // settings screen
                    g.setClip(0, 0, this.width, this.height);
                    g.drawImage(this.back, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.fillRect(53, 61, 69, 88);
                    g.setColor(255, 214, 172);
                    // The cursor box top edges 65, 95 and 125 line up with the three labels drawn
                    // at y 68, 98 and 128.
                    g.drawRect(this.settingX, this.settingY, 64, 20);
                    g.setClip(58, 68, 30, 14);
                    g.drawImage(this.stageImage, -50, -220, Graphics.TOP | Graphics.LEFT);
                    g.setClip(88, 68, 30, 14);
                    g.drawImage(this.stageImage, -20, -234, Graphics.TOP | Graphics.LEFT);
                    g.setClip(73, 98, 30, 14);
                    g.drawImage(this.stageImage, 25, -218, Graphics.TOP | Graphics.LEFT);
                    g.setClip(71, 128, 30, 14);
                    g.drawImage(this.stageImage, -7, -188, Graphics.TOP | Graphics.LEFT);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    	
    }

    public final void keyPressed(int keyCode) {
    // Keys do nothing before the title has appeared, and key codes -6 and -7 are never handled
    // here.
    if(this.titleShown && keyCode != -6 && keyCode != -7){
        if(!this.inSettings && !this.inStage && !this.inLevelList){
                // Any key on the title opens the stage chooser with the cursor on its first row.
                this.stageX = 68;
                this.stageselected = 64;
                this.inStage = true;
                this.repaint();
            }else if(this.inStage){    
                // Reset on every key so that FIRE adds the group base: row 81 gives 11, row 98
                // gives 21, and the last row sets 31.
                this.level = 1;
                switch (this.getGameAction(keyCode)) {
                case UP: //keypad arrow up
                    if (this.stageselected >= 65) {
                        this.stageselected -= 17;
                    }
                    this.repaint();
                    break;

                case DOWN: // keypad arrow down
                    if (this.stageselected <= 114) {
                        this.stageselected += 17;
                    }
                    this.repaint();
                    break;
                case FIRE: // keypad center
                    if (this.stageselected == 64) { // 1st choice
                        this.inLevelList = true;
                    } else if (this.stageselected == 81) { //2nd choice
                        this.level += 10;
                        this.inLevelList = true;
                    } else if (this.stageselected == 98) { //3rd choice
                        this.level += 20;
                        this.inLevelList = true;
                    } else { //4th choice
                        this.inLevelList = true;
                        this.level = 31;
                    }
                    // Opened before the list screen paints, because that paint reads a record on
                    // every frame.
                    this.midlet.openExistingStore();
                    this.levelOffset = 0;
                    this.inStage = false;
                    this.repaint();
                    break;
                default:
                    break;
                }
            }else if(this.inLevelList){    
                switch (this.getGameAction(keyCode)) {
                case UP: //keypad arrow up
                    // levelOffset limits moves to the ten levels of the group. From 11, DOWN can
                    // reach 20 but not 21. Level 31 stands alone and ignores both keys.
                    if(this.level != 31 && this.levelOffset >= 1){ // check for 4th screen
                        this.levelOffset -= 1;
                        this.level -= 1;
                        this.repaint();
                    }
                    break;

                case DOWN: // keypad arrow down
                    if(this.level != 31 && this.levelOffset <= 8){ // check for 4th screen
                        this.levelOffset += 1;
                        this.level += 1;
                        this.repaint();
                    }
                    break;                 
                case FIRE:
                    // The store is closed before the MIDlet starts the chosen level.
                    this.midlet.closeStore();
                    this.midlet.showLevel(this.level);
                    break;
                default:
                 break;
                }
            }else
		    switch (this.getGameAction(keyCode)) {
			case UP: // keypad arrow up
                if (this.settingY - 30 >= 65) {
                    this.settingY -= 30;
                }
                this.repaint();
                break;
			case DOWN: // keypad arrow down
                if (this.settingY + 30 <= 125) {
                    this.settingY += 30;
                }
                this.repaint();
                break;
			case FIRE: // keypad center
				if (this.settingY == 95) {
                    this.midlet.showMessage(this.msg, 2);
                } else if (this.settingY == 65) {
                    this.midlet.clearAllRecords();
                }
                this.inSettings = false;
                this.repaint();
				break;
			default:
				break;
		    }
	   }
	   // Runs after every key, including keys ignored above, so the commands always match the
	   // flags after the key is handled.
	   this.updateCommands(this.inSettings, this.inStage, this.inLevelList);
    }

    public final void commandAction(Command command, Displayable displayable) {
        try {
        // On the title, ok opens settings with the cursor on the top row, quit closes the store
        // and exits, and any other command opens the stage chooser.
        if(!this.inSettings && !this.inStage && !this.inLevelList){
            if (command == this.ok) {
                this.settingX = 55;
                this.settingY = 65;

                this.inSettings = true;
                this.repaint();
            } else if (command == this.quit) {
                this.midlet.closeStore();
                this.midlet.quitApp();
            }else{
                this.stageX = 68;
                this.stageselected = 64;
                this.inStage = true;
                this.repaint();
            }
        }else if(this.inStage){
            // In the stage chooser, quit returns to the title.
            this.level = 1;
            if (command == this.quit ){
                this.inStage = false;
                this.repaint();
            }
        }else if(this.inLevelList){
            // In the level list, ok is the only command updateCommands adds; it returns to the
            // title. A quit match instead goes back to the stage chooser with the cursor reset.
            if (command == this.ok ){
                this.inLevelList = false;
                this.repaint();
            }         
             if (command == this.quit ){
                this.inLevelList = false;
                this.inStage = true;
                this.stageX = 68;
                this.stageselected = 64;
                this.repaint();
            }
        }else if (command == this.ok) {
            if (this.settingY == 95) {
                this.midlet.showMessage(this.msg, 2);
            } else if (this.settingY == 65) {
                this.midlet.clearAllRecords();
            }
            this.inSettings = false;
            this.repaint();
        } else if (command == this.quit) {
            this.inSettings = false;
            this.repaint();
        }
        } catch (Exception e) {
		e.printStackTrace();
		}
    	 // Runs even after a caught exception, so the commands follow whatever flags were left
    	 // set.
    	 this.updateCommands(this.inSettings, this.inStage, this.inLevelList);

    }
    
    /**
     * Checks the modes in the order title, settings, stage, list, and always removes both old
     * commands first. New objects are stored back into ok and quit because commandAction compares
     * by identity. The stage chooser gets only quit, and the level list gets only ok, created with
     * BACK type.
     */
    private void updateCommands(boolean settings, boolean istage, boolean ilevelList) {
        if(!settings && !istage && !ilevelList){
            this.removeCommand(this.ok);
            this.removeCommand(this.quit);
            this.ok = new Command("设定", Command.OK, 2);
            this.addCommand(this.ok);
            this.quit = new Command("退出", Command.BACK, 1);
            this.addCommand(this.quit);
        }else if(settings){
            this.removeCommand(this.ok);
            this.removeCommand(this.quit);
            this.ok = new Command("确定", Command.OK, 0);
            this.addCommand(this.ok);
            this.quit = new Command("返回", Command.BACK, 0);
            this.addCommand(this.quit);
        }else if(istage){
            this.removeCommand(this.ok);
            this.removeCommand(this.quit);
            this.quit = new Command("返回", Command.BACK, 0);
            this.addCommand(this.quit);
        }else if(ilevelList){
            this.removeCommand(this.ok);
            this.removeCommand(this.quit);
            this.ok = new Command("返回", Command.BACK, 0);
            this.addCommand(this.ok);
        }
    }
    
    /**
     * A one-shot delayed repaint. Any earlier timer is cancelled, so only the latest delay counts.
     */
    public final void repaintTimer() {
    	if (this.timer != null) {
            this.timer.cancel();
    	}
        
        this.timer = new Timer();
    	TimerTask repaintTimerTask = new TimerTask() {
            public final void run() {
            // The task cancels its own timer after firing, so the timer does not keep running;
            // repaintCount is then bumped before the repaint request.
            timer.cancel();
            repaintCount++;
            repaint();
            }
        };
        // repaintDelay is read now, so changing it later affects only the next call.
        this.timer.schedule(repaintTimerTask, this.repaintDelay);
    }
}
