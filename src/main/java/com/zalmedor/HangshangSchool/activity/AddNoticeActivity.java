/*
 * Lets the user write a notice: pick recipients, enter a title and content, and attach up to nine
 * pictures, then publish it. Recipients are chosen in CheckMemberActivity, which fills the shared
 * Constants.checkMembers list; onResume turns that list into the comma-joined members string. Each
 * picture goes through a chain of activity results: the camera or gallery, then a square crop
 * (request code 5), then getImageToView, which saves the bitmap and starts a FileManager upload.
 * The upload callback adds the server path to cosList and rebuilds the grid, and tapping publish
 * joins those paths and sends everything through addNoticeTask.
 */
package com.zalmedor.HangshangSchool.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.adatper.CommonAdapter;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.net.manager.ActivismManager;
import com.zalmedor.HangshangSchool.net.manager.FileManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.FileUtil;
import com.zalmedor.HangshangSchool.utils.ImageUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddNoticeActivity extends BaseActivity implements FileManager.FileManagerDelegate {
    private TextView title;
    private TextView sure;
    private TextView memberNo;
    private ImageView back;
    private EditText putContent;
    private EditText putTitle;
    private RelativeLayout checkMemberLayout;
    private GridView picView;


    /**
     * Request codes for the camera and gallery intents; the crop step uses the literal 5 instead.
     */
    private int ACTIVITY_IMAGE_CAPTURE = 0;
    private int ACTIVITY_GET_IMAGE = 1;
    /**
     * Fixed when the activity is constructed, so every cropped picture from one screen goes into
     * the same external-storage folder under hsxt, named by the creation time in milliseconds.
     */
    private File FILE_DIR = new File(Environment.getExternalStorageDirectory() + "/hsxt/" + System.currentTimeMillis());
    private String imagePath = null;
    /**
     * Set by takePhoto before the camera starts and read back in onActivityResult, because the
     * camera's result intent may carry no data URI when EXTRA_OUTPUT was given.
     */
    private Uri mCurrentPhotoUri;
    /**
     * Backing list of the grid adapter: a copy of cosList plus a trailing " " placeholder for the
     * add tile while fewer than nine pictures are uploaded.
     */
    private List<String> list = new ArrayList<String>();
    //图片数据集合
    private List<String> cosList = new ArrayList<String>();
    private CommonAdapter<String> adapter;
    /**
     * Reused on every publish tap and reset to zero length at the start of each tap, so paths from
     * an earlier tap are not appended twice.
     */
    private StringBuffer picsBuffer = new StringBuffer();
    /**
     * Comma-joined recipient entries, rebuilt from Constants.checkMembers in every onResume; empty
     * means none are chosen.
     */
    private String members;
    /**
     * Comma-joined uploaded picture paths, or "" when there are none, computed just before the
     * publish task runs.
     */
    private String pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnoticeactivity);
        // Keeps the soft keyboard hidden when the screen opens, even though it has editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        title = (TextView) findViewById(R.id.title);
        sure = (TextView) findViewById(R.id.detils);
        memberNo = (TextView) findViewById(R.id.memberNo);
        back = (ImageView) findViewById(R.id.back_img);
        putContent = (EditText) findViewById(R.id.putContent);
        putTitle = (EditText) findViewById(R.id.putTitle);
        checkMemberLayout = (RelativeLayout) findViewById(R.id.checkMemberLayout);
        picView = (GridView) findViewById(R.id.picView);

        sure.setVisibility(View.VISIBLE);
        sure.setText("发布");
        title.setText("编辑通知");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Seeds the grid with the placeholder item, so an empty notice shows a single add tile.
        list.add(" ");
        adapter = new CommonAdapter<String>(mContext, list, R.layout.item_image) {
            @Override
            public void convert(ViewHolder helper, String item) {
                // Only the last cell shows the upload icon, and only while under nine pictures.
                // For example, with 3 uploads the list has 4 entries and position 3 is the icon;
                // with 9 uploads list equals cosList, so the last cell is a real image.
                if (cosList.size() < 9 && helper.getPosition() == list.size() - 1) {
                    helper.setImageResource(R.id.imageView, R.drawable.shangchuanzhaopian);
                } else {
                    helper.setImageResourceByUrl(R.id.imageView, StringUtil.getFullUrl(item));
                }
            }
        };
        picView.setAdapter(adapter);
        picView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same condition as the adapter: only the add tile opens the picker, and it is
                // ignored once nine pictures exist.
                if (position == list.size() - 1 && cosList.size() != 9) {
                    getPhoto("设置图片");
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picsBuffer.setLength(0);
                for (int i = 0; i < cosList.size(); i++) {
                    picsBuffer.append(cosList.get(i) + ",");
                }
                // Checks run in order (recipients, then title, then content); only the first
                // failure is shown, and the task starts only when all three pass.
                if (StringUtil.isEmpty(members)) {
                    ToastUtils.show(mContext, "请选择接收人");
                } else if (StringUtil.isEmpty(putTitle.getText().toString())) {
                    ToastUtils.show(mContext, "标题不能为空");
                } else if (StringUtil.isEmpty(putContent.getText().toString())) {
                    ToastUtils.show(mContext, "内容不能为空");
                } else {
                    // Drops the trailing comma left by the loop; for example "a,b," becomes "a,b".
                    if (StringUtil.isNotEmpty(picsBuffer.toString())) {
                        pics = picsBuffer.substring(0, picsBuffer.length() - 1);
                    } else {
                        pics = "";
                    }

                    new addNoticeTask().execute();
                }
            }
        });
        checkMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CheckMemberActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {

        // Runs again each time the user comes back from CheckMemberActivity. For example, entries
        // [x, y, z] give the label "3人" and members "x,y,z".
        if (Constants.checkMembers.size() > 0) {
            memberNo.setText(Constants.checkMembers.size() + "人");
            StringBuffer memberBuffer = new StringBuffer();
            for (int i = 0; i < Constants.checkMembers.size(); i++) {
                memberBuffer.append(Constants.checkMembers.get(i) + ",");
            }
            members = memberBuffer.substring(0, memberBuffer.length() - 1);
        } else {
            memberNo.setText("未选择");
            members = "";
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Empties the static selection when this screen is destroyed, so a later notice does not
        // reuse these recipients.
        Constants.checkMembers.clear();
        super.onDestroy();
    }

    /**
     * 获取图片
     */
    private void getPhoto(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // The array order must match the switch below: index 0 opens the gallery and index 1 the
        // camera.
        final String[] itemCode = {"从本地选取照片", "使用相机拍取"};
        builder.setTitle(title);
        builder.setItems(itemCode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickAlbum();
                        break;
                    case 1:
                        // 拍照给路径
                        takePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        // A null listener means cancel only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 拍照上传图片
     */
    private void takePhoto() {
        // The timestamp in the file name gives each capture its own target file in the app
        // directory from FileUtil.
        String pathname = FileUtil.getDirectory(mContext) + "/sd_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(pathname);
        FileUtil.isHasFile(pathname);
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mCurrentPhotoUri = uri;
        startActivityForResult(intent, ACTIVITY_IMAGE_CAPTURE);
    }

    /**
     * 图库选取图片
     */
    private void pickAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, ACTIVITY_GET_IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, and unknown request codes, fall through to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTIVITY_IMAGE_CAPTURE || requestCode == ACTIVITY_GET_IMAGE) {
                if (requestCode == ACTIVITY_IMAGE_CAPTURE) {
                    // A URI returned by the camera takes priority; otherwise the URI stored by
                    // takePhoto is used.
                    if (data != null && data.getData() != null)
                        mCurrentPhotoUri = data.getData();
                    if (mCurrentPhotoUri != null)
                        imagePath = mCurrentPhotoUri.getPath();

                    // 需要拍完照获取到mCurrentPhotoUri再进行裁剪操作
                    startPhotoZoom(mCurrentPhotoUri);
                } else {
                    // A gallery result without a data URI is ignored, and no crop starts.
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        imagePath = uri.getPath();
                        startPhotoZoom(uri);
                    }
                }
                return;
            } else if (requestCode == 5) {
                // Crop result: the bitmap comes back in the extras, so a null intent leaves
                // nothing to save.
                if (data != null)
                    getImageToView(data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // Guards against a camera result where neither the returned nor the stored URI exists; no
        // crop is started.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        // On KitKat and later, the picked URI is turned into a file path through ImageUtil and
        // passed to the crop activity as a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String url = ImageUtil.getPath(mContext, uri);// 调用ImageUtil工具类的方法
            intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // Asks for a 1:1 crop scaled to 320x320. Because return-data is true, the bitmap comes
        // back under the "data" extra that getImageToView reads.
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        // Request code 5 is matched by the second branch of onActivityResult.
        startActivityForResult(intent, 5);
    }


    /**
     * Save the cropped bitmap under FILE_DIR, then upload it. The progress dialog is closed by
     * fileUploadSuccess or fileUploadFail. If extras are missing, nothing is uploaded; if the
     * picture can't be saved, the upload failure message is shown.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            FileManager fileManager = new FileManager(AddNoticeActivity.this);
            try {
                Log.e("tttt", "~~~~~~~~~~~~~~~~~~~FILE_DIR=" + FILE_DIR.toString());
                String pathname = FILE_DIR.toString() + "/" + System.currentTimeMillis() + ".jpg";
                Log.e("tttt", "~~~~~~~~~~~~~~~~~~~filePath=" + pathname);
                FileUtil.isHasFile(pathname);
                Log.i("TAG", pathname);
                ImageUtil.saveImage(photo, pathname);
                fileManager.fileUpload(pathname, 1, 1);
                showProgressDialog("正在保存...", mContext, null, true);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(mContext, "照片上传失败，请重新上传");
            }
        }
    }

    /**
     * Upload progress is not displayed; the progress dialog stays open until a completion callback
     * closes it.
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize) {

    }

    /**
     * Does nothing; the grid is updated in the overload that also receives a position.
     */
    @Override
    public void fileUploadSuccess(String serverPath) {
    }

    @Override
    public void fileUploadSuccess(String serverPath, int position) {
        // Closes the dialog opened in getImageToView before the result is checked, so it closes on
        // both the success and error paths.
        closeProgressDialog();
        if (StringUtil.isNotEmpty(serverPath)) {
            // Rebuilds list from cosList each time. After the ninth path is added, no placeholder
            // is appended, so the add tile disappears.
            cosList.add(serverPath);
            if (cosList.size() < 9) {
                list.clear();
                list.addAll(cosList);
                list.add(" ");
            } else {
                list.clear();
                list.addAll(cosList);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty server path counts as a failed upload, and nothing is added.
            ToastUtils.show(this, "照片上传失败，请重新上传");
        }
    }

    @Override
    public void fileUploadFail() {
        closeProgressDialog();
        ToastUtils.show(mContext, "照片上传失败，请重新上传");
    }

    /**
     * Sends the notice off the main thread, using the title, content, members and pics prepared by
     * the publish click handler.
     */
    class addNoticeTask extends AsyncTask<Void, Void, BaseNetResponse> {

        @Override
        protected BaseNetResponse doInBackground(Void... params) {
            BaseNetResponse response = null;
            try {
                // Any exception is printed and swallowed, so onPostExecute then receives null.
                response = new ActivismManager().addNotice(putTitle.getText().toString(), putContent.getText().toString(), members, pics);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(BaseNetResponse result) {
            super.onPostExecute(result);
            closeProgressDialog();
            // With a null result nothing is shown and the screen stays open, so the user can tap
            // publish again.
            if (null != result) {
                if (result.isSuccess()) {
                    ToastUtils.show(mContext, "发布成功");
                    // Finishing triggers onDestroy, which clears the shared recipient selection.
                    finish();
                } else {
                    // A rejected request shows the cause text from the response, and the draft
                    // stays on screen.
                    ToastUtils.show(mContext, result.getCause());
                }
            }
        }
    }
}
