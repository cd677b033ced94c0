/*
 * Shows one part of a day's lessons (morning, afternoon or night) as a labelled vertical list.
 * newInstance stores the part in the arguments and onCreateView reads it back. onViewCreated then
 * sets the label and takes that part's list from the host ScheduleActivity, so the fragment must
 * be attached to that activity. The list object is passed straight to LessonAdapter without being
 * copied.
 */
package com.example.yuhao.ecommunity.view.Fragment.community_mall;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yuhao.ecommunity.Adapter.LessonAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.WholeDayLessonsBean;
import com.example.yuhao.ecommunity.view.Activity.ScheduleActivity;
import com.example.yuhao.ecommunity.view.Fragment.BaseFragment;
import com.example.yuhao.ecommunity.view.Widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DayPartFragment extends BaseFragment {
    public static final int DAY_PART_MORNING = 1;
    public static final int DAY_PART_AFTERNOON = 2;
    public static final int DAY_PART_NIGHT = 3;
    /**
     * Defaults to morning when there are no arguments. A value outside 1–3 leaves the label as the
     * layout set it and the list empty.
     */
    private int dayPart = DAY_PART_MORNING; //1 上午 2 下午 3 晚上
    private TextView textViewDayPart;
    private RecyclerView recyclerView;
    private LessonAdapter lessonAdapter;
    private List<WholeDayLessonsBean.DataBean> partLessonsData = new ArrayList<>();

    /**
     * Passing the part through the arguments lets it survive when the system recreates the
     * fragment.
     */
    public static DayPartFragment newInstance(int dayPart){
        DayPartFragment newFragment = new DayPartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dayPart",dayPart);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_part,container,false);

        Bundle bundle = getArguments();
        if(bundle != null){
            // getInt returns 0 for a missing key, and 0 matches no case in onViewCreated.
            dayPart = bundle.getInt("dayPart");
        }

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewDayPart = (TextView)view.findViewById(R.id.tv_day_part);

        switch(dayPart){
            case DAY_PART_MORNING:
                textViewDayPart.setText("上午");
                // The cast throws if the host activity is not a ScheduleActivity.
                partLessonsData = ((ScheduleActivity)getActivity()).getMorningLessonsData();
                break;
            case DAY_PART_AFTERNOON:
                textViewDayPart.setText("下午");
                partLessonsData = ((ScheduleActivity)getActivity()).getAfternoonLessonsData();
                break;
            case DAY_PART_NIGHT:
                textViewDayPart.setText("晚上");
                partLessonsData = ((ScheduleActivity)getActivity()).getNightLessonsData();
                break;
        }

        recyclerView = (RecyclerView)view.findViewById(R.id.rv_day_part);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the activity's list itself, so later changes to that list show up here
        // only after the adapter is notified.
        lessonAdapter = new LessonAdapter(R.layout.item_day_part,partLessonsData);
        recyclerView.setAdapter(lessonAdapter);
        // 17 is passed to SpacesItemDecoration as the gap between items; that class decides the
        // unit.
        int space = 17;
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
