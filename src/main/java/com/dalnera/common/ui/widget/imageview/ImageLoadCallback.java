package com.dalnera.common.ui.widget.imageview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalnera.common.image.loader.ImageLoadListener;

class ImageLoadCallback implements ImageLoadListener {

  final IgImageView view;

  ImageLoadCallback(IgImageView view) {
    this.view = view;
  }

  @Override
  public void onLoaded(String url, Bitmap bitmap) {
    // Late results for a url the view no longer shows are dropped.
    if (!view.url.equals(url)) {
      return;
    }
    view.loaded = true;
    view.setImageBitmap(bitmap);
    if (view.onLoadListener != null) {
      view.onLoadListener.onLoaded(bitmap);
    }
  }

  @Override
  public void onProgress(String url, int percentComplete) {
    // The placeholder shows only until a load finishes, and progress is forwarded only for the
    // current url.
    if (!view.loaded && view.url.equals(url)) {
      view.setImageDrawable(view.placeholder);
      if (view.progressListener != null){
        view.progressListener.onProgress(percentComplete);
      }
    }
  }

  @Override
  public void onFailed(String url) {
    // As in onLoaded, a late failure for a url the view no longer shows is dropped. A view with no
    // url fails its load of null, so the two are compared null-safe.
    if (!TextUtils.equals(view.url, url)) {
      return;
    }
    view.loaded = true;
    if (view.onLoadListener != null) {
      view.onLoadListener.onLoaded(null);
    }
  }
}
