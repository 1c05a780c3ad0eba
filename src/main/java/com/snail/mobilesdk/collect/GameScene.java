package com.snail.mobilesdk.collect;

/**
 * The game's current scene, reported with the stop records; 0 until a scene is set.
 */
public class GameScene {
    private static int sceneId;

    public static int getSceneId() {
        return sceneId;
    }
}
