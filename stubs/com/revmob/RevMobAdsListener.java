/* Stand-in for the RevMob ad SDK's listener: the callbacks that the app overrides. */
package com.revmob;

public interface RevMobAdsListener {
    void onRevMobSessionIsStarted();
    void onRevMobSessionNotStarted(String message);
    void onRevMobAdReceived();
    void onRevMobAdNotReceived(String message);
    void onRevMobAdDisplayed();
    void onRevMobAdDismissed();
    void onRevMobAdClicked();
    void onRevMobVideoLoaded();
    void onRevMobVideoNotCompletelyLoaded();
    void onRevMobVideoStarted();
    void onRevMobVideoFinished();
    void onRevMobRewardedVideoLoaded();
    void onRevMobRewardedVideoNotCompletelyLoaded();
    void onRevMobRewardedPreRollDisplayed();
    void onRevMobRewardedVideoStarted();
    void onRevMobRewardedVideoFinished();
    void onRevMobRewardedVideoCompleted();
    void onRevMobEulaIsShown();
    void onRevMobEulaWasAcceptedAndDismissed();
    void onRevMobEulaWasRejected();
}
