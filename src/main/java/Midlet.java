/*
 * MIDlet lifecycle entry: the first start builds one TennisCanvas and shows it; a pause tells the
 * canvas, then reports the paused state.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet{

    private TennisCanvas canvas;
    
    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
        if (canvas != null) {
            canvas.pause();
            notifyPaused();
        }
    }

    protected void startApp() {
        // Later calls after a resume skip this, so the existing canvas and its state are kept.
        if (canvas == null) {
            canvas = new TennisCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

}
