/*
 * Collects a new task's title, description, executors, due time and up to three pictures, then
 * submits them in the background. Text watchers copy the two edit fields into edit_name and
 * edit_des. The member picker reports back through onActivityResult and the shared
 * Constants.checkMembers list, which becomes the comma-joined executors string. The date dialog
 * builds allTime. A picture goes from the camera or the album to a crop activity (request code 5),
 * is saved to a file and uploaded by FileManager, whose success callback appends the server path
 * to uploadImgString. On commit the fields are checked in order, then addTaskTask sends them and,
 * on success, finishes with result code 1.
 */
package com.zalmedor.HangshangSchool.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.net.manager.AddTaskManager;
import com.zalmedor.HangshangSchool.net.manager.FileManager;
import com.zalmedor.HangshangSchool.net.manager.FileManager.FileManagerDelegate;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.DateUtil;
import com.zalmedor.HangshangSchool.utils.FileUtil;
import com.zalmedor.HangshangSchool.utils.ImageUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the screen's buttons and as the FileManager delegate that
 * receives upload results.
 */
public class TaskNewAdd extends Activity implements OnClickListener,FileManagerDelegate {
	
	private Context context;
	private DatePicker date_picker;//获得日期控件实例
	private LinearLayout task_commit;
	private LinearLayout task_back;
	private LinearLayout father_task_lay;
	private TextView father_task_name;
	private EditText task_edit_name;
	private EditText task_edit_des;
	private Button add_img_btn;
	private Intent intent;
	private Intent oIntent;
	private TimePicker time_picker;   //获得时间控件实例
	private RelativeLayout select_executor_lay;
	private RelativeLayout select_end_lay;
	private TextView select_count;
	private TextView select_time;
	private String father_id;
	private String parentTaskId;
	private String father_title;
	/**
	 * Folder for cropped pictures under external storage, named by the time this activity object
	 * was built, so each opening of the screen uses its own folder; getImageToView writes
	 * timestamp-named jpg files into it.
	 */
	private File FILE_DIR = new File(Environment.getExternalStorageDirectory()+"/hsxt/"+System.currentTimeMillis());
	/**
	 * Request code for the member picker; its result is accepted only when the result code equals
	 * EXECUTOR_RES (2), and any other result code is ignored.
	 */
	private final int EXECUTOR_REQ = 1;
	private final int EXECUTOR_RES = 2;
	private ImageView add_img1;
	private ImageView add_img2;
	private ImageView add_img3;
	
	
	/**
	 * Due-time parts kept as strings; initDate fills them from the clock zero-padded, and the
	 * picker listeners overwrite them unpadded, except minute, which they pad to two digits.
	 */
	private String year = "";
	private String month = "";
	private String day = "";
	private String hour = "";
	private String minute = "";
	private String edit_name = "";
	private String edit_des = "";
	/**
	 * Built only when the date dialog is confirmed, and sent as the task's end time.
	 */
	private String allTime = "";
	
	
	//拍照
	private int ACTIVITY_IMAGE_CAPTURE = 0;
	//从图库选取照片
	private int ACTIVITY_GET_IMAGE = 1;
	
	/**
	 * File Uri the camera is told to write to; replaced by the camera's returned data Uri when one
	 * comes back.
	 */
	private Uri mCurrentPhotoUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the extras are read, because the extras branch changes
		// father_task_lay and father_task_name. An isFather value of "0" hides the parent row; any
		// other value shows fatherTitle in it. parentTaskId is read in both cases, and without
		// extras it stays null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasknewadd);
		this.context = this;
		initView();
		intent = getIntent();
		Bundle bd = intent.getExtras();
		if (bd != null) {
			father_id = bd.getString("isFather");
			if(father_id.equals("0")){
				father_task_lay.setVisibility(View.GONE);
				parentTaskId = bd.getString("parentTaskId");
			}else{
				parentTaskId = bd.getString("parentTaskId");
				father_title = bd.getString("fatherTitle");
				father_task_lay.setVisibility(View.VISIBLE);
				father_task_name.setText(father_title);
			}
		}
	}
	
	/**
	 * 初始化日期和时间
	 */
	private void initDate(){
		// 设置为24小时制显示
		time_picker.setIs24HourView(true);
		
		// 初始化日期控件
		Calendar c = Calendar.getInstance();
		// The date picker starts at today. The listener adds 1 because DatePicker months are
		// zero-based, so month index 0 is stored as "1".
		date_picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
						new OnDateChangedListener() {
							@Override
							public void onDateChanged(DatePicker view,int year,int monthOfYear, int dayOfMonth) {
								// 对控件是字段重新赋值
								int newMonth = monthOfYear + 1;
								TaskNewAdd.this.year = String.valueOf(year);
								TaskNewAdd.this.month = String.valueOf(newMonth);
								TaskNewAdd.this.day = String.valueOf(dayOfMonth);
							}
						});
		
		// 初始化时间控件
		long currentTime = System.currentTimeMillis();
		// These formats give zero-padded fields, so confirming without touching the pickers uses
		// the current time, e.g. minute 7 becomes "07".
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");      
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");       
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd"); 
		SimpleDateFormat hourFormat = new SimpleDateFormat("HH");  
		SimpleDateFormat minuteFormat = new SimpleDateFormat("mm"); 
		Date date = new Date(currentTime); 
		// Writes the time picker's own hour and minute back to it, leaving it unchanged; the
		// stored hour and minute come from the clock below.
		time_picker.setCurrentHour(time_picker.getCurrentHour());
		time_picker.setCurrentMinute(time_picker.getCurrentMinute());
		year = yearFormat.format(date); 
		month = monthFormat.format(date); 
		day = dayFormat.format(date); 
		hour = hourFormat.format(date); 
		minute = minuteFormat.format(date); 
	}
	
	/**
	 * The three image slots start hidden; fileUploadSuccess reveals them in order as uploads
	 * succeed.
	 */
	private void initView(){
		task_back = (LinearLayout)findViewById(R.id.task_back);
		task_commit = (LinearLayout)findViewById(R.id.task_commit);
		father_task_lay = (LinearLayout)findViewById(R.id.father_task_lay);
		father_task_name = (TextView)findViewById(R.id.father_task_name);
		task_edit_name = (EditText)findViewById(R.id.task_edit_name);
		task_edit_des = (EditText)findViewById(R.id.task_edit_des);
		add_img_btn = (Button)findViewById(R.id.add_img_btn);
		select_executor_lay = (RelativeLayout)findViewById(R.id.select_executor_lay);
		select_end_lay = (RelativeLayout)findViewById(R.id.select_end_lay);
		select_count = (TextView)findViewById(R.id.select_count);
		select_time = (TextView)findViewById(R.id.select_time);
		add_img1 = (ImageView)findViewById(R.id.add_img1);
		add_img2 = (ImageView)findViewById(R.id.add_img2);
		add_img3 = (ImageView)findViewById(R.id.add_img3);
		add_img1.setVisibility(View.GONE);
		add_img2.setVisibility(View.GONE);
		add_img3.setVisibility(View.GONE);
		task_back.setOnClickListener(this);
		task_commit.setOnClickListener(this);
		add_img_btn.setOnClickListener(this);
		select_executor_lay.setOnClickListener(this);
		select_end_lay.setOnClickListener(this);
		task_edit_name.addTextChangedListener(editTextWatcher);
		task_edit_des.addTextChangedListener(desTextWatcher);
	}

	@Override
	public void onClick(View v) {
		// For commit, the checks run in order: title, description, executors, time. The first one
		// that fails shows a toast and returns without sending.
		switch (v.getId()) {
		case R.id.task_back:
			finish();
			break;
		case R.id.task_commit:
			if(edit_name.equals("")){
				Toast.makeText(context, "请填写任务标题才能提交哦!", 1000).show();
				return;
			}else if(edit_des.equals("")){
				Toast.makeText(context, "请填写任务描述才能提交哦!", 1000).show();
				return;
			}else if(selectMember == 0 || select_count.getText().equals("0人")){
				Toast.makeText(context, "请选择执行人才能提交哦!", 1000).show();
				return;
			}else if(select_time.getText().equals("")){
				Toast.makeText(context, "请选择完成时间才能提交哦!", 1000).show();
				return;
			}
			Toast.makeText(context, "正在提交请稍等哦!", 2000).show();
			// pics is what is sent, without the trailing comma: "p1,p2," becomes "p1,p2", and no
			// upload gives "". uploadImgString keeps it, so an upload after a failed submit still
			// follows a comma.
			if(StringUtil.isEmpty(uploadImgString)){
				pics = "";
			}else if(uploadImgString.endsWith(",")){
				pics = uploadImgString.substring(0,uploadImgString.length()-1);
			}
			// A new AsyncTask is created for each commit, and it reads the fields when it runs.
			new addTaskTask().execute();
			break;
		case R.id.add_img_btn: 
			
			getPhoto();
			break;
		case R.id.select_executor_lay:
			
			// The picker's answer arrives in onActivityResult with request code EXECUTOR_REQ.
			oIntent = new Intent(this, CheckMemberActivity.class);
			startActivityForResult(oIntent, EXECUTOR_REQ);//跳到负责人列表
			break;
		case R.id.select_end_lay:
			
			showDateDialog();
			break;
		}
	}

	/**
	 * 获取拍照或者从相册里面选择照片
	 */
	private void getPhoto(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		// 设置参数
		String[] items = { "从本地选取照片", "使用相机拍取"};
		// Item index 0 opens the album and index 1 the camera.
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
					 default:
					 	break;
				}
			}
		});

		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	//获取拍照照片的地址
	private void takePhoto(){
		// The photo gets a timestamp name under the app directory's "/sd/" folder. The same Uri is
		// kept in mCurrentPhotoUri, because a camera that writes to EXTRA_OUTPUT may return no
		// data Intent.
		String filePath  = FileUtil.getDirectory(context)+"/sd/" +  System.currentTimeMillis()+".jpg";
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(filePath);
		FileUtil.isHasFile(filePath);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		mCurrentPhotoUri = Uri.fromFile(file);
		startActivityForResult(cameraIntent, ACTIVITY_IMAGE_CAPTURE);
	}
	
	private void pickAlbum(){
		// GET_CONTENT limited to openable images; the chosen picture comes back as a Uri in the
		// result data.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		 intent.addCategory(Intent.CATEGORY_OPENABLE);  
		 intent.setType("image/*");
		startActivityForResult(intent, ACTIVITY_GET_IMAGE);
	}
	
	private void showDateDialog(){

		// The dialog is shown before its window content is replaced, and the pickers are looked up
		// in that new content. date_picker and time_picker are rebound to this dialog's widgets on
		// every opening, and initDate resets them and the stored parts to now.
		View view = LayoutInflater.from(context).inflate(R.layout.date_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false); 
		date_picker = (DatePicker) dialog.findViewById(R.id.date_picker);//获得日期控件实例
		time_picker = (TimePicker) dialog.findViewById(R.id.time_picker);//获得时间控件实例
		Button no_btn = (Button)dialog.findViewById(R.id.no_btn);
		Button yes_btn = (Button)dialog.findViewById(R.id.yes_btn);
		initDate();
		time_picker.setOnTimeChangedListener(new OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,int minute) {
				// 对控件是字段重新赋值
				TaskNewAdd.this.hour = String.valueOf(hourOfDay);
				// Minutes are padded to two digits (5 becomes "05") but hours are not (9 stays
				// "9").
				if(minute <= 9){
					TaskNewAdd.this.minute = "0"+minute;
				}else{
					TaskNewAdd.this.minute = String.valueOf(minute);
				}
			}
		});
		
		no_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});

		yes_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				allTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
				// The chosen minute gets second 59 before it is compared with the current
				// date-time. Picking the current minute therefore passes, while a minute already
				// past is rejected and the dialog stays open.
				if(DateUtil.getTime1970(allTime+":"+"59") < DateUtil.getTime1970(DateUtil.getDateTime())){
					ToastUtils.show(context, "选择的时间不得小于当前时间");
				}else{
					select_time.setText(allTime);
					dialog.cancel();
				}
			}

		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Ids are read from the shared Constants.checkMembers, not from the result Intent. The
		// picker hands back the whole selection, so it replaces what was collected before; each id
		// is followed by a comma, e.g. "a,b,". The count shows the size of that list.
		if (requestCode == EXECUTOR_REQ && resultCode == EXECUTOR_RES) {
			List<String> checkMembers = Constants.checkMembers;
			executors = "";
			for (String member : checkMembers) {
				
				if(executors.equals("")){
					executors = member + ",";
				}else{
					executors = executors + member + ",";
				}
				
			}
			selectMember = checkMembers.size();
			select_count.setText(selectMember + "人");
			
		}
		
		// A cancelled camera or album gives no picture, so nothing is cropped.
		if ((requestCode == ACTIVITY_IMAGE_CAPTURE || requestCode == ACTIVITY_GET_IMAGE) && resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_IMAGE_CAPTURE) {
				// A Uri returned by the camera takes precedence over the prepared file Uri.
				if (data != null &&data.getData() != null)  
				     {  
				      mCurrentPhotoUri = data.getData();  
				      
				     }  
				  if (mCurrentPhotoUri != null)  
				     {  
				      imagePath = mCurrentPhotoUri.getPath();  
				      
				     }  
				 // If neither Uri exists, startPhotoZoom receives null and only logs.
				 startPhotoZoom(mCurrentPhotoUri); 
			}else {
				if (data != null && data.getData() != null) {
					Uri originalUri = data.getData();
					imagePath = originalUri.getPath();  
					startPhotoZoom(originalUri);
				}
			}
		}else if (requestCode == 5) {
			if (data != null) {
				getImageToView(data);
			}
		}
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// On KitKat and later the Uri is resolved to a file path through ImageUtil.getPath and
		// passed on as a file Uri. Earlier versions pass the Uri unchanged.
		if(uri == null){
			Log.i("tag", "The uri is not exist.");
		}else{
			Intent intent = new Intent("com.android.camera.action.CROP");
			// 获取图片路径，因为版本不同，获取方式也不同
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

				// 如果是4.4及以上版本
				String url = ImageUtil.getPath(context, uri);
				intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			}else{

				// 如果是4.4以下版本
				intent.setDataAndType(uri, "image/*");
			}
			// Asks for a square crop scaled to 320 by 320, with the bitmap returned in the "data"
			// extra that getImageToView reads.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			// 0x05 equals the 5 that onActivityResult checks.
			startActivityForResult(intent, 0x05);
		}
	}
	
	/**
	 * 保存剪切后的图片并上传
	 * @param picdata
	 */
	private void getImageToView(Intent picdata){
		// Saves the cropped bitmap to FILE_DIR and starts the upload; the outcome arrives later
		// through fileUploadSuccess(serverPath, position). An exception while saving or starting
		// the upload shows a failure toast instead.
		Bundle extras = picdata.getExtras();
		if(extras != null){
			Bitmap pic = extras.getParcelable("data");
			FileManager fileManager = new FileManager(this);
			String filePath = null;  
			try {
				Log.e("tttt","~~~~~~~~~~~~~~~~~~~FILE_DIR="+FILE_DIR.toString());
				filePath  = FILE_DIR.toString() + "/"+ System.currentTimeMillis()+".jpg";
				Log.e("tttt","~~~~~~~~~~~~~~~~~~~filePath="+filePath);
				FileUtil.isHasFile(filePath);
				Log.i("TAG", filePath);
				ImageUtil.saveImage(pic, filePath);
				fileManager.fileUpload(filePath,1,1);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(context, "照片上传失败，请重新上传");
			}
		}
	}
	
	private void setImageView(Drawable drawable){
		// Shares selectPicIndex with fileUploadSuccess: each call counts one picture and shows the
		// drawable in the slot the new count points to. The add button is hidden once the count
		// reaches 3.
		selectPicIndex ++;
		if (selectPicIndex >= 3) {
			add_img_btn.setVisibility(View.GONE);
		}
		if (selectPicIndex == 1) {
			add_img1.setBackground(drawable);
			add_img1.setVisibility(View.VISIBLE);
		}else if (selectPicIndex == 2) {
			add_img2.setBackground(drawable);
			add_img2.setVisibility(View.VISIBLE);
		}else  if (selectPicIndex == 3) {
			add_img3.setBackground(drawable);
			add_img3.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onDestroy() {
		// Clear the shared selection, so the next screen that picks members starts with none.
		Constants.checkMembers.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean flag = false;
		// Back finishes the screen directly and returns true, so the key is consumed; other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag =  true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	private String imagePath = "";
	TextWatcher editTextWatcher = new TextWatcher() {
        @Override  
        public  void  onTextChanged(CharSequence s,  int  start,  int  before,  int count) {  
        }
         
        @Override  
        public  void  beforeTextChanged(CharSequence s,  int  start,  int  count,  int  after) {  
        }
         
        @Override  
        public  void  afterTextChanged(Editable s) {  
        	// Mirrors the title into edit_name, which the commit check reads; text made only of
        	// spaces counts as filled.
        	edit_name = s.toString();
        }  
   }; 
   
   TextWatcher desTextWatcher = new TextWatcher() {
       @Override  
       public  void  onTextChanged(CharSequence s,  int  start,  int  before,  int count) {  
       }
        
       @Override  
       public  void  beforeTextChanged(CharSequence s,  int  start,  int  count,  int  after) {  
       }
        
       @Override  
       public  void  afterTextChanged(Editable s) {  
       	// Mirrors the description into edit_des for the commit check.
       	edit_des = s.toString();
       }  
  }; 
  
  
//任务新增
	class  addTaskTask extends AsyncTask<Void, Void, BaseNetResponse>{
		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			// Any exception from the request is printed and turns into a null result.
			BaseNetResponse vo = null;
			try{
				AddTaskManager oManager = new AddTaskManager();
		    	// pics and executors are comma-joined strings; executors keeps its trailing comma.
		    	vo = oManager.addTask(parentTaskId,edit_name,edit_des,allTime,pics,executors);
			}catch(Exception e){
				e.printStackTrace();
			}
			return vo;
		}
		@Override
		protected void onPostExecute(BaseNetResponse result) {
			
			// A null result, from an exception in the background call, shows the failure message
			// too, and the screen stays open.
			if(result != null){
		    	if(result.isSuccess()){
		    		Toast.makeText(context, "恭喜您添加成功哦!", 1000).show();
		    		Intent intent =  new Intent();
					// On success the screen returns result code 1 with an empty Intent, then
					// closes.
					setResult(1, intent);
					finish();
		    	}else{
		    		Toast.makeText(context, "好遗憾添加失败哦!", 1000).show();
		    		}
		    	}else{
		    		Toast.makeText(context, "好遗憾添加失败哦!", 1000).show();
		    	}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Set only in the commit branch, from uploadImgString.
	 */
	private String pics =""; 
	/**
	 * Member count from the last picker result; 0 blocks commit.
	 */
	private int selectMember = 0;
	private String executors = "";
	/**
	 * Server paths of uploaded pictures, each followed by a comma.
	 */
	private String uploadImgString = "";

	

	/**
	 * Number of pictures shown so far; values 1 to 3 select the image slot.
	 */
	public int selectPicIndex = 0;
	private void uploadImg(){

		FileManager fileManager = new FileManager(this);
		
			// Splits img_urlString on commas and uploads the entry at uploadCount, then advances
			// the index. An index past the end throws, and the exception is caught and printed, so
			// uploadCount stays where it was.
			String[] urlString = img_urlString.split(",");
			try {
				String pathString = urlString[uploadCount];
				fileManager.fileUpload(pathString,1,1);
				uploadCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	@Override
	public void fileUploadSuccess(String serverPath, int position) {
		
		// Each non-empty server path is appended to uploadImgString with a trailing comma and
		// shown in the next slot. The first goes to add_img1, the second to add_img2 and the third
		// to add_img3, which hides the add button.
		if(StringUtil.isNotEmpty(serverPath)){
			// Any count past 3 also takes the last branch, so it lands in add_img3.
			selectPicIndex ++;
			if (selectPicIndex >= 3) {
				add_img_btn.setVisibility(View.GONE);
			}
			uploadImgString += serverPath+",";
			if (selectPicIndex == 1) {
				ImageUtil.setImageIcon(add_img1,serverPath);
				add_img1.setVisibility(View.VISIBLE);
			}else if (selectPicIndex == 2) {
				ImageUtil.setImageIcon(add_img2,serverPath);
				add_img2.setVisibility(View.VISIBLE);
			}else{
				ImageUtil.setImageIcon(add_img3,serverPath);
				add_img3.setVisibility(View.VISIBLE);
			}
			
		}else{
			ToastUtils.show(context, "照片上传失败，请重新上传");
		}
		
	}
	
	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	private static String img_urlString = "";
	private int uploadCount = 0;
	/**
	 * Only the two-argument success callback records pictures; this one does nothing.
	 */
	@Override
	public void fileUploadSuccess(String serverPath) {
	}

	/**
	 * A failed upload produces no message from this callback.
	 */
	@Override
	public void fileUploadFail() {
		
	}

	/**
	 * Upload progress is ignored.
	 */
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		
	}
}
