/*
 * Explains the storage permission, asks for it when the button is tapped, and then closes whatever
 * the answer, handing a fixed result code back to the screen that opened it. When the permission
 * is still missing and the system no longer offers a rationale, a flag is stored under
 * STORAGE_PERMISSION_TAG.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.R;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;

/**
 * 存储权限引导: asks the storage permission and finishes with result 114.
 */
public class GuidePermissionForStorageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set on both grant and refusal, so the opening screen must check the permission again itself.
     */
    public static final int PERMISSION_RESULT = 114;
    /**
     * onRequestPermissionsResult does not check this code, since this screen makes only this one
     * request.
     */
    private static final int REQUEST_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_permission);
        SystemUtil.setTextDark(this);
        SystemUtil.setTransparent(this);
        ((TextView) findViewById(R.id.guide_permission_title)).setText(Strings.getString(R.string.App_Storage_Permission_Title, this));
        ((TextView) findViewById(R.id.guide_permission_tv_des_for_vo)).setText(Strings.getString(R.string.App_Storage_Permission_Content, this));
        TextView next = findViewById(R.id.guide_permission_next);
        next.setText(Strings.getString(R.string.App_GuideView_Click, this));
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same list isHavaStoragePermission checks, so asking and checking agree on every
        // Android version.
        requestPermissions(PermissionInstans.storagePermissions(), REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal the system will not ask again sends later requests to the settings page.
        if (!PermissionInstans.getInstance().isHavaStoragePermission(this)
                && !shouldShowRequestPermissionRationale(permissions.length > 0 ? permissions[0] : "")) {
            // Only ever set to true here; nothing on this screen clears it.
            new SpUtils(this).putBoolean(Constant.STORAGE_PERMISSION_TAG, true);
        }
        // Only the first requested name's rationale decides the flag above; on Android 13 and
        // later that is the image permission.
        setResult(PERMISSION_RESULT);
        finish();
    }
}
