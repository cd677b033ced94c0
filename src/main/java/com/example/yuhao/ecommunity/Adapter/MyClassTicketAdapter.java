/*
 * A RecyclerView adapter for class tickets. Each row shows the building name, the ticket name and
 * a validity range built from numeric begin and end times. The right-hand background cycles
 * through three drawables in the order rows are bound. Because that cycle uses one counter for the
 * whole adapter, a row's background depends on bind order, not on its position.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyClassTicketBean;

import java.util.ArrayList;
import java.util.List;

public class MyClassTicketAdapter extends RecyclerView.Adapter<MyClassTicketAdapter.ViewHolder>{

    private Context mContext;

    private List<MyClassTicketBean.DataDTO> mTicketList;

    public MyClassTicketAdapter(Context context, List<MyClassTicketBean.DataDTO> dataDTOList){
        mContext = context;
        mTicketList = dataDTOList;
        // Field initializers run before the constructor body, so rightBgList already exists when
        // these three drawables are added.
        rightBgList.add(R.drawable.coupon_bg2);
        rightBgList.add(R.drawable.coupon_bg3);
        rightBgList.add(R.drawable.coupon_bg4);
    }

    List<Integer> rightBgList = new ArrayList<>();

    /**
     * The next index into rightBgList. It advances on every bind and wraps at 3, so a row bound
     * again after scrolling may get a different background.
     */
    private int sign = 0;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_class_ticket,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        MyClassTicketBean.DataDTO dataDTO = mTicketList.get(position);

        viewHolder.ticketBuildingName.setText(dataDTO.getBuildingName());
        viewHolder.ticketName.setText(dataDTO.getName());

        Number beginTime = dataDTO.getBeginTime();
        Number endTime = dataDTO.getEndTime();

        // The digits are split after the fourth and sixth characters, so 12345678 becomes
        // "1234.56.78". Fewer than six digits makes substring throw.
        String time1 = beginTime.toString().substring(0,4)+"."+beginTime.toString().substring(4,6)+"."+beginTime.toString().substring(6);
        String time2 = endTime.toString().substring(0,4)+"."+endTime.toString().substring(4,6)+"."+endTime.toString().substring(6);

        String time = "使用期限："+time1+" - "+time2;

        viewHolder.ticketTime.setText(time);
        // Wrapping back to 0 keeps the index within 0..2, the three entries of rightBgList.
        if(sign >= 3){
            sign = 0;
        }
        viewHolder.rightBg.setImageResource(rightBgList.get(sign));
        sign++;
    }

    /**
     * Appends to the list passed in at construction and redraws every row.
     */
    public void addData(List<MyClassTicketBean.DataDTO> data) {
        mTicketList.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mTicketList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView ticketBuildingName;
        TextView ticketName;
        TextView ticketTime;
        ImageView rightBg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ticketBuildingName = itemView.findViewById(R.id.item_my_class_ticket_building_name);
            ticketName = itemView.findViewById(R.id.item_my_class_ticket_name);
            ticketTime = itemView.findViewById(R.id.item_my_class_ticket_time);
            rightBg = itemView.findViewById(R.id.item_my_class_ticket_right_BG);
        }
    }
}
