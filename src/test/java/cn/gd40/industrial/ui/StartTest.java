package cn.gd40.industrial.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.JobTest;

public class StartTest extends JobTest {

    @Test
    public void launchGrantsAndOpensMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        StartActivity_ start = start(StartActivity_.class, new Intent());
        waitFor(() -> MMKV.defaultMMKV().decodeString("Net_Token") != null);
        MainActivity_ main = next(start, MainActivity_.class);
        assertNotNull(main.findViewById(cn.gd40.industrial.R.id.mContainer));
    }
}
