/*
 * Shows repair items with an icon, a project name and the remaining warranty split into year,
 * month and day boxes. getYMD breaks the remaining-period text into three number strings, with "0"
 * for any missing part. convert hides the year box when its number is "0", and also the month box
 * when that is "0" too; the day box always stays shown. The list starts empty, so rows appear only
 * once data is set.
 */
package com.example.yuhao.ecommunity.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.WarrantyPeriodBean;

public class WarrantyPeriodAdapter extends BaseQuickAdapter<WarrantyPeriodBean.DataBean.AppRepairItemListResultsBean, BaseViewHolder> {
    private Context mContext;

    public WarrantyPeriodAdapter(Context mContext) {
        super(R.layout.repair_online_recyclerview_item, null);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WarrantyPeriodBean.DataBean.AppRepairItemListResultsBean item) {
        ImageView icon = helper.getView(R.id.iv_warranty_type);

        Glide.with(mContext).load(item.getIcon()).into(icon);
        helper.setText(R.id.tv_warranty_type, item.getRepairProjectName());
        String remainingWarrantyPeriod[] = getYMD(item.getRemainingWarrantyPeriod());
        helper.setText(R.id.tv_num_year, remainingWarrantyPeriod[0]);
        helper.setText(R.id.tv_num_month, remainingWarrantyPeriod[1]);
        helper.setText(R.id.tv_num_day, remainingWarrantyPeriod[2]);
        Log.e(">>>>>mmmm________", remainingWarrantyPeriod[0] + "," + remainingWarrantyPeriod[1] + "," + remainingWarrantyPeriod[2]);
        // Both visible branches set visibility explicitly because recycled rows would otherwise
        // keep boxes hidden from an earlier item; a non-zero year always shows the month box, even
        // when the month is "0".
        if ("0".equals(remainingWarrantyPeriod[0])) {
            helper.getView(R.id.fl_year).setVisibility(View.GONE);
            helper.getView(R.id.split_year_month).setVisibility(View.GONE);
            Log.e("mmmm", "year gone!");
            if ("0".equals(remainingWarrantyPeriod[1])) {
                helper.getView(R.id.fl_month).setVisibility(View.GONE);
                helper.getView(R.id.split_month_day).setVisibility(View.GONE);
                Log.e("mmmm", "month gone!");
            }else {
                helper.getView(R.id.fl_month).setVisibility(View.VISIBLE);
                helper.getView(R.id.split_month_day).setVisibility(View.VISIBLE);
            }
        }else {
            helper.getView(R.id.fl_year).setVisibility(View.VISIBLE);
            helper.getView(R.id.split_year_month).setVisibility(View.VISIBLE);
            helper.getView(R.id.fl_month).setVisibility(View.VISIBLE);
            helper.getView(R.id.split_month_day).setVisibility(View.VISIBLE);
        }
        Log.e("mmmm", "_______");
    }

    /**
     * Cuts the text at the year, month and day marker characters, each part being the text between
     * the previous marker found and its own. For "1年2月3天" the markers sit at 1, 3 and 5, giving
     * "1", "2", "3"; for "15天" only the day marker exists, giving "0", "0", "15".
     */
    private String[] getYMD(String remainingWarrantyPeriod) {
        String sourceStr = remainingWarrantyPeriod;
        String year, month, date;
        int y, m, d;
        y = sourceStr.indexOf("年");
        m = sourceStr.indexOf("月");
        d = sourceStr.indexOf("天");
        // The checks use > 0, so a marker at index 0 counts as absent; a number is expected before
        // each marker.
        if (y > 0) {
            year = sourceStr.substring(0, y);
            System.out.println(y);
            if (m > 0) {
                month = sourceStr.substring(y + 1, m);
                if (d > 0) {
                    date = sourceStr.substring(m + 1, d);
                } else {
                    date = "0";
                }
            } else {
                month = "0";
                if (d > 0) {
                    date = sourceStr.substring(y + 1, d);
                } else {
                    date = "0";
                }
            }
        } else {
            year = "0";
            if (m > 0) {
                month = sourceStr.substring(0, m);
                if (d > 0) {
                    date = sourceStr.substring(m + 1, d);
                } else {
                    date = "0";
                }
            } else {
                month = "0";
                if (d > 0) {
                    date = sourceStr.substring(0, d);
                } else {
                    date = "0";
                }
            }
        }
        String YMD[] = new String[]{year,month,date};
        return YMD;
    }

}
