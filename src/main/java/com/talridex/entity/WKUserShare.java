/*
 * Pairs a share id with an image string for one share type, using plain accessors with no
 * validation.
 */
package com.talridex.entity;

public class WKUserShare {

    private int shareId;

    private String typeImage;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

}
