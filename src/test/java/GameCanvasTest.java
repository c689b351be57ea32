/*
 * Plays level 1 (and level 13 once) on a GameCanvas reached through a Phone that boots the game
 * headless. Each test feeds joystick strings and command labels, then checks the canvas's result
 * field, the peg set read from its private board, the cursor cell, and the record stored for level
 * 1. The tests rely on these result values: -1 while play goes on, 2 after the PERFECT line, 1
 * after CLEAR and 0 once no move is left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 玩一关 (GameCanvas), 经 MicroEmulator 启动的 KominMIDlet; 都在第一关:
 * 79,39 / 59,59 79,59 99,59 / 79,79 / 79,99, 游标从 79,59 开始
 */
public class GameCanvasTest
{
    /**
     * 最后一子在正中央: PERFECT!!, 存下时间; 退出 回到关卡列表, 以红字显示该记录
     */
    @Test
    public void perfectIsSavedAndShownInRed() throws Exception
    {
        Phone phone = new Phone();
        GameCanvas canvas = phone.firstLevel();
        phone.keys(Phone.PERFECT);
        // Level records carry no owner field, so record 1 is read with a null owner.
        assertEquals(2, canvas.result);
        GameRecord record = phone.record(1, null);
        assertEquals("PERFECT!!", record.label);
        assertTrue(record.getTimeSeconds() >= 0);
        phone.command("退出");
        // After 退出 the level list is current; pixels repaints it offscreen and counts pure red
        // pixels, which is how the red record text is detected.
        assertTrue(Phone.pixels(phone.current(GameScreen.class), 0xFF0000) > 0);
    }

    /**
     * 最后一子不在中央: CLEAR!, 黄字; 重来 后无子可走: FAILED, 记录不变
     */
    @Test
    public void clearElsewhereAndFailedWhenStuck() throws Exception
    {
        Phone phone = new Phone();
        GameCanvas canvas = phone.firstLevel();
        phone.keys(Phone.CLEAR);
        assertEquals(1, canvas.result);
        // 重来 puts result back to -1 and the board back to the stored layout, so the next key
        // string starts from the opening position.
        phone.command("重来");
        assertEquals(-1, canvas.result);
        assertEquals(Phone.pegs(phone.midlet.getLevelLayout(1)),
                Phone.pegs(canvas));
        phone.keys(Phone.FAILED);
        assertEquals(0, canvas.result);
        // Reaching the stuck position leaves the earlier CLEAR! record unchanged.
        assertEquals("CLEAR!", phone.record(1, null).label);
        phone.command("退出");
        assertTrue(Phone.pixels(phone.current(GameScreen.class), 0xFFFF00) > 0);
    }

    /**
     * 跳过相邻的棋子落到空格上, 吃掉那颗; 斜落、隔两格、落在棋子上、中间无子都放回原处
     */
    @Test
    public void jumpTakesNeighbourOtherDropsPutPegBack() throws Exception
    {
        Phone phone = new Phone();
        GameCanvas canvas = phone.firstLevel();
        // The TreeSet gives a sorted, stable string to compare after every rejected drop.
        String start = Phone.pegs(canvas).toString();
        String[][] drops = {
            { "FRDF", "79,59" },   // 斜落
            { "FRF", "79,59" },    // 落在棋子上
            { "LFDDF", "59,59" },  // 隔两格, 中间无子
            { "RRFRF", "99,59" },  // 相邻空格
        };
        // Each string picks up the peg under the cursor with F, moves, and drops with F; a
        // rejected drop restores the board and returns the cursor to the lifted peg. For example,
        // "FRDF" lifts 79,59, moves to 99,79 and drops diagonally, so the cursor reads 79,59
        // again.
        for (String[] drop : drops)
        {
            phone.keys(drop[0]);
            assertEquals(start, Phone.pegs(canvas).toString());
            assertEquals(drop[1], Phone.cursor(canvas));
        }
        // From 99,59: L to 79,59, lift, RR to 119,59, drop; the peg jumps over 99,59 and removes
        // it.
        phone.keys("LFRRF");
        assertEquals("[119,59, 59,59, 79,39, 79,79, 79,99]",
                Phone.pegs(canvas).toString());
        assertEquals("119,59", Phone.cursor(canvas));
        assertEquals(-1, canvas.result);
    }

    /**
     * 第十三关走成一整列: 只剩跳到棋盘外的走法, 也是无子可走 (FAILED)
     */
    @Test
    public void failedWhenOnlyJumpsOffTheBoardRemain() throws Exception
    {
        Phone phone = new Phone();
        // Spaces are ignored. F opens stage selection, D selects 11-20, F opens the list at 11, DD
        // moves to 13 and F starts it.
        phone.keys("F DF DDF");
        GameCanvas canvas = phone.current(GameCanvas.class);
        assertEquals(13, canvas.levelIndex);
        // Six jumps leave seven pegs in one column; every remaining jump would land off the board,
        // so the result is 0.
        phone.keys("FRRF FDDF LLFLLF RRRRFLLF LLFUUF FRRF");
        assertEquals(7, Phone.pegs(canvas).size());
        assertEquals(0, canvas.result);
    }

    /**
     * 游标停在棋盘边上与四角之外
     */
    @Test
    public void cursorStopsAtEdgesAndCorners() throws Exception
    {
        Phone phone = new Phone();
        GameCanvas canvas = phone.firstLevel();
        // Cells are 20 apart, and the cursor stays on the cross-shaped board. From 79,19, LL stops
        // at 59,19 because 39,19 lies outside the cross.
        String[][] moves = {
            { "UUU", "79,19" },     // 上边
            { "LL", "59,19" },      // 左上角
            { "RRR", "99,19" },     // 右上角
            { "DDDDDDD", "99,139" },// 下边
            { "RR", "99,139" },     // 右下角
            { "UUUURRR", "139,59" },// 右边
            { "U", "139,59" },      // 右上角
            { "DD", "139,99" },     // 右下角
            { "LLLLLLLL", "19,99" },// 左边
            { "D", "19,99" },       // 左下角
        };
        for (String[] move : moves)
        {
            phone.keys(move[0]);
            // The move string is the failure message, so a failing step names itself.
            assertEquals(move[0], move[1], Phone.cursor(canvas));
        }
    }

    /**
     * 时钟每秒走 (重来 后也走); 更快过关换掉记录, 较慢的留下原记录
     */
    @Test
    public void fasterTimeReplacesRecordSlowerKeepsIt() throws Exception
    {
        Phone phone = new Phone();
        GameCanvas canvas = phone.firstLevel();
        // Sleeping first makes the PERFECT time at least 2 s, so the immediate CLEAR run is
        // faster.
        Thread.sleep(2500);
        phone.keys(Phone.PERFECT);
        int slow = phone.record(1, null).getTimeSeconds();
        assertTrue(slow >= 2);
        phone.command("重来");
        phone.keys(Phone.CLEAR);
        GameRecord fast = phone.record(1, null);
        assertEquals("CLEAR!", fast.label);
        assertTrue(fast.getTimeSeconds() < slow);
        phone.command("重来");
        Thread.sleep(2500);
        // After the sleep the clock text differs from its zero reading, so the clock runs again
        // after 重来.
        assertNotEquals("  0 : 0", canvas.timeText);
        phone.keys(Phone.PERFECT);
        // A slower PERFECT keeps the faster CLEAR! time and label, so records are ranked by time,
        // not by label.
        assertEquals(fast.timeSeconds, phone.record(1, null).timeSeconds);
        assertEquals("CLEAR!", phone.record(1, null).label);
    }
}
