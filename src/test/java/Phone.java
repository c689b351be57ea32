/*
 * Starts KominMIDlet through MicroEmulator's Headless entry point, then keeps the midlet and its
 * DisplayAccess. keys sends joystick presses and settle then waits on callSerially, so queued
 * events are handled before the caller asserts. command runs a command at once. current polls
 * until a screen of the wanted type shows. record, pegs and cursor read the record store and
 * GameCanvas private fields without playing.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.util.RecordStoreImpl;

/**
 * 测试用的手机: 像 MicroEmulator 一样启动孔明棋 (Headless), 再像玩家一样按键、选命令
 */
public class Phone
{
    /** 第一关的解法: 最后一子落在正中央 (PERFECT!!) 或别处 (CLEAR!), 或走两步就无子可走 (FAILED) */
    public static final String PERFECT = "FRRF LLDDFUUF LFRRF RFLLF UFDDF";
    /**
     * Same line as PERFECT except the last move, which lands the final peg off the centre.
     */
    public static final String CLEAR = "FRRF LLDDFUUF LFRRF RFLLF FUUF";
    /**
     * Two jumps that leave level 1 with no legal move.
     */
    public static final String FAILED = "FRRF LLDFDDF";

    public KominMIDlet midlet;

    private DisplayAccess display;

    /**
     * 启动游戏, 等到标题画面 (两个标志画面之后)
     */
    public Phone(String... options) throws Exception
    {
        List<String> args = new ArrayList<String>();
        // Loads the game with the system class loader, the one that loads the test classes, so the
        // casts to KominMIDlet and the screen classes refer to the same classes.
        args.add("--usesystemclassloader");
        for (String option : options)
            args.add(option);
        // The midlet class name goes after all options.
        args.add("KominMIDlet");
        Headless.main(args.toArray(new String[0]));
        midlet = (KominMIDlet) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // Logo screens come first, so wait for GameScreen and then for its titleShown flag.
        current(GameScreen.class);
        until(() -> midlet.menuScreen.titleShown);
    }

    /**
     * 等到条件成立 (最多 10 秒)
     */
    private static void until(BooleanSupplier condition) throws InterruptedException
    {
        // Polls every 20 ms for up to 10 s, then fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * 当前画面 (等到它是 type 为止)
     */
    public <T> T current(Class<T> type) throws InterruptedException
    {
        // Waits until the display shows an instance of type, then returns it cast.
        until(() -> type.isInstance(display.getCurrent()));
        return type.cast(display.getCurrent());
    }

    /**
     * 依序按键: U D L R F 为摇杆上下左右与下压, 其它字符不按
     */
    public void keys(String actions) throws Exception
    {
        // The canvas current at the call only maps game actions to key codes; each press goes
        // through the display.
        Canvas canvas = (Canvas) display.getCurrent();
        for (char key : actions.toCharArray())
        {
            // The index picks the game action; for example 'L' gives 2, which is Canvas.LEFT.
            // Spaces and other characters give -1 and are skipped.
            int action = "UDLRF".indexOf(key);
            if (action >= 0)
                display.keyPressed(canvas.getKeyCode(new int[] { Canvas.UP,
                        Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE }[action]));
        }
        // Waits until the presses above have been processed.
        settle();
    }

    /**
     * 从标题进第一关
     */
    public GameCanvas firstLevel() throws Exception
    {
        // Title, then stage selection, then the level list at level 1, then level 1 itself.
        keys("FFF");
        return current(GameCanvas.class);
    }

    /**
     * 当前画面上的命令名
     */
    public Set<String> labels()
    {
        Set<String> labels = new TreeSet<String>();
        // A TreeSet makes the set order-independent for comparison.
        for (Object ui : display.getCurrentUI().getCommandsUI())
            labels.add(((CommandUI) ui).getCommand().getLabel());
        return labels;
    }

    /**
     * 选当前画面上的命令 (MicroEmulator 当场执行)
     */
    public void command(String label) throws Exception
    {
        for (Object ui : display.getCurrentUI().getCommandsUI())
            if (((CommandUI) ui).getCommand().getLabel().equals(label))
            {
                // The command runs right away, so no settle is needed.
                display.commandAction(((CommandUI) ui).getCommand(), display.getCurrent());
                return;
            }
        // The failure lists the labels that were available.
        throw new AssertionError("no command " + label + " in " + labels());
    }

    /**
     * 等手机处理完已送出的按键
     */
    private void settle() throws InterruptedException
    {
        // callSerially runs after the events already queued, so the latch opens once they are
        // handled; await gives up after 10 s.
        CountDownLatch done = new CountDownLatch(1);
        display.getDisplay().callSerially(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    /**
     * 从记录空间读出一笔记录, 不改变记录空间的开关 (日期记录要先给 owner)
     */
    public GameRecord record(int recordId, String owner) throws Exception
    {
        RecordStoreImpl store = (RecordStoreImpl) midlet.recordStore;
        // The store is forced open for the read and its open state restored, so checks such as
        // isOpen see the game's own state.
        boolean open = store.isOpen();
        store.setOpen(true);
        GameRecord record = new GameRecord();
        // The owner picks the layout: null for level records, non-null for the date record.
        record.owner = owner;
        record.fromBytes(store.getRecord(recordId));
        store.setOpen(open);
        return record;
    }

    /**
     * 画面上颜色为 rgb 的像素数
     */
    public static int pixels(GameScreen screen, int rgb)
    {
        // Paints the screen on a 240x320 offscreen image and reads its pixels.
        Image image = Image.createImage(240, 320);
        screen.paint(image.getGraphics());
        int[] data = new int[240 * 320];
        image.getRGB(data, 0, 240, 0, 0, 240, 320);
        int count = 0;
        for (int pixel : data)
            if ((pixel & 0xFFFFFF) == rgb)
                count++;
        return count;
    }

    /**
     * 棋盘上的棋子 ("x,y")
     */
    public static Set<String> pegs(short[][] board)
    {
        Set<String> pegs = new TreeSet<String>();
        for (short[] peg : board)
            if (peg[0] != -1)
                pegs.add(peg[0] + "," + peg[1]);
        return pegs;
    }

    /**
     * 关卡画面上的棋子 ("x,y")
     */
    public static Set<String> pegs(GameCanvas canvas) throws Exception
    {
        // The board is private, so it is read by reflection.
        return pegs((short[][]) field(canvas, "board"));
    }

    /**
     * 关卡画面 (GameCanvas) 私有的栏位
     */
    private static Object field(GameCanvas canvas, String name) throws Exception
    {
        java.lang.reflect.Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }

    /**
     * 游标指着的格子 ("x,y")
     */
    public static String cursor(GameCanvas canvas) throws Exception
    {
        Cursor cursor = (Cursor) field(canvas, "cursor");
        // The offsets convert cursor coordinates to board cells; for example, cursorX 88 and
        // cursorY 48 read "79,59".
        return (cursor.cursorX - 9) + "," + (cursor.cursorY + 11);
    }
}
