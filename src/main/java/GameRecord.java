/*
 * Holds one level's saved result, with seconds as a string where "-" means none, a label, and
 * optional owner details, and converts it to and from bytes with DataOutputStream and
 * DataInputStream. The owner group is written only when owner is non-null, and fromBytes reads it
 * only when the receiving object's owner is non-null. The reader must therefore match the writer's
 * state for the later fields to line up.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class GameRecord
{
  /**
   * 游戏拥有者(姓名)
   */
  public String owner = null;
  
  /**
   * 游戏拥有者(联系方式)
   */
  public String contact = null;
  
  /**
   * 游戏拥有者(e-mail地址)
   */
  public String email = null;     
  
  /**
   * 游戏拥有者(备注，简短留言)
   */
  public String note = null;       
	
  /**
   * 游戏拥有者(棋枰昵称)
   */
  public String nickname = null;
		
  /**
   * 耗时(秒)
   */
  public String timeSeconds = "-";
	
	/**
	 * 完美标签
	 */
	public String label = "New"; 

  public GameRecord()
  {
    super();
  }
  
  /**
   * Returns -1 for the "-" placeholder; otherwise it parses the stored digits.
   */
  public final int getTimeSeconds()
  {
    if (timeSeconds.equals("-"))
    	return -1;

    return Integer.parseInt(timeSeconds);
  }

  /**
   * Formats minutes and unpadded seconds with no leading spaces, so 125 gives "2 : 5"; with no
   * time it returns "-" itself.
   */
  public final String getTimeText()
  {
    if (!timeSeconds.equals("-"))
    {
    	int rec = Integer.parseInt(timeSeconds);
    	
      int mins = rec / 60;

      String text = ""
                    + mins 
                    + " : " 
                    + (rec - mins * 60);

      return text;
    }
    else
      return this.timeSeconds;
  }

  /**
   * Write order is owner, contact, email, nickname, note, then timeSeconds and label, and
   * fromBytes reads in the same order; data stays null if a write fails before toByteArray.
   */
  public final byte[] toBytes()
  {
    byte[] data = null;
    
    // For write record 
    ByteArrayOutputStream bOutputStream = null;     
    DataOutputStream oStream = null;     
    
    try
    {
      // Write record 
      bOutputStream = new ByteArrayOutputStream();     
      oStream = new DataOutputStream(bOutputStream);
      
      if (owner != null)
      {
        // 游戏玩家
        oStream.writeUTF(this.owner);
  
        oStream.writeUTF(this.contact);
  
        oStream.writeUTF(this.email);
  
        oStream.writeUTF(this.nickname);         
  
        oStream.writeUTF(this.note);     
      }
      
      // 游戏记录        
      oStream.writeUTF(this.timeSeconds);

      // 备注
      oStream.writeUTF(this.label);
    
      //convert the output stream to a byte array   
      data = bOutputStream.toByteArray();     
  
      // Clear 
      oStream.close();     
      bOutputStream.close();     
    }
    catch (java.lang.Exception e) 
    {    
      e.printStackTrace();
    }
    
    return data;
  }
    
  /**
   * On a read error, fields already read keep their new values and the rest keep their old ones.
   */
  public final void fromBytes(byte[] rec)
  {
    ByteArrayInputStream bInputStream = null;
    DataInputStream iStream = null;     
        
    try
    {
      bInputStream = new ByteArrayInputStream(rec);
        
      // Create an instance of DataInputStream 
      iStream = new DataInputStream(bInputStream);
        
      // Retrieve the variable fields of a record 

      if (owner != null)
      {
        // 游戏玩家
        this.owner = iStream.readUTF();
  
        this.contact = iStream.readUTF();
  
        this.email = iStream.readUTF();
  
        this.nickname = iStream.readUTF();         
  
        this.note = iStream.readUTF();     
      }

      //  游戏记录        
      this.timeSeconds = iStream.readUTF();

      // 备注
      this.label = iStream.readUTF();

      // Clear
      iStream.close();     
      bInputStream.close();           
    }
    catch (java.lang.Exception e) 
    {    
       e.printStackTrace();     
    }    
  }    
}
