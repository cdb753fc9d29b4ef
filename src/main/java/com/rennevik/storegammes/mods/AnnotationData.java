package com.rennevik.storegammes.mods;

/**
 * The remote settings node "happyadd", as the screens read it: the AdMob interstitial unit id and
 * the package whose store listing clean1 opens.
 */
public class AnnotationData {
    private String addInterr;
    private String pack;

    public AnnotationData() {
    }

    public String getAddInterr() {
        return addInterr;
    }

    public String getPack() {
        return pack;
    }
}
