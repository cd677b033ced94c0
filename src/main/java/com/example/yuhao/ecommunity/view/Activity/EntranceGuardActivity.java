/*
 * Shows door locks as swipeable ViewPager pages, each inflated from one layout with an opening
 * icon that spins without end from the moment the page is added. onCreate must bind the views,
 * attach the listeners and install the adapter before any page is added, because addPage appends
 * to the list the adapter wraps and then notifies it. Page changes update mCurrentPosition, which
 * a tap on a page shows in a toast after hiding that page's spinner. The arrow buttons step the
 * pager one page either way, and onDestroy cancels the animator of every page.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yuhao.ecommunity.Adapter.ServiceEntranceGuardPagerAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class EntranceGuardActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tvAddress;
    private TextView lockName;
    private ImageView left;
    private ImageView right;
    private ViewPager lockViewPager;
    /**
     * The adapter is built on this same list, so pages appended here appear once
     * notifyDataSetChanged is called.
     */
    private List<View> viewList = new ArrayList<>();
    private ServiceEntranceGuardPagerAdapter myPagerAdapter;
    /**
     * Index of the selected page, kept in step by onPageSelected; it starts at 0, which matches
     * the first page the pager shows.
     */
    private int mCurrentPosition;
    /**
     * Reassigned by each addPage call and by the handler, so it holds only the latest animator;
     * each page's own animator is reached through its opening icon's tag.
     */
    ObjectAnimator objectAnimator;
    /**
     * Message code that the handler compares against msg.what.
     */
    private final int ANIMATION_START = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guard);
        initView();
        initListeners();
        // Must come before the addPage calls, since addPage calls notifyDataSetChanged on this
        // field and it would still be null otherwise.
        myPagerAdapter = new ServiceEntranceGuardPagerAdapter(viewList);
        lockViewPager.setAdapter(myPagerAdapter);
        addPage("13");
        addPage("9482u");
        addPage("32342");
    }

    @Override
    protected void initView() {
        back =  findViewById(R.id.iv_back);
        tvAddress =  findViewById(R.id.tv_address);
        left =  findViewById(R.id.lock_left);
        right =  findViewById(R.id.lock_right);
        lockViewPager = findViewById(R.id.lock_viewpager);
        lockName = findViewById(R.id.lock_name);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPage() {

    }

    private void initListeners() {
        back.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        lockViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                    mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_address:
                Intent intent = new Intent(getBaseContext(), SelectLockAddressActivity.class);
                // Request code 1 tags this launch so a returned result can be told apart in
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.lock_left:
                // ViewPager clamps indexes that are out of range, so left on page 0 asks for -1
                // and stays on page 0, and right on the last page likewise stays put.
                lockViewPager.setCurrentItem((lockViewPager.getCurrentItem()-1), true);
                break;
            case R.id.lock_right:
                lockViewPager.setCurrentItem((lockViewPager.getCurrentItem()+1), true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pages' spinning animators repeat forever, so they end with the screen.
        for (View page : viewList) {
            stopOpenAnimation(page);
        }
    }

    /**
     * Each page's opening icon holds its animator as its tag, so hiding the icon also stops it.
     */
    private void stopOpenAnimation(View view){
        view.findViewById(R.id.img_lock_opening).setVisibility(View.GONE);
        ((ObjectAnimator) view.findViewById(R.id.img_lock_opening).getTag()).cancel();
    }

    /**
     * Only makes the icon visible; an animator cancelled by stopOpenAnimation is not restarted
     * here.
     */
    private void startOpenAnimation(View view){
        view.findViewById(R.id.img_lock_opening).setVisibility(View.VISIBLE);
    }

    /**
     * Flips which status icon is visible: if the online icon shows, it is hidden and the offline
     * icon shown; in any other state the online icon is shown and the offline one hidden.
     */
    private void changeOnlineStatus(View view){
        if (view.findViewById(R.id.img_lock_online).getVisibility() == View.VISIBLE){
            view.findViewById(R.id.img_lock_online).setVisibility(View.GONE);
            view.findViewById(R.id.img_lock_outline).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.img_lock_online).setVisibility(View.VISIBLE);
            view.findViewById(R.id.img_lock_outline).setVisibility(View.GONE);
        }
    }


    public void addPage (String name){
        View view = LayoutInflater.from(this).inflate(R.layout.item_service_lock_view,null);
        final ImageView isOnline = view.findViewById(R.id.img_lock_online);
        final ImageView isOutline = view.findViewById(R.id.img_lock_online);
        final ImageView btn = view.findViewById(R.id.img_lock_btn);
        final ImageView isOpening = view.findViewById(R.id.img_lock_opening);
        // Appended at the end, so the new page's index is the list size before the call; the third
        // addPage in onCreate lands at index 2.
        viewList.add(view);
        // Turns the opening icon from 0 to 359 degrees every 1000 ms at constant speed, repeating
        // until cancelled.
        objectAnimator = ObjectAnimator.ofFloat(isOpening, "rotation", 0f, 359f);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        objectAnimator.start();
        // Stored on the icon so stopOpenAnimation and onDestroy can cancel this page's animator
        // after the shared field has moved on to a later page.
        isOpening.setTag(objectAnimator);
        changeOnlineStatus(view);
        changeOnlineStatus(view);
        // Makes the pager recount its pages so the one just appended becomes reachable.
        myPagerAdapter.notifyDataSetChanged();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the spinning icon and stops its animator.
                stopOpenAnimation(view);
                // Shows the index held in mCurrentPosition, for example "1" after one swipe to the
                // second page.
                Toast.makeText(getBaseContext(),mCurrentPosition+"",Toast.LENGTH_SHORT).show();
            }
        });
    }





    /**
     * On a message whose what equals ANIMATION_START, spins the view carried in msg.obj through
     * one 1000 ms turn; no repeat count is set, so it runs once, and it replaces the shared
     * animator field.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == ANIMATION_START) {
                objectAnimator = ObjectAnimator.ofFloat((View) msg.obj, "rotation", 0f, 359f);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.setDuration(1000);
                objectAnimator.start();
            }
        }
    };


}
