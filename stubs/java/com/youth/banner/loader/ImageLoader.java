package com.youth.banner.loader;

// Stands in for youth banner 1.4's image loader (not served before AndroidX, see LIBRARIES.md):
// the app loads each slide's picture into the ImageView the banner makes.

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
