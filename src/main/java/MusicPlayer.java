/*
 * Plays sound tracks described by a fixed table whose rows give an id, a numbered resource file, a
 * preload flag, a keep-after-play flag, a format code, a loop count and a priority. The
 * constructor creates one player slot per row. playTrack finds the row by id, stops rows of lower
 * priority, loads the player if needed and starts it. Starting is skipped while the last started
 * player is still playing. As the listener of every player it creates, playerUpdate starts the
 * next track when one finishes, but only when PuzzleEngine.settings[1] is 2.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * 音效表实体类
 */
final class MusicPlayer implements PlayerListener {
    /** 数组格式(音效ID, 资源文件编号, 是否预加载, 播放后是否保留, 类型, 循环次数, 未使用, 未使用, 优先级) */
    private static byte[][] trackTable = {
    	{0,  0,  0, 1, 6, -1, 0, 0, 1}, {1,  1,  0, 1, 6, -1, 0, 0, 1}, {2,  2,  0, 1, 6, -1, 0, 0, 1},
    	{3,  11, 0, 1, 10, 0, 0, 0, 1}, {4,  12, 0, 1,10,  0, 0, 0, 2}, {5,  13, 0, 1, 10, 0, 0, 0, 2},
        {6,  14, 0, 1,10,  0, 0, 0, 2}, {7,	 15, 0 ,1, 6,  0, 0, 0, 3}, {8,  15, 0 ,1, 6,  0, 0, 0, 1},
        {9,  16, 0, 1,10,  0, 0, 0,  2}
    };
    
    /**
     * One slot per trackTable row, at the same index; null means the row is not loaded or was
     * released after a play.
     */
    Object[] players;//播放器的对象
    private int currentIndex, playingIndex;// currentIndex:目前正在处理的索引, playingIndex:正在播放的索引
    /**
     * Id last picked by playerUpdate.
     */
    public int currentTrack = 1;

    public void preloadAll() {//preloadAll:预加载标记为预加载的音效
        // Every other method indexes this array, so it must exist before the first call; the
        // constructor guarantees this. No row in the current table has the preload flag, so all
        // slots start empty.
        players = new Object[trackTable.length];
        for(int i = 0; i<trackTable.length; i++)
            if(trackTable[i][2] == 1)
                loadPlayer(i);
    }

    public void playTrack(int track) {//播放某音效
        //get the index of the target track
        currentIndex = findTrackIndex(track);
        if(currentIndex < 0) return;
        //停止所有优先级低于播放音效的其他音效
        for(int i = 0; i < players.length;  i++) {
            // stopTrack expects an id, but here it gets a row index; in this table each id equals
            // its row index. Example: row 7 has priority 3, so playing it stops every row of
            // priority 1 or 2.
            if(trackTable[i][8] < trackTable[currentIndex][8]) {
                stopTrack(i);
            }
        }
        // Rows that are not preloaded but have keep set to 1 stay loaded after their first play,
        // and loadPlayer then returns at once.
        if(trackTable[currentIndex][2] == 1) {//如果是已缓存音效, 让它播放
            startPlayer(currentIndex);
        }
        else {//假如不是已缓存音效,让它加载并播放
            loadPlayer(currentIndex);
            startPlayer(currentIndex);
        }
    }

    public void stopTrack(int track) {
        int index = findTrackIndex(track);//获取目标正在处理的索引
        if(index < 0) return;
        stopPlayer(index);
    }

    public void stopAll() {
        int i = trackTable.length;
        while(--i >= 0)
            stopPlayer(i);
    }

    //停止播放器
    private void stopPlayer(int index) {
        // Format codes 6, 7 and 10 are all stopped the same way; any other code is ignored.
        switch(trackTable[index][4]) {
        default:
            break;
        case 6:
            if(players[index] != null) {
                Player player = (Player)players[index];
                try {
                    player.stop();
                }
                catch(Exception exception) { }
            }
            
            break;
        case 7:
        case 10:
            if(players[index] != null) {
                Player player1 = (Player)players[index];
                try {
                    player1.stop();
                }
                catch(Exception exception1) { }
            }
            break;
        }
    }
    //加载并预取播放器
    private void loadPlayer(int index) {
        // Prevents a second player being created for a row that already has one.
        if(players[index] != null) return;
        String fileType = null;//文件扩展名
        String audioType = null;
        switch(trackTable[index][4]) {
        default:
            break;
        case 6:
            fileType = ".mid";
            audioType = "audio/midi";
            break;
        case 7:
            fileType = ".iml";
            audioType = "audio/imelody";
            break;
        case 10:
            fileType = ".amr";
            audioType = "audio/amr";
            break;
        }
        // Unknown format codes leave both strings null, so nothing is loaded.
        if(players[index] != null || fileType == null || audioType == null) return;
        InputStream stream = null;
        try {
            // The name is the file number, padded with a zero to two digits, plus the extension:
            // row 0 gives "/00.mid" and row 3 gives "/11.amr".
            stream = "".getClass().getResourceAsStream("/" + (trackTable[index][1] < 10 ? "0" : "") + trackTable[index][1] + fileType);
        }
        catch(Exception exception) { }
        try {
            // Prefetching here leaves the player in the PREFETCHED state, which startPlayer
            // requires.
            players[index] = Manager.createPlayer(stream, audioType);
            if(players[index] != null) {
                ((Player)players[index]).addPlayerListener(this);
                ((Player)players[index]).prefetch();
            }
        }
        catch(Exception exception1) {
        	// The finally block still runs on this return and closes the stream.
        	return;
        }
        finally {
        	try {
        		stream.close();
        	}
        	catch(Exception exception2) { }
        }
        return;
    }
    /** 开始播放 */
    private void startPlayer(int index) {
        switch(trackTable[index][4]) {
        default:
            break;

        case 6:
            if(players[index] != null) {
                Player player = (Player)players[index];
                // A player that is already started is not in PREFETCHED, so it is not restarted.
                if(player.getState() != Player.PREFETCHED)
                    break;
                // playingIndex starts at 0, so before any track has started this checks row 0.
                if(players[playingIndex] != null && ((Player)players[playingIndex]).getState() == Player.STARTED)
                    break;
                // The table stores extra repeats. -1 loops forever, and 0 becomes a loop count of
                // 1, so the track plays once.
                if(trackTable[index][5] < 0)
                    player.setLoopCount(-1);
                else
                    player.setLoopCount(trackTable[index][5] + 1);
                try {
                    player.start();
                    playingIndex = index;
                }
                catch(Exception exception) { }
                // With keep set to 0 the slot is cleared, so the next play loads the file again.
                if(trackTable[index][3] == 0)
                    players[index] = null;
            }
            break;

        case 7:
        case 10:
            if(players[index] != null) {
                Player player1 = (Player)players[index];
                if(player1.getState() != Player.PREFETCHED)
                    break;
                if(players[playingIndex] != null && ((Player)players[playingIndex]).getState() == Player.STARTED)
                    break;
                if(trackTable[index][5] < 0)
                    player1.setLoopCount(-1);
                else
                    player1.setLoopCount(trackTable[index][5] + 1);
                try {
                    player1.start();
                    playingIndex = index;
                }
                catch(Exception exception1) { }
                if(trackTable[index][3] == 0)
                    players[index] = null;
            }
            break;
        }
    }
    /** 查找第track音效并返回索引, 未找到则返回错误编号-1 */
    private int findTrackIndex(int track) {
        for(int i = 0; i < trackTable.length; i++)
            if(trackTable[i][0] == track)
                return i;
        return -1;
    }
    /** 播放器事件的监听方法 */
    public void playerUpdate(Player player, String event, Object value) {
        // Finishing tracks are only followed by another while this setting is 2.
        if(PuzzleEngine.settings[1] != 2) return;
        if(event.equals(END_OF_MEDIA)) {
            try {
                player.stop();
                currentTrack = PuzzleEngine.randomInRange(1, 2);
                // At state 100 or above, except 106, the random id is played. Below 100, track 0
                // is played. At 106 nothing follows.
                if(PuzzleEngine.gameState >= 100 && PuzzleEngine.gameState != 106)
                    playTrack(currentTrack);
                else if(PuzzleEngine.gameState < 100) {
                    playTrack(0);
                }
            }
            catch(Exception exception) { }
        }
        else if(event.equals(STOPPED) || event.equals(ERROR))
          try {
                player.stop();
            }
            catch(Exception exception2) { }
      
    }
    /** 构造函数, 预加载音效 */
    public MusicPlayer() {
        preloadAll();
    }
}
