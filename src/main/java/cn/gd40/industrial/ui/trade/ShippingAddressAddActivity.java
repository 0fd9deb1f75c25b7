/*
 * Form for creating or editing a shipping address. If an mAddress extra is present, afterViews
 * fills the fields and region from it and switches the title and button to edit mode; otherwise
 * the form is in add mode. The region comes from ProvincesDialog_. Confirm validates the fields,
 * builds a JSON body and calls update (with the id) or add. Success shows a toast, sets RESULT_OK
 * and finishes, which ShippingAddressActivity treats as a signal to reload.
 */
package cn.gd40.industrial.ui.trade;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AddressApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.model.NameIdModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.ProvincesDialog_;
import cn.gd40.industrial.utils.NullUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;

import es.dmoral.toasty.Toasty;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import okhttp3.RequestBody;

@EActivity(R.layout.activity_shipping_address_add)
public class ShippingAddressAddActivity extends BaseActivity {

  @Extra
  AddressModel mAddress;

  @ViewById
  EditText contactEdit;
  @ViewById
  EditText telEdit;
  @ViewById
  TextView provincesText;
  @ViewById
  EditText addressEdit;
  @ViewById
  Button mConfirm;

  private NameIdModel mProvince;
  private NameIdModel mCity;
  private NameIdModel mDistrict;

  @AfterViews
  public void afterViews() {
    if (mAddress != null) {
      setToolbarTitle(R.string.trade_place_order_address_modif);
      mConfirm.setText(R.string.modification);
      contactEdit.setText(mAddress.contact);
      telEdit.setText(mAddress.tel);
      addressEdit.setText(mAddress.address);
      // The region is prefilled only when all three parts are present; otherwise the user must
      // pick one before confirm will proceed.
      if (mAddress.province != null && mAddress.city != null && mAddress.district != null) {
        mProvince = mAddress.province;
        mCity = mAddress.city;
        mDistrict = mAddress.district;
        // The three names are joined with no separator, the same as in the dialog callback.
        provincesText.setText(mAddress.province.name + mAddress.city.name + mAddress.district.name);
      }
    } else {
      setToolbarTitle(R.string.trade_place_order_address_add);
      mConfirm.setText(R.string.add);
    }
  }

  @Click
  void addressAreaLayout() {
    // The callback stores all three parts together, so later checks see either a full region or
    // none.
    ProvincesDialog_.builder().build().setOnSelectedListener((province, city, district) -> {
      provincesText.setText(province.name + city.name + district.name);
      mProvince = province;
      mCity = city;
      mDistrict = district;
    }).show(getSupportFragmentManager(), "");
  }

  @Click
  void mConfirm() {
    // A failed field check, or any other exception in this block, ends the method without sending
    // a request.
    try {
      // throws when a required field is empty
      NullUtils.get().isNull(contactEdit).isNull(telEdit).isNull(addressEdit);
      // The region check runs after the text fields pass, and it shows its own error toast.
      if (mProvince == null || mCity == null || mDistrict == null) {
        Toasty.error(getContext(), R.string.trade_place_order_address_area_hint, Toast.LENGTH_SHORT, true).show();
        return;
      }
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("contact", contactEdit.getText().toString());
      jsonObject.addProperty("tel", telEdit.getText().toString());
      jsonObject.addProperty("address", addressEdit.getText().toString());
      jsonObject.addProperty("province", Long.valueOf(mProvince.id));
      jsonObject.addProperty("city", Long.valueOf(mCity.id));
      jsonObject.addProperty("district", Long.valueOf(mDistrict.id));
      if (mAddress != null) {
        // Only edit mode sends an id, and only edit mode calls update instead of add.
        jsonObject.addProperty("id", mAddress.id);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(AddressApi.class).update(requestBody);
      } else {
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        mObservable = RetrofitClient.create(AddressApi.class).add(requestBody);
      }
      // Add and update share one observer, so both end the same way on success.
      RetrofitClient.subscribe(mObservable, mRetrofitObserver);
    } catch (Exception e) {
    }
  }

  private RetrofitObserver mRetrofitObserver = new RetrofitObserver<Object>(getContext()) {
    @Override
    public void onSuccess(Object model) {
      ToastUtils.showShort(R.string.operate_successfully);
      // RESULT_OK makes the address list's onAddResult fetch the list again.
      setResult(RESULT_OK);
      finish();
    }
  };

}
