// Stand-in for the AdMaker SDK's listener: the ad service can't be reached here.
package jp.co.nobot.libAdMaker;

public interface AdMakerListener {
    void onReceiveAdMaker();

    void onFailedToReceiveAdMaker(String error);
}
