/*
 * Runs the game as a MIDlet. startApp builds one GameScreen on the first start, reuses it
 * afterwards and shows it, and destroyApp clears its running flag.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {

    public GameScreen screen;

    public final void startApp() {
        if (screen == null) {
            screen = new GameScreen(this);
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        screen.running = false;
    }

    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
