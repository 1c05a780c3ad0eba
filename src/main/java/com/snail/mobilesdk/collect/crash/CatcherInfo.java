/*
 * One shared holder of the settings CrashLog reads: the game id and the channel name and id go
 * into each crash line and upload, and the game file path names the file that crashes are appended
 * to. Every field stays null until it is set.
 */
package com.snail.mobilesdk.collect.crash;

/**
 * The crash-report settings: the game, its channel and the file the crashes are written to.
 */
public class CatcherInfo {
    private static final CatcherInfo INSTANCE = new CatcherInfo();
    private String channelName;
    private String gameId;
    private String channelID;
    /**
     * Must be set before any crash is recorded, since CrashLog builds a File from it.
     */
    private String gameFilePath;

    public static CatcherInfo getInstance() {
        return INSTANCE;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getGameFilePath() {
        return gameFilePath;
    }

    public void setGameFilePath(String gameFilePath) {
        this.gameFilePath = gameFilePath;
    }
}
