/*
 * Drives a draggable grid of locally stored pictures for a new topic, each with a delete button
 * and a caption field. Tapping a picture opens a full-screen preview of all pictures, starting at
 * the tapped one. The path list for the preview is rebuilt from the current data at tap time, so
 * it follows any reordering or deletion since binding. Delete taps go to an external listener, and
 * caption edits are written straight back into each bean.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.TopicPicResultsBean;
import com.example.yuhao.ecommunity.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddTopicAdapter extends BaseItemDraggableAdapter<TopicPicResultsBean, BaseViewHolder> {
    /**
     * Must be set through setOnItemClickListener before any delete tap, because the click handler
     * calls it with no null check.
     */
    private com.example.yuhao.ecommunity.listener.OnItemClickListener listener;

    /**
     * Picture paths in data order, refilled by filteredUrl just before each preview.
     */
    private List<String> urls;
    private List<ImageInfo> imageList;

    public AddTopicAdapter(List<TopicPicResultsBean> data) {
        super(R.layout.publish_word_recyclerview_pic_item, data);
        // filteredUrl makes a list when the field is still null; the next line then sets urls to a
        // new empty list, which is filled on the first preview tap.
        filteredUrl();
        urls = new ArrayList<>();
        imageList = new ArrayList<>();
    }


    @Override
    protected void convert(BaseViewHolder helper, TopicPicResultsBean item) {
        ImageView imageView = helper.getView(R.id.iv_topic_pic);
        FrameLayout ivDelete=helper.getView(R.id.iv_delete);
        ImageLoader.getInstance().displayImage("file://"+item.getPictureUrl(),imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt at tap time instead of bind time so that the preview index
                // below matches the current order of pictures.
                filteredUrl();
                imageList = ImageUtil.getAddTopicImageInfoList(urls);
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setImageInfoList(imageList)
                        .setIndex(helper.getPosition())  //点击第几张
                        .setShowDownButton(true)
                        .setFolderName("Ecommunity")
                        .setScaleLevel(1, 3, 8)//设置缩放等级,初始,中间,最大
                        .setZoomTransitionDuration(300)
                        .start();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after items are moved or
                // removed without a rebind.
                listener.onItemClick(v,helper.getPosition());
            }
        });
        EditText editText=(EditText)helper.getView(R.id.et_topic_text);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the caption has text to scroll, the parent is asked not to steal the
                // gesture, so a vertical drag scrolls the text instead of the list. The request is
                // dropped on ACTION_UP, and returning false lets the EditText still handle cursor
                // and focus.
                if (v.getId() == R.id.et_topic_text) {
                    if (canVerticalScroll(editText)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Masking removes the pointer-index bits, so multi-touch variants still match
                    // ACTION_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // The watcher from the last bind is kept as a view tag under the field's id, so it can be
        // found and removed here.
        Object oldWatcher = editText.getTag(R.id.et_topic_text);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // The previous bind's watcher is removed before this one is added, so a
                    // recycled EditText only writes to the bean it currently shows.
                    item.setText(editText.getText().toString());
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_topic_text, watcher);
    }

    public void setOnItemClickListener(com.example.yuhao.ecommunity.listener.OnItemClickListener onItemClickListener){
        this.listener=onItemClickListener;
    }

    /**
     * 获取TopicPicResultsBean中的图片地址
     */
    private List<String> filteredUrl(){
        // Reuses the same list object when one exists, so every caller holding it sees the
        // refreshed contents.
        if(urls !=null){
            urls.clear();
        }else {
            urls=new ArrayList<>();
        }
        for (TopicPicResultsBean topicPicResultsBean:getData()){
            urls.add(topicPicResultsBean.getPictureUrl());
        }
        return urls;
    }

    /**
     * 判断EditText是否可以垂直滑动
     * @param editText
     */
    public static boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of zero means the text fits exactly and cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // True when there is room to scroll either way. With content 300 and visible height 200
        // the difference is 100, so scrollY 0 gives true. With content 150 the difference is -50,
        // so scrollY 0 gives false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

}
