/*
 * Lets the user find a community by name, choose one of its entries and move on to package
 * payment. search looks up the name, takes the first matching community and calls searchForList to
 * load that community's buildings into the list. No match at either step goes to termsMatchfailed,
 * which shows the empty view with its application link. A tap selects one row, and next opens
 * ElderlyCarePaymentActivity, first showing a device note when the chosen entry has a camera. The
 * click handlers and the response callbacks share seleted and searchList.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.ElderlyCareSearchAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.ElderlyCareSearchBean;
import com.example.yuhao.ecommunity.entity.ElderlyCareSearchIdBean;
import com.example.yuhao.ecommunity.listener.OnLimitClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.ApplyingCommunityBottomDialog;
import com.example.yuhao.ecommunity.util.OnLimitClickListenerHelper;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import java.util.List;

public class ElderlyCareSearchActivity extends BaseActivity implements OnLimitClickListener {
    private TextView tvNext;
    private ImageView ivSearch;
    private EditText etSearchTerm;
    private TextView tvSearchTerm;
    private RecyclerView rvSearch;
    private TextView tvApplication;
    /**
     * Null until a building search succeeds. Each later successful search replaces the whole list.
     */
    private List<ElderlyCareSearchBean.DataBean> searchList;
    private ElderlyCareSearchAdapter searchAdapter;
    private View emptyView;
    private ImageView ivBack;
    /**
     * Index into searchList of the tapped row, or -1 for none. The next button refuses to continue
     * while it is -1.
     */
    private int seleted = -1;
    private AlertDialog noteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elderly_care_search);
        initView();
        initData();
        initLisener();
    }

    private void initLisener() {
        ivBack.setOnClickListener(new OnLimitClickListenerHelper(this));
        ivSearch.setOnClickListener(new OnLimitClickListenerHelper(this));
        tvNext.setOnClickListener(new OnLimitClickListenerHelper(this));
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The index is stored without checking it against the list size. It is reset to point at
            // nothing once a new search replaces searchList.
            seleted = position;
            for (ElderlyCareSearchBean.DataBean dataBean : searchList) {
                dataBean.setSelected(false);
            }
            searchList.get(position).setSelected(true);
            searchAdapter.notifyDataSetChanged();

        });
    }

    private void initData() {

    }

    private void initView() {
        etSearchTerm = findViewById(R.id.et_search);
        rvSearch = findViewById(R.id.rv_searchList);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        tvSearchTerm = findViewById(R.id.tv_searchTerm);
        ivSearch = findViewById(R.id.iv_search);
        tvNext = findViewById(R.id.tv_next);
        ivBack = findViewById(R.id.iv_back);
        // The adapter is built on a null list and is not attached to rvSearch here, so neither
        // rows nor the empty view appear until a search response attaches it.
        searchAdapter = new ElderlyCareSearchAdapter(R.layout.item_elderly_care_search, searchList);
        emptyView = View.inflate(this, R.layout.empty_view_elderly_care_search, null);
        searchAdapter.setEmptyView(emptyView);

    }


    @Override
    public void onLimitClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                search();
                break;
            // tv_application lives in the empty view and gets its listener only when
            // termsMatchfailed runs.
            case R.id.tv_application:
                termsMatchfailedToast();
                break;
            case R.id.tv_next:
                if (seleted == -1) {
                    ToastUtil.showShort(EAppCommunity.context, "请选择社区");
                } else {
                    // hasCamera decides only whether the device note dialog comes first. Either
                    // way ElderlyCarePaymentActivity starts with no extras, so the chosen entry is
                    // not passed on.
                    if (searchList.get(seleted).isHasCamera()) {
                        noteDialog = new AlertDialog.Builder(this, R.style.WhiteDialog).create();
                        View viewDialog = this.getLayoutInflater().inflate(R.layout.dialog_device_note, null);
                        noteDialog.setView(viewDialog);
                        noteDialog.show();
                        TextView confirmBtn = viewDialog.findViewById(R.id.tv_confirm);
                        ImageView cancelBtn = viewDialog.findViewById(R.id.iv_close);
                        // Confirm starts payment without dismissing the note dialog, and the close
                        // icon only dismisses it.
                        confirmBtn.setOnClickListener(v1 -> {
                            Intent intent1 = new Intent(ElderlyCareSearchActivity.this, ElderlyCarePaymentActivity.class);
                            startActivity(intent1);
                        });
                        cancelBtn.setOnClickListener(v1 -> {
                            noteDialog.dismiss();
                        });
                    } else {
                        Intent intent = new Intent(ElderlyCareSearchActivity.this, ElderlyCarePaymentActivity.class);
                        startActivity(intent);
                    }


                }
                break;
        }
    }

    /**
     * Sends the typed text as communityName with the session cookie. Several communities may come
     * back, but only the first is used: its name is shown as the search term and its id is passed
     * on, while every name is logged. For example, a reply with two communities leads to a
     * building request for the first one's id only.
     */
    private void search() {
        String communityName = etSearchTerm.getText().toString();
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url(URLConstant.host("https://test.server.example:8888/clockingIn/community/getCommunityByCommunityName"))
                .Params("communityName", communityName)
                .Headers("cookie", UserStateInfoUtil.getSession(ElderlyCareSearchActivity.this));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ElderlyCareSearchIdBean>() {
            @Override
            public void onResponse(ElderlyCareSearchIdBean data) {
                if (data.isSuccess()) {
                    if (data.getData() == null || data.getData().size() == 0) {
                        termsMatchfailed();
                    } else {
                        tvSearchTerm.setText(data.getData().get(0).getName());
                        searchForList(data.getData().get(0).getName(), data.getData().get(0).getId());
                        for (ElderlyCareSearchIdBean.DataBean dataBean : data.getData()) {
                            Log.d("searching", dataBean.getName());
                        }
                    }
                } else {
                    ToastUtil.showShort(EAppCommunity.context, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(EAppCommunity.context, msg);
            }
        }, ElderlyCareSearchIdBean.class, ElderlyCareSearchActivity.this);

    }

    /**
     * Loads the buildings for communityId. A non-empty result replaces the list, clears the
     * selection, attaches the adapter and reveals the next button. An empty result goes to
     * termsMatchfailed, and an unsuccessful flag leaves the screen unchanged.
     */
    private void searchForList(String communityName, String communityId) {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url(URLConstant.host("https://test.server.example:8888/clockingIn/building/getBuildingByCommunityId"))
                .Params("communityId", communityId)
                .Headers("cookie", UserStateInfoUtil.getSession(ElderlyCareSearchActivity.this));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<ElderlyCareSearchBean>() {
            @Override
            public void onResponse(ElderlyCareSearchBean data) {
                if (data.isSuccess()) {
                    if (data.getData() == null || data.getData().size() == 0) {
                        termsMatchfailed();
                    } else {
                        searchList = data.getData();
                        seleted = -1;
                        searchAdapter.setNewData(searchList);
                        rvSearch.setAdapter(searchAdapter);
                        tvSearchTerm.setText(communityName);
                        tvNext.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(EAppCommunity.context, msg);
            }
        }, ElderlyCareSearchBean.class, ElderlyCareSearchActivity.this);
    }

    /**
     * Hides the search term and attaches the adapter so its empty view can show. Attaching does
     * not change the adapter's data, so rows from an earlier successful search stay listed. The
     * application link in the empty view is wired to onLimitClick again each time this runs.
     */
    private void termsMatchfailed() {
        tvSearchTerm.setVisibility(View.GONE);
        rvSearch.setAdapter(searchAdapter);
        tvApplication = emptyView.findViewById(R.id.tv_application);
        tvApplication.setOnClickListener(new OnLimitClickListenerHelper(this));
    }

    /**
     * Opens the bottom dialog for applying for a community. Its submit callback has an empty body,
     * so submitting leaves this screen unchanged.
     */
    private void termsMatchfailedToast() {
        ApplyingCommunityBottomDialog applyingCommunityBottomDialog = new ApplyingCommunityBottomDialog();
        applyingCommunityBottomDialog.setUserSubmitListener(() -> {

        }).build(this).show();
    }
}
