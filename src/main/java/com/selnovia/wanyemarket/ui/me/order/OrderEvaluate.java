/*
 * Lets the user review one good from an order with a good, neutral or bad choice, three
 * whole-number star ratings, free text and uploaded photos, all gathered into a Good.Comment. Each
 * widget listener writes into comment as the widget changes, so the title-bar submit sends
 * whatever the comment holds at that moment along with the uploaded image URLs. Photos come from
 * the gallery or the camera through onActivityResult and are uploaded; each upload reply adds a
 * URL and a display path to two parallel lists. On a successful submit the screen returns
 * OrderDetail.RESULT_CHANGED and closes.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.parser.order.UploadPhotoParser;
import com.selnovia.wanyemarket.net.request.order.EvaluateRequest;
import com.selnovia.wanyemarket.net.request.order.UploadPhotoRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ImageAdapter;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.widget.ImagePickDialog;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;
import org.cj.util.PhotoUtils;

// 评论页面
public class OrderEvaluate extends Base implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	RadioGroup radioGroup;
	/**
	 * Path of the image being handled: set by takePhoto before the camera opens and read back in
	 * onActivityResult.
	 */
	public String photoPath = "";
	public Uri photoUri;
	ImageAdapter imageAdapter;
	MyGridView photoGrid;
	EditText contentEdit;
	RatingBar ratingShsd;
	RatingBar ratingSpzl;
	RatingBar ratingZjb;// 性价比

	/**
	 * imageUrls and imagePaths are added to and removed from together, so index i in one matches
	 * index i in the other; the grid shows the paths and the submit sends the URLs.
	 */
	List<String> imageUrls = new ArrayList<String>();
	List<String> imagePaths = new ArrayList<String>();// 图片列表显示用的数据源

	Good good = new Good();
	Good.Comment comment = new Good.Comment();

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		initTitleBar();
		setTitle(R.string.order_evalute);
		setRightText(R.string.bt_submit);

		good = (Good) getIntent().getExtras().get(Good.class.getSimpleName());

		// Defaults before any input: score 1 (good) and 5 for each of the three ratings.
		comment.setScore("1");

		comment.setShsd("5");
		comment.setSpzl("5");
		comment.setZjb("5");
		comment.setGood_id(good.getId());

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(this);
		// Checking radio0 also fires onCheckedChanged, which sets the score to "1" again.
		radioGroup.check(R.id.radio0);

		photoGrid = (MyGridView) findViewById(R.id.gridView);

		imageAdapter = new ImageAdapter(imagePaths, this, handler);
		photoGrid.setAdapter(imageAdapter);

		contentEdit = (EditText) findViewById(R.id.editText1);
		ratingShsd = (RatingBar) findViewById(R.id.ratingBar1);
		ratingSpzl = (RatingBar) findViewById(R.id.ratingBar2);
		ratingZjb = (RatingBar) findViewById(R.id.ratingBar3);

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				comment.setNcontent(contentEdit.getText().toString());
			}
		});

		ratingShsd.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is cut to a whole number, so 3.5 is sent as "3"; the other two bars
				// do the same.
				comment.setShsd(String.valueOf((int) rating));
			}
		});

		ratingSpzl.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				comment.setSpzl(String.valueOf((int) rating));
			}
		});

		ratingZjb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				comment.setZjb(String.valueOf((int) rating));
			}
		});

		showGoodInfo();
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();

		// Sends the order id, the good id, the comment as built so far and the uploaded image
		// URLs.
		sendRequest(new EvaluateRequest(good.getOrder_id(), good.getId(), comment, imageUrls));
	}

	@Override
	public void onResponse(ProtocolRequest request, String jsonString) throws Exception {
		super.onResponse(request, jsonString);
		if (request instanceof EvaluateRequest) {
			// If parse throws, onResponse throws before the toast, so the screen stays open.
			new ResultParser().parse(jsonString);
			showToast(true, "感谢您的评论");
			// The order page reloads when the review has been posted.
			setResult(OrderDetail.RESULT_CHANGED);
			finish();

		} else if (request instanceof UploadPhotoRequest) {
			UploadPhotoParser parser = new UploadPhotoParser();
			parser.parse(jsonString);
			// Both lists grow in the same step, which keeps their indexes aligned for removal.
			imageUrls.add(parser.getImageUrl());
			imagePaths.add(parser.getImagePath());
			imageAdapter.setData(imagePaths);
		}
	}

	public void showGoodInfo() {
		ImageLoader.getInstance().displayImage(good.getImg(), (ImageView) findViewById(R.id.imageView1));
		((TextView) findViewById(R.id.textView3)).setText(good.getName());
		((TextView) findViewById(R.id.textView4)).setText(good.getBrand());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_evaluate;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			comment.setScore("1");// 好评的时候，商品本身的评分默认设定为1
			break;

		case R.id.radio1:
			comment.setScore("0");// 中评的时候，商品本身的评分默认设定为0
			break;

		case R.id.radio2:
			comment.setScore("-1");// 差评的时候，商品本身的评分默认设定为-1
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			showPhotoPicker();
			break;
		// The add button and imageView2 both open the same picker.
		case R.id.imageView2:
			showPhotoPicker();
		}
	}

	public void showPhotoPicker() {
		new ImagePickDialog(this, new ImagePickDialog.OnPickListener() {

			@Override
			public void onPick(int type) {
				switch (type) {
				case 1:
					// Gallery picks come back under request code 1; for the camera, the path
					// returned by takePhoto is kept in photoPath for the case 2 branch.
					PhotoUtils.pickImage(OrderEvaluate.this, 1);
					break;

				case 2:
					photoPath = PhotoUtils.takePhoto(OrderEvaluate.this);
					break;
				}
			}
		}).show();

	}

	/**
	 * Handles messages from ImageAdapter: what 1 opens the picker, and what 2 removes the image at
	 * the position in obj from both lists and refreshes the grid.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				showPhotoPicker();
				break;
			case 2:
				int position = (Integer) msg.obj;
				imagePaths.remove(position);
				imageUrls.remove(position);
				imageAdapter.setData(imagePaths);
				break;
			}
			return true;
		}
	});

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:// 相册
			// The previous photoPath is dropped from the app photo cache before it is replaced by
			// the scaled copy.
			MyApplication.getInstance().getPhotoCache().remove(photoPath);
			if (data != null) {
				// Scaled with 1200 by 1200 limits; a null result skips the upload.
				photoPath = PhotoUtils.scaleImage(this, data.getData(), 1200, 1200);
				if (photoPath != null) {
					sendRequest(new UploadPhotoRequest(photoPath, good.getOrder_id(), good.getId()), -1);
				}

			}
			break;

		case 2:// 拍照

			if (photoPath != null)
				if (new File(photoPath).exists()) {
					// Only a file the camera actually wrote is used: it is rotated, saved with
					// 1200 by 1200 limits, added to the photo cache and then uploaded.
					photoPath = PhotoUtils.saveBitmap(PhotoUtils.rotateImage(photoPath, 1200), false, photoPath, 1200, 1200);
					MyApplication.getInstance().getPhotoCache().add(photoPath);
					if (photoPath != null) {
						photoUri = null;
						sendRequest(new UploadPhotoRequest(photoPath, good.getOrder_id(), good.getId()), -1);
					}
				}
			break;
		}

	}

}
