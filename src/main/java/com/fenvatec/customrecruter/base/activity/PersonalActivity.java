/*
 * Shows and edits the account's profile. initContent calls getInfo, which fills the views from the
 * server. Clicks select the sex, open the phone and city screens, or pick a new head photo, and
 * update sends the edited fields back. Replies from the phone and city screens come back through
 * onActivityResult under request codes 0 and 1. Photo replies under 1001 to 1003 go through
 * PhotoUtil; a picked photo is shrunk by decodeAndResizeFile, saved again as a JPEG and uploaded
 * straight away. mThirdId, the photo path fields and the one shared loading dialog carry state
 * between these steps.
 */
package com.fenvatec.customrecruter.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatec.customrecruiter.base.R;
import com.fenvatec.customrecruter.base.constants.Constants;
import com.fenvatec.customrecruter.base.dialog.LoadingDialog;
import com.fenvatec.customrecruter.base.dialog.PhotoDialog;
import com.fenvatec.customrecruter.base.manager.ImageManager;
import com.fenvatec.customrecruter.base.manager.RequestManager;
import com.fenvatec.customrecruter.base.util.ReLogin;
import com.fenvatec.customrecruter.base.view.CircularImage;
import com.don.libirary.activity.BaseActivity;
import com.don.libirary.http.request.RequestCallBack;
import com.don.libirary.utils.EmptyUtil;
import com.don.libirary.utils.EncryptUtil;
import com.don.libirary.utils.FileUtil;
import com.don.libirary.utils.ImageUtil;
import com.don.libirary.utils.PhotoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    //返回键
    private ImageView mIvBack;
    //头像
    private CircularImage mIvHead;
    //名字
    private TextView mTvName;
    //负责人
    private EditText mEtPerson;
    //男
    private LinearLayout mLayoutMale;
    //女
    private LinearLayout mLayoutFemale;
    //手机号码
    private LinearLayout mLayoutPhone;
    /**
     * Phone number text: set by getInfo and by the phone screen's reply, and sent by update as it
     * stands.
     */
    private TextView mTvPhone;
    //选择地址键
    private LinearLayout mLayoutAddress;
    //选择的地址
    private TextView mTvAddress;
    //某一地址
    private EditText mEtAddress;
    //修改键
    private Button mBtnChange;

    //用于请求的第三级id
    private String mThirdId;

    //照片存储的相对路径
    private String mPhotoPath;
    //照片的名字
    private String mPhotoName;
    //最终图片使用的地址
    private String mPhotoLocalPath;

    /**
     * One dialog instance is shared by getInfo, upload and update, and every callback path
     * dismisses it, including re-login and network error.
     */
    private LoadingDialog mLoadingDialog;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null for the phone and city request codes and for unknown codes, so after their
        // own handling the method returns at the null check.
        PhotoUtil.ActivityResult result = null;
        switch (requestCode) {
            case 1001://相册
                result = PhotoUtil.onAlbumResult(mActivity, requestCode, resultCode, data);
                break;
            case 1002://相机
                // The camera output is found through the path and name fields set when the camera
                // was launched in onClick, so those fields must still hold those values here.
                result = PhotoUtil.onCameraResult(mActivity, requestCode, resultCode, data, mPhotoPath + mPhotoName);
                break;
            case 1003://裁剪
                // A successful crop result reaches the second switch but matches none of its inner
                // cases, so nothing more happens for it.
                result = PhotoUtil.onCropResult(mActivity, requestCode, resultCode, data);
                break;
            case 0://手机号码修改
                if (resultCode == RESULT_OK) {//表明已修改手机号码
                    // The phone screen returns the new number under the "phone" extra, and data is
                    // read only when the result is RESULT_OK.
                    mTvPhone.setText(data.getStringExtra("phone"));
                }
                break;
            case 1://城市选择
                if (resultCode == RESULT_OK) {//表明已接收到数据
                    // The city picker returns the area code, kept in mThirdId for update, and a
                    // display name; the street address field is then emptied so the user enters it
                    // again for the new area.
                    mThirdId = data.getStringExtra("area_code");
                    mTvAddress.setText(data.getStringExtra("name"));
                    mEtAddress.setText(null);//先清空
                }
                break;
            default:
                break;
        }

        if (result == null) {
            return;
        }

        // Any outcome other than SUCCESS only shows a toast.
        switch (result.getResult()) {
            case SUCCESS:
                switch (requestCode) {
                    case 1001:
                    case 1002:
                        // PhotoUtil gives the picked file's path under the "_path" key of the
                        // result data.
                        mPhotoLocalPath = result.getData().getString("_path");
                        // Large files are decoded at reduced size. A null bitmap ends the handling
                        // with an error toast, and nothing is uploaded.
                        Bitmap bm = decodeAndResizeFile(new File(mPhotoLocalPath));
                        if (bm == null) {
                            Toast.makeText(mContext, "获取图片返回出错", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        mPhotoPath = Constants.EXTERNAL_PHOTO_PATH;
                        // A fresh name, the MD5 of the current time in milliseconds plus .jpg, so
                        // the resized copy is written to a new file under the photo directory.
                        mPhotoName = EncryptUtil.getMD5(System.currentTimeMillis() + "") + ".jpg";
                        // The directory and the empty file are created before the bitmap is
                        // written to that path.
                        FileUtil.createDirFile(mContext, mPhotoPath);
                        FileUtil.createNewFile(mContext, mPhotoPath + mPhotoName);
                        mPhotoLocalPath = mPhotoPath + mPhotoName;
                        // Saved as JPEG at quality 80; upload sends this re-encoded copy, not the
                        // file that was picked.
                        ImageUtil.saveBitmapToLocation(mContext, bm, mPhotoLocalPath, Bitmap.CompressFormat.JPEG, 80);
                        upload(mPhotoLocalPath);
                        break;
                }
                break;
            case CANCEL:
                Toast.makeText(mContext, "用户取消", Toast.LENGTH_SHORT).show();
                break;
            case NO_DATA:
                Toast.makeText(mContext, "未找到此图片资源", Toast.LENGTH_SHORT).show();
                break;
            case SD_UNAVAILABLE:
                Toast.makeText(mContext, "SD卡当前不可用", Toast.LENGTH_SHORT).show();
                break;
            case NO_PERMISSION:
                Toast.makeText(mContext, "缺少SD卡访问权限", Toast.LENGTH_SHORT).show();
                break;
            case ERROR:
                Toast.makeText(mContext, "获取图片返回出错", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initViews() {
        mIvBack = (ImageView) findViewById(R.id.personal_iv_back);
        mIvHead = (CircularImage) findViewById(R.id.personal_iv_head);
        mTvName = (TextView) findViewById(R.id.personal_tv_name);
        mEtPerson = (EditText) findViewById(R.id.personal_et_person);
        mLayoutMale = (LinearLayout) findViewById(R.id.personal_layout_male);
        mLayoutFemale = (LinearLayout) findViewById(R.id.personal_layout_female);
        mLayoutPhone = (LinearLayout) findViewById(R.id.personal_layout_phone);
        mTvPhone = (TextView) findViewById(R.id.personal_tv_phone);
        mLayoutAddress = (LinearLayout) findViewById(R.id.personal_layout_address);
        mTvAddress = (TextView) findViewById(R.id.personal_tv_address);
        mEtAddress = (EditText) findViewById(R.id.personal_et_address);
        mBtnChange = (Button) findViewById(R.id.personal_btn_change);
    }

    @Override
    protected void setListener() {
        // Every clickable view is routed to this activity's onClick, which tells the views apart
        // by id.
        mIvBack.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mLayoutMale.setOnClickListener(this);
        mLayoutFemale.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);
        mLayoutAddress.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // The dialog must exist before getInfo runs, because getInfo shows it at once.
        mLoadingDialog = new LoadingDialog(mContext);
        getInfo();
    }

    @Override
    public void onClick(View v) {
        // These are separate if checks, not else-if; a view has one id, so at most one branch runs
        // per click.
        if (v.getId() == R.id.personal_iv_back) {
            finish();
        }
        if (v.getId() == R.id.personal_iv_head) {
            PhotoDialog photoDialog = new PhotoDialog(mContext);
            photoDialog.setOnPhotoClickListener(new PhotoDialog.OnPhotoClickListener() {
                @Override
                public void onClick(PhotoDialog.Type type) {
                    switch (type) {
                        case CAMERA:
                            // Path and name are kept in fields because onActivityResult needs them
                            // to find the camera's output file; this name has no .jpg suffix.
                            mPhotoPath = Constants.EXTERNAL_PHOTO_PATH;
                            mPhotoName = EncryptUtil.getMD5(System.currentTimeMillis() + "");
                            PhotoUtil.intentToCamera(mContext, mPhotoPath, mPhotoName);
                            break;
                        case ALBUM:
                            PhotoUtil.intentToAlbum(mContext);
                            break;
                    }
                }
            });
            photoDialog.show();
        }
        if (v.getId() == R.id.personal_layout_male) {
            // The two sex options act as a radio pair through their selected state, which update
            // reads back.
            mLayoutMale.setSelected(true);
            mLayoutFemale.setSelected(false);
        }
        if (v.getId() == R.id.personal_layout_female) {
            mLayoutMale.setSelected(false);
            mLayoutFemale.setSelected(true);
        }
        if (v.getId() == R.id.personal_layout_phone) {
            Intent intent = new Intent(mContext, ChangeMobileActivity.class);
            // The current number goes to the phone screen, and its reply arrives in
            // onActivityResult under request code 0.
            intent.putExtra("phone", mTvPhone.getText().toString().trim());
            startActivityForResult(intent, 0);
        }
        if (v.getId() == R.id.personal_layout_address) {
            // Request code 1 sends the city picker's reply to the branch that sets mThirdId and
            // the address text.
            mActivity.startActivityForResult(new Intent(mContext, CitysActivity.class), 1);
        }
        if (v.getId() == R.id.personal_btn_change) {
            update();
        }
    }

    /**
     * 解析bitmap
     */
    private Bitmap decodeAndResizeFile(File file) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(file);
            if (fis != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // Integer division of the byte length gives whole kilobytes. For example, a
                // 2,000,000-byte file is 1953 KB, falls in the 1536–3072 band and is decoded at
                // sample size 4, a quarter of its width and height. A file under 1 KB gives 0 and
                // lands in the last branch with size 6.
                double Filesize = file.length() / 1024;
                if (Filesize > 0 && Filesize <= 500) {
                    options.inSampleSize = 1;
                } else if (Filesize > 500 && Filesize <= 1536) {
                    options.inSampleSize = 2;
                } else if (Filesize > 1536 && Filesize <= 3072) {
                    options.inSampleSize = 4;
                } else {
                    options.inSampleSize = 6;
                }

                options.inJustDecodeBounds = false;
                // Decodes straight from the stream with the chosen sample size. On any exception
                // the trace is printed and null is returned, which the caller treats as failure.
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding succeeded.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 获取个人资料
     */
    private void getInfo() {
        // Shown before the request, and each callback below dismisses it first.
        mLoadingDialog.show();
        RequestManager.getInstance(mContext).getMyInfo(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject json) {
                mLoadingDialog.dismiss();
                // Only state 1 counts as success; for any other state the server's msg text is
                // shown.
                int state = json.optInt("state");
                if (state == 1) {
                    JSONObject object = json.optJSONObject("items");
                    // If items is missing, the views keep their current content and no message is
                    // shown.
                    if (object != null) {
                        ImageManager.getInstance(mContext).showMeHead(mIvHead, object.optString("face"));
                        mTvName.setText(object.optString("name"));
                        mEtPerson.setText(object.optString("truename"));
                        mTvPhone.setText(object.optString("mobile"));
                        // thirdid is kept so that update can send it unchanged if the user never
                        // opens the city picker.
                        mThirdId = object.optString("thirdid");
                        // optString gives an empty string for a missing key, so if only firstname
                        // "A" is present the text reads "A--".
                        mTvAddress.setText(object.optString("firstname") + "-" + object.optString("secondname") + "-" + object.optString("thirdname"));
                        mEtAddress.setText(object.optString("address"));
                        // Only the exact value 男 selects male; any other value, including an empty
                        // one, selects female.
                        if ("男".equals(object.optString("sex"))) {
                            mLayoutMale.setSelected(true);
                            mLayoutFemale.setSelected(false);
                        } else {
                            mLayoutMale.setSelected(false);
                            mLayoutFemale.setSelected(true);
                        }
                    }
                } else {
                    Toast.makeText(mContext, json.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReLogin() {
                mLoadingDialog.dismiss();
                // On a re-login signal the dialog is closed and ReLogin takes over.
                ReLogin.reLogin(mContext);
            }

            @Override
            public void onError(String error) {
                mLoadingDialog.dismiss();
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上传头像
     */
    private void upload(String filePath) {
        mLoadingDialog.show();
        // The reply is handled as a raw string and parsed here, not as a JSONObject callback.
        RequestManager.getInstance(mContext).uploadMyHead(new File(filePath), new RequestCallBack<String>() {
            @Override
            public void onResult(String s) {
                mLoadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s);
                    // The returned imgpath is shown as the new head. A body that is not valid JSON
                    // is caught and reported as an upload failure.
                    String path = json.optString("imgpath");
                    ImageManager.getInstance(mContext).showMeHead(mIvHead, path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onReLogin() {
                mLoadingDialog.dismiss();
                ReLogin.reLogin(mContext);
            }

            @Override
            public void onError(String error) {
                mLoadingDialog.dismiss();
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 更新个人资料
     */
    private void update() {
        // Shown at the start, so the empty-person branch has to dismiss it again.
        mLoadingDialog.show();
        String person = mEtPerson.getText().toString().trim();
        String sex;
        // Sex follows the selected option; if neither option is selected the value is 女.
        if (mLayoutMale.isSelected()) {
            sex = "男";
        } else {
            sex = "女";
        }
        String phone = mTvPhone.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        // Only the contact person is checked. Phone, mThirdId and address are sent as they stand,
        // even if empty.
        if (EmptyUtil.isEmpty(person)) {
            mLoadingDialog.dismiss();
            Toast.makeText(mContext, "请填写负责人", Toast.LENGTH_LONG).show();
        } else {
            RequestManager.getInstance(mContext).updateMyInfo(person, sex, phone, mThirdId, address, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject json) {
                    mLoadingDialog.dismiss();
                    int state = json.optInt("state");
                    if (state == 1) {
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_LONG).show();
                        // On success the screen closes and the profile is not reloaded.
                        finish();
                    } else {
                        Toast.makeText(mContext, json.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onReLogin() {
                    mLoadingDialog.dismiss();
                    ReLogin.reLogin(mContext);
                }

                @Override
                public void onError(String error) {
                    mLoadingDialog.dismiss();
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
