/*
 * Form for a new supply-and-demand post: title, description and contact text, an industry and a
 * yes/no choice picked on other screens, and up to three pictures from the gallery or the camera.
 * Each picked picture's local path is appended to img_urlString, and the picture fills the next of
 * three image slots. On 完成, once title and description are non-empty, the pictures upload one at a
 * time through FileManager. Its callbacks collect server paths in uploadImgString and start the
 * next upload, and after the last one addSupplyDemandTask submits the post. Without pictures the
 * task runs at once.
 */
package com.zalmedor.HangshangSchool.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.manager.FileManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.FileUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class DiscoverySupplyDemandAddActivity extends BaseActivity implements View.OnClickListener,FileManager.FileManagerDelegate{
    
	private TextView title;	
	private TextView details;
	private TextView supply;
	private TextView industry;
	private TextView longtxt;
    private RelativeLayout industryRL;
    private RelativeLayout supplyRL;
    private RelativeLayout longLayout;
    private ImageView imgLeft;
    private ImageView imgCenter;
    private ImageView imgRight;
    private Button add_img_btn;
    private EditText supplydemandtitle;
    private EditText supplydemandDes;
    private EditText contactinformation;
    
    private ImageView back;
    
    private Context context;
    
    private Uri mCurrentPhotoUri;
    
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the four kinds
     * of result apart.
     */
    private int ACTIVITY_IMAGE_CAPTURE = 0;
    
    private int ACTIVITY_GET_IMAGE = 1;
    
    private int ACTIVITY_GET_SUPPLYORDEMAND = 2;
    
    private int ACTIVITY_GET_INDUSTRY = 3;
    
    /**
     * Number of pictures shown so far, 0 to 3; it picks the next slot in setImageView and is how
     * many uploads the chain must run.
     */
    private int selectPicIndex = 0;
    
    /**
     * Static, so it outlives the instance, which is why onCreate empties it. It holds local paths,
     * each followed by a comma, e.g. "a.jpg,b.jpg,".
     */
    private static String img_urlString = "";
    
    private ArrayList<String> listfile = new ArrayList<String>();
    
    private String imagePath = null;
    
    /**
     * Server paths returned by the uploads, in the same comma-terminated form, sent with the post.
     */
    private String uploadImgString = "";
    
    private int uploadIndex = 0;
    
    /**
     * Index into the split local paths of the next picture to upload; it advances after each
     * fileUpload call.
     */
    private int uploadCount = 0;
    
    private int mSelectSupplyDemand;
    
    private String mSelectIndustry;
    private String selectIndustry_text;
    /**
     * Sent as the last argument of addsupplyDemand: "1" after 是 is picked, "2" after 否 and before
     * any pick.
     */
    private String isLong = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_supplydemand_add_activity);
		context = this;
		img_urlString = "";
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView(){
		title = (TextView) findViewById(R.id.title);
		details = (TextView) findViewById(R.id.detils);
		supply = (TextView) findViewById(R.id.supply);
		industry = (TextView) findViewById(R.id.industry);
		longtxt = (TextView) findViewById(R.id.longtxt);
		back = (ImageView) findViewById(R.id.back_img);
		industryRL = (RelativeLayout) findViewById(R.id.industryLayout);
		supplyRL = (RelativeLayout) findViewById(R.id.supplyLayout);
		longLayout = (RelativeLayout) findViewById(R.id.longLayout);
		imgLeft = (ImageView) findViewById(R.id.picture_left);
		imgCenter = (ImageView) findViewById(R.id.picture_center);
		imgRight = (ImageView) findViewById(R.id.picture_right);
		add_img_btn = (Button) findViewById(R.id.add_img_btn);
		supplydemandtitle = (EditText) findViewById(R.id.supplydemandtitle);
		supplydemandDes = (EditText) findViewById(R.id.supplydemandDes);
		contactinformation = (EditText) findViewById(R.id.contactinformation);
	}
	
	private void initData(){
		title.setText("新建供需");
		details.setText("完成");
		details.setVisibility(View.VISIBLE);
		details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(supplydemandtitle.getText().toString().equals("")){
					Toast.makeText(context, "请填写标题才能提交哦!", 2000).show();
				}else{
					if(supplydemandDes.getText().toString().equals("")){
						Toast.makeText(context, "请填写内容才能提交哦!", 2000).show();
					}else{
						Toast.makeText(context, "正在提交请稍等哦!", 2000).show();
						// With pictures chosen, the upload chain runs first and submits when it
						// ends; otherwise the post is submitted right away.
						if(selectPicIndex > 0){
							uploadImg();
						}else{
							new addSupplyDemandTask().execute();
						}
					}
				}
			}
		});
		back.setOnClickListener(this);
		industryRL.setOnClickListener(this);
		supplyRL.setOnClickListener(this);
		add_img_btn.setOnClickListener(this);
		longLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.supplyLayout:
			intent = new Intent(mContext, DiscoverySupplyDemandSelectActivity.class);
			startActivityForResult(intent, ACTIVITY_GET_SUPPLYORDEMAND);
			break;
		case R.id.industryLayout:
			intent = new Intent(mContext, DiscoverySupplyDemandSelectIndustryActivity.class);
			startActivityForResult(intent, ACTIVITY_GET_INDUSTRY);
			break;
		// Opens the same select screen as the supply row, and its result is handled under the same
		// request code, which sets isLong.
		case R.id.longLayout:
			intent = new Intent(mContext, DiscoverySupplyDemandSelectActivity.class);
			startActivityForResult(intent, ACTIVITY_GET_SUPPLYORDEMAND);
			break;
		case R.id.add_img_btn:
			getPhoto("");
			break;
		default:
			break;
		}
	}
	
	
	private void getPhoto(String title){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        final String[] items = new String[] { "从本地选取照片", "使用相机拍取" };  
       
   	   builder.setTitle(title);  
   	   builder.setItems(items, new DialogInterface.OnClickListener() {  
   	       @Override  
   	       public void onClick(DialogInterface dialog, int which) {  
   	    	   switch (which) {
		       		case 0:
		       			pickAlbum();
		    			break;
		    		case 1:
		    			takePhoto();
		    			break;
				}
   	    	   
   	       }  
   	   });  
   	   builder.setNegativeButton("取消", null);  
   	   builder.show();   
    }
	
	private void takePhoto(){
		// The camera is asked to write to a new file under the app directory. Its URI is kept in
		// mCurrentPhotoUri because the camera's result may carry no data.
		String filePath = FileUtil.getDirectory(mContext) + "/sd/" + System.currentTimeMillis()+ ".jpg";
				
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(filePath);
        FileUtil.isHasFile(filePath);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        mCurrentPhotoUri = Uri.fromFile(file);
        startActivityForResult(cameraIntent, ACTIVITY_IMAGE_CAPTURE);
    }
    
	
	private void pickAlbum(){
		Intent getImageIntent = new Intent(Intent.ACTION_PICK);
	    getImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	    startActivityForResult(getImageIntent, ACTIVITY_GET_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Both sources append the chosen path to img_urlString and fill the next slot. The
			// camera path comes from the file URI, and the gallery path from the media DATA column
			// of the returned content URI.
			if(requestCode == ACTIVITY_IMAGE_CAPTURE || requestCode == ACTIVITY_GET_IMAGE){
				
				if(requestCode == ACTIVITY_IMAGE_CAPTURE){
					// A URI returned by the camera takes precedence over the file URI prepared in
					// takePhoto.
					if(data!=null&&data.getData()!=null){
						mCurrentPhotoUri = data.getData();
					}
					
					if(mCurrentPhotoUri!=null){
						imagePath = mCurrentPhotoUri.getPath();
					}
					if(img_urlString.equals("")){
						img_urlString = imagePath + ",";
					}else{
						img_urlString = img_urlString + imagePath + ",";
					}
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					Drawable photoDrawable = new BitmapDrawable(bitmap);
					setImageView(photoDrawable);
				}else{
					
					if(data!=null){
						if(data.getData()!=null){
							Uri originalUri = data.getData();
							Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
			                if (cursor != null && cursor.moveToFirst()) {
			                	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			                	String filePath = cursor.getString(column_index);
			                	
			                	if(img_urlString.equals("")){
			                		img_urlString = filePath + ",";
			                	}else{
			                		img_urlString = img_urlString + filePath + ",";
			                	}
			                	Bitmap bitmap = BitmapFactory.decodeFile(filePath);
								Drawable photoDrawable = new BitmapDrawable(bitmap);
								setImageView(photoDrawable);
								
			                }
			                if (cursor != null) cursor.close();
						}
					}
				}
			}else if(requestCode == ACTIVITY_GET_SUPPLYORDEMAND){
				// selectType 1, which is also the value used when the extra is absent, means 是 and
				// sets "1"; 2 means 否 and sets "2". Any other value keeps the earlier choice.
				if(data.getIntExtra("selectType", 1) == 1){
					longtxt.setText("是");
					isLong = "1";
				}else if(data.getIntExtra("selectType", 1) == 2){
					longtxt.setText("否");
					isLong = "2";
				}
				Log.e("devtag", "mSelectSupplyDemand = "+ mSelectSupplyDemand);
			}else if(requestCode == ACTIVITY_GET_INDUSTRY){
				// An empty industry id keeps the earlier choice.
				if(!data.getStringExtra("selectIndustry").isEmpty()){
					mSelectIndustry = data.getStringExtra("selectIndustry");
					selectIndustry_text = data.getStringExtra("selectIndustry_text");
					industry.setText(selectIndustry_text);
				}
				Log.e("devtag", "mSelectIndustry = "+ mSelectIndustry);
			}
		}
	}
	
	/**
	 * Called once per added picture: the first fills the left slot, the second the centre and the
	 * third the right. Reaching three hides the add button, so no fourth picture can be picked.
	 */
	private void setImageView(Drawable drawable){
		selectPicIndex++;
		if(selectPicIndex >= 3){
			add_img_btn.setVisibility(View.GONE);
		}
		if(selectPicIndex == 1){
			imgLeft.setBackground(drawable);
			imgLeft.setVisibility(View.VISIBLE);
		}else if(selectPicIndex == 2){
			imgCenter.setBackground(drawable);
			imgCenter.setVisibility(View.VISIBLE);
		}else if(selectPicIndex == 3){
			imgRight.setBackground(drawable);
			imgRight.setVisibility(View.VISIBLE);
		}
	}

	// Uploads one picture per call; the next one is started from fileUploadSuccess
	private void uploadImg(){
		FileManager manager = new FileManager(this);
		
		// The path string is split anew on each call. "a.jpg,b.jpg," splits into two entries
		// because String.split drops the trailing empty one, and uploadCount picks which entry to
		// send.
		String[] array = img_urlString.split(",");
		try{
			String pathString = array[uploadCount];
			// The numeric arguments are fixed; the outcome arrives later through fileUploadSuccess
			// or fileUploadFail.
			manager.fileUpload(pathString, 1 , 1);
			uploadCount++;
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void fileUploadSuccess(String serverPath) {
		
	}

	@Override
	public void fileUploadSuccess(String serverPath, int position) {
		Log.e("devtag", "other success");
		if(StringUtil.isNotEmpty(serverPath)){
			if(uploadImgString.equals("")){
				uploadImgString = serverPath + ",";
			}else{
				uploadImgString = uploadImgString + serverPath + ",";
			}
			
			// uploadCount counts uploads already started. With two pictures, the first success
			// finds 1 < 2 and starts the second upload; the second success finds 2, not below 2,
			// and submits the post.
			if(uploadCount < selectPicIndex){
				uploadImg();
			}else{
				new addSupplyDemandTask().execute();
			}
		}else{
			// An empty server path counts as a failure: the chosen pictures and those uploaded so
			// far are dropped, the counters are reset and the add button comes back before the
			// toast, so the pictures are picked again.
			selectPicIndex = 0;
			uploadCount = 0;
			img_urlString = "";
			uploadImgString = "";
			add_img_btn.setVisibility(View.VISIBLE);
			imgLeft.setVisibility(View.GONE);
			imgCenter.setVisibility(View.GONE);
			imgRight.setVisibility(View.GONE);
			Toast.makeText(context, "图片上传失败,请重新上传!", 3000).show();
		}
	}
	
	@Override
	public void fileUploadFail() {
		// A failed upload is handled as one that gave no server path.
		fileUploadSuccess("", 0);
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}
	
class addSupplyDemandTask extends AsyncTask<Void, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse result = null;
			try {
				// The post type is the "type" extra this screen was opened with, and
				// mSelectIndustry is still null when no industry was picked.
				result = new DiscoverySupplyDemandManager().addsupplyDemand(supplydemandtitle.getText().toString(),
																			supplydemandDes.getText().toString(),
																			getIntent().getStringExtra("type"),
																			contactinformation.getText().toString(),
																			uploadImgString,
																			mSelectIndustry,
																			isLong);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			closeProgressDialog();
			// Success closes the form and failure shows the server's cause; a null result from an
			// exception shows nothing. Unless the form closes, the next 完成 uploads the pictures
			// again from the first.
			uploadCount = 0;
			uploadImgString = "";
			if (result != null) {
				if (result.isSuccess()) {
					ToastUtils.show(mContext, "提交成功!");
					finish();
				}else {
					ToastUtils.show(mContext, result.getCause()); 
				}
			}
			super.onPostExecute(result);
		}
	}
}
