/*
 * Drives menuScreen (GameScreen) from the title through stage selection and a group's level list
 * into a level. The tests check the inLevelList and level fields, and the started canvas's
 * levelIndex and board. The final loop also checks that every stored layout has one distinct cell
 * per peg.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 关卡选择与关卡列表 (GameScreen), 经 MicroEmulator 启动的 KominMIDlet
 */
public class GameScreenTest
{
    /**
     * 关卡选择: 上下在 1-10, 11-20, 21-30, 31 之间 (到头不动), 下压打开该组的关卡列表
     */
    @Test
    public void stageListOpensEachGroup() throws Exception
    {
        Phone phone = new Phone();
        GameScreen screen = phone.midlet.menuScreen;
        // Each string works from any starting group because movement stops at the ends. For
        // example, "DDDDU" stops on 31 and then steps back to 21.
        String[] choose = { "UUUU", "UUD", "DDDDU", "DDDDD" };
        int[] first = { 1, 11, 21, 31 };
        for (int group = 0; group < 4; group++)
        {
            phone.keys("F");
            phone.keys(choose[group]);
            phone.keys("F");
            assertTrue(screen.inLevelList);
            assertEquals(first[group], screen.level);
            phone.command("返回");
            assertFalse(screen.inLevelList);
        }
    }

    /**
     * 关卡列表: 上下走过该组十关 (到头不动, 31 关单独), 下压开始该关; 每关的棋子各占一格
     */
    @Test
    public void levelListBrowsesGroupAndStartsLevel() throws Exception
    {
        Phone phone = new Phone();
        GameScreen screen = phone.midlet.menuScreen;
        phone.keys("F");
        // DDD reaches group 31 and F opens it; "UD" afterwards shows the list does not leave 31.
        phone.keys("DDDF");
        phone.keys("UD");
        assertEquals(31, screen.level);
        phone.command("返回");
        phone.keys("F");
        phone.keys("DF");
        // U at level 11 stays put, and ten D presses stop at 20.
        phone.keys("U");
        assertEquals(11, screen.level);
        phone.keys("DDDDDDDDDD");
        assertEquals(20, screen.level);
        // U moves to 19 and F starts it, so the canvas shows layout 19.
        phone.keys("UF");
        GameCanvas canvas = phone.current(GameCanvas.class);
        assertEquals(19, canvas.levelIndex);
        assertEquals(Phone.pegs(phone.midlet.getLevelLayout(19)),
                Phone.pegs(canvas));
        // The set size equals the row count only when no two pegs share a cell and no row is
        // marked -1.
        for (int level = 1; level <= 31; level++)
            assertEquals("level " + level, phone.midlet.getLevelLayout(level).length,
                    Phone.pegs(phone.midlet.getLevelLayout(level)).size());
    }
}
