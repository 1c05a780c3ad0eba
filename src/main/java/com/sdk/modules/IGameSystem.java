/*
 * Declares the game-side system hooks the platform layer calls, covering crash and exit notices,
 * bulletin and HTML panels, stored content, account, camera and push requests. The query methods
 * return their results in a CVarList.
 */
package com.sdk.modules;

import com.sdk.utils.CVarList;

public interface IGameSystem {

    public void onGMCrash();

    public void onExitApp(int type);

    public void onGameBulletinBoard(String desPage);

    public CVarList invokeGameUserCentenrIsEnabled();

    public CVarList getPastContent();

    public void setPastContent(String content);

    public CVarList invokeCheckRunningIllegalApp();

    public CVarList onGetPlatAccount();

    public void onShowHtmlPanel(String url, double align, float heightRate, float aspect);

    public CVarList canUseCamera();

    public void onGooglePushRequest();

}
