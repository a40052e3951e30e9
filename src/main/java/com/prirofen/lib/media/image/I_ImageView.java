/*
 * Exposes an image URL together with an ImageView.
 */
package com.prirofen.lib.media.image;

import android.widget.ImageView;

public interface I_ImageView {
	public String getUrl();
	public ImageView getImageView();
}
