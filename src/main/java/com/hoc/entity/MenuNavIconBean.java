package com.hoc.entity;

/**
 * The look of a menu nav: its icon, the Lottie asset its tab plays when selected, and the image
 * of its unread tip (0 when the nav has no tip).
 */
public class MenuNavIconBean {
    private int navRes;
    private String animAssets;
    private int tipImg;

    public MenuNavIconBean(int navRes, String animAssets, int tipImg) {
        this.navRes = navRes;
        this.animAssets = animAssets;
        this.tipImg = tipImg;
    }

    public int getNavRes() {
        return navRes;
    }

    public String getAnimAssets() {
        return animAssets;
    }

    public int getTipImg() {
        return tipImg;
    }
}
