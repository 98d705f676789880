// Stand-in for the Nokia UI API's com.nokia.mid.sound.Sound (the phone's tone player), which no
// registry serves: it keeps the tune, the gain and whether it plays, and makes no sound.
package com.nokia.mid.sound;

public class Sound {

    public byte[] data;
    public int type;
    public int gain = 255;
    public boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void play(int loop) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }
}
