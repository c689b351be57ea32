/*
 * Covers launch, title commands, settings and record persistence for KominMIDlet under
 * MicroEmulator. Records are read straight from the record store. Records 1 to 31 are the levels,
 * and record 32 is the date record, which must be read with a non-null owner. The last test
 * switches to file storage and launches twice to show the records survive a restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.TreeSet;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.util.RecordStoreImpl;

/**
 * 启动、标题、设定与记录留存, 都经 MicroEmulator 启动的 KominMIDlet
 */
public class KominMIDletTest
{
    /**
     * 第一次启动: 建立 31 笔关卡记录与日期记录, 标题画面有 设定 与 退出
     */
    @Test
    public void launchCreatesRecordsAndShowsTitle() throws Exception
    {
        Phone phone = new Phone();
        assertEquals(new TreeSet<String>(Arrays.asList("设定", "退出")), phone.labels());
        // 31 level records plus the date record.
        assertEquals(32, phone.midlet.recordStore.getNumRecords());
        assertEquals("New", phone.record(31, null).label);
        assertEquals("-", phone.record(31, null).getTimeText());
        // An empty but non-null owner selects the date layout.
        GameRecord date = phone.record(32, "");
        // The owner field of the date record holds the current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), date.owner);
        assertEquals("31", date.note);
    }

    /**
     * 标题: 任一键到关卡选择 (返回回来), 设定 进入设定, 退出 关闭记录空间并结束
     */
    @Test
    public void titleOpensStagesAndSettingsAndQuits() throws Exception
    {
        Phone phone = new Phone();
        GameScreen screen = phone.midlet.menuScreen;
        phone.keys("F");
        assertTrue(screen.inStage);
        phone.command("返回");
        assertFalse(screen.inStage);
        phone.command("设定");
        assertTrue(screen.inSettings);
        phone.command("返回");
        assertFalse(screen.inSettings);
        phone.command("退出");
        // After 退出 the emulator no longer reports this midlet as current, and its record store is
        // closed.
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
        assertFalse(((RecordStoreImpl) phone.midlet.recordStore).isOpen());
    }

    /**
     * 设定: 清除记录 (连续两次都成功, 下压与 确定 皆可), 说明, 回到标题
     */
    @Test
    public void settingsClearRecordsTwiceShowHelpAndGoBack() throws Exception
    {
        Phone phone = new Phone();
        GameScreen screen = phone.midlet.menuScreen;
        phone.firstLevel();
        phone.command("退出");
        phone.current(GameScreen.class);
        phone.command("返回");
        // Entering level 1 and leaving unsolved leaves its label empty, so the clear's reset to
        // "New" is visible.
        assertEquals("", phone.record(1, null).label);
        // The first pass confirms with the F key and the second with the 確定 command; both must
        // report success.
        for (String clear : new String[] { "F", "确定" })
        {
            phone.command("设定");
            if (clear.equals("F"))
                phone.keys(clear);
            else
                phone.command(clear);
            HelpForm message = phone.current(HelpForm.class);
            assertEquals("所有的记录已被清除...", ((StringItem) message.get(0)).getText());
            phone.command("返回");
            phone.current(GameScreen.class);
        }
        assertEquals("New", phone.record(1, null).label);
        phone.command("设定");
        phone.keys("DF");
        assertEquals("【玩法说明】", ((StringItem) phone.current(HelpForm.class).get(0)).getText());
        phone.command("返回");
        phone.current(GameScreen.class);
        phone.command("设定");
        // This key path ends on the settings entry that returns to the title, so both flags are
        // false.
        phone.keys("UDDDF");
        assertFalse(screen.inSettings);
        assertFalse(screen.inStage);
    }

    /**
     * 记录留存: 过关的时间与标签在结束再启动后还在, 再启动时改写日期记录
     */
    @Test
    public void recordsLastAfterRestart() throws Exception
    {
        // Deleting in reverse order removes files before their directories, so the file store
        // starts empty.
        File store = new File(System.getProperty("user.home"), ".microemulator");
        if (store.exists())
            Files.walk(store.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
        // File storage keeps the records for the second Phone.
        Phone phone = new Phone("--rms", "file");
        // The date record's nickname is parsed as a number and must grow after the restart, which
        // shows the launch rewrites it.
        long firstStart = Long.parseLong(phone.record(32, "").nickname);
        phone.firstLevel();
        phone.keys(Phone.PERFECT);
        phone.command("退出");
        phone.current(GameScreen.class);
        phone.command("返回");
        // Quitting closes the store before the second launch reads it.
        phone.command("退出");

        Phone again = new Phone("--rms", "file");
        GameRecord level = again.record(1, null);
        assertEquals("PERFECT!!", level.label);
        assertTrue(level.getTimeSeconds() >= 0);
        assertTrue(Long.parseLong(again.record(32, "").nickname) > firstStart);
    }
}
