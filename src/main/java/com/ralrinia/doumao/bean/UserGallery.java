/*
 * Holds a single album image URL for a user, null until setUserAlbumImgUrl is called.
 */
package com.ralrinia.doumao.bean;

public class UserGallery {

    private String userAlbumImgUrl;

    public String getUserAlbumImgUrl() {
        return userAlbumImgUrl;
    }

    public void setUserAlbumImgUrl(String userAlbumImgUrl) {
        this.userAlbumImgUrl = userAlbumImgUrl;
    }
}
