/*
 * Starts the emulator headlessly with the ElfForever MIDlet, waits for a screen, and then tests
 * the shared canvas. The tests check that the canvas is current, that keys scroll and clamp, that
 * pausing swallows the next key, and that painting gives the expected colours. Before each test,
 * the pause flag and scroll offsets are reset.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ElfForeverTest
{
  static MainCanvas canvas;
  
  @BeforeClass
  public static void start()
    throws InterruptedException
  {
    org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--quiet", "ElfForever"});
    // Polls every 50 ms, up to 100 times (about five seconds), until the display has a current
    // screen.
    for (int i = 0; i < 100 && (ElfForever.display == null || ElfForever.display.getCurrent() == null); i++) {
      Thread.sleep(50);
    }
    canvas = MainCanvas.getInstance();
  }
  
  @Before
  public void reset()
  {
    canvas.paused = false;
    canvas.grid.scrollX = 0;
    canvas.grid.scrollY = 0;
  }
  
  private void press(int action)
  {
    // Turns a game action back into a key code so keyPressed receives it as it would from the
    // device.
    canvas.keyPressed(canvas.getKeyCode(action));
  }
  
  @Test
  public void startShowsTheCanvasWithItsLevel()
  {
    assertSame(canvas, ElfForever.display.getCurrent());
    assertEquals(130, canvas.grid.width);
  }
  
  @Test
  public void arrowsScrollOneTileAndStopAtTheEdges()
  {
    press(Canvas.RIGHT);
    press(Canvas.DOWN);
    assertEquals(MainCanvas.SIZE, canvas.grid.scrollX);
    assertEquals(MainCanvas.SIZE, canvas.grid.scrollY);
    press(Canvas.LEFT);
    press(Canvas.LEFT);
    assertEquals(0, canvas.grid.scrollX);
    for (int i = 0; i < 200; i++) {
      press(Canvas.RIGHT);
    }
    // The 200 presses overshoot the map, so scrollX stops at the clamped right limit.
    assertEquals(130 * MainCanvas.SIZE - canvas.getWidth(), canvas.grid.scrollX);
  }
  
  @Test
  public void pauseAppPausesAndTheNextKeyOnlyResumes()
  {
    ((ElfForever)ElfForever.midlet).pauseApp();
    assertTrue(canvas.paused);
    press(Canvas.RIGHT);
    assertFalse(canvas.paused);
    assertEquals(0, canvas.grid.scrollX);
  }
  
  @Test
  public void paintShowsWallAndFloorColours()
  {
    Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
    canvas.paint(image.getGraphics());
    int[] rgb = new int[2];
    image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
    // With 16 px tiles, pixel (0,0) falls in wall tile (0,0) and pixel (20,20) falls in floor tile
    // (1,1).
    image.getRGB(rgb, 1, 1, 20, 20, 1, 1);
    assertEquals(0x808080, rgb[0] & 0xFFFFFF);
    assertEquals(0x40A040, rgb[1] & 0xFFFFFF);
  }
}
