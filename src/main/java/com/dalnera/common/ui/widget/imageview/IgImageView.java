/*
 * ImageView that loads its bitmap by URL through ImageRequest, with caching on and, from setUrl,
 * no prefetch. Results come back through an ImageLoadCallback that holds this view. It sets the
 * bitmap and notifies onLoadListener, shows the placeholder and reports progress while loading,
 * and reports a failure as a null bitmap. The package-private url, loaded, placeholder and
 * listener fields are the state that callback reads.
 */
package com.dalnera.common.ui.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.R;
import com.dalnera.common.image.loader.ImageLoadListener;
import com.dalnera.common.image.loader.ImageRequest;

/**
 * ImageView which loads from an associated URL and
 * provides a placeholder during loading.
 */
public class IgImageView extends ImageView{

  /**
   * Created only from a nonzero placeholder color attribute, so a view built in code or given
   * color 0 has none.
   */
  Drawable placeholder;
  String url;
  ProgressListener progressListener;
  BitmapLoadListener onLoadListener;

  protected boolean loaded = false;
  private boolean reportProgress = false;
  private ImageLoadListener loadCallback = new ImageLoadCallback(this);

  public IgImageView(Context context) {
    super(context);
  }

  public IgImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  public IgImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs){
    TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.IgImageView);
    int placeholderColor = attributes.getColor(R.styleable.IgImageView_placeholder, 0);
    if (placeholderColor != 0) {
      placeholder = new CircleColorDrawable(placeholderColor);
    }
    attributes.recycle();
  }

  public void setUrl(String url){
    loadUrl(url, false);
  }

  private void loadUrl(String url, boolean prefetch) {
    startLoad(url, prefetch);
  }

  private void startLoad(String url, boolean prefetch) {
    // Reset before the request so that progress for the new url can show the placeholder again;
    // the stored url lets callbacks for an earlier url be ignored.
    loaded = false;
    this.url = url;
    ImageRequest request = new ImageRequest(url, loadCallback);
    request.setReportProgress(reportProgress)
            .setCacheEnabled(true)
            .setPrefetch(prefetch)
            .submit();
  }

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * Read when a load starts, so it must be set before setUrl to affect that load.
   */
  public void setReportProgress(boolean reportProgress) {
    this.reportProgress = reportProgress;
  }

  /**
   * Sets a listener that is notified when loading the bitmap finishes.
   */
  public void setOnLoadListener(BitmapLoadListener onLoadListener){
    this.onLoadListener = onLoadListener;
  }

  public String getUrl() {
    return url;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}
