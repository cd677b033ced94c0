/*
 * A plain RecyclerView adapter for the user's classes. Each row shows an icon loaded by Glide, the
 * class name, the expiry date with a fixed label in front, and a count. The list passed to the
 * constructor is kept and shared with the caller, and addData appends to that same list.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyClassBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyClassAdapter extends RecyclerView.Adapter<MyClassAdapter.ViewHolder>{

    private static final String TAG = "MyClassAdapter";

    private Context mContext;

    /**
     * The caller's list itself is held, so outside changes show up after a notify call.
     */
    private List<MyClassBean.DataDTO> mClassList;

    public MyClassAdapter(Context context, List<MyClassBean.DataDTO> dataDTOList){
        mContext = context;
        mClassList = dataDTOList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_class,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        MyClassBean.DataDTO dataDTO = mClassList.get(position);
        // Log.d throws on a null message, so the name goes through String.valueOf first.
        Log.d(TAG,String.valueOf(dataDTO.getName()));
        Glide.with(mContext).load(dataDTO.getIconUrl()).into(viewHolder.classIcon);
        viewHolder.className.setText(dataDTO.getName());
        // SimpleDateFormat reads only ASCII letters as pattern fields, so the Chinese label and
        // colon are printed as they are, followed by the date.
        SimpleDateFormat formatter = new SimpleDateFormat("有效期至：yyyy-MM-dd");
        // format(Object) accepts a Date or a Number of epoch milliseconds, and throws for any
        // other type.
        viewHolder.classExpiredTime.setText(formatter.format(dataDTO.getExpiredTime()));
        // The count becomes text because setText(int) would read a bare int as a string resource
        // id.
        viewHolder.classNum.setText(String.valueOf(dataDTO.getNum()));
    }

    /**
     * Appends to the shared list and redraws every row, not only the new ones.
     */
    public void addData(List<MyClassBean.DataDTO> data) {
        mClassList.addAll(data);
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return mClassList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView classIcon;
        TextView className;
        TextView classExpiredTime;
        TextView classNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            classIcon = itemView.findViewById(R.id.item_my_class_icon);
            className = itemView.findViewById(R.id.item_my_class_name);
            classExpiredTime = itemView.findViewById(R.id.item_my_class_expired_time);
            classNum = itemView.findViewById(R.id.item_my_class_num);

        }
    }
}
