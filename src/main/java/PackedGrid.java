/*
 * Loads a grid resource into per-cell tile and attribute arrays. The resource has a four-byte
 * header, which is skipped, and the rest is LZSS-decoded. The first two decoded bytes give width
 * and height, and interleaved tile/attribute byte pairs follow from offset 4.
 */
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
    // Sizes are read as unsigned bytes, so a byte of -1 (0xFF) gives 128 + 127 = 255.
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
        // Cells are stored row by row as pairs. For width 10, cell (3,2) is at 2*10*2 + 2*3 + 4 =
        // 50 and its attribute is at 51. Values keep the sign of Java's signed bytes.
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
    int state = 0;
    int written = 0;
    int match = 0;
    // Writing starts at 4078, so back-references made before that region is filled read zeros from
    // the fresh array.
    int writePos = 4078;
    int flagByte = 0;
    int flags = 0;
    int high = 0;
    byte[] dictionary = new byte[dictionarySize + matchMaxLen];
    int c;
    while (true)
    {
      // Match indices run from 0 to lastMatchLength inclusive, so a low nibble of 0 copies 3 bytes
      // and a low nibble of 15 copies 18.
      if ((state == 2) && (match <= lastMatchLength))
      {
        byte value = dictionary[((lastMatchOffset + match) & 0xFFF)];
        dictionary[(writePos++)] = value;
        outStream.write(value);
        writePos &= 0xFFF;
        match++;
        written++;
        continue;
      }
      // The 0xFF00 marker clears bit 8 after eight shifts, which signals that a new flag byte must
      // be read.
      if (((flags >>>= 1) & 0x100) == 0)
      {
        if ((flagByte = inStream.read()) == -1) {
          break;
        }
        flags = flagByte | 0xFF00;
      }
      if ((flags & 0x1) == 1)
      {
        if ((c = inStream.read()) != -1)
        {
          dictionary[(writePos++)] = (byte)c;
          writePos &= 0xFFF;
          outStream.write(c);
          written++;
          state = 1;
          continue;
        }
      }
      else if (((c = inStream.read()) != -1) && ((high = inStream.read()) != -1))
      {
        // The offset takes its low eight bits from the first byte and its high four from the top
        // nibble of the second. For example, 0x34 then 0xA5 gives offset 0xA34 and length 7.
        lastMatchOffset = (c | (high & 0xF0) << 4);
        lastMatchLength = (high & 0xF) + 2;
        match = 0;
        state = 2;
        continue;
      }
      break;
    }
    if (written == 0) {
      return -1;
    }
    return written;
  }
}
