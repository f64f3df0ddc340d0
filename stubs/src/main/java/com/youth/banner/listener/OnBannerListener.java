// Small stand-in for the outside library Banner (com.youth.banner), written here from the app's calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position the 0-based index of the clicked image
     */
    void OnBannerClick(int position);
}
