/*
 * Builds the picture block of a topic item from a list of image URLs. typeSetting picks one of
 * nine layouts by the list size and inflates it into the parent given to the constructor. It then
 * finds that layout's image views and has Glide load each URL into them with rounded corners. The
 * constructor only stores context and parent, so one instance serves many calls, and each call
 * overwrites the shared imgView field and returns it. Lists of 1 to 9 URLs fill a layout; other
 * sizes inflate nothing.
 */
package com.example.yuhao.ecommunity.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.yuhao.ecommunity.R;

import java.util.List;

/**
 * @function 根据图片的数量确定粘贴到xml文件中的layout为几张图片行的layout
 */
public class ImageTypeSettingOperation {
    //目标view
    View imgView;
    //初始化的Context对象
    private Context context;
    //父view（加载新布局时使用）
    private ViewGroup parent;

    /**
     * @function 构造函数
     * @param :context：上下文
     * @param :parent：父view
     */
    public ImageTypeSettingOperation(Context context, ViewGroup parent) {
        // Both values stay fixed for every later typeSetting call; context feeds both
        // LayoutInflater and Glide.with.
        this.context = context;
        // The parent is the root handed to inflate, so every layout inflated by this instance is
        // added into it as a new child.
        this.parent = parent;
    }

    /**
     * @function 将图片的url放入已经加载好的view中，并返回该view
     * @param imageData 图片的url列表
     */
    public View typeSetting(List<String> imageData) {
        //判断图片类型，确定该引入哪个view布局
        switch (imageData.size()) {
            // List position decides the slot: the URL at index i goes to the view named img(i+1).
            // Each case reads exactly as many URLs as its own count, so every get stays inside the
            // list.
            case 1:
                // inflate(layout, parent) with a non-null parent attaches the layout and returns
                // parent itself, so imgView is the parent and findViewById searches its whole
                // subtree. With a null parent it returns the new layout's root instead.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_1img, parent);
                // Each count has its own layout with its own id set, so ids from one layout must
                // not be mixed with another.
                ImageView img1 = imgView.findViewById(R.id.topic_item_1img_img1);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                break;
            case 2:
                // Like every case, this inflate adds another child to parent on each call.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_2img, parent);
                // img1 was declared in case 1. Java scopes it over the rest of the switch but
                // gives it no value when that case is skipped, so each later case must assign it
                // before Glide uses it.
                img1 = imgView.findViewById(R.id.topic_item_2img_img1);
                ImageView img2 = imgView.findViewById(R.id.topic_item_2img_img2);
                //使用Glide加载图片
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                // RoundedCorners(35) gives a corner radius of 35 pixels, and bitmapTransform
                // applies it to the decoded bitmap. A new options object is built for each image.
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                break;
            case 3:
                // Three-image layout; img1 and img2 are reassigned and img3 is declared for the
                // remaining cases.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_3img, parent);
                img1 = imgView.findViewById(R.id.topic_item_3img_img1);
                img2 = imgView.findViewById(R.id.topic_item_3img_img2);
                ImageView img3 = imgView.findViewById(R.id.topic_item_3img_img3);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                // For [a, b, c] this ends with a in img1, b in img2 and c in img3.
                Glide.with(context).load(imageData.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img3);
                break;
            case 4:
                // Four-image layout, with the ids carrying the 4img prefix.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_4img, parent);
                img1 = imgView.findViewById(R.id.topic_item_4img_img1);
                img2 = imgView.findViewById(R.id.topic_item_4img_img2);
                img3 = imgView.findViewById(R.id.topic_item_4img_img3);
                // From here on img4 is also in scope for cases 5 to 9.
                ImageView img4 = imgView.findViewById(R.id.topic_item_4img_img4);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                Glide.with(context).load(imageData.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img3);
                // The loads are started in list order, but Glide finishes them asynchronously, so
                // typeSetting returns before any image is drawn.
                Glide.with(context).load(imageData.get(3)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img4);
                break;
            case 5:
                // Five-image layout; its ids must match fragment_topic_item_5img.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_5img, parent);
                img1 = imgView.findViewById(R.id.topic_item_5img_img1);
                img2 = imgView.findViewById(R.id.topic_item_5img_img2);
                img3 = imgView.findViewById(R.id.topic_item_5img_img3);
                img4 = imgView.findViewById(R.id.topic_item_5img_img4);
                // img5 is declared here and reused by cases 6 to 9.
                ImageView img5 = imgView.findViewById(R.id.topic_item_5img_img5);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                Glide.with(context).load(imageData.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img3);
                Glide.with(context).load(imageData.get(3)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img4);
                // Index 4 is the last one in a five-element list, which is why this case stops at
                // five loads.
                Glide.with(context).load(imageData.get(4)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img5);
                break;
            case 6:
                // Six-image layout; img1 to img5 are looked up again under the 6img ids.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_6img, parent);
                img1 = imgView.findViewById(R.id.topic_item_6img_img1);
                img2 = imgView.findViewById(R.id.topic_item_6img_img2);
                img3 = imgView.findViewById(R.id.topic_item_6img_img3);
                img4 = imgView.findViewById(R.id.topic_item_6img_img4);
                img5 = imgView.findViewById(R.id.topic_item_6img_img5);
                // img6 enters scope here for cases 7 to 9.
                ImageView img6 = imgView.findViewById(R.id.topic_item_6img_img6);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                Glide.with(context).load(imageData.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img3);
                Glide.with(context).load(imageData.get(3)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img4);
                Glide.with(context).load(imageData.get(4)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img5);
                // Six loads, indexes 0 to 5, one per slot.
                Glide.with(context).load(imageData.get(5)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img6);
                break;
            case 7:
                // Seven-image layout; all earlier locals are reassigned from the 7img ids.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_7img, parent);
                img1 = imgView.findViewById(R.id.topic_item_7img_img1);
                img2 = imgView.findViewById(R.id.topic_item_7img_img2);
                img3 = imgView.findViewById(R.id.topic_item_7img_img3);
                img4 = imgView.findViewById(R.id.topic_item_7img_img4);
                img5 = imgView.findViewById(R.id.topic_item_7img_img5);
                img6 = imgView.findViewById(R.id.topic_item_7img_img6);
                // img7 is declared here and reused by cases 8 and 9.
                ImageView img7 = imgView.findViewById(R.id.topic_item_7img_img7);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                Glide.with(context).load(imageData.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img3);
                Glide.with(context).load(imageData.get(3)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img4);
                Glide.with(context).load(imageData.get(4)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img5);
                Glide.with(context).load(imageData.get(5)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img6);
                // Index 6 fills the seventh slot, the last for a seven-URL list.
                Glide.with(context).load(imageData.get(6)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img7);
                break;
            case 8:
                // Eight-image layout; the previous seven locals take the 8img ids.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_8img, parent);
                img1 = imgView.findViewById(R.id.topic_item_8img_img1);
                img2 = imgView.findViewById(R.id.topic_item_8img_img2);
                img3 = imgView.findViewById(R.id.topic_item_8img_img3);
                img4 = imgView.findViewById(R.id.topic_item_8img_img4);
                img5 = imgView.findViewById(R.id.topic_item_8img_img5);
                img6 = imgView.findViewById(R.id.topic_item_8img_img6);
                img7 = imgView.findViewById(R.id.topic_item_8img_img7);
                // img8 is declared here for the eight- and nine-image cases.
                ImageView img8 = imgView.findViewById(R.id.topic_item_8img_img8);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                Glide.with(context).load(imageData.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img3);
                Glide.with(context).load(imageData.get(3)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img4);
                Glide.with(context).load(imageData.get(4)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img5);
                Glide.with(context).load(imageData.get(5)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img6);
                Glide.with(context).load(imageData.get(6)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img7);
                // Eight loads, indexes 0 to 7.
                Glide.with(context).load(imageData.get(7)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img8);
                break;
            case 9:
                // Nine images is the largest count given a layout; longer lists fall to default
                // rather than being cut to nine.
                imgView = LayoutInflater.from(context).inflate(R.layout.fragment_topic_item_9img, parent);
                img1 = imgView.findViewById(R.id.topic_item_9img_img1);
                img2 = imgView.findViewById(R.id.topic_item_9img_img2);
                img3 = imgView.findViewById(R.id.topic_item_9img_img3);
                img4 = imgView.findViewById(R.id.topic_item_9img_img4);
                img5 = imgView.findViewById(R.id.topic_item_9img_img5);
                img6 = imgView.findViewById(R.id.topic_item_9img_img6);
                img7 = imgView.findViewById(R.id.topic_item_9img_img7);
                img8 = imgView.findViewById(R.id.topic_item_9img_img8);
                // img9 exists only in this case, since no later case needs it.
                ImageView img9 = imgView.findViewById(R.id.topic_item_9img_img9);
                //使用Glide加载图片,并显示为圆角矩形
                Glide.with(context).load(imageData.get(0)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img1);
                Glide.with(context).load(imageData.get(1)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img2);
                Glide.with(context).load(imageData.get(2)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img3);
                Glide.with(context).load(imageData.get(3)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img4);
                Glide.with(context).load(imageData.get(4)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img5);
                Glide.with(context).load(imageData.get(5)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img6);
                Glide.with(context).load(imageData.get(6)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img7);
                Glide.with(context).load(imageData.get(7)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img8);
                // For nine URLs, index 8 goes to img9, the ninth slot.
                Glide.with(context).load(imageData.get(8)).apply(RequestOptions.bitmapTransform(new RoundedCorners(35))).into(img9);
                break;
            // Sizes 0 and above 9 land here, so nothing is inflated or loaded. imgView then keeps
            // its old value: null on an instance's first call, otherwise the view from its
            // previous call.
            default:
                break;
        }
        // This is the view that inflate returned in the chosen case. A null imageData list has
        // already thrown NullPointerException at size() before this point.
        return imgView;
    }
}
