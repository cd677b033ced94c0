/*
 * Collects the service areas for a skill identification flow and opens the phone step with them.
 * Each onStart starts three requests: cities fill a spinner that sets the search city, all
 * buildings fill a checkable RecyclerView list, and the user's bound communities become tags in a
 * FlowLayout with a parallel list of Boolean flags. A name search within the chosen city scrolls
 * the list to the matching building. On next, getFinalCommunity merges the ticked bound
 * communities with the adapter's chosen ids into communityListIdFinal, which goes to
 * IdentifySkillNewByPhoneFragment together with the skill list from the previous step.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.UserSkillChooseAreaAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.BoundCommunityBean;
import com.example.yuhao.ecommunity.entity.CityName;
import com.example.yuhao.ecommunity.entity.CommunityListItem;
import com.example.yuhao.ecommunity.entity.CommunityName;
import com.example.yuhao.ecommunity.entity.GetUserServiceArea;
import com.example.yuhao.ecommunity.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.HttpManager;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class IdentifySkillNewChooseAreaFragment extends BaseFragment {

    private Button next;
    private Spinner spDowm;
    private RecyclerView recyclerView;
    private UserSkillChooseAreaAdapter chooseAreaAdapter;
    private List<CommunityListItem> communityListItems;
    private RelativeLayout rlPullDown;
    private List<CityName.DataBean> cityList;
    private ArrayAdapter adapter;
    private EditText etSearch;
    private FlowLayout flowLayout;
    private TextView tvSearch;
    private ImageView ivBack;
    private RelativeLayout rvHotCommunityList;
    private View communityView;
    /**
     * Next-step fragment, created anew on each successful next click.
     */
    private IdentifySkillNewByPhoneFragment identifySkillNewByPhoneFragment;

    /**
     * The lists are created here so they exist before any request callback or getFinalCommunity
     * runs. The adapter is built over communityListItems, so later clear, add and
     * notifyDataSetChanged calls on that same list refresh the RecyclerView.
     */
    public IdentifySkillNewChooseAreaFragment() {
        communityListItems = new ArrayList<>();
        cityList = new ArrayList<>();
        boundCommunityChoose = new ArrayList<>();
        communityListIdFinal = new ArrayList<>();
    }

    /**
     * Set only when the bound-community request returns a non-empty list. Index i here is the i-th
     * tag in flowLayout and the i-th flag in boundCommunityChoose, and getFinalCommunity relies on
     * that alignment.
     */
    private List<BoundCommunityBean.DataBean> mBoundCommunityList;
    private static final String TAG = "IdentifySkillNewChooseA";
    /**
     * Scratch flag for the duplicate check inside getFinalCommunity; it is reset for each
     * candidate id.
     */
    private boolean isSame = false;
    private List<String> list;
    private List<String> skillList;
    /**
     * City id sent with every search. It starts as "1", becomes the first city's id once the city
     * list loads, and then follows the spinner selection.
     */
    private String searchCityId;
    private CityName cityName;

    /**
     * Holds one false per bound community and is handed to flowLayout as its selection list.
     */
    private List<Boolean> boundCommunityChoose;
    /**
     * Result of getFinalCommunity, and the list passed to the next fragment through setAreaIdList.
     */
    private List<String> communityListIdFinal;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        communityView = inflater.inflate(R.layout.fragment_user_info_choose_skill_area, container, false);

        next = communityView.findViewById(R.id.bt_next);
        spDowm = communityView.findViewById(R.id.sp_down);
        recyclerView = communityView.findViewById(R.id.rc_community_list);
        rlPullDown = communityView.findViewById(R.id.rl_pull_down);
        etSearch = communityView.findViewById(R.id.et_search);
        flowLayout = communityView.findViewById(R.id.fl_hot_community);
        tvSearch = communityView.findViewById(R.id.tv_search);
        ivBack = communityView.findViewById(R.id.iv_back);
        rvHotCommunityList = communityView.findViewById(R.id.rl_hot_community_list);

        // Searches made before the city list arrives use city id "1".
        searchCityId = "1";
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        chooseAreaAdapter = new UserSkillChooseAreaAdapter(mActivity, communityListItems);
        recyclerView.setAdapter(chooseAreaAdapter);
        // Picking a row in the building list clears every tag selection in the bound-community
        // FlowLayout.
        chooseAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                flowLayout.clearChooseStatus();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is accepted too, so an Enter key that reports no action
                // also searches. Returning true consumes the event. Any other action returns
                // false, which leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    searchCommunityName = etSearch.getText().toString();
                    // Input that is empty or only whitespace gives a toast and sends no request.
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
        flowLayout.setItemNum(-1);
        flowLayout.setTabBackground(R.drawable.tag_choose, R.drawable.tag_choose_black);
        flowLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        initView();


        return communityView;
    }

    /**
     * 存放用户的技能列表
     * @param skillList
     */
    public void setSkillList(List<String> skillList) {
        this.skillList = skillList;
    }

    private String searchCommunityName;


    /**
     * Builds communityListIdFinal in two passes. First it adds the community id of each bound
     * community whose flag is true, matched by index into mBoundCommunityList, so the flags must
     * line up with that list. Then it merges the adapter's ids. Example: flags [true, false],
     * bound ids [A, B] and adapter ids [A, C] give [A] after the first pass and [A, C] after the
     * merge. A null or empty flag list skips the first pass entirely.
     */
    public void getFinalCommunity(List<Boolean> isChooseList, List<String> adapterSendList) {
        communityListIdFinal.clear();
        if (isChooseList != null) {

            for (int i = 0; i < isChooseList.size(); i++) {
                if (isChooseList.get(i)) {
                    communityListIdFinal.add(mBoundCommunityList.get(i).getCommunityId());
                }
            }
        }
        // When no bound community was ticked, the adapter ids are copied in as they are, without a
        // duplicate check. Otherwise each adapter id is appended only if it is not already
        // present.
        if (communityListIdFinal.size() == 0) {
            communityListIdFinal.addAll(adapterSendList);
        } else {
            for (int i = 0; i < adapterSendList.size(); i++) {
                isSame = false;
                for (int j = 0; j < communityListIdFinal.size(); j++) {
                    if (adapterSendList.get(i).equals(communityListIdFinal.get(j))) {
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    communityListIdFinal.add(adapterSendList.get(i));
                }
            }
        }

    }

    /**
     * All three requests run on every start, including a return from the next step. The building
     * list comes back with every row unchecked and the bound-community flags reset to false. The
     * responses are asynchronous, so their order is not fixed.
     */
    @Override
    public void onStart() {
        getSelectCityList(communityView);
        getAllViewBuildings();
        getBoundCommunity();
        super.onStart();
        setDrawLeft(etSearch, R.drawable.ic_community_search);
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so the icon is given a fixed
     * 50×50 pixel box before it is attached on the left.
     */
    private void setDrawLeft(EditText etSearch, int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, 50, 50);
        etSearch.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Sends a GET with the city id, the name and the session cookie. A failed response or an empty
     * result shows a "not found" toast.
     */
    public void searchCommunity(String cityId, String communityName) {
        //设置Headers
        ApiBuilder apiBuilder = new ApiBuilder("app/house/selectCommunityList")
                .Params("cityId", cityId)
                .Params("communityName", communityName)
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CommunityName>() {
            @Override
            public void onResponse(CommunityName data) {
                if (!data.isSuccess()) {
                    ToastUtil.showShort(mActivity, "暂无该社区");
                } else {
                    if (data.getData().size() == 0) {
                        ToastUtil.showShort(mActivity, "暂无该社区");
                        return;
                    }

                    // Only the first search result is used. Its communityId is compared with each
                    // row's buildingId, and the first matching row is scrolled into view after the
                    // tag selection is cleared. If no row matches, nothing happens and no toast is
                    // shown.
                    for (int i = 0; i < communityListItems.size(); i++) {

                        if (communityListItems.get(i).getBuildingId().equals(data.getData().get(0).getCommunityId())) {
                            flowLayout.clearChooseStatus();
                            recyclerView.scrollToPosition(i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请重试");
            }
        }, CommunityName.class, mActivity);
    }

    private void getSelectCityList(View view) {
        RetrofitRequest("1", view);
    }

    /**
     * Requests the city list with the given id and parses the raw body with Gson. cityList and the
     * spinner's names are filled in the same order, so spinner position i maps to cityList index
     * i. Read and parse errors are only printed.
     */
    private void RetrofitRequest(String id, View communityView) {
        HttpManager.getInstance().getCityAndCommunity("app/house/selectCityList", id, new CallBack<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody data) {

                try {
                    String json = data.string();
                    Gson gson = new Gson();
                    cityName = gson.fromJson(json, CityName.class);

                    cityList.clear();
                    cityList.addAll(cityName.getData());
                    list = new ArrayList<>();
                    for (int i = 0; i < cityList.size(); i++) {
                        list.add(cityList.get(i).getCityName());
                    }
                    adapter = new ArrayAdapter<>(mActivity, R.layout.choose_city_spinner_item, list);
                    //第三步：为适配器设置下拉列表下拉时的菜单样式。
                    //第四步：将适配器添加到下拉列表上
                    //第五步：为下拉列表设置各种事件的响应，这个事响应菜单被选中
                    adapter.setDropDownViewResource(R.layout.dropdown_stytle);
                    spDowm.setDropDownVerticalOffset(80);
                    spDowm.setAdapter(adapter);
                    // Shows the first city in the spinner, and the next line makes its id the
                    // search city.
                    spDowm.setSelection(0, true);

                    searchCityId = cityList.get(0).getCityId();
                    // A tap anywhere on the pull-down row opens the spinner's popup.
                    rlPullDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //主动弹出下拉菜单
                            spDowm.performClick();

                        }
                    });
                    // Keeps searchCityId in step with the spinner by looking up the position in
                    // cityList.
                    spDowm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            searchCityId = cityList.get(i).getCityId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Does the same check and search as the keyboard search action.
                searchCommunityName = etSearch.getText().toString();
                if (searchCommunityName.trim().length() == 0) {
                    ToastUtil.showShort(mActivity, "请输入社区");
                } else {
                    searchCommunity(searchCityId, searchCommunityName);
                }
                break;
            case R.id.bt_next:
                // A null selection list from flowLayout is replaced with an empty one, so only the
                // adapter's chosen ids are used.
                if (flowLayout.getIsChoose() == null) {
                    List<Boolean> noChooseList = new ArrayList<>();
                    getFinalCommunity(noChooseList, chooseAreaAdapter.getChooseIdList());
                } else {
                    getFinalCommunity(flowLayout.getIsChoose(), chooseAreaAdapter.getChooseIdList());
                }
                // Only a non-empty merged list moves on to the phone step. It carries the area ids
                // and the skill list received through setSkillList.
                if (communityListIdFinal.size() == 0) {
                    ToastUtil.showShort(mActivity, "请选择服务地区");
                } else {
                    identifySkillNewByPhoneFragment = new IdentifySkillNewByPhoneFragment();
                    identifySkillNewByPhoneFragment.setAreaIdList(communityListIdFinal);
                    identifySkillNewByPhoneFragment.setSkillIdList(skillList);
                    openFragment(R.id.fl_user_fix_container, identifySkillNewByPhoneFragment);
                }
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
        }
    }

    /**
     * On success, replaces the content of the adapter's list with one unchecked, unbound item per
     * building, keeping the building's name and id, and then notifies the adapter. An unsuccessful
     * response shows the server's message.
     */
    public void  getAllViewBuildings() {
        ApiBuilder builder = new ApiBuilder("market/skill/getAllViewBuildings?buildingName");
        ApiClient.getInstance().doGet(builder, new CallBack<GetUserServiceArea>() {
            @Override
            public void onResponse(GetUserServiceArea data) {
                if (data.isSuccess()) {
                    communityListItems.clear();
                    for (GetUserServiceArea.DataBean item :
                            data.getData()) {
                        CommunityListItem items = new CommunityListItem();
                        items.setBound(false);
                        items.setCheck(false);
                        items.setCommunity(item.getBuildingName());
                        items.setBuildingId(item.getBuildingId());
                        communityListItems.add(items);
                    }
                    chooseAreaAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, GetUserServiceArea.class, mActivity);
    }

    /**
     * Fetches the user's bound communities using the session cookie. An empty result hides the
     * hot-community area and returns early, leaving the tags, mBoundCommunityList and the flags
     * unchanged. Otherwise the old tags are removed and one tag and one false flag are added per
     * community, in list order.
     */
    public void getBoundCommunity() {
        ApiBuilder apiBuilder = new ApiBuilder("app/house/getBoundCommunity")
                .Headers("cookie", UserStateInfoUtil.getSession(mActivity));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<BoundCommunityBean>() {
            @Override
            public void onResponse(BoundCommunityBean data) {
                if (data.isSuccess()) {
                    if (data.getData().size() == 0) {
                        rvHotCommunityList.setVisibility(View.GONE);
                        return;
                    } else {
                        flowLayout.removeAllViews();
                    }
                    mBoundCommunityList = data.getData();
                    boundCommunityChoose.clear();
                    for (int i = 0; i < mBoundCommunityList.size(); i++) {
                        boundCommunityChoose.add(false);
                        // Debug logging of the activity reference used for inflation.
                        Log.d(TAG, "onResponse: activity" + (mActivity == null));
                        Log.d(TAG, "onResponse: " + mActivity);
                        Log.d(TAG, "onResponse: " + LayoutInflater.from(mActivity));
                        // Each tag is inflated without a parent and gets its layout params when it
                        // is added to flowLayout.
                        TextView textView = (TextView) LayoutInflater.from(mActivity)
                                .inflate(R.layout.item_hot_community, null);
                        textView.setText(mBoundCommunityList.get(i).getCommunityName());
                        flowLayout.addView(textView);
                    }
                    // The flag list is attached after all tags exist, so tag i and flag i refer to
                    // the same community.
                    flowLayout.setIsChooseList(boundCommunityChoose);
                } else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, BoundCommunityBean.class, mActivity);
    }
}
