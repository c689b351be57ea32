/*
 * Round-trips GameRecord through toBytes and fromBytes. The owner field on the reading record
 * picks the layout: null reads a level record (time and label), and any non-null value reads the
 * five date fields. getTimeText turns stored seconds into minutes and seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/**
 * 游戏记录的写入与读回
 */
public class GameRecordTest
{
    /**
     * 关卡记录 (没有 owner 栏) 与日期记录 (owner 等五栏) 都照原样读回
     */
    @Test
    public void readsBackWhatItWrote()
    {
        GameRecord level = new GameRecord();
        level.timeSeconds = "75";
        level.label = "CLEAR!";
        GameRecord read = new GameRecord();
        // read.owner is still null, so the bytes are read as a level record.
        read.fromBytes(level.toBytes());
        assertNull(read.owner);
        assertEquals("CLEAR!", read.label);
        // 75 s is 1 min 15 s.
        assertEquals("1 : 15", read.getTimeText());

        GameRecord date = new GameRecord();
        date.owner = "2026";
        date.contact = "12";
        date.email = "10";
        date.nickname = "1796940958393";
        date.note = "31";
        read = new GameRecord();
        // Any non-null placeholder selects the date layout and is overwritten by the stored owner.
        read.owner = "checking";
        read.fromBytes(date.toBytes());
        // Time and label are outside the date layout and come back as "-" and "New".
        assertEquals(Arrays.asList("2026", "12", "10", "1796940958393", "31", "-", "New"),
                Arrays.asList(read.owner, read.contact, read.email, read.nickname, read.note,
                        read.timeSeconds, read.label));
    }

    /**
     * 还没有时间的记录: getTimeSeconds 为 -1, 不改记录, 时间仍显示 "-"
     */
    @Test
    public void noTimeYetReadsMinusOneAndShowsDash()
    {
        GameRecord record = new GameRecord();
        // With no time stored, the getter returns -1 rather than failing.
        assertEquals(-1, record.getTimeSeconds());
        assertEquals("-", record.getTimeText());
    }
}
