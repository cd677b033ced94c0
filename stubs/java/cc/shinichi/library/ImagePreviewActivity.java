/*
 * onCreate takes its builder from ImagePreview.current and finishes at once when there is none.
 * onDestroy clears that field only when this screen is really finishing and the field still holds
 * its own builder, so a newer preview keeps its settings. Each page builds a PhotoView whose tap
 * finishes the activity. It loads the original, with the thumbnail as Glide's thumbnail request,
 * unless NetworkAuto is set without Wi-Fi, in which case only the thumbnail loads. Saving runs on
 * a new thread and reports by toast on the UI thread.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.yuhao.ecommunity.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.listener.OnOriginProgressListener;
import cc.shinichi.library.view.photoview.PhotoView;

/**
 * Stand-in for BigImageViewPager's preview screen (not served by any registry): the images of
 * the last ImagePreview.start() in a ViewPager, loaded with Glide, with a page indicator and a
 * save button; a tap closes it, and so does a vertical fling where drag-close is on.
 */
public class ImagePreviewActivity extends Activity {
    private ImagePreview preview;
    private List<ImageInfo> images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = ImagePreview.current;
        if (preview == null) {
            finish();
            return;
        }
        images = preview.imageInfoList;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(images.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        root.addView(pager);
        indicator = addText(root, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if (preview.showDownButton) {
            TextView save = addText(root, Gravity.BOTTOM | Gravity.END);
            save.setText("保存");
            save.setOnClickListener(v -> download(images.get(pager.getCurrentItem()).getOriginUrl()));
        }
        setContentView(root);
        pager.setCurrentItem(preview.index, false);
        showIndex(pager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && ImagePreview.current == preview) {
            ImagePreview.current = null;
        }
    }

    private void showIndex(int position) {
        indicator.setText(images.size() > 1 ? (position + 1) + "/" + images.size() : "");
    }

    private TextView addText(FrameLayout root, int gravity) {
        TextView text = new TextView(this);
        int pad = dp(16);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(Color.WHITE);
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    private View createPage(ImageInfo info) {
        FrameLayout page = new FrameLayout(this);
        PhotoView photo = new PhotoView(this);
        photo.setScaleLevels(preview.minScale, preview.mediumScale, preview.maxScale);
        photo.setZoomTransitionDuration(preview.zoomTransitionDuration);
        photo.setOnClickListener(v -> finish());
        photo.setOnSingleFlingListener((e1, e2, vx, vy) -> {
            if (Math.abs(vy) > Math.abs(vx) && (vy > 0 ? preview.enableDragClose : preview.enableUpDragClose)) {
                finish();
                return true;
            }
            return false;
        });
        page.addView(photo);

        boolean origin = preview.loadStrategy == ImagePreview.LoadStrategy.Default || isWifi();
        RequestBuilder<Drawable> request = Glide.with(this).load(origin ? info.getOriginUrl() : info.getThumbnailUrl());
        OnOriginProgressListener listener = preview.progressListener;
        if (origin) {
            request = request.thumbnail(Glide.with(this).load(info.getThumbnailUrl()));
        }
        if (origin && listener != null) {
            page.addView(preview.progressLayoutId == ImagePreview.PROGRESS_THEME_CIRCLE_TEXT ? defaultProgress()
                    : getLayoutInflater().inflate(preview.progressLayoutId, page, false));
            // Only 0 is reported here and 100 once Glide is ready, with no steps between, unlike
            // the library, which reports the original's download progress as it goes.
            listener.progress(page, 0);
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.finish(page);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.progress(page, 100);
                    listener.finish(page);
                    return false;
                }
            });
        }
        request.into(photo);
        return page;
    }

    private View defaultProgress() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.sh_progress_view);
        bar.setMax(100);
        box.addView(bar, new LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(this);
        text.setId(R.id.sh_progress_text);
        text.setTextColor(Color.WHITE);
        box.addView(text);
        box.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }

    private boolean isWifi() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Saves the original image into the folder of that name under the public Pictures folder.
     */
    private void download(String url) {
        new Thread(() -> {
            String message;
            try {
                File file = Glide.with(getApplicationContext()).downloadOnly().load(url).submit().get();
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), preview.folderName);
                dir.mkdirs();
                String name = Uri.parse(url).getLastPathSegment();
                File target = new File(dir, name != null ? name : System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                message = "已保存至" + target.getPath();
            } catch (Exception e) {
                message = "保存失败";
            }
            String text = message;
            runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
        }).start();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
