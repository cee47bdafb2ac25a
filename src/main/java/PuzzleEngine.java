/*
 * Holds global static game settings and state, plus one shared Random for range draws.
 */
import java.util.Random;

/**
 * 游戏引擎
 */
final class PuzzleEngine {
    /** 游戏设置, settings[1]:音乐设置(2为一曲结束后播放下一曲) */
    static byte[] settings = {0, 2};
    /** 游戏状态, 小于100为标题画面, 100及以上为游戏中 */
    static int gameState = 0;
    private static Random random = new Random();

    /** 返回min到max之间(包含两端)的随机数 */
    static int randomInRange(int min, int max) {
        // The bound max-min+1 makes max reachable, e.g. 1 to 2 returns 1 or 2; max below min
        // throws.
        return min + random.nextInt(max - min + 1);
    }
}
