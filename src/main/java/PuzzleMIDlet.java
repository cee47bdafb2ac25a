/*
 * MIDlet entry point that plays title music on start and stops all sound on pause or exit.
 */
import javax.microedition.midlet.MIDlet;

/**
 * 游戏入口
 */
public class PuzzleMIDlet extends MIDlet {
    MusicPlayer musicPlayer;//音效播放器

    public void startApp() {
        // Reuses one player when resumed after a pause.
        if(musicPlayer == null)
            musicPlayer = new MusicPlayer();
        // Track 0 is the title music.
        musicPlayer.playTrack(0);//标题画面音乐
    }

    public void pauseApp() {
        musicPlayer.stopAll();
    }

    public void destroyApp(boolean unconditional) {
        musicPlayer.stopAll();
    }
}
