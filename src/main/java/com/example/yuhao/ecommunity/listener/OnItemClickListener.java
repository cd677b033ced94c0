package com.example.yuhao.ecommunity.listener;

import android.view.View;

/**
 * @function (recyclerView的适配器点击触发)
 */
public interface OnItemClickListener {
    /**
     * 条目被点击时回调
     * @param view ：被点击的view
     * @param position：ViewHolder的position
     */
    void onItemClick(View view, int position);
}
