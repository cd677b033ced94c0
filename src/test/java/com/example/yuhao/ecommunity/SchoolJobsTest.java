/*
 * Robolectric tests walk through the community school. openSchool goes from the service tab to the
 * school page and waits for the user's lesson summary. From there the tests browse the showcase,
 * the hot lessons, the teacher dialog and today's timetable; book a lesson through reserve, the
 * add-lesson page and a confirm dialog; check companions' relations; and list lesson bags, tickets
 * and a past lesson's sign-in code. Child activities are reached with next, and their results are
 * handed back with receiveResult. The row helper scrolls until a holder is laid out, text reads a
 * TextView, and scan decodes the QR bitmap with ZXing.
 */
package com.example.yuhao.ecommunity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.view.Activity.AddLessonActivity;
import com.example.yuhao.ecommunity.view.Activity.CourseMainActivity;
import com.example.yuhao.ecommunity.view.Activity.LessonDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.MyClassActivity;
import com.example.yuhao.ecommunity.view.Activity.ReservationActivity;
import com.example.yuhao.ecommunity.view.Activity.ScheduleActivity;
import com.example.yuhao.ecommunity.view.Activity.ScheduleCourseActivity;
import com.example.yuhao.ecommunity.view.Activity.ScheduleCourseDetailActivity;
import com.example.yuhao.ecommunity.view.Activity.StudentMienActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community school: browsing, booking a lesson, my lessons and the sign-in code. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest extends AppTestBase {

    /** Service tab, then the school tile. */
    private static CourseMainActivity openSchool() {
        MainActivity main = startLoggedIn();
        click(main, R.id.navigation_service);
        // The school tile appears only after the service tab has loaded, so the test waits for it
        // before clicking.
        waitFor("the school tile", () -> main.findViewById(R.id.cl_school) != null);
        click(main, R.id.cl_school);
        CourseMainActivity course = next(main, CourseMainActivity.class);
        // The summary is ready once the user's name is shown.
        waitFor("the user's lesson summary", () -> text(course, R.id.username).equals("张三"));
        return course;
    }

    @Test
    public void browseTheSchool() {
        // The host's clock starts in 1970; the timetable reads today's date from it, as from a device's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CourseMainActivity course = openSchool();
        // The level text ends with a space and must match exactly.
        assertEquals("LV.3 ", text(course, R.id.user_level));
        waitFor("the showcase", () -> text(course.findViewById(R.id.fl_style1), R.id.style_course_name).equals("广场舞"));
        assertEquals("太极拳", text(course.findViewById(R.id.fl_style3), R.id.style_course_name));
        RecyclerView hot = course.findViewById(R.id.recycler_view);
        // Six items count as the first page of hot lessons.
        waitFor("a page of hot lessons", () -> hot.getAdapter().getItemCount() >= 6);
        // Scrolling to the end asks for the second page.
        hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
        // After the second page is loaded, the adapter holds exactly 7 lessons.
        waitFor("the second page", () -> ((com.chad.library.adapter.base.BaseQuickAdapter) hot.getAdapter()).getData().size() == 7);
        // The teacher area of a row opens a dialog, not the lesson.
        row(hot, 0).findViewById(R.id.teacher_layout).performClick();
        waitFor("the teacher", () -> dialog() != null && dialog().findViewById(R.id.teacher_name) != null);
        // Id 0 makes text read the found view itself.
        assertEquals("王老师", text(dialog().findViewById(R.id.teacher_name), 0));
        assertEquals("高级教师、书法家协会会员", text(dialog().findViewById(R.id.teacher_title), 0));
        dialog().dismiss();

        click(course, R.id.look_more);
        StudentMienActivity showcase = next(course, StudentMienActivity.class);
        RecyclerView styles = showcase.findViewById(R.id.rv_student_mien);
        waitFor("the showcase", () -> styles.getAdapter() != null && styles.getAdapter().getItemCount() == 3);
        // Row 1 of the showcase lists its students joined by "、", with a trailing separator.
        assertEquals("张三、李四、", text(row(styles, 1), R.id.tv_student_mien_people));

        // A tap on the row itself, not the teacher area, opens the lesson detail.
        row(hot, 0).performClick();
        LessonDetailActivity lesson = next(course, LessonDetailActivity.class);
        waitFor("the lesson", () -> text(lesson, R.id.rv_lesson_detail_title).equals("少儿书法"));

        // Today's timetable by part of the day; a lesson opens its detail.
        click(course, R.id.iv_schedule);
        ScheduleActivity schedule = next(course, ScheduleActivity.class);
        LocalDate today = LocalDate.now();
        // The date bar shows the year and the month without zero padding, as getMonthValue gives
        // it.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(schedule, R.id.tv_date_bar));
        waitFor("today's lessons", () -> schedule.findViewById(R.id.rv_day_part) != null);
        // Lessons are grouped into frames for parts of the day; the evening frame holds one lesson
        // and the afternoon frame another.
        View evening = schedule.findViewById(R.id.fl_night);
        waitFor("the evening lesson", () -> viewWithText(evening, "老年书画") != null);
        assertNotNull(viewWithText(schedule.findViewById(R.id.fl_afternoon), "广场舞"));
        evening.findViewById(R.id.rl_class_item).performClick();
        LessonDetailActivity evenings = next(schedule, LessonDetailActivity.class);
        waitFor("its detail", () -> text(evenings, R.id.rv_lesson_detail_title).equals("老年书画"));
    }

    @Test
    public void bookALesson() throws Exception {
        CourseMainActivity course = openSchool();
        // The remaining bag hours are read before booking, to compare with the dialog and with the
        // count afterwards.
        int bag = Integer.parseInt(text(course, R.id.remain_bag));
        ReservationActivity reservation = reserve(course);
        click(reservation, R.id.button_add_lesson);
        AddLessonActivity add = next(reservation, AddLessonActivity.class);
        RecyclerView sessions = add.findViewById(R.id.recyclerView_lesson);
        ((CheckBox) row(sessions, 0).findViewById(R.id.checkBox_lesson)).setChecked(true);
        click(add, R.id.button_confirm);
        // The add page's result code and intent are passed back by hand, since Robolectric does
        // not deliver them.
        shadowOf(reservation).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("共：1课时", text(reservation, R.id.textView_lesson_count));

        click(reservation, R.id.button_submit);
        waitFor("the order to confirm", () -> dialog() != null && dialog().findViewById(R.id.textView_cost_time) != null);
        Dialog confirm = dialog();
        // The confirm dialog charges 1 hour and shows the bag as it was before the booking.
        assertEquals("1", text(confirm.findViewById(R.id.textView_cost_time), 0));
        assertEquals(String.valueOf(bag), text(confirm.findViewById(R.id.textView_remain_time), 0));
        assertNotNull(viewWithText(confirm.getWindow().getDecorView(), "剩余"));
        confirm.findViewById(R.id.button_submit).performClick();
        // Confirming opens the booking's detail from the reservation form.
        ScheduleCourseDetailActivity booked = next(reservation, ScheduleCourseDetailActivity.class);
        waitFor("the booking's detail", () -> text(booked, R.id.state).equals("已预约"));
        assertEquals("少儿书法", text(booked, R.id.class_name));
        assertEquals("1", text(booked, R.id.tv_class_need_time));
        // The staff's scanner opens the sign-in code's address: the booking is attended.
        assertTrue(fetch(scan(booked.findViewById(R.id.iv_qrcode))).contains("签到成功"));
        // Relaunching the detail with the same intent reloads it, so the new state is fetched
        // after the sign-in.
        ScheduleCourseDetailActivity signed = launch(ScheduleCourseDetailActivity.class, booked.getIntent());
        waitFor("the sign-in", () -> text(signed, R.id.state).equals("已参加"));

        // The booking is among my lessons to come, and the bag is a lesson hour lighter.
        click(course, R.id.upcoming_lesson_layout);
        ScheduleCourseActivity mine = next(course, ScheduleCourseActivity.class);
        RecyclerView days = mine.findViewById(R.id.rv_course);
        waitFor("my lessons", () -> days.getAdapter() != null && viewWithText(days, "少儿书法") != null);
        // A fresh school page reloads the bag, which must be one hour lower; for example, 5
        // becomes "4".
        CourseMainActivity again = launch(CourseMainActivity.class);
        waitFor("the bag", () -> text(again, R.id.remain_bag).equals(String.valueOf(bag - 1)));
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void companionsRelationsAndABookingWithoutATime() {
        // The form is reached through the same hot lesson as in the booking test.
        ReservationActivity reservation = reserve(openSchool());
        // Of two companions, the first one's relation is picked: it shows on the first row only.
        click(reservation, R.id.button_add_entourage);
        click(reservation, R.id.button_add_entourage);
        RecyclerView companions = reservation.findViewById(R.id.recyclerView_entourage);
        row(companions, 0).findViewById(R.id.input_relation).performClick();
        // The relation choices are a list inside a dialog; row 1 is the one checked.
        RecyclerView relations = dialog().findViewById(R.id.recyclerView_relation);
        ((CheckBox) row(relations, 1).findViewById(R.id.radio_select)).setChecked(true);
        // The short idle lets the check reach the companion's row.
        idle(50);
        assertEquals("配偶", text(row(companions, 0), R.id.editText_relation));
        // Only the companion whose relation field was tapped receives the choice.
        assertEquals("", text(row(companions, 1), R.id.editText_relation));
        click(reservation, R.id.button_submit);
        // Submitting with no lesson time chosen is refused with a toast.
        waitFor("the refusal", () -> "请选择上课时间".equals(toast()));
    }

    @Test
    public void myLessonsBagTicketsAndSignInCode() {
        CourseMainActivity course = openSchool();
        click(course, R.id.remain_bag_layout);
        MyClassActivity classes = next(course, MyClassActivity.class);
        RecyclerView bags = classes.findViewById(R.id.rv_my_class);
        // The user has exactly one lesson bag and, on the ticket tab, exactly one ticket.
        waitFor("my lesson bag", () -> bags.getAdapter().getItemCount() == 1);
        assertEquals("书法课时包", text(row(bags, 0), R.id.item_my_class_name));
        assertEquals("有效期至：2030-12-31", text(row(bags, 0), R.id.item_my_class_expired_time));
        click(classes, R.id.button_ticket);
        RecyclerView tickets = classes.findViewById(R.id.rv_my_class_ticket);
        waitFor("my tickets", () -> tickets.getAdapter().getItemCount() == 1);
        assertEquals("使用期限：2025.01.01 - 2030.12.31", text(row(tickets, 0), R.id.item_my_class_ticket_time));

        // A lesson taken shows its order with the code staff scan to sign in.
        click(course, R.id.upcoming_lesson_layout);
        ScheduleCourseActivity mine = next(course, ScheduleCourseActivity.class);
        RecyclerView days = mine.findViewById(R.id.rv_course);
        waitFor("the lesson taken", () -> days.getAdapter() != null && viewWithText(days, "已参加") != null);
        // Climbs from the "已参加" label to the list row that holds it.
        View taken = viewWithText(days, "已参加");
        while (!(taken.getParent() instanceof RecyclerView)) {
            taken = (View) taken.getParent();
        }
        // The start time is shown without a leading zero.
        assertEquals("9:00", text(taken, R.id.tv_start_time));
        taken.performClick();
        ScheduleCourseDetailActivity detail = next(mine, ScheduleCourseDetailActivity.class);
        waitFor("its order", () -> text(detail, R.id.tv_order_num).equals("20250601141"));
        // Only the end of the time text is checked, so the date before it does not matter.
        assertTrue(text(detail, R.id.tv_class_time).endsWith("上午9:00 - 10:30"));
        // The detail must show a QR image for staff to scan.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_qrcode)).getDrawable());
    }

    /** From the school page, a hot lesson's detail, then its reservation form filled with the user. */
    private static ReservationActivity reserve(CourseMainActivity course) {
        RecyclerView hot = course.findViewById(R.id.recycler_view);
        // Waits until the list has at least one hot lesson before tapping the first.
        waitFor("the hot lessons", () -> hot.getAdapter().getItemCount() > 0);
        row(hot, 0).performClick();
        LessonDetailActivity lesson = next(course, LessonDetailActivity.class);
        waitFor("the lesson", () -> text(lesson, R.id.rv_lesson_detail_title).equals("少儿书法"));
        click(lesson, R.id.btn_order);
        ReservationActivity reservation = next(lesson, ReservationActivity.class);
        // The form is ready once the user's name is filled in.
        waitFor("the form", () -> text(reservation, R.id.edit_text_person_name).equals("张三"));
        return reservation;
    }

    /** The text of the QR code the view shows, as a scanner reads it. */
    private static String scan(ImageView code) throws Exception {
        // The drawable must be a BitmapDrawable; its ARGB pixels are copied with a row stride
        // equal to the width.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // ZXing converts the pixels to luminance, binarizes them with HybridBinarizer and decodes
        // a QR code, throwing if none is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The laid-out row of the list at the position. */
    private static View row(RecyclerView list, int position) {
        // Each poll scrolls again, because a holder exists only once its position has been laid
        // out.
        waitFor("row " + position, () -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with the id under root, or of root itself for id 0. */
    private static String text(View root, int id) {
        // String.valueOf turns the CharSequence into a String; the view found must be a TextView.
        return String.valueOf(((TextView) (id == 0 ? root : root.findViewById(id))).getText());
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, dialogs' views excluded.
        return text(activity.getWindow().getDecorView(), id);
    }
}
