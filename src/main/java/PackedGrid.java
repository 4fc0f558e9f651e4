import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PackedGrid
{
  public int width;
  public int height;
  public int scrollX;
  public int scrollY;
  public int[][] tiles;
  public int[][] attributes;
  
  private PackedGrid()
  {}
  
  public PackedGrid(String name)
  {
    byte[] lvlData;
    if ((lvlData = readResource(name))[0] < 0) {
      this.width = (128 + (lvlData[0] & 0x7F));
    } else {
      this.width = lvlData[0];
    }
    if (lvlData[1] < 0) {
      this.height = (128 + (lvlData[1] & 0x7F));
    } else {
      this.height = lvlData[1];
    }
    this.tiles = new int[this.width][this.height];
    this.attributes = new int[this.width][this.height];
    for (int y = 0; y < this.height; y++) {
      for (int x = 0; x < this.width; x++)
      {
        this.tiles[x][y] = lvlData[(y * this.width * 2 + 2 * x + 4)];
        this.attributes[x][y] = lvlData[(y * this.width * 2 + 1 + 2 * x + 4)];
      }
    }
  }
  
  private byte[] readResource(String fname)
  {
    try
    {
      InputStream in = getClass().getResourceAsStream(fname);
      ByteArrayOutputStream temp = new ByteArrayOutputStream();
      in.skip(4L);
      byte[] buf = new byte[1024];
      int len = 0;
      while ((len = in.read(buf)) >= 0) {
        temp.write(buf, 0, len);
      }
      in.close();
      ByteArrayInputStream bis = new ByteArrayInputStream(temp.toByteArray());
      temp.close();
      temp = new ByteArrayOutputStream();
      decompress(bis, temp, 0);
      byte[] data = temp.toByteArray();
      bis.close();
      temp.close();
      return data;
    }
    catch (IOException ex)
    {
      System.out.println("Read Input Error!!!");
    }
    return null;
  }
  
  // LZSS decoding with a 4 KB ring buffer; returns the number of bytes written, or -1 if none
  private static int decompress(ByteArrayInputStream inStream, ByteArrayOutputStream outStream, int flag)
  {
    int dictionarySize = 4096;
    int matchMaxLen = 17;
    int lastMatchLength = 0;
    int lastMatchOffset = 0;
    int look = 0;
    int bufferSize = 0;
    int match = 0;
    int back = 4078;
    int found = 0;
    int ch_code = 0;
    int getByte = 0;
    byte[] dictionary = new byte[dictionarySize + matchMaxLen];
    int c;
    while (true)
    {
      if ((look == 2) && (match <= lastMatchLength))
      {
        byte value = dictionary[((lastMatchOffset + match) & 0xFFF)];
        dictionary[(back++)] = value;
        outStream.write(value);
        back &= 0xFFF;
        match++;
        bufferSize++;
        continue;
      }
      if (((ch_code >>>= 1) & 0x100) == 0)
      {
        if ((found = inStream.read()) == -1) {
          break;
        }
        ch_code = found | 0xFF00;
      }
      if ((ch_code & 0x1) == 1)
      {
        if ((c = inStream.read()) != -1)
        {
          dictionary[(back++)] = (byte)c;
          back &= 0xFFF;
          outStream.write(c);
          bufferSize++;
          look = 1;
          continue;
        }
      }
      else if (((c = inStream.read()) != -1) && ((getByte = inStream.read()) != -1))
      {
        lastMatchOffset = (c | (getByte & 0xF0) << 4);
        lastMatchLength = (getByte & 0xF) + 2;
        match = 0;
        look = 2;
        continue;
      }
      break;
    }
    if (bufferSize == 0) {
      return -1;
    }
    return bufferSize;
  }
}
