/*
 * Carries four string values for one game entry (gameBaseId, gameName, gameBaseImgUrl and
 * gameBaseHostUrl) through plain getters and setters with no defaults or checks, so any value
 * never set stays null.
 */
package com.ralrinia.doumao.bean;

public class GameBean  {
    /**
     * The id is held as text, so equality checks should use equals rather than numeric comparison.
     */
    private String gameBaseId;
    private String gameName;
    private String gameBaseImgUrl;
    private String gameBaseHostUrl;

    public String getGameBaseId() {
        return gameBaseId;
    }

    public void setGameBaseId(String gameBaseId) {
        this.gameBaseId = gameBaseId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameBaseImgUrl() {
        return gameBaseImgUrl;
    }

    public void setGameBaseImgUrl(String gameBaseImgUrl) {
        this.gameBaseImgUrl = gameBaseImgUrl;
    }

    public String getGameBaseHostUrl() {
        return gameBaseHostUrl;
    }

    public void setGameBaseHostUrl(String gameBaseHostUrl) {
        this.gameBaseHostUrl = gameBaseHostUrl;
    }
}
