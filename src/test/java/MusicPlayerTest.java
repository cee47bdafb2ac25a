/*
 * Unit tests for MusicPlayer's per-track player array, read through Player states. They check that
 * only one track plays at a time: track 7 pre-empts track 0, while track 1 requested during track
 * 7 is only prefetched. They also check that stopping keeps players loaded for reuse. Finally,
 * they check that the end-of-track callback chooses what plays next from PuzzleEngine's static
 * gameState and settings[1]. Those static values are saved and restored around each use.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;

import org.junit.Test;

public class MusicPlayerTest {
    private static int state(MusicPlayer musicPlayer, int index) {
        // The entry is cast to Player here; the same entry is cast to MetaEventListener to fire an
        // end-of-track event.
        return ((Player)musicPlayer.players[index]).getState();
    }

    /** 正在播放的播放器数 */
    private static int startedCount(MusicPlayer musicPlayer) {
        int count = 0;
        // Null entries are tracks never loaded and are skipped.
        for(int i = 0; i < musicPlayer.players.length; i++)
            if(musicPlayer.players[i] != null && state(musicPlayer, i) == Player.STARTED)
                count++;
        return count;
    }

    @Test
    public void playTrackFollowsPriority() {
        MusicPlayer musicPlayer = new MusicPlayer();
        musicPlayer.playTrack(0);
        assertEquals(Player.STARTED, state(musicPlayer, 0));
        musicPlayer.playTrack(7);
        assertEquals(Player.PREFETCHED, state(musicPlayer, 0));
        assertEquals(Player.STARTED, state(musicPlayer, 7));
        musicPlayer.playTrack(1);
        assertEquals(Player.PREFETCHED, state(musicPlayer, 1));
        assertEquals(Player.STARTED, state(musicPlayer, 7));
        // An index with no track must be ignored without disturbing track 7.
        musicPlayer.playTrack(42);
        assertEquals(Player.STARTED, state(musicPlayer, 7));
        assertEquals(1, startedCount(musicPlayer));
    }

    @Test
    public void stopTrackAndStopAll() {
        MusicPlayer musicPlayer = new MusicPlayer();
        musicPlayer.playTrack(7);
        musicPlayer.stopTrack(42);
        assertEquals(Player.STARTED, state(musicPlayer, 7));
        musicPlayer.stopTrack(7);
        assertEquals(Player.PREFETCHED, state(musicPlayer, 7));
        musicPlayer.playTrack(0);
        Object kept = musicPlayer.players[0];
        musicPlayer.stopAll();
        assertEquals(0, startedCount(musicPlayer));
        musicPlayer.playTrack(0);
        assertSame(kept, musicPlayer.players[0]);
        assertEquals(Player.STARTED, state(musicPlayer, 0));
    }

    /** 在gameState下播放音效7至结束, 返回结束后的播放器 */
    private static MusicPlayer endTrack7(int gameState, int musicSetting) throws Exception {
        PuzzleEngine.gameState = gameState;
        PuzzleEngine.settings[1] = (byte)musicSetting;
        MusicPlayer musicPlayer = new MusicPlayer();
        // Preset so that the settings[1] = 1 case can show that currentTrack is left unchanged.
        musicPlayer.currentTrack = 5;
        musicPlayer.playTrack(7);
        ((MetaEventListener)musicPlayer.players[7]).meta(new MetaMessage(47, new byte[0], 0));
        assertNotEquals(Player.STARTED, state(musicPlayer, 7));
        return musicPlayer;
    }

    @Test
    public void endOfMediaPlaysNextTrack() throws Exception {
        // The values are static and shared by all tests, so they are restored in the finally
        // block.
        int gameState = PuzzleEngine.gameState;
        byte musicSetting = PuzzleEngine.settings[1];
        try {
            MusicPlayer musicPlayer = endTrack7(100, 2);
            // At gameState 100 with setting 2, the next track is 1 or 2.
            assertTrue(musicPlayer.currentTrack == 1 || musicPlayer.currentTrack == 2);
            assertEquals(Player.STARTED, state(musicPlayer, musicPlayer.currentTrack));
            // Below 100 is the title screen, so track 0 follows.
            musicPlayer = endTrack7(0, 2);
            assertEquals(Player.STARTED, state(musicPlayer, 0));
            // At gameState 106, nothing follows.
            assertEquals(0, startedCount(endTrack7(106, 2)));
            // With setting 1, nothing follows.
            musicPlayer = endTrack7(100, 1);
            assertEquals(0, startedCount(musicPlayer));
            assertEquals(5, musicPlayer.currentTrack);
        }
        finally {
            PuzzleEngine.gameState = gameState;
            PuzzleEngine.settings[1] = musicSetting;
        }
    }
}
