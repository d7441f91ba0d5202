/*
 * Singleton wrapper around a private SharedPreferences file that holds sound and music switches
 * and a long high score. initGameData must run first, because it opens the preferences and the
 * editor that every getter and setter uses. On first launch it stores true for both switches. Each
 * setter commits synchronously, and a missing high score reads as 0.
 */
package com.caldario.game.PoolBall.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldario.game.PoolBall.GameActivity;

public class GameOptions {

    // local variable
    private static final GameOptions INSTANCE = new GameOptions();
    private static final String GAME_PREFS = "GAME_SNOOKER_POWERED_BY_FunByte_Games";

    // options variable
    public SharedPreferences gamePrefs;
    public SharedPreferences.Editor editor;


    public boolean getSoundPrefs(){
        return gamePrefs.getBoolean("sound", true);
    }
    public boolean getMusicPrefs(){
        return gamePrefs.getBoolean("music", true);
    }

    public void setSoundPrefs(boolean value){
        editor.putBoolean("sound", value);
        editor.commit();
    }
    public void setMusicPrefs(boolean value){
        editor.putBoolean("music", value);
        editor.commit();
    }

    public long getHighScorePrefs(){
        return gamePrefs.getLong("high_score", 0);
    }
    public void setHighScorePrefs(long value) {
        editor.putLong("high_score", value);
        editor.commit();
    }


    public static GameOptions getInstance(){
        return INSTANCE;
    }

    public void initGameData(GameActivity instance) {

        gamePrefs = instance.getSharedPreferences(GAME_PREFS, Context.MODE_PRIVATE);
        editor = gamePrefs.edit();

        // if prefs exist return
        if (gamePrefs.contains("sound") || gamePrefs.contains("music")) {
            return;
        }
        else {
            editor.putBoolean("sound", true);
            editor.putBoolean("music", true);
            editor.commit();
        }
    }
}
