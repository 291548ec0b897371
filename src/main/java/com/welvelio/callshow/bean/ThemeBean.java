/*
 * Plain data holder for one call-screen theme, filled either through its setters or by Gson from
 * JSON. It has no logic of its own, and every field is zero or null until set.
 */
package com.welvelio.callshow.bean;

/**
 * One call-screen theme as the server lists it (Gson reads the fields by these names). videoUrl is
 * the theme's animated GIF. completeFlag is local: -1 while a download runs or after it failed, 1
 * once it finished.
 */
public class ThemeBean {

    /**
     * Part of the local folder name theme_<id> that ThemeManager.getThemeFilePath builds; for id 7
     * and a GIF URL ending in neon.gif, the path is <theme directory>/theme_7/neon.gif.
     */
    private int themeId;
    private String title;
    private String userName;
    /**
     * count and avatarUrl have getters but no setters, so only JSON parsing fills them; themes
     * built in code keep 0 and null.
     */
    private int count;
    private String backgroundUrl;
    private String videoUrl;
    private String avatarUrl;
    private String acceptPhoneImg;
    private String rejeptPhoneImg;
    /**
     * A new bean starts at 0 here, which is neither the -1 state nor the 1 state.
     */
    private int completeFlag;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCount() {
        return count;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAcceptPhoneImg() {
        return acceptPhoneImg;
    }

    public void setAcceptPhoneImg(String acceptPhoneImg) {
        this.acceptPhoneImg = acceptPhoneImg;
    }

    public String getRejeptPhoneImg() {
        return rejeptPhoneImg;
    }

    public void setRejeptPhoneImg(String rejeptPhoneImg) {
        this.rejeptPhoneImg = rejeptPhoneImg;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }
}
