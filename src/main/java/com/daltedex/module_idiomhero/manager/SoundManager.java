/*
 * Plays the game's short effects through one SoundPool and its looping music through one
 * MediaPlayer, both created from the app context. Two pref switches gate them, and both default to
 * on. Each effect resource is loaded into the pool on its first play and its id cached. Each new
 * track replaces the previous player, and the last requested track is remembered so turning music
 * back on can resume it.
 */
package com.daltedex.module_idiomhero.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's sound effects and music. Each is on unless the player switched it off; the switches
 * are kept in the prefs PLAY_SHORT (effects) and PLAY_BGM (music).
 */
public class SoundManager {
    public static final String KEY_PLAY_SHORT = "PLAY_SHORT";
    public static final String KEY_PLAY_BGM = "PLAY_BGM";
    /**
     * Created lazily by the first getSoundManager call, with the application context.
     */
    private static SoundManager sInstance;

    private final Context context;
    /**
     * At most 4 effects play at once, on the music stream.
     */
    private final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private MediaPlayer bgmPlayer;
    /**
     * The last track requested, kept even while music is off; 0 until any music is asked for.
     */
    private int bgmRes;

    private SoundManager(Context context) {
        this.context = context;
    }

    public static synchronized SoundManager getSoundManager() {
        if (sInstance == null) {
            sInstance = new SoundManager(BaseUtil.getAppContext());
        }
        return sInstance;
    }

    public void playClickEnter() {
        playShort(R.raw.idiom_click);
    }

    public void playEnterGame() {
        playShort(R.raw.idiom_enter_game);
    }

    public void playNetworkError() {
        playShort(R.raw.idiom_network_error);
    }

    public void playUpgrade() {
        playShort(R.raw.idiom_upgrade);
    }

    public void playHomePageBgm() {
        playBgm(R.raw.idiom_bgm_home);
    }

    public void playDonePageBgm() {
        playBgm(R.raw.idiom_bgm_done);
    }

    public synchronized void stopBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
    }

    public void switchShort(boolean on) {
        PrefUtil.setKey(KEY_PLAY_SHORT, on);
    }

    /**
     * Off stops the music at once; on starts again the music that played last.
     */
    public void switchBGM(boolean on) {
        PrefUtil.setKey(KEY_PLAY_BGM, on);
        if (!on) {
            // Releasing the player drops the position, so turning music on again starts the track
            // from the beginning.
            stopBgm();
        } else if (bgmRes != 0) {
            playBgm(bgmRes);
        }
    }

    private synchronized void playShort(int res) {
        if (!PrefUtil.getKeyBoolean(KEY_PLAY_SHORT, true)) {
            return;
        }
        Integer id = soundIds.get(res);
        if (id == null) {
            // load returns an id at once; keeping it means each resource is loaded into the pool
            // only once.
            id = soundPool.load(context, res, 1);
            soundIds.put(res, id);
        }
        // Full volume on both sides, priority 1, no repeat, normal rate.
        soundPool.play(id, 1f, 1f, 1, 0, 1f);
    }

    private synchronized void playBgm(int res) {
        // Stored before the switch check, so a later switchBGM(true) plays this track.
        bgmRes = res;
        // Releases any current track first, so only one player exists at a time.
        stopBgm();
        if (!PrefUtil.getKeyBoolean(KEY_PLAY_BGM, true)) {
            return;
        }
        // create returns null when the resource cannot be prepared; then no music plays.
        bgmPlayer = MediaPlayer.create(context, res);
        if (bgmPlayer != null) {
            bgmPlayer.setLooping(true);
            bgmPlayer.start();
        }
    }
}
