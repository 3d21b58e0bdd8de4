// Stand-in for the Suzhou map SDK's tile sources: the street map and satellite layers, each drawn as one plain colour.
package com.szgis.tileprovider.tilesource;

public enum SZTileSourceFactory {
    SZ_MAP(0xFFF2EFE9), SZ_SATELLITE(0xFF2E4A2E);

    public final int color;

    SZTileSourceFactory(int color) {
        this.color = color;
    }
}
