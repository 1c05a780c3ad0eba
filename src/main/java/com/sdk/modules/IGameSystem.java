package com.sdk.modules;

import com.sdk.utils.CVarList;

public interface IGameSystem {

    public void onGMCrash();

    public void onExitApp(int platformId);

    public void onGameBulletinBoard(String window_type);

    public CVarList invokeGameUserCentenrIsEnabled();

    public CVarList getPastContent();

    public void setPastContent(String content);

    public CVarList invokeCheckRunningIllegalApp();

    public CVarList onGetPlatAccount();

    public void onShowHtmlPanel(String url, double widthPercent, float heightRate, float aspect);

    public CVarList canUseCamera();

    public void onGooglePushRequest();

}
