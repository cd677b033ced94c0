/*
 * Builds the course home screen: onCreate binds views and click targets in initView, then starts
 * three independent GET requests whose callbacks fill the user summary, up to three student-style
 * cards and a paged hot-lesson list. The fields nowPage and totalPages are shared between
 * requestHotLessonData and the adapter's load-more listener to decide whether another page is
 * fetched or loading stops. Tapping a lesson's teacher area calls showTeacherInfoDialog, which
 * fetches teacher details and shows a dialog only after a successful reply. Every callback,
 * success or failure, dismisses the shared loading indicator if it is showing.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.yuhao.ecommunity.Adapter.CourseMainActivityHotLessonAdapter;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CourseMainActivityHotLessonBean;
import com.example.yuhao.ecommunity.entity.CourseMainActivityStudentStyleBean;
import com.example.yuhao.ecommunity.entity.CourseMainActivityTeacherInfoBean;
import com.example.yuhao.ecommunity.entity.CourseMainActivityUserRelatedInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class CourseMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private CircleImageView portrait;
    private TextView username, userLevel;
    private TextView remainBag, upcomingLesson, remainTicket;
    private LinearLayout remainBagLayout, upcomingLessonLayout, remainTicketLayout;
    /*即将上课板块*/
    private LinearLayout nextLesson;
    private TextView lessonTime, lessonName, lessonTeacher, lessonClassroom;
    /*前三条风采板块*/
    private FrameLayout[] style = new FrameLayout[3];
    private ImageView[] styleImageView = new ImageView[3];
    private TextView[] styleCourseName = new TextView[3], styleCourseTimeAndLocation = new TextView[3];
    private LinearLayout styleRight, lookMoreLayout;
    /*recycler view*/
    private RecyclerView recyclerView;
    /**
     * Created in initView and appended to by each successful page response in
     * requestHotLessonData; its load-more state is driven from those callbacks.
     */
    CourseMainActivityHotLessonAdapter adapter;
    /*日程图标*/
    private ImageView scheduleImageView;
    /*每页请求大小*/
    private static final int sizePerPage = 6;
    /*加载的课程数据*/
    private List<CourseMainActivityHotLessonBean.DataBean> dataBeanList;
    /*已刷新页面*/
    private int nowPage = 1;
    /*总共可刷新页面*/
    private int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // Must run before the requests below, because their callbacks write into the views and the
        // adapter that initView creates.
        initView();
        requestUserInfoData();
        requestStudentStyleData();
        // Only the first page is requested here; later pages are requested by the adapter's
        // load-more listener.
        requestHotLessonData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up every view, attaches click handlers that start other activities, and configures the
     * hot-lesson RecyclerView with its adapter and paging listener.
     */
    private void initView(){
        scheduleImageView = findViewById(R.id.iv_schedule);
        scheduleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseMainActivity.this, ScheduleActivity.class);
                startActivity(intent);
            }
        });
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        portrait = findViewById(R.id.portrait);
        username = findViewById(R.id.username);
        userLevel = findViewById(R.id.user_level);
        remainBag = findViewById(R.id.remain_bag);
        upcomingLesson = findViewById(R.id.upcoming_lesson);
        remainTicket = findViewById(R.id.remain_ticket);
        remainBagLayout = findViewById(R.id.remain_bag_layout);
        upcomingLessonLayout = findViewById(R.id.upcoming_lesson_layout);
        remainTicketLayout = findViewById(R.id.remain_ticket_layout);
        // The remaining-bag and remaining-ticket entries both open MyClassActivity and differ only
        // in the "sign" extra, 1 here and 2 below.
        remainBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseMainActivity.this, MyClassActivity.class);
                intent.putExtra("sign", 1);
                startActivity(intent);
            }
        });
        upcomingLessonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseMainActivity.this, ScheduleCourseActivity.class);
                startActivity(intent);
            }
        });
        remainTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseMainActivity.this, MyClassActivity.class);
                intent.putExtra("sign", 2);
                startActivity(intent);
            }
        });
        nextLesson = findViewById(R.id.next_lesson);
        lessonTime = findViewById(R.id.lesson_time);
        lessonName = findViewById(R.id.lesson_name);
        lessonTeacher = findViewById(R.id.lesson_teacher);
        lessonClassroom = findViewById(R.id.lesson_classroom);
        style[0] = findViewById(R.id.fl_style1);
        style[1] = findViewById(R.id.fl_style2);
        style[2] = findViewById(R.id.fl_style3);
        styleRight = findViewById(R.id.ll_style_right);
        // Each style card holds child views with the same ids, so they are looked up inside
        // style[i] rather than the whole activity to get the views of that specific card.
        for (int i = 0; i <= 2; i++) {
            styleCourseName[i] = style[i].findViewById(R.id.style_course_name);
            styleCourseTimeAndLocation[i] = style[i].findViewById(R.id.style_time_and_location);
            styleImageView[i] = style[i].findViewById(R.id.iv_style);
            styleImageView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CourseMainActivity.this, StudentMienActivity.class);
                    startActivity(intent);
                }
            });
        }
        lookMoreLayout = findViewById(R.id.look_more);
        lookMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CourseMainActivity.this, StudentMienActivity.class);
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseMainActivityHotLessonAdapter(R.layout.item_hot_course, dataBeanList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's own data list, which holds the pages appended
                // so far; the raw adapter type makes the cast necessary.
                CourseMainActivityHotLessonBean.DataBean dataBean =
                        (CourseMainActivityHotLessonBean.DataBean) adapter.getData().get(position);
                //调到课程详情页,传递课程ID
                Intent intent = new Intent(CourseMainActivity.this, LessonDetailActivity.class);
                // The lesson id travels to LessonDetailActivity under the key "lessonId".
                Bundle bundle = new Bundle();
                bundle.putString("lessonId",dataBean.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a click on the child with id teacher_layout does anything here; it loads
                // that row's teacher into a dialog.
                switch (view.getId()) {
                    case R.id.teacher_layout: {
                        CourseMainActivityHotLessonBean.DataBean dataBean =
                                (CourseMainActivityHotLessonBean.DataBean) adapter.getData().get(position);
                        showTeacherInfoDialog(dataBean.getTeacherId());
                    }
                    default:
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs 10 ms later on the RecyclerView's message queue. Example: with
                // totalPages 2, the first page advances nowPage to 2, the second to 3, and the
                // next request sees 3 > 2 and ends loading.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (nowPage > totalPages) {
                            adapter.loadMoreEnd();
                        } else {
                            requestHotLessonData();
                        }
                    }
                }, 10);
            }
        }, recyclerView);
        // The adapter is attached last, after all its listeners are registered.
        recyclerView.setAdapter(adapter);
    }

    private void requestUserInfoData() {
        // The user summary request takes no parameters; its reply fills the header counts and the
        // upcoming-lesson block.
        ApiBuilder apiBuilder = new ApiBuilder().Url("/Ecommunity/app/lesson/queryUserRelatedInfo");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CourseMainActivityUserRelatedInfoBean>() {
            @Override
            public void onResponse(CourseMainActivityUserRelatedInfoBean data) {
                if (data.isSuccess()) {
                    Glide.with(CourseMainActivity.this).load(data.getData().getPortrait()).into(portrait);
                    username.setText(data.getData().getUserName());
                    // A level of 5 is shown as "LV.5 ", trailing space included.
                    userLevel.setText(String.format("LV.%d ", data.getData().getLevel()));
                    remainBag.setText(String.valueOf(data.getData().getRemainBag()));
                    upcomingLesson.setText(String.valueOf(data.getData().getUpcomingLesson()));
                    remainTicket.setText(String.valueOf(data.getData().getRemainTicket()));
                    CourseMainActivityUserRelatedInfoBean.DataBean.NextLessonBean nextLessonBean = data.getData().getNextLesson();
                    // With no next lesson the whole block is hidden. Otherwise begin and end are
                    // formatted as hours and minutes and joined, for example "09:00-10:30".
                    if (nextLessonBean != null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        lessonTime.setText(formatter.format(nextLessonBean.getBeginTime()) + "-"
                                + formatter.format(nextLessonBean.getEndTime()));
                        lessonName.setText(nextLessonBean.getName());
                        lessonTeacher.setText(nextLessonBean.getTeacher());
                        lessonClassroom.setText(nextLessonBean.getClassroom());
                        nextLesson.setVisibility(View.VISIBLE);
                    }else{
                        nextLesson.setVisibility(View.GONE);
                    }
                } else {
                    // On a reply that is not a success, the server's message is shown and the
                    // header keeps whatever it displayed before.
                    ToastUtil.showShort(CourseMainActivity.this, data.getMessage());
                }
                // This dismissal repeats in both branches and in onFail, so the indicator is
                // cleared whatever the outcome of this request.
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(CourseMainActivity.this, msg);
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }
        },CourseMainActivityUserRelatedInfoBean.class, this);
    }

    private void requestStudentStyleData(){
        ApiBuilder apiBuilder = new ApiBuilder().Url("/Ecommunity/app/lesson/queryStudentStyleList");
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CourseMainActivityStudentStyleBean>() {
            @Override
            public void onResponse(CourseMainActivityStudentStyleBean data) {
                if (data.isSuccess()) {
                    List<CourseMainActivityStudentStyleBean.DataBean> dataBeanList = data.getData();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                    // At most three cards exist, so the count is capped. Example: five entries
                    // fill cards 0 to 2 and the rest are ignored.
                    int length = dataBeanList.size();
                    if (length>3) length = 3;
                    for (int i=0; i<length; i++) {
                        Glide.with(CourseMainActivity.this).load(dataBeanList.get(i).getPhotoUrl()).
                                into(styleImageView[i]);
                        styleCourseName[i].setText(dataBeanList.get(i).getLessonName());
                        // Each card's second line is the update date as year.month.day, two
                        // spaces, then the region name, for example "2020.01.05  Region".
                        styleCourseTimeAndLocation[i].setText(formatter.format(dataBeanList.get(i).getUpdateTime())
                                +"  "+dataBeanList.get(i).getRegionName());
                    }
                    // Visibility follows the size of the full list: one entry hides the styleRight
                    // container, two entries hide only the third card. Any other size falls
                    // through without changing visibility.
                    switch (dataBeanList.size()){
                        case 1:
                            styleRight.setVisibility(View.GONE);
                            break;
                        case 2:
                            style[2].setVisibility(View.GONE);
                            break;
                        case 3:
                            for (int i=dataBeanList.size(); i<3; i++){
                                styleCourseName[i].setText("");
                                styleCourseTimeAndLocation[i].setText("");
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil.showShort(CourseMainActivity.this, data.getMessage());
                }
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(CourseMainActivity.this, msg);
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }
        },CourseMainActivityStudentStyleBean.class, this);
    }

    private void requestHotLessonData(){
        // With nowPage 2 this requests page=2 and size=6.
        ApiBuilder apiBuilder = new ApiBuilder().Url("/Ecommunity/app/lesson/queryLessonPage").
                Params("page", String.valueOf(nowPage)).Params("size",String.valueOf(sizePerPage));
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CourseMainActivityHotLessonBean>() {
            @Override
            public void onResponse(CourseMainActivityHotLessonBean data) {
                if (data.isSuccess()) {
                    // The new rows are appended before the page counter moves, and totalPages is
                    // refreshed from the same reply for the next load-more check.
                    adapter.addData(data.getData());
                    nowPage++;
                    adapter.loadMoreComplete();
                    totalPages = data.getTotalPages();
                } else {
                    ToastUtil.showShort(CourseMainActivity.this, data.getMessage());
                    // The page counter is not advanced on failure, so the next load-more attempt
                    // requests the same page again.
                    adapter.loadMoreFail();
                }
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(CourseMainActivity.this, msg);
                // A transport failure marks load-more as failed in the same way as an unsuccessful
                // reply.
                adapter.loadMoreFail();
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }
        },CourseMainActivityHotLessonBean.class, this);
    }

    /**
     * Inflates the dialog layout and prepares the builder first, then requests the teacher's
     * details; the dialog is filled and shown only from the success callback, while an
     * unsuccessful reply or a failure just shows a toast.
     */
    private void showTeacherInfoDialog(String teacherId) {
        View teacherInfoDialogView =
                LayoutInflater.from(this).inflate(R.layout.dialog_teacher_info, null);
        // These view references are captured by the callback below and written when the reply
        // arrives.
        ImageView potrait = teacherInfoDialogView.findViewById(R.id.teacher_portrait);
        TextView name = teacherInfoDialogView.findViewById(R.id.teacher_name);
        TextView job = teacherInfoDialogView.findViewById(R.id.teacher_job);
        TextView title = teacherInfoDialogView.findViewById(R.id.teacher_title);
        TextView introduction = teacherInfoDialogView.findViewById(R.id.introduction);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(teacherInfoDialogView);
        // The teacher is identified solely by the "teacherId" query parameter taken from the
        // clicked row.
        ApiBuilder apiBuilder = new ApiBuilder().Url("/Ecommunity/app/lesson/queryAppTeacherDetail").
                Params("teacherId", teacherId);
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CourseMainActivityTeacherInfoBean>() {
            @Override
            public void onResponse(CourseMainActivityTeacherInfoBean data) {
                if (data.isSuccess()) {
                    CourseMainActivityTeacherInfoBean.DataBean dataBean = data.getData();
                    Glide.with(CourseMainActivity.this).load(dataBean.getHeadImageUrl()).into(potrait);
                    name.setText(dataBean.getName());
                    job.setText(dataBean.getJobName());
                    introduction.setText(dataBean.getIntroduction());
                    // Title names are joined with "、". Example: titles A, B, C give "A、B、C"; an
                    // empty list gives "" and the loop does not run.
                    String titleString = dataBean.getTitles().isEmpty() ? "" : dataBean.getTitles().get(0).getName();
                    for (int i = 1; i < dataBean.getTitles().size(); i++) {
                        titleString += "、" + dataBean.getTitles().get(i).getName();
                    }
                    title.setText(titleString);
                    // The dialog is shown only here, so nothing appears until the teacher data has
                    // been filled in.
                    dialog.show();
                } else {
                    ToastUtil.showShort(CourseMainActivity.this, data.getMessage());
                }
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed request shows its message as a toast and no dialog is shown.
                ToastUtil.showShort(CourseMainActivity.this, msg);
                if (LoadingViewUtil.isShowing()) {
                    LoadingViewUtil.dismiss();
                }
            }
        }, CourseMainActivityTeacherInfoBean.class, this);
    }
}
