package cn.bingoogolapple.photopicker.activity;

// Stands in for bga-photopicker's preview (cn.bingoogolapple.photopicker); the one served release
// (1.1.9) has another API (see LIBRARIES.md). Pages through the photos; "选择" keeps or drops the
// shown one, "完成" returns the kept paths, and going back returns them as cancelled.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends Activity {
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_IS_FROM_TAKE_PHOTO = "EXTRA_IS_FROM_TAKE_PHOTO";

    private ArrayList<String> previewPhotos;
    private ArrayList<String> selected;
    private boolean fromTakePhoto;

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            intent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            intent.putExtra(BGAPhotoPickerActivity.EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            intent.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, isFromTakePhoto);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        return intent.getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewPhotos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (previewPhotos == null) previewPhotos = new ArrayList<>();
        // A copy, so unselecting here does not change the caller's list before it gets the result.
        ArrayList<String> given = getIntent().getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS);
        selected = given == null ? new ArrayList<>() : new ArrayList<>(given);
        int maxChooseCount = getIntent().getIntExtra(BGAPhotoPickerActivity.EXTRA_MAX_CHOOSE_COUNT, 1);
        fromTakePhoto = getIntent().getBooleanExtra(EXTRA_IS_FROM_TAKE_PHOTO, false);

        TextView title = new TextView(this);
        ViewPager pager = new ViewPager(this);
        CheckBox choose = new CheckBox(this);
        choose.setText("选择");
        choose.setVisibility(fromTakePhoto ? View.GONE : View.VISIBLE);
        Button finish = new Button(this);
        finish.setText("完成");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return previewPhotos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a plain ImageView with no pinch-zoom, unlike the library's preview
                // pages, which can be zoomed.
                ImageView imageView = new ImageView(BGAPhotoPickerPreviewActivity.this);
                Glide.with(BGAPhotoPickerPreviewActivity.this).load(new File(previewPhotos.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ViewPager.SimpleOnPageChangeListener onPage = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + previewPhotos.size());
                choose.setChecked(selected.contains(previewPhotos.get(position)));
            }
        };
        pager.addOnPageChangeListener(onPage);
        int current = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        pager.setCurrentItem(current, false);
        if (!previewPhotos.isEmpty()) onPage.onPageSelected(current);
        choose.setOnClickListener(v -> {
            String photo = previewPhotos.get(pager.getCurrentItem());
            if (!choose.isChecked()) {
                selected.remove(photo);
            } else if (selected.size() < maxChooseCount) {
                selected.add(photo);
            } else {
                choose.setChecked(false);
                Toast.makeText(this, "您最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        finish.setOnClickListener(v -> finishWith(RESULT_OK));

        LinearLayout bar = new LinearLayout(this);
        bar.addView(choose, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(finish);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode, new Intent()
                .putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, selected)
                .putExtra(EXTRA_IS_FROM_TAKE_PHOTO, fromTakePhoto));
        finish();
    }
}
