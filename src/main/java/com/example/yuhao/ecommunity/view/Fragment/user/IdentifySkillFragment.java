/*
 * Lists the skills the current user already holds and lets them start a new application.
 * onCreateView inflates the layout, binds the views and immediately requests the user's skills
 * from the server. The response callback turns each returned entry into a ThreeSkillName row and
 * attaches a new ThreeSkillAdapter to the RecyclerView, with an empty-state layout when nothing
 * came back. The new-skill button opens IdentifySkillNewFragment in the fl_user_fix_container
 * frame, and the back icon closes this fragment.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.yuhao.ecommunity.Adapter.ThreeSkillAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetUserSkillsBean;
import com.example.yuhao.ecommunity.entity.ThreeSkillName;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户申请技能
 */

public class IdentifySkillFragment extends BaseFragment {

    private Button btNewSkill;
    private RecyclerView rvSkillList;

    /**
     * Holds the server's last skill list; it is cleared and refilled on each successful response
     * so repeated loads do not pile up duplicate entries.
     */
    private List<GetUserSkillsBean.DataBean> userSkillList = new ArrayList<>();

    private ImageView ivBack;

    /**
     * {@inheritDoc}
     * @param inflater               The LayoutInflater object that can be used to inflate
     *                               any views in the fragment,
     * @param container              If non-null, this is the parent view that the fragment's
     *                               UI should be attached to.  The fragment should not add the view itself,
     *                               but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState     If non-null, this fragment is being re-constructed
     *                               from a previous saved state as given here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View skillView = inflater.inflate(R.layout.fragment_user_info_skill, container, false);

        btNewSkill = (Button) skillView.findViewById(R.id.bt_new_skill);
        rvSkillList = (RecyclerView) skillView.findViewById(R.id.rv_skill_list);
        ivBack = (ImageView) skillView.findViewById(R.id.iv_back);
        rvSkillList = (RecyclerView)skillView.findViewById(R.id.rv_skill_list);

        // The request starts before the view is returned, but rvSkillList is already bound, so the
        // callback can set its adapter whenever the response arrives.
        getUSerSkill();
        initView();
        return skillView;
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here in onCreate, before onCreateView has bound btNewSkill or any other
        // view.
        initData();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    protected void initListener() {
        // Makes this fragment the click handler for both controls, so onClick dispatches by view
        // id; it needs onCreateView to have assigned both fields first.
        btNewSkill.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_new_skill:
                // Hands the new-skill screen to openFragment with the fl_user_fix_container id,
                // the same container the phone screen later uses for its success page.
                openFragment(R.id.fl_user_fix_container, new IdentifySkillNewFragment());
                break;
            case R.id.iv_back:
                closeCurFragment();
        }
    }

    /**
     * 得到用户的技能
     */
    public void getUSerSkill() {
        // Sends userId, read from UserStateInfoUtil for the current activity, as a GET parameter;
        // unlike the phone screen's requests, no session cookie header is attached.
        ApiBuilder builder = new ApiBuilder().Url("market/skill/getSkillsByUserId")
                .Params("userId", UserStateInfoUtil.getUserId(mActivity))
                ;
        ApiClient.getInstance().doGet(builder, new CallBack<GetUserSkillsBean>() {

            @Override
            public void onResponse(GetUserSkillsBean data) {
                // A response that parses but reports failure only shows the server's message and
                // leaves the list as it was.
                if (data.isSuccess()) {
                    ArrayList<MultiItemEntity> res = new ArrayList<>();
                    res.clear();
                    userSkillList.clear();
                    userSkillList.addAll(data.getData());

                    // Each server entry becomes one ThreeSkillName carrying just its name and id;
                    // for example, two returned skills give a two-row res list in the same order.
                    for (int i=0;i<userSkillList.size();i++){

                        ThreeSkillName threeSkillName = new ThreeSkillName();
                        threeSkillName.setSkillName(userSkillList.get(i).getSkillName());
                        threeSkillName.setSkillId(userSkillList.get(i).getId());
                        res.add(threeSkillName);
                    }


                    // A new layout manager and adapter are created on every successful load rather
                    // than an existing adapter being updated.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                    rvSkillList.setLayoutManager(linearLayoutManager);
                    ThreeSkillAdapter skillAdapter = new ThreeSkillAdapter(res,mActivity);
                    // With zero skills the adapter gets skill_empty_view, inflated against the
                    // RecyclerView's parent for its layout params but not attached, so the list
                    // shows that placeholder instead of staying blank.
                    if(userSkillList.size() == 0){
                        View noLoginView = LayoutInflater
                                .from(mActivity).inflate(R.layout.skill_empty_view,
                                        ((ViewGroup) rvSkillList.getParent()), false);
                        skillAdapter.setEmptyView(noLoginView);
                    }
                    rvSkillList.setAdapter(skillAdapter);

                }else {
                    ToastUtil.showShort(mActivity, data.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                // Network or parse failures only show the message; the list keeps whatever it
                // displayed before.
                ToastUtil.showShort(mActivity,msg);

            }
        },GetUserSkillsBean.class,mActivity);
    }
}
