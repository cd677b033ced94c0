/*
 * First step of the skill identification flow: it shows all skills from the server as selectable
 * tags and moves to area selection. getAllSkills fills allSkillList and a parallel list of false
 * flags that the FlowLayout toggles, one per skill in the same order. On next, getChooseSkill maps
 * the true flags back to skill ids by index, and IdentifySkillNewChooseAreaFragment receives them
 * through setSkillList.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.GetAllSkillsBean;
import com.example.yuhao.ecommunity.entity.GetAllViewBuildingBean;
import com.example.yuhao.ecommunity.listener.OnItemClickListener;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class IdentifySkillNewFragment extends BaseFragment {
    private Button btSubmit;
    private IdentifySkillNewChooseAreaFragment identifySkillNewChooseAreaFragment;
    private ImageView ivBack;
    private FlowLayout userSkillLayout;
    private List<GetAllSkillsBean.DataBean> allSkillList;
    private List<Boolean> skillIsChoose;
    private List<String> skillIdList;

    private List<GetAllViewBuildingBean.DataBean> allBuildingList;
    private List<Boolean> buildingIsChoose;
    private List<String> areaIdList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View skillView = inflater.inflate(R.layout.fragment_user_info_skill_new, container, false);
        ivBack = skillView.findViewById(R.id.iv_back);
        btSubmit = skillView.findViewById(R.id.bt_next);
        userSkillLayout = skillView.findViewById(R.id.fl_user_skill);
        initView();
        userSkillLayout.setContext(mActivity);
        userSkillLayout.setItemNum(3);

        userSkillLayout.setTabBackground(R.drawable.btn_line_green_bg, R.drawable.btn_line_black_bg);
        userSkillLayout.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Skills are requested each time the view is created, and the tags are added to the
        // freshly inflated layout.
        getAllSkills();
        return skillView;

    }

    /**
     * Clears and refills skillIdList with the ids of the chosen skills. Example: flags [false,
     * true, true] over skills with ids [s1, s2, s3] give [s2, s3]. Flag i must correspond to
     * allSkillList index i.
     */
    public void getChooseSkill(List<Boolean> skillIsChoose) {
        skillIdList.clear();
        for (int i = 0; i < skillIsChoose.size(); i++) {
            if (skillIsChoose.get(i)) {
                skillIdList.add(allSkillList.get(i).getSkillId());
            }
        }
    }


    /**
     * The lists are created once per instance, before onCreateView, so the request callback and
     * getChooseSkill always find them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allSkillList = new ArrayList<>();
        skillIsChoose = new ArrayList<>();
        allBuildingList = new ArrayList<>();
        buildingIsChoose = new ArrayList<>();
        skillIdList = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        btSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                getChooseSkill(userSkillLayout.getIsChoose());
                // With no skill chosen, a toast is shown and the flow stays on this step.
                if (skillIdList.size() == 0) {
                    ToastUtil.showShort(mActivity, "请选择您的技能");
                } else {
                    identifySkillNewChooseAreaFragment = new IdentifySkillNewChooseAreaFragment();
                    // setSkillList stores this same list object, so a later next click here clears
                    // and refills the list the area fragment holds.
                    identifySkillNewChooseAreaFragment.setSkillList(skillIdList);
                    openFragment(R.id.fl_user_fix_container, identifySkillNewChooseAreaFragment);
                }
                break;
            case R.id.iv_back:
                closeCurFragment();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * On success, replaces allSkillList, resets the flags to one false per skill and attaches them
     * to the layout. It then adds one tag per skill in the same order. An unsuccessful response is
     * ignored, and only a request failure shows a toast.
     */
    public void getAllSkills() {
        ApiBuilder apiBuilder = new ApiBuilder("market/skill/getAllSkills");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<GetAllSkillsBean>() {
            @Override
            public void onResponse(GetAllSkillsBean data) {
                if (data.isSuccess()) {
                    allSkillList.clear();
                    allSkillList.addAll(data.getData());
                    skillIsChoose.clear();
                    for (GetAllSkillsBean.DataBean item : allSkillList) {
                        skillIsChoose.add(false);
                    }
                    userSkillLayout.setIsChooseList(skillIsChoose);
                    for (GetAllSkillsBean.DataBean item : allSkillList) {
                        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_user_skill, null);
                        textView.setText(item.getSkillName());
                        userSkillLayout.addView(textView);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(mActivity, "请求失败");
            }
        }, GetAllSkillsBean.class, mActivity);
    }
}
