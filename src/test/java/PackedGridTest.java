/*
 * Loads the level and checks its 130 by 16 size, that the corners and edge midpoints are walls
 * with attribute 1, and that sample interior cells are floors with attribute 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PackedGridTest
{
  @Test
  public void loadsTheWalledLevel()
  {
    PackedGrid grid = new PackedGrid("/map.bin");
    assertEquals(130, grid.width);
    assertEquals(16, grid.height);
    // Each pair is x then y, which matches the tiles[x][y] indexing.
    int[][] walls = { {0, 0}, {129, 0}, {0, 15}, {129, 15}, {64, 0}, {64, 15}, {0, 8}, {129, 8} };
    for (int i = 0; i < walls.length; i++)
    {
      assertEquals(1, grid.tiles[walls[i][0]][walls[i][1]]);
      assertEquals(1, grid.attributes[walls[i][0]][walls[i][1]]);
    }
    int[][] floors = { {1, 1}, {128, 14}, {64, 8} };
    for (int i = 0; i < floors.length; i++)
    {
      assertEquals(2, grid.tiles[floors[i][0]][floors[i][1]]);
      assertEquals(0, grid.attributes[floors[i][0]][floors[i][1]]);
    }
  }
}
