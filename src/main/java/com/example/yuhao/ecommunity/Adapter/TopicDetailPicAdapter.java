/*
 * Shows a topic's pictures as a list, each row loading one picture URL with Glide plus its
 * optional text, and opens a full-screen zoomable gallery when a picture is tapped. The
 * constructor copies every picture URL out of the bean list into urls and turns that into
 * imageList once. convert then hands that same imageList to ImagePreview with the tapped row's
 * position as the start index, so row i opens the gallery at picture i.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.view.View;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetTopicDetailBean;
import com.example.yuhao.ecommunity.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailPicAdapter extends BaseQuickAdapter<GetTopicDetailBean.DataBean.TopicPicResultsBean, BaseViewHolder> {

    private List<GetTopicDetailBean.DataBean.TopicPicResultsBean> data;
    private List<String> urls; // 文章详情页的图片地址
    private List<ImageInfo> imageList; // 存放图片信息，方便点击图片能够放大查看图片

    /**
     * data must be non-null because filterUrl iterates it directly. filterUrl has to run before
     * getTopicDetailImageInfoList, because urls is only assigned inside it.
     */
    public TopicDetailPicAdapter(List<GetTopicDetailBean.DataBean.TopicPicResultsBean> data) {
        super(R.layout.topic_detail_recyclerview_pic_item,data);
        this.data = data;
        filterUrl();
        imageList = ImageUtil.getTopicDetailImageInfoList(urls);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GetTopicDetailBean.DataBean.TopicPicResultsBean item) {

        // 展示文章详情页的图片
        ImageView imageView = (ImageView)helper.getView(R.id.detail_iv_topic_pic);
        Glide.with(mContext).load(item.getPictureUrl()).into(imageView);

        // 点击图片放大看图片
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview reads imageList as it was built in the constructor, so items added
                // to the adapter afterwards are not in the gallery. For example, a tap on row 2
                // starts the gallery at its third image.
                ImagePreview.getInstance()
                        // 上下文
                        .setContext(mContext)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(helper.getPosition())
                        // 设置显示下载按钮
                        .setShowDownButton(true)
                            // 设置拖拽关闭图片
                            .setEnableDragClose(true)
                            // 图片下载到本地的文件夹名字
                            .setFolderName("Ecommunity")
                            // 缩放倍数
                            .setScaleLevel(1, 3, 8)
                            // 缩放时长
                            .setZoomTransitionDuration(300)
                        // 图片信息的集合，由urls构建
                        .setImageInfoList(imageList)
                        // 开始预览
                        .start();
            }
        });

        // 展示文章详情页文字
        if (item.getText() != null && !item.getText().isEmpty()){
            helper.setText(R.id.detail_tv_topic_text, item.getText());
            helper.getView(R.id.detail_tv_topic_text).setVisibility(View.VISIBLE);
        } else {
            // Hidden when the text is null or empty; a recycled row that later gets text shows it
            // again.
            helper.getView(R.id.detail_tv_topic_text).setVisibility(View.GONE);
        }

        // 去掉文章详情页的分割线
        helper.getView(R.id.split5).setVisibility(View.GONE);

    }

    /**
     * Builds urls in the same order as data, with one entry per bean even when its picture URL is
     * null, which keeps gallery indexes aligned with row positions.
     */
    private void filterUrl() {
        urls = new ArrayList<>();
        for (GetTopicDetailBean.DataBean.TopicPicResultsBean t : data){
            urls.add(t.getPictureUrl());

        }
    }
}
