/*
 * Immutable pair of a favourites folder name and a channel id, one per favorites_channel row as
 * FavoritesDataService reads them back.
 */
package com.mm.dss.favorites.data;

/**
 * A channel kept in a favourites folder.
 */
public class FavoritesChannel {
    private final String folderName;
    private final String channelId;

    public FavoritesChannel(String folderName, String channelId) {
        this.folderName = folderName;
        this.channelId = channelId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getChannelId() {
        return channelId;
    }
}
