/*
 * A form that creates a new work schedule or edits an existing one, made up of a name, an on-duty
 * time and an off-duty time. afterViews treats mSchedule as an edit when it has a non-empty id,
 * and in that case sets the title and prefills the fields. The two pickers write onWork and
 * offWork, and saveButton checks the name, then the on time, then the off time. It then sends a
 * JSON body to the add or update endpoint. On success it shows a toast, returns RESULT_OK and
 * finishes.
 */
package cn.gd40.industrial.ui.attendance;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AttendanceScheduleModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import java.util.Calendar;

import okhttp3.RequestBody;

public class SchedulingAddActivity extends BaseActivity {

    EditText nameEdit;
    TextView onWorkText;
    TextView offWorkText;
    /**
     * A null schedule or one with an empty id means create mode; afterViews and saveButton apply
     * the same test.
     */
    AttendanceScheduleModel mSchedule;
    /**
     * Both time strings are what gets sent as on_time and off_time; they come from mSchedule when
     * editing, or from the pickers.
     */
    private String onWork;
    private String offWork;

    public void afterViews() {
        if (mSchedule == null || TextUtils.isEmpty(mSchedule.id)) {
            setToolbarTitle(R.string.attendance_scheduling_add);
        } else {
            setToolbarTitle(R.string.attendance_scheduling_modify);
            nameEdit.setText(mSchedule.name);
            onWork = mSchedule.on_time;
            onWorkText.setText(onWork);
            offWork = mSchedule.off_time;
            offWorkText.setText(offWork);
        }
    }

    void onWorkLayout() {
        // The picker opens at the current clock time, not at the value already chosen.
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Hour and minute are joined without zero padding, so 9 and 5 become "9:5"; the
                // true argument below makes the picker use 24-hour time.
                onWork = hourOfDay + ":" + minute;
                onWorkText.setText(onWork);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    void offWorkLayout() {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                offWork = hourOfDay + ":" + minute;
                offWorkText.setText(offWork);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    void saveButton(){
        // Only the first failing check shows an error; nothing is sent until all three values are
        // non-empty.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.showError(R.string.attendance_scheduling_name_hint);
        } else if (TextUtils.isEmpty(onWork)) {
            ToastUtils.showError(R.string.attendance_scheduling_on_work_hint);
        } else if (TextUtils.isEmpty(offWork)) {
            ToastUtils.showError(R.string.attendance_scheduling_off_work_hint);
        } else {
            JsonObject object = new JsonObject();
            object.addProperty("name", nameEdit.getText().toString());
            object.addProperty("on_time", onWork);
            object.addProperty("off_time", offWork);
            RequestBody body = RetrofitClient.createJsonBody(object);
            // The same body goes to scheduleAdd when creating, or to scheduleUpdate with the
            // existing id when editing.
            if (mSchedule == null || TextUtils.isEmpty(mSchedule.id)) {
                mObservable = RetrofitClient.create(AttendanceApi.class).scheduleAdd(body);
            } else {
                mObservable = RetrofitClient.create(AttendanceApi.class).scheduleUpdate(mSchedule.id, body);
            }
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
                @Override
                public void onSuccess(Object o) {
                    ToastUtils.showShort(R.string.operate_successfully);
                    // RESULT_OK tells the starting activity that the save succeeded before this
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
