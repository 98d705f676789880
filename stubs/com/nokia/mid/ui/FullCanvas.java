// Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas, which no registry serves:
// a MIDP Canvas that takes the whole screen. Only what the game uses.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
