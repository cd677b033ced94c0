/*
 * Lists the current user's Yanglao package orders in a paged screen, filtered by a four-tab status
 * bar. selectedStatus holds the chosen tab index minus one, where -1 means all orders, and both
 * tab clicks and refreshData reuse it to repeat the request. Tab click listeners are attached by
 * reading each TabLayout.Tab's private "view" field through reflection. Each successful response
 * replaces the list with a new adapter built from the returned data. setIndicator is a separate
 * static helper that resizes a TabLayout's tab children through its private tab strip.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.example.yuhao.ecommunity.Adapter.MyYanglaoOrderAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.MyYanglaoOrderBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApiHelper;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.Paging_activity.BasePagingActivity;

import java.lang.reflect.Field;
import java.util.List;

public class MyYanglaoOrderActivity extends BasePagingActivity<MyYanglaoOrderBean.DataBean> implements OnLimitClickListener {
    /**
     * Built once through URLConstant.host; the "all" request and the status-filtered requests both
     * use this one endpoint and differ only in the recordStatus parameter.
     */
    private static final String url_all=URLConstant.host("https://test.service-host.example:8888/clockingIn/user/app/packageRecord/getPackageRecords");
    /**
     * -1 means all orders; 0, 1 and 2 correspond to the second, third and fourth tabs.
     */
    private int selectedStatus;
    private TabLayout tabLayout;
    /**
     * The array order defines the mapping: the tab at index i sends status i - 1, so "全部" at index
     * 0 gives -1.
     */
    private String[] titles={"全部","已支付","已开通","已过期"};

    private RecyclerView rv_orders;
    private MyYanglaoOrderAdapter adapter;
    private List<MyYanglaoOrderBean.DataBean> myYanglaoOrders;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yanglao_order);
        mActivity=this;
        initView();
        // This is set before the first request, so the initial load shows all orders and a later
        // refresh repeats that filter until a tab is tapped.
        selectedStatus = -1;
        requestData(selectedStatus);
    }

    private void initView(){
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        initSmartRefreshLayout(R.id.rv_orders);
        rv_orders=(RecyclerView)findViewById(R.id.rv_address);
        rv_orders.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(new OnLimitClickListenerHelper(this));

        // initTabLayout has to add the tabs before setTabListener runs, because setTabListener
        // loops over getTabCount and would find no tabs otherwise.
        initTabLayout();
        setTabListener();

    }

    private void setTabListener() {
        View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set to the tab index in the loop below. For example, tapping "已开通"
                // at index 2 gives selectedStatus 1 and sends recordStatus "1".
                int position = (int) v.getTag();
                selectedStatus = position-1;
                requestData(selectedStatus);
            }
        };
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A null tab or a null inner view returns from the whole method, so any later tabs get
            // no listener.
            if (tab == null) {
                return;
            }
            Class<?> mTabClass = tab.getClass();
            try {
                // 通过反射取得Tab内部的view以便设置点击事件
                Field field = mTabClass.getDeclaredField("view");
                field.setAccessible(true);
                View view = (View) field.get(tab);
                if (view != null) {
                    // Storing the index as the tag lets the single shared listener work out which
                    // tab was tapped.
                    view.setTag(i);
                    view.setOnClickListener(mTabOnClickListener);
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTabLayout() {
        for (String s : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }
    }


    /**
     * The two branches differ only in recordStatus: an empty string for -1 and the decimal status
     * otherwise. userId comes from UserStateInfoUtil in both.
     */
    private void requestData(int statusId){
        if (statusId == -1) {
            new ApiHelper<>(MyYanglaoOrderBean.class)
                    .url(url_all)
                    .param("recordStatus","")
                    .param("userId", UserStateInfoUtil.getUserId(this))
                    .doGet(new ApiHelper.OnResponse<MyYanglaoOrderBean>() {
                        @Override
                        public void onResponse(MyYanglaoOrderBean data) {
                            if (data.isSuccess()) {
                                // A new adapter is created and set on every successful response
                                // instead of updating the old one, so the previous list is fully
                                // replaced.
                                myYanglaoOrders = data.getData();

                                adapter = new MyYanglaoOrderAdapter(mActivity,myYanglaoOrders);
                                rv_orders.setAdapter(adapter);
                            }else{
                                // On failure the server message is only logged, and the list shown
                                // before stays as it was.
                                Log.e("all_yanglao_order",data.getMessage());
                            }
                        }
                    });
        } else {
                new ApiHelper<>(MyYanglaoOrderBean.class)
                        .url(url_all)
                        .param("recordStatus",String.valueOf(statusId))
                        .param("userId", UserStateInfoUtil.getUserId(this))
                        .doGet(new ApiHelper.OnResponse<MyYanglaoOrderBean>() {
                            @Override
                            public void onResponse(MyYanglaoOrderBean data) {
                                if (data.isSuccess()) {
                                    myYanglaoOrders = data.getData();

                                    adapter = new MyYanglaoOrderAdapter(mActivity,myYanglaoOrders);
                                    rv_orders.setAdapter(adapter);
                                }else {
                                    Log.e("all_yanglao_order",data.getMessage());
                                }
                            }
                        });
        }
    }

    @Override
    protected void requestNextPageData(int currentPage) {
    }

    /**
     * currentPage is ignored here; a refresh repeats the request for the current filter from the
     * start.
     */
    @Override
    protected void refreshData(int currentPage) {
            requestData(selectedStatus);
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.layout_empty;
    }


    @Override
    public void onLimitClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads TabLayout's private mTabStrip through reflection and gives every tab child zero
     * padding, equal weighted width and the given side margins.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // mTabStrip为私有字段，读取前需开放访问
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip is converted to pixels with the system display metrics. For example, 10 dip at
        // density 2.0 becomes 20 px, and the cast truncates any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 makes all tabs share the strip's width equally, whatever
            // their text length.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
