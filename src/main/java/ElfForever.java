/*
 * Starts the MIDlet by keeping itself and its Display in static fields and showing the shared
 * MainCanvas. Pausing is passed on to that canvas's hideNotify.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class ElfForever
  extends MIDlet
{
  /**
   * Set in the constructor, so other classes can reach these without holding a reference.
   */
  public static MIDlet midlet;
  public static Display display;
  
  public ElfForever()
  {
    midlet = this;
    display = Display.getDisplay(this);
    display.setCurrent(MainCanvas.getInstance());
  }
  
  public void startApp()
    throws MIDletStateChangeException
  {}
  
  public void pauseApp()
  {
    MainCanvas.getInstance().hideNotify();
  }
  
  public void destroyApp(boolean unconditional)
    throws MIDletStateChangeException
  {}
}
