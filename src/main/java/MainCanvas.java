/*
 * Draws a tile map as coloured squares on one shared canvas, moves the view a tile per arrow key,
 * and pauses when the canvas is hidden. Key presses and hideNotify change the grid's scroll
 * offsets or the paused flag and then request a repaint, which reads that state.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas
  extends Canvas
{
  // the tile art is missing: a plain colour per tile number stands in for it
  public static final int[] COLOURS = { 0x000000, 0x808080, 0x40A040, 0x4060C0 };
  public static final int SIZE = 16;
  private static MainCanvas instance;
  public PackedGrid grid = new PackedGrid("/map.bin");
  public boolean paused;
  
  public static MainCanvas getInstance()
  {
    if (instance == null) {
      instance = new MainCanvas();
    }
    return instance;
  }
  
  protected void paint(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    for (int y = 0; y < grid.height; y++) {
      for (int x = 0; x < grid.width; x++)
      {
        // Only the low two bits of a tile number pick a colour, so tile 5 is drawn like tile 1.
        g.setColor(COLOURS[grid.tiles[x][y] & 3]);
        g.fillRect(x * SIZE - grid.scrollX, y * SIZE - grid.scrollY, SIZE, SIZE);
      }
    }
    if (paused)
    {
      g.setColor(0xFFFFFF);
      g.drawString("PAUSED", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }
  }
  
  protected void keyPressed(int keyCode)
  {
    // A key pressed while paused only resumes the game and never scrolls.
    if (paused) {
      paused = false;
    } else {
      int action = getGameAction(keyCode);
      if (action == LEFT) {
        grid.scrollX -= SIZE;
      } else if (action == RIGHT) {
        grid.scrollX += SIZE;
      } else if (action == UP) {
        grid.scrollY -= SIZE;
      } else if (action == DOWN) {
        grid.scrollY += SIZE;
      }
      // Clamps scrolling to between 0 and the map width less the screen width; for example, 130
      // tiles of 16 px on a 240 px screen stop at 1840, and a map narrower than the screen stays
      // at 0.
      grid.scrollX = Math.max(0, Math.min(grid.scrollX, grid.width * SIZE - getWidth()));
      grid.scrollY = Math.max(0, Math.min(grid.scrollY, grid.height * SIZE - getHeight()));
    }
    repaint();
  }
  
  public void hideNotify()
  {
    paused = true;
    repaint();
  }
}
