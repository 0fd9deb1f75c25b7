/*
 * Builds and submits an attendance group: participants, a name, a schedule, workdays and one
 * location. When mGroupItemId is set, the screen loads that group through getDetails and later
 * sends an update; otherwise it sends a new group. Participants and schedule come back from other
 * screens through onMembersResult and onSchedulingResult, which the subclass calls from
 * onActivityResult. Workdays come from a multi-choice dialog, and the location from
 * SelectedLocationDialog into a one-item adapter. saveButton validates each field in turn, builds
 * a JSON body and finishes with RESULT_OK on success.
 */
package cn.gd40.industrial.ui.attendance;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AttendanceGroupItemModel;
import cn.gd40.industrial.model.AttendanceScheduleModel;
import cn.gd40.industrial.model.LocationModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.SelectedLocationDialog;
import cn.gd40.industrial.ui.dialog.SelectedLocationDialog_;
import cn.gd40.industrial.ui.mine.TeamMembersActivity_;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class AttendanceGroupAddActivity extends BaseActivity {

    /**
     * Filled from the launching intent's extras by the subclass before afterViews runs; empty or
     * null means add mode.
     */
    String mGroupItemId; //分组ID

    //参与者
    TextView participantText;

    //分组名称
    EditText nameEdit;

    //排班
    TextView schedulingText;

    //工作日
    TextView workdayText;

    RecyclerView mPlaceRecyclerView;

    /**
     * Null until a schedule is loaded or picked; saveButton needs a non-empty id here.
     */
    private AttendanceScheduleModel mSchedule;

    /**
     * Null until details load or a member pick returns at least one id; sent as-is under "users".
     */
    private JsonArray participantArray;//参与者
    /**
     * Holds day indexes, not names; null until details load or the dialog is confirmed with at
     * least one day.
     */
    private JsonArray workDayArray;//工作日

    /**
     * Kept as a field because the dialog's button lambdas dismiss it; it is assigned before show,
     * so it is set by the time a button is pressed.
     */
    private AlertDialog workDayDialog;
    private PlaceAdapter mPlaceAdapter;

    /**
     * Runs once the subclass has bound the views, so the adapter must be created here before
     * getDetails can fill it.
     */
    public void afterViews() {
        setToolbarTitle(!TextUtils.isEmpty(mGroupItemId) ? R.string.attendance_group_modify : R.string.attendance_group_add);
        initPlaceRecyclerView();
        if (!TextUtils.isEmpty(mGroupItemId)) {
            getDetails();
        }
    }

    private void getDetails() {
        mObservable = RetrofitClient.create(AttendanceApi.class).groupDetails(mGroupItemId);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<AttendanceGroupItemModel>(this) {
            @Override
            public void onSuccess(AttendanceGroupItemModel model) {
                showDetails(model);
            }
        });
    }

    /**
     * Replaces the participant, schedule, workday and place state with the server copy so that a
     * save without edits resends it.
     */
    private void showDetails(AttendanceGroupItemModel model) {
        if (model == null) {
            return;
        }

        participantArray = new JsonArray();
        for (String userId : model.users) {
            participantArray.add(userId);
        }

        participantText.setText(getString(R.string.people_n_num, model.users.size()));

        nameEdit.setText(model.name);
        mSchedule = model.schedule;
        schedulingText.setText(mSchedule.name);

        workDayArray = new JsonArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer workday : model.workdays) {
            workDayArray.add(workday);
            // Unlike workdayLayout, this shows the raw numbers: workdays [1, 3] give the text "1 3
            // ".
            stringBuilder.append(workday + " ");
        }
        workdayText.setText(stringBuilder.toString());

        // Clearing first keeps the place list to exactly the loaded location.
        mPlaceAdapter.setList(null);
        mPlaceAdapter.addData(model.location);
    }

    void participantLayout() {
        // The result comes back through onActivityResult, whose switch uses the literal 1 for this
        // code, so both must change together.
        TeamMembersActivity_.intent(this).isChoice(true).startForResult(RC_MEMBERS);
    }

    private final int RC_MEMBERS = 1;

    void onMembersResult(int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null) {
            String[] Ids = data.getStringArrayExtra("IDS");
            // A missing or empty id array keeps the previous participant selection.
            if (Ids != null && Ids.length > 0) {
                participantArray = new JsonArray();
                for (int i = 0; i < Ids.length; i++) {
                    participantArray.add(Ids[i]);
                }
                participantText.setText(getString(R.string.people_n_num, Ids.length));
            }
        }
    }

    void schedulingLayout() {
        // Matched by the literal 2 in the subclass's onActivityResult switch.
        SchedulingManageActivity_.intent(this).isChoice(true).startForResult(RC_SCHEDULING);
    }

    private final int RC_SCHEDULING = 2;

    void onSchedulingResult(int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null) {
            // mSchedule is replaced before the id check, so a schedule without an id leaves the
            // old label but makes saveButton reject it.
            mSchedule = (AttendanceScheduleModel) data.getSerializableExtra("SCHEDULE");
            if (mSchedule != null && !TextUtils.isEmpty(mSchedule.id)) {
                schedulingText.setText(mSchedule.name);
            }
        }
    }

    void workdayLayout() {
        // Holds checked indexes as strings in click order; remove works because String.valueOf
        // gives an equal string. Checking index 4 and then 0 yields workdays [4, 0].
        final List<String> temps = new ArrayList<>();
        final String[] workdays = getResources().getStringArray(R.array.workdays);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.attendance_group_workday_hint);
        // No checked array is passed, so each opening starts with nothing ticked rather than the
        // current selection.
        builder.setMultiChoiceItems(workdays, null, (dialog, which, isChecked) -> {
            if (isChecked) {
                temps.add(String.valueOf(which));
            } else {
                temps.remove(String.valueOf(which));
            }
        });
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            // Confirming with nothing ticked keeps the previous workdays.
            if (!temps.isEmpty()) {
                workDayArray = new JsonArray();
                StringBuilder stringBuilder = new StringBuilder();
                for (String temp : temps) {
                    workDayArray.add(Integer.parseInt(temp));
                    // Each index is used as a position in the workdays string array, so the label
                    // shows day names.
                    stringBuilder.append(workdays[Integer.parseInt(temp)] + " ");
                }
                workdayText.setText(stringBuilder.toString());
            }
            workDayDialog.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> workDayDialog.dismiss());
        workDayDialog = builder.create();
        workDayDialog.show();
    }

    void addPlaceText() {
        SelectedLocationDialog dialog = SelectedLocationDialog_.builder().build();
        dialog.setStyle(SelectedLocationDialog.STYLE_NORMAL, R.style.FullScreenDialogFragment);
        // Any selection replaces the list, so it holds at most one location.
        dialog.setOnSelectedListener(model -> {
            mPlaceAdapter.setList(null);
            mPlaceAdapter.addData(model);
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    void saveButton() {
        // A Gson JsonArray is never JsonNull, so only a null array stops the save here.
        if (participantArray == null || participantArray.isJsonNull()) {
            ToastUtils.showError(R.string.attendance_group_participant_hint);
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.showError(R.string.attendance_group_name_hint);
            return;
        }
        if (mSchedule == null || TextUtils.isEmpty(mSchedule.id)) {
            ToastUtils.showError(R.string.attendance_group_scheduling_hint);
            return;
        }
        if (workDayArray == null || workDayArray.isJsonNull()) {
            ToastUtils.showError(R.string.attendance_group_workday_hint);
            return;
        }
        if (mPlaceAdapter == null || mPlaceAdapter.getData() == null || mPlaceAdapter.getData().isEmpty()) {
            ToastUtils.showError(R.string.attendance_group_add_place_hint);
            return;
        }
        JsonObject locationJson = new JsonObject();
        // Only the first location is sent; the list holds at most one, and the delete button can
        // empty it, which the check above catches.
        LocationModel model = mPlaceAdapter.getData().get(0);
        locationJson.addProperty("lat", model.lat);
        locationJson.addProperty("lng", model.lng);

        JsonObject object = new JsonObject();
        object.add("users", participantArray);
        object.addProperty("name", nameEdit.getText().toString());
        object.addProperty("schedule_id", mSchedule.id);
        object.add("workdays", workDayArray);
        object.add("location", locationJson);
        RequestBody body = RetrofitClient.createJsonBody(object);
        // The id chooses update rather than add; the body has the same shape in both cases.
        if (!TextUtils.isEmpty(mGroupItemId)) {
            mObservable = RetrofitClient.create(AttendanceApi.class).groupUpdate(mGroupItemId, body);
        } else {
            mObservable = RetrofitClient.create(AttendanceApi.class).groupAdd(body);
        }
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object response) {
                ToastUtils.showShort(R.string.operate_successfully);
                // RESULT_OK lets the caller know the group changed.
                AttendanceGroupAddActivity.this.setResult(RESULT_OK);
                AttendanceGroupAddActivity.this.finish();
            }
        });
    }

    private void initPlaceRecyclerView() {
        mPlaceAdapter = new PlaceAdapter(null);
        mPlaceRecyclerView.setAdapter(mPlaceAdapter);
        // Tapping a row body reopens the location picker, and its delete control removes that row.
        mPlaceAdapter.addChildClickViewIds(R.id.mainLayout, R.id.deleteText);
        mPlaceAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        int size = ResourcesUtils.dip2px(getContext(), 20);
        // Transparent 20dp horizontal spacing between items, with none after the last.
        mPlaceRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(size)
                .showLastDivider(false)
                .build());
    }

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        if (view.getId() == R.id.mainLayout) {
            addPlaceText();
        } else if (view.getId() == R.id.deleteText) {
            adapter.removeAt(position);
        }
    };

    /**
     * Shows one location per row, using only its text; the address view is hidden.
     */
    class PlaceAdapter extends BaseQuickAdapter<LocationModel, BaseViewHolder> {

        public PlaceAdapter(List<LocationModel> data) {
            super(R.layout.list_item_attendance_group_add_place, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocationModel item) {
            helper.setText(R.id.titleText, item.text);
            helper.setGone(R.id.addressText, true);
        }
    }

}
