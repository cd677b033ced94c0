/*
 * Lets the user pick a community to bind to. A city spinner is filled from the city-list response,
 * and each city choice reloads that city's communities into both a RecyclerView list and a
 * FlowLayout of tags. A search box jumps to a named community inside the loaded list. Row clicks,
 * tag clicks and search hits all write the same three fields (communityId, communityName,
 * isBound), and each clears the other widget's highlight so only one choice shows. The next button
 * reads those fields: an unbound community opens a dialog to bind it or go on to choose a house,
 * and a bound one opens a dialog leading straight to the house-choosing fragment.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.CommunityListAdapter;
import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CityName;
import com.example.yuhao.ecommunity.entity.CommunityListItem;
import com.example.yuhao.ecommunity.entity.CommunityName;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.HttpManager;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Activity.ScanQRCodeActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ChangeAddressMatchNewFragment extends BaseFragment {
    public static String tag = "ChangeAddressMatchNewFragment";

    private RecyclerView recyclerView;
    //下一步
    private TextView next;
    private CommunityListAdapter communityListAdapter;
    /**
     * Backs the adapter and also indexes the FlowLayout tags: both are rebuilt in the same loop,
     * so tag position i and row position i name the same community.
     */
    private List<CommunityListItem> communityListItems = new ArrayList<>();
    private Spinner spDowm;

    //省市列表
    private List<String> list;
    private ArrayAdapter adapter;
    /**
     * Spinner position i maps to cityList.get(i) because the spinner labels are built from this
     * list in order.
     */
    private List<CityName.DataBean> cityList = new ArrayList<>();
    //城市返回实体类
    private CityName cityName;
    //社区列表对应城市
    private List<CommunityName.DataBean> communityList = new ArrayList<>();
    //选择的房子社区Id
    private String communityId = null;
    //选择的社区Name
    private String communityName = null;
    private ChangeAddressMatchNewChooseHouseStep1Fragment chooseHouseFragment; //选择房子
    private View communityView;
    private EditText etSearch;
    private FlowLayout flowLayout;

    private TextView tvSearch;
    private RelativeLayout rlPullDown;
    /**
     * City id used for community reloads and searches; it starts as "1", is replaced by the first
     * city's id once the city list arrives, and then by each spinner choice.
     */
    private String searchCityId;

    private String searchCommunityName;
    /**
     * Whether the picked community is already bound; onClick uses it to choose between
     * showFirstDialog and showSureDialog.
     */
    private boolean isBound = false;
    /**
     * Row index of the last search hit; it is written only by searchCommunity.
     */
    private int position;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        communityView = inflater.inflate(R.layout.fragment_user_info_address_match_new, container, false);
        next = communityView.findViewById(R.id.tv_next);
        spDowm = communityView.findViewById(R.id.sp_down);
        recyclerView = communityView.findViewById(R.id.rc_community_list);
        rlPullDown = communityView.findViewById(R.id.rl_pull_down);
        etSearch = communityView.findViewById(R.id.et_search);
        flowLayout = communityView.findViewById(R.id.fl_hot_community);
        tvSearch = communityView.findViewById(R.id.tv_search);

        // Set before the city list arrives, so a search made early still has a city id.
        searchCityId = "1";
        // Loads cities only; the community list is loaded from inside that response, not here.
        RetrofitRequest("1", communityView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built over communityListItems, which later reloads clear and refill in
        // place before calling notifyDataSetChanged.
        communityListAdapter = new CommunityListAdapter(getActivity(), communityListItems);
        recyclerView.setAdapter(communityListAdapter);
        communityListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears any tag highlight so only the list row reads as chosen; the tag listener
                // below does the reverse.
                flowLayout.clearChooseStatus();

                communityId = communityListItems.get(position).getBuildingId();
                communityName = communityListItems.get(position).getCommunity();
                isBound = communityListItems.get(position).isBound();


            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard search action and IME_NULL (sent for the Enter key),
                // so either one triggers a search; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    //处理事件
                    searchCommunityName = etSearch.getText().toString();
                    // Blank or whitespace-only input only shows a toast; non-blank input is sent
                    // untrimmed.
                    if (searchCommunityName.trim().length() == 0) {
                        ToastUtil.showShort(mActivity, "请输入社区");
                    } else {
                        searchCommunity(searchCityId, searchCommunityName);
                    }

                    return true;
                }
                return false;
            }
        });

        flowLayout.setItemNum(1);
        flowLayout.setTabBackground(R.drawable.tag_choose, R.drawable.tag_choose_black);
        flowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tag position is used directly as an index into communityListItems, which
                // holds because RetrofitCommunityRequest adds one tag per item in the same order.
                communityId = communityListItems.get(position).getBuildingId();
                isBound = communityListItems.get(position).isBound();
                communityName = communityListItems.get(position).getCommunity();

                //清楚状态
                communityListAdapter.clearStatus();
            }
        });

        initView();
        return communityView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The icon is attached in onStart, so it is applied again each time the fragment starts.
        setDrawLeft(etSearch, R.drawable.ic_community_search);
    }

    private void setDrawLeft(EditText etSearch, int res) {
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // here the icon is 50×50 pixels at the left edge.
        drawable.setBounds(0, 0, 50, 50);
        etSearch.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 城市请求
     */
    private void RetrofitRequest(String id, View communityView) {
        // Receives the city list as a raw body and parses it with Gson here rather than through a
        // typed callback.
        HttpManager.getInstance().<ResponseBody>getCityAndCommunity("app/house/selectCityList", id, new CallBack<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody data) {
                try {
                    String json = data.string();
                    Gson gson = new Gson();
                    cityName = gson.fromJson(json, CityName.class);
                    // Cleared and then refilled so that a repeated call leaves no stale cities.
                    cityList.clear();
                    cityList.addAll(cityName.getData());

                    //加载省市
                    list = new ArrayList<>();
                    for (int i = 0; i < cityList.size(); i++) {
                        list.add(cityList.get(i).getCityName());
                    }

                    adapter = new ArrayAdapter<>(mActivity, R.layout.choose_city_spinner_item, list);
                    adapter.setDropDownViewResource(R.layout.dropdown_stytle);

                    spDowm.setDropDownVerticalOffset(80);
                    spDowm.setAdapter(adapter);
                    spDowm.setSelection(0, true);
                    // Selects the first city and loads its communities at once; this relies on the
                    // response holding at least one city, since get(0) follows.
                    searchCityId = cityList.get(0).getCityId();

                    RetrofitCommunityRequest(searchCityId, communityView);
                    // The whole pull-down row opens the spinner, so taps beside the arrow also
                    // work.
                    rlPullDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            spDowm.performClick();
                        }
                    });
                    // Attached after the initial selection; each later choice replaces
                    // searchCityId and reloads that city's communities.
                    spDowm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            searchCityId = cityList.get(i).getCityId();
                            RetrofitCommunityRequest(searchCityId, communityView);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                } catch (IOException | JsonParseException e) {
                    // A read or parse failure is only printed, and the spinner and city list keep
                    // their previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        });
    }

    /**
     * Binds the user to communityId using the session cookie. On success it shows the confirm
     * dialog with buildingName and reloads the current city's communities, so the rebuilt items
     * carry the server's new bound flags. A refusal shows the server's message.
     */
    public void boundCommunity(String communityId, String buildingName) {
        LoadingViewUtil.show(mActivity);
        ApiBuilder builder = new ApiBuilder("app/house/boundCommunity")
                .Params("communityId", communityId)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().<SimpleInfoBean>doGet(builder, new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                if (data.isSuccess()) {
                    LoadingViewUtil.dismiss();
                    showSecondDialog(buildingName);
                    RetrofitCommunityRequest(searchCityId, communityView);

                } else {
                    LoadingViewUtil.dismiss();
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                LoadingViewUtil.dismiss();
                ToastUtil.showShort(mActivity, "请求失败");
            }


        }, SimpleInfoBean.class, mActivity);

        LoadingViewUtil.dismiss();
    }

    /**
     * Rebuilds all community data for the given city: communityList, communityListItems and the
     * FlowLayout tags are cleared and refilled from the response, then the adapter highlight is
     * cleared and the list redraws.
     */
    private void RetrofitCommunityRequest(String id, View communityView) {
        ApiBuilder builder = new ApiBuilder("app/house/selectCommunityList")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity))
                .Params("cityId", id);
        ApiClient.getInstance().<CommunityName>doGet(builder, new CallBack<CommunityName>() {
            @Override
            public void onResponse(CommunityName data) {
                if (data.isSuccess()) {
                    // Looked up from the passed view, which carries the same id as the flowLayout
                    // field.
                    FlowLayout flowLayout = communityView.findViewById(R.id.fl_hot_community);
                    flowLayout.removeAllViews();
                    communityList.clear();
                    communityListItems.clear();
                    communityList.addAll(data.getData());

                    for (int i = 0; i < communityList.size(); i++) {
                        CommunityListItem communityListItem = new CommunityListItem();
                        // New rows start unchecked, and together with clearStatus below, no row is
                        // highlighted after a reload.
                        communityListItem.setCheck(false);
                        communityListItem.setBuildingId(communityList.get(i).getCommunityId());
                        communityListItem.setCommunity(communityList.get(i).getCommunityName());
                        communityListItem.setBound(communityList.get(i).isBound());
                        communityListItems.add(communityListItem);


                        // Inflated with a null parent, so the tag gets FlowLayout's default layout
                        // params instead of the root params in the item layout.
                        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_hot_community, null);
                        textView.setText(communityList.get(i).getCommunityName());
                        flowLayout.addView(textView);
                    }
                    communityListAdapter.clearStatus();

                    communityListAdapter.notifyDataSetChanged();

                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, CommunityName.class, mActivity);
    }

    /**
     * Asks the server for communities in cityId matching communityName, takes only the first
     * match, and selects it in the already loaded list by comparing ids. If that id is not among
     * the loaded items, nothing is selected and no toast appears. An empty result shows a toast
     * instead.
     */
    public void searchCommunity(String cityId, String communityName) {
        ApiBuilder builder = new ApiBuilder("app/house/selectCommunityList")
                .Params("cityId", cityId)
                .Params("communityName", communityName)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().<CommunityName>doGet(builder, new CallBack<CommunityName>() {
            @Override
            public void onResponse(CommunityName data) {
                if (data.isSuccess()) {
                    if (data.isSuccess() && data.getData().size() != 0) {
                        for (int i = 0; i < communityListItems.size(); i++) {
                            if (communityListItems.get(i).getBuildingId().equals(data.getData().get(0).getCommunityId())) {
                                // Clears the tag highlight so the list row is the only visible
                                // choice.
                                flowLayout.clearChooseStatus();

                                recyclerView.scrollToPosition(i);
                                // Highlights the row and records it as the current pick for "next".
                                communityListAdapter.setListPosition(i);
                                communityId = communityListItems.get(i).getBuildingId();
                                // Qualified with the outer class because the parameter
                                // communityName shadows the field.
                                ChangeAddressMatchNewFragment.this.communityName = communityListItems.get(i).getCommunity();
                                isBound = communityListItems.get(i).isBound();

                                position = i;


                                break;
                            }
                        }
                    } else {
                        ToastUtil.showShort(mActivity, "暂无该社区");
                    }

                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, CommunityName.class, mActivity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Both the id and the name must be set, which means a pick was made; isBound then
                // chooses the dialog. For example, an unbound pick leads to showFirstDialog and a
                // bound pick leads to showSureDialog.
                if (communityId != null && communityName != null && !isBound) {
                    showFirstDialog(communityName, communityId);
                } else if (communityId != null && communityName != null && isBound) {
                    showSureDialog(communityId);
                } else {
                    ToastUtil.showShort(mActivity, "请选择小区");
                }
                break;
            // Same empty-input check as the keyboard search; the case then falls through to
            // default, which only breaks.
            case R.id.tv_search:
                searchCommunityName = etSearch.getText().toString();
                if (searchCommunityName.trim().length() == 0) {
                    ToastUtil.showShort(mActivity, "请输入社区");
                } else {
                    searchCommunity(searchCityId, searchCommunityName);
                }
            default:
                break;
        }
    }

    /**
     * Offered only for an unbound community, as onClick decides.
     */
    private void showFirstDialog(String buildingName, String buildingId) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.DIYDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.fragment_user_info_address_match_new_cm_dialog_1, null);
        alertDialog.setView(view);
        alertDialog.show();
        RelativeLayout skipChoose = view.findViewById(R.id.bt_skip_choose_house);//跳过，先逛逛
        RelativeLayout continueChoose = view.findViewById(R.id.bt_continue_choose_house);//继续选房
        RelativeLayout scanQRCode = view.findViewById(R.id.bt_scan_QR_code);//扫描加家人二维码

        skipChoose.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Binding runs after the dialog is dismissed; on success it opens showSecondDialog.
            boundCommunity(buildingId, buildingName);
        });

        continueChoose.setOnClickListener(v -> {
            alertDialog.dismiss();
            chooseHouseFragment = new ChangeAddressMatchNewChooseHouseStep1Fragment();
            // Passes the field communityId, which equals buildingId here because onClick passes
            // the field in.
            chooseHouseFragment.setCommunityId(communityId);
            openFragment(R.id.fl_user_fix_container, chooseHouseFragment);
        });

        // This option leaves the dialog open while the scanner activity starts.
        scanQRCode.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ScanQRCodeActivity.class);
            getContext().startActivity(intent);
        });
    }

    /**
     * 换小区
     */
    private void showSecondDialog(String community) {
        // Shown after a successful bind, with the bound community's name.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.DIYDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.fragment_user_info_address_match_new_cm_dialog_2, null);
        alertDialog.setView(view);
        alertDialog.show();
        Button sureButton = view.findViewById(R.id.bt_sure_community);
        TextView tvCommunity = view.findViewById(R.id.tv_community_chose);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvCommunity.setText(community);
        // Confirming starts MainActivity and finishes the hosting activity.
        sureButton.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        });
        // The close icon dismisses the dialog and closes only this fragment.
        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
            closeCurFragment();
        });
    }

    /**
     * Dialog for a community the user is already bound to: confirming opens the house-choosing
     * step with the given id, and closing only dismisses the dialog.
     */
    private void showSureDialog(String communityId) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.DIYDialog).create();
        final View view = getLayoutInflater().inflate(R.layout.fragment_user_info_address_match_new_cm_dialog_3, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Removes the decor padding and sets width and height to -2 (WRAP_CONTENT), so the dialog
        // sizes to its layout and sits centred on the custom background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = -2;
        params.height = -2;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.setGravity(Gravity.CENTER);

        Button sureButton = view.findViewById(R.id.bt_sure_community);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                chooseHouseFragment = new ChangeAddressMatchNewChooseHouseStep1Fragment();
                chooseHouseFragment.setCommunityId(communityId);
                openFragment(R.id.fl_user_fix_container, chooseHouseFragment);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
}
