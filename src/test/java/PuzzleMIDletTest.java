/*
 * Checks that startApp leaves title track 0 playing and destroyApp stops it while keeping it
 * prefetched.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class PuzzleMIDletTest {
    @Test
    public void startPlaysTitleMusicAndDestroyStopsIt() {
        PuzzleMIDlet midlet = new PuzzleMIDlet();
        midlet.startApp();
        Player title = (Player)midlet.musicPlayer.players[0];
        assertEquals(Player.STARTED, title.getState());
        midlet.destroyApp(true);
        assertEquals(Player.PREFETCHED, title.getState());
    }
}
